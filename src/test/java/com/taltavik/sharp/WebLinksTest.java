/*
 * Drives the app's screens under Robolectric to check where in-app links lead: the login screen's
 * forgotten-password link must load its web page, and the home page's web view must prompt for
 * login or open recharge and Web2Activity. Web2Activity's pay link must reach WeChat only once
 * WXAPIFactory.installed is set, and its home link must close the screen. Each test calls the base
 * class's initialized() or loggedIn() first, starts an activity, then calls the web view's client
 * directly and inspects the next started intent.
 */
package com.taltavik.sharp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.taltavik.sharp.activity.LoginActivity_;
import com.taltavik.sharp.activity.MainActivity_;
import com.taltavik.sharp.activity.UserRechargeAvtivity_;
import com.taltavik.sharp.activity.Web2Activity_;
import com.taltavik.sharp.activity.WebActivity_;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5-7: links open WebActivity on their url, the home page's links, Web2Activity's pay and home links. */
public class WebLinksTest extends AppTestBase {

    @Test
    public void forgottenPasswordOpensWebPageOnItsUrl() {
        initialized();
        start(LoginActivity_.class).findViewById(R.id.tv_forget_password).performClick();
        // The click only produces an intent, so starting WebActivity_ with that same intent ties
        // the loaded URL to whatever the login screen put in it.
        Intent intent = nextStarted();
        assertEquals(WebActivity_.class.getName(), intent.getComponent().getClassName());
        WebView web = (WebView) start(WebActivity_.class, intent).findViewById(R.id.wv_web);
        assertEquals("http://app.example/page/forget", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void homeLinksAskLoginOrOpenRechargeOrWeb2() {
        initialized();
        WebView home = (WebView) start(MainActivity_.class).findViewById(R.id.wv_first_fragment);
        // Calling shouldOverrideUrlLoading on this client plays the role of a tap on a link inside
        // the home page.
        WebViewClient client = shadowOf(home).getWebViewClient();
        String recharge = "http://app.example/page/default?redirect=yes";
        // Before login the recharge link is not taken over (false) and only raises the login
        // prompt dialog, whose confirm button must then open LoginActivity_.
        assertFalse(client.shouldOverrideUrlLoading(home, recharge));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("登陆提示", ((TextView) prompt.findViewById(R.id.tv_dialog_title)).getText().toString());
        prompt.findViewById(R.id.btn_dialog_confirm).performClick();
        assertEquals(LoginActivity_.class.getName(), nextStarted().getComponent().getClassName());

        loggedIn();
        // After loggedIn() the same URL is taken over (true) and opens UserRechargeAvtivity_ with
        // no prompt.
        assertTrue(client.shouldOverrideUrlLoading(home, recharge));
        assertEquals(UserRechargeAvtivity_.class.getName(), nextStarted().getComponent().getClassName());
        client.shouldOverrideUrlLoading(home, "http://app.example/page/go?url=http://shop.example/page/wash?id=1");
        Intent web2 = nextStarted();
        assertEquals(Web2Activity_.class.getName(), web2.getComponent().getClassName());
        assertEquals("http://shop.example/page/wash?id=1&memberId=1001", web2.getStringExtra("url"));
    }

    @Test
    public void web2PayLinkHandsOrderToWeChatAndHomeLinkCloses() {
        loggedIn();
        String page = "http://shop.example/page/wash?id=1&memberId=1001";
        Activity web2 = start(Web2Activity_.class, Web2Activity_.intent(app()).url(page).get());
        WebView view = (WebView) web2.findViewById(R.id.wv_web_2);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        WebViewClient client = shadowOf(view).getWebViewClient();
        // The wxpay parameter carries the order URL to pay: member 1001, shop 1, price 25.
        String pay = page + "&wxpay=http://shop.example/app/Washpay?memberid=1001&shopid=1&payprice=25";
        // Cleared so the first attempt, with WeChat not installed, can be shown to send no pay
        // request.
        WXAPIFactory.lastPayReq = null;
        client.shouldOverrideUrlLoading(view, pay);
        // The outcome arrives asynchronously, so the test polls for the failure toast instead of
        // asserting at once.
        waitFor(() -> "支付失败,请检测是否安装了微信".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(WXAPIFactory.lastPayReq);
        WXAPIFactory.installed = true;
        // installed is static, so the finally resets it even when the wait fails, keeping later
        // tests on the not-installed path.
        try {
            client.shouldOverrideUrlLoading(view, pay);
            waitFor(() -> WXAPIFactory.lastPayReq != null);
        } finally {
            WXAPIFactory.installed = false;
        }
        assertTrue(WXAPIFactory.lastPayReq.prepayId.startsWith("wx"));
        assertEquals("1900000109", WXAPIFactory.lastPayReq.partnerId);
        assertEquals("正在调起支付", ShadowToast.getTextOfLatestToast());

        // A wxpay URL pointing at wxnotify rather than a Washpay order must end in the
        // incomplete-order toast.
        client.shouldOverrideUrlLoading(view, page + "&wxpay=http://app.example/app/wxnotify?memberId=1001"); // refused
        waitFor(() -> "返回错误订单信息不完整".equals(ShadowToast.getTextOfLatestToast()));

        client.shouldOverrideUrlLoading(view, "http://api.example/page/default?redirctHome=true");
        // Checked with no wait, so the redirctHome link must finish the screen synchronously
        // inside shouldOverrideUrlLoading.
        assertTrue(web2.isFinishing());
    }
}
