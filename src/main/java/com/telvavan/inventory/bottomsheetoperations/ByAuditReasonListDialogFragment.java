/*
 * Shows a bottom sheet of audit reasons fetched from the server and hands the reason the user taps
 * to an onReasonClick listener. onViewCreated wires the views and starts a load with an empty
 * search. Typing in the SearchView waits for a one-second pause (getSearchData) before
 * callInventoryStockReason posts the search, while clearing the box reloads at once. Each
 * successful response installs a new BlockDetailsAdapter, whose rows dismiss the sheet and report
 * the chosen BlockModel. The view fields and bottomSheetDialog are set in onViewCreated and the
 * dialog's show listener, so the loading and full-height code must run after both.
 */
package com.telvavan.inventory.bottomsheetoperations;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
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
import com.telvavan.settings.BlockModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.SharedHelpers;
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
 * The listener comes from the constructor or, when none was passed, from the host in onAttach; the
 * public no-arg constructor lets Android re-create the fragment, in which case only the onAttach
 * lookup supplies it.
 */
public class ByAuditReasonListDialogFragment extends BottomSheetDialogFragment {

    public static final String TAG = "ActionBottomDialog";
    /**
     * Set by the constructor or onAttach and cleared in onDetach; the row click handler in
     * ViewHolder calls it after dismissing the sheet.
     */
    private onReasonClick mListener;
    TextView btnClear;
    RecyclerView recyclerView;
    BottomSheetDialog bottomSheetDialog;

    ProgressBar progressLoad;
    BlockDetailsAdapter mAdapter;
    String strSelectedValues = "";
    LinearLayout layoutFooter;
    TextView txtAddNewVendor;
    Pair<Long, Long> selectedFromEndDates = null;
    private SearchView searchData;
    String strGetSelectedStartDate = "", strGetSelectedEndDate = "";
    private int LocationId = 0;

