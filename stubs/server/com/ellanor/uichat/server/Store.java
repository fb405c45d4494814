/*
 * Stands in for the app's backend: its in-memory database. Loaded from seed.json (and the seed
 * images under files/) on every reset, then changed only by the requests the server answers.
 * Also builds the reply shapes that several endpoints share (posts, courses, levels).
 */
package com.ellanor.uichat.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Store {

    public static class User {
        public String wwid, phone, name = "", password = "", avatar = "", sign = "";
        public String agentLevel = "12", inviteCode = "", inviter = "", service = "";
        // 0 none, 1 public, 2 team, 3 both
        public int coursePermission, livePermission;
        // experience from before the seed; what the user does adds to it
        public int categoryValue, courseValue;
        // the IM signature of the last login, and the live-room profile
        public String userSig = "", liveNick = "", liveAvatar = "", frontcover = "", location = "";
    }

    public static class Post {
        public String id, categoryId = "", wwid = "", nickname = "", avatar = "", title = "";
        public String textContent = "", imageContents = "", videoContents = "", sendSource = "Android";
        // "0" under review, "1" published, "2" refused (with checkResultDesc)
        public String status = "1", checkResultDesc = "", publishTime = "";
        public int collectNumber, downLoadNumber, shareNumber, praiseNumber;
        public long created;
        public Set<String> collectors = new LinkedHashSet<>(), praisers = new LinkedHashSet<>();
        public Set<String> downloaders = new LinkedHashSet<>(), sharers = new LinkedHashSet<>();
    }

    /** A comment on a post (postId) or on a course (courseId). */
    public static class Comment {
        public String id, postId = "", courseId = "", wwid = "", content = "";
        public long created;
        public Set<String> praisers = new LinkedHashSet<>();
    }

    public static class Ware {
        public String name = "", url = "";
    }

    public static class Course {
        // id is the course's IM group id; courseTag "2" is a recorded course, "1" a live one
        public String id, name = "", teacher = "", startTime = "", endTime = "", createTime = "";
        public String accessMemberLevel = "", coursePwd = "", type = "1", courseImg = "", courseTag = "1";
        public String categoryId = "", desc = "", courseShowImg = "", wwid = "";
        public boolean needPassword, accessAllowed = true;
        public int studyNum;
        public long created;
        public List<Ware> courseware = new ArrayList<>();
        public Set<String> members = new LinkedHashSet<>(), fans = new LinkedHashSet<>();
    }

    public static class Category {
        public String id, name = "", createTime = "", layout = "2", parentId = "", desc = "", groupChatTypeImg = "";
        public boolean isexist = true, all;
    }

    public static class Article {
        public String id, title = "", description = "";
    }

    /** A chat group the IM service has told the server about (or, seeded, is imported into it). */
    public static class Group {
        public String groupId, name = "", owner = "", type = "Public";
        public boolean noRelay;
        public List<String> members = new ArrayList<>();
    }

    /** One entry of a course room's side feed. */
    public static class Entry {
        public int id;
        public String roomId = "", wwid = "", nick = "", avatar = "", content = "", createTime = "";
    }

    public static class Room {
        public String roomId, userId, title = "", frontcover = "", location = "";
        public long startTime;
    }

    public static class Band {
        public int upTo, exp;
    }

    /** The shape of seed.json. */
    static class Seed {
        String latestVersion = "1.0.0", serviceWwid = "";
        int hotStudyNum = 50;
        Map<String, Integer> experience = new HashMap<>();
        List<Band> levelBands = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Category> communityCategories = new ArrayList<>(), courseCategories = new ArrayList<>();
        List<String> communityImages = new ArrayList<>(), courseImages = new ArrayList<>(), files = new ArrayList<>();
        List<Post> posts = new ArrayList<>();
        List<Comment> comments = new ArrayList<>(), courseComments = new ArrayList<>();
        List<Course> courses = new ArrayList<>();
        List<Entry> feed = new ArrayList<>();
        List<Article> help = new ArrayList<>();
        List<Group> groups = new ArrayList<>();
    }

    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
    private static final SecureRandom RANDOM = new SecureRandom();

    public final String base;
    Seed seed;
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> tokens = new HashMap<>();
    // "login:<phone>" / "reset:<phone>" -> {code, sent at}
    final Map<String, String[]> codes = new HashMap<>();
    final Map<String, String> lastCode = new HashMap<>();
    public final Map<String, Post> posts = new LinkedHashMap<>();
    public final List<Comment> comments = new ArrayList<>(), courseComments = new ArrayList<>();
    public final Map<String, Course> courses = new LinkedHashMap<>();
    public final List<Entry> feed = new ArrayList<>();
    public final Map<String, Group> groups = new LinkedHashMap<>();
    public final Map<String, Room> rooms = new LinkedHashMap<>();
    public final List<JsonObject> feedback = new ArrayList<>(), reports = new ArrayList<>();
    final Map<String, StubServer.Blob> files = new HashMap<>();
    private int nextId = 1000;

    private Store(String base) {
        this.base = base;
    }

    /** A store holding the seed data; "{files}" in seed.json becomes base + "/files". */
    static Store seed(String base) {
        Store s = new Store(base);
        String text = new String(read("seed.json"), StandardCharsets.UTF_8).replace("{files}", base + "/files");
        Seed d = s.seed = StubServer.GSON.fromJson(text, Seed.class);
        d.users.forEach(u -> s.users.put(u.wwid, u));
        d.posts.forEach(p -> {
            p.created = time(p.publishTime);
            s.posts.put(p.id, p);
        });
        d.courses.forEach(c -> {
            c.created = time(c.createTime);
            s.courses.put(c.id, c);
        });
        // seed comments are a minute apart, in file order, after their post or course
        for (int i = 0; i < d.comments.size(); i++) {
            Comment c = d.comments.get(i);
            c.created = s.posts.get(c.postId).created + 60000L * (i + 1);
        }
        for (int i = 0; i < d.courseComments.size(); i++) {
            Comment c = d.courseComments.get(i);
            c.created = s.courses.get(c.courseId).created + 60000L * (i + 1);
        }
        d.groups.forEach(g -> s.groups.put(g.groupId, g));
        s.comments.addAll(d.comments);
        s.courseComments.addAll(d.courseComments);
        s.feed.addAll(d.feed);
        for (String name : d.files) s.files.put("seed/" + name, new StubServer.Blob(guessType(name), read("files/" + name)));
        s.files.put("app/uichat-" + d.latestVersion + ".apk", new StubServer.Blob("application/vnd.android.package-archive",
                ("UIChat " + d.latestVersion + " package").getBytes(StandardCharsets.UTF_8)));
        return s;
    }

    private static byte[] read(String name) {
        try (InputStream in = Store.class.getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException("missing resource " + name);
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String guessType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        return "application/octet-stream";
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    static String random(int digits) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) b.append(RANDOM.nextInt(10));
        return b.toString();
    }

    static String token() {
        return Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
    }

    static String now() {
        synchronized (TIME) {
            return TIME.format(new Date());
        }
    }

    /** Finds a user by phone number or wwid. */
    User account(String account) {
        for (User u : users.values()) if (u.phone.equals(account) || u.wwid.equals(account)) return u;
        return null;
    }

    /** Ends every session of the user: its tokens and its IM signature. */
    void logoutAll(String wwid) {
        tokens.values().removeIf(wwid::equals);
        User u = users.get(wwid);
        if (u != null) u.userSig = "";
    }

    static <T> List<T> page(List<T> all, int page, int rows) {
        int from = Math.min((page - 1) * rows, all.size());
        return all.subList(from, Math.min(from + rows, all.size()));
    }

    static boolean has(String text, String key) {
        return key.isEmpty() || (text != null && text.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT)));
    }

    // ---- levels ----

    /** VItem: experience, level and progress (0-10000 within the level) for posts and courses. */
    JsonObject levels(User u) {
        Map<String, Integer> x = seed.experience;
        int cat = u.categoryValue, crs = u.courseValue;
        for (Post p : posts.values()) {
            if (!p.wwid.equals(u.wwid) || !p.status.equals("1")) continue;
            cat += x.getOrDefault("post", 0) + x.getOrDefault("praise", 0) * p.praisers.size()
                    + x.getOrDefault("collect", 0) * p.collectors.size() + x.getOrDefault("comment", 0) * commentCount(p.id);
        }
        for (Course c : courses.values()) {
            if (!c.wwid.equals(u.wwid)) continue;
            crs += x.getOrDefault("course", 0) + x.getOrDefault("study", 0) * c.studyNum
                    + x.getOrDefault("courseComment", 0) * (int) courseComments.stream().filter(m -> m.courseId.equals(c.id)).count();
        }
        JsonObject o = new JsonObject();
        int[] a = level(cat), b = level(crs);
        o.addProperty("categoryValue", cat);
        o.addProperty("categoryLevel", a[0]);
        o.addProperty("categoryScore", a[1]);
        o.addProperty("courseValue", crs);
        o.addProperty("courseLevel", b[0]);
        o.addProperty("courseScore", b[1]);
        return o;
    }

    /** {level, progress}: each band gives the experience one level inside it takes. */
    int[] level(int value) {
        int level = 1, rest = Math.max(value, 0);
        for (Band band : seed.levelBands) {
            while (level < band.upTo) {
                if (rest < band.exp) return new int[]{level, rest * 10000 / band.exp};
                rest -= band.exp;
                level++;
            }
        }
        return new int[]{level, 10000};
    }

    // ---- posts ----

    int commentCount(String postId) {
        return (int) comments.stream().filter(c -> c.postId.equals(postId)).count();
    }

    /** Published posts, newest first, that pass the filter. */
    List<Post> posts(Predicate<Post> filter) {
        List<Post> l = posts.values().stream().filter(filter).collect(Collectors.toList());
        l.sort((a, b) -> Long.compare(b.created, a.created));
        return l;
    }

    /** Counters, levels and the poster's current name, avatar and signature (acg's Idtem). */
    JsonObject postHead(Post p) {
        JsonObject o = new JsonObject();
        User a = users.get(p.wwid);
        JsonObject lv = a != null ? levels(a) : null;
        o.addProperty("id", p.id);
        o.addProperty("collectNumber", p.collectNumber);
        o.addProperty("downLoadNumber", p.downLoadNumber);
        o.addProperty("shareNumber", p.shareNumber);
        o.addProperty("praiseNumber", p.praiseNumber);
        o.addProperty("categoryLevel", lv != null ? lv.get("categoryLevel").getAsInt() : 1);
        o.addProperty("courseLevel", lv != null ? lv.get("courseLevel").getAsInt() : 1);
        o.addProperty("commentNumber", commentCount(p.id));
        o.addProperty("sign", a != null ? a.sign : "");
        o.addProperty("userNick", a != null && !a.name.isEmpty() ? a.name : p.nickname);
        o.addProperty("userAvatar", a != null && !a.avatar.isEmpty() ? a.avatar : p.avatar);
        return o;
    }

    /** A post as SfItem / MrItem, with the viewer's own flags. */
    JsonObject post(Post p, User viewer) {
        JsonObject o = postHead(p);
        o.addProperty("title", p.title);
        o.addProperty("textContent", p.textContent);
        o.addProperty("imageContents", p.imageContents);
        o.addProperty("videoContents", p.videoContents);
        o.addProperty("sendSource", p.sendSource);
        o.addProperty("isCollect", p.collectors.contains(viewer.wwid));
        o.addProperty("isDownLoad", p.downloaders.contains(viewer.wwid));
        o.addProperty("isShare", p.sharers.contains(viewer.wwid));
        o.addProperty("isPraise", p.praisers.contains(viewer.wwid));
        o.addProperty("cateid", p.categoryId);
        o.addProperty("publishTime", p.publishTime);
        o.addProperty("publisherWWID", p.wwid);
        o.addProperty("status", p.status);
        o.addProperty("checkResultDesc", p.checkResultDesc);
        return o;
    }

    JsonArray posts(List<Post> list, User viewer, boolean full) {
        JsonArray a = new JsonArray();
        for (Post p : list) a.add(full ? post(p, viewer) : postHead(p));
        return a;
    }

    /** CuItem (post comment) or PrItem (course comment). */
    JsonObject comment(Comment c, User viewer) {
        User a = users.get(c.wwid);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("nick", a != null ? a.name : "");
        o.addProperty("img", a != null ? a.avatar : "");
        o.addProperty("content", c.content);
        o.addProperty("isPraise", c.praisers.contains(viewer.wwid));
        o.addProperty("praiseNumber", c.praisers.size());
        o.addProperty("createTimeTimeSpan", c.created);
        synchronized (TIME) {
            o.addProperty("createTime", TIME.format(new Date(c.created)));
        }
        return o;
    }

    // ---- courses ----

    /** Courses, newest first, that pass the filter. */
    List<Course> courses(Predicate<Course> filter) {
        List<Course> l = courses.values().stream().filter(filter).collect(Collectors.toList());
        l.sort((a, b) -> Long.compare(b.created, a.created));
        return l;
    }

    /** "0" not started, "1" running, "2" ended, from the course's start and end times. */
    static String timeStatus(Course c) {
        long now = System.currentTimeMillis();
        Long s = parse(c.startTime), e = parse(c.endTime);
        if (s != null && now < s) return "0";
        if (e != null && now > e) return "2";
        return "1";
    }

    static long time(String t) {
        Long v = parse(t);
        return v != null ? v : 0;
    }

    private static Long parse(String t) {
        for (String f : new String[]{"yyyy-MM-dd HH:mm", "yyyy年MM月dd日HH时mm分"}) {
            try {
                return new SimpleDateFormat(f, Locale.ROOT).parse(t).getTime();
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /** A course as LsItem, with the viewer's favourite flag and the creator's name and levels. */
    JsonObject course(Course c, User viewer) {
        User a = users.get(c.wwid);
        JsonObject lv = a != null ? levels(a) : null;
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("name", c.name);
        o.addProperty("teacher", c.teacher);
        o.addProperty("startTime", c.startTime);
        o.addProperty("endTime", c.endTime);
        o.addProperty("createTime", c.createTime);
        o.addProperty("courseImg", c.courseImg);
        o.addProperty("courseShowImg", c.courseShowImg);
        o.addProperty("desc", c.desc);
        o.addProperty("status", timeStatus(c));
        o.addProperty("courseTag", c.courseTag);
        o.addProperty("type", c.type);
        o.addProperty("accessMemberLevel", c.accessMemberLevel);
        o.addProperty("isHot", c.studyNum >= seed.hotStudyNum);
        o.addProperty("needPassword", c.needPassword);
        o.addProperty("isCollect", c.fans.contains(viewer.wwid));
        o.addProperty("studyNum", c.studyNum);
        o.addProperty("userNick", a != null ? a.name : c.teacher);
        o.addProperty("userAvatar", a != null ? a.avatar : "");
        o.addProperty("categoryLevel", lv != null ? lv.get("categoryLevel").getAsInt() : 1);
        o.addProperty("courseLevel", lv != null ? lv.get("courseLevel").getAsInt() : 1);
        o.add("groupCourseWareLists", StubServer.GSON.toJsonTree(c.courseware));
        return o;
    }

    JsonArray courses(List<Course> list, User viewer) {
        JsonArray a = new JsonArray();
        for (Course c : list) a.add(course(c, viewer));
        return a;
    }

    /** A category and every category under it. */
    Set<String> subtree(String id) {
        Set<String> ids = new LinkedHashSet<>();
        ids.add(id);
        for (boolean grew = true; grew; ) {
            grew = false;
            for (Category c : seed.courseCategories) if (ids.contains(c.parentId) && ids.add(c.id)) grew = true;
        }
        return ids;
    }

    Category courseCategory(String id) {
        for (Category c : seed.courseCategories) if (c.id.equals(id)) return c;
        return null;
    }
}
