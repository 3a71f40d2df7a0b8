/*
 * Holds the values shared with the backend as pairs of parallel arrays. Each code array X holds
 * the value sent to the server, and XT holds the label shown at the same index. Filter arrays
 * start with an extra entry meaning all (an empty code, or "all" for device status). The input
 * variants placeInputClass, maintainType1, maintainClass1, electric and dangerType1 have no such
 * entry, so their indexes are shifted by one. getPicUrl turns a stored picture path into a full
 * address.
 */
package com.lordeno.lianfireplaceapp.module.commons;

import org.apache.commons.lang3.StringUtils;

public class CommonConstants
{
    //跟后台定义的公共参数
    //用来定义时间查询参数
    public static String[] timeQ = new String[]{"","A","B","C","D","E","F"};
    /**
     * E.g. choosing position 3 sends timeQ[3], "C", and shows timeQT[3]; both arrays must keep the
     * same length and order.
     */
    public static String[] timeQT = new String[]{"全部","今天","昨天","最近7天","最近30天","本月","上个月"};

    //用来定义报警查询
    public static String[] alarmType = new String[]{"","143","144","145","128","130","165"};
    public static String[] alarmTypeT = new String[]{"全部","漏电报警","温度报警","电流报警","电压过低","电压过高","输入报警"};

    public static String[] alarmClearType = new String[]{"","MIS", "CLOSE", "REPAIR"};
    public static String[] alarmClearTypeT = new String[]{"全部","误报", "已解决", "报修"};

    public static String[] deviceStatus = new String[]{"all","online","offline","alarm","fault"};
    public static String[] deviceStatusT = new String[]{"全部","在线","离线","报警","故障"};

    public static String[] deviceType = new String[]{"","PSTaA","PSTaB"};
    public static String[] deviceTypeT = new String[]{"全部","全电量","非全电量"};

    /**
     * placeClass has one more entry than placeInputClass: "A" is at index 1 here but at index 0
     * there, so a position from one list must not be used to index the other.
     */
    public static String[] placeClass = new String[]{"","A","B","C","D","E","F","G","H","I","J"};
    public static String[] placeClassT = new String[]{"所有","小区","写字楼","商场","酒店","工厂","加油站","仓库","三小场所","出租屋","学校"};

    public static String[] placeInputClass = new String[]{"A","B","C","D","E","F","G","H","I","J"};
    public static String[] placeInputClassT = new String[]{"小区","写字楼","商场","酒店","工厂","加油站","仓库","三小场所","出租屋","学校"};

    public static String[] maintainType = new String[]{"","A","B","C"};
    public static String[] maintainTypeT = new String[]{"全部","日常运维","故障修复","更换部件"};

    public static String[] maintainClass = new String[]{"","A","B"};
    public static String[] maintainClassT = new String[]{"全部","现场运维","远程运维"};

    public static String[] maintainType1 = new String[]{"A","B","C"};
    public static String[] maintainType1T = new String[]{"日常运维","故障修复","更换部件"};

    public static String[] maintainClass1 = new String[]{"A","B"};
    public static String[] maintainClass1T = new String[]{"现场运维","远程运维"};

    /**
     * The order differs from deviceType: here PSTaB is at index 0 and PSTaA at index 1.
     */
    public static String[] electricType = new String[]{"PSTaB","PSTaA"};
    public static String[] electricTypeT = new String[]{"组合式电气火灾监控设备","全电量组合式电气火灾监控设备"};

    public static String[] electricInput = new String[]{"0","1","2"};
    public static String[] electricInputT = new String[]{"不启用","常开检测","常闭检测"};

    public static String[] electricOutput = new String[]{"0","1","2"};
    public static String[] electricOutputT = new String[]{"不启用","报警电平输出","报警脉冲输出"};

    public static String[] dangerType1 = new String[]{"A","B","C","D","E","F","G","H"};
    public static String[] dangerType1T = new String[]{"电气设备隐患","烟感设备隐患","水压设备隐患","消防栓隐患","燃气设备隐患","建筑物隐患","堆积物隐患","管道隐患"};

    public static String[] dangerType = new String[]{"","A","B","C","D","E","F","G","H"};
    public static String[] dangerTypeT = new String[]{"全部","电气设备隐患","烟感设备隐患","水压设备隐患","消防栓隐患","燃气设备隐患","建筑物隐患","堆积物隐患","管道隐患"};

    public static String[] dangerStatus = new String[]{"","A","B","C"};
    public static String[] dangerStatusT = new String[]{"全部","未处理隐患","已受理隐患","已处理隐患"};


    /**
     * A blank path (null, empty or whitespace, per StringUtils.isBlank) gives an empty string. A
     * path that already starts with "http", which includes "https", is returned unchanged. Any
     * other path gets the fixed server base prepended, e.g. "img/a.png" becomes that base followed
     * by img/a.png.
     */
    public static String getPicUrl(String picPath){
        if(StringUtils.isBlank(picPath)) return "";
        if(StringUtils.startsWith(picPath,"http")) return picPath;
        return "https://www.app-server.example/"+picPath;
    }
}
