/*
 * Lets the user pick a location by drilling down a horizontal strip of hierarchy levels, where
 * each level holds a vertical list of spaces. On creation callBlockService fetches the company's
 * buildings. If exactly one comes back, its children are fetched at once through callSpaceService;
 * otherwise the buildings become the first level. Tapping a space trims deeper levels, records the
 * choice in ApplicationSettings and appends that space's children from the local DatabaseHelper
 * through constructSpaceData, while tapping a level swaps the child list. parentDataList,
 * childData and tempchildData are shared across these steps, and the Next button returns the
 * chosen id and display path to the caller.
 */
package com.telvavan.asset;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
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
import com.telvavan.settings.BaseActivity;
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
 * Acts as its own click listener and as the parent, child and load callback target for the two
 * adapters, so each callback below is driven by a tap or load in those lists.
 */
public class AssetSearchByLocaionActivity extends BaseActivity implements View.OnClickListener, OnclickParent, OnClickChild, OnLoadParent {

    SearchView searchView;
    FlipkarAdapterParent adapterParent;
    FlipkarAdapterChild adapterChild;
    RecyclerView recyclerViewParent;
    /**
     * Holds one entry per visible hierarchy level, from the top down; a level's index is stored in
     * its children as their parent position.
     */
    ArrayList<ParentData> parentDataList;
    /**
     * childData holds the spaces of the newest level being built. tempchildData keeps the first
     * building list, and a size of one marks the single-building path, where the first level shown
     * is that building's children.
     */
    ArrayList<ChildData> childData, tempchildData;
    RecyclerView recyclerViewChild;
    Button btnNext;
    Context mcontext;
    TextView txtLevelHeader, txtLevelOne, txtLevelTwo;
    String strCompanyName = "";
    /**
     * Name and display path of the last tapped space; strSpacePath is what Next returns as
     * location_name.
     */
    private String strSpaceName, strSpacePath;
    private String strQRCode;
    String strDisplayname = "";
    DatabaseHelper helper;
    /**
     * Time of the last accepted Next tap on the elapsedRealtime clock, used to drop repeat taps
     * that come within one second.
     */
    private long mLastClickTime = 0;
    /**
     * Blocking loading dialog shown while the building list loads; later levels use progressBar
     * instead.
     */
    private Dialog mDialog;
    /**
     * Inline spinner shown during the per-level child request in callSpaceService.
     */
    private ProgressBar progressBar;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_locaion);
        // Pans the window instead of resizing it when the soft keyboard opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mcontext = AssetSearchByLocaionActivity.this;

        helper = new DatabaseHelper(mcontext);

        recyclerViewParent = findViewById(R.id.recyclerViewParent);
        recyclerViewChild = findViewById(R.id.recyclerViewChild);
        btnNext = findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        txtLevelHeader = findViewById(R.id.txt_level_header);
        txtLevelOne = findViewById(R.id.txt_level_one);
        txtLevelTwo = findViewById(R.id.txt_level_two);
        strCompanyName = ApplicationSettings.read(Utils.CURRENTCOMPANYNAME, "");
        // Before any selection this label shows the company name, which also titles the top level.
        txtLevelOne.setText(strCompanyName);


        progressBar = findViewById(R.id.progress_load);
        // Runs after all views used by the request callbacks are bound, including progressBar,
        // which the follow-up callSpaceService shows.
        callBlockService();

        // The header back image and the back button both act like the system back key.
        ImageView img_back = (ImageView)findViewById(R.id.img_helpdesk_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Button btn_back = (Button)findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void OnClickChild(final int position, ChildData chilData) {

        // The loop counts down so that each removal leaves the lower indices unchanged; with a
        // single level there is nothing deeper to drop.
        if (parentDataList.size() > 1)
            for (int l = parentDataList.size() - 1; l > chilData.getParentPosition(); l--) {
                parentDataList.remove(l);
            }

        btnNext.setVisibility(View.VISIBLE);
        // Stores the item as passed by the adapter back into its level's list before the parent
        // adapter redraws.
        parentDataList.get(chilData.getParentPosition()).getChildList().set(position, chilData);
        adapterParent.notifyDataSetChanged();
        String strName = parentDataList.get(chilData.getParentPosition()).getChildList().get(position).getName();
        int id = parentDataList.get(chilData.getParentPosition()).getChildList().get(position).getId();
        int maintenance_team_id = parentDataList.get(chilData.getParentPosition()).getChildList().get(position).getMaintenanceTeamId();
        String strMaintenanceTeam = parentDataList.get(chilData.getParentPosition()).getChildList().get(position).getStrMaintenanceTeam();

        txtLevelHeader.setVisibility(View.VISIBLE);
        txtLevelOne.setText(strName);
        strSpaceName = strName;
        strSpacePath = parentDataList.get(chilData.getParentPosition()).getChildList().get(position).getStrDisplayname();
        txtLevelTwo.setText(parentDataList.get(chilData.getParentPosition()).getChildList().get(position).getStrDisplayname());

        // The stored selection name joins the space name with its display name in parentheses, so
        // name X and display name Y give "X (Y)".
        ApplicationSettings.write(Utils.SPACE_SELECTION_NAME, strName + " (" + parentDataList.get(chilData.getParentPosition()).getChildList().get(position).getStrDisplayname() + ")");
        ApplicationSettings.write(Utils.SPACE_SELECTION_ID, id);
        ApplicationSettings.write(Utils.SPACE_SELECTION_TEAM_ID, maintenance_team_id);
        ApplicationSettings.write(Utils.SPACE_SELECTION_TEAM, strMaintenanceTeam);
        strQRCode = parentDataList.get(chilData.getParentPosition()).getChildList().get(position).getStrQRCode();

        recyclerViewChild.scrollToPosition(position);
        btnNext.setVisibility(View.VISIBLE);
        // Reads back the id just written and looks up its children; when the database has none, no
        // level is appended and the tapped space stays the last level.
        constructSpaceData(strName, ApplicationSettings.read(Utils.SPACE_SELECTION_ID, 0));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Taps that come within 1000 ms of the last accepted one are ignored, so a double
                // tap sets the result only once.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Intent intent = new Intent();
                // The id is read with a default of 0 when the key is unset; strSpacePath stays
                // null until a space has been tapped.
                intent.putExtra("location_id", ApplicationSettings.read(Utils.SPACE_SELECTION_ID, 0));
                intent.putExtra("location_name", strSpacePath);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }

    }

    @Override
    public void onLoad(ArrayList<ChildData> childData) {
        tempchildData = new ArrayList<>();
        adapterChild = null;
        adapterChild = new FlipkarAdapterChild(mcontext, childData, this);
        CommonHelper.setRecyclerLayoutManager(RecyclerView.VERTICAL, false, recyclerViewChild);
        recyclerViewChild.setHasFixedSize(true);
        recyclerViewChild.setAdapter(adapterChild);
        adapterChild.notifyDataSetChanged();
    }

    @Override
    public void onClick(final ArrayList<ChildData> childData, int ParentPosition) {
        // The child list is hidden while its new adapter is prepared and shown again inside the
        // delayed runnable.
        recyclerViewChild.setVisibility(View.GONE);
        for (int i = 0; i < parentDataList.size(); i++) {
            ParentData mainDataObj = parentDataList.get(i);
            if (i == ParentPosition) {
                mainDataObj.setSelected(true);
            } else {
                mainDataObj.setSelected(false);
            }
        }

        // The child adapter is rebuilt 10 ms later on the UI thread, so the parent adapter
        // notification below always runs first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapterChild = null;
                        adapterChild = new FlipkarAdapterChild(mcontext, childData, AssetSearchByLocaionActivity.this);
                        CommonHelper.setRecyclerLayoutManager(RecyclerView.VERTICAL, false, recyclerViewChild);
                        recyclerViewChild.setHasFixedSize(true);
                        recyclerViewChild.setAdapter(adapterChild);
                        recyclerViewChild.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, 10);

        adapterParent.notifyDataSetChanged();

    }

    /**
     * Interface callbacks that have no effect on this screen.
     */
    @Override
    public void onEdit(String name) {

    }

    @Override
    public void onChildEdit(String name) {

    }

    /**
     * Loads the company's building-type locations behind a blocking dialog, after resetting all
     * three lists. On a non-empty response each building becomes a child with parent position 0. A
     * single building skips straight to its children through startSpaceService; two or more form
     * the top level. The dialog is dismissed on every response, parse error and network error.
     */
    private void callBlockService() {
        mDialog = SharedHelpers.loadingDialog(mcontext, R.string.loading_msg, mcontext);
        mDialog.show();
        parentDataList = new ArrayList<ParentData>();
        childData = new ArrayList<ChildData>();
        tempchildData = new ArrayList<ChildData>();

        if (Utils.isNetworkAvailable(mcontext)) {

            StringRequest stringRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.MYORDERS_URL, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // This endpoint answers with a bare JSON array, unlike callSpaceService,
                        // whose items sit under "data".
                        JSONArray jsArray = new JSONArray(response);
                        String strSapceName = "";
                        int space_id = 0;
                        if (jsArray.length() > 0) {

                            for (int i = 0; i < jsArray.length(); i++) {
                                JSONObject jsonObjItem = jsArray.optJSONObject(i);
                                space_id = jsonObjItem.optInt("id");
                                strSapceName = jsonObjItem.optString("space_name");
                                String display_name = jsonObjItem.optString("display_name");

                                int maintenanceTeamId = 0;
                                // maintenance_team_id arrives as an array whose first element is
                                // the team id; a missing or non-array value leaves 0.
                                JSONArray maintenance_team_id = jsonObjItem.optJSONArray("maintenance_team_id");
                                if (maintenance_team_id != null) {
                                    maintenanceTeamId = maintenance_team_id.optInt(0);


                                }


                                // sequence_asset_hierarchy is what fills the QR code slot of
                                // ChildData.
                                String strQRCode = jsonObjItem.optString("sequence_asset_hierarchy");

                                int assetCategoryId = 0;
                                JSONArray asset_category_id = jsonObjItem.optJSONArray("asset_category_id");
                                if (asset_category_id != null) {
                                    assetCategoryId = asset_category_id.optInt(0);
                                    if (asset_category_id.optString(1).equalsIgnoreCase("false")) {

                                    } else {


                                    }
                                }

                                // Both lists get equal copies; parentDataList is still empty here,
                                // so every building's parent position is 0.
                                childData.add(new ChildData(parentDataList.size(), strSapceName, false, display_name, space_id, maintenanceTeamId, "", "", 0, false, false, strQRCode, assetCategoryId));
                                tempchildData.add(new ChildData(parentDataList.size(), strSapceName, false, display_name, space_id, maintenanceTeamId, "", "", 0, false, false, strQRCode, assetCategoryId));
                            }
                            // strSapceName and space_id still hold the last item, which with a
                            // single building is that building.
                            if (tempchildData.size() == 1) {
                                startSpaceService(AssetSearchByLocaionActivity.this, strSapceName, space_id);
                            } else {
                                // With two or more buildings they form level 0, titled with the
                                // company name, in a horizontally scrolling strip.
                                parentDataList.add(new ParentData(strCompanyName, "", "", childData, true));
                                adapterParent = new FlipkarAdapterParent(mcontext, parentDataList, AssetSearchByLocaionActivity.this, AssetSearchByLocaionActivity.this, false, "");
                                recyclerViewParent.setLayoutManager(new LinearLayoutManager(mcontext, LinearLayoutManager.HORIZONTAL, false));
                                recyclerViewParent.setAdapter(adapterParent);
                            }


                            // The dialog closes in both outcomes; on the single-building path the
                            // child request shows progressBar instead.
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
                public void onErrorResponse(VolleyError error) {
                    mDialog.dismiss();
                    Log.d("Error", error.toString());
                }
            }) {
                @SuppressWarnings("NullableProblems")
                @Override
                public Map<String, String> getParams() {
                    // Form fields: domain filters by the current company id and asset_categ_type
                    // building, so company id 5 gives
                    // [["company_id","=",5],["asset_categ_type","=","building"]]. fields lists the
                    // columns to return, and order sorts by sort_sequence.
                    Map<String, String> params = RequestParams.create("model", "mro.equipment.location");
                    params.put("domain", "[" + "[\"company_id\",\"=\"," + Utils.CURRENTCOMPANYID + "]" + ",[\"asset_categ_type\",\"=\",\"building\"]]");
                    params.put("fields", "[\"space_name\",\"display_name\",\"maintenance_team_id\",\"parent_id\",\"asset_categ_type\",\"sort_sequence\",\"name\",\"asset_category_id\",\"sequence_asset_hierarchy\"]");
                    params.put("order", "sort_sequence ASC");

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };
            // Each attempt waits 30 s; with a negative retry count Volley makes no retries, so the
            // first timeout reaches the error listener.
            int socketTimeout = 30000;//30 seconds
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            // Without a network no request is queued, and the dialog shown above is closed before
            // the alert appears.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
            SharedHelpers.alertDialog(mcontext, R.string.internet_msg, mcontext, mcontext.getResources().getString(R.string.internet_title), 1);
        }


    }

    /**
     * Static entry that forwards to the private callSpaceService on the given activity;
     * callBlockService calls it from inside its response listener.
     */
    public static void startSpaceService(AssetSearchByLocaionActivity callSpaceServiceFromOutsideInterface, String strSpaceName, int parent_id) {
        callSpaceServiceFromOutsideInterface.callSpaceService(strSpaceName, parent_id);
    }

    /**
     * Fetches the direct children of location helpdesk_section_id and adds them as a level titled
     * name. Children get parent position parentDataList.size(), the index the new level will
     * occupy, which is 0 on the single-building path. When tempchildData holds one item, the
     * parent adapter is created here; otherwise the last level is deselected and the new one
     * appended.
     */
    private void callSpaceService(final String name, final int helpdesk_section_id) {
        progressBar.setVisibility(View.VISIBLE);
        // Only childData is reset; tempchildData keeps the building list so the branch below can
        // recognise the single-building path.
        childData = new ArrayList<ChildData>();

        if (Utils.isNetworkAvailable(mcontext)) {

            StringRequest stringRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V4, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        JSONArray jsArray = jsonObj.optJSONArray("data");
                        // If the response has no "data" array, no level is added and the progress
                        // bar is hidden.
                        if (jsArray != null && jsArray.length() > 0) {
                            for (int i = 0; i < jsArray.length(); i++) {
                                JSONObject jsonObjItem = jsArray.optJSONObject(i);
                                int space_id = jsonObjItem.optInt("id");
                                String strSapceName = jsonObjItem.optString("space_name");
                                String display_name = jsonObjItem.optString("display_name");

                                String maintenanceTeamName = "";
                                int maintenanceTeamId = 0;
                                JSONArray maintenance_team_id = jsonObjItem.optJSONArray("maintenance_team_id");
                                // Unlike the building request, this one also keeps the team name
                                // at index 1.
                                if (maintenance_team_id != null) {
                                    maintenanceTeamId = maintenance_team_id.optInt(0);
                                    maintenanceTeamName = maintenance_team_id.optString(1);

                                }


                                String strQRCode = jsonObjItem.optString("sequence_asset_hierarchy");

                                int assetCategoryId = 0;
                                JSONArray asset_category_id = jsonObjItem.optJSONArray("asset_category_id");
                                if (asset_category_id != null) {
                                    assetCategoryId = asset_category_id.optInt(0);
                                    if (asset_category_id.optString(1).equalsIgnoreCase("false")) {

                                    } else {


                                    }
                                }

                                childData.add(new ChildData(parentDataList.size(), strSapceName, false, display_name, space_id, maintenanceTeamId, maintenanceTeamName, "", 0, false, false, strQRCode, assetCategoryId));
                            }
                            if (tempchildData.size() == 1) {
                                parentDataList.add(new ParentData(name, "", "", childData, true));
                                adapterParent = new FlipkarAdapterParent(mcontext, parentDataList, AssetSearchByLocaionActivity.this, AssetSearchByLocaionActivity.this, false, "");
                                recyclerViewParent.setLayoutManager(new LinearLayoutManager(mcontext, LinearLayoutManager.HORIZONTAL, false));
                                recyclerViewParent.setAdapter(adapterParent);

                            } else {

                                // The previous last level is deselected so that the new level is
                                // the one shown as selected.
                                int rowIndex = parentDataList.size() - 1;
                                ParentData mainData_already_added = parentDataList.get(rowIndex);
                                mainData_already_added.setSelected(false);

                                // Appended at the end, so its index equals the parent position
                                // given to its children above.
                                parentDataList.add(parentDataList.size(), new ParentData(name, "", "", childData, true));
                                adapterParent.notifyDataSetChanged();
                                recyclerViewParent.scrollToPosition(parentDataList.size());

                            }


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
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    Log.d("Error", error.toString());
                }
            }) {
                @SuppressWarnings("NullableProblems")
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = RequestParams.create("model", "mro.equipment.location");
                    // Same form as callBlockService but filtered by parent_id, so parent 12 of
                    // company 5 gives [["company_id","=",5],["parent_id","=",12]].
                    params.put("domain", "[" + "[\"company_id\",\"=\"," + Utils.CURRENTCOMPANYID + "]" + ",[\"parent_id\",\"=\"," + helpdesk_section_id + "]]");
                    params.put("fields", "[\"space_name\",\"display_name\",\"maintenance_team_id\",\"parent_id\",\"asset_categ_type\",\"sort_sequence\",\"name\",\"asset_category_id\",\"sequence_asset_hierarchy\"]");
                    params.put("order", "sort_sequence ASC");

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };
            int socketTimeout = 30000;//30 seconds
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {

            // Without a network no request is queued and an alert is shown.
            SharedHelpers.alertDialog(mcontext, R.string.internet_msg, mcontext, mcontext.getResources().getString(R.string.internet_title), 1);
        }


    }

    /**
     * Builds the top level from the local database instead of the server, following the same steps
     * as callBlockService. Each stored building becomes a child with parent position 0. A single
     * building leads straight to its children via constructSpaceData; two or more become the
     * company-titled level.
     */
    private void constructBlockDettails() {

        parentDataList = new ArrayList<>();
        childData = new ArrayList<>();
        tempchildData = new ArrayList<>();

        ArrayList<SpaceDetailsModel> listSpaceDetails = new ArrayList<>();
        String strSapceName = "";
        int space_id = 0;
        listSpaceDetails = helper.getSpaceDetails(true, "");
        if (listSpaceDetails.size() > 0) {

            for (int i = 0; i < listSpaceDetails.size(); i++) {
                space_id = listSpaceDetails.get(i).getSpaceId();
                strSapceName = listSpaceDetails.get(i).getStrSapceName();
                String display_name = listSpaceDetails.get(i).getStrDisplayName();

                // The stored team id is a string parsed to int, and a non-numeric value throws
                // NumberFormatException.
                int maintenanceTeamId = Integer.parseInt(listSpaceDetails.get(i).getMaintenanceTeamId());
                String maintenanceTeamName = listSpaceDetails.get(i).getStrMaintenanceTeamName();


                String strQRCode = listSpaceDetails.get(i).getStrQRCode();

                // Database rows carry no asset category here, so 0 is passed.
                int assetCategoryId = 0;

                childData.add(new ChildData(parentDataList.size(), strSapceName, false, display_name, space_id, maintenanceTeamId, maintenanceTeamName, "", 0, false, false, strQRCode, assetCategoryId));
                tempchildData.add(new ChildData(parentDataList.size(), strSapceName, false, display_name, space_id, maintenanceTeamId, maintenanceTeamName, "", 0, false, false, strQRCode, assetCategoryId));
            }
            if (tempchildData.size() == 1) {
                constructSpaceData(strSapceName, space_id);
            } else {
                parentDataList.add(new ParentData(strCompanyName, "", "", childData, true));
                adapterParent = new FlipkarAdapterParent(mcontext, parentDataList, AssetSearchByLocaionActivity.this, AssetSearchByLocaionActivity.this, false, "");
                CommonHelper.setRecyclerLayoutManager(RecyclerView.HORIZONTAL, false, recyclerViewParent);
                recyclerViewParent.setAdapter(adapterParent);
            }


        }
    }

    /**
     * Appends the children of location manager_id, read from the local database, as a new level
     * titled strName, mirroring the response handling in callSpaceService. When the lookup returns
     * no rows nothing changes and childData keeps its previous list.
     */
    private void constructSpaceData(String strName, int manager_id) {

        ArrayList<SpaceDetailsModel> listSpaceDetails = new ArrayList<>();

        String strSapceName = "";
        int space_id = 0;
        listSpaceDetails = helper.getSpaceDetails(false, manager_id + "");
        if (listSpaceDetails.size() > 0) {
            childData = new ArrayList<>();

            for (int i = 0; i < listSpaceDetails.size(); i++) {
                space_id = listSpaceDetails.get(i).getSpaceId();
                strSapceName = listSpaceDetails.get(i).getStrSapceName();
                String display_name = listSpaceDetails.get(i).getStrDisplayName();

                int maintenanceTeamId = Integer.parseInt(listSpaceDetails.get(i).getMaintenanceTeamId());
                String maintenanceTeamName = listSpaceDetails.get(i).getStrMaintenanceTeamName();


                String strQRCode = listSpaceDetails.get(i).getStrQRCode();
                int assetCategoryId = 0;

                childData.add(new ChildData(parentDataList.size(), strSapceName, false, display_name, space_id, maintenanceTeamId, maintenanceTeamName, "", 0, false, false, strQRCode, assetCategoryId));
            }
            // On the single-building path the first level and the parent adapter are created here;
            // otherwise the current last level is deselected and the new level appended after it.
            if (tempchildData.size() == 1) {
                parentDataList.add(new ParentData(strName, "", "", childData, true));
                adapterParent = new FlipkarAdapterParent(mcontext, parentDataList, AssetSearchByLocaionActivity.this, AssetSearchByLocaionActivity.this, false, "");
                CommonHelper.setRecyclerLayoutManager(RecyclerView.HORIZONTAL, false, recyclerViewParent);
                recyclerViewParent.setAdapter(adapterParent);

            } else {

                int rowIndex = parentDataList.size() - 1;
                ParentData mainData_already_added = parentDataList.get(rowIndex);
                mainData_already_added.setSelected(false);

                parentDataList.add(parentDataList.size(), new ParentData(strName, "", "", childData, true));
                adapterParent.notifyDataSetChanged();
                recyclerViewParent.scrollToPosition(parentDataList.size());

            }
        }
    }

    /**
     * Static accessor exposing the private loading dialog of the given activity instance.
     */
    public static Dialog getDialog(AssetSearchByLocaionActivity assetSearchByLocaionActivity) {
        return assetSearchByLocaionActivity.mDialog;
    }

    /**
     * Static accessor exposing the private per-level progress bar of the given activity instance.
     */
    public static ProgressBar getProgressBar(AssetSearchByLocaionActivity assetSearchByLocaionActivity) {
        return assetSearchByLocaionActivity.progressBar;
    }
}
