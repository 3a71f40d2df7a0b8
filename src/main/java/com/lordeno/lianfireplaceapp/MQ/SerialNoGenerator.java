/*
 * Hands out serial numbers 1, 2, … 10000 from a shared atomic counter, then starts again at 1
 * because reaching 10000 resets it to 0.
 */
package com.lordeno.lianfireplaceapp.MQ;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 序号生成工具
 */
public class SerialNoGenerator {
    private static AtomicInteger serialNo = new AtomicInteger(0);

    public static int generator() {
        int current = serialNo.incrementAndGet();
        if (current >= 10000) {
            serialNo.set(0);
        }
        return current;
    }
}
