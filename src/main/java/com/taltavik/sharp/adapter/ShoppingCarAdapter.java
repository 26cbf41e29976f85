/*
 * Drives a shopping-cart list in which each row shows a product name and count, a checkbox for
 * selecting it, and minus and plus buttons that change the count. Row actions change the
 * ProductInfo objects in the adapter's list directly, then notify the screen through optional
 * callbacks. Count changes also refresh the list through updateData, while checkbox taps report
 * the whole list and the product id. Callers register the callbacks with the two setters and can
 * swap the data with updateData.
 */
package com.taltavik.sharp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltavik.sharp.R;
import com.taltavik.sharp.entity.ProductInfo;

import java.util.List;

/**
 * 购物车列表适配器
 */
public class ShoppingCarAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private List<ProductInfo> mList;
    private final LayoutInflater layoutInflater;

    CheckBox mMoreCheckbox;
    private boolean isMoreCheck;

    /**
     * Holds the holder of the row bound most recently; getView reassigns it on every call, so it
     * only refers to the current row within that call.
     */
    private ViewHolder viewHolder;

    public ShoppingCarAdapter(Context context, List<ProductInfo> list) {
        this.mContext = context;
        this.mList = list;
        layoutInflater = LayoutInflater.from(mContext);
    }

    private ModifyCountCallback modifyCountCallback;
    private CheckBoxCallback checkBoxCallback;

    public void setModifyCountInterface(ModifyCountCallback callback) {
        this.modifyCountCallback = callback;
    }

    public void setCheckboxCallback(CheckBoxCallback callback) {
        this.checkBoxCallback = callback;
    }

    /**
     * Replaces the backing list reference and asks the list view to redraw its visible rows.
     */
    public void updateData(List<ProductInfo> list) {
        this.mList = list;
        this.notifyDataSetChanged();
    }

    public List<ProductInfo> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_pay, null);

            viewHolder = new ViewHolder(convertView);

            convertView.setTag(viewHolder);
        }

        // Read from the tag on every call, including right after inflation, so both paths end with
        // this row's holder.
        viewHolder = (ViewHolder) convertView.getTag();

        final ProductInfo entity = mList.get(position);

        viewHolder.tvConsumeName.setText(entity.getConsumeName());
        viewHolder.tvConsumeCount.setText(String.valueOf(entity.getCount()));

        // Listeners are set on every bind and capture this row's entity and position, so a
        // recycled row acts on the item it now shows.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCheckbox(entity, position);
            }
        });

        // The checked state comes from the entity, because the click handler only flips the model.
        viewHolder.checkBox.setChecked(entity.getSelected());

        // 减按钮
        viewHolder.ivConsumeMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The count never drops below zero: at 1 a tap makes it 0, and further taps do
                // nothing and fire no callback.
                if (entity.getCount() > 0) {
                    entity.setCount(entity.getCount() - 1);

                    // Removing and re-adding the same entity at the same index leaves the list
                    // order unchanged.
                    mList.remove(position);
                    mList.add(position, entity);

                    // Redraws the rows so the new count shows before the callback runs.
                    updateData(mList);

                    if (modifyCountCallback != null) {
                        modifyCountCallback.doDecrease(entity);
                    }
                }

            }
        });

        // 加按钮
        viewHolder.ivConsumeAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                entity.setCount(entity.getCount() + 1);
                mList.remove(position);
                mList.add(position, entity);

                updateData(mList);

                if (modifyCountCallback != null) {
                    modifyCountCallback.doIncrease(entity);
                }

            }
        });

        return convertView;
    }

    /**
     * Flips the entity's selected flag and passes the whole list and the product id to the check
     * callback. It does not call notifyDataSetChanged, so the box keeps the state its own click
     * gave it.
     */
    public void clickCheckbox(ProductInfo entity, int position) {

        Log.e("TAGTAG", "=============> viewHolder.checkBox被点击 <==============");

        boolean isChecked = entity.getSelected();

        entity.setSelected(!isChecked);

        mList.remove(position);
        mList.add(position, entity);

        if (checkBoxCallback != null) {
            checkBoxCallback.check(mList, entity.getProductID());
        }

    }

    /**
     * Notified after a row's count has already been changed by one.
     */
    public interface ModifyCountCallback {

        /**
         * 数量减一
         */
        public void doDecrease(ProductInfo entity);

        /**
         * 数量加一
         */
        public void doIncrease(ProductInfo entity);
    }

    public interface CheckBoxCallback {

        /**
         * 某个checkbox被选中或取消选中
         */
        public void check(List<ProductInfo> consumeInfo, int productId);
    }

    /**
     * 购物车全选
     */
    public interface MoreCheckBox {

        /**
         * 全选被选中或取消选中
         */
        public void checkMore();
    }

    static class ViewHolder {

        CheckBox checkBox;
        TextView tvConsumeName;
        ImageView ivConsumeMinus;
        TextView tvConsumeCount;
        ImageView ivConsumeAdd;

        ViewHolder(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.iv_selected);
            tvConsumeName = (TextView) view.findViewById(R.id.text_consume_name);
            ivConsumeMinus = (ImageView) view.findViewById(R.id.iv_jian);
            tvConsumeCount = (TextView) view.findViewById(R.id.text_count);
            ivConsumeAdd = (ImageView) view.findViewById(R.id.iv_add);
        }

    }

}
