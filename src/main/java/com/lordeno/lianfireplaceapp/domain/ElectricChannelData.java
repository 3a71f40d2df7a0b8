/*
 * Holds one reading from an electric channel as a plain mutable bean: a status code, a parameter
 * type code, a measured value and its limit. Each getter and setter reads or writes its field
 * directly, with no checks.
 */
package com.lordeno.lianfireplaceapp.domain;

public class ElectricChannelData {
    private int deviceStatus;
    private int deviceParamType;
    /**
     * Both doubles start at 0.0, and no setter compares the value with the limit.
     */
    private double deviceParam;
    private double deviceParamLimit;

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public int getDeviceParamType() {
        return deviceParamType;
    }

    public void setDeviceParamType(int deviceParamType) {
        this.deviceParamType = deviceParamType;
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
}
