/*
 * Fragment screen that raises a helpdesk ticket against an equipment item or a space chosen on an
 * earlier screen, which passes the IDs, names and category through the arguments bundle. On
 * creation it requests the team list and the category's default team. The user writes a
 * description, picks an issue type and team, and attaches photos from the camera or gallery into
 * strImagepath, a list shared by the adapter, the result handlers and the upload chain. Submit
 * validates the form, posts the ticket, then uploads each photo in turn against the returned
 * ticket ID and shows a success dialog that navigates away. A 401 reply refreshes the token and
 * resubmits.
 */
package com.telvavan.helpdesktickets;

import androidx.core.content.ContextCompat;
import androidx.navigation.Navigation;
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
import android.text.TextUtils;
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

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.dashboard.MainResponse;
import com.telvavan.helpdesktickets.adapter.ImageAdapter;
import com.telvavan.helpdesktickets.apicall.TicketFragmentAPICall;
import com.telvavan.helpdesktickets.bottomsheetfragments.AttachmentDialogFragment;
import com.telvavan.helpdesktickets.bottomsheetfragments.IssueTypeDialogFragment;
import com.telvavan.helpdesktickets.bottomsheetfragments.MaintenanceTeamDialogFragment;
import com.telvavan.helpdesktickets.model.ImageModel;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.settings.BlockModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.GetRealPathUtil;
import com.telvavan.utils.MCameraActivity;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.TimeAgo;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.adapter.ViewGalleryAdapter;
import com.telvavan.workorders.models.FileBean;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

/**
 * Serves as the callback target for the issue-type, attachment-source and team bottom sheets, the
 * image adapter, the token refresher and the ticket API helper, so most user and network events
 * come back into this one fragment.
 */
