/*
 * Checks the home tab of the main screen against the backend store. The location line must show
 * the address geocoded from one GPS fix, and each device total must read online over all. The
 * alarm panel's fire, alarm and fault totals must follow rules recomputed here from the alarm
 * tables. Each wired view must open its screen, and recreating the main screen must rebuild its
 * three tab fragments. The helpers count store rows by predicate, treat an alarm with an empty
 * alarmClearType as current, and tell gas detectors from other rows of the gases table by their
 * kind.
 */
package com.lordeno.lianfireplaceapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonObject;
import com.lordeno.lianfireplaceapp.AppTest;
import com.lordeno.lianfireplaceapp.Base.LocalGps;
import com.lordeno.lianfireplaceapp.MainActivity;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.Gas.Alarms.GasAlarmListActivity;
import com.lordeno.lianfireplaceapp.module.Gas.GasMainActivity;
import com.lordeno.lianfireplaceapp.module.Handel.HandMainActivity;
import com.lordeno.lianfireplaceapp.module.commons.CommonSearchActivity;
import com.lordeno.lianfireplaceapp.module.commons.ScanDeviceActivity;
import com.lordeno.lianfireplaceapp.module.electric.ElectricMainActivity;
import com.lordeno.lianfireplaceapp.module.place.PlaceListActivity;
import com.lordeno.lianfireplaceapp.module.smoke.SmokeMainActivity;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.SmokeAlarmListActivity;
import com.lordeno.lianfireplaceapp.module.video.VideoInfoListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import static backend.Store.n;
import static backend.Store.s;

public class MainFragmentTest extends AppTest {

    /**
     * Counts the rows of a backend store table that pass the predicate, which are the same rows
     * the app loads from the server.
     */
    private static int rows(String table, Predicate<JsonObject> p) {
        return server.store.where(table, p).size();
    }

    private static boolean current(JsonObject alarm) {
        return s(alarm, "alarmClearType").isEmpty();
    }

    private static boolean gas(JsonObject alarm) {
        // Finds the alarm's device in gases by deviceId; only devices of kind gas count, so alarms
        // from other kinds in that table are left out.
        return "gas".equals(s(server.store.find("gases", "deviceId", s(alarm, "deviceId")), "kind"));
    }

    @Test
    public void countsAreTheStoresAndTheLocationLineIsLocalGpsAddress() {
        ReflectionHelpers.setStaticField(LocalGps.class, "instance", null);   // its client belongs to an earlier test's app
        LocalGps.mlocationClient = null;
        // Location permission, an enabled GPS provider and a last-known fix let the app's location
        // request succeed without hardware.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = app().getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5406);
        fix.setLongitude(113.9536);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "广东省深圳市南山区科发路8号");
        // The geocoder registered with this shadow is the one from AMapLocationClient.getGeocoder,
        // and its address is what the location line is expected to show.
        shadowOf(AMapLocationClient.getGeocoder(app())).setFromLocation(Collections.singletonList(address));

