package com.ellanor.uichat.Para;

/**
 * One changed profile field in UzItem: key "Nick", "Avatar" or "Sign" and its value.
 */
public class UItem {

    String key = "";
    String value = "";

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
