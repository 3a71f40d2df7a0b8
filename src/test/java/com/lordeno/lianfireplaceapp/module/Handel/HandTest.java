/*
 * Robolectric tests of the hand alarm screens, which share the gas tables: hand devices are gases
 * rows of kind "hand", and their alarms and events sit in gasAlarms and gasEvents. Besides the
 * hand list, dashboard, detail and alarm screens, their actions open gas activities: the sub-list,
 * running chart, add and modify forms, alarm detail and process form. Expected counts come from
 * the GasScreens helpers with kind "hand", and the store is checked after mute, unbind and
 * false-alarm actions.
 */
package com.lordeno.lianfireplaceapp.module.Handel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.amap.api.maps.MapView;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.Gas.Alarms.AlarmsData;
import com.lordeno.lianfireplaceapp.module.Gas.Alarms.GasAlarmDetailActivity;
import com.lordeno.lianfireplaceapp.module.Gas.Alarms.GasAlarmProcessActivity;
import com.lordeno.lianfireplaceapp.module.Gas.Alarms.GasAlarmSubListActivity;
import com.lordeno.lianfireplaceapp.module.Gas.GasRunningActivity;
import com.lordeno.lianfireplaceapp.module.Gas.GasScreens;
import com.lordeno.lianfireplaceapp.module.Gas.NaturalGas.AddGasActivity;
import com.lordeno.lianfireplaceapp.module.Gas.NaturalGas.ModifyGasActivity;
import com.lordeno.lianfireplaceapp.module.Handel.Alarms.HandAlarmListActivity;
import com.lordeno.lianfireplaceapp.module.Handel.Alarms.HandAlarmPopUpActivity;
import com.lordeno.lianfireplaceapp.module.Handel.Data.MoreDetailHandDeviceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Store;

import java.util.Collections;
import java.util.List;

public class HandTest extends GasScreens {

    @Test
    public void dashboardFromLauncherShowsCountsAndTrendAndOpensLists() {
        // The hand tile on the main screen opens HandMainActivity.
        main.findViewById(R.id.hand).performClick();
        HandMainActivity h = next(main, HandMainActivity.class);
        List<String> cur = alarmTypes("hand", true), his = alarmTypes("hand", false);
        String total = "" + count("gases", "kind", "hand");
        // The wait covers the total and both fire counts, which load asynchronously.
        await(() -> text(h, R.id.t_total).equals(total) && text(h, R.id.t_firecount2).equals("" + fires(his))
                && text(h, R.id.t_firecount).equals("" + fires(cur)));
        assertEquals("" + Collections.frequency(cur, "fault"), text(h, R.id.t_faultcount));
        LineChart trend = h.findViewById(R.id.chart_smoke_alarm);
        await(() -> trend.getData() != null);
        assertEquals(3, trend.getData().getDataSetCount());

        // gasList opens the hand device list. The fault count and gasHist both open the hand alarm
        // list.
        h.findViewById(R.id.gasList).performClick();
        next(h, HandListActivity.class);
        h.findViewById(R.id.t_faultcount).performClick();
        next(h, HandAlarmListActivity.class);
        h.findViewById(R.id.gasHist).performClick();
        next(h, HandAlarmListActivity.class);
    }

    @Test
    public void handListSearchesFiltersAndOpensDetailOrAddForm() throws Exception {
        HandListActivity list = start(HandListActivity.class, new Intent());
        int hands = count("gases", "kind", "hand");
        // All hand devices show in the first load.
        awaitRows(list, hands);
        int h1 = column(lv(list), R.id.data).indexOf("声光手报-1F大堂");
        // Column data5 holds h1's alarm count. With 3 stored alarms it reads "报警次数 3次".
        assertEquals("报警次数 " + count("gasAlarms", "deviceId", "h1") + "次", column(lv(list), R.id.data5).get(h1));
        assertEquals("手报", column(lv(list), R.id.data6).get(h1));

        ((TabLayout) list.findViewById(R.id.tab)).getTabAt(2).select();
        // Tab 2 lists hand devices whose online value is not 1.
        awaitRows(list, server.store.where("gases", d -> "hand".equals(Store.s(d, "kind")) && Store.n(d, "online") != 1).size());
        // Searched while tab 2 is selected, and exactly one device matches 楼梯.
        search(list, R.id.search_tv, "楼梯");
        awaitRows(list, 1);
        assertEquals("声光手报-3栋楼梯间", column(lv(list), R.id.data).get(0));
        // The pull brings back every hand device.
        pull(list.findViewById(R.id.user_swiperefresh));
        awaitRows(list, hands);

        clickRow(list, column(lv(list), R.id.data).indexOf("声光手报-1F大堂"));
        // The row opens the hand detail page with the id string under "Modify".
        assertEquals("h1", next(list, MoreDetailHandDeviceActivity.class).getIntent().getStringExtra("Modify"));
        list.findViewById(R.id.fb).performClick();
        // The add button opens the gas add form.
        next(list, AddGasActivity.class);
    }

