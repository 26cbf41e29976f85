package com.taltavik.sharp;

import static com.taltavik.sharp.RefuelingListTest.located;
import static com.taltavik.sharp.RefuelingListTest.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.taltavik.sharp.activity.BNDemoGuideActivity;
import com.taltavik.sharp.activity.MainActivity_;
import com.taltavik.sharp.activity.RefuelingDetailActivity_;
import com.taltavik.sharp.dialog.widget.NavStationDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 19, the nearby stations tab: stations near the location, tap -> go or detail. */
public class GasStationTest extends AppTestBase {

    static Dialog stationDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof NavStationDialog && d.isShowing()) return d;
        }
        throw new AssertionError("no station dialog");
    }

    @Test
    public void nearbyStationsGoAndDetail() {
        located();
        MainActivity_ main = start(MainActivity_.class);
        main.findViewById(R.id.ll_btn_nav).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_homepage)).getCurrentItem());
        ListView lv = (ListView) main.findViewById(R.id.lv_gas_station);
        waitFor(() -> lv.getAdapter().getCount() == 3);
        String[] names = new String[3];
        for (int i = 0; i < 3; i++) {
            names[i] = ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_gas_station_name)).getText().toString();
        }
        assertEquals("中国石化福田加油站,壳牌罗湖加油站,中国石油南山加油站", String.join(",", names));

        lv.performItemClick(null, 2, 2);
        Dialog dialog = stationDialog();
        assertEquals("中国石油南山加油站", ((TextView) dialog.findViewById(R.id.tv_dialog_station_name)).getText().toString());
        dialog.findViewById(R.id.btn_dialog_do_there).performClick();
        idle();
        Intent guide = nextStarted();
        assertEquals(BNDemoGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("中国石油南山加油站", route(guide)[1].split(" ")[0]);

        lv.performItemClick(null, 0, 0);
        stationDialog().findViewById(R.id.btn_dialog_look_detial).performClick();
        Intent detail = nextStarted();
        assertEquals(RefuelingDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("oilStarionid", 0));
    }

    @Test
    public void goWithoutLocationSaysSo() {
        loggedIn();
        MainActivity_ main = start(MainActivity_.class);
        main.findViewById(R.id.ll_btn_nav).performClick();
        ListView lv = (ListView) main.findViewById(R.id.lv_gas_station);
        waitFor(() -> lv.getAdapter().getCount() == 3);
        lv.performItemClick(null, 0, 0);
        stationDialog().findViewById(R.id.btn_dialog_do_there).performClick();
        idle();
        assertEquals("未获取到当前位置", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }
}
