/*
 * Wraps a single Baidu LocationClient that delivers positions to one-shot callbacks. The
 * constructor sets high-accuracy mode, bd09ll latitude/longitude output and address lookup, then
 * registers an inner listener. requestLocation either starts the client or asks it for a new fix,
 * queueing the caller. Each delivered fix is saved into SettingsManager as latitude and longitude
 * strings and handed to every queued callback. The queue is then emptied, so a caller must request
 * again to hear of later fixes.
 */
package com.taltavik.sharp.manager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.taltavik.sharp.MyApplication;
import com.taltavik.sharp.manager.listen.BaseManagerInterface;
import com.taltavik.sharp.manager.listen.OnBaiduLocationListener;

import java.util.ArrayList;
import java.util.List;

public class BaiduLocationManager implements BaseManagerInterface {

    public static final String TAG = BaiduLocationManager.class.getSimpleName();
    /**
     * Declared before instance, so static initialization assigns it before the constructor reads
     * it; moving it below would hand the client a null context.
     */
    private static MyApplication appContext = MyApplication.getInstance();

    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();

    private static BaiduLocationManager instance = new BaiduLocationManager();

    public Gson mGson = new Gson();
    public List<OnBaiduLocationListener> mListeners = new ArrayList<>();

    static {
        MyApplication.getInstance().addManager(instance);
    }

    private BaiduLocationManager() {

        mLocationClient = new LocationClient(appContext, initLocationOption());

        // Unregistering first keeps the listener from being attached twice to the same client.
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.registerLocationListener(myListener);
    }

    public static BaiduLocationManager getInstance() {
        if (instance == null) {
            synchronized (BaiduLocationManager.class) {
                if (instance == null) {
                    instance = new BaiduLocationManager();
                }
            }
        }
        return instance;
    }

    private LocationClientOption initLocationOption() {
        LocationClientOption locationOption = new LocationClientOption();
        //1、高进度定位模式
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //3、传输格式
        locationOption.setCoorType("bd09ll");
        //4、是否开启地址信息
        locationOption.setIsNeedAddress(true);
        locationOption.setOpenGps(true);
        locationOption.setLocationNotify(false);
        locationOption.setIsNeedLocationDescribe(false);
        locationOption.setIsNeedLocationPoiList(false);
        //5. 是否在 stop 的时候杀死这个进程，默认（建议）不杀死，即 setIgnoreKillProcess(true)
        locationOption.setIgnoreKillProcess(true);
        //6、是否收集 CRASH 信息，默认收集
        locationOption.SetIgnoreCacheException(false);
        //7、设置是否需要过滤GPS仿真结果，默认需要，即参数为 true
        locationOption.setEnableSimulateGps(false);
        return locationOption;
    }

    public void addOnBaiduLocationListener(OnBaiduLocationListener listener) {
        // The contains check keeps each callback queued only once, so it is called once per fix.
        if (mListeners != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeBaiduLocationListener(OnBaiduLocationListener listener) {
        if (mListeners != null && mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    public void clearBaiduLocationListener() {
        if (mListeners != null) {
            mListeners.clear();
        }
    }

    public void requestLocation(OnBaiduLocationListener listener) {
        // When the client is not yet running, starting it produces the first fix through
        // MyLocationListener, which answers the queued listener.
        if (!mLocationClient.isStarted()) {
            addOnBaiduLocationListener(listener);
            mLocationClient.start();
        } else {
            // For these result codes no new fix is delivered, so answer with the last known location
            int result = mLocationClient.requestLocation();
            if (result == 1 || result == 2 || result == 6) {
                BDLocation location = mLocationClient.getLastKnownLocation();
                // This listener is answered at once on the caller's thread and never queued, so it
                // will not hear the next fix; the location may be null if none is known.
                listener.onReceiveLocation(location);
            } else {
                // Queued so that MyLocationListener answers it with the requested fix.
                addOnBaiduLocationListener(listener);
            }
        }
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // The fix is persisted before callbacks run, so a callback that reads SettingsManager
            // already sees the new coordinates.
            SettingsManager.getInstance().setLocationLatitude(String.valueOf(bdLocation.getLatitude()));
            SettingsManager.getInstance().setLocationLongitude(String.valueOf(bdLocation.getLongitude()));
            if (mListeners != null && mListeners.size() > 0) {
                for (OnBaiduLocationListener listener : mListeners) {
                    listener.onReceiveLocation(bdLocation);
                }
                // Clearing after the loop makes each registration one-shot.
                clearBaiduLocationListener();
            }
        }

        @Override
        public void onConnectHotSpotMessage(String message, int code) {
        }
    }

}
