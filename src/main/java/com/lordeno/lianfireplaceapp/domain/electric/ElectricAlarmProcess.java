/*
 * Extends ElectricAlarm with the fields that record how an alarm was handled, so one object
 * carries both the alarm and its processing result. Every added string starts as "", so an unset
 * field reads as "" rather than null. The status and class codes are kept as raw text and are not
 * checked here. The accessors only store and return values.
 */
package com.lordeno.lianfireplaceapp.domain.electric;

/**
 * A processed electric alarm: the alarm's fields plus how it was processed (ELEC_QUERY_ALM_PROCESS items,
 * ELEC_GET_ALM_PROCESS). processStatus A/B/C, processClass A/B.
 */
public class ElectricAlarmProcess extends ElectricAlarm {

    /**
     * Raw codes; a value outside the listed ones is stored without complaint.
     */
    private String processStatus = "";
    private String processClass = "";
    /**
     * Who processed the alarm and where, as free text.
     */
    private String operateUser = "";
    private String processLocation = "";
    /**
     * The end time is kept as received text, never parsed.
     */
    private String processEndTime = "";
    private String localRemark = "";
    /**
     * Four image slots belonging to this class, "" when empty; the getters below return these
     * fields.
     */
    private String imgPath1 = "";
    private String imgPath2 = "";
    private String imgPath3 = "";
    private String imgPath4 = "";

    public String getProcessStatus() {
        return processStatus;
    }

    public void setProcessStatus(String processStatus) {
        this.processStatus = processStatus;
    }

    public String getProcessClass() {
        return processClass;
    }

    public void setProcessClass(String processClass) {
        this.processClass = processClass;
    }

    public String getOperateUser() {
        return operateUser;
    }

    public void setOperateUser(String operateUser) {
        this.operateUser = operateUser;
    }

    public String getProcessLocation() {
        return processLocation;
    }

    public void setProcessLocation(String processLocation) {
        this.processLocation = processLocation;
    }

    public String getProcessEndTime() {
        return processEndTime;
    }

    public void setProcessEndTime(String processEndTime) {
        this.processEndTime = processEndTime;
    }

    public String getLocalRemark() {
        return localRemark;
    }

    public void setLocalRemark(String localRemark) {
        this.localRemark = localRemark;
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

    /**
     * The last image setter; there is no check, so null or any string is stored.
     */
    public void setImgPath4(String imgPath4) {
        this.imgPath4 = imgPath4;
    }
}
