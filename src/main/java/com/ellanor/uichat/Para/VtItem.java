/*
 * Pairs a TCVideoInfo with a needs-password flag. The info starts null and the flag false, and
 * both are set and read through plain accessors with no link between them.
 */
package com.ellanor.uichat.Para;

import com.ellanor.uichat.zhibo.main.videolist.utils.TCVideoInfo;

public class VtItem {
    TCVideoInfo tcVideoInfo;
    boolean needPwd = false;//是否需要密码

    public VtItem() {

    }

    public boolean isNeedPwd() {
        return needPwd;
    }

    public void setNeedPwd(boolean needPwd) {
        this.needPwd = needPwd;
    }

    public TCVideoInfo getTcVideoInfo() {
        return tcVideoInfo;
    }

    public void setTcVideoInfo(TCVideoInfo tcVideoInfo) {
        this.tcVideoInfo = tcVideoInfo;
    }
}
