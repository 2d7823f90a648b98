/*
 * Shows a bottom sheet where the user picks one stock location from a server-side list and returns
 * it to a listener. The sheet loads every internal location for the current company when its view
 * is created, then reloads through callLocationAPI whenever the search text changes. Typing is
 * debounced by a Timer that runs on its own thread and posts the request back to the UI thread. A
 * reply with exactly one match selects it at once; otherwise the matches fill BlockDetailsAdapter,
 * and tapping a row hands that BlockModel to the listener and closes the sheet.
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.settings.BlockModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.util.Pair;

/*
 * This Class is used to ListActivity for the BottomSheetDialogFragment.
 * Display the List of Locations with search option.
 * */
public class ByLocationListDialogFragment extends BottomSheetDialogFragment {

    /**
     * Tag under which callers can show or find this sheet in the fragment manager.
     */
    public static final String TAG = "ActionBottomDialog";

    RecyclerView recyclerView;
    BlockDetailsAdapter mAdapter;
    private SearchView searchData; //Search view to search location name
    LinearLayout layoutFooter;
    TextView txtAddNewVendor, btnClear;
    ProgressBar progressLoad;

    /**
     * Reset to empty by the clear button along with the two date strings below.
     */
    String strSelectedValues = "";
    Pair<Long, Long> selectedFromEndDates = null;
    String strGetSelectedStartDate = "", strGetSelectedEndDate = "";
    private int LocationId = 0;

    /**
     * Receives the chosen location; set by the constructor or in onAttach, and cleared in
     * onDetach.
     */
    private ByLocationListDialogFragment.onLocationSelectedListener mListener;

    public interface onLocationSelectedListener {
        void onLocationSelected(BlockModel item);
    }

    /**
     * Replaced on every keystroke because a cancelled Timer cannot schedule new tasks.
     */
    private Timer timer = new Timer();
    /**
     * Debounce pause in milliseconds: a search starts only after a full second with no further
     * typing.
     */
    private final long DELAY = 1000;

