/*
 * Lets the user pick a vendor, or offer a new one, from a bottom sheet backed by a server search.
 * onViewCreated wires the views and starts an unfiltered load; typing into the SearchView
 * schedules a delayed search through getSearchData, and both paths end in callVendorListAPI, which
 * posts a Volley request and either fills a fresh BlockDetailsAdapter or shows the "create new
 * vendor" footer. Choices go back through the onVendorClick listener: a tapped row calls
 * onVendorSelected, and the create form from showCreateVendor calls onCreateNewVendor. View fields
 * are shared by the network callbacks, timer task and adapter, so they must be bound in
 * onViewCreated before any of these run.
 */
package com.telvavan.inventory.bottomsheetoperations;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.tanker.tankerutils.TankerUtils;
import com.telvavan.utils.AppController;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workpermit.model.VendorDetailsModel;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.util.Pair;

import query.RequestParams;

/**
 * Bottom sheet for vendor lookup; the dialog title argument "title" decides which no-result
 * actions are offered, and mListener receives the final choice.
 */
public class ByVendorListDialogFragment extends BottomSheetDialogFragment {

    public static final String TAG = "ActionBottomDialog";
    /**
     * Replaced on every successful response, so it always holds only the latest page of results.
     */
    BlockDetailsAdapter mAdapter;
    RecyclerView recyclerView;
    /**
     * Set only when the dialog's show listener fires in setupDialog; setupFullHeight needs it, so
     * the sheet must have been shown first.
     */
    BottomSheetDialog bottomSheetDialog;
    ProgressBar progressLoad;
    TextView txtAddNewVendor;
    LinearLayout layoutFooter;
    TextView btnClear;
    /**
     * Cleared by the clear button but not otherwise read here.
     */
    String strSelectedValues = "";
    Pair<Long, Long> selectedFromEndDates = null;
    String strGetSelectedStartDate = "";
    String strGetSelectedEndDate = "";
    private SearchView searchData;
    /**
     * Not read anywhere here.
     */
    private int LocationId = 0;
    private onVendorClick mListener;
    /**
     * Holds the pending search task; getSearchData swaps it for the timer returned by
     * SharedHelpers.restartTimer on every text change.
     */
    private Timer timer = new Timer();
    /**
     * Copied from the "title" argument in onCreateView; null when the argument is absent.
     */
    private String strTitle;

