package com.ellanor.uichat.Para;

/**
 * Request body of gqlt: the course ids, comma separated.
 */
public class HsItem {

    String courseId = "";

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
