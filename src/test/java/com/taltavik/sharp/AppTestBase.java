package com.taltavik.sharp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.taltavik.sharp.entity.User;
import com.taltavik.sharp.manager.ActivityManager;
import com.taltavik.sharp.manager.SettingsManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Runs each test in the app under Robolectric, against the stand-in server (fresh seed per test
 * class) reached through the http proxy setting in the surefire argLine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static StubServer server;

    @Before
    public void deviceInFutian() {
        System.setProperty("location.latitude", "22.5431");
        System.setProperty("location.longitude", "114.0579");
        System.setProperty("location.province", "广东省");
        System.setProperty("location.city", "深圳市");
    }

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(Integer.parseInt(System.getProperty("http.proxyPort")));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeScreens() {
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            dialog.dismiss();
        }
        ActivityManager.getInstance().clearStack(true);
        idle();
    }

    protected static MyApplication app() {
        return MyApplication.getInstance();
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (network answers arrive from other threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!Boolean.TRUE.equals(condition.call())) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(10);
                idle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The application has loaded its managers. */
    protected static void initialized() {
        waitFor(() -> app().isInitialized());
    }

    /** Stores the user as the app does after a login (seed account 13800000001). */
    protected static User loggedIn() {
        initialized();
        User user = new User();
        user.memberId = "1001";
        user.account = "13800000001";
        app().onLogin(user);
        return user;
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller.get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The next activity the app started, as its class name. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
