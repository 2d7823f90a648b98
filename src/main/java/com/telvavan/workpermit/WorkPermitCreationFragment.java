/*
 * Builds and submits a work-permit request for the equipment item or space passed in the fragment
 * arguments, then uploads attached photos against the permit the server creates. Loading is a
 * chain of callbacks from WorkPermitFragmentAPICall: the configuration response fills the shift
 * authorities and shift times and requests type of work (and departments when enabled); the
 * type-of-work response requests nature of work; binding nature of work requests vendors. The
 * reviewer list loads on its own. Spinner and dropdown listeners write ids into shared int fields,
 * where 0 means nothing chosen, and ConstructData merges department, shift and nature-of-work
 * authorities into one JSON payload once isValidation passes. Photos are then sent one request at
 * a time, each started from the previous request's callback.
 */
package com.telvavan.workpermit;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.helpdesktickets.adapter.ImageAdapter;
import com.telvavan.helpdesktickets.bottomsheetfragments.AttachmentDialogFragment;
import com.telvavan.helpdesktickets.model.DataListvalue;
import com.telvavan.helpdesktickets.model.ImageModel;
import com.telvavan.inspectionchecklists_version_two.timevalidationutil.ValidationUtils;
import com.telvavan.mailroom.model.RoomDetailsModel;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.GetRealPathUtil;
import com.telvavan.utils.MCameraActivity;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workorders.models.FileBean;
import com.telvavan.workpermit.apicall.WorkPermitFragmentAPICall;
import com.telvavan.workpermit.model.NatureWorkModel;
import com.telvavan.workpermit.model.VendorDetailsModel;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for the API results, button clicks, the attachment bottom-sheet choice
 * and removals from the thumbnail strip, so all form state lives in this object's fields and any
 * callback can read what an earlier one stored.
 */
public class WorkPermitCreationFragment extends Fragment implements WorkPermitFragmentAPICall.WorkPermitFragmentAPIResponse, View.OnClickListener, AttachmentDialogFragment.ItemClickListener,ImageAdapter.ReportSubCatAdapterListener {

    /**
     * Root view kept after onCreateView so the load methods, which run later from network
     * callbacks, can still look up their spinners.
     */
    private View view;
    /**
     * Context taken in onCreateView and used for adapters, toasts, dialogs and the API helper.
     */
    private Context mContext;
    /**
     * Display names for the nature-of-work spinner, index-aligned with natureOfWorkList, so a
     * spinner position is also a list index; index 0 is the placeholder.
     */
    private ArrayList<String> strNatureOfWork;
    /**
     * Display names for the type-of-work spinner, index-aligned with typeOfWorkList; it stays null
     * when only an empty type-of-work response arrives, and loadTypeOfWork then skips binding.
     */
    private ArrayList<String> strTypeOfWork;
    private Spinner spnNatureOfWork, spnDepartment;
    /**
     * Chooses the payload shape in ConstructData: true sends type "Space" with LocationId, false
     * sends "Equipment" with EquipmentId.
     */
    private boolean isAsset = false;
    private int EquipmentId;
    private String strEquipmentName;
    private int LocationId;
    private TextView txtLocation;
    private String strLocationName;
    private TextView txtEqupmentName;
    private TextView txtPlannedDate;

    private int MaintenanceTeamId;
    private AutoCompleteTextView autoCompleteVendor;
    private EditText edtMobile, edtEmail, edtVendorPOC, edtNoOfTechnicians, edtDuration, edtDesc,edtWorkLocation;
    private WorkPermitFragmentAPICall apiCall;
    private Dialog mDialog;

    /**
     * Parsed nature-of-work records with a placeholder at index 0; the spinner listener copies
     * their checklist and authority ids into the fields below.
     */
    private ArrayList<NatureWorkModel> natureOfWorkList;
    /**
     * Type-of-work records, reusing RoomDetailsModel as an id and name pair, with the placeholder
     * at index 0.
     */
    private ArrayList<RoomDetailsModel> typeOfWorkList;
    /**
     * Department records, reusing NatureWorkModel, where the nature id holds the department id and
     * only the authority fields are filled.
     */
    private List<NatureWorkModel> deparmentList;

    /**
     * Vendor names shown in the autocomplete; a chosen name is mapped back to its record by name,
     * not by position.
     */
    private ArrayList<String> strVendorNames;

    private ArrayList<VendorDetailsModel> vendorDetailsModelArrayList;


    /**
     * Selection ids written by the spinner listeners and read by isValidation and ConstructData; 0
     * means nothing selected and is also the placeholder's value.
     */
    private int TypeOfWorkId=0;
    private int NatureOfWorkId=0;
    private int MaintenanceChecklistId=0;
    private int PreparednessChecklistId=0;
    private int ApprovalAuthorityId=0;
    private int EHSAuthorityId=0;
    private int SecurityOfficeId=0;
    private int IssuePermitApprovalId=0;
    private int IssuePermitChecklistId=0;
    /**
     * EHS instructions and terms copied from the chosen nature of work; empty until one is chosen
     * or when the server sent "false".
     */
    private String strEHSInstruction="";
    private String strTermsConditions="";

    /**
     * Request types in the order of the shift entries built in workPermitConfiguration, so
     * position 0, 1 and 2 select the general, night and special shift times and authorities.
     */
    String[] type_of_request = {"Normal", "Night Work", "Special"};

    /**
     * Set only by picking a vendor from the dropdown; isValidation rejects 0, so typed text alone
     * cannot pass.
     */
    private int VendorId=0;
    /**
     * Zero-padded day and month text written by the date pickers.
     */
    String strDayOfMonth="";
    String strMonth="";
    /**
     * Hours and minutes that addFinalEndTime adds to a start time.
     */
    private int Hours=0;
    private int Minis=0;
    /**
     * Photos waiting to be uploaded; mAdapter renders this same list, so adding or removing here
     * followed by notifyDataSetChanged updates the thumbnails.
     */
    List<ImageModel> strImagepath = new ArrayList<>();
    /**
     * Index of the photo being uploaded; FileUpload reads strImagepath at this index when Volley
     * asks for the request parameters, and each callback moves it on.
     */
    int imageFileUpload=0;
    RecyclerView rcyImage;
    ImageAdapter mAdapter;
    /**
     * Id of the created permit from the create response, sent as res_id on each attachment.
     */
    private int ticketId=0;
    ImageModel imageModel;
    /**
     * File and content URI of the last camera photo, kept from onActivityResult.
     */
    private Uri mCaputredFileUri;
    private File mCapturedFile;
    String imgActualFileName;
    RelativeLayout layout_planned_end_time, layout_planned_start_time;
    ImageView imageView;
    LinearLayout ll_attached_photo_view;


    /**
     * Raw shift bounds from the configuration record; splittime turns them into HH:mm:ss when a
     * request type is selected.
     */
    String strgeneral_shift_from="", strgeneral_shift_to="";
    String strnight_shift_from="";
    String strspecial_shift_from="";
    String strnight_shift_to;
    String strspecial_shift_to;
    /**
     * Starts as "Normal", the first request type, and is replaced by the selected spinner text;
     * sent as type_of_request.
     */
    String strtypeofrequest="Normal";


    /**
     * Authority ids as strings, parallel to strApprovalAuthority; filled either with the three
     * shift entries by workPermitConfiguration or with one entry per nature-of-work record by
     * natureofWorkResponse, each with "0" where there is none.
     */
    private ArrayList<String> listApprovalAuthority_id;

    /**
     * Authority names parallel to listApprovalAuthority_id, with a single space standing in where
     * there is none.
     */
    private ArrayList<String> strApprovalAuthority;
    /**
     * True when the configuration marks work location as Required, which makes the field mandatory
     * in isValidation.
     */
    private boolean isWorkLocation=false;
    /**
     * True when any shift in the configuration carries an approval authority; then the
     * request-type spinner picks the authority, otherwise the nature-of-work spinner does.
     */
    private boolean approvalauthority_status=false;

    private ArrayList<String> strReviewerNames;
    private ArrayList<VendorDetailsModel> reviewerDetailsModelArrayList;
    private AutoCompleteTextView spnReviwerDetails;

    /**
     * Preset to the signed-in employee id in initView and replaced when another reviewer is
     * picked; sent as both requestor and reviewer.
     */
    private int ReviewerId =0;
    /**
     * Authority id picked from the shift or per-nature lists; "0" means none, so ConstructData and
     * the spinner listeners fall back to the department or nature-of-work authority.
     */
    String strApprovalAuthority_id="0";
    /**
     * Department and type-of-work switches and access levels come from the configuration record;
     * the access level is passed to the list request.
     */
    private boolean isEnableDepartment;
    private String strEnableDepartmentLevel;
    private LinearLayout layoutDepartment;
    private int DepartmentId =0;
    private boolean isEnableTypeOfWork;
    private String strEnableTypeOfWork;
    private LinearLayout layoutTypeOfWork;
    private Spinner typeofrequest_spinner,typeofauthority_spinner;
    private Spinner spnTypeOfWork;
    private TextView txt_planned_start_time;
    private TextView txt_planned_end_time;
    private LinearLayout layoutWorkLocation;
    private TextView txtWorkLocationLabel;
    String hoursformat;

