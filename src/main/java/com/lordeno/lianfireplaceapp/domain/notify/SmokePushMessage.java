/*
 * Adds smoke-detector fields to the inherited AlarmPushMessage: an IMEI and six int status
 * counters. The constructor tags each instance with the device type "smoke", and the IMEI
 * accessors are overridden to use this class's own field.
 */
package com.lordeno.lianfireplaceapp.domain.notify;

public class SmokePushMessage extends AlarmPushMessage {
    private static final long serialVersionUID = -7060210544600464481L;
    /**
     * This field backs the overridden getImei and setImei below. Those methods do not call the
     * superclass versions, so any IMEI storage in the parent is left untouched.
     */
    private String imei;
    /**
     * All six status ints start at 0 explicitly.
     */
    private int fire = 0;
    private int fault = 0;
    private int lowPower = 0;
    private int smoke = 0;
    private int battery = 0;
    private int signals = 0;

    public SmokePushMessage() {
        super.setDeviceType("smoke");
    }

    @Override
    public String getImei() {
        return imei;
    }

    @Override
    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getFire() {
        return fire;
    }

    public void setFire(int fire) {
        this.fire = fire;
    }

    public int getFault() {
        return fault;
    }

    public void setFault(int fault) {
        this.fault = fault;
    }

    public int getLowPower() {
        return lowPower;
    }

    public void setLowPower(int lowPower) {
        this.lowPower = lowPower;
    }

    public int getSmoke() {
        return smoke;
    }

    public void setSmoke(int smoke) {
        this.smoke = smoke;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getSignals() {
        return signals;
    }

    public void setSignals(int signals) {
        this.signals = signals;
    }
}
