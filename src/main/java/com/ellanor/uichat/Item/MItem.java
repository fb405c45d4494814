package com.ellanor.uichat.Item;

/**
 * An entry of the Me tab's course grid: its icon (a drawable id, which also tells
 * the entries apart) and its title.
 */
public class MItem {

	int mgid=0;
	String tle="";

	public int getMgid() {
		return mgid;
	}

	public void setMgid(int mgid) {
		this.mgid = mgid;
	}

	public String getTle() {
		return tle == null ? "" : tle;
	}

	public void setTle(String tle) {
		this.tle = tle;
	}
}
