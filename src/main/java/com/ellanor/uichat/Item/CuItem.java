package com.ellanor.uichat.Item;

/**
 * A comment on a community post, one element of the acqt reply.
 * createTimeTimeSpan is the creation time in epoch milliseconds.
 */
public class CuItem {

	String id="";
	String nick="";
	String content="";
	String img="";
	boolean isPraise=false;
	int praiseNumber=0;
	long createTimeTimeSpan=0;

	public String getId() {
		return id == null ? "" : id;
	}

	public String getNick() {
		return nick == null ? "" : nick;
	}

	public String getContent() {
		return content == null ? "" : content;
	}

	public String getImg() {
		return img == null ? "" : img;
	}

	public boolean isPraise() {
		return isPraise;
	}

	public void setPraise(boolean isPraise) {
		this.isPraise = isPraise;
	}

	public int getPraiseNumber() {
		return praiseNumber;
	}

	public void setPraiseNumber(int praiseNumber) {
		this.praiseNumber = praiseNumber;
	}

	public long getCreateTimeTimeSpan() {
		return createTimeTimeSpan;
	}
}
