package com.ellanor.uichat.Para;

/**
 * A do-not-disturb record read back from store key "dstr" (written as TdsItem).
 */
public class DsItem {

    String wwid = "";
    String userid = "";
    boolean isdt = false;

    public String getWwid() {
        return wwid;
    }

    public String getUserid() {
        return userid;
    }

    public boolean isIsdt() {
        return isdt;
    }
}
