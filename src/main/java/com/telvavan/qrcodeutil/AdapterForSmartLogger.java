/*
 * Binds a list of SmartLoggerModel rows into cards and turns a tap into a Bundle for the
 * ItemClickListener. Binding only sets three texts and a click handler. On a tap, the Bundle is
 * either built from the row at once or, for Helpdesk_Home, built from the first record of a Volley
 * read of mro.equipment by the row's unique id. The clicked flag is shared by all rows, so one tap
 * blocks taps on every row for a second.
 */
package com.telvavan.qrcodeutil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.utils.AppController;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists equipment search results (name, location, sequence). A tap hands the listener a Bundle:
 * from the helpdesk and work permit homes ("Helpdesk_Home") the equipment is read first and the
 * Bundle carries what a scanned equipment carries; from other screens it carries the row's
 * sequence as "qr_code".
 */
public class AdapterForSmartLogger extends RecyclerView.Adapter<AdapterForSmartLogger.HolderQuestionPaper> {

    /**
     * The caller's list itself is kept, not a copy, so its later changes show up on the next bind.
     */
    ArrayList<SmartLoggerModel> arrObj;
    Context context;
    /**
     * Must be non-null, because it is compared case-insensitively against Helpdesk_Home on every
     * tap.
     */
    private String strFrom;
    private Activity mActivity;
    private ItemClickListener itemClickListener;
    /**
     * Tap guard for all rows of this adapter, cleared one second after a tap by a message posted
     * on the tapped view.
     */
    private boolean clicked;

    public AdapterForSmartLogger(Context context, ArrayList<SmartLoggerModel> wishlist, String strFrom, Activity activity, ItemClickListener itemClickListener) {
        arrObj = wishlist;
        this.context = context;
        this.strFrom = strFrom;
        this.mActivity = activity;
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(Bundle b);
    }

    @NonNull
    @Override
    public HolderQuestionPaper onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, since RecyclerView attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.child_auto_complite_result_for_asset, parent, false);
        return new HolderQuestionPaper(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final HolderQuestionPaper holder, final int position) {
        // The empty-string prefix turns a null getter result into the text "null" instead of
        // passing null to setText.
        holder.tv_name.setText("" + arrObj.get(position).getStrName());
        holder.l10n_in_hsn_code.setText("" + arrObj.get(position).getStrLocation());
        holder.tv_quantity.setText("" + arrObj.get(position).getStrSequence());

        // position is captured when the row is bound, and the handler reads arrObj at that index
        // when tapped.
        holder.ll_cell_layout.setOnClickListener(v -> {
            // Repeated taps within one second start no second lookup.
            if (clicked) {
                return;
            }
            clicked = true;
            // The reset is posted on the view, so it runs on the main thread one second later.
            v.postDelayed(() -> clicked = false, 1000);
            SmartLoggerModel model = arrObj.get(position);
            // Helpdesk_Home needs the equipment's ids, so the row's unique id goes to the server,
            // and the listener fires only when a record comes back.
            if (strFrom.equalsIgnoreCase("Helpdesk_Home")) {
                getEquipmentResult(model.getStrUniqId());
            } else {
                // Other screens get the row's own values with no network call: the sequence as
                // qr_code, the name as space_name and the location text as
                // selected_equipment_name.
                Bundle bundle = new Bundle();
                bundle.putString("qr_code", model.getStrSequence());
                bundle.putString("space_name", model.getStrName());
                bundle.putString("selected_equipment_name", model.getStrLocation());
                itemClickListener.onItemClick(bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrObj.size();
    }

    /**
     * Finds the three text views and the card once per inflated row, so binding does no view
     * lookups.
     */
    public class HolderQuestionPaper extends RecyclerView.ViewHolder {
        TextView tv_name, l10n_in_hsn_code, tv_quantity;
        CardView ll_cell_layout;

        public HolderQuestionPaper(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            l10n_in_hsn_code = (TextView) itemView.findViewById(R.id.tv_l10n_in_hsn_code);
            tv_quantity = (TextView) itemView.findViewById(R.id.tv_quantity);
            ll_cell_layout = (CardView) itemView.findViewById(R.id.ll_cell_layout);
        }
    }

    /**
     * Reads the tapped equipment and hands on its name, location, team and category, the same
     * keys a scanned equipment code gives.
     */
    public void getEquipmentResult(final String strEquipmentId) {
        // Volley delivers this on the main thread; nothing reaches itemClickListener when data is
        // missing or empty, or when parsing fails.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISSERCH_READ_V2,
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray arr = jsonObject.optJSONArray("data");
                        if (arr != null && arr.length() > 0) {
                            // Only the first record is used; the domain matches a single id.
                            JSONObject equipment = arr.optJSONObject(0);
                            Bundle bundle = new Bundle();
                            bundle.putString("space_name", equipment.optString("name"));
                            bundle.putInt("selected_equipment_id", equipment.optInt("id"));
                            // Many-to-one fields arrive as [id, name], e.g. [7,"Block A"] gives
                            // location id 7 and the name Block A; when the field is not an array
                            // (for example false), optJSONArray gives null and the defaults 0 or
                            // an empty string are used.
                            JSONArray location = equipment.optJSONArray("location_id");
                            bundle.putString("selected_equipment_name", location != null ? location.optString(1) : "");
                            bundle.putInt("selected_location_id", location != null ? location.optInt(0) : 0);
                            JSONArray team = equipment.optJSONArray("maintenance_team_id");
                            bundle.putInt("selected_team_id", team != null ? team.optInt(0) : 0);
                            JSONArray category = equipment.optJSONArray("category_id");
                            bundle.putInt("category_id", category != null ? category.optInt(0) : 0);
                            // The sequence goes out under both barcode and qr_code, so a caller
                            // reading either key gets it.
                            bundle.putString("barcode", equipment.optString("equipment_seq"));
                            bundle.putString("qr_code", equipment.optString("equipment_seq"));
                            itemClickListener.onItemClick(bundle);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> Log.d("Error", error.toString())) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("model", "mro.equipment");
                // The id goes into the domain unquoted, so it must be a numeric string; e.g. 42
                // gives [["id","=",42]].
                params.put("domain", "[[\"id\",\"=\"," + strEquipmentId + "]]");
                params.put("fields", "[\"id\",\"name\",\"equipment_seq\",\"location_id\",\"maintenance_team_id\",\"category_id\"]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        // Five-minute socket timeout; a maximum retry count of -1 makes Volley stop after the
        // first attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app-wide Volley queue held by AppController.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
