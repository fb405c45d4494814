// Stand-in for the Tencent IM SDK and its cloud service: the one in-memory IM "cloud" of this process.
// It keeps users and profiles, friends, friend groups, friend requests, blacklists, groups with members
// and roles, conversations and messages. The TIM* and V2TIM* classes are thin fronts over it: each call
// runs here at once, and its callback is posted to the main looper, as the SDK does. Like the
// service's callbacks to an app's backend, it tells the server (the uichat.server setting) of each
// group it creates, renames or dismisses; the backend imports its accounts and groups (importGroup).
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public final class IMCloud {
    // Error codes, as the service gives them.
    public static final int ERR_NOT_LOGGED_IN = 6014, ERR_INVALID_PARAM = 6017, ERR_NO_PERMISSION = 10007,
            ERR_OWNER_CANNOT_QUIT = 10009, ERR_GROUP_DISMISSED = 10010, ERR_ALREADY_MEMBER = 10013,
            ERR_GROUP_INVALID_ID = 10015, ERR_MUTED = 10017, ERR_GROUP_ID_USED = 10021,
            ERR_IN_PEER_BLACKLIST = 20007, ERR_SIG_INVALID = 70003, ERR_USER_NOT_FOUND = 70107;
    // Friend operation result codes.
    public static final int FRIEND_EXIST = 30001, FRIEND_IN_SELF_BLACKLIST = 30515, FRIEND_DENY_ANY = 30516,
            FRIEND_IN_PEER_BLACKLIST = 30525, FRIEND_NEED_CONFIRM = 30539, NOT_FRIEND = 31704,
            FRIEND_GROUP_EXIST = 32216, FRIEND_GROUP_NOT_FOUND = 32218;
    public static final String ALLOW_ANY = "AllowType_Type_AllowAny", NEED_CONFIRM = "AllowType_Type_NeedConfirm",
            DENY_ANY = "AllowType_Type_DenyAny";
    public static final int ROLE_MEMBER = 200, ROLE_ADMIN = 300, ROLE_OWNER = 400;
    public static final int ADD_FORBID = 0, ADD_AUTH = 1, ADD_ANY = 2;

    public static final class User {
        public final String id;
        public String nick = "", face = "", sign = "", allow = NEED_CONFIRM;
        public boolean push = true;
        public final Map<String, String> friends = new LinkedHashMap<>();           // friend id -> remark
        public final Map<String, Set<String>> friendGroups = new LinkedHashMap<>(); // name -> friend ids
        public final Set<String> black = new LinkedHashSet<>();
        public final Map<String, Request> requests = new LinkedHashMap<>();         // incoming, by sender
        public final Map<String, Conv> convs = new LinkedHashMap<>();               // by conversation id
        User(String id) { this.id = id; }
    }

    public static final class Request {
        public String from, wording, remark, group, source;
        public int addType;
        public long time;
    }

    public static final class Group {
        public final String id, type;
        public String name, notice = "", face = "", owner;
        public boolean allMuted;
        public int addOpt;
        public long created = now();
        public final Map<String, Member> members = new LinkedHashMap<>();
        public final Map<String, String> joinRequests = new LinkedHashMap<>();       // user -> message
        Group(String id, String type) { this.id = id; this.type = type; }
    }

    public static final class Member {
        public final String id;
        public int role = ROLE_MEMBER, recvOpt;
        public String nameCard = "";
        public long muteUntil, joinTime = now();
        Member(String id) { this.id = id; }
    }

    public static final class Conv {
        public final String id, target;
        public final int type;
        public int unread;
        public boolean pinned;
        public V2TIMMessage last;
        public long time = now();
        Conv(int type, String target) { this.type = type; this.target = target; this.id = convId(type, target); }
    }

    public static final Map<String, User> users = new LinkedHashMap<>();
    public static final Map<String, Group> groups = new LinkedHashMap<>();
    public static final Set<String> dismissed = new HashSet<>();
    public static final List<V2TIMMessage> messages = new ArrayList<>();
    public static final List<V2TIMAdvancedMsgListener> msgListeners = new ArrayList<>();
    public static V2TIMConversationListener convListener;
    public static V2TIMSDKListener sdkListener;
    private static String login, acting;
    private static int seq;
    // Backend callbacks {path, JSON body}, sent once the call that made them leaves the lock.
    private static final List<String[]> outbox = new ArrayList<>();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private IMCloud() {}

    /** Clears everything: users, groups, messages, login state and listeners. */
    public static synchronized void reset() {
        users.clear(); groups.clear(); dismissed.clear(); messages.clear(); msgListeners.clear(); outbox.clear();
        convListener = null; sdkListener = null; login = null; acting = null; seq = 0;
    }

    /** Registers a user (as the service's account import does); sets the nickname when given. */
    public static synchronized User ensureUser(String id, String nick) {
        User u = users.get(id);
        if (u == null) users.put(id, u = new User(id));
        if (nick != null && !nick.isEmpty()) u.nick = nick;
        return u;
    }

    /** Runs r logged in as userId (registered if new), then restores the login user. */
    public static void as(String userId, Runnable r) {
        String prev;
        synchronized (IMCloud.class) { ensureUser(userId, null); prev = acting; acting = userId; }
        try { r.run(); } finally { synchronized (IMCloud.class) { acting = prev; } tellBackend(); }
    }

    /** The user of the login session of this process (not the one of as()), or null. */
    public static synchronized String loginUser() { return login; }

    /** The user the current call acts for, or null when logged out. */
    public static synchronized String current() { return acting != null ? acting : login; }

    /** This account logged in elsewhere: the session ends and the SDK listener hears onKickedOffline. */
    public static void kickOffline() {
        synchronized (IMCloud.class) { login = null; }
        V2TIMSDKListener l = sdkListener;
        if (l != null) post(l::onKickedOffline);
    }

    /** The session's userSig expired: the session ends and the SDK listener hears onUserSigExpired. */
    public static void expireUserSig() {
        synchronized (IMCloud.class) { login = null; }
        V2TIMSDKListener l = sdkListener;
        if (l != null) post(l::onUserSigExpired);
    }

    public static void login(String id, String sig) {
        if (id == null || id.isEmpty()) throw new Err(ERR_INVALID_PARAM, "userID is empty");
        if (sig == null || sig.isEmpty()) throw new Err(ERR_SIG_INVALID, "userSig is invalid");
        ensureUser(id, null);
        if (acting != null) acting = id; else login = id;
    }

    public static void logout() { if (acting != null) acting = null; else login = null; }

    // ---- calls and callbacks

    public interface Op<T> { T run(); }

    public static final class Err extends RuntimeException {
        public final int code;
        public Err(int code, String desc) { super(desc); this.code = code; }
    }

    public static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    static <T> void call(Op<T> op, Consumer<T> ok, BiConsumer<Integer, String> err) {
        T v;
        try {
            synchronized (IMCloud.class) { v = op.run(); }
        } catch (Err e) {
            if (err != null) post(() -> err.accept(e.code, e.getMessage()));
            return;
        } finally {
            tellBackend();
        }
        if (ok != null) post(() -> ok.accept(v));
    }

    /** Queues a callback to the backend: POST path with these fields as JSON, sent after the current call. */
    static void tell(String path, Map<String, String> fields) { outbox.add(new String[]{path, new Gson().toJson(fields)}); }

    private static void tellBackend() {
        List<String[]> out;
        synchronized (IMCloud.class) { out = new ArrayList<>(outbox); outbox.clear(); }
        for (String[] t : out) {
            okhttp3.Request post = new okhttp3.Request.Builder()
                    .url(System.getProperty("uichat.server", "http://127.0.0.1:8080") + t[0])
                    .post(RequestBody.create(MediaType.parse("application/json"), t[1])).build();
            try {
                CLIENT.newCall(post).execute().close();
            } catch (IOException e) {
                System.out.println("IM callback " + t[0] + " failed: " + e);
            }
        }
    }

    public static <T> void run(TIMValueCallBack<T> cb, Op<T> op) {
        call(op, cb == null ? null : cb::onSuccess, cb == null ? null : cb::onError);
    }

    public static void run(TIMCallBack cb, Op<?> op) {
        call(op, cb == null ? null : v -> cb.onSuccess(), cb == null ? null : cb::onError);
    }

    public static <T> void run(V2TIMValueCallback<T> cb, Op<T> op) {
        call(op, cb == null ? null : cb::onSuccess, cb == null ? null : cb::onError);
    }

    public static void run(V2TIMCallback cb, Op<?> op) {
        call(op, cb == null ? null : v -> cb.onSuccess(), cb == null ? null : cb::onError);
    }

    // ---- look-ups

    public static long now() { return System.currentTimeMillis() / 1000; }

    public static String me() {
        String u = current();
        if (u == null) throw new Err(ERR_NOT_LOGGED_IN, "not logged in");
        return u;
    }

    public static User self() { return users.get(me()); }

    public static User need(String id) {
        User u = id == null ? null : users.get(id);
        if (u == null) throw new Err(ERR_USER_NOT_FOUND, "user not found: " + id);
        return u;
    }

    public static Group needGroup(String gid) {
        Group g = gid == null ? null : groups.get(gid);
        if (g == null) throw dismissed.contains(gid) ? new Err(ERR_GROUP_DISMISSED, "group dismissed: " + gid)
                : new Err(ERR_GROUP_INVALID_ID, "invalid group id: " + gid);
        return g;
    }

    public static Member member(Group g, String uid) {
        Member m = g.members.get(uid);
        if (m == null) throw new Err(ERR_NO_PERMISSION, "not a group member: " + uid);
        return m;
    }

    /** Remark if set, else nickname, else id, as user u sees the other user. */
    public static String showName(User u, String other) {
        String r = u == null ? null : u.friends.get(other);
        if (r != null && !r.isEmpty()) return r;
        User o = users.get(other);
        return o != null && !o.nick.isEmpty() ? o.nick : other;
    }

    /** 0 none, 1 only in my list, 2 only in theirs, 3 both. */
    public static int relation(String other) {
        User a = self(), b = users.get(other);
        return (a.friends.containsKey(other) ? 1 : 0) | (b != null && b.friends.containsKey(a.id) ? 2 : 0);
    }

    // ---- friends

    public static String resultInfo(int code) {
        switch (code) {
            case 0: return "OK";
            case FRIEND_EXIST: return "Err_SNS_FriendAdd_Friend_Exist";
            case FRIEND_IN_SELF_BLACKLIST: return "Err_SNS_FriendAdd_Peer_In_Self_Blacklist";
            case FRIEND_DENY_ANY: return "Err_SNS_FriendAdd_Peer_Deny_Any";
            case FRIEND_IN_PEER_BLACKLIST: return "Err_SNS_FriendAdd_Self_In_Peer_Blacklist";
            case FRIEND_NEED_CONFIRM: return "Err_SNS_FriendAdd_Need_Confirm";
            case NOT_FRIEND: return "Err_SNS_Not_Friend";
            case ERR_USER_NOT_FOUND: return "Err_User_Not_Found";
            default: return "Err_" + code;
        }
    }

    /** addType 1 = one way (the target lands in my list), 2 = both ways. Returns a result code. */
    public static int addFriend(String to, String wording, String remark, String group, int addType, String source) {
        User a = self();
        if (a.id.equals(to)) throw new Err(ERR_INVALID_PARAM, "cannot add yourself");
        User b = need(to);
        if (a.friends.containsKey(to)) return FRIEND_EXIST;
        if (a.black.contains(to)) return FRIEND_IN_SELF_BLACKLIST;
        if (b.black.contains(a.id)) return FRIEND_IN_PEER_BLACKLIST;
        if (DENY_ANY.equals(b.allow)) return FRIEND_DENY_ANY;
        if (NEED_CONFIRM.equals(b.allow)) {
            Request q = new Request();
            q.from = a.id; q.wording = wording; q.remark = remark; q.group = group; q.source = source;
            q.addType = addType; q.time = now();
            b.requests.remove(a.id);
            b.requests.put(a.id, q);
            return FRIEND_NEED_CONFIRM;
        }
        befriend(a, to, remark, group);
        if (addType == 2) befriend(b, a.id, null, null);
        return 0;
    }

    static void befriend(User u, String id, String remark, String group) {
        if (!u.friends.containsKey(id) || (remark != null && !remark.isEmpty()))
            u.friends.put(id, remark == null ? "" : remark);
        if (group != null && !group.isEmpty()) u.friendGroups.computeIfAbsent(group, k -> new LinkedHashSet<>()).add(id);
    }

    static void unfriend(User u, String id) {
        if (u == null) return;
        u.friends.remove(id);
        for (Set<String> s : u.friendGroups.values()) s.remove(id);
    }

    /** Answers the request from user "from" to the login user; bothWays also adds "from" to my list. */
    public static void acceptFriend(String from, boolean bothWays) {
        User b = self();
        Request q = b.requests.remove(from);
        if (q == null) throw new Err(ERR_INVALID_PARAM, "no friend request from " + from);
        User a = need(from);
        befriend(a, b.id, q.remark, q.group);
        if (bothWays) befriend(b, from, null, null);
    }

    public static void refuseFriend(String from) {
        if (self().requests.remove(from) == null) throw new Err(ERR_INVALID_PARAM, "no friend request from " + from);
    }

    public static int deleteFriend(String id, boolean bothWays) {
        User a = self();
        if (!a.friends.containsKey(id)) return NOT_FRIEND;
        unfriend(a, id);
        if (bothWays) unfriend(users.get(id), a.id);
        return 0;
    }

    /** Blocking also ends the friendship both ways. */
    public static int addBlack(String id) {
        User a = self(), b = users.get(id);
        if (b == null) return ERR_USER_NOT_FOUND;
        a.black.add(id);
        unfriend(a, id);
        unfriend(b, a.id);
        return 0;
    }

    public static int deleteBlack(String id) { self().black.remove(id); return 0; }

    public static void setRemark(String id, String remark) {
        User a = self();
        if (!a.friends.containsKey(id)) throw new Err(NOT_FRIEND, "not a friend: " + id);
        a.friends.put(id, remark == null ? "" : remark);
    }

    public static Set<String> friendGroup(String name) {
        Set<String> s = self().friendGroups.get(name);
        if (s == null) throw new Err(FRIEND_GROUP_NOT_FOUND, "friend group not found: " + name);
        return s;
    }

    /** Profile tags of the old API: Tag_Profile_IM_Nick, _Image, _SelfSignature, _AllowType. */
    public static void setProfile(Map<String, Object> values) {
        User u = self();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            String v = String.valueOf(e.getValue());
            switch (e.getKey()) {
                case "Tag_Profile_IM_Nick": u.nick = v; break;
                case "Tag_Profile_IM_Image": u.face = v; break;
                case "Tag_Profile_IM_SelfSignature": u.sign = v; break;
                case "Tag_Profile_IM_AllowType":
                    if (!v.equals(ALLOW_ANY) && !v.equals(NEED_CONFIRM) && !v.equals(DENY_ANY))
                        throw new Err(ERR_INVALID_PARAM, "invalid allow type: " + v);
                    u.allow = v;
                    break;
                default: throw new Err(ERR_INVALID_PARAM, "unknown profile tag: " + e.getKey());
            }
        }
    }

    // ---- groups

    /** Creates a group owned by the login user ("Private" means Work). members: user id -> role (self skipped). */
    public static Group createGroup(String type, String gid, String name, Integer addOpt, Map<String, Integer> members) {
        String me = me();
        if ("Private".equals(type)) type = "Work";
        if (!"Work".equals(type) && !"Public".equals(type) && !"Meeting".equals(type) && !"AVChatRoom".equals(type)
                && !"ChatRoom".equals(type)) throw new Err(ERR_INVALID_PARAM, "invalid group type: " + type);
        if (name == null || name.isEmpty()) throw new Err(ERR_INVALID_PARAM, "group name is empty");
        if (gid != null && !gid.isEmpty()) {
            if (groups.containsKey(gid) || dismissed.contains(gid)) throw new Err(ERR_GROUP_ID_USED, "group id in use: " + gid);
        } else {
            do gid = "@TGS#" + (++seq); while (groups.containsKey(gid));
        }
        for (String id : members.keySet()) need(id);
        Group g = new Group(gid, type);
        g.name = name;
        g.owner = me;
        g.addOpt = addOpt != null ? addOpt : "Work".equals(type) ? ADD_FORBID : "Public".equals(type) ? ADD_AUTH : ADD_ANY;
        groups.put(gid, g);
        join(g, me).role = ROLE_OWNER;
        for (Map.Entry<String, Integer> e : members.entrySet()) {
            if (e.getKey().equals(me)) continue;
            Member m = join(g, e.getKey());
            if (e.getValue() != null && e.getValue() == ROLE_ADMIN) m.role = ROLE_ADMIN;
        }
        tell("/api/im/groups", Map.of("groupId", gid, "name", name, "owner", me));
        return g;
    }

    /** The backend's group import: owner and members as given, and no conversation (no tip message). */
    public static synchronized void importGroup(String type, String gid, String name, String owner, Collection<String> members) {
        Group g = new Group(gid, type);
        g.name = name;
        g.owner = owner;
        g.addOpt = ADD_ANY; // as the app makes its own groups (join type 2)
        groups.put(gid, g);
        List<String> ids = new ArrayList<>(members);
        ids.add(0, owner);
        for (String id : ids) g.members.putIfAbsent(id, new Member(ensureUser(id, null).id));
        g.members.get(owner).role = ROLE_OWNER;
    }

    static Member join(Group g, String uid) {
        Member m = new Member(uid);
        g.members.put(uid, m);
        g.joinRequests.remove(uid);
        touch(users.get(uid), V2TIMConversation.V2TIM_GROUP, g.id, null, false);
        return m;
    }

    static void leave(Group g, String uid) {
        g.members.remove(uid);
        User u = users.get(uid);
        if (u != null) u.convs.remove(convId(V2TIMConversation.V2TIM_GROUP, g.id));
    }

    /** Joins at once when the group lets anyone in; asks the admins when it needs approval. */
    public static void joinGroup(String gid, String msg) {
        String me = me();
        Group g = needGroup(gid);
        if (g.members.containsKey(me)) throw new Err(ERR_ALREADY_MEMBER, "already a group member");
        if ("Work".equals(g.type) || g.addOpt == ADD_FORBID) throw new Err(ERR_NO_PERMISSION, "the group takes no join requests");
        if (g.addOpt == ADD_AUTH) g.joinRequests.put(me, msg == null ? "" : msg);
        else join(g, me);
    }

    public static void quitGroup(String gid) {
        String me = me();
        Group g = needGroup(gid);
        member(g, me);
        if (me.equals(g.owner)) {
            if (!"Work".equals(g.type)) throw new Err(ERR_OWNER_CANNOT_QUIT, "the owner cannot quit; dismiss the group");
            leave(g, me);
            if (g.members.isEmpty()) { groups.remove(gid); dismissed.add(gid); tell("/api/im/groups/remove", Map.of("groupId", gid)); return; }
            Member next = g.members.values().iterator().next();
            next.role = ROLE_OWNER;
            g.owner = next.id;
            return;
        }
        leave(g, me);
    }

    public static void dismissGroup(String gid) {
        Group g = needGroup(gid);
        if (!me().equals(g.owner)) throw new Err(ERR_NO_PERMISSION, "only the owner can dismiss the group");
        for (String uid : new ArrayList<>(g.members.keySet())) leave(g, uid);
        groups.remove(gid);
        dismissed.add(gid);
        tell("/api/im/groups/remove", Map.of("groupId", gid));
    }

    /** Result per user: 1 added, 0 failed (already a member), 2 invalid (no such user). */
    public static Map<String, Integer> invite(String gid, List<String> ids) {
        Group g = needGroup(gid);
        Member op = member(g, me());
        if (!"Work".equals(g.type) && op.role < ROLE_ADMIN) throw new Err(ERR_NO_PERMISSION, "only admins can invite");
        Map<String, Integer> r = new LinkedHashMap<>();
        for (String id : ids) {
            if (!users.containsKey(id)) r.put(id, 2);
            else if (g.members.containsKey(id)) r.put(id, 0);
            else { join(g, id); r.put(id, 1); }
        }
        return r;
    }

    /** Result per user: 1 removed, 0 failed (not a member). */
    public static Map<String, Integer> kick(String gid, List<String> ids) {
        Group g = needGroup(gid);
        Member op = member(g, me());
        if (op.role < ROLE_ADMIN) throw new Err(ERR_NO_PERMISSION, "only admins can remove members");
        for (String id : ids) {
            Member m = g.members.get(id);
            if (m != null && m.role >= op.role) throw new Err(ERR_NO_PERMISSION, "no permission to remove " + id);
        }
        Map<String, Integer> r = new LinkedHashMap<>();
        for (String id : ids) {
            r.put(id, g.members.containsKey(id) ? 1 : 0);
            leave(g, id);
        }
        return r;
    }

    /** Only the owner sets roles, and only to admin (300) or member (200). */
    public static void setRole(String gid, String uid, int role) {
        Group g = needGroup(gid);
        Member op = member(g, me());
        if (op.role != ROLE_OWNER) throw new Err(ERR_NO_PERMISSION, "only the owner can set roles");
        if (role != ROLE_ADMIN && role != ROLE_MEMBER) throw new Err(ERR_INVALID_PARAM, "invalid role: " + role);
        Member m = member(g, uid);
        if (m.role == ROLE_OWNER) throw new Err(ERR_NO_PERMISSION, "the owner's role cannot change");
        m.role = role;
    }

    /** Mutes a member for the given seconds (0 lifts it); the operator must outrank the member. */
    public static void mute(String gid, String uid, long seconds) {
        Group g = needGroup(gid);
        Member op = member(g, me()), m = member(g, uid);
        if (op.role < ROLE_ADMIN || m.role >= op.role) throw new Err(ERR_NO_PERMISSION, "no permission to mute " + uid);
        m.muteUntil = seconds > 0 ? now() + seconds : 0;
    }

    /** Changes the given fields (null = unchanged). Admins only, save name/notice/face in Work groups. */
    public static void setGroupInfo(String gid, String name, String notice, String face, Integer addOpt, Boolean allMuted) {
        Group g = needGroup(gid);
        Member op = member(g, me());
        boolean admin = op.role >= ROLE_ADMIN;
        if (!admin && (addOpt != null || allMuted != null || !"Work".equals(g.type)))
            throw new Err(ERR_NO_PERMISSION, "no permission to modify the group");
        if (name != null) {
            if (name.isEmpty()) throw new Err(ERR_INVALID_PARAM, "group name is empty");
            g.name = name;
            tell("/api/im/groups", Map.of("groupId", gid, "name", name, "owner", g.owner));
        }
        if (notice != null) g.notice = notice;
        if (face != null) g.face = face;
        if (addOpt != null) g.addOpt = addOpt;
        if (allMuted != null) g.allMuted = allMuted;
    }

    public static void setNameCard(String gid, String uid, String card) {
        Group g = needGroup(gid);
        Member op = member(g, me()), m = member(g, uid);
        if (op != m && m.role >= op.role) throw new Err(ERR_NO_PERMISSION, "no permission to set the name card");
        m.nameCard = card == null ? "" : card;
    }

    /** 0 receive and notify, 1 do not receive, 2 receive without notification; own setting only. */
    public static void setRecvOpt(String gid, String uid, int opt) {
        Group g = needGroup(gid);
        if (!me().equals(uid)) throw new Err(ERR_NO_PERMISSION, "only the member sets its receive option");
        member(g, uid).recvOpt = opt;
    }

    public static List<Group> joinedGroups() {
        String me = me();
        List<Group> r = new ArrayList<>();
        for (Group g : groups.values()) if (g.members.containsKey(me)) r.add(g);
        return r;
    }

    // ---- conversations and delivery

    public static String convId(int type, String target) {
        return (type == V2TIMConversation.V2TIM_GROUP ? "group_" : "c2c_") + target;
    }

    /** Creates or updates user u's conversation; m (if any) becomes its last message. */
    public static Conv touch(User u, int type, String target, V2TIMMessage m, boolean unread) {
        if (u == null) return null;
        String id = convId(type, target);
        Conv c = u.convs.get(id);
        boolean created = c == null;
        if (created) u.convs.put(id, c = new Conv(type, target));
        if (m != null) { c.last = m; c.time = now(); }
        if (unread) c.unread++;
        changed(u, c, created);
        return c;
    }

    /** Tells the conversation listener of this process about a change to the login user's list. */
    public static void changed(User u, Conv c, boolean created) {
        V2TIMConversationListener l = convListener;
        if (l == null || !u.id.equals(login)) return;
        List<V2TIMConversation> list = Collections.singletonList(new V2TIMConversation(u, c));
        post(() -> { if (created) l.onNewConversation(list); else l.onConversationChanged(list); });
    }

    /** Hands a new message to this process's listeners when the login user receives it. */
    public static void deliver(V2TIMMessage m, String receiver, String sender) {
        if (login == null || !login.equals(receiver) || login.equals(sender)) return;
        for (V2TIMAdvancedMsgListener l : new ArrayList<>(msgListeners)) post(() -> l.onRecvNewMessage(m));
    }

    /** The users online in this process: the login user and the one a test acts as. */
    public static boolean online(String uid) { return uid.equals(login) || uid.equals(acting); }
}
