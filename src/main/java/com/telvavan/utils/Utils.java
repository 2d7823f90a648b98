package com.telvavan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telvavan.BuildConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Settings keys, values shared between screens, and the small helpers (dialogs, network state,
 * date formats, files) the whole app uses.
 */
public class Utils {

    // Settings keys for ApplicationSettings; each holds its own name.
    public static final String ACCESSTOKEN = "ACCESSTOKEN";
    public static final String ACCOUNT_ACTIVATION_URL = "ACCOUNT_ACTIVATION_URL";
    public static final String ACCOUNT_DATA = "ACCOUNT_DATA";
    public static final String ACCOUNT_ID = "ACCOUNT_ID";
    public static final String ALLOW_IMAGE_RETAKE = "ALLOW_IMAGE_RETAKE";
    public static final String ALL_AVALIBLE_MODUEL = "ALL_AVALIBLE_MODUEL";
    public static final String APPSESSION = "APPSESSION";
    public static final String AUTO_SYNC_SETTINGS_V2 = "AUTO_SYNC_SETTINGS_V2";
    public static final String AVALIBLE_MODUEL = "AVALIBLE_MODUEL";
    public static final String CATEGORYTYPE = "CATEGORYTYPE";
    public static final String CONFIG_ON_HOLD_APPROVAL_REQ = "CONFIG_ON_HOLD_APPROVAL_REQ";
    public static final String CONFIG_SERVICE_REPORT_REASON = "CONFIG_SERVICE_REPORT_REASON";
    public static final String CREATE_HELPDESK_PAGE = "CREATE_HELPDESK_PAGE";
    public static final String CURRENTCOMPANYADDRESS = "CURRENTCOMPANYADDRESS";
    public static final String CURRENTCOMPANYNAME = "CURRENTCOMPANYNAME";
    public static final String CURRENTCOMPANYSHORTFORMAT = "CURRENTCOMPANYSHORTFORMAT";
    public static final String CURRENTCOMPANYTIMEZONE = "CURRENTCOMPANYTIMEZONE";
    public static final String DEVICECOMPATABILITY = "DEVICECOMPATABILITY";
    public static final String DOMAIN = "DOMAIN";
    public static final String DUE_NOW_PERIOD = "DUE_NOW_PERIOD";
    public static final String EMPLOYEEID = "EMPLOYEEID";
    public static final String EMPLOYEENAME = "EMPLOYEENAME";
    public static final String EQUIPEMENT_OR_ASSETID = "EQUIPEMENT_OR_ASSETID";
    public static final String FROM = "FROM";
    public static final String IDLE_TIMEOUT = "IDLE_TIMEOUT";
    public static final String INSPECTION_TEAM_RESPONSE = "INSPECTION_TEAM_RESPONSE";
    public static final String ISFORTESTING = "ISFORTESTING";
    public static final String ISLOGIN = "ISLOGIN";
    public static final String ISVENDORLOGIN = "ISVENDORLOGIN";
    public static final String ISWODASHBOARDSYNC = "ISWODASHBOARDSYNC";
    public static final String IS_ACCOUNT_ACTIVATION = "IS_ACCOUNT_ACTIVATION";
    public static final String IS_DOWNLOADED = "IS_DOWNLOADED";
    public static final String IS_INITIAL = "IS_INITIAL";
    public static final String IS_INSPECTION_MODULE_ENABLE = "IS_INSPECTION_MODULE_ENABLE";
    public static final String IS_MANAGER = "IS_MANAGER";
    public static final String IS_MANAGER_UPDATE = "IS_MANAGER_UPDATE";
    public static final String IS_MOBILE_NUMBER_CONFIDENTIAL = "IS_MOBILE_NUMBER_CONFIDENTIAL";
    public static final String IS_PPM_MODULE_ENABLE = "IS_PPM_MODULE_ENABLE";
    public static final String IS_SECURITY = "IS_SECURITY";
    public static final String IS_SMART_LOGGER_MODULE_ENABLE = "IS_SMART_LOGGER_MODULE_ENABLE";
    public static final String IS_SUPERVISOR = "IS_SUPERVISOR";
    public static final String IS_SUPERVISOR_ACCEPT = "IS_SUPERVISOR_ACCEPT";
    public static final String LAST_SYNC_INSPECTION_CHECKLIST = "LAST_SYNC_INSPECTION_CHECKLIST";
    public static final String LAST_SYNC_PPM_SCHEDULE = "LAST_SYNC_PPM_SCHEDULE";
    public static final String LAST_SYNC_TIME_INSPECTION_CHECK_LIST = "LAST_SYNC_TIME_INSPECTION_CHECK_LIST";
    public static final String LAST_SYNC_TIME_SMARTLOGGER = "LAST_SYNC_TIME_SMARTLOGGER";
    public static final String NOTIFICATION_SETTINGS_V2 = "NOTIFICATION_SETTINGS_V2";
    public static final String ORDER_ID = "ORDER_ID";
    public static final String PANTRY_ID = "PANTRY_ID";
    public static final String PARTNERID = "PARTNERID";
    public static final String PASSWORDLOGIN = "PASSWORDLOGIN";
    public static final String PERIODIC_TIME = "PERIODIC_TIME";
    public static final String PUASED_REASONS_LIST = "PUASED_REASONS_LIST";
    public static final String REFRESHTOKEN = "REFRESHTOKEN";
    public static final String REPORT_PROBLEM_ASSETS = "REPORT_PROBLEM_ASSETS";
    public static final String REPORT_PROBLEM_MODEL = "REPORT_PROBLEM_MODEL";
    public static final String SELECTED_COMPANY_ID = "SELECTED_COMPANY_ID";
    public static final String SELECTED_COMPANY_NAME = "SELECTED_COMPANY_NAME";
    public static final String SELECTLANGUAGE = "SELECTLANGUAGE";
    public static final String SELECTLANGUAGECONTEXT = "SELECTLANGUAGECONTEXT";
    public static final String SMARTLOGGERSETTINGS = "SMARTLOGGERSETTINGS";
    public static final String SMARTLOGGERSETTINGSSCAN = "SMARTLOGGERSETTINGSSCAN";
    public static final String SPACE_SELECTION_NAME = "SPACE_SELECTION_NAME";
    public static final String SPACE_SELECTION_TEAM = "SPACE_SELECTION_TEAM";
    public static final String SPACE_SELECTION_TEAM_ID = "SPACE_SELECTION_TEAM_ID";
    public static final String SUPERVISOR_ASSIGN_TECHNICIANID = "SUPERVISOR_ASSIGN_TECHNICIANID";
    public static final String SUPPORT_EMAIL_CONTACTS = "SUPPORT_EMAIL_CONTACTS";
    public static final String SUPPORT_MOBILE_CONTACTS = "SUPPORT_MOBILE_CONTACTS";
    public static final String TEAMID_V2 = "TEAMID_V2";
    public static final String TEAMNAME_V2 = "TEAMNAME_V2";
    public static final String TICKETID = "TICKETID";
    public static final String TIMESHEETID = "TIMESHEETID";
    public static final String TIMESHEETSTARTTIME = "TIMESHEETSTARTTIME";
    public static final String UNIQU_ID = "UNIQU_ID";
    public static final String USEREDES = "USEREDES";
    public static final String USEREMAIL = "USEREMAIL";
    public static final String USERNAME = "USERNAME";
    public static final String USERNAMELOGIN = "USERNAMELOGIN";
    public static final String USERPIC = "USERPIC";
    public static final String USERROLE = "USERROLE";
    public static final String USER_COMPANY_DETAILS = "USER_COMPANY_DETAILS";
    public static final String VENDOR_ROLE = "VENDOR_ROLE";
    public static final String WORKORDERSTYPE = "WORKORDERSTYPE";
    public static final String is_Incident = "is_Incident";

