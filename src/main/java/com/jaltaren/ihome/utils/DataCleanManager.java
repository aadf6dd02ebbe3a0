/*
 * Measures and clears a cache directory by walking its files recursively.
 */
package com.jaltaren.ihome.utils;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小和清理
 */
public class DataCleanManager {

    /**
     * 删除目录下的所有文件，目录本身保留
     */
    public static void deleteCache(File dir) {
        // listFiles returns null when dir is not a directory or cannot be read, and then nothing
        // is deleted.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // The subdirectory is emptied first because File.delete fails on a directory that
                // still has files in it; the result of delete is ignored.
                deleteCache(file);
            }
            file.delete();
        }
    }

    /**
     * 格式化的缓存大小，如0.0B、12.3KB
     */
    public static String getCacheSize(File dir) {
        double size = getFolderSize(dir);
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        // Divides by 1024 until the value is below 1024 or GB is reached, e.g. 1,572,864 bytes →
        // 1536 → 1.5 → "1.5MB".
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[i]);
    }

    private static long getFolderSize(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            // A plain file has no listing, so its length is counted; a missing path gives length
            // 0.
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += getFolderSize(child);
        }
        return size;
    }
}
