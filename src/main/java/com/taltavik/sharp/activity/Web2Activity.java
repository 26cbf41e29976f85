/*
 * Shows the page from the url extra in a WebView with a progress bar, and intercepts in-page
 * navigation. A link carrying a "&wxpay=" part triggers a request to the URL after that marker,
 * whose result is parsed into WXPay orders. WXpay then copies the first order into a PayReq and
 * sends it through the WeChat API registered in initData. The back key walks the web history
 * before closing the screen, and JavaScript is switched on in onResume and off in onStop.
 */
package com.taltavik.sharp.activity;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltavik.sharp.R;
import com.taltavik.sharp.entity.WXPay;
import com.taltavik.sharp.entity.http.BaseHttpRequest;
import com.taltavik.sharp.entity.http.BaseResult;
import com.taltavik.sharp.entity.http.HttpCallback;
import com.taltavik.sharp.manager.OkHttpManager;
import com.taltavik.sharp.utils.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_web_2)
public class Web2Activity extends BaseActivity {

    @ViewById(R.id.wv_web_2)
    WebView webView;
    @ViewById(R.id.pb_londing)
    ProgressBar bar;

    @Extra
    String url;
    /**
     * Created and registered in initData; WXpay sends payment requests through it, so initData
     * must have run first.
     */
    IWXAPI api;
    /**
     * Written by the navigation override with the parts of the latest URL split at "&wxpay=".
     */
    String[] urlParts = null;

    @AfterViews
    void initData() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network instead of the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.equals("http://api.example/page/default?redirctHome=true")) {
                    finish();
                }
                // A "&wxpay=" part carries the URL that returns the WeChat pay order
                urlParts = url.split("&wxpay=");
                if (urlParts.length != 1) {
                    String payUrl = urlParts[urlParts.length - 1];
                    urlParts = null;
                    Log.i("支付测试", payUrl);
                    requestData(payUrl);
                    // The whole URL, marker included, is still loaded in the WebView while the pay
                    // request runs.
                    view.loadUrl(url);
                } else {
                    view.loadUrl(url);
                }
                // Returning true tells the WebView not to load the URL itself, since the branches
                // above already call loadUrl.
                return true;
            }

        });
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Progress runs from 0 to 100; the bar is hidden only at 100.
                if (progress == 100) {
                    bar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    bar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                }
            }
        });
    }

    @UiThread
    void requestData(String request) {
        OkHttpManager.getInstance().getRequestGetBuilder(request, new BaseHttpRequest(), new HttpCallback() {
            @Override
            public void onResponse(String response, int id) {
                Log.e("支付测试", response);
                Gson gson = new Gson();
                Type type = new TypeToken<BaseResult<WXPay>>() {
                }.getType();
                BaseResult<WXPay> result = gson.fromJson(response, type);
                List<WXPay> rechargeList = result.returnData;
                // A non-null order list goes on to WXpay; a null one shows the server's message in
                // a toast.
                if (rechargeList != null) {
                    WXpay(rechargeList);
                } else {
                    ToastUtils.showShort(Web2Activity.this, "返回错误" + result.message);
                }
            }

        });
    }

    void WXpay(List<WXPay> rechargeList) {
        // The check uses a separate API instance created without an app id, only to ask whether
        // WeChat is installed and supports the API.
        if (isWXAppInstalledAndSupported()) {
            // Only the first order is used; its fields are copied one to one into the PayReq.
            WXPay wxpay = rechargeList.get(0);
            PayReq request = new PayReq();
            request.appId = wxpay.appid;
            request.partnerId = wxpay.partnerid;
            request.prepayId = wxpay.prepayid;
            request.nonceStr = wxpay.noncestr;
            request.timeStamp = wxpay.timestamp;
            request.packageValue = wxpay.packag;
            request.sign = wxpay.sign;
            ToastUtils.showShort(this, "正在调起支付");
            api.sendReq(request);
        } else {
            ToastUtils.showShort(this, "支付失败,请检测是否安装了微信");
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // With history, the key goes back one page and is consumed. Without history, the
            // screen finishes and the key still reaches the parent handler.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void onStop() {
        // JavaScript stays off while the screen is stopped and is turned back on in onResume.
        webView.getSettings().setJavaScriptEnabled(false);
        super.onStop();
    }

    private boolean isWXAppInstalledAndSupported() {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        return msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
    }

}
