/*
 * Registers through RegisterActivity and AddCarActivity with AccountUi helpers, then logs in with
 * the new account. The first screen takes phone, password twice and an SMS code fetched with
 * smsCode after the code is requested; once it finishes, nextStarted supplies the intent that
 * starts the car screen, which adds plate region, plate and car model. The failure test runs a
 * table of entries against the verification button, each expecting a string-resource toast, then
 * covers a wrong code and the car screen's required fields. destroyScreens calls destroyOpened
 * after every test for the screens that open started.
 */
package com.taltavik.sharp;

import static com.taltavik.sharp.AccountUi.click;
import static com.taltavik.sharp.AccountUi.destroyOpened;
import static com.taltavik.sharp.AccountUi.drain;
import static com.taltavik.sharp.AccountUi.open;
import static com.taltavik.sharp.AccountUi.smsCode;
import static com.taltavik.sharp.AccountUi.str;
import static com.taltavik.sharp.AccountUi.text;
import static com.taltavik.sharp.AccountUi.toast;
import static com.taltavik.sharp.AccountUi.type;
import static com.taltavik.sharp.AccountUi.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.taltavik.sharp.activity.AddCarActivity_;
import com.taltavik.sharp.activity.LoginActivity_;
import com.taltavik.sharp.activity.RegisterActivity_;
import com.taltavik.sharp.dialog.widget.TerritoriaDialog;
import com.taltavik.sharp.entity.User;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Register (phone, password, SMS code, then the car) and log in with the new account. */
public class RegisterTest extends AppTestBase {

    @After
    public void destroyScreens() {
        destroyOpened();
    }

    @Test
    public void newAccountRegistersAndLogsIn() {
        initialized();
        RegisterActivity_ register = open(RegisterActivity_.class, RegisterActivity_.intent(app()).get());
        View root = register.getWindow().getDecorView();
        type(root, R.id.et_register_phone, "13700000003");
        type(root, R.id.et_register_password, "pass99");
        type(root, R.id.et_register_password_again, "pass99");
        click(root, R.id.btn_register_verifica);
        // The code is read only after the verification button has been pressed, since that press
        // is what requests it.
        type(root, R.id.et_register_verification_code, smsCode("13700000003"));
        drain();
        click(root, R.id.btn_register_next);
        waitFor(register::isFinishing);

        // The car screen gets phone and password through the intent that the register screen
        // started.
        AddCarActivity_ addCar = start(AddCarActivity_.class, nextStarted());
        root = addCar.getWindow().getDecorView();
        pickRegion(root);
        assertEquals("北京 东城", text(root, R.id.tv_chioce_local));
        type(root, R.id.et_addcar_accounts, "A12345");
        click(root, R.id.btn_addcar_car);
        click(root, R.id.btn_addcar_next);
        waitToast("注册成功");
        assertTrue(addCar.isFinishing());

        LoginActivity_ login = start(LoginActivity_.class);
        root = login.getWindow().getDecorView();
        type(root, R.id.et_login_accounts, "13700000003");
        type(root, R.id.et_login_password, "pass99");
        click(root, R.id.btn_login);
        waitFor(login::isFinishing);
        User user = MyApplication.getCurrentUser();
        assertEquals("13700000003", user.account);
        // The stored plate joins region text and typed plate with no separator: 北京 东城 + A12345.
        assertEquals("北京 东城A12345", user.carNumber);
    }

    @Test
    public void eachWrongEntryGetsItsToast() {
        initialized();
        RegisterActivity_ register = open(RegisterActivity_.class, RegisterActivity_.intent(app()).get());
        View root = register.getWindow().getDecorView();
        // Each row holds phone, password, repeat and expected toast, and rows fix one rule at a
        // time: empty phone, ten-digit phone, empty password, five-character password, empty
        // repeat, mismatched repeat, then a valid set answered by verifica_tip_one.
        Object[][] entries = {
                {"", "", "", R.string.register_hint_phone},
                {"1370000000", "", "", R.string.verifica_tip_phone},
                {"13700000004", "", "", R.string.register_hint_password},
                {"13700000004", "12345", "", R.string.register_hint_password_lain},
                {"13700000004", "123456", "", R.string.register_hint_password_again},
                {"13700000004", "123456", "123457", R.string.register_tip_password},
                {"13700000004", "123456", "123456", R.string.verifica_tip_one}};
        for (Object[] entry : entries) {
            type(root, R.id.et_register_phone, (String) entry[0]);
            type(root, R.id.et_register_password, (String) entry[1]);
            type(root, R.id.et_register_password_again, (String) entry[2]);
            click(root, R.id.btn_register_verifica);
            assertEquals(str((Integer) entry[3]), toast());
        }
        // Fetching the code for 13700000004 gives the valid one; appending 0 below makes it
        // differ.
        String code = smsCode("13700000004");
        // Next with no code typed gets the missing-code hint before any request is made.
        click(root, R.id.btn_register_next);
        assertEquals(str(R.string.register_hint_verification_code), toast());
        type(root, R.id.et_register_verification_code, code + "0");
        click(root, R.id.btn_register_next);
        // The wrong code is refused after the request returns, and the register screen stays open.
        waitToast(str(R.string.verifica_tip_three));
        assertFalse(register.isFinishing());

        // 13800000001 already exists, so a complete car form for it ends in the already-registered
        // toast.
        AddCarActivity_ addCar = start(AddCarActivity_.class,
                AddCarActivity_.intent(app()).phone("13800000001").password("123456").passwordagain("123456").get());
        root = addCar.getWindow().getDecorView();
        click(root, R.id.btn_addcar_next);
        // Pressing next repeatedly steps through the car checks in order: region, plate, car
        // model.
        assertEquals(str(R.string.addcar_car_tip_choice), toast());
        pickRegion(root);
        click(root, R.id.btn_addcar_next);
        assertEquals(str(R.string.addcar_car_tip_license), toast());
        type(root, R.id.et_addcar_accounts, "A12345");
        click(root, R.id.btn_addcar_next);
        assertEquals(str(R.string.addcar_car_tip_car_models), toast());
        click(root, R.id.btn_addcar_car);
        click(root, R.id.btn_addcar_next);
        waitToast("注册失败该账号已注册");
        assertFalse(addCar.isFinishing());
    }

    /** Opens the plate region picker and confirms the first province and city. */
    private static void pickRegion(View root) {
        // Confirming without scrolling keeps the dialog's initial selection, which the first test
        // asserts as 北京 东城.
        click(root, R.id.ll_btn_addcar_choice_local);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof TerritoriaDialog);
        click(picker.getWindow().getDecorView(), R.id.tv_btn_confirm);
        assertFalse(picker.isShowing());
    }
}
