/*
 * Turns a string into a black-on-white QR code bitmap with ZXing, using UTF-8 so non-ASCII text
 * encodes correctly. The matrix from the encoder is copied pixel by pixel into an int array and
 * wrapped in a Bitmap. The private addLogo helper draws a logo at the centre of a finished QR
 * bitmap, scaled to one fifth of its width.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class EncodingUtils {

    /**
     * 二维码生成
     */
    public static Bitmap generateBitmap(String str, int width, int height) {
        QRCodeWriter writer = new QRCodeWriter();
        Map<EncodeHintType, Object> hint = new HashMap<>();
        hint.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix matrix = writer.encode(str, BarcodeFormat.QR_CODE, width, height, hint);

            //二维矩阵转为一维像素数组
            int[] pixels = new int[width * height];
            // The pixel array is filled row by row, with index y * width + x, so for width 4 the
            // module at (1, 2) lands at index 9.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Set modules get colour value 0 (black in RGB_565, which drops the alpha
                        // channel) and the rest get white.
                        pixels[y * width + x] = 0x00000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // An encoding failure is only printed, and the caller receives null.
        return null;
    }

    private static Bitmap addLogo(Bitmap mQRCodeBitmap, Bitmap mLogo) {
        if (mQRCodeBitmap == null)
            return null;
        if (mLogo == null)
            return mQRCodeBitmap;
        // 获取图片的宽高
        int mQRCodeWidth = mQRCodeBitmap.getWidth();
        int mQRCodeHeight = mQRCodeBitmap.getHeight();
        int mlogoWidth = mLogo.getWidth();
        int mlogoHeight = mLogo.getHeight();
        if (mQRCodeWidth == 0 || mQRCodeHeight == 0)
            return null;
        if (mlogoWidth == 0 || mlogoHeight == 0)
            return mQRCodeBitmap;
        // logo大小为二维码宽度的1/5
        float widthScale = mQRCodeWidth * 1.0f / 5 / mlogoWidth;
        Bitmap bitmap = Bitmap.createBitmap(mQRCodeWidth, mQRCodeHeight,
                Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            // 官方说明：Bitmap - Specifies the Bitmap to be drawn
            canvas.drawBitmap(mQRCodeBitmap, 0, 0, null);
            // 官方说明：Matrix - The matrix specifying how to transform the bitmap when it is draw
            canvas.scale(widthScale, widthScale, mQRCodeWidth / 2, mQRCodeHeight / 2);
            // drawBitmap(Bitmap bitmap, float left, float top, Paint paint)左，顶端坐标
            canvas.drawBitmap(mLogo, (mQRCodeWidth - mlogoWidth) / 2,
                    (mQRCodeHeight - mlogoHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // Any drawing failure gives null, not a partly drawn bitmap.
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }
}
