package com.ellanor.uichat.Util;

import android.view.View;
import android.view.ViewGroup;

public class Utils {

    /** Takes a view out of its parent, if it has one, so it can be added elsewhere. */
    public static void removeViewFromParent(View v) {
        if (v != null && v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }
}
