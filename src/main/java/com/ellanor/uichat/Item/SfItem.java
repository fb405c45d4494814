/*
 * Holds one record made of text fields, five counters, four on/off flags and a few settings. The
 * string getters map null to an empty string. The get…str methods turn a counter into display text
 * by one shared rule: blank at zero, DensityUtil.getnum above 10000, plain digits otherwise.
 * toDSfItem copies the record into a DSfItem, recoding the four flags as "1"/"0" strings. Counters
 * and flags are set only by callers; nothing here keeps a flag and its counter in step.
 */
package com.ellanor.uichat.Item;

import com.ellanor.uichat.Para.DSfItem;
import com.ellanor.uichat.Util.DensityUtil;

public class SfItem {

	
	/**
	 * Starts as "0", unlike the other strings, which start empty; toDSfItem copies this raw field,
	 * so a null stored through setId reaches the DSfItem as null even though getId would return an
	 * empty string.
	 */
	String id="0";
	String title="";
	String userNick="";
	String userAvatar="";
	String textContent="";
	String imageContents="";
	String videoContents="";
	String sendSource="";
	int collectNumber=0;
	int downLoadNumber=0;
	int shareNumber=0;
	int praiseNumber=0;
    int categoryLevel =0;
	int courseLevel=0;
	int commentNumber=0;
	boolean isCollect=false;
	boolean isDownLoad=false;
	boolean isShare=false;
	boolean isPraise=false;
	/**
	 * Defaults to 1; toDSfItem leaves it out, as it also leaves out categoryLevel, courseLevel,
	 * commentNumber and iselpse.
	 */
	int Type=1;
	boolean iselpse=true;
	/**
	 * Public, unlike the other fields, so code outside the package can write it directly;
	 * getCateid still turns a stored null into an empty string.
	 */
	public String cateid="";
	String publishTime="";
	String publisherWWID="";
	String sign="";
	
	public String getId() {
		return id == null ? "" : id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title == null ? "" : title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUserNick() {
		return userNick == null ? "" : userNick;
	}
	public void setUserNick(String userNick) {
		this.userNick = userNick;
	}
	public String getUserAvatar() {
		return userAvatar == null ? "" : userAvatar;
	}
	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}
	public String getTextContent() {
		return textContent == null ? "" : textContent;
	}
	public void setTextContent(String textContent) {
		this.textContent = textContent;
	}
	public String getImageContents() {
		return imageContents == null ? "" : imageContents;
	}
	public void setImageContents(String imageContents) {
		this.imageContents = imageContents;
	}
	public String getVideoContents() {
		return videoContents == null ? "" : videoContents;
	}
	public void setVideoContents(String videoContents) {
		this.videoContents = videoContents;
	}
	public String getSendSource() {
		return sendSource == null ? "" : sendSource;
	}
	public void setSendSource(String sendSource) {
		this.sendSource = sendSource;
	}
	public int getCollectNumber() {
		return collectNumber;
	}
	public void setCollectNumber(int collectNumber) {
		this.collectNumber = collectNumber;
	}
	public int getDownLoadNumber() {
		return downLoadNumber;
	}
	public void setDownLoadNumber(int downLoadNumber) {
		this.downLoadNumber = downLoadNumber;
	}
	public int getShareNumber() {
		return shareNumber;
	}
	public void setShareNumber(int shareNumber) {
		this.shareNumber = shareNumber;
	}
	public int getPraiseNumber() {
		return praiseNumber;
	}
	public void setPraiseNumber(int praiseNumber) {
		this.praiseNumber = praiseNumber;
	}
	
	/**
	 * Lowercase get/set pair for commentNumber; getptstr formats the same counter for display.
	 */
	public int getcommentNumber() {
		return commentNumber;
	}
	public void setcommentNumber(int Number) {
		this.commentNumber = Number;
	}
	public boolean isCollect() {
		return isCollect;
	}
	public void setCollect(boolean isCollect) {
		this.isCollect = isCollect;
	}
	public boolean isDownLoad() {
		return isDownLoad;
	}
	public void setDownLoad(boolean isDownLoad) {
		this.isDownLoad = isDownLoad;
	}
	public boolean isShare() {
		return isShare;
	}
	public void setShare(boolean isShare) {
		this.isShare = isShare;
	}
	public boolean isPraise() {
		return isPraise;
	}
	public void setPraise(boolean isPraise) {
		this.isPraise = isPraise;
	}
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	public boolean isIselpse() {
		return iselpse;
	}
	public void setIselpse(boolean iselpse) {
		this.iselpse = iselpse;
	}
	
