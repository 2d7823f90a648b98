/*
 * Shows hazard counts grouped by state for a chosen date range, and lets the user find equipment
 * by name or by scanned code before opening the hazard creation screen. onCreateView asks
 * IncidentFragmentAPICall for the incident configuration, whose three flags decide which states
 * the grid may show. It then runs initView, which wires the views and, after a short delay,
 * selects the this-month chip. Every chip or date-picker choice sets the shared startDate and
 * endDate strings and calls callDashboardAPI, which rebuilds incidentTempList and the grid; a grid
 * tap reuses that list and those dates to open the filtered list screen. A 401 reply starts a
 * token refresh, after which tokenResponse reruns updateChipsFilter with currentSelectedchip,
 * while name-search results and scanned codes both end in iSearchRead, which navigates to creation
 * with the looked-up record.
 */
package com.telvavan.ehs;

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
import androidx.navigation.Navigation;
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
 * Serves as its own click listener for the chips, date labels, clear icon and scan layout, as the
 * token-refresh callback, as the search-result item listener and as the incident API callback, of
 * which only the configuration reply is used.
 */
public class EHSHomeFragment extends Fragment implements View.OnClickListener,
        RefrechTokenForFragment.TokenResponseAPI,
        AdapterForSmartLogger.ItemClickListener,
        IncidentFragmentAPICall.IncidentFragmentAPIResponse {
    private GridView gridView;
    View view;
    private Context mContext;

    /**
     * Replaced by getSearchData on each new text, because a cancelled java.util.Timer cannot
     * accept new tasks.
     */
    private Timer timer = new Timer();
    /**
     * Debounce wait in milliseconds: a search is sent only once the text has stayed unchanged this
     * long.
     */
    private final long DELAY = 1000;
    private RelativeLayout layoutScanQR;
    private EditText edtSearch;
    private ImageView imgSearch, imgClearSearch;
    private LinearLayout layoutOptions, layoutSearchResult;
    private RecyclerView rv_search_result;
    /**
     * Backing list shared with the search-result adapter; afterTextChanged clears it and
     * getSerchResult appends to it, so the adapter must be notified after each change.
     */
    private ArrayList<SmartLoggerModel> arrObj;
    private AdapterForSmartLogger adapter;
    private SmartLoggerModel model;
    private ProgressBar progressBar_cyclic;
    private RelativeLayout searchByLocationLayout;
    private IncidentFragmentAPICall incidentFragmentAPICall;
    /**
     * State rows the grid currently shows, rebuilt by each dashboard reply; the grid click handler
     * indexes it by position, so it has to be the same list the grid adapter was given.
     */
    private ArrayList<IncidentStateModel> incidentTempList;
    private TextView txtTotalIncidentMsg, txtNewTicket, txtInpTicket, txtOnHoldTicket, txtClosedTicket;
    String display_name;
    private Dialog mDialog;
    int newTicket = 0;
    int inProgressTicket = 0;
    int elapsedTicket = 0;
    int closedTicket = 0;
    Chip chip_today, chip_thisWeek, chip_thisMonth, chip_thisYear, chip_custom;
    /**
     * Filter that tokenResponse reruns: one of today, thisWeek, thisMonth, thisYear, or a Custom
     * label, and any value other than those four names reuses the stored dates.
     */
    String currentSelectedchip = "";
    /**
     * Range bounds as yyyy-MM-dd HH:mm:ss strings, placed in every dashboard query as create_date
     * >= startDate and create_date < endDate; empty means not yet picked in custom mode.
     */
    String startDate = "", endDate = "";
    /**
     * Day-only format assigned in onCreateView before initView; the date-picker listeners use it
     * for labels and bounds.
     */
    SimpleDateFormat sdf;
    TextView tv_startDate, tv_endDate, txtHazardsHeaderName;
    private LinearLayout lay_startDateEndDate;
    RefrechTokenForFragment apiCall;
    ChipGroup filterDaysSelectionChipGroup;
    /**
     * Set from the configuration reply; while one is false, the Acknowledged, Validated or Signed
     * off row is left out of the grid and its count out of the total. All three start false, so a
     * dashboard reply that arrives before the configuration also omits those rows.
     */
    private boolean isAckRequired, isValidationRequired, isSignOffRequired;
    /**
     * Fixed display order of the grid: callDashboardAPI walks this array rather than the server's
     * order, so a state absent from it never appears.
     */
    private String[] listOfIncidentSates = {"Reported", "Acknowledged", "Analyzed", "Remediated", "Resolved", "Validated", "Signed off", "Paused", "Cancelled"};
    /**
     * Shared by the location-search and scan-QR taps, so a tap on either within 1000 ms of the
     * last accepted tap is ignored.
     */
    private long mLastClickTime = 0;
    /**
     * qrCode keeps the last scanned or picked code; type_category mirrors
     * Utils.REPORT_TYPE_CATEGORY, which iSearchRead reads when parsing its reply.
     */
    private String qrCode = "", type_category = "general";

    /**
     * Debounces the search: each call drops the pending task and schedules a new one DELAY ms
     * later, so five quick keystrokes send one request, for the final text.
     */
    private void getSearchData() {
        timer.cancel();
        timer = new Timer();
        // The task runs on the Timer's own thread; it only queues the Volley request.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Checked again because the text may have been shortened during the wait.
                if (edtSearch.getText().length() >= 2) {
                    getSerchResult(edtSearch.getText().toString());
                }
            }
        }, DELAY);
    }

    public EHSHomeFragment() {
    }

    /**
     * Maps a Volley error class to a code. Here only -1, returned for NoConnectionError and its
     * parent NetworkError, changes what callDashboardAPI does; any unlisted error gives 0, like
     * ServerError.
     */
    private int getErrorCode(VolleyError error) {
        if (error instanceof TimeoutError) {
            return -7;
        } else if (error instanceof NoConnectionError) {
            return -1;
        } else if (error instanceof AuthFailureError) {
            return -6;
        } else if (error instanceof ServerError) {
            return 0;
        } else if (error instanceof NetworkError) {
            return -1;
        } else if (error instanceof ParseError) {
            return -8;
        }
        return 0;
    }

    /**
     * Binds views and listeners, sets up the result list, schedules the default month load and
     * wires grid taps; mContext must already be set for the adapter and token refresher.
     */
    private void initView(View view) {
        // Used on 401 replies; when the refresh completes it calls back tokenResponse.
        apiCall = new RefrechTokenForFragment(this, mContext);
        gridView = view.findViewById(R.id.gridview);
        txtTotalIncidentMsg = view.findViewById(R.id.txt_total_incident_msg);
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
        arrObj = new ArrayList<SmartLoggerModel>();


        // The adapter holds arrObj itself, so later clears and appends only need
        // notifyDataSetChanged.
        rv_search_result.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new AdapterForSmartLogger(mContext, arrObj, "Incident_Home", getActivity(), EHSHomeFragment.this);
        rv_search_result.setAdapter(adapter);
        edtSearch = (EditText) view.findViewById(R.id.et_serch_equ);
        filterDaysSelectionChipGroup = view.findViewById(R.id.filterDaysSelectionChipGroup);
        chip_today = view.findViewById(R.id.chip_today);
        chip_thisWeek = view.findViewById(R.id.chip_thisWeek);
        chip_thisMonth = view.findViewById(R.id.chip_thisMonth);
        chip_thisYear = view.findViewById(R.id.chip_thisYear);
        chip_custom = view.findViewById(R.id.chip_custom);
        tv_startDate = view.findViewById(R.id.tv_startDate);
        tv_endDate = view.findViewById(R.id.tv_endDate);
        lay_startDateEndDate = view.findViewById(R.id.lay_startDateEndDate);
        txtHazardsHeaderName = view.findViewById(R.id.txt_header_helpdesk_displayname);


        chip_today.setOnClickListener(this);
        chip_thisWeek.setOnClickListener(this);
        chip_thisMonth.setOnClickListener(this);
        chip_thisYear.setOnClickListener(this);
        chip_custom.setOnClickListener(this);
        tv_startDate.setOnClickListener(this);
        tv_endDate.setOnClickListener(this);

        // Loads the default range once the view exists: callOnClick goes through onClick into
        // updateChipsFilter("thisMonth"), and setChecked marks the chip because callOnClick
        // invokes the listener without toggling the check state.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                chip_thisMonth.callOnClick();
                chip_thisMonth.setChecked(true);
            }
        }, 500);
        searchByLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores a repeat tap within one second of the last accepted one.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
                    return;
                mLastClickTime = SystemClock.elapsedRealtime();
                Navigation.findNavController(getView()).navigate(R.id.action_fragment_ehs_hazards_to_fragment_ehs_search_location, null);
            }
        });


        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Two characters is the minimum query: at that length old results are cleared and
                // the spinner replaces both icons until getSerchResult answers; below it the
                // option layout comes back and the result list hides.
                if (edtSearch.getText().toString().length() >= 2) {
                    arrObj.clear();
                    adapter.notifyDataSetChanged();
                    imgClearSearch.setVisibility(View.GONE);
                    imgSearch.setVisibility(View.GONE);
                    progressBar_cyclic.setVisibility(View.VISIBLE);
                    getSearchData();
                } else {
                    layoutOptions.setVisibility(View.VISIBLE);
                    layoutSearchResult.setVisibility(View.GONE);
                }

            }
        });
        ImageView img_helpdesk_back = view.findViewById(R.id.img_helpdesk_back);
        img_helpdesk_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes home through a navigation action rather than popping the back stack.
                Navigation.findNavController(view).navigate(R.id.action_fragment_ehs_hazards_to_nav_home, null);
            }
        });

        txtNewTicket = (TextView) view.findViewById(R.id.txt_new_ticket);
        txtInpTicket = (TextView) view.findViewById(R.id.txt_inp_ticket);
        txtOnHoldTicket = (TextView) view.findViewById(R.id.txt_onhold_ticket);
        txtClosedTicket = (TextView) view.findViewById(R.id.txt_closed_ticket);
        Gson gson = new Gson();
        List<MainResponse> mainResponsesList = gson.fromJson(ApplicationSettings.read(Utils.AVALIBLE_MODUEL, ""), new TypeToken<List<MainResponse>>() {
        }.getType());
        for (int i = 0; i < mainResponsesList.size(); i++) {
            if (mainResponsesList.get(i).getTitle().equalsIgnoreCase(getResources().getString(R.string.helpdesk))) {
                for (int j = 0; j < mainResponsesList.get(i).subModulesList.size(); j++) {
                    if (mainResponsesList.get(i).subModulesList.get(j).id.equalsIgnoreCase("hd_raiseaticket_createticket")) {
                    }
                }
            }
        }
        // Opens the hazard list filtered by the tapped state and the same range the grid was
        // loaded with.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String strQuery = "";
                // Each known state prepends a state condition to the two date conditions; for
                // Resolved the domain reads [[state = Resolved],[create_date >=
                // startDate],[create_date < endDate]]. A name outside the list returns without
                // navigating.
                if (incidentTempList.get(position).getStrIncidentState().equalsIgnoreCase("Reported")) {
                    strQuery = "[[\"state\",\"=\",\"Reported\"],[\"create_date\",\">=\",\"" + startDate + "\"],[\"create_date\", \"<\", \"" + endDate + "\"]]";
                } else if (incidentTempList.get(position).getStrIncidentState().equalsIgnoreCase("Acknowledged")) {
                    strQuery = "[[\"state\",\"=\",\"Acknowledged\"],[\"create_date\",\">=\",\"" + startDate + "\"],[\"create_date\", \"<\", \"" + endDate + "\"]]";
                } else if (incidentTempList.get(position).getStrIncidentState().equalsIgnoreCase("Analyzed")) {
                    strQuery = "[[\"state\",\"=\",\"Analyzed\"],[\"create_date\",\">=\",\"" + startDate + "\"],[\"create_date\", \"<\", \"" + endDate + "\"]]";
                } else if (incidentTempList.get(position).getStrIncidentState().equalsIgnoreCase("Remediated")) {
                    strQuery = "[[\"state\",\"=\",\"Remediated\"],[\"create_date\",\">=\",\"" + startDate + "\"],[\"create_date\", \"<\", \"" + endDate + "\"]]";
                } else if (incidentTempList.get(position).getStrIncidentState().equalsIgnoreCase("Resolved")) {
                    strQuery = "[[\"state\",\"=\",\"Resolved\"],[\"create_date\",\">=\",\"" + startDate + "\"],[\"create_date\", \"<\", \"" + endDate + "\"]]";
                } else if (incidentTempList.get(position).getStrIncidentState().equalsIgnoreCase("Validated")) {
                    strQuery = "[[\"state\",\"=\",\"Validated\"],[\"create_date\",\">=\",\"" + startDate + "\"],[\"create_date\", \"<\", \"" + endDate + "\"]]";
                } else if (incidentTempList.get(position).getStrIncidentState().equalsIgnoreCase("Cancelled")) {
                    strQuery = "[[\"state\",\"=\",\"Cancelled\"],[\"create_date\",\">=\",\"" + startDate + "\"],[\"create_date\", \"<\", \"" + endDate + "\"]]";
                } else if (incidentTempList.get(position).getStrIncidentState().equalsIgnoreCase("Signed off")) {
                    strQuery = "[[\"state\",\"=\",\"Signed off\"],[\"create_date\",\">=\",\"" + startDate + "\"],[\"create_date\", \"<\", \"" + endDate + "\"]]";
                } else if (incidentTempList.get(position).getStrIncidentState().equalsIgnoreCase("Paused")) {
                    strQuery = "[[\"state\",\"=\",\"Paused\"],[\"create_date\",\">=\",\"" + startDate + "\"],[\"create_date\", \"<\", \"" + endDate + "\"]]";
                } else {
                    return;
                }

                // Besides the domain, the list screen receives the status and the raw start and
                // end strings.
                Bundle bundle = RequestParamsBuilder.createBundle("domain", strQuery);
                bundle.putString("status", incidentTempList.get(position).getStrIncidentState());
                bundle.putString("start_date", startDate);
                bundle.putString("end_date", endDate);
                Navigation.findNavController(view).navigate(R.id.action_fragment_ehs_hazards_to_fragment_ehs_list, bundle);
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ehs_hazards_home, container, false);
        mContext = getContext();
        // The configuration request is sent before initView so its reply has the 500 ms delay and
        // the dashboard round trip to set the state flags; the reply is asynchronous, so this
        // order does not guarantee it arrives first.
        incidentFragmentAPICall = new IncidentFragmentAPICall(this, mContext);
        incidentFragmentAPICall.getIncidentConfiguration();
        // Must be set before any date-picker listener wired in initView can run, since they format
        // with it.
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        initView(view);
        return view;
    }

    @Override
    public void onIncidentConfigurationReponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            JSONObject config = jsonArray.optJSONObject(0);
            isAckRequired = config.optBoolean("is_acknowledge_required");
            isValidationRequired = config.optBoolean("is_validation_required");
            isSignOffRequired = config.optBoolean("is_sign_off_required");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a chip name into startDate and endDate and loads the dashboard. Each preset starts at
     * 18:30:00 of the day before its first day and ends at 18:30:00 of its last day, except the
     * week, which ends one second earlier at 18:29:59.
     */
    private void updateChipsFilter(String type) {
        currentSelectedchip = type;
        // c becomes the start and cal the end; both begin at the current moment and only their
        // date part is formatted.
        final Calendar c = Calendar.getInstance();
        final Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // If today is the 15th, the range runs from the 14th 18:30:00 to the 15th 18:30:00.
        if (type.equalsIgnoreCase("today")) {
            c.add(Calendar.DATE, -1);
            startDate = sdf.format(c.getTime()) + " 18:30:00";
            endDate = sdf.format(cal.getTime()) + " 18:30:00";
            callDashboardAPI("[[\"create_date\",\">=\",\"" + startDate + "\"],[\"create_date\", \"<\", \"" + endDate + "\"]]", "Today Hazards:");
        } else if (type.equalsIgnoreCase("thisWeek")) {
            // The week runs Sunday to Saturday whatever the default locale says.
            c.setFirstDayOfWeek(Calendar.SUNDAY);
            cal.setFirstDayOfWeek(Calendar.SUNDAY);
            // With Sunday first, setting DAY_OF_WEEK to Sunday moves to this week's Sunday and one
            // day back gives the Saturday before; on Wednesday the 10th that yields Saturday the
            // 6th 18:30:00 to Saturday the 13th 18:29:59.
            c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            c.add(Calendar.DATE, -1);
            cal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
            startDate = sdf.format(c.getTime()) + " 18:30:00";
            endDate = sdf.format(cal.getTime()) + " 18:29:59";
            callDashboardAPI("[[\"create_date\",\">=\",\"" + startDate + "\"],[\"create_date\", \"<\", \"" + endDate + "\"]]", "This week total Hazards:");
        } else if (type.equalsIgnoreCase("thisMonth")) {
            // Day 1 minus one day is the last day of the previous month, and cal jumps to this
            // month's last day, so in a 30-day month the end is the 30th 18:30:00.
            c.set(Calendar.DATE, 1);
            c.add(Calendar.DATE, -1);
            cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            startDate = sdf.format(c.getTime()) + " 18:30:00";
            endDate = sdf.format(cal.getTime()) + " 18:30:00";
            callDashboardAPI("[[\"create_date\",\">=\",\"" + startDate + "\"],[\"create_date\", \"<\", \"" + endDate + "\"]]", "This month total Hazards:");
        } else if (type.equalsIgnoreCase("thisYear")) {
            // getActualMaximum(MONTH) is December, whose last day is 31, so after stepping back a
            // year the range is 31 December of last year 18:30:00 to 31 December of this year
            // 18:30:00.
            c.set(Calendar.MONTH, c.getActualMaximum(Calendar.MONTH));
            c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
            c.add(Calendar.YEAR, -1);
            cal.set(Calendar.MONTH, cal.getActualMaximum(Calendar.MONTH));
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            startDate = sdf.format(c.getTime()) + " 18:30:00";
            endDate = sdf.format(cal.getTime()) + " 18:30:00";
            Log.e("UpdateChipsFilter", startDate + ", " + endDate);
            callDashboardAPI("[[\"create_date\",\">=\",\"" + startDate + "\"],[\"create_date\", \"<\", \"" + endDate + "\"]]", "This year total Hazards:");
        } else {
            // Custom range: reuse the dates already selected
            callDashboardAPI("[[\"create_date\",\">=\",\"" + startDate + "\"],[\"create_date\", \"<\", \"" + endDate + "\"]]", "");
        }
    }


    /**
     * Loads per-state counts for the given domain and rebuilds incidentTempList and the grid.
     * strDomain is appended to a read-group query grouped by state with the state and state_count
     * fields; strFilterType is the label before the total, so a total of 5 reads This month total
     * Hazards:5.
     */
    public void callDashboardAPI(String strDomain, String strFilterType) {
        // Each call has its own dialog, captured by both listeners, so overlapping calls each
        // close their own; it shadows the mDialog field that iSearchRead uses.
        Dialog mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
        mDialog.show();
        String url = WebserviceEndpoints.READ_GROUP_V4 + "model=hx.ehs_hazards&domain=" + strDomain + "&groupby=[\"state\"]&fields=[\"state\",\"state_count\"]";

        StringRequest strRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(String response) {
                // Closed before parsing so it goes away whatever the outcome.
                if (mDialog.isShowing())
                    mDialog.dismiss();
                mDialog.hide();
                try {
                    int totalCount = 0;
                    gridView.setVisibility(View.VISIBLE);
                    txtTotalIncidentMsg.setVisibility(View.VISIBLE);
                    incidentTempList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    // Outer loop over the fixed state array, inner over the reply, so rows follow
                    // listOfIncidentSates order; a state the reply lacks gets no row here, unlike
                    // the 404 branch below.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < listOfIncidentSates.length; i++) {
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject1 = jsonArray.optJSONObject(j);
                                if (listOfIncidentSates[i].equalsIgnoreCase(jsonObject1.optString("state"))) {
                                    // A state whose step is switched off is skipped: with
                                    // isAckRequired false, an Acknowledged entry with a count of 5
                                    // adds no row and adds nothing to the total.
                                    boolean isEnable = (jsonObject1.optString("state").equalsIgnoreCase("Acknowledged") && !isAckRequired) || (jsonObject1.optString("state").equalsIgnoreCase("Validated") && !isValidationRequired) || (jsonObject1.optString("state").equalsIgnoreCase("Signed off") && !isSignOffRequired) ? false : true;
                                    if (isEnable) {
                                        IncidentStateModel incidentDashBoardModel = new IncidentStateModel(jsonObject1.optString("state"), jsonObject1.optInt("state_count"),
                                                0, 0, isEnable);
                                        incidentTempList.add(incidentDashBoardModel);
                                    }
                                }
                            }
                        }
                        // Sums the kept rows and stores that sum in every row; with Reported 3 and
                        // Resolved 2, each row gets a total of 5.
                        for (int j = 0; j < incidentTempList.size(); j++) {
                            totalCount = totalCount + incidentTempList.get(j).getStateCount();
                        }
                        for (int i = 0; i < incidentTempList.size(); i++) {
                            incidentTempList.get(i).setTotalStateCount(totalCount);
                        }
                        txtTotalIncidentMsg.setText(strFilterType + totalCount);
                        IncidentHomeStateAdapter incidentDashboardAdapter = new IncidentHomeStateAdapter(mContext, incidentTempList, true);
                        gridView.setAdapter(incidentDashboardAdapter);
                    } else {
                        incidentTempList = new ArrayList<>();
                        txtTotalIncidentMsg.setText(strFilterType + "0");
                        gridView.setAdapter(new IncidentHomeStateAdapter(mContext, incidentTempList, true));
                    }

                } catch (JSONException e) {
                    if (mDialog.isShowing())
                        mDialog.dismiss();
                    mDialog.hide();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (mDialog.isShowing())
                    mDialog.dismiss();
                mDialog.hide();
                // Code -1 means no connection or a network error; any other error is handled by
                // its HTTP status.
                if (getErrorCode(error) != -1) {
                    // An error without a network response gives an empty status, which matches
                    // neither check below, so nothing on screen changes.
                    String parameterS = error.networkResponse != null ? error.networkResponse.statusCode + "" : "";
                    if (parameterS != null && parameterS.equalsIgnoreCase("401")) {
                        // Refreshes the token; tokenResponse then reruns the current filter, which
                        // repeats this request.
                        apiCall.oAuthAuthendicationService();
                    } else if (parameterS.equalsIgnoreCase("404")) {
                        //Handle no record
                        gridView.setVisibility(View.VISIBLE);
                        txtTotalIncidentMsg.setVisibility(View.VISIBLE);
                        incidentTempList = new ArrayList<>();
                        // A 404 is shown as no records: every enabled state gets a zero row, so
                        // with all three flags false the grid lists six states, each with count 0.
                        for (int i = 0; i < listOfIncidentSates.length; i++) {
                            boolean isEnable = (listOfIncidentSates[i].equalsIgnoreCase("Acknowledged") && !isAckRequired) || (listOfIncidentSates[i].equalsIgnoreCase("Validated") && !isValidationRequired) || (listOfIncidentSates[i].equalsIgnoreCase("Signed off") && !isSignOffRequired) ? false : true;
                            if (isEnable) {
                                IncidentStateModel inspectionAggregatedModel = new IncidentStateModel(listOfIncidentSates[i], 0, 0, 0, isEnable);
                                incidentTempList.add(inspectionAggregatedModel);
                            }

                        }
                        txtTotalIncidentMsg.setText(strFilterType + "0");
                        IncidentHomeStateAdapter incidentStateAdapter = new IncidentHomeStateAdapter(mContext, incidentTempList, true);
                        gridView.setAdapter(incidentStateAdapter);
                    }

                } else {
                    // Without a connection the grid, the chip group and the header are hidden and
                    // an alert is shown.
                    gridView.setVisibility(View.GONE);
                    filterDaysSelectionChipGroup.setVisibility(View.GONE);
                    txtHazardsHeaderName.setVisibility(View.GONE);
                    Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title), mContext.getResources().getString(R.string.internet_msg), 1);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };
        // 30000 ms timeout; a retry count of -1 leaves Volley no retries after the first failure,
        // so a single timeout ends the call.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chip_today:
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
                // Custom clears both bounds, resets the labels to their prompts and hides the grid
                // and total until both dates are picked; the next dashboard reply shows them
                // again.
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
                Calendar cal = Calendar.getInstance();
                DatePickerDialog startDatePicker = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                // Starts from the current time, but only the formatted date part
                                // is kept, so the time of day does not matter.
                                Calendar newDate = Calendar.getInstance();
                                newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                newDate.set(Calendar.YEAR, year);
                                newDate.set(Calendar.MONTH, monthOfYear);
                                tv_startDate.setText(sdf.format(newDate.getTime()));
                                // The stored start is the day before the picked day at 18:30:00,
                                // as in the presets, while the label still shows the picked day.
                                newDate.add(Calendar.DATE, -1);
                                startDate = sdf.format(newDate.getTime()) + " 18:30:00";
                                // Loads only once both bounds are set, so picking the start first
                                // just waits for the end.
                                if (!startDate.isEmpty() && !endDate.isEmpty()) {
                                    // Identical bounds would match nothing under >= and <, so the
                                    // start is rebuilt from newDate through
                                    // CommonHelper.appendFormattedTime.
                                    if (startDate.equalsIgnoreCase(endDate)) {
                                        startDate = CommonHelper.appendFormattedTime(newDate, sdf,
                                                new StringBuilder(), " 18:30:00");
                                    }
                                    String strDomain = "[[\"create_date\",\">=\",\"" + startDate + "\"],[\"create_date\", \"<\", \"" + endDate + "\"]]";
                                    callDashboardAPI(strDomain, "Total Hazards:");
                                    // Records the range as Custom followed by both day parts,
                                    // which matches no preset name, so tokenResponse reruns with
                                    // the stored dates.
                                    if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                                        if (startDate.contains(" ") && endDate.contains(" ")) {
                                            String[] startDateString = startDate.split(" ");
                                            String[] endDateString = endDate.split(" ");
                                            currentSelectedchip = "Custom " + startDateString[0].toString() + " " + endDateString[0].toString();
                                        }
                                    }
                                }
                            }

                        }, cal.get(Calendar.YEAR), cal.get(cal.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                startDatePicker.show();
                break;
            case R.id.tv_endDate:
                cal = Calendar.getInstance();
                DatePickerDialog endDatePicker = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                Calendar newDate = Calendar.getInstance();
                                newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                newDate.set(Calendar.YEAR, year);
                                newDate.set(Calendar.MONTH, monthOfYear);
                                // Unlike the start, the end is built from the picked day itself,
                                // without stepping back a day.
                                EHSHomeFragment.this.endDate = CommonHelper.appendFormattedTime(newDate, sdf,
                                        new StringBuilder(), " 18:30:00");
                                tv_endDate.setText(sdf.format(newDate.getTime()));
                                if (!startDate.isEmpty() && !EHSHomeFragment.this.endDate.isEmpty()) {
                                    // Equal bounds would give an empty range, so the start is
                                    // parsed and moved one day earlier: day X 18:30:00 becomes day
                                    // X-1 18:30:00. If parsing fails, the start stays as it was.
                                    if (startDate.equalsIgnoreCase(EHSHomeFragment.this.endDate)) {
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Calendar cal = Calendar.getInstance();
                                        try {
                                            cal.setTime(format.parse(startDate));
                                            cal.add(Calendar.DATE, -1);
                                            startDate = format.format(cal.getTime());
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    String strDomain = "[[\"create_date\",\">=\",\"" + startDate + "\"],[\"create_date\", \"<\", \"" + EHSHomeFragment.this.endDate + "\"]]";
                                    callDashboardAPI(strDomain, "Total Hazards:");
                                    if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(EHSHomeFragment.this.endDate)) {
                                        if (startDate.contains(" ") && EHSHomeFragment.this.endDate.contains(" ")) {
                                            String[] startDateString = startDate.split(" ");
                                            String[] endDateString = EHSHomeFragment.this.endDate.split(" ");
                                            currentSelectedchip = "Custom " + startDateString[0].toString() + " " + endDateString[0].toString();
                                        }
                                    }
                                }
                            }

                        }, cal.get(Calendar.YEAR), cal.get(cal.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                endDatePicker.show();
                break;
            case R.id.img_serach_clear:
                // Emptying the text also fires afterTextChanged, whose short-text branch shows the
                // options; the icons and spinner are reset here.
                edtSearch.setText("");
                layoutOptions.setVisibility(View.VISIBLE);
                layoutSearchResult.setVisibility(View.GONE);
                imgSearch.setVisibility(View.VISIBLE);
                imgClearSearch.setVisibility(View.GONE);
                progressBar_cyclic.setVisibility(View.GONE);
                break;
            case R.id.layout_scan_qr:
                // The online check runs before the debounce, so an offline tap shows the alert
                // without updating mLastClickTime.
                if (Utils.isOnline(mContext)) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
                        return;
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // Clears the stored space and team selection and sets CREATE_HELPDESK_PAGE
                    // before the scanner opens; onActivityResult clears that page value again for
                    // request 100.
                    ApplicationSettings.write(Utils.SPACE_SELECTION_NAME, "");
                    ApplicationSettings.write(Utils.SPACE_SELECTION_ID, 0);
                    ApplicationSettings.write(Utils.SPACE_SELECTION_TEAM_ID, 0);
                    ApplicationSettings.write(Utils.SPACE_SELECTION_TEAM, "");
                    ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "Helpdesk_Tickets");
                    Intent barCodeIntent = new Intent(mContext, BarcodeActivity.class);
                    // Request code 100 pairs this launch with the branch in onActivityResult.
                    startActivityForResult(barCodeIntent, 100);
                } else {

                    Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title), mContext.getResources().getString(R.string.internet_msg), 1);
                }
                break;
        }
    }

    @Override
    public void onItemClick(Bundle bundle) {
        edtSearch.setText("");
        qrCode = bundle.getString("qr_code");
        type_category = "equipment";
        Utils.REPORT_TYPE_CATEGORY = "equipment";
        iSearchRead("equipment_seq", qrCode, "mro.equipment");
    }


    /**
     * Required by IncidentFragmentAPIResponse; this screen uses only the configuration reply, so
     * this and the following callbacks stay empty.
     */
    @Override
    public void onRemediationResponse(List<AddInjuriesModel> generatedCaptureList) {

    }

    @Override
    public void onInjuriesResponse(List<AddInjuriesModel> injuriesModelList) {

    }

    @Override
    public void onIncidentDetailsResponse(String checkResponse) {

    }

    @Override
    public void onAssessmentChecklistResponse(ArrayList<CheckListBean> checkListBeanArrayList) {

    }

    @Override
    public void onValidateChecklistResponse(ArrayList<CheckListBean> checkListBeanArrayList) {

    }

    @Override
    public void onAttachmentResponse(String attachmentResponse) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {

            // The page marker set before scanning is cleared whatever the scan result.
            ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "");
            if (resultCode == Activity.RESULT_OK) {
                // resultString and qrCode read the same extra: the barcode extra first, falling
                // back to qr_code when that is null; resultString guards against null and empty,
                // qrCode feeds splitQRCode.
                String resultString = data.getStringExtra("barcode");
                qrCode = data.getStringExtra("barcode");

                if (resultString == null) {
                    resultString = data.getStringExtra("qr_code");
                    qrCode = data.getStringExtra("qr_code");
                }
                if (resultString != null && resultString.length() > 0) {
                    if (!qrCode.equalsIgnoreCase("")) {
                        // The segment after the first dash picks the lookup: A searches the
                        // location model by sequence_asset_hierarchy, E searches mro.equipment by
                        // equipment_seq, and anything else, including a code with no dash, shows
                        // the validation toast.
                        String qrCodeType = splitQRCode(qrCode);
                        if (String.valueOf(qrCodeType).equalsIgnoreCase("A")) {
                            CommonHelper.printConcatenated("QR--->>>", qrCodeType, System.out);
                            // Both the field and the static Utils.REPORT_TYPE_CATEGORY must be set
                            // before iSearchRead, whose reply parser branches on the static value.
                            type_category = "asset";
                            Utils.REPORT_TYPE_CATEGORY = "asset";
                            iSearchRead("sequence_asset_hierarchy", qrCode, "mro.equipment.location");
                        } else if (String.valueOf(qrCodeType).equalsIgnoreCase("E")) {
                            CommonHelper.printConcatenated("QR--->>>", qrCodeType, System.out);
                            type_category = "equipment";
                            Utils.REPORT_TYPE_CATEGORY = "equipment";
                            iSearchRead("equipment_seq", qrCode, "mro.equipment");
                        } else {
                            CommonHelper.showToastFromResource(mContext, R.string.txt_report_qr_code_validation_msg, mContext, Toast.LENGTH_LONG);
                        }
                    } else {
                        CommonHelper.showToastFromResource(mContext, R.string.txt_report_qr_code_validation_msg, mContext, Toast.LENGTH_LONG);
                    }
                }
            }

        }
    }

    /**
     * Looks up records whose queryType field equals queryData in queryModelName and opens the
     * hazard creation screen with the result. The request is POSTed with model, a one-condition
     * domain and a field list chosen by model; the reply is parsed by Utils.REPORT_TYPE_CATEGORY,
     * so callers set that first.
     */
    public void iSearchRead(String queryType, String queryData, final String queryModelName) {
        // Kept in the mDialog field, which both listeners read when closing it.
        mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
        mDialog.show();
        final String URLstring = WebserviceEndpoints.ISEARCH_URL_V4;
        ApplicationSettings.read(Utils.USERID, 0);
        StringRequest strRequest = new StringRequest(Request.Method.POST, URLstring, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The stored space name is cleared as soon as any reply arrives.
                ApplicationSettings.write(Utils.SPACE_SELECTION_NAME, "");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray newJsonArr = jsonObject.optJSONArray("data");
                    String space_name = "", path_name = "";
                    int id = 0, category_id = 0, maintenance_team_id = 0;
                    boolean isAsset = false;
                    // Each record overwrites the same variables, so with several matches the last
                    // one is used; an empty array leaves empty names and zero ids and still
                    // navigates.
                    for (int i = 0; i < newJsonArr.length(); i++) {
                        JSONObject result_array = newJsonArr.optJSONObject(i);

                        // Asset records give space_name and path_name directly and reuse id as the
                        // location id; equipment records take the path and the location id from
                        // location_id, read as [id, display path].
                        if (Utils.REPORT_TYPE_CATEGORY.equalsIgnoreCase("asset")) {
                            space_name = result_array.optString("space_name");
                            path_name = result_array.optString("path_name");
                            id = result_array.optInt("id");
                            category_id = result_array.optInt("id");
                            JSONArray maintenance_team_info = result_array.optJSONArray("maintenance_team_id");
                            // maintenance_team_id is read as an array whose first element is the
                            // team id; a missing array gives 0.
                            maintenance_team_id = maintenance_team_info != null ? maintenance_team_info.optInt(0) : 0;
                            isAsset = true;
                        } else {
                            space_name = result_array.optString("name");
                            JSONArray assets_location = result_array.optJSONArray("location_id");
                            path_name = assets_location != null ? assets_location.optString(1) : "";
                            category_id = assets_location != null ? assets_location.optInt(0) : 0;
                            id = result_array.optInt("id");
                            JSONArray maintenance_team_info = result_array.optJSONArray("maintenance_team_id");
                            maintenance_team_id = maintenance_team_info != null ? maintenance_team_info.optInt(0) : 0;
                            isAsset = false;
                        }
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("selected_equipment_name", path_name);
                    bundle.putString("space_name", space_name);
                    bundle.putInt("selected_equipment_id", id);
                    bundle.putInt("selected_location_id", category_id);
                    bundle.putInt("selected_team_id", maintenance_team_id);
                    // Category, subcategory, incident type and severity are passed blank or zero,
                    // so the creation screen starts with those unset.
                    bundle.putString("Category", "");
                    bundle.putString("Subcategory", "");
                    bundle.putInt("CategoryId", 0);
                    bundle.putInt("SubcategoryId", 0);
                    bundle.putBoolean("isAsset", isAsset);
                    bundle.putString("incident_type", "");
                    bundle.putInt("incident_id", 0);
                    bundle.putInt("severity_id", 0);
                    bundle.putString("severity_name", "");
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // If the fragment lost its view while waiting, navigation is skipped.
                    if (getView() == null) {
                        return;
                    }
                    Navigation.findNavController(getView()).navigate(R.id.fragment_ehs_hazards_creation, bundle);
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
                // On failure the dialog closes and the error is only logged; the user stays on
                // this screen.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                Log.d("Error", error.toString());

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Wraps the single condition, such as equipment_seq = the scanned code, in an
                // outer array to form the domain list.
                JSONArray domainArray = CommonHelper.buildJsonArray(queryType, "=", queryData);
                Map<String, String> params = new HashMap<String, String>();
                params.put("model", queryModelName);
                params.put("domain", new JSONArray().put(domainArray).toString());
                // Each model gets its own field list: equipment asks for name and location_id, the
                // location model for space_name and path_name, matching what the reply parser
                // reads.
                if (queryModelName.equalsIgnoreCase("mro.equipment")) {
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

        // Same single-attempt, 30000 ms policy as the dashboard request.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    /**
     * Returns the second dash-separated segment, or an empty string when there is no dash; for
     * P-E-42 it returns E, and for an empty code it returns an empty string.
     */
    private String splitQRCode(String qrCode) {
        String splitCode = "";
        String[] stringArray = qrCode.split("-");
        int arraylen = stringArray.length;
        if (arraylen > 1 && arraylen != 0) {
            splitCode = stringArray[1];
        }

        return splitCode;
    }

    /**
     * Searches up to 10 mro.equipment records of the current company whose name matches queryData,
     * newest first, and fills the result list. It runs from the debounce timer and relies on
     * afterTextChanged having cleared arrObj.
     */
    public void getSerchResult(final String queryData) {
        final String URLString = WebserviceEndpoints.ISSERCH_READ_V2;
        StringRequest strRequest = new StringRequest(Request.Method.POST, URLString, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply for text no longer in the box is dropped, so a slow answer for ab cannot
                // add to the results for abc.
                if (!queryData.equals(edtSearch.getText().toString())) {
                    return;
                }
                try {
                    JSONObject job = new JSONObject(response);
                    JSONArray newJsonArr = job.optJSONArray("data");
                    String equipmentCode = "";
                    String id, name, path_name;
                    if (newJsonArr != null && newJsonArr.length() > 0) {
                        // With results, the spinner and keyboard are hidden, the option layout
                        // gives way to the list, and the clear icon is shown.
                        progressBar_cyclic.setVisibility(View.GONE);
                        Utils.hideKeyBoard(getActivity());
                        for (int i = 0; i < newJsonArr.length(); i++) {
                            JSONObject result_array = newJsonArr.optJSONObject(i);
                            id = result_array.optString("id");
                            name = result_array.optString("name");

                            equipmentCode = result_array.optString("equipment_seq");
                            // location_id is read as [id, display path]. A record without this
                            // array gets an empty path.
                            JSONArray locationArray = result_array.optJSONArray("location_id");
                            path_name = locationArray != null ? locationArray.optString(1) : "";
                            model = new SmartLoggerModel(id, name, equipmentCode, path_name, "");
                            arrObj.add(model);
                        }

                        layoutOptions.setVisibility(View.GONE);
                        layoutSearchResult.setVisibility(View.VISIBLE);
                        imgSearch.setVisibility(View.GONE);
                        imgClearSearch.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();

                    } else {
                        // With no match the options stay visible and a toast is shown; the clear
                        // icon still appears so the user can reset.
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
                // Network failures reset the whole search box and show an alert; other errors act
                // only on a 401.
                if (error instanceof NoConnectionError || error instanceof NetworkError) {
                    layoutSearchResult.setVisibility(View.GONE);
                    imgSearch.setVisibility(View.VISIBLE);
                    edtSearch.setText("");
                    imgClearSearch.setVisibility(View.GONE);
                    progressBar_cyclic.setVisibility(View.GONE);
                    Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title), mContext.getResources().getString(R.string.internet_msg), 1
                    );
                    return;
                }
                String parameterS = error.networkResponse != null ? error.networkResponse.statusCode + "" : "";
                if (parameterS != null && parameterS.equalsIgnoreCase("401")) {
                    // After the refresh, tokenResponse reruns the dashboard filter, not this
                    // search, so the text must change before another search is sent.
                    apiCall.oAuthAuthendicationService();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {

                JSONArray comapnyIdArray = new JSONArray();
                comapnyIdArray.put("company_id");
                comapnyIdArray.put("=");
                // Current company id, read with a default of 0.
                comapnyIdArray.put(ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));

                JSONArray serialArray = new JSONArray();
                serialArray.put("name");
                // ilike is a case-insensitive pattern match on the name.
                serialArray.put("ilike");
                serialArray.put(queryData);

                JSONArray domainArray = new JSONArray();
                domainArray.put(comapnyIdArray);
                domainArray.put(serialArray);

                Map<String, String> params = new HashMap<String, String>();
                params.put("model", "mro.equipment");
                params.put("domain", domainArray.toString());
                params.put("fields", "[\"name\", \"equipment_seq\", \"equipment_number\", \"serial\", \"location_id\"]");
                // Newest first and only the first page of 10.
                params.put("order", "create_date DESC");
                params.put("limit", "10");
                params.put("offset", "0");
                CommonHelper.printMapWithPrefix("Request Perams--->>> ", params, System.out);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };
        strRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    @Override
    public void tokenResponse() {
        updateChipsFilter(currentSelectedchip);
    }
}
