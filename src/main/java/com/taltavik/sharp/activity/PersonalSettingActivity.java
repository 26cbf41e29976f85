/*
 * Shows and edits the signed-in member's profile through AndroidAnnotations, which injects the
 * views and click handlers. initDate fetches member info, stores the first record as the current
 * user in MyApplication and fills the screen through showUser, which also keeps userId and plate
 * for later edits. Avatar, sex, age and oil type are picked in dialogs and posted through
 * onUploadUserAvatar with the field name in item. On an "ok" status the profile is fetched again,
 * so the screen reflects the server's data. Name, vocation, signature and plate are edited in
 * other activities, and onResume reloads on return.
 */
package com.taltavik.sharp.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltavik.sharp.MyApplication;
import com.taltavik.sharp.R;
import com.taltavik.sharp.dialog.DialogControl;
import com.taltavik.sharp.dialog.widget.AgeSelectDialog;
import com.taltavik.sharp.dialog.widget.SelectOilNumDialog;
import com.taltavik.sharp.dialog.widget.SexSelectDialog;
import com.taltavik.sharp.entity.User;
import com.taltavik.sharp.entity.http.BaseResult;
import com.taltavik.sharp.entity.http.HttpCallback;
import com.taltavik.sharp.entity.http.RequestPersonalSetting;
import com.taltavik.sharp.entity.http.RequestUserid;
import com.taltavik.sharp.manager.GalleryFinalManager;
import com.taltavik.sharp.manager.OkHttpManager;
import com.taltavik.sharp.modle.AvatarHandleModel;
import com.taltavik.sharp.utils.ToastUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Activity_个人设置页面
 */
@EActivity(R.layout.activity_personal_setting)
public class PersonalSettingActivity extends BaseActivity {

    /**
     * Empty until showUser runs; every edit request and every child activity uses it to identify
     * the member.
     */
    String userId;
    /**
     * Kept from the last load so CarListActivity_ receives the current plate.
     */
    String plate;
    /**
     * Server-side name of the field being changed: "picHead", "sex", "age" or "oilType".
     */
    String item;

    @ViewById(R.id.pb_londing)
    ProgressBar bar;
    @ViewById(R.id.iv_user_icon)
    ImageView user_icon;
    @ViewById(R.id.tv_persnoal_user_name)
    TextView tv_name;
    @ViewById(R.id.tv_personalsetting_user_age)
    TextView tv_age;
    @ViewById(R.id.tv_personalsetting_user_autograph)
    TextView tv_autograph;
    @ViewById(R.id.tv_personalsetting_user_oil_num)
    TextView tv_oil;
    @ViewById(R.id.tv_personalsetting_user_plate)
    TextView tv_plate;
    @ViewById(R.id.tv_personalsetting_user_sex)
    TextView tv_sex;
    @ViewById(R.id.tv_personalsetting_user_work)
    TextView tv_work;

    PhotoInfo photoInfo;

