// Stand-in for TUIKit's MessageBaseHolder: a row of the chat list. Factory makes the row for a view type:
// the header (MSG_TYPE_HEADER_VIEW), a custom message (MessageInfo.MSG_TYPE_CUSTOM) or a text message.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public abstract class MessageBaseHolder extends RecyclerView.ViewHolder {
    protected RecyclerView.Adapter mAdapter;
    protected MessageLayout mRecyclerView;
    protected MessageLayout.OnItemClickListener onItemClickListener;

    public MessageBaseHolder(View itemView) {
        super(itemView);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
    }

    public void setRecyclerView(MessageLayout recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void setOnItemClickListener(MessageLayout.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Shows msg (null for the header) at adapter position. */
    public abstract void layoutViews(MessageInfo msg, int position);

    public static class Factory {
        public static RecyclerView.ViewHolder getInstance(ViewGroup parent, RecyclerView.Adapter adapter, int viewType) {
            MessageBaseHolder holder;
            if (viewType == MessageListAdapter.MSG_TYPE_HEADER_VIEW) {
                holder = new MessageHeaderHolder(parent);
            } else if (viewType == MessageInfo.MSG_TYPE_CUSTOM) {
                holder = new MessageCustomHolder(parent);
            } else {
                // Any other view type gets a text row in this stub, unlike TUIKit, whose factory
                // has its own rows for image, sound, video, file and tip messages.
                holder = new MessageTextHolder(parent);
            }
            holder.setAdapter(adapter);
            return holder;
        }
    }
}
