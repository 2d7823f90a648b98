/*
 * Shows the helpdesk categories for one equipment or asset as an expandable list, with
 * subcategories as children, and lets the user pick one subcategory to pass on to ticket creation.
 * onCreateView runs initView, which reads the fragment arguments and wires the search and back
 * controls. It then builds the empty group list, child map and adapter, shows a loading dialog and
 * sends a Volley GET whose response fills the list. The group list and child map are shared by the
 * response handler, the child click listener, clearChildSelection and the adapter. The Select
 * button stays hidden until a child is clicked, so the navigation bundle carries values copied
 * from a clicked child.
 */
package com.telvavan.helpdesktickets;

import androidx.navigation.Navigation;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.helpdesktickets.adapter.ExpandableListViewAdapter;
import com.telvavan.helpdesktickets.model.EquipmentSubcategoryModel;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.utils.AppController;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment listing helpdesk equipment categories and their subcategories.
 */
public class HelpdeskEquipmentCategorySubcategoryListView extends Fragment implements View.OnClickListener {

    //region Initializing Variables
    private ExpandableListViewAdapter expandableListViewAdapter;
    private ExpandableListView expandableListView;
    /**
     * Group labels in display order; when the response is parsed, entry i of this list is the key
     * used for group i in listDataChild.
     */
    private List<String> listDataGroup;
    /**
     * Maps each group label to its subcategory models in insertion order; a repeated label
     * replaces the earlier list rather than adding a second group.
     */
    private LinkedHashMap<String, List<EquipmentSubcategoryModel>> listDataChild;
    private Context mContext;
    private Button btnBack, btnSelect;
    private Dialog mDialog;
    /**
     * Values of the last clicked child; they are set only in the child click listener and stay
     * null until then.
     */
    private String strCategoryName, strSubcategoryName, strSLATimer;
    private String strSelectedEquipmentName;
    private String strSpaceName;
    /**
     * Ids of the last clicked child, 0 until a child is clicked.
     */
    private int CategoryId, SubcategoryId;
    private DatabaseHelper helper;
    private boolean isAsset = false, isSearch = false;
    /**
     * Read from the fragment arguments with 0 as default; SelectedCategoryId chooses which
     * categories are requested, and the others are passed on as received when Select is pressed.
     */
    private int SelectedEquipmentId, SelectedLocationId, SelectedCategoryId, SelectedMaintenanceTeamId;

    private boolean isUnivSearch;


    /**
     * Static, so it is shared by every instance; each initView points it at the newest view and
     * hides it.
     */
    public static TextView txt_no_ticket_data_found;
    RelativeLayout layoutSearch;
    LinearLayout layoutTitle;
    SearchView searchViewOrder;
    ImageView imgSearchLayoutClose, img_search_helpdesk;

    //endregion

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                if (getActivity() != null)
                    getActivity().onBackPressed();
                break;

