/*
 * Robolectric tests of the gas alarm screens: the list with its three tabs, the per-device
 * sub-list, the pop-up, the process form and the detail page. Sign-in and store lookups come from
 * GasScreens. Screens are either started directly or reached by following the intents that clicks
 * launch. The tests check both what each screen shows and what the server store holds after an
 * action. Expected row counts come from alarmTypes and events, which split gasAlarms by empty
 * alarmClearType (current) and by the device's kind.
 */
package com.lordeno.lianfireplaceapp.module.Gas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.Gas.Alarms.AlarmsData;
import com.lordeno.lianfireplaceapp.module.Gas.Alarms.GasAlarmDetailActivity;
import com.lordeno.lianfireplaceapp.module.Gas.Alarms.GasAlarmListActivity;
import com.lordeno.lianfireplaceapp.module.Gas.Alarms.GasAlarmPopUpActivity;
import com.lordeno.lianfireplaceapp.module.Gas.Alarms.GasAlarmProcessActivity;
import com.lordeno.lianfireplaceapp.module.Gas.Alarms.GasAlarmSubListActivity;

import org.junit.Test;

public class GasAlarmTest extends GasScreens {

    @Test
    public void alarmListFromMainShowsTabsAndRowOpensPopUp() {
        // The "more" button on the main screen opens the gas alarm list.
        main.findViewById(R.id.more).performClick();
        GasAlarmListActivity list = next(main, GasAlarmListActivity.class);
        // Tab 0 shows the current alarms: empty alarmClearType, on devices of kind "gas".
        int current = alarmTypes("gas", true).size();
        awaitRows(list, current);
        // Current rows carry the action label 处理报警, and handled rows carry 报警详情, as tab 1 checks
        // below. Row text starts with "imei:".
        assertEquals("处理报警", column(lv(list), R.id.data4).get(0));
        assertTrue(column(lv(list), R.id.data2).get(0).startsWith("imei:"));
        TabLayout tab = list.findViewById(R.id.tab);
        // Tab 1 lists handled alarms, and tab 2 lists the events of gas devices.
        tab.getTabAt(1).select();
        awaitRows(list, alarmTypes("gas", false).size());
        assertEquals("报警详情", column(lv(list), R.id.data4).get(0));
        tab.getTabAt(2).select();
        awaitRows(list, events("gas"));
        // Going back to tab 0 reloads the current alarms, with the same count as at first.
        tab.getTabAt(0).select();
        awaitRows(list, current);

        // A row click only launches an intent. nextIntent reads it, with the type label and the
        // alarm as the serializable extra "smokeAlarm".
        clickRow(list, 0);
        Intent pop = nextIntent(list);
        assertEquals(GasAlarmPopUpActivity.class.getName(), pop.getComponent().getClassName());
        assertEquals("处理报警", pop.getStringExtra("type"));
        AlarmsData first = (AlarmsData) pop.getSerializableExtra("smokeAlarm");
        assertEquals(column(lv(list), R.id.data).get(0), first.getDeviceName());
    }

    @Test
    public void subListShowsTheAlarmsAndEventsOfOneDevice() {
        // The sub-list is keyed by deviceId in the "key" extra. Its first tab shows g3's single
        // alarm.
        GasAlarmSubListActivity sub = start(GasAlarmSubListActivity.class, new Intent().putExtra("key", "g3"));
        awaitRows(sub, 1);
        assertEquals("餐厅燃气探测器-02", column(lv(sub), R.id.data).get(0));
        ((TabLayout) sub.findViewById(R.id.tab)).getTabAt(2).select();
        awaitRows(sub, count("gasEvents", "deviceId", "g3"));
        assertEquals("餐厅燃气探测器-02", column(lv(sub), R.id.data).get(0));
    }

    @Test
    public void popUpShowsAlarmOnMapAndActs() {
        // popUp goes through the list, so the pop-up receives the alarm object exactly as the list
        // built it.
        GasAlarmPopUpActivity pop = popUp("ga4", "处理报警");
        assertEquals("锅炉房燃气探测器", text(pop, R.id.v_devname));
        JsonObject place = find("places", "placeId", "p2");
        // placePoint is "longitude,latitude": point[0] is checked against the marker's longitude
        // and point[1] against its latitude.
        String phone = place.get("contactPhone").getAsString(), point[] = place.get("placePoint").getAsString().split(",");
        assertEquals(phone, text(pop, R.id.v_contactphone));
        AMap map = ((MapView) pop.findViewById(R.id.map_alarm)).getMap();
        LatLng at = map.getMarkers().get(0).getPosition();
        assertEquals(Double.parseDouble(point[1]), at.latitude, 1e-9);
        assertEquals(Double.parseDouble(point[0]), at.longitude, 1e-9);
        // rsmap switches the map to satellite type.
        pop.findViewById(R.id.rsmap).performClick();
        assertEquals(AMap.MAP_TYPE_SATELLITE, map.getMapType());

        pop.findViewById(R.id.b_opencall).performClick();
        // b_opencall only opens the dialer (ACTION_DIAL with a tel: URI of the contact phone). It
        // places no call.
        Intent dial = shadowOf(pop).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());
        pop.findViewById(R.id.b_mute).performClick();
        await(() -> "消音完成!".equals(toast()));
        // Muting from ga4's pop-up sets mute to 1 on the device row g2, not on the alarm.
        assertEquals(1, find("gases", "deviceId", "g2").get("mute").getAsInt());
        pop.findViewById(R.id.b_smokedetail).performClick();
        assertEquals("ga4", next(pop, GasAlarmDetailActivity.class).getIntent().getStringExtra("alarmId"));
        // The process button hands the alarm to the form under "key". nextIntent only reads the
        // intent, so the pop-up stays open for the next click.
        pop.findViewById(R.id.b_processalarm).performClick();
        Intent process = nextIntent(pop);
        assertEquals("ga4", ((AlarmsData) process.getSerializableExtra("key")).getAlarmId());

