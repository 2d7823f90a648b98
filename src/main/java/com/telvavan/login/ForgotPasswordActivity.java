/*
 * Lets the user request a password reset by email. Typing updates the field's error state, and the
 * button press runs the full check before posting a form to the forgot-password endpoint. The form
 * carries the email, a token and a reset redirect URL built from the stored account JSON. The
 * shared mDialog loading dialog is shown before the request and closed by whichever Volley
 * callback runs. A success reply shows the server's message in a dialog whose OK button returns to
 * LoginActivity, and an error reply shows the server's error message as a toast.
 */
package com.telvavan.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.telvavan.BuildConfig;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import com.telvavan.settings.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that the submit button is handled in onClick. The back arrow
 * uses its own listener.
 */
public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText edtForgotPassword;
    private TextInputLayout layoutForgotUsername;
    private Button btnForgot;
    /**
     * Holds the activity itself so that the anonymous Volley listeners can reach it for dialogs,
     * toasts and resources, since `this` inside them is the listener.
     */
    private Context mContext;
    /**
     * The loading dialog of the latest request. Each call to callForgotPasswordAPI replaces it,
     * and the success or error callback of that request closes it.
     */
    private Dialog mDialog;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        mContext = this;

        edtForgotPassword = findViewById(R.id.edt_forgot_username);
        layoutForgotUsername = findViewById(R.id.layout_forgot_username);

        btnForgot = findViewById(R.id.btn_forgot);
        btnForgot.setOnClickListener(this);

        ImageView img_forgot_back = findViewById(R.id.img_forgot_back);
        img_forgot_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow behaves like the system back action.
                onBackPressed();
            }
        });

        //Edit Box Error Msg Validation
        edtForgotPassword.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Checks length only. Any non-empty text of up to 50 characters clears the error, even
            // without an @. Deleting all text or typing a 51st character shows "Invalid Email Id"
            // in the orange outlined style.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equalsIgnoreCase("") && s.toString().length() <= 50) {
                    layoutForgotUsername.setError("");
                    layoutForgotUsername.setBoxStrokeColor(Color.parseColor("#d3d3d3"));
                } else {
                    layoutForgotUsername.setError("Invalid Email Id");
                    layoutForgotUsername.setBoxStrokeColor(Color.parseColor("#E68A06"));
                    layoutForgotUsername.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
                    layoutForgotUsername.setBoxCornerRadii(36, 36, 36, 36);
                    layoutForgotUsername.setPadding(4, 0, 0, 0);
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_forgot) {
            // The trimmed text must be non-empty and must then match emailValidator. Only a value
            // that passes both reaches the API. The 50-character limit from the text watcher is
            // not checked again here.
            String strUserName = CommonHelper.getTrimmedEditText(edtForgotPassword);

            //Validate
            if (strUserName.equalsIgnoreCase("")) {
                layoutForgotUsername.setError("Invalid Email Id");
                layoutForgotUsername.setBoxStrokeColor(Color.parseColor("#E68A06"));
                layoutForgotUsername.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
                layoutForgotUsername.setBoxCornerRadii(36, 36, 36, 36);
                layoutForgotUsername.setPadding(4, 0, 0, 0);
            } else if (!emailValidator(edtForgotPassword.getText().toString().trim())) {
                // Reached for text such as "user@host", which has no final dot followed by two or
                // more letters.
                layoutForgotUsername.setError("Invalid Email id");
                layoutForgotUsername.setBoxStrokeColor(Color.parseColor("#E68A06"));
                layoutForgotUsername.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
                layoutForgotUsername.setBoxCornerRadii(36, 36, 36, 36);
                layoutForgotUsername.setPadding(4, 0, 0, 0);
            } else {
                callForgotPasswordAPI(strUserName);
            }
        }
    }

    /**
     * Builds the reset-password redirect URL from the stored account data
     */
    @SuppressLint("SetTextI18n")
    private String setValusFromAccount() {
        // Prefers portal_url_v3 and falls back to portal_url, appending "/reset-password" to
        // whichever is used. It returns an empty string when both are empty, when no data object
        // is found, or when the stored text is not valid JSON.
        String forgotPasswordRedirectUrl = "";

        try {
            JSONObject json_response = new JSONObject(ApplicationSettings.read(Utils.ACCOUNT_DATA, ""));
            JSONObject json_data = null;
            // With the API gateway flag set, the stored account JSON is itself the data object.
            // Otherwise its nested "data" object is used.
            if (BuildConfig.IS_USE_APIGATEWAY)
                json_data = new JSONObject(ApplicationSettings.read(Utils.ACCOUNT_DATA, ""));
            else
                json_data = json_response.optJSONObject("data");

            if (json_data != null && json_data.length() > 0) {
                String portalUrl = json_data.optString("portal_url");
                String portalUrl_v3 = json_data.optString("portal_url_v3");

                // Case trace: portal_url "P" with an empty v3 returns "P/reset-password". An empty
                // portal_url with v3 "V" passes both inner checks and falls through to
                // "V/reset-password". If both are empty, the second check returns the empty
                // string.
                if (portalUrl.equalsIgnoreCase("") || portalUrl_v3.equalsIgnoreCase("")) {
                    if (!portalUrl.equalsIgnoreCase("") && portalUrl_v3.equalsIgnoreCase(""))
                        return portalUrl + "/reset-password";
                    if (!portalUrl.equalsIgnoreCase("") || portalUrl_v3.equalsIgnoreCase(""))
                        return forgotPasswordRedirectUrl;
                }
                // Reached when portal_url_v3 is non-empty, whether or not portal_url is set.
                forgotPasswordRedirectUrl = portalUrl_v3 + "/reset-password";
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return forgotPasswordRedirectUrl;
    }

    /**
     * Sends the reset request asynchronously through the app-wide Volley queue. The caller must
     * already have validated strUserName, because this method sends it as given.
     */
    public void callForgotPasswordAPI(final String strUserName) {

        // Built fresh for each call and shown before the request is queued, so repeated taps each
        // create their own dialog.
        mDialog = Utils.showCustomSyncDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
        mDialog.show();

        String reqUrl = WebserviceEndpoints.FORGOT_PASSWORD_URL_V4;
        StringRequest strReq = new StringRequest(Request.Method.POST,
                reqUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {

                    //Dismiss Dialog
                    if (mDialog.isShowing())
                        mDialog.dismiss();
                    mDialog.hide();

                    // If the body is not JSON, the exception is caught after the dialog has
                    // already closed, and the user sees nothing further.
                    JSONObject jsonObjectResult = new JSONObject(response);
                    JSONObject jsonData = jsonObjectResult.optJSONObject("data");

                    // If the response has no "data" object, the message is left empty.
                    String RespMessage = jsonData != null ? jsonData.optString("message") : "";

                    // Flag 1 hides the cancel button, so the only way out is OK, which sends the
                    // user to the login screen.
                    showAlertDialog(mContext, "Forgot Password", RespMessage, 1);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError erroeVol) {
                // Only a server reply with a body is parsed. A timeout or lost connection has no
                // networkResponse, so those cases just close the dialog without any message.
                if (erroeVol != null && erroeVol.networkResponse != null && erroeVol.networkResponse.data != null) {
                    try {
                        // The error body is decoded as UTF-8 before being read as JSON.
                        String loginError = new String(erroeVol.networkResponse.data, "utf-8");

                        JSONObject json_response = new JSONObject(loginError);
                        JSONObject json_Error_data = json_response.optJSONObject("error");
                        // Expects an "error" object in the body; if it is missing, no toast is
                        // shown.
                        if (json_Error_data != null)
                            Toast.makeText(mContext, json_Error_data.optString("message"), Toast.LENGTH_LONG).show();
                    } catch (UnsupportedEncodingException | JSONException e) {
                        e.printStackTrace();
                    }

                    //Dismiss Dialog
                    mDialog.hide();
                }

                // Runs for every error path, including those whose body was not parsed.
                if (mDialog.isShowing())
                    mDialog.dismiss();
                mDialog.hide();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Volley calls getParams when it encodes the form body, so the redirect URL is
                // read from settings at send time, not when the request is built.
                Map<String, String> mapHeader = new HashMap();
                mapHeader.put("email_id", (strUserName));
                mapHeader.put("token", "YOUR_API_TOKEN");
                mapHeader.put("redirect_url", setValusFromAccount());

                return mapHeader;
            }
        };

        // Sets a 30-second timeout. With a retry count of -1, DefaultRetryPolicy's first retry
        // already exceeds the limit, so a timeout goes straight to the error listener without
        // resending.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                30 * 1000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Returns true only when the whole string matches the pattern, which is compiled again on
     * every call.
     */
    public boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN =
                "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    @Override
    public void onMAMDestroy() {
        // Adds nothing beyond the base class's destroy handling.
        super.onMAMDestroy();
    }

    @SuppressLint("ResourceAsColor")
    public int showAlertDialog(Context mContext, String strTitle, String strMessage, int strFlag) {
        try {
            final Dialog alertDialog = new Dialog(mContext);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            wmlp.copyFrom(alertDialog.getWindow().getAttributes());
            wmlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The wrap-content size is applied to the window after this first show(). The dialog
            // is shown again at the end, once its listeners are set.
            alertDialog.show();
            alertDialog.getWindow().setAttributes(wmlp);

            TextView txtTitle = alertDialog.findViewById(R.id.textViewATitle);
            txtTitle.setText(strTitle);
            TextView txtMsg = alertDialog.findViewById(R.id.textViewAMessage);
            txtMsg.setText(strMessage);

            Button btnOK = alertDialog.findViewById(R.id.buttonAOK);
            Button btnCancel = alertDialog.findViewById(R.id.button_cancel);
            btnCancel.setText(mContext.getResources().getString(R.string.msg_no));
            if (strFlag == 1)
                btnCancel.setVisibility(View.GONE);
            else
                btnCancel.setVisibility(View.VISIBLE);

            btnOK.setVisibility(View.VISIBLE);

            btnOK.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    alertDialog.dismiss();

                    // NEW_TASK together with CLEAR_TOP brings up LoginActivity, and finish() then
                    // removes this screen from the back stack.
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    alertDialog.dismiss();
                }
            });

            // Back presses and outside taps cannot close it, so OK or cancel is required.
            alertDialog.setCancelable(false);
            alertDialog.show();

        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            // Any other exception while building the dialog is swallowed silently. An
            // OutOfMemoryError only triggers a garbage-collection request.
            System.gc();
        }
        // Always returns 0, whether or not the dialog was shown.
        return 0;
    }

}
