// Stand-in for TUIKit's text message row: the text in the bubble.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class MessageTextHolder extends MessageContentHolder {
    protected TextView msgBodyText;

    public MessageTextHolder(ViewGroup parent) {
        super(parent);
        msgBodyText = new TextView(parent.getContext());
        msgBodyText.setTextSize(16);
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        msgBodyText.setPadding(pad, pad, pad, pad);
        msgContentFrame.addView(msgBodyText);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        // The text is shown as it is. TUIKit's text row turns emoji codes in the text into images.
        msgBodyText.setText(String.valueOf(msg.getExtra()));
        msgBodyText.setBackgroundColor(msg.isSelf() ? Color.rgb(0xC8, 0xE6, 0xC9) : Color.rgb(0xEE, 0xEE, 0xEE));
    }
}
