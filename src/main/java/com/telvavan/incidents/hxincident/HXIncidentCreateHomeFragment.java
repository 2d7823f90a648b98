/*
 * Shows a count of incidents for each state over a chosen date range, lets the user find equipment
 * by name or by QR code, and moves on to the incident list or the create-ticket screen.
 * onCreateView asks for the incident configuration, then initView wires the views and, after 500
 * ms, clicks the "this month" chip, which runs updateChipsFilter and then callDashboardAPI to fill
 * the grid. Typed search text goes through a one-second Timer into getSerchResult. A picked result
 * or a scanned code goes through iSearchRead to the create-ticket screen. The date-range fields
 * startDate and endDate and the currentSelectedchip key are shared by the chips, the custom date
 * pickers, the grid click handler and tokenResponse, which replays the last filter after a 401
 * triggers a token refresh.
 */
package com.telvavan.incidents.hxincident;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.dashboard.MainResponse;
import com.telvavan.incidents.adapter.IncidentHomeStateAdapter;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.incidents.incidentapicall.IncidentFragmentAPICall;
import com.telvavan.incidents.model.AddInjuriesModel;
import com.telvavan.incidents.model.IncidentStateModel;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.qrcodeutil.AdapterForSmartLogger;
import com.telvavan.qrcodeutil.BarcodeActivity;
import com.telvavan.qrcodeutil.SmartLoggerModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.CheckListBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for four callback types: view clicks, token-refresh completion, taps on
 * search results, and incident API responses. Of the incident API responses, only
 * onIncidentConfigurationReponse does any work here.
 */
