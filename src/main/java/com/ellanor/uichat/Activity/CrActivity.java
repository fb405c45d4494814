/*
 * Names a group chat: the same screen either creates a new group or renames an existing one,
 * depending on whether a group id came in the intent. For a new group, creagroup checks the name
 * and passes it to StartGroupChatActivity. For an existing group, cgrp sends the new name straight
 * to the IM SDK. createGroupChat can also build a public group directly from the name and the
 * seeded member list. It uses mCreating to block repeat requests.
 */
package com.ellanor.uichat.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellanor.uichat.Chat.StartGroupChatActivity;
import com.ellanor.uichat.MyApplication;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.DensityUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;

public class CrActivity extends BaseActivity {

    ImageView dlmg;
    EditText gedt;
    TextView sgtxt;
    View rview;

    /**
     * Seeded in intcr with the logged-in user at index 0; createGroupChat hands it over as the
     * group's member details.
     */
    private ArrayList<GroupMemberInfo> mMembers = new ArrayList<>();
    /**
     * Decides between create and rename in onClick; onCreate replaces it with the gid intent
     * extra.
     */
    String gid = "0";
    String gname = "";

    /**
     * Set just before the asynchronous create call and cleared only on error, so further taps do
     * nothing until that call fails.
     */
    boolean mCreating = false;
    private int mJoinTypeIndex = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cr);
        intcr();
        // A passed-in gname pre-fills the field, with the cursor placed at the end for editing.
        if (getIntent() != null) {
            gid = getIntent().getStringExtra("gid");
            gname = getIntent().getStringExtra("gname");
            if (DensityUtil.istrue(gname)) {
                gedt.setText(gname);
                gedt.setSelection(gname.length());
            }
        }
    }

    public void intcr() {
        dlmg = findViewById(R.id.dlmg);
        gedt = findViewById(R.id.gedt);
        sgtxt = findViewById(R.id.sgtxt);
        rview = findViewById(R.id.rview);
        rview.setOnClickListener(this);
        dlmg.setOnClickListener(this);
        sgtxt.setOnClickListener(this);

        gedt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The rview overlay shows only while the field is empty and hides as soon as one
                // character is typed.
                if (s.length() > 0) {
                    rview.setVisibility(View.GONE);
                } else {
                    rview.setVisibility(View.VISIBLE);
                }
            }
        });

        GroupMemberInfo self = new GroupMemberInfo();
        self.setAccount(TIMManager.getInstance().getLoginUser());
        mMembers.add(0, self);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.dlmg:
                finish();
                break;
            case R.id.sgtxt:
                // No usable gid means a new group, so a name is chosen here and member selection
                // happens on the next screen; otherwise the group named by gid is renamed.
                if (DensityUtil.isfalse(gid)) {
                    //发送群名创建
                    creagroup();
                } else {
                    //修改群名称
                    cgrp();
                }

                break;
        }
    }

    public void creagroup() {
        String nstr = gedt.getText().toString();
        nstr = DensityUtil.remty(nstr);
        if (DensityUtil.isfalse(nstr)) {
            DensityUtil.getudg(this, "请填写群聊名称", "好的");
            return;
        }
        // Names containing "course_" are refused, for example "course_math".
        if (nstr.contains("course_")) {
            DensityUtil.getudg(this, "群聊名称不能包含关键词course_", "好的");
            return;
        }
        //重新调用 StartGroupChatActivity 界面
        Intent intent = new Intent(MyApplication.instance(),StartGroupChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("gname", nstr);
        intent.putExtra("type",1);
        startActivity(intent);
        finish();
    }

    /**
     * 创建群聊
     */
    private void createGroupChat() {
        if (mCreating) {
            return;
        }
        GroupInfo info = new GroupInfo();
        String nstr = gedt.getText().toString();
        nstr = DensityUtil.remty(nstr);
        if (DensityUtil.isfalse(nstr)) {
            DensityUtil.getudg(this, "请填写群聊名称", "好的");
            return;
        }
        info.setChatName(nstr);
        info.setGroupName(nstr);
        info.setMemberDetails(mMembers);
        info.setGroupType("Public");
        info.setOwner(TIMManager.getInstance().getLoginUser());
        mCreating = true;
        GroupChatManagerKit.createGroupChat(info, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
                chatInfo.setId(data.toString());
                chatInfo.setChatName(info.getGroupName());
                ToastUtil.toastLongMessage("创建成功");
                finish();
            }

            @Override
            public void onError(String module, final int code, final String desc) {
                mCreating = false;
                ToastUtil.toastLongMessage("createGroupChat fail:" + code + "=" + desc);
            }
        });
    }


    public void cgrp() {
        String nstr = gedt.getText().toString();
        nstr = DensityUtil.remty(nstr);
        if (DensityUtil.isfalse(nstr)) {
            DensityUtil.getudg(this, "请填写群聊名称", "好的");
            return;
        }
        //先发送修改名称
        TIMGroupManager.ModifyGroupInfoParam param = new TIMGroupManager.ModifyGroupInfoParam(gid);
        param.setGroupName(nstr);
        TIMGroupManager.getInstance().modifyGroupInfo(param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastLongMessage(" fail:" + desc);
            }

            @Override
            public void onSuccess() {
                ToastUtil.toastLongMessage("修改成功");
                finish();
            }
        });
    }
}
