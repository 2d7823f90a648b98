/*
 * Lets the user choose maintenance teams, which are fetched from the server, and one date range
 * (Today, This Week or This Month) as removable chips, then turns those choices into a JSON filter
 * domain. categoryList and dateList carry each row's selected flag, and chipDataList mirrors the
 * current selections. chipDataList is the only input read when the filter is applied. Tapping a
 * row and removing a chip both go through categoryChipViewSet or dateChipViewSet, which flip the
 * flag, add or drop the matching chip and rebuild the row adapter. Apply always adds an employee
 * clause, stores the domain and team ids and names in ApplicationSettings, and returns the date
 * range in the result intent.
 */
package com.telvavan.workorders;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.helpdesktickets.adapter.ByCategoryAdapter;
import com.telvavan.helpdesktickets.adapter.ByDateAdapter;
import com.telvavan.helpdesktickets.adapter.ChipAdapter;
import com.telvavan.helpdesktickets.model.ChipData;
import com.telvavan.helpdesktickets.model.DataListvalue;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.settings.BaseActivity;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import androidx.core.content.ContextCompat;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkOrderFilterActivity extends BaseActivity implements ByCategoryAdapter.CategorySelectOptionClick, ByDateAdapter.DateSelectionOption, ChipAdapter.OnChipDataRemove {

    RecyclerView categoryRecyclerView;
    RecyclerView dateRecyclerView;
    ByCategoryAdapter byCategoryAdapter;
    /**
     * Set to this activity in onMAMCreate and used as the Context for adapters, drawables, toasts
     * and the database helper.
     */
    Context mcontext;
    TextView categoryshowmoreTextView;
    ByDateAdapter byDateAdapter;

    // Category List
    List<DataListvalue> categoryList = new ArrayList<>();
    List<DataListvalue> dateList = new ArrayList<>();

    TextView categoryTextView, dateTextView;
    /**
     * Whether each section is expanded; both start true because the layout shows the sections
     * open, and the title click listeners flip them.
     */
    boolean categoryVisible = true, dateVisible = true;
    ChipGroup chipGroup;
    Chip chip;
    /**
     * Holds one ChipData per active selection, tagged "C" for a team or "D" for a date. The apply
     * button builds the domain only from this list, so it must stay in step with the isSelected
     * flags in categoryList and dateList.
     */
    List<ChipData> chipDataList = new ArrayList<>();
    ChipAdapter chipAdapter;
    RecyclerView recyclerView;
    private com.telvavan.database.DatabaseHelper helper;
    TextView txtRestFilter;
    /**
     * Passed into every new ByCategoryAdapter; the show-more link flips it and then rebuilds the
     * adapter.
     */
    boolean IsCategoryMore = false;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        // The order matters here: the layout must be set before init() looks up views, and
        // addListValue() must fill dateList before setDateDataToAdapter() binds it. The chip
        // methods use recyclerView and txtRestFilter, which are only assigned in this method, so
        // chips can only be added once it has run.
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order_filter);
        mcontext = this;
        helper = new com.telvavan.database.DatabaseHelper(mcontext);
        chip = new Chip(mcontext, null);

        init();

        recyclerView = findViewById(R.id.rcv);
        addListValue();
        // The team request is asynchronous, so categoryList is still empty when this returns. The
        // category adapter is first built in the response callback.
        teamAPICall();

        setDateDataToAdapter();

        categoryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapsing hides both the team list and its show-more link and swaps the arrow
                // drawable; expanding restores both.
                if (categoryVisible) {
                    categoryTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mcontext, R.drawable.ic_arrowor_rigth), null);
                    categoryRecyclerView.setVisibility(View.GONE);
                    categoryshowmoreTextView.setVisibility(View.GONE);
                    categoryVisible = false;
                } else {
                    categoryTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mcontext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                    categoryRecyclerView.setVisibility(View.VISIBLE);
                    categoryshowmoreTextView.setVisibility(View.VISIBLE);
                    categoryVisible = true;
                }
            }
        });

        categoryshowmoreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label shows the full team count, e.g. "Show More 8" for eight teams. The
                // adapter is rebuilt so it picks up the new IsCategoryMore value.
                if (IsCategoryMore) {
                    IsCategoryMore = false;
                    categoryshowmoreTextView.setText("Show More " + categoryList.size());
                } else {
                    IsCategoryMore = true;
                    categoryshowmoreTextView.setText("Show Less");
                }
                setCategoryDataToAdapter();
            }
        });

        dateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dateVisible) {
                    dateTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mcontext, R.drawable.ic_arrowor_rigth), null);
                    dateRecyclerView.setVisibility(View.GONE);
                    dateVisible = false;
                } else {
                    dateTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mcontext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                    dateRecyclerView.setVisibility(View.VISIBLE);
                    dateVisible = true;
                }
            }
        });

        txtRestFilter = findViewById(R.id.txt_work_order_reset);
        txtRestFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fresh lists replace the old ones, so every team and date row starts unselected.
                // addListValue() and teamAPICall() then refill them in the same way as on first
                // load.
                categoryList = new ArrayList<>();
                dateList = new ArrayList<>();
                addListValue();
                teamAPICall();
                setDateDataToAdapter();

                chipDataList.clear();
                // chipDataList has just been cleared, so this removes nothing. It only runs the
                // empty-list branch, which hides the chip row and the reset link.
                removeChipDataToAdapter(0);
            }
        });

        Button btnWordOrderFilter = findViewById(R.id.btn_work_order_filter_apply);
        btnWordOrderFilter.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                StringBuilder categoryName = new StringBuilder();
                StringBuilder categoryID = new StringBuilder();
                JSONArray conditionArray = new JSONArray();
                JSONArray filterArray = new JSONArray();
                JSONArray categoryArray = new JSONArray();
                JSONArray categoryFilterArray = new JSONArray();

                JSONArray dateFilterArray = new JSONArray();

                // Each chip is turned into a condition. Every team chip adds its id to one shared
                // "in" list. A date chip adds its own two-clause range to conditionArray.
                for (int i = 0; i < chipDataList.size(); i++) {
                    if (chipDataList.get(i).getGroupname().equalsIgnoreCase("C")) {
                        categoryFilterArray.put(chipDataList.get(i).getId());
                        // The id is put before this check, so a length above 1 means an earlier
                        // team exists and a separator is needed. For example, ids 3 then 7 give
                        // "3,7".
                        if (categoryFilterArray.length() > 1) {
                            categoryName.append(",");
                            categoryID.append(",");
                        }
                        categoryName.append(chipDataList.get(i).getName());
                        categoryID.append(chipDataList.get(i).getId());
                    } else if (chipDataList.get(i).getGroupname().equalsIgnoreCase("D")) {
                        // A chip named "All" adds no condition. Name matching ignores case, so the
                        // "Today" row matches "today".
                        if (!chipDataList.get(i).getName().equalsIgnoreCase("All")) {
                            if (chipDataList.get(i).getName().equalsIgnoreCase("today")) {
                                // Only one date chip can exist, because dateChipViewSet deselects
                                // and removes the other dates. dateFilterArray therefore ends up
                                // holding that chip's range, or it stays empty.
                                dateFilterArray = getDayStartEndTime();
                                conditionArray.put(dateFilterArray);
                            } else if (chipDataList.get(i).getName().equalsIgnoreCase("This Week")) {
                                dateFilterArray = getWeekInformation();
                                conditionArray.put(dateFilterArray);
                            } else if (chipDataList.get(i).getName().equalsIgnoreCase("This Month")) {
                                dateFilterArray = getMothInformation();
                                conditionArray.put(dateFilterArray);
                            }
                        }
                    }
                }
                if (categoryFilterArray.length() > 0) {
                    // The team condition is the triple ["maintenance_team_id","in",[ids]],
                    // appended after any date range. With one date chip and teams selected,
                    // conditionArray has two entries.
                    categoryArray.put("maintenance_team_id");
                    categoryArray.put("in");
                    categoryArray.put(categoryFilterArray);
                    conditionArray.put(categoryArray);
                }
                Log.i("category_data", categoryArray.toString());

                // condition check
                filterArray.put("&");
                // The loop only acts on its last pass, so the operator tokens depend solely on how
                // many conditions were collected: 2 gives one "&", 3 gives two "|", 4 gives three
                // "|", and 0 or 1 give none.
                for (int i = 1; i <= conditionArray.length(); i++) {
                    if (conditionArray.length() == i) {
                        if (conditionArray.length() == 4) {
                            filterArray.put("|");
                            Log.i("add_condition", "test");
                            filterArray.put("|");
                            filterArray.put("|");
                            Log.i("add_condition", "test");
                        } else if (conditionArray.length() == 3) {
                            filterArray.put("|");
                            filterArray.put("|");
                            Log.i("add_condition", "test");
                        } else if (conditionArray.length() == 2) {
                            filterArray.put("&");
                        }
                    }
                }
                // Falls back to 0 when no employee id has been stored.
                int employeeid = ApplicationSettings.read(Utils.EMPLOYEEID, 0);

                JSONArray emplTempArray = new JSONArray();
                emplTempArray.put("employee_id");
                emplTempArray.put("=");
                emplTempArray.put(employeeid);

                // The employee clause always follows the leading operator tokens. For example,
                // teams plus Today give ["&","&",employee,team,"&",start,end], because the date
                // range is unpacked into its two triples after its own "&".
                filterArray.put(emplTempArray);
                if (categoryFilterArray.length() > 0)
                    filterArray.put(categoryArray);

                if (dateFilterArray.length() > 0) {
                    filterArray.put("&");
                    Log.i("add_and_condition", "&");
                    for (int k = 0; k < dateFilterArray.length(); k++) {
                        filterArray.put(dateFilterArray.optJSONArray(k));
                    }
                }
                Log.i("domain_data", filterArray.toString());

                // "&" and the employee clause are always present, so the length is at least 2.
                // Only a team or date selection can push it above 2. With nothing selected, the
                // array is ["&",employee] and the toast is shown instead.
                if (filterArray.length() > 2) {
                    Intent intent = new Intent();
                    // domain
                    ApplicationSettings.write(Utils.DOMAIN, filterArray.toString());
                    // from name
                    ApplicationSettings.write(Utils.FROM, "Filter");
                    // category
                    ApplicationSettings.write(Utils.TEAMID_V2, categoryID.toString());
                    // An empty name is written when no team is chosen, so a team name saved by an
                    // earlier filter does not carry over.
                    if (categoryName.length() > 0) {
                        ApplicationSettings.write(Utils.TEAMNAME_V2, categoryName.toString());
                    } else {
                        ApplicationSettings.write(Utils.TEAMNAME_V2, "");
                    }
                    intent.putExtra("Date_Details", dateFilterArray.toString());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(mcontext, "Select at least anyone by filter", Toast.LENGTH_LONG).show();
                }
            }
        });

        ImageView imgBack = findViewById(R.id.img_workorder_filter_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // No result is set on this path, so the caller gets Activity.RESULT_CANCELED and
                // ApplicationSettings keeps its earlier filter values.
                onBackPressed();
                finish();
            }
        });

    }

    // category behalf of set data to adapter
    public void setCategoryDataToAdapter() {
        // A new adapter and layout manager are created on every call instead of updating the old
        // adapter. This is how changed selection flags, a changed IsCategoryMore or a replaced
        // categoryList reach the view.
        byCategoryAdapter = new ByCategoryAdapter(mcontext, categoryList, this, IsCategoryMore);
        CommonHelper.setRecyclerLayoutManager(RecyclerView.VERTICAL, false, categoryRecyclerView);
        categoryRecyclerView.setAdapter(byCategoryAdapter);
        byCategoryAdapter.notifyDataSetChanged();
    }

    // date behalf of set data to adapter
    public void setDateDataToAdapter() {
        // Rebuilt in the same way as the category adapter, so the view picks up new selection
        // flags or the list that reset creates.
        byDateAdapter = new ByDateAdapter(mcontext, dateList, this);
        CommonHelper.setRecyclerLayoutManager(RecyclerView.VERTICAL, false, dateRecyclerView);
        dateRecyclerView.setAdapter(byDateAdapter);
        byDateAdapter.notifyDataSetChanged();
    }

    @Override
    public void categoryOnClick(int position) {
        // The adapter reports the row position. The same toggle also serves chip removal, so both
        // paths keep flags and chips consistent.
        categoryChipViewSet(position);
    }

    @Override
    public void DateOnclick(int position) {
        dateChipViewSet(position);
    }

    public void addChipDataToAdapter(String name, int id, String groupname) {
        // The chip is appended at the end, so chips appear in the order they were chosen. The list
        // is always non-empty after this add, so the chip row and reset link become visible.
        chipDataList.add(new ChipData(name, id, groupname));

        if (chipDataList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            txtRestFilter.setVisibility(View.VISIBLE);
            // A fresh wrapping flexbox layout and chip adapter are attached each time, so the chip
            // row shows the current contents of chipDataList.
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
            layoutManager.setFlexDirection(0);
            layoutManager.setFlexWrap(FlexWrap.WRAP);
            layoutManager.setJustifyContent(2);
            recyclerView.setLayoutManager(layoutManager);
            chipAdapter = new ChipAdapter(mcontext, chipDataList, this);
            recyclerView.setAdapter(chipAdapter);
            chipAdapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
            txtRestFilter.setVisibility(View.GONE);
        }
    }

    public void addListValue() {
        // These names must match the strings the apply button tests, "today", "This Week" and
        // "This Month", ignoring case, or the chip will add no date condition.
        dateList.add(new DataListvalue("Today", false));
        dateList.add(new DataListvalue("This Week", false));
        dateList.add(new DataListvalue("This Month", false));
    }

    // over restriction set data
    public void categoryChipViewSet(int pos) {
        // Deselecting removes the chip by name within group "C". Selecting adds a chip that
        // carries the team id, which the apply step reads.
        if (categoryList.get(pos).isSelected) {
            categoryList.get(pos).setSelected(false);
            String categoryName = categoryList.get(pos).getName();
            valuePosition(categoryName, "C");
        } else {
            categoryList.get(pos).setSelected(true);
            String categoryName = categoryList.get(pos).getName();
            addChipDataToAdapter(categoryName, categoryList.get(pos).getId(), "C");
        }
        setCategoryDataToAdapter();
    }

    public void dateChipViewSet(int pos) {
        // Tapping the selected date clears it. Tapping another date selects it and deselects the
        // rest, removing their chips, so at most one date chip exists at a time.
        if (dateList.get(pos).isSelected) {
            dateList.get(pos).setSelected(false);
            String dataName = dateList.get(pos).getName();
            valuePosition(dataName, "D");
        } else {
            for (int i = 0; i < dateList.size(); i++) {
                // Positions are matched by name, ignoring case. Only the tapped row gets a chip,
                // with id 0, because date chips are read by name and not by id.
                if (dateList.get(pos).getName().equalsIgnoreCase(dateList.get(i).getName())) {
                    dateList.get(i).setSelected(true);
                    addChipDataToAdapter(dateList.get(pos).getName(), 0, "D");
                } else {
                    dateList.get(i).setSelected(false);
                    String dataName = dateList.get(i).getName();
                    valuePosition(dataName, "D");
                }
            }
        }
        setDateDataToAdapter();
    }

    /**
     * Returns the first index whose name matches, ignoring case. It returns 0 when no name matches
     * or the list is empty, so callers then act on the first row.
     */
    public int findPositionOfValue(List<DataListvalue> dataListvalues, String Name) {
        int pos = 0;
        for (int i = 0; i < dataListvalues.size(); i++) {
            if (Name.equalsIgnoreCase(dataListvalues.get(i).getName())) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    public void init() {
        categoryRecyclerView = (RecyclerView) findViewById(R.id.category_recyclerview);
        dateRecyclerView = findViewById(R.id.date_recyclerview);
        categoryTextView = findViewById(R.id.category_title_txt);
        dateTextView = findViewById(R.id.date_title_txt);
        chipGroup = findViewById(R.id.tag_group);
        categoryshowmoreTextView = findViewById(R.id.category_text_show_more);
    }


    @Override
    public void onRemoveData(String txtName, String Group, int id) {
        // A removed team chip is mapped back to its row by name, and the row is toggled. Because
        // the row is selected, the toggle deselects it and removes the chip through valuePosition.
        if (Group.equalsIgnoreCase("C")) {
            int pos = findPositionOfValue(categoryList, txtName);
            categoryChipViewSet(pos);
        } else if (Group.equalsIgnoreCase("D")) {
            // Date chips are mapped back in the same way. Toggling the selected date row clears it
            // and drops its chip.
            int pos = findPositionOfValue(dateList, txtName);
            dateChipViewSet(pos);
        }
    }

    public void removeChipDataToAdapter(int pos) {
        // pos must be a valid index whenever the list is non-empty. The adapter and layout are
        // rebuilt after the removal so the row reflects it.
        if (chipDataList.size() > 0) {
            chipDataList.remove(pos);
            recyclerView.setVisibility(View.VISIBLE);
            txtRestFilter.setVisibility(View.VISIBLE);
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
            layoutManager.setFlexDirection(0);
            layoutManager.setFlexWrap(FlexWrap.WRAP);
            layoutManager.setJustifyContent(2);
            recyclerView.setLayoutManager(layoutManager);
            chipAdapter = new ChipAdapter(mcontext, chipDataList, this);
            recyclerView.setAdapter(chipAdapter);
            chipAdapter.notifyDataSetChanged();
        }

        // Checked after the removal, so taking away the last chip hides the chip row and the reset
        // link.
        if (chipDataList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            txtRestFilter.setVisibility(View.GONE);
        }
    }


    public void teamAPICall() {
        // With no network, only an alert is shown; no request is made and the team list stays
        // empty.
        if (Utils.isNetworkAvailable(this)) {
            String url;
            url = WebserviceEndpoints.ISEARCH_URL_V4;

            StringRequest stringRequest = new StringRequest(
                    Request.Method.POST,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {

                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArray = jsonObject.optJSONArray("data");
                                // Each entry's display_name and id become an unselected team row,
                                // appended to categoryList. The show-more link is kept only when
                                // there are more than five teams; otherwise it is hidden.
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; jsonArray.length() > i; i++) {
                                        JSONObject testObject = jsonArray.optJSONObject(i);
                                        String catrgoryName = testObject.optString("display_name");
                                        int catID = testObject.optInt("id");
                                        DataListvalue dataListvalue = new DataListvalue(catrgoryName, catID, false);
                                        categoryList.add(dataListvalue);
                                    }


                                    setCategoryDataToAdapter();
                                    if (categoryList.size() > 5) {
                                        categoryshowmoreTextView.setText("Show More " + categoryList.size());
                                    } else {
                                        categoryshowmoreTextView.setVisibility(View.GONE);
                                    }
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            Log.d("Error", error.toString());
                            try {
                                // timeouts and connection errors carry no response body
                                if (error.networkResponse != null) {
                                    // Timeouts and lost connections arrive with no
                                    // networkResponse, so the body is read only when one exists.
                                    String strError = new String(error.networkResponse.data, "utf-8");
                                    JSONObject jsonError = new JSONObject(strError);
                                    JSONObject loginErrorObject = jsonError.optJSONObject("error");
                                }
                            } catch (UnsupportedEncodingException | JSONException e) {
                                e.printStackTrace();
                            }


                            if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            } else if (error instanceof AuthFailureError) {
                            } else if (error instanceof ServerError) {
                            } else if (error instanceof NetworkError) {
                            } else if (error instanceof ParseError) {
                            }
                        }
                    }) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // The request asks for the "mro.maintenance.team" model with an empty domain
                    // "[]" and only the display_name field. The response items are still read for
                    // their "id".
                    params.put("model", "mro.maintenance.team");
                    params.put("domain", "[]");
                    params.put("fields", "[\"display_name\"]");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    // Headers come from APIHeaderData.constructHeaderData() and are sent with the
                    // POST.
                    Map<String, String> headers = APIHeaderData.constructHeaderData();
                    return headers;
                }
            };
            // The timeout is 300000 ms. With a maximum retry count of -1, Volley's retry check
            // fails on the first error, so the request is never retried.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    300000,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            Utils.showAlertDialog(this, mcontext.getResources().getString(R.string.internet_title),
                    mcontext.getResources().getString(R.string.internet_msg), 1);
        }
    }


    public void valuePosition(String name, String Group) {
        // Matches name and group exactly, with case-sensitive equals, unlike findPositionOfValue,
        // which ignores case. Each match is removed through removeChipDataToAdapter, which also
        // refreshes the chip row.
        for (int i = 0; i < chipDataList.size(); i++) {
            if (chipDataList.get(i).getName().equals(name) && chipDataList.get(i).getGroupname().equals(Group)) {
                removeChipDataToAdapter(i);
            }
        }
    }

    private JSONArray getDayStartEndTime() {
        //current date
        JSONArray dateArray = new JSONArray();

        Calendar calendar = Calendar.getInstance();

        @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);

        try {
            // Utils.getCurrentDate() is parsed with the dd/MMM/yyyy pattern. Parsing gives
            // midnight in the device zone. If parsing fails, the calendar keeps the current
            // instant, and formatting to dd/MMM/yyyy still keeps only the date.
            Date date = dateFormat.parse(Utils.getCurrentDate());
            calendar.setTime(Objects.requireNonNull(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String currentDate = dateFormat.format(calendar.getTime());

        /// set end time today
        calendar.add(Calendar.DATE, 1);

        // After adding one day, the bounds cover exactly one day. For example, day 14 gives ">="
        // day 14 and "<" day 15.
        String endDate = dateFormat.format(calendar.getTime());

        // Returns two triples, start with ">=" and end with "<". The apply step puts this pair
        // into conditionArray and also unpacks it into the domain.
        String startTime = convertAPIMySiftsDate(currentDate);
        JSONArray startDateJson = new JSONArray();
        startDateJson.put("date_scheduled");
        startDateJson.put(">=");
        startDateJson.put(startTime);

        dateArray.put(startDateJson);

        String endTime = convertAPIMySiftsDate(endDate);
        JSONArray endDateJson = new JSONArray();
        endDateJson.put("date_scheduled");
        endDateJson.put("<");
        endDateJson.put(endTime);

        dateArray.put(endDateJson);

        return dateArray;
    }

    /**
     * Range from the first day of the current month. The month length comes from getActualMaximum,
     * e.g. 30 days: the 1st plus 30 gives the next month's 1st as the "<" bound.
     */
    @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
    private JSONArray getMothInformation() {
        JSONArray dateArray = new JSONArray();
        Calendar calendar = Calendar.getInstance();
        // The day is set to the 1st before reading getActualMaximum, so the count is for the
        // current month. Any time of day is dropped when the value is formatted to dd/MMM/yyyy.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int days = calendar.getActualMaximum(Calendar.DATE);

        System.out.println("Number of Days: " + days);

        DateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        String startDate = dateFormat.format(calendar.getTime());
        calendar.add(Calendar.DATE, days);
        String endDate = dateFormat.format(calendar.getTime());
        String startTime = convertAPIMySiftsDate(startDate);

        JSONArray add_startDateJson = new JSONArray();
        add_startDateJson.put("date_scheduled");
        add_startDateJson.put(">=");
        add_startDateJson.put(startTime);

        dateArray.put(add_startDateJson);

        String endTime = convertAPIMySiftsDate(endDate);
        JSONArray add_endDateJson = new JSONArray();
        add_endDateJson.put("date_scheduled");
        add_endDateJson.put("<");
        add_endDateJson.put(endTime);

        dateArray.put(add_endDateJson);

        return dateArray;
    }

    /**
     * Range from Monday of the current week; adding 7 days gives the next Monday, which is used as
     * the "<" bound. selectedWeekYear is only printed.
     */
    private JSONArray getWeekInformation() {

        JSONArray dateArray = new JSONArray();
        int selectedWeekYear = 7;
        int noOfDay = 7;
        Calendar currentDay_calendar = Calendar.getInstance();

        // move to Monday of the current week, the week starting on Monday whatever the locale
        currentDay_calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // For example, on a Wednesday the start is the Monday two days earlier and the end is the
        // following Monday.
        currentDay_calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        System.out.println("Current week = " + selectedWeekYear);
        DateFormat df = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        String isStartDate = df.format(currentDay_calendar.getTime());
        // The end bound is exclusive, so adding seven days covers Monday through Sunday.
        currentDay_calendar.add(Calendar.DAY_OF_MONTH, +noOfDay);
        String isEndDate = df.format(currentDay_calendar.getTime());


        String startTime = convertAPIMySiftsDate(isStartDate);
        JSONArray add_startDateJson = new JSONArray();
        add_startDateJson.put("date_scheduled");
        add_startDateJson.put(">=");
        add_startDateJson.put(startTime);

        dateArray.put(add_startDateJson);

        String endTime = convertAPIMySiftsDate(isEndDate);
        JSONArray add_endDateJson = new JSONArray();
        add_endDateJson.put("date_scheduled");
        add_endDateJson.put("<");
        add_endDateJson.put(endTime);

        dateArray.put(add_endDateJson);

        return dateArray;
    }

    /**
     * Converts a dd/MMM/yyyy day string to yyyy-MM-dd HH:mm:ss through
     * CommonHelper.formatDateInZone with zone "UTC". The parsed value is midnight in the device
     * zone. If parsing fails, outputDate stays null and is passed on as null.
     */
    public static String convertAPIMySiftsDate(String convertDate) {
        SimpleDateFormat writeFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        Date outputDate = null;
        try {
            outputDate = writeFormat.parse(convertDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String formattedDate;
        formattedDate = CommonHelper.formatDateInZone("UTC",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US), outputDate);
        return formattedDate;
    }


}
