// Stand-in for PictureSelector's PictureConfig (com.luck.picture.lib): the selection modes, media
// types, request code and Intent keys the app and the stand-in picker share.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    public static final int CHOOSE_REQUEST = 188;
    public static final int APPLY_STORAGE_PERMISSIONS_CODE = 1;

    /** The chosen LocalMedia list (a Serializable ArrayList) in the picker's result Intent. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
    /** The int position of an item deleted in the external preview. */
    public static final String EXTRA_PREVIEW_DELETE_POSITION = "position";
    public static final String ACTION_DELETE_PREVIEW_POSITION = "com.luck.picture.lib.action.delete_preview_position";

    private PictureConfig() {
    }
}
