/*
 * Builds a form for reporting an EHS hazard, creates the hazard record on the server, and then
 * attaches any photos to the new record. onCreateView reads the navigation arguments, wires the
 * views and asks EHSFragmentAPICall for the EHS configuration. When that configuration arrives,
 * onEHSConfigurationReponse decides whether the attachment area and the submit button are shown,
 * and stores the access strings that the selection bottom sheets receive. The bottom-sheet
 * callbacks fill CategoryId and IncidentTypeId, and photos from the camera activity or the gallery
 * are added to strImagepath, a list the ImageAdapter shares. On submit the form is checked, then
 * createTicket posts the record and FileUpload sends the photos one after another against the
 * returned id. A 401 reply refreshes the token, and tokenResponse posts the record again.
 */
package com.telvavan.ehs;

import androidx.core.content.ContextCompat;
import androidx.navigation.Navigation;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.dashboard.MainResponse;
import com.telvavan.ehs.apicall.EHSFragmentAPICall;
import com.telvavan.ehs.bottomsheetdialog.EHSCategoryDialogFragment;
import com.telvavan.ehs.bottomsheetdialog.TypeofEHSDialogFragment;
import com.telvavan.ehs.model.StatusLogModel;
import com.telvavan.helpdesktickets.adapter.ImageAdapter;
import com.telvavan.helpdesktickets.bottomsheetfragments.AttachmentDialogFragment;
import com.telvavan.helpdesktickets.model.ImageModel;
import com.telvavan.incidents.hxincident.hxincidentbottomsheetoperation.HXIncidentCategoryDialogFragment;
import com.telvavan.incidents.model.AddInjuriesModel;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.settings.BlockModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.GetRealPathUtil;
import com.telvavan.utils.MCameraActivity;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.FileBean;


import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

public class EHSHazardsCreateFragment extends Fragment implements View.OnClickListener, EHSCategoryDialogFragment.ItemClickListenerSelectedIssueType, AttachmentDialogFragment.ItemClickListener, ImageAdapter.ReportSubCatAdapterListener, RefrechTokenForFragment.TokenResponseAPI, HXIncidentCategoryDialogFragment.ItemClickListenerCategory, TypeofEHSDialogFragment.ItemClickListenerSubcategory, EHSFragmentAPICall.EHSFragmentAPIResponse {

    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     * IMAGE_PERMISSION_CODE tags the storage permission request.
     */
    public static final int CAMERA_IMAGE_REQUEST_CODE = 205;
    /**
     * Copied from the "isAsset" argument. It decides whether createTicket sends asset_id from
     * SelectedLocationId or equipment_id from SelectedEquipmentId.
     */
    private boolean isAsset;
    private Context mContext;
    private Activity mActivity;
    private View ticketView;
    /**
     * Holds the description, which is sent as "description". Submit refuses it while empty.
     */
    private EditText edtDesc;
    /**
     * Despite its name, this field holds the report's subject. It is prefilled from the
     * "severity_name" argument, sent as "name", and submit refuses it while empty.
     */
    private EditText txtSeverity;
    private int SubcategoryId;
    private TextView txtIssueType;
    private String strSelectedIssueType = "request";
    private int SelectedEquipmentId;
    private int SelectedLocationId;
    private int SelectedMaintenanceTeamId;
    private ImageView imgBack;
    private Dialog mDialog;
    private int IncidentTypeId;
    private Button btnSubmit;
    private LinearLayout layoutIncidentType;
    String imgActualFileName;
    public static final int IMAGE_REQUEST_CODE = 201;
    public static final int IMAGE_PERMISSION_CODE = 102;
    RecyclerView rcyImage;
    ImageAdapter mAdapter;
    ImageModel imageModel;
    ImageView imageView;
    private Uri mCaputredFileUri;
    private File mCapturedFile;
    LinearLayout ll_attached_photo_view;
    /**
     * The same list object is handed to ImageAdapter in onCreateView, so every add or remove here
     * must be followed by notifyDataSetChanged for the strip to match.
     */
    List<ImageModel> strImagepath = new ArrayList<>();
    /**
     * Index into strImagepath of the photo that the current FileUpload request sends. createTicket
     * resets it and each upload reply raises it.
     */
    int imageFileUpload = 0;
    private TextView txtCategory;
    private TextView txtSubcategory;
    private String strCategoryName;
    private String strSubcategoryName;
    private RelativeLayout layoutAttachment;
    private LinearLayout layoutSubcategory;
    private LinearLayout layoutCategory;
    private RefrechTokenForFragment tokenAPI;
    private EHSFragmentAPICall apiCall;

