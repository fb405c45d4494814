/*
 * Plain data holder for one do-not-disturb record. Its strings start empty rather than null, and
 * its flag starts false.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

/**
 * A do-not-disturb record for (login user, partner), stored under "dstr".
 */
public class TdsItem {

    String wwid = "";
    String userid = "";
    /**
     * This class has a setter for the flag but no getter.
     */
    boolean isdt = false;

    public String getWwid() {
        return wwid;
    }

    public void setWwid(String wwid) {
        this.wwid = wwid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setIsdt(boolean isdt) {
        this.isdt = isdt;
    }
}
