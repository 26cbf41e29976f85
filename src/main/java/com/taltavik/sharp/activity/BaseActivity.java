/*
 * Base for plain activities that forwards each lifecycle step, new intent and activity result to
 * ActivityManager after the framework's own handling, passing itself so the manager can follow the
 * screen. It also offers a generic view lookup and a UI-thread runner.
 */
package com.taltavik.sharp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taltavik.sharp.manager.ActivityManager;

/**
 * Activity 基类
 * Reports each lifecycle step to ActivityManager.
 */
public class BaseActivity extends Activity {

    /**
     * View lookup for the view binding classes (HasViews) that extend a screen.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast lets callers assign to any View subtype without casting; a wrong type
        // fails with ClassCastException at the assignment, and an unknown id gives null.
        return (T) findViewById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each override calls super first, so ActivityManager hears of a step only after the
        // framework has finished it.
        ActivityManager.getInstance().onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityManager.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityManager.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ActivityManager.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * 在 UI 线程执行
     */
    public void runOnUIThread(Runnable runnable) {
        // Same as runOnUiThread: runs at once when already on the UI thread and is posted to it
        // otherwise.
        runOnUiThread(runnable);
    }

}
