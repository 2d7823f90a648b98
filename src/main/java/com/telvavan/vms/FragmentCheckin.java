/*
 * Displays one visitor pass, received as a JSON string argument, and checks the visitor in.
 * initView binds the views and then calls setCheckinData to fill them from the pass. It then calls
 * callConfigurationAPI, whose reply shows or hides the terms, badge, ID proof, ID number,
 * organization and photo fields and sets the required-field flags. Pressing check-in runs
 * callCheckinAPI, which validates against those flags and hands the body to VMSFragmentAPICall.
 * Its success callback, onUpdateResponse, then uploads any captured profile photo and ID proof as
 * base64 attachments. Camera and gallery results come back through onActivityResult, where
 * PROFILE_IMAGE chooses which slot they fill.
 */
package com.telvavan.vms;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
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
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.telvavan.utils.FilePathUtil;
import com.google.android.material.textfield.TextInputLayout;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.helpdesktickets.bottomsheetfragments.AttachmentDialogFragment;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.scheduledorders.IDProofDialogFragment;
import com.telvavan.settings.BlockModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.EncodeBased64Binary;
import com.telvavan.utils.MCameraActivity;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.vms.apicall.VMSFragmentAPICall;
import com.telvavan.vms.vmsbottomsheet.ImageTypeDialogFragment;
import com.telvavan.workorders.adapter.ViewGalleryAdapter;
import com.telvavan.workorders.models.FileBean;
import com.microsoft.intune.mam.client.content.MAMContentResolverManagement;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own views and as the callback target for the token refresh
 * helper, the visitor API helper and three bottom-sheet dialogs. The dialogs report a camera or
 * gallery choice, an ID proof type and an image action. Only onUpdateResponse and tokenResponse do
 * work among the API callbacks shown here; the others have empty bodies.
 */
public class FragmentCheckin extends Fragment implements View.OnClickListener, RefrechTokenForFragment.TokenResponseAPI, VMSFragmentAPICall.VMSFragmentAPI, AttachmentDialogFragment.ItemClickListener, IDProofDialogFragment.ItemClickListenerIDProof, ImageTypeDialogFragment.ItemClickListenerSelectedImageType {
    Button btnCheckin, btnCheckinCancel;
    View view;
    Context mContext;
    private ImageView attachImageView;
    private LinearLayout attachimageviewlayout;
    VMSFragmentAPICall vmsAPICall;
    /**
     * strCheckinResponse holds the raw argument JSON. strState and strEntryStatus are copied from
     * its first data record by setCheckinData. They then decide in callCheckinAPI whether check-in
     * is allowed, and in the configuration reply whether badge and ID fields appear.
     */
    String strCheckinResponse, strState, strEntryStatus, strActualIn, strActualOut, strPlannedOut;
    private TextView txtVisitorEntryStatus, txtViewVisitorName, txtIdProof, txtViewOrganization, txtViewHostCompany, txtViewVisitorMobile, txtViewHostEmail, txtViewHostName, txtViewPurpose, txtVisitStatus, txtHostEmail, txtPlannedIn, txtPlannedOut, txtActualIn, txtActualOut;
    CheckBox chckTerms;
    TextView txtTerms;
    TextView txtVisitorUserName, txtVisitorCompany, txtVisitingCompany;
    private LinearLayout layoutTermsCondition, layoutSuccess;
    /**
     * Comes from the configuration reply's is_enable_conditions. When true, onClick refuses
     * check-in unless isChecked is set.
     */
    boolean isEnableTermsCondition;
    TextView txt_organization;
    /**
     * Read from the is_own_tenant setting in initView. When true, the photo and ID proof pickers
     * ignore taps, the non-tenant validation in callCheckinAPI is skipped and onUpdateResponse
     * uploads nothing.
     */
    boolean isTenant = true;
    private LinearLayout layoutBageDetails;
    private TextInputLayout txtVisitorValidation;
    private TextView txtVisitorBage, txt_id_proof_number;
    private EditText edtVisitorBage;
    /**
     * Request code passed with the camera permission request in askForPermission. It is kept apart
     * from the activity-result codes below.
     */
    Integer CAMERA = 1;
    /**
     * Request codes matched in onActivityResult: 101 for the in-app camera screen and 201 for the
     * document picker. 102 goes with the storage permission request in onItemClick.
     */
    public static final int CAMERA_IMAGE_REQUEST_CODE = 101;
    public static final int IMAGE_PERMISSION_CODE = 102;
    public static final int IMAGE_REQUEST_CODE = 201;
    private RefrechTokenForFragment apiCall;
    private Dialog mDialog;
    private LinearLayout id_Proof_layout, id_Proof_number_layout, organization_layout;
    ImageView imgViewVisitor;
    /**
     * Decides where the next camera or gallery result goes: true fills the visitor profile photo,
     * false fills the ID proof attachment. Every entry point sets it before it launches the camera
     * or the picker.
     */
    private boolean PROFILE_IMAGE = false;

    private File mCapturedFile;
    private Uri mCaputredFileUri;
    RelativeLayout layoutAttach;
    /**
     * Base64 text of the visitor photo, or empty when there is none. setCheckinData seeds it from
     * image_medium, and onActivityResult replaces it. callCheckinAPI tests it for emptiness and
     * imageUpload sends it.
     */
    private String profileFile = "";
    private String imageMimeType = "";
    /**
     * Base64 text of the ID proof attachment, or empty when there is none. The close icon resets
     * it to empty. A non-empty value makes callCheckinAPI accept a required ID proof and makes
     * onUpdateResponse call FileUpload.
     */
    private String idprofFile = "";
    private String attachmentMimeType = "";
    String strDataFileName;
    private String strIdProofName = "";
    /**
     * isFrequentVisitor lets check-in run in any state or entry status, and it makes configured
     * fields show without the Invited check. CurrentVisitorPassId is the pass id; it is used as
     * the check-in target and as res_id for the uploads.
     */
    boolean isFrequentVisitor = false;
    int CurrentVisitorPassId;
    /**
     * The list of viewable files. An entry built with a last argument of 1 is a profile photo;
     * onItemClickImageType opens the viewer only for those entries. mIDProofFilesList is rebuilt
     * with a single entry whenever a gallery file fills the ID proof slot.
     */
    ArrayList<FileBean> mFilesList;
    ArrayList<FileBean> mIDProofFilesList;
    /**
     * The id of the chosen ID proof type, sent as id_proof in the check-in body. It stays 0 unless
     * the pass already carries an id_proof pair or the user picks a type in onItemClickIDProof.
     */
    int IDProofid = 0;


