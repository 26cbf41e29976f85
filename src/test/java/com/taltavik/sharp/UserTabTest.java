/*
 * Logs in through the login screen, then builds MainActivity with a controller and opens its me
 * tab to check the nickname, the hidden login prompt and the default avatar resource. Each row is
 * clicked in turn, and the started intent must target the listed activity and carry the listed url
 * extra, null where no url is expected. After onLogout, pausing and resuming the controller makes
 * the tab show the login prompt again with an empty name.
 */
package com.taltavik.sharp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltavik.sharp.activity.CustomerCenterActivity_;
import com.taltavik.sharp.activity.LoginActivity_;
import com.taltavik.sharp.activity.MainActivity_;
import com.taltavik.sharp.activity.MessageListActivity_;
import com.taltavik.sharp.activity.OrderHisListActivity_;
import com.taltavik.sharp.activity.PersonalSettingActivity_;
import com.taltavik.sharp.activity.UserSettingActivity_;
import com.taltavik.sharp.activity.WebActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The me tab (UserFragment in MainActivity) shows the member and opens each of its rows. */
public class UserTabTest extends AppTestBase {

    @Test
    public void meTabShowsNicknameAndAvatarAndOpensEachRow() {
        initialized();
        Activity login = start(LoginActivity_.class);
        ((EditText) login.findViewById(R.id.et_login_accounts)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> MyApplication.getCurrentUser() != null);

        // A controller is used here so the same activity can be paused and resumed at the end.
        ActivityController<MainActivity_> screen = Robolectric.buildActivity(MainActivity_.class).setup();
        Activity main = screen.get();
        main.findViewById(R.id.ll_btn_user).performClick();
        idle();
        assertEquals("老王", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.tv_user_login).getVisibility());
        ImageView avatar = (ImageView) main.findViewById(R.id.iv_user_icon);
        assertEquals(R.drawable.user_info_avatar, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        while (nextStarted() != null) ;
        int[] rows = {R.id.rl_user_message_setting, R.id.rl_user_order, R.id.rl_user_message_box, R.id.rl_user_new,
                R.id.rl_user_customer_service, R.id.rl_user_setting, R.id.other_order_info};
        Class<?>[] opens = {PersonalSettingActivity_.class, WebActivity_.class, MessageListActivity_.class,
                WebActivity_.class, CustomerCenterActivity_.class, UserSettingActivity_.class, OrderHisListActivity_.class};
        // The three arrays line up by index; the order url carries the member id of the account
        // that logged in above.
        String[] urls = {null, "http://app.example/page/myorders?memberId=1001", null, "http://app.example/page/guidelines",
                null, null, null};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Intent intent = nextStarted();
            assertEquals(opens[i].getName(), intent.getComponent().getClassName());
            assertEquals(urls[i], intent.getStringExtra("url"));
        }

        app().onLogout();
        // The tab shows the logged-out state only after the pause and resume, not directly after
        // onLogout.
        screen.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_user_login).getVisibility());
        assertEquals("", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
    }
}
