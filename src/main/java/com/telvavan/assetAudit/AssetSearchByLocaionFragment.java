/*
 * Lets the user drill down through a company's location hierarchy and start an asset audit at a
 * chosen location. On creation it fetches the company's buildings. Several buildings show as one
 * column of a horizontal list, while a single building is opened at once by fetching its child
 * spaces. Tapping a child trims any columns to its right, records that child as the selected
 * location and fetches its children as a new column; clicking a column shows that column's
 * children below. Next downloads the equipment at the selected location, replaces the stored asset
 * records with it and navigates to the audit screen with the location's details.
 */
package com.telvavan.assetAudit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.assetAudit.model.AssetDetailsModel;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.helpdesktickets.adapter.FlipkarAdapterChild;
import com.telvavan.helpdesktickets.adapter.FlipkarAdapterParent;
import com.telvavan.helpdesktickets.ineterfaces.OnClickChild;
import com.telvavan.helpdesktickets.ineterfaces.OnLoadParent;
import com.telvavan.helpdesktickets.ineterfaces.OnclickParent;
import com.telvavan.helpdesktickets.model.ChildData;
import com.telvavan.helpdesktickets.model.ParentData;
import com.telvavan.helpdesktickets.model.SpaceDetailsModel;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.utils.APIErrorStatus;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

/**
 * Acts as its own listener for the Next button, for the parent-column and child-row callbacks of
 * the adapters, for parent loads and for the token-refresh result.
 */
