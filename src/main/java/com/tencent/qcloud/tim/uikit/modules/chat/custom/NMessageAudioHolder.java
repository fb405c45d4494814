package com.tencent.qcloud.tim.uikit.modules.chat.custom;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageContentHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/** The course chat's voice message row: its length in the bubble; a tap plays it through NAudioPlayer. */
public class NMessageAudioHolder extends MessageContentHolder {
    private final TextView durationText;

    public NMessageAudioHolder(ViewGroup parent) {
        super(parent);
        durationText = new TextView(parent.getContext());
        durationText.setTextSize(16);
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        durationText.setPadding(pad, pad, pad * 4, pad);
        msgContentFrame.addView(durationText);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        durationText.setText(msg.getTimMessage().getSoundElem().getDuration() + "″");
        durationText.setBackgroundColor(msg.isSelf() ? Color.rgb(0xC8, 0xE6, 0xC9) : Color.rgb(0xEE, 0xEE, 0xEE));
        msgContentFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's place now, less the header row, is the message's index in the list.
                NAudioPlayer.getInstance().play((MessageListAdapter) mAdapter, getAdapterPosition() - 1);
            }
        });
    }
}
