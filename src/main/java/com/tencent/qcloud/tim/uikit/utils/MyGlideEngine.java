/*
 * The Glide-based image loader that PictureSelector uses for its gallery, preview, folder and grid
 * views; chalbum passes it in through createGlideEngine. The two loadImage overloads that take a
 * SubsamplingScaleImageView decode to a Bitmap and then show it in either the zoomable long-image
 * view or the plain ImageView, based on MediaUtils.isLongImg. Folder and grid thumbnails are
 * cropped and sized down, with a placeholder. The two static helpers round the corners of images
 * and resources for app views and fall back to an error image.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.tencent.qcloud.tim.uikit.R;

public class MyGlideEngine implements ImageEngine {
    private MyGlideEngine() {
    }

    /**
     * Created lazily by createGlideEngine, which checks for null again inside the class lock so
     * that only one engine is built.
     */
    private static MyGlideEngine instance;

    public static MyGlideEngine createGlideEngine() {
        if (instance == null) {
            synchronized (MyGlideEngine.class) {
                if (instance == null) {
                    instance = new MyGlideEngine();
                }
            }
        }
        return instance;
    }

    /**
     * 加载图片
     *
     * @param context 上下文
     * @param url     图片url
     * @param imageView   加载到的imageview
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Plain load with Glide's defaults: no placeholder, resizing or callback.
        Glide.with(context)
                .load(url)
                .into(imageView);
    }


    /**
     * 加载图片
     *
     * @param context 上下文
     * @param url     图片url
     * @param imageView   加载到的imageview
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // The callback hears onShowLoading when the load starts and onHideLoading on failure or
        // success. If the decoded bitmap is null, loading is still hidden, but neither view is
        // changed.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        if (callback != null) {
                            callback.onShowLoading();
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                    }

                    @Override
                    protected void setResource(Bitmap resource) {
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                        if (resource != null) {
                            // The two views are shown in turn, never both: exactly one becomes
                            // VISIBLE, so the layout must contain both.
                            boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            longImageView.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                            // 加载长图
                            if (eqLongImage) {
                                // 是否支持双击放大
                                longImageView.setQuickScaleEnabled(true);
                                // 是否支持缩放
                                longImageView.setZoomEnabled(true);
                                // 是否可以滑动
                                longImageView.setPanEnabled(true);
                                // 双击放大的时长
                                longImageView.setDoubleTapZoomDuration(100);
                                // 设置图片放大的模式
                                longImageView.setMinimumScaleType(2);
                                // 双击放大的dpi
                                longImageView.setDoubleTapZoomDpi(2);
                                // Long images go to the subsampling view with double-tap zoom,
                                // pinch zoom and panning turned on, starting from the fixed state
                                // below.
                                longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                            } else {
                                // 普通图片
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });
    }

    /**
     * 加载图片
     *
     * @param context 上下文
     * @param url     图片url
     * @param imageView   加载到的imageview
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, SubsamplingScaleImageView longImageView) {
        // Does the same work as the callback overload, but nothing is reported for the start or
        // failure of the load.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        if (resource != null) {
                            boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            longImageView.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                            // 加载长图
                            if (eqLongImage) {
                                // 是否支持双击放大
                                longImageView.setQuickScaleEnabled(true);
                                // 是否支持缩放
                                longImageView.setZoomEnabled(true);
                                // 是否可以滑动
                                longImageView.setPanEnabled(true);
                                // 双击放大的时长
                                longImageView.setDoubleTapZoomDuration(100);
                                // 设置图片放大的模式
                                longImageView.setMinimumScaleType(2);
                                // 双击放大的dpi
                                longImageView.setDoubleTapZoomDpi(2);
                                longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                            } else {
                                // 普通图片
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });
    }

    /**
     * 加载相册目录
     *
     * @param context   上下文
     * @param url       图片路径
     * @param imageView 图片对象
     */
    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Album folder covers are requested at 180 x 180, centre-cropped, and then scaled by the
        // 0.5 size multiplier to keep the decoded bitmap small.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The rounded drawable is set by hand, because overriding setResource
                        // skips the target's normal bitmap assignment; the corner radius is 8
                        // pixels.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * 加载gif
     *
     * @param context   上下文
     * @param url       图片路径
     * @param imageView 图片对象
     */
    @Override
    public void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Forces GIF decoding so animated files play instead of showing one frame.
        Glide.with(context)
                .asGif()
                .load(url)
                .into(imageView);
    }

    /**
     * 网格加载图片
     *
     * @param context   上下文
     * @param url       图片路径
     * @param imageView 图片对象
     */
    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Grid cells use a 200 x 200 centre-cropped image and show the placeholder until loading
        // ends.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                .into(imageView);
    }

    /**
     * A null or empty url returns early and leaves whatever the view already shows; otherwise the
     * image is loaded at 300 x 300 with 20 px rounded corners, and R.mipmap.rlogo is shown on
     * error.
     */
    public static  void loadImage(Context context, ImageView img,String url){
        if (url!=null&&!url.equals("")){
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20)).error(R.mipmap.rlogo).override(300, 300);
            Glide.with(context).load(url).apply(options).into(img);
        }
    }

    /**
     * Applies the same rounding, size and error image as loadImage, but to a drawable resource id,
     * so there is no empty check.
     */
    public static void loadImres(Context context, ImageView img,int res){
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20)).error(R.mipmap.rlogo).override(300, 300);
        Glide.with(context).load(res).apply(options).into(img);
    }
}
