/*
 * Gives FragmentActivity screens the same forwarding as BaseActivity: each lifecycle step, new
 * intent and activity result reaches ActivityManager after the superclass has handled it.
 */
package com.taltavik.sharp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.taltavik.sharp.manager.ActivityManager;

/**
 * FragmentActivity 基类
 * Reports each lifecycle step to ActivityManager.
 */
public class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Super runs first, so fragment state is restored before ActivityManager records the
        // screen.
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
        // Runs at once on the UI thread and is posted otherwise, giving both base classes the same
        // runOnUIThread method.
        runOnUiThread(runnable);
    }

}
