/*
 * Drives LoginActivity_ through the AccountUi helpers, which type into fields and click views
 * found under the window's decor view. A successful login shows up three ways: the activity
 * finishes, the current user has member id 1001, and a toast appears. The refusal test checks that
 * empty fields are reported in order, account before password. It also checks that a wrong
 * password leaves no current user and keeps the screen open.
 */
package com.taltavik.sharp;

import static com.taltavik.sharp.AccountUi.click;
import static com.taltavik.sharp.AccountUi.str;
import static com.taltavik.sharp.AccountUi.toast;
import static com.taltavik.sharp.AccountUi.type;
import static com.taltavik.sharp.AccountUi.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.taltavik.sharp.activity.LoginActivity_;

import org.junit.Test;

/** Log in with account and password. */
public class LoginTest extends AppTestBase {

    @Test
    public void accountAndPasswordLogIn() {
        initialized();
        LoginActivity_ login = start(LoginActivity_.class);
        View root = login.getWindow().getDecorView();
        type(root, R.id.et_login_accounts, "13800000001");
        type(root, R.id.et_login_password, "123456");
        click(root, R.id.btn_login);
        // The login answer arrives after the click, so the test waits for the finish before it
        // reads the current user.
        waitFor(login::isFinishing);
        assertEquals("1001", MyApplication.getCurrentUser().memberId);
        assertEquals("登录成功", toast());
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        initialized();
        LoginActivity_ login = start(LoginActivity_.class);
        View root = login.getWindow().getDecorView();
        click(root, R.id.btn_login);
        assertEquals(str(R.string.login_input_accounts), toast());
        type(root, R.id.et_login_accounts, "13800000001");
        click(root, R.id.btn_login);
        assertEquals(str(R.string.login_input_password), toast());
        type(root, R.id.et_login_password, "654321");
        click(root, R.id.btn_login);
        waitToast("帐号或密码错误");
        assertNull(MyApplication.getCurrentUser());
        assertFalse(login.isFinishing());
    }
}