    /*
     * These four are settings keys (ApplicationSettings.read(Utils.USERID, 0)) and are also pasted
     * straight into domains (["company_id","=",<CURRENTCOMPANYID>]). So each holds the current id
     * as text: ApplicationSettings stores them under their fixed names, knows them by reference
     * (each value is a String object of its own) and refreshes them on every write and on start.
     */
    public static String CURRENTCOMPANYID = idText(0);
    public static String USERID = idText(0);
    public static String PARENTCOMPANYID = idText(0);
    public static String SPACE_SELECTION_ID = idText(0);

    // Account values, filled from the account data on the login screen.
    public static String BASE_URL = "";
    public static String CLIENT_ID = BuildConfig.CLIENT_ID;
    public static String CLIENT_SECRET = BuildConfig.CLIENT_SECRET;
    public static String OKTA_CLIENT_ID = "";
    public static String OKTA_DISCOVERY_URI = "";
    public static String OKTA_REDIRECT_URI = "";
    public static String OKTA_ENDSESSION_URI = "";
    public static String OKTA_SCOPES = "";
    public static String MICROSOFT_CLIENT_ID = "";

    // API gateway login (used only while BuildConfig.IS_USE_APIGATEWAY is true).
    public static final String LOING_GATEWAY_URL = BuildConfig.SERVER_URL + "login";
    // Search service of the air quality readings; empty until an endpoint is set for it.
    public static String ELASTIC_AIR_QUALITY_SEARCH_URL = "";

