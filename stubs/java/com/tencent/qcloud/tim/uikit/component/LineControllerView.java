// Stand-in for TUIKit's LineControllerView: a settings row built in code. Its label comes from android:text;
// android:checkable="true" gives it a switch. It shows a content text and, when it can navigate, an arrow.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

public class LineControllerView extends LinearLayout {
    private final TextView mLabel, mContent, mNav;
    private Switch mSwitch;

    public LineControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, null, false);
    }

    /** A row made in code. */
    public LineControllerView(Context context, String label, boolean checkable) {
        this(context, null, label, checkable);
    }

    private LineControllerView(Context context, AttributeSet attrs, String label, boolean checkable) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.checkable});
            label = a.getString(0);
            checkable = a.getBoolean(1, false);
            a.recycle();
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setBackgroundColor(Color.WHITE);
        mLabel = new TextView(context);
        mLabel.setText(label);
        mLabel.setTextColor(Color.BLACK);
        addView(mLabel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mContent = new TextView(context);
        mContent.setGravity(Gravity.END);
        addView(mContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mNav = new TextView(context);
        mNav.setText(" >");
        mNav.setVisibility(GONE);
        addView(mNav);
        if (checkable) {
            mSwitch = new Switch(context);
            addView(mSwitch);
        }
    }

    public void setCanNav(boolean canNav) {
        mNav.setVisibility(canNav ? VISIBLE : GONE);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    public String getContent() {
        return mContent.getText().toString();
    }

    /** The switch (null on a row that isn't checkable). */
    public Switch getSwitch() {
        return mSwitch;
    }

    public boolean isChecked() {
        return mSwitch != null && mSwitch.isChecked();
    }

    public void setChecked(boolean checked) {
        if (mSwitch != null) mSwitch.setChecked(checked);
    }

    public void setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        if (mSwitch != null) mSwitch.setOnCheckedChangeListener(listener);
    }
}
