/*
 * Lets the user set a new password. Both fields are checked, then a PUT writes the password to the
 * res.users record of the stored user id. A loading dialog stays up while the request runs. On
 * success the new password is saved in ApplicationSettings and the screen closes. Unless the
 * "From_Home" extra was set, the login screen is also brought back to the top.
 */
package com.telvavan.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telvavan.R;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.settings.BaseActivity;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen where a user whose account asks for a password reset sets a new password. Opened from the
 * login (then it returns to the login screen) or from the home screen ("From_Home", then it closes).
 */
public class PasswordUpdateActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private Dialog mDialog;
    private TextInputLayout layoutNewPassword, layoutConfirmPassword;
    private TextInputEditText edtNewPassword, edtConfirmPassword;
    /**
     * Read once from the intent extra "From_Home" and defaults to false. It decides whether
     * success also opens LoginActivity.
     */
    private boolean isFromHome;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        mContext = this;
        isFromHome = getIntent().getBooleanExtra("From_Home", false);
        layoutNewPassword = findViewById(R.id.layout_new_password);
        layoutConfirmPassword = findViewById(R.id.layout_confirm_password);
        edtNewPassword = findViewById(R.id.edt_new_password);
        edtConfirmPassword = findViewById(R.id.edt_confirm_password);
        Button btnUpdate = findViewById(R.id.btn_update_password);
        btnUpdate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both values are trimmed, so leading or trailing spaces are never part of the saved
        // password.
        String strNewPassword = edtNewPassword.getText().toString().trim();
        String strConfirmPassword = edtConfirmPassword.getText().toString().trim();
        // Clears errors from the previous attempt, so only the current problem is shown.
        layoutNewPassword.setError("");
        layoutConfirmPassword.setError("");
        // An empty new password is checked first. The match check is case-sensitive, so "Abc" and
        // "abc" are reported as mismatched.
        if (strNewPassword.equalsIgnoreCase("")) {
            layoutNewPassword.setError(getString(R.string.error_invalid_password));
        } else if (!strNewPassword.equals(strConfirmPassword)) {
            layoutConfirmPassword.setError(getString(R.string.password_mismatched));
        } else {
            callUpdatePasswordAPI(strNewPassword);
        }
    }

    private void callUpdatePasswordAPI(final String strNewPassword) {
        // The dialog is dismissed in both the success and error listeners, so one request always
        // closes it.
        mDialog = Utils.showCustomSyncDialog(mContext, getString(R.string.loading_msg));
        mDialog.show();
        StringRequest request = new StringRequest(Request.Method.PUT, WebserviceEndpoints.WRITE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mDialog.dismiss();
                        // Stores the same trimmed value that was sent, under Utils.PASSWORDLOGIN.
                        ApplicationSettings.write(Utils.PASSWORDLOGIN, strNewPassword);
                        Toast.makeText(mContext, "Password updated", Toast.LENGTH_LONG).show();
                        if (!isFromHome) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP makes an existing LoginActivity in the back
                            // stack come to the top, with the screens above it closed.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        // Closes this screen in both cases. From the home screen the user returns
                        // to whatever was below it.
                        finish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error the screen stays open, so the user can tap update again.
                        mDialog.dismiss();
                        Log.d("Error", error.toString());
                        Toast.makeText(mContext, "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                JSONObject values = new JSONObject();
                try {
                    // put only throws for invalid keys or non-finite numbers, so the values object
                    // always carries the password.
                    values.put("password", strNewPassword);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.put("model", "res.users");
                // The record id is wrapped as a one-element list, e.g. user id 42 gives "[42]". If
                // no id is stored, it sends "[0]".
                params.put("ids", "[" + ApplicationSettings.read(Utils.USERID, 0) + "]");
                params.put("values", values.toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        // One attempt with a 30-second timeout. A retry count of -1 means Volley does not retry.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }
}
