/*
 * Runs the inventory dashboard screen. It fetches per-operation request counts for a date window,
 * which the user picks with filter chips or a date-range picker, lists them, and opens filtered
 * lists, detail screens or an audit screen when a count or an operation is tapped. A dialog lets
 * the user choose what a material request is for: an asset, a location, an employee or a
 * department. The choice can come from a server text search, a QR scan through BarcodeActivity, or
 * a location search. The chosen target is kept in shared fields until the Next button hands it to
 * the details screen. Searches are delayed through a Timer, and a Volley response is dropped when
 * the typed text has changed since its request was made.
 */
package com.telvavan.inventory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.dashboard.MainResponse;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.inventory.adapter.AdapterForEmployeeSearch;
import com.telvavan.inventory.adapter.AdapterForEquipmentSearch;
import com.telvavan.inventory.adapter.InventoryDashboardListAdapter;
import com.telvavan.inventory.bottomsheetoperations.InventoryOperationDialogFragment;
import com.telvavan.inventory.model.EmployeeModel;
import com.telvavan.inventory.model.InventoryDashboardModel;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.qrcodeutil.BarcodeActivity;
import com.telvavan.qrcodeutil.SmartLoggerModel;
import com.telvavan.settings.BlockModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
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
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

/**
 * Receives callbacks from several sources: bottom-sheet operation taps, view clicks, taps on
 * equipment and employee search results, the token-refresh callback, and taps on dashboard rows.
 * The search callbacks write to the dialog views held in fields, so they always update the dialog
 * that showInventoryRequestFor created most recently.
 */
public class InventoryFragment extends Fragment implements InventoryOperationDialogFragment.onInventoryOperationClickListener, View.OnClickListener, AdapterForEquipmentSearch.ItemClickListener, AdapterForEmployeeSearch.ItemClickListener, RefrechTokenForFragment.TokenResponseAPI, InventoryDashboardListAdapter.ParentClick {

    /**
     * Captured from getContext() in onCreateView, and used later by dialogs, toasts and network
     * callbacks.
     */
    Context mContext;
    RecyclerView rcyDashboardList;
    InventoryDashboardListAdapter mDashboardAdapter;
    /**
     * Rebuilt as a new list on each successful count response, then handed to a new adapter in
     * loadRecylerViewData.
     */
    ArrayList<InventoryDashboardModel> dashboardModelArrayList;
    /**
     * Loading dialog for the count request. getInventoryRequestCount replaces it on every call.
     */
    private Dialog mDialog;
    /**
     * The request-for dialog. Every call to showInventoryRequestFor replaces it, so each
     * result-tap handler dismisses it before opening a new one.
     */
    Dialog alertDialog;
    private RefrechTokenForFragment refreshToken;
    /**
     * strGroupStatus holds the chosen target kind ("Asset", "Location", "Employee" or
     * "Department"). It is reset to "" by Next and is null until first set. arrPerformOperations
     * holds the raw JSON text of the last count response and is passed to later screens under
     * "operations". strName, strSeq and strLocation fill the dialog's details panel.
     */
    private String strBtnDeliver, arrPerformOperations = "", strGroupStatus, strLocation, strName, strSeq;
    /**
     * Taken from the selected operation's isSelected flag in onOperationClicked and forwarded to
     * later screens as "is_approval".
     */
    private boolean isApprovalRequired;
    private FloatingActionButton actionInventoryOperation;
    private TextView txtInternetMsg;
    TextView txt_header_smartlogger_name;
    String display_name;

    /**
     * These layouts, and the search views below, belong to the current request-for dialog.
     * showInventoryRequestFor reassigns them every time it runs.
     */
    private LinearLayout layoutOptions, layoutSearchResult, layoutShowDetails, layoutEmployeeResult;
    private SmartLoggerModel model;
    private ArrayList<SmartLoggerModel> arrObj;
    private ArrayList<EmployeeModel> arrEmployeeObj;
    private AdapterForEquipmentSearch adapter;
    private AdapterForEmployeeSearch adapterEmployee;
    private EmployeeModel employeeModel;
    private ProgressBar progressBar_cyclic, progressBar_cyclic_employee;
    private EditText edtSearch, edtEmployeeSearch;
    private ImageView imgSearch, imgClearSearch, imgEmployeeSearch, imgClearEmployeeSearch;
    /**
     * At most one of these three is non-zero at any time. Every path that sets one sets the other
     * two to 0, and Next resets all three. A value of 0 means nothing of that kind is chosen. The
     * radio-group listener compares each of them with 0 to decide whether to show the details
     * panel.
     */
    private int AssetId = 0, LocationId = 0, EmployeeId = 0;
    private RecyclerView rv_search_result, rv_employee_result;
    /**
     * A java.util.Timer runs its tasks on its own background thread, not the UI thread. Both
     * delayed searches schedule onto whichever timer SharedHelpers.restartTimer returns.
     */
    private Timer timer = new Timer();
    /**
     * The wait, in milliseconds, between scheduling a search and sending it. Both the equipment
     * search and the employee search use it.
     */
    private final long DELAY = 1000; // milliseconds
    Chip chip_today, chip_thisWeek, chip_thisMonth, chip_thisYear, chip_custom;
    ChipGroup filterDaysSelectionChipGroup;
    /**
     * startDate and endDate are the server-side window bounds. They are sent with the count
     * request and copied into list filters. The two strSelected fields hold the last custom range
     * as yyyy-MM-dd text, stay empty until the picker is confirmed, and are used to preselect that
     * range.
     */
    String currentSelectedchip = "", startDate = "", endDate = "", strSelectedStartDate = "", strSelectedEndDate = "";
    LinearLayoutManager linearLayoutManager;
    /**
     * The operation id from the last "Request Material" tap. It is forwarded as "operation_id" by
     * Next and by the location search.
     */
    private int SelectedOperationId = 0;

