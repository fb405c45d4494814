/*
 * Holds a comment ID and an operType code. operType starts as "1" while the ID starts empty, and
 * neither setter checks its input.
 */
package com.ellanor.uichat.Para;

public class OpItem {
    String commentID = "";
    String operType = "1";

    public String getCommentID() {
        return commentID;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public String getOperType() {
        return operType;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }
}