    // Values handed from one screen to the next.
    public static String WO_TEMP_FROM = "";
    public static String REPORT_TYPE_CATEGORY = "";
    public static String strErrorMsgData = "";
    public static boolean callService = true;

    private static final String SERVER_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /** A new String object for an id, so that ApplicationSettings can tell the id keys apart. */
    static String idText(int id) {
        return new String(String.valueOf(id));
    }

    /** The account lookup address; the setting points it elsewhere, BuildConfig keeps its value. */
    public static String getAccountURLList() {
        return ApplicationSettings.read(ACCOUNT_ACTIVATION_URL, BuildConfig.ACCOUNT_ACTIVATION_URL) + "/api/account";
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    // ---------------------------------------------------------------- dialogs and messages

    /** A cancel-proof progress dialog with the message; the caller shows it. */
    public static Dialog showLoadingDialog(Context context, String message) {
        return progressDialog(context, message, LinearLayout.HORIZONTAL);
    }

    /** The progress dialog of the sync screens: spinner above the message; the caller shows it. */
    public static Dialog showCustomSyncDialog(Context context, String message) {
        return progressDialog(context, message, LinearLayout.VERTICAL);
    }

    private static Dialog progressDialog(Context context, String message, int orientation) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView txtMessage = new TextView(context);
        txtMessage.setText(message);
        txtMessage.setPadding(padding, padding / 2, padding, padding / 2);
        layout.addView(txtMessage);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        return dialog;
    }

