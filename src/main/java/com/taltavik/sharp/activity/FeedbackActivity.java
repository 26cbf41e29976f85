/*
 * Lets the signed-in user type feedback and send it to the server together with their memberId.
 * The text field gets an input filter that drops a single typed space or line break. The send
 * button checks for empty text, shows the spinner and sends a GET request. On an "ok" status the
 * text is cleared and the screen closes; otherwise the spinner is hidden and the server's message
 * is shown.
 */
package com.taltavik.sharp.activity;

import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltavik.sharp.MyApplication;
import com.taltavik.sharp.R;
import com.taltavik.sharp.entity.User;
import com.taltavik.sharp.entity.http.BaseResult;
import com.taltavik.sharp.entity.http.HttpCallback;
import com.taltavik.sharp.entity.http.RequestFeedback;
import com.taltavik.sharp.manager.OkHttpManager;
import com.taltavik.sharp.utils.ToastUtils;

import java.lang.reflect.Type;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity{

    @ViewById(R.id.et_feedback)
    EditText editText;
    @ViewById(R.id.pb_londing)
    ProgressBar bar;

    String feedback;

    @AfterViews
    void initData(){
        bar.setVisibility(View.GONE);
        // filter is a field initializer, so it already exists when this @AfterViews method runs,
        // even though it is declared further down.
        editText.setFilters(new InputFilter[]{filter});
    }

    @Click(R.id.other_back)
    void onBack(){
        finish();
    }

    @Click(R.id.other_right)
    void onRight(){

        User user = MyApplication.getCurrentUser();
        feedback = editText.getText().toString();
        // An empty field only shows a hint; no request is sent and the spinner stays hidden.
        if (feedback.equals("")){
            ToastUtils.showShort(FeedbackActivity.this,R.string.feedback_tip);
        }else {
            bar.setVisibility(View.VISIBLE);
            RequestFeedback request = new RequestFeedback(feedback,user.memberId);

            OkHttpManager.getInstance().getRequestGetBuilder("http://app.example/app/feedback", request, new HttpCallback() {
                @Override
                public void onResponse(String response, int id) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseResult>() {
                    }.getType();
                    BaseResult result = gson.fromJson(response,type);
                    if (result.statusCode.equals("ok")){
                        editText.getText().clear();
                        finish();
                    }else {
                        bar.setVisibility(View.GONE);
                        ToastUtils.showShort(FeedbackActivity.this,result.message);
                    }
                }
            });
        }

    }


    // 禁止遇到空格或者回车
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Returning "" discards the inserted text and returning null keeps it unchanged. Only
            // an insertion equal to exactly one space or one newline is dropped, so a pasted "a b"
            // still gets in.
            if (source.equals(" ") || source.toString().contentEquals("\n"))
                return "";
            return null;
        }
    };

}
