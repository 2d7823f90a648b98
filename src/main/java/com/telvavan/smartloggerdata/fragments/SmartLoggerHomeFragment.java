/*
 * Lets the user find equipment by typing in a search box or by scanning a QR code, then opens the
 * logger screen for it. Text edits are debounced by a timer, searched in the local database on the
 * timer thread, and shown in a RecyclerView whose adapter reports taps back through onItemClick.
 * Scans return through onActivityResult, where request 100 is a free scan and 101 is a scan that
 * must match the equipment picked from the list; splitQRCode then builds the navigation bundle. A
 * server search path also exists, sent as a POST and rerun after a token refresh when the server
 * answers 401.
 */
package com.telvavan.smartloggerdata.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.qrcodeutil.AdapterForSmartLogger;
import com.telvavan.qrcodeutil.BarcodeActivity;
import com.telvavan.qrcodeutil.SmartLoggerModel;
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

/**
 * One instance serves as click listener for its own views, as the token helper's callback target
 * and as the adapter's item listener.
 */
public class SmartLoggerHomeFragment extends Fragment implements View.OnClickListener, RefrechTokenForFragment.TokenResponseAPI, AdapterForSmartLogger.ItemClickListener {
    private ImageView imgClearSearch, imgSearch;
    private LinearLayout layoutOptions, layoutSearchResult;
    private EditText edtSearch;
    private RecyclerView rv_search_result;
    private AdapterForSmartLogger adapter;
    private ProgressBar progressBar_cyclic;
    /**
     * Backing list for the results; the offline search swaps in a new list object, so the adapter
     * must be rebuilt whenever this reference changes.
     */
    private ArrayList<SmartLoggerModel> arrObj;
    private SmartLoggerModel model;
    private RefrechTokenForFragment apiCall;
    private RelativeLayout layoutScanQR;
    DatabaseHelper helper;
    private View view;
    private Context mContext;
    /**
     * Debounce timer; tasks scheduled on it run on the Timer's background thread, not the UI
     * thread.
     */
    private Timer timer = new Timer();
    /**
     * Debounce delay in milliseconds: the search task runs 1000 ms after the edit that scheduled
     * it.
     */
    private final long DELAY = 1000;
    /**
     * QR code of the row tapped while scan confirmation is on; the request-101 scan is compared
     * against it. Starts empty.
     */
    private String strSelectedEquipmentQRCode = "";

