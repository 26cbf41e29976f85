/*
 * Shows a pageable list of fuel stations near the stored location and lets the user start Baidu
 * turn-by-turn navigation to a saved home or company station. Pull-down and pull-up gestures both
 * go through requestData, which fetches a page from the server. The response fills the adapter,
 * the two labels, and the home_station and company_station fields that onHome and onCompany later
 * read. A long press offers to save a station as home or company through setMyStation, which
 * reloads page one on success. At start-up the navigation engine is initialised only when an app
 * folder can be found or made on external storage.
 */
package com.taltavik.sharp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.navisdk.adapter.BNOuterLogUtil;
import com.baidu.navisdk.adapter.BNOuterTTSPlayerCallback;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.extras.SoundPullEventListener;
import com.taltavik.sharp.MyApplication;
import com.taltavik.sharp.R;
import com.taltavik.sharp.adapter.StationAdapter;
import com.taltavik.sharp.dialog.DialogControl;
import com.taltavik.sharp.dialog.widget.ClearCacheDialog;
import com.taltavik.sharp.entity.StationList;
import com.taltavik.sharp.entity.User;
import com.taltavik.sharp.entity.http.BaseResult;
import com.taltavik.sharp.entity.http.HttpCallback;
import com.taltavik.sharp.entity.http.RequestMyStation;
import com.taltavik.sharp.entity.http.RequestStationList;
import com.taltavik.sharp.manager.OkHttpManager;
import com.taltavik.sharp.manager.SettingsManager;
import com.taltavik.sharp.utils.ToastUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_refueling_list)
public class RefuelingListActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemLongClickListener {

    /**
     * Holds every station loaded so far; onPullUpToRefresh derives the next page number from its
     * size.
     */
    StationAdapter adapter;
    /**
     * Set from the first element of each list response and null until one arrives; onHome and
     * onCompany read these to pick a destination.
     */
    StationList.Home home_station = null;
    StationList.Company company_station = null;
    @ViewById(R.id.lv_station_list)
    PullToRefreshListView listView;
    @ViewById(R.id.tv_reful_home)
    TextView home;
    @ViewById(R.id.tv_reful_company)
    TextView company;
    /**
     * True for a pull-down reload, so the response replaces the adapter contents; false for a
     * pull-up load, so the response is appended. It is read later by the response callback in
     * requestData.
     */
    boolean isRefresh;
    /**
     * Copies of the stored coordinates that were sent with the last list request.
     */
    String lat;
    String lon;
    private LocationClient locationClient;

    @Click(R.id.refueling_back)
    void onBack() {
        finish();
    }

