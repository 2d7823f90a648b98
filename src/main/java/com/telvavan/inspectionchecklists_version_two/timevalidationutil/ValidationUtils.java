/*
 * Turns schedule time values into clock strings and checks the current moment against inspection
 * time windows. Most public methods share one pipeline: the value from
 * CommonHelper.parseScaledRounded with a scale of 3600 is reduced modulo 86400 and split into
 * hours and minutes. Those are zero-padded into "HH:mm" or "HH.mm", optionally placed on today's
 * date from getCurrentInDateTime(0), parsed, and pushed forward by a duration string through
 * getHours and getMins. The resulting start and end strings go either to private checkers that
 * re-parse them and compare with the current time, or to calculateTimeDiff for a readable
 * countdown. Other helpers parse and format dates, weeks and years, and convert UTC timestamps
 * into the company time zone read from ApplicationSettings. Parse failures are printed and turn
 * into empty strings, false, 0 or null instead of propagating, and three public static fields hold
 * shared mutable state.
 */
package com.telvavan.inspectionchecklists_version_two.timevalidationutil;

import com.telvavan.airquality.CommonHelper;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Every member is static, and each call builds its own SimpleDateFormat and Calendar, so no
 * formatter instance is shared between calls or threads.
 */
public class ValidationUtils {

