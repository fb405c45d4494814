package com.ellanor.uichat.Item;

/**
 * A date wheel entry. type "0" is a year, "1" a month, "2" a day.
 */
public class DaItem {

	String type="";
	int data=0;

	public String getType() {
		return type == null ? "" : type;
	}

	public int getData() {
		return data;
	}
}
