/*
 * Checks the four bottom tabs of MainActivity_. While logged out, each of the three non-home tabs
 * raises a login prompt whose confirm button starts LoginActivity_ and leaves the pager on page 0.
 * While logged in, each tab moves the pager to its page and swaps in its selected icon. It also
 * colours only its own label blue. drain() is called before each click, so the value it returns
 * afterwards reflects only that click.
 */
package com.taltavik.sharp;

import static com.taltavik.sharp.AccountUi.click;
import static com.taltavik.sharp.AccountUi.dialog;
import static com.taltavik.sharp.AccountUi.drain;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltavik.sharp.activity.LoginActivity_;
import com.taltavik.sharp.activity.MainActivity_;
import com.taltavik.sharp.view.NoScrollViewPager;

import org.junit.Test;

/** The main screen's tabs. */
public class MainTabsTest extends AppTestBase {

    @Test
    public void loggedOutTabsAskToLogIn() {
        initialized();
        MainActivity_ main = start(MainActivity_.class);
        View root = main.getWindow().getDecorView();
        for (int tab : new int[]{R.id.ll_btn_nav, R.id.ll_btn_find, R.id.ll_btn_user}) {
            drain();
            click(root, tab);
            click(dialog("登陆提示"), R.id.btn_dialog_confirm);
            assertEquals(LoginActivity_.class.getName(), drain());
            assertEquals(0, ((NoScrollViewPager) main.findViewById(R.id.vp_homepage)).getCurrentItem());
        }
    }

    @Test
    public void loggedInTabsSwitchTabIconAndColour() {
        loggedIn();
        MainActivity_ main = start(MainActivity_.class);
        View root = main.getWindow().getDecorView();
        NoScrollViewPager pager = main.findViewById(R.id.vp_homepage);
        // Each row holds the tab button, the expected pager page, its label, its icon view and the
        // icon it shows when selected. The home tab comes last, so the final check can see the nav
        // icon back at its gray drawable.
        int[][] tabs = {
                {R.id.ll_btn_nav, 1, R.id.tv_nav, R.id.iv_nav, R.drawable.btn_nav_blue},
                {R.id.ll_btn_find, 2, R.id.tv_find, R.id.iv_find, R.drawable.icon_wash_car},
                {R.id.ll_btn_user, 3, R.id.tv_user, R.id.iv_user, R.drawable.btn_user_blue},
                {R.id.ll_btn_first, 0, R.id.tv_first, R.id.iv_first, R.drawable.btn_first_blue}};
        int[] labels = {R.id.tv_first, R.id.tv_nav, R.id.tv_find, R.id.tv_user};
        for (int[] tab : tabs) {
            click(root, tab[0]);
            assertEquals(tab[1], pager.getCurrentItem());
            assertEquals(tab[4], icon(main, tab[3]));
            for (int label : labels) {
                // Only the clicked tab's label is expected in blue; the other three must be gray.
                int colour = label == tab[2] ? R.color.text_color_blue : R.color.text_color_gray;
                assertEquals(main.getColor(colour), ((TextView) main.findViewById(label)).getCurrentTextColor());
            }
        }
        assertEquals(R.drawable.btn_nav_gray, icon(main, R.id.iv_nav));
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, so icons compare as ids
     * and not as bitmaps.
     */
    private static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
