/*
 * Holds path constants that callers append to a base URL. gasGetById ends in a slash, so an id can
 * be appended.
 */
package com.lordeno.lianfireplaceapp.Base;

public class BaseApi {

    public final static String SecurityserviceUrl="/ifiresecurityservice";   //安全监测
    public final static String gasServerUrl="/ifiregasservice";    //燃气监测
    public final static String Placelist="/api/v1.0.0/places/placelist";   // 单位信息
    public final static String gasGetById="/api/v1.0.0/gas/getbyid/";


}
