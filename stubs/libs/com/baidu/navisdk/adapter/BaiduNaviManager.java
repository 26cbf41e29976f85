// Stand-in for the Baidu navigation engine: checks its data folder, "plans" a route through the given nodes and keeps it.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduNaviManager {

    private static final BaiduNaviManager instance = new BaiduNaviManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<BNRoutePlanNode> lastRoute = Collections.emptyList();

    public interface NaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }

    public interface TTSPlayStateListener {
        void playStart();

        void playEnd();
    }

    public static BaiduNaviManager getInstance() {
        return instance;
    }

    /** The engine works in appFolderName under sdcardRootPath; it fails to start when that folder is missing. */
    public void init(Activity activity, String sdcardRootPath, String appFolderName,
                     final NaviInitListener listener, BNOuterTTSPlayerCallback ttsCallback) {
        final boolean ready = sdcardRootPath != null && new File(sdcardRootPath, appFolderName).isDirectory();
        mainHandler.post(() -> {
            listener.initStart();
            listener.onAuthResult(0, null);
            if (ready) {
                listener.initSuccess();
            } else {
                listener.initFailed();
            }
        });
    }

    /** A route needs a start and an end node; the planned nodes stay readable through getLastRoute(). */
    public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean isGPSNav,
                                   final RoutePlanListener listener) {
        final boolean planned = nodes != null && nodes.size() >= 2;
        if (planned) {
            lastRoute = Collections.unmodifiableList(new ArrayList<>(nodes));
        }
        mainHandler.post(() -> {
            if (planned) {
                listener.onJumpToNavigator();
            } else {
                listener.onRoutePlanFailed();
            }
        });
        return planned;
    }

    /** The nodes of the last planned route, start first (empty before any route). */
    public List<BNRoutePlanNode> getLastRoute() {
        return lastRoute;
    }
}
