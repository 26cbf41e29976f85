/*
 * Binds a list of Custumer.Question items to list rows, each row an item_question layout whose one
 * text view shows the question's title. Rows are recycled through a ViewHolder kept as the row's
 * tag.
 */
package com.taltavik.sharp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltavik.sharp.R;
import com.taltavik.sharp.entity.Custumer;

import java.util.List;

/**
 * 热门问题适配器
 * Each row shows a question's title; the answer opens on tap in QAActivity.
 */
public class CustomerAdapter extends BaseAdapter<Custumer.Question> {

    public CustomerAdapter(Context context, List<Custumer.Question> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when the list has none to recycle. The holder is stored as
        // the tag, so later calls skip findViewById.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_question, parent, false);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_item_question_title);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.title.setText(getItem(position).title);
        return convertView;
    }

    public class ViewHolder {
        TextView title;
    }
}
