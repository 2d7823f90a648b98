/*
 * Lets the user drill down through the current company's location hierarchy, then looks up the
 * chosen location and opens the select-type screen. Each level is a ParentData column in a
 * horizontal list that holds its ChildData entries, and the children of the selected column appear
 * in a vertical list. initView starts callBlockService, which loads the buildings over the
 * network. Picking a child in OnClickChild trims deeper columns, saves the selection in
 * ApplicationSettings and calls callSpaceService to add the next column. The Next button passes
 * the saved selection to iSearchRead, which stores the server reply before navigating.
 * constructBlockDettails and constructSpaceData build the same columns from DatabaseHelper rows
 * instead of web requests.
 */
package com.telvavan.incidents;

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

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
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
 * The fragment is handed as the callback object to every FlipkarAdapterParent and
 * FlipkarAdapterChild it creates, so column clicks arrive in onClick, child clicks in OnClickChild
 * and load requests in onLoad.
 */
public class IncidentSearchByLocaionFragment  extends Fragment implements View.OnClickListener, OnclickParent , OnClickChild, OnLoadParent {

    Context mcontext;
    Button btnNext;
    FlipkarAdapterParent adapterParent;
    /**
     * Columns from the top level down. A child's parent position is an index into this list, so
     * columns are only appended at the end or trimmed from the end.
     */
    ArrayList<ParentData> parentDataList;
    /**
     * Children of the column being built. Each fetch assigns a new list before filling it, so a
     * column added earlier keeps the list it was built with.
     */
    ArrayList<ChildData> childData;
    /**
     * Second copy of the top-level entries. Its size picks the single-building path: with exactly
     * one building, that building's spaces become the first column instead of a building list.
     */
    ArrayList<ChildData> tempchildData;
    FlipkarAdapterChild adapterChild;
    RecyclerView recyclerViewChild,recyclerViewParent;
    TextView txtLevelHeader,txtLevelOne,txtLevelTwo;
    /**
     * Loading dialog shared by callBlockService and iSearchRead; each of them replaces it with a
     * new dialog before showing it.
     */
    private Dialog mDialog;
    /**
     * Spinner used only while callSpaceService waits for a reply.
     */
    private ProgressBar progressBar;
    DatabaseHelper helper;
    /**
     * strCompanyName is read from settings in initView and becomes both the first header text and
     * the title of the building column.
     */
    String strCompanyName = "", strDisplayname = "";
    /**
     * strQRCode is copied from the selected child in OnClickChild, and the Next button sends it as
     * the sequence_asset_hierarchy value in iSearchRead.
     */
    private String strSpaceName, strSpacePath, strQRCode;
    private int CategoryId;
    /**
     * Elapsed-realtime milliseconds of the last accepted Next tap, used to drop repeated taps.
     */
    private long mLastClickTime = 0;
    SearchView searchView;

