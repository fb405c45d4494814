// Stand-in for PictureSelector's OnImageCompleteCallback (com.luck.picture.lib): an image engine
// reports the start and end of a load through it.
package com.luck.picture.lib.listener;

public interface OnImageCompleteCallback {
    void onShowLoading();

    void onHideLoading();
}
