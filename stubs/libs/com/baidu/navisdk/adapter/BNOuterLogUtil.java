// Stand-in for the Baidu navigation SDK's log switch.
package com.baidu.navisdk.adapter;

public class BNOuterLogUtil {

    static boolean logSwitcher;

    public static void setLogSwitcher(boolean on) {
        logSwitcher = on;
    }
}
