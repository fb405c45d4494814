/*
 * Serializable holder of two string codes, accessAllowed and id, plus a flag for having left a
 * group. The getters for the two codes return a fixed default instead of null when a setter stored
 * null.
 */
package com.ellanor.uichat.Para;

import java.io.Serializable;

public class AcItem implements Serializable{
    String accessAllowed = "";//1不需要,0需要
    String id = "";//2开通，0申请过，1没有
    boolean isExitGroup = false;//是否退出过群聊
    //id = 1提交再进入
    //id = 2直接进入
    //id = 0弹窗提示已经申请过
    public AcItem(){

    }
    public String getAccessAllowed() {
        // A null set through setAccessAllowed reads back as "1"; the empty-string initial value is
        // returned unchanged.
        if(accessAllowed == null){
            return "1";
        }else {
            return accessAllowed;
        }
    }

    public void setAccessAllowed(String accessAllowed) {
        this.accessAllowed = accessAllowed;
    }

    public boolean isExitGroup() {
        return isExitGroup;
    }

    public void setExitGroup(boolean exitGroup) {
        isExitGroup = exitGroup;
    }

    public String getId() {
        // A null id reads back as "2", while an empty id is returned as is.
        if(id == null){
            return "2";
        }else{
            return id;
        }
    }

    public void setId(String id) {
        this.id = id;
    }
}
