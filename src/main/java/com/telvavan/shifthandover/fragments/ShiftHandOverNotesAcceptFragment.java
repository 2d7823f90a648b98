/*
 * Lets a supervisor accept the posted shift handover notes by checking every note in an expandable
 * category list and then sending one acceptance to the server. onCreateView assigns the view and
 * context, and initView creates the database helper before setupReferences loads the posted notes
 * from it. setupReferences turns the notes into parent and child maps for the list adapter. A tap
 * on the accept button gathers the checked note ids from the adapter's static lists, and
 * callShiftReportAcceptService sends them in a PUT request. On success the local rows are updated,
 * a flag is saved and a dialog returns the user to the previous screen.
 */
package com.telvavan.shifthandover.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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
import com.telvavan.dashboard.DashboardActivity;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.shifthandover.DataItem;
import com.telvavan.shifthandover.TeamDescItem;
import com.telvavan.shifthandover.adapter.ConstantManager;
import com.telvavan.shifthandover.adapter.MyCategoriesExpandableListAdapter;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

/**
 * The screen holds no saved state of its own: the check marks live in the adapter's static lists,
 * and the accept result lives in the database and in ApplicationSettings.
 */
public class ShiftHandOverNotesAcceptFragment extends Fragment implements View.OnClickListener {
    View view;
    private Context mContext;
    private Dialog mDialog;
    private Button btn;
    private ExpandableListView lvCategory;
    private ArrayList<DataItem> arCategory;
    /**
     * This field is public and static, so other classes can reach the button of the fragment that
     * most recently ran initView.
     */
    public static Button btnShiftAccept;
    /**
     * Each map describes one category row with the keys category_id, category_name and is_checked,
     * and it sits at the same index as its child list in childItems.
     */
    private ArrayList<HashMap<String, String>> parentItems;
    private ArrayList<ArrayList<HashMap<String, String>>> childItems;
    private ArrayList<TeamDescItem> arSubCategory;
    private MyCategoriesExpandableListAdapter myCategoriesExpandableListAdapter;
    /**
     * This builder is reused across taps: onClick empties it first, then appends each checked
     * sub_id followed by a comma.
     */
    StringBuilder result = new StringBuilder();
    String strGetSelectedData = "";
    DatabaseHelper helper;


    public ShiftHandOverNotesAcceptFragment() {
        // Required empty public constructor
    }

