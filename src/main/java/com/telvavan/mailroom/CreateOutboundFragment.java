/*
 * Android fragment holding a form that registers an outbound mail parcel for either an employee or
 * a department. onCreateView builds the API helper and token refresher, and initView wires the
 * widgets and requests the department and employee lists. The employee response fills three search
 * fields and only then requests the courier list. On each pick, the chosen display text is turned
 * into a numeric ID by scanning the cached lists. Submit checks the form, then either posts the
 * payload through createNewInbound or first creates an unknown courier, whose response builds the
 * payload and posts it. A 401 starts a token refresh whose callback posts the same payload again.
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
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

public class CreateOutboundFragment extends Fragment implements MailRoomFragmentAPICall.MailRoomFragmentAPIResponse
        , ParcelDimensionListHorizontalAdapter.ImageClickListener, View.OnClickListener, RefrechTokenForFragment.TokenResponseAPI {
    /**
     * Root inflated layout, set in onCreateView before initView runs; loadRec looks up the
     * recipient spinner through it.
     */
    private View view;
    private Context mContext;
    private ImageView imgBack;
    private Button btnCancel;
    private AutoCompleteTextView spnEmployee, spnCourier, spnDepartment;
    private RecyclerView rcParcelDiemenstionList;
    private EditText edtTracking, edtSender, edtNotes, edtShelf;
    private Button btnSubmit;
    private LinearLayout layoutDepartment;
    private MailRoomFragmentAPICall apiCall;
    /**
     * Null until the first employee response and replaced by each one. The text watchers check for
     * null, so typing before the list arrives leaves the match flags unchanged.
     */
    private ArrayList<NewRoomDetailsModel> employeeDetailsModels;
    private ArrayList<RoomDetailsModel> courierDetailsModels;
    private ArrayList<RoomDetailsModel> departmentDetailsModels;
    private CourierDemensionModel model;
    /**
     * Either "Employee" or "Department". It is set by the recipient spinner and picks which
     * payload branch onClick takes; it is also sent as the "recipient" value.
     */
    private String strSelectedRecipient = "Employee";
    private ArrayList<String> strCourier;
    private ArrayList<String> strDepartment;
    private ArrayList<String> strEmployee;
    /**
     * Options shown in the recipient spinner. loadRec compares the chosen text to "Employee", and
     * every other choice counts as Department.
     */
    private String[] strRecipient = {"Employee", "Department"};
    private Spinner spino;
    /**
     * IDs resolved from the chosen display names, where 0 means nothing resolved. onClick tests
     * CourierId and DepartmentId against 0 to decide between creating a courier and asking for a
     * department.
     */
    int EmployeeId = 0;
    int CourierId = 0;
    int DepartmentId = 0;
    private SearchAdapter searchAdapter;
    private Dialog mDialog;
    private AutoCompleteTextView spn_id, spn_email;
    /**
     * Name of the last tapped parcel-dimension option, set by onImageClick; while it is empty,
     * isValidation blocks submit.
     */
    String strParcelDiemenstion = "";
    /**
     * Payload shared between whoever builds it (onClick or createCourierResponse) and getParams,
     * which reads it when the request is sent. It has to be assigned before createNewInbound is
     * called.
     */
    JSONObject objInBound;
    RefrechTokenForFragment refrechTokenForFragment;
    /**
     * Debounce timer for the search fields; getSearchData swaps it through
     * SharedHelpers.restartTimer on every keystroke.
     */
    private Timer timer = new Timer();
    /**
     * Delay in milliseconds between the last keystroke and the adapter refresh in getSearchData.
     */
    private final long DELAY = 3000;
    /**
     * True when the text in the matching field equals no employee's name, ID or email. onClick
     * refuses to submit while any of these three flags is true.
     */
    Boolean checknameselectedOrNot = false;
    Boolean checkidselectedOrNot = false;
    Boolean checkemailselectedOrNot = false;

    /**
     * Scans every employee and compares names case-insensitively, so with duplicate names the last
     * match wins. With no match, EmployeeId keeps its previous value and is not reset to 0.
     */
    private void filterEmployeeId(String strName) {
        for (int i = 0; i < employeeDetailsModels.size(); i++) {
            if (employeeDetailsModels.get(i).getStrName().equalsIgnoreCase(strName)) {
                EmployeeId = employeeDetailsModels.get(i).getDetailsId();
            }
        }
    }


    /**
     * The calls to apiCall need it to exist already, which onCreateView ensures by creating it
     * before calling initView.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView(View view) {
        imgBack = view.findViewById(R.id.img_outbound_back);
        imgBack.setOnClickListener(this);
        btnCancel = view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        spn_id = view.findViewById(R.id.spn_employee_id);
        spn_email = view.findViewById(R.id.spn_employee_mail);

        spnEmployee = view.findViewById(R.id.spn_employee);
        // The watchers on the email, ID and name fields share one logic: any field's text is
        // checked against all three attributes of every employee.
        spn_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // The flag is set false and the scan stops at the first employee whose email, ID
                // or name equals the text. Each mismatch before that sets it true, so after the
                // loop it is true only when nothing matched. Empty text or an empty or missing
                // list leaves the flag as it was.
                String name = s.toString();
                if (!TextUtils.isEmpty(name)) {
                    ArrayList<NewRoomDetailsModel> arr = new ArrayList<>();
                    if (employeeDetailsModels != null) {
                        for (int i = 0; i < employeeDetailsModels.size(); i++) {
                            if (employeeDetailsModels.get(i).getEmpEmail().equalsIgnoreCase(name)
                                    || employeeDetailsModels.get(i).getEmpId().equalsIgnoreCase(name)
                                    || employeeDetailsModels.get(i).getStrName().equalsIgnoreCase(name)) {
                                checkemailselectedOrNot = false;
                                return;
                            } else {
                                checkemailselectedOrNot = true;
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text schedules a delayed adapter refresh; the length is passed so
                // getSearchData can ignore single characters.
                if (spn_email.getText().toString().length() >= 1) {
                    int textLength = spn_email.getText().toString().length();
                    getSearchData(textLength);
                }
            }
        });
        // Same matching as the email watcher, but it drives checkidselectedOrNot.
        spn_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // For example, typing "E01" when one employee has ID "e01" sets the flag false at
                // that row. Typing "E0" matches no row and leaves the flag true.
                String name = s.toString();
                if (!TextUtils.isEmpty(name)) {
                    ArrayList<NewRoomDetailsModel> arr = new ArrayList<>();
                    if (employeeDetailsModels != null) {
                        for (int i = 0; i < employeeDetailsModels.size(); i++) {
                            if (employeeDetailsModels.get(i).getEmpId().equalsIgnoreCase(name)
                                    || employeeDetailsModels.get(i).getStrName().equalsIgnoreCase(name)
                                    || employeeDetailsModels.get(i).getEmpEmail().equalsIgnoreCase(name)) {
                                checkidselectedOrNot = false;
                                return;
                            } else {
                                checkidselectedOrNot = true;
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke restarts the debounce, so only the last edit within the delay
                // causes a refresh.
                if (spn_id.getText().toString().length() >= 1) {
                    int textLength = spn_id.getText().toString().length();
                    getSearchData(textLength);
                }
            }
        });
        // Same matching again, driving checknameselectedOrNot for the name field.
        spnEmployee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                String name = s.toString();
                if (!TextUtils.isEmpty(name)) {
                    ArrayList<NewRoomDetailsModel> arr = new ArrayList<>();
                    if (employeeDetailsModels != null) {
                        for (int i = 0; i < employeeDetailsModels.size(); i++) {
                            if ( employeeDetailsModels.get(i).getStrName().equalsIgnoreCase(name)
                                    || employeeDetailsModels.get(i).getEmpId().equalsIgnoreCase(name)
                                    || employeeDetailsModels.get(i).getEmpEmail().equalsIgnoreCase(name)) {
                                checknameselectedOrNot = false;
                                return;
                            } else {
                                checknameselectedOrNot = true;
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same debounce trigger as the other two search fields.
                if (spnEmployee.getText().toString().length() >= 1) {
                    int textLength = spnEmployee.getText().toString().length();
                    getSearchData(textLength);
                  }
            }


        });


        spnDepartment = view.findViewById(R.id.spn_department);
        // Opens the full department list on any touch, so the user can pick without typing.
        // Returning false lets the field still take focus and place the cursor.
        spnDepartment.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spnDepartment.showDropDown();
                return false;
            }
        });

        // Same touch-to-open behaviour for the courier list; text typed here that matches no
        // courier later leads to a courier being created.
        spnCourier = view.findViewById(R.id.spn_courier);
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
        // Both calls are asynchronous. Results arrive in currentCompanyDepartment and
        // currentCompanyEmployeeResponse, and the courier list is requested only from the employee
        // callback.
        apiCall.callDepartmentAPI();
        apiCall.callEmployeeAPI();
        // loadRec reads the view field, which onCreateView assigns before initView is called.
        loadRec();

        // Builds the fixed dimension options; none is preselected, so strParcelDiemenstion stays
        // empty until one is tapped.
        loadParcelDiemenstion();
        Button btn_submit = view.findViewById(R.id.btn_submit);

    }

    /**
     * Checks the fields in a fixed order and shows a toast for only the first one that fails:
     * courier, the tracking field (sent as "address"), sender, then dimension. It returns true
     * only when all four are non-empty.
     */
    private boolean isValidation() {
        if (spnCourier.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(mContext, "Select Courier", Toast.LENGTH_LONG).show();
        } else if (edtTracking.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(mContext, "Enter address", Toast.LENGTH_LONG).show();
        } else if (edtSender.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(mContext, "Enter sender details", Toast.LENGTH_LONG).show();
        } else if (strParcelDiemenstion.equalsIgnoreCase("")) {
            Toast.makeText(mContext, "Select parcel dimension", Toast.LENGTH_LONG).show();
        } else
            return true;

        return false;
    }

    /**
     * Uses the display names gathered by currentCourierDetailsResponse; their positions match
     * courierDetailsModels, but lookup is by text, not position.
     */
    private void loadCourier() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, strCourier);
        spnCourier.setThreshold(0);
        spnCourier.setAdapter(adapter);
        spnCourier.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String sel = parent.getItemAtPosition(position).toString();
                // Picking a row resolves CourierId at once. onClick resolves it again from the
                // current text anyway, so edits made after picking are still honoured.
                setCourierId(sel);
            }
        });
    }

    /**
     * Built from strDepartment, which currentCompanyDepartment fills alongside
     * departmentDetailsModels.
     */
    private void loadDepartment() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_dropdown_item, strDepartment);

        spnDepartment.setThreshold(0);

        spnDepartment.setAdapter(adapter);
        spnDepartment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String sel = parent.getItemAtPosition(position).toString();
                // This is the only place DepartmentId is set, so the department branch of submit
                // requires a pick from the list and not just typed text.
                setDepartmentId(sel);
            }
        });
    }


    /**
     * Three adapters over the same employee list, each given a different label. The field
     * searchAdapter ends up holding the email one, so the delayed refresh in getSearchData
     * notifies only that adapter.
     */
    private void loadEmployee() {

        searchAdapter = new SearchAdapter(getActivity(), employeeDetailsModels, "Employee Name");
        spnEmployee.setThreshold(1);
        spnEmployee.setAdapter(searchAdapter);
        // A threshold of 1 makes each search field suggest from the first typed character.
        searchAdapter.notifyDataSetChanged();

        searchAdapter = new SearchAdapter(getActivity(), employeeDetailsModels, "Employee Id");
        spn_id.setThreshold(1);
        spn_id.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();

        searchAdapter = new SearchAdapter(getActivity(), employeeDetailsModels, "Employee Email");
        spn_email.setThreshold(1);
        spn_email.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();
        // A picked row's text views hold the employee's name, ID and email. These are copied into
        // the three fields, which fires their watchers and clears the mismatch flags, and
        // EmployeeId is then resolved from the name field.
        spnEmployee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                 TextView name=(TextView) arg1.findViewById(R.id.txtemp_name);
                TextView empid=(TextView) arg1.findViewById(R.id.txtemp_id);
                TextView email=(TextView) arg1.findViewById(R.id.txtemp_email);
                    RequestParamsBuilder.copyText(name, spnEmployee);
                    RequestParamsBuilder.copyText(empid, spn_id);
                    RequestParamsBuilder.copyText(email, spn_email);
                    // Resolution goes through the name, so two employees with the same name
                    // resolve to the later one in the list.
                    filterEmployeeId(spnEmployee.getText().toString());

            }
        });
        // Picking in the ID field also fills all three fields from the row and then resolves
        // EmployeeId from whatever text ends up in the name field.
        spn_id.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                 TextView name=(TextView) arg1.findViewById(R.id.txtemp_name);
                TextView empid=(TextView) arg1.findViewById(R.id.txtemp_id);
                TextView email=(TextView) arg1.findViewById(R.id.txtemp_email);
                RequestParamsBuilder.copyText(empid, spnEmployee);
                RequestParamsBuilder.copyText(name, spn_id);
                RequestParamsBuilder.copyText(email, spn_email);
                filterEmployeeId(spnEmployee.getText().toString());

            }
        });
        // Picking in the email field follows the same pattern, resolving EmployeeId from the name
        // field's resulting text.
        spn_email.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                TextView name=(TextView) arg1.findViewById(R.id.txtemp_name);
                TextView empid=(TextView) arg1.findViewById(R.id.txtemp_id);
                TextView email=(TextView) arg1.findViewById(R.id.txtemp_email);
                RequestParamsBuilder.copyText(email, spnEmployee);
                RequestParamsBuilder.copyText(empid, spn_id);
                RequestParamsBuilder.copyText(name, spn_email);

                filterEmployeeId(spnEmployee.getText().toString());

            }
        });
    }

    /**
     * Four fixed options are shown in a horizontal list. The adapter reports taps to onImageClick
     * because this fragment is passed in as its listener.
     */
    private void loadParcelDiemenstion() {
        ArrayList<CourierDemensionModel> model_array = new ArrayList<>();
        model_array.add(model = new CourierDemensionModel(R.drawable.ic_hs_mail_room_cd_letter, "Letter", false));
        model_array.add(model = new CourierDemensionModel(R.drawable.ic_hs_mail_room_cd_small, "Small", false));
        model_array.add(model = new CourierDemensionModel(R.drawable.ic_hs_mail_room_cd_medium, "Medium", false));
        model_array.add(model = new CourierDemensionModel(R.drawable.ic_hs_mail_room_cd_large, "Large", false));
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rcParcelDiemenstionList.setLayoutManager(layoutManager);
        rcParcelDiemenstionList.setHasFixedSize(true);
        RecyclerView.Adapter adapter = new ParcelDimensionListHorizontalAdapter(model_array, this, mContext);
        rcParcelDiemenstionList.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    /**
     * Toggles the department section and strSelectedRecipient from the recipient spinner.
     */
    private void loadRec() {
        spino = (Spinner) view.findViewById(R.id.coursesspinner);
        ArrayAdapter<String> aa = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, strRecipient);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spino.setAdapter(aa);
        spino.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                String sel = spino.getSelectedItem().toString();

                // For example, choosing "Department" shows layoutDepartment, and onClick then
                // requires a DepartmentId other than 0.
                if (sel.equalsIgnoreCase("Employee")) {
                    layoutDepartment.setVisibility(View.GONE);
                    strSelectedRecipient = "Employee";
                } else {
                    layoutDepartment.setVisibility(View.VISIBLE);
                    strSelectedRecipient = "Department";

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Case-insensitive scan where the last match wins; no match leaves CourierId as it was.
     * onClick sets it to 0 first, so typed text "Courier A" with no list entry stays 0 and
     * triggers courier creation.
     */
    private void setCourierId(String name) {
        for (int i = 0; i < courierDetailsModels.size(); i++) {
            if (courierDetailsModels.get(i).getStrName().equalsIgnoreCase(name)) {
                CourierId = courierDetailsModels.get(i).getDetailsId();
            }
        }
    }

    /**
     * Same scan over departments; an unmatched name leaves the earlier DepartmentId in place.
     */
    private void setDepartmentId(String name) {
        for (int i = 0; i < departmentDetailsModels.size(); i++) {
            if (departmentDetailsModels.get(i).getStrName().equalsIgnoreCase(name)) {
                DepartmentId = departmentDetailsModels.get(i).getDetailsId();
            }
        }
    }

    /**
     * Called after a courier is created. The new ID is read as the first element of the "data"
     * array and added to the local list, so a later submit with the same text resolves it without
     * creating it again.
     */
    @Override
    public void createCourierResponse(String response) {
        Log.i("COURIER_RESPONSE", response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            CourierId = jsonArray.getInt(0);
            if (courierDetailsModels != null) courierDetailsModels.add(new RoomDetailsModel(CourierId, spnCourier.getText().toString().trim()));
            // This payload uses one key set whatever strSelectedRecipient holds, carrying both
            // department_id and employee_id, and is posted right away.
            objInBound = new JSONObject();
            objInBound.put("recipient", strSelectedRecipient);
            objInBound.put("department_id", DepartmentId);
            objInBound.put("employee_id", EmployeeId);
            objInBound.put("notes", edtNotes.getText().toString().trim());
            objInBound.put("courier_id", CourierId);
            objInBound.put("address", edtTracking.getText().toString().trim());
            objInBound.put("parcel_dimensions", strParcelDiemenstion);
            objInBound.put("sent_to", edtSender.getText().toString().trim());
            objInBound.put("shelf", edtShelf.getText().toString().trim());
            objInBound.put("sent_on", Utils.GetLocalDatetoUTC());
            objInBound.put("sent_by", ApplicationSettings.read(Utils.USERID, 0));
            createNewInbound();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds both the model list and the name list on every call. An unparseable response
     * becomes an empty object, so the dropdown becomes empty and no exception escapes.
     */
    @Override
    public void currentCompanyDepartment(String response) {
        departmentDetailsModels = new ArrayList<>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);

        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = new JSONObject();
        }

        strDepartment = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        // A missing "data" array gives a loop bound of 0, so the lists are left empty.
        for (int i = 0; i < (jsonArray != null ? jsonArray.length() : 0); i++) {
            JSONObject obj = jsonArray.optJSONObject(i);
            RoomDetailsModel model = new RoomDetailsModel(obj.optInt("id"), obj.optString("display_name"));
            departmentDetailsModels.add(model);
            strDepartment.add(obj.optString("display_name"));
        }

        loadDepartment();
    }

    /**
     * Rebuilds the employee list and then asks for couriers, which ties the courier request to
     * this response.
     */
    @Override
    public void currentCompanyEmployeeResponse(String response) {
        employeeDetailsModels = new ArrayList<>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);

        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = new JSONObject();
        }

        strEmployee = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        for (int i = 0; i < (jsonArray != null ? jsonArray.length() : 0); i++) {
            JSONObject obj = jsonArray.optJSONObject(i);
            NewRoomDetailsModel model = new NewRoomDetailsModel(obj.optInt("id"), obj.optString("display_name"), obj.optString("employee_id_seq"),obj.optString("work_email"));
            // Skips employees whose employee_id_seq reads as "false", such as a JSON boolean false
            // read through optString. Only entries with a real ID sequence become selectable.
            if(!model.getEmpId().equalsIgnoreCase(String.valueOf(false))) {
                employeeDetailsModels.add(model);
            }
         }

        loadEmployee();
        // Requested here rather than in initView, so the courier dropdown fills only after an
        // employee response.
        apiCall.callCourierAPI();
    }

    /**
     * Same parsing as the department callback: a bad or missing payload gives empty lists rather
     * than an error.
     */
    @Override
    public void currentCourierDetailsResponse(String response) {
        courierDetailsModels = new ArrayList<>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);

        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = new JSONObject();
        }

        strCourier = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        for (int i = 0; i < (jsonArray != null ? jsonArray.length() : 0); i++) {
            JSONObject obj = jsonArray.optJSONObject(i);
            RoomDetailsModel model = new RoomDetailsModel(obj.optInt("id"), obj.optString("display_name"));
            courierDetailsModels.add(model);
            strCourier.add(obj.optString("display_name"));
        }

        loadCourier();
    }

    /**
     * The last tapped dimension wins; its name is sent as parcel_dimensions.
     */
    @Override
    public void onImageClick(CourierDemensionModel model) {
        strParcelDiemenstion = model.getStrImageName();
    }

    /**
     * Submit resolves the courier, validates per recipient type, builds the payload and posts it;
     * back and cancel both pop the screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // CourierId is reset before the lookup so stale IDs from an earlier pick are not
            // reused. Text with no match then leaves 0 and routes to courier creation.
            if (courierDetailsModels != null) {
                CourierId = 0;
                setCourierId(spnCourier.getText().toString().trim());
            }
            if (strSelectedRecipient.equalsIgnoreCase("Employee")) {
                // The ID field is checked first, then the name field, then the email field. The
                // first failing check shows its toast and stops the submit.
                if(checkidselectedOrNot){
                    Toast.makeText(mContext, "Select Valid Employee Id", Toast.LENGTH_LONG).show();
                return;}
                if(checknameselectedOrNot){
                    Toast.makeText(mContext, "Select Valid Employee Name", Toast.LENGTH_LONG).show();
                    return;}
                // The email field has to be non-empty and match an employee.
                if(TextUtils.isEmpty(spn_email.getText().toString()) || checkemailselectedOrNot){
                    Toast.makeText(mContext, "Select Valid Employee Email", Toast.LENGTH_LONG).show();
                    return;}
                if (!isValidation()) return;
                // A CourierId of 0 means the typed courier text matched no list entry. The
                // courier is created first, and createCourierResponse builds the payload and
                // submits instead of this branch.
                if (CourierId == 0) {
                    apiCall.callCreateCourierAPI(spnCourier.getText().toString().trim());
                    return;
                }

                objInBound = new JSONObject();
                try {
                    objInBound.put("recipient", strSelectedRecipient);
                    objInBound.put("employee_id", EmployeeId);
                    objInBound.put("courier_id", CourierId);
                    objInBound.put("employee_work_email", spn_email.getText().toString().trim());
                    objInBound.put("employee_id_seq", spn_id.getText().toString().trim());
                    objInBound.put("sent_to", edtSender.getText().toString().trim());
                    objInBound.put("parcel_dimensions", strParcelDiemenstion);
                    objInBound.put("address", edtTracking.getText().toString().trim());
                    objInBound.put("notes", edtNotes.getText().toString().trim());
                    objInBound.put("shelf", edtShelf.getText().toString().trim());
                    objInBound.put("sent_on", Utils.GetLocalDatetoUTC());
                    objInBound.put("sent_by", ApplicationSettings.read(Utils.USERID, 0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // DepartmentId is set only by picking from the department list, so 0 here means no
                // pick was made.
                if (DepartmentId == 0) {
                    Toast.makeText(mContext, "Select Department", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!isValidation()) return;
                // As in the employee branch, an unknown courier is created first and
                // createCourierResponse finishes the submit.
                if (CourierId == 0) {
                    apiCall.callCreateCourierAPI(spnCourier.getText().toString().trim());
                    return;
                }

                objInBound = new JSONObject();
                try {
                    objInBound.put("recipient", strSelectedRecipient);
                    objInBound.put("department_id", DepartmentId);
                    objInBound.put("employee_id", EmployeeId);
                    objInBound.put("employee_work_email", spn_email.getText().toString().trim());
                    objInBound.put("employee_id_seq", spn_id.getText().toString().trim());
                    objInBound.put("notes", edtNotes.getText().toString().trim());
                    objInBound.put("courier_id", CourierId);
                    objInBound.put("address", edtTracking.getText().toString().trim());
                    objInBound.put("parcel_dimensions", strParcelDiemenstion);
                    objInBound.put("sent_to", edtSender.getText().toString().trim());
                    objInBound.put("shelf", edtShelf.getText().toString().trim());
                    objInBound.put("sent_on", Utils.GetLocalDatetoUTC());
                    objInBound.put("sent_by", ApplicationSettings.read(Utils.USERID, 0));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached by both branches once the courier is known; objInBound was assigned just
            // above.
            createNewInbound();
        } else if (v.getId() == R.id.img_outbound_back || v.getId() == R.id.btn_cancel) {
            // Handles both the back arrow and the cancel button.
            if (getActivity() != null) getActivity().onBackPressed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext and apiCall are set before initView because initView issues API calls and
        // builds adapters with the context.
        view = inflater.inflate(R.layout.fragment_create_new_outbound, container, false);
        mContext = getContext();
        apiCall = new MailRoomFragmentAPICall(this, mContext);
        refrechTokenForFragment = new RefrechTokenForFragment(this, mContext);
        initView(view);
        return view;
    }

    /**
     * Shows a loading dialog and POSTs the form fields "model" and "values". The values are
     * objInBound serialized at send time. On success a confirmation dialog appears; on 401 a token
     * refresh runs and tokenResponse calls this method again.
     */
    public void createNewInbound() {
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();
        String url = WebserviceEndpoints.CREATE_URL_V4;
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {
                try {
                    // The response is parsed only to check it is JSON. If parsing fails, the catch
                    // skips the dismissal and the confirmation, so the loading dialog stays up.
                    JSONObject object = new JSONObject(response);
                    if (mDialog.isShowing())
                        mDialog.dismiss();
                    mDialog.hide();

                    showDeliverdConfirmDialog(mContext, "Outbound Registered", "Outbound has been registered.");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                if (mDialog.isShowing())
                    mDialog.dismiss();
                mDialog.hide();
                // Only when getErrorCode does not return -1 and a network response exists: 401
                // refreshes the token, 500 shows a toast, and other codes close the dialog without
                // a message.
                if (APIErrorStatus.getErrorCode(error) != -1) {
                    if (error.networkResponse != null) {
                        int statusCode = error.networkResponse.statusCode;
                        if (statusCode == 401) {
                            refrechTokenForFragment.oAuthAuthendicationService();
                        } else if (statusCode == 500) {
                            Toast.makeText(mContext, "Internal Server Error, Please contact your admin", Toast.LENGTH_LONG).show();
                        }
                    }
                }

            }
        }
        ) {
            @Override
            public Map<String, String> getParams() {
                // The payload goes out as form parameters, not a JSON body, with the serialized
                // object held in "values".
                Map<String, String> params = RequestParams.newMap("model", "mro.mailroom_outbound");
                params.put("values", objInBound.toString());
                return params;
            }


            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }

        };

        // Sets a 30-second timeout. With a negative retry count, Volley makes no retry after the
        // first failure.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Shows a modal result dialog. Its OK button dismisses it and pops the screen, and
     * setCancelable(false) keeps back and outside taps from closing it.
     */
    @SuppressLint("ResourceAsColor")
    public void showDeliverdConfirmDialog(Context c, String title, String message) {
        try {
            Dialog builder = new Dialog(c);
            builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            builder.setContentView(R.layout.alert_dialog_pantry_confirmed);
            Objects.requireNonNull(builder.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            wmlp.copyFrom(builder.getWindow().getAttributes());
            wmlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The window attributes are applied after show, once the dialog's window is in place,
            // to size it to its content.
            builder.show();
            builder.getWindow().setAttributes(wmlp);

            TextView txtTitile = builder.findViewById(R.id.textViewTitle);
            txtTitile.setText(title);

            TextView txtMessage = builder.findViewById(R.id.textViewAMessage);
            txtMessage.setText(message);
            Button btnOK = builder.findViewById(R.id.buttonAOK);
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                    if (getActivity() != null)
                        getActivity().onBackPressed();
                }
            });
            builder.setCancelable(false);
            builder.show();


        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * Debounces search refreshes: the timer is swapped on each call and a task runs DELAY ms
     * later. For example, typing "a" schedules a task that does nothing, while "ab" refreshes the
     * adapter after 3 seconds.
     */
    private void getSearchData(int textLength) {
        timer = SharedHelpers.restartTimer(timer);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    if (textLength >= 2) {
                        // Runs on the Timer's background thread; any exception thrown here is
                        // caught and ignored.
                        searchAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }
        }, DELAY);
    }

    /**
     * Called after a successful token refresh; it posts the payload already held in objInBound
     * again.
     */
    @Override
    public void tokenResponse() {
        createNewInbound();
    }
}
