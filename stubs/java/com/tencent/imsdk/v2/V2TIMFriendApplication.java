// Stand-in for the Tencent IM SDK and its cloud service (see IMCloud); not the vendor's code.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.IMCloud;

/** A friend request that reached the login user. */
public class V2TIMFriendApplication {
    public static final int V2TIM_FRIEND_APPLICATION_COME_IN = 1;
    public static final int V2TIM_FRIEND_ACCEPT_AGREE = 0, V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD = 1;
    private final String userID, nickname, faceUrl, addWording, addSource;
    private final long addTime;

    V2TIMFriendApplication(IMCloud.Request q) {
        IMCloud.User u = IMCloud.users.get(q.from);
        userID = q.from; nickname = u == null ? "" : u.nick; faceUrl = u == null ? "" : u.face;
        addWording = q.wording == null ? "" : q.wording; addSource = q.source == null ? "" : q.source; addTime = q.time;
    }

    public String getUserID() { return userID; }

    public String getNickname() { return nickname; }

    public String getFaceUrl() { return faceUrl; }

    public String getAddWording() { return addWording; }

    public String getAddSource() { return addSource; }

    /** Seconds since the epoch. */
    public long getAddTime() { return addTime; }

    public int getType() { return V2TIM_FRIEND_APPLICATION_COME_IN; }
}