    @Test
    public void handDetailShowsDeviceAndActsThroughGasService() {
        // h2 is loaded by id, and the wait covers its name.
        MoreDetailHandDeviceActivity more = start(MoreDetailHandDeviceActivity.class, new Intent().putExtra("Modify", "h2"));
        await(() -> field(more, R.id.cm).equals("声光手报-2F走廊"));
        assertEquals("2楼东侧走廊", field(more, R.id.cm3));
        assertEquals("以激活", text(more, R.id.time2));
        // The fault view is visible for h2.
        assertEquals(View.VISIBLE, shown(more, R.id.fault));

        // Muting sets mute to 1 on h2's gases row.
        more.findViewById(R.id.mute2).performClick();
        await(() -> "消音成功".equals(toast()));
        assertEquals(1, find("gases", "deviceId", "h2").get("mute").getAsInt());
        more.findViewById(R.id.alarms).performClick();
        assertEquals("h2", next(more, GasAlarmSubListActivity.class).getIntent().getStringExtra("key"));
        more.findViewById(R.id.chart).performClick();
        next(more, GasRunningActivity.class);
        // Modify opens the gas modify form, filled from the loaded device.
        more.findViewById(R.id.modify).performClick();
        ModifyGasActivity edit = next(more, ModifyGasActivity.class);
        assertEquals("声光手报-2F走廊", field(edit, R.id.cm));

        // h901 copies h3 with a new id and imei, so the wait below expects h3's name and unbinding
        // it leaves h3 stored.
        JsonObject temp = find("gases", "deviceId", "h3").deepCopy();
        temp.addProperty("deviceId", "h901");
        temp.addProperty("imei", "866971030009901");
        server.store.add("gases", temp);
        MoreDetailHandDeviceActivity gone = start(MoreDetailHandDeviceActivity.class, new Intent().putExtra("Modify", "h901"));
        await(() -> field(gone, R.id.cm).equals("声光手报-3栋楼梯间"));
        gone.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(gone::isFinishing);
        assertEquals("解绑成功", toast());
        assertNull(find("gases", "deviceId", "h901"));

        // The lookup failed (the device was not there yet): the unbind still goes by the id.
        MoreDetailHandDeviceActivity unloaded = start(MoreDetailHandDeviceActivity.class, new Intent().putExtra("Modify", "h902"));
        // Lets the failed lookup finish before any click.
        awaitCalls();
        shadowOf(unloaded).clearNextStartedActivities();
        unloaded.findViewById(R.id.modify).performClick();   // nothing to edit yet
        assertNull(shadowOf(unloaded).getNextStartedActivity());
        // h902 is stored only after the failed lookup. Unbind still removes it.
        JsonObject later = temp.deepCopy();
        later.addProperty("deviceId", "h902");
        server.store.add("gases", later);
        unloaded.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(unloaded::isFinishing);
        assertNull(find("gases", "deviceId", "h902"));
    }

    @Test
    public void handAlarmListShowsTabsAndRowOpensPopUp() {
        // Tab 0 lists current hand alarms, tab 1 handled ones and tab 2 events.
        HandAlarmListActivity list = start(HandAlarmListActivity.class, new Intent());
        int current = alarmTypes("hand", true).size();
        awaitRows(list, current);
        TabLayout tab = list.findViewById(R.id.tab);
        tab.getTabAt(1).select();
        awaitRows(list, alarmTypes("hand", false).size());
        assertEquals("报警详情", column(lv(list), R.id.data4).get(0));
        tab.getTabAt(2).select();
        awaitRows(list, events("hand"));
        tab.getTabAt(0).select();
        awaitRows(list, current);
        clickRow(list, 0);
        Intent pop = nextIntent(list);
        assertEquals(HandAlarmPopUpActivity.class.getName(), pop.getComponent().getClassName());
        assertEquals("处理报警", pop.getStringExtra("type"));
        // The pop-up intent carries the alarm whose device name matches the first row.
        assertEquals(column(lv(list), R.id.data).get(0), ((AlarmsData) pop.getSerializableExtra("smokeAlarm")).getDeviceName());
    }

    @Test
    public void handPopUpShowsAlarmAndActs() {
        HandAlarmListActivity list = start(HandAlarmListActivity.class, new Intent());
        // Waits for h1's current alarm to appear in the list.
        await(() -> column(lv(list), R.id.data).contains("声光手报-1F大堂"));
        clickRow(list, column(lv(list), R.id.data).indexOf("声光手报-1F大堂"));
        HandAlarmPopUpActivity pop = next(list, HandAlarmPopUpActivity.class);
        // The pop-up shows h1's imei and one map marker.
        assertEquals("866971030000201", text(pop, R.id.v_imei));
        assertEquals(1, ((MapView) pop.findViewById(R.id.map_alarm)).getMap().getMarkers().size());

        pop.findViewById(R.id.b_mute).performClick();
        await(() -> "消音完成!".equals(toast()));
        pop.findViewById(R.id.b_smokedetail).performClick();
        // b_smokedetail opens the gas detail page for alarm ga15.
        assertEquals("ga15", next(pop, GasAlarmDetailActivity.class).getIntent().getStringExtra("alarmId"));
        pop.findViewById(R.id.b_processalarm).performClick();
        Intent process = nextIntent(pop);
        assertEquals(GasAlarmProcessActivity.class.getName(), process.getComponent().getClassName());
        // Sends RESULT_OK back to the pop-up as if the process form had finished, and the pop-up
        // then disables its false-alarm and process buttons.
        shadowOf(pop).receiveResult(process, Activity.RESULT_OK, new Intent());
        assertFalse(pop.findViewById(R.id.b_misalarm).isEnabled());
        assertFalse(pop.findViewById(R.id.b_processalarm).isEnabled());

        // The simulated result wrote nothing to the store, so ga15 is still unhandled when its row
        // is opened again.
        clickRow(list, column(lv(list), R.id.data).indexOf("声光手报-1F大堂"));
        HandAlarmPopUpActivity again = next(list, HandAlarmPopUpActivity.class);
        // Marking a false alarm closes the pop-up and stores alarmClearType "mis" on ga15.
        again.findViewById(R.id.b_misalarm).performClick();
        await(again::isFinishing);
        assertEquals("报警处理完成", toast());
        assertEquals("mis", find("gasAlarms", "alarmId", "ga15").get("alarmClearType").getAsString());
    }
}
