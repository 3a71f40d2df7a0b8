/*
 * Carries one electric alarm record as a serializable bean: device, unit and place identity, alarm
 * and channel labels, the reading with its status, type and limit, and three extra int flags.
 * Every accessor reads or writes its field directly, with no validation, so any rule on these
 * values must be enforced by whoever fills the object.
 */
package com.lordeno.lianfireplaceapp.domain.electric;

import java.io.Serializable;

public class ElectricAlarm implements Serializable {
    /**
     * ElectricPushMessage and SmokePushMessage declare the same value. Only this class's own value
     * matters when reading back its serialized form, so it must stay unchanged for stored copies
     * to keep deserializing.
     */
    private static final long serialVersionUID = -7060210544600464481L;
    /**
     * String fields start as "", so their getters return an empty string rather than null until a
     * setter runs. The setters still accept null and store it.
     */
    private String deviceId = "";
    private String deviceName = "";
    private String unitId = "";
    private String unitName = "";
    private String placeId = "";
    private String placeName = "";
    private String placePoint = "";
    private String placeLocation = "";
    private String deviceLocation = "";
    private String alarmId = "";
    private String alarmType = "";
    private String electricType = "";
    private String versionDate = "";
    /**
     * channelNo is a String here, while ElectricPushMessage holds it as an int, so copying between
     * the two needs a conversion.
     */
    private String channelNo = "";
    /**
     * The numeric fields are initialized to zero explicitly, which matches Java's defaults, so an
     * unfilled alarm reports status 0 and a reading and limit of 0.0.
     */
    private int deviceStatus = 0;
    private int deviceParamType = 0;
    private double deviceParam = 0.0;
    private double deviceParamLimit = 0.0;
    /**
     * Unlike the other strings, alarmTime has no initializer, so getAlarmTime returns null until
     * it is set. The time is kept as raw text and never parsed.
     */
    private String alarmTime;
    /**
     * mute, heart and signals get Java's default of 0 and are written only through their setters.
     * All field types here are serializable, which Serializable requires.
     */
    private int mute, heart, signals;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getPlacePoint() {
        return placePoint;
    }

    public void setPlacePoint(String placePoint) {
        this.placePoint = placePoint;
    }

    public String getPlaceLocation() {
        return placeLocation;
    }

    public void setPlaceLocation(String placeLocation) {
        this.placeLocation = placeLocation;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public String getElectricType() {
        return electricType;
    }

    public void setElectricType(String electricType) {
        this.electricType = electricType;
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

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public String getDeviceLocation() {
        return deviceLocation;
    }

    public void setDeviceLocation(String deviceLocation) {
        this.deviceLocation = deviceLocation;
    }

    public String getVersionDate() {
        return versionDate;
    }

    public void setVersionDate(String versionDate) {
        this.versionDate = versionDate;
    }

    public int getMute() {
        return mute;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public int getHeart() {
        return heart;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public int getSignals() {
        return signals;
    }

    public void setSignals(int signals) {
        this.signals = signals;
    }
}
