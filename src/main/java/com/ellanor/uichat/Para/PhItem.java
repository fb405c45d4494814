/*
 * Holds the six string fields of a post-publish request; each field starts as "" and each setter
 * stores its argument unchanged, so any field never set stays an empty string.
 */
package com.ellanor.uichat.Para;

/**
 * Request body of cpsh (publish a community post): images as a comma list, or a video.
 */
public class PhItem {

    String categoryID = "";
    String textContent = "";
    String imageContents = "";
    String videoContent = "";
    String nickname = "";
    String avatar = "";

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setImageContents(String imageContents) {
        this.imageContents = imageContents;
    }

    public void setVideoContent(String videoContent) {
        this.videoContent = videoContent;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
