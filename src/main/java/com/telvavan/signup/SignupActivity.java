/*
 * Runs a three-step employee sign-up screen: first the company code and email are checked, then a
 * one-time code, then an employee profile is submitted. Every step goes through onClick, which
 * validates the fields, builds a GET URL from encoded values and passes it to
 * compnayValidationAPI. The response handler moves the screen forward by showing or hiding
 * layouts, advancing the progress bar and relabelling buttons. The button labels are the shared
 * state that tells the next tap which step runs, and sessionToken, employeeId and departmentId
 * carry server values from earlier steps into later URLs. Field errors are shown through
 * setErrorMessage and cleared by per-field text watchers.
 */
package com.telvavan.signup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telvavan.R;
import com.telvavan.login.LoginAlertDialog;
import com.telvavan.settings.BaseActivity;
import com.telvavan.shifthandover.ShiftsModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.kofigyan.stateprogressbar.StateProgressBar;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that hosts the sign-up flow and receives the chosen department back from
 * DepartmentDialogFragment through the ItemClickListenerDepartment callback.
 */
public class SignupActivity extends BaseActivity implements View.OnClickListener,
        DepartmentDialogFragment.ItemClickListenerDepartment {

    private TextInputEditText edtCompanyCode, edtEmail, edtEmployee, edtOTP, edtDepartment, edtPhone,
    edtPassword, edtRepeatPassword;
    /**
     * sessionToken comes from the company-code response and goes into the OTP URL. employeeId
     * stays 0 unless the OTP response returns an existing employee record. departmentId is set
     * from that record or from the department picker, and it goes into the profile URL.
     */
    int sessionToken, employeeId = 0, departmentId;
    private TextInputLayout txtInputLayoutEmail, txtInputLayoutCompanyCode, txtInputLayoutOTP, txtInputLayoutEmployee, txtInputLayoutDepartment, txtInputLayoutPhone,
    txtInputLayoutPassword, txtInputLayoutRepeatPassword;
    private Dialog mDialog;
    private Context mContext;
    /**
     * Set to true only when the OTP response returns existing employee records.
     */
    boolean isUpdate = false;
    private LinearLayout layoutCompanyDetails, layoutOTP, layoutEmployeeDetails, layoutCloseInformation;
    private Button btnNext, btnEmployeeNext;
    private StateProgressBar stateprogressbar;
    /**
     * Labels for the three progress states, in the order verification, employee details, done.
     */
    private String[] descriptionData;
    private TextView txtViewDetails, txtMessage;




    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        mContext = this;
        // The three entries line up with StateNumber ONE, TWO and THREE, which the response
        // handler sets as the flow moves on.
        descriptionData = new String[]{getResources().getString(R.string.verification),
                mContext.getResources().getString(R.string.employee_details), mContext.getResources().getString(R.string.done_signup)};


        stateprogressbar = findViewById(R.id.your_state_progress_bar_signup);
        stateprogressbar.setStateDescriptionData(descriptionData);
        stateprogressbar.setStateDescriptionSize(12);
        // The flow always starts at the verification state. Later states are set only from server
        // responses.
        stateprogressbar.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);
        stateprogressbar.setStateDescriptionTypeface("fonts/lato_bold.ttf");
        stateprogressbar.setStateDescriptionColor(ContextCompat.getColor(this, R.color.colorHeading));
        stateprogressbar.setStateLineThickness(1);
        layoutCompanyDetails = findViewById(R.id.layout_company_details);
        layoutOTP = findViewById(R.id.layout_otp_validation);
        layoutEmployeeDetails = findViewById(R.id.layout_employee_details);
        layoutCloseInformation = findViewById(R.id.view_close_information);
        btnNext = findViewById(R.id.btn_verify_next);
        btnNext.setOnClickListener(this);
        btnEmployeeNext = findViewById(R.id.btn_employee_next);
        btnEmployeeNext.setOnClickListener(this);
        txtViewDetails = findViewById(R.id.txt_view_details);
        // The paint flags are ORed, not replaced, so the existing flags stay and an underline is
        // added.
        txtViewDetails.setPaintFlags(txtViewDetails.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtViewDetails.setOnClickListener(this);
        txtInputLayoutEmail = findViewById(R.id.layout_employee_email_id);
        txtInputLayoutCompanyCode = findViewById(R.id.layout_compnay_code);
        txtInputLayoutOTP = findViewById(R.id.layout_otp);
        edtCompanyCode = findViewById(R.id.edt_company_code);
        edtEmail = findViewById(R.id.edt_email);

        // The same watcher pattern is used for each field. A non-empty value clears the error and
        // resets the box stroke to the neutral color, and emptying the field shows the field's
        // error again through setErrorMessage.
        edtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence text, int i, int i1, int i2) {

                // The check runs on every keystroke, so deleting the last character brings the
                // error back at once.
                if (!text.toString().equalsIgnoreCase("")) {
                    txtInputLayoutEmail.setError("");
                    txtInputLayoutEmail.setBoxStrokeColor(Color.parseColor("#d3d3d3"));

                } else {
                    setErrorMessage(txtInputLayoutEmail, getString(R.string.invalid_email));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtOTP = findViewById(R.id.edt_otp);
        // The back image gives the same result as the system back action.
        findViewById(R.id.img_space_selection_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        txtInputLayoutEmployee = findViewById(R.id.layout_employee_name);
        txtInputLayoutDepartment = findViewById(R.id.layout_department);
        txtInputLayoutPhone = findViewById(R.id.layout_phone);
        txtInputLayoutPassword = findViewById(R.id.layout_password);
        txtInputLayoutRepeatPassword = findViewById(R.id.layout_repeat_password);

        edtEmployee = findViewById(R.id.edt_employee_name);
        edtEmployee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence text, int i, int i1, int i2) {

                if (!text.toString().equalsIgnoreCase("")) {
                    txtInputLayoutEmployee.setError("");
                    txtInputLayoutEmployee.setBoxStrokeColor(Color.parseColor("#d3d3d3"));

                } else {
                    setErrorMessage(txtInputLayoutEmployee, getString(R.string.employee_name_error));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtDepartment = findViewById(R.id.edt_department);
        // Tapping the department field opens the picker sheet instead of taking typed input. Its
        // text is filled by onItemClickShifts or from the OTP response.
        edtDepartment.setOnClickListener(this);
        // Setting the text programmatically also fires this watcher, so a picked department clears
        // any earlier department error.
        edtDepartment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence text, int i, int i1, int i2) {

                if (!text.toString().equalsIgnoreCase("")) {
                    txtInputLayoutDepartment.setError("");
                    txtInputLayoutDepartment.setBoxStrokeColor(Color.parseColor("#d3d3d3"));

                } else {
                    setErrorMessage(txtInputLayoutDepartment, getString(R.string.select_department_error));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtPhone = findViewById(R.id.edt_phone);
        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence text, int i, int i1, int i2) {

                if (!text.toString().equalsIgnoreCase("")) {
                    txtInputLayoutPhone.setError("");
                    txtInputLayoutPhone.setBoxStrokeColor(Color.parseColor("#d3d3d3"));

                } else {
                    setErrorMessage(txtInputLayoutPhone, getString(R.string.select_phone_number_error));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edtPassword = findViewById(R.id.edt_password);
        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence text, int i, int i1, int i2) {

                if (!text.toString().equalsIgnoreCase("")) {
                    txtInputLayoutPassword.setError("");
                    txtInputLayoutPassword.setBoxStrokeColor(Color.parseColor("#d3d3d3"));

                } else {
                    setErrorMessage(txtInputLayoutPassword, getString(R.string.enter_password));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtRepeatPassword = findViewById(R.id.edt_repeat_password);
        edtRepeatPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence text, int i, int i1, int i2) {

                if (!text.toString().equalsIgnoreCase("")) {
                    txtInputLayoutRepeatPassword.setError("");
                    txtInputLayoutRepeatPassword.setBoxStrokeColor(Color.parseColor("#d3d3d3"));

                } else {
                    setErrorMessage(txtInputLayoutRepeatPassword, getString(R.string.enter_repassword_error));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        txtMessage = findViewById(R.id.txt_message);

    }

    /**
     * Sends each click to its step. The two step buttons decide what to do from their current
     * label, not from separate state flags.
     */
    @Override
    public void onClick(View view) {
        // All request inputs start empty. isFrom stays empty for the profile submission, and
        // compnayValidationAPI treats that as the final step.
        String strCompanyCode = "";
        String strEmail = "";
        String strEmployee = "";
        String strPhone = "";
        String strApiUrl = "";
        String strOTP = "";
        String strPassword = "";
        String isFrom = "";

        switch (view.getId()) {
            case R.id.btn_verify_next:
                // The first tap happens while the label is "Verify". After a company-code success
                // the handler sets the label to "Next", so the same button then submits the OTP.
                if (btnNext.getText().toString().trim().equalsIgnoreCase("Verify")) {
                    if (!validationCompanyDetails()) {
                        break;
                    } else {
                        strEmail = edtEmail.getText().toString().trim();
                        strCompanyCode = edtCompanyCode.getText().toString().trim();
                        // Each path segment goes through Uri.encode, so a space or slash in user
                        // input cannot split the path. For example, "a b/c" becomes "a%20b%2Fc".
                        strApiUrl = WebserviceEndpoints.VALIDATE_COMPNAY_CODE_URL + Uri.encode(strCompanyCode) + "/" + Uri.encode(strEmail);
                        isFrom = "companyCode";
                    }
                } else if (btnNext.getText().toString().trim().equalsIgnoreCase("Next")) {
                    if (!validationOTPDetails()) {
                        break;
                    } else {
                        strEmail = edtEmail.getText().toString().trim();
                        strCompanyCode = edtCompanyCode.getText().toString().trim();
                        strOTP = edtOTP.getText().toString().trim();
                        // sessionToken is inserted raw as an int. It holds whatever the
                        // company-code response returned, or 0 if that key was missing.
                        strApiUrl = WebserviceEndpoints.VALIDATE_COMPNAY_OTP_URL + sessionToken + "/" + Uri.encode(strOTP) + "/" + Uri.encode(strCompanyCode) + "/" + Uri.encode(strEmail);
                        isFrom = "otp";
                    }
                } else {
                    // Any other label does nothing and sends no request.
                    break;
                }
                compnayValidationAPI(strApiUrl, isFrom);
                break;
            case R.id.btn_employee_next:
                // While the label is "Next", the profile is submitted. After a successful
                // submission the label becomes the close text, so the next tap goes to the else
                // branch and leaves the screen.
                if (btnEmployeeNext.getText().toString().trim().equalsIgnoreCase("Next")) {
                    if (!validationEmployeeDetails()) {
                        break;
                    } else {
                        strCompanyCode = edtCompanyCode.getText().toString().trim();
                        strEmployee = edtEmployee.getText().toString().trim();
                        strEmail = edtEmail.getText().toString().trim();
                        strPhone = edtPhone.getText().toString().trim();
                        strPassword = edtPassword.getText().toString().trim();
                        // employeeId is 0 for a new employee and the returned record id for an
                        // existing one. departmentId comes from the record or from the picker,
                        // whichever was set last.
                        strApiUrl = WebserviceEndpoints.EMPLOYEE_PROFILE_URL + Uri.encode(strCompanyCode) + "/" + employeeId + "/" + Uri.encode(strEmployee) + "/" + Uri.encode(strEmail) + "/" + Uri.encode(strPhone) + "/" + departmentId + "/" + Uri.encode(strPassword);
                    }
                } else {
                    onBackPressed();
                    finish();
                    break;
                }
                compnayValidationAPI(strApiUrl, isFrom);
                break;

            case R.id.edt_department:
                // The company code is passed in the bundle so the sheet can load the departments
                // that belong to that company.
                DepartmentDialogFragment bottomSheetFragment = DepartmentDialogFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("companyCode", edtCompanyCode.getText().toString().trim());
                bottomSheetFragment.setArguments(bundle);
                bottomSheetFragment.show(getSupportFragmentManager(), "ActionBottomDialog");
                break;
            case R.id.txt_view_details:
                showAlertDialog(mContext);
                break;
            default:
                break;
        }

    }

    /**
     * Shows a blocking loading dialog, sends one GET request and updates the screen on the main
     * thread from the response. isFrom selects the branch: "companyCode" for step one, "otp" for
     * step two, and anything else for the profile submission.
     */
    public void compnayValidationAPI(String strApiUrl, String isFrom) {
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.GET,
                strApiUrl, response -> {

            try {
                JSONObject jObj = new JSONObject(response);

                // A missing "success" key reads as false and takes the failure path.
                boolean success = jObj.optBoolean("success");
                if (success) {
                    if (isFrom.equalsIgnoreCase("companyCode")) {
                        // optInt gives 0 when the key is absent or not numeric.
                        sessionToken = jObj.optInt("session_token");
                        btnNext.setText("Next");
                        // The code and email are locked so the OTP is checked against the same
                        // values that produced the session token. A failure unlocks them again.
                        edtCompanyCode.setEnabled(false);
                        edtEmail.setEnabled(false);
                        layoutOTP.setVisibility(View.VISIBLE);

                    } else if (isFrom.equalsIgnoreCase("otp")) {
                        stateprogressbar.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);
                        layoutCompanyDetails.setVisibility(View.GONE);
                        layoutEmployeeDetails.setVisibility(View.VISIBLE);
                        btnNext.setVisibility(View.GONE);
                        btnEmployeeNext.setVisibility(View.VISIBLE);
                        // Records returned here belong to an employee who already exists, and they
                        // prefill the employee form.
                        JSONArray jsonArray = jObj.optJSONArray("data");

                        if (jsonArray.length() > 0) {
                            isUpdate = true;
                            // Every record writes to the same fields, so with several entries the
                            // last record's values are the ones that remain.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject employeeObj = jsonArray.optJSONObject(i);
                                edtEmployee.setText(employeeObj.optString("name"));
                                edtDepartment.setText(employeeObj.optString("department"));
                                departmentId = employeeObj.optInt("department_id");
                                employeeId = employeeObj.optInt("id");
                                // When work_phone reads "false", the phone field is not filled
                                // from that key. Otherwise the returned number is shown.
                                if (employeeObj.optString("work_phone").equalsIgnoreCase("false")) {
                                    edtPhone.setText(employeeObj.optString(""));
                                } else {
                                    edtPhone.setText(employeeObj.optString("work_phone"));
                                }
                            }
                        }

                    } else {
                        if (isUpdate) {
                            txtMessage.setText(jObj.optString("message"));
                        } else {
                            txtMessage.setText(jObj.optString("message"));
                        }
                        stateprogressbar.setCurrentStateNumber(StateProgressBar.StateNumber.THREE);
                        stateprogressbar.setAllStatesCompleted(true);
                        layoutEmployeeDetails.setVisibility(View.GONE);
                        layoutCloseInformation.setVisibility(View.VISIBLE);
                        btnEmployeeNext.setText(getString(R.string.close));
                    }
                } else {

                    // On a company-code failure the server message is shown and the fields are
                    // reopened so the user can correct them and tap again.
                    if (isFrom.equalsIgnoreCase("companyCode")) {
                        LoginAlertDialog.showAlertDialogLoginValidation(mContext, jObj.optString("message"));
                        edtCompanyCode.setEnabled(true);
                        edtEmail.setEnabled(true);
                        layoutOTP.setVisibility(View.GONE);
                    } else if (isFrom.equalsIgnoreCase("otp")) {
                        stateprogressbar.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);
                        layoutCompanyDetails.setVisibility(View.GONE);
                        layoutEmployeeDetails.setVisibility(View.VISIBLE);
                        btnNext.setVisibility(View.GONE);
                        btnEmployeeNext.setVisibility(View.VISIBLE);
                    } else {
                        LoginAlertDialog.showAlertDialogLoginValidation(mContext, jObj.optString("message"));
                    }
                }

                // The loading dialog is dismissed only after the JSON has been parsed and the
                // screen updated.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> {
            // Network or HTTP errors always close the loading dialog. Only the company-code step
            // reports the error and unlocks its fields; errors at the other steps leave the screen
            // as it was.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();

            Log.d("Error", error.toString());
            if (isFrom.equalsIgnoreCase("companyCode")) {
                LoginAlertDialog.showAlertDialogLoginValidation(mContext, getString(R.string.invalid_company_code));
                edtCompanyCode.setEnabled(true);
                edtEmail.setEnabled(true);
                layoutOTP.setVisibility(View.GONE);
            }

        }
        );

        // The timeout is 30 seconds and the retry count is negative, so Volley does not send the
        // request again after the first timeout and the error listener runs instead.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                30000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Email is checked before company code, and only the first failing field gets an error, so a
     * form with both empty marks only the email.
     */
    private boolean validationCompanyDetails() {
        if (edtEmail.getText().toString().trim().isEmpty() || !isValidEmail(edtEmail.getText().toString().trim())) {

            setErrorMessage(txtInputLayoutEmail, getString(R.string.invalid_email));
            return false;
        } else if (edtCompanyCode.getText().toString().trim().isEmpty()) {
            setErrorMessage(txtInputLayoutCompanyCode, getString(R.string.enter_company_code));

            return false;
        } else {
            return true;
        }
    }

    @SuppressLint("ResourceAsColor")
    public static void showAlertDialog(Context context) {
        try {
            final Dialog alertDialog = new Dialog(context, R.style.CustomDialog);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog_signup_details);

            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // The window's current attributes are copied and only width and height are overridden,
            // so the other window settings stay as they were.
            layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            alertDialog.show();
            alertDialog.getWindow().setAttributes(layoutParams);
            final TextView txtOk = alertDialog.findViewById(R.id.txtClose);
            txtOk.setVisibility(View.VISIBLE);
            txtOk.setOnClickListener(v -> alertDialog.dismiss());
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * Checks name, department, phone, password and repeat in that order and stops at the first
     * problem. The final comparison ignores case, so "Secret" and "secret" count as a match.
     */
    private boolean validationEmployeeDetails() {
        String strPassword = edtPassword.getText().toString().trim();
        String strRepeatPassword = edtRepeatPassword.getText().toString().trim();
        if (edtEmployee.getText().toString().trim().isEmpty()) {
            setErrorMessage(txtInputLayoutEmployee, getString(R.string.employee_name_error));
            return false;
        } else if (edtDepartment.getText().toString().trim().isEmpty()) {
            setErrorMessage(txtInputLayoutDepartment, getString(R.string.select_department_error));
            return false;
        } else if (edtPhone.getText().toString().trim().isEmpty()) {
            setErrorMessage(txtInputLayoutPhone, getString(R.string.select_phone_number_error));
            return false;
        } else if (edtPassword.getText().toString().trim().isEmpty()) {
            setErrorMessage(txtInputLayoutPassword, getString(R.string.enter_password));
            return false;
        } else if (edtRepeatPassword.getText().toString().trim().isEmpty()) {
            setErrorMessage(txtInputLayoutRepeatPassword, getString(R.string.enter_repassword_error));
            return false;
        } else if (!strPassword.equalsIgnoreCase(strRepeatPassword)) {
            // On a mismatch both password layouts are marked, because neither field is wrong on
            // its own.
            setErrorMessage(txtInputLayoutPassword, getString(R.string.password_mismatched));
            setErrorMessage(txtInputLayoutRepeatPassword, getString(R.string.password_mismatched));
            return false;
        }
        return true;
    }

    /**
     * The OTP only has to be non-empty here. The server decides whether it is correct.
     */
    private boolean validationOTPDetails() {
        if (edtOTP.getText().toString().trim().isEmpty()) {
            setErrorMessage(txtInputLayoutOTP, getString(R.string.invalid_otp));
            return false;
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!Utils.isTimeAutomatic(mContext)) {
            Utils.showAutomaticSettingsDialog(mContext);
        }
    }

    /**
     * Shared error styling used by the validators and the text watchers. It shows the message and
     * switches the box to an outlined style with the highlight stroke, rounded corners of 36 on
     * every side and no padding.
     */
    public void setErrorMessage(TextInputLayout textInputLayout, String errorMessage) {
        textInputLayout.setError(errorMessage);
        textInputLayout.setBoxStrokeColor(Color.parseColor("#E68A06"));
        textInputLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
        textInputLayout.setBoxCornerRadii(
                36f, 36f, 36f, 36f);
        textInputLayout.setPadding(0, 0, 0, 0);
    }

    @Override
    public void onItemClickShifts(ShiftsModel data) {
        departmentId = data.getId();
        edtDepartment.setText(data.getStrDisplayname());
    }
}
