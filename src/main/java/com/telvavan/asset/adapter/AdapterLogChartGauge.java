/*
 * Shows one expandable row per reading in an equipment's log list. When a row is opened or a date
 * range is picked, it fetches that reading's log values with a form POST and draws them as a line
 * chart in the row. A tap on a collapsed row, or a pick in the row's date spinner, first writes a
 * filter string into the adapter field strDomain and then calls getLogs, which copies that string
 * into the request it queues. The filter joins date bounds, the adapter's equipment id and the
 * row's reading id. The row switches to its expanded look (chart, up arrow, date spinner) only
 * once a response parses, so the expanded state lives in the up arrow's visibility rather than in
 * any field.
 */
package com.telvavan.asset.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.asset.model.AssetLogsModel;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.utils.AppController;
import com.telvavan.utils.IfmpPreference;
import com.telvavan.utils.WebserviceEndpoints;
import com.twigsntwines.daterangepicker.DatePickerSpinner;
import com.twigsntwines.daterangepicker.DateRangePickedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterLogChartGauge extends RecyclerView.Adapter<AdapterLogChartGauge.HolderQuestionPaper> {

    /**
     * Holds one row's views and keeps the inflated root in viewParent so getLogs can find the
     * row's chart, arrows, spinner and progress bar from it.
     */
    public class HolderQuestionPaper extends RecyclerView.ViewHolder {

        TextView tv_name;
        ImageView iv_arrow_down, iv_arrow_up;
        LineChart log_chart;
        LinearLayout ll_expand_chart;
        DatePickerSpinner btnDate;
        View viewParent;

        public HolderQuestionPaper(View view) {
            super(view);
            viewParent = view;
            // Each new holder assigns the adapter's single preferences field, using the adapter's
            // context.
            preferences = new IfmpPreference(context);
            tv_name = view.findViewById(R.id.tv_name);
            iv_arrow_down = view.findViewById(R.id.iv_arrow_down);
            iv_arrow_up = view.findViewById(R.id.iv_arrow_up);
            ll_expand_chart = view.findViewById(R.id.ll_expand_chart);
            log_chart = view.findViewById(R.id.log_chart);
            btnDate = view.findViewById(R.id.btn_date);

            btnDate.setDateRangePickedListener(new DateRangePickedListener() {
                @Override
                public void OnDateRangePicked(Calendar calendarFrom, Calendar calendarTo) {
                    // The position is read when the range is picked, not when the row was bound,
                    // so the reading id matches the row as it stands now.
                    int adapterPosition = getAdapterPosition();
                    Log.e("FromDate", String.valueOf(calendarFrom.getTime()));
                    Log.e("ToDate", String.valueOf(calendarTo.getTime()));
                    // Both helpers format in UTC with the pattern yyyy-MM-dd HH:mm:s, the same
                    // pattern the tap path uses.
                    String fromDate = getCurrentInCalendar(calendarFrom);
                    String toDate = getCurrentToCalendar(calendarTo);
                    int readingId = arrObj.get(adapterPosition).getReadingId();
                    // The picked range is widened by one day on each side before the domain is
                    // built, and both Calendar objects from the picker are changed in place. The
                    // domain is stored on the adapter, and getLogs copies it for this request.
                    strDomain = "[\"&\",\"&\",\"&\",[\"date\",\">\",\"" + fromDate + "\"],[\"date\",\"<\",\"" + toDate + "\"],[\"equipment_id\",\"=\"," + strEquId + "],[\"reading_id\",\"=\"," + readingId + "]]";
                    // Goes through the outer adapter so getLogs captures the strDomain value that
                    // was just written.
                    getAdapter().getLogs(readingId, viewParent);

                }
            });

        }

        AdapterLogChartGauge getAdapter() {
            return AdapterLogChartGauge.this;
        }
    }

    /**
     * Used to inflate rows and to build each holder's IfmpPreference.
     */
    Context context;

    /**
     * strDomain holds the filter from the most recent tap or pick; each caller sets it right
     * before getLogs, which copies it at once, so a later tap in another row does not change a
     * request already built.
     */
    String strDomain, date;

    /**
     * Equipment id written unquoted into every filter, so 12 gives ["equipment_id","=",12].
     */
    int strEquId;

    private IfmpPreference preferences;

    public AdapterLogChartGauge(Context context, ArrayList<AssetLogsModel> arrObj, int strEquId) {
        this.arrObj = arrObj;
        this.context = context;
        this.strEquId = strEquId;
    }

    /**
     * Rows in display order; getItemCount and both reading-id lookups index into this list, so it
     * must not shrink while a bound position is still in use.
     */
    ArrayList<AssetLogsModel> arrObj;

    @Override
    public HolderQuestionPaper onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_asset_child_log_chart_gauge_meter, parent, false);
        return new HolderQuestionPaper(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderQuestionPaper holder, int position) {
        final AssetLogsModel item = arrObj.get(position);
        holder.tv_name.setText(item.getStrReadingName());
        holder.iv_arrow_up.setVisibility(View.GONE);
        holder.log_chart.setVisibility(View.GONE);
        holder.ll_expand_chart.setOnClickListener((view) -> {
            if (holder.iv_arrow_up.getVisibility() == View.VISIBLE) {
                holder.log_chart.setVisibility(View.GONE);
                holder.iv_arrow_up.setVisibility(View.GONE);
                holder.iv_arrow_down.setVisibility(View.VISIBLE);
                holder.btnDate.setVisibility(View.GONE);
            } else {
                // position is the one captured at bind time. The filter spans from one day before
                // now to one day after now, in UTC; the three leading "&" join four conditions,
                // and for strEquId 12 and readingId 5 the string ends with
                // ["equipment_id","=",12],["reading_id","=",5]].
                int readingId = arrObj.get(position).getReadingId();
                strDomain = "[\"&\",\"&\",\"&\",[\"date\",\">\",\"" + getCurrentInDateTime() + "\"],[\"date\",\"<\",\"" + getCurrentToDateTime() + "\"],[\"equipment_id\",\"=\"," + strEquId + "],[\"reading_id\",\"=\"," + readingId + "]]";
                // The row is not expanded here; getLogs does that only after a response parses, so
                // a second tap before then starts another request.
                getLogs(readingId, holder.viewParent);
            }
        });

    }


    @Override
    public int getItemCount() {
        return arrObj.size();
    }

    JSONArray arr;


    /**
     * Turns each array element into a chart point whose x is its index and whose y is its value
     * field, or 0 when value is absent or not numeric. Dates are not used for x, and since the
     * request asks for date desc, x 0 is the newest log; [{value:3.5},{value:2}] gives points
     * (0,3.5) and (1,2).
     */
    private List<Entry> getDataSet(JSONArray jsonArray) {
        ArrayList<Entry> data = new ArrayList<Entry>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            float key = (float) jsonObject.optDouble("value", 0);
            Entry entry = new Entry(i, key);
            data.add(entry);
        }
        return data;
    }


    /**
     * Lower bound for the tap path: now minus one day, formatted in UTC.
     */
    private String getCurrentInDateTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        Date date = calendar.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:s", Locale.getDefault()); // create SimpleDateFormat with desired format
        String formattedDateTime = CommonHelper.formatDateInZone("UTC", simpleDateFormat, date); // format date to String in UTC timezone
        return formattedDateTime;
    }

    /**
     * Formats the passed Calendar in UTC after moving it back one day, giving the lower bound for
     * a picked range.
     */
    private String getCurrentInCalendar(Calendar cal) {
        Calendar calendar = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        Date date = cal.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:s", Locale.getDefault()); // create SimpleDateFormat with desired format
        String formattedDateTime = CommonHelper.formatDateInZone("UTC", simpleDateFormat, date); // format date to String in UTC timezone
        return formattedDateTime;
    }

    /**
     * Upper bound for the tap path: now plus one day in UTC, so logs stamped later today still
     * fall inside the range.
     */
    private String getCurrentToDateTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        Date date = calendar.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:s", Locale.getDefault()); // create SimpleDateFormat with desired format
        String formattedDateTime = CommonHelper.formatDateInZone("UTC", simpleDateFormat, date); // format date to String in UTC timezone
        return formattedDateTime;
    }

    /**
     * Same as getCurrentInCalendar but one day forward, giving the upper bound for a picked range.
     */
    private String getCurrentToCalendar(Calendar cal) {
        Calendar calendar = Calendar.getInstance();
        cal.add(Calendar.DATE, 1);
        Date date = cal.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:s", Locale.getDefault()); // create SimpleDateFormat with desired format
        String formattedDateTime = CommonHelper.formatDateInZone("UTC", simpleDateFormat, date); // format date to String in UTC timezone
        return formattedDateTime;
    }


    /**
     * Reformats a yyyy-MM-dd HH:mm:ss string as dd-MMM-yyyy h:mm a, using the default locale and
     * time zone for both steps so no zone shift occurs; a time of 13:05:00 comes out as 1:05 PM.
     * On a parse failure it prints the stack trace and returns null, and that null is also
     * printed.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd-MMM-yyyy h:mm a";

        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;
        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        CommonHelper.printConcatenated("Date Form-->>  ", str, System.out);
        return str;


    }


    String testdate = "";

    protected Typeface tfLight;

    /**
     * Looks up the row's views from itemView rather than a holder, shows the progress bar and
     * queues a POST asking for the date, reading_id and value of maintenance.reading.log records
     * that match the current filter, newest first. On success the chart is rebuilt and the row
     * switched to expanded; on a JSON error or a network error only the progress bar is hidden, so
     * the row keeps its earlier look.
     */
    public void getLogs(int readingId, View itemView) {

        LineChart log_chart = itemView.findViewById(R.id.log_chart);
        ImageView iv_arrow_down = itemView.findViewById(R.id.iv_arrow_down);
        ImageView iv_arrow_up = itemView.findViewById(R.id.iv_arrow_up);
        DatePickerSpinner btnDate = itemView.findViewById(R.id.btn_date);
        ProgressBar bar_loading = itemView.findViewById(R.id.bar_loading);

        bar_loading.setVisibility(View.VISIBLE);
        // Copied now because Volley calls getParams later, when strDomain may already hold another
        // row's filter.
        final String requestDomain = strDomain;

        StringRequest strReq = new StringRequest(Request.Method.POST,
                WebserviceEndpoints.MANUAL_DOWNLOAD_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    bar_loading.setVisibility(View.GONE);
                    // The body must be a JSON array; an object or other text throws JSONException
                    // and falls into the catch below.
                    JSONArray jsonArray = new JSONArray(response);

                    List dataSets = getDataSet(jsonArray);
                    LineDataSet set1;
                    set1 = new LineDataSet(dataSets, "");
                    set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                    set1.setHighlightEnabled(true);
                    set1.setLineWidth(2f);
                    // line color
                    set1.setColor(Color.GREEN);
                    // circle color
                    set1.setCircleColor(Color.RED);
                    set1.setCircleRadius(6f);
                    set1.setCircleHoleRadius(3f);
                    set1.setDrawVerticalHighlightIndicator(true);
                    set1.setDrawHorizontalHighlightIndicator(true);
                    set1.setHighLightColor(Color.GREEN);

                    set1.setValueTextSize(12f);

                    set1.setValueTextColor(Color.DKGRAY);

                    LineData data = new LineData(set1);

                    log_chart.getDescription().setText("");
                    Description description = log_chart.getDescription();
                    description.setTextSize((float) 12);
                    log_chart.setDrawMarkers(true);

                    log_chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
                    log_chart.invalidate();


                    XAxis xAxis1 = log_chart.getXAxis();
                    xAxis1.setGranularityEnabled(true);
                    XAxis xAxis3 = log_chart.getXAxis();
                    xAxis3.setGranularity(1f);
                    xAxis3.setGranularityEnabled(true);

                    XAxis xAxisEntries = log_chart.getXAxis();

                    // label count limited to the range 2..25
                    int size = set1.getEntryCount();
                    // With 40 points the axis gets 25 labels, and with 1 or 0 points it gets 2;
                    // granularity 1 keeps labels on whole indices.
                    if (size > 25) {
                        size = 25;
                    }
                    if (size < 2) {
                        size = 2;
                    }
                    xAxisEntries.setLabelCount(size);

                    log_chart.getAxisRight().setEnabled(false);  //off
                    log_chart.getLegend().setEnabled(false);    //off

                    // Only this success path shows the chart, hides the down arrow and shows the
                    // up arrow and spinner, which is the state the click listener treats as
                    // expanded.
                    log_chart.setData(data);
                    log_chart.setVisibility(View.VISIBLE);
                    iv_arrow_down.setVisibility(View.GONE);
                    iv_arrow_up.setVisibility(View.VISIBLE);
                    btnDate.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    bar_loading.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure leaves the arrows and chart as they were and only logs the
                // error.
                bar_loading.setVisibility(View.GONE);
                Log.d("Error", error.toString());
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("model", "maintenance.reading.log");
                // The domain is the value strDomain held when getLogs was called, so it has to be
                // set before getLogs is called.
                params.put("domain", requestDomain);
                params.put("fields", "[\"date\",\"reading_id\",\"value\"]");
                params.put("order", "date desc");
                CommonHelper.printMapWithPrefix("Request Perams--->>> ", params, System.out);
                return params;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };

        // Each attempt may wait 300000 ms, five minutes, before Volley treats it as timed out.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

// Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);

    }

}
