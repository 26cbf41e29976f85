/*
 * Runs the change-phone screen through its SMS check. An empty phone number is refused with a hint
 * toast, and a wrong code is refused with its own toast. The right code gives the success toast
 * and starts no activity. Screens are opened through AccountUi.open, so the @After hook can pause,
 * stop and destroy each of them.
 */
package com.taltavik.sharp;

import static com.taltavik.sharp.AccountUi.click;
import static com.taltavik.sharp.AccountUi.destroyOpened;
import static com.taltavik.sharp.AccountUi.drain;
import static com.taltavik.sharp.AccountUi.open;
import static com.taltavik.sharp.AccountUi.smsCode;
import static com.taltavik.sharp.AccountUi.str;
import static com.taltavik.sharp.AccountUi.toast;
import static com.taltavik.sharp.AccountUi.type;
import static com.taltavik.sharp.AccountUi.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.taltavik.sharp.activity.ChangePhoneActivity_;
import com.taltavik.sharp.activity.RegisterActivity_;

import org.junit.After;
import org.junit.Test;

/** Change phone, checked by an SMS code. */
public class ChangePhoneTest extends AppTestBase {

    @After
    public void destroyScreens() {
        destroyOpened();
    }

    @Test
    public void phoneIsCheckedBySmsCode() {
        loggedIn();
        // a register screen left by back (and destroyed, as on the phone) must not take this code
        click(open(RegisterActivity_.class, RegisterActivity_.intent(app()).get()).getWindow().getDecorView(), R.id.register_back);
        destroyOpened();
        ChangePhoneActivity_ change = open(ChangePhoneActivity_.class, ChangePhoneActivity_.intent(app()).get());
        View root = change.getWindow().getDecorView();
        click(root, R.id.btn_change_phone_verifica);
        assertEquals(str(R.string.register_hint_phone), toast());
        type(root, R.id.et_change_phone_phonenum, "13700000005");
        click(root, R.id.btn_change_phone_verifica);
        // Waits until the SMS log has a line ending in this phone and takes its third word as the
        // code.
        String code = smsCode("13700000005");
        // Waits until the send button turns disabled after the code request.
        waitFor(() -> !root.findViewById(R.id.btn_change_phone_verifica).isEnabled());
        // Adding a digit to the real code makes it wrong.
        type(root, R.id.et_change_phone_verifica, code + "0");
        click(root, R.id.btn_change_phone_next);
        waitToast(str(R.string.verifica_tip_three));
        type(root, R.id.et_change_phone_verifica, code);
        // Clears earlier started intents, so the final drain sees only what the successful step
        // starts; null means it starts none.
        drain();
        click(root, R.id.btn_change_phone_next);
        waitToast("大大大大大大的成功");
        assertNull(drain());
    }
}
