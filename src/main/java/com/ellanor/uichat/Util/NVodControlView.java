package com.ellanor.uichat.Util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dueeeke.videocontroller.component.VodControlView;

/**
 * The course player's bottom bar plus an audio panel over the picture: while an audio file plays
 * the screen shows the panel (getBre), a pager of the course's pictures (getNvpger) with its
 * "page/total" label (getBtxt), and hides the full-screen button (getmFullScreen).
 */
public class NVodControlView extends VodControlView {
    private final RelativeLayout bre;
    private final ViewPager nvpger;
    private final TextView btxt;

    public NVodControlView(Context context) {
        this(context, null);
    }

    public NVodControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bre = new RelativeLayout(context);
        bre.setBackgroundColor(Color.BLACK);
        bre.setVisibility(GONE);
        nvpger = new ViewPager(context);
        nvpger.setId(generateViewId());
        bre.addView(nvpger, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        btxt = new TextView(context);
        btxt.setTextColor(Color.WHITE);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        btxt.setPadding(pad, pad, pad, pad);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        bre.addView(btxt, lp);
        addView(bre, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RelativeLayout getBre() {
        return bre;
    }

    public ViewPager getNvpger() {
        return nvpger;
    }

    public TextView getBtxt() {
        return btxt;
    }

    public ImageView getmFullScreen() {
        return mFullScreen;
    }
}
