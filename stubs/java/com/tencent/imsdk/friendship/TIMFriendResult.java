// Stand-in for the Tencent IM SDK and its cloud service (see IMCloud); not the vendor's code.
package com.tencent.imsdk.friendship;

import com.tencent.imsdk.IMCloud;

public class TIMFriendResult {
    private final String identifier;
    private final int resultCode;

    public TIMFriendResult(String identifier, int resultCode) { this.identifier = identifier; this.resultCode = resultCode; }

    public String getIdentifier() { return identifier; }

    public int getResultCode() { return resultCode; }

    public String getResultInfo() { return IMCloud.resultInfo(resultCode); }
}
