// Stand-in for TUIKit's ChatLayout: a chat screen built in code: title bar, the message list (MessageLayout
// with a MessageListAdapter) and the input bar. setChatInfo opens a one-to-one or group chat through IM: it
// loads the history (older pages on scrolling up), shows incoming messages and sends typed text (see
// ChatManagerKit). A subclass may put its own adapter in mAdapter before initDefault().
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class ChatLayout extends LinearLayout {
    protected TitleBarLayout mTitleBar;
    protected MessageLayout mMessageLayout;
    protected InputLayout mInputLayout;
    protected MessageListAdapter mAdapter;
    protected ChatManagerKit mChatManager = new ChatManagerKit();
    protected ChatInfo mChatInfo;

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitleBar = new TitleBarLayout(context, null);
        addView(mTitleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mMessageLayout = new MessageLayout(context, null);
        addView(mMessageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mInputLayout = new InputLayout(context, null);
        addView(mInputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Sets the adapter (a MessageListAdapter unless mAdapter was set), sending, loading more and the title bar. */
    public void initDefault() {
        if (mAdapter == null) mAdapter = new MessageListAdapter();
        mMessageLayout.setAdapter(mAdapter);
        mMessageLayout.setLoadMoreMessageHandler(new MessageLayout.OnLoadMoreHandler() {
            @Override
            public void loadMore() {
                if (mChatManager.getProvider() == null || mChatManager.getProvider().getDataSource().isEmpty()) return;
                loadMessages(mChatManager.getProvider().getDataSource().get(0));
            }
        });
        mInputLayout.setMessageHandler(new InputLayout.MessageHandler() {
            @Override
            public void sendMessage(MessageInfo msg) {
                ChatLayout.this.sendMessage(msg, false);
            }
        });
        mTitleBar.setOnRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChatInfo == null || mChatInfo.getType() != V2TIMConversation.V2TIM_GROUP) return;
                Intent intent = new Intent().setClassName(getContext(), "com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoActivity");
                intent.putExtra("group_id", mChatInfo.getId());
                getContext().startActivity(intent);
            }
        });
    }

    /** Opens the chat: its name as title, then its history (newest page) and its new messages. */
    public void setChatInfo(ChatInfo chatInfo) {
        mChatInfo = chatInfo;
        mTitleBar.setTitle(chatInfo.getChatName(), ITitleBarLayout.POSITION.MIDDLE);
        mChatManager.setCurrentChatInfo(chatInfo);
        loadMessages(null);
    }

    public ChatInfo getChatInfo() {
        return mChatInfo;
    }

    /** Loads the page before lastMessage; the first page (lastMessage null) becomes the adapter's data source. */
    public void loadMessages(final MessageInfo lastMessage) {
        if (lastMessage != null && mAdapter != null) mAdapter.showLoading();
        mChatManager.loadChatMessages(lastMessage, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (lastMessage == null && mAdapter != null) mAdapter.setDataSource(mChatManager.getProvider());
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastLongMessage("加载消息失败: " + errCode + ", " + errMsg);
                if (lastMessage == null && mAdapter != null) mAdapter.setDataSource(mChatManager.getProvider());
            }
        });
    }

    public void sendMessage(MessageInfo msg, boolean retry) {
        mChatManager.sendMessage(msg, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                mMessageLayout.scrollToEnd();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    /** Leaves the chat: no more incoming messages, playback stops. */
    public void exitChat() {
        mChatManager.destroyChat();
        AudioPlayer.getInstance().stopPlay();
    }

    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    public MessageLayout getMessageLayout() {
        return mMessageLayout;
    }

    public InputLayout getInputLayout() {
        return mInputLayout;
    }

    public ChatManagerKit getChatManager() {
        return mChatManager;
    }

    public MessageListAdapter getmAdapter() {
        return mAdapter;
    }
}
