/*
 * Records a tanker's arrival and departure against the remote tanker.transactions model. For a new
 * entry, the fragment arguments prefill tanker, block, vendor, commodity and capacity. The user
 * then types a challan number and an initial reading, and createTanker posts them with the
 * in-time. For an existing entry, callReportStatusView loads the record by id, and the user enters
 * a final reading (plus an amount when the record enables it) that updateTankerService writes with
 * the out-time. The fields capturedTankerId, initialReading, tankerCapacity, isEnableAmount and df
 * carry state between loading, validation and the requests, and df must be created by
 * getCurrentInDateTime or getCurrentOutDateTime before either validation runs.
 */
package com.telvavan.tanker.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.utils.AppController;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

/**
 * Handles clicks for both the close button and the submit layout; onClick routes the submit layout
 * to the in or the out validation depending on the flow and the current button label.
 */
public class FragmentAddTankerTransaction extends Fragment implements View.OnClickListener {
    View view;
    TextView spnBlock, btnTanker, txtTankerName, txtVendor, txtCommodity, txtCapacity, txtIndate, txtOutdate, txtFinalReadHeading;
    EditText edtInitialReading, edtDeliveryChallanNumber, edtFinalReading, edtAmount, edtRemark;
    LinearLayout layoutAmount, layoutFooterContent;
    RelativeLayout layoutTanker, btnClose;
    /**
     * Loading dialog of the request in flight; each request method replaces it, and the listeners
     * reach it through getTankerDialog.
     */
    private Dialog mDialog;
    Context mContext;
    /**
     * isNewTransaction comes from the arguments and selects the in flow; isEnableAmount is set
     * only from the loaded record and makes the amount field both visible and required.
     */
    boolean isNewTransaction, isEnableAmount = false;
    /**
     * Created in the device time zone for the on-screen labels, then switched to UTC in place just
     * before a payload timestamp is formatted; the next getCurrent call replaces it with a fresh
     * local formatter.
     */
    SimpleDateFormat df;
    String strSeqId = "", strDisplayName, strBlock;
    /**
     * selectedTankerId and selectedBlockId come from the arguments, where 0 means nothing chosen;
     * capturedTankerId is the record id, read from the arguments on the out flow or from the
     * create response on the in flow.
     */
    int selectedTankerId = 0, capturedTankerId = 0, selectedBlockId = 0;
    /**
     * initialReading comes from the loaded record or the typed value and is the lower bound for
     * the final reading; tankerCapacity is assigned only by callReportStatusView.
     */
    double initialReading = 0, tankerCapacity = 0;

    public FragmentAddTankerTransaction() {
    }

    /**
     * Static accessor for the current loading dialog, used by every request listener; it returns
     * null until a request method has created a dialog.
     */
    public static Dialog getTankerDialog(FragmentAddTankerTransaction aFragmentAddTankerTransaction) {
        return aFragmentAddTankerTransaction.mDialog;
    }

