/*
 * Renders each of a user's cars as a list row, choosing a car or truck icon and label from the car
 * type, showing the plate, and marking as selected the row whose plate matches the plate passed to
 * the constructor. Rows are recycled through a view holder stored in the view's tag, so each bind
 * sets the icon, label, plate and radio image again.
 */
package com.taltavik.sharp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltavik.sharp.R;
import com.taltavik.sharp.entity.User;

import java.util.List;

/**
 * 车辆列表适配器
 */
public class CarListAdapter extends BaseAdapter<User.CarList> {
    /**
     * While this stays 0, each bound row hides its delete button.
     */
    int select = 0;
    Context context;
    /**
     * Plate of the currently chosen car; it must not be null, since each bind calls equals on it.
     */
    String plate;
    public CarListAdapter(Context _context, List<User.CarList> result, String _plate) {
        super(result);
        context = _context;
        plate = _plate;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_list, parent, false);
            viewHolder.img_car = (ImageView) convertView.findViewById(R.id.iv_item_carlist);
            viewHolder.type = (TextView) convertView.findViewById(R.id.tv__item_carlist_type);
            viewHolder.plate = (TextView) convertView.findViewById(R.id.tv__item_carlist_plate);
            viewHolder.radio = (ImageView) convertView.findViewById(R.id.iv_item_carlist_radio);
            viewHolder.button = (Button) convertView.findViewById(R.id.btn_car_list_delect);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        User.CarList info = getItem(position);
        // A type of "0" means car; any other value, unknown codes included, shows the truck icon
        // and label.
        if(info.carType.equals("0")) {
            viewHolder.img_car.setImageResource(R.drawable.img_car);
            viewHolder.type.setText(R.string.car_list_type_car);
        }
        else {
            viewHolder.img_car.setImageResource(R.drawable.img_truck);
            viewHolder.type.setText(R.string.car_list_type_truck);
        }
        viewHolder.plate.setText(info.carNumber);
        // Both branches set the radio image, so a recycled row never keeps an old checked state.
        if(this.plate.equals(info.carNumber))
            viewHolder.radio.setImageResource(R.drawable.btn_radio_on);
        else
            viewHolder.radio.setImageResource(android.R.drawable.radiobutton_off_background);
        if(select==0)
            viewHolder.button.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Caches the row's child views once per inflated row, so later binds skip the lookups.
     */
    public class ViewHolder {
        TextView plate;
        TextView type;
        ImageView img_car;
        ImageView radio;
        Button button;
    }
}
