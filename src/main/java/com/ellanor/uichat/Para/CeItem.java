package com.ellanor.uichat.Para;

/**
 * Request body of gcourse (one course's details).
 */
public class CeItem {

    String courseId = "";

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
