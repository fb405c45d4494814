// Part of the TUIKit stand-in (group member screens): a page built in code with a title bar and a list of
// contact rows (ContactAdapter) for the group passed as "groupInfo"; the subclass fills it.
package com.tencent.qcloud.tim.uikit.modules.group.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.CustomLinearLayoutManager;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactAdapter;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoProvider;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

abstract class MemberListFragment extends BaseFragment {
    protected TitleBarLayout mTitleBar;
    protected LinearLayout mRoot;
    protected ContactAdapter mAdapter;
    protected final List<ContactItemBean> mData = new ArrayList<>();
    protected GroupInfo mGroupInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mGroupInfo = (GroupInfo) getArguments().getSerializable("groupInfo");
        mRoot = new LinearLayout(getActivity());
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setBackgroundColor(0xFFFFFFFF);
        mRoot.setClickable(true);
        mTitleBar = new TitleBarLayout(getActivity(), null);
        mTitleBar.getRightIcon().setVisibility(View.GONE);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backward();
            }
        });
        mRoot.addView(mTitleBar);
        RecyclerView list = new RecyclerView(getActivity());
        list.setLayoutManager(new CustomLinearLayoutManager(getActivity()));
        mAdapter = new ContactAdapter(mData);
        list.setAdapter(mAdapter);
        mRoot.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        init();
        new GroupInfoProvider().loadGroupInfo(mGroupInfo.getId(), new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                mGroupInfo = (GroupInfo) data;
                onLoaded();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastLongMessage(errMsg);
            }
        });
        return mRoot;
    }

    protected void setTitle(String title, String right) {
        mTitleBar.setTitle(title, ITitleBarLayout.POSITION.MIDDLE);
        mTitleBar.setTitle(right, ITitleBarLayout.POSITION.RIGHT);
    }

    protected static ContactItemBean row(GroupMemberInfo m) {
        ContactItemBean bean = new ContactItemBean(m.getAccount());
        bean.setNickname(m.getDisplayName());
        bean.setAvatarurl(m.getIconUrl());
        return bean;
    }

    /** The ids of the rows ticked. */
    protected List<String> selected() {
        List<String> ids = new ArrayList<>();
        for (ContactItemBean b : mData) if (b.isSelected()) ids.add(b.getId());
        return ids;
    }

    /** Sets the title bar and listeners (the group is not loaded yet). */
    protected abstract void init();

    /** mGroupInfo now holds the group freshly loaded from IM. */
    protected abstract void onLoaded();
}
