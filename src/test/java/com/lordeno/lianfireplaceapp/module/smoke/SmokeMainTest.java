/*
 * Checks the smoke dashboard against the test server's store: the device total, the counts of
 * current fire, fault and low-power alarms, the fire trend chart, and the screens its taps open.
 * current() counts alarms of the given alarmType whose alarmClearType is empty, the same rule the
 * shown counts are compared with.
 */
package com.lordeno.lianfireplaceapp.module.smoke;

import static backend.Store.s;
import static org.junit.Assert.assertEquals;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.lordeno.lianfireplaceapp.AppTest;
import com.lordeno.lianfireplaceapp.MainActivity;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.module.smoke.alarm.SmokeAlarmListActivity;
import com.lordeno.lianfireplaceapp.module.smoke.device.SmokeAddActivity;
import com.lordeno.lianfireplaceapp.module.smoke.device.SmokeListActivity;

import org.junit.Test;

public class SmokeMainTest extends AppTest {

    private int current(String type) {
        return server.store.where("smokeAlarms", a -> s(a, "alarmClearType").isEmpty() && type.equals(s(a, "alarmType"))).size();
    }

    @Test
    public void dashboardShowsCountsAndTrendAndItsTapsOpenTheLists() {
        MainActivity main = signIn();
        main.findViewById(R.id.navi_smoke).performClick();
        SmokeMainActivity m = next(main, SmokeMainActivity.class);
        int total = server.store.table("smokes").size();
        // Waits for the total, the fire count and the chart data together, so no value is read
        // before it is filled.
        await(() -> text(m, R.id.t_total).equals("" + total) && !text(m, R.id.t_firecount).isEmpty()
                && ((LineChart) m.findViewById(R.id.chart_smoke_alarm)).getData() != null);
        assertEquals("" + current("fire"), text(m, R.id.t_firecount));
        assertEquals("" + current("fault"), text(m, R.id.t_faultcount));
        assertEquals("" + current("lowPower"), text(m, R.id.t_lowpowercount));

        ILineDataSet fires = ((LineChart) m.findViewById(R.id.chart_smoke_alarm)).getData().getDataSetByIndex(0);
        // Data set 0 must hold 31 entries whose Y values add up to the count of every stored fire
        // alarm, cleared or not; the float sum is cast to int for the comparison.
        assertEquals(31, fires.getEntryCount());
        float sum = 0;
        for (int i = 0; i < fires.getEntryCount(); i++) sum += fires.getEntryForIndex(i).getY();
        assertEquals(server.store.where("smokeAlarms", a -> "fire".equals(s(a, "alarmType"))).size(), (int) sum);

        // The online count opens the device list, the fault count opens the alarm list, and the
        // add button opens the add screen.
        m.findViewById(R.id.t_onlines).performClick();
        assertEquals(SmokeListActivity.class.getName(), nextIntent(m).getComponent().getClassName());
        m.findViewById(R.id.t_faultcount).performClick();
        assertEquals(SmokeAlarmListActivity.class.getName(), nextIntent(m).getComponent().getClassName());
        m.findViewById(R.id.b_add_smoke).performClick();
        assertEquals(SmokeAddActivity.class.getName(), nextIntent(m).getComponent().getClassName());
    }
}
