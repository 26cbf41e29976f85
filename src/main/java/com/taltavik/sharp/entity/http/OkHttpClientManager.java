/*
 * Runs GET requests on one shared OkHttp client and hands each outcome to a ResultCallback.
 * getAsyn enqueues the call. When the reply arrives, the body is passed on raw if the callback's
 * type argument is String; otherwise Gson parses it into that type. Network failures, non-2xx
 * codes and body or parse exceptions all go through sendError. Every result and error is posted,
 * never called directly on OkHttp's thread.
 */
package com.taltavik.sharp.entity.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * GET 请求（okhttp 2）：答复按回调的类型参数用 Gson 解析，在主线程回调
 */
public class OkHttpClientManager {

    /**
     * One client serves every call, so its connection pool and dispatcher are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * A handler bound to the main looper moves each callback from OkHttp's worker thread onto the
     * UI thread.
     */
    private static final Handler delivery = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();

    public static void getAsyn(String url, ResultCallback<?> callback) {
        getAsyn(url, callback, null);
    }

    /**
     * tag 为请求标记，可为 null
     */
    public static void getAsyn(String url, final ResultCallback<?> callback, Object tag) {
        Request.Builder builder = new Request.Builder().url(url);
        if (tag != null)
            builder.tag(tag);
        final Request request = builder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                sendError(callback, req, e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    // A non-2xx status becomes an IOException so it reaches onError like a network
                    // failure; for example, a 404 gives the message HTTP 404.
                    if (!response.isSuccessful())
                        throw new IOException("HTTP " + response.code());
                    String body = response.body().string();
                    // String.class skips Gson, so plain text arrives unchanged. Object.class, used
                    // when the subclass gave no type argument, makes Gson build maps and lists.
                    Object result = callback.type == String.class ? body : gson.fromJson(body, callback.type);
                    sendResult(callback, result);
                } catch (Exception e) {
                    // The request built above is reported here, while onFailure passes the one
                    // OkHttp hands back.
                    sendError(callback, request, e);
                }
            }
        });
    }

    private static void sendError(final ResultCallback<?> callback, final Request request, final Exception e) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void sendResult(final ResultCallback<?> callback, final Object result) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                ((ResultCallback<Object>) callback).onResponse(result);
            }
        });
    }

    /**
     * T 取自匿名子类的泛型父类，如 new ResultCallback&lt;ScannerInfo&gt;(){...}
     */
    public static abstract class ResultCallback<T> {
        /**
         * Set once in the constructor and read by getAsyn to choose between raw text and Gson
         * parsing.
         */
        final Type type;

        public ResultCallback() {
            // getGenericSuperclass carries a type argument only for a subclass that names one,
            // such as an anonymous class; a raw subclass gets Object.class.
            Type superclass = getClass().getGenericSuperclass();
            type = superclass instanceof ParameterizedType
                    ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : Object.class;
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
