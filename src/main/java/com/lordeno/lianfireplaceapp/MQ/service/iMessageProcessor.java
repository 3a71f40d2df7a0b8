/*
 * Contract for any component that consumes a raw push message string.
 */
package com.lordeno.lianfireplaceapp.MQ.service;

public interface iMessageProcessor {
    public void process(String msg);
}
