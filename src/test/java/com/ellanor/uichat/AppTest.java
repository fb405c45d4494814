package com.ellanor.uichat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ellanor.uichat.Util.DensityUtil;
import com.ellanor.uichat.server.StubServer;
import com.ellanor.uichat.zhibo.login.TCUserMgr;
import com.ellanor.uichat.zhibo.common.net.TCHTTPMgr;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.imsdk.IMCloud;
import com.tencent.qcloud.tim.uikit.utils.Dentytil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one stub server for the JVM, pointed at by the uichat.server setting;
 * the server and the IM stand-in go back to their seed state after each test. Outside addresses
 * are unreachable: every HTTP connection except to this machine goes to a closed local port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final StubServer server = Local.SERVER;

    /** Starts the server once per JVM, before any app class reads the setting. */
    static final class Local {
        static final StubServer SERVER;

        static {
            try {
                SERVER = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("uichat.server", SERVER.url());
            for (String p : new String[]{"http", "https"}) {
                System.setProperty(p + ".proxyHost", "127.0.0.1");
                System.setProperty(p + ".proxyPort", "9");
            }
            System.setProperty("http.nonProxyHosts", "localhost|127.*");
        }
    }

    @After
    public void resetStubs() throws Exception {
        // A server answer still on its way would reach the next test (a late 401 signs it out).
        for (long end = System.currentTimeMillis() + 10000; !quiet() && System.currentTimeMillis() < end; ) Thread.sleep(10);
        IMCloud.reset();
        server.reset();
        // FileProvider keeps the folders of the first test that used it; each test has its own.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Screens of a finished test stay registered on the default bus: start the next on a new one.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** The HTTP client that the OkGo stand-in sends the app's calls with. */
    static okhttp3.OkHttpClient okhttp() throws ReflectiveOperationException {
        java.lang.reflect.Field client = com.lzy.okgo.request.Request.class.getDeclaredField("CLIENT");
        client.setAccessible(true);
        return (okhttp3.OkHttpClient) client.get(null);
    }

    /** No call of the app's is still on its way. */
    static boolean quiet() throws ReflectiveOperationException {
        return okhttp().dispatcher().runningCallsCount() == 0;
    }

    /**
     * Runs r with the network down: the app's calls to this machine go to the closed proxy port too,
     * as calls to outside addresses always do (an empty http.nonProxyHosts leaves no host out).
     */
    protected static void offline(Runnable r) throws Exception {
        String kept = System.getProperty("http.nonProxyHosts");
        // A call still under way would put its open connection back in the pool, to be used again.
        waitFor(AppTest::quiet);
        okhttp().connectionPool().evictAll();
        System.setProperty("http.nonProxyHosts", "");
        try {
            r.run();
        } finally {
            System.setProperty("http.nonProxyHosts", kept);
        }
    }

    protected static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until cond holds: server and IM answers arrive from other threads. */
    protected static void waitFor(Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!cond.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets pending server calls finish: runs the main looper for about ms milliseconds. */
    protected static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        return c.setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The Activity the given one started last (null if none). */
    protected static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** A tap as the user makes it, a second or more after the last: the screens drop quicker ones. */
    protected static void click(View root, int id) {
        View v = root.findViewById(id);
        assertTrue("not shown: " + id, v != null);
        unguard();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clears the double-tap guards, which count real time, as if the last tap was long ago. */
    protected static void unguard() {
        DensityUtil.mLastClickTime = 0;
        Dentytil.mLastClickTime = 0;
    }

    /** The system back key, pressed and let go. */
    protected static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Puts a small PNG named name in the app's Pictures folder, where the picker looks. */
    protected static void picture(String name) {
        File f = new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        try (OutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * In the picker that caller has just started, ticks the named files, confirms and hands the
     * result back; returns what was handed back.
     */
    protected static List<LocalMedia> pick(Activity caller, String... names) {
        Intent request = next(caller);
        PictureSelectorActivity p = start(PictureSelectorActivity.class, request);
        ViewGroup list = p.findViewById(PictureSelectorActivity.ID_LIST);
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = (CheckBox) list.getChildAt(i);
            if (Arrays.asList(names).contains(box.getText().toString())) box.performClick();
        }
        if (!p.isFinishing()) p.findViewById(PictureSelectorActivity.ID_CONFIRM).performClick();
        shadowOf(caller).receiveResult(request, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        return PictureSelector.obtainMultipleResult(shadowOf(p).getResultIntent());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Raw call to the stub server, as the app sends it. */
    protected static JSONObject call(String method, String path, String token, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Content-Type", "application/json");
            if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
            if (json != null) {
                c.setDoOutput(true);
                try (OutputStream o = c.getOutputStream()) {
                    o.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The session LdFragment leaves after a password login: the prefs it writes and the IM and
     * live logins through TCUserMgr.
     */
    protected static void signIn(String wwid) {
        try {
            JSONObject c = call("POST", "/api/account/login", null,
                    "{\"loginType\":2,\"account\":\"" + wwid + "\",\"password\":\"123456\"}").getJSONObject("content");
            app().getSp().edit().putString("wwid", wwid).putString("usig", c.getString("userSig"))
                    .putString("level", c.getString("agentLevel")).putString("token", c.getString("token"))
                    .putBoolean("isload", true).commit();
            final boolean[] done = {false};
            TCUserMgr.getInstance().login(wwid, c.getString("userSig"), new TCHTTPMgr.Callback() {
                @Override
                public void onSuccess(JSONObject data) {
                    done[0] = true;
                }

                @Override
                public void onFailure(int code, String msg) {
                    throw new AssertionError(msg);
                }
            });
            waitFor(() -> done[0]);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