    /**
     * Schedules one employee or department search DELAY ms later. The task reads the field's text
     * when it runs, not when it is scheduled, so after a burst of typing it searches for the final
     * text. If that text is shorter than two characters, no request is sent.
     */
    private void getEmployeeSearchData() {
        timer = SharedHelpers.restartTimer(timer);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (edtEmployeeSearch.getText().length() >= 2) {
                    // "Employee" searches hr.employee. Any other status, including "Department",
                    // goes to the hr.department search.
                    if (strGroupStatus.equalsIgnoreCase("Employee")) {
                        getEmployeeSerchResult(edtEmployeeSearch.getText().toString());
                    } else {
                        getDepartmentSerchResult(edtEmployeeSearch.getText().toString());
                    }
                }
            }
        }, DELAY);
    }

    /**
     * Works the same way as the employee search, but for equipment. A request is sent only if the
     * field still holds at least two characters when the task runs.
     */
    private void getSearchData() {
        timer = SharedHelpers.restartTimer(timer);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (edtSearch.getText().length() >= 2)
                    getSerchResult(edtSearch.getText().toString());
            }
        }, DELAY);
    }

    @Override
    public void tokenResponse() {
        getInventoryRequestCount();
    }

    @Override
    public void onItemEmployeeClick(EmployeeModel dataTaskSubmodel) {
        // This handles both employee and department results, so EmployeeId may hold a department
        // id. The dialog must be dismissed before showInventoryRequestFor runs, because that call
        // overwrites alertDialog and the old dialog could then no longer be reached.
        alertDialog.dismiss();
        strName = dataTaskSubmodel.getStrEmployeeName();
        strSeq = dataTaskSubmodel.getStrEmployeeEmail();
        strLocation = dataTaskSubmodel.getStrDepartment();
        AssetId = 0;
        LocationId = 0;
        // Only EmployeeId stays non-zero, which keeps the one-selection rule that the radio
        // listener relies on.
        EmployeeId = dataTaskSubmodel.getEmployeeId();

        // The dialog is rebuilt with details shown, so the panel and the Next footer show the
        // picked item.
        showInventoryRequestFor(mContext, true);
    }

    @Override
    public void onItemClick(Bundle bundle) {

        // The Bundle comes from the equipment search adapter. Its keys must match the ones that
        // adapter writes.
        alertDialog.dismiss();
        strName = bundle.getString("space_name");
        strSeq = bundle.getString("qr_code");
        strLocation = bundle.getString("selected_equipment_name");
        // A missing id gives 0, which the rest of the code reads as "no asset chosen".
        AssetId = bundle.getInt("selected_equipment_id", 0);
        LocationId = 0;
        EmployeeId = 0;

        showInventoryRequestFor(mContext, true);


    }

    /**
     * Parses a date in yyyy-MM-dd format.
     *
     * @param InputDate date text
     * @return the parsed date, or null if it cannot be parsed
     */
    public java.util.Date stringToDateFormat(String InputDate) {

        java.util.Date date = null;
        // Locale.ENGLISH keeps parsing independent of the device locale. The default time zone is
        // used, so the result is local midnight of that day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            // A ParseException is only printed, and null is returned.
            date = simpleDateFormat.parse(InputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * These static accessors read and write private fields of the given instance. The anonymous
     * listeners, timer tasks and Volley callbacks below reach the fragment state through them.
     */
    public static LinearLayout getLayoutOptions(InventoryFragment inventoryFragment) {
        return inventoryFragment.layoutOptions;
    }

    public static LinearLayout getLayoutSearchResult(InventoryFragment inventoryFragment) {
        return inventoryFragment.layoutSearchResult;
    }

    public static LinearLayout getLayoutShowDetails(InventoryFragment inventoryFragment) {
        return inventoryFragment.layoutShowDetails;
    }

    public static LinearLayout getLayoutEmployeeResult(InventoryFragment inventoryFragment) {
        return inventoryFragment.layoutEmployeeResult;
    }

    public static ImageView getImgSearch(InventoryFragment inventoryFragment) {
        return inventoryFragment.imgSearch;
    }

    public static ImageView getImgEmployeeSearch(InventoryFragment inventoryFragment) {
        return inventoryFragment.imgEmployeeSearch;
    }

    public static ImageView getImgClearSearch(InventoryFragment inventoryFragment) {
        return inventoryFragment.imgClearSearch;
    }

    public static ImageView getImgClearEmployeeSearch(InventoryFragment inventoryFragment) {
        return inventoryFragment.imgClearEmployeeSearch;
    }

    public static ProgressBar getProgressBarCyclic(InventoryFragment inventoryFragment) {
        return inventoryFragment.progressBar_cyclic;
    }

    public static ProgressBar getProgressBarCyclicEmployee(InventoryFragment inventoryFragment) {
        return inventoryFragment.progressBar_cyclic_employee;
    }

    public static void setSmartLoggerModel(InventoryFragment inventoryFragment, SmartLoggerModel smartLoggerModel) {
        inventoryFragment.model = smartLoggerModel;
    }

    public static void setEmployeeModel(InventoryFragment inventoryFragment, EmployeeModel employeeModel) {
        inventoryFragment.employeeModel = employeeModel;
    }

    public static SmartLoggerModel getSmartLoggerModel(InventoryFragment inventoryFragment) {
        return inventoryFragment.model;
    }

    public static EmployeeModel getEmployeeModel(InventoryFragment inventoryFragment) {
        return inventoryFragment.employeeModel;
    }

    public static ArrayList getArrObj(InventoryFragment inventoryFragment) {
        return inventoryFragment.arrObj;
    }

    public static ArrayList getArrEmployeeObj(InventoryFragment inventoryFragment) {
        return inventoryFragment.arrEmployeeObj;
    }

    public static String getStrGroupStatus(InventoryFragment inventoryFragment) {
        return inventoryFragment.strGroupStatus;
    }

    public static String getStrLocation(InventoryFragment inventoryFragment) {
        return inventoryFragment.strLocation;
    }

    public static String getStrName(InventoryFragment inventoryFragment) {
        return inventoryFragment.strName;
    }

    public static String getStrBtnDeliver(InventoryFragment inventoryFragment) {
        return inventoryFragment.strBtnDeliver;
    }

    public static int getAssetId(InventoryFragment inventoryFragment) {
        return inventoryFragment.AssetId;
    }

    public static int getLocationId(InventoryFragment inventoryFragment) {
        return inventoryFragment.LocationId;
    }

    public static int getEmployeeId(InventoryFragment inventoryFragment) {
        return inventoryFragment.EmployeeId;
    }

    public static Dialog getLoadingDialog(InventoryFragment inventoryFragment) {
        return inventoryFragment.mDialog;
    }

    public static RefrechTokenForFragment getRefreshToken(InventoryFragment inventoryFragment) {
        return inventoryFragment.refreshToken;
    }

    /**
     * These clear the one-selection fields. Next calls them after copying the values into its
     * bundle.
     */
    public static void resetAssetId(InventoryFragment inventoryFragment) {
        inventoryFragment.AssetId = 0;
    }

    public static void resetLocationId(InventoryFragment inventoryFragment) {
        inventoryFragment.LocationId = 0;
    }

    public static void resetEmployeeId(InventoryFragment inventoryFragment) {
        inventoryFragment.EmployeeId = 0;
    }

    public static EditText getEdtSearch(InventoryFragment inventoryFragment) {
        return inventoryFragment.edtSearch;
    }

    public static EditText getEdtEmployeeSearch(InventoryFragment inventoryFragment) {
        return inventoryFragment.edtEmployeeSearch;
    }

    public static AdapterForEquipmentSearch getEquipmentAdapter(InventoryFragment inventoryFragment) {
        return inventoryFragment.adapter;
    }

    public static AdapterForEmployeeSearch getEmployeeAdapter(InventoryFragment inventoryFragment) {
        return inventoryFragment.adapterEmployee;
    }

    public static void setStrGroupStatus(InventoryFragment inventoryFragment, String strGroupStatus) {
        inventoryFragment.strGroupStatus = strGroupStatus;
    }

    public static void setArrPerformOperations(InventoryFragment inventoryFragment, String arrPerformOperations) {
        inventoryFragment.arrPerformOperations = arrPerformOperations;
    }

    public static String getArrPerformOperations(InventoryFragment inventoryFragment) {
        return inventoryFragment.arrPerformOperations;
    }

    public static TextView getTxtInternetMsg(InventoryFragment inventoryFragment) {
        return inventoryFragment.txtInternetMsg;
    }

    public static boolean isApprovalRequired(InventoryFragment inventoryFragment) {
        return inventoryFragment.isApprovalRequired;
    }

    public static int getSelectedOperationId(InventoryFragment inventoryFragment) {
        return inventoryFragment.SelectedOperationId;
    }

    /**
     * This rebuilds the dashboard adapter from dashboardModelArrayList. The count response calls
     * it after parsing.
     */
    public static void reloadDashboardList(InventoryFragment inventoryFragment) {
        inventoryFragment.loadRecylerViewData();
    }

    /**
     * These start a delayed search. The TextWatchers call them after clearing the old results.
     */
    public static void triggerEmployeeSearch(InventoryFragment inventoryFragment) {
        inventoryFragment.getEmployeeSearchData();
    }

    public static void triggerSearch(InventoryFragment inventoryFragment) {
        inventoryFragment.getSearchData();
    }


    private void initView(View view) {


        // The floating button starts hidden. loadRecylerViewData shows it only when the stored
        // module list grants one of the operation submodules.
        actionInventoryOperation = view.findViewById(R.id.float_inventory_operation);
        actionInventoryOperation.setOnClickListener(this);
        actionInventoryOperation.setVisibility(View.GONE);
        txtInternetMsg = view.findViewById(R.id.txt_internet_msg);
        ((ImageView) view.findViewById(R.id.img_inventory_home_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check guards against a click arriving after the fragment has left its
                // activity.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        filterDaysSelectionChipGroup = view.findViewById(R.id.filterDaysSelectionChipGroup);
        chip_today = view.findViewById(R.id.chip_today);
        chip_thisWeek = view.findViewById(R.id.chip_thisWeek);
        chip_thisMonth = view.findViewById(R.id.chip_thisMonth);
        chip_thisYear = view.findViewById(R.id.chip_thisYear);
        chip_custom = view.findViewById(R.id.chip_custom);
        // All five chips share this fragment's onClick, which tells them apart by view id.
        chip_today.setOnClickListener(this);
        chip_thisWeek.setOnClickListener(this);
        chip_thisMonth.setOnClickListener(this);
        chip_thisYear.setOnClickListener(this);
        chip_custom.setOnClickListener(this);


        txt_header_smartlogger_name = view.findViewById(R.id.txt_header_smartlogger_name);
        // The configured inventory title is used when it is not blank after trimming. Otherwise
        // the header shows "Inventory".
        if (!TextUtils.isEmpty(AppController.getInstance().getInventoryTitle().toString().trim())) {
            txt_header_smartlogger_name.setText(AppController.getInstance().getInventoryTitle().toString());
        } else {
            txt_header_smartlogger_name.setText("Inventory");

        }

        /* Initialize recycler view list */
        rcyDashboardList = view.findViewById(R.id.rcy_inventory_dashboard_list);

        /* Set default selection */

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                currentSelectedchip = "thisYear";
                // callOnClick goes through onClick to updateChipsFilter("thisYear"), which sends
                // the first count request. The dashboard therefore stays empty for about 500 ms
                // after the view is built. setChecked only updates the chip's visual state.
                chip_thisYear.callOnClick();
                chip_thisYear.setChecked(true);

            }
        }, 500);
    }


    /**
     * Reads the module list cached as JSON under Utils.AVALIBLE_MODUEL and finds the module titled
     * "Inventory", ignoring case. It returns true if that module has a submodule with id
     * inv_mrf_request.
     */
    private boolean isInventoryOperationIconEnable() {
        boolean isAvaliable = false;

        List<MainResponse> modulesList;
        Gson gson = new Gson();

        String strModulesList = ApplicationSettings.read(Utils.AVALIBLE_MODUEL, "");

        Type type = new TypeToken<List<MainResponse>>() {
        }.getType();
        // Gson needs the TypeToken to rebuild a generic List<MainResponse>. A plain List.class
        // would not give typed elements.
        modulesList = gson.fromJson(strModulesList, type);

        for (int i = 0; i < modulesList.size(); i++) {

            if (modulesList.get(i).getTitle().equalsIgnoreCase("Inventory")) {


                for (int j = 0; j < modulesList.get(i).subModulesList.size(); j++) {
                    if ("inv_mrf_request".equalsIgnoreCase(modulesList.get(i).subModulesList.get(j).id)) {
                        isAvaliable = true;
                        // This break leaves only the submodule loop. The outer loop keeps going,
                        // but the result can only stay true.
                        break;
                    }
                }

            }

        }

        return isAvaliable;
    }

    /**
     * Uses the same scan as isInventoryOperationIconEnable, but accepts any of four submodule ids:
     * the request id plus the inward, outward and material-request transfer ids.
     */
    private boolean isOperationCodeAvailable() {
        boolean isAvaliable = false;

        List<MainResponse> modulesList;
        Gson gson = new Gson();

        String strModulesList = ApplicationSettings.read(Utils.AVALIBLE_MODUEL, "");

        Type type = new TypeToken<List<MainResponse>>() {
        }.getType();
        modulesList = gson.fromJson(strModulesList, type);

        for (int i = 0; i < modulesList.size(); i++) {

            if (modulesList.get(i).getTitle().equalsIgnoreCase("Inventory")) {


                for (int j = 0; j < modulesList.get(i).subModulesList.size(); j++) {
                    if ("inv_mrf_request".equalsIgnoreCase(modulesList.get(i).subModulesList.get(j).id) ||
                            "inv_inw_add_transfer".equalsIgnoreCase(modulesList.get(i).subModulesList.get(j).id)
                            || "inv_outw_add_transfer".equalsIgnoreCase(modulesList.get(i).subModulesList.get(j).id)
                            || "inv_matreq_add_transfer".equalsIgnoreCase(modulesList.get(i).subModulesList.get(j).id)) {
                        isAvaliable = true;
                        break;
                    }
                }

            }

        }

        return isAvaliable;
    }

    /**
     * Searches hr.department by name for the typed key. Matches are appended to arrEmployeeObj,
     * which the TextWatcher cleared before scheduling, and are shown in the employee result list.
     */
    public void getDepartmentSerchResult(final String key) {

        StringRequest request = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A response is used only if the field still holds the key it was sent for. For
                // example, a reply for "ad" that arrives after the text has become "adm" is
                // dropped, so an older, slower reply cannot replace newer results.
                if (!key.equals(edtEmployeeSearch.getText().toString())) {
                    return;
                }
                try {

                    JSONObject object = new JSONObject(response);
                    JSONArray result = object.optJSONArray("data");

                    // An empty array hides the result list but keeps the clear icon, so the user
                    // can reset the field.
                    if (result.length() > 0) {
                        getProgressBarCyclicEmployee(InventoryFragment.this).setVisibility(View.GONE);
                        Utils.hideKeyBoard(getActivity());
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject jObj = result.optJSONObject(i);
                            int Id = jObj.optInt("id");
                            String strEmployeeName = jObj.optString("name");
                            // For a department, display_name goes into the model's last value and
                            // the email slot is left as "". onItemEmployeeClick then reads it from
                            // there.
                            String strDepartmentName = jObj.optString("display_name");


                            // The model field ends up holding the last parsed row. The list
                            // receives every row.
                            setEmployeeModel(InventoryFragment.this, new EmployeeModel(Id, strEmployeeName, "", strDepartmentName));
                            getArrEmployeeObj(InventoryFragment.this).add(getEmployeeModel(InventoryFragment.this));

                        }
                        getLayoutEmployeeResult(InventoryFragment.this).setVisibility(View.VISIBLE);
                        getImgEmployeeSearch(InventoryFragment.this).setVisibility(View.GONE);
                        getImgClearEmployeeSearch(InventoryFragment.this).setVisibility(View.VISIBLE);
                        getEmployeeAdapter(InventoryFragment.this).notifyDataSetChanged();

                    } else {
                        getLayoutEmployeeResult(InventoryFragment.this).setVisibility(View.GONE);
                        getImgEmployeeSearch(InventoryFragment.this).setVisibility(View.GONE);
                        getImgClearEmployeeSearch(InventoryFragment.this).setVisibility(View.VISIBLE);
                        getProgressBarCyclicEmployee(InventoryFragment.this).setVisibility(View.GONE);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Only when the failure carries a body that parses as JSON does this show "No data
                // found" and hide the spinner. Other failures are only logged.
                Log.d("Error", error.toString());

                String json = null;
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {

                    try {
                        json = new String(response.data, StandardCharsets.UTF_8);
                        JSONObject serverResp = new JSONObject(json);
                        Toast.makeText(mContext, "No data found", Toast.LENGTH_LONG).show();
                        getProgressBarCyclicEmployee(InventoryFragment.this).setVisibility(View.GONE);

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }


            }
        }) {
            //adding params to request
            @Override
            public Map<String, String> getParams() {
                // The domain has two terms. The first is built by SharedHelpers.domainTerm for
                // company_id, with the current company id appended (0 if none is stored). The
                // second is ["name","ilike",key], which matches the typed text against the name.
                JSONArray jsonArrayDomain, jsonCompany, jsonName;
                jsonCompany = SharedHelpers.domainTerm("company_id", "=");
                jsonCompany.put(ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));
                jsonName = new JSONArray();
                jsonName.put("name");
                jsonName.put("ilike");
                jsonName.put(key);
                jsonArrayDomain = new JSONArray();
                jsonArrayDomain.put(jsonCompany);
                jsonArrayDomain.put(jsonName);

                // Only id, name and display_name are requested, which are the three keys the
                // response handler reads.
                HashMap<String, String> params = RequestParams.createModelParams("model", "hr.department");
                params.put("domain", jsonArrayDomain.toString());
                params.put("fields", "[\"id\",\"name\",\"display_name\"]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };

        //adding the request to volley
        request.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // AppController's shared queue sends the request. The response and error listeners then
        // run on the main thread, which is where they touch views.
        AppController.getInstance().addToRequestQueue(request);
    }


    /**
     * Searches hr.employee by name for the typed key. Each match is added as an EmployeeModel with
     * its id, name, work email and department name.
     */
    public void getEmployeeSerchResult(final String key) {

        StringRequest request = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Same stale-response check as the department search: a reply for text the user
                // has since changed is ignored.
                if (!key.equals(edtEmployeeSearch.getText().toString())) {
                    return;
                }
                try {

                    JSONObject object = new JSONObject(response);
                    JSONArray result = object.optJSONArray("data");

                    if (result.length() > 0) {
                        getProgressBarCyclicEmployee(InventoryFragment.this).setVisibility(View.GONE);
                        Utils.hideKeyBoard(getActivity());
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject jObj = result.optJSONObject(i);
                            int Id = jObj.optInt("id");
                            String strEmployeeName = jObj.optString("name");
                            String strEmployeeEmail = jObj.optString("work_email");
                            // The department is read as a nested object, because the fields
                            // request below asks for department_id with its own id and name.
                            JSONObject departmentObj = jObj.optJSONObject("department_id");
                            String strDepartmentName = departmentObj.optString("name");

                            setEmployeeModel(InventoryFragment.this, new EmployeeModel(Id, strEmployeeName, strEmployeeEmail, strDepartmentName));
                            getArrEmployeeObj(InventoryFragment.this).add(getEmployeeModel(InventoryFragment.this));

                        }
                        getLayoutEmployeeResult(InventoryFragment.this).setVisibility(View.VISIBLE);
                        getImgEmployeeSearch(InventoryFragment.this).setVisibility(View.GONE);
                        getImgClearEmployeeSearch(InventoryFragment.this).setVisibility(View.VISIBLE);
                        getEmployeeAdapter(InventoryFragment.this).notifyDataSetChanged();

                    } else {
                        getLayoutEmployeeResult(InventoryFragment.this).setVisibility(View.GONE);
                        getImgEmployeeSearch(InventoryFragment.this).setVisibility(View.GONE);
                        getImgClearEmployeeSearch(InventoryFragment.this).setVisibility(View.VISIBLE);
                        getProgressBarCyclicEmployee(InventoryFragment.this).setVisibility(View.GONE);


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("Error", error.toString());

                String json = null;
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {

                    try {
                        json = new String(response.data, StandardCharsets.UTF_8);
                        JSONObject serverResp = new JSONObject(json);
                        // In this search the error path also refreshes the employee adapter after
                        // hiding the spinner.
                        Toast.makeText(mContext, "No data found", Toast.LENGTH_LONG).show();
                        getProgressBarCyclicEmployee(InventoryFragment.this).setVisibility(View.GONE);
                        getEmployeeAdapter(InventoryFragment.this).notifyDataSetChanged();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }


            }
        }) {
            //adding params to request
            @Override
            public Map<String, String> getParams() {
                JSONArray jsonArrayDomain, jsonCompany, jsonName;
                jsonCompany = SharedHelpers.domainTerm("company_id", "=");
                jsonCompany.put(ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));
                jsonName = new JSONArray();
                jsonName.put("name");
                jsonName.put("ilike");
                jsonName.put(key);
                jsonArrayDomain = new JSONArray();
                jsonArrayDomain.put(jsonCompany);
                jsonArrayDomain.put(jsonName);

                HashMap<String, String> params = RequestParams.createModelParams("model", "hr.employee");
                params.put("domain", jsonArrayDomain.toString());
                // The tuple in this list asks the server for department_id expanded into id and
                // name, instead of a bare reference.
                params.put("fields", "[\"id\",\"name\",\"work_email\",(\"department_id\", [\"id\", \"name\"])]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };

        //adding the request to volley
        request.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(request);

    }


    /**
     * Searches mro.equipment by name for the typed key. Matches become SmartLoggerModel rows in
     * arrObj, and the equipment result list replaces the option layout.
     */
    public void getSerchResult(final String key) {

        StringRequest request = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISSERCH_READ_V2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply is discarded unless the equipment field still holds the key it was sent
                // for, so results always match the visible text.
                if (!key.equals(getEdtSearch(InventoryFragment.this).getText().toString())) {
                    return;
                }
                try {

                    JSONObject object = new JSONObject(response);
                    JSONArray result = object.optJSONArray("data");
                    if (result.length() > 0) {
                        getProgressBarCyclic(InventoryFragment.this).setVisibility(View.GONE);
                        Utils.hideKeyBoard(getActivity());
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject jObj = result.optJSONObject(i);
                            String Id = jObj.optString("id");
                            String strCpName = jObj.optString("name");
                            // location_id is read as an array, and its second element is used as
                            // the location label. If the field is missing, the label is left empty.
                            JSONArray array = jObj.optJSONArray("location_id");
                            // For example, a location_id of [12, "Block A / Floor 2"] gives the
                            // label "Block A / Floor 2".
                            String strType = array != null ? array.optString(1) : "";
                            String strEquipmentSeq = jObj.optString("equipment_seq");

                            setSmartLoggerModel(InventoryFragment.this, (new SmartLoggerModel(Id, strCpName, strEquipmentSeq, strType, "")));
                            getArrObj(InventoryFragment.this).add(getSmartLoggerModel(InventoryFragment.this));

                        }
                        // The scan and location options are hidden while results are shown. The
                        // clear icon replaces the search icon, so the user can go back.
                        getLayoutOptions(InventoryFragment.this).setVisibility(View.GONE);
                        getLayoutSearchResult(InventoryFragment.this).setVisibility(View.VISIBLE);
                        getImgSearch(InventoryFragment.this).setVisibility(View.GONE);
                        getImgClearSearch(InventoryFragment.this).setVisibility(View.VISIBLE);
                        getEquipmentAdapter(InventoryFragment.this).notifyDataSetChanged();


                    } else {

                        // With no match, the options stay visible and a toast says no asset was
                        // found.
                        getLayoutOptions(InventoryFragment.this).setVisibility(View.VISIBLE);
                        getLayoutSearchResult(InventoryFragment.this).setVisibility(View.GONE);
                        getImgSearch(InventoryFragment.this).setVisibility(View.GONE);
                        getImgClearSearch(InventoryFragment.this).setVisibility(View.VISIBLE);
                        getProgressBarCyclic(InventoryFragment.this).setVisibility(View.GONE);
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.txt_no_asset_found), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Equipment search failures are only logged. The spinner and layouts keep their
                // current state.
                Log.d("Error", error.toString());
            }
        }) {

            //adding params to request
            @Override
            public Map<String, String> getParams() {
                JSONArray jsonArrayDomain, jsonCompany, jsonName;
                jsonCompany = SharedHelpers.domainTerm("company_id", "=");
                jsonCompany.put(ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));
                jsonName = new JSONArray();
                jsonName.put("name");
                jsonName.put("ilike");
                jsonName.put(key);
                jsonArrayDomain = new JSONArray();
                jsonArrayDomain.put(jsonCompany);
                jsonArrayDomain.put(jsonName);

                HashMap<String, String> params = RequestParams.createModelParams("model", "mro.equipment");
                params.put("domain", jsonArrayDomain.toString());
                params.put("fields", "[\"name\", \"equipment_seq\", \"equipment_number\", \"serial\", \"location_id\"]");
                // Asks for the ten newest matches by create_date, starting at the first row.
                params.put("order", "create_date DESC");
                params.put("limit", "" + 10);
                params.put("offset", "" + 0);
                // The request parameters are printed to standard output under the given prefix.
                CommonHelper.printMapWithPrefix("Request Perams--->>> ", params, System.out);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };

        //adding the request to volley
        request.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(request);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inventory, container, false);
        // The context is taken before initView, because initView's posted runnable and every
        // request callback read mContext.
        mContext = getContext();
        // The refresh helper gets this fragment as its callback, so tokenResponse can retry the
        // count request after a 401.
        refreshToken = new RefrechTokenForFragment(this, mContext);


        initView(view);


        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Clears the page flag that the scan click set before starting BarcodeActivity. This
        // happens for every request code and result.
        ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "");


        switch (requestCode) {
            // Request code 100 comes from the scan click when the group status is "Asset".
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    // Asset scanned.
                    if (data.getStringExtra("from").equalsIgnoreCase("equipment")) {

                        strName = data.getStringExtra("space_name");
                        strSeq = data.getStringExtra("barcode");
                        strLocation = data.getStringExtra("selected_equipment_name");
                        AssetId = data.getIntExtra("selected_equipment_id", 0);
                        LocationId = 0;
                        EmployeeId = 0;
                        showInventoryRequestFor(mContext, true);

                    } else {
                        Utils.showAlertDialog(mContext, "QR Code", "Invalid QR Code", Toast.LENGTH_LONG);
                    }
                }
                break;
            // Request code 101 comes from the scan click when the group status is "Location".
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    // Location scanned.
                    if (data.getStringExtra("from").equalsIgnoreCase("asset")) {

                        strName = data.getStringExtra("spacename");
                        strSeq = data.getStringExtra("qr_code");
                        strLocation = data.getStringExtra("spacepath");
                        AssetId = 0;
                        EmployeeId = 0;
                        // The location id is read from the stored space selection, defaulting to
                        // 0, rather than from the result intent.
                        LocationId = ApplicationSettings.read(Utils.SPACE_SELECTION_ID, 0);
                        showInventoryRequestFor(mContext, true);
                    } else {
                        Utils.showAlertDialog(mContext, "QR Code", "Invalid QR Code", Toast.LENGTH_LONG);

                    }
                    // This break sits inside the if, but since this is the last case, the switch
                    // ends either way.
                    break;
                }
        }
    }

    /**
     * Loads the per-operation counts for the current startDate to endDate window. It is called
     * from every chip, from a confirmed custom range and from the token-refresh callback. While it
     * runs, a loading dialog is shown.
     */
    public void getInventoryRequestCount() {

        // A new dialog replaces mDialog on each call. The callbacks fetch it through
        // getLoadingDialog, so they close whichever dialog is current when they run.
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();
        // The window bounds are added as query parameters by plain concatenation, giving
        // INVENTORY_COUNT_URL_V4 followed by start_date=<startDate>&end_date=<endDate>.
        String inventoryRequestUrl = WebserviceEndpoints.INVENTORY_COUNT_URL_V4 + "start_date=" + startDate + "&end_date=" + endDate;

        StringRequest request = new StringRequest(Request.Method.GET, inventoryRequestUrl, new Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {
                try {


                    // A new list rather than a cleared one, so the adapter created by
                    // loadRecylerViewData gets its own list.
                    dashboardModelArrayList = new ArrayList<>();
                    // The raw response text is stored before parsing. Later screens receive it as
                    // "operations", even if parsing below fails.
                    setArrPerformOperations(InventoryFragment.this, response);
                    getTxtInternetMsg(InventoryFragment.this).setVisibility(View.GONE);
                    JSONObject object = new JSONObject(response);


                    // Expects {"data":{"Operations":[...]}}. Missing numbers read as 0, missing
                    // strings as "" and missing booleans as false.
                    JSONObject mainDataObj = object.optJSONObject("data");
                    JSONArray dataArray = mainDataObj.optJSONArray("Operations");

                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject obj = dataArray.optJSONObject(i);

                        int approved_count = obj.optInt("approved_count");
                        String approved_display = obj.optString("approved_display");
                        String code = obj.optString("code");
                        int delivered_count = obj.optInt("delivered_count");
                        String delivered_display = obj.optString("delivered_display");
                        int id = obj.optInt("id");
                        boolean is_confirmed = obj.optBoolean("is_confirmed");
                        String name = obj.optString("name");
                        int rejected_count = obj.optInt("rejected_count");
                        String rejected_display = obj.optString("rejected_display");
                        int requested_count = obj.optInt("requested_count");
                        String requested_display = obj.optString("requested_display");
                        String bn_approved = obj.optString("bn_approved");
                        String bn_delivered = obj.optString("bn_delivered");
                        String bn_rejected = obj.optString("bn_rejected");
                        String bn_requested = obj.optString("bn_requested");

                        // Each model carries the four states (requested, approved, delivered,
                        // rejected), each with its count, display label and a "bn_" text, along
                        // with the operation id, code, name and confirmation flag.
                        InventoryDashboardModel dashboardModel = new InventoryDashboardModel(approved_count, approved_display
                                , code, delivered_count, delivered_display, id, is_confirmed, name, rejected_count, rejected_display, requested_count, requested_display
                                , bn_approved, bn_delivered, bn_rejected, bn_requested);


                        dashboardModelArrayList.add(dashboardModel);
                    }

                    if (getLoadingDialog(InventoryFragment.this).isShowing()) {
                        getLoadingDialog(InventoryFragment.this).dismiss();

                    }
                    getLoadingDialog(InventoryFragment.this).hide();

                    // The dashboard is rebuilt only after every row has parsed. A JSON error skips
                    // this step, so the earlier list stays on screen.
                    reloadDashboardList(InventoryFragment.this);

                } catch (JSONException e) {
                    e.printStackTrace();

                    if (getLoadingDialog(InventoryFragment.this).isShowing()) {
                        getLoadingDialog(InventoryFragment.this).dismiss();

                    }
                    getLoadingDialog(InventoryFragment.this).hide();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());

                if (getLoadingDialog(InventoryFragment.this).isShowing()) {
                    getLoadingDialog(InventoryFragment.this).dismiss();

                }
                getLoadingDialog(InventoryFragment.this).hide();

                // A server reply with status 401 asks for a new token, and tokenResponse then
                // repeats this request. Other statuses only close the loading dialog.
                if (error.networkResponse != null) {
                    String statusCode = String.valueOf(error.networkResponse.statusCode);
                    // String.valueOf never returns null here, so the result depends only on the
                    // status text.
                    if (statusCode != null && statusCode.equalsIgnoreCase("401")) {
                        // Refresh Token when session expired.
                        getRefreshToken(InventoryFragment.this).oAuthAuthendicationService();
                    }

                } else {

                    // No network response is treated as a lost connection. The chip group is
                    // hidden, the offline message is shown and an alert is raised.
                    filterDaysSelectionChipGroup.setVisibility(View.GONE);
                    getTxtInternetMsg(InventoryFragment.this).setVisibility(View.VISIBLE);
                    Context context = mContext;
                    String text = mContext.getResources().getString(R.string.internet_title);
                    SharedHelpers.alertDialog(mContext, R.string.internet_msg, context, text, Toast.LENGTH_LONG);
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };

        // Sets a 30-second timeout with a retry count of -1, so a timeout is not retried, and
        // queues the request.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);

    }

    /**
     * Opens the filtered transfer list when a state count in a dashboard row is tapped. Each of
     * the three operation codes needs either the general view permission or its own specific one.
     * An unknown code or state returns without navigating.
     */
    @Override
    public void onChildDataUUID(InventoryDashboardModel childmodel, String childStatus, String uuid) {


        Bundle bundle = new Bundle();
        String strTitle = "";


        // If neither the general transfer view nor the inward view permission is granted, the tap
        // is ignored.
        if (InventoryUtils.INCOMING_TRANSFERS.equalsIgnoreCase(childmodel.getCode())) {

            if (!InventoryUtils.isOperationCodeAvailable(InventoryUtils.INVENTORY_VIEW_TRANSFERS) && !InventoryUtils.isOperationCodeAvailable(InventoryUtils.INWARD_VIEW_TRANSFERS)) {
                return;
            }


            if (childStatus.equalsIgnoreCase("Requested")) {
                // For example, state Requested with id 7 builds a filter beginning
                // [["request_state","=","Requested"],["picking_type_id","=",7],["create_date",">=",
                // followed by the quoted startDate and the create_date <= term. The builder,
                // endDate and closing text are passed to RequestParams.buildDomainString.
                bundle = RequestParamsBuilder.createBundle("domain", RequestParams.buildDomainString(new StringBuilder("[[\"request_state\",\"=\",\"Requested\"],[\"picking_type_id\",\"=\",").append(childmodel.getId()).append("],[\"create_date\",\">=\",\"").append(startDate).append("\"],[\"create_date\",\"<=\",\""), endDate, "\"]]"));
                // The title is the state's display label plus a suffix. For example, a
                // requested_display of "Pending" gives "Pending Inward Stock".
                strTitle = childmodel.getRequested_display() + " Inward Stock";
                bundle.putString("title", strTitle);
                bundle.putString("label", childmodel.getRequested_display());

            } else if (childStatus.equalsIgnoreCase("Approved")) {
                bundle = RequestParamsBuilder.createBundle("domain", RequestParams.buildDomainString(new StringBuilder("[[\"request_state\",\"=\",\"Approved\"],[\"picking_type_id\",\"=\",").append(childmodel.getId()).append("],[\"create_date\",\">=\",\"").append(startDate).append("\"],[\"create_date\",\"<=\",\""), endDate, "\"]]"));
                strTitle = childmodel.getApproved_display() + " Inward Stock";
                bundle.putString("title", strTitle);
                bundle.putString("label", childmodel.getApproved_display());
            } else if (childStatus.equalsIgnoreCase("Delivered")) {
                bundle = RequestParamsBuilder.createBundle("domain", RequestParams.buildDomainString(new StringBuilder("[[\"request_state\",\"=\",\"Delivered\"],[\"picking_type_id\",\"=\",").append(childmodel.getId()).append("],[\"create_date\",\">=\",\"").append(startDate).append("\"],[\"create_date\",\"<=\",\""), endDate, "\"]]"));
                strTitle = childmodel.getDelivered_display() + " Inward Stock";
                bundle.putString("title", strTitle);
                bundle.putString("label", childmodel.getDelivered_display());
            } else if (childStatus.equalsIgnoreCase("Rejected")) {
                bundle = RequestParamsBuilder.createBundle("domain", RequestParams.buildDomainString(new StringBuilder("[[\"request_state\",\"=\",\"Rejected\"],[\"picking_type_id\",\"=\",").append(childmodel.getId()).append("],[\"create_date\",\">=\",\"").append(startDate).append("\"],[\"create_date\",\"<=\",\""), endDate, "\"]]"));
                strTitle = childmodel.getRejected_display() + " Inward Stock";
                bundle.putString("title", strTitle);
                bundle.putString("label", childmodel.getRejected_display());
            } else {
                // Any state other than these four opens nothing.
                return;
            }

            // "type" tells the list screen which kind of transfer it shows.
            bundle.putString("type", InventoryUtils.INCOMING_TRANSFERS);
        } else if (InventoryUtils.OUTGOING_TRANSFERS.equalsIgnoreCase(childmodel.getCode())) {

            // Outward lists need the general view permission or the outward view permission.
            if (!InventoryUtils.isOperationCodeAvailable(InventoryUtils.INVENTORY_VIEW_TRANSFERS) && !InventoryUtils.isOperationCodeAvailable(InventoryUtils.OUTWARD_VIEW_TRANSFERS)) {
                return;
            }


            if (childStatus.equalsIgnoreCase("Requested")) {
                bundle = RequestParamsBuilder.createBundle("domain", RequestParams.buildDomainString(new StringBuilder("[[\"request_state\",\"=\",\"Requested\"],[\"picking_type_id\",\"=\",").append(childmodel.getId()).append("],[\"create_date\",\">=\",\"").append(startDate).append("\"],[\"create_date\",\"<=\",\""), endDate, "\"]]"));
                strTitle = childmodel.getRequested_display() + " Outward Stock";
                bundle.putString("title", strTitle);
                bundle.putString("label", childmodel.getRequested_display());
            } else if (childStatus.equalsIgnoreCase("Approved")) {
                bundle = RequestParamsBuilder.createBundle("domain", RequestParams.buildDomainString(new StringBuilder("[[\"request_state\",\"=\",\"Approved\"],[\"picking_type_id\",\"=\",").append(childmodel.getId()).append("],[\"create_date\",\">=\",\"").append(startDate).append("\"],[\"create_date\",\"<=\",\""), endDate, "\"]]"));
                strTitle = childmodel.getApproved_display() + " Outward Stock";
                bundle.putString("title", strTitle);
                bundle.putString("label", childmodel.getApproved_display());
            } else if (childStatus.equalsIgnoreCase("Delivered")) {
                bundle = RequestParamsBuilder.createBundle("domain", RequestParams.buildDomainString(new StringBuilder("[[\"request_state\",\"=\",\"Delivered\"],[\"picking_type_id\",\"=\",").append(childmodel.getId()).append("],[\"create_date\",\">=\",\"").append(startDate).append("\"],[\"create_date\",\"<=\",\""), endDate, "\"]]"));
                strTitle = childmodel.getDelivered_display() + " Outward Stock";
                bundle.putString("title", strTitle);
                bundle.putString("label", childmodel.getDelivered_display());
            } else if (childStatus.equalsIgnoreCase("Rejected")) {
                bundle = RequestParamsBuilder.createBundle("domain", RequestParams.buildDomainString(new StringBuilder("[[\"request_state\",\"=\",\"Rejected\"],[\"picking_type_id\",\"=\",").append(childmodel.getId()).append("],[\"create_date\",\">=\",\"").append(startDate).append("\"],[\"create_date\",\"<=\",\""), endDate, "\"]]"));
                strTitle = childmodel.getRejected_display() + " Outward Stock";
                bundle.putString("title", strTitle);
                bundle.putString("label", childmodel.getRejected_display());
            } else {
                return;
            }

            bundle.putString("type", InventoryUtils.OUTGOING_TRANSFERS);
        } else if (InventoryUtils.INTERNAL_TRANSFERS.equalsIgnoreCase(childmodel.getCode())) {

            // Internal transfers need the general view permission or the material view permission.
            // Their titles end in " Material".
            if (!InventoryUtils.isOperationCodeAvailable(InventoryUtils.INVENTORY_VIEW_TRANSFERS) && !InventoryUtils.isOperationCodeAvailable(InventoryUtils.MATERIAL_VIEW_TRANSFERS)) {
                return;
            }

            if (childStatus.equalsIgnoreCase("Requested")) {
                bundle = RequestParamsBuilder.createBundle("domain", RequestParams.buildDomainString(new StringBuilder("[[\"request_state\",\"=\",\"Requested\"],[\"picking_type_id\",\"=\",").append(childmodel.getId()).append("],[\"create_date\",\">=\",\"").append(startDate).append("\"],[\"create_date\",\"<=\",\""), endDate, "\"]]"));
                strTitle = childmodel.getRequested_display() + " Material";
                bundle.putString("title", strTitle);
                bundle.putString("label", childmodel.getRequested_display());
            } else if (childStatus.equalsIgnoreCase("Approved")) {
                bundle = RequestParamsBuilder.createBundle("domain", RequestParams.buildDomainString(new StringBuilder("[[\"request_state\",\"=\",\"Approved\"],[\"picking_type_id\",\"=\",").append(childmodel.getId()).append("],[\"create_date\",\">=\",\"").append(startDate).append("\"],[\"create_date\",\"<=\",\""), endDate, "\"]]"));
                strTitle = childmodel.getApproved_display() + " Material";
                bundle.putString("title", strTitle);
                bundle.putString("label", childmodel.getApproved_display());
            } else if (childStatus.equalsIgnoreCase("Delivered")) {
                bundle = RequestParamsBuilder.createBundle("domain", RequestParams.buildDomainString(new StringBuilder("[[\"request_state\",\"=\",\"Delivered\"],[\"picking_type_id\",\"=\",").append(childmodel.getId()).append("],[\"create_date\",\">=\",\"").append(startDate).append("\"],[\"create_date\",\"<=\",\""), endDate, "\"]]"));
                strTitle = childmodel.getDelivered_display() + " Material";
                bundle.putString("title", strTitle);
                bundle.putString("label", childmodel.getDelivered_display());
            } else if (childStatus.equalsIgnoreCase("Rejected")) {
                bundle = RequestParamsBuilder.createBundle("domain", RequestParams.buildDomainString(new StringBuilder("[[\"request_state\",\"=\",\"Rejected\"],[\"picking_type_id\",\"=\",").append(childmodel.getId()).append("],[\"create_date\",\">=\",\"").append(startDate).append("\"],[\"create_date\",\"<=\",\""), endDate, "\"]]"));
                strTitle = childmodel.getRejected_display() + " Material";
                bundle.putString("title", strTitle);
                bundle.putString("label", childmodel.getRejected_display());
            } else {
                return;
            }

            bundle.putString("type", InventoryUtils.INTERNAL_TRANSFERS);
        } else {
            return;
        }

        // The list screen receives the raw count JSON and the row's colour id, along with the
        // filter, title and label set above.
        bundle.putString("operations", arrPerformOperations);
        bundle.putString("colorCode", uuid);
        // getView() is used to find the NavController, so this must run while the fragment's view
        // exists.
        Navigation.findNavController(getView()).navigate(R.id.action_fragment_inventory_to_fragment_inventory_list, bundle);

    }

    @Override
    public void onOperationClicked(BlockModel blockModel) {
        // The operation is chosen by matching its display name, ignoring case, so renaming an
        // operation on the server changes which branch it takes.
        if (blockModel.getStrDisplayname().equalsIgnoreCase("Request Material")) {
            SelectedOperationId = blockModel.getId();
            // The operation's id, approval flag (its isSelected value) and code are stored for
            // later. Next and the location search read them back when they build their bundles.
            isApprovalRequired = blockModel.isSelected();
            strBtnDeliver = blockModel.getCode();
            // Opens the request-for dialog without details, since no target has been chosen yet.
            showInventoryRequestFor(mContext, false);
        } else if (blockModel.getStrDisplayname().equalsIgnoreCase("Stock Audit")) {
            Navigation.findNavController(getView()).navigate(R.id.action_fragment_inventory_to_fragment_inventory_audit, null);
        } else {
            // Every other operation opens the details screen in inward/outward mode. Only "Accept
            // Inward" and "Create Outward" get a title; any other name leaves the "title" key
            // unset.
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_inward_outward", true);
            bundle.putInt("operation_id", blockModel.getId());
            if (blockModel.getStrDisplayname().equalsIgnoreCase("Accept Inward")) {
                bundle.putString("title", "Inward Detail");
            } else if (blockModel.getStrDisplayname().equalsIgnoreCase("Create Outward")) {
                bundle.putString("title", "Outward Detail");
            }
            bundle.putBoolean("is_approval", blockModel.isSelected());
            bundle.putString("bn_deliver", blockModel.getCode());
            // The operation's code is sent both as the deliver-button text and as the success
            // message.
            bundle.putString("success_message", blockModel.getCode());
            bundle.putString("status", "");
            bundle.putString("operations", arrPerformOperations);
            Navigation.findNavController(getView()).navigate(R.id.action_fragment_inventory_to_fragment_inventory_details, bundle);
        }
    }

    public void showDialogForInventoryOperation() {

        // The bottom sheet calls back into onOperationClicked through the listener interface this
        // fragment implements. It gets an empty status and the last count JSON to list operations
        // from.
        InventoryOperationDialogFragment edittaskDialog = new InventoryOperationDialogFragment(this);
        Bundle bundle = RequestParamsBuilder.createBundle("status", "");
        bundle.putString("operations", arrPerformOperations);
        edittaskDialog.setArguments(bundle);
        edittaskDialog.show(getChildFragmentManager(), "ActionBottomDialog");

    }

    /*Shows the date range picker for the custom chip*/
    private void loadDateRange() {
        MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();

        long desiredSelectionStart;
        long desiredSelectionEnd;
        Calendar calendar = Calendar.getInstance();
        // Without a previous custom range, nothing is preselected. These zeros are never used,
        // because setSelection is skipped below.
        if (strSelectedStartDate.equalsIgnoreCase("") || strSelectedEndDate.equalsIgnoreCase("")) {
            desiredSelectionStart = 0;
            desiredSelectionEnd = 0;
        } else {
            // The stored day is parsed to local midnight and moved forward one day. The picker
            // reads selections as UTC days. In a zone ahead of UTC, such as UTC+5:30, local
            // midnight falls at 18:30 UTC of the previous day, and the added day moves the instant
            // back onto the stored day.
            calendar.setTime(stringToDateFormat(strSelectedStartDate));
            calendar.add(Calendar.DATE, 1);
            desiredSelectionStart = calendar.getTimeInMillis();
            calendar = Calendar.getInstance();

            calendar.setTime(stringToDateFormat(strSelectedEndDate));
            calendar.add(Calendar.DATE, 1);
            desiredSelectionEnd = calendar.getTimeInMillis();

        }

        // An empty constraints builder leaves every date selectable.
        CalendarConstraints.Builder constraints = new CalendarConstraints.Builder();

        builder.setTheme(R.style.ThemeOverlay_MaterialComponents_MaterialCalendar);


        Pair<Long, Long> inrangeinvalid = new Pair<>(desiredSelectionStart, desiredSelectionEnd);

        builder.setCalendarConstraints(constraints.build());

        if (!strSelectedStartDate.equalsIgnoreCase("") && !strSelectedEndDate.equalsIgnoreCase("")) {
            builder.setSelection(inrangeinvalid);
        }


        @SuppressLint("RestrictedApi") final MaterialDatePicker<Pair<Long, Long>> picker = builder.build();
        picker.show(getActivity().getSupportFragmentManager(), picker.toString());
        // The listener is attached right after show. Clicks are delivered on the main thread, so
        // it is in place before the user can confirm.
        MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>> listner = new MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>() {
            @Override
            public void onPositiveButtonClick(Pair<Long, Long> selection) {

                Pair<Long, Long> rangeSelector = picker.getSelection();
                // These locals hide the fragment's startDate and endDate fields, which is why the
                // code below writes them through InventoryFragment.this.
                Long startDate = rangeSelector.first;
                Long endDate = rangeSelector.second;

                Date startdateDate = new Date(startDate);
                Date endDateDate = new Date(endDate);
                SimpleDateFormat formatSelectionDate = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();


                calendar.setTime(startdateDate);
                // The picker's UTC-midnight millis are formatted in the device zone. In a zone
                // ahead of UTC this gives the same calendar day; in a zone behind UTC it gives the
                // day before.
                strSelectedStartDate = formatSelectionDate.format(calendar.getTime());

                // Like the chip filters, the window starts at 18:30:00 on the day before the first
                // selected day.
                calendar.add(Calendar.DATE, -1);

                InventoryFragment.this.startDate = CommonHelper.appendFormattedTime(calendar, formatSelectionDate, new StringBuilder(), " 18:30:00");


                calendar = Calendar.getInstance();
                calendar.setTime(endDateDate);
                strSelectedEndDate = formatSelectionDate.format(calendar.getTime());
                // The end bound is the last selected day at 18:30:00, with no day offset.
                InventoryFragment.this.endDate = CommonHelper.appendFormattedTime(calendar, formatSelectionDate, new StringBuilder(), " 18:30:00");


                // The chip label shows the confirmed range as yyyy-MM-dd text, and the counts are
                // reloaded for it.
                chip_custom.setText("Custom  (From " + strSelectedStartDate + " to " + strSelectedEndDate + ")");

                getInventoryRequestCount();
            }


        }

                ;
        picker.addOnPositiveButtonClickListener(listner);
    }

    /*Load recyclerview list from data derived from API*/
    private void loadRecylerViewData() {


        // A new adapter is built on every reload, bound to the current dashboardModelArrayList.
        // This fragment is passed as ParentClick, so state taps reach onChildDataUUID.
        mDashboardAdapter = new InventoryDashboardListAdapter(dashboardModelArrayList, mContext, this);
        linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rcyDashboardList.setLayoutManager(linearLayoutManager);
        CommonHelper.setDefaultItemAnimator(rcyDashboardList);
        rcyDashboardList.setAdapter(mDashboardAdapter);
        // The operation button shows if the Inventory module grants any of the request or transfer
        // submodules that isOperationCodeAvailable checks.
        if(isInventoryOperationIconEnable() || isOperationCodeAvailable()){
            actionInventoryOperation.setVisibility(View.VISIBLE);
        }else{
            actionInventoryOperation.setVisibility(View.GONE);
        }
    }

    /*Sets the start and end dates for the selected chip and reloads the counts*/
    private void updateChipsFilter(String chipFilter) {

        // Sets startDate and endDate for the named filter and reloads the counts. Each window
        // starts at 18:30:00 on the day before its first day. A filter name not listed here leaves
        // both bounds unchanged, but still sends the request.
        currentSelectedchip = chipFilter;
        Calendar myCalendar = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        if (chipFilter.equalsIgnoreCase("today")) {
            // Today is the window from 18:30:00 yesterday to 18:30:00 today.
            myCalendar.add(Calendar.DATE, -1);
            this.startDate = CommonHelper.appendFormattedTime(myCalendar, dateFormat, new StringBuilder(), " 18:30:00");

            this.endDate = CommonHelper.appendFormattedTime(calendar, dateFormat, new StringBuilder(), " 18:30:00");

        } else if (chipFilter.equalsIgnoreCase("thisWeek")) {
            // For this week, the start is the Sunday of the current week, moved back one day, at
            // 18:30:00. The end is that week's Saturday at 18:29:59, one second earlier in the day
            // than the other filters use. The week is taken to start on Sunday whatever the default
            // locale says.
            myCalendar.setFirstDayOfWeek(Calendar.SUNDAY);
            calendar.setFirstDayOfWeek(Calendar.SUNDAY);
            // For example, on a Wednesday this gives the Sunday three days earlier and then, after
            // subtracting one day, the Saturday before it. The end calendar moves to the Saturday
            // three days ahead.
            myCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            myCalendar.add(Calendar.DATE, -1);
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
            this.startDate = CommonHelper.appendFormattedTime(myCalendar, dateFormat, new StringBuilder(), " 18:30:00");

            this.endDate = CommonHelper.appendFormattedTime(calendar, dateFormat, new StringBuilder(), " 18:29:59");

        } else if (chipFilter.equalsIgnoreCase("thisMonth")) {
            // Moving to day 1 and back one day gives the last day of the previous month.
            myCalendar.set(Calendar.DAY_OF_MONTH, 1);
            myCalendar.add(Calendar.DATE, -1);
            // getActualMaximum gives the real length of the month, for example 30 or 31, or 28 or
            // 29 for February. The end is that last day at 18:30:00.
            calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));

            this.startDate = CommonHelper.appendFormattedTime(myCalendar, dateFormat, new StringBuilder(), " 18:30:00");

            this.endDate = CommonHelper.appendFormattedTime(calendar, dateFormat, new StringBuilder(), " 18:30:00");

        } else if (chipFilter.equalsIgnoreCase("thisYear")) {

            // Day 1 minus one day is the last day of the previous year. The end bound is today,
            // not the end of the year.
            myCalendar.set(Calendar.DAY_OF_YEAR, 1);
            myCalendar.add(Calendar.DATE, -1);
            this.startDate = CommonHelper.appendFormattedTime(myCalendar, dateFormat, new StringBuilder(), " 18:30:00");

            this.endDate = CommonHelper.appendFormattedTime(calendar, dateFormat, new StringBuilder(), " 18:30:00");
            // This logs the computed year window at error level.
            Log.e("UpdateChipsFilter", this.startDate + ", " + this.endDate);

        }


        // The count request is sent for every filter name, including one that matched no branch.
        getInventoryRequestCount();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.float_inventory_operation) {
            showDialogForInventoryOperation();
        } else if (v.getId() == R.id.img_serach_clear) {
            edtSearch.setText("");
            layoutOptions.setVisibility(View.VISIBLE);
            layoutSearchResult.setVisibility(View.GONE);
            imgSearch.setVisibility(View.VISIBLE);
            imgClearSearch.setVisibility(View.GONE);
            progressBar_cyclic.setVisibility(View.GONE);
        } // Handle the date filter chips.
        else {

            // The date chips are told apart by view id. An id that matches none of them is
            // ignored.
            if (v.getId() == R.id.chip_today) {
                updateChipsFilter("today");
            } else if (v.getId() == R.id.chip_thisWeek) {
                updateChipsFilter("thisWeek");
            } else if (v.getId() == R.id.chip_thisMonth) {
                updateChipsFilter("thisMonth");
            } else if (v.getId() == R.id.chip_thisYear) {
                updateChipsFilter("thisYear");
            } else if (v.getId() == R.id.chip_custom) {
                // The custom chip only opens the picker. The counts reload only when a range is
                // confirmed.
                loadDateRange();
            }
        }
    }

    /**
     * Shows the dialog for choosing what the material request is for.
     *
     * @param mContext      context for the dialog
     * @param isShowDetails whether to show the selected item's details
     */
    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    public void showInventoryRequestFor(Context mContext, boolean isShowDetails) {

        // Builds a new request-for dialog. It offers asset, location, employee and department
        // tabs, each with its own search or scan controls. With isShowDetails, the stored
        // selection is also shown and the Next footer appears.
        try {
            alertDialog = new Dialog(mContext);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog_inventory);

            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(alertDialog.getWindow().getAttributes());
            // The dialog fills the screen width and wraps its content height. These attributes are
            // applied after show.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            alertDialog.show();
            alertDialog.getWindow().setAttributes(params);

            RadioGroup radioGroup = alertDialog.findViewById(R.id.txt_operation_type);
            RadioButton radio_asset = alertDialog.findViewById(R.id.radio_asset);
            RadioButton radio_location = alertDialog.findViewById(R.id.radio_location);
            RadioButton radio_employee = alertDialog.findViewById(R.id.radio_employee);
            RadioButton radio_dept = alertDialog.findViewById(R.id.radio_dept);
            TextView txt_title_equipment_search = alertDialog.findViewById(R.id.title_searchview);
            RelativeLayout search_view_layout = alertDialog.findViewById(R.id.search_view);
            // Storing this dialog's views in fields is what lets the search callbacks and static
            // accessors update this particular dialog.
            layoutOptions = alertDialog.findViewById(R.id.layout_options);
            LinearLayout layout_employee_details = alertDialog.findViewById(R.id.layout_employee_details);
            RelativeLayout scan_qr_layout = alertDialog.findViewById(R.id.layout_scan_qr);
            RelativeLayout search_by_location_layout = alertDialog.findViewById(R.id.search_by_location_layout);
            layoutShowDetails = alertDialog.findViewById(R.id.layout_first_content);
            LinearLayout layout_footer = alertDialog.findViewById(R.id.layout_footer);
            TextView txt_asset_operation_name = alertDialog.findViewById(R.id.txt_asset_operation_name);
            TextView txt_asset_operation_seq = alertDialog.findViewById(R.id.txt_asset_operation_seq);
            final TextView txt_location_info = alertDialog.findViewById(R.id.txt_location_info);
            final TextView txt_location_content = alertDialog.findViewById(R.id.location_content);
            imgSearch = alertDialog.findViewById(R.id.img_search_icon);
            imgClearSearch = alertDialog.findViewById(R.id.img_serach_clear);
            imgClearSearch.setOnClickListener(this);
            layoutSearchResult = alertDialog.findViewById(R.id.ll_serch_result);
            progressBar_cyclic = alertDialog.findViewById(R.id.progressBar_cyclic);
            rv_search_result = alertDialog.findViewById(R.id.rv_search_result);

            // Each dialog starts with new result lists and adapters, so results from an earlier
            // dialog are dropped.
            arrObj = new ArrayList<>();
            rv_search_result.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            adapter = new AdapterForEquipmentSearch(mContext, arrObj, "", getActivity(), this);
            rv_search_result.setAdapter(adapter);
            edtSearch = alertDialog.findViewById(R.id.et_serch_equ);


            imgEmployeeSearch = alertDialog.findViewById(R.id.img_employee_search_icon);
            imgClearEmployeeSearch = alertDialog.findViewById(R.id.img_employee_serach_clear);
            imgClearEmployeeSearch.setOnClickListener(this);
            layoutEmployeeResult = alertDialog.findViewById(R.id.ll_employee_result);
            progressBar_cyclic_employee = alertDialog.findViewById(R.id.progressBar_employee_cyclic);
            rv_employee_result = alertDialog.findViewById(R.id.rv_employee_result);

            arrEmployeeObj = new ArrayList<>();
            rv_employee_result.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            adapterEmployee = new AdapterForEmployeeSearch(mContext, arrEmployeeObj, "", getActivity(), this);
            rv_employee_result.setAdapter(adapterEmployee);
            edtEmployeeSearch = alertDialog.findViewById(R.id.et_serch_emp);
            TextView txt_employee_department_title = alertDialog.findViewById(R.id.txt_employee_department_title);


            // Each tab sets the visible controls and the group status, then decides whether to
            // show the details panel. The panel is shown only when the stored selection matches
            // the tab. For example, it shows with a non-zero EmployeeId on the Employee or
            // Department tab, and is hidden if an asset or location is held instead.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton radioButton = group.findViewById(checkedId);
                    if (radioButton != null) {
                        // Tabs are matched by the radio button's text, not its id, so changing a
                        // label changes which branch runs.
                        if (radioButton.getText().toString().equalsIgnoreCase("Asset")) {
                            txt_title_equipment_search.setVisibility(View.VISIBLE);
                            search_view_layout.setVisibility(View.VISIBLE);
                            getLayoutOptions(InventoryFragment.this).setVisibility(View.VISIBLE);
                            scan_qr_layout.setVisibility(View.VISIBLE);
                            search_by_location_layout.setVisibility(View.GONE);
                            layout_employee_details.setVisibility(View.GONE);
                            setStrGroupStatus(InventoryFragment.this, "Asset");

                            // No asset is chosen. The panel is hidden if another kind of target is
                            // held; otherwise it is left as it is.
                            if (getAssetId(InventoryFragment.this) == 0) {

                                if (getLocationId(InventoryFragment.this) != 0 || getEmployeeId(InventoryFragment.this) != 0) {
                                    getLayoutShowDetails(InventoryFragment.this).setVisibility(View.GONE);
                                    return;
                                } else {
                                    return;
                                }
                            }
                        } else if (radioButton.getText().toString().equalsIgnoreCase("Location")) {

                            txt_title_equipment_search.setVisibility(View.GONE);
                            search_view_layout.setVisibility(View.GONE);
                            getLayoutOptions(InventoryFragment.this).setVisibility(View.VISIBLE);
                            scan_qr_layout.setVisibility(View.VISIBLE);
                            search_by_location_layout.setVisibility(View.VISIBLE);
                            layout_employee_details.setVisibility(View.GONE);
                            setStrGroupStatus(InventoryFragment.this, "Location");
                            // Clearing the employee field to "" (fewer than two characters) makes
                            // its watcher hide any employee results.
                            getEdtEmployeeSearch(InventoryFragment.this).setText("");

                            // An asset selection hides the panel. With no location, the panel is
                            // hidden only if an employee is held.
                            if (getAssetId(InventoryFragment.this) != 0) {
                                getLayoutShowDetails(InventoryFragment.this).setVisibility(View.GONE);
                                return;
                            } else if (getLocationId(InventoryFragment.this) == 0) {
                                if (getEmployeeId(InventoryFragment.this) != 0) {
                                    getLayoutShowDetails(InventoryFragment.this).setVisibility(View.GONE);
                                }
                                return;
                            }
                        } else if (radioButton.getText().toString().equalsIgnoreCase("Employee")) {
                            txt_title_equipment_search.setVisibility(View.GONE);
                            search_view_layout.setVisibility(View.GONE);
                            getLayoutOptions(InventoryFragment.this).setVisibility(View.GONE);
                            layout_employee_details.setVisibility(View.VISIBLE);
                            setStrGroupStatus(InventoryFragment.this, "Employee");
                            // For Employee
                            txt_employee_department_title.setText("Employee");
                            // Employee and Department share one search field, and the group status
                            // set here decides which model the delayed search queries.
                            getEdtEmployeeSearch(InventoryFragment.this).setHint("Search Employee");
                            getEdtEmployeeSearch(InventoryFragment.this).setText("");

                            if (getAssetId(InventoryFragment.this) != 0 || getLocationId(InventoryFragment.this) != 0) {
                                getLayoutShowDetails(InventoryFragment.this).setVisibility(View.GONE);
                                return;
                            } else if (getEmployeeId(InventoryFragment.this) == 0) {
                                return;
                            }
                        } else if (radioButton.getText().toString().equalsIgnoreCase("Department")) {
                            txt_title_equipment_search.setVisibility(View.GONE);
                            search_view_layout.setVisibility(View.GONE);
                            getLayoutOptions(InventoryFragment.this).setVisibility(View.GONE);
                            layout_employee_details.setVisibility(View.VISIBLE);
                            setStrGroupStatus(InventoryFragment.this, "Department");
                            // For Department
                            txt_employee_department_title.setText("Department");
                            getEdtEmployeeSearch(InventoryFragment.this).setText("");
                            getEdtEmployeeSearch(InventoryFragment.this).setHint("Search Department");

                            // A department choice is stored in EmployeeId, so this tab uses the
                            // same zero test as the Employee tab.
                            if (getAssetId(InventoryFragment.this) != 0 || getLocationId(InventoryFragment.this) != 0) {
                                getLayoutShowDetails(InventoryFragment.this).setVisibility(View.GONE);
                                return;
                            } else if (getEmployeeId(InventoryFragment.this) == 0) {
                                return;
                            }
                        } else {
                            return;
                        }
                        // Reached only when the held selection matches the chosen tab.
                        getLayoutShowDetails(InventoryFragment.this).setVisibility(View.VISIBLE);
                    }
                }
            });

            // Start activity for result from barcode scanner.
            scan_qr_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    alertDialog.dismiss();
                    // The page flag is set before the scanner starts, and onActivityResult clears
                    // it when the scan returns.
                    ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "Helpdesk_Tickets");

                    // Request code 100 is for an asset scan and 101 for a location scan. Any other
                    // group status dismisses the dialog without starting a scan.
                    if (getStrGroupStatus(InventoryFragment.this).equalsIgnoreCase("Asset")) {
                        Intent i = new Intent(mContext, BarcodeActivity.class);
                        startActivityForResult(i, 100);
                    } else if (getStrGroupStatus(InventoryFragment.this).equalsIgnoreCase("Location")) {
                        Intent i = new Intent(mContext, BarcodeActivity.class);
                        startActivityForResult(i, 101);
                    }

                }
            });

            search_by_location_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "");
                    Bundle bundle = new Bundle();
                    // Location search receives the operation details, but no target, since the
                    // location is chosen on that screen.
                    bundle.putBoolean("is_inward_outward", false);
                    bundle.putString("title", "");
                    bundle.putInt("operation_id", getSelectedOperationId(InventoryFragment.this));
                    bundle.putBoolean("is_approval", isApprovalRequired(InventoryFragment.this));
                    bundle.putString("bn_deliver", getStrBtnDeliver(InventoryFragment.this));
                    bundle.putString("operations", getArrPerformOperations(InventoryFragment.this));
                    Navigation.findNavController(getView()).navigate(R.id.action_fragment_inventory_to_fragment_inventory_location_search, bundle);
                }
            });

            Button cancel_btn = alertDialog.findViewById(R.id.bt_cancel);
            cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

            Button next_btn = alertDialog.findViewById(R.id.bt_inventory_next);
            next_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bundle takes the current target kind, name, location and the three ids,
                    // along with the operation id, approval flag and deliver text.
                    alertDialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", getStrName(InventoryFragment.this));
                    bundle.putString("location", getStrLocation(InventoryFragment.this));
                    bundle.putString("status", "New");
                    bundle.putString("requested_for", getStrGroupStatus(InventoryFragment.this));
                    bundle.putInt("asset_id", getAssetId(InventoryFragment.this));
                    bundle.putInt("location_id", getLocationId(InventoryFragment.this));
                    bundle.putInt("employee_id", getEmployeeId(InventoryFragment.this));
                    bundle.putBoolean("is_inward_outward", false);
                    bundle.putString("title", "");
                    bundle.putInt("operation_id", getSelectedOperationId(InventoryFragment.this));
                    bundle.putBoolean("is_approval", isApprovalRequired(InventoryFragment.this));
                    bundle.putString("bn_deliver", getStrBtnDeliver(InventoryFragment.this));
                    // The selection is cleared only after its values are copied into the bundle,
                    // so the next dialog starts with nothing chosen.
                    resetAssetId(InventoryFragment.this);
                    resetLocationId(InventoryFragment.this);
                    resetEmployeeId(InventoryFragment.this);
                    setStrGroupStatus(InventoryFragment.this, "");
                    bundle.putString("operations", getArrPerformOperations(InventoryFragment.this));
                    Navigation.findNavController(getView()).navigate(R.id.action_fragment_inventory_to_fragment_inventory_details, bundle);
                }
            });

            ImageView dialog_close = alertDialog.findViewById(R.id.img_close);
            dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

            // Show Dialogr options
            if (isShowDetails) {
                // Calling setChecked below also runs the radio listener registered above. That
                // listener sets the group status again and decides whether the details panel stays
                // visible.
                getLayoutShowDetails(this).setVisibility(View.VISIBLE);
                layout_footer.setVisibility(View.VISIBLE);
                txt_asset_operation_name.setText(strName);
                txt_location_info.setText(strLocation);

                if (getStrGroupStatus(this).equalsIgnoreCase("Asset")) {
                    radio_asset.setChecked(true);
                    radio_location.setChecked(false);
                    radio_employee.setChecked(false);
                    // Asset and location codes are shown with a "#" prefix.
                    txt_asset_operation_seq.setText("#" + strSeq);
                    txt_location_info.setVisibility(View.VISIBLE);
                } else if (getStrGroupStatus(this).equalsIgnoreCase("Location")) {
                    radio_asset.setChecked(false);
                    radio_location.setChecked(true);
                    radio_employee.setChecked(false);
                    txt_asset_operation_seq.setText("#" + strSeq);
                    txt_location_info.setVisibility(View.VISIBLE);
                } else if (getStrGroupStatus(this).equalsIgnoreCase("Employee")) {
                    // An employee row shows its email without "#", and "-" when no department is
                    // known.
                    txt_location_content.setText("Department");
                    radio_asset.setChecked(false);
                    radio_location.setChecked(false);
                    radio_employee.setChecked(true);
                    txt_asset_operation_seq.setText(strSeq);

                    if (strLocation.equalsIgnoreCase("")) {
                        txt_location_info.setText("-");
                    }
                } else {
                    // This also covers a department. The panel shows the heading "Department" and
                    // puts the department's name in the code line.
                    txt_asset_operation_name.setText("Department");
                    txt_location_content.setVisibility(View.GONE);
                    radio_asset.setChecked(false);
                    radio_location.setChecked(false);
                    radio_employee.setChecked(false);
                    radio_dept.setChecked(true);
                    txt_asset_operation_seq.setText(strName);
                    txt_location_info.setVisibility(View.GONE);
                }
            } else {
                // Without details, the footer and its Next button stay hidden until a target has
                // been picked.
                getLayoutShowDetails(this).setVisibility(View.GONE);
                layout_footer.setVisibility(View.GONE);
            }
            // The watchers are attached after the radio buttons were checked in code, so clearing
            // the employee field inside the radio listener above does not start a search.
            edtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // Two or more characters clear the old results, swap the icons for a spinner
                    // and schedule a delayed search. Shorter text returns to the options.
                    if (getEdtSearch(InventoryFragment.this).getText().toString().length() >= 2) {
                        getArrObj(InventoryFragment.this).clear();
                        getImgClearSearch(InventoryFragment.this).setVisibility(View.GONE);
                        getImgSearch(InventoryFragment.this).setVisibility(View.GONE);
                        getProgressBarCyclic(InventoryFragment.this).setVisibility(View.VISIBLE);

                        triggerSearch(InventoryFragment.this);
                    } else {
                        getLayoutOptions(InventoryFragment.this).setVisibility(View.VISIBLE);
                        getLayoutSearchResult(InventoryFragment.this).setVisibility(View.GONE);
                        getProgressBarCyclic(InventoryFragment.this).setVisibility(View.GONE);

                    }
                }
            });

            edtEmployeeSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Typing in the employee field also hides the details panel, so a new choice
                    // has to be picked before Next is shown again.
                    if (getEdtEmployeeSearch(InventoryFragment.this).getText().toString().length() >= 2) {
                        getArrEmployeeObj(InventoryFragment.this).clear();
                        getImgClearEmployeeSearch(InventoryFragment.this).setVisibility(View.GONE);
                        getImgEmployeeSearch(InventoryFragment.this).setVisibility(View.GONE);
                        getProgressBarCyclicEmployee(InventoryFragment.this).setVisibility(View.VISIBLE);
                        getLayoutShowDetails(InventoryFragment.this).setVisibility(View.GONE);

                        triggerEmployeeSearch(InventoryFragment.this);
                    } else {

                        getLayoutEmployeeResult(InventoryFragment.this).setVisibility(View.GONE);
                        getProgressBarCyclicEmployee(InventoryFragment.this).setVisibility(View.GONE);

                    }
                }
            });

            // The dialog cannot be cancelled with back or an outside tap. It closes only through
            // its buttons, a result tap, a scan or a location search.
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            // Any exception while the dialog is built ends the method without a message. An
            // OutOfMemoryError only triggers a request for garbage collection.
            System.gc();
        }


    }


}