public class AssetSearchByLocaionFragment extends Fragment implements View.OnClickListener, OnclickParent, OnClickChild,
        OnLoadParent, RefrechTokenForFragment.TokenResponseAPI {

    /**
     * The parent view shows one column per hierarchy level, laid out horizontally; the child view
     * lists the rows of the clicked column vertically.
     */
    RecyclerView recyclerViewParent, recyclerViewChild;
    /**
     * Columns of the hierarchy in order. A column's index equals the parent position stored in
     * each of its ChildData, which OnClickChild relies on to trim and update columns.
     */
    ArrayList<ParentData> parentDataList;
    /**
     * Used as a marker of the building count: it holds one entry only when a single building was
     * loaded, and onLoad empties it.
     */
    ArrayList<ChildData> tempchildData;

    /**
     * List being filled for the column currently under construction; each column keeps the list it
     * was created with.
     */
    ArrayList<ChildData> childData;
    Button btnNext;
    private int CategoryId;
    private RefrechTokenForFragment refrechTokenForFragment;
    Context mcontext;
    DatabaseHelper helper;
    String strCompanyName = "";
    String strDisplayname = "";
    TextView txtLevelOne, txtLevelTwo, txtLevelHeader;
    private String strSpaceName;
    private String strSpacePath, strQRCode;
    /**
     * Time of the last accepted Next tap, on the elapsedRealtime clock, for the one-second
     * debounce.
     */
    private long mLastClickTime = 0;

    /**
     * Blocking loading dialog for the building load and the equipment download; child-space loads
     * use progressBar instead.
     */
    private Dialog mDialog;
    SearchView searchView;
    FlipkarAdapterParent adapterParent;
    FlipkarAdapterChild adapterChild;


    private ProgressBar progressBar;

    /**
     * Id of the last tapped location, put into the equipment query and the navigation bundle; it
     * stays 0 until a child is tapped.
     */
    private int SelectedLocationID=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_search_by_locaion, container, false);
        mcontext = getContext();
        // Created before initView because initView starts the building request, and that request's
        // 401 handler calls this refresher.
        refrechTokenForFragment= new RefrechTokenForFragment(this, mcontext);
        initView(view);
        return view;
    }


    /**
     * This method is used for bine the views
     * @param view
     */
    private void initView(View view) {
        // The helper serves the local space queries and stores the downloaded asset records.
        helper = new DatabaseHelper(mcontext);
        recyclerViewParent = view.findViewById(R.id.recyclerViewParent);
        recyclerViewChild = view.findViewById(R.id.recyclerViewChild);
        btnNext = view.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        txtLevelHeader = view.findViewById(R.id.txt_level_header);
        txtLevelOne = view.findViewById(R.id.txt_level_one);
        txtLevelTwo = view.findViewById(R.id.txt_level_two);
        // Read before callBlockService because the company name titles the building column and the
        // first header line.
        strCompanyName = ApplicationSettings.read(Utils.CURRENTCOMPANYNAME, "");
        txtLevelOne.setText(strCompanyName);
        progressBar=view.findViewById(R.id.progress_load);
        callBlockService();
        ImageView imgBack = (ImageView) view.findViewById(R.id.img_helpdesk_back);
        // Both back controls delegate to the activity's back handling; the null check skips this
        // when the fragment is no longer attached.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        Button btnBack = (Button) view.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * This method is used for Call block service
     */
    private void callBlockService() {
        mDialog = SharedHelpers.loadingDialog(mcontext, R.string.loading_msg, mcontext);
        mDialog.show();
        // All lists are recreated so that a reload after a token refresh starts with no columns.
        parentDataList = new ArrayList<>();
        childData = new ArrayList<>();
        tempchildData = new ArrayList<>();

        if (Utils.isNetworkAvailable(mcontext)) {
            StringRequest postRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.MYORDERS_URL, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // This endpoint answers with a bare JSON array, while the space and
                        // equipment endpoints wrap their rows in a "data" object.
                        JSONArray jsonArray = new JSONArray(response);
                        String strSpaceName="";
                        int space_id=0;
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);

                               space_id = jsonObject.optInt("id");
                                strSpaceName = jsonObject.optString("space_name");
                                String strDisplayName = jsonObject.optString("display_name");
                                JSONArray jsonArray1 = jsonObject.optJSONArray("maintenance_team_id");
                                int maintenance_team_id = 0;
                                if (jsonArray1 != null) {
                                    // maintenance_team_id arrives as an [id, name] array; only the
                                    // id is kept here, and a missing or non-array value leaves 0.
                                    maintenance_team_id = jsonArray1.optInt(0);
                                }
                                String strQRCode = jsonObject.optString("sequence_asset_hierarchy");
                                int space_category_id = 0;
                                JSONArray jsonArray2 = jsonObject.optJSONArray("asset_category_id");
                                if (jsonArray2 != null) {
                                    space_category_id = jsonArray2.optInt(0);
                                    String strCategoryName = jsonArray2.optString(1);
                                    if (strCategoryName.equalsIgnoreCase("false")) {

                                    }
                                }

                                // parentDataList was just emptied, so every building gets parent
                                // position 0, the index the company column receives below. The
                                // same entry goes into tempchildData so its size can be tested
                                // after the loop.
                                childData.add(new ChildData(parentDataList.size(), strSpaceName, false, strDisplayName, space_id, maintenance_team_id, "", "", 0, false, false, strQRCode, space_category_id));
                                tempchildData.add(new ChildData(parentDataList.size(), strSpaceName, false, strDisplayName, space_id, maintenance_team_id, "", "", 0, false, false, strQRCode, space_category_id));

                            }

                            // A single building is opened directly
                            if (tempchildData.size()==1){
                                // After the loop, strSpaceName and space_id hold the values from
                                // the last row; with exactly one row, that is the only building.
                                callSpaceService(strSpaceName,space_id);

                            }
                            else {
                                // With zero or several buildings, one company column holds them
                                // all and the adapter is attached; nothing is selected until the
                                // user taps a building.
                                parentDataList.add(new ParentData(strCompanyName, "", "", childData, true));
                                adapterParent = new FlipkarAdapterParent(mcontext, parentDataList,AssetSearchByLocaionFragment.this, AssetSearchByLocaionFragment.this, false, "");
                                recyclerViewParent.setLayoutManager(new LinearLayoutManager(mcontext, LinearLayoutManager.HORIZONTAL, false));
                                recyclerViewParent.setAdapter(adapterParent);
                            }
                            mDialog.dismiss();
                        } else {
                            mDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        mDialog.dismiss();
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    mDialog.dismiss();
                    Log.d("Error", volleyError.toString());
                    // Only an HTTP 401 that carries a network response starts a token refresh, and
                    // tokenResponse then repeats this load; other failures only close the dialog
                    // and log.
                    if (APIErrorStatus.getErrorCode(volleyError) != -1 && volleyError.networkResponse != null) {
                        if (volleyError.networkResponse.statusCode == 401) {
                            refrechTokenForFragment.oAuthAuthendicationService();
                        }
                    }
                }
            }) {

                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = RequestParams.createParams("model", "mro.equipment.location");
                    // The domain uses whatever Utils.CURRENTCOMPANYID holds as the company term
                    // and limits rows to asset_categ_type "building".
                    params.put("domain", new StringBuilder("[[\"company_id\",\"=\",").append(Utils.CURRENTCOMPANYID).append("],[\"asset_categ_type\",\"=\",\"building\"]]").toString());
                    params.put("fields", "[\"space_name\",\"display_name\",\"maintenance_team_id\",\"parent_id\",\"asset_categ_type\",\"sort_sequence\",\"name\",\"asset_category_id\",\"sequence_asset_hierarchy\"]");
                    // The server orders rows by sort_sequence, so columns list locations in that
                    // order.
                    params.put("order", "sort_sequence ASC");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = APIHeaderData.constructHeaderData();
                    return headers;
                }
            };
            // Sets a 300000 ms (five-minute) timeout. With a maximum retry count of -1, Volley's
            // DefaultRetryPolicy makes no retry after the first timeout.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(
                    300000,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(postRequest);
        } else {

            // The loading dialog is closed before the no-internet alert so the two are not shown
            // together.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
            String strDialog = mcontext.getResources().getString(R.string.internet_title);
            SharedHelpers.alertDialog(mcontext, R.string.internet_msg, mcontext, strDialog, 1);
        }
    }

    /**
     * Constrct Block Details
     */
    private void constructBlockDettails() {
        parentDataList = new ArrayList<>();
        childData = new ArrayList<>();
        tempchildData = new ArrayList<>();
        ArrayList<SpaceDetailsModel> spaceDetailsModelList = new ArrayList<>();
        String strSpaceName="";
        int SpaceId=0;
        // Mirrors callBlockService from the local database. Team and category ids are stored as
        // strings, and Integer.parseInt throws NumberFormatException on any value that is not
        // numeric.
        spaceDetailsModelList = helper.getSpaceDetails(true, "");
        if (spaceDetailsModelList.size() > 0) {
            for (int i = 0; i < spaceDetailsModelList.size(); i++) {
                SpaceId= spaceDetailsModelList.get(i).getSpaceId();
                strSpaceName= spaceDetailsModelList.get(i).getStrSapceName();
                String strDisplayName= spaceDetailsModelList.get(i).getStrDisplayName();
                String strMaintenancId= spaceDetailsModelList.get(i).getMaintenanceTeamId();
                int maintenance_team_id = Integer.parseInt(strMaintenancId);
                String strMaintenaceTeamName= spaceDetailsModelList.get(i).getStrMaintenanceTeamName();
                String strQRCode= spaceDetailsModelList.get(i).getStrQRCode();
                String strSpaceCategoryId= spaceDetailsModelList.get(i).getStrAssetCategoryId();
                int strCategoryId = Integer.parseInt(strSpaceCategoryId);
                childData.add(new ChildData(parentDataList.size(), strSpaceName, false, strDisplayName, SpaceId, maintenance_team_id, strMaintenaceTeamName, "", 0, false, false, strQRCode, strCategoryId));
                tempchildData.add(new ChildData(parentDataList.size(), strSpaceName, false, strDisplayName,SpaceId, maintenance_team_id, strMaintenaceTeamName, "", 0, false, false, strQRCode, strCategoryId));
            }

            // One stored building opens its child spaces straight away, as in the network path.
            if (tempchildData.size()==1){
                constructSpaceData(strSpaceName,SpaceId);
            }
            else {
                parentDataList.add(new ParentData(strCompanyName, "", "", childData, true));
                adapterParent = new FlipkarAdapterParent(mcontext, parentDataList, AssetSearchByLocaionFragment.this, AssetSearchByLocaionFragment.this, false, "");
                CommonHelper.setRecyclerLayoutManager(RecyclerView.HORIZONTAL, false, recyclerViewParent);
                recyclerViewParent.setAdapter(adapterParent);
            }

        }

    }

    /**
     * This method is used for call for space diatils data
     */
    private void callSpaceService(String strname,int id) {
        // Child loads use the inline progress bar, so the visible columns stay usable while the
        // request runs.
        progressBar.setVisibility(View.VISIBLE);
        // A fresh list is assigned, so the list still held by the previous column's ParentData is
        // left unchanged.
        childData = new ArrayList<>();
        if (Utils.isNetworkAvailable(mcontext)) {
            StringRequest postRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V4, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                // This local id shadows the method parameter only inside the
                                // callback; getParams below still reads the parameter.
                                int id = jsonObject1.optInt("id");
                                String strSpaceName = jsonObject1.optString("space_name");
                                String strDisplayName = jsonObject1.optString("display_name");
                                String strMaintenanceTeam = "";
                                JSONArray jsonArray1 = jsonObject1.optJSONArray("maintenance_team_id");
                                int maintenance_team_id = 0;
                                if (jsonArray1 != null) {
                                    maintenance_team_id = jsonArray1.optInt(0);
                                    strMaintenanceTeam = jsonArray1.optString(1);
                                }
                                String strQRCode = jsonObject1.optString("sequence_asset_hierarchy");
                                int space_category_id = 0;
                                JSONArray jsonArray2 = jsonObject1.optJSONArray("asset_category_id");
                                if (jsonArray2 != null) {
                                    space_category_id = jsonArray2.optInt(0);
                                    String strCategoryName = jsonArray2.optString(1);
                                    if (strCategoryName.equalsIgnoreCase("false")) {

                                    }
                                }

                                // Each child's parent position is the current column count, which
                                // is the index the new column gets when it is appended below.
                                // Example: columns [company, Block A] give children position 2,
                                // and the new column lands at index 2.
                                childData.add(new ChildData(parentDataList.size(), strSpaceName, false, strDisplayName, id, maintenance_team_id, strMaintenanceTeam, "", 0, false, false, strQRCode, space_category_id));
                            }


                                    // True only on the single-building path, before onLoad has
                                    // emptied tempchildData. That path creates the first column,
                                    // named after the building, and attaches the adapter.
                                    if (tempchildData.size()==1){
                                        parentDataList.add(new ParentData(strname, "", "", childData, true));
                                        adapterParent = new FlipkarAdapterParent(mcontext, parentDataList,AssetSearchByLocaionFragment.this, AssetSearchByLocaionFragment.this, false, "");
                                        recyclerViewParent.setLayoutManager(new LinearLayoutManager(mcontext, LinearLayoutManager.HORIZONTAL, false));
                                        recyclerViewParent.setAdapter(adapterParent);

                                    }
                                    else  {

                                        // The newest column is deselected and the new one, marked
                                        // selected, is appended, so only the latest level appears
                                        // selected.
                                        int lastPosition = parentDataList.size() - 1;
                                        parentDataList.get(lastPosition).setSelected(false);
                                        parentDataList.add(parentDataList.size(), new ParentData(strname, "", "", childData, true));
                                        adapterParent.notifyDataSetChanged();
                                        recyclerViewParent.scrollToPosition(parentDataList.size());
                                    }

                            // When the data array is empty no column is added, so tapping a leaf
                            // location keeps the existing columns.
                            progressBar.setVisibility(View.GONE);
                        } else {
                            progressBar.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        progressBar.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Unlike the building load, a failure here does not trigger a token refresh;
                    // it only hides the progress bar.
                    progressBar.setVisibility(View.GONE);
                    Log.d("Error", volleyError.toString());
                }
            }) {

                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = RequestParams.createParams("model", "mro.equipment.location");
                    // Requests the direct children of the given location. For id 42 the second
                    // term reads ["parent_id","=",42].
                    params.put("domain", new StringBuilder("[[\"company_id\",\"=\",").append(Utils.CURRENTCOMPANYID).append("],[\"parent_id\",\"=\",").append(id).append("]]").toString());
                    params.put("fields", "[\"space_name\",\"display_name\",\"maintenance_team_id\",\"parent_id\",\"asset_categ_type\",\"sort_sequence\",\"name\",\"asset_category_id\",\"sequence_asset_hierarchy\"]");
                    params.put("order", "sort_sequence ASC");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = APIHeaderData.constructHeaderData();
                    return headers;
                }
            };
            postRequest.setRetryPolicy(new DefaultRetryPolicy(
                    300000,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(postRequest);
        } else {
            String strDialog = mcontext.getResources().getString(R.string.internet_title);
            SharedHelpers.alertDialog(mcontext, R.string.internet_msg, mcontext, strDialog, 1);
        }
    }

    /**
     * This method is used for construct the space data
     * @param strSpaceName
     * @param strSpaceId
     */
    private void constructSpaceData(String strSpaceName, int strSpaceId) {
        ArrayList<SpaceDetailsModel> spaceDetailsModelList = new ArrayList<>();

        // Reads the stored children of the given space, passing its id as a string.
        spaceDetailsModelList = helper.getSpaceDetails(false, strSpaceId+"");
        if (spaceDetailsModelList.size() > 0) {
            childData = new ArrayList<>();
            for (int i = 0; i < spaceDetailsModelList.size(); i++) {
                int strId= spaceDetailsModelList.get(i).getSpaceId();
                String strSpaceName1= spaceDetailsModelList.get(i).getStrSapceName();
                String strDisplayName= spaceDetailsModelList.get(i).getStrDisplayName();
                String strMaintenancId= spaceDetailsModelList.get(i).getMaintenanceTeamId();
                int maintenance_team_id = Integer.parseInt(strMaintenancId);
                String strMaintenaceTeamName= spaceDetailsModelList.get(i).getStrMaintenanceTeamName();
                String strQRCode= spaceDetailsModelList.get(i).getStrQRCode();
                String strSpaceCategoryId= spaceDetailsModelList.get(i).getStrAssetCategoryId();
                int strCategoryId = Integer.parseInt(strSpaceCategoryId);
                childData.add(new ChildData(parentDataList.size(), strSpaceName1, false, strDisplayName,strId, maintenance_team_id, strMaintenaceTeamName, "", 0, false, false, strQRCode, strCategoryId));

            }


                // Same branching as callSpaceService: the single-building case creates the first
                // column, and any other case appends after deselecting the last column.
                if (tempchildData.size()==1){
                    parentDataList.add(new ParentData(strSpaceName, "", "", childData, true));
                    adapterParent = new FlipkarAdapterParent(mcontext, parentDataList,AssetSearchByLocaionFragment.this, AssetSearchByLocaionFragment.this, false, "");
                    CommonHelper.setRecyclerLayoutManager(RecyclerView.HORIZONTAL, false, recyclerViewParent);
                    recyclerViewParent.setAdapter(adapterParent);

                }
                else  {

                    int lastPosition = parentDataList.size() - 1;
                    parentDataList.get(lastPosition).setSelected(false);
                    parentDataList.add(parentDataList.size(), new ParentData(strSpaceName, "", "", childData, true));
                    adapterParent.notifyDataSetChanged();
                    recyclerViewParent.scrollToPosition(parentDataList.size());
                }

        }
    }


    /**
     * On click view
     * @param btn
     */
    @Override
    public void onClick(View btn) {

        int id = btn.getId();
        switch (id) {
            case R.id.btn_next:
                // Prevent Double Click
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // The tapped button is passed along because navigation later looks up the
                // NavController from this view.
                callSpaceEquipmentService(btn);
                break;

        }
    }

    /**
     * Left empty; edit callbacks from the parent adapter have no effect here.
     */
    @Override
    public void onEdit(String btn) {

    }

    /**
     * This method is used to load the parent
     * @param parentDataList
     */
    @Override
    public void onLoad(ArrayList<ChildData> parentDataList) {
        // Emptying tempchildData makes later size()==1 checks fail, so every later level is
        // appended instead of replacing the column list.
        tempchildData = new ArrayList<>();
        adapterChild = null;
        // Shows the loaded column's children in the vertical list with a new adapter each time.
        adapterChild = new FlipkarAdapterChild(mcontext, parentDataList, this);
        CommonHelper.setRecyclerLayoutManager(RecyclerView.VERTICAL, false, recyclerViewChild);
        recyclerViewChild.setHasFixedSize(true);
        recyclerViewChild.setAdapter(adapterChild);
        adapterChild.notifyDataSetChanged();
    }

    @Override
    public void onClick(ArrayList<ChildData> childData, int mCurrentPosition) {
        // The child list is hidden while its adapter is replaced, so the previous column's rows do
        // not stay on screen during the swap.
        recyclerViewChild.setVisibility(View.GONE);
        // Marks exactly the clicked column as selected and clears all others.
        for (int counter = 0; counter < parentDataList.size(); counter++) {
            ParentData parentData = parentDataList.get(counter);
            if (counter == mCurrentPosition)
                parentData.setSelected(true);
            else
                parentData.setSelected(false);
        }
        Handler handler=new Handler();
        Runnable r=new Runnable() {
            public void run()
            {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        adapterChild= null;
                        adapterChild = new FlipkarAdapterChild(mcontext, childData, AssetSearchByLocaionFragment.this);
                        CommonHelper.setRecyclerLayoutManager(RecyclerView.VERTICAL, false, recyclerViewChild);
                        recyclerViewChild.setHasFixedSize(true);
                        recyclerViewChild.setAdapter(adapterChild);
                        recyclerViewChild.setVisibility(View.VISIBLE);
                    }
                });
            }
        };
        // The rebuild is posted with a 10 ms delay, so the parent adapter refresh on the next line
        // runs first.
        handler.postDelayed(r, 10);
        adapterParent.notifyDataSetChanged();
    }


    /**
     * This method is used for call to Space Equipment service
     */
    private void callSpaceEquipmentService(View btn) {
        mDialog = SharedHelpers.loadingDialog(mcontext, R.string.loading_msg, mcontext);
        mDialog.show();
        // Filled inside the response callback; the variable is never reassigned, which lets the
        // anonymous listener capture it.
        ArrayList<AssetDetailsModel> assetDetailsModelArrayList = new ArrayList<>();
        if (Utils.isNetworkAvailable(mcontext)) {
            StringRequest postRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V2, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONArray jsonarray = object.optJSONArray("data");
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject = jsonarray.optJSONObject(i);

                            int equipmentId = jsonobject.optInt("id");
                            String strDisplayName = jsonobject.optString("display_name");
                            String strCustomerName = jsonobject.optString("customer_reference");
                            JSONObject jsonLocationObj = jsonobject.optJSONObject("location_id");
                            // Each equipment row is expected to carry location_id as an object
                            // with id and name.
                            int locationId = jsonLocationObj.optInt("id");
                            String strLocationName = jsonLocationObj.optString("name");
                            // Every downloaded asset is stored with the status "Missed".
                            AssetDetailsModel assetDetailsModel = new AssetDetailsModel(equipmentId, strDisplayName, strCustomerName, locationId, strLocationName, "Missed");
                            assetDetailsModelArrayList.add(assetDetailsModel);
                        }
                        // Existing asset records are deleted before the insert, so the store ends
                        // up holding only the equipment of the chosen location.
                        helper.deleteAssetDetails();
                        helper.insertAssetDetails(assetDetailsModelArrayList);

                        mDialog.dismiss();
                        // The bundle carries the details that OnClickChild saved for the last
                        // tapped location.
                        Bundle bundle=new Bundle();
                        bundle.putString("spacename",strSpaceName);
                        bundle.putString("spacepath",strSpacePath);
                        bundle.putString("qr_code",strQRCode);
                        bundle.putInt("category_id",CategoryId);
                        bundle.putInt("location_id",SelectedLocationID);

                        Navigation.findNavController(btn).navigate(R.id.action_asset_audit_to_asset_audit_read, bundle);

                    } catch (JSONException e) {
                        mDialog.dismiss();
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Errors close the dialog and are logged; the user stays on this screen.
                    mDialog.dismiss();
                    Log.d("Error", volleyError.toString());
                }
            }) {

                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = RequestParams.createParams("model", "mro.equipment");
                    // Selects the equipment at the chosen location. For SelectedLocationID 42 the
                    // second term reads ["location_id","=",42].
                    params.put("domain", new StringBuilder("[[\"company_id\",\"=\",").append(Utils.CURRENTCOMPANYID).append("],[\"location_id\",\"=\",").append(SelectedLocationID).append("]]").toString());
                    params.put("fields", "[\"id\",\"display_name\",\"equipment_seq\",\"customer_reference\",(\"location_id\", [\"id\", \"space_name\"])]");

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = APIHeaderData.constructHeaderData();
                    return headers;
                }
            };
            postRequest.setRetryPolicy(new DefaultRetryPolicy(
                    300000,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(postRequest);
        } else {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
            String strDialog = mcontext.getResources().getString(R.string.internet_title);
            SharedHelpers.alertDialog(mcontext, R.string.internet_msg, mcontext, strDialog, 1);
        }

    }

    @Override
    public void OnClickChild(int childPositon, ChildData childDetails) {

        // Columns to the right of the tapped child's column are dropped, so the new child level
        // replaces them.
        if (parentDataList.size() > 1) {

            // Removal runs from the end toward the tapped column so that the remaining indices
            // stay valid. Example: 4 columns and parent position 1 remove index 3, then index 2,
            // leaving indices 0 and 1.
            for (int counter = parentDataList.size() - 1; counter > childDetails.getParentPosition(); counter--) {

                parentDataList.remove(counter);

            }

        }

        btnNext.setVisibility(View.VISIBLE);

        // Writes the tapped row's updated state back into its column before the parent adapter
        // refresh.
        parentDataList.get(childDetails.getParentPosition()).getChildList().set(childPositon, childDetails);
        adapterParent.notifyDataSetChanged();
        String strSpaceName = parentDataList.get(childDetails.getParentPosition()).getChildList().get(childPositon).getName();
        int SpaceId = parentDataList.get(childDetails.getParentPosition()).getChildList().get(childPositon).getId();
        int maintenanceTeam_id = parentDataList.get(childDetails.getParentPosition()).getChildList().get(childPositon).getMaintenanceTeamId();
        String strMaintenanceTeamName = parentDataList.get(childDetails.getParentPosition()).getChildList().get(childPositon).getStrMaintenanceTeam();
        txtLevelHeader.setVisibility(View.VISIBLE);
        txtLevelOne.setText(strSpaceName);
        // The local strSpaceName shadows the field, so the explicit this is needed to save the
        // name for the Next bundle.
        this.strSpaceName = strSpaceName;
        strSpacePath = parentDataList.get(childDetails.getParentPosition()).getChildList().get(childPositon).getStrDisplayname();
        CategoryId=parentDataList.get(childDetails.getParentPosition()).getChildList().get(childPositon).getSpaceCategoryId();
        txtLevelTwo.setText(parentDataList.get(childDetails.getParentPosition()).getChildList().get(childPositon).getStrDisplayname());
        strQRCode = parentDataList.get(childDetails.getParentPosition()).getChildList().get(childPositon).getStrQRCode();
        // Posting defers the scroll until after the child list's pending layout.
        recyclerViewChild.post(new Runnable() {
            @Override
            public void run() {
                recyclerViewChild.scrollToPosition(childPositon);
            }
        });
        btnNext.setVisibility(View.VISIBLE);
        // The tapped location becomes the one whose equipment Next will download.
        SelectedLocationID=SpaceId;
        // Loads the tapped location's children as a new column, appended after the trimmed
        // columns.
        callSpaceService(strSpaceName, SpaceId);


    }
    @Override
    public void onChildEdit(String btnChild) {

    }

    @Override
    public void tokenResponse() {
        // Called after a successful token refresh; it repeats the whole building load, resetting
        // the lists and showing a new loading dialog.
        callBlockService();


    }
}
