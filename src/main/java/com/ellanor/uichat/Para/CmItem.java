package com.ellanor.uichat.Para;

/**
 * Request body of adcomen (comment on a course).
 */
public class CmItem {

    String courseId = "";
    String content = "";

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
