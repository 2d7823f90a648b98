/*
 * Shows incident categories and their subcategories as an expandable list, lets the user pick one
 * subcategory, and then opens ticket creation with that pick plus the asset or space context.
 * onCreateView reads the incident arguments and calls initView. initView binds the views, loads
 * the selected asset or space from settings, wires the listeners, creates the shared group list,
 * child map and adapter, shows a loading dialog and posts a Volley request. The response callback
 * fills the list and map the adapter already holds, sorted by name, and then refreshes it. A child
 * click marks one model as selected and stores its values, which the select button bundles for
 * navigation.
 */
package com.telvavan.incidents;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.helpdesktickets.adapter.ExpandableListViewAdapter;
import com.telvavan.helpdesktickets.model.EquipmentSubcategoryModel;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the back and select buttons through its own onClick; the header back image has a
 * separate listener.
 */
public class IncidentCategorySubcategoryListView extends Fragment implements View.OnClickListener {

    private Context mContext;
    private Button btnSelect, btnBack;

    private Dialog mDialog;
    private DatabaseHelper helper;
    /**
     * Category names in sorted response order; the adapter reads these as group rows, and the
     * position of each name is the group position used in child clicks.
     */
    private List<String> listDataGroup;
    /**
     * Maps each category name to its sorted subcategory models. The map is insertion-ordered, so
     * the child lists follow the same order as listDataGroup.
     */
    private LinkedHashMap<String,List<EquipmentSubcategoryModel>> listDataChild;
    private ExpandableListView expandableListView;
    private ExpandableListViewAdapter expandableListViewAdapter;
    private TextView txtNoDataFound;
    TextView txtHeaderSpaceName, txtHeaderSelectedEquipmentName;

    /**
     * The selection and context fields below are filled by setValues, the child click listener and
     * onCreateView, and all of them are copied into the navigation bundle by onClick.
     */
    private String strSelectedEquipmentName,strIncidentType;
    private String strSpaceName,strCategoryName,strSubcategoryName;
    private int SelectedEquipmentId,SelectedLocationId,SelectedMaintenanceTeamId,CategoryId,SubcategoryId,IncidentId,SeverityId;
    private String strSeverityName;
    private boolean isAsset;

