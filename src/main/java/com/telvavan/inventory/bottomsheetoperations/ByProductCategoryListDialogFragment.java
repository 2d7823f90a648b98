/*
 * Shows a searchable bottom sheet of product categories fetched from the server and hands the
 * tapped one to an onCategoryClick listener. The list loads once the view exists, and again on
 * every change of the search text. Each load hides the list, shows the progress bar and posts a
 * query for the product.category model, filtered by name when there is search text. The response
 * is turned into VendorDetailsModel rows in a new CategoryAdapter. A tap dismisses the sheet and
 * then reports the row. The listener is either passed to the constructor or, failing that, looked
 * up when the fragment attaches.
 */
package com.telvavan.inventory.bottomsheetoperations;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.utils.AppController;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workpermit.model.VendorDetailsModel;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

/**
 * Bottom sheet listing the product categories; picking one is reported to the onCategoryClick
 * listener given to the constructor.
 */
public class ByProductCategoryListDialogFragment extends BottomSheetDialogFragment {

    /**
     * The receiver of the chosen category. It is null after onDetach, so every use checks it
     * first.
     */
    private onCategoryClick mListener;
    private RecyclerView recyclerView;
    private ProgressBar progressLoad;
    private SearchView searchData;

    /**
     * No-argument constructor, used when the fragment is created without a listener; onAttach then
     * supplies one from the host.
     */
    public ByProductCategoryListDialogFragment() {
    }

    /**
     * Stores the listener before attach, so onAttach keeps it instead of looking one up.
     */
    public ByProductCategoryListDialogFragment(onCategoryClick listener) {
        this.mListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inventory_bottom_operations, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // recyclerView and progressLoad must be assigned before the first callCategoryListAPI at
        // the end of this method, since that call changes their visibility straight away.
        recyclerView = view.findViewById(R.id.recyclerViewBlock);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        progressLoad = view.findViewById(R.id.progress_load);
        TextView txtDialogTitle = view.findViewById(R.id.txt_bottom_sheet_title);
        txtDialogTitle.setVisibility(View.VISIBLE);
        txtDialogTitle.setText("Select Category");
        searchData = view.findViewById(R.id.searchView);
        searchData.setVisibility(View.VISIBLE);
        searchData.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke sends a new request with the trimmed text. Each response
                // replaces the adapter as a whole, so the list shows whichever response came last.
                callCategoryListAPI(newText.trim());
                return false;
            }
        });
        // The first load uses an empty search, which getParams turns into the unfiltered domain
        // "[]".
        callCategoryListAPI("");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only looks up a host listener when none came through the constructor.
        if (mListener == null) {
            mListener = CommonHelper.hostListener(this, context, onCategoryClick.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener so a click after detach reports nothing.
        mListener = null;
    }

    /**
     * Each call hides the list and shows the progress bar until a response or an error arrives.
     */
    private void callCategoryListAPI(final String strSearchData) {
        recyclerView.setVisibility(View.GONE);
        progressLoad.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V4, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ArrayList<VendorDetailsModel> categories = new ArrayList<>();
                try {
                    // A response without a "data" array leaves the loop at zero rows, so an empty
                    // adapter is shown rather than nothing.
                    JSONArray jsonArray = new JSONObject(response).optJSONArray("data");
                    for (int i = 0; i < (jsonArray != null ? jsonArray.length() : 0); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        // Only id and name are read. The two other VendorDetailsModel fields are
                        // left empty, and the name is read back later through getStrVendorName.
                        categories.add(new VendorDetailsModel(object.optInt("id"), object.optString("name"), "", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                recyclerView.setAdapter(new CategoryAdapter(categories));
                recyclerView.setVisibility(View.VISIBLE);
                progressLoad.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                // On error only the progress bar goes away. The list stays hidden from the start
                // of this call.
                progressLoad.setVisibility(View.GONE);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.mapOf("model", "product.category");
                // Empty text means no filter. Otherwise the filter is a case-insensitive "ilike"
                // on name, with backslashes doubled and quotes escaped so the text stays inside
                // its string. For example, typing a"b gives [["name","ilike","a\"b"]].
                if (strSearchData.equalsIgnoreCase("")) {
                    params.put("domain", "[]");
                } else {
                    params.put("domain", "[[\"name\",\"ilike\",\"" + strSearchData.replace("\\", "\\\\").replace("\"", "\\\"") + "\"]]");
                }
                // Asks only for id and name, sorted by name ascending.
                params.put("fields", "[\"id\",\"name\"]");
                params.put("order", "name ASC");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        // 30-second timeout. With a retry count of -1, Volley makes a single attempt and does not
        // retry.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Holds the list built from one response. The list is never changed afterwards, and a new
     * search makes a new adapter.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
        private final ArrayList<VendorDetailsModel> mItems;

        public CategoryAdapter(ArrayList<VendorDetailsModel> items) {
            mItems = items;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_filter_inventory_product, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // getStrVendorName holds the category name stored at parse time.
            holder.txtName.setText(mItems.get(position).getStrVendorName());
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView txtName;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                txtName = itemView.findViewById(R.id.txt_parts_name);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ignores taps on a row that is being removed or re-laid out, whose
                        // position is no longer valid.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        // The row is read before dismiss(), and the listener is called after it,
                        // so the sheet is already closing when the host reacts.
                        VendorDetailsModel selected = mItems.get(getAdapterPosition());
                        dismiss();
                        if (mListener != null) {
                            mListener.onCategorySelected(selected);
                        }
                    }
                });
            }
        }
    }

    /**
     * Implemented by the host, or passed to the constructor, to receive the chosen category.
     */
    public interface onCategoryClick {
        void onCategorySelected(VendorDetailsModel vendorDetailsModel);
    }
}
