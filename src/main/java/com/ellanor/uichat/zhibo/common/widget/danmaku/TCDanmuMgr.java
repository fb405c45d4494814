package com.ellanor.uichat.zhibo.common.widget.danmaku;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.IControlComponent;

/**
 * Bullet comments: each one is a line of text that crosses the danmaku view from right to left
 * in one of three lanes and is removed when it has crossed. The danmaku view is the player's
 * control component; its view must be a ViewGroup to show them.
 */
public class TCDanmuMgr {

    private static final long DURATION = 6000;
    private static final int LANES = 3;
    private final Context mContext;
    private ViewGroup mDanmakuView;
    private int mLane;

    public TCDanmuMgr(Context context) {
        mContext = context;
    }

    public void setDanmakuView(IControlComponent danmakuView) {
        View view = danmakuView == null ? null : danmakuView.getView();
        mDanmakuView = view instanceof ViewGroup ? (ViewGroup) view : null;
    }

    /** Shows "name：text" (just the text without a name); the avatar is not drawn. */
    public void addDanmu(String headUrl, String name, String text) {
        final ViewGroup parent = mDanmakuView;
        if (parent == null) return;
        final TextView tv = new TextView(mContext);
        tv.setText(TextUtils.isEmpty(name) ? text : name + "：" + text);
        tv.setTextColor(Color.WHITE);
        tv.setShadowLayer(2, 1, 1, Color.BLACK);
        tv.setSingleLine(true);
        float lane = 30 * mContext.getResources().getDisplayMetrics().density;
        tv.setTranslationY(lane * (mLane++ % LANES));
        int width = parent.getWidth();
        tv.setTranslationX(width);
        parent.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.animate().translationX(-width).setDuration(DURATION).setInterpolator(new LinearInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(tv);
                    }
                });
    }
}
