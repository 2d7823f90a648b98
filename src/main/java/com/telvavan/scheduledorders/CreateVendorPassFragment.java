/*
 * A form fragment that builds a vendor visitor pass. onCreateView reads the order and vendor from
 * the arguments, fills planned in with the current time and asks for the visitor configuration,
 * whose reply can fill planned out. The create button validates the form and sends the visitor
 * details as JSON through VMSFragmentAPICall behind a loading dialog. onCreateRequestResponse then
 * closes the dialog and either leaves the screen or shows the error. The ID proof picker reports
 * back through onItemClickIDProof, which stores the chosen id for the request.
 */
package com.telvavan.scheduledorders;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.telvavan.R;
import com.telvavan.settings.BlockModel;
import com.telvavan.vms.VMSDateUtil;
import com.telvavan.vms.apicall.VMSFragmentAPICall;
import com.telvavan.utils.Utils;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a visitor pass (a visit request) for a vendor's visitor on a scheduled order, then goes
 * back to the order's vendor passes, which reload.
 */
public class CreateVendorPassFragment extends Fragment implements View.OnClickListener, VMSFragmentAPICall.VMSFragmentAPI, IDProofDialogFragment.ItemClickListenerIDProof {

    /**
     * Context captured in onCreateView and used for the dialogs, the toasts and the API helper.
     */
    Context mContext;
    /**
     * Loading dialog shown in callCreatePass and dismissed in onCreateRequestResponse.
     */
    private Dialog mDialog;
    private VMSFragmentAPICall vmsAPICall;
    private TextInputLayout layoutVisitorName, layoutVisitorEmail;
    private EditText edtVisitorName, edtVisitorMobile, edtVisitorEmail, edtIdProof, edtPurpose;
    private TextView txtPlannedIn, txtPlannedOut;
    /**
     * Order and vendor ids from the arguments, sent as mro_order_id and partner_id; each is 0 when
     * its argument is missing.
     */
    int OrderId;
    int VendorId;
    /**
     * Id of the chosen ID proof. It stays 0 until one is picked, and 0 keeps id_proof out of the
     * request.
     */
    int IDProofid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_create_visitor_pass, container, false);
        mContext = getContext();
        vmsAPICall = new VMSFragmentAPICall(this, mContext);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        // Arguments must be set by whoever opens this fragment. The int keys fall back to 0 and
        // the name keys to null, and a null name leaves its text view empty.
        OrderId = getArguments().getInt("orderid", 0);
        VendorId = getArguments().getInt("vendorid", 0);
        ((TextView) rootView.findViewById(R.id.txt_pass_order)).setText(getArguments().getString("ordername"));
        ((TextView) rootView.findViewById(R.id.txt_pass_vendor)).setText(getArguments().getString("vendorname"));

        layoutVisitorName = rootView.findViewById(R.id.visitor_name_layout);
        layoutVisitorEmail = rootView.findViewById(R.id.visitor_email_layout);
        edtVisitorName = rootView.findViewById(R.id.edt_visitor_name);
        edtVisitorMobile = rootView.findViewById(R.id.visitor_pnumber_txt);
        edtVisitorEmail = rootView.findViewById(R.id.visitor_email_txt);
        edtIdProof = rootView.findViewById(R.id.edt_id_proof);
        edtPurpose = rootView.findViewById(R.id.edt_purpose);
        txtPlannedIn = rootView.findViewById(R.id.planned_in_txt);
        txtPlannedOut = rootView.findViewById(R.id.planned_out_txt);

        edtIdProof.setOnClickListener(this);
        rootView.findViewById(R.id.planned_in_layout).setOnClickListener(this);
        rootView.findViewById(R.id.planned_out_layout).setOnClickListener(this);
        rootView.findViewById(R.id.btn_create_pass).setOnClickListener(this);
        rootView.findViewById(R.id.img_create_pass_back).setOnClickListener(this);

        // As on the visit request form: planned in now, planned out today at the closing time of
        // the visitor settings (onUpdateResponse).
        txtPlannedIn.setText(Utils.getCurrentDateTimeForInspection());
        // The reply arrives through onUpdateResponse.
        vmsAPICall.callConfigurationAPI();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edt_id_proof) {
            // The dialog gets this fragment as its listener and reports the choice through
            // onItemClickIDProof.
            new IDProofDialogFragment(this).show(getChildFragmentManager(), IDProofDialogFragment.TAG);
        } else if (v.getId() == R.id.planned_in_layout) {
            showDateTimePicker(txtPlannedIn);
        } else if (v.getId() == R.id.planned_out_layout) {
            showDateTimePicker(txtPlannedOut);
        } else if (v.getId() == R.id.btn_create_pass) {
            // Nothing is sent until every check passes; the check that fails shows its own
            // message.
            if (passValidation()) {
                callCreatePass();
            }
        } else if (v.getId() == R.id.img_create_pass_back) {
            getActivity().onBackPressed();
        }
    }

    /** A day from today on, then its time: the field shows "yyyy-MM-dd HH:mm" local time. */
    private void showDateTimePicker(TextView field) {
        Calendar calendar = Calendar.getInstance();
        // Both pickers open at the current local date and time taken from Calendar.getInstance.
        DatePickerDialog dialog = new DatePickerDialog(mContext, (view, year, monthOfYear, dayOfMonth) -> {
            // Day and month are not zero-padded here, while hour and minute are: 9:05 becomes
            // 09:05 before the whole string goes to VMSDateUtil.parseDateFormate.
            String date = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
            new TimePickerDialog(mContext, (timeView, hourOfDay, minute) -> {
                String selected = VMSDateUtil.parseDateFormate(date + " " + String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
                // Only a value that checkingPastPlannedinTime accepts is shown. Otherwise the
                // field keeps its old text and a toast asks again. Planned out goes through the
                // same check.
                if (VMSDateUtil.checkingPastPlannedinTime(selected)) {
                    field.setText(selected);
                } else {
                    Toast.makeText(mContext, "Please select correct time", Toast.LENGTH_LONG).show();
                }
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The minimum is one second before now, so earlier days cannot be picked while today still
        // can.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dialog.show();
    }

    /**
     * Checks run in order and stop at the first failure: the name is required, the email is
     * optional but must match the pattern when given, both planned times must be present, and then
     * checkingPastPlannedoutTime is applied to the pair. Phone, ID proof and purpose are not
     * checked.
     */
    private boolean passValidation() {
        String strEmail = edtVisitorEmail.getText().toString().trim();
        if (TextUtils.isEmpty(edtVisitorName.getText().toString().trim())) {
            setErrorMessage(layoutVisitorName, "Enter visitor name");
            return false;
        } else if (!strEmail.isEmpty() && !Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE).matcher(strEmail).matches()) {
            setErrorMessage(layoutVisitorEmail, "Enter Correct Email Id");
            return false;
        } else if (TextUtils.isEmpty(txtPlannedIn.getText()) || TextUtils.isEmpty(txtPlannedOut.getText())) {
            Toast.makeText(mContext, "Select planned in and planned out", Toast.LENGTH_LONG).show();
            return false;
        } else if (!VMSDateUtil.checkingPastPlannedoutTime(txtPlannedIn.getText().toString(), txtPlannedOut.getText().toString())) {
            Toast.makeText(mContext, "Select correct date and Time", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    public void setErrorMessage(TextInputLayout layout, String errorMessage) {
        layout.setError(errorMessage);
        // The box stroke colour is changed together with the error text.
        layout.setBoxStrokeColor(Color.parseColor("#E68A06"));
    }

    private void callCreatePass() {
        JSONObject objVisitorDetails = new JSONObject();
        try {
            // Every pass created from this screen is typed as a Vendor visit.
            objVisitorDetails.put("type_of_visitor", "Vendor");
            objVisitorDetails.put("visitor_name", edtVisitorName.getText().toString().trim());
            objVisitorDetails.put("phone", edtVisitorMobile.getText().toString().trim());
            objVisitorDetails.put("email", edtVisitorEmail.getText().toString().trim());
            // Left out when no ID proof was picked, that is, while IDProofid is still 0.
            if (IDProofid > 0) {
                objVisitorDetails.put("id_proof", IDProofid);
            }
            objVisitorDetails.put("purpose", edtPurpose.getText().toString().trim());
            // The fields show local time; the server keeps UTC, as the visit request form sends it.
            objVisitorDetails.put("planned_in", VMSDateUtil.convertUTCtoLocalTimeFormart(txtPlannedIn.getText() + ":0"));
            // Like planned in, the text gets ":0" appended as seconds before conversion, so a time
            // of 14:30 is passed on as 14:30:0.
            objVisitorDetails.put("planned_out", VMSDateUtil.convertUTCtoLocalTimeFormart(txtPlannedOut.getText() + ":0"));
            objVisitorDetails.put("partner_id", VendorId);
            objVisitorDetails.put("mro_order_id", OrderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Without a network only an alert is shown, and the form keeps its input so it can be sent
        // again.
        if (Utils.isNetworkAvailable(mContext)) {
            mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
            // Shown before the call; onCreateRequestResponse dismisses it when the reply comes.
            mDialog.show();
            vmsAPICall.callVisitorPassAPI(objVisitorDetails);
        } else {
            Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title),
                    mContext.getResources().getString(R.string.internet_msg), 1);
        }
    }

    @Override
    public void onCreateRequestResponse(String response) {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        try {
            JSONObject objVisitRequest = new JSONObject(response);
            // A missing status counts as false and leads to the error branch.
            if (objVisitRequest.optBoolean("status")) {
                Toast.makeText(mContext, "Vendor pass created", Toast.LENGTH_LONG).show();
                // The vendor passes list reloads in its onStart and shows the new pass.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            } else {
                JSONObject objError = objVisitRequest.optJSONObject("error");
                // The server's error.message is shown when an error object is present; otherwise a
                // generic text is shown.
                Toast.makeText(mContext, objError != null ? objError.optString("message") : "Something went wrong,Please try again later.", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            // Reply text that cannot be parsed is only logged; the dialog is already closed and
            // the form stays open.
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClickIDProof(BlockModel blockModel) {
        // The display name fills the field, while the id is what the request sends.
        edtIdProof.setText(blockModel.getStrDisplayname());
        IDProofid = blockModel.getId();
    }

    @Override
    public void onUpdateResponse(String response) {
        try {
            // Reply to the callConfigurationAPI call made in initView; when
            // data.close_visit_request_by is present, it sets the default planned out.
            JSONObject objConfiguration = new JSONObject(response).optJSONObject("data");
            String strCloseBy = objConfiguration == null ? "" : objConfiguration.optString("close_visit_request_by");
            // Only an empty field is filled, so a planned out that the user picked before the
            // reply arrived is kept; a missing data object or key changes nothing.
            if (!strCloseBy.isEmpty() && TextUtils.isEmpty(txtPlannedOut.getText())) {
                txtPlannedOut.setText(VMSDateUtil.strAddDateTimeInPlannedOut(VMSDateUtil.getCurrentDateForVMS() + " 00:00", strCloseBy, 0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The remaining VMSFragmentAPI callbacks are required by the interface and do nothing here.
     */
    @Override
    public void onOTPResponse(String response) {
    }

    @Override
    public void onOTPVerifyResponse(String response) {
    }

    @Override
    public void onGetVisitorDetailsResponse(String response) {
    }

    @Override
    public void checklistResponse(String response) {
    }
}
