// Stand-in for TUIKit's MessageContentHolder: a message row built in code: the time, then the sender's avatar
// (left for others, right for the login user), name, the message bubble msgContentFrame and the send status.
// A long press on the bubble and a tap on the avatar go to the OnItemClickListener.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class MessageContentHolder extends MessageBaseHolder {
    public FrameLayout msgContentFrame;
    protected TextView chatTimeText, usernameText, statusText;
    protected ImageView leftUserIcon, rightUserIcon;
    protected LinearLayout msgContentLinear;

    public MessageContentHolder(ViewGroup parent) {
        super(new LinearLayout(parent.getContext()));
        LinearLayout root = (LinearLayout) itemView;
        root.setOrientation(LinearLayout.VERTICAL);
        float d = root.getResources().getDisplayMetrics().density;
        int pad = (int) (8 * d), size = (int) (40 * d);
        root.setPadding(pad, pad / 2, pad, pad / 2);
        chatTimeText = new TextView(root.getContext());
        chatTimeText.setGravity(Gravity.CENTER);
        chatTimeText.setTextSize(12);
        root.addView(chatTimeText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(root.getContext());
        root.addView(row);
        leftUserIcon = new ImageView(root.getContext());
        rightUserIcon = new ImageView(root.getContext());
        msgContentLinear = new LinearLayout(root.getContext());
        msgContentLinear.setOrientation(LinearLayout.VERTICAL);
        msgContentLinear.setPadding(pad, 0, pad, 0);
        usernameText = new TextView(root.getContext());
        usernameText.setTextSize(12);
        msgContentFrame = new FrameLayout(root.getContext());
        statusText = new TextView(root.getContext());
        statusText.setTextSize(11);
        statusText.setTextColor(Color.RED);
        msgContentLinear.addView(usernameText);
        msgContentLinear.addView(msgContentFrame);
        msgContentLinear.addView(statusText);
        row.addView(leftUserIcon, new LinearLayout.LayoutParams(size, size));
        row.addView(msgContentLinear, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(rightUserIcon, new LinearLayout.LayoutParams(size, size));
    }

    @Override
    public void layoutViews(final MessageInfo msg, final int position) {
        // Every row shows its own time as MM-dd HH:mm. TUIKit instead hides the time when a
        // message comes within five minutes of the one before it, and formats the time relative to
        // today.
        chatTimeText.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(msg.getMsgTime() * 1000)));
        boolean self = msg.isSelf();
        ImageView icon = self ? rightUserIcon : leftUserIcon;
        leftUserIcon.setVisibility(self ? View.INVISIBLE : View.VISIBLE);
        rightUserIcon.setVisibility(self ? View.VISIBLE : View.INVISIBLE);
        if (TextUtils.isEmpty(msg.getFaceUrl())) {
            icon.setImageResource(android.R.drawable.sym_def_app_icon);
        } else {
            GlideEngine.loadCornerImage(icon, msg.getFaceUrl(), null, 10);
        }
        msgContentLinear.setGravity(self ? Gravity.END : Gravity.START);
        usernameText.setText(msg.getNickName());
        usernameText.setVisibility(self ? View.GONE : View.VISIBLE);
        statusText.setText(msg.getStatus() == MessageInfo.MSG_STATUS_SEND_FAIL ? "发送失败"
                : msg.getStatus() == MessageInfo.MSG_STATUS_SENDING ? "发送中" : "");
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) onItemClickListener.onUserIconClick(v, position, msg);
            }
        });
        msgContentFrame.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) onItemClickListener.onMessageLongClick(v, position, msg);
                return true;
            }
        });
        layoutVariableViews(msg, position);
    }

    /** Fills msgContentFrame for msg. */
    public abstract void layoutVariableViews(MessageInfo msg, int position);
}
