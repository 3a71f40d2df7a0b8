/*
 * Holds one time-stamped sample of electric readings: a time string, a single value with its
 * limit, and four numbered value and limit pairs. It is a plain bean with direct accessors and,
 * unlike ElectricAlarm, does not implement Serializable.
 */
package com.lordeno.lianfireplaceapp.domain.electric;

public class ElectricTimeValue {
    /**
     * The time is stored as given text and is never parsed or checked. It is null until set.
     */
    private String trapTime;
    /**
     * The unnumbered value and limit are separate fields from the numbered ones below, and setting
     * one does not affect the others.
     */
    private double deviceParam, deviceParamLimit;
    /**
     * Each deviceParamN pairs with deviceParamLimitN by its suffix. Any pair that is never set
     * reads 0.0, so a missing reading cannot be told apart from a zero reading.
     */
    private double deviceParam1, deviceParam2, deviceParam3, deviceParam4;
    private double deviceParamLimit1, deviceParamLimit2, deviceParamLimit3, deviceParamLimit4;

    public String getTrapTime() {
        return trapTime;
    }

    public void setTrapTime(String trapTime) {
        this.trapTime = trapTime;
    }

    public double getDeviceParam() {
        return deviceParam;
    }

    public void setDeviceParam(double deviceParam) {
        this.deviceParam = deviceParam;
    }

    public double getDeviceParamLimit() {
        return deviceParamLimit;
    }

    public void setDeviceParamLimit(double deviceParamLimit) {
        this.deviceParamLimit = deviceParamLimit;
    }

    public double getDeviceParam1() {
        return deviceParam1;
    }

    public void setDeviceParam1(double deviceParam1) {
        this.deviceParam1 = deviceParam1;
    }

    public double getDeviceParamLimit1() {
        return deviceParamLimit1;
    }

    public void setDeviceParamLimit1(double deviceParamLimit1) {
        this.deviceParamLimit1 = deviceParamLimit1;
    }

    public double getDeviceParam2() {
        return deviceParam2;
    }

    public void setDeviceParam2(double deviceParam2) {
        this.deviceParam2 = deviceParam2;
    }

    public double getDeviceParamLimit2() {
        return deviceParamLimit2;
    }

    public void setDeviceParamLimit2(double deviceParamLimit2) {
        this.deviceParamLimit2 = deviceParamLimit2;
    }

    public double getDeviceParam3() {
        return deviceParam3;
    }

    public void setDeviceParam3(double deviceParam3) {
        this.deviceParam3 = deviceParam3;
    }

    public double getDeviceParamLimit3() {
        return deviceParamLimit3;
    }

    public void setDeviceParamLimit3(double deviceParamLimit3) {
        this.deviceParamLimit3 = deviceParamLimit3;
    }

    public double getDeviceParam4() {
        return deviceParam4;
    }

    public void setDeviceParam4(double deviceParam4) {
        this.deviceParam4 = deviceParam4;
    }

    public double getDeviceParamLimit4() {
        return deviceParamLimit4;
    }

    public void setDeviceParamLimit4(double deviceParamLimit4) {
        this.deviceParamLimit4 = deviceParamLimit4;
    }
}
