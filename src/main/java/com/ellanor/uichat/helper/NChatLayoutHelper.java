package com.ellanor.uichat.helper;

import android.content.Context;

/**
 * ChatLayoutHelper for the course room (Course and its nChatLayout).
 */
public class NChatLayoutHelper extends ChatLayoutHelper {

    public NChatLayoutHelper(Context context) {
        super(context);
    }
}
