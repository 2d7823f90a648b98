package com.telvavan.ehs.bottomsheetdialog;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.telvavan.R;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.settings.BlockModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

/**
 * Bottom sheet listing the types of activity or hazard of one category (argument
 * "parent_category_id"), within the access level "ehs_type_access"; the tapped one goes to the
 * listener as a BlockModel and the sheet closes.
 */
public class TypeofEHSDialogFragment extends BottomSheetDialogFragment {

    private ItemClickListenerSubcategory mListener;
    private RecyclerView recyclerView;
    private int ParentCategoryId;
    private String strAccess;

    public interface ItemClickListenerSubcategory {
        void onItemClickSubcategory(BlockModel item);
    }

    public TypeofEHSDialogFragment(ItemClickListenerSubcategory listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_select_issue_type, container, false);
        LinearLayout layout = view.findViewById(R.id.coordinatorLayout_tanker_list);
        layout.setBackgroundColor(Color.TRANSPARENT);
        ParentCategoryId = getArguments().getInt("parent_category_id");
        strAccess = getArguments().getString("ehs_type_access");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerViewBlock);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        callTypeService();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void callTypeService() {
        StringRequest request = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V2,
                response -> {
                    ArrayList<BlockModel> list = new ArrayList<>();
                    try {
                        JSONArray data = new JSONObject(response).optJSONArray("data");
                        for (int i = 0; data != null && i < data.length(); i++) {
                            JSONObject obj = data.optJSONObject(i);
                            list.add(new BlockModel(obj.optInt("id"), obj.optString("name")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    recyclerView.setAdapter(new BlockAdapter(list));
                },
                error -> Log.d("Error", error.toString())) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.create("model", "hx.incident_type");
                String strDomain = "[\"category_ids\",\"in\",[" + ParentCategoryId + "]]";
                String strAccessDomain = EHSCategoryDialogFragment.accessDomain(strAccess);
                if (!strAccessDomain.isEmpty()) {
                    // the category's types within the access level: the terms are joined by AND
                    strDomain = strDomain + "," + strAccessDomain.substring(1, strAccessDomain.length() - 1);
                }
                params.put("domain", "[" + strDomain + "]");
                params.put("fields", "[\"id\",\"name\"]");
                params.put("order", "name ASC");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    private class BlockAdapter extends RecyclerView.Adapter<BlockAdapter.ViewHolder> {

        private final ArrayList<BlockModel> mItems;

        BlockAdapter(ArrayList<BlockModel> items) {
            mItems = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.language_sheet_item_v2, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.textView.setText(mItems.get(position).getStrDisplayname());
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            ViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.textView);
                itemView.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onItemClickSubcategory(mItems.get(getAdapterPosition()));
                        dismiss();
                    }
                });
            }
        }
    }
}
