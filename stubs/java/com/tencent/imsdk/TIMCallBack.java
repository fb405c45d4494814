// Stand-in for the Tencent IM SDK and its cloud service (see IMCloud); not the vendor's code.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
