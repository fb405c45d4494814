// Stand-in for TUIKit's TUIKitDialog: a plain dialog built in code with a title and up to two buttons; a
// button runs its listener and closes the dialog.
package com.tencent.qcloud.tim.uikit.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TUIKitDialog {
    private final Context mContext;
    private Dialog mDialog;
    private TextView mTitle;
    private Button mPositive, mNegative;
    private float mWidth = 0.8f;

    public TUIKitDialog(Context context) {
        mContext = context;
    }

    public TUIKitDialog builder() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        mTitle = new TextView(mContext);
        mTitle.setTextSize(17);
        root.addView(mTitle);
        LinearLayout buttons = new LinearLayout(mContext);
        mNegative = new Button(mContext);
        mPositive = new Button(mContext);
        mNegative.setVisibility(View.GONE);
        mPositive.setVisibility(View.GONE);
        buttons.addView(mNegative, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(mPositive, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        mDialog = new Dialog(mContext);
        mDialog.setContentView(root);
        return this;
    }

    public TUIKitDialog setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public TUIKitDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public TUIKitDialog setCancelOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /** Width as a share of the screen width. */
    public TUIKitDialog setDialogWidth(float width) {
        mWidth = width;
        return this;
    }

    public TUIKitDialog setPositiveButton(String text, View.OnClickListener listener) {
        return button(mPositive, text, listener);
    }

    public TUIKitDialog setNegativeButton(String text, View.OnClickListener listener) {
        return button(mNegative, text, listener);
    }

    private TUIKitDialog button(Button b, String text, final View.OnClickListener listener) {
        b.setText(text);
        b.setVisibility(View.VISIBLE);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(v);
                mDialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        mDialog.show();
        if (mDialog.getWindow() != null) {
            mDialog.getWindow().setLayout((int) (mContext.getResources().getDisplayMetrics().widthPixels * mWidth),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
