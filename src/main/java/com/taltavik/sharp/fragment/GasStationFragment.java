/*
 * Lists gas stations near the current position and starts route guidance to one of them. The view
 * asks BaiduLocationManager for a location, then requests stations with the coordinates kept in
 * SettingsManager, and fills an inline adapter from the first returned entry's stationList.
 * Tapping a row opens NavStationDialog: its go action calls startNavi, and its detail action opens
 * the refuelling detail screen with the station id. startNavi converts both ends from bd09ll to
 * GCJ-02 before BaiduNaviManager plans the route.
 */
package com.taltavik.sharp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltavik.sharp.R;
import com.taltavik.sharp.activity.BNDemoGuideActivity;
import com.taltavik.sharp.activity.BaiduNavActivity;
import com.taltavik.sharp.activity.RefuelingDetailActivity_;
import com.taltavik.sharp.adapter.BaseAdapter;
import com.taltavik.sharp.common.HttpConstant;
import com.taltavik.sharp.dialog.widget.NavStationDialog;
import com.taltavik.sharp.entity.NavStation;
import com.taltavik.sharp.entity.http.BaseResult;
import com.taltavik.sharp.entity.http.HttpCallback;
import com.taltavik.sharp.entity.http.RequestNavStation;
import com.taltavik.sharp.manager.BaiduLocationManager;
import com.taltavik.sharp.manager.OkHttpManager;
import com.taltavik.sharp.manager.SettingsManager;
import com.taltavik.sharp.manager.listen.OnBaiduLocationListener;
import com.taltavik.sharp.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 导航页面: 附近加油站
 */
