package com.tencent.qcloud.tim.uikit.modules.chat.custom;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;

/**
 * Base of the course chat's rows. Factory makes the row nMessageListAdapter asks for: the header,
 * a custom message or a text message (the only kinds the IM service carries here).
 */
public abstract class NMessageBaseHolder extends MessageBaseHolder {

    public NMessageBaseHolder(View itemView) {
        super(itemView);
    }

    public static class Factory {
        public static RecyclerView.ViewHolder getInstance(ViewGroup parent, RecyclerView.Adapter adapter, int viewType) {
            return MessageBaseHolder.Factory.getInstance(parent, adapter, viewType);
        }
    }
}
