/*
 * Y-axis value formatter that appends "mA" to the raw float, so 12.5 becomes "12.5mA".
 */
package com.lordeno.lianfireplaceapp.chart.line;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class LeakageYLeftAxisFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        return value + "mA";
    }
}
