package com.ellanor.uichat.Item;

/**
 * EventBus event for the category pages: cid names the category, action says what to do
 * ("fresh", "sfresum", "seach", "clsfresh") and txt carries the search text.
 */
public class Ftem {

	String cid="";
	String action="";
	String txt="";

	public String getCid() {
		return cid == null ? "" : cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getAction() {
		return action == null ? "" : action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getTxt() {
		return txt == null ? "" : txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}
}
