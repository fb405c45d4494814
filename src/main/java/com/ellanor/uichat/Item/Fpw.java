package com.ellanor.uichat.Item;

/**
 * Request body of acfp (reset the password with an SMS code).
 */
public class Fpw {

	String account="";
	String mobileCode="";
	String newPwd="";

	public void setAccount(String account) {
		this.account = account;
	}

	public void setMobileCode(String mobileCode) {
		this.mobileCode = mobileCode;
	}

	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}
}
