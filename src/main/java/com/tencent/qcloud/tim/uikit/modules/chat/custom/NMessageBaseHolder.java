package com.tencent.qcloud.tim.uikit.modules.chat.custom;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * Base of the course chat's rows. Factory makes the row nMessageListAdapter asks for: a voice
 * message gets an NMessageAudioHolder; the header, custom and text messages get TUIKit's rows.
 */
public abstract class NMessageBaseHolder extends MessageBaseHolder {

    public NMessageBaseHolder(View itemView) {
        super(itemView);
    }

    public static class Factory {
        public static RecyclerView.ViewHolder getInstance(ViewGroup parent, RecyclerView.Adapter adapter, int viewType) {
            if (viewType == MessageInfo.MSG_TYPE_AUDIO) {
                NMessageAudioHolder holder = new NMessageAudioHolder(parent);
                holder.setAdapter(adapter);
                return holder;
            }
            return MessageBaseHolder.Factory.getInstance(parent, adapter, viewType);
        }
    }
}
