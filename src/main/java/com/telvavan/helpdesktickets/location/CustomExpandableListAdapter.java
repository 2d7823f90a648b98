/*
 * Feeds an ExpandableListView whose group titles come from a list and whose children come from a
 * map keyed by those titles. The title chooses each child's layout. "General Info", "Requestor
 * Info" and "Maintenance Info" fill text fields from the first GenralInfo under that key.
 * "Documents" saves its RecyclerView and empty-state text, then posts a request for attachments
 * whose res_id is HelpDeskId. forService turns the JSON reply into PartsModel rows in a horizontal
 * list. "Comments" opens the comments screen on tap.
 */
package com.telvavan.helpdesktickets.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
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
import com.telvavan.helpdesktickets.HelpDeskTicketsCommentsActivity;
import com.telvavan.helpdesktickets.adapter.PartsAdapter;
import com.telvavan.helpdesktickets.model.GenralInfo;
import com.telvavan.helpdesktickets.model.PartsModel;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.utils.AppController;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.utils.constantvalues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import query.RequestParams;

public class CustomExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> expandableListTitle;
    private LinkedHashMap<String, List<GenralInfo>> expandableListDetail;
    /**
     * Cleared at the start of every forService call, so a repeated Documents fetch replaces the
     * earlier rows rather than adding to them.
     */
    private List<PartsModel> partsList = new ArrayList<>();
    private PartsAdapter mAdapter;
    int REQUEST_ID = 1;
    int CATEGORY_ID = 0;
    String strToken;
    /**
     * The Documents child view sets these and then starts the request; forService reads them when
     * the reply arrives.
     */
    RecyclerView oldPartsList;
    TextView documentTextView;
    /**
     * Sent as res_id in the attachment query.
     */
    int HelpDeskId;

    /**
     * Queues a POST for the attachment records of this ticket and sends the reply to forService.
     */
    public void callManulListForEquRAssetIDfromServer(String token, int id, String checked_log_stat, int stateIds) {
        try {

            String URL = WebserviceEndpoints.MANUAL_DOWNLOAD_URL;
            constantvalues.sFilejSON = "";
            // Two conditions joined by a leading "&". For "website.support.ticket" and HelpDeskId
            // 42 it reads ["&",["res_model","=","website.support.ticket"],["res_id","=",42]].
            requestBody = "[\"&\",[\"res_model\",\"=\",\"" + checked_log_stat + "\"],[\"res_id\",\"=\"," + HelpDeskId + "]]";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    Log.d("yyyy", "yyyy retr" + response);
                    // Volley delivers responses on the main thread, so forService can update
                    // views.
                    forService(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("Error", error.toString());
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    HashMap<String, String> params = RequestParams.createParams("model", "ir.attachment");
                    params.put("domain", requestBody);
                    params.put("fields", "[\"datas_fname\", \"name\", \"mimetype\", \"create_date\"]");
                    Log.i("Document", params + "");

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return APIHeaderData.constructHeaderData();
                }
            };
            // Socket timeout of 300000 ms (five minutes). With a retry count below zero, Volley's
            // remaining-attempt check fails after the first timeout, so the request is not resent.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(stringRequest);

        } catch (Exception e) {
            CommonHelper.logException(e, "yyyy ", "yyyy er");
        }
    }

    /**
     * Expects a JSON array of objects. Each object must have id, datas_fname, mimetype, name and
     * create_date as strings. A missing key or non-array reply throws; the catch logs it before
     * the views change.
     */
    public void forService(String response) {

        try {
            partsList.clear();
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonobject = jsonArray.getJSONObject(i);
                partsList.add(new PartsModel(
                        jsonobject.getString("id"),
                        jsonobject.getString("datas_fname"),
                        jsonobject.getString("mimetype"),
                        jsonobject.getString("name"),
                        false, "", null, jsonobject.getString("create_date")));

            }

            // With at least one attachment, the list shows and the "no document" text hides. A new
            // horizontal adapter is attached on every reply.
            if (partsList.size() > 0) {
                oldPartsList.setVisibility(View.VISIBLE);
                documentTextView.setVisibility(View.GONE);

                mAdapter = new PartsAdapter(partsList, context);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                oldPartsList.setLayoutManager(mLayoutManager);
                oldPartsList.setItemAnimator(new DefaultItemAnimator());
                oldPartsList.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();


            } else {
                // An empty array hides the list and shows the empty-state text.
                oldPartsList.setVisibility(View.GONE);
                documentTextView.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            CommonHelper.logException(ex, "OrderDetails-forService ", "Er ");
        }

    }

    /**
     * Written by callManulListForEquRAssetIDfromServer and read by its getParams override.
     */
    String requestBody;

    public CustomExpandableListAdapter(Context context, List<String> expandableListTitle,
                                       LinkedHashMap<String, List<GenralInfo>> expandableListDetail, int HelpDeskId) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        this.HelpDeskId = HelpDeskId;
    }

    @Override
    public GenralInfo getChild(int listPosition, int expandedListPosition) {
        // Looks up the list for the group's title, then indexes into it.
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition))
                .get(expandedListPosition);
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // Child ids are only the index within a group, so they repeat across groups; hasStableIds
        // reports false.
        return expandedListPosition;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getChildView(int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is not reused for the five known titles. A fresh layout is inflated each
        // time. Any other title keeps whatever convertView was passed in.
        LayoutInflater layoutInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        switch (expandableListTitle.get(listPosition)) {
            case "General Info":
                convertView = layoutInflater.inflate(R.layout.genral_info_layout, null);
                break;
            case "Requestor Info":
                convertView = layoutInflater.inflate(R.layout.requestor_info_layout, null);
                break;

            case "Maintenance Info":
                convertView = layoutInflater.inflate(R.layout.maintenance_info_layout, null);
                break;

            case "Documents":
                convertView = layoutInflater.inflate(R.layout.document_info_layout, null);
                break;

            case "Comments":
                convertView = layoutInflater.inflate(R.layout.comment_info_layout, null);
                break;

        }

        switch (expandableListTitle.get(listPosition)) {
            case "General Info":
                List<GenralInfo> genralInfos = new ArrayList<>();
                TextView txt_location_details = convertView.findViewById(R.id.txt_location_details);
                TextView txt_equipment = convertView.findViewById(R.id.txt_equipment);
                TextView txt_Issue_Type = convertView.findViewById(R.id.issue_type);
                TextView txt_category = convertView.findViewById(R.id.category_txt);


                // Each row in this group reads entry 0, whatever expandedListPosition is.
                genralInfos = expandableListDetail.get("General Info");
                txt_location_details.setText(genralInfos.get(0).location);
                txt_equipment.setText(genralInfos.get(0).equipment);
                txt_Issue_Type.setText(genralInfos.get(0).issueType);
                txt_category.setText(genralInfos.get(0).category);

                break;

            case "Requestor Info":
                List<GenralInfo> requestorInfo = new ArrayList<>();
                TextView txt_name = convertView.findViewById(R.id.name);
                TextView channel = convertView.findViewById(R.id.channel);
                TextView mobile = convertView.findViewById(R.id.mobile);
                TextView requested_date = convertView.findViewById(R.id.requested_on);
                TextView email = convertView.findViewById(R.id.email);

                requestorInfo = expandableListDetail.get("Requestor Info");
                // Prefixing with "" turns a null field into the text "null" rather than passing
                // null to setText.
                txt_name.setText("" + requestorInfo.get(0).name);
                channel.setText("" + requestorInfo.get(0).channel);
                mobile.setText("" + requestorInfo.get(0).mobile);
                requested_date.setText("" + requestorInfo.get(0).requestedOn);
                email.setText("" + requestorInfo.get(0).email);

                break;
            case "Maintenance Info":
                List<GenralInfo> maintenanceInfo = new ArrayList<>();
                TextView status = convertView.findViewById(R.id.status);
                TextView tech = convertView.findViewById(R.id.tech);
                TextView sla = convertView.findViewById(R.id.sla);

                maintenanceInfo = expandableListDetail.get("Maintenance Info");
                status.setText(maintenanceInfo.get(0).orderStatus);
                tech.setText(maintenanceInfo.get(0).technician);
                sla.setText(maintenanceInfo.get(0).slaPlannedTime);

                break;

            case "Documents":
                // Every time this child view is built, the view references are replaced and a new
                // attachment request is queued.
                oldPartsList = (RecyclerView) convertView.findViewById(R.id.rec_view);
                documentTextView = (TextView) convertView.findViewById(R.id.no_document);
                callManulListForEquRAssetIDfromServer(strToken, REQUEST_ID, "website.support.ticket", CATEGORY_ID);
                break;
            case "Comments":
                // Tapping the Comments row opens the comments activity.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, HelpDeskTicketsCommentsActivity.class));
                    }
                });


        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // Every title in the list needs a key in the map, or requireNonNull throws here.
        return Objects.requireNonNull(this.expandableListDetail.get(this.expandableListTitle.get(listPosition)))
                .size();
    }

    @Override
    public Object getGroup(int listPosition) {
        return this.expandableListTitle.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        return this.expandableListTitle.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        return listPosition;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String listTitle = (String) getGroup(listPosition);

        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Always inflates a new group row with its title in bold.
        convertView = layoutInflater.inflate(R.layout.list_group, null);
        TextView list_title = convertView.findViewById(R.id.listTitle);
        list_title.setTypeface(null, Typeface.BOLD);
        list_title.setText(listTitle);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }
}
