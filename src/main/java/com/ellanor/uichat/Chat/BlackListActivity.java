/*
 * Lists the user's blocked contacts and opens FdPActivity for a contact when it is tapped. The
 * list is reloaded on every onResume, so it is refetched each time the activity returns to the
 * foreground, including after coming back from that profile screen. Alongside the list view's own
 * load, a second blacklist query decides the flag passed to vsetwd: false when there is at least
 * one entry, true when there are none.
 */
package com.ellanor.uichat.Chat;

import android.content.Intent;
import android.os.Bundle;

import com.ellanor.uichat.Activity.BaseActivity;
import com.ellanor.uichat.R;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

import java.util.List;

public class BlackListActivity extends BaseActivity {

    private ContactListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        settle("黑名单");
        init();
    }

    private void init() {
        mListView = findViewById(R.id.black_list);
        mListView.setOnItemClickListener(new ContactListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contact) {
                Intent intent = new Intent(BlackListActivity.this,FdPActivity.class);
                // The tapped ContactItemBean travels under the "content" extra, the same key
                // ChatActivity uses when it opens FdPActivity.
                intent.putExtra("content", contact);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadDataSource();
    }

    public void loadDataSource() {
        mListView.loadDataSource(ContactListView.DataSource.BLACK_LIST);
        TIMFriendshipManager.getInstance().getBlackList(new TIMValueCallBack<List<TIMFriend>>() {
            @Override
            public void onError(int i, String s) {}

            @Override
            public void onSuccess(List<TIMFriend> timFriends) {
                if(timFriends.size()>0){
                    vsetwd(0,findViewById(R.id.activity_black_list),false,0);
                }else {
                    vsetwd(0,findViewById(R.id.activity_black_list),true,0);
                }
            }

        });
    }

    @Override
    public void finish() {
        super.finish();
    }
}
