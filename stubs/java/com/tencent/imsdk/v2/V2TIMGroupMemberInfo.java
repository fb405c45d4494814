// Stand-in for the Tencent IM SDK and its cloud service (see IMCloud); not the vendor's code.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.IMCloud;

public class V2TIMGroupMemberInfo {
    String userID, nickName = "", friendRemark = "", nameCard = "", faceUrl = "";

    V2TIMGroupMemberInfo() {}

    V2TIMGroupMemberInfo(IMCloud.Member m) {
        userID = m.id; nameCard = m.nameCard;
        IMCloud.User u = IMCloud.users.get(m.id), me = IMCloud.self();
        if (u != null) { nickName = u.nick; faceUrl = u.face; }
        String r = me.friends.get(m.id);
        if (r != null) friendRemark = r;
    }

    public String getUserID() { return userID; }

    public void setUserID(String s) { userID = s; }

    public String getNickName() { return nickName; }

    public String getFriendRemark() { return friendRemark; }

    public String getNameCard() { return nameCard; }

    public void setNameCard(String s) { nameCard = s; }

    public String getFaceUrl() { return faceUrl; }
}
