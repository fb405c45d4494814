/*
 * Builds a small dark rounded bubble by hand with a coloured mark before the message, and shows it
 * centred as a short toast.
 */
package com.ellanor.uichat.Util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A short toast whose message is marked as a success (green tick) or a failure (red cross).
 */
public class BToast {

    public static void showText(Context context, String text, boolean success) {
        // Views are built on the application context, so the toast keeps no reference to the
        // calling activity.
        Context ctx = context.getApplicationContext();
        LinearLayout box = new LinearLayout(ctx);
        box.setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp converted to pixels; at a density of 2.0 this gives 24 px of side padding and 12
        // px top and bottom.
        int pad = (int) (12 * ctx.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        // ARGB black with alpha 0xCC, a mostly opaque dark backdrop.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(pad);
        box.setBackground(bg);
        TextView mark = new TextView(ctx);
        mark.setText(success ? "✔" : "✖");
        mark.setTextColor(success ? Color.parseColor("#1AAD4B") : Color.parseColor("#F2453D"));
        mark.setPadding(0, 0, pad / 2, 0);
        box.addView(mark);
        TextView msg = new TextView(ctx);
        msg.setText(text);
        msg.setTextColor(Color.WHITE);
        box.addView(msg);
        // makeText only creates the toast; setView then replaces its default layout with the
        // bubble built above.
        Toast toast = Toast.makeText(ctx, text, Toast.LENGTH_SHORT);
        toast.setView(box);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
