/*
 * Renews OAuth tokens after a 401. On success it stores the new access and refresh tokens and
 * calls TokenResponseAPI.tokenResponse so the owner can repeat its request.
 * oAuthAuthendicationService chooses the route by build flag: either a gateway GET that sends the
 * refresh token as a header, or a form POST refresh_token grant through CallADLoginRefreshToken,
 * which can fall back to MUKRefreshToken, a password grant built from the stored login
 * credentials. Rejected refreshes end in showSessionExpiredAlert, whose Login button clears login
 * state and restarts at LoginActivity. Both Volley routes also save the response's Set-Cookie
 * value as the session cookie.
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

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefrechTokenForFragment extends Fragment {
    /**
     * This is the owner to notify after a successful refresh; onDetach sets it to null.
     */
    private TokenResponseAPI tokenCallback;
    private Context mContext;
    /**
     * The local database is read only by isManualUpload, to decide which session-expired message
     * to show.
     */
    private DatabaseHelper helper;
    public RefrechTokenForFragment(TokenResponseAPI tokenCallback, Context mContext) {

        this.tokenCallback = tokenCallback;
        this.mContext = mContext;
        helper = new DatabaseHelper(mContext);
    }

    public interface TokenResponseAPI {
        void tokenResponse();
    }

    /**
     * Removes the push-notification tags listed below, blanks the cached dashboard and module
     * settings, clears both login flags, and starts LoginActivity. The flags open it in a new task
     * and clear the existing one, so the user cannot navigate back into the app's old screens.
     * FLAG_ACTIVITY_NEW_TASK is also what allows starting an activity from a context that may not
     * be an Activity.
     */
    private void LogoutFromDashboard() {
        JSONObject data1 = new JSONObject();
        JSONArray final_args = new JSONArray();
        final_args.put("build");
        final_args.put("user_id");
        final_args.put("instance");
        final_args.put("user_name");
        final_args.put("current_company");
        // Tag deletion runs asynchronously; its success is only logged, and a failure is ignored,
        // so logout goes ahead either way.
        OneSignal.deleteTags(final_args.toString(), new OneSignal.ChangeTagsUpdateHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.i("SIGNAL_RESPONSE", response.toString());
            }

            @Override
            public void onFailure(OneSignal.SendTagsError error) {
            }
        });
        ApplicationSettings.write("empoyee_dashboard_service_data", "");
        ApplicationSettings.write(Utils.ALL_AVALIBLE_MODUEL, "");
        ApplicationSettings.write(Utils.ISLOGIN, false);
        ApplicationSettings.write(Utils.ISVENDORLOGIN, false);
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Returns true as soon as one category of locally captured data is found, checked in this
     * order: work orders, smart logger entries with at least one item, shift handover notes, then
     * a captured PPM count above zero. It returns false only when all four are empty.
     */
    private boolean isManualUpload() {
        OrdersBean ordersBean = helper.getOfflineDataForOrders();
        ArrayList<SmartLoggerCapturedModel> smartLoggerCapturedModels = helper.getSmartLoggerQRParentData();
        ShiftHandOverModel shiftHandOverModel = helper.getShiftNotesByTeam();
        int ppmCout = helper.getCapturedPPMCount();

        helper.CheckandUpdateImageWOID();
        helper.getImageUploadDataSize();
        if (ordersBean != null) {
            Log.i("manual_sync", "data in work order ");
            return true;
        } else if (smartLoggerCapturedModels != null && smartLoggerCapturedModels.size() > 0) {
            Log.i("manual_sync", "data in smart logger");
            return true;
        } else if (shiftHandOverModel != null) {
            Log.i("manual_sync", "data in shift handover");
            return true;
        } else if (ppmCout > 0) {
            Log.i("manual_sync", "Data Found in Inspection Checklist");
            return true;
        } else {
            Log.i("manual_sync", "No Data Found ");
            return false;
        }
    }

    /// ########## Token refresh Services...
    public void oAuthAuthendicationService() {
        // The build flag fixes the route at compile time: the gateway GET below, or the form POST
        // in CallADLoginRefreshToken.
        if (BuildConfig.IS_USE_APIGATEWAY) {
            String url = WebserviceEndpoints.LOGIN_AUTHENDICATION_URL;
            final com.android.volley.Request<JSONObject> stringRequest = new com.android.volley.toolbox.JsonObjectRequest(
                    com.android.volley.Request.Method.GET,
                    url,
                    null,
                    new com.android.volley.Response.Listener<JSONObject>() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onResponse(JSONObject response) {
                            if (response != null) {
                                try {
                                    // optInt gives 0 when "code" is absent, so a normal token
                                    // response with no code field takes the success branch; only
                                    // an explicit 500 is treated as expired.
                                    int error_code = response.optInt("code");
                                    String error_str = response.optString("error");
                                    // An "invalid_grant" error ends the session whatever the code
                                    // field holds.
                                    if (error_str.equalsIgnoreCase("invalid_grant")) {
                                        showSessionExpiredAlert(mContext);
                                    } else {
                                        if (error_code != 500) {
                                            // getString throws if either token is missing. The
                                            // catch below only logs it, so neither the callback
                                            // nor the alert runs in that case.
                                            String access_token = response.getString("access_token");
                                            String refresh_token = response.getString("refresh_token");
                                            ApplicationSettings.write(Utils.ACCESSTOKEN, access_token);
                                            ApplicationSettings.write(Utils.REFRESHTOKEN, refresh_token);
                                            tokenCallback.tokenResponse();
                                        } else {
                                            showSessionExpiredAlert(mContext);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(com.android.volley.VolleyError error) {
                            Log.d("Error", error.toString());

                            String response_string = "";
                            JSONObject response_obj = null;
                            // With no network response, for example after a timeout or connection
                            // failure, the handler returns silently and the owner is never called
                            // back.
                            if (error.networkResponse == null) {
                                return;
                            }
                            try {
                                response_string = new String(error.networkResponse.data, "utf-8");
                                response_obj = new JSONObject(response_string);
                                String error_str = response_obj.optString("error");
                                // Only "invalid_grant" shows the alert; other error bodies, or
                                // bodies that are not JSON, are logged and dropped.
                                if (error_str.equalsIgnoreCase("invalid_grant")) {
                                    showSessionExpiredAlert(mContext);
                                }

                            } catch (UnsupportedEncodingException | JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Sends the stored refresh token and cookie as headers, because this GET
                    // request carries no body.
                    return APIHeaderData.RefreshTokenHeaderData();
                }

                @Override
                public Response<JSONObject> parseNetworkResponse(final com.android.volley.NetworkResponse response) {
                    // Runs on Volley's worker thread before any listener, so the session cookie is
                    // already saved when onResponse writes the tokens.
                    String cookieString = response.headers.get("Set-Cookie");
                    Log.i("SESSION_COOKIE", "Session cookie updated");
                    ApplicationSettings.write(Utils.APPSESSION, cookieString);
                    return super.parseNetworkResponse(response);
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            ));
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            CallADLoginRefreshToken();
        }
    }

    /**
     * Posts a refresh_token grant as form parameters. Error codes 400 or 500 in the body, or any
     * HTTP error that carries a response body, lead to the password-grant fallback when stored
     * credentials exist, and to the expiry alert when they don't.
     */
    public void CallADLoginRefreshToken() {
        String url = WebserviceEndpoints.LOGIN_AUTHENDICATION_URL;
        final com.android.volley.Request<String> stringRequest = new com.android.volley.toolbox.StringRequest(
                com.android.volley.Request.Method.POST,
                url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject response_obj = new JSONObject(response);
                            int error_code = response_obj.optInt("code");
                            if ((error_code == 500 ||
                                    error_code == 400)
                            ) {
                                // The fallback is skipped only when both the stored username and
                                // the stored password are empty; if either one is set,
                                // MUKRefreshToken is tried.
                                if (ApplicationSettings.read(Utils.USERNAMELOGIN, "").equalsIgnoreCase("") && ApplicationSettings.read(Utils.PASSWORDLOGIN, "").equalsIgnoreCase("")) {
                                    showSessionExpiredAlert(mContext);
                                } else {
                                    MUKRefreshToken();

                                }
                            } else {
                                // Any other code, including 0 from a missing field, counts as
                                // success. A missing token makes getString throw, and the catch
                                // only logs it.
                                String access_token = response_obj.getString("access_token");
                                String refresh_token = response_obj.getString("refresh_token");
                                ApplicationSettings.write(Utils.ACCESSTOKEN, access_token);
                                ApplicationSettings.write(Utils.REFRESHTOKEN, refresh_token);
                                tokenCallback.tokenResponse();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        Log.d("Error", error.toString());

                        String response_string = "";
                        JSONObject response_obj = null;
                        if (error.networkResponse == null) {
                            return;
                        }
                        try {
                            response_string = new String(error.networkResponse.data, "utf-8");
                            response_obj = new JSONObject(response_string);
                            JSONObject error_obj = response_obj.optJSONObject("error");
                            if (ApplicationSettings.read(Utils.USERNAMELOGIN, "").equalsIgnoreCase("") && ApplicationSettings.read(Utils.PASSWORDLOGIN, "").equalsIgnoreCase("")) {
                                showSessionExpiredAlert(mContext);
                            } else {
                                MUKRefreshToken();

                            }
                        } catch (UnsupportedEncodingException | JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                // These are the grant's form fields. The refresh token is read when the request is
                // sent, so it reflects the latest stored value.
                Map<String, String> params = new HashMap<>();
                params.put("client_id", Utils.CLIENT_ID);
                params.put("grant_type", "refresh_token");
                params.put("refresh_token", ApplicationSettings.read(Utils.REFRESHTOKEN, ""));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // This route uses the ordinary API headers, sending the current access token and
                // cookie, not the refresh-token headers used by the gateway route.
                return APIHeaderData.constructHeaderData();
            }

            @Override
            public com.android.volley.Response<String> parseNetworkResponse(final com.android.volley.NetworkResponse response) {
                String cookieString = response.headers.get("Set-Cookie");
                Log.i("SESSION_COOKIE", "Session cookie updated");
                ApplicationSettings.write(Utils.APPSESSION, cookieString);
                return super.parseNetworkResponse(response);
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Logs in again with the stored username and password as a password grant. The Password
     * grant's prepareRequestParameters fills in the grant-specific fields before the request is
     * posted through HttpRequest.
     */
    public void MUKRefreshToken() {
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("username", ApplicationSettings.read(Utils.USERNAMELOGIN, ""));
        map.put("password", ApplicationSettings.read(Utils.PASSWORDLOGIN, ""));
        map.put("client_id", Utils.CLIENT_ID);
        map.put("client_secret", Utils.CLIENT_SECRET);

        AbstractGrant grant = new Password();


        try {
            HashMap<String, String> updateMap = grant.prepareRequestParameters(map);
            String url = WebserviceEndpoints.LOGIN_AUTHENDICATION_URL;
            HttpRequest request = new HttpRequest(url, "POST", updateMap,
                    new RequestFinishListener() {
                        @Override
                        public void onFinishRequest(String response) {
                            // A null response does nothing, so the owner is not called back and no
                            // alert is shown.
                            if (response != null) {

                                try {
                                    JSONObject response_obj = new JSONObject(response);
                                    int error_code = response_obj.optInt("code");
                                    // The body must both contain access_token and have a code
                                    // other than 500; otherwise the session is treated as expired.
                                    if (error_code != 500 && response_obj.has("access_token")) {
                                        String access_token = response_obj.getString("access_token");
                                        String refresh_token = response_obj.getString("refresh_token");
                                        ApplicationSettings.write(Utils.ACCESSTOKEN, access_token);
                                        ApplicationSettings.write(Utils.REFRESHTOKEN, refresh_token);
                                        tokenCallback.tokenResponse();
                                    } else {
                                        showSessionExpiredAlert(mContext);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
            request.executeRequest();
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After the fragment detaches, any refresh that finishes later reaches a null callback.
        tokenCallback = null;
    }

    @SuppressLint("ResourceAsColor")
    public void showSessionExpiredAlert(final Context context) {
        try {


            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(dialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.show();
            // The WRAP_CONTENT size is applied to the window after show has been called once.
            dialog.getWindow().setAttributes(lp);
            TextView textViewATitle = dialog.findViewById(R.id.textViewATitle);
            textViewATitle.setText("Session Expired");
            TextView textViewAMessage = dialog.findViewById(R.id.textViewAMessage);
            textViewAMessage.setText(isManualUpload() ? "Session Expired. You must login to sync your offline data or else it will be lost." : "Your session has expired. Please login again.");

            Button buttonOk = dialog.findViewById(R.id.buttonAOK);
            buttonOk.setText("Login");
            Button buttonCancel = dialog.findViewById(R.id.button_cancel);
            buttonCancel.setText(context.getResources().getString(R.string.msg_no));
            buttonCancel.setVisibility(View.GONE);
            buttonOk.setVisibility(View.VISIBLE);
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Dismisses the dialog before the logout starts LoginActivity and clears the
                    // task.
                    LogoutFromDashboard();
                }
            });

            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // With back-press cancellation disabled and the cancel button hidden, Login is the
            // only way out of the dialog.
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {

        } catch (OutOfMemoryError e) {
            System.gc();
        }

    }
}
