/*
 * Shows the user's groups in a ContactListView and opens a group chat when one is tapped. The list
 * is reloaded in every onResume, so coming back from another screen refreshes it. The back image
 * finishes the activity, and the right-hand text opens AfActivity with "isGroup" set to true.
 */
package com.ellanor.uichat.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellanor.uichat.Activity.AfActivity;
import com.ellanor.uichat.Activity.BaseActivity;
import com.ellanor.uichat.MyApplication;
import com.ellanor.uichat.R;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

public class GroupListActivity extends BaseActivity {

    private static final String TAG = GroupListActivity.class.getSimpleName();
    private ContactListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume, not just in onCreate, lets groups created or left elsewhere
        // appear on return.
        loadDataSource();
    }
    ImageView bkmg;
    TextView rtxt;
    private void init() {
        bkmg=findViewById(R.id.bkmg);
        rtxt=findViewById(R.id.rtxt);
        bkmg.setOnClickListener(this);
        rtxt.setOnClickListener(this);
        mListView = findViewById(R.id.group_list);

        mListView.setOnItemClickListener(new ContactListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contact) {
                // Builds a group-type ChatInfo from the tapped item and passes it to ChatActivity
                // under the "chatInfo" key.
                ChatInfo info = new ChatInfo();
                info.setType(V2TIMConversation.V2TIM_GROUP);
                // The title falls back from remark, to nickname, to ID. For example, an empty
                // remark and nickname "Team" give "Team"; if both are empty, the raw ID is used.
                String name = contact.getId();
                if (!TextUtils.isEmpty(contact.getRemark())) {
                    name = contact.getRemark();
                } else if (!TextUtils.isEmpty(contact.getNickname())) {
                    name = contact.getNickname();
                }
                info.setChatName(name);
                // The conversation is always keyed by the contact ID, whatever name is displayed.
                info.setId(contact.getId());

                Intent intent = new Intent(GroupListActivity.this, ChatActivity.class);
                intent.putExtra("chatInfo", info);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bkmg:
                finish();
                break;
            case R.id.rtxt:
// Opens AfActivity with isGroup=true; the intent is built from the application instance and
// carries FLAG_ACTIVITY_NEW_TASK.
Intent intent=new Intent(MyApplication.instance(),AfActivity.class);
intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
intent.putExtra("isGroup",true);
startActivity(intent);
                break;
        }
    }

    /**
     * Delegates fetching and display entirely to ContactListView for the GROUP_LIST source.
     */
    public void loadDataSource() {
        mListView.loadDataSource(ContactListView.DataSource.GROUP_LIST);
    }

    @Override
    public void finish(){
        super.finish();
    }
}
