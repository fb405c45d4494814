// Stand-in for TUIKit's ConversationInfo: one row of the conversation list, made from an IM conversation.
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;

public class ConversationInfo {
    private final String conversationId, id, title, iconUrl, lastMessageText;
    private final boolean isGroup, top;
    private final int unRead;
    private final long lastMessageTime;

    public ConversationInfo(V2TIMConversation c) {
        conversationId = c.getConversationID();
        isGroup = c.getType() == V2TIMConversation.V2TIM_GROUP;
        id = isGroup ? c.getGroupID() : c.getUserID();
        title = c.getShowName();
        iconUrl = c.getFaceUrl();
        top = c.isPinned();
        unRead = c.getUnreadCount();
        V2TIMMessage last = c.getLastMessage();
        lastMessageText = last != null && last.getTextElem() != null ? last.getTextElem().getText() : "";
        lastMessageTime = last != null ? last.getTimestamp() : 0;
    }

    /** "c2c_<user id>" or "group_<group id>". */
    public String getConversationId() {
        return conversationId;
    }

    /** The other user's id, or the group id. */
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public boolean isTop() {
        return top;
    }

    public int getUnRead() {
        return unRead;
    }

    public String getLastMessageText() {
        return lastMessageText;
    }

    /** Seconds since the epoch, 0 without a message. */
    public long getLastMessageTime() {
        return lastMessageTime;
    }
}
