/*
 * Holds one account string, which has no initial value and so is null until setAccount is called.
 */
package com.ellanor.uichat.Para;

public class ParItem {
    String account;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
