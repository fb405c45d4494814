// Stand-in for the Tencent IM SDK and its cloud service (see IMCloud); not the vendor's code.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.IMCloud;

/** A group member with role (400 owner, 300 admin, 200 member), mute end and join time. */
public class V2TIMGroupMemberFullInfo extends V2TIMGroupMemberInfo {
    public static final int V2TIM_GROUP_MEMBER_FILTER_ALL = 0;
    public static final int V2TIM_GROUP_MEMBER_ROLE_MEMBER = 200, V2TIM_GROUP_MEMBER_ROLE_ADMIN = 300,
            V2TIM_GROUP_MEMBER_ROLE_OWNER = 400;
    int role;
    long muteUntil, joinTime;

    /** For V2TIMGroupManager.setGroupMemberInfo: set the user id and the name card. */
    public V2TIMGroupMemberFullInfo() {}

    V2TIMGroupMemberFullInfo(IMCloud.Member m) {
        super(m);
        role = m.role; muteUntil = m.muteUntil; joinTime = m.joinTime;
    }

    public int getRole() { return role; }

    /** Epoch seconds when the mute ends (0 = not muted). */
    public long getMuteUntil() { return muteUntil; }

    public long getJoinTime() { return joinTime; }
}
