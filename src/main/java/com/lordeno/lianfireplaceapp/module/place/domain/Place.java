/*
 * Serializable value holder for one place record: identifying and naming strings, responsible,
 * admin and contact people with their phones, location strings, an administrative path, a
 * sub-class code and device tallies per category. Each instance field has a plain getter and
 * setter with no validation, conversion or cross-field rule, so an instance carries exactly what
 * its caller stored.
 */
package com.lordeno.lianfireplaceapp.module.place.domain;

import java.io.Serializable;

public class Place implements Serializable {

    /**
     * Pinning the version id keeps previously serialized instances readable after compatible
     * edits. Changing it makes older streams fail with InvalidClassException on deserialization.
     */
    private static final long serialVersionUID = -7060210544600464481L;
    /**
     * String fields start as null, and setters store whatever they are given, including null or
     * empty values.
     */
    private String placeId;

    private String placeName;

    private String placeClass;

    private String unitId;

    private String placeAdName;

    private String unitName;

    private String dutyPerson;

    private String dutyPersonPhone;

    private String adminPerson;

    private String adminPersonPhone;

    /**
     * placePoint and placeLocation are kept as plain strings, and nothing here parses or checks
     * their format.
     */
    private String placePoint;

    private String placeLocation;

    private String contact;

    private String contactPhone;

    /**
     * Each device category (smoke, water, gas, electric) carries four counts: total, online,
     * offline and alarm. Nothing ties them together, so online plus offline need not equal the
     * total, and any int, including a negative one, is accepted.
     */
    private int smokeCount = 0;
    /**
     * The explicit zero initializers match Java's default for int. Deserialization skips them for
     * fields absent from an older stream, which still leaves zero.
     */
    private int smokeOnlineCount = 0;
    private int smokeOfflineCount = 0;
    private int smokeAlarmCount = 0;
    private int waterCount = 0;
    private int waterOnlineCount = 0;
    private int waterOfflineCount = 0;
    private int waterAlarmCount = 0;
    private int gasCount = 0;
    private int gasOnlineCount = 0;
    private int gasOfflineCount = 0;
    private int gasAlarmCount = 0;
    private int electricCount = 0;
    private int electricOnlineCount = 0;
    private int electricOfflineCount = 0;
    private int electricAlarmCount = 0;
    /**
     * Cameras have only a total, with no online, offline or alarm breakdown.
     */
    private int cameraCount = 0;

    /**
     * adminPath holds the administrative path as one string, and its separator and level order are
     * not interpreted here.
     */
    private String adminPath;
    /**
     * placeSubClass is stored raw, with no check that its code belongs to placeClass.
     */
    private String placeSubClass;

    /**
     * Accessors do no trimming or normalising, so a getter returns exactly what its setter last
     * stored, or the field's initial value.
     */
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

    public String getPlaceClass() {
        return placeClass;
    }

    public void setPlaceClass(String placeClass) {
        this.placeClass = placeClass;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getPlaceAdName() {
        return placeAdName;
    }

    public void setPlaceAdName(String placeAdName) {
        this.placeAdName = placeAdName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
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
     * getSmokeCount returns the category total only. Its online, offline and alarm parts come from
     * their own getters, not from this value.
     */
    public int getSmokeCount() {
        return smokeCount;
    }

    public void setSmokeCount(int smokeCount) {
        this.smokeCount = smokeCount;
    }

    public int getWaterCount() {
        return waterCount;
    }

    public void setWaterCount(int waterCount) {
        this.waterCount = waterCount;
    }

    public int getElectricCount() {
        return electricCount;
    }

    public void setElectricCount(int electricCount) {
        this.electricCount = electricCount;
    }

    /**
     * cameraCount is independent of the four sensor categories and is not summed into any of their
     * totals.
     */
    public int getCameraCount() {
        return cameraCount;
    }

    public void setCameraCount(int cameraCount) {
        this.cameraCount = cameraCount;
    }

    public int getSmokeAlarmCount() {
        return smokeAlarmCount;
    }

    public void setSmokeAlarmCount(int smokeAlarmCount) {
        this.smokeAlarmCount = smokeAlarmCount;
    }

    public int getWaterAlarmCount() {
        return waterAlarmCount;
    }

    public void setWaterAlarmCount(int waterAlarmCount) {
        this.waterAlarmCount = waterAlarmCount;
    }

    public int getSmokeOnlineCount() {
        return smokeOnlineCount;
    }

    public void setSmokeOnlineCount(int smokeOnlineCount) {
        this.smokeOnlineCount = smokeOnlineCount;
    }

    public int getSmokeOfflineCount() {
        return smokeOfflineCount;
    }

    public void setSmokeOfflineCount(int smokeOfflineCount) {
        this.smokeOfflineCount = smokeOfflineCount;
    }

    public int getWaterOnlineCount() {
        return waterOnlineCount;
    }

    public void setWaterOnlineCount(int waterOnlineCount) {
        this.waterOnlineCount = waterOnlineCount;
    }

    public int getWaterOfflineCount() {
        return waterOfflineCount;
    }

    public void setWaterOfflineCount(int waterOfflineCount) {
        this.waterOfflineCount = waterOfflineCount;
    }

    public int getElectricOnlineCount() {
        return electricOnlineCount;
    }

    public void setElectricOnlineCount(int electricOnlineCount) {
        this.electricOnlineCount = electricOnlineCount;
    }

    public int getElectricOfflineCount() {
        return electricOfflineCount;
    }

    public void setElectricOfflineCount(int electricOfflineCount) {
        this.electricOfflineCount = electricOfflineCount;
    }

    public int getElectricAlarmCount() {
        return electricAlarmCount;
    }

    public void setElectricAlarmCount(int electricAlarmCount) {
        this.electricAlarmCount = electricAlarmCount;
    }

    /**
     * getAdminPath returns null until setAdminPath is called, so callers showing it must handle
     * null.
     */
    public String getAdminPath() {
        return adminPath;
    }

    public void setAdminPath(String adminPath) {
        this.adminPath = adminPath;
    }

    public String getPlaceSubClass() {
        return placeSubClass;
    }

    public void setPlaceSubClass(String placeSubClass) {
        this.placeSubClass = placeSubClass;
    }

    public int getGasCount() {
        return gasCount;
    }

    public void setGasCount(int gasCount) {
        this.gasCount = gasCount;
    }

    public int getGasOnlineCount() {
        return gasOnlineCount;
    }

    public void setGasOnlineCount(int gasOnlineCount) {
        this.gasOnlineCount = gasOnlineCount;
    }

    public int getGasOfflineCount() {
        return gasOfflineCount;
    }

    public void setGasOfflineCount(int gasOfflineCount) {
        this.gasOfflineCount = gasOfflineCount;
    }

    public int getGasAlarmCount() {
        return gasAlarmCount;
    }

    public void setGasAlarmCount(int gasAlarmCount) {
        this.gasAlarmCount = gasAlarmCount;
    }
}
