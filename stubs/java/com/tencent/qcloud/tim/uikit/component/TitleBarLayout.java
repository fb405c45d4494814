// Stand-in for TUIKit's TitleBarLayout: a plain bar built in code with a back button and left title, a
// middle title, and a right group (right title and icon). Back finishes the hosting Activity unless
// another left listener is set.
package com.tencent.qcloud.tim.uikit.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;

public class TitleBarLayout extends LinearLayout implements ITitleBarLayout {
    private LinearLayout mLeftGroup, mRightGroup;
    private TextView mLeftTitle, mCenterTitle, mRightTitle;
    private ImageView mLeftIcon, mRightIcon;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = dp(8);
        setPadding(pad, 0, pad, 0);
        setMinimumHeight(dp(48));

        mLeftGroup = new LinearLayout(context);
        mLeftGroup.setGravity(Gravity.CENTER_VERTICAL);
        mLeftIcon = new ImageView(context);
        mLeftIcon.setImageResource(android.R.drawable.ic_media_previous);
        mLeftGroup.addView(mLeftIcon, new LayoutParams(dp(32), dp(32)));
        mLeftTitle = new TextView(context);
        mLeftGroup.addView(mLeftTitle);
        addView(mLeftGroup, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mCenterTitle = new TextView(context);
        mCenterTitle.setTextSize(17);
        mCenterTitle.setTextColor(Color.BLACK);
        mCenterTitle.setGravity(Gravity.CENTER);
        mCenterTitle.setSingleLine(true);
        addView(mCenterTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));

        mRightGroup = new LinearLayout(context);
        mRightGroup.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        mRightTitle = new TextView(context);
        mRightGroup.addView(mRightTitle);
        mRightIcon = new ImageView(context);
        mRightIcon.setImageResource(android.R.drawable.ic_menu_more);
        mRightGroup.addView(mRightIcon, new LayoutParams(dp(32), dp(32)));
        addView(mRightGroup, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mLeftGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) ((Activity) getContext()).finish();
            }
        });
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setOnLeftClickListener(OnClickListener listener) {
        mLeftGroup.setOnClickListener(listener);
    }

    @Override
    public void setOnRightClickListener(OnClickListener listener) {
        mRightGroup.setOnClickListener(listener);
    }

    @Override
    public void setTitle(String title, POSITION position) {
        switch (position) {
            case LEFT:
                mLeftTitle.setText(title);
                break;
            case RIGHT:
                mRightTitle.setText(title);
                break;
            default:
                mCenterTitle.setText(title);
        }
    }

    @Override
    public LinearLayout getLeftGroup() {
        return mLeftGroup;
    }

    @Override
    public LinearLayout getRightGroup() {
        return mRightGroup;
    }

    @Override
    public TextView getMiddleTitle() {
        return mCenterTitle;
    }

    @Override
    public TextView getRightTitle() {
        return mRightTitle;
    }

    @Override
    public ImageView getRightIcon() {
        return mRightIcon;
    }
}