public class HXIncidentCreateHomeFragment extends Fragment implements View.OnClickListener, RefrechTokenForFragment.TokenResponseAPI, AdapterForSmartLogger.ItemClickListener
,IncidentFragmentAPICall.IncidentFragmentAPIResponse{
    private GridView gridView;
    private TextView txtTotalIncidentMsg, txtNewTicket, txtInpTicket, txtOnHoldTicket, txtClosedTicket, txtHXIncidentHeaderName;
    private Context mContext;
    private RelativeLayout layoutScanQR, searchByLocationLayout;
    private LinearLayout layoutOptions, layoutSearchResult;
    private ProgressBar progressBar_cyclic;
    private ImageView imgSearch, imgClearSearch;
    private RecyclerView rv_search_result;
    private SmartLoggerModel model;
    private ArrayList<SmartLoggerModel> arrObj;
    private AdapterForSmartLogger adapter;
    private EditText edtSearch;
    /**
     * Replaced on every getSearchData call, because a java.util.Timer that has been cancelled
     * cannot schedule further tasks.
     */
    private Timer timer = new Timer();
    /**
     * The quiet period in milliseconds that typing must pause for before a search request is sent.
     */
    private final long DELAY = 1000;
    /**
     * Used after a 401 from the dashboard or search request; when the refresh completes, it calls
     * back into tokenResponse.
     */
    RefrechTokenForFragment apiCall;
    int newTicket = 0, inProgressTicket = 0, elapsedTicket = 0, closedTicket = 0;
    ChipGroup filterDaysSelectionChipGroup;
    Chip chip_today, chip_thisWeek, chip_custom, chip_thisMonth, chip_thisYear;
    /**
     * Holds the last key passed to updateChipsFilter, or a "Custom <start> <end>" label set by the
     * date pickers. tokenResponse feeds this value straight back into updateChipsFilter.
     */
    String currentSelectedchip = "";
    SimpleDateFormat sdf;
    TextView tv_startDate, tv_endDate;
    /**
     * Bounds of the current range. updateChipsFilter and the date pickers write them, and the grid
     * click handler reads them. An empty string means a custom bound that has not been picked yet.
     */
    String startDate = "", endDate = "";
    private LinearLayout lay_startDateEndDate;
    /**
     * The order of this array sets the order of the grid tiles. Each name is compared
     * case-insensitively with the server's "state" value and with the grid click branches.
     */
    private String[] listOfIncidentSates = {"Reported", "Acknowledged", "Analyzed", "Remediated", "Resolved", "Validated", "Signed off", "Paused", "Cancelled"};
    /**
     * Backs the grid adapter. The grid click handler uses the clicked position as an index into
     * this list, so the list must be the one the current adapter was built from.
     */
    private ArrayList<IncidentStateModel> incidentTempList;
    /**
     * Written and read only by iSearchRead and its callbacks. callDashboardAPI declares its own
     * local dialog, which hides this field inside that method.
     */
    private Dialog mDialog;
    private IncidentFragmentAPICall incidentFragmentAPICall;
    /**
     * These flags stay false until the configuration response sets them. While false, the
     * Acknowledged, Validated and Signed off tiles are left out of the grid.
     */
    private boolean isAckRequired, isValidationRequired, isSignOffRequired;

    View view;
    /**
     * A single timestamp shared by the search-by-location tap and the QR-scan tap. A tap on either
     * one within 1000 ms of the last accepted tap on either is ignored.
     */
    private long mLastClickTime = 0;
    /**
     * qrCode keeps the last code used for a lookup. type_category mirrors the value written to
     * Utils.REPORT_TYPE_CATEGORY.
     */
    private String qrCode = "",type_category="general";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hx_incident_create_home, container, false);
        mContext = getContext();
        // The configuration request starts before the views are built. Its response only sets the
        // three optional-state flags that the dashboard callbacks read later.
        incidentFragmentAPICall = new IncidentFragmentAPICall(this, mContext);
        incidentFragmentAPICall.getIncidentConfiguration();

        // Formats the custom picker labels as yyyy-MM-dd and is passed to appendFormattedTime when
        // a picked date becomes a range bound.
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        initView(view);
        return view;
    }

    /**
     * Maps a Volley error class to a small code, checking in order so the first matching class
     * wins. NoConnectionError and NetworkError both give -1, which callDashboardAPI treats as lost
     * connectivity. TimeoutError gives -7, AuthFailureError -6, ParseError -8, and ServerError or
     * any other error gives 0.
     */
    private int getErrorCode(VolleyError e) {
        return e instanceof TimeoutError ? -7
                : e instanceof NoConnectionError ? -1
                : e instanceof AuthFailureError ? -6
                : e instanceof ServerError ? 0
                : e instanceof NetworkError ? -1
                : e instanceof ParseError ? -8
                : 0;
    }

    private void initView(View view) {
        // Created before any request can run, so a 401 response always finds a refresher to call.
        apiCall = new RefrechTokenForFragment(this, mContext);
        gridView = (GridView) view.findViewById(R.id.gridview);
        txtTotalIncidentMsg = (TextView) view.findViewById(R.id.txt_total_incident_msg);
        layoutScanQR = (RelativeLayout) view.findViewById(R.id.layout_scan_qr);
        layoutScanQR.setOnClickListener(this);
        imgSearch = (ImageView) view.findViewById(R.id.img_search_icon);
        imgClearSearch = (ImageView) view.findViewById(R.id.img_serach_clear);
        imgClearSearch.setOnClickListener(this);
        layoutOptions = (LinearLayout) view.findViewById(R.id.layout_options);
        layoutSearchResult = (LinearLayout) view.findViewById(R.id.ll_serch_result);
        progressBar_cyclic = (ProgressBar) view.findViewById(R.id.progressBar_cyclic);
        rv_search_result = (RecyclerView) view.findViewById(R.id.rv_search_result);
        searchByLocationLayout = (RelativeLayout) view.findViewById(R.id.search_by_location_layout);

        arrObj = new ArrayList<>();
        // The adapter keeps a reference to arrObj. The search code clears and refills that same
        // list and then calls notifyDataSetChanged, so arrObj must never be reassigned.
        rv_search_result.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new AdapterForSmartLogger(mContext, arrObj, "Incident_Home", getActivity(), this);
        rv_search_result.setAdapter(adapter);
        edtSearch = view.findViewById(R.id.et_serch_equ);
        txtHXIncidentHeaderName = view.findViewById(R.id.txt_header_helpdesk_displayname);
        filterDaysSelectionChipGroup = (ChipGroup) view.findViewById(R.id.filterDaysSelectionChipGroup);
        chip_today = (Chip) view.findViewById(R.id.chip_today);
        chip_thisWeek = (Chip) view.findViewById(R.id.chip_thisWeek);
        chip_thisMonth = (Chip) view.findViewById(R.id.chip_thisMonth);
        chip_thisYear = (Chip) view.findViewById(R.id.chip_thisYear);
        chip_custom = (Chip) view.findViewById(R.id.chip_custom);
        tv_startDate = (TextView) view.findViewById(R.id.tv_startDate);
        tv_endDate = (TextView) view.findViewById(R.id.tv_endDate);
        lay_startDateEndDate = (LinearLayout) view.findViewById(R.id.lay_startDateEndDate);
        chip_today.setOnClickListener(this);
        chip_thisWeek.setOnClickListener(this);
        chip_thisMonth.setOnClickListener(this);
        chip_thisYear.setOnClickListener(this);
        chip_custom.setOnClickListener(this);
        tv_startDate.setOnClickListener(this);
        tv_endDate.setOnClickListener(this);

        // Runs on the main thread after 500 ms. callOnClick sends the click through onClick, which
        // leads to updateChipsFilter("thisMonth") and the first dashboard request. setChecked only
        // updates how the chip looks.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                chip_thisMonth.callOnClick();
                chip_thisMonth.setChecked(true);
            }
        }, 500);


        searchByLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce: shares mLastClickTime with the QR-scan button, so one accepted tap
                // blocks both for one second.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                Navigation.findNavController(getView()).navigate(R.id.action_fragment_hx_incident_home_to_fragment_hx_incident_search_location, null);
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Searches start only from two characters. Each edit clears the old results and
                // shows the progress bar before the delayed request is queued.
                if (edtSearch.getText().toString().length() >= 2) {
                    arrObj.clear();
                    imgClearSearch.setVisibility(View.GONE);
                    imgSearch.setVisibility(View.GONE);
                    progressBar_cyclic.setVisibility(View.VISIBLE);
                    getSearchData();
                } else {
                    // With fewer than two characters, the option panel comes back and the results
                    // list is hidden. Any request already scheduled still checks the length again
                    // when its timer fires.
                    layoutOptions.setVisibility(View.VISIBLE);
                    layoutSearchResult.setVisibility(View.GONE);
                }

            }
        });

        view.findViewById(R.id.img_helpdesk_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves this screen for the app home destination.
                Navigation.findNavController(view).navigate(R.id.action_fragment_incident_home_to_nav_home, null);
            }
        });


        txtNewTicket = (TextView) view.findViewById(R.id.txt_new_ticket);
        txtInpTicket = (TextView) view.findViewById(R.id.txt_inp_ticket);
        txtOnHoldTicket = (TextView) view.findViewById(R.id.txt_onhold_ticket);
        txtClosedTicket = (TextView) view.findViewById(R.id.txt_closed_ticket);

        Gson gson = new Gson();
        String jsonArrayAvailableModuels = ApplicationSettings.read(Utils.AVALIBLE_MODUEL, "");
        List<MainResponse> finalOutputAvailableModuels = gson.fromJson(jsonArrayAvailableModuels, new TypeToken<List<MainResponse>>() {
        }.getType());
        for (int i = 0; i < finalOutputAvailableModuels.size(); i++) {
            if (finalOutputAvailableModuels.get(i).getTitle().equalsIgnoreCase(getResources().getString(R.string.helpdesk))) {
                for (int k = 0; k < finalOutputAvailableModuels.get(i).subModulesList.size(); k++) {
                    finalOutputAvailableModuels.get(i).subModulesList.get(k).id.equalsIgnoreCase("hd_raiseaticket_createticket");
                }
            }
        }


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Builds a filter made of the tile's state plus the current create_date range, then
            // opens the incident list. For a "Resolved" tile it gives
            // [["state","=","Resolved"],["create_date",">=",startDate],["create_date", "<",
            // endDate]].
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String domain = "";
                if (incidentTempList.get(position).getStrIncidentState().equalsIgnoreCase("Reported")) {
                    domain = new StringBuilder().append("[").append("[\"state\",").append("\"=\",\"Reported\"],").append("[\"create_date\",\">=\",\"").append(startDate).append("\"],[\"create_date\", \"<\", \"")
                            .append(endDate).append("\"]").append("]").toString();
                } else if (incidentTempList.get(position).getStrIncidentState().equalsIgnoreCase("Acknowledged")) {
                    domain = new StringBuilder().append("[").append("[\"state\",").append("\"=\",\"Acknowledged\"],").append("[\"create_date\",\">=\",\"").append(startDate).append("\"],[\"create_date\", \"<\", \"")
                            .append(endDate).append("\"]").append("]").toString();
                } else if (incidentTempList.get(position).getStrIncidentState().equalsIgnoreCase("Analyzed")) {
                    domain = new StringBuilder().append("[").append("[\"state\",").append("\"=\",\"Analyzed\"],").append("[\"create_date\",\">=\",\"").append(startDate).append("\"],[\"create_date\", \"<\", \"")
                            .append(endDate).append("\"]").append("]").toString();
                } else if (incidentTempList.get(position).getStrIncidentState().equalsIgnoreCase("Remediated")) {
                    domain = new StringBuilder().append("[").append("[\"state\",").append("\"=\",\"Remediated\"],").append("[\"create_date\",\">=\",\"").append(startDate).append("\"],[\"create_date\", \"<\", \"")
                            .append(endDate).append("\"]").append("]").toString();
                } else if (incidentTempList.get(position).getStrIncidentState().equalsIgnoreCase("Resolved")) {
                    domain = new StringBuilder().append("[").append("[\"state\",").append("\"=\",\"Resolved\"],").append("[\"create_date\",\">=\",\"").append(startDate).append("\"],[\"create_date\", \"<\", \"")
                            .append(endDate).append("\"]").append("]").toString();
                } else if (incidentTempList.get(position).getStrIncidentState().equalsIgnoreCase("Validated")) {
                    domain = new StringBuilder().append("[").append("[\"state\",").append("\"=\",\"Validated\"],").append("[\"create_date\",\">=\",\"").append(startDate).append("\"],[\"create_date\", \"<\", \"")
                            .append(endDate).append("\"]").append("]").toString();
                } else if (incidentTempList.get(position).getStrIncidentState().equalsIgnoreCase("Cancelled")) {
                    domain = new StringBuilder().append("[").append("[\"state\",").append("\"=\",\"Cancelled\"],").append("[\"create_date\",\">=\",\"").append(startDate).append("\"],[\"create_date\", \"<\", \"")
                            .append(endDate).append("\"]").append("]").toString();
                } else if (incidentTempList.get(position).getStrIncidentState().equalsIgnoreCase("Signed off")) {
                    domain = new StringBuilder().append("[").append("[\"state\",").append("\"=\",\"Signed off\"],").append("[\"create_date\",\">=\",\"").append(startDate).append("\"],[\"create_date\", \"<\", \"")
                            .append(endDate).append("\"]").append("]").toString();
                }else if(incidentTempList.get(position).getStrIncidentState().equalsIgnoreCase("Paused")){
                    domain = new StringBuilder().append("[").append("[\"state\",").append("\"=\",\"Paused\"],").append("[\"create_date\",\">=\",\"").append(startDate).append("\"],[\"create_date\", \"<\", \"")
                            .append(endDate).append("\"]").append("]").toString();
                }else {
                    // A state name that matches no branch leaves the handler without navigating.
                    return;
                }
                // The list screen receives the filter together with the plain state name and both
                // range bounds under their own keys.
                Bundle bundle = RequestParamsBuilder.createBundle("domain", domain);
                bundle.putString("status", incidentTempList.get(position).getStrIncidentState());
                bundle.putString("start_date",startDate);
                bundle.putString("end_date",endDate);
                Navigation.findNavController(view).navigate(R.id.action_fragment_incident_home_to_fragment_incident_list, bundle);
            }
        });
    }

    // Restarts the delayed search each time the text changes
    private void getSearchData() {
        // Cancelling drops any pending search, so only the last edit inside a one-second window
        // sends a request. For example, typing "pu" and then "pum" within a second sends only the
        // "pum" search.
        timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's background thread and checks the field again, because
                // the text may have shrunk below two characters while the task was waiting.
                if (edtSearch.getText().length() >= 2) {
                    getSerchResult(edtSearch.getText().toString());
                }
            }
        }, DELAY);
    }

    public void getSerchResult(final String input) {
        // POSTs an equipment search. Volley delivers the response and error callbacks on the main
        // thread, so they can update views directly.
        StringRequest searchEquipmentLocation = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISSERCH_READ_V2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!input.equals(edtSearch.getText().toString())) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray array = jsonObject.optJSONArray("data");
                    // A non-empty "data" array hides the progress bar and keyboard, fills arrObj,
                    // swaps the option panel for the results list, and shows the clear icon.
                    if (array.length() > 0) {
                        progressBar_cyclic.setVisibility(View.GONE);
                        Utils.hideKeyBoard(getActivity());
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject equipmentJson = array.optJSONObject(i);
                            String id = equipmentJson.optString("id");
                            String name = equipmentJson.optString("name");
                            // location_id is read as a two-element array, and element 1 is taken
                            // as the location name. If location_id is missing, getJSONArray
                            // throws, the loop ends in the catch below, and the views keep
                            // whatever state they had.
                            JSONArray locaationIdArray = equipmentJson.getJSONArray("location_id");
                            String locationName = "" + locaationIdArray.get(1);
                            String equmentSeq = equipmentJson.optString("equipment_seq");
                            model = new SmartLoggerModel(id, name, equmentSeq, locationName, "");
                            // Appends to arrObj, which afterTextChanged cleared. A response for
                            // text no longer in the field was dropped above.
                            arrObj.add(model);
                        }
                        layoutOptions.setVisibility(View.GONE);
                        layoutSearchResult.setVisibility(View.VISIBLE);
                        imgSearch.setVisibility(View.GONE);
                        imgClearSearch.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    } else {
                        // No matches: the options come back, the progress bar stops, and a "no
                        // asset found" toast appears. The clear icon stays visible so the text can
                        // be reset.
                        layoutOptions.setVisibility(View.VISIBLE);
                        layoutSearchResult.setVisibility(View.GONE);
                        imgSearch.setVisibility(View.GONE);
                        imgClearSearch.setVisibility(View.VISIBLE);
                        progressBar_cyclic.setVisibility(View.GONE);
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.txt_no_asset_found), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                // Only NoConnectionError and NetworkError get their own handling. Timeout, auth,
                // server and parse errors fall through to the status-code check below.
                if (error instanceof TimeoutError) {
                } else if (error instanceof NoConnectionError) {
                    layoutSearchResult.setVisibility(View.GONE);
                    imgSearch.setVisibility(View.VISIBLE);
                    // Clearing the field fires afterTextChanged with empty text, which shows the
                    // option panel again.
                    edtSearch.setText("");
                    imgClearSearch.setVisibility(View.GONE);
                    progressBar_cyclic.setVisibility(View.GONE);
                    Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title), mContext.getResources().getString(R.string.internet_msg), 1);
                    return;
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof NetworkError) {
                    layoutSearchResult.setVisibility(View.GONE);
                    imgSearch.setVisibility(View.VISIBLE);
                    edtSearch.setText("");
                    imgClearSearch.setVisibility(View.GONE);
                    progressBar_cyclic.setVisibility(View.GONE);
                    Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title), mContext.getResources().getString(R.string.internet_msg), 1);
                    return;
                } else if (error instanceof ParseError) {
                }
                // A 401 status starts a token refresh. The search itself is not retried; the
                // refresh callback reloads the dashboard instead.
                String errorCode = error.networkResponse != null ? error.networkResponse.statusCode + "" : "";
                if (errorCode != null) {
                    if (errorCode.equalsIgnoreCase("401")) {
                        apiCall.oAuthAuthendicationService();
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // The domain is a JSON array of filter triples: the stored current company id (0
                // if none is stored) and an "ilike" match of the name against the typed input.
                JSONArray companyFilter = new JSONArray();
                companyFilter.put("company_id");
                companyFilter.put("=");
                companyFilter.put(ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));

                JSONArray nameFilter = new JSONArray();
                nameFilter.put("name");
                nameFilter.put("ilike");
                nameFilter.put(input);

                JSONArray mJsonMainArray = new JSONArray();
                mJsonMainArray.put(companyFilter);
                mJsonMainArray.put(nameFilter);

                Map<String, String> params = new HashMap<>();
                // Requests mro.equipment records, newest create_date first, with at most 10 rows
                // from offset 0.
                params.put("model", "mro.equipment");
                params.put("domain", mJsonMainArray.toString());
                params.put("fields", "[\"name\", \"equipment_seq\", \"equipment_number\", \"serial\", \"location_id\"]");
                params.put("order", "create_date DESC");
                params.put("limit", "10");
                params.put("offset", "0");

                System.out.println("Request Perams--->>> " + params);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                return APIHeaderData.constructHeaderData();

            }
        };
        // Uses a 300000 ms (five-minute) timeout. With a maximum retry count of -1, Volley makes
        // no attempt after the first.
        searchEquipmentLocation.setRetryPolicy(new DefaultRetryPolicy(300000,
                -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(searchEquipmentLocation);
    }
    /**
     * Turns a chip key into a start and end bound and asks for state counts in that range. Each
     * bound is a chosen calendar day passed to appendFormattedTime with a time suffix. A key that
     * matches no branch, such as the "Custom ..." label replayed by tokenResponse, keeps the
     * stored bounds and uses an empty title.
     */
    private void updateChipsFilter(String filterKey) {
        currentSelectedchip = filterKey;
        Calendar mCalendarStart = Calendar.getInstance();
        Calendar mCalendarEnd = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String showTitle = "";
        // Today: the start is yesterday and the end is today, both with the 18:30:00 suffix.
        if (filterKey.equalsIgnoreCase("today")) {
            mCalendarStart.add(Calendar.DATE, -1);
            startDate = CommonHelper.appendFormattedTime(mCalendarStart, simpleDateFormat, new StringBuilder(), " 18:30:00");
            endDate = CommonHelper.appendFormattedTime(mCalendarEnd, simpleDateFormat, new StringBuilder(), " 18:30:00");
            showTitle = "Today Incident:";
        } else if (filterKey.equalsIgnoreCase("thisWeek")) {
            // The week is taken to start on Sunday whatever the default locale says. Start is the
            // day before that week's Sunday; end is that week's Saturday at 18:29:59.
            mCalendarStart.setFirstDayOfWeek(Calendar.SUNDAY);
            mCalendarEnd.setFirstDayOfWeek(Calendar.SUNDAY);
            mCalendarStart.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            mCalendarStart.add(Calendar.DATE, -1);
            mCalendarEnd.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
            startDate = CommonHelper.appendFormattedTime(mCalendarStart, simpleDateFormat, new StringBuilder(), " 18:30:00");
            endDate = CommonHelper.appendFormattedTime(mCalendarEnd, simpleDateFormat, new StringBuilder(), " 18:29:59");
            showTitle = "This week total incidents:";
        } else if (filterKey.equalsIgnoreCase("thisMonth")) {
            // This month: the start is day 1 moved back one day, which is the last day of the
            // previous month. The end is this month's last day; in a 30-day month that is the
            // 30th. Both use 18:30:00.
            mCalendarStart.set(Calendar.DAY_OF_MONTH, 1);
            mCalendarStart.add(Calendar.DATE, -1);
            mCalendarEnd.set(Calendar.DAY_OF_MONTH, mCalendarEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
            startDate = CommonHelper.appendFormattedTime(mCalendarStart, simpleDateFormat, new StringBuilder(), " 18:30:00");
            endDate = CommonHelper.appendFormattedTime(mCalendarEnd, simpleDateFormat, new StringBuilder(), " 18:30:00");
            showTitle = "This month total incidents:";
        } else if (filterKey.equalsIgnoreCase("thisYear")) {
            // This year: the start is set to the year's last month and that month's last day, then
            // moved back one year, giving the last day of the previous year. The end is the last
            // day of the current year. Both use 18:30:00.
            mCalendarStart.set(Calendar.MONTH, mCalendarStart.getActualMaximum(Calendar.MONTH));
            mCalendarStart.set(Calendar.DAY_OF_MONTH, mCalendarStart.getActualMaximum(Calendar.DAY_OF_MONTH));
            mCalendarStart.add(Calendar.YEAR, -1);
            mCalendarEnd.set(Calendar.MONTH, mCalendarEnd.getActualMaximum(Calendar.MONTH));
            mCalendarEnd.set(Calendar.DAY_OF_MONTH, mCalendarEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
            startDate = CommonHelper.appendFormattedTime(mCalendarStart, simpleDateFormat, new StringBuilder(), " 18:30:00");
            endDate = CommonHelper.appendFormattedTime(mCalendarEnd, simpleDateFormat, new StringBuilder(), " 18:30:00");
            Log.e("UpdateChipsFilter", startDate + ", " + endDate);

            showTitle = "This year total incidents:";
        }

        // The start bound is inclusive (>=) and the end bound is exclusive (<).
        String domain = new StringBuilder().append("[").append("[\"create_date\",\">=\",\"").append(startDate).append("\"],[\"create_date\", \"<\", \"")
                .append(endDate).append("\"]").append("]").toString();

        // showTitle becomes the prefix of the total label once the response arrives.
        callDashboardAPI(domain, showTitle);
    }

    @Override
    public void onItemClick(Bundle mBundle) {
        edtSearch.setText("");
        qrCode = mBundle.getString("qr_code");
        type_category = "equipment";
        Utils.REPORT_TYPE_CATEGORY = "equipment";
        iSearchRead("equipment_seq",qrCode,"mro.equipment");
    }



    @Override
    public void tokenResponse() {
        updateChipsFilter(currentSelectedchip);
    }

    @Override
    public void onIncidentDetailsResponse(String response) {

    }

    @Override
    public void onAssessmentChecklistResponse(ArrayList<CheckListBean> checkListBeanArrayList) {

    }

    @Override
    public void onValidateChecklistResponse(ArrayList<CheckListBean> checkListBeanArrayList) {

    }

    @Override
    public void onRemediationResponse(List<AddInjuriesModel> addInjuriesModelList) {

    }

    @Override
    public void onInjuriesResponse(List<AddInjuriesModel> addInjuriesModelList) {

    }

    @Override
    public void onAttachmentResponse(String response) {

    }

    @Override
    public void onIncidentConfigurationReponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            object = object.optJSONArray("data").optJSONObject(0);
            isAckRequired = object.optBoolean("is_acknowledge_required");
            isValidationRequired = object.optBoolean("is_validation_required");
            isSignOffRequired = object.optBoolean("is_sign_off_required");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void callDashboardAPI(String domain, String showTitle) {
        // This local dialog hides the field of the same name. Each call shows its own dialog, and
        // only that request's callbacks dismiss it.
        Dialog mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
        mDialog.show();

        // A GET request grouped by state. The domain JSON goes into the query string exactly as it
        // was built.
        String load_url = WebserviceEndpoints.READ_GROUP_V4 + "model=" + "hx.incident" + "&domain=" + domain + "&groupby=[\"state\"]" + "&fields=[\"state\",\"state_count\"]";
        StringRequest dashboardRequest = new StringRequest(Request.Method.GET, load_url, new Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                try {
                    gridView.setVisibility(View.VISIBLE);
                    txtTotalIncidentMsg.setVisibility(View.VISIBLE);
                    // A fresh list is made for every response, so tiles from an earlier range
                    // never carry over.
                    incidentTempList = new ArrayList<>();
                    JSONObject responseJson = new JSONObject(response);
                    JSONArray masterJsonArray = responseJson.optJSONArray("data");
                    if (masterJsonArray != null) {
                        if (masterJsonArray.length() > 0) {
                            // The outer loop goes through the fixed state order and the inner loop
                            // goes through the server rows. The grid therefore follows
                            // listOfIncidentSates, whatever order the server sends. A state
                            // returned twice gives two tiles.
                            for (int i = 0; i < listOfIncidentSates.length; i++) {
                                for (int j = 0; j < masterJsonArray.length(); j++) {
                                    JSONObject dataObj = masterJsonArray.optJSONObject(j);
                                    if (listOfIncidentSates[i].equalsIgnoreCase(dataObj.optString("state"))) {
                                        boolean isEnable = false;
                                        // Acknowledged, Validated and Signed off are shown only
                                        // when their configuration flag is true. Every other
                                        // recognised state is always shown. Rows whose state is
                                        // not in listOfIncidentSates are skipped.
                                        if (((dataObj.optString("state").equalsIgnoreCase("Acknowledged") && !isAckRequired)) ||
                                                ((dataObj.optString("state").equalsIgnoreCase("Validated") && !isValidationRequired)) ||
                                                ((dataObj.optString("state").equalsIgnoreCase("Signed off") && !isSignOffRequired))) {
                                            isEnable = false;
                                        }else{
                                            isEnable = true;
                                        }
                                        if (isEnable) {
                                            IncidentStateModel stateModel = new IncidentStateModel(dataObj.optString("state"), dataObj.optInt("state_count"), 0, 0, isEnable);
                                            incidentTempList.add(stateModel);
                                        }
                                    }
                                }
                            }

                            // Sums the counts of the tiles that are shown and stores that sum on
                            // each model. For example, Reported 3 and Resolved 2 give 5 on both
                            // tiles.
                            int totalStateCount = 0;
                            for (int k = 0; k < incidentTempList.size(); k++) {
                                int stateCount = incidentTempList.get(k).getStateCount();
                                totalStateCount = totalStateCount + stateCount;
                            }
                            for (int l = 0; l < incidentTempList.size(); l++) {
                                incidentTempList.get(l).setTotalStateCount(totalStateCount);
                            }


                            // The title and the number are joined with no space, giving "This
                            // month total incidents:5".
                            txtTotalIncidentMsg.setText(showTitle + "" + totalStateCount);
                            IncidentHomeStateAdapter incidentHomeStateAdapter = new IncidentHomeStateAdapter(mContext, incidentTempList, false);
                            gridView.setAdapter(incidentHomeStateAdapter);
                        } else {
                            // An empty "data" array shows a total of 0, and the grid is bound to
                            // the new empty backing list.
                            incidentTempList = new ArrayList<>();
                            txtTotalIncidentMsg.setText(showTitle + "" + 0);
                            gridView.setAdapter(new IncidentHomeStateAdapter(mContext, incidentTempList, false));
                        }
                    }
                } catch (JSONException e) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();

                // A -1 code (no connection or network error) hides the grid, chips and header and
                // shows the internet alert. Any other code is decided by its HTTP status.
                int errorCode = getErrorCode(error);
                if (errorCode != -1) {
                    String errorString = error.networkResponse != null ? error.networkResponse.statusCode + "" : "";
                    if (errorString != null) {
                        // A 401 starts a token refresh, and tokenResponse then reruns the current
                        // filter.
                        if (errorString.equalsIgnoreCase("401")) {
                            apiCall.oAuthAuthendicationService();
                        } else if (errorString.equalsIgnoreCase("404")) {
                            gridView.setVisibility(View.VISIBLE);
                            txtTotalIncidentMsg.setVisibility(View.VISIBLE);
                            incidentTempList = new ArrayList<>();


                            for (int i = 0; i < listOfIncidentSates.length; i++) {
                                boolean isEnable = false;
                                if (((listOfIncidentSates[i].equalsIgnoreCase("Acknowledged") && !isAckRequired)) ||
                                        ((listOfIncidentSates[i].equalsIgnoreCase("Validated") && !isValidationRequired)) ||
                                        ((listOfIncidentSates[i].equalsIgnoreCase("Signed off") && !isSignOffRequired))) {
                                    isEnable = false;
                                }else{
                                    isEnable = true;
                                }

                                if (isEnable) {
                                    IncidentStateModel stateModel = new IncidentStateModel(listOfIncidentSates[i], 0, 0, 0, isEnable);
                                    incidentTempList.add(stateModel);
                                }
                            }


                            txtTotalIncidentMsg.setText(showTitle + "" + 0);
                            IncidentHomeStateAdapter incidentHomeStateAdapter = new IncidentHomeStateAdapter(mContext, incidentTempList, false);
                            gridView.setAdapter(incidentHomeStateAdapter);

                        }
                    }
                } else {
                    gridView.setVisibility(View.GONE);
                    filterDaysSelectionChipGroup.setVisibility(View.GONE);
                    txtHXIncidentHeaderName.setVisibility(View.GONE);
                    Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title), mContext.getResources().getString(R.string.internet_msg), 1);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                return APIHeaderData.constructHeaderData();

            }
        };
        // Same five-minute timeout and no-retry policy as the search request.
        dashboardRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(dashboardRequest);
    }

    /**
     * Looks up one record by an exact field match, then opens the create-ticket screen with its
     * details. Utils.REPORT_TYPE_CATEGORY must already be "asset" or "equipment", because the
     * response parser picks its field names from it.
     */
    public void iSearchRead(String strSearchType,String searchString,String searchModel) {
        this.mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
        mDialog.show();
        ApplicationSettings.read(Utils.USERID, 0);
        StringRequest searchReadRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V4, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Clears any stored space selection name each time a lookup response arrives.
                ApplicationSettings.write(Utils.SPACE_SELECTION_NAME, "");
                try {
                    JSONObject responseJson = new JSONObject(response);
                    JSONArray array = responseJson.optJSONArray("data");
                    int maintenance_team_id = 0;
                    boolean isUnstructured = false;
                    String equipmentName = "";
                    int equipmentId = 0;
                    String equipmentLocation = "";
                    int locationId = 0;
                    // Every record overwrites the same variables, so the last record in "data"
                    // wins. An empty array leaves the defaults of empty strings and zeros, and
                    // navigation still happens.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject recordJson = array.optJSONObject(i);
                        // Asset records come from mro.equipment.location. Their single id is used
                        // as both the equipment id and the location id, and isAsset is true.
                        if (Utils.REPORT_TYPE_CATEGORY.equalsIgnoreCase("asset")) {
                            equipmentName = recordJson.optString("space_name");
                            equipmentLocation = recordJson.optString("path_name");
                            equipmentId = recordJson.optInt("id");
                            locationId = recordJson.optInt("id");
                            maintenance_team_id = recordJson.optJSONArray("maintenance_team_id") != null ? recordJson.optJSONArray("maintenance_team_id").optInt(0) : 0;
                            isUnstructured = true;
                        } else {
                            // Equipment records carry location_id as [id, name]. A missing array
                            // gives location 0 and an empty name.
                            equipmentName = recordJson.optString("name");
                            JSONArray mLocationArray = recordJson.optJSONArray("location_id");
                            equipmentLocation = mLocationArray != null ? mLocationArray.optString(1) : "";
                            locationId = mLocationArray != null ? mLocationArray.optInt(0) : 0;
                            equipmentId = recordJson.optInt("id");
                            maintenance_team_id = recordJson.optJSONArray("maintenance_team_id") != null ? recordJson.optJSONArray("maintenance_team_id").optInt(0) : 0;
                            isUnstructured = false;
                        }
                    }
                    // "selected_equipment_name" carries the location text and "space_name" carries
                    // the record name. Category, subcategory, incident type and severity start
                    // empty or zero for the create-ticket screen.
                    Bundle mBundle = new Bundle();
                    mBundle.putString("selected_equipment_name", equipmentLocation);
                    mBundle.putString("space_name", equipmentName);
                    mBundle.putInt("selected_equipment_id", equipmentId);
                    mBundle.putInt("selected_location_id", locationId);
                    mBundle.putInt("selected_team_id", maintenance_team_id);
                    mBundle.putString("Category", "");
                    mBundle.putString("Subcategory", "");
                    mBundle.putInt("CategoryId", 0);
                    mBundle.putInt("SubcategoryId", 0);
                    mBundle.putBoolean("isAsset", isUnstructured);

                    mBundle.putString("incident_type","");
                    mBundle.putInt("incident_id", 0);
                    mBundle.putInt("severity_id", 0);
                    mBundle.putString("severity_name", "");

                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // The dialog is dismissed first. If the fragment's view is gone by the time
                    // the response arrives, the method returns without navigating.
                    if (getView() == null) {
                        return;
                    }
                    Navigation.findNavController(getView()).navigate(R.id.action_fragment_hx_incident_home_to_fragment_hx_incident_create_ticket, mBundle);
                } catch (JSONException e) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only close the dialog and are logged; nothing is shown to the user.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                //to handle the error response
                Log.d("Error", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // The domain holds one triple: field, "=", value, wrapped in an outer array.
                JSONArray innerarray = CommonHelper.buildJsonArray(strSearchType,"=", searchString);
                JSONArray finalJson = new JSONArray();
                finalJson.put(innerarray);

                Map<String, String> params = new HashMap<>();
                params.put("model", searchModel);
                params.put("domain", finalJson.toString());
                // Equipment and location records are requested with different field lists to match
                // the names the response parser reads.
                if (searchModel.equalsIgnoreCase("mro.equipment")) {
                    params.put("fields", "[\"name\", \"location_id\", \"company_id\", \"category_id\", \"maintenance_team_id\"]");
                } else {
                    params.put("fields", "[\"space_name\",\"path_name\", \"company_id\", \"asset_category_id\", \"maintenance_team_id\"]");
                }

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();

            }
        };
        searchReadRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(searchReadRequest);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used when the scanner is launched from onClick. The stored
        // helpdesk-page marker is cleared whatever the result code is.
        if (requestCode == 100) {
            ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "");
            if (resultCode == Activity.RESULT_OK) {
                // The "barcode" extra is read first and "qr_code" is the fallback. Both barcode
                // and qrCode come from the same extra.
                String barcode = data.getStringExtra("barcode");

                qrCode = data.getStringExtra("barcode");
                if (barcode == null) {
                    barcode = data.getStringExtra("qr_code");
                    qrCode = data.getStringExtra("qr_code");
                }
                if (barcode != null && barcode.length() > 0) {
                    if (!qrCode.equalsIgnoreCase("")) {
                    // The second dash-separated segment of the code chooses the record type.
                    String prefixCode = splitQRCode(qrCode);

                    // "A" looks up a location record by sequence_asset_hierarchy, in asset mode.
                    if (String.valueOf(prefixCode).equalsIgnoreCase("A")) {


                        CommonHelper.printConcatenated("QR--->>>",prefixCode,System.out);
                        Utils.REPORT_TYPE_CATEGORY = "asset";
                        type_category = "asset";
                        iSearchRead("sequence_asset_hierarchy",qrCode,"mro.equipment.location");
                    } else if (String.valueOf(prefixCode).equalsIgnoreCase("E")) {
                        CommonHelper.printConcatenated("QR--->>>",prefixCode,System.out);
                        type_category = "equipment";
                        Utils.REPORT_TYPE_CATEGORY = "equipment";
                        iSearchRead("equipment_seq",qrCode,"mro.equipment");
                    }else{
                        CommonHelper.showToastFromResource(mContext,R.string.txt_report_qr_code_validation_msg,mContext,Toast.LENGTH_LONG);
                    }

                    }else {
                        CommonHelper.showToastFromResource(mContext,R.string.txt_report_qr_code_validation_msg,mContext,Toast.LENGTH_LONG);
                    }

                }
            }
        }
    }

    /**
     * Returns the second "-" segment of the code, or "" if there is none. "x-E-7" gives "E", and
     * "-A" gives "A". "abc" has no dash and gives "". "abc-" splits to ["abc"] because
     * String.split drops trailing empty strings, so it also gives "".
     */
    private String splitQRCode(String code) {
        String[] prefixCode = null;
        if (code.contains("-")) {
            prefixCode = code.split("-");
        }

        if (prefixCode != null) {
            if (prefixCode.length > 1 && prefixCode.length != 0) {
                return prefixCode[1];
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    @Override
    public void onClick(View view) {
        // Handles the QR scan, clear-search, the four preset chips, the custom chip and both date
        // labels.
        switch (view.getId()) {
            case R.id.layout_scan_qr:

                // When offline, the scanner is not started and only the internet alert is shown.
                if (Utils.isOnline(mContext)) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // Resets the stored space selection and marks the helpdesk page before the
                    // scanner opens, so a stale selection is not reused.
                    ApplicationSettings.write(Utils.SPACE_SELECTION_NAME, "");
                    ApplicationSettings.write(Utils.SPACE_SELECTION_ID, 0);
                    ApplicationSettings.write(Utils.SPACE_SELECTION_TEAM_ID, 0);
                    ApplicationSettings.write(Utils.SPACE_SELECTION_TEAM, "");
                    ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "Helpdesk_Tickets");
                    Intent mIntent = new Intent(mContext, BarcodeActivity.class);
                    // The result comes back in onActivityResult under request code 100.
                    startActivityForResult(mIntent, 100);

                } else {
                    Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title), mContext.getResources().getString(R.string.internet_msg), 1);
                }

                break;

            case R.id.img_serach_clear:
                // Clearing the text fires afterTextChanged first. The lines that follow also reset
                // both icons and the progress bar, which the watcher's short-text branch does not
                // do.
                edtSearch.setText("");
                layoutOptions.setVisibility(View.VISIBLE);
                layoutSearchResult.setVisibility(View.GONE);
                imgSearch.setVisibility(View.VISIBLE);
                imgClearSearch.setVisibility(View.GONE);
                progressBar_cyclic.setVisibility(View.GONE);
                break;
            case R.id.chip_today:

                // Each preset chip hides the custom date row and reloads the grid for its range.
                lay_startDateEndDate.setVisibility(View.GONE);
                updateChipsFilter("today");
                break;
            case R.id.chip_thisWeek:
                lay_startDateEndDate.setVisibility(View.GONE);
                updateChipsFilter("thisWeek");
                break;
            case R.id.chip_thisMonth:
                lay_startDateEndDate.setVisibility(View.GONE);
                updateChipsFilter("thisMonth");
                break;
            case R.id.chip_thisYear:
                lay_startDateEndDate.setVisibility(View.GONE);
                updateChipsFilter("thisYear");
                break;
            case R.id.chip_custom:
                // Clears both bounds and hides the grid and total. Nothing is requested until both
                // dates have been picked.
                startDate = "";
                endDate = "";
                tv_startDate.setText("Start date");
                tv_endDate.setText("End date");
                lay_startDateEndDate.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                txtTotalIncidentMsg.setVisibility(View.GONE);
                break;

            case R.id.tv_startDate:
                // The picker opens on today's date.
                Calendar startCalendar = Calendar.getInstance();
                DatePickerDialog startDatePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                final Calendar newDate = Calendar.getInstance();
                                newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                newDate.set(Calendar.YEAR, year);
                                newDate.set(Calendar.MONTH, monthOfYear);
                                // The label shows the day that was picked. The stored bound is
                                // that day moved back one, plus the 18:30:00 suffix; picking the
                                // 10th stores the 9th.
                                tv_startDate.setText(sdf.format(newDate.getTime()));
                                newDate.add(Calendar.DATE, -1);

                                startDate = CommonHelper.appendFormattedTime(newDate, sdf, new StringBuilder(), " 18:30:00");
                                // A query is sent only when both bounds are set, so whichever date
                                // is picked second triggers the request.
                                if (!(startDate.isEmpty() || endDate.isEmpty())) {
                                    // When the two bounds are equal, startDate is recomputed from
                                    // the same moved-back day, which gives the same value.
                                    if (startDate.equalsIgnoreCase(endDate)) {
                                        startDate = CommonHelper.appendFormattedTime(newDate, sdf, new StringBuilder(), " 18:30:00");
                                    }
                                    String domain = new StringBuilder().append("[").append("[\"create_date\",\">=\",\"")
                                            .append(startDate).append("\"],[\"create_date\", \"<\", \"")
                                            .append(endDate).append("\"]").append("]").toString();

                                    callDashboardAPI(domain, "Total Incident:");
                                    if (!(TextUtils.isEmpty(startDate)) && !TextUtils.isEmpty(endDate)) {
                                        if (startDate.contains(" ") && endDate.contains(" ")) {
                                            String[] first = startDate.split(" ");
                                            String[] second = endDate.split(" ");
                                            // Records "Custom <start day> <end day>", taking the
                                            // part of each bound before its first space, for
                                            // tokenResponse to replay.
                                            currentSelectedchip = "Custom " + first[0].toString() + " " + second[0].toString();
                                        }
                                    }
                                }
                            }
                        }, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
                startDatePickerDialog.show();
                break;
            case R.id.tv_endDate:
                Calendar endCalendar = Calendar.getInstance();
                DatePickerDialog endDatePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                final Calendar newDate = Calendar.getInstance();
                                newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                newDate.set(Calendar.YEAR, year);
                                newDate.set(Calendar.MONTH, monthOfYear);

                                // The end bound is the picked day itself with the 18:30:00 suffix,
                                // not moved back.
                                endDate = CommonHelper.appendFormattedTime(newDate, sdf, new StringBuilder(), " 18:30:00");
                                tv_endDate.setText(sdf.format(newDate.getTime()));
                                if (!(startDate.isEmpty() || endDate.isEmpty())) {
                                    // Equal bounds happen when the end picked is one day before
                                    // the start picked. For example, start 10th (stored as 9th)
                                    // and end 9th: startDate is moved back to the 8th so the range
                                    // is not empty. If the parse fails, startDate is left as it
                                    // was.
                                    if (startDate.equalsIgnoreCase(endDate)) {
                                        // This local format hides the field sdf and is used only
                                        // to parse and re-format startDate with its time part.
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Calendar cal = Calendar.getInstance();
                                        try {
                                            cal.setTime(sdf.parse(startDate));
                                            cal.add(Calendar.DATE, -1);
                                            startDate = sdf.format(cal.getTime());
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    String domain = new StringBuilder().append("[").append("[\"create_date\",\">=\",\"")
                                            .append(startDate).append("\"],[\"create_date\", \"<\", \"")
                                            .append(endDate).append("\"]").append("]").toString();
                                    // The custom range uses the fixed title "Total Incident:".
                                    callDashboardAPI(domain, "Total Incident:");

                                    if (!(TextUtils.isEmpty(startDate)) && !TextUtils.isEmpty(endDate)) {
                                        if (startDate.contains(" ") && endDate.contains(" ")) {
                                            String[] first = startDate.split(" ");
                                            String[] second = endDate.split(" ");
                                            currentSelectedchip = "Custom " + first[0].toString() + " " + second[0].toString();
                                        }
                                    }
                                }

                            }
                        }, endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH));
                endDatePickerDialog.show();
                break;
        }

    }

}