    /** Shows an alert with an OK button; a type other than 1 adds a Cancel button too. */
    public static void showAlertDialog(Context context, String title, String message, int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss());
        if (type != 1) {
            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
        }
        builder.show();
    }

    public static void showAlertView(Context context, int messageRes, String title, int type) {
        showAlertDialog(context, title, context.getString(messageRes), type);
    }

    public static void displayMessageDialog(Context context, String message, String title) {
        showAlertDialog(context, title, message, 1);
    }

    /** Tells the user the connection is slow; the request goes ahead. */
    public static void showCustomToast(Activity activity) {
        Toast.makeText(activity, "Your internet connection is slow.", Toast.LENGTH_LONG).show();
    }

    /** Whether the device takes its time from the network (Android's default is on). */
    public static boolean isTimeAutomatic(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 1) == 1;
    }

    /** Asks the user to turn on automatic date and time, and opens the date settings. */
    public static void showAutomaticSettingsDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Date & Time")
                .setMessage("Please turn on automatic date and time to continue.")
                .setCancelable(false)
                .setPositiveButton("Settings", (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** Opens an e-mail to the support address with the last recorded sync failure. */
    public static void sendFeedbackEmail(Context context) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ApplicationSettings.read(SUPPORT_EMAIL_CONTACTS, "")});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Sync failure report");
        emailIntent.putExtra(Intent.EXTRA_TEXT, strErrorMsgData);
        Intent chooser = Intent.createChooser(emailIntent, "Send email...");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    public static void hideKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideKeyboardFrom(activity, view);
    }

    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Whether some app can take the camera intent. */
    public static boolean checkiFCameraEnabled(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    // ---------------------------------------------------------------- network

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isOnline(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        return info != null && info.isConnectedOrConnecting();
    }

    /** "WIFI", "MOBILE", ... for the active network, "-" when there is none. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "-";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    /** The active network's downstream bandwidth in Mbps (0 when unknown). */
    public static double checkInternetSpeed(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : cm.getNetworkCapabilities(network);
        return capabilities == null ? 0 : capabilities.getLinkDownstreamBandwidthKbps() / 1000.0;
    }

    private static NetworkInfo activeNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    // ---------------------------------------------------------------- current time

    /** Now in UTC, as the server stores date-times: "yyyy-MM-dd HH:mm:ss". */
    public static String GetLocalDatetoUTC() {
        SimpleDateFormat format = new SimpleDateFormat(SERVER_DATE_TIME, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /** Now, local, for logs: "dd-MM-yyyy HH:mm:ss". */
    public static String getCurrentDateTime() {
        return now("dd-MM-yyyy HH:mm:ss");
    }

    /** Today, local: "dd/MMM/yyyy". */
    public static String getCurrentDate() {
        return new SimpleDateFormat("dd/MMM/yyyy", Locale.getDefault()).format(new Date());
    }

    /** Now, local, to the minute: "yyyy-MM-dd HH:mm". */
    public static String getCurrentDateTimeForInspection() {
        return now("yyyy-MM-dd HH:mm");
    }

    /** Now, local: "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentInDateTime() {
        return now(SERVER_DATE_TIME);
    }

    /** Today plus the given days, as "dd/MMM/yyyy". */
    public static String getIncrementedDate(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return new SimpleDateFormat("dd/MMM/yyyy", Locale.getDefault()).format(calendar.getTime());
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    // ---------------------------------------------------------------- conversions

    /** A server (UTC) "yyyy-MM-dd HH:mm:ss" as local time in the same form; "" for false or empty. */
    public static String convertUTCtoLocalTimeFormart(String utcDateTime) {
        if (utcDateTime == null || utcDateTime.isEmpty() || utcDateTime.equalsIgnoreCase("false")) {
            return "";
        }
        SimpleDateFormat utc = new SimpleDateFormat(SERVER_DATE_TIME, Locale.ENGLISH);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = parse(utcDateTime, utc);
        if (date == null) {
            utc.applyPattern("yyyy-MM-dd HH:mm");
            date = parse(utcDateTime, utc);
        }
        return date == null ? utcDateTime : new SimpleDateFormat(SERVER_DATE_TIME, Locale.ENGLISH).format(date);
    }

    /** The same instant with the zone offset taken off, so a local format prints the UTC time. */
    public static Date dateToUTC(Date date) {
        if (date == null) {
            return null;
        }
        return new Date(date.getTime() - TimeZone.getDefault().getOffset(date.getTime()));
    }

    /** Parses "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"; null when none fits. */
    public static Date stringToDateFormat(String dateText) {
        if (dateText == null) {
            return null;
        }
        for (String pattern : new String[]{SERVER_DATE_TIME, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            Date date = parse(dateText, new SimpleDateFormat(pattern, Locale.ENGLISH));
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    /**
     * A date the user entered or picked ("dd/MMM/yyyy", "dd-MM-yyyy", with or without time) in the
     * server form "yyyy-MM-dd HH:mm:ss". Text in no known form comes back unchanged.
     */
    public static String parseDateFormate(String dateText) {
        if (dateText == null || dateText.isEmpty()) {
            return "";
        }
        String[] patterns = {"dd/MMM/yyyy HH:mm:ss", "dd/MMM/yyyy HH:mm", "dd/MMM/yyyy", "dd-MM-yyyy HH:mm:ss",
                "dd-MM-yyyy HH:mm", "dd-MM-yyyy", "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy", SERVER_DATE_TIME,
                "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            format.setLenient(false);
            Date date = parse(dateText, format);
            if (date != null) {
                return new SimpleDateFormat(SERVER_DATE_TIME, Locale.ENGLISH).format(date);
            }
        }
        return dateText;
    }

    /** The date part, "yyyy-MM-dd", of a "yyyy-MM-dd ..." date or date-time. */
    public static String convertInspectionCommencesOn(String dateTime) {
        return reformat(dateTime, "yyyy-MM-dd", "yyyy-MM-dd");
    }

    // Display forms of a local "yyyy-MM-dd HH:mm:ss"; empty text stays empty, other text unchanged.

    public static String getConvertedDateFormat(String localDateTime) {
        return reformat(localDateTime, SERVER_DATE_TIME, "dd-MMM-yyyy hh:mm a");
    }

    public static String getAlarmDateConvertion(String localDateTime) {
        return reformat(localDateTime, SERVER_DATE_TIME, "dd MMM yyyy hh:mm a");
    }

    public static String getTankerConvertedDateFormat(String localDateTime) {
        return reformat(localDateTime, SERVER_DATE_TIME, "dd/MM/yyyy hh:mm a");
    }

    public static String getannoucementDateFormat(String localDateTime) {
        return reformat(localDateTime, SERVER_DATE_TIME, "dd MMM yyyy, hh:mm a");
    }

    public static String convertMailRoomRegistered(String localDateTime) {
        return reformat(localDateTime, SERVER_DATE_TIME, "dd MMM yyyy hh:mm a");
    }

    public static String assetValidationDateFormat(String localDateTime) {
        return reformat(localDateTime, SERVER_DATE_TIME, "dd MMM yyyy");
    }

    /** The day of a PPM, e.g. "Fri, 05 Jan 2024". */
    public static String getPPMDetailsTime(String localDateTime) {
        return reformat(localDateTime, SERVER_DATE_TIME, "EEE, dd MMM yyyy");
    }

    /** The time of day of a PPM, e.g. "09:30 AM". */
    public static String getPPMListTime(String localDateTime) {
        return reformat(localDateTime, SERVER_DATE_TIME, "hh:mm a");
    }

    /** The day of a smart logger reading, e.g. "05 Jan 2024" (shown as "<day> at <time>"). */
    public static String getSmartLoggerData(String localDateTime) {
        return reformat(localDateTime, SERVER_DATE_TIME, "dd MMM yyyy");
    }

    /** The time of a smart logger reading, e.g. "09:30 AM". */
    public static String smartLoggerCapturedTime(String localDateTime) {
        return reformat(localDateTime, SERVER_DATE_TIME, "hh:mm a");
    }

    /** The header of a day picked as "dd/MMM/yyyy", e.g. "Fri, 05 Jan 2024". */
    public static String getPPMHeaderDate(String day) {
        return reformat(day, "dd/MMM/yyyy", "EEE, dd MMM yyyy");
    }

    private static String reformat(String text, String fromPattern, String toPattern) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        Date date = parse(text, new SimpleDateFormat(fromPattern, Locale.getDefault()));
        return date == null ? text : new SimpleDateFormat(toPattern, Locale.getDefault()).format(date);
    }

    private static Date parse(String text, SimpleDateFormat format) {
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** From the first to the second date, as "1d 02h 05m" (negative days when the first is later). */
    public static String printDifference(Date startDate, Date endDate) {
        if (startDate == null || endDate == null) {
            return "";
        }
        long different = endDate.getTime() - startDate.getTime();
        long minutes = different / 60000;
        long days = minutes / (24 * 60);
        long hours = Math.abs(minutes / 60 % 24);
        long mins = Math.abs(minutes % 60);
        return String.format(Locale.ENGLISH, "%dd %02dh %02dm", days, hours, mins);
    }

    /** The time between two getCurrentDateTime() values, as "HH:mm:ss"; "" if either is unreadable. */
    public static String timeDiff(String startDateTime, String endDateTime) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        Date start = parse(startDateTime, format);
        Date end = parse(endDateTime, format);
        if (start == null || end == null) {
            return "";
        }
        long seconds = Math.abs(end.getTime() - start.getTime()) / 1000;
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** The part after the first "-" of a scanned code ("e" for equipment), or "" without one. */
    public static String SplitQRCode(String qrCode) {
        String[] parts = qrCode.split("-");
        return parts.length > 1 ? parts[1] : "";
    }

    // ---------------------------------------------------------------- files and sizes

    /** The file at the path as Base64 (no line breaks); "" when it can't be read. */
    public static String convertIntoBase64(String filePath) {
        return encodeFileToBase64Binary(new File(filePath));
    }

    public static String encodeFileToBase64Binary(File file) {
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int count = in.read(bytes, read, bytes.length - read);
                if (count < 0) {
                    break;
                }
                read += count;
            }
            return Base64.encodeToString(bytes, 0, read, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Appends text to a diagnostics file in the app's internal storage. */
    public static void writeFileOnInternalStorage(String fileName, String body, Context context) {
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), fileName), true)) {
            writer.append(body);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Appends text to the sync log file in the app's internal storage. */
    public static void writeFileOnSync(String fileName, String body, Context context) {
        writeFileOnInternalStorage(fileName, body, context);
    }

    /** Bytes as whole megabytes with thousands separators, e.g. "12,345MB". */
    public static String formatSize(long size) {
        return String.format(Locale.ENGLISH, "%,dMB", size / (1024 * 1024));
    }

    /** A byte count in SI units, e.g. "1.5 MB". */
    public static String humanReadableByteCountSI(long bytes) {
        if (-1000 < bytes && bytes < 1000) {
            return bytes + " B";
        }
        String units = "kMGTPE";
        int unit = 0;
        double value = bytes;
        while (Math.abs(value) >= 999_950 && unit < units.length() - 1) {
            value /= 1000;
            unit++;
        }
        return String.format(Locale.ENGLISH, "%.1f %cB", value / 1000.0, units.charAt(unit));
    }
}
