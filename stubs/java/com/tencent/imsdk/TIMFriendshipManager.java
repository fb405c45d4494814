// Stand-in for the Tencent IM SDK and its cloud service (see IMCloud); not the vendor's code.
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendGroup;
import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Profiles, friends, friend groups and the blacklist of the login user (old API). */
public class TIMFriendshipManager {
    public static final int TIM_FRIEND_DEL_SINGLE = 1, TIM_FRIEND_DEL_BOTH = 2;
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() { return INSTANCE; }

    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> cb) {
        IMCloud.run(cb, () -> new TIMUserProfile(IMCloud.self()));
    }

    /** Keys Tag_Profile_IM_Nick, Tag_Profile_IM_Image, Tag_Profile_IM_SelfSignature, Tag_Profile_IM_AllowType. */
    public void modifySelfProfile(HashMap<String, Object> values, TIMCallBack cb) {
        IMCloud.run(cb, () -> { IMCloud.setProfile(values); return null; });
    }

    /** Profiles of the users that exist, in the order asked. */
    public void getUsersProfile(List<String> ids, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> cb) {
        // forceUpdate is never read: the profiles always come straight from the in-memory users,
        // where the SDK, when forceUpdate is false, may answer from its local cache.
        IMCloud.run(cb, () -> {
            IMCloud.me();
            List<TIMUserProfile> r = new ArrayList<>();
            for (String id : ids) if (IMCloud.users.containsKey(id)) r.add(new TIMUserProfile(IMCloud.users.get(id)));
            return r;
        });
    }

    public void addFriend(TIMFriendRequest req, TIMValueCallBack<TIMFriendResult> cb) {
        // Only the identifier, wording and source of the request are read. Any remark, friend
        // group or add type set on the request is ignored: the call always passes no remark and no
        // group, with add type 2 (both ways), where the SDK applies the values the request sets.
        IMCloud.run(cb, () -> new TIMFriendResult(req.getIdentifier(), IMCloud.addFriend(req.getIdentifier(),
                req.getAddWording(), null, null, 2, req.getAddSource())));
    }

    /** delType 1 removes the friend from my list, 2 from both lists. */
    public void deleteFriends(List<String> ids, int delType, TIMValueCallBack<List<TIMFriendResult>> cb) {
        IMCloud.run(cb, () -> {
            IMCloud.me();
            List<TIMFriendResult> r = new ArrayList<>();
            for (String id : ids) r.add(new TIMFriendResult(id, IMCloud.deleteFriend(id, delType == TIM_FRIEND_DEL_BOTH)));
            return r;
        });
    }

    /** Key Tag_SNS_IM_Remark sets the remark. */
    public void modifyFriend(String id, HashMap<String, Object> values, TIMCallBack cb) {
        IMCloud.run(cb, () -> {
            for (Map.Entry<String, Object> e : values.entrySet()) {
                if (!"Tag_SNS_IM_Remark".equals(e.getKey())) throw new IMCloud.Err(IMCloud.ERR_INVALID_PARAM, "unknown tag: " + e.getKey());
                IMCloud.setRemark(id, String.valueOf(e.getValue()));
            }
            return null;
        });
    }

    public void getBlackList(TIMValueCallBack<List<TIMFriend>> cb) {
        IMCloud.run(cb, () -> {
            List<TIMFriend> r = new ArrayList<>();
            for (String id : IMCloud.self().black) r.add(new TIMFriend(id));
            return r;
        });
    }

    public void addBlackList(List<String> ids, TIMValueCallBack<List<TIMFriendResult>> cb) {
        IMCloud.run(cb, () -> {
            IMCloud.me();
            List<TIMFriendResult> r = new ArrayList<>();
            for (String id : ids) r.add(new TIMFriendResult(id, IMCloud.addBlack(id)));
            return r;
        });
    }

    public void deleteBlackList(List<String> ids, TIMValueCallBack<List<TIMFriendResult>> cb) {
        IMCloud.run(cb, () -> {
            IMCloud.me();
            List<TIMFriendResult> r = new ArrayList<>();
            for (String id : ids) r.add(new TIMFriendResult(id, IMCloud.deleteBlack(id)));
            return r;
        });
    }

    /** All friend groups when names is null, else those of the names that exist. */
    public void getFriendGroups(List<String> names, TIMValueCallBack<List<TIMFriendGroup>> cb) {
        IMCloud.run(cb, () -> {
            Map<String, Set<String>> all = IMCloud.self().friendGroups;
            List<TIMFriendGroup> r = new ArrayList<>();
            for (String n : names == null ? all.keySet() : names)
                if (all.containsKey(n)) r.add(new TIMFriendGroup(n, all.get(n)));
            return r;
        });
    }

    /** Creates the groups and puts the given friends (may be null) in them; one result per friend. */
    public void createFriendGroup(List<String> names, List<String> ids, TIMValueCallBack<List<TIMFriendResult>> cb) {
        IMCloud.run(cb, () -> {
            Map<String, Set<String>> all = IMCloud.self().friendGroups;
            for (String n : names) {
                if (n == null || n.isEmpty()) throw new IMCloud.Err(IMCloud.ERR_INVALID_PARAM, "friend group name is empty");
                if (all.containsKey(n)) throw new IMCloud.Err(IMCloud.FRIEND_GROUP_EXIST, "friend group exists: " + n);
            }
            for (String n : names) all.put(n, new LinkedHashSet<>());
            List<TIMFriendResult> r = new ArrayList<>();
            if (ids != null && !ids.isEmpty()) for (String n : names) r.addAll(addTo(n, ids));
            return r;
        });
    }

    public void renameFriendGroup(String oldName, String newName, TIMCallBack cb) {
        IMCloud.run(cb, () -> {
            Map<String, Set<String>> all = IMCloud.self().friendGroups;
            Set<String> s = IMCloud.friendGroup(oldName);
            if (newName == null || newName.isEmpty()) throw new IMCloud.Err(IMCloud.ERR_INVALID_PARAM, "friend group name is empty");
            if (all.containsKey(newName)) throw new IMCloud.Err(IMCloud.FRIEND_GROUP_EXIST, "friend group exists: " + newName);
            Map<String, Set<String>> copy = new LinkedHashMap<>(all);
            all.clear();
            for (Map.Entry<String, Set<String>> e : copy.entrySet()) all.put(e.getKey().equals(oldName) ? newName : e.getKey(), e.getValue());
            return s;
        });
    }

    public void deleteFriendGroup(List<String> names, TIMCallBack cb) {
        IMCloud.run(cb, () -> {
            for (String n : names) IMCloud.friendGroup(n);
            for (String n : names) IMCloud.self().friendGroups.remove(n);
            return null;
        });
    }

    public void addFriendsToFriendGroup(String name, List<String> ids, TIMValueCallBack<List<TIMFriendResult>> cb) {
        IMCloud.run(cb, () -> addTo(name, ids));
    }

    public void deleteFriendsFromFriendGroup(String name, List<String> ids, TIMValueCallBack<List<TIMFriendResult>> cb) {
        IMCloud.run(cb, () -> {
            Set<String> s = IMCloud.friendGroup(name);
            List<TIMFriendResult> r = new ArrayList<>();
            for (String id : ids) r.add(new TIMFriendResult(id, s.remove(id) ? 0 : IMCloud.NOT_FRIEND));
            return r;
        });
    }

    private static List<TIMFriendResult> addTo(String name, List<String> ids) {
        Set<String> s = IMCloud.friendGroup(name);
        if (ids.isEmpty()) throw new IMCloud.Err(IMCloud.ERR_INVALID_PARAM, "userIDList is empty");
        List<TIMFriendResult> r = new ArrayList<>();
        for (String id : ids) {
            boolean friend = IMCloud.self().friends.containsKey(id);
            if (friend) s.add(id);
            r.add(new TIMFriendResult(id, friend ? 0 : IMCloud.NOT_FRIEND));
        }
        return r;
    }
}
