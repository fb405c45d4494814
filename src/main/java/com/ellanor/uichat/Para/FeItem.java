/*
 * Three separate string fields for text, images and video, all empty by default. Nothing ties them
 * together, so any mix of them may be set or left empty.
 */
package com.ellanor.uichat.Para;

public class FeItem {
    String content = "";
    String imageContents = "";
    String videoContent = "";

    public FeItem() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageContents() {
        return imageContents;
    }

    public void setImageContents(String imageContents) {
        this.imageContents = imageContents;
    }

    public String getVideoContent() {
        return videoContent;
    }

    public void setVideoContent(String videoContent) {
        this.videoContent = videoContent;
    }
}
