/*
 * Carries alarm counts for one unit: a total plus fire, fault, low-power, sub-low-power and open
 * alarm counts, set and read only through plain accessors.
 */
package com.lordeno.lianfireplaceapp.module.smoke.alarm.domain;

/**
 * 各类型报警
 */
public class SmokeAlarmTypeSum {

    /**
     * unitId starts null and every count starts at 0. Nothing here checks that the per-type counts
     * add up to total.
     */
    private String unitId;
    private int total;
    private int fireAlarms;
    private int faultAlarms;
    private int lowPowerAlarms;
    /**
     * subLowPowerAlarms is a separate field from lowPowerAlarms, and neither is derived from the
     * other here.
     */
    private int subLowPowerAlarms;
    private int openAlarms;

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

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
}
