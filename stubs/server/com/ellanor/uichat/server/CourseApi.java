/*
 * Stands in for the app's backend: courses. Sub-categories, lists with search and paging (by
 * category, mine, favourites, history), favourites, the password and level check on entry, course
 * comments, creating a course for a new IM group, and the owner's password, access switch and
 * dissolve; the relay check and the course room's side feed.
 */
package com.ellanor.uichat.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static com.ellanor.uichat.server.StubServer.no;
import static com.ellanor.uichat.server.StubServer.ok;
import static com.ellanor.uichat.server.StubServer.sno;
import static com.ellanor.uichat.server.StubServer.sok;

class CourseApi {

    static void register(StubServer s) {
        s.on("GET", "/api/courses/categories", CourseApi::subCategories);
        s.on("GET", "/api/courses/newest", CourseApi::newest);
        s.on("GET", "/api/courses/mine", r -> list(r, (c, u) -> c.wwid.equals(u.wwid) || c.members.contains(u.wwid)));
        s.on("GET", "/api/courses/favourites", r -> list(r, (c, u) -> c.fans.contains(u.wwid)));
        s.on("POST", "/api/courses/history", CourseApi::history);
        s.on("POST", "/api/courses/favourite", CourseApi::favourite);
        s.on("POST", "/api/courses/access", CourseApi::access);
        s.on("GET", "/api/courses/comments", CourseApi::comments);
        s.on("POST", "/api/courses/comments/add", CourseApi::addComment);
        s.on("POST", "/api/courses/create", CourseApi::create);
        s.on("POST", "/api/courses/password", CourseApi::password);
        s.on("POST", "/api/courses/access-switch", CourseApi::accessSwitch);
        s.on("POST", "/api/courses/dissolve", CourseApi::dissolve);
        s.on("POST", "/api/courses/relay-check", CourseApi::relayCheck);
        s.on("POST", "/api/courses/feed", CourseApi::feed);
        s.on("POST", "/api/courses/feed/add", CourseApi::addFeed);
    }

    interface Mine {
        boolean test(Store.Course c, Store.User u);
    }

