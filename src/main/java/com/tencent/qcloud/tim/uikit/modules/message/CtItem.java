/*
 * Plain holder for six strings: Complainant, content, imageContents, videoContent, Tag and Type,
 * each starting empty.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

public class CtItem {


    String Complainant="";
    String content="";
    String imageContents="";
    String videoContent="";
    String Tag="";
    String Type="";

    public String getComplainant() {
        return Complainant;
    }

    public void setComplainant(String complainant) {
        Complainant = complainant;
    }

    /**
     * The getters for content, imageContents, videoContent and Tag return an empty string in place
     * of null. getComplainant and getType return the field as stored, which can be null after a
     * null setter call.
     */
    public String getContent() {
        return content==null?"":content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageContents() {
        return imageContents==null?"":imageContents;
    }

    public void setImageContents(String imageContents) {
        this.imageContents = imageContents;
    }

    public String getVideoContent() {
        return videoContent==null?"":videoContent;
    }

    public void setVideoContent(String videoContent) {
        this.videoContent = videoContent;
    }

    public String getTag() {
        return Tag==null?"":Tag;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
