/*
 * Each public method wraps its URLs in a list and passes it to save, which starts one thread that
 * downloads them one by one with fetch, registers the files written with the media scanner, then
 * posts a single result toast to the main thread.
 */
package com.ellanor.uichat.Util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Saves pictures and videos from the net into the app's Pictures folder and adds them to the
 * gallery. The download runs on a worker thread; the result is told by a toast.
 */
public class DonwloadSaveImg {
    /**
     * One client shared by every download.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /** One picture. */
    public static void donwloadImg(Context context, String url) {
        List<String> urls = new ArrayList<>();
        urls.add(url);
        donwmload(context, urls);
    }

    /** Several pictures, one toast for all. */
    public static void donwmload(Context context, final List<String> urls) {
        // The list is copied so changes made by the caller after this returns don't reach the
        // worker thread.
        save(context.getApplicationContext(), new ArrayList<>(urls), "图片");
    }

    /** One video. */
    public static void pathtfile(Context context, String url) {
        List<String> urls = new ArrayList<>();
        urls.add(url);
        save(context.getApplicationContext(), urls, "视频");
    }

    private static void save(final Context context, final List<String> urls, final String kind) {
        // An empty list starts no thread and shows no toast.
        if (urls.isEmpty()) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getExternalFilesDir can return null; fetch then fails for each URL and the
                // failure message is shown.
                File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                List<String> saved = new ArrayList<>();
                for (String url : urls) {
                    File file = fetch(url, dir);
                    if (file != null) saved.add(file.getAbsolutePath());
                }
                if (!saved.isEmpty()) {
                    // Scanning only the files written makes them appear in the gallery.
                    MediaScannerConnection.scanFile(context, saved.toArray(new String[0]), null, null);
                }
                // All saved, none saved, or a count of each: with 3 URLs and 2 saved the message
                // reports 2 saved and 1 failed.
                final String msg = saved.size() == urls.size() ? kind + "已保存到相册"
                        : saved.isEmpty() ? kind + "保存失败" : "已保存" + saved.size() + "个,失败" + (urls.size() - saved.size()) + "个";
                // Toast must be shown on the main thread, so it is posted to the main looper from
                // the worker.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    /** The file written, or null when the URL can't be fetched or written. */
    private static File fetch(String url, File dir) {
        if (dir == null || TextUtils.isEmpty(url)) return null;
        String name = url.replaceAll("[?#].*$", "");
        name = name.substring(name.lastIndexOf('/') + 1);
        // A URL ending in "/" leaves no name, so the current time is used instead.
        if (name.isEmpty()) name = String.valueOf(System.currentTimeMillis());
        // The time prefix keeps two downloads of the same name from overwriting each other.
        File file = new File(dir, System.currentTimeMillis() + "_" + name);
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx response writes no file.
            if (!response.isSuccessful() || response.body() == null) return null;
            dir.mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            }
            return file;
        } catch (Exception e) {
            // Removes a partly written file when reading or writing throws.
            file.delete();
            return null;
        }
    }
}
