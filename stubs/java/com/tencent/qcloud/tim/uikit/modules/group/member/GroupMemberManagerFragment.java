// Stand-in for TUIKit's GroupMemberManagerFragment: the list of a group's members loaded from IM; "添加" opens
// the invite screen and, for admins and the owner, "删除成员" opens the remove screen.
package com.tencent.qcloud.tim.uikit.modules.group.member;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tencent.imsdk.v2.V2TIMManager;

public class GroupMemberManagerFragment extends MemberListFragment {
    private Button mDelete;

    @Override
    protected void init() {
        setTitle("群成员", "添加");
        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new GroupMemberInviteFragment());
            }
        });
        mDelete = new Button(getActivity());
        mDelete.setText("删除成员");
        mDelete.setVisibility(View.GONE);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new GroupMemberDeleteFragment());
            }
        });
        mRoot.addView(mDelete);
    }

    private void open(MemberListFragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupInfo", mGroupInfo);
        fragment.setArguments(bundle);
        forward(fragment, false);
    }

    @Override
    protected void onLoaded() {
        mData.clear();
        String me = V2TIMManager.getInstance().getLoginUser();
        for (GroupMemberInfo m : mGroupInfo.getMemberDetails()) {
            mData.add(row(m));
            if (m.getAccount().equals(me) && m.getMemberType() >= 300) mDelete.setVisibility(View.VISIBLE);
        }
        mAdapter.setDataSource(mData);
        setTitle("群成员(" + mData.size() + ")", "添加");
    }
}
