package com.ellanor.uichat.Item;

/**
 * One line of the live room's comment list.
 */
public class LvItem {

	String txt="";

	public String getTxt() {
		return txt == null ? "" : txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}
}
