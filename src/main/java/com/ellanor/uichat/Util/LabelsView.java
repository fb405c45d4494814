/*
 * Builds one TextView per label in setLabels, routes taps through tap to select or change
 * according to the mode, and lays the chips out left to right, wrapping when a chip would cross
 * the right padding; onMeasure and onLayout apply the same wrapping rule so measured height
 * matches placement.
 */
package com.ellanor.uichat.Util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Label chips that wrap onto as many lines as needed. Tapping a chip selects it: in SINGLE mode
 * it replaces the one selected before (a selected chip stays selected), in MULTI mode it toggles.
 * Every change of a chip's state, by tap or by setSelects, is told to the listener with the
 * chip's position in the list given to setLabels.
 */
public class LabelsView extends ViewGroup {

    /**
     * In NONE, taps and setSelects change nothing.
     */
    public enum SelectType {
        NONE, SINGLE, MULTI
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }

    private SelectType selectType = SelectType.NONE;
    private OnLabelSelectChangeListener listener;
    /**
     * 8 dp in pixels, used both as the spacing between chips and rows and as the unit for padding
     * and corner radius.
     */
    private final int gap;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(gap, gap, gap, gap);
    }

    public void setLabels(List<String> labels) {
        removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            final TextView label = new TextView(getContext());
            label.setText(labels.get(i));
            // The tag holds the label text and is passed as the data argument to the listener.
            label.setTag(labels.get(i));
            label.setPadding(gap * 2, gap, gap * 2, gap);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is looked up at tap time, so it is always the chip's current index.
                    tap(indexOfChild(v));
                }
            });
            addView(label);
            // Initial styling goes through mark, not change, so building the chips fires no
            // callbacks.
            mark(label, false);
        }
    }

    public void setSelectType(SelectType type) {
        selectType = type;
        // Clears every selection without telling the listener.
        for (int i = 0; i < getChildCount(); i++) mark((TextView) getChildAt(i), false);
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener l) {
        listener = l;
    }

    /** Selects these positions (in SINGLE mode the first one only); others out of range are skipped. */
    public void setSelects(int... positions) {
        for (int p : positions) {
            if (p < 0 || p >= getChildCount()) continue;
            if (selectType == SelectType.SINGLE) {
                // SINGLE stops at the first position in range: setSelects(-1, 2, 3) selects only
                // 2.
                select(p);
                return;
            }
            // Skipping chips already selected keeps the listener from hearing about the same
            // selection twice.
            if (selectType == SelectType.MULTI && !getChildAt(p).isSelected()) change(p, true);
        }
    }

    private void tap(int position) {
        if (selectType == SelectType.SINGLE) {
            select(position);
        } else if (selectType == SelectType.MULTI) {
            change(position, !getChildAt(position).isSelected());
        }
    }

    private void select(int position) {
        // Tapping the selected chip again does nothing, so in SINGLE mode a chip can't be
        // deselected by tap.
        if (getChildAt(position).isSelected()) return;
        for (int i = 0; i < getChildCount(); i++) {
            // Others are deselected before the new chip is selected, so the listener hears the
            // false calls before the true one.
            if (i != position && getChildAt(i).isSelected()) change(i, false);
        }
        change(position, true);
    }

    private void change(int position, boolean selected) {
        TextView label = (TextView) getChildAt(position);
        mark(label, selected);
        if (listener != null) listener.onLabelSelectChange(label, label.getTag(), selected, position);
    }

    private void mark(TextView label, boolean selected) {
        label.setSelected(selected);
        // A new background is made each time because its colour depends on the state.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(gap * 2);
        bg.setColor(selected ? Color.parseColor("#1AAD4B") : Color.parseColor("#F2F2F2"));
        label.setBackground(bg);
        label.setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit nothing wraps, and all chips measure onto one line.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) maxWidth = Integer.MAX_VALUE;
        int right = maxWidth - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Chips are measured unconstrained, so a long chip keeps its full width even past the
            // row.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // x past the left padding means the row already has a chip; the first chip of a row
            // never wraps, so a chip wider than the row gets a row of its own.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > right) {
                x = getPaddingLeft();
                y += lineHeight + gap;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + gap;
            // x has already moved past a trailing gap, which is subtracted so the widest row ends
            // at its last chip.
            widest = Math.max(widest, x - gap);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        int height = y + lineHeight + getPaddingBottom();
        // resolveSize caps the wanted size by an AT_MOST limit and uses the given size under
        // EXACTLY.
        setMeasuredDimension(resolveSize(widest + getPaddingRight(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the laid-out width, so the wrap points agree with onMeasure only when that width
        // equals the one measured.
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += lineHeight + gap;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + gap;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
