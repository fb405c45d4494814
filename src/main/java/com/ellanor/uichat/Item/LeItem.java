package com.ellanor.uichat.Item;

/**
 * A level or course type label; id is the value sent to the server.
 */
public class LeItem {

	Integer id=0;
	String grade="";
	boolean ischose=false;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public boolean isIschose() {
		return ischose;
	}

	public void setIschose(boolean ischose) {
		this.ischose = ischose;
	}
}
