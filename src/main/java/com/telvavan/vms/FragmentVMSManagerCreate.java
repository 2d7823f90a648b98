/*
 * Runs a visitor-pass creation screen in steps inside one fragment. The config call from initView
 * decides which fields are shown and which are required. The first page takes the visitor's type,
 * name, mobile and email and sends an OTP. The second page takes organization, host, ID proof,
 * photo and carried assets, and Submit builds the pass JSON and sends it through
 * VMSFragmentAPICall. Its callbacks then load the pass details, draw the UUID as a QR code, upload
 * the ID proof and photo as attachments, and offer Check In. The Next button's text ("Next",
 * "Submit", "Check In") is the step state, and the config flags feed the validators.
 */
package com.telvavan.vms;

import com.google.zxing.WriterException;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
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






import qrcode.QrBitmapBuilder;

import query.RequestParams;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

/**
 * Acts as the listener for the bottom-sheet pickers (visitor type, company, ID proof, image type,
 * attachment source), for VMSFragmentAPICall's response callbacks, for token refresh and for
 * removals from the asset list adapter. The fragment starts each of these interactions and then
 * receives its result through one of the callback methods below.
 */
public class FragmentVMSManagerCreate extends Fragment implements RefrechTokenForFragment.TokenResponseAPI, View.OnClickListener,
        VisitorTypeDialogFragment.ItemClickListenerSelectedVisitorType, VMSFragmentAPICall.VMSFragmentAPI,
        IDProofDialogFragment.ItemClickListenerIDProof, AttachmentDialogFragment.ItemClickListener,
        CompanyDialogFragment.ItemClickListenerSelectedVisitorCompany, ImageTypeDialogFragment.ItemClickListenerSelectedImageType,
        AdapterremoveCallback {
    /**
     * Request code for MCameraActivity. onActivityResult expects that activity to return the
     * captured file's location in a "path" extra.
     */
    public static final int CAMERA_IMAGE_REQUEST_CODE = 101;
    public static final int GALLERY_IMAGE_WORKORDER_REQUEST_CODE = 208;
    /**
     * Request code for the system document picker opened by OpenGallery. onActivityResult handles
     * both profile photos and ID-proof documents under this code and tells them apart with
     * PROFILE_IMAGE.
     */
    public static final int IMAGE_REQUEST_CODE = 201;
    /**
     * Request code used when asking for READ_EXTERNAL_STORAGE before opening the picker on API 23
     * to 32.
     */
    public static final int IMAGE_PERMISSION_CODE = 102;
    TextView txtViewVisitorName, txtViewVisitorMobile, txtViewHostEmail, txt_id_proof_number, txtViewOrganization, txtViewHostCompany, txtViewHostName, txtViewPurpose;
    private TextView txtDisplayEmailOtpMessage;
    TextView txtVisitorMobile, txtVisitorEmail, txtVerify, txtVerifyStatus, txtResendOTP;
    private TextView txtVisitorPassName, txt_vms_type;
    EditText edtOrganization, edtHostName, edtHostEmail, edtPurpose;
    EditText edtDisplayHostCompanyName, edtDisplayIDProof;
    EditText edtOtpVerify;
    EditText edtVisitorName, edtVisitorMobile, edtVisitorEmail;
    TextInputLayout layoutOTPVerify, layoutOrganization, layoutVisitorName, layoutVisitorMobile, layoutVisitorEmail, layoutHostName, layoutHostEmail;
    LinearLayout layoutVisitor, layoutVisitorDetails, layoutViewSuccess, layoutOTPContent, layoutOTPResend, id_Proof_layout, id_Proof_layout_screen;
    LinearLayout layout_parts_content, layoutidproofnumber, layoutidproofnumberManager;
    private LinearLayout txt_Asset_ll;
    private TextView txtYourOrganization;
    TextView txtDisplayVisitorName, txtDisplayVisitorMobile, txtDisplayVisitorEmail;
    ImageView imgVisitorImage, imgViewVisitor, imgUUID, imgEdit;
    RelativeLayout layoutVisitorType, layoutAttach;
    Button btnNext, btnCancel;
    Context mContext;
    String strCompanyIds;
    JSONArray arrDomainIds;
    View view;
    private LinearLayout layoutBageDetails;
    private TextView txtVisitorIDProof, purpose_txt, txtVisitorBage, txtVisitorHostName, txtVisitorHostCompany, txtHostOfficialEmail;
    TextView txtMessage;
    private EditText edtVisitorBage, edtproof_number;
    private TextView txtVisitState, txtHostEmail, txtPlannedIn, txtPlannedOut, txtActualIn, txtActualOut;
    TextView txt_visitor_id_Asset;
    private TextInputLayout txtVisitorValidation;
    /**
     * Routing flag read by onActivityResult: true sends the next camera or picker result to the
     * profile photo, false sends it to the ID-proof attachment. Each entry point sets it just
     * before starting a capture, so it must be set before askForPermission or OpenGallery.
     */
    private boolean PROFILE_IMAGE = false;
    private TextView txt_no_options_found;
    /**
     * profileFile holds the Base64 text of the visitor photo. An empty string means no photo, and
     * the validators, the image-type sheet and onCreateRequestResponse all test that emptiness.
     * imageMimeType is filled alongside it.
     */
    private String profileFile = "", imageMimeType = "";
    private LinearLayout attachimageviewlayout;
    /**
     * The most recent camera capture and its FileProvider URI. Both are overwritten on every
     * capture, whether for the photo or for the proof.
     */
    private File mCapturedFile;
    private ImageView attachImageView, closeImageView;
    private Uri mCaputredFileUri;
    String strDataFileName;

    TextView txt_addphoto;
    TextView txt_id_Proof;
    TextView txtVisitorIdProofDetails;
    /**
     * mFilesList collects the FileBeans shown in the full-screen viewer. Profile photos are type
     * "Image" with isBefore 1, and camera-captured proofs are type "IDP_Image" with isBefore 0.
     * mIDProofFilesList is rebuilt with one entry whenever a proof comes from the picker.
     */
    ArrayList<FileBean> mFilesList, mIDProofFilesList;
    /**
     * Set true when the configuration's allow_gallery_images is true. It makes tapping the photo
     * always open the camera/gallery chooser instead of going straight to the camera.
     */
    boolean checkgallery = false;
    private RefrechTokenForFragment apiCall;
    private String[] strRecipient = {"Visitor", "Vendor"};
    /**
     * Server id of the pass, taken from onCreateRequestResponse. It is later used for the check-in
     * call and as res_id on both attachment uploads.
     */
    int CurrentVisitorRequestId;
    /**
     * Requirement flags written by the configuration response. The text watchers and
     * visitorValidation read them to decide whether an empty field is an error.
     */
    boolean isMobileRequired = false, isEmailRequired = false, isNameRequired = false;
    Spinner txtVisitorType;
    private ArrayList<String> strvisitortypes = new ArrayList<>();
    String strvisitortype;
    /**
     * SelectedCompanyId comes from the company sheet and IDProofid from the ID-proof sheet. Both
     * go into the pass payload, and IDProofid is 0 until a proof type is picked.
     */
    int SelectedCompanyId, IDProofid = 0;
    /**
     * Log id returned by the OTP send call. It is sent back as "log_id" when the visitor asks for
     * a resend.
     */
    int OTPLogID;
    ArrayList<VisitornameModel> VisitornameModelList;
    VisitornameModel visitornameModel;
    VisitornameModelListAdapter visitornameModelListAdapter;
    AutoCompleteTextView autoComplete_visitor_name_txt;
    /**
     * Requirement flags for the second page, all set from the configuration response and read by
     * visitorDetailsValidation and the text watchers.
     */
    boolean isPhoto = false, isOrganization = false, isHostCompany = false, isHostName = false, isHostEmail = false, isIdProof = false;
    boolean isvisitoridRequired = false;
    boolean isApprovelRequired;
    boolean is_purpose = false;
    private Dialog mDialog;
    private ArrayList<AssetsId> arrSelectedAssetsList;
    private SelectedAssetsAdapter mPartsAdapter;
    private ShowingSelectedAseetsAdapter mshowingsaasetsadapter;
    Spinner Assetidssp;
    private RecyclerView rvSelectedParts, rv_selected_Assets_list;
    int SelectedPosition;
    /**
     * Becomes true the first time the asset spinner reports "Select". The listener reads it at the
     * start of each selection to decide whether the selected-assets list is visible.
     */
    Boolean checkAssetsspinloaded = false;
    /**
     * strAssetsIdcountInfo is the asset name last chosen in the spinner. strIdProofName is the
     * display name of the chosen proof type, shown on the success page ("-" when empty).
     */
    private String strAssetsIdcountInfo = "", strIdProofName = "";
    /**
     * Base64 text of the ID-proof file from the camera or the picker. An empty value means no
     * proof is attached, and that empty check controls the upload, the viewer and validation.
     */
    private String idprofFile = "";
    private String attachmentMimeType = "";
    /**
     * Request code for the camera permission. onRequestPermissionsResult compares the incoming
     * code with the literal 1 to decide whether to open the camera.
     */
    Integer CAMERA = 1;
    private VMSFragmentAPICall vmsAPICall;
    private String[] mimetypes;

    /**
     * Raw has_visitor_id_details value from the configuration ("None", "required", "Optional").
     * onGetVisitorDetailsResponse reads it again to show or hide the ID-number rows, so the
     * configuration must have arrived before a pass is created.
     */
    private String strConfigurationVisitorIds;
    /**
     * Raw has_visitor_badge value. "Required" makes the badge mandatory for Check In, "Optional"
     * shows the badge field, and anything else hides it.
     */
    private String strBageValidationRequried = "";
    /**
     * Starts true and is replaced by the configuration response: true when email or SMS OTP is
     * enabled. It decides whether Submit is locked until verification and whether Submit
     * re-verifies before creating the pass.
     */
    private boolean isOTPVerify = true;

    /**
     * Set just before Submit re-sends the OTP check. onOTPVerifyResponse uses it to treat a failed
     * verification as the cue to create the pass rather than as a wrong code.
     */
    private boolean isVisitRequestSubmit = false;
    /**
     * The OTP text captured when Verify was tapped. Submit sends it again, because by then the OTP
     * field is hidden.
     */
    private String strOTP = "";
    /**
     * Pass payload kept across Submit attempts. Each attempt overwrites the same keys with put, so
     * the values from the last attempt win.
     */
    JSONObject objVisitorDetails = new JSONObject();
    /**
     * Items for the asset spinner. The list is ["Select", name1, name2, ...] when the server lists
     * allowed assets, and ["No Options"] when it lists none.
     */
    private ArrayList<String> Assettypes = new ArrayList<>();
    Boolean is_allow_visitor_assets = false;

    /**
     * Opens the system document picker with a wildcard type, then narrows it with
     * EXTRA_MIME_TYPES. A profile photo allows only images, while a proof also allows application
     * and text types. The result returns under IMAGE_REQUEST_CODE.
     */
    @SuppressLint("IntentReset")
    private void OpenGallery() {
        Intent pdfIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pdfIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pdfIntent.setType("*/*");
        if (PROFILE_IMAGE)
            mimetypes = new String[]{"image/*"};
        else
            mimetypes = new String[]{"image/*", "application/*", "text/*"};
        pdfIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        startActivityForResult(pdfIntent, IMAGE_REQUEST_CODE);
    }

    /**
     * Opens the camera at once if CAMERA is already granted. Otherwise it requests the permission
     * with code 1 (both rationale branches make the same request), and onRequestPermissionsResult
     * opens the camera after a grant.
     */
    private void askForPermission() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA);
            } else {
                //And finally ask for the permission
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA);
            }
        } else {
            dispatchTakePictureIntent();
        }
    }

    /**
     * Starts the in-app camera screen for a result. onActivityResult reads the saved image's
     * location from its "path" extra.
     */
    private void dispatchTakePictureIntent() {
        Intent intent = new Intent(getActivity(), MCameraActivity.class);
        startActivityForResult(intent, CAMERA_IMAGE_REQUEST_CODE);
    }

    /**
     * Sends the check-in for the pass just created: the current time converted to UTC as
     * actual_in, status "Checkin", and whatever badge text was typed. onUpdateResponse dismisses
     * the loading dialog shown here.
     */
    private void callCheckInAPI() {
        JSONObject checkInObject = new JSONObject();
        try {
            checkInObject.put("actual_in", Utils.GetLocalDatetoUTC());
            checkInObject.put("entry_status", "Checkin");
            checkInObject.put("visitor_badge", edtVisitorBage.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The API takes a JSON-style list of ids, so a single id of 57 becomes the text "[57]".
        String visitorRequestIds = "[" + CurrentVisitorRequestId + "]";
        mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
        mDialog.show();
        vmsAPICall.callCheckinCheckoutAPI(checkInObject, visitorRequestIds);
    }

    /**
     * Maps Volley error classes to numeric codes: timeout -7, no connection or network -1, auth
     * failure -6, parse -8, and server or any other error 0. The configuration error handler
     * compares only against -1, to skip looking for a status code when there was no network.
     */
    private int getErrorCode(VolleyError error) {
        if (error instanceof TimeoutError) {
            return -7;
        } else if (error instanceof NoConnectionError || error instanceof NetworkError) {
            return -1;
        } else if (error instanceof AuthFailureError) {
            return -6;
        } else if (error instanceof ParseError) {
            return -8;
        } else if (error instanceof ServerError) {
            return 0;
        }

        return 0;
    }

    /**
     * Reveals the "resend OTP" row 30,000 ms (30 seconds) after an OTP send, through a Handler
     * bound to the calling thread's looper, which here is the main thread. A resend hides the row
     * again.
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
     * Binds every view, attaches click listeners and live-validation watchers, and creates the
     * selected-assets list. It calls the configuration API last, because that response writes into
     * these views and flags.
     */
    private void initView(View view) {
        layoutVisitorMobile = view.findViewById(R.id.visitor_number_layout);
        layoutVisitorEmail = view.findViewById(R.id.visitor_email_layout);
        layoutVisitorName = view.findViewById(R.id.visitor_name_layout);
        id_Proof_layout = view.findViewById(R.id.id_Proof_layout);
        id_Proof_layout_screen = view.findViewById(R.id.id_Proof_layout_screen);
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
        layoutidproofnumberManager = view.findViewById(R.id.layout_idproofnumber_manager);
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
        txt_id_proof_number=view.findViewById(R.id.txt_id_proof_number);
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
        purpose_txt = view.findViewById(R.id.purpose_txt);
        txtDisplayEmailOtpMessage = view.findViewById(R.id.txt_display_sms_otp_details);
        Assetidssp = view.findViewById(R.id.txt_Asset_type);
        rvSelectedParts = view.findViewById(R.id.rv_selected_parts_list);
        rv_selected_Assets_list = view.findViewById(R.id.rv_selected_Assets_list);
        txt_visitor_id_Asset = view.findViewById(R.id.txt_visitor_id_Asset);
        layout_parts_content = view.findViewById(R.id.layout_parts_content);
        txt_Asset_ll = view.findViewById(R.id.txt_Asset_ll);
        // Created here, before any asset spinner exists, so the spinner's listener and
        // fillAssetsList always have a list to add to.
        arrSelectedAssetsList = new ArrayList<>();

        // Opens the saved-visitor suggestions on every touch, even with no text typed, which goes
        // with the threshold of 0 set in loadvisitordata. Returning false lets the normal touch
        // handling (focus, cursor) run as well.
        autoComplete_visitor_name_txt.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                autoComplete_visitor_name_txt.showDropDown();
                return false;
            }
        });

        // Live check on the mobile field. Empty text or more than 10 characters is an error, but
        // only when mobile is required. For example, 11 digits with isMobileRequired set shows
        // "Enter Visitor Mobile", and any other text clears the error and resets the outline
        // colour.
        edtVisitorMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().equalsIgnoreCase("") || charSequence.toString().length() > 10) {
                    if (isMobileRequired)
                        setErrorMessage(layoutVisitorMobile, "Enter Visitor Mobile");
                } else {
                    layoutVisitorMobile.setError("");
                    layoutVisitorMobile.setErrorEnabled(false);
                    layoutVisitorMobile.setBoxStrokeColor(Color.parseColor("#d3d3d3"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Live check on the visitor email. Empty, more than 50 characters, or failing isEmailValid
        // counts as bad, but the error is shown only when email is required. A valid address
        // clears the error text and colour.
        edtVisitorEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().equalsIgnoreCase("") || charSequence.toString().length() > 50 ||
                        !isEmailValid(charSequence.toString())) {
                    if (isEmailRequired)
                        setErrorMessage(layoutVisitorEmail, "Entered correct email id");
                } else {
                    layoutVisitorEmail.setError("");
                    layoutVisitorEmail.setBoxStrokeColor(Color.parseColor("#d3d3d3"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Shows the OTP error whenever the field becomes empty, whether or not OTP is enabled. Any
        // text clears it.
        edtOtpVerify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().equalsIgnoreCase("")) {
                    setErrorMessage(layoutOTPVerify, "Please enter OTP Code");
                } else {
                    layoutOTPVerify.setError("");
                    layoutOTPVerify.setBoxStrokeColor(Color.parseColor("#d3d3d3"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The organization, host name and host email watchers follow one pattern: an empty field
        // shows an error only when its requirement flag is set, and any text clears it. None of
        // them check format; host email format is checked at Submit.
        edtOrganization.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().equalsIgnoreCase("")) {
                    if (isOrganization)
                        setErrorMessage(layoutOrganization, "Enter organization name");
                } else {
                    layoutOrganization.setError("");
                    layoutOrganization.setBoxStrokeColor(Color.parseColor("#d3d3d3"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtHostName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().equalsIgnoreCase("")) {
                    if (isHostName)
                        setErrorMessage(layoutHostName, "Enter host name");
                } else {
                    layoutHostName.setError("");
                    layoutHostName.setBoxStrokeColor(Color.parseColor("#d3d3d3"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtHostEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().equalsIgnoreCase("")) {
                    if (isHostEmail)
                        setErrorMessage(layoutHostEmail, "Enter host email");
                } else {
                    layoutHostEmail.setError("");
                    layoutHostEmail.setBoxStrokeColor(Color.parseColor("#d3d3d3"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Shows the badge error only when the configuration made the badge "Required". The same
        // condition blocks Check In in onClick.
        edtVisitorBage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().equalsIgnoreCase("")) {
                    if (strBageValidationRequried.equalsIgnoreCase("Required"))
                        setErrorMessage(txtVisitorValidation, "Enter Badge name");
                } else {
                    txtVisitorValidation.setError("");
                    txtVisitorValidation.setBoxStrokeColor(Color.parseColor("#d3d3d3"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Pass-status views on the success page. txtVisitState is also read by the configuration
        // response before any details arrive, to decide whether to show the badge row.
        txtVisitState= view.findViewById(R.id.txt_visit_status);
        txtHostEmail= view.findViewById(R.id.txt_host_email);
        txtPlannedIn =view.findViewById(R.id.txt_planned_in);
        txtPlannedOut =view.findViewById(R.id.txt_planned_out);
        txtActualIn =view.findViewById(R.id.txt_actual_in);
        txtActualOut =view.findViewById(R.id.txt_actual_out);

        // Started only after every view is bound, because the response writes into many of them.
        callConfigurationAPI();
    }

    /**
     * All click handling for the screen. The Next button works as a three-step machine keyed on
     * its label: "Next" validates the first page and sends an OTP, "Submit" builds and sends the
     * pass, and "Check In" checks the visitor in after a pass was created without approval.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        Map<String, String> otpSendMap, otpVerifyMap;
        switch (view.getId()) {
            case R.id.btn_next:
                // First page done: after validation it relabels the button "Submit", swaps the
                // page, and copies the entered name, mobile and email into the read-only display
                // views. Later OTP and payload steps read those display views, not the edit
                // fields.
                if (btnNext.getText().toString().trim().equalsIgnoreCase("Next")) {
                    if (visitorValidation()) {
                        btnNext.setText("Submit");
                        layoutVisitor.setVisibility(View.GONE);
                        layoutVisitorDetails.setVisibility(View.VISIBLE);
                        txtDisplayVisitorName.setText(autoComplete_visitor_name_txt.getText().toString().trim());
                        txtDisplayVisitorMobile.setText(edtVisitorMobile.getText().toString().trim());
                        txtDisplayVisitorEmail.setText(edtVisitorEmail.getText().toString().trim());
                        // With OTP on, Submit stays disabled until onOTPVerifyResponse reports
                        // success and enables it again.
                        if (isOTPVerify) {
                            btnNext.setEnabled(false);
                            btnNext.setClickable(false);
                        } else {
                            btnNext.setEnabled(true);
                            btnNext.setClickable(true);
                        }
                        // OTP send request: "type" is "send" and "log_id" is the text "None"
                        // because no log exists yet. company_id comes from saved settings with 0
                        // as the default.
                        otpSendMap = new HashMap<>();
                        otpSendMap.put("name", txtDisplayVisitorName.getText().toString().trim());
                        otpSendMap.put("email", txtDisplayVisitorEmail.getText().toString().trim());
                        otpSendMap.put("mobile", txtDisplayVisitorMobile.getText().toString().trim());
                        otpSendMap.put("company_id", "" + ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));
                        otpSendMap.put("type", "send");
                        otpSendMap.put("log_id", "None");
                        // The resend timer starts as soon as the send is issued, not when the
                        // server replies.
                        handleResendOTP();
                        vmsAPICall.callOTPAPI(otpSendMap);
                    }
                } else if (btnNext.getText().toString().trim().equalsIgnoreCase("Submit")) {
                    if (visitorDetailsValidation()) {
                        JSONArray iocarray = new JSONArray();
                        // Asset rows become the server's nested command form: each row is [0,
                        // "<asset details>", {asset_quantity, remarks, visitor_asset_name}], so
                        // two rows give a list of two such triples. The is_allow_visitor_assets
                        // test comes first, so the adapter is consulted only when assets are
                        // enabled.
                        if (is_allow_visitor_assets&&mPartsAdapter.getArrayList().size() > 0) {
                            for (int j = 0; j < mPartsAdapter.getArrayList().size(); j++) {
                                JSONArray assetEntry = new JSONArray();
                                assetEntry.put(0);
                                assetEntry.put("<asset details>");
                                JSONObject objIOC = new JSONObject();
                                AssetsId assetsId = mPartsAdapter.getArrayList().get(j);
                                // If any row fails isAssetsDetaislFilled, the return ends the
                                // whole Submit after its toast. No payload is built and no request
                                // is sent.
                                if (isAssetsDetaislFilled(assetsId)) {
                                    try {
                                        objIOC.put("asset_quantity", assetsId.getAssetCount());
                                        objIOC.put("remarks", assetsId.getRemarks());
                                        objIOC.put("visitor_asset_name", assetsId.getAssetsname());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    assetEntry.put(objIOC);
                                    iocarray.put(assetEntry);
                                } else {
                                    return;
                                }
                            }
                            try {

                                // Payload for the pass. planned_in is the current time in UTC,
                                // origin_status marks the pass as started by an employee, and
                                // allowed_sites_id and id_proof are the sheet selections (0 when
                                // none was chosen).
                                objVisitorDetails.put("type_of_visitor",strvisitortype);
                                objVisitorDetails.put("visitor_name", txtDisplayVisitorName.getText().toString().trim());
                                objVisitorDetails.put("phone", txtDisplayVisitorMobile.getText().toString().trim());
                                objVisitorDetails.put("Visitor_id_details", edtproof_number.getText().toString().trim());
                                objVisitorDetails.put("email", txtDisplayVisitorEmail.getText().toString().trim());
                                objVisitorDetails.put("organization", edtOrganization.getText().toString().trim());
                                objVisitorDetails.put("allowed_sites_id", SelectedCompanyId);
                                objVisitorDetails.put("host_name", edtHostName.getText().toString().trim());
                                objVisitorDetails.put("host_email", edtHostEmail.getText().toString().trim());
                                objVisitorDetails.put("purpose", edtPurpose.getText().toString().trim());
                                objVisitorDetails.put("id_proof", IDProofid);
                                objVisitorDetails.put("planned_in", Utils.GetLocalDatetoUTC());
                                objVisitorDetails.put("visitor_assets_ids", iocarray);
                                objVisitorDetails.put("origin_status", "employee_initiated");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            try {

                                // Same payload as the asset branch. Here visitor_assets_ids is the
                                // empty list built above, so the key is always present.
                                objVisitorDetails.put("type_of_visitor",strvisitortype);
                                objVisitorDetails.put("visitor_name", txtDisplayVisitorName.getText().toString().trim());
                                objVisitorDetails.put("phone", txtDisplayVisitorMobile.getText().toString().trim());
                                objVisitorDetails.put("Visitor_id_details", edtproof_number.getText().toString().trim());
                                objVisitorDetails.put("email", txtDisplayVisitorEmail.getText().toString().trim());
                                objVisitorDetails.put("organization", edtOrganization.getText().toString().trim());
                                objVisitorDetails.put("allowed_sites_id", SelectedCompanyId);
                                objVisitorDetails.put("host_name", edtHostName.getText().toString().trim());
                                objVisitorDetails.put("host_email", edtHostEmail.getText().toString().trim());
                                objVisitorDetails.put("purpose", edtPurpose.getText().toString().trim());
                                objVisitorDetails.put("id_proof", IDProofid);
                                objVisitorDetails.put("planned_in", Utils.GetLocalDatetoUTC());
                                objVisitorDetails.put("visitor_assets_ids", iocarray);
                                objVisitorDetails.put("origin_status", "employee_initiated");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        // With OTP on, Submit checks the stored OTP again instead of creating the
                        // pass directly. isVisitRequestSubmit lets onOTPVerifyResponse create the
                        // pass when the server answers that the verification already exists.
                        if (isOTPVerify) {
                            isVisitRequestSubmit = true;
                            otpVerifyMap = new HashMap<>();
                            otpVerifyMap.put("email", txtDisplayVisitorEmail.getText().toString().trim());
                            otpVerifyMap.put("mobile", txtDisplayVisitorMobile.getText().toString().trim());
                            otpVerifyMap.put("company_id", "" + ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));
                            otpVerifyMap.put("otp", strOTP);
                            vmsAPICall.callVerifyOTPAPI(otpVerifyMap);
                        } else {
                            // Without OTP the pass is created at once. The loading dialog stays up
                            // until onGetVisitorDetailsResponse, or a failure branch of
                            // onCreateRequestResponse, dismisses it.
                            mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
                            mDialog.show();
                            vmsAPICall.callVisitorPassAPI(objVisitorDetails);
                        }
                    }
                } else if (btnNext.getText().toString().trim().equalsIgnoreCase("Check In")) {

                    // Check In is refused only when the badge is configured "Required" and empty.
                    // An optional badge can be blank, and callCheckInAPI then sends an empty
                    // visitor_badge.
                    if (strBageValidationRequried.equalsIgnoreCase("Required") && RequestParamsBuilder.isEditTextEmpty(edtVisitorBage)) {
                        setErrorMessage(txtVisitorValidation, "Enter Visitor Badge");
                    } else {
                        callCheckInAPI();
                    }
                }
                break;
            case R.id.btn_cancel:
                if (getActivity() != null)
                    getActivity().onBackPressed();
                break;
            // Tapping the attach box captures the ID proof with the camera. PROFILE_IMAGE is
            // cleared first so onActivityResult stores the result as the proof.
            case R.id.layout_attach:
                PROFILE_IMAGE = false;
                askForPermission();
                break;
            // Shows the current proof in the full-screen viewer as a one-item list labelled "ID
            // Proof" with the current timestamp. Nothing happens when no proof is attached.
            case R.id.txt_visitor_id_proof_details:
                ArrayList<FileBean> proofFilesList = new ArrayList<>();
                if (!idprofFile.equalsIgnoreCase("")) {
                    proofFilesList.add(new FileBean("ID Proof", idprofFile, "Image", new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date()), false, 0));
                    showImagesInGallery(mContext, 0, proofFilesList);
                }
                break;
            // Removes the attached proof: the preview hides, the attach box returns, idprofFile is
            // emptied, and every "IDP_Image" entry is dropped from mFilesList. The i-- after each
            // removal rechecks the same index, so for [Image, IDP_Image, IDP_Image] both proof
            // entries are removed.
            case R.id.close_img:
                attachimageviewlayout.setVisibility(View.GONE);
                layoutAttach.setVisibility(View.VISIBLE);
                idprofFile = "";
                for (int i = 0; i < mFilesList.size(); i++) {
                    String fileType = mFilesList.get(i).getFileType();
                    if (fileType.equalsIgnoreCase("IDP_Image")) {
                        mFilesList.remove(i);
                        i--;
                    }
                }
                break;
            case R.id.txt_addphoto:
                PROFILE_IMAGE = true;
                askForPermission();
                break;
            // Photo tap. Without gallery permission from the configuration, an empty file list
            // goes straight to the camera, and an existing photo opens the view/retake sheet. In
            // every other case, including gallery allowed or only a proof in the list, the
            // camera/gallery sheet opens for a profile photo.
            case R.id.img_visitor_image:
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
            // Returns to the first page for editing. It relabels and enables Next, clears every
            // stored file entry, and resets the photo to the camera icon (Glide shows the error
            // drawable for the empty source). It also puts the verification badge back to "Not
            // Verified" and shows the OTP block again when OTP is on.
            case R.id.img_visitor_edit:
                btnNext.setText("Next");
                btnNext.setEnabled(true);
                btnNext.setClickable(true);
                mFilesList.clear();
                Glide.with(mContext).load("").error(R.drawable.ic_menu_camera)
                        .into(imgVisitorImage);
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
            // Verify checks that an OTP was typed (when OTP is on) and that a required photo is
            // present, then sends the check. It keeps the code in strOTP for the later Submit and
            // makes Verify unclickable until onOTPVerifyResponse turns it back on.
            case R.id.txt_verify:
                if (isOTPVerify && RequestParamsBuilder.isEditTextEmpty(edtOtpVerify)) {
                    setErrorMessage(layoutOTPVerify, "Please enter OTP Code");
                } else if (isPhoto && profileFile.equalsIgnoreCase("")) {
                    Toast.makeText(mContext, "Profile Photo is required", Toast.LENGTH_LONG).show();
                } else {
                    otpVerifyMap = new HashMap<>();
                    otpVerifyMap.put("email", txtDisplayVisitorEmail.getText().toString().trim());
                    otpVerifyMap.put("mobile", txtDisplayVisitorMobile.getText().toString().trim());
                    otpVerifyMap.put("company_id", "" + ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));
                    otpVerifyMap.put("otp", edtOtpVerify.getText().toString().trim());
                    strOTP = CommonHelper.getTrimmedEditText(edtOtpVerify);
                    txtVerify.setClickable(false);
                    vmsAPICall.callVerifyOTPAPI(otpVerifyMap);
                }
                break;
            // Resend hides its own row and sends a "resend" request that carries the log id stored
            // by onOTPResponse.
            case R.id.txt_resend_otp:
                layoutOTPResend.setVisibility(View.GONE);
                otpSendMap = new HashMap<>();
                otpSendMap.put("name", txtDisplayVisitorName.getText().toString().trim());
                otpSendMap.put("email", txtDisplayVisitorEmail.getText().toString().trim());
                otpSendMap.put("mobile", txtDisplayVisitorMobile.getText().toString().trim());
                otpSendMap.put("company_id", "" + ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));
                otpSendMap.put("type", "resend");
                otpSendMap.put("log_id", "" + OTPLogID);
                vmsAPICall.callOTPAPI(otpSendMap);
                break;
            case R.id.edt_host_company:
                showDialogCompanySelectOption();
                break;
            case R.id.edt_id_proof:
                showDialogIDProofSelectOption();
                break;
            // Opens the viewer once for each entry with isBefore 0, each time at that entry's
            // index. With two such entries, two viewer dialogs are opened.
            case R.id.attach_image_view:
                for (int i = 0; i < mFilesList.size(); i++) {
                    if (mFilesList.get(i).getIsBefore() == 0)
                        showImagesInGallery(mContext, i, mFilesList);
                }
                break;
            default:
                break;
        }
    }

    /**
     * First-page checks. A visitor type other than "No Options" must be selected. The rest run in
     * order, and the first failure marks its field and returns false: name, required mobile,
     * required email, then email format whenever any email text is present, even if email is
     * optional.
     */
    private boolean visitorValidation() {

        if (!TextUtils.isEmpty(strvisitortype) && !strvisitortype.equalsIgnoreCase("No Options")) {
            if (isNameRequired)
                setErrorMessage(layoutVisitorName, "Enter valid visitor name");
            else if (autoComplete_visitor_name_txt.getText().toString().trim().isEmpty())
                setErrorMessage(layoutVisitorName, "Enter visitor name");
            else if (isMobileRequired && RequestParamsBuilder.isEditTextEmpty(edtVisitorMobile))
                setErrorMessage(layoutVisitorMobile, "Enter Valid Mobile Number");
            else if (isEmailRequired && RequestParamsBuilder.isEditTextEmpty(edtVisitorEmail))
                setErrorMessage(layoutVisitorEmail, "Enter Correct Email Id");
            else if (CommonHelper.getEditTextLength(edtVisitorEmail) > 0 && !isEmailValid(edtVisitorEmail.getText().toString().trim())) {
                setErrorMessage(layoutVisitorEmail, "Enter Correct Email Id");
            } else {
                return true;
            }
        } else {
            Toast.makeText(mContext, "Please select visitor type", Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * Second-page checks, run in order with the first failure reported. Host name is always
     * required. The host email domain is checked whenever an email is entered or required. An
     * entered ID number must be exactly 4 characters ("1234" passes, "123" fails), and a required
     * number must also have 4.
     */
    private boolean visitorDetailsValidation() {

        if (isPhoto && profileFile.equalsIgnoreCase("")) {
            Toast.makeText(mContext, "Profile Photo is required", Toast.LENGTH_LONG).show();
        } else if (isOrganization && RequestParamsBuilder.isEditTextEmpty(edtOrganization)) {
            setErrorMessage(layoutOrganization, "Enter your organization name");
        } else if (isHostCompany && RequestParamsBuilder.isEditTextEmpty(edtDisplayHostCompanyName)) {
            Toast.makeText(mContext, "Please select your host company", Toast.LENGTH_LONG).show();
        } else if (RequestParamsBuilder.isEditTextEmpty(edtHostName)) {
            setErrorMessage(layoutHostName, "Enter host name");
        } else if (isHostEmail && RequestParamsBuilder.isEditTextEmpty(edtHostEmail)) {
            setErrorMessage(layoutHostEmail, "Enter Correct Email Id");

        } else if (isHostEmail && !isEmailValid(edtHostEmail.getText().toString().trim())) {
            setErrorMessage(layoutHostEmail, "Enter Correct Email Id");
        }else if (!isDomainValidation(CommonHelper.getTrimmedEditText(edtHostEmail))) {
            setErrorMessage(layoutHostEmail, "Enter Correct Email Id");
        } else if (isIdProof && idprofFile.equalsIgnoreCase("")) {
            Toast.makeText(mContext, "Add attachment proof document", Toast.LENGTH_LONG).show();
        } else if (is_purpose && TextUtils.isEmpty(edtPurpose.getText().toString())) {
            Toast.makeText(mContext, "Please Enter purpose", Toast.LENGTH_LONG).show();
        } else if (!TextUtils.isEmpty(edtproof_number.getText().toString()) && edtproof_number.getText().toString().length() != 4) {
            Toast.makeText(mContext, "Please enter valid id proof number", Toast.LENGTH_LONG).show();
        }
        else if (isvisitoridRequired && edtproof_number.getText().toString().length() != 4) {
            Toast.makeText(mContext, "Enter valid id proof number", Toast.LENGTH_LONG).show();
        }
        else {
            return true;
        }
        return false;
    }
    /**
     * Checks one asset row: the "No Options" placeholder is rejected, and so is a negative count.
     * A count of 0 passes.
     */
    private boolean isAssetsDetaislFilled(AssetsId assetsId) {
        if (assetsId.getAssetsname().equalsIgnoreCase("No Options")) {
            Toast.makeText(mContext, "Please select assets", Toast.LENGTH_SHORT).show();
            return false;
        } else if (assetsId.getAssetCount() < 0) {
            Toast.makeText(mContext, "Please give Quantity of " + assetsId.getAssetsname(), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private boolean isDomainValidation(String emailId) {
        if (isHostEmail || !emailId.equalsIgnoreCase("")) {
            String[] splitEmailID = (emailId.split("@"));
            if (splitEmailID.length > 1 && splitEmailID.length != 0) {
                String host = splitEmailID[1];
                for (int i = 0; i < arrDomainIds.length(); i++) {
                    if (arrDomainIds.optJSONObject(i).optString("name").equalsIgnoreCase(host)) {
                        return true;
                    }
                }
            }
        }else {
            return true;
        }

        return false;
    }

    /**
     * Builds the asset spinner from Assettypes and disables it when only "No Options" is present.
     * Each selection other than "Select" adds a row for that name unless one exists. Setting a
     * fresh adapter makes the Spinner report position 0 ("Select") again, and that first report
     * sets checkAssetsspinloaded.
     */
    private void loadAssettypelist() {
        ArrayAdapter<String> Issuelistadapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, Assettypes);
        Issuelistadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (Assettypes.contains("No Options")) {
            Assetidssp.setEnabled(false);
            Assetidssp.setClickable(false);
        } else {
            Assetidssp.setEnabled(true);
            Assetidssp.setClickable(true);
        }
        Assetidssp.setAdapter(Issuelistadapter);
        Assetidssp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                strAssetsIdcountInfo = Assetidssp.getSelectedItem().toString();
                // Visibility uses the flag from before this selection is handled. The first
                // "Select" report therefore leaves the list hidden, and later selections show it.
                if (checkAssetsspinloaded) {
                    rvSelectedParts.setVisibility(View.VISIBLE);
                } else {
                    rvSelectedParts.setVisibility(View.GONE);
                }
                if (strAssetsIdcountInfo.equals("Select")) {
                    checkAssetsspinloaded = true;
                } else {
                    // Android's Spinner does not report choosing the item that is already
                    // selected. Picking the same asset twice in a row therefore shows no toast;
                    // only a new selection of an already-added name does.
                    if (containsName(arrSelectedAssetsList, strAssetsIdcountInfo)) {
                        Toast.makeText(getActivity(), "You have already added the product, just increase quantity of " + strAssetsIdcountInfo, Toast.LENGTH_SHORT).show();
                    } else {
                        arrSelectedAssetsList.add(new AssetsId(1, strAssetsIdcountInfo, 1, "remarks"));
                    }
                }
                // Runs on every selection, including "Select", so the adapter is rebuilt each time
                // over the shared list.
                fillAssetsList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Returns true when any row's asset name equals the given name exactly, with case counted.
     */
    public boolean containsName(final List<AssetsId> list, final String name) {
        return list.stream().filter(o -> o.getAssetsname().equals(name)).findFirst().isPresent();
    }

    /**
     * Fills the visitor-type spinner and disables it when only "No Options" is present. Android's
     * Spinner reports the first item once an adapter is set, so strvisitortype gets a value
     * without a tap, and visitorValidation rejects it if that value is "No Options".
     */
    private void loadvisitortypelist() {
        ArrayAdapter<String> Issuelistadapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, strvisitortypes);
        Issuelistadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (strvisitortypes.contains("No Options")) {
            txtVisitorType.setEnabled(false);
            txtVisitorType.setClickable(false);
        } else {
            txtVisitorType.setEnabled(true);
            txtVisitorType.setClickable(true);
        }
        txtVisitorType.setAdapter(Issuelistadapter);
        txtVisitorType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                strvisitortype = txtVisitorType.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    //Call Configuration API
    public void callConfigurationAPI() {
        if (Utils.isNetworkAvailable(mContext)) {
            mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
            mDialog.show();
            String strConfigurationAPIUrl = WebserviceEndpoints.VISITOR_CONFIGURATION;
            StringRequest incidentsRequest = new StringRequest(Request.Method.GET, strConfigurationAPIUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                if (response != null) {
                                    JSONObject jObj = new JSONObject(response);
                                    JSONObject visitorConfiguration = jObj.optJSONObject("data");
                                    // Without a "data" object the screen cannot be set up, so the
                                    // alert's OK button backs out of it.
                                    if (visitorConfiguration == null) {
                                        if (mDialog.isShowing()) {
                                            mDialog.dismiss();
                                        }
                                        mDialog.hide();
                                        showConfigurationAlert(mContext);
                                        return;
                                    }
                                    // allow_gallery_images is copied only when true, so
                                    // checkgallery can change from false to true here but is not
                                    // reset to false.
                                    boolean is_send_otp_email = visitorConfiguration.optBoolean("is_send_otp_email");
                                    if (visitorConfiguration.optBoolean("allow_gallery_images"))
                                        checkgallery = visitorConfiguration.optBoolean("allow_gallery_images");
                                    boolean is_send_otp_sms = visitorConfiguration.optBoolean("is_send_otp_sms");
                                    // OTP is on if either email or SMS OTP is enabled. That
                                    // decides whether the OTP message, OTP entry block and
                                    // verification badge are shown.
                                    if (is_send_otp_email || is_send_otp_sms) {
                                        isOTPVerify = true;
                                        txtDisplayEmailOtpMessage.setVisibility(View.VISIBLE);
                                        layoutOTPContent.setVisibility(View.VISIBLE);
                                        txtVerifyStatus.setVisibility(View.VISIBLE);
                                    } else {
                                        isOTPVerify = false;
                                        txtDisplayEmailOtpMessage.setVisibility(View.GONE);
                                        layoutOTPContent.setVisibility(View.GONE);
                                        txtVerifyStatus.setVisibility(View.GONE);
                                    }

                                    // For mobile, email and ID details, "None" hides the field,
                                    // while "required" sets the flag and adds "*" to the label.
                                    // Other values leave the field optional.
                                    String mobileStatus = visitorConfiguration.optString("has_visitor_mobile");
                                    if (mobileStatus.equalsIgnoreCase("None")) {
                                        edtVisitorMobile.setVisibility(View.GONE);
                                        txtVisitorMobile.setVisibility(View.GONE);
                                    } else {
                                        if (mobileStatus.equalsIgnoreCase("required")) {
                                            isMobileRequired = true;
                                            txtVisitorMobile.setText("Mobile *");
                                        } else {
                                            txtVisitorMobile.setText("Mobile");
                                        }
                                    }
                                    strConfigurationVisitorIds = visitorConfiguration.optString("has_visitor_id_details");
                                    if (strConfigurationVisitorIds.equalsIgnoreCase("None")) {
                                        layoutidproofnumber.setVisibility(View.GONE);
                                        layoutidproofnumberManager.setVisibility(View.GONE);
                                    } else {
                                        if (strConfigurationVisitorIds.equalsIgnoreCase("required")) {
                                            isvisitoridRequired = true;
                                            txt_id_Proof.setText("ID Proof Number *");
                                        } else if (strConfigurationVisitorIds.equalsIgnoreCase("Optional")) {
                                            isvisitoridRequired = false;
                                            txt_id_Proof.setText("ID Proof Number ");
                                        }
                                    }
                                    String emailStatus = visitorConfiguration.optString("has_visitor_email");
                                    if (emailStatus.equalsIgnoreCase("None")) {
                                        edtVisitorEmail.setVisibility(View.GONE);
                                        txtVisitorEmail.setVisibility(View.GONE);
                                    } else {
                                        if (emailStatus.equalsIgnoreCase("required")) {
                                            isEmailRequired = true;
                                            txtVisitorEmail.setText("Email *");
                                        } else
                                            txtVisitorEmail.setText("Email ");
                                    }
                                    // "None" for the photo disables the photo view so it cannot be
                                    // tapped, and "Required" makes visitorDetailsValidation and
                                    // Verify demand a photo.
                                    String has_photo = visitorConfiguration.optString("has_photo");
                                    if (has_photo.equalsIgnoreCase("None")) {
                                        imgVisitorImage.setEnabled(false);
                                    } else if (has_photo.equalsIgnoreCase("Required")) {
                                        isPhoto = true;
                                    }
                                    String hasPurpose = visitorConfiguration.optString("has_purpose");
                                    if (hasPurpose.equalsIgnoreCase("Optional")) {
                                        is_purpose = false;
                                        purpose_txt.setText("Purpose");
                                        purpose_txt.setVisibility(View.VISIBLE);
                                        edtPurpose.setVisibility(View.VISIBLE);
                                    } else if (hasPurpose.equalsIgnoreCase("Required")) {
                                        is_purpose = true;
                                        purpose_txt.setText("Purpose *");
                                        purpose_txt.setVisibility(View.VISIBLE);
                                        edtPurpose.setVisibility(View.VISIBLE);
                                    } else {
                                        purpose_txt.setVisibility(View.GONE);
                                        edtPurpose.setVisibility(View.GONE);
                                    }
                                    // Visitor type is shown for both "Required" and "Optional".
                                    // visitorValidation still demands a type whenever the field
                                    // exists.
                                    String visitor_type = visitorConfiguration.optString("has_visitor_type");
                                    if (visitor_type.equalsIgnoreCase("None")) {
                                        txtVisitorType.setVisibility(View.GONE);
                                        layoutVisitorType.setVisibility(View.GONE);
                                        txt_vms_type.setVisibility(View.GONE);
                                    } else {
                                        if (visitor_type.equalsIgnoreCase("Required")) {
                                            txtVisitorType.setVisibility(View.VISIBLE);
                                            layoutVisitorType.setVisibility(View.VISIBLE);
                                            txt_vms_type.setVisibility(View.VISIBLE);
                                        } else if (visitor_type.equalsIgnoreCase("Optional")) {
                                            txtVisitorType.setVisibility(View.VISIBLE);
                                            layoutVisitorType.setVisibility(View.VISIBLE);
                                            txt_vms_type.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    if (visitorConfiguration.optString("has_visitor_company").equalsIgnoreCase("Required")) {
                                        isOrganization = true;
                                        txtYourOrganization.setText("Your Organization *");
                                    } else
                                        txtYourOrganization.setText("Your Organization");
                                    if (visitorConfiguration.optString("has_host_company").equalsIgnoreCase("Required")) {
                                        isHostCompany = true;
                                        txtVisitorHostCompany.setText("Host Company *");
                                    } else
                                        txtVisitorHostCompany.setText("Host Company");
                                    if (visitorConfiguration.optString("has_host_email").equalsIgnoreCase("Required")) {
                                        isHostEmail = true;
                                        txtHostOfficialEmail.setText("Host Official Email *");
                                    } else
                                        txtHostOfficialEmail.setText("Host Official Email");
                                    // A required proof shows the label, input and proof section on
                                    // screen. "None" hides all three. Any other value shows the
                                    // label and input with an optional label but leaves the
                                    // section's visibility as the layout set it.
                                    String identity_proof = visitorConfiguration.optString("has_identity_proof");
                                    if (identity_proof.equalsIgnoreCase("Required")) {
                                        isIdProof = true;
                                        txtVisitorIDProof.setText("ID Proof *");
                                        id_Proof_layout.setVisibility(View.VISIBLE);
                                        txtVisitorIDProof.setVisibility(View.VISIBLE);
                                        id_Proof_layout_screen.setVisibility(View.VISIBLE);
                                    } else if (identity_proof.equalsIgnoreCase("None")) {
                                        id_Proof_layout.setVisibility(View.GONE);
                                        txtVisitorIDProof.setVisibility(View.GONE);
                                        id_Proof_layout_screen.setVisibility(View.GONE);
                                    } else {
                                        id_Proof_layout.setVisibility(View.VISIBLE);
                                        txtVisitorIDProof.setVisibility(View.VISIBLE);
                                        txtVisitorIDProof.setText("ID Proof");
                                    }
                                    JSONArray visitorType = visitorConfiguration.optJSONArray("visitor_types");
                                    for (int i = 0; i < visitorType.length(); i++) {
                                        JSONObject visitorTypeObj = visitorType.getJSONObject(i);
                                        strvisitortypes.add(visitorTypeObj.getString("name"));
                                    }
                                    // "No Options" is a sentinel: it disables the spinner in
                                    // loadvisitortypelist, and visitorValidation rejects it.
                                    if (strvisitortypes.size() == 0)
                                        strvisitortypes.add("No Options");
                                    // A "Select" prompt is added first only when the server lists
                                    // assets. For example, two assets give ["Select", first,
                                    // second]; an empty list gives ["No Options"].
                                    JSONArray AssetType = visitorConfiguration.optJSONArray("visitor_allowed_asset_ids");
                                    if (AssetType.length() > 0) {
                                        Assettypes.add("Select");
                                        for (int i = 0; i < AssetType.length(); i++) {
                                            JSONObject assetTypeObj = AssetType.getJSONObject(i);
                                            Assettypes.add(assetTypeObj.getString("name"));
                                        }
                                    }
                                    if (Assettypes.size() == 0)
                                        Assettypes.add("No Options");
                                    is_allow_visitor_assets=visitorConfiguration.optBoolean("is_allow_visitor_assets");
                                    if (is_allow_visitor_assets){
                                        Assetidssp.setVisibility(View.VISIBLE);
                                        txt_visitor_id_Asset.setVisibility(View.VISIBLE);
                                        layout_parts_content.setVisibility(View.VISIBLE);
                                        txt_Asset_ll.setVisibility(View.VISIBLE);
                                    }else {
                                        Assetidssp.setVisibility(View.GONE);
                                        txt_visitor_id_Asset.setVisibility(View.GONE);
                                        layout_parts_content.setVisibility(View.GONE);
                                        txt_Asset_ll.setVisibility(View.GONE);
                                    }

                                    // Kept as text for the company sheet, which receives it under
                                    // the "companyids" argument.
                                    JSONArray companyIds = visitorConfiguration.optJSONArray("allowed_sites_ids");
                                    strCompanyIds = companyIds.toString();
                                    // Kept for isDomainValidation to check host email domains
                                    // against.
                                    arrDomainIds = visitorConfiguration.optJSONArray("allowed_domains_host_ids");
                                    // Decides in onCreateRequestResponse whether the screen ends
                                    // with "Ok" (approval pending) or offers Check In.
                                    isApprovelRequired = visitorConfiguration.optBoolean("approval_required_from_host");
                                    strBageValidationRequried = visitorConfiguration.optString("has_visitor_badge");
                                    // At this point txtVisitState holds whatever text the layout
                                    // defines. The badge setting decides visibility here unless
                                    // that text is "To Approve".
                                    if (!txtVisitState.getText().toString().equalsIgnoreCase("To Approve")) {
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

                                    // Spinners are built only after both lists are complete,
                                    // because each adapter takes its list at construction.
                                    loadvisitortypelist();
                                    loadAssettypelist();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                mDialog.hide();

                            }

                            // Runs after both success and a parse error, so the loading dialog is
                            // closed on every response path.
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            mDialog.hide();

                        }

                    }, new Response.ErrorListener() {
                // A 401 status from the server starts a token refresh. RefrechTokenForFragment
                // reports back through tokenResponse, which repeats this configuration call.
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("checkout_error", error.toString());
                    if (mDialog.isShowing())
                        mDialog.dismiss();
                    mDialog.hide();
                    int errorCode = getErrorCode(error);
                    if (errorCode != -1 && error.networkResponse != null) {
                        String error_res = "" + error.networkResponse.statusCode;
                        if (error_res != null && error_res.equalsIgnoreCase("401")) {
                            apiCall.oAuthAuthendicationService();
                        }
                    }
                }
            }) {


                @Override
                public Map<String, String> getHeaders()
                        throws AuthFailureError {

                    return APIHeaderData.constructHeaderData();
                }

            };
            // 30-second timeout with a retry count of -1. Under Volley's DefaultRetryPolicy that
            // allows no retries, so the request is sent once.
            incidentsRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(incidentsRequest);
        } else {
            Utils.showAlertDialog(mContext, "Internet", "Please check your internet connectivity.", 1);
        }
    }

    /**
     * Renders the pass UUID as a QR bitmap sized to three quarters of the smaller screen side. A
     * 1080 x 2340 screen gives 1080 * 3 / 4 = 810 px. It returns null if encoding fails, and
     * setting a null bitmap leaves the view empty.
     */
    private Bitmap qrcodeGen(String code) {

        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        int smallerDimension = width < height ? width : height;
        smallerDimension = smallerDimension * 3 / 4;
        QrBitmapBuilder qrBitmapBuilder = new QrBitmapBuilder(code, smallerDimension);
        Bitmap bmp = null;

        try {
            // generating qrcode bitmap
            bmp = qrBitmapBuilder.render();
        } catch (WriterException e) {
            Log.v("TAG", e.toString());
        }

        return bmp;
    }

    // applies the transform for the given EXIF orientation value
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

    /**
     * Overriding onActivityResult method
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (requestCode == CAMERA_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                //if image data is not included, abort
                if (data == null || !data.hasExtra("path")) {
                    Toast.makeText(mContext, "Please move your file to internal storage and retry", Toast.LENGTH_LONG).show();
                    return;
                }
                // Profile photo from the camera: the button becomes "Edit Photo", Glide previews
                // the file, profileFile gets its Base64, and an "Image" FileBean with isBefore 1
                // is added for the viewer.
                if (PROFILE_IMAGE) {
                    txt_addphoto.setText("Edit Photo");
                    txt_addphoto.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.ic_hs_edit), null, null, null);
                    mCapturedFile = new File(data.getStringExtra("path"));
                    mCaputredFileUri = FileProvider.getUriForFile(mContext,
                            "com.example.visitorapp",
                            mCapturedFile);
                    imageMimeType = getMimeType(mCaputredFileUri);
                    strDataFileName = mCapturedFile.getPath();
                    Glide.with(mContext).load(strDataFileName).into(imgVisitorImage);
                    profileFile = Utils.convertIntoBase64(strDataFileName);
                    mFilesList.add(new FileBean(profileFile, profileFile, "Image", new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date()), false, 1));
                } else {
                    // Proof from the camera: the preview replaces the attach box, idprofFile gets
                    // its Base64, and an "IDP_Image" FileBean with isBefore 0 is added so
                    // close_img can find and remove it.
                    attachimageviewlayout.setVisibility(View.VISIBLE);
                    mCapturedFile = new File(data.getStringExtra("path"));
                    mCaputredFileUri = FileProvider.getUriForFile(mContext,
                            "com.example.visitorapp",
                            mCapturedFile);
                    Glide.with(mContext).load(mCapturedFile.getPath()).into(attachImageView);
                    layoutAttach.setVisibility(View.GONE);
                    attachmentMimeType = getMimeType(mCaputredFileUri);
                    idprofFile = Utils.convertIntoBase64(mCapturedFile.getPath());
                    mFilesList.add(new FileBean(profileFile, idprofFile, "IDP_Image", new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date()), false, 0));
                }
            }
            // The picker branch does not check resultCode. A cancelled pick gives no data, so the
            // first call fails and the inner catch prints the exception and leaves everything
            // unchanged.
            if (requestCode == IMAGE_REQUEST_CODE) {
                try {
                    Uri currFileURI = data.getData();
                    String mimeType = getMimeType(currFileURI);
                    String filePath = currFileURI.toString();
                    File sourcefile = new File(filePath);
                    // getSize returns whole kilobytes as text, and files up to 3000 KB pass. For
                    // example, 2,500,000 bytes is 2441 KB and passes, while 4,000,000 bytes is
                    // 3906 KB and is rejected with the 3MB toast.
                    String fileSizeinKB = getSize(currFileURI);
                    int fileSizeincel = Integer.parseInt(fileSizeinKB);
                    if (fileSizeincel <= 3000) {
                        if (mimeType.startsWith("image/")) {
                            if (PROFILE_IMAGE) {
                                imageMimeType = getMimeType(currFileURI);
                                String filePathTest = FilePathUtil.getPath(mContext, currFileURI);
                                Glide.with(mContext).load(filePathTest).into(imgVisitorImage);
                                // Two encodings are assigned in turn, and the value from
                                // fileConvertToBase64 (whitespace removed) is the one kept.
                                profileFile = Utils.convertIntoBase64(filePathTest);
                                profileFile = fileConvertToBase64(currFileURI);
                                mFilesList.add(new FileBean(profileFile, profileFile, "Image", new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date()), false, 1));
                            } else {
                                attachimageviewlayout.setVisibility(View.VISIBLE);
                                attachImageView.setImageURI(currFileURI);
                                layoutAttach.setVisibility(View.GONE);
                                attachmentMimeType = getMimeType(currFileURI);
                                idprofFile = fileConvertToBase64(currFileURI);
                                // A picked proof replaces mIDProofFilesList with a single entry
                                // and does not add to mFilesList. The viewer behind the attach
                                // preview therefore shows only camera-captured proofs.
                                mIDProofFilesList = new ArrayList<>();
                                mIDProofFilesList.add(new FileBean(idprofFile, idprofFile, "Image", new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date()), false, 0));
                            }
                        } else {
                            // Non-image proofs (PDF or text, for example) show a document icon
                            // instead of a preview but are encoded and uploaded the same way.
                            layoutAttach.setVisibility(View.GONE);
                            attachimageviewlayout.setVisibility(View.VISIBLE);
                            attachImageView.setImageResource(R.drawable.ic_doc_v2);
                            attachmentMimeType = getMimeType(currFileURI);
                            idprofFile = fileConvertToBase64(currFileURI);
                            mIDProofFilesList = new ArrayList<>();
                            mIDProofFilesList.add(new FileBean(idprofFile, idprofFile, "Image", new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date()), false, 0));
                        }
                    } else {
                        Toast.makeText(mContext, "Allowed File Size is 3MB", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the URI to a file path with FilePathUtil, encodes the file as Base64 and removes
     * every whitespace character. That removes the line breaks an encoder may insert, so the value
     * can go into a JSON field as one line.
     */
    public String fileConvertToBase64(Uri currFileURI) {
        String base64 = null;
        try {
            String filePathTest = FilePathUtil.getPath(mContext, currFileURI);
            File file = new File(filePathTest);
            base64 = EncodeBased64Binary.encodeFileToBase64Binary(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String fileName = base64.replaceAll("\\s", "");
        Log.i("Path", fileName);
        return fileName;
    }

    /**
     * Rebuilds the selected-assets adapter over the shared arrSelectedAssetsList each time. The
     * fragment is passed as the removal callback, so a removal comes back through
     * onRemoveCallback.
     */
    public void fillAssetsList() {
        rvSelectedParts.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mPartsAdapter = new SelectedAssetsAdapter(mContext, arrSelectedAssetsList, this);
        rvSelectedParts.setAdapter(mPartsAdapter);
        mPartsAdapter.notifyDataSetChanged();
    }

    /**
     * For content URIs the type comes from the content resolver through the Intune MAM wrapper.
     * Otherwise it is looked up from the URL's extension in lower case, so ".../IMG.JPG" gives
     * "image/jpeg". An unknown extension gives null.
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
     * Reads OpenableColumns.SIZE from the first row of the provider's metadata and converts bytes
     * to whole kilobytes by integer division, so 3,100,000 bytes gives "3027". The cursor is
     * closed both after a normal read and before an exception is rethrown.
     */
    public String getSize(Uri uri) {
        String size = null;
        Cursor returnCursor = MAMContentResolverManagement.query(mContext.getContentResolver(), uri, null,
                null, null, null, null);
        int sizeIndex;
        if (returnCursor != null) {

            try {
                if (returnCursor.moveToFirst()) {
                    sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);

                    if (!returnCursor.isNull(sizeIndex)) {
                        // Technically the column stores an int, but
                        // cursor.getString() will do the conversion automatically.
                        size = returnCursor.getString(sizeIndex);
                    }
                }
            } catch (Throwable e) {
                returnCursor.close();
                throw e;
            }
        }
        returnCursor.close();
        long filesize = Long.parseLong(size);
        long sizeKB = 1024;
        return String.valueOf(filesize / sizeKB);
    }

    /**
     * Required by VMSFragmentAPI; this screen does nothing with checklist responses.
     */
    @Override
    public void checklistResponse(String response) {

    }

    /**
     * Builds the success page once the created pass's details arrive. Visitor and host fields are
     * copied from the form, with "-" for an empty purpose, organization, host email and proof
     * name. Times, state and UUID come from the first record in "data". It ends by closing the
     * loading dialog and showing the success layout.
     */
    @Override
    public void onGetVisitorDetailsResponse(String response) {
        txtViewVisitorName.setText("Welcome, " + txtDisplayVisitorName.getText().toString().trim());
        txtViewVisitorMobile.setText(txtDisplayVisitorMobile.getText().toString().trim());
        txtViewHostEmail.setText(txtDisplayVisitorEmail.getText().toString().trim());
        txtViewOrganization.setText(edtOrganization.getText().toString().trim());
        txtViewHostCompany.setText(edtDisplayHostCompanyName.getText().toString().trim());
        txtViewHostName.setText(edtHostName.getText().toString().trim());
        txtViewPurpose.setText(edtPurpose.getText().toString().trim());
        txtVisitorIdProofDetails.setText(strIdProofName);
        txt_id_proof_number.setText(edtproof_number.getText().toString());
        if (strIdProofName.equalsIgnoreCase(""))
            txtVisitorIdProofDetails.setText("-");
        // Without an attached proof, the proof link's icon is tinted with the hidden colour,
        // because tapping it opens nothing.
        if (idprofFile.equalsIgnoreCase(""))
            txtVisitorIdProofDetails.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorDashboardHide)));
        if (RequestParamsBuilder.isEditTextEmpty(edtPurpose))
            txtViewPurpose.setText("-");
        if (CommonHelper.editTextEquals(edtOrganization, ""))
            txtViewOrganization.setText("-");
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            JSONObject visitorPassObj = jsonArray.optJSONObject(0);
            String planned_in = visitorPassObj.optString("planned_in");
            // optString turns a JSON false into the text "false", which marks a time the server
            // has not set. Only real timestamps are converted from UTC to local time and
            // displayed.
            if(!planned_in.equalsIgnoreCase("false")) {
                String localPlannedIn = Utils.getAlarmDateConvertion(Utils.convertUTCtoLocalTimeFormart(planned_in));
                txtPlannedIn.setText(localPlannedIn);
            }
            String planned_out = visitorPassObj.optString("planned_out");
            showingAssetsList();
            if(!planned_out.equalsIgnoreCase("false")) {
                String localPlannedOut = Utils.getAlarmDateConvertion(Utils.convertUTCtoLocalTimeFormart(planned_out));
                txtPlannedOut.setText(localPlannedOut);

            }
            String actual_in = visitorPassObj.optString("actual_in");
            if(!actual_in.equalsIgnoreCase("false")) {
                String localActualIn = Utils.getAlarmDateConvertion(Utils.convertUTCtoLocalTimeFormart(actual_in));
                txtActualIn.setText(localActualIn);
            }
            String actual_out = visitorPassObj.optString("actual_out");
            if(!actual_out.equalsIgnoreCase("false")) {
                String localActualOut = Utils.getAlarmDateConvertion(Utils.convertUTCtoLocalTimeFormart(actual_out));
                txtActualOut.setText(localActualOut);
            }
            txtVisitState.setText(visitorPassObj.optString("state"));
            txtHostEmail.setText(visitorPassObj.optString("host_email"));
            if (visitorPassObj.optString("host_email").equalsIgnoreCase(""))
                txtHostEmail.setText("-");
            // The pass's uuid is drawn as a QR code for scanning at the entrance.
            imgUUID.setImageBitmap(qrcodeGen(visitorPassObj.optString("uuid")));
            imgUUID.setVisibility(View.VISIBLE);
            // The badge row is hidden while the pass awaits approval or when the badge is
            // configured "None".
            if (visitorPassObj.optString("state").equalsIgnoreCase("To Approve") || strBageValidationRequried.equalsIgnoreCase("None"))
                layoutBageDetails.setVisibility(View.GONE);
            else
                layoutBageDetails.setVisibility(View.VISIBLE);
            if (!strConfigurationVisitorIds.equalsIgnoreCase("None")) {
                layoutidproofnumber.setVisibility(View.VISIBLE);
                layoutidproofnumberManager.setVisibility(View.VISIBLE);
            } else {
                layoutidproofnumber.setVisibility(View.GONE);
                layoutidproofnumberManager.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
        }

        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.hide();
        layoutViewSuccess.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the create-pass reply. On success it stores the pass id and sets the final buttons:
     * "Ok" only when host approval is required, otherwise "Check In" with the badge field set by
     * configuration. It then requests the pass details, previews the photo, and starts the proof
     * and photo uploads. On failure it closes the dialog and shows the server's message.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onCreateRequestResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean status = jsonObject.optBoolean("status");
            if (status) {
                JSONObject mroObject = jsonObject.optJSONObject("data");
                CurrentVisitorRequestId = mroObject.optInt("id");
                String uuid = mroObject.optString("uuid");
                if (isApprovelRequired) {
                    layoutVisitorDetails.setVisibility(View.GONE);
                    layoutVisitor.setVisibility(View.GONE);
                    btnNext.setVisibility(View.GONE);
                    layoutBageDetails.setVisibility(View.GONE);

                    btnCancel.setText("Ok");
                } else {
                    layoutVisitorDetails.setVisibility(View.GONE);
                    layoutVisitor.setVisibility(View.GONE);
                    btnNext.setText("Check In");
                    btnNext.setVisibility(View.VISIBLE);
                    btnCancel.setText("Ok");
                    btnCancel.setVisibility(View.GONE);
                    if (strBageValidationRequried.equalsIgnoreCase("Required")) {
                        layoutBageDetails.setVisibility(View.VISIBLE);
                        txtVisitorBage.setText("Visitor Badge *");
                    } else if (strBageValidationRequried.equalsIgnoreCase("Optional")) {
                        txtVisitorBage.setText("Visitor Badge");
                        layoutBageDetails.setVisibility(View.VISIBLE);
                    } else {
                        layoutBageDetails.setVisibility(View.GONE);
                    }

                }
                // The loading dialog stays open until onGetVisitorDetailsResponse closes it.
                vmsAPICall.callVisitorDetailsAPI(uuid, false);
                if (!profileFile.equalsIgnoreCase("")) {
                    // profileFile is Base64 without whitespace, so decoding it gives the original
                    // image bytes for the success-page photo.
                    byte[] decodedString = Base64.decode(profileFile, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    imgViewVisitor.setImageBitmap(decodedByte);
                }
                // Both uploads start in sequence but run asynchronously on the request queue, so
                // either may finish first. Each upload reads its Base64 field when Volley builds
                // the request body.
                if (idprofFile.length() > 0) {
                    FileUpload(CurrentVisitorRequestId);
                }
                if (profileFile.length() > 0) {
                    imageUpload(CurrentVisitorRequestId);
                }

            } else {
                String message = jsonObject.optString("message");
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
        }
    }

    /**
     * Check-in succeeded: all form parts and Next are hidden, the QR code is hidden, the badge
     * field becomes read-only, and Cancel, relabelled "Ok", is the only button left.
     */
    @Override
    public void onUpdateResponse(String response) {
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

        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.hide();
    }

    /**
     * The send reply's "data" array holds the OTP log id at index 0. The id is kept for resends.
     */
    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void onOTPResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jUserArray = jsonObject.optJSONArray("data");
            OTPLogID = jUserArray.getInt(0);
            Log.i("LOGID", "" + OTPLogID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Verification reply. Success marks the visitor verified, hides the OTP block and unlocks
     * Next/Submit. A failure after Submit creates the pass only when the error message is the
     * server's "Allready existed" text (compared ignoring case). Any other failure shows a generic
     * or wrong-OTP toast.
     */
    @Override
    public void onOTPVerifyResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean status = jsonObject.optBoolean("status");
            txtVerify.setClickable(true);
            if (status) {
                txtVerifyStatus.setText("Verified");
                txtVerifyStatus.setTextColor(mContext.getResources().getColor(R.color.color_green));
                txtVerifyStatus.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_vms_status_verified));
                layoutOTPContent.setVisibility(View.GONE);
                txt_addphoto.setVisibility(View.GONE);
                btnNext.setEnabled(true);
                btnNext.setClickable(true);
            } else {
                // The flag is cleared on every failure path, so a later Verify tap does not create
                // a pass by accident.
                if (isVisitRequestSubmit) {
                    isVisitRequestSubmit = false;
                    JSONObject errorObj = jsonObject.optJSONObject("error");
                    if (errorObj.optString("message").equalsIgnoreCase("Allready existed")) {
                        isVisitRequestSubmit = false;
                        mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
                        mDialog.show();
                        vmsAPICall.callVisitorPassAPI(objVisitorDetails);
                    } else
                        Toast.makeText(mContext, "Something went wrong,Please try again later.", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(mContext, "Entered OTP is wrong", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isEmailValid(String email) {
        String regExpn =
                "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";

        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(regExpn, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);

        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Attaches the saved-visitor suggestions to the name field. Picking a row copies that row's
     * displayed name, phone and email into the form, reading them from the row's views rather than
     * from the model list.
     */
    public void loadvisitordata() {
        visitornameModelListAdapter = new VisitornameModelListAdapter((getActivity()), VisitornameModelList);
        autoComplete_visitor_name_txt.setThreshold(0);
        autoComplete_visitor_name_txt.setAdapter(visitornameModelListAdapter);
        autoComplete_visitor_name_txt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemClickView, int position, long id) {
                TextView textViewTitle = itemClickView.findViewById(R.id.txtvisitor_name);
                TextView textViewPhone = itemClickView.findViewById(R.id.txtvisitor_phone);
                TextView textViewEmail = itemClickView.findViewById(R.id.txtvisitor_Email);

                RequestParamsBuilder.setAutoCompleteText(textViewTitle, autoComplete_visitor_name_txt);
                edtVisitorMobile.setText(textViewPhone.getText().toString());
                edtVisitorEmail.setText(textViewEmail.getText().toString());
            }
        });
    }

    /**
     * Shared error styling: shows the message, colours the outline for the error and sets a
     * 16-unit rounded outline box with no padding. The text watchers undo only the message and
     * colour.
     */
    public void setErrorMessage(TextInputLayout inputLayout, String errorMessage) {
        inputLayout.setError(errorMessage);
        inputLayout.setBoxStrokeColor(Color.parseColor("#E68A06"));
        inputLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
        inputLayout.setBoxCornerRadii(16, 16, 16, 16);
        inputLayout.setPadding(0, 0, 0, 0);
    }

    /**
     * Blocking alert shown when the server returns no visitor configuration. It cannot be
     * cancelled, its only visible button closes it and backs out of the screen, and any exception
     * while building it is ignored.
     */
    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    public void showConfigurationAlert(Context context) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(dialog.getWindow()).getDecorView()
                    .setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.show();
            dialog.getWindow().setAttributes(layoutParams);
            TextView textViewTitle = dialog.findViewById(R.id.textViewATitle);
            textViewTitle.setText("Visitor Configuration");
            TextView text = dialog.findViewById(R.id.textViewAMessage);
            text.setText("Visitor Pass is not Configured. Please contact your Admin.");
            final Button btnOK = dialog.findViewById(R.id.buttonAOK);
            final Button btnNo = dialog.findViewById(R.id.button_cancel);
            btnNo.setText(context.getResources().getString(R.string.msg_no));
            btnNo.setVisibility(View.GONE);
            btnOK.setVisibility(View.VISIBLE);

            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (getActivity() != null)
                        getActivity().onBackPressed();
                }
            });
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

    /**
     * Called by the asset adapter after a row is removed. Rebuilding both the list and the spinner
     * puts the spinner back to "Select", so the removed asset can be picked again. The passed URL
     * is not used.
     */
    @Override
    public void onRemoveCallback(String documentURL) {
        fillAssetsList();
        loadAssettypelist();
    }

    /**
     * Uploads the ID proof as an ir.attachment record linked to mro.visit.request with the given
     * id, in its "attachment" field. Names are "<id>_visitor_pass_<date>", for example
     * 42_visitor_pass_ followed by Utils.getCurrentDate(). The reply is only logged.
     */
    public void FileUpload(final int equpId) {
        String url = WebserviceEndpoints.CREATE_ATTACHMENT_URL;
        Log.i("IMAGE_UPLOADING", "Attachment");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jUserArray = new JSONArray(response);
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
                    if (error.networkResponse != null)
                        Log.i("IMAGE_UPLOADING", "Attachment error " + new String(error.networkResponse.data, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders()
                    throws AuthFailureError {

                return APIHeaderData.constructHeaderData();
            }

            @Override
            public Map<String, String> getParams() {
                JSONObject values = new JSONObject();
                try {
                    values.put("name", equpId + "_visitor_pass_" + Utils.getCurrentDate());
                    values.put("display_name", equpId + "_visitor_pass_" + Utils.getCurrentDate());
                    values.put("datas_fname", equpId + "_visitor_pass_" + Utils.getCurrentDate());
                    values.put("datas", idprofFile);
                    values.put("res_id", equpId);
                    values.put("res_model", "mro.visit.request");
                    values.put("type", "binary");
                    values.put("res_field","attachment");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                Map<String, String> params = RequestParams.buildMap("model", "ir.attachment");
                params.put("values", values.toString());
                CommonHelper.printMapWithPrefix("File upload data-->>", params, System.out);
                return params;
            }
        };
        // A 500,000 ms timeout gives large Base64 bodies time to finish, and a retry count of -1
        // means Volley sends the upload only once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Loads saved visitors for the name suggestions: res.partner records in company 0 or the
     * current company that have a name and are marked as visitors. With company 7 the domain text
     * is [["company_id","in",[0,7]],["name", "!=", false],["is_visitor", "=", true]]. An error
     * reply with a message is shown as a toast.
     */
    public void VISITORSAPIMethod() {
        final String ISEARCH_URL_V4 = WebserviceEndpoints.ISEARCH_URL_V4;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ISEARCH_URL_V4,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);
                        try {
                            // The list is replaced on each reply, and loadvisitordata attaches a
                            // new adapter over it.
                            VisitornameModelList = new ArrayList<VisitornameModel>();
                            JSONObject jObj = new JSONObject(response);
                            JSONArray jsonArray = jObj.optJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jresult = new JSONObject(String.valueOf(jsonArray.get(i)));
                                visitornameModel = new VisitornameModel(jresult.getInt("id"), jresult.getString("email"),
                                        jresult.getString("phone"), jresult.getString("name"));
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
                    if (error.networkResponse == null)
                        return;
                    String errorResponse = new String(error.networkResponse.data, "utf-8");
                    JSONObject jObject = new JSONObject(errorResponse);
                    JSONObject jsonObject = jObject.optJSONObject("error");
                    if (jsonObject != null) {
                        if (jsonObject.has("message")) {
                            if (jsonObject.optString("message", "") != null) {
                                Toast.makeText(getContext(),
                                        jsonObject.optString("message"), Toast.LENGTH_LONG).show();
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("domain", "[[" + "\"" + "company_id" + "\"" + "," + "\"" + "in" + "\"" + ",[" + 0 + "," + ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0) + "]]," + "[" + "\"" + "name" + "\"" + ", \"!=\", false]," + "[" + "\"" + "is_visitor" + "\"" + ", \"=\", true]" + "]");
                params.put("model", "res.partner");
                params.put("fields", "[" + "\"" + "name" + "\"" + "," + "\"" + "email" + "\"" + "," + "\"" + "phone" + "\"" + "," + "\"" + "organization" + "\"" + "]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders()
                    throws AuthFailureError {

                return APIHeaderData.constructHeaderData();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Uploads the profile photo as an ir.attachment record in the "image_medium" field of the
     * pass, named "<id>_profile_image_<date>". The record's mimetype is always "image/png",
     * whatever the captured format.
     */
    public void imageUpload(final int equpId) {
        String url = WebserviceEndpoints.CREATE_ATTACHMENT_URL;
        Log.i("IMAGE_UPLOADING", "Profile");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jUserArray = new JSONArray(response);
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
                    if (error.networkResponse != null)
                        Log.i("IMAGE_UPLOADING", "Image error " + new String(error.networkResponse.data, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders()
                    throws AuthFailureError {

                return APIHeaderData.constructHeaderData();
            }

            @Override
            public Map<String, String> getParams() {
                JSONObject values = new JSONObject();
                try {
                    values.put("name", equpId + "_profile_image_" + Utils.getCurrentDate());
                    values.put("display_name", equpId + "_profile_image_" + Utils.getCurrentDate());
                    values.put("datas_fname", equpId + "_profile_image_" + Utils.getCurrentDate());
                    values.put("res_id", equpId);
                    values.put("res_model", "mro.visit.request");
                    values.put("type", "binary");
                    values.put("res_field","image_medium");
                    values.put("mimetype", "image/png");
                    values.put("datas", profileFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Map<String, String> params = RequestParams.buildMap("model", "ir.attachment");
                params.put("values", values.toString());
                CommonHelper.printMapWithPrefix("File upload data-->>", params, System.out);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Creation order matters: mContext, both API helpers and mFilesList must exist before
     * initView, because initView immediately starts the configuration call. The visitor-suggestion
     * request is started last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_vms_manager_create_visitor_pass, container, false);
        mContext = getContext();
        /**
         * Generic API call - to refresh the AuthenToken
         */
        apiCall = new RefrechTokenForFragment(this, mContext);
        vmsAPICall = new VMSFragmentAPICall(this, mContext);
        mFilesList = new ArrayList<>();
        initView(view);
        VISITORSAPIMethod();
        return view;
    }

    /**
     * Required by the visitor-type sheet interface; type selection here uses the spinner instead.
     */
    @Override
    public void onItemClickVisitorType(BlockModel incidentTypeList) {

    }

    public void showDialogForIssueSelection() {
        VisitorTypeDialogFragment ara_act = new VisitorTypeDialogFragment(this);
        ara_act.show(getChildFragmentManager(),
                "ActionBottomDialog");
    }

    private void showDialogForSelectOption() {
        AttachmentDialogFragment bdf = new AttachmentDialogFragment(this);
        bdf.show(getChildFragmentManager(),
                "ActionBottomDialog");
    }

    public void showDialogIDProofSelectOption() {
        IDProofDialogFragment bdf = new IDProofDialogFragment(this);
        bdf.show(getChildFragmentManager(),
                "ActionBottomDialog");
    }

    public void showDialogImageSelectOption() {
        AttachmentDialogFragment bdf = new AttachmentDialogFragment(this);
        bdf.show(getChildFragmentManager(),
                "ActionBottomDialog");
    }

    public void showDialogImageSelectTypeOption() {
        ImageTypeDialogFragment bdf = new ImageTypeDialogFragment(this);
        bdf.show(getChildFragmentManager(),
                "ActionBottomDialog");
    }

    /**
     * Passes the allowed site ids from the configuration to the company sheet. Until the
     * configuration arrives, the value is null.
     */
    public void showDialogCompanySelectOption() {
        CompanyDialogFragment ccdf = new CompanyDialogFragment(this);
        Bundle args = new Bundle();
        args.putString("companyids", strCompanyIds);
        ccdf.setArguments(args);
        ccdf.show(getChildFragmentManager(),
                "ActionBottomDialog");
    }

    /**
     * The chosen company's id goes into allowed_sites_id and its name into the host company field,
     * which visitorDetailsValidation checks when a host company is required.
     */
    @Override
    public void onItemClickCompany(BlockModel list) {
        SelectedCompanyId = list.getId();
        edtDisplayHostCompanyName.setText(list.getStrDisplayname());
    }

    /**
     * Picking a proof type records it for the payload and the success page, then goes straight to
     * capturing the proof with the camera.
     */
    @Override
    public void onItemClickIDProof(BlockModel list) {
        edtDisplayIDProof.setText(list.getStrDisplayname());
        IDProofid = list.getId();
        PROFILE_IMAGE = false;
        layoutAttach.setVisibility(View.VISIBLE);
        strIdProofName = list.getStrDisplayname();
        askForPermission();
    }

    /**
     * "View Image" opens the viewer for each profile-photo entry (isBefore 1). Any other choice
     * retakes the profile photo with the camera.
     */
    @Override
    public void onItemClickImageType(BlockModel list) {
        if (list.getStrDisplayname().equalsIgnoreCase("View Image")) {
            for (int i = 0; i < mFilesList.size(); i++) {
                if (mFilesList.get(i).getIsBefore() == 1)
                    showImagesInGallery(mContext, i, mFilesList);
            }
        } else {
            PROFILE_IMAGE = true;
            askForPermission();
        }
    }

    /**
     * Result of the camera/gallery sheet. Camera always targets the profile photo. Gallery asks
     * for storage read permission only on API 23 to 32, and otherwise opens the picker with
     * PROFILE_IMAGE as the caller left it. onRequestPermissionsResult acts only on code 1, so a
     * storage grant leads to no further action.
     */
    @Override
    public void onItemClick(String svalue) {
        if (svalue.equalsIgnoreCase("camera")) {
            PROFILE_IMAGE = true;
            askForPermission();
        } else if (svalue.equalsIgnoreCase("Gallery")) {
            int apiLevel = Build.VERSION.SDK_INT;
            if (apiLevel >= Build.VERSION_CODES.M && apiLevel < Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            IMAGE_PERMISSION_CODE);
                    PROFILE_IMAGE = true;
                } else OpenGallery();
            } else {
                OpenGallery();
            }
        }
    }

    /**
     * Called after a successful token refresh, and repeats the configuration request that failed
     * with 401.
     */
    @Override
    public void tokenResponse() {
        callConfigurationAPI();
    }

    /**
     * Checks the current status of the first requested permission rather than grantResults. If
     * granted and the code is 1 (camera), it opens the camera. Any denial shows a toast, whatever
     * the request code.
     */
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        if (ContextCompat.checkSelfPermission(mContext, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            if (permsRequestCode == 1) dispatchTakePictureIntent();


        } else {
            Toast.makeText(mContext, "Permission denied", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Full-width viewer dialog with a ViewPager over the given files, opened at selectedPosition.
     * SelectedPosition follows the page the user swipes to. The close icon dismisses it, it ends
     * up cancelable, and exceptions while building it are ignored.
     */
    @SuppressLint("ResourceAsColor")
    public void showImagesInGallery(final Context mContext, int selectedPosition, ArrayList<FileBean> mFilesList) {
        try {
            SelectedPosition = selectedPosition;
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.activity_fullscreen_view);
            Objects.requireNonNull(dialog.getWindow()).getDecorView()
                    .setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.setCancelable(false);
            dialog.show();
            dialog.getWindow().setAttributes(layoutParams);
            ViewPager viewPager = dialog.findViewById(R.id.pager);
            ViewGalleryAdapter adapter = new ViewGalleryAdapter(getActivity(), mFilesList, true);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(selectedPosition);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
            ImageView imageView = dialog.findViewById(R.id.img_close);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(true);
            dialog.show();

        } catch (
                Exception e) {
        } catch (
                OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * Read-only list of the selected assets on the success page. It is made visible only when at
     * least one asset was added.
     */
    public void showingAssetsList() {
        rv_selected_Assets_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mshowingsaasetsadapter = new ShowingSelectedAseetsAdapter(mContext, arrSelectedAssetsList);
        if (arrSelectedAssetsList.size() > 0)
            rv_selected_Assets_list.setVisibility(View.VISIBLE);
        rv_selected_Assets_list.setAdapter(mshowingsaasetsadapter);
        mshowingsaasetsadapter.notifyDataSetChanged();
    }
}
