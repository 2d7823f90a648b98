/*
 * Shows the reading lines of one equipment record, split into a gauge list and a meter list.
 * onCreateView stores the context and calls initView, which sets the header, creates both empty
 * lists with their adapters and RecyclerViews, and then calls iSearchRead with the "QR_Code"
 * argument. iSearchRead shows a loading dialog and posts a search request. Its response adds to
 * the same two list objects the adapters were given, notifies the adapters, and sets which
 * sections and the no-data label are visible.
 */
package com.telvavan.asset;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.asset.adapter.AdapterLogChartGauge;
import com.telvavan.asset.adapter.AdapterLogChartMeter;
import com.telvavan.asset.model.AssetLogsModel;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.utils.AppController;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetLogChartFragment extends Fragment {
    RecyclerView rv_gauge,rv_meter;
    LinearLayout ll_gauge_view,ll_meter_view;
    /**
     * A new dialog is created on each iSearchRead call, and both response listeners close it
     * through getDialog.
     */
    private Dialog mDialog;
    AdapterLogChartGauge adapterGauge;
    AdapterLogChartMeter adapterMeter;
    ArrayList<AssetLogsModel> gaugeArrObj,meterArrObj;
    TextView txtNoDataFound;

    Context mContext;


    public static Dialog getDialog(AssetLogChartFragment assetLogsFragment) {
        return assetLogsFragment.mDialog;
    }

    /**
     * getArguments() is dereferenced without a check. A missing "asset_name" makes the header read
     * "null Logs", since string concatenation turns null into that text.
     */
    @SuppressLint("SetTextI18n")
    private void initView(View v) {

        ((TextView) v.findViewById(R.id.txt_header_log_name)).setText(getArguments().getString("asset_name") + " Logs");
        ((ImageView) v.findViewById(R.id.img_log_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });
        txtNoDataFound = v.findViewById(R.id.txt_logs_no_data_found);



        // uniqId, 0 by default, is passed to both adapters and is not used in the search itself.
        int uniqId = getArguments().getInt("uniqId", 0);

        gaugeArrObj = new ArrayList<>();
        meterArrObj = new ArrayList<>();
        // Both adapters receive the list objects created just above. The response later adds to
        // these same objects before calling notifyDataSetChanged.
        adapterGauge = new AdapterLogChartGauge(mContext, gaugeArrObj,uniqId);
        adapterMeter = new AdapterLogChartMeter(mContext, meterArrObj,uniqId);

        ll_gauge_view =  v.findViewById(R.id.ll_gauge_view);
        ll_meter_view =  v.findViewById(R.id.ll_meter_view);
        rv_meter =  v.findViewById(R.id.rv_meter);
        rv_gauge =  v.findViewById(R.id.rv_gauge);

        // Gauge Recycler View

        CommonHelper.setRecyclerLayoutManager(RecyclerView.VERTICAL, false, rv_gauge);
        rv_gauge.setAdapter(adapterGauge);

        // Meter Recycler View

        CommonHelper.setRecyclerLayoutManager(RecyclerView.VERTICAL, false, rv_meter);
        rv_meter.setAdapter(adapterMeter);

        // Webservice call
        iSearchRead("equipment_seq",getArguments().getString("QR_Code"),"mro.equipment");

    }


    public void iSearchRead(final String qrCodeType, final String qrCodeValue, final String model) {

        // The dialog is shown before the request is queued and is closed by whichever listener
        // runs. Each listener dismisses it if it is showing and then also hides it.
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();
        final String url = WebserviceEndpoints.ISEARCH_URL_V2;

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,

                new Response.Listener<String>()

                {
                    @Override
                    public void onResponse(String response) {
                        // response
                        if (getDialog(AssetLogChartFragment.this).isShowing()) {
                            getDialog(AssetLogChartFragment.this).dismiss();
                        }
                        getDialog(AssetLogChartFragment.this).hide();
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONArray jArray = object.optJSONArray("data");
                            // A missing "data" array is treated as empty; records without
                            // "reading_lines_ids" and readings without "reading_id" are skipped.
                            if (jArray == null) jArray = new JSONArray();
                            // The lists are not cleared before adding, so a second call to
                            // iSearchRead would append the same readings again.
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject o = jArray.optJSONObject(i);

                                JSONArray jArrayReadingsId = o.optJSONArray("reading_lines_ids");
                                if (jArrayReadingsId == null) continue;
                                for (int j=0;j< jArrayReadingsId.length();j++){
                                    JSONObject object2 = jArrayReadingsId.optJSONObject(j);
                                    // Any type other than "Gauge", compared case-insensitively and
                                    // including a missing type, goes to the meter list.
                                    if(object2.optString("type").equalsIgnoreCase("Gauge")){
                                        JSONObject jsonReadingObj = object2.optJSONObject("reading_id");
                                        if (jsonReadingObj == null) continue;
                                        // A missing id becomes 0 and the reading is still added.
                                        int id = jsonReadingObj.optInt("id");
                                        String name = jsonReadingObj.optString("name");

                                        gaugeArrObj.add(new AssetLogsModel(id,name));
                                    }else{
                                        JSONObject jsonReadingObj = object2.optJSONObject("reading_id");
                                        if (jsonReadingObj == null) continue;
                                        int id = jsonReadingObj.optInt("id");
                                        String name = jsonReadingObj.optString("name");

                                        meterArrObj.add(new AssetLogsModel(id,name));
                                    }

                                }
                            }
                            // Visibility is set in three steps. The no-data label is shown only
                            // when both lists are empty, and each section is shown or hidden
                            // according to its own list. Example: 2 gauges and 0 meters hides the
                            // label and the meter section and shows only the gauge section.
                            if(gaugeArrObj.size()==0 && meterArrObj.size()==0 ){
                                txtNoDataFound.setVisibility(View.VISIBLE);
                                ll_gauge_view.setVisibility(View.GONE);
                                ll_meter_view.setVisibility(View.GONE);
                            }
                            if(gaugeArrObj.size()>0){
                                txtNoDataFound.setVisibility(View.GONE);
                                ll_gauge_view.setVisibility(View.VISIBLE);
                                adapterGauge.notifyDataSetChanged();
                            }else{
                                ll_gauge_view.setVisibility(View.GONE);
                            }
                            if(meterArrObj.size()>0){
                                txtNoDataFound.setVisibility(View.GONE);
                                ll_meter_view.setVisibility(View.VISIBLE);
                                adapterMeter.notifyDataSetChanged();
                            }else{
                                ll_meter_view.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            // On malformed JSON the dialog is already closed, and the lists and
                            // visibilities are left unchanged.
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener()

                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        if (getDialog(AssetLogChartFragment.this).isShowing()) {
                            getDialog(AssetLogChartFragment.this).dismiss();
                        }
                        getDialog(AssetLogChartFragment.this).hide();
                        // On a network or server error the dialog is closed and the error is only
                        // logged. No visibility is changed, so the no-data label is not shown.
                        Log.d("Error", error.toString());

                    }
                }

        ) {

            @Override

            public Map<String, String> getParams()

            {
                /*get qr code and iSearch */
                JSONArray type = CommonHelper.buildJsonArray(qrCodeType, "=", qrCodeValue);
                // The domain holds a single term, qrCodeType = qrCodeValue. From initView this
                // matches records whose equipment_seq equals the "QR_Code" argument.
                JSONArray array = new JSONArray();
                array.put(type);
                // The field list asks for id, display_name and, nested inside reading_lines_ids,
                // each line's type and its reading_id's id and name. These are the same keys the
                // response handler reads.
                String fields = "[\"id\", \"display_name\",[\"reading_lines_ids\",[\"type\",(\"reading_id\",[\"id\",\"name\"])]]]";
                Map<String, String> params = new HashMap<String, String>();
                params.put("model", model);
                params.put("domain", array.toString());
                params.put("fields", fields);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }

        };

        // 30-second timeout with a retry count of -1, so Volley makes a single attempt.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000,                     -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // add the request object to the queue to be executed
        AppController.getInstance().addToRequestQueue(postRequest);
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_asset_log_chart, container, false);

        // mContext must be set before initView, which passes it to the adapters and to the loading
        // dialog.
        mContext = getContext();

        initView(view);

        return view;
    }

}