    /**
     * Decimal-hour text from timeDiff, shown in edtDuration and sent as duration.
     */
    String duration;
    private Calendar calendar;
    private int mYear;
    private int mDay;
    private int mMonth;
    /**
     * Date picked in the date dialog as dd/MM/yyyy, joined with the time in showTimepicker.
     */
    private String datefrom;
    /**
     * Today as yyyy-MM-dd, set in loadTypeofRequest and used as the date part of the planned start
     * and end.
     */
    String strDate ="";
    /**
     * Shift start and end as HH:mm:ss for the selected request type.
     */
    String from_time="";
    String to_time="";
    /**
     * Request codes that tell the camera result, the gallery result and the storage permission
     * request apart.
     */
    public static final int CAMERA_IMAGE_REQUEST_CODE = 205;
    public static final int IMAGE_PERMISSION_CODE = 102;
    public static final int IMAGE_REQUEST_CODE = 201;

    /**
     * Creates the API helper with this fragment as its callback receiver before initView, because
     * initView starts the first requests.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_create_work_permit, container, false);
        mContext = getContext();
        apiCall = new WorkPermitFragmentAPICall(this, mContext);

        initView(view);
        return view;

    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(View view) {

        // Arguments must be present; missing ids read as 0, missing names as null.
        EquipmentId = this.getArguments().getInt("selected_equipment_id", 0);
        strEquipmentName = this.getArguments().getString("space_name");
        LocationId = this.getArguments().getInt("selected_location_id", 0);
        // The location label reads the selected_equipment_name argument, and the equipment label
        // reads space_name.
        strLocationName = this.getArguments().getString("selected_equipment_name");
        MaintenanceTeamId = this.getArguments().getInt("selected_team_id", 0);

        layout_planned_end_time=view.findViewById(R.id.layout_planned_end_time);
        layout_planned_start_time=view.findViewById(R.id.layout_planned_start_time);
        typeofauthority_spinner=view.findViewById(R.id.typeofauthority_spinner);
        txt_planned_start_time=view.findViewById(R.id.txt_planned_start_time);
        txt_planned_end_time=view.findViewById(R.id.txt_planned_end_time);
        txtEqupmentName=view.findViewById(R.id.txt_selected_equipment);
        // The planned time fields are not focusable so they cannot be typed into; they are filled
        // when a request type is selected.
        txt_planned_start_time.setFocusable(false);
        txt_planned_end_time.setFocusable(false);

        txtEqupmentName.setText(strEquipmentName);
        txtLocation=view.findViewById(R.id.txt_location_name);
        txtLocation.setText(strLocationName);
        // For a space, only the section title changes; both labels still show the argument text.
        isAsset = this.getArguments().getBoolean("isAsset", false);
        if(isAsset){
            TextView txtTitle = view.findViewById(R.id.txt_title);
            txtTitle.setText("Selected Space");
        }

        autoCompleteVendor = view.findViewById(R.id.spn_vendor);
        // A touch opens the full vendor list; returning false lets the view handle the touch
        // normally, so typing still works.
        autoCompleteVendor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                autoCompleteVendor.showDropDown();
                return false;
            }
        });
        autoCompleteVendor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Clearing the vendor text also clears the email and mobile that setVendorId filled
            // in.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // on below line we are checking if the length of our char sequence is 0.
                if (charSequence.toString().equalsIgnoreCase("")) {
                    edtEmail.setText("");
                    edtMobile.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        edtMobile = view.findViewById(R.id.edt_mobile);
        edtEmail = view.findViewById(R.id.edt_email);
        edtVendorPOC = view.findViewById(R.id.edt_vendor_poc);
        edtNoOfTechnicians = view.findViewById(R.id.edt_no_of_technicians);
        edtDuration = view.findViewById(R.id.edt_duration);
        edtDesc = view.findViewById(R.id.edt_notes);
        imageView=view.findViewById(R.id.attach_imageview);
        imageView.setOnClickListener(this);
        ll_attached_photo_view=view.findViewById(R.id.ll_attached_photo_view);
        rcyImage=view.findViewById(R.id.rcy_image);
        // The adapter is given strImagepath itself, which is why later code changes the list and
        // then only notifies.
        mAdapter = new ImageAdapter(mContext, strImagepath, this);
        // Thumbnails scroll horizontally.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rcyImage.setLayoutManager(layoutManager);
        CommonHelper.setDefaultItemAnimator(rcyImage);
        rcyImage.setAdapter(mAdapter);
        Button btnSubmit = view.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        ImageView imgback = view.findViewById(R.id.img_work_permit_creation_back);
        imgback.setOnClickListener(this);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        layoutWorkLocation = view.findViewById(R.id.layout_work_location);
        txtWorkLocationLabel = view.findViewById(R.id.txt_work_location_label);
        edtWorkLocation = view.findViewById(R.id.edt_work_location);
        spnReviwerDetails = view.findViewById(R.id.spn_reviewer);
        // The reviewer field starts with the stored employee name and id, so a user who never
        // opens the list submits as themselves.
        spnReviwerDetails.setText(ApplicationSettings.read(Utils.EMPLOYEENAME, ""));
        ReviewerId =ApplicationSettings.read(Utils.EMPLOYEEID, 0);
        layoutDepartment = view.findViewById(R.id.layout_department);
        layoutTypeOfWork = view.findViewById(R.id.layout_type_of_work);
        spnDepartment = view.findViewById(R.id.spn_type_of_department);
        spnReviwerDetails.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                spnReviwerDetails.showDropDown();
                return false;
            }
        });
        // The configuration callback starts the form's loading chain; the reviewer list does not
        // depend on it.
        apiCall.callWorkPermitConfiguration();
        apiCall.callReviewerEmployeeAPI();
    }

    /**
     * Rebuilds the nature-of-work list from the response and, when no shift carries an authority,
     * rebuilds the authority lists so each nature record has a matching entry. It then binds the
     * request-type and nature spinners.
     */
    @Override
    public void natureofWorkResponse(String successResponse) {
        natureOfWorkList=new ArrayList<>();
        JSONObject response = null;
        try {
            response = new JSONObject(successResponse);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        strNatureOfWork = new ArrayList<>();
        // The placeholder sits at index 0 so spinner positions equal list indexes; it carries the
        // current EHS and security ids and instruction texts.
        NatureWorkModel natureWorkModelnew = new NatureWorkModel(0, "Select Nature of Work",
                0, 0, 0, EHSAuthorityId, SecurityOfficeId,
                strEHSInstruction, strTermsConditions, 0, 0, "");
        natureOfWorkList.add(natureWorkModelnew);
            strNatureOfWork.add("Select Nature of Work");

        JSONArray data = response.optJSONArray("data");
        // A missing data array is treated as zero records.
        for (int i = 0; i < (data!=null ? data.length():0); i++) {
            JSONObject jsonObject = data.optJSONObject(i);

            try {
                // Each id field arrives as an array whose first element is the id; a missing array
                // gives 0.
                JSONArray maintenance_checklist = jsonObject.optJSONArray("task_id");
                int maintenance_id = maintenance_checklist !=null ? maintenance_checklist.getInt(0) : 0;

                JSONArray preparedness_checklist_id = jsonObject.optJSONArray("preparedness_checklist_id");
                int preparedness_checklist_ids = preparedness_checklist_id !=null ? preparedness_checklist_id.getInt(0) : 0;
                String general_notes = "";
                int general_ids = 0;
                // The approval authority array holds the id at index 0 and the display name at
                // index 1; the name is kept so the spinner can show it.
                JSONArray general_shift =jsonObject.optJSONArray("approval_authority_id");
                if(general_shift != null){
                    general_ids =general_shift.getInt(0);
                    general_notes =general_shift.optString(1);

                }


                JSONArray ehs_authority_id = jsonObject.optJSONArray("ehs_authority_id");
                int ehs_authority_ids = ehs_authority_id !=null ? ehs_authority_id.getInt(0) : 0;

                JSONArray security_office_id = jsonObject.optJSONArray("security_office_id");
                // The security office also needs a non-empty array, so an empty one gives 0.
                int security_office_ids = security_office_id != null && security_office_id.length()>0? security_office_id.getInt(0) : 0;

                String strEHSInstruction = jsonObject.optString("ehs_instructions");
                // The server sends "false" for an unset text, turned into an empty string; these
                // locals only go into the model, not the fields of the same name.
                strEHSInstruction = strEHSInstruction.equalsIgnoreCase("false") ? "": strEHSInstruction;
                String strTermsConditions= jsonObject.optString("terms_conditions");
                strTermsConditions = strTermsConditions.equalsIgnoreCase("false") ? "" : strTermsConditions;


                JSONArray issue_permit_checklist_id = jsonObject.optJSONArray("issue_permit_checklist_id");
                int issue_permit_checklist_ids = issue_permit_checklist_id !=null ? issue_permit_checklist_id.getInt(0) : 0;

                JSONArray issue_permit_approval_id = jsonObject.optJSONArray("issue_permit_approval_id");
                int issue_permit_approval_ids = issue_permit_approval_id !=null ? issue_permit_approval_id.getInt(0) : 0;

                NatureWorkModel natureWorkModel = new NatureWorkModel(jsonObject.optInt("id"), jsonObject.optString("display_name"),
                        maintenance_id, preparedness_checklist_ids, general_ids,
                        ehs_authority_ids, security_office_ids, strEHSInstruction, strTermsConditions,
                        issue_permit_checklist_ids, issue_permit_approval_ids,general_notes);
                natureOfWorkList.add(natureWorkModel);
                        strNatureOfWork.add(jsonObject.optString("display_name"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Per-nature authority mode: the lists are cleared and restarted with a blank and "0" at
        // index 0, so entry k+1 belongs to the record at natureOfWorkList index k+1.
        if (!approvalauthority_status) {
            strApprovalAuthority.clear();
            listApprovalAuthority_id.clear();
            strApprovalAuthority.add(" ");
            listApprovalAuthority_id.add("0");
          for(int k=0; k< (data!=null ? data.length():0); k++)
        {
            JSONObject jsonObject1 = data.optJSONObject(k);
            // An absent key or the text "false" gives a blank name with id "0", so that index
            // still has an entry.
            if (jsonObject1.has("approval_authority_id") && !jsonObject1.opt("approval_authority_id").toString().equalsIgnoreCase("false")) {
                try {
                    JSONArray general_shift = jsonObject1.getJSONArray("approval_authority_id");
                    if(general_shift.length()>0) {
                        // Name from index 1 and id from index 0, both kept as strings.
                        strApprovalAuthority.add(general_shift.get(1).toString());
                        listApprovalAuthority_id.add(general_shift.get(0).toString());
                    }
                    else{

                        strApprovalAuthority.add(" ");
                        listApprovalAuthority_id.add("0");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else {
                strApprovalAuthority.add(" ");
                listApprovalAuthority_id.add("0");
            }

        }
        }



        // loadTypeofRequest binds the authority spinner from strApprovalAuthority before
        // loadNatureOfWork attaches the listener that replaces its adapter.
        loadTypeofRequest();
        loadNatureOfWork();
    }


    /**
     * Binds the type-of-work spinner only when names were loaded; with type of work turned off,
     * the spinner keeps no adapter and TypeOfWorkId stays 0.
     */
    private void loadTypeOfWork(){
        if(strTypeOfWork != null) {
            spnTypeOfWork = (Spinner) view.findViewById(R.id.typeofwork_spinner);
            ArrayAdapter adptVendor = new ArrayAdapter (mContext,android.R.layout.simple_spinner_item,strTypeOfWork);
            // Drop down layout style - list view with radio button
            adptVendor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // attaching data adapter to spinner
            spnTypeOfWork.setAdapter(adptVendor);
            spnTypeOfWork.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the placeholder, so selecting it writes 0 back and the type
                    // counts as not chosen.
                    int TypeOfWorkId = 0;
                    if (position != 0) {
                        String selectedItem = spnTypeOfWork.getSelectedItem().toString();
                        // typeOfWorkList shares the spinner's indexes, so the position picks the
                        // record directly.
                        TypeOfWorkId = typeOfWorkList.get(position).getDetailsId();
                    }
                    setTypeOfWorkId(TypeOfWorkId);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

    }
    private void setTypeOfWorkId(int typeOfWorkId){
        this.TypeOfWorkId=typeOfWorkId;
    }
    /**
     * Binds the nature-of-work spinner. Its listener copies the chosen record's checklist ids,
     * texts and, when no other source set one, its approval authority into the fields
     * ConstructData reads. Binding it triggers the vendor request.
     */
    private void loadNatureOfWork() {
        spnNatureOfWork = (Spinner) view.findViewById(R.id.natureofwork_spinner);
        ArrayAdapter adptVendor = new ArrayAdapter (mContext,android.R.layout.simple_spinner_item,strNatureOfWork);
        // Drop down layout style - list view with radio button
        adptVendor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spnNatureOfWork.setAdapter(adptVendor);
        spnNatureOfWork.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // In per-nature mode the authority id comes from the list entry at the same
                // position, and the disabled authority spinner shows the full list moved to that
                // position so it displays the matching name.
                if (!approvalauthority_status) {
                    if (listApprovalAuthority_id != null && listApprovalAuthority_id.size() > 0) {
                        strApprovalAuthority_id = listApprovalAuthority_id.get(position).toString();
                        ArrayAdapter adptAuthority = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, strApprovalAuthority);
                        adptAuthority.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        typeofauthority_spinner.setAdapter(adptAuthority);
                        typeofauthority_spinner.setSelection(position);
                    }
                }
                // A real selection copies the record's ids and texts into the shared fields.
                if (position !=0){
                    String selectedItem = spnNatureOfWork.getSelectedItem().toString();
                    setNatureOfWorkId(natureOfWorkList.get(position).getNatureId());
                    setMaintenanceChecklistId(natureOfWorkList.get(position).getMaintenanceChecklistId());
                    setPreparednessChecklistId(natureOfWorkList.get(position).getPreparednessChecklistId());
                    setEHSInstruction(natureOfWorkList.get(position).getStrEHSInstruction());
                    setTermsConditions(natureOfWorkList.get(position).getStrTermsConditions());
                    setIssuePermitChecklistId(natureOfWorkList.get(position).getIssuePermitChecklistId());
                    // With no list-level authority, the record's own authority becomes the only
                    // entry of the authority spinner and its id is stored.
                    if(strApprovalAuthority_id.equalsIgnoreCase("0")) {
                        ArrayList<String> approvalAuthorityList = new ArrayList<>();
                        approvalAuthorityList.add(natureOfWorkList.get(position).getStrApprovalAuthorityName());
                        setApprovalAuthorityId(natureOfWorkList.get(position).getApprovalAuthorityId());
                        ArrayAdapter adptVendor = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, approvalAuthorityList);
                        // Drop down layout style - list view with radio button
                        adptVendor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // attaching data adapter to spinner
                        typeofauthority_spinner.setAdapter(adptVendor);
                        typeofauthority_spinner.setSelection(0);
                    }

                }else {
                    setNatureOfWorkId(0);
                    setMaintenanceChecklistId(0);
                    setPreparednessChecklistId(0);
                    setApprovalAuthorityId(0);
                    setEHSAuthorityId(0);
                    setSecurityOfficeId(0);
                    setIssuePermitChecklistId(0);
                    setEHSInstruction("");
                    setTermsConditions("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Requests vendors once the nature spinner is in place; vendorResponse fills the vendor
        // dropdown.
        apiCall.callVendorAPI();


    }
    private void setEHSInstruction(String strEHSInstruction){
        this.strEHSInstruction=strEHSInstruction;
    }
    private void setTermsConditions(String strTermsConditions){
        this.strTermsConditions=strTermsConditions;
    }
    private void setNatureOfWorkId(int natureOfWorkId){
        NatureOfWorkId=natureOfWorkId;
    }
    private void setMaintenanceChecklistId(int maintenanceChecklistId){
        MaintenanceChecklistId=maintenanceChecklistId;
    }
    private void setPreparednessChecklistId(int preparednessChecklistId){
        PreparednessChecklistId=preparednessChecklistId;
    }

    private void setApprovalAuthorityId(int approvalAuthorityId){
        ApprovalAuthorityId=approvalAuthorityId;
    }
    private void setEHSAuthorityId(int ehsAuthorityId){
        EHSAuthorityId=ehsAuthorityId;
    }
    private void setSecurityOfficeId(int securityOfficeId){
        SecurityOfficeId=securityOfficeId;
    }
    private void setIssuePermitChecklistId(int issuePermitChecklistId){
        IssuePermitChecklistId=issuePermitChecklistId;
    }
    private void setIssuePermitApprovalId(int issuePermitApprovalId){
        IssuePermitApprovalId=issuePermitApprovalId;
    }

    /**
     * Parses the type-of-work list, or leaves the lists alone for the empty string passed in when
     * type of work is turned off. Either way it binds what exists and requests nature of work, the
     * next step of the loading chain.
     */
    @Override
    public void typeofWorkResponse(String successRespose) {

        if (!successRespose.equalsIgnoreCase("")) {
            typeOfWorkList=new ArrayList<>();
            JSONObject response = null;
            try {
                response = new JSONObject(successRespose);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            strTypeOfWork = new ArrayList<>();
            // Placeholder at index 0 keeps the names and records aligned with spinner positions.
            RoomDetailsModel allModel =
                    new RoomDetailsModel(0, "Select Type of Work");
            typeOfWorkList.add(allModel);

            strTypeOfWork.add("Select Type of Work");

            JSONArray data = response.optJSONArray("data");
            for (int i = 0; i < (data!=null ? data.length():0); i++) {
                JSONObject jsonObject = data.optJSONObject(i);

                RoomDetailsModel taskActionmodel = new RoomDetailsModel(jsonObject.optInt("id"), jsonObject.optString("display_name"));
                typeOfWorkList.add(taskActionmodel);
                strTypeOfWork.add(jsonObject.optString("display_name"));
            }

        }
        // Runs on the empty path too, so nature of work still loads when type of work is turned
        // off.
        loadTypeOfWork();
        apiCall.callNatureOfWork();

    }


    /**
     * Replaces the vendor records and names from the response and rebinds the vendor dropdown.
     */
    @Override
    public void vendorResponse(String successRespose) {
        vendorDetailsModelArrayList=new ArrayList<>();
        JSONObject response = null;
        try {
            response = new JSONObject(successRespose);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        strVendorNames = new ArrayList<>();
        JSONArray data = response.optJSONArray("data");
        for (int i = 0; i < (data!=null ? data.length():0); i++) {
            JSONObject jsonObject = data.optJSONObject(i);

            // Model fields are id, name, email and mobile; missing keys read as 0 or empty text.
            VendorDetailsModel vendorDetailsModel = new VendorDetailsModel(jsonObject.optInt("id"), jsonObject.optString("name"),
                    jsonObject.optString("email"),jsonObject.optString("mobile"));
            vendorDetailsModelArrayList.add(vendorDetailsModel);
            strVendorNames.add(jsonObject.optString("name"));

        }

        loadVendor();
    }

    /**
     * Replaces the reviewer list; employees are stored as VendorDetailsModel, with work_email and
     * mobile_phone in the email and mobile slots.
     */
    @Override
    public void reviewerResponse(String successRespose) {
        reviewerDetailsModelArrayList=new ArrayList<>();
        JSONObject response = null;
        try {
            response = new JSONObject(successRespose);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        strReviewerNames = new ArrayList<>();
        JSONArray data = response.optJSONArray("data");
        for (int i = 0; i < (data!=null ? data.length():0); i++) {
            JSONObject jsonObject = data.optJSONObject(i);

            VendorDetailsModel vendorDetailsModel = new VendorDetailsModel(jsonObject.optInt("id"), jsonObject.optString("name"),
                    jsonObject.optString("work_email"),jsonObject.optString("mobile_phone"));
            reviewerDetailsModelArrayList.add(vendorDetailsModel);
            strReviewerNames.add(jsonObject.optString("name"));

        }

        loadReviewerEmployeeDetails();
    }


    /**
     * Binds reviewer names to the reviewer autocomplete; a pick is mapped back to its id by name
     * in setEmployeeId.
     */
    private void loadReviewerEmployeeDetails() {

        ArrayAdapter adptVendor = new ArrayAdapter (mContext,android.R.layout.simple_spinner_dropdown_item,strReviewerNames);
        // attaching data adapter to spinner
        spnReviwerDetails.setThreshold(0);
        spnReviwerDetails.setAdapter(adptVendor);
        spnReviwerDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {
                String strItem = parent.getItemAtPosition(pos).toString();
                setEmployeeId(strItem);
            }
        });



    }
    /**
     * Scans every record for a case-insensitive name match without stopping, so with duplicate
     * names the last match sets ReviewerId; with no match, ReviewerId keeps its value.
     */
    private void setEmployeeId(String strItem){
        for (int i=0;i<reviewerDetailsModelArrayList.size();i++){
            if(reviewerDetailsModelArrayList.get(i).getStrVendorName().equalsIgnoreCase(strItem)){
                ReviewerId =reviewerDetailsModelArrayList.get(i).getVendorId();
                spnReviwerDetails.setText(reviewerDetailsModelArrayList.get(i).getStrVendorName());

            }



        }


    }



    /**
     * Binds vendor names to the vendor autocomplete; a pick is mapped back to its record in
     * setVendorId.
     */
    private void loadVendor() {

        ArrayAdapter adptVendor = new ArrayAdapter (mContext,android.R.layout.simple_spinner_dropdown_item,strVendorNames);
// attaching data adapter to spinner
        autoCompleteVendor.setThreshold(0);
        autoCompleteVendor.setAdapter(adptVendor);
        autoCompleteVendor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {
                String strItem = parent.getItemAtPosition(pos).toString();
                setVendorId(strItem);
            }
        });
    }

    /**
     * Scans every record for a case-insensitive name match; with duplicate names the last match
     * wins. It fills the contact fields from the match and uses the vendor name as the point of
     * contact.
     */
    private void setVendorId(String strItem) {

        for (int i=0;i<vendorDetailsModelArrayList.size();i++){
            if(vendorDetailsModelArrayList.get(i).getStrVendorName().equalsIgnoreCase(strItem)){
                VendorId=vendorDetailsModelArrayList.get(i).getVendorId();
                // A mobile of "false" becomes empty, which isValidation then rejects; an email of
                // "false" becomes "-", which passes the email check.
                edtMobile.setText(vendorDetailsModelArrayList.get(i).getStrMobile().equalsIgnoreCase("false") ? "" : vendorDetailsModelArrayList.get(i).getStrMobile());
                edtEmail.setText(vendorDetailsModelArrayList.get(i).getStrEmail().equalsIgnoreCase("false") ? "-" : vendorDetailsModelArrayList.get(i).getStrEmail());
                edtVendorPOC.setText(vendorDetailsModelArrayList.get(i).getStrVendorName());

            }



        }
    }



    /**
     * Dispatches by view id: submit, attach, back, cancel and the two planned-time date pickers.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {

        switch (view.getId()) {

            // The payload is built only when every check in isValidation passes; a failure shows a
            // toast and keeps the form.
            case R.id.btn_submit:
                if (isValidation())
                    ConstructData();
                break;
            case R.id.attach_imageview:
                showDialogForSelectOption(view);
                break;
            case R.id.img_work_permit_creation_back:
                if ( getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;

            case R.id.btn_cancel:
                // Cancel leaves through the navigation action to the work-permit home without
                // sending anything.
                androidx.navigation.Navigation.findNavController(getView()).navigate(R.id.action_work_permit_creation_to_fragment_work_permit_home, null);
                break;
            case R.id.layout_planned_start_time:
            case R.id.txt_planned_start_time:
                // The date picker opens on today's date.
                calendar = Calendar.getInstance();
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(mContext,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                strDayOfMonth = dayOfMonth < 9 ? "0" + dayOfMonth : "" + dayOfMonth;
                                strMonth = monthOfYear + 1 < 9 ? "0" + (monthOfYear + 1) : "" + (monthOfYear + 1);

                                // The month from the picker is zero-based, hence the +1; the date
                                // is kept as dd/MM/yyyy for showTimepicker.
                                datefrom=(strDayOfMonth + "/" + strMonth +"/" + year);
                                showTimepicker();


                            }
                        }, mYear, mMonth, mDay);
                // The minimum is one second before now, so today can be picked but earlier days
                // cannot.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();


                break;
            // The end-time picker follows the same steps and writes the same datefrom field.
            case R.id.layout_planned_end_time:
            case R.id.txt_planned_end_time:
                calendar = Calendar.getInstance();
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog endDatePickerDialog = new DatePickerDialog(mContext,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                strDayOfMonth = dayOfMonth < 9 ? "0" + dayOfMonth : "" + dayOfMonth;
                                strMonth = monthOfYear + 1 < 9 ? "0" + (monthOfYear + 1) : "" + (monthOfYear + 1);

                                datefrom=(strDayOfMonth + "/" + strMonth + "/" +year);
                                showTimepicker();

                            }
                        }, mYear, mMonth, mDay);
                endDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                endDatePickerDialog.show();

                break;

        }
    }
    /**
     * Handles the attachment bottom-sheet choice: "camera", in any letter case, opens the in-app
     * camera, and any other choice opens the gallery.
     */
    @Override
    public void onItemClick(String itemName) {
        if (itemName.equalsIgnoreCase("camera")) {
            dispatchTakePictureIntent();
        }
        else {
            // The storage permission is checked only from API 23 through 32; from API 33 the
            // gallery opens without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Without the permission this call only asks for it; the gallery is not opened
                    // here.
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, IMAGE_PERMISSION_CODE);
                }
                else {
                    OpenGallery();
                }
            } else {
                OpenGallery();
            }

        }
    }

    /**
     * Opens the attachment chooser as a child bottom sheet; the choice comes back through
     * onItemClick.
     */
    private void showDialogForSelectOption(View view) {
        new AttachmentDialogFragment(this).show(getChildFragmentManager(), "ActionBottomDialog");
    }

    private void OpenGallery() {
        try {
            // Picks from the external image store; the result returns under IMAGE_REQUEST_CODE to
            // onActivityResult.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, IMAGE_REQUEST_CODE);
        }
        catch (Exception e){
            Toast.makeText(mContext, "Permission denied.Please contact your admin.", Toast.LENGTH_LONG).show();
        }
    }

    private void dispatchTakePictureIntent() {
        // The in-app camera is expected to return the saved file path in the "path" extra.
        Intent intent = new Intent(getActivity(), MCameraActivity.class);
        startActivityForResult(intent, WorkPermitCreationFragment.CAMERA_IMAGE_REQUEST_CODE);
    }

    /**
     * Replaces every non-digit with a space and collapses runs of spaces, so "2 hrs 30" gives "2
     * 30"; "1" comes back only for empty input, since any other input leaves at least a space.
     */
    private String extractInt(String text) {
        String digits = text.replaceAll("[^0-9]", " ").replaceAll(" +", " ");
        return digits.equals("") ? "1" : digits;
    }

    /**
     * The time text is scaled by 3600.0 through CommonHelper.parseScaledRounded; whole days add a
     * multiple of 24 that the final modulo removes. For 97200 seconds, dayHours is 24 and 10800 /
     * 3600 is 3, giving (3 + 24) % 24 = 3.
     */
    private int hours(String time) {
        int seconds = (int) CommonHelper.parseScaledRounded(time, 3600.0);
        int dayHours = seconds / 86400 * 24;
        return (seconds % 86400 / 3600 + dayHours) % 24;
    }

    /**
     * Minutes left after whole days and hours: 30600 seconds gives 30600 % 3600 = 1800, then 1800
     * / 60 = 30.
     */
    private int mins(String time) {
        return (int) CommonHelper.parseScaledRounded(time, 3600.0) % 86400 % 3600 / 60;
    }

    /**
     * Opens a 24-hour time picker set to the current time and joins the picked time to datefrom.
     */
    private void showTimepicker() {
        final Calendar calendar = Calendar.getInstance();
        final TimePickerDialog timePickerDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                // The seconds are taken from the current time, so the result is formatted as
                // HH:mm:ss.
                calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
                SimpleDateFormat simpleTimeFormatter = new SimpleDateFormat("HH:mm:ss");
                String strTimeAMPM = simpleTimeFormatter.format(calendar.getTime());
                // The result reads like "dd/MM/yyyy HH:mm:ss", built from datefrom and the
                // formatted time.
                String strDate = datefrom + " " + strTimeAMPM;
                txtPlannedDate.setText(strDate);




             }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();

    }

    /**
     * Runs the checks in a fixed order and stops at the first failure with its toast. Department
     * and type of work are required only when the configuration turns them on, and work location
     * only when it is Required. Text checks go through CommonHelper.editTextEquals against an
     * empty string.
     */
    private boolean isValidation() {
        if (DepartmentId == 0 && isEnableDepartment) {
            Toast.makeText(mContext, "Select Department", Toast.LENGTH_LONG).show();
            return false;
        }
        if (TypeOfWorkId == 0 && isEnableTypeOfWork) {
            Toast.makeText(mContext, "Select type of work", Toast.LENGTH_LONG).show();
            return false;
        }
        if (NatureOfWorkId == 0) {
            Toast.makeText(mContext, "Select nature of work", Toast.LENGTH_LONG).show();
            return false;
        }
        if (VendorId == 0) {
            Toast.makeText(mContext, "Select Vendor", Toast.LENGTH_LONG).show();
            return false;
        }
        
        if(CommonHelper.editTextEquals(edtVendorPOC, "")){
            Toast.makeText(mContext,"Enter Vendor POC", Toast.LENGTH_LONG).show();

            return false;
        }
        if (CommonHelper.editTextEquals(edtMobile, "")) {
            Toast.makeText(mContext, "Enter Mobile Number", Toast.LENGTH_LONG).show();
            return false;
        }
        
        if (isWorkLocation && CommonHelper.editTextEquals(edtWorkLocation, "")) {
            Toast.makeText(mContext, "Enter work location", Toast.LENGTH_LONG).show();
            return false;
        }
        if (CommonHelper.editTextEquals(edtEmail, "")) {
            Toast.makeText(mContext, "Enter Valid Email Id", Toast.LENGTH_LONG).show();
            return false;
        }
        if (CommonHelper.editTextEquals(edtNoOfTechnicians, "")) {
            Toast.makeText(mContext, "Enter Number of Technicians", Toast.LENGTH_LONG).show();
            return false;
        }


        if (CommonHelper.editTextEquals(edtDuration, "")) {
            Toast.makeText(mContext, "Enter duration", Toast.LENGTH_LONG).show();
            return false;
        }
        if (CommonHelper.editTextEquals(edtDesc, "")) {
            Toast.makeText(mContext, "Enter description", Toast.LENGTH_LONG).show();
            return false;
        }


        return true;
    }


    /**
     * Builds the create payload from the form and the shared id fields and sends it; the loading
     * dialog opened here is closed in createWorkPermitResponse.
     */
    private void ConstructData() {
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // The reviewer id is sent as both requestor and reviewer.
            jsonObject.put("requestor_id", ReviewerId);
            jsonObject.put("reviewer_id", ReviewerId);
            jsonObject.put("company_id", ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));
            // The description text is used for both the name and the job description.
            jsonObject.put("name", edtDesc.getText().toString().trim());
            jsonObject.put("job_description", edtDesc.getText().toString().trim());
            if(isAsset) {
                jsonObject.put("type", "Space");
                jsonObject.put("space_id", LocationId);
            }
            else {
                jsonObject.put("type", "Equipment");
                jsonObject.put("equipment_id", EquipmentId);
            }
            // The team id comes unchanged from the fragment arguments.
            jsonObject.put("maintenance_team_id", MaintenanceTeamId);
            jsonObject.put("type_of_request", strtypeofrequest);

            jsonObject.put("type_work_id", TypeOfWorkId);
            jsonObject.put("nature_work_id", NatureOfWorkId);

            jsonObject.put("vendor_id", VendorId);
            jsonObject.put("vendor_poc", edtVendorPOC.getText().toString().trim());
            jsonObject.put("vendor_email", edtEmail.getText().toString().trim());
            jsonObject.put("vendor_mobile", edtMobile.getText().toString().trim());
            jsonObject.put("no_vendor_technicians", edtNoOfTechnicians.getText().toString().trim());

            // Planned times must read as yyyy-MM-dd HH:mm:ss, as loadTypeofRequest writes them,
            // and are sent converted to UTC; a null from parseDateFormate leaves the key out,
            // since org.json's put removes a key given null.
            jsonObject.put("planned_start_time", parseDateFormate(txt_planned_start_time.getText().toString()));
            jsonObject.put("planned_end_time", parseDateFormate(txt_planned_end_time.getText().toString()));
            jsonObject.put("duration", duration);
            jsonObject.put("task_id", MaintenanceChecklistId);
            jsonObject.put("preparedness_checklist_id", PreparednessChecklistId);
            jsonObject.put("ehs_instructions", strEHSInstruction);
            jsonObject.put("terms_conditions",strTermsConditions);
            jsonObject.put("work_location", edtWorkLocation.getText().toString().trim());
            jsonObject.put("issue_permit_checklist_id", IssuePermitChecklistId);
            jsonObject.put("department_id", DepartmentId);
            // With departments on, the chosen department's authorities are put first and stored in
            // the fields; the department's approval authority is used only when no shift or list
            // authority was picked.
            if(isEnableDepartment){
                NatureWorkModel deparmentList = getDepartmentList();
                if(strApprovalAuthority_id.equalsIgnoreCase("0")) {
                    jsonObject.put("approval_authority_id", deparmentList.getApprovalAuthorityId());
                    ApprovalAuthorityId = deparmentList.getApprovalAuthorityId();
                }
                jsonObject.put("ehs_authority_id", deparmentList.getEHSAuthorityId());
                EHSAuthorityId = deparmentList.getEHSAuthorityId();
                jsonObject.put("security_office_id", deparmentList.getSecurityOfficeId());
                SecurityOfficeId = deparmentList.getSecurityOfficeId();
                jsonObject.put("issue_permit_approval_id", deparmentList.getIssuePermitApprovalId());
                IssuePermitApprovalId = deparmentList.getIssuePermitApprovalId();

            }

            // The chosen nature-of-work record fills whatever the department and shift sources
            // left at 0.
            NatureWorkModel natureOfWorkModelList = getNatureOfWorkList();
            // A list-picked authority id wins over the stored one. For example, if
            // strApprovalAuthority_id is "7" the payload gets 7; if it is "0" and the department
            // gave 12, it gets 12; put replaces any value set above.
            if (ApprovalAuthorityId==0) {
                ApprovalAuthorityId = natureOfWorkModelList.getApprovalAuthorityId();
                int iApprovalId = strApprovalAuthority_id.equalsIgnoreCase("0") ? ApprovalAuthorityId : Integer.parseInt(strApprovalAuthority_id);
                jsonObject.put("approval_authority_id", iApprovalId);

            } else {
                int iApprovalId = strApprovalAuthority_id.equalsIgnoreCase("0") ? ApprovalAuthorityId : Integer.parseInt(strApprovalAuthority_id);
                jsonObject.put("approval_authority_id", iApprovalId);
            }


            // A zero EHS, security-office or issue-permit approval id falls back to the
            // nature-of-work record's value.
            if (EHSAuthorityId==0) {
                jsonObject.put("ehs_authority_id", natureOfWorkModelList.getEHSAuthorityId());
            }
            if (SecurityOfficeId==0) {
                jsonObject.put("security_office_id", natureOfWorkModelList.getSecurityOfficeId());
            }

            if (IssuePermitApprovalId==0) {
                jsonObject.put("issue_permit_approval_id", natureOfWorkModelList.getIssuePermitApprovalId());
            }
            // The response comes back through createWorkPermitResponse.
            apiCall.createNewWorkPermit(jsonObject);
            System.out.println("100 "+jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss, shifts the date through Utils.dateToUTC and formats it with the
     * same pattern. Text that does not parse gives null.
     */
    public String parseDateFormate(String timeToConvert) {

        SimpleDateFormat formatFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatTo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


        String outputDate = null;
        try {
            Date date = formatFrom.parse(timeToConvert);
            Date utc_date = Utils.dateToUTC(date);
            outputDate=formatTo.format(utc_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return outputDate;


    }



    /**
     * Closes the loading dialog, reads the new permit id, starts the photo uploads when there are
     * any, and shows the success dialog.
     */
    @Override
    public void createWorkPermitResponse(String successRespose) {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.hide();
        try {
            JSONObject jsonObject = new JSONObject(successRespose);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            // The first element of the data array is the id of the created permit.
            ticketId = jsonArray.getInt(0);

            if (strImagepath.size()>0) {
                // The counter is reset so the upload chain starts at the first photo.
                imageFileUpload=0;
                FileUpload(ticketId + "");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // An empty or unreadable response means the create failed; the form stays open.
            Toast.makeText(mContext, "The work permit could not be created. Please try again.", Toast.LENGTH_LONG).show();
            return;
        }

        // Success is shown at once; photo uploads run on in the background, and the dialog's OK
        // button leaves the form.
        showAlertDialog(mContext, "Work Permit","The work permit has been created successfully", 1);



    }

    /**
     * Continues the upload chain while photos remain; once the counter reaches the list size, the
     * chain ends.
     */
    private void uploadImage(String ticketId) {
        if (imageFileUpload<strImagepath.size())
            FileUpload(ticketId);

    }

    @Override
    public void wpUpdateStatusAPI(String successRespose, String ticketId) {


    }


    @Override
    public void readinessChecklistResponse(ArrayList<CheckListBean> listBeans) {

    }

    /**
     * Reads the configuration record: per-shift approval authorities, shift times, the
     * work-location rule, and whether type of work and departments are shown. It then starts the
     * requests for those lists.
     */
    @Override
    public void workPermitConfiguration(String successResponse) {
        try {
            JSONObject jsonObject = new JSONObject(successResponse);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            JSONObject data = jsonArray.optJSONObject(0);
            // Without a configuration record the form's lists are not loaded.
            if (data == null) return;
            String strWorkLocation=data.optString("work_location");

            // Authority lists are built in general, night and special order so their indexes match
            // the request-type spinner; a shift without an authority still adds a blank with "0"
            // to keep the positions.
            strApprovalAuthority = new ArrayList<>();
            listApprovalAuthority_id=new ArrayList<>();
            if (data.has("general_approval_authority_shift_id") && !data.opt("general_approval_authority_shift_id").toString().equalsIgnoreCase("false")) {

                JSONArray general_shift = data.getJSONArray("general_approval_authority_shift_id");
                if(general_shift.length()>0) {
                    // Any shift with an authority switches the form to per-shift authority mode,
                    // and natureofWorkResponse then leaves these lists as they are.
                    approvalauthority_status=true;
                    strApprovalAuthority.add(general_shift.get(1).toString());
                    listApprovalAuthority_id.add(general_shift.get(0).toString());
                }
                else{

                    strApprovalAuthority.add(" ");
                    listApprovalAuthority_id.add("0");
                }
            }
            else {
                strApprovalAuthority.add(" ");
                listApprovalAuthority_id.add("0");
            }



            if (data.has("night_approval_authority_shift_id") && !data.opt("night_approval_authority_shift_id").toString().equals("false")) {

                JSONArray night_shift = data.getJSONArray("night_approval_authority_shift_id");
                if(night_shift.length()>0) {
                    approvalauthority_status=true;
                    strApprovalAuthority.add(night_shift.get(1).toString());
                    listApprovalAuthority_id.add(night_shift.get(0).toString());
                }
                else{

                    strApprovalAuthority.add(" ");
                    listApprovalAuthority_id.add("0");

                }
            }
            else {
                strApprovalAuthority.add(" ");
                listApprovalAuthority_id.add("0");
            }




            if (data.has("special_approval_authority_shift_id") && !data.opt("special_approval_authority_shift_id").toString().equals("false")) {

                JSONArray special_shift = data.getJSONArray("special_approval_authority_shift_id");
                if(special_shift.length()>0) {
                    approvalauthority_status=true;
                    strApprovalAuthority.add(special_shift.get(1).toString());
                    listApprovalAuthority_id.add(special_shift.get(0).toString());
                }
                else{

                    strApprovalAuthority.add(" ");
                    listApprovalAuthority_id.add("0");
                }
            }
            else {
                strApprovalAuthority.add(" ");
                listApprovalAuthority_id.add("0");
            }


            // Shift bounds are kept as raw text; splittime converts them when a request type is
            // selected.
            if (data.has("general_shift_from")) {
                strgeneral_shift_from = data.optString("general_shift_from");
            }
            if (data.has("general_shift_to")) {
                strgeneral_shift_to = data.optString("general_shift_to");
            }
            if (data.has("night_shift_from")) {
                strnight_shift_from = data.optString("night_shift_from");
            }
            if (data.has("night_shift_to")) {
                strnight_shift_to = data.optString("night_shift_to");
            }
            if (data.has("special_shift_from")) {
                strspecial_shift_from = data.optString("special_shift_from");
            }
            if (data.has("special_shift_to")) {
                strspecial_shift_to = data.optString("special_shift_to");
            }
            // "Required" shows the field with an asterisk label and makes it mandatory, "None"
            // hides it, and any other value shows it as optional.
            if(strWorkLocation.equalsIgnoreCase("Required")){
                isWorkLocation = true;
                txtWorkLocationLabel.setText("Work Location *");
                layoutWorkLocation.setVisibility(View.VISIBLE);
            } else if (strWorkLocation.equalsIgnoreCase("None")) {
                layoutWorkLocation.setVisibility(View.GONE);
            }
            else{
                layoutWorkLocation.setVisibility(View.VISIBLE);
            }
 isEnableTypeOfWork=data.optBoolean("is_enable_type_of_work");
            strEnableTypeOfWork=data.optString("type_of_work_access_level");
            // Type of work is requested with its access level; when the feature is off,
            // typeofWorkResponse is also called with an empty string so the nature-of-work step
            // still runs.
            apiCall.callTypeofWorkAPI(strEnableTypeOfWork);
            if (isEnableTypeOfWork){

                layoutTypeOfWork.setVisibility(View.VISIBLE);
            }else {
                layoutTypeOfWork.setVisibility(View.GONE);
                typeofWorkResponse("");
            }
            isEnableDepartment=data.optBoolean("is_enable_department");
            strEnableDepartmentLevel=data.optString("department_access_level");
            // The department list is requested only when departments are turned on; otherwise
            // DepartmentId stays 0 and is not validated.
            if(isEnableDepartment){
                layoutDepartment.setVisibility(View.VISIBLE);
                apiCall.callDepartmentAPI(strEnableDepartmentLevel);
            }else {
                layoutDepartment.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setDepartmentId(int departmentId) {
        this.DepartmentId =departmentId;
       

    }

    /**
     * Builds the department list with a placeholder at index 0 and binds the department spinner.
     * Its listener copies the chosen department's authority ids into the shared fields, or clears
     * them for the placeholder.
     */
    @Override
    public void onDepartmentResponse(String successResponse) {

        JSONObject response = null;
        try {
            response = new JSONObject(successResponse);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        deparmentList = new ArrayList<>();
        List<String> departments = new ArrayList<>();
        NatureWorkModel natureWorkModelnew = new NatureWorkModel(0, "Select Department",
                0, 0, 0, 0, 0,
                "", "", 0, 0, "");
        deparmentList.add(natureWorkModelnew);
        departments.add("Select Department");

        JSONArray data = response.optJSONArray("data");
        for (int i=0;i<(data!=null ? data.length():0);i++){
            JSONObject jsonObject = data.optJSONObject(i);
            String general_notes ="";
            int general_ids =0;
            // optInt and optString avoid exceptions here; a missing array leaves the id 0 and the
            // name empty.
            JSONArray approval_authority_id = jsonObject.optJSONArray("approval_authority_id");
            if (approval_authority_id != null) {
                general_ids =approval_authority_id.optInt(0);
                general_notes =approval_authority_id.optString(1);
            }

            JSONArray ehs_authority_id = jsonObject.optJSONArray("ehs_authority_id");
            int ehs_ids =ehs_authority_id !=null ? ehs_authority_id.optInt(0) : 0;

            JSONArray security_office_id = jsonObject.optJSONArray("security_office_id");
            int security_ids = security_office_id !=null && security_office_id.length()>0 ? security_office_id.optInt(0) : 0;

            JSONArray issue_permit_approval_id = jsonObject.optJSONArray("issue_permit_approval_id");
            int permit_ids = issue_permit_approval_id !=null ? issue_permit_approval_id.optInt(0) : 0;

            // Department records reuse NatureWorkModel with zero checklist ids and empty texts;
            // the department id sits in the nature-id slot that getDepartmentList searches.
            NatureWorkModel departmentModel = new NatureWorkModel(jsonObject.optInt("id"), jsonObject.optString("display_name"),
                    0, 0, general_ids,
                    ehs_ids, security_ids, "", "",
                    0, permit_ids, general_notes);
            deparmentList.add(departmentModel);
            departments.add(jsonObject.optString("display_name"));
        }
        ArrayAdapter adptVendor = new ArrayAdapter (mContext,android.R.layout.simple_spinner_item,departments);
        // Drop down layout style - list view with radio button
        adptVendor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spnDepartment.setAdapter(adptVendor);
        spnDepartment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A real selection stores the department id and its approval, EHS, security-office
                // and issue-permit approval ids.
                if (i !=0) {
                    setDepartmentId(deparmentList.get(i).getNatureId());
                    setApprovalAuthorityId(deparmentList.get(i).getApprovalAuthorityId());
                    setEHSAuthorityId(deparmentList.get(i).getEHSAuthorityId());
                    setSecurityOfficeId(deparmentList.get(i).getSecurityOfficeId());
                    setIssuePermitApprovalId(deparmentList.get(i).getIssuePermitApprovalId());
                    // The department's authority name replaces the authority spinner only when no
                    // list authority was picked and the name is not empty.
                    if(isEnableDepartment && strApprovalAuthority_id.equalsIgnoreCase("0")) {
                        ArrayList<String> approvalAuthorityList = new ArrayList<>();
                        if(!deparmentList.get(i).getStrApprovalAuthorityName().equalsIgnoreCase("")) {
                            approvalAuthorityList.add(deparmentList.get(i).getStrApprovalAuthorityName());
                            ArrayAdapter adptVendor = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, approvalAuthorityList);
                            // Drop down layout style - list view with radio button
                            adptVendor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // attaching data adapter to spinner
                            typeofauthority_spinner.setAdapter(adptVendor);
                            typeofauthority_spinner.setSelection(0);
                        }
                    }
                    }else {
                    setDepartmentId(0);
                    setApprovalAuthorityId(0);
                    setEHSAuthorityId(0);
                    setSecurityOfficeId(0);
                    setIssuePermitApprovalId(0);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }



    @Override
    public void maintenanceTeamResponse(ArrayList<DataListvalue> listBeans) {

    }

    @Override
    public void issuePermitChecklistResponse(ArrayList<CheckListBean> listBeans) {

    }

    @Override
    public void maintenanceChecklistResponse(ArrayList<CheckListBean> listBeans) {

    }



    /**
     * Shows a custom dialog without a title; show == 1 hides the No button, and OK navigates back
     * to the work-permit home. Exceptions are swallowed, and the return value is 0 in every case.
     */
    @SuppressLint("ResourceAsColor")
    public int showAlertDialog(final Context context, String title, String message, int show) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog);
            // A transparent decor background lets the dialog layout draw its own shape.
            Objects.requireNonNull(dialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams wmmlp = new WindowManager.LayoutParams();
            wmmlp.copyFrom(dialog.getWindow().getAttributes());
            wmmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wmmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.show();
            // The size is applied after show, once the window exists, so the dialog wraps its
            // content.
            dialog.getWindow().setAttributes(wmmlp);
            TextView textViewTitle = dialog.findViewById(R.id.textViewATitle);
            TextView textViewMessage = dialog.findViewById(R.id.textViewAMessage);
            textViewTitle.setText(title);
            textViewMessage.setText(message);
            Button buttonOk = dialog.findViewById(R.id.buttonAOK);
            Button buttonNo = dialog.findViewById(R.id.button_cancel);
            buttonNo.setText(context.getResources().getString(R.string.msg_no));
            if (show == 1) {
                buttonNo.setVisibility(View.GONE);
            } else {
                buttonNo.setVisibility(View.VISIBLE);
            }
            buttonOk.setVisibility(View.VISIBLE);

            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                    // OK leaves the form for the home screen through the navigation action.
                    androidx.navigation.Navigation.findNavController(getView()).navigate(R.id.action_work_permit_creation_to_fragment_work_permit_home, null);

                }
            });

            buttonNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                }
            });


            // Not cancelable, so the dialog closes only through one of its buttons.
            dialog.setCancelable(false);
            dialog.show();
        }  catch (Exception e) {
        }
        catch (OutOfMemoryError ose) {
            // On an out-of-memory error a garbage collection is requested and the dialog is not
            // shown.
            System.gc();
        }
        return 0;
    }

    /**
     * Uploads one image per request. Each response, success or error, advances imageFileUpload and
     * chains the next upload through uploadImage; an error is reported with a message.
     */
    public void FileUpload(final String ticketId) {
        // The upload goes to the shared attachment endpoint from WebserviceEndpoints.
        String CREATE_ATTACHMENT_URL=WebserviceEndpoints.CREATE_ATTACHMENT_URL;
        ApplicationSettings.read(Utils.USERID, 0);
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, CREATE_ATTACHMENT_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A success body that parses as a JSON array moves the counter on and starts the
                // next upload.
                JSONArray jsonArray = null;

                try {
                    jsonArray = new JSONArray(response);
                    imageFileUpload++;
                    uploadImage(ticketId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error is logged and shown, and the chain moves on, so one failed photo does
                // not stop the rest.
                Log.d("Error", error.toString());
                Toast.makeText(mContext.getApplicationContext(), "A photo could not be uploaded.", Toast.LENGTH_LONG).show();
                imageFileUpload++;
                uploadImage(ticketId);


                String data = null;
                JSONObject json = null;
                try {
                    if (error.networkResponse != null) {
                        data = new String(error.networkResponse.data,
                                "utf-8");
                        JSONObject obj = new JSONObject(data);
                        json = obj.optJSONObject("error");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }


        }) {
            @Override
            public Map<String, String> getParams() {
                // The timestamp uses a 12-hour clock with US locale; it is taken when Volley asks
                // for the parameters.
                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US);
                String dateTime = CommonHelper.formatCurrentDate(sdf);
                JSONObject values  = new JSONObject();
                try {
                    // Titles look like work_permit_42_<timestamp>_<image name> for permit 42,
                    // using the photo at the current counter.
                    String strTitle = "work_permit_"+ ticketId + "_"+dateTime +"_" +strImagepath.get(imageFileUpload).getStrImageName();
                    values.put("name", strTitle);
                    values.put("display_name", strTitle);
                    values.put("type", "binary");
                    values.put("datas_fname", strTitle);
                    // res_model and res_id tie the attachment to the created permit record.
                    values.put("res_model", "mro.work_permit");

                    values.put("ir_attachment_categ", "");
                    values.put("res_id", Integer.parseInt(ticketId));
                    values.put("mimetype", "image/png");

                    // The photo is read from its local path and sent base64-encoded; any failure
                    // while building values is caught and leaves them partly filled.
                    values.put("datas", Utils.convertIntoBase64(strImagepath.get(imageFileUpload).getStrImagePath()));
                } catch (Exception e) {
                    e.printStackTrace();
                }


                Map<String, String> params = new HashMap<>();
                // The body posts model ir.attachment with the values object as a JSON string.
                params.put("model", "ir.attachment");
                params.put("values", values.toString());

                CommonHelper.printMapWithPrefix("File upload data-->>",params,System.out);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Request headers come from APIHeaderData.
                return APIHeaderData.constructHeaderData();
            }
        };

        // 500000 ms gives each upload a 500-second timeout; with a negative retry count, Volley
        // does not retry.
        int socketTimeout = 500000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);


    }
    @Override
    public void onClickPictureList(int position, ArrayList<FileBean> fileBeans) {

    }

    /**
     * Removes the photo the thumbnail adapter reports and refreshes the strip; positions are those
     * of strImagepath.
     */
    @Override
    public void onSubCategorySelected(int position) {
        strImagepath.remove(position);
        rcyImage.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onChecklistSubmitResponse(String status, String msg) {

    }


    /**
     * Adds a photo from the camera or the gallery to strImagepath and shows the thumbnail strip.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera results count only with RESULT_OK; a missing "path" extra gives the storage
        // toast.
        if (requestCode == CAMERA_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            try {
                if (data!=null && data.hasExtra("path")) {
                    ll_attached_photo_view.setVisibility(View.VISIBLE);
                    String imageId = UUID.randomUUID().toString();
                    String path = data.getStringExtra("path");

                    mCapturedFile = new File(path);
                    // The file is exposed as a content URI through FileProvider with the app's
                    // authority string.
                    mCaputredFileUri = FileProvider.getUriForFile(mContext, "com.hsensefm.live", mCapturedFile);

                    imgActualFileName = "Mobile " + mCapturedFile.getName();
                    // The display name is "Mobile " plus a random UUID; true marks a camera photo.
                    imageModel = new ImageModel(path, mCaputredFileUri,
                            "Mobile " + UUID.randomUUID().toString(), true);

                    strImagepath.add(imageModel);
                    rcyImage.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
                else {
                    Toast.makeText(mContext, "Please move your file to internal storage and retry", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (requestCode == IMAGE_REQUEST_CODE) {
            // Gallery results resolve their URI through getPickImageResultUri and must map to a
            // real file path, since the upload later reads the file by path.
            Uri imageUri = getPickImageResultUri(data);

            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), imageUri);
                String strFilePath = GetRealPathUtil.getRealPathFromUriCamera(mContext.getContentResolver(), imageUri);
                File imgFile = new File(strFilePath);

                ll_attached_photo_view.setVisibility(View.VISIBLE);
                // false marks a gallery photo; any failure in this block is caught and no photo is
                // added.
                imageModel = new ImageModel( imgFile.getPath(), imageUri, "Mobile " + UUID.randomUUID().toString(), false);

                strImagepath.add(imageModel);
                rcyImage.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * A null intent or a capture action counts as a camera result and gives the cache output URI;
     * otherwise the intent's data URI is returned.
     */
    public Uri getPickImageResultUri(Intent data) {
        boolean isCamera = true;
        if (data != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return isCamera ? getCaptureImageOutputUri() : data.getData();
    }

    /**
     * Points at profile.png in the external cache directory, or returns null when no such
     * directory is available.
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
     * Linear search for the record whose id equals NatureOfWorkId; with duplicate ids the last
     * match wins, and with no match a model from the no-argument constructor is returned.
     */
    private NatureWorkModel getNatureOfWorkList() {
        NatureWorkModel natureOfWorkModel=new NatureWorkModel();
        for (int i=0;i<natureOfWorkList.size();i++){
            if(natureOfWorkList.get(i).getNatureId()==NatureOfWorkId){
                natureOfWorkModel=natureOfWorkList.get(i);
            }

        }
        return  natureOfWorkModel;
    }



    /**
     * Same search over the department list by DepartmentId, with the same last-match and no-match
     * results.
     */
    private NatureWorkModel getDepartmentList() {
        NatureWorkModel natureOfWorkModel=new NatureWorkModel();
        for (int i=0;i<deparmentList.size();i++){
            if(deparmentList.get(i).getNatureId()==DepartmentId){
                natureOfWorkModel=deparmentList.get(i);
            }

        }
        return  natureOfWorkModel;
    }
    /**
     * Parses yyyy-MM-dd HH:mm:ss and adds the Hours and Minis fields, so 2024-01-01 09:00:00 with
     * 8 and 30 gives 2024-01-01 17:30:00; Calendar rolls the date past midnight, and text that
     * does not parse gives null.
     */
    public String addFinalEndTime(String ReportStartDate) {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        String finalFromDateTime = null;
        try {
            d = sdf.parse(ReportStartDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);

            cal.add(Calendar.HOUR, Hours);
            cal.add(Calendar.MINUTE, Minis);
            finalFromDateTime = sdf.format(cal.getTime());

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return finalFromDateTime;
    }


    /**
     * Binds the request-type spinner and the read-only authority spinner and records today's date.
     * Selecting a request type sets the planned start, end and duration from that shift's times
     * and, in per-shift mode, the approval authority.
     */
    private void loadTypeofRequest() {
        typeofrequest_spinner =(Spinner) view.findViewById(R.id.typeofrequest_spinner);
        ArrayAdapter adpttype_of_request = new ArrayAdapter (mContext, android.R.layout.simple_spinner_item,type_of_request);
        adpttype_of_request.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeofrequest_spinner.setAdapter(adpttype_of_request);
        typeofauthority_spinner=(Spinner) view.findViewById(R.id.typeofauthority_spinner);
        // The authority spinner is display-only; listeners change it by swapping adapters.
        typeofauthority_spinner.setEnabled(false);
        ArrayAdapter adpttype_of_authority = new ArrayAdapter (mContext, android.R.layout.simple_spinner_item,strApprovalAuthority);
        adpttype_of_authority.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeofauthority_spinner.setAdapter(adpttype_of_authority);
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        strDate= dateFormat.format(date);
        typeofrequest_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                strtypeofrequest = typeofrequest_spinner.getSelectedItem().toString();
                // In per-shift mode the position picks that shift's authority id and name.
                // Department and nature of work are reset to their placeholders, so they must be
                // chosen again under the new authority.
                if (approvalauthority_status) {
                    if (listApprovalAuthority_id != null && listApprovalAuthority_id.size() > 0) {
                        strApprovalAuthority_id = listApprovalAuthority_id.get(position).toString();
                        for(int k=0;k<strApprovalAuthority.size();k++)
                        {
                            if(k==position)
                            {
                                String strTypeofAuto = strApprovalAuthority.get(k);
                                ArrayList<String> approvalAuthorityList = new ArrayList<>();
                                approvalAuthorityList.add(strTypeofAuto);
                                ArrayAdapter adptVendor = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, approvalAuthorityList);
                                // Drop down layout style - list view with radio button
                                adptVendor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                // attaching data adapter to spinner
                                typeofauthority_spinner.setAdapter(adptVendor);
                                typeofauthority_spinner.setSelection(0);
                                spnDepartment.setSelection(0);
                                spnNatureOfWork.setSelection(0);
                            }

                        }
                    }
                }
                // Position 0 uses the general shift times, 1 the night shift, and any other
                // position the special shift.
                if (position == 0) {
                    from_time = splittime(strgeneral_shift_from);
                    to_time = splittime(strgeneral_shift_to);
                    // A shift that ends earlier on the clock than it starts ends tomorrow: night
                    // 22:00:00 to 06:00:00 gives a start of today 22:00:00 and an end of tomorrow
                    // 06:00:00.
                    String strdate_format = fromtime_totimevalidation(from_time, to_time);
                    if (TextUtils.isEmpty(strdate_format)) {
                        txt_planned_start_time.setText(strDate + " " + from_time);
                        txt_planned_end_time.setText(strDate + " " + to_time);
                    } else {
                        txt_planned_start_time.setText(strDate + " " + from_time);
                        txt_planned_end_time.setText(strdate_format + " " + to_time);
                    }
                } else if (position == 1) {
                    from_time = splittime(strnight_shift_from);
                    to_time = splittime(strnight_shift_to);
                    String strdate_format = fromtime_totimevalidation(from_time, to_time);
                    if (TextUtils.isEmpty(strdate_format)) {
                        txt_planned_start_time.setText(strDate + " " + from_time);
                        txt_planned_end_time.setText(strDate + " " + to_time);
                    } else {
                        txt_planned_start_time.setText(strDate + " " + from_time);
                        txt_planned_end_time.setText(strdate_format + " " + to_time);
                    }
                } else {
                    from_time = splittime(strspecial_shift_from);
                    to_time = splittime(strspecial_shift_to);
                    String strdate_format = fromtime_totimevalidation(from_time, to_time);
                    if (TextUtils.isEmpty(strdate_format)) {
                        txt_planned_start_time.setText(strDate + " " + from_time);
                        txt_planned_end_time.setText(strDate + " " + to_time);
                    } else {
                        txt_planned_start_time.setText(strDate + " " + from_time);
                        txt_planned_end_time.setText(strdate_format + " " + to_time);
                    }
                }
                // Duration is computed only when both planned times are set; the times are
                // reformatted to dd-MM-yyyy HH:mm:ss because timeDiff parses that pattern.
                if (!TextUtils.isEmpty(txt_planned_start_time.getText().toString()) && !TextUtils.isEmpty(txt_planned_end_time.getText().toString())) {
                    DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    final SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);

                    String strStartDate = "";
                    String strEndDate = "";
                    try {
                        Date strOldStartDate = sdf.parse(txt_planned_start_time.getText().toString());
                        Date strOldEndDate = sdf.parse(txt_planned_end_time.getText().toString());
                        strStartDate = sdf1.format(strOldStartDate);
                        strEndDate = sdf1.format(strOldEndDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // For the night example, 22:00 to next-day 06:00 is 8 hours, so duration is
                    // "8.0", shown and locked against editing.
                    duration = timeDiff(strStartDate, strEndDate);
                    edtDuration.setText(duration);
                    edtDuration.setFocusable(false);
                }

            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Returns the span in decimal hours, as the shift times and the permit details read them, with
     * whole days dropped by the modulo 24. 09:00 to 17:30 gives "8.5", and 09:00 to 17:15 gives
     * "8.25". If either date fails to parse, the result is "".
     */
    public static String timeDiff(String strStartDate, String strEndDate) {
        String Hours = "";

        try {
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date d1 = format.parse(strStartDate);
            Date d2 = format.parse(strEndDate);
            // A negative span gives negative parts; 30 minutes backwards gives diffMinutes -30,
            // diffHours 0 and "-0.5".
            long diff = d2.getTime() - d1.getTime();
            System.out.println("startDate : " + d1);
            System.out.println("endDate : " + d2);
            System.out.println("different : " + diff);
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);
            System.out.printf("%d days, %d hours, %d minutes, %d seconds%n",
                    diffDays, diffHours, diffMinutes, diff / 1000 % 60);
            // The minutes become a fraction of an hour.
            Hours = String.valueOf(diffHours + diffMinutes / 60.0);
        } catch (Exception e) {
            Log.e("DIDN'T WORK", "exception " + e);
        }
        return Hours;

    }


    /**
     * Both times are parsed onto the same base date, so only their clock order counts. If the end
     * is before the start, tomorrow's date is returned as yyyy-MM-dd; equal or later ends give an
     * empty string, meaning the same day.
     */
    public String fromtime_totimevalidation(String strfromtime, String strtotime) {
        DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        Date start = null;
        Date end = null;

        try {
            start = timeFormat.parse(strfromtime);
            end = timeFormat.parse(strtotime);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        long elapsedTime = end.getTime() - start.getTime();
        String strUpdateDate = "";
        // 22:00:00 to 06:00:00 gives a negative elapsed time, so the end date moves one day ahead.
        if (elapsedTime < 0) {
            Calendar calendar = Calendar.getInstance();          //Get current date of system
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            Date tomorrow = calendar.getTime();               //get current date +1 day
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            strUpdateDate = dateFormat.format(tomorrow);

        }


        return strUpdateDate;
    }

    /**
     * Converts a configuration shift time with ValidationUtils.convertDecimalToTimeFormat, splits
     * the result on the dot into hours and minutes, and pads or cuts each to two characters.
     * Converted text "9.30" becomes "09" and "30", then "09:30:00".
     */
    public String splittime(String time) {
        String strTime = "";
       String strHoursTime= ValidationUtils.convertDecimalToTimeFormat(time);
        String[] timeParts=strHoursTime.split("\\.");
        String timeHours=timeParts[0].length()>1 ? timeParts[0].substring(0, 2):"0"+timeParts[0];
        String timeMinutes=timeParts[1].length()>1 ? timeParts[1].substring(0, 2):"0"+timeParts[1];
        strTime= parseHoursFormate(timeHours,timeMinutes);
        return strTime;
    }
    /**
     * Reads "HH:mm" and writes it back as "HH:mm:ss", so "09" and "30" give "09:30:00"; text that
     * does not parse gives null.
     */
    public String parseHoursFormate(String timeHours, String timeMinutes){
        String timeStamp=timeHours+":"+timeMinutes;
        String outputDate = null;
        DateFormat df = new SimpleDateFormat("HH:mm");
        DateFormat outputformat = new SimpleDateFormat("HH:mm:ss");
        Date date = null;
        try {
            date = df.parse(timeStamp);
            outputDate = outputformat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return outputDate;
    }





}
