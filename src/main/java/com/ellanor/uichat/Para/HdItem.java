/*
 * Pairs a wwid string with an hurl string, both starting empty and used only through plain
 * accessors.
 */
package com.ellanor.uichat.Para;

public class HdItem {
    String wwid = "";
    String hurl = "";

    public String getWwid() {
        return wwid;
    }

    public void setWwid(String wwid) {
        this.wwid = wwid;
    }

    public String getHurl() {
        return hurl;
    }

    public void setHurl(String hurl) {
        this.hurl = hurl;
    }
}
