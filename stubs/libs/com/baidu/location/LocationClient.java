// Stand-in for the Baidu location SDK's client: a device whose position comes from the system properties location.*.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Each fix is read from the system properties location.latitude and location.longitude (bd09ll),
 * location.province and location.city. Without a valid latitude and longitude the fix fails
 * (position 0, no city). Fixes reach the listeners on the main thread.
 */
public class LocationClient {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final LocationClientOption option;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;
    private BDLocation lastLocation;

    public LocationClient(Context context, LocationClientOption option) {
        this.option = option;
    }

    public synchronized void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized void start() {
        if (!started) {
            started = true;
            locate();
        }
    }

    /** 0: a fix is on its way; 1: the client is not started; 2: nobody listens. */
    public synchronized int requestLocation() {
        if (!started) return 1;
        if (listeners.isEmpty()) return 2;
        locate();
        return 0;
    }

    public synchronized BDLocation getLastKnownLocation() {
        return lastLocation;
    }

    private void locate() {
        final BDLocation location = new BDLocation();
        try {
            location.setLatitude(Double.parseDouble(System.getProperty("location.latitude")));
            location.setLongitude(Double.parseDouble(System.getProperty("location.longitude")));
            if (option.isNeedAddress) {
                location.province = System.getProperty("location.province");
                location.city = System.getProperty("location.city");
            }
        } catch (NullPointerException | NumberFormatException e) {
            location.setLatitude(0);
            location.setLongitude(0);
        }
        lastLocation = location;
        final List<BDLocationListener> targets = new ArrayList<>(listeners);
        mainHandler.post(() -> {
            for (BDLocationListener listener : targets) {
                listener.onReceiveLocation(location);
            }
        });
    }

    /** Only "bd09ll2gcj" is known: Baidu's bd09 coordinates back to the national gcj02 ones. */
    public static BDLocation getBDLocationInCoorType(BDLocation location, String coorType) {
        if (!"bd09ll2gcj".equals(coorType)) return null;
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = location.getLongitude() - 0.0065;
        double y = location.getLatitude() - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        BDLocation result = new BDLocation();
        result.setLongitude(z * Math.cos(theta));
        result.setLatitude(z * Math.sin(theta));
        result.province = location.province;
        result.city = location.city;
        return result;
    }
}
