/*
 * Plain holder for an ID string and a pwd string, both starting empty.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

public class CsItem {
	String ID="";
	String pwd="";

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
}
