package com.ellanor.uichat.Item;

/**
 * A community category, from agq's communityCategoryList or the stored "artle".
 */
public class TeItem {

	String id="";
	String name="";

	public String getId() {
		return id == null ? "" : id;
	}

	public String getName() {
		return name == null ? "" : name;
	}
}
