// Stand-in for TUIKit's MessageCustomHolder: a custom message row; the adapter's IOnCustomMessageDrawListener
// puts its view in the bubble.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class MessageCustomHolder extends MessageContentHolder implements ICustomMessageViewGroup {

    public MessageCustomHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
    }

    @Override
    public void addMessageContentView(View view) {
        msgContentFrame.removeAllViews();
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        msgContentFrame.addView(view);
    }
}
