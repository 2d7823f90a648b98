/*
 * Shows one visitor pass for checkout, records the checkout, and then saves the visitor's feedback
 * checklist answers one by one. onCreateView takes the pass JSON from the "response" argument.
 * setCheckinData fills the views from it and asks VMSFragmentAPICall for the checklist questions,
 * and callConfigurationAPI then fetches the visitor settings that show or hide the optional
 * sections. checklistResponse matches the returned questions to rows stored in DatabaseHelper and
 * hands them to VMSCheckListAdapter. Pressing checkout posts the checkout, and onUpdateResponse
 * then starts the PutService/callQuestionAnswer chain, which moves through the adapter's answers
 * using the shared checklistIndex and the shared loading dialog mDialog.
 */
package com.telvavan.vms;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
import com.google.android.material.textfield.TextInputLayout;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.inspectionchecklists.model.CheckListModel;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.vms.adapter.VMSCheckListAdapter;
import com.telvavan.vms.apicall.VMSFragmentAPICall;
import com.telvavan.workorders.adapter.ViewGalleryAdapter;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workorders.models.FileBean;

import androidx.core.content.ContextCompat;


import query.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own buttons, the token-refresh callback (tokenResponse) and the VMS
 * API callbacks. Of those API callbacks, only onUpdateResponse and checklistResponse do any work.
 */
public class FragmentCheckOut extends Fragment implements View.OnClickListener, RefrechTokenForFragment.TokenResponseAPI, VMSFragmentAPICall.VMSFragmentAPI {

    Button btnCheckout,btnCheckoutCancel;
    View view;
    Context mContext;
    TextView txtVisitorUserName, txtVisitingCompany, txtVisitorCompany;
    private TextView id_proof_number_txt;
    private TextView id_Proof_txt,txtViewVisitorName,txtViewOrganization, txtViewVisitorMobile,
            txtViewHostEmail, txtViewHostName, txtViewPurpose, txtVisitStatus, txtHostEmail,
            txtPlannedIn,txtPlannedOut,txtActualIn,txtActualOut, txtVisitorEntryStatus;
    /**
     * checkList holds the questions parsed from the latest checklist response, in server order.
     * Each entry is matched against stored rows to build Temp_checklist.
     */
    private List<CheckListBean> checkList, Child_checklist;
    /**
     * Temp_checklist is the list of stored checklist rows that matched a server question, with the
     * server answer and checklist id copied in. It is the data given to the adapter. It is rebuilt
     * only when the response array has at least one element.
     */
    private List<CheckListModel> Temp_checklist, Temp_checklist1;
    VMSCheckListAdapter mAdapter;
    CheckListBean checkListBean;
    /**
     * Id of the visitor pass, read from data[0].id. It is sent as the one-element ids array of the
     * checkout request.
     */
    int CurrentVisitorPassId;
    /**
     * strState and strEntryStatus come from the pass JSON and decide what the checkout button
     * does. strCheckinResponse is the raw JSON passed in as the "response" argument.
     */
    String strPlannedOut, strActualIn,strState,strEntryStatus, strCheckinResponse, strActualOut;
    TextView txtTerms;
    ImageView imgViewVisitor;
    private RefrechTokenForFragment apiCall;
    private TextView txtIdProof,txt_id_proof_number,txtViewHostCompany;
    /**
     * Position in the adapter's answer list of the next answer PutService will send. It only moves
     * forward: it advances when an answer is skipped as empty or after a successful PUT, and
     * nothing in this class resets it.
     */
    private int checklistIndex= 0;
    private TextView txtOriginReason, txtTimeElapsedReason;
    private LinearLayout layoutSuccess,layoutTimeReason,layoutTimeElapsedDetailReason,
            layoutBadgeDetails,layoutTermsCondition,layoutElapsedReason;
    private TextView txtVisitorBadgeDetails;
    /**
     * Holds at most one FileBean, built from the pass "attachment". It is shown in the gallery
     * when the ID proof text is tapped.
     */
    ArrayList<FileBean> mFilesList;
    /**
     * Loading dialog shared by every request in this class. callConfigurationAPI and
     * postCheckOutData each replace it with a new dialog, and the response handlers close
     * whichever one is current.
     */
    private Dialog mDialog;
    public CheckListModel child_checkList;
    private DatabaseHelper helper;
    private EditText edtElapsedReason;
    /**
     * Set when the pass entry status is time_elapsed. postCheckOutData then requires a non-blank
     * elapsed reason before it sends anything.
     */
    private boolean isTimeElapsed = false;
    private boolean isIdProof = false;
    private boolean isIdProofNumber = false;
    private TextInputLayout layoutInputElapsed;
    private LinearLayout id_Proof_layout,id_Proof_number_layout,Organization_layout;
    /**
     * Index of the page currently shown in the ID proof gallery. It is updated as the pager is
     * swiped.
     */
    private int SelectedPosition;
    VMSFragmentAPICall vmsAPICall;

    /**
     * Value of feedback_during_checkout from the visitor configuration. It shows or hides the
     * terms/checklist section.
     */
    private boolean checklist_status = false;
    private RecyclerView recyclerView;

