/*
 * Static helpers for the PPM screens. They build status-change log entries, convert and compare
 * date strings, and show a fixed on-hold reason dialog. constructStatus reads the stored employee
 * name and a UTC timestamp, then pairs them with two status labels and a message chosen by the
 * action name. The date helpers share the dd/MM/yyyy text form: getCurrentDate produces it, and
 * checkInspectionDateValidation parses both sides through stringToDateFormatInspection so they
 * compare at midnight. No state is kept between calls, and each method builds its own formatters
 * and Calendar.
 */
package com.telvavan.ppm;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.ppm.model.PPMStatusLogModel;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class PPMUtils {


    /**
     * Matches the action name case-insensitively and returns a log model with two status labels
     * and a message, stamped with the saved employee name (empty if none is saved) and the current
     * UTC time. An unmatched action returns null, and ppmStatus must not be null. cancelResonCode
     * is read only for the ready and Pause actions, and for ready it must not be null.
     */
    public static PPMStatusLogModel constructStatus(int relatedPPMId,String ppmStatus,String cancelResonCode){
        PPMStatusLogModel ppmLogModel=null;

        String empName=ApplicationSettings.read(Utils.EMPLOYEENAME, "");
        String atdDateTime = Utils.GetLocalDatetoUTC();

        if(ppmStatus.equalsIgnoreCase("assigned")){
            ppmLogModel=new PPMStatusLogModel(relatedPPMId,"Upcoming","In Progress", empName,
                    atdDateTime, "Order Status: Ready to Maintenance -> Assigned");

        } else if(ppmStatus.equalsIgnoreCase("in_progress")){

            ppmLogModel=new PPMStatusLogModel( relatedPPMId, "In Progress","In Progress", empName,
                    atdDateTime, "Order Status: Assigned -> In Progress");

        }else if(ppmStatus.equalsIgnoreCase("ready")){


            // back to ready from On-Hold when the reason code is Pause
            if(cancelResonCode.equalsIgnoreCase("Pause")) {
                ppmLogModel = new PPMStatusLogModel(relatedPPMId, "On-Hold", "Upcoming", empName,
                        atdDateTime, "Order Status: On-Hold -> Ready to Maintenance");

            }else{

                // Any reason code other than Pause makes the return to ready count as leaving In
                // Progress, not On-Hold.
                ppmLogModel=new PPMStatusLogModel( relatedPPMId,"In Progress","Upcoming", empName,
                        atdDateTime, "Order Status: In Progress -> Ready to Maintenance");
            }

        }else if(ppmStatus.equalsIgnoreCase("Pause")){

            // The reason code is joined onto the message through RequestParamsBuilder.concat, so
            // the log records why work stopped.
            ppmLogModel=new PPMStatusLogModel( relatedPPMId,"In Progress","On-Hold",empName,
                    atdDateTime, RequestParamsBuilder.concat("Order Status: In Progress -> On-Hold -> On-Hold Reason:", cancelResonCode));
        }else if(ppmStatus.equalsIgnoreCase("done")){
            ppmLogModel=new PPMStatusLogModel( relatedPPMId,"In Progress","Completed", empName,
                    atdDateTime, "Order Status: In Progress -> Done");

        }else if (ppmStatus.equalsIgnoreCase("pausetoresume")){
            ppmLogModel = new PPMStatusLogModel( relatedPPMId,"On-Hold","In Progress", empName,
            atdDateTime, "Order Status: On-Hold -> In Progress");

        }

        return ppmLogModel;
    }

    /**
     * To get current date at dd/MM/yyyy format
     */
    public static String getCurrentDate() {
        // Uses English, the locale stringToDateFormatInspection parses with.
        return CommonHelper.formatCurrentDate(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH));
    }

    /**
     * Returns true when the given dd/MM/yyyy date lies before today
     */

    public static boolean checkInspectionDateValidation(String serverEndDateTime) {
        // Null or empty input counts as not past. Both sides are parsed with the same pattern, so
        // any time of day is dropped. A date equal to today gives compareTo 0 and returns false,
        // while yesterday gives -1 and returns true. The input must be in dd/MM/yyyy form.
        if (serverEndDateTime != null && !serverEndDateTime.equalsIgnoreCase("")) {
            if (stringToDateFormatInspection(serverEndDateTime).compareTo(stringToDateFormatInspection(getCurrentDate())) < 0)
                return true;
        }

        return false;
    }

    /**
     * Converts a yyyy-MM-dd HH:mm:ss date to dd/MM/yyyy, or null if it cannot be parsed
     */
    public static String convertOnHoldEndDateFormat(String onHoldEndDate) {
        String formattedDate = null;
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");

        Date dateString = null;
        // On a parse failure the stack trace is printed and null is returned, so callers must
        // handle null. The time part is discarded, so a 23:59:59 timestamp keeps its own calendar
        // day.
        try {
            dateString = inputFormat.parse(onHoldEndDate);
            formattedDate = outputFormat.format(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }


    @SuppressLint("ResourceAsColor")
    public static void getReasonDialog(Context mContext, int noReason) {
        try {
            final Dialog mDialog;
            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.alert_dialog_on_hold_reason);
            Objects.requireNonNull(mDialog.getWindow()).getDecorView()
                    .setBackgroundColor(android.R.color.transparent);
            // The params copy the current window attributes and change only width and height, so
            // other window settings survive when they are applied after show.
            WindowManager.LayoutParams param = new WindowManager.LayoutParams();
            param.copyFrom(mDialog.getWindow().getAttributes());
            param.width = WindowManager.LayoutParams.MATCH_PARENT;
            param.height = WindowManager.LayoutParams.WRAP_CONTENT;

            mDialog.setCancelable(true);
            mDialog.show();
            mDialog.getWindow().setAttributes(param);

            Button button = mDialog.findViewById(R.id.buttonAOK);
            LinearLayout layoutOnHoldReason = mDialog.findViewById(R.id.layout_on_hold_reason_content);
            LinearLayout layoutElapsedPeriod = mDialog.findViewById(R.id.layout_elapsed_grace_period);
            TextView textViewSubTitle = mDialog.findViewById(R.id.txt_sub_title);
            View viewLine=mDialog.findViewById(R.id.dialog_view);
            Button cancel = mDialog.findViewById(R.id.button_cancel);


            // if 1, the cancel button and its divider are hidden.
            if (noReason == 1) {
                cancel.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
            } else {
                // The divider keeps whatever visibility the layout gives it here.
                cancel.setVisibility(View.VISIBLE);
            }
            button.setVisibility(View.VISIBLE);

            textViewSubTitle.setVisibility(View.GONE);
            layoutOnHoldReason.setVisibility(View.GONE);
            layoutElapsedPeriod.setVisibility(View.VISIBLE);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                }
            });
            ImageView btnClose = mDialog.findViewById(R.id.img_close_reason_dialog);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                }
            });
            // Turned off before the second show, so the back key cannot close the dialog and only
            // its three controls dismiss it.
            mDialog.setCancelable(false);
            mDialog.show();
        } catch (Exception e) {

        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }


    /**
     * Adds the given number of days to a yyyy-MM-dd date and returns it as dd/MM/yyyy
     * @param servEndDateTime => server end date
     */
    public static String getServiceReportEndDateMsg(String servEndDateTime, int plusDays) {
        // Parses with the device locale. Unlike the other converters here, unparseable input is
        // rethrown as a RuntimeException rather than returned as null. Calendar.add rolls over
        // month and year: the 30th of a 31-day month plus 3 days gives day 02 of the next month. A
        // negative plusDays goes back in time.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat currFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            calendar.setTime(currFormat.parse(servEndDateTime));
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        SimpleDateFormat newDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        calendar.add(Calendar.DATE, plusDays);
        return newDateFormat.format(calendar.getTime());
    }


    /**
     * Week of year of the Monday of the current week
     *
     * @return weekOfYear
     */
    public static int isWeekPPMisAvailable() {
        // With Monday set as the first day before DAY_OF_WEEK is changed, the calendar moves to
        // the Monday of the current week, so a Sunday maps to the Monday six days earlier. The
        // week number follows the default Calendar's minimal-days-in-first-week rule.
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);

        return weekOfYear;
    }

    /**
     * To convert string date to date format for inspection report
     */
    public static Date stringToDateFormatInspection(String dateArg) {
        // Uses the same pattern and English locale that getCurrentDate formats with, so its output
        // parses back. A parse failure prints the trace and returns null.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Date date = null;
        try {
            date = format.parse(dateArg);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }



}
