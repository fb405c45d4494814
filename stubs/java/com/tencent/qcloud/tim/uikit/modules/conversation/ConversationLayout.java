// Stand-in for TUIKit's ConversationLayout: a vertical container that keeps the children its XML gives it
// (the app puts a TitleBarLayout "conversation_title" there) and adds the conversation list under them.
// The list shows the login user's IM conversations and follows their changes (ConversationManagerKit).
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class ConversationLayout extends LinearLayout {
    private final ConversationListLayout mConversationList;

    public ConversationLayout(Context context) {
        this(context, null);
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mConversationList = new ConversationListLayout(context);
    }

    /** Adds the list (under the XML children) and loads the conversations. */
    public void initDefault() {
        if (mConversationList.getParent() == null) {
            addView(mConversationList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        ConversationListAdapter adapter = new ConversationListAdapter();
        mConversationList.setAdapter(adapter);
        ConversationManagerKit.getInstance().setAdapter(adapter);
        freshdata();
    }

    /** Reloads the conversations from IM. */
    public void freshdata() {
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastShortMessage("加载会话失败: " + errCode + ", " + errMsg);
            }
        });
    }

    public ConversationListLayout getConversationList() {
        return mConversationList;
    }

    public void setConversationTop(int index, ConversationInfo conversation) {
        ConversationManagerKit.getInstance().setConversationTop(index, conversation);
    }

    public void deleteConversation(int index, ConversationInfo conversation) {
        ConversationManagerKit.getInstance().deleteConversation(index, conversation);
    }
}
