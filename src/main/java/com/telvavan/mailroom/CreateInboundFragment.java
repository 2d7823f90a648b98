/*
 * Builds a form for registering an inbound parcel in the mail room, fills its pick lists from the
 * server, checks the entry and posts it as a JSON record. onCreateView sets up the views through
 * initView, which starts the department and employee requests. The employee callback then starts
 * the courier request, so courier data arrives only after the employee reply. Picks from the lists
 * become numeric ids in EmployeeId, DepartmentId and CourierId, and text watchers keep three flags
 * marking employee fields whose text matches no loaded employee. On submit, a courier whose id is
 * still 0 is created first and the record is sent from createCourierResponse; otherwise onClick
 * builds objInBound and sends it at once, and a 401 reply leads to a token refresh that sends the
 * same objInBound again.
 */
package com.telvavan.mailroom;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.mailroom.adapter.ParcelDimensionListHorizontalAdapter;
import com.telvavan.mailroom.adapter.SearchAdapter;
import com.telvavan.mailroom.apicall.MailRoomFragmentAPICall;
import com.telvavan.mailroom.model.CourierDemensionModel;
import com.telvavan.mailroom.model.NewRoomDetailsModel;
import com.telvavan.mailroom.model.RoomDetailsModel;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.utils.APIErrorStatus;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

/**
 * Serves as its own listener for the API helper, the parcel-size adapter, view clicks and the
 * token refresher, so every server reply and user action arrives in a method of this class.
 */
public class CreateInboundFragment extends Fragment implements MailRoomFragmentAPICall.MailRoomFragmentAPIResponse, ParcelDimensionListHorizontalAdapter.ImageClickListener, View.OnClickListener, RefrechTokenForFragment.TokenResponseAPI {
    
    private View view;
    private Context mContext;
    private Dialog mDialog;
    private MailRoomFragmentAPICall apiCall;
    RefrechTokenForFragment refrechTokenForFragment;
    /**
     * spnEmployee, spn_id and spn_email hold an employee's name, id sequence and work email, and
     * each offers suggestions from the loaded employees; spnCourier and spnDepartment show the
     * server lists.
     */
    private AutoCompleteTextView spnCourier, spnDepartment, spnEmployee, spn_id, spn_email;
    /**
     * loadRec compares the selected label with "Employee", so these labels and that test must stay
     * in step.
     */
    private String[] strRecipient = {"Employee", "Department"};
    private ImageView imgBack;
    private Button btnCancel;
    private RecyclerView rcParcelDiemenstionList;
    private EditText edtTracking, edtSender, edtNotes, edtShelf;
    private Button btnSubmit;
    private LinearLayout layoutDepartment;
    private ArrayList<String> strDepartment, strCourier;
    private ArrayList<String> strEmployee_id, strEmployee_name, strEmployee_mail;
    private ArrayList<RoomDetailsModel> departmentDetailsModels, courierDetailsModels;
    private ArrayList<NewRoomDetailsModel> employeeDetailsModels;
    String employee_id_seq;
    EditText edt_name, edt_email;
    String employee_work_email = "";
    private CourierDemensionModel model;
    private Spinner spino;
    /**
     * Follows the recipient spinner; onClick branches on it and it is sent as the recipient value.
     */
    String strSelectedRecipient = "Employee";
    /**
     * Ids resolved from the pick lists. 0 means nothing is resolved: onClick then refuses a
     * department recipient, or creates the courier before sending.
     */
    int EmployeeId = 0, CourierId = 0, DepartmentId = 0;
    /**
     * Name of the tapped parcel size from onImageClick; it stays empty until a size is tapped, and
     * isValidation rejects the empty value.
     */
    String strParcelDiemenstion = "";
    /**
     * Each flag is true while its field's text equals no loaded employee; the watchers in initView
     * set them and onClick reads them.
     */
    Boolean checknameselectedOrNot = false;
    Boolean checkidselectedOrNot = false;
    Boolean checkemailselectedOrNot = false;

    /**
     * loadEmployee creates three adapters in turn and this field keeps the last one, the email
     * adapter, which is the one getSearchData refreshes.
     */
    private SearchAdapter searchAdapter;
    /**
     * Passed through SharedHelpers.restartTimer on each keystroke before a new refresh is
     * scheduled on it.
     */
    private Timer timer = new Timer();
    private final long DELAY = 3000L;

