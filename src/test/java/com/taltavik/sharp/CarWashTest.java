/*
 * Tests the car-wash tab of the main screen. It lists two shops near the device position, opens a
 * shop's detail with its goods, and pulls up past the last shop. Rows are bound through the
 * adapter, and some are bound into reused views to check that tags and icons from a previous shop
 * or product do not remain. The shop list sits inside a PullToRefreshListView, and its count is
 * read through RefuelingListTest.count.
 */
package com.taltavik.sharp;

import static com.taltavik.sharp.RefuelingListTest.located;
import static com.taltavik.sharp.RefuelingListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltavik.sharp.activity.MainActivity_;
import com.taltavik.sharp.activity.StoreDetailActivity;
import com.taltavik.sharp.fragment.CarWashFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The car-wash tab: shops near the location device -> shop detail with its goods. */
public class CarWashTest extends AppTestBase {

    /**
     * Switches to the car-wash tab and waits for two shops; the pull-to-refresh view wraps the
     * real ListView, which is returned.
     */
    static ListView shops(MainActivity_ main) {
        main.findViewById(R.id.ll_btn_find).performClick();
        ListView lv = ((PullToRefreshListView) main.findViewById(R.id.prl_car_wash_list)).getRefreshableView();
        waitFor(() -> RefuelingListTest.count(lv) == 2);
        return lv;
    }

    @Test
    public void shopsNearTheDeviceThenShopDetailWithGoods() {
        loggedIn(); // no position stored yet: the tab asks the location device
        ListView lv = shops(start(MainActivity_.class));
        // Position 1 holds the shop whose title, distance and favorable tip are checked below.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("车之家洗车(福田店)", ((TextView) row.findViewById(R.id.text_store_title)).getText().toString());
        assertEquals("0.54km", ((TextView) row.findViewById(R.id.text_store_distance)).getText().toString());
        assertEquals("新店开业打蜡八折", ((TextView) row.findViewById(R.id.text_favorable_tip)).getText().toString());

        // The arrow inside the row opens the shop detail; its intent is the next started activity.
        row.findViewById(R.id.iv_right_arrow).performClick();
        Intent intent = nextStarted();
        assertEquals(StoreDetailActivity.class.getName(), intent.getComponent().getClassName());
        StoreDetailActivity shop = start(StoreDetailActivity.class, intent);
        // The shop's data arrives asynchronously, so this waits for the name before reading the
        // other fields.
        waitFor(() -> text(shop, R.id.tv_store_name).equals("车之家洗车(福田店)"));
        assertEquals("十年老店，精洗打蜡一条龙", text(shop, R.id.tv_jianjie));
        ListView goods = (ListView) shop.findViewById(R.id.lv_store_product);
        assertEquals(2, goods.getAdapter().getCount());
        View item = goods.getAdapter().getView(1, null, goods);
        assertEquals("精洗打蜡", ((TextView) item.findViewById(R.id.text_product_name)).getText().toString());
        assertEquals("¥:80", ((TextView) item.findViewById(R.id.text_now_price)).getText().toString());
        assertEquals("开业八折", ((TextView) item.findViewById(R.id.txt_car_wash_tip)).getText().toString());
    }

    @Test
    public void reusedRowsShowOnlyTheirOwnTagsAndIcons() {
        located();
        ListView lv = shops(start(MainActivity_.class));
        View row = lv.getAdapter().getView(1, null, lv); // 福田: both tags
        lv.getAdapter().getView(2, row, lv); // 南山: the save tag only
        // After the second shop is bound into the first shop's row, the save tag shows the second
        // shop's text and the favorable block is GONE. This means the adapter resets fields the
        // previous shop had filled.
        assertEquals("打蜡立省5元", ((TextView) row.findViewById(R.id.text_save_tip)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.llyout_favorable).getVisibility());

        row.findViewById(R.id.iv_right_arrow).performClick();
        StoreDetailActivity shop = start(StoreDetailActivity.class, nextStarted());
        waitFor(() -> text(shop, R.id.tv_store_name).equals("快洁洗车(南山店)"));
        ListView goods = (ListView) shop.findViewById(R.id.lv_store_product);
        View item = goods.getAdapter().getView(0, null, goods); // tagged
        goods.getAdapter().getView(1, item, goods); // no tag
        // A tagged product row reused for an untagged one must have no save icon drawable left.
        assertNull(((ImageView) item.findViewById(R.id.iv_car_wash_save)).getDrawable());
    }

    @Test
    public void pullUpPastLastShopSaysEndAndKeepsList() {
        located();
        MainActivity_ main = start(MainActivity_.class);
        ListView lv = shops(main);
        PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.prl_car_wash_list);
        // The pull-up handler is called directly on the car-wash fragment, since no gesture is
        // performed.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CarWashFragment) ((CarWashFragment) f).onPullUpToRefresh(pull);
        }
        idle();
        // With no shops beyond the two, the end-of-list toast appears and the list still holds its
        // two rows.
        waitFor(() -> "已经到底了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, RefuelingListTest.count(lv));
    }
}
