/*
 * Verifies a new phone number by SMS code through SMSSDK. An event handler registered after view
 * setup and removed in onDestroy receives the SDK's results. A finished get-code event starts
 * CodeCountModel on the code button, and a finished submit-code event calls submitData. onVerifica
 * must run first, since it stores the cleaned phone and the country code that onDetermine reuses
 * when submitting the typed code.
 */
package com.taltavik.sharp.activity;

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

@EActivity(R.layout.activity_change_phone)
public class ChangePhoneActivity extends BaseActivity {

    @ViewById(R.id.et_change_phone_phonenum)
    EditText et_phonenum;
    @ViewById(R.id.et_change_phone_verifica)
    EditText et_verifica;
    @ViewById(R.id.btn_change_phone_verifica)
    Button btn_verifica;

    private String t_code;

    private String phonenum;
    private String phone;
    private String code;
    private String verifica; //验证码

    private OnSendMessageHandler osmHandler;
    /**
     * Registered in initDate and unregistered in onDestroy, so it receives SDK events only while
     * this screen exists.
     */
    private EventHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        SMSSDK.unregisterEventHandler(handler);
        super.onDestroy();
    }

    @AfterViews
    void initDate() {
        // afterEvent dispatches on the event type; results from any other event are ignored.
        handler = new EventHandler() {
            public void afterEvent(int event, int result, Object data) {
                // 3: 提交验证码, 2: 获取验证码
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    afterSubmit(result, data);
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    afterGet(result, data);
                }
            }
        };
        SMSSDK.registerEventHandler(handler);
    }

    @Click(R.id.btn_change_phone_verifica)
    void onVerifica() {
        phonenum = et_phonenum.getText().toString();
        // Only empty input and a length other than 11 are rejected; the characters themselves are
        // not checked.
        if (phonenum.equals("")) {
            ToastUtils.showShort(this, R.string.register_hint_phone);
        } else if (phonenum.length() != 11) {
            ToastUtils.showShort(this, R.string.verifica_tip_phone);
        } else {
            et_phonenum.clearFocus();
            et_verifica.requestFocus();
            // Strips all whitespace; the length check above ran on the raw text, so spaces count
            // toward the 11.
            phone = phonenum.trim().replaceAll("\\s*", "");
            // The country code is fixed at "86", so codes are only requested under that code.
            t_code = "86";
            code = t_code.trim();
            ToastUtils.showShort(this, R.string.verifica_tip_one);
            // The code result arrives later through the handler's get event, not as a return
            // value.
            SMSSDK.getVerificationCode(code, phone.trim(), osmHandler);
        }
    }

    @Click(R.id.btn_change_phone_next)
    void onDetermine() {
        verifica = et_verifica.getText().toString();
        if (verifica.equals("")) {
            ToastUtils.showShort(this, R.string.verifica_tip_two);
        } else {
            // code and phone are the values stored by the last onVerifica; before it runs they are
            // null.
            SMSSDK.submitVerificationCode(code, phone, verifica.trim());
        }
    }

    @Click(R.id.iv_title_left)
    void onBack() {
        finish();
    }

    private String splitPhoneNum(String phone) {
        StringBuilder builder = new StringBuilder(phone);
        builder.reverse();
        for (int i = 4, len = builder.length(); i < len; i += 5) {
            builder.insert(i, ' ');
        }
        builder.reverse();
        return builder.toString();
    }

    private void afterSubmit(final int result, final Object data) {
        // Handling is wrapped in a Runnable given to runOnUIThread, which then shows the toast or
        // calls submitData.
        runOnUIThread(new Runnable() {
            public void run() {
                // -1: 操作成功
                if (result == SMSSDK.RESULT_COMPLETE) {
                    submitData();
                } else {
                    ToastUtils.showShort(ChangePhoneActivity.this, R.string.verifica_tip_three);
                }
            }
        });
    }

    void submitData() {
        ToastUtils.showShort(this, "大大大大大大的成功");
    }

    private void afterGet(final int result, final Object data) {
        runOnUIThread(new Runnable() {
            public void run() {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    CodeCountModel.getInstance(btn_verifica);
                } else {
                    ((Throwable) data).printStackTrace();
                    Throwable throwable = (Throwable) data;

                    // status stays 0 if the message is not JSON or lacks a status, which leads to
                    // the network error text below.
                    int status = 0;
                    try {
                        JSONObject object = new JSONObject(throwable.getMessage());
                        String des = object.optString("detail");
                        status = object.optInt("status");
                        // A non-empty detail from the server is shown directly and ends the
                        // handling.
                        if (!TextUtils.isEmpty(des)) {
                            ToastUtils.showShort(ChangePhoneActivity.this, des);
                            return;
                        }
                    } catch (JSONException e) {
                        SMSLog.getInstance().w(e);
                    }
                    int resId;
                    // A status of 400 or more looks up a resource named after it, e.g. 477 gives
                    // "smssdk_error_desc_477"; lower values use the network error text.
                    if (status >= 400) {
                        resId = com.mob.tools.utils.R.getStringRes(ChangePhoneActivity.this, "smssdk_error_desc_" + status);
                    } else {
                        resId = com.mob.tools.utils.R.getStringRes(ChangePhoneActivity.this, "smssdk_network_error");
                    }
                    // A toast appears only for a positive id from the lookup.
                    if (resId > 0) {
                        ToastUtils.showShort(ChangePhoneActivity.this, resId);
                    }
                }
            }
        });
    }

}
