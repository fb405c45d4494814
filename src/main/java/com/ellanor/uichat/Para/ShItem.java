/*
 * Pairs a wwid with a cids string, both empty by default. cids is one string, so any splitting
 * into several IDs is left to its reader.
 */
package com.ellanor.uichat.Para;

public class ShItem {
    String wwid = "";
    String cids = "";

    public ShItem() {
    }

    public String getWwid() {
        return wwid;
    }

    public void setWwid(String wwid) {
        this.wwid = wwid;
    }

    public String getCids() {
        return cids;
    }

    public void setCids(String cids) {
        this.cids = cids;
    }
}
