package com.ellanor.uichat.zhibo.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Small helpers of the live-room screens.
 */
public class TCUtils {

    /** Length for the title limit: a character outside ASCII (such as Chinese) counts 2, others 1. */
    public static int getCharacterNum(String content) {
        int num = 0;
        for (int i = 0; i < content.length(); i++) {
            num += content.charAt(i) > 0x7f ? 2 : 1;
        }
        return num;
    }

    /** True when the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