public class GasStationFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    ListView listView;
    ProgressBar bar;
    /**
     * Typed by the station entry rather than by NavStation, because each reply wraps the stations
     * inside a NavStation item.
     */
    BaseAdapter<NavStation.StationList> adapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_gas_station, container, false);
        listView = (ListView) view.findViewById(R.id.lv_gas_station);
        bar = (ProgressBar) view.findViewById(R.id.pb_londing);
        // Starts with an empty list and is filled later through setNewData. getView uses the
        // inflater passed to onCreateView, which is why that parameter is final.
        adapter = new BaseAdapter<NavStation.StationList>(new ArrayList<NavStation.StationList>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled without a holder, so findViewById runs on every bind. Both
                // texts are overwritten each time, which keeps reused rows correct.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_gas_station, parent, false);
                }
                NavStation.StationList station = getItem(position);
                ((TextView) convertView.findViewById(R.id.tv_gas_station_name)).setText(station.oilstation_name);
                ((TextView) convertView.findViewById(R.id.tv_gas_station_address)).setText(station.oilstation_address);
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        requestData();
        return view;
    }

    /**
     * 获取当前位置附近的加油站
     */
    private void requestData() {
        // The progress bar stays visible until a station reply is handled in requestStations.
        bar.setVisibility(View.VISIBLE);
        BaiduLocationManager.getInstance().requestLocation(new OnBaiduLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // The BDLocation argument is not read; requestStations takes its coordinates from
                // SettingsManager.
                requestStations();
            }
        });
    }

    private void requestStations() {
        RequestNavStation request = new RequestNavStation(SettingsManager.getInstance().getLocationLongitude(),
                SettingsManager.getInstance().getLocationLatitude());
        OkHttpManager.getInstance().getRequestGetBuilder(HttpConstant.HTTP_GET_OIL_STATION, request, new HttpCallback() {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseResult<NavStation>>() {
                }.getType();
                BaseResult<NavStation> result = gson.fromJson(response, type);
                // Only the first NavStation of the list is used; any further entries are ignored.
                List<NavStation> list = result.returnData;
                if (list != null && list.size() > 0) {
                    // setNewData replaces the rows with the first entry's stations.
                    adapter.setNewData(list.get(0).stationList);
                } else {
                    // With no entry, the server's message is shown and the current rows stay in
                    // place.
                    ToastUtils.showShort(getContext(), result.message);
                }
                // Hidden in both branches, but only once this callback runs.
                bar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Final so that the dialog listeners, which run later, still use the station that was
        // tapped.
        final NavStation.StationList station = adapter.getItem(position);
        NavStationDialog dialog = new NavStationDialog(getContext());
        dialog.setGoClickListener(new NavStationDialog.OnGoClickListener() {
            @Override
            public void onGoClick() {
                startNavi(station);
            }
        });
        dialog.setDetailClickListener(new NavStationDialog.OnDetailClickListener() {
            @Override
            public void onDetailClick() {
                // Opens the detail screen through the intent builder of RefuelingDetailActivity_,
                // passing the station's id as oilStarionid.
                RefuelingDetailActivity_.intent(getContext()).oilStarionid(station.oilstation_id).start();
            }
        });
        dialog.show();
        dialog.setStation(station.oilstation_icon, station.oilstation_name, station.oilstation_address);
    }

    /**
     * 从当前位置导航到加油站
     */
    void startNavi(NavStation.StationList station) {
        String lat = SettingsManager.getInstance().getLocationLatitude();
        String lon = SettingsManager.getInstance().getLocationLongitude();
        // Both coordinates are strings from SettingsManager; if either is empty, navigation stops
        // with a toast before any parsing.
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
            ToastUtils.showShort(getContext(), "未获取到当前位置");
            return;
        }
        // 百度坐标转国测局坐标
        BDLocation bdLoc = new BDLocation();
        // Double.valueOf throws NumberFormatException on a non-numeric string; the check above
        // only rejects empty ones.
        bdLoc.setLatitude(Double.valueOf(lat));
        bdLoc.setLongitude(Double.valueOf(lon));
        // Converts the start point from bd09ll to GCJ-02, the coordinate type the route nodes
        // below declare.
        BDLocation bdloc = LocationClient.getBDLocationInCoorType(bdLoc, "bd09ll2gcj");

        BDLocation bdLocation = new BDLocation();
        // The station's coordinates go through the same parse and conversion, so both nodes share
        // one coordinate system.
        bdLocation.setLatitude(Double.valueOf(station.oilstation_latitude));
        bdLocation.setLongitude(Double.valueOf(station.oilstation_longitude));
        BDLocation bd = LocationClient.getBDLocationInCoorType(bdLocation, "bd09ll2gcj");

        // Route nodes take longitude first, then latitude, the reverse of the setter order above;
        // sNode is final because the listener passes it on.
        final BNRoutePlanNode sNode = new BNRoutePlanNode(bdloc.getLongitude(), bdloc.getLatitude(), "起点", null, BNRoutePlanNode.CoordinateType.GCJ02);
        BNRoutePlanNode eNode = new BNRoutePlanNode(bd.getLongitude(), bd.getLatitude(), station.oilstation_name, null, BNRoutePlanNode.CoordinateType.GCJ02);
        List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
        list.add(sNode);
        list.add(eNode);
        // Plans a route through the two nodes in list order, start then destination. The outcome
        // arrives in one of the two listener methods.
        BaiduNaviManager.getInstance().launchNavigator(getActivity(), list, 1, true, new BaiduNaviManager.RoutePlanListener() {
            @Override
            public void onJumpToNavigator() {
                // If BaiduNavActivity's activity list already holds a guidance screen, no second
                // one is started.
                for (Activity ac : BaiduNavActivity.activityList) {
                    if (ac.getClass().getName().endsWith("BNDemoGuideActivity")) {
                        return;
                    }
                }
                Intent intent = new Intent(getContext(), BNDemoGuideActivity.class);
                Bundle bundle = new Bundle();
                // The start node travels to the guidance screen as a Serializable extra under the
                // key routePlanNode.
                bundle.putSerializable("routePlanNode", sNode);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onRoutePlanFailed() {
                // A failed route plan shows only a toast, and no screen is opened.
                ToastUtils.showShort(getContext(), "算路失败");
            }
        });
    }
}
