/*
 * Runs a fuel-card recharge screen: the user picks a preset face amount (500, 200, 100 or 50) or
 * types one, enters card and holder details, and pays through WeChat. On view setup it fetches a
 * discount rate from the server and fills the location label from saved settings or a Baidu
 * location lookup. Every amount change recomputes the payable sum and the saving with the
 * BigDecimal helpers from the shared fields reachmony, paynum and discount_zk. Payment first runs
 * a chain of form checks, then requests prepay data from the server and hands it to the WeChat
 * SDK.
 */
package com.taltavik.sharp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.taltavik.sharp.MyApplication;
import com.taltavik.sharp.R;
import com.taltavik.sharp.dialog.DialogControl;
import com.taltavik.sharp.dialog.widget.ClearCacheDialog;
import com.taltavik.sharp.dialog.widget.SelectPayDialog;
import com.taltavik.sharp.entity.User;
import com.taltavik.sharp.entity.WeiXin;
import com.taltavik.sharp.entity.http.BaseHttpRequest;
import com.taltavik.sharp.entity.http.BaseResult;
import com.taltavik.sharp.entity.http.HttpCallback;
import com.taltavik.sharp.entity.http.RequestRecharge;
import com.taltavik.sharp.entity.local.Discount;
import com.taltavik.sharp.manager.BaiduLocationManager;
import com.taltavik.sharp.manager.OkHttpManager;
import com.taltavik.sharp.manager.SettingsManager;
import com.taltavik.sharp.manager.listen.OnBaiduLocationListener;
import com.taltavik.sharp.utils.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.hm_userrecharge)
public class UserRechargeAvtivity extends BaseActivity {

	@ViewById(R.id.psl_refresh) PullToRefreshScrollView pslRefresh;
	@Click(R.id.ll_room_back)void OnBack(){
		this.finish();
	}
	/**
	 * Runs once the injected views are bound, so the labels can be written here. The WeChat API
	 * instance is created and registered before any payment can call sendReq on it.
	 */
	@AfterViews void initViewData(){
		api = WXAPIFactory.createWXAPI(this, null);
		api.registerApp("YOUR_WECHAT_APP_ID");
		pslRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ll_input_reachnum.setVisibility(View.GONE);
		tv_paynum.setText(String.valueOf(paynum));
		tv_discount.setText(String.valueOf(discount));
		tvProtocolBreeze.setText(R.string.hm_reach_tips);
		requestDiscout();
		requestUserLocation();
	}

	/**
	 * Checks on every start, so returning from the background without a session shows the login
	 * prompt again.
	 */
	@Override protected void onStart() {
		super.onStart();
		User user = MyApplication.getCurrentUser();
		if(user==null){
			DialogControl.getInstance().showLogin(UserRechargeAvtivity.this, new ClearCacheDialog.OnConfirmListener() {
				@Override public void onConfirmListener(View view) {
						LoginActivity_.intent(UserRechargeAvtivity.this).start();
				}
			});

		}
	}
	@Override protected void onDestroy() {
		super.onDestroy();
	}

	//查询折扣
	void requestDiscout(){

		// Until this response arrives, discount_zk stays 0, so any amount picked earlier is shown
		// with a payable sum of 0.
		OkHttpManager.getInstance().getRequestGetBuilder("http://api.example/app/getRechargeDiscount",new BaseHttpRequest(),new HttpCallback(){
			@Override public void onResponse(String response, int id) {
				Gson g = new Gson();
				Type type = new TypeToken<BaseResult<Discount>>() {}.getType();
				BaseResult<Discount> r = g.fromJson(response, type);
				if(r.statusCode.equals("ok")){
					List<Discount> discountreturn= r.returnData;
					// Only the first entry of returnData is read, and its string is parsed as a
					// multiplier; with "0.98" the 500 card label becomes "售价490.0元".
					discount_zk=Double.valueOf(discountreturn.get(0).discount);
					tv_five.setText("售价"+String.valueOf(mul(500,discount_zk))+"元");
					tv_two.setText("售价"+String.valueOf(mul(200,discount_zk))+"元");
					tv_one.setText("售价"+String.valueOf(mul(100,discount_zk))+"元");
					tv_fifty.setText("售价"+String.valueOf(mul(50,discount_zk))+"元");
				}
			}
		});
	}

