// Stand-in for TUIKit's GroupMemberInviteFragment: the login user's friends not yet in the group, to tick;
// "确定" invites them through IM, reports the result and goes back.
package com.tencent.qcloud.tim.uikit.modules.group.member;

import android.view.View;

import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupMemberInviteFragment extends MemberListFragment {

    @Override
    protected void init() {
        setTitle("邀请成员", "确定");
        mAdapter.setOnSelectChangedListener(new ContactListView.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(ContactItemBean contact, boolean selected) {
            }
        });
        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invite();
            }
        });
    }

    @Override
    protected void onLoaded() {
        final Set<String> members = new HashSet<>();
        for (GroupMemberInfo m : mGroupInfo.getMemberDetails()) members.add(m.getAccount());
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> friends) {
                mData.clear();
                for (V2TIMFriendInfo f : friends) {
                    if (!members.contains(f.getUserID())) mData.add(new ContactItemBean().covertTIMFriend(f));
                }
                mAdapter.setDataSource(mData);
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastLongMessage(desc);
            }
        });
    }

    private void invite() {
        List<String> ids = selected();
        if (ids.isEmpty() || mGroupInfo == null) return;
        V2TIMManager.getGroupManager().inviteUserToGroup(mGroupInfo.getId(), ids,
                new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
                    @Override
                    public void onSuccess(List<V2TIMGroupMemberOperationResult> results) {
                        int ok = 0;
                        for (V2TIMGroupMemberOperationResult r : results) if (r.getResult() == 1) ok++;
                        ToastUtil.toastLongMessage(ok == results.size() ? "邀请成功" : "邀请成功 " + ok + "/" + results.size());
                        backward();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ToastUtil.toastLongMessage("邀请失败: " + code + ", " + desc);
                    }
                });
    }
}
