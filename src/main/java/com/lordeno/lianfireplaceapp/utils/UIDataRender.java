/*
 * Turns raw device, alarm, maintenance and hazard codes from the fire-monitoring backend into
 * Chinese display labels, units, icon resources and styled text for Android views. Every method is
 * static and stateless, and each converter returns a fixed fallback label for codes it does not
 * list. convertParamUnit is the common step behind the value formatters: they turn the numeric
 * sensor type into its string form, look up the unit, and append it after the current value and
 * limit. Resource-returning methods pick among mipmap icons by comparing status flags or signal
 * strength against fixed thresholds.
 */
package com.lordeno.lianfireplaceapp.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordeno.lianfireplaceapp.R;
import com.lordeno.lianfireplaceapp.domain.ElectricChannelData;

import java.text.SimpleDateFormat;

import org.apache.commons.lang3.StringUtils;

public class UIDataRender {
    /**
     * Maps an alarm code string to its label, and any code not listed gives "-". Because a switch
     * on a String calls hashCode on it first, a null argument throws NullPointerException; this
     * holds for every switch-based converter here.
     */
    public static String convertAlarmType(String AlarmType) {
        String alarmTypeName = "-";
        switch (AlarmType) {
            case "128":
                alarmTypeName = "主电欠压报警";
                break;
            case "130":
                alarmTypeName = "主电过压报警";
                break;
            case "132":
                alarmTypeName = "温度传感器短路";
                break;
            case "134":
                alarmTypeName = "温度传感器开路";
                break;
            case "136":
                alarmTypeName = "电流互感器短路";
                break;
            case "138":
                alarmTypeName = "电流互感器开路";
                break;
            case "143":
                alarmTypeName = "漏电报警";
                break;
            case "144":  //温度报警，ALARM
                alarmTypeName = "温度报警";
                break;
            case "165":   //报警代码165 为反馈信息
                alarmTypeName = "反馈";
                break;
            case "145":     //过流报警，ALARM
                alarmTypeName = "过流报警";
                break;
            case "3":
                alarmTypeName = "启动";
                break;

        }
        return alarmTypeName;
    }

    /**
     * Maintenance type letters A, B and C map to labels, and anything else gives "-". Matching is
     * exact and case-sensitive, so "a" falls through to the fallback.
     */
    public static String convertMainTypeType(String maintainType) {
        String maintainTypeName = "-";
        switch (maintainType) {
            case "A":
                maintainTypeName = "日常巡检";
                break;
            case "B":
                maintainTypeName = "故障维修";
                break;
            case "C":
                maintainTypeName = "部件更换";
                break;
        }
        return maintainTypeName;
    }

    /**
     * Only A (on-site) and B (remote) are recognised; other values return "-".
     */
    public static String convertMainClassT(String maintainClass) {
        String maintainClassName = "-";
        switch (maintainClass) {
            case "A":
                maintainClassName = "现场运维";
                break;
            case "B":
                maintainClassName = "远程运维";
                break;
        }
        return maintainClassName;
    }

    /**
     * Uses the same sensor type codes as convertParamUnit, so a type recognised here also has a
     * unit there. Unknown codes give the "未知" fallback rather than "-".
     */
    public static String convertDeviceParamType(String deviceParamType) {
        String deviceParamTypeName = "未知";
        switch (deviceParamType) {
            case "2":    //传感器为2时，通道为 温度通道
                deviceParamTypeName = "温度通道";
                break;
            case "10":
                deviceParamTypeName = "电压通道";
                break;
            case "11":   //传感器为11时，通道为 电流通道
                deviceParamTypeName = "电流通道";
                break;
            case "15":
                deviceParamTypeName = "漏电通道";
                break;
            case "128":   //输入测  传感器为 128
                deviceParamTypeName = "输入测通道";
                break;
            case "129":  // 输出测  传感器为129
                deviceParamTypeName = "输出通道";
                break;
        }
        return deviceParamTypeName;
    }

    /**
     * Names the measured quantity behind an alarm code and shares codes with convertAlarmType.
     * Sensor-fault codes such as 132 to 138, and code 3, are not listed here, so they return the
     * "未知" fallback.
     */
    public static String convertAlarmValueType(String alarmType) {
        String alarmTypeName = "未知";
        switch (alarmType) {
            case "128":
                alarmTypeName = "电压";
                break;
            case "130":
                alarmTypeName = "电压";
                break;
            case "144":
                alarmTypeName = "温度";
                break;
            case "145":
                alarmTypeName = "电流";
                break;
            case "143":
                alarmTypeName = "漏电电流";
                break;
            case "165":
                alarmTypeName = "电位";
                break;
        }
        return alarmTypeName;
    }

