/*
 * Bottom dialog with three actions: take a photo, pick from the album, or cancel. The GalleryFinal
 * result callback given to setCallback is handed to GalleryFinal's camera call or its single-image
 * gallery call, and the dialog cancels itself right after starting either one. setCallback has to
 * be called before setUiBeforShow, which throws otherwise.
 */
package com.taltavik.sharp.dialog.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;

import com.taltavik.sharp.R;

public class SelectPicDialog extends BottomBaseDialog<SelectPicDialog> {
    TextView cancelTV;
    TextView takePhotoTV;
    TextView selectFromAlbumTV;

    GalleryFinal.OnHanlderResultCallback callback;

    public SelectPicDialog(Context context) {
        super(context);
    }


    @Override
    public View onCreateView() {
        View mView = View.inflate(getContext(), R.layout.dialog_select_pic, null);
        takePhotoTV = (TextView) mView.findViewById(R.id.tv_take_photo);
        selectFromAlbumTV = (TextView) mView.findViewById(R.id.tv_select_from_ablum);
        cancelTV = (TextView) mView.findViewById(R.id.tv_cancel);
        return mView;
    }

    @Override
    public void setUiBeforShow() {
        // Fails with a RuntimeException when no callback is set, before any click listener is
        // attached.
        if (callback == null) throw new RuntimeException("GalleryFinal callback could not be null");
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
                // Starts the camera and then cancels the dialog; the photo result arrives later
                // through the callback, not through this dialog.
                GalleryFinal.openCamera(102, callback);
                cancel();
            }
        });

        selectFromAlbumTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single-image gallery picker reports through the same callback as the camera,
                // with its own request code.
                GalleryFinal.openGallerySingle(101, callback);
                cancel();
            }
        });
    }

    public void setCallback(GalleryFinal.OnHanlderResultCallback callback) {
        this.callback = callback;
    }
}
