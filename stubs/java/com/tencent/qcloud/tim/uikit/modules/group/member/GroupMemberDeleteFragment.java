// Stand-in for TUIKit's GroupMemberDeleteFragment: the group's members other than the login user, to tick;
// "删除" removes them through IM, reports the result and goes back.
package com.tencent.qcloud.tim.uikit.modules.group.member;

import android.view.View;

import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.List;

public class GroupMemberDeleteFragment extends MemberListFragment {

    @Override
    protected void init() {
        setTitle("删除成员", "删除");
        mAdapter.setOnSelectChangedListener(new ContactListView.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(ContactItemBean contact, boolean selected) {
            }
        });
        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });
    }

    @Override
    protected void onLoaded() {
        mData.clear();
        String me = V2TIMManager.getInstance().getLoginUser();
        for (GroupMemberInfo m : mGroupInfo.getMemberDetails()) if (!m.getAccount().equals(me)) mData.add(row(m));
        mAdapter.setDataSource(mData);
    }

    private void remove() {
        List<String> ids = selected();
        if (ids.isEmpty() || mGroupInfo == null) return;
        V2TIMManager.getGroupManager().kickGroupMember(mGroupInfo.getId(), ids, "",
                new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
                    @Override
                    public void onSuccess(List<V2TIMGroupMemberOperationResult> results) {
                        ToastUtil.toastLongMessage("删除成功");
                        backward();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ToastUtil.toastLongMessage(code == 10007 ? "无此权限" : "删除失败: " + code + ", " + desc);
                    }
                });
    }
}
