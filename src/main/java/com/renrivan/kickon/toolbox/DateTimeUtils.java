package com.renrivan.kickon.toolbox;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date and time texts shown on buttons.
 */
public class DateTimeUtils {

    /**
     * For example "03:00 PM".
     */
    public static String amPmTime(Calendar calendar) {
        return new SimpleDateFormat("hh:mm aa").format(calendar.getTime());
    }

    /**
     * Day-month-year, for example "24-12-2015"; empty for no date.
     */
    public static String normalDate(Date date) {
        return date == null ? "" : new SimpleDateFormat("dd-MM-yyyy").format(date);
    }

    public static String normalDate(Calendar calendar) {
        return normalDate(calendar.getTime());
    }
}
