package com.taltavik.sharp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltavik.sharp.R;
import com.taltavik.sharp.entity.local.CityEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 城市列表适配器
 * Cities are grouped by the upper-case first letter of their pinyin, in list order. The first
 * city of each letter shows the letter above its name, and getAlphaIndex gives that city's
 * position.
 */
public class CityAdapter extends BaseAdapter<CityEntity> {
    /**
     * Upper-case first letter -> position of the first city with it.
     */
    private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();

    public CityAdapter(Context context, List<CityEntity> list) {
        super(context, list);
        for (int i = 0; i < list.size(); i++) {
            String alpha = getAlpha(list.get(i));
            if (!alphaIndexer.containsKey(alpha)) {
                alphaIndexer.put(alpha, i);
            }
        }
    }

    /**
     * Null when no city starts with the letter.
     */
    public Integer getAlphaIndex(String alpha) {
        return alphaIndexer.get(alpha);
    }

    private String getAlpha(CityEntity entity) {
        if (TextUtils.isEmpty(entity.pinyin)) {
            return "#";
        }
        return entity.pinyin.substring(0, 1).toUpperCase(Locale.getDefault());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            // A row is the letter header (a header like the hot city one) above the city name (a
            // cell like the hot city ones); the header shows only for the first city of a letter.
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            viewHolder.alpha = (TextView) inflater.inflate(R.layout.item_city_hot_header, layout, false);
            View cityView = inflater.inflate(R.layout.item_city_hot_city, layout, false);
            layout.addView(viewHolder.alpha);
            layout.addView(cityView);
            viewHolder.name = (TextView) cityView.findViewById(R.id.tv_city_name);
            convertView = layout;
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        CityEntity info = getItem(position);
        String alpha = getAlpha(info);
        Integer first = alphaIndexer.get(alpha);
        viewHolder.alpha.setVisibility(first != null && first == position ? View.VISIBLE : View.GONE);
        viewHolder.alpha.setText(alpha);
        viewHolder.name.setText(info.name);
        return convertView;
    }

    public class ViewHolder {
        TextView alpha;
        TextView name;
    }
}
