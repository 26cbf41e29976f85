/*
 * Starts PayBillActivity the way a QR scan would, with an info extra naming the shop. The tests
 * check the shop details, item selection, counts, the running total and the WeChat payment step.
 * The WXAPIFactory used here exposes an installed flag and the last pay request. The tests set the
 * flag, and the @After method resets both values. Shop 1's items cost 25 and 80, shop 2's cost
 * 19.9 and 20, and only selected rows add to the total.
 */
package com.taltavik.sharp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.taltavik.sharp.activity.PayBillActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Pay a bill: shop and goods from ScanQR, selection, counts, total, Washpay, WeChat. */
public class PayBillTest extends AppTestBase {

    /**
     * Both values are static, so a test that turned WeChat on would otherwise leave it on for the
     * next test.
     */
    @After
    public void wechatOff() {
        WXAPIFactory.installed = false;
        WXAPIFactory.lastPayReq = null;
    }

    @Test
    public void payBillShowsShopAndPaysSelectedGoods() {
        loggedIn();
        Activity a = scan("1", "车之家洗车(福田店)");
        assertEquals("十年老店，精洗打蜡一条龙", text(a, R.id.tv_jianjie));
        assertEquals("普通洗车", ((TextView) row(a, 0).findViewById(R.id.text_consume_name)).getText());

        a.findViewById(R.id.sure_pay).performClick();
        // With nothing selected, paying stops at this toast.
        assertEquals("请先选择对应的商品..", ShadowToast.getTextOfLatestToast());

        row(a, 0).findViewById(R.id.iv_selected).performClick();
        row(a, 0).findViewById(R.id.iv_add).performClick();
        idle();
        // iv_add raises the selected row's count from 1 to 2, so the total is 2 x 25 = 50.
        assertEquals("2", ((TextView) row(a, 0).findViewById(R.id.text_count)).getText());
        assertEquals("¥50.0", text(a, R.id.tv_total_momey));

        a.findViewById(R.id.sure_pay).performClick();
        waitFor(() -> "支付失败,请检测是否安装了微信".equals(ShadowToast.getTextOfLatestToast()));
        // With WeChat reported as absent, payment ends at the toast and no pay request is
        // recorded.
        assertNull(WXAPIFactory.lastPayReq);

        WXAPIFactory.installed = true;
        a.findViewById(R.id.sure_pay).performClick();
        waitFor(() -> WXAPIFactory.lastPayReq != null);
        assertEquals("Sign=WXPay", WXAPIFactory.lastPayReq.packageValue);
        assertTrue(WXAPIFactory.lastPayReq.prepayId.startsWith("wx"));
    }

    @Test
    public void totalCountsSelectedItemsOnly() {
        loggedIn();
        Activity a = scan("1", "车之家洗车(福田店)");
        a.findViewById(R.id.cb_more_selected).performClick(); // all: 25 + 80
        assertEquals("¥105.0", text(a, R.id.tv_total_momey));
        row(a, 1).findViewById(R.id.iv_add).performClick(); // 25 + 2 x 80
        idle();
        assertEquals("¥185.0", text(a, R.id.tv_total_momey));
        row(a, 0).findViewById(R.id.iv_selected).performClick(); // 2 x 80
        assertEquals("¥160.0", text(a, R.id.tv_total_momey));
        row(a, 0).findViewById(R.id.iv_add).performClick(); // unselected: no change
        idle();
        assertEquals("¥160.0", text(a, R.id.tv_total_momey));
        a.findViewById(R.id.cb_more_selected).performClick(); // all again: 2 x 25 + 2 x 80
        assertEquals("¥210.0", text(a, R.id.tv_total_momey));
        a.findViewById(R.id.cb_more_selected).performClick(); // none
        assertEquals("¥0.0", text(a, R.id.tv_total_momey));
    }

    @Test
    public void centsTotalAndALaterGoodAloneIsOrdered() {
        loggedIn();
        Activity a = scan("2", "快洁洗车(南山店)");
        row(a, 0).findViewById(R.id.iv_selected).performClick(); // 19.9
        row(a, 0).findViewById(R.id.iv_add).performClick();
        row(a, 0).findViewById(R.id.iv_add).performClick();
        idle();
        // Three of the 19.9 item: 3 x 19.9 = 59.7, shown with one decimal.
        assertEquals("¥59.7", text(a, R.id.tv_total_momey));
        row(a, 0).findViewById(R.id.iv_selected).performClick();
        row(a, 1).findViewById(R.id.iv_selected).performClick(); // the second good alone: 20
        // Unselecting row 0 drops its 59.7 even though its count stays at 3, which leaves only row
        // 1 at 20.
        assertEquals("¥20.0", text(a, R.id.tv_total_momey));

        WXAPIFactory.installed = true;
        a.findViewById(R.id.sure_pay).performClick();
        // Reaching a pay request shows that an order built from the lone second item goes through.
        waitFor(() -> WXAPIFactory.lastPayReq != null);
    }

    /**
     * Builds the intent a scan hands over and waits until the shop name and both item rows are on
     * screen, because rows are later looked up by child index.
     */
    private static Activity scan(String shopId, String name) {
        Intent scan = new Intent(RuntimeEnvironment.getApplication(), PayBillActivity.class).putExtra("info", "shopid=" + shopId);
        Activity a = start(PayBillActivity.class, scan);
        waitFor(() -> text(a, R.id.tv_store_name).equals(name)
                && ((ListView) a.findViewById(R.id.lv_consume)).getChildCount() == 2);
        return a;
    }

    private static android.view.View row(Activity a, int i) {
        // getChildAt counts visible children, so it matches the item index only while both rows
        // are visible from the top.
        return ((ListView) a.findViewById(R.id.lv_consume)).getChildAt(i);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
