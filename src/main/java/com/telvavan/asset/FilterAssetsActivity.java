/*
 * Lets the user pick asset filters from three groups and hands them back to the calling activity
 * as a JSON domain: categories and supplier partners fetched from the server, plus five fixed
 * asset states. Tapping a row in any group toggles that entry's isSelected flag and adds or
 * removes a matching ChipData in chipDataList, tagged "C", "P" or "S". The chip row is rebuilt
 * from that list after each change. The three data lists, chipDataList and the chip row must stay
 * in step, because removal finds chips by name and group. Apply turns the chips into one condition
 * per group and finishes with RESULT_OK.
 */
package com.telvavan.asset;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.helpdesktickets.adapter.ByCategoryAdapter;
import com.telvavan.helpdesktickets.adapter.ByPriorityAdapter;
import com.telvavan.helpdesktickets.adapter.ByStatusAdapter;
import com.telvavan.helpdesktickets.adapter.ChipAdapter;
import com.telvavan.helpdesktickets.model.ChipData;
import com.telvavan.helpdesktickets.model.DataListvalue;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.settings.BaseActivity;
import com.telvavan.utils.AppController;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterAssetsActivity extends BaseActivity implements ByCategoryAdapter.CategorySelectOptionClick, ByPriorityAdapter.PrioritySelectionOption, ByStatusAdapter.StatusSelectionOption, ChipAdapter.OnChipDataRemove {
    /**
     * Categories fetched by categoryAPICall. Each entry's selected flag mirrors whether a "C" chip
     * exists for it.
     */
    List<DataListvalue> categoryList = new ArrayList<>();
    /**
     * The five fixed asset states from addListValue. Chips for them carry group "S".
     */
    List<DataListvalue> statusList = new ArrayList<>();
    ByStatusAdapter byStatusAdapter;

    /**
     * Supplier partners fetched by vendorAPICall and shown in priorityRecyclerView through
     * ByPriorityAdapter. Their chips carry group "P", and their ids go into the vendor_id
     * condition.
     */
    List<DataListvalue> vendorList = new ArrayList<>();
    ByPriorityAdapter byPriorityAdapter;

    ByCategoryAdapter byCategoryAdapter;
    /**
     * Expanded or collapsed flags for the three sections, all starting expanded. priorityVisible
     * follows priorityRecyclerView (the vendors) and statusVisible follows statusRecyclerView,
     * whichever title view toggles them.
     */
    boolean categoryVisible = true;
    boolean priorityVisible = true;
    boolean statusVisible = true;
    /**
     * Current selections in the order they were made. The apply handler builds the filter only
     * from this list, not from the selected flags.
     */
    List<ChipData> chipDataList = new ArrayList<>();
    ChipAdapter chipAdapter;
    Context mcontext;
    ExpandableListView expandableListView;
    RecyclerView categoryRecyclerView;
    RecyclerView priorityRecyclerView;
    RecyclerView statusRecyclerView;
    TextView categoryTextView;
    TextView priorityTextView;
    TextView statusTextView;
    RecyclerView recyclerView;
    ChipGroup chipGroup;
    /**
     * A single Chip instance, created in onMAMCreate and reused by chipGroupDataAdd for every
     * entry it adds to chipGroup.
     */
    Chip chip;
    TextView categoryshowmoreTextView;
    TextView vendorShowMoreTextView;
    /**
     * Show-more states for the category and vendor lists, passed to their adapters each time those
     * are rebuilt. Both start collapsed.
     */
    boolean IsCategoryMore = false;
    boolean IsVendorMore = false;
    TextView txtResetFilters;

    /**
     * Appends the five fixed states with ids 1 to 5, all unselected. These names must match the
     * ones the apply handler maps to state codes, because any other status name is skipped there.
     * Reset clears statusList before calling this so the entries are not doubled.
     */
    public void addListValue(){
        CommonHelper.addDataListValue("Warehouse",1,false, statusList);
        CommonHelper.addDataListValue("Breakdown",2,false, statusList);
        CommonHelper.addDataListValue("Maintenance",3,false, statusList);
        CommonHelper.addDataListValue("Operative",4,false, statusList);
        CommonHelper.addDataListValue("Scrapped",5,false, statusList);
    }
    /**
     * The layout must be set before init looks up views, and mcontext must be set before the Chip
     * and adapters are built. Both fetches only queue requests, so the category and vendor lists
     * stay empty until their responses arrive after this method returns. The status list is filled
     * synchronously and shown at once.
     */
    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_filter);
        mcontext = this;
        // The shared Chip used by chipGroupDataAdd is created once here, with this activity as its
        // context.
        chip = new Chip(mcontext, null);
        init();

        addListValue();
        categoryAPICall();

        vendorAPICall();

        setStatusDataToAdapter();

        recyclerView = (RecyclerView) findViewById(R.id.rcv);
        // Collapsing the category section hides its list and its show-more link together and swaps
        // the arrow icon. Expanding restores both.
        categoryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (categoryVisible) {
                    categoryRecyclerView.setVisibility(View.GONE);
                    categoryVisible = false;
                    categoryTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mcontext, R.drawable.ic_arrowor_rigth), null);
                    categoryshowmoreTextView.setVisibility(View.GONE);

                } else {
                    categoryRecyclerView.setVisibility(View.VISIBLE);
                    categoryVisible = true;
                    categoryTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mcontext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                    categoryshowmoreTextView.setVisibility(View.VISIBLE);

                }
            }
        });

        // Clicks on the status title toggle the vendor list (priorityRecyclerView) and the vendor
        // show-more link, tracked by priorityVisible.
        statusTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (priorityVisible) {
                    statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mcontext, R.drawable.ic_arrowor_rigth), null);
                    priorityRecyclerView.setVisibility(View.GONE);
                    vendorShowMoreTextView.setVisibility(View.GONE);
                    priorityVisible = false;
                } else {
                    statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mcontext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                    priorityRecyclerView.setVisibility(View.VISIBLE);
                    vendorShowMoreTextView.setVisibility(View.VISIBLE);
                    priorityVisible = true;
                }
            }
        });

        // Clicks on the priority title toggle statusRecyclerView, tracked by statusVisible. This
        // section has no show-more link to hide.
        priorityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusVisible) {
                    priorityTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mcontext, R.drawable.ic_arrowor_rigth), null);
                    statusRecyclerView.setVisibility(View.GONE);
                    statusVisible = false;
                } else {
                    priorityTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mcontext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                    statusRecyclerView.setVisibility(View.VISIBLE);
                    statusVisible = true;
                }
            }
        });

        // Flips the show-more state and relabels the link. When collapsing, the label shows the
        // current category count, for example "Show More 12" for twelve categories. The adapter is
        // then rebuilt so it picks up the new flag.
        categoryshowmoreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(IsCategoryMore){
                    IsCategoryMore= false;
                    categoryshowmoreTextView.setText("Show More "+categoryList.size());

                }else{
                    IsCategoryMore=true;
                    categoryshowmoreTextView.setText("Show Less");
                }
                setCategoryDataToAdapter();
            }
        });

        // Same as the category link, for the vendor list. The label counts vendorList at the time
        // of the click.
        vendorShowMoreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(IsVendorMore){
                    IsVendorMore= false;
                    vendorShowMoreTextView.setText("Show More "+vendorList.size());

                }else{
                    IsVendorMore=true;
                    vendorShowMoreTextView.setText("Show Less");
                }

                setPriorityDataToAdapter();
            }
        });

        txtResetFilters = (TextView) findViewById(R.id.txt_reset_filter);

        // Reset replaces all four lists with new empty ones, so the adapters first show empty
        // category and vendor lists. The statuses are then re-added unselected, and both fetches
        // are queued again to refill their lists. With chipDataList empty,
        // removeChipDataToAdapter(0) removes nothing and only hides the chip row and this link.
        // The show-more flags keep their values.
        txtResetFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryList = new ArrayList<>();
                 vendorList = new ArrayList<>();
                 statusList = new ArrayList<>();
                chipDataList = new ArrayList<>();
                setCategoryDataToAdapter();
                setPriorityDataToAdapter();
                statusList.clear();
                addListValue();
                categoryAPICall();
                vendorAPICall();
                setStatusDataToAdapter();
                chipDataList.clear();
                removeChipDataToAdapter(0);
            }
        });

        Button btn_apply_asset_filter= (Button) findViewById(R.id.btn_apply_asset_filter);

        // Apply sorts chips by group tag into three value arrays and wraps each non-empty one as a
        // [field, "in", values] triple. It then puts "|" operators in front so the triples form
        // one prefix-notation expression.
        btn_apply_asset_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray category_data=new JSONArray();
                JSONArray state_data=new JSONArray();
                JSONArray vendor=new JSONArray();
                JSONArray temp_data=new JSONArray();
                JSONArray domain_data=new JSONArray();

                JSONArray category_array=new JSONArray();
                JSONArray state_array=new JSONArray();
                JSONArray vendor_array=new JSONArray();

                // Category and vendor chips contribute their record ids. Status chips contribute a
                // short state code looked up from the display name.
                for(int i=0 ; i<chipDataList.size();i++){
                    if(chipDataList.get(i).getGroupname().equalsIgnoreCase("C")){
                        category_array.put(chipDataList.get(i).getId());
                    }else if(chipDataList.get(i).getGroupname().equalsIgnoreCase("S")){

                        String state_str;
                        if(chipDataList.get(i).getName().equalsIgnoreCase("Warehouse")){
                           state_str="wh";
                        }else if(chipDataList.get(i).getName().equalsIgnoreCase("Breakdown")){
                            state_str="br";
                        }else if(chipDataList.get(i).getName().equalsIgnoreCase("Maintenance")){
                            state_str="mn";
                        }else if(chipDataList.get(i).getName().equalsIgnoreCase("Operative")){
                            state_str="op";
                        }else if(chipDataList.get(i).getName().equalsIgnoreCase("Scrapped")){
                            state_str="sc";
                        }else {
                            // A status name outside the five known ones is left out of the filter
                            // rather than sent as is.
                            continue;
                        }

                        state_array.put(state_str);

                    }else if(chipDataList.get(i).getGroupname().equalsIgnoreCase("P")){
                        //vendor
                        vendor_array.put(chipDataList.get(i).getId());
                    }

                }

                // Each group's triple is added to temp_data only when at least one value was
                // chosen. temp_data is used only to count the conditions.
                if(category_array.length()>0){
                    category_data.put("category_id");
                    category_data.put("in");
                    category_data.put(category_array);
                    temp_data.put(category_data);

                }

                Log.i("category_data",category_data.toString());

                if(state_array.length()>0){
                    state_data.put("state");
                    state_data.put("in");
                    state_data.put(state_array);
                    temp_data.put(state_data);
                }

                Log.i("state_data",state_data.toString());
                Log.i("temp_data",temp_data.toString());


                if(vendor_array.length()>0){
                    vendor.put("vendor_id");
                    vendor.put("in");
                    vendor.put(vendor_array);
                    temp_data.put(vendor);
                }

                // prefix "|" operators: one fewer than the number of conditions
                for(int i=1 ; i<=temp_data.length() ; i++){

                    // Only the last iteration passes this test, so the check runs once with the
                    // final count. Two conditions get one "|", three get two, and a single
                    // condition gets none. For example, with category id 7 and status Operative
                    // chosen, domain_data becomes ["|", ["category_id","in",[7]],
                    // ["state","in",["op"]]].
                    if(temp_data.length()==i){

                        if(temp_data.length()==2){
                            domain_data.put("|");
                        }else if(temp_data.length()==3){
                            domain_data.put("|");
                            Log.i("add_condition","test");
                            domain_data.put("|");
                        }
                    }
                }

                // The triples follow the operators in a fixed order (category, state, vendor),
                // whatever order the chips were picked in.
                if(category_array.length()>0){
                    domain_data.put(category_data);
                }
                Log.i("domain_data",domain_data.toString());

                if(state_array.length()>0){
                    domain_data.put(state_data);
                }

                Log.i("domain_data",domain_data.toString());

                if(vendor_array.length()>0){
                    domain_data.put(vendor);
                }

                Log.i("domain_data",domain_data.toString());



                // An empty domain means no chip yielded a condition, which includes having no
                // chips at all, so the screen stays open with a toast. Otherwise the domain string
                // goes back under "state", with a fixed "Asset List" label under
                // "selected_assets".
                if(domain_data.length()>0){
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("state",domain_data.toString());
                    returnIntent.putExtra("selected_assets","Asset List");
                    setResult(Activity.RESULT_OK,returnIntent);
                    finish();
                }else {
                    Toast.makeText(mcontext, "Select at least anyone by filter", Toast.LENGTH_LONG).show();
                }

            }
        });

        ImageView back_btn = findViewById(R.id.img_helpdesk_back);

        // Back runs the normal back handling and then also calls finish. No setResult call is made
        // on this path.
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });

    }

    /**
     * Builds a new adapter over the current categoryList each time rather than updating the old
     * one. This way a replaced list, as after reset, or a changed show-more flag is picked up. The
     * layout manager is set again as well.
     */
    public void setCategoryDataToAdapter() {
        byCategoryAdapter = new ByCategoryAdapter(mcontext, categoryList, this, IsCategoryMore);
        CommonHelper.setRecyclerLayoutManager(RecyclerView.VERTICAL, false, categoryRecyclerView);
        categoryRecyclerView.setAdapter(byCategoryAdapter);
        byCategoryAdapter.notifyDataSetChanged();
    }

    /**
     * Same rebuild for the vendor list, passing IsVendorMore as the flag.
     */
    public void setPriorityDataToAdapter() {
        byPriorityAdapter = new ByPriorityAdapter(mcontext, vendorList, this, IsVendorMore);
        CommonHelper.setRecyclerLayoutManager(RecyclerView.VERTICAL, false, priorityRecyclerView);
        priorityRecyclerView.setAdapter(byPriorityAdapter);
        byPriorityAdapter.notifyDataSetChanged();
    }

    /**
     * The status adapter always gets a fixed true in the place where the other two adapters get
     * their show-more flag.
     */
    public void setStatusDataToAdapter() {
        byStatusAdapter = new ByStatusAdapter(mcontext, statusList, this, true);
        CommonHelper.setRecyclerLayoutManager(RecyclerView.VERTICAL, false, statusRecyclerView);
        statusRecyclerView.setAdapter(byStatusAdapter);
        byStatusAdapter.notifyDataSetChanged();
    }

    /**
     * Appends a chip and rebuilds the chip row. Because the list has just grown, the first branch
     * runs and the row and reset link become visible. A new FlexboxLayoutManager lays the chips
     * out in rows that wrap when full. The adapter receives this activity as its listener, so a
     * chip's remove action comes back through onRemoveData.
     */
    public void addChipDataToAdapter(String add_value, String groupName, int id) {
        chipDataList.add(new ChipData(add_value, id, groupName));

        if (chipDataList.size() > 0) {

            recyclerView.setVisibility(View.VISIBLE);
            txtResetFilters.setVisibility(View.VISIBLE);


            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
            flexboxLayoutManager.setJustifyContent(2);
            recyclerView.setLayoutManager(flexboxLayoutManager);


            chipAdapter = new ChipAdapter(mcontext, chipDataList, this);
            recyclerView.setAdapter(chipAdapter);
            chipAdapter.notifyDataSetChanged();

        } else {
            recyclerView.setVisibility(View.GONE);
            txtResetFilters.setVisibility(View.GONE);
        }

    }

    /**
     * Fetches categories by POSTing a model name, a domain and a field list to the search
     * endpoint. Each returned object's display_name and id become one unselected entry appended to
     * categoryList, so entries accumulate unless the list was replaced first, as reset does. When
     * offline, it shows a toast and leaves the screen through onBackPressed.
     */
    public void categoryAPICall(){
        if (Utils.isNetworkAvailable(this)) {
            StringRequest recentAssetRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V4, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray getjaarry = jsonObject.optJSONArray("data");
                        // A missing "data" array makes optJSONArray return null, and that case is
                        // skipped like an empty array. An empty array leaves the list and
                        // adapter untouched.
                        if (getjaarry != null && getjaarry.length() > 0) {

                            for (int i = 0; getjaarry.length() > i; i++) {
                                JSONObject personjaarry = getjaarry.optJSONObject(i);
                                String name = personjaarry.optString("display_name");
                                int id = personjaarry.optInt("id");
                               DataListvalue dataListvalue = new DataListvalue(name, id, false);
                                categoryList.add(dataListvalue);
                            }

                            // The adapter is rebuilt once after the whole batch. The link shows
                            // the total, for example "Show More 8" for eight categories.
                            setCategoryDataToAdapter();
                            categoryshowmoreTextView.setText("Show More "+categoryList.size());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // A failed fetch leaves categoryList and the screen as they were. The error
                    // body is parsed only into a local, and no error type triggers an action.
                    if(error != null)
                    {
                        if (error.networkResponse != null) {
                            try {
                                String responseBody = new String(error.networkResponse.data, "utf-8");
                                JSONObject jsonObject = new JSONObject(responseBody);
                                JSONObject errorDetails = jsonObject.optJSONObject("error");
                            } catch (UnsupportedEncodingException | JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        } else if (error instanceof AuthFailureError) {
                        } else if (error instanceof ServerError) {
                        } else if (error instanceof NetworkError) {
                        } else if (error instanceof ParseError) {
                        }
                    }
                }
            }) {

                @Override
                public Map<String, String> getParams()
                {
                    // The domain is sent as an empty JSON array, and the field list names only
                    // display_name. The response handler still reads id, and optInt gives 0 for an
                    // object without one.
                    Map<String, String> params = RequestParamsBuilder.createParamMap("model","mro.equipment.category","domain","[]");
                    params.put("fields","[\"display_name\"]");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders()
                {
                    return APIHeaderData.constructHeaderData();
                }
            };
            // Sets a 30-second timeout. With a negative retry count, Volley's DefaultRetryPolicy
            // allows no retry, so one timed-out attempt ends the request.
            recentAssetRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));



            // The request runs on the app-wide queue, and Volley delivers its listeners later on
            // the main thread.
            AppController.getInstance().addToRequestQueue(recentAssetRequest);
        } else {
            Toast.makeText(mcontext, mcontext.getResources().getString(R.string.internet_msg), Toast.LENGTH_LONG).show();

            onBackPressed();
        }
    }

    /**
     * Toggles one category. A selected entry is cleared and its "C" chip removed through
     * valuePosition; an unselected one is marked and given a chip carrying its id. The adapter is
     * rebuilt afterwards so the row's look follows the new flag. position must be a valid index
     * into categoryList.
     */
    public void categoryChipViewSet(int position) {
        if (categoryList.get(position).isSelected) {
            categoryList.get(position).setSelected(false);
            valuePosition(categoryList.get(position).getName(), "C");
        } else {

            categoryList.get(position).setSelected(true);

            addChipDataToAdapter(categoryList.get(position).getName(), "C", categoryList.get(position).getId());

        }
        setCategoryDataToAdapter();
    }

    /**
     * Row taps from ByCategoryAdapter arrive here with the tapped position.
     */
    @Override
    public void categoryOnClick(int position) {
        categoryChipViewSet(position);
    }

    /**
     * Adds a ChipData without an id, then walks the whole list. For each entry it reconfigures the
     * single shared chip with that entry's text, 10 dp of padding converted to pixels, and a close
     * icon, then adds it to chipGroup. The close handler looks up chip_name, this call's argument,
     * in the list that matches the entry's group and toggles that item.
     */
    public void chipGroupDataAdd(String chip_name, String groupname) {

        chipDataList.add(new ChipData(chip_name, groupname));
        for (int i = 0; i < chipDataList.size(); i++) {
            String name = chipDataList.get(i).getName();
            final String finalGroupname = chipDataList.get(i).getGroupname();
            int chipPadding = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    10,
                    getResources().getDisplayMetrics()
            );

            //set the padding
            chip.setPadding(
                    chipPadding,
                    chipPadding,
                    chipPadding,
                    chipPadding
            );
            chip.setText(name);

            chip.setCloseIconResource(R.drawable.ic_baseline_close_24);
            chip.setCloseIconEnabled(true);
            chip.setOnCloseIconClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (finalGroupname.equalsIgnoreCase("C")) {
                        int pos = findPositionOfValue(categoryList, chip_name);
                        categoryChipViewSet(pos);
                    } else if (finalGroupname.equalsIgnoreCase("P")) {
                        int pos = findPositionOfValue(vendorList, chip_name);
                        priorityChipViewSet(pos);
                    } else if (finalGroupname.equalsIgnoreCase("S")) {
                        int pos = findPositionOfValue(statusList, chip_name);
                        statusChipViewSet(pos);
                    }

                    chipDataList.remove(name);

                    chipGroup.removeView(chip);
                }
            });


            chipGroup.addView(chip);
        }
    }

    /**
     * Returns the index of the first entry whose name equals name, ignoring case. With no match it
     * returns 0, so callers then act on the list's first entry.
     */
    public int findPositionOfValue(List<DataListvalue> dataListvalueList, String name) {

        for (int i = 0; i < dataListvalueList.size(); i++) {
            if (name.equalsIgnoreCase(dataListvalueList.get(i).getName())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Looks up the section views and must run after setContentView. recyclerView and
     * txtResetFilters are looked up separately in onMAMCreate.
     */
    public void init() {
        expandableListView = findViewById(R.id.expandableListView);
        categoryRecyclerView = findViewById(R.id.category_recyclerview);
        priorityRecyclerView = findViewById(R.id.priority_recyclerview);
        statusRecyclerView = findViewById(R.id.status_recyclerview);

        categoryTextView = findViewById(R.id.category_title_txt);
        priorityTextView = findViewById(R.id.priority_title_txt);
        statusTextView = findViewById(R.id.status_title_txt);
        chipGroup = findViewById(R.id.tag_group);
        categoryshowmoreTextView = findViewById(R.id.category_text_show_more);
        vendorShowMoreTextView = findViewById(R.id.vendor_text_show_more);

    }

    /**
     * Called by ChipAdapter when a chip's remove action fires. It finds the item by name in its
     * group's list and runs that group's toggle. For a selected item this clears the flag and
     * removes the chip through valuePosition, keeping the list and the chips in step. The id
     * argument plays no part in the lookup.
     */
    @Override
    public void onRemoveData(String name, String groupname, int id) {
        if (groupname.equalsIgnoreCase("C")) {
            int pos = findPositionOfValue(categoryList, name);
            categoryChipViewSet(pos);
        } else if (groupname.equalsIgnoreCase("P")) {
            int pos = findPositionOfValue(vendorList, name);
            priorityChipViewSet(pos);
        } else if (groupname.equalsIgnoreCase("S")) {
            int pos = findPositionOfValue(statusList, name);
            statusChipViewSet(pos);
        }
    }

    /**
     * Vendor counterpart of categoryChipViewSet: it uses group "P" and rebuilds the vendor
     * adapter.
     */
    public void priorityChipViewSet(int position) {
        if (vendorList.get(position).isSelected) {
            vendorList.get(position).setSelected(false);

            valuePosition(vendorList.get(position).getName(), "P");
        } else {
            vendorList.get(position).setSelected(true);

            addChipDataToAdapter(vendorList.get(position).getName(), "P", vendorList.get(position).getId());
        }
        setPriorityDataToAdapter();
    }

    /**
     * Row taps from ByPriorityAdapter, which shows the vendor list.
     */
    @Override
    public void priorityOnClick(int position) {
        priorityChipViewSet(position);
    }

    /**
     * Removes the chip at position, then rebuilds the chip row with a new layout manager and
     * adapter. An empty list skips the removal. Whenever the list ends up empty, the row and the
     * reset link are hidden; for example, removing the only chip leaves size 0 and hides both.
     */
    public void removeChipDataToAdapter(int position) {

        if (chipDataList.size() > 0) {
            chipDataList.remove(position);
            recyclerView.setVisibility(View.VISIBLE);
            txtResetFilters.setVisibility(View.VISIBLE);

            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
            flexboxLayoutManager.setJustifyContent(2);
            recyclerView.setLayoutManager(flexboxLayoutManager);


            chipAdapter = new ChipAdapter(mcontext, chipDataList, this);
            recyclerView.setAdapter(chipAdapter);
            chipAdapter.notifyDataSetChanged();

        }

        if(chipDataList.size() == 0){
            recyclerView.setVisibility(View.GONE);
            txtResetFilters.setVisibility(View.GONE);
        }
    }

    /**
     * Status counterpart of categoryChipViewSet, using group "S". A status chip's id is its fixed
     * value from 1 to 5, which the apply handler ignores in favour of the name.
     */
    public void statusChipViewSet(int position) {
        if (statusList.get(position).isSelected) {
            statusList.get(position).setSelected(false);
            valuePosition(statusList.get(position).getName(), "S");
        } else {
            statusList.get(position).setSelected(true);
            addChipDataToAdapter(statusList.get(position).getName(), "S", statusList.get(position).getId());

        }

        setStatusDataToAdapter();
    }

    /**
     * Row taps from ByStatusAdapter arrive here with the tapped position.
     */
    @Override
    public void statusOnclick(int position) {
        statusChipViewSet(position);
    }

    /**
     * Removes chips whose name and group both equal the given values, compared case-sensitively,
     * unlike findPositionOfValue. The group must be checked too, because a category and a vendor
     * can share a display name.
     */
    public void valuePosition(String comparisionValue, String groupname) {
        for (int i = 0; i < chipDataList.size(); i++) {
            ChipData chipData = chipDataList.get(i);
            if (chipDataList.get(i).getName().equals(comparisionValue)) {

                if (chipData.getGroupname().equals(groupname)) {
                    removeChipDataToAdapter(i);
                }

            }
        }

    }

    /**
     * Fetches supplier partners the same way categoryAPICall fetches categories, appending each
     * result to vendorList as an unselected entry. The domain here selects records whose supplier
     * field is true. When offline, this method does nothing: no toast and no navigation.
     */
    public void vendorAPICall() {
        if (Utils.isNetworkAvailable(this)) {
            StringRequest recentAssetRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V4,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray getjaarry = jsonObject.optJSONArray("data");
                                if (getjaarry != null && getjaarry.length() > 0) {

                                    for (int i = 0; getjaarry.length() > i; i++) {
                                        JSONObject personjaarry = getjaarry.optJSONObject(i);
                                        String name = personjaarry.optString("display_name");
                                        int id = personjaarry.optInt("id");
                                        DataListvalue dataListvalue = new DataListvalue(name, id, false);
                                        vendorList.add(dataListvalue);
                                    }

                                    setPriorityDataToAdapter();
                                    // With exactly one vendor the show-more link is hidden;
                                    // otherwise it shows the count, for example "Show More 5". An
                                    // empty response skips this block, so the link keeps its
                                    // earlier text.
                                    if(vendorList.size()!=1){
                                        vendorShowMoreTextView.setText("Show More "+vendorList.size());
                                    }else {
                                        vendorShowMoreTextView.setVisibility(View.GONE);

                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error is logged first. Then, as in categoryAPICall, the body is parsed
                    // only into a local and no error type triggers an action, so vendorList keeps
                    // what it had.
                    Log.d("Error", error.toString());

                    {
                        if (error.networkResponse != null) {
                            try {
                                String responseBody = new String(error.networkResponse.data, "utf-8");
                                JSONObject jsonObject = new JSONObject(responseBody);
                                JSONObject errorDetails = jsonObject.optJSONObject("error");
                            } catch (UnsupportedEncodingException | JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        } else if (error instanceof AuthFailureError) {
                        } else if (error instanceof ServerError) {
                        } else if (error instanceof NetworkError) {
                        } else if (error instanceof ParseError) {
                        }
                    }
                }

            }) {

                @Override
                public Map<String, String> getParams() {
                    // The domain string is a JSON list holding one [field, operator, value]
                    // triple, the same shape the apply handler produces for its conditions.
                    Map<String, String> params = RequestParamsBuilder.createParamMap("model", "res.partner","domain","[[\"supplier\",\"=\",true]]");
                    params.put("fields", "[\"display_name\"]");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };
            // Same single-attempt, 30-second policy as the category request.
            recentAssetRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            AppController.getInstance().addToRequestQueue(recentAssetRequest);
        }
    }

}
