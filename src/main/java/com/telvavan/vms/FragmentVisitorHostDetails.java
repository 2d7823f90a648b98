/*
 * Shows one visitor pass, looked up by the "uuid" fragment argument. It lets a non-tenant user add
 * the visitor's photo, ID proof type, proof number, document and badge, then sends a check-in or
 * check-out for the pass. Loading runs as a chain: onCreateView calls initView, which shows
 * mDialog and calls callConfigurationAPI. When onUpdateResponse gets a response holding a data
 * object, it stores the field rules from it and requests the visitor details, which setCheckinData
 * draws. Those rules, isTenant and the visit's state and entry status decide which sections and
 * buttons show, and onClick checks the same flags before posting. Camera and picker results come
 * back through onActivityResult, where PROFILE_IMAGE decides whether the result becomes the
 * visitor photo in profileFile or the ID proof in idprofFile; each of these base64 strings that is
 * non-empty is posted as its own attachment request when onUpdateResponse handles a response.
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
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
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
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import qrcode.QrBitmapBuilder;

import query.RequestParams;

/**
 * Acts as its own click listener and as the callback target for VMSFragmentAPICall and the three
 * bottom-sheet dialogs, so network replies and dialog picks all land in methods of this class.
 */
public class FragmentVisitorHostDetails extends Fragment implements VMSFragmentAPICall.VMSFragmentAPI, AttachmentDialogFragment.ItemClickListener, ImageTypeDialogFragment.ItemClickListenerSelectedImageType, IDProofDialogFragment.ItemClickListenerIDProof, View.OnClickListener {
    TextView txtViewVisitorName, txtViewVisitorMobile, txtViewHostCompany, txtViewHostEmail,
            txtViewHostName, txtViewPurpose, txtViewOrganization, txt_id_proof_number;
    LinearLayout layoutShowDetails;
    Button btnStatus, btnCancel;
    /**
     * Set once in onCreateView from getContext(); every dialog, toast, permission check and
     * content resolver call here uses it, so initView must run after it is set.
     */
    Context mContext;

    /**
     * Content URI built from the last camera file through FileProvider, used for its MIME type and
     * for the document preview.
     */
    private Uri mCaputredFileUri;

    /**
     * Shared loading dialog: initView shows it before the configuration call, onClick replaces it
     * before the check-in call, and setCheckinData or onUpdateResponse close it.
     */
    Dialog mDialog;

    String strUUID;
    /**
     * Request code passed with the camera permission request.
     */
    Integer CAMERA = 1;
    /**
     * Request code for MCameraActivity; onActivityResult acts on it only together with RESULT_OK.
     */
    public static final int CAMERA_IMAGE_REQUEST_CODE = 101;
    /**
     * Request code used when asking for storage permission before the gallery opens.
     */
    public static final int IMAGE_PERMISSION_CODE = 102;
    /**
     * Request code for the document picker; onActivityResult handles it without checking the
     * result code.
     */
    public static final int IMAGE_REQUEST_CODE = 201;
    View view;
    VMSFragmentAPICall vmsAPICall;
    /**
     * Pass id taken from the first "data" entry in setCheckinData and 0 until then; it becomes the
     * bracketed record list for the check-in call and the res_id in both uploads.
     */
    int CurrentVisitorPassId;
    private TextView txtVisitStatus;
    private TextView txtHostEmail, txtPlannedIn, txtPlannedOut, txtActualIn, txtActualOut, txtVisitorBage;
    private TextView txtVisitorEntryStatus, txtIdProof;
    private EditText edtVisitorBage;
    ImageView imgViewVisitor;
    private LinearLayout layoutBageDetails;
    /**
     * Badge rule: "Required" or "Optional" shows the badge field for an invited visit, and any
     * other value hides it. It starts as "Required" and is replaced by has_visitor_badge when
     * onUpdateResponse reads a data object.
     */
    private String strBageValidationRequried = "Required";


    private ImageView attachImageView;
    private LinearLayout attachimageviewlayout;
    private ImageView closeImageView;
    private TextView id_Proof_txt, id_proof_number_txt;

    private File mCapturedFile;

    /**
     * Target of the next camera or picker result: true means the visitor photo (profileFile,
     * imgViewVisitor), false means the ID proof document (idprofFile, attachImageView). It must be
     * set before the camera or picker starts, because onActivityResult reads it when the result
     * arrives.
     */
    private boolean PROFILE_IMAGE = false;

    String imageMimeType = "";
    /**
     * Base64 of the visitor photo, empty when there is none; setCheckinData fills it from
     * image_medium, the camera and picker replace it, onClick requires it when isPhoto is set, and
     * imageUpload sends it.
     */
    String profileFile = "";
    String attachmentMimeType = "";
    /**
     * Base64 of the ID proof document, empty when there is none; close_img clears it, onClick
     * requires it when isIdProof is set, and FileUpload sends it.
     */
    String idprofFile = "";
    ImageView imgUUID;
    /**
     * MIME filter last handed to the document picker.
     */
    private String[] mimetypes;
    /**
     * mFilesList is rebuilt in setCheckinData and feeds the View Image viewer; mIDProofFilesList
     * is rebuilt with a single entry each time an ID proof document is picked.
     */
    ArrayList<FileBean> mFilesList, mIDProofFilesList;
    String strIdProofName = "";
    RelativeLayout layoutAttach;
    String strDataFileName;
    /**
     * Id of the chosen proof type, taken from the record's id_proof pair or from the ID proof
     * dialog; it is sent as id_proof and is 0 when none has been chosen.
     */
    int IDProofid = 0;
    /**
     * Copied from allow_gallery_images; when true, a photo tap offers camera or gallery, otherwise
     * it goes straight to the camera.
     */
    boolean checkgallery = false;
    /**
     * Loading dialog held only while setCheckinData fills the views.
     */
    Dialog mCheckinDialog;
    private LinearLayout id_Proof_layout, id_Proof_number_layout;
    /**
     * Set only for non-tenants, isIdProof and isIdProofNumber in setCheckinData and isPhoto in
     * onUpdateResponse; while a flag is set, onClick blocks the check-in until the matching value
     * is filled.
     */
    boolean isIdProof = false;
    boolean isIdProofNumber = false;
    boolean isPhoto = false;
    /**
     * Rules read from has_identity_proof and has_visitor_id_details; "Required" or "Optional"
     * shows the matching field for an invited visit and any other value hides it. Both stay empty
     * until onUpdateResponse reads a data object.
     */
    String strIdentitiyProof = "";
    String strIdentitiyProofnumber = "";
    private TextInputLayout txtVisitorValidation;

