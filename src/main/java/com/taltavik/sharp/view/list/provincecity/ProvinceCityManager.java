/*
 * Reads a JSON map from province names to city lists out of a raw resource and drives two linked
 * list views with it. The constructor parses at once, so provinces and the map exist before
 * configLv binds the province list, fills the city list for the starting province and wires both
 * click handlers. A province click moves the highlight and swaps in that province's cities; a city
 * click marks the city and passes both names and indices to the listener. The province handler
 * writes selectedProvinceIndex and cities, and the city handler reads them.
 */
package com.taltavik.sharp.view.list.provincecity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.taltavik.sharp.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 省市管理
 */
public class ProvinceCityManager {
	private int selectedProvinceIndex;// 当前选中省份下标
	Map<String, List<String>> provinceCityEntities;// 接收从raw中获取省市数据

	private CityAdapter cityAdapter;
	private Context mContext;
	/**
	 * Province keys in the order the parsed map iterates them; row positions in the province list
	 * index into this list.
	 */
	private ArrayList<String> provinces;
	private List<String> cities;// 城市名称
	private OnCityItemClickListener onCityItemClickListener;

	public ProvinceCityManager(Context context, int defaultProvinceIndex) {
		mContext = context;
		selectedProvinceIndex = defaultProvinceIndex;
		parseRawCity();
	}

	public void configLv(final ListView provincesLV, final ListView citiesLV) {
		final ProvinceAdapter provinceAdapter = new ProvinceAdapter(provinces, mContext, selectedProvinceIndex);
		provincesLV.setAdapter(provinceAdapter);

		// selectedProvinceIndex must lie within provinces here, or get throws.
		String key = provinces.get(selectedProvinceIndex);
		if (key != null && !"".equals(key)) {
			cities = provinceCityEntities.get(key);
		}
		// With no city list, cityAdapter stays null and later province clicks leave the city list
		// alone.
		if (cities != null) {
			cityAdapter = new CityAdapter(cities, mContext);
			cityAdapter.updateStatus(0);
			citiesLV.setAdapter(cityAdapter);
		}

		provincesLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The index is stored first so the highlight and the city lookup both use the
				// tapped row.
				selectedProvinceIndex = position;
				provinceAdapter.updateData(selectedProvinceIndex);
				provincesLV.smoothScrollToPositionFromTop(position, 0);
				if (null != cityAdapter) {
					String key = provinces.get(selectedProvinceIndex);
					cities = provinceCityEntities.get(key);
					cityAdapter.updateData(cities);
				}
			}
		});

		citiesLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Without a listener a city tap changes nothing, not even the marked city.
				if (null != onCityItemClickListener) {
					cityAdapter.updateStatus(position);
					String province = provinces.get(selectedProvinceIndex);
					String city = cities.get(position);
					onCityItemClickListener.onCityItemClick(province, selectedProvinceIndex, city, position);
				}
			}
		});
	}

	/** 解析省市raw*/
	private void parseRawCity() {
		try (InputStream inputStream = mContext.getResources().openRawResource(R.raw.province_city);
			 BufferedReader br = new BufferedReader(new InputStreamReader(inputStream))) {
			Gson gson = new Gson();
			Type type = new TypeToken<Map<String, List<String>>>() {
			}.getType();
			provinceCityEntities = gson.fromJson(new JsonReader(br), type);
			Iterator<String> iter = provinceCityEntities.keySet().iterator();
			provinces = new ArrayList<>();
			while (iter.hasNext()) {
				String key = iter.next();
				provinces.add(key);
			}
		} catch (Exception e) {
			// On any read or parse failure the map is empty; provinces is set only if parsing
			// reached the key loop.
			provinceCityEntities = new HashMap<>();
		}
	}

	public void setOnCityItemClickListener(OnCityItemClickListener onCityItemClickListener) {
		this.onCityItemClickListener = onCityItemClickListener;
	}

	public interface OnCityItemClickListener {
		/**
		 * 每一次城市条目点击均回调
		 * @param province 省
		 * @param provinceIndex provinceCityEntities 中Key的下标
		 * @param city 市
		 * @param cityIndex provinceCityEntities 中List 对应的下标
		 */
		void onCityItemClick(String province, int provinceIndex, String city, int cityIndex);
	}

}
