/*
 * Hosts FindFragment in a bare FragmentActivity and checks its news list, its paging, its row taps
 * and its two shortcut entries. The static helpers of MessageListTest unwrap the header adapter,
 * drive a pull the way the widget does and tap by data row. Because of that, positions here count
 * news items and not header views. A pull up asks for page 2, which is empty, so the count stays
 * at three and a toast reports the end. The illegal-query intent is replayed to see which URL its
 * WebView loads.
 */
package com.taltavik.sharp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltavik.sharp.activity.IllegalQueryActivity_;
import com.taltavik.sharp.activity.RefuelingListActivity_;
import com.taltavik.sharp.activity.WebActivity_;
import com.taltavik.sharp.entity.FindList;
import com.taltavik.sharp.fragment.FindFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The find page (FindFragment, on its own host: MainActivity shows the car-wash tab in its place). */
public class FindTest extends AppTestBase {

    @Test
    public void newsPagesOpenWebPageAndIllegalQueryAndMyStations() {
        loggedIn();
        // setup() takes the host through create, start and resume, so the fragment committed next
        // gets its view at once.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FindFragment find = new FindFragment();
        // commitNow() attaches the fragment synchronously, which is why getView() on the next line
        // already has the list.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();
        PullToRefreshListView list = (PullToRefreshListView) find.getView().findViewById(R.id.prl_find_list);
        waitFor(() -> MessageListTest.rows(list).getCount() == 3);
        assertEquals("油价今晚上调", ((FindList) MessageListTest.rows(list).getItem(0)).title);

        MessageListTest.pull(list, false, find); // page 2 is empty
        assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());
        assertEquals(3, MessageListTest.rows(list).getCount());

        MessageListTest.tap(list, 1);
        Intent web = nextStarted();
        assertEquals(WebActivity_.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app.example/page/news?id=2", web.getStringExtra("url"));

        find.getView().findViewById(R.id.ll_find_my_gas).performClick();
        assertEquals(RefuelingListActivity_.class.getName(), nextStarted().getComponent().getClassName());
        find.getView().findViewById(R.id.ll_find_illegal_query).performClick();
        Intent query = nextStarted();
        assertEquals(IllegalQueryActivity_.class.getName(), query.getComponent().getClassName());
        WebView page = (WebView) start(IllegalQueryActivity_.class, query).findViewById(R.id.wv_illegal_query);
        assertEquals("http://app.example/page/illegalquery", shadowOf(page).getLastLoadedUrl());
    }
}