    /**
     * Runs one search DELAY (1000 ms) after the latest text change, using whatever the query holds
     * at that moment rather than the text that scheduled it.
     */
    private void getSearchData() {
        timer = SharedHelpers.restartTimer(timer);
        timer.schedule(new TimerTask() {

            @Override
            public void run() {

                // Queries shorter than two trimmed characters do nothing: "a" or " a " leaves the
                // list as it is, while "ab" searches.
                if (searchData.getQuery().toString().trim().length() >= 2) {
                    // TimerTask runs on a background thread, so view updates and the request start
                    // must be posted back to the UI thread; getActivity() is null if the fragment
                    // has been detached by then, and the search is then skipped.
                    final android.app.Activity activity = getActivity();
                    if (activity != null) activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            recyclerView.setVisibility(View.GONE);
                            progressLoad.setVisibility(View.VISIBLE);
                            callVendorListAPI(searchData.getQuery().toString().trim());
                        }
                    });
                }
            }
        }, DELAY);
    }

    /**
     * Stretches the sheet to the full display height and expands it, so the results list has room
     * once the search field opens.
     */
    private void setupFullHeight(BottomSheetDialog bottomSheetDialog) {
        FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();

        int windowHeight = getWindowHeight();
        if (layoutParams != null) {
            // Height comes from getWindowHeight in pixels, for example 2340 on a 1080x2340
            // display.
            layoutParams.height = windowHeight;
        }
        bottomSheet.setLayoutParams(layoutParams);
        bottomSheet.setBackgroundColor(getContext().getResources().getColor(com.telvavan.R.color.color_white));
        // Without forcing STATE_EXPANDED the taller sheet could stay at its collapsed peek height.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Used when the system recreates the fragment; the listener is then resolved in onAttach.
     */
    public ByVendorListDialogFragment() {
    }

    public ByVendorListDialogFragment(onVendorClick mListener) {
        this.mListener = mListener;
    }


    /**
     * Hides the spinner, shows the list again and tells the user the vendors could not be loaded.
     */
    private void showLoadError() {
        progressLoad.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (getContext() != null) {
            Toast.makeText(getContext(), "Unable to load vendors", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts a vendor search; an empty strSearchData asks for all suppliers of the current company,
     * otherwise only those whose name matches. Each call gathers into its own list, so results
     * from earlier calls are never merged in.
     */
    private void callVendorListAPI(final String strSearchData) {
        final ArrayList vendorDetailsModelArrayList = new ArrayList();
        // Hides any "no vendors" footer left from a previous search before the new result arrives.
        layoutFooter.setVisibility(View.GONE);
        String url = WebserviceEndpoints.ISEARCH_URL_V4;

        StringRequest strRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The clear link only makes sense after a filtered search, so an unfiltered
                    // load leaves it as it was.
                    if (!strSearchData.equalsIgnoreCase("")) {
                        btnClear.setVisibility(View.VISIBLE);
                    }
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    // A response without a "data" array is treated as zero vendors, which gives an
                    // empty list rather than a crash.
                    int len = jsonArray != null ? jsonArray.length() : 0;

                    for (int i = 0; i < len; i++) {
                        JSONObject jsonData = jsonArray.optJSONObject(i);
                        // Missing keys fall back to optInt/optString defaults (0 or an empty
                        // string) instead of throwing.
                        VendorDetailsModel conn = new VendorDetailsModel(jsonData.optInt("id"), jsonData.optString("name"), jsonData.optString("email"), jsonData.optString("mobile"));
                        vendorDetailsModelArrayList.add(conn);
                    }

                    mAdapter = new BlockDetailsAdapter(vendorDetailsModelArrayList);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setVisibility(View.VISIBLE);
                    progressLoad.setVisibility(View.GONE);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                // Network failures and timeouts carry no response body; the spinner gives way to
                // the list and a load failure is reported.
                if (error.networkResponse == null) {
                    showLoadError();
                    return;
                }
                try {
                    String responseBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                    JSONObject errorObj = new JSONObject(responseBody);

                    // status_code is read from the JSON body, not from the HTTP status line; it is
                    // 0 when the key is missing.
                    int status_code = errorObj.optInt("status_code");
                    // Only a 404 status in the error body is treated as "no vendors found"; other
                    // server errors hide the spinner and report a load failure.
                    if (status_code == 404) {
                        progressLoad.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        layoutFooter.setVisibility(View.VISIBLE);

                        // With no title only a toast is shown; "Outward Detail" never offers
                        // creation; "Tanker" offers it only when TankerUtils reports the
                        // CREATE_TANKER_VENDOR operation; any other title always offers it.
                        if (strTitle != null) {
                            if (strTitle.equalsIgnoreCase("Outward Detail")) {
                                if (getContext() != null) Toast.makeText(getContext(), "No data found", Toast.LENGTH_LONG).show();
                            } else if (strTitle.equalsIgnoreCase("Tanker")) {

                                if (TankerUtils.isOperationCodeAvailable("Commodity Transactions", TankerUtils.CREATE_TANKER_VENDOR)) {
                                    btnClear.setVisibility(View.VISIBLE);
                                    // The link text repeats the current query, for example "Create
                                    // Acme as new Vendor" when the user typed "Acme".
                                    txtAddNewVendor.setText("Create " + searchData.getQuery().toString().trim() + " as new Vendor");
                                    txtAddNewVendor.setVisibility(View.VISIBLE);
                                } else {
                                    if (getContext() != null) Toast.makeText(getContext(), "No data found", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                btnClear.setVisibility(View.VISIBLE);
                                txtAddNewVendor.setText("Create " + searchData.getQuery().toString().trim() + " as new Vendor");
                                txtAddNewVendor.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (getContext() != null) Toast.makeText(getContext(), "No data found", Toast.LENGTH_LONG).show();

                        }

                    } else {
                        showLoadError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showLoadError();
                }

            }
        }) {

            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = RequestParams.newParamMap("model", "res.partner");

                if (strSearchData.equalsIgnoreCase("")) {
                    StringBuilder builder = new StringBuilder("[[\"company_id\",\"in\",[");
                    params.put("domain", SharedHelpers.appendSettingText(0, Utils.CURRENTCOMPANYID, "]],[\"supplier\",\"=\",true]]\n", builder));
                } else {
                    StringBuilder builder = new StringBuilder("[[\"company_id\",\"in\",[");
                    SharedHelpers.appendSetting(0, Utils.CURRENTCOMPANYID, "]],[\"supplier\",\"=\",true],[\"name\",\"ilike\",\"", builder);
                    // Escape quotes and backslashes so the search text cannot alter the domain filter
                    String escapedSearchData = strSearchData.replace("\\", "\\\\").replace("\"", "\\\"");
                    RequestParamsBuilder.appendAndPut(builder, escapedSearchData, "\"]]", params, "domain");
                }

                // Only these four partner fields are requested; the parser above reads id, name,
                // email and mobile from each record.
                params.put("fields", "[\"display_name\",\"name\",\"mobile\",\"email\"]");
                // Offset 0 and limit 10 mean at most the first ten matches are ever listed; there
                // is no paging here.
                params.put("offset", "0");
                params.put("limit", "10");

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                return APIHeaderData.constructHeaderData();
            }
        };

        // Timeout is 5 * 60 * 1000 = 300000 ms, five minutes, before Volley reports an error.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    /**
     * The hosting context must be an Activity, because the cast fails for any other Context.
     */
    private int getWindowHeight() {
        // Calculate window height for fullscreen use
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }


    /**
     * Callback the host implements: onVendorSelected receives a row from the search results,
     * onCreateNewVendor receives a new vendor with id 0 built from the create form.
     */
    public interface onVendorClick {
        void onVendorSelected(VendorDetailsModel data);

        void onCreateNewVendor(VendorDetailsModel data);
    }

    /**
     * An empty email is allowed, since the field is optional; only a non-empty one has to pass
     * isEmailValid.
     */
    private boolean isValidateVendorCreation(String strEmail) {
        if (strEmail.length() > 0) {
            return isEmailValid(strEmail);
        } else {
            return true;
        }
    }

    public boolean isEmailValid(String email) {
        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Layout holds the title, search field, search label, list, spinner and footer bound in
        // onViewCreated.
        View view = inflater.inflate(com.telvavan.R.layout.fragment_inventory_bottom_operations, container, false);

        RelativeLayout layBottom = view.findViewById(com.telvavan.R.id.coordinatorLayout_tanker_list);

        layBottom.setBackgroundColor(Color.TRANSPARENT);

        // getArguments() must not be null, so the fragment has to be created with an arguments
        // bundle.
        strTitle = getArguments().getString("title");

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mListener == null) {
            mListener = CommonHelper.hostListener(this, context, onVendorClick.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener on detach avoids holding the host after it is gone; callbacks
        // after this point find it null.
        mListener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(com.telvavan.R.id.recyclerViewBlock);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        btnClear = view.findViewById(com.telvavan.R.id.chip_button);
        btnClear.setPaintFlags(btnClear.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnClear.setVisibility(View.GONE);
        progressLoad = (ProgressBar) view.findViewById(com.telvavan.R.id.progress_load);
        searchData = view.findViewById(com.telvavan.R.id.searchView);
        searchData.setVisibility(View.VISIBLE);
        layoutFooter = (LinearLayout) view.findViewById(com.telvavan.R.id.layout_footer);
        txtAddNewVendor = (TextView) view.findViewById(com.telvavan.R.id.txt_add_vendor);
        txtAddNewVendor.setPaintFlags(txtAddNewVendor.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtAddNewVendor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreateVendor(getContext());
            }
        });

        // The create link is shown up front for every titled sheet except "Outward Detail"; with
        // no title it stays hidden.
        if (strTitle != null && !strTitle.equalsIgnoreCase("Outward Detail")) {
            txtAddNewVendor.setVisibility(View.VISIBLE);

        } else {
            txtAddNewVendor.setVisibility(View.GONE);
        }


        final TextView txtTitle = view.findViewById(com.telvavan.R.id.txt_bottom_sheet_title);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText("Select Vendor");

        searchData.setEnabled(true);

        // Empty text reloads the full list at once, while any other text goes through the delayed
        // search in getSearchData.
        searchData.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override

            public boolean onQueryTextSubmit(String query) {

                // Returning false leaves submit handling to the SearchView's default behaviour.
                return false;

            }

            @Override

            public boolean onQueryTextChange(String newText) {

                if ((searchData.getQuery().length()) != 0) {
                    getSearchData();

                } else {
                    recyclerView.setVisibility(View.GONE);
                    progressLoad.setVisibility(View.VISIBLE);
                    btnClear.setVisibility(View.GONE);
                    // Clearing the text by hand also hides the clear link, since the unfiltered
                    // list has nothing to clear.
                    callVendorListAPI("");
                }
                return false;
            }
        });



        TextView txtSearchBottom = view.findViewById(com.telvavan.R.id.txt_bottom_search);

        // Tapping the search label swaps it for an open, focused SearchView and grows the sheet to
        // full height.
        txtSearchBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSearchBottom.setVisibility(View.GONE);
                searchData.setVisibility(View.VISIBLE);
                searchData.setIconified(false);
                searchData.setIconifiedByDefault(false);
                searchData.setFocusable(true);
                searchData.requestFocusFromTouch();
                // Depends on bottomSheetDialog having been set by the show listener in
                // setupDialog.
                setupFullHeight(bottomSheetDialog);

            }
        });


        RelativeLayout layoutSearch = view.findViewById(com.telvavan.R.id.layout_search);

        // Tapping anywhere in the search row opens the SearchView.
        layoutSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                searchData.setIconified(false);
            }
        });

        // Resets the search state and the create link, then reloads the unfiltered list.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnClear.setVisibility(View.GONE);
                txtAddNewVendor.setVisibility(View.GONE);
                strSelectedValues = "";
                searchData.setQuery("", false);

                strGetSelectedStartDate = "";
                strGetSelectedEndDate = "";

                callVendorListAPI("");

            }
        });

        // The list stays hidden behind the spinner until the first response arrives.
        recyclerView.setVisibility(View.GONE);
        progressLoad.setVisibility(View.VISIBLE);
        callVendorListAPI("");
    }

    /**
     * Hooks the dialog's show event, the earliest point at which the sheet container exists.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        Objects.requireNonNull(getDialog()).setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog thisBottomSheetDialog = (BottomSheetDialog) dialogInterface;
                // Stored so setupFullHeight can resize this sheet later.
                bottomSheetDialog = thisBottomSheetDialog;

                View containerAirQualityView = thisBottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                if (containerAirQualityView == null)
                    return;
                // Clearing the container background lets the transparent layout set in
                // onCreateView show through.
                containerAirQualityView.setBackground(null);
            }
        });

    }

    /**
     * Wait in milliseconds between the last text change and the search it triggers.
     */
    private final long DELAY = 1000;

    /**
     * Lists vendor names from one response and hands a tapped row to the listener; it can also
     * narrow the list locally by name.
     */
    public class BlockDetailsAdapter extends RecyclerView.Adapter<BlockDetailsAdapter.ViewHolder> implements Filterable {

        /**
         * Rows currently shown; the filter replaces this list.
         */
        private ArrayList<VendorDetailsModel> mItems;
        /**
         * The full list as received; filtering always starts from it, so a shorter constraint can
         * widen the result again.
         */
        private ArrayList<VendorDetailsModel> mFilteredItems;

        public BlockDetailsAdapter(ArrayList<VendorDetailsModel> dataVals) {
            mItems = dataVals;
            mFilteredItems = dataVals;
        }


        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                public FilterResults performFiltering(CharSequence constraint) {
                    // An empty constraint restores every row; otherwise the match is a
                    // case-insensitive substring test on the vendor name, so "ab" keeps "Cabot"
                    // but drops "Acme".
                    String charString = constraint.toString();
                    if (charString.isEmpty()) {
                        mItems = mFilteredItems;
                    } else {
                        ArrayList<VendorDetailsModel> filteredList = new ArrayList<>();
                        for (VendorDetailsModel androidVersion : mFilteredItems) {
                            if (androidVersion.getStrVendorName().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(androidVersion);
                            }
                        }
                        mItems = filteredList;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = mItems;
                    return filterResults;
                }

                @Override
                public void publishResults(CharSequence constraint, FilterResults filterResults) {
                    // No rows left switches to the footer and puts the current query into the
                    // create link, so the user can add that name as a vendor.
                    mItems = (ArrayList<VendorDetailsModel>) filterResults.values;
                    if (mItems.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        layoutFooter.setVisibility(View.VISIBLE);
                        txtAddNewVendor.setText("Create " + searchData.getQuery().toString().trim() + " as new Vendor");
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        layoutFooter.setVisibility(View.GONE);
                        notifyDataSetChanged();
                    }

                }
            };
        }

        @Override
        public void onBindViewHolder(@NonNull BlockDetailsAdapter.ViewHolder holder, int position) {

            holder.txtPartsName.setText(mItems.get(position).getStrVendorName());

        }

        @NonNull
        @Override
        public BlockDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = SharedHelpers.inflate(parent, com.telvavan.R.layout.bottom_filter_inventory_product, parent, false);
            return new BlockDetailsAdapter.ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView txtPartsName;

            public ViewHolder(View view) {
                super(view);
                txtPartsName = view.findViewById(com.telvavan.R.id.txt_parts_name);



                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row with no adapter position, for example one being removed during a
                        // layout change, ignores the tap.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        // The sheet is dismissed first, then the row's vendor is read from mItems
                        // and passed to the listener.
                        dismiss();
                        mListener.onVendorSelected(mItems.get(getAdapterPosition()));
                    }
                });
            }
        }
    }

    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    public void showCreateVendor(Context mContext) {
        try {
            final Dialog alertDialog = new Dialog(mContext, com.telvavan.R.style.CustomDialog);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(com.telvavan.R.layout.add_new_vendor_dailog);

            // Clears the decor background so the CustomDialog style's own shape is what shows.
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            wmlp.copyFrom(alertDialog.getWindow().getAttributes());

            // Full width and content height, copied over the window's current attributes so other
            // settings are kept.
            wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            alertDialog.show();
            alertDialog.getWindow().setAttributes(wmlp);

            final EditText edtVendor = (EditText) alertDialog.findViewById(com.telvavan.R.id.txt_vendor_name);
            edtVendor.setClickable(false);
            edtVendor.setFocusable(false);
            // The name field is locked, because the new vendor's name is always the trimmed search
            // text.
            edtVendor.setEnabled(false);

            edtVendor.setText(searchData.getQuery().toString().trim());
            final EditText edtMobile = (EditText) alertDialog.findViewById(com.telvavan.R.id.txt_vendor_mobile);
            final EditText edtEmail = (EditText) alertDialog.findViewById(com.telvavan.R.id.txt_vendor_email);

            RelativeLayout btnCreate = alertDialog.findViewById(com.telvavan.R.id.btn_create);
            btnCreate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The form closes before validation, so an invalid email closes it and leaves
                    // only the toast.
                    alertDialog.dismiss();

                    String email = CommonHelper.getTrimmedEditText(edtEmail);
                    // Only the email is checked; the mobile number is passed through trimmed but
                    // unchecked.
                    if (isValidateVendorCreation(email)) {
                        VendorDetailsModel responseData = new VendorDetailsModel(0, searchData.getQuery().toString().trim(),
                                email, CommonHelper.getTrimmedEditText(edtMobile));
                        // The new vendor has id 0 and is handed to the host, then the whole sheet
                        // closes.
                        mListener.onCreateNewVendor(responseData);
                        dismiss();
                    } else {
                        Toast.makeText(mContext, "Enter correct email id", Toast.LENGTH_LONG).show();
                    }
                }
            });

            RelativeLayout btnCancel = alertDialog.findViewById(com.telvavan.R.id.btn_cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            ImageView ImgClose = alertDialog.findViewById(com.telvavan.R.id.img_bottom_sheet_block_close);
            ImgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });


            // Back presses and outside taps do not close the form; only create, cancel or the
            // close icon do.
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (OutOfMemoryError e) {
            System.gc();
        }

    }

}