    /**
     * Inflates the layout, keeps the context and creates the database helper before wiring the
     * views, since both the offline search and the QR check in onActivityResult use that helper.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_smartlogger_home, container, false);
        mContext = getContext();
        helper = new DatabaseHelper(mContext);
        intiView(view);
        return view;
    }

    private void intiView(View view) {

        // The token helper receives this fragment as its listener, which leads a refresh back to
        // tokenResponse.
        apiCall = new RefrechTokenForFragment(SmartLoggerHomeFragment.this,mContext);
        layoutOptions = view.findViewById(R.id.layout_options);
        layoutSearchResult = view.findViewById(R.id.ll_serch_result);
        imgSearch = view.findViewById(R.id.img_search_icon);
        imgClearSearch = view.findViewById(R.id.img_serach_clear);
        imgClearSearch.setOnClickListener(this);
        progressBar_cyclic = view.findViewById(R.id.progressBar_cyclic);
        edtSearch = view.findViewById(R.id.et_serch_equ);
        ImageView backIcon = view.findViewById(R.id.img_asset_hom_back);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With inclusive set to true, the given destination is popped along with
                // everything above it.
                androidx.navigation.Navigation.findNavController(v).popBackStack(R.id.action_smartLoggerHomeFragment_to_nav_home, true);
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
                String textSearch = edtSearch.getText().toString();
                // Two characters is the minimum: "p" restores the option layout, while "pu" clears
                // the old rows, shows the spinner and schedules a search.
                if (textSearch.length() >= 2) {
                    // The list is emptied and the adapter notified before the search is queued, so
                    // stale rows vanish while the spinner shows.
                    arrObj.clear();
                    adapter.notifyDataSetChanged();
                    imgClearSearch.setVisibility(View.GONE);
                    imgSearch.setVisibility(View.GONE);
                    progressBar_cyclic.setVisibility(View.VISIBLE);
                    getSearchData();
                } else {
                    // Fewer than two characters, including the empty text set by the clear icon or
                    // by onItemClick, returns the screen to its starting layout.
                    layoutOptions.setVisibility(View.VISIBLE);
                    layoutSearchResult.setVisibility(View.GONE);
                    progressBar_cyclic.setVisibility(View.GONE);
                    imgSearch.setVisibility(View.VISIBLE);
                    imgClearSearch.setVisibility(View.GONE);
                }

            }
        });

        rv_search_result = view.findViewById(R.id.rv_search_result);
        // Runs after rv_search_result is found, because loadRecylerview sets the layout manager
        // and adapter on that view.
        loadRecylerview(view);
        layoutScanQR = view.findViewById(R.id.layout_scan_qr);
        layoutScanQR.setOnClickListener(this);
    }

    private void loadRecylerview(View view) {
        arrObj = new ArrayList<>();
        rv_search_result.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Passing this fragment as ItemClickListener routes row taps to onItemClick.
        adapter = new AdapterForSmartLogger(mContext, arrObj, "SmartLogger", getActivity(), this);
        rv_search_result.setAdapter(adapter);
        edtSearch = view.findViewById(R.id.et_serch_equ);
    }

    private void getSearchData() {
        // Replaces the pending search timer so only the latest input is searched
        timer = SharedHelpers.restartTimer(timer);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The text is read again when the timer fires, so an edit that dropped it below
                // two characters in the meantime skips the search.
                String textSearch = edtSearch.getText().toString();
                if (textSearch.length() >= 2) {
                    smartLoggerOfflineSearchByKeywords(edtSearch.getText().toString());
                }
            }
        }, DELAY);
    }

    /**
     * Searches equipment on the server rather than the local database. Rows are appended to
     * arrObj, which the text watcher clears beforehand, and the view changes mirror the offline
     * path. Within this class it is called only from tokenResponse.
     */
    public void getSerchResult(String searchKey) {
        String searchUrl = WebserviceEndpoints.ISSERCH_READ_V2;
        StringRequest postRequest = new StringRequest(Request.Method.POST, searchUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    // A missing or empty "data" array counts as no match and shows the no-asset
                    // toast.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        progressBar_cyclic.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject dataObject = jsonArray.optJSONObject(i);
                            String id = dataObject.optString("id");
                            String equipName = dataObject.optString("name");
                            // The element at index 1 of "location_id" is used as the location
                            // text. If that array is missing, the location text is left empty.
                            JSONArray locationArray = dataObject.optJSONArray("location_id");
                            String location = locationArray != null ? locationArray.optString(1) : "";
                            String equipCode = dataObject.optString("equipment_seq");
                            // For server rows the two trailing model fields are left empty.
                            model = new SmartLoggerModel(id, equipName, equipCode, location, "", "");
                            arrObj.add(model);
                        }
                        layoutOptions.setVisibility(View.GONE);
                        layoutSearchResult.setVisibility(View.VISIBLE);
                        imgSearch.setVisibility(View.GONE);
                        imgClearSearch.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();

                    } else {
                        progressBar_cyclic.setVisibility(View.GONE);
                        layoutOptions.setVisibility(View.VISIBLE);
                        layoutSearchResult.setVisibility(View.GONE);
                        imgSearch.setVisibility(View.GONE);
                        imgClearSearch.setVisibility(View.VISIBLE);
                        progressBar_cyclic.setVisibility(View.GONE);
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.txt_no_asset_found), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    // On a malformed body only the stack trace is printed and the views keep the
                    // state set before the request.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                progressBar_cyclic.setVisibility(View.GONE);
                // Only an error that getErrorCode maps to something other than -1, meaning not a
                // connection or network failure, and that carries a server response is checked for
                // 401; a 401 starts a token refresh, whose callback reruns the search.
                int statuCode = getErrorCode(error);
                if (statuCode != -1 && error.networkResponse != null) {
                    String errorCode = error.networkResponse.statusCode + "";
                    if (errorCode != null && errorCode.equalsIgnoreCase("401")) {
                        apiCall.oAuthAuthendicationService();
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Each condition has the form [field, "ilike", key]; for key "pu" the first is
                // ["equipment_seq","ilike","pu"].
                JSONArray filter1 = new JSONArray();
                filter1.put("equipment_seq");
                filter1.put("ilike");
                filter1.put(searchKey);

                JSONArray filter2 = new JSONArray();
                filter2.put("name");
                filter2.put("ilike");
                filter2.put(searchKey);

                JSONArray filter3 = new JSONArray();
                filter3.put("equipment_number");
                filter3.put("ilike");
                filter3.put(searchKey);

                JSONArray filter4 = new JSONArray();
                filter4.put("serial");
                filter4.put("ilike");
                filter4.put(searchKey);

                // In prefix form, three "|" operators ahead of four conditions join them with OR,
                // so a row matches if its sequence, name, equipment number or serial matches the
                // key.
                JSONArray filterOeration2 = new JSONArray();
                filterOeration2.put("|");
                filterOeration2.put("|");
                filterOeration2.put("|");
                filterOeration2.put(filter1);
                filterOeration2.put(filter2);
                filterOeration2.put(filter3);
                filterOeration2.put(filter4);


                Map<String, String> perMap = new HashMap<>();
                perMap.put("model", "mro.equipment");
                perMap.put("domain", filterOeration2.toString());
                perMap.put("fields", "[\"name\", \"equipment_seq\", \"equipment_number\", \"serial\", \"location_id\"]");
                // Asks for at most 10 rows starting at offset 0, so only the first page of matches
                // comes back.
                perMap.put("limit", "10");
                perMap.put("offset", "0");

                CommonHelper.printMapWithPrefix("Request Perams--->>> ", perMap, System.out);
                return perMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };
        // The timeout is 5000 * 60 = 300000 ms, five minutes per attempt, with the default backoff
        // multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(5000 * 60, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);
    }
    /**
     * Maps a Volley error class to a number. Callers check only for -1, which covers both
     * NoConnectionError and NetworkError; any unlisted type falls back to 0, the same as
     * ServerError.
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
     * Handles scanner results and ignores any that are not RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String qrCode = "";
        // Request 100 comes from the scan tile and from the alert's rescan button; its code goes
        // straight to splitQRCode.
        if (requestCode == 100) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            String scanResult = data.getStringExtra("barcode");
            qrCode = helper.validateCustomerRef(scanResult);
        } else if (requestCode == 101) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            String scanResult = data.getStringExtra("barcode");
            qrCode = helper.validateCustomerRef(scanResult);
            if (!strSelectedEquipmentQRCode.equalsIgnoreCase(qrCode)) {
                showBarcodeAlert(mContext, "Wrong Equipment!", "Scanned QR code is not finding to any Equipment", 2, 0);
                return;
            }
        } else {
            // Results for any other request code are ignored.
            return;
        }
        splitQRCode(qrCode);

    }

    /**
     * Splits the code on "-" and needs at least two parts. For "ABC-e-12" the second part is "e",
     * so RequestParamsBuilder builds the bundle; for "ABC-x" a bundle with is_inspection false and
     * zero scheduled and asset ids is built here. Both open smartLoggerFragment. "ABC" or "ABC-"
     * yields one part, since split drops trailing empty strings, and shows the alert.
     */
    private void splitQRCode(String qrCode) {
        String spilitStr[] = qrCode.split("-");
        if (spilitStr.length > 1) {
            if (spilitStr.length != 0) {
                if (spilitStr[1].equalsIgnoreCase("e")) {
                    Bundle bundle = RequestParamsBuilder.createBundle("qr_code", qrCode);
                    androidx.navigation.Navigation.findNavController(view).navigate(R.id.smartLoggerFragment, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("qr_code", qrCode);
                    bundle.putBoolean("is_inspection", false);
                    bundle.putInt("scheduled_id", 0);
                    bundle.putInt("asset_id", 0);
                    androidx.navigation.Navigation.findNavController(view).navigate(R.id.smartLoggerFragment, bundle);
                }
            }
        } else {
            showBarcodeAlert(mContext, "Wrong Equipment!", "Scanned QR code is not finding to any Equipment", 2, 0);
        }
    }

    /**
     * The view id tells the scan tile from the clear icon; other ids do nothing.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_scan_qr:
                Intent i = new Intent(mContext, BarcodeActivity.class);
                startActivityForResult(i, 100);
                break;
            case R.id.img_serach_clear:
                // Clearing the text runs the watcher's short-text branch, which restores the
                // option layout.
                edtSearch.setText("");
                break;
        }
    }

    /**
     * Clears the search, then reads the scan-confirmation setting, false when unset: when on it
     * stores the row's "qr_code" and asks for a confirming scan with request 101, otherwise it
     * opens the logger screen with the adapter's bundle.
     */
    @Override
    public void onItemClick(Bundle bundle) {
        edtSearch.setText("");
        layoutOptions.setVisibility(View.VISIBLE);
        layoutSearchResult.setVisibility(View.GONE);
        boolean state = ApplicationSettings.read(Utils.SMARTLOGGERSETTINGSSCAN, false);
        if (state) {
            strSelectedEquipmentQRCode = bundle.getString("qr_code");
            Intent i = new Intent(mContext, BarcodeActivity.class);
            startActivityForResult(i, 101);

        } else {
            androidx.navigation.Navigation.findNavController(view).navigate(R.id.smartLoggerFragment, bundle);
        }
    }

    // Method to show alert messages
    @SuppressLint("ResourceAsColor")
    public void showBarcodeAlert(Context context, String title, String message, int statuscode, int swapcode) {
        // A statuscode of 1 hides the cancel button and its divider; any other value, such as the
        // 2 this class passes, shows both. The OK button is relabelled as a rescan and starts the
        // scanner with request 100, so a rescan skips the match check of request 101.
        try {
            final Dialog alertDialog = new Dialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams Params = new WindowManager.LayoutParams();
            Params.copyFrom(alertDialog.getWindow().getAttributes());
            Params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            Params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The window size, wrap content both ways, is applied after show().
            alertDialog.show();
            alertDialog.getWindow().setAttributes(Params);
            TextView TitleTextView = alertDialog.findViewById(R.id.textViewATitle);
            TitleTextView.setText(title);
            TextView MessageTextView = alertDialog.findViewById(R.id.textViewAMessage);
            MessageTextView.setText(message);
            Button OKButton = alertDialog.findViewById(R.id.buttonAOK);
            OKButton.setText(context.getResources().getString(R.string.txt_qr_rescan));
            Button cancelButton = alertDialog.findViewById(R.id.button_cancel);
            View viewLine = alertDialog.findViewById(R.id.view);
            if (statuscode == 1) {
                cancelButton.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);

            } else {
                cancelButton.setVisibility(View.VISIBLE);
                viewLine.setVisibility(View.VISIBLE);
            }
            OKButton.setVisibility(View.VISIBLE);

            OKButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    Intent i = new Intent(context, BarcodeActivity.class);
                    startActivityForResult(i, 100);
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        } catch (OutOfMemoryError e) {
            System.gc();
        }

    }

