package com.taltavik.sharp;

import static com.taltavik.sharp.AccountUi.drain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.taltavik.sharp.activity.LoadActivity_;
import com.taltavik.sharp.activity.LoginActivity_;
import com.taltavik.sharp.activity.MainActivity_;
import com.taltavik.sharp.activity.UserSettingActivity_;
import com.taltavik.sharp.entity.User;
import com.taltavik.sharp.manager.SettingsManager;
import com.taltavik.sharp.manager.listen.OnLoginListener;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The rules the start and the account jobs rest on: boot count, logout stack, splash hand-off. */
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
        drain();
        app().onLogout();
        assertFalse(first.isFinishing());
        assertTrue(second.isFinishing());
        assertTrue(settings.isFinishing());
        assertNull(MyApplication.getUser_2());
        assertEquals(LoginActivity_.class.getName(), drain());
    }

    @Test
    public void splashLogsStoredUserBackInAfterTwoSeconds() {
        initialized();
        List<User> logins = new ArrayList<>();
        app().addUIListener(OnLoginListener.class, logins::add);
        LoadActivity_ load = start(LoadActivity_.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LoadActivity_.WELCOME_DELAY));
        assertTrue(load.isFinishing());
        assertTrue(logins.isEmpty());

        User user = new User();
        user.memberId = "1001";
        SettingsManager.getInstance().setUser(user);
        long resumed = SystemClock.uptimeMillis();
        load = start(LoadActivity_.class);
        // starting the screen moves the clock on by a frame or so: wait until 1 ms before the two seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(resumed + LoadActivity_.WELCOME_DELAY - 1 - SystemClock.uptimeMillis()));
        assertTrue(logins.isEmpty());
        assertFalse(load.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("1001", logins.get(0).memberId);
        assertTrue(load.isFinishing());
    }
}
