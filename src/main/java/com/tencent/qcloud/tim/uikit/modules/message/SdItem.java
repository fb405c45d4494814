/*
 * Plain holder for five strings: RoomID, Nickname, Avatar, WWId and Content, each starting empty.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

public class SdItem {
    String RoomID="";
    String Nickname="";
    String Avatar="";
    String WWId="";
    String Content="";
    public String getRoomID() {
        // Each getter returns an empty string in place of null, so a null passed to a setter never
        // reaches readers.
        return RoomID==null?"":RoomID;
    }

    public void setRoomID(String roomID) {
        RoomID = roomID;
    }

    public String getNickname() {
        return Nickname==null?"":Nickname;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public String getAvatar() {
        return Avatar==null?"":Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getWWId() {
        return WWId==null?"":WWId;
    }

    public void setWWId(String WWId) {
        this.WWId = WWId;
    }

    public String getContent() {
        return Content==null?"":Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}
