/*
 * Holds lookup tables and formatters that turn raw smoke-detector readings and codes into display
 * text, icons and colored HTML. Each code array is paired with a T-suffixed label array of the
 * same length, so one index maps a code to its label. The raw battery value is scaled to volts in
 * convertBattery, which formatHtmlBattery and parseBattery share. The other formatters compare the
 * raw integers against fixed thresholds.
 */
package com.lordeno.lianfireplaceapp.module.smoke.device.constants;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.lordeno.lianfireplaceapp.R;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

public class SmokeConstants {
    /**
     * Index 0 pairs an empty code with the all-statuses label; accessType does the same at its
     * index 0.
     */
    public static String[] deviceStatus = new String[]{"", "online", "offline", "fire", "alarm", "fault", "lowPower", "open"};
    public static String[] deviceStatusT = new String[]{"全部状态", "在线", "离线", "火警", "报警", "故障", "低电", "拆开"};
    public static String[] smokeType = new String[]{"FMN001", "FMN002", "FMN003", "JTY-GF-PSTN801"};
    public static String[] smokeTypeT = new String[]{"FMN001", "FMN002", "FMN003", "JTY-GF-PSTN801"};
    public static String[] accessType = new String[]{"", "OC", "ONET"};
    public static String[] accessTypeT = new String[]{"全部平台", "中国电信", "中国移动"};
    /**
     * Same two codes as accessType, without the empty entry.
     */
    public static String[] accessTypeSel = new String[]{"OC", "ONET"};
    public static String[] accessTypeSelT = new String[]{"中国电信", "中国移动"};
    public static String[] alarmClearType = new String[]{"mis", "close"};
    public static String[] alarmClearTypeT = new String[]{"误报", "手工处理"};

    //电池原始值换算为电压，保留三位小数
    private static double convertBattery(int battery) {
        // Scale is 0.016 volts per raw unit: 100 gives 1.6, 62 gives 0.992. Rounding the exact
        // BigDecimal of the product to three places with HALF_UP removes floating-point noise in
        // the multiplication.
        double result = 0.016 * battery;
        BigDecimal rounded = new BigDecimal(result).setScale(3, BigDecimal.ROUND_HALF_UP);
        return rounded.doubleValue();//可以控制精度
    }

    //和硬件设备连接的在线离线信息
    public static int formatDstatusRes(Activity ctx, String dStatus) {
        // Only the string 0 maps to the offline icon; null or any other value maps to online.
        if ("0".equals(dStatus)) {
            return R.mipmap.offline1;
        } else {
            return R.mipmap.online1;
        }
    }

    public static int formatSignalRes(Activity ctx, int signals) {
        // Three bands: below 15 low, 20 and up high, 15 to 19 medium; for example 17 gives
        // signal_m.
        if (signals < 15) {
            return R.mipmap.signal_l;
        } else if (signals >= 20) {
            return R.mipmap.signal_h;
        } else {
            return R.mipmap.signal_m;
        }
    }

    public static int formatBatteryRes(Activity ctx, int battery) {
        // Below 3 low, 5 and up high, 3 or 4 medium.
        if (battery < 3) {
            return R.mipmap.batteryl;
        } else if (battery >= 5) {
            return R.mipmap.batteryh;
        } else {
            return R.mipmap.batterym;
        }
    }

    /**
     * alarm: 1 火警, 2 低电报警, 3 故障报警
     */
    public static void formatAlarmTextViewStyle(TextView tv, String dStatus, int online, int alarm) {
        // The dStatus check runs first, so a device with dStatus 0 shows the inactive grey label
        // even when alarm is 1; an alarm outside 1 to 3 falls through to the activated blue label.
        if("0".equals(dStatus)){
            tv.setText("未激活");
            tv.setTextColor(Color.rgb(144, 148, 151));//丁香灰
        } else if (alarm == 1) {
            tv.setText("火警");
            tv.setTextColor(Color.rgb(236, 112, 99));//珊瑚红
        } else if (alarm == 2) {
            tv.setText("低电报警");
            tv.setTextColor(Color.rgb(236, 112, 99));
        } else if (alarm == 3) {
            tv.setText("故障报警");
            tv.setTextColor(Color.rgb(236, 112, 99));
        } else {
            tv.setText("已激活");
            tv.setTextColor(Color.rgb(93, 173, 226));//天空蓝
        }
    }

    //在线图标
    public static void formatDstatusTextView(Activity ctx, TextView tv, String dStatus) {
        Drawable icon;
        // Unlike formatDstatusRes, only the string 1 counts as online here, so null or any other
        // value shows the offline icon.
        if ("1".equals(dStatus)) {//在线
            icon = ctx.getResources().getDrawable(R.mipmap.online);
        } else {
            icon = ctx.getResources().getDrawable(R.mipmap.offline);
        }
        // The icon goes in the top slot, above the text.
        tv.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        tv.setCompoundDrawablePadding(4);
    }

