/*
 * Lists an asset's meter readings, one collapsible row each, and charts the logged values of a
 * reading when its row is expanded. onBindViewHolder starts each row collapsed. A tap on the
 * header either collapses an open chart or calls getLogs, which posts a query for this equipment
 * and that reading and then fills the row's chart from the JSON array that comes back. Whether a
 * row is open is held only in the visibility of its up arrow, and each expansion fetches the logs
 * again.
 */
package com.telvavan.asset.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.telvavan.R;
import com.telvavan.asset.model.AssetLogsModel;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.utils.AppController;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Meter readings of one asset, a row per meter; a tapped row opens the chart of that meter's
 * logged values, newest first.
 */
public class AdapterLogChartMeter extends RecyclerView.Adapter<AdapterLogChartMeter.HolderMeter> {

    Context context;
    ArrayList<AssetLogsModel> arrObj;
    /**
     * Equipment id, put into the domain filter of every log query.
     */
    int strEquId;

    public AdapterLogChartMeter(Context context, ArrayList<AssetLogsModel> arrObj, int strEquId) {
        this.context = context;
        this.arrObj = arrObj;
        this.strEquId = strEquId;
    }

    public class HolderMeter extends RecyclerView.ViewHolder {
        TextView tv_name;
        ImageView iv_arrow_down, iv_arrow_up;
        LineChart log_chart;
        LinearLayout ll_expand_chart;
        ProgressBar bar_loading;
        View btnDate;

        public HolderMeter(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            iv_arrow_down = view.findViewById(R.id.iv_arrow_down);
            iv_arrow_up = view.findViewById(R.id.iv_arrow_up);
            ll_expand_chart = view.findViewById(R.id.ll_expand_chart);
            log_chart = view.findViewById(R.id.log_chart);
            bar_loading = view.findViewById(R.id.bar_loading);
            btnDate = view.findViewById(R.id.btn_date);
        }
    }

    @NonNull
    @Override
    public HolderMeter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_asset_child_log_chart_gauge_meter, parent, false);
        return new HolderMeter(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HolderMeter holder, int position) {
        AssetLogsModel item = arrObj.get(position);
        holder.tv_name.setText(item.getStrReadingName());
        // Rows are recycled, so each bind hides the chart, the up arrow and the date button,
        // leaving the row collapsed whatever it showed before.
        holder.iv_arrow_up.setVisibility(View.GONE);
        holder.log_chart.setVisibility(View.GONE);
        holder.btnDate.setVisibility(View.GONE);
        holder.ll_expand_chart.setOnClickListener(view -> {
            // A visible up arrow means the chart is open; only a successful load in getLogs makes
            // it visible.
            if (holder.iv_arrow_up.getVisibility() == View.VISIBLE) {
                holder.log_chart.setVisibility(View.GONE);
                holder.iv_arrow_up.setVisibility(View.GONE);
                holder.iv_arrow_down.setVisibility(View.VISIBLE);
            } else {
                // Nothing is cached, so each expansion repeats the request.
                getLogs(item.getReadingId(), holder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrObj.size();
    }

    private void getLogs(int readingId, HolderMeter holder) {
        // The spinner is hidden again on success and on error. On a parse failure it is hidden
        // too, because that happens before parsing starts.
        holder.bar_loading.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.POST, WebserviceEndpoints.MANUAL_DOWNLOAD_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                holder.bar_loading.setVisibility(View.GONE);
                try {
                    // The body must be a JSON array of log records. Anything else jumps to the
                    // catch, and the row stays collapsed with no chart.
                    JSONArray jsonArray = new JSONArray(response);
                    ArrayList<Entry> entries = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // x is the record's index and y its value field, with 0 for a missing or
                        // non-numeric value. Records come ordered by date descending, so x 0 is
                        // the newest reading; for [{"value":3.5},{"value":4}] the points are (0,
                        // 3.5) and (1, 4).
                        entries.add(new Entry(i, (float) jsonArray.optJSONObject(i).optDouble("value", 0)));
                    }
                    LineDataSet set = new LineDataSet(entries, "");
                    set.setColor(Color.BLUE);
                    set.setCircleColor(Color.RED);
                    // With an empty description, no right axis and no legend, only the line and
                    // the left axis remain.
                    holder.log_chart.getDescription().setText("");
                    holder.log_chart.getAxisRight().setEnabled(false);
                    holder.log_chart.getLegend().setEnabled(false);
                    holder.log_chart.setData(new LineData(set));
                    // The arrows swap only here, after the data is set; this is what marks the row
                    // as open for the next tap.
                    holder.log_chart.setVisibility(View.VISIBLE);
                    holder.iv_arrow_down.setVisibility(View.GONE);
                    holder.iv_arrow_up.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                holder.bar_loading.setVisibility(View.GONE);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("model", "maintenance.reading.log");
                // Two conditions in a filter list. For equipment 12 and reading 7 it reads
                // [["equipment_id","=",12],["reading_id","=",7]].
                params.put("domain", "[[\"equipment_id\",\"=\"," + strEquId + "],[\"reading_id\",\"=\"," + readingId + "]]");
                // Date, reading and value are asked for, but the chart uses value alone.
                params.put("fields", "[\"date\",\"reading_id\",\"value\"]");
                params.put("order", "date desc");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        // 30-second timeout. With -1 as the retry count, the first failure goes straight to the
        // error listener.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app-wide request queue. The listeners are delivered on the main thread, so
        // they can touch the row's views directly.
        AppController.getInstance().addToRequestQueue(strReq);
    }
}
