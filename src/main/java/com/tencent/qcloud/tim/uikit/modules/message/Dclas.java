package com.tencent.qcloud.tim.uikit.modules.message;

/**
 * Request body of agdc (dissolve a course).
 */
public class Dclas {

    String id = "";

    public void setId(String id) {
        this.id = id;
    }
}
