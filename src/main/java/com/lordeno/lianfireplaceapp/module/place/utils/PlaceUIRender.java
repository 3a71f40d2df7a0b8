/*
 * Static lookups that turn one-letter place class codes and two-letter sub-class codes into the
 * Chinese labels shown in the UI. Both use case-sensitive exact matches, so a lowercase code such
 * as "a" falls to the placeholder.
 */
package com.lordeno.lianfireplaceapp.module.place.utils;

import org.apache.commons.lang3.StringUtils;

public class PlaceUIRender {


    /**
     * 场所大类
     */
    public static String convertPlaceClass(String placeClass){
        // Blank input (null, empty or whitespace only) returns the same label as code A instead of
        // the placeholder.
        if(StringUtils.isBlank(placeClass))
            return "小区";

        // Codes outside A to J keep this single dash; for example, "K" returns "-".
        String result = "-";
        switch (placeClass){
            case "A":
                result = "小区";
            break;
            case "B":
                result = "写字楼";
            break;
            case "C":
                result = "商场";
            break;
            case "D":
                result = "酒店";
            break;
            case "E":
                result = "工厂";
            break;
            case "F":
                result = "加油站";
            break;
            case "G":
                result = "仓库";
            break;
            case "H":
                result = "三小场所";
            break;
            case "I":
                result = "出租屋";
            break;
            case "J":
                result = "学校";
            break;
            default:
                break;
        }
        return result;
    }

    /**
     * 场所小类
     */
    public static String convertPlaceSubClass(String placeSubClass) {
        // Unmatched sub-class codes return two dashes, unlike the single dash of
        // convertPlaceClass; for example, "AB" has no case and yields "--".
        String retVal = "--";

        // There is no blank check here, and a switch on a null String throws NullPointerException,
        // so callers must pass a non-null code. An empty string just yields the placeholder.
        switch (placeSubClass){
            //小区
            case "AA":
                retVal = "小区";
                break;
            //写字楼
            case "BA":
                retVal = "写字楼";
                break;
            //商场
            case "CA":
                retVal = "商场";
                break;
            //酒店
            case "DA":
                retVal = "酒店";
                break;
            //加油站
            case "FA":
                retVal = "加油站";
                break;
            //仓库
            case "GA":
                retVal = "仓库";
                break;
            //学校
            case "JA":
                retVal = "学校";
                break;
            //工厂
            case "EA":
                retVal = "危化工厂";
                break;
            // Factory sub-classes share the leading letter E of their class code; for example,
            // "EC" is a sub-class of class E.
            case "EB":
                retVal = "粉尘工厂";
                break;
            case "EC":
                retVal = "电镀工厂";
                break;
            case "ED":
                retVal = "锂电池工厂";
                break;
            case "EE":
                retVal = "有限空间工厂";
                break;
            case "EF":
                retVal = "涉氨工厂";
                break;
            case "EG":
                retVal = "一般工厂";
                break;
            //三小场所
            case "HA":
                retVal = "销售五金建材油漆店";
                break;
            case "HB":
                retVal = "一般性商品门店";
                break;
            case "HC":
                retVal = "汽车修理店";
                break;
            case "HD":
                retVal = "电动车销售维修店";
                break;
            case "HE":
                retVal = "二手回收和电器维修店";
                break;
            case "HF":
                retVal = "非生产性小作坊";
                break;
            case "HG":
                retVal = "理发店";
                break;
            case "HH":
                retVal = "仓储批发部";
                break;
            case "HI":
                retVal = "办公场所";
                break;
            //出租屋
            case "IA":
                retVal = "出租屋";
                break;
            case "IB":
                retVal = "自住房";
                break;
            // Class codes without a listed sub-class end here, such as "BB" under class B.
            default:
                break;
        }
        return retVal;

    }




}
