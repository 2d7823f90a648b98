/*
 * Uploads inspection checklists captured offline, one at a time, then the images tied to each, by
 * chaining Volley callbacks rather than looping. startInspectionSync loads the unsynced rows,
 * getOfflineCapturedChecklistData posts the row at InspectionSycnCount, and the success handler
 * stores the returned work order id locally and walks that row's images by ImageUploadSyncCount
 * through uploadInspectionImages and callCheckListImageUploadService. Each row is deleted only
 * after all its images are sent. The counters, the current checklist and the static current image
 * are fields read by the callbacks, so every step depends on the one before it. A 401 pauses the
 * chain until tokenResponse resumes it; other failures are written to a diagnostics file, reported
 * and skipped.
 */
package com.telvavan.inspectionchecklists.apicall;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.inspectionchecklists.model.InspectionCheclistCapturedModel;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.utils.APIErrorStatus;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.UploadModel;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being a Fragment, it is the TokenResponseAPI for its own token refresher. It is driven
 * by its two-argument constructor and startInspectionSync.
 */
public class InspectionCapturedDataSync extends Fragment implements RefrechTokenForFragment.TokenResponseAPI {

    /**
     * Index into inspectionUnsyncedList of the checklist being sent. It advances once per
     * checklist on success, on any non-401 failure, and when a checklist's image upload fails. It
     * is never reset here.
     */
    private int InspectionSycnCount = 0;
    /**
     * Index into uploadModelArrayList of the image being sent. It is set to 0 before each
     * checklist's images are fetched and again once they are all done.
     */
    private int ImageUploadSyncCount = 0;
    private DatabaseHelper helper;
    private ArrayList<InspectionCheclistCapturedModel> inspectionUnsyncedList;
    private ArrayList<UploadModel> uploadModelArrayList;
    /**
     * The checklist being sent. The success and error handlers and getParams all read it, so it
     * must stay unchanged until that request's callback has run.
     */
    private InspectionCheclistCapturedModel inspectionCheclistCapturedModel;
    /**
     * Receives false, with a message or an empty string, for each failed step. It receives true
     * with an empty string once the list is exhausted, so one run can call it several times.
     */
    private InsepctionCapturedAPIResponse apiCallBack;
    /**
     * Static, so every instance shares the current image. uploadInspectionImages sets it just
     * before each upload request is built.
     */
    private static UploadModel imageUploadModel;
    /**
     * Records which request got the 401 ("inspection" or "inspection_images") so tokenResponse
     * knows where to resume.
     */
    private String strAPIAuthendication = "";
    private Context mContext;
    /**
     * Built with this instance as its listener, so tokenResponse is where the chain resumes after
     * a token refresh.
     */
    private RefrechTokenForFragment refrechTokenForFragment;
    private static String imageRequestBody = "";

    /**
     * Completion listener for a sync run. The boolean is true only for the final end-of-list call.
     */
    public interface InsepctionCapturedAPIResponse {

        public void insepctionSyncResponse(boolean isSuccess, String strDiagData);

    }

