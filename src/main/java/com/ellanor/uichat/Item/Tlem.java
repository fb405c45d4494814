/*
 * Pairs a cateid with a title, each read back as empty when null; it is Serializable, so instances
 * can pass through Java object serialization.
 */
package com.ellanor.uichat.Item;

import java.io.Serializable;

public class Tlem implements Serializable{

	String cateid="";
	String title="";
	public String getCateid() {
		return cateid == null ? "" : cateid;
	}
	public void setCateid(String cateid) {
		this.cateid = cateid;
	}
	public String getTitle() {
		return title == null ? "" : title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
