/*
 * Label constants; the pop-up hides its toolbar for the detail text.
 */
package com.lordeno.lianfireplaceapp.module.Gas.Alarms;

public interface HandleType {
    String detail = "报警详情";
    String prose = "处理报警";
}
