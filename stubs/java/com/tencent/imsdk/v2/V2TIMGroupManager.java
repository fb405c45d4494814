// Stand-in for the Tencent IM SDK and its cloud service (see IMCloud); not the vendor's code.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.IMCloud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Groups: create, info, members, roles and mutes. Roles: 400 owner, 300 admin, 200 member. */
public class V2TIMGroupManager {
    static final V2TIMGroupManager INSTANCE = new V2TIMGroupManager();

    V2TIMGroupManager() {}

    /**
     * Creates a group owned by the login user; onSuccess gets its id. info needs a type and a name;
     * its group id (generated when unset), add option and face are taken. The login user in
     * memberList is skipped. Errors: 6017 bad type/name, 10021 id in use, 70107 unknown member.
     */
    public void createGroup(V2TIMGroupInfo info, List<V2TIMCreateGroupMemberInfo> memberList, V2TIMValueCallback<String> cb) {
        IMCloud.run(cb, () -> {
            Map<String, Integer> members = new LinkedHashMap<>();
            if (memberList != null) for (V2TIMCreateGroupMemberInfo m : memberList) members.put(m.userID, m.role);
            IMCloud.Group g = IMCloud.createGroup(info.groupType, info.groupID, info.groupName, info.groupAddOpt, members);
            if (info.faceUrl != null) g.face = info.faceUrl;
            if (info.notification != null) g.notice = info.notification;
            return g.id;
        });
    }

    public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> cb) {
        IMCloud.run(cb, () -> {
            List<V2TIMGroupInfo> r = new ArrayList<>();
            for (IMCloud.Group g : IMCloud.joinedGroups()) r.add(new V2TIMGroupInfo(g, IMCloud.me()));
            return r;
        });
    }

    public void getGroupsInfo(List<String> ids, V2TIMValueCallback<List<V2TIMGroupInfoResult>> cb) {
        IMCloud.run(cb, () -> {
            String me = IMCloud.me();
            List<V2TIMGroupInfoResult> r = new ArrayList<>();
            for (String id : ids) {
                try {
                    r.add(new V2TIMGroupInfoResult(0, "OK", new V2TIMGroupInfo(IMCloud.needGroup(id), me)));
                } catch (IMCloud.Err e) {
                    V2TIMGroupInfo i = new V2TIMGroupInfo();
                    i.groupID = id;
                    r.add(new V2TIMGroupInfoResult(e.code, e.getMessage(), i));
                }
            }
            return r;
        });
    }

    /** Sets the fields of info that were set (name, notification, face, add option, all muted). */
    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback cb) {
        IMCloud.run(cb, () -> {
            IMCloud.setGroupInfo(info.groupID, info.groupName, info.notification, info.faceUrl, info.groupAddOpt, info.allMuted);
            return null;
        });
    }

    /** Members in join order, 100 a page from nextSeq (0 first); filter is ignored (all members). */
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> cb) {
        IMCloud.run(cb, () -> {
            IMCloud.Group g = IMCloud.needGroup(groupID);
            IMCloud.member(g, IMCloud.me());
            List<IMCloud.Member> all = new ArrayList<>(g.members.values());
            int from = (int) Math.min(nextSeq, all.size()), to = Math.min(from + 100, all.size());
            List<V2TIMGroupMemberFullInfo> r = new ArrayList<>();
            for (IMCloud.Member m : all.subList(from, to)) r.add(new V2TIMGroupMemberFullInfo(m));
            return new V2TIMGroupMemberInfoResult(to < all.size() ? to : 0, r);
        });
    }

    /** The members among ids, in the order asked. */
    public void getGroupMembersInfo(String groupID, List<String> ids, V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> cb) {
        IMCloud.run(cb, () -> {
            IMCloud.Group g = IMCloud.needGroup(groupID);
            IMCloud.me();
            List<V2TIMGroupMemberFullInfo> r = new ArrayList<>();
            for (String id : ids) if (g.members.containsKey(id)) r.add(new V2TIMGroupMemberFullInfo(g.members.get(id)));
            return r;
        });
    }

    /** Sets a member's name card (own, or as someone who outranks the member). */
    public void setGroupMemberInfo(String groupID, V2TIMGroupMemberFullInfo info, V2TIMCallback cb) {
        IMCloud.run(cb, () -> { IMCloud.setNameCard(groupID, info.userID, info.nameCard); return null; });
    }

    /** Owner only; role 300 or 200. */
    public void setGroupMemberRole(String groupID, String userID, int role, V2TIMCallback cb) {
        IMCloud.run(cb, () -> { IMCloud.setRole(groupID, userID, role); return null; });
    }

    /** Mutes for seconds (0 lifts); the operator must be an admin or owner above the member. */
    public void muteGroupMember(String groupID, String userID, int seconds, V2TIMCallback cb) {
        IMCloud.run(cb, () -> { IMCloud.mute(groupID, userID, seconds); return null; });
    }

    /** Result per user: 1 added, 0 already a member, 2 no such user. Work groups: any member invites. */
    public void inviteUserToGroup(String groupID, List<String> ids, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> cb) {
        IMCloud.run(cb, () -> results(IMCloud.invite(groupID, ids)));
    }

    /** Result per user: 1 removed, 0 not a member. Admins and owner only, and only lower roles. */
    public void kickGroupMember(String groupID, List<String> ids, String reason, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> cb) {
        IMCloud.run(cb, () -> results(IMCloud.kick(groupID, ids)));
    }

    private static List<V2TIMGroupMemberOperationResult> results(Map<String, Integer> m) {
        List<V2TIMGroupMemberOperationResult> r = new ArrayList<>();
        for (Map.Entry<String, Integer> e : m.entrySet()) r.add(new V2TIMGroupMemberOperationResult(e.getKey(), e.getValue()));
        return r;
    }
}
