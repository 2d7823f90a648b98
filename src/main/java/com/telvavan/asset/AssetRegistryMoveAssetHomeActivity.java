/*
 * Lets the user choose where an asset is being moved, and passes that choice back to the screen
 * that opened this one. The asset's name, sequence and current location come from the starting
 * intent and are shown in the header. The user can type into a search box, scan a code, or search
 * by location. Typing is debounced through a Timer and then sent as a POST search request, whose
 * reply fills a RecyclerView. A location returned by either child screen is handed back to the
 * caller, and this activity then finishes.
 */
package com.telvavan.asset;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.telvavan.airquality.CommonHelper;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefreshTokenAPI;
import com.telvavan.qrcodeutil.AdapterForSmartLogger;
import com.telvavan.qrcodeutil.AssetOperationBarcodeActivity;
import com.telvavan.qrcodeutil.SmartLoggerModel;
import com.telvavan.settings.BaseActivity;
import com.telvavan.utils.AppController;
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

/**
 * Acts as its own click listener, token-refresh callback and list-item listener, so the matching
 * callbacks below are all on this instance.
 */
public class AssetRegistryMoveAssetHomeActivity extends BaseActivity implements View.OnClickListener,   RefreshTokenAPI.TokenResponseAPI, AdapterForSmartLogger.ItemClickListener {
    private ImageView imgClearSearch, imgSearch;
    private RelativeLayout layoutScanQR, layoutSearchByAssetLocation;
    private LinearLayout layoutOptions, layoutSearchResult;
    private EditText edtSearch;
    private ProgressBar progressBar_cyclic;
    private Context mContext;
    private AdapterForSmartLogger adapter;
    private RecyclerView rv_search_result;
    private ArrayList<SmartLoggerModel> arrObj;
    private SmartLoggerModel model;
    /**
     * Replaced on each debounce restart in getSearchData, so this field always holds the timer for
     * the most recent keystroke.
     */
    private Timer timer = new Timer();
    private final long DELAY = 1000; // in ms
    private RefreshTokenAPI apiCall;

    /**
     * Maps a Volley error to an int code: timeout -7, no connection or network -1, auth failure
     * -6, parse -8. ServerError and any other type both give 0. The only caller checks only for
     * -1.
     */
    private int getErrorCode(VolleyError error) {
        if (error instanceof TimeoutError) {
            return -7;
        } else if (error instanceof NoConnectionError || error instanceof NetworkError) {
            return -1;
        } else if (error instanceof AuthFailureError) {
            return -6;
        } else if (error instanceof ServerError) {
            return 0;
        } else if (error instanceof ParseError) {
            return -8;
        }
        return 0;
    }

    /**
     * Needs rv_search_result to be assigned first, which onMAMCreate does just before calling it.
     * The arrObj list created here is the same instance the adapter holds, so later clear/add
     * calls on arrObj followed by notifyDataSetChanged update the list on screen.
     */
    private void loadRecylerview() {
        arrObj = new ArrayList<>();
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rv_search_result.setLayoutManager(linearLayoutManager);
        adapter = new AdapterForSmartLogger(mContext, arrObj, "asset", this, this);
        rv_search_result.setAdapter(adapter);
        edtSearch = findViewById(R.id.et_serch_equ);
    }