    /**
     * CategoryId is also written directly by onCreateView and onItemClickIssueType, so whichever
     * picker ran last decides the value that submit checks and sends.
     */
    private int getCategoryId() {
        return CategoryId;
    }

    private void setCategoryId(int categoryId) {
        CategoryId = categoryId;
    }

    private int getSubcategoryId() {
        return SubcategoryId;
    }

    private void setSubcategoryId(int subcategoryId) {
        SubcategoryId = subcategoryId;
    }

    private int CategoryId;
    private String strIncidentType;

    private int SeverityId;

    private String strIncidentTypeConfiguration;
    private String strSubcategoryConfiguration;
    private boolean isUnivSearch;
    private int IncidentId;

    private boolean isAsset() {
        return isAsset;
    }

    private int getSelectedEquipmentId() {
        return SelectedEquipmentId;
    }

    private int getIncidentTypeId() {
        return IncidentTypeId;
    }

    private int getSelectedLocationId() {
        return SelectedLocationId;
    }

    /**
     * Returns the context captured in onCreateView, so it is null until the view has been created.
     */
    private Context getFragmentContext() {
        return mContext;
    }

    private Dialog getProgressDialog() {
        return mDialog;
    }

    private View getTicketView() {
        return ticketView;
    }

    private EditText getEdtDesc() {
        return edtDesc;
    }


    private RefrechTokenForFragment getTokenAPI() {
        return tokenAPI;
    }

    public EHSHazardsCreateFragment() {
        // Required empty public constructor
    }

    /**
     * Passed as "category_list" to the category bottom sheet. strAttachment starts empty, so the
     * "Required" photo check at submit cannot trigger before the configuration has arrived.
     */
    private String strCategoryList = "";
    private int CategorySize = 0;

    private EditText getTxtSeverity() {
        return txtSeverity;
    }

