/*
 * String values sent as the "type" parameter of verification-code requests.
 */
package com.lordeno.lianfireplaceapp.module.Login;

interface CheckType
{
    String register = "register";
    String getpwd   = "getpwd";
    //验证码请求类型标志
}