    /**
     * Read from the is_own_tenant setting in initView. When true, photo taps and the proof type
     * picker do nothing, the photo and proof checks in onClick are skipped and no uploads are
     * made.
     */
    boolean isTenant;

    /**
     * Empty constructor the framework needs to recreate the fragment; which pass to show comes
     * from the "uuid" argument read in onCreateView.
     */
    public FragmentVisitorHostDetails() {
    }

    /**
     * Binds every view, makes this fragment the click listener and wires the badge watcher, then
     * shows mDialog and calls callConfigurationAPI to start the load chain. It uses mContext and
     * vmsAPICall, so onCreateView sets both first.
     */
    private void initView(View view) {
        isTenant = ApplicationSettings.read("is_own_tenant", false);

        id_Proof_number_layout = view.findViewById(R.id.id_Proof_number_layout);
        id_Proof_txt = view.findViewById(R.id.id_Proof_txt);
        id_Proof_layout = view.findViewById(R.id.id_Proof_layout);
        id_proof_number_txt = view.findViewById(R.id.id_proof_number_txt);
        layoutAttach = view.findViewById(R.id.layout_attach);
        layoutAttach.setOnClickListener(this);
        attachImageView = view.findViewById(R.id.attach_image_view);
        attachimageviewlayout = view.findViewById(R.id.attach_image_view_layout);
        closeImageView = view.findViewById(R.id.close_img);
        closeImageView.setOnClickListener(this);
        imgViewVisitor = view.findViewById(R.id.img_view_visitor_image);
        txtViewVisitorName = view.findViewById(R.id.txt_view_visitor_name);
        txtViewVisitorMobile = view.findViewById(R.id.txt_view_mobile);
        txtViewHostEmail = view.findViewById(R.id.txt_view_host_email);
        txtViewOrganization = view.findViewById(R.id.txt_view_organization);
        txtViewHostCompany = view.findViewById(R.id.txt_view_host_company);
        txtViewHostName = view.findViewById(R.id.txt_view_host_name);
        txtViewPurpose = view.findViewById(R.id.txt_view_purpose);
        txt_id_proof_number = view.findViewById(R.id.txt_id_proof_number);
        imgUUID = view.findViewById(R.id.img_uuid);
        btnStatus = view.findViewById(R.id.btn_next);
        btnStatus.setOnClickListener(this);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        txtVisitorEntryStatus = view.findViewById(R.id.txt_visitor_entry_status);
        txtIdProof = view.findViewById(R.id.txt_id_proof);
        txtIdProof.setOnClickListener(this);
        txtPlannedIn = view.findViewById(R.id.txt_planned_in);
        txtPlannedOut = view.findViewById(R.id.txt_planned_out);
        txtActualIn = view.findViewById(R.id.txt_actual_in);
        txtActualOut = view.findViewById(R.id.txt_actual_out);
        txtVisitStatus = view.findViewById(R.id.txt_visit_status);
        txtHostEmail = view.findViewById(R.id.txt_host_email);
        // The details area stays hidden until setCheckinData has filled it.
        layoutShowDetails = view.findViewById(R.id.layout_success_view);
        layoutShowDetails.setVisibility(View.GONE);
        layoutBageDetails = view.findViewById(R.id.layout_bage_deatils);
        txtVisitorBage = view.findViewById(R.id.txt_visitor_badge);
        txtVisitorValidation = view.findViewById(R.id.visitor_bage_layout);
        edtVisitorBage = view.findViewById(R.id.edt_visitor_bage);
        edtVisitorBage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Live validation: any text clears the badge error and turns the outline grey, and
            // emptying the field puts the error back through setErrorMessage.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!charSequence.toString().equalsIgnoreCase("")) {
                    txtVisitorValidation.setError("");
                    txtVisitorValidation.setBoxStrokeColor(Color.parseColor("#d3d3d3"));
                } else {
                    setErrorMessage(txtVisitorValidation, "Enter Badge name");

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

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
        // The loading dialog stays up through the configuration and details calls; setCheckinData
        // closes it.
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();
        vmsAPICall.callConfigurationAPI();
    }

