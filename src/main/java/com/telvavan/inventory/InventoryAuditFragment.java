/*
 * Runs a stock-audit screen where the user picks products at one internal stock location for
 * counting. At start it restores earlier picks from settings and loads locations; a single
 * location is chosen automatically, otherwise a picker sheet opens. Product lists come from
 * callProductListAPI, whose request reads the shared strDomain filter built by the search box,
 * barcode scan, or vendor and category filters. Picked products move from productModelList into
 * teampProductModelList, which is saved as JSON and kept out of later queries by an "id not in"
 * clause. The Next button or count label passes the picked list and location id to the submit
 * screen.
 */
package com.telvavan.inventory;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.inventory.adapter.InventoryProductAuditListAdapter;
import com.telvavan.inventory.bottomsheetoperations.ByCategoryFilterDialogFragment;
import com.telvavan.inventory.bottomsheetoperations.ByLocationListDialogFragment;
import com.telvavan.inventory.bottomsheetoperations.ByProductListDialogFragment;
import com.telvavan.inventory.bottomsheetoperations.ByVendorListDialogFragment;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.pantry.model.PantryProductModel;
import com.telvavan.qrcodeutil.BarcodeActivity;
import com.telvavan.settings.BlockModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workpermit.model.VendorDetailsModel;
import query.RequestParams;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the callback target for the location, category, product and vendor bottom sheets and
 * for row picks in the list adapter; each sheet is built with this fragment as its listener.
 */
public class InventoryAuditFragment extends Fragment implements ByLocationListDialogFragment.onLocationSelectedListener, InventoryProductAuditListAdapter.PantryListClickListener, View.OnClickListener, ByCategoryFilterDialogFragment.ItemClickByCategoryFilter, ByProductListDialogFragment.onInventoryItemClick, ByVendorListDialogFragment.onVendorClick {