    /**
     * Sends the image in imageUploadModel as an ir.attachment record linked to an mro.order
     * through its unique id. The file is embedded as Base64 in the JSON sent as the values form
     * field.
     */
    public void callCheckListImageUploadService() {
        String imgEncodeData = "";
        // With no path, the datas field is sent as an empty string rather than skipped.
        if (imageUploadModel.getStrPath() != null && !TextUtils.isEmpty(imageUploadModel.getStrPath()))
            imgEncodeData = Utils.convertIntoBase64(imageUploadModel.getStrPath());

        JSONObject postObject = new JSONObject();
        try {
            postObject.put("display_name", imageUploadModel.getStrFilename());
            postObject.put("name", imageUploadModel.getStrFilename());
            postObject.put("type", "binary");
            postObject.put("datas_fname", imageUploadModel.getStrFilename());
            postObject.put("res_model", "mro.order");
            postObject.put("res_id", imageUploadModel.getUniqId());
            // Every image is declared as PNG whatever the file actually holds.
            postObject.put("mimetype", "image/png");
            postObject.put("datas", imgEncodeData);
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        final String reqBody = postObject.toString();
        final String URL = WebserviceEndpoints.CREATE_ATTACHMENT_URL;

        // Logs the same entry as imageUploadModel, because uploadInspectionImages took it from
        // this index.
        Log.i("INSPECTION_IMAGES", " " + URL + " UUID:" + uploadModelArrayList.get(ImageUploadSyncCount).getStrGUID());

        StringRequest serviceRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {

                        // With three images, the counter reaches 0, 1 and 2, so the flag update
                        // runs only on the callback where it equals 2.
                        if (imageUploadModel != null && ImageUploadSyncCount == uploadModelArrayList.size() - 1) {
                            // The sync flag is set by scheduled UUID, so the update targets every
                            // upload tied to the checklist; it therefore runs only once the last
                            // image has been sent.
                            helper.updateSyncFlagStatusImageUpload(inspectionCheclistCapturedModel.getStrScheduledUUID());
                        }
                        ImageUploadSyncCount++;
                        // Continues the chain. After the last image the counter equals the list
                        // size, so this call finishes the checklist instead of sending another
                        // image.
                        uploadInspectionImages();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null) {
                    // A code of -1 goes to the no-internet branch further down.
                    if (APIErrorStatus.getErrorCode(error) != -1) {
                        if (error.networkResponse.statusCode == 401) {
                            // The counter is left as is, so the same image is sent again once the
                            // token is refreshed.
                            strAPIAuthendication = "inspection_images";
                            refrechTokenForFragment.oAuthAuthendicationService();
                            return;

                        } else {
                            try {
                                String responseBody;
                                JSONObject userObjectData = null;
                                if (error.networkResponse.data != null) {
                                    responseBody = new String(error.networkResponse.data, "utf-8");

                                    Log.d("Error", error.toString());
                                    // The report holds a banner with the current time, the
                                    // server's error body, and the model and values labels used
                                    // for the request.
                                    String formatted = "\n****** Background Inspection Attachment Sync Failed at " + Utils.getCurrentDateTime() + " ******\n" + responseBody + "\nmodel ir.attachment\nvalues " + imageRequestBody + "\n";

                                    Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", formatted, mContext);
                                    // Unlike the checklist path, the image path also keeps the
                                    // last message in Utils.strErrorMsgData.
                                    Utils.strErrorMsgData = formatted;
                                    apiCallBack.insepctionSyncResponse(false, formatted);
                                    userObjectData = constructUserLogsData(formatted);

                                } else {
                                    Log.d("Error", error.toString());
                                    String formatted = "\n****** Background Inspection Attachment Sync Failed at " + Utils.getCurrentDateTime() + " ******\n" + "Network Response Data is Null" + "\nmodel ir.attachment\nvalues " + imageRequestBody + "\n";

                                    Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", formatted, mContext);
                                    Utils.strErrorMsgData = formatted;
                                    apiCallBack.insepctionSyncResponse(false, formatted);
                                    userObjectData = constructUserLogsData(formatted);
                                }
                                // Posts a user.login.detail record carrying the message. It runs
                                // in the background and does not hold up the chain.
                                createUserLogs(userObjectData);


                            } catch (UnsupportedEncodingException e) {
                                // If the body cannot be decoded, CommonHelper.logVolleyError
                                // builds the message prefix and the exception text replaces the
                                // body.
                                String errorMsg = CommonHelper.logVolleyError(error, "Error", "\n****** Background Inspection Attachment Sync Failed at ").append(Utils.getCurrentDateTime()).append(" ******\n").append(e.getMessage()).append("\nmodel ir.attachment\nvalues ").append(imageRequestBody).append("\n").toString();
                                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", errorMsg, mContext);
                                Utils.strErrorMsgData = errorMsg;
                                apiCallBack.insepctionSyncResponse(false, errorMsg);
                                JSONObject userObjectData = constructUserLogsData(errorMsg);
                                createUserLogs(userObjectData);
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // In the no-connection case the report is written to the diagnostics file
                        // only. No user log is posted and the listener gets an empty message.
                        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", CommonHelper.logVolleyError(error, "Error", "\n****** Background Inspection Attachment Sync Failed at ").append(Utils.getCurrentDateTime()).append(" ******\nThere is no internet connection\nmodel ir.attachment\nvalues ").append(imageRequestBody).append("\n").toString(), mContext);
                        apiCallBack.insepctionSyncResponse(false, "");
                    }
                } else {
                    // No HTTP response at all, such as a timeout. The report and user log are
                    // still produced, but the listener gets an empty message.
                    String errorMsg = CommonHelper.logVolleyError(error, "Error", "\n****** Background Inspection Attachment Sync Failed at ").append(Utils.getCurrentDateTime()).append(" ******\nNetwork Response is Null\nmodel ir.attachment\nvalues ").append(imageRequestBody).append("\n").toString();
                    Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", errorMsg, mContext);
                    Utils.strErrorMsgData = errorMsg;
                    apiCallBack.insepctionSyncResponse(false, "");
                    JSONObject userObjectData = constructUserLogsData(errorMsg);
                    createUserLogs(userObjectData);
                }
                // Every error branch other than the 401 branch, which retries the image once the
                // token is refreshed, moves on to the next checklist
                // rather than retrying the current image, so a failed attachment leaves the
                // remaining images of that checklist for a later sync run and the checklist row is
                // not deleted.
                InspectionSycnCount++;
                getOfflineCapturedChecklistData();
            }
        }) {
            @Override
            public Map<String, String> getParams() {

                // Volley sends these as form fields: the model name and the attachment JSON.
                Map<String, String> params = new HashMap<>();
                params.put("model", "ir.attachment");
                params.put("values", reqBody);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = APIHeaderData.constructHeaderData();
                return headers;
            }
        };
        // 30000 ms initial timeout. A negative retry count leaves Volley no retry attempts, so a
        // timeout goes straight to the error listener.
        serviceRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(serviceRequest);

    }

