package com.taltavik.sharp;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.taltavik.sharp.entity.User;
import com.taltavik.sharp.manager.ActivityManager;
import com.taltavik.sharp.manager.BaiduLocationManager;
import com.taltavik.sharp.manager.BugtagsManager;
import com.taltavik.sharp.manager.GalleryFinalManager;
import com.taltavik.sharp.manager.LogManager;
import com.taltavik.sharp.manager.OkHttpManager;
import com.taltavik.sharp.manager.SettingsManager;
import com.taltavik.sharp.manager.listen.BaseUIListener;
import com.taltavik.sharp.manager.listen.OnCloseListener;
import com.taltavik.sharp.manager.listen.OnInitializedListener;
import com.taltavik.sharp.manager.listen.OnLoadListener;
import com.taltavik.sharp.manager.listen.OnLoginListener;
import com.taltavik.sharp.manager.listen.OnLogoutListener;
import com.taltavik.sharp.manager.listen.OnUnloadListener;
import com.taltavik.sharp.service.BreezeService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用
 * Keeps the registered managers and the UI listeners by interface; on create it loads the managers,
 * runs their OnLoadListener callbacks in the background, then their OnInitializedListener callbacks
 * on the UI thread.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    // One application per process: managers keep the instance they first saw, so the state is kept
    // per process rather than per instance.
    private static final List<Object> managers = new ArrayList<>();
    private static final Map<Class<? extends BaseUIListener>, Collection<? extends BaseUIListener>> uiListeners = new HashMap<>();
    private static volatile boolean initialized;
    private static boolean closing;

    public MyApplication() {
        // Set in the constructor, before any manager class is loaded: their static blocks call it.
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * 当前登录用户，未登录为 null
     */
    public static User getCurrentUser() {
        return SettingsManager.getInstance().getUser();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initialized = false;
        closing = false;
        uiListeners.clear();
        // Loading each class runs its static block, which registers the manager; a class already
        // loaded (e.g. by an earlier Application instance in the same process) is registered here.
        addManager(SettingsManager.getInstance());
        addManager(ActivityManager.getInstance());
        addManager(OkHttpManager.getInstance());
        addManager(BaiduLocationManager.getInstance());
        addManager(BugtagsManager.getInstance());
        addManager(GalleryFinalManager.getInstance());

        new Thread(new Runnable() {
            @Override
            public void run() {
                for (OnLoadListener listener : getManagers(OnLoadListener.class)) {
                    listener.onLoad();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onInitialized();
                    }
                });
            }
        }, "load").start();
    }

    private void onInitialized() {
        for (OnInitializedListener listener : getManagers(OnInitializedListener.class)) {
            listener.onInitialized();
        }
        initialized = true;
        LogManager.i(this, "onInitialized");
        if (BreezeService.getInstance() != null) {
            BreezeService.getInstance().changeForeground();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isClosing() {
        return closing;
    }

    /**
     * 注册 Manager，重复注册忽略
     */
    public void addManager(Object manager) {
        if (!managers.contains(manager)) {
            managers.add(manager);
        }
    }

    /**
     * Registered managers that implement the given interface, in registration order.
     */
    private <T> Collection<T> getManagers(Class<T> cls) {
        Collection<T> collection = new ArrayList<>();
        for (Object manager : managers) {
            if (cls.isInstance(manager)) {
                collection.add(cls.cast(manager));
            }
        }
        return collection;
    }

    /**
     * The live collection of UI listeners registered for the interface; created empty when absent.
     */
    @SuppressWarnings("unchecked")
    public <T extends BaseUIListener> Collection<T> getOrCreateUIListeners(Class<T> cls) {
        Collection<T> collection = (Collection<T>) uiListeners.get(cls);
        if (collection == null) {
            collection = new ArrayList<>();
            uiListeners.put(cls, collection);
        }
        return collection;
    }

    public <T extends BaseUIListener> void addUIListener(Class<T> cls, T listener) {
        getOrCreateUIListeners(cls).add(listener);
    }

    public <T extends BaseUIListener> void removeUIListener(Class<T> cls, T listener) {
        getOrCreateUIListeners(cls).remove(listener);
    }

    public void runOnUiThreadDelay(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * 登录：交给每个 OnLoginListener Manager
     */
    public void onLogin(User user) {
        for (OnLoginListener listener : getManagers(OnLoginListener.class)) {
            listener.onLogin(user);
        }
    }

    /**
     * 退出登录：交给每个 OnLogoutListener Manager
     */
    public void onLogout() {
        for (OnLogoutListener listener : getManagers(OnLogoutListener.class)) {
            listener.onLogout();
        }
    }

    public void onServiceStarted() {
        LogManager.i(this, "onServiceStarted");
    }

    /**
     * The service is gone, so the application closes: managers are closed, then unloaded.
     */
    public void onServiceDestroy() {
        if (closing) {
            return;
        }
        closing = true;
        for (OnCloseListener listener : getManagers(OnCloseListener.class)) {
            listener.onClose();
        }
        for (OnUnloadListener listener : getManagers(OnUnloadListener.class)) {
            listener.onUnload();
        }
    }

}
