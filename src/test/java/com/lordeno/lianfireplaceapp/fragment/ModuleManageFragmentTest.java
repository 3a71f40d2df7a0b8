/*
 * Opens the daily tab and checks that its banner has three pages and that the water grid is empty.
 * Each listed cell of the base, electric and smoke grids must start its screen. A cell whose
 * screen is null must show the under-development dialog instead, and that dialog is dismissed
 * before the next click.
 */
package com.lordeno.lianfireplaceapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lordeno.lianfireplaceapp.AppTest;
import com.lordeno.lianfireplaceapp.MainActivity;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.electric.alarm.AlamHisMenuActivity;
import com.lordeno.lianfireplaceapp.module.electric.alarm.ElectricAlarmListActivity;
import com.lordeno.lianfireplaceapp.module.electric.device.ElectricListActivity;
import com.lordeno.lianfireplaceapp.module.place.PlaceListActivity;
import com.lordeno.lianfireplaceapp.module.electric.maintain.acti.ElectricMaintainListActivity;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.SmokeAlarmListActivity;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.SmokeHisAlarmListActivity;
import com.lordeno.lianfireplaceapp.module.smoke.device.SmokeListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ModuleManageFragmentTest extends AppTest {

    @Test
    public void bannerAndGridsOpenTheScreenOfEachFuncId() {
        MainActivity main = signIn();
        clickTab(main, "日常");
        ViewGroup banner = main.findViewById(R.id.module_banner);
        // The pager is found by type among the banner's direct children; the last ViewPager child
        // wins, and if there is none, pager stays null.
        ViewPager pager = null;
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ViewPager) pager = (ViewPager) banner.getChildAt(i);
        }
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, ((GridView) main.findViewById(R.id.water_func_grid)).getCount());

        // Each row holds a grid id, a cell title and the screen to expect; the same title can
        // appear in both the electric and the smoke grids, so the grid id picks the cell.
        Object[][] cells = {
                {R.id.base_func_grid, "场所管理", PlaceListActivity.class}, {R.id.base_func_grid, "用户管理", null},
                {R.id.elec_func_grid, "设备管理", ElectricListActivity.class}, {R.id.elec_func_grid, "设备巡检", ElectricMaintainListActivity.class},
                {R.id.elec_func_grid, "报警处理", ElectricAlarmListActivity.class},
                {R.id.elec_func_grid, "报警历史", AlamHisMenuActivity.class},
                {R.id.smoke_func_grid, "NB烟感", SmokeListActivity.class}, {R.id.smoke_func_grid, "设备巡检", null},
                {R.id.smoke_func_grid, "报警处理", SmokeAlarmListActivity.class},
                {R.id.smoke_func_grid, "报警历史", SmokeHisAlarmListActivity.class}};
        for (Object[] cell : cells) {
            // withText looks the title up by its text inside the given grid only.
            TextView title = withText(main.findViewById((Integer) cell[0]), (String) cell[1]);
            title.performClick();
            if (cell[2] == null) {
                // The latest alert dialog must carry the under-development message, and dismissing
                // it leaves the screen clear for the next tap.
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                assertEquals("正在开发中...", shadowOf(dialog).getMessage().toString());
                dialog.dismiss();
            } else {
                assertEquals(((Class<?>) cell[2]).getName(), nextIntent(main).getComponent().getClassName());
            }
        }
    }
}
