// Stand-in for DKVideoPlayer's log helper (com.dueeeke.videoplayer.util.L): debug lines to logcat.
package com.dueeeke.videoplayer.util;

import android.util.Log;

public final class L {

    private L() {
    }

    public static void d(String msg) {
        Log.d("DKPlayer", msg);
    }
}
