package com.taltavik.sharp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltavik.sharp.activity.MessageListActivity_;
import com.taltavik.sharp.activity.WebActivity_;
import com.taltavik.sharp.entity.Message;

import org.junit.Test;

/** The message box pages its messages (10 a page), pulls down/up, a tap opens the web page. */
public class MessageListTest extends AppTestBase {

    @Test
    public void messagesPageAndOpenTheirWebPage() {
        loggedIn();
        Activity box = start(MessageListActivity_.class);
        PullToRefreshListView list = (PullToRefreshListView) box.findViewById(R.id.lv_message);
        waitFor(() -> rows(list).getCount() == 3);
        assertEquals("加油卡充值九五折", ((Message) rows(list).getItem(0)).title);

        // the seed's three messages fit page 1: pulling up asks page 2 (empty) and keeps them, pulling down reloads page 1
        pull(list, false, (MessageListActivity_) box);
        assertEquals(3, rows(list).getCount());
        pull(list, true, (MessageListActivity_) box);
        assertEquals(3, rows(list).getCount());

        tap(list, 0);
        Intent web = nextStarted();
        assertEquals(WebActivity_.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app.example/page/message?id=1", web.getStringExtra("url"));
        tap(list, 2); // no url: stays
        assertNull(nextStarted());
    }

    /** What the widget does on release: refreshing state, then the app's listener; waits for the answer. */
    static void pull(PullToRefreshListView list, boolean down, PullToRefreshBase.OnRefreshListener2<ListView> app) {
        list.setRefreshing(false);
        if (down) app.onPullDownToRefresh(list);
        else app.onPullUpToRefresh(list);
        waitFor(() -> !list.isRefreshing());
    }

    /** The app's adapter under the widget's header and footer. */
    static ListAdapter rows(PullToRefreshListView list) {
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static void tap(PullToRefreshListView list, int row) {
        ListView view = list.getRefreshableView();
        view.performItemClick(null, view.getHeaderViewsCount() + row, 0);
    }
}
