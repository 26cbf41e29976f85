package com.taltavik.sharp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Steps the account and settings tests share: typing, clicks, toasts, dialogs, the SMS code. */
final class AccountUi {

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts a screen that registers an SMS handler; destroyOpened() ends it as the phone would. */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        AppTestBase.idle();
        opened.add(controller);
        return controller.get();
    }

    static void destroyOpened() {
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        opened.clear();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        AppTestBase.idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String str(int id) {
        return AppTestBase.app().getString(id);
    }

    static void waitToast(String text) {
        AppTestBase.waitFor(() -> text.equals(toast()));
    }

    /** The showing confirm dialog (ClearCacheDialog) with this title, once it shows. */
    static View dialog(String title) {
        View[] found = new View[1];
        AppTestBase.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                View v = d.getWindow().getDecorView(), t = v.findViewById(R.id.tv_dialog_title);
                if (d.isShowing() && t != null && title.equals(text(v, R.id.tv_dialog_title))) found[0] = v;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The last code the SMS stand-in logged for the phone. */
    static String smsCode(String phone) {
        String[] code = new String[1];
        AppTestBase.waitFor(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
                if (item.msg.endsWith(" " + phone)) code[0] = item.msg.split(" ")[2];
            }
            return code[0] != null;
        });
        return code[0];
    }

    /** Empties the queue of started activities; returns the class of the last one, or null. */
    static String drain() {
        String last = null;
        for (Intent i; (i = AppTestBase.nextStarted()) != null; ) last = i.getComponent().getClassName();
        return last;
    }
}
