/*
 * Shows one car wash shop, chosen by the "shopID" intent extra, with its name, address,
 * description, logo and product list. The views are looked up before the request is sent, because
 * the response callback writes into them. The first returnData entry fills the page; when that
 * list is null or empty, the server message is toasted.
 */
package com.taltavik.sharp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltavik.sharp.R;
import com.taltavik.sharp.adapter.ListProductAdapter;
import com.taltavik.sharp.common.HttpConstant;
import com.taltavik.sharp.entity.ShopDetail;
import com.taltavik.sharp.entity.http.BaseHttpRequest;
import com.taltavik.sharp.entity.http.BaseResult;
import com.taltavik.sharp.entity.http.HttpCallback;
import com.taltavik.sharp.manager.OkHttpManager;
import com.taltavik.sharp.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 洗车门店详情页面
 */
public class StoreDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back, storeLogo;
    private TextView txtStoreName, txtAddress, txtAdvantage;
    private ListView lvProduct;
    private ProgressBar bar;
    private int shopID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail);
        initViews();
        requestData();
    }

    private void initViews() {
        // A missing extra gives 0, which is still sent as "0".
        shopID = getIntent().getIntExtra("shopID", 0);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        storeLogo = (ImageView) findViewById(R.id.iv_store_logo);
        txtStoreName = (TextView) findViewById(R.id.tv_store_name);
        txtAddress = (TextView) findViewById(R.id.tv_store_address);
        txtAdvantage = (TextView) findViewById(R.id.tv_jianjie);
        lvProduct = (ListView) findViewById(R.id.lv_store_product);
        bar = (ProgressBar) findViewById(R.id.pb_londing);
    }

    private void requestData() {
        BaseHttpRequest request = new BaseHttpRequest();
        // The id goes as the "shopid" parameter in decimal text, so 15 becomes "15".
        request.put("shopid", String.valueOf(shopID));
        OkHttpManager.getInstance().getRequestGetBuilder(HttpConstant.SHOP_DETAIL, request, new HttpCallback() {
            @Override
            public void onResponse(String response, int id) {
                // Hidden before parsing, so it goes away whether or not data arrived.
                bar.setVisibility(View.GONE);
                Gson gson = new Gson();
                Type type = new TypeToken<BaseResult<ShopDetail>>() {
                }.getType();
                BaseResult<ShopDetail> result = gson.fromJson(response, type);
                List<ShopDetail> list = result.returnData;
                if (list != null && list.size() > 0) {
                    ShopDetail detail = list.get(0);
                    txtStoreName.setText(detail.getShopname());// 商家名字
                    txtAddress.setText(detail.getAddress());
                    txtAdvantage.setText(detail.getAdvantage());// 商家简介
                    // Glide shows the placeholder drawable until the shop image loads.
                    Glide.with(StoreDetailActivity.this).load(detail.getShopimg())
                            .placeholder(R.drawable.sscm_big).into(storeLogo);
                    // 商家所有商品list
                    lvProduct.setAdapter(new ListProductAdapter(StoreDetailActivity.this, detail.getGoods()));
                } else {
                    ToastUtils.showShort(StoreDetailActivity.this, result.message);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back image finishes the screen.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
