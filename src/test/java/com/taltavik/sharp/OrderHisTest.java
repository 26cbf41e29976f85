/*
 * Opens the fuel-card order history for two members and counts the data rows of its
 * pull-to-refresh list once the loading bar is gone. The seeded member 1001 has one order, and its
 * name, total and time are read from the first data row. Member 1002 is logged in by hand through
 * app().onLogin and must get no rows.
 */
package com.taltavik.sharp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltavik.sharp.activity.OrderHisListActivity_;
import com.taltavik.sharp.entity.User;

import org.junit.Test;

/** Fuel-card orders through OkHttpClientManager. */
public class OrderHisTest extends AppTestBase {

    @Test
    public void ordersListTheMembersOrder() {
        loggedIn();
        Activity a = start(OrderHisListActivity_.class, OrderHisListActivity_.intent(app()).get());
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.lv_order_his)).getRefreshableView();
        // The test treats the progress bar turning GONE as the end of loading, and only then reads
        // the adapter.
        waitFor(() -> a.findViewById(R.id.pb_londing).getVisibility() == View.GONE);
        // The adapter count includes the widget's header and footer views, so both are subtracted
        // to count orders alone.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("加油卡充值", ((TextView) row.findViewById(R.id.orderName)).getText());
        assertEquals("总价:¥500", ((TextView) row.findViewById(R.id.unitPrice)).getText());
        assertEquals("2017-03-28 18:30:00", ((TextView) row.findViewById(R.id.create_time)).getText());
    }

    @Test
    public void memberWithoutOrdersGetsAnEmptyList() {
        initialized();
        User user = new User();
        user.memberId = "1002";
        user.account = "13900000002";
        app().onLogin(user);
        Activity a = start(OrderHisListActivity_.class, OrderHisListActivity_.intent(app()).get());
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.lv_order_his)).getRefreshableView();
        waitFor(() -> a.findViewById(R.id.pb_londing).getVisibility() == View.GONE);
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