    private Context mContext;
    private RecyclerView rcyAuditList;
    private InventoryProductAuditListAdapter adapter;
    private LinearLayout layoutViewSelectedList;
    private TextView txtCategory, txtVendor, txtCount, txtClearFilter, txtNoDataMsg;
    private ProgressBar progressBar_cyclic;
    /**
     * productModelList holds the rows currently offered for picking; teampProductModelList holds
     * the products already picked for audit, persisted under "inv_products_saved".
     */
    public ArrayList<PantryProductModel> productModelList, teampProductModelList;
    private Button btnNext;
    private StringBuilder strBuilderCategory;
    /**
     * Filter ids sent in "in" clauses; arrVendorFilter only ever gets one vendor id, since
     * onVendorSelected rebuilds it with a single entry.
     */
    private JSONArray arrCategory, arrVendorFilter;
    private ImageView imgBack, imgSearch, imgClearSearch;
    private EditText edtSearch;
    public Dialog mDialog;
    /**
     * Location whose stock is queried; set from the lone location returned or from the picker, and
     * sent as location_id with every product request.
     */
    public int SelectedLocationId;
    /**
     * Rebuilt from teampProductModelList before each query so already-picked products are
     * excluded, e.g. picks 5 and 9 give [5,9].
     */
    private JSONArray arrProductIds;
    /**
     * An empty strDomain makes callProductListAPI send its default paged request; any other value
     * is sent as the domain unchanged.
     */
    private String strDomain = "", strBarcode = "";
    /**
     * Debounce timer for the search box; DELAY is in milliseconds.
     */
    private Timer timer = new Timer();
    private final long DELAY = 1000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragmet_inventory_audit, container, false);
        // The context must be set before initView, which uses it for the loading dialog and the
        // adapter.
        mContext = InventoryAuditFragment.this.getContext();
        initView(root);
        return root;
    }

    private void initView(View root) {
        rcyAuditList = root.findViewById(R.id.rcy_inventory_audit_list);
        btnNext = root.findViewById(R.id.bt_next_to_submit);
        btnNext.setOnClickListener(this);
        imgBack = root.findViewById(R.id.img_inventory_home_back);
        imgBack.setOnClickListener(this);
        LinearLayout layoutVendor = root.findViewById(R.id.layout_by_vendor);
        layoutVendor.setOnClickListener(this);
        LinearLayout layoutCategory = root.findViewById(R.id.layout_category);
        layoutCategory.setOnClickListener(this);
        txtCategory = root.findViewById(R.id.txt_by_category);
        txtCategory.setOnClickListener(this);
        layoutViewSelectedList = root.findViewById(R.id.view_scroll);
        ImageView imgScan = root.findViewById(R.id.img_scan);
        imgScan.setOnClickListener(this);
        txtCount = root.findViewById(R.id.txt_count);
        txtCount.setOnClickListener(this);
        txtVendor = root.findViewById(R.id.txt_by_vendor);
        txtVendor.setOnClickListener(this);
        txtClearFilter = root.findViewById(R.id.txt_clear_all_filter);
        txtClearFilter.setOnClickListener(this);
        edtSearch = root.findViewById(R.id.et_serch_equ);
        imgSearch = root.findViewById(R.id.img_search_icon);
        imgClearSearch = root.findViewById(R.id.img_serach_clear);
        imgClearSearch.setOnClickListener(this);
        progressBar_cyclic = (ProgressBar) root.findViewById(R.id.progressBar_cyclic);
        txtNoDataMsg = root.findViewById(R.id.txt_no_msg);
        edtSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Text shorter than two characters triggers nothing unless the box is empty and
            // focused, in which case the unfiltered default list is reloaded.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                String text = edtSearch.getText().toString();
                if (text.length() >= 2) {
                    // The list is cleared here because callProductListAPI only appends, so old
                    // rows would otherwise stay above the search results.
                    productModelList.clear();
                    imgClearSearch.setVisibility(View.GONE);
                    imgSearch.setVisibility(View.GONE);
                    progressBar_cyclic.setVisibility(View.VISIBLE);
                    getSearchData();
                } else if (s.toString().equalsIgnoreCase("") && edtSearch.hasFocus()) {
                    // Clearing strDomain switches the next request back to the default first ten
                    // products by name.
                    strDomain = "";
                    progressBar_cyclic.setVisibility(View.GONE);
                    productModelList.clear();
                    callProductListAPI();
                }

            }
        });
        productModelList = new ArrayList<>();
        teampProductModelList = new ArrayList<>();
        strBuilderCategory = new StringBuilder();

        Gson gson = new Gson();
        // An empty saved string means nothing was picked before, so the count badge stays hidden.
        String savedArray = ApplicationSettings.read("inv_products_saved", "");
        if (savedArray.equalsIgnoreCase("")) {
            txtCount.setVisibility(View.GONE);
        } else {
            txtCount.setVisibility(View.VISIBLE);
            // Restores the picked list from the Gson JSON written in onSelectedProductForAudit, so
            // the badge and the exclusion clause survive leaving the screen.
            teampProductModelList = gson.fromJson(savedArray, new TypeToken<List<PantryProductModel>>() {
            }.getType());
            txtCount.setText("" + teampProductModelList.size());
        }
        // The loading dialog stays up until the location request finishes, succeeds or fails, and
        // both listeners dismiss it.
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();
        callLocationAPI();

    }

    // For searching: runs the name search after a delay, excluding products already picked for audit

    private void getSearchData() {
        // The task below runs DELAY (1000 ms) after scheduling, on the timer's own thread.
        timer = SharedHelpers.restartTimer(timer);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Length is checked again because the user may have erased text during the delay.
                if (edtSearch.getText().length() >= 2) {

                    arrProductIds = new JSONArray();
                    for (int i = 0; i < teampProductModelList.size(); i++) {
                        arrProductIds.put(teampProductModelList.get(i).getProductId());
                    }


                    if (arrProductIds.length() > 0) {
                        // Example: text "ab" with picks 5 and 9 gives
                        // [["name","ilike","ab"],["id","not in",[5,9]]].
                        strDomain = "[[\"name\",\"ilike\",\"" + edtSearch.getText().toString().trim() + "\"],[\"id\",\"not in\"," + arrProductIds + "]]";
                    } else {
                        strDomain = "[[\"name\",\"ilike\",\"" + edtSearch.getText().toString().trim() + "\"]]";
                    }

                    callProductListAPI();
                }
            }
        }, DELAY);
    }

    public void loadRecylerViewDataBind() {
        // An empty list leaves the current adapter and panel as they are; only a non-empty list
        // builds a new adapter.
        if (productModelList.size() > 0) {
            rcyAuditList.setLayoutManager(new LinearLayoutManager(mContext));
            adapter = new InventoryProductAuditListAdapter(productModelList, mContext, InventoryAuditFragment.this);
            CommonHelper.setDefaultItemAnimator(rcyAuditList);
            // The item view cache is sized to the whole list so every row view is kept rather than
            // recycled.
            rcyAuditList.setItemViewCacheSize(productModelList.size());
            rcyAuditList.setAdapter(adapter);
            layoutViewSelectedList.setVisibility(View.VISIBLE);
        }
        // The spinner is hidden in every case, including an empty result.
        progressBar_cyclic.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 matches the scan launch in onClick; cancelled scans are ignored.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            arrProductIds = new JSONArray();
            for (int i = 0; i < teampProductModelList.size(); i++) {
                arrProductIds.put(teampProductModelList.get(i).getProductId());
            }
            // requireNonNull makes a result without a "barcode" extra throw instead of building a
            // domain with null.
            strBarcode = Objects.requireNonNull(data.getStringExtra("barcode"));
            if (arrProductIds.length() > 0) {
                // Barcode match is exact ("="), unlike the name search, which uses "ilike".
                strDomain = "[[\"barcode\",\"=\",\"" + strBarcode + "\"],[\"id\",\"not in\"," + arrProductIds + "]]";
            } else {
                strDomain = "[[\"barcode\",\"=\",\"" + strBarcode + "\"]]";
            }
            // A fresh list makes the scan results replace the current rows instead of being
            // appended to them.
            productModelList = new ArrayList<>();
            callProductListAPI();
        }
    }

    // Api for location

    private void callLocationAPI() {
        ArrayList<BlockModel> blockModelList;
        blockModelList = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V4, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray arrayResponse = jsonObject.optJSONArray("data");
                    JSONObject object = null;
                    // A missing "data" array counts as zero locations, which leads to the picker
                    // sheet.
                    for (int i = 0; i < (arrayResponse != null ? arrayResponse.length() : 0); i++) {
                        object = arrayResponse.optJSONObject(i);
                        BlockModel model = new BlockModel(object.optInt("id"),
                                object.optString("name"),
                                "");
                        blockModelList.add(model);
                    }

                    // Exactly one location is selected without asking; zero or several open the
                    // location picker, whose choice arrives in onLocationSelected.
                    if (blockModelList.size() == 1) {
                        SelectedLocationId = blockModelList.get(0).getId();
                        callProductListAPI();
                    } else {
                        callLocationSelectionBottomOperation();
                    }


                    // The dialog is closed on both success and parse failure, so the screen never
                    // stays blocked.
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                try {
                    // The error body is parsed but not used; only the dialog dismissal that
                    // follows has an effect.
                    if (error.networkResponse != null) {
                        JSONObject jsonObject = new JSONObject(new String(error.networkResponse.data, StandardCharsets.UTF_8));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
            }

        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.createParams("model", "stock.location");
                // Asks for internal-usage locations; the company clause is finished by
                // SharedHelpers.appendSettingText with Utils.CURRENTCOMPANYID and the closing
                // "]]", and only the name field is requested.
                StringBuilder builder = new StringBuilder("[[\"usage\",\"=\",\"internal\"],[\"company_id\",\"=\",");
                params.put("domain", SharedHelpers.appendSettingText(0, Utils.CURRENTCOMPANYID, "]]", builder));
                params.put("fields", "[\"name\"]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = APIHeaderData.constructHeaderData();
                return headers;
            }
        };
        // Timeout is 300 * 1000 = 300000 ms, with one retry at the default backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    private void callProductListBottomOperation() {
        ByProductListDialogFragment byPlantListDialogFragment = new ByProductListDialogFragment(this);
        Bundle b = new Bundle();
        b.putInt("location_id", SelectedLocationId);
        // Built locally so the sheet gets the ids of already-picked products as a JSON string
        // under "list_product_ids".
        JSONArray arrProductIds = new JSONArray();
        for (int i = 0; i < teampProductModelList.size(); i++) {
            arrProductIds.put(teampProductModelList.get(i).getProductId());
            // These keys are rewritten on each pass; after the loop they hold the full id list and
            // type "inventory_audit".
            b.putString("request_type", "inventory_audit");
            b.putString("list_product_ids", arrProductIds.toString());
        }

        // With nothing picked the request type is sent empty and no id list is passed.
        if (teampProductModelList.size() == 0) {
            b.putString("request_type", "");
        }
        byPlantListDialogFragment.setArguments(b);
        byPlantListDialogFragment.show(getChildFragmentManager(), "ActionBottomDialog");

    }

    private void callVendorSelectionBottomOperation() {
        ByVendorListDialogFragment byVendorListDialogFragment = new ByVendorListDialogFragment(this);
        Bundle b = new Bundle();
        // Tells the vendor sheet it serves the stock audit; the chosen vendor returns through
        // onVendorSelected.
        b.putBoolean("is_stock_audit", true);
        byVendorListDialogFragment.setArguments(b);
        byVendorListDialogFragment.show(getChildFragmentManager(), "ActionBottomDialog");
    }


    private void constructDomainFilter() {
        arrProductIds = new JSONArray();
        // A new list makes filter results replace the current rows.
        productModelList = new ArrayList<>();
        for (int i = 0; i < teampProductModelList.size(); i++) {
            arrProductIds.put(teampProductModelList.get(i).getProductId());
        }

        // Picks one of three domain shapes by which filters are non-empty, e.g. vendor [7] and
        // category [3] give [["preferred_vendor","in",[7]],["id","not
        // in",[...]],["categ_id","in",[3]]]; with both empty no request is made.
        if (arrVendorFilter.length() > 0 && arrCategory.length() > 0) {
            strDomain = "[[\"preferred_vendor\",\"in\"," + arrVendorFilter + "]," + "[\"id\",\"not in\"," + arrProductIds + "],"
                    + "[\"categ_id\",\"in\"," + arrCategory + "]]";
            callProductListAPI();
        } else if (arrVendorFilter.length() > 0 && arrCategory.length() == 0) {
            // This vendor-only branch also has the "id not in" clause.
            strDomain = "[[\"preferred_vendor\",\"in\"," + arrVendorFilter + "]," + "[\"id\",\"not in\"," + arrProductIds + "]]";
            callProductListAPI();
        } else if (arrVendorFilter.length() == 0 && arrCategory.length() > 0) {
            // Category-only filter, still excluding picked ids.
            strDomain = "[[\"categ_id\",\"in\"," + arrCategory + "],[\"id\",\"not in\"," + arrProductIds + "]]";
            callProductListAPI();
        }
    }

    private void showCategoryFilter() {
        ByCategoryFilterDialogFragment getCategoryItemDialog = new ByCategoryFilterDialogFragment(this);
        getCategoryItemDialog.show(InventoryAuditFragment.this.getChildFragmentManager(), "ActionBottomDialog");
    }

    public void callLocationSelectionBottomOperation() {
        ByLocationListDialogFragment byLocationListDialogFragment = new ByLocationListDialogFragment(this);
        byLocationListDialogFragment.show(InventoryAuditFragment.this.getChildFragmentManager(), "ActionBottomDialog");
    }

    public void callProductListAPI() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.INVENTORY_PRODUCT_URL_V4, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // A success hides the no-data message left by an earlier 404.
                txtNoDataMsg.setVisibility(View.GONE);
                rcyAuditList.setVisibility(View.VISIBLE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray arrayResponse = jsonObject.optJSONArray("data");
                    JSONObject object = null;
                    // Rows are appended, so callers that want a replacement list clear or recreate
                    // productModelList first.
                    for (int i = 0; i < arrayResponse.length(); i++) {
                        object = arrayResponse.optJSONObject(i);
                        int PROID = object.optInt("id");
                        String name = object.optString("name").trim();
                        // Both the ordered and available quantity come from qty_on_hand, so
                        // onProductSelected later seeds the temp quantity with the on-hand count.
                        int orderedQty = object.optInt("qty_on_hand");
                        int availQty = object.optInt("qty_on_hand");
                        // Each item is expected to carry parts_uom, category, preferred_vendor and
                        // department_id objects, whose id and name are read.
                        JSONObject jsonObjectParts = object.optJSONObject("parts_uom");
                        int UOM_ID = jsonObjectParts.optInt("id");
                        String partsuom = jsonObjectParts.optString("name");
                        JSONObject jsonObjectCategory = object.optJSONObject("category");
                        int CATEGORY_ID = jsonObjectCategory.optInt("id");
                        String categoryName = jsonObjectCategory.optString("name");
                        BlockModel categoryModel = new BlockModel(CATEGORY_ID, categoryName, false);
                        String specification = object.optString("specification");
                        String strName = object.optString("brand");
                        JSONObject jsonObjectVendor = object.optJSONObject("preferred_vendor");
                        String vendorName = jsonObjectVendor.optString("name");
                        int VENDOR_ID = jsonObjectVendor.optInt("id");
                        JSONObject jsonObjectDepartment = object.optJSONObject("department_id");
                        int DEPARTMENT_ID = jsonObjectDepartment.optInt("id");
                        String depart = jsonObjectDepartment.optString("name");

                        PantryProductModel model = new PantryProductModel(PROID, name, orderedQty,
                                availQty, "", "", false, partsuom, CATEGORY_ID, categoryName, strName,
                                specification, vendorName, DEPARTMENT_ID, depart, false, VENDOR_ID);
                        productModelList.add(model);
                    }
                    // Rebinding happens after the whole array is read, so the adapter sees the
                    // complete list.
                    loadRecylerViewDataBind();


                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                try {
                    if (error.networkResponse != null) {
                        JSONObject jsonObject = new JSONObject(new String(error.networkResponse.data, StandardCharsets.UTF_8));

                        // A 404 status_code in the error body means no matching products: the
                        // spinner and list are hidden and the no-data message is shown.
                        if (jsonObject.optInt("status_code") == 404) {
                            progressBar_cyclic.setVisibility(View.GONE);
                            txtNoDataMsg.setVisibility(View.VISIBLE);
                            rcyAuditList.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
            }

        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                StringBuilder location_id = new StringBuilder("");
                // location_id is added through CommonHelper.putBuilderValue using the selected
                // location.
                CommonHelper.putBuilderValue(location_id, SelectedLocationId, params, "location_id");
                // The default request excludes picked products and pages to offset 0, limit 10;
                // with a filter domain no offset or limit is sent.
                if (strDomain.equalsIgnoreCase("")) {
                    arrProductIds = new JSONArray();
                    for (int i = 0; i < teampProductModelList.size(); i++) {
                        arrProductIds.put(teampProductModelList.get(i).getProductId());
                    }
                    if (arrProductIds.length() > 0) {
                        params.put("domain", "[[\"id\",\"not in\"," + arrProductIds + "]]");
                    } else {
                        params.put("domain", "[]");
                    }
                    params.put("offset", "0");
                    params.put("limit", "10");
                } else {
                    params.put("domain", strDomain);
                }

                // Every product request is sorted by name ascending.
                params.put("order", "name ASC");
                return params;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = APIHeaderData.constructHeaderData();
                return headers;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onClick(View v) {
        // The Next button and count badge do the same thing; navigation happens only when at least
        // one product has been picked.
        if (v.getId() == R.id.bt_next_to_submit || v.getId() == R.id.txt_count) {
            if (teampProductModelList.size() > 0) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("selected_list", teampProductModelList);
                bundle.putInt("location_id", SelectedLocationId);

                // The submit screen gets the picked list and location id; the list is passed as
                // Parcelable.
                Navigation.findNavController(getView()).navigate(R.id.action_fragment_inventory_audit_to_fragment_inventory_audit_submit, bundle);
            } else {
                Toast.makeText(mContext, "There is no audit quantity to submit", Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == R.id.img_inventory_home_back) {
            if (getActivity() != null)
                getActivity().onBackPressed();
        } else if (v.getId() == R.id.layout_category || v.getId() == R.id.txt_by_category) {
            strBuilderCategory = new StringBuilder();
            showCategoryFilter();
        } else if (v.getId() == R.id.layout_by_vendor || v.getId() == R.id.txt_by_vendor) {
            callVendorSelectionBottomOperation();
        } else if (v.getId() == R.id.img_scan) {
            // The helpdesk page setting is cleared before opening the scanner; the scan result
            // comes back in onActivityResult with code 200.
            ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "");
            Intent i = new Intent(mContext, BarcodeActivity.class);
            startActivityForResult(i, 200);
        } else if (v.getId() == R.id.txt_clear_all_filter) {
            // Only the first vendor id is checked, which is all arrVendorFilter holds; i-- after
            // removal keeps the next row from being skipped.
            if (arrVendorFilter != null) {
                if (arrVendorFilter.length() > 0) {
                    for (int i = 0; i < productModelList.size(); i++) {
                        try {
                            if ((int) arrVendorFilter.get(0) == (productModelList.get(i).getVendorId())) {
                                productModelList.remove(i); i--;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (arrCategory != null) {
                if (arrCategory.length() > 0) {
                    // For each selected category, every listed row in it is removed.
                    for (int i = 0; i < arrCategory.length(); i++) {
                        try {
                            int catId = arrCategory.getInt(i);
                            for (int j = 0; j < productModelList.size();j++){
                                if (productModelList.get(j).getCategoryId() == catId){
                                    // Setting j to -1 restarts the scan at index 0 after each
                                    // removal, e.g. rows [A(cat 3), B(cat 3)] drop A, restart,
                                    // then drop B.
                                    productModelList.remove(j); j=-1;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Filters are reset to empty arrays, not null, so later length() checks in
            // constructDomainFilter work.
            arrVendorFilter = new JSONArray();
            arrCategory = new JSONArray();
            txtVendor.setText("By Vendor");
            txtCategory.setText("By Category");
            // An empty domain makes the request below fetch the default first ten products.
            strDomain ="";
            callProductListAPI();
        }
    }

    @Override
    public void onSelectedProductForAudit(PantryProductModel model) {
        Gson gson = new Gson();
        // The adapter's list is copied so removals from productModelList below cannot change the
        // list being compared.
        ArrayList<PantryProductModel> list = new ArrayList<>(adapter.getArrayList());

        // Every listed product whose id appears in the adapter's list moves to the picked list;
        // i-- keeps the index on the element that shifted into place.
        for (int i = 0; i < productModelList.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (productModelList.get(i).getProductId() == list.get(j).getProductId()) {
                    teampProductModelList.add(productModelList.get(i));
                    productModelList.remove(i);
                    i--;
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
        txtCount.setText("" + teampProductModelList.size());
        txtCount.setVisibility(View.VISIBLE);
        // Saving the whole picked list lets initView restore it and the badge count on the next
        // visit.
        ApplicationSettings.write("inv_products_saved", gson.toJson(teampProductModelList));

    }

    @Override
    public void onLocationSelected(BlockModel model) {
        // Changing location reloads products with whatever strDomain currently holds.
        SelectedLocationId = model.getId();
        callProductListAPI();
    }

    @Override
    public void onItemByCategoryFilter(ArrayList<BlockModel> selectedModelList) {
        // strBuilderCategory is reset in onClick before the sheet opens, so the label text here is
        // built from this selection only.
        arrCategory = new JSONArray();
        for (int i = 0; i < selectedModelList.size(); i++) {
            arrCategory.put(selectedModelList.get(i).getId());
            if (i > 0) {
                strBuilderCategory.append(",");
            }
            strBuilderCategory.append(selectedModelList.get(i).getStrDisplayname());
        }

        // Several categories show the first name plus a count, e.g. three selected give "Category
        // : Tools +2"; one shows its name alone.
        if (arrCategory.length() > 1) {
            int more = (arrCategory.length() - 1);
            txtCategory.setText("Category : " + selectedModelList.get(0).getStrDisplayname() + " +" + more);
        } else {
            txtCategory.setText("Category : " + strBuilderCategory.toString());
        }
        // constructDomainFilter calls length() on both arrays, so a missing vendor filter becomes
        // an empty array first.
        if (arrVendorFilter == null) {
            arrVendorFilter = new JSONArray();
        }
        constructDomainFilter();

    }

    @Override
    public void onCreateNewVendor(VendorDetailsModel model) {

    }

    @Override
    public void onProductCreation(String name) {

    }

    @Override
    public void onProductSelected(PantryProductModel model) {
        // A product with a name is added or replaced; one without a name is taken as a request to
        // remove that id from the list.
        if (model.getStrProductName() != null) {
            for (int i = 0; i < productModelList.size(); i++) {
                if (productModelList.get(i).getProductId() == model.getProductId()) {
                    productModelList.remove(i);
                }
            }
            productModelList.add(model);
            // Every row's temp quantity is reset to its ordered quantity, which holds qty_on_hand,
            // before rebinding.
            for (int i = 0; i < productModelList.size(); i++) {
                productModelList.get(i).setTempQty(productModelList.get(i).getOrderedQty());
            }
            loadRecylerViewDataBind();
        } else {
            for (int i = 0; i < productModelList.size(); i++) {
                if (productModelList.get(i).getProductId() == model.getProductId()) {
                    productModelList.remove(i);
                }
            }
            // When the last row is removed the list is replaced and the panel hidden instead of
            // refreshing an empty adapter.
            if (productModelList.size() > 0) {
                adapter.notifyDataSetChanged();
            } else {
                productModelList = new ArrayList<>();
                layoutViewSelectedList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onVendorSelected(VendorDetailsModel model) {
        // Each vendor pick replaces the earlier one, so at most one vendor id is ever filtered on.
        arrVendorFilter = new JSONArray();
        arrVendorFilter.put(model.getVendorId());
        txtVendor.setText("Vendor :" + model.getStrVendorName());
        // Guards the length() check in constructDomainFilter when no category has been chosen yet.
        if (arrCategory == null) {
            arrCategory = new JSONArray();
        }
        constructDomainFilter();
    }
}
