/*
 * Draws an on/off switch whose thumb position mPos, from 0 to 1, is kept apart from the checked
 * state so that it can be animated. setChecked sets the state, and with it the track colour, at
 * once. It then either moves mPos straight to its end or animates it there from wherever it is,
 * redrawing on each step.
 */
package com.ellanor.uichat.zhibo.audience;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ellanor.uichat.R;

/**
 * An on/off switch drawn as a rounded track with a round thumb. A tap does not change it: the
 * screen's click listener decides and calls setChecked.
 */
public class TCCustomSwitch extends View {

    private boolean mChecked;
    private float mPos;//滑块位置 0关 1开
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TCCustomSwitch(Context context) {
        this(context, null);
    }

    public TCCustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being clickable lets the view take taps and fire its click listener; nothing here
        // changes the state on a tap.
        setClickable(true);
    }

    public boolean getChecked() {
        return mChecked;
    }

    /** animate slides the thumb across; otherwise it jumps. */
    public void setChecked(boolean checked, boolean animate) {
        mChecked = checked;
        float to = checked ? 1 : 0;
        if (animate) {
            // Starting from the current mPos means a reversal in mid-slide continues from where
            // the thumb is, over 150 ms.
            ValueAnimator anim = ValueAnimator.ofFloat(mPos, to).setDuration(150);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator a) {
                    mPos = (float) a.getAnimatedValue();
                    invalidate();
                }
            });
            anim.start();
        } else {
            mPos = to;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height gives the track round ends.
        float w = getWidth(), h = getHeight(), r = h / 2;
        mPaint.setColor(ContextCompat.getColor(getContext(), mChecked ? R.color.green : R.color.hcolor));
        canvas.drawRoundRect(0, 0, w, h, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        // The thumb's centre runs from r to w - r: with w 100 and h 40, r is 20, so x is 20 when
        // off and 80 when on, and the thumb's radius is 17.
        canvas.drawCircle(r + (w - h) * mPos, r, r * 0.85f, mPaint);
    }
}
