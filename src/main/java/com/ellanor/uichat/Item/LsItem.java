/*
 * Holds one course's fields. The String getters return "" in place of null, while the boolean, int
 * and Integer fields are returned as stored. The class is Serializable, together with the FcItem
 * elements of its courseware list, so the whole course can be passed in an Intent extra.
 */
package com.ellanor.uichat.Item;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A course, one element of the course lists. Carried to DvActivity as the extra "lstem".
 * courseTag "2" is a recorded course; status "0", "1" or "2" picks the state icon in "my courses".
 */
public class LsItem implements Serializable {

	String id="";
	String name="";
	String teacher="";
	String startTime="";
	String createTime="";
	String courseImg="";
	String courseShowImg="";
	String desc="";
	String status="";
	/**
	 * Callers compare this string with "2" to tell a recorded course apart.
	 */
	String courseTag="";
	boolean isHot=false;
	boolean needPassword=false;
	boolean isCollect=false;
	/**
	 * Being boxed, this field can hold null, unlike the int fields. getStudyNum passes it on
	 * without the null guard that the strings get.
	 */
	Integer studyNum=0;
	String userNick="";
	String userAvatar="";
	int categoryLevel=0;
	int courseLevel=0;
	/**
	 * Every element must be Serializable for the course to serialize, and FcItem is. The default
	 * is an empty list, not null.
	 */
	ArrayList<FcItem> groupCourseWareLists=new ArrayList<>();

	public String getId() {
		return id == null ? "" : id;
	}

	public String getName() {
		return name == null ? "" : name;
	}

	public String getTeacher() {
		return teacher == null ? "" : teacher;
	}

	public String getStartTime() {
		return startTime == null ? "" : startTime;
	}

	public String getCreateTime() {
		return createTime == null ? "" : createTime;
	}

	public String getCourseImg() {
		return courseImg == null ? "" : courseImg;
	}

	public String getCourseShowImg() {
		return courseShowImg == null ? "" : courseShowImg;
	}

	public String getDesc() {
		return desc == null ? "" : desc;
	}

	public String getStatus() {
		return status == null ? "" : status;
	}

	public String getCourseTag() {
		return courseTag == null ? "" : courseTag;
	}

	public boolean isHot() {
		return isHot;
	}

	public boolean isNeedPassword() {
		return needPassword;
	}

	public boolean isCollect() {
		return isCollect;
	}

	public Integer getStudyNum() {
		return studyNum;
	}

	public String getUserNick() {
		return userNick == null ? "" : userNick;
	}

	public String getUserAvatar() {
		return userAvatar == null ? "" : userAvatar;
	}

	public int getCategoryLevel() {
		return categoryLevel;
	}

	public int getCourseLevel() {
		return courseLevel;
	}

	/**
	 * Returns the field itself, so a caller that changes the list changes this course too.
	 */
	public ArrayList<FcItem> getGroupCourseWareLists() {
		return groupCourseWareLists;
	}
}
