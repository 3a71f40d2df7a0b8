/*
 * A mutable bean with three strings, each behind a plain getter and setter and no logic. Every
 * field starts as "", so an unset one reads as empty text, but a setter given null stores null.
 */
package com.lordeno.lianfireplaceapp.module.sms.domain;

/**
 * The SMS notice sent for an alarm: receiving phones, text and time.
 */
public class SmsRecord {

    private String phones = "";
    private String content = "";
    private String smsTime = "";

    public String getPhones() {
        return phones;
    }

    public void setPhones(String phones) {
        this.phones = phones;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSmsTime() {
        return smsTime;
    }

    public void setSmsTime(String smsTime) {
        this.smsTime = smsTime;
    }
}
