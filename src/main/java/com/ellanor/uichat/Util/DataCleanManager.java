/*
 * Both operations walk the internal and external cache folders recursively; the size is formatted
 * for display, and clearing empties the folders while keeping the folders themselves.
 */
package com.ellanor.uichat.Util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache: its size over the internal and external cache folders, and clearing them.
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        // The external cache folder can be null; folderSize then counts it as zero.
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        // listFiles returns null when a folder can't be read; such a folder adds nothing.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) size += folderSize(f);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            // Subfolders are emptied first because File.delete does not remove a folder that still
            // has contents.
            if (f.isDirectory()) deleteContents(f);
            // A failed delete is ignored, so clearing never throws and may leave some files
            // behind.
            f.delete();
        }
    }

    /** "0MB" when empty, KB under one MB, MB above, two decimals. */
    private static String formatSize(long size) {
        if (size == 0) return "0MB";
        // 512000 bytes gives "500.00KB"; 3145728 bytes gives "3.00MB".
        if (size < 1024 * 1024) return String.format(Locale.US, "%.2fKB", size / 1024.0);
        return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024.0));
    }
}
