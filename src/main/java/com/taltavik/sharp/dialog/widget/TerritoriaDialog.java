/*
 * Province and city picker with two wheels, filled from a map of each province to its cities.
 * setData stores the map. setUiBeforShow fills the province wheel with the map's keys, preselects
 * the first one and loads its cities; each later province selection reloads the city wheel.
 * Confirm closes the dialog and passes s_province and s_city to OnPositiveClickListener.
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

public class TerritoriaDialog extends BottomBaseDialog<TerritoriaDialog> {

    private TextView cancet;
    private TextView confirm;
    private WheelCurvedPicker province;
    private WheelCurvedPicker city;
    private Map<String, List<String>> mProvinceCityStrs;
    private String s_province;
    private String s_city;

    protected OnPositiveClickListener listener;

    public TerritoriaDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(context, R.layout.dialog_car_territorial, null);
        cancet = (TextView) view.findViewById(R.id.tv_btn_cancet);
        confirm = (TextView) view.findViewById(R.id.tv_btn_confirm);
        province = (WheelCurvedPicker) view.findViewById(R.id.wcp_dialog_province);
        // Both wheels are put at index 0 here, before any data exists; the province list is only
        // loaded later, in setUiBeforShow.
        province.setItemIndex(0);
        province.checkScrollState();
        city = (WheelCurvedPicker) view.findViewById(R.id.wcp_dialog_city);
        city.setItemIndex(0);
        city.checkScrollState();
        return view;
    }

    @Override
    public void setUiBeforShow() {
        province.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {

            }

            @Override
            public void onWheelSelected(int position, String data) {
                // Skipped when no map was set, because setCityData reads the map.
                if (mProvinceCityStrs != null) {
                    s_province = data;
                    setCityData(s_province);
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                // 0 means the wheel is idle
                if (state != AbstractWheelPicker.SCROLL_STATE_IDLE) {
                    province.setEnabled(false);
                } else {
                    province.setEnabled(true);
                }
            }
        });

        city.setOnWheelChangeListener(new AbstractWheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolling(float deltaX, float deltaY) {

            }

            @Override
            public void onWheelSelected(int position, String data) {
                // This is the only place s_city is assigned, so it stays null until the city wheel
                // reports a selection.
                s_city = data;
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                if (state != AbstractWheelPicker.SCROLL_STATE_IDLE) {
                    // Confirm is disabled while the city wheel is in any state other than idle,
                    // and enabled again once it is idle.
                    confirm.setEnabled(false);
                } else {
                    confirm.setEnabled(true);
                }
            }
        });

        if (mProvinceCityStrs != null) {
            // Province order follows the map's keySet iteration, which is insertion order for a
            // LinkedHashMap and unspecified for a HashMap. An empty map makes get(0) throw
            // IndexOutOfBoundsException.
            List<String> provinces = new ArrayList<>(mProvinceCityStrs.keySet());
            province.setData(provinces);
            s_province = provinces.get(0);
            setCityData(s_province);
        }

        cancet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog first, then reports the selections held at the moment of the
                // tap.
                cancel();
                if (listener != null) {
                    listener.onPositiveClick(s_province, s_city);
                }
            }
        });
    }

    /**
     * A null argument is ignored and any earlier map is kept; it must be called before
     * setUiBeforShow for the wheels to be filled.
     */
    public void setData(Map<String, List<String>> mProvinceCityStrs) {
        if (mProvinceCityStrs != null) {
            this.mProvinceCityStrs = mProvinceCityStrs;
        }
    }

    protected void setCityData(String province) {

        // Null or empty names are skipped. A name that is not a key in the map yields null from
        // get, and that null goes to the city wheel.
        if (!TextUtils.isEmpty(province)) {
            List<String> citys = mProvinceCityStrs.get(province);
            city.setData(citys);
            // Resets the city wheel to its first entry after every reload.
            city.setItemIndex(0);
            city.checkScrollState();
        }
    }

    public void setOnPositiveClickListener(OnPositiveClickListener listener) {
        this.listener = listener;
    }


    public interface OnPositiveClickListener {
        void onPositiveClick(String province, String city);
    }


}
