/*
 * Carries one smoke detector's record from the server answer to the screens as a flat mutable bean
 * with no logic: identity, owner and place texts, four picture slots each with a remark, and
 * integer status fields, every one behind a plain getter and setter. Being Serializable, a whole
 * instance can be written out and read back through Java serialization.
 */
package com.lordeno.lianfireplaceapp.module.smoke.device.domain;

import java.io.Serializable;

/**
 * An NB smoke detector (SMOKE_QUERY items, smokes/getbyid). online/fire/fault/lowPower/open are 0/1 flags;
 * smoke, signals and battery are raw readings. Strings default to "" because screens pass them on
 * with toString().
 */
public class Smoke implements Serializable {

    /**
     * A fixed serialVersionUID stops Java serialization from deriving one from the class shape, so
     * adding or removing a field does not by itself make an earlier serialized copy fail to read
     * back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each String field starts as "" rather than null, so an instance built with the default
     * constructor and never filled still gives non-null text from every getter.
     */
    private String deviceId = "";
    private String imei = "";
    private String deviceName = "";
    private String smokeType = "";
    private String deviceSN = "";
    private String accessType = "";
    private String owner = "";
    private String ownerPhone = "";
    private String dutyPerson = "";
    private String deviceLocation = "";
    private String updateTime = "";
    private String registerTime = "";
    private String placeId = "";
    private String placeName = "";
    private String placeLocation = "";
    private String placePoint = "";
    /**
     * The field and its accessors keep the lower-case d exactly as written, so the getter is
     * getdStatus and not getDStatus; any tool that derives property names from accessor names sees
     * that spelling.
     */
    private String dStatus = "";
    /**
     * imgPath1 to imgPath4 pair by number with imgRemark1 to imgRemark4, and an unset slot stays
     * "".
     */
    private String imgPath1 = "";
    private String imgPath2 = "";
    private String imgPath3 = "";
    private String imgPath4 = "";
    private String imgRemark1 = "";
    private String imgRemark2 = "";
    private String imgRemark3 = "";
    private String imgRemark4 = "";
    /**
     * Unlike the strings, the int fields have no explicit default and start at 0. For the flag
     * fields that reads as off, and for smoke, signals and battery it cannot be told apart from a
     * real zero reading.
     */
    private int online;
    private int fire;
    private int fault;
    private int lowPower;
    private int open;
    private int smoke;
    private int signals;
    private int battery;

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Setters store what they receive without checks, so passing null replaces the "" default and
     * the getter then returns null; the same holds for every String setter in this class.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getSmokeType() {
        return smokeType;
    }

    public void setSmokeType(String smokeType) {
        this.smokeType = smokeType;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getAccessType() {
        return accessType;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public String getDutyPerson() {
        return dutyPerson;
    }

    public void setDutyPerson(String dutyPerson) {
        this.dutyPerson = dutyPerson;
    }

    public String getDeviceLocation() {
        return deviceLocation;
    }

    public void setDeviceLocation(String deviceLocation) {
        this.deviceLocation = deviceLocation;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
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

    public String getPlaceLocation() {
        return placeLocation;
    }

    public void setPlaceLocation(String placeLocation) {
        this.placeLocation = placeLocation;
    }

    public String getPlacePoint() {
        return placePoint;
    }

    public void setPlacePoint(String placePoint) {
        this.placePoint = placePoint;
    }

    public String getdStatus() {
        return dStatus;
    }

    public void setdStatus(String dStatus) {
        this.dStatus = dStatus;
    }

    public String getImgPath1() {
        return imgPath1;
    }

    public void setImgPath1(String imgPath1) {
        this.imgPath1 = imgPath1;
    }

    public String getImgPath2() {
        return imgPath2;
    }

    public void setImgPath2(String imgPath2) {
        this.imgPath2 = imgPath2;
    }

    public String getImgPath3() {
        return imgPath3;
    }

    public void setImgPath3(String imgPath3) {
        this.imgPath3 = imgPath3;
    }

    public String getImgPath4() {
        return imgPath4;
    }

    public void setImgPath4(String imgPath4) {
        this.imgPath4 = imgPath4;
    }

    public String getImgRemark1() {
        return imgRemark1;
    }

    public void setImgRemark1(String imgRemark1) {
        this.imgRemark1 = imgRemark1;
    }

    public String getImgRemark2() {
        return imgRemark2;
    }

    public void setImgRemark2(String imgRemark2) {
        this.imgRemark2 = imgRemark2;
    }

    public String getImgRemark3() {
        return imgRemark3;
    }

    public void setImgRemark3(String imgRemark3) {
        this.imgRemark3 = imgRemark3;
    }

    public String getImgRemark4() {
        return imgRemark4;
    }

    public void setImgRemark4(String imgRemark4) {
        this.imgRemark4 = imgRemark4;
    }

    /**
     * Returns 0 when the value was never set, so this getter alone cannot tell an unset flag from
     * an explicit 0.
     */
    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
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

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    /**
     * Returns the stored reading as it is, with no scaling, unit or range applied here.
     */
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

    /**
     * Returns the raw stored number; no range check or conversion happens in this class.
     */
    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }
}
