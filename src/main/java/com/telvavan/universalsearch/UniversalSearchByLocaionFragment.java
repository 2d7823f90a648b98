/*
 * Lets the user walk down a company's location hierarchy one column at a time, then run an
 * operation on the chosen space. callBlockService fetches the company's buildings over Volley.
 * Each tapped child (OnClickChild) trims the columns to its right, stores the selection in
 * ApplicationSettings and calls callSpaceService, which appends that space's children as a new
 * column. Columns live in parentDataList and scroll horizontally, while the selected column's
 * children are shown vertically by a FlipkarAdapterChild rebuilt in onLoad and onClick(list,
 * position). The Next button opens SearchOperationDialogFragment, whose chosen action returns to
 * onItemClickSearchOperation and navigates with strQRCode, sometimes after a lookup in
 * getSerchResult.
 */
package com.telvavan.universalsearch;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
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
import com.telvavan.settings.BlockModel;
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
 * Passes itself as the callback to both adapters and to the operations dialog, so all selection
 * state lives in the fields below.
 */
public class UniversalSearchByLocaionFragment extends Fragment implements View.OnClickListener, OnclickParent, OnClickChild, OnLoadParent,
        SearchOperationDialogFragment.ItemClickSearchOperationListener {

    RecyclerView recyclerViewParent, recyclerViewChild;
    FlipkarAdapterParent adapterParent;
    FlipkarAdapterChild adapterChild;
    private Dialog mDialog;
    /**
     * One entry per visible column; a ChildData's parent position is the index of its column here,
     * and OnClickChild removes the entries to the right of it.
     */
    ArrayList<ParentData> parentDataList;
    /**
     * childData is the list filled by the latest load and becomes the child list of the column
     * added next. tempchildData only serves as a count: a size of 1 after the building load means
     * there is a single building, so the first column holds that building's children. onLoad
     * empties it, which sends later space loads down the append branch.
     */
    ArrayList<ChildData> childData, tempchildData;
    Context mcontext;
    SearchView searchView;
    DatabaseHelper helper;
    Button btnNext;
    TextView txtLevelHeader, txtLevelOne, txtLevelTwo;
    /**
     * strCompanyName is read in initView and labels the first column and txtLevelOne before
     * anything is selected.
     */
    String strCompanyName = "", strDisplayname = "";
    /**
     * Set by OnClickChild from the tapped child and read by the Next button, the dialog callback
     * and getSerchResult; they stay null until a child is tapped.
     */
    private String strQRCode, strSpaceName, strSpacePath;
    private ProgressBar progressBar;
    View view;
    /**
     * SystemClock.elapsedRealtime of the last accepted Next tap, used by the one-second debounce
     * in onClick.
     */
    private long mLastClickTime = 0;

    /**
     * Loads the company's buildings and builds the first column behind a modal loading dialog,
     * which every response path dismisses. All three lists are reset first, so calling this again
     * restarts the hierarchy from the top.
     */
    private void callBlockService() {
        mDialog = SharedHelpers.loadingDialog(mcontext, R.string.loading_msg, mcontext);
        mDialog.show();
        parentDataList = new ArrayList<>();
        childData = new ArrayList<>();
        tempchildData = new ArrayList<>();

        if (Utils.isNetworkAvailable(mcontext)) {

            // A POST of the form parameters from getParams below; the body is parsed as a JSON
            // array of location records.
            String serviceURL = WebserviceEndpoints.MYORDERS_URL;
            StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, serviceURL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        if (jsonArray.length() > 0) {
                            String strName = "";
                            // strName and strId keep the last record's values after the loop. They
                            // are only used when exactly one record came back, and then they
                            // identify that single building.
                            int strId = 0;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject dataObject = jsonArray.optJSONObject(i);

                                strId = dataObject.optInt("id");
                                strName = dataObject.optString("space_name");
                                String strDisplayname = dataObject.optString("display_name");
                                // Relational fields arrive as [id, name] arrays; a missing or
                                // non-array value leaves the id at 0.
                                JSONArray jsonArrayMaintenanceTeam = dataObject.optJSONArray("maintenance_team_id");
                                int strmaintenance_team_id = 0;
                                if (jsonArrayMaintenanceTeam != null) {
                                    strmaintenance_team_id = jsonArrayMaintenanceTeam.optInt(0);
                                }
                                String strQR = dataObject.optString("sequence_asset_hierarchy");

                                JSONArray categoryObj = dataObject.optJSONArray("asset_category_id");
                                int asset_category_id = 0;
                                if (categoryObj != null) {
                                    asset_category_id = categoryObj.optInt(0);
                                    String categoryName = categoryObj.optString(1);
                                    if (categoryName.equalsIgnoreCase("false")) {
                                        categoryName = "";
                                    }
                                }

                                // parentDataList is still empty here, so every building gets
                                // parent position 0, which is the index the column created below
                                // will take. Each record goes in as two distinct ChildData
                                // objects, one in each list.
                                childData.add(new ChildData(parentDataList.size(), strName, false, strDisplayname, strId, strmaintenance_team_id, "", "", 0, false, false, strQR, asset_category_id));
                                tempchildData.add(new ChildData(parentDataList.size(), strName, false, strDisplayname, strId, strmaintenance_team_id, "", "", 0, false, false, strQR, asset_category_id));
                            }

                            // Example: a single building with id 7 skips the building column and
                            // calls callSpaceService with id 7, so the first column shows its
                            // children. Two or more buildings produce one column, labelled with
                            // the company name.
                            if (tempchildData.size() == 1) {
                                startSpaceService(UniversalSearchByLocaionFragment.this, strName, strId);
                            } else {
                                parentDataList.add(new ParentData(strCompanyName, "", "", childData, true));
                                adapterParent = new FlipkarAdapterParent(mcontext, parentDataList, UniversalSearchByLocaionFragment.this, UniversalSearchByLocaionFragment.this, false, "");
                                CommonHelper.setRecyclerLayoutManager(RecyclerView.HORIZONTAL, false, recyclerViewParent);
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

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mDialog.dismiss();
                    Log.d("Error", error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = RequestParams.newParams("model", "mro.equipment.location");
                    StringBuilder domainBuilder = new StringBuilder();
                    domainBuilder.append("[[\"company_id\",\"=\",");
                    // The domain is made from a company_id prefix, Utils.CURRENTCOMPANYID and a
                    // building-type suffix, all passed to SharedHelpers.appendSettingText.
                    params.put("domain", SharedHelpers.appendSettingText(0, Utils.CURRENTCOMPANYID, "],[\"asset_categ_type\",\"=\",\"building\"]]", domainBuilder));
                    // callSpaceService requests the same field list, so both levels build
                    // ChildData from the same inputs.
                    params.put("fields", "[\"space_name\",\"display_name\",\"maintenance_team_id\",\"parent_id\",\"asset_categ_type\",\"sort_sequence\",\"name\",\"asset_category_id\",\"sequence_asset_hierarchy\"]");
                    // sort_sequence ASC fixes the order of the entries within a column.
                    params.put("order", "sort_sequence ASC");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();

                }
            };
            // Timeout of 300000 ms (5 × 60000). With a negative retry count, Volley's
            // DefaultRetryPolicy makes no retries, so a timeout goes straight to onErrorResponse.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 60000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(jsonObjectRequest);
        } else {
            // Offline: the dialog shown above is closed before the no-internet alert, and no
            // request is made.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
            String strTitle=mcontext.getResources().getString(R.string.internet_title);
            SharedHelpers.alertDialog(mcontext, R.string.internet_msg, mcontext, strTitle, 1);
        }
    }

    /**
     * Fetches the children of location iLocationId and adds them as a column named strNames. Only
     * the progress bar marks the load, and on success it is hidden on every response path.
     */
    private void callSpaceService(String strNames, int iLocationId) {
        progressBar.setVisibility(View.VISIBLE);

        // A fresh list means the column added by this call owns its own children, while the
        // previous column keeps its list untouched.
        childData = new ArrayList<>();

        if (Utils.isNetworkAvailable(mcontext)) {

            String serviceURL = WebserviceEndpoints.MYORDERS_URL;
            StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, serviceURL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        if (jsonArray.length() > 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject dataObject = jsonArray.optJSONObject(i);

                                int strId = dataObject.optInt("id");
                                String strName = dataObject.optString("space_name");
                                String strDisplayname = dataObject.optString("display_name");
                                JSONArray jsonArrayMaintenanceTeam = dataObject.optJSONArray("maintenance_team_id");
                                String stmaintenance_team_name = "";
                                int strmaintenance_team_id = 0;
                                if (jsonArrayMaintenanceTeam != null) {
                                    strmaintenance_team_id = jsonArrayMaintenanceTeam.optInt(0);
                                    stmaintenance_team_name = jsonArrayMaintenanceTeam.optString(1);
                                }

                                String strQR = dataObject.optString("sequence_asset_hierarchy");

                                JSONArray categoryObj = dataObject.optJSONArray("asset_category_id");
                                int asset_category_id = 0;
                                if (categoryObj != null) {
                                    asset_category_id = categoryObj.optInt(0);
                                    String categoryName = categoryObj.optString(1);
                                    if (categoryName.equalsIgnoreCase("false")) {
                                        categoryName = "";
                                    }
                                }
                                // parentDataList.size() is read before the new column is added, so
                                // it equals the new column's index. Example: with columns 0 and 1
                                // shown, these children get parent position 2. Unlike the building
                                // load, the team name is kept here.
                                childData.add(new ChildData(parentDataList.size(), strName, false, strDisplayname, strId, strmaintenance_team_id, stmaintenance_team_name, "", 0, false, false, strQR, asset_category_id));
                            }

                            // tempchildData still has one entry only on the single-building path
                            // before any onLoad, when no adapter exists yet; this call then
                            // creates the first column. Otherwise the current last column is
                            // deselected and the new one is appended, selected, on the existing
                            // adapter.
                            if (tempchildData.size() == 1) {
                                parentDataList.add(new ParentData(strNames, "", "", childData, true));
                                adapterParent = new FlipkarAdapterParent(mcontext, parentDataList, UniversalSearchByLocaionFragment.this, UniversalSearchByLocaionFragment.this, false, "");
                                CommonHelper.setRecyclerLayoutManager(RecyclerView.HORIZONTAL, false, recyclerViewParent);
                                recyclerViewParent.setAdapter(adapterParent);
                            } else {
                                parentDataList.get(parentDataList.size() - 1).setSelected(false);
                                parentDataList.add(parentDataList.size(), new ParentData(strNames, "", "", childData, true));
                                adapterParent.notifyDataSetChanged();
                                // Scrolls toward the end of the column list so the appended column
                                // comes into view.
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
                protected Map<String, String> getParams() {
                    Map<String, String> params = RequestParams.newParams("model", "mro.equipment.location");

                    StringBuilder domainBuilder = new StringBuilder();
                    domainBuilder.append("[[\"company_id\",\"=\",");
                    // The domain is built in two steps: the company filter, then
                    // SharedHelpers.putAppended, which gets the parent_id value iLocationId, the
                    // closing brackets, params and the key "domain".
                    SharedHelpers.appendSetting(0, Utils.CURRENTCOMPANYID, "],[\"parent_id\",\"=\",", domainBuilder);
                    SharedHelpers.putAppended(domainBuilder, iLocationId, "]]", params, "domain");

                    params.put("fields", "[\"space_name\",\"display_name\",\"maintenance_team_id\",\"parent_id\",\"asset_categ_type\",\"sort_sequence\",\"name\",\"asset_category_id\",\"sequence_asset_hierarchy\"]");
                    params.put("order", "sort_sequence ASC");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();

                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 60000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(jsonObjectRequest);
        } else {
            String strTitle=mcontext.getResources().getString(R.string.internet_title);
            SharedHelpers.alertDialog(mcontext, R.string.internet_msg, mcontext, strTitle, 1);
        }
    }

    /**
     * Offline counterpart of callBlockService. It reads top-level spaces from
     * DatabaseHelper.getSpaceDetails(true, "") and builds the first column the same way, without a
     * loading dialog. When the database returns no rows nothing is shown.
     */
    private void constructBlockDettails() {
        parentDataList = new ArrayList<>();
        childData = new ArrayList<>();
        tempchildData = new ArrayList<>();

        String strName = "";
        int strId = 0;
        ArrayList<SpaceDetailsModel> spaceDetailsModels = helper.getSpaceDetails(true, "");
        if (spaceDetailsModels.size() > 0) {
            for (int i = 0; i < spaceDetailsModels.size(); i++) {


                strId = spaceDetailsModels.get(i).getSpaceId();
                strName = spaceDetailsModels.get(i).getStrSapceName();
                String strDisplayname = spaceDetailsModels.get(i).getStrDisplayName();
                // The stored team id must be a numeric string; otherwise Integer.parseInt throws
                // NumberFormatException and the method ends. The category id is always passed as 0
                // here.
                int strmaintenance_team_id = Integer.parseInt(spaceDetailsModels.get(i).getMaintenanceTeamId());
                String stmaintenance_team_name = spaceDetailsModels.get(i).getStrMaintenanceTeamName();

                String strQR = spaceDetailsModels.get(i).getStrQRCode();
                childData.add(new ChildData(parentDataList.size(), strName, false, strDisplayname, strId, strmaintenance_team_id, stmaintenance_team_name, "", 0, false, false, strQR, 0));
                tempchildData.add(new ChildData(parentDataList.size(), strName, false, strDisplayname, strId, strmaintenance_team_id, stmaintenance_team_name, "", 0, false, false, strQR, 0));
            }

            // As in callBlockService, a single row goes straight to its children, which here come
            // from the database.
            if (tempchildData.size() == 1) {
                constructSpaceData(strName, strId);
            } else {
                parentDataList.add(new ParentData(strCompanyName, "", "", childData, true));
                adapterParent = new FlipkarAdapterParent(mcontext, parentDataList, UniversalSearchByLocaionFragment.this, UniversalSearchByLocaionFragment.this, false, "");
                CommonHelper.setRecyclerLayoutManager(RecyclerView.HORIZONTAL, false, recyclerViewParent);
                recyclerViewParent.setAdapter(adapterParent);
            }


        }
    }

    /**
     * Offline counterpart of callSpaceService. It reads the children of iBlockId from
     * DatabaseHelper and appends them as a column named strNames. With no rows nothing changes and
     * childData keeps its previous contents.
     */
    private void constructSpaceData(String strNames, int iBlockId) {

        ArrayList<SpaceDetailsModel> spaceDetailsModels = new ArrayList<>();
        // The id is passed as text, e.g. 12 becomes "12".
        spaceDetailsModels = helper.getSpaceDetails(false, iBlockId + "");

        if (spaceDetailsModels.size() > 0) {
            childData = new ArrayList<>();
            for (int i = 0; i < spaceDetailsModels.size(); i++) {


                int strId = spaceDetailsModels.get(i).getSpaceId();
                String strName = spaceDetailsModels.get(i).getStrSapceName();
                String strDisplayname = spaceDetailsModels.get(i).getStrDisplayName();
                int strmaintenance_team_id = Integer.parseInt(spaceDetailsModels.get(i).getMaintenanceTeamId());
                String stmaintenance_team_name = spaceDetailsModels.get(i).getStrMaintenanceTeamName();

                String strQR = spaceDetailsModels.get(i).getStrQRCode();
                childData.add(new ChildData(parentDataList.size(), strName, false, strDisplayname, strId, strmaintenance_team_id, stmaintenance_team_name, "", 0, false, false, strQR, 0));
            }

            // Same branching as callSpaceService: the first column is created only on the
            // single-building path before onLoad has run; otherwise the column is appended to the
            // existing adapter.
            if (tempchildData.size() == 1) {
                parentDataList.add(new ParentData(strNames, "", "", childData, true));
                adapterParent = new FlipkarAdapterParent(mcontext, parentDataList, UniversalSearchByLocaionFragment.this, UniversalSearchByLocaionFragment.this, false, "");
                CommonHelper.setRecyclerLayoutManager(RecyclerView.HORIZONTAL, false, recyclerViewParent);
                recyclerViewParent.setAdapter(adapterParent);
            } else {
                parentDataList.get(parentDataList.size() - 1).setSelected(false);
                parentDataList.add(parentDataList.size(), new ParentData(strNames, "", "", childData, true));
                adapterParent.notifyDataSetChanged();
                recyclerViewParent.scrollToPosition(parentDataList.size());
            }
        }

    }

    /**
     * Handles a tap on a child. It trims the columns, records the selection, updates the header
     * texts and loads the tapped space's children as the next column.
     */
    @Override
    public void OnClickChild(int childPositon, ChildData childData) {
        // Removes every column to the right of the tapped child's column, walking down from the
        // end so the remaining indices stay valid. Example: with 4 columns and a tap in column 1,
        // indices 3 then 2 go, leaving 0 and 1.
        if (parentDataList.size() > 1) {
            for (int i = parentDataList.size() - 1; i > childData.getParentPosition(); i--) {
                parentDataList.remove(i);
            }
        }

        btnNext.setVisibility(View.VISIBLE);
        // Writes the ChildData passed by the adapter back into its column's list at childPositon
        // before the refresh, so the stored list matches what the adapter reported.
        parentDataList.get(childData.getParentPosition()).getChildList().set(childPositon, childData);
        adapterParent.notifyDataSetChanged();

        String selectedSpaceName = parentDataList.get(childData.getParentPosition()).getChildList().get(childPositon).getName();
        int selectedSpaceId = parentDataList.get(childData.getParentPosition()).getChildList().get(childPositon).getId();
        int maintenance_team_id = parentDataList.get(childData.getParentPosition()).getChildList().get(childPositon).getMaintenanceTeamId();
        String strMaintenanceTeam = parentDataList.get(childData.getParentPosition()).getChildList().get(childPositon).getStrMaintenanceTeam();

        txtLevelHeader.setVisibility(View.VISIBLE);
        txtLevelOne.setText(selectedSpaceName);
        strSpaceName = selectedSpaceName;
        strSpacePath = parentDataList.get(childData.getParentPosition()).getChildList().get(childPositon).getStrDisplayname();
        txtLevelTwo.setText(parentDataList.get(childData.getParentPosition()).getChildList().get(childPositon).getStrDisplayname());

        // The selection is persisted as "name (display name)" under SPACE_SELECTION_NAME, together
        // with its id, team id and team name.
        ApplicationSettings.write(Utils.SPACE_SELECTION_NAME, selectedSpaceName + " (" + parentDataList.get(childData.getParentPosition()).getChildList().get(childPositon).getStrDisplayname() + ")");
        ApplicationSettings.write(Utils.SPACE_SELECTION_ID, selectedSpaceId);
        ApplicationSettings.write(Utils.SPACE_SELECTION_TEAM_ID, maintenance_team_id);
        ApplicationSettings.write(Utils.SPACE_SELECTION_TEAM, strMaintenanceTeam);

        // Kept for the Next button and the dialog callback, which build their navigation from this
        // code.
        strQRCode = parentDataList.get(childData.getParentPosition()).getChildList().get(childPositon).getStrQRCode();

        // Posted so the scroll runs on a later pass of the view's message queue, after the current
        // update has been handled.
        recyclerViewChild.post(new Runnable() {
            @Override
            public void run() {
                recyclerViewChild.scrollToPosition(childPositon);
            }
        });

        btnNext.setVisibility(View.VISIBLE);
        // The id is read back from the value just written, defaulting to 0, so the appended column
        // holds the tapped space's children.
        callSpaceService(selectedSpaceName, ApplicationSettings.read(Utils.SPACE_SELECTION_ID, 0));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // showBottomSheetOperations reads only spacename and spacepath from this bundle;
                // the dialog callback takes the code from strQRCode instead.
                Bundle bundle = new Bundle();
                bundle.putString("spacename", strSpaceName);
                bundle.putString("spacepath", strSpacePath);
                bundle.putString("qr_code", strQRCode);

                showBottomSheetOperations(bundle);

                break;
        }
    }

    /**
     * Static accessors that take the fragment explicitly. getSerchResult's callbacks use them to
     * read strQRCode and strSpacePath at the moment they run.
     */
    public static String getQrCode(UniversalSearchByLocaionFragment fragment) {
        return fragment.strQRCode;
    }

    public static String getSpacePath(UniversalSearchByLocaionFragment fragment) {
        return fragment.strSpacePath;
    }

    /**
     * Used by callBlockService's response when exactly one building is returned.
     */
    public static void startSpaceService(UniversalSearchByLocaionFragment fragment, String selectedSpaceName, int selectedSpaceId) {
        fragment.callSpaceService(selectedSpaceName, selectedSpaceId);
    }

    public static void openBottomSheetOperations(UniversalSearchByLocaionFragment fragment, Bundle bundle) {
        fragment.showBottomSheetOperations(bundle);
    }

    /**
     * Dispatches on the chosen operation's label, compared case-insensitively; a label matching
     * none of the five branches does nothing. Every branch acts on strQRCode from the last tapped
     * child.
     */
    @Override
    public void onItemClickSearchOperation(BlockModel blockModel) {
        if (blockModel.getStrDisplayname().equalsIgnoreCase("View Details")) {
            // Utils.SplitQRCode reduces the code to a type string. "e" opens the asset details
            // screen, an empty result does nothing, and any other value sets the helpdesk page to
            // "asset" and opens the equipment-category screen with the code as barcode.
            String strQr = Utils.SplitQRCode(strQRCode);
            if (strQr.equalsIgnoreCase("e") && !strQr.equalsIgnoreCase("")) {
                Bundle bundle = new Bundle();
                bundle.putString("qr_code", strQRCode);
                bundle.putBoolean("is_alarm", false);
                androidx.navigation.Navigation.findNavController(view).navigate(R.id.action_fragment_view_asset_details, bundle);
            } else if (strQr.equalsIgnoreCase("")) {

            } else {
                ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "asset");

                Bundle bundle = new Bundle();
                bundle.putString("barcode", strQRCode);
                androidx.navigation.Navigation.findNavController(view).navigate(R.id.action_to_go_space_equipment_category_from_search_details, bundle);
            }
        } else if (blockModel.getStrDisplayname().equalsIgnoreCase("Raise a Ticket")) {
            // Raise a Ticket first looks the code up on the server; getSerchResult then navigates
            // to the category screen.
            splitQRCode(strQRCode, true);
        } else if (blockModel.getStrDisplayname().equalsIgnoreCase("View Pending Work Orders")) {

            int iEmployeeId = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
            try {
                // Team ids are stored as a JSON array string. If the stored value is not a valid
                // JSON array, the JSONException is caught below and no navigation happens.
                JSONArray jsonArray = new JSONArray(ApplicationSettings.read("global_search_team_ids", ""));

                // A prefix-notation domain in which each "|" or "&" joins the next two terms. It
                // reads as: ((sequence matches OR state in the three active states) AND employee
                // is the current user) OR (sequence matches AND state is ready AND team is in the
                // stored list).
                String domain = "[\"|\", \"&\", " +
                        "\"|\", " +
                        "[\"sequence\", \"=\", \"" + strQRCode + "\"], " +
                        "[\"state\", \"in\", [\"assinged\", \"in_progress\", \"pause\"]], " +
                        "[\"employee_id\", \"=\", " + iEmployeeId + "], " +
                        "\"&\", " +
                        "\"&\", " +
                        "[\"sequence\", \"=\", \"" + strQRCode + "\"], " +
                        "[\"state\", \"in\", [\"ready\"]], " +
                        "[\"maintenance_team_id\", \"in\", " + jsonArray + "]]";

                // The filter, source marker and labels go through ApplicationSettings, because the
                // navigation below passes a null bundle.
                ApplicationSettings.write(Utils.DOMAIN, domain);
                ApplicationSettings.write(Utils.FROM, "univ_search");
                ApplicationSettings.write(Utils.TEAMID_V2, strQRCode);
                ApplicationSettings.write(Utils.TEAMNAME_V2, "View Pending Work Orders");

                Bundle bundle = null;
                androidx.navigation.Navigation.findNavController(view).navigate(R.id.action_to_go_work_orders_from_locations, bundle);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (blockModel.getStrDisplayname().equalsIgnoreCase("View PPM Schedule")) {

            // The PPM calendar gets the code as barcode and the isUnivSearch flag set to true.
            Bundle bundle = new Bundle();
            bundle.putString("barcode", strQRCode);
            bundle.putBoolean("isUnivSearch", true);
            androidx.navigation.Navigation.findNavController(view).navigate(R.id.action_to_go_ppm_calendar_from_location, bundle);
        } else if (blockModel.getStrDisplayname().equalsIgnoreCase("View 52 Week PPM")) {

            // The 52-week list opens unfiltered ("All"), with the code passed as asset_seq.
            Bundle bundle = new Bundle();
            bundle.putString("asset_seq", strQRCode);
            bundle.putBoolean("is_scan", true);
            bundle.putString("status", "All");
            bundle.putString("title", "52 Week PPM");
            androidx.navigation.Navigation.findNavController(view).navigate(R.id.action_to_move_ppm_lists, bundle);
        }
    }

    /**
     * Interface callbacks that do nothing on this screen.
     */
    @Override
    public void onEdit(String strID) {

    }

    @Override
    public void onChildEdit(String strID) {

    }

    /**
     * Shows the given children in the vertical list through a new adapter. Emptying tempchildData
     * here makes callSpaceService and constructSpaceData take their append branch from then on.
     */
    @Override
    public void onLoad(ArrayList<ChildData> childDataList) {
        tempchildData = new ArrayList<>();
        adapterChild = null;
        adapterChild = new FlipkarAdapterChild(mcontext, childDataList, this);
        CommonHelper.setRecyclerLayoutManager(RecyclerView.VERTICAL, false, recyclerViewChild);
        recyclerViewChild.setHasFixedSize(true);
        recyclerViewChild.setAdapter(adapterChild);
        adapterChild.notifyDataSetChanged();
    }

    /**
     * Handles a tap on a column. Only that column is marked selected and the child list is hidden.
     * The parent adapter refreshes at once, and the column's children appear through a new adapter
     * after a 10 ms delay.
     */
    @Override
    public void onClick(final ArrayList<ChildData> childDataList, int position) {
        recyclerViewChild.setVisibility(View.GONE);
        for (int i = 0; i < parentDataList.size(); i++) {
            ParentData parentData = parentDataList.get(i);
            if (i == position) {
                parentData.setSelected(true);
            } else {
                parentData.setSelected(false);
            }
        }
        int delay = 10;

        // new Handler() uses the calling thread's looper, here the main thread. The inner
        // runOnUiThread therefore runs its block immediately, because it is already on the UI
        // thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapterChild = null;
                        adapterChild = new FlipkarAdapterChild(mcontext, childDataList, UniversalSearchByLocaionFragment.this);
                        CommonHelper.setRecyclerLayoutManager(RecyclerView.VERTICAL, false, recyclerViewChild);
                        recyclerViewChild.setHasFixedSize(true);
                        recyclerViewChild.setAdapter(adapterChild);
                        recyclerViewChild.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, delay);

        adapterParent.notifyDataSetChanged();
    }

    /**
     * Binds the views and click handlers, then starts the building load. callBlockService runs
     * after recyclerViewParent, progressBar and strCompanyName are set, because its callbacks use
     * them.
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

        // The company name is shown in txtLevelOne until a child is tapped.
        strCompanyName = ApplicationSettings.read(Utils.CURRENTCOMPANYNAME, "");
        txtLevelOne.setText(strCompanyName);

        progressBar = view.findViewById(R.id.progress_load);


        callBlockService();

        // The header back image and the back button both call the activity's onBackPressed, and
        // only while the fragment is attached.
        ImageView imgBack = view.findViewById(R.id.img_helpdesk_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });
        Button btnBack = view.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });

    }

    /**
     * mcontext is set before initView, which uses it for the database helper and the loading
     * dialog. The root view is kept in view for Navigation.findNavController.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_search_by_locaion, container, false);
        mcontext = getContext();
        initView(view);
        return view;
    }

    /**
     * Opens the operations sheet with this fragment as its listener, so the chosen operation comes
     * back through onItemClickSearchOperation. is_equipment is always false here.
     */
    private void showBottomSheetOperations(Bundle bundle) {
        SearchOperationDialogFragment workDialogFragment = new SearchOperationDialogFragment(this);

        Bundle arguments = new Bundle();
        arguments.putString("equipment_location", bundle.getString("spacepath"));
        arguments.putString("equipment_name", bundle.getString("spacename"));
        arguments.putBoolean("is_equipment", false);
        workDialogFragment.setArguments(arguments);

        workDialogFragment.show(getChildFragmentManager(), "ActionBottomDialog");
    }

    /**
     * Splits on "-" and needs at least two parts, with the second part choosing the lookup.
     * Example: "AB-e-7" gives ["AB", "e", "7"], so "e" is passed on; a code with no "-" does
     * nothing.
     */
    private void splitQRCode(String strQr, boolean isRaiseTicket) {
        String[] equipment_code = strQr.split("-");
        if (equipment_code.length > 1 && equipment_code.length != 0) {
            getSerchResult(equipment_code[1], strQr, isRaiseTicket);
        }
    }


    /**
     * Looks the code up on the search endpoint. Then it either opens the ticket category screen
     * (isRaiseTicket) or reopens the operations sheet with the names it found. Nothing happens
     * when status is false, and JSON errors are only printed.
     */
    public void getSerchResult(String strSplitCode, String strQrCode, boolean isRaiseTicket) {
        String strURL = WebserviceEndpoints.ISEARCH_URL_V4;

        StringRequest strRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject dataobj = new JSONObject(response);
                            if (dataobj.optBoolean("status")) {
                                if (strSplitCode.equalsIgnoreCase("e")) {
                                    JSONArray jsonArrayData = dataobj.optJSONArray("data");

                                    // The category id carries over to later entries that have none
                                    int category_id = 0;
                                    // Navigation or the sheet is triggered inside this loop, once
                                    // for each row returned.
                                    for (int i = 0; i < jsonArrayData.length(); i++) {
                                        JSONObject jsonObject = jsonArrayData.optJSONObject(i);
                                        int equipment_id = 0, location_id = 0, maintenance_team_id = 0;

                                        String equipment_name = jsonObject.optString("display_name");
                                        equipment_id = jsonObject.optInt("id");
                                        String locationName = "";
                                        JSONArray maintenanceTeam = jsonObject.optJSONArray("maintenance_team_id");
                                        if (maintenanceTeam != null) {
                                            // getInt throws when the value is not a number; that
                                            // ends the whole handler in the catch below.
                                            maintenance_team_id = maintenanceTeam.getInt(0);
                                        }

                                        JSONArray location_id_data = jsonObject.optJSONArray("location_id");
                                        if (location_id_data != null) {
                                            location_id = location_id_data.getInt(0);
                                            locationName = location_id_data.getString(1);
                                        }

                                        JSONArray categories = jsonObject.optJSONArray("category_id");
                                        String category_name = "";
                                        if (categories != null) {
                                            category_name = categories.getString(1);
                                            category_id = categories.getInt(0);
                                            Log.i("eequipment_name", category_name);
                                        }

                                        if (isRaiseTicket) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("space_name", equipment_name);
                                            bundle.putInt("selected_equipment_id", equipment_id);
                                            bundle.putString("selected_equipment_name", locationName);
                                            bundle.putInt("selected_location_id", location_id);
                                            bundle.putInt("selected_team_id", maintenance_team_id);
                                            bundle.putBoolean("is_univ_search", true);
                                            bundle.putInt("category_id", category_id);
                                            // The equipment's own name goes under space_name, and
                                            // its location name under selected_equipment_name.
                                            androidx.navigation.Navigation.findNavController(view).navigate(R.id.action_fragment_to_view_category_subcategory, bundle);
                                        } else {
                                            Bundle bundle = new Bundle();
                                            // All whitespace is removed from the code, e.g. " AB-e
                                            // 7 " becomes "AB-e7".
                                            bundle.putString("qr_code", strQrCode.trim().replaceAll("\\s+", ""));
                                            bundle.putString("equipment_name", equipment_name);
                                            bundle.putString("equipment_location", locationName);
                                            bundle.putBoolean("is_equipment", true);
                                            openBottomSheetOperations(UniversalSearchByLocaionFragment.this, bundle);
                                        }
                                    }

                                } else {
                                    JSONArray jsonArrayData = dataobj.optJSONArray("data");
                                    int strId = 0;
                                    int maintenanceTeamId = 0;
                                    String strName = "", strDisplayname = "";
                                    int asset_category_id=0;
                                    // Values from the last row win. Team and category ids carry
                                    // over from earlier rows when a later row lacks them.
                                    for (int i = 0; i < jsonArrayData.length(); i++) {
                                        JSONObject dataObject = jsonArrayData.optJSONObject(i);
                                        strId = dataObject.optInt("id");
                                        strName = dataObject.optString("space_name");
                                        strDisplayname = dataObject.optString("display_name");

                                        // optJSONArray returns null when the key is missing or not
                                        // an array, so the null checks that follow skip a
                                        // missing team or category.
                                        JSONArray jsonArrayMaintenanceTeam = dataObject.optJSONArray("maintenance_team_id");
                                        if (jsonArrayMaintenanceTeam != null) {
                                            maintenanceTeamId = jsonArrayMaintenanceTeam.getInt(0);
                                        }

                                        JSONArray categories = dataObject.optJSONArray("asset_category_id");
                                        if (categories != null) {
                                            asset_category_id = categories.getInt(0);
                                        }
                                    }

                                    // Clears the helpdesk page marker that View Details may have
                                    // set to "asset", then opens the location's category screen
                                    // with the stored space path.
                                    if (isRaiseTicket) {
                                        ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "");
                                        Bundle bundle = new Bundle();
                                        bundle.putString("spacename", strName);
                                        bundle.putString("spacepath", getSpacePath(UniversalSearchByLocaionFragment.this));
                                        bundle.putString("qr_code", strQrCode.trim().replaceAll("\\s+", ""));
                                        bundle.putInt("category_id", asset_category_id);
                                        androidx.navigation.Navigation.findNavController(view).navigate(R.id.action_fragment_to_view_category_subcategory_from_location_details, bundle);
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("qr_code", strQrCode.trim().replaceAll("\\s+", ""));
                                        bundle.putString("equipment_name", strName);
                                        bundle.putString("equipment_location", strDisplayname);
                                        bundle.putBoolean("is_equipment", false);
                                        openBottomSheetOperations(UniversalSearchByLocaionFragment.this, bundle);
                                    }
                                }
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                    }
                }
        ) {

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // "e" queries equipment by equipment_seq using strQrCode. Any other code queries
                // locations by sequence_asset_hierarchy using the fragment's current strQRCode,
                // which getQrCode reads when the params are built.
                if (strSplitCode.equalsIgnoreCase("e")) {

                    params.put("model", "mro.equipment");
                    params.put("domain", "[[\"equipment_seq\", \"=\", " + "\"" + strQrCode + "\"" + "]]");

                    params.put("fields", "[\"location_id\",\"display_name\",\"category_id\",\"maintenance_team_id\"]");
                } else {
                    params.put("model", "mro.equipment.location");
                    params.put("domain", "[[\"sequence_asset_hierarchy\", \"=\", " + "\"" + getQrCode(UniversalSearchByLocaionFragment.this) + "\"" + "]]");
                    params.put("fields", "[\"parent_id\",\"display_name\",\"space_name\",\"maintenance_team_id\",\"asset_category_id\"]");

                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };
        // The same single-attempt, five-minute policy as the location requests.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 60000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strRequest);
    }

}
