/*
 * Adds electric-specific fields to the inherited AlarmPushMessage: a type label, controller, loop,
 * address and channel numbers, and a reading with its status, type and limit. The constructor tags
 * every instance with the device type "electric" through the inherited setter, and the remaining
 * accessors store values with no checks.
 */
package com.lordeno.lianfireplaceapp.domain.notify;

public class ElectricPushMessage extends AlarmPushMessage{
    private static final long serialVersionUID = -7060210544600464481L;
    private String electricType;
    /**
     * The controller, circle, address and channel numbers are ints that default to 0, so an unset
     * address cannot be distinguished from address 0.
     */
    private int controllerNo;
    private int circleNo;
    private int addressNo;
    private int channelNo;
    private int deviceStatus;
    private int deviceParamType;
    private double deviceParam;
    private double deviceParamLimit;

    /**
     * The "electric" tag is written at construction, so the type is present before any other field
     * is filled. A later call to the inherited setDeviceType can still change it.
     */
    public ElectricPushMessage(){
        super.setDeviceType("electric");
    }

    public String getElectricType() {
        return electricType;
    }

    public void setElectricType(String electricType) {
        this.electricType = electricType;
    }

    public int getControllerNo() {
        return controllerNo;
    }

    public void setControllerNo(int controllerNo) {
        this.controllerNo = controllerNo;
    }

    public int getCircleNo() {
        return circleNo;
    }

    public void setCircleNo(int circleNo) {
        this.circleNo = circleNo;
    }

    public int getAddressNo() {
        return addressNo;
    }

    public void setAddressNo(int addressNo) {
        this.addressNo = addressNo;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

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
