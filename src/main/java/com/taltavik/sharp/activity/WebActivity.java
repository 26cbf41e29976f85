/*
 * Loads the url passed as an extra in a WebView with JavaScript enabled, no cache and the page
 * fitted to the screen width, and keeps every link inside the view. The loading bar follows page
 * progress. The back key steps through the WebView history before it closes the screen.
 */
package com.taltavik.sharp.activity;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.taltavik.sharp.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 网页页面
 */
@EActivity(R.layout.activity_web)
public class WebActivity extends BaseActivity {

    @ViewById(R.id.wv_web)
    WebView webView;
    @ViewById(R.id.pb_londing)
    ProgressBar bar;

    @Extra
    String url;

    @AfterViews
    void initData() {
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE fetches every page from the network instead of the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the url here and returning true keeps navigation inside this WebView
                // rather than passing it to an outside browser.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    bar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    bar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                }
            }
        });
        webView.loadUrl(url);
    }

    @Click(R.id.ll_back)
    void onBack() {
        finish();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while history remains; once none is left, the default
        // handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
