// Stand-in for TUIKit's GroupInfoProvider: loads a group with its members through IM and changes it (name,
// notice, join type, own name card, pin, quit, dismiss). Errors go to the callback with IM's code.
package com.tencent.qcloud.tim.uikit.modules.group.info;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;

import java.util.Collections;
import java.util.List;

public class GroupInfoProvider {
    private static final String TAG = "GroupInfoProvider";
    private GroupInfo mGroupInfo;
    private GroupMemberInfo mSelfInfo;

    /** callBack.onSuccess gets the GroupInfo with all members and the pin state. */
    public void loadGroupInfo(String groupId, final IUIKitCallBack callBack) {
        V2TIMManager.getGroupManager().getGroupsInfo(Collections.singletonList(groupId), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> results) {
                V2TIMGroupInfoResult r = results.get(0);
                if (r.getResultCode() != 0) {
                    callBack.onError(TAG, r.getResultCode(), r.getResultMessage());
                    return;
                }
                V2TIMGroupInfo g = r.getGroupInfo();
                GroupInfo info = new GroupInfo();
                info.setId(g.getGroupID());
                info.setChatName(g.getGroupName());
                info.setGroupName(g.getGroupName());
                info.setNotice(g.getNotification() == null ? "" : g.getNotification());
                info.setFaceUrl(g.getFaceUrl());
                info.setGroupType(g.getGroupType());
                info.setJoinType(g.getGroupAddOpt());
                info.setMemberCount(g.getMemberCount());
                info.setOwner(g.getOwner());
                info.setIsOwner(g.getOwner() != null && g.getOwner().equals(V2TIMManager.getInstance().getLoginUser()));
                loadMembers(info, 0, callBack);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(TAG, code, desc);
            }
        });
    }

    private void loadMembers(final GroupInfo info, long nextSeq, final IUIKitCallBack callBack) {
        V2TIMManager.getGroupManager().getGroupMemberList(info.getId(), V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL, nextSeq,
                new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                    @Override
                    public void onSuccess(V2TIMGroupMemberInfoResult result) {
                        String me = V2TIMManager.getInstance().getLoginUser();
                        for (V2TIMGroupMemberFullInfo m : result.getMemberInfoList()) {
                            GroupMemberInfo member = new GroupMemberInfo(m);
                            info.getMemberDetails().add(member);
                            if (member.getAccount().equals(me)) mSelfInfo = member;
                        }
                        if (result.getNextSeq() != 0) {
                            loadMembers(info, result.getNextSeq(), callBack);
                            return;
                        }
                        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                                done();
                            }

                            @Override
                            public void onError(String module, int errCode, String errMsg) {
                                done();
                            }

                            private void done() {
                                info.setTopChat(ConversationManagerKit.getInstance().isTopConversation(info.getId()));
                                mGroupInfo = info;
                                callBack.onSuccess(info);
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String desc) {
                        callBack.onError(TAG, code, desc);
                    }
                });
    }

    /** type 1: name (String), 2: notice (String), 3: join type (Integer 0..2); onSuccess gets value. */
    public void modifyGroupInfo(final Object value, final int type, final IUIKitCallBack callBack) {
        V2TIMGroupInfo p = new V2TIMGroupInfo();
        p.setGroupID(mGroupInfo.getId());
        if (type == 1) p.setGroupName((String) value);
        else if (type == 2) p.setNotification((String) value);
        else if (type == 3) p.setGroupAddOpt((Integer) value);
        V2TIMManager.getGroupManager().setGroupInfo(p, new Done(callBack, value) {
            @Override
            public void onSuccess() {
                if (type == 1) mGroupInfo.setGroupName((String) value);
                else if (type == 2) mGroupInfo.setNotice((String) value);
                else if (type == 3) mGroupInfo.setJoinType((Integer) value);
                super.onSuccess();
            }
        });
    }

    /** Sets the login user's name card in the group. */
    public void modifyMyGroupNickname(final String nickname, IUIKitCallBack callBack) {
        V2TIMGroupMemberFullInfo m = new V2TIMGroupMemberFullInfo();
        m.setUserID(V2TIMManager.getInstance().getLoginUser());
        m.setNameCard(nickname);
        V2TIMManager.getGroupManager().setGroupMemberInfo(mGroupInfo.getId(), m, new Done(callBack, nickname) {
            @Override
            public void onSuccess() {
                if (mSelfInfo != null) mSelfInfo.setNameCard(nickname);
                super.onSuccess();
            }
        });
    }

    /** The login user as a member of the loaded group (null before loading). */
    public GroupMemberInfo getSelfGroupInfo() {
        return mSelfInfo;
    }

    /** Dismisses the group (owner only). */
    public void deleteGroup(IUIKitCallBack callBack) {
        V2TIMManager.getInstance().dismissGroup(mGroupInfo.getId(), new Done(callBack, null));
    }

    public void quitGroup(IUIKitCallBack callBack) {
        V2TIMManager.getInstance().quitGroup(mGroupInfo.getId(), new Done(callBack, null));
    }

    public void setTopConversation(boolean isTop) {
        mGroupInfo.setTopChat(isTop);
        ConversationManagerKit.getInstance().pin("group_" + mGroupInfo.getId(), isTop);
    }

    /** Hands an IM result to the kit callback and reloads the conversation list. */
    private static class Done implements V2TIMCallback {
        private final IUIKitCallBack callBack;
        private final Object value;

        Done(IUIKitCallBack callBack, Object value) {
            this.callBack = callBack;
            this.value = value;
        }

        @Override
        public void onSuccess() {
            ConversationManagerKit.getInstance().loadConversation(null);
            if (callBack != null) callBack.onSuccess(value);
        }

        @Override
        public void onError(int code, String desc) {
            if (callBack != null) callBack.onError(TAG, code, desc);
        }
    }
}
