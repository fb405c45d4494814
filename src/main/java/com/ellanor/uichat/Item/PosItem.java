package com.ellanor.uichat.Item;

/**
 * Saved audio position of a course group (store key "datapos").
 */
public class PosItem {

	String gid="";
	int cpos=0;

	public String getGid() {
		return gid == null ? "" : gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public int getCpos() {
		return cpos;
	}

	public void setCpos(int cpos) {
		this.cpos = cpos;
	}
}
