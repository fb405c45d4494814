// Stand-in for the Tencent IM SDK and its cloud service (see IMCloud); not the vendor's code.
package com.tencent.imsdk.v2;

/** Offline push details of a message; the stand-in sends no pushes. */
public class V2TIMOfflinePushInfo {
}
