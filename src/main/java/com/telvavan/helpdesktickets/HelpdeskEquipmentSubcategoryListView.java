/*
 * Lists the equipment for one space and one equipment category, grouped under each category path
 * in an expandable list, and lets the user pick one item to carry into the next screen. initView
 * reads the space and category ids from the fragment arguments and wires the buttons. It then
 * creates the empty group list and child map handed to the adapter, shows a loading dialog and
 * sends a GET request whose response fills those two collections in place. A child click copies
 * the item's ids and names into the selection fields, marks only that item selected and reveals
 * the Select button, whose click navigates onward with a bundle built from those fields. A 401
 * error asks the token helper to refresh, and its tokenResponse callback sends the list request
 * again.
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
import android.widget.TextView;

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
import com.telvavan.helpdesktickets.adapter.ExpandableListViewAdapter;
import com.telvavan.helpdesktickets.model.EquipmentSubcategoryModel;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TokenResponseAPI so that the RefrechTokenForFragment helper can call tokenResponse on
 * this fragment after a token refresh.
 */
public class HelpdeskEquipmentSubcategoryListView extends Fragment implements View.OnClickListener, RefrechTokenForFragment.TokenResponseAPI{

    /**
     * Group titles in display order, one category_path for each element of the response's data
     * array.
     */
    private List<String> listDataGroup;
    /**
     * Maps each group title to its equipment items, kept in insertion order by the LinkedHashMap;
     * these are the same instances given to the adapter, so filling them and calling
     * notifyDataSetChanged updates the list.
     */
    private LinkedHashMap<String, List<EquipmentSubcategoryModel>> listDataChild;
    private ExpandableListViewAdapter expandableListViewAdapter;
    private ExpandableListView expandableListView;
    private Button btnBack, btnSelect;
    private Context mContext;

    /**
     * Space and equipment category ids read from the fragment arguments (0 when absent) and sent
     * as the space_id and category_id query parameters.
     */
    private int LocationId, EquipmentCategoryId;
    private String strSpaceName, strEquipmentCategoryName;
    /**
     * Loading dialog created in initView before the request is sent; the success, failure and
     * parse-error paths all close it.
     */
    private Dialog mDialog;
    /**
     * Token refresh helper, built with this fragment as the callback target.
     */
    private RefrechTokenForFragment apiCall;

    //selected item's category, location, equipment and maintenance team ids
    private int CategoryId, SelectedLocationId, EquipmentId, SelectedMaintenanceTeamId;
    /**
     * Together with the fields below, set only by a child click; the Select button stays hidden
     * until then, so onClick reads them only after a choice is made.
     */
    private String strSelectedCategory;

    private String strEquipmentName;
    private String strEquipmentNumber;

    private String strLocationPath;

    private void initViews() {

    }

    /**
     * Must run after expandableListView has been looked up in initView, because it sets the
     * adapter on it; the two collections are later filled in place and never reassigned.
     */
    private void initObjects() {
        listDataGroup = new ArrayList<>();
        listDataChild = new LinkedHashMap<>();

        expandableListViewAdapter = new ExpandableListViewAdapter(mContext, listDataGroup, listDataChild);
        expandableListView.setAdapter(expandableListViewAdapter);
    }