    /**
     * Fills the screen from the visitor details response, using only the first entry of its "data"
     * array. It swaps mDialog for mCheckinDialog while it works and shows layoutShowDetails after
     * success and after a JSON error alike, so a failed parse leaves whatever was filled before
     * the error. The field rules it checks come from onUpdateResponse, which sets them before
     * requesting these details.
     */
    private void setCheckinData(String strResponse) {

        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.hide();

        mCheckinDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mCheckinDialog.show();

        try {
            JSONObject JO = new JSONObject(strResponse);
            JSONArray JA = JO.optJSONArray("data");
            // An empty or missing "data" array leaves JOB null. That case is raised as a
            // JSONException, so the catch below handles it.
            JSONObject JOB = JA != null ? JA.optJSONObject(0) : null;
            if (JOB == null) {
                throw new JSONException("No visitor data");
            }

            CurrentVisitorPassId = JOB.optInt("id");
            txtVisitStatus.setText(JOB.optString("state"));
            // The status strings are read back from the views after setText, so the checks below
            // compare the same trimmed text the user sees.
            String strVStatus = txtVisitStatus.getText().toString().trim();

            txtVisitorEntryStatus.setText(JOB.optString("entry_status"));
            String strEntryStatus = txtVisitorEntryStatus.getText().toString().trim();

            // For a visit in "To Approved", none of the ID proof or badge sections is changed, so
            // they keep whatever visibility they had.
            if (!strVStatus.equalsIgnoreCase("To Approved")) {

                // Example: has_identity_proof "Required" with entry status "Invited" shows "ID
                // Proof *" and sets isIdProof for a non-tenant, while a tenant gets the section
                // hidden and nothing required. "Optional" shows the section with no star and no
                // flag.
                if (strIdentitiyProof.equalsIgnoreCase("Required")
                        && strEntryStatus.equalsIgnoreCase("Invited")) {
                    if (ApplicationSettings.read("is_own_tenant", false)) {
                        id_Proof_layout.setVisibility(View.GONE);

                    } else {
                        isIdProof = true;
                        id_Proof_txt.setText("ID Proof *");
                        id_Proof_layout.setVisibility(View.VISIBLE);
                    }


                } else if (strIdentitiyProof.equalsIgnoreCase("Optional")
                        && strEntryStatus.equalsIgnoreCase("Invited")) {
                    if (ApplicationSettings.read("is_own_tenant", false)) {
                        id_Proof_layout.setVisibility(View.GONE);

                    } else {
                        id_Proof_txt.setText("ID Proof");
                        id_Proof_layout.setVisibility(View.VISIBLE);
                    }


                } else {

                    id_Proof_layout.setVisibility(View.GONE);
                }


                // Same rule for the proof number field, which drives isIdProofNumber.
                if (strIdentitiyProofnumber.equalsIgnoreCase("Required")
                        && strEntryStatus.equalsIgnoreCase("Invited")) {

                    if (ApplicationSettings.read("is_own_tenant", false)) {
                        id_Proof_number_layout.setVisibility(View.GONE);

                    } else {
                        isIdProofNumber = true;
                        id_proof_number_txt.setText("ID Proof Number *");
                        id_Proof_number_layout.setVisibility(View.VISIBLE);
                    }


                } else if (strIdentitiyProofnumber.equalsIgnoreCase("Optional")
                        && strEntryStatus.equalsIgnoreCase("Invited")) {
                    if (ApplicationSettings.read("is_own_tenant", false)) {
                        id_Proof_number_layout.setVisibility(View.GONE);

                    } else {
                        id_proof_number_txt.setText("ID Proof Number");
                        id_Proof_number_layout.setVisibility(View.VISIBLE);
                    }


                } else {
                    id_Proof_number_layout.setVisibility(View.GONE);
                }


            }

            if (!strVStatus.equalsIgnoreCase("To Approved")) {

                // For a tenant with a Required or Optional badge on an invited visit, the check
                // button is hidden and cancel becomes Close, so the tenant can only view the pass.
                if (strBageValidationRequried.equalsIgnoreCase("Required")
                        && strEntryStatus.equalsIgnoreCase("Invited")) {

                    if (ApplicationSettings.read("is_own_tenant", false)) {
                        layoutBageDetails.setVisibility(View.GONE);
                        btnStatus.setVisibility(View.GONE);
                        btnCancel.setVisibility(View.VISIBLE);
                        btnCancel.setText("Close");
                    } else {
                        layoutBageDetails.setVisibility(View.VISIBLE);
                    }

                    txtVisitorBage.setText("Visitor Badge *");


                } else if (strBageValidationRequried.equalsIgnoreCase("Optional")
                        && strEntryStatus.equalsIgnoreCase("Invited")) {
                    if (ApplicationSettings.read("is_own_tenant", false)) {
                        layoutBageDetails.setVisibility(View.GONE);
                        btnStatus.setVisibility(View.GONE);
                        btnCancel.setVisibility(View.VISIBLE);
                        btnCancel.setText("Close");
                    } else {
                        layoutBageDetails.setVisibility(View.VISIBLE);
                    }
                    txtVisitorBage.setText("Visitor Badge");

                } else {
                    layoutBageDetails.setVisibility(View.GONE);
                }
            }


            txtViewVisitorName.setText(JOB.optString("visitor_name"));

            // id_proof arrives as an [id, name] pair. Once the pass has one, the type picker is
            // switched off; without it, tapping the field opens the picker.
            JSONArray jaIdProof = JOB.optJSONArray("id_proof");
            if (jaIdProof != null) {
                txtIdProof.setText(jaIdProof.getString(1));
                IDProofid = jaIdProof.optInt(0);
                txtIdProof.setOnClickListener(null);
            } else {
                txtIdProof.setOnClickListener(this);
            }

            // Visitor_id_details reads as "false" when it is unset; only a real value is shown,
            // and showing it disables the field.
            if (!JOB.optString("Visitor_id_details").equalsIgnoreCase("") &&
                    !JOB.optString("Visitor_id_details").equalsIgnoreCase("false")) {

                txt_id_proof_number.setEnabled(false);
                txt_id_proof_number.setText(JOB.optString("Visitor_id_details"));

            } else {

                txt_id_proof_number.setEnabled(true);
            }

            txtViewOrganization.setText(JOB.optString("organization"));

            JSONArray jaAllowedSitesId = JOB.optJSONArray("allowed_sites_id");
            JSONArray jaTenantID = JOB.optJSONArray("tenant_id");

            // Host company is the second element of allowed_sites_id, otherwise of tenant_id; if
            // neither is an array, the field keeps its previous text.
            if (jaAllowedSitesId != null) {
                txtViewHostCompany.setText(jaAllowedSitesId.getString(1));
            } else if (jaTenantID != null) {
                txtViewHostCompany.setText(jaTenantID.getString(1));
            }

            txtViewVisitorMobile.setText(JOB.optString("phone"));
            txtViewHostEmail.setText(JOB.optString("email"));
            txtViewHostName.setText(JOB.optString("host_name"));
            txtViewPurpose.setText(JOB.optString("purpose"));

            // An empty or "false" purpose falls back to the name in the purpose_id pair, or to "-"
            // when that pair is absent too.
            if (JOB.optString("purpose").equalsIgnoreCase("") ||
                    JOB.optString("purpose").equalsIgnoreCase("false")) {

                txtViewPurpose.setText("-");

                JSONArray jarray = JOB.optJSONArray("purpose_id");
                if (jarray != null) {

                    txtViewPurpose.setText(jarray.getString(1));
                }


            }
            if (JOB.optString("host_name").equalsIgnoreCase("")) {
                txtViewHostName.setText("-");
            }

            // The QR code encodes the uuid from the fragment arguments, not any field of the
            // response.
            imgUUID.setImageBitmap(qrcodeGen(strUUID));

            // Each time field is converted from UTC to local time and then reformatted for
            // display; a "false" value leaves the view as it was.
            String strPlannedIn = JOB.optString("planned_in");
            if (!strPlannedIn.equalsIgnoreCase("false")) {
                strPlannedIn = Utils.convertUTCtoLocalTimeFormart(strPlannedIn);
                strPlannedIn = Utils.getAlarmDateConvertion(strPlannedIn);
                txtPlannedIn.setText(strPlannedIn);
            }

            String strPlannedOut = JOB.optString("planned_out");
            if (!strPlannedOut.equalsIgnoreCase("false")) {
                strPlannedOut = Utils.convertUTCtoLocalTimeFormart(strPlannedOut);
                strPlannedOut = Utils.getAlarmDateConvertion(strPlannedOut);
                txtPlannedOut.setText(strPlannedOut);
            }

            String strActualIn = JOB.optString("actual_in");
            if (!strActualIn.equalsIgnoreCase("false")) {
                strActualIn = Utils.convertUTCtoLocalTimeFormart(strActualIn);
                strActualIn = Utils.getAlarmDateConvertion(strActualIn);
                txtActualIn.setText(strActualIn);
            }

            String strActualOut = JOB.optString("actual_out");
            if (!strActualOut.equalsIgnoreCase("false")) {
                strActualOut = Utils.convertUTCtoLocalTimeFormart(strActualOut);
                strActualOut = Utils.getAlarmDateConvertion(strActualOut);
                txtActualOut.setText(strActualOut);
            }

            txtVisitStatus.setText(JOB.optString("state"));
            txtHostEmail.setText(JOB.optString("host_email"));
            if (JOB.optString("host_email").equalsIgnoreCase("")) {
                txtHostEmail.setText("-");
            }

            // image_medium carries the photo as base64. When present, it is decoded for display,
            // kept in profileFile, and the photo tap is turned off; when "false", the photo stays
            // tappable for capture.
            if (!JOB.optString("image_medium").equalsIgnoreCase("false")) {

                byte[] bytes = Base64.decode(JOB.optString("image_medium"), Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                imgViewVisitor.setImageBitmap(decodedByte);

                profileFile = JOB.optString("image_medium");
                imgViewVisitor.setOnClickListener(null);

            } else {
                imgViewVisitor.setOnClickListener(this);
                imgViewVisitor.setEnabled(true);
            }


            // The button text drives onClick: Approved with Invited gives Check In, Approved with
            // Checkin gives Check Out, and every other combination hides the button.
            if (JOB.optString("state").equalsIgnoreCase("Approved")
                    && JOB.optString("entry_status").equalsIgnoreCase("Invited")) {
                btnStatus.setText("Check In");
            } else if (JOB.optString("state").equalsIgnoreCase("Approved")
                    && JOB.optString("entry_status").equalsIgnoreCase("Checkin")) {
                btnStatus.setText("Check Out");
            } else {
                btnStatus.setVisibility(View.GONE);
            }


            String strAttachment = JOB.optString("attachment");

            // The list is recreated on every load, so entries added before this point are dropped.
            mFilesList = new ArrayList<>();

            // A stored attachment is shown read-only: tapping it does nothing and the close button
            // is hidden, so idprofFile can't be cleared from the screen.
            if (!strAttachment.equalsIgnoreCase("false")) {
                mFilesList = new ArrayList<>();
                // The pattern ends in a single "s", so seconds print without padding; for example,
                // 09:05:07 appears as 09:05:7.
                mFilesList.add(new FileBean("ID Proof", strAttachment, "Image", new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date()), false, 0));

                idprofFile = strAttachment;


                attachImageView.setVisibility(View.VISIBLE);
                attachimageviewlayout.setVisibility(View.VISIBLE);
                byte[] bytes = Base64.decode(strAttachment, Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                attachImageView.setImageBitmap(decodedByte);
                attachImageView.setOnClickListener(null);
                closeImageView.setVisibility(View.GONE);

            } else {
                attachImageView.setVisibility(View.GONE);
                attachimageviewlayout.setVisibility(View.GONE);
                attachImageView.setOnClickListener(this);
                closeImageView.setVisibility(View.VISIBLE);
            }
            layoutShowDetails.setVisibility(View.VISIBLE);

        } catch (JSONException e) {
            e.printStackTrace();
            if (mCheckinDialog.isShowing()) {
                mCheckinDialog.dismiss();
            }
            mCheckinDialog.hide();
        }

        // Reached after success or a JSON error, so in both cases the details area ends visible
        // and the loading dialog closed.
        layoutShowDetails.setVisibility(View.VISIBLE);
        if (mCheckinDialog.isShowing()) {
            mCheckinDialog.dismiss();
        }
        mCheckinDialog.hide();

    }

    /**
     * One handler for the check button, cancel, visitor photo, attach area, attachment close
     * button and ID proof type field, dispatched on the view id.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_next:

                // The button reads Check Out for a checked-in visit: that marks the visitor as
                // Checkout with the current UTC time as actual_out and keeps the badge given at
                // check-in; otherwise the visitor is marked Checkin with it as actual_in.
                boolean isCheckOut = btnStatus.getText().toString().equalsIgnoreCase("Check Out");
                // The body is built before validation; if a check below fails, it is dropped and
                // nothing is sent.
                JSONObject jsonObject = new JSONObject();
                try {
                    if (isCheckOut) {
                        jsonObject.put("actual_out", Utils.GetLocalDatetoUTC());
                        jsonObject.put("entry_status", "Checkout");
                    } else {
                        jsonObject.put("actual_in", Utils.GetLocalDatetoUTC());
                        jsonObject.put("entry_status", "Checkin");
                        jsonObject.put("visitor_badge", edtVisitorBage.getText().toString());
                    }
                    jsonObject.put("Visitor_id_details", txt_id_proof_number.getText().toString().trim());
                    jsonObject.put("id_proof", IDProofid);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Checks run in this order and stop at the first failure: photo, ID proof
                // document, ID proof number, then badge. Tenants skip the first three.
                if (!isTenant && isPhoto && profileFile.equalsIgnoreCase("")) {

                    Toast.makeText(mContext, "Profile Photo is required", Toast.LENGTH_LONG).show();
                    return;
                }

                if (!isTenant && isIdProof && idprofFile.equalsIgnoreCase("")) {

                    Toast.makeText(mContext, "Add attachment proof document", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!isTenant && isIdProofNumber) {

                    if (TextUtils.isEmpty(txt_id_proof_number.getText().toString())) {
                        Toast.makeText(mContext, "ID Proof Number required", Toast.LENGTH_LONG).show();
                        return;
                    }
                }


                // Example: pass id 42 gives the record list "[42]", which is passed along with the
                // body.
                String strUrl = "[" + CurrentVisitorPassId + "]";

                // The badge field shows only for a visit still to check in.
                if (!isCheckOut && strBageValidationRequried.equalsIgnoreCase("Required")) {
                    if (RequestParamsBuilder.isEditTextEmpty(edtVisitorBage)) {
                        setErrorMessage(txtVisitorValidation, "Enter Visitor Badge");
                        return;
                    }
                }
                // A fresh loading dialog replaces mDialog for the length of the check-in call.
                mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
                mDialog.show();
                vmsAPICall.callCheckinCheckoutAPI(jsonObject, strUrl);
                break;
            case R.id.btn_cancel:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            // For non-tenants, a photo tap offers camera or gallery when gallery images are
            // allowed and otherwise goes straight to the camera; both paths mark the result as the
            // visitor photo.
            case R.id.img_view_visitor_image:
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
            // The attach area goes to the camera with the result marked as the ID proof document.
            case R.id.layout_attach:

                PROFILE_IMAGE = false;
                askForPermission();


                break;

            // Removes the preview, shows the attach area again and clears idprofFile, so a new
            // document can be attached and onClick treats the proof as missing.
            case R.id.close_img:

                attachimageviewlayout.setVisibility(View.GONE);
                layoutAttach.setVisibility(View.VISIBLE);
                idprofFile = "";


                break;

            case R.id.txt_id_proof:
                if (!isTenant) {
                    showDialogIDProofSelectOption();
                }
                break;
        }


    }

    /**
     * Opens the system document picker. The generic type plus EXTRA_MIME_TYPES lets several MIME
     * groups be offered at once: only images for the profile photo, and also application and text
     * files for an ID proof document. The result returns under IMAGE_REQUEST_CODE.
     */
    @SuppressLint("IntentReset")
    private void OpenGallery() {

        Intent ourIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ourIntent.addCategory(Intent.CATEGORY_OPENABLE);
        ourIntent.setType("*/*");
        if (PROFILE_IMAGE) {
            mimetypes = new String[]{"image/*"};
        } else {
            mimetypes = new String[]{"image/*", "application/*", "text/*"};
        }
        ourIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);

        startActivityForResult(ourIntent, IMAGE_REQUEST_CODE);
    }

