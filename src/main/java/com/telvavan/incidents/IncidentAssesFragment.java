package com.telvavan.incidents;

import androidx.core.content.ContextCompat;
import androidx.navigation.Navigation;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.badoualy.stepperindicator.StepperIndicator;
import com.google.android.material.textfield.TextInputLayout;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.incidents.adapter.AssetsDamagedAdapter;
import com.telvavan.incidents.adapter.InjuriesDamagedAdapter;
import com.telvavan.incidents.model.AddInjuriesModel;
import com.telvavan.incidents.model.AssetsDamagedModel;
import com.telvavan.login.LoginAlertDialog;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.CaptureCurrentLocation;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.PhotosUploadsActivity_v2;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workorders.models.OrdersBean;



import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the assessment row and as the tap callback of both adapters.
 * onlickInjuries and onClickAssetDamaged receive the tapped row model and reopen the matching
 * dialog in edit mode.
 */
public class IncidentAssesFragment extends Fragment implements View.OnClickListener, InjuriesDamagedAdapter.InjuriesOnClickListeners, AssetsDamagedAdapter.AssetDamagedOnClickListeners {

    private RadioButton fullyButton,partialButton,recButton;
    /**
     * Text fields of the injury and asset dialogs. Each dialog call inflates a fresh layout and
     * rebinds these fields, so they point at the most recently opened dialog, and the static
     * getters and validation methods read them from there.
     */
    private TextView organizationTextView, injuryNameTextView, injuryTextView, organInjuryTextView, remarksTextView,
                     assetsNameTextView,recoveryTimeTextView,currentStatusTextView,lossDescriptionTextView;
    /**
     * Input layouts wrapping those fields. setErrorMessage marks them orange, and the text
     * watchers reset them to grey once text is present.
     */
    private TextInputLayout organizationTextInputLayout, injuryNameTextInputLayout, injuryTextInputLayout, organInjuryTextInputLayout, remarksTextInputLayout,
                            assetsNameTextInputLayout,recoveryTimeTextInputLayout,currentStatusTextInputLayout,lossDescriptionTextInputLayout;
    /**
     * Shared loading dialog. initView, createAPI, deleteAPI and updateWorkOrderStatus each create
     * a new one, and the confirmation dialogs swap in another through setProgressDialog, so every
     * dismiss elsewhere acts on whichever dialog was stored last.
     */
    private Dialog mDialog;
    private LinearLayout remarksLinearLayout,segamentLinearLayout,AddInjuryDamagedLinearLayout,remdiateLinearLayout;
    /**
     * injuryStatusGroup picks the injury status in the injury dialog, and segmentedGroup picks the
     * recovery type in the asset dialog.
     */
    private SegmentedGroup injuryStatusGroup,segmentedGroup;
    /**
     * Server id of the order handled last in callMORService's loop, written to settings as
     * UNIQU_ID after the loop.
     */
    private int mId = 0;
    /**
     * Cards for the add section, the two empty-list placeholders and the attachment and comment
     * entries. Attachments and comments become unclickable when the ticket has no orders.
     */
    private CardView addInjure,injureNoDataCardView,assetdamagednoDataCardView,attachments,comments,adddAssesCardView;
    /**
     * acceptRelativeLayout holds the Accept button and btnSubmit the Start button. The state code
     * in callstatus and setButtonStatus shows at most one of them at a time.
     */
    private RelativeLayout acceptRelativeLayout, deletelayout, btnSubmit;
    private RecyclerView injuresRecyclerView, assetsRecyclerView;
    private ImageView addinjuries, backImageView,addAssetsDamaged;
    private TextView acceptBtn, starttBtn, viewAssementsTextView, txtPhotos, txtComments, viewRemediateTextView;
    private TextView txtTicketNumber,txtTicketEqLocatoin, txtTicketTeam, txtTicketDesc, txtTicketCategory, txtTicketPriority, txtTicketSLA;
    private AlertDialog alertDialog;
    private InjuriesDamagedAdapter injuriesDamagedAdapter;
    private AssetsDamagedAdapter assetsDamagedAdapter;
    /**
     * Replaced by a new list on each callInjuriesList call. The adapter gets the list reference
     * when loadedInjuriesView runs.
     */
    private List<AddInjuriesModel> addInjuriesModelList;
    /**
     * The injury row currently being loaded or edited. onlickInjuries sets it to the tapped row so
     * the edit dialog's update and delete buttons use its id.
     */
    private AddInjuriesModel addInjuriesModel;
    private LayoutInflater inflater;
    private AlertDialog.Builder dialogBuilder;
    /**
     * Local database used to store orders and checklist rows and to read accept, flag, upload and
     * message data per order.
     */
    private DatabaseHelper helper;
    private Context context;
    private TextView headerTextView,injuryTitleTextView,assetdamagedTextView;
    /**
     * Injury status shared by two writers. callInjuriesList sets it for each loaded row, so after
     * loading it holds the last row's status or "Nil". The status radio group in the injury dialog
     * also sets it. Validation and the remediation-phase submit read it.
     */
    private String injuryStatus = "";
    /**
     * ids is the ticket id read from settings (0 when unset) and sent as ids and helpdesk_id.
     * flagStatus is the local flag of the current order, and a value of 0 on an accepted order
     * selects the Start button layout in setButtonStatus.
     */
    private int ids, flagStatus;
    /**
     * Static, so it is shared by every instance. It is set to 1 before a create and to 2 before an
     * update, then passed to Volley as the HTTP method, where 1 is POST and 2 is PUT.
     */
    private static int mMethodType;
    /**
     * Stepper labels. Their indices 0 to 3 are the steps callstatus selects from incident_state.
     */
    private String[] descriptionData = {"Report", "Assess", "Remediate", "Closed"};
    StepperIndicator stepperIndicator;
    /**
     * Accept flag of the current order, read from the database in setButtonStatus and after a
     * successful accept.
     */
    private boolean acceptStatus;
    /**
     * UTC timestamps formatted in initView. strStartDate reuses the stored timesheet start time
     * when one exists.
     */
    private String strEndDate, strStartDate;
    /**
     * JSON body being built by a dialog button. Each click replaces it with a new object before
     * filling it.
     */
    private JSONObject mainJsonObject;
    private LinearLayout viewAssementsLinearLayout,viewRemediateLayout;
    /**
     * Replaced by callAssetsDamaged before each request. Its rows are the server's damage records.
     */
    private List<AssetsDamagedModel> assetsDamagedModelList;
    private AssetsDamagedModel assetsDamagedModel;
    /**
     * Public and static, so the label outlives a single instance. It holds the finishing text of
     * whichever phase the button logic chose last.
     */
    public static String synstatus = "";
    /**
     * Ticket incident_state text, or "Report" when the server sends false. It drives the stepper.
     */
    String incidentstate;
    String incidentstatelocal;
    /**
     * Server ids of the assessment and remediation orders, 0 until callMORService reads them.
     */
    private int assesementIds,remediatesIds;
    /**
     * States of the two orders. A tapped row opens its editor unless both states are "done", and
     * the remediation state stays empty while only one order exists.
     */
    private String assesmentstatus = "",remedaitesstaus = "";
    private String assesIncidentPhase, remedaiteIncidentPhase;
    /**
     * Display names of the two orders. An empty remedaitesorderid means only the assessment order
     * is known, and many branches use this test to choose between the assessment and remediation
     * order, so nothing targets remediation until callMORService has answered.
     */
    private String assesmentsorderid = "",remedaitesorderid = "";
    String recoveryable = "Wholly";
    String strReason = "";
    String strLatitude;
    String strLongitude;
    /**
     * Order ids of the ticket, collected by callstatus. Its size (1 or 2) selects the one-order or
     * two-order layout in the delayed update.
     */
    List<Integer> orderids = new ArrayList<>();