    /**
     * Binds Temp_checklist to the RecyclerView and then closes the loading dialog. Any exception,
     * including one thrown while Temp_checklist is still null, lands in the catch block, which
     * also closes the dialog and logs the error.
     */
    public void LoadDataForeLayout() {
        try {
            if (Temp_checklist.size() > 0) {
                // When the displayed entry status is "Checkout", the adapter gets 3 as its fifth
                // argument; otherwise it gets 0. The same status check decides how
                // checklistResponse normalises the answers.
                if(txtVisitorEntryStatus.getText().toString().trim().equalsIgnoreCase("Checkout")){
                    mAdapter = new VMSCheckListAdapter(Temp_checklist, checkList, child_checkList, mContext, 3, "",0);
                } else{
                    mAdapter = new VMSCheckListAdapter(Temp_checklist, checkList, child_checkList, mContext, 0, "",0);
                }
                final LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                // The cache size equals the row count, so every row's view can stay cached instead
                // of being rebound when it scrolls off screen.
                recyclerView.setItemViewCacheSize(Temp_checklist.size());
                recyclerView.setAdapter(mAdapter);
            } else {
                // With no matched questions there is nothing to answer, so the terms/checklist
                // section is hidden.
                layoutTermsCondition.setVisibility(View.GONE);
            }
            // The dialog is dismissed when showing and hidden in any case, so it disappears on
            // every path out of this method.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
        } catch (Exception e) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
            RequestParamsBuilder.logError(e, new StringBuilder("ChecklistActivity err"), "Er");
        }
    }

    /**
     * Sends the checklist answers one at a time, starting at checklistIndex. Each successful PUT
     * in callQuestionAnswer advances the index and calls this method again. Empty answers are
     * skipped by recursing at once. When the index passes the end, the success screen is shown and
     * the fragment backs out. Example: answers "" (text), "True" (boolean) and "5" (number). Index
     * 0 is skipped, index 1 sends {"type":true} and stores "yes", and index 2 sends
     * {"value_number":5.0}. Index 3 then finishes the chain.
     */
    public void PutService() {
        try {
            String url = "", strParam = "";
            String allValues = "";
            // The list comes from the adapter and so reflects what the user entered. mAdapter must
            // be non-null here, which onUpdateResponse checks before calling.
            ArrayList<CheckListModel> Answer_list_checklist = mAdapter.getSelected();
            if (checklistIndex < Answer_list_checklist.size()) {
                // An empty answer sends nothing. The index moves on, so unanswered questions are
                // left out of the saved feedback.
                if (!Answer_list_checklist.get(checklistIndex).getStrAnswer().equalsIgnoreCase("")) {
                    switch (Answer_list_checklist.get(checklistIndex).getStrCheckListQuestionAnswerType()) {
                        case "number":
                            if (!Answer_list_checklist.get(checklistIndex).getStrAnswer().equalsIgnoreCase("")) {
                                // The answer is parsed as a double and written unquoted, so "7"
                                // becomes {"value_number":7.0}. Text that does not parse throws,
                                // and the outer catch stops the chain.
                                allValues = "{\"value_number\":" + Double.parseDouble(Answer_list_checklist.get(checklistIndex).getStrAnswer()) + "}";
                                Answer_list_checklist.get(checklistIndex).setStrAnswer(Answer_list_checklist.get(checklistIndex).getStrAnswer());
                            } else {
                                allValues = "{\"value_number\":" + 0.0 + "}";
                                Answer_list_checklist.get(checklistIndex).setStrAnswer(Answer_list_checklist.get(checklistIndex).getStrAnswer());
                            }
                            break;
                        case "suggestion":
                            // JSONObject.quote adds the surrounding quotes and escapes the text,
                            // so an answer containing quotes or backslashes still yields valid
                            // JSON.
                            allValues = "{\"value_text\":" + JSONObject.quote(Answer_list_checklist.get(checklistIndex).getStrAnswer()) + "}";
                            Answer_list_checklist.get(checklistIndex).setStrAnswer(Answer_list_checklist.get(checklistIndex).getStrAnswer());
                            break;
                        case "multiple_choice":
                            allValues = "{\"value_text\":" + JSONObject.quote(Answer_list_checklist.get(checklistIndex).getStrAnswer()) + "}";
                            Answer_list_checklist.get(checklistIndex).setStrAnswer(Answer_list_checklist.get(checklistIndex).getStrAnswer());
                            break;

                        // "yes" and "true" (any case) map to true; every other answer maps to
                        // false. The stored answer is rewritten to "yes" or "no" so the adapter
                        // list holds the normalised value.
                        case "boolean":
                            boolean answer = false;
                            final String answerText = Answer_list_checklist.get(checklistIndex).getStrAnswer();
                            if (answerText.equalsIgnoreCase("yes") || answerText.equalsIgnoreCase("True")) {
                                Answer_list_checklist.get(checklistIndex).setStrAnswer("yes");
                                answer = true;
                            } else {
                                Answer_list_checklist.get(checklistIndex).setStrAnswer("no");
                                answer = false;
                            }
                            // The boolean goes under the key "type" rather than a value_ key, for
                            // example {"type":false}.
                            allValues = "{\"type\":" + answer + "}";
                            break;

                        case "date":
                            // The date answer is reformatted by Utils.parseDateFormate and then
                            // wrapped in quotes by hand, without JSONObject.quote. For a type not
                            // listed in this switch, allValues stays empty and is still sent.
                            allValues = "{\"value_date\":\"" + Utils.parseDateFormate(Answer_list_checklist.get(checklistIndex).getStrAnswer()) + "\"}";
                            Answer_list_checklist.get(checklistIndex).setStrAnswer(Answer_list_checklist.get(checklistIndex).getStrAnswer());
                            break;
                        case "text":
                            allValues = "{\"value_text\":" + JSONObject.quote(Answer_list_checklist.get(checklistIndex).getStrAnswer()) + "}";
                            Answer_list_checklist.get(checklistIndex).setStrAnswer(Answer_list_checklist.get(checklistIndex).getStrAnswer());
                            break;
                    }
                    // When the device is offline nothing is sent and the index is not advanced.
                    // The chain stops, the dialog is closed and the connectivity alert is shown.
                    if (Utils.isOnline(mContext)) {
                        // url and strParam are still empty strings here. callQuestionAnswer does
                        // not read either of them, and the answer's asset id becomes the record id
                        // of the PUT.
                        callQuestionAnswer(url, String.valueOf(Answer_list_checklist.get(checklistIndex).getAssetId()), allValues, Answer_list_checklist.get(checklistIndex).getStrAnswer(), strParam);
                    } else {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        Utils.showAlertDialog(mContext, "Internet", "Please check your internet connectivity.", 1);
                    }
                } else {
                    // The recursion depth grows by one for each consecutive empty answer, because
                    // the skip calls this method directly instead of waiting for a response.
                    checklistIndex += 1;
                    PutService();
                }
            } else {
                // Reached when every answer has been sent or skipped. The checkout button is
                // hidden and the cancel button is relabelled "Ok". The list gives way to a
                // thank-you message, and the back press closes the fragment once it is attached to
                // an activity.
                btnCheckout.setVisibility(View.GONE);
                btnCheckoutCancel.setText("Ok");
                layoutSuccess.setVisibility(View.GONE);
                txtTerms.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                txtTerms.setText("Thank you for your feedback!");
                // ContextCompat.getDrawable resolves the drawable from the context.
                txtTerms.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext,R.drawable.ic_hs_vms_feedback), null, null, null);
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                Toast.makeText(mContext, "Checkout Successful", Toast.LENGTH_LONG).show();
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        } catch (Exception e) {
            // The exception is only logged. The chain stops, and the loading dialog is not closed
            // on this path.
            CommonHelper.logException(e, "Error", "Error ");
        }
    }



    /**
     * Loads the visitor configuration with a GET and uses it to show or hide the ID proof, ID
     * number, badge, organisation and feedback sections. It runs after setCheckinData, so its
     * choice for the terms section can override the one made there. With no network it only shows
     * an alert, and mDialog stays as it was.
     */
    public void callConfigurationAPI() {
        if (Utils.isNetworkAvailable(mContext)) {
            // A new dialog is stored in the shared field, so the later checklist callbacks close
            // this dialog.
            mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
            mDialog.show();

            String url = WebserviceEndpoints.VISITOR_CONFIGURATION;
            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // The fields are read from the "data" object of the response. A non-JSON
                        // body throws JSONException, which only closes the dialog and leaves the
                        // layout unchanged.
                        JSONObject mDataObj = new JSONObject(response).optJSONObject("data");
                        String idProofRequired = mDataObj.optString("has_identity_proof");
                        // A missing key reads as false, which hides the terms/checklist section.
                        checklist_status = mDataObj.optBoolean("feedback_during_checkout");
                        if (checklist_status)
                            layoutTermsCondition.setVisibility(View.VISIBLE);
                        else
                            layoutTermsCondition.setVisibility(View.GONE);
                        String IDProofNumberRequired = mDataObj.optString("has_visitor_id_details");
                        // The values "Required" and "Optional" (any case) both show the ID proof
                        // row; only "Required" adds the asterisk and sets isIdProof. Any other
                        // value, including a missing key read as "", hides the row.
                        if (idProofRequired.equalsIgnoreCase("Required")){
                            isIdProof = true;
                            id_Proof_txt.setText("ID Proof *");
                            id_Proof_layout.setVisibility(View.VISIBLE);
                        } else if (idProofRequired.equalsIgnoreCase("Optional")){
                            id_Proof_txt.setText("ID Proof");
                            id_Proof_layout.setVisibility(View.VISIBLE);
                        } else{
                            id_Proof_layout.setVisibility(View.GONE);
                        }

                        // Follows the same three-way rule as the ID proof, applied to the ID
                        // number row and isIdProofNumber.
                        if (IDProofNumberRequired.equalsIgnoreCase("Required")){
                            isIdProofNumber = true;
                            id_proof_number_txt.setText("ID Proof Number *");
                            id_Proof_number_layout.setVisibility(View.VISIBLE);
                        } else if (IDProofNumberRequired.equalsIgnoreCase("Optional")){
                            id_proof_number_txt.setText("ID Proof Number");
                            id_Proof_number_layout.setVisibility(View.VISIBLE);
                        } else{
                            id_Proof_number_layout.setVisibility(View.GONE);
                        }

                        String visitorBadgeDetails = mDataObj.optString("has_visitor_badge");
                        // The section is hidden only for the literal "None". A missing key (read
                        // as "") leaves it visible.
                        if (visitorBadgeDetails.equalsIgnoreCase("None")){
                            layoutBadgeDetails.setVisibility(View.GONE);
                        } else{
                            layoutBadgeDetails.setVisibility(View.VISIBLE);
                        }

                        String visitorOrganization = mDataObj.optString("has_visitor_company");
                        if (visitorOrganization.equalsIgnoreCase("None")){
                            Organization_layout.setVisibility(View.GONE);
                        } else{
                            Organization_layout.setVisibility(View.VISIBLE);
                        }

                        // When the stored "is_own_tenant" setting is true, checkout is not offered
                        // here: the checkout button is hidden and the other button reads "Close".
                        if (ApplicationSettings.read("is_own_tenant", false)) {
                            btnCheckout.setVisibility(View.GONE);
                            btnCheckoutCancel.setText("Close");
                        }


                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        mDialog.hide();

                    } catch (JSONException e) {
                        // The parse failure is printed and the dialog closed. No retry is made and
                        // no message is shown.
                        e.printStackTrace();
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        mDialog.hide();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the dialog is closed first. A token refresh is attempted only for
                    // an HTTP 401 that came with a network response.
                    Log.d("checkout_error", error.toString());

                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();

                    // getErrorCode returns -1 for connection-level failures. In that case no
                    // status code is checked at all.
                    int checkStatus = getErrorCode(error);
                    if (checkStatus != -1 && error.networkResponse != null) {
                        String status;
                        status = error.networkResponse.statusCode + "";
                        if (status != null && status.equalsIgnoreCase("401")) {
                            // A refresh through RefrechTokenForFragment comes back through
                            // tokenResponse, which repeats this configuration call once the token
                            // is renewed.
                            apiCall.oAuthAuthendicationService();
                        }
                    }

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Every request in this class builds its headers from
                    // APIHeaderData.constructHeaderData.
                    return APIHeaderData.constructHeaderData();
                }
            };

            // Sets a 30-second timeout with a retry count of -1, so Volley gives up after the
            // first attempt and makes no retry.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, (float) 1.0));
            AppController.getInstance(

            ).addToRequestQueue(stringRequest);

        } else {
            // Offline, only the connectivity alert is shown; no dialog is created and no request
            // is queued.
            Utils.showAlertDialog(mContext, "Internet", "Please check your internet connectivity.", 1);
        }
    }

    /**
     * Called after the checkout request succeeds. With an adapter it starts the answer chain at
     * the current checklistIndex. After a failed PUT that index still points at the answer that
     * failed, so a repeat resumes there.
     */
    @Override
    public void onUpdateResponse(String response) {
        if (mAdapter != null) {
            PutService();
        } else {
            // Without an adapter there are no answers to save, so the success screen is shown
            // straight away. The UI steps are the same as the end of PutService.
            btnCheckout.setVisibility(View.GONE);
            btnCheckoutCancel.setText("Ok");
            layoutSuccess.setVisibility(View.GONE);
            txtTerms.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            txtTerms.setText("Thank you for your feedback!");
            txtTerms.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext,R.drawable.ic_hs_vms_feedback), null, null, null);
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
            Toast.makeText(mContext, "Checkout Successful", Toast.LENGTH_LONG).show();
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }

    /**
     * Turns the Volley error type into a small code. Only -1 (no connection or other network
     * failure) changes behaviour in the shown caller.
     */
    private int getErrorCode(VolleyError error) {
        if (error instanceof TimeoutError) {
            return -7;
        } else if (error instanceof NoConnectionError) {
            return -1;
        } else if (error instanceof AuthFailureError) {
            return -6;
        } else if (error instanceof ServerError) {
            return 0;
        } else if (error instanceof NetworkError) {
            // NoConnectionError is tested first, but it gives the same -1 as NetworkError, so the
            // order of those two checks does not change the result.
            return -1;
        } else if (error instanceof ParseError) {
            return -8;
        } else {
            return 0;
        }
    }

    /**
     * Binds all views, wires the click listeners and the reason watcher, and then fills the
     * screen. The order matters: setCheckinData needs the bound views, and callConfigurationAPI
     * creates the dialog the checklist callbacks later close.
     */
    private void initView(View view) {
        btnCheckout=view.findViewById(R.id.btn_checkout);
        btnCheckout.setOnClickListener(this);
        btnCheckoutCancel=view.findViewById(R.id.btn_checkout_cancel);
        btnCheckoutCancel.setOnClickListener(this);
        id_proof_number_txt = view.findViewById(R.id.id_proof_number_txt);
        id_Proof_txt = view.findViewById(R.id.id_Proof_txt);
        id_Proof_layout = view.findViewById(R.id.id_Proof_layout);
        id_Proof_number_layout = view.findViewById(R.id.id_Proof_number_layout);
        Organization_layout = view.findViewById(R.id.Organization_layout);
        txtVisitorUserName = view.findViewById(R.id.txt_visitor_username);
        txtVisitorCompany = view.findViewById(R.id.txt_visitor_company);
        txtVisitingCompany = view.findViewById(R.id.txt_visiting_company);
        txtTerms= view.findViewById(R.id.txt_terms);
        layoutSuccess = view.findViewById(R.id.layout_success);
        imgViewVisitor= view.findViewById(R.id.img_view_visitor_image);
        txtVisitorEntryStatus = view.findViewById(R.id.txt_visitor_entry_status);
        txtViewVisitorName = view.findViewById(R.id.txt_view_visitor_name);
        txtIdProof = view.findViewById(R.id.txt_id_proof);
        txt_id_proof_number = view.findViewById(R.id.txt_id_proof_number);
        txtIdProof.setOnClickListener(this);
        txtViewOrganization = view.findViewById(R.id.txt_view_organization);
        txtViewHostCompany = view.findViewById(R.id.txt_view_host_company);
        txtViewVisitorMobile = view.findViewById(R.id.txt_view_mobile);
        txtViewHostEmail = view.findViewById(R.id.txt_view_host_email);
        txtViewHostName = view.findViewById(R.id.txt_view_host_name);
        txtViewPurpose = view.findViewById(R.id.txt_view_purpose);
        txtVisitStatus = view.findViewById(R.id.txt_visit_status);
        txtHostEmail = view.findViewById(R.id.txt_host_email);
        txtVisitorBadgeDetails = view.findViewById(R.id.txt_badge_status);
        txtPlannedIn = view.findViewById(R.id.txt_planned_in);
        txtPlannedOut = view.findViewById(R.id.txt_planned_out);
        txtActualIn = view.findViewById(R.id.txt_actual_in);
        txtActualOut = view.findViewById(R.id.txt_actual_out);
        recyclerView = view.findViewById(R.id.rv_vms_checklist);
        txtTerms= view.findViewById(R.id.txt_terms);
        txtTerms.setVisibility(View.GONE);
        txtOriginReason = view.findViewById(R.id.txt_origin_reason);
        txtTimeElapsedReason = view.findViewById(R.id.txt_time_elapsed_reason);
        layoutTimeReason = view.findViewById(R.id.layout_time_reason);
        layoutTimeElapsedDetailReason = view.findViewById(R.id.layout_time_elapsed_details_reason);
        layoutBadgeDetails = view.findViewById(R.id.layout_bage_deatils);
        layoutTermsCondition = view.findViewById(R.id.layout_terms_condition);
        layoutElapsedReason = view.findViewById(R.id.layout_time_elapsed_reason);
        edtElapsedReason = view.findViewById(R.id.edt_elapsed_reason);
        layoutInputElapsed = view.findViewById(R.id.time_elapsed_reason_layout);
        // Gives live validation of the elapsed-reason field. Typing clears the error and restores
        // the grey outline, and clearing the field shows "Enter reason" again through
        // setErrorMessage.
        edtElapsedReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                if(!sequence.toString().equalsIgnoreCase("")){
                    layoutInputElapsed.setError("");
                    layoutInputElapsed.setBoxStrokeColor(Color.parseColor("#d3d3d3"));
                }else{
                    setErrorMessage(layoutInputElapsed,"Enter reason");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // setCheckinData starts the checklist request before callConfigurationAPI assigns mDialog.
        // Both responses arrive later, so the dialog exists by the time checklistResponse closes
        // it.
        setCheckinData();
        callConfigurationAPI();
    }

    /**
     * Handles the three clickable views: cancel goes back, the ID proof text opens the gallery,
     * and checkout is checked against the pass state before anything is sent.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_checkout_cancel:
                if (getActivity()!=null)
                    getActivity().onBackPressed();
                break;

            // The gallery opens only when setCheckinData found an attachment and put one file in
            // the list; otherwise the tap does nothing.
            case R.id.txt_id_proof:
                if (mFilesList.size()>0)
                    showImagesInGallery(mContext,0,mFilesList);
                break;

            case R.id.btn_checkout:
                // Checkout is posted when the state is "Approved" with entry "checkin", or for any
                // state when the entry is "time_elapsed". For example, state "Approved" with entry
                // "Invited" only shows the check-in toast. A state and entry pair that matches
                // none of these branches does nothing.
                if ((strState.equalsIgnoreCase("Approved") && strEntryStatus.equalsIgnoreCase("checkin")) || strEntryStatus.equalsIgnoreCase("time_elapsed")) {
                    postCheckOutData();
                } else if(strState.equalsIgnoreCase("To Approve")){
                    Toast.makeText(mContext, "Your visit request is waiting for approval.", Toast.LENGTH_LONG).show();
                } else if(strState.equalsIgnoreCase("Cancelled") || strState.equalsIgnoreCase("Rejected")){
                    Toast.makeText(mContext, "Oops! This is an invalid Visit Request.", Toast.LENGTH_LONG).show();
                }else if(strState.equalsIgnoreCase("Approved") && strEntryStatus.equalsIgnoreCase("Invited")){
                    Toast.makeText(mContext, "You have not performed Check In yet. Please Check In", Toast.LENGTH_LONG).show();
                }else if(strState.equalsIgnoreCase("Approved") && strEntryStatus.equalsIgnoreCase("checkout")){
                    Toast.makeText(mContext, "You have checked out already at "+strActualOut, Toast.LENGTH_LONG).show();
                }
                else if(strState.equalsIgnoreCase("Approved") && strEntryStatus.equalsIgnoreCase("time_elapsed")){
                    Toast.makeText(mContext, "Your visit request time is elapsed "+strPlannedOut+" ago.", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Builds the checkout body and sends it through VMSFragmentAPICall. Its response arrives in
     * onUpdateResponse, which then saves the checklist answers.
     */
    private void postCheckOutData() {
        if (mAdapter!=null){
            ArrayList<CheckListModel> Answer_list_checklist = mAdapter.getSelected();
            for (int i = 0; i < Answer_list_checklist.size(); i++) {
                if (Answer_list_checklist.get(i).getStrAnswer() != null) {
                    if (Answer_list_checklist.get(i).getStrAnswer().trim().equalsIgnoreCase("")) {
                    }
                }
            }
        }
        // The body has actual_out, the current time from Utils.GetLocalDatetoUTC, and entry_status
        // "Checkout". For elapsed passes it also carries time_elapsed_reason.
        JSONObject checkinObj = new JSONObject();
        try {
            checkinObj.put("actual_out",Utils.GetLocalDatetoUTC());
            checkinObj.put("entry_status", "Checkout");
            // Builds the ids as a JSON array literal holding the single pass id; for example, id
            // 57 gives "[57]".
            String idsArray = "[" + CurrentVisitorPassId + "]";
            // For elapsed passes a blank or whitespace-only reason stops here. The field shows its
            // error, no dialog opens and nothing is sent.
            if (isTimeElapsed) {
                if (edtElapsedReason.getText().toString().trim().equalsIgnoreCase("")) {
                    setErrorMessage(layoutInputElapsed,"Enter reason");
                    return;
                } else{
                    checkinObj.put("time_elapsed_reason", edtElapsedReason.getText().toString().trim());
                    mDialog =Utils.showLoadingDialog(mContext,mContext.getResources().getString(R.string.loading_msg));
                    mDialog.show();
                    // The loading dialog is stored in mDialog before the call, so onUpdateResponse
                    // and PutService close this one.
                    vmsAPICall.callCheckinCheckoutAPI(checkinObj,idsArray);
                }
            } else {
                mDialog =Utils.showLoadingDialog(mContext,mContext.getResources().getString(R.string.loading_msg));
                mDialog.show();
                vmsAPICall.callCheckinCheckoutAPI(checkinObj,idsArray);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the first record of the "data" array passed to the fragment and fills every detail
     * view. It then decides which sections and buttons are visible from the entry status and
     * reason, and finally requests the checklist questions. A JSONException stops the method where
     * it occurs, and the rest of the screen stays as inflated.
     */
    private void setCheckinData() {
        try {
            JSONObject resultObj = new JSONObject(strCheckinResponse);
            JSONArray dataArray = resultObj.optJSONArray("data");
            // Only the first element is used. An empty or missing data array gives a null here,
            // and any later read then throws.
            JSONObject dataObj = dataArray.optJSONObject(0);
            strState = dataObj.optString("state");
            strEntryStatus = dataObj.optString("entry_status");
            String strOriginReason = dataObj.optString("reason");
            // getInt throws when "id" is missing or not a number, which skips everything below,
            // including the checklist request.
            CurrentVisitorPassId = dataObj.getInt("id");

            String strPlannedIn = dataObj.optString("planned_in");
            // A boolean false in the JSON reads as the string "false" through optString, so
            // "false" marks an empty time and the view keeps its layout text. Other values are
            // converted from UTC to local time and then reformatted.
            if (!strPlannedIn.equalsIgnoreCase("false")){
                strPlannedIn = Utils.convertUTCtoLocalTimeFormart(strPlannedIn);
                strPlannedIn = Utils.getAlarmDateConvertion(strPlannedIn);
                txtPlannedIn.setText(strPlannedIn);
            }

            String strPlannedOut = dataObj.optString("planned_out");
            // The planned-out time also skips an empty string, whereas the other times only check
            // for "false".
            if (!TextUtils.isEmpty(strPlannedOut) && !strPlannedOut.equalsIgnoreCase("false")){
                strPlannedOut = Utils.convertUTCtoLocalTimeFormart(strPlannedOut);
                strPlannedOut = Utils.getAlarmDateConvertion(strPlannedOut);
                txtPlannedOut.setText(strPlannedOut);
            }

            String strActualIn = dataObj.optString("actual_in");
            if (!strActualIn.equalsIgnoreCase("false")){
                strActualIn = Utils.convertUTCtoLocalTimeFormart(strActualIn);
                strActualIn = Utils.getAlarmDateConvertion(strActualIn);
                txtActualIn.setText(strActualIn);
            }

            String strActualOut = dataObj.optString("actual_out");
            if (!strActualOut.equalsIgnoreCase("false")){
                strActualOut = Utils.convertUTCtoLocalTimeFormart(strActualOut);
                strActualOut = Utils.getAlarmDateConvertion(strActualOut);
                txtActualOut.setText(strActualOut);
            }

            // Only "time_elapsed" is given a display label and sets isTimeElapsed. Any other
            // status is shown as received, and LoadDataForeLayout and checklistResponse later
            // compare that text with "Checkout".
            if (dataObj.optString("entry_status").equalsIgnoreCase("time_elapsed")){
                txtVisitorEntryStatus.setText("Time Elapsed");
                isTimeElapsed = true;
                layoutElapsedReason.setVisibility(View.VISIBLE);
            } else{
                txtVisitorEntryStatus.setText(dataObj.optString("entry_status"));
                layoutElapsedReason.setVisibility(View.GONE);
            }

            txt_id_proof_number.setText(dataObj.optString("Visitor_id_details"));
            txtViewVisitorName.setText(dataObj.optString("visitor_name"));

            // The second element of the id_proof array is shown. Without the array the text is "-"
            // and its icon is tinted as hidden.
            JSONArray id_proof = dataObj.optJSONArray("id_proof");
            if (id_proof != null)
                txtIdProof.setText(id_proof.getString(1));
            else {
                txtIdProof.setText("-");
                txtIdProof.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext,R.color.colorDashboardHide)));
            }
            txtViewOrganization.setText(dataObj.optString("organization"));

            JSONArray allowed_sites_array = dataObj.optJSONArray("allowed_sites_id");
            JSONArray tenant_id_array = dataObj.optJSONArray("tenant_id");
            // allowed_sites_id takes priority over tenant_id. If neither array is present, the
            // host company view keeps its layout text.
            if (allowed_sites_array != null){
                txtViewHostCompany.setText(allowed_sites_array.getString(1));
            } else if (tenant_id_array != null) {
                txtViewHostCompany.setText(tenant_id_array.getString(1));
            }
            txtViewVisitorMobile.setText(dataObj.optString("phone"));
            txtViewHostEmail.setText(dataObj.optString("email"));
            txtViewHostName.setText(dataObj.optString("host_name"));
            txtViewPurpose.setText(dataObj.optString("purpose"));
            // The purpose text is used when present. Otherwise it falls back to the second element
            // of purpose_id, or "-" when that array is missing.
            if (dataObj.optString("purpose").equalsIgnoreCase("") || dataObj.optString("purpose").equalsIgnoreCase("false")){
                txtViewPurpose.setText("-");
                JSONArray purpose_array = dataObj.optJSONArray("purpose_id");

                if (purpose_array != null){
                    txtViewPurpose.setText(purpose_array.getString(1));
                }
            }


            if (dataObj.optString("host_name").equalsIgnoreCase("")){
                txtViewHostName.setText("-");
            }
            txtVisitStatus.setText(dataObj.optString("state"));
            txtHostEmail.setText(dataObj.optString("host_email"));
            if (dataObj.optString("host_email").equalsIgnoreCase("")){
                txtHostEmail.setText("-");
            }
            // image_medium holds Base64 image data, which is decoded into a bitmap unless the
            // value is "false". Data that does not form an image yields a null bitmap.
            if (!dataObj.optString("image_medium").equalsIgnoreCase("false")){
                byte[] decodedString = Base64.decode(dataObj.optString("image_medium"), Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                imgViewVisitor.setImageBitmap(decodedByte);
            }

            txtVisitorBadgeDetails.setText(dataObj.optString("visitor_badge"));
            if (dataObj.optString("visitor_badge").equalsIgnoreCase("false") || dataObj.optString("visitor_badge").equalsIgnoreCase("")){
                txtVisitorBadgeDetails.setText("-");
            }

            String file = dataObj.optString("attachment");
            // The list is always replaced, so a pass with no attachment leaves it empty and the ID
            // proof tap does nothing.
            mFilesList = new ArrayList<>();
            if (!file.equalsIgnoreCase("false")){
                mFilesList = new ArrayList<>();
                // The attachment is wrapped as an image FileBean named "ID Proof", stamped with
                // the current time in the format "dd-MM-yyyy hh:mm:s".
                mFilesList.add(new FileBean("ID Proof", file, "Image", new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date()),false,0));
            }

            if (strOriginReason.equalsIgnoreCase("false")){
                txtOriginReason.setText("-");
            } else{
                txtOriginReason.setText(strOriginReason);
            }
            if (dataObj.optString("time_elapsed_reason").equalsIgnoreCase("false") || dataObj.optString("time_elapsed_reason").equalsIgnoreCase("")){
                txtTimeElapsedReason.setText("-");
            } else{
                txtTimeElapsedReason.setText(dataObj.optString("time_elapsed_reason"));
            }


            // Picks the actions from the entry status and origin reason. Elapsed with "not checked
            // in" hides checkout and the terms. Elapsed with "not checked out" shows checkout and
            // the reason input. "Checkin" shows checkout and the terms. Any other status hides
            // checkout; among those, "not checked out" also shows the stored elapsed reason.
            if (strEntryStatus.equalsIgnoreCase("time_elapsed") && (strOriginReason.equalsIgnoreCase("not checked out") || strOriginReason.equalsIgnoreCase("not checked in"))){
                if (strOriginReason.equalsIgnoreCase("not checked in")) {
                    layoutElapsedReason.setVisibility(View.GONE);
                    btnCheckout.setVisibility(View.GONE);
                    layoutTimeReason.setVisibility(View.VISIBLE);
                    layoutTimeElapsedDetailReason.setVisibility(View.GONE);
                    layoutTermsCondition.setVisibility(View.GONE);
                } else{
                    layoutElapsedReason.setVisibility(View.VISIBLE);
                    btnCheckout.setVisibility(View.VISIBLE);
                    layoutTimeReason.setVisibility(View.VISIBLE);
                    layoutTimeElapsedDetailReason.setVisibility(View.GONE);
                }

            } else if(strEntryStatus.equalsIgnoreCase("Checkin")){
                // A checked-in pass is the normal checkout case: the button and the feedback
                // section are shown, and no elapsed reason is asked for.
                layoutElapsedReason.setVisibility(View.GONE);
                layoutTermsCondition.setVisibility(View.VISIBLE);
                btnCheckout.setVisibility(View.VISIBLE);
                layoutTimeReason.setVisibility(View.GONE);
                layoutTimeElapsedDetailReason.setVisibility(View.GONE);
            } else {
                // This covers passes already checked out or never started. Checkout is hidden, and
                // only the reason rows may be shown.
                layoutElapsedReason.setVisibility(View.GONE);
                btnCheckout.setVisibility(View.GONE);
                if (strOriginReason.equalsIgnoreCase("not checked out")) {
                    layoutTimeReason.setVisibility(View.VISIBLE);
                    layoutTimeElapsedDetailReason.setVisibility(View.VISIBLE);
                } else if (strOriginReason.equalsIgnoreCase("not checked in")) {
                    layoutTermsCondition.setVisibility(View.GONE);
                } else {
                    layoutTimeReason.setVisibility(View.GONE);
                    layoutTimeElapsedDetailReason.setVisibility(View.GONE);
                }
            }

            JSONArray checklist_ids = dataObj.optJSONArray("check_list_ids");

            // Starts the question fetch. VMSFragmentAPICall delivers its result to
            // checklistResponse.
            vmsAPICall.callQuestionIds(checklist_ids.toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes one checklist answer with a PUT to WRITE_URL for model feedback.check.list, with ids
     * "[questionId]" and values sValues. questionType and extra are not used. On success, the
     * index is advanced and PutService sends the next answer. On failure, the chain stops, the
     * dialog is closed and a message is shown.
     */
    public void callQuestionAnswer(String questionType, String sQuestionID, String sValues, String answer, String extra) {
        // Each answer is a separate PUT. The next one is started only from the success listener,
        // so answers are written strictly in list order and never in parallel.
        String url = WebserviceEndpoints.WRITE_URL;
        StringRequest stringRequest = new StringRequest(Request.Method.PUT,
                url, (String response) -> {
            Log.d("Checklist", "yyyy retrr " + response);
            StringBuilder builder = new StringBuilder("\n");
            // A success entry, with a date-time prefix, the values JSON and the ids, is appended
            // to the diagnostics file before the chain moves on.
            CommonHelper.appendDateTimePrefix("\nManual Success \nmodel feedback.check.list\nvalues ", builder);
            String strData = RequestParams.buildString(builder.append(sValues).append("\nids ["), sQuestionID, "]\n");
            Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strData, this.mContext);
            // Advancing only after success means a failed answer is retried first the next time
            // PutService runs.
            checklistIndex += 1;
            PutService();

        }, volleyError -> {
            // The failure details, with the same values and ids, go to the diagnostics file and to
            // Utils.strErrorMsgData. checklistIndex is not advanced and PutService is not called,
            // so the remaining answers are not sent.
            String strData = RequestParams.buildString(CommonHelper.logVolleyError(volleyError, "Checklist Error", "\n")
                    .append(Utils.getCurrentDateTime()).append("\n==> Manual Error ==>").append(volleyError.toString())
                    .append("\nmodel feedback.check.list\nvalues ").append(sValues).append("\nids ["), sQuestionID,
                    "]\n");
            Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strData, this.mContext);
            Utils.strErrorMsgData = strData;
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            Toast.makeText(mContext, "Unable to save feedback. Please try again.", Toast.LENGTH_LONG).show();
        }) {
            @Override
            public Map<String, String> getParams() {

                // The form fields are model "feedback.check.list", ids as "[questionId]", and
                // values as the JSON text built in PutService.
                Map<String, String> params = RequestParams.createParams("model", "feedback.check.list");
                RequestParamsBuilder.putBuilderEntry(new StringBuilder("["), sQuestionID, "]", params, "ids");
                params.put("values", sValues);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };
        // The same 30-second, single-attempt policy as the configuration call applies here.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, (float) 1.0));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * This callback from VMSFragmentAPICall is not needed by the checkout screen and does nothing.
     */
    @Override
    public void onCreateRequestResponse(String response) {

    }

    /**
     * Creates the API helpers and reads the pass JSON before initView runs, because initView calls
     * setCheckinData, which parses strCheckinResponse and uses vmsAPICall straight away.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view=inflater.inflate(R.layout.fragment_vms_checkout, container, false);
        mContext=getContext();
        apiCall = new RefrechTokenForFragment(this,mContext);
        vmsAPICall=new VMSFragmentAPICall(this,mContext);
        // The fragment must be created with an arguments bundle holding the pass JSON under
        // "response"; without a bundle this line throws.
        strCheckinResponse=getArguments().getString("response");
        helper = new DatabaseHelper(mContext);
        // The database helper must exist before checklistResponse runs, because it is used there
        // to look up the stored question rows.
        initView(view);
        return  view;
    }

    /**
     * These visitor-detail and OTP callbacks from the shared interface are not used by this
     * screen.
     */
    @Override
    public void onGetVisitorDetailsResponse(String response) {

    }


    @Override
    public void onOTPResponse(String response) {

    }

    @Override
    public void onOTPVerifyResponse(String response) {

    }

    /**
     * Parses the checklist questions and normalises their answers for the current entry status. It
     * then keeps only the stored rows whose scheduled id and question text match a server
     * question, and binds the result through LoadDataForeLayout. Each element must have
     * mro_activity_id, check_list_id, id, answer_type and answer_common, or a JSONException skips
     * the rebuild and only closes the dialog.
     */
    @Override
    public void checklistResponse(String response) {
        checkList = new ArrayList<>();
        try {
            Log.d("Checklist", "yyyy retr " + response);
            JSONArray jArray = new JSONArray(response);

            if (jArray.length() > 0) {

                for (int i = 0; i < jArray.length(); i++) {

                    JSONObject jsonObj = jArray.getJSONObject(i);
                    // The second element of mro_activity_id is kept. From check_list_id the first
                    // element is kept, and it is later parsed as an int.
                    JSONArray mro_activity_array = jsonObj.getJSONArray("mro_activity_id");
                    String mro_activity_id = mro_activity_array.getString(1);
                    JSONArray check_list_array = jsonObj.getJSONArray("check_list_id");
                    String check_list_id = check_list_array.getString(0);
                    String question_id = jsonObj.getString("id");
                    String answer_type = jsonObj.getString("answer_type");
                    String answer_common = jsonObj.getString("answer_common");

                    // Boolean answers become "yes" for "true". For a "Checkout" display status, an
                    // exact "False" becomes "no" and anything else becomes "". For any other
                    // status the non-true answers are blanked.
                    if (answer_type.equalsIgnoreCase("boolean")) {
                        if (answer_common.equalsIgnoreCase("true")) {
                            answer_common = "yes";
                        } else {
                            if (txtVisitorEntryStatus.getText().toString().trim().equalsIgnoreCase("Checkout")) {
                                if (txtVisitorEntryStatus.getText().toString().trim().equalsIgnoreCase("Checkout") && answer_common.equals("False")) {
                                    answer_common = "no";
                                } else {
                                    answer_common = "";
                                }
                            } else {
                                answer_common = "";
                            }
                        }
                    } else {
                        // Other answer types keep their value only when the displayed status is
                        // "Checkout" and the value is neither "false" nor "0.0". So before
                        // checkout every answer starts empty, and PutService skips those left
                        // empty.
                        if (txtVisitorEntryStatus.getText().toString().trim().equalsIgnoreCase("Checkout")) {
                            if (answer_common.equalsIgnoreCase("false") || answer_common.equalsIgnoreCase("0.0")) {
                                answer_common = "";
                            }
                        } else {
                            answer_common = "";
                        }
                    }
                    // The group name is the second element of mro_quest_grp_id. A missing array
                    // uses the "others" string resource, and an empty array leaves the name blank.
                    JSONArray mro_question_grp_array = jsonObj.optJSONArray("mro_quest_grp_id");
                    String mro_question_grp_name = "";
                    if(mro_question_grp_array!=null){
                        if (mro_question_grp_array.length() > 0) {
                            mro_question_grp_name = mro_question_grp_array.getString(1);
                        }
                    } else {
                        mro_question_grp_name = mContext.getResources().getString(R.string.txt_others);
                    }

                    // Only suggestion and multiple-choice questions carry their
                    // value_suggested_ids array, kept as JSON text.
                    if (answer_type.equalsIgnoreCase("suggestion") || answer_type.equalsIgnoreCase("multiple_choice")) {
                        String suggested_list_items = jsonObj.getJSONArray("value_suggested_ids").toString();
                        checkList.add(new CheckListBean("", question_id, answer_type, mro_activity_id, suggested_list_items,
                                answer_common, "0", mro_question_grp_name, Integer.parseInt(check_list_id),0,0, ""));
                    } else {
                        checkList.add(new CheckListBean("", question_id, answer_type, mro_activity_id, "",
                                answer_common, "0", mro_question_grp_name, Integer.parseInt(check_list_id),0,0, ""));
                    }

                }

                // Both branches match rows the same way. They differ only in the boolean passed to
                // getVmsCheckListScheduled, which is true when the displayed status is "Checkout".
                if (txtVisitorEntryStatus.getText().toString().trim().equalsIgnoreCase("Checkout")) {

                    Temp_checklist = new ArrayList<>();
                    for (int j = 0; j < checkList.size(); j++) {
                        // Stored rows are fetched for each server question using that question's
                        // getCheckListImageCount value as the scheduled id.
                        List<CheckListModel> checklistModels = helper.getVmsCheckListScheduled(checkList.get(j).getCheckListImageCount(), true);

                        if (checklistModels.size() > 0) {
                            if (checkList.size() > 0) {
                                for (int i = 0; i < checklistModels.size(); i++) {
                                    // Each stored model at index i is compared with the question
                                    // at checkList index j.
                                    if (checklistModels.get(i).getScheduledId() == checkList.get(j).getCheckListImageCount()){
                                        if (checklistModels.get(i).getStrCheckListQuestion().equalsIgnoreCase(checkList.get(j).getStrQuestion())) {
                                            // A row is kept only when its scheduled id matches and
                                            // its question text is equal ignoring case. Duplicate
                                            // stored rows that match are all added.
                                            int checklistId = Integer.parseInt(checkList.get(j).getStrChecklistId());
                                            String strAnswerResponse = checkList.get(j).getStrAnswer();
                                            CheckListModel checklistResponseModels = new CheckListModel();
                                            // The row object from the database replaces the
                                            // freshly built model, and that stored row is then
                                            // changed in place with the checklist id and the
                                            // server answer.
                                            checklistResponseModels = checklistModels.get(i);
                                            checklistResponseModels.setAssetId(checklistId);
                                            checklistResponseModels.setStrAnswer(strAnswerResponse);
                                            Temp_checklist.add(checklistResponseModels);
                                        }
                                    }

                                }

                            }
                        }

                    }

                } else {

                    // This is the non-"Checkout" branch, with blank answers from the normalisation
                    // above.
                    Temp_checklist = new ArrayList<>();
                    for (int j = 0; j < checkList.size(); j++) {
                        List<CheckListModel> checklistModels = helper.getVmsCheckListScheduled(checkList.get(j).getCheckListImageCount(), false);

                        if (checklistModels.size() > 0) {

                            if (checkList.size() > 0) {

                                for (int i = 0; i < checklistModels.size(); i++) {
                                    if (checklistModels.get(i).getScheduledId() == checkList.get(j).getCheckListImageCount()) {
                                        if (checklistModels.get(i).getStrCheckListQuestion().equalsIgnoreCase(checkList.get(j).getStrQuestion())) {
                                            int checklistId = Integer.parseInt(checkList.get(j).getStrChecklistId());
                                            String strAnswerResponse = checkList.get(j).getStrAnswer();
                                            CheckListModel checklistResponseModels = new CheckListModel();
                                            checklistResponseModels = checklistModels.get(i);
                                            checklistResponseModels.setAssetId(checklistId);
                                            checklistResponseModels.setStrAnswer(strAnswerResponse);
                                            Temp_checklist.add(checklistResponseModels);
                                        }
                                    }
                                }
                            }
                        }
                    }


                }
            }

            // The dialog is closed before binding, and LoadDataForeLayout closes it again. Closing
            // it twice has no further effect.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
            // Binding runs even when the response array was empty. In that case Temp_checklist
            // keeps its previous value.
            LoadDataForeLayout();
        } catch (JSONException e) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
            e.printStackTrace();
        }
    }

    /**
     * Marks a TextInputLayout as invalid: it sets the message, an orange outline, rounded 16-pixel
     * corners and no padding. The reason field's watcher undoes the message and the colour.
     */
    public void setErrorMessage(TextInputLayout textInputLayout, String message) {
        textInputLayout.setError(message);

        textInputLayout.setBoxStrokeColor(Color.parseColor("#E68A06"));
        textInputLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
        textInputLayout.setBoxCornerRadii(16.0F, 16.0F, 16.0F, 16.0F);
        textInputLayout.setPadding(0, 0, 0, 0);
    }

    /**
     * Opens a full-width dialog with a ViewPager over the given files, starting at position and
     * tracking the shown page in SelectedPosition. An OutOfMemoryError while building it triggers
     * a garbage-collection request; other exceptions are ignored.
     */
    @SuppressLint("ResourceAsColor")
    public void showImagesInGallery(Context context, int position, ArrayList<FileBean> fileList) {

        try {
            SelectedPosition = position;
            final Dialog alertDialog = new Dialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.activity_fullscreen_view);
            // The decor view's background is set so the dialog window itself draws no backing
            // colour behind the gallery layout.
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.setCancelable(true);
            alertDialog.show();
            // The width and height attributes are applied after show, once the dialog window has
            // been created and shown.
            alertDialog.getWindow().setAttributes(lp);

            final ViewPager mPager = alertDialog.findViewById(R.id.pager);
            // The adapter gets the hosting activity, so the gallery depends on the fragment being
            // attached at this point.
            ViewGalleryAdapter adapter = new ViewGalleryAdapter(getActivity(), fileList,true);
            mPager.setAdapter(adapter);
            mPager.setCurrentItem(position);

            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }
                @Override
                public void onPageSelected(int i) {
                    // Keeps SelectedPosition in step with the page the user swipes to.
                    SelectedPosition = i;
                }
                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            ImageView img_close = alertDialog.findViewById(R.id.img_close);

            img_close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            alertDialog.setCancelable(true);
            alertDialog.show();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            // Only a garbage-collection request is made; the dialog may already be on screen in
            // whatever state it reached.
            System.gc();

        }
    }

    /**
     * Called once the token refresh started from the configuration 401 completes. It repeats the
     * configuration request with the new token.
     */
    @Override
    public void tokenResponse() {
        callConfigurationAPI();
    }
}
