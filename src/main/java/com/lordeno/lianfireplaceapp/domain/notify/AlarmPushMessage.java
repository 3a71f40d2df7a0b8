/*
 * Carries one alarm pushed through the broker. It holds the device (type, id, IMEI, name,
 * location), the alarm (type, id, time) and the place (id, name, point, location). Unlike the
 * domain classes, its strings default to null, so a key missing from a message reads as null and
 * callers must check for it. Serializable lets the whole message go into an Intent extra or a
 * Bundle.
 */
package com.lordeno.lianfireplaceapp.domain.notify;

import java.io.Serializable;

/**
 * An alarm pushed through the broker, as JSON.
 */
public class AlarmPushMessage implements Serializable {
    /**
     * Both kinds are raw strings; no set of allowed values is enforced here.
     */
    private String deviceType;
    private String alarmType;
    private String alarmId;
    private String deviceId;
    /**
     * The IMEI is kept alongside deviceId, and either one may be null if the message leaves it
     * out.
     */
    private String imei;
    /**
     * The alarm time is kept as text and never parsed.
     */
    private String alarmTime;
    private String deviceName;
    private String deviceLocation;
    private String placeId;
    private String placeName;
    private String placePoint;
    private String placeLocation;
    /**
     * A fixed id keeps serialized copies compatible while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceLocation() {
        return deviceLocation;
    }

    public void setDeviceLocation(String deviceLocation) {
        this.deviceLocation = deviceLocation;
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

    /**
     * The raw point string; any splitting into coordinates is left to callers.
     */
    public String getPlacePoint() {
        return placePoint;
    }

    public void setPlacePoint(String placePoint) {
        this.placePoint = placePoint;
    }

    public String getPlaceLocation() {
        return placeLocation;
    }

    /**
     * The last setter; it stores the value as given, null included.
     */
    public void setPlaceLocation(String placeLocation) {
        this.placeLocation = placeLocation;
    }
}
