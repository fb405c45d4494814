package com.ellanor.uichat.Para;

/**
 * Request body of log. loginType 1 logs in with an SMS code in password, 2 with the password.
 */
public class LgItem {

    int loginType = 0;
    String deviceCode = "";
    String account = "";
    String password = "";
    String versionCode = "";
    String macAddress = "";

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
