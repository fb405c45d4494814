/*
 * Downloads an image from a URL, re-encodes it as JPEG and writes it into the app's external cache
 * directory under a numbered name. saveImageToSdCard gets its target from createStableImageFile,
 * which bumps the shared static counter i, so each call in a process gets a new name.
 */
package com.ellanor.uichat.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Tools {
    public static int i;
    public static String IMAGE_NAME = "iv_share_";

    /**
     * Returns the written file, or null when any step throws, since every exception is caught and
     * turns result false.
     */
    public static final File saveImageToSdCard(final Context context, String url) {
        boolean  result = false;
        File file = null;
        try {
            file = createStableImageFile(context);
            URL uri = new URL(url);

            HttpURLConnection connection = (HttpURLConnection) uri.openConnection();
            InputStream stream = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(stream);

            FileOutputStream outputStream = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, and whatever format the source had, the
            // saved file is JPEG.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        if (result) {
            return file;
        } else {
            return null;
        }
    }

    // 以递增序号命名图片文件
    public static File createStableImageFile(Context context) throws IOException {

        // 拼接图片名称
        String imageFileName = IMAGE_NAME + (++i) + ".jpg";

        // The first call yields iv_share_1.jpg, the next iv_share_2.jpg, and the counter restarts
        // at 0 with each new process, so old names get reused.
        File storageDir = context.getExternalCacheDir();

        // 创建指定文件名和指定路径的图片文件
        return new File(storageDir, imageFileName);
    }
}