    /**
     * Starts MCameraActivity at once if camera permission is held. Otherwise it only requests the
     * permission with request code CAMERA, whether or not a rationale is due, and does not open
     * the camera itself.
     */
    private void askForPermission() {
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //Permission not granted
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                requestPermissions(
                        new String[]{Manifest.permission.CAMERA},
                        CAMERA);
            } else {

                requestPermissions(
                        new String[]{Manifest.permission.CAMERA},
                        CAMERA);
            }
        } else {
            //Permission already granted. So we can call camera api's from here
            dispatchTakePictureIntent();
        }
    }

    /**
     * MCameraActivity returns the saved file's location in the "path" extra, which
     * onActivityResult reads.
     */
    private void dispatchTakePictureIntent() {
        Intent intent = new Intent(getActivity(), MCameraActivity.class);

        startActivityForResult(intent, CAMERA_IMAGE_REQUEST_CODE);
    }

    /**
     * Renders a square bitmap three quarters of the shorter screen side; a 1080×2340 display gives
     * 1080*3/4 = 810 px, and integer math makes 1081 give 810 as well. Returns null if encoding
     * fails, which leaves imgUUID without an image.
     */
    private Bitmap qrcodeGen(String strGenCode) {
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        int width = point.x;
        int height = point.y;
        int smallerDimension = width < height ? width : height;
        smallerDimension = smallerDimension * 3 / 4;
        QrBitmapBuilder qrBitmapBuilder = new QrBitmapBuilder(strGenCode, smallerDimension);
        try {
            return qrBitmapBuilder.render();
        } catch (WriterException e) {
            Log.v("TAG", e.toString());
        }
        return null;
    }

    /**
     * Offers camera or gallery for the visitor photo; the choice returns in onItemClick.
     */
    private void showDialogForSelectOption() {
        AttachmentDialogFragment fragmentIDProofDialog = new AttachmentDialogFragment(this);
        fragmentIDProofDialog.show(getChildFragmentManager(),
                "ActionBottomDialog");

    }


    /**
     * Posts idprofFile as a base64 attachment to the visit request record equpId, filling its
     * attachment field. The reply is only parsed as a JSON array to log success, and neither
     * outcome changes the screen.
     */
    public void FileUpload(final int equpId) {
        String urlsetpassword = WebserviceEndpoints.CREATE_ATTACHMENT_URL;

        Log.i("IMAGE_UPLOADING", "Attachment");
        StringRequest jsonobj = new StringRequest(Request.Method.POST, urlsetpassword, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    new JSONArray(response);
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
                    // networkResponse is null for timeouts or no connection, so the body is read
                    // only when it is present.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        String err = new String(error.networkResponse.data, "utf-8");
                        Log.i("IMAGE_UPLOADING", "Attachment error " + err);
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }) {
            // Volley calls this while building the request body, so idprofFile is read when the
            // request runs, not when FileUpload was called.
            @Override
            public Map<String, String> getParams() {


                final JSONObject jsonObject = new JSONObject();
                try {

                    // Name, display name and file name share one pattern; id 42 gives
                    // "42_visitor_pass_" followed by Utils.getCurrentDate().
                    jsonObject.put("name", equpId + "_visitor_pass_" + Utils.getCurrentDate());
                    jsonObject.put("display_name", equpId + "_visitor_pass_" + Utils.getCurrentDate());
                    jsonObject.put("datas_fname", equpId + "_visitor_pass_" + Utils.getCurrentDate());
                    jsonObject.put("datas", idprofFile);
                    jsonObject.put("res_id", equpId);
                    jsonObject.put("res_model", "mro.visit.request");
                    jsonObject.put("type", "binary");
                    jsonObject.put("res_field", "attachment");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The record goes in as a JSON string under "values", next to the target model
                // name.
                Map<String, String> params = RequestParams.createParam("model", "ir.attachment");
                params.put("values", jsonObject + "");

                CommonHelper.printMapWithPrefix("File upload data-->>", params, System.out);
                return params;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }


        };

        // 500000 ms is a 500-second timeout, and a retry count of -1 means Volley makes no further
        // attempt after the first failure.
        jsonobj.setRetryPolicy(new DefaultRetryPolicy(500000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonobj);

    }

    /**
     * Required by VMSFragmentAPI; this screen ignores checklist replies.
     */
    @Override
    public void checklistResponse(String strResponse) {

    }

    /**
     * Resolves the URI to a file path, encodes that file as base64 and strips all whitespace, so
     * any line breaks in the encoded text are removed.
     */
    public String fileConvertToBase64(Uri strPath) {

        String strBase64Image = null;
        try {
            String fileSrC = FilePathUtil.getPath(mContext, strPath);

            strBase64Image = EncodeBased64Binary.encodeFileToBase64Binary(new File(fileSrC));

        } catch (IOException e) {
            e.printStackTrace();
        }
        String result = strBase64Image.replaceAll("\\s", "");
        Log.i("Path", result);
        return result;

    }

    public String getMimeType(Uri uri) {
        String mimeType = null;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = mContext.getContentResolver();
            mimeType = MAMContentResolverManagement.getType(cr, uri);

        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtension.toLowerCase());
        }
        return mimeType;
    }

    /**
     * Reads the SIZE column of the first row and returns whole kilobytes as text; 3,145,728 bytes
     * gives "3072". A missing size makes Long.parseLong throw, which the caller's catch absorbs.
     */
    public String getSize(Uri uri) {
        String sizeText = null;
        Cursor cursor =
                MAMContentResolverManagement.query(mContext.getContentResolver(), uri, null, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
                if (!cursor.isNull(columnIndex)) {
                    sizeText = cursor.getString(columnIndex);
                }
            }
        } finally {
            cursor.close();
        }

        long sizeinbyte = Long.parseLong(sizeText);
        long sizeinkb = sizeinbyte / 1024;
        return String.valueOf(sizeinkb);
    }


    /**
     * Same request as FileUpload, but it sends profileFile into the image_medium field with an
     * image/png MIME type and a "_profile_image_" name.
     */
    public void imageUpload(final int equpId) {
        String urlsetpassword = WebserviceEndpoints.CREATE_ATTACHMENT_URL;

        Log.i("IMAGE_UPLOADING", "Profile");
        StringRequest jsonobj = new StringRequest(Request.Method.POST, urlsetpassword, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    new JSONArray(response);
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
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        String err = new String(error.networkResponse.data, "utf-8");
                        Log.i("IMAGE_UPLOADING", "Image error " + err);
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }) {
            @Override
            public Map<String, String> getParams() {


                final JSONObject jsonObject = new JSONObject();
                try {

                    jsonObject.put("name", equpId + "_profile_image_" + Utils.getCurrentDate());
                    jsonObject.put("display_name", equpId + "_profile_image_" + Utils.getCurrentDate());
                    jsonObject.put("datas_fname", equpId + "_profile_image_" + Utils.getCurrentDate());
                    jsonObject.put("res_id", equpId);
                    jsonObject.put("res_model", "mro.visit.request");
                    jsonObject.put("type", "binary");
                    jsonObject.put("res_field", "image_medium");
                    jsonObject.put("mimetype", "image/png");
                    jsonObject.put("datas", profileFile);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                Map<String, String> params = RequestParams.createParam("model", "ir.attachment");
                params.put("values", jsonObject + "");
                CommonHelper.printMapWithPrefix("File upload data-->>", params, System.out);
                return params;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }


        };

        jsonobj.setRetryPolicy(new DefaultRetryPolicy(500000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonobj);

    }

    /**
     * Routes camera and picker results by request code, then by PROFILE_IMAGE, into profileFile or
     * idprofFile and the matching preview. An exception in either branch is printed and ends the
     * handling of that result, keeping any steps already done.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CAMERA_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            {
                try {
                    // A result without a path extra only shows the storage hint toast and stores
                    // nothing.
                    if (data != null && data.hasExtra("path")) {
                        if (PROFILE_IMAGE) {

                            mCapturedFile = new File(data.getStringExtra("path"));
                            // getUriForFile throws IllegalArgumentException if the file isn't
                            // under a path served by the provider with this authority; the catch
                            // below then drops the result.
                            mCaputredFileUri = FileProvider.getUriForFile(mContext, "com.hsensefm.live", mCapturedFile);
                            imageMimeType = getMimeType(mCaputredFileUri);



                            strDataFileName = mCapturedFile.getPath();
                            Glide.with(mContext)
                                    .load(strDataFileName)

                                    .into(imgViewVisitor);
                            // profileFile takes the base64 of the captured file, which is what
                            // onClick checks and imageUpload sends.
                            profileFile = Utils.convertIntoBase64(mCapturedFile.getPath());

                            // Photo entries carry 1 as the last argument and ID proof entries
                            // carry 0; View Image opens only entries whose getIsBefore() returns
                            // 1.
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
                }
            }
        }



        // A cancelled picker leaves data null; the exception that follows is caught, so nothing
        // changes.
        if (requestCode == IMAGE_REQUEST_CODE) {

            try {
                Uri imageUri = data.getData();


                String mimeType = getMimeType(imageUri);

                String imagePath = getSize(imageUri);


                String path = imageUri.toString();
                new File(path);

                // The limit is 3000 KB. A 3,000,000-byte file is 2929 KB and passes, while a
                // 3,145,728-byte file is 3072 KB and gets the 3MB toast.
                int sizeExcludedFiles = Integer.parseInt(imagePath);

                if (sizeExcludedFiles <= 3000) {
                    // Any non-image file is stored as the ID proof document whatever PROFILE_IMAGE
                    // says, and it gets a generic document icon in place of a preview.
                    if (mimeType.startsWith("image/")) {
                        if (PROFILE_IMAGE) {

                            imageMimeType = getMimeType(imageUri);
                            String filePath = FilePathUtil.getPath(mContext, imageUri);
                            Glide.with(mContext)
                                    .load(filePath)

                                    .into(imgViewVisitor);

                            profileFile = Utils.convertIntoBase64(filePath);


                            // This second conversion replaces the value from the line above, so
                            // profileFile ends up holding the whitespace-stripped base64.
                            profileFile = fileConvertToBase64(imageUri);

                            mFilesList.add(new FileBean(profileFile, profileFile, "Image", new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date()), false, 1));
                        } else {

                            attachimageviewlayout.setVisibility(View.VISIBLE);
                            attachImageView.setImageURI(imageUri);
                            layoutAttach.setVisibility(View.GONE);
                            attachmentMimeType = getMimeType(imageUri);
                            idprofFile = fileConvertToBase64(imageUri);
                            // The list is recreated, so it holds only the newest document.
                            mIDProofFilesList = new ArrayList<>();

                            mIDProofFilesList.add(new FileBean(idprofFile, idprofFile, "Image", new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date()), false, 0));
                        }
                    } else {
                        layoutAttach.setVisibility(View.GONE);
                        attachimageviewlayout.setVisibility(View.VISIBLE);
                        attachImageView.setImageResource(R.drawable.ic_doc_v2);

                        attachmentMimeType = getMimeType(imageUri);
                        idprofFile = fileConvertToBase64(imageUri);

                        mIDProofFilesList = new ArrayList<>();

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
     * Required by VMSFragmentAPI; this screen ignores create-request replies.
     */
    @Override
    public void onCreateRequestResponse(String strResult) {

    }

    /**
     * Order matters: mContext and vmsAPICall are set and the uuid argument is read before
     * initView, because initView uses the first two and starts the calls whose handlers use
     * strUUID.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_vms_visitor_host_details, container, false);

        mContext = getContext();

        vmsAPICall = new VMSFragmentAPICall(this, mContext);
        strUUID = getArguments().getString("uuid");
        initView(view);

        return view;
    }

    /**
     * Hands the visitor details response to setCheckinData.
     */
    @Override
    public void onGetVisitorDetailsResponse(String strResponse) {
        setCheckinData(strResponse);
    }

    /**
     * Result of the camera/gallery sheet. Camera marks the result as the visitor photo and starts
     * the camera. Gallery opens the picker at once unless storage permission is needed and
     * missing, in which case it only requests that permission.
     */
    @Override
    public void onItemClick(String item) {
        if (item.equalsIgnoreCase("camera")) {
            PROFILE_IMAGE = true;
            askForPermission();
        } else if (item.equalsIgnoreCase("Gallery")) {
            int currentVersion = Build.VERSION.SDK_INT;

            // Storage permission is only requested on API 23 to 32
            if (currentVersion >= Build.VERSION_CODES.M && currentVersion < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        IMAGE_PERMISSION_CODE);
                PROFILE_IMAGE = true;
            } else {
                OpenGallery();
            }
        }
    }

    /**
     * Choosing a proof type records its name and id, then goes straight to the camera, with the
     * result marked as the ID proof document.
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
     * View Image opens a viewer at each matching entry of mFilesList; any other choice recaptures
     * the visitor photo with the camera.
     */
    @Override
    public void onItemClickImageType(BlockModel blockModel) {
        if (blockModel.getStrDisplayname().equalsIgnoreCase("View Image")) {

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
     * Page index shown in the image viewer, updated as the user swipes.
     */
    private int SelectedPosition;

    /**
     * Static setter used by the viewer's page listener to update SelectedPosition on the given
     * instance.
     */
    public static void setSelectedPosition(FragmentVisitorHostDetails fullscreenActivity, int i) {
        fullscreenActivity.SelectedPosition = i;
    }

    /**
     * Static accessor for the badge input layout of the given instance.
     */
    public static TextInputLayout getTxtVisitorValidation(FragmentVisitorHostDetails fullscreenActivity) {
        return fullscreenActivity.txtVisitorValidation;
    }

    /**
     * Required by VMSFragmentAPI; this screen ignores OTP replies.
     */
    @Override
    public void onOTPResponse(String response) {

    }

    @Override
    public void onOTPVerifyResponse(String response) {

    }

    /**
     * Handles a response in one of two ways. If its "data" is an object, it stores the field rules
     * and requests the visitor details; without one, the call counts as a finished check-in and
     * the screen closes. An empty or null response, or one that is not JSON, only closes the
     * loading dialog.
     */
    @Override
    public void onUpdateResponse(String strResponse) {

        if (strResponse != null && !strResponse.equalsIgnoreCase("")) {
            try {

                JSONObject jo = new JSONObject(strResponse);


                // For non-tenants, each upload runs whenever its base64 value is held. The uploads
                // are queued in the background and don't delay the branch below.
                if (!isTenant && idprofFile.length() > 0) {
                    FileUpload(CurrentVisitorPassId);
                }

                if (!isTenant && profileFile.length() > 0) {
                    imageUpload(CurrentVisitorPassId);
                }

                JSONObject jsonObject = jo.optJSONObject("data");

                if (jsonObject != null) {

                    strIdentitiyProof = jsonObject.optString("has_identity_proof");
                    strIdentitiyProofnumber = jsonObject.optString("has_visitor_id_details");
                    strBageValidationRequried = jsonObject.optString("has_visitor_badge");

                    // Only a true value is copied, so once set, checkgallery is not turned back to
                    // false here.
                    if (jsonObject.optBoolean("allow_gallery_images")) {
                        checkgallery = jsonObject.optBoolean("allow_gallery_images");

                    }

                    String strImagerequried = jsonObject.optString("has_photo");


                    // has_photo "None" disables the photo view and "Required" makes onClick insist
                    // on a photo; any other value leaves the photo optional.
                    if (strImagerequried.equalsIgnoreCase("None")) {

                        imgViewVisitor.setEnabled(false);
                    } else if (strImagerequried.equalsIgnoreCase("Required")) {
                        isPhoto = true;
                    }

                    // Requests the visitor details for the uuid now that the field rules are
                    // stored.
                    vmsAPICall.callVisitorDetailsAPI(strUUID, false);
                } else {

                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();

                    // The check button is hidden and the fragment then leaves through the back
                    // action.
                    btnStatus.setVisibility(View.GONE);
                    btnCancel.setText("Ok");
                    Toast.makeText(mContext, "Checkin Successful", Toast.LENGTH_LONG).show();
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();

                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
            }
        } else {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
        }

    }

    /**
     * Shows the message under the field and outlines the box in amber with 16 px rounded corners;
     * onTextChanged turns the outline back to grey once text is entered.
     */
    public void setErrorMessage(TextInputLayout InputLayout, String Message) {
        InputLayout.setError(Message);
        InputLayout.setBoxStrokeColor(Color.parseColor("#E68A06"));
        InputLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
        InputLayout.setBoxCornerRadii(16, 16, 16, 16);
        InputLayout.setPadding(0, 0, 0, 0);
    }

    /**
     * Opens the proof type sheet; the pick returns in onItemClickIDProof.
     */
    public void showDialogIDProofSelectOption() {
        IDProofDialogFragment fragmentIDProofDialog = new IDProofDialogFragment(this);
        fragmentIDProofDialog.show(getChildFragmentManager(),
                "ActionBottomDialog");

    }

    /**
     * Opens the image type sheet; the pick returns in onItemClickImageType.
     */
    public void showDialogImageSelectTypeOption() {
        ImageTypeDialogFragment fragmentIDProofDialog = new ImageTypeDialogFragment(this);
        fragmentIDProofDialog.show(getChildFragmentManager(),
                "ActionBottomDialog");

    }

    /**
     * Shows the files as a swipeable full-width dialog that starts at position and keeps
     * SelectedPosition in step with the visible page. Any exception is swallowed, and running out
     * of memory only requests a garbage collection, so a failure just means no viewer appears.
     */
    @SuppressLint("ResourceAsColor")
    public void showImagesInGallery(final Context context, int position,
                                    final ArrayList<FileBean> mImagesList) {
        try {
            SelectedPosition = position;

            final Dialog alertDialog = new Dialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.activity_fullscreen_view);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView()
                    .setBackgroundColor(
                            android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.setCancelable(true);
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);

            ViewPager mViewPager = alertDialog.findViewById(R.id.pager);
            ViewGalleryAdapter mAdapter = new ViewGalleryAdapter(getActivity(), mImagesList, true);
            mViewPager.setAdapter(mAdapter);
            mViewPager.setCurrentItem(position);


            // Only page selection matters here; scroll callbacks are left empty.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                   setSelectedPosition(FragmentVisitorHostDetails.this, i);
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });

            ImageView imgClose = alertDialog.findViewById(R.id.img_close);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

            alertDialog.setCancelable(true);
            alertDialog.show();

        } catch (Exception ignored) {

        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }
}
