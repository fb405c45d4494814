/*
 * Flat record of a posted item held as strings and ints, with toSfItem turning it into an SfItem.
 * toSfItem copies the text, media, count and publisher fields across and turns each is* string
 * into a boolean. It also derives the item type from the media fields: a video wins, otherwise a
 * comma in the image list gives type 3 and anything else gives type 2. Setters can run in any
 * order, since only toSfItem reads the fields together.
 */
package com.ellanor.uichat.Para;

import com.ellanor.uichat.Item.SfItem;
import com.ellanor.uichat.Util.DensityUtil;

/**
 * Counts start at 0 and the is* flags at "0". categoryLevel, courseLevel and commentNumber are not
 * copied by toSfItem.
 */
public class DSfItem {
    String id = "";
    String title = "";
    String userNick = "";
    String userAvatar = "";
    String textContent = "";
    String imageContents = "";
    String videoContents = "";
    String sendSource = "";
    /**
     * Counts are copied as is into SfItem; nothing here keeps them non-negative.
     */
    int collectNumber = 0;
    int downLoadNumber = 0;
    int shareNumber = 0;
    int praiseNumber = 0;
    int categoryLevel = 0;
    int courseLevel = 0;
    int commentNumber = 0;
    /**
     * toSfItem treats any value other than exactly "0" as true, so "1" and "" both become true. A
     * null set here makes toSfItem throw NullPointerException, because equals is called on the
     * field itself; the same holds for the other three is* flags.
     */
    String isCollect = "0";//0未访问,1访问过
    String isDownLoad = "0";
    String isShare = "0";
    String isPraise = "0";
    /**
     * Public, unlike the other fields, so it can be read or written directly as well as through
     * getCateid and setCateid.
     */
    public String cateid = "";//栏目id
    String publishTime = "";
    String publisherWWID = "";//发布者的wwid
    String sign = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getImageContents() {
        return imageContents;
    }

    public void setImageContents(String imageContents) {
        this.imageContents = imageContents;
    }

    public String getVideoContents() {
        return videoContents;
    }

    public void setVideoContents(String videoContents) {
        this.videoContents = videoContents;
    }

    public String getSendSource() {
        return sendSource;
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

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getIsDownLoad() {
        return isDownLoad;
    }

    public void setIsDownLoad(String isDownLoad) {
        this.isDownLoad = isDownLoad;
    }

    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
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

    public int getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }

    public String getCateid() {
        return cateid;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getPublisherWWID() {
        return publisherWWID;
    }

    public void setPublisherWWID(String publisherWWID) {
        this.publisherWWID = publisherWWID;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public DSfItem() {
    }

    /**
     * Builds a new SfItem on each call and changes nothing in this object, so two calls yield two
     * separate items with the same values.
     */
    public SfItem toSfItem() {
        SfItem item = new SfItem();
        // Concatenating "" turns a null id into the string "null" instead of passing null on.
        item.setId(id + "");
        item.setTitle(title);
        item.setUserNick(userNick);
        item.setUserAvatar(userAvatar);
        item.setTextContent(textContent);
        item.setImageContents(imageContents);
        item.setVideoContents(videoContents);
        item.setSendSource(sendSource);
        item.setCollectNumber(collectNumber);
        item.setDownLoadNumber(downLoadNumber);
        item.setShareNumber(shareNumber);
        item.setPraiseNumber(praiseNumber);
        item.setCateid(cateid);
        item.setPublishTime(publishTime);
        item.setPublisherWWID(publisherWWID);
        item.setSign(sign);

        // For example, isCollect "1" gives setCollect(true) and "0" gives setCollect(false).
        if (isCollect.equals("0")) {
            item.setCollect(false);
        } else {
            item.setCollect(true);
        }

        if (isDownLoad.equals("0")) {
            item.setDownLoad(false);
        } else {
            item.setDownLoad(true);
        }

        if (isShare.equals("0")) {
            item.setShare(false);
        } else {
            item.setShare(true);
        }

        if (isPraise.equals("0")) {
            item.setPraise(false);
        } else {
            item.setPraise(true);
        }

        //1:视频;2:单图片;3:多图片
        if (item.getImageContents().contains(",")) {
            // The test reads the image list back from the new item, so it checks the copied
            // imageContents: "a.jpg,b.jpg" gives type 3, while "a.jpg" or "" gives type 2.
            item.setType(3);
        } else {
            item.setType(2);
        }

        // Checked last so that it overrides the image type: an item with both images and a video
        // ends as type 1. Whether the video string counts as present is decided by
        // DensityUtil.istrue.
        if (DensityUtil.istrue(item.getVideoContents())) {
            item.setType(1);
        }
        return item;
    }
}