            // The bundle mixes the arguments this screen received with the values copied from the
            // clicked child; the ticket screen reads them under these keys.
            case R.id.btn_select:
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
                bundle.putBoolean("is_univ_search", isUnivSearch);
                bundle.putString("sla_timer", strSLATimer);
                Navigation.findNavController(v).navigate(R.id.action_create_ticket, bundle);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.activity_helpdesk_equipment_sub_category_list_view, container, false);
        mContext = getContext();
        initView(view);
        return view;
    }

    private void initView(View v) {

        //initialize database
        helper = new DatabaseHelper(mContext);

        txt_no_ticket_data_found = v.findViewById(R.id.txt_no_ticket_data_found);
        txt_no_ticket_data_found.setVisibility(View.GONE);

        v.findViewById(R.id.img_helpdesk_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                // The flag is set after the back press so other code can tell this screen was left
                // by the header back icon.
                AppController.getInstance().setIsbackpressed(true);
            }
        });

        txtNoDataFound = v.findViewById(R.id.txt_no_data);


        // getArguments() must not be null here, so the fragment has to be created with an argument
        // bundle; a missing category gives "" and only the space name is shown.
        String strCategory = getArguments().getString("selected_category", "");
        TextView mTextViewSpaceName = v.findViewById(R.id.txt_header_spacename);
        // With category "Electrical" and space "Block A", the header reads "Electrical/Block A".
        if (!strCategory.equalsIgnoreCase("")) {

            strSpaceName = getArguments().getString("space_name");
            mTextViewSpaceName.setText(strCategory + "/" + strSpaceName);
        } else {
            strSpaceName = getArguments().getString("space_name");
            mTextViewSpaceName.setText(strSpaceName);
        }

        layoutSearch = v.findViewById(R.id.layout_search);
        layoutTitle = v.findViewById(R.id.layout_title);
        searchViewOrder = v.findViewById(R.id.searchView);
        imgSearchLayoutClose = v.findViewById(R.id.img_layout_search_close);
        img_search_helpdesk = v.findViewById(R.id.img_search_helpdesk);



        // Swaps the title bar for the search bar and opens the search field with an empty query.
        img_search_helpdesk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                layoutTitle.setVisibility(View.GONE);
                layoutSearch.setVisibility(View.VISIBLE);
                searchViewOrder.setIconified(false);
                searchViewOrder.setQuery("", false);

            }
        });
        // Clears the query and the adapter filter so all groups show again, and resets the tracked
        // child position.
        imgSearchLayoutClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchViewOrder.setQuery("", false);
                expandableListViewAdapter.getFilter().filter("");
                twmpchildposition = 0;
            }
        });

        // Empties and unfocuses the search field, then brings the title bar back.
        v.findViewById(R.id.img_hide_search_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchViewOrder.setQuery("", false);
                searchViewOrder.clearFocus();
                layoutSearch.setVisibility(View.GONE);
                layoutTitle.setVisibility(View.VISIBLE);
            }
        });

        //region Getting intent data from previous screen

        SelectedEquipmentId = getArguments().getInt("selected_equipment_id", 0);
        SelectedCategoryId = getArguments().getInt("category_id", 0);
        SelectedLocationId = getArguments().getInt("selected_location_id", 0);
        SelectedMaintenanceTeamId = getArguments().getInt("selected_team_id", 0);
        strSelectedEquipmentName = getArguments().getString("selected_equipment_name");
        isAsset = getArguments().getBoolean("isAsset", false);
        Log.i("IS_ASSET_FLAG", "" + isAsset + "equip_id" + SelectedEquipmentId);
        isUnivSearch = getArguments().getBoolean("is_univ_search", false);
        //endregion

        //region Setting action bar title
        TextView txtEquipmentName = v.findViewById(R.id.txt_header_category_name);
        txtEquipmentName.setText(strSelectedEquipmentName);


        //endregion

        //region Calling all objects
        expandableListView = v.findViewById(R.id.expandableListView);
        btnBack = v.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        btnSelect = v.findViewById(R.id.btn_select);
        // Hidden until a child is clicked, so Select cannot send the bundle before a subcategory
        // is chosen.
        btnSelect.setVisibility(View.GONE);
        btnSelect.setOnClickListener(this);

        // Both calls must run before initListData: the response handler writes into the list, map
        // and adapter that initObjects creates.
        initListeners();    //Initializing listeners
        initObjects();      //Initializing objects

        // Shown before the request is queued; the success, empty, parse-failure and error paths
        // each close it.
        mDialog = Utils.showCustomSyncDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
        mDialog.show();

        initListData();     //Initializing list data
        //endregion
    }


    /**
     * initListData - calling web service for the category and subcategory list
     */
    private void initListData() {
        String url;
        // For an asset with category id 12 the query ends in "type=asset&category_id=12";
        // otherwise the type is "equipment".
        if (isAsset) {
            url = WebserviceEndpoints.HELPDESK_CATEGORY_SUBCATEGORY_URL_V4 + "type=asset&category_id=" + SelectedCategoryId;
        } else {
            url = WebserviceEndpoints.HELPDESK_CATEGORY_SUBCATEGORY_URL_V4 + "type=equipment&category_id=" + SelectedCategoryId;
        }

        StringRequest req = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            // A false or missing "status" takes the else branch, which hides the
                            // list and shows the no-data message.
                            if (jsonObject.optBoolean("status")) {
                                txtNoDataFound.setVisibility(View.GONE);
                                expandableListView.setVisibility(View.VISIBLE);
                                JSONArray jsonArray = null;
                                jsonArray = jsonObject.optJSONArray("data");
                                // Incident categories are dropped and the rest are ordered by raw
                                // "name", so the group order follows "name" even when the label
                                // shown is the display name.
                                jsonArray = sortCategoryResponse(jsonArray);

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jData = jsonArray.optJSONObject(i);

                                    // optString gives "false" when the server sends a boolean
                                    // false, so a category with no display name falls back to
                                    // "name"; the check ignores case.
                                    if (jData.optString("cat_display_name").equalsIgnoreCase("false"))
                                        listDataGroup.add(jData.optString("name"));
                                    else
                                        listDataGroup.add(jData.optString("cat_display_name"));


                                    int CATEGORY_ID = jData.optInt("id");
                                    // Overwritten for each group, so after the loop it holds the
                                    // last group's label; each child model keeps its own group's
                                    // label, passed to the constructor inside this iteration.
                                    if (jData.optString("cat_display_name").equalsIgnoreCase("false"))
                                        strCategoryName = jData.optString("name");
                                    else
                                        strCategoryName = jData.optString("cat_display_name");

                                    JSONArray jSub_array = jData.optJSONArray("sub_category_id");
                                    // Subcategories are ordered by "name" before their models are
                                    // built, so child positions follow that order.
                                    jSub_array = sorSubtCategoryResponse(jSub_array);

                                    List<EquipmentSubcategoryModel> mList = new ArrayList<>();

                                    for (int j = 0; j < jSub_array.length(); j++) {
                                        JSONObject jSubData = jSub_array.optJSONObject(j);
                                        int id = jSubData.optInt("id");
                                        String strSubCategoryNAme = "";
                                        if (jSubData.optString("sub_cat_display_name").equalsIgnoreCase("false"))
                                            strSubCategoryNAme = jSubData.optString("name");
                                        else
                                            strSubCategoryNAme = jSubData.optString("sub_cat_display_name");

                                        String cat_sla_timer = jSubData.optString("sla_timer");
                                        mList.add(new EquipmentSubcategoryModel(id, strSubCategoryNAme, false,
                                                CATEGORY_ID, 0, strCategoryName, cat_sla_timer));
                                    }
                                    // Relies on listDataGroup being empty before the loop, so
                                    // listDataGroup.get(i) is the label just added for this group.
                                    listDataChild.put(listDataGroup.get(i), mList);
                                }

                                // When the response yields exactly one group, it is opened so its
                                // subcategories show without a tap.
                                if (listDataChild.size() == 1) {
                                    //region Open group request list
                                    expandableListView.expandGroup(0);
                                }
                                expandableListViewAdapter.notifyDataSetChanged();
                                //endregion
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                // Runs after dismiss on every path; the dialog is already closed
                                // whenever dismiss has run.
                                mDialog.hide();
                            } else {
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                mDialog.hide();
                                txtNoDataFound.setVisibility(View.VISIBLE);
                                txtNoDataFound.setText("There is no category and subcategory");
                                expandableListView.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // On a parse failure the dialog closes but the list stays empty and no
                            // message is shown.
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            mDialog.hide();
                            e.printStackTrace();
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every Volley failure closes the dialog and is logged; the list stays
                        // empty and no message is shown.
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        mDialog.hide();
                        Log.d("Error", error.toString());
                        if (error instanceof TimeoutError || error instanceof NoConnectionError ||
                                error instanceof AuthFailureError ||
                                error instanceof ServerError ||
                                error instanceof NetworkError ||
                                error instanceof ParseError) {

                        } else {
                        }
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                // Extra request parameters naming the model and the fields, passed as a JSON-style
                // string.
                Map<String, String> params = new HashMap<>();
                params.put("model", "website.support.ticket.category");
                params.put("fields", "[\"id\", \"name\",[\"subcategory_ids\", [\"id\",\"name\"]]]");

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Request headers come from APIHeaderData.
                return APIHeaderData.constructHeaderData();
            }
        };

        // 300000 ms gives each attempt a five-minute timeout; with -1 as the retry count, Volley
        // does not retry after the first failure.
        req.setRetryPolicy(new DefaultRetryPolicy(300000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(req);
    }

    private TextView txtNoDataFound;

    /**
     * Child index of the last selection within its group, 0 when none; it is reset when the search
     * is closed and in onResume.
     */
    int twmpchildposition = 0;

    /**
     * Unmarks every child in every group, so at most one child can be marked after the click
     * listener runs.
     */
    private void clearChildSelection() {
        for (List<EquipmentSubcategoryModel> children : listDataChild.values()) {
            for (EquipmentSubcategoryModel child : children) {
                child.setSelected(false);
            }
        }
    }

    /**
     * initListeners - action performing when any event performed
     */
    private void initListeners() {
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The key is the group object the adapter reports for this position; if the map
                // lacks it, the selected values are left as they were.
                if (listDataChild.containsKey(parent.getExpandableListAdapter().getGroup(groupPosition))) {
                    strCategoryName = listDataChild.get(parent.getExpandableListAdapter().getGroup(groupPosition))
                            .get(childPosition).getStrCategoryName();
                    //subcategory Name
                    strSubcategoryName = listDataChild.get(parent.getExpandableListAdapter().getGroup(groupPosition))
                            .get(childPosition).getStrEquipmentName();
                    strSubcategoryName = listDataChild.get(parent.getExpandableListAdapter().getGroup(groupPosition))
                            .get(childPosition).getStrEquipmentName();
                    //Set Category Id
                    CategoryId = listDataChild.get(parent.getExpandableListAdapter().getGroup(groupPosition))
                            .get(childPosition).getEquipmentLocationId();
                    //Set Subcategory ID
                    SubcategoryId = listDataChild.get(parent.getExpandableListAdapter().getGroup(groupPosition))
                            .get(childPosition).getEquipmentId();

                    strSLATimer = listDataChild.get(parent.getExpandableListAdapter().getGroup(groupPosition))
                            .get(childPosition).getStrEquipmentNumber();
                }


                // keep only one subcategory selected
                if (twmpchildposition != childPosition) {
                    LinkedHashMap<String, List<EquipmentSubcategoryModel>> temp = listDataChild;
                    clearChildSelection();
                    twmpchildposition = 0;
                    temp.get(parent.getExpandableListAdapter().getGroup(groupPosition)).get(childPosition).setSelected(true);
                    twmpchildposition = childPosition;

                } else {
                    LinkedHashMap<String, List<EquipmentSubcategoryModel>> temp = listDataChild;
                    clearChildSelection();
                    temp.get(parent.getExpandableListAdapter().getGroup(groupPosition)).get(childPosition).setSelected(true);
                }

                // Redraws the marks and reveals Select now that a subcategory is chosen.
                expandableListViewAdapter.notifyDataSetChanged();
                btnSelect.setVisibility(View.VISIBLE);
                // Returning false leaves the click unconsumed, so the list's default handling
                // still runs.
                return false;
            }
        });

        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                //do nothing
            }
        });

        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                //do nothing
            }
        });
    }

    /**
     * initObjects - initializing objects
     */
    private void initObjects() {
        // Creates the shared list and map, hands them to the adapter and attaches it before any
        // data arrives; the response handler fills them later and calls notifyDataSetChanged.
        listDataGroup = new ArrayList<>();
        listDataChild = new LinkedHashMap<>();
        expandableListViewAdapter = new ExpandableListViewAdapter(mContext, listDataGroup, listDataChild);
        expandableListView.setAdapter(expandableListViewAdapter);
        searchViewOrder.setQueryHint("Search");
        searchViewOrder.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // isSearch is true only while the query text is non-empty.
                if (!s.equalsIgnoreCase(""))
                    isSearch = true;
                else
                    isSearch = false;

                // Filtering is delegated to the adapter on every keystroke; an empty string brings
                // back the full list.
                expandableListViewAdapter.getFilter().filter(s);
                return false;
            }
        });
    }


    /**
     * Copies every subcategory and sorts by "name" with String.compareTo, which is case-sensitive:
     * "Zone" comes before "air". If a "name" lookup fails, the JSONException is caught and that
     * value stays "", so the entry sorts first.
     */
    private JSONArray sorSubtCategoryResponse(JSONArray jSub_array) {
        JSONArray sortedJsonArray = new JSONArray();
        ArrayList<JSONObject> array = new ArrayList<JSONObject>();

        for (int i = 0; i < jSub_array.length(); i++) {
            JSONObject jData = jSub_array.optJSONObject(i);
            array.add(jData);

        }

        Collections.sort(array, new Comparator<JSONObject>() {
            private static final String KEY_NAME = "name";

            @Override
            public int compare(JSONObject a, JSONObject b) {
                String valA = new String();
                String valB = new String();

                try {
                    valA = (String) a.get(KEY_NAME);
                    valB = (String) b.get(KEY_NAME);
                } catch (JSONException e) {
                }

                return valA.compareTo(valB);
            }
        });

        // Nothing is filtered here, so the source length equals the list size.
        for (int i = 0; i < jSub_array.length(); i++) {
            sortedJsonArray.put(array.get(i));
        }
        return sortedJsonArray;
    }

    /**
     * optBoolean defaults to false, so a category without "is_incident" is kept and only ones
     * flagged true are dropped; the kept ones are sorted by "name" the same case-sensitive way.
     */
    private JSONArray sortCategoryResponse(JSONArray jSub_array) {
        JSONArray sortedJsonArray = new JSONArray();
        ArrayList<JSONObject> array = new ArrayList<JSONObject>();

        for (int i = 0; i < jSub_array.length(); i++) {
            JSONObject jData = jSub_array.optJSONObject(i);
            if (!jData.optBoolean("is_incident"))
                array.add(jData);

        }

        Collections.sort(array, new Comparator<JSONObject>() {
            private static final String KEY_NAME = "name";

            @Override
            public int compare(JSONObject a, JSONObject b) {
                String valA = new String();
                String valB = new String();

                try {
                    valA = (String) a.get(KEY_NAME);
                    valB = (String) b.get(KEY_NAME);
                } catch (JSONException e) {
                }

                return valA.compareTo(valB);
            }
        });

        // Uses the filtered list's size, which can be smaller than the source array.
        for (int i = 0; i < array.size(); i++) {
            sortedJsonArray.put(array.get(i));
        }
        return sortedJsonArray;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the tracked child index each time the screen returns to the foreground; the marks
        // on the children are left as they were.
        twmpchildposition = 0;

    }
}
