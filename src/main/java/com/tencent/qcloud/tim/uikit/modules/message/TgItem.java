/*
 * Plain data holder whose fields start empty, not null. The id is only set here.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

/**
 * A complaint reason row.
 */
public class TgItem {

    String tgid = "";
    String tgname = "";

    public void setTgid(String tgid) {
        this.tgid = tgid;
    }

    public String getTgname() {
        return tgname;
    }

    public void setTgname(String tgname) {
        this.tgname = tgname;
    }
}
