// Stand-in for the long-image view (SubsamplingScaleImageView) as bundled in PictureSelector
// (com.luck.picture.lib): it keeps its gesture settings and shows the whole picture, scaled to
// its width, without tiling.
package com.luck.picture.lib.widget.longimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the bitmap through a plain ImageView scaled to fit from the top. Unlike the library view,
 * it never tiles, zooms or pans; these settings and the view state are only stored.
 */
public class SubsamplingScaleImageView extends ImageView {
    boolean quickScaleEnabled;
    boolean zoomEnabled;
    boolean panEnabled;
    int doubleTapZoomDuration;
    int minimumScaleType;
    int doubleTapZoomDpi;
    ImageViewState state;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_START);
    }

    public void setQuickScaleEnabled(boolean quickScaleEnabled) {
        this.quickScaleEnabled = quickScaleEnabled;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void setPanEnabled(boolean panEnabled) {
        this.panEnabled = panEnabled;
    }

    public void setDoubleTapZoomDuration(int durationMs) {
        this.doubleTapZoomDuration = durationMs;
    }

    public void setMinimumScaleType(int scaleType) {
        this.minimumScaleType = scaleType;
    }

    public void setDoubleTapZoomDpi(int dpi) {
        this.doubleTapZoomDpi = dpi;
    }

    public void setImage(ImageSource imageSource, ImageViewState state) {
        this.state = state;
        setImageBitmap(imageSource.bitmap);
    }
}
