/*
 * Resolves paths under the external storage root and deletes a file or a whole directory tree.
 */
package com.prinelio.base_code.utils;

import android.os.Environment;

import java.io.File;

/**
 * Desc: 外部存储上的文件
 */
public class FileUtils {

    /**
     * @param path 相对外部存储根目录的路径
     */
    public static File getFile(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /**
     * 删除文件或整个目录
     */
    public static void deleteFile(File file) {
        // listFiles returns null for a plain file, which ends the recursion; children go first
        // because a directory must be empty before it can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // The boolean result of delete is ignored, so failures are silent.
        file.delete();
    }
}
