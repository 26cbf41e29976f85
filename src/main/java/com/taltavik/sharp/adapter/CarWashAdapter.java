/*
 * Binds a list of car-wash shops to rows that show the logo, name, address and distance, plus up
 * to two promotional rows built from the shop's tags, and opens the shop's detail screen when the
 * row's arrow is tapped. The hosting Activity is used both to load logos with Glide and to start
 * the detail Activity. Rows are recycled via a holder kept in the view's tag, so each bind resets
 * promo visibility and rebinds the click listener.
 */
package com.taltavik.sharp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taltavik.sharp.R;
import com.taltavik.sharp.activity.StoreDetailActivity;
import com.taltavik.sharp.entity.Shop;

import java.util.List;

/**
 * 洗车门店列表适配器
 */
public class CarWashAdapter extends android.widget.BaseAdapter {

    /**
     * Kept as an Activity rather than a plain Context because the arrow click calls startActivity
     * on it.
     */
    private Activity mContext;
    /**
     * The caller's list reference is held, not copied, and getCount, getItem and getView all read
     * it directly.
     */
    private List<Shop> mList;
    private final LayoutInflater layoutInflater;

    public CarWashAdapter(Activity context, List<Shop> carWashList) {
        this.mContext = context;
        this.mList = carWashList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the row position, not the shop, if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) { // 避免重复加载布局
            convertView = layoutInflater.inflate(R.layout.item_car_wash, null);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Shop shop = mList.get(position);

        // Glide is tied to the Activity; a recycled logo view gets the new shop's image request.
        Glide.with(mContext).load(shop.getShopimg()).into(holder.imgLogo);
        holder.textViewStoreName.setText(shop.getShopname());
        holder.textViewStoreAddress.setText(shop.getAddress());
        // The distance gets a km suffix, e.g. 2.5 shows as "2.5km".
        holder.textViewStoreDistance.setText(String.valueOf(shop.getDistance()) + "km");

        List<Shop.Tag> tagList = shop.getTags();

        // Both promo rows are hidden until a tag fills them. A tag value of 1 fills the save row and
        // 2 fills the favorable row, and other values are ignored. getTags must not return null.
        holder.llyoutSave.setVisibility(View.GONE);
        holder.llyoutFavorable.setVisibility(View.GONE);
        if (tagList.size() > 0) {

            // When two tags share a value, the later tag's intro text overwrites the earlier one
            // in the same row.
            for (int i = 0; i < tagList.size(); i++) {

                Shop.Tag info = tagList.get(i);

                int tags = info.getTags();

                if (tags == 1) {
                    holder.imgTags1.setImageResource(R.drawable.icon_save);

                    holder.textViewSaveTip.setText(info.getTags_intro());
                    holder.llyoutSave.setVisibility(View.VISIBLE);
                } else if (tags == 2) {
                    holder.imgTags2.setImageResource(R.drawable.hui);

                    holder.textViewFavorableTip.setText(info.getTags_intro());
                    holder.llyoutFavorable.setVisibility(View.VISIBLE);
                }
            }

        } else {
            holder.llyoutSave.setVisibility(View.GONE);
            holder.llyoutFavorable.setVisibility(View.GONE);
        }

        // A new listener is set on every bind and captures the final shop variable, so a recycled
        // row opens the shop it now shows.
        holder.rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, StoreDetailActivity.class);
                // The detail screen receives the shop id under the "shopID" key.
                intent.putExtra("shopID", shop.getId());
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * A static holder keeps no reference to the adapter; its constructor looks up every child view
     * once per inflated row.
     */
    static class ViewHolder {

        ImageView imgTags1;
        ImageView imgTags2;

        ImageView imgLogo;

        TextView textViewStoreName;
        TextView textViewStoreAddress;
        TextView textViewStoreDistance;

        LinearLayout llyoutSave;

        TextView textViewSaveTip;

        LinearLayout llyoutFavorable;

        TextView textViewFavorableTip;

        ImageView rightArrow;


        ViewHolder(View convertView) {

            imgTags1 = (ImageView) convertView.findViewById(R.id.iv_tags_1);
            imgTags2 = (ImageView) convertView.findViewById(R.id.iv_tags_2);
            imgLogo = (ImageView) convertView.findViewById(R.id.img_store_logo);

            textViewStoreName = (TextView) convertView.findViewById(R.id.text_store_title);
            textViewStoreAddress = (TextView) convertView.findViewById(R.id.text_store_address);
            textViewStoreDistance = (TextView) convertView.findViewById(R.id.text_store_distance);

            llyoutSave = (LinearLayout) convertView.findViewById(R.id.llyout_save);
            textViewSaveTip = (TextView) convertView.findViewById(R.id.text_save_tip);

            llyoutFavorable = (LinearLayout) convertView.findViewById(R.id.llyout_favorable);
            textViewFavorableTip = (TextView) convertView.findViewById(R.id.text_favorable_tip);

            rightArrow = (ImageView) convertView.findViewById(R.id.iv_right_arrow);

        }

    }

}
