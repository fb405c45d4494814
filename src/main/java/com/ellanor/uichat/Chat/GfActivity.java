/*
 * Lets the user pick friends to add to the friend group named by the "gname" intent extra. On
 * creation the full friend list is loaded into mData, and the adapter, index bar and suspension
 * decoration are all given that same list. Once it arrives, the group's current members are
 * fetched and matched against it, so they show as selected and disabled. Selection changes collect
 * contact IDs in mInviteMembers and update the confirm button's count, and pressing it sends those
 * IDs to addFriendsToFriendGroup and closes the screen on success.
 */
package com.ellanor.uichat.Chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellanor.uichat.Activity.BaseActivity;
import com.ellanor.uichat.R;
import com.ellanor.uichat.Util.BToast;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendGroup;
import com.tencent.imsdk.friendship.TIMFriendResult;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.CustomLinearLayoutManager;
import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.widget.IndexBar;
import com.tencent.qcloud.tim.uikit.component.indexlib.suspension.SuspensionDecoration;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactAdapter;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.utils.BackgroundTasks;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GfActivity extends BaseActivity {
    RecyclerView recView;
    private ContactAdapter mAdapter;
    private IndexBar mIndexBar;
    private SuspensionDecoration mDecoration;
    private CustomLinearLayoutManager mManager;
    private TextView mTvSideBarHint;
    ImageView mgbk;
TextView sure;
/**
 * One list instance is handed to the adapter and the decoration in initgf, and to the index bar in
 * refredata, so refredata clears and refills it in place rather than assigning a new list.
 */
public List<ContactItemBean> mData = new ArrayList<>();
    String gname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gf);
        // If the extra is absent, gname stays null, and that null is then used as the group name
        // by both getdata and adtogroup.
        if (getIntent()!=null){
            gname=getIntent().getStringExtra("gname");
        }
        initgf();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.mgbk:
                finish();
                break;
            case R.id.sure:
                adtogroup();
                break;
        }
    }
    public void initgf(){
        mgbk=findViewById(R.id.mgbk);
        sure=findViewById(R.id.sure);
        mgbk.setOnClickListener(this);
        sure.setOnClickListener(this);
        recView=findViewById(R.id.recView);
        mIndexBar=findViewById(R.id.dxbar);
        mTvSideBarHint=findViewById(R.id.contact_BarHint);
        mManager=new CustomLinearLayoutManager(this);
        recView.setLayoutManager(mManager);
        mAdapter=new ContactAdapter(mData);
        recView.setAdapter(mAdapter);
        mDecoration = new SuspensionDecoration(this, mData);
        recView.addItemDecoration(mDecoration);

        // The index bar shares mManager with the RecyclerView and uses mTvSideBarHint as its
        // pressed-letter hint view.
        mIndexBar.setPressedShowTextView(mTvSideBarHint)
                .setNeedRealIndex(false)
                .setLayoutManager(mManager);
        // The friend list loads asynchronously; getdata is chained from refredata's success
        // callback, so members are only marked after mData has been filled.
        refredata();
mAdapter.setOnSelectChangedListener(new ContactListView.OnSelectChangedListener() {
    @Override
    public void onSelectChanged(ContactItemBean contact, boolean selected) {
        // Adds or removes the contact ID, then relabels the button with the count: three
        // selections give the label followed by "（3）", and an empty set restores the plain label.
        if (selected) {
            mInviteMembers.add(contact.getId());
        } else {
            mInviteMembers.remove(contact.getId());
        }
        if (mInviteMembers.size()>0){
            sure.setText("确定（"+mInviteMembers.size()+"）");
        }else {
            sure.setText("确定");

        }

    }
});
    }
    /**
     * Requests exactly one group, gname, and marks its existing members inside the already loaded
     * mData.
     */
    public void getdata(){
        ArrayList<String> groupNames=new ArrayList<>();
        groupNames.add(gname);
        TIMFriendshipManager.getInstance().getFriendGroups(groupNames, new TIMValueCallBack<List<TIMFriendGroup>>() {
            @Override
            public void onError(int i, String s) {
                ToastUtil.toastLongMessage(s);
            }

            @Override
            public void onSuccess(List<TIMFriendGroup> timFriendGroups) {
                // Only the first result is read, because a single group name was requested.
                TIMFriendGroup timFriendGroup =timFriendGroups.get(0);
                List<String> friends=timFriendGroup.getFriends();
                 boolean changed=false;
                // Each member ID is compared with every loaded contact. For example, member "u1"
                // matching a bean sets it selected and disabled and flips changed. If mData is
                // still empty, nothing is marked.
                if (mData.size()>0){
                    // friends already in the group are shown as selected and cannot be toggled
                    for (String friendId:friends
                    ) {
                        for (ContactItemBean bean:mData){
                            if (friendId.equals(bean.getId())){
                                bean.setSelected(true);
                                bean.setEnable(false);
                                changed=true;
                            }
                        }
                    }
                }
                // The adapter is refreshed only when at least one bean was modified, and the
                // refresh is posted to the UI thread through BackgroundTasks.
                if (changed){
                  BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                          mAdapter.notifyDataSetChanged();
                      }
                  });

                }
            }
        });
    }
     public void refredata(){
         V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
             @Override
             public void onError(int code, String desc) {

             }

             @Override
             public void onSuccess(List<V2TIMFriendInfo> data) {
                 // Clearing first means a repeated load rebuilds the list instead of appending
                 // duplicates.
                 mData.clear();
                 for (V2TIMFriendInfo info : data) {
                     ContactItemBean bean = new ContactItemBean();
                     bean.covertTIMFriend(info);
                     mData.add(bean);
                 }
                 // The rebuilt list is pushed to the adapter, the index bar (then redrawn) and the
                 // decoration before group membership is requested.
                 mAdapter.setDataSource(mData);
                 mIndexBar.setSourceDatas(mData)
                         .invalidate();
                 mDecoration.setDatas(mData);
                 getdata();
             }
         });
     }
    /**
     * Holds the IDs selected in this session and is the only input to adtogroup.
     */
    private List<String> mInviteMembers = new ArrayList<>();
    public void adtogroup(){
        // The whole selection is sent in one call. On error the returned message is toasted and
        // the screen stays open; on success a toast is shown and the activity finishes.
        TIMFriendshipManager.getInstance().addFriendsToFriendGroup(gname, mInviteMembers, new TIMValueCallBack<List<TIMFriendResult>>() {
            @Override
            public void onError(int i, String s) {
                ToastUtil.toastLongMessage(s);
            }

            @Override
            public void onSuccess(List<TIMFriendResult> timFriendResults) {
                BToast.showText(GfActivity.this,"添加成功",true);
                finish();
            }
        });
    }
}
