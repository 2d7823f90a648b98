/*
 * Shows the asset registry home screen as a fragment. It loads per-state asset counts into a
 * dashboard, runs a delayed name search, and routes taps to asset lists, QR scanning, location
 * search, filtering and the asset audit sheet. Each onStart sends a GET for the dashboard, and its
 * handler fills the four counter fields, progress bars and percentage texts, then disables tiles
 * whose count is zero. Typing two or more characters hides the dashboard, shows a spinner and
 * schedules a POST search one second later; hits go into arrObj, the list shared with
 * AdapterForSmartLogger, and replies for text no longer in the field are dropped. A 401 from
 * either request asks RefrechTokenForFragment for a new token, and its tokenResponse callback
 * sends both calls again.
 */
package com.telvavan.asset;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telvavan.R;
import com.telvavan.assetAudit.bottomsheetoperations.AssetAuditOperationDialogFragment;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.qrcodeutil.AdapterForSmartLogger;
import com.telvavan.qrcodeutil.BarcodeActivity;
import com.telvavan.qrcodeutil.SmartLoggerModel;
import com.telvavan.settings.BlockModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asset registry home screen: dashboard counts per asset state, asset search,
 * QR scan, location search, filtering and the asset audit entry point.
 */
public class AssetRegistryHomeActivity extends Fragment implements View.OnClickListener, RefrechTokenForFragment.TokenResponseAPI, AdapterForSmartLogger.ItemClickListener, AssetAuditOperationDialogFragment.onAssetAuditOperations {
    private ImageView imgSearch, imgClearSearch;
    private TextView txtOperativeAssets, txtScrappedAssets, txtUm, txtWareHouse;
    private LinearLayout layoutOptions, dashBoardView;
    private RelativeLayout layoutSearchByAssetLocation, layoutScanQR, layoutAssetFilter;
    private LinearLayout layoutSearchResult;
    private View view;
    private Context mContext;
    /**
     * Holds the timer that receives the delayed search task; getSearchData replaces it with
     * whatever SharedHelpers.restartTimer returns before scheduling on it.
     */
    private Timer timer = new Timer();
    private final long DELAY = 1000;
    private EditText edtSearch;
    public TextView txt_header_helpdesk_name;
    private RecyclerView rv_search_result;
    /**
     * Token refresher built in intiView with this fragment as its callback; the error listeners
     * call oAuthAuthendicationService on HTTP 401, and the refresh reports back through
     * tokenResponse.
     */
    private RefrechTokenForFragment apiCall;
    private ProgressBar progressBar_cyclic, allAssetsProgressBar;
    public ProgressBar operativeAssetsProgressBar, underMaintenanceAssetsProgressBar, scrappedAssetsProgressBar;
    public TextView allAssetCountTextView, operativeAssetCountTextView, underMaintenanceAssetCountTextView, scrappedCountTextView, underMaintenanceAssetPreTextView, scrappedPreTextView, operativeAssetPreTextView, allAssetPreTextView;
    /**
     * Search hits backing the result list. loadRecylerview hands this same instance to the
     * adapter, so every clear or add here must be followed by adapter.notifyDataSetChanged for the
     * list to redraw.
     */
    private ArrayList<SmartLoggerModel> arrObj;
    private AdapterForSmartLogger adapter;
    /**
     * Holds the row most recently built from a search response; each hit overwrites it before it
     * is added to arrObj.
     */
    private SmartLoggerModel model;
    public RelativeLayout gotoAllAssetsLayout, gotoUnderMaintenanceAssetLayout, gotoScrappedAssetsLayout, gotoOperativeAssetLayout;
    private FloatingActionButton floatPerformAssetAudit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext is stored before intiView runs because the token refresher, the adapter and the
        // click handlers built there all read it.
        view = inflater.inflate(R.layout.activity_asset_registry_home, container, false);
        mContext = getContext();
        intiView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Static entry point used by the search text watcher; it only forwards to the instance's
     * getSearchData, where the one-second delay is applied.
     */
    public static void scheduleSearchData(final AssetRegistryHomeActivity assetRegisstryHomeActivity) {
        assetRegisstryHomeActivity.getSearchData();
    }

