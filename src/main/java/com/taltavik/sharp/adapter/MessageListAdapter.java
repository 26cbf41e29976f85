/*
 * Fills message rows from a list of Message objects. getView inflates item_message once per
 * recycled view, caches its three text views in a ViewHolder tag, then writes the item at the
 * position into them.
 */
package com.taltavik.sharp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltavik.sharp.R;
import com.taltavik.sharp.entity.Message;

import java.util.List;

/**
 * 消息列表适配器
 * Each row shows the message's title, content and createTime as received.
 */
public class MessageListAdapter extends BaseAdapter<Message> {

    public MessageListAdapter(Context context, List<Message> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a null convertView is inflated. A recycled row reuses the holder in its tag, so
        // every field must be set again here for each position.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message, parent, false);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_item_message_title);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_item_message_content);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_item_message_time);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        Message info = getItem(position);
        viewHolder.title.setText(info.title);
        viewHolder.content.setText(info.content);
        // createTime goes into the view as the string it holds; no date formatting happens here.
        viewHolder.time.setText(info.createTime);
        return convertView;
    }

    public class ViewHolder {
        TextView title;
        TextView content;
        TextView time;
    }
}
