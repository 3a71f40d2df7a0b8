/*
 * Plain data holder for gas alarm statistics: a date-time string, a set of integer counts, an
 * alarm type string and a message count. Each is exposed through a getter and a setter, with no
 * validation and no derived values. The fields have package access, so code in the same package
 * can also read them directly.
 */
package com.lordeno.lianfireplaceapp.module.Gas.NaturalGas;

public class GasAlarmType {
    /**
     * Stored as the text it was given; no parsing or format check is applied.
     */
    String dateTime;
    /**
     * The counters default to 0 when never set, so an unset count and a zero count look the same.
     * They are independent of each other: nothing here keeps total in step with the other counts.
     */
    int total,
        alarms,
        gasLeaks,
        coLeaks,
        faults,
        lowPowers,
        temps,
        opens,
        autos,
        closed,
        mises;
    /**
     * Both alarmType and dateTime stay null until their setters are called.
     */
    String alarmType;
    int msgCount;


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

    public int getGasLeaks() {
        return gasLeaks;
    }

    public void setGasLeaks(int gasLeaks) {
        this.gasLeaks = gasLeaks;
    }

    public int getCoLeaks() {
        return coLeaks;
    }

    public void setCoLeaks(int coLeaks) {
        this.coLeaks = coLeaks;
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

    public int getTemps() {
        return temps;
    }

    public void setTemps(int temps) {
        this.temps = temps;
    }

    public int getOpens() {
        return opens;
    }

    public void setOpens(int opens) {
        this.opens = opens;
    }

    public int getAutos() {
        return autos;
    }

    public void setAutos(int autos) {
        this.autos = autos;
    }

    public int getClosed() {
        return closed;
    }

    public void setClosed(int closed) {
        this.closed = closed;
    }

    public int getMises() {
        return mises;
    }

    public void setMises(int mises) {
        this.mises = mises;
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
