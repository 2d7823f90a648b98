/*
 * Lists open tanker unloading transactions and lets the user start a new one by choosing a tanker
 * and a block in a search dialog. On each start the list is fetched 20 records at a time. Each
 * non-empty page requests the next one, and only an empty page ends the chain and shows all
 * gathered rows in one adapter. The search dialog delays typed queries through a shared timer,
 * searches tankers and building blocks, and stores the chosen ids in fields that the Add button
 * passes on through navigation. A nested create dialog loads units and then commodities, takes a
 * vendor from a bottom sheet, and posts a new tanker whose id replaces the search choice.
 */
package com.telvavan.tanker.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.inventory.bottomsheetoperations.ByVendorListDialogFragment;
import com.telvavan.mailroom.model.RoomDetailsModel;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.settings.BlockModel;
import com.telvavan.tanker.adapter.BlockDetailsAdapter;
import com.telvavan.tanker.adapter.TankerDetailsAdapter;
import com.telvavan.tanker.adapter.TankerTransactionsAdapter;
import com.telvavan.tanker.model.TankerDataModel;
import com.telvavan.tanker.model.TankerTransactionsModel;
import com.telvavan.tanker.tankerapicall.TankerFragmentAPICall;
import com.telvavan.tanker.tankerutils.TankerUtils;
import com.telvavan.utils.APIErrorStatus;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workpermit.model.VendorDetailsModel;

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

import query.RequestParams;

/**
 * One fragment acts as the listener for its two search adapters, the transactions adapter, the
 * shared API helper, the token refresher and the vendor bottom sheet. Every asynchronous result
 * therefore comes back through one of the overridden methods below and updates fields on this
 * instance.
 */