    /**
     * Loads the company's buildings and shows them as the first column, or skips straight to that
     * building's spaces when there is only one.
     */
    private void callBlockService() {
        // The dialog is shown before the network check, which is why the offline branch below has
        // to dismiss it again.
        mDialog = SharedHelpers.loadingDialog(mcontext, R.string.loading_msg, mcontext);

        mDialog.show();

        // Fresh lists make every reload start from an empty hierarchy, so the building entries
        // below all get parent position 0.
        parentDataList = new ArrayList<ParentData>();
        childData = new ArrayList<ChildData>();
        tempchildData = new ArrayList<ChildData>();
        if (Utils.isNetworkAvailable(mcontext)) {

            String strUrl = WebserviceEndpoints.MYORDERS_URL;
            // Volley's request method constant 1 is POST, so the parameters from getParams go in
            // the request body.
            int i = 1;


            StringRequest strMYBookings_URL = new StringRequest(i, strUrl,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {



                            try {
                                JSONArray jsonArry = null;
                                // The reply must be a top-level JSON array; any other shape throws
                                // JSONException, which is caught below, where the dialog is
                                // dismissed.
                                jsonArry = new JSONArray(response);
                                if (jsonArry.length() > 0) {
                                    // These hold the last record's id and name. They are only read
                                    // when exactly one record came back, so at that point they
                                    // belong to that record.
                                    int iBuildingId = 0;
                                    String strBuildingName="";
                                    for (int i = 0; i < jsonArry.length(); i++) {


                                        JSONObject jo = jsonArry.optJSONObject(i);
                                        int id = jo.optInt("id");

                                         iBuildingId = id;
                                        final String space_name = jo.optString("space_name");

                                        strBuildingName = space_name;
                                        final String overlay_image = jo.optString("display_name");

                                        int iMaintenanceTeamId = 0;

                                        // maintenance_team_id is read as an array whose first
                                        // element is the team id; if the key is missing or is not
                                        // an array, the id stays 0.
                                        JSONArray mainenAnceTeamId = jo.optJSONArray("maintenance_team_id");

                                        if (mainenAnceTeamId != null) {
                                            iMaintenanceTeamId = mainenAnceTeamId.optInt(0);

                                        }
                                        String strParentId = jo.optString("sequence_asset_hierarchy");


                                        int iAsserCategoryId = 0;
                                        JSONArray AssetCategoryID = jo.optJSONArray("asset_category_id");
                                        if (AssetCategoryID != null) {
                                            iAsserCategoryId = AssetCategoryID.optInt(0);
                                            String strAssetCategoryName = AssetCategoryID.optString(1);
                                            if (strAssetCategoryName.equalsIgnoreCase("false")) {

                                            } else {

                                            }
                                        }


                                        // parentDataList is still empty here, so the parent
                                        // position is 0, the index the building column will get.
                                        // The same entry goes into tempchildData so its size can
                                        // be tested after the loop.
                                        childData.add(new ChildData(parentDataList.size(), space_name, false, overlay_image, id, iMaintenanceTeamId, "", "", 0, false, false, strParentId, iAsserCategoryId));
                                        tempchildData.add(new ChildData(parentDataList.size(), space_name, false, overlay_image, id, iMaintenanceTeamId, "", "", 0, false, false, strParentId, iAsserCategoryId));

                                    }

                                    // A single building: open its spaces directly
                                    if (tempchildData.size() == 1) {
                                        // With one building, no building column is built;
                                        // callSpaceService makes that building's spaces the first
                                        // column, titled with the building name.
                                        callSpaceService(strBuildingName, iBuildingId);

                                    } else {
                                        // With several buildings, they all go into one column
                                        // titled with the company name, and it starts out
                                        // selected.
                                        ParentData object = new ParentData(strCompanyName, "", "", childData, true);

                                        parentDataList.add(object);


                                        adapterParent = new FlipkarAdapterParent(mcontext, parentDataList, IncidentSearchByLocaionFragment.this, IncidentSearchByLocaionFragment.this, false, "");

                                        LinearLayoutManager layoutManager = new LinearLayoutManager(mcontext, LinearLayoutManager.HORIZONTAL, false);
                                        recyclerViewParent.setLayoutManager(layoutManager);

                                        recyclerViewParent.setAdapter(adapterParent);
                                    }


                                    // The dialog is closed on both parse outcomes, including an
                                    // empty array, where no column is shown.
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
                @Override
                public Map<String, String> getParams() {
                    HashMap<String, String> params = RequestParams.create("model", "mro.equipment.location");

                    // The domain is assembled from a company_id clause prefix, the
                    // CURRENTCOMPANYID setting and a suffix that restricts results to
                    // building-type locations; results come back ordered by sort_sequence.
                    StringBuilder builder = new StringBuilder("[[\"company_id\",\"=\",");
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
            // 30-second timeout; a negative retry count leaves Volley no retries, so each request
            // is a single attempt.
            strMYBookings_URL.setRetryPolicy(new DefaultRetryPolicy(30000,
                    -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(strMYBookings_URL);
        } else {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
            String title = mcontext.getResources().getString(R.string.internet_title);
            SharedHelpers.alertDialog(mcontext, R.string.internet_msg, mcontext, title, 1);


        }

    }


    /**
     * Fetches the locations whose parent_id is iParentId and adds them as a new column titled
     * strName, selected.
     */
    private void callSpaceService(String strName, int iParentId) {
        progressBar.setVisibility(View.VISIBLE);
        // A new list is assigned so the column appended later does not share its list with the
        // previous column.
        childData = new ArrayList<ChildData>();

        if (Utils.isNetworkAvailable(mcontext)) {

            String strUrl = WebserviceEndpoints.ISEARCH_URL_V4;
            int i = 1;


            StringRequest strMYBookings_URL = new StringRequest(i, strUrl,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {


                            try {
                                JSONObject obResponse = new JSONObject(response);
                                // Children are under the reply's "data" key. When it is missing or
                                // empty, no column is added and only the spinner is hidden, which
                                // is the case for a leaf space picked in OnClickChild.
                                JSONArray jsonArry = obResponse.optJSONArray("data");
                                if (jsonArry != null && jsonArry.length() > 0) {
                                    for (int i = 0; i < jsonArry.length(); i++) {


                                        JSONObject jo = jsonArry.optJSONObject(i);
                                        int id = jo.optInt("id");


                                        final String space_name = jo.optString("space_name");
                                        final String overlay_image = jo.optString("display_name");

                                        int iMaintenanceTeamId = 0;

                                        JSONArray mainenAnceTeamId = jo.optJSONArray("maintenance_team_id");
                                        String strMaintenanceTeam="";
                                        if (mainenAnceTeamId != null) {
                                            iMaintenanceTeamId = mainenAnceTeamId.optInt(0);
                                            // The second element of maintenance_team_id is kept as
                                            // the team name here, unlike the building list, which
                                            // leaves it blank.
                                            strMaintenanceTeam = mainenAnceTeamId.optString(1);

                                        }

                                        String strParentId = jo.optString("sequence_asset_hierarchy");


                                        int iAsserCategoryId = 0;
                                        JSONArray AssetCategoryID = jo.optJSONArray("asset_category_id");
                                        if (AssetCategoryID != null) {
                                            iAsserCategoryId = AssetCategoryID.optInt(0);
                                            String strAssetCategoryName = AssetCategoryID.optString(1);
                                            if (strAssetCategoryName.equalsIgnoreCase("false")) {

                                            } else {

                                            }
                                        }


                                        // The parent position is the current column count, which
                                        // is the index the new column takes. For example, with
                                        // columns 0 and 1 present, these children get 1 less than
                                        // nothing deeper: position 2, matching the column appended
                                        // at index 2.
                                        childData.add(new ChildData(parentDataList.size(), space_name, false, overlay_image, id, iMaintenanceTeamId, strMaintenanceTeam, "", 0, false, false, strParentId, iAsserCategoryId));

                                    }

                                    // In the single-building path no adapter exists yet, so one is
                                    // created around the list. tempchildData keeps size 1 until
                                    // onLoad or a reload replaces it, so deeper picks also land
                                    // here and rebuild the adapter.
                                    if (tempchildData.size() == 1) {
                                        ParentData object = new ParentData(strName, "", "", childData, true);
                                        parentDataList.add(object);

                                        adapterParent = new FlipkarAdapterParent(mcontext, parentDataList, IncidentSearchByLocaionFragment.this, IncidentSearchByLocaionFragment.this, false, "");

                                        LinearLayoutManager layoutManager = new LinearLayoutManager(mcontext, LinearLayoutManager.HORIZONTAL, false);
                                        recyclerViewParent.setLayoutManager(layoutManager);

                                        recyclerViewParent.setAdapter(adapterParent);
                                    } else {


                                        // Otherwise the current last column is deselected and the
                                        // new one is appended as the selected column. This needs
                                        // adapterParent and at least one column, both of which
                                        // callBlockService created in the several-buildings case.
                                        int posi = parentDataList.size() - 1;
                                        parentDataList.get(posi).setSelected(false);
                                        parentDataList.add(parentDataList.size(), new ParentData(strName, "", "", childData, true));

                                        adapterParent.notifyDataSetChanged();
                                        recyclerViewParent.scrollToPosition(parentDataList.size());
                                    }


                                    }


                                progressBar.setVisibility(View.GONE);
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
                @Override
                public Map<String, String> getParams() {
                    HashMap<String, String> params = RequestParams.create("model", "mro.equipment.location");

                    StringBuilder builder = new StringBuilder("[[\"company_id\",\"=\",");
                    SharedHelpers.appendSetting(0, Utils.CURRENTCOMPANYID, "],[\"parent_id\",\"=\",", builder);
                    // The domain holds the company_id clause and a parent_id clause whose value is
                    // iParentId.
                    SharedHelpers.putAppended(builder, iParentId, "]]", params, "domain");
                    params.put("fields", "[\"space_name\",\"display_name\",\"maintenance_team_id\",\"parent_id\",\"asset_categ_type\",\"sort_sequence\",\"name\",\"asset_category_id\",\"sequence_asset_hierarchy\"]");
                    params.put("order", "sort_sequence ASC");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();

                }
            };
            strMYBookings_URL.setRetryPolicy(new DefaultRetryPolicy(30000,
                    -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(strMYBookings_URL);
        } else {
            String title = mcontext.getResources().getString(R.string.internet_title);
            SharedHelpers.alertDialog(mcontext, R.string.internet_msg, mcontext, title, 1);


        }

    }


    /**
     * Offline counterpart of callBlockService. It reads the top-level rows with
     * getSpaceDetails(true, "") and applies the same single-building rule.
     */
    private void constructBlockDettails() {

        parentDataList = new ArrayList<ParentData>();
        childData = new ArrayList<ChildData>();
        tempchildData = new ArrayList<ChildData>();
        // The empty list is replaced at once by the helper's result, and the size check below
        // assumes that result is not null.
        ArrayList<SpaceDetailsModel> spaceDetailsModelArrayList= new ArrayList<>();

        spaceDetailsModelArrayList = helper.getSpaceDetails(true,"");

        if (spaceDetailsModelArrayList.size()>0){


            int iBuildingId = 0;
            String strBuildingName="";
            for (int i = 0; i < spaceDetailsModelArrayList.size(); i++) {

                iBuildingId = spaceDetailsModelArrayList.get(i).getSpaceId();
                 strBuildingName = spaceDetailsModelArrayList.get(i).getStrSapceName();
                final String strDisplayName = spaceDetailsModelArrayList.get(i).getStrDisplayName();

                // Team and category ids are stored as strings; Integer.parseInt throws
                // NumberFormatException for a non-numeric value, and nothing here catches it.
                int iMaintenanceTeamId = Integer.parseInt(spaceDetailsModelArrayList.get(i).getMaintenanceTeamId());
                String strMaintenanceTeam = spaceDetailsModelArrayList.get(i).getStrMaintenanceTeamName();



                // The stored QR code fills the same ChildData slot that the network path fills
                // with sequence_asset_hierarchy.
                final String strParentId = spaceDetailsModelArrayList.get(i).getStrQRCode();


                int iAsserCategoryId =   Integer.parseInt(spaceDetailsModelArrayList.get(i).getStrAssetCategoryId());
                childData.add(new ChildData(parentDataList.size(), strBuildingName, false,  strDisplayName, iBuildingId, iMaintenanceTeamId, strMaintenanceTeam, "", 0, false, false,strParentId,iAsserCategoryId));
                tempchildData.add(new ChildData(parentDataList.size(), strBuildingName, false, strDisplayName, iBuildingId, iMaintenanceTeamId, strMaintenanceTeam, "", 0, false, false,strParentId,iAsserCategoryId));
            }

            if (tempchildData.size() == 1) {
                // With a single building, its database children become the first column, just as
                // callSpaceService does online.
                constructSpaceData( strBuildingName, iBuildingId);
            } else {
                ParentData object = new ParentData(strCompanyName, "", "", childData, true);

                parentDataList.add(object);


                adapterParent = new FlipkarAdapterParent(mcontext, parentDataList, IncidentSearchByLocaionFragment.this, IncidentSearchByLocaionFragment.this, false, "");
                CommonHelper.setRecyclerLayoutManager(LinearLayoutManager.HORIZONTAL,false,recyclerViewParent);


                recyclerViewParent.setAdapter(adapterParent);
            }

        }
    }


        /**
         * Offline counterpart of callSpaceService, reading the children of iParentId with
         * getSpaceDetails(false, id as text). An empty result changes nothing, not even childData.
         */
        private void constructSpaceData(String strName, int iParentId){
            ArrayList<SpaceDetailsModel> spaceDetailsModelArrayList= new ArrayList<>();
            spaceDetailsModelArrayList = helper.getSpaceDetails(false,String.valueOf(iParentId));

        if (spaceDetailsModelArrayList.size()>0){
            childData = new ArrayList<ChildData>();


            for (int i = 0; i < spaceDetailsModelArrayList.size(); i++) {


                int id = spaceDetailsModelArrayList.get(i).getSpaceId();


                final String space_name = spaceDetailsModelArrayList.get(i).getStrSapceName();
                final String overlay_image = spaceDetailsModelArrayList.get(i).getStrDisplayName();

                int iMaintenanceTeamId = Integer.parseInt(spaceDetailsModelArrayList.get(i).getMaintenanceTeamId());
                String strMaintenanceTeamName = spaceDetailsModelArrayList.get(i).getStrMaintenanceTeamName();


                final String strQRcodeProduct = spaceDetailsModelArrayList.get(i).getStrQRCode();

                int categoryid = Integer.parseInt(spaceDetailsModelArrayList.get(i).getStrAssetCategoryId());

                childData.add(new ChildData(parentDataList.size(), space_name, false, overlay_image, id, iMaintenanceTeamId, strMaintenanceTeamName, "", 0, false, false, strQRcodeProduct, categoryid));
            }

            // Same two branches as callSpaceService: build the adapter on the single-building
            // path, otherwise deselect the last column and append the new one.
            if (tempchildData.size() == 1){
                parentDataList.add(new ParentData(strName, "", "", childData, true));

                adapterParent = new FlipkarAdapterParent(mcontext, parentDataList, this, this, false, "");
                CommonHelper.setRecyclerLayoutManager(LinearLayoutManager.HORIZONTAL,false,recyclerViewParent);
                recyclerViewParent.setAdapter(adapterParent);
            }else {

                int posi = parentDataList.size() - 1;
                parentDataList.get(posi).setSelected(false);
                parentDataList.add(parentDataList.size(), new ParentData(strName, "", "", childData, true));

                adapterParent.notifyDataSetChanged();

                recyclerViewParent.scrollToPosition(parentDataList.size());

            }


        }

        }


    @Override
    public void onEdit(String strText) {

    }

    /**
     * Handles a tap on a child. The tapped object's parent position decides which columns survive,
     * and its fields become the saved selection before the next level is fetched.
     */
    @Override
    public void OnClickChild(int childPositon, final ChildData object) {


        // Columns deeper than the tapped child's column are removed from the end inward. For
        // example, with columns 0 to 3 and a tap in column 1, indexes 3 and 2 go, leaving 0 and 1.
        if (parentDataList.size() > 1) {

            for (int i = parentDataList.size() - 1; i > object.getParentPosition(); i--) {
                parentDataList.remove(i);

            }
        }
        btnNext.setVisibility(View.VISIBLE);



        // The tapped object replaces the entry at its position so the column's list holds the
        // state passed in by the adapter.
        parentDataList.get(object.getParentPosition()).getChildList().set(childPositon,object);

        adapterParent.notifyDataSetChanged();

        String strSpaceName = parentDataList.get(object.getParentPosition()).getChildList().get(childPositon).getName();
        int iSpaceId = parentDataList.get(object.getParentPosition()).getChildList().get(childPositon).getId();
        int iTeamId = parentDataList.get(object.getParentPosition()).getChildList().get(childPositon).getMaintenanceTeamId();
        String strTeamName = parentDataList.get(object.getParentPosition()).getChildList().get(childPositon).getStrMaintenanceTeam();

        txtLevelHeader.setVisibility(View.VISIBLE);
        txtLevelOne.setText(strSpaceName);

        // The local strSpaceName shadows the field, so the field needs the explicit this.
        this.strSpaceName = strSpaceName;

        strSpacePath = parentDataList.get(object.getParentPosition()).getChildList().get(childPositon).getStrDisplayname();
        CategoryId = parentDataList.get(object.getParentPosition()).getChildList().get(childPositon).getSpaceCategoryId();
        txtLevelTwo.setText(parentDataList.get(object.getParentPosition()).getChildList().get(childPositon).getStrDisplayname());
        // The saved selection name is the space name followed by its display name in parentheses,
        // e.g. name "F1" with display "B1/F1" gives "F1 (B1/F1)". The id, team id and team name
        // are saved next to it.
        String strLevel = strSpaceName +" ("+parentDataList.get(object.getParentPosition()).getChildList().get(childPositon).getStrDisplayname()+")";
        ApplicationSettings.write(Utils.SPACE_SELECTION_NAME, strLevel);
        ApplicationSettings.write(Utils.SPACE_SELECTION_ID, iSpaceId);
        ApplicationSettings.write(Utils.SPACE_SELECTION_TEAM_ID, iTeamId);

        ApplicationSettings.write(Utils.SPACE_SELECTION_TEAM, strTeamName);
        strQRCode = parentDataList.get(object.getParentPosition()).getChildList().get(childPositon).getStrQRCode();


        // Posting defers the scroll until the child list has handled its pending layout work.
        recyclerViewChild.post(new Runnable() {
            @Override
            public void run() {
                // Scroll to the selected child
                recyclerViewChild.scrollToPosition(childPositon);
            }
        });

        btnNext.setVisibility(View.VISIBLE);

        // The id read back is the iSpaceId just written, so this fetches the tapped space's
        // children as the next column.
        callSpaceService(strSpaceName,ApplicationSettings.read(Utils.SPACE_SELECTION_ID, 0));


    }

    @Override
    public void onChildEdit(String strText) {

    }

    /**
     * Looks up records of strModel whose strSearchValue field equals strValue, stores the raw
     * reply for the next screen and navigates there.
     */
    public   void iSearchRead(final String strSearchValue, final String strValue, final String strModel){
        mDialog = SharedHelpers.loadingDialog(mcontext, R.string.loading_msg, mcontext);

        mDialog.show();

        String strUrl= WebserviceEndpoints.ISEARCH_URL_V4;
        ApplicationSettings.read(Utils.USERID, 0);
        int i=1;


        StringRequest strMYBookings_URL = new StringRequest(i, strUrl,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                            // The reply is stored as the unparsed string, together with the model
                            // and an "asset" report type, and the saved selection name is cleared.
                            // All of this happens before the view check, so it persists even when
                            // navigation is skipped.
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            ApplicationSettings.write(Utils.SPACE_SELECTION_NAME,"");
                            ApplicationSettings.write(Utils.REPORT_PROBLEM_ASSETS,response);
                            ApplicationSettings.write(Utils.REPORT_PROBLEM_MODEL,strModel);
                            Utils.REPORT_TYPE_CATEGORY="asset";
                            // The reply can arrive after the fragment's view is destroyed; in that
                            // case the method returns without navigating.
                            if (getView() == null) {
                                return;
                            }
                          Navigation.findNavController(getView()).navigate(R.id.action_fragment_incident_search_location_to_fragment_incident_select_type, null);



                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                Log.d("Error", error.toString());
            }
        })

        {
            @Override
            public Map<String, String> getParams() {

                // The array from CommonHelper.buildJsonArray is wrapped in an outer JSONArray, so
                // the domain is a list holding that one condition.
                JSONArray mJSONArray1= CommonHelper.buildJsonArray(strSearchValue,"=",strValue);

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("model", strModel);
                params.put("domain", new JSONArray().put(mJSONArray1).toString());
                // The field list depends on the model; the Next button always passes the location
                // model, which takes the else branch.
                if (strModel.equalsIgnoreCase("mro.equipment")){

                    params.put("fields","[\"name\", \"location_id\", \"company_id\", \"category_id\", \"maintenance_team_id\"]");

                } else{
                    params.put("fields","[\"space_name\",\"path_name\", \"company_id\", \"asset_category_id\", \"maintenance_team_id\"]");
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                    return APIHeaderData.constructHeaderData();
            }

        };
        strMYBookings_URL.setRetryPolicy(new DefaultRetryPolicy(30000,
                -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strMYBookings_URL);
    }



    /**
     * Handles a tap on a column: marks it as the only selected column and shows its children in
     * the vertical list.
     */
    @Override
    public void onClick(final ArrayList<ChildData> childDataList, final int parentPosition) {

        // The child list is hidden until the new adapter is attached in the delayed task below.
        recyclerViewChild.setVisibility(View.GONE);
        for (int i = 0; i < parentDataList.size(); i++) {


            ParentData parentData = parentDataList.get(i);
            // Exactly one column ends up selected, the one at parentPosition.
            if (i == parentPosition) {

                parentData.setSelected(true);
            } else {
                parentData.setSelected(false);
            }
        }


        // The child adapter is rebuilt 10 ms later on the UI thread, while the parent adapter
        // below is refreshed right away with the new selection flags.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapterChild = null;
                        adapterChild = new FlipkarAdapterChild(mcontext, childDataList, IncidentSearchByLocaionFragment.this);
                        CommonHelper.setRecyclerLayoutManager(LinearLayoutManager.VERTICAL,false,recyclerViewChild);
                        recyclerViewChild.setHasFixedSize(true);

                        recyclerViewChild.setAdapter(adapterChild);
                        recyclerViewChild.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, 10);
        adapterParent.notifyDataSetChanged();

    }






    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_search_by_locaion, container, false);
        // The context is stored before initView, since the database helper and every request or
        // dialog use it.
        mcontext =getContext();


        initView(view);
        return view;
    }
    /**
     * Binds views and listeners, shows the company name as the first header level, then starts the
     * building load.
     */
    private void initView(View view) {

        helper = new DatabaseHelper(mcontext);
         recyclerViewParent =view.findViewById(R.id.recyclerViewParent);
        recyclerViewChild = view.findViewById(R.id.recyclerViewChild);

         btnNext = view.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);

          txtLevelHeader = view.findViewById(R.id.txt_level_header);
          txtLevelOne = view.findViewById(R.id.txt_level_one);
          txtLevelTwo = view.findViewById(R.id.txt_level_two);

        strCompanyName = ApplicationSettings.read(Utils.CURRENTCOMPANYNAME,"");
        txtLevelOne.setText(strCompanyName);

        progressBar = view.findViewById(R.id.progress_load);
        // The load starts only after the views are bound, because its reply handler fills
        // recyclerViewParent and, through callSpaceService, shows progressBar.
        callBlockService();
        ImageView imgBack=view.findViewById(R.id.img_helpdesk_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if(getActivity()!=null){
                    getActivity().onBackPressed();
                }
            }
        });
        Button btnBack=view.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if(getActivity()!=null){
                    getActivity().onBackPressed();
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:

				
                // Taps less than 1000 ms after the last accepted one are ignored, and only
                // accepted taps move mLastClickTime. For example, accepted taps at 5000 and 6200
                // go through, but a tap at 5600 in between is dropped.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){ return;

                }mLastClickTime = SystemClock.elapsedRealtime();

                // Searches the location model for the entry whose sequence_asset_hierarchy equals
                // the selected child's code.
                iSearchRead("sequence_asset_hierarchy", strQRCode, "mro.equipment.location");

                break;

            default:
                break;


        }
    }

	 /**
	  * Shows the given children in the vertical list with a new adapter.
	  */
	 @Override
	    public void onLoad(ArrayList<ChildData> childDataList) {
        // Clearing tempchildData means later fetches by callSpaceService and constructSpaceData
        // append columns instead of rebuilding the parent adapter.
        tempchildData = new ArrayList<ChildData>();
        adapterChild = null;
        adapterChild = new FlipkarAdapterChild(mcontext, childDataList, this);
        CommonHelper.setRecyclerLayoutManager(LinearLayoutManager.VERTICAL,false,recyclerViewChild);
        recyclerViewChild.setHasFixedSize(true);

        recyclerViewChild.setAdapter(adapterChild);
        adapterChild.notifyDataSetChanged();
    }
}
