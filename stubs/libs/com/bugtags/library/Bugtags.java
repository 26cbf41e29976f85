// Stand-in for the Bugtags crash reporting service: start only keeps the key and options and logs; nothing is reported.
package com.bugtags.library;

import android.app.Application;
import android.util.Log;

public class Bugtags {

    static String appKey;
    static BugtagsOptions options;

    public static void start(String key, Application application, int event, BugtagsOptions bugtagsOptions) {
        appKey = key;
        options = bugtagsOptions;
        Log.i("Bugtags", "started (stand-in, nothing is reported), event " + event);
    }
}