    /**
     * 将单位转化为字符
     *
     * @param unit
     * @return
     */
    public static String convertParamUnit(String unit) {
        // Codes 128 and 129 deliberately map to an empty unit, so values on those channels print
        // with no suffix. Any unlisted code yields the literal "未知", which then gets appended
        // after the number by the formatters below.
        String unitName = "未知";
        switch (unit) {
            case "2":    //传感器为2时，通道为 温度通道
                unitName = "℃";
                break;
            case "10":
                unitName = "V";
                break;
            case "11":   //传感器为11时，通道为 电流通道
                unitName = "A";
                break;
            case "15":
                unitName = "mA";
                break;
            case "128":   //输入测  传感器为 128
                unitName = "";
                break;
            case "129":  // 输出测  传感器为129
                unitName = "";
                break;
        }
        return unitName;
    }

    public static String convertElectricType(String electricType) {
        // Only the two exact model codes are named; every other string, including an empty one,
        // returns the generic "other" label.
        String electricName = "其他";
        switch (electricType) {
            case "PSTaA":
                electricName = "全电量组合式电气火灾监控设备探测器";
                break;
            case "PSTaB":
                electricName = "组合式电气火灾监控设备探测器";
                break;
        }
        return electricName;
    }

    public static String convertTime(long timestamp) {
        // A new formatter is built on each call and uses the device's default time zone. The long
        // is boxed to a Long, which DateFormat.format treats as milliseconds since the epoch, so 0
        // prints as the epoch in local time.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        return df.format(timestamp);
    }

    //格式化是否在线
    public static String convertOnline(int online) {
        // Only the value 1 counts as online; 0, negative numbers and any other value all show
        // offline.
        String onlineName = "离线";
        if (online == 1) {
            onlineName = "在线";
        }
        return onlineName;
    }

    /**
     * 报警清除类型
     *
     * @param clearType
     * @return
     */
    public static String convertAlarmClearType(String clearType) {
        // Unlisted codes, including an empty string, are shown as "not yet rectified", so a
        // missing clear type reads as open.
        String clearTypeName = "未整改";
        switch (clearType) {
            case "A":
                clearTypeName = "整改中";
                break;
            case "B":
                clearTypeName = "整改完毕";
                break;
            case "C":
                clearTypeName = "已移交";
                break;
        }
        return clearTypeName;
    }

    /**
     * 转换通道
     *
     * @param channel
     * @return
     */
    public static String convertChannel(String channel) {
        // Null or empty input returns "" without parsing. Otherwise the JSON is read into
        // ElectricChannelData and the unit is appended to both numbers, for example a type-10
        // channel prints as value V / limit V. Malformed JSON makes fastjson throw rather than
        // return "".
        if (channel != null && !"".equals(channel)) {
            ElectricChannelData electricChannelData = JSON.parseObject(channel, ElectricChannelData.class);
            String unit = convertParamUnit(electricChannelData.getDeviceParamType() + "");
            return electricChannelData.getDeviceParam() + unit + "/" + electricChannelData.getDeviceParamLimit() + unit;
        }
        return "";
    }

    /**
     * 渲染通道显示数据
     *
     * @param electricChannelData
     * @return
     */
    public static String convertDeviceParmData(ElectricChannelData electricChannelData) {
        // The unit here is appended only after the limit, unlike convertChannel, so a type-11
        // channel prints as value/limitA.
        if (electricChannelData != null && !"".equals(electricChannelData)) {
            String unit = convertParamUnit(electricChannelData.getDeviceParamType() + "");
            return electricChannelData.getDeviceParam() + "/" + electricChannelData.getDeviceParamLimit() + unit;
        }
        return "";
    }

    /**
     * 格式化报警值
     *
     * @param deviceParam      当前值
     * @param deviceParamLimit 阀值
     * @return
     */
    public static String formatAlarmValue(int type, double deviceParam, double deviceParamLimit) {
        // Appending doubles keeps their decimal form: type 11 with 12.5 and 30 gives "12.5/30.0A".
        // An unknown type appends "未知" after the limit.
        String unit = convertParamUnit(type + "");
        StringBuffer sb = new StringBuffer();
        sb.append(deviceParam).append("/").append(deviceParamLimit).append(unit);
        return sb.toString();
    }

