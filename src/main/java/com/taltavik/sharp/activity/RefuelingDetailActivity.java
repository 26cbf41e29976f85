/*
 * Fetches one fuel station by the id passed as an extra and shows its name, address, first image,
 * prices per oil grade and facility icons. The request runs while a progress bar shows. The
 * response is parsed with Gson, and its first returnData entry goes to showDetail; when that list
 * is null or empty, the server message is toasted.
 */
package com.taltavik.sharp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltavik.sharp.R;
import com.taltavik.sharp.common.HttpConstant;
import com.taltavik.sharp.entity.StationDetail;
import com.taltavik.sharp.entity.http.BaseResult;
import com.taltavik.sharp.entity.http.HttpCallback;
import com.taltavik.sharp.entity.http.RequestOilDetail;
import com.taltavik.sharp.manager.GalleryFinalManager;
import com.taltavik.sharp.manager.OkHttpManager;
import com.taltavik.sharp.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 加油站详情页面
 */
@EActivity(R.layout.activity_refueling_detail)
public class RefuelingDetailActivity extends BaseActivity {

    @ViewById(R.id.pb_londing)
    ProgressBar bar;
    @ViewById(R.id.iv_refueling_detail_img)
    ImageView iv_img;
    @ViewById(R.id.tv_refueling_detail_name)
    TextView tv_name;
    @ViewById(R.id.tv_refueling_detail_address)
    TextView tv_address;
    @ViewById(R.id.tv_refueling_detail_price)
    TextView tv_price;
    @ViewById(R.id.ll_refueling_detail_facilities)
    LinearLayout ll_facilities;

    @Extra
    int oilStarionid;

    @AfterViews
    void initData() {
        bar.setVisibility(View.VISIBLE);
        // The id is sent as its decimal string, so 12 becomes "12".
        RequestOilDetail request = new RequestOilDetail(String.valueOf(oilStarionid));
        OkHttpManager.getInstance().getRequestGetBuilder(HttpConstant.HTTP_GET_OIL_DETAIL, request, new HttpCallback() {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseResult<StationDetail>>() {
                }.getType();
                BaseResult<StationDetail> result = gson.fromJson(response, type);
                // Only the first station is shown; any further entries are ignored.
                List<StationDetail> list = result.returnData;
                if (list != null && list.size() > 0) {
                    showDetail(list.get(0));
                } else {
                    ToastUtils.showShort(RefuelingDetailActivity.this, result.message);
                }
                // Hidden in both branches, after the views have been filled.
                bar.setVisibility(View.GONE);
            }
        });
    }

    void showDetail(StationDetail detail) {
        tv_name.setText(detail.name);
        tv_address.setText(detail.address);
        // Only the first image is shown; when there is none, the view keeps its layout content.
        if (detail.imgs != null && detail.imgs.length > 0) {
            GalleryFinalManager.getInstance().displayPhoto(iv_img, detail.imgs[0]);
        }
        // 油价: 0号、92号、95号、98号, 没有的油号不显示
        StringBuilder sb = new StringBuilder();
        StationDetail.OilPrice oil = detail.oilPrice;
        if (oil != null) {
            if (oil.youhao0 != null) {
                appendPrice(sb, "0号", oil.youhao0.price, oil.youhao0.discountPrice);
            }
            if (oil.youhao92 != null) {
                appendPrice(sb, "92号", oil.youhao92.price, oil.youhao92.discountPrice);
            }
            if (oil.youhao95 != null) {
                appendPrice(sb, "95号", oil.youhao95.price, oil.youhao95.discountPrice);
            }
            if (oil.youhao98 != null) {
                appendPrice(sb, "98号", oil.youhao98.price, oil.youhao98.discountPrice);
            }
        }
        // trim drops the last line break; a station with no grades gets empty price text, and one
        // with only 92 gives a single line "92号  原价:7.5元  优惠价:7.2元".
        tv_price.setText(sb.toString().trim());
        // 服务设施图标
        ll_facilities.removeAllViews();
        if (detail.facilities != null) {
            // 32 dp converted to pixels: at density 2.0 each icon is 64 by 64 px, and the cast
            // truncates, so density 1.5 gives 48.
            int size = (int) (32 * getResources().getDisplayMetrics().density);
            for (String facility : detail.facilities) {
                ImageView icon = new ImageView(this);
                // Each facility string is loaded as an image into its own square icon, in list
                // order.
                ll_facilities.addView(icon, new LinearLayout.LayoutParams(size, size));
                GalleryFinalManager.getInstance().displayPhoto(icon, facility);
            }
        }
    }

    /**
     * Each grade makes one line ending in a newline: the grade, then the list price, then the
     * discount price, both in yuan.
     */
    private void appendPrice(StringBuilder sb, String name, String price, String discountPrice) {
        sb.append(name).append("  原价:").append(price).append("元  优惠价:").append(discountPrice).append("元\n");
    }

    @Click(R.id.ll_back)
    void onBack() {
        finish();
    }
}