public class TankerUnloadingTransactionFragment extends Fragment implements View.OnClickListener, TankerDetailsAdapter.ItemClickListenerSelectedTanker, BlockDetailsAdapter.BlockSelectionListener, TankerTransactionsAdapter.TankerUnloadingListener, TankerFragmentAPICall.onFragmentAPIResponse, RefrechTokenForFragment.TokenResponseAPI, ByVendorListDialogFragment.onVendorClick {
    ImageView imgNewTransaction, imgBlockSearchClear, imgBlockSearchIcon;
    private ImageView imgClearSearch, imgSearch;
    private RecyclerView recyclerView;
    SwipeRefreshLayout swipeLayout;
    TextView txtNoDataFound;
    private TextView txtAddNewTanker, txtVendor;
    /**
     * mDialog is the loading dialog; each request that shows one replaces it. The field
     * alertDialogForTanker holds only the create-tanker dialog, because showTankerLists declares a
     * local variable of the same name for the search dialog.
     */
    private Dialog mDialog, alertDialogForTanker;
    private Toolbar mToolbar;
    /**
     * Collects every page of open transactions during one load; callServiceMethod gives it a fresh
     * list before the first page is requested.
     */
    private List<TankerTransactionsModel> reportTankerList;
    private TankerTransactionsAdapter mAdapter;
    ProgressBar progressBar_cyclic, blockProgressBar;
    View view;
    Button btnSearchAdd, btnSearchCancel;
    LinearLayout layoutBlockContent;
    EditText edtSearch,edtBlockSearch;
    RecyclerView rv_search_result,rvBlockLists;
    /**
     * Backs the tanker search adapter; the text watcher clears it before a search and
     * getSerchResult fills it.
     */
    private ArrayList<TankerDataModel> arrObj;
    private TankerDataModel model;
    private TankerDetailsAdapter mTankerAdapter;
    private BlockDetailsAdapter mBlockDetailsAdapter;
    private ArrayList<BlockModel> mBlockItemLists;
    private Spinner spnCommiditiy, spnTankerUOM;
    private ArrayList<String> listStrCommodity, listStrUOM;
    /**
     * These lists hold the same rows as listStrCommodity and listStrUOM, minus the placeholder at
     * index 0; the spinner listeners use them to map a selected name back to its id.
     */
    private ArrayList<RoomDetailsModel> listCommodity, listUOM;
    private EditText edtCapacity, edtNewTankerName;
    private RefrechTokenForFragment refrechTokenForFragment;
    private TankerFragmentAPICall tankerFragmentAPICall;
    Context mContext;
    /**
     * Offset sent with the next transactions page; it is reset to 0 before each full reload and
     * raised by 20 after every non-empty page.
     */
    int offset = 0;
    /**
     * Becomes true once a tanker is picked from the results, so the text that onItemClickTanker
     * puts into the field does not start another search.
     */
    boolean isTankerSearch = false;
    /**
     * One timer shared by the tanker and block searches; each delayed search replaces it with the
     * value returned by SharedHelpers.restartTimer before scheduling.
     */
    private Timer timer = new Timer();
    /**
     * Delay in milliseconds between the last keystroke and the search request.
     */
    private final long DELAY = 1000;
    BlockModel blockModel;
    /**
     * Plays the same role as isTankerSearch for the block field and is set by
     * onBlockSelectedListener.
     */
    boolean isBlockSearch = false;
    /**
     * Ids of the chosen tanker and block. 0 means nothing chosen, and the Add button navigates
     * only when both are non-zero.
     */
    int tankerId = 0, blockId = 0;
    /**
     * Labels and details sent to the add-transaction screen in the navigation bundle.
     */
    String strTankerName = "", strBlockName = "",strCommodity,strCapacity,strVendorDetails;
    /**
     * Ids picked in the create-tanker dialog; 0 means nothing selected, which
     * isCreateTankerValidate rejects.
     */
    private int UOMID = 0, CommidityId = 0, VendorId = 0;
    private String strVendorName = "";
    /**
     * The name typed for the tanker being created and the commodity picked for it; the creation
     * response builds the display labels from these.
     */
    private String strCreatingTankerName = "", strCommodityName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tanker_unloading_transactions, container, false);
        mContext = getContext();
        // Both helpers get this fragment as their callback target, so their results come back to
        // tokenResponse and onTankerAPIResponses.
        refrechTokenForFragment = new RefrechTokenForFragment(this, mContext);
        tankerFragmentAPICall = new TankerFragmentAPICall(this, mContext);
        initView(view);
        return view;
    }

    @Override
    public void onBlockSelectedListener(BlockModel content) {
        blockId = content.getId();
        strBlockName = content.getStrDisplayname();
        // isBlockSearch is set before setText, so the block watcher does not start a new search
        // with the selected name.
        isBlockSearch = true;
        blockProgressBar.setVisibility(View.GONE);
        imgBlockSearchClear.setVisibility(View.VISIBLE);
        edtBlockSearch.setText(content.getStrDisplayname());
        rvBlockLists.setVisibility(View.GONE);
        // Once a block is chosen, Add takes the primary button style and Cancel the secondary one.
        CommonHelper.setButtonBackground(mContext, R.drawable.bg_btn_login_v2, btnSearchAdd);
        CommonHelper.setButtonTextColor(mContext,R.color.colorWhite, btnSearchAdd);
        CommonHelper.setButtonBackground(mContext,R.drawable.bg_btn_cancel_v2, btnSearchCancel);
        CommonHelper.setButtonTextColor(mContext,R.color.colorWorkOrderPartsDialogButtonPositive, btnSearchCancel);
    }

    @Override
    public void onClick(View v) {
        // Only the add icon is registered with this listener. It opens the search dialog when the
        // network is available and shows the no-internet alert otherwise.
        switch (v.getId()) {
            case R.id.img_add_tanker_tansactions:
                if (Utils.isNetworkAvailable(mContext)) {
                    showTankerLists(mContext);
                } else {
                    Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title), mContext.getResources().getString(R.string.internet_msg), 1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateNewVendor(VendorDetailsModel content) {
        // Called when the bottom sheet returns a vendor that does not exist yet. The label and
        // strVendorName change at once, but VendorId keeps its old value until the vendor_creation
        // response supplies the new id.
        mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
        mDialog.show();
        txtVendor.setText(content.getStrVendorName());
        strVendorName = content.getStrVendorName();
        JSONObject declineObj = new JSONObject();
        try {
            // The partner is created under the current company id read from settings (default 0),
            // with supplier set to true.
            declineObj.put("company_id", ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));
            declineObj.put("name", content.getStrVendorName());
            declineObj.put("mobile", content.getStrMobile());
            declineObj.put("email", content.getStrEmail());
            declineObj.put("supplier", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("model", "res.partner");
        params.put("values", declineObj.toString());
        String url = WebserviceEndpoints.CREATE_URL_V4;
        // The "vendor_creation" tag routes the response to the matching branch of
        // onTankerAPIResponses.
        tankerFragmentAPICall.InvokeTankerAPIRequest(params, 1, url, "vendor_creation");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the list reloads each time the user comes back to this screen,
        // for example from the add-transaction screen. offset must be reset first, or the reload
        // would begin after the first page.
        if (!Utils.isTimeAutomatic(mContext)) {
            Utils.showAutomaticSettingsDialog(mContext);
        }
        offset = 0;
        mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
        mDialog.show();
        callServiceMethod();
    }

    private void initView(View inflatedView) {
        recyclerView = inflatedView.findViewById(R.id.rcy_tanker_tansactions);
        txtNoDataFound = inflatedView.findViewById(R.id.txt_no_data_found);
        TextView txtTitleToolbarName = inflatedView.findViewById(R.id.txt_header_tanker_name);
        txtTitleToolbarName.setText("Commodity Transactions");
        ImageView imgBack= inflatedView.findViewById(R.id.img_back_tanker);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity can return null while the fragment is detached, so the back press is
                // forwarded only when an activity exists.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        swipeLayout = inflatedView.findViewById(R.id.swipe_transactions);
        imgNewTransaction = inflatedView.findViewById(R.id.img_add_tanker_tansactions);
        imgNewTransaction.setOnClickListener(this);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {


                // The reload starts 4000 ms after the pull. The refresh indicator keeps spinning
                // until callTankerInformationService reaches its last page or goes offline and
                // turns it off.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
                        mDialog.show();
                        offset = 0;
                        callServiceMethod();
                    }
                }, 4000);
            }
        });
        ImageView imgHistory = inflatedView.findViewById(R.id.img_history);
        imgHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                androidx.navigation.Navigation.findNavController(inflatedView).navigate(R.id.action_fragmentTankerUnloadingHistory_to_fragmentTankerHistory, null);
            }
        });
    }

    /**
     * Searches building locations whose space name matches the input within the current company
     * and appends them to mBlockItemLists, which the block watcher cleared before scheduling this
     * call. It is invoked from the timer task, not from the main thread.
     */
    private void callBlockService(String strInput) {
        if (Utils.isNetworkAvailable(getContext())) {
            String url = WebserviceEndpoints.ISEARCH_URL_V4;
            StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Drops a response whose input no longer matches the field, so a slower, older
                    // search cannot overwrite results for newer text. Example: requests for "Bl"
                    // and "Blo" are both pending while the field shows "Blo"; only the "Blo"
                    // response is applied.
                    if (!strInput.equals(edtBlockSearch.getText().toString())) {
                        return;
                    }
                    JSONArray arrData = null;
                    try {
                        JSONObject jResponse = new JSONObject(response);
                        arrData = jResponse.optJSONArray("data");
                        // Each row becomes a BlockModel of id and space_name. The list is only
                        // appended to here, so clearing it is left to the watcher.
                        if (arrData.length() > 0) {
                            for (int i = 0; i < arrData.length(); i++) {
                                JSONObject jObj = arrData.optJSONObject(i);
                                int id = jObj.optInt("id");
                                String strSpaceeName = jObj.optString("space_name");
                                blockModel  = new BlockModel(id,strSpaceeName);
                                mBlockItemLists.add(blockModel);
                            }
                            imgBlockSearchIcon.setVisibility(View.GONE);
                            imgBlockSearchClear.setVisibility(View.VISIBLE);
                            blockProgressBar.setVisibility(View.GONE);
                            layoutBlockContent.setVisibility(View.VISIBLE);
                            rvBlockLists.setVisibility(View.VISIBLE);
                            mBlockDetailsAdapter.notifyDataSetChanged();
                        } else {
                            blockProgressBar.setVisibility(View.GONE);
                            imgBlockSearchIcon.setVisibility(View.VISIBLE);
                            imgBlockSearchClear.setVisibility(View.GONE);
                            rvBlockLists.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("Error", error.toString());
                }
            }) {
                @Override
                public Map<String, String> getParams() {

                    // Form the parameters
                    JSONArray paramsStrComp      = CommonHelper.buildJsonArray("asset_categ_type", "=", "building");
                    JSONArray paramStrDisplay    = SharedHelpers.domainTerm("space_name", "ilike");
                    paramStrDisplay.put(strInput);
                    JSONArray paramsCompanyId    = new JSONArray();
                    paramsCompanyId.put("company_id");
                    paramsCompanyId.put("=");
                    paramsCompanyId.put(ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));
                    JSONArray jArrPayLoads       = new JSONArray();
                    jArrPayLoads.put(paramsStrComp);
                    jArrPayLoads.put(paramStrDisplay);
                    jArrPayLoads.put(paramsCompanyId);
                    // Creating request parameters
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("model", "mro.equipment.location");
                    params.put("domain", jArrPayLoads.toString());
                    params.put("fields", "[\"display_name\",\"space_name\"]");

                    return params;
                }
                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };
            // 300000 ms is a five-minute socket timeout. With a retry count of -1, Volley's
            // default policy makes no retries, so a timeout goes straight to the error listener.
            int socketTimeout = 300000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            strReq.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueue(strReq);
        } else {
            // The alert is posted to the root view so it shows on the main thread, because this
            // method runs from the timer task.
            view.post(new Runnable() {
                @Override
                public void run() {
                    Utils.showAlertDialog(getContext(), getContext().getResources().getString(R.string.internet_title), getContext().getResources().getString(R.string.internet_msg), 1);
                }
            });
        }
    }

    /**
     * Starts a full reload with an empty list. Callers set offset to 0 and show mDialog first,
     * because the paging callbacks dismiss that dialog.
     */
    private void callServiceMethod() {
        reportTankerList = new ArrayList<>();
        reportTankerList.clear();
        callTankerInformationService();
    }

    /**
     * Builds a new adapter over the given list on every call rather than updating an earlier one;
     * an empty list shows the no-data text and hides the list.
     */
    public void loadIntoRecyclerView(List<TankerTransactionsModel> transactionsModelList) {
        if (transactionsModelList.size() > 0) {
            mAdapter = new TankerTransactionsAdapter(mContext, transactionsModelList, this);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
            recyclerView.setLayoutManager(mLayoutManager);
            CommonHelper.setDefaultItemAnimator(recyclerView);
            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else {
            txtNoDataFound.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    // Allow user to choose vendor
    private void callVendorSelectionBottomOperation() {
        // The bottom sheet reports back through onVendorSelected for an existing vendor or through
        // onCreateNewVendor for a new one.
        ByVendorListDialogFragment newFragment = new ByVendorListDialogFragment(this);
        Bundle bundle = new Bundle();
        bundle.putString("title", "Tanker");
        newFragment.setArguments(bundle);
        newFragment.show(getChildFragmentManager(), "ActionBottomDialog");
    }

    /**
     * Loads the open tanker transactions, 20 at a time, until no more are returned
     */
    private void callTankerInformationService() {

        // Each call fetches one page at the current offset, and the pages are chained. Example: 45
        // open records give requests at offsets 0, 20, 40 and 60, which return 20, 20, 5 and 0
        // rows, so 45 rows are shown.
        if (Utils.isNetworkAvailable(mContext)) {
            String SPECIFIC_URL = WebserviceEndpoints.MYORDERS_URL;
            final StringRequest strRequest = new StringRequest(Request.Method.POST, SPECIFIC_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            JSONArray jsonArray;
                            try {
                                // The response body is a bare JSON array of records, not an object
                                // with a data key.
                                jsonArray = new JSONArray(response);
                                String strVendorName, strSeqId, strDisplayName, strCommodityName, strLocationName, strCapacity, strCreateUserName;
                                int id;
                                String strCreatedDateTime;
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject objDet = jsonArray.optJSONObject(i);
                                        strSeqId = objDet.optString("sequence");
                                        strDisplayName = objDet.optString("display_name");
                                        // Relation fields come as arrays of id and label, so index
                                        // 1 is the label. A missing array, or the text "false",
                                        // gives an empty string. Commodity, location and creator
                                        // follow the same pattern.
                                        JSONArray jArrVendorId = objDet.optJSONArray("vendor_id");
                                        strVendorName = jArrVendorId != null ? jArrVendorId.getString(1) : "";
                                        if(strVendorName.equalsIgnoreCase("false")) {
                                            strVendorName = "";
                                        }
                                        JSONArray jArrCommodity = objDet.optJSONArray("commodity");
                                        strCommodityName = jArrCommodity != null ? jArrCommodity.getString(1) : "";
                                        if(strCommodityName.equalsIgnoreCase("false")) {
                                            strCommodityName = "";
                                        }
                                        JSONArray jArrLocationName = objDet.optJSONArray("location_id");
                                        strLocationName = jArrLocationName != null ? jArrLocationName.getString(1) : "";
                                        if(strLocationName.equalsIgnoreCase("false")) {
                                            strLocationName = "";
                                        }
                                        strCapacity = objDet.optString("capacity");
                                        id = objDet.optInt("id");
                                        strCreatedDateTime = objDet.optString("in_datetime");
                                        JSONArray jArrCreateUid = objDet.optJSONArray("create_uid");
                                        strCreateUserName = jArrCreateUid != null ? jArrCreateUid.getString(1) : "";
                                        if(strCreateUserName.equalsIgnoreCase("false")) {
                                            strCreateUserName = "";
                                        }
                                        TankerTransactionsModel	transactionsModel = new TankerTransactionsModel(strSeqId, strDisplayName, strCommodityName, strVendorName, strLocationName, strCapacity, id, strCreatedDateTime,strCreateUserName);
                                        reportTankerList.add(transactionsModel);
                                    }
                                    // A short page, such as 5 rows, still leads to one more
                                    // request; the chain stops only when a page comes back empty.
                                    offset += 20;
                                    callTankerInformationService();

                                } else {
                                    // At the end of paging, the swipe indicator stops, the loading
                                    // dialog closes, and either the gathered rows or the no-data
                                    // text is shown.
                                    if (reportTankerList.size() > 0) {
                                        swipeLayout.setRefreshing(false);
                                        txtNoDataFound.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                        if (mDialog.isShowing()) {
                                            mDialog.dismiss();
                                        }
                                        mDialog.hide();
                                        loadIntoRecyclerView(reportTankerList);

                                    } else {
                                        swipeLayout.setRefreshing(false);
                                        if (mDialog.isShowing()) {
                                            mDialog.dismiss();
                                        }
                                        mDialog.hide();
                                        txtNoDataFound.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                    }
                                }

                            } catch (JSONException e) {
                                // A page that cannot be parsed ends the chain here. The dialog
                                // closes, and the rows gathered so far are not shown.
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                mDialog.hide();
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
                    // When the helper returns -1, nothing more happens after the dialog closes.
                    int errorCode = APIErrorStatus.getErrorCode(error);
                    if (errorCode == -1)
                        return;

                    NetworkResponse response = error.networkResponse;
                    if (response != null) {
                        // A 401 starts a token refresh. tokenResponse then requests the same
                        // offset again and keeps the pages already in reportTankerList, so loading
                        // resumes at the failed page.
                        if (response.statusCode == 401) {
                            refrechTokenForFragment.oAuthAuthendicationService();
                        } else if (response.statusCode == 500) {
                            Toast.makeText(mContext, "Internal Server Error, Please contact your admin", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }) {
                @Override
                public Map<String, String> getParams() {

                    // Form the parameters
                    HashMap<String, String> params = RequestParamsBuilder.mapOf("model", "tanker.transactions", "domain", "[\"&\",[\"in_datetime\",\"!=\",false],[\"out_datetime\",\"=\",false]]");
                    params.put("fields", "[\"sequence\",\"display_name\",\"commodity\",\"vendor_id\",\"location_id\",\"capacity\",\"in_datetime\",\"in_datetime\",\"create_uid\"]");
                    params.put("limit", "20");
                    params.put("offset", "" + offset);
                    params.put("order", "in_datetime DESC");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };
            int socketTimeout = 300000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            strRequest.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueue(strRequest);
        } else {
            // Offline, the loading state ends and the no-data text appears with an alert instead
            // of a list.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
            swipeLayout.setRefreshing(false);
            txtNoDataFound.setVisibility(View.VISIBLE);
            txtNoDataFound.setText("No tanker transactions");
            recyclerView.setVisibility(View.GONE);
            Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title), mContext.getResources().getString(R.string.internet_msg), 1);
        }
    }

    @Override
    public void onItemClickTanker(TankerDataModel tankerDetails) {
        tankerId = tankerDetails.getId();
        // Stores the chosen tanker and opens the block section. isTankerSearch is set before
        // setText so the watcher ignores the commodity text placed in the field.
        isTankerSearch = true;
        progressBar_cyclic.setVisibility(View.GONE);
        imgClearSearch.setVisibility(View.VISIBLE);
        edtSearch.setText(tankerDetails.getStrCommodity());
        rv_search_result.setVisibility(View.GONE);
        layoutBlockContent.setVisibility(View.VISIBLE);
        // After a search pick, both vendor_details and tanker_name carry the tanker name. After
        // creating a tanker, both carry the joined name, vendor and commodity label.
        strVendorDetails = tankerDetails.getStrTankerName();
        strTankerName = tankerDetails.getStrTankerName();
        // A commodity of "false" is stored as an empty string.
        strCommodity = tankerDetails.getStrCommodity().equalsIgnoreCase("false") ? "" : tankerDetails.getStrCommodity();
        strCapacity = tankerDetails.getStrCapacity();
    }

    /**
     * Gives the tanker results a fresh list and adapter each time the search dialog opens, so
     * results from an earlier opening are not shown.
     */
    private void loadRecylerview() {
        arrObj = new ArrayList<>();
        rv_search_result.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mTankerAdapter = new TankerDetailsAdapter(arrObj, this);
        rv_search_result.setAdapter(mTankerAdapter);

    }
    /**
     * Loads commodities for the current company. SharedHelpers.appendSettingText builds the domain
     * from the opening company_id term, the company setting key and the closing brackets.
     */
    private void ConstructCommodity() {
        HashMap<String, String> params = new HashMap<>();
        params.put("model", "tanker.commodity");
        params.put("domain",SharedHelpers.appendSettingText(0, Utils.CURRENTCOMPANYID, "]]", new StringBuilder("[[\"company_id\",\"=\",")));
        params.put("fields", "[\"name\"]");
        String url = WebserviceEndpoints.ISEARCH_URL_V4;
        tankerFragmentAPICall.InvokeTankerAPIRequest(params, 1, url, "commodity");
    }

    /**
     * Loads all units of measure. The UOM response handler then calls ConstructCommodity, so the
     * two spinners fill one after the other.
     */
    private void constructTankerUOM() {
        HashMap<String, String> params = RequestParamsBuilder.mapOf("model", "uom.uom", "domain", "[]");
        params.put("fields", "[\"name\"]");
        String url = WebserviceEndpoints.ISEARCH_URL_V4;
        tankerFragmentAPICall.InvokeTankerAPIRequest(params, 1, url, "UOM");
    }

    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    public void showTankerLists(Context context) {
        try {
            // This local variable hides the field of the same name, so the listeners below close
            // this search dialog and not the create dialog.
            final Dialog alertDialogForTanker = new Dialog(context, R.style.CustomDialog);
            alertDialogForTanker.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialogForTanker.setContentView(R.layout.tanker_search_dialog);
            Objects.requireNonNull(alertDialogForTanker.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            // Copies the window attributes, widens the dialog to the full screen width, and
            // applies the attributes after show().
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialogForTanker.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialogForTanker.show();
            alertDialogForTanker.getWindow().setAttributes(lp);

            edtSearch = alertDialogForTanker.findViewById(R.id.et_serch_tanker);
            imgClearSearch = alertDialogForTanker.findViewById(R.id.img_serach_clear);
            imgSearch = alertDialogForTanker.findViewById(R.id.img_search_icon);
            rv_search_result = alertDialogForTanker.findViewById(R.id.rv_search_result);
            btnSearchAdd = alertDialogForTanker.findViewById(R.id.bt_add_tanker);
            btnSearchCancel = alertDialogForTanker.findViewById(R.id.bt_cancel);
            progressBar_cyclic = alertDialogForTanker.findViewById(R.id.progressBar_cyclic);
            layoutBlockContent= alertDialogForTanker.findViewById(R.id.layout_block_content);
            edtBlockSearch = alertDialogForTanker.findViewById(R.id.et_block_search);
            imgBlockSearchClear= alertDialogForTanker.findViewById(R.id.img_block_serach_clear);
            imgBlockSearchIcon = alertDialogForTanker.findViewById(R.id.img_block_search_icon);
            rvBlockLists = alertDialogForTanker.findViewById(R.id.rv_block_result);
            blockProgressBar = alertDialogForTanker.findViewById(R.id.block_progressBar_cyclic);

            txtAddNewTanker = alertDialogForTanker.findViewById(R.id.txt_add_new_tanker);
            // Underlines the create link. It stays hidden until a tanker search returns a 404
            // status and the create permission is present.
            txtAddNewTanker.setPaintFlags(txtAddNewTanker.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            txtAddNewTanker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    creatnewTanker(context);
                }
            });
            // Every opening resets both lists and adapters and sets both ids to 0, so a choice
            // made in an earlier opening cannot reach the Add button.
            loadRecylerview();
            loadBlockRecylerview();
            tankerId = 0;
            blockId = 0;

            imgClearSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    edtSearch.setText("");
                    imgSearch.setVisibility(View.VISIBLE);
                    imgClearSearch.setVisibility(View.GONE);
                    rv_search_result.setVisibility(View.GONE);
                    isTankerSearch = false;
                }
            });
            imgBlockSearchClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    edtBlockSearch.setText("");
                    imgBlockSearchIcon.setVisibility(View.VISIBLE);
                    imgBlockSearchClear.setVisibility(View.GONE);
                    rvBlockLists.setVisibility(View.GONE);
                    isBlockSearch = false;
                }
            });
            edtSearch.addTextChangedListener(new TextWatcher() {

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                    // Two or more characters start a delayed search unless a tanker is already
                    // chosen. One character does nothing. An empty field clears the chosen state
                    // and hides the create link. Example: typing "Wat" with nothing chosen clears
                    // the old results and schedules a search that reads the field after DELAY.
                    if (edtSearch.getText().toString().length() >= 2) {
                        if (!isTankerSearch) {
                            arrObj.clear();
                            imgClearSearch.setVisibility(View.GONE);
                            imgSearch.setVisibility(View.GONE);
                            progressBar_cyclic.setVisibility(View.VISIBLE);
                            getSearchData();
                        }
                    } else if (edtSearch.getText().toString().length() == 0) {
                        isTankerSearch = false;
                        imgClearSearch.setVisibility(View.GONE);
                        imgSearch.setVisibility(View.VISIBLE);
                        progressBar_cyclic.setVisibility(View.GONE);
                        txtAddNewTanker.setVisibility(View.GONE);
                    }

                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                }
            });

            edtBlockSearch.addTextChangedListener(new TextWatcher() {

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                    // Works like the tanker watcher, but for blocks: with two or more characters
                    // and no block chosen, it clears the block list, shows the progress bar and
                    // calls getBlockSearchData.
                    if (edtBlockSearch.getText().toString().length() >= 2) {
                        if (!isBlockSearch) {
                            mBlockItemLists.clear();
                            imgBlockSearchClear.setVisibility(View.GONE);
                            imgBlockSearchIcon.setVisibility(View.GONE);
                            blockProgressBar.setVisibility(View.VISIBLE);
                            getBlockSearchData();
                        }
                    } else if (CommonHelper.getEditTextLength(edtBlockSearch) == 0) {
                        isBlockSearch = false;
                        imgBlockSearchClear.setVisibility(View.GONE);
                        imgBlockSearchIcon.setVisibility(View.VISIBLE);
                        blockProgressBar.setVisibility(View.GONE);
                    }

                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                }
            });
            btnSearchAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes on every tap, but navigation happens only when both a
                    // tanker and a block were chosen. If either id is still 0, the tap only closes
                    // the dialog.
                    alertDialogForTanker.dismiss();
                    if(tankerId != 0 && blockId != 0)
                    {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_new_transaction", true);
                        bundle.putInt("selected_tanker_id",tankerId);
                        bundle.putInt("selected_block_id",blockId);
                        bundle.putString("vendor_details", strVendorDetails);
                        bundle.putString("commodity", strCommodity);
                        bundle.putString("capacity", strCapacity);
                        bundle.putString("tanker_name", strTankerName);
                        bundle.putString("block_name", strBlockName);
                        // Clearing both flags lets the watchers search again the next time the
                        // dialog opens.
                        isBlockSearch = false;
                        isTankerSearch = false;
                        androidx.navigation.Navigation.findNavController(TankerUnloadingTransactionFragment.this.view).navigate(R.id.action_fragmentTankerUnloadingHistory_to_fragmentAddTransaction, bundle);
                    }
                }
            });
            btnSearchCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel also clears both flags. The close icon below dismisses without
                    // resetting them.
                    isBlockSearch = false;
                    isTankerSearch = false;
                    alertDialogForTanker.dismiss();
                }
            });
            ImageView imgClose = alertDialogForTanker.findViewById(R.id.img_close);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialogForTanker.dismiss();
                }
            });
            // Not cancelable, so the back key and outside taps leave it open; only its buttons and
            // close icon dismiss it.
            alertDialogForTanker.setCancelable(false);
            alertDialogForTanker.show();
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    private void getSearchData() {
        // The field is read again when the task fires, and the search runs only if the text still
        // has two or more characters, so a field cleared during the delay sends nothing.
        timer = SharedHelpers.restartTimer(timer);
        timer.schedule(new TimerTask() {
            // Searches once the typing has paused for DELAY milliseconds
            @Override
            public void run() {
                String strInput = edtSearch.getText().toString();
                if (edtSearch.getText().length() >= 2)
                    getSerchResult(strInput);
            }
        }, DELAY);
    }

    private void getBlockSearchData() {
        // Uses the same timer field as getSearchData and applies the same two-character check when
        // the task fires.
        timer = SharedHelpers.restartTimer(timer);
        timer.schedule(new TimerTask() {
            // Searches once the typing has paused for DELAY milliseconds
            @Override
            public void run() {
                if (edtBlockSearch.getText().length() >= 2)
                    callBlockService(edtBlockSearch.getText().toString());
            }
        }, DELAY);
    }

    /**
     * Searches tankers whose name or commodity matches the input and fills arrObj for the results
     * list. A 404 status in the error body offers to create a tanker with the typed name.
     */
    public void getSerchResult(String strInput) {
        String url = WebserviceEndpoints.ISEARCH_URL_V4;

        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Stale responses are dropped the same way as in callBlockService: only the
                // response for the text currently in the field is applied.
                if (!strInput.equals(edtSearch.getText().toString())) {
                    return;
                }
                JSONArray arrData = null;
                try {
                    JSONObject jResponse = new JSONObject(response);
                    arrData = jResponse.optJSONArray("data");
                    if (arrData.length() > 0) {
                        progressBar_cyclic.setVisibility(View.GONE);
                        txtAddNewTanker.setVisibility(View.GONE);
                        Utils.hideKeyBoard(getActivity());
                        for (int i = 0; i < arrData.length(); i++) {
                            JSONObject jObj = arrData.optJSONObject(i);
                            int id = jObj.optInt("id");
                            String strDisplay = jObj.optString("display_name");
                            String strName = jObj.optString("name");
                            // The vendor label is index 1 of the id-and-label array; a missing
                            // array or "false" gives an empty string.
                            JSONArray arrVendorName = jObj.optJSONArray("vendor_id");
                            String strVendor = arrVendorName != null ? arrVendorName.getString(1) : "";
                            if(strVendor.equalsIgnoreCase("false")) {
                                strVendor = "";
                            }
                            JSONArray arrCommodity = jObj.optJSONArray("commodity");
                            // Commodity may be a plain value or an id-and-label array. The plain
                            // text is kept unless an array is present, in which case its label
                            // replaces it.
                            String strCommodity = jObj.optString("commodity");
                            if (arrCommodity != null) {
                                strCommodity = arrCommodity.getString(1);

                                if (strCommodity.equalsIgnoreCase("false")) {
                                    strCommodity = "";
                                }
                            }
                            String strCapacity = jObj.optString("capacity");
                            model = new TankerDataModel(id,strName, strVendor, strCommodity, strCapacity,strDisplay);
                            arrObj.add(model);
                        }
                        rv_search_result.setVisibility(View.VISIBLE);
                        imgSearch.setVisibility(View.GONE);
                        imgClearSearch.setVisibility(View.VISIBLE);
                        mTankerAdapter.notifyDataSetChanged();

                    } else {
                        progressBar_cyclic.setVisibility(View.GONE);
                        imgSearch.setVisibility(View.VISIBLE);
                        imgClearSearch.setVisibility(View.GONE);
                        progressBar_cyclic.setVisibility(View.GONE);
                        rv_search_result.setVisibility(View.GONE);
                        // When nothing matches, the list is hidden, the search icon returns and a
                        // not-found toast appears.
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.txt_no_asset_found), Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                progressBar_cyclic.setVisibility(View.GONE);
                // Without a network response there is no body to read, so only the progress bar is
                // hidden.
                if (error.networkResponse == null) {
                    return;
                }
                try {
                    String responseBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                    JSONObject jObjError = new JSONObject(responseBody);
                    int status_code = jObjError.optInt("status_code");

                    // The status code is read from the JSON body, not the HTTP status. For the
                    // input " Tank 9 " the link reads "Create Tank 9 as new tanker" after
                    // trimming. Without the create permission, a toast appears instead.
                    if (status_code == 404) {
                        rv_search_result.setVisibility(View.GONE);
                        if (TankerUtils.isOperationCodeAvailable("Commodity Transactions", TankerUtils.CREATE_TANKER)) {
                            txtAddNewTanker.setText("Create " + strInput.trim() + " as new tanker");
                            txtAddNewTanker.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(getContext(), "No data found", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {

                // Form the parameters
                JSONArray paramsName = SharedHelpers.domainTerm("name", "ilike");
                paramsName.put(strInput);
                JSONArray paramsCommodity = new JSONArray();
                paramsCommodity.put("commodity");
                paramsCommodity.put("ilike");
                paramsCommodity.put(strInput);
                // The "|" operator joins the name term and the commodity term, so a record that
                // matches either one is returned.
                JSONArray paramsOR = new JSONArray();
                paramsOR.put("|");
                paramsOR.put(paramsName);
                paramsOR.put(paramsCommodity);
                // Creating request parameters
                HashMap<String, String> params = RequestParams.mapOf("model", "tanker.tanker");

                params.put("domain", paramsOR.toString());
                params.put("fields", "[\"display_name\",\"name\",\"vendor_id\",\"commodity\",\"capacity\"]");
                CommonHelper.printMapWithPrefix("Request Perams--->>> ", params, System.out);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };
        int socketTimeout = 300000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(strReq);

    }

    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    public void creatnewTanker(Context context) {
        try {
            alertDialogForTanker = new Dialog(context);
            alertDialogForTanker.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialogForTanker.setContentView(R.layout.tanker_new_add_dialog);
            Objects.requireNonNull(alertDialogForTanker.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialogForTanker.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialogForTanker.show();
            alertDialogForTanker.getWindow().setAttributes(lp);
            edtNewTankerName = alertDialogForTanker.findViewById(R.id.et_new_tanker_name);
            edtNewTankerName.setText(edtSearch.getText().toString().trim());
            edtCapacity = alertDialogForTanker.findViewById(R.id.et_tanker_capacity);
            spnTankerUOM = alertDialogForTanker.findViewById(R.id.spn_uom);
            spnCommiditiy = alertDialogForTanker.findViewById(R.id.spn_commodity);
            // The spinners are filled later, when the UOM and commodity responses arrive.
            constructTankerUOM();
            txtVendor = alertDialogForTanker.findViewById(R.id.et_select_vendor);
            txtVendor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callVendorSelectionBottomOperation();
                }
            });
            ImageView imgClose = alertDialogForTanker.findViewById(R.id.img_close);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialogForTanker.dismiss();
                }
            });
            Button btnCancel = alertDialogForTanker.findViewById(R.id.bt_cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialogForTanker.dismiss();
                }
            });
             Button btnCreateTanker = alertDialogForTanker.findViewById(R.id.bt_create_tanker);
             btnCreateTanker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isCreateTankerValidate()) {
                        // The payload carries the ids set by the spinner listeners and by the
                        // vendor callbacks.
                        JSONObject payLoadsString = new JSONObject();
                        try {
                            payLoadsString.put("name",edtNewTankerName.getText().toString().trim());
                            payLoadsString.put("capacity",edtCapacity.getText().toString().trim());
                            payLoadsString.put("uom_id", UOMID);
                            payLoadsString.put("commodity", CommidityId);
                            payLoadsString.put("vendor_id", VendorId);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        // Saved for the tanker_creation response, which builds the tanker labels
                        // from it.
                        strCreatingTankerName = edtNewTankerName.getText().toString().trim();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("model", "tanker.tanker");
                        params.put("values", payLoadsString.toString());
                        String url = WebserviceEndpoints.CREATE_URL_V4;
                        mDialog = Utils.showLoadingDialog(context, context.getResources().getString(R.string.loading_msg));
                        mDialog.show();
                        tankerFragmentAPICall.InvokeTankerAPIRequest(params, 1, url, "tanker_creation");
                    }
                }
            });
            alertDialogForTanker.setCancelable(false);
            alertDialogForTanker.show();
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * Checks run in a fixed order and only the first missing value is reported: capacity, unit,
     * commodity, then vendor. Example: capacity filled but both spinners still on their
     * placeholders shows only "Select UOM".
     */
    private boolean isCreateTankerValidate() {
        boolean isValidate = true;
        String strMessage = "";

         if (CommonHelper.editTextEquals(edtCapacity, "")) {
            strMessage = "Enter capacity of tanker";
            isValidate = false;
        }
        else if(UOMID == 0){
            strMessage = "Select UOM";
            isValidate = false;
        } else if (CommidityId == 0) {
             strMessage = "Select Commodity";
            isValidate = false;
         } else if (VendorId == 0) {
             strMessage = "Select Vendor";
             isValidate = false;
         }
        if (!isValidate)
            Toast.makeText(mContext, strMessage, Toast.LENGTH_LONG).show();

        return isValidate;

    }

    private void loadUOMDeatils() {
        // Index 0 is the "Select UOM" placeholder, so spinner positions are one ahead of listUOM.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.simple_spinner_dropdown_item_v2, listStrUOM);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnTankerUOM.setAdapter(adapter);
        spnTankerUOM.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Maps the chosen name back to its id by a case-insensitive match over listUOM; if
                // two units share a name, the last match wins. Choosing the placeholder sets UOMID
                // back to 0.
                if (position != 0) {
                    String uomName = spnTankerUOM.getSelectedItem().toString();
                    for (int i = 0; i < listUOM.size(); i++) {
                        if (uomName.equalsIgnoreCase(listUOM.get(i).getStrName())) {
                            UOMID = listUOM.get(i).getDetailsId();
                        }
                    }
                } else {
                    UOMID = 0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void loadCommodityDeatils() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.simple_spinner_dropdown_item_v2, listStrCommodity);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnCommiditiy.setAdapter(adapter);
        spnCommiditiy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Works like the unit spinner and also keeps the matched commodity name for the
                // labels built after creation. The placeholder resets both the id and the name.
                if (position != 0) {
                    String strCommodityDetails = spnCommiditiy.getSelectedItem().toString();
                    for (int i = 0; i < listCommodity.size(); i++) {
                        if (strCommodityDetails.equalsIgnoreCase(listCommodity.get(i).getStrName())) {
                            CommidityId = listCommodity.get(i).getDetailsId();
                            strCommodityName = listCommodity.get(i).getStrName();
                        }
                    }
                } else {
                    CommidityId = 0;
                    strCommodityName = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Gives the block results a fresh list and adapter each time the search dialog opens.
     */
    private void loadBlockRecylerview() {
        mBlockItemLists = new ArrayList<>();
        rvBlockLists.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mBlockDetailsAdapter = new BlockDetailsAdapter(mBlockItemLists, this);
        rvBlockLists.setAdapter(mBlockDetailsAdapter);
    }

    @Override
    public void tokenResponse() {
        // Re-requests the transactions page that failed with a 401, using the current offset and
        // the rows already gathered.
        callTankerInformationService();
    }

    @Override
    public void onTankerAPIResponses(String response, String where) {
        // An empty response (a failed request) skips all branches, closes the loading dialog and
        // shows a generic message.
        if (!response.equalsIgnoreCase("")) {
            // The UOM branch builds the placeholder and the unit names, fills the unit spinner,
            // then requests commodities.
            if (where.equalsIgnoreCase("UOM")) {
                listUOM = new ArrayList<>();
                JSONObject responseJSONObject = null;
                try {
                    responseJSONObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Create the dummy entry
                listStrUOM = new ArrayList<>();
                listStrUOM.add("Select UOM");
                JSONArray responseArray = responseJSONObject.optJSONArray("data");
                // A missing data array counts as zero elements, which leaves only the placeholder.
                int numberOfElements = responseArray != null ? responseArray.length() : 0;
                for (int i = 0; i < numberOfElements; i++) {
                    JSONObject jsonObject = responseArray.optJSONObject(i);
                    int id = jsonObject.optInt("id");
                    String name = jsonObject.optString("name");

                    RoomDetailsModel roomDetailsModel = new RoomDetailsModel(id,name);
                    listUOM.add(roomDetailsModel);
                    listStrUOM.add(jsonObject.optString("name"));
                }
                loadUOMDeatils();
                ConstructCommodity();
            }
             else if (where.equalsIgnoreCase("commodity")) {
                listCommodity = new ArrayList<>();
                JSONObject responseJSONObject = null;
                try {
                    responseJSONObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Create the dummy entry
                listStrCommodity = new ArrayList<>();
                listStrCommodity.add("Select Commodity");
                JSONArray responseArray = responseJSONObject.optJSONArray("data");
                int numberOfElements = responseArray != null ? responseArray.length() : 0;
                for (int i = 0; i < numberOfElements; i++) {
                    JSONObject jsonObject = responseArray.optJSONObject(i);
                    int id = jsonObject.optInt("id");
                    String name = jsonObject.optString("name");

                    RoomDetailsModel roomDetailsModel = new RoomDetailsModel(id,name);
                    listCommodity.add(roomDetailsModel);
                    listStrCommodity.add(jsonObject.optString("name"));
                }
                loadCommodityDeatils();
            } else if (where.equalsIgnoreCase("tanker_creation")) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    JSONArray arrData = jObj.optJSONArray("data");
                    tankerId = arrData.optInt(0);
                    edtSearch.setEnabled(false);
                    layoutBlockContent.setVisibility(View.VISIBLE);
                    strVendorDetails = strCreatingTankerName + " - " + strVendorName + " - " + strCommodityName;
                    strTankerName = strCreatingTankerName  + " - " + strVendorName + " - " + strCommodityName;
                    strCommodity = strCommodityName;
                    strCapacity = edtCapacity.getText().toString().trim();
                    txtAddNewTanker.setVisibility(View.GONE);
                    alertDialogForTanker.dismiss();
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                if(mDialog.isShowing()){
                    mDialog.dismiss();
                }
                mDialog.hide();
            } else if (where.equalsIgnoreCase("vendor_creation")) {
                try {
                    JSONObject responseJSONObject = new JSONObject(response);
                    JSONArray jsonArrayVendorId = responseJSONObject.optJSONArray("data");
                    VendorId = jsonArrayVendorId.optInt(0);

                } catch (JSONException e) {
                    Toast.makeText(mContext, "Convert JSON object Error", Toast.LENGTH_LONG).show();
                    txtVendor.setText("-");
                }
                if(mDialog.isShowing()){
                    mDialog.dismiss();
                }
                mDialog.hide();
            }
        } else {
            if(mDialog.isShowing()){
                mDialog.dismiss();
            }
            Toast.makeText(mContext,"Something went wrong, please try again later",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onVendorSelected(VendorDetailsModel vendorModel) {
        // An existing vendor from the bottom sheet sets the id checked by validation and the name
        // used in the labels.
        VendorId = vendorModel.getVendorId();
        strVendorName = vendorModel.getStrVendorName();
        txtVendor.setText(vendorModel.getStrVendorName());
    }

    @Override
    public void onClickUnloadingTanker(TankerTransactionsModel transactionModel) {
        // Opens an existing transaction in the add-transaction screen by id and sequence, with
        // is_new_transaction set to false.
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_new_transaction", false);
        bundle.putInt("id", transactionModel.getId());
        bundle.putString("seq_id", transactionModel.getStrSeqId());
        androidx.navigation.Navigation.findNavController(view).navigate(R.id.action_fragmentTankerUnloadingHistory_to_fragmentAddTransaction, bundle);

    }
}
