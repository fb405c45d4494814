package com.ellanor.uichat.Danmu;

import android.content.Context;
import android.util.AttributeSet;

import com.dueeeke.videocontroller.StandardVideoController;

/**
 * The live room's controller: the standard one, with the bullet-comment layer (MyDanmakuView)
 * added by MyLive as one of its components.
 */
public class CusController extends StandardVideoController {

    public CusController(Context context) {
        super(context);
    }

    public CusController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
