// Stand-in for the Baidu navigation SDK's guidance settings: the values are kept, there is no guidance screen to apply them to.
package com.baidu.navisdk.adapter;

public class BNaviSettingManager {

    static int showTotalRoadConditionBar;
    static int voiceMode;
    static int realRoadCondition;

    public static void setShowTotalRoadConditionBar(int mode) {
        showTotalRoadConditionBar = mode;
    }

    public static void setVoiceMode(int mode) {
        voiceMode = mode;
    }

    public static void setRealRoadCondition(int mode) {
        realRoadCondition = mode;
    }
}
