// Stand-in for DKVideoPlayer's VodControlView (com.dueeeke.videocontroller.component): the bottom bar of on-demand
// playback, with a play/pause button and a full-screen button. The bar shows with the controller's controls while
// a video is open. Subclasses may add their own views to this FrameLayout.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;

public class VodControlView extends FrameLayout implements IControlComponent {

    protected BaseVideoController mController;
    protected final LinearLayout mBottomContainer;
    protected final ImageView mPlayButton, mFullScreen;
    protected boolean mShowing;
    protected int mPlayState = VideoView.STATE_IDLE;

    public VodControlView(Context context) {
        this(context, null);
    }

    public VodControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBottomContainer = new LinearLayout(context);
        mBottomContainer.setBackgroundColor(0x99000000);
        mPlayButton = new ImageView(context);
        mPlayButton.setImageResource(android.R.drawable.ic_media_play);
        mPlayButton.setOnClickListener(v -> {
            VideoView p = mController == null ? null : mController.getPlayer();
            if (p == null) return;
            if (p.isPlaying()) p.pause(); else p.start();
        });
        mBottomContainer.addView(mPlayButton);
        mBottomContainer.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        mFullScreen = new ImageView(context);
        mFullScreen.setImageResource(android.R.drawable.ic_menu_zoom);
        mFullScreen.setOnClickListener(v -> {
            if (mController != null && mController.getPlayer() != null) mController.getPlayer().toggleFullScreen();
        });
        mBottomContainer.addView(mFullScreen);
        addView(mBottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mBottomContainer.setVisibility(GONE);
    }

    protected void update() {
        boolean open = mPlayState != VideoView.STATE_IDLE && mPlayState != VideoView.STATE_PREPARING
                && mPlayState != VideoView.STATE_ERROR && mPlayState != VideoView.STATE_PLAYBACK_COMPLETED;
        mBottomContainer.setVisibility(mShowing && open ? VISIBLE : GONE);
        mPlayButton.setImageResource(mPlayState == VideoView.STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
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
        mShowing = isVisible;
        update();
    }

    @Override
    public void onPlayStateChanged(int playState) {
        mPlayState = playState;
        update();
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }
}
