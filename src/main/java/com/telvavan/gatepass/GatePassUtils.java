/*
 * Date helpers for gate passes, all using the "dd/MM/yyyy HH:mm:ss" pattern: they produce the
 * current time as text, parse such text into a Date, test whether now is at or before a given
 * time, and give the time 24 hours after now.
 */
package com.telvavan.gatepass;

import com.telvavan.airquality.CommonHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class GatePassUtils {
    public static String getCurrentDateTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
        return CommonHelper.formatCurrentDate(formatter);
    }

    public static boolean  checkTimeValidationGatePass(String strFormatDateTo){

        Date mDateTo, mDateFrom;
        mDateTo=convertStringToDateFormatStartEndDateTime(strFormatDateTo);

        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        // Formatting now and parsing it back drops the milliseconds, so a limit in the current
        // second still counts as valid.
        String strFormatDateFrom = dateFormatter.format(Calendar.getInstance().getTime());

        mDateFrom=convertStringToDateFormatStartEndDateTime(strFormatDateFrom);

        // For example, now 10:00:00 against a limit of 10:00:00 gives true, and against 09:59:59
        // gives false.
        return mDateFrom.compareTo(mDateTo)<0 || mDateFrom.compareTo(mDateTo)==0;
    }

    public static Date convertStringToDateFormatStartEndDateTime(String strStartDate){

        DateFormat dateFormatStartDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
        Date date = null;
        try {
            // Text that does not match the pattern makes parse throw; the trace is printed and
            // null is returned.
            date = dateFormatStartDate.parse(strStartDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    public static String getCurrentDateandTime() {
        String readInTimeFormat = getCurrentDateTime();
        Calendar calStart = Calendar.getInstance();
        SimpleDateFormat mReturnTimeFormatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
        try {
            calStart.setTime(Objects.requireNonNull(mReturnTimeFormatter.parse(readInTimeFormat)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Adding 24 hours rolls into the next day, so 23:30:00 becomes 23:30:00 on the following
        // date.
        calStart.add(Calendar.HOUR_OF_DAY, 24);
        return mReturnTimeFormatter.format(calStart.getTime());
    }
}
