package com.taltavik.sharp.view.list.provincecity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltavik.sharp.R;

import java.util.List;

public class CityAdapter extends BaseAdapter {

	private List<String> cities;
	private final Context context;
	private int selectedCityIndex;

	public CityAdapter(List<String> cities, Context context) {
		this.cities = cities;
		this.context = context;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.item_listview_city, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The selected city is blue, every other one dark grey; both are set on every bind because
		// rows are recycled.
		if (position == selectedCityIndex) {
			viewHolder.tv.setTextColor(Color.parseColor("#2f7fe8"));
		} else {
			viewHolder.tv.setTextColor(Color.parseColor("#333333"));
		}
		viewHolder.tv.setText(cities.get(position));
		return convertView;
	}

	/**
	 * Repaints every row with the new selected index. The index is not range-checked.
	 */
	public void updateStatus(int cityIndex) {
		this.selectedCityIndex = cityIndex;
		this.notifyDataSetChanged();
	}

	/**
	 * Shows another province's cities, with the first one selected as on the first show.
	 */
	public void updateData(List<String> cities) {
		this.cities = cities;
		this.selectedCityIndex = 0;
		this.notifyDataSetChanged();
	}

	private static class ViewHolder {
		TextView tv;

		ViewHolder(View convertView) {
			tv = (TextView) convertView.findViewById(R.id.tv_item_city);
		}
	}
}
