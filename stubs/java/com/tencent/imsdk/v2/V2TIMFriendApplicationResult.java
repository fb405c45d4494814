// Stand-in for the Tencent IM SDK and its cloud service (see IMCloud); not the vendor's code.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMFriendApplicationResult {
    private final List<V2TIMFriendApplication> list;

    V2TIMFriendApplicationResult(List<V2TIMFriendApplication> list) { this.list = list; }

    public int getUnreadCount() { return list.size(); }

    public List<V2TIMFriendApplication> getFriendApplicationList() { return list; }
}
