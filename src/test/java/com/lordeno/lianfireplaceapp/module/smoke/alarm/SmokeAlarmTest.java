/*
 * Covers the smoke alarm screens: the current alarm list with its filters, search and region, the
 * history list, the alarm detail, and the pop-up with its map, call, mis-report and process steps.
 * alarms() builds the expected rows by sorting stored smokeAlarms newest first by alarmTime.
 * devices() maps those alarms to the deviceId column the lists show. current() treats an alarm as
 * current while its alarmClearType is empty. popUp() opens a pop-up from the list and keeps that
 * list and the intent it started in the list and popUpAsked fields; the pop-up tests use these
 * later to return to the same list, so popUp() must run first.
 */
package com.lordeno.lianfireplaceapp.module.smoke.alarm;

import static backend.Store.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.lordeno.lianfireplaceapp.AppTest;
import com.lordeno.lianfireplaceapp.MainActivity;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.smoke.SmokeMainActivity;

import org.junit.Test;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class SmokeAlarmTest extends AppTest {

    /** The alarms passing p, newest first, as the lists show them. */
    private List<JsonObject> alarms(Predicate<JsonObject> p) {
        // Sorting by the time text in reverse gives newest first, the order the lists use.
        return server.store.where("smokeAlarms", p).stream()
                .sorted(Comparator.comparing((JsonObject a) -> s(a, "alarmTime")).reversed()).collect(Collectors.toList());
    }

    private List<String> devices(Predicate<JsonObject> p) {
        return alarms(p).stream().map(a -> s(a, "deviceId")).collect(Collectors.toList());
    }

    private static boolean current(JsonObject a) {
        return s(a, "alarmClearType").isEmpty();
    }

    /**
     * Joins an alarm to its smoke device and returns that device's placeId.
     */
    private static String place(JsonObject a) {
        return s(server.store.find("smokes", "deviceId", s(a, "deviceId")), "placeId");
    }

    @Test
    public void currentAlarmsFilterSearchAndOpenTheAlarm() throws Exception {
        MainActivity main = signIn();
        main.findViewById(R.id.navi_smoke).performClick();
        SmokeMainActivity sm = next(main, SmokeMainActivity.class);
        sm.findViewById(R.id.t_firecount).performClick();
        SmokeAlarmListActivity l = next(sm, SmokeAlarmListActivity.class);
        RecyclerView rv = l.findViewById(R.id.smoke_alarm_list);
        // The list opened from the fire count still shows every current alarm, of any type, until
        // a type is chosen.
        await(() -> column(rv, R.id.v_smoke_alm_devid).equals(devices(SmokeAlarmTest::current)));
        int n = alarms(SmokeAlarmTest::current).size();
        // All n current alarms fit on one page.
        assertEquals("总数 " + n + "条,共 1页", text(l, R.id.list_page));

        choose(l.findViewById(R.id.alarmtype_spinner), 1);  // 火警报警
        await(() -> column(rv, R.id.v_smoke_alm_devid).equals(devices(a -> current(a) && "fire".equals(s(a, "alarmType")))));
        choose(l.findViewById(R.id.time_spinner), 1);  // 今天
        // The today option is checked by matching alarm times that start with today's ISO date.
        String today = LocalDate.now().toString();
        await(() -> column(rv, R.id.v_smoke_alm_devid).equals(devices(a -> current(a) && "fire".equals(s(a, "alarmType"))
                && s(a, "alarmTime").startsWith(today))));

        l.findViewById(R.id.b_refresh).performClick();
        await(() -> column(rv, R.id.v_smoke_alm_devid).equals(devices(SmokeAlarmTest::current)));
        search(l, R.id.srch_name, "1号楼");
        // The search text 1号楼 must keep exactly the current alarms whose device is at place p1.
        await(() -> column(rv, R.id.v_smoke_alm_devid).equals(devices(a -> current(a) && place(a).equals("p1"))));
        l.findViewById(R.id.b_region_filter).performClick();
        shadowOf(l).receiveResult(nextIntent(l), Activity.RESULT_CANCELED, null);   // Back from the picker
        l.findViewById(R.id.b_region_filter).performClick();
        shadowOf(l).receiveResult(nextIntent(l), 1, new Intent().putExtra("province", "广东省").putExtra("city", "深圳市")
                .putExtra("district", "南山区").putExtra("street", "粤海街道").putExtra("community", "高新区社区"));
        // The chosen region must match no current alarm, so the list is hidden and the label reads
        // zero items over zero pages.
        await(() -> rv.getVisibility() != View.VISIBLE && "总数 0条,共 0页".equals(text(l, R.id.list_page)));

        l.findViewById(R.id.b_refresh).performClick();
        await(() -> column(rv, R.id.v_smoke_alm_devid).equals(devices(SmokeAlarmTest::current)));
        row(rv, 0).findViewById(R.id.b_smoke_alm_detail).performClick();
        SmokeAlarmDetailActivity d = next(l, SmokeAlarmDetailActivity.class);
        // The first row is the newest current alarm, and its id is passed to the detail screen as
        // alarmId.
        assertEquals(s(alarms(SmokeAlarmTest::current).get(0), "alarmId"), d.getIntent().getStringExtra("alarmId"));
    }

    @Test
    public void historyFiltersByTypeAndHandling() {
        signIn();
        SmokeHisAlarmListActivity h = start(SmokeHisAlarmListActivity.class, new Intent());
        RecyclerView rv = h.findViewById(R.id.smoke_hisalarm_list);
        // History holds every alarm that has a clear type.
        await(() -> column(rv, R.id.v_smoke_alm_devid).equals(devices(a -> !current(a))));
        // Clear type option 2 keeps only mis alarms; the type filter then narrows the list further
        // to fire.
        choose(h.findViewById(R.id.cleartype_spinner), 2);  // 误报
        await(() -> column(rv, R.id.v_smoke_alm_devid).equals(devices(a -> "mis".equals(s(a, "alarmClearType")))));
        choose(h.findViewById(R.id.alarmtype_spinner), 1);  // 火警报警
        await(() -> column(rv, R.id.v_smoke_alm_devid).equals(devices(a -> "mis".equals(s(a, "alarmClearType")) && "fire".equals(s(a, "alarmType")))));
        row(rv, 0).findViewById(R.id.t_smoke_alm_detail).performClick();
        assertEquals(SmokeAlarmDetailActivity.class.getName(), nextIntent(h).getComponent().getClassName());
    }

    @Test
    public void detailShowsTheAlarmItsHandlingPicturesSmsAndCall() {
        signIn();
        SmokeAlarmDetailActivity d = start(SmokeAlarmDetailActivity.class, new Intent().putExtra("alarmId", "sa8"));
        JsonObject sa8 = server.store.find("smokeAlarms", "alarmId", "sa8");
        JsonObject sms = server.store.find("smsRecords", "alarmId", "sa8"), call = server.store.find("vcallRecords", "alarmId", "sa8");
        // Waits until the alarm, the SMS record and the call record have all filled in, since each
        // is checked next.
        await(() -> text(d, R.id.v_devicename).equals("商业中心仓库烟感") && !text(d, R.id.v_smsreces).isEmpty()
                && !text(d, R.id.v_vcallcontent).isEmpty());
        assertEquals(s(sa8, "clearRemark"), text(d, R.id.v_clearremark));
        assertEquals(s(sa8, "operateUser"), text(d, R.id.v_operator));
        // The signal text is the stored signals value with dBm appended.
        assertEquals(s(sa8, "signals") + "dBm", text(d, R.id.v_signals));
        // The banner's first child is a ViewPager whose adapter reports 3 pages.
        assertEquals(3, ((ViewPager) ((ViewGroup) d.findViewById(R.id.module_banner)).getChildAt(0)).getAdapter().getCount());
        assertEquals(s(sms, "phones"), text(d, R.id.v_smsreces));
        assertEquals(s(sms, "smsTime"), text(d, R.id.v_smstime));
        assertEquals(s(call, "content"), text(d, R.id.v_vcallcontent));
        d.findViewById(R.id.b_smokedetail).performClick();
        assertEquals(s(sa8, "deviceId"), nextIntent(d).getStringExtra("deviceId"));
    }

    /**
     * The list and the intent that popUp() last opened, kept so a test can hand the pop-up's
     * result back to that same list.
     */
    private SmokeAlarmListActivity list;
    private Intent popUpAsked;

    /** Opens the pop-up of a current alarm from its row in the alarm list, as the row's process button does. */
    private SmokeAlarmPopUpActivity popUp(String alarmId) {
        list = start(SmokeAlarmListActivity.class, new Intent());
        RecyclerView rv = list.findViewById(R.id.smoke_alarm_list);
        List<String> ids = alarms(SmokeAlarmTest::current).stream().map(a -> s(a, "alarmId")).collect(Collectors.toList());
        // Waits only for the row count; the rows are taken to follow the newest-first order of
        // ids, so the alarm's index in ids is its row.
        await(() -> column(rv, R.id.v_smoke_alm_devid).size() == ids.size());
        row(rv, ids.indexOf(alarmId)).findViewById(R.id.t_smoke_alm_pros).performClick();
        popUpAsked = nextIntent(list);
        return start(SmokeAlarmPopUpActivity.class, popUpAsked);
    }

    @Test
    public void popUpShowsTheAlarmOnTheMapCallsAndReportsItMis() {
        signIn();
        SmokeAlarmPopUpActivity p = popUp("sa4");
        JsonObject place = server.store.find("places", "placeId", "p1");
        assertEquals("1号楼5层烟感", text(p, R.id.v_devname));
        AMap map = ((MapView) p.findViewById(R.id.map_alarm)).getMap();
        LatLng at = map.getMarkers().get(0).getPosition();
        // The marker sits at the place's point, written longitude then latitude, as placePoint
        // stores it.
        assertEquals(s(place, "placePoint"), (at.longitude + "," + at.latitude));
        p.findViewById(R.id.rsmap).performClick();
        // The satellite button switches the map type.
        assertEquals(AMap.MAP_TYPE_SATELLITE, map.getMapType());

        shadowOf(p.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        // With the permissions granted, the call button starts a dial intent to the place's
        // contactPhone.
        p.findViewById(R.id.b_opencall).performClick();
        Intent dial = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + s(place, "contactPhone"), dial.getDataString());

        p.findViewById(R.id.b_misalarm).performClick();
        await(() -> "报警处理完成".equals(toast()));
        // The mis report stores clear type mis and disables the process button.
        assertEquals("mis", s(server.store.find("smokeAlarms", "alarmId", "sa4"), "alarmClearType"));
        assertFalse(p.findViewById(R.id.b_processalarm).isEnabled());
        p.findViewById(R.id.b_smokedetail).performClick();
        assertEquals("sa4", nextIntent(p).getStringExtra("alarmId"));
        p.finish();     // back to the list, which loads again without the handled alarm
        answer(list, popUpAsked, p);
        RecyclerView rv = list.findViewById(R.id.smoke_alarm_list);
        // The reloaded list matches the current alarms, which no longer include sa4.
        await(() -> column(rv, R.id.v_smoke_alm_devid).equals(devices(SmokeAlarmTest::current)));
    }

    @Test
    public void processClosesTheAlarmWithARemarkAndItMovesToHistory() {
        signIn();
        SmokeAlarmPopUpActivity p = popUp("sa2");
        p.findViewById(R.id.b_processalarm).performClick();
        Intent asked = nextIntent(p);
        SmokeAlarmProcessActivity pr = start(SmokeAlarmProcessActivity.class, asked);
        pr.findViewById(R.id.b_sumitclear).performClick();
        // Submitting with no clear type chosen gives the parameter error toast.
        assertEquals("参数错误", toast());
        choose(pr.findViewById(R.id.clearType_spinner), 1);  // 手工处理
        ((EditText) pr.findViewById(R.id.v_alm_clearremark)).setText("已更换电池");
        pr.findViewById(R.id.b_sumitclear).performClick();
        await(() -> "处理报警成功".equals(toast()) && pr.isFinishing());
        answer(p, asked, pr);
        // Once the process screen's result comes back, the mis button is disabled too.
        assertFalse(p.findViewById(R.id.b_misalarm).isEnabled());
        JsonObject sa2 = server.store.find("smokeAlarms", "alarmId", "sa2");
        // sa2 is stored as close with the typed remark.
        assertEquals("close", s(sa2, "alarmClearType"));
        assertEquals("已更换电池", s(sa2, "clearRemark"));

        SmokeHisAlarmListActivity h = start(SmokeHisAlarmListActivity.class, new Intent());
        RecyclerView rv = h.findViewById(R.id.smoke_hisalarm_list);
        // History then lists every non-current alarm, sa2 included.
        await(() -> column(rv, R.id.v_smoke_alm_devid).equals(devices(a -> !current(a))));
    }
}
