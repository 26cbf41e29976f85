/*
 * Signs a user in with an account and password. The login button, or the matching keyboard action
 * on the password field, validates both fields and sends a GET request whose reply is parsed into
 * BaseResult<User>. On an "ok" status the first returned user is passed to MyApplication.onLogin
 * on the UI thread. The activity is registered as an OnLoginListener for its whole lifetime, and
 * its onLogin callback is what closes the screen, since the success path never calls finish
 * itself. Other buttons open a web page for a forgotten password and the register screen.
 */
package com.taltavik.sharp.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltavik.sharp.MyApplication;
import com.taltavik.sharp.R;
import com.taltavik.sharp.entity.User;
import com.taltavik.sharp.entity.http.BaseResult;
import com.taltavik.sharp.entity.http.HttpCallback;
import com.taltavik.sharp.entity.http.RequestLogin;
import com.taltavik.sharp.manager.OkHttpManager;
import com.taltavik.sharp.manager.listen.OnLoginListener;
import com.taltavik.sharp.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements OnLoginListener {

    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;

    @ViewById(R.id.et_login_accounts)
    EditText login_accounts;
    @ViewById(R.id.et_login_password)
    EditText login_password;
    @ViewById(R.id.pb_londing)
    ProgressBar bar;

    String account;
    String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeUIListener in onDestroy, so the listener registration lasts exactly as
        // long as the activity.
        MyApplication.getInstance().addUIListener(OnLoginListener.class, this);

    }

    @Override
    protected void onDestroy() {
        MyApplication.getInstance().removeUIListener(OnLoginListener.class, this);
        super.onDestroy();
    }

    @AfterViews
    void inieData() {
        bar.setVisibility(View.GONE);
        login_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Matches the action id R.id.login or IME_NULL (an Enter key with no action).
                // Either one runs the same path as the login button, and returning true marks the
                // event as consumed.
                if (actionId == R.id.login || actionId == EditorInfo.IME_NULL) {
                    //Login
                    onClick();
                    handled = true;
                }
                return handled;
            }
        });
    }

    //登录响应方法
    @Click(R.id.btn_login)
    void onClick() {
        // The spinner is shown before validation, so each failing check has to hide it again.
        bar.setVisibility(View.VISIBLE);
        account = login_accounts.getText().toString();
        password = login_password.getText().toString();
        if (account.equals("")) {
            bar.setVisibility(View.GONE);
            Toast.makeText(this, R.string.login_input_accounts, Toast.LENGTH_SHORT).show();
        } else if (password.equals("")) {
            bar.setVisibility(View.GONE);
            Toast.makeText(this, R.string.login_input_password, Toast.LENGTH_SHORT).show();
        } else {
            RequestLogin req = new RequestLogin(account, password);

            OkHttpManager.getInstance().getRequestGetBuilder("http://app.example/app/toLogin", req, new HttpCallback() {
                @Override
                public void onResponse(String response, int id) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseResult<User>>() {
                    }.getType();

                    BaseResult<User> result = gson.fromJson(response,type);

                    // Any status other than "ok" shows a fixed wrong-account-or-password toast
                    // instead of the server's message.
                    if (result.statusCode.equals("ok")) {
                        List<User> users = result.returnData;
                        onLoginSuccess(users, result.message);
                    } else {
                        bar.setVisibility(View.GONE);
                        ToastUtils.showShort(LoginActivity.this,"帐号或密码错误");
                    }
                }

            });

        }
    }

    @UiThread
    void onLoginSuccess(List<User> user, String message) {
        // A null or empty list does nothing. With one or more users, only the first is logged in
        // and the server's message is shown.
        if (user != null && user.size() > 0) {
            bar.setVisibility(View.GONE);
            MyApplication.getInstance().onLogin(user.get(0));
            ToastUtils.showLong(LoginActivity.this,message);
        }
    }

    @Click(R.id.tv_forget_password)
    void onForgetPassword(){
        String url = "http://app.example/page/forget";
        WebActivity_.intent(LoginActivity.this).url(url).start();
    }

    @Click(R.id.other_back)
    void onBack() {
        finish();
    }

    @Click(R.id.btn_register)
    void onRegister() {
        RegisterActivity_.intent(LoginActivity.this).start();
    }

    @Override
    public void onLogin(User user) {
        finish();
    }
}