    /**
     * Called from onQueryTextChange only for a non-empty query; a query that trims to fewer than
     * two characters, such as " a ", schedules a task that does nothing, so the list from the
     * previous load stays on screen.
     */
    private void getSearchData() {
        // Cancels the previous debounce timer via SharedHelpers.restartTimer and takes a fresh one, so only the last
        // keystroke within DELAY schedules a search.
        timer = SharedHelpers.restartTimer(timer);
        // The task runs on the Timer's own background thread DELAY milliseconds later, which is
        // why the view work below is posted back to the UI thread.
        timer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        final Activity activity = getActivity();
                        if (activity != null && searchData.getQuery().toString().trim().length() >= 2) {
                            // Views may only be touched on the UI thread. getActivity() is null
                            // once the fragment is detached, so a timer that fires after the sheet
                            // is closed sends no request.
                            activity.runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            // Hides the list and shows the spinner before the
                                            // request; the response or error handler in
                                            // callInventoryStockReason hides the spinner again.
                                            recyclerView.setVisibility(View.GONE);
                                            progressLoad.setVisibility(View.VISIBLE);
                                            callInventoryStockReason(searchData.getQuery().toString().trim());
                                        }
                                    });
                        }
                    }
                },
                DELAY);
    }


    /**
     * Replaced on every keystroke in getSearchData; the field initializer only gives the first
     * call something to pass to SharedHelpers.restartTimer.
     */
    private Timer timer = new Timer();
    /**
     * A one-second quiet period: typing "dam" within a second sends one search for "dam" rather
     * than one per letter.
     */
    private final long DELAY = 1000; // milliseconds


    public ByAuditReasonListDialogFragment() {
    }

    /**
     * Because mListener is then non-null, onAttach skips the host lookup.
     */
    public ByAuditReasonListDialogFragment(onReasonClick l) {
        mListener = l;
    }

    /**
     * Shared by every failure path of callInventoryStockReason; the context check keeps a response
     * that lands after the fragment is detached from showing a toast.
     */
    private void showLoadError() {
        progressLoad.setVisibility(View.GONE);
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, "Unable to load audit reasons", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sizes the sheet to the full display height from getWindowHeight and expands it; it needs
     * bottomSheetDialog, which is only assigned in the show listener from setupDialog, so it is
     * called from the search tap after the sheet is visible.
     */
    private void setupFullHeight(BottomSheetDialog bottomSheetDialog) {
        FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();

        int windowHeight = getWindowHeight();
        if (layoutParams != null) {
            layoutParams.height = windowHeight;
        }
        bottomSheet.setLayoutParams(layoutParams);
        bottomSheet.setBackgroundColor(getContext().getResources().getColor(com.telvavan.R.color.color_white));
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Posts one search to WebserviceEndpoints.ISEARCH_URL_V4 and fills the list from the reply;
     * every call builds its own list and adapter, so whichever response arrives last decides what
     * is shown. An empty strSearchData asks for all reasons; it must not be null because getParams
     * calls equalsIgnoreCase on it.
     */
    private void callInventoryStockReason(String strSearchData) {
        // A fresh list per call, captured by the response listener, so results of different
        // searches never mix.
        ArrayList<BlockModel> vendorDetailsModelArrayList = new ArrayList<>();
        // The footer is hidden at the start of every load and only shown again by the adapter's
        // filter when it finds no match.
        layoutFooter.setVisibility(View.GONE);
        String url = WebserviceEndpoints.ISEARCH_URL_V4;
        StringRequest jsonObjReq = new StringRequest(com.android.volley.Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray results = jsonObject.optJSONArray("data");
                            // A missing or non-array "data" value gives zero iterations, so the
                            // list becomes an empty adapter rather than an error; {"data": []}
                            // behaves the same way.
                            for (int i = 0; i < (results != null ? results.length() : 0); i++) {
                                JSONObject getObj = results.optJSONObject(i);
                                // optInt gives 0 and optString an empty string when "id" or "name"
                                // is absent, so malformed entries still appear as rows.
                                BlockModel vendorDetailsModel = new BlockModel(getObj.optInt("id"), getObj.optString("name"), "", false);
                                vendorDetailsModelArrayList.add(vendorDetailsModel);
                            }
                            // Replacing the adapter also drops any filter applied to the previous
                            // one.
                            mAdapter = new BlockDetailsAdapter(vendorDetailsModelArrayList);
                            recyclerView.setAdapter(mAdapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            progressLoad.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showLoadError();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A body whose JSON "status_code" is 404 reports no reasons; any other error
                // hides the progress bar and reports a load failure.
                Log.d("Error", error.toString());
                // No response body on connection errors or timeouts
                if (error.networkResponse == null) {
                    showLoadError();
                    return;
                }
                // The status is read from the JSON body's "status_code", not from the HTTP status;
                // a body without that key yields 0 and falls to showLoadError.
                String responseBody = null;
                try {
                    responseBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                    JSONObject jsonObject = new JSONObject(responseBody);
                    int statusCode = jsonObject.optInt("status_code");
                    // A 404 in the body is treated as an empty result: list, footer and spinner
                    // are all hidden and only a toast explains it.
                    if (statusCode == 404) {
                        progressLoad.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        layoutFooter.setVisibility(View.GONE);
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "There is no audit reasons", Toast.LENGTH_LONG).show();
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
                // The request names the model "stock.inventory_reason"; the other keys narrow the
                // search and shape the reply.
                HashMap<String, String> params = RequestParams.mapOf("model", "stock.inventory_reason");
                // An empty search sends the domain "[]", which applies no name condition;
                // otherwise the domain is assembled by RequestParamsBuilder.putBuilderValue from
                // the prefix, the search text and the suffix shown.
                if (strSearchData.equalsIgnoreCase("")) {
                    params.put("domain", "[]");
                } else {
                    RequestParamsBuilder.putBuilderValue(new StringBuilder("[[\"name\",\"ilike\",\""), strSearchData, "\"]]", params, "domain");
                }
                // Only id and name are requested, matching the two values read in onResponse.
                params.put("fields", "[\"id\",\"name\"]");
                // Offset 0 with limit 10 asks for the first ten matching reasons only; there is no
                // paging, so further matches are reached only by typing a narrower search.
                params.put("offset", "0");
                params.put("limit", "10");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers for every attempt come from APIHeaderData.constructHeaderData().
                return APIHeaderData.constructHeaderData();
            }
        };

        // Volley's arguments are the timeout in milliseconds, the retry count and the backoff
        // multiplier: 300000 ms is five minutes, and with a negative retry count the first failure
        // goes straight to the error listener.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Casts the context to Activity, so it only works while the fragment is attached to an
     * activity; the value is the default display's height in pixels.
     */
    private int getWindowHeight() {
        // Calculate window height for fullscreen use
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    private boolean isValidateVendorCreation(String strEmail) {
        if (strEmail.length() > 0 && !isEmailValid(strEmail)) {
            return false;
        }
        return true;
    }

    public boolean isEmailValid(String email) {
        String regExpn = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        CharSequence inputStr = email;
        Pattern pattern = Pattern.compile(regExpn, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        return matcher.matches();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The layout is shared with other sheets; the title, search box and clear button are
        // switched on in onViewCreated.
        View v = inflater.inflate(com.telvavan.R.layout.fragment_inventory_bottom_operations, container, false);
        RelativeLayout layout_top = v.findViewById(com.telvavan.R.id.coordinatorLayout_tanker_list);
        // The literal 0000 is the int 0, which as an ARGB colour is fully transparent.
        layout_top.setBackgroundColor(0000);
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mListener == null) {
            // Asks CommonHelper.hostListener for an onReasonClick from the host only when the
            // constructor supplied none.
            mListener = CommonHelper.hostListener(this, context, onReasonClick.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps a detached fragment from holding on to its host.
        mListener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(com.telvavan.R.id.recyclerViewBlock);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        btnClear = (TextView) view.findViewById(com.telvavan.R.id.chip_button);
        // Underlining makes the clear label read as a link; txtAddNewVendor gets the same
        // treatment below.
        btnClear.setPaintFlags(btnClear.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnClear.setVisibility(View.VISIBLE);
        progressLoad = (ProgressBar) view.findViewById(com.telvavan.R.id.progress_load);

        searchData = (androidx.appcompat.widget.SearchView) view.findViewById(com.telvavan.R.id.searchView);
        searchData.setVisibility(View.VISIBLE);
        layoutFooter = (LinearLayout) view.findViewById(com.telvavan.R.id.layout_footer);
        txtAddNewVendor = (TextView) view.findViewById(com.telvavan.R.id.txt_add_vendor);
        txtAddNewVendor.setPaintFlags(txtAddNewVendor.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The footer link is only visible after a filter finds no match, and it opens the vendor
        // dialog prefilled with the current query.
        txtAddNewVendor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreateVendor(getContext());
            }
        });

        TextView txtBottomSheetTitle = (TextView) view.findViewById(com.telvavan.R.id.txt_bottom_sheet_title);
        txtBottomSheetTitle.setVisibility(View.VISIBLE);
        // The title is set in code because the layout is shared with other sheets.
        txtBottomSheetTitle.setText("Select Reason");

        searchData.setEnabled(true);
        searchData.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; searches are driven by
                // text changes only.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // A non-empty query goes through the one-second debounce; emptying the box reloads
                // the full list at once with no delay.
                if (searchData.getQuery().length() != 0) {
                    getSearchData();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    progressLoad.setVisibility(View.VISIBLE);
                    callInventoryStockReason("");
                }
                return false;
            }
        });

        TextView txtGlobalSearch = (TextView) view.findViewById(com.telvavan.R.id.txt_bottom_search);
        txtGlobalSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the search label for the live SearchView, focuses it and grows the sheet
                // to full height so results have room.
                txtGlobalSearch.setVisibility(View.GONE);
                searchData.setVisibility(View.VISIBLE);
                searchData.setIconified(false);
                searchData.setIconifiedByDefault(false);
                searchData.setFocusable(true);
                searchData.requestFocusFromTouch();
                setupFullHeight(bottomSheetDialog);
            }
        });

        RelativeLayout layoutSearch = (RelativeLayout) view.findViewById(com.telvavan.R.id.layout_search);
        layoutSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere in the search row expands the SearchView for typing.
                searchData.setIconified(false);
            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the query and the stored selection strings, then reloads the unfiltered
                // list; setQuery is given false so nothing is submitted.
                strSelectedValues = "";
                searchData.setQuery("", false);
                strGetSelectedStartDate = "";
                strGetSelectedEndDate = "";
                callInventoryStockReason("");
            }
        });
        // Starts the first load immediately with an empty search so the sheet opens showing all
        // reasons.
        recyclerView.setVisibility(View.GONE);
        progressLoad.setVisibility(View.VISIBLE);
        callInventoryStockReason("");
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // getDialog() is the dialog being set up here, so the listener fires when this sheet first
        // appears.
        Objects.requireNonNull(getDialog()).setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Kept for setupFullHeight, which cannot look up the sheet view without it.
                bottomSheetDialog = (BottomSheetDialog) dialog;
                // Clear the sheet's own background
                FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet == null) {
                    return;
                }
                bottomSheet.setBackground(null);
            }
        });
    }

    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    public void showCreateVendor(Context mContext) {
        try {
            final Dialog alertDialog = new Dialog(mContext,
                    com.telvavan.R.style.CustomDialog);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(com.telvavan.R.layout.add_new_vendor_dailog);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            // The window attributes are copied, widened to MATCH_PARENT and applied after show so
            // the dialog spans the screen width.
            wmlp.copyFrom(alertDialog.getWindow().getAttributes());
            wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(wmlp);

            EditText txtVendorName = (EditText) alertDialog
                    .findViewById(com.telvavan.R.id.txt_vendor_name);
            txtVendorName.setClickable(false);
            txtVendorName.setFocusable(false);
            txtVendorName.setEnabled(false);
            // The name comes from the query and cannot be edited, so the vendor always carries the
            // searched text.
            txtVendorName.setText(searchData.getQuery().toString().trim());
            EditText txtVendorMobile = (EditText) alertDialog
                    .findViewById(com.telvavan.R.id.txt_vendor_mobile);
            EditText txtVendorEmail = (EditText) alertDialog
                    .findViewById(com.telvavan.R.id.txt_vendor_email);
            RelativeLayout btnCreate = (RelativeLayout) alertDialog
                    .findViewById(com.telvavan.R.id.btn_create);
            btnCreate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    String strEmail = CommonHelper.getTrimmedEditText(txtVendorEmail);
                    if (isValidateVendorCreation(strEmail)) {
                        // Built with id 0 from the trimmed query, email and mobile values.
                        VendorDetailsModel vendorDetailsModel = new VendorDetailsModel(0,
                                searchData.getQuery().toString().trim(),
                                strEmail,
                                CommonHelper.getTrimmedEditText(txtVendorMobile));
                        dismiss();
                    } else {
                        Toast.makeText(mContext, "Enter correct email id", Toast.LENGTH_LONG).show();
                    }
                }
            });
            RelativeLayout btnCancel = (RelativeLayout) alertDialog
                    .findViewById(com.telvavan.R.id.btn_cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            ImageView imgCloseDialog = alertDialog.findViewById(com.telvavan.R.id.img_bottom_sheet_block_close);
            imgCloseDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            // Back presses and outside touches do not close it; only the cancel button, the close
            // icon or the create button do.
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * Implemented by whoever opens the sheet; it receives the model of the tapped row.
     */
    public interface onReasonClick {
        void onReasonSelected(BlockModel blockModel);
    }

    /**
     * mItems is what the list displays, while mFilteredItems keeps the full list the filter
     * searches from; both start as the same list passed in by callInventoryStockReason.
     */
    public class BlockDetailsAdapter extends RecyclerView.Adapter<BlockDetailsAdapter.ViewHolder>
            implements Filterable {

        private ArrayList<BlockModel> mItems;
        private ArrayList<BlockModel> mFilteredItems;


        public BlockDetailsAdapter(ArrayList<BlockModel> items) {
            this.mItems = items;
            // Filtering only ever reassigns mItems, so mFilteredItems keeps the complete set and
            // an empty filter can restore it.
            mFilteredItems = items;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                public FilterResults performFiltering(CharSequence charSequence) {
                    // Matching is a case-insensitive substring test on the display name: with
                    // "Damage" and "Expired", the text "DAM" becomes "dam" and keeps only
                    // "Damage", while an empty string restores every item.
                    String charString = charSequence.toString();
                    if (charString.isEmpty()) {
                        mItems = mFilteredItems;
                    } else {
                        ArrayList<BlockModel> filteredList = new ArrayList<>();
                        for (BlockModel name : mFilteredItems) {
                            if (name.getStrDisplayname().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(name);
                            }
                        }
                        mItems = filteredList;
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = mItems;
                    return filterResults;
                }

                @Override
                public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    mItems = (ArrayList<BlockModel>) filterResults.values;
                    // No match shows the footer with "Create <query> as new Vendor" instead of an
                    // empty list; the recycler is hidden, so its adapter is not refreshed in that
                    // case.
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
        public int getItemCount() {
            // Counts the filtered list, so positions always index into mItems.
            return mItems.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int pos) {
            // Rows show only the display name, taken from the filtered list at the bound position.
            holder.txtPartsName.setText(mItems.get(pos).getStrDisplayname());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            // Each row uses the bottom_filter_inventory_product layout, inflated through
            // SharedHelpers.inflate with the parent for layout parameters.
            return new ViewHolder(SharedHelpers.inflate(parent, com.telvavan.R.layout.bottom_filter_inventory_product, parent, false));
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView txtPartsName;

            public ViewHolder(View v) {
                super(v);
                // The listener is attached once per holder and reads its position at click time,
                // so recycled rows report their current item.
                txtPartsName = v.findViewById(com.telvavan.R.id.txt_parts_name);
                // Add onClick for the root view directly
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses first, then reports the tapped item; a tap while
                        // getAdapterPosition() is -1 (the row is not bound to a position) is
                        // ignored.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        // The item is taken from mItems, the filtered list, so the position
                        // matches what the user sees.
                        dismiss();
                        mListener.onReasonSelected(mItems.get(getAdapterPosition()));
                    }
                });
            }
        }

    }
}
