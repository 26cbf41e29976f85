/*
 * Shows UserChoicWorkActivity.WorkItem entries as rows of item_select_work, one text view per row,
 * and reuses rows through a ViewHolder tag.
 */
package com.taltavik.sharp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltavik.sharp.R;
import com.taltavik.sharp.activity.UserChoicWorkActivity;

import java.util.List;

/**
 * 职业选择适配器
 * Each row shows one vocation label.
 */
public class SelectWorkAdapter extends BaseAdapter<UserChoicWorkActivity.WorkItem> {

    public SelectWorkAdapter(Context context, List<UserChoicWorkActivity.WorkItem> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new holder and view are made only for a null convertView; otherwise the holder cached
        // in the tag is used.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_work, parent, false);
            viewHolder.work = (TextView) convertView.findViewById(R.id.tv_item_work);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        // The item is read by position from the inherited list, and its work string is shown as it
        // stands.
        viewHolder.work.setText(getItem(position).work);
        return convertView;
    }

    public class ViewHolder {
        TextView work;
    }
}
