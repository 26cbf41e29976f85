/*
 * Covers the gas station list. located logs in and requests a location until a latitude is stored,
 * openList starts the list and waits for three stations, and rows and count unwrap the
 * pull-to-refresh list and discount its header and footer. The first test reads the home and
 * company header, makes a long-pressed station home, opens its detail, and follows the home button
 * to the guide screen, whose start and end labels route reads. The second checks the toast for an
 * unset company and that pulling up past the last page keeps three stations.
 */
package com.taltavik.sharp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltavik.sharp.activity.BNDemoGuideActivity;
import com.taltavik.sharp.activity.RefuelingDetailActivity_;
import com.taltavik.sharp.activity.RefuelingListActivity_;
import com.taltavik.sharp.manager.BaiduLocationManager;
import com.taltavik.sharp.manager.SettingsManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My gas stations: list near the location, home/company, detail, route to home. */
public class RefuelingListTest extends AppTestBase {

    /** Logs in and locates the phone as the app does. */
    static void located() {
        loggedIn();
        // The callback is empty; only the latitude that SettingsManager holds afterwards matters.
        BaiduLocationManager.getInstance().requestLocation(location -> { });
        waitFor(() -> !SettingsManager.getInstance().getLocationLatitude().isEmpty());
    }

    /** Opens my gas stations with its first page. */
    static RefuelingListActivity_ openList() {
        located();
        RefuelingListActivity_ list = start(RefuelingListActivity_.class);
        // Three stations make up the first page, and the second test relies on it also being the
        // last.
        waitFor(() -> count(rows(list)) == 3);
        return list;
    }

    static ListView rows(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.lv_station_list)).getRefreshableView();
    }

    /** Stations listed, without the pull header and footer. */
    static int count(ListView lv) {
        // Example: an adapter count of 5 with one header and one footer gives 3 stations.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** Start and end the guide screen shows; it is then destroyed, leaving BaiduNavActivity.activityList. */
    static String[] route(Intent guide) {
        ActivityController<BNDemoGuideActivity> c = Robolectric.buildActivity(BNDemoGuideActivity.class, guide).setup();
        String[] route = {text(c.get(), R.id.tv_bn_guide_start), text(c.get(), R.id.tv_bn_guide_end)};
        // The labels are read before the lifecycle is run down to destroy.
        c.pause().stop().destroy();
        return route;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void stationsNearbyHomeCompanyDetailAndRoute() {
        RefuelingListActivity_ list = openList();
        ListView lv = rows(list);
        // header row first, then the stations nearest first
        assertEquals("中国石化福田加油站", text(list, R.id.tv_reful_home));
        assertEquals("未设置", text(list, R.id.tv_reful_company));
        assertEquals(3, count(lv));
        // Rows only become child views after measure and layout; 2000 pixels fits them all, so
        // child 0 is the pull header and child 2 the second station.
        lv.measure(0, 0);
        lv.layout(0, 0, 480, 2000);
        assertEquals("壳牌罗湖加油站",
                ((TextView) lv.getChildAt(2).findViewById(R.id.tv_station_name)).getText().toString());

        // long press the second station -> 家 (company stays unset for the other test)
        AdapterView.OnItemLongClickListener longClick = lv.getOnItemLongClickListener();
        // The listener is called directly with position 2, the same header-inclusive position as
        // the child view passed.
        longClick.onItemLongClick(lv, lv.getChildAt(2), 2, 2);
        // The cancel button of this dialog is what sets home here, as the header then changes to
        // the long-pressed station.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();
        waitFor(() -> text(list, R.id.tv_reful_home).equals("壳牌罗湖加油站"));

        // tap -> station detail
        lv.performItemClick(lv.getChildAt(2), 2, 2);
        Intent detail = nextStarted();
        assertEquals(RefuelingDetailActivity_.class.getName(), detail.getComponent().getClassName());
        Activity shown = start(RefuelingDetailActivity_.class, detail);
        waitFor(() -> text(shown, R.id.tv_refueling_detail_name).equals("壳牌罗湖加油站"));
        assertEquals("深圳市罗湖区东门路12号", text(shown, R.id.tv_refueling_detail_address));
        assertTrue(text(shown, R.id.tv_refueling_detail_price).startsWith("92号  原价:6.55元  优惠价:6.40元"));

        // home -> route planned by the navigation stand-in -> guide screen
        list.findViewById(R.id.home_ref).performClick();
        // Route planning completes after idle, and only then is the guide intent started.
        idle();
        Intent guide = nextStarted();
        assertEquals(BNDemoGuideActivity.class.getName(), guide.getComponent().getClassName());
        String[] route = route(guide);
        assertTrue(route[0].startsWith("起点"));
        // The end label names coordinates beginning 114.1 rather than a station name.
        assertTrue(route[1].startsWith("终点 (114.1"));
    }

    @Test
    public void unsetCompanyAndLastPageGiveToasts() {
        RefuelingListActivity_ list = openList();
        list.findViewById(R.id.company_ref).performClick();
        assertEquals("请设置公司", ShadowToast.getTextOfLatestToast());

        // Pulling up asks for the next page; none comes back, so the end-of-list toast shows and
        // the count stays at three.
        list.onPullUpToRefresh(null);
        waitFor(() -> "已经到底了".equals(ShadowToast.getTextOfLatestToast()));
        ListView lv = rows(list);
        assertEquals(3, count(lv));
    }
}
