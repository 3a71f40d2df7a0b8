/*
 * Read-only holder for one alarm record. Every field is a String exposed only by a getter, and
 * being Serializable it can travel between screens as an Intent or Bundle extra.
 */
package com.lordeno.lianfireplaceapp.module.Gas.Alarms;

import java.io.Serializable;

/**
 * A gas or manual-call alarm as the alarm lists and pop-ups read it.
 */
public class AlarmsData implements Serializable {
    /**
     * Nothing in the class assigns these fields, so each getter returns null unless the fields are
     * written directly, as reflective JSON parsers do.
     */
    private String alarmId;
    private String alarmType;
    private String alarmTime;
    private String deviceId;
    private String deviceName;
    private String imei;
    private String deviceLocation;
    private String placeName;
    private String placeLocation;
    private String placePoint;
    private String contact;
    private String contactPhone;
    private String adminPath;

    public String getAlarmId() {
        return alarmId;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getImei() {
        return imei;
    }

    public String getDeviceLocation() {
        return deviceLocation;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getPlaceLocation() {
        return placeLocation;
    }

    public String getPlacePoint() {
        return placePoint;
    }

    public String getContact() {
        return contact;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getAdminPath() {
        return adminPath;
    }
}
