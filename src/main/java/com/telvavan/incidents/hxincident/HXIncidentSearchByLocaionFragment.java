/*
 * Lets the user walk down a location hierarchy (the current company's buildings, then the spaces
 * under each chosen space) and passes the chosen space on to ticket creation. Levels appear as a
 * horizontal row of columns in recyclerViewParent, and the entries of the column picked last
 * appear in the vertical recyclerViewChild. initView starts callBlockService; tapping an entry
 * (OnClickChild) trims the columns to its right, saves the selection in ApplicationSettings, and
 * has callSpaceService append that entry's children as a new column. parentDataList is the shared
 * state: every ChildData carries the index of the column it belongs to, and OnClickChild uses that
 * index. The Next button sends the last selection onward, and iSearchRead looks a record up by one
 * key/value pair and opens the type-selection screen.
 */
package com.telvavan.incidents.hxincident;

import androidx.navigation.Navigation;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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

/**
 * This fragment is used to display the space hierarchy in a horizontal scroll.
 *
 */
public class HXIncidentSearchByLocaionFragment extends Fragment implements View.OnClickListener, OnclickParent, OnClickChild, OnLoadParent {


    /**
     * The parent view shows one column per hierarchy level; the child view lists the entries of
     * one column, filled by onLoad or by a column tap.
     */
    RecyclerView recyclerViewParent, recyclerViewChild;
    FlipkarAdapterParent adapterParent;
    FlipkarAdapterChild adapterChild;
    DatabaseHelper helper;
    Button btnNext;
    /**
     * One ParentData per column, ordered from the top level down. Columns are only appended at the
     * end or removed from the end, so a column's index stays equal to the parent position stored
     * in its children.
     */
    ArrayList<ParentData> parentDataList;
    /**
     * childData is rebuilt on every load and becomes the child list of the next appended column.
     * tempchildData holds the top-level blocks; whether its size is exactly 1 decides if a loaded
     * level builds a fresh parent adapter or is appended to the existing one, and onLoad empties
     * it.
     */
    ArrayList<ChildData> childData, tempchildData;
    SearchView searchView;
    Context mcontext;