    //1:故障
    public static void formatErrorTextView(Activity ctx, TextView tv, int err) {
        Drawable icon;
        if (err == 1) {//有故障
            icon = ctx.getResources().getDrawable(R.mipmap.error);
        } else {
            icon = ctx.getResources().getDrawable(R.mipmap.normal);
        }
        tv.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);//左上右下
        tv.setCompoundDrawablePadding(4);//距离
    }

    /**
     * 显示烟雾、电池电压、信号强度中的默认的报警数据格式
     */
    public static Spanned formatHtmlAlarmValue(int smoke, int battery, int signals) {
        String alarmFont= "<font color='#FF0000'>";
        String normalFont = "<font color='#1E90FF'>";
        String smokeT = smoke + "mg/m³";
        String batteryT = battery + "V";
        String signalsT = signals + "dm";

        // Smoke is always in the alarm red and the other two in blue; values are inserted as given
        // and joined by a vertical bar.
        return Html.fromHtml(alarmFont + smokeT +"</font>|" + normalFont+ batteryT + "</font>|" + normalFont + signalsT + "</font>");
    }

    public static Spanned formatHtmlOnline(int online) {
        String alarmFont= "<font color='#FF0000'>";
        String normalFont = "<font color='#1E90FF'>";
        StringBuilder smogOnline = new StringBuilder();

        // Zero or negative online counts as offline.
        if(online <= 0) {
            smogOnline.append(alarmFont);
            smogOnline.append("烟感离线");
            smogOnline.append("</font>");
        } else {
            smogOnline.append(normalFont);
            smogOnline.append("烟感在线");
            smogOnline.append("</font>");
        }
        return Html.fromHtml(smogOnline.toString());
    }

    /**
     * 电池电压不大于 1V 时提示电量过低，否则正常显示电压
     */
    public static Spanned formatHtmlBattery(int battery) {
        String alarmFont= "<font color='#FF8000'>";//橙色
        String normalFont = "<font color='#0080FF'>";//蓝色
        StringBuilder lowBattery = new StringBuilder();

        double bat = convertBattery(battery);

        // The test is on volts after rounding: raw 62 gives 0.992 with the low-battery suffix in
        // orange, raw 63 gives 1.008 in blue, and raw 0 gives 0.0V marked low.
        if(bat <= 1) {
            lowBattery.append(alarmFont);
            lowBattery.append(bat);
            lowBattery.append("V");
            lowBattery.append("(电量过低)");
            lowBattery.append("</font>");
        } else {
            lowBattery.append(normalFont);
            lowBattery.append(bat);
            lowBattery.append("V");
            lowBattery.append("</font>");
        }
        return Html.fromHtml(lowBattery.toString());
    }

    public static Spanned formatHtmlSignals(int signals) {
        String alarmFont= "<font color='#FF8000'>";//橙色
        String normalFont = "<font color='#0080FF'>";//蓝色
        StringBuilder signal = new StringBuilder();

        // 10 and below is marked low in orange; 11 and up shows plain blue.
        if(signals <= 10) {
            signal.append(alarmFont);
            signal.append(signals);
            signal.append("dBm");
            signal.append("(信号低)");
            signal.append("</font>");
        } else {
            signal.append(normalFont);
            signal.append(signals);
            signal.append("dBm");
            signal.append("</font>");
        }
        return Html.fromHtml(signal.toString());
    }

    /**
     * 显示烟雾、电池电压、信号强度中的默认的数据格式
     */
    public static String parseSmoke(int smoke) {
        // Zero and negatives show as dashes, here and in the two parsers below.
        if (smoke <= 0) {
            return "--";
        } else {
            return smoke + "mg/m³";
        }
    }

    public static String parseBattery(int battery) {
        if (battery <= 0) {
            return "--";
        } else {
            // Converted to volts first, so raw 100 yields 1.6V.
            return convertBattery(battery) + "V";
        }
    }

    public static String parseSignals(int signals) {
        if (signals <= 0) {
            return "--";
        } else {
            return signals + "dBm";
        }
    }

    public static String parseAccessType(String accessType) {
        // isBlank covers null, empty and whitespace-only input; a null string reaching the switch
        // would throw NullPointerException.
        if (StringUtils.isBlank(accessType)) {
            return "--";
        }
        switch (accessType) {
            case "OC":
                return "中国电信";
            case "ONET":
                return "中国移动";
            default:
                // Unknown codes, including lowercase forms of the known ones, get the same dashes
                // as blank input.
                return "--";
        }
    }
}
