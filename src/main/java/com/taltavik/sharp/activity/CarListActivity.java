/*
 * Lists the user's cars and lets them pick the active one or delete one. Loading fetches the
 * member record and puts the first record's car list into the adapter, which also gets the plate
 * extra. onResume repeats the load, so returning from the add-plate screen refreshes the list. The
 * title button toggles an edit flag that decides what a row tap does. Normally a tap sets that car
 * as the member's carId and closes the screen on success; in edit mode it asks for confirmation,
 * deletes the car, then reloads.
 */
package com.taltavik.sharp.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltavik.sharp.R;
import com.taltavik.sharp.adapter.CarListAdapter;
import com.taltavik.sharp.dialog.DialogControl;
import com.taltavik.sharp.dialog.widget.ClearCacheDialog;
import com.taltavik.sharp.entity.User;
import com.taltavik.sharp.entity.http.BaseResult;
import com.taltavik.sharp.entity.http.HttpCallback;
import com.taltavik.sharp.entity.http.RequestCarId;
import com.taltavik.sharp.entity.http.RequestPersonalSetting;
import com.taltavik.sharp.entity.http.RequestUserid;
import com.taltavik.sharp.manager.OkHttpManager;
import com.taltavik.sharp.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Description: 车牌管理
 */
@EActivity(R.layout.activity_car_list)
public class CarListActivity extends BaseActivity {

    @ViewById(R.id.tv_title_right)
    Button right;

    @ViewById(R.id.lv_car_list)
    ListView listView;

    @ViewById(R.id.pb_londing)
    ProgressBar bar;

    @ViewById(R.id.btn_car_list_click)
    Button button;

    /**
     * When false, a row tap selects the car; when true, a row tap offers deletion. Toggled only by
     * onRight.
     */
    boolean isdelete = false;

    @Extra
    String userid;

    @Extra
    String plate;

    CarListAdapter adapter;

    @AfterViews
    void initData() {
        // Starts empty; requestData fills it once the server replies.
        adapter = new CarListAdapter(this, new ArrayList<User.CarList>(), plate);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                if (!isdelete) {
                     // The carId is read from the tapped row's adapter item and sent as a string.
                     selectCar(String.valueOf(((User.CarList)adapter.getItem(position)).carId));
                } else {
                    DialogControl.getInstance().showDelete(CarListActivity.this, new ClearCacheDialog.OnConfirmListener() {
                        @Override
                        public void onConfirmListener(View view) {
                            // position is captured as final so the dialog callback can look up the
                            // same row after the user confirms.
                            deleteData(String.valueOf(((User.CarList)adapter.getItem(position)).carId));
                        }
                    });
                }
            }
        });
        // On first start onResume also runs after this, so the list is requested twice.
        requestData();
    }

    void requestData() {
        RequestUserid request = new RequestUserid(userid);
        OkHttpManager.getInstance().getRequestGetBuilder("http://app-server.example/app/getMemberInfo",
                request, new HttpCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<BaseResult<User>>() {
                        }.getType();
                        BaseResult<User> result = gson.fromJson(response, type);
                        // Takes only the first entry of returnData; the cars live in its
                        // myCarList.
                        List<User.CarList> carLists = result.returnData.get(0).myCarList;
                        adapter.setNewData(carLists);
                        // The progress bar is hidden only after a reply has been applied.
                        bar.setVisibility(View.GONE);
                    }
                });
    }

    @Click(R.id.iv_title_left)
    void onBack() {
        finish();
    }

    @Click(R.id.btn_car_list_click)
    void onClick() {
        ChangePlateActivity_.intent(CarListActivity.this).userid(userid).start();
    }

    @Click(R.id.tv_title_right)
    void onRight() {
        // Each tap flips isdelete and sets the button label to match the new mode.
        if (isdelete == false) {
            right.setText("完成");
            isdelete = true;
        } else {
            right.setText("编辑");
            isdelete = false;
        }
    }

    @Background
    void deleteData(String carId) {
        RequestCarId request = new RequestCarId(carId);
        OkHttpManager.getInstance().getRequestGetBuilder("http://app-server.example/app/deleteCarNumber",
                request, new HttpCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<BaseResult>() {
                        }.getType();
                        BaseResult result = gson.fromJson(response, type);
                        // An "err" status means the server refused, and the user is told the
                        // selected car cannot be deleted; any other status triggers a reload.
                        if (result.statusCode.equals("err")) {
                            ToastUtils.showShort(CarListActivity.this, "不能删除已选中的车辆");
                        } else {
                            requestData();
                        }
                    }
                });
    }

    @Background
    void selectCar(String carid) {
        RequestPersonalSetting request = new RequestPersonalSetting(userid, "carId", carid);
        OkHttpManager.getInstance().getRequestGetBuilder("http://app-server.example/app/memberInfoSetting",
                request, new HttpCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<BaseResult>() {
                        }.getType();
                        BaseResult result = gson.fromJson(response, type);
                        // Any status but "err" counts as success and closes the screen.
                        if (result.statusCode.equals("err")) {
                            ToastUtils.showShort(CarListActivity.this, result.message);
                        } else {
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, which picks up cars added by the add-plate
        // screen.
        requestData();
    }
}
