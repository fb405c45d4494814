package com.ellanor.uichat.Para;

/**
 * Request body of apc (update check).
 */
public class UpItem {

    String version = "";
    String platform = "";

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
