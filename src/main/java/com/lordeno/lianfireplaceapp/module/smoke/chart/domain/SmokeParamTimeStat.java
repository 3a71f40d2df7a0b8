/*
 * Carries one timestamped set of smoke detector readings as int fields with plain accessors, with
 * no logic between them.
 */
package com.lordeno.lianfireplaceapp.module.smoke.chart.domain;

public class SmokeParamTimeStat {
    /**
     * All readings default to zero, so a reading that was never set cannot be told apart from a
     * real zero.
     */
    private int smoke = 0;
    private int signals = 0;
    private int battery = 0;
    private int subBattery = 0;
    private int sensitivity = 0;

    /**
     * Unlike the readings, this has no default and is null until setDateTime is called.
     */
    private String dateTime;

    public int getSmoke() {
        return smoke;
    }

    public void setSmoke(int smoke) {
        this.smoke = smoke;
    }

    public int getSignals() {
        return signals;
    }

    public void setSignals(int signals) {
        this.signals = signals;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getSubBattery() {
        return subBattery;
    }

    public void setSubBattery(int subBattery) {
        this.subBattery = subBattery;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