    /**
     * Starts true and is changed only by the terms checkbox handler in initView. onClick reads it
     * only while terms are enabled.
     */
    boolean isChecked = true;
    ImageView closeImageView;
    private TextView id_Proof_txt, id_proof_number_txt;
    /**
     * The has_visitor_badge value from the configuration reply. Only "Required" makes an empty
     * badge field block check-in and keep showing the badge error; "Optional" only shows the
     * field.
     */
    private String strBageValidationRequried = "";
    /**
     * These required-field flags all start false and become true only inside the configuration
     * reply. Until that reply has been parsed, callCheckinAPI does not demand a photo, an ID
     * proof, an ID number or an organization.
     */
    boolean isPhoto = false, isIdProof = false, isIdProofNumber = false, isorganization = false;

    /**
     * Set only when the configuration reply has allow_gallery_images true. It decides whether
     * tapping the photo offers camera or gallery, or goes straight to the camera.
     */
    boolean checkgallery = false;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The context and both API helpers are created before initView because initView calls
        // setCheckinData and starts the configuration request at once. The arguments must carry a
        // "response" string; setCheckinData parses it.
        view = inflater.inflate(R.layout.fragment_vms_checkin, container, false);
        mContext = getContext();
        apiCall = new RefrechTokenForFragment(this, mContext);
        vmsAPICall = new VMSFragmentAPICall(this, mContext);
        strCheckinResponse = getArguments().getString("response");
        initView(view);
        return view;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Routes the taps on the check-in and cancel buttons, the attachment close icon, the
        // visitor photo, the attach area and the ID proof label. Each of these views registers
        // this fragment as its listener.
        switch (v.getId()) {
            case R.id.btn_checkin:
                // While terms are enabled, an unchecked box stops here with a toast. After that
                // check, the badge rule is the same in both branches.
                if (isEnableTermsCondition) {
                    if (!isChecked) {
                        Toast.makeText(mContext, "Please accept the terms and conditon", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // A "Required" badge with an empty field shows the error on the text input
                    // layout and does not call the API. The TextWatcher clears the error once text
                    // is typed.
                    if (strBageValidationRequried.equalsIgnoreCase("Required")) {
                        if (RequestParamsBuilder.isEmpty(edtVisitorBage)) {
                            setErrorMessage(txtVisitorValidation, "Enter Visitor Badge");
                        } else {
                            callCheckinAPI();
                        }
                    } else {
                        callCheckinAPI();
                    }
                } else {
                    if (strBageValidationRequried.equalsIgnoreCase("Required")) {
                        if (RequestParamsBuilder.isEmpty(edtVisitorBage)) {
                            setErrorMessage(txtVisitorValidation, "Enter Visitor Badge");
                        } else {
                            callCheckinAPI();
                        }
                    } else {
                        callCheckinAPI();
                    }
                }

                break;
            case R.id.btn_checkin_cancel:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            // Removes the chosen ID proof: the preview goes, the attach area returns, and
            // idprofFile becomes empty, so a required-proof check will fail until a new file is
            // added.
            case R.id.close_img:
                attachimageviewlayout.setVisibility(View.GONE);
                layoutAttach.setVisibility(View.VISIBLE);
                idprofFile = "";
                break;
            case R.id.img_view_visitor_image:
                // Tenants cannot change the photo. Otherwise, if the gallery is allowed, a
                // camera-or-gallery sheet opens and answers through onItemClick; if not, the
                // camera opens directly.
                if (!isTenant) {
                    if (checkgallery) {
                        PROFILE_IMAGE = true;
                        showDialogForSelectOption();

                    } else {
                        PROFILE_IMAGE = true;
                        askForPermission();
                    }
                }

                break;
            // The attach area always uses the camera and fills the ID proof slot, not the profile
            // photo.
            case R.id.layout_attach:
                PROFILE_IMAGE = false;
                askForPermission();
                break;
            // Non-tenants pick an ID proof type from a bottom sheet. setCheckinData removes this
            // listener when the pass already has an id_proof.
            case R.id.txt_id_proof:
                if (!isTenant) {
                    showDialogIDProofSelectOption();
                }
                break;
        }
    }

    /**
     * The MIME filter for the document picker, rebuilt on every OpenGallery call.
     */
    private String[] mimetypes;

    @SuppressLint("IntentReset")
    private void OpenGallery() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        if (PROFILE_IMAGE) {
            mimetypes = new String[]{"image/*"};
        } else {
            mimetypes = new String[]{"image/*", "application/*", "text/*"};
        }
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }

    /**
     * Opens the in-app camera if camera permission is already granted. Otherwise it requests the
     * permission, on both the rationale and the plain path, and does not open the camera in this
     * call.
     */
    private void askForPermission() {

        boolean hasCameraPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

        if (!hasCameraPermission) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA);
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA);
            }
        } else {
            dispatchTakePictureIntent();
        }
    }

    /**
     * Launches MCameraActivity. onActivityResult expects a "path" extra holding the captured file.
     */
    private void dispatchTakePictureIntent() {
        Intent intent = new Intent(getActivity(), MCameraActivity.class);
        startActivityForResult(intent, CAMERA_IMAGE_REQUEST_CODE);
    }

    /**
     * Java evaluates && before ||, so the test reads (Approved and Invited) or frequent visitor.
     * For example, state "Approved" with entry status "checkin" passes only if isFrequentVisitor
     * is true; otherwise the matching "already checked in" toast below is shown.
     */
    private void callCheckinAPI() {
        if (strState.equalsIgnoreCase("Approved") && strEntryStatus.equalsIgnoreCase("Invited") || isFrequentVisitor) {
            JSONObject object = new JSONObject();
            try {
                // The body records the check-in time converted to UTC, the new entry status, the
                // badge text, the ID number and the chosen ID proof type id. A JSONException is
                // only logged, so a partly built body can still be sent.
                object.put("actual_in", Utils.GetLocalDatetoUTC());
                object.put("entry_status", "Checkin");
                object.put("visitor_badge", edtVisitorBage.getText().toString());
                object.put("Visitor_id_details", txt_id_proof_number.getText().toString().trim());
                object.put("id_proof", IDProofid);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The target id is wrapped as a one-element JSON-style list; for example, pass id 42
            // becomes "[42]".
            String temp = "[" + CurrentVisitorPassId + "]";
            // These checks apply only to non-tenants, and each one runs only if the configuration
            // reply marked its field Required. The first failing check shows its toast and returns
            // before any request is sent.
            if (!isTenant) {
                if (isorganization) {
                    if (TextUtils.isEmpty(txtViewOrganization.getText().toString())) {
                        Toast.makeText(mContext, "Enter your organization name", Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                if (isPhoto) {
                    if (profileFile.equalsIgnoreCase("")) {
                        Toast.makeText(mContext, "Profile Photo is required", Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                if (isIdProof) {
                    if (idprofFile.equalsIgnoreCase("")) {
                        Toast.makeText(mContext, "Add attachment proof document", Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                if (isIdProofNumber) {
                    if (TextUtils.isEmpty(txt_id_proof_number.getText().toString())) {
                        Toast.makeText(mContext, "ID Proof Number required", Toast.LENGTH_LONG).show();
                        return;

                    }
                }

            }

            // VMSFragmentAPICall sends the request. On success it calls back onUpdateResponse,
            // which starts the attachment uploads.
            vmsAPICall.callCheckinCheckoutAPI(object, temp);

        } else if (strState.equalsIgnoreCase("To Approve")) {
            Toast.makeText(mContext, "Your visit request is waiting for approval.", Toast.LENGTH_LONG).show();
        } else if (strState.equalsIgnoreCase("Cancelled") || strState.equalsIgnoreCase("Rejected")) {
            Toast.makeText(mContext, "Oops! This is an invalid Visit Request.", Toast.LENGTH_LONG).show();
        } else if (strState.equalsIgnoreCase("Approved") && strEntryStatus.equalsIgnoreCase("checkin")) {
            Toast.makeText(mContext, "You have checked in already at " + strActualIn, Toast.LENGTH_LONG).show();
        } else if (strState.equalsIgnoreCase("Approved") && strEntryStatus.equalsIgnoreCase("checkout")) {
            Toast.makeText(mContext, "You have checked out already at " + strActualOut, Toast.LENGTH_LONG).show();
        } else if (strState.equalsIgnoreCase("Approved") && strEntryStatus.equalsIgnoreCase("time_elapsed")) {
            Toast.makeText(mContext, "Your visit request time is elapsed " + strPlannedOut + " ago.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the visitor configuration with a GET request and adapts the form to it. It is called
     * from initView and again from tokenResponse after a token refresh. Without a network
     * connection, it shows an alert and sends nothing.
     */
    public void callConfigurationAPI() {
        if (Utils.isNetworkAvailable(mContext)) {
            mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
            mDialog.show();
            String strURL = WebserviceEndpoints.VISITOR_CONFIGURATION;
            StringRequest jsonArrayRequest = new StringRequest(Request.Method.GET, strURL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jObject = new JSONObject(response);
                                JSONObject result = jObject.optJSONObject("data");
                                // optBoolean and optString return false or an empty string when a
                                // key is missing. A missing flag therefore hides its section
                                // instead of throwing.
                                isEnableTermsCondition = result.optBoolean("is_enable_conditions");
                                String strTerms = result.optString("terms_and_conditions");

                                if (isEnableTermsCondition) {
                                    layoutTermsCondition.setVisibility(View.VISIBLE);
                                    chckTerms.setVisibility(View.VISIBLE);
                                    txtTerms.setText(strTerms);
                                } else {
                                    layoutTermsCondition.setVisibility(View.GONE);
                                    chckTerms.setVisibility(View.GONE);
                                }

                                // Checkin Badge Validation
                                strBageValidationRequried = result.optString("has_visitor_badge");
                                // Frequent visitors see the badge field whenever it is configured.
                                // Others see it only while their entry status is Invited.
                                // "Required" adds an asterisk to the label.
                                if (isFrequentVisitor) {
                                    if (strBageValidationRequried.equalsIgnoreCase("Required")) {
                                        layoutBageDetails.setVisibility(View.VISIBLE);
                                        txtVisitorBage.setText("Visitor Badge *");
                                    } else if (strBageValidationRequried.equalsIgnoreCase("Optional")) {
                                        layoutBageDetails.setVisibility(View.VISIBLE);
                                        txtVisitorBage.setText("Visitor Badge");
                                    } else {
                                        layoutBageDetails.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (strBageValidationRequried.equalsIgnoreCase("Required") && strEntryStatus.equalsIgnoreCase("Invited")) {
                                        layoutBageDetails.setVisibility(View.VISIBLE);
                                        txtVisitorBage.setText("Visitor Badge *");
                                    } else if (strBageValidationRequried.equalsIgnoreCase("Optional") && strEntryStatus.equalsIgnoreCase("Invited")) {
                                        layoutBageDetails.setVisibility(View.VISIBLE);
                                        txtVisitorBage.setText("Visitor Badge");
                                    } else {
                                        layoutBageDetails.setVisibility(View.GONE);
                                    }
                                }

                                // Each field setting is compared with "Required" and "Optional";
                                // any other value hides its layout. Only "Required" sets the
                                // matching flag that callCheckinAPI checks.
                                String isIdproof = result.optString("has_identity_proof");
                                String isvisitor_id_details = result.optString("has_visitor_id_details");
                                String has_visitor_company = result.optString("has_visitor_company");

                                // For frequent visitors the ID proof and ID number fields depend
                                // only on configuration. In the else branch they also need entry
                                // status Invited. The organization field uses the same rule in
                                // both branches.
                                if (isFrequentVisitor) {

                                    if (isIdproof.equalsIgnoreCase("Required")) {
                                        id_Proof_layout.setVisibility(View.VISIBLE);
                                        isIdProof = true;
                                        id_Proof_txt.setText("ID Proof *");
                                    } else if (isIdproof.equalsIgnoreCase("Optional")) {
                                        id_Proof_layout.setVisibility(View.VISIBLE);
                                        id_Proof_txt.setText("ID Proof");
                                    } else {
                                        id_Proof_layout.setVisibility(View.GONE);
                                    }

                                    if (isvisitor_id_details.equalsIgnoreCase("Required")) {
                                        id_Proof_number_layout.setVisibility(View.VISIBLE);
                                        isIdProofNumber = true;
                                        id_proof_number_txt.setText("ID Proof Number *");
                                    } else if (isvisitor_id_details.equalsIgnoreCase("Optional")) {
                                        id_Proof_number_layout.setVisibility(View.VISIBLE);
                                        id_proof_number_txt.setText("ID Proof Number");
                                    } else {
                                        id_Proof_number_layout.setVisibility(View.GONE);
                                    }


                                    if (has_visitor_company.equalsIgnoreCase("Required")) {
                                        organization_layout.setVisibility(View.VISIBLE);
                                        isorganization = true;
                                        txt_organization.setText("Your Organization *");
                                    } else if (has_visitor_company.equalsIgnoreCase("Optional")) {
                                        organization_layout.setVisibility(View.VISIBLE);
                                        txt_organization.setText("Your Organization");
                                    } else {
                                        organization_layout.setVisibility(View.GONE);
                                    }

                                } else {
                                    if (isIdproof.equalsIgnoreCase("Required") && strEntryStatus.equalsIgnoreCase("Invited")) {
                                        id_Proof_layout.setVisibility(View.VISIBLE);
                                        isIdProof = true;
                                        id_Proof_txt.setText("ID Proof *");
                                    } else if (isIdproof.equalsIgnoreCase("Optional") && strEntryStatus.equalsIgnoreCase("Invited")) {
                                        id_Proof_layout.setVisibility(View.VISIBLE);
                                        id_Proof_txt.setText("ID Proof");
                                    } else {
                                        id_Proof_layout.setVisibility(View.GONE);
                                    }

                                    if (isvisitor_id_details.equalsIgnoreCase("Required") && strEntryStatus.equalsIgnoreCase("Invited")) {
                                        id_Proof_number_layout.setVisibility(View.VISIBLE);
                                        isIdProofNumber = true;
                                        id_proof_number_txt.setText("ID Proof Number *");
                                    } else if (isvisitor_id_details.equalsIgnoreCase("Optional") && strEntryStatus.equalsIgnoreCase("Invited")) {
                                        id_Proof_number_layout.setVisibility(View.VISIBLE);
                                        id_proof_number_txt.setText("ID Proof Number");
                                    } else {
                                        id_Proof_number_layout.setVisibility(View.GONE);
                                    }

                                    if (has_visitor_company.equalsIgnoreCase("Required")) {
                                        organization_layout.setVisibility(View.VISIBLE);
                                        isorganization = true;
                                        txt_organization.setText("Your Organization *");
                                    } else if (has_visitor_company.equalsIgnoreCase("Optional")) {
                                        organization_layout.setVisibility(View.VISIBLE);
                                        txt_organization.setText("Your Organization");
                                    } else {
                                        organization_layout.setVisibility(View.GONE);
                                    }
                                }

                                // checkgallery is set only when the reply says true, so a later
                                // reply with false leaves an earlier true in place.
                                if (result.optBoolean("allow_gallery_images") == true) {
                                    checkgallery = result.optBoolean("allow_gallery_images");

                                }
                                // "None" disables the photo view so it cannot be tapped,
                                // "Required" makes callCheckinAPI demand a photo, and any other
                                // value leaves the view as setCheckinData left it.
                                String has_photo = result.optString("has_photo");

                                if (has_photo.equalsIgnoreCase("None")) {
                                    imgViewVisitor.setEnabled(false);
                                } else if (has_photo.equalsIgnoreCase("Required")) {
                                    isPhoto = true;
                                }

                                // A user of the tenant's own account only views the pass: the
                                // check-in button is hidden and cancel becomes Close.
                                if (ApplicationSettings.read("is_own_tenant", false)) {
                                    btnCheckin.setVisibility(View.GONE);
                                    btnCheckinCancel.setText("Close");
                                }

                                // The loading dialog is closed on both the success path and the
                                // parse-failure path.
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                mDialog.hide();
                            } catch (JSONException e) {
                                e.printStackTrace();

                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                mDialog.hide();
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("checkout_error", error.toString());

                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            mDialog.hide();
                            String errorMsg;
                            // getErrorCode returns -1 only for connection and network errors,
                            // which carry no HTTP status. Any other error can hold a response
                            // whose status is read here.
                            int errorCode = getErrorCode(error);
                            if (errorCode != -1) {
                                NetworkResponse response = error.networkResponse;
                                if (response != null) {
                                    errorMsg = "" + response.statusCode;
                                    // A 401 status starts the OAuth refresh. When it finishes,
                                    // tokenResponse calls this method again, so the configuration
                                    // is fetched again with the new token.
                                    if (errorMsg != null && !errorMsg.isEmpty() && errorMsg.equalsIgnoreCase("401")) {
                                        apiCall.oAuthAuthendicationService();
                                    }
                                }
                            }
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // The headers come from APIHeaderData, which also supplies the headers for
                    // both upload requests.
                    params = APIHeaderData.constructHeaderData();
                    return params;
                }
            };
            // The timeout is 30 seconds. In Volley, a retry count of -1 means the first timeout is
            // not retried.
            jsonArrayRequest.setRetryPolicy(
                    new DefaultRetryPolicy(30000,
                            -1,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(jsonArrayRequest);
        } else {
            Utils.showAlertDialog(mContext, "Internet", "Please check your internet connectivity.", 1);
        }
    }

    /**
     * Maps a Volley error type to a code. Timeout gives -7, no connection or network gives -1,
     * auth failure gives -6, parse gives -8, and server errors and anything else give 0. The only
     * caller compares the result with -1.
     */
    private int getErrorCode(VolleyError error) {

        int errorMessageId;

        if (error instanceof TimeoutError) {
            errorMessageId = -7;

        } else if (error instanceof NoConnectionError || error instanceof NetworkError) {
            errorMessageId = -1;

        } else if (error instanceof AuthFailureError) {
            errorMessageId = -6;

        } else if (error instanceof ServerError) {
            errorMessageId = 0;

        } else if (error instanceof ParseError) {
            errorMessageId = -8;

        } else {
            errorMessageId = 0;
        }
        return errorMessageId;
    }

    /**
     * Binds every view and attaches the listeners. The last two steps must run in this order:
     * setCheckinData sets strEntryStatus and isFrequentVisitor, and the configuration reply reads
     * both.
     */
    private void initView(View view) {

        // Read again here, so isTenant's field default of true only holds until the view is built.
        isTenant = ApplicationSettings.read("is_own_tenant", false);
        closeImageView = view.findViewById(R.id.close_img);
        txt_organization = view.findViewById(R.id.txt_organization);
        organization_layout = view.findViewById(R.id.organization_layout);
        closeImageView.setOnClickListener(this);
        id_Proof_number_layout = view.findViewById(R.id.id_Proof_number_layout);
        id_Proof_number_layout = view.findViewById(R.id.id_Proof_number_layout);
        id_Proof_txt = view.findViewById(R.id.id_Proof_txt);
        id_Proof_layout = view.findViewById(R.id.id_Proof_layout);
        id_proof_number_txt = view.findViewById(R.id.id_proof_number_txt);
        layoutAttach = view.findViewById(R.id.layout_attach);
        layoutAttach.setOnClickListener(this);
        attachImageView = view.findViewById(R.id.attach_image_view);
        attachimageviewlayout = view.findViewById(R.id.attach_image_view_layout);
        txt_id_proof_number = view.findViewById(R.id.txt_id_proof_number);
        btnCheckin = view.findViewById(R.id.btn_checkin);
        btnCheckin.setOnClickListener(this);
        btnCheckinCancel = view.findViewById(R.id.btn_checkin_cancel);
        btnCheckinCancel.setOnClickListener(this);
        txtVisitorUserName = view.findViewById(R.id.txt_visitor_username);
        txtVisitorCompany = view.findViewById(R.id.txt_visitor_company);
        txtVisitingCompany = view.findViewById(R.id.txt_visiting_company);
        txtTerms = view.findViewById(R.id.txt_terms);
        layoutTermsCondition = view.findViewById(R.id.layout_terms_condition);
        layoutSuccess = view.findViewById(R.id.layout_success);
        imgViewVisitor = view.findViewById(R.id.img_view_visitor_image);
        imgViewVisitor.setOnClickListener(this);
        txtVisitorEntryStatus = view.findViewById(R.id.txt_visitor_entry_status);
        txtViewVisitorName = view.findViewById(R.id.txt_view_visitor_name);
        txtIdProof = view.findViewById(R.id.txt_id_proof);
        txtIdProof.setOnClickListener(this);
        txtViewOrganization = view.findViewById(R.id.txt_view_organization);
        txtViewHostCompany = view.findViewById(R.id.txt_view_host_company);
        txtViewVisitorMobile = view.findViewById(R.id.txt_view_mobile);
        txtViewHostEmail = view.findViewById(R.id.txt_view_host_email);
        txtViewHostName = view.findViewById(R.id.txt_view_host_name);
        txtViewPurpose = view.findViewById(R.id.txt_view_purpose);
        txtVisitStatus = view.findViewById(R.id.txt_visit_status);
        txtHostEmail = view.findViewById(R.id.txt_host_email);
        txtPlannedIn = view.findViewById(R.id.txt_planned_in);
        txtPlannedOut = view.findViewById(R.id.txt_planned_out);
        txtActualIn = view.findViewById(R.id.txt_actual_in);
        txtActualOut = view.findViewById(R.id.txt_actual_out);
        chckTerms = view.findViewById(R.id.chk_terms);
        // Unchecking the terms box hides the check-in button and clears isChecked; checking it
        // again shows the button.
        chckTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean blnValue = ((CheckBox) view).isChecked();

                if (blnValue) {
                    isChecked = true;
                    btnCheckin.setVisibility(View.VISIBLE);
                } else {
                    isChecked = false;
                    btnCheckin.setVisibility(View.GONE);
                }
            }
        });

        txt_id_proof_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isTenant) {
                    txt_id_proof_number.setText(txt_id_proof_number.getText().toString());
                }
            }
        });
        layoutBageDetails = view.findViewById(R.id.layout_bage_deatils);
        txtVisitorBage = view.findViewById(R.id.txt_visitor_badge);
        txtVisitorValidation = view.findViewById(R.id.visitor_bage_layout);
        edtVisitorBage = view.findViewById(R.id.edt_visitor_bage);
        // Typing any text clears the badge error and resets the stroke to grey. Deleting all text
        // shows the error again, but only when the badge is Required.
        edtVisitorBage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // nothing to do
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equalsIgnoreCase("")) {
                    txtVisitorValidation.setError("");
                    txtVisitorValidation.setBoxStrokeColor(Color.parseColor("#d3d3d3"));
                } else if (strBageValidationRequried.equalsIgnoreCase("Required")) {
                    setErrorMessage(txtVisitorValidation, "Enter Badge name");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // nothing to do
            }
        });


        setCheckinData();
        callConfigurationAPI();
    }


    /**
     * Fills the read-only pass details from the first record of the data array. org.json's
     * optString returns "false" for a JSON false, so "false" is treated as an absent value
     * throughout. A JSONException stops parsing at that point, leaves the rest of the views unset
     * and is only logged.
     */
    private void setCheckinData() {
        try {
            JSONObject jsonObj = new JSONObject(strCheckinResponse);
            JSONArray jsonArry = jsonObj.optJSONArray("data");
            JSONObject jObject = jsonArry.optJSONObject(0);
            strState = jObject.optString("state");
            strEntryStatus = jObject.optString("entry_status");
            isFrequentVisitor = jObject.optBoolean("is_frequent_visitor");
            // getInt throws when id is missing, so a record without an id ends parsing here.
            CurrentVisitorPassId = jObject.getInt("id");

            txtVisitorEntryStatus.setText(jObject.optString("entry_status"));
            txtViewVisitorName.setText(jObject.optString("visitor_name"));

            // id_proof is read as a two-item array: the type id at index 0 and its display name at
            // index 1. An existing proof locks the label, and a missing one lets the user pick a
            // type.
            JSONArray chiefarr = jObject.optJSONArray("id_proof");

            if (chiefarr != null) {
                txtIdProof.setText(chiefarr.getString(1));
                IDProofid = chiefarr.optInt(0);
                txtIdProof.setOnClickListener(null);
            } else {
                txtIdProof.setOnClickListener(this);
            }

            // An ID number already on the pass is shown and cannot be edited; an empty or false
            // value leaves the field open for input.
            if (jObject.optString("Visitor_id_details").equalsIgnoreCase("") || jObject.optString("Visitor_id_details").equalsIgnoreCase("false")) {
                txt_id_proof_number.setEnabled(true);
            } else {
                txt_id_proof_number.setEnabled(false);
                txt_id_proof_number.setText(jObject.optString("Visitor_id_details"));
            }

            txtViewOrganization.setText(jObject.optString("organization"));

            // The host company name is the second item of allowed_sites_id, or of tenant_id when
            // the former is absent. If both are absent, the view keeps its layout text.
            JSONArray alloedsitestag = jObject.optJSONArray("allowed_sites_id");
            JSONArray sites = jObject.optJSONArray("tenant_id");
            if (alloedsitestag != null) {
                txtViewHostCompany.setText(alloedsitestag.getString(1));
            } else if (sites != null) {
                txtViewHostCompany.setText(sites.getString(1));
            }
            txtViewVisitorMobile.setText(jObject.optString("phone"));
            txtViewHostEmail.setText(jObject.optString("email"));
            txtViewHostName.setText(jObject.optString("host_name"));
            txtViewPurpose.setText(jObject.optString("purpose"));

            // An empty or false purpose shows "-" unless purpose_id supplies a name at index 1.
            if (jObject.optString("purpose").equalsIgnoreCase("") || jObject.optString("purpose").equalsIgnoreCase("false")) {
                txtViewPurpose.setText("-");
                JSONArray purpose = jObject.optJSONArray("purpose_id");
                if (purpose != null) {
                    txtViewPurpose.setText(purpose.getString(1));
                }
            }

            if (jObject.optString("host_name").equalsIgnoreCase("")) {
                txtViewHostName.setText("-");
            }

            // Times are converted from UTC to local time and then formatted for display. Only
            // planned_out also skips an empty string; the others skip only "false".
            String planned_in = jObject.optString("planned_in");
            if (!planned_in.equalsIgnoreCase("false")) {
                String checkin = Utils.convertUTCtoLocalTimeFormart(planned_in);
                String date = Utils.getAlarmDateConvertion(checkin);
                txtPlannedIn.setText(date);
            }

            String planned_out = jObject.optString("planned_out");
            if (!TextUtils.isEmpty(planned_out)) {
                if (!planned_out.equalsIgnoreCase("false")) {
                    String checkin = Utils.convertUTCtoLocalTimeFormart(planned_out);
                    String date = Utils.getAlarmDateConvertion(checkin);
                    txtPlannedOut.setText(date);
                }
            }

            String actual_in = jObject.optString("actual_in");
            if (!actual_in.equalsIgnoreCase("false")) {
                String checkin = Utils.convertUTCtoLocalTimeFormart(actual_in);
                String date = Utils.getAlarmDateConvertion(checkin);
                txtActualIn.setText(date);
            }

            String actual_out = jObject.optString("actual_out");
            if (!actual_out.equalsIgnoreCase("false")) {
                String checkin = Utils.convertUTCtoLocalTimeFormart(actual_out);
                String date = Utils.getAlarmDateConvertion(checkin);
                txtActualOut.setText(date);
            }

            txtVisitStatus.setText(jObject.optString("state"));

            txtHostEmail.setText(jObject.optString("host_email"));

            if (jObject.optString("host_email").equalsIgnoreCase("")) {
                txtHostEmail.setText("-");
            }

            // An existing photo is decoded from base64 into the image view and kept in
            // profileFile, so a Required photo check passes. Its click handler is then removed, so
            // it cannot be replaced.
            if (!jObject.optString("image_medium").equalsIgnoreCase("false")) {
                byte[] decodedString = Base64.decode(jObject.optString("image_medium"), Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                imgViewVisitor.setImageBitmap(decodedByte);
                profileFile = jObject.optString("image_medium");
                imgViewVisitor.setOnClickListener(null);
            } else {
                imgViewVisitor.setOnClickListener(this);
                imgViewVisitor.setEnabled(true);
            }

            // An existing attachment fills idprofFile and the preview and hides the close icon, so
            // it cannot be removed. Without one, the preview is hidden and the close icon stays
            // visible.
            String doc = jObject.optString("attachment");
            mFilesList = new ArrayList<>();
            if (!doc.equalsIgnoreCase("false")) {
                mFilesList = new ArrayList<>();
                // This entry ends with 0, so it is not counted as a profile image by
                // onItemClickImageType.
                mFilesList.add(new FileBean("ID Proof", doc, "Image", new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date()), false, 0));

                idprofFile = doc;
                attachImageView.setVisibility(View.VISIBLE);
                attachimageviewlayout.setVisibility(View.VISIBLE);

                byte[] decodedString = Base64.decode(doc, Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                attachImageView.setImageBitmap(decodedByte);
                attachImageView.setOnClickListener(null);
                closeImageView.setVisibility(View.GONE);

            } else {
                attachImageView.setVisibility(View.GONE);
                attachimageviewlayout.setVisibility(View.GONE);
                attachImageView.setOnClickListener(this);
                closeImageView.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * These callbacks from the VMS API helper have no use on this screen.
     */
    @Override
    public void onGetVisitorDetailsResponse(String strResponse) {
    }

    @Override
    public void checklistResponse(String strResponse) {
    }

    @Override
    public void onOTPResponse(String strResponse) {
    }

    /**
     * The attachment sheet reports "camera" or "Gallery" back through onItemClick.
     */
    private void showDialogForSelectOption() {
        @SuppressLint("CommitTransaction") DialogFragment dialogFragment = new AttachmentDialogFragment(this);
        dialogFragment.show(getChildFragmentManager(), "ActionBottomDialog");

    }

    @Override
    public void onOTPVerifyResponse(String strResponse) {
    }

    /**
     * Runs after a successful check-in. The success state is shown and the screen is popped before
     * the uploads start. The uploads read profileFile, idprofFile and CurrentVisitorPassId from
     * this fragment when their requests are built.
     */
    @Override
    public void onUpdateResponse(String strUpdateResponse) {
        btnCheckin.setVisibility(View.GONE);
        btnCheckinCancel.setText("Ok");
        layoutSuccess.setVisibility(View.VISIBLE);
        Toast.makeText(mContext, "Checkin Successful", Toast.LENGTH_LONG).show();
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
        // Each upload runs only for non-tenants with a non-empty base64 string. A photo seeded
        // from the pass is therefore sent again whenever profileFile holds it.
        if (!isTenant) {
            if (idprofFile.length() > 0) {
                FileUpload(CurrentVisitorPassId);
            }
        }

        if (!isTenant) {
            if (profileFile.length() > 0) {
                imageUpload(CurrentVisitorPassId);
            }

        }

    }

    /**
     * Called after the token refresh started by a 401. Only the configuration request is repeated.
     */
    @Override
    public void tokenResponse() {
        callConfigurationAPI();
    }

    @Override
    public void onCreateRequestResponse(String createResponse) {

    }

    /**
     * Shows the message on the layout and restyles it with an orange outline, 16-pixel corners and
     * zero padding. The badge TextWatcher undoes the stroke colour once text is entered.
     */
    public void setErrorMessage(TextInputLayout layout, String strMessage) {
        layout.setError(strMessage);
        layout.setBoxStrokeColor(Color.parseColor("#E68A06"));
        layout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
        layout.setBoxCornerRadii(16, 16, 16, 16);
        layout.setPadding(0, 0, 0, 0);
    }

    /**
     * Picking an ID proof type stores its id and name, aims the next capture at the ID proof slot
     * and goes straight to the camera.
     */
    @Override
    public void onItemClickIDProof(BlockModel blockModel) {
        txtIdProof.setText(blockModel.getStrDisplayname());
        IDProofid = blockModel.getId();
        PROFILE_IMAGE = false;
        layoutAttach.setVisibility(View.VISIBLE);
        strIdProofName = blockModel.getStrDisplayname();
        askForPermission();
    }

    /**
     * "View Image" opens the viewer once for each profile-photo entry, each time starting at that
     * entry's position. Any other choice captures a new profile photo with the camera.
     */
    @Override
    public void onItemClickImageType(BlockModel blockModel) {
        if (blockModel.getStrDisplayname().equalsIgnoreCase(("View Image"))) {
            for (int i = 0; i < mFilesList.size(); i++) {
                if (mFilesList.get(i).getIsBefore() == 1) {
                    showImagesInGallery(mContext, i, mFilesList);
                }

            }
        } else {
            PROFILE_IMAGE = true;
            askForPermission();
        }


    }

    /**
     * The ID proof type sheet answers through onItemClickIDProof.
     */
    public void showDialogIDProofSelectOption() {
        @SuppressLint("CommitTransaction") DialogFragment dialogFragment = new IDProofDialogFragment(this);
        dialogFragment.show(getChildFragmentManager(), "ActionBottomDialog");

    }


    /**
     * Resolves the URI to a file path, base64-encodes the file and removes all whitespace from the
     * result. An IOException is only logged, which leaves the string null when the whitespace is
     * removed.
     */
    public String fileConvertToBase64(Uri uri) {
        String stringBasedBase64 = null;
        try {
            String filePath = FilePathUtil.getPath(mContext, uri);
            stringBasedBase64 = EncodeBased64Binary.encodeFileToBase64Binary(new File(filePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        stringBasedBase64 = stringBasedBase64.replaceAll("\\s", "");
        Log.i("Path", stringBasedBase64);
        return stringBasedBase64;
    }

    /**
     * Content URIs get their type from the content resolver through MAMContentResolverManagement.
     * Other URIs use their file extension; for example, a name ending ".JPG" becomes "jpg" and
     * maps to image/jpeg.
     */
    public String getMimeType(Uri uri) {
        String mimeType = null;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = mContext.getContentResolver();
            mimeType = MAMContentResolverManagement.getType(cr, uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
        return mimeType;
    }

    /**
     * Reads OpenableColumns.SIZE in bytes and returns whole kilobytes as text. If the cursor has
     * no row or the size is null, Long.parseLong receives null and throws, and the caller's catch
     * handles it.
     */
    @SuppressLint("Recycle")
    public String getSize(Uri uri) {
        String mSize = null;

        Cursor returnCursor = MAMContentResolverManagement.query(mContext.getContentResolver(), uri, null, null, null, null, null);

        try {
            if (returnCursor != null && returnCursor.moveToFirst()) {

                int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                if (!returnCursor.isNull(sizeIndex)) {
                    mSize = returnCursor.getString(sizeIndex);
                }
            }
        } finally {
            returnCursor.close();
        }

        // Integer division rounds down; for example, 3,100,000 bytes gives "3027" and 2,500,000
        // bytes gives "2441".
        long fileSize = Long.parseLong(mSize) / 1024;

        return String.valueOf(fileSize);
    }


    /**
     * Posts the ID proof as an attachment record tied to the pass id, in the attachment field. The
     * two form fields are model and values, where values is a JSON string. The reply is only
     * parsed to confirm that it is a JSON array, and errors are logged.
     */
    public void FileUpload(int id) {
        String url = WebserviceEndpoints.CREATE_ATTACHMENT_URL;
        Log.i("IMAGE_UPLOADING", "Attachment");

        StringRequest stringReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String strResponse) {
                try {

                    new JSONArray(strResponse);
                    Log.i("IMAGE_UPLOADING", "Attach Success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                String response;
                try {
                    // Volley errors without a network response, such as timeouts, log only the
                    // error text.
                    if (error.networkResponse != null) {
                        response = new String(error.networkResponse.data, "utf-8");
                        Log.i("IMAGE_UPLOADING", "Attachment error " + response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }) {
            // Volley calls getParams when it builds the body, so idprofFile is read at send time,
            // not when the request is created.
            @Override
            public Map<String, String> getParams() {
                JSONObject valuesObj = new JSONObject();
                try {
                    // The three name fields share one pattern; for example, pass id 42 gives
                    // "42_visitor_pass_" followed by the current date text.
                    valuesObj.put("name", id + "_visitor_pass_" + Utils.getCurrentDate());
                    valuesObj.put("display_name", id + "_visitor_pass_" + Utils.getCurrentDate());
                    valuesObj.put("datas_fname", id + "_visitor_pass_" + Utils.getCurrentDate());
                    valuesObj.put("datas", idprofFile);
                    valuesObj.put("res_id", id);
                    valuesObj.put("res_model", "mro.visit.request");
                    valuesObj.put("type", "binary");
                    valuesObj.put("res_field", "attachment");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                Map<String, String> params = new HashMap<String, String>();
                params.put("model", "ir.attachment");

                params.put("values", valuesObj.toString());

                CommonHelper.printMapWithPrefix(
                        "File upload data-->>", params, System.out);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params = APIHeaderData.constructHeaderData();
                return params;
            }
        };
        // The upload waits up to 500 seconds and, with -1 retries, is not retried after a timeout.
        stringReq.setRetryPolicy(new DefaultRetryPolicy(500000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringReq);
    }

    /**
     * Same flow as FileUpload, but it sends profileFile into the image_medium field with a fixed
     * image/png type and names the file with "_profile_image_".
     */
    public void imageUpload(int id) {
        String url = WebserviceEndpoints.CREATE_ATTACHMENT_URL;
        Log.i("IMAGE_UPLOADING", "Profile");

        StringRequest stringReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String strResponse) {
                try {
                    new JSONArray(strResponse);
                    Log.i("IMAGE_UPLOADING", "Profile Success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                String response;
                try {
                    if (error.networkResponse != null) {
                        response = new String(error.networkResponse.data, "utf-8");
                        Log.i("IMAGE_UPLOADING", "Image error " + response);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                JSONObject valuesObj = new JSONObject();
                try {
                    valuesObj.put("name", id + "_profile_image_" + Utils.getCurrentDate());
                    valuesObj.put("display_name", id + "_profile_image_" + Utils.getCurrentDate());
                    valuesObj.put("datas_fname", id + "_profile_image_" + Utils.getCurrentDate());
                    valuesObj.put("res_id", id);
                    valuesObj.put("res_model", "mro.visit.request");
                    valuesObj.put("type", "binary");
                    valuesObj.put("res_field", "image_medium");
                    valuesObj.put("mimetype", "image/png");
                    valuesObj.put("datas", profileFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Map<String, String> params = new HashMap<String, String>();
                params.put("model", "ir.attachment");

                params.put("values", valuesObj.toString());

                CommonHelper.printMapWithPrefix(
                        "File upload data-->>", params, System.out);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params = APIHeaderData.constructHeaderData();
                return params;
            }
        };
        stringReq.setRetryPolicy(new DefaultRetryPolicy(500000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringReq);
    }

    /**
     * "camera" and "Gallery" come from the attachment sheet, which opens only from the profile
     * photo, so both paths fill the photo slot.
     */
    @Override
    public void onItemClick(String text) {

        if (text.equalsIgnoreCase("camera")) {
            PROFILE_IMAGE = true;
            askForPermission();
        } else if (text.equalsIgnoreCase("Gallery")) {
            // Storage read permission is checked only from API 23 up to below API 33. When the
            // permission is missing, it is requested and the picker is not opened in this call; in
            // every other case the picker opens at once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, IMAGE_PERMISSION_CODE);
                        PROFILE_IMAGE = true;

                    } else {
                        OpenGallery();
                    }
                } else {
                    OpenGallery();
                }
            } else {
                OpenGallery();
            }

        }

    }

    /**
     * Both request codes use the same fields: PROFILE_IMAGE picks the target slot, and the base64
     * result goes into profileFile or idprofFile. Later, callCheckinAPI reads these fields for
     * validation and onUpdateResponse reads them for the uploads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_IMAGE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // The camera screen must return a "path" extra. Without it a toast asks the
                    // user to retry, and no slot changes.
                    if (data != null && data.hasExtra("path")) {
                        if (PROFILE_IMAGE) {
                            mCapturedFile = new File(data.getStringExtra("path"));
                            // The captured file is wrapped in a FileProvider content URI so that
                            // its MIME type can be read. The photo is shown with Glide, and the ID
                            // proof preview is set from the URI.
                            mCaputredFileUri = FileProvider.getUriForFile(mContext, "com.hsensefm.live", mCapturedFile);
                            imageMimeType = getMimeType(mCaputredFileUri);
                            strDataFileName = mCapturedFile.getPath();
                            Glide.with(mContext).load(strDataFileName).into(imgViewVisitor);
                            profileFile = Utils.convertIntoBase64(mCapturedFile.getPath());
                            // The new photo entry is tagged 1, so "View Image" can show it.
                            // Earlier photo entries stay in the list.
                            mFilesList.add(new FileBean(profileFile, profileFile, "Image", new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date()), false, 1));

                        } else {
                            attachimageviewlayout.setVisibility(View.VISIBLE);
                            mCapturedFile = new File(data.getStringExtra("path"));
                            mCaputredFileUri = FileProvider.getUriForFile(mContext, "com.hsensefm.live", mCapturedFile);
                            attachImageView.setImageURI(mCaputredFileUri);
                            layoutAttach.setVisibility(View.GONE);
                            attachmentMimeType = getMimeType(mCaputredFileUri);
                            idprofFile = Utils.convertIntoBase64(mCapturedFile.getPath());
                            attachImageView.setVisibility(View.VISIBLE);
                            mFilesList.add(new FileBean(profileFile, idprofFile, "Image", new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date()), false, 0));
                        }

                    } else {
                        Toast.makeText(mContext, "Please move your file to internal storage and retry", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("image bug" + e);
                }
            }

        }
        // This branch does not check resultCode. A cancelled picker leaves data null, and the
        // exception that follows is caught below without changing any slot.
        if (requestCode == IMAGE_REQUEST_CODE) {
            try {
                Uri fullPhotoUri = data.getData();

                String mimeType = getMimeType(fullPhotoUri);
                String filename = fullPhotoUri.toString();
                File file = new File(filename);

                // size in kilobytes
                int file_size = Integer.parseInt(getSize(fullPhotoUri));
                // The limit is in kilobytes from getSize; for example, 2441 passes and 3027 is
                // rejected with the size toast.
                if (file_size <= 3000) {
                    // Images go to the slot chosen by PROFILE_IMAGE. Non-images always fill the ID
                    // proof slot and show a document icon, but the picker offers them only when
                    // PROFILE_IMAGE is false.
                    if (mimeType.startsWith("image/")) {
                        if (PROFILE_IMAGE) {
                            imageMimeType = getMimeType(fullPhotoUri);
                            String mPath = FilePathUtil.getPath(mContext, fullPhotoUri);
                            Glide.with(mContext).load(mPath).into(imgViewVisitor);
                            profileFile = Utils.convertIntoBase64(mPath);
                            // The second assignment replaces the first, so the stored photo comes
                            // from fileConvertToBase64.
                            profileFile = fileConvertToBase64(fullPhotoUri);
                            mFilesList.add(new FileBean(profileFile, profileFile, "Image", new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date()), false, 1));

                        } else {
                            attachimageviewlayout.setVisibility(View.VISIBLE);
                            attachImageView.setImageURI(fullPhotoUri);
                            layoutAttach.setVisibility(View.GONE);
                            attachmentMimeType = getMimeType(fullPhotoUri);
                            idprofFile = fileConvertToBase64(fullPhotoUri);
                            mIDProofFilesList = new ArrayList<FileBean>();
                            mIDProofFilesList.add(new FileBean(idprofFile, idprofFile, "Image", new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date()), false, 0));
                        }
                    } else {
                        layoutAttach.setVisibility(View.GONE);
                        attachimageviewlayout.setVisibility(View.VISIBLE);
                        attachImageView.setImageResource(R.drawable.ic_doc_v2);
                        attachmentMimeType = getMimeType(fullPhotoUri);
                        idprofFile = fileConvertToBase64(fullPhotoUri);
                        mIDProofFilesList = new ArrayList<FileBean>();
                        mIDProofFilesList.add(new FileBean(idprofFile, idprofFile, "Image", new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date()), false, 0));
                    }
                } else {
                    Toast.makeText(mContext, "Allowed File Size is 3MB", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a full-width dialog whose ViewPager starts at the given position and records each page
     * change in SelectedPosition. The window attributes are applied after show so that they
     * replace the ones the dialog had when first shown. Any Exception is ignored, and an
     * OutOfMemoryError only triggers System.gc.
     */
    @SuppressLint("ResourceAsColor")
    public void showImagesInGallery(final Context context, final int position, final ArrayList<FileBean> imagesList) {
        try {
            SelectedPosition = position;
            final Dialog showImageSlider = new Dialog(context);
            showImageSlider.requestWindowFeature(Window.FEATURE_NO_TITLE);
            showImageSlider.setContentView(R.layout.activity_fullscreen_view);
            Objects.requireNonNull(showImageSlider.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(showImageSlider.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            showImageSlider.setCancelable(true);
            showImageSlider.show();
            showImageSlider.getWindow().setAttributes(params);
            ViewPager viewPager1 = (ViewPager) showImageSlider.findViewById(R.id.pager);
            ViewGalleryAdapter mAdapter1 = new ViewGalleryAdapter(getActivity(), imagesList, true);
            viewPager1.setAdapter(mAdapter1);
            viewPager1.setCurrentItem(position);
            viewPager1.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    SelectedPosition = position;

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            ImageView close = (ImageView) showImageSlider.findViewById(R.id.img_close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showImageSlider.dismiss();
                }
            });

            showImageSlider.setCancelable(true);
            showImageSlider.show();

        } catch (Exception e) {
        } catch (OutOfMemoryError ex) {
            System.gc();
        }
    }

    /**
     * Holds the page last shown in the image viewer. Only showImagesInGallery writes it.
     */
    private int SelectedPosition;
}