        // Marking a false alarm closes the pop-up itself and stores alarmClearType "mis".
        pop.findViewById(R.id.b_misalarm).performClick();
        await(pop::isFinishing);
        assertEquals("报警处理完成", toast());
        assertEquals("mis", find("gasAlarms", "alarmId", "ga4").get("alarmClearType").getAsString());

        // A handled alarm, opened with 报警详情, hides the pop-up's toolbar.
        GasAlarmPopUpActivity done = popUp("ga7", "报警详情");
        assertEquals(View.GONE, shown(done, R.id.toolbar));
    }

    @Test
    public void processFormClosesAlarmWithRemark() {
        // The alarm is built with Gson from the store row, in the same AlarmsData shape that the
        // list passes.
        AlarmsData ga5 = new Gson().fromJson(find("gasAlarms", "alarmId", "ga5"), AlarmsData.class);
        GasAlarmProcessActivity form = start(GasAlarmProcessActivity.class, new Intent().putExtra("key", ga5));
        // Each submit reports only the first gap, in order: handler name, then remark, then clear
        // type.
        form.findViewById(R.id.b_sumitclear).performClick();
        assertEquals("处理人不能为空", toast());
        ((EditText) form.findViewById(R.id.name)).setText("王工");
        form.findViewById(R.id.b_sumitclear).performClick();
        assertEquals("内容不能为空", toast());
        ((EditText) form.findViewById(R.id.v_alm_clearremark)).setText("外壳已复位");
        form.findViewById(R.id.b_sumitclear).performClick();
        // The spinner's default choice is rejected as a clear type.
        assertEquals("该处理类型无效,请选择其他类型", toast());

        choose(form.findViewById(R.id.clearType_spinner), 3);  // 人工处理
        form.findViewById(R.id.b_sumitclear).performClick();
        await(form::isFinishing);
        assertEquals("处理报警成功", toast());
        // The form returns RESULT_OK to its caller before it finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Spinner position 3 is stored as alarmClearType "close", together with the typed remark.
        assertEquals("close", find("gasAlarms", "alarmId", "ga5").get("alarmClearType").getAsString());
        assertEquals("外壳已复位", find("gasAlarms", "alarmId", "ga5").get("clearRemark").getAsString());
        // Once ga5 is cleared, no current gas alarm of type "open" remains.
        assertFalse(alarmTypes("gas", true).contains("open"));
    }

    @Test
    public void detailShowsAlarmWithHandlingSmsAndCall() {
        // The detail page is loaded by alarmId. The wait covers the device name and both receiver
        // fields, which fill in asynchronously.
        GasAlarmDetailActivity d = start(GasAlarmDetailActivity.class, new Intent().putExtra("alarmId", "ga7"));
        await(() -> text(d, R.id.v_devicename).equals("锅炉房燃气探测器") && !text(d, R.id.v_vcallreces).isEmpty()
                && !text(d, R.id.v_smsreces).isEmpty());
        assertEquals("手工处理", text(d, R.id.v_cleartype));
        assertEquals("阀门松动已紧固", text(d, R.id.v_clearremark));
        assertEquals("张三", text(d, R.id.v_operator));
        // SMS receivers are joined with a comma. The call receivers here are a single number.
        assertEquals("13800000000,13712345678", text(d, R.id.v_smsreces));
        assertEquals("13800000000", text(d, R.id.v_vcallreces));
        // The detail button is hidden on the detail page itself.
        assertEquals(View.GONE, shown(d, R.id.b_smokedetail));
    }

    /** The pop-up as a list row opens it: the alarm as the list received it. */
    private GasAlarmPopUpActivity popUp(String alarmId, String type) {
        GasAlarmListActivity list = start(GasAlarmListActivity.class, new Intent());
        // Handled alarms appear only on tab 1.
        if (type.equals("报警详情")) ((TabLayout) list.findViewById(R.id.tab)).getTabAt(1).select();
        // Waits until the first row has the label for the chosen tab, which shows that the list
        // has loaded for that tab.
        await(() -> lv(list).getAdapter().getCount() > 0 && column(lv(list), R.id.data4).get(0).equals(type));
        Intent pop = null;
        // Clicks rows in turn until one carries the wanted alarm id. The id must be among the
        // list's rows.
        for (int i = 0; pop == null; i++) {
            clickRow(list, i);
            Intent row = nextIntent(list);
            if (((AlarmsData) row.getSerializableExtra("smokeAlarm")).getAlarmId().equals(alarmId)) pop = row;
        }
        // Starts the pop-up with the captured row intent.
        return start(GasAlarmPopUpActivity.class, pop);
    }
}
