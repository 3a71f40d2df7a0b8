/*
 * Robolectric tests of the gas detector device screens: the dashboard, the paged and searchable
 * list, the add and modify forms, two detail pages and the running charts. Tests add or remove
 * rows in the store's gases and gasReadings tables, drive the screens by clicks, and compare both
 * the shown values and the stored rows with the store. tempDevice clones g1 under a new id, so the
 * delete and unbind steps remove only clones. sum totals a chart data set's Y values so that they
 * can be compared with alarm counts.
 */
package com.lordeno.lianfireplaceapp.module.Gas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.Base.SelectTool.SelectActivity;
import com.lordeno.lianfireplaceapp.module.Gas.Alarms.GasAlarmListActivity;
import com.lordeno.lianfireplaceapp.module.Gas.Alarms.GasAlarmSubListActivity;
import com.lordeno.lianfireplaceapp.module.Gas.NaturalGas.AddGasActivity;
import com.lordeno.lianfireplaceapp.module.Gas.NaturalGas.DetailGasActivity;
import com.lordeno.lianfireplaceapp.module.Gas.NaturalGas.Device;
import com.lordeno.lianfireplaceapp.module.Gas.NaturalGas.GasListActivity;
import com.lordeno.lianfireplaceapp.module.Gas.NaturalGas.ModifyGasActivity;
import com.lordeno.lianfireplaceapp.module.Gas.NaturalGas.MoreDetailGasDeviceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GasDeviceTest extends GasScreens {

    /**
     * Adds the Y value of each entry in the set. An empty set gives 0.
     */
    static float sum(IDataSet<?> set) {
        float s = 0;
        for (int i = 0; i < set.getEntryCount(); i++) s += set.getEntryForIndex(i).getY();
        return s;
    }

    @Test
    public void dashboardFromLauncherShowsCountsAndTrendAndOpensLists() {
        // The gas tile on the main screen opens the gas dashboard.
        main.findViewById(R.id.gas).performClick();
        GasMainActivity g = next(main, GasMainActivity.class);
        List<String> cur = alarmTypes("gas", true), his = alarmTypes("gas", false);
        // The total is the number of gases rows of kind "gas".
        String total = "" + count("gases", "kind", "gas");
        // fires counts fire, gasLeak, coLeak and temp as fire alarms. The wait covers the total
        // and the handled fire count, both filled by asynchronous loads.
        await(() -> text(g, R.id.t_total).equals(total) && text(g, R.id.t_firecount2).equals("" + fires(his)));
        assertEquals("" + fires(cur), text(g, R.id.t_firecount));
        assertEquals("" + Collections.frequency(cur, "fault"), text(g, R.id.t_faultcount));
        assertEquals("" + Collections.frequency(his, "lowPower"), text(g, R.id.t_lowpowercount2));
        LineChart trend = g.findViewById(R.id.chart_smoke_alarm);
        await(() -> trend.getData() != null);
        // The trend has three lines. The first has 31 entries whose Y values add up to every
        // fire-type alarm, current plus handled.
        assertEquals(3, trend.getData().getDataSetCount());
        assertEquals(31, trend.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(fires(cur) + fires(his), sum(trend.getData().getDataSetByIndex(0)), 0);

        // The online count opens the device list. The fire count and gasHist both open the alarm
        // list.
        g.findViewById(R.id.t_onlines).performClick();
        next(g, GasListActivity.class);
        g.findViewById(R.id.t_firecount).performClick();
        next(g, GasAlarmListActivity.class);
        g.findViewById(R.id.gasHist).performClick();
        next(g, GasAlarmListActivity.class);
    }

    @Test
    public void deviceListSearchesFiltersPagesAndOpensDetail() throws Exception {
        int gases = count("gases", "kind", "gas");
        List<JsonObject> extra = new ArrayList<>();
        // 50 clones push the list past its first page of 50 rows.
        for (int i = 0; i < 50; i++) extra.add(tempDevice("g8" + i));
        GasListActivity list = start(GasListActivity.class, new Intent());
        awaitRows(list, 50);
        lv(list).setSelection(49);              // scrolled to the end: the next page loads
        // The next page is appended to the first, so all gases + 50 rows show, and the total label
        // agrees.
        awaitRows(list, gases + 50);
        assertEquals("" + (gases + 50), text(list, R.id.total));
        // Removes the clones once paging is checked, so the later reloads show only the seeded
        // devices.
        server.store.table("gases").removeAll(extra);

        search(list, R.id.search_tv, "&limit=x");   // a keyword the server can't read: the call fails
        // Lets the failing call finish before the next search starts.
        awaitCalls();
        search(list, R.id.search_tv, "锅炉");
        // A successful search shows the toast 搜索成功.
        assertEquals("搜索成功", toast());
        // Only one gas device name contains 锅炉.
        awaitRows(list, 1);
        assertEquals("锅炉房燃气探测器", column(lv(list), R.id.data).get(0));

        ((com.google.android.material.tabs.TabLayout) list.findViewById(R.id.tab)).getTabAt(2).select();
        awaitRows(list, 0);                     // 锅炉 and offline: none
        pull(list.findViewById(R.id.user_swiperefresh));  // pull-to-refresh clears keyword and tab
        awaitRows(list, gases);
        assertEquals("", text(list, R.id.search_tv));
        // The g1 row is found by its name rather than by its position.
        int g1 = column(lv(list), R.id.data).indexOf("厨房燃气探测器-01");
        // Column data5 shows the gas reading, for example 18%LEL with its label.
        assertEquals("燃气浓度 18%LEL", column(lv(list), R.id.data5).get(g1));

        clickRow(list, g1);
        Intent open = nextIntent(list);
        assertEquals(MoreDetailGasDeviceActivity.class.getName(), open.getComponent().getClassName());
        // The row opens the full detail page with the deviceId as a string under "Modify".
        assertEquals("g1", open.getStringExtra("Modify"));
    }

    @Test
    public void addFormPicksPlaceAndStoresDeviceThatShowsInList() {
        GasListActivity list = start(GasListActivity.class, new Intent());
        // The floating button fb opens the add form.
        list.findViewById(R.id.fb).performClick();
        AddGasActivity add = next(list, AddGasActivity.class);
        // Submitting an empty form is rejected with a toast that ends in 不能为空.
        add.findViewById(R.id.sure).performClick();
        assertTrue(toast().endsWith("不能为空"));

        widget(add, R.id.cm).et.setText("新燃气探测器");
        widget(add, R.id.cm2).et.setText("866971039999999");
        widget(add, R.id.cm4).et.setText("6楼茶水间");
        widget(add, R.id.cm5).et.setText("李工");
        widget(add, R.id.cm6).et.setText("天然气");
        // The place field cm3 is filled by way of SelectActivity. Its back button sends the pick
        // intent, and the test starts the picker from a copy of that intent.
        widget(add, R.id.cm3).back.performClick();
        Intent pick = nextIntent(add);
        SelectActivity select = start(SelectActivity.class, new Intent(pick));
        await(() -> lv(select).getAdapter().getCount() > 0);
        int p2 = column(lv(select), R.id.data).indexOf("科技园一号楼");
        // Clicking data3 in the row for 科技园一号楼 selects that place.
        lv(select).getAdapter().getView(p2, null, lv(select)).findViewById(R.id.data3).performClick();
        // Feeds the picker's result back to the add form as the reply to the pick intent.
        answer(add, pick, select);
        assertEquals("科技园一号楼", field(add, R.id.cm3));

        add.findViewById(R.id.sure).performClick();
        await(() -> add.isFinishing());
        assertEquals("创建成功", toast());
        // The new row is found by its imei. placeId is p2 from the picked place, and kind is
        // "gas".
        JsonObject d = find("gases", "imei", "866971039999999");
        assertEquals("新燃气探测器", d.get("deviceName").getAsString());
        assertEquals("p2", d.get("placeId").getAsString());
        assertEquals("gas", d.get("kind").getAsString());

        GasListActivity again = start(GasListActivity.class, new Intent());
        // The new list's count includes the added device.
        awaitRows(again, count("gases", "kind", "gas"));
        assertTrue(column(lv(again), R.id.data).contains("新燃气探测器"));
    }

    @Test
    public void modifyEditsDeviceAndDetailFormDeletesIt() {
        // d is the object that tempDevice gets back from the store, and the checks after the edit
        // read d itself.
        JsonObject d = tempDevice("g901");
        MoreDetailGasDeviceActivity more = start(MoreDetailGasDeviceActivity.class, new Intent().putExtra("Modify", "g901"));
        // Waits for the detail to load before modify is clicked. With nothing loaded, modify opens
        // nothing, as the g903 case shows.
        await(() -> field(more, R.id.cm).equals("临时探测器"));
        more.findViewById(R.id.modify).performClick();
        ModifyGasActivity edit = next(more, ModifyGasActivity.class);
        assertEquals("临时探测器", field(edit, R.id.cm));
        // The clone keeps g1's place p1, shown here by its name.
        assertEquals("联云大厦", field(edit, R.id.cm3));
        widget(edit, R.id.cm4).et.setText("7楼厨房");
        edit.findViewById(R.id.sure).performClick();
        await(edit::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("7楼厨房", d.get("deviceLocation").getAsString());
        // Editing only the location leaves placeId at p1.
        assertEquals("p1", d.get("placeId").getAsString());

        // DetailGasActivity takes a whole Device object under "Modify", whereas
        // MoreDetailGasDeviceActivity takes the id string.
        Device dev = new Gson().fromJson(d, Device.class);
        DetailGasActivity detail = start(DetailGasActivity.class, new Intent().putExtra("Modify", dev));
        assertEquals("7楼厨房", field(detail, R.id.cm4));
        // This page is read-only: the name widget is disabled and the submit button is hidden.
        assertFalse(widget(detail, R.id.cm).et.isEnabled());
        assertEquals(View.GONE, shown(detail, R.id.sure));
        detail.findViewById(R.id.modify).performClick();
        // Modify passes the same Device on under "Modify".
        assertEquals(dev.getDeviceId(), ((Device) nextIntent(detail).getSerializableExtra("Modify")).getDeviceId());
        // A fresh instance is started for the delete step.
        detail = start(DetailGasActivity.class, new Intent().putExtra("Modify", dev));
        detail.findViewById(R.id.delete).performClick();
        // Delete asks for confirmation, and the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // detail is reassigned above, so the lambda needs this copy that never changes.
        DetailGasActivity shown = detail;
        await(shown::isFinishing);
        assertEquals("删除成功", toast());
        assertNull(find("gases", "deviceId", "g901"));
    }

    @Test
    public void fullDetailShowsInfoReadingsStatsAndActs() {
        MoreDetailGasDeviceActivity more = start(MoreDetailGasDeviceActivity.class, new Intent().putExtra("Modify", "g1"));
        await(() -> field(more, R.id.cm).equals("厨房燃气探测器-01"));
        assertEquals("866971030000101", field(more, R.id.cm2));
        assertEquals("18%LEL", text(more, R.id.tv));
        assertEquals("3.6V", text(more, R.id.tv3));
        // The activation status text shows 以激活 for g1.
        assertEquals("以激活", text(more, R.id.time2));
        assertEquals("联云大厦", field(more, R.id.qx4));
        assertEquals(View.VISIBLE, shown(more, R.id.gas));
        // The online marker's background is a rectangle GradientDrawable.
        assertEquals(GradientDrawable.RECTANGLE, ((GradientDrawable) more.findViewById(R.id.online).getBackground()).getShape());
        PieChart pie = more.findViewById(R.id.pie);
        LineChart leaks = more.findViewById(R.id.lineChart);
        await(() -> pie.getData() != null && leaks.getData() != null);
        // The pie has 7 slices whose values add up to g1's stored alarms.
        assertEquals(7, pie.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(count("gasAlarms", "deviceId", "g1"), sum(pie.getData().getDataSetByIndex(0)), 0);
        // The leak chart has at least 28 points.
        assertTrue(leaks.getData().getDataSetByIndex(0).getEntryCount() >= 28);

        // mute2 sets mute to 1 on g1's row and shows 消音成功.
        more.findViewById(R.id.mute2).performClick();
        await(() -> "消音成功".equals(toast()));
        assertEquals(1, find("gases", "deviceId", "g1").get("mute").getAsInt());
        // alarms opens the sub-list with the id string under "key". chart opens the running screen
        // with the Device object under "key".
        more.findViewById(R.id.alarms).performClick();
        assertEquals("g1", next(more, GasAlarmSubListActivity.class).getIntent().getStringExtra("key"));
        more.findViewById(R.id.chart).performClick();
        assertEquals("g1", ((Device) next(more, GasRunningActivity.class).getIntent().getSerializableExtra("key")).getDeviceId());

        tempDevice("g902");
        MoreDetailGasDeviceActivity gone = start(MoreDetailGasDeviceActivity.class, new Intent().putExtra("Modify", "g902"));
        await(() -> field(gone, R.id.cm).equals("临时探测器"));
        // On this page delete unbinds the device: the toast is 解绑成功 and the gases row is removed.
        gone.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(gone::isFinishing);
        assertEquals("解绑成功", toast());
        assertNull(find("gases", "deviceId", "g902"));

        // The detail request failed (the device was not there yet): the unbind still goes by the id.
        MoreDetailGasDeviceActivity unloaded = start(MoreDetailGasDeviceActivity.class, new Intent().putExtra("Modify", "g903"));
        // Lets the failed detail request finish before any click.
        awaitCalls();
        shadowOf(unloaded).clearNextStartedActivities();
        unloaded.findViewById(R.id.modify).performClick();   // nothing to edit yet
        assertNull(shadowOf(unloaded).getNextStartedActivity());
        // The device is added only after the failed load. Delete still removes it.
        tempDevice("g903");
        unloaded.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(unloaded::isFinishing);
        assertNull(find("gases", "deviceId", "g903"));
    }

    @Test
    public void runningChartsPlotTheStoredReadings() {
        // The running screen takes a Device under "key".
        Device g1 = new Gson().fromJson(find("gases", "deviceId", "g1"), Device.class);
        GasRunningActivity run = start(GasRunningActivity.class, new Intent().putExtra("key", g1));
        assertEquals("厨房燃气探测器-01", text(run, R.id.t_deviceName));
        LineChart gas = run.findViewById(R.id.chart_alarm), volts = run.findViewById(R.id.chart_heart);
        await(() -> gas.getData() != null && volts.getData() != null);
        int readings = count("gasReadings", "deviceId", "g1");
        // One entry per stored reading of g1. The first Y is 2 and the last is 18, and the last
        // entry's X is within 1 of readings - 1.
        assertEquals(readings, gas.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(2, gas.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0);
        assertEquals(18, gas.getData().getDataSetByIndex(0).getEntryForIndex(readings - 1).getY(), 0);
        assertEquals(readings - 1, gas.getData().getDataSetByIndex(0).getEntryForIndex(readings - 1).getX(), 1);
        // The last entry of the voltage line has Y 36.
        assertEquals(36, volts.getData().getDataSetByIndex(0).getEntryForIndex(readings - 1).getY(), 0);

        // Readings days apart sit at their day offsets, and the axis labels those offsets with their times.
        JsonObject day0 = new JsonObject(), day3 = new JsonObject();
        // Two readings for g904, three days apart at the same hour.
        day0.addProperty("deviceId", "g904");
        day0.addProperty("trackTime", "2026-01-01 08:00:00");
        day3.addProperty("deviceId", "g904");
        day3.addProperty("trackTime", "2026-01-04 08:00:00");
        server.store.add("gasReadings", day0);
        server.store.add("gasReadings", day3);
        // The Device carries only its id, which is enough for the readings to load.
        Device g904 = new Device();
        g904.setDeviceId("g904");
        LineChart spread = start(GasRunningActivity.class, new Intent().putExtra("key", g904)).findViewById(R.id.chart_alarm);
        await(() -> spread.getData() != null);
        // The second entry sits at X 3, its day offset from the first reading.
        assertEquals(3, spread.getData().getDataSetByIndex(0).getEntryForIndex(1).getX(), 0);
        // The axis formatter maps offset 3 back to the second reading's trackTime.
        assertEquals("2026-01-04 08:00:00", spread.getXAxis().getValueFormatter().getFormattedValue(3));

        // Without a "key" extra the screen finishes at once with the toast 数据获取失败.
        GasRunningActivity none = start(GasRunningActivity.class, new Intent());
        assertTrue(none.isFinishing());
        assertEquals("数据获取失败", toast());
    }

    /**
     * Deep-copies g1, so g1 itself is unchanged. The clone keeps g1's place p1, and its imei is a
     * fixed prefix plus the id. Returns the object the store's add gives back.
     */
    private static JsonObject tempDevice(String id) {
        JsonObject d = find("gases", "deviceId", "g1").deepCopy();
        d.addProperty("deviceId", id);
        d.addProperty("deviceName", "临时探测器");
        d.addProperty("imei", "8669710" + id);
        return server.store.add("gases", d);
    }
}
