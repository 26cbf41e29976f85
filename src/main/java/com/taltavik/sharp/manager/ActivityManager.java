/*
 * Tracks every live activity in one list and reacts to app-wide events that reshape it. Activities
 * report their lifecycle through onCreate, onResume, onPause and onDestroy, and rebuildStack
 * prunes finishing activities from the list before each read. onResume binds a toast error
 * listener to the foreground activity and onPause unbinds it, so at most one is registered at a
 * time. Login, logout and unload events arrive through the listener interfaces. Logout closes
 * every activity except one main activity, relays the event to UI listeners, then opens login from
 * that main activity.
 */
package com.taltavik.sharp.manager;

import android.app.Activity;
import android.content.Intent;

import com.taltavik.sharp.MyApplication;
import com.taltavik.sharp.activity.LoadActivity_;
import com.taltavik.sharp.activity.LoginActivity_;
import com.taltavik.sharp.activity.MainActivity_;
import com.taltavik.sharp.entity.User;
import com.taltavik.sharp.manager.listen.OnErrorListener;
import com.taltavik.sharp.manager.listen.OnLoginListener;
import com.taltavik.sharp.manager.listen.OnLogoutListener;
import com.taltavik.sharp.manager.listen.OnUnloadListener;
import com.taltavik.sharp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class ActivityManager implements OnUnloadListener, OnLoginListener, OnLogoutListener {

    /**
     * This is a compile-time constant, so every "if (LOG)" logging branch is fixed when the app is
     * built.
     */
    private static final boolean LOG = true;

    private static final ActivityManager instance = new ActivityManager();
    private final MyApplication application = MyApplication.getInstance();
    /**
     * Holds activities in creation order; it may briefly hold finishing ones until rebuildStack
     * runs.
     */
    private final ArrayList<Activity> activities = new ArrayList<>();
    /**
     * Weak keys let an entry disappear once its activity is garbage collected, so this map does
     * not keep a destroyed activity alive.
     */
    private final WeakHashMap<Activity, Integer> taskIndexes = new WeakHashMap<>();
    /**
     * The error listener registered for the resumed activity, or null while no activity is
     * resumed.
     */
    private OnErrorListener onErrorListener;

    static {
        // Registers the singleton with the application as soon as the class loads, so it receives
        // the application's manager events without any caller action.
        MyApplication.getInstance().addManager(instance);
    }

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return instance;
    }

    /**
     * 🔄 Rebuild activity stack
     */
    private void rebuildStack() {
        // Removes through the iterator, because removing through the list during a for-each would
        // throw ConcurrentModificationException.
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.isFinishing()) {
                iterator.remove();
            }
        }
    }

    /**
     * 🧹 Clear activity stack
     *
     * @param closeUI Whether close MainActivity
     */
    public void clearStack(boolean closeUI) {
        rebuildStack();
        // Holds the first MainActivity_ seen, so only that one survives when closeUI is false; any
        // further MainActivity_ instances are finished.
        MainActivity_ mainActivity = null;
        for (Activity activity : activities) {
            if (!closeUI && mainActivity == null && activity instanceof MainActivity_) {
                mainActivity = (MainActivity_) activity;
            } else {
                activity.finish();
            }
        }
        // finish() marks each activity as finishing, so this second pass drops them from the list
        // at once rather than waiting for onDestroy.
        rebuildStack();
    }

    /**
     * ❓ Check out whether MainActivity alive
     *
     * @return Whether MainActivity alive
     */
    public boolean hasMainActivity() {
        rebuildStack();
        for (Activity activity : activities) {
            if (activity instanceof MainActivity_) {
                return true;
            }
        }
        return false;
    }

    /**
     * ⚡ Called when an activity was created
     *
     * @param activity Current activity
     */
    public void onCreate(Activity activity) {
        if (LOG) LogManager.i(activity, "onCreate: " + activity.getIntent());

        // Any activity opened before the application finishes initializing starts the loading
        // screen on top of itself. The loading screen is exempt, because otherwise it would keep
        // starting itself.
        if (!application.isInitialized() && !(activity instanceof LoadActivity_)) {
            if (LOG) LogManager.i(this, "Wait for loading");
            LoadActivity_.intent(activity).start();
        }

        // The activity is recorded even when loading was started, so a later clearStack can still
        // finish it.
        activities.add(activity);
        rebuildStack();
    }

    /**
     * ⚡ Called when an activity was started
     *
     * @param activity Current activity
     */
    public void onStart(Activity activity) {
    }

    /**
     * ⚡ Called when an activity was destroyed
     *
     * @param activity Current activity
     */
    public void onDestroy(Activity activity) {
        if (LOG) LogManager.i(activity, "onDestroy");

        activities.remove(activity);
    }

    /**
     * ⚡ Called when an activity was paused
     *
     * @param activity Current activity
     */
    public void onPause(Activity activity) {
        if (LOG) LogManager.i(activity, "onPause");

        if (onErrorListener != null) {
            application.removeUIListener(OnErrorListener.class, onErrorListener);
        }
        onErrorListener = null;
    }

    /**
     * ⚡ Called when an activity was resumed
     *
     * @param activity Current activity
     */
    public void onResume(Activity activity) {
        if (LOG) LogManager.i(activity, "onResume");

        if (onErrorListener != null) {
            application.removeUIListener(OnErrorListener.class, onErrorListener);
        }
        // The listener captures this activity, so error codes raised elsewhere show as long toasts
        // over the activity in front. errorCode is passed to getString, so it must be a string
        // resource id.
        onErrorListener = new OnErrorListener() {
            @Override
            public void onError(int errorCode) {
                ToastUtils.showLong(activity, activity.getString(errorCode));
            }
        };
        application.addUIListener(OnErrorListener.class, onErrorListener);
    }

    /**
     * ⚡ Called when an activity was newIntent
     *
     * @param activity Current activity
     * @param intent   Input intent
     */
    public void onNewIntent(Activity activity, Intent intent) {
        if (LOG) LogManager.i(activity, "onNewIntent: " + intent);
    }

    /**
     * ⚡ Called when an activity was activityResult
     *
     * @param activity    Current activity
     * @param requestCode Request code
     * @param resultCode  Result code
     * @param data        Result intent
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (LOG) LogManager.i(activity, "onActivityResult: " + requestCode + ", " + resultCode + ", " + data);
    }

    /**
     * 🈚 Cancel a task
     *
     * @param activity Current activity
     */
    public void cancelTask(Activity activity) {
        // If the activity has no entry, this yields null, which selects the first branch below.
        Integer taskId = taskIndexes.get(activity);
        if (LOG) LogManager.i(activity, "Cancel task " + taskId);

        if (taskId == null) {
            // With no recorded task, the whole task moves to the background and nothing is
            // finished; passing true allows this even when the activity is not the task root.
            activity.moveTaskToBack(true);
        } else {
            // Finishes every recorded activity that shares the id, including the caller; for
            // example, three activities mapped to id 7 are all finished.
            for (Map.Entry<Activity, Integer> entry : taskIndexes.entrySet()) {
                if (taskId.equals(entry.getValue())) {
                    entry.getKey().finish();
                }
            }
        }
    }

    @Override
    public void onUnload() {
        // Unload closes every activity, the main one included.
        clearStack(true);
    }

    @Override
    public void onLogin(User user) {
        // Forwards the login to the UI-side listeners registered with the application.
        Collection<OnLoginListener> listeners = MyApplication.getInstance()
                .getOrCreateUIListeners(OnLoginListener.class);
        for (OnLoginListener listener : listeners) {
            listener.onLogin(user);
        }
    }

    @Override
    public void onLogout() {
        // Clears first, so by the time listeners run and login opens, only the first main activity
        // remains in the list.
        clearStack(false);

        Collection<OnLogoutListener> listeners = MyApplication.getInstance()
                .getOrCreateUIListeners(OnLogoutListener.class);
        for (OnLogoutListener listener : listeners) {
            listener.onLogout();
        }

        // Login is opened from the first main activity still alive; if no main activity is left,
        // nothing is started.
        if (hasMainActivity()) {
            for (Activity activity : activities) {
                if (activity instanceof MainActivity_) {
                    LoginActivity_.intent(activity).start();
                    break;
                }
            }
        }
    }

}
