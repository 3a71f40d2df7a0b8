package com.lordeno.lianfireplaceapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MyTimeUtil {

    /** {begin, end} as yyyy-MM-dd: the day `days` days ago and today. */
    public static String[] getTimePeriod(int days) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar c = Calendar.getInstance();
        String end = f.format(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, -days);
        return new String[]{f.format(c.getTime()), end};
    }

    /** A short chart label: "yyyy-MM-dd HH:mm:ss" gives "MM-dd HH:mm", "yyyy-MM-dd" gives "MM-dd"; null gives "". */
    public static String formatDate(String time) {
        if (time == null) {
            return "";
        }
        try {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time));
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat("MM-dd", Locale.CHINA)
                        .format(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time));
            } catch (ParseException e2) {
                return time;
            }
        }
    }
}
