/*
 * Builds the group info screen from ng_fragment and wires its controls to actions. It connects
 * NGroupInfoLayout to the host activity and to the group id. It gives the layout a router that
 * opens the member list, invite and delete fragments, each with the GroupInfo under "groupInfo".
 * The group icon row calls Util.getabm, the password row opens a dialog that posts a new password,
 * the access switch posts its state through postac, and the complaint row opens TcActivity. The
 * host must be NGroupInfoActivity with its TAcItem already set, because onCreateView casts
 * getActivity() and initView reads that item.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.config.TUri;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberDeleteFragment;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInviteFragment;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberManagerFragment;
import com.tencent.qcloud.tim.uikit.modules.group.member.IGroupMemberRouter;
import com.tencent.qcloud.tim.uikit.modules.message.CsItem;
import com.tencent.qcloud.tim.uikit.modules.message.TAcItem;
import com.tencent.qcloud.tim.uikit.utils.Dentytil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.tencent.qcloud.tim.uikit.utils.Util;
import com.tencent.qcloud.tim.uikit.utils.ViewClickVibrate;

import org.json.JSONException;
import org.json.JSONObject;

public class NGroupInfoFragment extends BaseFragment {

    private View mBaseView;
    /**
     * Shows group details; receives the host activity, the group id and the member router in
     * initView.
     */
    private NGroupInfoLayout mGroupInfoLayout;
    private LineControllerView chgeps, accontro;
    /**
     * group_icon starts the avatar change and cmplin opens the complaint screen.
     */
    LinearLayout group_icon, cmplin;
    /**
     * Exposed through getQmg so the host can load the chosen avatar into it.
     */
    ImageView avatarImage;
    /**
     * Cast in onCreateView; hosting this fragment in any other activity makes that cast throw
     * ClassCastException.
     */
    NGroupInfoActivity nGroupInfoActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mBaseView = inflater.inflate(R.layout.ng_fragment, container, false);
        // The cast must come before initView, which reads the group id and the TAcItem from the
        // host.
        nGroupInfoActivity = (NGroupInfoActivity) getActivity();
        initView();

        return mBaseView;
    }

    private void initView() {
        mGroupInfoLayout = mBaseView.findViewById(R.id.ngroup_info_layout);
        mGroupInfoLayout.setnGroupInfoActivity(nGroupInfoActivity);
        group_icon = mBaseView.findViewById(R.id.group_icon);
        cmplin = mBaseView.findViewById(R.id.cmplin);
        avatarImage = mBaseView.findViewById(R.id.qmg);
        // Comes from the arguments, which are the host's intent extras.
        mGroupInfoLayout.setGroupId(getArguments().getString("group_id"));
        // Each route wraps the GroupInfo in a new Bundle under "groupInfo" and forwards to the
        // matching member fragment with false as the second argument.
        mGroupInfoLayout.setRouter(new IGroupMemberRouter() {
            @Override
            public void forwardListMember(GroupInfo info) {
                GroupMemberManagerFragment fragment = new GroupMemberManagerFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("groupInfo", info);
                fragment.setArguments(bundle);
                forward(fragment, false);
            }

            @Override
            public void forwardAddMember(GroupInfo info) {
                GroupMemberInviteFragment fragment = new GroupMemberInviteFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("groupInfo", info);
                fragment.setArguments(bundle);
                forward(fragment, false);
            }

            @Override
            public void forwardDeleteMember(GroupInfo info) {
                GroupMemberDeleteFragment fragment = new GroupMemberDeleteFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("groupInfo", info);
                fragment.setArguments(bundle);
                forward(fragment, false);
            }
        });

        // 点击群头像，进行群头像修改
        group_icon.setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                // getQmg exposes avatarImage so the host's picker result handler can load the new
                // image into it.
                Util.getabm(getActivity());
            }
        });

        chgeps = mBaseView.findViewById(R.id.chgeps);
        accontro = mBaseView.findViewById(R.id.accontro);
        chgeps.setCanNav(true);
        chgeps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getlo(getActivity());
            }
        });

        // The access switch is shown only when the TAcItem id equals "2"; getId() must not be
        // null, since equals is called on it.
        if (nGroupInfoActivity.gettAcItem().getId().equals("2")) {
            accontro.setVisibility(View.VISIBLE);
        } else {
            accontro.setVisibility(View.GONE);
        }

        // The initial state is set before the listener is attached below, so restoring it here
        // does not post anything.
        if (nGroupInfoActivity.gettAcItem().isAccessAllowed()) {
            accontro.setChecked(true);
        } else {
            accontro.setChecked(false);
        }

        accontro.setCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle posts the new value right away, and the server's reply is shown as
                // a toast.
                postac(isChecked);
            }
        });

        cmplin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TcActivity.class);
                // Any type other than "0" makes TcActivity list the group reasons; "Ctid" carries
                // the group id.
                intent.putExtra("type", "2");
                intent.putExtra("Ctid", nGroupInfoActivity.getGroupId());
                startActivity(intent);
            }
        });
    }

    public ImageView getQmg() {
        return avatarImage;
    }

    /**
     * Builds and shows a password dialog whose width is the screen width minus 100dp, then returns
     * it already showing. For example, a 1080px-wide screen at density 3 gives an offset of 300
     * and a dialog 780px wide.
     */
    public Dialog getlo(final Context context) {


        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        int width = outMetrics.widthPixels;


        // Converts 100dp to pixels; adding 0.5f before the int cast rounds to the nearest pixel,
        // so 300.5 becomes 300.
        int offset = (int) (context.getResources().getDisplayMetrics().density * 100 + 0.5f);
        //填充对话框的布局
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.cps_layout, null);
        final EditText etps = dialogView.findViewById(R.id.etps);
        //初始化控件
        LinearLayout ll_ups = dialogView.findViewById(R.id.cps_layout);


        //将布局设置给Dialog
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.show();
        dialog.setContentView(ll_ups, new LinearLayout.LayoutParams(width - offset, LinearLayout.LayoutParams.MATCH_PARENT));

        //设置点击对话框外部不可取消
        dialog.setCanceledOnTouchOutside(false);

        //获取控件对象
        dialogView.findViewById(R.id.ocancle).setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                dialog.dismiss();
            }
        });

        dialogView.findViewById(R.id.osure).setOnClickListener(new ViewClickVibrate() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                String password = etps.getText().toString().trim();
                // The input is trimmed first, and an empty string also has length below 6, so the
                // length test rejects anything under six characters. In that case the dialog stays
                // open for another try.
                if (password.equals("") || password.length() < 6) {
                    ToastUtil.toastLongMessage("密码长度不能小于6");
                } else {
                    checkpass(password);
                    // The dialog closes as soon as the request is sent, without waiting for the
                    // server's reply.
                    dialog.dismiss();
                }

            }
        });


        return dialog;
    }

    /**
     * Posts the group id and the new password as JSON to TUri.upwd. On success it shows the
     * reply's "content" string as a toast; if the body is not JSON or lacks "content", only a
     * stack trace is printed.
     */
    public void checkpass(final String password) {
        CsItem csItem = new CsItem();
        csItem.setID(getArguments().getString("group_id"));
        csItem.setPwd(password);

        // Dentytil.pgstr turns the CsItem into the JSON body sent by upJson.
        final String json = Dentytil.pgstr(csItem);

        Dentytil.postpr(getActivity(), TUri.upwd)
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Dentytil.isout(response,nGroupInfoActivity);
                        String body = response.body();
                        System.out.println("------------->打印课程二级数据密码验证===" + body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            String content = jsonObject.getString("content");
                            ToastUtil.toastLongMessage(content);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Only delegates to the base callback, so a network failure shows nothing from
                    // here.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });


    }

    /**
     * Posts the switch state to TUri.setd in a fresh TAcItem holding just the flag and the group
     * id. The host's tAcItem is not updated, so it keeps the value it was opened with.
     */
    public void postac(final boolean allowed) {
        TAcItem tAcItem = new TAcItem();
        tAcItem.setAccessAllowed(allowed);
        tAcItem.setId(getArguments().getString("group_id"));

        final String json = Dentytil.pgstr(tAcItem);

        Dentytil.postpr(getActivity(), TUri.setd)
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Dentytil.isout(response,nGroupInfoActivity);
                        String body = response.body();
                        System.out.println("--------------->创建课程==" + body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // The server's "content" text is shown whatever its outcome; a body
                            // that is not JSON only prints a stack trace.
                            String content = jsonObject.getString("content");
                            ToastUtil.toastLongMessage(content);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }
}
