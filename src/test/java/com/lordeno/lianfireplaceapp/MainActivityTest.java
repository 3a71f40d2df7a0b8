package com.lordeno.lianfireplaceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocationClient;
import com.lordeno.lianfireplaceapp.Base.LocalGps;
import com.lordeno.lianfireplaceapp.fragment.MainFragment;
import com.lordeno.lianfireplaceapp.fragment.MineFragment;
import com.lordeno.lianfireplaceapp.fragment.ModuleManageFragment;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Locale;

public class MainActivityTest extends AppTest {

    private static Class<?> tab(MainActivity m, String title) {
        clickTab(m, title);
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) return f.getClass();
        }
        return null;
    }

    @Test
    public void tabsSwitchFragmentsAndBackTwiceGoesHome() {
        MainActivity m = signIn();
        assertEquals(ModuleManageFragment.class, tab(m, "日常"));
        assertEquals(MineFragment.class, tab(m, "我的"));
        assertEquals(MainFragment.class, tab(m, "首页"));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        m.dispatchKeyEvent(back);
        assertEquals("再按一次退出", toast());
        m.dispatchKeyEvent(back);
        await(() -> {
            Intent i = shadowOf(m).getNextStartedActivity();
            return i != null && Intent.ACTION_MAIN.equals(i.getAction()) && i.hasCategory(Intent.CATEGORY_HOME);
        });
    }

    private void addressIs(String line) {
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, line);
        shadowOf(AMapLocationClient.getGeocoder(app())).setFromLocation(Collections.singletonList(address));
    }

    @Test
    public void eachMainScreenAsksForOneFixAndNoMore() {
        ReflectionHelpers.setStaticField(LocalGps.class, "instance", null);   // its client belongs to an earlier test's app
        LocalGps.mlocationClient = null;
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = app().getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5406);
        fix.setLongitude(113.9536);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        addressIs("广东省深圳市南山区科发路8号");
        MainActivity first = signIn();
        await(() -> text(first, R.id.location).equals("广东省深圳市南山区科发路8号"));
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());

        addressIs("广东省深圳市南山区科技园");
        MainActivity second = signIn();
        await(() -> text(second, R.id.location).equals("广东省深圳市南山区科技园"));
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }
}
