/*
 * Builds the app's directory paths under one storage root and creates them once per process. The
 * root is external storage if it was mounted when the class loaded, otherwise an app-private
 * directory. Every other path is that root plus Android/data/com.mobo.vlocker plus a fixed
 * subfolder, so with root R the log folder is R/Android/data/com.mobo.vlocker/log.
 */
package com.lanvafen.locker.common;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class StoragePaths {

    private static final String tag = StoragePaths.class.getSimpleName();

    private static final String androidDataDirName = "Android" + File.separator + "data";

    private static boolean created = false;

    /**
     * 是否可以使用外部SD卡
     */
    public static final boolean externalStorageMounted;

    static {
        // Read once when the class loads, so later mounts or unmounts do not change which root is
        // used.
        externalStorageMounted = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static void createDirs() {
        if (!created) {
            String[] dirs = new String[]{
                    getAppRootDir(),
                    getCacheDir(),
                    getImgDir(),
                    getThemeDir(),
                    getTempDir(),
                    getFileDir(),
                    getLogDir()};

            for (String path : dirs) {
                File file = new File(path);
                // A folder that already exists is skipped. One that cannot be made is only logged,
                // and created is still set, so a failed folder is not retried.
                if (!file.exists() && !file.mkdirs()) {
                    Log.e(tag, "create path failed . The path is: " + path);
                }
            }

            created = true;
        }
    }


    public static String getAppRootDir() {
        return getStorageRoot() + File.separator + androidDataDirName
                + File.separator + "com.mobo.vlocker";
    }

    public static String getImgDir() {
        return getAppRootDir() + File.separator + "img";
    }

    public static String getCacheDir() {
        return getAppRootDir() + File.separator + "cache";
    }

    public static String getThemeDir() {
       return getAppRootDir() + File.separator + "theme";
    }

    public static String getTempDir() {
        return getAppRootDir() + File.separator + "temp";
    }

    public static String getFileDir() {
        return getAppRootDir() + File.separator + "file";
    }

    public static String getLogDir() {
        return getAppRootDir() + File.separator + "log";
    }

    private static String getStorageRoot() {
        // The fallback branch needs App.getInstance to be set, so it works only after
        // App.onCreate.
        return externalStorageMounted?
                Environment.getExternalStorageDirectory().getAbsolutePath():
                App.getInstance().getDir("external", Context.MODE_PRIVATE).getAbsolutePath();
    }
}
