/*
 * Shows equipment search results. On tap, it either opens the SmartLogger screen directly or looks
 * the equipment up on the server and reports it to the ItemClickListener. onBindViewHolder fills
 * each row and attaches a debounced click handler that branches on the strFrom mode and on
 * connectivity. getSerchResult posts a Volley request for mro.equipment records whose
 * equipment_seq equals the row's sequence. It then builds a Bundle whose keys depend on strFrom.
 */
package com.telvavan.inventory.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import androidx.navigation.Navigation;
import com.telvavan.R;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.qrcodeutil.SmartLoggerModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

public class AdapterForEquipmentSearch extends RecyclerView.Adapter<AdapterForEquipmentSearch.HolderQuestionPaper> {

    /**
     * Rows read name, location and sequence from these models. The sequence also serves as the
     * code sent to the server.
     */
    ArrayList<SmartLoggerModel> arrObj;
    Context context;
    /**
     * Mode chosen by the caller. It is compared, ignoring case, with SmartLogger, asset and
     * univ_seaerch to choose navigation and Bundle contents.
     */
    private String strFrom;
    private Activity mActivity;
    private ItemClickListener itemClickListener;
    /**
     * One flag for every row, so a tap on any row blocks taps on all rows for a second. It is set
     * in the click handler and cleared by a Runnable posted on the tapped view.
     */
    private boolean clicked;

