/*
 * A fragment that lets an employee create a visitor pass and then check the visitor in. It first
 * loads the visitor configuration and uses it to show, hide and relabel form fields and to decide
 * which are required. The form is then filled in, validated and posted, and the created pass is
 * shown with a QR code. The single btnNext button acts as a small state machine keyed by its
 * label: "Next" validates the first page and sends an OTP, "Submit" builds objVisitorDetails and
 * creates the request, and "Check In" posts the check-in. Server results come back through the
 * VMSFragmentAPI callbacks, which share the mDialog loading dialog, the Base64 strings profileFile
 * and idprofFile, and CurrentVisitorRequestId. The PROFILE_IMAGE flag must be set before any
 * camera or gallery launch, because it decides whether the result becomes the visitor photo or the
 * ID proof attachment.
 */
package com.telvavan.vms;

import com.google.zxing.WriterException;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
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
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.vms.adapter.SelectedAssetsAdapter;
import com.telvavan.vms.adapter.ShowingSelectedAseetsAdapter;
import com.telvavan.vms.adapter.VisitornameModelListAdapter;
import com.telvavan.vms.apicall.VMSFragmentAPICall;
import com.telvavan.vms.model.AssetsId;
import com.telvavan.vms.vmsbottomsheet.CompanyDialogFragment;
import com.telvavan.vms.vmsbottomsheet.ImageTypeDialogFragment;
import com.telvavan.vms.vmsbottomsheet.VisitorTypeDialogFragment;
import com.telvavan.workorders.adapter.ViewGalleryAdapter;
import com.telvavan.workorders.models.FileBean;
import com.microsoft.intune.mam.client.content.MAMContentResolverManagement;





import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import qrcode.QrBitmapBuilder;

import query.RequestParams;


/**
 * Receives callbacks from several collaborators: the token refresher, the VMS API helper, the
 * bottom-sheet pickers (visitor type, ID proof, attachment source, company, image action) and the
 * selected-assets adapter when a row is removed.
 */
public class FragmentVMSCreate extends Fragment implements RefrechTokenForFragment.TokenResponseAPI, View.OnClickListener, VisitorTypeDialogFragment.ItemClickListenerSelectedVisitorType, VMSFragmentAPICall.VMSFragmentAPI, IDProofDialogFragment.ItemClickListenerIDProof, AttachmentDialogFragment.ItemClickListener, CompanyDialogFragment.ItemClickListenerSelectedVisitorCompany, ImageTypeDialogFragment.ItemClickListenerSelectedImageType, AdapterremoveCallback {
    /**
     * CAMERA_IMAGE_REQUEST_CODE tags results from MCameraActivity and IMAGE_REQUEST_CODE tags
     * results from the document picker in OpenGallery. IMAGE_PERMISSION_CODE is used only for the
     * storage permission request. onRequestPermissionsResult continues the flow only for request
     * code 1, the CAMERA field.
     */
    public static final int CAMERA_IMAGE_REQUEST_CODE = 101;
    public static final int GALLERY_IMAGE_WORKORDER_REQUEST_CODE = 208;
    public static final int IMAGE_PERMISSION_CODE = 102;
    public static final int IMAGE_REQUEST_CODE = 201;

    View view;

    TextView txtVisitorEmail, txtVisitorMobile, txt_id_Proof;
    private TextView txtVisitorPassName, txtYourOrganization, txtVisitorHostCompany, txtVisitorHostName, txtHostOfficialEmail, txtVisitorIDProof, txt_vms_type;
    TextView txt_addphoto, txtVerify, txtVerifyStatus, txtResendOTP, txtMessage;
    TextView txtDisplayVisitorName, txtViewVisitorName, txtDisplayVisitorMobile, txtViewVisitorMobile;
    TextView txtDisplayVisitorEmail, txtViewHostEmail, txtViewOrganization, txtViewHostCompany, txtViewHostName, txtViewPurpose, txtVisitorIdProofDetails, txt_id_proof_number;
    private TextView id_Proof_txt, purpose_txt, id_proof_number_txt;
    EditText edtVisitorName, edtVisitorMobile, edtVisitorEmail, edtOrganization, edtHostName, edtHostEmail, edtPurpose, edtDisplayHostCompanyName, edtDisplayIDProof;
    private EditText edtproof_number;
    Spinner txtVisitorType;
    AutoCompleteTextView autoComplete_visitor_name_txt;
    TextInputLayout layoutVisitorName, layoutOTPVerify, layoutOrganization, layoutHostName, layoutHostEmail, layoutVisitorMobile, layoutVisitorEmail;

    RelativeLayout layoutAttach, layoutVisitorType;
    LinearLayout layoutVisitor, layoutVisitorDetails, layoutViewSuccess;
    LinearLayout layoutOTPContent, layoutOTPResend, layoutidproofnumber, id_proof_number_main;
    private LinearLayout id_proof_layout, id_Proof_number_layout, host_company_layout, purpose_layout, id_Proof_layout_screen;
    LinearLayout Organization_layout_checkin;
    ImageView imgEdit;
    private ImageView closeImageView, attachImageView;
    ImageView imgViewVisitor, imgUUID, imgVisitorImage;

    Button btnCancel, btnNext;

    /**
     * OTPLogID holds the first element of the "data" array from the last OTP send and is sent back
     * as log_id when the OTP is resent. CurrentVisitorRequestId is taken from the create response
     * and is used for check-in and for both attachment uploads.
     */
    int OTPLogID, CurrentVisitorRequestId;

    EditText edtOtpVerify;

    /**
     * Copied from the configuration's allow_gallery_images flag, and only ever switched to true
     * there. It decides whether tapping the visitor photo offers a camera/gallery choice or goes
     * straight to the camera.
     */
    boolean checkgallery = false;

    /**
     * Required-field flags taken from the configuration response. The text watchers and the
     * validation methods read them to decide whether an empty field is an error.
     */
    boolean isOrganization = false, isHostCompany = false, isHostName = false, isHostEmail = false, isIdProof = false, isvisitoridRequired = false, isIdProofNumber = false;

    /**
     * Id of the ID proof type picked in the IDProofDialogFragment sheet. It stays 0 until a pick
     * is made and is sent as id_proof both when the pass is created and at check-in.
     */
    int IDProofid = 0;
    boolean isPhoto = false;

    private TextView txtDisplayEmailOtpMessage;

    Context mContext;
    private RefrechTokenForFragment apiCall;
    private VMSFragmentAPICall vmsAPICall;

    private LinearLayout attachimageviewlayout;
    ArrayList<FileBean> mFilesList;
    ArrayList<FileBean> mIDProofFilesList;

    /**
     * profileFile and idprofFile hold Base64 file contents. An empty string means nothing has been
     * captured, and the check-in, upload and verify paths test for that empty value before using
     * them.
     */
    private String profileFile = "";
    private String imageMimeType = "";
    private String idprofFile = "";
    private String attachmentMimeType = "";

    ArrayList<VisitornameModel> VisitornameModelList;

    VisitornameModel visitornameModel;
    VisitornameModelListAdapter visitornameModelListAdapter;

    private TextView txtHostEmail, txt_no_options_found;
    private TextView txtPlannedIn, txtPlannedOut, txtActualIn, txtActualOut,
            txtVisitState, txtPlannedInDate, txtLabelPlannedOut;
    private EditText edtPlannedIn, edtPlannedOut;
    private TextInputLayout layoutPlannedIn, layoutPlannedOut, txtVisitorValidation;
    private EditText edtVisitorBage;
    private LinearLayout layoutBageDetails;
    private TextView txtVisitorBage;
    private String[] strRecipient = {"Visitor", "Vendor"};
    private ArrayList<String> strvisitortypes = new ArrayList<>();
    /**
     * Set by the visitor type spinner's selection listener. visitorValidation rejects it when it
     * is empty or when it is the "No Options" placeholder.
     */
    String strvisitortype;
    private String strAssetsIdcountInfo = "";
    private String strIdProofName = "";
    /**
     * datefrom holds the planned-in day. It first gets a VMSDateUtil timestamp and is later
     * replaced by the date picker's "d-M-yyyy" text, which the time pickers then append a time to.
     * strDateTo is the planned-out day, chosen only in frequent mode.
     */
    private String datefrom, strDateTo, strPlannedInSelectedDate;
    String strDataFileName;
    /**
     * Request code for the camera permission. onRequestPermissionsResult checks for the literal
     * value 1 before it launches the camera.
     */
    Integer CAMERA = 1;
    /**
     * Routes capture results: true sends a camera or gallery result to the visitor photo, false
     * sends it to the ID proof attachment. Every entry point sets it just before it calls
     * askForPermission or OpenGallery.
     */
    private boolean PROFILE_IMAGE = false;
    /**
     * Holds the configuration's has_visitor_badge value. "Required" makes the badge mandatory at
     * check-in, "Optional" shows the field, and any other value hides it.
     */
    private String strBageValidationRequried = "";
    boolean isMobileRequired = false;
    boolean isEmailRequired = false;
    boolean isNameRequired = false;
    /**
     * Holds the configuration's has_visitor_id_details value. onGetVisitorDetailsResponse reads it
     * at the very end to decide the final visibility of the ID proof number row.
     */
    private String strConfigurationVisitorIds;
    /**
     * Holds the configuration's close_visit_request_by value. It is passed to
     * VMSDateUtil.strAddDateTimeInPlannedOut every time a default planned-out time is computed.
     */
    private String strVisitClosedRequestByTime = "";

    private int mYear, mMonth, mDay;
    private Calendar calendar = null;

    /**
     * Starts true. The configuration response sets it to false in both branches of its OTP check,
     * and it then decides whether Next disables the button and whether Submit goes through OTP
     * verification first.
     */
    private boolean isOTPVerify = true;
    /**
     * Marks that an OTP verify call was made from Submit. onOTPVerifyResponse uses it to tell a
     * Submit-time failure apart from a failed tap on Verify.
     */
    private boolean isVisitRequestSubmit = false;
    /**
     * The OTP captured when Verify is tapped. Submit sends it again so the visit can be verified
     * and created in one step.
     */
    private String strOTP = "";

    /**
     * Request body for creating the pass. It is reused across Submit taps, so each put overwrites
     * the key from the previous attempt.
     */
    JSONObject objVisitorDetails = new JSONObject();

    LinearLayout layout_parts_content;
    private LinearLayout txt_Asset_ll;
    TextView txt_visitor_id_Asset;
    Spinner Assetidssp;

    private ArrayList<String> Assettypes = new ArrayList<>();

    /**
     * Becomes true after the asset spinner first reports its "Select" row. From then on each
     * selection shows the selected-assets list, while the very first automatic selection keeps it
     * hidden.
     */
    Boolean checkAssetsspinloaded = false;
    private RecyclerView rvSelectedParts, rv_selected_Assets_list;
    private SelectedAssetsAdapter mPartsAdapter;
    private ShowingSelectedAseetsAdapter mshowingsaasetsadapter;

    /**
     * Assets picked for the visit. SelectedAssetsAdapter edits this list on the form, and
     * ShowingSelectedAseetsAdapter lists the same objects read-only on the success screen.
     */
    private ArrayList<AssetsId> arrSelectedAssetsList;

    /**
     * Loading dialog shared by every request path. Each response handler checks isShowing,
     * dismisses it and then hides it, and the start of a new request replaces the reference.
     */
    private Dialog mDialog;

    /**
     * SelectedCompanyId is sent as tenant_id. It is preset when exactly one allowed tenant exists,
     * and otherwise comes from the company picker. SelectedPosition tracks the page shown in the
     * full-screen image viewer.
     */
    int SelectedCompanyId, SelectedPosition;

    Boolean is_allow_visitor_assets = false;
    private String[] mimetypes;

    private Uri mCaputredFileUri;
    private File mCapturedFile;

    String isearch = "";
    boolean is_valid_phone_number = false;
    /**
     * isFrequency records that the user picked a frequent (multi-day) visit in the radio group.
     * isFrequentFlag records whether the configuration allows frequent visits at all.
     */
    private boolean isFrequency = false;
    /**
     * Read from the stored is_own_tenant setting. When it is true, check-in skips the ID proof, ID
     * number and photo checks, the photo and ID proof taps do nothing, and the success screen
     * offers only Close.
     */
    private boolean isTenant = true;
    private RadioGroup radioFrequentOperation;
    private boolean isFrequentFlag = false;
    /**
     * Maximum length of a frequent visit, read from the configuration only when frequent visits
     * are allowed, and 0 otherwise. It caps the planned-out date picker and is checked against the
     * planned-in/out difference.
     */
    private int MaximumAllowedDays = 0;
    /**
     * arrCompanies is parsed from the stored allowed_tenant JSON. Its length decides whether the
     * host company is preset (one entry) or chosen in a picker (more than one).
     */
    private JSONArray arrCompanies;
    JSONArray arrDomainIds;
    String strCompanyIds;
    private String strIdentitiyProof = "";
    boolean is_purpose = false;
    boolean isApprovelRequired;

    /**
     * Runs after the token refresh that a 401 from the configuration request started, so the
     * configuration is loaded again with fresh credentials.
     */
    @Override
    public void tokenResponse() {
        callConfigurationAPI();
    }

