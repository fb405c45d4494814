// Stand-in for TUIKit's index-list bean (indexlib): an item with the index tag (a letter) it is listed under.
package com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.bean;

import java.io.Serializable;

public abstract class BaseIndexBean implements Serializable {
    private String baseIndexTag;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public BaseIndexBean setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
        return this;
    }

    /** The text the tag is taken from. */
    public abstract String getTarget();

    /** Whether a header strip with the tag goes above the first item of its tag. */
    public boolean isShowSuspension() {
        return true;
    }
}