    /**
     * 格式化报警值 html
     *
     * @param deviceParam      当前值
     * @param deviceParamLimit 阀值
     * @return
     */
    public static Spanned formatHtmlAlarmValue(int type, double deviceParam, double deviceParamLimit) {
        String font_red_start = "<font color='#FF0000'>";
        String font_red_end = "</font>";
        String font_blue_start = "<font color='#1E90FF'>";
        String font_blue_end = "</font>";
        String unit = convertParamUnit(type + "");
        StringBuffer sb = new StringBuffer();

        // Reaching the limit counts as over: a value equal to the threshold is coloured red, not
        // blue. For example 35.0 against 30.0 is red, 20.0 against 30.0 is blue. Only the current
        // value is coloured; the limit and unit stay in the default colour.
        if (deviceParam >= deviceParamLimit) {
            sb.append(font_red_start).append(deviceParam).append(font_red_end);
        } else {
            sb.append(font_blue_start).append(deviceParam).append(font_blue_end);
        }
        sb.append("/").append(deviceParamLimit).append(unit);
        // Html.fromHtml turns the font tags into colour spans so the result can be set directly on
        // a TextView.
        return Html.fromHtml(sb.toString());
    }


    /**
     * 格式地区
     *
     * @param province
     * @param city
     * @param district
     * @param street
     * @param community
     * @return
     */
    public static String formatRegion(String province, String city, String district, String street, String community) {
        // Builds the address from the largest unit down and stops at the first null or empty part,
        // so later parts are dropped even if present. Each kept part except the last gets a
        // trailing dash: ("P", "C", null, "S", "X") gives "P-C-", while all five present give
        // "P-C-D-S-X" with no trailing dash. An empty province gives "".
        StringBuffer sb = new StringBuffer();
        if (province != null && !"".equals(province)) {
            sb.append(province).append("-");
        } else {
            return sb.toString();
        }
        if (city != null && !"".equals(city)) {
            sb.append(city).append("-");
        } else {
            return sb.toString();
        }
        if (district != null && !"".equals(district)) {
            sb.append(district).append("-");
        } else {
            return sb.toString();
        }
        if (street != null && !"".equals(street)) {
            sb.append(street).append("-");
        } else {
            return sb.toString();
        }
        if (community != null && !"".equals(community)) {
            sb.append(community);
        } else {
            return sb.toString();
        }
        return sb.toString();
    }

    //格式化信号
    public static Drawable formatSignal(Activity activity, int signals) {
        Drawable drawable_signal = activity.getResources().getDrawable(R.mipmap.signal3);
        // Strength thresholds are shared with formatSignalRes: below 15 is low, 15 to 19 is
        // medium, 20 and above is high.
        if (signals < 15) {
            drawable_signal = activity.getResources().getDrawable(R.mipmap.signal_l);
        } else if (signals < 20) {
            drawable_signal = activity.getResources().getDrawable(R.mipmap.signal_m);
        } else {
            drawable_signal = activity.getResources().getDrawable(R.mipmap.signal_h);
        }
        return drawable_signal;
    }

    //格式化免打扰
    public static Drawable formatMute(Activity activity, int mute) {
        Drawable drawable_mute = activity.getResources().getDrawable(R.mipmap.signal3);
        // A mute flag of 0 selects mute2; any other value, including negatives, selects mute3.
        if (mute == 0) {
            drawable_mute = activity.getResources().getDrawable(R.mipmap.mute2);
        } else {
            drawable_mute = activity.getResources().getDrawable(R.mipmap.mute3);
        }
        return drawable_mute;
    }

    /**
     * Returns the resource id instead of a Drawable, using the same 0-versus-other rule as
     * formatMute.
     */
    public static int formatMuteRes(Activity activity, int mute) {
        if (mute == 0) {
            return R.mipmap.mute2;
        }
        return R.mipmap.mute3;
    }

    /**
     * Note the inverted test compared with convertOnline: here only 0 is offline and every other
     * value shows the online icon.
     */
    public static int formatOnlineRes(Activity activity, int online) {
        if (online == 0) {
            return R.mipmap.offline1;
        }
        return R.mipmap.online1;
    }

    /**
     * Only 1 selects the active alarm icon; every other value shows the normal alarm icon.
     */
    public static int formatAlarmRes(Activity activity, int alarm) {
        if (alarm == 1) {
            return R.mipmap.alarm_s;
        }
        return R.mipmap.alarm;
    }

