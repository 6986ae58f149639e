/*
 * Picks a base directory path and creates directories for callers. getStoragePath returns the
 * external storage directory when its state is MEDIA_MOUNTED, and otherwise the system root
 * directory, both as plain path strings.
 */
package com.dradaro.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public final class FileUtil {

    private static String TAG = "FileUtil";
    
    /**
     * 缓冲区大小
     */
    private static int BUFFER_SIZE = 4 * 1024;

    public static String getStoragePath() {
        String path = "";
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            path = path + Environment.getExternalStorageDirectory();
        } else {
            path = path + Environment.getRootDirectory();
        }
        return path;
    }

    /**
     * @param dir
     * 目标文件夹
     */
    public static boolean createDirIfAbsent(final String dir) {
        // mkdirs also creates missing parent directories. An existing path returns true without
        // checking that it is a directory, and a failed creation is logged and returned as false.
        File f = new File(dir);
        if (!f.exists()) {
            Boolean succ = f.mkdirs();
            Log.i(TAG, "create dir:"+dir+":"+succ.toString());
            return succ;
        }
        return true;
    }



}
