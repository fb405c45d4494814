// Stand-in for TUIKit's InputLayout: the chat's input bar built in code: a voice switch, the label prtxt
// (hidden unless the app shows it), the text field, a "+" button and the "发送" button. Sending hands a text
// message to the MessageHandler and clears the field. Voice and the "+" panel carry nothing here (the IM
// stand-in sends text only); the app's switches isvdeo / isclass / ismore are kept as state.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

public class InputLayout extends LinearLayout {
    protected TextView mAudioInputSwitchButton, mMoreInputButton, prtxt;
    protected EditText mTextInput;
    protected Button mSendTextButton;
    private boolean isvdeo = true, isclass, ismore = true;
    private MessageHandler mMessageHandler;

    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mAudioInputSwitchButton = new TextView(context);
        mAudioInputSwitchButton.setText("语音");
        mAudioInputSwitchButton.setPadding(16, 0, 16, 0);
        addView(mAudioInputSwitchButton);
        prtxt = new TextView(context);
        prtxt.setText("提问");
        prtxt.setVisibility(GONE);
        addView(prtxt);
        mTextInput = new EditText(context);
        addView(mTextInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mMoreInputButton = new TextView(context);
        mMoreInputButton.setText("+");
        mMoreInputButton.setPadding(16, 0, 16, 0);
        addView(mMoreInputButton);
        mSendTextButton = new Button(context);
        mSendTextButton.setText("发送");
        addView(mSendTextButton);
        mSendTextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mTextInput.getText().toString();
                if (text.trim().isEmpty() || mMessageHandler == null) return;
                mMessageHandler.sendMessage(MessageInfoUtil.buildTextMessage(text));
                mTextInput.setText("");
            }
        });
    }

    public void setMessageHandler(MessageHandler handler) {
        mMessageHandler = handler;
    }

    public EditText getInputText() {
        return mTextInput;
    }

    public Button getSendButton() {
        return mSendTextButton;
    }

    public View getmAudioInputSwitchButton() {
        return mAudioInputSwitchButton;
    }

    public View getmMoreInputButton() {
        return mMoreInputButton;
    }

    public View getPrtxt() {
        return prtxt;
    }

    /** Whether video input is offered. */
    public void setIsvdeo(boolean isvdeo) {
        this.isvdeo = isvdeo;
    }

    public boolean isIsvdeo() {
        return isvdeo;
    }

    /** Whether this is a course room's input. */
    public void setIsclass(boolean isclass) {
        this.isclass = isclass;
    }

    public boolean isIsclass() {
        return isclass;
    }

    /** Whether the "+" panel is offered. */
    public void setIsmore(boolean ismore) {
        this.ismore = ismore;
    }

    public boolean isIsmore() {
        return ismore;
    }
}
