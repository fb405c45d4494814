package com.ellanor.uichat.helper;

import android.content.Context;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * Sets up a chat layout for ChatActivity after initDefault: custom messages are drawn as their
 * text. The screens make a new helper on every resume, so this is set again each time.
 */
public class ChatLayoutHelper {
    Context context;

    public ChatLayoutHelper(Context context) {
        this.context = context;
    }

    public void customizeChatLayout(ChatLayout layout) {
        layout.getmAdapter().setOnCustomMessageDrawListener(new IOnCustomMessageDrawListener() {
            @Override
            public void onDraw(ICustomMessageViewGroup parent, MessageInfo info) {
                TextView text = new TextView(context);
                text.setText(String.valueOf(info.getExtra()));
                parent.addMessageContentView(text);
            }
        });
    }
}
