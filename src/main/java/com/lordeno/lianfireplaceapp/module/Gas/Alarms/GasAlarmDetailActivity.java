/*
 * Reuses the smoke alarm detail screen for gas alarms. After the parent's onCreate it hides
 * b_smokedetail, and it overrides the type hook with "gas" and the service path hook with the gas
 * service path.
 */
package com.lordeno.lianfireplaceapp.module.Gas.Alarms;

import android.os.Bundle;
import android.view.View;

import com.lordeno.lianfireplaceapp.module.smoke.alarm.SmokeAlarmDetailActivity;

public class GasAlarmDetailActivity extends SmokeAlarmDetailActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        b_smokedetail.setVisibility(View.GONE);

    }


    @Override
    protected String getType() {
        return "gas";
    }


    @Override
    protected String getServerUrl() {
        return "/ifiregasservice";
    }
}
