/*
 * Callback that extracts one int value from a GasAlarmType record.
 */
package com.lordeno.lianfireplaceapp.module.Gas;

import com.lordeno.lianfireplaceapp.module.Gas.NaturalGas.GasAlarmType;

public interface GetGasValues2 {
    int getValues(GasAlarmType stat);
}
