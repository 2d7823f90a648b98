/*
 * Shows a drill-down location picker for reporting a hazard. A horizontal list holds one entry per
 * hierarchy level, and a vertical list shows the rows of the selected level. callBlockService
 * loads the company's building-type locations. When exactly one comes back, it drills straight
 * into that building through callSpaceService; otherwise the buildings form the first level.
 * Tapping a row (OnClickChild) trims deeper levels, saves the selection to ApplicationSettings and
 * fetches that space's children as a new level. Tapping a level swaps the vertical list to that
 * level's rows, and the Next button navigates to hazard creation with the saved location.
 */
package com.telvavan.ehs;

import androidx.navigation.Navigation;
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
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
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
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment listens to its own Next button and to the parent and child adapters' callbacks, so
 * the adapters report taps and loads back into it.
 */
public class EHSHazardsSearchByLocaionFragment extends Fragment implements View.OnClickListener, OnclickParent, OnClickChild, OnLoadParent {

    SearchView searchView;

    FlipkarAdapterParent adapterParent;
    FlipkarAdapterChild adapterChild;
    /**
     * Holds one entry per hierarchy level in the horizontal list. Each child row stores the index
     * of its level here as its parent position.
     */
    ArrayList<ParentData> parentDataList;
    /**
     * childData holds the rows of the level being built. tempchildData copies the top-level rows
     * so their count can decide whether to skip into a single building; onLoad empties it.
     */
    ArrayList<ChildData> childData, tempchildData;
    Context mcontext;
    DatabaseHelper helper;
    Button btnNext;
    /**
     * strCompanyName is read in initView. It is shown as the first label and titles the first
     * level when several buildings exist.
     */
    String strCompanyName = "", strDisplayname = "";
    TextView txtLevelHeader, txtLevelOne, txtLevelTwo;

    RecyclerView recyclerViewParent, recyclerViewChild;

