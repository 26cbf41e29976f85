/*
 * Shows a bottom dialog with three choices (take a photo, pick from the album, cancel) and starts
 * GalleryFinal for the chosen one. onCreateView inflates the layout and keeps the three text
 * views. setUiBeforShow then checks that a callback is set and attaches the click handlers.
 * Because setUiBeforShow throws if no callback is set, setCallback must be called before it runs.
 * The results come back through that callback, and the dialog only dismisses itself.
 */
package com.taltavik.sharp.dialog.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;

import com.taltavik.sharp.R;

public class UploadDialog extends BottomBaseDialog<UploadDialog> {
    TextView takePhotoTV;
    TextView selectFromAlbumTV;
    TextView cancelTV;

    /**
     * Used by both the camera and album actions. It must be non-null by the time setUiBeforShow
     * runs.
     */
    GalleryFinal.OnHanlderResultCallback callback;

    int maxSelectSize;

    public UploadDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View mView = View.inflate(getContext(), R.layout.dialog_select_pic, null);

        takePhotoTV = (TextView)mView.findViewById(R.id.tv_take_photo);
        selectFromAlbumTV = (TextView)mView.findViewById(R.id.tv_select_from_ablum);
        cancelTV = (TextView)mView.findViewById(R.id.tv_cancel);

        return mView;
    }

    @Override
    public void setUiBeforShow() {
        // The callback is checked before any listener is attached, so a missing callback fails
        // here and not at the first tap.
        if (callback == null) {
            throw new RuntimeException("GalleryFinal callback could not be null");
        }

        setListeners();
    }

    private void setListeners() {
        cancelTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        takePhotoTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts the camera with request code 102 and then dismisses the dialog. The photo
                // arrives through callback, not here.
                GalleryFinal.openCamera(102, callback);
                cancel();
            }
        });
        selectFromAlbumTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // maxSelectSize is read at tap time, so setMaxSelectSize may come after show. It is 0 if
                // never called.
                FunctionConfig config = new FunctionConfig.Builder()
                        .setMutiSelectMaxSize(maxSelectSize)
                        .build();
                // The album uses request code 101 together with the multi-select config built just
                // above.
                GalleryFinal.openGalleryMuti(101, config, callback);
                cancel();
            }
        });
    }

    public void setCallback(GalleryFinal.OnHanlderResultCallback callback) {
        this.callback = callback;
    }

    public void setMaxSelectSize(int maxSelectSize) {
        this.maxSelectSize = maxSelectSize;
    }
}
