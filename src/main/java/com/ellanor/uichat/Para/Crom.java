package com.ellanor.uichat.Para;

/**
 * Request body of clszb (close a live room).
 */
public class Crom {

    String id = "";

    public void setId(String id) {
        this.id = id;
    }
}
