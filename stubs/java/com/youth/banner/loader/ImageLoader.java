// Stand-in for banner 1.x's ImageLoader (com.youth.banner.loader): the app's bridge that puts one banner image (a
// URL, path or resource) into the ImageView the banner made for its page.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
