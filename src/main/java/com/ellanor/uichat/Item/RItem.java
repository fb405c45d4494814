/*
 * Keeps six strings (mobile phone, platform, device code, name, password and invite code) as
 * package-private fields with plain get/set pairs; each getter turns a stored null into an empty
 * string, so readers never see null even after a setter stored one.
 */
package com.ellanor.uichat.Item;

public class RItem {
	String mobilePhone ="";
	/**
	 * Defaults to "Android" rather than empty; a later setPlatform(null) makes getPlatform return
	 * an empty string, not this default.
	 */
	String platform="Android";
	String deviceCode="";
	String name="";
	String password="";
	String inviteCode="";
	public String getMobilePhone() {
		return mobilePhone == null ? "":mobilePhone;
	}
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
	public String getPlatform() {
		return platform == null ? "":platform;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	public String getDeviceCode() {
		return deviceCode == null ? "":deviceCode;
	}
	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}
	public String getName() {
		return name == null ? "":name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPassword() {
		return password == null ? "":password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getInviteCode() {
		return inviteCode == null ? "":inviteCode;
	}
	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}
	
}