    /**
     * Callback from the token helper after a refresh; reruns the server search with whatever text
     * the box holds now.
     */
    @Override
    public void tokenResponse() {
        getSerchResult(edtSearch.getText().toString());
    }

    /**
     * Called from the debounce task with the current search text.
     */
    public void smartLoggerOfflineSearchByKeywords(String srchKey) {
        // The database query runs here on the timer thread, and only the list swap and the view
        // changes are posted to the UI thread. arrObj is replaced with a new list object, so the
        // adapter is rebuilt below instead of only being notified.
        final ArrayList<SmartLoggerModel> result = helper.getSmartLoggerParentData(srchKey);
        Activity activity = getActivity();
        // If the fragment has been detached by the time the query returns, the rows are dropped.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A destroyed view also drops the rows, since every view touched below belongs to
                // it.
                if (getView() == null) {
                    return;
                }
                arrObj = result;
                if (arrObj.size() > 0) {
                    progressBar_cyclic.setVisibility(View.GONE);
                    layoutOptions.setVisibility(View.GONE);
                    layoutSearchResult.setVisibility(View.VISIBLE);
                    imgSearch.setVisibility(View.GONE);
                    imgClearSearch.setVisibility(View.VISIBLE);
                    rv_search_result.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                    adapter = new AdapterForSmartLogger(mContext, arrObj, "SmartLogger", getActivity(), SmartLoggerHomeFragment.this);
                    rv_search_result.setAdapter(adapter);
                    edtSearch = view.findViewById(R.id.et_serch_equ);
                    adapter.notifyDataSetChanged();

                } else {
                    // No match hides both the option layout and the result list, leaving the
                    // search box with its clear icon, and shows a short toast.
                    progressBar_cyclic.setVisibility(View.GONE);
                    layoutOptions.setVisibility(View.GONE);
                    imgSearch.setVisibility(View.GONE);
                    imgClearSearch.setVisibility(View.VISIBLE);
                    layoutSearchResult.setVisibility(View.GONE);
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.txt_no_asset_found), Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

}