public class CreateNewTicketActvity extends Fragment implements View.OnClickListener,
        IssueTypeDialogFragment.ItemClickListenerSelectedIssueType, AttachmentDialogFragment.ItemClickListener, ImageAdapter.ReportSubCatAdapterListener, RefrechTokenForFragment.TokenResponseAPI, TicketFragmentAPICall.TicketAPIResponse, MaintenanceTeamDialogFragment.ItemClickMaintenanceTeam {
/**
 * View of the tapped submit button; the navigation calls in the success dialog and the error
 * handlers need it. It is set only when submit passes validation, so a resubmit after token
 * refresh reuses the view from the first submit.
 */
private View ticketView;

    // Camera
    public static final int CAMERA_IMAGE_REQUEST_CODE = 205;
    //Gallery
    public static final int IMAGE_REQUEST_CODE = 201;

   /**
    * Page index currently shown in the full-screen image viewer; set when the viewer opens and
    * updated on each page swipe.
    */
   int SelectedPosition;
    /**
     * Request code passed to requestPermissions when the gallery needs read-storage permission.
     */
    public static final int IMAGE_PERMISSION_CODE = 102;

    private Context mContext;
    /**
     * Content URI built for the last camera photo, stored with that photo's ImageModel.
     */
    private Uri mCaputredFileUri;
    private File mCapturedFile;
    private Activity mActivity;
    private TextView txtIssueType;
    private ImageView imgBack;
    private RelativeLayout layoutIssueTypeLists;
    /**
     * Lower-cased display name of the chosen issue type, sent as issue_type. It starts as
     * "request", so a form submitted without opening the issue sheet still passes the issue-type
     * check.
     */
    private String strSelectedIssueType = "request";
    RecyclerView rcyImage;

    ImageAdapter mAdapter;
    /**
     * Ordered list of attached photos. The adapter shows it, camera and gallery results append to
     * it, removal deletes by position, and the upload chain indexes into it by imageFileUpload.
     */
    List<ImageModel> strImagepath = new ArrayList<>();

    /**
     * Category, location, team, equipment and subcategory IDs all come from the arguments, with 0
     * when a key is absent. The team ID is later replaced by the category's default team and by
     * any user pick.
     */
    private int CategoryId;
    private int SelectedLocationId;
    private int SelectedMaintenanceTeamId, SelectedEquipmentId;
    private int SubcategoryId;

    private boolean isUnivSearch;
    /**
     * Loading dialog shared by the category-team call and ticket creation; each replaces it with a
     * new instance before showing it, and each response handler dismisses the current one.
     */
    private Dialog mDialog;
    private String strCategoryName;
    private String strSubcategoryName;
    private TextView txtCategory, txtSubcategory;

    ImageModel imageModel;
    String imgActualFileName;
    /**
     * Rebuilt on each camera result, so it only ever holds the most recent captured file.
     */
    ArrayList<FileBean> mFilesList;

    /* Attachment Images */
    int imageFileUpload = 0;
    /**
     * Refreshes the OAuth token after a 401 and calls tokenResponse back when done.
     */
    private RefrechTokenForFragment tokenAPI;
    private EditText edtDesc;
    private EditText edtConstrains, edtCost;
    private RelativeLayout layoutConstrains, layoutCost;
    ImageView imageView;
    TextView edtMaintenanceTeam;
    LinearLayout ll_attached_photo_view;
    TicketFragmentAPICall apiCall;
    /**
     * Raw JSON of the team list delivered by onMaintenanceTeam and handed unparsed to the team
     * picker; null until that callback has run.
     */
    private String strTeamResponse;

    /**
     * True when the ticket is for a space rather than equipment. It picks the category-team query
     * type, the title label and the asset versus equipment fields in the ticket body.
     */
    private boolean isAsset = false;
    private LinearLayout layoutFitTracker, layoutCategorySubcategory;

    /**
     * Inflates the form, starts both team lookups, and fills the labels and IDs from the
     * arguments. The arguments bundle must be present, and sla_timer must be set because
     * equalsIgnoreCase is called on it directly.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_create_new_ticket_actvity, container, false);

        mContext = getContext();
        mActivity = getActivity();
        tokenAPI = new RefrechTokenForFragment(this, mContext);
        apiCall = new TicketFragmentAPICall(this, mContext);
        // Asynchronous call; its reply arrives in onMaintenanceTeam and is only used later when
        // the team picker opens.
        apiCall.callListofTeamsAPI();

        // Pan mode moves the window instead of resizing it, so the form keeps its layout when the
        // keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        TextView txtSelectedEquipment = rootView.findViewById(R.id.txt_selected_equipment);

        String avalibleMenu = ApplicationSettings.read(Utils.AVALIBLE_MODUEL, "");
        Gson gson = new Gson();
        List<MainResponse> list = gson.fromJson(avalibleMenu, new TypeToken<List<MainResponse>>() {
        }.getType());

        TextView txtLocationName = rootView.findViewById(R.id.txt_location_name);
        txtLocationName.setText(getArguments().getString("selected_equipment_name"));
        txtSelectedEquipment.setText(getArguments().getString("space_name"));

        Button btnSubmit = rootView.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        Button btnCancel = rootView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);

        // Space tickets relabel the title as Space; equipment tickets keep the layout's default
        // title.
        isAsset = getArguments().getBoolean("isAsset", false);
        if(isAsset){
            TextView txtTitle = rootView.findViewById(R.id.txt_title);
            txtTitle.setText("Space");
        }

        edtDesc = rootView.findViewById(R.id.edt_desc);
        imageView = rootView.findViewById(R.id.attach_imageview);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        txtIssueType = rootView.findViewById(R.id.txt_issue_type);
        layoutIssueTypeLists = rootView.findViewById(R.id.layout_issue_type);
        layoutIssueTypeLists.setOnClickListener(this);
        imgBack = rootView.findViewById(R.id.img_helpdesk_back);
        imgBack.setOnClickListener(this);

        TextView txtHeadername = rootView.findViewById(R.id.txt_header_helpdesk_name);
        //Setup dynamic name for helpdesk
        String strHelpdeskTitle = AppController.getInstance().getHelpdeskTitle().toString().trim();
        // Uses the configured helpdesk title when it is non-blank after trimming; otherwise it
        // falls back to the raise-a-ticket string resource.
        if (!TextUtils.isEmpty(strHelpdeskTitle)) {
            txtHeadername.setText(AppController.getInstance().getHelpdeskTitle().toString());
        }else{
            txtHeadername.setText(getResources().getString(R.string.raise_a_ticket));
        }


        rcyImage = (RecyclerView) rootView.findViewById(R.id.rcy_image);
        // The adapter holds the same list instance as strImagepath, so adding or removing there
        // followed by notifyDataSetChanged is enough to refresh the strip.
        mAdapter = new ImageAdapter(mContext, strImagepath, this);

        ll_attached_photo_view = rootView.findViewById(R.id.ll_attached_photo_view);

        // Attached photos scroll in a single horizontal row.
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rcyImage.setLayoutManager(horizontalLayoutManagaer);

        CommonHelper.setDefaultItemAnimator(rcyImage);
        rcyImage.setAdapter(mAdapter);


        // Defaults of 0 apply when the caller omitted a key, and 0 is then sent to the server as
        // the ID.
        SelectedEquipmentId = getArguments().getInt("selected_equipment_id", 0);
        SelectedLocationId = getArguments().getInt("selected_location_id", 0);
        SelectedMaintenanceTeamId = getArguments().getInt("selected_team_id", 0);

        strCategoryName = getArguments().getString("Category");
        txtCategory = rootView.findViewById(R.id.txt_category);
        txtCategory.setText(strCategoryName);
        strSubcategoryName = getArguments().getString("Subcategory");
        txtSubcategory = rootView.findViewById(R.id.txt_subcategory);
        txtSubcategory.setText(strSubcategoryName);
        CategoryId = getArguments().getInt("CategoryId", 0);
        SubcategoryId = getArguments().getInt("SubcategoryId", 0);
        // Decides where the success dialog and the error paths navigate: universal search when
        // true, the raise-ticket home otherwise.
        isUnivSearch = getArguments().getBoolean("is_univ_search", false);
        String stringSLATimer = getArguments().getString("sla_timer");
        TextView txtSLATimer = rootView.findViewById(R.id.txt_sla_timer);
        LinearLayout layoutSLADetails = rootView.findViewById(R.id.layout_sla_deatils);
        // "0.0" means no SLA, so the SLA block is hidden; any other value is formatted by TimeAgo
        // for display.
        if (!stringSLATimer.equalsIgnoreCase("0.0")) {
            txtSLATimer.setText(TimeAgo.convertSLADoubleToTime(stringSLATimer));
        } else {
            layoutSLADetails.setVisibility(View.GONE);
        }
        edtMaintenanceTeam = rootView.findViewById(R.id.edt_maintenance_team);
        edtMaintenanceTeam.setOnClickListener(this);
        layoutCategorySubcategory = rootView.findViewById(R.id.layout_category_subcategory);
        layoutCategorySubcategory.setOnClickListener(this);
        // Tapping the attach icon opens the camera-or-gallery bottom sheet, whose choice returns
        // through onItemClick.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogForSelectOption(view);
            }
        });

        ImageView btnSearchIcon = rootView.findViewById(R.id.img_edt_category);
        btnSearchIcon.setOnClickListener(this);

        //FIT Tracker Configurations
        layoutFitTracker = rootView.findViewById(R.id.layout_fit_tracker);
        edtConstrains = rootView.findViewById(R.id.edt_constraint);
        edtCost = rootView.findViewById(R.id.edt_cost);
        layoutConstrains = rootView.findViewById(R.id.layout_constraint);
        layoutCost = rootView.findViewById(R.id.layout_cost);

        // Called last because the request URL is built from CategoryId and the location or
        // equipment ID read above; calling it earlier would send zeros.
        callCategoryTeamAPI();
        return rootView;
    }

    /**
     * Builds the category-team query for the selected target, for example CategoryId 7 and
     * equipment 12 gives CATEGORY_TEAMS_API plus "?type=equipment&category_id=7&equipment_id=12".
     * It shows the loading dialog, which onCategoryTeamResponse dismisses.
     */
    private void callCategoryTeamAPI() {
        String strURL = "";
        if (isAsset) {
            strURL = WebserviceEndpoints.CATEGORY_TEAMS_API + "?type=space&category_id=" + CategoryId + "&space_id=" + SelectedLocationId;
        } else {
            strURL = WebserviceEndpoints.CATEGORY_TEAMS_API + "?type=equipment&category_id=" + CategoryId + "&equipment_id=" + SelectedEquipmentId;
        }
        //Displaying Progress bar
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();

        apiCall.callCategoryTeamsAPI(strURL);
    }

    //UI Clicks
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View rootView) {
        // One handler serves every view that registered this fragment as its click listener, and
        // dispatches on the view ID.
        switch (rootView.getId()) {
            case R.id.layout_issue_type:
                showDialogForIssueSelection();
                break;
            case R.id.btn_submit:
                // Checks run in order and stop at the first failure: description, then category
                // text, then subcategory text, then issue type. Only when all pass is a ticket
                // created.
                if (edtDesc.getText().toString().length() == 0) {
                    CommonHelper.showToastFromResource(mContext, R.string.txt_report_title_validation, mContext, Toast.LENGTH_LONG);
                } else if (CommonHelper.textEqualsIgnoreCase(txtCategory, "")) {
                    CommonHelper.showToastFromResource(mContext, R.string.txt_report_category_validation, mContext, Toast.LENGTH_LONG);
                } else if (CommonHelper.textEqualsIgnoreCase(txtSubcategory, "")) {
                    CommonHelper.showToastFromResource(mContext, R.string.txt_report_subcategory_validation, mContext, Toast.LENGTH_LONG);
                } else if (!strSelectedIssueType.equalsIgnoreCase("")) {
                    // Stores the submit button for later navigation from the asynchronous
                    // callbacks before the request is sent.
                    ticketView = rootView;
                    createTicket();
                } else {
                    CommonHelper.showToastFromResource(mContext, R.string.txt_report_issue_type, mContext, Toast.LENGTH_LONG);
                }

                break;

            case R.id.edt_maintenance_team:
                showDialogForMaintenanceTeam();
                break;
            // Both the category edit icon and the category row pop back to the previous screen,
            // where the category is chosen again.
            case R.id.img_edt_category:
            case R.id.layout_category_subcategory:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.img_helpdesk_back:
                if (getActivity() != null)
                    getActivity().onBackPressed();

                // The back-pressed flag is set even when there is no activity to pop.
                AppController.getInstance().setIsbackpressed(true);
                break;
            case R.id.btn_cancel:
                // Cancel navigates straight to the raise-ticket home without sending anything.
                Navigation.findNavController(rootView).navigate(R.id.action_raise_ticket_home, null);
                break;
        }
    }

    /*Show dialog for select the Maintenance Team*/
    public void showDialogForMaintenanceTeam() {
        // The sheet gets the cached team-list JSON and the current team ID so it can mark the
        // current choice; the pick comes back through onItemTeamSelection.
        MaintenanceTeamDialogFragment bottomSheetFragment = new MaintenanceTeamDialogFragment(this);
        Bundle bundle = new Bundle();
        bundle.putString("maintenance_team", strTeamResponse);
        bundle.putInt("maintenance_team_id", SelectedMaintenanceTeamId);
        bottomSheetFragment.setArguments(bundle);
        bottomSheetFragment.show(getChildFragmentManager(), "ActionBottomDialog");
    }

    /*Show dialog for select the issue type*/
    public void showDialogForIssueSelection() {

        // The chosen issue type returns through onItemClickIssueType.
        IssueTypeDialogFragment bottomSheetFragment = new IssueTypeDialogFragment(this);
        bottomSheetFragment.show(getChildFragmentManager(), "ActionBottomDialog");

    }

    /**
     * Starts the system picker for images; the result arrives in onActivityResult under
     * IMAGE_REQUEST_CODE. A failure to launch shows a permission message instead.
     */
    private void OpenGallery() {

        try {
            Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            //Targeting only images
            pickPhoto.setType("image/*");
            startActivityForResult(pickPhoto, IMAGE_REQUEST_CODE);

        } catch (Exception e) {
            Toast.makeText(mContext, "Permission denied.Please contact your admin.", Toast.LENGTH_LONG).show();
        }

    }

    private void dispatchTakePictureIntent() {

        // Opens the in-app camera screen, which is expected to return the saved file path in the
        // "path" extra under CAMERA_IMAGE_REQUEST_CODE.
        Intent i = new Intent(getActivity(), MCameraActivity.class);
        startActivityForResult(i, CAMERA_IMAGE_REQUEST_CODE);


    }

    /**
     * Builds a file URI for profile.png in the external cache directory, or returns null when that
     * directory is unavailable.
     */
    private Uri getCaptureImageOutputUri() {
        Uri outputFileUri = null;
        File getImage = getActivity().getExternalCacheDir();
        if (getImage != null) {
            outputFileUri = Uri.fromFile(new File(getImage.getPath(), "profile.png"));
        }
        return outputFileUri;
    }

    /**
     * The sheet reports "camera" or another choice through onItemClick.
     */
    private void showDialogForSelectOption(View v) {
        AttachmentDialogFragment bottomSheetFragment = new AttachmentDialogFragment(this);
        bottomSheetFragment.show(getChildFragmentManager(), "ActionBottomDialog");

    }

    /**
     * Toggles the soft keyboard: it is shown if hidden, and hidden if it was shown implicitly.
     */
    public void showInputMethod() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Shows the custom alert layout with the given title and message. Flag 1 hides the cancel
     * button so only OK remains. OK navigates away from the form using ticketView, so it must be
     * called only after submit has set that view. Exceptions are swallowed, and the method always
     * returns 0.
     */
    @SuppressLint("ResourceAsColor")
    public int showAlertDialog(Context context,
                               String title, String message, int flag) {
        try {

            final Dialog alertDialog = new Dialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView()
                    .setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            wmlp.copyFrom(alertDialog.getWindow().getAttributes());
            wmlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // Window attributes are applied after show so the wrap-content size takes effect on
            // the live window.
            alertDialog.show();
            alertDialog.getWindow().setAttributes(wmlp);

            final TextView tv = alertDialog.findViewById(R.id.textViewATitle);
            tv.setText(title);
            final TextView tvMain = alertDialog.findViewById(R.id.textViewAMessage);
            tvMain.setText(message);


            final Button ok = alertDialog.findViewById(R.id.buttonAOK);
            final Button cancel = alertDialog.findViewById(R.id.button_cancel);

            cancel.setText(context.getResources().getString(R.string.msg_no));

            if (flag == 1) {
                cancel.setVisibility(View.GONE);
            } else {
                cancel.setVisibility(View.VISIBLE);
            }

            ok.setVisibility(View.VISIBLE);

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();

                    // Mirrors the origin of the form: a ticket raised from universal search
                    // returns there, any other returns to the raise-ticket home.
                    if (isUnivSearch) {
                        Navigation.findNavController(ticketView).navigate(R.id.action_to_go_universal_search, null);

                    } else {
                        Navigation.findNavController(ticketView).navigate(R.id.action_raise_ticket_home, null);

                    }

                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              alertDialog.dismiss();
                                          }
                                      }
            );
            // Not cancelable, so the user must press a button rather than tap outside or press
            // back.
            alertDialog.setCancelable(false);
            alertDialog.show();

        } catch (Exception e) {

        } catch (OutOfMemoryError oe) {
            System.gc();
        }
        return 0;
    }

    /**
     * Stops the chain once imageFileUpload reaches the list size. For example, with three photos,
     * indexes 0, 1 and 2 are sent, and index 3 ends it.
     */
    private void uploadImage(String ticketID) {
        if (imageFileUpload < strImagepath.size()) {
            FileUpload(ticketID);
        }
    }

    /**
     * Posts the photo at index imageFileUpload as an attachment record linked to ticketID. The
     * caller resets the index to 0 first, and each reply advances it and calls uploadImage.
     */
    public void FileUpload(String ticketID) {
        ApplicationSettings.read(Utils.USERID, 0);
        StringRequest request = new
                StringRequest(Request.Method.POST, WebserviceEndpoints.CREATE_ATTACHMENT_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Attachments upload one at a time: each reply, success or error, advances
                        // imageFileUpload and starts the next, so the next image only goes up after
                        // the previous one is answered.
                        imageFileUpload++;
                        uploadImage(ticketID);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                Toast.makeText(mContext.getApplicationContext(), "A photo could not be uploaded.", Toast.LENGTH_LONG).show();
                // An upload error also advances the index and continues, so one failed photo does
                // not block the rest; the user only sees a toast.
                imageFileUpload++;
                uploadImage(ticketID);
                // With no response body there is nothing more to read, so the handler returns
                // after starting the next upload.
                if (error.networkResponse == null || error.networkResponse.data == null) {
                    return;
                }
                try {
                    String responseBody = new String
                            (error.networkResponse.data, "utf-8");
                    JSONObject js = new JSONObject(responseBody);
                    JSONObject jobjerr = js.optJSONObject("error");

                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        ) {

            // Volley builds the body from this when it sends the request. The index has not moved
            // yet because it only advances in the reply callbacks, so the body describes the
            // intended photo.
            @Override
            public Map<String, String> getParams() {
                //Creating parameters
                String timeStamp = CommonHelper.formatCurrentDate(new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US));
                JSONObject values = new JSONObject();
                try {
                    // The name joins the ticket ID, the send time and the stored image name. For
                    // example, ticket 42 and image name "Mobile x" gives
                    // "Raise_Ticket_42_<time>_Mobile x", used for name, display_name and
                    // datas_fname.
                    String imageFileName = "Raise_Ticket_" + ticketID + "_" + timeStamp + "_" + strImagepath.get(imageFileUpload).getStrImageName();

                    values.put("name", imageFileName);
                    values.put("display_name", imageFileName);
                    values.put("type", "binary");
                    values.put("datas_fname", imageFileName);
                    values.put("res_model", "website.support.ticket");
                    values.put("ir_attachment_categ", "");
                    // The ticket ID string is parsed back to an int; a non-numeric ID throws here,
                    // and the catch below leaves the remaining fields unset.
                    values.put("res_id", Integer.parseInt(ticketID));
                    values.put("mimetype", "image/png");
                    // File contents are sent inline as base64 in datas, with the mimetype fixed to
                    // image/png whatever the source file is.
                    values.put("datas", Utils.convertIntoBase64(strImagepath.get(imageFileUpload).getStrImagePath()));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                Map<String, String> params = RequestParams.of("model", "ir.attachment");
                params.put("values", values.toString());

                CommonHelper.printMapWithPrefix("File upload data-->>", params, System.out);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }

        };
        // A 500000 ms timeout, about 8.3 minutes, allows for a large base64 body. A negative retry
        // count leaves Volley no retry after the first attempt.
        request.setRetryPolicy(new
                DefaultRetryPolicy(500000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Adding request to the queue
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * After completing camera operation, call this function to get
     * the image captured.
     */
    public Uri getPickImageResultUri(Intent data) {
        // A null intent counts as a camera result and returns the cache URI. A non-null intent
        // counts as camera only when its action is ACTION_IMAGE_CAPTURE, so a gallery pick, which
        // carries no such action, returns data.getData().
        boolean isCamera = true;
        if (data != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);

        }
        return isCamera ? getCaptureImageOutputUri() : data.getData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Camera results are used only on RESULT_OK and only when the camera screen supplied a
        // "path" extra; without it the user is asked to move the file to internal storage.
        if (requestCode == CAMERA_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            try {
                if (data != null && data.hasExtra("path")) {
                    ll_attached_photo_view.setVisibility(View.VISIBLE);
                    String IMAGE_UNIQUE_ID = UUID.randomUUID().toString();
                    String imagepath = data.getStringExtra("path");
                    File imgFile = new File(imagepath);
                    mCapturedFile = imgFile;
                    // FileProvider turns the file path into a content URI under the given
                    // authority, which must match a provider declared for the app or this call
                    // throws.
                    mCaputredFileUri = FileProvider.getUriForFile(mContext, "com.hsensefm.live", imgFile);
                    imgActualFileName = "Mobile " + mCapturedFile.getName();
                    {
                        // Each photo gets a random "Mobile <uuid>" name, so repeated photos never
                        // share a name. The true flag marks a camera photo, and gallery picks pass
                        // false.
                        imageModel = new ImageModel(imagepath, mCaputredFileUri, "Mobile " + UUID.randomUUID().toString(), true);
                        strImagepath.add(imageModel);
                        rcyImage.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();

                        mFilesList = new ArrayList<>();
                        FileBean fileBean = new FileBean("Mobile " + mCapturedFile.getName(), mCaputredFileUri.getPath(), "Image", new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date()),
                                false, 0);
                        mFilesList.add(fileBean);
                    }

                } else {
                    Toast.makeText(mContext, "Please move your file to internal storage and retry", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Gallery results are handled by request code alone; any failure in resolving or decoding
        // the URI is caught and the image is not added.
        if (requestCode == IMAGE_REQUEST_CODE) {
            Uri imageUri = getPickImageResultUri(data);
            try {
                // Decodes the picked image; a decode failure throws here before the image is
                // added, so unreadable picks are dropped.
                MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), imageUri);
                // Resolves the content URI to a file path, which is kept in the model for the
                // later base64 upload.
                String FullPath = GetRealPathUtil.getRealPathFromUriCamera(mContext.getContentResolver(), imageUri);
                File imgFile = new File(FullPath);

                {

                    ll_attached_photo_view.setVisibility(View.VISIBLE);
                    imageModel = new ImageModel(imgFile.getPath(), imageUri, "Mobile " + UUID.randomUUID().toString(), false);
                    strImagepath.add(imageModel);
                    rcyImage.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * "camera" (any case) opens the in-app camera; any other value goes to the gallery.
     */
    @Override
    public void onItemClick(String strPictures) {
        if (strPictures.equalsIgnoreCase("camera")) {
            dispatchTakePictureIntent();
        } else {
            // Only API levels 23 to 32 check the read-storage permission. When it is missing, a
            // request is made and the gallery is not opened in this call. Level 33 and later, and
            // levels below 23, open the gallery directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                IMAGE_PERMISSION_CODE);
                    } else {
                        OpenGallery();
                    }
                }
            } else {
                OpenGallery();
            }

        }
    }

    @Override
    public void onItemClickIssueType(BlockModel objBlock) {
        // The stored value is lower-cased while the label keeps the display form, for example
        // "Incident" is shown but "incident" is sent.
        strSelectedIssueType = objBlock.getStrDisplayname().toLowerCase();
        txtIssueType.setText(objBlock.getStrDisplayname());

    }

    /**
     * Tapping a thumbnail opens the full-screen viewer at that position.
     */
    @Override
    public void onClickPictureList(int position, ArrayList<FileBean> strImages) {
        showImagesInGallery(mContext, position, strImages);
    }

    /**
     * Shows a full-width pager over the given files starting at currentPositino, and keeps
     * SelectedPosition in step with swipes. Exceptions are swallowed, and out-of-memory triggers a
     * gc request.
     */
    @SuppressLint("ResourceAsColor")
    public void showImagesInGallery(final Context context, int currentPositino,
                                    ArrayList<FileBean> strImages) {
        try {

            SelectedPosition = currentPositino;
            final Dialog alertDialog = new Dialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.activity_fullscreen_view);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView()
                    .setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            wmlp.copyFrom(alertDialog.getWindow().getAttributes());
            wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.setCancelable(false);
            alertDialog.show();
            alertDialog.getWindow().setAttributes(wmlp);


            ViewPager viewPager = alertDialog.findViewById(R.id.pager);
            ViewGalleryAdapter adapter = new ViewGalleryAdapter(getActivity(), strImages, false);
            viewPager.setAdapter(adapter);
            // Opens at the tapped thumbnail instead of the first page.
            viewPager.setCurrentItem(currentPositino);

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
            ImageView imgclose = alertDialog.findViewById(R.id.img_close);
            imgclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });


            // The final cancelable setting is true, so back or an outside tap also closes the
            // viewer, in addition to the close icon.
            alertDialog.setCancelable(true);
            alertDialog.show();


        } catch (Exception e) {

        } catch (OutOfMemoryError oe) {
            System.gc();

        }
    }

    /**
     * Posts the ticket when the network is up; otherwise it shows the no-internet alert and sends
     * nothing. It is also re-entered from tokenResponse after a 401, which shows a new loading
     * dialog and sends the request again.
     */
    public void createTicket() {
        if (Utils.isNetworkAvailable(mContext)) {

            //Displaying Progress bar
            mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
            mDialog.show();
            ApplicationSettings.read(Utils.USERID, 0);
            StringRequest request = new StringRequest(
                    Request.Method.POST, WebserviceEndpoints.CREATE_URL_V4,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("tickettime", "reaponse time");
                            JSONArray arr2 = null;
                            try {
                                // The reply is expected to hold the new ticket ID as the first
                                // element of data, for example {"data":[42]} gives ticketID "42".
                                // A missing data array is not caught by the JSONException handler.
                                JSONObject jsonObject = new JSONObject(response);
                                arr2 = jsonObject.optJSONArray("data");
                                System.out.println("arr2===>>>" + arr2);
                                System.out.println("arr===>>> Ticket ID  " + arr2.get(0));
                                String ticketID = arr2.get(0) + "";

                                // The upload chain starts before the success dialog and runs on
                                // through its own callbacks, independent of the dialog and
                                // navigation.
                                if (strImagepath.size() > 0) {
                                    imageFileUpload = 0;
                                    FileUpload(ticketID);
                                }
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                mDialog.hide();
                                Context context = mContext;
                                // Flag 1 gives a single OK button, which navigates away from the
                                // form.
                                showAlertDialog(context, "Raise a Ticket", "The ticket has been created successfully", 1);

                            } catch (JSONException e) {
                                e.printStackTrace();

                            }

                        }
                    }, new Response.ErrorListener() {

                // Dismisses the loading dialog, then sorts the error. Connection failures that are
                // not timeouts show a generic toast and leave the form. A 401 refreshes the token,
                // which leads back into createTicket. Any other error shows the server's error
                // message when a body exists, or a generic toast when none does.
                @Override
                public void onErrorResponse(VolleyError error) {
                    //Dismissing progressbar
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();

                    // Connection problems: show a generic message and leave the screen
                    if (error != null && !(error instanceof TimeoutError)
                            && (error instanceof NoConnectionError
                            || (!(error instanceof AuthFailureError || error instanceof ServerError)
                            && error instanceof NetworkError))) {
                        // For example, a NoConnectionError lands here. A TimeoutError skips this
                        // block and, having no response, usually reaches the generic message
                        // further down.
                        Toast toast = Toast.makeText(mContext,
                                "Something went wrong,Please try again later.",
                                Toast.LENGTH_LONG);
                        toast.show();
                        if (isUnivSearch) {
                            Navigation.findNavController(ticketView).navigate(R.id.action_to_go_universal_search, null);

                        } else {
                            Navigation.findNavController(ticketView).navigate(R.id.action_raise_ticket_home, null);
                        }
                        return;
                    }

                    // Both values stay null when there is no response, which sends the flow to the
                    // generic-message branch below.
                    NetworkResponse networkResponse = error != null ? error.networkResponse : null;
                    String statusCode = networkResponse != null ? networkResponse.statusCode + "" : null;

                    // The form is left open on a 401 because the refreshed token triggers a
                    // resubmit of the same values.
                    if (statusCode != null && (statusCode.equalsIgnoreCase("401"))) {
                        /*Error for authenication . now should call refresh token*/
                        tokenAPI.oAuthAuthendicationService();

                    } else {

                        byte[] htmlBodyBytes = networkResponse != null ? networkResponse.data : null;
                        if (htmlBodyBytes != null) {
                            try {
                                String responseBody = new String
                                        (htmlBodyBytes, "utf-8");
                                // Reads error.message from a JSON body such as
                                // {"error":{"message":"..."}} and shows it before navigating away;
                                // a non-JSON body is only logged, and the form stays open.
                                JSONObject jsonObject = new JSONObject(responseBody);
                                JSONObject jobjerr = jsonObject.optJSONObject("error");
                                Toast toast = Toast.makeText(mContext,
                                        jobjerr.optString("message"),
                                        Toast.LENGTH_LONG);
                                toast.show();
                                if (isUnivSearch) {
                                    Navigation.findNavController(ticketView).navigate(R.id.action_to_go_universal_search, null);

                                } else {
                                    Navigation.findNavController(ticketView).navigate(R.id.action_raise_ticket_home, null);
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast toast = Toast.makeText(mContext,
                                    "Something went wrong,Please try again later.",
                                    Toast.LENGTH_LONG);
                            toast.show();
                            if (isUnivSearch) {
                                Navigation.findNavController(ticketView).navigate(R.id.action_to_go_universal_search, null);

                            } else {
                                Navigation.findNavController(ticketView).navigate(R.id.action_raise_ticket_home, null);
                            }
                        }

                    }

                }
            }) {

                // Subject and description both carry the description text. IDs are sent as strings
                // inside the values JSON, which is itself sent as a string under "values" next to
                // model.
                @Override
                public Map<String, String> getParams() {
                    //Creating parameters
                    JSONObject values = new JSONObject();
                    try {
                        values.put("subject", edtDesc.getText().toString());
                        values.put("description", edtDesc.getText().toString());
                        values.put("at_done_mro", true);

                        values.put("category_id", CategoryId);
                        values.put("sub_category_id", SubcategoryId);
                        values.put("channel", "mobile_app");
                        values.put("issue_type", strSelectedIssueType);


                        String employeeName = ApplicationSettings.read(Utils.EMPLOYEENAME, "");
                        values.put("person_name", employeeName);


                        String email = ApplicationSettings.read(Utils.USEREMAIL, "");
                        values.put("email", email);

                        // Spaces send asset_id from the location ID with type_category asset;
                        // equipment sends equipment_id with type_category equipment. Both send the
                        // current team ID.
                        if (isAsset) {
                            values.put("asset_id", "" + SelectedLocationId);
                            values.put("maintenance_team_id", "" + SelectedMaintenanceTeamId);
                            values.put("type_category", "asset");
                        } else {
                            values.put("equipment_id", "" + SelectedEquipmentId);
                            values.put("maintenance_team_id", "" + SelectedMaintenanceTeamId);
                            values.put("at_done_mro", true);
                            values.put("type_category", "equipment");
                        }

                        //Add Constrains and Cost for FIT tracker
                        String strHelpdeskTitle = AppController.getInstance().getHelpdeskTitle().toString().trim();
                        // Constraints and cost are added only under the fit-tracker helpdesk
                        // title, and only when the field is non-empty; the values are trimmed.
                        if (strHelpdeskTitle.equalsIgnoreCase("FIT Tracker")) {
                            if (!edtConstrains.getText().toString().equalsIgnoreCase("")) {
                                values.put("constraints", edtConstrains.getText().toString().trim());
                            }
                            if (!edtCost.getText().toString().equalsIgnoreCase("")) {
                                values.put("cost", edtCost.getText().toString().trim());
                            }

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //Adding parameter to request
                    Map<String, String> params = RequestParams.of("model", "website.support.ticket");
                    params.put("values", values.toString());
                    CommonHelper.printMapWithPrefix("Values For Ticket Generation---->>>", params, System.out);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return APIHeaderData.constructHeaderData();
                }

            };

            // A 300000 ms timeout, five minutes; the negative retry count leaves no retry after
            // the first attempt.
            request.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            //Adding request to the queue
            AppController.getInstance().addToRequestQueue(request);

        } else {
            String strInternetTitle = mContext.getResources().getString(R.string.internet_title);
            SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, strInternetTitle, 1);
        }

    }

    /**
     * Leaving the screen by any route also raises the back-pressed flag, not only the back icon.
     */
    @Override
    public void onStop() {
        super.onStop();
        AppController.getInstance().setIsbackpressed(true);
    }

    /**
     * Removes the attachment at the given position; later indexes shift down by one, and the strip
     * is redrawn.
     */
    @Override
    public void onSubCategorySelected(int position) {

        strImagepath.remove(position);
        rcyImage.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Called after a successful token refresh, and resends the ticket with the current form
     * values.
     */
    @Override
    public void tokenResponse() {
        createTicket();
    }

    @Override
    public void onTicketUpdate(String details) {

    }

    @Override
    public void onOrderStatusService(String strInstructionResponse, View rootView) {

    }

    @Override
    public void onUpdateWorkOrderStatus(String strInstructionResponse, View rootView) {

    }


    /**
     * Takes the first entry of data as the default team, setting its ID and label. An empty reply
     * or missing data leaves the argument team ID in place. The loading dialog shown by
     * callCategoryTeamAPI is dismissed in every case that does not throw.
     */
    @Override
    public void onCategoryTeamResponse(String strResponse) {
        if (!strResponse.equalsIgnoreCase("")) {
            try {
                JSONObject jsonObject = new JSONObject(strResponse);
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                // optJSONObject(0) returns null for an empty array, so an empty team list changes
                // nothing.
                JSONObject jsonObjectData = jsonArray != null ? jsonArray.optJSONObject(0) : null;
                if (jsonObjectData != null) {
                    SelectedMaintenanceTeamId = jsonObjectData.optInt("id");
                    String teamName = jsonObjectData.optString("name");
                    edtMaintenanceTeam.setText(teamName);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.hide();
    }

    /**
     * Shows the fit-tracker block only under the fit-tracker helpdesk title, then shows or hides
     * constraints and cost by the is_constraints and is_cost flags of the first data entry; under
     * any other title the whole block is hidden.
     */
    @Override
    public void onFitTrackerConfigurationResponse(String strResponse) {
        try {
            JSONObject jsonObject = new JSONObject(strResponse);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            JSONObject jsonObjectData = jsonArray.optJSONObject(0);

            boolean isConstrains = jsonObjectData.optBoolean("is_constraints");
            boolean isCost = jsonObjectData.optBoolean("is_cost");

            String strHelpdeskTitle = AppController.getInstance().getHelpdeskTitle().toString().trim();
            if (strHelpdeskTitle.equalsIgnoreCase("FIT Tracker")) {
                layoutFitTracker.setVisibility(View.VISIBLE);
                if (isConstrains) {
                    layoutConstrains.setVisibility(View.VISIBLE);
                } else {
                    layoutConstrains.setVisibility(View.GONE);
                }
                if (isCost) {
                    layoutCost.setVisibility(View.VISIBLE);
                } else {
                    layoutCost.setVisibility(View.GONE);
                }
            } else {
                layoutFitTracker.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * A user pick replaces the default team from the category lookup, and that ID is sent with the
     * ticket.
     */
    @Override
    public void onItemTeamSelection(BlockModel objBlock) {
        SelectedMaintenanceTeamId = objBlock.getId();
        edtMaintenanceTeam.setText(objBlock.getStrDisplayname());

    }

    /**
     * Caches the team list for the picker; the picker reads it only when opened.
     */
    @Override
    public void onMaintenanceTeam(String strTeamResponse) {
        this.strTeamResponse = strTeamResponse;
    }

    @Override
    public void onMaintenanceTeamUpdate(String strTeamResponse) {

    }
}
