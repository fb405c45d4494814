/*
 * Hosts a FriendProfileLayout that shows the contact passed as the "content" extra, and routes the
 * layout's two button callbacks. Starting a conversation opens ChatActivity with a one-to-one
 * ChatInfo; deleting a friend goes to MainActivity.
 */
package com.ellanor.uichat.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ellanor.uichat.Activity.BaseActivity;
import com.ellanor.uichat.Activity.MainActivity;
import com.ellanor.uichat.MyApplication;
import com.ellanor.uichat.R;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.FriendProfileLayout;

public class FriendProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_profile);
        FriendProfileLayout layout = findViewById(R.id.friend_profile);
        // The extra is handed to initData unchanged, so the accepted types depend on the layout.
        layout.initData(getIntent().getSerializableExtra("content"));
        layout.setOnButtonClickListener(new FriendProfileLayout.OnButtonClickListener() {

            @Override
            public void onStartConversationClick(ContactItemBean contactItemBean) {
                // The C2C type and the name fallback (remark, then nickname, then id) match msbtn in
                // FdPActivity.
                ChatInfo info = new ChatInfo();
                info.setType(V2TIMConversation.V2TIM_C2C);
                info.setId(contactItemBean.getId());
                String chatName = contactItemBean.getId();
                if (!TextUtils.isEmpty(contactItemBean.getRemark())) {
                    chatName = contactItemBean.getRemark();
                } else if (!TextUtils.isEmpty(contactItemBean.getNickname())) {
                    chatName = contactItemBean.getNickname();
                }
                info.setChatName(chatName);
                // The intent is launched from the application context, so Android requires
                // FLAG_ACTIVITY_NEW_TASK.
                Intent intent = new Intent(MyApplication.instance(), ChatActivity.class);
                intent.putExtra("chatInfo", info);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.instance().startActivity(intent);
            }

            @Override
            public void onDeleteFriendClick(String id) {
                // Opens MainActivity from this activity's own context, so no task flag is needed.
                Intent intent = new Intent(MyApplication.instance(), MainActivity.class);
                startActivity(intent);
            }
        });
    }
}
