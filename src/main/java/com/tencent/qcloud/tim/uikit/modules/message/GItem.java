/*
 * One row of the group list: a group ID, a display name and a chosen flag that starts false.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

public class GItem {

    String gid="";
    String gname="";
    boolean ischose=false;

    public String getGid() {
        // Returns an empty string in place of null, so callers can call equals on the result
        // without a null check.
        return gid==null?"":gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGname() {
        return gname==null?"":gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public boolean isIschose() {
        return ischose;
    }

    public void setIschose(boolean ischose) {
        this.ischose = ischose;
    }
}
