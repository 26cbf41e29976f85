/*
 * Shows the traffic violation query page in a WebView with JavaScript enabled, hides the loading
 * bar once progress reaches 100, and closes on the back view.
 */
package com.taltavik.sharp.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.taltavik.sharp.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 违章查询页面
 */
@EActivity(R.layout.activity_illegal_query)
public class IllegalQueryActivity extends BaseActivity {

    static final String URL = "http://app.example/page/illegalquery";

    @ViewById(R.id.wv_illegal_query)
    WebView webView;
    @ViewById(R.id.pb_londing)
    ProgressBar bar;

    @AfterViews
    void initData() {
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links inside this WebView instead of handing them to an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Any value below 100 shows the bar again, so a later page load brings it back.
                bar.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        webView.loadUrl(URL);
    }

    @Click(R.id.ll_back)
    void onBack() {
        finish();
    }
}
