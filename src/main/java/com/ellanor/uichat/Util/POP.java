package com.ellanor.uichat.Util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ellanor.uichat.R;

/**
 * A popup that rises from the bottom edge, full width. intiwv prepares it once per screen; show
 * puts a view in it and opens it; a tap outside or Back closes it, as does dismis.
 */
public class POP {
    private Dialog dialog;

    public void intiwv(Context context) {
        dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.setCanceledOnTouchOutside(true);
    }

    public void show(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.popwin_popa);
        dialog.show();
    }

    public void dismis() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