    public static int PendingCount = 0;
    public static String strGloablParentScheduledUUID = "";
    public static int GlobalScheduledId =0;
    /**
     * Builds a window on today's date that starts at the clock time taken from time and lasts the
     * duration in dueNoe, then returns a message from calculateTimeDiff: the gap to the start when
     * isActive is true, otherwise the gap to the end. Returns an empty string if parsing fails.
     */
    public static String convertTimeFormat(String time, String dueNoe, boolean isActive) {
        String finalcomparerPresent = "";
        // The modulo keeps the scaled value within one day's worth of seconds, so for non-negative
        // values hours land in 0..23; for example 30600 gives 8 hours and 30 minutes, and 117000
        // wraps to the same.
        int time_first_value = (int) CommonHelper.parseScaledRounded(time, 60 * 60) % 86400;
        int hours = (time_first_value / 3600);
        int minutes = (time_first_value % 3600) / 60;
        String finalstringFormat = "";
         // After the modulo above, non-negative hours are already below 24; negative values keep
         // their sign under Java's %, so they take the empty-prefix branches below.
         hours = hours % 24;
        // Single-digit values get the "0" prefix argument so the text can match the two-digit HH
        // and mm fields parsed later, as in 08:30.
        if (hours >= 0 && hours < 10) {
            finalstringFormat = RequestParamsBuilder.prefixNumber(hours, "0");
        } else {
            finalstringFormat = RequestParamsBuilder.prefixNumber(hours, "");
        }
        finalstringFormat = finalstringFormat + ":";
        if (minutes >= 0 && minutes < 10) {
            finalstringFormat = finalstringFormat + RequestParamsBuilder.prefixNumber(minutes, "0");
        } else {
            finalstringFormat = finalstringFormat + RequestParamsBuilder.prefixNumber(minutes, "");
        }
        // Today's date anchors the start, so the window always begins on the current day, and
        // adding the duration may push the end onto the next date.
        String dateandTime = getCurrentInDateTime(0) + " " + finalstringFormat;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dt = null;
        try {
            dt = sdf.parse(dateandTime);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String startdateandTime = sdf1.format(dt).toUpperCase();
            System.out.println(startdateandTime);

            Calendar cal = Calendar.getInstance();
            cal.setTime(dt);
            // Hours are added before minutes, and Calendar carries overflow across midnight; for
            // example a start of 23:30 plus 1 hour 45 minutes gives 01:15 on the next date.
            cal.add(Calendar.HOUR_OF_DAY, getHours(dueNoe));
            cal.add(Calendar.MINUTE, getMins(dueNoe));
            String enddateandTime = sdf1.format(cal.getTime()).toUpperCase();
            System.out.println(enddateandTime);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // The current time is formatted to the minute, so its seconds are dropped before
            // calculateTimeDiff compares it.
            String format = df.format(Calendar.getInstance().getTime());
            // calculateTimeDiff takes the absolute gap, so a start that has already passed still
            // yields a positive count.
            if (isActive) finalcomparerPresent = calculateTimeDiff(startdateandTime, format, isActive);
            else
                finalcomparerPresent = calculateTimeDiff(enddateandTime, format, isActive);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalcomparerPresent;
    }

    /**
     * Returns the gap between two "yyyy-MM-dd HH:mm:ss" timestamps as a double. The whole part is
     * hours, and the digits after the point are the minute count as written, not a fraction of an
     * hour. The argument order does not matter because the difference is absolute. Returns 0 if
     * either string fails to parse.
     */
    public static double calculateWorkTimeDiff(String inTime, String outTime) {
        double diff = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date inDateTime = format.parse(inTime);
            Date outDateTime = format.parse(outTime);
            long difference = Math.abs(outDateTime.getTime() - inDateTime.getTime());
            // Hours wrap at 24, so whole days in the gap are lost, and any leftover seconds are
            // truncated away.
            long hours_value = difference / (1000 * 60 * 60) % 24;
            long minutes = (difference / (1000 * 60)) % 60;

                // Minutes are concatenated as text, so 2 hours 30 minutes makes the string "2.30",
                // which parses to 2.3.
                diff = Double.parseDouble(hours_value + "." + minutes);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diff;
    }

    /**
     * Works on time of day only, with no date. Start and end are rendered as upper-cased 12-hour
     * "hh:mm a" strings and judged by checkTimeValidationForStartInspection. Returns false if
     * parsing fails.
     */
    public static boolean convertTimeFormatForStartInspection(String time, String
            dueNoe) {
        int time_first_value = (int) CommonHelper.parseScaledRounded(time, 60 * 60) % 86400;
        int hours = (time_first_value / 3600);
        int minutes = (time_first_value % 3600) / 60;
        String finalstringFormat = "";
        hours = hours % 24;
        if (hours >= 0 && hours < 10) {
            finalstringFormat = RequestParamsBuilder.prefixNumber(hours, "0");
        } else {
            finalstringFormat = RequestParamsBuilder.prefixNumber(hours, "");
        }
        finalstringFormat = finalstringFormat + ":";
        if (minutes >= 0 && minutes < 10) {
            finalstringFormat = finalstringFormat + RequestParamsBuilder.prefixNumber(minutes, "0");
        } else {
            finalstringFormat = finalstringFormat + RequestParamsBuilder.prefixNumber(minutes, "");
        }
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date dt = null;
        boolean checktimevalidation = false;
        try {
            // Parsing "HH:mm" on its own places the time on the epoch date in the default time
            // zone, and only the clock part survives the 12-hour formatting below.
            dt = sdf.parse(finalstringFormat);

            SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a");
            String startdateandTime = sdf1.format(dt).toUpperCase();
            System.out.println(startdateandTime);

            Calendar cal = Calendar.getInstance();
            cal.setTime(dt);
            cal.add(Calendar.HOUR_OF_DAY, getHours(dueNoe));
            cal.add(Calendar.MINUTE, getMins(dueNoe));
            // Formatting drops the date, so an end that crosses midnight comes out earlier than
            // the start; for example 10:00 PM plus 3 hours gives 01:00 AM.
            String enddateandTime = sdf1.format(cal.getTime()).toUpperCase();
            System.out.println(enddateandTime);
            SimpleDateFormat df = new SimpleDateFormat("hh:mm a");
            String format = df.format(Calendar.getInstance().getTime());

            checktimevalidation = checkTimeValidationForStartInspection(startdateandTime, enddateandTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return checktimevalidation;
    }

    /**
     * Returns the clock time from time plus the dueNoe duration as "HH.mm", wrapping within the
     * day; for example a start of 22:00 with a 3-hour duration gives "01.00". Returns an empty
     * string if parsing fails.
     */
    public static String convertTimeFormatToAddDuration(String time, String
            dueNoe) {
        int time_first_value = (int) CommonHelper.parseScaledRounded(time, 60 * 60) % 86400;
        int hours = (time_first_value / 3600);
        int minutes = (time_first_value % 3600) / 60;
        String finalstringFormat = "";
        hours = hours % 24;
        if (hours >= 0 && hours < 10) {
            finalstringFormat = RequestParamsBuilder.prefixNumber(hours, "0");
        } else {
            finalstringFormat = RequestParamsBuilder.prefixNumber(hours, "");
        }
        // The dot separator is needed to match the "HH.mm" pattern parsed below; a colon here
        // would make that parse fail.
        finalstringFormat = finalstringFormat + ".";
        if (minutes >= 0 && minutes < 10) {
            finalstringFormat = finalstringFormat + RequestParamsBuilder.prefixNumber(minutes, "0");
        } else {
            finalstringFormat = finalstringFormat + RequestParamsBuilder.prefixNumber(minutes, "");
        }
        SimpleDateFormat sdf = new SimpleDateFormat("HH.mm");
        Date dt = null;
        String enddateandTime = "";
        try {
            dt = sdf.parse(finalstringFormat);

            SimpleDateFormat sdf1 = new SimpleDateFormat("HH.mm");
            String startdateandTime = sdf1.format(dt).toUpperCase();
            System.out.println(startdateandTime);

            Calendar cal = Calendar.getInstance();
            cal.setTime(dt);
            cal.add(Calendar.HOUR_OF_DAY, getHours(dueNoe));
            cal.add(Calendar.MINUTE, getMins(dueNoe));
            enddateandTime = sdf1.format(cal.getTime()).toUpperCase();
            System.out.println(enddateandTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return enddateandTime;
    }

    /**
     * Renders the clock time from time as an upper-cased 12-hour "hh:mm a" string, so in an
     * English locale 13:05 becomes "01:05 PM". The AM/PM marker follows the default locale.
     * Returns an empty string if parsing fails.
     */
    public static String convertTimeFormatToHours(String time) {
        int time_first_value = (int) CommonHelper.parseScaledRounded(time, 60 * 60) % 86400;
        int hours = (time_first_value / 3600);
        int minutes = (time_first_value % 3600) / 60;
        String finalstringFormat = "";
        hours = hours % 24;
        if (hours >= 0 && hours < 10) {
            finalstringFormat = RequestParamsBuilder.prefixNumber(hours, "0");
        } else {
            finalstringFormat = RequestParamsBuilder.prefixNumber(hours, "");
        }
        finalstringFormat = finalstringFormat + ":";
        if (minutes >= 0 && minutes < 10) {
            finalstringFormat = finalstringFormat + RequestParamsBuilder.prefixNumber(minutes, "0");
        } else {
            finalstringFormat = finalstringFormat + RequestParamsBuilder.prefixNumber(minutes, "");
        }
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date dt = null;
        String startdateandTime = "";
        try {
            dt = sdf.parse(finalstringFormat);

            SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a");
            startdateandTime = sdf1.format(dt).toUpperCase();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return startdateandTime;
    }


    /**
     * Builds today's start-and-end window the same way as convertTimeFormat and returns the
     * verdict of checkTimeValidation, or false if parsing fails.
     */
    public static boolean convertTimeFormatValidation(String time, String
            dueNoe) {
        int time_first_value = (int) CommonHelper.parseScaledRounded(time, 60 * 60) % 86400;
        int hours = (time_first_value / 3600);
        int minutes = (time_first_value % 3600) / 60;
        String finalstringFormat = "";
        hours = hours % 24;
        if (hours >= 0 && hours < 10) {
            finalstringFormat = RequestParamsBuilder.prefixNumber(hours, "0");
        } else {
            finalstringFormat = RequestParamsBuilder.prefixNumber(hours, "");
        }
        finalstringFormat = finalstringFormat + ":";
        if (minutes >= 0 && minutes < 10) {
            finalstringFormat = finalstringFormat + RequestParamsBuilder.prefixNumber(minutes, "0");
        } else {
            finalstringFormat = finalstringFormat + RequestParamsBuilder.prefixNumber(minutes, "");
        }
        String dateandTime = getCurrentInDateTime(0) + " " + finalstringFormat;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dt = null;
        boolean checktimevalidation = false;
        try {
            dt = sdf.parse(dateandTime);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String startdateandTime = sdf1.format(dt).toUpperCase();
            System.out.println(startdateandTime);

            Calendar cal = Calendar.getInstance();
            cal.setTime(dt);
            cal.add(Calendar.HOUR_OF_DAY, getHours(dueNoe));
            cal.add(Calendar.MINUTE, getMins(dueNoe));
            String enddateandTime = sdf1.format(cal.getTime()).toUpperCase();
            System.out.println(enddateandTime);

            checktimevalidation = checkTimeValidation(startdateandTime, enddateandTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return checktimevalidation;
    }

    /**
     * Builds the same dated window as convertTimeFormatValidation and returns
     * checkTimeValidationToStartInspection's verdict, which applies the same test as
     * checkTimeValidation.
     */
    public static boolean convertTimeFormatToStartInspection(String time, String
            dueNoe) {
        int time_first_value = (int) CommonHelper.parseScaledRounded(time, 60 * 60) % 86400;
        int hours = (time_first_value / 3600);
        int minutes = (time_first_value % 3600) / 60;
        String finalstringFormat = "";
        hours = hours % 24;
        if (hours >= 0 && hours < 10) {
            finalstringFormat = RequestParamsBuilder.prefixNumber(hours, "0");
        } else {
            finalstringFormat = RequestParamsBuilder.prefixNumber(hours, "");
        }
        finalstringFormat = finalstringFormat + ":";
        if (minutes >= 0 && minutes < 10) {
            finalstringFormat = finalstringFormat + RequestParamsBuilder.prefixNumber(minutes, "0");
        } else {
            finalstringFormat = finalstringFormat + RequestParamsBuilder.prefixNumber(minutes, "");
        }
        String dateandTime = getCurrentInDateTime(0) + " " + finalstringFormat;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dt = null;
        boolean checktimevalidation = false;
        try {
            dt = sdf.parse(dateandTime);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String startdateandTime = sdf1.format(dt).toUpperCase();
            System.out.println(startdateandTime);

            Calendar cal = Calendar.getInstance();
            cal.setTime(dt);
            cal.add(Calendar.HOUR_OF_DAY, getHours(dueNoe));
            cal.add(Calendar.MINUTE, getMins(dueNoe));
            String enddateandTime = sdf1.format(cal.getTime()).toUpperCase();
            System.out.println(enddateandTime);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String format = df.format(Calendar.getInstance().getTime());

            checktimevalidation = checkTimeValidationToStartInspection(startdateandTime, enddateandTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return checktimevalidation;
    }

    /**
     * Builds the same dated window and returns isCheckStartEndTimeValidation's verdict; this
     * variant prints only the start string.
     */
    public static boolean isStartEndTimeValidation(String time, String
            dueNoe) {
        int time_first_value = (int) CommonHelper.parseScaledRounded(time, 60 * 60) % 86400;
        int hours = (time_first_value / 3600);
        int minutes = (time_first_value % 3600) / 60;
        String finalstringFormat = "";
        hours = hours % 24;
        if (hours >= 0 && hours < 10) {
            finalstringFormat = RequestParamsBuilder.prefixNumber(hours, "0");
        } else {
            finalstringFormat = RequestParamsBuilder.prefixNumber(hours, "");
        }
        finalstringFormat = finalstringFormat + ":";
        if (minutes >= 0 && minutes < 10) {
            finalstringFormat = finalstringFormat + RequestParamsBuilder.prefixNumber(minutes, "0");
        } else {
            finalstringFormat = finalstringFormat + RequestParamsBuilder.prefixNumber(minutes, "");
        }
        boolean checktimevalidation = false;
        getCurrentInDateTime(0);
        String dateandTime = getCurrentInDateTime(0) + " " + finalstringFormat;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dt = null;
        try {
            dt = sdf.parse(dateandTime);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String startdateandTime = sdf1.format(dt).toUpperCase();
            System.out.println(startdateandTime);

            Calendar cal = Calendar.getInstance();
            cal.setTime(dt);
            cal.add(Calendar.HOUR_OF_DAY, getHours(dueNoe));
            cal.add(Calendar.MINUTE, getMins(dueNoe));
            String enddateandTime = sdf1.format(cal.getTime()).toUpperCase();

            checktimevalidation = isCheckStartEndTimeValidation(startdateandTime, enddateandTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return checktimevalidation;
    }

    /**
     * Builds the same dated window, but checkTimeValidationForEnforceTime returns true only while
     * the current minute lies strictly inside it.
     */
    public static boolean validateEnforceTime(String time, String
            dueNoe) {
        int time_first_value = (int) CommonHelper.parseScaledRounded(time, 60 * 60) % 86400;
        int hours = (time_first_value / 3600);
        int minutes = (time_first_value % 3600) / 60;
        String finalstringFormat = "";
        hours = hours % 24;
        if (hours >= 0 && hours < 10) {
            finalstringFormat = RequestParamsBuilder.prefixNumber(hours, "0");
        } else {
            finalstringFormat = RequestParamsBuilder.prefixNumber(hours, "");
        }
        finalstringFormat = finalstringFormat + ":";
        if (minutes >= 0 && minutes < 10) {
            finalstringFormat = finalstringFormat + RequestParamsBuilder.prefixNumber(minutes, "0");
        } else {
            finalstringFormat = finalstringFormat + RequestParamsBuilder.prefixNumber(minutes, "");
        }
        String dateandTime = getCurrentInDateTime(0) + " " + finalstringFormat;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dt = null;
        boolean checktimevalidation = false;
        try {
            dt = sdf.parse(dateandTime);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String startdateandTime = sdf1.format(dt).toUpperCase();
            System.out.println(startdateandTime);

            Calendar cal = Calendar.getInstance();
            cal.setTime(dt);
            cal.add(Calendar.HOUR_OF_DAY, getHours(dueNoe));
            cal.add(Calendar.MINUTE, getMins(dueNoe));
            String enddateandTime = sdf1.format(cal.getTime()).toUpperCase();
            System.out.println(enddateandTime);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String format = df.format(Calendar.getInstance().getTime());

            checktimevalidation = checkTimeValidationForEnforceTime(startdateandTime, enddateandTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return checktimevalidation;
    }

    /**
     * Whole hours never reach the result: a scaled value of 9000 leaves the same 1800-second
     * remainder as 5400, and a scaled value of 0 gives -7900.
     */
    public static long convertDecimalToMilliSecondsMin(String decimal) {
        int time_first_value = (int) CommonHelper.parseScaledRounded(decimal, 60 * 60) % 86400;
        int secondsPastHour = (time_first_value % 3600);
        int minutes = secondsPastHour / 60;
        // getMins(decimal) and getHours(decimal) in this method differ: "secondsPastHour" here is the
        // seconds left after whole hours (0..3599) and "minutes" is that divided by 60, so the
        // result mixes seconds*1000 and minutes*1000 before the fixed 7900 offset. Example: "1.5"
        // gives 5400 s, 1800 left, 30 minutes, so 1800000 + 30000 - 7900 = 1822100.
        return (secondsPastHour * 1000) + (minutes * 1000) - 7900;
    }


    /**
     * Returns the clock time as "HH.mm". The parse-and-format round trip with one pattern gives
     * the padded form, so 8 hours 30 minutes yields "08.30". Returns an empty string if parsing
     * fails.
     */
    public static String convertDecimalToTimeFormat(String decimal) {
        String finalcomparerPresent = "";
        int time_first_value = (int) CommonHelper.parseScaledRounded(decimal, 60 * 60) % 86400;
        int hours = (time_first_value / 3600);
        int minutes = (time_first_value % 3600) / 60;
        String finalstringFormat = "";
         hours = hours % 24;
        if (hours >= 0 && hours < 10) {
            finalstringFormat = RequestParamsBuilder.prefixNumber(hours, "0");
        } else {
            finalstringFormat = RequestParamsBuilder.prefixNumber(hours, "");
        }
        finalstringFormat = finalstringFormat + ".";
        if (minutes >= 0 && minutes < 10) {
            finalstringFormat = finalstringFormat + RequestParamsBuilder.prefixNumber(minutes, "0");
        } else {
            finalstringFormat = finalstringFormat + RequestParamsBuilder.prefixNumber(minutes, "");
        }
        SimpleDateFormat sdf = new SimpleDateFormat("HH.mm");
        Date dt = null;
        try {
            dt = sdf.parse(finalstringFormat);
            SimpleDateFormat sdf1 = new SimpleDateFormat("HH.mm");
            String startdateandTime = sdf1.format(dt).toUpperCase();
            finalcomparerPresent = startdateandTime;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalcomparerPresent;
    }



    /**
     * Same as convertDecimalToTimeFormat, but the output uses a colon, as in "08:30", which
     * matches the "HH:mm" pattern of stringToTimeFormatMinMax.
     */
    public static String convertDecimalToTimeFormatMinMax(String decimal) {
        String finalcomparerPresent = "";
        int time_first_value = (int) CommonHelper.parseScaledRounded(decimal, 60 * 60) % 86400;
        int hours = (time_first_value / 3600);
        int minutes = (time_first_value % 3600) / 60;
        String finalstringFormat = "";
        hours = hours % 24;
        if (hours >= 0 && hours < 10) {
            finalstringFormat = RequestParamsBuilder.prefixNumber(hours, "0");
        } else {
            finalstringFormat = RequestParamsBuilder.prefixNumber(hours, "");
        }
        finalstringFormat = finalstringFormat + ".";
        if (minutes >= 0 && minutes < 10) {
            finalstringFormat = finalstringFormat + RequestParamsBuilder.prefixNumber(minutes, "0");
        } else {
            finalstringFormat = finalstringFormat + RequestParamsBuilder.prefixNumber(minutes, "");
        }
        SimpleDateFormat sdf = new SimpleDateFormat("HH.mm");
        Date dt = null;
        try {
            dt = sdf.parse(finalstringFormat);
            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
            String startdateandTime = sdf1.format(dt).toUpperCase();
            finalcomparerPresent = startdateandTime;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalcomparerPresent;
    }

    /**
     * Turns the absolute minute-level gap between two "yyyy-MM-dd HH:mm" strings into a message.
     * isActive picks the "Next inspection" wording, otherwise the "to complete" wording. Returns
     * an empty string if either string fails to parse.
     */
    private static String calculateTimeDiff(String dateStart, String dateStop, boolean isActive) {
        String difference = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        try {
            //HH converts hour in 24 hours format (0-23)
            Date d1 = format.parse(dateStart);
            Date d2 = format.parse(dateStop);
            long diff = Math.abs(d2.getTime() - d1.getTime());
            // Hours wrap at 24, so a 25-hour gap reads as 1 hour; minutes are the remainder within
            // the hour, so a 90-minute gap gives 1 hour and 30 minutes.
            long hours_value = (diff / (60 * 60 * 1000)) % 24;
            long minutes = (diff / (60 * 1000)) % 60;
            // Both inputs carry only minutes, so this is 0 here; it appears only in the printed
            // line.
            long seconds = (diff / 1000) % 60;
            // The hour count picks the singular or plural word and whether hours are shown at all:
            // 90 minutes gives "Next inspection is in 1 hr 30 mins", while 30 minutes gives "Next
            // inspection is in 30 mins".
            if (isActive) {
                if (hours_value == 0)
                    difference = "Next inspection is in " + minutes + " mins";
                else if (hours_value == 1)
                    difference = "Next inspection is in " + hours_value + " hr " + minutes + " mins";
                else
                    difference = "Next inspection is in " + hours_value + " hrs " + minutes + " mins";
            } else {
                if (hours_value == 0)
                    difference = "You have " + minutes + " minutes to complete";
                else if (hours_value == 1)
                    difference = "You have " + hours_value + " hour " + minutes + " minutes to complete";
                else
                    difference = "You have " + hours_value + " hours " + minutes + " minutes to complete";
            }
            System.out.println("Difference is " + hours_value + " hours " + minutes + " minutes " + seconds + " Seconds. ");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return difference;
    }



    /**
     * True only when inspectionDate is non-null, non-empty and names the same day as
     * getCurrentDate. Both strings are parsed with "yyyy-MM-dd" to midnight, so compareTo equality
     * means the same calendar day.
     */
    public static boolean checkInspectionDateValidation(String inspectionDate) {

        if (inspectionDate != null && !inspectionDate.equalsIgnoreCase("")) {
            String currentDate = getCurrentDate();
            // A string that fails to parse becomes null, and Date.compareTo then throws
            // NullPointerException whether the null is the receiver or the argument.
            Date inspDate = stringToDateFormatInspection(inspectionDate);
            Date cuurDate = stringToDateFormatInspection(currentDate);
            if (cuurDate.compareTo(inspDate) == 0)
                return true;
        }
        return false;
    }


    /**
     * Applies the same-day test as checkInspectionDateValidation through stringToDateFormat, but
     * without the null or empty guard.
     */
    public static boolean checkInspectionPerfomedValidation(String checkDate) {

        String currentDate = getCurrentDate();
        Date compDate = stringToDateFormat(checkDate);
        Date cuurDate = stringToDateFormat(currentDate);
        if (cuurDate.compareTo(compDate) == 0) return true;
        else return false;
    }

    /**
     * Returns true when the start is after now or now is before the end, at minute precision. With
     * a non-negative duration the end is never before the start, so the result reduces to now
     * being before the end.
     */
    private static boolean checkTimeValidation(String startTime, String endTime) {

        Date starttime = convertStringToDateFormatStartEndDateTime(startTime);
        Date endtime = convertStringToDateFormatStartEndDateTime(endTime);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Formatting now and parsing it back truncates seconds; at 10:15:40 now compares as 10:15,
        // which equals an end of 10:15 and so is not before it.
        String format = df.format(Calendar.getInstance().getTime());
        Date dt = convertStringToDateFormatStartEndDateTime(format);
        int comparer = starttime.compareTo(dt);
        int comparer3 = dt.compareTo(endtime);

        return comparer > 0 || comparer3 < 0;
    }

    /**
     * True only when now is strictly after the start and strictly before the end, so the exact
     * start minute and the exact end minute both give false.
     */
    private static boolean checkTimeValidationForEnforceTime(String startTime, String endTime) {

        Date starttime = convertStringToDateFormatStartEndDateTime(startTime);
        Date endtime = convertStringToDateFormatStartEndDateTime(endTime);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String format = df.format(Calendar.getInstance().getTime());
        Date dt = convertStringToDateFormatStartEndDateTime(format);
        int comparer = dt.compareTo(starttime);
        int comparer3 = dt.compareTo(endtime);

        return comparer > 0 && comparer3 < 0;
    }

    /**
     * Applies the same test as checkTimeValidation.
     */
    private static boolean checkTimeValidationToStartInspection(String startTime, String endTime) {

        Date starttime = convertStringToDateFormatStartEndDateTime(startTime);
        Date endtime = convertStringToDateFormatStartEndDateTime(endTime);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String format = df.format(Calendar.getInstance().getTime());
        Date dt = convertStringToDateFormatStartEndDateTime(format);
        int comparer = starttime.compareTo(dt);
        int comparer3 = dt.compareTo(endtime);

        return comparer > 0 || comparer3 < 0;
    }

    /**
     * Compares time of day only, since all three strings parse to the epoch date through "hh:mm
     * a". The result is true when now is after the start or before the end. For a window wrapped
     * past midnight, such as 10:00 PM to 01:00 AM, that covers exactly the times after 10:00 PM or
     * before 01:00 AM.
     */
    private static boolean checkTimeValidationForStartInspection(String startTime, String endTime) {

        Date starttime = stringToTimeFormat(startTime);
        Date endtime = stringToTimeFormat(endTime);

        // The current time is formatted in the default locale but parsed by stringToTimeFormat
        // with Locale.ENGLISH, so the marker must read AM or PM for the parse to succeed.
        SimpleDateFormat df = new SimpleDateFormat("hh:mm a");
        String format = df.format(Calendar.getInstance().getTime());
        Date dt = stringToTimeFormat(format);
        int comparer = dt.compareTo(starttime);
        int comparer3 = dt.compareTo(endtime);

        return comparer > 0 || comparer3 < 0;
    }

    /**
     * Applies the same test as checkTimeValidation.
     */
    private static boolean isCheckStartEndTimeValidation(String startTime, String endTime) {
        Date starttime = convertStringToDateFormatStartEndDateTime(startTime);
        Date endtime = convertStringToDateFormatStartEndDateTime(endTime);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String format = df.format(Calendar.getInstance().getTime());
        Date dt = convertStringToDateFormatStartEndDateTime(format);
        int comparer = starttime.compareTo(dt);
        int comparer3 = dt.compareTo(endtime);
        return comparer > 0 || comparer3 < 0;
    }

    /**
     * Returns the short weekday name from "EEE" in the default locale, or null if date does not
     * match "yyyy-MM-dd".
     */
    public static String getCurrentDayofWeek(String date) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dt = null;
        String dayOfTheWeek = null;
        try {
            dt = sdf.parse(date);
            SimpleDateFormat sdf1 = new SimpleDateFormat("EEE");
            dayOfTheWeek = sdf1.format(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dayOfTheWeek;
    }

    /**
     * Sets Monday as the first day and moves to this week's Monday before reading the week number.
     * The minimum days in the first week still come from the default locale.
     */
    public static int getCurrentWeekOfYear() {

        Calendar now = Calendar.getInstance();
        now.setFirstDayOfWeek(Calendar.MONDAY);
        now.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return now.get(Calendar.WEEK_OF_YEAR);
    }

    public static int getCurrentYear() {

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        return cal.get(Calendar.YEAR);
    }

    /**
     * If parsing fails, year stays null and Integer.parseInt throws NumberFormatException instead
     * of returning a value.
     */
    public static int getYear(String date) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dt = null;
        String year = null;
        try {
            dt = sdf.parse(date);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy");
            year = sdf1.format(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Integer.parseInt(year);
    }

    /**
     * Returns the two-digit day and the abbreviated month name from "dd-MMM", upper-cased. If
     * parsing fails, the null result makes toUpperCase throw NullPointerException.
     */
    public static String getAlarmDateConvertion(String date) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dt = null;
        String dayOfTheWeek = null;
        try {
            dt = sdf.parse(date);
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM");
            dayOfTheWeek = sdf1.format(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dayOfTheWeek.toUpperCase();
    }

    /**
     * count is only checked against zero, so any non-zero value moves the date forward by exactly
     * one day; 5 and 1 give the same result.
     */
    public static String getCurrentInDateTime(int count) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date currentDate = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(currentDate);

        if (count != 0)
            c.add(Calendar.DAY_OF_MONTH, 1);

        // The date is formatted in the default time zone, whatever the variable name says, and the
        // pattern yields only digits and hyphens.
        String utcDate = dateFormat.format(c.getTime()).toUpperCase();


        return utcDate;
    }

    /**
     * Returns the date two days before today as "yyyy-MM-dd" in the default time zone.
     */
    public static String getBeforeTwoDays() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date currentDate = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(currentDate);

        c.add(Calendar.DAY_OF_MONTH, -2);

        String utcDate = dateFormat.format(c.getTime()).toUpperCase();


        return utcDate;
    }

    /**
     * Adds the due-now period stored under Utils.DUE_NOW_PERIOD, defaulting to 0, to a "yyyy-MM-dd
     * HH:mm" start and returns the end in the same format. If the start fails to parse, dt stays
     * null and Calendar.setTime throws NullPointerException.
     */
    public static String getAddEndDateTime(String startdateandTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dt = null;
        try {
            dt = sdf.parse(startdateandTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Appending "" turns the stored value into the string form that getHours and getMins take.
        String dueNoe = ApplicationSettings.read(Utils.DUE_NOW_PERIOD, 0) + "";
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        cal.add(Calendar.HOUR_OF_DAY, getHours(dueNoe));
        cal.add(Calendar.MINUTE, getMins(dueNoe));
        return sdf.format(cal.getTime()).toUpperCase();
    }

    /**
     * Returns the whole hours of the scaled value within one day; 5400 gives 1, and 90000 wraps to
     * 1 as well.
     */
    public static int getHours(String time) {
        int time_first_value = (int) CommonHelper.parseScaledRounded(time, 60 * 60) % 86400;
        int hours = (time_first_value / 3600);
        hours = hours % 24;
        return hours;
    }
    /**
     * Returns the minutes past the whole hour, 0..59 for non-negative values; 5400 gives 30. The
     * final % 60 leaves that range unchanged.
     */
    public static int getMins(String time){
        int time_first_value = (int) CommonHelper.parseScaledRounded(time, 60 * 60) % 86400;
        int secondsPastHour = (time_first_value % 3600);
        int minutes = secondsPastHour / 60;
        minutes = minutes % 60;
        return minutes;
    }


    /**
     * Parses a UTC timestamp of the form "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" and renders it as
     * "yyyy-MM-dd HH:mm" in the company time zone. Returns an empty string for null, for "false"
     * in any letter case, or for any exception.
     */
    public static String convertUTCtoCompanyTimeFormart (String starttime){
        String datestart = "";
        if(starttime != null && !starttime.equalsIgnoreCase("false")) {
            try {
                // The Z is a quoted literal, not a zone field, so UTC has to be set on the parser
                // explicitly; input without the milliseconds part fails to parse.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date dt = sdf.parse(starttime);

                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so a missing
                // or unknown setting renders in GMT rather than failing.
                sdf1.setTimeZone(TimeZone.getTimeZone(ApplicationSettings.read(Utils.CURRENTCOMPANYTIMEZONE,"")));
                datestart = sdf1.format(dt);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return datestart;
    }
    /**
     * Returns midnight of the given "yyyy-MM-dd" day in the default time zone, or null if parsing
     * fails; it behaves the same as stringToDateFormatInspection.
     */
    public static Date stringToDateFormat(String strDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date strdate = null;
        try {
            strdate = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strdate;
    }
    public static Date stringToDateFormatInspection(String strDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date strdate = null;
        try {
            strdate = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strdate;
    }

    /**
     * Parses a 12-hour "hh:mm a" clock string onto the epoch date, expecting the English AM/PM
     * markers; returns null if parsing fails.
     */
    public static Date stringToTimeFormat(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        Date strdate = null;
        try {
            strdate = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strdate;
    }

    /**
     * A 24-hour "HH:mm" counterpart of stringToTimeFormat that reads the output of
     * convertDecimalToTimeFormatMinMax; returns null if parsing fails.
     */
    public static Date stringToTimeFormatMinMax(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        Date strdate = null;
        try {
            strdate = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strdate;
    }

    /**
     * Parses the minute-precision strings the window checkers use; a null return makes their
     * compareTo calls throw NullPointerException.
     */
    public static Date convertStringToDateFormatStartEndDateTime(String strDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        Date strdate = null;
        try {
            strdate = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strdate;

    }

    /**
     * Passes a "yyyy-MM-dd" formatter in the default locale to CommonHelper.formatCurrentDate and
     * returns that string.
     */
    public static String getCurrentDate() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return CommonHelper.formatCurrentDate(sdf);
    }
    /**
     * Appends " 23:59" to the current date, giving the last minute of the day in the "yyyy-MM-dd
     * HH:mm" shape that convertStringToDateFormatStartEndDateTime parses.
     */
    public static String getCurrentDateEndTime() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return (CommonHelper.formatCurrentDate(sdf) + " 23" + ":" + "59");

    }
    /**
     * Appends " 00:00", giving the first minute of the current day in the same "yyyy-MM-dd HH:mm"
     * shape.
     */
    public static String getCurrentDateStartTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return (CommonHelper.formatCurrentDate(sdf) + " 00"+ ":" +"00");

    }
}
