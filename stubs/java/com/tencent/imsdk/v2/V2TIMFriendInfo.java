// Stand-in for the Tencent IM SDK and its cloud service (see IMCloud); not the vendor's code.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.IMCloud;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A user as seen from the login user's friend list: remark, friend groups and profile. */
public class V2TIMFriendInfo {
    /** Relation: in both friend lists (same value as V2TIMFriendInfoResult's both-way relation, 3). */
    public static final int V2TIM_FRIEND_RELATION_TYPE_IN_BOTH_FRIEND_LIST = 3;
    private final String userID, friendRemark;
    private final List<String> friendGroups = new ArrayList<>();
    private final V2TIMUserFullInfo userProfile;

    V2TIMFriendInfo(IMCloud.User owner, String id) {
        userID = id;
        String r = owner.friends.get(id);
        friendRemark = r == null ? "" : r;
        for (Map.Entry<String, Set<String>> e : owner.friendGroups.entrySet()) if (e.getValue().contains(id)) friendGroups.add(e.getKey());
        IMCloud.User u = IMCloud.users.get(id);
        userProfile = u != null ? new V2TIMUserFullInfo(u) : new V2TIMUserFullInfo();
        if (u == null) userProfile.userID = id;
    }

    public String getUserID() { return userID; }

    public String getFriendRemark() { return friendRemark; }

    public List<String> getFriendGroups() { return friendGroups; }

    public V2TIMUserFullInfo getUserProfile() { return userProfile; }
}
