// Stand-in for the GalleryFinal photo picker: an album list of the device's pictures and a camera that writes a photo file.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static CoreConfig coreConfig;

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    /** The album is shown over the screen in front: the newest window whose content is an activity's. */
    private static Activity frontActivity() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object windows = global.getMethod("getInstance").invoke(null);
            String[] names = (String[]) global.getMethod("getViewRootNames").invoke(windows);
            for (int i = names.length - 1; i >= 0; i--) {
                View content = ((View) global.getMethod("getRootView", String.class).invoke(windows, names[i])).findViewById(android.R.id.content);
                if (content != null && content.getContext() instanceof Activity && !((Activity) content.getContext()).isFinishing())
                    return (Activity) content.getContext();
            }
        } catch (ReflectiveOperationException e) {
            // no window list: no screen to show the album over
        }
        return null;
    }

    /** There is no camera device: the "shot" is a plain picture written into the take-photo folder. */
    public static void openCamera(final int requestCode, final OnHanlderResultCallback callback) {
        // Unlike GalleryFinal, which opens the device camera, this stub writes a gray 640x480 JPEG
        // into the take-photo folder (DCIM when none is set) and reports that file as the shot.
        File folder = coreConfig.takePhotoFolder != null ? coreConfig.takePhotoFolder
                : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        folder.mkdirs();
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            deliver(requestCode, callback, Collections.singletonList(file));
        } catch (IOException e) {
            fail(requestCode, callback, "拍照失败");
        } finally {
            bitmap.recycle();
        }
    }

    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        openAlbum(requestCode, 1, callback);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        openAlbum(requestCode, config.mutiSelectMaxSize, callback);
    }

    private static void openAlbum(final int requestCode, final int maxSize, final OnHanlderResultCallback callback) {
        final List<File> images = new ArrayList<>();
        listImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), images);
        listImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), images);
        Activity resumedActivity = frontActivity();
        if (resumedActivity == null || images.isEmpty()) {
            fail(requestCode, callback, "没有找到图片");
            return;
        }
        Collections.sort(images, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        String[] names = new String[images.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = images.get(i).getName();
        }
        // This stub lists image file names newest first in an AlertDialog over the front activity,
        // unlike GalleryFinal, which opens its own picker screen; when no front activity or no
        // .jpg, .jpeg or .png exists under Pictures and DCIM, it reports failure instead.
        AlertDialog.Builder builder = new AlertDialog.Builder(resumedActivity, coreConfig.themeConfig.dialogTheme)
                .setTitle("选择图片")
                .setNegativeButton("取消", null);
        if (maxSize <= 1) {
            builder.setItems(names, (dialog, which) -> deliver(requestCode, callback, images.subList(which, which + 1)));
        } else {
            final boolean[] checked = new boolean[names.length];
            builder.setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                    .setPositiveButton("确定", (dialog, which) -> {
                        List<File> chosen = new ArrayList<>();
                        for (int i = 0; i < checked.length && chosen.size() < maxSize; i++) {
                            if (checked[i]) chosen.add(images.get(i));
                        }
                        deliver(requestCode, callback, chosen);
                    });
        }
        builder.show();
    }

    private static void listImages(File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                listImages(file, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                out.add(file);
            }
        }
    }

    private static void deliver(final int requestCode, final OnHanlderResultCallback callback, List<File> files) {
        final List<PhotoInfo> result = new ArrayList<>();
        for (File file : files) {
            PhotoInfo info = new PhotoInfo();
            info.setPhotoPath(file.getAbsolutePath());
            result.add(info);
        }
        mainHandler.post(() -> callback.onHanlderSuccess(requestCode, result));
    }

    private static void fail(final int requestCode, final OnHanlderResultCallback callback, final String message) {
        mainHandler.post(() -> callback.onHanlderFailure(requestCode, message));
    }
}