    /*Restarts the timer so the search runs only after typing pauses for DELAY ms*/
    private void getSearchData() {
        // Cancelling drops the pending search from the previous keystroke, so typing "main"
        // quickly sends one request, not four.
        timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, so it only reads the query; a query under two trimmed
                // characters, such as "a" or " b ", sends nothing.
                if (searchData.getQuery().toString().trim().length() >= 2) {

                    final android.app.Activity activity = getActivity();
                    // Views may only be touched on the UI thread; with no activity the fragment is
                    // gone and the search is dropped.
                    if (activity != null) activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.setVisibility(View.GONE);
                            progressLoad.setVisibility(View.VISIBLE);
                            callLocationAPI(searchData.getQuery().toString().trim());
                        }
                    });
                }


            }
        }, DELAY);
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public ByLocationListDialogFragment() {
    }

    /**
     * The listener is passed in here; a sheet the system rebuilds takes it again from its host in
     * onAttach.
     */
    public ByLocationListDialogFragment(ByLocationListDialogFragment.onLocationSelectedListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.telvavan.R.layout.fragment_inventory_bottom_operations, container, false);
        RelativeLayout rootView = (RelativeLayout) view.findViewById(com.telvavan.R.id.coordinatorLayout_tanker_list);
        // The root is made transparent so the sheet's own shape shows; setupDialog also strips the
        // sheet container's background for the same reason.
        rootView.setBackgroundColor(Color.TRANSPARENT);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mListener == null) {
            // Only reached when no listener came through the constructor, for example after the
            // system recreated the sheet.
            mListener = CommonHelper.hostListener(this, context, onLocationSelectedListener.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is cleared on detach. A response arriving after this picks nothing.
        mListener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(com.telvavan.R.id.recyclerViewBlock);
        // Row height does not depend on content, so the list can skip remeasuring itself when the
        // adapter changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        btnClear = view.findViewById(com.telvavan.R.id.chip_button);
        // Adds an underline to the clear label's existing paint flags without dropping the others.
        btnClear.setPaintFlags(btnClear.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnClear.setVisibility(View.GONE);

        progressLoad = view.findViewById(com.telvavan.R.id.progress_load);

        searchData = view.findViewById(com.telvavan.R.id.searchView);
        searchData.setVisibility(View.VISIBLE);

        layoutFooter = view.findViewById(com.telvavan.R.id.layout_footer);

        TextView txtBottomSheetTitle = view.findViewById(com.telvavan.R.id.txt_bottom_sheet_title);
        txtBottomSheetTitle.setVisibility(View.VISIBLE);
        // The same layout serves other sheets, so the title and search view are switched on here.
        txtBottomSheetTitle.setText("Select Location");

        searchData.setEnabled(true);
        searchData.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Any non-empty text goes through the debounce; clearing the box reloads the full
                // list at once, with no delay.
                if (searchData.getQuery().length() != 0) {

                    getSearchData();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    progressLoad.setVisibility(View.VISIBLE);
                    callLocationAPI("");
                }

                // Returning false lets the SearchView keep its default handling.
                return false;
            }
        });


        TextView txtSearchBottom = view.findViewById(com.telvavan.R.id.txt_bottom_search);
        txtSearchBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the search placeholder for the real SearchView, opens it expanded with
                // focus, and grows the sheet to full screen height.
                txtSearchBottom.setVisibility(View.GONE);

                searchData.setVisibility(View.VISIBLE);
                searchData.setIconified(false);
                searchData.setIconifiedByDefault(false);

                searchData.setFocusable(true);
                searchData.requestFocusFromTouch();
                // Uses the dialog stored in onShow, so it relies on the sheet having been shown
                // before the tap.
                setupFullHeight(bottomSheetDialog);
            }
        });

        RelativeLayout layoutSearch = view.findViewById(com.telvavan.R.id.layout_search);
        layoutSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap anywhere in the search row expands the field.
                searchData.setIconified(false);
            }
        });


        // Empties the query without submitting it, wipes the stored selection and date strings,
        // and reloads all locations.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnClear.setVisibility(View.GONE);
                strSelectedValues = "";
                searchData.setQuery("", false);
                strGetSelectedEndDate = "";
                strGetSelectedStartDate = "";
                callLocationAPI("");
            }
        });

        // Initial load: the spinner stays up until callLocationAPI gets a reply.
        recyclerView.setVisibility(View.GONE);
        progressLoad.setVisibility(View.VISIBLE);
        callLocationAPI("");
    }

    /*Hides the spinner, shows the list again and tells the user the locations could not be loaded*/
    private void showLoadError() {
        progressLoad.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (getContext() != null) {
            Toast.makeText(getContext(), "Unable to load locations", Toast.LENGTH_LONG).show();
        }
    }

    /*Calls the API to get the list of locations*/
    private void callLocationAPI(final String strSearchData) {

        // Fresh list for each request, filled only by this request's response.
        ArrayList<BlockModel> blockModelList = new ArrayList<>();
        // The "nothing found" footer belongs to the adapter's filter, so each new request hides it
        // first.
        layoutFooter.setVisibility(View.GONE);
        String url = WebserviceEndpoints.ISEARCH_URL_V4;

        StringRequest stockRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // The clear button appears only after a filtered search has replied,
                            // not for the unfiltered list.
                            if (!strSearchData.equalsIgnoreCase("")) {
                                btnClear.setVisibility(View.VISIBLE);
                            }
                            JSONObject objResponse = new JSONObject(response);
                            JSONArray jsonArray = objResponse.optJSONArray("data");
                            int countVal = 0;
                            // A reply with no "data" array counts as zero locations and gives an
                            // empty list.
                            if (jsonArray != null)
                                countVal = jsonArray.length();

                            for (int i = 0; i < countVal; i++) {
                                // Each entry keeps only its numeric "id" and "name"; a missing
                                // field becomes 0 or "".
                                JSONObject obj = jsonArray.optJSONObject(i);
                                int id = obj.optInt("id");
                                String displayName = obj.optString("name");

                                BlockModel blockModel = new BlockModel(id, displayName, "");
                                blockModelList.add(blockModel);
                            }

                            // Exactly one match needs no choice; zero or several matches go to the
                            // list, where zero shows an empty list rather than the footer.
                            if (blockModelList.size() == 1) {
                                // The listener is called before dismiss(), so the caller receives
                                // the item while the sheet is still attached. A sheet the user has
                                // closed meanwhile has no listener and is left alone.
                                if (mListener != null) {
                                    mListener.onLocationSelected(blockModelList.get(0));
                                    dismiss();
                                }
                            } else {
                                // A new adapter each time, so the filter's full copy is always
                                // this response's list.
                                mAdapter = new BlockDetailsAdapter(blockModelList);
                                recyclerView.setAdapter(mAdapter);
                                recyclerView.setVisibility(View.VISIBLE);
                                progressLoad.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("Error", volleyError.toString());

                try {

                    //There is no response body when the request timed out or there is no connection
                    if (volleyError.networkResponse == null || volleyError.networkResponse.data == null) {
                        showLoadError();
                        return;
                    }

                    String body;

                    // Error bodies are decoded as UTF-8 and read as JSON; a body that is not JSON
                    // goes to the catch below.
                    body = new String(volleyError.networkResponse.data, StandardCharsets.UTF_8);
                    JSONObject jsonObject = new JSONObject(body);
                    int statusCode = jsonObject.optInt("status_code");
                    // A body whose status_code is 404 reports no locations; any other error body
                    // hides the spinner and reports a load failure.
                    if (statusCode == 404) {

                        // The list stays hidden here; the clear button is shown so the user can go
                        // back to all locations.
                        progressLoad.setVisibility(View.GONE);
                        btnClear.setVisibility(View.VISIBLE);
                        if (getContext() != null) Toast.makeText(getContext(), "No Locations found", Toast.LENGTH_LONG).show();

                    } else {
                        showLoadError();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showLoadError();
                }
            }
        }) {

            @Override
            public Map<String, String> getParams() {

                Map<String, String> paramsList = new HashMap<>();
                // Parameters are sent as form fields; domain and fields are JSON-style arrays
                // written into strings.
                paramsList.put("model", "stock.location");
                if (strSearchData.equalsIgnoreCase("")) {
                    // With no search text, the domain keeps only internal locations of the current
                    // company.
                    paramsList.put("domain", "[[\"usage\",\"=\",\"internal\"],[\"company_id\",\"=\"," + Utils.CURRENTCOMPANYID + "]]");
                } else {
                    //Escape backslashes and quotes so the search text stays inside its string literal
                    String escapedSearch = strSearchData.replace("\\", "\\\\").replace("\"", "\\\"");
                    // Adds a case-insensitive name match on the escaped text to the same two
                    // conditions.
                    paramsList.put("domain", "[[\"usage\",\"=\",\"internal\"],[\"company_id\",\"=\"," + Utils.CURRENTCOMPANYID + "],[\"name\",\"ilike\",\"" + escapedSearch + "\"]]");

                }
                // Asks the server for the name field only, which is all that is shown.
                paramsList.put("fields", "[\"name\"]");

                return paramsList;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Builds the request headers through APIHeaderData.
                return APIHeaderData.constructHeaderData();
            }
        };

        // Gives each attempt up to 300000 ms, five minutes, before Volley reports a timeout to the
        // error listener.
        stockRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queues the request on the app-wide Volley queue; the reply arrives on the main thread.
        AppController.getInstance().addToRequestQueue(stockRequest);
    }


    /*Adapter Class to bind the RecyclerView*/
    public class BlockDetailsAdapter extends RecyclerView.Adapter<BlockDetailsAdapter.ViewHolder> implements Filterable {


        /**
         * The rows currently shown; onBindViewHolder, getItemCount and row clicks all read this
         * list.
         */
        private ArrayList<BlockModel> mItems;
        /**
         * The full list the adapter was built with; filtering reads from it and never changes it.
         */
        private ArrayList<BlockModel> mFilteredItems;

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView txtLocationName;

            public ViewHolder(View itemView) {
                super(itemView);
                txtLocationName = (TextView) itemView.findViewById(com.telvavan.R.id.txt_parts_name);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A row being removed or rebound has no position, and a tap on it is
                        // ignored.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        dismiss();
                        // Returns the entry at the tapped position in the list currently shown, so
                        // after filtering it is the filtered entry.
                        mListener.onLocationSelected(mItems.get(getAdapterPosition()));
                    }
                });
            }
        }


        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                public FilterResults performFiltering(CharSequence charSequence) {

                    String charString = charSequence.toString();
                    // An empty filter text restores the full list.
                    if (charString.isEmpty()) {
                        mItems = mFilteredItems;
                    } else {
                        ArrayList<BlockModel> filteredList = new ArrayList<>();
                        for (BlockModel androidVersion : mFilteredItems) {
                            // Case-insensitive substring match: "stock" matches a location named
                            // "WH/Stock".
                            if (androidVersion.getStrDisplayname().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(androidVersion);
                            }
                        }

                        mItems = filteredList;
                    }


                    FilterResults filterResults = new FilterResults();
                    filterResults.values = mItems;
                    return filterResults;
                }

                @Override
                public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // No match hides the list and shows the footer; otherwise the list is shown
                    // and redrawn.
                    mItems = (ArrayList<BlockModel>) filterResults.values;

                    if (mItems.size() == 0) {

                        recyclerView.setVisibility(View.GONE);
                        layoutFooter.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        layoutFooter.setVisibility(View.GONE);
                        notifyDataSetChanged();
                    }

                }
            };
        }


        /**
         * Both fields start as the same list object, so until a filter runs the shown and full
         * lists are one.
         */
        public BlockDetailsAdapter(ArrayList<BlockModel> mItems) {
            this.mItems = mItems;
            this.mFilteredItems = mItems;

        }

        @Override
        public BlockDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            // Each row uses the product row layout, whose name field holds the location name.
            return new BlockDetailsAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(com.telvavan.R.layout.bottom_filter_inventory_product, viewGroup, false));

        }

        @Override
        public void onBindViewHolder(BlockDetailsAdapter.ViewHolder viewHolder, int i) {

            viewHolder.txtLocationName.setText(mItems.get(i).getStrDisplayname());

        }

        @Override
        public int getItemCount() {

            return mItems.size();
        }


    }

    /**
     * Casts the context to Activity, so it must only run while the fragment is attached to one.
     */
    private int getWindowHeight() {
        // Calculate window height for fullscreen use
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Height of the display in pixels, used as the sheet height in full-screen mode.
        int height = displayMetrics.heightPixels;

        return height;
    }

    BottomSheetDialog bottomSheetDialog;

    private void setupFullHeight(BottomSheetDialog bottomSheetDialog) {
        // Looks up the Material sheet container inside the dialog to resize it.
        FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();

        int windowHeight = getWindowHeight();
        if (layoutParams != null) {
            layoutParams.height = windowHeight;
        }
        // Setting the params back makes the container lay itself out again at the new height.
        bottomSheet.setLayoutParams(layoutParams);

        //Sets background Color for fullscreen
        bottomSheet.setBackgroundColor(getContext().getResources().getColor(com.telvavan.R.color.color_white));

        // Without expanding, the sheet would keep its peek height even after growing taller.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {

        super.setupDialog(dialog, style);

        // The listener runs when the dialog shows, after the sheet container exists inside it.
        Objects.requireNonNull(getDialog()).setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // Saved so setupFullHeight can resize the sheet later, when the search opens.
                bottomSheetDialog = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet == null) {
                    return;
                }
                // Removes the container's default background so the transparent root set in
                // onCreateView shows.
                bottomSheet.setBackground(null);
            }
        });
    }


}
