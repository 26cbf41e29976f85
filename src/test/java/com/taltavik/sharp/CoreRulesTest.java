/*
 * Checks the rules the other tests rely on. Boot count stays at one per initialization. Logout
 * finishes every screen but the first main screen, clears the user and opens login. The splash
 * logs a stored user in exactly at its delay. HttpCallback parses list and single-object results
 * and writes them back. TipDialog shows its text.
 */
package com.taltavik.sharp;

import static com.taltavik.sharp.AccountUi.drain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.taltavik.sharp.activity.LoadActivity_;
import com.taltavik.sharp.activity.LoginActivity_;
import com.taltavik.sharp.activity.MainActivity_;
import com.taltavik.sharp.activity.UserSettingActivity_;
import com.taltavik.sharp.dialog.widget.TipDialog;
import com.taltavik.sharp.entity.User;
import com.taltavik.sharp.entity.Version;
import com.taltavik.sharp.entity.http.BaseHttpListResult;
import com.taltavik.sharp.entity.http.BaseHttpResult;
import com.taltavik.sharp.entity.http.HttpCallback;
import com.taltavik.sharp.manager.SettingsManager;
import com.taltavik.sharp.manager.listen.OnLoginListener;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The rules the jobs rest on: boot count, logout stack, splash hand-off, result parsing, tip dialog. */
public class CoreRulesTest extends AppTestBase {

    @Test
    public void oneBootPerInitialization() {
        loggedIn();
        start(MainActivity_.class);
        start(LoadActivity_.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LoadActivity_.WELCOME_DELAY));
        assertEquals(1, SettingsManager.getInstance().bootCount());
    }

    @Test
    public void logoutKeepsOneMainScreenAndOpensLoginOnIt() {
        loggedIn();
        MainActivity_ first = start(MainActivity_.class);
        MainActivity_ second = start(MainActivity_.class);
        UserSettingActivity_ settings = start(UserSettingActivity_.class);
        // Clears the intents from the three starts, so the last one drained afterwards comes from
        // the logout.
        drain();
        app().onLogout();
        assertFalse(first.isFinishing());
        assertTrue(second.isFinishing());
        assertTrue(settings.isFinishing());
        assertNull(MyApplication.getCurrentUser());
        assertEquals(LoginActivity_.class.getName(), drain());
    }

    @Test
    public void splashLogsStoredUserBackInAfterTwoSeconds() {
        initialized();
        List<User> logins = new ArrayList<>();
        // Collects every login the application reports; with no user stored, the splash must
        // report none.
        app().addUIListener(OnLoginListener.class, logins::add);
        LoadActivity_ load = start(LoadActivity_.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LoadActivity_.WELCOME_DELAY));
        assertTrue(load.isFinishing());
        assertTrue(logins.isEmpty());

        User user = new User();
        user.memberId = "1001";
        SettingsManager.getInstance().setUser(user);
        // The clock is read before the start, because starting the screen itself moves the clock
        // on.
        long resumed = SystemClock.uptimeMillis();
        load = start(LoadActivity_.class);
        // starting the screen moves the clock on by a frame or so: wait until 1 ms before the two seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(resumed + LoadActivity_.WELCOME_DELAY - 1 - SystemClock.uptimeMillis()));
        assertTrue(logins.isEmpty());
        assertFalse(load.isFinishing());
        // The last millisecond runs the delayed step: the stored user is logged in and the splash
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("1001", logins.get(0).memberId);
        assertTrue(load.isFinishing());
    }

    @Test
    public void callbackParsesListsAndSingleObjectsIntoTheirItemClass() {
        // An empty onResponse is enough, since only the parsing helpers are called.
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onResponse(String response, int id) {
            }
        };
        BaseHttpListResult list = callback.parseListResponse(
                "{\"statusCode\":\"ok\",\"returnData\":[{\"title\":\"加油\"}]}", BaseHttpListResult.testlist.class, 0);
        assertEquals("加油", ((BaseHttpListResult.testlist) list.returnData.get(0)).title);
        // A single object in returnData becomes a one-element list; toJson writes it back as an
        // array, as the expected string shows.
        BaseHttpResult one = callback.parseResponse("{\"statusCode\":\"ok\",\"returnData\":{\"version\":\"1.1\"}}", Version.class, 0);
        assertEquals("1.1", ((Version) one.returnData.get(0)).version);
        assertEquals("{\"statusCode\":\"ok\",\"returnData\":[{\"version\":\"1.1\"}]}", callback.toJson(one, Version.class));
    }

    @Test
    public void tipDialogShowsItsTip() {
        // The splash supplies the activity the dialog is built on.
        TipDialog tip = new TipDialog(start(LoadActivity_.class)).setText("正在提交...");
        tip.show();
        assertEquals("正在提交...", ((TextView) tip.findViewById(R.id.tv_dialog_tip)).getText().toString());
    }
}
