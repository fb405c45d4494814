/*
 * Searches for chat groups by an id the user types or one handed over by the hosting AfActivity,
 * and lists the matches. A typed search first posts the key to the server, whose content field
 * holds a group id or a comma-separated list of ids. Those ids are then looked up with
 * TIMGroupManager.getGroupInfo, and the results fill the shared array that GpAdapter shows. An id
 * from the activity skips the server and goes straight to the SDK lookup. LDialog is opened before
 * each search and closed on every path that ends it.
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

import com.ellanor.uichat.Activity.AfActivity;
import com.ellanor.uichat.ChtAdapter.GpAdapter;
import com.ellanor.uichat.MyApplication;
import com.ellanor.uichat.Para.GItem;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Uri.BaseUrl;
import com.ellanor.uichat.Util.BToast;
import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.Util.Loading;
import com.ellanor.uichat.Util.ViewClickVibrate;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FgFragment extends Fragment {
    ListView list;
    AfActivity afActivity;
    GpAdapter gpAdapter;
    /**
     * Holds the groups shown. The adapter receives this list object at construction, and fdgp and
     * findg clear and refill it in place before notifying.
     */
    List<TIMGroupDetailInfoResult> array = new ArrayList<>();
    MyApplication mapp;
    EditText ettxt;
    LinearLayout zlin;
    ImageView stmg, fgmg;
    Button gsbtn;//搜索按钮
    /**
     * Shared by both search steps: it is opened in fdgp or intfg and closed in whichever callback
     * ends the search.
     */
    Dialog LDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_layout, null, false);
        afActivity = (AfActivity) getActivity();
        // The application object is passed to DensityUtil.postpr and DensityUtil.isout in fdgp.
        mapp = (MyApplication) getActivity().getApplicationContext();
        intfg(view);
        return view;
    }

    public void intfg(View view) {
        ettxt = view.findViewById(R.id.fget);
        stmg = view.findViewById(R.id.stmg);
        fgmg = view.findViewById(R.id.fgmg);
        zlin = view.findViewById(R.id.zlin);
        DensityUtil.setet(ettxt, stmg, zlin, "请输入群ID");
        DensityUtil.seteone(ettxt, fgmg);
        gsbtn = view.findViewById(R.id.gsbtn);
        list = view.findViewById(R.id.list);
        // ViewClickVibrate's own onClick runs first through super, then the search starts.
        gsbtn.setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View vw) {
                super.onClick(vw);
                fdgp();
            }
        });
        gpAdapter = new GpAdapter(getActivity(), array);
        list.setAdapter(gpAdapter);
        //搜索用户传递过来的群ID
        if (DensityUtil.istrue(afActivity.getGid())) {
            LDialog = Loading.createLoadingDialog(getActivity(), "搜索中...");
            findg(afActivity.getGid());
        }
        // The keyboard's search action runs the same search as the button. Other actions return
        // false, so default handling still applies.
        ettxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    fdgp();
                    return true;
                }
                return false;
            }
        });
    }

    public void fdgp() {
        if (!DensityUtil.existAvailableNetwork(getActivity())) {
            ToastUtil.toastLongMessage("网络已经断开");
            return;
        }
        // Earlier results are cleared before the input is checked, so an empty entry also empties
        // the list.
        array.clear();
        gpAdapter.notifyDataSetChanged();
        String gid = DensityUtil.remty(ettxt.getText().toString());
        // An empty id shows a dialog and sends no request.
        if (DensityUtil.isfalse(gid)) {
            DensityUtil.getudg(getActivity(), "请输入群聊ID", "好的");
            return;
        }
        LDialog = Loading.createLoadingDialog(getActivity(), "搜索中...");
        GItem gItem = new GItem();
        gItem.setKey(gid);
        String upstr = DensityUtil.pgstr(gItem);
        DensityUtil.postpr(mapp, BaseUrl.gext).upJson(upstr).execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                DensityUtil.isout(response, mapp, getActivity());
                final String zstr = response.body();
                System.out.println("--------------->查询群组==" + zstr);
                try {
                    JSONObject jsonObject = new JSONObject(zstr);
                    String status = jsonObject.getString("status");
                    // content is read before status is checked, so a body without content goes to
                    // the catch even when the status is an error.
                    String content = jsonObject.getString("content");
                    if (status.equals("success")) {
                        // The dialog stays open here until findg's callback closes it.
                        if (DensityUtil.istrue(content)) {
                            findg(content);//查此群聊信息
                        } else {
                            if (DensityUtil.istrue(LDialog)) {
                                Loading.closeDialog(LDialog);
                            }
                            ToastUtil.toastLongMessage("该群不存在");
                        }
                    } else {
                        ToastUtil.toastLongMessage(content);
                        if (DensityUtil.istrue(LDialog)) {
                            Loading.closeDialog(LDialog);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (DensityUtil.istrue(LDialog)) {
                        Loading.closeDialog(LDialog);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.toastShortMessage(response.message());
                if (DensityUtil.istrue(LDialog)) {
                    Loading.closeDialog(LDialog);
                }
            }
        });
    }

    public void findg(String gid) {
        List<String> identifiers = new ArrayList<>();
        // Gives one identifier per comma-separated part. For example, "1001,1002" gives two
        // identifiers.
        if (gid.contains(",")) {
            String[] arr = gid.split(",");
            for (int i = 0; i < arr.length; i++) {
                identifiers.add(arr[i]);
            }
        } else {
            identifiers.add(gid);
        }
        TIMGroupManager.getInstance().getGroupInfo(identifiers, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
            @Override
            public void onError(int i, String s) {
                if (LDialog != null) {
                    Loading.closeDialog(LDialog);
                }
                // Shows the SDK's error code and description.
                ToastUtil.toastShortMessage("Error code = " + i + ", desc = " + s);
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
                System.out.println("--------------->获取群数据==" + timGroupDetailInfoResults.size());
                if (LDialog != null) {
                    Loading.closeDialog(LDialog);
                }
                // An empty result list leaves array as it was and shows no toast.
                if (timGroupDetailInfoResults.size() > 0) {
                    array.clear();
                    for (int j = 0; j < timGroupDetailInfoResults.size(); j++) {
                        TIMGroupDetailInfoResult timGroupDetailInfoResult = timGroupDetailInfoResults.get(j);
                        // Results with result code 10015 are skipped, and results with any other
                        // code are listed.
                        if (timGroupDetailInfoResult.getResultCode() != 10015) {
                            array.add(timGroupDetailInfoResult);
                        }
                    }
                    gpAdapter.notifyDataSetChanged();
                    // The toast appears only when every result was skipped.
                    if (array.size() == 0) {
                        BToast.showText(getActivity(), "无相关记录", false);
                    }
                }
            }
        });
    }
}
