package com.ellanor.uichat.zhibo.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ellanor.uichat.R;

/**
 * The live room's comment input at the bottom of the screen. Send hands the text as typed and the
 * bullet-comment switch to the listener, then clears the box and closes; empty text keeps it open.
 */
public class TCInputTextMsgDialog extends Dialog {

    public interface OnTextSendListener {
        void onTextSend(String msg, boolean tanmuOpen);
    }

    private OnTextSendListener mOnTextSendListener;
    private final EditText msget;
    private final CheckBox tanmu;

    public TCInputTextMsgDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_input_text);
        getWindow().setGravity(Gravity.BOTTOM);
        msget = findViewById(R.id.msget);
        tanmu = findViewById(R.id.tanmu);
        findViewById(R.id.msgsend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String msg = msget.getText().toString();
                if (mOnTextSendListener != null) mOnTextSendListener.onTextSend(msg, tanmu.isChecked());
                if (!msg.isEmpty()) {
                    msget.setText("");
                    dismiss();
                }
            }
        });
    }

    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        mOnTextSendListener = onTextSendListener;
    }
}