    /**
     * Blocking loading dialog for the block query and for iSearchRead; the per-level space query
     * uses progressBar instead.
     */
    private Dialog mDialog;
    private ProgressBar progressBar;
    /**
     * Time of the last accepted Next tap, in elapsedRealtime milliseconds. onClick uses it to drop
     * repeat taps within one second.
     */
    private long mLastClickTime = 0;
    /**
     * Set by OnClickChild from the tapped row and read by onClick to fill the navigation bundle.
     * strQRCode holds the row's sequence_asset_hierarchy value.
     */
    private String strSpaceName, strSpacePath ,strQRCode;
    /**
     * Asset category id of the last tapped row.
     */
    private int CategoryId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_search_by_locaion, container, false);
        // mcontext must be set before initView, because the database helper, the loading dialog
        // and the network check all use it.
        mcontext = getContext();
        initView(v);
        return v;

    }


    private void initView(View v) {

        helper = new DatabaseHelper(mcontext);

        recyclerViewParent = v.findViewById(R.id.recyclerViewParent);
        recyclerViewChild = v.findViewById(R.id.recyclerViewChild);
        btnNext = v.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);

        txtLevelHeader = v.findViewById(R.id.txt_level_header);
        txtLevelOne = v.findViewById(R.id.txt_level_one);
        txtLevelTwo = v.findViewById(R.id.txt_level_two);
        strCompanyName = ApplicationSettings.read(Utils.CURRENTCOMPANYNAME, "");
        txtLevelOne.setText(strCompanyName);
        progressBar = v.findViewById(R.id.progress_load);

        // Starts the top-level load as soon as the views exist. The block response and any
        // drill-down fill the lists asynchronously.
        callBlockService();


        ImageView img_back = (ImageView) v.findViewById(R.id.img_helpdesk_back);
        // Both back controls trigger the activity's back press, guarded for a fragment that is no
        // longer attached.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        Button btn_back = (Button) v.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    // Builds the top level list from the locally stored space details
    private void constructBlockDettails() {
        parentDataList = new ArrayList<>();
        childData = new ArrayList<>();
        tempchildData = new ArrayList<>();
        ArrayList<SpaceDetailsModel> childLastIds = new ArrayList<>();
        // Every row read here gets parent position 0, because parentDataList was just emptied and
        // the first level will sit at index 0.
        ArrayList<SpaceDetailsModel> detailsModels = helper.getSpaceDetails(true, "");
        int serverCurrentId = 0, strAssetCategoryId = 0;
        String strSapceName = "", strDisplayName = "", strMaintenanceTeamName = "", strQRCode = "";
        int strMaintenanceTeamId = 0;
        if (detailsModels.size() > 0) {
            for (int i = 0; i < detailsModels.size(); i++) {
                serverCurrentId = detailsModels.get(i).getSpaceId();

                strSapceName = detailsModels.get(i).getStrSapceName();
                strDisplayName = detailsModels.get(i).getStrDisplayName();
                // Stored team and category ids are strings. A non-numeric value makes parseInt
                // throw NumberFormatException, and nothing here catches it.
                strMaintenanceTeamId = Integer.parseInt(detailsModels.get(i).getMaintenanceTeamId());
                strMaintenanceTeamName = detailsModels.get(i).getStrMaintenanceTeamName();
                strQRCode = detailsModels.get(i).getStrQRCode();
                strAssetCategoryId = Integer.parseInt(detailsModels.get(i).getStrAssetCategoryId());

                childData.add(new ChildData(parentDataList.size(), strSapceName, false, strDisplayName, serverCurrentId, strMaintenanceTeamId, strMaintenanceTeamName, "", 0, false, false, strQRCode, strAssetCategoryId));
                tempchildData.add(new ChildData(parentDataList.size(), strSapceName, false, strDisplayName, serverCurrentId, strMaintenanceTeamId, strMaintenanceTeamName, "", 0, false, false, strQRCode, strAssetCategoryId));
            }
            // With a single stored block, the building level is skipped and that block's spaces
            // become the first level. strSapceName and serverCurrentId still hold that one row's
            // values after the loop.
            if (tempchildData.size() == 1) {
                constructSpaceData(strSapceName, serverCurrentId);

            } else {

                parentDataList.add(new ParentData(strCompanyName, "", "", childData, true));
                adapterParent = new FlipkarAdapterParent(mcontext, parentDataList, this, this, false, "");
                CommonHelper.setRecyclerLayoutManager(LinearLayoutManager.HORIZONTAL, false, recyclerViewParent);
                recyclerViewParent.setAdapter(adapterParent);
            }
        }
    }

    /**
     * Database counterpart of callSpaceService: reads the stored children of serverCurrentId and
     * shows them as a level titled parentName. Nothing changes when the space has no stored
     * children.
     */
    private void constructSpaceData(String parentName, int serverCurrentId) {
        String strDisplayName = "";
        String strMaintenanceTeamName = "";
        String strQRCode = "";
        int strAssetCategoryId = 0, strMaintenanceTeamId = 0;
        ArrayList<SpaceDetailsModel> detailsModels = helper.getSpaceDetails(false, serverCurrentId + "");
        if (detailsModels.size() > 0) {
            childData = new ArrayList<>();
            for (int i = 0; i < detailsModels.size(); i++) {
                int serverSpaceCurrentId = detailsModels.get(i).getSpaceId();

                String strSpaceName = detailsModels.get(i).getStrSapceName();
                strDisplayName = detailsModels.get(i).getStrDisplayName();
                strMaintenanceTeamId = Integer.parseInt(detailsModels.get(i).getMaintenanceTeamId());
                strMaintenanceTeamName = detailsModels.get(i).getStrMaintenanceTeamName();
                strQRCode = detailsModels.get(i).getStrQRCode();
                strAssetCategoryId = Integer.parseInt(detailsModels.get(i).getStrAssetCategoryId());
                boolean isServiceSelected = false;
                // parentDataList.size() is read before the new level is added, so it equals the
                // index that level will occupy.
                childData.add(new ChildData(parentDataList.size(), strSpaceName, isServiceSelected, strDisplayName, serverSpaceCurrentId, strMaintenanceTeamId, strMaintenanceTeamName, "", 0, false, false, strQRCode, strAssetCategoryId));

            }
            // On the single-block path, the parent adapter is built here for the first level.
            // Otherwise the previous last level is deselected and the new level appended: with
            // levels at indexes 0 and 1, the new one lands at index 2 and its rows carry parent
            // position 2.
            if (tempchildData.size() == 1) {
                parentDataList.add(new ParentData(parentName, "", "", childData, true));
                adapterParent = new FlipkarAdapterParent(mcontext, parentDataList, (OnclickParent) this, (OnLoadParent) this, false, "");
                CommonHelper.setRecyclerLayoutManager(LinearLayoutManager.HORIZONTAL, false, recyclerViewParent);
                recyclerViewParent.setAdapter(adapterParent);
            } else {

                int size = parentDataList.size();
                parentDataList.get(size - 1).setSelected(false);
                parentDataList.add(parentDataList.size(), new ParentData(parentName, "", "", childData, true));

                adapterParent.notifyDataSetChanged();
                // Scrolls the horizontal list to its end so the newly added level is in view.
                recyclerViewParent.scrollToPosition(parentDataList.size());
            }
        }
    }


    /**
     * Loads the company's building-type locations in sort_sequence order and builds the first
     * level, or drills into the only building. The dialog shown here is dismissed on the response,
     * error and offline paths.
     */
    private void callBlockService() {
        mDialog = SharedHelpers.loadingDialog(mcontext, R.string.loading_msg, mcontext);
        mDialog.show();
        // The lists are reset so a repeat call starts from no levels, and parsed rows get parent
        // position 0.
        parentDataList = new ArrayList<>();
        childData = new ArrayList<>();
        tempchildData = new ArrayList<>();
        if (Utils.isNetworkAvailable(mcontext)) {
            String strUrl = WebserviceEndpoints.MYORDERS_URL;
            StringRequest sr = new StringRequest(Request.Method.POST, strUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // This endpoint answers with a bare JSON array, unlike the space query,
                        // which wraps its rows in a "data" field.
                        JSONArray data = new JSONArray(response);
                        int serverCurrentId = 0;
                        String strName = "";

                        if (data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject mTypeobj = data.optJSONObject(i);
                                // optInt and optString return 0 or an empty string when a field is
                                // missing, so incomplete rows still produce a ChildData.
                                serverCurrentId = mTypeobj.optInt("id");

                                strName = mTypeobj.optString("space_name");
                                String strDisplayName = mTypeobj.optString("display_name");
                                // maintenance_team_id arrives as an array whose first element is
                                // the id. This query takes only the id, so the team name stays
                                // empty.
                                JSONArray jTeam = mTypeobj.optJSONArray("maintenance_team_id");
                                int strMaintenanceTeamId = 0;
                                String strMaintenanceTeamName = "";
                                if (jTeam != null) {
                                    strMaintenanceTeamId = jTeam.optInt(0);
                                }

                                String strQRCode = mTypeobj.optString("sequence_asset_hierarchy");
                                // asset_category_id is also an array; its first element becomes
                                // the category id stored in the row.
                                JSONArray jCategory = mTypeobj.optJSONArray("asset_category_id");
                                int strAssetCategoryId = 0;
                                String strAssetCategoryName = "";
                                boolean isServiceSelected = false;
                                if (jCategory != null) {
                                    strAssetCategoryId = jCategory.optInt(0);
                                    strAssetCategoryName = jCategory.optString(1);
                                    if (strAssetCategoryName.equalsIgnoreCase("false")) {
                                        isServiceSelected = false;
                                    } else if (strAssetCategoryName.equalsIgnoreCase("false")) {
                                        isServiceSelected = true;
                                    }
                                }
                                childData.add(new ChildData(parentDataList.size(), strName, false, strDisplayName, serverCurrentId, strMaintenanceTeamId, strMaintenanceTeamName, "", 0, false, false, strQRCode, strAssetCategoryId));
                                tempchildData.add(new ChildData(parentDataList.size(), strName, false, strDisplayName, serverCurrentId, strMaintenanceTeamId, strMaintenanceTeamName, "", 0, false, false, strQRCode, strAssetCategoryId));
                            }
                            // With exactly one building, its spaces are requested directly and no
                            // building level is shown.
                            if (tempchildData.size() == 1) {

                                callSpaceService(strName, serverCurrentId);

                            } else {

                                parentDataList.add(new ParentData(strCompanyName, "", "", childData, true));
                                adapterParent = new FlipkarAdapterParent(mcontext, parentDataList, EHSHazardsSearchByLocaionFragment.this, EHSHazardsSearchByLocaionFragment.this, false, "");
                                recyclerViewParent.setLayoutManager(new LinearLayoutManager(mcontext, LinearLayoutManager.HORIZONTAL, false));
                                recyclerViewParent.setAdapter(adapterParent);
                            }
                            // The dialog closes here even on the drill-down path, where
                            // callSpaceService shows progressBar until its own response arrives.
                            mDialog.dismiss();
                        } else {
                            mDialog.dismiss();
                        }

                    } catch (JSONException e) {
                        mDialog.dismiss();
                        e.printStackTrace();

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mDialog.dismiss();
                    Log.d("Error", error.toString());
                }
            }) {
                @Override
                public Map<String, String> getParams() {

                    Map<String, String> params = query.RequestParams.createParams("model", "mro.equipment.location");
                    // The domain is a JSON list of [field, operator, value] triples. With company
                    // id 5 it reads [["company_id","=",5],["asset_categ_type","=","building"]].
                    params.put("domain", "[[\"company_id\",\"=\"," + Utils.CURRENTCOMPANYID + "],[\"asset_categ_type\",\"=\",\"building\"]]");
                    params.put("fields", "[\"space_name\",\"display_name\",\"maintenance_team_id\",\"parent_id\",\"asset_categ_type\",\"sort_sequence\",\"name\",\"asset_category_id\",\"sequence_asset_hierarchy\"]");
                    params.put("order", "sort_sequence ASC");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };
            // 30-second timeout. A negative retry count gives Volley no retry, so a timeout goes
            // straight to onErrorResponse.
            int socketTimeout = 30000;// 30 seconds
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            sr.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueue(sr);
        } else {
            // Offline, no request is sent: the dialog is closed, a toast is shown and both lists
            // stay empty.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
            CommonHelper.showToastFromResource(mcontext, R.string.internet_msg, mcontext, Toast.LENGTH_LONG);
        }
    }

    /**
     * Fetches the direct children of serverCurrentId through a parent_id filter and shows them as
     * a new level titled strSapceName, with progressBar as the busy sign.
     */
    private void callSpaceService(String strSapceName, int serverCurrentId) {

        progressBar.setVisibility(View.VISIBLE);
        // childData is replaced before the request, so rows from this response never go into a
        // list that an earlier level was built with.
        childData = new ArrayList<>();
        if (Utils.isNetworkAvailable(mcontext)) {
            String strUrl = WebserviceEndpoints.ISEARCH_URL_V4;
            StringRequest sr = new StringRequest(Request.Method.POST, strUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray data = jsonObject.optJSONArray("data");
                        // This local id shadows the parameter only inside onResponse; getParams
                        // below still filters by the parameter.
                        int serverCurrentId = 0;
                        // optJSONArray returns null when the response has no "data" array. That
                        // case is treated like an empty result and only hides the progress bar.
                        if (data != null && data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject mTypeobj = data.optJSONObject(i);
                                serverCurrentId = mTypeobj.optInt("id");

                                String strName = mTypeobj.optString("space_name");
                                String strDisplayName = mTypeobj.optString("display_name");
                                JSONArray jTeam = mTypeobj.optJSONArray("maintenance_team_id");
                                int strMaintenanceTeamId = 0;
                                String strMaintenanceTeamName = "";
                                if (jTeam != null) {
                                    strMaintenanceTeamId = jTeam.optInt(0);
                                    // Unlike the block query, the team name is taken here from the
                                    // second array element.
                                    strMaintenanceTeamName = jTeam.optString(1);
                                }
                                String strQRCode = mTypeobj.optString("sequence_asset_hierarchy");
                                JSONArray jCategory = mTypeobj.optJSONArray("asset_category_id");
                                int strAssetCategoryId = 0;
                                String strAssetCategoryName = "";
                                boolean isServiceSelected = false;
                                if (jCategory != null) {
                                    strAssetCategoryId = jCategory.optInt(0);
                                    strAssetCategoryName = jCategory.optString(1);
                                    if (strAssetCategoryName.equalsIgnoreCase("false")) {
                                        isServiceSelected = false;
                                    } else if (strAssetCategoryName.equalsIgnoreCase("false")) {
                                        isServiceSelected = true;
                                    }
                                }
                                // Each row's parent position is parentDataList.size(), which is
                                // the index the new level takes when it is added below.
                                childData.add(new ChildData(parentDataList.size(), strName, false, strDisplayName, serverCurrentId, strMaintenanceTeamId, strMaintenanceTeamName, "", 0, false, false, strQRCode, strAssetCategoryId));

                            }
                            // A tempchildData size of one means the single-building path, so the
                            // parent adapter is built here. Because onLoad empties tempchildData,
                            // responses after it has run take the append branch.
                            if (tempchildData.size() == 1) {
                                parentDataList.add(new ParentData(strSapceName, "", "", childData, true));
                                adapterParent = new FlipkarAdapterParent(mcontext, parentDataList, EHSHazardsSearchByLocaionFragment.this, EHSHazardsSearchByLocaionFragment.this, false, "");
                                recyclerViewParent.setLayoutManager(new LinearLayoutManager(mcontext, LinearLayoutManager.HORIZONTAL, false));
                                recyclerViewParent.setAdapter(adapterParent);
                            } else {

                                int size = parentDataList.size();
                                parentDataList.get(size - 1).setSelected(false);
                                parentDataList.add(parentDataList.size(), new ParentData(strSapceName, "", "", childData, true));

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
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    Log.d("Error", error.toString());
                }
            }) {
                @Override
                public Map<String, String> getParams() {

                    Map<String, String> params = query.RequestParams.createParams("model", "mro.equipment.location");
                    // With company id 5 and parent 42, this gives
                    // [["company_id","=",5],["parent_id","=",42]], so only the immediate children
                    // of that space are returned.
                    params.put("domain", "[[\"company_id\",\"=\"," + Utils.CURRENTCOMPANYID + "],[\"parent_id\",\"=\"," + serverCurrentId + "]]");
                    params.put("fields", "[\"space_name\",\"display_name\",\"maintenance_team_id\",\"parent_id\",\"asset_categ_type\",\"sort_sequence\",\"name\",\"asset_category_id\",\"sequence_asset_hierarchy\"]");
                    params.put("order", "sort_sequence ASC");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };
            int socketTimeout = 30000;// 30 seconds
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            sr.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueue(sr);
        } else {
            // Offline, an alert dialog is shown and the existing levels stay as they were.
            progressBar.setVisibility(View.GONE);
            String strTitle = mcontext.getResources().getString(R.string.internet_title);
            SharedHelpers.alertDialog(mcontext, R.string.internet_msg, mcontext, strTitle, 1);
        }
    }

    /**
     * Handles a tap on a row of the vertical list: levels deeper than the row's level are dropped,
     * the selection is saved, and the row's children are loaded as the next level.
     */
    @Override
    public void OnClickChild(final int childPositon, final ChildData childData1) {

        if (parentDataList.size() > 1) {
            // Removes levels from the end down to just after the tapped row's level. With levels 0
            // to 3 and a tap in level 1, levels 3 and 2 are removed, leaving 0 and 1. With a
            // single level there is nothing to trim.
            for (int i = parentDataList.size() - 1; i > childData1.getParentPosition(); i--) {
                parentDataList.remove(i);
            }
        }
        final String strCurrentchildSpaceName;
        final String strSpaceDisplayName;
        final int serverCurrentId, serverCurrentTeamId;
        btnNext.setVisibility(View.VISIBLE);
        // Writes the tapped row back into its level so the adapter shows whatever state childData1
        // carries.
        parentDataList.get(childData1.getParentPosition()).getChildList().set(childPositon, childData1);
        adapterParent.notifyDataSetChanged();

        strCurrentchildSpaceName = parentDataList.get(childData1.getParentPosition()).getChildList().get(childPositon).getName();
        serverCurrentId = parentDataList.get(childData1.getParentPosition()).getChildList().get(childPositon).getId();
        serverCurrentTeamId = parentDataList.get(childData1.getParentPosition()).getChildList().get(childPositon).getMaintenanceTeamId();
        String strCurrentTeamName = parentDataList.get(childData1.getParentPosition()).getChildList().get(childPositon).getStrMaintenanceTeam();

        txtLevelHeader.setVisibility(View.VISIBLE);
        txtLevelOne.setText(strCurrentchildSpaceName);
        strSpaceName = strCurrentchildSpaceName;
        strSpacePath = parentDataList.get(childData1.getParentPosition()).getChildList().get(childPositon).getStrDisplayname();
        CategoryId = parentDataList.get(childData1.getParentPosition()).getChildList().get(childPositon).getSpaceCategoryId();
        txtLevelTwo.setText(parentDataList.get(childData1.getParentPosition()).getChildList().get(childPositon).getStrDisplayname());


        // A row named "Floor 1" with display name "Block A / Floor 1" is saved as "Floor 1 (Block
        // A / Floor 1)".
        strSpaceDisplayName = strCurrentchildSpaceName + " (" + parentDataList.get(childData1.getParentPosition()).getChildList().get(childPositon).getStrDisplayname() + ")";

        // onClick later reads SPACE_SELECTION_ID from these saved values for the location it
        // sends.
        ApplicationSettings.write(Utils.SPACE_SELECTION_NAME, strSpaceDisplayName);
        ApplicationSettings.write(Utils.SPACE_SELECTION_ID, serverCurrentId);
        ApplicationSettings.write(Utils.SPACE_SELECTION_TEAM_ID, serverCurrentTeamId);
        ApplicationSettings.write(Utils.SPACE_SELECTION_TEAM, strCurrentTeamName);
        strQRCode = parentDataList.get(childData1.getParentPosition()).getChildList().get(childPositon).getStrQRCode();

        // The scroll is posted so it runs after the child list finishes its pending layout.
        recyclerViewChild.post(new Runnable() {
            @Override
            public void run() {
                recyclerViewChild.scrollToPosition(childPositon);
            }
        });



        btnNext.setVisibility(View.VISIBLE);
        // The id read back is the one saved just above, so the new level holds the children of the
        // tapped space.
        callSpaceService(strCurrentchildSpaceName, ApplicationSettings.read(Utils.SPACE_SELECTION_ID, 0));
    }

    /**
     * Looks up records of the given model whose qrCodeType field equals qrCodeValue. It stores the
     * raw response and model in ApplicationSettings and then opens the incident type screen.
     */
    public void iSearchRead(final String qrCodeType, final String qrCodeValue, final String model) {

        mDialog = SharedHelpers.loadingDialog(mcontext, R.string.loading_msg, mcontext);
        mDialog.show();
        String strUrl = WebserviceEndpoints.ISEARCH_URL_V4;
        int CurrentUserID = ApplicationSettings.read(Utils.USERID, 0);
        StringRequest sr = new StringRequest(Request.Method.POST, strUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // The saved space name is cleared, and the report type becomes "asset", before the
                // next screen opens.
                ApplicationSettings.write(Utils.SPACE_SELECTION_NAME, "");
                ApplicationSettings.write(Utils.REPORT_PROBLEM_ASSETS, response);
                ApplicationSettings.write(Utils.REPORT_PROBLEM_MODEL, model);
                Utils.REPORT_TYPE_CATEGORY = "asset";
                // If the view was destroyed before the response arrived, the data is still stored
                // but no navigation happens.
                if (getView() == null) {
                    return;
                }
                Navigation.findNavController(getView())
                        .navigate(R.id.action_fragment_incident_search_location_to_fragment_incident_select_type, null);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                Log.d("Error", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // The domain is the single condition from CommonHelper.buildJsonArray, wrapped in
                // an outer array.
                JSONArray roleDomain = CommonHelper.buildJsonArray(qrCodeType, "=", qrCodeValue);
                Map<String, String> params = new HashMap();
                params.put("model", model);
                params.put("domain", new JSONArray().put(roleDomain).toString());
                // The requested field list depends on the model: equipment records ask for
                // location_id and category_id, others for path_name and asset_category_id.
                if (model.equalsIgnoreCase("mro.equipment")) {
                    params.put("fields", "[\"name\", \"location_id\", \"company_id\", \"category_id\", \"maintenance_team_id\"]");
                } else {
                    params.put("fields", "[\"space_name\",\"path_name\", \"company_id\", \"asset_category_id\", \"maintenance_team_id\"]");
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };
        int socketTimeout = 30000;// 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sr.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(sr);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_next) {
            // Debounce: after an accepted tap at 5000 ms, a tap at 5600 ms is dropped because 600
            // is under 1000, and a tap at 6100 ms is accepted. Only accepted taps update
            // mLastClickTime.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {

                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // The location id comes from the saved selection and the names from the last tapped
            // row. The equipment, team, category, severity and incident values are sent as zero or
            // empty.
            Bundle bundle = new Bundle();
            bundle.putString("selected_equipment_name", strSpacePath);
            bundle.putString("space_name", strSpaceName);
            bundle.putInt("selected_equipment_id", 0);
            bundle.putInt("selected_location_id", ApplicationSettings.read(Utils.SPACE_SELECTION_ID, 0));
            bundle.putInt("selected_team_id", 0);
            bundle.putString("Category", "");
            bundle.putString("Subcategory", "");
            bundle.putInt("CategoryId", 0);
            bundle.putInt("SubcategoryId", 0);
            bundle.putBoolean("isAsset", true);


            bundle.putString("incident_type", "");
            bundle.putInt("incident_id", 0);
            bundle.putInt("severity_id", 0);
            bundle.putString("severity_name", "");

            Navigation.findNavController(getView())
                    .navigate(R.id.action_fragment_ehs_search_location_to_fragment_ehs_hazards_creation, bundle);
        }
    }


    /**
     * Adapter callback that shows the given rows in the vertical list. It also empties
     * tempchildData, so later space responses append levels instead of rebuilding the parent
     * adapter.
     */
    @Override
    public void onLoad(ArrayList<ChildData> childData1) {
        adapterChild = null;
        tempchildData = new ArrayList<>();
        adapterChild = new FlipkarAdapterChild(mcontext, childData1, this);
        CommonHelper.setRecyclerLayoutManager(LinearLayoutManager.VERTICAL, false, recyclerViewChild);
        recyclerViewChild.setHasFixedSize(true);
        recyclerViewChild.setAdapter(adapterChild);
        adapterChild.notifyDataSetChanged();
    }

    @Override
    public void onClick(final ArrayList<ChildData> childDataList, int position) {
        // The child list is hidden until the rebuilt adapter is attached, so the previous level's
        // rows are not shown in between.
        recyclerViewChild.setVisibility(View.GONE);
        for (int i = 0; i < parentDataList.size(); i++) {
            ParentData parentData = parentDataList.get(i);
            if (i == position) {
                parentData.setSelected(true);
            } else {
                parentData.setSelected(false);
            }
        }
        // The Handler is bound to the looper of the thread handling the tap. The 10 ms delay
        // defers the rebuild past this callback.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapterChild = null;
                        adapterChild = new FlipkarAdapterChild(mcontext, childDataList, EHSHazardsSearchByLocaionFragment.this);
                        CommonHelper.setRecyclerLayoutManager(LinearLayoutManager.VERTICAL, false, recyclerViewChild);
                        recyclerViewChild.setHasFixedSize(true);
                        recyclerViewChild.setAdapter(adapterChild);
                        recyclerViewChild.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, 10);
        // The parent list is refreshed at once, so the selection highlight updates before the
        // child list reappears.
        adapterParent.notifyDataSetChanged();

    }

    /**
     * No action on this screen.
     */
    @Override
    public void onChildEdit(String s) {

    }

    /**
     * No action on this screen.
     */
    @Override
    public void onEdit(String attachmentID) {

    }
}
