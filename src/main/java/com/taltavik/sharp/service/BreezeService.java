/*
 * Android service that keeps a static reference to its running instance and builds a low-priority
 * ongoing notification when it is created. It runs in the foreground with that notification only
 * while persistent events are enabled in settings and the application reports that it is
 * initialized. Each start and the destroy are reported back to the application object.
 */
package com.taltavik.sharp.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.taltavik.sharp.MyApplication;
import com.taltavik.sharp.activity.LoadActivity_;
import com.taltavik.sharp.manager.LogManager;
import com.taltavik.sharp.manager.SettingsManager;

/**
 * 服务
 */
public class BreezeService extends Service {

    private NotificationCompat.Builder persistentNotificationBuilder;
    public static final int PERSISTENT_NOTIFICATION_ID = 1;

    private static BreezeService instance;

    private PendingIntent clearNotifications;

    /**
     * Null until onCreate has run.
     */
    public static BreezeService getInstance() {
        return instance;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, so clients cannot bind to this service.
        return null;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, BreezeService.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Opens LoadActivity_ and is set as the delete intent, so dismissing the notification
        // launches that activity.
        clearNotifications = PendingIntent.getActivity(
                MyApplication.getInstance(),
                0,
                LoadActivity_.intent(this).get(),
                0
        );

        persistentNotificationBuilder = new NotificationCompat.Builder(MyApplication.getInstance());
        persistentNotificationBuilder.setContentTitle("start");
        persistentNotificationBuilder.setDeleteIntent(clearNotifications);
        persistentNotificationBuilder.setOngoing(true);
        persistentNotificationBuilder.setWhen(System.currentTimeMillis());

        persistentNotificationBuilder.setCategory(NotificationCompat.CATEGORY_SERVICE);
        persistentNotificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
        persistentNotificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        LogManager.i(this, "onCreate");
        changeForeground();
    }

    /**
     * Checks both conditions again on each call; when either is false, stopForeground(true) also
     * removes the notification.
     */
    public void changeForeground() {
        if (SettingsManager.getInstance().eventsPersistent()
                && MyApplication.getInstance().isInitialized()) {
            startForeground(PERSISTENT_NOTIFICATION_ID, persistentNotificationBuilder.build());
        } else {
            stopForeground(true);
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reports every start command to the application and keeps the default return value from
        // super.
        MyApplication.getInstance().onServiceStarted();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogManager.i(this, "onDestroy");
        // Leaves the foreground and removes the notification before telling the application that
        // the service is gone.
        stopForeground(true);
        MyApplication.getInstance().onServiceDestroy();
    }
}
