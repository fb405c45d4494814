// Stand-in for PhotoView's OnViewTapListener as bundled in PictureSelector (com.luck.picture.lib):
// a single tap on the view, with its coordinates.
package com.luck.picture.lib.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
