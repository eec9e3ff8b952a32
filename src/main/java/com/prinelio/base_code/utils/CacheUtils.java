/*
 * Measures and clears the image_manager_disk_cache folder under the app's internal cache dir.
 * getFolderSize sums file lengths recursively, and getFormatSize turns the byte count into a short
 * string with a unit.
 */
package com.prinelio.base_code.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Desc: 图片缓存的大小和清除
 */
public class CacheUtils {
    private static final CacheUtils INSTANCE = new CacheUtils();

    public static CacheUtils getInstance() {
        return INSTANCE;
    }

    private static File imageCache(Context context) {
        return new File(context.getCacheDir(), "image_manager_disk_cache");
    }

    public void clearImageDiskCache(Context context) {
        FileUtils.deleteFile(imageCache(context));
    }

    public String getCacheSize(Context context) {
        return getFormatSize(getFolderSize(imageCache(context)));
    }

    public static long getFolderSize(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for plain files and missing paths, so a file counts its own
        // length and a missing path counts 0.
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 until below 1024 or GB is reached; 1536 bytes becomes 1.5 with unit KB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Bytes print with no decimals and larger units with two, rounded half up: 512 gives 512B
        // and 1536 gives 1.50KB.
        return new BigDecimal(size).setScale(unit == 0 ? 0 : 2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
