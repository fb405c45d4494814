// Stand-in for TUIKit's GlideEngine: loads images into views through Glide (plain, rounded corners, circle).
package com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

public class GlideEngine {

    public static void loadImage(ImageView imageView, Uri uri) {
        Glide.with(imageView).load(uri).into(imageView);
    }

    public static void loadImage(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /** Centre-cropped with corners of radius px. */
    public static void loadCornerImage(ImageView imageView, String url, RequestListener<Drawable> listener, float radius) {
        Glide.with(imageView).load(url)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(Math.max(1, (int) radius))))
                .listener(listener).into(imageView);
    }

    public static void loadCircleImage(ImageView imageView, String url, RequestListener<Drawable> listener) {
        Glide.with(imageView).load(url).apply(RequestOptions.circleCropTransform()).listener(listener).into(imageView);
    }
}
