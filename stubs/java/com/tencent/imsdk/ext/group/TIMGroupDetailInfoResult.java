// Stand-in for the Tencent IM SDK and its cloud service (see IMCloud); not the vendor's code.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.IMCloud;

/** One group's details, or (with a non-zero result code) why there are none. */
public class TIMGroupDetailInfoResult {
    private final int resultCode;
    private final String groupId;
    private String groupName = "", groupOwner = "", faceUrl = "";
    private boolean silenceAll;

    public TIMGroupDetailInfoResult(String groupId, IMCloud.Group g, int code) {
        this.groupId = groupId; resultCode = code;
        if (g == null) return;
        groupName = g.name; groupOwner = g.owner; faceUrl = g.face; silenceAll = g.allMuted;
    }

    /** 0, or 10010 (dismissed) / 10015 (no such group). */
    public int getResultCode() { return resultCode; }

    public String getGroupId() { return groupId; }

    public String getGroupName() { return groupName; }

    public String getGroupOwner() { return groupOwner; }

    public String getFaceUrl() { return faceUrl; }

    public boolean isSilenceAll() { return silenceAll; }
}
