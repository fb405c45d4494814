package com.tencent.qcloud.tim.uikit.modules.message;

/**
 * Request body of agbr (may this group receive a forward).
 */
public class PrItem {

    String groupId = "";

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
