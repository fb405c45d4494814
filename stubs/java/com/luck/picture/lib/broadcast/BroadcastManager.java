// Stand-in for PictureSelector's BroadcastManager (com.luck.picture.lib): in-app broadcasts between
// the picker's preview and the screens, delivered on the main looper.
package com.luck.picture.lib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BroadcastManager {
    private static BroadcastManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, List<BroadcastReceiver>> receivers = new HashMap<>();

    private BroadcastManager(Context context) {
        this.context = context;
    }

    /** One manager per application; a new application (such as a new test) starts with no receivers. */
    public static synchronized BroadcastManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new BroadcastManager(app);
        }
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, String... actions) {
        for (String action : actions) {
            List<BroadcastReceiver> list = receivers.get(action);
            if (list == null) {
                receivers.put(action, list = new ArrayList<>());
            }
            if (!list.contains(receiver)) {
                list.add(receiver);
            }
        }
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver, String... actions) {
        for (String action : actions) {
            List<BroadcastReceiver> list = receivers.get(action);
            if (list != null) {
                list.remove(receiver);
            }
        }
    }

    /** Posts the Intent to every receiver registered for its action. */
    public synchronized void sendBroadcast(Intent intent) {
        List<BroadcastReceiver> list = receivers.get(intent.getAction());
        if (list == null) {
            return;
        }
        for (BroadcastReceiver receiver : new ArrayList<>(list)) {
            handler.post(() -> receiver.onReceive(context, intent));
        }
    }
}
