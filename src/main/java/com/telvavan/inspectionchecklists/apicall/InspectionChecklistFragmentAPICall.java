/*
 * Sends the inspection-checklist HTTP calls through the shared Volley queue and hands the results
 * to the CreateWOAPIResponse given to the constructor. Downloads of the dashboard, teams and user
 * team ids are GETs. Uploads of checklist values, smart-logger readings and alarm creation are
 * form POSTs. Every request takes its headers from APIHeaderData, a 30-second timeout and no
 * retry. When the dashboard download, the checklist upload or the user-team call fails with HTTP
 * 401, the request's inputs are parked in strRefreshValues and RefreshScheduledId, a token refresh
 * is started, and tokenResponse replays the call from those fields.
 */
package com.telvavan.inspectionchecklists.apicall;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.utils.APIErrorStatus;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InspectionChecklistFragmentAPICall extends Fragment implements RefrechTokenForFragment.TokenResponseAPI {
    /**
     * Used to build the token-refresh and database helpers and as the target for diagnostics file
     * writes.
     */
    private Context mContext;
    /**
     * Query string or upload values of the last request that got a 401, read back by
     * tokenResponse.
     */
    private String strRefreshValues;
    /**
     * Selects the replay in tokenResponse: -300 for the dashboard download, -301 for the user-team
     * call, and any other value is taken as the ppm_id of a checklist upload, so real ppm ids must
     * never be -300 or -301.
     */
    private int RefreshScheduledId;
    private Runnable runnable;
    private Handler handler = new Handler();
    private DatabaseHelper inspectionDatabaseHelper;
    /**
     * Receiver of every reported result; it is set to null in onDetach, after which the listeners
     * that check it return early.
     */
    private CreateWOAPIResponse apiCallBack;
    /**
     * Constructed with this object as its TokenResponseAPI listener, which is how tokenResponse
     * gets invoked after a refresh.
     */
    private RefrechTokenForFragment refrechTokenForFragment;
    private int Offset = 0;

    /**
     * Re-expresses a dd/MMM/yyyy day written with English month abbreviations as a yyyy-MM-dd
     * HH:mm:ss string, passing CommonHelper the UTC zone name. The parse uses the device's default
     * time zone, so the instant handed on is local midnight of that day.
     */
    public static String convertAPIMySiftsDate(String dateString) {
        DateFormat format = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        Date convertedDate = null;
        try {
            convertedDate = format.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return CommonHelper.formatDateInZone("UTC", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US), convertedDate);
    }
    /**
     * Builds the query fragment start_date=...&end_date=... covering today and tomorrow. The
     * current date is parsed and formatted back, then moved forward one calendar day with
     * Calendar.add, which rolls over month and year ends. Both ends then go through
     * convertAPIMySiftsDate.
     */
    private String getDayStartEndTime() {
        SimpleDateFormat format;
        String dateValue = Utils.getCurrentDate() + " 00:00:00";
        format = new SimpleDateFormat("dd/MMM/yyyy", Locale.getDefault());
        Calendar today = Calendar.getInstance();
        try {
            // SimpleDateFormat.parse(String) stops once the pattern is matched and ignores the
            // trailing time text, so the appended midnight suffix has no effect; only the date
            // part has to match dd/MMM/yyyy.
            Date date = Objects.requireNonNull(format.parse(dateValue));
            today.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String startDate = format.format(today.getTime());
        today.add(Calendar.DATE, 1);
        String nextDate = format.format(today.getTime());
        return "start_date=" + convertAPIMySiftsDate(startDate) + "&end_date=" + convertAPIMySiftsDate(nextDate);
    }

    /**
     * Downloads the checklist dashboard, with strData appended after the question mark as the raw
     * query string, so the caller must pass it already encoded. The body is handed over as it is.
     * Every failure delivers an empty string instead, except a 401, which starts a token refresh
     * and a later replay.
     */
    public void callInspectionDashboardAPI(String strData) {
        String strUrl = WebserviceEndpoints.INSPECTION_CHECKLIST_DOWNLOAD + "?" + strData;
        StringRequest scheduledUnitRequest = new StringRequest(Request.Method.GET, strUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (apiCallBack == null) return;
                        // The first successful download records its time as the last sync mark.
                        // Later downloads leave it unchanged until callUserTeamIdsAPI clears it.
                        if (ApplicationSettings.read(Utils.LAST_SYNC_INSPECTION_CHECKLIST, "").equalsIgnoreCase("")) {
                            Date date = new Date();
                            SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
                            String strDate = ft.format(date);
                            ApplicationSettings.write(Utils.LAST_SYNC_INSPECTION_CHECKLIST, strDate);
                        }
                        CreateWOAPIResponse apiResponse = apiCallBack;
                        apiResponse.onInspectionDashboardResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                        if (apiCallBack == null) return;
                        // Only errors not mapped to -1 reach the status check, so offline failures
                        // go straight to the empty response.
                        if (getErrorCode(error) != -1) {
                            if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                                // Parking the query and the -300 sentinel before the refresh lets
                                // tokenResponse rebuild this exact request.
                                strRefreshValues = strData;
                                RefreshScheduledId = -300;
                                refrechTokenForFragment.oAuthAuthendicationService();
                            } else {
                                CreateWOAPIResponse apiResponse = apiCallBack;
                                apiResponse.onInspectionDashboardResponse("");
                            }
                        } else {
                            CreateWOAPIResponse apiResponse = apiCallBack;
                            apiResponse.onInspectionDashboardResponse("");
                        }
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();

            }
        };
        // A negative retry count makes Volley give up after the first attempt, so a request that
        // times out after 30 seconds goes straight to the error listener.
        scheduledUnitRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(scheduledUnitRequest);
    }

    /**
     * Fetches team data with strData as the query string. Unlike the dashboard call, it has no 401
     * handling: any error, including an expired token, is reported as an empty string.
     */
    public void callInspectionTeamdAPI(String strData) {
        String strUrl = WebserviceEndpoints.INSPECTION_TEAM + "?" + strData;
        StringRequest scheduledUnitRequest = new StringRequest(Request.Method.GET, strUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (apiCallBack == null) return;

                        CreateWOAPIResponse apiResponse = apiCallBack;
                        apiResponse.onInspectionTeamResponse(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (apiCallBack == null) return;
                        CreateWOAPIResponse apiResponse = apiCallBack;
                        apiResponse.onInspectionTeamResponse("");

                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();

            }
        };
        scheduledUnitRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(scheduledUnitRequest);
    }

    /**
     * Stores the callback and context and creates the refresh helper and database helper that the
     * listeners use later.
     */
    public InspectionChecklistFragmentAPICall(CreateWOAPIResponse apiCallBack, Context mContext) {
        this.apiCallBack = apiCallBack;
        this.mContext = mContext;
        refrechTokenForFragment = new RefrechTokenForFragment(this, mContext);
        inspectionDatabaseHelper = new DatabaseHelper(mContext);
    }

    // Maps a Volley error to an internal code; -1 means no network connection
    private int getErrorCode(VolleyError error) {
        // Example: a TimeoutError gives -7 and a ParseError gives -8. A ServerError or an unlisted
        // error type keeps 0, and a null error also returns 0.
        int code = 0;
        if (error != null) {
            if (error instanceof TimeoutError) {
                code = -7;
            } else if (error instanceof NoConnectionError) {
                code = -1;
            } else if (error instanceof AuthFailureError) {
                code = -6;
            } else if (error instanceof ServerError) {
            } else if (error instanceof NetworkError) {
                code = -1;
            } else if (error instanceof ParseError) {
                code = -8;
            }
        }
        return code;
    }

    /**
     * Asks the server to create an alarm for a work order through a generic model/method/args
     * POST. For WOId 42 the args field is the text [(42)]. Success and failure are only logged,
     * and no callback is invoked.
     */
    public void callAlarmServiceAPI(int WOId) {
        String url = WebserviceEndpoints.CALL_URL_V4;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("ALARM_SERVICE_RESPONSE", response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                    }

                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("model", "mro.alarm");
                params.put("method", "create_alarm_api");
                params.put("args", "[(" + WOId + ")]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Uploads checklist answers (strValues) for one scheduled PPM id as the form fields values and
     * ppm_id. When the JSON field status is true, the callback gets onCreateWOResponse(true) plus
     * the raw body; otherwise it gets false. optBoolean treats a missing status as false.
     */
    public void callScheduledPPMLists(final String strValues, final int ScheduledId) {
        String url = WebserviceEndpoints.UPLOAD_INSPECTION_CHECKLIST;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Parsing the fetched Json String to JSON Object

                        try {
                            if (apiCallBack == null) return;
                            JSONObject woRec = new JSONObject(response);
                            if (woRec.optBoolean("status")) {
                                apiCallBack.onCreateWOResponse(true);
                                apiCallBack.onInspectionSchedulerdResponse(response);
                            } else {
                                apiCallBack.onCreateWOResponse(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            try {
                                String body = new String(error.networkResponse.data, "utf-8");
                                JSONObject jsonObject1 = new JSONObject(body);


                            } catch (UnsupportedEncodingException | JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        if (apiCallBack == null) return;
                        // With no connection the caller is told the upload failed.
                        if (getErrorCode(error) != -1) {
                            // A null networkResponse, meaning no HTTP reply, leaves errorCode null
                            // and ends in the failure branch.
                            String errorCode = error.networkResponse != null ? "" + error.networkResponse.statusCode : null;
                            if (errorCode != null && errorCode.equalsIgnoreCase("401")) {
                                // Both inputs are saved so that tokenResponse can resend the same
                                // upload with the same ppm id.
                                strRefreshValues = strValues;
                                RefreshScheduledId = ScheduledId;
                                refrechTokenForFragment.oAuthAuthendicationService();
                            } else {
                                apiCallBack.onCreateWOResponse(false);
                            }
                        } else {
                            apiCallBack.onCreateWOResponse(false);
                        }

                    }

                }) {
            @Override
            public Map<String, String> getParams() {
                String scheduledIdString = String.valueOf(ScheduledId);
                Map<String, String> params = new HashMap<>();
                params.put("values", strValues);
                params.put("ppm_id", scheduledIdString);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Posts smart-logger readings in the values field and appends a timestamped entry to
     * diagnostics_report_data.txt in internal storage, whether the post succeeds or fails. Nothing
     * is reported to apiCallBack.
     */
    public void callSmartLoggerService(final String strData) {

        String url = WebserviceEndpoints.SMARTLOGGER_BULK_UPLOAD;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Parsing the fetched Json String to JSON Object
                        try {
                            // The body must parse as JSON for the success entry to be written;
                            // otherwise only a stack trace is printed.
                            JSONObject arr = new JSONObject(response);
                            System.out.println("arr Smart Logger Submit Response===>>>" + arr);
                            String data = "\n" + Utils.getCurrentDateTime() + "\n" + "Manual Success \n" + "maintenance.reading.log\n" + "values " + strData + "\n";
                            String fName = "diagnostics_report_data.txt";
                            Utils.writeFileOnInternalStorage(fName, data, mContext);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String data = "\n" + Utils.getCurrentDateTime() + "\n" + "==> Manual Error ==>" + error.toString() + "maintenance.reading.log\n" + "values " + strData + "\n";
                        String fName = "diagnostics_report_data.txt";
                        Utils.writeFileOnInternalStorage(fName, data, mContext);
                        // The error entry is also stored in the shared Utils.strErrorMsgData
                        // field, overwriting any earlier message.
                        Utils.strErrorMsgData = data;
                        if (APIErrorStatus.getErrorCode(error) != -1) {
                            String errorCode = error.networkResponse != null ? "" + error.networkResponse.statusCode : null;
                            if (errorCode != null && errorCode.equalsIgnoreCase("401")) {
                            }
                        }
                    }

                }) {
            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("values", strData);
                return params;
            }

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Fetches the teams the user belongs to and stores their ids as a JSON array string under
     * global_search_team_ids. It wipes cached scheduled data when the server's team count differs
     * from the local database. The callback gets true once the response is handled, even if
     * parsing threw a JSONException.
     */
    public void callUserTeamIdsAPI() {
        String url = WebserviceEndpoints.INSPECTION_USER_TEAMS_API;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Parsing the fetched Json String to JSON Object
                        try {
                            JSONArray array = new JSONArray();
                            JSONObject woRec = new JSONObject(response);
                            // optInt yields 0 when length is absent, so an empty local team table
                            // then counts as a match.
                            int length = woRec.optInt("length");
                            JSONArray data = woRec.optJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject = data.optJSONObject(i);
                                int team_id = jsonObject.optInt("id");
                                array.put(team_id);
                            }
                            int dbTeamCount = inspectionDatabaseHelper.getTeamsCount();
                            // Example: the server reports length 3 while the database holds 2
                            // teams. Both sync keys are cleared and the scheduled rows deleted, so
                            // the next successful dashboard download records a new sync time.
                            if (dbTeamCount != length) {
                                ApplicationSettings.write(Utils.LAST_SYNC_TIME_INSPECTION_CHECK_LIST, "");
                                ApplicationSettings.write(Utils.LAST_SYNC_INSPECTION_CHECKLIST, "");
                                inspectionDatabaseHelper.deleteScheduledData();
                            }

                            // Ids 4, 7 and 9 are stored as the text [4,7,9]. This write happens
                            // whether or not the counts matched.
                            ApplicationSettings.write("global_search_team_ids", array.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (apiCallBack == null) return;
                        apiCallBack.onCreateWOResponse(true);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                        if (apiCallBack == null) return;
                        if (getErrorCode(error) != -1) {
                            String errorCode = error.networkResponse != null ? "" + error.networkResponse.statusCode : null;
                            if (errorCode != null && errorCode.equalsIgnoreCase("401")) {
                                // Nothing else needs saving because this call takes no arguments;
                                // the -301 sentinel alone selects the replay.
                                RefreshScheduledId = -301;
                                refrechTokenForFragment.oAuthAuthendicationService();
                            } else {
                                apiCallBack.onCreateWOResponse(false);
                            }
                        } else {
                            apiCallBack.onCreateWOResponse(false);
                        }
                    }

                }) {
            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Implemented by the screen that owns this object. Each method receives either a success flag
     * or the raw response body, with an empty string standing for a failed download.
     */
    public interface CreateWOAPIResponse {
        public void onCreateWOResponse(boolean strResponse);

        public void onInspectionDashboardResponse(String strResponse);

        public void onInspectionTeamResponse(String strResponse);

        public void onInspectionSchedulerdResponse(String strResponse);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The callback is dropped on detach. A response arriving afterwards is ignored.
        apiCallBack = null;
    }

    // Repeats the call that failed with 401 once the token has been refreshed
    @Override
    public void tokenResponse() {

        // Replays from the fields saved at the 401: the dashboard download, the user-team call, or
        // a checklist upload with the saved values and ppm id.
        if (RefreshScheduledId == -300) {
            callInspectionDashboardAPI(strRefreshValues);
        } else if (RefreshScheduledId == -301) {
            callUserTeamIdsAPI();
        } else {
            callScheduledPPMLists(strRefreshValues, RefreshScheduledId);
        }
    }
}
