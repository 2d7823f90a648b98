/*
 * Collects a subject, a description and photos for the selection passed in the arguments bundle.
 * It posts one create request for the report and, on success, chains one attachment upload per
 * photo. onCreateView copies the ids and labels from the arguments into fields that createTicket
 * and the overridable hooks (layoutId, reportModel, homeId, reportValues, validateSelection) read
 * later, so a subclass can change the layout, target model and values without touching the request
 * flow. Photos enter strImagepath through the attachment sheet, onItemClick and onActivityResult;
 * the photo strip's adapter shows that list and FileUpload walks it by index. A 401 on the report
 * refreshes the token and tokenResponse resends it, and closing the confirmation sheet pops back
 * to homeId().
 */
package com.telvavan.incidents;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.helpdesktickets.adapter.ImageAdapter;
import com.telvavan.helpdesktickets.bottomsheetfragments.AttachmentDialogFragment;
import com.telvavan.helpdesktickets.model.ImageModel;
import com.telvavan.incidents.fragment.ReportIncidentDialogFragment;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.GetRealPathUtil;
import com.telvavan.utils.MCameraActivity;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.FileBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

/**
 * Screen for reporting an incident at the place, incident type, category and subcategory picked
 * before it (IncidentCategorySubcategoryListView). It posts a website.support.ticket of issue type
 * "incident", the record the incident lists read, then uploads each photo as an attachment of the
 * new ticket and shows the report-an-incident sheet. HXIncidentCreateTicketFragment reports an HX
 * incident through the same form.
 */
public class IncidentCreateTicketFragment extends Fragment implements View.OnClickListener, AttachmentDialogFragment.ItemClickListener, ImageAdapter.ReportSubCatAdapterListener, RefrechTokenForFragment.TokenResponseAPI, ReportIncidentDialogFragment.ItemClickListener {

    /**
     * Request codes that route results back into onActivityResult; the permission code goes with
     * the storage permission request in onItemClick.
     */
    public static final int CAMERA_IMAGE_REQUEST_CODE = 205;
    public static final int IMAGE_REQUEST_CODE = 201;
    public static final int IMAGE_PERMISSION_CODE = 102;
    /**
     * Taken from getContext in onCreateView and used by every later callback, including the
     * network responses.
     */
    protected Context mContext;
    /**
     * Loading dialog shown while the report request is in flight; both outcomes of the request
     * dismiss it.
     */
    private Dialog mDialog;
    protected boolean isAsset;
    /**
     * Read from the arguments in onCreateView, 0 when a key is absent; isAsset decides whether the
     * location id or the equipment id goes into the request.
     */
    protected int SelectedEquipmentId, SelectedLocationId, SelectedMaintenanceTeamId;
    /**
     * Protected so a subclass can overwrite them from its own pickers before submit; reportValues
     * and createTicket read them at send time.
     */
    protected int CategoryId, SubcategoryId, IncidentTypeId, SeverityId;
    /**
     * Kept as fields so a subclass can rewrite the labels when its own sheets pick a value.
     */
    protected TextView txtIssueType, txtCategory, txtSubcategory;
    protected LinearLayout layoutSubcategory;
    private EditText edtSubject, edtDesc;
    private RecyclerView rcyImage;
    private ImageAdapter mAdapter;
    private LinearLayout ll_attached_photo_view;
    /**
     * Built with this fragment as its TokenResponseAPI listener; tokenResponse is the callback
     * that resends the report.
     */
    private RefrechTokenForFragment tokenAPI;
    /**
     * The photos waiting to be uploaded, in display order; imageFileUpload is the index of the
     * next one during the upload chain that follows the report.
     */
    private final List<ImageModel> strImagepath = new ArrayList<>();
    private int imageFileUpload = 0;

    public IncidentCreateTicketFragment() {
        // Required empty public constructor
    }

    /**
     * Inflated by onCreateView; a subclass layout must still hold every view id looked up there,
     * or findViewById returns null and the setters that follow throw.
     */
    protected int layoutId() {
        return R.layout.fragment_incident_create_new_ticket;
    }

    /** The model the report is created in: the incident lists read incident tickets. */
    protected String reportModel() {
        // Used both as the model of the report and as res_model of each photo attachment, so the
        // photos attach to the same record type.
        return "website.support.ticket";
    }

    /** The screen the report returns to once the sheet is closed. */
    protected int homeId() {
        return R.id.fragment_incident_home;
    }

