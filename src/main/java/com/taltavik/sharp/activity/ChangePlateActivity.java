/*
 * Adds a plate to the user's account. A region picked from a dialog, a five-character plate typed
 * into a filtered field and a car or truck choice are combined and sent to the add-car endpoint
 * with the user id. The progress bar shows during the request and is hidden when the reply is
 * handled. An "ok" reply shows the server message and closes the screen.
 */
package com.taltavik.sharp.activity;

import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltavik.sharp.R;
import com.taltavik.sharp.dialog.DialogControl;
import com.taltavik.sharp.dialog.widget.TerritoriaDialog;
import com.taltavik.sharp.entity.http.BaseResult;
import com.taltavik.sharp.entity.http.HttpCallback;
import com.taltavik.sharp.entity.http.RequestAddCar;
import com.taltavik.sharp.manager.OkHttpManager;
import com.taltavik.sharp.modle.AllCapTransformationMethod;
import com.taltavik.sharp.utils.ToastUtils;

import java.lang.reflect.Type;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Description: 车牌管理
 */
@EActivity(R.layout.activity_change_plate)
public class ChangePlateActivity extends BaseActivity {

    @ViewById(R.id.tv_chioce_local)
    TextView tv_local;

    @ViewById(R.id.et_change_palte_accounts)
    EditText editText;

    @ViewById(R.id.iv_change_select_car)
    ImageView car;

    @ViewById(R.id.iv_change_select_truck)
    ImageView truck;

    @ViewById(R.id.pb_londing)
    ProgressBar bar;

    @Extra
    String userid;

    String local;
    String plate;
    /**
     * 0 for car and 1 for truck, sent as a string.
     */
    int car_type; //车类型

    /**
     * Set by onAddCar or onAddTruck; while it is false, onConfirm refuses to send.
     */
    boolean isChoice = false;

    @AfterViews
    void initData() {
        bar.setVisibility(View.GONE);
        editText.setTransformationMethod(new AllCapTransformationMethod(true));
        editText.setFilters(new InputFilter[]{filter});
    }

    @Click(R.id.ll_btn_change_palte_choice_local)
    void onChoiceLocal() {
        DialogControl.getInstance().showSelectAddressDialog(ChangePlateActivity.this, new TerritoriaDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick(String s_province, String s_city) {
                tv_local.setText(s_province + " " + s_city);
            }
        });
    }

    @Click(R.id.btn_chioce_confirm)
    void onConfirm() {
        // Checks run in the order region, empty plate, plate length, model, and only the first
        // failure is reported.
        local = tv_local.getText().toString();
        plate = editText.getText().toString();
        if (local.equals("选择")) {
            ToastUtils.showShort(this, R.string.addcar_car_tip_choice);
        } else if (plate.equals("")) {
            ToastUtils.showShort(this, R.string.addcar_car_tip_license);
        } else if (plate.length() != 5) {
            ToastUtils.showShort(this, R.string.addcar_car_tip);
        } else if (isChoice == false) {
            ToastUtils.showShort(this, R.string.addcar_car_tip_car_models);
        } else {
            // For example, a label "P C" and plate "AB123" give "P CAB123"; the space from the
            // dialog label stays.
            String carnum = local + plate;
            // car_type is 0 or 1 once isChoice is true, so type is "0" or "1".
            String type = String.valueOf(car_type);
            bar.setVisibility(View.VISIBLE);
            requestData(carnum, type);
        }
    }

    private void requestData(String carnum, String type) {
        RequestAddCar request = new RequestAddCar(userid, carnum, type);
        OkHttpManager.getInstance().getRequestGetBuilder("http://app-server.example/app/addCarNumber",
                request, new HttpCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<BaseResult>() {
                        }.getType();
                        BaseResult result = gson.fromJson(response, type);
                        // Any status other than "ok" shows a generic failure toast instead of the
                        // server message.
                        if (result.statusCode.equals("ok")) {
                            ToastUtils.showShort(ChangePlateActivity.this, result.message);
                            finish();
                        } else {
                            ToastUtils.showShort(ChangePlateActivity.this, "添加失败");
                        }
                        // Runs after either branch, so the bar is hidden whatever the status.
                        bar.setVisibility(View.GONE);
                    }
                });
    }

    @Click(R.id.btn_change_palte_car)
    void onAddCar() {
        initImgCar();
        car.setImageResource(R.drawable.btn_car_blue);
        car_type = 0;
        isChoice = true;
    }

    @Click(R.id.btn_change_palte_truck)
    void onAddTruck() {
        initImgCar();
        truck.setImageResource(R.drawable.btn_truck_blue);
        car_type = 1;
        isChoice = true;
    }

    /**
     * Clears the choice and greys both icons, so the caller's highlight leaves one selected.
     */
    void initImgCar() {
        isChoice = false;
        car.setImageResource(R.drawable.btn_car_gary);
        truck.setImageResource(R.drawable.btn_truck_gary);
    }

    @Click(R.id.iv_title_left)
    void onBack() {
        finish();
    }

    /**
     * Returning "" rejects the input and null keeps it. An insert of a single space or a newline
     * is dropped, as is any edit whose replaced range ends past index 4. Appending at the end of a
     * five-character plate has dend 5 and is refused.
     */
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
