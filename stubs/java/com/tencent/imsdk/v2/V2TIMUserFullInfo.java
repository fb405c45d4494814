// Stand-in for the Tencent IM SDK and its cloud service (see IMCloud); not the vendor's code.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.IMCloud;

/** A user's profile; the setters fill a change for V2TIMManager.setSelfInfo (unset = unchanged). */
public class V2TIMUserFullInfo {
    public static final int V2TIM_FRIEND_ALLOW_ANY = 0, V2TIM_FRIEND_NEED_CONFIRM = 1, V2TIM_FRIEND_DENY_ANY = 2;
    String userID, nickName, faceUrl, selfSignature;
    Integer allowType;

    public V2TIMUserFullInfo() {}

    V2TIMUserFullInfo(IMCloud.User u) {
        userID = u.id; nickName = u.nick; faceUrl = u.face; selfSignature = u.sign;
        allowType = IMCloud.ALLOW_ANY.equals(u.allow) ? 0 : IMCloud.DENY_ANY.equals(u.allow) ? 2 : 1;
    }

    public String getUserID() { return userID; }

    public String getNickName() { return nickName; }

    public void setNickname(String s) { nickName = s; }

    public String getFaceUrl() { return faceUrl; }

    public void setFaceUrl(String s) { faceUrl = s; }

    public String getSelfSignature() { return selfSignature; }

    public void setSelfSignature(String s) { selfSignature = s; }

    public int getAllowType() { return allowType == null ? V2TIM_FRIEND_NEED_CONFIRM : allowType; }

    public void setAllowType(int t) { allowType = t; }
}
