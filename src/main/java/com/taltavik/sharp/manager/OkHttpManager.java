/*
 * Configures the shared OkHttp client used by the OkHttpUtils wrapper and sends form requests
 * through it. The constructor installs a client with request logging, 30-second connect, read and
 * write timeouts, and cookies kept across launches. Both request methods end in one POST path that
 * checks connectivity first.
 */
package com.taltavik.sharp.manager;

import com.taltavik.sharp.MyApplication;
import com.taltavik.sharp.R;
import com.taltavik.sharp.entity.http.BaseHttpRequest;
import com.taltavik.sharp.entity.http.HttpCallback;
import com.taltavik.sharp.manager.listen.BaseManagerInterface;
import com.taltavik.sharp.utils.NetUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpManager implements BaseManagerInterface {

    public static final String TAG = OkHttpManager.class.getSimpleName();
    /**
     * Declared before instance, so the constructor's cookie store receives a non-null context.
     */
    private static MyApplication appContext = MyApplication.getInstance();

    private static OkHttpManager instance = new OkHttpManager();

    static {
        MyApplication.getInstance().addManager(instance);
    }

    private OkHttpManager() {
        CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(appContext));

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new LoggerInterceptor(TAG))
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .cookieJar(cookieJar)
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }

    public static OkHttpManager getInstance() {
        if (instance == null) {
            synchronized (OkHttpManager.class) {
                if (instance == null) {
                    instance = new OkHttpManager();
                }
            }
        }
        return instance;
    }

    public void getRequestGetBuilder(String url, BaseHttpRequest httpRequest, HttpCallback httpCallback) {
        // Sends the same POST as getRequestPostBuilder.
        getRequestPostBuilder(url, httpRequest, httpCallback);
    }

    public void getRequestPostBuilder(String url, BaseHttpRequest httpRequest, HttpCallback httpCallback) {
        if (!NetUtils.isNetworkAvailable(appContext)) {
            // When offline, the callback fails at once on the calling thread with a null call and
            // id -1, and no request is sent.
            httpCallback.onError(null, new Exception(appContext.getString(R.string.network_error)), -1);
        } else {
            // The request fields are posted as form parameters, and the result arrives through
            // httpCallback.
            OkHttpUtils.post().url(url).params(httpRequest).build().execute(httpCallback);
        }
    }
}
