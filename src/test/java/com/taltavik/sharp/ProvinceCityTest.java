/*
 * Exercises the region pickers used for plates. ProvinceCityManager fills a province list and a
 * city list, and it reports a city tap with both names and both positions. TitleBar builds its
 * parts from XML attributes. The two-wheel dialog of ChangePlateActivity_ writes its confirmed
 * pair into the region field. dragToEnd() scrolls a wheel with one slow touch gesture until it
 * settles on its last item. Dragging the province wheel changes the city list, while dragging only
 * the city wheel keeps the first province.
 */
package com.taltavik.sharp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltavik.sharp.activity.ChangePlateActivity_;
import com.taltavik.sharp.view.TitleBar;
import com.taltavik.sharp.view.list.provincecity.ProvinceCityManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * ProvinceCityManager and TitleBar, and the selection rule of the wheel (the
 * plate-region picker).
 */
public class ProvinceCityTest extends AppTestBase {

    @Test
    public void provinceAndCityListsReportTheTappedPair() {
        ListView provinces = new ListView(app());
        ListView cities = new ListView(app());
        ProvinceCityManager manager = new ProvinceCityManager(app(), 0);
        manager.configLv(provinces, cities);
        String[] tapped = new String[1];
        // The listener receives province, province position, city and city position, and joins
        // them into one string so all four are checked at once.
        manager.setOnCityItemClickListener((province, pi, city, ci) -> tapped[0] = province + pi + city + ci);
        assertEquals(34, provinces.getAdapter().getCount());
        assertEquals("东城", cities.getAdapter().getItem(0));

        // Tapping position 2 swaps the city list to that province's cities before any city is
        // tapped.
        provinces.performItemClick(null, 2, 0);
        assertEquals("徐汇", cities.getAdapter().getItem(1));
        cities.performItemClick(null, 1, 1);
        // Province name, 2, city name, 1: the two positions just tapped.
        assertEquals("上海2徐汇1", tapped[0]);
    }

    @Test
    public void titleBarTakesItsPartsFromXmlAttributes() {
        TitleBar bar = new TitleBar(app(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.center_title, "车牌管理")
                .addAttribute(R.attr.left_drawable, "@drawable/ic_back")
                .addAttribute(R.attr.left_text, "返回")
                .addAttribute(R.attr.right_content, "编辑")
                .build());
        assertEquals("车牌管理", ((TextView) bar.findViewById(R.id.tv_title)).getText());
        // The left side shows the icon-and-text group and not the plain back button.
        assertEquals(View.GONE, bar.findViewById(R.id.ib_back).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.ll_left_con).getVisibility());
        assertEquals(R.drawable.ic_back,
                shadowOf(((ImageView) bar.findViewById(R.id.iv_left_icon)).getDrawable()).getCreatedFromResId());
        assertEquals("返回", ((TextView) bar.findViewById(R.id.iv_left_content)).getText());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.ll_right_con).getVisibility());
        assertEquals("编辑", bar.getRightContent());
    }

    /** A slow drag far upwards: the wheel stops on its last item. */
    private static void dragToEnd(View wheel) {
        long t = SystemClock.uptimeMillis();
        // Down at y=400, a move a second later to y=-40000, then up a second after that. The
        // one-second gaps keep the drag slow, and 40400 px of travel is far longer than the
        // wheel's list.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, -40000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, -40000, 0));
        idle();
    }

    @Test
    public void wheelSelectionReloadsCitiesAndConfirmReportsBoth() {
        initialized();
        Activity add = start(ChangePlateActivity_.class, ChangePlateActivity_.intent(app()).userid("1001").get());
        add.findViewById(R.id.ll_btn_change_palte_choice_local).performClick();
        Dialog wheels = ShadowDialog.getLatestDialog();
        dragToEnd(wheels.findViewById(R.id.wcp_dialog_province));
        wheels.findViewById(R.id.tv_btn_confirm).performClick();
        TextView region = add.findViewById(R.id.tv_chioce_local);
        // The province wheel ends on its last entry, and the city shown is the first of that
        // province.
        assertEquals("台湾 台北", region.getText().toString());
        idle(); // the closed dialog lets go of its tag

        add.findViewById(R.id.ll_btn_change_palte_choice_local).performClick();
        wheels = ShadowDialog.getLatestDialog();
        dragToEnd(wheels.findViewById(R.id.wcp_dialog_city));
        wheels.findViewById(R.id.tv_btn_confirm).performClick();
        // Only the city wheel moved, so the province is the first entry and the city is the last
        // of its list.
        assertEquals("北京 通州", region.getText().toString());
    }
}