    // Runs the search one second after being scheduled, once at least two characters are typed.
    private void getSearchData() {
        // The timer returned here is stored back into the field first, so the next keystroke
        // passes this same instance to restartTimer.
        timer = SharedHelpers.restartTimer(timer);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Length is checked again when the task fires because the text may have shrunk
                // during the delay; typing "pu" and then deleting to "p" within a second leaves
                // the task with nothing to send.
                if (edtSearch.getText().length() >= 2) {
                    // This runs on the Timer's own background thread, not the UI thread, and only
                    // builds the request and hands it to the queue.
                    getSerchResult(edtSearch.getText().toString());
                }
            }
        }, 1000);
    }

    /**
     * Binds every view from the inflated layout and wires all listeners; it runs on each
     * onCreateView, so the view fields always point at the current hierarchy.
     */
    private void intiView(final View view) {
        // Built first so the callback target for a token refresh exists before any request can
        // fail.
        apiCall = new RefrechTokenForFragment(this, mContext);
        txt_header_helpdesk_name = (TextView) view.findViewById(R.id.txt_header_helpdesk_name);
        // Uses the asset title kept by AppController when it is not blank after trimming;
        // otherwise the header falls back to the Asset_Registry string resource.
        if (!TextUtils.isEmpty(AppController.getInstance().getAssetTitle().toString().trim())) {
            txt_header_helpdesk_name.setText(AppController.getInstance().getAssetTitle().toString());
        } else {
            txt_header_helpdesk_name.setText(getResources().getString(R.string.Asset_Registry));
        }
        layoutOptions = (LinearLayout) view.findViewById(R.id.layout_options);
        layoutSearchResult = (LinearLayout) view.findViewById(R.id.ll_serch_result);
        imgSearch = (ImageView) view.findViewById(R.id.img_search_icon);
        imgClearSearch = (ImageView) view.findViewById(R.id.img_serach_clear);
        // The clear icon, filter tile, QR tile, location tile and audit button all go through this
        // fragment's onClick switch.
        imgClearSearch.setOnClickListener(this);
        progressBar_cyclic = (ProgressBar) view.findViewById(R.id.progressBar_cyclic);

        edtSearch = (EditText) view.findViewById(R.id.et_serch_equ);
        ImageView imgBack = (ImageView) view.findViewById(R.id.img_asset_hom_back);
        dashBoardView = (LinearLayout) view.findViewById(R.id.dash_board_view);
        allAssetsProgressBar = (ProgressBar) view.findViewById(R.id.all_asset_progress);
        operativeAssetsProgressBar = (ProgressBar) view.findViewById(R.id.operative_asset_progress);
        underMaintenanceAssetsProgressBar = (ProgressBar) view.findViewById(R.id.under_main_asset_progress);
        scrappedAssetsProgressBar = (ProgressBar) view.findViewById(R.id.scrapped_asset_progress);
        allAssetCountTextView = (TextView) view.findViewById(R.id.all_asset_count);
        operativeAssetCountTextView = (TextView) view.findViewById(R.id.operative_asset_count);
        underMaintenanceAssetCountTextView = (TextView) view.findViewById(R.id.under_main_asset_count);
        scrappedCountTextView = (TextView) view.findViewById(R.id.scrapped_asset_count);
        allAssetPreTextView = (TextView) view.findViewById(R.id.all_asset_pre);
        operativeAssetPreTextView = (TextView) view.findViewById(R.id.operative_asset_pre);
        underMaintenanceAssetPreTextView = (TextView) view.findViewById(R.id.under_main_asset_pre);
        scrappedPreTextView = (TextView) view.findViewById(R.id.scrapped_asset_pre);

        gotoAllAssetsLayout = (RelativeLayout) view.findViewById(R.id.go_to_all_asset);
        txtWareHouse = (TextView) view.findViewById(R.id.txt_warehouse);
        gotoOperativeAssetLayout = (RelativeLayout) view.findViewById(R.id.go_to_op_assets);
        txtOperativeAssets = (TextView) view.findViewById(R.id.txt_operative_assets);
        gotoScrappedAssetsLayout = (RelativeLayout) view.findViewById(R.id.go_to_scrap_assets);
        txtScrappedAssets = (TextView) view.findViewById(R.id.txt_scrapped_assets);
        gotoUnderMaintenanceAssetLayout = (RelativeLayout) view.findViewById(R.id.go_to_um_assets);
        txtUm = (TextView) view.findViewById(R.id.txt_um);
        layoutAssetFilter = (RelativeLayout) view.findViewById(R.id.layout_asset_filter);
        layoutAssetFilter.setOnClickListener(this);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guarded because the fragment may no longer be attached to an activity when the
                // tap is handled.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Two characters is the search threshold. At that point the old results are
                // dropped and the dashboard is hidden behind the spinner.
                if (edtSearch.getText().toString().length() >= 2) {
                    // Old hits are cleared and the adapter notified at once, so rows from the
                    // previous keyword never show beside the spinner while the new request is
                    // pending.
                    arrObj.clear();
                    adapter.notifyDataSetChanged();
                    imgClearSearch.setVisibility(View.GONE);
                    imgSearch.setVisibility(View.GONE);
                    progressBar_cyclic.setVisibility(View.VISIBLE);
                    dashBoardView.setVisibility(View.GONE);
                    // Reached on every keystroke that leaves two or more characters; the text is
                    // read again when the delayed task fires.
                    scheduleSearchData(AssetRegistryHomeActivity.this);
                } else {
                    // Below the threshold the options and dashboard return and the result list is
                    // hidden, but arrObj keeps its rows until the next search clears it.
                    layoutOptions.setVisibility(View.VISIBLE);
                    layoutSearchResult.setVisibility(View.GONE);
                    dashBoardView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Each tile opens the same asset list destination with a two-letter state code and a
        // display label; this tile sends "wh", and the maintenance, scrapped and operative tiles
        // below send "mn", "sc" and "op".
        gotoAllAssetsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("state", "wh");
                bundle.putString("selected_assets", mContext.getResources().getString(R.string.all_assets));
                Navigation.findNavController(v).navigate(R.id.action_fragmentAssetHome_to_asset_list, bundle);
            }
        });
        gotoUnderMaintenanceAssetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("state", "mn");
                bundle.putString("selected_assets", mContext.getResources().getString(R.string.under_maintenance));
                Navigation.findNavController(v).navigate(R.id.action_fragmentAssetHome_to_asset_list, bundle);
            }
        });
        gotoScrappedAssetsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("state", "sc");
                bundle.putString("selected_assets", mContext.getResources().getString(R.string.scrapped_assets));
                Navigation.findNavController(v).navigate(R.id.action_fragmentAssetHome_to_asset_list, bundle);
            }
        });
        gotoOperativeAssetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("state", "op");
                bundle.putString("selected_assets", mContext.getResources().getString(R.string.operative_assets));
                Navigation.findNavController(v).navigate(R.id.action_fragmentAssetHome_to_asset_list, bundle);
            }
        });
        rv_search_result = (RecyclerView) view.findViewById(R.id.rv_search_result);
        // Called only after the RecyclerView is looked up, since loadRecylerview attaches the
        // layout manager and adapter to it.
        loadRecylerview(view);
        layoutSearchByAssetLocation = (RelativeLayout) view.findViewById(R.id.search_by_asset_location_layout);
        layoutSearchByAssetLocation.setOnClickListener(this);
        layoutScanQR = (RelativeLayout) view.findViewById(R.id.layout_scan_qr);
        layoutScanQR.setOnClickListener(this);
        floatPerformAssetAudit = (FloatingActionButton) view.findViewById(R.id.float_perform_asset_audit);
        floatPerformAssetAudit.setOnClickListener(this);
    }

    /**
     * Creates arrObj and the adapter over it, passing "asset" and this fragment as the item-click
     * listener, and lays the list out vertically; it also looks up the search field again under
     * the same id.
     */
    private void loadRecylerview(View view) {
        arrObj = new ArrayList<>();
        rv_search_result.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new AdapterForSmartLogger(mContext, arrObj, "asset", getActivity(), this);
        rv_search_result.setAdapter(adapter);
        edtSearch = (EditText) view.findViewById(R.id.et_serch_equ);
    }

    @Override
    public void onStart() {
        // The dashboard is fetched again each time the fragment starts, for example after the
        // scanner or filter screen closes.
        super.onStart();
        callDashboardAPI();
    }

    /**
     * Fetches the counts with a GET and shows them; the four counters are fields, so the response
     * handler writes them and the error handler reads them.
     */
    public void callDashboardAPI() {
        String url = WebserviceEndpoints.ISSERCH_READ_V2_ASSET_DASHBOARD;
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray dataArray_1 = jsonObject.optJSONArray("data");
                    JSONObject dataValue;
                    if (dataArray_1.length() > 0) {
                        String code = null;
                        for (int i = 0; i < dataArray_1.length(); i++) {
                            dataValue = dataArray_1.optJSONObject(i);
                            if (dataValue != null) {
                                code = dataValue.optString("code");
                            }
                            // Each entry's code picks the counter to set, taken from the first
                            // number of its datasets array; optInt gives 0 when that slot is
                            // missing or not numeric.
                            if (code.equalsIgnoreCase("OA")) {
                                JSONArray unitData = dataValue.optJSONArray("datasets");
                                operativeAssets = unitData.optInt(0);
                            }
                            if (code.equalsIgnoreCase("UM")) {
                                JSONArray unitData = dataValue.optJSONArray("datasets");
                                underMaintenanceAssets = unitData.optInt(0);
                            }
                            if (code.equalsIgnoreCase("SA")) {
                                JSONArray unitData = dataValue.optJSONArray("datasets");
                                scrappedAsset = unitData.optInt(0);
                            }
                            if (code.equalsIgnoreCase("WH")) {
                                JSONArray unitData = dataValue.optJSONArray("datasets");
                                wareHouseAsset = unitData.optInt(0);
                            }
                        }
                        // With OA=2, UM=1, SA=0 and WH=0 the total is 3, so the operative bar gets
                        // 200/3 = 66 and its text reads "66.67 %" (with a dot decimal separator),
                        // the maintenance bar gets 33 with "33.33 %", and the other two bars get
                        // 0.
                        int total = underMaintenanceAssets + scrappedAsset + operativeAssets + wareHouseAsset;
                        // A zero total skips the block so nothing divides by zero; the bars and
                        // texts then keep whatever they showed before.
                        if (total != 0) {
                            // Integer division truncates, so the bars can add up to less than 100
                            // while the texts keep two decimals.
                            underMaintenanceAssetsProgressBar.setProgress((underMaintenanceAssets * 100) / (total));
                            scrappedAssetsProgressBar.setProgress((scrappedAsset * 100) / (total));
                            operativeAssetsProgressBar.setProgress((operativeAssets * 100) / (total));
                            // The count goes through a float so the percentage keeps its fraction;
                            // the "##.##" pattern prints at most two decimals.
                            underMaintenanceAssetPreTextView.setText(new DecimalFormat("##.##").format((Float.parseFloat(String.valueOf(underMaintenanceAssets)) * 100) / (total)) + " %");
                            scrappedPreTextView.setText(new DecimalFormat("##.##").format((Float.parseFloat(String.valueOf(scrappedAsset)) * 100) / (total)) + " %");
                            operativeAssetPreTextView.setText(new DecimalFormat("##.##").format((Float.parseFloat(String.valueOf(operativeAssets)) * 100) / (total)) + " %");
                            underMaintenanceAssetCountTextView.setText(String.valueOf(underMaintenanceAssets));
                            scrappedCountTextView.setText(String.valueOf(scrappedAsset));
                            operativeAssetCountTextView.setText(String.valueOf(operativeAssets));
                            // The all-assets tile is filled from the WH count.
                            allAssetsProgressBar.setProgress((wareHouseAsset * 100) / (total));
                            allAssetCountTextView.setText(String.valueOf(wareHouseAsset));
                            allAssetPreTextView.setText(new DecimalFormat("##.##").format((Float.parseFloat(String.valueOf(wareHouseAsset)) * 100) / (total)) + " %");
                        }
                        // A tile with a zero count is dimmed and disabled, so its click listener
                        // cannot open an empty list.
                        if (operativeAssets == 0) {
                            txtOperativeAssets.setTextColor(mContext.getResources().getColor(R.color.color_light_white));
                            gotoOperativeAssetLayout.setEnabled(false);
                            gotoOperativeAssetLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext_disable));
                        }
                        if (underMaintenanceAssets == 0) {
                            txtUm.setTextColor(mContext.getResources().getColor(R.color.color_light_white));
                            gotoUnderMaintenanceAssetLayout.setEnabled(false);
                            gotoUnderMaintenanceAssetLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext_disable));
                        }
                        if (scrappedAsset == 0) {
                            txtScrappedAssets.setTextColor(mContext.getResources().getColor(R.color.color_light_white));
                            gotoScrappedAssetsLayout.setEnabled(false);
                            gotoScrappedAssetsLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext_disable));
                        }
                        if (wareHouseAsset == 0) {
                            txtWareHouse.setTextColor(mContext.getResources().getColor(R.color.color_light_white));
                            gotoAllAssetsLayout.setEnabled(false);
                            gotoAllAssetsLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext_disable));


                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                progressBar_cyclic.setVisibility(View.GONE);
                if (getErrorCode(error) != -1) {
                    String serviceError;
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null) {
                        serviceError = networkResponse.statusCode + "";
                        // Other status codes are only logged above, and the dashboard stays as it
                        // was.
                        if (serviceError != null && serviceError.equalsIgnoreCase("401")) {
                            apiCall.oAuthAuthendicationService();
                        }

                    }
                } else {
                    // On a network failure the tiles whose counters are still zero are disabled,
                    // so a first load without a connection leaves all four disabled.
                    if (operativeAssets == 0) {
                        txtOperativeAssets.setTextColor(mContext.getResources().getColor(R.color.color_light_white));
                        gotoOperativeAssetLayout.setEnabled(false);
                        gotoOperativeAssetLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext_disable));
                    }
                    if (underMaintenanceAssets == 0) {
                        txtUm.setTextColor(mContext.getResources().getColor(R.color.color_light_white));
                        gotoUnderMaintenanceAssetLayout.setEnabled(false);
                        gotoUnderMaintenanceAssetLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext_disable));
                    }
                    if (scrappedAsset == 0) {
                        txtScrappedAssets.setTextColor(mContext.getResources().getColor(R.color.color_light_white));
                        gotoScrappedAssetsLayout.setEnabled(false);
                        gotoScrappedAssetsLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext_disable));
                    }
                    if (wareHouseAsset == 0) {
                        txtWareHouse.setTextColor(mContext.getResources().getColor(R.color.color_light_white));
                        gotoAllAssetsLayout.setEnabled(false);
                        gotoAllAssetsLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext_disable));


                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                // Headers come from APIHeaderData.constructHeaderData each time Volley asks for
                // them.
                return APIHeaderData.constructHeaderData();
            }
        };
        // The timeout is 30 seconds. With a retry count of -1, Volley does not retry, so the first
        // timeout goes straight to the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Callback after the token refresh. It reloads the dashboard and repeats the search with the
     * current text when that text still reaches the search threshold.
     */
    @Override
    public void tokenResponse() {
        callDashboardAPI();
        if (edtSearch.getText().toString().length() >= 2) {
            getSerchResult(edtSearch.getText().toString());
        }
    }

    /**
     * This is for getting search result.
     */

    public void getSerchResult(String keyword) {
        // Posts the keyword as a name filter; the same keyword is captured by getParams for the
        // body and by the listener for the check against the current text.
        String url = WebserviceEndpoints.ISSERCH_READ_V2;
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // If requests for "pum" and "pump" are both in flight and the "pum" reply
                    // arrives while the field shows "pump", the handler returns here before
                    // parsing.
                    if (!keyword.equals(edtSearch.getText().toString())) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray dataArray = jsonObject.optJSONArray("data");
                    // A response for text that is no longer in the field is ignored, and the hits
                    // replace the previous contents of arrObj.
                    arrObj.clear();
                    // An empty hit list is treated as "no asset found" rather than shown as an
                    // empty list.
                    if (dataArray.length() > 0) {
                        progressBar_cyclic.setVisibility(View.GONE);
                        for (int i = 0; i < dataArray.length(); i++) {

                            JSONObject dataValue = dataArray.optJSONObject(i);
                            // optString yields an empty string for an absent key, so a hit lacking
                            // id or equipment_seq still produces a row.
                            String equipmentID = dataValue.optString("id");
                            String name = dataValue.optString("name");
                            // Takes element 1 of location_id as the location text. When the key is
                            // missing or not an array, the location text is left empty.
                            JSONArray locationArray = dataValue.optJSONArray("location_id");
                            String locationValue = locationArray != null ? locationArray.optString(1) : "";
                            String equipmentNumber = dataValue.optString("equipment_seq");
                            model = new SmartLoggerModel(equipmentID, name, equipmentNumber, locationValue, "");
                            arrObj.add(model);
                        }
                        // Hits swap the options and dashboard for the result list and show the
                        // clear icon in place of the search icon.
                        layoutOptions.setVisibility(View.GONE);
                        dashBoardView.setVisibility(View.GONE);
                        layoutSearchResult.setVisibility(View.VISIBLE);
                        imgSearch.setVisibility(View.GONE);
                        imgClearSearch.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();

                    } else {
                        // Clearing the field fires the text watcher, whose short-text branch
                        // brings the options and dashboard back.
                        edtSearch.setText("");
                        progressBar_cyclic.setVisibility(View.GONE);
                        layoutOptions.setVisibility(View.VISIBLE);
                        dashBoardView.setVisibility(View.VISIBLE);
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
                progressBar_cyclic.setVisibility(View.GONE);
                // Same split as in the dashboard: network failures reset the search, and other
                // errors act only on HTTP 401.
                if (getErrorCode(error) != -1) {
                    if (error.networkResponse != null) {
                        String serviceError = error.networkResponse.statusCode + "";
                        if (serviceError != null && serviceError.equalsIgnoreCase("401")) {
                            apiCall.oAuthAuthendicationService();
                        }
                    }
                } else {
                    // The reset clears the field, which also runs the watcher's short-text branch,
                    // and then shows the no-internet alert.
                    layoutSearchResult.setVisibility(View.GONE);
                    imgSearch.setVisibility(View.VISIBLE);
                    edtSearch.setText("");
                    imgClearSearch.setVisibility(View.GONE);
                    progressBar_cyclic.setVisibility(View.GONE);
                    Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title), mContext.getResources().getString(R.string.internet_msg), 1);
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // The domain is a JSON array of [field, operator, value] triples: the current
                // company id matched with "=", and for the keyword "pump" the triple
                // ["name","ilike","pump"].
                JSONArray company = new JSONArray();
                company.put("company_id");
                company.put("=");
                company.put(ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));

                JSONArray name = new JSONArray();
                name.put("name");
                name.put("ilike");
                name.put(keyword);

                JSONArray arr = new JSONArray();
                arr.put(company);
                arr.put(name);

                Map<String, String> params = new HashMap<>();
                params.put("model", "mro.equipment");
                params.put("domain", arr.toString());
                // Five fields are requested, but the listener reads only name, equipment_seq and
                // location_id, together with id.
                params.put("fields", "[\"name\", \"equipment_seq\", \"equipment_number\", \"serial\", \"location_id\"]");
                // Newest records come first, at most ten from offset 0, so a search never shows
                // more than ten hits.
                params.put("order", "create_date DESC");
                params.put("limit", "10");
                params.put("offset", "0");
                // The full parameter map is printed to standard output on every request.
                System.out.println("Request Perams--->>> " + params);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }

        };
        // Same policy as the dashboard: a single attempt with a 30-second timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Maps Volley error classes to small codes. Callers compare only against -1, which marks
     * NoConnectionError and other NetworkError failures; timeouts, auth, server and parse errors
     * get their own values, and unknown types fall back to 0.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 101 is the filter screen and 100 the scanner. On RESULT_OK the extras are
        // copied into a Bundle for navigation, and a cancel does nothing.
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle;
        if (requestCode == 101) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    bundle = new Bundle();
                    // The filter screen supplies the state code and label, which go to the same
                    // list destination the dashboard tiles use.
                    bundle.putString("state", data.getStringExtra("state"));
                    bundle.putString("selected_assets", data.getStringExtra("selected_assets"));
                    Navigation.findNavController(view).navigate(R.id.action_fragmentAssetHome_to_asset_list, bundle);
                    break;
                case Activity.RESULT_CANCELED:
                    break;
            }
        } else if (requestCode == 100) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    String backType = data.getStringExtra("from");
                    // A scan tagged "space_equipment" opens asset details by QR code; any other
                    // source opens the equipment category screen with the raw barcode.
                    if (backType.equalsIgnoreCase("space_equipment")) {
                        bundle = new Bundle();
                        bundle.putString("qr_code", data.getStringExtra("qr_code"));
                        Navigation.findNavController(view).navigate(R.id.asset_details, bundle);
                    } else {
                        bundle = new Bundle();
                        bundle.putString("barcode", data.getStringExtra("barcode"));
                        Navigation.findNavController(view).navigate(R.id.equipment_category, bundle);
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    break;
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Handles clicks for the views wired to this fragment in intiView.
        switch (v.getId()) {
            case R.id.img_serach_clear:
                // Clearing the text also runs the watcher's short-text branch; the visibility
                // calls below also restore the search icon.
                edtSearch.setText("");
                progressBar_cyclic.setVisibility(View.GONE);
                layoutOptions.setVisibility(View.VISIBLE);
                dashBoardView.setVisibility(View.VISIBLE);
                layoutSearchResult.setVisibility(View.GONE);
                imgSearch.setVisibility(View.VISIBLE);
                imgClearSearch.setVisibility(View.GONE);
                progressBar_cyclic.setVisibility(View.GONE);
                break;
            case R.id.layout_scan_qr:
                if (Utils.isOnline(mContext)) {
                    // The page marker is written before the scanner starts, and the scan result
                    // returns through onActivityResult with request code 100.
                    ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "asset");
                    startActivityForResult(new Intent(mContext, BarcodeActivity.class), 100);
                } else {
                    Utils.showAlertDialog(mContext,
                            mContext.getResources().getString(R.string.internet_title),
                            mContext.getResources().getString(R.string.internet_msg), 1);
                }
                break;
            case R.id.search_by_asset_location_layout:
                // Unlike the scan, filter and audit entries, location search is not gated on a
                // connectivity check.
                ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "asset");
                Navigation.findNavController(v).navigate(R.id.action_asset_home_to_location_selection, null);
                break;
            case R.id.layout_asset_filter:
                if (Utils.isOnline(mContext)) {
                    // The chosen filter comes back through onActivityResult under request code
                    // 101.
                    startActivityForResult(new Intent(mContext, FilterAssetsActivity.class), 101);
                } else {
                    Utils.showAlertDialog(mContext,
                            mContext.getResources().getString(R.string.internet_title),
                            mContext.getResources().getString(R.string.internet_msg), 1);
                }
                break;
            case R.id.float_perform_asset_audit:
                if (Utils.isOnline(mContext)) {
                    showDialogForAssetOperationOperation();
                } else {
                    Utils.showAlertDialog(mContext,
                            mContext.getResources().getString(R.string.internet_title),
                            mContext.getResources().getString(R.string.internet_msg), 1);
                }
                break;
        }

    }

    @Override
    public void onItemClick(Bundle bundle) {
        // Clearing the field fires the watcher, which puts the dashboard back before the details
        // screen opens.
        edtSearch.setText("");
        Navigation.findNavController(view).navigate(R.id.asset_details, bundle);
    }

    private List<String> modelStringList = new ArrayList<>();


    // asset audit
    public void showDialogForAssetOperationOperation() {
        // Opens the audit bottom sheet through the child fragment manager with this fragment as
        // its callback, so the choice comes back to onAssetAuditOperationClicked.
        AssetAuditOperationDialogFragment bottomSheetFragment = new AssetAuditOperationDialogFragment(AssetRegistryHomeActivity.this);
        bottomSheetFragment.show(getChildFragmentManager(), "ActionBottomDialog");
    }

    @Override
    public void onAssetAuditOperationClicked(BlockModel model, View rootView) {
        // The chosen model and rootView are not read, so any operation leads to the same audit
        // destination.
        Navigation.findNavController(getView()).navigate(R.id.action_fragmentAssetHome_to_asset_audit, null);

    }


    String display_name;
    /**
     * Per-state counts written by the dashboard response. They start at zero and, being fields,
     * persist across reloads, so a code missing from a later response keeps its previous value.
     */
    int underMaintenanceAssets = 0, scrappedAsset = 0, operativeAssets = 0, wareHouseAsset = 0;
}
