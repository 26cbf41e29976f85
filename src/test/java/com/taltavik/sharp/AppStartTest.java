/*
 * Drives a cold start under Robolectric with native graphics rendering. The package's launch
 * intent opens the main screen, which starts the splash. Once the application reports it is
 * initialized and the splash delay has passed, the splash finishes and the boot count is one. The
 * update dialog is then confirmed twice, and exactly one download request must be queued with
 * mobile data allowed. Last, every visible non-empty text under the main window is printed on one
 * line and the window is drawn into target/screen.png. FileOutputStream throws if the target
 * directory does not exist.
 */
package com.taltavik.sharp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltavik.sharp.activity.LoadActivity_;
import com.taltavik.sharp.activity.MainActivity_;
import com.taltavik.sharp.manager.SettingsManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: launcher -> splash -> main screen, version check
 * -> download request. Also the README's start command: it prints
 * what the main screen shows and saves target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestBase {

    @Test
    public void launcherShowsSplashThenMainScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.taltavik.sharp");
        // The launch intent must resolve to the main screen, not the splash; the splash is
        // expected as the first activity the main screen starts.
        assertEquals(MainActivity_.class.getName(), launch.getComponent().getClassName());
        Activity main = start(MainActivity_.class, launch);

        Intent splash = nextStarted();
        assertEquals(LoadActivity_.class.getName(), splash.getComponent().getClassName());
        // waitFor polls for up to ten seconds, idling the main looper, until the application is
        // initialized; only then is the splash started.
        initialized();
        Activity load = start(LoadActivity_.class, splash);
        // idleFor moves the main looper clock on by exactly the splash delay, so tasks posted for
        // that delay run and the splash can finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LoadActivity_.WELCOME_DELAY));
        assertTrue(load.isFinishing());
        assertEquals(1, SettingsManager.getInstance().bootCount());

        // The version dialog follows a network answer from another thread, so a single idle is not
        // enough and waitFor is needed.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        // the host's network is mobile data, so the app asks once more
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        int networks = shadowOf(shadowOf(downloads).getRequest(0)).getAllowedNetworkTypes();
        // Allowed network types is a bit mask; masking with NETWORK_MOBILE passes whether or not
        // other types are also allowed.
        assertEquals(DownloadManager.Request.NETWORK_MOBILE, networks & DownloadManager.Request.NETWORK_MOBILE);
        StringBuilder shown = new StringBuilder();
        texts(main.getWindow().getDecorView(), shown);
        System.out.println("Main screen shows:" + shown);
        View decor = main.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size; createBitmap throws on a width or height of
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertFalse(main.isFinishing());
    }

    /**
     * Appends each visible TextView's non-empty text as " [text]", in depth-first order. A view
     * that is not VISIBLE ends the walk for its whole subtree, so text inside a GONE or INVISIBLE
     * container is never printed. Subclasses such as EditText and Button count as TextView, so
     * their texts are included too.
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
