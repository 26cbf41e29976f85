/*
 * Lists a shop's goods with name, promo text, image, current and original price, sales count and a
 * promo icon picked from the goods' tag value. Images load through Glide with the stored Context.
 * Rows are recycled through a holder in the view tag, and every shown field, the icon included, is
 * set on each bind so recycled rows carry nothing stale.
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
import com.taltavik.sharp.entity.ShopDetail;

import java.util.List;

/**
 * 商品列表适配器
 */
public class ListProductAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private List<ShopDetail.Goods> mList;
    private final LayoutInflater layoutInflater;

    public ListProductAdapter(Context context, List<ShopDetail.Goods> list) {
        super();
        mContext = context;
        mList = list;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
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

        ViewHolder holder;

        if (convertView == null) { // 避免重复加载布局
            convertView = layoutInflater.inflate(R.layout.item_list_product, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ShopDetail.Goods info = mList.get(position);

        holder.textProductName.setText(info.getGoods_name());
        holder.txtCarCashTip.setText(info.getTags_intro());
        Glide.with(mContext).load(info.getGoods_img()).into(holder.productLogo);

        // Prices get fixed prefixes: a price of 25 shows as "¥:25", and an old price of 30 as
        // "原价:30".
        holder.nowPrice.setText("¥:" + info.getGoods_price());
        holder.beforePrice.setText("原价:" + info.getGoods_oldprice());
        // For example, 12 sales shows as "已售:12".
        holder.textSale.setText("已售:" + String.valueOf(info.getSales()));

        int tags = info.getTags();

        // 1 表示节省   2 表示活动
        if (tags == 1) {
            holder.imageCarCashSave.setImageResource(R.drawable.icon_save);
        } else if (tags == 2) {
            holder.imageCarCashSave.setImageResource(R.drawable.hui);
        } else {
            // Any other tag clears the icon, so a recycled row does not keep the previous item's
            // badge.
            holder.imageCarCashSave.setImageDrawable(null);
        }

        return convertView;
    }


    /**
     * A static holder that resolves all its child views in the constructor, once per inflated row.
     */
    static class ViewHolder {

        ImageView imageCarCashSave;
        TextView txtCarCashTip;

        TextView textSale;

        ImageView productLogo;

        TextView textProductName;
        TextView nowPrice;
        TextView beforePrice;

        ImageView productDetail;

        ViewHolder(View view) {

            imageCarCashSave = (ImageView) view.findViewById(R.id.iv_car_wash_save);
            txtCarCashTip = (TextView) view.findViewById(R.id.txt_car_wash_tip);

            textSale = (TextView) view.findViewById(R.id.text_sale);

            productLogo = (ImageView) view.findViewById(R.id.product_logo);

            textProductName = (TextView) view.findViewById(R.id.text_product_name);
            nowPrice = (TextView) view.findViewById(R.id.text_now_price);
            beforePrice = (TextView) view.findViewById(R.id.text_before_price);

            productDetail = (ImageView) view.findViewById(R.id.img_product_detail);

        }

    }

}
