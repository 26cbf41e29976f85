/*
 * Sets up the GalleryFinal photo picker once and offers Glide helpers for showing images. The
 * constructor builds the feature config (camera, edit, forced square crop, rotate, no preview) and
 * wraps a Glide-backed image loader. It then builds a dark-themed core config whose photo and edit
 * cache folders come from PathManager, and initializes GalleryFinal with it. The display methods
 * load avatars as circles with a fallback image, and load photos unchanged, through the
 * application context.
 */
package com.taltavik.sharp.manager;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.taltavik.sharp.MyApplication;
import com.taltavik.sharp.R;
import com.taltavik.sharp.manager.listen.BaseManagerInterface;
import com.taltavik.sharp.view.CircleTransform;

import java.io.File;

public class GalleryFinalManager implements BaseManagerInterface {

    /**
     * Declared before instance, so it is already set when the constructor builds the core config.
     */
    private static MyApplication appContext = MyApplication.getInstance();
    private static final GalleryFinalManager instance = new GalleryFinalManager();

    static {
        MyApplication.getInstance().addManager(instance);
    }

    public static GalleryFinalManager getInstance() {
        return instance;
    }

    private GalleryFinalManager() {
        FunctionConfig functionConfig = buildFunctionConfig();
        ImageLoader imageloader = new GlideImageLoader();
        CoreConfig coreConfig = buildCoreConfig(imageloader, functionConfig);
        // GalleryFinal must be initialized before any picker is opened; loading this class does
        // that.
        GalleryFinal.init(coreConfig);
    }

    protected FunctionConfig buildFunctionConfig(){
        // 配置功能
        return new FunctionConfig.Builder().
                setEnableCamera(true).//是否开启相机
                setEnableEdit(true).
                setEnableCrop(true).//是否开启裁剪功能
                setEnableRotate(true).//是否开启旋转功能
                setCropSquare(true).//裁剪宽高比，设置为1:1
                setEnablePreview(false).//结果未确认之前，可以预览
                setForceCrop(true).
                build();
    }

    protected CoreConfig buildCoreConfig(ImageLoader imageloader, FunctionConfig functionConfig){
        // 配置功能
        return new CoreConfig.Builder(appContext, imageloader, ThemeConfig.DARK)
                .setFunctionConfig(functionConfig)
                .setTakePhotoFolder(PathManager.getInstance().getImageSavePath())
                .setEditPhotoCacheFolder(PathManager.getInstance().getImageCachePath())
                .build();
    }

    public void displayUserAvatar(ImageView imageView, File file) {
        // The avatar is circle-cropped; if the file cannot be loaded, the default avatar drawable
        // is shown instead.
        Glide.with(appContext).load(file)
                .transform(new CircleTransform(appContext))
                .error(R.drawable.user_info_avatar)
                .into(imageView);
    }

    public void displayUserAvatar(ImageView imageView, String UserAvatar) {
        // Applies the same circle crop and fallback as the File overload, for a path or URL
        // string.
        Glide.with(appContext).load(UserAvatar)
                .transform(new CircleTransform(appContext))
                .error(R.drawable.user_info_avatar)
                .into(imageView);
    }

    public void displayPhoto(ImageView imageView, String path) {
        Glide.with(appContext).load(path)
                .into(imageView);
    }

    public void displayPhoto(ImageView imageView, File file) {
        Glide.with(appContext).load(file)
                .into(imageView);
    }

    /**
     * 使用glide加载
     */
    public class GlideImageLoader implements ImageLoader {
        /**
         * GalleryFinal calls this to draw picker thumbnails.
         */
        @Override
        public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
            // The picker passes a bare file-system path, so the file scheme is prefixed to make
            // Glide read from local storage. Images are decoded at the size the picker asks for,
            // and the memory cache is skipped while results stay cached on disk.
            Glide.with(activity)
                    .load("file://" + path)
                    .placeholder(defaultDrawable)
                    .error(defaultDrawable)
                    .override(width, height)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .into(imageView);
        }

        @Override
        public void clearMemoryCache() {

        }
    }

}
