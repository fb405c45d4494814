// Stand-in for OkGo's request base class (com.lzy.okgo.request.Request). The call really goes out
// through OkHttp on its own threads; the callback then runs on the main looper. A URL without a
// scheme is resolved against the system property uichat.server. As in OkGo, a reply of 404 or 5xx,
// or a failed call (code -1), goes to onError; any other reply, 401 included, goes to onSuccess with
// its code. onFinish follows either.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public abstract class Request<T, R extends Request> {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final Headers.Builder headers = new Headers.Builder();
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    /** The body of the call, or null to send params in the query of a GET. */
    protected abstract RequestBody body();

    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        String full = url == null || url.contains("://") ? url
                : System.getProperty("uichat.server", "http://127.0.0.1:8080") + (url.startsWith("/") ? "" : "/") + url;
        HttpUrl parsed = full == null ? null : HttpUrl.parse(full);
        if (parsed == null) {
            deliver(main, callback, new Response<String>(-1, "Bad URL: " + full, null), false);
            return;
        }
        HttpUrl.Builder ub = parsed.newBuilder();
        RequestBody body = body();
        if (body == null) {
            for (Map.Entry<String, String> e : params.entrySet()) ub.addQueryParameter(e.getKey(), e.getValue());
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(ub.build()).headers(headers.build())
                .method(body == null ? "GET" : "POST", body).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String msg = e.getMessage() != null ? e.getMessage() : e.toString();
                deliver(main, callback, new Response<String>(-1, msg, null), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                String text;
                try {
                    text = raw.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    raw.close();
                }
                int code = raw.code();
                String msg = raw.message().isEmpty() ? "HTTP " + code : raw.message();
                deliver(main, callback, new Response<>(code, msg, text), code != 404 && code < 500);
            }
        });
    }

    private static void deliver(Handler main, final StringCallback callback, final Response<String> response,
                                final boolean ok) {
        main.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ok) callback.onSuccess(response);
                    else callback.onError(response);
                } finally {
                    callback.onFinish();
                }
            }
        });
    }
}
