/*
 * Shows the current member's order history in a pull-to-refresh list. Both initData and each
 * pull-down call requestData, which fetches the member's whole list and replaces the adapter's
 * contents. Success and failure both end the refresh animation and hide the loading bar.
 */
package com.taltavik.sharp.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.okhttp.Request;
import com.taltavik.sharp.MyApplication;
import com.taltavik.sharp.R;
import com.taltavik.sharp.adapter.OrderHisListAdapter;
import com.taltavik.sharp.entity.OrderHis;
import com.taltavik.sharp.entity.http.BaseResult;
import com.taltavik.sharp.entity.http.OkHttpClientManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_order_his_list)
public class OrderHisListActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    @ViewById(R.id.lv_order_his)
    PullToRefreshListView listView;

    @ViewById(R.id.pb_londing)
    ProgressBar bar;

    OrderHisListAdapter adapter;

    @AfterViews
    void initData() {
        adapter = new OrderHisListAdapter(this, new ArrayList<OrderHis>());
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // Only pull-from-start is enabled, so the empty pull-up callback goes unused and the list
        // has no paging.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        requestData();
    }

    void requestData() {
        // A logged-in user is required, because memberId is read from
        // MyApplication.getCurrentUser(). The id is appended to the query string as is.
        String url = "http://api.example/app/OrderList" + "?memberId=" + MyApplication.getCurrentUser().memberId;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // On failure the existing rows are kept. Only the indicators are cleared, so the
                // user can pull again.
                bar.setVisibility(View.GONE);
                listView.onRefreshComplete();
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseResult<OrderHis>>() {
                }.getType();
                BaseResult<OrderHis> result = gson.fromJson(response, type);
                List<OrderHis> list = result.returnData;
                // Each response replaces the entire list rather than appending to it.
                adapter.setNewData(list);
                listView.onRefreshComplete();
                bar.setVisibility(View.GONE);
            }
        });
    }


    @Click(R.id.ll_back)
    void onBack() {
        finish();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
