/*
 * A Glide bitmap transformation that center-crops the source to the target's aspect ratio and
 * draws the crop into a pooled bitmap with rounded corners. The constructor fixes the pool and a
 * radius in output pixels. setNeedCorner chooses which corners stay round before transform runs.
 * transform picks the largest crop with that ratio, scales the radius to crop pixels, paints the
 * crop through a shader, then squares off the unwanted corners.
 */
package com.ellanor.uichat.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class RoundedCornersTransform implements Transformation<Bitmap> {

    /**
     * Glide's shared pool: transform takes its output bitmap from here and returns the result
     * wrapped so that the bitmap can go back to the pool.
     */
    private BitmapPool mBitmapPool;
    private float radius;

    private boolean isLeftTop;
    private boolean isRightTop;
    private boolean isLeftBottom;
    private boolean isRightBottom;

    /**
     * All four flags start false, so until this is called with true values every corner is painted
     * square; the new values apply from the next transform.
     */
    public void setNeedCorner(boolean isLeftTop, boolean isRightTop, boolean isLeftBottom, boolean isRightBottom) {
        this.isLeftTop = isLeftTop;
        this.isRightTop = isRightTop;
        this.isLeftBottom = isLeftBottom;
        this.isRightBottom = isRightBottom;
    }

    public RoundedCornersTransform(Context context,float radius) {
        mBitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int width,height;
        // Keeps the output aspect ratio at the largest size the source allows. Example: a 1000x800
        // source and 200x100 output give ratio 0.5, full width 1000 and height 500; 500 fits under
        // 800, so the crop is 1000x500.
        if(outWidth > outHeight) {
            float expectRatio = 1.0f*outHeight/outWidth;
            width = source.getWidth();
            height = (int) (source.getWidth()*expectRatio);
            // Too tall for the source, so use the full height and derive the width from the ratio
            // instead; portrait output below mirrors this.
            if(height > source.getHeight()) {
                width = (int) (source.getHeight()*(1.0f*outWidth/outHeight));
                height = source.getHeight();
            }
        }else if(outWidth < outHeight) {
            float expectRatio = 1.0f*outWidth/outHeight;
            width = (int) (source.getHeight()*expectRatio);
            height = source.getHeight();
            if(width > source.getWidth()) {
                width = source.getWidth();
                height = (int) (source.getWidth()*(1.0f*outHeight/outWidth));
            }
        }else {
            // A square crop as wide as the source's shorter side.
            width = Math.min(source.getWidth(), source.getHeight());
            height = width;
        }
        // Converts the radius to crop pixels for this call only, so the field keeps the radius
        // given. In the example, 500/100 = 5, so a radius of 10 becomes 50.
        float radius = this.radius*((float) height/outHeight);

        // Reuses a pooled bitmap of exactly this size and config when one is available, and
        // allocates otherwise.
        Bitmap result = mBitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        // Offsets that center the crop; shifting the shader by them maps the canvas origin onto
        // the crop's top-left corner.
        int dx = (source.getWidth() - width)/2;
        int dy = (source.getHeight() - height)/2;
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f,0f,canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // Each corner that is not flagged gets a radius-sized square painted with the same shader,
        // which fills in the rounded cut so that corner shows square.
        if(!isLeftTop) canvas.drawRect(0f, 0f, radius, radius, paint);
        if(!isRightTop) canvas.drawRect(canvas.getWidth() - radius, 0f, canvas.getWidth(), radius, paint);
        if(!isLeftBottom) canvas.drawRect(0f, canvas.getHeight()-radius, radius, canvas.getHeight(), paint);
        if(!isRightBottom) canvas.drawRect(canvas.getWidth()-radius, canvas.getHeight()-radius, canvas.getWidth(), canvas.getHeight(),paint);

        return BitmapResource.obtain(result, mBitmapPool);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {}
}