    // Provide a suitable constructor (depends on the kind of dataset)
    public AdapterForEquipmentSearch(Context mContext, ArrayList<SmartLoggerModel> myDataset, String strFrom, Activity mActivity, ItemClickListener itemClickListener) {
        this.arrObj = myDataset;
        context = mContext;
        this.strFrom = strFrom;
        this.mActivity = mActivity;
        this.itemClickListener = itemClickListener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public AdapterForEquipmentSearch.HolderQuestionPaper onCreateViewHolder(ViewGroup parent,
                                                                            int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.child_auto_complite_inventory_result_for_asset, parent, false);

        return new HolderQuestionPaper(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(AdapterForEquipmentSearch.HolderQuestionPaper holder, int pos) {
        // The location goes into the view field named l10n_in_hsn_code and the sequence into
        // tv_quantity. The empty-string prefix shows null as "null".
        holder.tv_name.setText("" + arrObj.get(pos).getStrName());
        holder.l10n_in_hsn_code.setText("" + arrObj.get(pos).getStrLocation());
        holder.tv_quantity.setText("" + arrObj.get(pos).getStrSequence());

        // A new listener replaces the previous one on every bind. pos is captured here, so a tap
        // uses the position from bind time, not the current one.
        holder.ll_cell_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Ignore repeated taps within one second
                if (clicked) {
                    return;
                }
                clicked = true;
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clicked = false;

                    }
                }, 1000);
                // When online, SmartLogger mode navigates at once and every other mode queries the
                // server. When offline, only SmartLogger mode acts, since it needs no lookup;
                // other taps just start the debounce.
                if (Utils.isOnline(context)) {
                    if (strFrom.equalsIgnoreCase("SmartLogger")) {
                        Bundle bundle = new Bundle();
                        // Whitespace is stripped from the code: " EQ 07 " becomes "EQ07" after
                        // trim and the replaceAll of whitespace runs. The listener is told first,
                        // then the nav controller found from the tapped view moves to
                        // smartLoggerFragment with the same Bundle.
                        bundle.putString("qr_code", arrObj.get(pos).getStrSequence().trim().replaceAll("\\s+", ""));
                        bundle.putBoolean("is_inspection", false);
                        bundle.putInt("scheduled_id", 0);
                        bundle.putInt("asset_id", 0);
                        itemClickListener.onItemClick(bundle);
                        Navigation.findNavController(view).navigate(R.id.smartLoggerFragment, bundle);
                    } else {
                        // Passes the raw sequence. The request filter uses it as given, and
                        // trimming happens only when Bundles are built.
                        getSerchResult(arrObj.get(pos).getStrSequence());
                    }

                } else {
                    if (strFrom.equalsIgnoreCase("SmartLogger")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("qr_code", arrObj.get(pos).getStrSequence().trim().replaceAll("\\s+", ""));
                        bundle.putBoolean("is_inspection", false);
                        bundle.putInt("scheduled_id", 0);
                        bundle.putInt("asset_id", 0);
                        itemClickListener.onItemClick(bundle);
                        Navigation.findNavController(view).navigate(R.id.smartLoggerFragment, bundle);
                    }

                }

            }
        });

    }

    public interface ItemClickListener {
        void onItemClick(Bundle bundle);
    }

    // Get the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return arrObj.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class HolderQuestionPaper extends RecyclerView.ViewHolder {
        TextView tv_name, l10n_in_hsn_code, tv_quantity;
        CardView ll_cell_layout;

        public HolderQuestionPaper(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            l10n_in_hsn_code = itemView.findViewById(R.id.tv_l10n_in_hsn_code);
            tv_quantity = itemView.findViewById(R.id.tv_quantity);
            ll_cell_layout = itemView.findViewById(R.id.ll_cell_layout);
        }


    }

    /**
     * Returns at once. The result reaches callers only through itemClickListener.onItemClick, and
     * network errors are only logged.
     */
    public void getSerchResult(String strQrCode) {
        StringRequest subscriptionReq;

        subscriptionReq = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V4,
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            String equipment_name, equipment_location;
                            // Only category_id starts with a value. The others are assigned on
                            // every path before they are read.
                            int equipment_id, maintenance_team_id, location_id, category_id = 0;
                            boolean status = jsonObject.optBoolean("status");
                            // A false or missing status gives no callback at all, because
                            // optBoolean returns false when the key is absent.
                            if (status) {
                                JSONArray dataArray = jsonObject.optJSONArray("data");
                                // The listener is called once per returned record, so a code
                                // matching two records produces two callbacks.
                                for (int mm = 0; mm < dataArray.length(); mm++) {
                                    JSONObject dataObj = dataArray.optJSONObject(mm);

                                    equipment_name = dataObj.optString("display_name");
                                    equipment_id = dataObj.optInt("id");

                                    // Each relation field is read as an array: element 0 is the id
                                    // and element 1 is the name. A missing or non-array value
                                    // falls back to id 0 and, for location, an empty name.
                                    JSONArray maintArray = dataObj.optJSONArray("maintenance_team_id");
                                    if (maintArray != null) {
                                        // getInt throws JSONException on an empty array. That
                                        // jumps to the catch, skipping this record and every later
                                        // one.
                                        maintenance_team_id = maintArray.getInt(0);
                                    } else {
                                        maintenance_team_id = 0;
                                    }

                                    JSONArray locationArray = dataObj.optJSONArray("location_id");
                                    if (locationArray != null) {
                                        location_id = locationArray.getInt(0);
                                        equipment_location = locationArray.getString(1);
                                    } else {
                                        location_id = 0;
                                        equipment_location = "";
                                    }

                                    // The category name read here is only logged.
                                    JSONArray categoryArray = dataObj.optJSONArray("category_id");
                                    if (categoryArray != null) {
                                        String categoryName = categoryArray.getString(1);
                                        category_id = categoryArray.getInt(0);

                                        Log.i("eequipment_name", categoryName);
                                    } else {
                                        category_id = 0;
                                    }


                                    // The asset and SmartLogger modes pass just the cleaned code,
                                    // and univ_seaerch adds name, location and is_equipment. Any
                                    // other mode passes the equipment, location, team and category
                                    // ids. That mode puts the display name under space_name and
                                    // the location name under selected_equipment_name.
                                    if (strFrom.equalsIgnoreCase("asset")) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("qr_code", strQrCode.trim().replaceAll("\\s+", ""));
                                        itemClickListener.onItemClick(bundle);
                                    } else if (strFrom.equalsIgnoreCase("SmartLogger")) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("qr_code", strQrCode.trim().replaceAll("\\s+", ""));
                                        itemClickListener.onItemClick(bundle);
                                    } else if (strFrom.equalsIgnoreCase("univ_seaerch")) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("qr_code", strQrCode.trim().replaceAll("\\s+", ""));
                                        bundle.putString("equipment_name", equipment_name);
                                        bundle.putString("equipment_location", equipment_location);
                                        bundle.putBoolean("is_equipment", true);
                                        itemClickListener.onItemClick(bundle);
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("space_name", equipment_name);
                                        bundle.putInt("selected_equipment_id", equipment_id);
                                        bundle.putString("selected_equipment_name", equipment_location);
                                        bundle.putInt("selected_location_id", location_id);
                                        bundle.putInt("selected_team_id", maintenance_team_id);
                                        bundle.putInt("category_id", category_id);
                                        bundle.putString("qr_code", strQrCode.trim().replaceAll("\\s+", ""));
                                        itemClickListener.onItemClick(bundle);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                Log.d("Error", e.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // The form parameters name the mro.equipment model, a domain matching
                // equipment_seq to the code, and the four fields the response handler reads.
                HashMap<String, String> rpcparams = RequestParams.newParams("model", "mro.equipment");
                RequestParamsBuilder.buildDomain(new StringBuilder("[[\"equipment_seq\", \"=\", \""), strQrCode,
                        "\"]]", rpcparams, "domain");
                rpcparams.put("fields", "[\"location_id\",\"display_name\",\"category_id\",\"maintenance_team_id\"]");
                return rpcparams;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built by APIHeaderData each time Volley asks for them.
                return APIHeaderData.constructHeaderData();
            }
        };

        // Each attempt times out after 300000 ms, that is five minutes. A retry count of -1 leaves
        // no retry after the first attempt, so the backoff multiplier has no effect.
        subscriptionReq.setRetryPolicy(new DefaultRetryPolicy(300000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(subscriptionReq);
    }
}
