/*
 * Holds the public static list of open navigation screens and adds no behaviour of its own.
 */
package com.taltavik.sharp.activity;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 导航页面基础: activityList 记录当前打开的导航页面
 */
public class BaiduNavActivity extends BaseActivity {

    public static List<Activity> activityList = new LinkedList<Activity>();

}
