/*
 * Hosts the app's home screen: a four-page pager driven by a bottom tab bar, plus an update check
 * that runs once when the views are ready. After the views are injected, initDate fills the pager
 * and starts update on a background thread. That check asks the server for the latest version and,
 * if the user confirms, queues the APK with the system DownloadManager. Tab clicks and page swipes
 * both go through initTab, which greys every tab before the chosen one is coloured, and three of
 * the four tabs need a logged-in user. The activity is registered with MyApplication for login and
 * logout events from onCreate until onDestroy, and those events keep isLogin in step.
 */
package com.taltavik.sharp.activity;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltavik.sharp.MyApplication;
import com.taltavik.sharp.R;
import com.taltavik.sharp.adapter.ViewPagerFragmentAdapter;
import com.taltavik.sharp.dialog.DialogControl;
import com.taltavik.sharp.dialog.widget.ClearCacheDialog;
import com.taltavik.sharp.entity.User;
import com.taltavik.sharp.entity.Version;
import com.taltavik.sharp.entity.http.BaseHttpRequest;
import com.taltavik.sharp.entity.http.BaseResult;
import com.taltavik.sharp.entity.http.HttpCallback;
import com.taltavik.sharp.fragment.CarWashFragment;
import com.taltavik.sharp.fragment.FindFragment;
import com.taltavik.sharp.fragment.FirstFragment;
import com.taltavik.sharp.fragment.GasStationFragment;
import com.taltavik.sharp.fragment.UserFragment;
import com.taltavik.sharp.manager.OkHttpManager;
import com.taltavik.sharp.manager.PathManager;
import com.taltavik.sharp.manager.listen.OnLoginListener;
import com.taltavik.sharp.manager.listen.OnLogoutListener;
import com.taltavik.sharp.utils.NetUtils;
import com.taltavik.sharp.utils.ToastUtils;
import com.taltavik.sharp.view.NoScrollViewPager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main)
public class MainActivity extends BaseFragmentActivity implements
        OnLoginListener, OnLogoutListener {

    @ViewById(R.id.ll_btn_first)
    LinearLayout ll_first;

    @ViewById(R.id.ll_btn_nav)
    LinearLayout ll_nav;

    @ViewById(R.id.ll_btn_find)
    LinearLayout ll_find;

    @ViewById(R.id.ll_btn_user)
    LinearLayout ll_user;

    @ViewById(R.id.tv_first)
    TextView tv_first;

    @ViewById(R.id.tv_nav)
    TextView tv_nav;

    @ViewById(R.id.tv_find)
    TextView tv_find;

    @ViewById(R.id.tv_user)
    TextView tv_user;

    @ViewById(R.id.iv_first)
    ImageView iv_first;

    @ViewById(R.id.iv_nav)
    ImageView iv_nav;

    @ViewById(R.id.iv_find)
    ImageView iv_find;

    @ViewById(R.id.iv_user)
    ImageView iv_user;

    @ViewById(R.id.vp_homepage)
    NoScrollViewPager viewPager;


    /**
     * Backed by the fragments list. The order of that list fixes the page index that each tab
     * switches to.
     */
    private ViewPagerFragmentAdapter adapter;
    List<Fragment> fragments;
    /**
     * Set only by the login and logout callbacks. The tab handlers check
     * MyApplication.getCurrentUser() directly instead.
     */
    boolean isLogin = false;

    LocationManager locationManager;
    private String provider;
    Double latitude;
    Double longitude;
    MyApplication appContext;

    /**
     * Assigned in the update confirm handlers just before a download is enqueued.
     */
    DownloadManager downloadManager;
    HttpCallback httpCallback;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = MyApplication.getInstance();
        MyApplication.getInstance().addUIListener(OnLoginListener.class, this);
        MyApplication.getInstance().addUIListener(OnLogoutListener.class, this);
    }

    @Override
    protected void onDestroy() {
        // Both listener types are removed before super.onDestroy, mirroring the two registrations
        // in onCreate.
        MyApplication.getInstance().removeUIListener(OnLoginListener.class,
                this);
        MyApplication.getInstance().removeUIListener(OnLogoutListener.class,
                this);
        super.onDestroy();
    }

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always just shows the toast, because the current time minus 0 exceeds 2000.
     */
    long mExitTime = 0;

    @Override
    public void onBackPressed() {
        // Exiting takes two back presses within 2000 ms. For example, a press at t=10000 shows the
        // toast and stores 10000. A press at 11500 (gap 1500) exits through super, while one at
        // 12500 (gap 2500) only shows the toast again and restarts the window.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            ToastUtils.showShort(this, R.string.exit);
            mExitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @AfterViews
    void initDate() {
        // Pages are added in the order first, gas station, car wash, user. This gives indices 0–3,
        // which the tab handlers and onPageSelected rely on, so reordering this list means
        // changing those indices too.
        fragments = new ArrayList<Fragment>();
        Fragment firstFragment = new FirstFragment();
        Fragment gasStationFragment = new GasStationFragment();
        Fragment findFragment = new FindFragment();
        Fragment userFragment = new UserFragment();
        CarWashFragment carWashFragment = new CarWashFragment();
        fragments.add(firstFragment);
        fragments.add(gasStationFragment);
        fragments.add(carWashFragment);
        fragments.add(userFragment);

        adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(),
                fragments);
        viewPager.setAdapter(adapter);
        // update is @Background, so this call returns at once and the version request runs off the
        // UI thread.
        viewPagerchange();
        update();
    }

    /**
     * Handles a single location broadcast. It logs the "location" extra, closes the progress
     * dialog and unregisters itself, so each registration receives at most one delivery.
     */
    private class LocationBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String locationInfo = intent.getStringExtra("location");
            Log.i("cbj", locationInfo);
            dialog.dismiss();
            unregisterReceiver(this);
        }
    }

    /**
     * Keeps the tab bar in sync whenever the page changes, whether by swiping or by
     * setCurrentItem. The scroll callbacks are left empty.
     */
    private void viewPagerchange() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentItem = viewPager.getCurrentItem();
                // All tabs are greyed first so that only the tab matched by the switch ends up
                // blue.
                initTab();
                switch (currentItem) {
                    case 0:
                        tv_first.setTextColor(getResources().getColor(
                                R.color.text_color_blue));
                        iv_first.setImageResource(R.drawable.btn_first_blue);
                        break;
                    case 1:
                        tv_nav.setTextColor(getResources().getColor(
                                R.color.text_color_blue));
                        iv_nav.setImageResource(R.drawable.btn_nav_blue);
                        break;
                    case 2:
                        tv_find.setTextColor(getResources().getColor(
                                R.color.text_color_blue));
                        iv_find.setImageResource(R.drawable.icon_wash_car);
                        break;
                    case 3:
                        tv_user.setTextColor(getResources().getColor(
                                R.color.text_color_blue));
                        iv_user.setImageResource(R.drawable.btn_user_blue);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Index of the last page reported by onPageSelected. It starts at 0, the first page.
     */
    int currentItem = 0;

    /**
     * 首页button点击事件
     */
    @Click(R.id.ll_btn_first)
    void onFirstpage() {
        // The first page needs no login. The tab is highlighted here directly, as well as by the
        // page listener.
        initTab();
        tv_first.setTextColor(getResources().getColor(R.color.text_color_blue));
        iv_first.setImageResource(R.drawable.btn_first_blue);
        viewPager.setCurrentItem(0);
    }

    /**
     * 导航button点击事件
     */
    @Click(R.id.ll_btn_nav)
    void onNav() {
        // With no current user, the pager stays where it is and a login dialog is shown; its
        // confirm button opens LoginActivity_. Otherwise the tab is highlighted and the pager
        // moves to page 1.
        User user = MyApplication.getCurrentUser();
        if (user == null) {
            DialogControl.getInstance().showLogin(this, new ClearCacheDialog.OnConfirmListener() {
                @Override
                public void onConfirmListener(View view) {
                    LoginActivity_.intent(MainActivity.this).start();
                }
            });
        } else {
            initTab();
            tv_nav.setTextColor(getResources().getColor(R.color.text_color_blue));
            iv_nav.setImageResource(R.drawable.btn_nav_blue);
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * 第三个button点击事件
     */
    @Click(R.id.ll_btn_find)
    void onFind() {
        // Same login gate as onNav. A logged-in user is taken to page 2, which holds the car wash
        // fragment.
        User user = MyApplication.getCurrentUser();
        if (user == null) {
            DialogControl.getInstance().showLogin(this, new ClearCacheDialog.OnConfirmListener() {
                @Override
                public void onConfirmListener(View view) {
                    LoginActivity_.intent(MainActivity.this).start();
                }
            });
        } else {
            initTab();
            tv_find.setTextColor(getResources().getColor(R.color.text_color_blue));
            iv_find.setImageResource(R.drawable.btn_find_blue);
            viewPager.setCurrentItem(2);
        }

    }

    /**
     * 我的button点击事件
     */
    @Click(R.id.ll_btn_user)
    void onUser() {
        // Same login gate. Page 3 is the user fragment.
        User user = MyApplication.getCurrentUser();
        if (user == null) {
            DialogControl.getInstance().showLogin(this, new ClearCacheDialog.OnConfirmListener() {
                @Override
                public void onConfirmListener(View view) {
                    LoginActivity_.intent(MainActivity.this).start();
                }
            });
        } else {
            initTab();
            tv_user.setTextColor(getResources().getColor(R.color.text_color_blue));
            iv_user.setImageResource(R.drawable.btn_user_blue);
            viewPager.setCurrentItem(3);
        }
    }

    /**
     * 将所有button重置为未选中状态
     */
    private void initTab() {
        // Callers must set their own tab's colour and icon after this, because every label is set
        // to gray and every icon is swapped for its gray version.
        tv_first.setTextColor(getResources().getColor(R.color.text_color_gray));
        tv_nav.setTextColor(getResources().getColor(R.color.text_color_gray));
        tv_find.setTextColor(getResources().getColor(R.color.text_color_gray));
        tv_user.setTextColor(getResources().getColor(R.color.text_color_gray));
        iv_first.setImageResource(R.drawable.btn_first_gray);
        iv_nav.setImageResource(R.drawable.btn_nav_gray);
        iv_find.setImageResource(R.drawable.icon_wash_car_gray);
        iv_user.setImageResource(R.drawable.btn_user_gray);
    }

    @Override
    public void onLogin(User user) {
        // A null user leaves isLogin unchanged rather than clearing it. Only onLogout sets it to
        // false.
        if (user != null) {
            isLogin = true;
        }
    }

    @Override
    public void onLogout() {
        isLogin = false;
    }


    @Background
    void update() {
        // Both network checks run once, before the request. iswifi is captured for the confirm
        // handler, so the download branch follows the network state at check time, not at the
        // moment the user confirms.
        boolean isnet = NetUtils.isNetworkAvailable(this);
        final boolean iswifi = NetUtils.isWifi(this);
        // 如果当前是有网络的，就请求服务器看是否有新版本。
        if (isnet) {
            // Local version string, later compared with the server's by exact string equality.
            final String vnum = PathManager.vernum(this);
            BaseHttpRequest request = new BaseHttpRequest();
            OkHttpManager.getInstance().getRequestGetBuilder("http://api.example/app/getLatestVersion", request, new HttpCallback() {
                @Override
                public void onResponse(String response, int id) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseResult<Version>>() {
                    }.getType();
                    BaseResult<Version> result = gson.fromJson(response, type);

                    final List<Version> list = result.returnData;
                    // Only the first returned Version is used. Any difference from the local
                    // string, higher or lower, counts as an update, and a null or empty list shows
                    // nothing.
                    if (list != null && !list.isEmpty() && !vnum.equals(list.get(0).version)) {
                        DialogControl.getInstance().showVersionUpdate(MainActivity.this, new ClearCacheDialog.OnConfirmListener() {
                            @Override
                            public void onConfirmListener(View view) {
                                // When not on Wi-Fi, a second dialog asks for confirmation, and
                                // that download is allowed over both Wi-Fi and mobile networks.
                                if (!iswifi) {
                                    DialogControl.getInstance().showIsWifi(MainActivity.this, new ClearCacheDialog.OnConfirmListener() {
                                        @Override
                                        public void onConfirmListener(View view) {
                                            ToastUtils.showShort(MainActivity.this, "示例应用正在下载");
                                            downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(list.get(0).url));
                                            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                                            request.setTitle("示例应用更新");
                                            request.setDescription("示例应用正在下载");
                                            request.setAllowedOverRoaming(false);
                                            // This second setNotificationVisibility call replaces
                                            // the one above, so the notification shows during the
                                            // download and stays after it completes.
                                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                            request.setDestinationInExternalPublicDir(android.os.Environment.DIRECTORY_DOWNLOADS, "示例应用安装包/示例应用.apk");
                                            downloadManager.enqueue(request);
                                        }
                                    });
                                } else {
                                    ToastUtils.showShort(MainActivity.this, "示例应用正在下载");
                                    downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(list.get(0).url));
                                    // On Wi-Fi there is no extra prompt, and the request is
                                    // limited to Wi-Fi, so the DownloadManager holds it while only
                                    // mobile data is available.
                                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                                    request.setTitle("示例应用更新");
                                    request.setDescription("示例应用正在下载");
                                    request.setAllowedOverRoaming(false);
                                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                    // The APK is saved in a subfolder of the public Downloads
                                    // directory. Roaming is disallowed in both branches.
                                    request.setDestinationInExternalPublicDir(android.os.Environment.DIRECTORY_DOWNLOADS, "示例应用安装包/示例应用.apk");
                                    downloadManager.enqueue(request);
                                }
                            }
                        });
                    }
                }
            });

        }
    }

}
