package com.telvavan.utils;

import android.content.Context;

import java.util.Date;

/** Relative times ("5 minutes ago") and SLA hours as hours and minutes. */
public class TimeAgo {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    Context context;

    public TimeAgo(Context context) {
        this.context = context;
    }

    /** Empty for no date; a time in the future counts as "just now". */
    public String getTimeAgo(Date date) {
        if (date == null) {
            return "";
        }
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "just now";
        } else if (diff < 2 * MINUTE) {
            return "a minute ago";
        } else if (diff < HOUR) {
            return diff / MINUTE + " minutes ago";
        } else if (diff < 2 * HOUR) {
            return "an hour ago";
        } else if (diff < DAY) {
            return diff / HOUR + " hours ago";
        } else if (diff < 2 * DAY) {
            return "yesterday";
        } else {
            return diff / DAY + " days ago";
        }
    }

    /** SLA hours, such as "4.5", as "4 Hrs 30 Mins"; text that is no number comes back as it is. */
    public static String convertSLADoubleToTime(String strHours) {
        try {
            double hours = Double.parseDouble(strHours);
            long minutes = Math.round(hours * 60);
            return minutes / 60 + " Hrs " + minutes % 60 + " Mins";
        } catch (NumberFormatException | NullPointerException e) {
            return strHours;
        }
    }
}
