// Stand-in for TUIKit's MessageHeaderHolder: the list's first row, "加载中..." while older messages load.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class MessageHeaderHolder extends MessageBaseHolder {
    private boolean mLoading;

    public MessageHeaderHolder(ViewGroup parent) {
        super(new TextView(parent.getContext()));
        ((TextView) itemView).setGravity(Gravity.CENTER);
        ((TextView) itemView).setText("加载中...");
    }

    public void setLoadingStatus(boolean loading) {
        mLoading = loading;
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        itemView.setVisibility(mLoading ? View.VISIBLE : View.GONE);
    }
}
