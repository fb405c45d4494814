// Stand-in for the Tencent IM SDK and its cloud service (see IMCloud); not the vendor's code.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.IMCloud;

import java.util.ArrayList;
import java.util.List;

/** Friends, friend requests and the blacklist of the login user. */
public class V2TIMFriendshipManager {
    static final V2TIMFriendshipManager INSTANCE = new V2TIMFriendshipManager();

    V2TIMFriendshipManager() {}

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> cb) {
        IMCloud.run(cb, () -> {
            IMCloud.User me = IMCloud.self();
            List<V2TIMFriendInfo> r = new ArrayList<>();
            for (String id : me.friends.keySet()) r.add(new V2TIMFriendInfo(me, id));
            return r;
        });
    }

    /** One result per id; result code 70107 for a user that does not exist. */
    public void getFriendsInfo(List<String> ids, V2TIMValueCallback<List<V2TIMFriendInfoResult>> cb) {
        IMCloud.run(cb, () -> {
            IMCloud.User me = IMCloud.self();
            List<V2TIMFriendInfoResult> r = new ArrayList<>();
            for (String id : ids) {
                int code = IMCloud.users.containsKey(id) ? 0 : IMCloud.ERR_USER_NOT_FOUND;
                r.add(new V2TIMFriendInfoResult(code, IMCloud.resultInfo(code), IMCloud.relation(id), new V2TIMFriendInfo(me, id)));
            }
            return r;
        });
    }

    /**
     * Result code 0 when added at once (target allows anyone), 30539 when the target must approve,
     * 30516 target refuses all, 30515 target in my blacklist, 30525 I am in the target's blacklist,
     * 30001 (info Err_SNS_FriendAdd_Friend_Exist) already a friend. onError 70107 for an unknown user.
     */
    public void addFriend(V2TIMFriendAddApplication app, V2TIMValueCallback<V2TIMFriendOperationResult> cb) {
        IMCloud.run(cb, () -> new V2TIMFriendOperationResult(app.userID, IMCloud.addFriend(app.userID, app.addWording,
                app.friendRemark, app.friendGroup, app.addType, app.addSource)));
    }

    /** The friend requests sent to the login user, oldest first. */
    public void getFriendApplicationList(V2TIMValueCallback<V2TIMFriendApplicationResult> cb) {
        IMCloud.run(cb, () -> {
            List<V2TIMFriendApplication> r = new ArrayList<>();
            for (IMCloud.Request q : IMCloud.self().requests.values()) r.add(new V2TIMFriendApplication(q));
            return new V2TIMFriendApplicationResult(r);
        });
    }

    /** responseType V2TIM_FRIEND_ACCEPT_AGREE (the sender gets me) or ..._AGREE_AND_ADD (both ways). */
    public void acceptFriendApplication(V2TIMFriendApplication app, int responseType, V2TIMValueCallback<V2TIMFriendOperationResult> cb) {
        IMCloud.run(cb, () -> {
            IMCloud.acceptFriend(app.getUserID(), responseType == V2TIMFriendApplication.V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD);
            return new V2TIMFriendOperationResult(app.getUserID(), 0);
        });
    }

    public void refuseFriendApplication(V2TIMFriendApplication app, V2TIMValueCallback<V2TIMFriendOperationResult> cb) {
        IMCloud.run(cb, () -> { IMCloud.refuseFriend(app.getUserID()); return new V2TIMFriendOperationResult(app.getUserID(), 0); });
    }

    public void getBlackList(V2TIMValueCallback<List<V2TIMFriendInfo>> cb) {
        IMCloud.run(cb, () -> {
            IMCloud.User me = IMCloud.self();
            List<V2TIMFriendInfo> r = new ArrayList<>();
            for (String id : me.black) r.add(new V2TIMFriendInfo(me, id));
            return r;
        });
    }

    public void deleteFromBlackList(List<String> ids, V2TIMValueCallback<List<V2TIMFriendOperationResult>> cb) {
        IMCloud.run(cb, () -> {
            IMCloud.me();
            List<V2TIMFriendOperationResult> r = new ArrayList<>();
            for (String id : ids) r.add(new V2TIMFriendOperationResult(id, IMCloud.deleteBlack(id)));
            return r;
        });
    }
}
