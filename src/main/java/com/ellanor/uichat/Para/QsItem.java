package com.ellanor.uichat.Para;

/**
 * Request body of amq: a course room's messages from id start on.
 */
public class QsItem {

    String roomId = "";
    int start = 0;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