    String strCompanyName = "";
    TextView txtLevelHeader, txtLevelOne, txtLevelTwo;
    /**
     * Blocks the screen during the block load and iSearchRead. Inner-space loads use progressBar
     * instead, so the columns already shown stay usable.
     */
    private Dialog mDialog;
    String strDisplayname = "";
    private ProgressBar progressBar;
    /**
     * elapsedRealtime in milliseconds of the last Next tap that was accepted, used to ignore taps
     * within one second of it.
     */
    private long mLastClickTime = 0;
    /**
     * Copied from the tapped entry in OnClickChild; onClick sends the space path and name on with
     * Next.
     */
    private String strSpaceName, strSpacePath, strQRCode;
    private int CategoryId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.activity_search_by_locaion, container, false);
        // Every later loader and adapter uses this context.
        mcontext = getContext();
        initView(view);
        return view;
    }

    /**
     * This method is used to defining  view for current activity
     *
     * @param view: It will hold defining of the view.
     */
    private void initView(View view) {
        helper = new DatabaseHelper(mcontext);
        recyclerViewParent = view.findViewById(R.id.recyclerViewParent);
        recyclerViewChild = view.findViewById(R.id.recyclerViewChild);
        btnNext = view.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        txtLevelHeader = view.findViewById(R.id.txt_level_header);
        txtLevelOne = view.findViewById(R.id.txt_level_one);
        txtLevelTwo = view.findViewById(R.id.txt_level_two);
        // Defaults to "" when nothing is stored. The name labels the first level and becomes the
        // title of the top column.
        strCompanyName = ApplicationSettings.read(Utils.CURRENTCOMPANYNAME, "");
        txtLevelOne.setText(strCompanyName);
        progressBar = view.findViewById(R.id.progress_load);
        // The load starts as soon as the views are bound, so every view its response handler
        // touches has to be looked up before this call.
        callBlockService();

        ImageView imgHelpdeskBack = view.findViewById(R.id.img_helpdesk_back);
        // Both back controls hand over to the activity's back handling; the null check covers a
        // fragment that is no longer attached.
        imgHelpdeskBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        Button btnBack = view.findViewById(R.id.btn_back);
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
     * This method is used to call the Space api to get the available block details .
     */
    private void callBlockService() {
        // A new dialog is created on every call and stored in mDialog, which the response and
        // error handlers dismiss.
        mDialog = SharedHelpers.loadingDialog(mcontext, R.string.loading_msg, mcontext);
        mDialog.show();
        // Each block load starts from an empty hierarchy, so nothing from an earlier load stays in
        // the row.
        parentDataList = new ArrayList<>();
        childData = new ArrayList<>();
        tempchildData = new ArrayList<>();
        if (Utils.isNetworkAvailable(mcontext)) {

            // Volley delivers both listeners on the main thread, so they can touch the views
            // directly.
            StringRequest request = new StringRequest(Request.Method.POST, WebserviceEndpoints.MYORDERS_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // The block endpoint must return a bare JSON array. Any other shape throws
                        // JSONException, and the catch only closes the dialog, leaving the row
                        // empty.
                        JSONArray jArrayJsondata = new JSONArray(response);
                        if (jArrayJsondata.length() > 0) {
                            String strName = "";
                            // These are declared outside the loop, so afterwards they hold the
                            // last element's values, which in the single-block case belong to the
                            // only block.
                            int spaceId = 0, maintenanceTeam = 0, assetCategoryId = 0;
                            String blockDisplayName = "", qr = "";
                            for (int i = 0; i < jArrayJsondata.length(); i++) {
                                JSONObject jsonObjectSpace = jArrayJsondata.optJSONObject(i);
                                spaceId = jsonObjectSpace.optInt("id");
                                strName = jsonObjectSpace.optString("space_name");
                                blockDisplayName = jsonObjectSpace.optString("display_name");
                                // Only the first element of the array is read, as the team id. If
                                // the key is missing or is not an array, the team is 0.
                                JSONArray arrmaintenanceTeamId = jsonObjectSpace.optJSONArray("maintenance_team_id");
                                if (arrmaintenanceTeamId != null) {
                                    maintenanceTeam = arrmaintenanceTeamId.optInt(0);
                                } else {
                                    maintenanceTeam = 0;
                                }
                                qr = jsonObjectSpace.optString("sequence_asset_hierarchy");
                                JSONArray arrayAssetCategoryId = jsonObjectSpace.optJSONArray("asset_category_id");
                                if (arrayAssetCategoryId != null) {
                                    assetCategoryId = arrayAssetCategoryId.optInt(0);
                                    arrayAssetCategoryId.optString(1).equalsIgnoreCase("false");
                                } else {
                                    assetCategoryId = 0;
                                }
                                // parentDataList was just emptied, so size() is 0 and every block
                                // belongs to column 0. Each list gets its own equal ChildData
                                // object.
                                childData.add(new ChildData(parentDataList.size(), strName, false, blockDisplayName,
                                        spaceId, maintenanceTeam, "", "", 0, false, false, qr, assetCategoryId));
                                tempchildData.add(new ChildData(parentDataList.size(), strName, false, blockDisplayName,
                                        spaceId, maintenanceTeam, "", "", 0, false, false, qr, assetCategoryId));
                            }
                            // A single block is opened directly at its space level
                            if (tempchildData.size() == 1) {
                                // No top column is created in this case. The block's spaces become
                                // the first column, titled with the block name, and the dialog is
                                // dismissed right after while the progress bar covers the inner
                                // load.
                                openSpaceLevel(HXIncidentSearchByLocaionFragment.this, strName, spaceId);
                            } else {
                                // With several blocks, the company name titles the single top
                                // column, which is marked selected.
                                parentDataList.add(new ParentData(strCompanyName, "", "", childData,
                                        true));
                                adapterParent = new FlipkarAdapterParent(mcontext, parentDataList, HXIncidentSearchByLocaionFragment.this, HXIncidentSearchByLocaionFragment.this, false, "");
                                // Horizontal, not reversed, so the columns run left to right from
                                // the top level down.
                                recyclerViewParent.setLayoutManager(new LinearLayoutManager(mcontext, LinearLayoutManager.HORIZONTAL, false));
                                recyclerViewParent.setAdapter(adapterParent);
                            }
                        }
                        // This also runs when the array is empty; in that case no column is shown
                        // and there is no other message.
                        mDialog.dismiss();
                    } catch (JSONException e) {
                        mDialog.dismiss();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    mDialog.dismiss();
                    Log.d("Error", volleyError.toString());
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    // The domain keeps locations of the current company whose asset_categ_type is
                    // "building", and sort_sequence ascending sets the list order.
                    java.util.Map<String, String> params = RequestParams.createParams("model", "mro.equipment.location");
                    StringBuilder builder = new StringBuilder();
                    builder.append("[[\"company_id\",\"=\",");
                    // The builder already holds the start of the company_id condition.
                    // appendSettingText finishes it using the CURRENTCOMPANYID key and appends the
                    // building condition that closes the domain.
                    params.put("domain", SharedHelpers.appendSettingText(0, Utils.CURRENTCOMPANYID, "],[\"asset_categ_type\",\"=\",\"building\"]]", builder));
                    params.put("fields", "[\"space_name\",\"display_name\",\"maintenance_team_id\",\"parent_id\",\"asset_categ_type\",\"sort_sequence\",\"name\",\"asset_category_id\",\"sequence_asset_hierarchy\"]");
                    params.put("order", "sort_sequence ASC");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };
            // The timeout is 300000 ms (five minutes), and a negative retry count makes Volley
            // give up on the first timeout instead of resending.
            request.setRetryPolicy(new DefaultRetryPolicy(300000, -1, 1));
            AppController.getInstance().addToRequestQueue(request);
        } else {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Called after a possible dismiss; when offline the user only sees the toast.
            mDialog.hide();
            CommonHelper.showToastFromResource(mcontext, R.string.internet_msg, mcontext, Toast.LENGTH_LONG);
        }
    }

    /**
     * This method is used to call the Space api to get the inner space details of selected space
     */
    private void callSpaceService(String strBlockName, int parentBlockId) {
        // The progress bar is hidden again in the response and error handlers, not in the offline
        // branch below.
        progressBar.setVisibility(View.VISIBLE);
        // Only the list for the column being loaded is replaced; earlier columns keep their own
        // lists.
        childData = new ArrayList<>();
        if (Utils.isNetworkAvailable(mcontext)) {
            StringRequest request = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V4, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Unlike the block endpoint, this one wraps the rows in an object.
                        JSONObject jsonObject1 = new JSONObject(response);
                        // A response without a "data" array leaves this null, and it is then
                        // treated like an empty result.
                        JSONArray jArrayJsondata = jsonObject1.optJSONArray("data");
                        // A space with no children appends nothing, so the row ends at the tapped
                        // column.
                        if (jArrayJsondata != null && jArrayJsondata.length() > 0) {
                            String strName = "";
                            int spaceId = 0, maintenanceTeam = 0,assetCategoryId=0;
                            String maintenanceTeamName = "",
                                    blockDisplayName = "",qr="";
                            for (int i = 0; i < jArrayJsondata.length(); i++) {
                                JSONObject jsonObjectSpace = jArrayJsondata.optJSONObject(i);
                                spaceId = jsonObjectSpace.optInt("id");
                                strName = jsonObjectSpace.optString("space_name");
                                blockDisplayName = jsonObjectSpace.optString("display_name");
                                JSONArray arrmaintenanceTeamId = jsonObjectSpace.optJSONArray("maintenance_team_id");

                                if (arrmaintenanceTeamId != null) {
                                    maintenanceTeam = arrmaintenanceTeamId.optInt(0);
                                    // Index 1 of the team array is kept as the team name here,
                                    // while the block load passes "".
                                    maintenanceTeamName = arrmaintenanceTeamId.optString(1);
                                } else {
                                    maintenanceTeamName = "";
                                    maintenanceTeam = 0;
                                }
                                qr = jsonObjectSpace.optString("sequence_asset_hierarchy");
                                JSONArray arrayAssetCategoryId = jsonObjectSpace.optJSONArray("asset_category_id");
                                if (arrayAssetCategoryId != null) {
                                    assetCategoryId = arrayAssetCategoryId.optInt(0);
                                    arrayAssetCategoryId.optString(1).equalsIgnoreCase("false");
                                } else {
                                    assetCategoryId = 0;
                                }
                                // parentDataList.size() is the index the new column will have once
                                // it is appended; for example, with two columns shown the children
                                // get parent position 2.
                                childData.add(new ChildData(parentDataList.size(), strName, false, blockDisplayName,
                                        spaceId, maintenanceTeam, maintenanceTeamName, "", 0, false, false, qr, assetCategoryId));
                            }
                            // In the single-block path no parent adapter exists yet, so the column
                            // is appended and an adapter is built over the whole list instead of
                            // notifying one.
                            if (tempchildData.size() == 1) {
                                parentDataList.add(new ParentData(strBlockName, "", "", childData,
                                        true));
                                adapterParent = new FlipkarAdapterParent(mcontext, parentDataList, HXIncidentSearchByLocaionFragment.this, HXIncidentSearchByLocaionFragment.this, false, "");
                                recyclerViewParent.setLayoutManager(new LinearLayoutManager(mcontext, LinearLayoutManager.HORIZONTAL, false));
                                recyclerViewParent.setAdapter(adapterParent);
                            } else {
                                // The current last column is deselected, so only the newly
                                // appended column, created with selected true, shows as selected.
                                parentDataList.get(parentDataList.size() - 1).setSelected(false);
                                parentDataList.add(parentDataList.size(), new ParentData(strBlockName, "", "", childData,
                                        true));
                                adapterParent.notifyDataSetChanged();
                                // Scrolls the row toward the new column at the end.
                                recyclerViewParent.scrollToPosition(parentDataList.size());
                            }
                        }
                        progressBar.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        progressBar.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    progressBar.setVisibility(View.GONE);
                    Log.d("Error", volleyError.toString());
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    // The domain keeps locations of the current company whose parent_id equals
                    // parentBlockId, in the same field list and order as the block load.
                    java.util.Map<String, String> params = RequestParams.createParams("model", "mro.equipment.location");
                    StringBuilder builder = new StringBuilder();
                    builder.append("[[\"company_id\",\"=\",");
                    SharedHelpers.appendSetting(0, Utils.CURRENTCOMPANYID, "],[\"parent_id\",\"=\",", builder);
                    // putAppended adds parentBlockId and the closing text to the builder and
                    // stores the result under "domain".
                    SharedHelpers.putAppended(builder, parentBlockId, "]]", params, "domain");
                    params.put("fields", "[\"space_name\",\"display_name\",\"maintenance_team_id\",\"parent_id\",\"asset_categ_type\",\"sort_sequence\",\"name\",\"asset_category_id\",\"sequence_asset_hierarchy\"]");
                    params.put("order", "sort_sequence ASC");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(300000, -1, 1));
            AppController.getInstance().addToRequestQueue(request);
        } else {
            // Offline, this level shows an alert dialog, while the block load shows a toast.
            String title = mcontext.getResources().getString(R.string.internet_title);
            SharedHelpers.alertDialog(mcontext, R.string.internet_msg, mcontext, title, 1);
        }
    }

    /**
     * This method is used to get the space hierarchy details from internal storage.
     */
    private void constructBlockDettails() {
        // Builds the top column the same way callBlockService does, but from rows read with
        // helper.getSpaceDetails(true, "") instead of from the server.
        parentDataList = new ArrayList<>();
        childData = new ArrayList<>();
        tempchildData = new ArrayList<>();
        ArrayList<String> spaceHierarchy = new ArrayList<>();
        ArrayList<SpaceDetailsModel> data = helper.getSpaceDetails(true, "");
        if (data.size() > 0) {
            int maintenanceTeam = 0, spaceId = 0, spaceCategoryId = 0;
            String strBlockDisplayName = "";
            String strSpaceName = "";
            String mainTeam = "",qr="";
            for (int i = 0; i < data.size(); i++) {
                spaceId = data.get(i).getSpaceId();
                strSpaceName = data.get(i).getStrSapceName();
                strBlockDisplayName = data.get(i).getStrDisplayName();
                // Integer.parseInt throws NumberFormatException for empty or non-numeric text and
                // nothing here catches it, so the stored team and category ids must be numeric
                // strings.
                maintenanceTeam = Integer.parseInt(data.get(i).getMaintenanceTeamId());
                mainTeam = data.get(i).getStrMaintenanceTeamName();
                 qr = data.get(i).getStrQRCode();
                spaceCategoryId = Integer.parseInt(data.get(i).getStrAssetCategoryId());
                childData.add(new ChildData(parentDataList.size(), strSpaceName, false, strBlockDisplayName,
                        spaceId, maintenanceTeam, mainTeam, "", 0, false, false,qr,spaceCategoryId));
                tempchildData.add(new ChildData(parentDataList.size(), strSpaceName, false, strBlockDisplayName,
                        spaceId, maintenanceTeam, mainTeam, "", 0, false, false,qr,spaceCategoryId));
            }
            // With a single stored block, its child spaces are read from storage at once, just as
            // the online path calls openSpaceLevel.
            if (tempchildData.size() == 1) {
                constructSpaceData(strSpaceName, spaceId);

            } else {
                parentDataList.add(new ParentData(strCompanyName, "", "", childData, true));
                adapterParent = new FlipkarAdapterParent(mcontext, parentDataList, this, this, false, "");
                // The layout manager is set through CommonHelper here, while the online path
                // builds a LinearLayoutManager directly.
                CommonHelper.setRecyclerLayoutManager(RecyclerView.HORIZONTAL, false, recyclerViewParent);
                recyclerViewParent.setAdapter(adapterParent);
            }
        }
    }

    /**
     * This method is used to get the space hierarchy details from internal storage based upon the selected space id.
     */
    private void constructSpaceData(String strBlockName, int parenBlockId) {
        ArrayList<String> spaceHierarchy = new ArrayList<>();
        // The parent id is passed as text, so 42 becomes "42".
        ArrayList<SpaceDetailsModel> data1 = helper.getSpaceDetails(false, parenBlockId + "");
        if (data1.size() > 0) {
            int maintenanceTeam = 0, spaceId = 0, spaceCategoryId = 0;
            String strBlockDisplayName = "";
            String strSpaceName = "";
            String mainTeam = "",qr="";
            // childData is replaced only when rows exist, so an empty result leaves the hierarchy
            // and adapters as they were.
            childData = new ArrayList<>();
            for (int i = 0; i < data1.size(); i++) {

                spaceId = data1.get(i).getSpaceId();
                strSpaceName = data1.get(i).getStrSapceName();
                strBlockDisplayName = data1.get(i).getStrDisplayName();
                maintenanceTeam = Integer.parseInt(data1.get(i).getMaintenanceTeamId());
                mainTeam = data1.get(i).getStrMaintenanceTeamName();
                qr = data1.get(i).getStrQRCode();
                spaceCategoryId = Integer.parseInt(data1.get(i).getStrAssetCategoryId());
                childData.add(new ChildData(parentDataList.size(), strSpaceName, false, strBlockDisplayName,
                        spaceId, maintenanceTeam, mainTeam, "", 0, false, false,qr,spaceCategoryId));
            }
            // The same branching as callSpaceService: build the adapter in the single-block case,
            // otherwise append and notify.
            if (tempchildData.size() == 1) {
                parentDataList.add(new ParentData(strBlockName, "", "", childData, true));
                adapterParent = new FlipkarAdapterParent(mcontext, parentDataList, this, this, false, "");
                CommonHelper.setRecyclerLayoutManager(RecyclerView.HORIZONTAL, false, recyclerViewParent);
                recyclerViewParent.setAdapter(adapterParent);
            } else {
                parentDataList.get(parentDataList.size() - 1).setSelected(false);
                parentDataList.add(parentDataList.size(), new ParentData(strBlockName, "", "", childData, true));
                adapterParent.notifyDataSetChanged();
                recyclerViewParent.scrollToPosition(parentDataList.size());
            }
        }
    }

    @Override
    public void OnClickChild(int position, ChildData childData) {
        // Removes every column to the right of the one the tapped entry belongs to, working down
        // from the end. With columns 0 to 3 and a tap in column 1, indexes 3 and 2 are removed,
        // leaving 0 and 1.
        if (parentDataList.size() > 1) {
            for (int index = parentDataList.size() - 1; index > childData.getParentPosition(); index--) {
                parentDataList.remove(index);
            }
        }
        btnNext.setVisibility(View.VISIBLE);
        // The tapped ChildData object from the adapter replaces the entry at that position, and
        // the values below are read back from it.
        parentDataList.get(childData.getParentPosition()).getChildList().set(position, childData);
        adapterParent.notifyDataSetChanged();
        String strName = parentDataList.get(childData.getParentPosition()).getChildList().get(position).getName();
        int spaceID = parentDataList.get(childData.getParentPosition()).getChildList().get(position).getId();
        int maintenanceTeamId = parentDataList.get(childData.getParentPosition()).getChildList().get(position).getMaintenanceTeamId();
        String maintenanceTeamName = parentDataList.get(childData.getParentPosition()).getChildList().get(position).getStrMaintenanceTeam();
        txtLevelHeader.setVisibility(View.VISIBLE);
        txtLevelOne.setText(strName);
        strSpaceName = strName;
        strSpacePath = parentDataList.get(childData.getParentPosition()).getChildList().get(position).getStrDisplayname();
        CategoryId = parentDataList.get(childData.getParentPosition()).getChildList().get(position).getSpaceCategoryId();
        txtLevelTwo.setText(parentDataList.get(childData.getParentPosition()).getChildList().get(position).getStrDisplayname());
        // The name is stored together with the display path, so a name "Hall" with path "Block
        // A/Hall" is saved as "Hall (Block A/Hall)".
        ApplicationSettings.write(Utils.SPACE_SELECTION_NAME, strName + " (" + parentDataList.get(childData.getParentPosition()).getChildList().get(position).getStrDisplayname() + ")");
        ApplicationSettings.write(Utils.SPACE_SELECTION_ID, spaceID);
        ApplicationSettings.write(Utils.SPACE_SELECTION_TEAM_ID, maintenanceTeamId);
        ApplicationSettings.write(Utils.SPACE_SELECTION_TEAM, maintenanceTeamName);
        strQRCode= parentDataList.get(childData.getParentPosition()).getChildList().get(position).getStrQRCode();
        // Posting runs the scroll after the views are rebound following the notify above.
        recyclerViewChild.post(new Runnable() {
            @Override
            public void run() {
                recyclerViewChild.scrollToPosition(position);
            }
        });
        btnNext.setVisibility(View.VISIBLE);
        // Reads back the id written at SPACE_SELECTION_ID above. Because the columns were trimmed
        // first, the loaded children become the column right after the tapped one.
        callSpaceService(strName, ApplicationSettings.read(Utils.SPACE_SELECTION_ID, 0));
    }

    /**
     * A static entry point that runs the private callSpaceService on the given instance; the
     * single-block path uses it from inside its response listener.
     */
    public static void openSpaceLevel(HXIncidentSearchByLocaionFragment hxIncidentSearchByLocaionFragment, String strName, int spaceID) {
        hxIncidentSearchByLocaionFragment.callSpaceService(strName, spaceID);
    }

    /**
     * Both accessors return the current field value. iSearchRead's handlers use getDialog to reach
     * the dialog it stored.
     */
    public static Dialog getDialog(HXIncidentSearchByLocaionFragment hxIncidentSearchByLocaionFragment) {
        return hxIncidentSearchByLocaionFragment.mDialog;
    }

    public static ProgressBar getProgressBar(HXIncidentSearchByLocaionFragment hxIncidentSearchByLocaionFragment) {
        return hxIncidentSearchByLocaionFragment.progressBar;
    }

    /**
     * Does nothing; text edits from the adapters have no effect on this screen.
     */
    @Override
    public void onEdit(String text) {

    }

    @Override
    public void onChildEdit(String listID) {

    }

    /**
     * This API is used to get the resource details of scanned barcode
     *
     * @param scannedResult: It will hold scanned/searched result
     * @param strModel:      It hold the name of model
     */
    public void iSearchRead(String key, String scannedResult, String strModel) {
        // Replaces the mDialog reference, and the handlers read the field when they run, so they
        // dismiss whichever dialog was stored last.
        mDialog = SharedHelpers.loadingDialog(mcontext, R.string.loading_msg, mcontext);
        mDialog.show();
        String REQUEST_URL = WebserviceEndpoints.ISEARCH_URL_V4;
        ApplicationSettings.read(Utils.USERID, 0);
        StringRequest request = new StringRequest(Request.Method.POST, REQUEST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismisses only a dialog that is still showing.
                if (getDialog(HXIncidentSearchByLocaionFragment.this).isShowing()) {
                    getDialog(HXIncidentSearchByLocaionFragment.this).dismiss();

                }
                // The stored space name is cleared, and the raw response text and the model name
                // are written to settings before navigating; REPORT_TYPE_CATEGORY is a static
                // field, so it is visible to the next screen.
                ApplicationSettings.write(Utils.SPACE_SELECTION_NAME, "");
                ApplicationSettings.write(Utils.REPORT_PROBLEM_ASSETS, response);
                ApplicationSettings.write(Utils.REPORT_PROBLEM_MODEL, strModel);
                Utils.REPORT_TYPE_CATEGORY = "asset";
                // getView() is null once the fragment's view is destroyed, and findNavController
                // needs a view, so a late response stops here.
                if (getView() == null) {
                    return;
                }
                Navigation.findNavController(getView()).navigate(R.id.action_fragment_incident_search_location_to_fragment_incident_select_type, null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (getDialog(HXIncidentSearchByLocaionFragment.this).isShowing()) {
                    getDialog(HXIncidentSearchByLocaionFragment.this).dismiss();
                }
                Log.d("Error", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // The condition array built from key, "=" and scannedResult is wrapped in an outer
                // array, so the domain holds exactly that one condition.
                JSONArray jsonarray = CommonHelper.buildJsonArray(key, "=", scannedResult);
                java.util.Map<String, String> params = new HashMap<>();
                params.put("model", strModel);
                JSONArray domainJSONArray = new JSONArray();
                domainJSONArray.put(jsonarray);
                params.put("domain", domainJSONArray.toString());
                // strModel must be non-null, because equalsIgnoreCase is called on it.
                // "mro.equipment" asks for equipment fields, and any other model asks for space
                // fields.
                if (strModel.equalsIgnoreCase("mro.equipment")) {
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
        request.setRetryPolicy(new DefaultRetryPolicy(300000, -1, 1));
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_next) {
            // A one-second debounce on the monotonic clock, which changes to the wall clock don't
            // affect. With a tap accepted at 5000 ms, a tap at 5400 is ignored (400 < 1000) and
            // one at 6100 goes through (1100); ignored taps don't move the stamp.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            Bundle data = new Bundle();
            data.putString("selected_equipment_name", strSpacePath);
            data.putString("space_name", strSpaceName);
            data.putInt("selected_equipment_id", 0);
            // The location id comes from settings, where the last OnClickChild stored it, not from
            // a field of this fragment.
            data.putInt("selected_location_id", ApplicationSettings.read(Utils.SPACE_SELECTION_ID, 0));
            data.putInt("selected_team_id", 0);
            data.putString("Category", "");
            data.putString("Subcategory", "");
            data.putInt("CategoryId", 0);
            data.putInt("SubcategoryId", 0);
            // The remaining keys go out as 0, empty strings, or true for isAsset.
            data.putBoolean("isAsset", true);
            data.putString("incident_type", "");
            data.putInt("incident_id", 0);
            data.putInt("severity_id", 0);
            data.putString("severity_name", "");
            Navigation.findNavController(getView()).navigate(R.id.action_fragment_hx_incident_search_location_to_fragment_hx_incident_create_ticket, data);
        }
    }

    @Override
    public void onLoad(ArrayList<ChildData> childData) {
        // After this, tempchildData has size 0, so later loads take the append branch instead of
        // rebuilding the parent adapter.
        tempchildData = new ArrayList<>();
        adapterChild = null;
        // The child list shows the list passed in here, with this fragment as its click listener.
        adapterChild = new FlipkarAdapterChild(mcontext, childData, HXIncidentSearchByLocaionFragment.this);
        CommonHelper.setRecyclerLayoutManager(RecyclerView.VERTICAL, false, recyclerViewChild);
        recyclerViewChild.setHasFixedSize(true);
        recyclerViewChild.setAdapter(adapterChild);
        adapterChild.notifyDataSetChanged();
    }

    @Override
    public void onClick(ArrayList<ChildData> childData, int Position) {
        // The list is hidden while its adapter is swapped, then shown again inside the delayed
        // task.
        recyclerViewChild.setVisibility(View.GONE);
        // Exactly the tapped column, the one at Position, ends up selected.
        for (int i = 0; i < parentDataList.size(); i++) {
            ParentData data = parentDataList.get(i);
            if (i == Position) {
                data.setSelected(true);
            } else {
                data.setSelected(false);
            }
        }
        // Rebuilds the child adapter with the tapped column's entries after 10 ms, on a Handler
        // bound to the calling thread's looper.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapterChild = null;
                        adapterChild = new FlipkarAdapterChild(mcontext, childData, HXIncidentSearchByLocaionFragment.this);
                        CommonHelper.setRecyclerLayoutManager(RecyclerView.VERTICAL, false, recyclerViewChild);
                        recyclerViewChild.setHasFixedSize(true);
                        recyclerViewChild.setAdapter(adapterChild);
                        recyclerViewChild.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, 10);
        // The parent row is refreshed at once, before the delayed child rebuild runs.
        adapterParent.notifyDataSetChanged();
    }
}
