package com.ellanor.uichat.Util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device code sent at login and registration: made once, then kept in its own prefs file so
 * that logging out or clearing the cache does not change it.
 */
public class UniqueIDUtils {
    private static final String PREFS = "device", KEY = "uniqueId";

    public static synchronized String getUniqueID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY, "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY, id).commit();
        }
        return id;
    }
}
