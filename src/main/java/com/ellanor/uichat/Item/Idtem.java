package com.ellanor.uichat.Item;

/**
 * One post of an acg page: its id, counters and publisher fields, without the content.
 */
public class Idtem {

	String id="";
	int collectNumber=0;
	int downLoadNumber=0;
	int shareNumber=0;
	int praiseNumber=0;
	int categoryLevel=0;
	int courseLevel=0;
	int commentNumber=0;
	String sign="";
	String userNick="";
	String userAvatar="";

	public String getId() {
		return id == null ? "" : id;
	}

	public String getSign() {
		return sign == null ? "" : sign;
	}

	public String getUserNick() {
		return userNick == null ? "" : userNick;
	}

	public String getUserAvatar() {
		return userAvatar == null ? "" : userAvatar;
	}

	/**
	 * The counters in the order SfManager.updata takes them.
	 */
	public Integer[] getnum() {
		return new Integer[]{collectNumber, downLoadNumber, shareNumber, praiseNumber,
				categoryLevel, courseLevel, commentNumber};
	}
}
