/*
 * Drives a search screen for locations. Typing two or more characters starts a one-second
 * debounce, after which a POST request fetches up to ten matching locations into a list shared
 * with the RecyclerView adapter. Picking a result goes straight to the next screen through the
 * navigation graph. Scanning a location QR code goes there too, after the server has been asked
 * for the scanned space's child locations, whose ids are passed along. Volley listeners toggle the
 * spinner, the search and clear icons, and the options and results panels; a 401 reply triggers a
 * token refresh, whose callback reruns the search with the current text.
 */
package com.telvavan.airquality;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.telvavan.R;
import com.telvavan.asset.FilterAssetsActivity;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.qrcodeutil.BarcodeActivity;
import com.telvavan.qrcodeutil.SearchAdapterForLocation;
import com.telvavan.qrcodeutil.SmartLoggerModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

/**
 * Acts as its own click listener, as the token-refresh callback target for apiCall, and as the
 * item-click listener handed to the search adapter.
 */
public class AirQualityHomeFragment extends Fragment implements View.OnClickListener, RefrechTokenForFragment.TokenResponseAPI, SearchAdapterForLocation.ItemClickListener {
    private Context mContext;
    private RefrechTokenForFragment apiCall;
    private RelativeLayout layoutSearchByAssetLocation, layoutScanQR;
    private LinearLayout layoutOptions, layoutSearchResult;
    private ImageView imgClearSearch, imgSearch;
    private ProgressBar progressBar_cyclic;
    private RecyclerView rv_search_result;
    private SearchAdapterForLocation adapter;
    private SmartLoggerModel model;
    private ArrayList<SmartLoggerModel> arrObj;
    private EditText edtSearch;
    /**
     * Debounce delay between the last qualifying keystroke and the search request.
     */
    private final long DELAY = 1000; // in ms
    /**
     * Replaced through SharedHelpers.restartTimer before each scheduled search, so the field
     * always refers to the timer holding the newest task.
     */
    private Timer timer = new Timer();
    /**
     * Rebuilt on every callSpaceService reply and serialised into the "location_ids" navigation
     * argument.
     */
    private JSONArray arrLocationIds;


