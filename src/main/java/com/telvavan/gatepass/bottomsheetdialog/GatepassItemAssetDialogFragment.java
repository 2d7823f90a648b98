/*
 * Searches the server by name for gate pass items or assets and hands the chosen one, or a name
 * for a new item, to a listener. onViewCreated reads the mode flag once and shapes the sheet. The
 * search box triggers getSearchResult, whose response refills arrObj, the same list the adapter
 * holds. onItemClick adds the typed quantity in item mode before passing the model on. The
 * listener is taken from the constructor, or from the host in onAttach, and dropped in onDetach.
 */
package com.telvavan.gatepass.bottomsheetdialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.gatepass.adapter.GatePassSearchItesmsAssetsAdapter;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.WorkOrdersSearchPartModel;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks an item (mro.gatepass.asset, with its quantity) or an asset (mro.equipment) for a new gate
 * pass, as "is_gatepass_item_show" says. Typing two or more letters searches by name; a tap on a
 * result hands it to the listener; "Add" hands the typed name on to be created as a new item.
 */
public class GatepassItemAssetDialogFragment extends BottomSheetDialogFragment implements GatePassSearchItesmsAssetsAdapter.ItemClickListener {

    private onInventoryItemClick mListener;
    /**
     * Set in onViewCreated and read by the search request and the click handler; it picks the
     * model, the domain and whether a quantity applies.
     */
    private boolean isGatePassItemsShow;
    private EditText edtSearch, edtQty;
    /**
     * Shared by reference with the adapter, so it is cleared and filled in place, and each change
     * is followed by notifyDataSetChanged.
     */
    private ArrayList<WorkOrdersSearchPartModel> arrObj = new ArrayList<>();
    private GatePassSearchItesmsAssetsAdapter adapter;

    public GatepassItemAssetDialogFragment() {
    }

    public GatepassItemAssetDialogFragment(onInventoryItemClick mListener) {
        this.mListener = mListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gatepass_item_asset_bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing flag reads as false, which gives asset mode.
        isGatePassItemsShow = getArguments().getBoolean("is_gatepass_item_show");
        TextView txtTitle = view.findViewById(R.id.txt_bottom_sheet_title);
        txtTitle.setText(isGatePassItemsShow ? "Add Items" : "Add Assets");
        edtSearch = view.findViewById(R.id.edt_search);
        edtQty = view.findViewById(R.id.edt_qty);
        edtQty.setVisibility(isGatePassItemsShow ? View.VISIBLE : View.GONE);
        TextView txtAddNew = view.findViewById(R.id.txt_add_new);
        txtAddNew.setVisibility(isGatePassItemsShow ? View.VISIBLE : View.GONE);
        txtAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank text or a missing listener does nothing and leaves the sheet open.
                // Otherwise the trimmed text is sent, so "  Ladder " arrives as "Ladder".
                if (edtSearch.getText().toString().trim().length() > 0 && mListener != null) {
                    mListener.onProductCreation(edtSearch.getText().toString().trim());
                    dismiss();
                }
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.rcy_search_results);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new GatePassSearchItesmsAssetsAdapter(getContext(), arrObj, this);
        recyclerView.setAdapter(adapter);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fewer than two non-blank letters send nothing and leave the last results
                // showing; every edit from two letters on sends a new request.
                if (s.toString().trim().length() >= 2) {
                    getSearchResult(s.toString().trim());
                }
            }
        });
    }

    private void getSearchResult(final String strName) {
        StringRequest request = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V4, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Each response replaces the list rather than adding to it. A body that is not a
                // JSON object leaves the list empty, and a missing data array gives no rows.
                arrObj.clear();
                try {
                    JSONArray data = new JSONObject(response).optJSONArray("data");
                    for (int i = 0; data != null && i < data.length(); i++) {
                        JSONObject obj = data.optJSONObject(i);
                        // Only id and name come from the server; the other constructor values are
                        // fixed, and the mode flag goes with each row.
                        arrObj.add(new WorkOrdersSearchPartModel(obj.optInt("id"), obj.optString("name"), 1, 1, 0, 0, "", isGatePassItemsShow));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request empties the results instead of keeping the previous search.
                arrObj.clear();
                adapter.notifyDataSetChanged();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                JSONArray domain = new JSONArray();
                // Only assets are limited to the current company, and the setting falls back to 0
                // when it is unset. Example: asset mode, company 3 and the text pu give
                // [["company_id","=",3],["name","ilike","pu"]]; item mode gives only the name
                // condition.
                if (!isGatePassItemsShow) {
                    JSONArray company = new JSONArray();
                    company.put("company_id");
                    company.put("=");
                    company.put(ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));
                    domain.put(company);
                }
                JSONArray name = new JSONArray();
                name.put("name");
                name.put("ilike");
                name.put(strName);
                domain.put(name);
                Map<String, String> params = RequestParamsBuilder.createParams("model", isGatePassItemsShow ? "mro.gatepass.asset" : "mro.equipment", "domain", domain.toString());
                params.put("fields", "[\"id\",\"name\"]");
                // At most twenty results come back per search, each with only id and name.
                params.put("limit", "20");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onItemClick(WorkOrdersSearchPartModel model) {
        if (isGatePassItemsShow) {
            // Example: a quantity field holding 5 gives 5, while blank or non-numeric text falls
            // back to 1. Assets carry no quantity.
            int qty = 1;
            try {
                qty = Integer.parseInt(edtQty.getText().toString().trim());
            } catch (NumberFormatException e) {
                qty = 1;
            }
            model.setTempQtyHand(qty);
        }
        // The sheet closes after a tap even when there is no listener.
        if (mListener != null) {
            mListener.onProductSelected(model);
        }
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener given to the constructor is kept; otherwise one is resolved from the host on
        // each attach, since onDetach clears it.
        if (mListener == null) {
            mListener = CommonHelper.hostListener(this, context, onInventoryItemClick.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface onInventoryItemClick {
        void onProductSelected(WorkOrdersSearchPartModel partsModel);

        void onProductCreation(String name);
    }
}
