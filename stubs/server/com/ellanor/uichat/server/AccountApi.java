/*
 * Stands in for the app's backend: accounts and sessions (register, log in, SMS codes, passwords,
 * cancel), the user's profile, levels and permissions, user and group search, upload credentials,
 * the version check, help articles, feedback and reports. Its accounts and groups are imported into
 * the IM stand-in (IMCloud), which tells it of the groups it creates, renames and dismisses.
 */
package com.ellanor.uichat.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.imsdk.IMCloud;

import java.util.ArrayList;
import java.util.List;

import static com.ellanor.uichat.server.StubServer.no;
import static com.ellanor.uichat.server.StubServer.ok;
import static com.ellanor.uichat.server.StubServer.sno;
import static com.ellanor.uichat.server.StubServer.sok;

class AccountApi {

    static final long CODE_LIFE = 5 * 60 * 1000;
    static final String BUCKET = "uichat-media";

    static void register(StubServer s) {
        s.on("POST", "/api/account/register", AccountApi::register);
        s.on("POST", "/api/account/login", AccountApi::login);
        s.on("POST", "/api/sms/login", r -> sms(r, "login"));
        s.on("POST", "/api/sms/reset", r -> sms(r, "reset"));
        s.on("POST", "/api/account/reset-password", AccountApi::resetPassword);
        s.on("POST", "/api/account/password", AccountApi::changePassword);
        s.on("POST", "/api/account/cancel", AccountApi::cancel);
        s.on("POST", "/api/account/service", AccountApi::service);
        s.on("GET", "/api/user/permissions", r -> ok(permissions(r.user())));
        s.on("GET", "/api/user/levels", r -> sok(r.store.levels(r.user())));
        s.on("GET", "/api/user/levels/of", AccountApi::levelsOf);
        s.on("POST", "/api/user/profile", AccountApi::profile);
        s.on("GET", "/api/search/users", AccountApi::findUsers);
        s.on("POST", "/api/search/groups", AccountApi::findGroups);
        s.on("POST", "/api/im/groups", AccountApi::addGroup);
        s.on("POST", "/api/im/groups/remove", AccountApi::removeGroup);
        s.on("GET", "/api/upload/credential", AccountApi::credential);
        s.on("POST", "/api/app/version", AccountApi::version);
        s.on("GET", "/api/help", AccountApi::help);
        s.on("GET", "/url", AccountApi::article);
        s.on("POST", "/api/feedback", AccountApi::feedback);
        s.on("POST", "/api/report", AccountApi::report);
    }

    /** regter: RItem {mobilePhone, platform, deviceCode, name, password, inviteCode}. */
    static Object register(StubServer.Req r) {
        Store st = r.store;
        String phone = r.s("mobilePhone"), name = r.s("name"), password = r.s("password"), invite = r.s("inviteCode");
        if (name.isEmpty()) return no("请填写姓名");
        if (!phone.matches("1\\d{10}")) return no("请填写正确的手机号");
        if (password.length() < 6) return no("密码至少六位");
        if (st.account(phone) != null) return no("该手机号已注册");
        Store.User inviter = st.users.values().stream().filter(u -> u.inviteCode.equalsIgnoreCase(invite)).findFirst().orElse(null);
        if (invite.isEmpty() || inviter == null) return no("邀请码无效");
        Store.User u = new Store.User();
        u.wwid = String.valueOf(st.users.keySet().stream().mapToLong(Long::parseLong).max().orElse(10000) + 1);
        u.phone = phone;
        u.name = name;
        u.password = password;
        u.inviteCode = "UI" + u.wwid;
        u.inviter = inviter.wwid;
        st.users.put(u.wwid, u);
        toIm(u);
        return ok("注册成功");
    }

    /** The backend's account import into the IM service: the account with its name and avatar. */
    static void toIm(Store.User u) {
        IMCloud.ensureUser(u.wwid, u.name).face = u.avatar;
    }

    /** Every account, seed group and live course (its id is its IM group id) into the IM service. */
    static void toIm(Store st) {
        st.users.values().forEach(AccountApi::toIm);
        for (Store.Group g : st.groups.values()) IMCloud.importGroup(g.type, g.groupId, g.name, g.owner, g.members);
        for (Store.Course c : st.courses.values())
            if (c.courseTag.equals("1")) IMCloud.importGroup("Meeting", c.id, c.name, c.wwid, c.members);
    }

    /** log: LgItem {loginType 1 code / 2 password, deviceCode, account, password, versionCode, macAddress}. */
    static Object login(StubServer.Req r) {
        Store st = r.store;
        String account = r.s("account"), secret = r.s("password");
        if (account.isEmpty()) return no("账号为空");
        Store.User u = st.account(account);
        if (u == null) return no("账号不存在");
        if (r.i("loginType") == 1) {
            if (!takeCode(st, "login", u.phone, secret)) return no("验证码错误或已过期");
        } else if (!u.password.equals(secret)) {
            return no("账号或密码错误");
        }
        String token = Store.token();
        st.tokens.put(token, u.wwid);
        if (u.userSig.isEmpty()) u.userSig = "sig-" + u.wwid + "-" + Store.token();
        JsonObject c = permissions(u);
        c.addProperty("token", token);
        c.addProperty("wwid", u.wwid);
        c.addProperty("userSig", u.userSig);
        c.addProperty("appid", Integer.getInteger("uichat.imAppId", 1400000000));
        c.addProperty("agentLevel", u.agentLevel);
        return ok(c);
    }

