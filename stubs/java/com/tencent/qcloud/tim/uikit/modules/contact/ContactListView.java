// Stand-in for TUIKit's ContactListView: a RecyclerView list (ContactAdapter) that loads the login user's
// friends, blacklist or groups from IM, as loadDataSource asks. Errors are toasted.
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.CustomLinearLayoutManager;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactListView extends LinearLayout {
    private final RecyclerView mRv;
    private final ContactAdapter mAdapter;
    private final List<ContactItemBean> mData = new ArrayList<>();

    public ContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRv = new RecyclerView(context);
        mRv.setLayoutManager(new CustomLinearLayoutManager(context));
        mAdapter = new ContactAdapter(mData);
        mRv.setAdapter(mAdapter);
        addView(mRv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ContactAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mAdapter.setOnItemClickListener(listener);
    }

    public void setOnSelectChangeListener(OnSelectChangedListener listener) {
        mAdapter.setOnSelectChangedListener(listener);
    }

    /** Loads DataSource.FRIEND_LIST, BLACK_LIST or GROUP_LIST into the list. */
    public void loadDataSource(final int dataSource) {
        if (dataSource == DataSource.GROUP_LIST) {
            V2TIMManager.getGroupManager().getJoinedGroupList(new Loader<List<V2TIMGroupInfo>>() {
                @Override
                public void onSuccess(List<V2TIMGroupInfo> groups) {
                    // Each group's name is stored as its remark, so getTarget shows the group
                    // name.
                    List<ContactItemBean> list = new ArrayList<>();
                    for (V2TIMGroupInfo g : groups) {
                        ContactItemBean bean = new ContactItemBean(g.getGroupID());
                        bean.setRemark(g.getGroupName());
                        bean.setAvatarurl(g.getFaceUrl());
                        bean.setGroup(true);
                        list.add(bean);
                    }
                    show(list);
                }
            });
            return;
        }
        Loader<List<V2TIMFriendInfo>> friends = new Loader<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> infos) {
                // No fixed rows come before the friends here. TUIKit's friend list puts
                // new-contact, group-chat and blacklist rows, marked with setTop, above the
                // friends and sorts the rest under index headers.
                List<ContactItemBean> list = new ArrayList<>();
                for (V2TIMFriendInfo info : infos) {
                    ContactItemBean bean = new ContactItemBean().covertTIMFriend(info);
                    bean.setBlackList(dataSource == DataSource.BLACK_LIST);
                    list.add(bean);
                }
                show(list);
            }
        };
        if (dataSource == DataSource.BLACK_LIST) {
            V2TIMManager.getFriendshipManager().getBlackList(friends);
        } else if (dataSource == DataSource.FRIEND_LIST) {
            V2TIMManager.getFriendshipManager().getFriendList(friends);
        }
    }

    private void show(List<ContactItemBean> list) {
        mData.clear();
        mData.addAll(list);
        mAdapter.setDataSource(mData);
    }

    private abstract static class Loader<T> implements V2TIMValueCallback<T> {
        @Override
        public void onError(int code, String desc) {
            ToastUtil.toastShortMessage(desc);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ContactItemBean contact);
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(ContactItemBean contact, boolean selected);
    }

    public static class DataSource {
        public static final int UNKNOWN = -1;
        public static final int FRIEND_LIST = 1;
        public static final int BLACK_LIST = 2;
        public static final int GROUP_LIST = 3;
    }
}
