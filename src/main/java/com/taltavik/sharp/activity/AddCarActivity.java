/*
 * Final registration step: the user picks a region from a dialog, types a plate and taps a car or
 * truck icon. The phone and passwords passed in as extras are then sent, with the combined plate,
 * to the register endpoint. Each instance adds itself to a static list during view setup, and a
 * successful reply finishes every activity in that list, closing the whole sign-up flow. The two
 * model buttons share initImgCar, so only one icon is highlighted at a time.
 */
package com.taltavik.sharp.activity;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltavik.sharp.R;
import com.taltavik.sharp.dialog.DialogControl;
import com.taltavik.sharp.dialog.widget.TerritoriaDialog;
import com.taltavik.sharp.entity.Register;
import com.taltavik.sharp.entity.http.BaseResult;
import com.taltavik.sharp.entity.http.HttpCallback;
import com.taltavik.sharp.entity.http.RequestRealName;
import com.taltavik.sharp.manager.OkHttpManager;
import com.taltavik.sharp.modle.AllCapTransformationMethod;
import com.taltavik.sharp.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_add_car)
public class AddCarActivity extends BaseActivity {

    /**
     * Static, so it is shared by all instances; onClick finishes every entry after a successful
     * register.
     */
    public static List<BaseActivity> activities = new ArrayList<>();

    @ViewById(R.id.iv_addcar_car)
    ImageView addcar_car;

    @ViewById(R.id.iv_addcar_truck)
    ImageView addcar_truck;

    @ViewById(R.id.tv_chioce_local)
    TextView tv_local;

    @ViewById(R.id.et_addcar_accounts)
    EditText et_accounts; //车牌

    @ViewById(R.id.ll_btn_addcar_choice_local)
    LinearLayout ll_btn_chioce;

    @Extra
    String phone;
    @Extra
    String password;
    @Extra
    String passwordagain;

    /**
     * Set only by onAddCar or onAddTruck; onClick refuses to send while it is false.
     */
    boolean isChoice = false; //车辆型号选择状态

    /**
     * "0" for car and "1" for truck; sent as the model field of the request.
     */
    String choice_modle; //车辆类型

    String local;
    String accounts;

    @AfterViews
    void initData() {
        // Registering here is what lets a successful register close this screen along with the
        // others in the list.
        activities.add(this);
        et_accounts.setTransformationMethod(new AllCapTransformationMethod(true));
    }

    @Click(R.id.ll_btn_addcar_choice_local)
    void onChoiceLocal() {
        DialogControl.getInstance().showSelectAddressDialog(this, new TerritoriaDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick(String s_province, String s_city) {
                // The dialog returns province and city, and the label shows them joined by a
                // space; this text later becomes the prefix of the plate.
                tv_local.setText(s_province + " " + s_city);
            }
        });
    }

    @Click(R.id.iv_title_left)
    void onBack() {
        finish();
    }

    @Click(R.id.btn_addcar_next)
    void onClick() {
        // Checks run in the order region, plate, model, so only the first missing item is
        // reported.
        local = tv_local.getText().toString();
        accounts = et_accounts.getText().toString();
        // The label still reading "选择" means no region was picked from the dialog.
        if (local.equals("选择")) {
            ToastUtils.showShort(this, R.string.addcar_car_tip_choice);
        } else if (accounts.equals("")) {
            ToastUtils.showShort(this, R.string.addcar_car_tip_license);
        } else if (isChoice == false) {
            ToastUtils.showShort(this, R.string.addcar_car_tip_car_models);
        } else {
            // For example, a label "P C" and input "AB123" give "P CAB123", keeping the space from
            // the dialog text.
            String car_number = local + accounts;
            RequestRealName request = new RequestRealName(phone, password, passwordagain, choice_modle, car_number);
            OkHttpManager.getInstance().getRequestGetBuilder("http://app-server.example/app/Register",
                    request, new HttpCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<BaseResult<Register>>() {
                            }.getType();
                            BaseResult<Register> result = gson.fromJson(response, type);
                            // Only the string "ok" counts as success; any other status shows the
                            // server message after a failure prefix.
                            if (result.statusCode.equals("ok")) {
                                ToastUtils.showLong(AddCarActivity.this, result.message);
                                // The loop also closes this activity, since initData added it to
                                // the list.
                                for (int i = 0; i < activities.size(); i++) {
                                    BaseActivity activity = activities.get(i);
                                    activity.finish();
                                }
                            } else {
                                ToastUtils.showShort(AddCarActivity.this, "注册失败" + result.message);
                            }
                        }
                    });
        }
    }

    @Click(R.id.btn_addcar_car)
    void onAddCar() {
        initImgCar();
        addcar_car.setImageResource(R.drawable.btn_car_blue);
        choice_modle = "0";
        isChoice = true;
    }

    @Click(R.id.btn_addcar_truck)
    void onAddTruck() {
        initImgCar();
        addcar_truck.setImageResource(R.drawable.btn_truck_blue);
        choice_modle = "1";
        isChoice = true;
    }

    /**
     * Clears the choice and greys both icons, so the caller's highlight leaves exactly one
     * selected.
     */
    void initImgCar() {
        isChoice = false;
        addcar_car.setImageResource(R.drawable.btn_car_gary);
        addcar_truck.setImageResource(R.drawable.btn_truck_gary);
    }

    private InputFilter filter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            if (source.equals(" ") || source.toString().contentEquals("\n") || dend > 4) {
                return "";
            }
            return null;
        }
    };

}
