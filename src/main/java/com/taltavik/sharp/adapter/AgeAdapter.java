/*
 * Lists plain strings, one text row each, on top of BaseAdapter's list handling.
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
 * 年龄选择适配器
 * One centred label per row; the age and oil grade dialogs both list their fixed strings with it.
 */
public class AgeAdapter extends BaseAdapter<String> {

    public AgeAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated and its TextView cached in a ViewHolder tag only once; recycled rows
        // reuse the tag, which avoids findViewById on every scroll.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            // Passing parent with attachToRoot false applies the row layout's parameters without
            // adding the row to the list yet.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_age, parent, false);
            viewHolder.age = (TextView) convertView.findViewById(R.id.tv_item_age);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        // getItem reads mList, so position must be below getCount.
        viewHolder.age.setText(getItem(position));
        return convertView;
    }

    public class ViewHolder {
        TextView age;
    }
}
