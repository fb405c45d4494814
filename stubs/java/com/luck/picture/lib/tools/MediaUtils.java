// Stand-in for PictureSelector's MediaUtils (com.luck.picture.lib): the long-image test used by
// image engines.
package com.luck.picture.lib.tools;

public final class MediaUtils {
    private MediaUtils() {
    }

    /** A picture at least three times as tall as it is wide is shown in the long-image view. */
    public static boolean isLongImg(int width, int height) {
        return width > 0 && height >= width * 3;
    }
}
