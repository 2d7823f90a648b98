/*
 * Shows a bottom sheet where the user searches inventory products loaded from the server and ticks
 * the ones they want. When the view is created it loads up to 10 products with an empty search.
 * Typing waits one second after the last keystroke, and once the query has at least two characters
 * it reloads with a limit of 50. Each response builds a new adapter and checks any product whose
 * name matches one already picked in productModels. Tapping a row adds or removes the product and
 * reports it to the host listener; outside "inward" mode, products with zero on hand are refused.
 * When the server answers 404 in inward mode, a footer offers to create the searched text as a new
 * product.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.inventory.model.InventoryProductModel;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.pantry.model.PantryProductModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.WebserviceEndpoints;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.util.Pair;

public class ByProductListDialogFragment extends BottomSheetDialogFragment {
    /**
     * Holds the "selected_filter" argument read in onCreateView; the clear button resets it to
     * empty.
     */
    String strSelectedValues = "";

    public static final String TAG = "ActionBottomDialog";
    /**
     * Products picked while this view exists, created empty in onCreateView. Each reload compares
     * names against this list, case-insensitively, to decide which rows start checked, so a
     * selection stays visible across searches.
     */
    ArrayList<PantryProductModel> productModels;
    /**
     * Receives selection and creation events. It comes from the constructor or, failing that, from
     * the host in onAttach, and is cleared in onDetach.
     */
    private onInventoryItemClick mListener;
    Pair<Long, Long> selectedFromEndDates = null;
    String strGetSelectedStartDate = "";
    String strGetSelectedEndDate = "";
    private RecyclerView recyclerView;
    BlockDetailsAdapter mAdapter;
    private SearchView searchData;
    TextView btnClear;
    private ProgressBar progressLoad;
    /**
     * Read from the "location_id" argument and sent as the location_id form parameter of every
     * product request.
     */
    private int LocationId = 0;
    /**
     * Rewritten inside getParams on each request: 10 for an empty search, 50 for a keyword search.
     */
    private int Limit = 10;
    /**
     * Debounce timer for typing; each keystroke replaces it with the Timer returned by
     * SharedHelpers.restartTimer before scheduling a new search.
     */
    private Timer timer = new Timer();
    /**
     * Wait in milliseconds between the last keystroke and the search request.
     */
    private final long DELAY = 1000;
    TextView txtAddNewProduct;
    LinearLayout layoutFooter;
    /**
     * Read from the "request_type" argument. "inward" allows selecting products with no stock and
     * enables the create-new-product footer. "request" and "outward" send stock_type Outward;
     * every other value sends Inward.
     */
    private String strRequestType = "";
    private TextView txtNumberofProductSelected;
    /**
     * Captured when the dialog is shown, and used later to stretch the sheet to full height when
     * the search placeholder is tapped.
     */
    BottomSheetDialog bottomSheetDialog;

    /**
     * Debounces search input. Every call schedules a fresh task after the timer is restarted, so a
     * burst of keystrokes produces one request. Typing "bol" quickly calls this three times, and
     * one second after the "l" the query "bol" (length 3) is sent as the keyword.
     */
    private void getSearchData() {
        timer = SharedHelpers.restartTimer(timer); // reset timer
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own thread, so queries shorter than two characters
                // are dropped here and the view work is posted to the UI thread. A null activity
                // means the fragment is no longer attached, and nothing happens.
                if (searchData.getQuery().toString().trim().length() >= 2) {
                    final android.app.Activity activity = getActivity();
                    if (activity != null) activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //has to perform search command using keyword
                            recyclerView.setVisibility(View.GONE);
                            progressLoad.setVisibility(View.VISIBLE);
                            callProductListAPI(searchData.getQuery().toString().trim());
                        }
                    });
                }
            }
        }, DELAY);
    }

    /**
     * Stretches the bottom sheet to the full window height and opens it fully instead of leaving
     * it at its peek height. The sheet is the Material container found by its design_bottom_sheet
     * id.
     */
    private void setupFullHeight(BottomSheetDialog bottomSheetDialog) {
        FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();

        int windowHeight = getWindowHeight();
        // The new height is only set when layout params exist; setLayoutParams is applied either
        // way.
        if (layoutParams != null) {
            layoutParams.height = windowHeight;
        }
        bottomSheet.setLayoutParams(layoutParams);
        bottomSheet.setBackgroundColor(getContext().getResources().getColor(com.telvavan.R.color.color_white));
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * A public no-argument constructor lets the framework recreate the fragment; in that case the
     * listener is resolved from the host in onAttach.
     */
    public ByProductListDialogFragment() {
    }

    /**
     * A listener passed here takes priority, because onAttach only looks one up when this field is
     * still null.
     */
    public ByProductListDialogFragment(onInventoryItemClick mListener) {
        this.mListener = mListener;
    }

    /**
     * Hides the spinner, shows the list again and tells the user the products could not be loaded.
     */
    private void showLoadError() {
        progressLoad.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // Network callbacks can arrive after the fragment is detached, when there is no context
        // for a toast.
        if (getContext() != null) {
            Toast.makeText(getContext(), "Unable to load products", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends one POST for a product page filtered by the keyword and rebuilds the list from the
     * reply. An empty keyword means no search, which sets the page size to 10. The footer is
     * hidden first, so a "create new product" offer from an earlier 404 disappears while the new
     * request is running.
     */
    private void callProductListAPI(String strSearchData) {
        // Filled only by the success callback and handed to a new adapter, so every response
        // replaces the list instead of adding to it.
        final ArrayList<InventoryProductModel> blockModelList = new ArrayList<>();
        layoutFooter.setVisibility(View.GONE);
        String url = WebserviceEndpoints.INVENTORY_PRODUCT_URL_V4;

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject mainObject = jsonArray.optJSONObject(i);
                        int id = mainObject.optInt("id");
                        String name = mainObject.optString("name");
                        double qtyOnHand = mainObject.optDouble("qty_on_hand");
                        // Quantities are rounded to at most four decimals through df and parsed
                        // back. For example, 1.23456 becomes "1.2346" and then 1.2346.
                        double dQtyOnHand = Double.parseDouble(convertToFormat(qtyOnHand));
                        double dInstock = mainObject.optDouble("qty_on_hand");
                        double dvInstock = Double.parseDouble(convertToFormat(dInstock));
                        JSONObject object = mainObject.optJSONObject("parts_uom");
                        int UOMId = object.optInt("id");
                        String strUOMName = object.optString("name");
                        String strCategory = mainObject.optJSONObject("category").optString("name");
                        String strSpec = mainObject.optString("specification");
                        String strBrand = mainObject.optString("brand");
                        Boolean hasExpiryDate = mainObject.optBoolean("has_expiry_date");
                        int expiryDateUseTime = mainObject.optInt("use_time");
                        InventoryProductModel model = new InventoryProductModel(id,
                                name,
                                dQtyOnHand,
                                dvInstock,
                                UOMId,
                                0,
                                strUOMName,
                                strCategory,
                                strSpec,
                                strBrand,
                                false,
                                0
                        );
                        // A picked product is matched by name, not by id. A picked "Bolt M6"
                        // therefore shows as checked when "bolt m6" comes back.
                        for (PantryProductModel picked : productModels) {
                            if (name.equalsIgnoreCase(picked.getStrProductName())) {
                                model.setChecked(true);
                            }
                        }
                        blockModelList.add(model);
                    }

                    // Each response builds a new adapter from freshly created models. Products
                    // already picked are shown checked in the new list.
                    mAdapter = new BlockDetailsAdapter(blockModelList);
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
                try {
                    // No response body, e.g. on timeout or missing connection
                    if (error.networkResponse == null) {
                        showLoadError();
                        return;
                    }
                    String responseBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                    JSONObject dataObject = new JSONObject(responseBody);
                    // The code is read from the JSON body, not from the HTTP status. A body
                    // without status_code gives 0 and is treated as a load failure.
                    int StatusCode = dataObject.optInt("status_code");
                    // A status_code of 404 in the error body means no products. For inward
                    // requests the user is offered to create the searched text as a new product.
                    // For other request types only a toast is shown. Any other error body hides
                    // the spinner and reports a load failure.
                    if (StatusCode == 404) {
                        progressLoad.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        if (strRequestType.equalsIgnoreCase("inward")) {
                            layoutFooter.setVisibility(View.VISIBLE);
                            // The footer text repeats the current trimmed query; searching "tape"
                            // shows "Create tape as new Product".
                            txtAddNewProduct.setText("Create " + searchData.getQuery().toString().trim() + " as new Product");
                        } else {
                            if (getContext() != null) Toast.makeText(getContext(), "No data", Toast.LENGTH_LONG).show();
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("location_id", LocationId + "");
                params.put("offset", "0");
                // An empty keyword requests the first 10 products; any keyword raises the page
                // size to 50. The offset is always 0, so only one page is ever fetched.
                if (strSearchData.equalsIgnoreCase("")) {
                    Limit = 10;
                    params.put("limit", Limit + "");
                } else {
                    Limit = 50;
                    params.put("limit", Limit + "");
                }
                params.put("order", "name ASC");
                String strRequestParam = "";
                // The domain is one nested list of filter triples. The outer brackets open in the
                // search part and close in the pantry part, so the concatenation order below must
                // stay as it is. For "bolt" the result is
                // [["name","ilike","bolt"],["purchase_ok","=",true],["active","=",true],["is_pantry_item","!=",true]].
                String strSearchParam = "[[\"name\",\"ilike\",\"" + strSearchData + "\"]";
                // Both branches add the same purchase_ok=true filter, so it applies to every
                // request type.
                if (strRequestType.equalsIgnoreCase("request") || strRequestType.equalsIgnoreCase("outward")) {
                    strRequestParam = "[\"purchase_ok\",\"=\",true]";
                } else {
                    strRequestParam = "[\"purchase_ok\",\"=\",true]";
                }
                String strActiveParam = "[\"active\",\"=\",true]";
                String strPantryParam = "[\"is_pantry_item\",\"!=\",true]]";

                String strRequestParamCompleted = "";
                // stock_type is Outward for "request" and "outward" and Inward for anything else,
                // including "inward".
                if (strRequestType.equalsIgnoreCase("request")) {
                    params.put("stock_type", "Outward");
                } else if (strRequestType.equalsIgnoreCase("outward")) {
                    params.put("stock_type", "Outward");
                } else {
                    params.put("stock_type", "Inward");
                }

                strRequestParamCompleted = strSearchParam + "," + strRequestParam + "," + strActiveParam + "," + strPantryParam;
                params.put("domain", strRequestParamCompleted);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };
        int socketTimeout = 30000;
        // The request gets a 30-second timeout. With a maximum retry count of -1, Volley's retry
        // check fails after the first timeout, so the request is made only once.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(request);

    }

    /**
     * Allows up to four fraction digits and no trailing zeros, so 3.0 formats as "3". US symbols
     * keep '.' as the decimal separator, which Double.parseDouble needs when convertToFormat's
     * output is parsed back.
     */
    DecimalFormat df = new DecimalFormat("#.####", DecimalFormatSymbols.getInstance(Locale.US));

    private String convertToFormat(double dValues) {
        return df.format(dValues);
    }

    /**
     * Returns the default display's height in pixels, using the host activity's window manager;
     * the context has to be an Activity for the cast to work.
     */
    private int getWindowHeight() {
        // Calculate window height for fullscreen use
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        return height;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root is made transparent so that only the sheet's own background, set in
        // setupFullHeight and cleared in setupDialog, shows.
        View rootView = inflater.inflate(com.telvavan.R.layout.fragment_vms_bottom_filter, container, false);
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(com.telvavan.R.id.coordinatorLayout_tanker_list);
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        //get selected values from getarguments
        strSelectedValues = getArguments().getString("selected_filter");
        LocationId = getArguments().getInt("location_id");
        strRequestType = getArguments().getString("request_type");
        // The selection list starts empty each time the view is created, so earlier picks do not
        // carry over into re-checked rows.
        productModels = new ArrayList<PantryProductModel>();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mListener == null) {
            // Used only when no listener came through the constructor; CommonHelper.hostListener
            // is asked for an onInventoryItemClick implementation tied to this fragment and
            // context.
            mListener = CommonHelper.hostListener(this, context, onInventoryItemClick.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the detached fragment from holding on to its host.
        mListener = null;
    }

    /**
     * Connects the views and their handlers, then starts the first load with an empty keyword.
     * Views are looked up here because the adapter, the search callbacks and the network callbacks
     * all use these fields.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(com.telvavan.R.id.recyclerViewBlock);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        btnClear = view.findViewById(com.telvavan.R.id.chip_button);
        // The clear link is underlined and starts hidden.
        btnClear.setPaintFlags(btnClear.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnClear.setVisibility(View.GONE);
        progressLoad = view.findViewById(com.telvavan.R.id.progress_load);
        searchData = (SearchView) view.findViewById(com.telvavan.R.id.searchView);
        searchData.setVisibility(View.VISIBLE);
        txtNumberofProductSelected = (TextView) view.findViewById(com.telvavan.R.id.txt_selected_product_count);
        layoutFooter = (LinearLayout) view.findViewById(com.telvavan.R.id.layout_footer);
        txtAddNewProduct = (TextView) view.findViewById(com.telvavan.R.id.txt_add_vendor);
        txtAddNewProduct.setPaintFlags(txtAddNewProduct.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The create link closes the sheet first and then hands the trimmed query to the host as
        // the new product's name.
        txtAddNewProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mListener.onProductCreation(searchData.getQuery().toString().trim());
            }
        });

        View view_bottom_search = (TextView) view.findViewById(com.telvavan.R.id.txt_bottom_search);
        TextView txtTitle = (TextView) view.findViewById(com.telvavan.R.id.txt_bottom_sheet_title);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText("Search or Select Product(s) from the list below");

        Button btnClose = (Button) view.findViewById(com.telvavan.R.id.btn_close_bottom_sheet);
        btnClose.setVisibility(View.VISIBLE);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        searchData.setEnabled(true);
        // Non-empty text goes through the one-second debounce. Clearing the box reloads the
        // unfiltered list at once, without waiting. Both callbacks return false, which leaves the
        // SearchView's default handling in place.
        searchData.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (searchData.getQuery().length() != 0) {
                    getSearchData();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    progressLoad.setVisibility(View.VISIBLE);
                    callProductListAPI("");
                }
                return false;
            }
        });

        // Tapping the search placeholder replaces it with an expanded, focused SearchView and
        // stretches the sheet to full height. This relies on bottomSheetDialog having been set
        // when the dialog was shown.
        view_bottom_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view_bottom_search.setVisibility(View.GONE);
                searchData.setVisibility(View.VISIBLE);
                searchData.setIconified(false);
                searchData.setIconifiedByDefault(false);
                searchData.setFocusable(true);
                searchData.requestFocusFromTouch();
                setupFullHeight(bottomSheetDialog);
            }
        });
        // Tapping anywhere in the search area expands the SearchView.
        RelativeLayout layoutSearch = (RelativeLayout) view.findViewById(com.telvavan.R.id.layout_search);
        layoutSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchData.setIconified(false);
            }
        });
        // Clears the stored filter values and the query; passing false to setQuery means the empty
        // query is not submitted. The unfiltered list is then requested again.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strSelectedValues = "";
                searchData.setQuery("", false);
                strGetSelectedEndDate = "";
                strGetSelectedStartDate = "";

                callProductListAPI("");
            }
        });
        // The list is hidden and the spinner shown until the first response arrives.
        recyclerView.setVisibility(View.GONE);
        progressLoad.setVisibility(View.VISIBLE);
        callProductListAPI("");
    }

    /**
     * setupDialog is a restricted library method, hence the lint suppression. The on-show listener
     * captures the dialog for later use and removes the sheet's default background.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        Objects.requireNonNull(getDialog()).setOnShowListener(dialogInterface -> {
            bottomSheetDialog = (BottomSheetDialog) dialogInterface;
            FrameLayout bottomSheet = (FrameLayout)
                    bottomSheetDialog.findViewById(R.id.design_bottom_sheet);

            // If the Material container is not found, the default background stays.
            if (bottomSheet == null) return;
            bottomSheet.setBackground(null);
        });
    }

    /**
     * mItems is the list currently shown and bound. mFilteredItems keeps the full list given to
     * the constructor, so a filter can always start from every product and an empty filter
     * restores it.
     */
    public class BlockDetailsAdapter extends RecyclerView.Adapter<BlockDetailsAdapter.ViewHolder> implements Filterable {

        private ArrayList<InventoryProductModel> mItems;
        private ArrayList<InventoryProductModel> mFilteredItems;

        /**
         * Row views are looked up once per holder. The checkbox is made non-clickable so that a
         * tap anywhere on the row, handled below, is the only way to toggle it.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView txtPartsName;
            private TextView txtTotalCount;
            private TextView txtCategory;
            private CheckBox checkBoxSelected;
            private TextView txtBrand;

            public ViewHolder(View v) {
                super(v);
                txtPartsName = (TextView) v.findViewById(com.telvavan.R.id.textView);
                txtTotalCount = (TextView) v.findViewById(com.telvavan.R.id.txt_total_count);
                txtCategory = (TextView) v.findViewById(com.telvavan.R.id.txt_category);
                checkBoxSelected = (CheckBox) v.findViewById(com.telvavan.R.id.chk_selected);
                checkBoxSelected.setClickable(false);
                txtBrand = (TextView) v.findViewById(com.telvavan.R.id.txt_brand_spec);

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A holder can be clicked while its position is unknown during a data
                        // change; that click is ignored.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        // Inward requests can select any product. Checking builds a
                        // PantryProductModel from the row's getters and fixed values, stores it
                        // and reports it. Unchecking removes every stored entry with the same
                        // name, ignoring case, and reports a model carrying only the product id
                        // through the same callback.
                        if (strRequestType.equalsIgnoreCase("inward")) {
                            // Toggle the selection and report it to the listener
                            if (!mItems.get(getAdapterPosition()).isChecked()) {
                                mItems.get(getAdapterPosition()).setChecked(true);
                                PantryProductModel model = new PantryProductModel(mItems.get(getAdapterPosition()).getPartId(),
                                        mItems.get(getAdapterPosition()).getStrPartName(),
                                        mItems.get(getAdapterPosition()).getQtyHand(),
                                        1,
                                        "",
                                        "",
                                        true,
                                        mItems.get(getAdapterPosition()).getStrUOMName(),
                                        mItems.get(getAdapterPosition()).isExpiryDate(),
                                        mItems.get(getAdapterPosition()).getExpiryDateUseTime(),
                                        "");
                                productModels.add(model);
                                mListener.onProductSelected(model);
                            } else {
                                if (productModels.size() > 0) {
                                    for (int j = 0; j < productModels.size(); j++) {
                                        if (mItems.get(getAdapterPosition()).getStrPartName().equalsIgnoreCase(productModels.get(j).getStrProductName())) {
                                            productModels.remove(j);
                                        }
                                    }
                                    if (productModels.size() == 0) {
                                        productModels = new ArrayList<PantryProductModel>();
                                        txtNumberofProductSelected.setVisibility(View.GONE);
                                    }
                                } else {
                                    txtNumberofProductSelected.setVisibility(View.GONE);
                                }
                                mItems.get(getAdapterPosition()).setChecked(false);
                                PantryProductModel model = new PantryProductModel();
                                model.setProductId(mItems.get(getAdapterPosition()).getPartId());
                                mListener.onProductSelected(model);
                            }
                            // Rebinds all rows so the checkbox shows the new state, then updates
                            // the selection count text, for example "2 product(s) are selected".
                            notifyDataSetChanged();

                            if (productModels.size() > 0) {
                                txtNumberofProductSelected.setVisibility(View.VISIBLE);
                                txtNumberofProductSelected.setText(productModels.size() + " product(s) are selected");
                            } else {
                                txtNumberofProductSelected.setVisibility(View.GONE);
                            }
                        } else {
                            // Only items with stock on hand can be selected
                            if (mItems.get(getAdapterPosition()).getQtyHand() == 0) {
                                Toast.makeText(getContext(), "Select Product with Quantity on hand greater than 0.00", Toast.LENGTH_LONG).show();
                            } else {
                                // Apart from the stock check, toggling works exactly like the
                                // inward branch.
                                if (!mItems.get(getAdapterPosition()).isChecked()) {
                                    mItems.get(getAdapterPosition()).setChecked(true);
                                    PantryProductModel model = new PantryProductModel(mItems.get(getAdapterPosition()).getPartId(),
                                            mItems.get(getAdapterPosition()).getStrPartName(),
                                            mItems.get(getAdapterPosition()).getQtyHand(),
                                            1,
                                            "",
                                            "",
                                            true,
                                            mItems.get(getAdapterPosition()).getStrUOMName(),
                                            mItems.get(getAdapterPosition()).isExpiryDate(),
                                            mItems.get(getAdapterPosition()).getExpiryDateUseTime(),
                                            "");
                                    productModels.add(model);
                                    mListener.onProductSelected(model);
                                } else {
                                    if (productModels.size() > 0) {
                                        for (int j = 0; j < productModels.size(); j++) {
                                            if (mItems.get(getAdapterPosition()).getStrPartName().equalsIgnoreCase(productModels.get(j).getStrProductName())) {
                                                productModels.remove(j);
                                            }
                                        }
                                        if (productModels.size() == 0) {
                                            productModels = new ArrayList<PantryProductModel>();
                                            txtNumberofProductSelected.setVisibility(View.GONE);
                                        }
                                    } else {
                                        txtNumberofProductSelected.setVisibility(View.GONE);
                                    }
                                    mItems.get(getAdapterPosition()).setChecked(false);
                                    PantryProductModel model = new PantryProductModel();
                                    model.setProductId(mItems.get(getAdapterPosition()).getPartId());
                                    mListener.onProductSelected(model);
                                }
                                notifyDataSetChanged();

                                if (productModels.size() > 0) {
                                    txtNumberofProductSelected.setVisibility(View.VISIBLE);
                                    txtNumberofProductSelected.setText(productModels.size() + " product(s) are selected");
                                } else {
                                    txtNumberofProductSelected.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
            }

        }

        /**
         * Both fields start as the same list object; a filter later replaces mItems with a new
         * list.
         */
        public BlockDetailsAdapter(ArrayList<InventoryProductModel> myItems) {
            mItems = myItems;
            mFilteredItems = mItems;
        }

        @Override
        public Filter getFilter() {
            // Filtering keeps rows whose part name contains the text, ignoring case, and always
            // searches the full list. For example, "nut" keeps "Hex Nut" and "Nut M8". An empty
            // text restores the full list.
            return new Filter() {
                @Override
                public FilterResults performFiltering(CharSequence charSequence) {
                    String charString = charSequence.toString();
                    if (charString.isEmpty()) {
                        mItems = mFilteredItems;
                    } else {
                        ArrayList<InventoryProductModel> filteredFilters = new ArrayList<>();
                        for (InventoryProductModel row : mFilteredItems) {
                            if (row.getStrPartName().toLowerCase().contains(charString.toLowerCase())) {
                                filteredFilters.add(row);
                            }
                        }

                        mItems = filteredFilters;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = mItems;
                    return filterResults;
                }

                @Override
                public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    mItems = (ArrayList<InventoryProductModel>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.telvavan.R.layout.fragment_inventory_bottom_product_filter, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.txtPartsName.setText(mItems.get(position).getStrPartName());
            holder.txtTotalCount.setText(mItems.get(position).getQtyHand() + " " + mItems.get(position).getStrUOMName());
            holder.txtCategory.setText(mItems.get(position).getStrCategory());

            if (mItems.get(position).isChecked()) {
                holder.checkBoxSelected.setChecked(true);
            } else {
                holder.checkBoxSelected.setChecked(false);
            }
            //Bind based on Brand and Specification
            if (mItems.get(position).getStrBrand().equalsIgnoreCase("") && mItems.get(position).getStrSpec().equalsIgnoreCase("")) {
                holder.txtBrand.setVisibility(View.GONE);
            } else {
                if (mItems.get(position).getStrBrand().equalsIgnoreCase("")) {
                    holder.txtBrand.setVisibility(View.VISIBLE);
                    holder.txtBrand.setText(mItems.get(position).getStrSpec());
                } else if (mItems.get(position).getStrSpec().equalsIgnoreCase("")) {
                    holder.txtBrand.setVisibility(View.VISIBLE);
                    holder.txtBrand.setText(mItems.get(position).getStrBrand());
                } else {
                    holder.txtBrand.setVisibility(View.VISIBLE);
                    holder.txtBrand.setText(mItems.get(position).getStrBrand() + "|" + mItems.get(position).getStrSpec());
                }
            }

            // Rows that can be picked (inward mode or non-zero stock) get normal colours. Other
            // rows get one muted colour throughout and a disabled checkbox, but the row click
            // still reaches the stock check, which shows the toast.
            if (strRequestType.equalsIgnoreCase("inward") || mItems.get(position).getQtyHand() != 0) {
                holder.checkBoxSelected.setEnabled(true);
                holder.txtPartsName.setTextColor(getContext().getResources().getColor(com.telvavan.R.color.colorDashboardApps));
                holder.txtTotalCount.setTextColor(getContext().getResources().getColor(com.telvavan.R.color.colorHeading));
                holder.txtCategory.setTextColor(getContext().getResources().getColor(com.telvavan.R.color.colorBackButton));
                holder.txtBrand.setTextColor(getContext().getResources().getColor(com.telvavan.R.color.colorHeading));
            } else {
                holder.checkBoxSelected.setEnabled(false);
                holder.txtPartsName.setTextColor(getContext().getResources().getColor(com.telvavan.R.color.colorWorkOrderCheckListCircle));
                holder.txtTotalCount.setTextColor(getContext().getResources().getColor(com.telvavan.R.color.colorWorkOrderCheckListCircle));
                holder.txtCategory.setTextColor(getContext().getResources().getColor(com.telvavan.R.color.colorWorkOrderCheckListCircle));
                holder.txtBrand.setTextColor(getContext().getResources().getColor(com.telvavan.R.color.colorWorkOrderCheckListCircle));
            }

        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

    }

    /**
     * The host's callbacks. onProductSelected receives both selections and deselections, a
     * deselection being a model that carries only the product id. onProductCreation receives the
     * trimmed search text.
     */
    public interface onInventoryItemClick {
        void onProductSelected(PantryProductModel model);

        void onProductCreation(String strProductName);
    }
}
