package com.ellanor.uichat.Item;

import com.ellanor.uichat.Util.DensityUtil;

/**
 * One of the user's own published materials, an element of the cgmy reply.
 * status "0" is pending review, "1" published, "2" rejected (checkResultDesc says why).
 * Type (1 video, 2 one image, 3 several) and iselpse are set by the screen, not the server.
 */
public class MrItem {

	String id="";
	String userNick="";
	String userAvatar="";
	String textContent="";
	String imageContents="";
	String videoContents="";
	int collectNumber=0;
	int downLoadNumber=0;
	int shareNumber=0;
	int praiseNumber=0;
	int categoryLevel=0;
	int courseLevel=0;
	boolean isCollect=false;
	boolean isPraise=false;
	String publishTime="";
	String status="";
	String checkResultDesc="";
	int Type=1;
	boolean iselpse=true;

	public String getId() {
		return id == null ? "" : id;
	}

	public String getUserNick() {
		return userNick == null ? "" : userNick;
	}

	public String getUserAvatar() {
		return userAvatar == null ? "" : userAvatar;
	}

	public String getTextContent() {
		return textContent == null ? "" : textContent;
	}

	public String getImageContents() {
		return imageContents == null ? "" : imageContents;
	}

	public String getVideoContents() {
		return videoContents == null ? "" : videoContents;
	}

	public int getCategoryLevel() {
		return categoryLevel;
	}

	public int getCourseLevel() {
		return courseLevel;
	}

	public boolean isCollect() {
		return isCollect;
	}

	public boolean isPraise() {
		return isPraise;
	}

	public String getPublishTime() {
		return publishTime == null ? "" : publishTime;
	}

	public String getStatus() {
		return status == null ? "" : status;
	}

	public String getCheckResultDesc() {
		return checkResultDesc == null ? "" : checkResultDesc;
	}

	public int getType() {
		return Type;
	}

	public void setType(int Type) {
		this.Type = Type;
	}

	public boolean isIselpse() {
		return iselpse;
	}

	public void setIselpse(boolean iselpse) {
		this.iselpse = iselpse;
	}

	/**
	 * Display texts of the counters, as in SfItem: 0 gives "", above 10000 DensityUtil.getnum.
	 */
	public String getcstr(){
		return numstr(collectNumber);
	}
	public String getdnstr(){
		return numstr(downLoadNumber);
	}
	public String getshstr(){
		return numstr(shareNumber);
	}
	public String getprstr(){
		return numstr(praiseNumber);
	}
	private static String numstr(int n){
		if(n==0){
			return "";
		}
		if(n>10000){
			return DensityUtil.getnum(n);
		}
		return n+"";
	}
}
