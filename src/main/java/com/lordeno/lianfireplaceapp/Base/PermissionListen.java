/*
 * Single-method callback with no arguments and no result, usable as a lambda.
 */
package com.lordeno.lianfireplaceapp.Base;

public interface PermissionListen {
    void go();
}
