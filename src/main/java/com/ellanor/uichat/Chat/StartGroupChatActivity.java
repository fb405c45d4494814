/*
 * Builds a new group from friends picked in a contact list and opens its chat. onCreate reads the
 * name and type extras and seeds mMembers with the login user. It then loads the friend list and
 * mirrors each tick or untick into mMembers. The create button calls createGroupChat, which needs
 * at least one picked friend. It sends the GroupInfo, and on success it opens ChatActivity for the
 * new group id and closes this screen. mCreating blocks a second request while one is in flight.
 */
package com.ellanor.uichat.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ellanor.uichat.Activity.BaseActivity;
import com.ellanor.uichat.R;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;

/**
 * Creates a group named by the "gname" extra, of type R.array.group_type["type"], with the user
 * as owner and the friends ticked in the list, then opens its chat.
 */
public class StartGroupChatActivity extends BaseActivity {
    /**
     * Index 0 is always the login user; only entries from index 1 on are ever added or removed by
     * selection changes.
     */
    private ArrayList<GroupMemberInfo> mMembers = new ArrayList<>();
    /**
     * Set just before the request is sent and cleared only on error; on success the activity
     * finishes instead.
     */
    private boolean mCreating;
    String gname = "";
    int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_group_chat);
        settle(getString(R.string.create_group_chat));
        // getStringExtra returns null when the extra is absent, which replaces the "" default.
        gname = getIntent().getStringExtra("gname");
        // Defaults to 0 when absent; it is used as an index into R.array.group_type, so it must be
        // smaller than that array's length.
        type = getIntent().getIntExtra("type", 0);
        // The login user is first in the member list.
        GroupMemberInfo self = new GroupMemberInfo();
        self.setAccount(V2TIMManager.getInstance().getLoginUser());
        mMembers.add(self);
        findViewById(R.id.sgbtn).setOnClickListener(this);
        ContactListView listView = findViewById(R.id.group_create_member_list);
        listView.loadDataSource(ContactListView.DataSource.FRIEND_LIST);
        listView.setOnSelectChangeListener(new ContactListView.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(ContactItemBean contact, boolean isSelected) {
                if (isSelected) {
                    GroupMemberInfo member = new GroupMemberInfo();
                    member.setAccount(contact.getId());
                    mMembers.add(member);
                } else {
                    // Walks backwards so a removal does not shift entries still to be checked, and
                    // stops before 0 so the user is never removed. For [self, a, b, a], unticking
                    // a removes index 3, keeps b at 2 and removes index 1, leaving [self, b].
                    for (int i = mMembers.size() - 1; i > 0; i--) {
                        if (mMembers.get(i).getAccount().equals(contact.getId())) {
                            mMembers.remove(i);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.sgbtn) {
            createGroupChat();
        }
    }

    private void createGroupChat() {
        if (mCreating) {
            return;
        }
        // A size of 1 means only the user is in the list, with no friend ticked.
        if (mMembers.size() == 1) {
            ToastUtil.toastLongMessage(getString(R.string.tips_empty_group_member));
            return;
        }
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.setChatName(gname);
        groupInfo.setGroupName(gname);
        groupInfo.setMemberDetails(mMembers);
        groupInfo.setGroupType(getResources().getStringArray(R.array.group_type)[type]);
        // Anyone may join (自动审批) unless the group is private (type 0), as in NStartActivity.
        groupInfo.setJoinType(type == 0 ? -1 : 2);
        // Set before the asynchronous call so a tap while it runs returns at the first check.
        mCreating = true;
        GroupChatManagerKit.createGroupChat(groupInfo, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
                // The success payload's string form is used as the new group's id.
                chatInfo.setId(data.toString());
                chatInfo.setChatName(gname);
                Intent intent = new Intent(StartGroupChatActivity.this, ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                startActivity(intent);
                // Finishing here means going back from the chat does not reopen this creation
                // screen.
                finish();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // Cleared so the user can tap create again after a failure; the ticked members are
                // kept.
                mCreating = false;
                ToastUtil.toastLongMessage("createGroupChat fail:" + errCode + "=" + errMsg);
            }
        });
    }
}
