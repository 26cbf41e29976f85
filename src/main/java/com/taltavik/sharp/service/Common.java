/*
 * String keys named for a location broadcast action and its extra.
 */
package com.taltavik.sharp.service;

/**
 * 服务广播常量
 */
public class Common {
    public static final String LOCATION_ACTION = "locationAction";
    public static final String LOCATION = "location";
}
