// Stand-in for the Tencent IM SDK and its cloud service (see IMCloud); not the vendor's code.
package com.tencent.imsdk.v2;

/** Session events; IMCloud.kickOffline() and IMCloud.expireUserSig() raise them. */
public abstract class V2TIMSDKListener {
    public void onKickedOffline() {}

    public void onUserSigExpired() {}
}
