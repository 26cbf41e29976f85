/*
 * Shows a grid of hot city names, one TextView per cell, using the base adapter's item list and a
 * holder cached in each cell's tag, so recycled cells only get their text replaced.
 */
package com.taltavik.sharp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltavik.sharp.R;

import java.util.List;

/**
 * 热门城市适配器
 */
public final class CityHotGridAdapter extends BaseAdapter<String> {

    private Context context;

    public CityHotGridAdapter(Context context, List<String> list) {
        super(list);
        this.context = context;
    }


    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        MyHolder myHolder;

        if (null == convertView) {
            myHolder = new MyHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_hot_city, parent, false);
            myHolder.textView = (TextView) convertView.findViewById(R.id.tv_city_name);
            convertView.setTag(myHolder);

        } else {
            myHolder = (MyHolder) convertView.getTag();
        }

        // The item string is shown exactly as stored in the list.
        myHolder.textView.setText(getItem(position));

        return convertView;
    }


    /**
     * Holds the single name view, looked up when a cell is first inflated.
     */
    private final class MyHolder {
        TextView textView;
    }

}
