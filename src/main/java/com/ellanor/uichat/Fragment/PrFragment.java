/*
 * Lists comments for one course from BaseUrl.agqlist, ten per page, and posts new ones to
 * BaseUrl.adcomen using an input box and send button owned by the host DvActivity. getcodata
 * fetches the current page, which refresh and a successful post reset to 1, and replaces prItems;
 * moredata, run after load-more raises page, appends and lowers page again when that page is
 * refused or fails. prItems is the list PrAdapter shows, so each change ends with
 * notifyDataSetChanged. A send posts the box's text, clears the box at once, and puts the text
 * back only if the request fails.
 */
package com.ellanor.uichat.Fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellanor.uichat.Activity.DvActivity;
import com.ellanor.uichat.Adapter.PrAdapter;
import com.ellanor.uichat.Item.PrItem;
import com.ellanor.uichat.MyApplication;
import com.ellanor.uichat.Para.CmItem;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Uri.BaseUrl;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.listener.ReLister;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrFragment extends Fragment implements View.OnClickListener {
    View rootView;
    RecyclerView commentList;
    PrAdapter prAdapter;
    ArrayList<PrItem> prItems=new ArrayList<>();
    DvActivity dvActivity;
    MyApplication app;
    String courseid="";
    SmartRefreshLayout refreshLayout;
    protected LinearLayoutManager mLinearLayoutManager;
    EditText inputEdit;
    Button sendButton;
    /**
     * 1-based page sent as the string "index"; raised before each load-more and lowered again if
     * that page fails.
     */
    int page=1;

    /**
     * courseid is set here, or from the arguments when the system recreates the fragment, and is
     * sent as "courseId" with every request.
     */
    public PrFragment(String scourseid){
        courseid=scourseid;
        // Kept in the arguments too, which the system hands back when it recreates the fragment.
        Bundle args=new Bundle();
        // The key "couseid" is the same string read back in onCreateView; both must change
        // together.
        args.putString("couseid",scourseid);
        setArguments(args);
    }

    /** For the system's recreation; courseid comes back from the arguments. */
    public PrFragment(){
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments()!=null) {
            courseid=getArguments().getString("couseid");
        }
        rootView=inflater.inflate(R.layout.pf_layout,null,false);
        // The cast ties this fragment to DvActivity, which also owns the input box and send button
        // used below.
        dvActivity=(DvActivity) getActivity();
        app=dvActivity.getMapp();
        iniprf();
        // Fetched right after setup with page as it stands, which starts at 1.
        getcodata();
        return rootView;
    }

    public void iniprf(){
        //评论初始化
        refreshLayout=rootView.findViewById(R.id.pfresh);
        commentList=rootView.findViewById(R.id.pflist);
        prAdapter=new PrAdapter(prItems);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        commentList.setLayoutManager(mLinearLayoutManager);
        commentList.setAdapter(prAdapter);
        prAdapter.setItemClickListener(new PrAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {

            }
        });
        // The box and button live in the activity's layout; setting the click listener here
        // replaces any the button already had, so the last fragment to run this owns it.
        inputEdit=dvActivity.getGedt();
        sendButton=dvActivity.getSdvbtn();
        sendButton.setOnClickListener(this);
        // Both listeners return false, so key and editor actions go on to default handling; in
        // this class only the send button posts.
        inputEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                return false ;
            }
        });
        refreshLayout.setOnMultiPurposeListener(new ReLister(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh goes back to page 1 and replaces the list.
                page=1;
                getcodata();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request; moredata lowers it on a refused or failed page, so a
                // retry asks for the same one.
                page++;
                moredata();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.sdv_btn){
            // A press is dropped when DensityUtil.isdouble() returns true.
            if(DensityUtil.isdouble()){
                return;
            }
            DensityUtil.hideSoftKeyboard(getActivity());
            // Read before the box is cleared below; an empty box is still posted.
            String msgstr=inputEdit.getText().toString();
            // The text is also shown as a long toast before sending.
            ToastUtil.toastLongMessage(msgstr);
            addata(msgstr);
            // Cleared without waiting for the server's reply.
            inputEdit.getText().clear();
        }
    }

    /**
     * 添加评论
     */
    public void addata(String content){
        // The body is this CmItem turned into a JSON string by DensityUtil.pgstr and sent with
        // upJson.
        CmItem cm=new CmItem();
        cm.setCourseId(courseid);
        cm.setContent(content);
        String jsonstr= DensityUtil.pgstr(cm);
        System.out.println("--------------->打印发布参数==="+jsonstr);
        DensityUtil.postpr(app,BaseUrl.adcomen).upJson(jsonstr).execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                DensityUtil.isout(response,app,getActivity());
                String body=response.body();
                System.out.println("-------------->添加评论==="+body);
                try{
                    JSONObject jb=new JSONObject(body);
                    String status=jb.getString("status");
                    // Either way the server's "content" string is shown; only success reloads page
                    // 1 so the new comment appears.
                    if(status.equals("success")){
                        ToastUtil.toastLongMessage(jb.getString("content"));
                        page=1;
                        getcodata();
                    }else{
                        ToastUtil.toastLongMessage(jb.getString("content"));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                // Not sent: the comment goes back into the box, to be sent again.
                inputEdit.setText(content);
                ToastUtil.toastLongMessage(response.message());
            }
        });

    }

    /**
     * 获取评论数据
     */
    public void getcodata(){
        DensityUtil.getpr(app,BaseUrl.agqlist)
                .params("courseId",courseid)
                .params("index",""+page)
                .params("limit","10")
                .execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                DensityUtil.isout(response,app,getActivity());
                String body=response.body();
                System.out.println("-------------->获取评论列表=="+body);
                try{
                    JSONObject jb=new JSONObject(body);
                    String status=jb.getString("status");
                    if(status.equals("success")){
                        JSONArray jsonArray=jb.getJSONArray("content");
                        // Re-enabled on each successful reload, since a refused reload turns
                        // load-more off.
                        refreshLayout.setEnableLoadMore(true);
                        // Cleared even when content is empty, which leaves no rows.
                        prItems.clear();
                        for(int i=0;i<jsonArray.length();i++){
                            // Each element is read as a string and parsed by Gson into a PrItem,
                            // with a new Gson and TypeToken per element.
                            String datas=jsonArray.getString(i);
                            Gson gson = new Gson();
                            Type type = new TypeToken<PrItem>(){}.getType();
                            PrItem item=gson.fromJson(datas,type);
                            prItems.add(item);
                        }
                        prAdapter.notifyDataSetChanged();
                        // Scrolls to the top only when there is a row to scroll to.
                        if(prItems.size()>0){
                            commentList.scrollToPosition(0);
                        }
                        // vsetwd gets false after success and true after a refused status, each
                        // time with the pfre view.
                        dvActivity.vsetwd(0,rootView.findViewById(R.id.pfre),false,0);
                    }else{
                        refreshLayout.setEnableLoadMore(false);
                        dvActivity.vsetwd(0,rootView.findViewById(R.id.pfre),true,0);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                // A failed reload leaves the list and page unchanged.
                super.onError(response);
            }
        });
    }

    /**
     * 获取更多评论
     */
    public void moredata(){
        // Same request as getcodata, with page already raised by the load-more listener.
        DensityUtil.getpr(app,BaseUrl.agqlist)
                .params("courseId",courseid)
                .params("index",""+page)
                .params("limit","10")
                .execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                DensityUtil.isout(response,app,getActivity());
                String body=response.body();
                System.out.println("-------------->获取评论列表=="+body);
                try{
                    JSONObject jb=new JSONObject(body);
                    String status=jb.getString("status");
                    if(status.equals("success")){
                        JSONArray jsonArray=jb.getJSONArray("content");
                        // Appends to the current list without clearing it. page stays as it is
                        // after an empty page; a refused or failed one gives it back.
                        for(int i=0;i<jsonArray.length();i++){
                            String datas=jsonArray.getString(i);
                            Gson gson = new Gson();
                            Type type = new TypeToken<PrItem>(){}.getType();
                            PrItem item=gson.fromJson(datas,type);
                            prItems.add(item);
                        }
                        prAdapter.notifyDataSetChanged();
                    }else{
                        // If page 3 is refused, page goes back to 2 and the next load-more asks
                        // for 3 again.
                        page--;
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                page--;
            }
        });
    }
}
