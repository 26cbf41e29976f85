/*
 * Callback that receives each location result from the Baidu location SDK.
 */
package com.taltavik.sharp.manager.listen;

import com.baidu.location.BDLocation;

/**
 * 百度定位监听
 */
public interface OnBaiduLocationListener {
    public void onReceiveLocation(BDLocation location);
}
