/*
 * Pairs an IM SDK V2TIMMessage with an iself flag, which stays true until it is set otherwise.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMMessage;

public class TvMessage {

    V2TIMMessage v2TIMMessage;
    boolean iself=true;

    public V2TIMMessage getV2TIMMessage() {
        return v2TIMMessage;
    }

    public void setV2TIMMessage(V2TIMMessage v2TIMMessage) {
        this.v2TIMMessage = v2TIMMessage;
    }

    public boolean isIself() {
        return iself;
    }

    public void setIself(boolean iself) {
        this.iself = iself;
    }
}
