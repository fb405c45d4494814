// Stand-in for TUIKit's ChatManagerKit: the IM side of the open chat (one-to-one or group, by ChatInfo type).
// It loads the history a page (MSG_PAGE_COUNT) at a time, adds the messages that arrive for this chat and
// marks them read, and sends messages. After each successful send it posts a TvMessage carrying the sent IM
// message on EventBus; a failed send is toasted.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.message.TvMessage;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChatManagerKit {
    private int MSG_PAGE_COUNT = 20;
    protected ChatInfo mCurrentChatInfo;
    protected ChatProvider mCurrentProvider;
    private boolean mLoading;
    private final V2TIMAdvancedMsgListener mMsgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            onReceiveMessage(msg);
        }
    };

    public void setMSG_PAGE_COUNT(int count) {
        MSG_PAGE_COUNT = count;
    }

    public int getMSG_PAGE_COUNT() {
        return MSG_PAGE_COUNT;
    }

    /** Opens a chat: a new, empty provider; incoming messages are heard from now on. */
    public void setCurrentChatInfo(ChatInfo info) {
        mCurrentChatInfo = info;
        mCurrentProvider = new ChatProvider();
        mLoading = false;
        V2TIMManager.getMessageManager().addAdvancedMsgListener(mMsgListener);
    }

    public ChatInfo getCurrentChatInfo() {
        return mCurrentChatInfo;
    }

    public ChatProvider getProvider() {
        return mCurrentProvider;
    }

    private boolean isGroup() {
        return mCurrentChatInfo.getType() == V2TIMConversation.V2TIM_GROUP;
    }

    /**
     * Loads the page of messages before lastMessage (the newest page when null) into the provider's front;
     * the first page also marks the chat read. callBack gets the provider.
     */
    public void loadChatMessages(MessageInfo lastMessage, final IUIKitCallBack callBack) {
        if (mCurrentChatInfo == null || mLoading) return;
        mLoading = true;
        final ChatProvider provider = mCurrentProvider;
        final boolean first = lastMessage == null;
        V2TIMValueCallback<List<V2TIMMessage>> cb = new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> msgs) {
                if (provider == mCurrentProvider) mLoading = false;
                List<MessageInfo> infos = new ArrayList<>();
                for (V2TIMMessage m : msgs) infos.add(0, MessageInfoUtil.convert(m));
                if (!infos.isEmpty()) provider.addMessageList(infos);
                if (first) markRead();
                if (callBack != null) callBack.onSuccess(provider);
            }

            @Override
            public void onError(int code, String desc) {
                if (provider == mCurrentProvider) mLoading = false;
                if (callBack != null) callBack.onError("ChatManagerKit", code, desc);
            }
        };
        V2TIMMessage last = first ? null : lastMessage.getTimMessage();
        if (isGroup()) {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(mCurrentChatInfo.getId(), MSG_PAGE_COUNT, last, cb);
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(mCurrentChatInfo.getId(), MSG_PAGE_COUNT, last, cb);
        }
    }

    private void markRead() {
        if (mCurrentChatInfo == null) return;
        V2TIMCallback none = new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        };
        if (isGroup()) {
            V2TIMManager.getMessageManager().markGroupMessageAsRead(mCurrentChatInfo.getId(), none);
        } else {
            V2TIMManager.getMessageManager().markC2CMessageAsRead(mCurrentChatInfo.getId(), none);
        }
    }

    /** A message that arrives for the open chat is added and marked read. */
    protected void onReceiveMessage(V2TIMMessage msg) {
        if (mCurrentChatInfo == null) return;
        String id = mCurrentChatInfo.getId();
        boolean mine = isGroup() ? id.equals(msg.getGroupID()) : msg.getGroupID() == null && id.equals(msg.getUserID());
        if (!mine) return;
        mCurrentProvider.addMessageInfo(MessageInfoUtil.convert(msg));
        markRead();
    }

    /** Shows the message at once (sending), sends it to the open chat, then shows its status. */
    public void sendMessage(final MessageInfo message, final IUIKitCallBack callBack) {
        if (mCurrentChatInfo == null) return;
        final ChatProvider provider = mCurrentProvider;
        message.setGroup(isGroup());
        message.setStatus(MessageInfo.MSG_STATUS_SENDING);
        provider.addMessageInfo(message);
        String id = mCurrentChatInfo.getId();
        V2TIMManager.getMessageManager().sendMessage(message.getTimMessage(), isGroup() ? null : id, isGroup() ? id : null,
                V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage msg) {
                        message.setTimMessage(msg);
                        message.setId(msg.getMsgID());
                        message.setMsgTime(msg.getTimestamp());
                        message.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
                        provider.updateMessageInfo(message);
                        TvMessage event = new TvMessage();
                        event.setV2TIMMessage(msg);
                        event.setIself(true);
                        EventBus.getDefault().post(event);
                        if (callBack != null) callBack.onSuccess(message);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        message.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
                        provider.updateMessageInfo(message);
                        ToastUtil.toastLongMessage("发送失败: " + code + ", " + desc);
                        if (callBack != null) callBack.onError("ChatManagerKit", code, desc);
                    }
                });
    }

    /** Closes the chat: no more incoming messages. */
    public void destroyChat() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(mMsgListener);
        mCurrentChatInfo = null;
    }
}
