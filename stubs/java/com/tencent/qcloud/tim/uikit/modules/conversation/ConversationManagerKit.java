// Stand-in for TUIKit's ConversationManagerKit: keeps the login user's conversation list as IM gives it
// (pinned first, then newest), reloads it whenever IM reports a new or changed conversation, and pins and
// deletes conversations through IM. The IM conversation listener is set here; nothing else should replace it.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ConversationManagerKit {
    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();
    private final List<ConversationInfo> mList = new ArrayList<>();
    private ConversationListAdapter mAdapter;
    private final V2TIMConversationListener mListener = new V2TIMConversationListener() {
        @Override
        public void onNewConversation(List<V2TIMConversation> conversationList) {
            loadConversation(null);
        }

        @Override
        public void onConversationChanged(List<V2TIMConversation> conversationList) {
            loadConversation(null);
        }
    };

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    /** The list shown by adapter from now on. */
    void setAdapter(ConversationListAdapter adapter) {
        mAdapter = adapter;
        adapter.setDataSource(mList);
    }

    public List<ConversationInfo> getConversationList() {
        return mList;
    }

    /** Reloads every conversation from IM; callBack (may be null) gets the list. */
    public void loadConversation(final IUIKitCallBack callBack) {
        V2TIMManager.getConversationManager().setConversationListener(mListener);
        final List<ConversationInfo> all = new ArrayList<>();
        V2TIMManager.getConversationManager().getConversationList(0, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                for (V2TIMConversation c : result.getConversationList()) all.add(new ConversationInfo(c));
                if (!result.isFinished()) {
                    V2TIMManager.getConversationManager().getConversationList(result.getNextSeq(), 100, this);
                    return;
                }
                mList.clear();
                mList.addAll(all);
                notifyChanged();
                if (callBack != null) callBack.onSuccess(mList);
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) callBack.onError("ConversationManagerKit", code, desc);
            }
        });
    }

    private void notifyChanged() {
        if (mAdapter != null) mAdapter.setDataSource(mList);
    }

    private ConversationInfo find(String id) {
        for (ConversationInfo info : mList) if (info.getId().equals(id)) return info;
        return null;
    }

    /** Whether the conversation with this user or group is pinned (as last loaded). */
    public boolean isTopConversation(String id) {
        ConversationInfo info = find(id);
        return info != null && info.isTop();
    }

    /** Flips the pin of the conversation at index. */
    public void setConversationTop(int index, ConversationInfo info) {
        pin(info.getConversationId(), !info.isTop());
    }

    /** Pins or unpins the conversation with this user or group (a user when it isn't loaded). */
    public void setConversationTop(String id, boolean isTop) {
        ConversationInfo info = find(id);
        pin(info != null ? info.getConversationId() : "c2c_" + id, isTop);
    }

    /** Pins or unpins the conversation with this IM conversation id ("c2c_..." / "group_..."). */
    public void pin(String conversationId, boolean isTop) {
        V2TIMManager.getConversationManager().pinConversation(conversationId, isTop, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                loadConversation(null);
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage(desc);
            }
        });
    }

    /** Removes the conversation at once from the list, then from IM. */
    public void deleteConversation(int index, ConversationInfo info) {
        mList.remove(info);
        notifyChanged();
        V2TIMManager.getConversationManager().deleteConversation(info.getConversationId(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastShortMessage(desc);
            }
        });
    }

    /** Forgets the list (at logout). */
    public void destroyConversation() {
        mList.clear();
        notifyChanged();
    }
}
