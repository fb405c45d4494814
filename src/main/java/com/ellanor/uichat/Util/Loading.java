/*
 * Builds the dialog contents in code and shows it immediately; the returned Dialog is the handle
 * later passed to closeDialog.
 */
package com.ellanor.uichat.Util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellanor.uichat.R;

/**
 * The modal "please wait" dialog: a spinner over a message. Back does not close it; the caller
 * closes it with closeDialog when its work ends.
 */
public class Loading {

    /**
     * Must be called on the UI thread with a context that can host a dialog, since the dialog is
     * shown before this returns.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // 20 dp in pixels, used for padding; half of it is the corner radius and the gap above the
        // message.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // White with alpha 0xE6, nearly opaque.
        bg.setColor(0xE6FFFFFF);
        bg.setCornerRadius(pad / 2f);
        box.setBackground(bg);
        box.addView(new ProgressBar(context));
        TextView tip = new TextView(context);
        tip.setText(msg);
        tip.setPadding(0, pad / 2, 0, 0);
        box.addView(tip);
        Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.setCancelable(false);
        dialog.setContentView(box);
        dialog.show();
        return dialog;
    }

    public static void closeDialog(Dialog dialog) {
        // Null or already dismissed is a no-op, so calling it twice or before creation does no
        // harm.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
