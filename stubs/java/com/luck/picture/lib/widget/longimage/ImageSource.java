// Stand-in for the long-image view's ImageSource as bundled in PictureSelector
// (com.luck.picture.lib): the picture handed to SubsamplingScaleImageView.
package com.luck.picture.lib.widget.longimage;

import android.graphics.Bitmap;

public final class ImageSource {
    final Bitmap bitmap;

    private ImageSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static ImageSource bitmap(Bitmap bitmap) {
        return new ImageSource(bitmap);
    }
}
