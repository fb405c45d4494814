// Stand-in for the Tencent IM SDK and its cloud service (see IMCloud); not the vendor's code.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.IMCloud;

/** A snapshot of one of the login user's conversations. */
public class V2TIMConversation {
    public static final int V2TIM_C2C = 1, V2TIM_GROUP = 2;
    private final String conversationID, userID, groupID, groupType, showName, faceUrl;
    private final int type, unreadCount;
    private final boolean pinned;
    private final V2TIMMessage lastMessage;

    public V2TIMConversation(IMCloud.User owner, IMCloud.Conv c) {
        conversationID = c.id; type = c.type; unreadCount = c.unread; pinned = c.pinned; lastMessage = c.last;
        if (c.type == V2TIM_GROUP) {
            IMCloud.Group g = IMCloud.groups.get(c.target);
            userID = null; groupID = c.target;
            groupType = g == null ? "" : g.type;
            showName = g == null ? c.target : g.name;
            faceUrl = g == null ? "" : g.face;
        } else {
            IMCloud.User u = IMCloud.users.get(c.target);
            userID = c.target; groupID = null; groupType = null;
            showName = IMCloud.showName(owner, c.target);
            faceUrl = u == null ? "" : u.face;
        }
    }

    /** "c2c_<userID>" or "group_<groupID>". */
    public String getConversationID() { return conversationID; }

    public int getType() { return type; }

    public String getUserID() { return userID; }

    public String getGroupID() { return groupID; }

    public String getGroupType() { return groupType; }

    /** Friend remark, else nickname, else id; or the group name. */
    public String getShowName() { return showName; }

    public String getFaceUrl() { return faceUrl; }

    public int getUnreadCount() { return unreadCount; }

    /** null until a message is sent or received. */
    public V2TIMMessage getLastMessage() { return lastMessage; }

    public boolean isPinned() { return pinned; }
}
