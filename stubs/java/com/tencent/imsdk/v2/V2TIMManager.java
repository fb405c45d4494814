// Stand-in for the Tencent IM SDK and its cloud service (see IMCloud); not the vendor's code.
package com.tencent.imsdk.v2;

import android.content.Context;

import com.tencent.imsdk.IMCloud;

import java.util.ArrayList;
import java.util.List;

/** The V2 entry point: session, profiles, groups, text messages and the other managers. */
public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();

    public static V2TIMManager getInstance() { return INSTANCE; }

    public static V2TIMFriendshipManager getFriendshipManager() { return V2TIMFriendshipManager.INSTANCE; }

    public static V2TIMGroupManager getGroupManager() { return V2TIMGroupManager.INSTANCE; }

    public static V2TIMMessageManager getMessageManager() { return V2TIMMessageManager.INSTANCE; }

    public static V2TIMConversationManager getConversationManager() { return V2TIMConversationManager.INSTANCE; }

    /** Keeps the listener for the session events; any app id is accepted. */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        synchronized (IMCloud.class) { IMCloud.sdkListener = listener; }
        return true;
    }

    /** Any non-empty userSig is accepted (70003 otherwise); a new user id is registered. */
    public void login(String userID, String userSig, V2TIMCallback cb) {
        IMCloud.run(cb, () -> { IMCloud.login(userID, userSig); return null; });
    }

    public void logout(V2TIMCallback cb) {
        IMCloud.run(cb, () -> { IMCloud.logout(); return null; });
    }

    /** The login user, or null when logged out. */
    public String getLoginUser() { return IMCloud.current(); }

    /** Profiles of the users that exist, in the order asked. */
    public void getUsersInfo(List<String> ids, V2TIMValueCallback<List<V2TIMUserFullInfo>> cb) {
        IMCloud.run(cb, () -> {
            IMCloud.me();
            List<V2TIMUserFullInfo> r = new ArrayList<>();
            for (String id : ids) if (IMCloud.users.containsKey(id)) r.add(new V2TIMUserFullInfo(IMCloud.users.get(id)));
            return r;
        });
    }

    /** Sets the login user's fields that were set in info (nickname, face, signature, allow type). */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback cb) {
        IMCloud.run(cb, () -> {
            IMCloud.User u = IMCloud.self();
            if (info.nickName != null) u.nick = info.nickName;
            if (info.faceUrl != null) u.face = info.faceUrl;
            if (info.selfSignature != null) u.sign = info.selfSignature;
            if (info.allowType != null)
                u.allow = info.allowType == 0 ? IMCloud.ALLOW_ANY : info.allowType == 2 ? IMCloud.DENY_ANY : IMCloud.NEED_CONFIRM;
            return null;
        });
    }

    /** Joins, or (group needing approval) leaves a join request. 10013 when already a member. */
    public void joinGroup(String groupID, String message, V2TIMCallback cb) {
        IMCloud.run(cb, () -> { IMCloud.joinGroup(groupID, message); return null; });
    }

    /** 10009 for the owner of a group other than Work (dismiss it instead). */
    public void quitGroup(String groupID, V2TIMCallback cb) {
        IMCloud.run(cb, () -> { IMCloud.quitGroup(groupID); return null; });
    }

    /** Owner only (10007). */
    public void dismissGroup(String groupID, V2TIMCallback cb) {
        IMCloud.run(cb, () -> { IMCloud.dismissGroup(groupID); return null; });
    }

    public String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> cb) {
        V2TIMMessage m = getMessageManager().createTextMessage(text);
        IMCloud.run(cb, () -> V2TIMMessageManager.send(m, userID, null, false));
        return m.msgID;
    }
}
