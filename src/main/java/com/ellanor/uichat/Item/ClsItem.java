/*
 * Each getter returns an empty string in place of a null field, so callers never receive null for
 * any of the four values.
 */
package com.ellanor.uichat.Item;

/**
 * Course sub-category, one element of the agq2 reply.
 */
public class ClsItem {

	String id="";
	String name="";
	String desc="";
	String groupChatTypeImg="";

	public String getId() {
		return id == null ? "" : id;
	}

	public String getName() {
		return name == null ? "" : name;
	}

	public String getDesc() {
		return desc == null ? "" : desc;
	}

	public String getGroupChatTypeImg() {
		return groupChatTypeImg == null ? "" : groupChatTypeImg;
	}
}
