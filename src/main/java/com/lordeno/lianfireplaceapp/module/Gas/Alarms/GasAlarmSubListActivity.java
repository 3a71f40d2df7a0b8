/*
 * Reuses the alarm list for a single device by building the device and event URLs from its id,
 * while the history URL stays device-independent.
 */
package com.lordeno.lianfireplaceapp.module.Gas.Alarms;

import android.os.Bundle;

/**
 * Alarm list narrowed to one device, whose id arrives in the "key" extra.
 */
public class GasAlarmSubListActivity extends GasAlarmListActivity {

    protected String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the id is already set during the parent's setup.
        deviceId = getIntent().getStringExtra("key");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getUrl() {
        return "/api/v1.0.0/gas/alarms/device/" + deviceId;
    }

    @Override
    protected String getUrl2() {
        return "/api/v1.0.0/gas/alarms/his";
    }

    @Override
    protected String getUrl3() {
        return "/api/v1.0.0/gas/events/device/" + deviceId;
    }
}
