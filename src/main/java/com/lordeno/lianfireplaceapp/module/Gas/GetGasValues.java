/*
 * Callback that picks one int reading out of a Device; updateChar plots it as the y value.
 */
package com.lordeno.lianfireplaceapp.module.Gas;

import com.lordeno.lianfireplaceapp.module.Gas.NaturalGas.Device;

public interface GetGasValues {
    int getValues(Device device);
}
