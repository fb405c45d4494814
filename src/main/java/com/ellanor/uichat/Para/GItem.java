package com.ellanor.uichat.Para;

/**
 * Request body of gext (find a group by id).
 */
public class GItem {

    String key = "";

    public void setKey(String key) {
        this.key = key;
    }
}
