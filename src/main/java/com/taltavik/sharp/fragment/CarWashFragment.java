/*
 * Shows nearby car-wash shops in a pull-to-refresh list. Creating the view, and each pull down,
 * first asks BaiduLocationManager for a location, then loads page 1 to replace the list. Pulling
 * up loads the next page and appends it. Both paths go through requestData, which reads the
 * location from SettingsManager. isRefresh decides whether a reply replaces the shops list the
 * adapter shows or extends it.
 */
package com.taltavik.sharp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taltavik.sharp.R;
import com.taltavik.sharp.adapter.CarWashAdapter;
import com.taltavik.sharp.common.HttpConstant;
import com.taltavik.sharp.entity.Shop;
import com.taltavik.sharp.entity.http.BaseResult;
import com.taltavik.sharp.entity.http.HttpCallback;
import com.taltavik.sharp.entity.http.RequestShopList;
import com.taltavik.sharp.manager.BaiduLocationManager;
import com.taltavik.sharp.manager.OkHttpManager;
import com.taltavik.sharp.manager.SettingsManager;
import com.taltavik.sharp.manager.listen.OnBaiduLocationListener;
import com.taltavik.sharp.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 洗车页面
 */
public class CarWashFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    PullToRefreshListView listView;
    CarWashAdapter adapter;
    List<Shop> shops = new ArrayList<>();
    /**
     * Set before each request and read only when the reply arrives; it tells the callback whether
     * to clear the list first.
     */
    boolean isRefresh = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_car_wash, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.prl_car_wash_list);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        adapter = new CarWashAdapter(getActivity(), shops);
        listView.setAdapter(adapter);
        // Starts the first load with a null view, which onPullDownToRefresh never reads.
        onPullDownToRefresh(null);
        return view;
    }

    /**
     * 获取附近门店
     *
     * @param page
     */
    private void requestData(long page) {
        SettingsManager settings = SettingsManager.getInstance();
        // City and coordinates come from SettingsManager, not from a BDLocation; the last three
        // fields are sent as empty strings.
        RequestShopList request = new RequestShopList(settings.getLocationCity(), settings.getLocationLongitude(),
                settings.getLocationLatitude(), String.valueOf(page), "", "", "");
        OkHttpManager.getInstance().getRequestGetBuilder(HttpConstant.SHOP_LIST, request, new HttpCallback() {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseResult<Shop>>() {
                }.getType();
                BaseResult<Shop> result = gson.fromJson(response, type);
                List<Shop> list = result.returnData;
                // Clearing happens inside the callback, after the reply arrives, so the old rows
                // stay visible while a refresh loads.
                if (isRefresh) {
                    shops.clear();
                }
                if (list != null && list.size() != 0) {
                    shops.addAll(list);
                } else {
                    // An empty page shows the end-of-list toast. On a refresh the list is already
                    // cleared at this point, so it ends up empty.
                    ToastUtils.showShort(getContext(), "已经到底了");
                }
                adapter.notifyDataSetChanged();
                // The refresh indicator stops only when a reply reaches this callback.
                listView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        //刷新
        isRefresh = true;
        BaiduLocationManager.getInstance().requestLocation(new OnBaiduLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                requestData(1);
            }
        });
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        //加载更多
        isRefresh = false;
        // Counting 10 shops per page, (size + 9) / 10 rounds up the pages already loaded. For
        // example, 20 shops gives 29 / 10 = 2, so page 3 is requested; 25 shops gives 34 / 10 = 3,
        // so page 4.
        requestData((shops.size() + 9) / 10 + 1);
    }
}
