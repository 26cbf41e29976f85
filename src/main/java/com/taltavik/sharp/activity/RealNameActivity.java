/*
 * Last step of registration: collects the real name, a province and city, and a vehicle licence
 * photo, then sends them together with the phone, passwords and car data passed in as extras. The
 * province and city table is parsed from a raw resource on a background thread while the progress
 * bar shows. The city comes either from that table through a dialog or from a location fix. On an
 * "ok" status the screen shows the server message and finishes; otherwise it shows the failure
 * message.
 */
package com.taltavik.sharp.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.taltavik.sharp.R;
import com.taltavik.sharp.common.HttpConstant;
import com.taltavik.sharp.dialog.DialogControl;
import com.taltavik.sharp.dialog.widget.SelectCityDialog;
import com.taltavik.sharp.entity.Register;
import com.taltavik.sharp.entity.http.BaseResult;
import com.taltavik.sharp.entity.http.HttpCallback;
import com.taltavik.sharp.entity.http.RequestRealName;
import com.taltavik.sharp.manager.BaiduLocationManager;
import com.taltavik.sharp.manager.GalleryFinalManager;
import com.taltavik.sharp.manager.OkHttpManager;
import com.taltavik.sharp.manager.listen.OnBaiduLocationListener;
import com.taltavik.sharp.modle.AvatarHandleModel;
import com.taltavik.sharp.utils.ToastUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 实名认证页面
 */
@EActivity(R.layout.activity_real_name)
public class RealNameActivity extends BaseActivity {

    @ViewById(R.id.et_real_name_name)
    EditText et_name;
    @ViewById(R.id.tv_real_name_loction)
    TextView tv_loction;
    @ViewById(R.id.iv_real_name_plus)
    ImageView iv_plus;
    @ViewById(R.id.tv_real_name_tip)
    TextView tv_tip;
    @ViewById(R.id.iv_real_name)
    ImageView iv_diver;
    @ViewById(R.id.pb_londing)
    ProgressBar bar;

    @Extra
    String phone;
    @Extra
    String password;
    @Extra
    String passwordagain;
    @Extra
    String car_num;
    @Extra
    String car_type;

    /**
     * Maps each province to its city names. It is null until the background parse finishes and
     * empty when the resource fails to parse.
     */
    Map<String, List<String>> provinceCity; //省市数据
    /**
     * Holds the province, one space, then the city, set by the dialog or by location; while it is
     * empty or null, submission is blocked.
     */
    String province_citys; //所在城市
    /**
     * Holds the text AvatarHandleModel makes from the picked photo; null until a photo is picked,
     * which blocks submission.
     */
    String driveCard; //行驶证照片(Base64)

    @AfterViews
    void initDate() {
        // The bar stays visible until onParseRawCitySuccess hides it on the UI thread.
        bar.setVisibility(View.VISIBLE);
        parseRawCity();
    }

    /** 解析省市raw*/
    @Background
    void parseRawCity() {
        try {
            InputStream inputStream = getResources().openRawResource(R.raw.province_city);
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type Map<String, List<String>> at
            // run time, so Gson builds lists of strings.
            Type type = new TypeToken<Map<String, List<String>>>() {
            }.getType();
            provinceCity = gson.fromJson(new JsonReader(br), type);
        } catch (Exception e) {
            // Any exception while reading or parsing falls back to an empty map, so the city
            // dialog still gets a non-null table.
            provinceCity = new HashMap<>();
        }
        // Runs after both success and failure; @UiThread moves it to the main thread because views
        // can't be touched from this background thread.
        onParseRawCitySuccess();
    }

    @UiThread
    void onParseRawCitySuccess() {
        bar.setVisibility(View.GONE);
    }

    @Click(R.id.iv_back)
    void onBack() {
        finish();
    }

    //选择城市
    @Click(R.id.rl_real_name_location)
    void onChoiceCity() {
        DialogControl.getInstance().showSelectCityDialog(this, provinceCity, new SelectCityDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick(String province, String city) {
                // Stored as, for example, "Zhejiang Hangzhou", the same form the location result
                // uses, so submission sees one format.
                province_citys = province + " " + city;
                tv_loction.setText(province_citys);
            }
        });
    }

    //定位
    @Click(R.id.iv_real_name_loction)
    void onLocate() {
        BaiduLocationManager.getInstance().requestLocation(new OnBaiduLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A fix without a city is ignored, which leaves any earlier choice in place.
                if (location != null && !TextUtils.isEmpty(location.getCity())) {
                    province_citys = location.getProvince() + " " + location.getCity();
                    tv_loction.setText(province_citys);
                }
            }
        });
    }

    //上传行驶证
    @Click(R.id.ll_real_name_upload)
    void onUplod() {
        DialogControl.getInstance().showUploadDialog(this, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                // Only the first picked photo is used; a null or empty result changes nothing.
                if (resultList != null && resultList.size() > 0) {
                    String photoPath = resultList.get(0).getPhotoPath();
                    GalleryFinalManager.getInstance().displayPhoto(iv_diver, new File(photoPath));
                    // The plus icon and the tip give way to the preview of the picked photo.
                    iv_plus.setVisibility(View.GONE);
                    tv_tip.setVisibility(View.GONE);
                    // Setting driveCard is what lets submission pass its third check.
                    driveCard = AvatarHandleModel.getInstance().handleAvatar(photoPath);
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                ToastUtils.showShort(RealNameActivity.this, errorMsg);
            }
        });
    }

    //提交
    @Click(R.id.btn_real_name_click)
    void onClick() {
        String name = et_name.getText().toString().trim();
        // The checks run in the order name, city, photo and stop at the first missing one with a
        // single toast; the name is trimmed, so blanks alone count as empty.
        if (name.equals("")) {
            ToastUtils.showShort(this, "请输入真实姓名");
        } else if (TextUtils.isEmpty(province_citys)) {
            ToastUtils.showShort(this, "请选择所在城市");
        } else if (TextUtils.isEmpty(driveCard)) {
            ToastUtils.showShort(this, "请上传行驶证照片");
        } else {
            // Hidden again in the response callback.
            bar.setVisibility(View.VISIBLE);
            // The request joins the extras this screen was started with to the three collected
            // values.
            RequestRealName request = new RequestRealName(phone, password, passwordagain, name, province_citys, driveCard, car_type, car_num);
            OkHttpManager.getInstance().getRequestGetBuilder(HttpConstant.HTTP_GET_REGISTER, request, new HttpCallback() {
                @Override
                public void onResponse(String response, int id) {
                    bar.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseResult<Register>>() {
                    }.getType();
                    BaseResult<Register> result = gson.fromJson(response, type);
                    // Only a statusCode of exactly "ok" counts as success; any other status
                    // appends the server message to the failure text.
                    if (result.statusCode.equals("ok")) {
                        ToastUtils.showLong(RealNameActivity.this, result.message);
                        finish();
                    } else {
                        ToastUtils.showShort(RealNameActivity.this, "注册失败" + result.message);
                    }
                }
            });
        }
    }
}
