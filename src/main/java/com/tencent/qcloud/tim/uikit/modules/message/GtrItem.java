package com.tencent.qcloud.tim.uikit.modules.message;

import java.util.ArrayList;

/**
 * One stored selection: login user, source group and chosen group IDs. getGds returns the live
 * list, which savedata adds to.
 */
public class GtrItem {
    String wwid="";
    String selfgid="";
    ArrayList<String> gds=new ArrayList<>();

    public String getWwid() {
        return wwid;
    }

    public void setWwid(String wwid) {
        this.wwid = wwid;
    }

    public String getSelfgid() {
        return selfgid;
    }

    public void setSelfgid(String selfgid) {
        this.selfgid = selfgid;
    }

    public ArrayList<String> getGds() {
        return gds;
    }

    public void setGds(ArrayList<String> gds) {
        this.gds = gds;
    }
}
