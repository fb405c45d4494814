// Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib): the choose modes, the
// mime-type helpers the app calls, and a file-name table for the stand-in picker.
package com.luck.picture.lib.config;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class PictureMimeType {
    private static final Map<String, String> BY_EXTENSION = new HashMap<>();

    static {
        String[] table = {"jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif",
                "webp", "image/webp", "bmp", "image/bmp", "heic", "image/heic",
                "mp4", "video/mp4", "3gp", "video/3gpp", "webm", "video/webm", "mkv", "video/x-matroska",
                "mov", "video/quicktime", "avi", "video/avi",
                "mp3", "audio/mpeg", "m4a", "audio/mp4", "aac", "audio/aac", "wav", "audio/x-wav",
                "amr", "audio/amr", "ogg", "audio/ogg", "flac", "audio/flac"};
        for (int i = 0; i < table.length; i += 2) {
            BY_EXTENSION.put(table[i], table[i + 1]);
        }
    }

    private PictureMimeType() {
    }

    /** Images, videos and audio. */
    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }

    public static int ofVideo() {
        return PictureConfig.TYPE_VIDEO;
    }

    public static int ofAudio() {
        return PictureConfig.TYPE_AUDIO;
    }

    public static String ofMP4() {
        return "video/mp4";
    }

    /** TYPE_VIDEO or TYPE_AUDIO by the mime type's prefix; anything else (null too) is TYPE_IMAGE. */
    public static int getMimeType(String mimeType) {
        if (mimeType != null && mimeType.startsWith("video")) {
            return PictureConfig.TYPE_VIDEO;
        }
        if (mimeType != null && mimeType.startsWith("audio")) {
            return PictureConfig.TYPE_AUDIO;
        }
        return PictureConfig.TYPE_IMAGE;
    }

    public static boolean isContent(String path) {
        return path != null && path.startsWith("content://");
    }

    /** The mime type guessed from a file name's extension, or null when it names no known media. */
    public static String fromFileName(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : BY_EXTENSION.get(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
