/*
 * Maps smoke-alarm type and clear-type codes to Chinese labels, and turns codes or numeric
 * readings into colored Android Spanned text for display. Each code array is paired with a label
 * array by index. The format methods wrap a fixed label or a value in an HTML font tag and parse
 * it with Html.fromHtml.
 */
package com.lordeno.lianfireplaceapp.module.smoke.alarm.constants;

import android.text.Html;
import android.text.Spanned;

public class SmokeAlarmConstants {
    /**
     * Index 0 holds the empty code, which pairs with the all-types label at index 0 of
     * smokeAlarmTypeT. Keep each code array and its label array the same length and order.
     */
    public static String[] smokeAlarmType = {"", "fire", "fault", "lowPower"};
    public static String[] smokeAlarmTypeT = {"所有报警", "火警报警", "故障报警", "低电报警"};
    public static String[] smokeAlarmClearType = {"", "auto", "mis", "close"};
    public static String[] smokeAlarmClearTypeT = {"所有", "自动恢复", "误报", "人工处理"};

    public static Spanned formatHtmlAlarmType(String alarmType) {
        String fireFont = "<font color='#FF0000'>";
        String faultFont = "<font color='#FFA500'>";
        // A null alarmType makes this String switch throw NullPointerException, and any unmatched
        // code renders as a plain dash.
        switch (alarmType) {
            case "fire":                  //火警
                return Html.fromHtml(fireFont + "火警</font>");
            case "fault":                 //故障
                return Html.fromHtml(faultFont + "故障报警</font>");
            case "lowPower":              //低电量
                return Html.fromHtml(faultFont + "低电报警</font>");
            default:
                return Html.fromHtml("-");
        }
    }

    public static Spanned formatHtmlAlarmClearType(String clearType) {
        String fireFont = "<font color='#FF0000'>";
        String faultFont = "<font color='#FFA500'>";
        // As above, a null clearType throws here, and an unknown code renders as a dash.
        switch (clearType) {
            case "auto":
                return Html.fromHtml(faultFont + "自动恢复</font>");
            case "close":
                return Html.fromHtml(faultFont + "手工处理</font>");
            case "mis":
                return Html.fromHtml(fireFont + "误报</font>");
            default:
                return Html.fromHtml("-");
        }
    }

    public static Spanned formatHtmlLowPowerValue(int smoke) {
        String alarmFont = "<font color='#FF0000'>";
        // The integer is appended directly before the unit, so 35 renders as red 35mA.
        return Html.fromHtml(alarmFont + smoke + "mA</font>");
    }

    public static Spanned formatHtmlFireValue(int smoke) {
        String alarmFont = "<font color='#FF0000'>";
        return Html.fromHtml(alarmFont + smoke + "mg/m\u00b3</font>");
    }
}
