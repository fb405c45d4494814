// Stand-in for the Tencent IM SDK and its cloud service (see IMCloud); not the vendor's code.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.IMCloud;

/** A snapshot of a joined group's id and name. */
public class TIMGroupBaseInfo {
    private final String groupId, groupName;

    public TIMGroupBaseInfo(IMCloud.Group g) { groupId = g.id; groupName = g.name; }

    public String getGroupId() { return groupId; }

    public String getGroupName() { return groupName; }
}
