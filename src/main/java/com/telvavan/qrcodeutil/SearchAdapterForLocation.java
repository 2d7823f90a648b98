/*
 * Shows search results as tappable cards and, on a tap, turns the chosen row's code into a space
 * plus the ids of its child spaces, handing them to the caller through ItemClickListener. A tap
 * calls getSerchResult with the row's sequence string, which posts a search for locations whose
 * sequence_asset_hierarchy matches it. Each match is passed to callSpaceService, which posts a
 * second search for that match's children in the current company. Both requests go through the
 * app-wide Volley queue, and arrLocationIds is adapter state rebuilt in each second-stage response
 * or error before it is written into the bundle. Nothing reaches the listener until a second-stage
 * request answers or fails.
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

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.utils.AppController;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchAdapterForLocation extends RecyclerView.Adapter<SearchAdapterForLocation.HolderQuestionPaper> {

    /**
     * Rows to show; the constructor stores the caller's list itself rather than a copy, so later
     * changes to it appear after a notify call.
     */
    ArrayList<SmartLoggerModel> arrObj;
    Context context;
    /**
     * Child space ids for the latest second-stage response; it is replaced with a new array at the
     * start of each response or error, so ids from one selection never carry into the next.
     */
    JSONArray arrLocationIds;
    private String strFrom;
    private Activity mActivity;
    private ItemClickListener itemClickListener;
    /**
     * Shared by every row, so a tap on any card blocks taps on all cards until the one-second
     * reset runs.
     */
    private boolean clicked;


    @NonNull
    @Override
    public HolderQuestionPaper onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type inflates this same layout; the type only affects how RecyclerView pools
        // holders.
        View view = LayoutInflater.from(context).inflate(R.layout.child_auto_complite_result_for_asset, parent, false);

        return new HolderQuestionPaper(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final HolderQuestionPaper holder, final int position) {
        // Concatenating with an empty string turns a null model field into the text "null" instead
        // of throwing.
        holder.tv_name.setText("" + arrObj.get(position).getStrName());
        holder.l10n_in_hsn_code.setText("" + arrObj.get(position).getStrLocation());
        holder.tv_quantity.setText("" + arrObj.get(position).getStrSequence());


        // The lambda captures position at bind time, and the sequence value it reads is the code
        // the first search matches against sequence_asset_hierarchy.
        holder.ll_cell_layout.setOnClickListener(v -> {

            // Ignore repeated taps for one second
            if (clicked) {
                return;
            }

            clicked = true;
            // Posted on the tapped view, so the flag clears 1000 ms later on the main thread.
            v.postDelayed(() -> clicked = false, 1000);
            getSerchResult(arrObj.get(position).getStrSequence());
        });

    }


    @Override
    public int getItemCount() {
        return arrObj.size();
    }


    public SearchAdapterForLocation(Context context, ArrayList<SmartLoggerModel> wishlist, String strFrom, Activity activity, ItemClickListener itemClickListener) {
        arrObj = wishlist;
        this.context = context;
        this.strFrom = strFrom;
        this.mActivity = activity;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Caches the four views of one card; tv_quantity shows the sequence string, and the click
     * listener is set on the card itself.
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
     * Second stage: fetches the children of SpaceId within Utils.CURRENTCOMPANYID, ordered by
     * sort_sequence, and reports the parent's name, path, code and category with the child ids as
     * JSON text. For children 11 named Lobby, 12 named Outdoor Area and 13 named Roof,
     * location_ids becomes "[11,13]"; with no children, or when the request fails, it becomes the
     * parent alone, for example "[7]".
     */
    private void callSpaceService(int SpaceId, String strSpaceName, String strDisplayname, String strQRCode, int SpaceCategoryId) {
        String strUrl = WebserviceEndpoints.ISEARCH_URL_V4;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strUrl,
                response -> {
                    try {
                        arrLocationIds = new JSONArray();
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray dataarray = jsonObject.optJSONArray("data");
                        // A missing or empty data array reports the parent alone, as a failed
                        // request does.
                        if (dataarray != null && dataarray.length() > 0) {
                            for (int i = 0; i < dataarray.length(); i++) {
                                JSONObject jsonObject2 = dataarray.optJSONObject(i);
                                int iId = jsonObject2.optInt("id");
                                String spaceName = jsonObject2.optString("space_name");
                                // The comparison ignores case, so "outdoor area" is left out too;
                                // if every child is an outdoor area the list stays empty and does
                                // not fall back to the parent.
                                if (!spaceName.equalsIgnoreCase("Outdoor Area")) {
                                    arrLocationIds.put(iId);
                                }

                            }
                        } else {
                            arrLocationIds.put(SpaceId);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("spacename", strSpaceName);
                        bundle.putString("spacepath", strDisplayname);
                        bundle.putString("qr_code", strQRCode);
                        bundle.putInt("category_id", SpaceCategoryId);
                        // The id list travels as its JSON text, not as an array, so the listener
                        // must parse it back.
                        bundle.putString("location_ids", arrLocationIds.toString());
                        itemClickListener.onItemClick(bundle);


                    } catch (JSONException e) {
                        // A response that is not valid JSON is only printed, and the listener is
                        // not called for this space.
                        e.printStackTrace();
                    }
                }, error -> {
            Log.d("Error", error.toString());
            // Fall back to the selected space alone
            arrLocationIds = new JSONArray();
            arrLocationIds.put(SpaceId);

            Bundle bundle = new Bundle();
            bundle.putString("spacename", strSpaceName);
            bundle.putString("spacepath", strDisplayname);
            bundle.putString("qr_code", strQRCode);
            bundle.putInt("category_id", SpaceCategoryId);
            bundle.putString("location_ids", arrLocationIds.toString());
            itemClickListener.onItemClick(bundle);
        }) {
            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("model", "mro.equipment.location");
                // Filter list built by concatenation: company equals the current company id and
                // parent equals SpaceId.
                params.put("domain", "[[\"company_id\",\"=\"," + Utils.CURRENTCOMPANYID + "],[\"parent_id\",\"=\"," + SpaceId + "]]");
                params.put("fields", "[\"space_name\",\"display_name\",\"maintenance_team_id\",\"parent_id\",\"asset_categ_type\",\"sort_sequence\",\"name\",\"asset_category_id\",\"sequence_asset_hierarchy\"]");
                params.put("order", "sort_sequence ASC");

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = APIHeaderData.constructHeaderData();
                return headers;
            }
        };

        // Each attempt may wait 300000 ms, five minutes; getSerchResult uses the same settings.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    public interface ItemClickListener {
        void onItemClick(Bundle b);
    }

    /**
     * Ids equal positions, so they identify list slots, not particular models.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position gets its own view type, so RecyclerView never reuses one row's holder for
     * another position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * First stage: finds every location whose sequence_asset_hierarchy equals strQrCode and starts
     * one callSpaceService per match, so a code matching two locations produces two listener
     * calls. When status is false or missing, nothing further happens; a network error is only
     * logged and the listener is not called.
     */
    public void getSerchResult(String strQrCode) {
        String strUrl = WebserviceEndpoints.ISEARCH_URL_V4;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, strUrl,
                response -> {
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.optBoolean("status")) {

                            JSONArray arr = jsonObject.optJSONArray("data");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject jsonObject2 = arr.optJSONObject(i);
                                JSONArray locationIds = new JSONArray();
                                int iId = jsonObject2.optInt("id");
                                String spaceName = jsonObject2.optString("space_name");
                                locationIds.put(iId);
                                String displayName = jsonObject2.optString("display_name");
                                String sequenceAssetHierarchy = jsonObject2.optString("sequence_asset_hierarchy");
                                // asset_category_id is read as a pair whose first element is the
                                // numeric id; when the field is absent or not an array, the
                                // category stays 0.
                                JSONArray jsonArray = jsonObject2.optJSONArray("asset_category_id");
                                int categoryId = 0;
                                if (jsonArray != null) {
                                    categoryId = jsonArray.optInt(0);
                                    String s = jsonArray.optString(1);
                                    if (s.equalsIgnoreCase("false")) {

                                    }

                                }
                                callSpaceService(iId, spaceName, displayName, sequenceAssetHierarchy, categoryId);

                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }, error -> {
            Log.d("Error", error.toString());
        }) {
            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("model", "mro.equipment.location");
                // strQrCode is placed between quotes as the exact value to match.
                params.put("domain", "[[\"sequence_asset_hierarchy\", \"=\", \"" + strQrCode + "\"]]");
                params.put("fields", "[\"parent_id\",\"display_name\",\"space_name\",\"maintenance_team_id\",\"asset_category_id\",\"sequence_asset_hierarchy\"]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = APIHeaderData.constructHeaderData();
                return headers;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);


    }


}
