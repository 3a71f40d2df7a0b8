/*
 * String ids that a module grid item uses to pick its screen in
 * ModuleGridViewAdapter.startFuncActivity, grouped by product area. The values decide the route,
 * not the names. The DANGER, MAINT, CHECK, COMMAND and REPAIR ids repeat across groups, so
 * Smoke.MAINT and Elec.MAINT are the same string and reach the same screen.
 */
package com.lordeno.lianfireplaceapp.adapter.modules;

public interface ModuleConstants {
    interface Base {
        String PLACE = "PLACE";         // 场所管理
        String USER = "USER";            // 成员管理
        String DANGER = "DANGER";        // 隐患管理
        String SMS = "SMS";         // 短信通知
        String DALIYREPORT = "DALIYREPORT";         //报表管理
    }

    interface Elec {
        String ELEC = "ELEC";           // 电气设备
        String MAINT = "MAINT";        // 巡检保养
        String ALARM = "ALARM";        // 电气火灾预警
        String HISALARM = "HISALARM";        // 电气火灾历史预警
        String CHECK = "CHECK";          // 远程监控
        String COMMAND = "COMMAND";      // 设备指令
        String REPAIR = "REPAIR";         // 设备检修
        String DANGER = "DANGER";        // 隐患排查

    }

    interface Smoke {
        String SMOKE = "SMOKE";           // 烟感设备
        String MAINT = "MAINT";        // 巡检保养
        /**
         * The SMOKE_ prefix makes this value differ from Elec.ALARM, so it can have its own switch
         * case.
         */
        String ALARM = "SMOKE_ALARM";        // 烟感预警
        String HISALARM = "SMOKE_HISALARM";        // 烟感历史预警
        String CHECK = "CHECK";          // 远程监控
        String COMMAND = "COMMAND";      // 设备指令
        String REPAIR = "REPAIR";         // 设备检修
        String DANGER = "DANGER";        // 隐患排查
    }


}