    /**
     * Loads the visitor configuration with a GET request. The response handler sets the required
     * flags and the labels and visibility of the form rows, fills the two spinner lists, presets
     * the planned in/out times and the host company, and then binds both spinners. With no network
     * it only shows an alert and sends no request.
     */
    public void callConfigurationAPI() {
        if (Utils.isNetworkAvailable(mContext)) {

            // The dialog is shown before the request is queued. Every exit of both the success and
            // the error listener dismisses it, so the user is not left behind a spinner.
            mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
            mDialog.show();

            final StringRequest _request = new StringRequest(Request.Method.GET, WebserviceEndpoints.VISITOR_CONFIGURATION, response -> {

                if (response != null) {

                    try {
                        JSONObject jsonreponse = new JSONObject(response);
                        JSONObject objOnject = jsonreponse.optJSONObject("data");

                        if (objOnject != null) {

                            // Decides the planned-in/out layout. When frequent visits are allowed,
                            // the planned-out row and the One Day/frequent radio group are shown.
                            // Both branches prefill planned-in with now and planned-out with today
                            // at the configured close time.
                            isFrequentFlag = objOnject.optBoolean("allow_frequent_visits");

                            datefrom = VMSDateUtil.getCurrentDateTimeForInspection();


                            if (isFrequentFlag) {
                                txtLabelPlannedOut.setVisibility(View.VISIBLE);
                                layoutPlannedOut.setVisibility(View.VISIBLE);
                                radioFrequentOperation.setVisibility(View.VISIBLE);

                                MaximumAllowedDays = objOnject.optInt("max_days_allowed_for_a_frequent_visit");

                                txtPlannedInDate.setText("Planned In");
                                edtPlannedIn.setText(Utils.getCurrentDateTimeForInspection());
                                // Passes 0 extra days, so the default planned-out stays on today
                                // at the close time until the user picks the frequent option in
                                // the radio group.
                                edtPlannedOut.setText(VMSDateUtil.strAddDateTimeInPlannedOut(VMSDateUtil.getCurrentDateForVMS() + " 00:00", objOnject.optString("close_visit_request_by"), 0));
                            } else {
                                radioFrequentOperation.setVisibility(View.GONE);
                                edtPlannedIn.setText(Utils.getCurrentDateTimeForInspection());
                                // MaximumAllowedDays is read only in the frequent branch, so here
                                // it still holds its starting value of 0. The default planned-out
                                // therefore also lands on today at the close time.
                                edtPlannedOut.setText(VMSDateUtil.strAddDateTimeInPlannedOut(VMSDateUtil.getCurrentDateForVMS() + " 00:00", objOnject.optString("close_visit_request_by"), MaximumAllowedDays));
                            }

                            strVisitClosedRequestByTime = objOnject.optString("close_visit_request_by");

                            boolean strIsSendOtpEmail = objOnject.optBoolean("is_send_otp_email");

                            // Written only when the flag is true, so a later configuration without
                            // it does not turn gallery access back off.
                            if (objOnject.optBoolean("allow_gallery_images")){
                                checkgallery = objOnject.optBoolean("allow_gallery_images");
                            }

                            boolean strIsSendOtpSMS = objOnject.optBoolean("is_send_otp_sms");
                            // Both branches clear isOTPVerify and hide the OTP message, entry box
                            // and status, so the flow continues without an OTP step whichever OTP
                            // flags the server sends.
                            if (!strIsSendOtpEmail && !strIsSendOtpSMS || ApplicationSettings.read("is_own_tenant", false)) {
                                isOTPVerify = false;
                                txtDisplayEmailOtpMessage.setVisibility(View.GONE);
                                layoutOTPContent.setVisibility(View.GONE);
                                txtVerifyStatus.setVisibility(View.GONE);
                            } else {
                                isOTPVerify = false;
                                txtDisplayEmailOtpMessage.setVisibility(View.GONE);
                                layoutOTPContent.setVisibility(View.GONE);
                                txtVerifyStatus.setVisibility(View.GONE);
                            }

                            // "None" hides the mobile field. "required" (any case) makes it
                            // mandatory. Any other value, including an absent key for which
                            // optString returns "", leaves it optional.
                            String HAS_MOBILE = objOnject.optString("has_visitor_mobile");

                            if (HAS_MOBILE.equalsIgnoreCase("None")) {
                                edtVisitorMobile.setVisibility(View.GONE);
                                txtVisitorMobile.setVisibility(View.GONE);
                            } else if (HAS_MOBILE.equalsIgnoreCase("required")) {
                                isMobileRequired = true;
                                txtVisitorMobile.setText("Mobile *");
                            } else {
                                txtVisitorMobile.setText("Mobile");
                            }

                            // has_visitor_id_details is read twice. Here it drives
                            // layoutidproofnumber and txt_id_Proof, and further down it drives
                            // id_Proof_number_layout and isIdProofNumber for the check-in screen.
                            strConfigurationVisitorIds = objOnject.optString("has_visitor_id_details");
                            if (strConfigurationVisitorIds.equalsIgnoreCase("None")) {
                                layoutidproofnumber.setVisibility(View.GONE);
                            } else if (strConfigurationVisitorIds.equalsIgnoreCase("Required")) {
                                isvisitoridRequired = true;

                                txt_id_Proof.setText("ID Proof Number *");
                            } else if (strConfigurationVisitorIds.equalsIgnoreCase("Optional")) {

                                isvisitoridRequired = false;
                                txt_id_Proof.setText("ID Proof Number ");
                            }


                            String HAS_EMAIL = objOnject.optString("has_visitor_email");
                            if (HAS_EMAIL.equalsIgnoreCase("None")) {
                                edtVisitorEmail.setVisibility(View.GONE);
                                txtVisitorEmail.setVisibility(View.GONE);
                                layoutVisitorEmail.setVisibility(View.GONE);
                            } else if (HAS_EMAIL.equalsIgnoreCase("required")) {
                                isEmailRequired = true;
                                txtVisitorEmail.setText("Email *");
                            } else {
                                txtVisitorEmail.setText("Email ");
                            }

                            // "None" disables taps on the visitor photo. "Required" sets isPhoto,
                            // which the Verify and Check In paths enforce. Any other value leaves
                            // the photo optional.
                            String HAS_PHOTO = objOnject.optString("has_photo");
                            if (HAS_PHOTO.equalsIgnoreCase("None")) {
                                imgViewVisitor.setEnabled(false);
                            } else if (HAS_PHOTO.equalsIgnoreCase("Required")) {
                                isPhoto = true;
                            }

                            // is_purpose is true only for "Required". visitorValidation and
                            // visitorDetailsValidation both reject an empty purpose when it is
                            // set, and values other than Optional and Required hide the purpose
                            // field.
                            String flaghas_purpose = objOnject.optString("has_purpose");
                            if (flaghas_purpose.equalsIgnoreCase("Optional")) {
                                is_purpose = false;
                                purpose_txt.setText("Purpose");
                                purpose_txt.setVisibility(View.VISIBLE);
                                edtPurpose.setVisibility(View.VISIBLE);
                            } else if (flaghas_purpose.equalsIgnoreCase("Required")) {
                                is_purpose = true;
                                purpose_txt.setText("Purpose *");
                                purpose_txt.setVisibility(View.VISIBLE);
                                edtPurpose.setVisibility(View.VISIBLE);
                            } else {
                                purpose_txt.setVisibility(View.GONE);
                                edtPurpose.setVisibility(View.GONE);
                            }

                            String HAS_VISITOR_TYPE = objOnject.optString("has_visitor_type");
                            if (HAS_VISITOR_TYPE.equalsIgnoreCase("None")) {
                                txtVisitorType.setVisibility(View.GONE);
                                layoutVisitorType.setVisibility(View.GONE);
                                txt_vms_type.setVisibility(View.GONE);
                            } else if (HAS_VISITOR_TYPE.equalsIgnoreCase("Required")) {

                                txtVisitorType.setVisibility(View.VISIBLE);
                                layoutVisitorType.setVisibility(View.VISIBLE);
                                txt_vms_type.setVisibility(View.VISIBLE);
                            } else if (HAS_VISITOR_TYPE.equalsIgnoreCase("Optional")) {

                                txtVisitorType.setVisibility(View.VISIBLE);
                                layoutVisitorType.setVisibility(View.VISIBLE);
                                txt_vms_type.setVisibility(View.VISIBLE);
                            }


                            // Only "Required" sets isOrganization. The organization watcher and
                            // visitorDetailsValidation read that flag, and any value other than
                            // Required or Optional hides all three organization views.
                            String flaghas_company = objOnject.optString("has_visitor_company");
                            if (flaghas_company.equalsIgnoreCase("Required")) {
                                isOrganization = true;
                                txtYourOrganization.setVisibility(View.VISIBLE);
                                layoutOrganization.setVisibility(View.VISIBLE);
                                Organization_layout_checkin.setVisibility(View.VISIBLE);
                                txtYourOrganization.setText("Visitor Company *");
                            } else if (flaghas_company.equalsIgnoreCase("Optional")) {
                                txtYourOrganization.setVisibility(View.VISIBLE);
                                layoutOrganization.setVisibility(View.VISIBLE);
                                Organization_layout_checkin.setVisibility(View.VISIBLE);
                                txtYourOrganization.setText("Visitor Company");
                            } else {
                                Organization_layout_checkin.setVisibility(View.GONE);
                                txtYourOrganization.setVisibility(View.GONE);
                                layoutOrganization.setVisibility(View.GONE);
                            }
                            // Host company and host email only change their labels and required
                            // flags here. Their visibility stays as the layout defines it.
                            String flaghost_company = objOnject.optString("has_host_company");
                            if (flaghost_company.equalsIgnoreCase("Required")) {
                                isHostCompany = true;

                                txtVisitorHostCompany.setText("Visiting Company *");
                            } else {
                                txtVisitorHostCompany.setText("Visiting Company");
                            }
                            String flaghost_email = objOnject.optString("has_host_email");
                            if (flaghost_email.equalsIgnoreCase("Required")) {
                                isHostEmail = true;

                                txtHostOfficialEmail.setText("Host Official Email *");
                            } else {
                                txtHostOfficialEmail.setText("Host Official Email");
                            }

                            // Stored in a field because onCreateRequestResponse overwrites it with
                            // the create response's has_identity_proof before check-in.
                            strIdentitiyProof = objOnject.optString("has_identity_proof");
                            if (strIdentitiyProof.equalsIgnoreCase("Required")) {
                                isIdProof = true;
                                id_Proof_txt.setText("ID Proof *");
                                id_proof_layout.setVisibility(View.VISIBLE);
                            } else if (strIdentitiyProof.equalsIgnoreCase("Optional")) {
                                id_Proof_txt.setText("ID Proof");
                                id_proof_layout.setVisibility(View.VISIBLE);
                            } else {
                                id_proof_layout.setVisibility(View.GONE);
                            }


                            String Idproofnumber = objOnject.optString("has_visitor_id_details");
                            if (Idproofnumber.equalsIgnoreCase("Required")) {
                                isIdProofNumber = true;
                                id_proof_number_txt.setText("ID Proof Number *");
                                id_Proof_number_layout.setVisibility(View.VISIBLE);
                            } else if (Idproofnumber.equalsIgnoreCase("Optional")) {
                                id_proof_number_txt.setText("ID Proof Number");
                                id_Proof_number_layout.setVisibility(View.VISIBLE);
                            } else {
                                id_Proof_number_layout.setVisibility(View.GONE);

                            }


                            // For Visitor Type
                            JSONArray jsonVisitorTypesArr = objOnject.optJSONArray("visitor_types");
                            // Collects the visitor type names for the spinner. If the array is
                            // empty, the single "No Options" entry added below disables the
                            // spinner in loadvisitortypelist.
                            for (int i = 0; i < jsonVisitorTypesArr.length(); i++) {
                                JSONObject objVisitorTypes = jsonVisitorTypesArr.getJSONObject(i);
                                String strName = objVisitorTypes.getString("name");
                                strvisitortypes.add(strName);

                            }
                            if (strvisitortypes.size() == 0) {
                                strvisitortypes.add("No Options");
                            }

                            // For Asset Ids

                            JSONArray jsonVisitorAssetIds = objOnject.optJSONArray("visitor_allowed_asset_ids");
                            // A leading "Select" row is added only when the server lists allowed
                            // assets. With none, the list becomes the single "No Options"
                            // placeholder, which disables the asset spinner.
                            if (jsonVisitorAssetIds.length() > 0) {

                                Assettypes.add("Select");

                                for (int i = 0; i < jsonVisitorAssetIds.length(); i++) {

                                    JSONObject objAssetsIds = jsonVisitorAssetIds.getJSONObject(i);
                                    String strAssestName = objAssetsIds.getString("name");
                                    Assettypes.add(strAssestName);
                                }
                            }
                            if (Assettypes.size() == 0) {
                                Assettypes.add("No Options");
                            }

                            is_allow_visitor_assets = objOnject.optBoolean("is_allow_visitor_assets");

                            // Shows or hides the whole asset picker block. The Submit path also
                            // tests this flag before it reads the selected-assets adapter.
                            if (is_allow_visitor_assets) {
                                Assetidssp.setVisibility(View.VISIBLE);
                                txt_visitor_id_Asset.setVisibility(View.VISIBLE);
                                layout_parts_content.setVisibility(View.VISIBLE);
                                txt_Asset_ll.setVisibility(View.VISIBLE);
                            } else {
                                Assetidssp.setVisibility(View.GONE);
                                txt_visitor_id_Asset.setVisibility(View.GONE);
                                layout_parts_content.setVisibility(View.GONE);
                                txt_Asset_ll.setVisibility(View.GONE);
                            }


                            // allowed_tenant is stored as a JSON array string. The same string is
                            // handed to the company picker, and with exactly one tenant that
                            // tenant's id and name are preset without asking.
                            arrCompanies = new JSONArray(ApplicationSettings.read("allowed_tenant", ""));
                            strCompanyIds = arrCompanies.toString();

                            arrDomainIds = objOnject.optJSONArray("allowed_domains_host_ids");
                            if (arrCompanies.length() == 1) {
                                for (int i = 0; i < arrCompanies.length(); i++) {
                                    JSONObject objCompany = arrCompanies.optJSONObject(i);
                                    int intCompanyId = objCompany.optInt("id");
                                    String strDisplayname = objCompany.optString("name");

                                    SelectedCompanyId = intCompanyId;
                                    edtDisplayHostCompanyName.setText(strDisplayname);

                                }
                            }

                            // Decides what follows a successful create. When approval from the
                            // host is required, the screen ends with only an Ok button. Otherwise
                            // it moves on to the check-in stage.
                            boolean is_approved_vms = objOnject.optBoolean("approval_required_from_host");
                            isApprovelRequired = is_approved_vms;

                            // For Bage Validation
                            strBageValidationRequried = objOnject.optString("has_visitor_badge");
                            // The badge row is set up only when the visit status label does not
                            // read "To Approved". onCreateRequestResponse repeats the same badge
                            // logic for the check-in stage.
                            if (!txtVisitState.getText().toString().equalsIgnoreCase("To Approved")) {

                                if (strBageValidationRequried.equalsIgnoreCase("Required")) {
                                    layoutBageDetails.setVisibility(View.VISIBLE);
                                    txtVisitorBage.setText("Visitor Badge *");
                                } else if (strBageValidationRequried.equalsIgnoreCase("Optional")) {
                                    layoutBageDetails.setVisibility(View.VISIBLE);
                                    txtVisitorBage.setText("Visitor Badge");
                                } else {
                                    layoutBageDetails.setVisibility(View.GONE);

                                }

                            }


                            // Loading Spinner
                            loadvisitortypelist();
                            // The spinners are bound only after both lists are filled. Binding
                            // fires each spinner's first selection, which stores the first visitor
                            // type and records the asset spinner's initial "Select".
                            loadAssettypelist();


                        } else {

                            // No "data" object means visitor passes are not configured. The
                            // alert's OK button leaves the screen, and return skips the shared
                            // dismiss below because it has already run.
                            if (mDialog.isShowing())
                                mDialog.dismiss();
                            mDialog.hide();
                            showConfigurationAlert(mContext);
                            return;

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (mDialog.isShowing())
                            mDialog.dismiss();
                        mDialog.hide();
                    }
                }

                // Runs on every path that does not return early, including after a JSONException,
                // so the dialog closes once the UI has been updated.
                if (mDialog.isShowing())
                    mDialog.dismiss();
                mDialog.hide();

            }, error -> {

                Log.d("checkout_error", error.toString());

                // hide the progress dialog
                if (mDialog.isShowing())
                    mDialog.dismiss();
                mDialog.hide();
                //  check the status of error
                int errorCode = getErrorCode(error);
                // getErrorCode returns -1 for NoConnectionError and NetworkError, and only those
                // skip the status check. Any other error that carries a 401 response starts the
                // token refresh, which ends in tokenResponse and reloads the configuration.
                if (errorCode != -1) {
                    if (error.networkResponse != null) {
                        String statusCode = "" + error.networkResponse.statusCode;
                        if (statusCode != null) {

                            if (statusCode.equalsIgnoreCase("401")) {
                                apiCall.oAuthAuthendicationService();
                            }

                        }
                    }
                }


            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    return APIHeaderData.constructHeaderData();


                }
            };


            // A 30 second timeout with a retry count of -1, so Volley makes no retry after the
            // first attempt.
            int MY_SOCKET_TIMEOUT_MS = 30000;
            _request.setRetryPolicy(new DefaultRetryPolicy(
                    MY_SOCKET_TIMEOUT_MS,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            AppController.getInstance().addToRequestQueue(_request); // Adding request to request queue
        } else {
            // Internet error
            Utils.showAlertDialog(mContext, "Internet", "Please check your internet connectivity.", 1);
        }
    }

    @Override
    public void checklistResponse(String response) {
    }

    /**
     * Exact, case-sensitive match on asset name. The asset spinner uses it so that the same asset
     * is not added twice.
     */
    public boolean containsName(final List<AssetsId> list, final String name) {
        return list.stream().filter(product -> product.getAssetsname().equals(name)).findFirst().isPresent();
    }

    /**
     * Builds a new adapter over arrSelectedAssetsList on each call and passes this fragment as the
     * removal callback. The Submit path reads the selected assets back through mPartsAdapter, so
     * it needs the adapter created here.
     */
    public void fillAssetsList() {
        rvSelectedParts.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mPartsAdapter = new SelectedAssetsAdapter(mContext, arrSelectedAssetsList, this);
        rvSelectedParts.setAdapter(mPartsAdapter);
        mPartsAdapter.notifyDataSetChanged();
    }

    //Loading Visitor Entry Type list method
    private void loadvisitortypelist() {

        // Disables the spinner when the only entry is the "No Options" placeholder, so no real
        // type can be chosen and visitorValidation blocks Next.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, strvisitortypes);  //selected item will look like a spinner set from XML
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (strvisitortypes.contains("No Options")) {
            txtVisitorType.setEnabled(false);
            txtVisitorType.setClickable(false);
        } else {
            txtVisitorType.setEnabled(true);
            txtVisitorType.setClickable(true);
        }

        txtVisitorType.setAdapter(adapter);
        txtVisitorType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {

                // Keeps the selected name in strvisitortype. Android calls this once for the
                // initial item when the adapter is set, so the first type is selected by default.
                strvisitortype = txtVisitorType.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }

    //LOADING ASSET SPINNER
    private void loadAssettypelist() {
        // The asset spinner is disabled when the list holds only the "No Options" placeholder.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, Assettypes);  //selected item will look like a spinner set from XML
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (Assettypes.contains("No Options")) {
            Assetidssp.setEnabled(false);
            Assetidssp.setClickable(false);
        } else {
            Assetidssp.setEnabled(true);
            Assetidssp.setClickable(true);
        }
        Assetidssp.setAdapter(adapter);
        Assetidssp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Trace: the first automatic call sees "Select" while the flag is still false, so
                // the list stays hidden and the flag becomes true. If the user then picks an asset
                // named, say, Laptop, the list is shown and Laptop is added with count 1. Picking
                // Laptop again only shows the toast. fillAssetsList rebuilds the list after every
                // selection.
                strAssetsIdcountInfo = Assetidssp.getSelectedItem().toString();

                if (checkAssetsspinloaded) {
                    rvSelectedParts.setVisibility(View.VISIBLE);
                } else
                    rvSelectedParts.setVisibility(View.GONE);


                if (strAssetsIdcountInfo.equals("Select")) {
                    checkAssetsspinloaded = true;
                } else {

                    if (containsName(arrSelectedAssetsList, strAssetsIdcountInfo)) {
                        Toast.makeText(getActivity(), "You have already added the product, just increase quantity of " + strAssetsIdcountInfo, Toast.LENGTH_SHORT).show();
                    } else
                        arrSelectedAssetsList.add(new AssetsId(1, strAssetsIdcountInfo, 1,"remarks"));


                }
                fillAssetsList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

    }

    /**
     * Inflates the layout and creates the API helpers. mFilesList is created before initView
     * because the click handlers registered there read it, and initView ends by starting the
     * configuration load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_vms_create_visitor_pass, container, false);
        mContext = getContext();
        apiCall = new RefrechTokenForFragment(this, mContext);
        vmsAPICall = new VMSFragmentAPICall(this, mContext);
        mFilesList = new ArrayList<>();
        initView(view);
        return view;


    }

    private void initView(View view) {

        calendar = Calendar.getInstance();
        // The tenant flag is read once, and the click handlers read this copy. The configuration
        // response and onGetVisitorDetailsResponse read the stored setting directly.
        isTenant = ApplicationSettings.read("is_own_tenant", false);

        layoutVisitorMobile = view.findViewById(R.id.visitor_number_layout);

        purpose_layout = view.findViewById(R.id.purpose_layout);

        Organization_layout_checkin = view.findViewById(R.id.Organization_layout_checkin);

        host_company_layout = view.findViewById(R.id.host_company_layout);
        id_Proof_number_layout = view.findViewById(R.id.id_Proof_number_layout);

        id_proof_layout = view.findViewById(R.id.id_proof_layout);

        layoutVisitorEmail = view.findViewById(R.id.visitor_email_layout);

        layoutVisitorName = view.findViewById(R.id.visitor_name_layout);

        id_Proof_txt = view.findViewById(R.id.id_Proof_txt);
        id_proof_number_txt = view.findViewById(R.id.id_proof_number_txt);
        purpose_txt = view.findViewById(R.id.purpose_txt);
        layoutVisitorType = view.findViewById(R.id.layout_issue_type);
        layoutVisitorType.setOnClickListener(this);

        autoComplete_visitor_name_txt = view.findViewById(R.id.autoComplete_visitor_name_txt);

        edtVisitorMobile = view.findViewById(R.id.visitor_pnumber_txt);
        edtVisitorEmail = view.findViewById(R.id.visitor_email_txt);

        txtVisitorPassName = view.findViewById(R.id.txt_visitor_name);
        txtVisitorMobile = view.findViewById(R.id.txt_mobile);
        txtVisitorEmail = view.findViewById(R.id.txt_email);
        txtVisitorType = view.findViewById(R.id.txt_visitor_type);
        txt_id_Proof = view.findViewById(R.id.txt_id_Proof);
        txt_vms_type = view.findViewById(R.id.txt_vms_type);
        layoutVisitor = view.findViewById(R.id.layout_visitor_info);
        layoutVisitorDetails = view.findViewById(R.id.layout_visitor_details);
        layoutViewSuccess = view.findViewById(R.id.layout_success_view);
        btnNext = view.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        imgEdit = view.findViewById(R.id.img_visitor_edit);
        imgEdit.setOnClickListener(this);

        txtYourOrganization = view.findViewById(R.id.txt_your_organization);
        txtVisitorHostCompany = view.findViewById(R.id.txt_visitor_host_company);
        txtVisitorHostName = view.findViewById(R.id.txt_visitor_host_name);
        txtHostOfficialEmail = view.findViewById(R.id.txt_visitor_official_email);
        txtVisitorIDProof = view.findViewById(R.id.txt_visitor_id_proof);
        txtDisplayVisitorName = view.findViewById(R.id.txt_display_visitor_name);
        txtDisplayVisitorMobile = view.findViewById(R.id.txt_display_mobile);
        txtDisplayVisitorEmail = view.findViewById(R.id.txt_display_email);

        txt_addphoto = view.findViewById(R.id.txt_addphoto);
        txt_addphoto.setOnClickListener(this);
        imgVisitorImage = view.findViewById(R.id.img_visitor_image);
        imgVisitorImage.setOnClickListener(this);

        txtVerify = view.findViewById(R.id.txt_verify);
        txtVerify.setOnClickListener(this);
        txtVerifyStatus = view.findViewById(R.id.txt_verified_status);
        txtResendOTP = view.findViewById(R.id.txt_resend_otp);
        txtResendOTP.setOnClickListener(this);

        txtMessage = view.findViewById(R.id.txt_message);


        edtOtpVerify = view.findViewById(R.id.edt_otp_verify);


        edtOrganization = view.findViewById(R.id.edt_organization);
        edtHostName = view.findViewById(R.id.edt_host_name);
        edtHostEmail = view.findViewById(R.id.edt_host_email);
        edtPurpose = view.findViewById(R.id.edt_purpose);
        edtDisplayHostCompanyName = view.findViewById(R.id.edt_host_company);
        edtDisplayHostCompanyName.setOnClickListener(this);

        edtDisplayIDProof = view.findViewById(R.id.edt_id_proof);
        edtDisplayIDProof.setOnClickListener(this);
        layoutOTPVerify = view.findViewById(R.id.otp_verify_layout);

        layoutOTPContent = view.findViewById(R.id.layout_otp);
        layoutOTPResend = view.findViewById(R.id.layout_otp_resend);
        layoutidproofnumber = view.findViewById(R.id.layout_idproofnumber);

        layoutOrganization = view.findViewById(R.id.organization_layout);
        layoutHostName = view.findViewById(R.id.layout_hostname);
        layoutHostEmail = view.findViewById(R.id.host_email_layout);


        layoutAttach = view.findViewById(R.id.layout_attach);
        layoutAttach.setOnClickListener(this);
        attachimageviewlayout = view.findViewById(R.id.attach_image_view_layout);
        attachImageView = view.findViewById(R.id.attach_image_view);
        attachImageView.setOnClickListener(this);
        closeImageView = view.findViewById(R.id.close_img);
        closeImageView.setOnClickListener(this);

        imgViewVisitor = view.findViewById(R.id.img_view_visitor_image);
        txtViewVisitorName = view.findViewById(R.id.txt_view_visitor_name);
        txtViewVisitorMobile = view.findViewById(R.id.txt_view_mobile);
        txtViewHostEmail = view.findViewById(R.id.txt_view_host_email);
        txt_id_proof_number = view.findViewById(R.id.txt_id_proof_number);
        txtViewOrganization = view.findViewById(R.id.txt_view_organization);
        txtViewHostCompany = view.findViewById(R.id.txt_view_host_company);
        txtViewHostName = view.findViewById(R.id.txt_view_host_name);
        txtViewPurpose = view.findViewById(R.id.txt_view_purpose);
        imgUUID = view.findViewById(R.id.img_uuid);
        txtVisitorIdProofDetails = view.findViewById(R.id.txt_visitor_id_proof_details);
        txtVisitorIdProofDetails.setOnClickListener(this);

        layoutBageDetails = view.findViewById(R.id.layout_bage_deatils);
        txtVisitorBage = view.findViewById(R.id.txt_visitor_badge);
        txtVisitorValidation = view.findViewById(R.id.visitor_bage_layout);
        edtVisitorBage = view.findViewById(R.id.edt_visitor_bage);
        edtproof_number = view.findViewById(R.id.edt_id_proof_number);


        txtDisplayEmailOtpMessage = view.findViewById(R.id.txt_display_sms_otp_details);

        Assetidssp = view.findViewById(R.id.txt_Asset_type);
        rvSelectedParts = view.findViewById(R.id.rv_selected_parts_list);
        rv_selected_Assets_list = view.findViewById(R.id.rv_selected_Assets_list);
        txt_visitor_id_Asset = view.findViewById(R.id.txt_visitor_id_Asset);
        layout_parts_content = view.findViewById(R.id.layout_parts_content);
        txt_Asset_ll = view.findViewById(R.id.txt_Asset_ll);


        // Must exist before callConfigurationAPI runs, because binding the asset spinner fires its
        // listener, which reads this list.
        arrSelectedAssetsList = new ArrayList<>();


        //AutoComplete txtview event
        autoComplete_visitor_name_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                // Each keystroke clears mobile and email and starts a visitor search. The search
                // answers asynchronously: VISITORSAPIMethod replaces VisitornameModelList and
                // rebinds the suggestion adapter in loadvisitordata.
                edtVisitorMobile.setText("");
                edtVisitorEmail.setText("");

                String visitorName = s.toString();

                VisitornameModelList = new ArrayList<>();
                VISITORSAPIMethod(visitorName);
                if (!visitorName.equalsIgnoreCase("com.telvavan.vms")) {
                    ArrayList<String> visitorList = new ArrayList<>();
                    for (int j = 0; j < VisitornameModelList.size(); j++) {
                        String visitorListName = VisitornameModelList.get(j).getVisitor_name();
                        if (visitorListName.toLowerCase().equalsIgnoreCase(visitorName.toLowerCase())) {
                            break;
                        }
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {

            }
        });

        edtVisitorMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {


                // The flag is true when the field is non-empty but shorter than 10 characters, and
                // the validators treat true as an invalid number. Example: "98765" sets it true
                // and blocks Next, while an empty field or a 10-digit number sets it false.
                if (!s.toString().equalsIgnoreCase("") && s.toString().length() < 10) {
                    is_valid_phone_number = true;
                } else {
                    is_valid_phone_number = false;
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }
        });


        edtVisitorEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {


                // Only clears the error and resets the stroke when the text is non-empty, at most
                // 50 characters and passes isEmailValid. It never sets an error; visitorValidation
                // does that.
                if (!s.toString().equalsIgnoreCase("") && s.toString().length() <= 50 && isEmailValid(s.toString())) {
                    layoutVisitorEmail.setError("");
                    layoutVisitorEmail.setBoxStrokeColor(Color.parseColor("#d3d3d3"));
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {


            }
        });

        edtOtpVerify.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {


                // Clears the OTP error while text is present and shows "Please enter OTP Code" as
                // soon as the field becomes empty again.
                if (!s.toString().equalsIgnoreCase("")) {

                    layoutOTPVerify.setError("");
                    layoutOTPVerify.setBoxStrokeColor(Color.parseColor("#d3d3d3"));
                } else {
                    setErrorMessage(layoutOTPVerify, "Please enter OTP Code");
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {


            }
        });

        edtOrganization.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {


                // The organization, host name, host email and badge watchers follow one pattern:
                // any text clears the error, and empty text shows an error only when the matching
                // required flag or setting is on.
                if (!s.toString().equalsIgnoreCase("")) {
                    layoutOrganization.setError("");
                    layoutOrganization.setBoxStrokeColor(Color.parseColor("#d3d3d3"));
                } else {
                    if (isOrganization)
                        setErrorMessage(layoutOrganization, "Enter organization name");
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {


            }
        });

        edtHostName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {


                if (!s.toString().equalsIgnoreCase("")) {
                    layoutHostName.setError("");
                    layoutHostName.setBoxStrokeColor(Color.parseColor("#d3d3d3"));
                } else {
                    if (isHostName)
                        setErrorMessage(layoutHostName, "Enter host name");
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {


            }
        });


        edtHostEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {


                if (!s.toString().equalsIgnoreCase("")) {

                    layoutHostEmail.setError("");
                    layoutHostEmail.setBoxStrokeColor(Color.parseColor("#d3d3d3"));
                } else {
                    if (isHostEmail)
                        setErrorMessage(layoutHostEmail, "Enter host email");
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {


            }
        });



        edtVisitorBage.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                if (!s.toString().equalsIgnoreCase("")) {

                    txtVisitorValidation.setError("");
                    txtVisitorValidation.setBoxStrokeColor(Color.parseColor("#d3d3d3"));
                } else {
                    // The badge error appears only when the configuration marked the badge
                    // "Required". The Check In path enforces the same rule before it calls
                    // callCheckInAPI.
                    if (strBageValidationRequried.equalsIgnoreCase("Required"))
                        setErrorMessage(txtVisitorValidation, "Enter Badge name");
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {

            }
        });


        txtVisitState = view.findViewById(R.id.txt_visit_status);
        txtHostEmail = view.findViewById(R.id.txt_host_email);
        txtPlannedIn = view.findViewById(R.id.txt_planned_in);
        txtPlannedOut = view.findViewById(R.id.txt_planned_out);
        txtActualIn = view.findViewById(R.id.txt_actual_in);
        txtActualOut = view.findViewById(R.id.txt_actual_out);
        edtPlannedIn = view.findViewById(R.id.edt_plannedin_date);
        txtPlannedInDate = view.findViewById(R.id.txt_plannedin_date);

        edtPlannedIn.setOnClickListener(this);
        edtPlannedOut = view.findViewById(R.id.edt_plannedout_date);
        edtPlannedOut.setOnClickListener(this);
        txtLabelPlannedOut = view.findViewById(R.id.txt_plannedout_date);

        layoutPlannedOut = view.findViewById(R.id.edt_plannedout_layout);

        radioFrequentOperation = view.findViewById(R.id.txt_operation_type);
        // "One Day" switches back to single-day mode: planned-in becomes now and planned-out
        // becomes today at the close time with 0 extra days. The other option turns on frequent
        // mode and passes MaximumAllowedDays as that extra-day argument.
        radioFrequentOperation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton radioButton = group.findViewById(checkedId);


                if (radioButton != null) {
                    if (radioButton.getText().toString().equalsIgnoreCase("One Day")) {
                        isFrequency = false;
                        datefrom = VMSDateUtil.getCurrentDateTimeForInspection();


                        edtPlannedIn.setText(Utils.getCurrentDateTimeForInspection());
                        edtPlannedOut.setText(VMSDateUtil.strAddDateTimeInPlannedOut(VMSDateUtil.getCurrentDateForVMS() + " 00:00", strVisitClosedRequestByTime, 0));

                    } else {
                        isFrequency = true;

                        txtPlannedInDate.setText("Planned In");

                        edtPlannedIn.setText(Utils.getCurrentDateTimeForInspection());
                        edtPlannedOut.setText(VMSDateUtil.strAddDateTimeInPlannedOut(VMSDateUtil.getCurrentDateForVMS() + " 00:00", strVisitClosedRequestByTime, MaximumAllowedDays));

                    }
                }
            }
        });

        txt_id_proof_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!isTenant) {
                    txt_id_proof_number.setText(txt_id_proof_number.getText().toString());
                }

            }
        });

        // Ignored for tenants. Otherwise the visitor photo is the target, and the user is offered
        // camera or gallery when gallery images are allowed, or sent straight to the camera when
        // they are not.
        imgViewVisitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!isTenant) {

                    boolean _checkgallery = checkgallery;
                    PROFILE_IMAGE = true;

                    if (_checkgallery) {

                        showDialogForSelectOption();

                    } else {

                        askForPermission();
                    }

                }
            }
        });

        // Loaded last, so every view the configuration handler touches is already bound.
        callConfigurationAPI();




    }

    /**
     * Checks the first page and stops at the first failure, showing a field error or a toast.
     * Because the tail of the method is one else-if chain, only one of three groups runs per call:
     * a non-empty email selects the email format check, otherwise frequent mode selects the
     * date-range check, otherwise the purpose and phone checks run.
     */
    private boolean visitorValidation() {

        String strVisitorName = autoComplete_visitor_name_txt.getText().toString().trim();
        if (TextUtils.isEmpty(strvisitortype) || strvisitortype.equalsIgnoreCase("No Options")) {

            Toast.makeText(mContext, "Please select visitor type", Toast.LENGTH_LONG).show();
            return false;
        } else if (strVisitorName.isEmpty()) {
            setErrorMessage(layoutVisitorName, "Enter visitor name");
            return false;
        } else if (isMobileRequired && RequestParamsBuilder.isEditTextEmpty(edtVisitorMobile)) {
            setErrorMessage(layoutVisitorMobile, "Enter Valid Mobile Number");
            return false;
        } else if (isEmailRequired && RequestParamsBuilder.isEditTextEmpty(edtVisitorEmail)) {
            setErrorMessage(layoutVisitorEmail, "Enter Correct Email Id");
            return false;
        } else if (CommonHelper.getEditTextLength(edtVisitorEmail) > 0) {
            if (!isEmailValid(edtVisitorEmail.getText().toString().trim())) {
                setErrorMessage(layoutVisitorEmail, "Enter Correct Email Id");
                return false;
            }
        } else if (isFrequency) {
            // The difference VMSDateUtil.printDifference computes between planned-in and
            // planned-out must not exceed MaximumAllowedDays. If it does, the planned-out field is
            // flagged.
            long difference = VMSDateUtil.printDifference(CommonHelper.getTrimmedEditText(edtPlannedIn), edtPlannedOut.getText().toString().trim());
            if (difference > MaximumAllowedDays) {
                setErrorMessage(layoutPlannedOut, "Select correct date and Time");
                return false;
            }

        } else {
            if (is_purpose && TextUtils.isEmpty(edtPurpose.getText().toString())) {

                Toast.makeText(mContext, "Please Enter purpose", Toast.LENGTH_LONG).show();
                return false;
            }

            if (is_valid_phone_number) {
                setErrorMessage(layoutVisitorMobile, "Enter Valid Mobile Number");
                return false;
            }
        }

        return true;
    }

    /**
     * Extra checks for Submit. The phone length flag is checked first, then organization, host
     * company and purpose in order, and the first missing required value stops the submit.
     */
    private boolean visitorDetailsValidation() {


        if (is_valid_phone_number) {
            setErrorMessage(layoutVisitorMobile, "Enter Valid Mobile Number");
            return false;
        }

        if (isOrganization && RequestParamsBuilder.isEditTextEmpty(edtOrganization)) {
            setErrorMessage(layoutOrganization, "Enter your organization name");
            return false;
        } else if (isHostCompany && RequestParamsBuilder.isEditTextEmpty(edtDisplayHostCompanyName)) {
            Toast.makeText(mContext, "Please select your host company", Toast.LENGTH_LONG).show();
            return false;
        } else if (is_purpose && TextUtils.isEmpty(edtPurpose.getText().toString())) {

            Toast.makeText(mContext, "Please Enter purpose", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;

    }

    private boolean isDomainValidation(String strEmailId) {
        String strEmailDomainName = "";

        if (!isHostEmail && strEmailId.equalsIgnoreCase("")) {
            return true;
        } else {
            String[] parts = strEmailId.split("@");
            if (parts.length > 1) {


                if (parts != null && parts.length != 0) {
                    strEmailDomainName = parts[1];
                }

            } else {
                return false;
            }


        }


        for (int i = 0; i < arrDomainIds.length(); i++) {

            JSONObject objDomainName = arrDomainIds.optJSONObject(i);
            String strDbDomainName = objDomainName.optString("name");
            if (strDbDomainName.equalsIgnoreCase(strEmailDomainName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps a Volley error class to a code. Only -1 (NoConnectionError or NetworkError) stops the
     * 401 check in callConfigurationAPI. Server errors and unmatched types give 0, and
     * AuthFailureError gives -6, so both still reach the 401 check.
     */
    private int getErrorCode(VolleyError volleyError) {
        int resultError = 0;

        if (volleyError instanceof TimeoutError) {
            resultError = -7;
        } else if (volleyError instanceof NoConnectionError) {
            resultError = -1;
        } else if (volleyError instanceof AuthFailureError) {
            resultError = -6;
        } else if (volleyError instanceof ServerError) {
            resultError = 0;
        } else if (volleyError instanceof NetworkError) {
            resultError = -1;
        } else if (volleyError instanceof ParseError) {
            resultError = -8;
        }

        return resultError;
    }


    /**
     * Single click handler for the form. btn_next branches on its current label, and the other
     * cases cover cancel, edit, OTP send/verify, the photo and ID proof pickers, the host company
     * picker and the planned in/out date and time pickers.
     */
    @SuppressLint("NonConstantResourceId")

    @Override
    public void onClick(View v) {

        int id = v.getId();

        switch (id) {
            case R.id.btn_next:

                // "Next": once visitorValidation passes, the button becomes Submit, the second
                // page is shown with the entered name, mobile and email copied into it, and an OTP
                // is requested.
                if (btnNext.getText().toString().trim().equalsIgnoreCase("Next")) {
                    if (visitorValidation()) {

                        btnNext.setText("Submit");
                        layoutVisitor.setVisibility(View.GONE);
                        layoutVisitorDetails.setVisibility(View.VISIBLE);
                        txtDisplayVisitorName.setText(autoComplete_visitor_name_txt.getText().toString().trim());
                        txtDisplayVisitorMobile.setText(edtVisitorMobile.getText().toString().trim());
                        txtDisplayVisitorEmail.setText(edtVisitorEmail.getText().toString().trim());
                        // isOTPVerify is false after the configuration loads, so Submit stays
                        // enabled. With OTP on, the button would stay disabled until
                        // onOTPVerifyResponse reports success.
                        if (isOTPVerify) {
                            btnNext.setEnabled(false);
                            btnNext.setClickable(false);
                        } else {
                            btnNext.setEnabled(true);
                            btnNext.setClickable(true);
                        }
                        // The first OTP send uses type "send" and log_id "None". handleResendOTP
                        // starts the 30 second timer that reveals the resend link, and callOTPAPI
                        // is sent whatever isOTPVerify holds.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("name", txtDisplayVisitorName.getText().toString().trim());
                        map.put("email", txtDisplayVisitorEmail.getText().toString().trim());
                        map.put("mobile", txtDisplayVisitorMobile.getText().toString().trim());
                        map.put("company_id", "" + ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));
                        map.put("type", "send");
                        map.put("log_id", "None");

                        handleResendOTP();

                        vmsAPICall.callOTPAPI(map);


                    }

                } else if (btnNext.getText().toString().trim().equalsIgnoreCase("Submit")) {


                    // "Submit": both validators run again, because the first-page fields can
                    // change after Edit. The displayed values are then copied again before the
                    // request body is built.
                    if (visitorValidation() && visitorDetailsValidation()) {

                        txtDisplayVisitorName.setText(autoComplete_visitor_name_txt.getText().toString().trim());
                        txtDisplayVisitorMobile.setText(edtVisitorMobile.getText().toString().trim());
                        txtDisplayVisitorEmail.setText(edtVisitorEmail.getText().toString().trim());

                        JSONArray arrAssetId = new JSONArray();


                        // This Condition is using when Assets list size is greater than 0

                        if (is_allow_visitor_assets && mPartsAdapter.getArrayList().size() > 0) {
                            // Runs only when assets are allowed and at least one is selected. The
                            // && stops before mPartsAdapter is read when assets are off. Each
                            // asset becomes a three-element array whose first two elements are
                            // fixed and whose third is an object with quantity, remarks and name.
                            for (int i = 0; i < mPartsAdapter.getArrayList().size(); i++) {

                                JSONArray subarrary = new JSONArray();
                                subarrary.put(0);
                                subarrary.put("<asset details>");

                                JSONObject assetdetailsObject = new JSONObject();

                                // checking here is the filled details are correct or not

                                AssetsId objPartList = mPartsAdapter.getArrayList().get(i);

                                // Returns from onClick, so a single invalid asset row cancels the
                                // whole submit. isAssetsDetaislFilled has already shown the
                                // reason.
                                if (isAssetsDetaislFilled(objPartList) != true) {
                                    return;
                                }

                                try {


                                    assetdetailsObject.put("asset_quantity", objPartList.getAssetCount());
                                    assetdetailsObject.put("remarks", objPartList.getRemarks());

                                    assetdetailsObject.put("visitor_asset_name", objPartList.getAssetsname());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                                subarrary.put(assetdetailsObject);
                                arrAssetId.put(subarrary);

                            }

                            // Both branches put the same visitor keys. Host name and email come
                            // from the signed-in user's stored settings rather than from form
                            // fields, and only the visitor_assets_ids array differs (empty in the
                            // else branch).
                            try {


                                objVisitorDetails.put("type_of_visitor", strvisitortype);
                                objVisitorDetails.put("visitor_name", txtDisplayVisitorName.getText().toString().trim());
                                objVisitorDetails.put("phone", txtDisplayVisitorMobile.getText().toString().trim());
                                objVisitorDetails.put("Visitor_id_details", edtproof_number.getText().toString().trim());
                                objVisitorDetails.put("email", txtDisplayVisitorEmail.getText().toString().trim());
                                objVisitorDetails.put("organization", edtOrganization.getText().toString().trim());
                                objVisitorDetails.put("tenant_id", SelectedCompanyId);
                                objVisitorDetails.put("host_name", ApplicationSettings.read(Utils.EMPLOYEENAME, ""));
                                objVisitorDetails.put("host_email", ApplicationSettings.read(Utils.USEREMAIL, ""));
                                objVisitorDetails.put("purpose", edtPurpose.getText().toString().trim());
                                objVisitorDetails.put("id_proof", IDProofid);

                                // Planned In Date

                                String strplannedinDate = edtPlannedIn.getText().toString().trim();

                                // A seconds field ":0" is appended to the picked date-time text,
                                // and the result goes through
                                // VMSDateUtil.convertUTCtoLocalTimeFormart before it is sent as
                                // planned_in. planned_out is built the same way below.
                                String StrPlannedIntime = strplannedinDate + ":0";
                                String strNewplannedInTime = VMSDateUtil.convertUTCtoLocalTimeFormart(StrPlannedIntime);
                                objVisitorDetails.put("planned_in", strNewplannedInTime);

                                // The key is put only for a frequent visit. Single-day requests
                                // leave it unset, so the server's default applies unless an
                                // earlier frequent submit already wrote it into the reused object.
                                if (isFrequency) {

                                    objVisitorDetails.put("is_frequent_visitor", true);
                                }


                                // Planned Out Date
                                String strplannedoudate = edtPlannedOut.getText().toString().trim();

                                String StrPlannedOuttime = strplannedoudate + ":0";
                                String strNewplannedOutTime = VMSDateUtil.convertUTCtoLocalTimeFormart(StrPlannedOuttime);

                                objVisitorDetails.put("planned_out", strNewplannedOutTime);

                                objVisitorDetails.put("visitor_assets_ids", arrAssetId);
                                objVisitorDetails.put("origin_status", "employee_initiated");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        } else {


                            // Same body as the asset branch, but arrAssetId stays an empty array
                            // because assets are off or none were selected.
                            try {


                                objVisitorDetails.put("type_of_visitor", strvisitortype);
                                objVisitorDetails.put("visitor_name", txtDisplayVisitorName.getText().toString().trim());
                                objVisitorDetails.put("phone", txtDisplayVisitorMobile.getText().toString().trim());
                                objVisitorDetails.put("Visitor_id_details", edtproof_number.getText().toString().trim());
                                objVisitorDetails.put("email", txtDisplayVisitorEmail.getText().toString().trim());
                                objVisitorDetails.put("organization", edtOrganization.getText().toString().trim());
                                objVisitorDetails.put("tenant_id", SelectedCompanyId);
                                objVisitorDetails.put("host_name", ApplicationSettings.read(Utils.EMPLOYEENAME, ""));
                                objVisitorDetails.put("host_email", ApplicationSettings.read(Utils.USEREMAIL, ""));
                                objVisitorDetails.put("purpose", edtPurpose.getText().toString().trim());
                                objVisitorDetails.put("id_proof", IDProofid);

                                // Planned In Date


                                String strplannedinDate = edtPlannedIn.getText().toString().trim();

                                String StrPlannedIntime = strplannedinDate + ":0";
                                String strNewplannedInTime = VMSDateUtil.convertUTCtoLocalTimeFormart(StrPlannedIntime);
                                objVisitorDetails.put("planned_in", strNewplannedInTime);

                                if (isFrequency) {

                                    objVisitorDetails.put("is_frequent_visitor", true);
                                }


                                // Planned Out Date
                                String strplannedoudate = edtPlannedOut.getText().toString().trim();

                                String StrPlannedOuttime = strplannedoudate + ":0";
                                String strNewplannedOutTime = VMSDateUtil.convertUTCtoLocalTimeFormart(StrPlannedOuttime);

                                objVisitorDetails.put("planned_out", strNewplannedOutTime);

                                objVisitorDetails.put("visitor_assets_ids", arrAssetId);
                                objVisitorDetails.put("origin_status", "employee_initiated");


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }


                        // With OTP on, the saved strOTP is verified first, and onOTPVerifyResponse
                        // creates the pass when the server reports "Allready existed". Without
                        // OTP, the pass is created directly.
                        if (isOTPVerify) {

                            isVisitRequestSubmit = true;
                            HashMap<String, String> map = new HashMap<>();
                            map.put("email", txtDisplayVisitorEmail.getText().toString().trim());
                            map.put("mobile", txtDisplayVisitorMobile.getText().toString().trim());
                            map.put("company_id", "" + ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));
                            map.put("otp", strOTP);
                            vmsAPICall.callVerifyOTPAPI(map);


                        } else {
                            // The dialog is held in mDialog and dismissed in
                            // onCreateRequestResponse before that method shows its own.
                            mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
                            mDialog.show();

                            vmsAPICall.callVisitorPassAPI(objVisitorDetails);
                        }

                    }
                }else if (btnNext.getText().toString().trim().equalsIgnoreCase("Check In")){

                    // "Check In": the nested checks run in the order ID proof attachment, ID proof
                    // number, profile photo, badge, and the first failure shows its message.
                    // Tenants pass the first three automatically, but the badge rule still applies
                    // to them.
                    if (isTenant || !isIdProof || !idprofFile.equalsIgnoreCase("")) {
                        if (isTenant || !isIdProofNumber || !TextUtils.isEmpty(txt_id_proof_number.getText().toString())) {
                            if (isTenant || !isPhoto || !profileFile.equalsIgnoreCase("")) {
                                if (strBageValidationRequried.equalsIgnoreCase("Required") && RequestParamsBuilder.isEditTextEmpty(edtVisitorBage)) {
                                    setErrorMessage(txtVisitorValidation, "Enter Visitor Badge");
                                } else {
                                    callCheckInAPI();
                                }

                            } else {

                                Toast.makeText(mContext, "Profile Photo is required", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(mContext, "ID Proof Number required", Toast.LENGTH_LONG).show();
                        }


                    } else {
                        Toast.makeText(mContext, "Add attachment proof document", Toast.LENGTH_LONG).show();
                    }

                }


                break;

            case R.id.btn_cancel:

                if (getActivity() != null)
                    getActivity().onBackPressed();

                break;

            // "Edit" returns to the first page with Next enabled. It clears every captured file
            // entry, resets the photo thumbnail, marks the OTP as not verified, and shows the OTP
            // box again only when OTP is on.
            case R.id.img_visitor_edit:
                btnNext.setText("Next");
                btnNext.setEnabled(true);
                btnNext.setClickable(true);
                mFilesList.clear();
                Glide.with(mContext).load("").error(R.drawable.ic_menu_camera).into(imgVisitorImage);
                layoutVisitorDetails.setVisibility(View.GONE);
                if (isOTPVerify)
                    layoutOTPContent.setVisibility(View.VISIBLE);
                else
                    layoutOTPContent.setVisibility(View.GONE);

                layoutVisitor.setVisibility(View.VISIBLE);
                txtVerifyStatus.setText("Not Verified");
                txtVerifyStatus.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_vms));
                CommonHelper.setTextViewColor(mContext, R.color.colorVMSStatus, txtVerifyStatus);

                txt_addphoto.setVisibility(View.GONE);

                break;

            // Resends the OTP. The resend link is hidden again, and the CommonHelper calls add the
            // resend type and OTPLogID from the last OTP response under log_id.
            case R.id.txt_resend_otp:
                layoutOTPResend.setVisibility(View.GONE);
                HashMap<String, String> _map = new HashMap<>();
                _map.put("name", txtDisplayVisitorName.getText().toString().trim());
                _map.put("email", txtDisplayVisitorEmail.getText().toString().trim());
                _map.put("mobile", txtDisplayVisitorMobile.getText().toString().trim());
                _map.put("company_id", "" + ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));
                CommonHelper.putBuilderValue(CommonHelper.putMapEntryAndBuild(_map,"type", "resend",""), OTPLogID, _map, "log_id");



                vmsAPICall.callOTPAPI(_map);
                break;


            case R.id.txt_verify:
                // The empty-OTP error applies only when OTP is on. The required photo is checked
                // next, and the OTP is saved to strOTP so that Submit can send it again.
                if (isOTPVerify && RequestParamsBuilder.isEditTextEmpty(edtOtpVerify)) {

                    setErrorMessage(layoutOTPVerify, "Please enter OTP Code");

                } else {
                    if (isPhoto && profileFile.equalsIgnoreCase("")) {
                        Toast.makeText(mContext, "Profile Photo is required", Toast.LENGTH_LONG).show();
                        return;
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("email", txtDisplayVisitorEmail.getText().toString().trim());
                    map.put("mobile", txtDisplayVisitorMobile.getText().toString().trim());
                    map.put("company_id", "" + ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));
                    map.put("otp", edtOtpVerify.getText().toString().trim());
                    strOTP = CommonHelper.getTrimmedEditText(edtOtpVerify);

                    vmsAPICall.callVerifyOTPAPI(map);
                }

                break;


            case R.id.img_visitor_image:


                // When gallery images are off: with no captured files the camera opens, and with a
                // profile photo present the view/retake sheet opens. Otherwise control falls
                // through to the camera/gallery sheet, which is also the path whenever gallery
                // images are allowed.
                if (!checkgallery) {

                    if (mFilesList == null || mFilesList.size() <= 0) {

                        PROFILE_IMAGE = true;
                        askForPermission();
                        break;
                    }

                    if (!profileFile.equalsIgnoreCase("")) {
                        showDialogImageSelectTypeOption();
                        break;
                    }

                }

                PROFILE_IMAGE = true;
                showDialogForSelectOption();


                break;

            case R.id.txt_addphoto:
                PROFILE_IMAGE = true;
                askForPermission();
                break;

            // Removes the ID proof attachment. idprofFile is cleared so the check-in rule sees no
            // attachment, and the camera-captured entries tagged "IDP_Image" are dropped from
            // mFilesList.
            case R.id.close_img:
                attachimageviewlayout.setVisibility(View.GONE);
                layoutAttach.setVisibility(View.VISIBLE);
                idprofFile = "";
                for (int index = 0; index < mFilesList.size(); index++) {

                    if (mFilesList.get(index).getFileType().equalsIgnoreCase("IDP_Image")) {
                        mFilesList.remove(index);
                    }
                }

                break;

            case R.id.layout_attach:

                PROFILE_IMAGE = false;
                askForPermission();
                break;

            // ID proof captures are stored with isBefore 0 and profile photos with 1. This viewer
            // is opened for the entries flagged 0.
            case R.id.attach_image_view:
                for (int index = 0; index < mFilesList.size(); index++) {
                    if (mFilesList.get(index).getIsBefore() == 0) {
                        showImagesInGallery(mContext, index, mFilesList);
                    }
                }
                break;


            case R.id.edt_host_company:

                // The picker opens only for more than one allowed tenant. With one tenant it was
                // preset when the configuration loaded.
                if (arrCompanies.length() > 1) {
                    showDialogCompanySelectOption();
                }
                break;

            case R.id.edt_id_proof:

                showDialogIDProofSelectOption();

                break;

            case R.id.txt_visitor_id_proof_details:
                if (!isTenant) {
                    showDialogIDProofSelectOption();
                }

                break;


            case R.id.edt_plannedin_date:

                // Opens on the date held in the shared calendar field. The minimum date is now
                // minus one second, so today stays selectable but earlier days do not.
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(mContext,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                                // monthOfYear is zero-based, so day 5 with monthOfYear 2 gives
                                // "5-3-" followed by the year. showTimepicker appends the chosen
                                // time to this day.
                                datefrom = "" + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;

                                // In single-day mode, picking a new planned-in day also moves
                                // planned-out to that day's close time, so both stay on the same
                                // day.
                                if (!isFrequency) {

                                    strPlannedInSelectedDate = "" + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                                    strPlannedInSelectedDate = VMSDateUtil.parseDateFormate(strPlannedInSelectedDate + " " + "00:00");

                                    edtPlannedOut.setText(VMSDateUtil.strAddDateTimeInPlannedOut(strPlannedInSelectedDate, strVisitClosedRequestByTime, 0));


                                }
                                showTimepicker();

                            }
                        }, mYear, mMonth, mDay);
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dialog.show();

                break;

            case R.id.edt_plannedout_date:
                // Single-day mode only picks a time, on the planned-in day. Frequent mode first
                // picks a date between now and now plus MaximumAllowedDays and then a time. The
                // local calendar here shadows the field so the field is not changed.
                if (!isFrequency)
                    showToTimepicker();
                else {

                    Calendar calendar = Calendar.getInstance();

                    mYear = calendar.get(Calendar.YEAR);
                    mMonth = calendar.get(Calendar.MONTH);
                    mDay = calendar.get(Calendar.DAY_OF_MONTH);
                    dialog = new DatePickerDialog(mContext,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {


                                    strDateTo = "" + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;

                                    showToTimepicker();
                                }
                            }, mYear, mMonth, mDay);

                    calendar.add(Calendar.DATE, MaximumAllowedDays);

                    dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                    dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                    dialog.show();
                }
                break;

            default:
                break;
        }
    }

    //Call check in API
    private void callCheckInAPI() {

        // Check-in body: actual_in from Utils.GetLocalDatetoUTC, the literal entry status
        // "Checkin", the badge, the ID proof type and the number shown on the success screen.
        JSONObject checkinObject = new JSONObject();


        try {
            checkinObject.put("actual_in", Utils.GetLocalDatetoUTC());
            checkinObject.put("entry_status", "Checkin");
            checkinObject.put("visitor_badge", edtVisitorBage.getText().toString());
            checkinObject.put("id_proof",IDProofid);
            checkinObject.put("Visitor_id_details",txt_id_proof_number.getText().toString().trim());


        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The API takes the request id in a bracketed list, so id 42 becomes "[42]".
        String strReuestId = "[" + CurrentVisitorRequestId + "]";

        mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
        mDialog.show();

        vmsAPICall.callCheckinCheckoutAPI(checkinObject, strReuestId);
    }

    /**
     * Handles the create response. Any open dialog is closed first, and a new loading dialog is
     * opened that the details response will close. On success it stores the request id, chooses
     * the approval or check-in layout, requests the pass details by uuid and shows the captured
     * photo.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onCreateRequestResponse(String response) {


        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
        mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
        mDialog.show();

        try {
            JSONObject objVisitRequest = new JSONObject(response);

            boolean isSuccess = objVisitRequest.optBoolean("status");
            if (isSuccess) {


                JSONObject visitRequestData = objVisitRequest.optJSONObject("data");
                CurrentVisitorRequestId = visitRequestData.optInt("id");
                String strUUID = visitRequestData.optString("uuid");
                // Approval needed: the form and Next are hidden and Cancel becomes Ok, so the
                // visitor cannot be checked in from this screen.
                if (isApprovelRequired) {
                    layoutVisitorDetails.setVisibility(View.GONE);
                    layoutVisitor.setVisibility(View.GONE);
                    btnNext.setVisibility(View.GONE);
                    btnCancel.setText("Ok");

                    imgViewVisitor.setEnabled(false);

                    layoutBageDetails.setVisibility(View.GONE);
                    id_Proof_number_layout.setVisibility(View.GONE);

                    id_proof_layout.setVisibility(View.GONE);

                    if (mDialog.isShowing())
                        mDialog.dismiss();
                    mDialog.hide();
                } else {


                    // Check-in stage: Next becomes "Check In" and Cancel is hidden. The ID proof
                    // rule is taken from this response's has_identity_proof, which can differ from
                    // the configuration value.
                    if (strBageValidationRequried.equalsIgnoreCase("Required")) {
                        layoutBageDetails.setVisibility(View.VISIBLE);
                        txtVisitorBage.setText("Visitor Badge *");
                    } else if (strBageValidationRequried.equalsIgnoreCase("Optional")) {
                        layoutBageDetails.setVisibility(View.VISIBLE);
                        txtVisitorBage.setText("Visitor Badge");
                    } else {
                        layoutBageDetails.setVisibility(View.GONE);

                    }

                    id_Proof_number_layout.setVisibility(View.VISIBLE);


                    layoutVisitorDetails.setVisibility(View.GONE);
                    layoutVisitor.setVisibility(View.GONE);
                    btnNext.setText("Check In");
                    btnNext.setVisibility(View.VISIBLE);
                    btnCancel.setText("Ok");

                    btnCancel.setVisibility(View.GONE);

                    strIdentitiyProof = visitRequestData.optString("has_identity_proof");
                    if (strIdentitiyProof.equalsIgnoreCase("Required")) {
                        isIdProof = true;
                        id_Proof_txt.setText("ID Proof *");
                        id_proof_layout.setVisibility(View.VISIBLE);
                    } else if (strIdentitiyProof.equalsIgnoreCase("Optional")) {
                        id_Proof_txt.setText("ID Proof");
                        id_proof_layout.setVisibility(View.VISIBLE);
                    } else {
                        id_proof_layout.setVisibility(View.GONE);
                    }
                    if (mDialog.isShowing())
                        mDialog.dismiss();
                    mDialog.hide();

                }


                // Sent on both layouts. onGetVisitorDetailsResponse fills the success view and
                // closes the loading dialog shown at the top of this method.
                vmsAPICall.callVisitorDetailsAPI(strUUID, false);

                if (!profileFile.equalsIgnoreCase("")) {

                    // Flag 0 is Base64.DEFAULT. The photo string was stored without whitespace,
                    // which the decoder accepts.
                    byte[] imageAsBytes = Base64.decode(profileFile, 0);
                    Bitmap finalBitmapImg = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
                    imgViewVisitor.setImageBitmap(finalBitmapImg);
                }


            } else {
                JSONObject objDataStatus = objVisitRequest.optJSONObject("error");
                String strError = objDataStatus.optString("message");
                // Only this exact server message opens the alert whose OK leaves the screen. Any
                // other failure shows the top-level message as a toast and keeps the form.
                if (strError.equalsIgnoreCase("Guest email is already exists.")) {
                    if (mDialog.isShowing())
                        mDialog.dismiss();
                    mDialog.hide();

                    showAlertDialog(mContext, "Alert", "Guest email is already exists.");

                } else {
                    if (mDialog.isShowing())
                        mDialog.dismiss();
                    mDialog.hide();
                    Toast.makeText(mContext, objVisitRequest.optString("message"), Toast.LENGTH_LONG).show();

                }


            }


        } catch (JSONException e) {
            e.printStackTrace();
            if (mDialog.isShowing())
                mDialog.dismiss();
            mDialog.hide();
        }


    }

    /**
     * Fills the success view from the form values first, with "-" for an empty purpose or
     * organization, and then overlays the server values: the four times, state, host email and QR
     * code. The ID proof icon is tinted as hidden when no attachment was captured.
     */
    @Override
    public void onGetVisitorDetailsResponse(String response) {
        txtViewVisitorName.setText("Welcome, " + txtDisplayVisitorName.getText().toString().trim());
        txtViewVisitorMobile.setText(txtDisplayVisitorMobile.getText().toString().trim());
        txtViewHostEmail.setText(txtDisplayVisitorEmail.getText().toString().trim());
        txtViewOrganization.setText(edtOrganization.getText().toString().trim());
        txtViewHostCompany.setText(edtDisplayHostCompanyName.getText().toString().trim());
        txtViewHostName.setText(ApplicationSettings.read(Utils.EMPLOYEENAME, ""));
        txtViewPurpose.setText(edtPurpose.getText().toString().trim());
        txtVisitorIdProofDetails.setText(strIdProofName);

        txt_id_proof_number.setText(edtproof_number.getText().toString());


        if (idprofFile.equalsIgnoreCase(""))
            txtVisitorIdProofDetails.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorDashboardHide)));


        if (RequestParamsBuilder.isEditTextEmpty(edtPurpose))
            txtViewPurpose.setText("-");


        if (CommonHelper.editTextEquals(edtOrganization, ""))
            txtViewOrganization.setText("-");


        try {
            JSONObject objPassDetails = new JSONObject(response);

            JSONArray arrData = objPassDetails.optJSONArray("data");
            JSONObject objData = arrData.optJSONObject(0);

            String dbPlannedIn = objData.optString("planned_in");

            // org.json's optString turns a JSON boolean false into the text "false", so an unset
            // time arrives as "false" and is skipped. The planned_out check also skips an empty
            // value.
            if (!dbPlannedIn.equalsIgnoreCase("false")) {

                String strUTCtoLocalDate = Utils.convertUTCtoLocalTimeFormart(dbPlannedIn);


                String strConverDate = Utils.getAlarmDateConvertion(strUTCtoLocalDate);
                txtPlannedIn.setText(strConverDate);
            }


            String dbPlannedout = objData.optString("planned_out");

            showingAssetsList();

            if (!TextUtils.isEmpty(dbPlannedout) && !dbPlannedout.equalsIgnoreCase("false")) {


                String strUTCtoLocalDate = Utils.convertUTCtoLocalTimeFormart(dbPlannedout);

                String strConverDate = Utils.getAlarmDateConvertion(strUTCtoLocalDate);
                txtPlannedOut.setText(strConverDate);
            }

            String dbActualIn = objData.optString("actual_in");
            if (!dbActualIn.equalsIgnoreCase("false")) {

                String strUTCtoLocalDate = Utils.convertUTCtoLocalTimeFormart(dbActualIn);
                String strConverDate = Utils.getAlarmDateConvertion(strUTCtoLocalDate);
                txtActualIn.setText(strConverDate);

            }

            String dbActualout = objData.optString("actual_out");
            if (!dbActualout.equalsIgnoreCase("false")) {

                String strUTCtoLocalDate = Utils.convertUTCtoLocalTimeFormart(dbActualout);
                String strConverDate = Utils.getAlarmDateConvertion(strUTCtoLocalDate);
                txtActualOut.setText(strConverDate);
            }

            txtVisitState.setText(objData.optString("state"));

            txtHostEmail.setText(objData.optString("host_email"));

            if (objData.optString("host_email").equalsIgnoreCase("")) {
                txtHostEmail.setText("-");
            }

            // The QR code encodes the pass uuid. If encoding fails, qrcodeGen returns null and the
            // image view is left empty.
            Bitmap bitmap = qrcodeGen(objData.optString("uuid"));

            //Setting the image to a ImageView
            imgUUID.setImageBitmap(bitmap);
            imgUUID.setVisibility(View.VISIBLE);

            // A visit waiting for approval hides the check-in inputs. For an own tenant the
            // check-in button is replaced by Close.
            if (objData.optString("state").equalsIgnoreCase("To Approved")) {
                layoutBageDetails.setVisibility(View.GONE);
                id_Proof_number_layout.setVisibility(View.GONE);

                id_proof_layout.setVisibility(View.GONE);
            }

            if (ApplicationSettings.read("is_own_tenant", false)) {
                btnNext.setVisibility(View.GONE);
                btnCancel.setVisibility(View.VISIBLE);
                btnCancel.setText("Close");
                layoutBageDetails.setVisibility(View.GONE);
                id_Proof_number_layout.setVisibility(View.GONE);

                id_proof_layout.setVisibility(View.GONE);
            }

            // Runs after the hides above, so the ID proof number row ends up visible whenever the
            // configuration did not say "None", even in those two cases.
            if (!strConfigurationVisitorIds.equalsIgnoreCase("None")) {
                id_Proof_number_layout.setVisibility(View.VISIBLE);
            } else {
                id_Proof_number_layout.setVisibility(View.GONE);

            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (mDialog.isShowing())
                mDialog.dismiss();
            mDialog.hide();
        }

        if (mDialog.isShowing())
            mDialog.dismiss();
        mDialog.hide();
        layoutViewSuccess.setVisibility(View.VISIBLE);

    }

    /**
     * Handles the check-in response. For non-tenants it first uploads the ID proof and the photo
     * against the visit request id, then locks the check-in fields and shows the success message
     * with only Ok.
     */
    @Override
    public void onUpdateResponse(String response) {


        if (!isTenant){
            if (idprofFile.length() > 0) {
                FileUpload(CurrentVisitorRequestId);
            }
        }


        if (!isTenant) {
            if (profileFile.length() > 0) {
                imageUpload(CurrentVisitorRequestId);
            }

        }

        txt_id_proof_number.setEnabled(false);
        txtVisitorIdProofDetails.setEnabled(false);
        closeImageView.setEnabled(false);

        imgViewVisitor.setEnabled(false);
        layoutVisitorDetails.setVisibility(View.GONE);
        layoutVisitor.setVisibility(View.GONE);
        btnNext.setVisibility(View.GONE);
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setText("Ok");
        layoutViewSuccess.setVisibility(View.VISIBLE);
        imgUUID.setVisibility(View.GONE);

        edtVisitorBage.setClickable(false);
        edtVisitorBage.setFocusable(false);

        txtMessage.setText("Yes! You have checked in successfully.");
        CommonHelper.setTextViewColor(mContext, R.color.color_green, txtMessage);


        if (mDialog.isShowing())
            mDialog.dismiss();
        mDialog.hide();


    }

    //Show Time Picker
    private void showTimepicker() {

        // Joins datefrom with the picked time as "HH:mm" and parses the result. The value is
        // accepted only when VMSDateUtil.checkingPastPlannedinTime approves it; otherwise a toast
        // shows and the field keeps its old value.
        final Calendar c = Calendar.getInstance();
        TimePickerDialog mTimePicker = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                Calendar currentTime = Calendar.getInstance();
                currentTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                currentTime.set(Calendar.MINUTE, minute);
                currentTime.set(Calendar.SECOND, c.get(Calendar.SECOND));

                DateFormat date_format = new SimpleDateFormat("HH:mm");
                String Etime_Temp = date_format.format(currentTime.getTime());
                String Etime = datefrom + " " + Etime_Temp;

                String strplannedinDate = VMSDateUtil.parseDateFormate(Etime);


                if (VMSDateUtil.checkingPastPlannedinTime(strplannedinDate))
                    edtPlannedIn.setText(strplannedinDate);
                else {
                    Toast.makeText(mContext, "Please select correct time", Toast.LENGTH_LONG).show();
                }

            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);

        mTimePicker.show();

    }

    // Planned out time picker
    private void showToTimepicker() {
        // Builds the planned-out time from the picked hour and minute. Seconds are copied from the
        // moment the picker opened but are dropped by the "HH:mm" format.
        final Calendar c = Calendar.getInstance();
        TimePickerDialog mTimePicker = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                Calendar currentTime = Calendar.getInstance();
                currentTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                currentTime.set(Calendar.MINUTE, minute);
                currentTime.set(Calendar.SECOND, c.get(Calendar.SECOND));

                DateFormat date_format = new SimpleDateFormat("HH:mm");
                String plannedouttime = date_format.format(currentTime.getTime());


                String strplannedoudate;


                // Single-day mode: planned-out is on the planned-in day. It must pass
                // checkSingleDayValidation against that day's close time and must come after
                // planned-in, or the field is left unchanged.
                if (!isFrequency) {
                    strplannedoudate = VMSDateUtil.parseDateFormate(datefrom + " " + plannedouttime);

                    String strSingleDateValidation = VMSDateUtil.parseDateFormate(datefrom + " 00:00");
                    strSingleDateValidation = VMSDateUtil.strAddDateTimeInPlannedOut(strSingleDateValidation, strVisitClosedRequestByTime, 0);


                    if (VMSDateUtil.checkSingleDayValidation(strSingleDateValidation, strplannedoudate)) {

                        if (VMSDateUtil.checkingPastPlannedoutTime(edtPlannedIn.getText().toString().trim(), strplannedoudate))
                            edtPlannedOut.setText(strplannedoudate);
                        else {
                            Toast.makeText(mContext, "Please select correct time", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(mContext, "Please select correct time", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Frequent mode: the day comes from the planned-out date picker, and only the
                    // after-planned-in check applies. The day range was already capped by the
                    // picker's max date.
                    strplannedoudate = strDateTo + " " + plannedouttime;
                    strplannedoudate = VMSDateUtil.parseDateFormate(strplannedoudate);
                    if (VMSDateUtil.checkingPastPlannedoutTime(edtPlannedIn.getText().toString().trim(), strplannedoudate))
                        edtPlannedOut.setText(strplannedoudate);
                    else {
                        Toast.makeText(mContext, "Please select correct time", Toast.LENGTH_LONG).show();
                    }

                }

            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);

        mTimePicker.show();

    }

    /**
     * Posts the ID proof as a new ir.attachment record linked to the visit request with the given
     * id. The record name is the id, "_visitor_pass_" and Utils.getCurrentDate(), so id 42 gives
     * "42_visitor_pass_" followed by the date. The response is only logged.
     */
    public void FileUpload(final int equpId) {
        String URL = WebserviceEndpoints.CREATE_ATTACHMENT_URL;
        Log.i("IMAGE_UPLOADING", "Attachment");


        final StringRequest _request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonreponse = new JSONArray(response);
                    Log.i("IMAGE_UPLOADING", "Attach Success");

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());

                try {
                    if (error.networkResponse != null) {
                        String responseBody = new String(error.networkResponse.data, "utf-8");
                        Log.i("IMAGE_UPLOADING", "Attachment error " + responseBody);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                //Creating parameters
                JSONObject ob = new JSONObject();


                try {
                    ob.put("name", equpId + "_visitor_pass_" + Utils.getCurrentDate());
                    ob.put("display_name", equpId + "_visitor_pass_" + Utils.getCurrentDate());
                    ob.put("datas_fname", equpId + "_visitor_pass_" + Utils.getCurrentDate());
                    ob.put("datas", idprofFile);
                    ob.put("res_id", equpId);
                    ob.put("res_model", "mro.visit.request");
                    ob.put("type", "binary");
                    ob.put("res_field", "attachment");


                } catch (Exception e) {

                    e.printStackTrace();
                }

                Map<String, String> params = RequestParams.newParams("model", "ir.attachment");

                params.put("values", ob.toString());

                CommonHelper.printMapWithPrefix("File upload data-->>", params, System.out);
                return params;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };

        // A long 500 second timeout with no retry, because the body carries the whole Base64 file.
        int MY_SOCKET_TIMEOUT_MS = 500000;
        _request.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        //adding the request to volley
        AppController.getInstance().addToRequestQueue(_request);


    }

    /**
     * Loads visitor suggestions. It posts a res.partner search limited to the current company, to
     * records with a name and to is_visitor true, and asks for name, email, phone and
     * organization.
     */
    public void VISITORSAPIMethod(String strSearch) {
        String URL = WebserviceEndpoints.ISEARCH_URL_V4;

        final StringRequest _request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response", response);
                try {
                    // A fresh list replaces the previous one on each response, and loadvisitordata
                    // then rebinds the dropdown to it. A response without a "data" array or with a
                    // missing field lands in the catch and leaves the old adapter.
                    VisitornameModelList = new ArrayList<>();
                    JSONArray arrData = new JSONObject(response).optJSONArray("data");
                    VisitornameModelList.clear();
                    for (int i = 0; i < arrData.length(); i++) {
                        JSONObject objVisitor = new JSONObject(String.valueOf(arrData.get(i)));
                        visitornameModel = new VisitornameModel(objVisitor.getInt("id"),
                                objVisitor.getString("email"), objVisitor.getString("phone"), objVisitor.getString("name"));
                        VisitornameModelList.add(visitornameModel);
                    }
                    loadvisitordata();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("ErrorResponse", error.toString());
                try {
                    if (error.networkResponse != null) {
                        byte[] data = error.networkResponse.data;
                        if (data != null) {
                            String responseBody = new String(data, "utf-8");
                            JSONObject objError = new JSONObject(responseBody).optJSONObject("error");
                            if (objError != null && objError.has("message")) {
                                objError.optString("message", "");
                            }
                        }
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("domain", "[[\"company_id\",\"in\",[" + ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0)
                        + "]],[\"name\", \"!=\", false],[\"is_visitor\", \"=\", true]]");
                params.put("model", "res.partner");
                params.put("fields", "[\"name\",\"email\",\"phone\",\"organization\"]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };

        int MY_SOCKET_TIMEOUT_MS = 30000;
        _request.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        //adding the request to volley
        AppController.getInstance().addToRequestQueue(_request);
    }

    /**
     * Binds the suggestions with threshold 0. Copying the name triggers the name watcher, which
     * clears mobile and email and searches again; the two setText calls that follow then refill
     * them from the chosen row.
     */
    public void loadvisitordata() {
        visitornameModelListAdapter = new VisitornameModelListAdapter(getActivity(), VisitornameModelList);
        autoComplete_visitor_name_txt.setThreshold(0);
        autoComplete_visitor_name_txt.setAdapter(visitornameModelListAdapter);
        autoComplete_visitor_name_txt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {
                TextView txtName = itemView.findViewById(R.id.txtvisitor_name);
                TextView txtPhone = itemView.findViewById(R.id.txtvisitor_phone);
                TextView txtEmail = itemView.findViewById(R.id.txtvisitor_Email);
                RequestParamsBuilder.copyText(txtName, autoComplete_visitor_name_txt);
                edtVisitorMobile.setText(txtPhone.getText().toString());
                edtVisitorEmail.setText(txtEmail.getText().toString());
            }
        });
    }


    public boolean isEmailValid(String email) {
        Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Shows the error text with an outlined box and a highlight stroke. The text watchers undo it
     * by setting an empty error and their reset stroke color.
     */
    public void setErrorMessage(TextInputLayout layout, String errorMessage) {

        layout.setError(errorMessage);

        layout.setBoxStrokeColor(Color.parseColor("#E68A06"));


        layout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
        layout.setBoxCornerRadii(16, 16, 16, 16);
        layout.setPadding(0, 0, 0, 0);
    }

    /**
     * Reveals the resend link 30 seconds after an OTP send. The no-argument Handler posts to the
     * looper of the calling thread, which is the main thread for click handling.
     */
    private void handleResendOTP() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutOTPResend.setVisibility(View.VISIBLE);
            }
        }, 30000);

    }

    /**
     * Receives the attachment sheet's choice. "camera" opens the camera for the visitor photo.
     * "Gallery" asks for storage read permission below Android 13 when it is missing and otherwise
     * opens the picker directly.
     */
    @Override
    public void onItemClick(String strTitile) {
        if (strTitile.equalsIgnoreCase("camera")) {
            PROFILE_IMAGE = true;
            askForPermission();
        } else if (strTitile.equalsIgnoreCase("Gallery")) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, IMAGE_PERMISSION_CODE);
                    PROFILE_IMAGE = true;
                } else OpenGallery();
            } else
                OpenGallery();



        }
    }

    @SuppressLint("ResourceAsColor")
    public void showImagesInGallery(Context ctx, int pos, ArrayList<FileBean> mList) {
        try {

            SelectedPosition = pos;
            final Dialog dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.activity_fullscreen_view);

            dialog.getWindow().getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.setCancelable(false);

            dialog.show();
            dialog.getWindow().setAttributes(lp);


            ViewPager viewPager = dialog.findViewById(R.id.pager);
            ViewGalleryAdapter myViewPagerAdapter = new ViewGalleryAdapter(getActivity(), mList, true);
            viewPager.setAdapter(myViewPagerAdapter);
            // displaying selected image first
            viewPager.setCurrentItem(pos);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int position) {
                    SelectedPosition = position;
                }
            });

