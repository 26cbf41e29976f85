/*
 * Tests the avatar change from the personal settings screen, once through the camera entry and
 * once through the album entry of the select-picture dialog. Both tests go through choose, which
 * opens an already loaded settings screen, remembers the current picHead and clicks the given
 * entry. They then call uploadedAndShown, which waits for picHead to change to an uploaded head
 * URL for member 1001 and for the icon to hold a Glide drawable. NAME_ASCENDING makes the camera
 * test run before the album test.
 */
package com.taltavik.sharp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The avatar: select-picture dialog -> camera or album -> compressed Base64 upload (picHead)
 * -> shown. The album runs in a later test than the first one, on another Application.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AvatarTest extends AppTestBase {

    /**
     * Set by choose and read by uploadedAndShown, so choose must run first in each test.
     */
    private Activity settings;
    private String before;

    private void choose(int source) {
        settings = PersonalSettingTest.loaded();
        before = MyApplication.getCurrentUser().picHead;
        settings.findViewById(R.id.rl_personal_setting_user_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
    }

    private void uploadedAndShown() {
        // The wait ends only when picHead differs from the value saved before the click; an
        // unchanged value runs into the ten-second timeout.
        waitFor(() -> !before.equals(MyApplication.getCurrentUser().picHead));
        assertTrue(MyApplication.getCurrentUser().picHead.startsWith("http://app.example/upload/head/1001_"));
        ImageView icon = settings.findViewById(R.id.iv_user_icon); // the uploaded picture, loaded from the server
        waitFor(() -> icon.getDrawable() instanceof GlideDrawable);
    }

    @Test
    public void cameraShotBecomesAvatar() {
        choose(R.id.tv_take_photo);
        uploadedAndShown();
    }

    @Test
    public void pictureFromAlbumBecomesAvatar() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // The solid 1200×900 picture saved as road.png is the entry the album dialog must list
        // first.
        Bitmap bitmap = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "road.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        choose(R.id.tv_select_from_ablum);
        idle();
        AlertDialog album = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("road.png", album.getListView().getAdapter().getItem(0));
        // Unwraps ContextWrapper layers until an Activity is reached; the dialog must be attached
        // to the settings screen itself.
        Context over = album.getContext();
        while (!(over instanceof Activity)) over = ((ContextWrapper) over).getBaseContext();
        assertSame(settings, over);
        shadowOf(album).clickOnItem(0);
        uploadedAndShown();
    }
}
