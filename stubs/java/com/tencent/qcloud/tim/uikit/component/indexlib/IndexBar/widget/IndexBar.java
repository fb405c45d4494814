// Stand-in for TUIKit's IndexBar: a vertical strip of index letters drawn in code. setSourceDatas gives every
// item without a tag the upper-case first letter of its target ("#" for anything else); touching a letter
// shows it in the hint view and scrolls the list to the first item with that tag.
package com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.bean.BaseIndexBean;

import java.util.ArrayList;
import java.util.List;

public class IndexBar extends View {
    private static final String ALL = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private final List<String> mLetters = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<? extends BaseIndexBean> mSourceDatas = new ArrayList<>();
    private TextView mPressedShowTextView;
    private boolean mNeedRealIndex;
    private LinearLayoutManager mLayoutManager;

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        letters();
    }

    public IndexBar setPressedShowTextView(TextView view) {
        mPressedShowTextView = view;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        mNeedRealIndex = needRealIndex;
        letters();
        return this;
    }

    public IndexBar setLayoutManager(LinearLayoutManager manager) {
        mLayoutManager = manager;
        return this;
    }

    public IndexBar setSourceDatas(List<? extends BaseIndexBean> datas) {
        mSourceDatas = datas;
        for (BaseIndexBean bean : datas) {
            if (bean.getBaseIndexTag() != null) continue;
            // This stub takes the tag straight from the first character of the target and does no
            // pinyin conversion, unlike the kit's IndexBar, which converts Chinese text to pinyin
            // first; so a target that starts with a Chinese character is listed under "#" here.
            String t = bean.getTarget() == null ? "" : bean.getTarget().trim();
            char c = t.isEmpty() ? '#' : Character.toUpperCase(t.charAt(0));
            bean.setBaseIndexTag(c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#");
        }
        letters();
        return this;
    }

    private void letters() {
        mLetters.clear();
        for (int i = 0; i < ALL.length(); i++) {
            String l = ALL.substring(i, i + 1);
            if (!mNeedRealIndex || position(l) >= 0) mLetters.add(l);
        }
        invalidate();
    }

    private int position(String tag) {
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (tag.equals(mSourceDatas.get(i).getBaseIndexTag())) return i;
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLetters.isEmpty()) return;
        float h = (float) getHeight() / mLetters.size();
        for (int i = 0; i < mLetters.size(); i++) {
            canvas.drawText(mLetters.get(i), getWidth() / 2f, h * i + h / 2 + mPaint.getTextSize() / 3, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLetters.isEmpty()) return false;
        int i = (int) (event.getY() / getHeight() * mLetters.size());
        i = Math.max(0, Math.min(mLetters.size() - 1, i));
        boolean up = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(up ? GONE : VISIBLE);
            mPressedShowTextView.setText(mLetters.get(i));
        }
        int pos = position(mLetters.get(i));
        if (!up && pos >= 0 && mLayoutManager != null) mLayoutManager.scrollToPositionWithOffset(pos, 0);
        return true;
    }
}
