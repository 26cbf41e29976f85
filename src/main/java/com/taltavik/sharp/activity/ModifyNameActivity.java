/*
 * Lets the user change their nickname. Input is filtered while typing, then checked on submit for
 * emptiness and a 10-character limit. The name is then sent to the server as the "nickName"
 * setting for the userid extra, and the screen closes on an "ok" status.
 */
package com.taltavik.sharp.activity;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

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

@EActivity(R.layout.activity_modify_name)
public class ModifyNameActivity extends BaseActivity {

    @Extra
    String userid;

    @ViewById(R.id.et_user_name)
    EditText et_name;

    String name;

    @AfterViews
    void initData() {
        // The filter below drops a lone space or newline and input that goes past about ten
        // characters.
        et_name.setFilters(new InputFilter[]{filter});
    }

    @Click(R.id.ll_right)
    void onRight() {
        name = et_name.getText().toString();
        if (name.equals("")) {
            ToastUtils.showShort(
                    ModifyNameActivity.this,
                    R.string.title_bar_string_modify_name_tip);
            return;
        }
        // A separate length check is needed because the filter does not catch every edit. For
        // example, pasting 5 characters at position 5 of a 9-character name has dend 5 and end 5,
        // passes the filter and gives 14 characters.
        if (name.length() > 10) {
            ToastUtils.showShort(ModifyNameActivity.this, R.string.title_bar_string_modify_name_lengh_tip);
            return;
        }

        RequestPersonalSetting request =
                new RequestPersonalSetting(userid, "nickName", name);
        OkHttpManager.getInstance().getRequestGetBuilder
                ("http://api.example/app/memberInfoSetting", request, new HttpCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<BaseResult>() {
                        }.getType();
                        BaseResult result = gson.fromJson(response, type);
                        // A non-"ok" status shows the server's message and keeps the screen open
                        // for a retry. Success clears the field and finishes.
                        if (!result.statusCode.equals("ok")) {
                            ToastUtils.showShort(ModifyNameActivity.this, result.message);
                            return;
                        }
                        et_name.getText().clear();
                        finish();
                    }
                });
    }

    @Click(R.id.ll_back)
    void onBack() {
        finish();
    }

    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Returning "" drops the incoming text, and null accepts it unchanged. Input is
            // dropped when it is exactly a space or a newline, when the replaced range ends past
            // index 9, or when the inserted chunk's end exceeds 10. For example, typing at the end
            // of a 10-character name has dend 10 and is refused, while at 9 characters dend is 9
            // and one more character is allowed.
            if (source.equals(" ") || source.toString().contentEquals("\n")
                    || dend > 9 || (end > 10)) {
                return "";
            }
            return null;
        }
    };
}
