/*
 * Runs the first registration step: it checks the typed phone number and the password typed twice,
 * then requests an SMS code for that number with country code 86 through SMSSDK. It then submits
 * the code the user types. The EventHandler registered in initDate and removed in onDestroy
 * receives both results and passes them to afterGet or afterSubmit, which act through
 * runOnUIThread. A verified code opens AddCarActivity_ with the phone number and both passwords,
 * and this screen closes.
 */
package com.taltavik.sharp.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import cn.smssdk.EventHandler;
import cn.smssdk.OnSendMessageHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.utils.SMSLog;

import com.taltavik.sharp.R;
import com.taltavik.sharp.modle.CodeCountModel;
import com.taltavik.sharp.utils.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {

    Context context;

    @ViewById(R.id.et_register_phone)
    EditText et_phone;
    @ViewById(R.id.et_register_password)
    EditText et_password;
    @ViewById(R.id.et_register_password_again)
    EditText et_password_again;
    @ViewById(R.id.et_register_verification_code)
    EditText et_verificat;

    @ViewById(R.id.btn_register_verifica)
    Button btn_verifica;
    @ViewById(R.id.btn_register_next)
    Button btn_next;

    /**
     * Raw field texts captured by onVerifica; afterSubmit later passes them on unchanged.
     */
    String phonenum;
    String password;
    String password_again;
    String verificat;

    // ======
    String phone;
    /**
     * code and phone hold what the last successful onVerifica sent to SMSSDK. onNext submits
     * against them, so they are null until a code has been requested.
     */
    String code;
    String t_code;


    private EventHandler handler;
    private OnSendMessageHandler osmHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Removes the handler registered in initDate so SMSSDK no longer calls back into a
        // destroyed screen.
        SMSSDK.unregisterEventHandler(handler);
        super.onDestroy();
    }


    @AfterViews
    void initDate() {

        // Adds this screen to the static activity list kept by AddCarActivity.
        AddCarActivity.activities.add(this);

        // 默认回调函数
        handler = new EventHandler() {

            // Only the submit-code and get-code events are handled; any other SMSSDK event is
            // ignored.
            public void afterEvent(int event, int result, Object data) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    afterSubmit(result, data);
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    afterGet(result, data);
                }
            }
        };
        SMSSDK.registerEventHandler(handler); // 注册短信回调
    }


    /**
     * 获取验证码
     */
    @Click(R.id.btn_register_verifica)
    void onVerifica() {

        phonenum = et_phone.getText().toString();
        password = et_password.getText().toString();
        password_again = et_password_again.getText().toString();

        // The 11-character check runs on the raw text, before whitespace is stripped below, so
        // spaces count toward the length.
        if (phonenum.equals("")) {              //判断手机号为空
            ToastUtils.showShort(this, R.string.register_hint_phone);
            return;
        } else if (phonenum.length() != 11) {   //判断手机号位数不对
            ToastUtils.showShort(this, R.string.verifica_tip_phone);
            return;
        } else if (password.equals("")) {        //密码为空
            ToastUtils.showShort(this, R.string.register_hint_password);
            return;
        } else if (password.length() < 6) {      //密码小于6位
            ToastUtils.showShort(this, R.string.register_hint_password_lain);
            return;
        } else if (password_again.equals("")) {  //确认密码为空
            ToastUtils.showShort(this, R.string.register_hint_password_again);
            return;
        } else if (!password.equals(password_again)) {   //判断两次密码不一致
            ToastUtils.showShort(this, R.string.register_tip_password);
            return;
        } else {                                    //否则（正确情况）进入
            et_phone.clearFocus();      //失去焦点
            et_password.clearFocus();
            et_password_again.clearFocus();
            et_verificat.requestFocus();
        }

        // 获取输入的手机号和区号
        phone = phonenum.trim().replaceAll("\\s*", "");

        t_code = "86";
        // 国家代码
        code = t_code.trim();

        ToastUtils.showShort(this, R.string.verifica_tip_one);

        // 调用sdk自带的方法
        SMSSDK.getVerificationCode(code, phone.trim(), osmHandler);

    }


    /**
     * 下一步
     */
    @Click(R.id.btn_register_next)
    void onNext() {

        verificat = et_verificat.getText().toString();

        if (verificat.equals("")) {
            ToastUtils.showShort(this, R.string.register_hint_verification_code);
            return;
        }

        // Submits the whitespace-free phone and the trimmed code; the outcome arrives later in
        // afterSubmit.
        SMSSDK.submitVerificationCode(code, phone, verificat.trim());

    }

    // 提交验证码回调操作
    private void afterSubmit(final int result, Object data) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {

                if (result == SMSSDK.RESULT_COMPLETE) {
                    // Passes phonenum, the raw field text, rather than the stripped phone that was
                    // sent to SMSSDK.
                    AddCarActivity_.intent(RegisterActivity.this)
                            .phone(phonenum)
                            .password(password)
                            .passwordagain(password_again)
                            .start();
                    finish();
                } else {
                    ToastUtils.showShort(RegisterActivity.this, R.string.verifica_tip_three);
                }
            }
        });
    }

    // 获取验证码回调操作
    private void afterGet(final int result, final Object data) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    CodeCountModel.getInstance(btn_verifica);
                } else {
                    ((Throwable) data).printStackTrace();
                    // On failure, data is read as a Throwable whose message is expected to be
                    // JSON; a non-empty detail field is shown and ends the handling.
                    Throwable throwable = (Throwable) data;
                    // Stays 0 when the message is not JSON, which selects the network error text
                    // below.
                    int status = 0;
                    try {
                        JSONObject object = new JSONObject(throwable.getMessage());
                        String des = object.optString("detail");
                        status = object.optInt("status");
                        if (!TextUtils.isEmpty(des)) {
                            ToastUtils.showShort(RegisterActivity.this, des);
                            return;
                        }
                    } catch (JSONException e) {
                        SMSLog.getInstance().w(e);
                    }


                    int resId;
                    // A status of 400 or more maps to a resource named smssdk_error_desc_ plus the
                    // status, so 400 gives smssdk_error_desc_400; lower values use
                    // smssdk_network_error.
                    if (status >= 400) {
                        resId = com.mob.tools.utils.R.getStringRes(RegisterActivity.this, "smssdk_error_desc_" + status);
                    } else {
                        resId = com.mob.tools.utils.R.getStringRes(RegisterActivity.this, "smssdk_network_error");
                    }
                    // A non-positive resource id is not shown, so an unknown status produces no
                    // toast.
                    if (resId > 0) {
                        ToastUtils.showShort(RegisterActivity.this, resId);
                    }
                }
            }
        });
    }

    @Click(R.id.register_back)
    void onBack() {
        finish();
    }
}