    public AirQualityHomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_air_quality_search_home, container, false);
        // Captured before intiView, which hands mContext to the token helper and the adapter.
        mContext = getContext();
        intiView(root);
        return root;
    }

    private void intiView(View root) {
        // Passing this as the callback target is what makes tokenResponse run after a refresh
        // started by a 401 reply.
        apiCall = new RefrechTokenForFragment(this, mContext);
        //called to initialize view
        layoutOptions = root.findViewById(R.id.layout_options);
        layoutSearchResult = root.findViewById(R.id.ll_serch_result);
        imgSearch = root.findViewById(R.id.img_search_icon);
        imgClearSearch = root.findViewById(R.id.img_serach_clear);
        imgClearSearch.setOnClickListener(this);
        progressBar_cyclic = root.findViewById(R.id.progressBar_cyclic);
        edtSearch = root.findViewById(R.id.et_serch_equ);
        ImageView imgHomeBack = root.findViewById(R.id.img_asset_hom_back);
        imgHomeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null)
                    getActivity().onBackPressed();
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
            public void afterTextChanged(Editable editable) {
                // Two characters is the search threshold. For example, "a" shows the options panel
                // again, while "ab" clears old results, hides both icons, shows the spinner and
                // schedules a request.
                if (edtSearch.getText().toString().length() >= 2) {

                    // The list is emptied here but the adapter is only notified once new rows
                    // arrive, so old rows can stay visible until then.
                    arrObj.clear();
                    imgClearSearch.setVisibility(View.GONE);
                    imgSearch.setVisibility(View.GONE);
                    progressBar_cyclic.setVisibility(View.VISIBLE);
                    getSearchData();
                } else {
                    layoutOptions.setVisibility(View.VISIBLE);
                    layoutSearchResult.setVisibility(View.GONE);
                    progressBar_cyclic.setVisibility(View.GONE);
                }
            }
        });
        rv_search_result = root.findViewById(R.id.rv_search_result);
        // Must run before any typing, because afterTextChanged clears arrObj, which
        // loadRecylerview creates.
        loadRecylerview(root);
        layoutSearchByAssetLocation = root.findViewById(R.id.search_by_asset_location_layout);
        layoutSearchByAssetLocation.setOnClickListener(this);
        layoutScanQR = root.findViewById(R.id.layout_scan_qr);
        layoutScanQR.setOnClickListener(this);
    }

    private void loadRecylerview(View root) {
        arrObj = new ArrayList<>();
        rv_search_result.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The adapter keeps this same list instance, so the clear and add calls elsewhere reach
        // the screen through notifyDataSetChanged; assigning a new list to arrObj would leave the
        // adapter showing the old one.
        adapter = new SearchAdapterForLocation(mContext, arrObj, "asset", getActivity(), this);
        rv_search_result.setAdapter(adapter);
        edtSearch = root.findViewById(R.id.et_serch_equ);
    }

    private void getSearchData() {
        // The timer returned by restartTimer replaces the field, and the new task is scheduled on
        // it DELAY milliseconds later.
        timer = SharedHelpers.restartTimer(timer);
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer's background thread. The length is checked again because the
                // text may have shrunk below two characters during the delay.
                if (edtSearch.getText().length() >= 2) {
                    getSerchResult(edtSearch.getText().toString());
                }
            }
        }, DELAY);
    }

    public void getSerchResult(final String input) {
        Response.Listener<String> stringListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Drops a reply whose query no longer matches the box. For example, a reply for
                // "ab" that arrives after the user typed "abc" is ignored.
                if (!input.equals(edtSearch.getText().toString())) {
                    return;
                }
                try {
                    JSONObject jObjresult = new JSONObject(response);
                    JSONArray arrLocation = jObjresult.optJSONArray("data");
                    // Each row becomes a SmartLoggerModel built from id, space_name,
                    // sequence_asset_hierarchy and display_name, with an empty fifth argument, in
                    // that order.
                    if (arrLocation.length() > 0) {
                        progressBar_cyclic.setVisibility(View.GONE);
                        for (int i = 0; i < arrLocation.length(); i++) {
                            JSONObject objLocation = arrLocation.optJSONObject(i);
                            String id = objLocation.optString("id");
                            String SpaceName = objLocation.optString("space_name");
                            String DispalyName = objLocation.optString("display_name");
                            String equCount = objLocation.optString("sequence_asset_hierarchy");
                            model = new SmartLoggerModel(id, SpaceName, equCount, DispalyName, "");
                            arrObj.add(model);
                        }

                        layoutOptions.setVisibility(View.GONE);
                        layoutSearchResult.setVisibility(View.VISIBLE);
                        imgSearch.setVisibility(View.GONE);
                        imgClearSearch.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    } else {
                        // No match: hides the spinner, brings back the options panel, keeps the
                        // clear icon so the user can reset, and shows a toast.
                        progressBar_cyclic.setVisibility(View.GONE);
                        layoutOptions.setVisibility(View.VISIBLE);
                        layoutSearchResult.setVisibility(View.GONE);
                        imgSearch.setVisibility(View.GONE);
                        imgClearSearch.setVisibility(View.VISIBLE);
                        progressBar_cyclic.setVisibility(View.GONE);
                        Toast.makeText(mContext, "Location not found.", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                progressBar_cyclic.setVisibility(View.GONE);
                // Of getErrorCode's results, only -1 (no connection or network failure) gets its
                // own branch here.
                int errorResolve = getErrorCode(error);
                if (errorResolve == -1) {
                    layoutSearchResult.setVisibility(View.GONE);
                    imgSearch.setVisibility(View.VISIBLE);
                    // Clearing the text fires afterTextChanged with an empty string, which shows
                    // the options panel again.
                    edtSearch.setText("");
                    imgClearSearch.setVisibility(View.GONE);
                    progressBar_cyclic.setVisibility(View.GONE);
                    Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title), mContext.getResources().getString(R.string.internet_msg), 1);

                } else {
                    // timeouts and parse errors carry no network response
                    String strStatus = error.networkResponse != null ? error.networkResponse.statusCode + "" : "";
                    // A 401 asks apiCall for a new token; tokenResponse then repeats the search. A
                    // 500 shows a toast, and any other status, or none, only hides the spinner.
                    if (strStatus != null && strStatus.equalsIgnoreCase("401")) {
                        apiCall.oAuthAuthendicationService();
                    } else if (strStatus.equalsIgnoreCase("500")) {
                        Toast.makeText(mContext, "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
                    }

                }

            }
        };
        Request<String> postReq = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISSERCH_READ_V2, stringListener, errorListener) {
            @Override
            public Map<String, String> getParams() {
                // Builds a domain of three terms, for example
                // [["company_id","=",7],["space_name","ilike","ab"],["asset_categ_type","!=","building"]],
                // so buildings are left out of the results.
                JSONArray domain = new JSONArray();
                JSONArray domain_in1 = SharedHelpers.domainTerm("company_id", "=");
                // Falls back to 0 when no current company id is stored.
                domain_in1.put(ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));
                JSONArray domain_in2 = new JSONArray();
                domain_in2.put("space_name");
                domain_in2.put("ilike");
                domain_in2.put(input);
                JSONArray domain_in4 = new JSONArray();
                domain_in4.put("asset_categ_type");
                domain_in4.put("!=");
                domain_in4.put("building");
                domain.put(domain_in1);
                domain.put(domain_in2);
                domain.put(domain_in4);
                Map<String, String> params = RequestParams.withEntry("model", "mro.equipment.location");
                params.put("domain", domain.toString());
                params.put("fields", "[\"parent_id\",\"display_name\",\"space_name\",\"sequence_asset_hierarchy\",\"maintenance_team_id\",\"asset_category_id\"]");
                // Only the first page of at most ten locations is requested.
                params.put("limit", "10");
                params.put("offset", "0");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = APIHeaderData.constructHeaderData();
                return headers;
            }
        };
        // 30-second timeout. With -1 as the retry count, Volley's DefaultRetryPolicy makes no
        // second attempt, so a timeout goes straight to the error listener.
        postReq.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postReq);
    }

    /**
     * Asks for the child locations of SpaceId, then opens the air quality screen with the scan
     * details and their ids. If the request fails, it opens the screen with SpaceId alone.
     */
    private void callSpaceService(final int SpaceId, final String strSpaceName, final String strDisplayname, final String strQRCode, final int SpaceCategoryId) {
        Response.Listener<String> stringListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    arrLocationIds = new JSONArray();
                    JSONObject jObjresult = new JSONObject(response);
                    JSONArray jsonData = jObjresult.optJSONArray("data");
                    // When the space has no children, nothing happens: there is no navigation and
                    // no message.
                    if (jsonData != null && jsonData.length() > 0) {
                        for (int i = 0; i < jsonData.length(); i++) {
                            JSONObject jObjData = jsonData.optJSONObject(i);
                            int id = jObjData.optInt("id");
                            // Children named "Outdoor Area", in any letter case, are left out of
                            // the id list.
                            if (!jObjData.optString("space_name").equalsIgnoreCase("Outdoor Area")) {
                                arrLocationIds.put(id);
                            }
                        }
                        Bundle b = new Bundle();
                        b.putString("spacename", strSpaceName);
                        b.putString("spacepath", strDisplayname);
                        b.putString("qr_code", strQRCode);
                        b.putInt("category_id", SpaceCategoryId);
                        b.putString("location_ids", arrLocationIds.toString());
                        // The reply can arrive after the fragment's view is gone, and navigating
                        // then would fail, so it is skipped.
                        if (getView() != null)
                            androidx.navigation.Navigation.findNavController(getView()).navigate(R.id.action_air_quality_search_home_to_air_quality_home, b);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                // On any error the list holds just the scanned space. For example, with SpaceId
                // 42, "location_ids" becomes "[42]".
                arrLocationIds = new JSONArray();
                arrLocationIds.put(SpaceId);
                Bundle b = new Bundle();
                b.putString("spacename", strSpaceName);
                b.putString("spacepath", strDisplayname);
                b.putString("qr_code", strQRCode);
                b.putInt("category_id", SpaceCategoryId);
                b.putString("location_ids", arrLocationIds.toString());
                if (getView() != null)
                    androidx.navigation.Navigation.findNavController(getView()).navigate(R.id.action_air_quality_search_home_to_air_quality_home, b);
            }
        };
        Request<String> postReq = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V4, stringListener, errorListener) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = RequestParams.withEntry("model", "mro.equipment.location");
                // The builder opens with the company term. The literal pieces passed to the two
                // SharedHelpers calls close that term, open a parent_id term and close the array,
                // with SpaceId passed to the last call; the result is stored under "domain".
                StringBuilder domain = new StringBuilder("[[\"company_id\",\"=\",");
                SharedHelpers.appendSetting(0, Utils.CURRENTCOMPANYID, "],[\"parent_id\",\"=\",", domain);
                SharedHelpers.putAppended(domain, SpaceId, "]]", params, "domain");
                params.put("fields", "[\"space_name\",\"display_name\",\"maintenance_team_id\",\"parent_id\",\"asset_categ_type\",\"sort_sequence\",\"name\",\"asset_category_id\",\"sequence_asset_hierarchy\"]");
                // Child locations come back sorted by sort_sequence, so the ids are gathered in
                // that order.
                params.put("order", "sort_sequence ASC");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = APIHeaderData.constructHeaderData();
                return headers;
            }
        };

        postReq.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postReq);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 belongs to the BarcodeActivity launched from the scan option.
        switch (requestCode) {
            case 100:
                if (resultCode == getActivity().RESULT_OK) {
                    String from = data.getStringExtra("from");
                    // A code whose "from" extra is "equipment" is rejected, because this screen
                    // needs a location.
                    if (from.equalsIgnoreCase("equipment")) {
                        Toast.makeText(mContext, "Invalid QR Code", Toast.LENGTH_LONG).show();
                    } else {
                        // Missing integer extras become 0, which is then sent as the parent id.
                        int spaceId = data.getIntExtra("location_id", 0);
                        String strSpaceName = data.getStringExtra("spacename");
                        String strDisplayname = data.getStringExtra("spacepath");
                        String strQRCode = data.getStringExtra("qr_code");
                        int SpaceCategoryId = data.getIntExtra("category_id", 0);
                        callSpaceService(spaceId, strSpaceName, strDisplayname, strQRCode, SpaceCategoryId);
                    }
                }
                break;
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_asset_filter:
                Intent intent = new Intent(mContext, FilterAssetsActivity.class);
                startActivityForResult(intent, 101);
                break;
            case R.id.layout_scan_qr:
                if (Utils.isOnline(mContext)) {
                    // The setting is written before BarcodeActivity starts, so it is already in
                    // place when the scanner runs.
                    ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "Helpdesk_Tickets");
                    Intent intentScanQR = new Intent(mContext, BarcodeActivity.class);
                    startActivityForResult(intentScanQR, 100);
                } else {
                    String title = mContext.getResources().getString(R.string.internet_title);
                    SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, title, 1);
                }
                break;
            case R.id.search_by_asset_location_layout:
                // Opens the browse-by-location screen with no arguments.
                androidx.navigation.Navigation.findNavController(view).navigate(R.id.action_air_quality_search_home_to_air_quality, null);
                break;
            case R.id.img_serach_clear:
                // Clearing the text also fires afterTextChanged; the explicit visibility changes
                // below additionally restore the search icon, which that handler does not.
                edtSearch.setText("");
                progressBar_cyclic.setVisibility(View.GONE);
                layoutOptions.setVisibility(View.VISIBLE);
                layoutSearchResult.setVisibility(View.GONE);
                imgSearch.setVisibility(View.VISIBLE);
                imgClearSearch.setVisibility(View.GONE);
                progressBar_cyclic.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void tokenResponse() {
        // Reruns the search with whatever is in the box when the new token arrives, not
        // necessarily the text that got the 401.
        getSerchResult(edtSearch.getText().toString());
    }

    /**
     * Maps Volley error types to codes: timeout -7, no connection or network failure -1, auth
     * failure -6, server error 0, parse error -8. Anything else also yields 0. NoConnectionError
     * is checked together with NetworkError in one branch, so both give -1.
     */
    private int getErrorCode(VolleyError error) {
        int errorCode = 0;
        if (error instanceof TimeoutError) {
            errorCode = -7;
        } else if (error instanceof NoConnectionError || error instanceof NetworkError) {
            errorCode = -1;
        }
        else if (error instanceof AuthFailureError) {
            errorCode = -6;
        }

       else if (error instanceof ServerError) {
            errorCode = 0;
        } else if (error instanceof ParseError) {
            errorCode = -8;
        }
        return errorCode;
    }

    @Override
    public void onItemClick(Bundle bundle) {
        // Clearing the box first resets the panels through afterTextChanged; the adapter's bundle
        // is then passed unchanged to the next screen.
        edtSearch.setText("");
        androidx.navigation.Navigation.findNavController(getView()).navigate(R.id.action_air_quality_search_home_to_air_quality_home, bundle);
    }
}
