/*
 * Shows a group's avatar and name and lets the user ask to join it. onCreate reads the group ID
 * from the "gid" intent extra, binds the views, then asks the IM SDK for that group's info and
 * fills the header from the reply. The join button sends that ID with the trimmed text of the
 * input field as the request reason. Success closes the screen, and failure keeps it open with a
 * toast.
 */
package com.ellanor.uichat.Chat;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellanor.uichat.Activity.BaseActivity;
import com.ellanor.uichat.R;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AgActivity extends BaseActivity {
    String gid="";
    ImageView backButton,groupAvatar;
    TextView groupNameText;
    Button joinButton;
    EditText reasonInput;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ag);
        if(getIntent()!=null){
            gid = getIntent().getStringExtra("gid");
        }
        // Views must be bound before setdata, because its callback writes into groupAvatar and
        // groupNameText.
        initag();
        setdata();
    }
    /**
     * Binds the header, input and buttons. The back and join buttons are given this activity as
     * their listener, so both taps arrive in onClick below and are told apart by view ID.
     */
    public void initag(){
        backButton=findViewById(R.id.agbk);
        groupAvatar=findViewById(R.id.ghdmg);
        joinButton=findViewById(R.id.gadtxt);
        backButton.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        groupNameText=findViewById(R.id.gmtxt);
        reasonInput=findViewById(R.id.gchet);
    }
    public void setdata(){
        List<String> groupIDList = new ArrayList<>();
        groupIDList.add(gid);
        // Only one ID is in the query list, so only the first result is read. On error the
        // callback does nothing, and the header keeps what the layout defines.
        V2TIMManager.getGroupManager().getGroupsInfo(groupIDList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> groupResultList) {
                V2TIMGroupInfoResult groupResult = groupResultList.get(0);
                if (groupResult != null) {
                    GlideEngine.loadImage(groupAvatar, groupResult.getGroupInfo().getFaceUrl());
                    groupNameText.setText(groupResult.getGroupInfo().getGroupName());
                }
            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.agbk) {
            finish();
        } else if (id == R.id.gadtxt) {
            addgroup();
        }
    }
    /**
     * The trimmed reason may be empty and is sent as it is. On failure the screen stays open, so
     * the user can tap join again. Error code 10013 gets its own message, and every other code
     * shows the code and the SDK's description.
     */
    public void addgroup(){
        String reason = reasonInput.getText().toString().trim();
        V2TIMManager.getInstance().joinGroup(gid, reason, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.toastShortMessage("加群请求已发送");
                finish();
            }
            @Override
            public void onError(int code, String desc) {

                if(code==10013){
                    ToastUtil.toastShortMessage("您已是该群组成员");
                }else {
                    ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + desc);
                }
            }
        });

    }
}
