// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview): a dialog with number wheels for the year
// (within the range), month, day, hour and minute, under a bar with cancel, the title and submit. Submit calls the
// listener with the chosen Date and closes; cancel, or a tap outside when allowed, just closes.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public enum Type { YEAR_MONTH_DAY_HOUR_MIN }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Type type = Type.YEAR_MONTH_DAY_HOUR_MIN;
        private String cancelText = "取消", submitText = "确定", titleText = "";
        private int contentSize = 18, titleSize = 18, subCalSize = 17;
        private int textColorCenter = Color.BLACK, titleColor = Color.BLACK;
        private int submitColor = Color.BLUE, cancelColor = Color.BLUE;
        private boolean outSideCancelable = true, cyclic, centerLabel = true;
        private int startYear = 1900, endYear = 2100;
        private Calendar date;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(Type type) { this.type = type; return this; }
        public Builder setCancelText(String text) { cancelText = text; return this; }
        public Builder setSubmitText(String text) { submitText = text; return this; }
        public Builder setTitleText(String text) { titleText = text; return this; }
        public Builder setContentSize(int size) { contentSize = size; return this; }
        public Builder setTitleSize(int size) { titleSize = size; return this; }
        public Builder setSubCalSize(int size) { subCalSize = size; return this; }
        public Builder setTextColorCenter(int color) { textColorCenter = color; return this; }
        public Builder setTitleColor(int color) { titleColor = color; return this; }
        public Builder setSubmitColor(int color) { submitColor = color; return this; }
        public Builder setCancelColor(int color) { cancelColor = color; return this; }
        public Builder setOutSideCancelable(boolean cancelable) { outSideCancelable = cancelable; return this; }
        public Builder isCyclic(boolean isCyclic) { cyclic = isCyclic; return this; }
        /** true: one unit label beside each wheel; false: the unit on every value. */
        public Builder isCenterLabel(boolean isCenterLabel) { centerLabel = isCenterLabel; return this; }
        public Builder setRange(int startYear, int endYear) { this.startYear = startYear; this.endYear = endYear; return this; }
        public Builder setDate(Calendar date) { this.date = date; return this; }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final Builder b;
    private final Calendar mDate = Calendar.getInstance();
    private Dialog mDialog;
    private NumberPicker mYear, mMonth, mDay, mHour, mMinute;

    private TimePickerView(Builder builder) {
        b = builder;
        if (b.date != null) mDate.setTime(b.date.getTime());
    }

    public void setDate(Calendar date) {
        mDate.setTime(date.getTime());
        if (mDialog != null) fill();
    }

    public void show() {
        if (mDialog == null) mDialog = build();
        fill();
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog != null) mDialog.dismiss();
    }

    /**
     * Always shows the picker as a centred Dialog, whereas the library by default lays its picker
     * over the bottom of the activity's window.
     */
    private Dialog build() {
        Context c = b.context;
        Dialog d = new Dialog(c);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setCanceledOnTouchOutside(b.outSideCancelable);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(c);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text(bar, b.cancelText, b.subCalSize, b.cancelColor, 0);
        text(bar, b.titleText, b.titleSize, b.titleColor, 1).setGravity(Gravity.CENTER);
        TextView submit = text(bar, b.submitText, b.subCalSize, b.submitColor, 0);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(c);
        wheels.setGravity(Gravity.CENTER);
        // The wheels are platform NumberPickers, whereas the library draws its own WheelView. Each
        // wheel's value range is used as is, so the year wheel only accepts years from startYear
        // to endYear.
        mYear = wheel(wheels, b.startYear, b.endYear, "年");
        mMonth = wheel(wheels, 1, 12, "月");
        mDay = wheel(wheels, 1, 31, "日");
        mHour = wheel(wheels, 0, 23, "时");
        mMinute = wheel(wheels, 0, 59, "分");
        root.addView(wheels);
        mYear.setOnValueChangedListener((p, o, n) -> fixDays());
        mMonth.setOnValueChangedListener((p, o, n) -> fixDays());
        cancel.setOnClickListener(v -> d.dismiss());
        submit.setOnClickListener(v -> {
            Calendar chosen = Calendar.getInstance();
            chosen.clear();
            chosen.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue(), mHour.getValue(), mMinute.getValue());
            d.dismiss();
            if (b.listener != null) b.listener.onTimeSelect(chosen.getTime(), null);
        });
        d.setContentView(root);
        return d;
    }

    private TextView text(LinearLayout parent, String s, int sp, int color, float weight) {
        TextView t = new TextView(b.context);
        t.setText(s);
        t.setTextSize(sp);
        t.setTextColor(color);
        int pad = (int) (12 * b.context.getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad, pad, pad);
        parent.addView(t, new LinearLayout.LayoutParams(weight > 0 ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, weight));
        return t;
    }

    private NumberPicker wheel(LinearLayout parent, int min, int max, String unit) {
        NumberPicker p = new NumberPicker(b.context);
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setWrapSelectorWheel(b.cyclic);
        p.setTextColor(b.textColorCenter);
        p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, b.contentSize,
                b.context.getResources().getDisplayMetrics()));
        parent.addView(p);
        if (b.centerLabel) {
            TextView label = new TextView(b.context);
            label.setText(unit);
            parent.addView(label);
        } else {
            p.setFormatter(v -> v + unit);
        }
        return p;
    }

    private void fixDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        mDay.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
        mDay.setWrapSelectorWheel(b.cyclic);
    }

    private void fill() {
        mYear.setValue(mDate.get(Calendar.YEAR));
        mMonth.setValue(mDate.get(Calendar.MONTH) + 1);
        fixDays();
        mDay.setValue(mDate.get(Calendar.DAY_OF_MONTH));
        mHour.setValue(mDate.get(Calendar.HOUR_OF_DAY));
        mMinute.setValue(mDate.get(Calendar.MINUTE));
    }
}
