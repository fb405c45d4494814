// Stand-in for the Tencent IM SDK and its cloud service (see IMCloud); not the vendor's code.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;

import java.util.ArrayList;
import java.util.List;

/** Groups of the old API. Roles: 400 owner, 300 admin, 200 member. */
public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() { return INSTANCE; }

    /** Changes to a group's info; fields left unset stay as they are. */
    public static class ModifyGroupInfoParam {
        final String groupId;
        String groupName, faceUrl;
        Boolean silenceAll;

        public ModifyGroupInfoParam(String groupId) { this.groupId = groupId; }

        public ModifyGroupInfoParam setGroupName(String name) { groupName = name; return this; }

        public ModifyGroupInfoParam setFaceUrl(String url) { faceUrl = url; return this; }

        public ModifyGroupInfoParam setSilenceAll(boolean b) { silenceAll = b; return this; }
    }

    /** Changes to one member; fields left unset stay as they are. */
    public static class ModifyMemberInfoParam {
        final String groupId, identifier;
        Integer roleType;
        Long silence;
        TIMGroupReceiveMessageOpt recvOpt;

        public ModifyMemberInfoParam(String groupId, String identifier) { this.groupId = groupId; this.identifier = identifier; }

        public ModifyMemberInfoParam setRoleType(int role) { roleType = role; return this; }

        /** Silence for this many seconds; 0 lifts it. */
        public ModifyMemberInfoParam setSilence(long seconds) { silence = seconds; return this; }

        public ModifyMemberInfoParam setReceiveMessageOpt(TIMGroupReceiveMessageOpt opt) { recvOpt = opt; return this; }
    }

    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> cb) {
        IMCloud.run(cb, () -> {
            List<TIMGroupBaseInfo> r = new ArrayList<>();
            for (IMCloud.Group g : IMCloud.joinedGroups()) r.add(new TIMGroupBaseInfo(g));
            return r;
        });
    }

    /** One result per id; an unknown id gets result code 10015, a dismissed one 10010. */
    public void getGroupInfo(List<String> ids, TIMValueCallBack<List<TIMGroupDetailInfoResult>> cb) {
        IMCloud.run(cb, () -> {
            IMCloud.me();
            List<TIMGroupDetailInfoResult> r = new ArrayList<>();
            for (String id : ids) {
                try {
                    r.add(new TIMGroupDetailInfoResult(id, IMCloud.needGroup(id), 0));
                } catch (IMCloud.Err e) {
                    r.add(new TIMGroupDetailInfoResult(id, null, e.code));
                }
            }
            return r;
        });
    }

    /** The members among ids, in the order asked. */
    public void getGroupMembersInfo(String groupId, List<String> ids, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        IMCloud.run(cb, () -> {
            IMCloud.Group g = IMCloud.needGroup(groupId);
            IMCloud.me();
            List<TIMGroupMemberInfo> r = new ArrayList<>();
            for (String id : ids) if (g.members.containsKey(id)) r.add(new TIMGroupMemberInfo(g.members.get(id)));
            return r;
        });
    }

    public void getSelfInfo(String groupId, TIMValueCallBack<TIMGroupSelfInfo> cb) {
        IMCloud.run(cb, () -> new TIMGroupSelfInfo(IMCloud.member(IMCloud.needGroup(groupId), IMCloud.me())));
    }

    public void modifyGroupInfo(ModifyGroupInfoParam p, TIMCallBack cb) {
        IMCloud.run(cb, () -> {
            IMCloud.setGroupInfo(p.groupId, p.groupName, null, p.faceUrl, null, p.silenceAll);
            return null;
        });
    }

    public void modifyMemberInfo(ModifyMemberInfoParam p, TIMCallBack cb) {
        IMCloud.run(cb, () -> {
            if (p.roleType != null) IMCloud.setRole(p.groupId, p.identifier, p.roleType);
            if (p.silence != null) IMCloud.mute(p.groupId, p.identifier, p.silence);
            if (p.recvOpt != null) IMCloud.setRecvOpt(p.groupId, p.identifier, (int) p.recvOpt.getValue());
            return null;
        });
    }

    /** Joins, or sends a join request when the group needs approval. 10013 when already a member. */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        IMCloud.run(cb, () -> { IMCloud.joinGroup(groupId, reason); return null; });
    }
}
