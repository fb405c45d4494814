package com.ellanor.uichat.Item;

/**
 * A community category chip; ischose marks the selected one.
 */
public class TaItem {

	String id="";
	String name="";
	boolean ischose=false;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name == null ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isIschose() {
		return ischose;
	}

	public void setIschose(boolean ischose) {
		this.ischose = ischose;
	}
}
