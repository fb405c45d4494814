/*
 * Stands in for the app's backend: the live-room service that zhibo's TCHTTPMgr calls (the live
 * profile with nickname, avatar, cover and location, and the rooms users open when they go live).
 * Every call is a POST of JSON carrying userId and the userSig that log gave; the reply is
 * {"code":0,"message":"OK","data":...}, or a non-zero code with a message. A userSig that does not
 * belong to userId gives HTTP 401.
 */
package com.ellanor.uichat.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class LiveApi {

    static void register(StubServer s) {
        s.on("POST", "/live/login", r -> done(profile(me(r))));
        s.on("POST", "/live/profile", r -> done(profile(me(r))));
        s.on("POST", "/live/profile/set", LiveApi::setProfile);
        s.on("POST", "/live/rooms/open", LiveApi::open);
        s.on("POST", "/live/rooms", LiveApi::rooms);
        s.on("POST", "/live/rooms/close", LiveApi::close);
        s.on("GET", "/live/play/*", LiveApi::play);
        s.on("POST", "/api/live/close", LiveApi::closeRoom);
    }

    static Store.User me(StubServer.Req r) {
        Store.User u = r.store.users.get(r.s("userId"));
        if (u == null || u.userSig.isEmpty() || !u.userSig.equals(r.s("userSig"))) throw new StubServer.Fail(401, "userSig无效,请重新登录");
        if (u.liveNick.isEmpty()) u.liveNick = u.name;
        if (u.liveAvatar.isEmpty()) u.liveAvatar = u.avatar;
        return u;
    }

    static JsonObject done(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "OK");
        o.add("data", StubServer.GSON.toJsonTree(data));
        return o;
    }

    static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    static JsonObject profile(Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.wwid);
        o.addProperty("nickname", u.liveNick);
        o.addProperty("avatar", u.liveAvatar);
        o.addProperty("frontcover", u.frontcover);
        o.addProperty("location", u.location);
        return o;
    }

    /** {userId, userSig, nickname?, avatar?, frontcover?, location?}: sets the keys that are present. */
    static Object setProfile(StubServer.Req r) {
        Store.User u = me(r);
        if (r.find("nickname") != null) u.liveNick = r.s("nickname");
        if (r.find("avatar") != null) u.liveAvatar = r.s("avatar");
        if (r.find("frontcover") != null) u.frontcover = r.s("frontcover");
        if (r.find("location") != null) u.location = r.s("location");
        return done(profile(u));
    }

    static JsonObject room(Store st, Store.Room m) {
        Store.User u = st.users.get(m.userId);
        JsonObject o = new JsonObject();
        o.addProperty("roomId", m.roomId);
        o.addProperty("userId", m.userId);
        o.addProperty("nickname", u != null ? u.liveNick : "");
        o.addProperty("avatar", u != null ? u.liveAvatar : "");
        o.addProperty("title", m.title);
        o.addProperty("frontcover", m.frontcover);
        o.addProperty("location", m.location);
        o.addProperty("playUrl", st.base + "/live/play/" + m.roomId);
        o.addProperty("startTime", m.startTime);
        return o;
    }

    /** {userId, userSig, title, frontcover?, location?}: opens (or reopens) the room "room_" + userId. */
    static Object open(StubServer.Req r) {
        Store.User u = me(r);
        if (r.s("title").isEmpty()) return error(1, "直播标题为空");
        Store.Room m = new Store.Room();
        m.roomId = "room_" + u.wwid;
        m.userId = u.wwid;
        m.title = r.s("title");
        m.frontcover = r.find("frontcover") != null ? r.s("frontcover") : u.frontcover;
        m.location = r.find("location") != null ? r.s("location") : u.location;
        m.startTime = System.currentTimeMillis();
        r.store.rooms.remove(m.roomId);
        r.store.rooms.put(m.roomId, m);
        return done(room(r.store, m));
    }

    /** {userId, userSig, index? (from 1), count? (20)}: open rooms, newest first, {total, rooms}. */
    static Object rooms(StubServer.Req r) {
        me(r);
        List<Store.Room> all = new ArrayList<>(r.store.rooms.values());
        java.util.Collections.reverse(all);
        int index = Math.max(r.i("index"), 1), count = r.i("count") > 0 ? r.i("count") : 20;
        List<JsonObject> l = new ArrayList<>();
        for (Store.Room m : Store.page(all, index, count)) l.add(room(r.store, m));
        JsonObject d = new JsonObject();
        d.addProperty("total", all.size());
        d.add("rooms", StubServer.GSON.toJsonTree(l));
        return done(d);
    }

    /** {userId, userSig}: closes the user's room. */
    static Object close(StubServer.Req r) {
        Store.Room m = r.store.rooms.remove("room_" + me(r).wwid);
        return m == null ? error(404, "直播间不存在") : done(room(r.store, m));
    }

    /** /live/play/<roomId>: the room while it is open (the stream address a player is given). */
    static Object play(StubServer.Req r) {
        Store.Room m = r.store.rooms.get(r.path.substring("/live/play/".length()));
        if (m == null) throw new StubServer.Fail(404, "直播已结束");
        return done(room(r.store, m));
    }

    /** clszb (the app's BaseUrl, bearer token): Crom {id: "room_" + wwid} closes that room of the user. */
    static Object closeRoom(StubServer.Req r) {
        Store.User u = r.user();
        Store.Room m = r.store.rooms.get(r.s("id"));
        if (m == null || !m.userId.equals(u.wwid)) return StubServer.no("直播间不存在");
        r.store.rooms.remove(m.roomId);
        return StubServer.ok("直播已结束");
    }
}