    //格式化信号
    public static int formatSignalRes(Activity activity, int signals) {
        // Returns the resource id form of formatSignal with the same limits, so 14 maps to low and
        // 15 to medium.
        if (signals < 15) {
            return R.mipmap.signal_l;
        } else if (signals < 20) {
            return R.mipmap.signal_m;
        } else {
            return R.mipmap.signal_h;
        }
    }

    public static void formatTextViewStyle(TextView textView, int online, int alarm) {
        // Each combination of online and alarm in {0, 1} sets both label and colour. Any other
        // value, such as online 2, matches no branch and leaves the TextView's existing text and
        // colour unchanged.
        if (online == 1 && alarm == 0) {
            textView.setText("正常");
            textView.setTextColor(Color.rgb(93, 173, 226));
        } else if (online == 1 && alarm == 1) {
            textView.setText("报警");
            textView.setTextColor(Color.rgb(236, 112, 99));
        } else if (online == 0 && alarm == 1) {
            textView.setText("离线+报警");
            textView.setTextColor(Color.rgb(250, 219, 216));
        } else if (online == 0 && alarm == 0) {
            textView.setText("离线");
            textView.setTextColor(Color.rgb(144, 148, 151));
        }
    }

    public static String convertDangerType(String dangerType) {
        // Hazard categories A to H map to labels; any other letter falls back to "other hazard".
        String dangerTypeName = "其他隐患";
        switch (dangerType) {
            case "A":
                dangerTypeName = "电气设备隐患";
                break;
            case "B":
                dangerTypeName = "烟感隐患";
                break;
            case "C":
                dangerTypeName = "水压设备隐患";
                break;
            case "D":
                dangerTypeName = "消防栓隐患";
                break;
            case "E":
                dangerTypeName = "燃气设备隐患";
                break;
            case "F":
                dangerTypeName = "建筑物隐患";
                break;
            case "G":
                dangerTypeName = "堆积物隐患";
                break;
            case "H":
                dangerTypeName = "管道隐患";
                break;

        }
        return dangerTypeName;
    }

    public static String convertDangerStatus(String status) {
        // The fallback is an empty string, so an unknown status shows nothing rather than a
        // placeholder.
        String statusName = "";
        switch (status) {
            case "A":
                statusName = "未处理";
                break;
            case "B":
                statusName = "已受理";
                break;
            case "C":
                statusName = "已解决";
                break;
        }
        return statusName;
    }


    /**
     * Shows online count over total, with online in green and total in blue. Both are inserted as
     * given, so a null argument shows as the text "null".
     */
    public static Spanned formatHtmlDeviceValue(String total, String onlines) {
        String font_green_start = "<font color='#088A29'>";
        String font_green_end = "</font>";
        String font_blue_start = "<font color='#2196F3'>";
        String font_blue_end = "</font>";
        StringBuffer sb = new StringBuffer();
        sb.append(font_green_start).append(onlines).append(font_green_end).append("/").append(font_blue_start).append(total).append(font_blue_end);
        return Html.fromHtml(sb.toString());
    }


    public static String checkDeviceType(String nb){
        // Classifies an identifier purely by length: empty or null gives "none", fewer than 10 or
        // more than 25 characters gives "none", exactly 15 gives "nb", and exactly 20 gives
        // "electric". Any other length from 10 to 25, such as 18, gives "water". The characters
        // themselves are not checked.
        if(StringUtils.isEmpty(nb)){
            return "none";
        }else {
            int length = nb.length();
            if(length<10 || length>25){
                return "none";
            }else if(length==15){
                return "nb";   //nb
            }else if(length==20){
                return "electric";   //electric
            }else {
                return "water";   //water
            }

        }
    }

    public static boolean validateImei(String imei){
        // Accepts 15 to 25 characters. isAlphanumeric alone would also accept non-ASCII letters
        // and digits, so the printable-ASCII check first limits input to ASCII letters and digits.
        // Any string with spaces or punctuation, or of the wrong length, falls through to false.
        if(StringUtils.isEmpty(imei)){
            return false;
        }else {
            int length = StringUtils.length(imei);
            if(length<15 || length>25){
                return false;
            }else {
                if(StringUtils.isAsciiPrintable(imei)){
                    if(StringUtils.isAlphanumeric(imei)){
                      return true;
                    }
                }
            }
        }
        return false;
    }

}
