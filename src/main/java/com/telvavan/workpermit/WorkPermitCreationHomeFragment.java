/*
 * Lets the user choose an asset to start a work permit in one of three ways: scanning a QR code,
 * browsing by location, or typing an equipment name. Typing two or more characters restarts a
 * one-second timer, and when it fires getSerchResult posts a filtered read request. The parsed
 * rows go into arrObj, which backs the results RecyclerView; tapping a row navigates to the
 * creation screen with the adapter's bundle. A scan result comes back through onActivityResult
 * under request code 100 and is turned into the same kind of bundle. On view creation a
 * configuration request is sent, and its callback decides which of the three entry points are
 * visible.
 */
package com.telvavan.workpermit;

import android.annotation.SuppressLint;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.helpdesktickets.model.DataListvalue;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.qrcodeutil.AdapterForSmartLogger;
import com.telvavan.qrcodeutil.BarcodeActivity;
import com.telvavan.qrcodeutil.SmartLoggerModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workpermit.apicall.WorkPermitFragmentAPICall;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

/**
 * Implements the API response interface, but of its callbacks only workPermitConfiguration has a
 * body; the rest are empty.
 */
public class WorkPermitCreationHomeFragment extends Fragment implements View.OnClickListener, AdapterForSmartLogger.ItemClickListener, WorkPermitFragmentAPICall.WorkPermitFragmentAPIResponse {

    
    private WorkPermitFragmentAPICall apiCall;

    private Context mContext;
    private RelativeLayout layoutScanQR, layoutLocationSearch, layoutSearch;
    private AdapterForSmartLogger adapter;

    private EditText edtSearch;
    private ImageView imgSearch;
    private ImageView imgClearSearch;
    private LinearLayout layoutOptions, layoutSearchResult;

    private RecyclerView rv_search_result;
    private ProgressBar progressBar_cyclic;
    /**
     * Replaced on every qualifying keystroke by getSerchData; the scheduled task runs on the
     * timer's thread, not the UI thread.
     */
    private Timer timer = new Timer();
    /**
     * Debounce delay in milliseconds, used for each scheduled search.
     */
    private final long DELAY = 1000;

    private TextView txt_header_helpdesk_name;
    String display_name;
    private TextView txtEquipmentSearchLabel;

    /**
     * The adapter is built over this list and afterwards only notified of changes, so the list is
     * cleared and refilled in place rather than reassigned.
     */
    private ArrayList<SmartLoggerModel> arrObj;
    /**
     * Reassigned for each parsed row; it only ever holds the last row added.
     */
    private SmartLoggerModel model;


