/*
 * Measures and empties the app's cache folders. getTotalCacheSize sums the internal cache
 * directory through the recursive getFolderSize, adds the external one when external storage is
 * mounted, and turns the byte count into short text with getFormatSize. clearAllCache removes the
 * same directories through the recursive deleteDir. On mounted storage it also deletes the two
 * WebView databases.
 */
package com.zennorel.news.manager;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class MyDataCleanManager {

    /**
     * Indexed by getFormatSize's unit argument; reaching the last entry stops the recursion.
     */
    private static final String[] UNITS = {"Byte", "KB", "MB", "GB", "TB"};
    private static final int KBYTE = 1 << 10;
    private static final int MBYTE = KBYTE << 10;

    /**
     * 获取缓存大小
     *
     * @return String
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize,0);
    }

    /**
     * 清空缓存
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
        }
    }

    /**
     * 清空文件夹
     *
     * @param dir 文件夹
     * @return 是否清空成功
     */
    private static boolean deleteDir(File dir) {

        // Deletes depth first, because a directory must be empty before delete succeeds; the first
        // child that fails stops the walk, leaves later children in place and returns false.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }

        }
        return dir.delete();
    }

    /**
     * 获取文件夹大小
     *
     * @param file 文件夹
     * @return 文件夹大小
     */
    public static long getFolderSize(File file) throws Exception {

        long size = 0;
        try {
            // Any exception, a null listing included, is caught below and the sum gathered so far
            // is returned.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 递归算法,将bytes转成最大单位
     */
    public static String getFormatSize(long bytes, int unit) {
        // Example: 1536 is under MBYTE, so (153600 >> 10) * 0.01 gives "1.50KB"; 3145728 recurses
        // once as 3072 with unit 1 and gives "3.00MB". The shift floors, so decimals are truncated
        // rather than rounded.
        if (unit == UNITS.length - 1 || KBYTE > bytes) {
            return bytes + UNITS[unit];
        } else if (MBYTE > bytes) {
            String str = String.format("%.2f", (bytes * 100L >> 10) * 0.01);
            return str + UNITS[unit + 1];
        } else {
            return getFormatSize(bytes >> 10, ++unit);
        }
    }
}
