// Stand-in for the long-image view's ImageViewState as bundled in PictureSelector
// (com.luck.picture.lib): the scale, centre and orientation to show a picture at.
package com.luck.picture.lib.widget.longimage;

import android.graphics.PointF;

public class ImageViewState {
    final float scale;
    final PointF center;
    final int orientation;

    public ImageViewState(float scale, PointF center, int orientation) {
        this.scale = scale;
        this.center = center;
        this.orientation = orientation;
    }
}
