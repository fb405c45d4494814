// Stand-in for DKVideoPlayer's PrepareView (com.dueeeke.videocontroller.component): the cover shown before playback:
// a thumbnail ImageView (given the app's resource id "thumb", so callers find it), a play mark, and a loading text
// while the player prepares. It hides once the video plays and shows again when the player is released. It takes
// no taps, so they reach the views below it.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;

public class PrepareView extends FrameLayout implements IControlComponent {

    protected BaseVideoController mController;
    protected final ImageView mThumb;
    protected final TextView mStartPlay, mLoading;

    public PrepareView(Context context) {
        this(context, null);
    }

    public PrepareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumb = new ImageView(context);
        mThumb.setId(getResources().getIdentifier("thumb", "id", context.getPackageName()));
        mThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mThumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mStartPlay = label("▶", 40);
        mLoading = label("加载中…", 14);
        mLoading.setVisibility(GONE);
    }

    private TextView label(String text, int sp) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setTextSize(sp);
        t.setTextColor(Color.WHITE);
        addView(t, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return t;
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
        boolean preparing = playState == VideoView.STATE_PREPARING || playState == VideoView.STATE_PREPARED;
        setVisibility(playState == VideoView.STATE_IDLE || preparing ? VISIBLE : GONE);
        mStartPlay.setVisibility(preparing ? GONE : VISIBLE);
        mLoading.setVisibility(preparing ? VISIBLE : GONE);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }
}
