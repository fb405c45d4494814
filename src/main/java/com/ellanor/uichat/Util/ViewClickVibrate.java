/*
 * Click listener that vibrates the device for 100 milliseconds on every click.
 */
package com.ellanor.uichat.Util;

import android.view.View;

public class ViewClickVibrate implements View.OnClickListener {
    private final int VIBRATE_TIME = 100;
    @Override
    public void onClick(View v) {
        VibrateHelp.vSimple(v.getContext(), VIBRATE_TIME);
    }
}