            ImageView imgClose = dialog.findViewById(R.id.img_close);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (dialog.isShowing())
                        dialog.dismiss();
                }
            });


            dialog.setCancelable(true);

            dialog.show();

        } catch (Exception e) {

        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * Stores the picked ID proof type's name and id and shows the attach area. It then switches to
     * ID proof mode and starts the camera flow for the document image.
     */
    @Override
    public void onItemClickIDProof(BlockModel model) {

        String strIDProof = model.getStrDisplayname();
        txtVisitorIdProofDetails.setText(strIDProof);
        IDProofid = model.getId();
        PROFILE_IMAGE = false;

        layoutAttach.setVisibility(View.VISIBLE);

        strIdProofName = strIDProof;
        askForPermission();

    }

    /**
     * Same upload pattern as FileUpload, but for the visitor photo. It targets the image_medium
     * field of the visit request and always declares image/png, whatever format was captured.
     */
    public void imageUpload(final int equpId) {
        String URL = WebserviceEndpoints.CREATE_ATTACHMENT_URL;
        Log.i("IMAGE_UPLOADING", "Profile");

        final StringRequest _request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonreponse = new JSONArray(response);
                    Log.i("IMAGE_UPLOADING", "Profile Success");

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());

                try {
                    if (error.networkResponse != null) {
                        String responseBody = new String(error.networkResponse.data, "utf-8");
                        Log.i("IMAGE_UPLOADING", "Image error " + responseBody);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                //Creating parameters
                JSONObject jsonObj = new JSONObject();


                try {
                    jsonObj.put("name", equpId + "_profile_image_" + Utils.getCurrentDate());
                    jsonObj.put("display_name", equpId + "_profile_image_" + Utils.getCurrentDate());
                    jsonObj.put("datas_fname", equpId + "_profile_image_" + Utils.getCurrentDate());
                    jsonObj.put("res_id", equpId);
                    jsonObj.put("res_model", "mro.visit.request");
                    jsonObj.put("type", "binary");
                    jsonObj.put("res_field", "image_medium");
                    jsonObj.put("mimetype", "image/png");
                    jsonObj.put("datas", profileFile);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                Map<String, String> params = RequestParams.newParams("model", "ir.attachment");

                params.put("values", jsonObj.toString());

                CommonHelper.printMapWithPrefix("File upload data-->>", params, System.out);
                return params;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                return APIHeaderData.constructHeaderData();
            }
        };

        int MY_SOCKET_TIMEOUT_MS = 500000;
        _request.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        //adding the request to volley
        AppController.getInstance().addToRequestQueue(_request);


    }

    /**
     * Sizes the QR code at three quarters of the smaller screen side. A 1080 by 2340 screen gives
     * 1080 * 3 / 4 = 810 pixels. Returns null when encoding fails.
     */
    private Bitmap qrcodeGen(String editTextValue) {
        //Initializing the WindowManager object to find screen dimensions
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display mDisplay = manager.getDefaultDisplay();

        //Initializing the point class
        Point mPoint = new Point();

        //Calling the method below to store the screen pixel dimensions
        //in the point class object created above
        mDisplay.getSize(mPoint);

        //Finding the screen width and assigning it to int variable
        int screenWidth = mPoint.x;

        //Finding the screen height and assigning it to int variable
        int screenHeight = mPoint.y;

        //Finding out the smaller dimension out of the two
        int smallerDimension = screenWidth < screenHeight ? screenWidth : screenHeight;

        //Scaling the smaller dimension down to 3/4th
        smallerDimension = smallerDimension * 3 / 4;

        //Initializing the QR Encoder with the value to be encoded and the smaller dimension
        QrBitmapBuilder qrgEncoder =
                new QrBitmapBuilder(editTextValue, smallerDimension);

        //Getting QR-Code as Bitmap
        Bitmap bitmap = null;
        try {
            bitmap = qrgEncoder.render();
        } catch (WriterException e) {
            Log.v("TAG", e.toString());
        }

        return bitmap;
    }

    // Applies an EXIF orientation value (2-8) to the bitmap
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            default:
                return bitmap;
        }
        try {
            Bitmap bmRotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();
            return bmRotated;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressLint("IntentReset")
    private void OpenGallery() {

        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        if (PROFILE_IMAGE)
            mimetypes = new String[]{"image/*"};
        else
            mimetypes = new String[]{"image/*", "application/*", "text/*"};

        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);

        startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }

    /**
     * Content URIs are typed through the content resolver wrapper. Other URIs are typed from their
     * lowercased file extension, which yields null for unknown extensions.
     */
    public String getMimeType(Uri uri) {
        String mimeType = null;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            mimeType = MAMContentResolverManagement.getType(mContext.getContentResolver(), uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
        return mimeType;
    }

    /**
     * Reads OpenableColumns.SIZE in bytes and converts it to whole kilobytes by integer division.
     * 3,500,000 bytes becomes 3417, which the gallery handler rejects against its limit of 3000.
     */
    public String getSize(Uri uri){
        String size = null;

        Cursor cursor = MAMContentResolverManagement.query(mContext.getContentResolver(), uri, null, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (!cursor.isNull(sizeIndex)) {
                    size = cursor.getString(sizeIndex);
                }
            }
        } finally {
            cursor.close();
        }

        long sizeInKB = Long.parseLong(size) / 1024; // Convert to KB

        return String.valueOf(sizeInKB);
    }


    /**
     * Launches the in-app camera activity. Its result returns the saved image path in the "path"
     * extra, which onActivityResult reads.
     */
    private void dispatchTakePictureIntent() {

        Intent intent = new Intent(getActivity(), MCameraActivity.class);
        startActivityForResult(intent, CAMERA_IMAGE_REQUEST_CODE);
    }

    private void askForPermission() {
        // Both rationale branches make the same request. With the permission already granted the
        // camera opens at once; otherwise onRequestPermissionsResult opens it after a grant.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA);
            } else
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA);
        } else
            dispatchTakePictureIntent();
    }

    /**
     * Resolves the URI to a file path, Base64-encodes the file and strips all whitespace, such as
     * the line breaks some encoders insert, so the string can be embedded in JSON.
     */
    public String fileConvertToBase64(Uri path) {
        String userDetails = null;
        try {
            String imageSdCardPath = FilePathUtil.getPath(mContext, path);
            File insp_f = new File(imageSdCardPath);

            userDetails = EncodeBased64Binary.encodeFileToBase64Binary(insp_f);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        userDetails = userDetails.replaceAll("\\s", "");
        Log.i("Path", userDetails);

        return (userDetails);
    }

    /**
     * Two independent checks: a camera result (only on RESULT_OK) and a document picker result.
     * PROFILE_IMAGE, set before the launch, routes either one to the photo or to the ID proof.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == CAMERA_IMAGE_REQUEST_CODE && resultCode == MCameraActivity.RESULT_OK) {
            try {
                if (data != null && data.hasExtra("path")) {
                    // Photo capture: the button becomes "Edit Photo", a thumbnail is shown, and
                    // the file is stored as profileFile and added to mFilesList tagged "Image"
                    // with isBefore 1, which the image viewer uses to find it.
                    if (PROFILE_IMAGE) {
                        txt_addphoto.setText("Edit Photo");
                        txt_addphoto.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.ic_hs_edit), null, null, null);

                        mCapturedFile = new File(data.getStringExtra("path"));

                        // The FileProvider URI is built so that getMimeType can take its
                        // content-URI path for the captured file.
                        mCaputredFileUri = FileProvider.getUriForFile(mContext, "com.hsensefm.live",mCapturedFile);

                        imageMimeType = getMimeType(mCaputredFileUri);
                        strDataFileName = mCapturedFile.getPath();

                        Glide.with(mContext).load(strDataFileName).into(imgViewVisitor);
                        profileFile = Utils.convertIntoBase64(mCapturedFile.getPath());
                        mFilesList.add(new FileBean(profileFile, profileFile, "Image", new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date()), false, 1));

                    } else {
                        // ID proof capture: the preview replaces the attach button, and the file
                        // becomes idprofFile. The mFilesList entry is tagged "IDP_Image" with
                        // isBefore 0, which the close and view handlers rely on.
                        attachimageviewlayout.setVisibility(View.VISIBLE);
                        mCapturedFile = new File(data.getStringExtra("path"));

                        mCaputredFileUri = FileProvider.getUriForFile(mContext, "com.hsensefm.live",mCapturedFile);
                        Glide.with(mContext).load(mCapturedFile.getPath()).into(attachImageView);

                        layoutAttach.setVisibility(View.GONE);
                        attachmentMimeType = getMimeType(mCaputredFileUri);
                        idprofFile = Utils.convertIntoBase64(mCapturedFile.getPath());
                        mFilesList.add(new FileBean(profileFile, idprofFile, "IDP_Image", new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date()), false, 0));

                    }
                } else {
                    Toast.makeText(mContext, "Please move your file to internal storage and retry", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The picker result is handled whatever the result code. A cancelled pick returns no data,
        // and the resulting exception is caught at the end, so nothing changes.
        if (requestCode == IMAGE_REQUEST_CODE) {

            Uri selectedImageUri = null;

            try {

                selectedImageUri = data.getData();
                String type = getMimeType(selectedImageUri);


                String strFileURL = selectedImageUri.toString();
                File strFileNameFromURL  = new File(strFileURL);

                String strFileSizeFromURL = getSize(selectedImageUri);

                // Files larger than 3000 KB are refused with a toast. Non-image files are always
                // stored as the ID proof attachment with a document icon.
                if (Integer.parseInt(strFileSizeFromURL) <= 3000){
                    if (type.startsWith("image/")) {
                        if (PROFILE_IMAGE) {
                            imageMimeType = getMimeType(selectedImageUri);
                            String strAttacmentPath = FilePathUtil.getPath(mContext, selectedImageUri);



                            Glide.with(mContext)
                                    .load(strAttacmentPath)
                                    .into(imgViewVisitor);
                            profileFile = Utils.convertIntoBase64(strAttacmentPath);
                            profileFile = fileConvertToBase64(selectedImageUri);


                            mFilesList.add(new FileBean(profileFile, profileFile, "Image", new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date()), false, 1));

                        } else {
                            attachimageviewlayout.setVisibility(View.VISIBLE);
                            attachImageView.setImageURI(selectedImageUri);
                            layoutAttach.setVisibility(View.GONE);
                            attachmentMimeType = getMimeType(selectedImageUri);
                            idprofFile = fileConvertToBase64(selectedImageUri);
                            // Gallery-picked ID proofs are kept in a new mIDProofFilesList,
                            // replaced on each pick, instead of in mFilesList.
                            mIDProofFilesList = new ArrayList<>();
                            mIDProofFilesList.add(new FileBean(idprofFile, idprofFile, "Image", new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date()), false, 0));

                        }
                    } else {
                        layoutAttach.setVisibility(View.GONE);
                        attachimageviewlayout.setVisibility(View.VISIBLE);
                        attachImageView.setImageResource(R.drawable.ic_doc_v2);
                        attachmentMimeType = getMimeType(selectedImageUri);
                        idprofFile = fileConvertToBase64(selectedImageUri);
                        mIDProofFilesList = new ArrayList<>();
                        mIDProofFilesList.add(new FileBean(idprofFile, idprofFile, "Image", new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date()), false, 0));


                    }

                }else{
                    Toast.makeText(mContext,"Allowed File Size is 3MB",
                            Toast.LENGTH_SHORT).show();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * Looks only at the first permission in the request. A grant continues only for request code
     * 1, the camera; a denial of any request shows "Permission denied".
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        if (ContextCompat.checkSelfPermission(mContext, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1) {
                dispatchTakePictureIntent();
            }
        } else {
            Toast.makeText(mContext, "Permission denied", Toast.LENGTH_SHORT).show();
        }
    }

    /*Issue Dialog Fragment*/

    @Override
    public void onItemClickVisitorType(BlockModel model) {

    }

    public void showDialogForIssueSelection() {
        VisitorTypeDialogFragment actionBottomDialogFragment = new VisitorTypeDialogFragment(FragmentVMSCreate.this);
        actionBottomDialogFragment.show(getChildFragmentManager(), "ActionBottomDialog");
    }

    /*Image Dialog Fragment*/
    private void showDialogForSelectOption() {
        AttachmentDialogFragment actionBottomDialogFragment = new AttachmentDialogFragment(FragmentVMSCreate.this);
        actionBottomDialogFragment.show(getChildFragmentManager(), "ActionBottomDialog");
    }

    public void showDialogImageSelectOption() {
        AttachmentDialogFragment actionBottomDialogFragment = new AttachmentDialogFragment(FragmentVMSCreate.this);
        actionBottomDialogFragment.show(getChildFragmentManager(), "ActionBottomDialog");
    }


    /*get response from otp*/
    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void onOTPResponse(String response) {
        // Keeps the OTP log id returned by the send call so that a later resend can refer to it.
        try {
            JSONObject responseObj = new JSONObject(response);
            JSONArray arr = responseObj.optJSONArray("data");
            OTPLogID = arr.getInt(0);
            Log.i("LOGID", OTPLogID + "");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /*CompanyDialogFragment*/

    @Override
    public void onItemClickCompany(BlockModel model) {
        // Sets the visiting company from the picker. The id becomes tenant_id on Submit and the
        // name fills the field that visitorDetailsValidation checks when the host company is
        // required.
        SelectedCompanyId = model.getId();
        edtDisplayHostCompanyName.setText(model.getStrDisplayname());
    }

    /**
     * The picker receives the same allowed-tenant JSON string that the configuration step parsed,
     * under the "companyids" key.
     */
    public void showDialogCompanySelectOption() {
        CompanyDialogFragment actionBottomDialogFragment = new CompanyDialogFragment(FragmentVMSCreate.this);

        Bundle bundle = new Bundle();
        bundle.putString("companyids", strCompanyIds);
        actionBottomDialogFragment.setArguments(bundle);
        actionBottomDialogFragment.show(getChildFragmentManager(), "ActionBottomDialog");
    }

    /**
     * "View Image" opens the viewer on the profile photo entries, those flagged isBefore 1. Any
     * other choice retakes the profile photo with the camera.
     */
    @Override
    public void onItemClickImageType(BlockModel model) {

        String strImageType = model.getStrDisplayname();
        if (strImageType.equalsIgnoreCase("View Image")) {

            for (int index = 0; index < mFilesList.size(); index++) {
                if (mFilesList.get(index).getIsBefore() == 1) {
                    showImagesInGallery(mContext, index, mFilesList);
                }
            }
        } else {
            PROFILE_IMAGE = true;
            askForPermission();
        }


    }

    public void showDialogImageSelectTypeOption() {
        ImageTypeDialogFragment actionBottomDialogFragment = new ImageTypeDialogFragment(FragmentVMSCreate.this);
        actionBottomDialogFragment.show(getChildFragmentManager(), "ActionBottomDialog");
    }

    @SuppressLint("ResourceAsColor")
    public int showAlertDialog(Context context, String title, String message) {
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
            dialog.getWindow().setAttributes(lp);

            TextView textViewTitle = dialog.findViewById(R.id.textViewATitle);
            textViewTitle.setText(title);
            TextView textViewMessage = dialog.findViewById(R.id.textViewAMessage);
            textViewMessage.setText(message);
            Button buttonYes = dialog.findViewById(R.id.buttonAOK);
            Button buttonNo = dialog.findViewById(R.id.button_cancel);
            buttonNo.setText(context.getResources().getString(R.string.msg_no));

            buttonYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    if (getActivity() != null)
                        getActivity().onBackPressed();
                }
            });

            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {

        } catch (OutOfMemoryError e) {
            System.gc();
        }
        return 0;
    }

    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    public void showConfigurationAlert(Context mContext) {
        try {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog);
            dialog.getWindow().getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            dialog.show();
            dialog.getWindow().setAttributes(lp);

            TextView textViewTitle, textViewMessage;
            Button buttonYes, buttonNo;

            textViewTitle = dialog.findViewById(R.id.textViewATitle);
            textViewTitle.setText("Visitor Configuration");
            textViewMessage = dialog.findViewById(R.id.textViewAMessage);
            buttonYes = dialog.findViewById(R.id.buttonAOK);
            buttonNo = dialog.findViewById(R.id.button_cancel);

            textViewMessage.setText("Visitor Pass is not Configured. Please contact your Admin.");
            buttonNo.setText(mContext.getResources().getString(R.string.msg_no));
            buttonNo.setVisibility(View.GONE);

            buttonYes.setVisibility(View.VISIBLE);

            buttonYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    if (getActivity() != null)
                        getActivity().onBackPressed();
                }
            });

            buttonNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {

        } catch (OutOfMemoryError e) {
            System.gc();
        }

    }

    /*ID PROOF Fragment*/

    public void showDialogIDProofSelectOption() {
        // Opens the ID proof type sheet. Its pick arrives in onItemClickIDProof, which then starts
        // the camera for the document.
        IDProofDialogFragment actionBottomDialogFragment = new IDProofDialogFragment(FragmentVMSCreate.this);
        actionBottomDialogFragment.show(getChildFragmentManager(), "ActionBottomDialog");
    }

    /**
     * Success marks the visitor as verified, hides the OTP box and enables Next. When the verify
     * call came from Submit, the server message "Allready existed" is treated as a go-ahead to
     * create the pass. Any other failure shows a toast.
     */
    @Override
    public void onOTPVerifyResponse(String response) {
        try {
            JSONObject responseObj = new JSONObject(response);
            boolean isStatus = responseObj.optBoolean("status");
            if (isStatus == true) {
                txtVerifyStatus.setText("Verified");
                txtVerifyStatus.setTextColor(mContext.getResources().getColor(R.color.color_green));
                txtVerifyStatus.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_vms_status_verified));
                layoutOTPContent.setVisibility(View.GONE);
                txt_addphoto.setVisibility(View.GONE);
                btnNext.setEnabled(true);
                btnNext.setClickable(true);

            } else {
                if (isVisitRequestSubmit) {
                    isVisitRequestSubmit = false;

                    JSONObject objDataStatus = responseObj.optJSONObject("error");
                    String strError = objDataStatus.optString("message");
                    if (strError.equalsIgnoreCase("Allready existed")) {
                        isVisitRequestSubmit = false;
                        mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
                        mDialog.show();
                        vmsAPICall.callVisitorPassAPI(objVisitorDetails);
                    } else
                        Toast.makeText(mContext, "Something went wrong,Please try again later.", Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(mContext, "Entered OTP is wrong", Toast.LENGTH_LONG).show();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rejects the "No Options" placeholder and negative quantities. A quantity of 0 passes, so an
     * asset row with count 0 is still submitted.
     */
    private boolean isAssetsDetaislFilled(AssetsId objPartList) {
        if (objPartList.getAssetsname().equalsIgnoreCase("No Options")) {
            Toast.makeText(mContext, "Please select assets", Toast.LENGTH_SHORT).show();
            return false;
        } else if (objPartList.getAssetCount() < 0) {
            Toast.makeText(mContext, "Please give Quantity of " + objPartList.getAssetsname(), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Runs after the adapter removes a row. It rebuilds the selected-assets list and the asset
     * spinner so both reflect the current selection.
     */
    @Override
    public void onRemoveCallback(String item_name) {


        fillAssetsList();
        loadAssettypelist();

    }

    /**
     * Read-only copy of the selected assets for the success screen. The list is made visible only
     * when at least one asset was selected.
     */
    public void showingAssetsList() {
        rv_selected_Assets_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mshowingsaasetsadapter = new ShowingSelectedAseetsAdapter(mContext, arrSelectedAssetsList);
        if(arrSelectedAssetsList.size() > 0)
            rv_selected_Assets_list.setVisibility(View.VISIBLE);
        rv_selected_Assets_list.setAdapter(mshowingsaasetsadapter);
        mshowingsaasetsadapter.notifyDataSetChanged();
    }

}
