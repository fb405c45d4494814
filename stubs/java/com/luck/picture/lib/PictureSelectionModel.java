// Stand-in for PictureSelector's PictureSelectionModel (com.luck.picture.lib): the builder the
// screens configure. It keeps the settings the stand-in picker acts on (mime type, counts, crop,
// compress, preselection) and starts the picker or the preview.
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    static final String EXTRA_SETTINGS = "com.luck.picture.lib.settings";
    static final String EXTRA_MEDIA = "com.luck.picture.lib.media";
    static final String EXTRA_POSITION = "com.luck.picture.lib.position";

    /** The loader last handed in; the preview shows pictures through it. */
    static ImageEngine engine;

    /** What the picker and preview screens act on; travels to them in the Intent. */
    static class Settings implements Serializable {
        int chooseMode;
        int selectionMode = PictureConfig.MULTIPLE;
        int maxSelectNum = 9;
        int minSelectNum;
        int maxVideoSelectNum;
        int minVideoSelectNum;
        boolean withVideoImage;
        boolean returnEmpty;
        boolean singleDirectReturn;
        boolean gif;
        boolean crop;
        int aspectX;
        int aspectY;
        int cutOutQuality = 90;
        boolean compress;
        int compressQuality = 80;
        int minimumCompressSizeKb = 100;
        ArrayList<LocalMedia> selection = new ArrayList<>();
        PictureParameterStyle style;
    }

    private final PictureSelector selector;
    private final Settings s = new Settings();

    PictureSelectionModel(PictureSelector selector, int chooseMode) {
        this.selector = selector;
        s.chooseMode = chooseMode;
    }

    public PictureSelectionModel imageEngine(ImageEngine imageEngine) {
        engine = imageEngine;
        return this;
    }

    public PictureSelectionModel loadImageEngine(ImageEngine imageEngine) {
        return imageEngine(imageEngine);
    }

    public PictureSelectionModel setPictureStyle(PictureParameterStyle style) {
        s.style = style;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        s.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        s.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        s.minSelectNum = minSelectNum;
        return this;
    }

    /** 0 (the default) counts videos with the other items under maxSelectNum. */
    public PictureSelectionModel maxVideoSelectNum(int maxVideoSelectNum) {
        s.maxVideoSelectNum = maxVideoSelectNum;
        return this;
    }

    public PictureSelectionModel minVideoSelectNum(int minVideoSelectNum) {
        s.minVideoSelectNum = minVideoSelectNum;
        return this;
    }

    /** Whether pictures and videos may be picked together. */
    public PictureSelectionModel isWithVideoImage(boolean withVideoImage) {
        s.withVideoImage = withVideoImage;
        return this;
    }

    /** Whether Done with nothing ticked returns an empty list. */
    public PictureSelectionModel isReturnEmpty(boolean returnEmpty) {
        s.returnEmpty = returnEmpty;
        return this;
    }

    /** In SINGLE mode, ticking a file returns it at once. */
    public PictureSelectionModel isSingleDirectReturn(boolean singleDirectReturn) {
        s.singleDirectReturn = singleDirectReturn;
        return this;
    }

    /** Whether GIF files are listed. */
    public PictureSelectionModel isGif(boolean gif) {
        s.gif = gif;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean crop) {
        s.crop = crop;
        return this;
    }

    public PictureSelectionModel isEnableCrop(boolean crop) {
        return enableCrop(crop);
    }

    /** The crop's width to height; 0, 0 keeps the whole picture. */
    public PictureSelectionModel withAspectRatio(int x, int y) {
        s.aspectX = x;
        s.aspectY = y;
        return this;
    }

    public PictureSelectionModel cutOutQuality(int quality) {
        s.cutOutQuality = quality;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        s.compress = compress;
        return this;
    }

    public PictureSelectionModel isCompress(boolean compress) {
        return compress(compress);
    }

    public PictureSelectionModel compressQuality(int quality) {
        s.compressQuality = quality;
        return this;
    }

    /** Pictures under this many KB are not recompressed; their compress path is the file itself. */
    public PictureSelectionModel minimumCompressSize(int kb) {
        s.minimumCompressSizeKb = kb;
        return this;
    }

    /** The items to show ticked when the picker opens. */
    public PictureSelectionModel selectionData(List<LocalMedia> selection) {
        s.selection = selection == null ? new ArrayList<>() : new ArrayList<>(selection);
        return this;
    }

    // Look, animation, camera and gesture settings: the plain stand-in screens have one look and no
    // camera or cropping screen, so these are accepted and change nothing.

    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    public PictureSelectionModel themeStyle(int themeStyleId) {
        return this;
    }

    public PictureSelectionModel setPictureCropStyle(PictureCropParameterStyle style) {
        return this;
    }

    public PictureSelectionModel setPictureWindowAnimationStyle(PictureWindowAnimationStyle style) {
        return this;
    }

    public PictureSelectionModel setRecyclerAnimationMode(int mode) {
        return this;
    }

    public PictureSelectionModel setLanguage(int language) {
        return this;
    }

    public PictureSelectionModel setRequestedOrientation(int orientation) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int count) {
        return this;
    }

    public PictureSelectionModel imageFormat(String suffix) {
        return this;
    }

    public PictureSelectionModel isWeChatStyle(boolean on) {
        return this;
    }

    public PictureSelectionModel isUseCustomCamera(boolean on) {
        return this;
    }

    public PictureSelectionModel isPageStrategy(boolean on) {
        return this;
    }

    public PictureSelectionModel isMaxSelectEnabledMask(boolean on) {
        return this;
    }

    public PictureSelectionModel closeAndroidQChangeWH(boolean on) {
        return this;
    }

    public PictureSelectionModel closeAndroidQChangeVideoWH(boolean on) {
        return this;
    }

    public PictureSelectionModel isOriginalImageControl(boolean on) {
        return this;
    }

    public PictureSelectionModel isPreviewImage(boolean on) {
        return this;
    }

    public PictureSelectionModel isPreviewVideo(boolean on) {
        return this;
    }

    public PictureSelectionModel isEnablePreviewAudio(boolean on) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean on) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean on) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean on) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean on) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean on) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean on) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean on) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean on) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean on) {
        return this;
    }

    public PictureSelectionModel isOpenClickSound(boolean on) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean on) {
        return this;
    }

    public PictureSelectionModel isNotPreviewDownload(boolean on) {
        return this;
    }

    /** Opens the picker; the caller's onActivityResult gets requestCode and the chosen list. */
    public void forResult(int requestCode) {
        Intent intent = new Intent(selector.activity, PictureSelectorActivity.class)
                .putExtra(EXTRA_SETTINGS, s);
        selector.activity.startActivityForResult(intent, requestCode);
    }

    /** Opens the preview on list at position; deleting there broadcasts the deleted position. */
    public void openExternalPreview(int position, List<LocalMedia> list) {
        preview(new ArrayList<>(list), position);
    }

    /** Opens the plain player screen for a video file. */
    public void externalPictureVideo(String path) {
        externalPicture(path, PictureMimeType.ofMP4());
    }

    void externalPicture(String path, String fallbackMime) {
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        media.setRealPath(path);
        String mime = PictureMimeType.fromFileName(new File(path).getName());
        media.setMimeType(mime != null ? mime : fallbackMime);
        media.setDuration(PictureSelectorActivity.duration(path));
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(media);
        preview(list, 0);
    }

    private void preview(ArrayList<LocalMedia> list, int position) {
        selector.activity.startActivity(new Intent(selector.activity, PicturePreviewActivity.class)
                .putExtra(EXTRA_SETTINGS, s)
                .putExtra(EXTRA_MEDIA, list)
                .putExtra(EXTRA_POSITION, position));
    }
}
