/*
 * Checks that a freshly created BreezeService has no foreground notification before the
 * application is initialized. Once initialization completes it must have one, titled "start" and
 * using the persistent notification id. Starting the splash must also start the service.
 */
package com.taltavik.sharp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import com.taltavik.sharp.activity.LoadActivity_;
import com.taltavik.sharp.service.BreezeService;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The splash starts BreezeService, which goes to the foreground once the app is initialized. */
public class BreezeServiceTest extends AppTestBase {

    @Test
    public void serviceGoesToForegroundOnceInitialized() {
        // Requires that nothing in this test has waited for initialization yet, or the first check
        // would pass for the wrong reason.
        assertFalse(app().isInitialized());
        BreezeService service = Robolectric.buildService(BreezeService.class).get();
        service.onCreate();
        assertNull(shadowOf(service).getLastForegroundNotification());

        // waitFor idles the main looper until initialization is done; only then is the foreground
        // notification read.
        initialized();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("start", shadowOf(notification).getContentTitle());
        assertEquals(BreezeService.PERSISTENT_NOTIFICATION_ID, shadowOf(service).getLastForegroundNotificationId());

        start(LoadActivity_.class);
        assertEquals(BreezeService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }
}
