// Stand-in for the Tencent IM SDK and its cloud service (see IMCloud); not the vendor's code.
package com.tencent.imsdk;

/** A snapshot of a user's profile. */
public class TIMUserProfile {
    private String identifier = "", nickName = "", faceUrl = "", selfSignature = "", allowType = "";
    private long role;

    public TIMUserProfile() {}

    TIMUserProfile(IMCloud.User u) {
        identifier = u.id; nickName = u.nick; faceUrl = u.face; selfSignature = u.sign; allowType = u.allow;
    }

    public String getIdentifier() { return identifier; }

    public String getNickName() { return nickName; }

    public String getFaceUrl() { return faceUrl; }

    public String getSelfSignature() { return selfSignature; }

    /** AllowType_Type_AllowAny, AllowType_Type_NeedConfirm or AllowType_Type_DenyAny. */
    public String getAllowType() { return allowType; }

    public long getRole() { return role; }

    public void setRole(long role) { this.role = role; }
}
