/*
 * A plain data holder for one maintenance record of an electric device. Strings start as "" and
 * isReset as 0, so a field that is never filled does not read as null unless a setter stores null.
 * The type and class codes from the class comment are kept as raw text and are not checked here.
 * The accessors only read and write fields.
 */
package com.lordeno.lianfireplaceapp.domain;

/**
 * One maintenance record of an electric device (ELEC_GET_MAINTAINS / ELEC_GET_DEV_MAINTAINS items).
 * maintainType A/B/C, maintainClass A/B, isReset 0/1.
 */
public class ElectricMaintain {

    /**
     * The record's identifier, kept as text; "" until set.
     */
    private String maintainId = "";
    private String deviceName = "";
    private String maintainUser = "";
    private String maintainLocation = "";
    private String maintainRemark = "";
    /**
     * The time is kept as received text and never parsed or compared here.
     */
    private String maintainTime = "";
    /**
     * Stored as given; a value outside the listed codes is not rejected by this class.
     */
    private String maintainType = "";
    private String maintainClass = "";
    /**
     * Four image slots, "" when empty; they are numbered independently, with no remarks paired to
     * them.
     */
    private String imgPath1 = "";
    private String imgPath2 = "";
    private String imgPath3 = "";
    private String imgPath4 = "";
    /**
     * An int, so an absent value and an explicit 0 look the same.
     */
    private int isReset;

    public String getMaintainId() {
        return maintainId;
    }

    public void setMaintainId(String maintainId) {
        this.maintainId = maintainId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMaintainUser() {
        return maintainUser;
    }

    public void setMaintainUser(String maintainUser) {
        this.maintainUser = maintainUser;
    }

    public String getMaintainLocation() {
        return maintainLocation;
    }

    public void setMaintainLocation(String maintainLocation) {
        this.maintainLocation = maintainLocation;
    }

    public String getMaintainRemark() {
        return maintainRemark;
    }

    public void setMaintainRemark(String maintainRemark) {
        this.maintainRemark = maintainRemark;
    }

    public String getMaintainTime() {
        return maintainTime;
    }

    public void setMaintainTime(String maintainTime) {
        this.maintainTime = maintainTime;
    }

    public String getMaintainType() {
        return maintainType;
    }

    public void setMaintainType(String maintainType) {
        this.maintainType = maintainType;
    }

    public String getMaintainClass() {
        return maintainClass;
    }

    public void setMaintainClass(String maintainClass) {
        this.maintainClass = maintainClass;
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

    public int getIsReset() {
        return isReset;
    }

    /**
     * No check that the value is 0 or 1; any int is stored.
     */
    public void setIsReset(int isReset) {
        this.isReset = isReset;
    }
}
