// Stand-in for TUIKit's InputLayout: the chat's input bar built in code: a voice switch, the label prtxt
// (hidden unless the app shows it), the text field, a "+" button and the "发送" button. Sending hands a text
// message to the MessageHandler and clears the field. The voice switch swaps the text field for a
// hold-to-talk button: holding records through MediaRecorder into a file in the cache folder, releasing
// hands a voice message of the held length to the MessageHandler. Where no microphone gives a file (no
// device, as under Robolectric, or no permission), it writes a silent WAV clip of the held length instead.
// The "+" panel carries nothing here; the app's switches isvdeo / isclass / ismore are kept as state.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class InputLayout extends LinearLayout {
    protected TextView mAudioInputSwitchButton, mMoreInputButton, prtxt;
    protected EditText mTextInput;
    protected Button mSendTextButton, mRecordButton;
    private MediaRecorder mRecorder;
    private File mRecordFile;
    private long mRecordStart;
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
        mRecordButton = new Button(context);
        mRecordButton.setText("按住说话");
        mRecordButton.setVisibility(GONE);
        addView(mRecordButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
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
        mAudioInputSwitchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean voice = mRecordButton.getVisibility() != VISIBLE;
                mRecordButton.setVisibility(voice ? VISIBLE : GONE);
                mTextInput.setVisibility(voice ? GONE : VISIBLE);
                mSendTextButton.setVisibility(voice ? GONE : VISIBLE);
                mAudioInputSwitchButton.setText(voice ? "键盘" : "语音");
            }
        });
        mRecordButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startRecord();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    stopRecord(true);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopRecord(false);
                }
                return true;
            }
        });
    }

    private void startRecord() {
        mRecordFile = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".m4a");
        mRecordStart = SystemClock.elapsedRealtime();
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mRecordFile.getPath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    /** Ends the recording; with send, the clip goes to the MessageHandler. */
    private void stopRecord(boolean send) {
        if (mRecordFile == null) return;
        int held = (int) (SystemClock.elapsedRealtime() - mRecordStart);
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                // nothing was recorded
            }
            mRecorder.release();
            mRecorder = null;
        }
        File clip = mRecordFile;
        mRecordFile = null;
        if (!send || mMessageHandler == null) return;
        try {
            if (clip.length() == 0) clip = silence(new File(clip.getPath().replace(".m4a", ".wav")), held);
        } catch (IOException e) {
            return;
        }
        mMessageHandler.sendMessage(MessageInfoUtil.buildAudioMessage(clip.getPath(), held));
    }

    /** A silent clip of ms milliseconds: 8 kHz mono 16-bit PCM in a WAV file. */
    private static File silence(File f, int ms) throws IOException {
        int data = 8000 * 2 * ms / 1000;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(f))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + data));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(8000));
            out.writeInt(Integer.reverseBytes(8000 * 2));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(data));
            out.write(new byte[data]);
        }
        return f;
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
