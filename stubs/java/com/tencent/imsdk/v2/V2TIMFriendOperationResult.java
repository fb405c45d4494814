// Stand-in for the Tencent IM SDK and its cloud service (see IMCloud); not the vendor's code.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.IMCloud;

/** The outcome of a friend operation on one user: code 0, or why not (e.g. 30539 awaiting approval). */
public class V2TIMFriendOperationResult {
    private final String userID;
    private final int resultCode;

    V2TIMFriendOperationResult(String userID, int resultCode) { this.userID = userID; this.resultCode = resultCode; }

    public String getUserID() { return userID; }

    public int getResultCode() { return resultCode; }

    public String getResultInfo() { return IMCloud.resultInfo(resultCode); }
}
