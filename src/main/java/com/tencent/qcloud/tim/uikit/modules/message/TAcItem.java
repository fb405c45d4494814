/*
 * Serializable holder for two flags, accessAllowed and isExitGroup, both false by default, and an
 * id string.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import java.io.Serializable;

public class TAcItem implements Serializable {


    boolean accessAllowed=false;
    boolean isExitGroup=false;

    String id="";

    public boolean isAccessAllowed() {
        return accessAllowed;
    }

    public void setAccessAllowed(boolean accessAllowed) {
        this.accessAllowed = accessAllowed;
    }

    public boolean isExitGroup() {
        return isExitGroup;
    }

    /**
     * The setter drops the "is" prefix that the field name carries.
     */
    public void setExitGroup(boolean exitGroup) {
        isExitGroup = exitGroup;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
