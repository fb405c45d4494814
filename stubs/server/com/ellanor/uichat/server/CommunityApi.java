/*
 * Stands in for the app's backend: the categories and banners, and the community posts with their
 * counters, collections, likes, downloads, shares and comments, publishing, and the user's own
 * materials by review status.
 */
package com.ellanor.uichat.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static com.ellanor.uichat.server.StubServer.no;
import static com.ellanor.uichat.server.StubServer.ok;
import static com.ellanor.uichat.server.StubServer.sno;
import static com.ellanor.uichat.server.StubServer.sok;

class CommunityApi {

    static void register(StubServer s) {
        s.on("GET", "/api/categories", CommunityApi::categories);
        s.on("GET", "/api/community/ids", r -> feed(r, false));
        s.on("GET", "/api/community/details", CommunityApi::details);
        s.on("POST", "/api/community/operate", CommunityApi::operate);
        s.on("GET", "/api/community/collections", CommunityApi::collections);
        s.on("GET", "/api/community/comments", CommunityApi::comments);
        s.on("POST", "/api/community/comments/add", CommunityApi::addComment);
        s.on("POST", "/api/community/comments/praise", CommunityApi::praiseComment);
        s.on("POST", "/api/community/publish", CommunityApi::publish);
        s.on("GET", "/api/community/mine", CommunityApi::mine);
        s.on("POST", "/api/community/delete", CommunityApi::delete);
    }

