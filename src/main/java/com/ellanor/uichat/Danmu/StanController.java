package com.ellanor.uichat.Danmu;

import android.content.Context;
import android.util.AttributeSet;

import com.dueeeke.videocontroller.StandardVideoController;

/**
 * The controller of the list players (one shared VideoView moved into the tapped row): the
 * standard controller, whose components the screens add themselves, the row's cover as private.
 */
public class StanController extends StandardVideoController {

    public StanController(Context context) {
        super(context);
    }

    public StanController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