    static JsonObject permissions(Store.User u) {
        JsonObject c = new JsonObject();
        c.addProperty("canCreateLiveRoom", u.livePermission > 0);
        c.addProperty("canCreateCourse", u.coursePermission > 0);
        c.addProperty("livePermission", u.livePermission);
        c.addProperty("coursePermission", u.coursePermission);
        return c;
    }

    /** smsg / asf: ParItem {account}; the code goes to the account's phone and the log. */
    static Object sms(StubServer.Req r, String purpose) {
        Store.User u = r.store.account(r.s("account"));
        if (u == null) return no(r.s("account").isEmpty() ? "账号为空" : "该账号未注册");
        String code = Store.random(6);
        r.store.codes.put(purpose + ":" + u.phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        r.store.lastCode.put(u.phone, code);
        System.out.println("[stub server] SMS code for " + u.phone + " (" + purpose + "): " + code);
        return ok("验证码已发送");
    }

    /** A code sent for this purpose, unused and not older than CODE_LIFE, is used up. */
    static boolean takeCode(Store st, String purpose, String phone, String code) {
        String[] c = st.codes.get(purpose + ":" + phone);
        if (c == null || !c[0].equals(code) || System.currentTimeMillis() - Long.parseLong(c[1]) > CODE_LIFE) return false;
        st.codes.remove(purpose + ":" + phone);
        return true;
    }

    /** acfp: Fpw {account, mobileCode, newPwd}. */
    static Object resetPassword(StubServer.Req r) {
        Store.User u = r.store.account(r.s("account"));
        if (u == null) return no("账号不存在");
        if (r.s("newPwd").length() < 6) return no("密码至少六位");
        if (!takeCode(r.store, "reset", u.phone, r.s("mobileCode"))) return no("验证码错误或已过期");
        u.password = r.s("newPwd");
        r.store.logoutAll(u.wwid);
        return ok("密码已重置,请重新登录");
    }

    /** mdps: CpsItem {OldPwd, NewPwd}; every session of the user ends. */
    static Object changePassword(StubServer.Req r) {
        Store.User u = r.user();
        if (!u.password.equals(r.s("OldPwd"))) return no("旧密码错误");
        if (r.s("NewPwd").length() < 6) return no("密码至少六位");
        u.password = r.s("NewPwd");
        r.store.logoutAll(u.wwid);
        return ok("密码修改成功");
    }

    /** agf: no body; the account and its sessions go. */
    static Object cancel(StubServer.Req r) {
        Store.User u = r.user();
        r.store.users.remove(u.wwid);
        r.store.logoutAll(u.wwid);
        return ok("账号已注销");
    }

    /** ctad: no body; links the user to the customer service account. */
    static Object service(StubServer.Req r) {
        Store.User u = r.user();
        u.service = r.store.seed.serviceWwid;
        return ok(u.service);
    }

    /** age: ?wwid= another user's levels. */
    static Object levelsOf(StubServer.Req r) {
        r.user();
        Store.User u = r.store.users.get(r.q("wwid"));
        return u == null ? sno("用户不存在") : sok(r.store.levels(u));
    }

    /** edfo: UzItem {content: [{key: "Nick"|"Avatar"|"Sign", value}]}. */
    static Object profile(StubServer.Req r) {
        Store.User u = r.user();
        JsonElement list = r.find("content");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().isEmpty()) return no("没有要修改的资料");
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            String key = field(item, "key"), value = field(item, "value");
            switch (key) {
                case "Nick": u.name = value; break;
                case "Avatar": u.avatar = value; break;
                case "Sign": u.sign = value; break;
                default: return no("不能修改的资料: " + key);
            }
        }
        return ok("修改成功");
    }

    private static String field(JsonObject o, String key) {
        for (String k : o.keySet()) if (k.equalsIgnoreCase(key) && !o.get(k).isJsonNull()) return o.get(k).getAsString();
        return "";
    }

    /** fext: ?key= wwid, phone or part of a name; content is the matching wwids joined by ",". */
    static Object findUsers(StubServer.Req r) {
        r.user();
        String key = r.q("key");
        if (key.isEmpty()) return sno("请输入旺旺ID");
        List<String> ids = new ArrayList<>();
        for (Store.User u : r.store.users.values())
            if (u.wwid.equals(key) || u.phone.equals(key) || Store.has(u.name, key)) ids.add(u.wwid);
        return sok(String.join(",", ids));
    }

    /** gext: GItem {key} group id or part of a group name; content is the matching ids joined by ",". */
    static Object findGroups(StubServer.Req r) {
        r.user();
        String key = r.s("key");
        if (key.isEmpty()) return sno("请输入群聊ID");
        List<String> ids = new ArrayList<>();
        for (Store.Group g : r.store.groups.values())
            if (g.groupId.equals(key) || Store.has(g.name, key)) ids.add(g.groupId);
        return sok(String.join(",", ids));
    }

    /** For the IM service: {groupId, name, owner} tells the server a chat group exists or is renamed. */
    static Object addGroup(StubServer.Req r) {
        if (r.s("groupId").isEmpty()) return no("groupId为空");
        Store.Group g = r.store.groups.getOrDefault(r.s("groupId"), new Store.Group());
        g.groupId = r.s("groupId");
        g.name = r.s("name");
        g.owner = r.s("owner");
        r.store.groups.put(g.groupId, g);
        return ok(g.groupId);
    }

    /** For the IM service: {groupId} a chat group is gone. */
    static Object removeGroup(StubServer.Req r) {
        return r.store.groups.remove(r.s("groupId")) != null ? ok(r.s("groupId")) : no("群组不存在");
    }

    /** aupz: ?path_id= 3 avatar, 4 one file, 5 images; a temporary key for PUT /files/bucket/cosPath+name. */
    static Object credential(StubServer.Req r) {
        Store.User u = r.user();
        String dir;
        switch (r.q("path_id")) {
            case "3": dir = "avatar"; break;
            case "4": dir = "file"; break;
            case "5": dir = "image"; break;
            default: return no("path_id无效");
        }
        long now = System.currentTimeMillis() / 1000;
        JsonObject c = new JsonObject();
        c.addProperty("token", Store.token());
        c.addProperty("tmpSecretId", "tmp-" + Store.token());
        c.addProperty("tmpSecretKey", Store.token());
        c.addProperty("bucket", BUCKET);
        c.addProperty("cosPath", "upload/" + dir + "/" + u.wwid + "/");
        c.addProperty("host", r.store.base + "/files/" + BUCKET + "/");
        c.addProperty("startTime", now);
        c.addProperty("endTime", now + 1800);
        return ok(c);
    }

    /** apc: UpItem {version, platform}; content {address, isUpdate, version}, failure text in "message". */
    static Object version(StubServer.Req r) {
        r.user();
        String v = r.s("version"), latest = r.store.seed.latestVersion;
        if (v.isEmpty()) {
            JsonObject o = no("版本号为空");
            o.addProperty("message", "版本号为空");
            return o;
        }
        JsonObject c = new JsonObject();
        c.addProperty("address", r.store.base + "/files/app/uichat-" + latest + ".apk");
        c.addProperty("isUpdate", compare(latest, v) > 0);
        c.addProperty("version", latest);
        JsonObject o = ok(c);
        o.addProperty("message", compare(latest, v) > 0 ? "发现新版本 " + latest : "已是最新版本");
        return o;
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(x, i) - num(y, i);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** ahgt: the help articles. */
    static Object help(StubServer.Req r) {
        r.user();
        return ok(r.store.seed.help);
    }

    /** HdActivity's scheme-less "url": the first help article, {success, message, data.article}. */
    static Object article(StubServer.Req r) {
        JsonObject o = new JsonObject();
        List<Store.Article> help = r.store.seed.help;
        o.addProperty("success", !help.isEmpty());
        o.addProperty("message", help.isEmpty() ? "暂无帮助内容" : "ok");
        if (!help.isEmpty()) {
            JsonObject data = new JsonObject();
            data.add("article", StubServer.GSON.toJsonTree(help.get(0)));
            o.add("data", data);
        }
        return o;
    }

    /** afd: FeItem {content, imageContents, videoContent}. */
    static Object feedback(StubServer.Req r) {
        Store.User u = r.user();
        if (r.s("content").isEmpty() && r.s("imageContents").isEmpty() && r.s("videoContent").isEmpty())
            return no("反馈内容为空");
        r.store.feedback.add(keep(r, u, "content", "imageContents", "videoContent"));
        return ok("提交成功");
    }

    /** aft: CtItem {Complainant, content, imageContents, videoContent, Tag, Type "0" user / "2" group}. */
    static Object report(StubServer.Req r) {
        Store.User u = r.user();
        if (r.s("Complainant").isEmpty()) return no("投诉对象为空");
        if (r.s("Tag").isEmpty()) return no("请选择投诉原因");
        r.store.reports.add(keep(r, u, "Complainant", "Type", "Tag", "content", "imageContents", "videoContent"));
        return ok("投诉已提交");
    }

    private static JsonObject keep(StubServer.Req r, Store.User u, String... keys) {
        JsonObject o = new JsonObject();
        o.addProperty("wwid", u.wwid);
        for (String k : keys) o.addProperty(k, r.s(k));
        o.addProperty("time", Store.now());
        return o;
    }

    static JsonArray strings(List<String> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }
}
