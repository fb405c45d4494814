// Stand-in for TUIKit's GroupMemberInfo: a group member (account, names, face, role, silence end).
package com.tencent.qcloud.tim.uikit.modules.group.member;

import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;

import java.io.Serializable;

public class GroupMemberInfo implements Serializable {
    private String account, iconUrl = "", nickname = "", nameCard = "";
    private int memberType;
    private long silenceSeconds, joinTime;

    public GroupMemberInfo() {
    }

    public GroupMemberInfo(V2TIMGroupMemberFullInfo info) {
        account = info.getUserID();
        iconUrl = info.getFaceUrl();
        nickname = info.getNickName();
        nameCard = info.getNameCard();
        memberType = info.getRole();
        silenceSeconds = info.getMuteUntil();
        joinTime = info.getJoinTime();
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getNickname() {
        return nickname;
    }

    /** The member's card in this group ("" when none). */
    public String getNameCard() {
        return nameCard;
    }

    public void setNameCard(String nameCard) {
        this.nameCard = nameCard;
    }

    /** 400 owner, 300 admin, 200 member. */
    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    /** When the member's silence ends, epoch seconds (0: not silenced). */
    public long getSilenceSeconds() {
        return silenceSeconds;
    }

    public void setSilenceSeconds(long silenceSeconds) {
        this.silenceSeconds = silenceSeconds;
    }

    public long getJoinTime() {
        return joinTime;
    }

    /** Name card, else nickname, else account. */
    public String getDisplayName() {
        if (nameCard != null && !nameCard.isEmpty()) return nameCard;
        if (nickname != null && !nickname.isEmpty()) return nickname;
        return account;
    }
}
