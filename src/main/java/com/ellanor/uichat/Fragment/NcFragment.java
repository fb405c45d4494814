/*
 * Shows a paged list of LsItem entries fetched from BaseUrl.agqt for one cid, ten per page, in a
 * RecyclerView inside a SmartRefreshLayout that only loads more. getnewest fetches the current
 * page, which onResume and a "clsfresh" Ftem event with a matching cid reset to 1, and replaces
 * the list; getnstld, run by load-more after page is raised, appends to it. Both fill lsItems, the
 * list LsAdapter shows, and end with notifyDataSetChanged. A tap hands the item to one of two
 * DensityUtil calls depending on isNeedPassword.
 */
package com.ellanor.uichat.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellanor.uichat.Activity.MainActivity;
import com.ellanor.uichat.Adapter.LsAdapter;
import com.ellanor.uichat.Item.Ftem;
import com.ellanor.uichat.Item.LsItem;
import com.ellanor.uichat.MyApplication;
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
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NcFragment extends Fragment {
    View rootView=null;
    RecyclerView listView;
    LsAdapter lsAdapter;
    MainActivity mainActivity;
    String cid="";
    /**
     * The same instance is handed to LsAdapter, so it is cleared and filled in place, never
     * reassigned.
     */
    ArrayList<LsItem>lsItems=new ArrayList<>();
    SmartRefreshLayout refreshLayout;
    MyApplication app;
    /**
     * 1-based page sent as "index"; load-more raises it before requesting, and no failure path
     * lowers it.
     */
    int page=1;
    protected LinearLayoutManager mLinearLayoutManager;

    /**
     * cid is set here, or from the arguments when the system recreates the fragment; it is sent
     * as the "ID" parameter of every request and used to filter events.
     */
    public NcFragment(String scid){
        cid=scid;
        // Kept in the arguments too, which the system hands back when it recreates the fragment.
        Bundle args=new Bundle();
        args.putString("cid",scid);
        setArguments(args);
    }

    /** For the system's recreation; cid comes back from the arguments. */
    public NcFragment(){
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before ininc and before onResume's request, both of which send cid.
        if (getArguments()!=null) {
            cid=getArguments().getString("cid");
        }
        rootView=inflater.inflate(R.layout.nc_layout,null,false);
        mainActivity=(MainActivity)getActivity();
        // The cast ties this fragment to MainActivity; app is passed to every DensityUtil call
        // below.
        app=mainActivity.getMapp();
        // Registering the same subscriber twice throws in EventBus, so a repeated onCreateView
        // must skip it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ininc();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreateView, so a destroyed fragment gets no more events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    //通知
    @Subscribe
    public void onEventMainThread(Ftem fi){
        // Events for other cids are ignored, so several NcFragment instances can share the bus and
        // only the matching one reloads.
        if(fi.getCid().equals(cid)){
            switch (fi.getAction()){
                // Any other action is ignored.
                case "clsfresh":
                    page=1;
                    getnewest();
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground reloads the first page, dropping rows added by load-more.
        page=1;
        getnewest();
    }

    public void ininc(){
        listView=rootView.findViewById(R.id.listvw);
        lsAdapter =new LsAdapter(lsItems);
        listView.setAdapter(lsAdapter);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(mLinearLayoutManager);
        lsAdapter.setItemClickListener(new LsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // A tap is dropped when DensityUtil.isdouble() returns true.
                if(DensityUtil.isdouble()){
                    return;
                }
                // pos indexes lsItems, the same list the adapter shows, so it names the tapped
                // entry.
                if(lsItems.get(pos).isNeedPassword()){
                    DensityUtil.getlo(getActivity(),app,lsItems.get(pos));
                }else{
                    DensityUtil.ncheckpass(getActivity(),app,lsItems.get(pos));
                }

            }
        });
        /**
         * 刷新初始化
         */
        refreshLayout=rootView.findViewById(R.id.nrefresh);
        refreshLayout.setOnMultiPurposeListener(new ReLister(getActivity()));
        // Pull-down refresh is off; fresh data comes only from onResume and the event.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request, so the first load-more asks for page 2.
                page++;
                getnstld();
            }
        });
    }

    /**
     * 获取最新
     */
    public void getnewest(){
        // Every caller sets page to 1 first, so this fetches the first ten rows and replaces what
        // is shown.
        DensityUtil.getpr(app,BaseUrl.agqt)
                .params("ID",cid)
                .params("index",page)
                .params("limit","10")
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Each response goes to DensityUtil.isout before parsing, in both fetch methods.
                DensityUtil.isout(response,app,getActivity());
                String res=response.body();
                System.out.println("-------------->获取最新课程初始加载==="+res);
                try{
                    JSONObject jb=new JSONObject(res);
                    String status=jb.getString("status");
                    // A non-"success" status disables load-more and calls vsetwd with true;
                    // success calls it with false.
                    if(status.equals("success")){
                        JSONArray jsonArray=jb.getJSONArray("content");
                        System.out.println("---------------->打印显示数据=="+jsonArray);
                        // The list is only replaced when DensityUtil.istrue accepts the array;
                        // otherwise the old rows stay on screen.
                        if(DensityUtil.istrue(jsonArray)){
                            refreshLayout.setEnableLoadMore(true);
                            lsItems.clear();
                            for(int i=0;i<jsonArray.length();i++){
                                // Each element is turned back into a JSON string and parsed into
                                // an LsItem, with a new Gson and TypeToken per element.
                                Gson gson = new Gson();
                                Type type = new TypeToken<LsItem>(){}.getType();
                                LsItem item=gson.fromJson(jsonArray.getJSONObject(i).toString(),type);
                                lsItems.add(item);
                            }
                            lsAdapter.notifyDataSetChanged();
                        }
                        mainActivity.vsetwd(0,rootView.findViewById(R.id.nc_layout),false,0);
                    }else{
                        refreshLayout.setEnableLoadMore(false);
                        mainActivity.vsetwd(0,rootView.findViewById(R.id.nc_layout),true,0);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                System.out.println("--------------->打印显示错误码=="+response.code());
                // A failed request empties the list, while a refused status keeps the old rows.
                lsItems.clear();
                lsAdapter.notifyDataSetChanged();
                mainActivity.vsetwd(0,rootView.findViewById(R.id.nc_layout),true,0);
                ToastUtil.toastShortMessage(response.message());
            }
        });
    }

    /**
     * 获取最新课程更多
     */
    public void getnstld(){
        // Same request as getnewest with the raised page, but rows are appended and lsItems is not
        // cleared.
        DensityUtil.getpr(app,BaseUrl.agqt)
                .params("index",page)
                .params("limit","10")
                .params("ID",cid)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DensityUtil.isout(response,app,getActivity());
                String res=response.body();
                System.out.println("-------------->获取最新课程更多==="+res);
                try{
                    JSONObject jb=new JSONObject(res);
                    String status=jb.getString("status");
                    if(status.equals("success")){
                        JSONArray jsonArray=jb.getJSONArray("content");
                        // An empty or rejected page adds nothing and page is not lowered, so the
                        // next load-more asks for the page after it.
                        if(DensityUtil.istrue(jsonArray)){
                            for(int i=0;i<jsonArray.length();i++){
                                Gson gson = new Gson();
                                Type type = new TypeToken<LsItem>(){}.getType();
                                LsItem item=gson.fromJson(jsonArray.getJSONObject(i).toString(),type);
                                lsItems.add(item);
                            }
                            lsAdapter.notifyDataSetChanged();
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Response<String> response) {
                // Errors during load-more reach only the default handler; list and page are left
                // as they are.
                super.onError(response);
            }
        });
    }

}
