/*
 * Lists stations with an icon, name, address, distance, order count and up to five facility icons,
 * all images loaded through the GalleryFinalManager singleton. Each bind first hides all five
 * facility views, then shows one per facility URL, so a recycled row never keeps icons from a
 * station that had more facilities.
 */
package com.taltavik.sharp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltavik.sharp.R;
import com.taltavik.sharp.entity.StationList;
import com.taltavik.sharp.manager.GalleryFinalManager;

import java.util.List;

/**
 * 站点适配器
 */
public class StationAdapter extends BaseAdapter<StationList.StationListData> {
    Context context;

    public StationAdapter(Context _context, List<StationList.StationListData> result) {
        super(result);
        context = _context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_stationlist, parent, false);
            viewHolder.station_icon = (ImageView) convertView.findViewById(R.id.iv_station_icon);
            viewHolder.station_name = (TextView) convertView.findViewById(R.id.tv_station_name);
            viewHolder.station_address = (TextView) convertView.findViewById(R.id.tv_station_address);
            viewHolder.station_distance = (TextView) convertView.findViewById(R.id.tv_station_distance);
            viewHolder.station_order = (TextView) convertView.findViewById(R.id.tv_station_order);
            viewHolder.img_five = (ImageView) convertView.findViewById(R.id.iv_station_service_five);
            viewHolder.img_four = (ImageView) convertView.findViewById(R.id.iv_station_service_four);
            viewHolder.img_three = (ImageView) convertView.findViewById(R.id.iv_station_service_three);
            viewHolder.img_two = (ImageView) convertView.findViewById(R.id.iv_station_service_two);
            viewHolder.img_one = (ImageView) convertView.findViewById(R.id.iv_station_service_one);

            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        // These are reset before binding because the loop below only ever makes views visible.
        viewHolder.img_five.setVisibility(View.GONE);
        viewHolder.img_four.setVisibility(View.GONE);
        viewHolder.img_three.setVisibility(View.GONE);
        viewHolder.img_two.setVisibility(View.GONE);
        viewHolder.img_one.setVisibility(View.GONE);

        StationList.StationListData info = getItem(position);
        GalleryFinalManager.getInstance().displayPhoto(viewHolder.station_icon, info.ico);
        viewHolder.station_name.setText(info.name);
        viewHolder.station_address.setText(info.address);
        // The distance gets the kilometre suffix, e.g. 3.2 shows as "3.2公里".
        viewHolder.station_distance.setText(info.distance + "公里");
        viewHolder.station_order.setText(String.valueOf(info.orderCount));
        // facilities must not be null; an empty array leaves all five icons hidden.
        if (info.facilities.length > 0) {
            for (int i = 0; i < info.facilities.length; i++) {
                // The facility index picks the slot in the order five, four, three, two, one. With
                // three facilities, img_five, img_four and img_three show, and the other two stay
                // hidden.
                switch (i) {
                    case 0:
                        viewHolder.img_five.setVisibility(View.VISIBLE);
                        GalleryFinalManager.getInstance().displayPhoto(viewHolder.img_five, info.facilities[i]);
                        break;
                    case 1:
                        viewHolder.img_four.setVisibility(View.VISIBLE);
                        GalleryFinalManager.getInstance().displayPhoto(viewHolder.img_four, info.facilities[i]);
                        break;
                    case 2:
                        viewHolder.img_three.setVisibility(View.VISIBLE);
                        GalleryFinalManager.getInstance().displayPhoto(viewHolder.img_three, info.facilities[i]);
                        break;
                    case 3:
                        viewHolder.img_two.setVisibility(View.VISIBLE);
                        GalleryFinalManager.getInstance().displayPhoto(viewHolder.img_two, info.facilities[i]);
                        break;
                    case 4:
                        viewHolder.img_one.setVisibility(View.VISIBLE);
                        GalleryFinalManager.getInstance().displayPhoto(viewHolder.img_one, info.facilities[i]);
                        break;
                    // Facilities past the fifth have no slot and are skipped.
                    default:
                        break;
                }
            }
        }
        return convertView;
    }

    public class ViewHolder {
        ImageView station_icon;
        TextView station_name;
        TextView station_address;
        TextView station_distance;
        TextView station_order;

        /**
         * Named by slot order, not by count: img_five holds the first facility and img_one the
         * fifth.
         */
        ImageView img_five;
        ImageView img_four;
        ImageView img_three;
        ImageView img_two;
        ImageView img_one;
    }
}