        MainActivity m = signIn();
        await(() -> text(m, R.id.location).equals("广东省深圳市南山区科发路8号"));
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());   // one fix, then no polling
        await(() -> text(m, R.id.v_place_total).equals(String.valueOf(server.store.table("places").size())));
        // Each device total reads online over all; for example, 3 online electrics out of 5 shows
        // 3/5. Cameras count status 1 as online, and water shows 0/0.
        assertEquals(rows("electrics", d -> n(d, "online") == 1) + "/" + rows("electrics", d -> true), text(m, R.id.v_elec_total));
        assertEquals(rows("smokes", d -> n(d, "online") == 1) + "/" + rows("smokes", d -> true), text(m, R.id.v_smoke_total));
        // Only gas-kind rows enter either number of the gas total.
        assertEquals(rows("gases", d -> "gas".equals(s(d, "kind")) && n(d, "online") == 1) + "/"
                + rows("gases", d -> "gas".equals(s(d, "kind"))), text(m, R.id.v_gas_total));
        assertEquals("0/0", text(m, R.id.v_water_total));
        assertEquals(rows("cameras", c -> "1".equals(s(c, "status"))) + "/" + rows("cameras", c -> true), text(m, R.id.v_video_total));

        // These electric alarm types mark a device as faulty when at least one unprocessed alarm
        // of such a type exists for it.
        List<String> elecFaults = Arrays.asList("132", "134", "136", "138");
        int fire = rows("smokeAlarms", MainFragmentTest::current);
        // The alarm total adds current smoke alarms, unprocessed electric alarms and current
        // alarms of gas-kind devices; for example, 2 + 3 + 1 gives 6.
        int alarms = fire + rows("electricAlarms", a -> n(a, "processed") == 0)
                + rows("gasAlarms", a -> current(a) && gas(a));
        // Electric and smoke faults count devices, not alarms: a device with two matching alarms
        // adds only 1. Gas faults count each current fault alarm of a gas-kind device.
        int faults = rows("electrics", d -> rows("electricAlarms", a -> n(a, "processed") == 0
                        && s(a, "deviceId").equals(s(d, "deviceId")) && elecFaults.contains(s(a, "alarmType"))) > 0)
                + rows("smokes", d -> rows("smokeAlarms", a -> current(a)
                        && s(a, "deviceId").equals(s(d, "deviceId")) && "fault".equals(s(a, "alarmType"))) > 0)
                + rows("gasAlarms", a -> current(a) && gas(a) && "fault".equals(s(a, "alarmType")));
        JAlarmsInform panel = m.findViewById(R.id.jalarms);
        assertEquals(String.valueOf(fire), panel.v_fire_total.getText().toString());
        assertEquals(String.valueOf(alarms), panel.v_alarm_total.getText().toString());
        assertEquals(String.valueOf(faults), panel.v_fault_total.getText().toString());

        // Changing the line on the registered Address is expected to change the next lookup's
        // result, which the new main screen must show.
        address.setAddressLine(0, "广东省深圳市南山区科技园");
        MainActivity again = signIn();   // a later main screen (signed in again) asks for and hears a fix of its own
        await(() -> text(again, R.id.location).equals("广东省深圳市南山区科技园"));
        // No listener is left after the second fix either, so each main screen drops its listener
        // after one fix.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void eachWiredTapOpensItsScreen() {
        MainActivity m = signIn();
        // Each row holds a view id, the screen its click must start and, where it is not null, the
        // extra key whose value must be list.
        Object[][] taps = {
                {R.id.v_place_total, PlaceListActivity.class, "place"}, {R.id.navi_place, PlaceListActivity.class, "place"},
                {R.id.v_elec_total, ElectricMainActivity.class, "electric"}, {R.id.navi_electric, ElectricMainActivity.class, "electric"},
                {R.id.v_smoke_total, SmokeMainActivity.class, "smoke"}, {R.id.navi_smoke, SmokeMainActivity.class, "smoke"},
                {R.id.gas, GasMainActivity.class, null}, {R.id.hand, HandMainActivity.class, null},
                {R.id.imageButton10, VideoInfoListActivity.class, null}, {R.id.scan_device, ScanDeviceActivity.class, null},
                {R.id.srch_name, CommonSearchActivity.class, null}, {R.id.more, GasAlarmListActivity.class, null},
                {R.id.v_fire_total, SmokeAlarmListActivity.class, null}};
        for (Object[] tap : taps) {
            m.findViewById((Integer) tap[0]).performClick();
            Intent intent = nextIntent(m);
            @SuppressWarnings("unchecked") Class<? extends Activity> screen = (Class<? extends Activity>) tap[1];
            assertEquals(screen.getName(), intent.getComponent().getClassName());
            if (tap[2] != null) assertEquals("list", intent.getStringExtra((String) tap[2]));
            // Each started screen is also built and set up, and settle lets its pending work run,
            // so a screen that fails to start fails this test.
            Robolectric.buildActivity(screen, intent).setup();
            settle();
        }
    }
    /** A rotation re-creates the main screen: the system makes its tab fragments again, each working. */
    @Test
    public void theTabFragmentsAreMadeAgainWhenTheMainScreenIsRecreated() {
        signIn();
        // The activity is built here, apart from the one signIn returns, so that the controller
        // can recreate it.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Visiting both other tabs first makes their fragments exist before the recreation.
        clickTab(c.get(), "日常");
        clickTab(c.get(), "我的");
        c.recreate();
        settle();
        List<Class<?>> remade = new ArrayList<>();
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            // Only fragments with a view count as rebuilt.
            if (f.getView() != null) remade.add(f.getClass());
            if (f instanceof MineFragment) {
                // A real name on the rebuilt Mine fragment shows it reloaded the session user's
                // data.
                assertEquals("张三", ((TextView) f.getView().findViewById(R.id.v_realname)).getText().toString());
            }
        }
        assertTrue(remade.containsAll(Arrays.asList(MainFragment.class, ModuleManageFragment.class, MineFragment.class)));
    }
}
