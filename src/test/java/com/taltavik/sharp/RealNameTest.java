/*
 * Drives the real-name sign-up screen through Robolectric. signUp opens it with phone, password
 * and car details as intent extras and waits for its progress bar to hide; the tests then fill the
 * name, set a city by dialog or locate button, attach a licence photo through photo, and press
 * submit. One test follows a complete form through to a login whose current user carries the
 * entered name and plate. The other presses submit after each field in turn, expecting the next
 * validation toast, and ends on the refusal of an already registered phone.
 */
package com.taltavik.sharp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.taltavik.sharp.activity.LoginActivity_;
import com.taltavik.sharp.activity.RealNameActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Real-name sign-up: name, city, locate, driving-licence photo, submit the full form. */
public class RealNameTest extends AppTestBase {

    private static Activity signUp(String phone) {
        initialized();
        // Password and its repeat are equal and the plate and car type are fixed, so only the
        // phone differs between tests: 13700000003 is new and later logs in, while 13800000001 is
        // expected to be refused as taken.
        Activity a = start(RealNameActivity_.class, RealNameActivity_.intent(app()).phone(phone).password("pw1234")
                .passwordagain("pw1234").car_num("粤B55555").car_type("0").get());
        View bar = a.findViewById(R.id.pb_londing);
        waitFor(() -> bar.getVisibility() == View.GONE); // provinces and cities read
        return a;
    }

    private static String location(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_real_name_loction)).getText().toString();
    }

    /**
     * Opens the upload dialog, picks its take-photo entry, then waits twice: first for the plus
     * icon to hide, then for the licence view to hold a Glide bitmap, so a submit afterwards sees
     * a picture.
     */
    private static void photo(Activity a) {
        a.findViewById(R.id.ll_real_name_upload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        View plus = a.findViewById(R.id.iv_real_name_plus);
        waitFor(() -> plus.getVisibility() == View.GONE);
        ImageView licence = a.findViewById(R.id.iv_real_name);
        waitFor(() -> licence.getDrawable() instanceof GlideBitmapDrawable); // the chosen picture shows
    }

    @Test
    public void fullFormRegistersAccountThatLogsIn() {
        Activity a = signUp("13700000003");
        ((EditText) a.findViewById(R.id.et_real_name_name)).setText("张三");
        a.findViewById(R.id.rl_real_name_location).performClick();
        // Confirming the picker without scrolling keeps its initial province and city, which the
        // next assertion fixes as 北京 东城.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_confirm).performClick();
        assertEquals("北京 东城", location(a));
        // The locate button then replaces the picked city; the new value arrives later than the
        // click, so it is polled rather than asserted at once.
        a.findViewById(R.id.iv_real_name_loction).performClick();
        waitFor(() -> "广东省 深圳市".equals(location(a)));
        photo(a);
        a.findViewById(R.id.btn_real_name_click).performClick();
        // A successful submit finishes the activity, and the success toast is only checked after
        // that.
        waitFor(a::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // Logging in with the same phone and password shows the account was stored with the name
        // and plate entered on this form.
        Activity login = start(LoginActivity_.class);
        ((EditText) login.findViewById(R.id.et_login_accounts)).setText("13700000003");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("pw1234");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> MyApplication.getCurrentUser() != null);
        assertEquals("张三", MyApplication.getCurrentUser().realName);
        assertEquals("粤B55555", MyApplication.getCurrentUser().carNumber);
    }

    @Test
    public void missingFieldsAndTakenPhoneAreRefused() {
        Activity a = signUp("13800000001");
        View submit = a.findViewById(R.id.btn_real_name_click);
        // Each submit on an incomplete form stops at the first missing field, so fields are filled
        // in screen order (name, city, photo) and the expected toast moves along with them.
        submit.performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_real_name_name)).setText("张三");
        submit.performClick();
        assertEquals("请选择所在城市", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.iv_real_name_loction).performClick();
        waitFor(() -> !location(a).isEmpty());
        submit.performClick();
        assertEquals("请上传行驶证照片", ShadowToast.getTextOfLatestToast());
        photo(a);
        submit.performClick();
        // With every field filled, the request goes out and this phone is refused; the refusal
        // toast arrives after the click, hence the wait.
        waitFor(() -> "注册失败该账号已注册".equals(ShadowToast.getTextOfLatestToast()));
    }
}
