package com.ellanor.uichat.Item;

/**
 * A comment on a course, one element of the agqlist reply.
 */
public class PrItem {

	String nick="";
	String content="";
	String createTime="";
	String img="";

	public String getNick() {
		return nick == null ? "" : nick;
	}

	public String getContent() {
		return content == null ? "" : content;
	}

	public String getCreateTime() {
		return createTime == null ? "" : createTime;
	}

	public String getImg() {
		return img == null ? "" : img;
	}
}
