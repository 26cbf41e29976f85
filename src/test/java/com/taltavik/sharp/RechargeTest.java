/*
 * Exercises the fuel-card recharge screen. Prices and the default home region load after opening,
 * SelectCityActivity supplies a new region as an activity result, fill types card, repeat, holder
 * name and phone, and the pay dialog hands an order to WXAPIFactory once its installed flag is
 * set. The order is then looked for in the order history list to check its amount. A second test
 * walks the validation toasts in the order the screen checks them, ending with the multiple-of-50
 * rule for custom amounts. wechatOff resets the static WXAPIFactory fields after each test so
 * their values do not carry into the next one.
 */
package com.taltavik.sharp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltavik.sharp.activity.OrderHisListActivity_;
import com.taltavik.sharp.activity.SelectCityActivity_;
import com.taltavik.sharp.activity.UserRechargeAvtivity_;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Fuel-card recharge, and its validation toasts. */
public class RechargeTest extends AppTestBase {

    @After
    public void wechatOff() {
        WXAPIFactory.installed = false;
        WXAPIFactory.lastPayReq = null;
    }

    @Test
    public void rechargeChoosesRegionAndHandsOrderToWechat() {
        loggedIn();
        Activity a = start(UserRechargeAvtivity_.class, UserRechargeAvtivity_.intent(app()).get());
        // The 500 card sells at 475.0 and the 50 card at 47.5, both 95 percent of face value.
        waitFor(() -> text(a, R.id.tv_hm_price_five).equals("售价475.0元"));
        assertEquals("售价47.5元", text(a, R.id.tv_hm_price_fifty));
        assertEquals("深圳", text(a, R.id.tv_hm_home));

        // region: SelectCityActivity in mode 1 hands the city back
        a.findViewById(R.id.ll_select_home).performClick();
        // The region row starts the picker with extra info = 1; the test starts it by hand with
        // that same intent and feeds its result back through receiveResult, since Robolectric does
        // not deliver results between activities by itself.
        Intent pick = nextStarted();
        assertEquals(1, pick.getIntExtra("info", 0));
        Activity city = start(SelectCityActivity_.class, pick);
        ((GridView) city.findViewById(R.id.gv_hot_city_list)).performItemClick(null, 0, 0);
        assertTrue(city.isFinishing());
        shadowOf(a).receiveResult(pick, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        assertEquals("北京", text(a, R.id.tv_hm_home));

        fill(a, "6228480402564890018", "6228480402564890018", "张三", "13800000001");
        // The second fixed amount pays 190.0 with 10.0 off, that is a 200 card at 95 percent.
        a.findViewById(R.id.ll_hm_pay_two).performClick();
        assertEquals("190.0", text(a, R.id.tv_hm_pay_num));
        assertEquals("-10.0", text(a, R.id.tv_hm_discount));
        // The arrow switches to a custom amount, priced at the same rate: 350 x 0.95 = 332.5.
        a.findViewById(R.id.iv_hm_up_down).performClick();
        ((EditText) a.findViewById(R.id.edit_hm_input_reachnum)).setText("350");
        assertEquals("332.5", text(a, R.id.tv_hm_pay_num));

        // With installed false, the pay dialog reports that WeChat is missing and no PayReq is
        // built.
        payWechat(a);
        assertEquals("支付失败,请检测是否安装了微信", ShadowToast.getTextOfLatestToast());
        assertNull(WXAPIFactory.lastPayReq);

        WXAPIFactory.installed = true;
        payWechat(a);
        // The PayReq appears only after the order is placed, hence the wait; its prepay id carries
        // the wx prefix.
        waitFor(() -> WXAPIFactory.lastPayReq != null);
        assertEquals("YOUR_WECHAT_APP_ID", WXAPIFactory.lastPayReq.appId);
        assertTrue(WXAPIFactory.lastPayReq.prepayId.startsWith("wx"));
        // The card field is emptied once the order has been handed on.
        assertEquals("", text(a, R.id.edit_hm_input_cardnum));

        // the order reaches the server with the chosen amount
        Activity orders = start(OrderHisListActivity_.class, OrderHisListActivity_.intent(app()).get());
        waitFor(() -> orders.findViewById(R.id.pb_londing).getVisibility() == View.GONE);
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.lv_order_his)).getRefreshableView();
        // The first row past the pull header shows the order total as the chosen 350, not the
        // discounted 332.5.
        assertEquals("总价:¥350", text(list.getChildAt(list.getHeaderViewsCount()), R.id.unitPrice));
    }

    @Test
    public void rechargeValidationToasts() {
        // Opened while logged out, the screen shows a login prompt; after dismissing it and
        // logging in, the prices still arrive on this same activity.
        Activity a = start(UserRechargeAvtivity_.class, UserRechargeAvtivity_.intent(app()).get());
        assertEquals("登陆提示", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText());
        ShadowDialog.getLatestDialog().dismiss();
        loggedIn();
        waitFor(() -> text(a, R.id.tv_hm_price_one).equals("售价95.0元"));

        ((TextView) a.findViewById(R.id.tv_hm_home)).setText("");
        reach(a, "请选择归属地");
        ((TextView) a.findViewById(R.id.tv_hm_home)).setText("深圳");
        reach(a, "请输入主卡卡号");
        // Eighteen digits trips the 19-digit rule.
        fill(a, "622848040256489001", "622848040256489001", "", "");
        reach(a, "请输入19位加油卡号");
        fill(a, "6228480402564890018", "6228480402564890019", "", "");
        reach(a, "两次输入的卡号不一致");
        fill(a, "6228480402564890018", "6228480402564890018", "", "");
        reach(a, "请输入持卡人姓名");
        // 1380000000 has ten digits, so the holder phone is refused.
        fill(a, "6228480402564890018", "6228480402564890018", "张三", "1380000000");
        reach(a, "请输入持卡人电话");
        fill(a, "6228480402564890018", "6228480402564890018", "张三", "13800000001");
        reach(a, "请选择充值金额");

        // custom amount: must be a multiple of 50
        a.findViewById(R.id.iv_hm_up_down).performClick();
        EditText amount = a.findViewById(R.id.edit_hm_input_reachnum);
        // 120 still shows 120 x 0.95 = 114.0, but it is not a multiple of 50, so recharge rejects
        // it with hm_reach_prompt_tow and empties the field.
        amount.setText("120");
        assertEquals("114.0", text(a, R.id.tv_hm_pay_num));
        reach(a, a.getString(R.string.hm_reach_prompt_tow));
        assertEquals("", amount.getText().toString());
        amount.setText("150");
        // 150 passes every check, and recharge opens the pay-type dialog instead of a toast.
        a.findViewById(R.id.btn_hm_reach).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rl_pay_type_wx));
    }

    /**
     * Presses recharge, picks the WeChat row in the dialog it opened, then calls idle before the
     * caller asserts on the outcome.
     */
    private static void payWechat(Activity a) {
        a.findViewById(R.id.btn_hm_reach).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.rl_pay_type_wx).performClick();
        idle();
    }

    private static void reach(Activity a, String toast) {
        a.findViewById(R.id.btn_hm_reach).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void fill(Activity a, String card, String again, String name, String phone) {
        ((EditText) a.findViewById(R.id.edit_hm_input_cardnum)).setText(card);
        ((EditText) a.findViewById(R.id.edit_hm_input_cardnum_again)).setText(again);
        ((EditText) a.findViewById(R.id.edit_hm_input_user_name)).setText(name);
        ((EditText) a.findViewById(R.id.edit_hm_input_user_phone)).setText(phone);
    }

    /**
     * Resolves through the decor view and the View overload, which is also used directly on list
     * rows.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