    /**
     * Also called from onResume and after each successful upload, so the screen is refreshed from
     * the server after every edit.
     */
    @AfterViews
    void initDate() {

        // Stays visible until showUser finishes or an upload reports failure.
        bar.setVisibility(View.VISIBLE);
        User user = MyApplication.getCurrentUser();
        RequestUserid body = new RequestUserid(user.memberId);

        OkHttpManager.getInstance().getRequestGetBuilder("http://shop.example/app/getMemberInfo", body, new HttpCallback() {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic argument so Gson can fill
                // returnData with User objects.
                Type type = new TypeToken<BaseResult<User>>() {
                }.getType();
                BaseResult<User> result = gson.fromJson(response, type);
                List<User> list = result.returnData;
                // The fetched record replaces the application's current user before it is
                // displayed.
                MyApplication.getInstance().onLogin(list.get(0));
                showUser(list);
            }
        });
    }

    /**
     * Only the first record is used; a field holding an empty string leaves that view's existing
     * text in place.
     */
    void showUser(List<User> list) {
        User user = list.get(0);

        userId = user.memberId;
        plate = user.carNumber;
        if (!user.picHead.equals("")) {
            GalleryFinalManager.getInstance().displayUserAvatar(user_icon, user.picHead);
        }
        if (!user.nickName.equals("")) {
            tv_name.setText(user.nickName);
        }
        if (!user.sex.equals("")) {
            tv_sex.setText(user.sex);
        }
        if (!user.age.equals("")) {
            tv_age.setText(user.age);
        }
        if (!user.vocation.equals("")) {
            tv_work.setText(user.vocation);
        }
        if (!user.signature.equals("")) {
            tv_autograph.setText(user.signature);
        }
        if (!user.oiltype.equals("")) {
            tv_oil.setText(user.oiltype);
        }
        if (!user.carNumber.equals("")) {
            tv_plate.setText(user.carNumber);
        }
        bar.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads when returning from the edit activities so their changes appear.
        initDate();
    }

    @Click(R.id.iv_left)
    void onBack() {
        finish();
    }

    @Click(R.id.ll_personalsetting_user_icon)
    void onUserIcon() {
        DialogControl.getInstance().showSelectPicDialog(this, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                if (resultList != null && resultList.size() > 0) {
                    photoInfo = resultList.get(0);
                    File file = new File(photoInfo.getPhotoPath());
                    // The picked local file is shown at once, before the upload finishes.
                    GalleryFinalManager.getInstance().displayUserAvatar(user_icon, file);
                    //上传到服务器
                    onSelectAvatarSuccess(photoInfo);
                    bar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                Toast.makeText(PersonalSettingActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @UiThread
    void onSelectAvatarSuccess(PhotoInfo photoInfo) {
        if (photoInfo != null) {
            String photoPath = photoInfo.getPhotoPath();
            // Turns the photo at the given path into the string that is sent as the new picHead
            // value.
            String photoBase64 = AvatarHandleModel.getInstance().handleAvatar(photoPath);

            item = "picHead";

            //上传至服务器
            onUploadUserAvatar(userId, item, photoBase64);
        }
    }

    /**
     * 上传个人设置项的网络请求
     */
    @Background
    void onUploadUserAvatar(String userId, String item, String photoBase64) {


        // Used for every dialog-edited field, not only the avatar; the body carries the user id,
        // the field name and the new value.
        RequestPersonalSetting body = new RequestPersonalSetting(userId, item, photoBase64);
        OkHttpManager.getInstance().getRequestGetBuilder("http://shop.example/app/memberInfoSetting", body, new HttpCallback() {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseResult>() {
                }.getType();
                BaseResult result = gson.fromJson(response, type);
                // Success triggers a fresh load, which hides the bar in showUser; on failure the
                // bar is hidden here.
                if (result.statusCode.equals("ok")) {
                    initDate();
                } else {
                    bar.setVisibility(View.GONE);
                    ToastUtils.showShort(PersonalSettingActivity.this, "修改失败");
                }
            }
        });

    }

    //姓名
    @Click(R.id.ll_personalsetting_user_name)
    void onUserName() {
        // Does nothing until a load has supplied a non-empty userId.
        if (userId != null && !userId.equals("")) {
            ModifyNameActivity_.intent(PersonalSettingActivity.this)
                    .userid(userId)
                    .start();
        }
    }

    //性别
    @Click(R.id.ll_personalsetting_user_sex)
    void onUserSex() {
        DialogControl.getInstance().showSexSelectDialog(PersonalSettingActivity.this, new SexSelectDialog.SexListener() {
            @Override
            public void onSexClick(String sex) {
                item = "sex";
                // Sends the chosen sex string as the new value under the key "sex".
                onUploadUserAvatar(userId, item, sex);
            }
        });

    }

    //年龄
    @Click(R.id.ll_personalsetting_user_age)
    void onUserAge() {
        DialogControl.getInstance().showAgeSelectDialog(PersonalSettingActivity.this, new AgeSelectDialog.AgeListener() {
            @Override
            public void onAgeClick(String age) {
                item = "age";
                // Sends the chosen age under the key "age".
                onUploadUserAvatar(userId, item, age);
            }
        });
    }

    //职业
    @Click(R.id.ll_personalsetting_user_work)
    void onUserWoek() {
        // Vocation is edited in its own activity, keyed by the member id.
        UserChoicWorkActivity_.intent(PersonalSettingActivity.this)
                .userid(userId)
                .start();
    }

    //个性签名
    @Click(R.id.ll_personalsetting_user_autograph)
    void onUserAutograph() {
        // The signature is edited in its own activity, keyed by the member id.
        AutographActivity_.intent(PersonalSettingActivity.this)
                .userid(userId)
                .start();
    }

    //油号
    @Click(R.id.ll_personalsetting_user_oil_num)
    void onUserOilnum() {
        DialogControl.getInstance().showSelectOilDialog(PersonalSettingActivity.this, new SelectOilNumDialog.OnSelectOilListener() {
            @Override
            public void onSelectOilListener(String oilnum) {
                // Sends the chosen oil number under the key "oilType".
                item = "oilType";
                onUploadUserAvatar(userId, item, oilnum);

            }
        });
    }

    //车牌号码
    @Click(R.id.ll_personalsetting_user_plate)
    void onUserPlate() {
        // Passes the plate from the last load together with the member id.
        CarListActivity_.intent(PersonalSettingActivity.this)
                .userid(userId)
                .plate(plate)
                .start();
    }
}
