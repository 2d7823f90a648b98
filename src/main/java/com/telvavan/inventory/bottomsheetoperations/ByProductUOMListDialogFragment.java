/*
 * Shows a bottom sheet where the user picks a unit of measure fetched from a remote search
 * endpoint, and passes the chosen unit to a listener. onViewCreated wires the views and starts an
 * unfiltered load. Typing in the search view schedules a Timer task that reloads by name once the
 * trimmed query has at least two characters, and clearing the query reloads the full list at once.
 * Each response from callUOMListAPI builds a fresh BlockDetailsAdapter, and tapping a row
 * dismisses the sheet and calls onUOMSelected on mListener. The footer opens a dialog for entering
 * a new vendor, where a non-empty email must pass a pattern check.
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
import androidx.annotation.Nullable;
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
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.utils.AppController;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workpermit.model.VendorDetailsModel;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.util.Pair;

import query.RequestParams;

public class ByProductUOMListDialogFragment extends BottomSheetDialogFragment {


    public static final String TAG = "ActionBottomDialog";
    RecyclerView recyclerView;
    BlockDetailsAdapter mAdapter;

    ProgressBar progressLoad;
    LinearLayout layoutFooter;
    TextView txtAddNewVendor;
    private SearchView searchData;
    TextView btnClear;
    String strSelectedValues = "";
    Pair<Long, Long> selectedFromEndDates = null;
    String strGetSelectedStartDate = "";
    String strGetSelectedEndDate = "";
    private int LocationId = 0;
    /**
     * Receives the chosen unit. It is set by the one-argument constructor, or resolved from the
     * host in onAttach when that constructor was not used.
     */
    private onUOMClick mListener;
    /**
     * getSearchData replaces this with the Timer that SharedHelpers.restartTimer returns, then
     * schedules the search on it.
     */
    private Timer timer = new Timer();
    /**
     * Wait in milliseconds before the scheduled search task reads the query and runs.
     */
    private final long DELAY = 1000; // milliseconds
    /**
     * Set only inside the show listener registered in setupDialog, so it stays null until the
     * dialog has been shown; setupFullHeight reads it when the bottom search text is tapped.
     */
    BottomSheetDialog bottomSheetDialog;

    // Searches only after the user has stopped typing for DELAY ms
    private void getSearchData() {
        timer = SharedHelpers.restartTimer(timer);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's background thread, so the view changes and the request
                // are posted to the UI thread. A one-character query such as "k" schedules no
                // request, and a null Activity (fragment detached) skips the post.
                if (searchData.getQuery().toString().trim().length() >= 2) {
                    final android.app.Activity activity = getActivity();
                    if (activity != null) activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.setVisibility(View.GONE);
                            progressLoad.setVisibility(View.VISIBLE);
                            callUOMListAPI(searchData.getQuery().toString().trim());
                        }
                    });
                }
            }
        }, DELAY);
    }
    /**
     * Sets the sheet frame to the full display height in pixels and expands it. For example, on a
     * display 2400 pixels tall the design_bottom_sheet frame gets height 2400.
     */
    private void setupFullHeight(BottomSheetDialog bottomSheet) {
        FrameLayout bottomSheet1 = (FrameLayout) bottomSheet.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet1);

        ViewGroup.LayoutParams layoutParams = bottomSheet1.getLayoutParams();
        int windowHeight = getWindowHeight();
        // The height is changed only when the frame already has layout params; the same object is
        // then set back on the frame.
        if (layoutParams != null) {
            layoutParams.height = windowHeight;
        }

        bottomSheet1.setLayoutParams(layoutParams);
        // A white background is set here, after the show listener from setupDialog has removed the
        // frame's default background.
        bottomSheet1.setBackgroundColor(getContext().getResources().getColor(com.telvavan.R.color.color_white));
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
    /**
     * The framework recreates fragments through a public no-argument constructor; in that case the
     * listener is resolved in onAttach instead.
     */
    public ByProductUOMListDialogFragment() {
    }

    public ByProductUOMListDialogFragment(onUOMClick listener) {
        this.mListener = listener;
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root layout is made transparent right after inflation, so the rounded or cleared
        // sheet frame shows through.
        View view = inflater.inflate(com.telvavan.R.layout.fragment_inventory_bottom_operations, container, false);
        ((RelativeLayout) view.findViewById(com.telvavan.R.id.coordinatorLayout_tanker_list)).setBackgroundColor(Color.TRANSPARENT);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only looks the listener up from the host when the constructor did not already supply
        // one.
        if (mListener == null) {
            mListener = CommonHelper.hostListener(this, context, onUOMClick.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the host once it is detached.
        mListener = null;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(com.telvavan.R.id.recyclerViewBlock);
        // Row changes do not resize the RecyclerView itself, which lets it skip a layout pass when
        // the adapter changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        btnClear = (TextView) view.findViewById(com.telvavan.R.id.chip_button);
        btnClear.setPaintFlags(btnClear.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnClear.setVisibility(View.GONE);
        progressLoad = (ProgressBar) view.findViewById(com.telvavan.R.id.progress_load);
        searchData = view.findViewById(com.telvavan.R.id.searchView);
        searchData.setVisibility(View.VISIBLE);
        layoutFooter = (LinearLayout) view.findViewById(com.telvavan.R.id.layout_footer);
        txtAddNewVendor = (TextView) view.findViewById(com.telvavan.R.id.txt_add_vendor);
        txtAddNewVendor.setPaintFlags(txtAddNewVendor.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Opens the create dialog, which prefills the vendor name with the current trimmed search
        // query.
        txtAddNewVendor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCreateVendor(getContext());
            }
        });

        final TextView txtDialogTitle = (TextView) view.findViewById(com.telvavan.R.id.txt_bottom_sheet_title);
        txtDialogTitle.setVisibility(View.VISIBLE);
        txtDialogTitle.setText("Select UOM");

        searchData.setEnabled(true);
        searchData.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {

                // Returning false leaves submit handling to the SearchView's default behaviour;
                // searching is driven by text changes instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // A non-empty query goes through the delayed search, while an empty one reloads
                // immediately; deleting the last character therefore calls callUOMListAPI("") at
                // once with no wait.
                if (searchData.getQuery().length() != 0)
                    getSearchData();
                else {
                    recyclerView.setVisibility(View.GONE);
                    progressLoad.setVisibility(View.VISIBLE);
                    callUOMListAPI("");
                }
                return false;
            }
        });
        final TextView txtSearchBottom = (TextView) view.findViewById(com.telvavan.R.id.txt_bottom_search);
        txtSearchBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Swaps the bottom search text for an expanded, focused SearchView and stretches
                // the sheet to full height.
                txtSearchBottom.setVisibility(View.GONE);
                searchData.setVisibility(View.VISIBLE);
                searchData.setIconified(false);
                searchData.setIconifiedByDefault(false);
                searchData.setFocusable(true);
                searchData.requestFocusFromTouch();
                setupFullHeight(bottomSheetDialog);
            }
        });
        RelativeLayout layoutSearch = view.findViewById(com.telvavan.R.id.layout_search);
        layoutSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping anywhere in the search row expands the SearchView.
                searchData.setIconified(false);
            }
        });
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the stored selection values and query without firing a query-change
                // search (the false argument), then reloads the unfiltered list directly.
                strSelectedValues = "";
                searchData.setQuery("", false);
                strGetSelectedStartDate = "";
                strGetSelectedEndDate = "";
                callUOMListAPI("");
            }
        });
        // The spinner replaces the list until the first response or error arrives.
        recyclerView.setVisibility(View.GONE);
        progressLoad.setVisibility(View.VISIBLE);
        callUOMListAPI("");

    }

    /**
     * The show listener records the dialog and removes the design_bottom_sheet frame's background,
     * leaving the transparent layout from onCreateView visible.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(final Dialog dialog, final int style) {
        super.setupDialog(dialog, style);

        final Dialog dialog1 = getDialog();

        Objects.requireNonNull(dialog1).setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                bottomSheetDialog = (BottomSheetDialog) dialog;
                final FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                // Returns without changes when the dialog has no design_bottom_sheet frame.
                if (bottomSheet == null) return;
                bottomSheet.setBackground(null);
            }
        });

    }
    /**
     * Hides the spinner, shows the list again and tells the user the data could not be loaded.
     */
    private void showLoadError() {
        progressLoad.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (getContext() != null)
            Toast.makeText(getContext(), "Unable to load data", Toast.LENGTH_LONG).show();
    }

    /**
     * Posts one search for records of model uom.uom, at most 10 from offset 0, with only id and
     * name fields; an empty strSearchData means no name filter.
     */
    private void callUOMListAPI(final String strSearchData) {
        // A new list per call, so results from one search are never merged with an earlier one.
        final ArrayList<VendorDetailsModel> vendorDetailsModelArrayList = new ArrayList<>();

        layoutFooter.setVisibility(View.GONE);
        Request<String> vendorRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V4, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray jsonArray = object.optJSONArray("data");
                    // A missing "data" array is treated as zero items, which yields an empty
                    // adapter. For example, {"data":[{"id":3,"name":"Kg"}]} gives one row with id
                    // 3 and name Kg.
                    for (int i = 0; i < (jsonArray != null ? jsonArray.length() : 0); i++) {
                        JSONObject listDataObject = jsonArray.optJSONObject(i);
                        // Units reuse the vendor model, with empty strings in the two remaining
                        // fields.
                        VendorDetailsModel vendorDetailsModel = new VendorDetailsModel(listDataObject.optInt("id"), listDataObject.optString("name"), "", "");
                        vendorDetailsModelArrayList.add(vendorDetailsModel);
                    }

                    // Each response installs a new adapter rather than updating the existing one.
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
                // Failures are logged before deciding which message to show.
                Log.d("Error", error.toString());
                // No response body when the request failed without reaching the server
                if (error.networkResponse == null) {
                    showLoadError();
                    return;
                }
                // A JSON body with status_code 404 means no units. Any other code, or a body that
                // is not JSON, hides the spinner and reports a load failure.
                try {
                    String responseBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                    JSONObject jsonObject = new JSONObject(responseBody);
                    // The status is read from the JSON body, not from the HTTP status line. A body
                    // of {"status_code":404} is shown as "No data", and {"status_code":500} as a
                    // load failure.
                    int statusCode = jsonObject.optInt("status_code");
                    if (statusCode == 404) {
                        progressLoad.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        layoutFooter.setVisibility(View.GONE);
                        if (getContext() != null) Toast.makeText(getContext(), "No data", Toast.LENGTH_LONG).show();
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
                Map<String, String> params = RequestParams.mapOf("model", "uom.uom");
                // With a query the domain is an ilike filter on name. Backslashes are escaped
                // before quotes so that the backslashes added for quotes are not doubled; for
                // example, 5"x becomes [["name","ilike","5\"x"]].
                if (strSearchData.equalsIgnoreCase("")) {
                    params.put("domain", "[]");
                } else
                    params.put("domain", "[[\"name\",\"ilike\",\"" + strSearchData.replace("\\", "\\\\").replace("\"", "\\\"") + "\"]]");
                params.put("fields", "[\"id\",\"name\"]");
                params.put("offset", "0");
                // The server returns at most 10 units per search, so a broad query shows only the
                // first 10.
                params.put("limit", "10");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers for every attempt come from APIHeaderData.constructHeaderData.
                return APIHeaderData.constructHeaderData();
            }
        };
        // Each attempt may wait up to 300000 ms (five minutes) before timing out, using Volley's
        // default backoff multiplier.
        vendorRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request runs through the app-wide Volley queue, and its listeners are delivered on
        // the main thread.
        AppController.getInstance().addToRequestQueue(vendorRequest);
    }

    /**
     * Casts the context to Activity, so the fragment must be hosted by an Activity; returns the
     * default display's height in pixels.
     */
    private int getWindowHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * mItems holds the rows currently shown and mFilteredItems the full result list; both start as
     * the same list passed to the constructor.
     */
    public class BlockDetailsAdapter extends RecyclerView.Adapter<BlockDetailsAdapter.ViewHolder> implements Filterable {
        private ArrayList<VendorDetailsModel> mItems;
        private ArrayList<VendorDetailsModel> mFilteredItems;


        /**
         * Both fields alias the given list; filtering builds new lists, so the full list held in
         * mFilteredItems is left unchanged.
         */
        public BlockDetailsAdapter(ArrayList<VendorDetailsModel> product_modellist) {
            mItems = product_modellist;
            mFilteredItems = product_modellist;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView txtPartsName;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                txtPartsName = (TextView) itemView.findViewById(com.telvavan.R.id.txt_parts_name);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ignores taps on a row whose position is not yet known or that is being
                        // removed.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        // The sheet is dismissed before the listener receives the chosen unit.
                        dismiss();
                        mListener.onUOMSelected(mItems.get(getAdapterPosition()));
                    }
                });
            }
        }

        @NonNull
        @Override
        public BlockDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View view = SharedHelpers.inflate(parent, com.telvavan.R.layout.bottom_filter_inventory_product, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull BlockDetailsAdapter.ViewHolder holder, int position) {
            // The unit name is stored in the model's vendor-name field.
            holder.txtPartsName.setText(mItems.get(position).getStrVendorName());
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Matches rows case-insensitively by substring against the full list, and an empty key
         * restores the full list; for example, "kg" keeps "Kg" and "kgs" but not "g".
         */
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                public FilterResults performFiltering(CharSequence charSequence) {
                    String Key = charSequence.toString();
                    if (Key.isEmpty()) {
                        mItems = mFilteredItems;

                    } else {
                        ArrayList<VendorDetailsModel> lstFiltered = new ArrayList<>();
                        for (VendorDetailsModel row : mFilteredItems) {
                            if (row.getStrVendorName().toLowerCase().contains(Key.toLowerCase())) {
                                lstFiltered.add(row);
                            }
                        }
                        mItems = lstFiltered;
                    }
                    // The filtered list is both assigned to mItems and passed on in the results,
                    // which publishResults assigns again.
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = mItems;
                    return filterResults;
                }

                @Override
                public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // With no matches the list is hidden and the footer offers to create the query
                    // as a vendor, for example "Create box as new Vendor"; otherwise the list is
                    // shown and redrawn.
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
    }

    /**
     * Implemented by whoever opens the sheet; it receives the selected unit with its id and name.
     */
    public interface onUOMClick {
        void onUOMSelected(VendorDetailsModel vendorDetailsModel);
    }

    /**
     * An empty email passes, so only a non-empty email must match isEmailValid.
     */
    private boolean isValidateVendorCreation(String strEmail) {
        if (strEmail.length() > 0 && !isEmailValid(strEmail)) {
            return false;
        } else
            return true;

    }

    public boolean isEmailValid(String email) {
        String regex = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        return pattern.matcher(email).matches();
    }

    /**
     * Builds a full-width custom dialog in which the vendor name is fixed to the search query, and
     * mobile and email are typed in.
     */
    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    public void showCreateVendor(final Context mContext) {
        try {
            final Dialog alertDialog = new Dialog(mContext, com.telvavan.R.style.CustomDialog);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(com.telvavan.R.layout.add_new_vendor_dailog);
            Window window = Objects.requireNonNull(alertDialog.getWindow());
            window.getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
            // The window attributes are copied, widened to match the parent and applied after the
            // first show call.
            wlp.copyFrom(alertDialog.getWindow().getAttributes());
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(wlp);
            final EditText edtVendorName = (EditText) alertDialog.findViewById(com.telvavan.R.id.txt_vendor_name);
            // The name field cannot be edited, so the vendor name always equals the trimmed query.
            edtVendorName.setClickable(false);
            edtVendorName.setFocusable(false);
            edtVendorName.setEnabled(false);
            edtVendorName.setText(searchData.getQuery().toString().trim());
            final EditText edtMobile = (EditText) alertDialog.findViewById(com.telvavan.R.id.txt_vendor_mobile);
            final EditText edtEmail = (EditText) alertDialog.findViewById(com.telvavan.R.id.txt_vendor_email);
            RelativeLayout layoutCreate = (RelativeLayout) alertDialog.findViewById(com.telvavan.R.id.btn_create);
            layoutCreate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    String strEmail = CommonHelper.getTrimmedEditText(edtEmail);
                    // A blank or well-formed email dismisses the bottom sheet, and a malformed one
                    // shows a toast instead.
                    if (isValidateVendorCreation(strEmail)) {
                        VendorDetailsModel vendorDetailsModel = new VendorDetailsModel(0, searchData.getQuery().toString().trim(), strEmail, CommonHelper.getTrimmedEditText(edtMobile));
                        dismiss();

                    } else
                        Toast.makeText(mContext, "Enter correct email id", Toast.LENGTH_LONG).show();

                }
            });
            RelativeLayout layoutCancel = (RelativeLayout) alertDialog.findViewById(com.telvavan.R.id.btn_cancel);
            layoutCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            ImageView imgClose = alertDialog.findViewById(com.telvavan.R.id.img_bottom_sheet_block_close);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            // Back presses and outside touches do not close the dialog; only the create, cancel
            // and close controls do.
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (final OutOfMemoryError e) {
            System.gc();
        }
    }
}
