package com.ellanor.uichat.Danmu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;

/**
 * The bullet-comment layer over the live picture, one of the controller's components. Each
 * comment given to addDanmaku crosses the picture from right to left on one of a few lines and
 * is removed at the end; closing the stream (idle) clears them. It takes no touches, so taps
 * still reach the controller.
 */
public class MyDanmakuView extends FrameLayout implements IControlComponent {
    private static final int LINES = 4;
    private static final long DURATION = 6000;
    private int nextLine;

    public MyDanmakuView(Context context) {
        this(context, null);
    }

    public MyDanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(false);
    }

    /** Shows one comment flying across the picture. */
    public void addDanmaku(CharSequence text) {
        final TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextColor(Color.WHITE);
        item.setTextSize(16);
        item.setShadowLayer(2, 1, 1, Color.BLACK);
        item.setSingleLine(true);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (nextLine * 24 * getResources().getDisplayMetrics().density);
        nextLine = (nextLine + 1) % LINES;
        addView(item, lp);
        item.setTranslationX(getWidth());
        item.animate().translationX(-getWidth()).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                removeView(item);
            }
        }).start();
    }

    @Override
    public void attach(BaseVideoController controller) {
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
        if (playState == VideoView.STATE_IDLE) {
            for (int i = 0; i < getChildCount(); i++) getChildAt(i).animate().cancel();
            removeAllViews();
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }
}