    private String strAttachment = "";
    /**
     * creating ticket on api server
     */
    public void createTicket() {

        // With no network, nothing is sent and only the internet alert is shown. The progress
        // dialog is created only on the online path.
        if (Utils.isNetworkAvailable(mContext)) {
            mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
            mDialog.show();
            String url = WebserviceEndpoints.CREATE_URL;
            int userId = ApplicationSettings.read(Utils.USERID, 0);
            StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                    response -> {
                        Log.d("tickettime", "reaponse time");
                        try {
                            // A successful reply is a JSON array whose first element is the new
                            // hazard's id. A reply that is not such an array ends up in the catch
                            // below, which closes the dialog and shows the failure toast.
                            JSONArray arr = new JSONArray(response);
                            System.out.println("arr2===>>>" + arr);
                            System.out.println("arr===>>> Ticket ID  " + arr.get(0));
                            String strID = "" + arr.get(0);
                            // Photos are uploaded one at a time, not in parallel. The counter is
                            // reset to 0 here, FileUpload sends the photo at that index, and each
                            // reply, success or failure, raises the counter and starts the next
                            // upload until every entry in strImagepath has been tried.
                            if (strImagepath.size() > 0) {
                                imageFileUpload = 0;
                                FileUpload(strID);
                            }

                            // The photo chain has already been queued at this point, so the
                            // success dialog appears while the photos are still uploading in the
                            // background.
                            if (getProgressDialog().isShowing()) {
                                getProgressDialog().dismiss();

                            }
                            getProgressDialog().hide();
                            // The value 1 hides the dialog's cancel button, which leaves OK as the
                            // only way out. OK navigates back to the hazard list.
                            showAlertDialog(getFragmentContext(), "Report a Hazard", "The EHS Hazard has been created successfully", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (getProgressDialog().isShowing()) {
                                getProgressDialog().dismiss();
                            }
                            Toast.makeText(mContext, "The EHS Hazard could not be created. Please try again.", Toast.LENGTH_LONG).show();
                        }
                    },
                    error -> {
                        if (getProgressDialog().isShowing()) {
                            getProgressDialog().dismiss();

                        }
                        // Only logs the raw error body. A body that is not UTF-8 JSON is caught
                        // here and does not stop the checks below.
                        if (error.networkResponse != null) {
                            try {
                                String responseBody = new String(error.networkResponse.data, "utf-8");
                                JSONObject jsonObject = new JSONObject(responseBody);
                                JSONObject errorJSON = jsonObject.optJSONObject("error");
                                Log.d("TICKET_ERROR", responseBody);
                            } catch (UnsupportedEncodingException | JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        getProgressDialog().hide();
                        // NoConnectionError and NetworkError return at once and never reach the
                        // 401 check. Volley's NoConnectionError is itself a NetworkError. Timeout,
                        // auth, server and parse errors fall through to the status check.
                        if (error instanceof TimeoutError) {

                        } else if (error instanceof NoConnectionError) {
                            return;
                        } else if (error instanceof AuthFailureError || error instanceof ServerError) {

                        } else if (error instanceof NetworkError) {
                            return;
                        } else if (error instanceof ParseError) {

                        }
                        // an expired token is refreshed, after which the ticket is sent again
                        if (error.networkResponse != null) {
                            // The status code is turned into a string and compared with "401". Any
                            // other code stops here after the dialog has been closed.
                            String strErrorCode = "" + error.networkResponse.statusCode;
                            if (strErrorCode != null) {
                                if (strErrorCode.equalsIgnoreCase("401")) {
                                    getTokenAPI().oAuthAuthendicationService();
                                }
                            }
                        }
                    }) {
                @Override
                public Map<String, String> getParams() {

                    // Volley calls this when it sends the request, so the form fields are read at
                    // that moment and not at submit time. For example, isAsset true with
                    // selected_location_id 12 puts asset_id "12" and type_category "asset".
                    JSONObject data = new JSONObject();
                    try {
                        String type_category = "";
                        data.put("name", getTxtSeverity().getText().toString());
                        data.put("description", getEdtDesc().getText().toString());
                        // The report time is taken at send time through Utils.GetLocalDatetoUTC. A
                        // resend after a token refresh therefore carries a new time.
                        data.put("incident_on", Utils.GetLocalDatetoUTC());
                        data.put("incident_type_id", getIncidentTypeId());
                        data.put("category_id", getCategoryId());

                        if (isAsset()) {
                            type_category = "asset";
                            data.put("asset_id", "" + getSelectedLocationId());
                        } else {
                            type_category = "equipment";
                            data.put("equipment_id", "" + getSelectedEquipmentId());
                        }
                        data.put("type_category", type_category);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The hazard fields travel as one JSON string under "values", next to the
                    // model name given to createParams.
                    Map<String, String> rparams = RequestParams.createParams("model", "hx.ehs_hazards");
                    rparams.put("values", data.toString());
                    CommonHelper.printMapWithPrefix("Values For Ticket Generation---->>>", rparams, System.out);
                    return rparams;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return APIHeaderData.constructHeaderData();
                }
            };
            // The timeout is 30,000 ms, about 30 seconds. With a negative retry count Volley makes
            // no second attempt, so a timeout goes straight to the error handler.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(postRequest);
        } else {
            String intenetTitle = mContext.getResources().getString(R.string.internet_title);
            SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, intenetTitle, 1);
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ehs_hazards_create, container, false);
        mContext = getContext();
        mActivity = getActivity();
        tokenAPI = new RefrechTokenForFragment(this, mContext);
        apiCall = new EHSFragmentAPICall(this, mContext);
        // Asks for the EHS configuration. Its handler uses layoutAttachment and btnSubmit, which
        // are only assigned further down in this method.
        apiCall.getEHSConfiguration();
        // requireNonNull makes arguments mandatory: the fragment throws if it is opened without a
        // bundle. The "incident_type" string is only displayed in txtIssueType.
        strIncidentType = Objects.requireNonNull(getArguments()).getString("incident_type");
        IncidentId = getArguments().getInt("incident_id", 0);
        SeverityId = getArguments().getInt("severity_id", 0);

        assert getActivity() != null;
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        TextView txtSelectedEquipment = view.findViewById(R.id.txt_selected_equipment);
        Gson gson = new Gson();
        List<MainResponse> listModul = gson.fromJson(ApplicationSettings.read(Utils.AVALIBLE_MODUEL, ""), new TypeToken<List<MainResponse>>() {
        }.getType());
        TextView txtLocationName = view.findViewById(R.id.txt_location_name);
        txtLocationName.setText(getArguments().getString("selected_equipment_name"));
        txtSelectedEquipment.setText(getArguments().getString("space_name"));
        TextView txtHeader = view.findViewById(R.id.txt_header_helpdesk_name);
        btnSubmit = view.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        // In asset mode only the header label changes to "Selected Space". The ids below still
        // decide which field createTicket sends.
        isAsset = getArguments().getBoolean("isAsset", false);
        if (isAsset) {
            TextView txtTitle = view.findViewById(R.id.txt_title);
            txtTitle.setText("Selected Space");
        }
        assert getArguments() != null;
        edtDesc = view.findViewById(R.id.edt_desc);
        txtIssueType = view.findViewById(R.id.txt_issue_type);
        txtIssueType.setText(strIncidentType);
        imageView = view.findViewById(R.id.attach_imageview);
        layoutIssueTypeLists = view.findViewById(R.id.layout_issue_type);
        layoutIssueTypeLists.setOnClickListener(this);
        layoutIncidentType = view.findViewById(R.id.layout_incident_type);
        layoutCategory = view.findViewById(R.id.category_layout);
        layoutCategory.setOnClickListener(this);
        layoutSubcategory = view.findViewById(R.id.sub_category_layout);
        layoutSubcategory.setOnClickListener(this);

        imgBack = view.findViewById(R.id.img_helpdesk_back);
        imgBack.setOnClickListener(this);
        rcyImage = view.findViewById(R.id.rcy_image);
        mAdapter = new ImageAdapter(mContext, strImagepath, this);
        ll_attached_photo_view = view.findViewById(R.id.ll_attached_photo_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        rcyImage.setLayoutManager(layoutManager);
        CommonHelper.setDefaultItemAnimator(rcyImage);
        rcyImage.setAdapter(mAdapter);
        // Every id argument defaults to 0 when absent. A non-zero "CategoryId" argument lets
        // submit pass the category check without opening the picker.
        SelectedEquipmentId = getArguments().getInt("selected_equipment_id", 0);
        SelectedLocationId = getArguments().getInt("selected_location_id", 0);
        SelectedMaintenanceTeamId = getArguments().getInt("selected_team_id", 0);
        strCategoryName = getArguments().getString("Category");
        txtCategory = view.findViewById(R.id.txt_category);
        txtCategory.setText(strCategoryName);
        strSubcategoryName = getArguments().getString("Subcategory");
        txtSubcategory = view.findViewById(R.id.txt_subcategory);
        txtSubcategory.setText(strSubcategoryName);
        CategoryId = getArguments().getInt("CategoryId", 0);
        SubcategoryId = getArguments().getInt("SubcategoryId", 0);
        isUnivSearch = getArguments().getBoolean("is_univ_search", false);
        txtSeverity = view.findViewById(R.id.txt_severity);
        txtSeverity.setText(getArguments().getString("severity_name"));

        layoutAttachment = view.findViewById(R.id.layout_attachment);
        // Tapping the attach image opens the camera/gallery chooser, whose choice comes back
        // through onItemClick.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDialogForSelectOption(v);
            }
        });


        return view;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Views are told apart by id. Only the views that were given this listener in onCreateView
        // reach this switch.
        switch (v.getId()) {

            case R.id.img_helpdesk_back:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.btn_submit:
                // The checks run in order and only the first failure is reported. For example,
                // with no category and an empty description, only "Please select category"
                // appears. The attachment check applies only when the configuration says
                // "Required".
                if (getCategoryId() == 0) {
                    Toast.makeText(mContext, "Please select category", Toast.LENGTH_LONG).show();
                } else if (getIncidentTypeId() == 0) {
                    Toast.makeText(mContext, "Please select type of activity or hazard", Toast.LENGTH_LONG).show();
                } else if (getTxtSeverity().getText().toString().length() == 0) {
                    Toast.makeText(mContext, "Please enter subject", Toast.LENGTH_LONG).show();
                } else if (getEdtDesc().getText().toString().length() == 0) {
                    CommonHelper.showToastFromResource(mContext, R.string.txt_report_title_validation, mContext, Toast.LENGTH_LONG);
                } else if (strAttachment.equalsIgnoreCase("Required") && strImagepath.size() == 0) {
                    Toast.makeText(mContext, "Please add the Attachment", Toast.LENGTH_LONG).show();
                } else {
                    // The tapped button is kept because the success dialog's OK handler navigates
                    // from this view. It must be set before createTicket, and a resend after a
                    // token refresh reuses it.
                    ticketView = v;
                    createTicket();
                }
                break;
            case R.id.btn_cancel:
                // Leaves without creating anything and goes back to the hazard list through the
                // navigation graph.
                Navigation.findNavController(v).navigate(R.id.action_fragment_ehs_hazards_creation_to_fragment_ehs_hazards, null);

                break;
            case R.id.layout_issue_type:
                showDialogForIssueSelection();
                break;
            case R.id.category_layout:
                showDialogForCategoryList();
                break;

            case R.id.sub_category_layout:
                    showDialogForSubCategoryList();

                break;
        }
    }

