/*
 * Carries base device counts for one unit: a total, active and inactive, online and offline, alarm
 * and normal, plus fire, fault, low-power and open counts. It is set and read only through plain
 * accessors.
 */
package com.lordeno.lianfireplaceapp.module.smoke.alarm.domain;

/**
 * 基础数据统计
 */
public class SmokeBaseSum {

    private String unitId;
    /**
     * Every count is initialized to 0, so any count never set reads as zero. unitId alone stays
     * null until set.
     */
    private int total = 0;
    /**
     * The pairs actives and unactives, onlines and offlines, and alarms and normals are
     * independent fields. Nothing here computes one as total minus the other or checks that a pair
     * sums to total.
     */
    private int actives = 0;
    private int unactives = 0;
    private int onlines = 0;
    private int offlines = 0;
    private int alarms = 0;
    private int normals = 0;
    /**
     * fires, faults, lowPowers and opens are separate counters, with no link to alarms enforced
     * here.
     */
    private int fires = 0;
    private int faults = 0;
    private int lowPowers = 0;
    private int opens = 0;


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

    public int getActives() {
        return actives;
    }

    public void setActives(int actives) {
        this.actives = actives;
    }

    public int getUnactives() {
        return unactives;
    }

    public void setUnactives(int unactives) {
        this.unactives = unactives;
    }

    public int getOnlines() {
        return onlines;
    }

    public void setOnlines(int onlines) {
        this.onlines = onlines;
    }

    public int getOfflines() {
        return offlines;
    }

    public void setOfflines(int offlines) {
        this.offlines = offlines;
    }

    public int getAlarms() {
        return alarms;
    }

    public void setAlarms(int alarms) {
        this.alarms = alarms;
    }

    public int getNormals() {
        return normals;
    }

    public void setNormals(int normals) {
        this.normals = normals;
    }

    public int getFires() {
        return fires;
    }

    public void setFires(int fires) {
        this.fires = fires;
    }

    public int getFaults() {
        return faults;
    }

    public void setFaults(int faults) {
        this.faults = faults;
    }

    public int getLowPowers() {
        return lowPowers;
    }

    public void setLowPowers(int lowPowers) {
        this.lowPowers = lowPowers;
    }

    public int getOpens() {
        return opens;
    }

    /**
     * The value is stored as given, with no check for negative numbers.
     */
    public void setOpens(int opens) {
        this.opens = opens;
    }
}
