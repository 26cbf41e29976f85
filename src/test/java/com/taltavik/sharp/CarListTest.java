/*
 * Drives the car list and the change-plate screen for seeded members 1001 and 1002. The list marks
 * the current plate's row with the radio-on image, and tapping another car selects it. Adding a
 * plate goes through region, number and type checks before it is listed. A delete asks for
 * confirmation and is refused for the selected car. Rows are bound directly through the adapter,
 * and some are bound into reused views to check that no state carries over.
 */
package com.taltavik.sharp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltavik.sharp.activity.CarListActivity_;
import com.taltavik.sharp.activity.ChangePlateActivity_;
import com.taltavik.sharp.activity.PersonalSettingActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Cars: the list with the current plate marked, select, delete after confirm, add a plate. */
public class CarListTest extends AppTestBase {

    /**
     * The list fills from a server answer, so this waits for exactly count rows; any other final
     * count fails after ten seconds.
     */
    private static ListView list(Activity a, int count) {
        ListView list = a.findViewById(R.id.lv_car_list);
        waitFor(() -> list.getAdapter().getCount() == count);
        return list;
    }

    /**
     * Passing no convert view makes the adapter inflate a fresh row on each call.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listMarksCurrentPlateAndTapSelectsIt() {
        loggedIn();
        Activity a = start(CarListActivity_.class, CarListActivity_.intent(app()).userid("1001").plate("粤B12345").get());
        ListView list = list(a, 2);
        View first = row(list, 0);
        ImageView radio = first.findViewById(R.id.iv_item_carlist_radio);
        assertEquals(R.drawable.btn_radio_on, shadowOf(radio.getDrawable()).getCreatedFromResId());
        ImageView other = row(list, 1).findViewById(R.id.iv_item_carlist_radio);
        assertNotEquals(R.drawable.btn_radio_on, shadowOf(other.getDrawable()).getCreatedFromResId());
        // Binding car 1 into car 0's row checks that reuse clears the radio mark; radio still
        // points at the image inside that reused view.
        list.getAdapter().getView(1, first, list); // the current car's row, reused for the other car
        assertNotEquals(R.drawable.btn_radio_on, shadowOf(radio.getDrawable()).getCreatedFromResId());

        // Selecting the second car finishes the list. The settings screen opened afterwards must
        // show that car's plate, which loads asynchronously.
        list.performItemClick(null, 1, 1);
        waitFor(a::isFinishing);
        Activity settings = start(PersonalSettingActivity_.class);
        TextView plate = settings.findViewById(R.id.tv_personalsetting_user_plate);
        waitFor(() -> "粤B6789K".equals(plate.getText().toString()));
    }

    /** Picks the region in the plate-region wheel dialog (its first province and city). */
    static void pickRegion(Activity a, int row) {
        // Opens the wheel dialog from the given row and confirms without scrolling, so the wheel's
        // initial province and city are taken.
        a.findViewById(row).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_confirm).performClick();
    }

    @Test
    public void addedPlateIsListedAndDeletedAfterConfirmButSelectedCarIsRefused() {
        // Kept as a controller rather than through start, so the list can be paused and resumed
        // later to reload after the add.
        ActivityController<CarListActivity_> cars = Robolectric.buildActivity(CarListActivity_.class,
                CarListActivity_.intent(app()).userid("1002").plate("粤A88888").get()).setup();
        Activity a = cars.get();
        list(a, 1);
        a.findViewById(R.id.btn_car_list_click).performClick();
        // The add button's click starts the change-plate screen; nextStarted returns that intent.
        Activity add = start(ChangePlateActivity_.class, nextStarted());
        pickRegion(add, R.id.ll_btn_change_palte_choice_local);
        assertEquals("北京 东城", ((TextView) add.findViewById(R.id.tv_chioce_local)).getText().toString());
        ((EditText) add.findViewById(R.id.et_change_palte_accounts)).setText("12345");
        add.findViewById(R.id.btn_change_palte_truck).performClick();
        // With region, a five-character number and the truck type all set, confirm saves the
        // plate, finishes the screen and shows the success toast.
        add.findViewById(R.id.btn_chioce_confirm).performClick();
        waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming makes the list reload, now with the added plate as a second row.
        cars.pause().resume();
        ListView list = list(a, 2);
        View added = row(list, 1);
        assertEquals("北京 东城12345", ((TextView) added.findViewById(R.id.tv__item_carlist_plate)).getText());
        assertEquals(a.getString(R.string.car_list_type_truck), ((TextView) added.findViewById(R.id.tv__item_carlist_type)).getText());
        a.findViewById(R.id.tv_title_right).performClick();
        // Row 0 is the selected car, so the confirmed delete is refused with a toast and the list
        // keeps both rows.
        list.performItemClick(null, 0, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_dialog_confirm).performClick();
        waitFor(() -> "不能删除已选中的车辆".equals(ShadowToast.getTextOfLatestToast()));
        // Row 1, the added plate, is deleted after its confirm, leaving one row.
        list.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        list(a, 1);
    }

    @Test
    public void plateChecks() {
        Activity add = start(ChangePlateActivity_.class, ChangePlateActivity_.intent(app()).userid("1001").get());
        View confirm = add.findViewById(R.id.btn_chioce_confirm);
        confirm.performClick();
        assertEquals("请选择车牌所在地", ShadowToast.getTextOfLatestToast());
        pickRegion(add, R.id.ll_btn_change_palte_choice_local);
        confirm.performClick();
        assertEquals("请输入车牌号码", ShadowToast.getTextOfLatestToast());
        EditText plate = add.findViewById(R.id.et_change_palte_accounts);
        plate.setText("1234");
        confirm.performClick();
        assertEquals("车牌号码应为5位", ShadowToast.getTextOfLatestToast());
        // Five characters pass the length check, so only the missing car type is reported.
        plate.setText("1234B");
        confirm.performClick();
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
    }
}
