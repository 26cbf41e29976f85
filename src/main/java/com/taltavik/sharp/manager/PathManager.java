/*
 * Gives the app's photo and image-edit folders, creating them on demand, and measures and empties
 * the cache folders. The image cache folder sits inside the external cache folder, so
 * getTotalCacheSize counts it and clearAllCache empties it. The folder and cache methods go
 * through one eager instance; the version lookup is static and needs only a Context.
 */
package com.taltavik.sharp.manager;

import android.content.Context;
import android.content.pm.PackageManager;

import com.taltavik.sharp.MyApplication;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 路径与缓存
 * Image folders under the app's external storage (internal when there is none), the cache size and
 * its clearing, and the app's version name.
 */
public class PathManager {

    private static final PathManager instance = new PathManager();

    private PathManager() {
    }

    public static PathManager getInstance() {
        return instance;
    }

    /**
     * 拍照保存目录
     */
    public File getImageSavePath() {
        Context context = MyApplication.getInstance();
        File dir = context.getExternalFilesDir(null);
        // The image folder sits under the external files folder, not a cache folder, so the cache
        // methods neither count nor empty it.
        return mkdirs(new File(dir != null ? dir : context.getFilesDir(), "image"));
    }

    /**
     * 图片编辑缓存目录，清除缓存时一并删除
     */
    public File getImageCachePath() {
        Context context = MyApplication.getInstance();
        File dir = context.getExternalCacheDir();
        return mkdirs(new File(dir != null ? dir : context.getCacheDir(), "image"));
    }

    private File mkdirs(File dir) {
        dir.mkdirs();
        return dir;
    }

    /**
     * 缓存大小，如 "0K"、"1.2M"
     */
    public String getTotalCacheSize(Context context) {
        // Internal and external cache sizes are added; a null external cache folder counts as 0
        // through getFolderSize.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    /**
     * 清除缓存
     */
    public void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    /**
     * Deletes the files under the folder; folders stay, so the image cache folder remains usable.
     */
    private void deleteDir(File dir) {
        // A null folder, or one that cannot be listed, is left alone; subfolders are emptied
        // recursively.
        File[] files = dir != null ? dir.listFiles() : null;
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDir(file);
                } else {
                    file.delete();
                }
            }
        }
    }

    private long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        File[] files = file.listFiles();
        // listFiles is null for a plain file, so its length is taken; a folder's size is the sum
        // over its children.
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += getFolderSize(child);
        }
        return size;
    }

    private String getFormatSize(double size) {
        // Example: 1536 bytes gives 1.5K, 500 bytes gives 0K, and 1310720 bytes is 1.25 MB, shown
        // as 1.3M.
        double kb = size / 1024;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return format(kb) + "K";
        }
        double gb = mb / 1024;
        return gb < 1 ? format(mb) + "M" : format(gb) + "G";
    }

    private String format(double value) {
        // Rounds half up to one decimal, then strips a trailing zero so 2.0 shows as 2;
        // toPlainString keeps 20 from printing as 2E+1.
        return new BigDecimal(value).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * 当前版本名
     */
    public static String vernum(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

}