    /**
     * open gallery for  selecting
     */
    private void OpenGallery() {

        try {
            // The pick intent targets external image storage. If no app can handle it or the start
            // fails, the exception is caught and only a toast is shown.
            Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, IMAGE_REQUEST_CODE);
        } catch (Exception e) {
            Toast.makeText(mContext, "Permission denied.Please contact your admin.", Toast.LENGTH_LONG).show();

        }

    }

    private void dispatchTakePictureIntent() {

        // The camera activity returns the saved file's location as the "path" extra, which
        // onActivityResult reads under CAMERA_IMAGE_REQUEST_CODE.
        startActivityForResult(new Intent(getActivity(), MCameraActivity.class), CAMERA_IMAGE_REQUEST_CODE);
    }

    private Uri getCaptureImageOutputUri() {
        Uri outputFileUri = null;
        // Returns null when the external cache directory is not available. Otherwise it returns a
        // file URI for "profile.png" inside that directory.
        File getImage = getActivity().getExternalCacheDir();
        if (getImage != null) {
            outputFileUri = Uri.fromFile(new File(getImage.getPath(), "profile.png"));
        }
        return outputFileUri;
    }

    private void showDialogForSelectOption(View v) {
        AttachmentDialogFragment bottomSheetDialogAddNotesFragment = new AttachmentDialogFragment(EHSHazardsCreateFragment.this);
        bottomSheetDialogAddNotesFragment.show(getChildFragmentManager(), "ActionBottomDialog");

    }

    @Override
    public void onItemClick(String strItem) {
        // The match is case-insensitive, and any other string from the chooser is treated as a
        // gallery request.
        if (strItem.equalsIgnoreCase("camera")) {
            dispatchTakePictureIntent();
        } else {


            // READ_EXTERNAL_STORAGE is checked only on API 23 to 32. From API 33 on, the gallery
            // opens with no check. When the permission is missing, only the request is made in
            // this call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(Objects.requireNonNull(mContext), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, IMAGE_PERMISSION_CODE);
                } else {
                    OpenGallery();
                }
            } else {
                OpenGallery();
            }
        }
    }

    private void uploadImage(String strID) {
        // Ends the upload chain once the counter reaches the list size. For example, with two
        // photos the counter goes 0, 1, 2, and the third call sends nothing.
        if (imageFileUpload < strImagepath.size()) {
            FileUpload(strID);
        }

    }

    public void FileUpload(String strTickerID) {

        String url = WebserviceEndpoints.CREATE_ATTACHMENT_URL;
        int userId = ApplicationSettings.read(Utils.USERID, 0);
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        JSONArray arr = new JSONArray(response);
                        System.out.println("arr3===>>>" + arr);
                        System.out.println("arr===>>> Submit ID " + arr.get(0));
                        String submitId = arr.get(0).toString();
                        if (submitId != null) {
                            // The counter must be raised before uploadImage runs, because
                            // getParams reads strImagepath at imageFileUpload. If this order
                            // changed, the same photo would be sent again. A failed upload moves
                            // on to the next photo as well.
                            imageFileUpload++;
                            uploadImage(strTickerID);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    Log.d("Error", error.toString());
                    Toast.makeText(mContext.getApplicationContext(), "A photo could not be uploaded.", Toast.LENGTH_LONG).show();
                    imageFileUpload++;
                    uploadImage(strTickerID);
                    if (error.networkResponse != null) {
                        try {
                            String responseBody = new String(error.networkResponse.data, "utf-8");
                            JSONObject jsonObject = new JSONObject(responseBody);
                            JSONObject errorJSON = jsonObject.optJSONObject("error");
                        } catch (UnsupportedEncodingException | JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                // In SimpleDateFormat, "hh" is the 12-hour clock and a single "s" prints seconds
                // unpadded, so 7 seconds appears as "7". Locale.US keeps the digits ASCII.
                String date = "dd-MM-yyyy hh:mm:s";
                SimpleDateFormat dateformat = new SimpleDateFormat(date, Locale.US);
                String strCurrentDate = CommonHelper.formatCurrentDate(dateformat);
                JSONObject data = new JSONObject();
                try {
                    // For record id 57, the name is "EHS_Hazards_57_", then the formatted time,
                    // "_" and the image's stored name. The same string fills name, display_name
                    // and datas_fname.
                    String name = "EHS_Hazards_" + strTickerID + "_" + strCurrentDate + "_" + strImagepath.get(imageFileUpload).getStrImageName();
                    data.put("name", name);
                    data.put("display_name", name);
                    data.put("type", "binary");
                    data.put("datas_fname", name);
                    data.put("res_model", "hx.ehs_hazards");
                    data.put("ir_attachment_categ", "");
                    // res_model and res_id tie the attachment to the created hazard. If the id is
                    // not numeric, parseInt throws, and the catch prints it, leaving only the
                    // fields put before it.
                    data.put("res_id", Integer.parseInt(strTickerID));
                    data.put("mimetype", "image/png");
                    // The file at the stored path is read and Base64-encoded when the request is
                    // sent. The mimetype is image/png for both camera and gallery photos.
                    data.put("datas", Utils.convertIntoBase64(strImagepath.get(imageFileUpload).getStrImagePath()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Map<String, String> rparams = RequestParams.createParams("model", "ir.attachment");
                rparams.put("values", data.toString());
                CommonHelper.printMapWithPrefix("File upload data-->>", rparams, System.out);
                return rparams;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };
        // A 500,000 ms timeout, about 500 seconds, leaves room for large Base64 bodies. As for the
        // record post, the negative retry count means no second attempt.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(500000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    public Uri getPickImageResultUri(Intent data) {
        // With no result intent, or one whose action is image capture, the cache "profile.png" URI
        // is returned. Any other intent yields its data URI.
        boolean isCamera = true;
        if (data != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return isCamera ? getCaptureImageOutputUri() : data.getData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap = null;
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == CAMERA_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            try {

                // Without the "path" extra, the user is asked to move the file and nothing is
                // added.
                if (data != null && data.hasExtra("path")) {
                    ll_attached_photo_view.setVisibility(View.VISIBLE);
                    String uniqueID = UUID.randomUUID().toString();
                    String stringPath = data.getStringExtra("path");
                    mCapturedFile = new File(stringPath);

                    // getUriForFile throws IllegalArgumentException when the file lies outside the
                    // provider's configured paths. The catch below absorbs it, so no photo is
                    // added.
                    mCaputredFileUri = FileProvider.getUriForFile(mContext,
                            "com.hsensefm.live",
                            mCapturedFile);
                    imgActualFileName = "Mobile " + mCapturedFile.getName();
                    // The list entry keeps the file path that is later Base64-encoded for upload,
                    // a content URI for display and a random "Mobile " name. The last argument is
                    // true here and false in the gallery branch.
                    imageModel = new ImageModel(stringPath, mCaputredFileUri, "Mobile " + UUID.randomUUID().toString(), true);
                    strImagepath.add(imageModel);
                    rcyImage.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(mContext, "Please move your file to internal storage and retry", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (requestCode == IMAGE_REQUEST_CODE) {

            Uri imageUri = getPickImageResultUri(data);
            try {
                // Loading the bitmap throws when the URI cannot be opened. In that case the catch
                // runs and the photo is not added.
                bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), imageUri);
                // The URI is turned into a file path through GetRealPathUtil, because FileUpload
                // later reads the image from that path.
                String imagePath = GetRealPathUtil.getRealPathFromUriCamera(mContext.getContentResolver(), imageUri);
                File file = new File(imagePath);
                ll_attached_photo_view.setVisibility(View.VISIBLE);
                imageModel = new ImageModel(file.getPath(), imageUri, "Mobile " + UUID.randomUUID().toString(), false);
                strImagepath.add(imageModel);
                rcyImage.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

    private boolean validateSubcategory() {
        boolean isValidate;
        // The values "None" and "Optional" always pass. Any other configuration passes only once a
        // non-zero SubcategoryId has been set.
        if (strSubcategoryConfiguration.equalsIgnoreCase("None")) {
            isValidate = true;
        } else if (strSubcategoryConfiguration.equalsIgnoreCase("Optional")) {
            isValidate = true;
        } else {
            if (getSubcategoryId() != 0) {
                isValidate = true;
            } else {
                isValidate = false;
            }
        }

        return isValidate;
    }

    private boolean validateIncidentType() {
        boolean isValid = false;
        // All three branches set true, so any configuration string that is not null passes.
        if (strIncidentTypeConfiguration.equalsIgnoreCase("None")) {
            isValid = true;
        } else if (strIncidentTypeConfiguration.equalsIgnoreCase("Optional")) {
            isValid = true;
        } else {
            isValid = true;
        }

        return isValid;
    }

    @Override
    public void onAttachmentResponse(String strPath) {

    }

    @Override
    public void onSubCategorySelected(int vAdd) {

        // The position comes from the adapter's callback and must be a valid index in
        // strImagepath. Otherwise remove throws IndexOutOfBoundsException.
        strImagepath.remove(vAdd);
        rcyImage.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void tokenResponse() {
        // Called after the token refresh that a 401 started, so the same form is posted again with
        // new headers.
        createTicket();
    }

    private RelativeLayout layoutIssueTypeLists;
    private String strIncidentTypeAccess;
    private String strEHSTypeAccess="";
    private boolean isShowCategory=false;

    @Override
    public void onItemClickIssueType(BlockModel blockModel) {
        // Stores the picked id in CategoryId, the same field the category picker writes, and
        // reveals the type row.
        CategoryId = blockModel.getId();
        strSelectedIssueType = blockModel.getStrDisplayname().toLowerCase();
        txtIssueType.setText(blockModel.getStrDisplayname());
        layoutSubcategory.setVisibility(View.VISIBLE);

    }

    @Override
    public void onItemClickCategory(BlockModel blockModel) {
        txtCategory.setText(blockModel.getStrDisplayname());
        // Clears the subcategory text and id, because a previous choice belonged to the old
        // category. The row is hidden when the subcategory configuration is "None".
        txtSubcategory.setText("");
        setSubcategoryId(0);
        setCategoryId(blockModel.getId());
        if (strSubcategoryConfiguration.equalsIgnoreCase("None")) {
            layoutSubcategory.setVisibility(View.GONE);
        } else {
            layoutSubcategory.setVisibility(View.VISIBLE);
        }
    }

    public void showDialogForCategoryList() {
        assert getArguments() != null;
        HXIncidentCategoryDialogFragment mBottomSheetCategoryFragment = new HXIncidentCategoryDialogFragment(this);
        Bundle bundle = new Bundle();
        // The category bottom sheet builds its choices from this string. onItemClickCategory
        // receives the pick.
        bundle.putString("category_list", strCategoryList);
        mBottomSheetCategoryFragment.setArguments(bundle);
        mBottomSheetCategoryFragment.show(getChildFragmentManager(), "ActionBottomDialog");
    }
    public void showDialogForIssueSelection() {
        assert getArguments() != null;
        EHSCategoryDialogFragment mBottomSheetDialogEHSCategoryList = new EHSCategoryDialogFragment(this);
        Bundle bundle = new Bundle();
        // Passes the "category_access" value from the configuration under the key
        // "incident_type_access". It is null until the configuration has arrived.
        bundle.putString("incident_type_access", strIncidentTypeAccess);
        mBottomSheetDialogEHSCategoryList.setArguments(bundle);
        mBottomSheetDialogEHSCategoryList.show(getActivity().getSupportFragmentManager(), "ActionBottomDialog");

    }

    @Override
    public void onItemClickSubcategory(BlockModel categoryModel) {
        txtSubcategory.setText(categoryModel.getStrDisplayname());
        // The pick from the type sheet sets IncidentTypeId, which submit requires and sends as
        // incident_type_id. SubcategoryId is not changed here.
        IncidentTypeId= categoryModel.getId();
    }

    public void showDialogForSubCategoryList() {
        assert getArguments() != null;
        TypeofEHSDialogFragment mBottomSheetDialogTypeofEHSFragment = new TypeofEHSDialogFragment(this);
        Bundle bundle = new Bundle();
        // Sends the current CategoryId, which is 0 before any category is chosen, along with the
        // "incident_type_access" configuration value.
        bundle.putInt("parent_category_id", CategoryId);
        bundle.putString("ehs_type_access", strEHSTypeAccess);
        mBottomSheetDialogTypeofEHSFragment.setArguments(bundle);
        assert getActivity() != null;
        mBottomSheetDialogTypeofEHSFragment.show(getActivity().getSupportFragmentManager(), "ActionBottomDialog");

    }



    public void showInputMethod() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard: it is shown when hidden and hidden when it was shown
        // implicitly.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * These callbacks are required by EHSFragmentAPIResponse but unused on the create screen, so
     * they are left empty.
     */
    @Override
    public void onEHSDetailsResponse(String s) {

    }

    @Override
    public void onRecommendationsResponse(List<AddInjuriesModel> list) {

    }

    @Override
    public void onStatusLogResponse(List<StatusLogModel> list) {

    }

    @Override
    public void onEHSConfigurationReponse(String s) {
        JSONObject jsonObject;
        try {
            JSONArray jsonArray = null;
            // An empty response, or one without configuration data, means no EHS configuration
            // exists. The submit button is then hidden, so no hazard can be created.
            if (!s.equalsIgnoreCase("")) {
                jsonObject = new JSONObject(s);
                jsonArray = jsonObject.optJSONArray("data");
            }
            // Only the first entry of "data" is used.
            JSONObject objectData = jsonArray != null ? jsonArray.optJSONObject(0) : null;
            if (objectData != null) {
                // The keys are stored crosswise: "category_access" feeds the category/issue sheet
                // and "incident_type_access" feeds the type sheet.
                strIncidentTypeAccess = objectData.optString("category_access");
                strEHSTypeAccess = objectData.optString("incident_type_access");
                strAttachment = objectData.optString("has_attachment_for_reporting");
                // "None" hides the attachment area. The value "Required" is enforced at submit,
                // and any other value just shows the area.
                if (strAttachment.equalsIgnoreCase("None")) {
                    layoutAttachment.setVisibility(View.GONE);
                } else {
                    layoutAttachment.setVisibility(View.VISIBLE);
                }
                btnSubmit.setVisibility(View.VISIBLE);
            } else {

                // Set to empty strings so that validateSubcategory and validateIncidentType
                // compare against text instead of null.
                strSubcategoryConfiguration = "";
                strIncidentTypeConfiguration = "";


                btnSubmit.setVisibility(View.GONE);
                Toast.makeText(mContext, "Please configure the EHS Hazards. Please contact your facility admin.", Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The image adapter listener requires this method, but this screen uses only
     * onSubCategorySelected, so it stays empty.
     */
    @Override
    public void onClickPictureList(int position, ArrayList<FileBean> list) {

    }

    @SuppressLint("ResourceAsColor")
    public int showAlertDialog(Context fcon, String strTitle, String strMsg, int iCancel) {
        try {
            final Dialog dialog = new Dialog(fcon);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog);

            dialog.getWindow()
                    .getDecorView()
                    .setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            // The size is copied into the window's attributes after the first show, because the
            // dialog's window attributes are applied once it is on screen.
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.show();

            dialog.getWindow().setAttributes(layoutParams);
            TextView title = (TextView) dialog.findViewById(R.id.textViewATitle);
            title.setText(strTitle);
            TextView text = (TextView) dialog.findViewById(R.id.textViewAMessage);
            text.setText(strMsg);

            final Button btnOk = (Button) dialog.findViewById(R.id.buttonAOK);
            final Button btnCancel = (Button) dialog.findViewById(R.id.button_cancel);
            btnCancel.setText(fcon.getResources().getString(R.string.msg_no));
            if (iCancel == 1) {
                btnCancel.setVisibility(View.GONE);
            } else {
                btnCancel.setVisibility(View.VISIBLE);
            }
            btnOk.setVisibility(View.VISIBLE);

            // if button is clicked, close the custom dialog
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Navigates back to the hazard list from the stored submit view. It relies on
                    // onClick having set ticketView before createTicket ran.
                    Navigation.findNavController(getTicketView()).navigate(R.id.action_fragment_ehs_hazards_creation_to_fragment_ehs_hazards, null);
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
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
        return 0;

    }

}
