/*
 * Feeds province names into a list view and highlights one row as selected. getView reuses
 * recycled rows through a holder that caches the row's TextView, then styles each row by comparing
 * its position with defaultProvinceIndex; updateData moves that index and asks the list to redraw.
 */
package com.taltavik.sharp.view.list.provincecity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltavik.sharp.R;

import java.util.ArrayList;
import java.util.List;

public class ProvinceAdapter extends BaseAdapter {

	private final ArrayList<String> provinces;
	private final Context context;
	/**
	 * Position of the row drawn as selected; an index outside the list leaves every row
	 * unselected.
	 */
	private int defaultProvinceIndex;

	@SuppressWarnings("unchecked")
	public ProvinceAdapter(List<String> provinces, Context context, int defaultProvinceIndex) {
		// The list is cast, not copied, so callers must pass an ArrayList, and later changes to it
		// show up here.
		this.provinces = (ArrayList<String>) provinces;
		this.context = context;
		this.defaultProvinceIndex = defaultProvinceIndex;
	}

	@Override
	public int getCount() {
		return provinces.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.item_listview_province, null);
			viewHolder = new ViewHolder(convertView);
			// Tagging the row with its holder lets a recycled row skip findViewById.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		LinearLayout.LayoutParams selectParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		selectParams.setMargins(1, 1, 0, 0);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		params.setMargins(1, 1, 1, 0);
		// Background and layout params are set on every call because a recycled row may still
		// carry another row's styling; the selected row gets a white background and no right
		// margin, the others grey with a 1px right margin.
		if (position == defaultProvinceIndex) {
			viewHolder.tv.setBackgroundColor(Color.parseColor("#ffffff"));
			viewHolder.tv.setLayoutParams(selectParams);
		} else {
			viewHolder.tv.setBackgroundColor(Color.parseColor("#dedede"));
			viewHolder.tv.setLayoutParams(params);
		}
		viewHolder.tv.setText(provinces.get(position));
		return convertView;
	}

	public void updateData(int provinceIndex) {
		this.defaultProvinceIndex = provinceIndex;
		this.notifyDataSetChanged();
	}

	private static class ViewHolder {
		TextView tv;

		ViewHolder(View convertView) {
			tv = (TextView) convertView.findViewById(R.id.textview);
		}
	}
}
