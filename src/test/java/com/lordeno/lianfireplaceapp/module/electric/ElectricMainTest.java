/*
 * Opens the electric dashboard from the main screen's total tile and checks its counts and trend
 * chart. It then taps three tiles, each of which opens its own list screen.
 */
package com.lordeno.lianfireplaceapp.module.electric;

import static org.junit.Assert.assertEquals;

import com.github.mikephil.charting.charts.LineChart;
import com.lordeno.lianfireplaceapp.AppTest;
import com.lordeno.lianfireplaceapp.MainActivity;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.Handel.Alarms.HandAlarmListActivity;
import com.lordeno.lianfireplaceapp.module.electric.device.ElectricListActivity;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.SmokeAlarmListActivity;

import org.junit.Test;

import backend.Store;

public class ElectricMainTest extends AppTest {

    @Test
    public void dashboardShowsCountsAndTrendAndOpensItsLists() {
        MainActivity main = signIn();
        main.findViewById(R.id.v_elec_total).performClick();
        ElectricMainActivity dash = next(main, ElectricMainActivity.class);
        // t_total must equal the number of gases records whose kind is hand.
        long hands = server.store.where("gases", d -> "hand".equals(Store.s(d, "kind"))).size();
        await(() -> String.valueOf(hands).equals(text(dash, R.id.t_total)));
        LineChart chart = dash.findViewById(R.id.chart_smoke_alarm);
        // The chart and both fire counts are waited on together before their contents are checked.
        await(() -> chart.getData() != null && !text(dash, R.id.t_firecount).isEmpty() && !text(dash, R.id.t_firecount2).isEmpty());
        // The trend chart holds three data sets, and the first has 31 points.
        assertEquals(3, chart.getData().getDataSetCount());
        assertEquals(31, chart.getData().getDataSetByIndex(0).getEntryCount());

        dash.findViewById(R.id.t_alarms).performClick();
        next(dash, ElectricListActivity.class);
        dash.findViewById(R.id.t_faultcount).performClick();
        next(dash, SmokeAlarmListActivity.class);
        dash.findViewById(R.id.gasHist).performClick();
        next(dash, HandAlarmListActivity.class);
    }
}