    /** agq2: ?ID, the sub-categories (ClsItem) of a course category. */
    static Object subCategories(StubServer.Req r) {
        r.user();
        String id = r.q("ID");
        if (r.store.courseCategory(id) == null) return sno("分类不存在");
        List<JsonObject> l = new ArrayList<>();
        for (Store.Category k : r.store.seed.courseCategories) {
            if (!k.parentId.equals(id)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", k.id);
            o.addProperty("name", k.name);
            o.addProperty("desc", k.desc);
            o.addProperty("groupChatTypeImg", k.groupChatTypeImg);
            l.add(o);
        }
        return sok(l);
    }

    /** agqt: ?ID&index&limit, the newest courses of a category and its sub-categories ("all" ones: every course). */
    static Object newest(StubServer.Req r) {
        Store.User u = r.user();
        Store.Category k = r.store.courseCategory(r.q("ID"));
        if (k == null) return sno("分类不存在");
        Set<String> ids = r.store.subtree(k.id);
        List<Store.Course> l = r.store.courses(c -> k.all || ids.contains(c.categoryId));
        return sok(r.store.courses(Store.page(l, r.qi("index", 1), r.qi("limit", 10)), u));
    }

    /** gclist / gtcourse: ?key&index&limit, the user's courses (made or entered) or favourites. */
    static Object list(StubServer.Req r, Mine mine) {
        Store.User u = r.user();
        String key = r.q("key");
        List<Store.Course> l = r.store.courses(c -> mine.test(c, u) && (Store.has(c.name.replace("course_", ""), key) || Store.has(c.teacher, key)));
        return sok(r.store.courses(Store.page(l, r.qi("index", 1), r.qi("limit", 10)), u));
    }

    /** gqlt: HsItem {courseId: "a,b,.."}, those courses in that order. */
    static Object history(StubServer.Req r) {
        Store.User u = r.user();
        List<Store.Course> l = new ArrayList<>();
        for (String id : r.s("courseId").split(",")) {
            Store.Course c = r.store.courses.get(id.trim());
            if (c != null) l.add(c);
        }
        return sok(r.store.courses(l, u));
    }

    /** gcourse: CeItem {courseId}; content "0" now a favourite, "1" no longer. */
    static Object favourite(StubServer.Req r) {
        Store.User u = r.user();
        Store.Course c = r.store.courses.get(r.s("courseId"));
        if (c == null) return sno("课程不存在");
        if (c.fans.remove(u.wwid)) return sok("1");
        c.fans.add(u.wwid);
        return sok("0");
    }

    /**
     * agcp: Ckps {ID, pwd, platform, version}. The creator always enters (id "2", accessAllowed
     * the course's switch). Others need the switch on, their level in AccessMemberLevel and the
     * password; they get id "1", and isExitGroup true for a live course (they leave its group on
     * leaving the room). Entering counts a study and makes it one of the user's courses.
     */
    static Object access(StubServer.Req r) {
        Store.User u = r.user();
        Store.Course c = r.store.courses.get(r.s("ID"));
        if (c == null) return sno("课程不存在");
        boolean owner = c.wwid.equals(u.wwid);
        if (!owner) {
            if (!c.accessAllowed) return sno("该课程暂未开放");
            if (!c.accessMemberLevel.isEmpty() && !Arrays.asList(c.accessMemberLevel.split(",")).contains(u.agentLevel))
                return sno("您的级别暂无权限进入该课程");
            if (c.needPassword && !c.coursePwd.equals(r.s("pwd"))) return sno("密码错误");
            c.members.add(u.wwid);
            c.studyNum++;
        }
        JsonObject a = new JsonObject();
        a.addProperty("accessAllowed", owner && !c.accessAllowed ? "0" : "1");
        a.addProperty("id", owner ? "2" : "1");
        a.addProperty("isExitGroup", !owner && !c.courseTag.equals("2"));
        return sok(a);
    }

    /** agqlist: ?courseId&index&limit, a course's comments newest first (PrItem). */
    static Object comments(StubServer.Req r) {
        Store.User u = r.user();
        String id = r.q("courseId");
        if (!r.store.courses.containsKey(id)) return sno("课程不存在");
        List<Store.Comment> l = r.store.courseComments.stream().filter(c -> c.courseId.equals(id))
                .sorted((a, b) -> Long.compare(b.created, a.created)).collect(Collectors.toList());
        return sok(Store.page(l, r.qi("index", 1), r.qi("limit", 10)).stream()
                .map(c -> r.store.comment(c, u)).collect(Collectors.toList()));
    }

    /** adcomen: CmItem {courseId, content}. */
    static Object addComment(StubServer.Req r) {
        Store.User u = r.user();
        Store.Course k = r.store.courses.get(r.s("courseId"));
        if (k == null) return sno("课程不存在");
        if (r.s("content").isEmpty()) return sno("评论内容不能为空");
        Store.Comment c = new Store.Comment();
        c.id = r.store.newId();
        c.courseId = k.id;
        c.wwid = u.wwid;
        c.content = r.s("content");
        c.created = System.currentTimeMillis();
        r.store.courseComments.add(c);
        return sok("评论成功");
    }

    /**
     * agc: Para.CtItem {ID (the new IM group), Name, Teacher, StartTime, EndTime, AccessMemberLevel,
     * CoursePwd, type "1" public / "2" team, CourseImg, NeedPassword}: a live course of the user,
     * who needs the course permission for that type. Failure text in both "content" and "title".
     */
    static Object create(StubServer.Req r) {
        Store.User u = r.user();
        String type = r.s("type").isEmpty() ? "1" : r.s("type");
        String why = u.coursePermission == 0 ? "暂无创建课程的权限"
                : (u.coursePermission & (type.equals("2") ? 2 : 1)) == 0 ? "暂无创建该类型课程的权限"
                : r.s("ID").isEmpty() ? "课程群组ID为空"
                : r.store.courses.containsKey(r.s("ID")) ? "课程已存在"
                : r.s("Name").replace("course_", "").isEmpty() ? "课程名称为空"
                : r.b("NeedPassword") && r.s("CoursePwd").length() < 6 ? "课程密码至少六位" : null;
        if (why != null) {
            JsonObject o = sno(why);
            o.addProperty("title", why);
            return o;
        }
        Store.Course c = new Store.Course();
        c.id = r.s("ID");
        c.name = r.s("Name");
        c.teacher = r.s("Teacher");
        c.startTime = r.s("StartTime");
        c.endTime = r.s("EndTime");
        c.accessMemberLevel = r.s("AccessMemberLevel");
        c.type = type;
        c.needPassword = r.b("NeedPassword");
        c.coursePwd = c.needPassword ? r.s("CoursePwd") : "";
        c.courseImg = r.s("CourseImg");
        c.courseShowImg = c.courseImg;
        c.wwid = u.wwid;
        c.created = System.currentTimeMillis();
        c.createTime = Store.now();
        r.store.courses.put(c.id, c);
        return sok("创建成功");
    }

    /** The course, when the user made it; otherwise the refusal message. */
    private static Object owned(StubServer.Req r, Store.User u, String id) {
        Store.Course c = r.store.courses.get(id);
        if (c == null) return "课程不存在";
        return c.wwid.equals(u.wwid) ? c : "只有课程创建者可以操作";
    }

    /** upwd: CsItem {ID, pwd}; sets the course password. */
    static Object password(StubServer.Req r) {
        Object c = owned(r, r.user(), r.s("ID"));
        if (c instanceof String) return no((String) c);
        if (r.s("pwd").length() < 6) return no("密码长度不能小于6");
        ((Store.Course) c).coursePwd = r.s("pwd");
        ((Store.Course) c).needPassword = true;
        return ok("密码修改成功");
    }

    /** setd: TAcItem {accessAllowed, isExitGroup, id}; opens or closes the course to others. */
    static Object accessSwitch(StubServer.Req r) {
        Object c = owned(r, r.user(), r.s("id"));
        if (c instanceof String) return no((String) c);
        ((Store.Course) c).accessAllowed = r.b("accessAllowed");
        return ok(r.b("accessAllowed") ? "已开放访问" : "已关闭访问");
    }

    /** agdc: Dclas {id}; removes the course with its comments and feed. */
    static Object dissolve(StubServer.Req r) {
        Object c = owned(r, r.user(), r.s("id"));
        if (c instanceof String) return sno((String) c);
        String id = ((Store.Course) c).id;
        r.store.courses.remove(id);
        r.store.courseComments.removeIf(m -> m.courseId.equals(id));
        r.store.feed.removeIf(e -> e.roomId.equals(id));
        return sok("课程已解散");
    }

    /** agbr: PrItem {groupId}; content true when course content may not be relayed to that group. */
    static Object relayCheck(StubServer.Req r) {
        r.user();
        String id = r.s("groupId");
        if (id.isEmpty()) return no("群ID为空");
        Store.Group g = r.store.groups.get(id);
        return ok(r.store.courses.containsKey(id) || (g != null && g.noRelay));
    }

    /** amq: QsItem {roomId, start}; the room's feed entries from id start on (CmsItem). */
    static Object feed(StubServer.Req r) {
        r.user();
        String room = r.s("roomId");
        if (room.isEmpty()) return no("roomId为空");
        int start = r.i("start");
        return ok(r.store.feed.stream().filter(e -> e.roomId.equals(room) && e.id >= start).collect(Collectors.toList()));
    }

    /** {roomId, content}: the course's creator or a user who entered it adds a feed entry. */
    static Object addFeed(StubServer.Req r) {
        Store.User u = r.user();
        Store.Course c = r.store.courses.get(r.s("roomId"));
        if (c == null) return no("课程不存在");
        if (!c.wwid.equals(u.wwid) && !c.members.contains(u.wwid)) return no("请先进入课程");
        if (r.s("content").isEmpty()) return no("内容为空");
        Store.Entry e = new Store.Entry();
        e.id = r.store.feed.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        e.roomId = c.id;
        e.wwid = u.wwid;
        e.nick = u.name;
        e.avatar = u.avatar;
        e.content = r.s("content");
        e.createTime = Store.now();
        r.store.feed.add(e);
        return ok(e);
    }
}
