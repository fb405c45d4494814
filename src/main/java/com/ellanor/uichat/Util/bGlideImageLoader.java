/*
 * Banner image loader that loads the path's string form with Glide. It shows the zw mipmap while
 * loading and on error, and caches both the source data and transformed results on disk.
 */
package com.ellanor.uichat.Util;

import android.content.Context;
import android.widget.ImageView;

import com.ellanor.uichat.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoader;

public class bGlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView)
    {

        //Glide 加载图片简单用法

        RequestOptions options =new RequestOptions()
                .placeholder(R.mipmap.zw)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.zw);
        Glide.with(context).load(path.toString()).apply(options).into(imageView);
    }
}
