/*
 * Plain data holder for one hazard, with a getter and a setter for each field.
 */
package com.lordeno.lianfireplaceapp.module.danger.domain;

/**
 * A reported hazard as the server sends it (DANGER_MY items, DANGER_GETBYID). dangerType is A..H
 * (CommonConstants.dangerType1), dangerStatus A 未处理 / B 已受理 / C 已处理.
 */
public class Danger {

    /**
     * Every field starts as an empty string, so an unset field reads as "" rather than null. A
     * setter given null still stores null, and DangerListAdapter checks for null on type and
     * status.
     */
    private String dangerId = "";
    private String dangerTitle = "";
    /**
     * Holds the code, not the label; the list turns it into display text through UIDataRender.
     */
    private String dangerType = "";
    private String dangerStatus = "";
    private String dangerDesc = "";
    /**
     * placeId identifies the place; the list row shows only placeName.
     */
    private String placeId = "";
    private String placeName = "";
    private String dangerLocation = "";
    private String reportUser = "";
    /**
     * Kept as text and shown unchanged in the list row; this class does no date parsing.
     */
    private String createTime = "";

    public String getDangerId() {
        return dangerId;
    }

    public void setDangerId(String dangerId) {
        this.dangerId = dangerId;
    }

    public String getDangerTitle() {
        return dangerTitle;
    }

    public void setDangerTitle(String dangerTitle) {
        this.dangerTitle = dangerTitle;
    }

    public String getDangerType() {
        return dangerType;
    }

    public void setDangerType(String dangerType) {
        this.dangerType = dangerType;
    }

    public String getDangerStatus() {
        return dangerStatus;
    }

    public void setDangerStatus(String dangerStatus) {
        this.dangerStatus = dangerStatus;
    }

    public String getDangerDesc() {
        return dangerDesc;
    }

    public void setDangerDesc(String dangerDesc) {
        this.dangerDesc = dangerDesc;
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

    public String getDangerLocation() {
        return dangerLocation;
    }

    public void setDangerLocation(String dangerLocation) {
        this.dangerLocation = dangerLocation;
    }

    public String getReportUser() {
        return reportUser;
    }

    public void setReportUser(String reportUser) {
        this.reportUser = reportUser;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
