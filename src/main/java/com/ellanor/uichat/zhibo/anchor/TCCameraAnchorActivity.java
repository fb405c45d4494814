package com.ellanor.uichat.zhibo.anchor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ellanor.uichat.Activity.BaseActivity;
import com.ellanor.uichat.R;
import com.ellanor.uichat.zhibo.common.net.TCHTTPMgr;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * The anchor's live room, started by TCAnchorPrepareActivity. It opens the room "room_<userId>" on
 * the live service with the title, cover and location it is given and then pushes; the camera
 * and the pusher are devices, so the preview is a placeholder and the pusher is its state. Ending
 * the live (the end button or back) stops pushing and closes the room; so does leaving the screen.
 */
public class TCCameraAnchorActivity extends BaseActivity {

    private static final String[] QUALITIES = {"标清", "高清", "超清", "蓝光"};
    private String mTitle, mUserId, mNickName, mHeadPic, mCoverPic, mLocation, mLevels, mType, mPassword;
    private boolean mShowCount;
    private boolean mPushing, mEnded;
    private String mQuality;
    private TextView mStateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_anchor);
        Intent intent = getIntent();
        mTitle = intent.getStringExtra("room_title");
        mUserId = intent.getStringExtra("user_id");
        mNickName = intent.getStringExtra("user_nick");
        mHeadPic = intent.getStringExtra("user_headpic");
        mCoverPic = intent.getStringExtra("cover_pic");
        mLocation = intent.getStringExtra("user_location");
        mLevels = intent.getStringExtra("lvstr");
        mType = intent.getStringExtra("strpe");
        mShowCount = intent.getBooleanExtra("ntshow", false);
        mPassword = intent.getStringExtra("password");
        // 画质: TCAnchorPrepareActivity 存的 rep, "1".."4", 默认 "2"
        int q = Arrays.asList("1", "2", "3", "4").indexOf(getMapp().getSp().getString("rep", "2"));
        mQuality = QUALITIES[q < 0 ? 1 : q];

        Glide.with(this).load(mHeadPic).into((ImageView) findViewById(R.id.anchor_head));
        ((TextView) findViewById(R.id.anchor_title)).setText(mTitle);
        ((TextView) findViewById(R.id.anchor_user)).setText(mNickName + " (" + mUserId + ")"
                + (TextUtils.isEmpty(mLocation) ? "" : " · " + mLocation));
        ((TextView) findViewById(R.id.anchor_preview)).setText(previewText());
        ((TextView) findViewById(R.id.anchor_info)).setText(("2".equals(mType) ? "团队直播" : "公开直播")
                + (TextUtils.isEmpty(mPassword) ? "" : " · 已设密码"));
        mStateText = findViewById(R.id.anchor_state);
        findViewById(R.id.anchor_btn_end).setOnClickListener(this);
        mStateText.setText("正在开播…");
        startPush();
    }

    /** The placeholder shown where the capture preview would be. */
    protected String previewText() {
        return "摄像头预览";
    }

    private void showState() {
        mStateText.setText(mPushing ? "推流中 · " + mQuality : "已停止推流");
    }

    /** Opens the room; the pusher starts once the service has opened it. */
    private void startPush() {
        JSONObject body = new JSONObject();
        try {
            body.put("title", mTitle);
            body.put("frontcover", mCoverPic);
            body.put("location", mLocation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TCHTTPMgr.getInstance().request("/rooms/open", body, new TCHTTPMgr.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                if (mEnded) {//开播前已结束: 关掉刚开的直播间
                    TCHTTPMgr.getInstance().request("/rooms/close", null, null);
                    return;
                }
                mPushing = true;
                showState();
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mEnded) return;
                showState();
                Toast.makeText(getApplicationContext(), "开播失败 " + msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /** Stops the pusher and closes the room; the screen closes once the service has answered. */
    private void stopPush(final boolean leave) {
        if (mEnded) return;
        mEnded = true;
        mPushing = false;
        showState();
        TCHTTPMgr.getInstance().request("/rooms/close", null, !leave ? null : new TCHTTPMgr.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.anchor_btn_end) stopPush(true);
    }

    @Override
    public void onBackPressed() {
        stopPush(true);
    }

    @Override
    protected void onDestroy() {
        stopPush(false);
        super.onDestroy();
    }
}