	/**
	 * Formats collectNumber for display. Zero gives an empty string, so a label can stay blank;
	 * values above 10000 go through DensityUtil.getnum; anything else, negatives included, prints
	 * as decimal digits. For example 10000 gives "10000" because the test is strictly greater,
	 * while 10001 is handed to getnum.
	 */
	public String getcstr(){
		if(this.collectNumber==0){
			return "";
		}
		if(this.collectNumber>10000){
			return DensityUtil.getnum(this.collectNumber);
		}
		return this.collectNumber+"";
	}
	/**
	 * Same rule as getcstr, applied to downLoadNumber.
	 */
	public String getdnstr(){
		if(this.downLoadNumber==0){
			return "";
		}
		if(this.downLoadNumber>10000){
			return DensityUtil.getnum(this.downLoadNumber);
		}
		return this.downLoadNumber+"";
	}
	/**
	 * Same rule as getcstr, applied to shareNumber.
	 */
	public String getshstr(){
		if(this.shareNumber==0){
			return "";
		}
		if(this.shareNumber>10000){
			return DensityUtil.getnum(this.shareNumber);
		}
		return this.shareNumber+"";
	}
	/**
	 * Same rule as getcstr, applied to praiseNumber.
	 */
	public String getprstr(){
		if(this.praiseNumber==0){
			return "";
		}
		if(this.praiseNumber>10000){
			return DensityUtil.getnum(this.praiseNumber);
		}
		return this.praiseNumber+"";
	}
	/**
	 * Same rule as getcstr, applied to commentNumber, so a record with 0 comments shows an empty
	 * string rather than "0".
	 */
	public String getptstr(){
		if(this.commentNumber==0){
			return "";
		}
		if(this.commentNumber>10000){
			return DensityUtil.getnum(this.commentNumber);
		}
		return this.commentNumber+"";
	}
	public int getCategoryLevel() {
		return categoryLevel;
	}
	public void setCategoryLevel(int categoryLevel) {
		this.categoryLevel = categoryLevel;
	}
	public int getCourseLevel() {
		return courseLevel;
	}
	public void setCourseLevel(int courseLevel) {
		this.courseLevel = courseLevel;
	}
	public String getCateid() {
		return cateid == null ? "" : cateid;
	}
	public void setCateid(String cateid) {
		this.cateid = cateid;
	}
	public String getPublishTime() {
		return publishTime == null ? "" : publishTime;
	}
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
	public String getPublisherWWID() {
		return publisherWWID == null ? "" : publisherWWID;
	}
	public void setPublisherWWID(String publisherWWID) {
		this.publisherWWID = publisherWWID;
	}
	
	public String getSign() {
		return sign == null ? "" : sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	/**
	 * Builds a new DSfItem from the raw fields rather than the getters, so null strings pass
	 * through unchanged. The four counters carry over as ints, and commentNumber, categoryLevel,
	 * courseLevel, Type and iselpse are not set on it.
	 */
	public DSfItem toDSfItem(){
		DSfItem item=new DSfItem();
		
		item.setId(this.id);
		item.setTitle(this.title);
		item.setUserNick(this.userNick);
		item.setUserAvatar(this.userAvatar);
		item.setTextContent(this.textContent);
		item.setImageContents(this.imageContents);
		item.setVideoContents(this.videoContents);
		item.setSendSource(this.sendSource);
		item.setCollectNumber(this.collectNumber);
		item.setDownLoadNumber(this.downLoadNumber);
		item.setShareNumber(this.shareNumber);
		item.setPraiseNumber(this.praiseNumber);
		item.setCateid(this.cateid);
		item.setPublishTime(this.publishTime);
		item.setPublisherWWID(this.publisherWWID);
		item.setSign(this.sign);
		
		// DSfItem takes each flag as a string: true becomes "1" and false becomes "0". The same
		// mapping repeats for the next three flags.
		if(this.isCollect){
			item.setIsCollect("1");
		}else{
			item.setIsCollect("0");
		}
		if(this.isDownLoad){
			item.setIsDownLoad("1");
		}else{
			item.setIsDownLoad("0");
		}
		if(this.isShare){
			item.setIsShare("1");
		}else{
			item.setIsShare("0");
		}
		if(this.isPraise){
			item.setIsPraise("1");
		}else{
			item.setIsPraise("0");
		}
		return item;
	}
	
	
	
}
