/*
 * Refreshes the app's OAuth tokens and, when that cannot be done, sends the user back to the login
 * screen. oAuthAuthendicationService is the entry point. With the API gateway build flag it sends
 * a Volley GET; otherwise CallADLoginRefreshToken posts a refresh_token grant, and if that is
 * rejected, MUKRefreshToken retries with the saved username and password. Every successful path
 * writes the new access and refresh tokens to ApplicationSettings and then calls back the hosting
 * Context through TokenResponseAPI. Every final failure ends in showSessionExpiredAlert, whose
 * Login button runs LogoutFromDashboard to clear the login state.
 */
package com.telvavan.oathu;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.BuildConfig;
import com.telvavan.R;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.login.LoginActivity;
import com.telvavan.shifthandover.ShiftHandOverModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.OrdersBean;
import com.telvavan.workorders.models.SmartLoggerCapturedModel;
import com.onesignal.OneSignal;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefreshTokenAPI {

    private Context mContext;
    /**
     * The constructor's Context cast to the callback; it is the only listener told when new tokens
     * have been saved.
     */
    private TokenResponseAPI tokenCallback;
    /**
     * Local database, read only by isManualUpload to choose the expiry message.
     */
    private DatabaseHelper helper;
    /**
     * Implemented by the Context given to the constructor; tokenResponse is called only after
     * ACCESSTOKEN and REFRESHTOKEN have been written, so an implementation can read the new tokens
     * from ApplicationSettings.
     */
    public interface TokenResponseAPI {
        void tokenResponse();
    }

    /**
     * The context must implement TokenResponseAPI, otherwise this cast throws ClassCastException
     * here, at construction, rather than at the first successful refresh.
     */
    public RefreshTokenAPI(Context context) {
        mContext = context;
        tokenCallback = (TokenResponseAPI) mContext;
        helper = new DatabaseHelper(mContext);
    }

    /**
     * Ends the session. It asks OneSignal to delete the five device tags and only logs the result,
     * clears the stored dashboard data and module list, sets both login flags to false, then
     * starts LoginActivity.
     */
    private void LogoutFromDashboard() {
        JSONArray deviceTagsJsonArray;
        JSONObject obj = new JSONObject();
        deviceTagsJsonArray = new JSONArray();
        deviceTagsJsonArray.put("build");
        deviceTagsJsonArray.put("user_id");
        deviceTagsJsonArray.put("instance");
        deviceTagsJsonArray.put("user_name");
        deviceTagsJsonArray.put("current_company");


        OneSignal.deleteTags(deviceTagsJsonArray.toString(), new OneSignal.ChangeTagsUpdateHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.i("SIGNAL_RESPONSE", response.toString());
            }

            @Override
            public void onFailure(OneSignal.SendTagsError error) {
            }
        });
        ApplicationSettings.write("empoyee_dashboard_service_data","");
        ApplicationSettings.write(Utils.ALL_AVALIBLE_MODUEL, "");
        ApplicationSettings.write(Utils.ISLOGIN, false);
        ApplicationSettings.write(Utils.ISVENDORLOGIN, false);
        Intent intentLogin = new Intent(mContext, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the current task, so Back cannot return to
        // screens behind the expired session; NEW_TASK also allows the start from a non-Activity
        // context.
        intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intentLogin);

    }
    /**
     * Returns true when offline data still waits to be synced. It checks work orders, smart logger
     * captures, shift handover notes and the inspection checklist count in that order and logs
     * only the first match; the result depends only on these four values.
     */
    private boolean isManualUpload(){
        OrdersBean orderData = helper.getOfflineDataForOrders();
        ArrayList<SmartLoggerCapturedModel> smartLoggerParentList =  helper.getSmartLoggerQRParentData();
        ShiftHandOverModel shiftHandOverModel = helper.getShiftNotesByTeam();
        int ppmDataCount = helper.getCapturedPPMCount();
        helper.CheckandUpdateImageWOID();
        helper.getImageUploadDataSize();
        String msg = "";
        if (orderData !=null){
            msg = "data in work order ";
        }else if(smartLoggerParentList != null && smartLoggerParentList.size() >0){
            msg = "data in smart logger";
        }
        else if(shiftHandOverModel != null ){
            msg = "data in shift handover";
        }
        else if(ppmDataCount > 0){
            msg = "Data Found in Inspection Checklist";
        }
        else{
            Log.i("manual_sync", "No Data Found ");
            return  false;
        }
        Log.i("manual_sync", msg);
        return  true;
    }

    /**
     * Posts a refresh_token grant with the stored refresh token. If the body carries code 500 or
     * 400, or an HTTP error comes back with a JSON body, it falls back to the password grant when
     * credentials are saved; otherwise it shows the expiry alert.
     */
    public void CallADLoginRefreshToken(){
        StringRequest request = new StringRequest(Request.Method.POST,
                WebserviceEndpoints.LOGIN_AUTHENDICATION_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject obj = new JSONObject(response);
                            int errorCode = obj.optInt("code");
                            if(errorCode==HttpURLConnection.HTTP_INTERNAL_ERROR || errorCode == HttpURLConnection.HTTP_BAD_REQUEST) {

                                // The alert appears only when both the saved username and the
                                // saved password are empty; if either is set, MUKRefreshToken is
                                // tried. Example: body {"code":400} with a saved username goes to
                                // MUKRefreshToken.
                                if(ApplicationSettings.read(Utils.USERNAMELOGIN,"").equalsIgnoreCase("")&&ApplicationSettings.read(Utils.PASSWORDLOGIN,"").equalsIgnoreCase("")){
                                    showSessionExpiredAlert(mContext);
                                }else{
                                    MUKRefreshToken();
                                }
                            }else {
                                // getString throws when either token is missing; the catch below
                                // only prints the stack trace, so neither the callback nor the
                                // alert follows.
                                String accessToken = obj.getString("access_token");
                                String refreshToken = obj.getString("refresh_token");
                                ApplicationSettings.write(Utils.ACCESSTOKEN, accessToken);
                                ApplicationSettings.write(Utils.REFRESHTOKEN, refreshToken);

                                tokenCallback.tokenResponse();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.d("Error", volleyError.toString());
                        // no response body when the request failed before reaching the server
                        if (volleyError.networkResponse == null) {
                            // Timeouts and connection failures end here without an alert, and
                            // tokenCallback is not invoked.
                            return;
                        }
                        try {

                            String responseBody = new String( volleyError.networkResponse.data,"utf-8" );
                            // Parsing comes before the credential check, so an error body that is
                            // not JSON raises JSONException and skips both the fallback and the
                            // alert.
                            JSONObject errorObj = new JSONObject(responseBody);
                            JSONObject error = errorObj.optJSONObject("error");

                            if(ApplicationSettings.read(Utils.USERNAMELOGIN,"").equalsIgnoreCase("")&&ApplicationSettings.read(Utils.PASSWORDLOGIN,"").equalsIgnoreCase("")){
                                showSessionExpiredAlert(mContext);
                            }else{
                                MUKRefreshToken();
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }){

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }

            @Override
            public Map<String,String> getParams(){
                // Volley sends these as the form-encoded POST body; an empty string is sent when
                // no refresh token has been stored.
                Map<String,String> params = new HashMap<String, String>();
                params.put("client_id", Utils.CLIENT_ID);
                params.put("grant_type", "refresh_token");
                params.put("refresh_token",ApplicationSettings.read(Utils.REFRESHTOKEN, ""));
                return params;
            }

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                // Runs on Volley's worker thread for successful responses, before onResponse. The
                // Set-Cookie header is saved as the session value, and that value is null when the
                // server sent no such header.
                String session_set_cookie = response.headers.get("Set-Cookie");
                ApplicationSettings.write(Utils.APPSESSION,session_set_cookie);
                return super.parseNetworkResponse(response);
            }
        };
        // Adding request to request queue
        request.setRetryPolicy(new DefaultRetryPolicy(30000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The retry policy above sets a 30000 ms timeout. Its negative retry count makes the first
        // timeout final, because Volley retries only while the attempt count stays at or below
        // that number.
        AppController.getInstance().addToRequestQueue(request);

    }

    /**
     * Fallback password grant that uses the username and password saved at login and posts through
     * HttpRequest instead of Volley. A null response does nothing; a body without access_token, or
     * with code 500, shows the expiry alert.
     */
    public void MUKRefreshToken(){


        HashMap<String, String> data = new HashMap<>();
        data.put("username",ApplicationSettings.read(Utils.USERNAMELOGIN,""));
        data.put("password",ApplicationSettings.read(Utils.PASSWORDLOGIN,""));
        data.put("client_id",Utils.CLIENT_ID);
        data.put("client_secret",Utils.CLIENT_SECRET);

        // The Password grant turns the raw fields into request parameters; any exception from that
        // step or from sending lands in the outer catch, which only prints it.
        AbstractGrant abstractGrant = new Password();
        HashMap<String, String> dataParameters = null;
        try {
            dataParameters = abstractGrant.prepareRequestParameters(data);
            new HttpRequest(WebserviceEndpoints.LOGIN_AUTHENDICATION_URL, "POST", dataParameters, new RequestFinishListener() {
                @Override
                public void onFinishRequest(String responseStr) {

                    if (responseStr != null) {
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(responseStr);
                            int errorCode = obj.optInt("code");
                            // Both checks must pass. refresh_token is then read with getString, so
                            // a body that has access_token but no refresh_token throws, and the
                            // catch below swallows it.
                            if(errorCode != HttpURLConnection.HTTP_INTERNAL_ERROR && obj.has("access_token"))
                            {
                                String accessToken = obj.getString("access_token");
                                String refreshToken = obj.getString("refresh_token");
                                ApplicationSettings.write(Utils.ACCESSTOKEN, accessToken);
                                ApplicationSettings.write(Utils.REFRESHTOKEN, refreshToken);

                                tokenCallback.tokenResponse();
                            } else {
                                showSessionExpiredAlert(mContext);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }
            }).executeRequest();
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }

    }

    /**
     * Entry point for a refresh. The build flag chooses between the gateway GET, whose headers
     * come from RefreshTokenHeaderData, and the direct OAuth POST in CallADLoginRefreshToken; only
     * the direct POST has the password-grant fallback.
     */
    public void oAuthAuthendicationService(){


        if(BuildConfig.IS_USE_APIGATEWAY) // if server is APIGateway
        {


                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, WebserviceEndpoints.LOGIN_AUTHENDICATION_URL, null, new Response.Listener<JSONObject>() {
                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onResponse(JSONObject response) {

                        if (response != null) {
                            try {


                                int errorCode = response.optInt("code");
                                // optString gives an empty string when error is absent, so the
                                // comparison below cannot throw.
                                String errorMsg = response.optString("error");

                                // Either an invalid_grant error or code 500 ends the session; any
                                // other body must carry both tokens, or getString throws into the
                                // catch.
                                if (errorMsg.equalsIgnoreCase("invalid_grant")) {
                                    showSessionExpiredAlert(mContext);
                                }
                                else{
                                    if (errorCode == HttpURLConnection.HTTP_INTERNAL_ERROR) { // check the code is 500
                                        showSessionExpiredAlert(mContext);
                                    }else{
                                        String accessToken = response.getString("access_token");
                                        String refreshToken = response.getString("refresh_token");
                                        ApplicationSettings.write(Utils.ACCESSTOKEN, accessToken);
                                        ApplicationSettings.write(Utils.REFRESHTOKEN, refreshToken);
                                        tokenCallback.tokenResponse();
                                    }


                                }



                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.d("Error", volleyError.toString());
                        // no response body when the request failed before reaching the server
                        if (volleyError.networkResponse == null) {
                            return;
                        }
                        try {

                            String responseBody = new String(volleyError.networkResponse.data, "utf-8");
                            // Only HTTP 400 and 401 end the session here; other statuses, such as
                            // 500 or 503, produce neither an alert nor a callback.
                            int errorCode = volleyError.networkResponse.statusCode;
                            if (errorCode == HttpURLConnection.HTTP_BAD_REQUEST || errorCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                showSessionExpiredAlert(mContext);
                            }
                            JSONObject errorObj = new JSONObject(responseBody);
                            JSONObject error = errorObj.optJSONObject("error");


                        } catch (UnsupportedEncodingException | JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }) {

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        return APIHeaderData.RefreshTokenHeaderData();
                    }
                };

                // Same 30000 ms timeout and single attempt as the direct request.
                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                        -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                AppController.getInstance().addToRequestQueue(jsonObjectRequest);

            }else{ // if not uses APIGateway
                CallADLoginRefreshToken();
            }



    }

    /**
     * Shows a non-cancelable Session Expired dialog whose only visible button, Login, dismisses it
     * and logs out. The message warns about losing data when isManualUpload finds unsynced work.
     * The parameter shadows the field, while LogoutFromDashboard still uses the field's context.
     */
    @SuppressLint("ResourceAsColor")
    public void showSessionExpiredAlert(Context mContext ) {

        try {
            final Dialog alertDialog = new Dialog(mContext);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // lp copies the window's current attributes so that only the width and height change,
            // and both of those wrap the layout's content.
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);
            TextView textViewATitle = alertDialog.findViewById(R.id.textViewATitle);
            textViewATitle.setText("Session Expired");
            TextView textViewAMessage = alertDialog.findViewById(R.id.textViewAMessage);
            // The database checks in isManualUpload run on the calling thread every time the alert
            // is built.
            textViewAMessage.setText(isManualUpload()?"Session Expired. You must login to sync your offline data or else it will be lost.":"Your session has expired. Please login again.");
            Button btnOk =  alertDialog.findViewById(R.id.buttonAOK);
            btnOk.setText("Login");
            Button btnCancel = alertDialog.findViewById(R.id.button_cancel);
            btnCancel.setText(mContext.getResources().getString( R.string.msg_no));
            // The cancel button is hidden and setCancelable(false) is set below, so Login is the
            // only way to close the dialog.
            btnCancel.setVisibility(View.GONE);
            btnOk.setVisibility(View.VISIBLE);
            btnOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    LogoutFromDashboard();

                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            // Any Exception while building the dialog is ignored, and an OutOfMemoryError only
            // requests garbage collection, so in either case no alert is shown.
            System.gc();
        }
    }
}
