/*
 * Looks up a space by the scanned code passed in the "barcode" argument, fills the header text
 * views from the match, then loads that space's equipment categories into a grid. onCreateView
 * stores the context before initView, which shows the loading dialog and starts the search with
 * getSerchResult. Each row of the search response calls callEquipmentCategoryService, whose
 * results are appended to the shared arrayList and shown through a new adapter. The last row's id
 * stays in spaceId for grid taps. A 401 on the search asks RefrechTokenForFragment for a new
 * token, and its tokenResponse callback runs the search again.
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.helpdesktickets.adapter.EquipmentCategoryAdapter;
import com.telvavan.helpdesktickets.model.EquipmentCategoryModel;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.utils.AppController;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

/**
 * Receives the token refresh callback through RefrechTokenForFragment.TokenResponseAPI; the fields
 * below are filled by initView and the two response handlers.
 */
public class HelpdeskEquipmentCategoryDetailsActivity extends Fragment implements RefrechTokenForFragment.TokenResponseAPI {
    private GridView gridView;
    private Dialog mDialog;
    private RefrechTokenForFragment apiCall;
    private TextView text_no_result_found;
    private ArrayList<EquipmentCategoryModel> arrayList;
    private ImageView imgBack;
    private Context mContext;
    private TextView txtHeaderSpacename;
    private TextView txtQRCodeValue;
    private TextView txtLocationDetails;
    private TextView txtSqrFeet;
    private TextView txtMaxOccupancy;
    private String strQrCode;
    private int spaceId;

    /**
     * Both sections start expanded; each flag records the current state so a header tap can toggle
     * it and swap the arrow icon.
     */
    private boolean isGeneralInfoOpen = true;
    private boolean isAssetDetailsOpen = true;

    /**
     * Must run after mContext is set, since the token helper, the dialog and the click handlers
     * all read it.
     */
    private void initView(View myView) {
        apiCall = new RefrechTokenForFragment(this, mContext);
        text_no_result_found = (TextView) myView.findViewById(R.id.text_no_result_found);

        imgBack = (ImageView) myView.findViewById(R.id.img_helpdesk_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });

        // Requires the fragment to be created with an arguments bundle; without one getArguments()
        // returns null and this line throws.
        strQrCode = getArguments().getString("barcode");
        txtHeaderSpacename = (TextView) myView.findViewById(R.id.txt_header_spacename);
        txtQRCodeValue = (TextView) myView.findViewById(R.id.txt_qr_code_value);
        txtLocationDetails = (TextView) myView.findViewById(R.id.txt_location_details);
        txtSqrFeet = (TextView) myView.findViewById(R.id.txt_sqr_feet);
        txtMaxOccupancy = (TextView) myView.findViewById(R.id.txt_max_occupancy);

