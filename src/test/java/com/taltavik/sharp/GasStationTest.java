/*
 * Checks the nearby-station tab of MainActivity_ and the station dialog it opens. The station
 * order follows the device position, which the test sets through system properties. A tapped row
 * opens a dialog that either starts navigation or opens the station's detail. names() renders each
 * adapter row to read its station name, stationDialog() finds the showing NavStationDialog, and
 * RefuelingListTest.route splits the guide intent into its route parts. The position is moved
 * while another tab is shown, so the list is expected to reorder when the nav tab comes back.
 */
package com.taltavik.sharp;

import static com.taltavik.sharp.RefuelingListTest.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.taltavik.sharp.activity.BNDemoGuideActivity;
import com.taltavik.sharp.activity.MainActivity_;
import com.taltavik.sharp.activity.RefuelingDetailActivity_;
import com.taltavik.sharp.dialog.widget.NavStationDialog;
import com.taltavik.sharp.manager.SettingsManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The nearby stations tab: stations near the location device, tap -> go or detail. */
public class GasStationTest extends AppTestBase {

    /**
     * Scans every dialog shown so far and returns the first NavStationDialog still showing, which
     * skips dialogs already dismissed; if none is showing, the test fails.
     */
    static Dialog stationDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof NavStationDialog && d.isShowing()) return d;
        }
        throw new AssertionError("no station dialog");
    }

    /** The station names the nearby tab lists, nearest first. */
    static String names(MainActivity_ main) {
        ListView lv = (ListView) main.findViewById(R.id.lv_gas_station);
        StringBuilder names = new StringBuilder();
        // The null check yields an empty string while the list is not inflated. Passing a null
        // convertView makes getView build a fresh row for each position.
        for (int i = 0; lv != null && i < lv.getAdapter().getCount(); i++) {
            names.append(i == 0 ? "" : ",").append(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_gas_station_name)).getText());
        }
        return names.toString();
    }

    @Test
    public void nearbyStationsFollowTheDeviceThenGoAndDetail() {
        loggedIn();
        System.setProperty("location.latitude", "22.5333"); // 南山
        System.setProperty("location.longitude", "113.9304");
        MainActivity_ main = start(MainActivity_.class);
        main.findViewById(R.id.ll_btn_nav).performClick();
        // Page 1 of the pager is the nearby-station tab.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_homepage)).getCurrentItem());
        waitFor(() -> names(main).equals("中国石油南山加油站,中国石化福田加油站,壳牌罗湖加油站"));

        System.setProperty("location.latitude", "22.5485"); // 罗湖
        System.setProperty("location.longitude", "114.1250");
        main.findViewById(R.id.ll_btn_user).performClick();
        // Sixty steps of 20 ms give the pager's scroller 1.2 s of looper time to finish its move
        // to the user tab.
        for (int frame = 0; frame < 60; frame++) { // the host draws no frames: step the pager's scroll, which drops the far tab
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            main.findViewById(R.id.vp_homepage).computeScroll();
        }
        main.findViewById(R.id.ll_btn_nav).performClick();
        waitFor(() -> names(main).equals("壳牌罗湖加油站,中国石化福田加油站,中国石油南山加油站"));

        ListView lv = (ListView) main.findViewById(R.id.lv_gas_station);
        // Position 2 is the last name in the reordered list, so the dialog must show that station.
        lv.performItemClick(null, 2, 2);
        Dialog dialog = stationDialog();
        assertEquals("中国石油南山加油站", ((TextView) dialog.findViewById(R.id.tv_dialog_station_name)).getText().toString());
        dialog.findViewById(R.id.btn_dialog_do_there).performClick();
        idle();
        Intent guide = nextStarted();
        assertEquals(BNDemoGuideActivity.class.getName(), guide.getComponent().getClassName());
        // The second route part starts with the station name followed by a space, so only its
        // first word is compared.
        assertEquals("中国石油南山加油站", route(guide)[1].split(" ")[0]);

        lv.performItemClick(null, 1, 1);
        stationDialog().findViewById(R.id.btn_dialog_look_detial).performClick();
        Intent detail = nextStarted();
        assertEquals(RefuelingDetailActivity_.class.getName(), detail.getComponent().getClassName());
        // 0 is only the fallback for a missing extra, so reading 1 shows that the detail intent
        // carries a station id.
        assertEquals(1, detail.getIntExtra("oilStarionid", 0));
    }

    @Test
    public void goWithoutLocationSaysSo() {
        loggedIn();
        MainActivity_ main = start(MainActivity_.class);
        main.findViewById(R.id.ll_btn_nav).performClick();
        ListView lv = (ListView) main.findViewById(R.id.lv_gas_station);
        waitFor(() -> lv.getAdapter().getCount() == 3);
        // The stored latitude is cleared after the list has loaded, so the go button finds no
        // position and shows a toast instead of starting the guide.
        SettingsManager.getInstance().setLocationLatitude(""); // no position stored
        lv.performItemClick(null, 0, 0);
        stationDialog().findViewById(R.id.btn_dialog_do_there).performClick();
        idle();
        assertEquals("未获取到当前位置", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }
}
