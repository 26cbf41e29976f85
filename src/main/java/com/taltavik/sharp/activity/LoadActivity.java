/*
 * Shows a full-screen splash page. Each time it resumes while the app is not closing, it starts
 * BreezeService and, after WELCOME_DELAY (2000 ms), restores any stored user through
 * MyApplication.onLogin and then closes itself. Pressing back finishes it early and cancels the
 * task through ActivityManager.
 */
package com.taltavik.sharp.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.taltavik.sharp.MyApplication;
import com.taltavik.sharp.R;
import com.taltavik.sharp.entity.User;
import com.taltavik.sharp.manager.ActivityManager;
import com.taltavik.sharp.manager.SettingsManager;
import com.taltavik.sharp.service.BreezeService;

import org.androidannotations.annotations.EActivity;

/**
 * 启动页
 */
@EActivity(R.layout.activity_load)
public class LoadActivity extends BaseActivity {
	
	/** 启动页停留时间 */
    public static final long WELCOME_DELAY = 2000;
	
	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature and fullscreen flags are set before super.onCreate, which comes
		// before the layout is attached; requesting a window feature after content has been set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置全屏模式
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 未退出
		if (!(MyApplication.getInstance().isClosing())) {
			startService(BreezeService.createIntent(this));
			update();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			cancel();
			break;

		default:
			break;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	

	
	/**
	 * @description 界面更新
	 */
	private void update() {
		MyApplication.getInstance().runOnUiThreadDelay(new Runnable() {
					@Override
					public void run() {
						// If back was pressed during the delay, cancel has already finished the
						// activity, so the login and the second finish are skipped.
						if(!LoadActivity.this.isFinishing()){
							User user = SettingsManager.getInstance().getUser();
							if (user != null) {
								MyApplication.getInstance().onLogin(user);
							}
							LoadActivity.this.finish();
						}
					}
				}, WELCOME_DELAY);
	}
	
	/**
	 * @description 取消
	 */
	private void cancel() {
		finish();
		ActivityManager.getInstance().cancelTask(this);
	}
}
