/*
 * Shows a pull-to-refresh news list that pages through a remote endpoint and opens tapped items in
 * a web screen, plus two shortcut rows that launch other activities. onCreateView wires the views,
 * sets the pull labels in init and starts the first load through onPullDownToRefresh. Both pull
 * handlers set the shared isRefresh flag and then call requestData. When the response arrives, its
 * callback reads that flag to decide whether the parsed items replace or extend the adapter's
 * list. An empty page ends the pull with a short toast and leaves the list unchanged.
 */
package com.taltavik.sharp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltavik.sharp.R;
import com.taltavik.sharp.activity.IllegalQueryActivity_;
import com.taltavik.sharp.activity.RefuelingListActivity_;
import com.taltavik.sharp.activity.WebActivity_;
import com.taltavik.sharp.adapter.FindListAdapter;
import com.taltavik.sharp.entity.FindList;
import com.taltavik.sharp.entity.http.BaseResult;
import com.taltavik.sharp.entity.http.HttpCallback;
import com.taltavik.sharp.entity.http.RequestFindList;
import com.taltavik.sharp.manager.OkHttpManager;
import com.taltavik.sharp.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 发现页面
 */
public class FindFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    PullToRefreshListView listView;
    FindListAdapter adapter;
    private LinearLayout ll_illegal_query;
    private LinearLayout ll_my_gas;
    ProgressBar bar;
    /**
     * Set by the pull handlers before each request and read in the response callback: true
     * replaces the list, false appends to it.
     */
    boolean isRefresh = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_find, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.prl_find_list);
        ll_illegal_query = (LinearLayout) view.findViewById(R.id.ll_find_illegal_query);
        ll_my_gas = (LinearLayout) view.findViewById(R.id.ll_find_my_gas);
        bar = (ProgressBar) view.findViewById(R.id.pb_londing);
        ll_illegal_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IllegalQueryActivity_.intent(getContext()).start();
            }
        });
        ll_my_gas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RefuelingListActivity_.intent(getContext()).start();
            }
        });
        // BOTH enables pulling down from the top to reload page 1 and pulling up from the bottom
        // to load the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);

        adapter = new FindListAdapter(getContext(), new ArrayList<FindList>());
        listView.setAdapter(adapter);
        init();
        // onPullDownToRefresh ignores its refreshView argument, so passing null is enough to start
        // the first load of page 1.
        onPullDownToRefresh(null);
        return view;
    }

    /**
     * 获取网络请求数据
     *
     * @param page
     */
    private void requestData(long page) {
        // The page number is sent as a string inside the request object.
        RequestFindList findlist = new RequestFindList(String.valueOf(page));
        OkHttpManager.getInstance()
                .getRequestGetBuilder("http://app.example/app/getNewsList", findlist, new HttpCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<BaseResult<FindList>>() {
                        }.getType();
                        BaseResult<FindList> jsonBean = gson.fromJson(response, type);

                        List<FindList> list = jsonBean.returnData;
                        // A non-empty page is merged according to isRefresh. onRefreshComplete is
                        // called in both branches, so the pull indicator stops whether or not data
                        // arrived.
                        if (list.size() != 0) {
                            if (isRefresh) {
                                adapter.setNewData(list);
                            } else {
                                adapter.addData(list);
                            }
                            listView.onRefreshComplete();
                        } else {
                            listView.onRefreshComplete();
                            ToastUtils.showShort(getContext(), "已经到底了");
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the list view's own adapter at the clicked position, and its url
        // field is passed to the web activity.
        FindList findList = (FindList) parent.getAdapter().getItem(position);
        WebActivity_.intent(getContext()).url(findList.url).start();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        //刷新
        isRefresh = true;
        requestData(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        //加载更多
        isRefresh = false;
        double size = adapter.getList().size();
        // This assumes pages of ten items: 10 loaded gives ceil(1.0)+1 = 2, 15 loaded gives
        // ceil(1.5)+1 = 3, and an empty list starts at 1.
        long page = size == 0 ? 1 : (long) (Math.ceil(size / 10) + 1);
        requestData(page);

    }

    private void init() {
        // 下拉label
        ILoadingLayout startLabels = listView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

        // 上拉label
        ILoadingLayout endLabels = listView
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
    }
}
