/*
 * Checks the personal-settings screen in three ways. It loads the member's profile, saves the
 * choices made in its dialogs, and shows edits made on the name, work and signature screens once
 * it resumes. loaded() waits for the plate field as the sign that the profile arrived. open()
 * clicks a row and replays the started intent into the activity it names, so each sub-screen runs
 * with the extras the app gave it. The last test starts the name and signature screens directly
 * with a user id, to see that empty input or an unknown id keeps them open.
 */
package com.taltavik.sharp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltavik.sharp.activity.AutographActivity_;
import com.taltavik.sharp.activity.ModifyNameActivity_;
import com.taltavik.sharp.activity.PersonalSettingActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Personal settings: the profile from getMemberInfo, each field saved and shown again. */
public class PersonalSettingTest extends AppTestBase {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Activity loaded() {
        loggedIn();
        Activity a = start(PersonalSettingActivity_.class);
        // Once the plate reads the seeded value, the other profile fields are taken as loaded too.
        waitFor(() -> "粤B12345".equals(text(a, R.id.tv_personalsetting_user_plate)));
        return a;
    }

    /** Opens the row's screen, as the app starts it. */
    static Activity open(Activity a, int row) {
        a.findViewById(row).performClick();
        Intent next = nextStarted();
        try {
            // The class is resolved from the intent's component name, so one helper can start
            // whichever screen a row opens.
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void profileShownAndDialogChoicesSavedAndShownAgain() {
        Activity a = loaded();
        assertEquals("35", text(a, R.id.tv_personalsetting_user_age));

        a.findViewById(R.id.rl_personal_setting_user_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_select_two).performClick();
        waitFor(() -> "女".equals(text(a, R.id.tv_personalsetting_user_sex)));

        a.findViewById(R.id.rl_personal_setting_user_oil_num).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_age)).performItemClick(null, 1, 1);
        waitFor(() -> "97#(95#)".equals(text(a, R.id.tv_personalsetting_user_oil_num)));
    }

    @Test
    public void nameWorkAndSignatureScreensSaveAndAreShownOnReturn() {
        loggedIn();
        // The screen is built through a kept controller, not start(), so it can be paused and
        // resumed later; the edited fields are expected only after that resume.
        ActivityController<PersonalSettingActivity_> settings = Robolectric.buildActivity(PersonalSettingActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalSettingActivity_.class)).setup();
        Activity a = settings.get();
        waitFor(() -> "粤B12345".equals(text(a, R.id.tv_personalsetting_user_plate)));

        Activity name = open(a, R.id.rl_personal_setting_user_name);
        ((EditText) name.findViewById(R.id.et_user_name)).setText("王师傅");
        name.findViewById(R.id.ll_right).performClick();
        waitFor(name::isFinishing);

        Activity work = open(a, R.id.rl_personal_setting_user_work);
        ((ListView) work.findViewById(R.id.lv_choice_work)).performItemClick(null, 0, 0);
        waitFor(work::isFinishing);

        Activity sign = open(a, R.id.rl_personal_setting_user_autograph);
        ((EditText) sign.findViewById(R.id.et_autograph)).setText("一路平安");
        sign.findViewById(R.id.tv_title_right).performClick();
        waitFor(sign::isFinishing);

        // Pause then resume stands for returning from the three sub-screens.
        settings.pause().resume();
        waitFor(() -> "王师傅".equals(text(a, R.id.tv_persnoal_user_name)));
        assertEquals("计算机软件", text(a, R.id.tv_personalsetting_user_work));
        assertEquals("一路平安", text(a, R.id.tv_personalsetting_user_autograph));
    }

    @Test
    public void refusedNameOrSignatureKeepsTheScreen() {
        loggedIn();
        // 1001 is the seeded member; 1099 has no record, so the save below is refused.
        Activity name = start(ModifyNameActivity_.class, ModifyNameActivity_.intent(app()).userid("1001").get());
        name.findViewById(R.id.ll_right).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        Activity unknown = start(ModifyNameActivity_.class, ModifyNameActivity_.intent(app()).userid("1099").get());
        ((EditText) unknown.findViewById(R.id.et_user_name)).setText("王师傅");
        unknown.findViewById(R.id.ll_right).performClick();
        // The refusal arrives after the click, so the test waits for its toast before checking
        // that the screen did not finish.
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(unknown.isFinishing());

        Activity sign = start(AutographActivity_.class, AutographActivity_.intent(app()).userid("1001").get());
        sign.findViewById(R.id.tv_title_right).performClick();
        assertEquals("请输入签名", ShadowToast.getTextOfLatestToast());
    }
}