    /**
     * Builds the DatabaseHelper and token refresher at once, so the instance can be used without
     * being attached.
     */
    public InspectionCapturedDataSync(InsepctionCapturedAPIResponse callingFragment, Context mContext) {
        this.apiCallBack = callingFragment;
        this.mContext = mContext;
        helper = new DatabaseHelper(mContext);

        refrechTokenForFragment = new RefrechTokenForFragment(this, mContext);
    }

    /**
     * Builds the record that createUserLogs sends. Only login_error changes per call. User and
     * company ids fall back to 0 when no setting is stored. A JSONException is printed, and the
     * object is returned with whatever fields were set before it.
     */
    private static JSONObject constructUserLogsData(String errorString) {
        JSONObject userObjectData = new JSONObject();
        try {

            userObjectData.put("user_id", ApplicationSettings.read(Utils.USERID, 0));
            userObjectData.put("type", "Login");
            userObjectData.put("login_date", Utils.GetLocalDatetoUTC());
            userObjectData.put("client", "Android");
            userObjectData.put("duration", "00:00");
            userObjectData.put("company_id", ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));
            userObjectData.put("channel", "API");
            userObjectData.put("login_error", errorString);
            userObjectData.put("description", "Background Sync");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userObjectData;
    }

    /**
     * Static, send-only request: success and failure are only logged and never reach the listener
     * or the counters.
     */
    public static void createUserLogs(final JSONObject logObj) {

        final String URL = WebserviceEndpoints.CREATE_URL_V4;

        StringRequest serviceRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        Log.i("LOGS_CREATED", result);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("model", "user.login.detail");
                // The log object is sent as a JSON string in the values form field.
                params.put("values", logObj.toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = APIHeaderData.constructHeaderData();
                return headers;
            }
        };
        serviceRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(serviceRequest);

    }

    /**
     * Sends the image at ImageUploadSyncCount. Once every image is done, it deletes the checklist
     * row, moves to the next checklist and resets the image index for it. For example, with two
     * images this runs three times: for index 0, index 1 and then the finishing branch.
     */
    private void uploadInspectionImages() {
        if (ImageUploadSyncCount < uploadModelArrayList.size()) {
            // The new object is replaced at once by the list entry, so imageUploadModel refers to
            // the stored model itself.
            imageUploadModel = new UploadModel();
            imageUploadModel = uploadModelArrayList.get(ImageUploadSyncCount);
            callCheckListImageUploadService();
        } else {
            // Keyed by the checklist's own UUID, not the scheduled UUID used for the images.
            helper.deleteSyncedCapturedList(inspectionCheclistCapturedModel.getStrUUID());
            InspectionSycnCount++;
            ImageUploadSyncCount = 0;
            getOfflineCapturedChecklistData();
        }
    }

    /**
     * Asks the server to run create_alarm_api on mro.alarm for one work order. The chain does not
     * wait for it.
     */
    public void callAlarmServiceAPI(final int mWorkOrderId) {
        String URL = WebserviceEndpoints.CALL_URL_V4;
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("ALARM_SERVICE_RESPONSE", response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                // A failure here only clears the is_background_sync setting; the checklist sync
                // goes on.
                ApplicationSettings.write("is_background_sync", false);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = RequestParamsBuilder.buildParams("model", "mro.alarm", "method", "create_alarm_api");
                // Passes the id as a one-element tuple literal: work order 57 becomes "[(57)]".
                params.put("args", "[(" + mWorkOrderId + ")]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = APIHeaderData.constructHeaderData();
                return headers;
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Posts the current checklist's captured values with its scheduled (ppm) id. Success and
     * failure both lead back to getOfflineCapturedChecklistData.
     */
    public void callCapturedChecklistService() {

        final String URL = WebserviceEndpoints.UPLOAD_INSPECTION_CHECKLIST;

        StringRequest serviceRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        Log.i("SYNC_INSPECTION", result);
                        JSONObject obj = null;
                        try {
                            // On unparseable text obj stays null, and the next lines handle that
                            // like a reply with no data array.
                            obj = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // optJSONArray gives null when data is missing or not an array. Either way
                        // the raw reply goes to the listener, and the row is skipped without being
                        // deleted.
                        JSONArray subObj = obj != null ? obj.optJSONArray("data") : null;
                        if (subObj == null) {
                            apiCallBack.insepctionSyncResponse(false, result);
                            InspectionSycnCount++;
                            getOfflineCapturedChecklistData();
                            return;
                        }
                        // The first element is taken as the new work order id. A reply of
                        // {"data":[1234]} gives 1234, and a non-numeric first element gives 0.
                        int WOId = subObj.optInt(0);
                        if (inspectionCheclistCapturedModel != null) {
                            // Writes the server id onto the checklist's pending images before they
                            // are fetched again below, so the query that filters by WOId can find
                            // them.
                            helper.updateImageWorkOrderIds(inspectionCheclistCapturedModel.getStrScheduledUUID(), WOId);
                            helper.updateWOOrderStatus(inspectionCheclistCapturedModel.getScheduledId(), inspectionCheclistCapturedModel.getStrScheduledUUID(), inspectionCheclistCapturedModel.getStrHXInspectionDate());
                            helper.updateWOOrderIDStatus(inspectionCheclistCapturedModel.getStrUUID(), inspectionCheclistCapturedModel.getStrHXInspectionDate(), WOId);

                            // Only checklists marked abnormal raise an alarm, and they use the id
                            // just returned.
                            if (inspectionCheclistCapturedModel.isAbnormal()) {
                                callAlarmServiceAPI(WOId);
                            }
                        }
                        // Reset before the fetch because uploadInspectionImages and the log line
                        // below index the new list with it.
                        ImageUploadSyncCount = 0;
                        uploadModelArrayList = new ArrayList<>();
                        uploadModelArrayList = helper.getListOfUnSyncedUploads(WOId, true, inspectionCheclistCapturedModel.getStrScheduledUUID());

                        if (uploadModelArrayList.size() > 0) {
                            Log.i("INSPECTION_IMAGES", " " + ImageUploadSyncCount + " UUID:" + uploadModelArrayList.get(ImageUploadSyncCount).getStrGUID());
                            uploadInspectionImages();
                        } else {
                            // With no images, the row is finished straight away, as in the end
                            // branch of uploadInspectionImages.
                            helper.deleteSyncedCapturedList(inspectionCheclistCapturedModel.getStrUUID());
                            InspectionSycnCount++;
                            getOfflineCapturedChecklistData();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                if (error.networkResponse != null) {
                    if (APIErrorStatus.getErrorCode(error) != -1) {
                        if (error.networkResponse.statusCode == 401) {
                            strAPIAuthendication = "inspection";
                            // After a 401 the chain pauses here; it resumes only through
                            // tokenResponse, which retries the current checklist.
                            refrechTokenForFragment.oAuthAuthendicationService();
                            return;
                        } else {

                            try {
                                String responseBody;
                                String errorMsg;
                                JSONObject userObjectData = null;
                                if (error.networkResponse.data != null) {
                                    responseBody = new String(error.networkResponse.data, "utf-8");
                                    // The report includes the values sent and the ppm id, so the
                                    // failed checklist can be found in the diagnostics file.
                                    errorMsg = "\n****** Background Inspection Sync Failed at " + Utils.getCurrentDateTime() + " ******\n" + responseBody + "\n Inspection Checklist Upload Custom API \nvalues " + inspectionCheclistCapturedModel.getStrValues() + "\nppm_id" + inspectionCheclistCapturedModel.getScheduledId() + "\n";

                                    Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", errorMsg, mContext);
                                    apiCallBack.insepctionSyncResponse(false, errorMsg);
                                    userObjectData = constructUserLogsData(errorMsg);
                                } else {
                                    errorMsg = "\n****** Background Inspection Sync Failed at " + Utils.getCurrentDateTime() + " ******\n" + "Network Response Data is Null" + "\n Inspection Checklist Upload Custom API \nvalues " + inspectionCheclistCapturedModel.getStrValues() + "\nppm_id" + inspectionCheclistCapturedModel.getScheduledId() + "\n";
                                    Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", errorMsg, mContext);
                                    apiCallBack.insepctionSyncResponse(false, errorMsg);
                                    userObjectData = constructUserLogsData(errorMsg);
                                }
                                createUserLogs(userObjectData);
                            } catch (UnsupportedEncodingException e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                                String errorMsg = "\n****** Background Inspection Sync Failed at " + Utils.getCurrentDateTime() + " ******\n" + e.getMessage() + "\n Inspection Checklist Upload Custom API \nvalues " + inspectionCheclistCapturedModel.getStrValues() + "\nppm_id" + inspectionCheclistCapturedModel.getScheduledId() + "\n";
                                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", errorMsg, mContext);
                                apiCallBack.insepctionSyncResponse(false, errorMsg);
                                JSONObject userObjectData = constructUserLogsData(errorMsg);
                                createUserLogs(userObjectData);
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // No-connection case: the report goes to the file only, with an empty
                        // message for the listener and no user log.
                        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", new StringBuilder("\n****** Background Inspection Sync Failed at ").append(Utils.getCurrentDateTime()).append(" ******\nThere is no internet connection\n Inspection Checklist Upload Custom API \nvalues ").append(inspectionCheclistCapturedModel.getStrValues()).append("\nppm_id").append(inspectionCheclistCapturedModel.getScheduledId()).append("\n").toString(), mContext);
                        apiCallBack.insepctionSyncResponse(false, "");
                    }

                } else {
                    String errorMsg = new StringBuilder("\n****** Background Inspection Sync Failed at ").append(Utils.getCurrentDateTime()).append(" ******\nNetwork Response is Null\n Inspection Checklist Upload Custom API \nvalues ").append(inspectionCheclistCapturedModel.getStrValues()).append("\nppm_id").append(inspectionCheclistCapturedModel.getScheduledId()).append("\n").toString();
                    Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", errorMsg, mContext);
                    apiCallBack.insepctionSyncResponse(false, "");
                    JSONObject userObjectData = constructUserLogsData(errorMsg);
                    createUserLogs(userObjectData);
                }

                // Apart from a 401, whatever the failure type, the queue advances by one checklist and continues, so
                // one failed upload never stops the others; the failed checklist stays in the
                // database and is picked up by the next startInspectionSync call.
                InspectionSycnCount++;
                getOfflineCapturedChecklistData();
            }
        }) {
            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                // getParams reads the current checklist when Volley builds the body, not when this
                // request object is created.
                params.put("values", inspectionCheclistCapturedModel.getStrValues());
                params.put("ppm_id", String.valueOf(inspectionCheclistCapturedModel.getScheduledId()));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = APIHeaderData.constructHeaderData();
                return headers;
            }
        };
        serviceRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(serviceRequest);

    }

    /**
     * Sends the checklist at InspectionSycnCount, or reports success once the index reaches the
     * list size. startInspectionSync must have loaded the list first. An empty list reports true
     * at once, and the final true is sent even if some checklists failed.
     */
    public void getOfflineCapturedChecklistData() {
        if (InspectionSycnCount < inspectionUnsyncedList.size()) {
            // The new object is replaced at once by the list entry, so the field refers to the
            // loaded model.
            inspectionCheclistCapturedModel = new InspectionCheclistCapturedModel();
            inspectionCheclistCapturedModel = inspectionUnsyncedList.get(InspectionSycnCount);
            callCapturedChecklistService();
        } else {
            apiCallBack.insepctionSyncResponse(true, "");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener reference when the fragment detaches.
        apiCallBack = null;
    }

    /**
     * Loads the unsynced checklists and starts the chain at the current InspectionSycnCount, which
     * is 0 for a new instance.
     */
    public void startInspectionSync() {
        inspectionUnsyncedList = new ArrayList<>();
        inspectionUnsyncedList = helper.getInspectionCapturedUnsyncedList();
        getOfflineCapturedChecklistData();
    }


    @Override
    public void tokenResponse() {
        // The flag set in the 401 branch decides where to resume: "inspection" retries the current
        // checklist, while any other value, including the initial empty string, resumes image
        // uploads at the current ImageUploadSyncCount.
        if (strAPIAuthendication.equalsIgnoreCase("inspection")) {
            // This keeps the loaded list and InspectionSycnCount, so resumption starts at the
            // checklist that received the 401.
            getOfflineCapturedChecklistData();
        } else {
            // uploadInspectionImages reads the image again at ImageUploadSyncCount, which the 401
            // branch left unchanged. The image that got the 401 is therefore the one sent again.
            uploadInspectionImages();
        }
    }
}
