/*
 * Hosts a WebView home page and routes each link the page tries to open into native screens,
 * depending on whether a user is logged in. Link clicks go through shouldOverrideUrlLoading, which
 * reads MyApplication.getCurrentUser on every call. The Chrome client shows or hides a progress
 * bar and an image overlay according to load progress. The page is loaded only when NetUtils
 * reports a network; otherwise a toast is shown. iscloseJs sets a one-shot flag that onCreateView
 * consumes.
 */
package com.taltavik.sharp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.taltavik.sharp.MyApplication;
import com.taltavik.sharp.R;
import com.taltavik.sharp.activity.LoginActivity_;
import com.taltavik.sharp.activity.UserRechargeAvtivity_;
import com.taltavik.sharp.activity.Web2Activity_;
import com.taltavik.sharp.dialog.DialogControl;
import com.taltavik.sharp.dialog.widget.ClearCacheDialog;
import com.taltavik.sharp.entity.User;
import com.taltavik.sharp.utils.NetUtils;
import com.taltavik.sharp.utils.ToastUtils;

/**
 * 主页面
 */

public class FirstFragment extends BaseFragment {

    WebView webView;
    Context context;
    View rootview;
    ProgressBar bar;
    /**
     * One-shot flag set through iscloseJs and cleared in onCreateView after JavaScript is switched
     * off, so it must be set before the view is created.
     */
    boolean isclose = false;
    ImageView imageView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.layout_fragment_first, container, false);
        webView = (WebView) rootview.findViewById(R.id.wv_first_fragment);
        webView.getSettings().setJavaScriptEnabled(true);
        imageView = (ImageView) rootview.findViewById(R.id.iv_web_account);
        bar = (ProgressBar) rootview.findViewById(R.id.pb_londing);
        webView.getSettings().setDefaultTextEncodingName("GBK");
        // LOAD_CACHE_ELSE_NETWORK uses any cached copy, even an expired one, and goes to the
        // network only when nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 加载缓存否则网络;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String request) {
                boolean shouldOverride=true;
                User user=MyApplication.getCurrentUser();
                // Without a user, the login prompt is shown and false is returned, which lets the
                // WebView load the link itself.
                if (user==null){
                    DialogControl.getInstance().showLogin(getContext(), new ClearCacheDialog.OnConfirmListener() {
                        @Override
                        public void onConfirmListener(View view) {
                            LoginActivity_.intent(getContext()).start();
                        }
                    });
                    shouldOverride=false;
                }else {
                    if (request.equals("http://app.example/page/default?redirect=yes")){
                        UserRechargeAvtivity_.intent(getContext()).start();
                    }else {
                        String[] urlParts=request.split("url=");
                        String userId=MyApplication.getCurrentUser().memberId;
                        String url = urlParts[urlParts.length-1]+"&memberId="+userId;
                        Web2Activity_.intent(getContext()).url(url).start();
                    }
                }
                return shouldOverride;
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                ((WebView) view).requestDisallowInterceptTouchEvent(true);//请求发生触摸的View不拦截事件
                return false;
            }
        });
        //加载需要显示的网页
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //加载完成进度
                if (newProgress == 100) {
                    bar.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                } else {
                    bar.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                }
            }

        });

        boolean isnet = NetUtils.isNetworkAvailable(getContext());
        if (isnet) {
            webView.loadUrl("http://app.example/page/default");
        } else {
            ToastUtils.showShort(getContext(), "网络未连接");
        }
        if (isclose) {
            webView.getSettings().setJavaScriptEnabled(false);
            isclose = false;
        }
        return rootview;
    }

    public FirstFragment iscloseJs(boolean isclose) {
        this.isclose = isclose;
        return this;
    }

}
