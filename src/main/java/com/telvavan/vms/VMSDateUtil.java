/*
 * Static helpers that format, parse and compare planned-in and planned-out date-time strings. Most
 * comparisons go through stringToDateFormat, which parses the "yyyy-MM-dd HH:mm" pattern and
 * returns null when parsing fails, so callers that compare or subtract its result then throw
 * NullPointerException. Durations arrive as decimal-hour strings, are split into hours and minutes
 * by getHours and getMins, and are added to a start time by strAddDateTimeInPlannedOut. Each
 * method builds its own SimpleDateFormat, so no formatter object is shared between calls or
 * threads.
 */
package com.telvavan.vms;

import android.annotation.SuppressLint;

import com.telvavan.airquality.CommonHelper;
import com.telvavan.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class VMSDateUtil {
    public static String getCurrentDateForVMS() {

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String date = df.format(Calendar.getInstance().getTime());
        return date;
    }

    public static String getCurrentDateTimeForInspection() {

        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

        String date = df.format(Calendar.getInstance().getTime());
        return date;
    }

    /**
     * Reads the string as decimal hours, so "2.5" gives 9000 seconds, day 0 and hr 2, returning 2.
     * Whole days are dropped by the final % 24: "26.5" gives day 1, hr 2, h 26, and returns 2.
     */
    public static int getHours(String hours) {
        float timePerBox = Float.parseFloat(hours);
        int seconds = (int) (timePerBox * 3600);

        int day = (int) (seconds / (24 * 3600));
        int hr = (seconds % (24 * 3600)) / 3600;
        int h = 24 * day + hr;
        return h % 24;
    }

    /**
     * Returns the minute part of the same decimal-hour value: "2.5" gives 9000 seconds, 9000 %
     * 3600 = 1800, and 1800 / 60 = 30. The int cast truncates any fractional seconds.
     */
    public static int getMins(String min) {
        float timePerBox = Float.parseFloat(min);
        int seconds = (int) (timePerBox * 3600);
        int min2 = ((seconds % (24 * 3600)) % 3600) / 60;
        return min2;
    }

    /**
     * Returns "Valid to " plus only the 12-hour time when both values fall on the same calendar
     * day, otherwise the full day, month name, year and time. If plannedOut fails to parse, the
     * empty string is returned.
     */
    @SuppressLint("SimpleDateFormat")
    public static String checkPlannedOut(String plannedIn, String plannedOut) {
        String strNewDate = "";
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
        try {

            Date date = dateFormat.parse(plannedOut);
            if (checkTimeValidationForPlannedOut(plannedIn, plannedOut)) {// same date validation

                DateFormat formatter = new SimpleDateFormat("hh:mm a");
                strNewDate = "Valid to " + formatter.format(date);
            } else {
                DateFormat formatter = new SimpleDateFormat("dd-MMMM-yyyy hh:mm a");
                strNewDate = "Valid to " + formatter.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strNewDate;
    }

    /**
     * True only when plannedIn is strictly earlier than plannedOut at minute precision; equal
     * times give false.
     */
    public static boolean checkingPastPlannedoutTime(String plannedIn, String plannedOut) {
        boolean result = false;
        Date date1 = stringToDateFormat(plannedIn);
        Date date2 = stringToDateFormat(plannedOut);
        result = date1.compareTo(date2) < 0;
        return result;
    }

    /**
     * Formatting now with the minute pattern and parsing it back drops seconds, so this is true
     * only when plannedOut is strictly after the current minute.
     */
    public static boolean checkingPastPlannedinTime(String plannedOut) {
        boolean result = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date selectedDate = stringToDateFormat(plannedOut);
        Date currentDate = stringToDateFormat(sdf.format(Calendar.getInstance().getTime()));
        result = selectedDate.compareTo(currentDate) > 0;
        return result;
    }

    public static boolean checkTimeValidationFromCurrentTime(String plannedIn) {
        // the given time is in UTC and is compared in local time
        Date selectedDate = stringToDateFormat(Utils.convertUTCtoLocalTimeFormart(plannedIn));
        // Seconds are dropped from now in the same way, so a selected time in the current minute
        // counts as not in the future.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date currentDate = stringToDateFormat(sdf.format(Calendar.getInstance().getTime()));
        return currentDate.compareTo(selectedDate) < 0;
    }

    /**
     * DateFormat.parse(String) ignores trailing text, so a value with seconds still parses to the
     * minute. Unparseable input prints a stack trace and yields null.
     */
    public static Date stringToDateFormat(String plannedOut) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        Date date1 = null;
        try {
            date1 = sdf1.parse(plannedOut);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date1;
    }

    /**
     * Only the leading year-month-day is read, so a full timestamp becomes midnight of its day in
     * the default time zone; null on failure.
     */
    public static Date convertDateFormat(String strDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = null;
        try {
            date = sdf.parse(strDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * True when plannedIn is strictly after plannedOut, compared to the minute.
     */
    public static boolean checkSingleDayValidation(String plannedIn, String plannedOut) {
        Date date1 = stringToDateFormat(plannedIn);
        Date date2 = stringToDateFormat(plannedOut);
        return date1.compareTo(date2) > 0;
    }

    /**
     * Returns the day with a full month name in the default locale. If parsing fails, formatter
     * stays null and the return statement throws NullPointerException instead of returning.
     */
    @SuppressLint("SimpleDateFormat")
    public static String convertPlannedInFormat(String date) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
        Date dateFrom = null;
        DateFormat formatter = null;
        try {
            dateFrom = dateFormat.parse(date);
            // change date format to dd-MMMM-yyyy
            formatter = new SimpleDateFormat("dd-MMMM-yyyy");
            System.out.println("Time: " + formatter.format(dateFrom));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatter.format(dateFrom);
    }

    /**
     * Compares calendar days only, because convertDateFormat reads just the date part of each
     * string. Two times on the same day give true. An unparseable input gives a null date and a
     * NullPointerException here.
     */
    private static boolean checkTimeValidationForPlannedOut(String plannedIn, String plannedOut) {
        Date date1 = convertDateFormat(plannedIn);
        Date date2 = convertDateFormat(plannedOut);
        return date1.compareTo(date2) == 0;
    }

    /**
     * Null, empty or "false" in any letter case gives an empty string. Otherwise the text is
     * parsed with the seconds pattern and passed, together with that same formatter, to
     * CommonHelper.formatDateInZone with "UTC". A parse failure leaves date null when it is passed
     * on.
     */
    public static String convertUTCtoLocalTimeFormart(String timestamp) {
        String time = "";
        if ((timestamp == null) || timestamp.equalsIgnoreCase("") || timestamp.equalsIgnoreCase("false")) {
            time = "";
        } else {
            final String timeZone = "UTC";
            SimpleDateFormat humanFriendlyFormatPref = new SimpleDateFormat("yyyy-MM-dd HH:mm:s",
                    Locale.ENGLISH);
            Date date = null;
            try {
                date = humanFriendlyFormatPref.parse(timestamp);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            time = CommonHelper.formatDateInZone(timeZone, humanFriendlyFormatPref, date);
        }
        return time;

    }
    /**
     * Reorders day-first "dd-MM-yyyy HH:mm" text into the year-first minute pattern that the
     * comparison helpers parse. Returns null when the input does not parse.
     */
    public static String parseDateFormate(String strCurrentDate) {

        String newDateStr = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        try {

            Date date = (Date) dateFormat.parse(strCurrentDate);
            newDateStr = formatter.format(date);
        } catch (ParseException e) {

            e.printStackTrace();
        }
        return newDateStr;
    }


    //1 minute = 60 seconds
    //1 hour = 60 x 60 = 3600
    //1 day = 3600 x 24 = 86400
    public static long printDifference(String startDate, String endDate) {
        //milliseconds
        Date startDate1 = stringToDateFormat(startDate);
        Date endDate1 = stringToDateFormat(endDate);
        // Whole days from start to end, truncated toward zero: a 36-hour gap gives 1, and an end
        // before the start gives zero or a negative count.
        long different = endDate1.getTime() - startDate1.getTime();

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = different / daysInMilli;
        return elapsedDays;


    }

    /**
     * Adds a decimal-hour duration and whole days to a start time: a start of 08:00 with "2.5" and
     * plus_days 1 gives 10:30 on the next day. Because getHours drops whole days, "26.5" adds only
     * 2 h 30 m, so extra days have to come through plus_days. An unparseable start returns an
     * empty string.
     */
    public static String strAddDateTimeInPlannedOut(String sStartDt,String strduration, int plus_days) {
        String strNewDate = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {

            Date date = dateFormat.parse(sStartDt);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Calendar c = Calendar.getInstance(); // Creates Calendar instance
            c.setTime(date); // Sets the date on Calendar
            int hrs = getHours(strduration);
            int mints=getMins(strduration);

            c.add(Calendar.HOUR_OF_DAY, hrs);
            c.add(Calendar.MINUTE,mints);
            c.add(Calendar.DATE, plus_days);
            strNewDate = sdf.format(c.getTime()).toUpperCase().toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return strNewDate;
    }
}
