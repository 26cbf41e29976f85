/*
 * Two-level picker: a province wheel and a city wheel, filled from a map of each province to its
 * cities. setData stores the map. setUiBeforShow fills the province wheel with the map's keys,
 * preselects the first one and loads its cities; each later province selection reloads the city
 * wheel through setCityData. The province and city fields follow the current selections and are
 * passed to OnPositiveClickListener on confirm. While either wheel is scrolling the confirm text
 * is disabled, so it cannot be tapped until both wheels stop.
 */
package com.taltavik.sharp.dialog.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taltavik.sharp.R;
import com.taltavik.sharp.view.wheelpicker.core.AbstractWheelPicker;
import com.taltavik.sharp.view.wheelpicker.view.WheelCurvedPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectCityDialog extends BottomBaseDialog<SelectCityDialog> {

    private TextView cancelTV;
    private TextView positiveTV;
    private WheelCurvedPicker provinceWP;
    private WheelCurvedPicker cityWP;
    /**
     * Keys are province names and values their city lists; the map stays null until setData is
     * given a non-null map.
     */
    private Map<String, List<String>> mProvinceCityStrs;
    protected String province;
    protected String city;

    protected OnPositiveClickListener listener;

    public SelectCityDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View mView = View.inflate(getContext(), R.layout.dialog_select_city, null);
        cancelTV = (TextView) mView.findViewById(R.id.tv_btn_cancet);
        positiveTV = (TextView) mView.findViewById(R.id.tv_btn_confirm);
        provinceWP = (WheelCurvedPicker) mView.findViewById(R.id.wcp_dialog_province);
        cityWP = (WheelCurvedPicker) mView.findViewById(R.id.wcp_dialog_city);
        return mView;
    }

    @Override
    public void setUiBeforShow() {
        provinceWP.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {

            }

            @Override
            public void onWheelSelected(int position, String data) {
                // Skipped when no map was set, because setCityData looks the cities up in the map.
                if (mProvinceCityStrs != null) {
                    province = data;
                    setCityData(province);
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                // 0 means the wheel is idle
                if (state != AbstractWheelPicker.SCROLL_STATE_IDLE) {
                    // Both wheels follow the same rule: any state other than idle disables
                    // confirm, and the idle state enables it again.
                    positiveTV.setEnabled(false);
                } else {
                    positiveTV.setEnabled(true);
                }
            }
        });

        cityWP.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {

            }

            @Override
            public void onWheelSelected(int position, String data) {
                // This is the only place city is assigned, so it stays null until the city wheel
                // reports a selection.
                city = data;
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                if (state != AbstractWheelPicker.SCROLL_STATE_IDLE) {
                    positiveTV.setEnabled(false);
                } else {
                    positiveTV.setEnabled(true);
                }
            }
        });

        if (mProvinceCityStrs != null) {
            // Province order follows the map's keySet iteration: a LinkedHashMap keeps insertion
            // order, while a HashMap's order is unspecified. An empty map has no element 0, so
            // get(0) throws IndexOutOfBoundsException.
            List<String> provinces = new ArrayList<>(mProvinceCityStrs.keySet());
            provinceWP.setData(provinces);
            province = provinces.get(0);
            setCityData(province);
        }

        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        positiveTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog first, then reports the province and city held at the moment
                // of the tap.
                cancel();
                if (listener != null) {
                    listener.onPositiveClick(province, city);
                }
            }
        });
    }

    /**
     * A null argument is ignored and any earlier map is kept. The map has to be set before
     * setUiBeforShow runs for the wheels to be filled there.
     */
    public void setData(Map<String, List<String>> mProvinceCityStrs) {
        if (mProvinceCityStrs != null) {
            this.mProvinceCityStrs = mProvinceCityStrs;
        }
    }

    protected void setCityData(String province) {

        // Null or empty names are skipped. For a name that is not a key in the map, get returns
        // null, and that null is passed on to the city wheel.
        if (!TextUtils.isEmpty(province)) {
            List<String> cities = mProvinceCityStrs.get(province);
            cityWP.setData(cities);
            // Moves the city wheel back to its first entry after every reload, so a province
            // change never keeps the index used for the old list.
            cityWP.setItemIndex(0);
            cityWP.checkScrollState();
        }
    }

    public void setOnPositiveClickListener(OnPositiveClickListener listener) {
        this.listener = listener;
    }


    public interface OnPositiveClickListener {
        void onPositiveClick(String province, String city);
    }


}
