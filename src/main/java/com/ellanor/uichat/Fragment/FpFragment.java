/*
 * Looks up users by an ID typed into a search box, started from the search button or the
 * keyboard's search action. getfrd checks the network, empties the current results, rejects blank
 * input, opens a loading dialog and posts the query to the server. A "success" status with
 * non-empty content hands that content to findf as comma-separated user IDs. findf asks the IM SDK
 * for their full profiles and refills the shared users list that backs the list adapter. The
 * loadingDialog field is shared by the HTTP callback and the SDK callback, and each outcome
 * handled here closes it.
 */
package com.ellanor.uichat.Fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ellanor.uichat.ChtAdapter.PleAdapter;
import com.ellanor.uichat.MyApplication;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Uri.BaseUrl;
import com.ellanor.uichat.Util.BToast;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.Util.Loading;
import com.ellanor.uichat.Util.ViewClickVibrate;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FpFragment extends Fragment {
    ListView friendList;
    LinearLayout rootLayout;
    EditText idEditText;
    ImageView searchIcon,clearIcon;
    Button searchButton;
    PleAdapter pleAdapter;
    MyApplication app;
    /**
     * Reused by findf on every search and cleared first, so IDs from an earlier search never join
     * the next SDK lookup.
     */
    List<String> ids = new ArrayList<>();
    /**
     * This same list instance is given to PleAdapter, so the code changes it in place and then
     * calls notifyDataSetChanged rather than assigning a new list.
     */
    List<V2TIMUserFullInfo> users = new ArrayList<>();
    /**
     * Set again on each search that passes validation; the HTTP or SDK callback that finishes the
     * search closes whatever dialog the field holds then.
     */
    Dialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root
        // view.
        View rootView = inflater.inflate(R.layout.fple_layout,null,false);
        // The application object must be a MyApplication; it is passed to the request builder and
        // to isout in the callbacks.
        app = (MyApplication) getActivity().getApplicationContext();
        intfp(rootView);
        return rootView;
    }

    public void intfp(View rootView){
        idEditText = rootView.findViewById(R.id.fpet);
        searchIcon = rootView.findViewById(R.id.stmg);
        clearIcon = rootView.findViewById(R.id.fpmg);
        rootLayout = rootView.findViewById(R.id.zlin);
        DensityUtil.setet(idEditText,searchIcon,rootLayout,"请输入旺旺ID");
        DensityUtil.seteone(idEditText,clearIcon);

        searchButton = rootView.findViewById(R.id.clbtn);
        friendList = rootView.findViewById(R.id.list);
        searchButton.setOnClickListener(new ViewClickVibrate(){
            @Override
            public void onClick(View v) {
                super.onClick(v);
                //根据关键词搜索好友
                getfrd();
            }
        });

        pleAdapter = new PleAdapter(getActivity(),users);
        friendList.setAdapter(pleAdapter);

        idEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false lets other IME actions take
                // their default handling.
                if (actionId==EditorInfo.IME_ACTION_SEARCH){
                    //搜索功能
                    getfrd();
                    return true;
                }
                return false;
            }
        });
    }


    public void getfrd(){
        if(!DensityUtil.existAvailableNetwork(getActivity())){
            ToastUtil.toastLongMessage("网络已经断开");
            return;
        }
        // The old results are cleared before the input is checked, so a blank query still empties
        // the list, but with no network the list is left as it was.
        users.clear();
        pleAdapter.notifyDataSetChanged();
        String idStr = DensityUtil.remty(idEditText.getText().toString());
        if(DensityUtil.isfalse(idStr)){
            DensityUtil.getudg(getActivity(),"请输入旺旺ID","好的");
            return;
        }
        // The dialog is created only after both early returns, so a failed check never leaves a
        // dialog open.
        loadingDialog = Loading.createLoadingDialog(getActivity(), "搜索中...");

        DensityUtil.getpr(app,BaseUrl.fext)
                .params("key",idStr)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DensityUtil.isout(response,app,getActivity());
                        String responseStr = response.body();
                        System.out.println("------------>打印查找好友==="+responseStr);
                        try {
                            JSONObject jsonObject = new JSONObject(responseStr);
                            // Both getString calls throw JSONException if the key is absent, which
                            // lands in the catch below and closes the dialog.
                            String status = jsonObject.getString("status");
                            String content = jsonObject.getString("content");

                            // Example outcomes: success with content "a,b" calls findf and leaves
                            // the dialog open until the SDK answers; success with empty content
                            // shows the not-found toast; any other status shows content itself as
                            // the message.
                            if(status.equals("success")){
                                if(DensityUtil.istrue(content)){
                                    findf(content);
                                }else{
                                    ToastUtil.toastLongMessage("该用户不存在");
                                    if (DensityUtil.istrue(loadingDialog)){Loading.closeDialog(loadingDialog);}
                                }
                            }else{
                                ToastUtil.toastLongMessage(content);
                                if (DensityUtil.istrue(loadingDialog)){Loading.closeDialog(loadingDialog);}
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (DensityUtil.istrue(loadingDialog)){Loading.closeDialog(loadingDialog);}
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (loadingDialog!=null){
                            Loading.closeDialog(loadingDialog);
                        }
                        // A transport failure shows only the response's message; the list was
                        // already cleared at the start of getfrd.
                        ToastUtil.toastShortMessage(response.message());
                    }
                });
    }

    /**
     * uids is a comma-separated ID list. For example, "a,b,c" gives three IDs and "a" gives
     * one. Trailing empty pieces are dropped by split, so "a,b," gives two.
     */
    public void findf(String uids){
        // Example without a comma: "a" goes through the else branch as a single ID.
        ids.clear();
        if(uids.contains(",")){
            String[] split = uids.split(",");
            for(int i = 0;i<split.length;i++){
                ids.add(split[i]);
            }
        }else{
            ids.add(uids);
        }
        V2TIMManager.getInstance().getUsersInfo(ids, new V2TIMValueCallback<List<V2TIMUserFullInfo>>(){
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                System.out.println("---------------->打印查找数据==="+v2TIMUserFullInfos.size());
                // The dialog is closed before the result is examined, so it closes for empty and
                // non-empty replies alike.
                if (loadingDialog!=null){
                    Loading.closeDialog(loadingDialog);
                }
                if (!v2TIMUserFullInfos.isEmpty()) {
                    V2TIMUserFullInfo v2TIMUserFullInfo = v2TIMUserFullInfos.get(0);
                    String faceUrl = v2TIMUserFullInfo.getFaceUrl();
                    System.out.println("------------>打印显示头像==="+faceUrl);
                }
                if (v2TIMUserFullInfos == null) {
                    return;
                }
                // The SDK result replaces the list rather than adding to it.
                users.clear();
                users.addAll(v2TIMUserFullInfos);
                pleAdapter.notifyDataSetChanged();
                // An empty reply leaves the list empty and shows a no-records toast instead.
                if (users.size() == 0)
                    BToast.showText(getActivity(), "无相关记录", false);
            }

            @Override
            public void onError(int code, String s) {
                if (loadingDialog!=null){
                    Loading.closeDialog(loadingDialog);
                }
                // SDK failures show the numeric code and description, and the list stays empty
                // from the earlier clear.
                ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + s);
            }
        });
    }
}
