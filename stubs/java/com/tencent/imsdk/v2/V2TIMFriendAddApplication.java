// Stand-in for the Tencent IM SDK and its cloud service (see IMCloud); not the vendor's code.
package com.tencent.imsdk.v2;

/** A friend request to send. addType 1 = one way, 2 = both ways (the default). */
public class V2TIMFriendAddApplication {
    final String userID;
    String addWording = "", friendRemark = "", friendGroup = "", addSource = "";
    int addType = 2;

    public V2TIMFriendAddApplication(String userID) { this.userID = userID; }

    public void setAddWording(String s) { addWording = s; }

    public void setFriendRemark(String s) { friendRemark = s; }

    public void setFriendGroup(String s) { friendGroup = s; }

    public void setAddType(int t) { addType = t; }

    public void setAddSource(String s) { addSource = s; }
}
