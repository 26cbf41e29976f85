/*
 * Lazily created singleton that turns an image file into a Base64 string: the image is compressed
 * into a bitmap, the bitmap is converted to bytes, and the bytes are encoded.
 */
package com.taltavik.sharp.modle;

import android.graphics.Bitmap;
import android.util.Base64;

import cn.finalteam.toolsfinal.BitmapUtils;
import cn.finalteam.toolsfinal.coder.Base64Coder;

/**
 * 头像处理帮助类
 */
public class AvatarHandleModel {

    private static AvatarHandleModel avatarHandleModel;

    private AvatarHandleModel() {
    }

    /**
     * Creates the single instance on the first call.
     */
    public static AvatarHandleModel getInstance() {
        if (avatarHandleModel == null) {
            synchronized (AvatarHandleModel.class) {
                if (avatarHandleModel == null) {
                    avatarHandleModel = new AvatarHandleModel();
                }
            }
        }
        return avatarHandleModel;
    }

    /**
     * Returns an empty string instead of throwing when any step fails, so an empty result means
     * failure; the bitmap is recycled in finally either way.
     */
    public String handleAvatar(String imagePath) {
        String base64str = "";
        Bitmap bitmap = null;
        try {
            bitmap = BitmapUtils.compressBitmap(imagePath);
            byte[] bytes = BitmapUtils.bitmapToByte(bitmap);
            base64str = Base64Coder.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return base64str;
    }

}
