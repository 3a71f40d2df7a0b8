/*
 * Mutable bean for one device record and for one timed reading of it. String fields start as ""
 * and int readings as 0, so a reply that omits a key leaves that default rather than null. Setters
 * let code build or patch samples, and Serializable lets an instance pass between screens as an
 * extra.
 */
package com.lordeno.lianfireplaceapp.module.Gas.NaturalGas;

import java.io.Serializable;

/**
 * A gas detector or hand-report device, and one sample of its readings (trackTime) in the running
 * charts. Field names are the server's JSON keys (Gson), "temperatrue" included.
 */
public class Device implements Serializable {

    /**
     * Fixed so the serialization check does not depend on the class's computed shape. Changing it
     * makes data serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Gson calls the implicit no-argument constructor, so these initialisers run first. A key
     * absent from the reply reads back as "", but an explicit JSON null still overwrites the field
     * with null.
     */
    private String deviceId = "";
    private String deviceName = "";
    private String imei = "";
    private String imsi = "";
    /**
     * The field name is upper-case, so the JSON key must be exactly "ICCID" for Gson to fill it.
     */
    private String ICCID = "";
    private String iotDeviceId = "";
    private String deviceSN = "";
    private String deviceLocation = "";
    private String registerTime = "";
    private String updateTime = "";
    private String trackTime = "";
    private String hardVersion = "";
    private String softVersion = "";
    private String gasType = "";
    private String installer = "";
    private String manufactor = "";
    private String owner = "";
    private String ownerPhone = "";
    private String remark = "";
    private String placeId = "";
    private String placeName = "";
    private String placeLocation = "";
    private String unitName = "";
    private String contact = "";
    private String contactPhone = "";
    /**
     * Readings and flags are plain ints, so a missing key and a reported 0 look the same. For
     * {"gas":12}, gas is 12 while co, battery and every flag stay 0.
     */
    private int gas;
    private int co;
    /**
     * Spelled as the server's key; renaming the field would stop Gson from filling it.
     */
    private int temperatrue;
    private int battery;
    private int signals;
    private int alarm;
    private int fault;
    private int lowPower;
    private int open;
    private int online;
    /**
     * Gson maps by field name, not by accessor names, so the getdStatus and setdStatus casing has
     * no effect on parsing.
     */
    private int dStatus;
    private int test;
    private int mute;

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Passing null replaces the "" default, so later getters can return null.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getICCID() {
        return ICCID;
    }

    public void setICCID(String ICCID) {
        this.ICCID = ICCID;
    }

    public String getIotDeviceId() {
        return iotDeviceId;
    }

    public void setIotDeviceId(String iotDeviceId) {
        this.iotDeviceId = iotDeviceId;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getDeviceLocation() {
        return deviceLocation;
    }

    public void setDeviceLocation(String deviceLocation) {
        this.deviceLocation = deviceLocation;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getTrackTime() {
        return trackTime;
    }

    public void setTrackTime(String trackTime) {
        this.trackTime = trackTime;
    }

    public String getHardVersion() {
        return hardVersion;
    }

    public void setHardVersion(String hardVersion) {
        this.hardVersion = hardVersion;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public String getGasType() {
        return gasType;
    }

    public void setGasType(String gasType) {
        this.gasType = gasType;
    }

    public String getInstaller() {
        return installer;
    }

    public void setInstaller(String installer) {
        this.installer = installer;
    }

    public String getManufactor() {
        return manufactor;
    }

    public void setManufactor(String manufactor) {
        this.manufactor = manufactor;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public int getGas() {
        return gas;
    }

    /**
     * Setters store values as given, with no range checks, so a negative or out-of-range reading
     * passes through unchanged.
     */
    public void setGas(int gas) {
        this.gas = gas;
    }

    public int getCo() {
        return co;
    }

    public void setCo(int co) {
        this.co = co;
    }

    public int getTemperatrue() {
        return temperatrue;
    }

    public void setTemperatrue(int temperatrue) {
        this.temperatrue = temperatrue;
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

    public int getAlarm() {
        return alarm;
    }

    public void setAlarm(int alarm) {
        this.alarm = alarm;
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

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getdStatus() {
        return dStatus;
    }

    public void setdStatus(int dStatus) {
        this.dStatus = dStatus;
    }

    public int getTest() {
        return test;
    }

    public void setTest(int test) {
        this.test = test;
    }

    public int getMute() {
        return mute;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }
}
