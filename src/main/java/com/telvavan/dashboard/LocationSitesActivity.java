/*
 * Shows the companies (sites) the signed-in user may access in a searchable list, with site,
 * building and area totals, and switches the active company after the user confirms. The companies
 * are read from the stored user-company JSON. Switching runs a fixed chain of Volley requests,
 * each started from the previous one's success listener: the switch-company PUT, then the company
 * logo, then pause reasons, then the module list, and finally DownloadActivity is opened. One
 * loading dialog held in mDialog spans the whole chain and is dismissed by whichever step fails,
 * or by the last step. The chosen site is kept in selectedLocationModel so that tokenResponse can
 * resend the switch after an access-token refresh.
 */
package com.telvavan.dashboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.DownloadActivity;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.dashboard.model.LocationSitesModel;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefreshTokenAPI;
import com.telvavan.utils.APIErrorStatus;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.onesignal.OneSignal;

import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

/**
 * A Fragment; it receives row clicks from LocationsSiteListAdapter and the token callback declared
 * by RefreshTokenAPI.TokenResponseAPI.
 */
public class LocationSitesActivity extends Fragment
        implements LocationsSiteListAdapter.ItemClickListenerShifts, RefreshTokenAPI.TokenResponseAPI {
    private Context mContext;
    /**
     * Reused as the scratch holder for each row built in initView.
     */
    private LocationSitesModel model;
    private RecyclerView viewLocationSites;
    private LocationsSiteListAdapter mAdapter;
    private Dialog mDialog;
    /**
     * Backing list handed to the adapter; filled once in initView.
     */
    private ArrayList<LocationSitesModel> sitesModelArrayList;
    private RelativeLayout layoutTitle, layoutSearch;
    private SearchView searchViewOrder;
    private TextView txtTotalSites, txtTotalBuildings, txtAreaSqrFt;
    private DatabaseHelper helper;
    public static TextView txtNoResults;
    private String strTotalBuildings, strTotalSqrFt;
    /**
     * Set when the user confirms a switch, so that tokenResponse can send the same switch again.
     */
    private LocationSitesModel selectedLocationModel;
    private RefreshTokenAPI apiRefreshToken;

    /**
     * Builds the list and wires the search bar; it must run after mContext is set in onCreateView,
     * because the adapter and the layout manager take it.
     */
    @SuppressLint("SetTextI18n")
    private void initView(View view) {
        sitesModelArrayList = new ArrayList<>();
        viewLocationSites = view.findViewById(R.id.view_location_sites);

        txtTotalSites = view.findViewById(R.id.txt_total_sites);
        txtTotalBuildings = view.findViewById(R.id.txt_total_buildings);
        txtAreaSqrFt = view.findViewById(R.id.txt_area_sqr_ft);
        txtNoResults = view.findViewById(R.id.txt_no_results_found);

        // this is data for recycler view
        String allowedCompanies = ApplicationSettings.read(Utils.USER_COMPANY_DETAILS, "");
        try {
            // The companies array sits under data.allowed_companies; text that cannot be parsed as
            // JSON throws JSONException, which is caught below and leaves the list empty.
            arrCompanies = new JSONObject(allowedCompanies).optJSONObject("data").optJSONArray("allowed_companies");
            // The site total counts every allowed company, even when no rows are built below.
            txtTotalSites.setText("" + arrCompanies.length());
            // Rows are only built when there are two or more companies; with exactly one, the list
            // stays empty and the building and area totals keep their layout values.
            if (arrCompanies.length() > 1) {
                for (int i = 0; i < arrCompanies.length(); i++) {
                    int locationId = arrCompanies.optJSONObject(i).optInt("id");
                    String strLocationAddress = arrCompanies.optJSONObject(i).optString("street_address");
                    String strAddress = arrCompanies.optJSONObject(i).optString("address");
                    String strLocationName = arrCompanies.optJSONObject(i).optString("name");
                    // The totals start out showing the company stored as active; for example, if
                    // CURRENTCOMPANYID is 7, the row whose id is 7 fills the building count and a
                    // locale-grouped area such as 12,500.
                    if (locationId == ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0)) {
                        txtTotalBuildings.setText("" + arrCompanies.optJSONObject(i).optInt("buildings"));
                        txtAreaSqrFt.setText("" + NumberFormat.getNumberInstance().format(arrCompanies.optJSONObject(i).optInt("area_sqft")));
                    }
                    model = new LocationSitesModel(locationId, strLocationName, strLocationAddress,
                            strAddress, arrCompanies.optJSONObject(i).optInt("buildings"), arrCompanies.optJSONObject(i).optInt("area_sqft"));
                    sitesModelArrayList.add(model);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The fragment passes itself as the listener, so row taps come back to onItemClickShifts
        // and onItemClickChangeLocation.
        mAdapter = new LocationsSiteListAdapter(mContext, sitesModelArrayList, this);
        viewLocationSites.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        viewLocationSites.setLayoutManager(mLayoutManager);
        CommonHelper.setDefaultItemAnimator(viewLocationSites);
        viewLocationSites.setAdapter(mAdapter);

        layoutSearch = view.findViewById(R.id.layout_search);
        layoutTitle = view.findViewById(R.id.layout_title);

        searchViewOrder = view.findViewById(R.id.searchView);
        ImageView imgMenuSearch = view.findViewById(R.id.img_search_locationsites);
        imgMenuSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutTitle.setVisibility(View.GONE);
                layoutSearch.setVisibility(View.VISIBLE);
                // setIconified(false) expands the SearchView so it is ready for typing as soon as
                // the bar appears.
                searchViewOrder.setIconified(false);
            }
        });

        ImageView imgBackArrowSearch = view.findViewById(R.id.img_layout_search_close);
        searchViewOrder.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering runs on every keystroke through the adapter's Filter; returning false
                // lets the SearchView keep its default handling.
                mAdapter.getFilter().filter(newText);
                return false;
            }
        });

        imgBackArrowSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clears the query, which resets the filter through onQueryTextChange; the
                // search bar stays open.
                searchViewOrder.setQuery("", false);
            }
        });

        ImageView img_hide_search_content = view.findViewById(R.id.img_hide_search_content);
        img_hide_search_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the query first, so the full list is restored before the bar is hidden
                // and the title returns.
                searchViewOrder.setQuery("", false);
                searchViewOrder.clearFocus();
                layoutSearch.setVisibility(View.GONE);
                layoutTitle.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_location_sites, container, false);
        // The context, database helper and token API are created before initView, which relies on
        // mContext.
        mContext = getContext();
        helper = new DatabaseHelper(mContext);
        apiRefreshToken = new RefreshTokenAPI(mContext);
        initView(view);
        return view;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onItemClickShifts(LocationSitesModel model) {
        // A row tap only updates the building and area totals at the top; it does not change the
        // active company.
        txtTotalBuildings.setText("" + model.getTotalBuildings());
        txtAreaSqrFt.setText("" + NumberFormat.getNumberInstance().format(model.getAreaSqrFt()));
    }

    /**
     * Asks the user to confirm switching to the given site; confirming starts the switch, and
     * declining only closes the dialog.
     */
    @SuppressLint("ResourceAsColor")
    public void showAlertDialog(Context mContext, LocationSitesModel model) {
        try {
            final Dialog alertDialog = new Dialog(mContext);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The dialog is shown before the MATCH_PARENT width is applied, so the layout
            // parameters are set on a window that already exists.
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);

            TextView alertTitle = alertDialog.findViewById(R.id.textViewATitle);
            alertTitle.setText("Change Site");

            TextView alertText = alertDialog.findViewById(R.id.textViewAMessage);
            // The site name is wrapped in bold tags and rendered through Html.fromHtml.
            alertText.setText(Html.fromHtml("Are you sure want to change the site to <b>" +model.getStrLocationName()+ "</b> ?"));

            final Button btnYes = (Button) alertDialog.findViewById(R.id.buttonAOK);
            final Button btnCancel = (Button) alertDialog.findViewById(R.id.button_cancel);
            btnCancel.setText(mContext.getResources().getString(R.string.msg_no));
            final View viewDivider = (View) alertDialog.findViewById(R.id.view);

            btnCancel.setVisibility(View.VISIBLE);
            viewDivider.setVisibility(View.VISIBLE);

            btnYes.setVisibility(View.VISIBLE);
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    // Stored before the request goes out, so that a 401 which triggers a token
                    // refresh can resend the same switch from tokenResponse.
                    setSelectedLocationModel(LocationSitesActivity.this, model);
                    int userId = ApplicationSettings.read(Utils.USERID, 0);
                    UpdateCompanyId(model.getLocationId(), userId, model.getStrLocationName(), model.getStrLocationAddress());
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();

                }
            });

            // Not cancelable, so the user must pick Yes or No instead of tapping outside the
            // dialog.
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            System.gc();
        }

    }

    /**
     * Sends the switch-company PUT. On success it wipes company-specific local data and settings,
     * records the new company, and continues the chain with callCompanyLogoService; the loading
     * dialog opened here stays up until a later step finishes or fails.
     */
    public void UpdateCompanyId(final int CompanyId, final int userId, final String strCompanyName, final String strAddress) {
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();
        JSONObject jsonStr = new JSONObject();
        try {
            jsonStr.put("company_id", CompanyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Wraps the user id in brackets as a one-element list; for example, user 42 gives "[42]",
        // which getParams sends under user_id.
        final String strIDs = "["
                + userId
                + ']';
        String url = jsonStr.toString();
        String UPDATECOMPANYIDURL = WebserviceEndpoints.SWITCH_COMPANY_URL;
        StringRequest request = new StringRequest(Request.Method.PUT, UPDATECOMPANYIDURL, new Response.Listener<String>() {
            // Cached orders, logger, space, category, announcement and other local rows belong to
            // the old company, so they are cleared before the new one is recorded.
            @SuppressLint("RestrictedApi")
            @Override
            public void onResponse(String s) {
                // clear data
                helper.clearOrdersTableData();
                helper.clearSmartLoggerData();
                helper.clearSmartLoggerDetails();
                helper.clearSpaceDeatils();
                helper.clearCategoryData();
                helper.updateLastUpdateValue("");
                helper.clearAnnouncementDeatils();
                helper.clearLocalData();

                JSONArray permissions = new JSONArray();
                permissions.put("build");
                permissions.put("user_id");
                permissions.put("instance");
                permissions.put("user_name");
                permissions.put("current_company");

                // Removes the listed push-notification tags, such as user and current company, for
                // this device; both callbacks are empty, so the chain does not wait on the result.
                OneSignal.deleteTags(permissions.toString(), new OneSignal.ChangeTagsUpdateHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                    }

                    @Override
                    public void onFailure(OneSignal.SendTagsError error) {
                    }
                });
                ApplicationSettings.write("empoyee_dashboard_service_data", "");
                // The new company id must be written before callCompanyLogoService runs, because
                // that request's parameters read CURRENTCOMPANYID.
                ApplicationSettings.write(Utils.CURRENTCOMPANYID, CompanyId);
                ApplicationSettings.write(Utils.CURRENTCOMPANYNAME, strCompanyName);
                ApplicationSettings.write(Utils.CURRENTCOMPANYADDRESS, strAddress);
                helper.deleteScheduledData();
                // Emptying the last-sync markers for the inspection checklist and the PPM schedule
                // makes the next sync treat both as never fetched.
                ApplicationSettings.write(Utils.LAST_SYNC_TIME_INSPECTION_CHECK_LIST,"");
                ApplicationSettings.write(Utils.LAST_SYNC_PPM_SCHEDULE,"");

                JSONObject tag_value = new JSONObject();
                try {
                    String userName = ApplicationSettings.read(Utils.USERNAME, "");

                    tag_value.put("user_id", ApplicationSettings.read(Utils.USERID, 0));
                    tag_value.put("user_name", userName);
                    tag_value.put("build", "live");
                    tag_value.put("instance", WebserviceEndpoints.BASEURL);
                    tag_value.put("current_company", CompanyId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callCompanyLogoService();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                Log.d("Error", error.toString());
                try {
                    // timeouts and connection errors carry no response
                    if (error.networkResponse == null) {
                        return;
                    }
                    // The error body is decoded as UTF-8 and parsed as JSON; if it is not JSON,
                    // the JSONException is caught and nothing more happens.
                    String responseBody = new String(error.networkResponse.data, "utf-8");
                    JSONObject data = new JSONObject(responseBody);
                    JSONObject errors = data.optJSONObject("error");
                    Log.d("Error", error.toString());

                    // its for oAuth access token
                    int errorCode = APIErrorStatus.getErrorCode(error);
                    // Only a recognised error code together with HTTP 401 starts the token
                    // refresh; the switch is resent from this fragment's tokenResponse callback.
                    if (errorCode != -1) {
                        if (error.networkResponse.statusCode == 401) {
                            apiRefreshToken.oAuthAuthendicationService();
                        }

                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                StringBuilder builderArgs = CommonHelper.putMapEntryAndBuild(params, "user_id", strIDs,"");

                // Adds the company id under company_id alongside user_id.
                CommonHelper.putBuilderValue(builderArgs,CompanyId, params, "company_id");

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers for every request in the chain come from APIHeaderData.
                return APIHeaderData.constructHeaderData();
            }
        };

        // Every request in the chain uses a 30-second timeout and a retry count of -1, so Volley's
        // retry check fails at once and a timed-out request goes to the error listener without
        // being resent.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Checks connectivity before asking, because every step of the switch needs the network; when
     * offline, a long toast is shown and nothing changes.
     */
    @Override
    public void onItemClickChangeLocation(LocationSitesModel selectedModel) {
        if (Utils.isNetworkAvailable(mContext)) {
            showAlertDialog(mContext, selectedModel);
        } else {
            CommonHelper.showToastFromResource(mContext, R.string.internet_msg, mContext, Toast.LENGTH_LONG);
        }
    }

    /**
     * Second step of the switch: fetches the logo of the company now stored as current, saves it
     * as USERPIC, clears some tables once more and continues with callPauseStatusReasons.
     */
    public void callCompanyLogoService() {
        StringRequest request = new StringRequest(Request.Method.POST, WebserviceEndpoints.IREAD_URL, new Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String s) {
                try {
                    JSONArray arrMain = new JSONArray(s);
                    if (arrMain.length() > 0) {
                        // Each element overwrites USERPIC, so with several entries the last one's
                        // logo is kept.
                        for (int i = 0; i < arrMain.length(); i++) {
                            // getString throws JSONException when an entry has no logo field,
                            // which skips the remaining steps and closes the dialog in the catch
                            // below.
                            String companyLogo = arrMain.optJSONObject(i).getString("logo");
                            ApplicationSettings.write(Utils.USERPIC, companyLogo);
                        }
                    }
                    helper.clearOrdersTableData();
                    helper.clearAnnouncementDeatils();
                    helper.deleteChecklistTable();
                    callPauseStatusReasons();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                Log.d("Error", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.createParams("model", "res.company");
                // For example, after switching to company 7 this sends ids=7, with fields limited
                // to logo.
                params.put("ids", "" + ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));
                params.put("fields", "[\"logo\"]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    // pause reasons api call
    public void callPauseStatusReasons() {

        // Third step: stores the raw response body as the pause-reason list, then calls
        // callModelAPI; on failure it only closes the dialog.
        StringRequest request = new StringRequest(Request.Method.POST, WebserviceEndpoints.MYORDERS_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Saved unparsed, so whatever reads PUASED_REASONS_LIST must parse the body
                // itself.
                ApplicationSettings.write(Utils.PUASED_REASONS_LIST, s);
                callModelAPI();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                Log.d("Error", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Asks the mro.pause.reason model for the name field only.
                return RequestParamsBuilder.buildParams("model", "mro.pause.reason",
                        "fields", "[\"name\"]");

            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }


    /**
     * Last request of the switch: reads the enabled modules for the new company, sets the module
     * flags, then opens DownloadActivity through moveNextActivity.
     */
    public void callModelAPI() {
        StringRequest request = new StringRequest(Request.Method.GET, WebserviceEndpoints.MODEL_API, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject data = new JSONObject(s);
                    JSONArray modules = null;
                    // These flags are reset first and then set to true for each module present in
                    // this response.
                    modules = data.optJSONObject("data").optJSONArray("modules");
                    ApplicationSettings.write(Utils.IS_SMART_LOGGER_MODULE_ENABLE, false);
                    ApplicationSettings.write(Utils.IS_INSPECTION_MODULE_ENABLE, false);
                    if (modules.length() > 0) {
                        for (int i = 0; i < modules.length(); i++) {
                            JSONObject object = modules.optJSONObject(i);
                            // Modules are matched by their display label, ignoring case; the Smart
                            // Logger flag is set only when a Side Menu module lists a menu entry
                            // named Smart Logger.
                            if (object.optString("display").equalsIgnoreCase("Side Menu")) {
                                JSONArray apps = object.optJSONArray("menu");
                                for (int j = 0; j < apps.length(); j++) {
                                    if (apps.optJSONObject(j).optString("name").equalsIgnoreCase("Smart Logger")) {
                                        ApplicationSettings.write(Utils.IS_SMART_LOGGER_MODULE_ENABLE, true);
                                    }
                                }
                            } else if (object.optString("display").equalsIgnoreCase("Inspection Schedule")) {
                                ApplicationSettings.write(Utils.IS_INSPECTION_MODULE_ENABLE, true);
                            } else if (object.optString("display").equalsIgnoreCase(mContext.getResources().getString(R.string.ppm_schedule))) {
                                // The PPM flag is turned off when the current week is already in
                                // the local database, and turned on otherwise.
                                if (isWeekPPMisAvailable()) {
                                    ApplicationSettings.write(Utils.IS_PPM_MODULE_ENABLE, false);
                                } else {
                                    ApplicationSettings.write(Utils.IS_PPM_MODULE_ENABLE, true);
                                }
                            }
                        }
                    }
                    moveNextActivity();
                } catch (Exception e) {
                    // Any failure while reading the body, including a missing data or modules
                    // entry, lands here, so DownloadActivity is not opened and the dialog closes.
                    Log.d("Error", e.getMessage());
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog.hide();
                }
                Log.d("Error", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Builds the key from the device calendar's week of year (week 7 gives "WK7") and asks the
     * database helper whether that key is stored.
     */
    private boolean isWeekPPMisAvailable() {
        Calendar calendar = Calendar.getInstance();
        int week = calendar.get(Calendar.WEEK_OF_YEAR);
        boolean isWeekAVailable = helper.isWeekAvailable("WK" + week);
        return isWeekAVailable;
    }

    /**
     * Closes the loading dialog, clears the stored module list and starts DownloadActivity; it
     * runs only after the module flags are written.
     */
    private void moveNextActivity() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.hide();
        ApplicationSettings.write(Utils.ALL_AVALIBLE_MODUEL,"");
        Intent i = new Intent(mContext, DownloadActivity.class);
        startActivity(i);
    }

    /**
     * Gives code that holds a fragment instance its database helper; the static accessors below do
     * the same for other private fields and methods.
     */
    public static DatabaseHelper getHelper(LocationSitesActivity activity) {
        return activity.helper;
    }

    /**
     * The allowed-companies array parsed in initView; it is null until initView runs and stays
     * null if parsing fails.
     */
    private JSONArray arrCompanies;

    public static RelativeLayout getLayoutSearch(LocationSitesActivity activity) {
        return activity.layoutSearch;
    }

    public static RelativeLayout getLayoutTitle(LocationSitesActivity activity) {
        return activity.layoutTitle;
    }

    public static LocationsSiteListAdapter getSitesAdapter(LocationSitesActivity activity) {
        return activity.mAdapter;
    }

    public static SearchView getSearchView(LocationSitesActivity activity) {
        return activity.searchViewOrder;
    }

    public static Dialog getProgressDialog(LocationSitesActivity activity) {
        return activity.mDialog;
    }

    public static Context getAppContext(LocationSitesActivity activity) {
        return activity.mContext;
    }

    public static boolean isWeekPPMAvailable(LocationSitesActivity activity) {
        return activity.isWeekPPMisAvailable();
    }

    /**
     * Lets a holder of an instance run the final step of the switch chain directly.
     */
    public static void openNextActivity(LocationSitesActivity activity) {
        activity.moveNextActivity();
    }

    /**
     * Resends the switch for the site saved when Yes was pressed, reading the user id again from
     * settings; setSelectedLocationModel must have run first.
     */
    @Override
    public void tokenResponse() {
        int userId = ApplicationSettings.read(Utils.USERID, 0);
        UpdateCompanyId(selectedLocationModel.getLocationId(), userId, selectedLocationModel.getStrLocationName(),
                selectedLocationModel.getStrAddress());
    }

    /**
     * Records which site a pending switch targets.
     */
    public static void setSelectedLocationModel(LocationSitesActivity activity, LocationSitesModel selectedLocationModel) {
        activity.selectedLocationModel = selectedLocationModel;
    }

    public static RefreshTokenAPI getApiRefreshToken(LocationSitesActivity activity) {
        return activity.apiRefreshToken;
    }
}