    // Refreshes the search suggestions after a short delay once at least two characters are typed
    private void getSearchData(int length) {
        timer = SharedHelpers.restartTimer(timer);
        // The task runs on the Timer's own background thread 3000 ms later, and any exception
        // thrown by the refresh is swallowed there.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // Callers check that the text has at least one character, so a single
                    // character schedules a task that does nothing.
                    if (length >= 2)
                        searchAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        }, 3000);
    }

    /**
     * Binds the views and their listeners, then starts data loading. It calls apiCall, so
     * onCreateView must create apiCall before calling this.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView(View view) {

        imgBack = view.findViewById(R.id.img_inbound_back);
        imgBack.setOnClickListener(this);

        btnCancel = view.findViewById(R.id.btn_cancel);
        spn_id = view.findViewById(R.id.spn_employee_id);
        spn_email = view.findViewById(R.id.spn_employee_mail);

        btnCancel.setOnClickListener(this);
        spnEmployee = view.findViewById(R.id.spn_employee);
        spnDepartment = view.findViewById(R.id.spn_department);
        // Opening the dropdown on touch shows the department list without any typing; returning
        // false keeps normal touch handling such as focus and cursor placement.
        spnDepartment.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spnDepartment.showDropDown();
                return false;
            }
        });

        spnCourier = view.findViewById(R.id.spn_courier);
        // Any edit of the courier text resets CourierId to 0. A dropdown pick sets it again
        // through setCourierId, so a name that is only typed stays 0 and is created as a new
        // courier on submit.
        spnCourier.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                CourierId = 0;
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        spnCourier.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spnCourier.showDropDown();
                return false;
            }
        });
        rcParcelDiemenstionList = view.findViewById(R.id.rc_parcel_diemension_list);
        edtTracking = view.findViewById(R.id.edt_tracking_number);
        edtSender = view.findViewById(R.id.edt_sender);
        edtNotes = view.findViewById(R.id.edt_notes);
        edtShelf = view.findViewById(R.id.edt_shelf);
        btnSubmit = view.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        layoutDepartment = view.findViewById(R.id.layout_department);
        // Only these two lists are requested here; the courier request is started from
        // currentCompanyEmployeeResponse.
        apiCall.callDepartmentAPI();
        apiCall.callEmployeeAPI();
        // The recipient spinner and the size list need no server data and are set up at once.
        loadRec();
        loadParcelDiemenstion();

        btnSubmit = view.findViewById(R.id.btn_submit);

        // Each watcher flags the entry as invalid until it matches a known employee's name, id or email
        spn_email.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (spn_email.getText().toString().length() >= 1) {
                    getSearchData(spn_email.getText().toString().length());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Scans the loaded employees in order. Each mismatch sets the flag true; a match
                // on email, id or name sets it false and stops the scan. With employees A and B
                // and B's email typed, A sets true, then B sets false and breaks. Empty text or a
                // null list leaves the flag unchanged.
                String strNameEntered = s.toString();
                if (!TextUtils.isEmpty(strNameEntered)) {
                    ArrayList<NewRoomDetailsModel> mList = new ArrayList<>();
                    if (employeeDetailsModels != null) {
                        for (int i = 0; i < employeeDetailsModels.size(); i++) {
                            if (employeeDetailsModels.get(i).getEmpEmail().equalsIgnoreCase(strNameEntered) ||
                                    employeeDetailsModels.get(i).getEmpId().equalsIgnoreCase(strNameEntered) ||
                                    employeeDetailsModels.get(i).getStrName().equalsIgnoreCase(strNameEntered)) {
                                checkemailselectedOrNot = false;
                                break;
                            } else {
                                checkemailselectedOrNot = true;
                            }
                        }
                    }
                }

            }
        });

        spn_id.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (spn_id.getText().toString().length() >= 1) {
                    getSearchData(spn_id.getText().toString().length());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same scan for the id field; text equal to any of the three columns of one
                // employee clears the flag.
                String strNameEntered = s.toString();
                if (!TextUtils.isEmpty(strNameEntered)) {
                    ArrayList<NewRoomDetailsModel> mList = new ArrayList<>();
                    if (employeeDetailsModels != null) {
                        for (int i = 0; i < employeeDetailsModels.size(); i++) {
                            if (employeeDetailsModels.get(i).getEmpId().equalsIgnoreCase(strNameEntered) ||
                                    employeeDetailsModels.get(i).getStrName().equalsIgnoreCase(strNameEntered) ||
                                    employeeDetailsModels.get(i).getEmpEmail().equalsIgnoreCase(strNameEntered)) {
                                checkidselectedOrNot = false;
                                break;
                            } else {
                                checkidselectedOrNot = true;
                            }
                        }
                    }
                }
            }
        });

        spnEmployee.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                if (spnEmployee.getText().toString().length() >= 1) {
                    getSearchData(spnEmployee.getText().toString().length());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same scan for the name field. Only whole values count, so a partial name keeps
                // the flag true until it matches an employee exactly, ignoring case.
                String strNameEntered = s.toString();
                if (!TextUtils.isEmpty(strNameEntered)) {
                    ArrayList<NewRoomDetailsModel> mList = new ArrayList<>();
                    if (employeeDetailsModels != null) {
                        for (int i = 0; i < employeeDetailsModels.size(); i++) {
                            if (employeeDetailsModels.get(i).getStrName().equalsIgnoreCase(strNameEntered) ||
                                    employeeDetailsModels.get(i).getEmpId().equalsIgnoreCase(strNameEntered) ||
                                    employeeDetailsModels.get(i).getEmpEmail().equalsIgnoreCase(strNameEntered)) {
                                checknameselectedOrNot = false;
                                break;
                            } else {
                                checknameselectedOrNot = true;
                            }
                        }
                    }
                }
            }
        });

    }


    /**
     * Checks the shared fields in a fixed order (courier, tracking number, sender, parcel size)
     * and shows a toast for the first one missing. The recipient checks happen in onClick before
     * this runs.
     */
    private boolean isValidation() {

        if (spnCourier.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(mContext, "Select Courier", Toast.LENGTH_LONG).show();
            return false;
        } else if (edtTracking.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(mContext, "Enter tracking number", Toast.LENGTH_LONG).show();
            return false;
        } else if (edtSender.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(mContext, "Enter sender details", Toast.LENGTH_LONG).show();
            return false;
        } else if (strParcelDiemenstion.equalsIgnoreCase("")) {
            Toast.makeText(mContext, "Select parcel dimension", Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }


    private void loadRec() {

        spino = view.findViewById(R.id.coursesspinner);
        ArrayAdapter aa = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, strRecipient);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spino.setAdapter(aa);
        // The listener also runs for the spinner's first selection, which shows or hides the
        // department row to match the default label.
        spino.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String strRecipient = spino.getSelectedItem().toString();
                if (strRecipient.equalsIgnoreCase("Employee")) {
                    layoutDepartment.setVisibility(View.GONE);
                    strSelectedRecipient = "Employee";
                } else {
                    layoutDepartment.setVisibility(View.VISIBLE);
                    strSelectedRecipient = "Department";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Runs from the employee callback after employeeDetailsModels is filled. Each of the three
     * fields gets its own SearchAdapter over the same list; the adapters differ only in the label
     * string passed in.
     */
    private void loadEmployee() {

        searchAdapter = new SearchAdapter(getActivity(), employeeDetailsModels, "Employee Name");
        // Threshold 1 lets suggestions appear from the first typed character.
        spnEmployee.setThreshold(1);
        spnEmployee.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();

        searchAdapter = new SearchAdapter(getActivity(), employeeDetailsModels, "Employee Id");
        spn_id.setThreshold(1);
        spn_id.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();

        searchAdapter = new SearchAdapter(getActivity(), employeeDetailsModels, "Employee Email");
        spn_email.setThreshold(1);
        spn_email.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();

        // A pick copies the name, id and email shown in the chosen row into the three fields, then
        // resolves EmployeeId by matching spnEmployee's text against employee names.
        spnEmployee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView txt_name = view.findViewById(R.id.txtemp_name);
                TextView txt_id = view.findViewById(R.id.txtemp_id);
                TextView txt_email = view.findViewById(R.id.txtemp_email);
                RequestParamsBuilder.copyText(txt_name, spnEmployee);
                RequestParamsBuilder.copyText(txt_id, spn_id);
                RequestParamsBuilder.copyText(txt_email, spn_email);
                filterEmployeeId(spnEmployee.getText().toString());

            }
        });
        // Copies the three values of the picked row into the fields, then resolves EmployeeId from
        // spnEmployee's text in the same way as a name pick.
        spn_id.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView txt_name = view.findViewById(R.id.txtemp_name);
                TextView txt_id = view.findViewById(R.id.txtemp_id);
                TextView txt_email = view.findViewById(R.id.txtemp_email);
                RequestParamsBuilder.copyText(txt_id, spnEmployee);
                RequestParamsBuilder.copyText(txt_name, spn_id);
                RequestParamsBuilder.copyText(txt_email, spn_email);
                filterEmployeeId(spnEmployee.getText().toString());

            }
        });

        // Email picks also copy the row values into the fields and resolve EmployeeId from
        // spnEmployee's text.
        spn_email.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView txt_name = view.findViewById(R.id.txtemp_name);
                TextView txt_id = view.findViewById(R.id.txtemp_id);
                TextView txt_email = view.findViewById(R.id.txtemp_email);
                RequestParamsBuilder.copyText(txt_email, spnEmployee);
                RequestParamsBuilder.copyText(txt_id, spn_id);
                RequestParamsBuilder.copyText(txt_name, spn_email);
                filterEmployeeId(spnEmployee.getText().toString());

            }
        });
    }


    /**
     * Threshold 0, together with the touch listener in initView, shows the whole list before
     * anything is typed. A pick turns the display name back into DepartmentId.
     */
    private void loadDepartment() {

        ArrayAdapter adapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_dropdown_item, strDepartment);
        spnDepartment.setThreshold(0);
        spnDepartment.setAdapter(adapter);
        spnDepartment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String strDepartment = parent.getItemAtPosition(position).toString();
                setDepartmentId(strDepartment);
            }
        });

    }


    /**
     * Works like loadDepartment, but for couriers. A pick sets CourierId, which the text watcher
     * in initView resets on any later edit.
     */
    private void loadCourier() {

        ArrayAdapter adapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_dropdown_item, strCourier);
        spnCourier.setThreshold(0);
        spnCourier.setAdapter(adapter);
        spnCourier.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String strCourier = parent.getItemAtPosition(position).toString();
                setCourierId(strCourier);
            }
        });

    }


    /**
     * Builds the four fixed sizes, none marked as selected, in a horizontal list. Taps come back
     * through onImageClick.
     */
    private void loadParcelDiemenstion() {

        ArrayList<CourierDemensionModel> models = new ArrayList<>();

        model = new CourierDemensionModel(R.drawable.ic_hs_mail_room_cd_letter, "Letter", false);
        models.add(model);

        model = new CourierDemensionModel(R.drawable.ic_hs_mail_room_cd_small, "Small", false);
        models.add(model);

        model = new CourierDemensionModel(R.drawable.ic_hs_mail_room_cd_medium, "Medium", false);
        models.add(model);

        model = new CourierDemensionModel(R.drawable.ic_hs_mail_room_cd_large, "Large", false);
        models.add(model);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rcParcelDiemenstionList.setLayoutManager(layoutManager);
        rcParcelDiemenstionList.setHasFixedSize(true);
        RecyclerView.Adapter adapter = new ParcelDimensionListHorizontalAdapter(models, this, mContext);
        rcParcelDiemenstionList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onImageClick(CourierDemensionModel model) {

        // Stores the size's name, for example "Medium", which is sent as parcel_dimensions.
        strParcelDiemenstion = model.getStrImageName();

    }

    /**
     * Linear search on names, ignoring case, with no break, so with duplicate names the last match
     * wins. No match leaves DepartmentId unchanged.
     */
    private void setDepartmentId(String strDepartment) {
        for (int i = 0; i < departmentDetailsModels.size(); i++) {
            if (departmentDetailsModels.get(i).getStrName().equalsIgnoreCase(strDepartment)) {
                DepartmentId = departmentDetailsModels.get(i).getDetailsId();
            }
        }
    }

    /**
     * Same search over couriers. A name that is in no loaded entry leaves CourierId at the 0 set
     * by the text watcher.
     */
    private void setCourierId(String strCourier) {
        for (int i = 0; i < courierDetailsModels.size(); i++) {
            if (courierDetailsModels.get(i).getStrName().equalsIgnoreCase(strCourier)) {
                CourierId = courierDetailsModels.get(i).getDetailsId();
            }
        }
    }

    /**
     * Compares only against the name column and keeps the last match; text that is not a known
     * name leaves EmployeeId unchanged.
     */
    private void filterEmployeeId(String strEmployee) {

        for (int i = 0; i < employeeDetailsModels.size(); i++) {
            if (employeeDetailsModels.get(i).getStrName().equalsIgnoreCase(strEmployee)) {
                EmployeeId = employeeDetailsModels.get(i).getDetailsId();
            }
        }
    }


    /**
     * Called after callCreateCourierAPI. The first element of the reply's data array becomes the
     * new CourierId, and only then can the record be built and sent, since the id did not exist
     * before this reply.
     */
    @Override
    public void createCourierResponse(String response) {
        Log.i("COURIER_RESPONSE", response);
        try {
            JSONObject responseObj = new JSONObject(response);
            JSONArray dataArray = responseObj.optJSONArray("data");
            CourierId = dataArray.getInt(0);
            // This record differs from the ones built in onClick: it has no employee_work_email or
            // employee_id_seq, and it carries department_id for both recipient kinds.
            objInBound = new JSONObject();
            objInBound.put("recipient", strSelectedRecipient);
            objInBound.put("department_id", DepartmentId);
            objInBound.put("employee_id", EmployeeId);
            objInBound.put("courier_id", CourierId);
            objInBound.put("sender", edtSender.getText().toString().trim());
            objInBound.put("parcel_dimensions", strParcelDiemenstion);
            objInBound.put("tracking_no", edtTracking.getText().toString().trim());
            objInBound.put("notes", edtNotes.getText().toString().trim());
            objInBound.put("shelf", edtShelf.getText().toString().trim());
            // received_on comes from Utils.GetLocalDatetoUTC; received_by is the stored user id,
            // read with a default of 0.
            objInBound.put("received_on", Utils.GetLocalDatetoUTC());
            objInBound.put("received_by", ApplicationSettings.read(Utils.USERID, 0));

            createNewInbound();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Rebuilds the department models and the parallel name list from the data array. A body that
     * fails to parse is treated as an empty object, so the lists end up empty but loadDepartment
     * still runs.
     */
    @Override
    public void currentCompanyDepartment(String response) {
        departmentDetailsModels = new ArrayList<>();
        JSONObject js = null;
        try {
            js = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            js = new JSONObject();
        }

        strDepartment = new ArrayList<>();
        JSONArray a = js.optJSONArray("data");
        // A missing data array gives a loop bound of 0.
        for (int i = 0; i < (a != null ? a.length() : 0); i++) {
            JSONObject jsonObject = a.optJSONObject(i);
            RoomDetailsModel model = new RoomDetailsModel(jsonObject.optInt("id"), jsonObject.optString("display_name"));
            departmentDetailsModels.add(model);
            strDepartment.add(jsonObject.optString("display_name"));
        }

        loadDepartment();
    }

    /**
     * Fills employeeDetailsModels, sets up the three employee fields and only then requests
     * couriers. A body that fails to parse leaves the list empty, but both later steps still run.
     */
    @Override
    public void currentCompanyEmployeeResponse(String response) {
        employeeDetailsModels = new ArrayList<>();
        JSONObject js = null;
        try {
            js = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            js = new JSONObject();
        }

        strEmployee_id = new ArrayList<>();
        strEmployee_name = new ArrayList<>();
        strEmployee_mail = new ArrayList<>();
        JSONArray a = js.optJSONArray("data");
        for (int i = 0; i < (a != null ? a.length() : 0); i++) {
            JSONObject jsonObject = a.optJSONObject(i);
            // Each entry keeps the numeric id, display name, id sequence and work email. The
            // watchers and filterEmployeeId match on these values.
            NewRoomDetailsModel model = new NewRoomDetailsModel(jsonObject.optInt("id"), jsonObject.optString("display_name"), jsonObject.optString("employee_id_seq"), jsonObject.optString("work_email"));
            // Employees without an id sequence come back as "false" and are skipped
            if (!model.getEmpId().equalsIgnoreCase(String.valueOf(false))) {
                employeeDetailsModels.add(model);
            }
        }

        loadEmployee();
        apiCall.callCourierAPI();
    }

    /**
     * Same parsing pattern as for departments. The list arrives only after the employee reply has
     * been handled.
     */
    @Override
    public void currentCourierDetailsResponse(String response) {
        courierDetailsModels = new ArrayList<>();
        JSONObject js = null;
        try {
            js = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            js = new JSONObject();
        }

        strCourier = new ArrayList<>();
        JSONArray a = js.optJSONArray("data");
        for (int i = 0; i < (a != null ? a.length() : 0); i++) {
            JSONObject jsonObject = a.optJSONObject(i);
            RoomDetailsModel model = new RoomDetailsModel(jsonObject.optInt("id"), jsonObject.optString("display_name"));
            courierDetailsModels.add(model);
            strCourier.add(jsonObject.optString("display_name"));
        }

        loadCourier();


    }

    /**
     * The record being submitted. onClick or createCourierResponse fills it, and getParams reads
     * it when the request is sent, including the resend after a token refresh.
     */
    JSONObject objInBound;

    /**
     * Posts objInBound as a new record while a loading dialog is shown. A JSON reply leads to the
     * confirmation dialog; error replies are sorted by status code.
     */
    public void createNewInbound() {
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, WebserviceEndpoints.CREATE_URL_V4, new Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(final String response) {
                try {
                    // Parsing is the success check: only a body that parses as JSON reaches the
                    // dismiss and the confirmation.
                    new JSONObject(response);

                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();

                    showDeliverdConfirmDialog(mContext, "Inbound Registered", "Inbound has been registered.");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                // A reply is sorted only when APIErrorStatus.getErrorCode does not return -1 and a
                // network response exists. A 401 starts a token refresh that ends in
                // tokenResponse, a 500 shows a toast, and other codes are only logged above.
                if (APIErrorStatus.getErrorCode(error) != -1) {
                    if (error.networkResponse != null) {
                        if (error.networkResponse.statusCode == 401) {
                            refrechTokenForFragment.oAuthAuthendicationService();

                        } else if (error.networkResponse.statusCode == 500) {
                            Toast.makeText(mContext, "Internal Server Error, Please contact your admin", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Sent as form fields: model names the target record type and values carries the
                // whole record as one JSON string.
                final Map<String, String> params = RequestParams.of("model", "mro.mailroom_inbound");
                params.put("values", objInBound.toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // The headers are built again for every request, including the resend after a
                // token refresh.
                return APIHeaderData.constructHeaderData();
            }
        };

        // Timeout is 30 s. With a maximum retry count of -1, Volley's retry check fails on the
        // first retry, so the request is sent only once.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Invalid flags are checked id first, then name. The email field has to be
                // non-empty and match an employee.
                if (strSelectedRecipient.equalsIgnoreCase("Employee")) {
                    if (checkidselectedOrNot) {
                        Toast.makeText(mContext, "Select Valid Employee Id", Toast.LENGTH_LONG).show();
                        break;
                    } else if (checknameselectedOrNot) {
                        Toast.makeText(mContext, "Select Valid Employee Name", Toast.LENGTH_LONG).show();
                        break;
                    } else if (TextUtils.isEmpty(spn_email.getText().toString()) || checkemailselectedOrNot) {
                        Toast.makeText(mContext, "Select Valid Employee Email", Toast.LENGTH_LONG).show();
                        break;
                    } else if (isValidation()) {
                        // An unknown courier is created first; the inbound is then sent from createCourierResponse
                        if (CourierId == 0) {
                            apiCall.callCreateCourierAPI(spnCourier.getText().toString().trim());
                        } else {
                            try {
                                // Employee record: department_id is left out, and the id sequence
                                // and email are taken straight from the text fields.
                                objInBound = new JSONObject();
                                objInBound.put("recipient", strSelectedRecipient);
                                objInBound.put("employee_id", EmployeeId);
                                objInBound.put("courier_id", CourierId);
                                objInBound.put("employee_work_email", spn_email.getText().toString().trim());
                                objInBound.put("employee_id_seq", spn_id.getText().toString().trim());
                                objInBound.put("sender", edtSender.getText().toString().trim());
                                objInBound.put("parcel_dimensions", strParcelDiemenstion);
                                objInBound.put("tracking_no", edtTracking.getText().toString().trim());
                                objInBound.put("notes", edtNotes.getText().toString().trim());
                                objInBound.put("shelf", edtShelf.getText().toString().trim());
                                objInBound.put("received_on", Utils.GetLocalDatetoUTC());
                                objInBound.put("received_by", ApplicationSettings.read(Utils.USERID, 0));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            createNewInbound();
                        }
                    }
                } else {
                    // For a department recipient only DepartmentId is required; the three employee
                    // flags are not checked.
                    if (DepartmentId == 0) {
                        Toast.makeText(mContext, "Select Department", Toast.LENGTH_LONG).show();
                        break;
                    } else if (isValidation()) {
                        if (CourierId == 0) {
                            apiCall.callCreateCourierAPI(spnCourier.getText().toString().trim());
                        } else {
                            try {
                                // Employee values are still sent. EmployeeId keeps whatever was
                                // resolved earlier, or 0.
                                objInBound = new JSONObject();
                                objInBound.put("recipient", strSelectedRecipient);
                                objInBound.put("department_id", DepartmentId);
                                objInBound.put("employee_id", EmployeeId);
                                objInBound.put("employee_work_email", spn_email.getText().toString().trim());
                                objInBound.put("employee_id_seq", spn_id.getText().toString().trim());
                                objInBound.put("notes", edtNotes.getText().toString().trim());
                                objInBound.put("courier_id", CourierId);
                                objInBound.put("tracking_no", edtTracking.getText().toString().trim());
                                objInBound.put("parcel_dimensions", strParcelDiemenstion);
                                objInBound.put("sender", edtSender.getText().toString().trim());
                                objInBound.put("shelf", edtShelf.getText().toString().trim());
                                objInBound.put("received_on", Utils.GetLocalDatetoUTC());
                                objInBound.put("received_by", ApplicationSettings.read(Utils.USERID, 0));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            createNewInbound();
                        }
                    }
                }


                break;
            case R.id.img_inbound_back:
            case R.id.btn_cancel:
                // getActivity is null once the fragment is detached; otherwise the back press
                // leaves the form.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
        }
    }

    /**
     * apiCall and refrechTokenForFragment are created before initView, which starts requests
     * through apiCall. mContext is kept for later toasts, adapters and dialogs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_create_new_inbound, container, false);
        mContext = getContext();
        apiCall = new MailRoomFragmentAPICall(this, mContext);
        refrechTokenForFragment = new RefrechTokenForFragment(this, mContext);
        initView(view);
        return view;
    }


    /**
     * Shows a dialog without a title, with a transparent window background, sized to its content.
     * It cannot be cancelled; OK closes it and backs out of the form.
     */
    @SuppressLint("ResourceAsColor")
    public void showDeliverdConfirmDialog(Context context, String title, String message) {
        try {
            final Dialog alertDialog = new Dialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog_pantry_confirmed);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            final WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            wmlp.copyFrom(alertDialog.getWindow().getAttributes());
            wmlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The width and height are applied after the first show; the later show call acts on a
            // dialog that is already visible.
            alertDialog.show();
            alertDialog.getWindow().setAttributes(wmlp);

            TextView txtMsgTitle = alertDialog.findViewById(R.id.textViewTitle);
            txtMsgTitle.setText(title);
            TextView txtMsgAlert = alertDialog.findViewById(R.id.textViewAMessage);
            txtMsgAlert.setText(message);

            Button btnOK = alertDialog.findViewById(R.id.buttonAOK);
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });

            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * Called when the token refresh finishes; sends the last built objInBound again through
     * createNewInbound.
     */
    @Override
    public void tokenResponse() {
        createNewInbound();
    }
}
