/*
 * Shows a shop's goods as a cart after a QR scan, keeps a running total of the selected items, and
 * starts a WeChat payment for them. onCreate builds the views and the adapter around the
 * productInfos list, then requestData fetches shop data with the scanned query string and fills
 * that list. The adapter calls doIncrease, doDecrease and check as the user changes counts or
 * ticks items, and allCheckMoney handles the select-all box. Each of these adjusts totalMoney step
 * by step rather than recomputing it. Paying needs returnData from the first request: OrderRequest
 * sends the total, shop id and a JSON inventory, and the first entry of the reply becomes a
 * PayReq.
 */
package com.taltavik.sharp.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.taltavik.sharp.MyApplication;
import com.taltavik.sharp.R;
import com.taltavik.sharp.adapter.ShoppingCarAdapter;
import com.taltavik.sharp.entity.MakeOrderInfo;
import com.taltavik.sharp.entity.ProductInfo;
import com.taltavik.sharp.entity.ScannerInfo;
import com.taltavik.sharp.entity.http.OkHttpClientManager;
import com.taltavik.sharp.utils.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayBillActivity extends BaseActivity implements ShoppingCarAdapter.ModifyCountCallback, ShoppingCarAdapter.CheckBoxCallback, View.OnClickListener {

    /**
     * Created in initViews and handed to the adapter, so items added in requestData appear once
     * notifyDataSetChanged runs.
     */
    private ArrayList<ProductInfo> productInfos;
    private TextView txtStoreName, storeProfile, totalMoneyView;
    /**
     * Running sum of price times count over the selected items, rounded to cents after every
     * change; it is never rebuilt from the list, so each callback must apply a selection or count
     * change exactly once.
     */
    private double totalMoney;
    private ListView lvConsume;
    private ImageView storeLogo, iv_back;
    private CheckBox moreCheckBox;
    private ShoppingCarAdapter shoppingCarAdapter;
    /**
     * Query string taken from the intent extra "info" and appended after "?" in the ScanQR URL.
     */
    private String info;
    /**
     * Set only when the scan response carries data; OrderRequest reads its id as the shopid
     * parameter.
     */
    private ScannerInfo.ReturnData returnData;
    private Button sure_pay;
    /**
     * Select-all state, flipped by allCheckMoney and cleared by check when a single item is
     * unticked.
     */
    private boolean allCheck;
    // IWXAPI是第三方app和微信通信的openapi接口
    IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_bill);
        initViews();
        // Runs after initViews because the callback writes into the views and into productInfos,
        // which initViews creates.
        requestData();
    }

    private void requestData() {
        String mapURL = "http://shop.example/app/ScanQR?" + info;
        OkHttpClientManager.getAsyn(mapURL, new OkHttpClientManager.ResultCallback<ScannerInfo>() {

            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(PayBillActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ScannerInfo infos) {
                // When the response has no data the list keeps its contents, but the adapter is
                // still notified below.
                if (infos != null && infos.getReturnData() != null) {
                    returnData = infos.getReturnData();
                    txtStoreName.setText(infos.getReturnData().getShopname());// 商家名字
                    storeProfile.setText(infos.getReturnData().getAdvantage());// 商家简介
                    Glide.with(PayBillActivity.this).load(infos.getReturnData().getShopimg())
                            .placeholder(R.drawable.sscm_big).into(storeLogo);

                    List<ScannerInfo.Goods> goodsList = infos.getReturnData().getGoods();
                    if (!goodsList.isEmpty()) {
                        for (int i = 0; i < goodsList.size(); i++) {
                            ProductInfo productInfo = new ProductInfo();
                            productInfo.setProductID(goodsList.get(i).getId());
                            productInfo.setSelected(false);
                            productInfo.setConsumeName(goodsList.get(i).getGoods_name());
                            // The price string is parsed as a float; every product starts
                            // unselected with count 1, so the total stays 0 until the user ticks
                            // something.
                            productInfo.setPrice(Float.parseFloat(goodsList.get(i).getGoods_price()));
                            productInfo.setCount(1);
                            productInfos.add(productInfo);
                        }
                    }
                }
                shoppingCarAdapter.notifyDataSetChanged();
            }
        }, null);

    }

    private void initViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        // Registers the app with the WeChat SDK; this api instance later sends the PayReq in
        // WXpay.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

        productInfos = new ArrayList<ProductInfo>();
        info = getIntent().getStringExtra("info");
        moreCheckBox = (CheckBox) findViewById(R.id.cb_more_selected);
        // 商家相关数据
        storeLogo = (ImageView) findViewById(R.id.iv_store_logo);
        txtStoreName = (TextView) findViewById(R.id.tv_store_name);
        storeProfile = (TextView) findViewById(R.id.tv_jianjie);
        totalMoneyView = (TextView) findViewById(R.id.tv_total_momey);
        sure_pay = (Button) findViewById(R.id.sure_pay);
        sure_pay.setOnClickListener(this);
        // 加载商家所有商品list
        lvConsume = (ListView) findViewById(R.id.lv_consume);
        shoppingCarAdapter = new ShoppingCarAdapter(this, productInfos);
        shoppingCarAdapter.setModifyCountInterface(this); // 添加监听回调
        shoppingCarAdapter.setCheckboxCallback(this);
        lvConsume.setAdapter(shoppingCarAdapter);
        moreCheckBox.setOnClickListener(this);
    }

    /**
     * Called when an item's count goes up by one, so only a single unit price is added, and only
     * for a selected item, since unselected items are not in the total.
     */
    @Override
    public void doIncrease(ProductInfo productInfo) {
        if (productInfo.getSelected()) {
            totalMoney += productInfo.getPrice();
            // Rounds to cents to drop floating-point drift, e.g. 12.5 + 3.3 may give 15.799999…,
            // and Math.round(1579.9999…) / 100.0 yields 15.8.
            totalMoney = Math.round(totalMoney * 100) / 100.0;
            totalMoneyView.setText("¥" + totalMoney);
        }
    }

    @Override
    public void doDecrease(ProductInfo productInfo) {
        if (productInfo.getSelected()) {
            totalMoney -= productInfo.getPrice();
            totalMoney = Math.round(totalMoney * 100) / 100.0;
            totalMoneyView.setText("¥" + totalMoney);
        }
    }

    /**
     * Finds the entry whose productID matches the toggled item and moves its whole line value into
     * or out of the total by its new state; e.g. price 2.5 and count 3 adds or subtracts 7.5.
     */
    @Override
    public void check(List<ProductInfo> list, int productID) {
        for (int i = 0; i < list.size(); i++) {
            ProductInfo product = list.get(i);
            if (product.getSelected() && productID == product.getProductID()) {
                totalMoney += product.getPrice() * product.getCount();
            } else if (!product.getSelected() && productID == product.getProductID()) {
                totalMoney -= product.getPrice() * product.getCount();
                // Unticking any one item means not everything is selected, so the select-all box
                // and flag are cleared to keep the next select-all click selecting rather than
                // deselecting.
                if (allCheck) {
                    moreCheckBox.setChecked(false);
                    allCheck = !allCheck;
                }
            }
        }
        totalMoney = Math.round(totalMoney * 100) / 100.0;
        totalMoneyView.setText("¥" + totalMoney);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.cb_more_selected:
                allCheckMoney();
                break;
            case R.id.sure_pay:
                // Payment proceeds only if at least one item is selected; the loop stops at the
                // first one found.
                boolean isgo = false;
                for (int i = 0; i < productInfos.size(); i++) {
                    if (productInfos.get(i).getSelected()) {
                        isgo = true;
                        break;
                    }
                }
                if (isgo)
                    OrderRequest();
                else
                    Toast.makeText(this, "请先选择对应的商品..", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void OrderRequest() {
        // Sends the current member id, the running total, the shop id from the scan response and
        // the URI-encoded inventory of selected items as query parameters.
        String mapURL = "http://shop.example/app/Washpay?memberid="
                + MyApplication.getCurrentUser().memberId + "&payprice=" + totalMoney + "&shopid="
                + returnData.getId() + "&inventory=" + GenOrderJson();
        OkHttpClientManager.getAsyn(mapURL, new OkHttpClientManager.ResultCallback<MakeOrderInfo>() {

            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(PayBillActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(MakeOrderInfo order) {
                // Only the first entry of the returned list is used by WXpay.
                if (order != null && !order.getReturnData().isEmpty())
                    WXpay(order.getReturnData());
            }
        }, null);

    }

    // 检查手机上是否安装了微信
    private boolean isWXAppInstalledAndSupported() {
        // 判断手机上是否安装了微信
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        // A separate API instance with a null app id is created just for the install and
        // API-support check.
        return (msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI());
    }

    /**
     * Copies the signed payment fields from the first order entry into a PayReq; the numeric
     * timestamp becomes a string by concatenation. If WeChat is missing or too old, only a failure
     * toast is shown and nothing is sent.
     */
    void WXpay(List<MakeOrderInfo.ReturnData> returnData) {
        if (isWXAppInstalledAndSupported()) {
            MakeOrderInfo.ReturnData data = returnData.get(0);
            PayReq payReq = new PayReq();
            payReq.appId = data.getAppid();
            payReq.partnerId = data.getPartnerid();
            payReq.prepayId = data.getPrepayid();
            payReq.nonceStr = data.getNoncestr();
            payReq.timeStamp = data.getTimestamp() + "";
            payReq.packageValue = data.getPackage();
            payReq.sign = data.getSign();
            ToastUtils.showShort(this, "正在调起支付");
            api.sendReq(payReq);
        } else
            ToastUtils.showShort(this, "支付失败,请检测是否安装了微信");

    }

    /**
     * Builds one object per selected product with goodsName, num and unit payprice, e.g.
     * [{"goodsName":"A","num":2,"payprice":3.5}], then URI-encodes it so the quotes, brackets and
     * commas can sit inside the query string.
     */
    private String GenOrderJson() {
        JSONArray inventoryArr = new JSONArray();
        try {
            for (int i = 0; i < productInfos.size(); i++) {
                if (productInfos.get(i).getSelected()) {
                    JSONObject goods = new JSONObject();
                    goods.put("goodsName", productInfos.get(i).getConsumeName());
                    goods.put("num", productInfos.get(i).getCount());
                    goods.put("payprice", productInfos.get(i).getPrice());
                    inventoryArr.put(goods);
                }
            }
        } catch (JSONException e) {
            // On a JSON error the array built so far is still encoded and returned.
            e.printStackTrace();
        }
        return Uri.encode(inventoryArr.toString());
    }

    /**
     * 全选和反选
     */
    private void allCheckMoney() {
        List<ProductInfo> checkDatas = shoppingCarAdapter.getList();
        // Only items whose state actually changes touch the total, so items that were already
        // selected are not counted twice when selecting all.
        if (allCheck) {// 反选
            for (int i = 0; i < checkDatas.size(); i++) { // 循环遍历数据源中的内容
                ProductInfo product = checkDatas.get(i); // 返回指定位置的数据
                if (product.getSelected()) { // 判断是否处于被选状态
                    product.setSelected(false); // 取消选中
                    totalMoney -= product.getPrice() * product.getCount();
                }
            }
            shoppingCarAdapter.updateData(checkDatas); // 重新加载数据源
        } else {
            for (int i = 0; i < checkDatas.size(); i++) { // 循环遍历数据源中的内容
                ProductInfo product = checkDatas.get(i); // 返回指定位置的数据
                if (!product.getSelected()) { // 判断是否处于被选状态
                    product.setSelected(true); // 将其设置为被选上
                    totalMoney += product.getPrice() * product.getCount();
                }
            }
            shoppingCarAdapter.updateData(checkDatas); // 重新加载数据源
        }
        totalMoney = Math.round(totalMoney * 100) / 100.0;
        totalMoneyView.setText("¥" + totalMoney);
        // Flipped after the loop so the next click does the opposite action.
        allCheck = !allCheck;
    }
}
