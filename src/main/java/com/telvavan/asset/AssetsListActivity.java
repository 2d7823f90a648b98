/*
 * Shows a paged, searchable list of equipment records fetched by POST from a web service, and
 * opens an item's detail screen when it is tapped. The fragment arguments choose the server-side
 * domain filter once, in initView, and every later request reuses strDomain until a refresh or a
 * filter result replaces it. getRelatedEquService sends the current limit and offset, parses the
 * reply into models, and hands them to loadFirstPage or loadNextPage depending on whether a
 * scroll-triggered load is in progress. The scroll listener, swipe refresh, filter result and
 * error handler all share the offset, currentPage, isLoading and isLastPage fields, so a change to
 * one path must keep the others' view of paging consistent.
 */
package com.telvavan.asset;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.button.MaterialButton;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.asset.adapter.AssetsListAdapter;
import com.telvavan.asset.model.RelatedEquModel;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.pagination.PaginationScrollListener;
import com.telvavan.utils.AppController;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetsListActivity extends Fragment implements AssetsListAdapter.RelatedEquViewClickListener, View.OnClickListener {
    RecyclerView rv;
    private View view;
    TextView txtSpaceName, txt_header_spacename;
    ArrayList<RelatedEquModel> releaseOrderListModels;
    RelatedEquModel model;
    SwipeRefreshLayout swipeLayout;
    AssetsListAdapter adapter;
    public static TextView txtNoDataFound;
    private RelativeLayout layoutSearch, layoutTitle;
    private SearchView searchViewOrder;
    private Dialog mDialog;
    private String strDomain;
    private static final int PAGE_START = 0;
    /**
     * Both flags are read by the scroll listener to decide whether another page may be requested;
     * isLoading also tells the response handler whether the rows are a first page or an appended
     * page.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Recomputed from each response's length field and compared with currentPage to decide whether
     * a loading footer is added or the list is marked finished.
     */
    private int TOTAL_PAGES = 3;
    private int currentPage = PAGE_START;
    LinearLayoutManager linearLayoutManager;
    String display_name;
    Context mContext;
    public MaterialButton chipButton;
    /**
     * The request page window; offset moves by 20 per scroll load, matching limit, and is rolled
     * back by 20 when that load fails.
     */
    int limit = 20, offset = 0;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_assets_list, container, false);
        mContext = getContext();
        initView(view);
        return view;
    }

    /**
     * Binds the views and picks the query domain from the "state" argument before any request is
     * sent, since the first request is posted with a delay and reads strDomain when it runs.
     */
    private void initView(View view) {
        txt_header_spacename = view.findViewById(R.id.txt_header_spacename);
        // The stored asset title, when non-blank after trimming, overrides the default registry
        // heading.
        if (!TextUtils.isEmpty(AppController.getInstance().getAssetTitle().toString().trim())) {
            txt_header_spacename.setText(AppController.getInstance().getAssetTitle().toString());
        } else {
            txt_header_spacename.setText(getResources().getString(R.string.Asset_Registry));
        }
        chipButton = view.findViewById(R.id.chip_button);
        String locationID = getArguments().getString("state");

        // No "state" argument lists assets under the selected space; "sc", "mn", "op" and "wh"
        // become a single state filter and label the chip, "asset_audit" takes a ready-made domain
        // from the "domain" argument, and any other value is sent as the domain unchanged, with
        // the chip hidden in the last two cases.
        if (locationID == null) {
            strDomain = "[[\"location_id\", \"child_of\", " + Utils.SPACE_SELECTION_ID + "]]";
        } else if (locationID.equalsIgnoreCase("sc")) {
            strDomain = "[[\"state\",\"=\",\"sc\"]]";
            chipButton.setText(getResources().getString(R.string.scrapped_assets));
        } else if (locationID.equalsIgnoreCase("mn")) {
            strDomain = "[[\"state\",\"=\",\"mn\"]]";
            chipButton.setText(getResources().getString(R.string.under_maintenance));
        } else if (locationID.equalsIgnoreCase("op")) {
            strDomain = "[[\"state\",\"=\",\"op\"]]";
            chipButton.setText(getResources().getString(R.string.operative_assets));
        } else if (locationID.equalsIgnoreCase("wh")) {
            strDomain = "[[\"state\",\"=\",\"wh\"]]";
            chipButton.setText(getResources().getString(R.string.all_assets));
        } else if (locationID.equalsIgnoreCase("asset_audit")) {
            strDomain = getArguments().getString("domain");
            chipButton.setVisibility(View.GONE);
        } else {
            strDomain = locationID;
            chipButton.setVisibility(View.GONE);
        }

        rv = view.findViewById(R.id.rcy_report_status_view);
        txtSpaceName = view.findViewById(R.id.txt_header_space_name);
        txtSpaceName.setText(getArguments().getString("selected_assets"));
        // Pressing the chip leaves the screen, so the chip both shows the active state filter and
        // acts as a way back to the previous screen.
        chipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });
        ImageView btn = view.findViewById(R.id.img_asset_back);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });
        ImageView filter = view.findViewById(R.id.filter_image);
        filter.setOnClickListener(this);
        releaseOrderListModels = new ArrayList<>();
        swipeLayout = view.findViewById(R.id.swipe_container);
        // Refresh only reloads when the device is online; otherwise it just stops the spinner and
        // keeps the current rows.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isOnline(mContext)) {
                            // Paging state returns to the first page, with offset 0, and
                            // setUpPageData builds a new adapter so rows from the old list are not
                            // shown again.
                            releaseOrderListModels = new ArrayList<>();
                            offset = 0;
                            currentPage = PAGE_START;
                            isLoading = false;
                            isLastPage = false;
                            setUpPageData();
                            mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
                            mDialog.show();
                            swipeLayout.setRefreshing(false);
                            getRelatedEquService();
                        } else {
                            swipeLayout.setRefreshing(false);
                        }
                    }
                }, 10);
            }
        });
        // The first load runs 100 ms after the views are bound; setUpPageData below runs before
        // it, so the adapter and scroll listener exist when the response arrives.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
                mDialog.show();
                getRelatedEquService();
            }
        }, 100);
        setUpPageData();
        txtNoDataFound = view.findViewById(R.id.txt_no_ticket_data_found);
        txtNoDataFound.setVisibility(View.GONE);
        layoutSearch = view.findViewById(R.id.layout_search);
        layoutTitle = view.findViewById(R.id.layout_title);
        searchViewOrder = view.findViewById(R.id.searchView);
        ImageView imgSearch = view.findViewById(R.id.filter_search);
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutTitle.setVisibility(View.GONE);
                layoutSearch.setVisibility(View.VISIBLE);
                searchViewOrder.setIconified(false);
            }
        });

        ImageView layoutSearchClose = view.findViewById(R.id.img_layout_search_close);

        // search_view
        searchViewOrder.setQueryHint("Search by asset name");
        searchViewOrder.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query leaves the adapter filter unchanged; any text is passed straight
                // to the adapter's filter.
                if (searchViewOrder.getQuery().length() == 0) {
                } else {
                    adapter.getFilter().filter(newText);
                }
                return false;
            }
        });

        // Clearing the query alone does not reset the list, so the close button also filters with
        // an empty string.
        layoutSearchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchViewOrder.setQuery("", false);
                adapter.getFilter().filter("");
            }
        });

        // Hides the search bar and brings the title back; the query is cleared and focus dropped
        // so the keyboard does not stay on a hidden field.
        ImageView imgHideSearchContent = view.findViewById(R.id.img_hide_search_content);
        imgHideSearchContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchViewOrder.setQuery("", false);
                searchViewOrder.clearFocus();
                layoutSearch.setVisibility(View.GONE);
                layoutTitle.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Creates a new adapter and layout manager, attaches them to the RecyclerView, and registers
     * the scroll listener that drives paging.
     */
    private void setUpPageData() {
        adapter = new AssetsListAdapter(mContext, this);
        linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        CommonHelper.setDefaultItemAnimator(rv);
        rv.setAdapter(adapter);
        rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            public void loadMoreItems() {
                // While the search box has text no further page is requested, so scrolling a
                // filtered list does not change offset or currentPage.
                if (searchViewOrder.getQuery().toString().trim().length() != 0) {

                } else {
                    // isLoading is set before the request so the listener will not fire again, and
                    // so the response is routed to loadNextPage; offset advances by one page of
                    // 20.
                    isLoading = true;
                    currentPage += 1;
                    offset = offset + 20;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getRelatedEquService();
                        }
                    }, 1000);
                }
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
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
    }

    /**
     * Posts one page request and updates the list on the main thread through the two listeners;
     * the page it asks for is set by offset, limit and strDomain when the request builds its
     * params.
     */
    public void getRelatedEquService() {
        StringRequest eventReq = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISSERCH_READ_V2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CommonHelper.printConcatenated("Responce---->>> ", response, System.out);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    // The server's length is taken as the total match count and drives the paging
                    // limits.
                    int length = jsonObject.optInt("length");
                    // With 20 or fewer matches there is one page; currentPage is set to 2 so that
                    // in loadFirstPage currentPage 2 is greater than TOTAL_PAGES 1, which marks
                    // the last page instead of adding a loading footer.
                    if (length <= 20) {
                        TOTAL_PAGES = 1;
                        currentPage = 2;
                    } else {
                        TOTAL_PAGES = (int) Math.ceil((length / 20));
                    }
                    if (jsonArray.length() > 0) {
                        // The list is cleared first, so it holds only this response's rows when
                        // handed to the adapter.
                        releaseOrderListModels.clear();
                        txtNoDataFound.setVisibility(View.GONE);
                        for (int k = 0; k < jsonArray.length(); k++) {
                            JSONObject subJsonObject = jsonArray.optJSONObject(k);
                            int eqId = subJsonObject.optInt("id");
                            String equipSequence = subJsonObject.optString("equipment_seq");
                            // getString on equipment_number and state throws JSONException if the
                            // key is absent, which sends the whole response to the catch block;
                            // the other fields use opt methods and fall back to 0, empty strings
                            // or null.
                            String equipNo = subJsonObject.getString("equipment_number");
                            String displayName = subJsonObject.optString("display_name");
                            JSONArray locationIds = subJsonObject.optJSONArray("location_id");
                            // Index 1 of location_id and category_id is read as the text shown for
                            // the record; a missing array gives an empty string.
                            String locationID = locationIds != null ? locationIds.getString(1) : "";

                            JSONArray catIDArray = subJsonObject.optJSONArray("category_id");
                            String catIDStr = catIDArray != null ? catIDArray.getString(1) : "";

                            // The state code is turned into a localized label; an unrecognized
                            // code leaves the label empty.
                            String state = "";
                            if (subJsonObject.getString("state").equalsIgnoreCase("wh")) {
                                state = mContext.getResources().getString(R.string.warehouse);
                            } else if (subJsonObject.getString("state").equalsIgnoreCase("br")) {
                                state = mContext.getResources().getString(R.string.breakdown);
                            } else if (subJsonObject.getString("state").equalsIgnoreCase("mn")) {
                                state = mContext.getResources().getString(R.string.maintenance);
                            } else if (subJsonObject.getString("state").equalsIgnoreCase("op")) {
                                state = mContext.getResources().getString(R.string.operative);
                            } else if (subJsonObject.getString("state").equalsIgnoreCase("sc")) {
                                state = mContext.getResources().getString(R.string.scrapped);
                            }
                            model = new RelatedEquModel(eqId, displayName, equipSequence, locationID, catIDStr, equipNo, state);
                            releaseOrderListModels.add(model);
                        }
                        // isLoading is only true for a scroll-triggered request, so the first load
                        // and reloads after refresh or filter go to loadFirstPage.
                        if (!isLoading) {
                            loadFirstPage(releaseOrderListModels);
                        } else {
                            loadNextPage(releaseOrderListModels);
                        }
                    } else {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        mDialog.hide();
                        // An empty page after a scroll load means the end was reached: the footer
                        // is removed and isLastPage stops further loads, while the rows already
                        // shown stay visible.
                        if (isLoading) {
                            adapter.removeLoadingFooter();
                            isLoading = false;
                            isLastPage = true;
                            rv.setVisibility(View.VISIBLE);
                            txtNoDataFound.setVisibility(View.GONE);
                        } else {
                            txtNoDataFound.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                    // A reply that cannot be parsed hides the list and shows the no-data message.
                    rv.setVisibility(View.GONE);
                    txtNoDataFound.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                Log.i("Error", error.toString());
                // A failed scroll load undoes the page and offset step taken in loadMoreItems, so
                // the next scroll requests the same offset again; a failed first load shows the
                // no-data message.
                if (isLoading) {
                    adapter.removeLoadingFooter();
                    isLoading = false;
                    currentPage -= 1;
                    offset = offset - 20;
                } else {
                    txtNoDataFound.setVisibility(View.VISIBLE);
                }
                Toast.makeText(mContext, "Unable to load assets", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("model", "mro.equipment");
                params.put("domain", strDomain);
                params.put("fields", "[\"category_id\",\"location_id\",\"display_name\",\"equipment_number\",\"equipment_seq\",\"state\"]");
                params.put("limit", "" + limit);
                params.put("offset", "" + offset);
                params.put("length", "True");
                params.put("context", "{\"lang\": \"es_ES\"}");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };

        // Sets a 30-second initial timeout for the request before it is queued.
        eventReq.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(eventReq);
    }

    /**
     * Closes the loading dialog and shows the first page; a footer is added only while currentPage
     * has not passed TOTAL_PAGES, otherwise the list is marked finished.
     */
    private void loadFirstPage(ArrayList<RelatedEquModel> releaseOrderListModels) {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.hide();
        if (this.releaseOrderListModels.size() > 0) {
            adapter.addAll(releaseOrderListModels);
            // For example, with length 100 TOTAL_PAGES is 5 and currentPage is 0, so a footer is
            // added to invite scrolling.
            if (currentPage <= TOTAL_PAGES) adapter.addLoadingFooter();
            else isLastPage = true;
        } else {
            txtNoDataFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the loading footer with the new rows and clears isLoading so the scroll listener
     * can ask for the next page.
     */
    private void loadNextPage(ArrayList<RelatedEquModel> releaseOrderListModels) {
        adapter.removeLoadingFooter();
        isLoading = false;
        adapter.addAll(releaseOrderListModels);
        // Paging stops once currentPage equals TOTAL_PAGES; any other value adds a footer for the
        // next load.
        if (currentPage != TOTAL_PAGES) adapter.addLoadingFooter();
        else isLastPage = true;
    }

    /**
     * A successful filter result replaces the domain and list title, then reloads from a new
     * adapter. Offset and paging flags are reset first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                chipButton.setVisibility(View.GONE);
                releaseOrderListModels = new ArrayList<>();
                offset = 0;
                currentPage = PAGE_START;
                isLoading = false;
                isLastPage = false;
                // A new adapter replaces the old one, so rows from the previous domain are not
                // kept.
                adapter = new AssetsListAdapter(mContext, this);

                linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
                rv.setLayoutManager(linearLayoutManager);
                CommonHelper.setDefaultItemAnimator(rv);
                rv.setAdapter(adapter);

                // The filter screen returns the new domain under "state" and the title under
                // "selected_assets", the same keys read from the fragment arguments in initView.
                strDomain = data.getStringExtra("state");
                txtSpaceName.setText(data.getStringExtra("selected_assets"));
                // Unlike the first load and refresh, this reload shows no loading dialog; the
                // response handlers still reference mDialog from the earlier load.
                getRelatedEquService();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_image:
                // Request code 101 is the code onActivityResult checks before applying a filter
                // result.
                Intent intent = new Intent(mContext, FilterAssetsActivity.class);
                startActivityForResult(intent, 101);
                break;
        }
    }

    /**
     * Tapping a row clears and unfocuses the search before leaving, then opens the detail screen
     * with the model's getStrEqu value under "qr_code" and is_alarm set to false.
     */
    @Override
    public void onClick(RelatedEquModel model) {
        searchViewOrder.setQuery("", false);
        searchViewOrder.clearFocus();
        Bundle bundle = new Bundle();
        bundle.putString("qr_code", model.getStrEqu());
        bundle.putBoolean("is_alarm", false);
        Navigation.findNavController(view).navigate(R.id.asset_details, bundle);
    }
}
