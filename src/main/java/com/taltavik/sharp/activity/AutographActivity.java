/*
 * Edits the user's signature: text typed into a filtered field is sent to the member settings
 * endpoint under the key "signature", with a progress bar shown while the request runs. A reply of
 * "ok" clears the field and closes the screen; otherwise the server message is shown as a toast.
 */
package com.taltavik.sharp.activity;

import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltavik.sharp.R;
import com.taltavik.sharp.entity.http.BaseResult;
import com.taltavik.sharp.entity.http.HttpCallback;
import com.taltavik.sharp.entity.http.RequestPersonalSetting;
import com.taltavik.sharp.manager.OkHttpManager;
import com.taltavik.sharp.utils.ToastUtils;

import java.lang.reflect.Type;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Description: 个性签名
 */
@EActivity(R.layout.activity_autograph)
public class AutographActivity extends BaseActivity {
    @ViewById(R.id.et_autograph)
    EditText et_autograph;

    @ViewById(R.id.pb_londing)
    ProgressBar bar;

    /**
     * Identifies whose setting is changed; it comes in the launching intent.
     */
    @Extra
    String userid;

    String autograph;

    @AfterViews
    void initData() {
        bar.setVisibility(View.GONE);
        // Installs the length and whitespace filter defined below.
        et_autograph.setFilters(new InputFilter[]{filter});
    }

    @Click(R.id.iv_title_left)
    void onBack() {
        finish();
    }

    @Click(R.id.tv_title_right)
    void onRight() {
        autograph = et_autograph.getText().toString();
        // Empty input is rejected locally, before any request is made or the progress bar is
        // shown.
        if (autograph.equals("")) {
            ToastUtils.showShort(this, "请输入签名");
        } else {
            bar.setVisibility(View.VISIBLE);
            RequestPersonalSetting request = new RequestPersonalSetting(userid, "signature", autograph);
            OkHttpManager.getInstance().getRequestGetBuilder("http://app-server.example/app/memberInfoSetting",
                    request, new HttpCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            Gson gson = new Gson();
                            // Parsed as a raw BaseResult, since only statusCode and message are
                            // read.
                            Type type = new TypeToken<BaseResult>() {
                            }.getType();
                            BaseResult result = gson.fromJson(response, type);
                            if (result.statusCode.equals("ok")) {
                                et_autograph.getText().clear();
                                finish();
                            } else {
                                ToastUtils.showShort(AutographActivity.this, result.message);
                            }
                        }
                    });
        }
    }

    /**
     * Returning "" drops the typed input and null keeps it. An insert equal to a single space or a
     * newline is dropped, and so is any edit whose replaced range ends past index 29. Typing at
     * the end of a 30-character text has dend 30, so appending stops at 30 characters.
     */
    private InputFilter filter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            if (source.equals(" ") || source.toString().contentEquals("\n") || dend > 29) {
                return "";
            }
            return null;
        }
    };

}