    /**
     * Lets code holding this fragment reset the out-time label to the current device time, which
     * also replaces df.
     */
    public static void refreshOutDateTime(FragmentAddTankerTransaction aFragmentAddTankerTransaction) {
        aFragmentAddTankerTransaction.getCurrentOutDateTime();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_add_tanker_transaction, container, false);
        mContext = getContext();
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // In and out times come from the device clock, so the automatic-time prompt is shown every
        // time the fragment starts while automatic time is off.
        if (!Utils.isTimeAutomatic(mContext)) {
            Utils.showAutomaticSettingsDialog(mContext);
        }
    }

    private void initView(View view) {
        /*** Getting Extra values from bundle ***/
        isNewTransaction = getArguments().getBoolean("is_new_transaction", false);
        // seq_id may be absent; it only decides which header text is shown below.
        strSeqId = getArguments().getString("seq_id");
        txtTankerName = view.findViewById(R.id.txt_tankernumber);
        txtVendor = view.findViewById(R.id.txt_vendor);
        txtCommodity = view.findViewById(R.id.txt_commodity);
        txtCapacity = view.findViewById(R.id.txt_capacity);
        txtIndate = view.findViewById(R.id.txt_indate);
        txtOutdate = view.findViewById(R.id.txt_outdate);
        txtFinalReadHeading = view.findViewById(R.id.txt_final_reading_heading);
        spnBlock = view.findViewById(R.id.spn_block);
        edtInitialReading = view.findViewById(R.id.edt_initial_reading);
        edtInitialReading.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Restores the normal text colour once the field holds one to eight characters; a
                // value of nine or more characters, such as 123456789, keeps whatever colour it
                // already had.
                if (!s.toString().equalsIgnoreCase("") && s.toString().length() < 9) {
                    edtInitialReading.setTextColor(mContext.getResources().getColor(R.color.colorDashboardWeekDay));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edtDeliveryChallanNumber = view.findViewById(R.id.edt_delivery_chellan);
        // Challan numbers are forced to upper case as they are typed.
        edtDeliveryChallanNumber.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        edtFinalReading = view.findViewById(R.id.edt_final_reading);
        edtFinalReading.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same colour reset as for the initial reading, applied to the final reading
                // field.
                if (!s.toString().equalsIgnoreCase("") && s.toString().length() < 9) {
                    edtFinalReading.setTextColor(mContext.getResources().getColor(R.color.colorDashboardWeekDay));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btnTanker = view.findViewById(R.id.btn_tanker);
        layoutTanker = view.findViewById(R.id.layout_tanker);
        layoutTanker.setOnClickListener(this);
        btnClose = view.findViewById(R.id.btn_tanker_close);
        btnClose.setOnClickListener(this);
        edtAmount = view.findViewById(R.id.edt_amount);
        edtRemark = view.findViewById(R.id.edt_remark);
        layoutAmount = view.findViewById(R.id.layout_amount);
        TextView txtTankerHeader = view.findViewById(R.id.txt_header_tanker_name);
        ImageView btnTankerHeaderBack = view.findViewById(R.id.img_add_tanker_back);
        // With a seq_id the header shows the id followed by the first title; without one, the
        // ternary's else branch shows the second title alone.
        txtTankerHeader.setText(strSeqId != null ? strSeqId + " " + mContext.getResources().getString(R.string.str_tanker_title_one) : "" + mContext.getResources().getString(R.string.str_tanker_title_two));
        btnTankerHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        layoutFooterContent = view.findViewById(R.id.layout_footer_content);
        // A new entry is prefilled from the arguments and shows the in label; otherwise the out
        // fields are revealed, the challan and initial reading are locked, and the saved record is
        // fetched from the server.
        if (isNewTransaction) {
            newTransactions();
            CommonHelper.setTextFromResource(mContext, R.string.str_tanker_in, btnTanker);
        } else {
            txtFinalReadHeading.setVisibility(View.VISIBLE);
            edtFinalReading.setVisibility(View.VISIBLE);
            txtOutdate.setVisibility(View.VISIBLE);
            layoutFooterContent.setVisibility(View.VISIBLE);
            CommonHelper.setTextFromResource(mContext, R.string.str_tanker_out, btnTanker);
            edtDeliveryChallanNumber.setEnabled(true);
            edtDeliveryChallanNumber.setClickable(false);
            edtDeliveryChallanNumber.setFocusable(false);
            edtDeliveryChallanNumber.setCursorVisible(false);
            // Left enabled but made neither focusable nor clickable, so the loaded value is shown
            // but cannot be edited.
            edtInitialReading.setEnabled(true);
            edtInitialReading.setClickable(false);
            edtInitialReading.setFocusable(false);
            edtInitialReading.setCursorVisible(false);
            // Id of the existing record, sent as ids in both the read request and the write
            // request.
            capturedTankerId = getArguments().getInt("id", 0);
            // Must run before the user submits, because it creates the df that
            // finalReadingValidation switches to UTC.
            getCurrentOutDateTime();
            callReportStatusView();//in Data Service
        }
    }

    @SuppressLint("SetTextI18n")
    private void isNewTransactionValidation() {
        String strInitialReading = edtInitialReading.getText().toString().trim();
        String strDelevryChallan = edtDeliveryChallanNumber.getText().toString().trim();
        // The checks stop at the first failure and show a single toast, in this order: tanker,
        // block, challan, initial reading.
        if (selectedTankerId == 0) {
            CommonHelper.showToastFromResource(mContext, R.string.str_validationselect_tanker, mContext, Toast.LENGTH_LONG);
        } else if (selectedBlockId == 0) {
            CommonHelper.showToastFromResource(mContext, R.string.str_validationselect_block, mContext, Toast.LENGTH_LONG);
        } else if (strDelevryChallan.equalsIgnoreCase("")) {
            CommonHelper.showToastFromResource(mContext, R.string.str_validationselect_chellan_number, mContext, Toast.LENGTH_LONG);
        } else if (strInitialReading.equalsIgnoreCase("") || (strInitialReading.length() == 1 && strInitialReading.equalsIgnoreCase("."))) {
            CommonHelper.showToastFromResource(mContext, R.string.str_validationselect_intial_reading, mContext, Toast.LENGTH_LONG);
        } else {
            // The shared formatter is switched to UTC so that the posted in_datetime is in UTC,
            // while the on-screen label was formatted in local time.
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            String strInDate = CommonHelper.formatCurrentDate(df);
            initialReading = Double.parseDouble(strInitialReading);
            // tankerCapacity is only assigned when a record is loaded, so on this path it is still
            // 0 and the final field shows the initial reading itself; for example, 1200 is shown
            // as "1200.0".
            double finalReading = initialReading + tankerCapacity;
            edtFinalReading.setText(finalReading + "");
            // These keys become the values of the record created by createTanker; the remark is
            // sent even when it is empty.
            JSONObject jObj = new JSONObject();
            try {
                jObj.put("initial_reading", initialReading);
                jObj.put("in_datetime", strInDate);
                jObj.put("delivery_challan", strDelevryChallan);
                jObj.put("location_id", selectedBlockId);
                jObj.put("tanker_id", selectedTankerId);
                jObj.put("remark", edtRemark.getText().toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached only after every check has passed.
            createTanker(jObj);
        }
    }

    private void newTransactions() {
        // getInt returns 0 for a missing key, and the in validation treats 0 as not selected.
        selectedTankerId = getArguments().getInt("selected_tanker_id");
        selectedBlockId = getArguments().getInt("selected_block_id");
        String strNameString = getArguments().getString("vendor_details");
        String strCommodity = getArguments().getString("commodity");
        String strCapacity = getArguments().getString("capacity");
        // vendor_details holds the tanker and vendor joined by " - "; for example, "TK12 - North
        // Supply" gives tanker TK12 and vendor North Supply, so the string must contain that
        // separator for index 1 to exist.
        String TankerName[] = strNameString.split(" - ");
        txtVendor.setText(TankerName[1]);
        txtTankerName.setText(TankerName[0]);
        txtCommodity.setText(strCommodity);
        txtCapacity.setText(strCapacity);
        // Kept for the confirmation toast shown after the create call succeeds.
        strDisplayName = CommonHelper.getTrimmedViewText(txtTankerName);
        String blockName = getArguments().getString("block_name");
        spnBlock.setText(blockName);
        // Also creates df, which isNewTransactionValidation needs.
        getCurrentInDateTime(); // get indate from mobile clock
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tanker_close:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.layout_tanker:
                String strTankerBtnText = CommonHelper.getTrimmedViewText(btnTanker);
                // The in check runs only for a new entry whose button still shows something other
                // than the out label; a loaded entry, or a new entry whose button already shows
                // the out label, goes to the final reading check.
                if (isNewTransaction && !strTankerBtnText.equalsIgnoreCase(mContext.getResources().getString(R.string.str_tanker_out))) {
                    isNewTransactionValidation();
                } else {
                    finalReadingValidation();
                }
                break;
        }
    }

    /**
     * Fetches the existing record by capturedTankerId and fills the read-only fields, the remark
     * and the amount switch from it.
     */
    public void callReportStatusView() {
        // Without a network no request is made, and an alert is shown instead.
        if (Utils.isNetworkAvailable(mContext)) {
            mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
            mDialog.show();
            StringRequest getTankerDetailsRequest = new StringRequest(Request.Method.POST,
                    WebserviceEndpoints.IREAD_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The response is expected to be a JSON array of records; text
                                // that does not parse lands in the catch, which closes the dialog.
                                JSONArray jsonArray = new JSONArray(response);
                                if (jsonArray.length() > 0) {
                                    // Each element overwrites the same views, so if several
                                    // elements arrive the last one is shown; the request itself
                                    // asks for a single id.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject itemObj = jsonArray.optJSONObject(i);
                                        String tankerName = itemObj.optString("display_name");
                                        JSONArray tankerIdObj = itemObj.optJSONArray("tanker_id");
                                        if (tankerIdObj != null) {
                                            tankerIdObj.getString(1);
                                            if (tankerIdObj.getString(1).equalsIgnoreCase("false")) {
                                            }
                                        }
                                        // Related fields arrive as arrays whose second element is
                                        // the display name; the text false means no value and is
                                        // shown as empty.
                                        JSONArray blockObj = itemObj.optJSONArray("location_id");
                                        String blockString = "";
                                        if (blockObj != null) {
                                            blockString = blockObj.getString(1);
                                            if (blockString.equalsIgnoreCase("false")) {
                                                blockString = "";
                                            }
                                        }
                                        JSONArray vendorArray = itemObj.optJSONArray("vendor_id");
                                        String vendor = "";
                                        if (vendorArray != null) {
                                            vendor = vendorArray.getString(1);
                                            if (vendor.equalsIgnoreCase("false")) {
                                                vendor = "";
                                            }
                                        }
                                        JSONArray commodityArray = itemObj.optJSONArray("commodity");
                                        String commodity = "";
                                        if (commodityArray != null) {
                                            commodity = commodityArray.getString(1);
                                            if (commodity.equalsIgnoreCase("false"))
                                                commodity = "";
                                        }
                                        String strCapacity = itemObj.optString("capacity");
                                        // Capacity and initial reading must parse as numbers; a
                                        // missing field gives "" from optString and parseDouble
                                        // throws NumberFormatException, which is caught below
                                        // together with JSONException.
                                        tankerCapacity = Double.parseDouble(strCapacity);
                                        String strDeliveryChallanNumber = itemObj.optString("delivery_challan");
                                        String strInitialRreading = itemObj.optString("initial_reading");
                                        // The loaded reading becomes the lower bound checked later
                                        // in finalReadingValidation.
                                        initialReading = Double.parseDouble(strInitialRreading);
                                        String inDateTime = itemObj.optString("in_datetime");
                                        // The stored in-time is treated as UTC, converted to local
                                        // time, and then reformatted for the label.
                                        String inDateUtc = Utils.convertUTCtoLocalTimeFormart(inDateTime);
                                        String formattedDate = Utils.getTankerConvertedDateFormat(inDateUtc);
                                        // optBoolean returns false when the key is missing, which
                                        // hides the amount field.
                                        isEnableAmount = itemObj.optBoolean("is_enable_amount");
                                        String strRemark = itemObj.optString("remark");
                                        if (isEnableAmount) {
                                            layoutAmount.setVisibility(View.VISIBLE);
                                        } else {
                                            layoutAmount.setVisibility(View.GONE);
                                        }
                                        spnBlock.setText(blockString);
                                        txtTankerName.setText(tankerName);
                                        txtVendor.setText(vendor);
                                        txtCommodity.setText(commodity);
                                        txtCapacity.setText(strCapacity);
                                        edtDeliveryChallanNumber.setText(strDeliveryChallanNumber);
                                        edtInitialReading.setText(strInitialRreading);
                                        txtIndate.setText(formattedDate);
                                        // A remark that arrives as the text false means there is
                                        // none, so the field is cleared.
                                        if (strRemark.equalsIgnoreCase("false")) {
                                            edtRemark.setText("");
                                        } else {
                                            edtRemark.setText(strRemark);
                                        }
                                        spnBlock.setClickable(false);
                                    }
                                    // The loading dialog is dismissed on every exit: after the
                                    // loop, on an empty array, and in the catch.
                                    getTankerDialog(FragmentAddTankerTransaction.this).dismiss();
                                } else {
                                    getTankerDialog(FragmentAddTankerTransaction.this).dismiss();
                                }
                            } catch (JSONException | NumberFormatException e) {
                                getTankerDialog(FragmentAddTankerTransaction.this).dismiss();
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            getTankerDialog(FragmentAddTankerTransaction.this).dismiss();
                            Log.d("Error", error.toString());

                        }

                    }) {
                @Override
                public Map<String, String> getParams() {
                    // ids is a one-element list built from capturedTankerId (for example, 42
                    // becomes "[42]"), and fields limits the read to the keys parsed in
                    // onResponse.
                    Map<String, String> parms = RequestParams.buildParams("model", "tanker.transactions");
                    parms.put("ids", "[" + capturedTankerId + "]");
                    parms.put("fields", "[\"tanker_id\",\"display_name\",\"name\",\"vendor_id\",\"commodity\",\"capacity\",\"location_id\",\"initial_reading\",\"delivery_challan\",\"in_datetime\",\"remark\",\"is_enable_amount\"]");
                    return parms;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };
            // Volley times the request out after 300000 ms, and with a retry count of -1 a failed
            // attempt is not retried.
            int socketTimeout = 300000;// 5 Minutes.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            getTankerDetailsRequest.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueue(getTankerDetailsRequest);
        } else {
            String strInternetTitle = mContext.getResources().getString(R.string.internet_title);
            SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, strInternetTitle, 1);
        }
    }

    /**
     * Posts a new in record; on success for a new entry, the first element of the response array
     * is taken as the new record's id.
     */
    public void createTanker(final JSONObject jsonObject) {
        if (Utils.isNetworkAvailable(mContext)) {
            mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
            mDialog.show();
            // Serialized once here and captured by getParams, so later changes to the JSONObject
            // do not reach the request.
            final String postData = jsonObject.toString();
            StringRequest jsonobj = new StringRequest(Request.Method.POST,
                    WebserviceEndpoints.CREATE_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Guarded because the dialog reference may be null or already closed
                            // by the time the response arrives.
                            if (getTankerDialog(FragmentAddTankerTransaction.this) != null && getTankerDialog(FragmentAddTankerTransaction.this).isShowing()) {
                                getTankerDialog(FragmentAddTankerTransaction.this).dismiss();
                                getTankerDialog(FragmentAddTankerTransaction.this).hide();
                            }
                            if (isNewTransaction) {
                                // Compares against the literal label; while the button does not
                                // show it, this is the first save of a new entry.
                                if (!CommonHelper.textEqualsIgnoreCase(btnTanker, "Tanker Out")) {
                                    try {
                                        JSONArray jsonArray = new JSONArray(response);
                                        // Stored so that a later write can address the record just
                                        // created; if parsing fails, the previous value is kept.
                                        capturedTankerId = jsonArray.getInt(0);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    strBlock = CommonHelper.getTrimmedViewText(spnBlock);
                                    // For example, tanker TK12 in Block A with reading 1200 gives
                                    // "TK12 in Block A with 1200.0 Unloading".
                                    Toast.makeText(mContext, strDisplayName + " in " + strBlock + " with " + initialReading + " Unloading", Toast.LENGTH_LONG).show();
                                    CommonHelper.setTextFromResource(mContext, R.string.str_tanker_out, btnTanker);
                                    edtInitialReading.setEnabled(false);
                                    edtDeliveryChallanNumber.setEnabled(false);
                                    // Switches the screen toward the out step before it is left
                                    // below.
                                    getCurrentOutDateTime();
                                    // Leaves the screen after a successful create, whichever
                                    // branch is taken.
                                    if (getActivity() != null) {
                                        getActivity().onBackPressed();
                                    }
                                } else {
                                    if (getActivity() != null) {
                                        getActivity().onBackPressed();
                                    }
                                }
                            } else {
                                if (getActivity() != null) {
                                    getActivity().onBackPressed();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the dialog is closed and the error is only logged, so the fields
                    // stay as entered and the user can submit again.
                    if (getTankerDialog(FragmentAddTankerTransaction.this) != null && getTankerDialog(FragmentAddTankerTransaction.this).isShowing()) {
                        getTankerDialog(FragmentAddTankerTransaction.this).dismiss();
                        getTankerDialog(FragmentAddTankerTransaction.this).hide();
                    }
                    Log.d("Error", error.toString());
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = RequestParams.buildParams("model", "tanker.transactions");
                    // The whole payload travels as one JSON string under values.
                    params.put("values", postData);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = APIHeaderData.constructHeaderData();
                    return params;
                }
            };
            int socketTimeout = 300000;// 5 Minutes.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonobj.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueue(jsonobj);
        } else {
            String strInternetTitle = mContext.getResources().getString(R.string.internet_title);
            SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, strInternetTitle, 1);
        }
    }

    /**
     * Validates the out step and, if it passes, sends it through updateTankerService.
     */
    private void finalReadingValidation() {
        String strFinalReading = edtFinalReading.getText().toString().trim();
        String strAmount = CommonHelper.getTrimmedEditText(edtAmount);
        JSONObject jObj = new JSONObject();
        // Rejects an empty value or a lone dot, the same way the initial reading is checked.
        if (strFinalReading.equalsIgnoreCase("") || (strFinalReading.length() == 1 && strFinalReading.equalsIgnoreCase("."))) {
            Toast.makeText(mContext, "Please enter the Final Reading", Toast.LENGTH_LONG).show();
        } else if (isEnableAmount && (strAmount.equalsIgnoreCase("") || strAmount.equals("."))) {
            Toast.makeText(mContext, "Please enter the Amount", Toast.LENGTH_LONG).show();
        } else {
            double finalReading = Double.parseDouble(strFinalReading);
            // Equal readings pass; for example, with an initial reading of 1200, a final of 1180
            // shows the toast and sends nothing, while 1200 or 1250 proceeds.
            if (finalReading >= initialReading) {
                // df exists here only because getCurrentOutDateTime ran earlier; switching it to
                // UTC makes out_datetime a UTC timestamp.
                df.setTimeZone(TimeZone.getTimeZone("UTC"));
                String strOutDate = CommonHelper.formatCurrentDate(df);
                try {
                    jObj.put("final_reading", finalReading);
                    jObj.put("out_datetime", strOutDate);
                    jObj.put("remark", edtRemark.getText().toString().trim());
                    // The amount key is added only when it was required, so a hidden amount field
                    // is never parsed.
                    if (isEnableAmount) {
                        jObj.put("amount", Double.parseDouble(strAmount));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                updateTankerService(jObj);//out datatime Service
            } else {
                Toast.makeText(mContext, "Final reading should be greater than initial reading", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Writes the out values to the record named by capturedTankerId, using PUT.
     */
    public void updateTankerService(JSONObject jsonObject) {
        if (Utils.isNetworkAvailable(mContext)) {
            mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
            mDialog.show();
            final String postData = jsonObject.toString();
            StringRequest jsonobj = new StringRequest(Request.Method.PUT,
                    WebserviceEndpoints.WRITE_URL,
                    new Response.Listener<String>() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onResponse(String response) {
                            getTankerDialog(FragmentAddTankerTransaction.this).dismiss();
                            // A new entry that is still on the in label reveals the out fields in
                            // place; every other success leaves the screen.
                            if (isNewTransaction) {
                                if (!CommonHelper.textEqualsIgnoreCase(btnTanker, "Tanker Out")) {
                                    btnTanker.setText("Tanker Out");
                                    edtInitialReading.setEnabled(false);
                                    edtDeliveryChallanNumber.setEnabled(false);
                                    edtFinalReading.setVisibility(View.VISIBLE);
                                    txtOutdate.setVisibility(View.VISIBLE);
                                    txtFinalReadHeading.setVisibility(View.VISIBLE);
                                    getCurrentOutDateTime();
                                } else {
                                    if (getActivity() != null) {
                                        getActivity().onBackPressed();
                                    }
                                }
                            } else {
                                // A loaded record shows the success message before going back.
                                CommonHelper.showToastFromResource(mContext, R.string.str_tanker_msg, mContext, Toast.LENGTH_LONG);
                                if (getActivity() != null) {
                                    getActivity().onBackPressed();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    getTankerDialog(FragmentAddTankerTransaction.this).dismiss();
                    Log.d("Error", error.toString());
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = RequestParams.buildParams("model", "tanker.transactions");
                    // Both the target id list and the new values are required for the write.
                    params.put("ids", "[" + capturedTankerId + "]");
                    params.put("values", postData);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = APIHeaderData.constructHeaderData();
                    return params;
                }
            };
            // Same timeout and no-retry policy as the other two requests.
            int socketTimeout = 300000;// 5 Minutes.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonobj.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueue(jsonobj);
        } else {
            String strInternetTitle = mContext.getResources().getString(R.string.internet_title);
            SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, strInternetTitle, 1);
        }
    }

    /**
     * Creates a fresh formatter in the device's default time zone, so an earlier switch to UTC
     * does not affect the label, and writes the current time into the in label.
     */
    private void getCurrentInDateTime() {
        df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String indate = df.format(new Date());
        String strInDate = Utils.getTankerConvertedDateFormat(indate);
        txtIndate.setText(strInDate);
    }

    /**
     * Same as the in-time method, but fills the out label; it is called on load, after a create,
     * and from refreshOutDateTime.
     */
    private void getCurrentOutDateTime() {
        df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String indate = df.format(new Date());
        String strOutDate = Utils.getTankerConvertedDateFormat(indate);
        txtOutdate.setText(strOutDate);
    }

}
