/*
 * Holds one set of smoke alarm counts for a date-time string: a total, tallies per event category
 * and a message count. All fields are plain values with getters and setters, and nothing links
 * them.
 */
package com.lordeno.lianfireplaceapp.module.smoke.chart.domain;

public class SmokeAlarmSum {
    /**
     * Starts as an empty string, while alarmType has no initializer and stays null until
     * setAlarmType is called.
     */
    private String dateTime = "";
    /**
     * Every count starts at zero, so an object filled by only some setters reads as no events for
     * the rest. Total is stored as given and is never derived from or checked against the category
     * counts, so a caller that wants them to agree must set both.
     */
    private int total = 0;
    private int alarms = 0;
    private int fires = 0;
    private int faults = 0;
    private int lowPowers = 0;
    private int opens = 0;
    private int hearts = 0;
    private int tests = 0;
    /**
     * Kept apart from total and set on its own; no setter here changes it.
     */
    private int msgCount = 0;

    /**
     * 字段名称: alarmType
     * 字段含义: 报警类型
     */
    private String alarmType;

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getAlarms() {
        return alarms;
    }

    public void setAlarms(int alarms) {
        this.alarms = alarms;
    }

    public int getFires() {
        return fires;
    }

    public void setFires(int fires) {
        this.fires = fires;
    }

    public int getFaults() {
        return faults;
    }

    public void setFaults(int faults) {
        this.faults = faults;
    }

    public int getLowPowers() {
        return lowPowers;
    }

    public void setLowPowers(int lowPowers) {
        this.lowPowers = lowPowers;
    }

    public int getOpens() {
        return opens;
    }

    public void setOpens(int opens) {
        this.opens = opens;
    }

    public int getHearts() {
        return hearts;
    }

    public void setHearts(int hearts) {
        this.hearts = hearts;
    }

    public int getTests() {
        return tests;
    }

    public void setTests(int tests) {
        this.tests = tests;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }
}
