// Stand-in for TUIKit's conversation list adapter: rows built in code with the avatar, the title, the last
// message, its time and the unread count; pinned rows are shaded. Taps go to the ConversationListLayout's
// listeners.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Binds the list given to setDataSource into rows built by Holder and hands taps to the listeners
 * of the ConversationListLayout it is attached to. Those listeners are read at tap time, so they
 * may be set after binding. Each bind rewrites every text, the shading and the avatar, so a
 * recycled row keeps nothing from an earlier conversation.
 */
public class ConversationListAdapter extends RecyclerView.Adapter<ConversationListAdapter.Holder> {
    private List<ConversationInfo> mData = new ArrayList<>();
    private ConversationListLayout mList;

    public void setDataSource(List<ConversationInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public ConversationInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Attaching this adapter to any RecyclerView other than a ConversationListLayout throws
        // ClassCastException here.
        mList = (ConversationListLayout) recyclerView;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(new LinearLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(final Holder h, int position) {
        final ConversationInfo info = mData.get(position);
        h.title.setText(info.getTitle());
        h.message.setText(info.getLastMessageText());
        h.time.setText(info.getLastMessageTime() == 0 ? ""
                : new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(info.getLastMessageTime() * 1000)));
        h.unread.setText(info.getUnRead() > 0 ? String.valueOf(info.getUnRead()) : "");
        h.itemView.setBackgroundColor(info.isTop() ? Color.rgb(0xF2, 0xF2, 0xF2) : Color.WHITE);
        if (TextUtils.isEmpty(info.getIconUrl())) {
            h.avatar.setImageResource(android.R.drawable.sym_def_app_icon);
        } else {
            GlideEngine.loadCornerImage(h.avatar, info.getIconUrl(), null, 10);
        }
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mList != null && mList.mOnItemClickListener != null)
                    mList.mOnItemClickListener.onItemClick(v, h.getAdapterPosition(), info);
            }
        });
        h.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mList != null && mList.mOnItemLongClickListener != null)
                    mList.mOnItemLongClickListener.OnItemLongClick(v, h.getAdapterPosition(), info);
                return true;
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView title, message, time, unread;

        Holder(LinearLayout row) {
            super(row);
            float d = row.getResources().getDisplayMetrics().density;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding((int) (12 * d), (int) (8 * d), (int) (12 * d), (int) (8 * d));
            avatar = new ImageView(row.getContext());
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(avatar, new LinearLayout.LayoutParams((int) (48 * d), (int) (48 * d)));
            LinearLayout middle = new LinearLayout(row.getContext());
            middle.setOrientation(LinearLayout.VERTICAL);
            middle.setPadding((int) (12 * d), 0, 0, 0);
            title = new TextView(row.getContext());
            title.setTextSize(16);
            title.setTextColor(Color.BLACK);
            title.setSingleLine(true);
            message = new TextView(row.getContext());
            message.setSingleLine(true);
            middle.addView(title);
            middle.addView(message);
            row.addView(middle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            LinearLayout right = new LinearLayout(row.getContext());
            right.setOrientation(LinearLayout.VERTICAL);
            right.setGravity(Gravity.END);
            time = new TextView(row.getContext());
            time.setTextSize(12);
            unread = new TextView(row.getContext());
            unread.setTextColor(Color.RED);
            right.addView(time);
            right.addView(unread);
            row.addView(right);
        }
    }
}