    /**
     * Sends the GET request for the subcategory groups and their equipment; Volley runs both
     * listeners on the main thread, so they may touch the views directly.
     */
    private void initListData() {

        // For example, LocationId 12 and EquipmentCategoryId 3 append space_id=12&category_id=3 to
        // the endpoint.
        String strEquipmentCategorysURL = WebserviceEndpoints.SPACE_EQUIPMENT_CATEGORY_SUBCATEGORY_URL_V4 + "space_id=" + LocationId + "&category_id=" + EquipmentCategoryId;
        StringRequest equipmentCategoryRequest = new StringRequest(Request.Method.GET, strEquipmentCategorysURL,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject resObj = new JSONObject(response);
                            // A missing or false status skips the list building and only closes
                            // the loading dialog.
                            boolean status = resObj.optBoolean("status");
                            if (status) {
                                JSONArray jsonData = resObj.optJSONArray("data");
                                // Each element of data becomes one group, in response order; for
                                // example, elements with paths A and B give groups [A, B].
                                for (int i=0 ; i<jsonData.length() ; i++) {
                                    JSONObject jsonDataObj = jsonData.optJSONObject(i);
                                    String category_path = jsonDataObj.optString("category_path");
                                    // This group's id is passed into every child model built for
                                    // it below.
                                    int category = jsonDataObj.optInt("id");

                                    getListDataGroup(HelpdeskEquipmentSubcategoryListView.this).add(category_path);
                                    JSONArray equipment = jsonDataObj.optJSONArray("equipments");
                                    List<EquipmentSubcategoryModel> listOfCategory = new ArrayList<>();
                                    for (int j=0; j < equipment.length(); j++) {
                                        JSONObject equipmentObj = equipment.optJSONObject(j);
                                        // Each item starts unselected through the false argument;
                                        // selection changes only in the child click handler.
                                        EquipmentSubcategoryModel equipmentSubcategoryModel = new EquipmentSubcategoryModel(equipmentObj.optInt("id"),
                                                equipmentObj.optString("name"), false, equipmentObj.optInt("equipment_location_id"),
                                                equipmentObj.optInt("maintenance_team_id"), equipmentObj.optString("equipment_location_path"),
                                                equipmentObj.optString("equipment_no"), equipmentObj.optString("tag_status"),
                                                equipmentObj.optString("validation_status"), category);

                                        listOfCategory.add(equipmentSubcategoryModel);
                                    }
                                    // The group title is the map key, so two groups with the same
                                    // category_path share one entry, and the later equipment list
                                    // replaces the earlier one.
                                    getListDataChild(HelpdeskEquipmentSubcategoryListView.this).put(getListDataGroup(HelpdeskEquipmentSubcategoryListView.this).get(i), listOfCategory);

                                }
                                // With exactly one group, that group is expanded at once, so its
                                // items show without a tap.
                                if (getListDataChild(HelpdeskEquipmentSubcategoryListView.this).size() == 1) {
                                    getExpandableListView(HelpdeskEquipmentSubcategoryListView.this).expandGroup(0);
                                }
                                // The adapter is notified only after all groups are added, so the
                                // list redraws once per response.
                                getExpandableListViewAdapter(HelpdeskEquipmentSubcategoryListView.this).notifyDataSetChanged();
                                if (getLoadingDialog(HelpdeskEquipmentSubcategoryListView.this).isShowing()) {
                                    getLoadingDialog(HelpdeskEquipmentSubcategoryListView.this).dismiss();
                                }
                                getLoadingDialog(HelpdeskEquipmentSubcategoryListView.this).hide();
                            } else {
                                if (getLoadingDialog(HelpdeskEquipmentSubcategoryListView.this).isShowing()) {
                                    getLoadingDialog(HelpdeskEquipmentSubcategoryListView.this).dismiss();
                                }
                                getLoadingDialog(HelpdeskEquipmentSubcategoryListView.this).hide();
                            }
                        } catch (JSONException e) {
                            if (getLoadingDialog(HelpdeskEquipmentSubcategoryListView.this).isShowing()) {
                                getLoadingDialog(HelpdeskEquipmentSubcategoryListView.this).dismiss();
                            }
                            getLoadingDialog(HelpdeskEquipmentSubcategoryListView.this).hide();
                            e.printStackTrace();
                        }
                    }

                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getLoadingDialog(HelpdeskEquipmentSubcategoryListView.this).isShowing()) {
                            getLoadingDialog(HelpdeskEquipmentSubcategoryListView.this).dismiss();
                        }
                        getLoadingDialog(HelpdeskEquipmentSubcategoryListView.this).hide();
                        Log.d("Error", error.toString());
                        // connection failures stop here; the other errors go on to the status check
                        if (error instanceof TimeoutError) {
                        } else if (error instanceof NoConnectionError) {
                            // In Volley, NoConnectionError is a subclass of NetworkError, so this
                            // branch catches it first; both return without a token refresh.
                            return;
                        } else if (error instanceof AuthFailureError) {
                        } else if (error instanceof ServerError) {
                        } else if (error instanceof NetworkError) {
                            return;
                        } else if (error instanceof ParseError) {
                        }

                        // Only a 401 status starts a token refresh; when the refresh succeeds, the
                        // helper calls tokenResponse, which sends this request again. Other errors
                        // end after the log line.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            getApiCall(HelpdeskEquipmentSubcategoryListView.this).oAuthAuthendicationService();
                        }

                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {
                // Volley asks for the headers when it performs the request, so they are built at
                // send time, not when the request object is created.
                Map<String, String> headers = APIHeaderData.constructHeaderData();
                return headers;
            }
        };

        // Timeout of 300000 ms (five minutes). With -1 as the retry count, Volley's retry check
        // fails on the first error, so the request is sent only once.
        equipmentCategoryRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Added to the shared queue from AppController; the call returns at once, and the
        // listeners above run later.
        AppController.getInstance().addToRequestQueue(equipmentCategoryRequest);
    }

    private void initListeners() {
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Each setter reaches the clicked model through the group title: the title at
                // groupPosition is the key into listDataChild, and childPosition indexes that
                // list.
                setEquipmentId(HelpdeskEquipmentSubcategoryListView.this, getListDataChild(HelpdeskEquipmentSubcategoryListView.this).get(getListDataGroup(HelpdeskEquipmentSubcategoryListView.this).get(groupPosition)).get(childPosition).getEquipmentId());
                setCategoryId(HelpdeskEquipmentSubcategoryListView.this, getListDataChild(HelpdeskEquipmentSubcategoryListView.this).get(getListDataGroup(HelpdeskEquipmentSubcategoryListView.this).get(groupPosition)).get(childPosition).getCategoryId());
                setStrEquipmentName(HelpdeskEquipmentSubcategoryListView.this, getListDataChild(HelpdeskEquipmentSubcategoryListView.this).get(getListDataGroup(HelpdeskEquipmentSubcategoryListView.this).get(groupPosition)).get(childPosition).getStrEquipmentName());
                setStrSelectedCategory(HelpdeskEquipmentSubcategoryListView.this, getListDataGroup(HelpdeskEquipmentSubcategoryListView.this).get(groupPosition));
                setSelectedLocationId(HelpdeskEquipmentSubcategoryListView.this, getListDataChild(HelpdeskEquipmentSubcategoryListView.this).get(getListDataGroup(HelpdeskEquipmentSubcategoryListView.this).get(groupPosition)).get(childPosition).getEquipmentLocationId());
                setSelectedMaintenanceTeamId(HelpdeskEquipmentSubcategoryListView.this, getListDataChild(HelpdeskEquipmentSubcategoryListView.this).get(getListDataGroup(HelpdeskEquipmentSubcategoryListView.this).get(groupPosition)).get(childPosition).getMaintenanceTeamId());

                // strLocationPath takes the model's getStrCategoryName value; onClick later sends
                // it under selected_equipment_name.
                setStrLocationPath(HelpdeskEquipmentSubcategoryListView.this, getListDataChild(HelpdeskEquipmentSubcategoryListView.this).get(getListDataGroup(HelpdeskEquipmentSubcategoryListView.this).get(groupPosition)).get(childPosition).getStrCategoryName());
                setStrEquipmentNumber(HelpdeskEquipmentSubcategoryListView.this, getListDataChild(HelpdeskEquipmentSubcategoryListView.this).get(getListDataGroup(HelpdeskEquipmentSubcategoryListView.this).get(groupPosition)).get(childPosition).getStrEquipmentNumber());

                // Walks every group so that only one item in the whole list stays selected. For
                // example, a click on child 2 of group 1 sets true only at that index and clears
                // every item in all other groups.
                for (int i=0 ; i<getListDataGroup(HelpdeskEquipmentSubcategoryListView.this).size() ; i++) {
                    if (groupPosition == i) {
                        for (int pos=0 ; pos < getListDataChild(HelpdeskEquipmentSubcategoryListView.this).get(getListDataGroup(HelpdeskEquipmentSubcategoryListView.this).get(i)).size() ; pos++) {
                            EquipmentSubcategoryModel equipmentSubcategoryModel = getListDataChild(HelpdeskEquipmentSubcategoryListView.this).get(getListDataGroup(HelpdeskEquipmentSubcategoryListView.this).get(i)).get(pos);
                            if (childPosition != pos) {
                                equipmentSubcategoryModel.setSelected(false);
                            } else {
                                equipmentSubcategoryModel.setSelected(true);
                            }

                        }

                    } else {
                        for (int pos=0 ; pos < getListDataChild(HelpdeskEquipmentSubcategoryListView.this).get(getListDataGroup(HelpdeskEquipmentSubcategoryListView.this).get(i)).size() ; pos++) {
                            EquipmentSubcategoryModel equipmentSubcategoryModel = getListDataChild(HelpdeskEquipmentSubcategoryListView.this).get(getListDataGroup(HelpdeskEquipmentSubcategoryListView.this).get(i)).get(pos);
                            equipmentSubcategoryModel.setSelected(false);
                        }

                    }
                }

                getExpandableListViewAdapter(HelpdeskEquipmentSubcategoryListView.this).notifyDataSetChanged();

                // Showing Select only now ensures the selection fields are set before onClick
                // reads them.
                getBtnSelect(HelpdeskEquipmentSubcategoryListView.this).setVisibility(View.VISIBLE);

                // Returning false reports the click as not consumed.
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
            public void onGroupCollapse(int groupPosition) {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_helpdesk_equipment_sub_category_list_view, container, false);
        mContext = getContext();

        initView(view);

        return view;
    }

    /**
     * Expects arguments holding space_name, equ_name, location_id and equ_id; getArguments() is
     * used without a null check, so the fragment must be opened with a bundle.
     */
    private void initView(View view) {
        apiCall = new RefrechTokenForFragment(this,mContext);
        strSpaceName = getArguments().getString("space_name");
        ((TextView)view.findViewById(R.id.txt_header_spacename)).setText(strSpaceName);

        strEquipmentCategoryName = getArguments().getString("equ_name");
        ((TextView)view.findViewById(R.id.txt_header_category_name)).setText(strEquipmentCategoryName);
        LocationId = getArguments().getInt("location_id",0);
        EquipmentCategoryId = getArguments().getInt("equ_id",0);

        expandableListView = (ExpandableListView) view.findViewById(R.id.expandableListView);

        btnBack = (Button)view.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);

        btnSelect = (Button)view.findViewById(R.id.btn_select);
        // Hidden until a child is clicked.
        btnSelect.setVisibility(View.GONE);
        btnSelect.setOnClickListener(this);

        ImageView imgHelpDeskBack = view.findViewById(R.id.img_helpdesk_back);
        imgHelpDeskBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });


        // The order matters: expandableListView must be found before initObjects sets its adapter,
        // and mDialog must exist before initListData, whose listeners close it.
        initListeners();
        initObjects();
        mDialog = Utils.showCustomSyncDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
        mDialog.show();
        initListData();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_back:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.btn_select:
                // The asset path is taken when the stored CREATE_HELPDESK_PAGE equals "asset"
                // (case ignored) and passes only the equipment number, as qr_code; any other
                // value, or the empty default, takes the ticket path.
                if (ApplicationSettings.read(Utils.CREATE_HELPDESK_PAGE,"").equalsIgnoreCase("asset")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("qr_code",strEquipmentNumber);
                    Navigation.findNavController(v).navigate(R.id.action_equipment_category_subcategory_to_asset_details,bundle);
                } else {
                    // Bundle keys differ from the field names: space_name carries the equipment
                    // name, and selected_equipment_name carries strLocationPath.
                    Bundle bundle = new Bundle();
                    bundle.putString("space_name", strEquipmentName);
                    bundle.putInt("selected_equipment_id", EquipmentId);
                    bundle.putString("selected_equipment_name",strLocationPath);
                    bundle.putInt("selected_location_id", SelectedLocationId);
                    bundle.putInt("selected_team_id", SelectedMaintenanceTeamId);
                    bundle.putInt("category_id", CategoryId);
                    bundle.putString("selected_category",strSelectedCategory);

                    Navigation.findNavController(v).navigate(R.id.action_general_category_subcategory, bundle);

                }
                break;
        }

    }

    /**
     * Static accessors that take the fragment as an argument; the listener classes above use them
     * to read and write its fields.
     */
    public static List<String> getListDataGroup(HelpdeskEquipmentSubcategoryListView mFragment) {
        return mFragment.listDataGroup;
    }

    public static void setSelectedMaintenanceTeamId(HelpdeskEquipmentSubcategoryListView mFragment, int selectedMaintenanceTeamId) {
        mFragment.SelectedMaintenanceTeamId = selectedMaintenanceTeamId;
    }

    public static LinkedHashMap<String, List<EquipmentSubcategoryModel>> getListDataChild(HelpdeskEquipmentSubcategoryListView mFragment) {
        return mFragment.listDataChild;
    }

    public static ExpandableListView getExpandableListView(HelpdeskEquipmentSubcategoryListView mFragment) {
        return mFragment.expandableListView;
    }

    public static ExpandableListViewAdapter getExpandableListViewAdapter(HelpdeskEquipmentSubcategoryListView mFragment) {
        return mFragment.expandableListViewAdapter;
    }

    public static void setEquipmentId(HelpdeskEquipmentSubcategoryListView mFragment, int equipmentId) {
        mFragment.EquipmentId = equipmentId;
    }

    public static void setCategoryId(HelpdeskEquipmentSubcategoryListView mFragment, int categoryId) {
        mFragment.CategoryId = categoryId;
    }

    public static void setStrSelectedCategory(HelpdeskEquipmentSubcategoryListView mFragment, String strSelectedCategory) {
        mFragment.strSelectedCategory = strSelectedCategory;
    }

    public static void setSelectedLocationId(HelpdeskEquipmentSubcategoryListView mFragment, int selectedLocationId) {
        mFragment.SelectedLocationId = selectedLocationId;
    }

    public static Button getBtnSelect(HelpdeskEquipmentSubcategoryListView mFragment) {
        return mFragment.btnSelect;
    }

    public static void setStrEquipmentName(HelpdeskEquipmentSubcategoryListView mFragment, String strEquipmentName) {
        mFragment.strEquipmentName = strEquipmentName;
    }

    public static void setStrEquipmentNumber(HelpdeskEquipmentSubcategoryListView mFragment, String strEquipmentNumber) {
        mFragment.strEquipmentNumber = strEquipmentNumber;
    }

    public static Dialog getLoadingDialog(HelpdeskEquipmentSubcategoryListView mFragment) {
        return mFragment.mDialog;
    }

    public static void setStrLocationPath(HelpdeskEquipmentSubcategoryListView mFragment, String strLocationPath) {
        mFragment.strLocationPath = strLocationPath;
    }

    public static RefrechTokenForFragment getApiCall(HelpdeskEquipmentSubcategoryListView mFragment) {
        return mFragment.apiCall;
    }

    /**
     * Called by the token helper after a refresh that followed a 401; it sends the list request
     * again with the same ids but does not show the loading dialog again.
     */
    @Override
    public void tokenResponse() {
        initListData();
    }
}
