/*
 * A plain data holder for one electric monitoring device, passed between screens as Serializable.
 * String fields start as "", so any field that is never filled reads as "" rather than null.
 * Setters store whatever they get, null included. The int fields default to 0. The class does no
 * parsing or checking; it only stores and returns.
 */
package com.lordeno.lianfireplaceapp.domain;

import java.io.Serializable;

/**
 * An electric fire-monitoring device (ELEC_QUERY_ALL items). channel1..12 each hold the JSON of an
 * ElectricChannelData. Strings default to "" because screens pass them on with toString().
 */
public class Electric implements Serializable {

    /**
     * A fixed id keeps serialized instances readable while the field set stays compatible. Change
     * it only when a field change breaks that.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Identity of the device: id, display name, type and serial number, all kept as raw text.
     */
    private String deviceId = "";
    private String deviceName = "";
    private String electricType = "";
    private String deviceSN = "";
    /**
     * Owner, owner phone and installer are free text with no format check.
     */
    private String owner = "";
    private String ownerPhone = "";
    private String installer = "";
    private String deviceLocation = "";
    /**
     * Links the device to its place and unit by id and name; placePoint is a raw string that this
     * class never parses.
     */
    private String placeId = "";
    private String placeName = "";
    private String placeLocation = "";
    private String placePoint = "";
    private String unitId = "";
    private String unitName = "";
    /**
     * Times are kept as text exactly as received; comparing or formatting them is left to callers.
     */
    private String updateTime = "";
    private String versionDate = "";
    /**
     * Four image slots, paired by number with imgRemark1..4; "" means the slot is empty.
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
     * Only the text is kept here: turning a channel into ElectricChannelData is left to callers,
     * who must handle the "" default before they parse.
     */
    private String channel1 = "";
    private String channel2 = "";
    private String channel3 = "";
    private String channel4 = "";
    private String channel5 = "";
    private String channel6 = "";
    private String channel7 = "";
    private String channel8 = "";
    private String channel9 = "";
    private String channel10 = "";
    private String channel11 = "";
    private String channel12 = "";
    /**
     * These five ints are 0 when unset, and the class gives no meaning to any value, including 0.
     */
    private int heart;
    private int mute;
    private int signals;
    private int online;
    private int isAlarm;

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

    public String getElectricType() {
        return electricType;
    }

    public void setElectricType(String electricType) {
        this.electricType = electricType;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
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

    public String getInstaller() {
        return installer;
    }

    public void setInstaller(String installer) {
        this.installer = installer;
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

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getVersionDate() {
        return versionDate;
    }

    public void setVersionDate(String versionDate) {
        this.versionDate = versionDate;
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
     * Returns the raw channel text, or "" when no channel data was set.
     */
    public String getChannel1() {
        return channel1;
    }

    public void setChannel1(String channel1) {
        this.channel1 = channel1;
    }

    public String getChannel2() {
        return channel2;
    }

    public void setChannel2(String channel2) {
        this.channel2 = channel2;
    }

    public String getChannel3() {
        return channel3;
    }

    public void setChannel3(String channel3) {
        this.channel3 = channel3;
    }

    public String getChannel4() {
        return channel4;
    }

    public void setChannel4(String channel4) {
        this.channel4 = channel4;
    }

    public String getChannel5() {
        return channel5;
    }

    public void setChannel5(String channel5) {
        this.channel5 = channel5;
    }

    public String getChannel6() {
        return channel6;
    }

    public void setChannel6(String channel6) {
        this.channel6 = channel6;
    }

    public String getChannel7() {
        return channel7;
    }

    public void setChannel7(String channel7) {
        this.channel7 = channel7;
    }

    public String getChannel8() {
        return channel8;
    }

    public void setChannel8(String channel8) {
        this.channel8 = channel8;
    }

    public String getChannel9() {
        return channel9;
    }

    public void setChannel9(String channel9) {
        this.channel9 = channel9;
    }

    public String getChannel10() {
        return channel10;
    }

    public void setChannel10(String channel10) {
        this.channel10 = channel10;
    }

    public String getChannel11() {
        return channel11;
    }

    public void setChannel11(String channel11) {
        this.channel11 = channel11;
    }

    /**
     * The last channel slot; there are twelve in all, each stored on its own with no check across
     * them.
     */
    public String getChannel12() {
        return channel12;
    }

    public void setChannel12(String channel12) {
        this.channel12 = channel12;
    }

    /**
     * Raw heart value, 0 when unset.
     */
    public int getHeart() {
        return heart;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public int getMute() {
        return mute;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public int getSignals() {
        return signals;
    }

    public void setSignals(int signals) {
        this.signals = signals;
    }

    /**
     * Raw int with no conversion to a boolean; 0 when unset.
     */
    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    /**
     * Raw int as stored; callers decide which values count as alarming.
     */
    public int getIsAlarm() {
        return isAlarm;
    }

    /**
     * No range check; any int is stored as given.
     */
    public void setIsAlarm(int isAlarm) {
        this.isAlarm = isAlarm;
    }
}
