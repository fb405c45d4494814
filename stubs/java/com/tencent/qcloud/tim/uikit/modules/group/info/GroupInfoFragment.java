// Stand-in for TUIKit's GroupInfoFragment: a group's page built in code from the "group_id" argument, loaded
// through GroupInfoProvider: avatar (a tap opens the picker with request 188, which the hosting Activity
// handles; getQmg() is the avatar view), name, ID, notice, member count and grid (member screens), own name
// card, pin switch, and quit (or dismiss, for the owner of a non-Work group). Errors are toasted.
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.SelectionActivity;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.dialog.TUIKitDialog;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberDeleteFragment;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInviteFragment;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberManagerFragment;
import com.tencent.qcloud.tim.uikit.modules.group.member.IGroupMemberRouter;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

/**
 * Builds the page in onCreateView and starts the load right away. show then fills every row and
 * binds its click handlers from the loaded GroupInfo, so until the load succeeds only the avatar
 * row reacts to taps. Edits go through SelectionActivity and the provider, and a shown row changes
 * only after a successful edit.
 */
public class GroupInfoFragment extends BaseFragment {
    private final GroupInfoProvider mProvider = new GroupInfoProvider();
    private GroupInfo mGroupInfo;
    private ImageView mAvatar;
    private LineControllerView mName, mId, mNotice, mMembers, mNick, mTop;
    private GroupInfoAdapter mAdapter;
    private Button mQuit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        TitleBarLayout titleBar = new TitleBarLayout(getActivity(), null);
        titleBar.setTitle("群资料", ITitleBarLayout.POSITION.MIDDLE);
        titleBar.getRightGroup().setVisibility(View.GONE);
        root.addView(titleBar);
        ScrollView scroll = new ScrollView(getActivity());
        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(page);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        float d = getResources().getDisplayMetrics().density;
        LinearLayout avatarRow = new LinearLayout(getActivity());
        avatarRow.setPadding((int) (12 * d), (int) (8 * d), (int) (12 * d), (int) (8 * d));
        TextView avatarLabel = new TextView(getActivity());
        avatarLabel.setText("修改群头像");
        avatarRow.addView(avatarLabel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mAvatar = new ImageView(getActivity());
        avatarRow.addView(mAvatar, new LinearLayout.LayoutParams((int) (56 * d), (int) (56 * d)));
        page.addView(avatarRow);
        page.addView(mName = new LineControllerView(getActivity(), "群名称", false));
        page.addView(mId = new LineControllerView(getActivity(), "群ID", false));
        page.addView(mNotice = new LineControllerView(getActivity(), "群公告", false));
        page.addView(mMembers = new LineControllerView(getActivity(), "群成员", false));
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(5);
        page.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (180 * d)));
        page.addView(mNick = new LineControllerView(getActivity(), "我的群昵称", false));
        page.addView(mTop = new LineControllerView(getActivity(), "置顶聊天", true));
        mQuit = new Button(getActivity());
        mQuit.setText("退出群聊");
        page.addView(mQuit);
        mNotice.setCanNav(true);
        mMembers.setCanNav(true);
        mNick.setCanNav(true);

        mAdapter = new GroupInfoAdapter();
        grid.setAdapter(mAdapter);
        mAdapter.setManagerCallBack(new IGroupMemberRouter() {
            @Override
            public void forwardListMember(GroupInfo info) {
                open(new GroupMemberManagerFragment());
            }

            @Override
            public void forwardAddMember(GroupInfo info) {
                open(new GroupMemberInviteFragment());
            }

            @Override
            public void forwardDeleteMember(GroupInfo info) {
                open(new GroupMemberDeleteFragment());
            }
        });
        avatarRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelector.create(getActivity()).openGallery(PictureMimeType.ofImage()).maxSelectNum(1)
                        .selectionMode(PictureConfig.SINGLE).enableCrop(true).withAspectRatio(1, 1)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        load();
        return root;
    }

    /** The avatar view. */
    public ImageView getQmg() {
        return mAvatar;
    }

    private void open(BaseFragment fragment) {
        if (mGroupInfo == null) return;
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupInfo", mGroupInfo);
        fragment.setArguments(bundle);
        forward(fragment, false);
    }

    private void load() {
        String id = getArguments() == null ? null : getArguments().getString("group_id");
        mProvider.loadGroupInfo(id, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                show((GroupInfo) data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastLongMessage("加载群资料失败: " + errCode + ", " + errMsg);
            }
        });
    }

    private void show(GroupInfo info) {
        mGroupInfo = info;
        if (!TextUtils.isEmpty(info.getFaceUrl())) GlideEngine.loadCornerImage(mAvatar, info.getFaceUrl(), null, 10);
        mName.setContent(info.getGroupName());
        mId.setContent(info.getId());
        mNotice.setContent(info.getNotice());
        mMembers.setContent(info.getMemberCount() + "人");
        mNick.setContent(mProvider.getSelfGroupInfo() == null ? "" : mProvider.getSelfGroupInfo().getNameCard());
        // The listener is removed before setChecked so that showing the loaded pin state does not
        // call setTopConversation; it is put back afterwards to catch the user's toggles.
        mTop.setCheckListener(null);
        mTop.setChecked(info.isTopChat());
        mTop.setCheckListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mProvider.setTopConversation(isChecked);
            }
        });
        mAdapter.setDataSource(info);
        // The owner of a non-Work group dismisses it; anyone else quits, including the owner of a
        // Work group.
        final boolean dismiss = info.isOwner() && !"Work".equals(info.getGroupType());
        mQuit.setText(dismiss ? "解散该群" : "退出群聊");
        mQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TUIKitDialog(getActivity()).builder().setCancelable(true).setCancelOutside(true)
                        .setTitle(dismiss ? "您确认解散该群?" : "您确认退出该群？").setDialogWidth(0.75f)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dismiss) mProvider.deleteGroup(finishing());
                                else mProvider.quitGroup(finishing());
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
        mMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new GroupMemberManagerFragment());
            }
        });
        mNotice.setOnClickListener(edit("修改群公告", info.getNotice(), 200, 2));
        mName.setOnClickListener(edit("修改群名称", info.getGroupName(), 20, 1));
        mNick.setOnClickListener(edit("修改我的群昵称", mNick.getContent(), 20, 17));
    }

    /** Opens text entry; type 1 name, 2 notice, 17 own name card. */
    private View.OnClickListener edit(final String title, final String init, final int limit, final int type) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("init_content", init);
                bundle.putInt("limit", limit);
                SelectionActivity.startTextSelection(getActivity(), bundle, new SelectionActivity.OnResultReturnListener() {
                    @Override
                    public void onReturn(Object res) {
                        IUIKitCallBack cb = new IUIKitCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                                ToastUtil.toastLongMessage("修改成功");
                                (type == 1 ? mName : type == 2 ? mNotice : mNick).setContent(String.valueOf(data));
                            }

                            @Override
                            public void onError(String module, int errCode, String errMsg) {
                                ToastUtil.toastLongMessage("修改失败: " + errCode + ", " + errMsg);
                            }
                        };
                        // Only the name card has its own call; types 1 and 2 go unchanged to
                        // modifyGroupInfo.
                        if (type == 17) mProvider.modifyMyGroupNickname(res.toString(), cb);
                        else mProvider.modifyGroupInfo(res.toString(), type, cb);
                    }
                });
            }
        };
    }

    private IUIKitCallBack finishing() {
        return new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The Activity may already be gone when the callback arrives, hence the null
                // check.
                if (getActivity() != null) getActivity().finish();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastLongMessage(errMsg);
            }
        };
    }
}
