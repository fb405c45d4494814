/*
 * Converts between Base64 text and bytes using Android's DEFAULT flags, so encoded output includes
 * line breaks.
 */
package com.ellanor.uichat.Util;

import android.util.Base64;

public class UtilHelper {
    public static byte [] base64String2ByteFun(String base64String) {
        return Base64.decode(base64String,Base64.DEFAULT);

    }
    public static String byte2Base64StringFun(byte [] b) {
        return Base64.encodeToString(b,Base64.DEFAULT);
    }

}
