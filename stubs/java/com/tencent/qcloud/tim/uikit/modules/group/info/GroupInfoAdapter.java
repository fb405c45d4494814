// Stand-in for TUIKit's GroupInfoAdapter: the grid of a group's members (avatar and name), followed by a "+"
// cell (members who may invite: any member of a Work group, else admins) and a "-" cell (admins and owner)
// that open the invite and remove screens through the IGroupMemberRouter. getmeners() is the member list,
// indexed by grid position.
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.tencent.qcloud.tim.uikit.modules.group.member.IGroupMemberRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * setDataSource works out the login user's role from the member list, and the role decides whether
 * add and remove cells follow the members. getView builds a new cell on every call and wires only
 * those trailing cells to the router.
 */
public class GroupInfoAdapter extends BaseAdapter {
    private List<GroupMemberInfo> mGroupMembers = new ArrayList<>();
    private IGroupMemberRouter mTailListener;
    private GroupInfo mGroupInfo;
    private boolean mCanAdd, mCanDel;

    public void setManagerCallBack(IGroupMemberRouter listener) {
        mTailListener = listener;
    }

    public void setDataSource(GroupInfo info) {
        mGroupInfo = info;
        mGroupMembers = info.getMemberDetails();
        int role = 0;
        String me = V2TIMManager.getInstance().getLoginUser();
        for (GroupMemberInfo m : mGroupMembers) if (m.getAccount().equals(me)) role = m.getMemberType();
        mCanAdd = "Work".equals(info.getGroupType()) || role >= 300;
        mCanDel = role >= 300;
        notifyDataSetChanged();
    }

    /** The members shown, in grid order. */
    public List<GroupMemberInfo> getmeners() {
        return mGroupMembers;
    }

    @Override
    public int getCount() {
        // For example, 5 members in a Work group with the user at role 0 gives 6 cells, the sixth
        // being add; at role 300 or above there are 7 cells, add then remove.
        return mGroupMembers.size() + (mCanAdd ? 1 : 0) + (mCanDel ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position < mGroupMembers.size() ? mGroupMembers.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        float d = parent.getResources().getDisplayMetrics().density;
        LinearLayout cell = new LinearLayout(parent.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView avatar = new ImageView(parent.getContext());
        cell.addView(avatar, new LinearLayout.LayoutParams((int) (44 * d), (int) (44 * d)));
        TextView name = new TextView(parent.getContext());
        name.setSingleLine(true);
        name.setGravity(Gravity.CENTER);
        cell.addView(name);
        if (position < mGroupMembers.size()) {
            GroupMemberInfo m = mGroupMembers.get(position);
            name.setText(m.getDisplayName());
            if (TextUtils.isEmpty(m.getIconUrl())) {
                avatar.setImageResource(android.R.drawable.sym_def_app_icon);
            } else {
                GlideEngine.loadCornerImage(avatar, m.getIconUrl(), null, 10);
            }
            return cell;
        }
        final boolean add = mCanAdd && position == mGroupMembers.size();
        avatar.setImageResource(add ? android.R.drawable.ic_input_add : android.R.drawable.ic_delete);
        name.setText(add ? "添加" : "删除");
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTailListener == null) return;
                if (add) mTailListener.forwardAddMember(mGroupInfo);
                else mTailListener.forwardDeleteMember(mGroupInfo);
            }
        });
        return cell;
    }
}
