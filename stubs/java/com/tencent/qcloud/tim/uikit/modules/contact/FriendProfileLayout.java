// Stand-in for TUIKit's FriendProfileLayout: a plain profile page built in code (title bar, avatar, name, id,
// remark, signature) for a contact, loaded from IM, with "发送消息" and "删除好友" buttons. Deleting removes the
// friend from both lists through IM and then tells the listener.
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendResult;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.Collections;
import java.util.List;

public class FriendProfileLayout extends LinearLayout {
    private final ImageView mAvatar;
    private final LineControllerView mName, mId, mRemark, mSignature;
    private ContactItemBean mContact;
    private OnButtonClickListener mListener;

    public interface OnButtonClickListener {
        void onStartConversationClick(ContactItemBean info);

        void onDeleteFriendClick(String id);
    }

    public FriendProfileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TitleBarLayout titleBar = new TitleBarLayout(context);
        titleBar.setTitle("详细资料", ITitleBarLayout.POSITION.MIDDLE);
        titleBar.getRightGroup().setVisibility(GONE);
        addView(titleBar);
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        mAvatar = new ImageView(context);
        addView(mAvatar, new LayoutParams(size, size));
        // These rows only show values in this stub; in TUIKit the page also lets the user edit the
        // remark and switch pinning and the blacklist.
        addView(mName = new LineControllerView(context, "昵称", false));
        addView(mId = new LineControllerView(context, "ID", false));
        addView(mRemark = new LineControllerView(context, "备注名", false));
        addView(mSignature = new LineControllerView(context, "个性签名", false));
        Button chat = new Button(context);
        chat.setText("发送消息");
        addView(chat);
        Button delete = new Button(context);
        delete.setText("删除好友");
        addView(delete);
        chat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && mContact != null) mListener.onStartConversationClick(mContact);
            }
        });
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mListener = listener;
    }

    /** data: a ContactItemBean, or a user id. */
    public void initData(Object data) {
        if (data instanceof ContactItemBean) {
            mContact = (ContactItemBean) data;
        } else if (data != null) {
            mContact = new ContactItemBean(data.toString());
        } else {
            return;
        }
        mId.setContent(mContact.getId());
        List<String> ids = Collections.singletonList(mContact.getId());
        V2TIMManager.getInstance().getUsersInfo(ids, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> infos) {
                if (infos.isEmpty()) return;
                V2TIMUserFullInfo info = infos.get(0);
                mContact.setNickname(info.getNickName());
                mContact.setAvatarurl(info.getFaceUrl());
                mName.setContent(TextUtils.isEmpty(info.getNickName()) ? info.getUserID() : info.getNickName());
                mSignature.setContent(info.getSelfSignature());
                if (!TextUtils.isEmpty(info.getFaceUrl())) GlideEngine.loadCornerImage(mAvatar, info.getFaceUrl(), null, 10);
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage(desc);
            }
        });
        V2TIMManager.getFriendshipManager().getFriendsInfo(ids, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> results) {
                if (results.isEmpty() || results.get(0).getFriendInfo() == null) return;
                mContact.setRemark(results.get(0).getFriendInfo().getFriendRemark());
                mRemark.setContent(mContact.getRemark());
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    private void delete() {
        if (mContact == null) return;
        final String id = mContact.getId();
        TIMFriendshipManager.getInstance().deleteFriends(Collections.singletonList(id), TIMFriendshipManager.TIM_FRIEND_DEL_BOTH,
                new TIMValueCallBack<List<TIMFriendResult>>() {
                    @Override
                    public void onError(int code, String desc) {
                        ToastUtil.toastShortMessage(desc);
                    }

                    @Override
                    public void onSuccess(List<TIMFriendResult> results) {
                        if (mListener != null) mListener.onDeleteFriendClick(id);
                    }
                });
    }
}
