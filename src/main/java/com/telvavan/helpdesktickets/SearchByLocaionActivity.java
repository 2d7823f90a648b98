/*
 * Lets the user pick a space by walking down a location hierarchy one level at a time, then passes
 * the choice on through navigation. initView starts callBlockService, which fetches the company's
 * buildings. Each tap on an entry (OnClickChild) trims deeper levels, saves the selection to
 * ApplicationSettings and calls callSpaceService, which appends the tapped entry's children as a
 * new level. parentDataList holds the levels shown in the horizontal strip, each wrapping a
 * ChildData list, and the tapped level's list fills the vertical child list. When exactly one
 * building comes back, its children load at once, a case tracked through the size of
 * tempchildData. constructBlockDettails and constructSpaceData build the same levels from
 * DatabaseHelper instead of the network.
 */
package com.telvavan.helpdesktickets;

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

/**
 * The adapters call back into this fragment through the listener interfaces: child taps arrive at
 * OnClickChild, level taps at onClick(list, position) and loaded child lists at onLoad, while
 * View.OnClickListener serves btnNext.
 */
public class SearchByLocaionActivity extends Fragment implements View.OnClickListener, OnclickParent, OnClickChild, OnLoadParent {
    SearchView searchView;
    RecyclerView recyclerViewParent, recyclerViewChild;
    /**
     * One entry per hierarchy level, in order; an entry's index is the parent position stamped on
     * its ChildData items, which OnClickChild uses to trim deeper levels.
     */
    ArrayList<ParentData> parentDataList;
    FlipkarAdapterParent adapterParent;
    FlipkarAdapterChild adapterChild;
    /**
     * childData is the list being filled for the level under construction; tempchildData gets the
     * same building entries and is read only for its size, to detect the single-building case.
     */
    ArrayList<ChildData> childData, tempchildData;
    Context mcontext;
    Button btnNext;
    TextView txtLevelHeader, txtLevelOne, txtLevelTwo;
    /**
     * strCompanyName titles the first level and is read from ApplicationSettings in initView.
     */
    String strCompanyName = "", strDisplayname = "";
    DatabaseHelper helper;
    private Dialog mDialog;
    private ProgressBar progressBar;
    /**
     * Set in OnClickChild from the tapped entry and sent as navigation arguments when btnNext is
     * pressed.
     */
    private String strSpaceName, strSpacePath, strQRCode;
    private int CategoryId;
    /**
     * Time of the last accepted btnNext press, in SystemClock.elapsedRealtime milliseconds, used
     * to drop repeat taps.
     */
    private long mLastClickTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated before initView so the findViewById calls there have a tree to
        // search, and mcontext is set first because initView and callBlockService use it.
        View v = inflater.inflate(R.layout.activity_search_by_locaion, container, false);
        mcontext = getContext();
        initView(v);
        return v;
    }

    /**
     * Fetches the building level and either shows it as the first level or, when there is only one
     * building, goes straight to its children. A loading dialog stays up until the response, an
     * error or a parse failure dismisses it.
     */
    private void callBlockService() {
        mDialog = SharedHelpers.loadingDialog(mcontext, R.string.loading_msg, mcontext);
        mDialog.show();
        // Resetting all three lists means parentDataList.size() is 0 while the buildings are
        // parsed, so every building is stamped with parent position 0.
        parentDataList = new ArrayList<>();
        childData = new ArrayList<>();
        tempchildData = new ArrayList<>();
        if (Utils.isNetworkAvailable(mcontext)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.MYORDERS_URL,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            // Declared outside the loop so that after it they still hold the last
                            // building's name and id, which in the single-building case is the
                            // only one.
                            String strSpacename = "";
                            int Id = 0;

                            JSONArray jsonObject;
                            try {
                                // The reply is expected to be a bare JSON array; anything else
                                // throws JSONException and ends in the catch, which only dismisses
                                // the dialog.
                                jsonObject = new JSONArray(response);

                                if (jsonObject.length() > 0) {
                                    for (int i = 0; i < jsonObject.length(); i++) {

                                        JSONObject jsonChild = jsonObject.optJSONObject(i);
                                        // optInt and optString give 0 and an empty string when a
                                        // key is missing, so an incomplete record still becomes an
                                        // entry.
                                        Id = jsonChild.optInt("id");
                                        strSpacename = jsonChild.optString("space_name");

                                        String DisplayName = jsonChild.optString("display_name");

                                        // maintenance_team_id is read as an array whose first
                                        // element is the team id; when it is not an array
                                        // optJSONArray gives null and the id stays 0.
                                        JSONArray maintenance = jsonChild.optJSONArray("maintenance_team_id");
                                        int maintenaceTeamId = 0;

                                        if (maintenance != null) {
                                            maintenaceTeamId = maintenance.optInt(0);
                                        }

                                        String strdisplayname = jsonChild.optString("sequence_asset_hierarchy");

                                        JSONArray assetArray = jsonChild.optJSONArray("asset_category_id");
                                        int assetId = 0;
                                        if (assetArray != null) {
                                            String blnequip = assetArray.optString(1);
                                            assetId = assetArray.optInt(0);
                                            if (blnequip.equalsIgnoreCase("false")) {

                                            }

                                        }

                                        // The same values go into both lists: childData becomes
                                        // the first level's entries, and tempchildData only serves
                                        // the size test after the loop.
                                        childData.add(new ChildData(parentDataList.size(), strSpacename, false, DisplayName, Id,
                                                maintenaceTeamId,
                                                "", "", 0, false,
                                                false, strdisplayname, assetId));
                                        tempchildData.add(new ChildData(parentDataList.size(), strSpacename, false, DisplayName, Id,
                                                maintenaceTeamId,
                                                "", "", 0, false,
                                                false, strdisplayname, assetId));

                                    }

                                    // With exactly one building there is nothing to choose, so its
                                    // children are requested directly and the building's name
                                    // titles the first shown level.
                                    if (tempchildData.size() == 1) {
                                        callSpaceService(strSpacename, Id);
                                    } else {
                                        // Two or more buildings form one level titled with the
                                        // company name, shown through a new parent adapter.
                                        parentDataList.add(new ParentData(strCompanyName, "", "",
                                                childData, true));
                                        adapterParent = new FlipkarAdapterParent(mcontext, parentDataList, SearchByLocaionActivity.this,
                                                SearchByLocaionActivity.this, false, "");
                                        // Levels are laid out side by side, so the strip grows to
                                        // the right as deeper levels are appended.
                                        recyclerViewParent.setLayoutManager(new LinearLayoutManager(mcontext, LinearLayoutManager.HORIZONTAL, false));
                                        recyclerViewParent.setAdapter(adapterParent);
                                    }
                                    // The dialog closes even when callSpaceService has started;
                                    // from then on the progress bar signals loading.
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
                    HashMap<String, String> postParam = new HashMap<>();
                    postParam.put("model", "mro.equipment.location");
                    // Builds the filter as a list of conditions: the company equals
                    // Utils.CURRENTCOMPANYID, inserted unquoted, and asset_categ_type equals the
                    // quoted string building.
                    postParam.put("domain", "[[\"company_id\",\"=\"," + Utils.CURRENTCOMPANYID + "],[\"asset_categ_type\",\"=\"," + "\""
                            + "building" + "\"" + "]]");
                    // Requests only the fields the parser reads plus the ones the filter and order
                    // use.
                    postParam.put("fields", "[\"space_name\",\"display_name\",\"maintenance_team_id\",\"parent_id\",\"asset_categ_type\",\"sort_sequence\",\"name\",\"asset_category_id\",\"sequence_asset_hierarchy\"]");
                    // The server sorts by sort_sequence, so entries appear in that order in the
                    // level.
                    postParam.put("order", "sort_sequence ASC");

                    return postParam;
                }

                @Override
                public Map<String, String> getHeaders() {
                    // Every request sends the headers built by APIHeaderData, for both the
                    // building and the child queries.
                    Map<String, String> params = APIHeaderData.constructHeaderData();
                    return params;
                }

            };

            // Allows 300000 ms, five minutes, per attempt; with a negative retry count Volley does
            // not resend, so the first timeout goes to the error listener.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            // Without a network no request is made; the dialog shown above is closed and a toast
            // explains why.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
            CommonHelper.showToastFromResource(mcontext, R.string.internet_msg,
                    mcontext, Toast.LENGTH_LONG);
        }
    }

    /**
     * Binds views and listeners, shows the company name, then starts the building request, which
     * needs recyclerViewParent already found.
     */
    private void initView(View v) {
        helper = new DatabaseHelper(mcontext);
        recyclerViewParent = (RecyclerView) v.findViewById(R.id.recyclerViewParent);
        recyclerViewChild = (RecyclerView) v.findViewById(R.id.recyclerViewChild);
        btnNext = v.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        txtLevelHeader = v.findViewById(R.id.txt_level_header);
        txtLevelOne = v.findViewById(R.id.txt_level_one);
        txtLevelTwo = v.findViewById(R.id.txt_level_two);
        // An empty string when no company name has been saved, so the first level header can be
        // blank.
        strCompanyName = ApplicationSettings.read(Utils.CURRENTCOMPANYNAME, "");
        txtLevelOne.setText(strCompanyName);
        progressBar = v.findViewById(R.id.progress_load);
        callBlockService();
        ImageView imgBack = v.findViewById(R.id.img_helpdesk_back);
        // Both back controls just forward to the host activity's back handling, and only while the
        // fragment is attached.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        Button  btnBack = v.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }


    /**
     * Only btn_next is handled; any other view id falls through without effect.
     */
    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.btn_next:
                // mis-clicking prevention, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // The CREATE_HELPDESK_PAGE setting, compared case-insensitively with asset, picks
                // the destination: the asset flow gets only the QR code, any other value gets the
                // full space selection.
                if (ApplicationSettings.read(Utils.CREATE_HELPDESK_PAGE, "").equalsIgnoreCase("asset")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("barcode", strQRCode);
                    Navigation.findNavController(v).navigate(R.id.action_search_location_to_equipment_category,bundle);
                } else {
                    // These values come from the last OnClickChild, which is also what makes
                    // btnNext visible.
                    Bundle bundle = new Bundle();
                    bundle.putString("spacename", strSpaceName);
                    bundle.putString("spacepath", strSpacePath);
                    bundle.putString("qr_code", strQRCode);
                    bundle.putInt("category_id", CategoryId);
                    Navigation.findNavController(v).navigate(R.id.action_helpdesk_home_to_select_location,bundle);
                }
                break;

        }

    }

    /**
     * Requests the children of parentId and adds them as a new level titled strSpacename, or
     * starts the strip when it is still empty in the single-building case.
     */
    private void callSpaceService(String strSpacename, int parentId) {
        // The progress bar is shown here and hidden in each response and error path.
        progressBar.setVisibility(View.VISIBLE);
        // A fresh list gathers this response's children apart from the list object handed to the
        // previous ParentData.
        childData = new ArrayList<>();
        if (Utils.isNetworkAvailable(mcontext)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V4,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {


                            JSONArray jsonObject;
                            try {
                                // Unlike the building query, this reply is an object whose data
                                // key holds the array.
                                JSONObject jsonObjectmain = new JSONObject(response);
                                // A missing "data" key gives null here, which is handled like an
                                // empty list.
                                jsonObject = jsonObjectmain.optJSONArray("data");
                                if (jsonObject != null && jsonObject.length() > 0) {
                                    for (int i = 0; i < jsonObject.length(); i++) {

                                        JSONObject jsonChild = jsonObject.optJSONObject(i);
                                        int Id = jsonChild.optInt("id");
                                        String strSpacename = jsonChild.optString("space_name");

                                        String DisplayName = jsonChild.optString("display_name");

                                        JSONArray maintenance = jsonChild.optJSONArray("maintenance_team_id");
                                        int maintenaceTeamId = 0;
                                        String maintenaceTeamName = "";

                                        if (maintenance != null) {
                                            // Here the team array's second element, its name, is
                                            // read too, and later stored by OnClickChild when the
                                            // entry is tapped.
                                            maintenaceTeamId = maintenance.optInt(0);
                                            maintenaceTeamName = maintenance.optString(1);
                                        }

                                        String strdisplayname = jsonChild.optString("sequence_asset_hierarchy");

                                        JSONArray assetArray = jsonChild.optJSONArray("asset_category_id");
                                        int assetId = 0;
                                        if (assetArray != null) {
                                            String blnequip = assetArray.optString(1);
                                            assetId = assetArray.optInt(0);
                                            if (blnequip.equalsIgnoreCase("false")) {

                                            }

                                        }

                                        // parentDataList.size() is the index the new level is
                                        // about to take, so each child knows which level it
                                        // belongs to.
                                        childData.add(new ChildData(parentDataList.size(), strSpacename, false, DisplayName, Id,
                                                maintenaceTeamId,
                                                maintenaceTeamName, "", 0, false,
                                                false, strdisplayname, assetId));

                                    }

                                    // Only true while the single-building list from
                                    // callBlockService is in place; onLoad replaces tempchildData
                                    // with an empty list, after which every call appends.
                                    if (tempchildData.size() == 1) {
                                        // The loop's local strSpacename is out of scope here, so
                                        // the title is the method's parameter, the name of the
                                        // entry whose children these are.
                                        parentDataList.add(new ParentData(strSpacename, "", "",
                                                childData, true));
                                        adapterParent = new FlipkarAdapterParent(mcontext, parentDataList, SearchByLocaionActivity.this,
                                                SearchByLocaionActivity.this, false, "");
                                        recyclerViewParent.setLayoutManager(new LinearLayoutManager(mcontext, LinearLayoutManager.HORIZONTAL, false));
                                        recyclerViewParent.setAdapter(adapterParent);
                                    } else {
                                        // The current last level loses its selected flag before
                                        // the new level is appended at the end.
                                        parentDataList.get(parentDataList.size() - 1).setSelected(false);
                                        parentDataList.add(parentDataList.size(), new ParentData(strSpacename, "", "",
                                                childData, true));
                                        adapterParent.notifyDataSetChanged();
                                        // Scrolls the strip toward its end so the newly added
                                        // level comes into view.
                                        recyclerViewParent.scrollToPosition(parentDataList.size());
                                    }
                                    progressBar.setVisibility(View.GONE);
                                } else {
                                    // No children means no new level: the tapped entry is the
                                    // deepest one and the strip stays as it was.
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
                    HashMap<String, String> postParam = new HashMap<>();
                    postParam.put("model", "mro.equipment.location");
                    postParam.put("domain", "[[\"company_id\",\"=\"," + Utils.CURRENTCOMPANYID + "],[\"parent_id\",\"=\"," + parentId + "]]");
                    postParam.put("fields", "[\"space_name\",\"display_name\",\"maintenance_team_id\",\"parent_id\",\"asset_categ_type\",\"sort_sequence\",\"name\",\"asset_category_id\",\"sequence_asset_hierarchy\"]");
                    postParam.put("order", "sort_sequence ASC");
                    return postParam;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = APIHeaderData.constructHeaderData();
                    return params;
                }

            };

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            // Offline, an alert dialog is shown instead of the toast used by callBlockService.
            String title = mcontext.getResources().getString(R.string.internet_title);
            SharedHelpers.alertDialog(mcontext, R.string.internet_msg, mcontext, title, 1);
        }
    }

    @Override
    public void onEdit(String strName) {

    }

    @Override
    public void onChildEdit(String strName) {

    }

    // On a child click the selection is stored and the spaces below it are loaded
    @Override
    public void OnClickChild(int childPositon, ChildData childDataModel) {
        if (parentDataList.size() > 1) {
            // Removes from the end down to just past the tapped level. Example: levels 0 to 3 with
            // a tap in level 1 removes 3, then 2, leaving 0 and 1.
            for (int i = parentDataList.size() - 1; i > childDataModel.getParentPosition(); i--) {
                parentDataList.remove(i);
            }
        }

        btnNext.setVisibility(View.VISIBLE);

        // Writes the tapped model back into its level's list at the same position so the adapter
        // shows its new state.
        parentDataList.get(childDataModel.getParentPosition()).getChildList().set(childPositon, childDataModel);
        adapterParent.notifyDataSetChanged();

        // show the selected space in the header
        String strName = parentDataList.get(childDataModel.getParentPosition()).getChildList().get(childPositon).getName();
        int id = parentDataList.get(childDataModel.getParentPosition()).getChildList().get(childPositon).getId();
        int teamId = parentDataList.get(childDataModel.getParentPosition()).getChildList().get(childPositon).getMaintenanceTeamId();
        // Despite the variable name, this holds the entry's maintenance team name, later saved
        // under SPACE_SELECTION_TEAM.
        String spacename = parentDataList.get(childDataModel.getParentPosition()).getChildList().get(childPositon).getStrMaintenanceTeam();
        txtLevelHeader.setVisibility(View.VISIBLE);


        txtLevelOne.setText(strName);
        strSpaceName = strName;


        strSpacePath = parentDataList.get(childDataModel.getParentPosition()).getChildList().get(childPositon).getStrDisplayname();
        CategoryId = parentDataList.get(childDataModel.getParentPosition()).getChildList().get(childPositon).getSpaceCategoryId();
        txtLevelTwo.setText(parentDataList.get(childDataModel.getParentPosition()).getChildList().get(childPositon).getStrDisplayname());

        // The saved name has the path appended in brackets. Example: name F2 with path B1/F2 is
        // stored as F2 (B1/F2).
        ApplicationSettings.write(Utils.SPACE_SELECTION_NAME, strName + " (" + parentDataList.get(childDataModel.getParentPosition()).getChildList().get(childPositon).getStrDisplayname() + ")");
        ApplicationSettings.write(Utils.SPACE_SELECTION_ID, id);
        ApplicationSettings.write(Utils.SPACE_SELECTION_TEAM_ID, teamId);
        ApplicationSettings.write(Utils.SPACE_SELECTION_TEAM, spacename);
        strQRCode = parentDataList.get(childDataModel.getParentPosition()).getChildList().get(childPositon).getStrQRCode();


        // Posted so the scroll runs after the child list has handled the pending data change.
        recyclerViewChild.post(new Runnable() {
            @Override
            public void run() {
                recyclerViewChild.scrollToPosition(childPositon);
            }
        });
        // load the spaces below the selected one
        btnNext.setVisibility(View.VISIBLE);
        // The id read back is the one written above, so the request asks for the tapped entry's
        // children.
        callSpaceService(strName, ApplicationSettings.read(Utils.SPACE_SELECTION_ID, 0));

    }

    @Override
    public void onLoad(ArrayList<ChildData> mchildData) {
        // Emptying tempchildData makes later callSpaceService calls take the append branch instead
        // of rebuilding the strip.
        tempchildData = new ArrayList<>();
        adapterChild = null;
        // A new child adapter is built over the given list each time, in a vertical layout.
        adapterChild = new FlipkarAdapterChild(mcontext, mchildData, this);
        CommonHelper.setRecyclerLayoutManager(RecyclerView.VERTICAL, false, recyclerViewChild);
        recyclerViewChild.setHasFixedSize(true);
        recyclerViewChild.setAdapter(adapterChild);
        adapterChild.notifyDataSetChanged();
    }

    @Override
    public void onClick(final ArrayList<ChildData> mchildData, final int parentPosition) {
        // The child list is hidden while its adapter is swapped and shown again by the delayed
        // runnable.
        recyclerViewChild.setVisibility(View.GONE);


        // Exactly one level, the tapped one, ends up selected.
        for (int i = 0; i < parentDataList.size(); i++) {
            ParentData parentModel = parentDataList.get(i);
            if (i == parentPosition) {
                parentModel.setSelected(true);
            } else {
                parentModel.setSelected(false);
            }
        }

        Handler handler = new Handler();
        // Rebuilds the child adapter for the tapped level's list after 10 ms on the UI thread, so
        // the highlight refresh below is not held up.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapterChild = null;
                        adapterChild = new FlipkarAdapterChild(mcontext, mchildData, SearchByLocaionActivity.this);
                        CommonHelper.setRecyclerLayoutManager(RecyclerView.VERTICAL, false, recyclerViewChild);
                        recyclerViewChild.setHasFixedSize(true);
                        recyclerViewChild.setAdapter(adapterChild);
                        recyclerViewChild.setVisibility(View.VISIBLE);
                    }
                });

            }
        }, 10);

        // Runs at once, before the delayed runnable, so the new selection shows in the strip right
        // away.
        adapterParent.notifyDataSetChanged();

    }

    /**
     * Builds the building level from DatabaseHelper instead of the network, following the same
     * steps as callBlockService. An empty result leaves the strip untouched.
     */
    private void constructBlockDettails() {
        parentDataList = new ArrayList<>();
        childData = new ArrayList<>();
        tempchildData = new ArrayList<>();
        ArrayList<SpaceDetailsModel> spaceList = new ArrayList<>();

        spaceList = helper.getSpaceDetails(true, "");

        String strSpaceName = "";
        int Id = 0;
        if (spaceList.size() > 0) {
            for (int i = 0; i < spaceList.size(); i++) {

                Id = spaceList.get(i).getSpaceId();
                strSpaceName = spaceList.get(i).getStrSapceName();


                String DisplayName = spaceList.get(i).getStrDisplayName();

                // Team id and category id come back as strings and go through Integer.parseInt, so
                // a non-numeric value throws NumberFormatException.
                String maintenaceTeamId = spaceList.get(i).getMaintenanceTeamId();

                String maintenaceTeamName = spaceList.get(i).getStrMaintenanceTeamName();

                String qrcode = spaceList.get(i).getStrQRCode();

                String categoryId = spaceList.get(i).getStrAssetCategoryId();

                childData.add(new ChildData(parentDataList.size(), strSpaceName, false, DisplayName, Id,
                        Integer.parseInt(maintenaceTeamId),
                        maintenaceTeamName, "", 0, false,
                        false, qrcode, Integer.parseInt(categoryId)));
                tempchildData.add(new ChildData(parentDataList.size(), strSpaceName, false, DisplayName, Id,
                        Integer.parseInt(maintenaceTeamId),
                        maintenaceTeamName, "", 0, false,
                        false, qrcode, Integer.parseInt(categoryId)));

            }

            // As in callBlockService, a single building skips straight to its children through
            // constructSpaceData.
            if (tempchildData.size() == 1) {
                constructSpaceData(strSpaceName, Id);
            } else {
                parentDataList.add(new ParentData(strCompanyName, "", "",
                        childData, true));
                adapterParent = new FlipkarAdapterParent(mcontext, parentDataList, SearchByLocaionActivity.this,
                        SearchByLocaionActivity.this, false, "");
                CommonHelper.setRecyclerLayoutManager(RecyclerView.HORIZONTAL, false, recyclerViewParent);
                recyclerViewParent.setAdapter(adapterParent);
            }
        }
    }

    /**
     * Loads the children of Id from DatabaseHelper and adds them as a new level, or starts the
     * strip in the single-building case, as callSpaceService does. No rows means no new level.
     */
    private void constructSpaceData(String strSpaceName, int Id) {
        ArrayList<SpaceDetailsModel> spaceList = new ArrayList<>();
        // The id is passed as a string, and false asks for children of that id, where
        // constructBlockDettails asks for buildings with true.
        spaceList = helper.getSpaceDetails(false, Id + "");

        if (spaceList.size() > 0) {
            childData = new ArrayList<>();
            for (int i = 0; i < spaceList.size(); i++) {
                int spaceId = spaceList.get(i).getSpaceId();
                String spaceName = spaceList.get(i).getStrSapceName();


                String DisplayName = spaceList.get(i).getStrDisplayName();

                String maintenaceTeamId = spaceList.get(i).getMaintenanceTeamId();

                String maintenaceTeamName = spaceList.get(i).getStrMaintenanceTeamName();

                String qrcode = spaceList.get(i).getStrQRCode();

                String categoryId = spaceList.get(i).getStrAssetCategoryId();


                childData.add(new ChildData(parentDataList.size(), spaceName, false, DisplayName, spaceId,
                        Integer.parseInt(maintenaceTeamId),
                        maintenaceTeamName, "", 0, false,
                        false, qrcode, Integer.parseInt(categoryId)));

            }


            // Relies on tempchildData as filled by constructBlockDettails to tell the first level
            // from a deeper one.
            if (tempchildData.size() == 1) {
                parentDataList.add(new ParentData(strSpaceName, "", "",
                        childData, true));
                adapterParent = new FlipkarAdapterParent(mcontext, parentDataList, SearchByLocaionActivity.this,
                        SearchByLocaionActivity.this, false, "");
                CommonHelper.setRecyclerLayoutManager(RecyclerView.HORIZONTAL, false, recyclerViewParent);
                recyclerViewParent.setAdapter(adapterParent);
            } else {
                parentDataList.get(parentDataList.size() - 1).setSelected(false);
                parentDataList.add(parentDataList.size(), new ParentData(strSpaceName, "", "",
                        childData, true));
                adapterParent.notifyDataSetChanged();
                recyclerViewParent.scrollToPosition(parentDataList.size());
            }

        }

    }
}
