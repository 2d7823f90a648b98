/*
 * Lets the user drill down through a location hierarchy and carry the chosen location into an
 * inventory details screen. On creation it posts a query for the current company's building-type
 * locations and shows them as the first column of a horizontal strip of columns. Tapping a child
 * trims any deeper columns, saves the selection in ApplicationSettings, and requests that
 * location's children, which are appended as a new column. Tapping a column header fills the
 * vertical child list with that column's children. The Next button forwards the chosen name, path
 * and stored location id, plus arguments this fragment received, to the details destination.
 * constructBlockDettails and constructSpaceData build the same column structure from the local
 * database instead of the web service.
 */
package com.telvavan.inventory;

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

import query.RequestParams;

public class InventorySearchByLocaionFragment extends Fragment implements View.OnClickListener, OnclickParent,OnClickChild,OnLoadParent {
    View view;
    Context mcontext;
    SearchView searchView;
    RecyclerView recyclerViewParent, recyclerViewChild;
    /**
     * Columns in display order: the list index is the column position, and each child stores that
     * index so OnClickChild can find and trim from it.
     */
    ArrayList<ParentData> parentDataList;
    /**
     * childData is the list being filled for the newest column; its previous instance stays owned
     * by the earlier ParentData. tempchildData holds the top-level list so its size can pick the
     * single-building path, and onLoad resets it to empty.
     */
    ArrayList<ChildData> childData, tempchildData;
     FlipkarAdapterParent adapterParent;
     FlipkarAdapterChild adapterChild;
    Button btnNext;
    TextView txtLevelHeader, txtLevelOne, txtLevelTwo;
    DatabaseHelper helper;
    String strCompanyName = "", strDisplayname = "";
    /**
     * Time of the last accepted Next tap, used to drop taps that come less than one second apart.
     */
    private long mLastClickTime = 0;
    /**
     * strSpaceName and strSpacePath are set by OnClickChild and sent to the next screen; they stay
     * null until a child has been tapped.
     */
    private String strQRCode, strSpacePath, strSpaceName;
    private Dialog mDialog;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the layout and then initView, which immediately starts the building request.
        view = inflater.inflate(R.layout.activity_search_by_locaion, container, false);
        mcontext = getContext();
        initView(view);
        return view;
    }

    /**
     * Loads the first column: shows a modal loading dialog, resets all column state, and posts the
     * building query; the response either builds the first column or, for a lone building, skips
     * straight to its children.
     */
    private void callBlockService() {
        mDialog = SharedHelpers.loadingDialog(mcontext, R.string.loading_msg, mcontext);
        mDialog.show();

        parentDataList = new ArrayList<>();

        childData = new ArrayList<>();
        tempchildData = new ArrayList<>();
        if (Utils.isNetworkAvailable(mcontext)) {

            String strUrl = WebserviceEndpoints.MYORDERS_URL;
            StringRequest objectRequest = new StringRequest(Request.Method.POST, strUrl, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // These are declared outside the loop, so after it they hold the last
                        // record's values, which the single-building branch relies on.
                        int strBlockId = 0;
                        String strBlockName = "";
                        String strDisplayName = "";
                        int maintenanceTeamId = 0, sequenceAssetCategoryId = 0;
                        JSONArray jsonarray = new JSONArray(response);
                        if (jsonarray.length() > 0) {
                            for (int i = 0; i < jsonarray.length(); i++) {

                                JSONObject jsonobject = jsonarray.optJSONObject(i);
                                strBlockId = jsonobject.optInt("id");
                                strBlockName = jsonobject.optString("space_name");
                                strDisplayName = jsonobject.optString("display_name");
                                // maintenance_team_id arrives as an array whose first element is
                                // the id; without the array the team id falls back to 0.
                                JSONArray maintenanceArray = jsonobject.optJSONArray("maintenance_team_id");
                                if (maintenanceArray != null) {
                                    maintenanceTeamId = maintenanceArray.optInt(0);
                                } else {
                                    maintenanceTeamId = 0;
                                }
                                String sequenceAssetHeirarchy = jsonobject.optString("sequence_asset_hierarchy");
                                // asset_category_id is an array of id then name; a name of "false"
                                // is turned into an empty string, and a missing array gives id 0.
                                JSONArray assetCategoryArray = jsonobject.optJSONArray("asset_category_id");
                                if (assetCategoryArray != null) {
                                    sequenceAssetCategoryId = assetCategoryArray.optInt(0);
                                    String sequenceAssetCategoryName = assetCategoryArray.optString(1);
                                    if (sequenceAssetCategoryName.equalsIgnoreCase("false")) {
                                        sequenceAssetCategoryName = "";
                                    }
                                } else {
                                    sequenceAssetCategoryId = 0;
                                }

                                // Two separate ChildData objects are added for each record, one
                                // for the displayed column and one for tempchildData.
                                // parentDataList is still empty here, so every building is tagged
                                // with column position 0.
                                childData.add(new ChildData(parentDataList.size(), strBlockName, false, strDisplayName, strBlockId, maintenanceTeamId, "", "", 0, false, false, sequenceAssetHeirarchy, sequenceAssetCategoryId));
                                tempchildData.add(new ChildData(parentDataList.size(), strBlockName, false, strDisplayName, strBlockId, maintenanceTeamId, "", "", 0, false, false, sequenceAssetHeirarchy, sequenceAssetCategoryId));

                            }
                            // With exactly one building, no building column is shown: its children
                            // are fetched directly, using the sole record's name and id left over
                            // from the loop.
                            if (tempchildData.size() == 1) {
                                callSpaceService(strBlockName, strBlockId);
                            } else {
                                // Otherwise the buildings become column 0, titled with the company
                                // name, and a fresh parent adapter is attached with a horizontal
                                // layout so columns sit side by side.
                                parentDataList.add(new ParentData(strCompanyName, "", "", childData, true));
                                adapterParent = new FlipkarAdapterParent(mcontext, parentDataList, InventorySearchByLocaionFragment.this, InventorySearchByLocaionFragment.this,false,"");
                                recyclerViewParent.setLayoutManager(new LinearLayoutManager(mcontext, LinearLayoutManager.HORIZONTAL, false));
                                recyclerViewParent.setAdapter(adapterParent);
                            }
                            // The dialog closes in both branches; in the single-building case the
                            // inline progress bar shown by callSpaceService covers the second
                            // request.
                            mDialog.dismiss();
                        } else {
                            mDialog.dismiss();
                        }

                    } catch (
                            JSONException e) {
                        // Parse failures close the dialog and leave the columns empty.
                        mDialog.dismiss();
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or server errors only close the dialog and log; no message is shown
                    // to the user.
                    mDialog.dismiss();
                    Log.d("Error", error.toString());
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    // The query targets the location model. The builder opens the company_id
                    // clause, and the helper gets the text that closes it and adds a building-type
                    // filter. Fields and sort_sequence ordering match the children query.
                    HashMap<String, String> params = RequestParams.newParams("model", "mro.equipment.location");
                    StringBuilder companyBuilder = new StringBuilder("[[\"company_id\",\"=\",");
                    params.put("domain", SharedHelpers.appendSettingText(0, Utils.CURRENTCOMPANYID, "],[\"asset_categ_type\",\"=\",\"building\"]]", companyBuilder));
                    params.put("fields", "[\"space_name\",\"display_name\",\"maintenance_team_id\",\"parent_id\",\"asset_categ_type\",\"sort_sequence\",\"name\",\"asset_category_id\",\"sequence_asset_hierarchy\"]");
                    params.put("order", "sort_sequence ASC");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    // Both requests take their headers from APIHeaderData.
                    return APIHeaderData.constructHeaderData();
                }
            };
            // 30000 ms timeout. Volley's DefaultRetryPolicy counts a retry and then requires it to
            // be at most the maximum, so -1 allows no retries and the request is tried once.
            objectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Add the request to the request queue
            AppController.getInstance().addToRequestQueue(objectRequest);

        } else {
            // Offline: close the loading dialog and show the no-internet alert instead of queuing
            // a request.
            if (mDialog.isShowing())
            mDialog.dismiss();
          mDialog.hide();
            String title = mcontext.getResources().getString(R.string.internet_title);
            SharedHelpers.alertDialog(mcontext, R.string.internet_msg, mcontext, title, 1);
        }
    }

    /**
     * Fetches the children of the location strBlockId and adds them as a column titled
     * strTempBLock. It uses the inline progress bar rather than the modal dialog, so the user can
     * keep scrolling while it loads.
     */
    private void callSpaceService(final String strTempBLock, int strBlockId) {
        progressBar.setVisibility(View.VISIBLE);

        // A new list is created so the column that owns the previous childData list is not changed
        // by this response.
        childData = new ArrayList<>();

        if (Utils.isNetworkAvailable(mcontext)) {

            String strUrl = WebserviceEndpoints.MYORDERS_URL;
            StringRequest objectRequest = new StringRequest(Request.Method.POST, strUrl, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        int strBlockId = 0;
                        String strBlockName = "";
                        String strDisplayName = "";
                        JSONArray jsonarray = new JSONArray(response);
                        String maintenanceTeamName = "";
                        int maintenanceTeamId = 0, strAssetCategoryId = 0;
                        if (jsonarray.length() > 0) {
                            for (int i = 0; i < jsonarray.length(); i++) {

                                JSONObject jsonobject = jsonarray.optJSONObject(i);

                                strBlockId = jsonobject.optInt("id");
                                strBlockName = jsonobject.optString("space_name");
                                strDisplayName = jsonobject.optString("display_name");
                                JSONArray maintenanceArray = jsonobject.optJSONArray("maintenance_team_id");
                                if (maintenanceArray != null) {
                                    maintenanceTeamId = maintenanceArray.optInt(0);
                                    // Unlike the building query, this path keeps the maintenance
                                    // team name, read from the array's second element, so
                                    // OnClickChild can store it.
                                    maintenanceTeamName = maintenanceArray.optString(1);
                                } else {
                                    maintenanceTeamId = 0;
                                    maintenanceTeamName = "";
                                }
                                String sequenceAssetHeirarchy = jsonobject.optString("sequence_asset_hierarchy");
                                JSONArray strAssetCategoryArray = jsonobject.optJSONArray("asset_category_id");
                                if (strAssetCategoryArray != null) {
                                    strAssetCategoryId = strAssetCategoryArray.optInt(0);
                                    String sequenceAssetCategoryName = strAssetCategoryArray.optString(1);
                                    if (sequenceAssetCategoryName.equalsIgnoreCase("false")) {
                                        sequenceAssetCategoryName = "";
                                    }
                                } else {
                                    strAssetCategoryId = 0;
                                }


                                // parentDataList.size() is the index the new column is about to
                                // take. For example, with only the building column present, every
                                // child here is tagged 1.
                                childData.add(new ChildData(parentDataList.size(), strBlockName, false, strDisplayName, strBlockId, maintenanceTeamId, maintenanceTeamName, "", 0, false, false, sequenceAssetHeirarchy, strAssetCategoryId));

                            }
                            // A tempchildData size of 1 means the single-building path is active.
                            // In that case the parent adapter is created here for the first time,
                            // since callBlockService never made one.
                            if (tempchildData.size() == 1) {
                                parentDataList.add(new ParentData(strTempBLock, "", "", childData, true));
                                adapterParent = new FlipkarAdapterParent(mcontext, parentDataList, InventorySearchByLocaionFragment.this, InventorySearchByLocaionFragment.this,false,"");
                                recyclerViewParent.setLayoutManager(new LinearLayoutManager(mcontext, LinearLayoutManager.HORIZONTAL, false));
                                recyclerViewParent.setAdapter(adapterParent);
                            } else {
                                // Normal append: the current last column is deselected, and the
                                // new column is added at the end, selected, then the strip is
                                // refreshed and scrolled toward the end.
                                int previousPosition = parentDataList.size() - 1;
                                ParentData parent = parentDataList.get(previousPosition);
                                parent.setSelected(false);
                                parentDataList.add(parentDataList.size(), new ParentData(strTempBLock, "", "", childData, true));
                                adapterParent.notifyDataSetChanged();
                                recyclerViewParent.scrollToPosition(parentDataList.size());
                            }
                            progressBar.setVisibility(View.GONE);
                        } else {
                            progressBar.setVisibility(View.GONE);
                        }

                    } catch (
                            JSONException e) {
                        // Parse or request failures hide the progress bar and add no column, so
                        // the strip keeps whatever OnClickChild trimmed it to.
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
                @Override
                public Map<String, String> getParams() {
                    HashMap<String, String> params = RequestParams.newParams("model", "mro.equipment.location");
                    StringBuilder companyBuilder = new StringBuilder("[[\"company_id\",\"=\",");
                    // The builder gets the company clause followed by an open parent_id clause.
                    // putAppended adds the parent id, closes the domain with "]]" and stores it
                    // under "domain".
                    SharedHelpers.appendSetting(0, Utils.CURRENTCOMPANYID, "],[\"parent_id\",\"=\",", companyBuilder);
                    SharedHelpers.putAppended(companyBuilder, strBlockId, "]]", params, "domain");
                    params.put("fields", "[\"space_name\",\"display_name\",\"maintenance_team_id\",\"parent_id\",\"asset_categ_type\",\"sort_sequence\",\"name\",\"asset_category_id\",\"sequence_asset_hierarchy\"]");
                    params.put("order", "sort_sequence ASC");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };
            // 300000 ms (five minutes) timeout, again with no retries.
            objectRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Add the request to the request queue
            AppController.getInstance().addToRequestQueue(objectRequest);

        } else {
            // Offline here only shows the alert; the progress bar was already made visible and is
            // not hidden on this branch.
            String title = mcontext.getResources().getString(R.string.internet_title);
            SharedHelpers.alertDialog(mcontext, R.string.internet_msg, mcontext, title, 1);
        }
    }


    /**
     * Database version of callBlockService: builds the first column from stored space details
     * without a network call or loading dialog. The single-child rule works the same way.
     */
    private void constructBlockDettails() {
        parentDataList = new ArrayList<>();

        childData = new ArrayList<>();
        tempchildData = new ArrayList<>();
        ArrayList<SpaceDetailsModel> arrSpaceDetails = new ArrayList<>();
        // Called with true and an empty id as the first-level source. An empty result leaves
        // parentDataList empty and attaches no adapter.
        arrSpaceDetails = helper.getSpaceDetails(true, "");
        if (arrSpaceDetails.size() > 0) {
            int strBlockId = 0;
            String strBlockName = "";
            for (int i = 0; i < arrSpaceDetails.size(); i++) {
                strBlockId = arrSpaceDetails.get(i).getSpaceId();
                strBlockName = arrSpaceDetails.get(i).getStrSapceName();
                String strDisplayName = arrSpaceDetails.get(i).getStrDisplayName();
                // The stored team id is text, so Integer.parseInt throws NumberFormatException if
                // it is not numeric.
                int maintenanceTeamId = Integer.parseInt(arrSpaceDetails.get(i).getMaintenanceTeamId());
                String maintenanceTeamName = arrSpaceDetails.get(i).getStrMaintenanceTeamName();
                String strQRCode = arrSpaceDetails.get(i).getStrQRCode();
                // The stored QR code goes into the argument slot that the service paths fill with
                // sequence_asset_hierarchy, and the category id is always 0.
                childData.add(new ChildData(parentDataList.size(), strBlockName, false, strDisplayName, strBlockId, maintenanceTeamId, maintenanceTeamName, "", 0, false, false, strQRCode, 0));
                tempchildData.add(new ChildData(parentDataList.size(), strBlockName, false, strDisplayName, strBlockId, maintenanceTeamId, maintenanceTeamName, "", 0, false, false, strQRCode, 0));
            }
            // As in the service path, a lone top-level entry is replaced by a column of its
            // children.
            if (tempchildData.size() == 1) {
                constructSpaceData(strBlockName, strBlockId);
            } else {
                parentDataList.add(new ParentData(strCompanyName, "", "", childData, true));
               adapterParent = new FlipkarAdapterParent(mcontext, parentDataList, this, this,false,"");
                CommonHelper.setRecyclerLayoutManager(LinearLayoutManager.HORIZONTAL, false, recyclerViewParent);
                recyclerViewParent.setAdapter(adapterParent);
            }
        }
    }

    /**
     * Database version of callSpaceService: loads the children of strBlockId, passed as a string,
     * and either creates the adapter or appends a selected column after deselecting the last one.
     */
    private void constructSpaceData(String strTempBLock, int strBlockId) {
        ArrayList<SpaceDetailsModel> arrSpaceDetails = new ArrayList<>();
        arrSpaceDetails = helper.getSpaceDetails(false, strBlockId + "");
        if (arrSpaceDetails.size() > 0) {
            int strTempBlockId = 0;
            String strTempBlockName = "";
            childData = new ArrayList<>();
            for (int i = 0; i < arrSpaceDetails.size(); i++) {
                strTempBlockId = arrSpaceDetails.get(i).getSpaceId();
                strTempBlockName = arrSpaceDetails.get(i).getStrSapceName();
                String strDisplayName = arrSpaceDetails.get(i).getStrDisplayName();
                int maintenanceTeamId = Integer.parseInt(arrSpaceDetails.get(i).getMaintenanceTeamId());
                String maintenanceTeamName = arrSpaceDetails.get(i).getStrMaintenanceTeamName();
                String strQRCode = arrSpaceDetails.get(i).getStrQRCode();
                childData.add(new ChildData(parentDataList.size(), strTempBlockName, false, strDisplayName, strTempBlockId, maintenanceTeamId, maintenanceTeamName, "", 0, false, false, strQRCode, 0));
            }
            if (tempchildData.size() == 1) {
                parentDataList.add(new ParentData(strTempBLock, "", "", childData, true));
                adapterParent = new FlipkarAdapterParent(mcontext, parentDataList, this, this,false,"");
                CommonHelper.setRecyclerLayoutManager(LinearLayoutManager.HORIZONTAL, false, recyclerViewParent);
                recyclerViewParent.setAdapter(adapterParent);
            } else {
                int previousPosition = parentDataList.size() - 1;
                ParentData parent = parentDataList.get(previousPosition);
                parent.setSelected(false);
                parentDataList.add(parentDataList.size(), new ParentData(strTempBLock, "", "", childData, true));
                adapterParent.notifyDataSetChanged();
                recyclerViewParent.scrollToPosition(parentDataList.size());
            }
        }
    }

    private void initView(View view) {
        // The database helper is only used by the construct methods.
        helper = new DatabaseHelper(mcontext);
        recyclerViewParent = (RecyclerView) view.findViewById(R.id.recyclerViewParent);
        recyclerViewChild = (RecyclerView) view.findViewById(R.id.recyclerViewChild);
        btnNext = (Button) view.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        txtLevelHeader = (TextView) view.findViewById(R.id.txt_level_header);
        txtLevelOne = (TextView) view.findViewById(R.id.txt_level_one);
        txtLevelTwo = (TextView) view.findViewById(R.id.txt_level_two);
        // The company name, defaulting to "", labels both the first header text and the building
        // column's title.
        strCompanyName = ApplicationSettings.read(Utils.CURRENTCOMPANYNAME, "");
        txtLevelOne.setText(strCompanyName);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_load);

        // This runs after the recycler views and progress bar are looked up, because the response
        // handlers and the single-building path use them.
        callBlockService();

        ImageView imgBack = (ImageView) view.findViewById(R.id.img_helpdesk_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both back controls hand off to the activity's back handling, and do nothing if
                // the fragment is detached.
                if(getActivity()!=null)
                    getActivity().onBackPressed();
            }
        });
        Button btnBack = (Button) view.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getActivity()!=null)
                    getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Debounce: a second tap within 1000 ms of the last accepted one is ignored, so
                // the navigation is not triggered twice.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Bundle args = new Bundle();
                args.putString("name", strSpaceName);
                args.putString("location",strSpacePath);
                args.putString("status","New");
                args.putString("requested_for","Location");
                args.putInt("asset_id",0);
                // The location id comes from the value OnClickChild stored, defaulting to 0 if
                // nothing was chosen.
                args.putInt("location_id",ApplicationSettings.read(Utils.SPACE_SELECTION_ID,0));
                args.putInt("employee_id",0);
                // getArguments() must be non-null. Missing keys give false, 0 or null, following
                // Bundle's defaults.
                args.putBoolean("is_inward_outward",getArguments().getBoolean("is_inward_outward"));
                args.putString("title","");
                args.putInt("operation_id",getArguments().getInt("operation_id"));
                args.putBoolean("is_approval",getArguments().getBoolean("is_approval"));
                args.putString("bn_deliver",getArguments().getString("bn_deliver"));
                args.putString("operations",getArguments().getString("operations"));
                Navigation.findNavController(v).navigate(R.id.action_fragment_inventory_location_search_to_fragment_inventory_details,args);
                break;
        }
    }

    @Override
    public void OnClickChild(final int childPositon, ChildData data) {
        if (parentDataList.size() > 1) {
            // Removes from the end down to just after the tapped child's column. For example, with
            // columns 0, 1 and 2 and a tap in column 0, it removes 2 then 1, so the next column
            // lands at index 1.
            for (int i = (parentDataList.size() - 1); i > data.getParentPosition(); i--) {
                parentDataList.remove(i);
            }
        }
        btnNext.setVisibility(View.VISIBLE);
        ParentData parent = parentDataList.get(data.getParentPosition());
        ArrayList<ChildData> childList = parent.getChildList();
        // The tapped child's list entry is replaced by the adapter's data object, which carries
        // its new selection state.
        childList.set(childPositon, data);
        adapterParent.notifyDataSetChanged();

       String strBlockName = parentDataList.get(data.getParentPosition()).getChildList().get(childPositon).getName();
        int id = parentDataList.get(data.getParentPosition()).getChildList().get(childPositon).getId();
        int teamId = parentDataList.get(data.getParentPosition()).getChildList().get(childPositon).getMaintenanceTeamId();
        String team = parentDataList.get(data.getParentPosition()).getChildList().get(childPositon).getStrMaintenanceTeam();
        txtLevelHeader.setVisibility(View.VISIBLE);
        txtLevelOne.setText(strBlockName);
        strSpaceName = strBlockName;
        strSpacePath = parentDataList.get(data.getParentPosition()).getChildList().get(childPositon).getStrDisplayname();
        txtLevelTwo.setText(parentDataList.get(data.getParentPosition()).getChildList().get(childPositon).getStrDisplayname());
        // The stored selection name has the form "name (display name)". The id, team id and team
        // name are saved alongside it for other screens to read.
        StringBuilder builder = new StringBuilder();
        builder.append(strBlockName).append(" (").append(parentDataList.get(data.getParentPosition()).getChildList().get(childPositon).getStrDisplayname()).append(")");

        ApplicationSettings.write(Utils.SPACE_SELECTION_NAME, builder.toString());
        ApplicationSettings.write(Utils.SPACE_SELECTION_ID, id);
        ApplicationSettings.write(Utils.SPACE_SELECTION_TEAM_ID, teamId);
        ApplicationSettings.write(Utils.SPACE_SELECTION_TEAM, team);
        strQRCode = parentDataList.get(data.getParentPosition()).getChildList().get(childPositon).getStrQRCode();
        // Posting the scroll waits until the child list has been laid out after the refresh.
        recyclerViewChild.post(new Runnable() {
            @Override
            public void run() {
                recyclerViewChild.scrollToPosition(childPositon);
            }
        });
        btnNext.setVisibility(View.VISIBLE);
         // The id read back from settings is the one written a few lines above, so this fetches
         // the tapped location's children.
         callSpaceService(strBlockName, ApplicationSettings.read(Utils.SPACE_SELECTION_ID, 0));
    }

    @Override
    public void onEdit(String strPos) {

    }

    @Override
    public void onChildEdit(String strPos) {

    }

    @Override
    public void onLoad(ArrayList<ChildData> strTempChild) {
        tempchildData = new ArrayList<>();
        adapterChild = null;
        adapterChild = new FlipkarAdapterChild(mcontext, strTempChild,this);
        CommonHelper.setRecyclerLayoutManager(LinearLayoutManager.VERTICAL, false, recyclerViewChild);
        recyclerViewChild.setHasFixedSize(true);
        recyclerViewChild.setAdapter(adapterChild);
        adapterChild.notifyDataSetChanged();
    }

    @Override
    public void onClick(final ArrayList<ChildData> childDataList, int position) {
        recyclerViewChild.setVisibility(View.GONE);
        for (int i = 0; i < parentDataList.size(); i++) {
            ParentData parent = parentDataList.get(i);
            if (i == position) {
                parent.setSelected(true);
            } else {
                parent.setSelected(false);
            }
        }
        // The Handler is bound to the calling thread's looper. The inner runOnUiThread makes sure
        // the view updates happen on the main thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapterChild = null;
                        adapterChild = new FlipkarAdapterChild(mcontext, childDataList,InventorySearchByLocaionFragment.this);
                        CommonHelper.setRecyclerLayoutManager(LinearLayoutManager.VERTICAL, false, recyclerViewChild);
                        recyclerViewChild.setHasFixedSize(true);
                        recyclerViewChild.setAdapter(adapterChild);
                        recyclerViewChild.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, 10);
        adapterParent.notifyDataSetChanged();
    }
}
