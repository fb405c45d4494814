/*
 * Plain holder of an old and a new password string, both starting empty; nothing checks that they
 * differ or are filled in.
 */
package com.ellanor.uichat.Para;

public class CpsItem {
    String OldPwd = "";
    String NewPwd = "";

    public String getOldPwd() {
        return OldPwd;
    }

    public void setOldPwd(String oldPwd) {
        OldPwd = oldPwd;
    }

    public String getNewPwd() {
        return NewPwd;
    }

    public void setNewPwd(String newPwd) {
        NewPwd = newPwd;
    }
}
