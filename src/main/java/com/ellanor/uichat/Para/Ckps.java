/*
 * Mutable holder of an ID, a password, a platform string and a version string. Platform starts as
 * "1" and version as "1.0.0", and their getters hand back those same values if null was later
 * stored.
 */
package com.ellanor.uichat.Para;

public class Ckps {
    String ID = "";
    String pwd = "";
    String platform = "1";
    String version = "1.0.0";

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getPlatform() {
        // Null maps back to the field's initial "1", so this getter never returns null.
        if(platform == null){
            return "1";
        }else{
            return platform;
        }
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getVersion() {
        if(version == null){
            return "1.0.0";
        }else{
            return version;
        }
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
