package com.ellanor.uichat.Item;

/**
 * One entry of a course room's message feed (TUri.amq). Ids ascend, so the newest
 * entry's id tells where the next poll starts.
 */
public class CmsItem {

	int id=0;
	String nick="";
	String content="";

	public int getId() {
		return id;
	}

	public String getNick() {
		return nick == null ? "" : nick;
	}

	public String getContent() {
		return content == null ? "" : content;
	}
}