    private void getSearchData() {
        // The previous timer is handed to SharedHelpers.restartTimer and replaced before scheduling, so each keystroke
        // restarts the DELAY window and only the last pause of 1000 ms fires a search.
        timer = SharedHelpers.restartTimer(timer);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The length is checked again when the timer fires, because the text may have been
                // shortened during the 1000 ms wait.
                if (edtSearch.getText().length() >= 2)
                    getSerchResult(edtSearch.getText().toString());
            }
        }, DELAY);
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        // Each header TextView takes an intent extra. If an extra is missing, setText receives
        // null and the TextView shows empty text.
        setContentView(R.layout.activity_asset_registry_move_operation_home);
        mContext = this;
        apiCall = new RefreshTokenAPI(this);
        TextView txt_asset_name = findViewById(R.id.txt_header_asset_move_name);
        txt_asset_name.setText(getIntent().getStringExtra("asset_name"));
        TextView txt_asset_seq = findViewById(R.id.txt_header_asset_move_seq);
        txt_asset_seq.setText(getIntent().getStringExtra("asset_seq"));
        TextView txt_asset_location_name = findViewById(R.id.txt_current_location);
        txt_asset_location_name.setText(getIntent().getStringExtra("asset_location"));
        layoutOptions = findViewById(R.id.layout_options);
        layoutSearchResult = findViewById(R.id.ll_serch_result);
        imgSearch = findViewById(R.id.img_search_icon);
        imgClearSearch = findViewById(R.id.img_serach_clear);
        imgClearSearch.setOnClickListener(this);
        progressBar_cyclic = findViewById(R.id.progressBar_cyclic);
        edtSearch = findViewById(R.id.et_serch_equ);
        ImageView imgBackbtn = findViewById(R.id.img_asset_hom_back);
        imgBackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        edtSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Same two-character minimum as the timer task. Shorter text brings back the
                // option panel instead of searching.
                if (edtSearch.getText().toString().length() >= 2) {
                    // Results are cleared and the adapter notified before the new search.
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

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        rv_search_result = findViewById(R.id.rv_search_result);
        loadRecylerview();


        layoutSearchByAssetLocation = findViewById(R.id.search_by_asset_location_layout);
        layoutSearchByAssetLocation.setOnClickListener(this);

        layoutScanQR = findViewById(R.id.layout_scan_qr);
        layoutScanQR.setOnClickListener(this);
    }


    /**
     * Posts a search for assets matching keyword in any of four fields. The reply is handled on
     * the main thread, as Volley delivers it there. It is also called again by tokenResponse after
     * a 401.
     */
    public void getSerchResult(final String keyword) {
        StringRequest strReq = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISSERCH_READ_V2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A reply for text that is no longer in the field is ignored.
                    if (!keyword.equals(edtSearch.getText().toString())) {
                        return;
                    }
                    // A malformed reply raises JSONException, which is caught below and only
                    // printed.
                    JSONObject jResponse = new JSONObject(response);
                    JSONArray asset_array = jResponse.optJSONArray("data");
                    // If "data" is absent, optJSONArray returns null and the no-match branch runs.
                    if (asset_array != null && asset_array.length() > 0) {
                        progressBar_cyclic.setVisibility(View.GONE);
                        Utils.hideKeyBoard(AssetRegistryMoveAssetHomeActivity.this);
                        arrObj.clear();
                        for (int i = 0; i < asset_array.length(); i++) {
                            JSONObject asset = asset_array.optJSONObject(i);
                            String asset_id = asset.optString("id");
                            String asset_name = asset.optString("name");
                            // location_id is read as an array and its element at index 1 is taken
                            // as the display name; a missing or shorter array gives an empty name.
                            JSONArray loc_array = asset.optJSONArray("location_id");
                            String loc_name = loc_array != null ? loc_array.optString(1) : "";
                            String asset_seq = asset.optString("equipment_seq");
                            // The fifth constructor argument is always an empty string for these
                            // search results.
                            model = new SmartLoggerModel(asset_id, asset_name, asset_seq, loc_name, "");
                            arrObj.add(model);
                        }
                        // The results panel replaces the option panel, and the clear icon replaces
                        // the search icon, so the user can reset the query.
                        layoutOptions.setVisibility(View.GONE);
                        layoutSearchResult.setVisibility(View.VISIBLE);
                        imgSearch.setVisibility(View.GONE);
                        imgClearSearch.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    } else {
                        progressBar_cyclic.setVisibility(View.GONE);
                        layoutOptions.setVisibility(View.VISIBLE);
                        layoutSearchResult.setVisibility(View.GONE);
                        imgSearch.setVisibility(View.VISIBLE);
                        imgClearSearch.setVisibility(View.GONE);
                        progressBar_cyclic.setVisibility(View.GONE);
                        Toast.makeText(AssetRegistryMoveAssetHomeActivity.this, mContext.getResources().getString(R.string.txt_no_asset_found), Toast.LENGTH_LONG).show();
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

                // Only code -1 (no connection or network) is excluded from the status check below.
                int errorMessage = getErrorCode(error);
                // Errors such as timeouts carry no network response
                if (errorMessage != -1 && error.networkResponse != null) {
                    // The status code is turned into a string and compared with "401". Any other
                    // status is ignored here.
                    String status = "" + error.networkResponse.statusCode;
                    if (status != null && status.equalsIgnoreCase("401")) {
                        // Starts a token refresh. When it completes, tokenResponse re-runs the
                        // search with whatever text the field then holds.
                        apiCall.oAuthAuthendicationService();
                    }
                }
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                // Each condition is a three-element array of field, operator and value. For
                // keyword "ab" this one becomes ["equipment_seq","ilike","ab"].
                JSONArray domainProduct = new JSONArray();
                domainProduct.put("equipment_seq");
                domainProduct.put("ilike");
                domainProduct.put(keyword);

                JSONArray domainReference = new JSONArray();
                domainReference.put("name");
                domainReference.put("ilike");
                domainReference.put(keyword);

                JSONArray domainBarCode = new JSONArray();
                domainBarCode.put("equipment_number");
                domainBarCode.put("ilike");
                domainBarCode.put(keyword);

                JSONArray domainEquSequence = new JSONArray();
                domainEquSequence.put("serial");
                domainEquSequence.put("ilike");
                domainEquSequence.put(keyword);

                // In the prefix form this domain uses, joining n conditions takes n-1 operators.
                // The three "|" entries placed before the four conditions mean an asset matches if
                // any one field matches.
                JSONArray domain = new JSONArray();
                domain.put("|");
                domain.put("|");
                domain.put("|");

                domain.put(domainProduct);
                domain.put(domainReference);
                domain.put(domainBarCode);
                domain.put(domainEquSequence);

                Map<String, String> params = new HashMap<>();
                params.put("model", "mro.equipment");
                params.put("domain", domain.toString());
                // Asks for location_id because onResponse reads its element at index 1 as the
                // location name.
                params.put("fields", "[\"name\", \"equipment_seq\", \"equipment_number\", \"serial\", \"location_id\"]");
                // Only the first page is requested, at most ten assets, and nothing here requests
                // later pages.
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
        // Timeout is 30000 ms. With a negative retry count, a failed attempt is not retried, so
        // the error listener runs after the first failure.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000,

                -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Switching on view ids needs constant resource ids, which is why the lint check is
        // suppressed above.
        switch (v.getId()) {
            case R.id.img_serach_clear:
                // Clearing the text fires afterTextChanged, which shows the option panel again
                // because the length is now under two.
                edtSearch.setText("");
                break;
            case R.id.layout_scan_qr:
                Intent intent_barcode = new Intent(this, AssetOperationBarcodeActivity.class);
                // Both child screens use request code 1, so onMAMActivityResult handles their
                // results the same way.
                startActivityForResult(intent_barcode, 1);
                break;
            case R.id.search_by_asset_location_layout:
                Intent intent = new Intent(this, AssetSearchByLocaionActivity.class);
                startActivityForResult(intent, 1);
                break;

        }
    }

    @Override
    public void onItemClick(Bundle bundle) {
    }

    @Override
    public void onMAMActivityResult(int requestCode, int resultCode, Intent data) {
        super.onMAMActivityResult(requestCode, resultCode, data);

        // Only requestCode and a non-null data intent are checked. A child that finishes without a
        // result intent leaves this screen open.
        if (requestCode == 1 && data != null) {
            String locaion_name = data.getStringExtra("location_name");
            // A missing location_id extra becomes 0.
            int locaion_id = data.getIntExtra("location_id", 0);
            Intent intent = new Intent();
            intent.putExtra("location_id", locaion_id);
            intent.putExtra("location_name", locaion_name);
            // Passes the chosen location on to whoever started this activity, then closes this
            // activity so the caller receives it.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void tokenResponse() {
        getSerchResult(edtSearch.getText().toString());
    }
}
