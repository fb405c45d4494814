// Stand-in for the Tencent IM SDK and its cloud service (see IMCloud); not the vendor's code.
package com.tencent.imsdk.v2;

/** An initial member of a group to create; role 200 (default) or 300. */
public class V2TIMCreateGroupMemberInfo {
    String userID;
    int role = 200;

    public void setUserID(String s) { userID = s; }

    public void setRole(int r) { role = r; }
}