    /**
     * Sends one PUT that marks the given shift note ids as accepted, with the device's current
     * time in UTC. The request only runs if the network is up, and the success and error listeners
     * each dismiss the loading dialog that this method opens.
     */
    public void callShiftReportAcceptService(String str) {
        if (Utils.isNetworkAvailable(mContext)) {
            // The comma-joined ids built in onClick are passed to RequestParamsBuilder.wrap
            // between "[" and "]" to form the ids parameter.
            String strGetIds = RequestParamsBuilder.wrap("[", str, "]");

            //current date format in android

            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The timestamp comes from the device clock but is formatted in UTC as yyyy-MM-dd
            // HH:mm:ss, so the device's own time zone does not change the value sent.
            time.setTimeZone((TimeZone.getTimeZone("UTC")));
            String formattedTime = time.format(calendar.getTime());

            JSONObject json = new JSONObject();
            try {
                json.put("state", "ACCEPTED");
                // If no employee id has been stored, ApplicationSettings.read returns its default
                // of 0, and 0 is sent as accepted_by.
                json.put("accepted_by", ApplicationSettings.read(Utils.EMPLOYEEID, 0));
                json.put("accepted_on", formattedTime);

            } catch (JSONException e) {
                e.printStackTrace();

            }

            final String dataJson = json.toString();
            // The loading dialog is kept in a field so that both Volley listeners, which run after
            // this method has returned, can dismiss it.
            mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
            mDialog.show();
            String url = WebserviceEndpoints.WRITE_URL;
            StringRequest detailsRequest = new StringRequest(Request.Method.PUT,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The local rows are marked as accepted and synced only after the
                            // server has confirmed the request, so a failed request leaves them as
                            // they were.
                            helper.updateShiftAcceptandSyncstatus();
                            mDialog.dismiss();

                            // A true value for this flag records that the supervisor's acceptance
                            // went through, and it is written before the confirmation dialog is
                            // shown.
                            ApplicationSettings.write(Utils.IS_SUPERVISOR_ACCEPT,true);
                            showAlertDialog(mContext);

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            mDialog.dismiss();
                            Log.d("Error", error.toString());
                            String responseBody = null;
                            // Errors without a response (e.g. timeouts) have no body to read
                            if (error.networkResponse != null) {
                                try {
                                    responseBody = new String(error.networkResponse.data, "utf-8");
                                    JSONObject jsonObject = new JSONObject(responseBody);
                                    JSONObject errorObj = jsonObject.optJSONObject("error");



                                } catch (UnsupportedEncodingException | JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }

                            // The status check runs after the loading dialog has been dismissed
                            // and the body has been logged, whether or not the body could be
                            // parsed.
                            checkStatusCode(error);
                        }
                    }
            ) {

            /*
             * Passing request parameters and headers
             * */
                @Override
                public Map<String, String> getParams() {
                    // The request is sent as form parameters: a model of mro.shift, the bracketed
                    // ids, and the values JSON holding state, accepted_by and accepted_on.
                    Map<String, String> params = RequestParams.create("model", "mro.shift");
                    params.put("ids", strGetIds);
                    params.put("values", dataJson);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = APIHeaderData.constructHeaderData();
                    return headers;
                }
            };
            // Sets the request timeout to 300 * 1000 = 300000 ms, which is five minutes.
            detailsRequest.setRetryPolicy(new DefaultRetryPolicy(300 * 1000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(detailsRequest);

        } else {
            String message = mContext.getResources().getString(R.string.internet_title);
            // When there is no network, only an alert is shown: no request is queued and no
            // loading dialog is opened.
            SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, message, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onClick(View v) {
        // An acceptance is sent only when every sub-item in every category is checked. Otherwise a
        // validation toast is shown and nothing is sent.
        if (v.getId() == R.id.btn_shift_accept) {
            boolean isSelect = true;
            result.setLength(0);
            // The loop reads the adapter's static parentItems and childItems, not this fragment's
            // own lists, so any check changes made through the adapter are what get counted.
            for (int i = 0; i < MyCategoriesExpandableListAdapter.parentItems.size(); i++) {
                boolean isCategorySelect = (MyCategoriesExpandableListAdapter.parentItems.get(i).get("is_checked").equalsIgnoreCase("YES"));

                for (int j = 0; j < MyCategoriesExpandableListAdapter.childItems.get(i).size(); j++) {

                    boolean isSubCategorySelect = (MyCategoriesExpandableListAdapter.childItems.get(i).get(j).get("is_checked").equalsIgnoreCase("YES"));
                    // The break only leaves the inner loop for the current category. Later
                    // categories are still scanned, but isSelect stays false, so nothing is sent.
                    if (!isSubCategorySelect) {
                        isSelect = false;
                        break;
                    } else {
                        result.append(MyCategoriesExpandableListAdapter.childItems.get(i).get(j).get("sub_id"));
                        result.append(",");
                    }

                }

            }
            if (isSelect) {

                // The trailing comma is removed; for example, ids 4 and 7 give "4,7," and then
                // "4,7". If there are no sub-items at all, an empty string is passed on.
                if (result.length() > 0)

                    strGetSelectedData = result.substring(0, result.length() - 1);
                else
                    strGetSelectedData = "";
                // The result field is cleared at the start of each tap, so only ids gathered by
                // this tap are sent.
                callShiftReportAcceptService(strGetSelectedData);
            } else {
                CommonHelper.showToastFromResource(mContext, R.string.str_shift_handover_validation, mContext,
                        Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Sorts the error by its Volley subtype, then reads the HTTP status when a response exists.
     * NoConnectionError and NetworkError return before the status is read.
     */
    private void checkStatusCode(VolleyError error) {

        if (error instanceof TimeoutError) {

        } else if (error instanceof NoConnectionError) {
            return;
        } else if (error instanceof AuthFailureError) {

        } else if (error instanceof ServerError) {

        } else if (error instanceof NetworkError) {
            return;
        } else if (error instanceof ParseError) {

        }

        // Errors without a response carry no status code
        if (error.networkResponse != null) {
            // The int status is turned into a string before the comparison; for example, 401
            // becomes "401".
            String code = "" + error.networkResponse.statusCode;
            if (code.equalsIgnoreCase("401")) {
            }
        }

    }

    /**
     * The database helper has to be created before setupReferences, because setupReferences reads
     * the posted notes through it.
     */
    private void initView(View view) {

        helper = new DatabaseHelper(mContext);
        btnShiftAccept = view.findViewById(R.id.btn_shift_accept);
        btnShiftAccept.setOnClickListener(this);


        setupReferences();
    }

    private void setupReferences() {

        // This reads the view field rather than a parameter, so it depends on onCreateView having
        // assigned that field before initView runs.
        lvCategory = view.findViewById(R.id.lvCategory);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthIndicatorBounds = dm.widthPixels;
        // This places the expand indicator near the right edge of the screen. For example, on a
        // screen 1080 px wide with a density of 2.0, the bounds are 1080 - 160 = 920 and 1080 - 20
        // = 1060.
        lvCategory.setIndicatorBoundsRelative(widthIndicatorBounds - GetDipsFromPixel(80),
                widthIndicatorBounds - GetDipsFromPixel(10));
        arCategory = new ArrayList<>();
        arSubCategory = new ArrayList<>();
        parentItems = new ArrayList<>();
        childItems = new ArrayList<>();
        arCategory=helper.getShiftPostedData();
        Log.d("TAG", "setupReferences: "+arCategory.size());


        for (DataItem dataItem : arCategory) {
            ArrayList<HashMap<String, String>> childArray = new ArrayList<>();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("category_id", dataItem.getCategoryId());
            hashMap.put("category_name", dataItem.getCategoryName());
            // Counts how many sub-items in this category are marked YES, ignoring case, so the
            // category's own check state can be worked out from them.
            int checkCnt = 0;
            for (TeamDescItem dataSubItem : dataItem.getSubCategory()) {
                HashMap<String, String> subHashMap = new HashMap<>();
                subHashMap.put("sub_id", dataSubItem.getSubId());
                subHashMap.put("sub_category_name", dataSubItem.getSubCategoryName());
                subHashMap.put("category_id", dataSubItem.getCategoryId());
                subHashMap.put("is_checked", dataSubItem.getIsChecked());
                if (dataSubItem.getIsChecked().equalsIgnoreCase("YES")) {
                    checkCnt++;
                }
                childArray.add(subHashMap);
            }
            // A category is YES only when all of its sub-items are YES; for example, 2 YES out of
            // 3 gives NO. A category with no sub-items has 0 == 0, so it gets YES.
            if (checkCnt == dataItem.getSubCategory().size()) {
                dataItem.setIsChecked("YES");
            } else {
                dataItem.setIsChecked("NO");
            }
            hashMap.put("is_checked", dataItem.getIsChecked());
            childItems.add(childArray);
            parentItems.add(hashMap);
        }
        // The same lists are also published as static fields on ConstantManager, so other code
        // reads the instances this fragment built.
        ConstantManager.parentItems = parentItems;
        ConstantManager.childItems = childItems;
        myCategoriesExpandableListAdapter = new MyCategoriesExpandableListAdapter(getActivity(), parentItems, childItems, false);
        lvCategory.setAdapter(myCategoriesExpandableListAdapter);

        // Every group is expanded, so all sub-items are shown without any taps.
        for (int i = 0; i < myCategoriesExpandableListAdapter.getGroupCount(); i++) {
            lvCategory.expandGroup(i);
        }

    }

    /**
     * Multiplies by the screen density and rounds to the nearest pixel by adding 0.5 before the
     * int cast. For example, 80 at a density of 2.0 gives (int) 160.5 = 160.
     */
    public int GetDipsFromPixel(float pixels) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_shift_handover_accept, container, false);
        // mContext must be set before initView, because the database helper, the network check and
        // the dialogs all use it.
        mContext = getContext();
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The accept timestamp comes from the device clock. When automatic time is off, a dialog
        // opens on every start, but the screen still works.
        if (!Utils.isTimeAutomatic(mContext)) {
            Utils.showAutomaticSettingsDialog(mContext);
        }
    }
    /**
     * Shows the success dialog that cannot be dismissed. Its OK button closes the dialog, turns
     * the dashboard side menu back on and goes back from this screen.
     */
    @SuppressLint("ResourceAsColor")
    public void showAlertDialog(final Context ctx) {

        try {
            final Dialog dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.shift_accept_notes_alert_dialog);
            // Gives the dialog window a transparent background so that only the custom layout is
            // visible.
            Objects.requireNonNull(dialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);


            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            // The wrap-content size is copied into lp and applied to the window after it is shown.
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.show();

            Window window = dialog.getWindow();
            window.setAttributes(lp);

            Button btnOKAY = (Button) dialog.findViewById(R.id.buttonAOK);

            // The second button is only given the msg_no label here.
            Button btnClear = (Button) dialog.findViewById(R.id.button_cancel);
            btnClear.setText(ctx.getResources().getString(R.string.msg_no));

            btnOKAY.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                        dialog.dismiss();
                        // The side menu icon on DashboardActivity is turned back on for both
                        // enabling and clicks before the user leaves this screen.
                        DashboardActivity.imgSideMenuAction.setEnabled(true);
                        DashboardActivity.imgSideMenuAction.setClickable(true);
                        // getActivity() is checked first because the fragment may already have
                        // been detached when the button is pressed.
                        if (getActivity() != null)
                            getActivity().onBackPressed();
                }
            });

            // Because the dialog cannot be cancelled, the back key and a tap outside do not close
            // it.
            dialog.setCancelable(false);
            dialog.show();

        } catch (OutOfMemoryError e) {
            // If the dialog cannot be built because memory ran out, a garbage collection is
            // requested and no dialog is shown. Any other exception is also caught, and the method
            // simply returns.
            System.gc();
        } catch (Exception e) {
        }
    }
}
