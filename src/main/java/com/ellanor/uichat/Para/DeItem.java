/*
 * Holds a single detail ID string, starting empty, with a plain getter and setter.
 */
package com.ellanor.uichat.Para;

public class DeItem {
    String detailID = "";

    public DeItem() {
    }

    public String getDetailID() {
        return detailID;
    }

    public void setDetailID(String detailID) {
        this.detailID = detailID;
    }
}