	//  定位
	void requestUserLocation() {
		// A saved city is used directly; only when none is saved is a one-off location request
		// made.
		String cityName = SettingsManager.getInstance().getLocationCity();
		if (!TextUtils.isEmpty(cityName))
			tv_home.setText(cityName);
		else {
			BaiduLocationManager.getInstance().requestLocation(new OnBaiduLocationListener() {
				@Override public void onReceiveLocation(BDLocation location) {
					if (location != null) {
						String city = location.getCity();
						// Drops a trailing "市" so the label shows the bare city name.
						if (city != null && city.endsWith("市"))
							city = city.substring(0, city.length() - 1);
						// Checked again inside the callback so a city saved while the lookup was
						// running is not overwritten.
						if (TextUtils.isEmpty(SettingsManager.getInstance().getLocationCity())) {
							tv_home.setText(city);
							SettingsManager.getInstance().setLocationCity(city);
						}
					}
				}
			});
		}

	}

	@Click(R.id.ll_select_home)
	void onSelecthome(){
		// The chosen city comes back through onResult under REQUEST_CODE.
		SelectCityActivity_.intent(this).info(1).startForResult(REQUEST_CODE);
	}

	//获取归属地
	 private static final int REQUEST_CODE = 0;
	@OnActivityResult(REQUEST_CODE)
	void onResult(int result, Intent data){
		// The returned city is only shown on the label; it is not written back to SettingsManager.
		if (result == RESULT_OK) {
			Bundle bundle = data.getExtras();
			tv_home.setText(bundle.getString("city"));
		}
	}
	@Click(R.id.ll_hm_pay_five)
	void  onFive(){
		reachmony=500;
		// The helper greys all four preset buttons, so the highlight must be set after it.
		initImgButton(500);
		ll_payfive.setBackgroundResource(R.drawable.btn_five_red);
	}
	@Click(R.id.ll_hm_pay_two)
	void  onTwo(){
		reachmony=200;
		initImgButton(200);
		ll_paytwo.setBackgroundResource(R.drawable.btn_two_red);
	}
	@Click(R.id.ll_hm_pay_one)
	void onOne(){
		reachmony=100;
		initImgButton(100);
		ll_payone.setBackgroundResource(R.drawable.btn_one_red);
	}
	@Click(R.id.ll_hm_pay_fifty)
	void onFifty(){
		reachmony=50;
		initImgButton(50);
		ll_payfifty.setBackgroundResource(R.drawable.btn_fifty_red);
	}
	@Click(R.id.iv_hm_up_down)
	void onUpdownnum(){
		// isDown is true while the free-amount input row is visible; each click toggles between
		// the two branches.
		if(!isDown){
			ll_input_reachnum.setVisibility(View.VISIBLE);
			im_updown.setImageResource(R.drawable.bg_iv_up);
			isDown=true;
			ll_payfifty.setBackgroundResource(R.drawable.btn_fifty_greay);
			ll_payone.setBackgroundResource(R.drawable.btn_one_greay);
			ll_paytwo.setBackgroundResource(R.drawable.btn_two_gread);
			ll_payfive.setBackgroundResource(R.drawable.btn_five_greay);
			// Opening the free input drops any preset choice, so the amount and both labels reset
			// to 0.
			reachmony=0;
			paynum=mul(reachmony,discount_zk);
			discount=sub(paynum,reachmony);
			tv_paynum.setText(String.valueOf(paynum));
			tv_discount.setText(String.valueOf(discount));
			// Each keystroke re-parses the whole text as the face amount and recomputes; typing
			// "150" with rate 0.98 gives paynum 147.0 and discount -3.0.
			edit_inputreachnum.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					String ss=s.toString();
					if(!ss.equals("")) {
						reachmony = Double.valueOf(ss);
						paynum = mul(reachmony,discount_zk);
						discount = sub(paynum,reachmony);
						tv_paynum.setText(String.valueOf(paynum));
						tv_discount.setText(String.valueOf(discount));
					}else {
						tv_paynum.setText(String.valueOf(0));
						tv_discount.setText(String.valueOf(0));
					}
				}
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}else if(isDown){
			// Closing the row clears the typed amount and zeroes the totals, so no hidden amount
			// is left to pay.
			edit_inputreachnum.getText().clear();
			reachmony=0;
			paynum=mul(reachmony,discount_zk);
			discount=sub(paynum,reachmony);
			tv_paynum.setText(String.valueOf(paynum));
			tv_discount.setText(String.valueOf(discount));

			ll_input_reachnum.setVisibility(View.GONE);
			im_updown.setImageResource(R.drawable.bg_iv_down);
			isDown=false;
		}
	}

	@Click(R.id.btn_hm_reach)
	void onReach(){
		final User user = MyApplication.getCurrentUser();
		if(user==null){
			DialogControl.getInstance().showLogin(UserRechargeAvtivity.this, new ClearCacheDialog.OnConfirmListener() {
				@Override public void onConfirmListener(View view) {	LoginActivity_.intent(UserRechargeAvtivity.this).start();}
			});

		}else {
			// Checks run in a fixed order and only the first failing one is reported: location,
			// both card fields filled, 19-digit length, matching entries, holder name, 11-digit
			// phone, non-zero amount, then a multiple of 50.
			if (tv_home.getText().toString().equals("")) {
				ToastUtils.showShort(this, "请选择归属地");
			} else if(!edit_inputcardnum.getText().toString().equals("")&&!edit_inputcardnum_again.getText().toString().equals("")) {
				if (edit_inputcardnum.getText().length() != 19) {
					ToastUtils.showShort(this, "请输入19位加油卡号");
				} else if (!edit_inputcardnum.getText().toString().equals(edit_inputcardnum_again.getText().toString())) {
					ToastUtils.showShort(this, "两次输入的卡号不一致");
				} else if (edit_inputusername.getText().toString().equals("")) {
					ToastUtils.showShort(this, "请输入持卡人姓名");
				} else if (edit_inputuserphone.getText().toString().equals("") || !(edit_inputuserphone.getText().length() == 11)) {
					ToastUtils.showShort(this, "请输入持卡人电话");
				}else if(reachmony==0) {
					ToastUtils.showShort(this, "请选择充值金额");
				} else if (reachmony % 50 != 0) {
					edit_inputreachnum.setText("");
					ToastUtils.showShort(this, R.string.hm_reach_prompt_tow);
				} else {
					DialogControl.getInstance().showSelectPayDialog(this,new SelectPayDialog.OnChosePay() {
						// The listener for the first pay option has an empty body, so only the
						// second one starts a payment.
						@Override public void onChosePay(View view) {
						}
					}, new SelectPayDialog.OnChosePay() {
						@Override public void onChosePay(View view) {/**微信支付**/
							if (isWXAppInstalledAndSupported()) {
								// "###.00" always prints two decimals, so 490 becomes "490.00" and
								// 0.5 becomes ".50".
								DecimalFormat df=new DecimalFormat("###.00");
								df.format(reachmony);
								df.format(paynum);
								User user = MyApplication.getCurrentUser();
								String mumberid="";
								if(user!=null){
									mumberid=user.memberId;
								}
								// The prepay request carries the card number, location, formatted
								// payable and face amounts, member id and holder name.
								RequestRecharge rr=new RequestRecharge(edit_inputcardnum.getText().toString(),
										"",tv_home.getText().toString(),df.format(paynum),df.format(reachmony),mumberid,edit_inputusername.getText().toString());
								OkHttpManager.getInstance().getRequestGetBuilder("http://api.example/app/wxnotify",rr,new HttpCallback(){
									@Override public void onResponse(String respon, int id) {
										Toast.makeText(getApplication(),respon,Toast.LENGTH_SHORT).show();
										Log.e("微信支付返回", respon);
										Gson g = new Gson();
										Type discount = new TypeToken<BaseResult<WeiXin>>() {}.getType();
										BaseResult<WeiXin> r = g.fromJson(respon, discount);
										Toast.makeText(getApplication(),r.statusCode,Toast.LENGTH_SHORT).show();
										List<WeiXin> discountreturn= r.returnData;
										// A reply without WeChat data is reported with the server
										// message instead of starting payment.
										if(discountreturn!=null && !discountreturn.isEmpty()){
											WeiXin weixin=discountreturn.get(0);
											final PayReq req = new PayReq();
											Toast.makeText(getApplication(),weixin.partnerid,Toast.LENGTH_SHORT).show();
											Log.i("cbj","partnerId"+weixin.partnerid);
											// Each field from the server reply is copied
											// one-to-one into the PayReq that the SDK sends to the
											// WeChat app.
											req.appId = weixin.appid;
											req.partnerId = weixin.partnerid;
											req.prepayId = weixin.prepayid;
											req.nonceStr = weixin.noncestr;
											req.timeStamp = weixin.timestamp;
											req.packageValue = weixin.packag;
											req.sign = weixin.sign;
											ToastUtils.showShort(UserRechargeAvtivity.this, "正在调起支付");
											boolean sent = api.sendReq(req);
											Log.i("cbj",""+sent);
											Toast.makeText(getApplication(),""+sent,Toast.LENGTH_SHORT).show();
										}else {
											ToastUtils.showShort(UserRechargeAvtivity.this, "返回错误"+r.message);
										}
									}
								});
								// Runs right after the request is issued, not when its response
								// arrives; the request already holds the values read above.
								edit_inputcardnum.getText().clear();
								edit_inputcardnum_again.getText().clear();
								edit_inputreachnum.getText().clear();
								edit_inputusername.getText().clear();
								edit_inputuserphone.getText().clear();
								paynum=0;
								discount=0;
								reachmony=0;
								ll_payfifty.setBackgroundResource(R.drawable.btn_fifty_greay);
								ll_payone.setBackgroundResource(R.drawable.btn_one_greay);
								ll_paytwo.setBackgroundResource(R.drawable.btn_two_gread);
								ll_payfive.setBackgroundResource(R.drawable.btn_five_greay);
							}else{
								ToastUtils.showShort(UserRechargeAvtivity.this, "支付失败,请检测是否安装了微信");
							}
						}
					});
				}
			} else {
				ToastUtils.showShort(this, "请输入主卡卡号");
			}
		}
	}

	/**
	 * The int parameter shadows the field of the same name; callers set the field to the same
	 * value before calling.
	 */
	void initImgButton(int reachmony){
		// A preset pick closes the free-input row, so only one way of choosing an amount is active
		// at a time.
		if(isDown){
			ll_input_reachnum.setVisibility(View.GONE);
			im_updown.setImageResource(R.drawable.bg_iv_down);
			edit_inputreachnum.getText().clear();
			isDown=false;
		}

		// Example with rate 0.95 and 200: paynum = 190.0, discount = 190.0 - 200.0 = -10.0.
		paynum=mul(reachmony,discount_zk);
		discount=sub(paynum,reachmony);
		tv_paynum.setText(String.valueOf(paynum));
		tv_discount.setText(String.valueOf(discount));

		ll_payfifty.setBackgroundResource(R.drawable.btn_fifty_greay);
		ll_payone.setBackgroundResource(R.drawable.btn_one_greay);
		ll_paytwo.setBackgroundResource(R.drawable.btn_two_gread);
		ll_payfive.setBackgroundResource(R.drawable.btn_five_greay);
	}

    String balance;
	boolean isDown=false;

	/**
	 * Face amount chosen or typed; 0 means nothing is selected, which onReach rejects.
	 */
	double reachmony=0;
	/**
	 * Amount to pay, the face amount times discount_zk.
	 */
	double paynum=0;
	/**
	 * paynum minus reachmony, so it is zero or negative when the rate is at most 1.
	 */
	double discount=0;
	/**
	 * Rate from the server, applied as a multiplier to the face amount.
	 */
	double discount_zk=0;

	//金额计算
    /**
     * 提供精确的减法运算。
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static double sub(double v1,double v2){
        // Going through Double.toString uses each value's shortest decimal form, so mul(3, 0.1)
        // gives 0.3 where plain double math gives 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

	/**
	 * 提供精确的乘法运算。
	 * @param v1 被乘数
	 * @param v2 乘数
	 * @return 两个参数的积
	 */
	public static double mul(double v1,double v2){
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}

	@ViewById(R.id.tv_hm_discount)TextView tv_discount;
	@ViewById(R.id.edit_hm_input_cardnum)EditText edit_inputcardnum;
	@ViewById(R.id.edit_hm_input_cardnum_again)EditText edit_inputcardnum_again;
	@ViewById(R.id.ll_hm_input_reachnum)View ll_input_reachnum;
	@ViewById(R.id.edit_hm_input_reachnum)EditText edit_inputreachnum;
	@ViewById(R.id.btn_hm_reach)Button btn_reach;
	@ViewById(R.id.edit_hm_input_user_name)EditText edit_inputusername;
	@ViewById(R.id.edit_hm_input_user_phone)EditText edit_inputuserphone;

	@ViewById(R.id.iv_hm_up_down)ImageView im_updown;
	//初始化优惠充值按钮及点击事件
	@ViewById(R.id.ll_hm_pay_five)LinearLayout ll_payfive;
	@ViewById(R.id.ll_hm_pay_two)LinearLayout ll_paytwo;
	@ViewById(R.id.ll_hm_pay_one)LinearLayout ll_payone;
	@ViewById(R.id.ll_hm_pay_fifty)LinearLayout ll_payfifty;
	//优惠充值按钮的价格
	@ViewById(R.id.tv_hm_price_five)TextView tv_five;
	@ViewById(R.id.tv_hm_price_two)TextView tv_two;
	@ViewById(R.id.tv_hm_price_one)TextView tv_one;
	@ViewById(R.id.tv_hm_price_fifty)TextView tv_fifty;

	//选择地址
	@ViewById(R.id.ll_select_home)LinearLayout ll_selecthome;
	@ViewById(R.id.tv_hm_home)TextView tv_home;
	//实付金额
	@ViewById(R.id.tv_hm_pay_num)TextView tv_paynum;

	IWXAPI api;
	/**
	 * 判断微信是否可用
	 * @return true为可用 否则为不可用
	 */
	private boolean isWXAppInstalledAndSupported() {
		// Creates its own API instance just for the check; the payment itself goes through the
		// field api registered in initViewData.
		IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
		boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
				&& msgApi.isWXAppSupportAPI();
		return sIsWXAppInstalledAndSupported;
	}
	@ViewById(R.id.tv_about_breeze)TextView tvProtocolBreeze;
}
