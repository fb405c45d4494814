// Stand-in for PictureSelector's PictureParameterStyle (com.luck.picture.lib): the picker's colours
// and icons. The stand-in screens use the title bar colours and the preview's delete switch.
package com.luck.picture.lib.style;

import java.io.Serializable;

public class PictureParameterStyle implements Serializable {
    public boolean isChangeStatusBarFontColor;
    public boolean isOpenCompletedNumStyle;
    public boolean isOpenCheckNumStyle;
    public int pictureStatusBarColor;
    public int pictureTitleBarBackgroundColor;
    public int pictureContainerBackgroundColor;
    public int pictureTitleUpResId;
    public int pictureTitleDownResId;
    public int pictureFolderCheckedDotStyle;
    public int pictureLeftBackIcon;
    public int pictureTitleTextColor;
    public int pictureCancelTextColor;
    public int pictureAlbumStyle;
    public int pictureCheckedStyle;
    public int pictureBottomBgColor;
    public int pictureCheckNumBgStyle;
    public int picturePreviewTextColor;
    public int pictureUnPreviewTextColor;
    public int pictureCompleteTextColor;
    public int pictureUnCompleteTextColor;
    public int picturePreviewBottomBgColor;
    public int pictureExternalPreviewDeleteStyle;
    public int pictureOriginalControlStyle;
    public int pictureOriginalFontColor;
    /** When true the external preview shows its delete button. */
    public boolean pictureExternalPreviewGonePreviewDelete;
    public int pictureNavBarColor;
}
