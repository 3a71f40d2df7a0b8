/*
 * Holds one smoke-detector alarm record as a serializable bean. It covers the alarm and how it was
 * cleared, the detector's readings and status flags, its controller, circleNo, address and channel
 * numbers, and the unit, place and contact people it belongs to. Callers fill it through setters
 * and read it back through getters. No method validates, converts or derives a value.
 */
package com.lordeno.lianfireplaceapp.module.smoke.alarm.domain;

import java.io.Serializable;

public class SmokeAlarm implements Serializable {
    /**
     * Changing this value makes SmokeAlarm data serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -7060210544600464481L;

    /**
     * The fields from alarmId to operateUser have no initializer, so they stay null until set. The
     * fields after them default to empty strings or numbers.
     */
    private String alarmId;
    /**
     * SmokeAlarmConstants.formatHtmlAlarmType accepts the codes fire, fault and lowPower and shows
     * anything else as a dash. Passing this field while it is still null makes that switch throw.
     */
    private String alarmType;
    private String alarmTime;
    private String alarmClearTime;
    /**
     * SmokeAlarmConstants.formatHtmlAlarmClearType reads this field and accepts auto, mis and
     * close. It throws if the field is still null.
     */
    private String alarmClearType;
    private String clearRemark;
    private String operateUser;
    /**
     * The three capture image fields default to empty strings rather than null, so a check for no
     * image must test for empty.
     */
    private String captureImg1 = "";
    private String captureImg2 = "";
    private String captureImg3 = "";

    private String smokeType = "";          //烟感类型
    /**
     * fire, fault and lowPower are plain ints defaulting to 0. Nothing here limits them to 0 or 1.
     */
    private int fire = 0;                   //火警状态
    private int fault = 0;                  //故障状态
    private int lowPower = 0;               //低电量状态
    /**
     * SmokeAlarmConstants.formatHtmlFireValue appends mg/m³ to a value like this, so a smoke of 12
     * renders as red 12mg/m³.
     */
    private int smoke = 0;                  //烟雾浓度 mg/m3
    /**
     * SmokeAlarmConstants.formatHtmlLowPowerValue renders this reading with an mA suffix, so 3000
     * shows as 3000mA.
     */
    private int battery = 0;                //烟感电池，mA
    private int signals = 0;                //无线信号强度
    /**
     * The device, owner and imei strings default to empty, so a newly built object returns empty
     * text rather than null from these getters.
     */
    private String deviceId = "";
    private String deviceName = "";
    private String deviceSN = "";
    private String installer = "";               //安装人
    private String manufactor = "";                 //厂商

    private String owner = "";              //业主
    private String ownerPhone = "";

    private String imei = "";

    /**
     * Controller, circleNo and address start at 1 but channel starts at 0. A fresh object
     * therefore reads as controller 1, circleNo 1, address 1, channel 0, even when the source
     * never set them.
     */
    private int controllerNo = 1;         //控制器号  默认1
    private int circleNo = 1;             //回路号  默认回路1
    private int addressNo = 1;            //地址码  默认地址1
    private int channelNo = 0;            //通道号  默认通道码0

    /**
     * The unit and place fields default to empty strings. Display code does not need a null check
     * for them.
     */
    private String unitId = "";                 //单位id
    private String unitName = "";               //单位名称

    private String placeId = "";                //场所id
    private String placeName = "";              //场所名称
    private String placePoint = "";             //场所编号
    private String placeLocation = "";          //场所位置

    private String devicePoint = "";             //设备编号
    private String deviceLocation = "";          //设备位置
    private String dutyPerson = "";             //值班人
    private String dutyPersonPhone = "";
    private String adminPerson = "";            //管理人
    private String adminPersonPhone = "";
    private String adminPath = "";
    private String contact = "";
    private String contactPhone = "";

    /**
     * Returns null until setAlarmId is called, because the field has no default.
     */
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

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getSmokeType() {
        return smokeType;
    }

    public void setSmokeType(String smokeType) {
        this.smokeType = smokeType;
    }

    /**
     * The value is returned as stored. A nonzero flag is not normalized to 1.
     */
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

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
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

    /**
     * Returns an empty string, not null, when no imei has been set.
     */
    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * Returns 1 for a record whose controller number was never set.
     */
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

    /**
     * Returns 0, unlike the other addressing getters, when no channel was set.
     */
    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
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

    public String getDevicePoint() {
        return devicePoint;
    }

    public void setDevicePoint(String devicePoint) {
        this.devicePoint = devicePoint;
    }

    public String getDeviceLocation() {
        return deviceLocation;
    }

    public void setDeviceLocation(String deviceLocation) {
        this.deviceLocation = deviceLocation;
    }

    public String getDutyPerson() {
        return dutyPerson;
    }

    public void setDutyPerson(String dutyPerson) {
        this.dutyPerson = dutyPerson;
    }

    public String getDutyPersonPhone() {
        return dutyPersonPhone;
    }

    public void setDutyPersonPhone(String dutyPersonPhone) {
        this.dutyPersonPhone = dutyPersonPhone;
    }

    public String getAdminPerson() {
        return adminPerson;
    }

    public void setAdminPerson(String adminPerson) {
        this.adminPerson = adminPerson;
    }

    public String getAdminPersonPhone() {
        return adminPersonPhone;
    }

    public void setAdminPersonPhone(String adminPersonPhone) {
        this.adminPersonPhone = adminPersonPhone;
    }

    public String getAdminPath() {
        return adminPath;
    }

    public void setAdminPath(String adminPath) {
        this.adminPath = adminPath;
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

    /**
     * The clear time, clear type, remark and operator come after the contact accessors, not next
     * to alarmTime. Like those fields, they return null until set.
     */
    public String getAlarmClearTime() {
        return alarmClearTime;
    }

    public void setAlarmClearTime(String alarmClearTime) {
        this.alarmClearTime = alarmClearTime;
    }

    public String getAlarmClearType() {
        return alarmClearType;
    }

    public void setAlarmClearType(String alarmClearType) {
        this.alarmClearType = alarmClearType;
    }

    public String getClearRemark() {
        return clearRemark;
    }

    public void setClearRemark(String clearRemark) {
        this.clearRemark = clearRemark;
    }

    public String getOperateUser() {
        return operateUser;
    }

    public void setOperateUser(String operateUser) {
        this.operateUser = operateUser;
    }

    /**
     * Returns an empty string rather than null when no first capture image was set. The same holds
     * for the second and third images below.
     */
    public String getCaptureImg1() {
        return captureImg1;
    }

    public void setCaptureImg1(String captureImg1) {
        this.captureImg1 = captureImg1;
    }

    public String getCaptureImg2() {
        return captureImg2;
    }

    public void setCaptureImg2(String captureImg2) {
        this.captureImg2 = captureImg2;
    }

    public String getCaptureImg3() {
        return captureImg3;
    }

    public void setCaptureImg3(String captureImg3) {
        this.captureImg3 = captureImg3;
    }
}