    @AfterViews
    void initDate() {
        // BOTH turns on pull-down to reload page one and pull-up to fetch the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.getRefreshableView().setOnItemLongClickListener(this);
        adapter = new StationAdapter(this, new ArrayList<>());
        listView.getRefreshableView().setAdapter(adapter);
        SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<>(this);
        listView.setOnPullEventListener(soundListener);

        // Loads page one right away; the refresh view argument is never read, so null is passed.
        onPullDownToRefresh(null);
        BNOuterLogUtil.setLogSwitcher(true);
        // The navigation engine is given a folder on external storage, so initNavi runs only if
        // initDirs could find or create it.
        if (initDirs()) {
            Log.e("cbj", "====0");
            initNavi();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Takes the page number as a string, as the request object expects. Without a logged-in user
     * no request is sent; the pull indicator is stopped and a login prompt opens LoginActivity_ on
     * confirm.
     */
    private void requestData(String page) {

        User user = MyApplication.getCurrentUser();
        if (user != null) {
            lat = SettingsManager.getInstance().getLocationLatitude();
            lon = SettingsManager.getInstance().getLocationLongitude();
            RequestStationList request = new RequestStationList(user.memberId, lon, lat, page);
            OkHttpManager.getInstance().getRequestGetBuilder("http://api.example/app/getOilStationList", request, new HttpCallback() {
                @Override
                public void onResponse(String response, int id) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseResult<StationList>>() {
                    }.getType();
                    BaseResult<StationList> result = gson.fromJson(response, type);
                    // Only the first element of returnData is read; it carries the home station,
                    // the company station and the page of stations.
                    List<StationList> list = result.returnData;
                    // get home & company
                    home_station = list.get(0).stationHome;
                    company_station = list.get(0).stationCompany;

                    // A missing station clears its label by setting null text.
                    home.setText(home_station == null ? null : home_station.name);
                    company.setText(company_station == null ? null : company_station.name);
                    List<StationList.StationListData> data = list.get(0).stationList;
                    // An empty page leaves the adapter unchanged, on a reload as well as on a
                    // load-more, and only shows the end-of-list toast.
                    if (data.size() != 0) {
                        if (isRefresh) {
                            adapter.setNewData(data);
                        } else {
                            adapter.addData(data);
                        }
                    } else {
                        ToastUtils.showShort(RefuelingListActivity.this, "已经到底了");
                    }

                    // Runs on every response so the pull indicator stops spinning whether or not
                    // data came back.
                    listView.onRefreshComplete();
                }
            });
        } else {
            listView.onRefreshComplete();
            DialogControl.getInstance().showLogin(RefuelingListActivity.this, new ClearCacheDialog.OnConfirmListener() {
                @Override
                public void onConfirmListener(View view) {
                    LoginActivity_.intent(RefuelingListActivity.this).start();
                }
            });
        }
    }

    /**
     * Destination coordinates parsed from the saved station; each pair is set and read only inside
     * its own click handler.
     */
    double end_lon_home, end_lat_home, end_lon_com, end_lat_com;

    @Click(R.id.home_ref)
    void onHome() {

        // Needs a saved home with a latitude. Its lng and the stored current coordinates are
        // parsed with Double.valueOf, which throws on a null or non-numeric string.
        if (home_station != null && home_station.lat != null) {

            end_lon_home = Double.valueOf(home_station.lng);
            end_lat_home = Double.valueOf(home_station.lat);
            double latitude = Double.valueOf(SettingsManager.getInstance().getLocationLatitude());
            double longitude = Double.valueOf(SettingsManager.getInstance().getLocationLongitude());


            // 百度坐标转国测局坐标
            BDLocation bdLoc = new BDLocation();
            bdLoc.setLatitude(latitude);
            bdLoc.setLongitude(longitude);
            // Both ends are converted from BD09 to GCJ02 so they match the CoordinateType given to
            // the route nodes below.
            BDLocation startLocation = bdToGcj(bdLoc);

            BDLocation bdLocation = new BDLocation();
            bdLocation.setLatitude(end_lat_home);
            bdLocation.setLongitude(end_lon_home);
            BDLocation endLocation = bdToGcj(bdLocation);

            BNRoutePlanNode sNode = new BNRoutePlanNode(startLocation.getLongitude(), startLocation.getLatitude(), "起点", null, BNRoutePlanNode.CoordinateType.GCJ02);
            BNRoutePlanNode eNode = new BNRoutePlanNode(endLocation.getLongitude(), endLocation.getLatitude(), "终点", null, BNRoutePlanNode.CoordinateType.GCJ02);
            if (sNode != null && eNode != null) {
                List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
                list.add(sNode);
                list.add(eNode);
                // Route planning runs inside the navigation SDK; the listener keeps the start node
                // so it can hand it to the guide screen.
                BaiduNaviManager.getInstance().launchNavigator(RefuelingListActivity.this, list, 1, true, new DemoRoutePlanListener(sNode));
            }
        } else {
            ToastUtils.showLong(this, "请先设置家");
        }
    }

    @Click(R.id.company_ref)
    void onCompany() {

        // Follows the same flow as onHome for the saved company station, gated on its longitude
        // being present.
        if (company_station != null && company_station.lng != null) {

            end_lon_com = Double.valueOf(company_station.lng);
            end_lat_com = Double.valueOf(company_station.lat);
            double latitude = Double.valueOf(SettingsManager.getInstance().getLocationLatitude());
            double longitude = Double.valueOf(SettingsManager.getInstance().getLocationLongitude());

            // 百度坐标转国测局坐标
            BDLocation bdLoc = new BDLocation();
            bdLoc.setLatitude(latitude);
            bdLoc.setLongitude(longitude);
            BDLocation startLocation = bdToGcj(bdLoc);

            BDLocation bdLocation = new BDLocation();
            bdLocation.setLatitude(end_lat_com);
            bdLocation.setLongitude(end_lon_com);
            BDLocation endLocation = bdToGcj(bdLocation);

            BNRoutePlanNode sNode = new BNRoutePlanNode(startLocation.getLongitude(), startLocation.getLatitude(), "起点", null, BNRoutePlanNode.CoordinateType.GCJ02);
            BNRoutePlanNode eNode = new BNRoutePlanNode(endLocation.getLongitude(), endLocation.getLatitude(), "终点", null, BNRoutePlanNode.CoordinateType.GCJ02);
            if (sNode != null && eNode != null) {
                List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
                list.add(sNode);
                list.add(eNode);
                BaiduNaviManager.getInstance().launchNavigator(RefuelingListActivity.this, list, 1, true, new DemoRoutePlanListener(sNode));
            }

        } else {
            ToastUtils.showShort(this, "请设置公司");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row object is a StationListData; only its stationId is passed on to the detail
        // screen.
        StationList.StationListData data = (StationList.StationListData) parent.getAdapter().getItem(position);
        RefuelingDetailActivity_.intent(this).oilStarionid(data.stationId).start();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Always asks for page 1 and marks the request as a reload, so the response replaces the
        // list.
        isRefresh = true;
        long page = 1;
        requestData(String.valueOf(page));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = false;
        double size = adapter.getList().size();
        // Assumes ten stations per page, and size is a double so the division is not truncated.
        // With 20 loaded, ceil(2.0)+1 = 3; with 15 loaded, ceil(1.5)+1 = 3. An empty adapter asks
        // for page 1.
        long page = size == 0 ? 1 : (long) (Math.ceil(size / 10) + 1);
        requestData(String.valueOf(page));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        StationList.StationListData data = (StationList.StationListData) parent.getAdapter().getItem(position);
        // The id is copied into a final local so the dialog callbacks can use it after this method
        // returns.
        final int sta = data.stationId;

        final User user = MyApplication.getCurrentUser();
        // The dialog's cancel button saves the station as home and its confirm button saves it as
        // company, each through its own setMyStation request.
        DialogControl.getInstance().showHome(this, new ClearCacheDialog.OnCancelListener() {
            @Override
            public void onCancelListener(View view) {
                RequestMyStation request = new RequestMyStation(user.memberId, String.valueOf(sta), "home");
                setMyStation(request);
            }
        }, new ClearCacheDialog.OnConfirmListener() {
            @Override
            public void onConfirmListener(View view) {
                RequestMyStation request = new RequestMyStation(user.memberId, String.valueOf(sta), "company");
                setMyStation(request);
            }
        });
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    /**
     * Runs on a background thread through AndroidAnnotations. On status "ok" it reloads page one
     * so the home and company labels show the new choice; otherwise the server's message is
     * toasted.
     */
    @Background
    void setMyStation(RequestMyStation request) {
        OkHttpManager.getInstance().getRequestGetBuilder("http://api.example/app/setMyStation", request, new HttpCallback() {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseResult>() {
                }.getType();
                BaseResult result = gson.fromJson(response, type);
                if (result.statusCode.equals("ok")) {
                    onPullDownToRefresh(null);
                } else {
                    ToastUtils.showShort(RefuelingListActivity.this, result.message);
                }
            }
        });
    }

    private BDLocation bdToGcj(BDLocation bdl) {
        // Asks the location SDK for a new location in GCJ02, treating the input's latitude and
        // longitude as BD09.
        return LocationClient.getBDLocationInCoorType(bdl, "bd09ll2gcj");
    }


    /**
     * Receives the SDK's route-planning result for one launch and carries that launch's start
     * node.
     */
    public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

        private BNRoutePlanNode mBNRoutePlanNode = null;

        public DemoRoutePlanListener(BNRoutePlanNode node) {
            mBNRoutePlanNode = node;
        }

        @Override
        public void onJumpToNavigator() {

            // Does not start a second guide screen when an activity whose class name ends in
            // BNDemoGuideActivity is already in BaiduNavActivity's list.
            for (Activity ac : BaiduNavActivity.activityList) {

                if (ac.getClass().getName().endsWith("BNDemoGuideActivity")) {

                    return;
                }
            }
            Intent intent = new Intent(RefuelingListActivity.this, BNDemoGuideActivity.class);
            Bundle bundle = new Bundle();
            // The start node travels as a Serializable extra under the key routePlanNode.
            bundle.putSerializable("routePlanNode", mBNRoutePlanNode);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void onRoutePlanFailed() {
            Toast.makeText(RefuelingListActivity.this, "算路失败", Toast.LENGTH_SHORT).show();
        }
    }

    // ======================= 导航

    /**
     * TTS play state listener
     */
    private BaiduNaviManager.TTSPlayStateListener ttsPlayStateListener = new BaiduNaviManager.TTSPlayStateListener() {

        @Override
        public void playEnd() {
            showToastMsg("TTSPlayStateListener : TTS play end");
        }

        @Override
        public void playStart() {
            showToastMsg("TTSPlayStateListener : TTS play start");
        }
    };

    /**
     * Posts the toast to the UI thread, so callbacks running on other threads can call it.
     */
    public void showToastMsg(final String msg) {
        RefuelingListActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RefuelingListActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Name of the folder made under the external storage root and passed, with that root path, to
     * the navigation engine's init.
     */
    private static final String APP_FOLDER_NAME = "NaviDemoApp";

    /**
     * Set by initDirs and read by initNavi, so initDirs must run first.
     */
    private String mSDCardPath = null;

    /**
     * Returns false when external storage is not mounted or the folder cannot be made; an existing
     * folder is accepted as is.
     */
    private boolean initDirs() {
        mSDCardPath = getSdcardDir();
        Log.e("cbj", "====-1");

        if (mSDCardPath == null) {
            Log.e("cbj", "====-2");
            return false;
        }

        Log.e("cbj", "====-3");
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                if (!f.mkdir()) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Text of the key check result, written by onAuthResult and logged by initFailed; it stays
     * null until the check reports.
     */
    String authinfo = null;

    private void initNavi() {

        Log.e("cbj", "====4");

        BaiduNaviManager.getInstance().init(this, mSDCardPath, APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {
            @Override
            public void onAuthResult(int status, String msg) {
                Log.e("cbj", "====5");
                // Status 0 means the key check passed; any other status is shown to the user
                // together with the SDK's message. The toast goes through runOnUiThread because
                // this callback is not assumed to be on the UI thread.
                if (0 == status) {
                    Log.e("cbj", "====1");
                    authinfo = "key校验成功!";
                } else {
                    authinfo = "key校验失败, " + msg;
                    Log.e("cbj", "====2");
                    RefuelingListActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(RefuelingListActivity.this, authinfo, Toast.LENGTH_LONG).show();
                        }
                    });
                }

            }

            // Navigation settings are applied only after the engine reports a successful init.
            public void initSuccess() {
                initSetting();
            }

            public void initStart() {
            }

            public void initFailed() {
                Log.e("cbj", "====6");
                Toast.makeText(RefuelingListActivity.this, "百度导航引擎初始化失败", Toast.LENGTH_SHORT)
                        .show();
                Log.e("cbj", String.valueOf(authinfo));
            }

        }, null);

    }

    /**
     * Logs each TTS event it receives; playTTSText and getTTSState both return 1.
     */
    private BNOuterTTSPlayerCallback mTTSCallback = new BNOuterTTSPlayerCallback() {

        @Override
        public void stopTTS() {
            Log.e("test_TTS", "stopTTS");
        }

        @Override
        public void resumeTTS() {
            Log.e("test_TTS", "resumeTTS");
        }

        @Override
        public void releaseTTSPlayer() {
            Log.e("test_TTS", "releaseTTSPlayer");
        }

        @Override
        public int playTTSText(String speech, int bPreempt) {
            Log.e("test_TTS", "playTTSText_" + speech + "_" + bPreempt);

            return 1;
        }

        @Override
        public void phoneHangUp() {
            Log.e("test_TTS", "phoneHangUp");
        }

        @Override
        public void phoneCalling() {
            Log.e("test_TTS", "phoneCalling");
        }

        @Override
        public void pauseTTS() {
            Log.e("test_TTS", "pauseTTS");
        }

        @Override
        public void initTTSPlayer() {
            Log.e("test_TTS", "initTTSPlayer");
        }

        @Override
        public int getTTSState() {
            Log.e("test_TTS", "getTTSState");
            return 1;
        }
    };

    private Handler ttsHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    return;
            }
        }
    };

    private void initSetting() {
        // 设置是否显示全程路况条
        BNaviSettingManager.setShowTotalRoadConditionBar(1);
        // 设置导航播报模式
        BNaviSettingManager.setVoiceMode(1);
        // 设置实时路况条
        BNaviSettingManager.setRealRoadCondition(1);
    }


    /**
     * Returns the external storage root path only when its state is MEDIA_MOUNTED, otherwise null.
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }


}
