/*
 * Parses ticket timestamps written as "yyyy-MM-dd HH:mm:s" and uses them for two SLA checks and
 * one elapsed-time label. Both SLA checks parse through stringToTimeFormat, which returns null
 * instead of throwing, and each check treats a null due time as a missed SLA.
 * calculateWorkTimeDiff uses its own parser and returns an empty string when either input fails to
 * parse.
 */
package com.telvavan.helpdesktickets;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TicketTimeUtils {
    /**
     * True only when the closed time is strictly before the due time; equal times count as a miss,
     * and so does a time that does not parse (the server sends false for an unset close time).
     */
    public static boolean ValidateSLAwithCloseDateTime(String dueDate, String ClosedDateTime) {
        boolean status=false;
        Date date = stringToTimeFormat(dueDate);
        Date c1Date = stringToTimeFormat(ClosedDateTime);
       if(c1Date != null && date != null && c1Date.compareTo(date) < 0){
           status=true;
       }
       return status;
    }

    /**
     * True only when the current moment is strictly before the due time. The current time is
     * formatted to the same pattern and then parsed back, so its milliseconds are dropped and both
     * sides are compared at one-second precision in the default time zone.
     */
    public static boolean ValidateSLAwithCurrentDateTime(String dueDate) {
        boolean status=false;
        Date date = stringToTimeFormat(dueDate);
        String currentDate;
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:s", Locale.ENGLISH);
        Calendar calobj = Calendar.getInstance();
        currentDate = sdf.format(calobj.getTime());
        Date c1Date = stringToTimeFormat(currentDate);
        if(date != null && c1Date.compareTo(date) < 0){
            status=true;
        }
        return status;
    }

    /**
     * Returns the absolute gap between two times as days, hours and minutes. Leading zero units
     * and any seconds are left out, and the argument order does not matter because of Math.abs.
     */
    public static String calculateWorkTimeDiff(String startDate,String endDate) {
        String calculationText = "";
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss" );
        try {
            Date date = simpleDateFormat.parse(startDate);
            Date date2 = simpleDateFormat.parse(endDate);
            long difference = Math.abs(date2.getTime() - date.getTime());
            // Example: a gap of 93,780,000 ms gives 1 day, 26 % 24 = 2 hours and 1563 % 60 = 3
            // minutes, so the label is "1D 2H 3 Mins". A 45-second gap gives "0 Mins".
            int differenceDates = (int) (difference / (24 * 60 * 60 * 1000));
            long differenceHours = difference / (60 * 60 * 1000) % 24;
            long differenceMinutes = difference / (60 * 1000) % 60;
            if(differenceDates > 0)
                calculationText = differenceDates+"D "+differenceHours+"H "+differenceMinutes+" Mins";
            else if(differenceHours > 0){
                calculationText = differenceHours+"H "+differenceMinutes+" Mins";
            }else
                calculationText = differenceMinutes+" Mins";

        } catch (ParseException e) {
            e.printStackTrace();

        }
        return calculationText;
    }

    /**
     * Returns null when the text does not match the pattern, so callers must check for null.
     * Locale.ENGLISH keeps parsing independent of the device locale, and the single "s" still
     * accepts two-digit seconds.
     */
    @SuppressLint("SimpleDateFormat")
    public static Date stringToTimeFormat(String strDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:s", Locale.ENGLISH);
        Date date = null;
        try {
            date = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
