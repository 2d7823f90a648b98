/*
 * Loads product categories from a web service with a Volley POST and shows them as a checkbox list
 * in a bottom sheet, with a search box that narrows the list. It reports the current selection to
 * a listener on every toggle or clear. onViewCreated wires the views, shows the spinner and starts
 * the request. The success callback builds display names, installs a fresh adapter and reapplies
 * any typed query. The selection list is shared between the fragment and the adapter's view
 * holders: clicks add or remove models, clearing replaces the list, and binding reads it to
 * restore checks.
 */
package com.telvavan.inventory.bottomsheetoperations;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.settings.BlockModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.WebserviceEndpoints;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ByCategoryFilterDialogFragment extends BottomSheetDialogFragment {
    public static final String TAG = "ActionBottomDialog";

    /**
     * Set by the constructor or looked up in onAttach, and reset to null in onDetach; every
     * selection change is passed through it.
     */
    private ItemClickByCategoryFilter mListener;
    TextView btnClear;
    /**
     * Assigned only inside the show listener, so setupFullHeight can use it only after the dialog
     * has been shown.
     */
    BottomSheetDialog bottomSheetDialog;
    ProgressBar progressLoad;

    private SearchView searchData;
    private RecyclerView recyclerView;
    /**
     * The same list object is handed to the listener, so the listener sees later additions and
     * removals until this field is replaced with a new list.
     */
    ArrayList<BlockModel> listSelectedAnswer;


    /**
     * Null until the first successful response; the query listener checks for this before
     * filtering.
     */
    BlockDetailsAdapter mAdapter;
    String strSelectedValues = "";

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Clears the background of the material bottom sheet frame once the dialog is shown, so
        // the transparent layout set in onCreateView is what appears behind the content.
        Objects.requireNonNull(getDialog()).setOnShowListener(
                new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        bottomSheetDialog = (BottomSheetDialog) dialogInterface;
                        FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                        if (bottomSheet == null) return;
                        bottomSheet.setBackground(null);
                    }
                });
    }

    /**
     * Returns the display height in pixels, for example 2340 on a 1080x2340 portrait screen; the
     * cast requires the fragment's context to be an Activity.
     */
    private int getWindowHeight() {
        // Calculate window height for fullscreen use
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * The system uses this constructor when it recreates the fragment; onAttach then supplies the
     * listener.
     */
    public ByCategoryFilterDialogFragment() {
    }

    /**
     * Takes the listener directly. An instance the system recreates through the no-argument
     * constructor takes it again from its host in onAttach.
     */
    public ByCategoryFilterDialogFragment(ItemClickByCategoryFilter listener) {
        this.mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.telvavan.R.layout.fragment_vms_bottom_filter, container, false);
        LinearLayout coordinatorLayout = view.findViewById(com.telvavan.R.id.coordinatorLayout_tanker_list);
        coordinatorLayout.setBackgroundColor(Color.TRANSPARENT);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only when no listener came through the constructor, the host is asked for one.
        if (mListener == null) {
            mListener = CommonHelper.hostListener(this, context, ItemClickByCategoryFilter.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Each new view starts with an empty selection, so checks from an earlier view are not
        // carried over.
        listSelectedAnswer = new ArrayList<>();

        recyclerView=view.findViewById(com.telvavan.R.id.recyclerViewBlock);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        btnClear = view.findViewById(com.telvavan.R.id.chip_button);

        // ORing keeps the existing paint flags and adds the underline.
        btnClear.setPaintFlags(btnClear.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnClear.setVisibility(View.VISIBLE);
        progressLoad = view.findViewById(com.telvavan.R.id.progress_load);

        searchData=view.findViewById(com.telvavan.R.id.searchView);
        searchData.setVisibility(View.VISIBLE);
        // The clear link ends up hidden even though it was made visible above; its click handler
        // below stays attached.
        btnClear.setVisibility(View.GONE);


        searchData.setEnabled(true);
        searchData.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                searchData.getQuery().length();

                // Returning false keeps the SearchView's default handling; typing before the first
                // load does nothing here.
                if (mAdapter == null) return false;
                // The filter runs off the UI thread, and the rows change only when publishResults
                // runs.
                mAdapter.getFilter().filter(query);

                return false;
            }
        });

        TextView txtSearchBottom = view.findViewById(com.telvavan.R.id.txt_bottom_search);
        txtSearchBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the bottom prompt for an open, focused search field and grows the sheet to
                // the full window height.
                txtSearchBottom.setVisibility(View.GONE);
                searchData.setVisibility(View.VISIBLE);
                searchData.setIconified(false);
                searchData.setIconifiedByDefault(false);
                searchData.setFocusable(true);
                searchData.requestFocusFromTouch();
                setupFullHeight(bottomSheetDialog);
            }
        });

        RelativeLayout layoutSearch = view.findViewById(com.telvavan.R.id.layout_search);
        layoutSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap anywhere on the search area opens the field.
                searchData.setIconified(false);
            }
        });


        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing gives the listener a new empty list and reloads the categories; the
                // reloaded models are created unselected, so no row shows a check.
                strSelectedValues = "";


                listSelectedAnswer = new ArrayList<>();
                mListener.onItemByCategoryFilter(listSelectedAnswer);

                callBlockService();
            }
        });


        // The list stays hidden behind the spinner until a response is handled.
        recyclerView.setVisibility(View.GONE);
        progressLoad.setVisibility(View.VISIBLE);

        callBlockService();

    }

    /**
     * Sets the sheet frame's height to the window height in pixels and moves the behavior to
     * expanded, so the sheet covers the screen while searching.
     */
    private void setupFullHeight(BottomSheetDialog bottomSheetDialog) {
        FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();

        int windowHeight = getWindowHeight();
        if (layoutParams != null) {
            layoutParams.height = windowHeight;
        }
        bottomSheet.setLayoutParams(layoutParams);
        // The white background replaces the transparent one that was set when the dialog was
        // shown.
        bottomSheet.setBackgroundColor(getContext().getResources().getColor(com.telvavan.R.color.color_white));
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }


    /**
     * Hides the spinner, shows the list again and tells the user the categories could not be
     * loaded.
     */
    private void showLoadError() {
        progressLoad.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (getContext() != null) {
            Toast.makeText(getContext(), "Unable to load categories", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each call starts with a new list and ends with a new adapter, so any earlier rows and filter
     * results are discarded when the response arrives.
     */
    private void callBlockService() {
        ArrayList<BlockModel> blockModelList = new ArrayList<>();

        String url = WebserviceEndpoints.ISEARCH_URL_V2;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optJSONArray gives null when "data" is missing or is not an array.
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            String stringBlockname = "";

                            for (int i = 0; i <= jsonArray.length() - 1; i++) {
                                JSONObject jsonObjectData = jsonArray.optJSONObject(i);
                                int Id = jsonObjectData.optInt("id");
                                String strBlockName = jsonObjectData.optString("name");

                                // optString returns an empty string when the parent has no "name".
                                JSONObject parentId = jsonObjectData.optJSONObject("parent_id");
                                String strParentblockName = parentId.optString("name");

                                // Prefix the parent category name when there is one
                                if (!strParentblockName.equalsIgnoreCase("")) {

                                    // For example, parent "Food" and name "Fruit" give
                                    // "Food/Fruit"; with an empty parent name, the result is just
                                    // "Fruit".
                                    stringBlockname = strParentblockName + "/" + strBlockName;
                                } else {

                                    stringBlockname = strBlockName;
                                }


                                BlockModel blockModel = new BlockModel(Id, stringBlockname,
                                        false);
                                blockModelList.add(blockModel);
                            }

                            // A new adapter replaces any earlier one on each load, so filter state
                            // and positions start fresh. Until this runs, mAdapter is null and
                            // typing is ignored; any query already typed is applied here.
                            mAdapter = new BlockDetailsAdapter(blockModelList);
                            recyclerView.setAdapter(mAdapter);
                            // Reapplies whatever is already in the search box, so a query typed
                            // during loading takes effect.
                            mAdapter.getFilter().filter(searchData.getQuery());

                            recyclerView.setVisibility(View.VISIBLE);
                            progressLoad.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            // Only the stack trace is printed; the spinner and the hidden list
                            // stay as they were.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());

                // Volley leaves networkResponse null when no HTTP response arrived, for example on
                // a timeout or with no connection.
                NetworkResponse response = error.networkResponse;
                String strError = "";
                if (response != null && response.data != null) {
                    try {
                        strError = new String(response.data, StandardCharsets.UTF_8);

                        JSONObject jsonObject = new JSONObject(strError);
                        // optInt gives 0 when "status_code" is absent, which falls through to the
                        // generic error.
                        int intStatusCode = jsonObject.optInt("status_code");

                        // A 404 status in the body hides the spinner and reports "No data". Other
                        // errors hide the spinner and report a load failure.
                        if (intStatusCode == 404)

                        {
                            // Here only the spinner is hidden; the list keeps its earlier
                            // visibility.
                            progressLoad.setVisibility(View.GONE);
                            if (getContext() != null) Toast.makeText(getContext(), "No data", Toast.LENGTH_LONG).show();

                        } else {
                            showLoadError();
                        }

                    } catch (JSONException e1) {
                        // A body that is not JSON is reported as a load failure.
                        e1.printStackTrace();
                        showLoadError();
                    }

                } else {
                    showLoadError();
                }

            }
        }) {
            @Override
            public Map<String, String> getParams() {

                // Requests the "product.category" model with an empty domain list, which the shown
                // code sends as the literal string "[]".
                Map<String, String> param = RequestParamsBuilder.paramsOf(
                        "model", "product.category",
                        "domain", "[]");

                // Asks for id, name and the parent's name, which the parser reads back as
                // parent_id.name.
                param.put("fields", "[\"id\",\"name\",(\"parent_id\",[\"name\"])]");

                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = APIHeaderData.constructHeaderData();

                return headers;
            }
        };

        // Each attempt times out after 300000 ms (five minutes), and with a negative retry count
        // DefaultRetryPolicy allows no retries, so one timeout reaches the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        // Volley delivers both callbacks on the main thread, so they can touch the views directly.
        AppController.getInstance().addToRequestQueue(stringRequest);


    }

    /**
     * Called with the whole current selection list, not just the row that changed.
     */
    public interface ItemClickByCategoryFilter {
        void onItemByCategoryFilter(ArrayList<BlockModel> blockModel);
    }

    /**
     * A non-static inner class, so row clicks and binding read and write the fragment's selection
     * list and listener directly.
     */
    public class BlockDetailsAdapter extends RecyclerView.Adapter<BlockDetailsAdapter.ViewHolder> implements Filterable {

        /**
         * mItems is what the rows show and index into; mFilteredItems holds the full loaded list
         * that every filter searches.
         */
        private ArrayList<BlockModel> mItems;
        private ArrayList<BlockModel> mFilteredItems;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.telvavan.R.layout.bottom_filter_vms_by_state, parent, false));
        }

        public BlockDetailsAdapter(ArrayList<BlockModel> items) {
            mItems = items;
            // Both fields start as the same list object until a filter publishes a different one.
            mFilteredItems = items;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            String item;
            CheckBox checkBox;

            public ViewHolder(View itemView) {
                super(itemView);


                // The checkbox shows the display name, and that text is what unchecking compares
                // against.
                checkBox = (CheckBox) itemView.findViewById(com.telvavan.R.id.textView);

                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkBox.isChecked()) {


                            // A row with a pending layout has no position, so the click is
                            // ignored.
                            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                            // The position indexes the shown list, so the model added is the one
                            // on screen even while a filter is active.
                            listSelectedAnswer.add(mItems.get(getAdapterPosition()));
                        } else {
                            if (listSelectedAnswer.size() > 0) {
                                for (int i = 0; i < listSelectedAnswer.size(); i++) {


                                    // Matches on the trimmed checkbox text against each model's
                                    // display name, ignoring case.
                                    if (checkBox.getText().toString().trim().equalsIgnoreCase(listSelectedAnswer.get(i).getStrDisplayname())) {
                                        listSelectedAnswer.remove(i);
                                    }

                                }

                                if (listSelectedAnswer.size() == 0) {
                                    // An emptied selection is replaced with a new list, so the
                                    // listener then gets a different object from the one it had
                                    // before.
                                    listSelectedAnswer = new ArrayList<>();
                                }

                            }


                        }
                        // The listener is called after every click, whether the box was checked or
                        // unchecked.
                        mListener.onItemByCategoryFilter(listSelectedAnswer);
                    }

                });
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int i) {


            holder.checkBox.setText(mItems.get(i).getStrDisplayname());

            // The checked state comes from the model or from the current selection list, so a
            // rebound row keeps its selection.
            boolean selected = mItems.get(i).isSelected() || listSelectedAnswer.contains(mItems.get(i));
            holder.checkBox.setChecked(selected);

        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public Filter getFilter() {


            return new Filter() {
                @Override
                public FilterResults performFiltering(CharSequence constraint) {

                    final String key = constraint.toString();
                    ArrayList<BlockModel> resultList;
                    // An empty query restores the full loaded list.
                    if (key.isEmpty()) {

                        resultList = mFilteredItems;

                    } else {
                        ArrayList<BlockModel> lst_filtered = new ArrayList<>();
                        for (BlockModel row : mFilteredItems) {
                            // A case-insensitive substring match, so "fruit" matches "Food/Fruit".
                            if (row.getStrDisplayname().toLowerCase().contains(key.toLowerCase())) {
                                lst_filtered.add(row);

                            }
                        }
                        resultList = lst_filtered;

                    }
                    // mItems is replaced only in publishResults, on the UI thread.
                    Filter.FilterResults filterResults = new FilterResults();
                    filterResults.values = resultList;
                    return filterResults;
                }

                @Override
                public void publishResults(CharSequence constraint, FilterResults results) {
                    // This replaces the shown list on the UI thread. The rows and the
                    // positions that checkbox clicks use now refer to the filtered list.
                    mItems = (ArrayList<BlockModel>) results.values;
                    // The whole list is redrawn, because the filtered list can differ from the old
                    // one at any position.
                    notifyDataSetChanged();
                }
            };


        }


    }

}