    /** The values of the incident ticket, as the helpdesk's create screen sends a ticket. */
    protected JSONObject reportValues(String subject, String description) throws JSONException {
        // Plain ticket fields only; createTicket adds severity_id and the asset or equipment
        // fields after this returns.
        JSONObject values = new JSONObject();
        values.put("subject", subject);
        values.put("description", description);
        values.put("issue_type", "incident");
        values.put("incident_type_id", IncidentTypeId);
        values.put("category_id", CategoryId);
        values.put("sub_category_id", SubcategoryId);
        values.put("channel", "mobile_app");
        // Name and email come from the stored settings, empty strings when nothing was saved.
        values.put("person_name", ApplicationSettings.read(Utils.EMPLOYEENAME, ""));
        values.put("email", ApplicationSettings.read(Utils.USEREMAIL, ""));
        // Sent as a string, like the asset and equipment ids; 0 when no team was passed.
        values.put("maintenance_team_id", "" + SelectedMaintenanceTeamId);
        return values;
    }

    /** Checks the screen's own rows; the subject and description are checked before it. */
    protected boolean validateSelection() {
        // The base screen has no pickable rows, so nothing blocks the submit here.
        return true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // layoutId() lets a subclass swap the layout before any view lookup below.
        View view = inflater.inflate(layoutId(), container, false);
        mContext = getContext();
        tokenAPI = new RefrechTokenForFragment(this, mContext);
        // The screen cannot open without an arguments bundle: requireNonNull throws a
        // NullPointerException when none was set.
        Bundle args = Objects.requireNonNull(getArguments());
        isAsset = args.getBoolean("isAsset", false);
        SelectedEquipmentId = args.getInt("selected_equipment_id", 0);
        SelectedLocationId = args.getInt("selected_location_id", 0);
        SelectedMaintenanceTeamId = args.getInt("selected_team_id", 0);
        CategoryId = args.getInt("CategoryId", 0);
        SubcategoryId = args.getInt("SubcategoryId", 0);
        // incident_id is the incident type picked on the type grid (0 when none was picked).
        IncidentTypeId = args.getInt("incident_id", 0);
        SeverityId = args.getInt("severity_id", 0);

        ((TextView) view.findViewById(R.id.txt_selected_equipment)).setText(args.getString("space_name"));
        ((TextView) view.findViewById(R.id.txt_location_name)).setText(args.getString("selected_equipment_name"));
        // Only the heading changes for a space; the two labels above are filled the same way
        // either way.
        if (isAsset) {
            ((TextView) view.findViewById(R.id.txt_title)).setText("Selected Space");
        }
        txtIssueType = view.findViewById(R.id.txt_issue_type);
        txtIssueType.setText(args.getString("incident_type"));
        txtCategory = view.findViewById(R.id.txt_category);
        txtCategory.setText(args.getString("Category"));
        txtSubcategory = view.findViewById(R.id.txt_subcategory);
        txtSubcategory.setText(args.getString("Subcategory"));
        layoutSubcategory = view.findViewById(R.id.layout_subcategory);
        String strSeverityName = args.getString("severity_name", "");
        ((TextView) view.findViewById(R.id.txt_severity)).setText(strSeverityName);
        // The severity row shows only when a severity name was passed, since the default is the
        // empty string.
        view.findViewById(R.id.layout_severity).setVisibility(strSeverityName.isEmpty() ? View.GONE : View.VISIBLE);
        edtSubject = view.findViewById(R.id.edt_subject);
        edtDesc = view.findViewById(R.id.edt_desc);

        view.findViewById(R.id.img_helpdesk_back).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        Button btnSubmit = view.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        ImageView imageView = view.findViewById(R.id.attach_imageview);
        // The attachment sheet reports the chosen source back through onItemClick.
        imageView.setOnClickListener(v -> new AttachmentDialogFragment(this).show(getChildFragmentManager(), "ActionBottomDialog"));
        ll_attached_photo_view = view.findViewById(R.id.ll_attached_photo_view);
        rcyImage = view.findViewById(R.id.rcy_image);
        // The adapter holds the same list instance, so adds and removes on strImagepath show after
        // notifyDataSetChanged.
        mAdapter = new ImageAdapter(mContext, strImagepath, this);
        rcyImage.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        CommonHelper.setDefaultItemAnimator(rcyImage);
        rcyImage.setAdapter(mAdapter);
        return view;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back arrow and cancel both leave through the activity's back handling.
            case R.id.img_helpdesk_back:
            case R.id.btn_cancel:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.btn_submit:
                // Checks stop at the first failure, so only one message shows per tap.
                if (edtSubject.getText().toString().trim().length() == 0) {
                    Toast.makeText(mContext, "Please enter subject", Toast.LENGTH_LONG).show();
                } else if (edtDesc.getText().toString().trim().length() == 0) {
                    CommonHelper.showToastFromResource(mContext, R.string.txt_report_title_validation, mContext, Toast.LENGTH_LONG);
                } else if (validateSelection()) {
                    // A subclass's own checks run only after subject and description pass, and
                    // show their own message when they fail.
                    createTicket();
                }
                break;
        }
    }

    /**
     * Creates the report on the server; the new record's id is the first element of "data". The
     * photos are then uploaded one after another while the sheet already shows.
     */
    public void createTicket() {
        // Without a network no dialog or request starts, so nothing needs dismissing.
        if (!Utils.isNetworkAvailable(mContext)) {
            SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, mContext.getResources().getString(R.string.internet_title), 1);
            return;
        }
        // A new dialog is made on every call, including the resend after a token refresh.
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, WebserviceEndpoints.CREATE_URL_V4,
                response -> {
                    // Dismissed before parsing so the dialog closes even when the body is not the
                    // expected JSON.
                    mDialog.dismiss();
                    try {
                        // The id becomes text however the server typed it, e.g. {"data":[57]}
                        // gives "57", which FileUpload parses back with Integer.parseInt.
                        String strID = "" + new JSONObject(response).getJSONArray("data").get(0);
                        if (strImagepath.size() > 0) {
                            // Reset so a resend starts again from the first photo.
                            imageFileUpload = 0;
                            // Only the first upload starts here; each response starts the next, so
                            // the sheet below opens while uploads are still running.
                            FileUpload(strID);
                        }
                        // The response can arrive after the fragment is detached, when
                        // getActivity() would be null.
                        if (isAdded()) {
                            ReportIncidentDialogFragment.newInstance().show(getActivity().getSupportFragmentManager(), ReportIncidentDialogFragment.TAG);
                        }
                    } catch (JSONException e) {
                        // A body without a data array shows no sheet and starts no upload; only
                        // the trace is printed.
                        e.printStackTrace();
                    }
                },
                error -> {
                    mDialog.dismiss();
                    Log.d("Error", error.toString());
                    // an expired token is refreshed, after which the report is sent again
                    if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                        tokenAPI.oAuthAuthendicationService();
                    } else {
                        // Every other failure, including a timeout with no network response, ends
                        // here; the form keeps its content for another tap.
                        Toast.makeText(mContext, "Something went wrong,Please try again later.", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                JSONObject values = new JSONObject();
                try {
                    values = reportValues(edtSubject.getText().toString().trim(), edtDesc.getText().toString().trim());
                    // Severity goes only when one was passed; 0 means none.
                    if (SeverityId != 0) {
                        values.put("severity_id", SeverityId);
                    }
                    // A space goes as asset_id (its location id), equipment as equipment_id.
                    if (isAsset) {
                        // e.g. isAsset with SelectedLocationId 12 sends asset_id "12" and
                        // type_category "asset"; otherwise equipment_id carries
                        // SelectedEquipmentId.
                        values.put("asset_id", "" + SelectedLocationId);
                        values.put("type_category", "asset");
                    } else {
                        values.put("equipment_id", "" + SelectedEquipmentId);
                        values.put("type_category", "equipment");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The body is two form fields: model names the record type and values carries the
                // JSON string.
                Map<String, String> params = RequestParams.of("model", reportModel());
                params.put("values", values.toString());
                CommonHelper.printMapWithPrefix("Values For Incident Generation---->>>", params, System.out);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built by APIHeaderData each time Volley sends this request.
                return APIHeaderData.constructHeaderData();
            }
        };
        // a single attempt, so a slow server cannot cause a duplicate report
        request.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app's shared Volley queue; Volley delivers the response and error
        // callbacks on the main thread.
        AppController.getInstance().addToRequestQueue(request);
    }

    /** Uploads the photo at imageFileUpload as an attachment of the report, then the next one. */
    public void FileUpload(String strTicketID) {
        // Each call uploads only the photo at imageFileUpload; the index is shared with the
        // response handlers that move it on.
        StringRequest postRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.CREATE_ATTACHMENT_URL,
                response -> {
                    // Success and failure both advance the index, so one failed photo does not
                    // stop the rest; e.g. with three photos the chain sends indexes 0, 1 and 2 and
                    // stops when the index reaches 3.
                    imageFileUpload++;
                    if (imageFileUpload < strImagepath.size()) {
                        FileUpload(strTicketID);
                    }
                },
                error -> {
                    Log.d("Error", error.toString());
                    // Uses the application context, which outlives this fragment, since uploads
                    // continue after the sheet opens.
                    Toast.makeText(mContext.getApplicationContext(), "A photo could not be uploaded.", Toast.LENGTH_LONG).show();
                    imageFileUpload++;
                    if (imageFileUpload < strImagepath.size()) {
                        FileUpload(strTicketID);
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                // The US locale keeps the digits ASCII; hh is the 12-hour clock and s is seconds
                // without zero padding.
                String strCurrentDate = CommonHelper.formatCurrentDate(new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US));
                JSONObject data = new JSONObject();
                try {
                    // e.g. report 57 gives Incident_57_<formatted time>_Mobile <uuid>, where the
                    // last part is the image name set when the photo was added.
                    String name = "Incident_" + strTicketID + "_" + strCurrentDate + "_" + strImagepath.get(imageFileUpload).getStrImageName();
                    data.put("name", name);
                    data.put("display_name", name);
                    data.put("type", "binary");
                    data.put("datas_fname", name);
                    data.put("res_model", reportModel());
                    // res_model and res_id tie the attachment to the record just created; if the
                    // id text does not parse as an int, the exception is caught and the mimetype
                    // and datas fields are not added.
                    data.put("res_id", Integer.parseInt(strTicketID));
                    data.put("mimetype", "image/png");
                    // The file is read from its stored path and sent Base64 encoded inside the
                    // JSON body.
                    data.put("datas", Utils.convertIntoBase64(strImagepath.get(imageFileUpload).getStrImagePath()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Map<String, String> params = RequestParams.of("model", "ir.attachment");
                params.put("values", data.toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };
        // Same single attempt as the report, with a 500000 ms timeout per photo.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(500000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /** The report-an-incident sheet was closed: back to the module's home, which reloads its lists. */
    @Override
    public void onItemClicked(String item) {
        if (getView() != null) {
            // Pops back to homeId() and keeps it on the stack (inclusive false), removing this
            // form and everything above it.
            Navigation.findNavController(getView()).popBackStack(homeId(), false);
        }
    }

    @Override
    public void onItemClick(String strItem) {
        // Camera goes to MCameraActivity, whose result carries the file path in the path extra.
        if (strItem.equalsIgnoreCase("camera")) {
            startActivityForResult(new Intent(getActivity(), MCameraActivity.class), CAMERA_IMAGE_REQUEST_CODE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // On API 23 to 32 without storage read permission, this tap only requests the
            // permission and the picker does not open; from API 33 on, no runtime check is made
            // here.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, IMAGE_PERMISSION_CODE);
        } else {
            // ACTION_PICK on the images collection; the result's data Uri is handled under
            // IMAGE_REQUEST_CODE.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, IMAGE_REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without an intent add nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        try {
            if (requestCode == CAMERA_IMAGE_REQUEST_CODE && data.hasExtra("path")) {
                String stringPath = data.getStringExtra("path");
                // A content Uri for the camera file, built through the given FileProvider
                // authority; the raw path is kept too, for the upload.
                Uri uri = FileProvider.getUriForFile(mContext, "com.hsensefm.live", new File(stringPath));
                // The name is Mobile plus a random UUID, so names do not repeat between photos;
                // true marks a camera photo.
                strImagepath.add(new ImageModel(stringPath, uri, "Mobile " + UUID.randomUUID().toString(), true));
            } else if (requestCode == IMAGE_REQUEST_CODE) {
                Uri imageUri = data.getData();
                // The gallery Uri is resolved to a file path because FileUpload reads the file
                // from a path.
                String imagePath = GetRealPathUtil.getRealPathFromUriCamera(mContext.getContentResolver(), imageUri);
                strImagepath.add(new ImageModel(imagePath, imageUri, "Mobile " + UUID.randomUUID().toString(), false));
            } else {
                // Other request codes return before the strip is shown or refreshed.
                return;
            }
            // The photo strip stays hidden until the first photo arrives.
            ll_attached_photo_view.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // A failure before the add leaves the list as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void onSubCategorySelected(int position) {
        // position is the photo's index in strImagepath, the list the adapter shows
        strImagepath.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickPictureList(int position, ArrayList<FileBean> filesList) {

    }

    @Override
    public void tokenResponse() {
        // Runs the whole submit again, network check and loading dialog included, with the fields
        // as they are now.
        createTicket();
    }
}
