/*
 * Tests the settings screen through AccountUi helpers: the cache size shown and its clearing, the
 * rows that open feedback and about, the update check that queues a download, and log off. drain
 * is compared with the class name a row should start, and is called once beforehand so starts from
 * earlier steps are cleared first. The feedback test checks the empty-text toast before sending
 * text, and the log-off test checks that settings finishes while main keeps running.
 */
package com.taltavik.sharp;

import static com.taltavik.sharp.AccountUi.click;
import static com.taltavik.sharp.AccountUi.dialog;
import static com.taltavik.sharp.AccountUi.drain;
import static com.taltavik.sharp.AccountUi.str;
import static com.taltavik.sharp.AccountUi.text;
import static com.taltavik.sharp.AccountUi.toast;
import static com.taltavik.sharp.AccountUi.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.view.View;

import com.taltavik.sharp.activity.AboutSSCMActivity_;
import com.taltavik.sharp.activity.FeedbackActivity_;
import com.taltavik.sharp.activity.LoginActivity_;
import com.taltavik.sharp.activity.MainActivity_;
import com.taltavik.sharp.activity.UserSettingActivity_;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/** Settings (cache, feedback, about, check update, log off). */
public class UserSettingTest extends AppTestBase {

    @Test
    public void cacheFeedbackAboutAndUpdate() throws Exception {
        loggedIn();
        // 5000 bytes shows as 4.9K: 5000 / 1024 = 4.88, rounded to one decimal.
        File junk = new File(app().getCacheDir(), "junk");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[5000]);
        }
        View root = start(UserSettingActivity_.class).getWindow().getDecorView();
        assertEquals("4.9K", text(root, R.id.tv_cache));
        click(root, R.id.ll_user_setting_cache);
        // dialog is looked up by its title text, so the confirm click lands on the clear-cache
        // dialog.
        click(dialog("清除缓存"), R.id.btn_dialog_confirm);
        assertEquals("0K", text(root, R.id.tv_cache));
        // Clearing both resets the label to 0K and deletes the file itself.
        assertFalse(junk.exists());

        drain();
        click(root, R.id.ll_user_setting_feedback);
        assertEquals(FeedbackActivity_.class.getName(), drain());
        click(root, R.id.ll_user_setting_about);
        assertEquals(AboutSSCMActivity_.class.getName(), drain());
        click(root, R.id.ll_user_setting_update);
        click(dialog("检查更新"), R.id.btn_dialog_confirm);
        assertEquals("示例应用正在下载", toast());
        // Confirming the update shows the downloading toast and queues exactly one DownloadManager
        // request.
        assertEquals(1, shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void feedbackIsSent() {
        loggedIn();
        FeedbackActivity_ feedback = start(FeedbackActivity_.class);
        View root = feedback.getWindow().getDecorView();
        click(root, R.id.other_right);
        // Sending with an empty text box only gives feedback_tip and leaves the screen open.
        assertEquals(str(R.string.feedback_tip), toast());
        type(root, R.id.et_feedback, "加油站太少");
        click(root, R.id.other_right);
        waitFor(feedback::isFinishing);
    }

    @Test
    public void logOffClosesScreensAndOpensLogin() {
        loggedIn();
        MainActivity_ main = start(MainActivity_.class);
        UserSettingActivity_ settings = start(UserSettingActivity_.class);
        drain();
        click(settings.getWindow().getDecorView(), R.id.tv_user_setting_log_off);
        assertNull(MyApplication.getCurrentUser());
        assertTrue(settings.isFinishing());
        // Log off clears the current user and finishes settings only; MainActivity stays, and
        // login is the screen started next.
        assertFalse(main.isFinishing());
        assertEquals(LoginActivity_.class.getName(), drain());
    }
}
