package com.ellanor.uichat.zhibo.common.net;

import android.os.Handler;
import android.os.Looper;

import com.ellanor.uichat.zhibo.login.TCUserMgr;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Client of the live-room service. Every request is a JSON POST to
 * {server}/live{path}, where the server comes from the system property "uichat.server", and
 * carries the userId and userSig of TCUserMgr. A reply {"code":0,"data":{...}} gives
 * onSuccess(data); another code, an HTTP error (its status as the code) or a failed call (-1)
 * gives onFailure with the reply's message. Callbacks run on the main looper.
 */
public class TCHTTPMgr {

    public interface Callback {
        void onSuccess(JSONObject data);

        void onFailure(int code, String msg);
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static TCHTTPMgr instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized TCHTTPMgr getInstance() {
        if (instance == null) instance = new TCHTTPMgr();
        return instance;
    }

    /** Posts body (null for none) with the user's userId and userSig added; callback may be null. */
    public void request(String path, JSONObject body, final Callback callback) {
        JSONObject json = body != null ? body : new JSONObject();
        try {
            json.put("userId", TCUserMgr.getInstance().getUserId());
            json.put("userSig", TCUserMgr.getInstance().getUserSig());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = System.getProperty("uichat.server", "http://127.0.0.1:8080") + "/live" + path;
        Request req = new Request.Builder().url(url).post(RequestBody.create(JSON, json.toString())).build();
        client.newCall(req).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                reply(callback, -1, String.valueOf(e.getMessage()), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() != null ? response.body().string() : "";
                int code = response.code();
                String msg = response.message();
                JSONObject data = null;
                try {
                    JSONObject o = new JSONObject(text);
                    if (response.isSuccessful()) code = o.optInt("code", -1);
                    msg = o.optString("message", msg);
                    data = o.optJSONObject("data");
                } catch (JSONException e) {
                    if (response.isSuccessful()) code = -1;
                }
                reply(callback, code, msg, data);
            }
        });
    }

    private void reply(final Callback callback, final int code, final String msg, final JSONObject data) {
        if (callback == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) callback.onSuccess(data != null ? data : new JSONObject());
                else callback.onFailure(code, msg);
            }
        });
    }
}
