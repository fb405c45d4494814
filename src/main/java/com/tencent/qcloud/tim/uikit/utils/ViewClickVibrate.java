/*
 * Click listener that gives a 100 ms vibration on each click, using the clicked view's context.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.view.View;

public class ViewClickVibrate implements View.OnClickListener{

    private final int VIBRATE_TIME = 100;

    @Override
    public void onClick(View view) {
        VibrateHelp.vSimple(view.getContext(),VIBRATE_TIME);
    }

}