    public WorkPermitCreationHomeFragment() {
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_work_permit_creation_home_back:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.layout_scan_qr:
                if (Utils.isOnline(mContext)) {
                    // Writes the page marker before launching the scanner; request code 100 must
                    // match the check in onActivityResult.
                    ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "Helpdesk_Tickets");
                    Intent intent = new Intent(mContext, BarcodeActivity.class);
                    startActivityForResult(intent, 100);
                } else {
                    SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext,
                            mContext.getResources().getString(R.string.internet_title), 1);
                }
                break;
            case R.id.search_by_location_layout:
                if (Utils.isOnline(mContext)) {
                    // Resets both selection ids to 0 before opening location search; the space
                    // branch of onActivityResult later reads these same keys.
                    ApplicationSettings.write(Utils.SPACE_SELECTION_ID, 0);
                    ApplicationSettings.write(Utils.SPACE_SELECTION_TEAM_ID, 0);
                    androidx.navigation.Navigation.findNavController(v).navigate(R.id.action_fragment_work_permit_creation_home_to_work_permit_serach_by_location, null);
                } else {
                    SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext,
                            mContext.getResources().getString(R.string.internet_title), 1);
                }
                break;
            // Returns the screen to its idle state; clearing the text also runs afterTextChanged
            // with length 0, which shows the options again.
            case R.id.img_serach_clear:
                edtSearch.setText("");
                layoutOptions.setVisibility(View.VISIBLE);
                layoutSearchResult.setVisibility(View.GONE);
                imgSearch.setVisibility(View.VISIBLE);
                imgClearSearch.setVisibility(View.GONE);
                progressBar_cyclic.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_work_permit_creation_home, container, false);
        // Must be set before the API helper and initView are created, because both use mContext.
        mContext = getContext();
        apiCall = new WorkPermitFragmentAPICall(this, mContext);
        // workPermitConfiguration, which handles this response, toggles layoutSearch,
        // layoutScanQR, layoutLocationSearch and the label, all of which initView assigns.
        apiCall.callWorkPermitConfiguration();

        initView(view);
        return view;
    }

    private void initView(View view) {
        arrObj = new ArrayList<>();


        edtSearch = view.findViewById(R.id.et_serch_equ);
        imgSearch = view.findViewById(R.id.img_search_icon);

        imgClearSearch = view.findViewById(R.id.img_serach_clear);
        imgClearSearch.setOnClickListener(this);

        progressBar_cyclic = view.findViewById(R.id.progressBar_cyclic);

        layoutOptions = view.findViewById(R.id.layout_options);
        layoutSearchResult = view.findViewById(R.id.ll_serch_result);
        rv_search_result = view.findViewById(R.id.rv_search_result);
        LinearLayoutManager searchLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rv_search_result.setLayoutManager(searchLayoutManager);
        // The "Helpdesk_Home" tag and this fragment as listener mean row taps come back through
        // onItemClick.
        adapter = new AdapterForSmartLogger(mContext, arrObj, "Helpdesk_Home", getActivity(), this);
        rv_search_result.setAdapter(adapter);

        txt_header_helpdesk_name = view.findViewById(R.id.txt_header_helpdesk_name);
        // Falls back to the literal title when the configured title is blank or only whitespace.
        if (!TextUtils.isEmpty(AppController.getInstance().getWorkpermitTitle().toString().trim())) {
            txt_header_helpdesk_name.setText(AppController.getInstance().getWorkpermitTitle().toString());
        } else {
            txt_header_helpdesk_name.setText("Work Permit");
        }

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Two characters is the threshold. For example, "pu" clears the old results, shows
                // the spinner and schedules a search, while "p" just restores the options panel.
                if (edtSearch.getText().toString().length() >= 2) {
                    arrObj.clear();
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


        layoutScanQR = view.findViewById(R.id.layout_scan_qr);
        layoutScanQR.setOnClickListener(this);

        layoutLocationSearch = view.findViewById(R.id.search_by_location_layout);
        layoutLocationSearch.setOnClickListener(this);


        ImageView imgBack = view.findViewById(R.id.img_work_permit_creation_home_back);
        imgBack.setOnClickListener(this);
        txtEquipmentSearchLabel = view.findViewById(R.id.title_searchview);
        layoutSearch = view.findViewById(R.id.search_view);


    }

    /*
     * Item Click.
     * */
    @Override
    public void onItemClick(Bundle bundle) {
        // Forwards the bundle built by the adapter unchanged to the work permit creation
        // destination.
        androidx.navigation.Navigation.findNavController(getView()).navigate(R.id.action_fragment_work_permit_creation_home_to_work_permit_creation, bundle);
    }

    /**
     * This and the other empty callbacks below are needed only to satisfy the response interface;
     * this screen starts only the configuration request.
     */
    @Override
    public void typeofWorkResponse(String response) {

    }

    @Override
    public void vendorResponse(String response) {

    }

    @Override
    public void reviewerResponse(String response) {

    }

    @Override
    public void natureofWorkResponse(String response) {

    }


    @Override
    public void onDepartmentResponse(String response) {

    }

    @Override
    public void createWorkPermitResponse(String response) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the scanner request code used in onClick. A result tagged "equipment" forwards
        // the ids from the intent, defaulting each to 0. Any other tag is treated as a space: the
        // path is passed as the equipment name, the ids are read from ApplicationSettings, and
        // isAsset is set.
        if (requestCode == 100) {
            if (resultCode == getActivity().RESULT_OK) {

                if (data.getStringExtra("from").equalsIgnoreCase("equipment")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("space_name", data.getStringExtra("space_name"));
                    bundle.putInt("selected_equipment_id", data.getIntExtra("selected_equipment_id", 0));
                    bundle.putString("selected_equipment_name", data.getStringExtra("selected_equipment_name"));
                    bundle.putInt("selected_location_id", data.getIntExtra("selected_location_id", 0));
                    bundle.putInt("selected_team_id", data.getIntExtra("selected_team_id", 0));
                    bundle.putInt("category_id", data.getIntExtra("category_id", 0));
                    androidx.navigation.Navigation.findNavController(getView()).navigate(R.id.action_fragment_work_permit_creation_home_to_work_permit_creation, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("space_name", data.getStringExtra("spacename"));
                    bundle.putString("selected_equipment_name", data.getStringExtra("spacepath"));
                    bundle.putInt("selected_location_id", ApplicationSettings.read(Utils.SPACE_SELECTION_ID, 0));
                    bundle.putInt("selected_team_id", ApplicationSettings.read(Utils.SPACE_SELECTION_TEAM_ID, 0));
                    bundle.putBoolean("isAsset", true);
                    androidx.navigation.Navigation.findNavController(getView()).navigate(R.id.action_fragment_work_permit_creation_home_to_work_permit_creation, bundle);
                }
            }
        }

    }

    /*
     * Search Data.
     * */
    private void getSearchData() {
        // Each keystroke swaps in the timer from SharedHelpers.restartTimer before scheduling, so
        // the task runs DELAY ms after the latest call.
        timer = SharedHelpers.restartTimer(timer);
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Rechecks the length when the timer fires, because the user may have deleted
                // characters during the delay.
                if (edtSearch.getText().length() >= 2) {
                    getSerchResult(edtSearch.getText().toString());
                }

            }
        }, DELAY);
    }

    public void getSerchResult(final String input) {

        String url = WebserviceEndpoints.ISSERCH_READ_V2;

        Request<String> serchEquResult = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Drops stale responses. If the request was sent for "pum" but the field now reads
                // "pump", the result is ignored and the newer request's reply fills the list.
                if (!input.equals(edtSearch.getText().toString())) {
                    return;
                }
                try {
                    JSONObject jObj = new JSONObject(response);
                    JSONArray data = jObj.optJSONArray("data");

                    // Any non-empty array is appended to arrObj, which afterTextChanged already
                    // cleared, then shown with the clear icon in place of the search icon.
                    if (data.length() > 0) {
                        progressBar_cyclic.setVisibility(View.GONE);
                        Utils.hideKeyBoard(getActivity());


                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject = data.optJSONObject(i);
                            String id = jsonObject.optString("id");
                            String name = jsonObject.optString("name");
                            // location_id is read as a pair, and element 1 is used as the display
                            // name. A record without this array gets an empty location name.
                            JSONArray location = jsonObject.optJSONArray("location_id");
                            String locationName = location != null ? location.optString(1) : "";

                            String seq = jsonObject.optString("equipment_seq");
                            // The serial is requested in the fields list but always passed as an
                            // empty string.
                            String serial = "";
                            model = new SmartLoggerModel(id, name, seq, locationName, serial);
                            arrObj.add(model);
                        }
                        layoutOptions.setVisibility(View.GONE);
                        layoutSearchResult.setVisibility(View.VISIBLE);
                        imgSearch.setVisibility(View.GONE);
                        imgClearSearch.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();

                    } else {

                        // No matches: the options panel returns and the text stays so the user can
                        // edit it, with the clear icon shown.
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
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                // Connection-type failures (NoConnectionError, NetworkError) clear the query and
                // show the internet dialog; timeout, auth, server and other errors keep the query
                // and go through showSearchError.
                if (error instanceof TimeoutError) {
                    int timeErr = error.networkResponse != null ? error.networkResponse.statusCode : 0;
                    showSearchError();
                } else if (error instanceof NoConnectionError) {
                    layoutSearchResult.setVisibility(View.GONE);
                    imgSearch.setVisibility(View.VISIBLE);
                    // Clearing the text runs afterTextChanged with length 0, which also brings
                    // back the options panel.
                    edtSearch.setText("");
                    imgClearSearch.setVisibility(View.GONE);
                    progressBar_cyclic.setVisibility(View.GONE);
                    Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title), mContext.getResources().getString(R.string.internet_msg), 1);

                } else if (error instanceof AuthFailureError) {
                    int funError = error.networkResponse != null ? error.networkResponse.statusCode : 0;
                    showSearchError();

                } else if (error instanceof ServerError) {
                    int serverError = error.networkResponse != null ? error.networkResponse.statusCode : 0;
                    showSearchError();

                } else if (error instanceof NetworkError) {
                    layoutSearchResult.setVisibility(View.GONE);
                    imgSearch.setVisibility(View.VISIBLE);
                    edtSearch.setText("");
                    imgClearSearch.setVisibility(View.GONE);
                    progressBar_cyclic.setVisibility(View.GONE);
                    Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title), mContext.getResources().getString(R.string.internet_msg), 1);

                } else {
                    int newError = error.networkResponse != null ? error.networkResponse.statusCode : 0;
                    showSearchError();
                }

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Builds a two-term filter. The first term starts from domainTerm("company_id",
                // "=") and gets the stored company id (0 if unset) appended. The second matches
                // the name with ilike. For input "pu" the second term is ["name","ilike","pu"].
                JSONArray domainArray = new JSONArray();
                JSONArray arrayDomainZero = SharedHelpers.domainTerm("company_id", "=");
                arrayDomainZero.put(ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));
                JSONArray arrayDomainOne = new JSONArray();
                arrayDomainOne.put("name");
                arrayDomainOne.put("ilike");
                arrayDomainOne.put(input);
                domainArray.put(arrayDomainZero);
                domainArray.put(arrayDomainOne);


                Map<String, String> params = RequestParams.withEntry("model", "mro.equipment");
                params.put("domain", domainArray.toString());
                params.put("fields", "[\"name\", \"equipment_seq\", \"equipment_number\", \"serial\", \"location_id\"]");
                // Returns at most the 10 newest matching records by creation date, starting from
                // the first.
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
        // Sets a 300000 ms (five-minute) initial timeout. With a negative retry count, Volley's
        // DefaultRetryPolicy has no retry attempts left after the first failure.
        serchEquResult.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(serchEquResult);

    }

    /**
     * Unlike the connection-error path, this keeps the typed query and shows the clear icon so the
     * user can retry or clear it.
     */
    private void showSearchError() {
        progressBar_cyclic.setVisibility(View.GONE);
        imgSearch.setVisibility(View.GONE);
        imgClearSearch.setVisibility(View.VISIBLE);
        Toast.makeText(mContext, "Search failed. Please try again.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void workPermitConfiguration(String response) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            JSONArray dataArray = jsonObject.optJSONArray("data");
            // Only the first configuration record is read. A missing record yields an empty type,
            // which falls through to the else branch.
            JSONObject object = dataArray.optJSONObject(0);
            String ticketTyped = object != null ? object.optString("asset_type") : "";
            // The match ignores case. "both" shows all four views, "Space" shows only location
            // search, and any other value shows the search and QR views but hides location search.
            if (ticketTyped.equalsIgnoreCase("both")) {
                txtEquipmentSearchLabel.setVisibility(View.VISIBLE);
                layoutSearch.setVisibility(View.VISIBLE);
                layoutScanQR.setVisibility(View.VISIBLE);
                layoutLocationSearch.setVisibility(View.VISIBLE);

            } else if (ticketTyped.equalsIgnoreCase("Space")) {
                txtEquipmentSearchLabel.setVisibility(View.GONE);
                layoutSearch.setVisibility(View.GONE);
                layoutScanQR.setVisibility(View.GONE);
                layoutLocationSearch.setVisibility(View.VISIBLE);
            } else {
                txtEquipmentSearchLabel.setVisibility(View.VISIBLE);
                layoutSearch.setVisibility(View.VISIBLE);
                layoutScanQR.setVisibility(View.VISIBLE);
                layoutLocationSearch.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onChecklistSubmitResponse(String response, String message) {

    }

    @Override
    public void wpUpdateStatusAPI(String response, String astatus) {

    }

    @Override
    public void issuePermitChecklistResponse(ArrayList<CheckListBean> checklistBeans) {

    }

    @Override
    public void readinessChecklistResponse(ArrayList<CheckListBean> checklistBeans) {

    }

    @Override
    public void maintenanceChecklistResponse(ArrayList<CheckListBean> checklistBeans) {

    }

    @Override
    public void maintenanceTeamResponse(ArrayList<DataListvalue> dataLists) {

    }
}
