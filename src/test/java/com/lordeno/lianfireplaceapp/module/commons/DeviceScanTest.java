/*
 * Follows the scan path from the main screen: the scan button's intent starts ScanDeviceActivity,
 * and codes are fed straight to its ZXingView. A code matching a stored smoke detector's imei
 * opens that detector's detail screen with its deviceId. An unknown code opens
 * AddDeviceSelActivity with the code as deviceId, and its buttons open each kind's add form with
 * that id.
 */
package com.lordeno.lianfireplaceapp.module.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.lordeno.lianfireplaceapp.AppTest;
import com.lordeno.lianfireplaceapp.MainActivity;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.electric.device.AddElectricActivity;
import com.lordeno.lianfireplaceapp.module.smoke.device.SmokeAddActivity;
import com.lordeno.lianfireplaceapp.module.smoke.device.SmokeDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Store;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

public class DeviceScanTest extends AppTest {

    @Test
    public void scanOpensKnownSmokeDetectorOrAddSelectorForUnknownCode() {
        // The scan screen is set up with camera, storage and vibrate permissions already granted.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.VIBRATE);
        MainActivity main = signIn();
        main.findViewById(R.id.scan_device).performClick();
        Intent toScan = nextIntent(main);
        // The screen is built through a controller so the test can later take it through its
        // lifecycle.
        ActivityController<ScanDeviceActivity> controller = Robolectric.buildActivity(ScanDeviceActivity.class, toScan).setup();
        ScanDeviceActivity scan = controller.get();
        ZXingView scanner = scan.findViewById(R.id.zxingview);

        assertTrue(scanner.deliverResult("861234567890123"));
        SmokeDetailActivity detail = next(scan, SmokeDetailActivity.class);
        assertEquals(Store.s(server.store.find("smokes", "imei", "861234567890123"), "deviceId"),
                detail.getIntent().getStringExtra("deviceId"));
        assertFalse(detail.isFinishing());

        // Stopping and resuming the scan screen between the two codes checks that it accepts a
        // second scan after coming back from the detail screen.
        controller.pause().stop().restart().start().resume();
        assertTrue(scanner.deliverResult("869999999999999"));
        AddDeviceSelActivity sel = next(scan, AddDeviceSelActivity.class);
        assertEquals("869999999999999", sel.getIntent().getStringExtra("deviceId"));
        assertFalse(sel.isFinishing());
    }

    @Test
    public void addDeviceSelectorOpensEachKindsFormWithTheScannedId() throws Exception {
        signIn();
        AddDeviceSelActivity sel = start(AddDeviceSelActivity.class, new Intent().putExtra("deviceId", "869999999999999"));
        sel.findViewById(R.id.sel_add_smoke).performClick();
        SmokeAddActivity smoke = next(sel, SmokeAddActivity.class);
        assertEquals("869999999999999", text(smoke, R.id.v_imei));

        // The electric form needs a place first, so pickPlace taps the button and chooses 联云大厦,
        // whose placeId is p1.
        pickPlace(sel, R.id.sel_add_elec, "联云", "联云大厦");
        AddElectricActivity elec = next(sel, AddElectricActivity.class);
        assertFalse(elec.isFinishing());
        assertEquals("p1", elec.getIntent().getStringExtra("placeId"));
        assertEquals("869999999999999", text(elec, R.id.v_deviceId));
    }
}
