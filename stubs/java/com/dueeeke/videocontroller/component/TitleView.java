// Stand-in for DKVideoPlayer's TitleView (com.dueeeke.videocontroller.component): a top bar with a back mark and the
// title, shown while the player is full screen and its controls are showing; the back mark leaves full screen.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;

public class TitleView extends FrameLayout implements IControlComponent {

    protected BaseVideoController mController;
    protected final LinearLayout mTitleContainer;
    protected final TextView mTitle;
    protected boolean mFullScreen, mShowing;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bar holds only a back mark and the title, whereas the library's TitleView also shows
        // the system time and the battery level.
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setBackgroundColor(0x99000000);
        mTitleContainer.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(context);
        back.setText(" ‹ ");
        back.setTextSize(24);
        back.setTextColor(Color.WHITE);
        back.setOnClickListener(v -> {
            if (mController != null && mController.getPlayer() != null) mController.getPlayer().stopFullScreen();
        });
        mTitleContainer.addView(back);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setSingleLine(true);
        mTitleContainer.addView(mTitle);
        addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mTitleContainer.setVisibility(GONE);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    private void update() {
        mTitleContainer.setVisibility(mFullScreen && mShowing ? VISIBLE : GONE);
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
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        mFullScreen = playerState == VideoView.PLAYER_FULL_SCREEN;
        update();
    }
}
