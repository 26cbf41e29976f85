/*
 * Shows past orders as rows with the creation time, total price, order name and a shop image
 * loaded via Glide. Rows are recycled with a holder kept in the view tag.
 */
package com.taltavik.sharp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taltavik.sharp.R;
import com.taltavik.sharp.entity.OrderHis;

import java.util.List;

/**
 * 历史订单
 */
public class OrderHisListAdapter extends BaseAdapter<OrderHis> {
    Context context;

    public OrderHisListAdapter(Context _context, List<OrderHis> result) {
        super(result);
        context = _context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_his, parent, false);
            viewHolder.state = (TextView) convertView.findViewById(R.id.state);
            viewHolder.create_time = (TextView) convertView.findViewById(R.id.create_time);
            viewHolder.orderName = (TextView) convertView.findViewById(R.id.orderName);
            viewHolder.unitPrice = (TextView) convertView.findViewById(R.id.unitPrice);
            viewHolder.shopImg = (ImageView) convertView.findViewById(R.id.shopImg);

            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        OrderHis info = getItem(position);

        viewHolder.create_time.setText(info.getCreateTime());
        // The price gets the total label and currency sign, e.g. 58 shows as "总价:¥58".
        viewHolder.unitPrice.setText("总价:¥" + info.getUnitPrice());
        viewHolder.orderName.setText(info.getOrderName());

        // A Glide load keyed to the stored Context replaces any image a recycled row still shows.
        Glide.with(context).load(info.getShopImg()).into(viewHolder.shopImg);

        return convertView;
    }

    /**
     * Holds the views looked up once, when the row is inflated.
     */
    public class ViewHolder {
        TextView state;
        TextView create_time;
        TextView orderName;
        TextView unitPrice;
        ImageView shopImg;
    }
}
