/*
 * Loads the gate pass configuration first, and only in its answer builds the adapter, hooks up the
 * paging scroll listener and asks for the first page. Each page request sends the current offset,
 * adds the returned passes to the adapter, advances the offset and uses the server's length to
 * decide whether more pages remain. A 401 starts a token refresh whose callback repeats the same
 * page request. The new-pass dialog reads show_items and show_assets from the configuration to
 * choose the pass type before navigating.
 */
package com.telvavan.gatepass;

import androidx.navigation.Navigation;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.telvavan.airquality.CommonHelper;
import com.telvavan.gatepass.adapter.GatePassListPaginationAdapter;
import com.telvavan.gatepass.gatepassapicall.GatePassFragmentAPICall;
import com.telvavan.gatepass.model.GatePassModel;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.pagination.PaginationScrollListener;
import com.telvavan.utils.AppController;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home of the gate pass module (the Gate Pass tile): the company's passes, a page at a time, with
 * the configuration's status texts, and a new pass (returnable with its return date or not, for
 * items or assets) that opens the create screen. A pass of the list opens its details.
 */
public class GatePassListFragment extends Fragment implements View.OnClickListener,
        GatePassListPaginationAdapter.RecyclerViewClickListener, GatePassFragmentAPICall.GatePassFragmentAPIResponse,
        RefrechTokenForFragment.TokenResponseAPI {

    /**
     * Taken once in onCreateView and used by the dialogs, toasts and callbacks that follow.
     */
    private Context mContext;
    private View view;
    /**
     * The loading dialog stays up until a page or an error arrives; every path dismisses it only
     * if it is still showing.
     */
    private Dialog mDialog;
    /**
     * Delivers the configuration answer to ConfigurationResponse.
     */
    private GatePassFragmentAPICall gatePassFragmentAPICall;
    /**
     * Its tokenResponse callback repeats getGatePassListService after a 401.
     */
    private RefrechTokenForFragment refrechTokenForFragment;
    private RecyclerView rcyGatePassList;
    private TextView txtNoResultFound;
    private GatePassListPaginationAdapter adapter;
    /**
     * Set by loadMoreItems and cleared when a page answers or fails; the scroll listener reads it
     * through isLoading().
     */
    private boolean isLoading = false;
    /**
     * Set once a page comes back empty or the offset reaches the server's length.
     */
    private boolean isLastPage = false;
    /**
     * A page is limit passes; offset is the number already in the list.
     */
    private final int limit = 20;
    /**
     * Grows by the size of each answered page; after two full pages it is 40, the offset of the
     * third request.
     */
    private int offset = 0;
    /**
     * The configuration's config_json_data (the status texts of the rows) and whether passes are
     * for items, assets or either.
     */
    private String strConfigData = "";
    private boolean isShowItems = false, isShowAssets = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_gatepass_home, container, false);
        mContext = getContext();
        gatePassFragmentAPICall = new GatePassFragmentAPICall(GatePassListFragment.this);
        refrechTokenForFragment = new RefrechTokenForFragment(this, mContext);

        view.findViewById(R.id.img_gatepass_home_back).setOnClickListener(this);
        view.findViewById(R.id.layout_new_gate_pass).setOnClickListener(this);
        rcyGatePassList = view.findViewById(R.id.rcy_alarm_view);
        txtNoResultFound = view.findViewById(R.id.txt_no_alarm_data_found);

        // The list waits for the configuration: its rows show the configuration's status texts.
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();
        // ConfigurationResponse takes over from here, and the loading dialog stays up until a page
        // answers or a step fails.
        gatePassFragmentAPICall.callGatePassConfigurationAPI();
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_gatepass_home_back) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else if (v.getId() == R.id.layout_new_gate_pass) {
            showNewGatePassDialog();
        }
    }

    @Override
    public void ConfigurationResponse(String response) {
        try {
            // Only the first configuration record is read; an empty or missing data array throws
            // and ends in the catch.
            JSONObject obj = new JSONObject(response).getJSONArray("data").getJSONObject(0);
            strConfigData = obj.optString("config_json_data");
            isShowItems = obj.optBoolean("show_items");
            isShowAssets = obj.optBoolean("show_assets");
        } catch (JSONException e) {
            e.printStackTrace();
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // The list is then never built, because the return skips the adapter and the first
            // page request.
            Toast.makeText(mContext, "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();
            return;
        }

        // a new view (back from a pass) lists from the first page again
        offset = 0;
        isLastPage = false;
        adapter = new GatePassListPaginationAdapter(mContext, GatePassListFragment.this, strConfigData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rcyGatePassList.setLayoutManager(linearLayoutManager);
        CommonHelper.setDefaultItemAnimator(rcyGatePassList);
        rcyGatePassList.setAdapter(adapter);
        rcyGatePassList.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            public void loadMoreItems() {
                isLoading = true;
                getGatePassListService();
            }

            @Override
            public int getTotalPageCount() {
                // Paging here ends through isLastPage; no page count is tracked.
                return 0;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
        // The first page; the scroll listener asks for the later ones.
        getGatePassListService();
    }

    /**
     * The next page of the company's passes, newest first.
     */
    public void getGatePassListService() {
        StringRequest request = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Every page answer reaches this line, including later pages when the dialog is
                // already hidden, hence the check.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                isLoading = false;
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray jsonArray = object.optJSONArray("data");
                    ArrayList<GatePassModel> gatePassList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject mJsonObject = jsonArray.optJSONObject(i);
                        // When to_be_returned_on is false the row shows "-"; any other value is
                        // converted from UTC to local time and then reformatted.
                        String strReturnDate = "-";
                        if (!mJsonObject.optString("to_be_returned_on").equalsIgnoreCase("false")) {
                            strReturnDate = Utils.getConvertedDateFormat(Utils.convertUTCtoLocalTimeFormart(mJsonObject.optString("to_be_returned_on")));
                        }
                        // description, name and reference pass through textOf, so a false becomes
                        // "-"; state and both type fields are kept as sent.
                        gatePassList.add(new GatePassModel(mJsonObject.optInt("id"), textOf(mJsonObject, "description"),
                                mJsonObject.optString("state"), textOf(mJsonObject, "name"), mJsonObject.optString("gatepass_type"),
                                mJsonObject.optString("type"), textOf(mJsonObject, "reference"), strReturnDate,
                                mJsonObject.optString("gatepass_number")));
                    }
                    adapter.addAll(gatePassList);
                    // Counts what actually arrived, not limit, so a short page moves the offset
                    // only by its own size.
                    offset += jsonArray.length();
                    // With length 45 and limit 20 the offsets go 20, 40, 45, and the third page
                    // sets isLastPage. A missing length reads as 0 through optInt, so the first
                    // page then ends paging.
                    isLastPage = jsonArray.length() == 0 || offset >= object.optInt("length");
                    // Checked after adding, so the empty text shows only while nothing at all has
                    // been listed.
                    rcyGatePassList.setVisibility(adapter.isEmpty() ? View.GONE : View.VISIBLE);
                    txtNoResultFound.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                isLoading = false;
                // A status code means the server answered, and only 401 then starts a refresh. No
                // response means no connection or a timeout, which gets the internet alert.
                if (error.networkResponse != null) {
                    // tokenResponse asks for the same page again
                    if (error.networkResponse.statusCode == 401) {
                        refrechTokenForFragment.oAuthAuthendicationService();
                    }
                } else {
                    String title = mContext.getResources().getString(R.string.internet_title);
                    SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, title, 1);
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("model", "mro.gatepass");
                // Only the current company's passes.
                params.put("domain", "[[\"company_id\",\"=\"," + Utils.CURRENTCOMPANYID + "]]");
                params.put("fields", "[\"id\",\"gatepass_number\",\"name\",\"description\",\"state\",\"type\",\"gatepass_type\",\"reference\",\"to_be_returned_on\"]");
                params.put("limit", limit + "");
                // The offset is the count already listed, so the query continues after the last
                // row shown, with higher ids first.
                params.put("offset", offset + "");
                params.put("order", "id DESC");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        // Thirty-second timeout, and no retry because the retry count is -1.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * The server sends false for an empty field; it shows as "-".
     */
    private static String textOf(JSONObject object, String key) {
        // optString gives an empty string for a missing key, and that value is kept as it is.
        String value = object.optString(key);
        return value.equalsIgnoreCase("false") ? "-" : value;
    }

    /**
     * Asks what the new pass is: returnable (by a return date, a day from now unless picked) or
     * not, and, where the configuration allows both, for items or assets. Next opens the create
     * screen with "type", "selected_date" (dd/MM/yyyy HH:mm:ss) and "gatepass_type".
     */
    private void showNewGatePassDialog() {
        Dialog alertDialog = new Dialog(mContext);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.fragment_gatepass_alert_dialog);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The window's attributes are copied, widened to the full width and applied after show.
        params.copyFrom(Objects.requireNonNull(alertDialog.getWindow()).getAttributes());
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        alertDialog.show();
        alertDialog.getWindow().setAttributes(params);

        RadioButton radioReturnable = alertDialog.findViewById(R.id.radio_returnable);
        RadioGroup layoutReturnable = alertDialog.findViewById(R.id.layout_returnable);
        LinearLayout layoutReturnDate = alertDialog.findViewById(R.id.layout_return_date_selection);
        TextView txtReturnDate = alertDialog.findViewById(R.id.txt_selected_return_date);
        LinearLayout layoutGatePassType = alertDialog.findViewById(R.id.layout_gatepass_type);
        RadioButton radioAsset = alertDialog.findViewById(R.id.radio_gatepass_asset);

        // Next reads this text, so the default date is used when none is picked.
        txtReturnDate.setText(GatePassUtils.getCurrentDateandTime());
        // The date row shows only while Returnable is checked.
        layoutReturnable.setOnCheckedChangeListener((group, checkedId) ->
                layoutReturnDate.setVisibility(checkedId == R.id.radio_returnable ? View.VISIBLE : View.GONE));
        layoutReturnDate.setOnClickListener(v -> pickReturnDate(txtReturnDate));
        // With only items or only assets allowed, the create screen takes that one.
        layoutGatePassType.setVisibility(isShowItems && isShowAssets ? View.VISIBLE : View.GONE);

        alertDialog.findViewById(R.id.img_close).setOnClickListener(v -> alertDialog.dismiss());
        alertDialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> alertDialog.dismiss());
        alertDialog.findViewById(R.id.btn_next).setOnClickListener(v -> {
            // Anything other than the Returnable button being checked counts as Non-Returnable.
            boolean isReturnable = radioReturnable.isChecked();
            String strReturnDate = txtReturnDate.getText().toString();
            // Only returnable passes have their date checked; a non-returnable one sends an empty
            // selected_date.
            if (isReturnable && !GatePassUtils.checkTimeValidationGatePass(strReturnDate)) {
                Toast.makeText(mContext, "Please select a return date later than now.", Toast.LENGTH_LONG).show();
                return;
            }
            String strGatePassType;
            // When both are allowed the asset radio decides; when one is allowed, that one is
            // used; when neither is allowed, the pass is Item.
            if (isShowItems && isShowAssets) {
                strGatePassType = radioAsset.isChecked() ? "Asset" : "Item";
            } else {
                strGatePassType = isShowAssets ? "Asset" : "Item";
            }
            Bundle bundle = new Bundle();
            bundle.putString("type", isReturnable ? "Returnable" : "Non-Returnable");
            bundle.putString("selected_date", isReturnable ? strReturnDate : "");
            bundle.putString("gatepass_type", strGatePassType);
            alertDialog.dismiss();
            // Navigates from this fragment's root view after the dialog has closed.
            Navigation.findNavController(view).navigate(R.id.action_gate_pass_home_to_gate_pass_create, bundle);
        });
    }

    /**
     * The return date, then its time, from today on.
     */
    private void pickReturnDate(TextView txtReturnDate) {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the date already shown, or on now if that text does not parse.
        Date shown = GatePassUtils.convertStringToDateFormatStartEndDateTime(txtReturnDate.getText().toString());
        if (shown != null) {
            calendar.setTime(shown);
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, (datePicker, year, month, dayOfMonth) -> {
            // The date is set first, and the time dialog then opens on the hour and minute held so
            // far.
            calendar.set(year, month, dayOfMonth);
            new TimePickerDialog(mContext, (timePicker, hourOfDay, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                // Uses the same pattern as the text it replaces, so both Next and the next pick
                // can parse it.
                txtReturnDate.setText(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(calendar.getTime()));
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Less a second, so that today stays selectable
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    @Override
    public void onClick(GatePassModel gatePassModel, String strFrom) {
        Bundle bundle = new Bundle();
        // The details screen receives only gate_pass_id.
        bundle.putInt("gate_pass_id", gatePassModel.getGatePassId());
        Navigation.findNavController(view).navigate(R.id.action_gate_pass_home_to_gate_pass_details, bundle);
    }

    @Override
    public void OnSearDataFilter() {

    }

    @Override
    public void tokenResponse() {
        // Repeats the request that failed with 401 at the unchanged offset, so no page is skipped.
        getGatePassListService();
    }

    @Override
    public void NewVendorCreateResponse(String result) {

    }

    @Override
    public void CreateAssetLineData(String result) {

    }

    @Override
    public void GatePassUpdateResponse(String result, String strFlow) {

    }

    @Override
    public void CreateGatePassAPI(String result) {

    }

    @Override
    public void GatePassDeatilsResponse(String result) {

    }

    @Override
    public void AssetCreateData(String result, String strName) {

    }
}
