/*
 * Data holder that fastjson fills from the gas alarm statistics responses in GasMainView, one
 * instance per parsed JSON object. Values come in through the setters, matched to JSON keys by
 * property name, and go out through the getters. Keys absent from a response leave the int counts
 * at 0 and the String fields null. Of all the counts, GasMainView reads only the fire, fault and
 * low-power totals, for both the current and the historical rows.
 */
package com.lordeno.lianfireplaceapp.module.Gas;

public class GasAlarmTypeSum {
    private String unitId;
    private String alarmType;
    private int alarmCount;

    private int gasLeakAlarms;

    private int coLeakAlarms;

    private int tempAlarms;

    /**
     * Package-private rather than private, unlike most counts, so code in this package can read
     * misAlarms, alarms, autoAlarms and closedAlarms directly as well as through their accessors.
     */
    int misAlarms;
    int alarms;
    private int fireAlarms;

    private int faultAlarms;
    private int lowPowerAlarms;
    private int subLowPowerAlarms;

    private int openAlarms;
    int autoAlarms;

    public int getAlarms() {
        return alarms;
    }

    public void setAlarms(int alarms) {
        this.alarms = alarms;
    }

    int closedAlarms;

    public void setClosedAlarms(int closedAlarms) {
        this.closedAlarms = closedAlarms;
    }

    public int getMisAlarms() {
        return misAlarms;
    }

    public void setMisAlarms(int misAlarms) {
        this.misAlarms = misAlarms;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public int getGasLeakAlarms() {
        return gasLeakAlarms;
    }

    public void setGasLeakAlarms(int gasLeakAlarms) {
        this.gasLeakAlarms = gasLeakAlarms;
    }

    public int getCoLeakAlarms() {
        return coLeakAlarms;
    }

    public void setCoLeakAlarms(int coLeakAlarms) {
        this.coLeakAlarms = coLeakAlarms;
    }

    public int getTempAlarms() {
        return tempAlarms;
    }

    public void setTempAlarms(int tempAlarms) {
        this.tempAlarms = tempAlarms;
    }

    public int getAlarmCount() {
        return alarmCount;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    /**
     * Overall total taken from the response and kept apart from alarmCount; nothing here derives
     * it from the per-type counts, so it is only as consistent as the server data.
     */
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Read by GasMainView to fill the fire-count text views; a missing key shows there as 0.
     */
    public int getFireAlarms() {
        return fireAlarms;
    }

    public void setFireAlarms(int fireAlarms) {
        this.fireAlarms = fireAlarms;
    }

    public int getFaultAlarms() {
        return faultAlarms;
    }

    public void setFaultAlarms(int faultAlarms) {
        this.faultAlarms = faultAlarms;
    }

    public int getLowPowerAlarms() {
        return lowPowerAlarms;
    }

    public void setLowPowerAlarms(int lowPowerAlarms) {
        this.lowPowerAlarms = lowPowerAlarms;
    }

    public int getSubLowPowerAlarms() {
        return subLowPowerAlarms;
    }

    public void setSubLowPowerAlarms(int subLowPowerAlarms) {
        this.subLowPowerAlarms = subLowPowerAlarms;
    }

    public int getOpenAlarms() {
        return openAlarms;
    }

    public void setOpenAlarms(int openAlarms) {
        this.openAlarms = openAlarms;
    }

    public int getAutoAlarms() {
        return autoAlarms;
    }

    public void setAutoAlarms(int autoAlarms) {
        this.autoAlarms = autoAlarms;
    }

    public int getClosedAlarms() {
        return closedAlarms;
    }
}