    public IncidentAssesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_incident_asses, container, false);
        // context must be set before initView, because every helper, dialog builder and request
        // built there uses it. getFragmentContext also returns this value.
        context = getContext();
        initView(v);
        return v;
    }

    /**
     * Binds views, starts the ticket, injury and asset requests, records the start and end
     * timestamps and attaches the click handlers. The three requests run independently, so their
     * responses may arrive in any order.
     */
    private void initView(View v) {

        // One builder serves both add dialogs. Each dialog call sets a new view on it and creates
        // a fresh AlertDialog.
        dialogBuilder = new AlertDialog.Builder(context);
        location = new CaptureCurrentLocation(this.context);

        inflater = this.getLayoutInflater();
        helper = new DatabaseHelper(context);

        injuresRecyclerView = v.findViewById(R.id.rcy_injuries);
        assetsRecyclerView = v.findViewById(R.id.rcy_asstes_damaged);
        AddInjuryDamagedLinearLayout = v.findViewById(R.id.injury_damaged_view);
        acceptRelativeLayout = v.findViewById(R.id.btn_accept);
        viewAssementsLinearLayout = v.findViewById(R.id.view_assess_layout);
        viewRemediateLayout = v.findViewById(R.id.view_remediate_layout);
        // Sends taps on the assessment row to this fragment's onClick, which opens the assessment
        // order details.
        viewAssementsLinearLayout.setOnClickListener(this);
        attachments = v.findViewById(R.id.view_attachments);
        comments = v.findViewById(R.id.view_comments);
        txtPhotos = v.findViewById(R.id.txt_photos);
        viewRemediateTextView = v.findViewById(R.id.view_remediate);
        backImageView = v.findViewById(R.id.img_helpdesk_view_detials_back);
        txtComments = v.findViewById(R.id.txt_comments);
        stepperIndicator = v.findViewById(R.id.steps);
        stepperIndicator.setLabels(descriptionData);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is null once the fragment is detached, so the back action is
                // skipped then.
                if(getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        viewAssementsTextView = v.findViewById(R.id.view_assesments);

        headerTextView = v.findViewById(R.id.txt_header_helpdesk_view_name);
        btnSubmit = v.findViewById(R.id.btn_submit);
        injureNoDataCardView = v.findViewById(R.id.no_data_injuries);
        assetdamagednoDataCardView = v.findViewById(R.id.no_data_damaged);
        addInjuriesModelList = new ArrayList<>();
        remdiateLinearLayout = v.findViewById(R.id.remediate_layout);
        addInjure = v.findViewById(R.id.injury_add);
        addAssetsDamaged = v.findViewById(R.id.img_bottom_sheet_add_assets);
        addinjuries = v.findViewById(R.id.img_bottom_sheet_add);
        injuryTitleTextView = v.findViewById(R.id.header_injuries);
        assetdamagedTextView = v.findViewById(R.id.header_assetDamaged);
        // The header shows the stored user name, or nothing when none is saved.
        headerTextView.setText(ApplicationSettings.read(Utils.USERNAME, ""));
        stepperIndicator = v.findViewById(R.id.steps);
        stepperIndicator.setLabels(descriptionData);


        txtTicketNumber = v.findViewById(R.id.txt_ticket_number);
        txtTicketTeam = v.findViewById(R.id.txt_ticket_team);
        txtTicketDesc = v.findViewById(R.id.txt_ticket_desc);
        txtTicketCategory = v.findViewById(R.id.txt_ticket_category);
        txtTicketEqLocatoin = v.findViewById(R.id.txt_location);
        txtTicketPriority = v.findViewById(R.id.txt_ticket_priority);
        txtTicketSLA = v.findViewById(R.id.txt_ticket_sla);
        imgPriotiryIcon = v.findViewById(R.id.img_priority);
        starttBtn = v.findViewById(R.id.txt_start);
        acceptBtn = v.findViewById(R.id.txt_accept);
        // Ticket id from settings, default 0. getStatusDetails rereads it, and the two id requests
        // below use this value.
        ids = ApplicationSettings.read(Utils.TICKETID, 0);

        // The status request fills the order fields that the attachment, accept and submit
        // handlers depend on. Until callMORService answers, those handlers treat the ticket as
        // assessment-only.
        getStatusDetails();
        callInjuriesIds();
        callAssetsDamgedIds();

        Calendar c = Calendar.getInstance();
        // The zone is set to UTC so both timestamps are formatted in UTC rather than device local
        // time, as text of the form year-month-day hours:minutes:seconds.
        @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String startTime =  ApplicationSettings.read(Utils.TIMESHEETSTARTTIME, "");
        // A null or empty stored start time falls back to the current time, so start and end are
        // equal in that case.
        if (startTime == null || startTime.equalsIgnoreCase("")) {
            strStartDate = dateFormat.format(c.getTime());
        } else {
            strStartDate = startTime;
        }
        strEndDate = dateFormat.format(c.getTime());

        addAssetsDamaged.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false opens the dialog in add mode: the add button shows, the update and delete
                // footer is hidden and no model is prefilled.
                showDailogAddAssetsDamged(false);
            }
        });

        addinjuries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDailogAddInjure(false);
            }
        });
        // The loading dialog shown here is dismissed by callstatus, on success (after its 4 s
        // delay), on an empty result, on a JSON error or on a network error. When offline,
        // callstatus never sends a request, so this dialog is not shown.
        mDialog = SharedHelpers.loadingDialog(context, R.string.loading_msg, context);
        if (Utils.isNetworkAvailable(context)) {
            mDialog.show();
        }

        attachments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getFragmentContext(IncidentAssesFragment.this), PhotosUploadsActivity_v2.class);
                // The uploads screen gets the remediation order's server id once a remediation
                // order is known. Otherwise it gets the assessment order's id, which is 0 before
                // the orders load.
                i.putExtra("UniqId", !getRemedaitesorderid(IncidentAssesFragment.this).equalsIgnoreCase("") ? getRemediatesIds(IncidentAssesFragment.this) : getAssesementIds(IncidentAssesFragment.this));
                startActivity(i);
            }
        });

        acceptRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Chooses the remediation order when its name is known, else the assessment order,
                // and pairs it with the matching prompt. The actual accept happens only after the
                // user confirms.
                String strOrderId;
                int uniqid;
                String strConfirmationMSg;
                if(!getRemedaitesorderid(IncidentAssesFragment.this).equalsIgnoreCase("")) {
                    uniqid = getRemediatesIds(IncidentAssesFragment.this);
                    strOrderId = getRemedaitesorderid(IncidentAssesFragment.this);
                    strConfirmationMSg = "Do you want accept the Remediate order?";
                } else {
                    uniqid =  getAssesementIds(IncidentAssesFragment.this);
                    strOrderId = getAssesmentsorderid(IncidentAssesFragment.this);
                    strConfirmationMSg = "Do you want accept the Assessment order?";
                }

                showAcceptConfirmation(uniqid, strOrderId, strConfirmationMSg);
            }
        });

        comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Start moves the current phase's order to in_progress. updateWorkOrderStatus then
                // refreshes the ticket and the buttons.
                if(!getRemedaitesorderid(IncidentAssesFragment.this).equalsIgnoreCase("")) {
                    updateWorkOrderStatus("in_progress", getRemediatesIds(IncidentAssesFragment.this), getRemedaitesorderid(IncidentAssesFragment.this));
                } else {
                    updateWorkOrderStatus("in_progress", getAssesementIds(IncidentAssesFragment.this), getAssesmentsorderid(IncidentAssesFragment.this));
                }
            }
        });

        viewRemediateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Does nothing until a remediation order is known. The nav controller is found
                // from v, the fragment's root view captured from initView, not from the clicked
                // view.
                if(!getRemedaitesorderid(IncidentAssesFragment.this).equalsIgnoreCase("")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", getRemedaitesorderid(IncidentAssesFragment.this));
                    bundle.putInt("OrderUniqId", getRemediatesIds(IncidentAssesFragment.this));
                    Navigation.findNavController(v).navigate(R.id.action_fragment_incident_asses_details_to_fragment_incident_order_details, bundle);
                }
            }
        });
    }

    /**
     * Replaces the adapter with a new one over the current addInjuriesModelList. callInjuriesList
     * calls it after filling the list, so the adapter receives the list just built.
     */
    public void loadedInjuriesView() {
        injuriesDamagedAdapter = new InjuriesDamagedAdapter(context, addInjuriesModelList, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        injuresRecyclerView.setLayoutManager(layoutManager);
        CommonHelper.setDefaultItemAnimator(injuresRecyclerView);
        injuresRecyclerView.setAdapter(injuriesDamagedAdapter);
    }

    /**
     * Same wiring for the asset list, reached through loadAssetsDamagedViewFor after
     * callAssetsDamaged fills assetsDamagedModelList.
     */
    private void loadedAssetsDamagedView() {
        assetsDamagedAdapter = new AssetsDamagedAdapter(context, assetsDamagedModelList, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        assetsRecyclerView.setLayoutManager(layoutManager);
        CommonHelper.setDefaultItemAnimator(assetsRecyclerView);
        assetsRecyclerView.setAdapter(assetsDamagedAdapter);
    }

    /**
     * First step of the injury load. It reads the ticket's injuries_sustained_ids and, when there
     * are any, passes them to callInjuriesList for the details. createAPI and deleteAPI call it
     * again after an injury change so the list reloads from the server.
     */
    public void callInjuriesIds() {

        if (Utils.isNetworkAvailable(context)) {

            String URL = WebserviceEndpoints.IREAD_URL;
            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, URL,
                    response -> {

                        try {
                            JSONArray jArray = new JSONArray(response);
                            if (jArray.length() > 0) {
                                // Only the first record is read, because the request asks for one
                                // ticket.
                                JSONObject jsonObject = jArray.optJSONObject(0);
                                JSONArray jsonArray = jsonObject.optJSONArray("injuries_sustained_ids");
                                if (jsonArray.length() > 0) {
                                    // The id array is passed as its JSON text, for example
                                    // [12,15], which callInjuriesList sends unchanged as the ids
                                    // parameter.
                                    callInjuriesList(jsonArray.toString());
                                    injureNoDataCardView.setVisibility(View.GONE);
                                    injuresRecyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    injureNoDataCardView.setVisibility(View.VISIBLE);
                                    injuresRecyclerView.setVisibility(View.GONE);
                                }
                            } else {
                                injureNoDataCardView.setVisibility(View.VISIBLE);
                                injuresRecyclerView.setVisibility(View.GONE);
                                injuryTitleTextView.setText("Injuries Sustained ( Nil ) ");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }, error -> Log.d("Error", error.toString())) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("model", "website.support.ticket");
                    // The single ticket id in brackets: ticket 42 gives [42].
                    params.put("ids", "[" + ids + "]");
                    // Only the injury id list is needed here; display_name and id come back with
                    // it.
                    params.put("fields", "[\"display_name\",\"id\",\"injuries_sustained_ids\"]");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };
            // 30 s timeout. With a maximum retry count of -1, Volley allows no retry, so the first
            // timeout or failure reaches the error listener, which only logs it.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            String title = context.getResources().getString(R.string.internet_title);
            // Offline, no request is made and the shared internet alert is shown instead.
            SharedHelpers.alertDialog(context, R.string.internet_msg, context, title, 1);
        }
    }

    /**
     * Asset counterpart of callInjuriesIds. It reads damage_property_ids and hands them to
     * callAssetsDamaged, and it runs again after an asset create, update or delete.
     */
    public void callAssetsDamgedIds() {

        if (Utils.isNetworkAvailable(context)) {

            String URL = WebserviceEndpoints.IREAD_URL;
            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, URL,
                    response -> {

                        try {
                            JSONArray jArray = new JSONArray(response);
                            if (jArray.length() > 0) {
                                JSONObject jsonObject = jArray.optJSONObject(0);
                                JSONArray jsonArray = jsonObject.optJSONArray("damage_property_ids");
                                if (jsonArray.length() > 0) {
                                    assetdamagednoDataCardView.setVisibility(View.GONE);
                                    assetsRecyclerView.setVisibility(View.VISIBLE);
                                    callAssetsDamaged(jsonArray.toString());
                                } else {
                                    assetdamagednoDataCardView.setVisibility(View.VISIBLE);
                                    assetsRecyclerView.setVisibility(View.GONE);
                                }
                            } else {
                                // When the ticket is not found, the asset list stays visible but
                                // empty and the header reads Nil.
                                assetsRecyclerView.setVisibility(View.VISIBLE);
                                assetdamagednoDataCardView.setVisibility(View.GONE);
                                assetdamagedTextView.setText("Assets Damaged ( Nil )");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }, error -> Log.d("Error", error.toString())) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("model", "website.support.ticket");
                    params.put("ids", "[" + ids + "]");
                    params.put("fields", "[\"display_name\",\"id\",\"damage_property_ids\"]");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };

            // The timeout here is 300 s, ten times the injury request's. Retries are still
            // disabled by the -1 count.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            String title = context.getResources().getString(R.string.internet_title);
            SharedHelpers.alertDialog(context, R.string.internet_msg, context, title, 1);
        }
    }

    /**
     * Loads the damage records named by ids, builds one model per record and shows them. The
     * parameter ids is the JSON id array text and shadows the ticket id field, so getParams below
     * sends this array.
     */
    public void callAssetsDamaged(String ids) {

        if (Utils.isNetworkAvailable(context)) {
            // The list is replaced only when online, before the request. A failed request leaves
            // the new empty list in place while an existing adapter still holds the previous list.
            assetsDamagedModelList = new ArrayList<>();
            String URL = WebserviceEndpoints.IREAD_URL;
            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, URL,
                    response -> {

                        try {
                            JSONArray jArray = new JSONArray(response);
                            if(jArray.length() > 0) {

                                // The header shows the record count; for example, three records
                                // give "Assets Damaged ( 3 )".
                                assetdamagedTextView.setText("Assets Damaged ( " + jArray.length() + " )");
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject jsonObject = jArray.optJSONObject(i);
                                    int id = jsonObject.optInt("id");
                                    String name = jsonObject.optString("name");
                                    String natureExtentDamage;
                                    String recoveryStatus;
                                    String presentStatus;
                                    String estimatedRecoveryTime;

                                    // A field sent as JSON false reads as the text "false" through
                                    // optString, and each such field is shown as "Nil" instead.
                                    if (!jsonObject.optString("nature_extent_damage").equalsIgnoreCase("false")) {
                                        natureExtentDamage = jsonObject.optString("nature_extent_damage");
                                    } else {
                                        natureExtentDamage = "Nil";
                                    }

                                    if (!jsonObject.optString("recovery_status").equalsIgnoreCase("false")) {
                                        recoveryStatus = jsonObject.optString("recovery_status");
                                    } else {
                                        recoveryStatus = "Nil";
                                    }

                                    if (!jsonObject.optString("present_status").equalsIgnoreCase("false")) {
                                        presentStatus = jsonObject.optString("present_status");
                                    } else {
                                        presentStatus = "Nil";
                                    }
                                    if (!jsonObject.optString("estimated_recovery_time").equalsIgnoreCase("false")) {
                                        estimatedRecoveryTime = jsonObject.optString("estimated_recovery_time");
                                    } else {
                                        estimatedRecoveryTime = "Nil";
                                    }
                                    // The model's last argument is true once a remediation order
                                    // is known and false while only the assessment order exists.
                                    if (!getRemedaitesorderid(IncidentAssesFragment.this).equalsIgnoreCase("")) {
                                        setAssetsDamagedModel(IncidentAssesFragment.this, new AssetsDamagedModel(id, name, natureExtentDamage, recoveryStatus, presentStatus, estimatedRecoveryTime,true));
                                    } else {
                                        setAssetsDamagedModel(IncidentAssesFragment.this, new AssetsDamagedModel(id, name, natureExtentDamage, recoveryStatus, presentStatus, estimatedRecoveryTime,false));
                                    }

                                    // Each record passes through assetsDamagedModel, so after the
                                    // loop that field holds the last record until a row is tapped.
                                    getAssetsDamagedModelList(IncidentAssesFragment.this).add(getAssetsDamagedModel(IncidentAssesFragment.this));
                                }

                                // The adapter is rebuilt only when records came back.
                                loadAssetsDamagedViewFor(IncidentAssesFragment.this);

                            } else {
                                injureNoDataCardView.setVisibility(View.VISIBLE);
                                injuresRecyclerView.setVisibility(View.GONE);
                                assetdamagedTextView.setText("Assets Damaged ( Nil )");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }, error -> Log.d("Error", error.toString())) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("model", "damage.to.property");
                    // This ids is the method parameter, the damage id array, not the ticket id.
                    params.put("ids", ids);
                    params.put("fields", "[\"name\",\"nature_extent_damage\",\"id\",\"recovery_status\",\"present_status\",\"estimated_recovery_time\"]");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            String title = context.getResources().getString(R.string.internet_title);
            SharedHelpers.alertDialog(context, R.string.internet_msg, context, title, 1);
        }
    }

    /**
     * Injury counterpart of callAssetsDamaged: fetches the injury records named by ids and shows
     * them. Unlike the asset version, the list is reset before the network check, so it is emptied
     * even when offline.
     */
    public void callInjuriesList(String ids) {

        addInjuriesModelList = new ArrayList<>();

        if (Utils.isNetworkAvailable(context)) {

            String URL = WebserviceEndpoints.IREAD_URL;
            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, URL,
                    response -> {

                        try {
                            JSONArray jArray = new JSONArray(response);
                            if(jArray.length() > 0) {

                                // The header shows the count; for example, two records give
                                // "Injuries Sustained ( 2 ) ".
                                injuryTitleTextView.setText("Injuries Sustained ( " + jArray.length() + " ) ");
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject jsonObject = jArray.optJSONObject(i);
                                    int id = jsonObject.optInt("id");
                                    String name = jsonObject.optString("name");
                                    // These three fields are taken as sent, so a JSON false shows
                                    // as the text "false". Only remarks and status are mapped to
                                    // "Nil".
                                    String natureofInjury = jsonObject.optString("nature_of_injury");
                                    String organInjured = jsonObject.optString("organ_injured");
                                    String organization = jsonObject.optString("organization");
                                    String remarks;
                                    if (!jsonObject.optString("remarks").equalsIgnoreCase("false")) {
                                        remarks = jsonObject.optString("remarks");
                                    } else {
                                        remarks = "Nil";
                                    }
                                    // The status passes through the shared injuryStatus field, so
                                    // after the loop injuryStatus holds the last record's status.
                                    // An add dialog opened later starts from that value.
                                    if (jsonObject.optString("status").equalsIgnoreCase("false")) {
                                        setInjuryStatus(IncidentAssesFragment.this, "Nil");
                                    } else {
                                        setInjuryStatus(IncidentAssesFragment.this, jsonObject.optString("status"));
                                    }
                                    // true marks the model as loaded during the remediation phase,
                                    // as for assets.
                                    if (!getRemedaitesorderid(IncidentAssesFragment.this).equalsIgnoreCase("")) {
                                        setAddInjuriesModel(IncidentAssesFragment.this, new AddInjuriesModel(id, name, organization, natureofInjury, organInjured, remarks,true,getInjuryStatus(IncidentAssesFragment.this)));
                                    } else {
                                        setAddInjuriesModel(IncidentAssesFragment.this, new AddInjuriesModel(id, name, organization, natureofInjury, organInjured, remarks,false,getInjuryStatus(IncidentAssesFragment.this)));
                                    }

                                    getAddInjuriesModelList(IncidentAssesFragment.this).add(getAddInjuriesModel(IncidentAssesFragment.this));
                                }
                                loadedInjuriesView();

                            } else {
                                assetsRecyclerView.setVisibility(View.VISIBLE);
                                assetdamagednoDataCardView.setVisibility(View.GONE);
                                injuryTitleTextView.setText("Injuries Sustained ( Nil ) ");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }, error -> Log.d("Error", error.toString())) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("model", "injuries.sustained");
                    // This is the parameter array, not the ticket id field.
                    params.put("ids",ids);
                    params.put("fields", "[\"name\",\"organization\",\"id\",\"nature_of_injury\",\"organ_injured\",\"status\",\"remarks\"]");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            String title = context.getResources().getString(R.string.internet_title);
            SharedHelpers.alertDialog(context, R.string.internet_msg, context, title, 1);
        }
    }

    /**
     * Display name of the order handled last in callMORService, written to settings as ORDER_ID.
     */
    private String mOrderId = "";
    /**
     * Most recent order bean. callMORService builds one per order, and attachmentsndCommentsCount
     * reloads it from the database.
     */
    private OrdersBean bean;

    /**
     * Loads the ticket's orders (one or two) and records which is assessment and which is
     * remediation. It then stores each non-draft order locally, fetches its checklist and finally
     * refreshes the attachment and comment counts. MORId must hold at least one id; callstatus
     * calls it only when its list is non-empty.
     */
    public void callMORService(List<Integer> MORId) {
        Log.d("mro.order", "call time");

        if (Utils.isNetworkAvailable(context)) {

            String URL = WebserviceEndpoints.ISEARCH_URL_V2;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                    response -> {

                        Log.d("mro.order", "respone time" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            // jsonArray and jsonDataArray are the same data array read twice, and
                            // the loops below use them interchangeably.
                            JSONArray jsonDataArray = jsonObject.optJSONArray("data");

                            // With exactly two orders the phase field decides: an order whose
                            // incident_phase is assess fills the assessment fields, and any other
                            // order fills the remediation fields.
                            if(jsonDataArray.length() > 0 && jsonDataArray.length() == 2) {

                                for (int index= 0; index < jsonDataArray.length(); index++) {
                                    JSONObject orderJson = jsonArray.optJSONObject(index);
                                    if (orderJson.optString("incident_phase").equalsIgnoreCase("assess")) {

                                        setAssesementIds(IncidentAssesFragment.this, orderJson.optInt("id"));
                                        setAssesmentstatus(IncidentAssesFragment.this, orderJson.optString("state"));
                                        setAssesmentsorderid(IncidentAssesFragment.this, orderJson.optString("display_name"));

                                    } else {

                                        setRemediatesIds(IncidentAssesFragment.this, orderJson.optInt("id"));
                                        setRemedaitesstaus(IncidentAssesFragment.this, orderJson.optString("state"));
                                        setRemedaitesorderid(IncidentAssesFragment.this, orderJson.optString("display_name"));
                                    }
                                }
                            } else if (jsonDataArray.length() > 0) {

                                // An empty data array skips this branch, as it has no order to
                                // read.
                                JSONObject orderJson = jsonArray.optJSONObject(0);
                                // A single order always fills the assessment fields, whatever its
                                // incident_phase, so the remediation fields keep their previous
                                // values.
                                setAssesementIds(IncidentAssesFragment.this, orderJson.optInt("id"));
                                setAssesmentstatus(IncidentAssesFragment.this, orderJson.optString("state"));
                                setAssesmentsorderid(IncidentAssesFragment.this, orderJson.optString("display_name"));
                            }

                            // Every returned order is converted and stored, not only the phase
                            // orders read above.
                            if (jsonDataArray.length() > 0) {
                                // These locals are declared outside the loop, so a value set for
                                // one order carries into the next wherever the branches below do
                                // not reset it.
                                String scheduledDate = "", state = "", taskIds = "";
                                String teamId = "", teamName = "", checklistJson = "";
                                String cause = "", categoryType = "", eqLocation = "", priority = "";
                                String equipmentName = "", equipmentOrAssetId = "",equipmentSeq = "", maintenanc_type = "";
                                String date_execution = "", date_start_execution = "", strCompanyName = "";
                                String employeeName = "", customerReference = "";
                                String reason = "", pauseReasonName = "", pause_reason_id = "";
                                String strMessageIds = "[]";
                                int startMro = 0, doneMro = 0, reviewMro = 0;
                                int qrStartCode = 0, qrDoneCode = 0;
                                int correctiveQrStart = 0, correctiveQrDone = 0;
                                int slaScoreQrStart = 0, slaScoreQrDone = 0;
                                int incidentQrStart = 0, incidentQrDone = 0;
                                int nfcScanStart = 0, nfcScanDone = 0;
                                int correctiveNfcStart = 0, correctiveNfcDone = 0;
                                int slaScoreNfcStart = 0, slaScoreNfcDone = 0;
                                int incidentNfcStart = 0, incidentNfcDone = 0;

                                String issueType = "",helpdesk_id = "";
                                String partLine = "", locationId = "";

                                for (int index = 0; index < jsonArray.length(); index++) {
                                    JSONObject orderJson = jsonArray.optJSONObject(index);

                                    // Overwritten for each order, so after the loop mOrderId names
                                    // the last order in data.
                                    mOrderId = orderJson.optString("display_name");
                                    cause = orderJson.optString("cause");
                                    // A JSON false cause becomes empty. The same false-to-empty
                                    // mapping is applied to the names below.
                                    if (cause.equalsIgnoreCase("false"))
                                        cause = "";
                                    JSONObject jsonObjectTeamId = orderJson.optJSONObject("maintenance_team_id");
                                    if (jsonObjectTeamId != null) {
                                        teamId = jsonObjectTeamId.optString("id");
                                        teamName = jsonObjectTeamId.getString("name");
                                        if (teamName.equalsIgnoreCase("false"))
                                            teamName = "";
                                    } else {
                                        teamId = "";
                                        teamName = "";
                                    }
                                    scheduledDate = orderJson.optString("date_scheduled");
                                    // The scheduled date is converted from UTC to local time
                                    // before it is stored in the bean.
                                    scheduledDate = Utils.convertUTCtoLocalTimeFormart(scheduledDate);
                                    state = orderJson.optString("state");
                                    categoryType = orderJson.optString("type_category");
                                    JSONObject eqLocationObj = orderJson.optJSONObject("equipment_location_id");
                                    if (eqLocationObj != null) {
                                        eqLocation = eqLocationObj.optString("path_name");
                                        if (eqLocation.equalsIgnoreCase("false"))
                                            eqLocation = "";
                                    } else {
                                        eqLocation = "";
                                    }
                                    priority = orderJson.optString("priority");
                                    JSONObject employeeIdObject = orderJson.optJSONObject("employee_id");
                                    if (employeeIdObject != null) {
                                        employeeName = employeeIdObject.optString("name");
                                        if (employeeName.equalsIgnoreCase("false"))
                                            employeeName = "";
                                    } else {
                                        employeeName = "";
                                    }

                                    JSONArray checkListIdsArray = orderJson.optJSONArray("check_list_ids");
                                    JSONObject taskJsonObj = orderJson.optJSONObject("task_id");
                                    JSONArray taskIdsArray = new JSONArray();
                                    // taskIds becomes a one-element array text built from
                                    // task_id's id, for example [57]. It is also the
                                    // operations_ids query of the checklist request.
                                    taskIdsArray.put(taskJsonObj.optInt("id"));
                                    if (taskIdsArray.length() > 0) {
                                        taskIds = taskIdsArray.toString();
                                    } else {
                                        taskIds = "[]";
                                    }

                                    if (!taskIds.equals("[]")) {
                                        Log.d("iiii ", "" + taskIds);
                                    } else {
                                        Log.d("iiii1 ", "" + taskIds);
                                    }
                                    checklistJson = orderJson.optString("checklist_json_data");
                                    JSONArray answeredJsonArray = new JSONArray();
                                    // checklist_json_data is false when the order has no saved
                                    // answers. Otherwise its text is parsed as the answer array
                                    // handed to callQuestionIds.
                                    if (!checklistJson.equalsIgnoreCase("false")) {
                                        answeredJsonArray = new JSONArray(checklistJson);
                                    }

                                    // One checklist request per order. Each response replaces
                                    // that order's stored checklist (see callQuestionIds).
                                    callQuestionIds(mOrderId, taskIds, state, answeredJsonArray, checkListIdsArray);

                                    // Equipment orders take name, id, sequence and customer
                                    // reference from equipment_id. Other categories use asset_id,
                                    // whose path_name also replaces the location. When the object
                                    // is empty, equipmentOrAssetId is not reset and keeps any
                                    // value set for an earlier order.
                                    if (categoryType.equalsIgnoreCase("equipment")) {
                                        JSONObject equipmentIdObj = orderJson.optJSONObject("equipment_id");
                                        if (equipmentIdObj != null && equipmentIdObj.length() > 0) {
                                            equipmentName = equipmentIdObj.optString("name");
                                            equipmentOrAssetId = equipmentIdObj.optString("id");
                                            equipmentSeq = orderJson.optString("equipment_seq");
                                            customerReference = equipmentIdObj.optString("customer_reference");
                                        } else {
                                            equipmentName = "";
                                            equipmentSeq = "";
                                            customerReference = "";
                                        }
                                    } else {
                                        JSONObject assetIdObj = orderJson.optJSONObject("asset_id");
                                        if (assetIdObj != null && assetIdObj.length() > 0) {
                                            equipmentName = assetIdObj.optString("path_name");
                                            equipmentOrAssetId = assetIdObj.optString("id");
                                            eqLocation = assetIdObj.optString("path_name");
                                            equipmentSeq = orderJson.optString("asset_seq");
                                            customerReference = "";
                                        } else {
                                            equipmentName = "";
                                            equipmentSeq = "";
                                            customerReference = "";
                                        }
                                    }


                                    mId = orderJson.optInt("id");
                                    maintenanc_type = orderJson.optString("maintenance_type");
                                    date_start_execution = orderJson.optString("date_start_execution");

                                    if (!date_start_execution.equalsIgnoreCase("false"))
                                        date_start_execution = Utils.convertUTCtoLocalTimeFormart(date_start_execution);
                                    else
                                        date_start_execution = "";
                                    date_execution = orderJson.optString("date_execution");
                                    if (!date_execution.equalsIgnoreCase("false"))
                                        date_execution = Utils.convertUTCtoLocalTimeFormart(date_execution);
                                    else
                                        date_execution = "";

                                    // Any state other than ready is flagged as today's work.
                                    boolean isToday = !state.equalsIgnoreCase("ready");
                                    JSONObject comapnayObject = orderJson.optJSONObject("company_id");
                                    if (comapnayObject != null) {
                                        strCompanyName = comapnayObject.optString("name");
                                        if (strCompanyName.equalsIgnoreCase("false"))
                                            strCompanyName = "";
                                    } else {
                                        strCompanyName = "";
                                    }
                                    // Message ids are reduced to an id array text such as [5,9].
                                    // attachmentsndCommentsCount later counts its entries.
                                    JSONArray messageIdsArray = orderJson.optJSONArray("message_ids");
                                    JSONArray messagesIdArray = new JSONArray();
                                    for (int j = 0; j < messageIdsArray.length(); j++) {
                                        JSONObject messageIdObj = messageIdsArray.optJSONObject(j);
                                        messagesIdArray.put(messageIdObj.optInt("id"));
                                    }
                                    if (messagesIdArray.length() > 0) {
                                        strMessageIds = messagesIdArray.toString();
                                    } else {
                                        strMessageIds = "[]";
                                    }

                                    // Each server boolean is held as 1 or 0 here and turned back
                                    // into a boolean when the bean is built.
                                    startMro = orderJson.optBoolean("at_start_mro") ? 1 : 0;
                                    doneMro = orderJson.optBoolean("at_done_mro") ? 1 : 0;
                                    reviewMro = orderJson.optBoolean("at_review_mro") ? 1 : 0;
                                    JSONObject jsonObjectHelpdeskId = orderJson.optJSONObject("help_desk_id");
                                    if (jsonObjectHelpdeskId != null && jsonObjectHelpdeskId.length() > 0) {
                                        helpdesk_id = jsonObjectHelpdeskId.optString("id");
                                        if (helpdesk_id.equalsIgnoreCase("false"))
                                            helpdesk_id = "";
                                    } else {
                                        helpdesk_id = "";
                                    }
                                    int ismeter = orderJson.optBoolean("enforce_time") ? 1 : 0;
                                    // No printed flag is read from the server, so the bean gets
                                    // false.
                                    int isPrinted = 0;
                                    JSONObject jsonObjectPauseReason = orderJson.optJSONObject("pause_reason_id");
                                    if (jsonObjectPauseReason != null && jsonObjectPauseReason.length() > 0) {
                                        reason = orderJson.optString("reason");
                                        pause_reason_id = jsonObjectPauseReason.getString("id");
                                        pauseReasonName = jsonObjectPauseReason.getString("name");
                                        if (pauseReasonName.equalsIgnoreCase("false"))
                                            pauseReasonName = "";
                                    } else {
                                        reason = "";
                                        pause_reason_id = "";
                                        pauseReasonName = "";
                                    }

                                    qrStartCode = orderJson.optBoolean("is_qr_scan_at_start") ? 1 : 0;
                                    qrDoneCode = orderJson.optBoolean("is_qr_scan_at_done") ? 1 : 0;
                                    correctiveQrStart = orderJson.optBoolean("is_corrective_qr_start") ? 1 : 0;
                                    correctiveQrDone = orderJson.optBoolean("is_corrective_qr_done") ? 1 : 0;
                                    slaScoreQrStart = orderJson.optBoolean("is_sla_score_qr_start") ? 1 : 0;
                                    slaScoreQrDone = orderJson.optBoolean("is_sla_score_qr_done") ? 1 : 0;
                                    incidentQrStart = orderJson.optBoolean("is_incident_qr_start") ? 1 : 0;
                                    incidentQrDone = orderJson.optBoolean("is_incident_qr_done") ? 1 : 0;
                                    nfcScanStart = orderJson.optBoolean("is_nfc_scan_at_start") ? 1 : 0;
                                    nfcScanDone = orderJson.optBoolean("is_nfc_scan_at_done") ? 1 : 0;
                                    correctiveNfcStart = orderJson.optBoolean("is_corrective_nfc_start") ? 1 : 0;
                                    correctiveNfcDone = orderJson.optBoolean("is_corrective_nfc_done") ? 1 : 0;
                                    slaScoreNfcStart = orderJson.optBoolean("is_sla_score_nfc_start") ? 1 : 0;
                                    slaScoreNfcDone = orderJson.optBoolean("is_sla_score_nfc_done") ? 1 : 0;
                                    incidentNfcStart = orderJson.optBoolean("is_incident_nfc_start") ? 1 : 0;
                                    incidentNfcDone = orderJson.optBoolean("is_incident_nfc_done") ? 1 : 0;
                                    issueType = orderJson.optString("issue_type");

                                    // Parts lines are reduced to their ids, for example [3,4].
                                    JSONArray partsLineArray = orderJson.optJSONArray("parts_lines");
                                    JSONArray partLineIdsArray = new JSONArray();
                                    for (int j = 0; j < partsLineArray.length(); j++) {
                                        JSONObject partLineIdObj = partsLineArray.optJSONObject(j);
                                        partLineIdsArray.put(partLineIdObj.optInt("id"));
                                    }
                                    partLine = partLineIdsArray.toString();
                                    Log.i("PARTS_LINE_IDS", partLine);
                                    // equipment_location_id is read again, this time for its id,
                                    // which becomes the bean's location id.
                                    JSONObject eqLocationObjForIds = orderJson.optJSONObject("equipment_location_id");
                                    if (eqLocationObjForIds != null && eqLocationObjForIds.length() > 0) {
                                        locationId = eqLocationObjForIds.optString("id");
                                        if (locationId.equalsIgnoreCase("false"))
                                            locationId = "";
                                    } else {
                                        locationId = "";
                                    }
                                    Log.i("Location_ID", locationId);

                                    // The bean's category label is the literal "Incident" for
                                    // every order built here.
                                    bean = new OrdersBean(mId, mOrderId, cause, teamName,
                                            scheduledDate, state, categoryType, eqLocation, priority, employeeName, equipmentName,
                                            maintenanc_type, date_start_execution, date_execution, isToday,
                                            false, false, strCompanyName, taskIds, equipmentOrAssetId, equipmentSeq,
                                            strMessageIds, (startMro == 1), (doneMro == 1), (reviewMro == 1), teamId
                                            , helpdesk_id, (ismeter == 1), (isPrinted == 1),
                                            reason, pause_reason_id, pauseReasonName, (qrStartCode == 1), (qrDoneCode == 1),
                                            (correctiveQrStart == 1), (correctiveQrDone == 1),
                                            (slaScoreQrStart == 1), (slaScoreQrDone == 1),
                                            (incidentQrStart == 1), (incidentQrDone == 1),
                                            (nfcScanStart == 1), (nfcScanDone == 1),
                                            (correctiveNfcStart == 1), (correctiveNfcDone == 1),
                                            (slaScoreNfcStart == 1), (slaScoreNfcDone == 1),
                                            (incidentNfcStart == 1), (incidentNfcDone == 1), issueType, partLine, locationId, "Incident",
                                            customerReference);

                                    // Draft orders are not stored. Done orders are marked synced
                                    // before the insert; other states are inserted with the bean's
                                    // default sync status.
                                    if (!state.equalsIgnoreCase("draft")) {
                                        if (state.equalsIgnoreCase("done"))
                                            bean.setmSyncStatus(true);
                                        helper.insertOrderDeteails(bean);
                                    }

                                }
                                // These settings describe the last order in the loop; with two
                                // orders, the one listed later in data wins.
                                ApplicationSettings.write(Utils.UNIQU_ID, mId);
                                ApplicationSettings.write(Utils.ORDER_ID, mOrderId);
                                ApplicationSettings.write(Utils.CATEGORYTYPE, categoryType);
                                ApplicationSettings.write(Utils.EQUIPEMENT_OR_ASSETID, equipmentOrAssetId);
                                // The old checklist id is cleared before the new one is written.
                                ApplicationSettings.clearOrderId("checklist_id");
                                ApplicationSettings.write("checklist_id", taskIds);
                                // Runs after the order fields and database rows above are set,
                                // because the counts read both.
                                attachmentsndCommentsCount();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }, error -> Log.d("Error", error.toString())) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("model", "mro.order");
                    // The domain lists the ids: [10,11] gives [["id","in",[10,11]]]. Any other
                    // size sends only the first id, which MORId.get(0) requires to exist.
                    if(MORId.size() == 2) {
                        params.put("domain", "[[\"id\",\"in\",[" + MORId.get(0) + "," + MORId.get(1) + "]]]");
                    } else {
                        params.put("domain", "[[\"id\",\"in\",[" + MORId.get(0) + "]]]");
                    }
                    params.put("groupby ", "[\"company_id\"]");
                    params.put("orderby", "date_planned DESC");
                    // Related records are requested as (field, [subfields]) pairs and one-to-many
                    // lists as [field, [subfields]]. The parsing above reads them as nested
                    // objects and arrays.
                    params.put("fields", "[\"id\",\"display_name\",\"cause\",\"date_scheduled\",\"state\",\"type_category\",\"priority\"," +
                                                "\"equipment_seq\",\"asset_seq\",\"maintenance_type\",\"date_start_execution\",\"date_execution\"," +
                                                "\"at_start_mro\",\"at_done_mro\",\"at_review_mro\",\"enforce_time\",\"reason\"," +
                                                "\"is_qr_scan_at_start\",\"is_qr_scan_at_done\",\"is_corrective_qr_start\",\"is_corrective_qr_done\",\"is_sla_score_qr_start\"," +
                                                "\"is_sla_score_qr_done\",\"is_incident_qr_start\",\"is_incident_qr_done\"," +
                                                "\"is_nfc_scan_at_start\",\"is_nfc_scan_at_done\",\"is_corrective_nfc_start\",\"is_corrective_nfc_done\"," +
                                                "\"is_sla_score_nfc_start\",\"is_sla_score_nfc_done\",\"is_incident_nfc_start\",\"is_incident_nfc_done\"," +
                                                "\"issue_type\",\"incident_phase\",\"checklist_json_data\"," +
                                                "(\"maintenance_team_id\", [\"id\", \"name\"])," +
                                                "(\"equipment_location_id\", [\"id\", \"name\", \"path_name\"])," +
                                                "(\"employee_id\", [\"id\", \"name\"])," +
                                                "(\"equipment_id\", [\"id\", \"name\", \"customer_reference\"])," +
                                                "(\"asset_id\", [\"id\", \"name\", \"path_name\"])," +
                                                "(\"company_id\", [\"id\", \"name\"])," +
                                                "(\"help_desk_id\", [\"id\", \"name\"])," +
                                                "(\"pause_reason_id\", [\"id\", \"name\"])," +
                                                "[\"check_list_ids\", [\"id\",\"answer_common\"," +
                                                "(\"mro_activity_id\", [\"id\", \"name\"])]]," +
                                                "(\"task_id\", [\"id\"])," +
                                                "[\"message_ids\", [\"id\"]]," +
                                                "[\"parts_lines\", [\"id\"]]]");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            String title = context.getResources().getString(R.string.internet_title);
            SharedHelpers.alertDialog(context, R.string.internet_msg, context, title, 1);
        }
    }

    /**
     * Checks that an order is still in the ready state before assigning it. A ready order goes to
     * callOrdersStatusServer; any other state closes the loading dialog and shows a toast naming
     * the current assignee. Both callers pass "Single" and the order's display name as strUniqId.
     */
    public void callMORStatusService(int MORId, String from, String strUniqId) {
        if (Utils.isNetworkAvailable(context)) {
            String URL = WebserviceEndpoints.IREAD_URL;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                    response -> {

                        try {
                            JSONArray jArray = new JSONArray(response);
                            if (jArray.length() > 0) {
                                String strState = "", strEmployeeName = "";
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject orderJson = jArray.optJSONObject(i);
                                    strState = orderJson.optString("state");
                                    JSONArray employeeArray = orderJson.optJSONArray("employee_id");
                                    if (employeeArray!= null) {
                                        // employee_id comes as an [id, name] pair. Index 1 is the
                                        // name, and a false name becomes empty.
                                        strEmployeeName = employeeArray.optString(1);
                                        if (strEmployeeName != null && strEmployeeName.equalsIgnoreCase("false"))
                                            strEmployeeName = "";
                                    }
                                    if (strState.equalsIgnoreCase("ready")) {
                                        // from is compared ignoring case, so the callers' "Single"
                                        // takes this branch and carries the id and name through.
                                        if (from.equalsIgnoreCase("single")) {
                                            callOrdersStatusServer(MORId, from, strUniqId);
                                        } else {
                                            callOrdersStatusServer(0, "", "");
                                        }
                                    } else {
                                        // mDialog here is the loading dialog that the confirmation
                                        // stored through setProgressDialog.
                                        if (mDialog.isShowing()) {
                                            mDialog.dismiss();
                                        }
                                        mDialog.hide();
                                        // The message is the not-ready text followed by the
                                        // assignee name, which is empty when none is set.
                                        String strMsg = getFragmentContext(IncidentAssesFragment.this).getResources().getString(R.string.str_mor_not_ready) + " " + strEmployeeName;
                                        Toast.makeText(getFragmentContext(IncidentAssesFragment.this), strMsg, Toast.LENGTH_LONG).show();
                                    }
                                }

                            } else {
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                mDialog.hide();
                                String strMsg = getFragmentContext(IncidentAssesFragment.this).getResources().getString(R.string.str_mor_not_ready) + " ";
                                Toast.makeText(getFragmentContext(IncidentAssesFragment.this), strMsg, Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }, error -> {
                // On a network error the dialog is closed and the error logged; the user gets no
                // message.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                Log.d("Error", error.toString());
            }) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("model", "mro.order");
                    CommonHelper.putBuilderValue(new StringBuilder(""), MORId, params, "ids");
                    params.put("fields", "[\"state\",\"employee_id\"]");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };
            // 300 s timeout, no retries.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            String title = context.getResources().getString(R.string.internet_title);
            SharedHelpers.alertDialog(context, R.string.internet_msg, context, title, 1);
        }
    }

    /**
     * Assigns an order to the signed-in employee with a PUT of state assigned and the employee id
     * from settings (0 when unset). It does not check the network itself; it runs from
     * callMORStatusService, which does.
     */
    public void callOrdersStatusServer(int MORId, String acceptFrom, String strUniqId) {
        int userId = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
        JSONObject valuesJson = new JSONObject();
        try {
            valuesJson.put("state", "assigned");
            valuesJson.put("employee_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The ids parameter is built only for a single accept; any other acceptFrom leaves strIDs
        // null.
        String strIDs = acceptFrom.equalsIgnoreCase("single") ? SharedHelpers.wrap(MORId, "[", "]") : null;
        String requestBody = valuesJson.toString();


        String URL = WebserviceEndpoints.MYORDERS_STATUS_URL;
        StringRequest stringRequest = new StringRequest(Request.Method.PUT, URL,
                response -> {

                    // Success is the plain response text true, in any case. Any other body leaves
                    // local data and buttons unchanged.
                    if (response.equalsIgnoreCase("true")) {
                        if (acceptFrom.equalsIgnoreCase("Single")) {

                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            mDialog.hide();
                            // The assignee row is keyed by the numeric order id as text, while the
                            // accept and flag updates below are keyed by strUniqId, the order's
                            // display name.
                            helper.updateAssignedToData("" + MORId, "" + ApplicationSettings.read(Utils.EMPLOYEENAME, ""));
                            helper.updateAcceptStatus(strUniqId, true);
                            // setButtonStatus shows the Start button for an accepted order whose
                            // flag, read back just below, is 0.
                            helper.updateFlagStatus(strUniqId, 0, "assigned", 0, 0);
                            // The fields are read back from the database rather than set directly,
                            // so they match what setButtonStatus reads.
                            setAcceptStatus(IncidentAssesFragment.this, helper.getAcceptStatus(strUniqId));
                            setFlagStatus(IncidentAssesFragment.this, helper.getFlagStatus(strUniqId));
                            // getStatusDetails starts a new ticket request whose delayed update
                            // runs about 4 s later and sets the buttons again from the server's
                            // mro_state. setButtonStatus below sets them at once from local data.
                            getStatusDetails();

                            if (!getRemedaitesorderid(IncidentAssesFragment.this).equalsIgnoreCase("")) {
                                setButtonStatus(getRemedaitesorderid(IncidentAssesFragment.this));
                            } else {
                                setButtonStatus(getAssesmentsorderid(IncidentAssesFragment.this));
                            }
                        }
                    }
                }, error -> {

            Log.d("Error", error.toString());
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("model", "mro.order");
                params.put("values", requestBody);
                params.put("ids", strIDs);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Fetches the checklist questions of one order and stores them with any known answers.
     * strOrderNo is the order's display name and keys the stored rows; checkListIds is the task id
     * array text.
     */
    public void callQuestionIds(String strOrderNo, String checkListIds, String state,
                                JSONArray answeredJsonArray, JSONArray checkListIdsArray) {

        // The array text is appended as it is, giving for example ?operations_ids=[57].
        String URL = WebserviceEndpoints.IREAD_CHECKLIST_TASK_ID_URL + "?operations_ids=" + checkListIds;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                response -> {
                    try {
                        Log.d("Checklist", "yyyy retr " + response);
                        JSONObject responseJson = new JSONObject(response);
                        JSONArray jsonArray = responseJson.optJSONArray("data");
                        if (jsonArray.length() > 0) {

                            // Clears this order's stored checklist rows, only when the response
                            // has questions: the other phase's order keeps its own.
                            helper.getWritableDatabase().delete("tbl_checklist", "orderId = ?", new String[]{strOrderNo});
                            for (int index = 0; index < jsonArray.length(); index++) {
                                JSONObject questionJson = jsonArray.getJSONObject(index);
                                JSONObject activityJson = questionJson.optJSONObject("mro_activity_id");
                                String operationName = activityJson.optString("name");
                                String operationId = activityJson.optString("id");
                                String strOperationType = questionJson.optString("answer_type");
                                boolean conditionEnable = questionJson.optBoolean("is_enable_condition");
                                int conditionEnableFlag = conditionEnable ? 1 : 0;
                                // parent_id gives the parent question's id, 0 when absent.
                                // based_on_ids supplies the name of the first question this one
                                // depends on, empty when none.
                                JSONObject questionIdObject = questionJson.optJSONObject("parent_id");
                                int questionId = 0;
                                if (questionIdObject != null && questionIdObject.length() > 0) {
                                    questionId = questionIdObject.optInt("id");
                                }
                                JSONArray basedOnArray = questionJson.optJSONArray("based_on_ids");
                                String basedOnQuestionName = "";
                                if (basedOnArray != null && basedOnArray.length() > 0) {
                                    JSONObject basedOnIdObj = basedOnArray.optJSONObject(0);
                                    basedOnQuestionName = basedOnIdObj.optString("name");
                                }

                                String answersValue = "";

                                // Answers come from checklist_json_data when it has entries,
                                // matched by mro_activity_id. Only when it is empty and the order
                                // is done are the answers of check_list_ids used. With several
                                // matches the last one wins, and no match leaves the answer empty.
                                if (answeredJsonArray.length() > 0) {
                                    for (int answerIndex = 0; answerIndex < answeredJsonArray.length(); answerIndex++) {
                                        JSONObject answerJson = answeredJsonArray.optJSONObject(answerIndex);
                                        int activityId = answerJson.optInt("mro_activity_id");
                                        if (activityId == Integer.parseInt(operationId)) {
                                            answersValue = answerJson.optString("answer_common");
                                        }
                                    }
                                } else {
                                    if (state.equalsIgnoreCase("done") && checkListIdsArray.length() > 0) {
                                        for (int answerIndex = 0; answerIndex < checkListIdsArray.length(); answerIndex++) {
                                            JSONObject answerJson = checkListIdsArray.optJSONObject(answerIndex);
                                            JSONObject answerActivityJson = answerJson.optJSONObject("mro_activity_id");
                                            int activityId = answerActivityJson.optInt("id");
                                            if (activityId == Integer.parseInt(operationId)) {
                                                answersValue = answerJson.optString("answer_common");
                                            }
                                        }
                                    }
                                }

                                if(strOperationType.equalsIgnoreCase("boolean")) {
                                    // Boolean answers are stored as yes or no: "true" in any case
                                    // gives yes, and anything else, including an empty answer,
                                    // gives no.
                                    answersValue = answersValue.equalsIgnoreCase("true")? "yes" : "no";
                                }

                                JSONObject categoryNameObject = questionJson.optJSONObject("mro_quest_grp_id");
                                String categoryName = "";
                                // Questions whose mro_quest_grp_id object is empty fall into the
                                // localized others category.
                                if(categoryNameObject.length() > 0) {
                                    categoryName = categoryNameObject.getString("name");
                                } else {
                                    categoryName = getFragmentContext(IncidentAssesFragment.this).getResources().getString(R.string.txt_others);
                                }

                                // Suggestion and multiple-choice questions also store their
                                // value_suggested_ids array as JSON text; other types store an
                                // empty value list.
                                if (strOperationType.equalsIgnoreCase("suggestion") || strOperationType.equalsIgnoreCase("multiple_choice")) {
                                    String values = "";
                                    JSONArray arrValues = questionJson.getJSONArray("value_suggested_ids");
                                    values = arrValues.toString();
                                    helper.insertChecklist(new CheckListBean(strOrderNo, operationId, strOperationType, operationName, values, answersValue, "0", categoryName, 0, conditionEnableFlag, questionId, basedOnQuestionName), state);
                                } else {
                                    helper.insertChecklist(new CheckListBean(strOrderNo, operationId, strOperationType, operationName, "", answersValue, "0", categoryName, 0, conditionEnableFlag, questionId, basedOnQuestionName), state);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, error -> Log.d("Error", error.toString())) {

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        // 30 s timeout, no retries; a failed checklist request is only logged.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Loads the ticket header, progress step, SLA and mro_state, starts callMORService for the
     * ticket's orders, and about 4 s later sets the action buttons and sections. The parameter ids
     * shadows the ticket id field; getStatusDetails passes the same value.
     */
    public void callstatus(int ids) {
        // A new list per call, so repeated refreshes after an accept or start do not accumulate
        // ids.
        orderids = new ArrayList<>();
        if (Utils.isNetworkAvailable(context)) {

            String URL = WebserviceEndpoints.IREAD_URL;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                    response -> {
                        try {
                            JSONArray jArray = new JSONArray(response);
                            if(jArray.length() > 0) {
                                String incidentType = "";
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject jsonObject = jArray.optJSONObject(i);

                                    JSONArray orderIdsArrays = jsonObject.optJSONArray("order_ids");
                                    if(orderIdsArrays != null) {
                                        if(orderIdsArrays.length() > 0) {
                                            // When there are exactly two ids, both are taken. A
                                            // list of any other non-zero length adds only its
                                            // first id, so [31,32,33] gives [31].
                                            if (orderIdsArrays.length() == 2) {
                                                orderids.add(orderIdsArrays.getInt(0));
                                                orderids.add(orderIdsArrays.getInt(1));
                                            } else {
                                                orderids.add(orderIdsArrays.getInt(0));
                                            }
                                        }
                                    }

                                    // Runs once per ticket record in the response, and the request
                                    // names a single ticket.
                                    if (orderids.size() > 0) {
                                        callMORService(orderids);
                                    }

                                    // incident_type_id is an [id, name] pair or false. Its name
                                    // labels both the ticket number and the team field.
                                    if (!jsonObject.optString("incident_type_id").equalsIgnoreCase("false")) {
                                        JSONArray incidentTypeArray = jsonObject.optJSONArray("incident_type_id");
                                        if (incidentTypeArray != null) {
                                            incidentType = incidentTypeArray.optString(1);
                                        }
                                    }
                                    String ticketNumber = jsonObject.optString("ticket_number");
                                    // The ticket number is shown joined to the type by " - ". A
                                    // false number shows "-".
                                    if (!ticketNumber.equalsIgnoreCase("false")) {
                                        txtTicketNumber.setText(ticketNumber + " - " + incidentType);
                                    } else {
                                        txtTicketNumber.setText("-");
                                    }
                                    String strTicketDesc = jsonObject.optString("subject");
                                    // A missing or empty subject hides the description line.
                                    if (strTicketDesc.equalsIgnoreCase("")) {
                                        txtTicketDesc.setVisibility(View.GONE);
                                    } else {
                                        txtTicketDesc.setText(strTicketDesc);
                                    }
                                    String strPriority = "";
                                    // priority_id is an [id, name] pair, and a false name becomes
                                    // empty.
                                    JSONArray priorityIdsArray = jsonObject.optJSONArray("priority_id");
                                    if (priorityIdsArray != null) {
                                        strPriority = priorityIdsArray.getString(1);
                                        if (strPriority.equalsIgnoreCase("false"))
                                            strPriority = "";
                                    }
                                    if (!strPriority.equalsIgnoreCase("false")) {
                                        txtTicketPriority.setText(strPriority);
                                    } else {
                                        txtTicketPriority.setText("-");
                                    }
                                    // Low, Normal, High and Breakdown map to localized text and a
                                    // matching badge. Any other priority keeps the raw text and
                                    // the badge's previous background.
                                    if (strPriority.equalsIgnoreCase("Low")) {
                                        txtTicketPriority.setText(getFragmentContext(IncidentAssesFragment.this).getResources().getString(R.string.txt_low));
                                        imgPriotiryIcon.setBackground(getFragmentContext(IncidentAssesFragment.this).getResources().getDrawable(R.drawable.text_background_low));
                                    } else if (strPriority.equalsIgnoreCase("Normal")) {
                                        txtTicketPriority.setText(getFragmentContext(IncidentAssesFragment.this).getResources().getString(R.string.txt_normal));
                                        imgPriotiryIcon.setBackground(getFragmentContext(IncidentAssesFragment.this).getResources().getDrawable(R.drawable.text_background_normal));
                                    } else if (strPriority.equalsIgnoreCase("High")) {
                                        txtTicketPriority.setText(getFragmentContext(IncidentAssesFragment.this).getResources().getString(R.string.txt_high));
                                        imgPriotiryIcon.setBackground(getFragmentContext(IncidentAssesFragment.this).getResources().getDrawable(R.drawable.text_background_high));
                                    } else if (strPriority.equalsIgnoreCase("Breakdown")) {
                                        txtTicketPriority.setText(getFragmentContext(IncidentAssesFragment.this).getResources().getString(R.string.txt_breakdown));
                                        imgPriotiryIcon.setBackground(getFragmentContext(IncidentAssesFragment.this).getResources().getDrawable(R.drawable.text_background_breakdown));
                                    }

                                    String assetName = "";
                                    // The location line prefers the asset name, then the equipment
                                    // location name. It shows "-" when the chosen name is false,
                                    // and nothing when neither field is an array.
                                    JSONArray assetIdArray = jsonObject.optJSONArray("asset_id");
                                    if(assetIdArray != null) {
                                        assetName = assetIdArray.getString(1);
                                        if (!assetName.equalsIgnoreCase("false")) {
                                            txtTicketEqLocatoin.setText(assetName);
                                        } else {
                                            txtTicketEqLocatoin.setText("-");
                                        }
                                    } else {
                                        JSONArray equipmentLocationDetails = jsonObject.optJSONArray("equipment_location_id");
                                        if(equipmentLocationDetails != null) {
                                            assetName = equipmentLocationDetails.getString(1);
                                            if (!assetName.equalsIgnoreCase("false")) {
                                                txtTicketEqLocatoin.setText(assetName);
                                            } else {
                                                txtTicketEqLocatoin.setText("-");
                                            }
                                        } else {
                                            assetName = "";
                                            txtTicketEqLocatoin.setText(assetName);
                                        }
                                    }
                                    String assetCat = "";
                                    JSONArray assetCatArray = jsonObject.optJSONArray("category_id");
                                    if(assetCatArray != null) {
                                        assetCat = assetCatArray.getString(1);
                                        if (assetCat.equalsIgnoreCase("false"))
                                            assetCat = "";
                                    }
                                    String assetSubCat = "";
                                    JSONArray assetSubCatArray = jsonObject.optJSONArray("sub_category_id");
                                    if(assetSubCatArray != null) {
                                        assetSubCat = assetSubCatArray.getString(1);
                                        if (assetSubCat.equalsIgnoreCase("false"))
                                            assetSubCat = "";
                                    }

                                    // Category and subcategory are joined by " | ", and a missing
                                    // part stays blank, so a ticket with only a category shows
                                    // "Electrical | ".
                                    txtTicketCategory.setText(assetCat + " | " + assetSubCat);
                                    // A false incident_state counts as Report.
                                    if (jsonObject.optString("incident_state").equalsIgnoreCase("false")) {
                                        incidentstate = "Report";
                                    } else {
                                        incidentstate = jsonObject.optString("incident_state");
                                    }

                                    // Report selects step 0, Assess and Assess In Progress step 1,
                                    // Remediate and Remediate In Progress step 2, and Resolved
                                    // step 3. Any other text leaves the stepper where it was.
                                    if (incidentstate.equalsIgnoreCase("Report")) {
                                        stepperIndicator.setCurrentStep(0);
                                    } else if (incidentstate.equalsIgnoreCase("Assess In Progress")) {
                                        stepperIndicator.setCurrentStep(1);
                                    } else if (incidentstate.equalsIgnoreCase("Assess")) {
                                        stepperIndicator.setCurrentStep(1);
                                    } else if (incidentstate.equalsIgnoreCase("Remediate In Progress")) {
                                        stepperIndicator.setCurrentStep(2);
                                    } else if (incidentstate.equalsIgnoreCase("Remediate")) {
                                        stepperIndicator.setCurrentStep(2);
                                    } else if (incidentstate.equalsIgnoreCase("Resolved")) {
                                        stepperIndicator.setCurrentStep(3);
                                    }

                                    String strTeam = incidentType;
                                    txtTicketTeam.setText(strTeam);

                                    // sla_timer is read as a decimal number of hours, for example
                                    // "-27.5", and its sign is dropped below.
                                    String timer = jsonObject.optString("sla_timer");
                                    boolean sla_active = jsonObject.optBoolean("sla_active");
                                    String sla_status = jsonObject.optString("sla_status");
                                    Utils.convertUTCtoLocalTimeFormart(jsonObject.optString("sla_end_date"));

                                    // Worked example: 27.5 h gives 99000 s, so days = 1,
                                    // secondsOfDay = 12600, hours = 3 and mins = 30, shown as "1d
                                    // 03h 30m".
                                    if (sla_active) {
                                        double decimal = Math.abs(Double.parseDouble(timer));
                                        int totalsecond = (int) Math.round(decimal * 3600);

                                        int days = totalsecond / (86400);
                                        // This holds the whole days as hours. The
                                        // later % 24 cancels it, leaving only the hour within the
                                        // day.
                                        int daysAsHours = days * 24;
                                        int secondsOfDay = (totalsecond % 86400);
                                        int totalhours = daysAsHours + (secondsOfDay / 3600);
                                        // Minutes are what remains after whole days and whole
                                        // hours, divided by 60.
                                        int mins = (totalsecond % 86400) % 3600 / 60;
                                        totalhours = totalhours % 24;
                                        String hr = "";
                                        // Hours and minutes below 10 get a leading zero, so 3
                                        // shows as 03.
                                        if (totalhours >= 0 && totalhours < 10) {
                                            hr = "0" + totalhours;
                                        } else {
                                            hr = totalhours + "";
                                        }
                                        String min = "";
                                        if (mins >= 0 && mins < 10) {
                                            min = "0" + mins;
                                        } else {
                                            min = mins + "";
                                        }
                                        // Days are shown only when at least one whole day remains;
                                        // otherwise the text has hours and minutes only.
                                        if (days > 0) {
                                            if (days == 1) {
                                                txtTicketSLA.setText(days + "d " + hr + "h " + min + "m");
                                            } else {
                                                txtTicketSLA.setText(days + "d " + hr + "h " + min + "m ");
                                            }
                                        } else {
                                            txtTicketSLA.setText(hr + "h " + min + "m ");
                                        }
                                        Drawable slaimage;
                                        // The on-time icon is used only for the status "Within
                                        // SLA"; every other status gets the late icon.
                                        if (sla_status.equalsIgnoreCase("Within SLA")) {
                                            slaimage = ContextCompat.getDrawable(getFragmentContext(IncidentAssesFragment.this), R.drawable.ic_ontime_v2);
                                        } else {

                                            slaimage = ContextCompat.getDrawable(getFragmentContext(IncidentAssesFragment.this), R.drawable.ic_latetime_v2);
                                        }

                                        txtTicketSLA.setCompoundDrawablesWithIntrinsicBounds(null, null, slaimage, null);
                                    } else {
                                        // An inactive SLA shows zero time and no icon.
                                        txtTicketSLA.setText("0h 0m ");
                                        txtTicketSLA.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                    }

                                    String create_date = jsonObject.optString("create_date");
                                    Date date_value = null;
                                    SimpleDateFormat dateFormatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
                                    String create_date_new = Utils.convertUTCtoLocalTimeFormart(create_date);

                                    try {
                                        date_value = dateFormatDate.parse(create_date_new);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    new SimpleDateFormat("dd-MM-yyyy  hh:mm:ss").format(date_value);

                                    // getString throws when mro_state is absent. The catch below
                                    // then closes the loading dialog, and the delayed button
                                    // update is never scheduled.
                                    mro_status = jsonObject.getString("mro_state");


                                }

                                // Update the action buttons once the order details have been loaded
                                new Handler().postDelayed(new Runnable() {
                                    // The 4000 ms delay gives callMORService's response time to
                                    // arrive, but nothing waits for it. If that response is
                                    // slower, the layout is chosen before the order fields are
                                    // filled.
                                    public void run() {
                                        // The fragment may have been detached during the delay. In
                                        // that case no view is touched and the loading dialog is
                                        // left as it is.
                                        if(getActivity() != null) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (mDialog.isShowing()) {
                                                        mDialog.dismiss();
                                                    }
                                                    mDialog.hide();


                                                    // orderids is read when the delay ends, so it holds
                                                    // the ids from this call's response, or from a later
                                                    // callstatus that replaced the list in the meantime.
                                                    if(orderids.size() > 0) {
                                                        // One order means the assessment phase: in_progress
                                                        // shows the assessment as in progress, assigned
                                                        // shows Start Assessment, ready shows Accept
                                                        // Assessment and done shows the assessment as done.
                                                        // States are compared ignoring case, and any other
                                                        // state changes nothing.
                                                        if (orderids.size() == 1) {

                                                            if(mro_status.equalsIgnoreCase("in_Progress")) {
                                                                viewAssementsLinearLayout.setVisibility(View.VISIBLE);
                                                                acceptRelativeLayout.setVisibility(View.GONE);
                                                                btnSubmit.setVisibility(View.GONE);
                                                                AddInjuryDamagedLinearLayout.setVisibility(View.VISIBLE);
                                                                viewRemediateLayout.setVisibility(View.GONE);
                                                                viewAssementsTextView.setText("Assessment ( In Progress  )");
                                                                viewRemediateTextView.setVisibility(View.GONE);
                                                            } else if(mro_status.equalsIgnoreCase("assigned")) {

                                                                AddInjuryDamagedLinearLayout.setVisibility(View.VISIBLE);
                                                                btnSubmit.setVisibility(View.VISIBLE);
                                                                starttBtn.setText("Start Assessment");
                                                                synstatus = "Finishing Assessment";
                                                                acceptRelativeLayout.setVisibility(View.GONE);
                                                                viewAssementsLinearLayout.setVisibility(View.GONE);

                                                            }  else if(mro_status.equalsIgnoreCase("ready")) {

                                                                acceptRelativeLayout.setVisibility(View.VISIBLE);
                                                                btnSubmit.setVisibility(View.GONE);
                                                                acceptBtn.setText("Accept Assessment");
                                                                synstatus = "Finishing Assessment";
                                                                AddInjuryDamagedLinearLayout.setVisibility(View.GONE);
                                                                viewAssementsLinearLayout.setVisibility(View.GONE);
                                                            } else if(mro_status.equalsIgnoreCase("Done")) {

                                                                acceptRelativeLayout.setVisibility(View.GONE);
                                                                btnSubmit.setVisibility(View.GONE);
                                                                AddInjuryDamagedLinearLayout.setVisibility(View.GONE);
                                                                viewAssementsLinearLayout.setVisibility(View.VISIBLE);
                                                                viewRemediateLayout.setVisibility(View.GONE);
                                                                viewAssementsTextView.setText("Assessment ( Done )");
                                                            }
                                                        }
                                                        else if (orderids.size() == 2) {

                                                            // Two orders mean the assessment is finished and
                                                            // mro_state describes the remediation. in_progress
                                                            // shows both rows, assigned shows Start Remediation,
                                                            // and ready shows Accept Remediation and also opens
                                                            // the remediation prompt. done shows both as done
                                                            // and makes the add icons unclickable.
                                                            if(mro_status.equalsIgnoreCase("in_Progress")) {

                                                                viewAssementsLinearLayout.setVisibility(View.VISIBLE);
                                                                acceptRelativeLayout.setVisibility(View.GONE);
                                                                btnSubmit.setVisibility(View.GONE);
                                                                AddInjuryDamagedLinearLayout.setVisibility(View.VISIBLE);
                                                                viewRemediateLayout.setVisibility(View.VISIBLE);
                                                                viewAssementsTextView.setText("Assessment ( Done )");
                                                                viewRemediateTextView.setText("Remediation ( In Progress )");
                                                            } else if(mro_status.equalsIgnoreCase("assigned")) {

                                                                AddInjuryDamagedLinearLayout.setVisibility(View.VISIBLE);
                                                                btnSubmit.setVisibility(View.VISIBLE);
                                                                starttBtn.setText("Start Remediation");
                                                                synstatus = "Finishing Remediation";
                                                                viewAssementsLinearLayout.setVisibility(View.VISIBLE);
                                                                viewRemediateLayout.setVisibility(View.GONE);
                                                                acceptRelativeLayout.setVisibility(View.GONE);
                                                                viewAssementsTextView.setText("Assessment ( Done )");
                                                            }  else if(mro_status.equalsIgnoreCase("ready")) {

                                                                acceptRelativeLayout.setVisibility(View.VISIBLE);
                                                                btnSubmit.setVisibility(View.GONE);
                                                                AddInjuryDamagedLinearLayout.setVisibility(View.GONE);
                                                                viewAssementsLinearLayout.setVisibility(View.VISIBLE);
                                                                viewRemediateLayout.setVisibility(View.GONE);
                                                                // The prompt's No button leaves the screen, so a
                                                                // ready remediation must be accepted to stay here.
                                                                showRemiditeConfirmation("Would you like to accept Remediation?");
                                                                synstatus = "Finishing Remediation";
                                                                acceptBtn.setText("Accept Remediation");
                                                                viewAssementsTextView.setText("Assessment ( Done )");
                                                            } else if(mro_status.equalsIgnoreCase("Done")) {

                                                                acceptRelativeLayout.setVisibility(View.GONE);
                                                                btnSubmit.setVisibility(View.GONE);
                                                                AddInjuryDamagedLinearLayout.setVisibility(View.VISIBLE);
                                                                viewAssementsLinearLayout.setVisibility(View.VISIBLE);
                                                                viewRemediateLayout.setVisibility(View.VISIBLE);
                                                                synstatus = "Finishing Remediation";
                                                                viewAssementsTextView.setText("Assessment ( Done )");
                                                                viewRemediateTextView.setText("Remediation ( Done )");
                                                                addinjuries.setClickable(false);
                                                                addAssetsDamaged.setClickable(false);
                                                            }
                                                        }
                                                    } else {
                                                        // With no orders, attachments and comments are made
                                                        // unclickable.
                                                        comments.setClickable(false);
                                                        attachments.setClickable(false);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }, 4000);
                            }else {
                                // An empty ticket response only closes the loading dialog, and the
                                // layout is left as it was.
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                mDialog.hide();
                            }
                        } catch (JSONException e) {
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            mDialog.hide();
                            e.printStackTrace();
                        }

                    }, error -> {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                Log.d("Error", error.toString());
            }) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("model", "website.support.ticket");
                    // Here ids is the parameter, wrapped as [42] for ticket 42.
                    params.put("ids", "[" + ids + "]");
                    params.put("fields", "[\"ticket_number\",\"incident_state\",\"incident_type_id\",\"order_ids\",\"sla_timer\"," +
                                                     "\"sla_active\",\"subject\",\"priority_id\",\"asset_id\",\"equipment_location_id\"," +
                                                     "\"category_id\",\"sub_category_id\",\"maintenance_type\",\"state_id\",\"mro_state\"," +
                                                     "\"type_category\",\"maintenance_team_id\",\"equipment_id\",\"mro_order_id\"," +
                                                     "\"sla_end_date\",\"sla_status\",\"create_date\",\"state_category_id\",\"unplanned_work_request\"]");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };
            // 300 s timeout, no retries.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            String title = context.getResources().getString(R.string.internet_title);
            SharedHelpers.alertDialog(context, R.string.internet_msg, context, title, 1);
        }
    }

    /**
     * Ticket mro_state from the last status response, read by the delayed layout update.
     */
    String mro_status;

    /**
     * Creates or updates an injury or damage record. valuesJson is the body and methodType the
     * Volley method (1 POST for a create, 2 PUT for an update), and id is sent in brackets only
     * when updateFlag is true. Both outcomes close the add or edit dialog and the loading dialog,
     * and success reloads the list for the record's model.
     */
    public void createAPI(JSONObject valuesJson, String model, String url, int methodType, int id, boolean updateFlag) {
        mDialog = SharedHelpers.loadingDialog(context, R.string.loading_msg, context);
        mDialog.show();
        StringRequest stringRequest = new StringRequest(methodType, url,
                response -> {
                    Log.d("Response", response);
                    // alertDialog is the dialog whose button started this request; the dialog
                    // method set it before showing the dialog.
                    getAlertDialog(IncidentAssesFragment.this).dismiss();
                    getProgressDialog(IncidentAssesFragment.this).dismiss();
                    // Any model other than injuries.sustained reloads the asset list.
                    if (model.equalsIgnoreCase("injuries.sustained")) {
                        callInjuriesIds();
                    } else {
                        callAssetsDamgedIds();
                    }

                }, error -> {
            Log.d("Error", error.toString()); getAlertDialog(IncidentAssesFragment.this).dismiss();
            getProgressDialog(IncidentAssesFragment.this).dismiss();
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("model", model);
                if(updateFlag) {
                    params.put("ids", "[" + id + "]");
                }
                // values is the JSON text of the form, for example
                // {"name":"Pump","helpdesk_id":42}.
                params.put("values", valuesJson.toString());
                // The request parameters are printed to standard output with a prefix.
                CommonHelper.printMapWithPrefix("Request Perams--->>> ", params, System.out);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };

        // 30 s timeout, no retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Deletes one injury or damage record by id, then reloads the matching list. The URL is the
     * model's delete endpoint followed by the id and a closing bracket, so id 12 appends "12]".
     */
    public void deleteAPI(String model, int id) {
        mDialog = SharedHelpers.loadingDialog(context, R.string.loading_msg, context);
        mDialog.show();
        String URL;
        if(model.equalsIgnoreCase("injuries.sustained")) {
            URL = WebserviceEndpoints.DELETE_URL_INJURY + id + "]";
        } else {
            URL = WebserviceEndpoints.DELETE_URL_DAMAGE + id + "]";
        }

        // DELETE carries no body or parameters; the URL alone names the record.
        StringRequest stringRequest = new StringRequest(Request.Method.DELETE, URL,
                response -> {
                    Log.d("Response", response);
                    getAlertDialog(IncidentAssesFragment.this).dismiss();
                    getProgressDialog(IncidentAssesFragment.this).dismiss();
                    if (model.equalsIgnoreCase("injuries.sustained")) {
                        callInjuriesIds();
                    } else {
                        callAssetsDamgedIds();
                    }

                }, error -> {
            // A failed delete closes both dialogs without a message and leaves the list as it was.
            Log.d("Error", error.toString()); getAlertDialog(IncidentAssesFragment.this).dismiss();
            getProgressDialog(IncidentAssesFragment.this).dismiss();
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Shows the add or edit dialog for a damaged asset. Each call inflates a new view and rebinds
     * the shared asset fields, so the static getters read this dialog's views. editStatus true
     * prefills from assetsDamagedModel, the row last tapped, and shows Update and Delete; false
     * shows the add button.
     */
    public  void showDailogAddAssetsDamged(boolean editStatus) {

        View addAssetsDamagedView = inflater.inflate(R.layout.add_assets_damaged_dailog, null);
        LinearLayout linearLayout = addAssetsDamagedView.findViewById(R.id.coordinatorLayout_tanker_list);
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        assetsNameTextView = addAssetsDamagedView.findViewById(R.id.name_txt);
        recoveryTimeTextView = addAssetsDamagedView.findViewById(R.id.recovery_time_txt);
        lossDescriptionTextView = addAssetsDamagedView.findViewById(R.id.loss_description_txt);
        currentStatusTextView = addAssetsDamagedView.findViewById(R.id.current_status_txt);

        segmentedGroup = addAssetsDamagedView.findViewById(R.id.segmented2);
        fullyButton = addAssetsDamagedView.findViewById(R.id.fully_btn);
        RelativeLayout clickableDialogAssignButton = addAssetsDamagedView.findViewById(R.id.btn_assign);
        deletelayout = addAssetsDamagedView.findViewById(R.id.btn_delete);
        TextView assignTextView = addAssetsDamagedView.findViewById(R.id.txt_assign);
        LinearLayout currentStatusLayout = addAssetsDamagedView.findViewById(R.id.current_status_linerlayout);
        assetsNameTextInputLayout = addAssetsDamagedView.findViewById(R.id.name_layout);
        recoveryTimeTextInputLayout = addAssetsDamagedView.findViewById(R.id.recovery_time_layout);
        lossDescriptionTextInputLayout = addAssetsDamagedView.findViewById(R.id.loss_description_layout);
        currentStatusTextInputLayout = addAssetsDamagedView.findViewById(R.id.current_status_layout);

        View addLayout = addAssetsDamagedView.findViewById(R.id.layout_add);
        View footerLayout = addAssetsDamagedView.findViewById(R.id.layout_footer);
        RelativeLayout layoutDialogUpdate = addAssetsDamagedView.findViewById(R.id.btn_update);

        // Live validation: typing clears the error and resets the border to grey, and emptying the
        // field sets the error again through setErrorMessage. The three watchers below follow the
        // same rule for their fields.
        assetsNameTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!charSequence.toString().equalsIgnoreCase("")) {
                    getAssetsNameTextInputLayout(IncidentAssesFragment.this).setError("");
                    getAssetsNameTextInputLayout(IncidentAssesFragment.this).setBoxStrokeColor(Color.parseColor("#d3d3d3"));
                } else {
                    setErrorMessage(getAssetsNameTextInputLayout(IncidentAssesFragment.this),"Enter Name");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        recoveryTimeTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!charSequence.toString().equalsIgnoreCase("")) {
                    getRecoveryTimeTextInputLayout(IncidentAssesFragment.this).setError("");
                    getRecoveryTimeTextInputLayout(IncidentAssesFragment.this).setBoxStrokeColor(Color.parseColor("#d3d3d3"));
                } else {
                    setErrorMessage(getRecoveryTimeTextInputLayout(IncidentAssesFragment.this),"Enter RecoveryTime");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        lossDescriptionTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!charSequence.toString().equalsIgnoreCase("")) {
                    getLossDescriptionTextInputLayout(IncidentAssesFragment.this).setError("");
                    getLossDescriptionTextInputLayout(IncidentAssesFragment.this).setBoxStrokeColor(Color.parseColor("#d3d3d3"));
                } else {
                    setErrorMessage(getLossDescriptionTextInputLayout(IncidentAssesFragment.this),"Enter Loss Description");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        currentStatusTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!charSequence.toString().equalsIgnoreCase("")) {
                    getCurrentStatusTextInputLayout(IncidentAssesFragment.this).setError("");
                    getCurrentStatusTextInputLayout(IncidentAssesFragment.this).setBoxStrokeColor(Color.parseColor("#d3d3d3"));
                } else {
                    setErrorMessage(getCurrentStatusTextInputLayout(IncidentAssesFragment.this),"Enter Current Status");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Update sends the form without calling validationforAddAssetsDamaged, so empty fields are
        // written as empty text. present_status is added only when the field has text.
        layoutDialogUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMainJsonObject(IncidentAssesFragment.this, new JSONObject());
                try {
                    getMainJsonObject(IncidentAssesFragment.this).put("name", getAssetsNameTextView(IncidentAssesFragment.this).getText().toString());
                    getMainJsonObject(IncidentAssesFragment.this).put("nature_extent_damage", getLossDescriptionTextView(IncidentAssesFragment.this).getText().toString());
                    // recovery_status is the value chosen in the segment, or the one left from the
                    // prefill or an earlier dialog.
                    getMainJsonObject(IncidentAssesFragment.this).put("recovery_status", getRecoverableType(IncidentAssesFragment.this));
                    getMainJsonObject(IncidentAssesFragment.this).put("estimated_recovery_time", getRecoveryTimeTextView(IncidentAssesFragment.this).getText().toString());
                    if (!getCurrentStatusTextView(IncidentAssesFragment.this).getText().toString().equalsIgnoreCase("")) {
                        getMainJsonObject(IncidentAssesFragment.this).put("present_status", getCurrentStatusTextView(IncidentAssesFragment.this).getText().toString());
                    }

                    getMainJsonObject(IncidentAssesFragment.this).put("helpdesk_id", getIds(IncidentAssesFragment.this));

                    // 2 makes createAPI send a PUT. The row's id goes into ids because editStatus
                    // is true whenever the update footer is shown.
                    setMethodType(2);
                    createAPI(getMainJsonObject(IncidentAssesFragment.this), "damage.to.property", WebserviceEndpoints.WRITE_URL, getMethodType(),getAssetsDamagedModel(IncidentAssesFragment.this).getId(),editStatus);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // The current status row is shown only once a remediation order is known.
        if(!remedaitesorderid.equalsIgnoreCase("")) {
            currentStatusLayout.setVisibility(View.VISIBLE);
        } else {
            currentStatusLayout.setVisibility(View.GONE);
        }
        if(editStatus) {

            footerLayout.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.GONE);
            assignTextView.setText("Update");
            assetsNameTextView.setText(assetsDamagedModel.getName());
            lossDescriptionTextView.setText(assetsDamagedModel.getDescriptionOfLoss());
            recoveryTimeTextView.setText(assetsDamagedModel.getEstimatedRecoverytime());
            // The segment's listener is attached further down, so these checks do not fire it, and
            // recoverable_type is set by hand. A stored value matching none of the three, such as
            // "Nil", leaves both the segment and recoverable_type unchanged.
            if(assetsDamagedModel.getRecoverable().equalsIgnoreCase("Wholly")) {
                recoverable_type = "Wholly";
                segmentedGroup.clearCheck();
                segmentedGroup.check(R.id.fully_btn);
            } else if(assetsDamagedModel.getRecoverable().equalsIgnoreCase("partly")) {
                segmentedGroup.clearCheck();
                recoverable_type = "Partly";
                segmentedGroup.check(R.id.partial_btn);
            } else if(assetsDamagedModel.getRecoverable().equalsIgnoreCase("Not Recoverable")) {
                segmentedGroup.clearCheck();
                recoverable_type = "Not Recoverable";
                segmentedGroup.check(R.id.rec_btn);
            }
            if(!remedaitesorderid.equalsIgnoreCase("")) {
                currentStatusTextView.setVisibility(View.VISIBLE);
                // A "Nil" status is not copied into the field, so the field stays empty.
                if (!assetsDamagedModel.getCurrentStatus().equalsIgnoreCase("Nil")) {
                    currentStatusTextView.setText(assetsDamagedModel.getCurrentStatus());
                }
            }else {
                currentStatusTextView.setVisibility(View.GONE);
            }
        } else {
            // In add mode the fields start empty from the fresh layout, but recoverable_type keeps
            // its last value, which starts as Wholly.
            footerLayout.setVisibility(View.GONE);
            addLayout.setVisibility(View.VISIBLE);
        }

        deletelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes the row last tapped. The delete button sits in the footer that only edit
                // mode shows.
                deleteAPI("damage.to.property",getAssetsDamagedModel(IncidentAssesFragment.this).getId());
            }
        });

        // Keeps recoverable_type in step with the segment: fully_btn gives Wholly, partial_btn
        // Partly and rec_btn Not Recoverable. A cleared check (checkedId -1) matches no case.
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.fully_btn:
                        setRecoverableType(IncidentAssesFragment.this, "Wholly");
                        break;
                    case R.id.partial_btn:
                        setRecoverableType(IncidentAssesFragment.this, "Partly");
                        break;
                    case R.id.rec_btn:
                        setRecoverableType(IncidentAssesFragment.this, "Not Recoverable");
                        break;
                }
            }

        });
        ImageView dailogxmark = addAssetsDamagedView.findViewById(R.id.img_bottom_sheet_block_close);
        dailogxmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only dismisses the dialog; no field or status value is reset.
                getAlertDialog(IncidentAssesFragment.this).dismiss();
            }
        });

        clickableDialogAssignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Create runs only after validation passes. id 0 and editStatus false keep ids out
                // of the request, and setMethodType(1) makes it a POST.
                if (validationforAddAssetsDamaged()) {
                    setMainJsonObject(IncidentAssesFragment.this, new JSONObject());
                    try {
                        getMainJsonObject(IncidentAssesFragment.this).put("name", getAssetsNameTextView(IncidentAssesFragment.this).getText().toString());
                        getMainJsonObject(IncidentAssesFragment.this).put("nature_extent_damage", getLossDescriptionTextView(IncidentAssesFragment.this).getText().toString());
                        getMainJsonObject(IncidentAssesFragment.this).put("recovery_status", getRecoverableType(IncidentAssesFragment.this));
                        getMainJsonObject(IncidentAssesFragment.this).put("estimated_recovery_time", getRecoveryTimeTextView(IncidentAssesFragment.this).getText().toString());
                        if (!getCurrentStatusTextView(IncidentAssesFragment.this).getText().toString().equalsIgnoreCase("")) {
                            getMainJsonObject(IncidentAssesFragment.this).put("present_status", getCurrentStatusTextView(IncidentAssesFragment.this).getText().toString());
                        }
                        getMainJsonObject(IncidentAssesFragment.this).put("helpdesk_id", getIds(IncidentAssesFragment.this));

                        setMethodType(1);
                        createAPI(getMainJsonObject(IncidentAssesFragment.this), "damage.to.property", WebserviceEndpoints.CREATE_URL, getMethodType(),0,editStatus);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The builder is shared, and create() makes a new dialog each time and stores it in
        // alertDialog, which the API callbacks and the close icon dismiss. Unlike the injury
        // dialog, it keeps the default cancelable setting.
        dialogBuilder.setView(addAssetsDamagedView);
        alertDialog = dialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Priority badge, bound in initView and recoloured by callstatus.
     */
    private ImageView imgPriotiryIcon;
    /**
     * Recovery type sent as recovery_status. It starts as Wholly and changes only through the
     * segment or an edit prefill.
     */
    private String recoverable_type = "Wholly";

    /**
     * Shows the add or edit dialog for an injury, following the same pattern as the asset dialog.
     * Remarks and the recovered or under-treatment status appear only when a remediation order is
     * known, and only then are they sent and validated.
     */
    public  void showDailogAddInjure(boolean editStatus) {

        View addinjureview = inflater.inflate(R.layout.add_injuries_dailog, null);
        LinearLayout linearLayout = addinjureview.findViewById(R.id.coordinatorLayout_tanker_list);
        linearLayout.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        injuryNameTextView = addinjureview.findViewById(R.id.name_txt);
        organizationTextView = addinjureview.findViewById(R.id.organization_txt);
        injuryTextView = addinjureview.findViewById(R.id.injury_txt);
        organInjuryTextView = addinjureview.findViewById(R.id.organ_injury_txt);
        remarksTextView = addinjureview.findViewById(R.id.remarks_txt);

        RelativeLayout clickableDialogAssignButton = addinjureview.findViewById(R.id.btn_assign);
        TextView assignTextView = addinjureview.findViewById(R.id.txt_assign);
        View addLayout = addinjureview.findViewById(R.id.layout_add);
        View footerLayout = addinjureview.findViewById(R.id.layout_footer);
        RelativeLayout layoutDialogUpdate = addinjureview.findViewById(R.id.btn_update);
        RelativeLayout layoutDialogDelete = addinjureview.findViewById(R.id.btn_delete);
        remarksLinearLayout = addinjureview.findViewById(R.id.remarks_view);

        injuryNameTextInputLayout = addinjureview.findViewById(R.id.name_layout);
        organizationTextInputLayout = addinjureview.findViewById(R.id.organization_layout);
        injuryTextInputLayout = addinjureview.findViewById(R.id.injury_layout);
        organInjuryTextInputLayout = addinjureview.findViewById(R.id.organ_injury_layout);
        remarksTextInputLayout = addinjureview.findViewById(R.id.remarks_layout);
        injuryStatusGroup = addinjureview.findViewById(R.id.status_segment);
        segamentLinearLayout = addinjureview.findViewById(R.id.select_status);
        // Same live-validation rule as the asset fields, repeated for name, organization, injury,
        // organ injured and remarks.
        injuryNameTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!charSequence.toString().equalsIgnoreCase("")) {
                    getInjuryNameTextInputLayout(IncidentAssesFragment.this).setError("");
                    getInjuryNameTextInputLayout(IncidentAssesFragment.this).setBoxStrokeColor(Color.parseColor("#d3d3d3"));
                } else {
                    setErrorMessage(getInjuryNameTextInputLayout(IncidentAssesFragment.this),"Enter Name");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        organizationTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!charSequence.toString().equalsIgnoreCase("")) {
                    getOrganizationTextInputLayout(IncidentAssesFragment.this).setError("");
                    getOrganizationTextInputLayout(IncidentAssesFragment.this).setBoxStrokeColor(Color.parseColor("#d3d3d3"));
                } else {
                    setErrorMessage(getOrganizationTextInputLayout(IncidentAssesFragment.this),"Enter Organization Name");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        injuryTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!charSequence.toString().equalsIgnoreCase("")) {
                    getInjuryTextInputLayout(IncidentAssesFragment.this).setError("");
                    getInjuryTextInputLayout(IncidentAssesFragment.this).setBoxStrokeColor(Color.parseColor("#d3d3d3"));
                } else {
                    setErrorMessage(getInjuryTextInputLayout(IncidentAssesFragment.this),"Enter Injury");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        organInjuryTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!charSequence.toString().equalsIgnoreCase("")) {
                    getOrganInjuryTextInputLayout(IncidentAssesFragment.this).setError("");
                    getOrganInjuryTextInputLayout(IncidentAssesFragment.this).setBoxStrokeColor(Color.parseColor("#d3d3d3"));
                } else {
                    setErrorMessage(getOrganInjuryTextInputLayout(IncidentAssesFragment.this),"Enter Organ Injury");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        remarksTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (!charSequence.toString().equalsIgnoreCase("")) {
                    getRemarksTextInputLayout(IncidentAssesFragment.this).setError("");
                    getRemarksTextInputLayout(IncidentAssesFragment.this).setBoxStrokeColor(Color.parseColor("#d3d3d3"));
                } else {
                    setErrorMessage(getRemarksTextInputLayout(IncidentAssesFragment.this),"Enter Remarks");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Remarks and status belong to the remediation phase, so both are hidden until a
        // remediation order is known.
        if(!remedaitesorderid.equalsIgnoreCase("")) {
            remarksLinearLayout.setVisibility(View.VISIBLE);
            segamentLinearLayout.setVisibility(View.VISIBLE);
        } else {
            remarksLinearLayout.setVisibility(View.GONE);
            segamentLinearLayout.setVisibility(View.GONE);
        }

        // The status group writes injuryStatus directly: recovered_btn gives "recovered" and
        // unter_treatment gives "Under Treatment". The listener is attached before the edit
        // prefill, so the prefill's checks also fire it.
        injuryStatusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.recovered_btn:
                        setInjuryStatus(IncidentAssesFragment.this, "recovered");
                        break;
                    case R.id.unter_treatment:
                        setInjuryStatus(IncidentAssesFragment.this, "Under Treatment");
                        break;
                }
            }

        });

        if(editStatus) {
            footerLayout.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.GONE);
            injuryNameTextView.setText(addInjuriesModel.getName());
            organizationTextView.setText(addInjuriesModel.getOrganization());
            injuryTextView.setText(addInjuriesModel.getNatureofInjury());
            organInjuryTextView.setText(addInjuriesModel.getOrganInjured());
            // A "Nil" remark is shown as empty. Setting the text fires the remarks watcher, which
            // raises the empty-field error, so that error and its colour are cleared right after.
            if(addInjuriesModel.getRemarks().equalsIgnoreCase("Nil")) {
                remarksTextView.setText("");
                remarksTextInputLayout.setError("");
                remarksTextInputLayout.setBoxStrokeColor(Color.parseColor("#d3d3d3"));
            }else {
                remarksTextView.setText(addInjuriesModel.getRemarks());
            }
            // The previous check is cleared first, so a stale selection from an earlier row does
            // not carry over. The status field is set to the row's status, or cleared when none is
            // known.
            injuryStatusGroup.clearCheck();
            if(addInjuriesModel.getStatusvalue().equalsIgnoreCase("Recovered")) {
                injuryStatusGroup.check(R.id.recovered_btn);
                injuryStatus = "recovered";
            } else if(addInjuriesModel.getStatusvalue().equalsIgnoreCase("Under Treatment")) {
                injuryStatusGroup.check(R.id.unter_treatment);
                injuryStatus = "Under Treatment";
            }else {
                injuryStatusGroup.clearCheck();
                injuryStatus = "";
            }
        } else {
            // Add mode keeps injuryStatus as the last list load or dialog left it, so a
            // remediation-phase add can pass validation without a new selection when that value is
            // a real status.
            footerLayout.setVisibility(View.GONE);
            addLayout.setVisibility(View.VISIBLE);
        }


        // Update validates first, then sends a PUT with the tapped injury's id; remarks and status
        // are sent only in the remediation phase.
        layoutDialogUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (validationforAddInjury()) {
                    try {
                        setMainJsonObject(IncidentAssesFragment.this, new JSONObject());
                        getMainJsonObject(IncidentAssesFragment.this).put("name", getInjuryNameTextView(IncidentAssesFragment.this).getText().toString());
                        getMainJsonObject(IncidentAssesFragment.this).put("organization", getOrganizationTextView(IncidentAssesFragment.this).getText().toString());
                        getMainJsonObject(IncidentAssesFragment.this).put("nature_of_injury", getInjuryTextView(IncidentAssesFragment.this).getText().toString());
                        getMainJsonObject(IncidentAssesFragment.this).put("organ_injured", getOrganInjuryTextView(IncidentAssesFragment.this).getText().toString());

                        if (!getRemedaitesorderid(IncidentAssesFragment.this).equalsIgnoreCase("")) {
                            getMainJsonObject(IncidentAssesFragment.this).put("remarks", getRemarksTextView(IncidentAssesFragment.this).getText().toString());
                            getMainJsonObject(IncidentAssesFragment.this).put("status", getInjuryStatus(IncidentAssesFragment.this));
                        }

                        getMainJsonObject(IncidentAssesFragment.this).put("helpdesk_id", getIds(IncidentAssesFragment.this));

                        setMethodType(2);
                        // Injury updates go to WRITE_V2, while asset updates use WRITE_URL.
                        createAPI(getMainJsonObject(IncidentAssesFragment.this), "injuries.sustained", WebserviceEndpoints.WRITE_V2, getMethodType(),getAddInjuriesModel(IncidentAssesFragment.this).getId(),editStatus);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        layoutDialogDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes the row last tapped, which onlickInjuries set.
                deleteAPI("injuries.sustained",getAddInjuriesModel(IncidentAssesFragment.this).getId());
            }
        });

        ImageView dailogxmark = addinjureview.findViewById(R.id.img_bottom_sheet_block_close);
        dailogxmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAlertDialog(IncidentAssesFragment.this).dismiss();
            }
        });

        // Create validates, then sends a POST to CREATE_URL without ids.
        clickableDialogAssignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (validationforAddInjury()) {
                    try {
                        setMainJsonObject(IncidentAssesFragment.this, new JSONObject());
                        getMainJsonObject(IncidentAssesFragment.this).put("name", getInjuryNameTextView(IncidentAssesFragment.this).getText().toString());
                        getMainJsonObject(IncidentAssesFragment.this).put("organization", getOrganizationTextView(IncidentAssesFragment.this).getText().toString());
                        getMainJsonObject(IncidentAssesFragment.this).put("nature_of_injury", getInjuryTextView(IncidentAssesFragment.this).getText().toString());
                        getMainJsonObject(IncidentAssesFragment.this).put("organ_injured", getOrganInjuryTextView(IncidentAssesFragment.this).getText().toString());

                        if (!getRemedaitesorderid(IncidentAssesFragment.this).equalsIgnoreCase("")) {
                            getMainJsonObject(IncidentAssesFragment.this).put("remarks", getRemarksTextView(IncidentAssesFragment.this).getText().toString());
                            getMainJsonObject(IncidentAssesFragment.this).put("status", getInjuryStatus(IncidentAssesFragment.this));
                        }
                        getMainJsonObject(IncidentAssesFragment.this).put("helpdesk_id", getIds(IncidentAssesFragment.this));

                        setMethodType(1);
                        createAPI(getMainJsonObject(IncidentAssesFragment.this), "injuries.sustained", WebserviceEndpoints.CREATE_URL, getMethodType(),0,editStatus);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        dialogBuilder.setView(addinjureview);
        alertDialog = dialogBuilder.create();
        // Not cancelable, so back or an outside tap does not close it. Only the close icon or the
        // end of a create, update or delete request closes it.
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    CaptureCurrentLocation location;

    /**
     * Changes an order's state with a PUT to WRITE_V2. assigned also sets the employee to the
     * signed-in user, ready clears it with false, and any other status, such as the Start button's
     * in_progress, sends the state alone. Success refreshes the ticket and buttons, and a network
     * error writes a diagnostic entry.
     */
    public void updateWorkOrderStatus(String status, int orderId, String strOrderId) {
        mDialog = SharedHelpers.loadingDialog(context, R.string.loading_msg, context);
        mDialog.show();
        int userId = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
        JSONObject valuesJson = new JSONObject();
        try {
            valuesJson.put("state", status);
            if (status.equalsIgnoreCase("assigned")) {
                valuesJson.put("employee_id", userId);
            } else if(status.equalsIgnoreCase("ready")) {
                valuesJson.put("employee_id", false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // orderId is the order's server id. strOrderId, its display name, is used only to look up
        // local data afterwards.
        String strIDs = SharedHelpers.wrap(orderId, "[", "]");
        String requestBody = valuesJson.toString();

        String URL = WebserviceEndpoints.WRITE_V2;
        StringRequest stringRequest = new StringRequest(Request.Method.PUT, URL,
                response -> {

                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                    // The write answers {"status": true, "data": true} on success. The toast
                    // uses the resume-work-order message for every state change.
                    boolean isWritten = false;
                    try {
                        // A body that is not a JSON object, or that lacks a true status, counts as
                        // a failure.
                        isWritten = new JSONObject(response).optBoolean("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (isWritten) {
                        String message = getFragmentContext(IncidentAssesFragment.this).getResources().getString(R.string.loading_msg_resume_work_order);
                        Toast.makeText(getFragmentContext(IncidentAssesFragment.this), message, Toast.LENGTH_LONG).show();
                        // getStatusDetails rereads the ticket from the server while
                        // setButtonStatus sets the buttons from local data, and the ticket's
                        // delayed update may change them again about 4 s later.
                        getStatusDetails();
                        setButtonStatus(strOrderId);
                    } else {
                        Toast.makeText(getFragmentContext(IncidentAssesFragment.this), "Failed to get response from server", Toast.LENGTH_LONG).show();
                    }
                }, error -> {

            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
            Log.d("Error", error.toString());
            // The entry records the time, the error, and the model, values and ids sent, so the
            // failed change can be reproduced from the report file.
            String errorLog = "\n" + Utils.getCurrentDateTime() + "\n==> Manual Error ==>" + error.toString()
                    + "\nmodel mro.order\n" +
                    "values " + requestBody + "\n" +
                    "ids" + strIDs + "\n";
            Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", errorLog, getFragmentContext(IncidentAssesFragment.this));
            Utils.strErrorMsgData = errorLog;
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("model", "mro.order");
                params.put("values", requestBody);
                params.put("ids", strIDs);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };
        // 300 s timeout, no retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Sets the buttons from local data for the order named orderId, with the phase taken from
     * remedaitesorderid. Not accepted shows Accept, accepted with flag 0 shows Start, and accepted
     * with any other flag shows the view rows. In the remediation phase the not-accepted case also
     * opens the remediation prompt.
     */
    private void setButtonStatus(String orderId) {

        // Both values are looked up by the order's display name, the same key the accept was
        // stored under.
        acceptStatus = helper.getAcceptStatus(orderId);
        flagStatus = helper.getFlagStatus(orderId);

        if (remedaitesorderid.equalsIgnoreCase("")) {
            if (acceptStatus) {
                if (flagStatus != 0) {

                    viewAssementsLinearLayout.setVisibility(View.VISIBLE);
                    acceptRelativeLayout.setVisibility(View.GONE);
                    btnSubmit.setVisibility(View.GONE);
                    AddInjuryDamagedLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    AddInjuryDamagedLinearLayout.setVisibility(View.VISIBLE);
                    btnSubmit.setVisibility(View.VISIBLE);
                    starttBtn.setText("Start Assessment");
                    synstatus = "Finishing Assessment";
                    acceptRelativeLayout.setVisibility(View.GONE);
                    viewAssementsLinearLayout.setVisibility(View.GONE);
                }
            } else {
                acceptRelativeLayout.setVisibility(View.VISIBLE);
                btnSubmit.setVisibility(View.GONE);
                acceptBtn.setText("Accept Assessment");
                synstatus = "Finishing Assessment";
                AddInjuryDamagedLinearLayout.setVisibility(View.GONE);
                viewAssementsLinearLayout.setVisibility(View.GONE);
            }
        } else {

            if (acceptStatus) {
                if (flagStatus != 0) {

                    viewAssementsLinearLayout.setVisibility(View.VISIBLE);
                    acceptRelativeLayout.setVisibility(View.GONE);
                    btnSubmit.setVisibility(View.GONE);
                    AddInjuryDamagedLinearLayout.setVisibility(View.VISIBLE);
                    viewRemediateLayout.setVisibility(View.VISIBLE);
                } else {

                    AddInjuryDamagedLinearLayout.setVisibility(View.VISIBLE);
                    btnSubmit.setVisibility(View.VISIBLE);
                    starttBtn.setText("Start Remediation");
                    synstatus = "Finishing Remediation";
                    viewAssementsLinearLayout.setVisibility(View.VISIBLE);
                    viewRemediateLayout.setVisibility(View.GONE);
                    acceptRelativeLayout.setVisibility(View.GONE);
                }
            } else {
                acceptRelativeLayout.setVisibility(View.VISIBLE);
                btnSubmit.setVisibility(View.GONE);
                AddInjuryDamagedLinearLayout.setVisibility(View.GONE);
                viewAssementsLinearLayout.setVisibility(View.VISIBLE);
                viewRemediateLayout.setVisibility(View.GONE);
                showRemiditeConfirmation("Would you like to accept Remediation?");
                synstatus = "Finishing Remediation";
                acceptBtn.setText("Accept Remediation");
            }
        }
    }

    /**
     * Message id array text of the current phase's order, or "[]" when it has none.
     */
    private String strMessageIds;

    /**
     * Shows the attachment and comment counts for the current phase's order: the remediation order
     * once its name is known, otherwise the assessment order. Uploads are counted from the local
     * upload list for the order's server id, and comments from the message id array stored with
     * the order.
     */
    public void attachmentsndCommentsCount() {

        if (!remedaitesorderid.equalsIgnoreCase("")) {
            int uploadsCount = helper.getListUploads(remediatesIds, false).size();
            txtPhotos.setText("Attachment(" + uploadsCount + ")");
        } else {
            int uploadsCount = helper.getListUploads(assesementIds, false).size();
            txtPhotos.setText("Attachment(" + uploadsCount + ")");
        }

        if (!remedaitesorderid.equalsIgnoreCase("")) {

            JSONArray strMessagesIdsArray = null;
            bean = helper.getOrderDetails("" + remediatesIds);
            try {
                // The order is looked up by its server id as text, and a stored value such as
                // [5,9] gives a comment count of 2.
                strMessagesIdsArray = new JSONArray(bean.getStrMessageIds());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (strMessagesIdsArray != null && strMessagesIdsArray.length() > 0) {
                txtComments.setText(context.getResources().getString(R.string.txt_lookup_asset_comments) + " (" + strMessagesIdsArray.length() + ")");
                strMessageIds = bean.getStrMessageIds();
            } else {
                // With no messages the text ends in "(0 )".
                txtComments.setText(context.getResources().getString(R.string.txt_lookup_asset_comments) + " (0 )");
                strMessageIds = "[]";
            }
        } else {
            JSONArray strMessagesIdsArray = null;
            bean = new OrdersBean();
            bean = helper.getOrderDetails("" + assesementIds);
            try {
                // In this branch a missing order or message list gives a count of 0.
                if (bean != null) {
                    if (bean.getStrMessageIds() != null) {
                        strMessagesIdsArray = new JSONArray(bean.getStrMessageIds());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (strMessagesIdsArray != null && strMessagesIdsArray.length() > 0) {
                txtComments.setText(context.getResources().getString(R.string.txt_lookup_asset_comments) + " (" + strMessagesIdsArray.length() + ")");
                strMessageIds = bean.getStrMessageIds();
            } else {
                txtComments.setText(context.getResources().getString(R.string.txt_lookup_asset_comments) + " (0 )");
                strMessageIds = "[]";
            }
        }
    }

    /**
     * Rereads the ticket id from settings before each status request, so the field follows the
     * stored ticket id on every refresh.
     */
    public void getStatusDetails() {
        ids = ApplicationSettings.read(Utils.TICKETID, 0);
        callstatus(ids);
    }

    /**
     * Registered only for the assessment row in initView. Navigation needs the assessment order's
     * name, so the tap does nothing until callMORService sets it.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.view_assess_layout:

                if (!assesmentsorderid.equalsIgnoreCase("")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", assesmentsorderid);
                    bundle.putInt("OrderUniqId", assesementIds);
                    Navigation.findNavController(view).navigate(R.id.action_fragment_incident_asses_details_to_fragment_incident_order_details, bundle);
                }
                break;
        }
    }

    /**
     * Stores the tapped row so the edit dialog prefills from it and its update and delete act on
     * its id. The editor opens unless both order states are done; while only the assessment order
     * exists the remediation state is empty, so it always opens then.
     */
    @Override
    public void onlickInjuries(AddInjuriesModel addInjuriesModel) {
        this.addInjuriesModel = addInjuriesModel;
        if(!assesmentstatus.equalsIgnoreCase("done") || !remedaitesstaus.equalsIgnoreCase("done")) {
            showDailogAddInjure(true);
        }
    }

    /**
     * Asset counterpart of onlickInjuries, with the same done-state rule.
     */
    @Override
    public void onClickAssetDamaged(AssetsDamagedModel assetsDamagedModel) {
        this.assetsDamagedModel = assetsDamagedModel;
        if(!assesmentstatus.equalsIgnoreCase("done") || !remedaitesstaus.equalsIgnoreCase("done")) {
            showDailogAddAssetsDamged(true);
        }
    }

    /**
     * The static getters and setters below each read or write one field of the given fragment and
     * add no logic. The fragment passes itself to them from its listeners.
     */
    private static AssetsDamagedModel getAssetsDamagedModel(IncidentAssesFragment incidentAssesFragment) {
        return incidentAssesFragment.assetsDamagedModel;
    }

    /**
     * In the shown code it is called only while loading asset records, where it sets the row just
     * built.
     */
    public static void setAssetsDamagedModel(IncidentAssesFragment incidentAssesFragment, AssetsDamagedModel assetsDamagedModel) {
        incidentAssesFragment.assetsDamagedModel = assetsDamagedModel;
    }

    private static AddInjuriesModel getAddInjuriesModel(IncidentAssesFragment incidentAssesFragment) {
        return incidentAssesFragment.addInjuriesModel;
    }

    /**
     * Called while loading injury records, with the row just built.
     */
    public static void setAddInjuriesModel(IncidentAssesFragment incidentAssesFragment, AddInjuriesModel addInjuriesModel) {
        incidentAssesFragment.addInjuriesModel = addInjuriesModel;
    }

    /**
     * Marks a field invalid: sets the message, an orange outline with a radius of 10 on each
     * corner, and removes the layout's padding. The text watchers undo only the message and the
     * colour.
     */
    public void setErrorMessage(TextInputLayout textInputLayout, String message) {
        textInputLayout.setError(message);
        textInputLayout.setBoxStrokeColor(Color.parseColor("#E68A06"));
        textInputLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
        textInputLayout.setBoxCornerRadii(10.0F, 10.0F, 10.0F, 10.0F);
        textInputLayout.setPadding(0, 0, 0, 0);
    }

    /**
     * Returns the context captured in onCreateView, or null before that runs.
     */
    public static Context getFragmentContext(IncidentAssesFragment incidentAssesFragment) {
        return incidentAssesFragment.context;
    }

    /**
     * Asks the user to accept an order. Yes closes the prompt and, when online, stores a new
     * loading dialog as mDialog and checks the order through callMORStatusService; offline it
     * shows the internet alert. No only closes the prompt.
     */
    @SuppressLint("ResourceAsColor")
    public void showAcceptConfirmation(int uniqId, String strOrderId, String strConfirMSg) {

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

            TextView titleTextView = dialog.findViewById(R.id.textViewATitle);
            titleTextView.setText("Confirmation");

            TextView messageTextView = dialog.findViewById(R.id.textViewAMessage);
            messageTextView.setText(strConfirMSg);

            Button yesButton = dialog.findViewById(R.id.buttonAOK);
            yesButton.setText(context.getResources().getString(R.string.msg_yes));

            Button noButton = dialog.findViewById(R.id.button_cancel);
            noButton.setText(context.getResources().getString(R.string.msg_no));

            View view = dialog.findViewById(R.id.view);
            view.setVisibility(View.VISIBLE);
            noButton.setVisibility(View.VISIBLE);
            yesButton.setVisibility(View.VISIBLE);

            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();

                    final boolean isInternetAvailable = Utils.isNetworkAvailable(getFragmentContext(IncidentAssesFragment.this));

                    if (isInternetAvailable) {

                        setProgressDialog(IncidentAssesFragment.this, Utils.showLoadingDialog(getFragmentContext(IncidentAssesFragment.this), getFragmentContext(IncidentAssesFragment.this).getResources().getString(R.string.loading_msg)));
                        getProgressDialog(IncidentAssesFragment.this).show();
                        callMORStatusService(uniqId, "Single", strOrderId);
                    } else {
                        LoginAlertDialog.showAlertDialog(getFragmentContext(IncidentAssesFragment.this), getFragmentContext(IncidentAssesFragment.this).getResources().getString(R.string.internet_msg), "", getActivity());

                    }
                }
            });

            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Back or an outside tap cannot close the prompt, so the user has to press one of the
            // two buttons.
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            // Reached on an OutOfMemoryError while building the prompt. Any other exception is
            // swallowed by the empty catch above, so no prompt appears.
            System.gc();
        }
    }

    /**
     * The most recent add or edit dialog, null until one has been opened.
     */
    public static AlertDialog getAlertDialog(IncidentAssesFragment incidentAssesFragment) {
        return incidentAssesFragment.alertDialog;
    }

    /**
     * Checks the injury form in order and stops at the first failure, marking only that field. For
     * example, a name with an empty organization marks the organization field and returns false
     * without checking the rest. In the remediation phase it also requires a status other than
     * empty or Nil, and a remark.
     */
    public boolean validationforAddInjury() {
        if (injuryNameTextView.getText().toString().equalsIgnoreCase("")) {
            setErrorMessage(injuryNameTextInputLayout,"Enter Name");
            return false;
        } else if (organizationTextView.getText().toString().equalsIgnoreCase("")) {
            setErrorMessage(organizationTextInputLayout,"Enter Organization Name");
            return false;
        } else if (injuryTextView.getText().toString().equalsIgnoreCase("")) {
            setErrorMessage(injuryTextInputLayout,"Enter Injury");
            return false;
        } else if (organInjuryTextView.getText().toString().equalsIgnoreCase("")) {
            setErrorMessage(organInjuryTextInputLayout,"Enter OrganInjury");
            return false;
        } else if (!remedaitesorderid.equalsIgnoreCase("")) {
            if(injuryStatus.equalsIgnoreCase("") || injuryStatus.equalsIgnoreCase("Nil")) {
                Toast.makeText(context,"Select Injury Status ",Toast.LENGTH_SHORT).show();
                return false;
            }
            if (remarksTextView.getText().toString().equalsIgnoreCase("")) {
                setErrorMessage(remarksTextInputLayout,"Enter Remarks");
                return false;
            }
        }
        return true;
    }

    /**
     * Requires name, recovery time and loss description in that order, then a recovery type;
     * current status is never required. recoverable_type starts as Wholly and is only set to the
     * three segment values, so its check fails only if it is empty.
     */
    public boolean validationforAddAssetsDamaged() {
        if (assetsNameTextView.getText().toString().equalsIgnoreCase("")) {
            setErrorMessage(assetsNameTextInputLayout,"Enter Name");
            return false;
        } else if (recoveryTimeTextView.getText().toString().equalsIgnoreCase("")) {
            setErrorMessage(recoveryTimeTextInputLayout,"Enter Recovery Time");
            return false;
        } else if (lossDescriptionTextView.getText().toString().equalsIgnoreCase("")) {
            setErrorMessage(lossDescriptionTextInputLayout,"Enter Loss Description");
            return false;
        } else if (recoverable_type.equalsIgnoreCase("")) {
            Toast.makeText(context,"Select Recoverable",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Asks the user to accept the remediation order, closing the loading dialog first so it does
     * not stay over the prompt. Yes checks and assigns the remediation order through
     * callMORStatusService, and No leaves the screen through back navigation.
     */
    @SuppressLint("ResourceAsColor")
    public void showRemiditeConfirmation(String strConfirMSg) {

        try {

            // mDialog exists from initView onward, so this needs initView to have run.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();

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

            TextView titleTextView = dialog.findViewById(R.id.textViewATitle);
            titleTextView.setText("Confirmation");

            TextView messageTextView = dialog.findViewById(R.id.textViewAMessage);
            messageTextView.setText(strConfirMSg);

            Button yesButton = dialog.findViewById(R.id.buttonAOK);
            yesButton.setText(context.getResources().getString(R.string.msg_yes));

            Button noButton = dialog.findViewById(R.id.button_cancel);
            noButton.setText(context.getResources().getString(R.string.msg_no));

            View view = dialog.findViewById(R.id.view);
            view.setVisibility(View.VISIBLE);
            noButton.setVisibility(View.VISIBLE);
            yesButton.setVisibility(View.VISIBLE);

            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    final boolean isInternetAvailable = Utils.isNetworkAvailable(getFragmentContext(IncidentAssesFragment.this));

                    if (isInternetAvailable) {
                        setProgressDialog(IncidentAssesFragment.this, Utils.showLoadingDialog(getFragmentContext(IncidentAssesFragment.this), getFragmentContext(IncidentAssesFragment.this).getResources().getString(R.string.loading_msg)));
                        getProgressDialog(IncidentAssesFragment.this).show();
                        // Uses the fields rather than parameters, so it accepts whichever
                        // remediation order callMORService stored last.
                        callMORStatusService(remediatesIds, "Single", remedaitesorderid);
                    } else {
                        LoginAlertDialog.showAlertDialog(getFragmentContext(IncidentAssesFragment.this), getFragmentContext(IncidentAssesFragment.this).getResources().getString(R.string.internet_msg), "", getActivity());
                    }
                }
            });

            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            System.gc();
        }

    }

    private static TextView getCurrentStatusTextView(IncidentAssesFragment incidentAssesFragment) {
        return incidentAssesFragment.currentStatusTextView;
    }

    private static TextView getAssetsNameTextView(IncidentAssesFragment incidentAssesFragment) {
        return incidentAssesFragment.assetsNameTextView;
    }

    private static TextView getRecoveryTimeTextView(IncidentAssesFragment incidentAssesFragment) {
        return incidentAssesFragment.recoveryTimeTextView;
    }

    private static TextInputLayout getCurrentStatusTextInputLayout(IncidentAssesFragment incidentAssesFragment) {
        return incidentAssesFragment.currentStatusTextInputLayout;
    }

    private static TextInputLayout getAssetsNameTextInputLayout(IncidentAssesFragment incidentAssesFragment) {
        return incidentAssesFragment.assetsNameTextInputLayout;
    }

    private static TextInputLayout getRecoveryTimeTextInputLayout(IncidentAssesFragment incidentAssesFragment) {
        return incidentAssesFragment.recoveryTimeTextInputLayout;
    }

    private static TextInputLayout getLossDescriptionTextInputLayout(IncidentAssesFragment incidentAssesFragment) {
        return incidentAssesFragment.lossDescriptionTextInputLayout;
    }

    private static TextView getLossDescriptionTextView(IncidentAssesFragment incidentAssesFragment) {
        return incidentAssesFragment.lossDescriptionTextView;
    }

    /**
     * The loading dialog is reached through mDialog, the same field that setProgressDialog
     * replaces.
     */
    private static Dialog getProgressDialog(IncidentAssesFragment incidentAssesFragment) {
        return incidentAssesFragment.mDialog;
    }

    private static JSONObject getMainJsonObject(IncidentAssesFragment incidentAssesFragment) {
        return incidentAssesFragment.mainJsonObject;
    }

    /**
     * Static, so a create or update started by one instance is visible to another. createAPI
     * receives it right after it is set.
     */
    public static int getMethodType() {
        return mMethodType;
    }

    public static void setMethodType(int mMethodType) {
        IncidentAssesFragment.mMethodType = mMethodType;
    }

    /**
     * Called only by the recovery segment listener.
     */
    private static void setRecoverableType(
        IncidentAssesFragment incidentAssesFragment,
        String recoverableType) {
        incidentAssesFragment.recoverable_type = recoverableType;
    }

    private static List<AssetsDamagedModel> getAssetsDamagedModelList(IncidentAssesFragment incidentAssesFragment) {
        return incidentAssesFragment.assetsDamagedModelList;
    }

    /**
     * 0 until a remediation order has been read.
     */
    public static int getRemediatesIds(IncidentAssesFragment incidentAssesFragment) {
        return incidentAssesFragment.remediatesIds;
    }

    /**
     * Empty until a remediation order has been read; many branches test for empty here to pick the
     * phase.
     */
    public static String getRemedaitesorderid(IncidentAssesFragment incidentAssesFragment) {
        return incidentAssesFragment.remedaitesorderid;
    }

    private static int getAssesementIds(IncidentAssesFragment incidentAssesFragment) {
        return incidentAssesFragment.assesementIds;
    }

    public static String getAssesmentsorderid(IncidentAssesFragment incidentAssesFragment) {
        return incidentAssesFragment.assesmentsorderid;
    }

    private static List<AddInjuriesModel> getAddInjuriesModelList(IncidentAssesFragment incidentAssesFragment) {
        return incidentAssesFragment.addInjuriesModelList;
    }

    public static TextInputLayout getInjuryTextInputLayout(IncidentAssesFragment incidentAssesFragment) {
        return incidentAssesFragment.injuryTextInputLayout;
    }

    public static TextView getInjuryTextView(IncidentAssesFragment incidentAssesFragment) {
        return incidentAssesFragment.injuryTextView;
    }

    public static TextInputLayout getRemarksTextInputLayout(IncidentAssesFragment incidentAssesFragment) {
        return incidentAssesFragment.remarksTextInputLayout;
    }

    public static TextView getRemarksTextView(IncidentAssesFragment incidentAssesFragment) {
        return incidentAssesFragment.remarksTextView;
    }

    public static TextInputLayout getOrganInjuryTextInputLayout(IncidentAssesFragment incidentAssesFragment) {
        return incidentAssesFragment.organInjuryTextInputLayout;
    }

    public static TextInputLayout getInjuryNameTextInputLayout(IncidentAssesFragment incidentAssesFragment) {
        return incidentAssesFragment.injuryNameTextInputLayout;
    }

    public static TextView getInjuryNameTextView(IncidentAssesFragment incidentAssesFragment) {
        return incidentAssesFragment.injuryNameTextView;
    }

    /**
     * Holds the last injury status written by list loading or the status group.
     */
    public static String getInjuryStatus(IncidentAssesFragment incidentAssesFragment) {
        return incidentAssesFragment.injuryStatus;
    }

    private static void setInjuryStatus(IncidentAssesFragment incidentAssesFragment,
                                String injuryStatus) {
        incidentAssesFragment.injuryStatus = injuryStatus;
    }

    public static TextView getOrganInjuryTextView(IncidentAssesFragment incidentAssesFragment) {
        return incidentAssesFragment.organInjuryTextView;
    }

    public static TextInputLayout getOrganizationTextInputLayout(IncidentAssesFragment incidentAssesFragment) {
        return incidentAssesFragment.organizationTextInputLayout;
    }

    public static TextView getOrganizationTextView(IncidentAssesFragment incidentAssesFragment) {
        return incidentAssesFragment.organizationTextView;
    }

    /**
     * The ticket id, sent as helpdesk_id when records are created or updated.
     */
    private static int getIds(IncidentAssesFragment incidentAssesFragment) {
        return incidentAssesFragment.ids;
    }

    private static void setMainJsonObject(IncidentAssesFragment incidentAssesFragment, JSONObject mainJsonObject) {
        incidentAssesFragment.mainJsonObject = mainJsonObject;
    }

    /**
     * Set by callMORService from the order's server id.
     */
    private static void setAssesementIds(IncidentAssesFragment incidentAssesFragment,
                                int assesementIds) {
        incidentAssesFragment.assesementIds = assesementIds;
    }

    private static void setAssesmentstatus(IncidentAssesFragment incidentAssesFragment,
                                   String status) {
        incidentAssesFragment.assesmentstatus = status;
    }

    public static void setRemediatesIds(IncidentAssesFragment incidentAssesFragment,
                                 int remediatesIds) {
        incidentAssesFragment.remediatesIds = remediatesIds;
    }

    private static void setRemedaitesstaus(IncidentAssesFragment incidentAssesFragment,
                                   String status) {
        incidentAssesFragment.remedaitesstaus = status;
    }

    /**
     * A non-empty name switches the fragment into the remediation phase.
     */
    private static void setRemedaitesorderid(IncidentAssesFragment incidentAssesFragment,
                                     String name) {
        incidentAssesFragment.remedaitesorderid = name;
    }

    private static void setAssesmentsorderid(IncidentAssesFragment incidentAssesFragment,
                                     String name) {
        incidentAssesFragment.assesmentsorderid = name;
    }

    /**
     * Set after an accept, from the value just stored in the database.
     */
    public static void setAcceptStatus(IncidentAssesFragment incidentAssesFragment,
                                boolean acceptStatus) {
        incidentAssesFragment.acceptStatus = acceptStatus;
    }

    public static void setFlagStatus(IncidentAssesFragment incidentAssesFragment,
                              int flagStatus) {
        incidentAssesFragment.flagStatus = flagStatus;
    }

    /**
     * Replaces mDialog without dismissing the dialog it held, so later dismiss calls act on the
     * new one.
     */
    public static void setProgressDialog(IncidentAssesFragment incidentAssesFragment,
                                Dialog progressDialog) {
        incidentAssesFragment.mDialog = progressDialog;
    }

    /**
     * Lets the asset response callback rebuild the list through the instance.
     */
    private static void loadAssetsDamagedViewFor(IncidentAssesFragment incidentAssesFragment) {
        incidentAssesFragment.loadedAssetsDamagedView();
    }

    /**
     * Read when building the asset body, as recovery_status.
     */
    private static String getRecoverableType(IncidentAssesFragment incidentAssesFragment) {
        return incidentAssesFragment.recoverable_type;
    }
}
