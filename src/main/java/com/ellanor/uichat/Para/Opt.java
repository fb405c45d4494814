/*
 * Holds an operType code and a detail ID. Unlike OpItem, whose operType starts at "1", operType
 * here starts at "0".
 */
package com.ellanor.uichat.Para;

public class Opt {
    String operType = "0";
    String detailID = "";

    public Opt() {
    }

    public String getOperType() {
        return operType;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }

    public String getDetailID() {
        return detailID;
    }

    public void setDetailID(String detailID) {
        this.detailID = detailID;
    }
}