    /**
     * Posts the category query and, on success, builds the list data in place. The adapter was
     * given these same collections in initObjects, so notifyDataSetChanged is enough to show them.
     */
    private void initListData() {
        @SuppressLint("NotifyDataSetChanged") StringRequest stringRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V2,
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing or false "status" is treated the same way: the loading dialog
                        // closes and the no-data message is shown.
                        boolean status = jsonObject.optBoolean("status");
                        if (status){
                            txtNoDataFound.setVisibility(View.GONE);
                            expandableListView.setVisibility(View.VISIBLE);

                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            // Categories are sorted by name before insertion, so the group order
                            // is alphabetical by code unit rather than the server's order.
                            JSONArray sortedJsonArray = sortCategoryResponse(jsonArray);
                            for (int i = 0; i < sortedJsonArray.length(); i++) {
                                JSONObject mJsonObject = sortedJsonArray.optJSONObject(i);
                                // The group name is added before its child list is built, so
                                // listDataGroup.get(i) below is this category's name.
                                listDataGroup.add(mJsonObject.optString("name"));
                                int categoryId = mJsonObject.optInt("id");
                                String categoryName = mJsonObject.optString("name");
                                JSONArray mJsonArray = mJsonObject.optJSONArray("subcategory_ids");
                                JSONArray sortedSubCategoryJsonArray = sorSubtCategoryResponse(mJsonArray);

                                List<EquipmentSubcategoryModel> mList = new ArrayList<>();
                                for (int j = 0; j < sortedSubCategoryJsonArray.length(); j++) {
                                    JSONObject mJsonObjects = sortedSubCategoryJsonArray.optJSONObject(j);
                                    int subcategoryId = mJsonObjects.optInt("id");
                                    String subcategoryName = mJsonObjects.optString("name");
                                    JSONObject severityJsonObject = mJsonObjects.optJSONObject("incident_severity_id");
                                    String severityName = "";
                                    // Defaults for a subcategory whose severity object is empty:
                                    // id 0 and an empty name.
                                    int severityId = 0;
                                    if (severityJsonObject.length() > 0) {
                                        severityId = severityJsonObject.optInt("id");
                                        severityName = severityJsonObject.optString("name");
                                    }

                                    // Each child model is created unselected and carries its
                                    // parent category's id and name, so a child click can recover
                                    // the category without looking up the group.
                                    EquipmentSubcategoryModel equipmentModel = new EquipmentSubcategoryModel(subcategoryId, subcategoryName, false, categoryId,
                                            severityId, categoryName, severityName);

                                    mList.add(equipmentModel);
                                }
                                listDataChild.put(listDataGroup.get(i), mList);
                            }
                            // With exactly one category, that group is opened at once, so the user
                            // sees its subcategories without tapping.
                            if(listDataChild.size()==1)
                                expandableListView.expandGroup(0);
                            expandableListViewAdapter.notifyDataSetChanged();
                            if (mDialog.isShowing()){
                                mDialog.dismiss();
                            }
                            mDialog.hide();

                        } else {
                            if (mDialog.isShowing()){
                                mDialog.dismiss();
                            }
                            mDialog.hide();

                            txtNoDataFound.setVisibility(View.VISIBLE);
                            txtNoDataFound.setText("There is no category and subcategory");
                            expandableListView.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        if (mDialog.isShowing()){
                            mDialog.dismiss();
                        }
                        mDialog.hide();
                        e.printStackTrace();
                    }
                },
                error -> {
                    if (mDialog.isShowing()){
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                    Log.d("Error", error.toString());

                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                    } else if (error instanceof AuthFailureError) {

                    } else if (error instanceof ServerError) {

                    } else if (error instanceof NetworkError) {

                    } else if (error instanceof ParseError) {

                    }
                }) {

            @Override
            public Map<String, String> getParams() {

                Map<String, String> map = RequestParamsBuilder.build("model", "website.support.ticket.category",
                        "domain", "[[\"is_incident\",\"=\",true]]");
                map.put("fields", "[\"id\",\"name\",[\"subcategory_ids\",[\"id\",\"name\",(\"incident_severity_id\", [\"id\", \"name\"])]]]");

                return map;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        // A 30-second timeout with a retry count of -1, so Volley makes no retry after the first
        // attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    private void initListeners() {
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id)
            {
                // Copies the clicked model's values into the fields that the select button later
                // bundles. The group position is turned into a map key through listDataGroup.
                strCategoryName = listDataChild.get(listDataGroup.get(groupPosition)).get(childPosition).getStrCategoryName();
                strSubcategoryName = listDataChild.get(listDataGroup.get(groupPosition)).get(childPosition).getStrEquipmentName();
                CategoryId = listDataChild.get(listDataGroup.get(groupPosition)).get(childPosition).getEquipmentLocationId();
                SubcategoryId = listDataChild.get(listDataGroup.get(groupPosition)).get(childPosition).getEquipmentId();
                SeverityId = listDataChild.get(listDataGroup.get(groupPosition)).get(childPosition).getMaintenanceTeamId();
                strSeverityName = listDataChild.get(listDataGroup.get(groupPosition)).get(childPosition).getStrEquipmentNumber();
                // Keeps a single selection across all groups. Only the clicked child in the
                // clicked group is set true, and every child in every other group is cleared. For
                // example, clicking group 1, child 2 leaves only that one model selected.
                for (int i = 0; i < listDataGroup.size(); i++) {
                    if (groupPosition == i) {
                        for (int j = 0; j < listDataChild.get(listDataGroup.get(i)).size(); j++) {
                            EquipmentSubcategoryModel equipmentSubcategoryModel = listDataChild.get(listDataGroup.get(i)).get(j);
                            if (childPosition != j) {
                                equipmentSubcategoryModel.setSelected(false);
                            } else {
                                equipmentSubcategoryModel.setSelected(true);
                            }
                        }
                    } else {
                        for (int k = 0; k < listDataChild.get(listDataGroup.get(i)).size(); k++) {
                            EquipmentSubcategoryModel equipmentSubcategoryModel = listDataChild.get(listDataGroup.get(i)).get(k);
                            equipmentSubcategoryModel.setSelected(false);
                        }
                    }
                }
                expandableListViewAdapter.notifyDataSetChanged();
                // The select button stays hidden until a child has been chosen, so onClick never
                // bundles category fields that have not been set.
                btnSelect.setVisibility(View.VISIBLE);
                // Returning false reports the click as unhandled, which leaves the list's default
                // child-click handling in place.
                return false;
            }
        });

        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });

        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition)
            {

            }
        });
    }
    /**
     * Must run after expandableListView is bound and before initListData, because the response
     * callback writes into these collections and notifies this adapter.
     */
    private void initObjects() {
        listDataGroup = new ArrayList<>();
        listDataChild = new LinkedHashMap<>();
        expandableListViewAdapter = new ExpandableListViewAdapter(mContext, listDataGroup, listDataChild);
        expandableListView.setAdapter(expandableListViewAdapter);
    }

    private void initView(View view) {
        // Runs after mContext is set in onCreateView, because the database helper and the loading
        // dialog both need it.
        helper = new DatabaseHelper(mContext);
        ImageView imgBack = view.findViewById(R.id.img_helpdesk_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        txtNoDataFound = view.findViewById(R.id.txt_no_data);
        txtHeaderSpaceName = view.findViewById(R.id.txt_header_spacename);
        txtHeaderSelectedEquipmentName = view.findViewById(R.id.txt_header_category_name);
        expandableListView = view.findViewById(R.id.expandableListView);
        btnBack = view.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        btnSelect = view.findViewById(R.id.btn_select);
        btnSelect.setVisibility(View.GONE);
        btnSelect.setOnClickListener(this);
        // setValues uses the header text views, so it must come after they are found.
        setValues();
        initListeners();
        initObjects();

        // The dialog is shown before the request is posted, and every path through the response
        // and error callbacks closes it.
        mDialog = Utils.showCustomSyncDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
        mDialog.show();
        initListData();
    }

    /**
     * Reads the asset or space saved under REPORT_PROBLEM_ASSETS and fills the header and context
     * fields. Each array entry overwrites the fields, so with several entries the last one wins.
     */
    private void setValues()
    {
        try
        {
            JSONObject mJsonObject = new JSONObject(ApplicationSettings.read(Utils.REPORT_PROBLEM_ASSETS, ""));
            JSONArray jsonArray = mJsonObject.optJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject mJsonObjects = jsonArray.optJSONObject(i);
                // When the report type is asset, the entry's own id is used as both the equipment
                // id and the location id, and its path name becomes the header subtitle.
                if (Utils.REPORT_TYPE_CATEGORY.equalsIgnoreCase("asset"))
                {
                    // For selected asset
                    isAsset = true;
                    strSpaceName = mJsonObjects.optString("space_name");
                    strSelectedEquipmentName = mJsonObjects.optString("path_name");
                    SelectedEquipmentId = mJsonObjects.optInt("id");
                    SelectedLocationId = mJsonObjects.optInt("id");
                    JSONArray jsonArray1 = mJsonObjects.optJSONArray("maintenance_team_id");
                    // maintenance_team_id is read as an array whose first element is the team id;
                    // when the array is absent, 0 is used.
                    SelectedMaintenanceTeamId = jsonArray1 != null ? jsonArray1.optInt(0) : 0;
                } else {
                    // For selected space
                    isAsset = false;
                    strSpaceName = mJsonObjects.optString("name");
                    // For a space, location_id is a pair: element 0 is the location id and element
                    // 1 is its display name, for example [12, "Floor 2"] gives 12 and "Floor 2".
                    JSONArray jsonArray1 = mJsonObjects.optJSONArray("location_id");
                    strSelectedEquipmentName = jsonArray1 != null ? jsonArray1.optString(1) : "";
                    SelectedLocationId = jsonArray1 != null ? jsonArray1.optInt(0) : 0;

                    // For a space, the space's own id goes into the equipment id slot that is
                    // passed on in the bundle.
                    SelectedEquipmentId = mJsonObjects.optInt("id");
                    JSONArray jsonArray2 = mJsonObjects.optJSONArray("maintenance_team_id");
                    SelectedMaintenanceTeamId = jsonArray2 != null ? jsonArray2.optInt(0) : 0;
                }
            }
            txtHeaderSpaceName.setText(strSpaceName);
            txtHeaderSelectedEquipmentName.setText(strSelectedEquipmentName);

        }catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Copies the subcategory objects into a list, sorts them by "name" and returns them as a new
     * array; the input array is left in its original order.
     */
    private JSONArray sorSubtCategoryResponse(JSONArray jsonArray)
    {
        JSONArray sortedJsonArray = new JSONArray();

        List<JSONObject> jsonValues = new ArrayList<JSONObject>();
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonValues.add(jsonArray.optJSONObject(i));
        }
        Collections.sort( jsonValues, new Comparator<JSONObject>() {
            private static final String KEY_NAME = "name";

            @Override
            public int compare(JSONObject a, JSONObject b) {
                String valA = new String();
                String valB = new String();

                // If either name cannot be read, the values left over are empty strings, and an
                // empty string sorts before any non-empty name.
                try {
                    valA = (String) a.get(KEY_NAME);
                    valB = (String) b.get(KEY_NAME);
                }
                catch (JSONException e) {
                }

                // String.compareTo is case-sensitive, so "Zone" sorts before "alarm" because
                // uppercase letters have lower code units.
                return valA.compareTo(valB);
            }
        });

        for (int i = 0; i < jsonArray.length(); i++) {
            sortedJsonArray.put(jsonValues.get(i));
        }
        return sortedJsonArray;
    }

    /**
     * Does the same name sort as the subcategory helper, here applied to the top-level category
     * array.
     */
    private JSONArray sortCategoryResponse(JSONArray jsonArray)
    {
        JSONArray sortedJsonArray = new JSONArray();

        List<JSONObject> jsonValues = new ArrayList<JSONObject>();
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonValues.add(jsonArray.optJSONObject(i));
        }
        Collections.sort( jsonValues, new Comparator<JSONObject>() {
            private static final String KEY_NAME = "name";

            @Override
            public int compare(JSONObject a, JSONObject b) {
                String valA = new String();
                String valB = new String();

                try {
                    valA = (String) a.get(KEY_NAME);
                    valB = (String) b.get(KEY_NAME);
                }
                catch (JSONException e) {
                }

                // This is the same case-sensitive comparison, so categories named "B" and "a" come
                // out as "B", "a".
                return valA.compareTo(valB);
            }
        });

        for (int i = 0; i < jsonArray.length(); i++) {
            sortedJsonArray.put(jsonValues.get(i));
        }
        return sortedJsonArray;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Only the back and select buttons are registered with this listener in initView.
        switch (v.getId()) {
            case R.id.btn_back: {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
            break;
            case R.id.btn_select:
                 {
                    // Bundle keys are what the create-ticket destination reads. Category,
                    // subcategory and severity values come from the last child click, and the
                    // asset or space values come from setValues.
                    Bundle bundle = new Bundle();
                    bundle.putString("selected_equipment_name", strSelectedEquipmentName);
                    bundle.putString("space_name", strSpaceName);
                    bundle.putInt("selected_equipment_id", SelectedEquipmentId);
                    bundle.putInt("selected_location_id", SelectedLocationId);
                    bundle.putInt("selected_team_id", SelectedMaintenanceTeamId);
                    bundle.putString("Category", strCategoryName);
                    bundle.putString("Subcategory", strSubcategoryName);
                    bundle.putInt("CategoryId", CategoryId);
                    bundle.putInt("SubcategoryId", SubcategoryId);
                    bundle.putBoolean("isAsset", isAsset);
                    bundle.putString("incident_type", strIncidentType);
                    bundle.putInt("incident_id", IncidentId);
                    bundle.putInt("severity_id", SeverityId);
                    bundle.putString("severity_name", strSeverityName);

                    // Uses the fragment's root view to find the navigation controller and follows
                    // the action from this screen to incident ticket creation.
                    Navigation.findNavController(getView()).navigate(R.id.action_fragment_incident_category_subcategory_to_fragment_incident_create_ticket, bundle);
                 }
                 break;

        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_helpdesk_equipment_sub_category_list_view,
                container, false);
        // mContext must be set before initView, because initView uses it for the database helper
        // and the dialog.
        mContext = getContext();
        // The fragment must be created with an arguments bundle. incident_id falls back to 0 when
        // it is absent, and incident_type falls back to null.
        strIncidentType = getArguments().getString("incident_type");
        IncidentId = getArguments().getInt("incident_id",0);
        initView(view);
        return view;
    }
}
