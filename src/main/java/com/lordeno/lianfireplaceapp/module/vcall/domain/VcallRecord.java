package com.lordeno.lianfireplaceapp.module.vcall.domain;

/**
 * The voice call made for an alarm: called phones, spoken text and time.
 */
public class VcallRecord {

    private String phones = "";
    private String content = "";
    private String vcallTime = "";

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

    public String getVcallTime() {
        return vcallTime;
    }

    public void setVcallTime(String vcallTime) {
        this.vcallTime = vcallTime;
    }
}
