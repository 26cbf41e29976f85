/*
 * Starts the Bugtags crash and user-step reporter once, when the class loads, with location
 * tracking off and crash logs and user steps on; the singleton registers itself with the
 * application.
 */
package com.taltavik.sharp.manager;

import com.bugtags.library.Bugtags;
import com.bugtags.library.BugtagsOptions;
import com.taltavik.sharp.MyApplication;
import com.taltavik.sharp.manager.listen.BaseManagerInterface;

public class BugtagsManager implements BaseManagerInterface {

    /**
     * This must stay above instance: static fields initialize in order, and the constructor passes
     * this context to Bugtags.start.
     */
    private static MyApplication appContext = MyApplication.getInstance();
    private static final BugtagsManager instance = new BugtagsManager();

    static {
        MyApplication.getInstance().addManager(instance);
    }

    private BugtagsManager() {
        BugtagsOptions options = new BugtagsOptions.Builder().
                trackingLocation(false).//是否获取位置，默认 true
                trackingCrashLog(true).//是否收集crash，默认 true
                trackingUserSteps(true).//是否跟踪用户c操作步骤，默认 true
                build();
        Bugtags.start("YOUR_BUGTAGS_APP_KEY", appContext, 0, options);
    }

    public static BugtagsManager getInstance() {
        return instance;
    }

}
