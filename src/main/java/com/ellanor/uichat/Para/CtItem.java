/*
 * Serializable record for a course entry, holding ID, name, teacher, start and end times, an
 * access member level, a password, a type, an image and a needs-password flag. Every field is a
 * plain get/set pair with no null mapping, so the strings start empty but can be set to null.
 */
package com.ellanor.uichat.Para;

import java.io.Serializable;

public class CtItem implements Serializable {
    String ID = "";
    String Name = "";
    String Teacher = "";
    /**
     * Start and end times are kept as unparsed strings; no format, and no order between them, is
     * checked here.
     */
    String StartTime = "";
    String EndTime = "";
    /**
     * Kept as a string, so any comparison of levels is left to the caller.
     */
    String AccessMemberLevel = "";
    String CoursePwd = "";//公开课没这个属性,直接跳转,禁言全部
    //无密码,直接进
    //禁言全部
    String type = "";
    String CourseImg = "";
    /**
     * Stored apart from CoursePwd; nothing in this class ties this flag to whether CoursePwd is
     * empty.
     */
    boolean NeedPassword = false;//是否需要密码

    public CtItem() {
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTeacher() {
        return Teacher;
    }

    public void setTeacher(String teacher) {
        Teacher = teacher;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getAccessMemberLevel() {
        return AccessMemberLevel;
    }

    public void setAccessMemberLevel(String accessMemberLevel) {
        AccessMemberLevel = accessMemberLevel;
    }

    public String getCoursePwd() {
        return CoursePwd;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCoursePwd(String coursePwd) {
        CoursePwd = coursePwd;
    }

    public String getCourseImg() {
        return CourseImg;
    }

    public void setCourseImg(String courseImg) {
        CourseImg = courseImg;
    }

    public boolean isNeedPassword() {
        return NeedPassword;
    }

    public void setNeedPassword(boolean needPassword) {
        NeedPassword = needPassword;
    }
}
