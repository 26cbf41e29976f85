/*
 * Settings screen that shows the app cache size and clears it after a confirmation dialog. It also
 * opens the feedback and about screens, checks the server for a newer version and logs out. The
 * cache size is read from PathManager into cacheSiz and written to textView both when the views
 * are ready and after each clear. The update check compares the installed version name with the
 * first entry the server returns, and on confirmation queues an APK download through the system
 * DownloadManager.
 */
package com.taltavik.sharp.activity;

import android.app.DownloadManager;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltavik.sharp.MyApplication;
import com.taltavik.sharp.R;
import com.taltavik.sharp.dialog.DialogControl;
import com.taltavik.sharp.dialog.widget.ClearCacheDialog;
import com.taltavik.sharp.entity.Version;
import com.taltavik.sharp.entity.http.BaseHttpRequest;
import com.taltavik.sharp.entity.http.BaseResult;
import com.taltavik.sharp.entity.http.HttpCallback;
import com.taltavik.sharp.manager.OkHttpManager;
import com.taltavik.sharp.manager.PathManager;
import com.taltavik.sharp.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_user_setting)
public class UserSettingActivity extends BaseActivity {

    @ViewById(R.id.activity_main)
    LinearLayout layout;
    @ViewById(R.id.tv_cache)
    TextView textView;
    @Extra
    String cacheSize;
    /**
     * Last cache size read from PathManager. If the read throws, it keeps its previous value,
     * which is null before any successful read.
     */
    String cacheSiz;
    String versionName;
    DownloadManager downloadManager;


    @AfterViews
    void initData() {
        try {
            cacheSiz = PathManager.getInstance().getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after views are bound, so textView is set here.
        textView.setText(cacheSiz);
    }

    @Click(R.id.iv_back)
    void onBack() {
        finish();
    }

    @Click(R.id.ll_user_setting_feedback)
    void onFeedback() {
        FeedbackActivity_.intent(this).start();
    }

    @Click(R.id.ll_user_setting_cache)
    void onClear() {
        DialogControl.getInstance().showClearCache(this, new ClearCacheDialog.OnConfirmListener() {
            @Override
            public void onConfirmListener(View cacheView) {
                // The size is read again after clearing rather than set to zero, so the label
                // shows whatever PathManager still counts.
                PathManager.getInstance().clearAllCache(UserSettingActivity.this);
                try {
                    cacheSiz = PathManager.getInstance().getTotalCacheSize(UserSettingActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                textView.setText(cacheSiz);
            }
        });
    }

    @Click(R.id.ll_user_setting_about)
    void onAboutSscm() {
        AboutSSCMActivity_.intent(this).start();
    }

    @Click(R.id.ll_user_setting_update)
    void onUpdate() {
        // Read on each click, so the comparison below always uses the installed version name.
        versionName = PathManager.vernum(this);
        OkHttpManager.getInstance().getRequestGetBuilder("http://api.example/app/getLatestVersion", new BaseHttpRequest(), new HttpCallback() {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseResult<Version>>() {
                }.getType();
                BaseResult<Version> version = gson.fromJson(response, type);
                // Declared final so the dialog listener can read list.get(0).url when the user
                // confirms later.
                final List<Version> list = version.returnData;
                // The update dialog is offered only when the server's first entry differs from the
                // local string. The comparison is exact text, not ordering: local "1.2.0" against
                // server "1.1.9" still shows the dialog, while a null or empty list only shows the
                // current version.
                if (list == null || list.isEmpty() || versionName.equals(list.get(0).version)) {
                    ToastUtils.showShort(UserSettingActivity.this, "当前版本号为" + versionName);
                } else {
                    DialogControl.getInstance().showVersionUpdate(UserSettingActivity.this, new ClearCacheDialog.OnConfirmListener() {
                        @Override
                        public void onConfirmListener(View cacheView) {
                            ToastUtils.showShort(UserSettingActivity.this, "示例应用正在下载");
                            downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(list.get(0).url));
                            // Download is restricted to Wi-Fi, and the next calls also forbid
                            // roaming.
                            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                            request.setTitle("示例应用更新");
                            request.setDescription("示例应用正在下载");
                            request.setAllowedOverRoaming(false);
                            // This replaces the visibility set a few lines above, so the
                            // notification also stays after the download completes.
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            // The file is saved under a subfolder of the public Downloads
                            // directory.
                            request.setDestinationInExternalPublicDir(android.os.Environment.DIRECTORY_DOWNLOADS, "示例应用安装包/示例应用.apk");
                            downloadManager.enqueue(request);
                        }
                    });
                }
            }
        });
    }

    @Click(R.id.tv_user_setting_log_off)
    void onLogOff() {
        MyApplication.getInstance().onLogout();
    }
}
