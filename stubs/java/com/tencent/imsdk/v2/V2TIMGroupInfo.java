// Stand-in for the Tencent IM SDK and its cloud service (see IMCloud); not the vendor's code.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.IMCloud;

/**
 * A group's info as the login user sees it. Filled by the setters, it describes a group to create
 * (V2TIMGroupManager.createGroup) or a change (setGroupInfo; fields left unset stay as they are).
 */
public class V2TIMGroupInfo {
    public static final int V2TIM_GROUP_ADD_FORBID = 0, V2TIM_GROUP_ADD_AUTH = 1, V2TIM_GROUP_ADD_ANY = 2;
    String groupID, groupType, groupName, notification, faceUrl, owner;
    Integer groupAddOpt;
    Boolean allMuted;
    int memberCount, role, recvOpt;
    long createTime;

    public V2TIMGroupInfo() {}

    V2TIMGroupInfo(IMCloud.Group g, String me) {
        groupID = g.id; groupType = g.type; groupName = g.name; notification = g.notice; faceUrl = g.face; owner = g.owner;
        groupAddOpt = g.addOpt; allMuted = g.allMuted; memberCount = g.members.size(); createTime = g.created;
        IMCloud.Member m = g.members.get(me);
        if (m != null) { role = m.role; recvOpt = m.recvOpt; }
    }

    public String getGroupID() { return groupID; }

    public void setGroupID(String s) { groupID = s; }

    /** "Work", "Public", "Meeting", "ChatRoom" or "AVChatRoom". */
    public String getGroupType() { return groupType; }

    public void setGroupType(String s) { groupType = s; }

    public String getGroupName() { return groupName; }

    public void setGroupName(String s) { groupName = s; }

    public String getNotification() { return notification; }

    public void setNotification(String s) { notification = s; }

    public String getFaceUrl() { return faceUrl; }

    public void setFaceUrl(String s) { faceUrl = s; }

    public int getGroupAddOpt() { return groupAddOpt == null ? V2TIM_GROUP_ADD_AUTH : groupAddOpt; }

    public void setGroupAddOpt(int opt) { groupAddOpt = opt; }

    public boolean isAllMuted() { return allMuted != null && allMuted; }

    public void setAllMuted(boolean b) { allMuted = b; }

    public String getOwner() { return owner; }

    public int getMemberCount() { return memberCount; }

    /** Seconds since the epoch. */
    public long getCreateTime() { return createTime; }

    /** The login user's role in the group (0 when not a member). */
    public int getRole() { return role; }

    /** The login user's receive option: 0 receive, 1 do not receive, 2 receive without notification. */
    public int getRecvOpt() { return recvOpt; }
}
