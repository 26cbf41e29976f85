/*
 * Tests the city picker. cities waits for the list's header-wrapped adapter and adapter unwraps
 * the CityAdapter; search types into the search box and presses its button, and touch taps the
 * side bar at one letter slot. The list holds 60 letter-sorted cities under a GPS row and 9 hot
 * cities, and choosing a row or the GPS entry finishes the screen and stores the city in
 * SettingsManager. A Latin letter only scrolls to that letter's first city and leaves the list in
 * place for a letter with no city, while Chinese text filters the adapter and empty text restores
 * all 60.
 */
package com.taltavik.sharp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltavik.sharp.activity.SelectCityActivity_;
import com.taltavik.sharp.adapter.CityAdapter;
import com.taltavik.sharp.entity.local.CityEntity;
import com.taltavik.sharp.manager.SettingsManager;

import org.junit.Test;

/** Select city: GPS and hot cities, the full list, search and the letter bar. */
public class SelectCityTest extends AppTestBase {

    @Test
    public void selectCityShowsGpsHotAndAllCitiesAndStoresTheChoice() {
        initialized();
        Activity a = start(SelectCityActivity_.class, SelectCityActivity_.intent(app()).get());
        ListView list = cities(a);
        assertEquals("深圳", ((TextView) a.findViewById(R.id.tv_gps_city)).getText().toString());
        assertEquals(9, ((GridView) a.findViewById(R.id.gv_hot_city_list)).getAdapter().getCount());
        assertEquals(60, adapter(list).getCount());
        assertEquals("安庆", adapter(list).getItem(0).name);

        // performItemClick positions count the header views, so headers + 2 is adapter item 2,
        // here 北京, with 安庆 at item 0.
        list.performItemClick(null, list.getHeaderViewsCount() + 2, 0);
        assertTrue(a.isFinishing());
        assertEquals("北京", SettingsManager.getInstance().getLocationCity());

        a = start(SelectCityActivity_.class, SelectCityActivity_.intent(app()).get());
        cities(a);
        ((View) a.findViewById(R.id.tv_gps_city).getParent()).performClick(); // the GPS row
        assertTrue(a.isFinishing());
        assertEquals("深圳", SettingsManager.getInstance().getLocationCity());
    }

    @Test
    public void searchFiltersByChineseAndJumpsByLetter() {
        initialized();
        Activity a = start(SelectCityActivity_.class, SelectCityActivity_.intent(app()).get());
        ListView list = cities(a);
        CityAdapter all = adapter(list);

        search(a, "h");
        // The expected position is CityAdapter's index for H shifted by the header count.
        assertEquals(all.getAlphaIndex("H") + list.getHeaderViewsCount(), list.getFirstVisiblePosition());
        assertEquals("杭州", ((CityEntity) list.getItemAtPosition(list.getFirstVisiblePosition())).name);
        search(a, "e");
        // No city starts with E, so searching e leaves the list where h put it.
        assertEquals(all.getAlphaIndex("H") + list.getHeaderViewsCount(), list.getFirstVisiblePosition());

        search(a, "京");
        assertEquals(2, adapter(list).getCount());
        assertEquals("北京", adapter(list).getItem(0).name);
        assertEquals("南京", adapter(list).getItem(1).name);

        search(a, "");
        assertEquals(60, adapter(list).getCount());
    }

    @Test
    public void letterIndexAndSideBarJump() {
        initialized();
        Activity a = start(SelectCityActivity_.class, SelectCityActivity_.intent(app()).get());
        ListView list = cities(a);
        CityAdapter all = adapter(list);
        assertEquals(Integer.valueOf(0), all.getAlphaIndex("A"));
        // getAlphaIndex returns an Integer, null for a letter with no city.
        assertNull(all.getAlphaIndex("E"));

        View bar = a.findViewById(R.id.side_bar);
        touch(bar, 2); // C
        assertEquals(all.getAlphaIndex("C") + list.getHeaderViewsCount(), list.getFirstVisiblePosition());
        assertEquals("成都", ((CityEntity) list.getItemAtPosition(list.getFirstVisiblePosition())).name);
        touch(bar, 4); // E: no city, the list stays
        assertEquals(all.getAlphaIndex("C") + list.getHeaderViewsCount(), list.getFirstVisiblePosition());
    }

    private static void touch(View bar, int letter) {
        // The bar is split into 26 equal slots and y is the middle of the given one; with a
        // 520-pixel bar, letter 2 (C) gives 520 x 2.5 / 26 = 50.
        float y = bar.getHeight() * (letter + 0.5f) / 26;
        long now = SystemClock.uptimeMillis();
        // DOWN then UP at the same point and time makes a tap on that slot.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
        idle();
    }

    private static void search(Activity a, String text) {
        ((EditText) a.findViewById(R.id.et_search_content)).setText(text);
        a.findViewById(R.id.ib_search).performClick();
        idle();
    }

    private static ListView cities(Activity a) {
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.lv_city)).getRefreshableView();
        // The list's adapter is a HeaderViewListAdapter once headers are added; the wait also
        // needs the CityAdapter inside it to be set.
        waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter && adapter(list) != null);
        return list;
    }

    private static CityAdapter adapter(ListView list) {
        return (CityAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }
}
