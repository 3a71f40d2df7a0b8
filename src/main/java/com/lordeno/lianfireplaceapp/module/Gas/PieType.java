/*
 * Plain holder of one unit's alarm counts, with a getter and a setter for each field and no logic.
 * The class doc marks it for pie charts. Unset counts stay 0, and unset strings stay null.
 */
package com.lordeno.lianfireplaceapp.module.Gas;

/**
 * @describe 用于饼状图
 */
public class PieType {
    String unitId, alarmType;
    int gasLeakAlarms, total;//燃气泄露报警，故障报警，低电量报警，一氧化碳泄露报警，开盖报警，温度报警
    /**
     * alarmCount is not among the categories named in the comment above, and nothing here keeps it
     * in step with them.
     */
    int alarmCount, faultAlarms, lowPowerAlarms, coLeakAlarms, openAlarms, tempAlarms;

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    /**
     * Returns the stored total, not a sum of the category counts, so it must be set on its own.
     */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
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

    public int getCoLeakAlarms() {
        return coLeakAlarms;
    }

    public void setCoLeakAlarms(int coLeakAlarms) {
        this.coLeakAlarms = coLeakAlarms;
    }

    public int getOpenAlarms() {
        return openAlarms;
    }

    public void setOpenAlarms(int openAlarms) {
        this.openAlarms = openAlarms;
    }

    public int getTempAlarms() {
        return tempAlarms;
    }

    public void setTempAlarms(int tempAlarms) {
        this.tempAlarms = tempAlarms;
    }

    /**
     * Like total, this is stored as given and never derived from the per-category counts.
     */
    public int getAlarmCount() {
        return alarmCount;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }
}