    /** agq: community categories and banners, and the top course categories and banners. */
    static Object categories(StubServer.Req r) {
        r.user();
        Store.Seed d = r.store.seed;
        JsonObject c = new JsonObject();
        List<JsonObject> community = new ArrayList<>();
        for (Store.Category k : d.communityCategories) {
            JsonObject o = new JsonObject();
            o.addProperty("id", k.id);
            o.addProperty("name", k.name);
            community.add(o);
        }
        List<JsonObject> course = new ArrayList<>();
        for (Store.Category k : d.courseCategories) {
            if (!k.parentId.isEmpty()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", k.id);
            o.addProperty("name", k.name);
            o.addProperty("createTime", k.createTime);
            o.addProperty("layout", k.layout);
            o.addProperty("isexist", k.isexist);
            course.add(o);
        }
        c.add("communityCategoryList", StubServer.GSON.toJsonTree(community));
        c.add("communityImgList", AccountApi.strings(d.communityImages));
        c.add("groupChatTypelist", StubServer.GSON.toJsonTree(course));
        c.add("imgList", AccountApi.strings(d.courseImages));
        return ok(c);
    }

    /** acg: ?categoryID&keyword&page&rows, published posts newest first, as Idtem (counters only). */
    static Object feed(StubServer.Req r, boolean full) {
        Store.User u = r.user();
        String cat = r.q("categoryID"), key = r.q("keyword");
        List<Store.Post> l = r.store.posts(p -> p.status.equals("1") && (cat.isEmpty() || p.categoryId.equals(cat))
                && (Store.has(p.textContent, key) || Store.has(p.title, key) || Store.has(p.nickname, key)));
        return ok(r.store.posts(Store.page(l, r.qi("page", 1), r.qi("rows", 10)), u, full));
    }

    /** acd: ?categoryID&detailIDs=a,b, the posts in full (SfItem), in the order asked. */
    static Object details(StubServer.Req r) {
        Store.User u = r.user();
        List<Store.Post> l = new ArrayList<>();
        for (String id : r.q("detailIDs").split(",")) {
            Store.Post p = r.store.posts.get(id.trim());
            if (p != null) l.add(p);
        }
        return ok(r.store.posts(l, u, true));
    }

    /** dtop: Opt {operType: 1 collect, 5 uncollect, 4 like, 6 unlike, 2 download, 3 share; detailID}. */
    static Object operate(StubServer.Req r) {
        Store.User u = r.user();
        Store.Post p = r.store.posts.get(r.s("detailID"));
        if (p == null || !p.status.equals("1")) return no("内容不存在");
        switch (r.s("operType")) {
            case "1":
                if (!p.collectors.add(u.wwid)) return no("已收藏");
                p.collectNumber++;
                return ok("收藏成功");
            case "5":
                if (!p.collectors.remove(u.wwid)) return no("尚未收藏");
                p.collectNumber = Math.max(0, p.collectNumber - 1);
                return ok("已取消收藏");
            case "4":
                if (!p.praisers.add(u.wwid)) return no("已点赞");
                p.praiseNumber++;
                return ok("点赞成功");
            case "6":
                if (!p.praisers.remove(u.wwid)) return no("尚未点赞");
                p.praiseNumber = Math.max(0, p.praiseNumber - 1);
                return ok("已取消点赞");
            case "2":
                p.downloaders.add(u.wwid);
                p.downLoadNumber++;
                return ok("下载成功");
            case "3":
                p.sharers.add(u.wwid);
                p.shareNumber++;
                return ok("分享成功");
            default:
                return no("操作类型无效");
        }
    }

    /** actlist: ?keyword&page&rows, the posts the user collected, in full. */
    static Object collections(StubServer.Req r) {
        Store.User u = r.user();
        String key = r.q("keyword");
        List<Store.Post> l = r.store.posts(p -> p.status.equals("1") && p.collectors.contains(u.wwid)
                && (Store.has(p.textContent, key) || Store.has(p.title, key) || Store.has(p.nickname, key)));
        return sok(r.store.posts(Store.page(l, r.qi("page", 1), r.qi("rows", 10)), u, true));
    }

    /** acqt: ?id&index&limit, a post's comments newest first (CuItem), with the total in "count". */
    static Object comments(StubServer.Req r) {
        Store.User u = r.user();
        String id = r.q("id");
        if (!r.store.posts.containsKey(id)) return sno("内容不存在");
        List<Store.Comment> l = r.store.comments.stream().filter(c -> c.postId.equals(id))
                .sorted((a, b) -> Long.compare(b.created, a.created)).collect(Collectors.toList());
        JsonObject o = sok(Store.page(l, r.qi("index", 1), r.qi("limit", 10)).stream()
                .map(c -> r.store.comment(c, u)).collect(Collectors.toList()));
        o.addProperty("count", l.size());
        return o;
    }

    /** accd: CudItem {communityId, content}. */
    static Object addComment(StubServer.Req r) {
        Store.User u = r.user();
        Store.Post p = r.store.posts.get(r.s("communityId"));
        if (p == null || !p.status.equals("1")) return sno("内容不存在");
        if (r.s("content").isEmpty()) return sno("评论内容不能为空");
        Store.Comment c = new Store.Comment();
        c.id = r.store.newId();
        c.postId = p.id;
        c.wwid = u.wwid;
        c.content = r.s("content");
        c.created = System.currentTimeMillis();
        r.store.comments.add(c);
        return sok("评论成功");
    }

    /** acdo: OpItem {commentID, operType}; likes the comment, or takes the like back. */
    static Object praiseComment(StubServer.Req r) {
        Store.User u = r.user();
        String id = r.s("commentID");
        Store.Comment c = r.store.comments.stream().filter(m -> m.id.equals(id)).findFirst().orElse(null);
        if (c == null) return no("评论不存在");
        if (c.praisers.remove(u.wwid)) return ok("已取消点赞");
        c.praisers.add(u.wwid);
        return ok("点赞成功");
    }

    /** cpsh: PhItem {categoryID, textContent, imageContents or videoContent, nickname, avatar}. */
    static Object publish(StubServer.Req r) {
        Store.User u = r.user();
        String text = r.s("textContent"), images = r.s("imageContents"), video = r.s("videoContent");
        if (text.isEmpty() && images.isEmpty() && video.isEmpty()) return no("发布内容为空");
        String cat = r.s("categoryID");
        if (r.store.seed.communityCategories.stream().noneMatch(k -> k.id.equals(cat))) return no("请选择发布的栏目");
        Store.Post p = new Store.Post();
        p.id = r.store.newId();
        p.categoryId = cat;
        p.wwid = u.wwid;
        p.nickname = r.s("nickname").isEmpty() ? u.name : r.s("nickname");
        p.avatar = r.s("avatar").isEmpty() ? u.avatar : r.s("avatar");
        p.title = text.length() > 20 ? text.substring(0, 20) : text;
        p.textContent = text;
        p.imageContents = images;
        p.videoContents = video;
        p.created = System.currentTimeMillis();
        p.publishTime = Store.now();
        r.store.posts.put(p.id, p);
        return ok("发布成功");
    }

    /** cgmy: ?status (0 review, 1 published, 2 refused)&page&rows, the user's own posts (MrItem). */
    static Object mine(StubServer.Req r) {
        Store.User u = r.user();
        String status = r.q("status");
        List<Store.Post> l = r.store.posts(p -> p.wwid.equals(u.wwid) && p.status.equals(status));
        return ok(r.store.posts(Store.page(l, r.qi("page", 1), r.qi("rows", 10)), u, true));
    }

    /** cdete: DeItem {detailID}; the user's own post under review or refused, with its comments. */
    static Object delete(StubServer.Req r) {
        Store.User u = r.user();
        Store.Post p = r.store.posts.get(r.s("detailID"));
        if (p == null || !p.wwid.equals(u.wwid)) return no("素材不存在");
        if (p.status.equals("1")) return no("已发布的素材不能删除");
        r.store.posts.remove(p.id);
        r.store.comments.removeIf(c -> c.postId.equals(p.id));
        return ok("删除成功");
    }
}
