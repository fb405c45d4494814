// Part of the DKVideoPlayer stand-in (com.dueeeke.videocontroller.component): a cover with one line of text, shown
// while the player is in one play state; a tap starts the player again. CompleteView and ErrorView are two of them.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.controller.IControlComponent;

abstract class StateCover extends FrameLayout implements IControlComponent {

    protected BaseVideoController mController;
    private final int mState;

    StateCover(Context context, AttributeSet attrs, String text, int state) {
        super(context, attrs);
        mState = state;
        setBackgroundColor(0x99000000);
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
        setOnClickListener(v -> {
            if (mController != null && mController.getPlayer() != null) mController.getPlayer().start();
        });
    }

    @Override
    public void attach(BaseVideoController controller) {
        mController = controller;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        setVisibility(playState == mState ? VISIBLE : GONE);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }
}