        arrayList = new ArrayList<>();
        gridView = (GridView) myView.findViewById(R.id.gridview);
        // The clicked position indexes arrayList directly, so the grid's adapter must be built
        // over that same list, as callEquipmentCategoryService does.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("space_name", txtHeaderSpacename.getText().toString().trim());
                bundle.putString("equ_name", arrayList.get(position).getStrName());
                // spaceId holds the id from the last search row processed, so with several rows
                // every tap carries that last location.
                bundle.putInt("location_id", spaceId);
                bundle.putInt("equ_id", arrayList.get(position).getEquipmentId());
                // Passes the space name, category name, location id and category id to the
                // subcategory destination through this navigation action.
                Navigation.findNavController(view).navigate(R.id.action_equipment_category_subcategory, bundle);

            }
        });


        // The dialog is shown before the search starts. Every response path closes it.
        mDialog = Utils.showCustomSyncDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
        mDialog.show();
        getSerchResult();

        RelativeLayout generalInfoTitle = (RelativeLayout) myView.findViewById(R.id.general_info_title);
        ImageView imgGeneralInfo = (ImageView) myView.findViewById(R.id.img_general_info);
        LinearLayout layoutGeneralInfo = (LinearLayout) myView.findViewById(R.id.general_info_layout);
        // Collapses or expands the general info block; the flag and the icon always change
        // together so the next tap reverses the last one.
        generalInfoTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGeneralInfoOpen) {
                    layoutGeneralInfo.setVisibility(View.GONE);
                    isGeneralInfoOpen = false;
                    imgGeneralInfo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_arrowor_rigth));
                } else {
                    layoutGeneralInfo.setVisibility(View.VISIBLE);
                    isGeneralInfoOpen = true;
                    imgGeneralInfo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_baseline_arrow_drop_down_24));
                }
            }
        });

        RelativeLayout layoutAssetDetails = (RelativeLayout) myView.findViewById(R.id.layout_asset_details);
        ImageView imgAssetDetails = (ImageView) myView.findViewById(R.id.img_asset_details);
        // Same toggle as above, but it hides the whole category grid rather than a separate
        // layout.
        layoutAssetDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAssetDetailsOpen) {
                    gridView.setVisibility(View.GONE);
                    isAssetDetailsOpen = false;
                    imgAssetDetails.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_arrowor_rigth));
                } else {
                    gridView.setVisibility(View.VISIBLE);
                    isAssetDetailsOpen = true;
                    imgAssetDetails.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_baseline_arrow_drop_down_24));
                }
            }
        });
    }


    /**
     * Fetches categories for one space by appending its id to the endpoint; with id 42 the URL is
     * the endpoint string followed by "42".
     */
    public void callEquipmentCategoryService(int spaceId){
        String url = WebserviceEndpoints.SPACE_EQUIPMENT_CATEGORY_URL_V4 + spaceId;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = null;
                    json = new JSONObject(response);
                    // A missing or non-boolean status counts as false and takes the else branch.
                    boolean success = json.optBoolean("status");
                    if (success) {

                        JSONArray jsonarray = json.optJSONArray("data");
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject = jsonarray.optJSONObject(i);
                            String strName = jsonobject.optString("name");
                            // optInt yields 0 when count or id is absent, so such entries still
                            // appear in the grid with zero values.
                            int strCount = jsonobject.optInt("count");
                            int id = jsonobject.optInt("id");

                            EquipmentCategoryModel model = new EquipmentCategoryModel(id, strCount, strName);
                            // Entries are appended to the shared list without clearing it, so
                            // every successful category response adds to what earlier ones added.
                            arrayList.add(model);
                        }

                        // Builds a fresh adapter over the whole list on each success; an empty
                        // result only reveals the no-result text.
                        if (arrayList.size() > 0) {
                            EquipmentCategoryAdapter adapter = new EquipmentCategoryAdapter(mContext, arrayList);
                            gridView.setAdapter(adapter);
                            text_no_result_found.setVisibility(View.GONE);
                        } else {
                            text_no_result_found.setVisibility(View.VISIBLE);
                        }
                        // The dialog is closed here when status is true, and in the else branch
                        // when it is false.
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        // hide is called even when the dialog was not showing, so this step never
                        // depends on the isShowing check.
                        mDialog.hide();
                    } else {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        mDialog.hide();
                        text_no_result_found.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                    text_no_result_found.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                text_no_result_found.setVisibility(View.VISIBLE);
                Log.d("Error", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        // Gives each attempt 300000 ms (five minutes); with Volley's DefaultRetryPolicy a retry
        // count of -1 leaves no attempt after the first, so a timeout goes straight to the error
        // listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000, -1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    /**
     * Posts the scanned code as a filter and, on success, hands each matching space to
     * callEquipmentCategoryService, leaving the dialog open for that request to close.
     */
    public void getSerchResult() {
        String uri = WebserviceEndpoints.ISSERCH_READ_V2;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, uri,
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = null;
                            json = new JSONObject(response);
                            boolean success = json.optBoolean("status");
                            // A false status means no valid match, so the handler shows the
                            // invalid-code toast and leaves the screen.
                            if (success) {
                                JSONArray jsonarray = json.optJSONArray("data");
                                // An empty data array sends no category request, so the dialog is
                                // closed after the loop in that case.
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonObject = jsonarray.optJSONObject(i);
                                    txtHeaderSpacename.setText(jsonObject.optString("space_name"));
                                    // The hierarchy sequence is shown with a leading "#", so a
                                    // value of 1001 is displayed as #1001.
                                    txtQRCodeValue.setText("#" + jsonObject.optString("sequence_asset_hierarchy"));
                                    txtLocationDetails.setText(jsonObject.optString("display_name"));
                                    txtSqrFeet.setText(jsonObject.optString("area_sqft"));
                                    txtMaxOccupancy.setText(jsonObject.optString("max_occupancy"));
                                    // Overwritten on every row; only the last value is kept for
                                    // the item click bundle.
                                    spaceId = jsonObject.optInt("id");
                                    callEquipmentCategoryService(spaceId);
                                }
                                if (jsonarray.length() == 0) {
                                    if (mDialog.isShowing()) {
                                        mDialog.dismiss();
                                    }
                                    mDialog.hide();
                                    text_no_result_found.setVisibility(View.VISIBLE);
                                }

                            } else {
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                mDialog.hide();
                                Toast.makeText(mContext,R.string.invalid_qr_code,Toast.LENGTH_LONG).show();
                                // getActivity() is null once the fragment is detached, which can
                                // happen before a slow response arrives.
                                if (getActivity() != null)
                                    getActivity().onBackPressed();
                            }
                        } catch (JSONException e) {
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            // A malformed body closes the dialog but, unlike the category handler,
                            // does not show the no-result text.
                            mDialog.hide();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        mDialog.hide();

                        // Connectivity failures are ignored; otherwise a 401 triggers a token refresh
                        if (error instanceof NoConnectionError || error instanceof NetworkError) {
                            return;
                        }
                        if (error.networkResponse != null) {
                            // The numeric status is turned into text and compared with "401"; any
                            // other code only closes the dialog and logs.
                            String statusCode = error.networkResponse.statusCode + "";
                            if (statusCode != null && statusCode.equalsIgnoreCase("401")) {
                                // The refresh ends in tokenResponse, which repeats this search
                                // with the new header data.
                                apiCall.oAuthAuthendicationService();
                            }
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.create("model", "mro.equipment.location");
                // Builds a JSON-style equality filter on the hierarchy sequence; a code AB"1
                // becomes ["sequence_asset_hierarchy", "=", "AB\"1"] so the quote stays inside the
                // string literal.
                params.put("domain", "[[\"sequence_asset_hierarchy\", \"=\", \"" + escapeDomainValue(strQrCode) + "\"]]");
                // Limits the server reply to these columns for the header views.
                params.put("fields", "[\"space_name\",\"display_name\",\"sequence_asset_hierarchy\",\"area_sqft\",\"max_occupancy\"]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };

        // Same single-attempt, five-minute policy as the category request.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        300000,
                        -1,
                        1.0f)

        );
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_helpdesk_equipment_category_details, container, false);
        // Stored before initView because that method and the later response callbacks read
        // mContext.
        mContext = getContext();
        initView(view);
        return view;
    }

    @Override
    public void tokenResponse() {
        getSerchResult();
    }

    /**
     * Escapes text for a double-quoted value in the domain string; a null code becomes the literal
     * text null inside the quotes.
     */
    private static String escapeDomainValue(String value) {
        if (value == null) {
            return "null";
        }
        // Backslashes are doubled before quotes are escaped; in the reverse order the backslash
        // added before each quote would be doubled too, turning a"b into a\\"b instead of a\"b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
