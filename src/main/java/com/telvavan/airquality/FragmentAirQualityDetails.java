/*
 * Shows the latest air-quality readings for one or more locations as an IAQ gauge header and a
 * two-column grid of sensor tiles. callAirQualityElasticData posts an Elasticsearch aggregation
 * that returns the newest document per location. It turns every reading into per-location entries
 * in tempAirQualityList, then averages them per reading name into modelAirQualityList through
 * setValuesList. Only after that does it call callAirQualityData, which fetches the location's
 * configured reading lines and threshold bands, matches each averaged value to a band, fills the
 * IAQ header and builds listOfQualityData. loadIntoRecyclerView sorts those rows by sequence and
 * binds the grid, and tapping the header or a tile opens showAirQualityDetails. A 401 from either
 * request starts a token refresh, and tokenResponse then restarts the whole chain from the search.
 */
package com.telvavan.airquality;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.adapter.AirQualityListAdapter;
import com.telvavan.airquality.bottomsheet.AirQualityOperationDialogFragment;
import com.telvavan.airquality.customprogressbar.ArcProgress;
import com.telvavan.airquality.model.AirQualityModel;
import com.telvavan.airquality.model.AirQualityRowModel;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.inspectionchecklists_version_two.timevalidationutil.ValidationUtils;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.settings.BlockModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

/**
 * Fragment that owns the whole fetch, average, classify and render chain. It receives three
 * callbacks: the end of a token refresh, a choice from the operations bottom sheet, and a tile
 * click from the grid adapter. Every list field is created anew at the start of each fetch, so the
 * lists hold one refresh's data at a time and a refresh never appends to the previous one.
 */
public class FragmentAirQualityDetails extends Fragment implements RefrechTokenForFragment.TokenResponseAPI, AirQualityOperationDialogFragment.ItemClickSearchOperationListener, AirQualityListAdapter.OnClickAirQualityListener {
    /**
     * Two-column grid of reading tiles. A swipe refresh hides it, and loadIntoRecyclerView shows
     * it again once new rows are bound.
     */
    private RecyclerView gridView;
    /**
     * Header views for the IAQ reading (impact, suggestion, band name, value and unit), plus the
     * reading-time label, which shows the timestamp of the last search hit processed.
     */
    private TextView txtIAQImpact, txtIAQSuggestion, txtThresholdName, txtValue, txtUOM, txtTimeStamp;
    /**
     * Plain progress bar that receives the same IAQ percentage as the arc gauge below.
     */
    private ProgressBar progressIAQ;
    /**
     * Arc gauge for IAQ. It is made visible and given a caption only when the averaged IAQ falls
     * inside one of the configured bands.
     */
    private ArcProgress iaqProgress;
    /**
     * Taken from getContext in onCreateView before any request starts. The loading dialog, the
     * online check, the adapter and the details dialog all use it.
     */
    private Context mContext;
    /**
     * Loading dialog shown when a search starts. A successful search leaves it up, and it is
     * closed only when the configuration request ends or when either request fails.
     */
    private Dialog mDialog;
    /**
     * Token refresher created in onCreateView. The error handlers call it on HTTP 401, and when it
     * finishes it calls tokenResponse on this fragment.
     */
    private RefrechTokenForFragment refreshToken;
    /**
     * Header container. It is tinted with the matched IAQ band colour, hidden when the IAQ reading
     * line is inactive, and opens the IAQ details when tapped.
     */
    private LinearLayout layoutBackground;
    /**
     * tempAirQualityList holds one entry per reading name per location hit. modelAirQualityList
     * holds one averaged entry per name, in the order of strListOfAirQualityNames.
     */
    private ArrayList<AirQualityModel> modelAirQualityList, tempAirQualityList;
    /**
     * Tile rows built from active reading lines. They are sorted by sequence just before binding.
     */
    private ArrayList<AirQualityRowModel> listOfQualityData;
    /**
     * IAQ summary that is built only when the IAQ value falls in a threshold band. Until then it
     * is null, and a header tap does nothing.
     */
    private AirQualityRowModel iaqDataModel;
    /**
     * Reading names to average. Each must match, ignoring case, the label the search handler gives
     * its entries and the branch tests in callAirQualityData, or that reading never reaches a
     * tile.
     */
    private ArrayList<String> strListOfAirQualityNames;
    /**
     * JSON array text of location ids from the fragment arguments. It is spliced verbatim into the
     * search query and parsed again in setValuesList.
     */
    private String strLocationIds;
    /**
     * Number of location buckets in the last search response. setValuesList divides every sum by
     * it.
     */
    private int TotalLength;

    /**
     * Starts a refresh. It resets all lists, shows the loading dialog and posts the aggregation
     * query. The success handler averages the readings and then chains to callAirQualityData, so
     * the dialog stays up across both requests. initView, the swipe-refresh handler and
     * tokenResponse all call it.
     */
    public void callAirQualityElasticData() {
        // New lists on each call keep a refresh from summing old readings into the new averages or
        // duplicating tiles.
        modelAirQualityList = new ArrayList<>();
        tempAirQualityList = new ArrayList<>();
        listOfQualityData = new ArrayList<>();
        strListOfAirQualityNames = new ArrayList<>();
        // Sixteen names, one for each entry the response handler creates per hit, including the
        // derived AQI. setValuesList is called in this order, so modelAirQualityList ends up in
        // the same order.
        strListOfAirQualityNames.add("IAQ");
        strListOfAirQualityNames.add("Temperature");
        strListOfAirQualityNames.add("Humidity");
        strListOfAirQualityNames.add("Pressure");
        strListOfAirQualityNames.add("Dew Point");
        strListOfAirQualityNames.add("TVOC");
        strListOfAirQualityNames.add("NDIR CO2");
        strListOfAirQualityNames.add("PM 2.5");
        strListOfAirQualityNames.add("PM 10");
        strListOfAirQualityNames.add("PM_1");
        strListOfAirQualityNames.add("O3(Ozone)");
        strListOfAirQualityNames.add("NO2(Nitrogen Dioxide)");
        strListOfAirQualityNames.add("CH2O(Formaldehyde)");
        strListOfAirQualityNames.add("eCO2");
        strListOfAirQualityNames.add("CO (Carbon monoxide)");
        strListOfAirQualityNames.add("AQI");
        // Needs mContext, which onCreateView assigns before initView triggers the first call.
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();
        String ELASTIC_AIR_QUALITY_SEARCH_URL = Utils.ELASTIC_AIR_QUALITY_SEARCH_URL;
        // Elasticsearch query. The terms filter keeps documents whose location id is in
        // strLocationIds, so that string must be JSON array text such as [12, 15]. A size of 0
        // returns no plain hits. The terms aggregation builds up to 20 location buckets, and
        // top_hits with size 1, sorted by timestamp descending, keeps only the newest document per
        // location, trimmed to the listed source fields.
        String ELASTICQUERY = "{\n" +
                "    \"query\": {\n" +
                "        \"bool\": {\n" +
                "            \"must\": [\n" +
                "                {\n" +
                "                    \"terms\": {\n" +
                "                        \"equipment.location_id.id\": " + strLocationIds + "\n" +
                "                    }\n" +
                "                }\n" +
                "            ]\n" +
                "        }\n" +
                "    },\n" +
                "    \"size\": 0,\n" +
                "    \"aggs\": {\n" +
                "        \"unique_id\": {\n" +
                "            \"terms\": {\n" +
                "                \"field\": \"equipment.location_id.id\",\n" +
                "                \"size\": 20\n" +
                "            },\n" +
                "            \"aggs\": {\n" +
                "                \"top_result\": {\n" +
                "                    \"top_hits\": {\n" +
                "                        \"size\": 1,\n" +
                "                        \"_source\": [\n" +
                "                            \"iaq\",\n" +
                "                            \"temperature_F\",\n" +
                "                            \"voc\",\n" +
                "                            \"pressure\",\n" +
                "                            \"humidity\",\n" +
                "                            \"dew\",\n" +
                "                            \"Winsen_O3\",\n" +
                "                            \"Winsen_CO\",\n" +
                "                            \"Winsen_CO2\",\n" +
                "                            \"Winsen_pm_1\",\n" +
                "                            \"Winsen_pm_2_5\",\n" +
                "                            \"Winsen_pm_10\",\n" +
                "                            \"co2Value\",\n" +
                "                            \"Winsen_CH2O\",\n" +
                "                            \"Winsen_NO2\",\n" +
                "                            \"timestamp\"\n" +
                "                        ],\n" +
                "                        \"sort\": {\n" +
                "                            \"timestamp\": \"desc\"\n" +
                "                        }\n" +
                "                    }\n" +
                "                }\n" +
                "            }\n" +
                "        }\n" +
                "    }\n" +
                "}";
        // If the query text does not parse, for example because strLocationIds is not valid JSON,
        // the stack trace is printed and the request goes out with a null body.
        JSONObject jsonObjectParsed = null;
        try {
            jsonObjectParsed = new JSONObject(ELASTICQUERY);
            Log.i("OBJECT_REQUEST", jsonObjectParsed.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // POST of the parsed query as the JSON body. The success listener parses the aggregation
        // buckets, and the error listener handles dialog closing and 401 refresh.
        final JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, ELASTIC_AIR_QUALITY_SEARCH_URL, jsonObjectParsed,
                new Response.Listener<JSONObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(JSONObject response) {
                        // The path aggregations.unique_id.buckets follows the aggregation name
                        // given in the query. Each bucket is one location.
                        JSONObject hits = response.optJSONObject("aggregations");
                        JSONObject unique_id = hits.optJSONObject("unique_id");

                        JSONArray buckets = unique_id.optJSONArray("buckets");
                        // Stored before the loop so that setValuesList divides by the number of
                        // locations rather than by the number of values found. For example, two
                        // buckets give TotalLength 2 even if one of them lacks a humidity reading.
                        TotalLength = buckets.length();
                        for (int j = 0; j < buckets.length(); j++) {
                            // Because top_hits uses size 1, each bucket yields at most one hit
                            // here, so each location adds exactly one set of sixteen entries.
                            JSONArray hitsData = buckets.optJSONObject(j).optJSONObject("top_result").optJSONObject("hits").optJSONArray("hits");
                            for (int i = 0; i < hitsData.length(); i++) {
                                JSONObject temp = hitsData.optJSONObject(i);
                                // The _source object carries only the fields named in the query's
                                // _source list, plus the timestamp.
                                JSONObject sources = temp.optJSONObject("_source");
                                // IAQ text is built from optInt, so it is always an integer's
                                // text, with "0" when the field is absent. The other readings keep
                                // the raw optString text, which is empty when absent and is then
                                // left out of the sum by setValuesList.
                                int iaq = sources.optInt("iaq");
                                String strIAQValue = "" + sources.optInt("iaq");
                                AirQualityModel modelIAQ = new AirQualityModel("IAQ", iaq, strIAQValue);
                                tempAirQualityList.add(modelIAQ);

                                // The int form truncates (72.8 becomes 72). The string form keeps
                                // decimals, and the string is what setValuesList averages.
                                int temperature = sources.optInt("temperature_F");
                                String strTemperatureValue = sources.optString("temperature_F");
                                AirQualityModel model = new AirQualityModel("Temperature", temperature, strTemperatureValue);
                                tempAirQualityList.add(model);

                                // Humidity and the readings below follow the temperature pattern:
                                // a truncated int alongside the raw text, with the text used for
                                // averaging.
                                int humidity = sources.optInt("humidity");
                                String strHumidity = sources.optString("humidity");
                                AirQualityModel modelHumidity = new AirQualityModel("Humidity", humidity, strHumidity);
                                tempAirQualityList.add(modelHumidity);

                                // The raw pressure is stored here. The Pressure branch later
                                // divides the averaged int by 100 for the tile.
                                int pressure = sources.optInt("pressure");
                                Log.i("TEMP_IAQ", "0");
                                String strPressure = sources.optString("pressure");
                                AirQualityModel modelPressure = new AirQualityModel("Pressure", pressure, strPressure);
                                tempAirQualityList.add(modelPressure);

                                // Dew point is stored as received. Fahrenheit conversion happens
                                // only in the Dew Point branch of callAirQualityData.
                                int dewPoint = sources.optInt("dew");
                                String strDewPoint = sources.optString("dew");
                                AirQualityModel modelDewPont = new AirQualityModel("Dew Point", dewPoint, strDewPoint);
                                tempAirQualityList.add(modelDewPont);

                                // The TVOC entry is filled from the voc field. Its string
                                // form is the double's text, for example "0.45", which the TVOC
                                // branch later scales by 1000.
                                double TVOC = sources.optDouble("voc");
                                String strTVOC = TVOC + "";
                                // The cast makes the int value 0 for any TVOC below 1. Only the
                                // string form is averaged.
                                AirQualityModel modelTVOC = new AirQualityModel("TVOC", (int) TVOC, strTVOC);
                                tempAirQualityList.add(modelTVOC);

                                // The NDIR CO2 entry comes from Winsen_CO2, while the eCO2 entry
                                // further down comes from co2Value.
                                int CO2 = sources.optInt("Winsen_CO2");
                                String strCO2 = sources.optString("Winsen_CO2");
                                AirQualityModel modelCO2 = new AirQualityModel("NDIR CO2", CO2, strCO2);
                                tempAirQualityList.add(modelCO2);

                                int PM25 = sources.optInt("Winsen_pm_2_5");
                                String strPM25 = sources.optString("Winsen_pm_2_5");
                                AirQualityModel modelPM25 = new AirQualityModel("PM 2.5", PM25, strPM25);
                                tempAirQualityList.add(modelPM25);

                                int PM10 = sources.optInt("Winsen_pm_10");
                                String strPM10 = sources.optString("Winsen_pm_10");
                                AirQualityModel modelPM10 = new AirQualityModel("PM 10", PM10, strPM10);
                                tempAirQualityList.add(modelPM10);

                                int PM_1 = sources.optInt("Winsen_pm_1");
                                String strPM_1 = sources.optString("Winsen_pm_1");
                                AirQualityModel modelPM_1 = new AirQualityModel("PM_1", PM_1, strPM_1);
                                tempAirQualityList.add(modelPM_1);

                                int O3 = sources.optInt("Winsen_O3");
                                String strO3 = sources.optString("Winsen_O3");
                                AirQualityModel modelO3 = new AirQualityModel("O3(Ozone)", O3, strO3);
                                tempAirQualityList.add(modelO3);

                                int NO2 = sources.optInt("Winsen_NO2");
                                String strNO2 = sources.optString("Winsen_NO2");
                                AirQualityModel modeLNO2 = new AirQualityModel("NO2(Nitrogen Dioxide)", NO2, strNO2);
                                tempAirQualityList.add(modeLNO2);

                                int CH2O = sources.optInt("Winsen_CH2O");
                                String strCH2O = sources.optString("Winsen_CH2O");
                                AirQualityModel modelCH2O = new AirQualityModel("CH2O(Formaldehyde)", CH2O, strCH2O);
                                tempAirQualityList.add(modelCH2O);

                                int eCO2 = sources.optInt("co2Value");
                                String streCO2 = sources.optString("co2Value");
                                AirQualityModel modelECO2 = new AirQualityModel("eCO2", eCO2, streCO2);
                                tempAirQualityList.add(modelECO2);

                                int CO = sources.optInt("Winsen_CO");
                                String strCO = sources.optString("Winsen_CO");
                                AirQualityModel modelCO = new AirQualityModel("CO (Carbon monoxide)", CO, strCO);
                                tempAirQualityList.add(modelCO);

                                // The PM 10 and PM 2.5 fields are read again as ints to derive
                                // AQI, so any decimals are dropped before getAQIValue sees them.
                                int PM10AQI = sources.optInt("Winsen_pm_10");
                                int PM2_5AQI = sources.optInt("Winsen_pm_2_5");

                                // Per-location AQI. For example, PM 10 of 120 and PM 2.5 of 45
                                // give sub-indexes 100 and 65, and the larger one, 100, is stored.
                                int AQI = getAQIValue(PM10AQI, PM2_5AQI);
                                String strAQI = RequestParamsBuilder.concat(AQI, "");
                                // Added as the sixteenth entry under the name "AQI", so
                                // setValuesList averages it across locations like a measured
                                // reading.
                                AirQualityModel modelAQI = new AirQualityModel("AQI", AQI, strAQI);
                                tempAirQualityList.add(modelAQI);

                                // The UTC timestamp is converted with the company time format and
                                // followed by the company short-format setting in brackets. Every
                                // hit overwrites the label, so with several locations it shows the
                                // last hit processed.
                                String getCompanyTimeZone = sources.optString("timestamp");
                                String ridConvertedUTCtoUserTimezone = ValidationUtils.convertUTCtoCompanyTimeFormart(getCompanyTimeZone);
                                txtTimeStamp.setText(RequestParamsBuilder.builderOf(ridConvertedUTCtoUserTimezone, " (").append(ApplicationSettings.read(Utils.CURRENTCOMPANYSHORTFORMAT, "")).append(")").toString());

                            }
                        }
                        // Averages each name into modelAirQualityList in list order. This must
                        // finish before callAirQualityData, because that method reads only the
                        // averaged list.
                        for (int k = 0; k < strListOfAirQualityNames.size(); k++) {
                            String strAirQualityName = strListOfAirQualityNames.get(k);
                            setValuesList(strAirQualityName);
                        }
                        // The configuration request is chained here so that it starts only after
                        // every average exists.
                        callAirQualityData();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Logs the failure, closes the loading dialog and, on HTTP 401, starts the token
                // refresh. The refresh's tokenResponse callback then restarts this method.
                Log.d("Error", error.toString());
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                // Timeouts and connection failures carry no networkResponse, so they only close
                // the dialog and leave the previous screen as it was.
                if (error.networkResponse != null) {
                    String strErrorCode = error.networkResponse.statusCode + "";
                    if (strErrorCode != null) {
                        if (strErrorCode.equalsIgnoreCase("401")) {
                            refreshToken.oAuthAuthendicationService();
                        }
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers come from APIHeaderData when Volley sends the request.
                return APIHeaderData.constructHeaderData();
            }
        };

        // Each attempt gets a 300000 ms (five-minute) timeout. With a retry count of -1, Volley's
        // DefaultRetryPolicy has no attempt left after the first, so a timeout goes straight to
        // the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app-wide Volley queue. Volley delivers responses on the main thread, which
        // the view updates in both listeners rely on.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Converts Celsius text to Fahrenheit text, but only for values above zero; zero and negative
     * values are returned as given. For example, "20.0" gives "68.0" and "-5.0" stays "-5.0".
     * Double.parseDouble throws NumberFormatException on empty or non-numeric text.
     */
    private String ctofconvertion(String strCelsius) {
        double celsius = Double.parseDouble(strCelsius);
        double fahrenheit = celsius;
        if (celsius > 0) {
            double converted = (celsius * 9 / 5) + 32;
            fahrenheit = converted;
        }
        return "" + fahrenheit;
    }

    /**
     * Same rule in int arithmetic. The multiplication and division truncate before 32 is added, so
     * 21 gives 189 / 5 = 37 and then 69. Integer.parseInt rejects text with a decimal point, so
     * callers pass an int's text.
     */
    private int ctofconvertionInteger(String strCelsius) {
        int celsius = Integer.parseInt(strCelsius);
        int fahrenheit = celsius;
        if (celsius > 0) {
            int converted = (celsius * 9 / 5) + 32;
            fahrenheit = converted;
        }
        return fahrenheit;
    }

    /**
     * Maps a PM 10 reading (first parameter) and a PM 2.5 reading to sub-indexes on fixed bands
     * and returns the larger of the two.
     */
    private int getAQIValue(int AQI, int Winsen_pm_2_5) {
        int iPM10 = 0;
        int ipm = 0;
        // Both clauses together hold only for readings above 100. Anything at or below 100,
        // including negatives, passes through unchanged.
        if (AQI > 50 && (AQI <= 50 || AQI > 100)) {
            // Above 100: 101 to 250 map to 100, 251 to 430 subtract 50 (300 gives 250), and
            // anything above 430 subtracts 30 (500 gives 470).
            if (AQI > 100 && AQI <= 250) {
                iPM10 = 100;
            } else if ((AQI > 250 && AQI <= 350) || (AQI > 350 && AQI <= 430)) {
                iPM10 = AQI - 50;
            } else if (AQI > 430) {
                iPM10 = AQI - 30;
            }
        } else {
            iPM10 = AQI;
        }
        try {
            // PM 2.5 bands. Up to 30 scales by 50/30 with integer division (24 gives 1200 / 30 =
            // 40). From 31 to 60, 20 is added (45 gives 65). From 61 to 90 and from 91 to 120, the
            // value rises by 3 per unit from 100 and from 200 (75 gives 145). From 121 to 250 the
            // result is 300, and anything higher gives 400.
            if (Winsen_pm_2_5 <= 30) {
                ipm = (Winsen_pm_2_5 * 50) / 30;
            } else if (Winsen_pm_2_5 > 30 && Winsen_pm_2_5 <= 60) {
                ipm = Winsen_pm_2_5 + 20;
            } else if (Winsen_pm_2_5 > 60 && Winsen_pm_2_5 <= 90) {
                ipm = 100 + ((Winsen_pm_2_5 - 60) * 3);
            } else if (Winsen_pm_2_5 > 90 && Winsen_pm_2_5 <= 120) {
                ipm = 200 + ((Winsen_pm_2_5 - 90) * 3);
            } else if (Winsen_pm_2_5 > 120 && Winsen_pm_2_5 <= 250) {
                ipm = 300;
            } else if (Winsen_pm_2_5 > 250) {
                ipm = 400;
            }
        } catch (Exception e) {
            Log.i("ERROR", e.toString());
            return ipm;
        }
        // Keeps the higher sub-index. For example, 40 from PM 10 and 145 from PM 2.5 return 145.
        if (ipm > iPM10) {
            iPM10 = ipm;
        }
        return iPM10;
    }

    /**
     * Binds the header and grid views, reads the fragment arguments, wires the header, back,
     * swipe-refresh and operations listeners, and finally starts the first fetch. getArguments
     * must be non-null and carry spacename, qr_code and location_ids.
     */
    private void initView(View view) {

        TextView txtSpaceName = (TextView) view.findViewById(R.id.txt_space_name);
        TextView txtSpaceSeq = (TextView) view.findViewById(R.id.txt_space_seq);

        // The space name and QR code labels come straight from the arguments and are not refreshed
        // later.
        txtSpaceName.setText(getArguments().getString("spacename"));
        txtSpaceSeq.setText(getArguments().getString("qr_code"));
        // Must be set before the callAirQualityElasticData call at the end of this method, because
        // the query text embeds it.
        strLocationIds = getArguments().getString("location_ids");

        txtIAQImpact = (TextView) view.findViewById(R.id.txt_iaq_impact);
        txtIAQSuggestion = (TextView) view.findViewById(R.id.txt_iaq_suggestion);
        txtThresholdName = (TextView) view.findViewById(R.id.txt_threshold_name);
        txtValue = (TextView) view.findViewById(R.id.txt_value);
        txtUOM = (TextView) view.findViewById(R.id.txt_uom);
        txtTimeStamp = (TextView) view.findViewById(R.id.txt_time_stamp);

        progressIAQ = (ProgressBar) view.findViewById(R.id.progress_iaq);
        // The arc gauge is shown only after an IAQ band match, so it keeps its layout visibility
        // until then.
        iaqProgress = (ArcProgress) view.findViewById(R.id.prg_iaq);
        layoutBackground = (LinearLayout) view.findViewById(R.id.layout_background_color);
        layoutBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the IAQ details only once a band match has built iaqDataModel.
                if (iaqDataModel != null) {
                    showAirQualityDetails(iaqDataModel);
                }
            }
        });
        ImageView imgBack = (ImageView) view.findViewById(R.id.img_air_quality_home_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity returns null once the fragment is detached, and the back action is
                // skipped in that case.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        gridView = (RecyclerView) view.findViewById(R.id.gridview);
        // Pull-to-refresh. The listener waits four seconds before doing anything, so the spinner
        // stays visible for that time.
        SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_to_refresh);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The Handler is created on the main thread inside onRefresh, so the delayed work
                // runs there too. When the device is offline, only the spinner is stopped and the
                // current grid stays as it was.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean isOnline = Utils.isOnline(mContext);
                        if (isOnline) {
                            // The grid stays hidden until loadIntoRecyclerView shows the rebuilt
                            // one.
                            swipeLayout.setRefreshing(false);
                            gridView.setVisibility(View.GONE);
                            // Drop the old spacing decorations before the grid is rebuilt
                            while (gridView.getItemDecorationCount() > 0) {
                                // The loop runs only while at least one decoration exists, and pos
                                // is fixed at 0, so both index checks pass and each pass removes
                                // the first decoration. loadIntoRecyclerView adds a new spacing
                                // decoration on every load, and RecyclerView adds up the offsets
                                // of all decorations, so without this loop the gaps would grow
                                // with each refresh.
                                int pos = 0;
                                final int count = gridView.getItemDecorationCount();
                                if (pos < 0 || pos >= count) {
                                    throw new IndexOutOfBoundsException(RequestParamsBuilder.concat(count, "0 is an invalid index for size "));
                                }
                                final int countAgain = gridView.getItemDecorationCount();
                                if (pos < 0 || pos >= countAgain) {
                                    throw new IndexOutOfBoundsException(RequestParamsBuilder.concat(countAgain, "0 is an invalid index for size "));
                                }
                                gridView.removeItemDecoration(gridView.getItemDecorationAt(pos));
                            }

                            // Restarts the full chain. The lists are recreated inside it.
                            callAirQualityElasticData();
                        } else {
                            swipeLayout.setRefreshing(false);
                        }
                    }
                }, 4000);
            }
        });
        ImageView imageViewArrowOperations = (ImageView) view.findViewById(R.id.img_show_operation);
        imageViewArrowOperations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet reports the chosen operation back through onItemClickSearchOperation.
                showBottomSheetOperations();
            }
        });

        // First load. It runs from onCreateView, after every view field above is bound, so the
        // response handlers find their views.
        callAirQualityElasticData();

    }

    /**
     * Averages one reading name over all locations and appends the result to modelAirQualityList.
     * Entries with empty text are left out of the sum, but the divisor stays TotalLength, so a
     * missing reading pulls the average down. For example, IAQ 40 and 60 at two locations give 100
     * / 2 = 50, stored as int 50 and text "50.0". Humidity present at only one of the two, as 30,
     * gives 15.
     */
    private void setValuesList(String airQualityName) {
        Log.i("AIR_VALUE", airQualityName);
        try {
            // The parsed array is not read further. A JSONException from strLocationIds ends the
            // method before anything is added, so that name gets no averaged entry.
            JSONArray jsonArray = new JSONArray(strLocationIds);
            double totalSum = 0;
            for (int i = 0; i < tempAirQualityList.size(); i++) {
                // Names are compared ignoring case. Because each hit adds one entry per name, each
                // location contributes at most one value to a sum.
                if (tempAirQualityList.get(i).getStrAirQualityName().equalsIgnoreCase(airQualityName)
                        && !tempAirQualityList.get(i).getStrValue().isEmpty()) {
                    // Accepts integer and decimal text alike. Non-numeric text throws
                    // NumberFormatException, which is not caught by the JSONException handler
                    // below.
                    double value = Double.parseDouble(tempAirQualityList.get(i).getStrValue());
                    totalSum = totalSum + value;
                }
            }
            // With no buckets, TotalLength is 0 and the division of 0.0 yields NaN, which is
            // stored as the text "NaN".
            totalSum = totalSum / TotalLength;
            // The int value truncates the average (49.5 becomes 49), while the text keeps full
            // precision. The branches in callAirQualityData read one or the other depending on the
            // reading.
            AirQualityModel modelIAQ = new AirQualityModel(airQualityName, (int) totalSum, totalSum + "");
            modelAirQualityList.add(modelIAQ);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Opens the operations bottom sheet with this fragment as its listener. It passes the space
     * path and name from the arguments under new keys and marks the sheet as not being for
     * equipment.
     */
    private void showBottomSheetOperations() {
        AirQualityOperationDialogFragment dialogFragment = new AirQualityOperationDialogFragment(this);
        Bundle bundle = new Bundle();

        bundle.putString("equipment_location", getArguments().getString("spacepath"));
        bundle.putString("equipment_name", getArguments().getString("spacename"));
        bundle.putBoolean("is_equipment", false);

        dialogFragment.setArguments(bundle);
        // Uses the child fragment manager, so the sheet belongs to this fragment.
        dialogFragment.show(getChildFragmentManager(), "ActionBottomDialog");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_air_quality_home, container, false);
        mContext = getContext();
        refreshToken = new RefrechTokenForFragment(FragmentAirQualityDetails.this, mContext);
        initView(view);
        return view;
    }

    /**
     * Fetches the selected location's reading lines, each with limits, unit, reading name and
     * threshold bands. For each configured reading name it finds the averaged value in
     * modelAirQualityList and picks the band containing it. IAQ drives the header, and every other
     * name adds a grid row. It depends on modelAirQualityList being complete, so it is called only
     * from the search success handler.
     */
    public void callAirQualityData() {
        String url = WebserviceEndpoints.ISEARCH_URL_V2;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject objectResponse = new JSONObject(response);
                            // Each data item is a location record. Its reading_lines_ids list has
                            // one entry per configured reading.
                            JSONArray dataArray = objectResponse.optJSONArray("data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject objects = dataArray.optJSONObject(i);
                                // Each reading line carries is_active, sequence, value_min,
                                // value_max, uom_id, reading_id and threshold_line, as requested
                                // in getParams.
                                JSONArray readingLinesArray = objects.optJSONArray("reading_lines_ids");
                                for (int j = 0; j < readingLinesArray.length(); j++) {
                                    JSONObject readingObject = readingLinesArray.optJSONObject(j);
                                    JSONObject objectReading = readingObject.optJSONObject("reading_id");
                                    // The reading name selects the branch, compared ignoring case.
                                    // A name with no branch adds nothing.
                                    String strAirQualityName = objectReading.optString("name");
                                    // The IAQ branch updates the header widgets instead of adding
                                    // a grid row, and does so only when the line has at least one
                                    // threshold band.
                                    if (strAirQualityName.equalsIgnoreCase("IAQ")) {
                                        //Get IAQ Quality Data
                                        boolean is_active = readingObject.optBoolean("is_active");
                                        // For IAQ, sequence goes only into the summary model. For
                                        // the other readings it orders the tiles.
                                        int sequence = readingObject.optInt("sequence");
                                        JSONArray thersholdLineArray = readingObject.optJSONArray("threshold_line");
                                        // value_max is the gauge's 100 percent. optInt returns 0
                                        // when it is absent.
                                        int maxValue = readingObject.optInt("value_max");
                                        if (thersholdLineArray.length() > 0) {
                                            for (int k = 0; k < modelAirQualityList.size(); k++) {
                                                int iaqValue = modelAirQualityList.get(k).getValue();
                                                // Parsed for every averaged entry before the name
                                                // test, so every entry's text must be numeric.
                                                // setValuesList stores a double's text, which
                                                // Double.parseDouble reads back.
                                                double TVOCValueSec = Double.parseDouble(modelAirQualityList.get(k).getStrValue());
                                                if (modelAirQualityList.get(k).getStrAirQualityName().equalsIgnoreCase("IAQ")) {
                                                    for (int l = 0; l < thersholdLineArray.length(); l++) {
                                                        JSONObject objectData = thersholdLineArray.optJSONObject(l);
                                                        double maximumCount = objectData.optDouble("max");
                                                        double minimumCount = objectData.optDouble("min");
                                                        String strName = objectData.optString("name");
                                                        String strImpact = objectData.optString("impact");
                                                        String strSuggestion = objectData.optString("suggestion");
                                                        String strDefinition = objectData.optString("definition");
                                                        String strSource = objectData.optString("source");
                                                        String strColorCode = objectData.optString("color_code");

                                                        // Bands are inclusive at both ends and are tested
                                                        // against the full-precision value. When bands
                                                        // overlap, each match rewrites the header, so the
                                                        // last matching band in the array wins. When none
                                                        // matches, the header keeps its previous text and
                                                        // colour.
                                                        if (TVOCValueSec >= minimumCount && TVOCValueSec <= maximumCount) {
                                                            txtIAQImpact.setText("Impact : " + objectData.optString("impact"));
                                                            txtIAQSuggestion.setText("Suggestion : " + objectData.optString("suggestion"));
                                                            txtThresholdName.setText(objectData.optString("name") + "");
                                                            // Shows the averaged text unrounded, for example
                                                            // "50.0", while the gauge caption below uses two
                                                            // decimals.
                                                            txtValue.setText(modelAirQualityList.get(k).getStrValue() + "");
                                                            // Example: an IAQ of 75 with value_max 500 gives 75
                                                            // / 500 * 100 = 15.0, and the cast keeps 15. Any
                                                            // share under 1 percent becomes 0.
                                                            double iaqProgressValue = (((double) iaqValue / maxValue) * 100);
                                                            Log.i("CALCULATION", iaqProgressValue + "");
                                                            int iaqPgValue = (int) iaqProgressValue;
                                                            Log.i("CALCULATION", iaqPgValue + "");
                                                            progressIAQ.setProgress((int) iaqPgValue);
                                                            iaqProgress.setVisibility(View.VISIBLE);
                                                            iaqProgress.setProgress(iaqPgValue);
                                                            // Two-decimal caption, for example "50.00".
                                                            // String.format uses the device's default locale for
                                                            // the decimal mark.
                                                            String strIAQValue = String.format("%.2f", Double.parseDouble(modelAirQualityList.get(k).getStrValue()));

                                                            iaqProgress.setBottomText(strIAQValue + "");

                                                            // Color.parseColor throws IllegalArgumentException
                                                            // on a malformed colour code, so an empty or unset
                                                            // (false) one falls back to the neutral colour. Only
                                                            // JSONException is caught around this block.
                                                            if (strColorCode.equalsIgnoreCase("") || strColorCode.equalsIgnoreCase("false")) {
                                                                strColorCode = "#3b414d";
                                                            }
                                                            layoutBackground.setBackgroundColor(Color.parseColor(strColorCode));
                                                            Log.i("IAQ_UOM", readingObject.optJSONObject("uom_id").toString());
                                                            // The unit label is fixed text here rather than
                                                            // taken from uom_id, which is only logged above.
                                                            String strIAQUOMName = "F";
                                                            txtUOM.setText(strIAQUOMName + "");
                                                            // The summary uses "Index" as its unit and passes
                                                            // the band impact in both impact positions. This is
                                                            // the model the header tap opens.
                                                            iaqDataModel = new AirQualityRowModel(strAirQualityName, modelAirQualityList.get(k).getStrValue(), strName, strImpact, "Index", strColorCode, strSource, strDefinition, strSuggestion, strImpact, is_active, sequence);
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // An inactive IAQ line hides the whole header, whether or
                                        // not a band matched.
                                        if (is_active == false) {
                                            layoutBackground.setVisibility(View.GONE);
                                        } else {
                                            layoutBackground.setVisibility(View.VISIBLE);
                                        }
                                    } else if (strAirQualityName.equalsIgnoreCase("Temperature")) {
                                        //Get Temperature Data
                                        JSONArray thersholdLineArray = readingObject.optJSONArray("threshold_line");
                                        // Temperature compares the truncated int average, read
                                        // back through its text, against the bands, while the tile
                                        // shows the full-precision text. For example, an average
                                        // of 72.8 is tested as 72 but shown as "72.8".
                                        boolean is_active = readingObject.optBoolean("is_active");
                                        int sequence = readingObject.optInt("sequence");
                                        // Walks all averaged entries, and the name test picks out
                                        // the Temperature one. Each Temperature reading line
                                        // therefore adds at most one tile.
                                        for (int k = 0; k < modelAirQualityList.size(); k++) {
                                            int iaqValueTemp = modelAirQualityList.get(k).getValue();
                                            double TVOCValueSecTemp = Double.parseDouble("" + modelAirQualityList.get(k).getValue());
                                            if (modelAirQualityList.get(k).getStrAirQualityName().equalsIgnoreCase("Temperature")) {
                                                // Defaults for a value that falls in no band: empty
                                                // name and texts, then the fallback colour after the
                                                // check below. The tile still appears, and its empty
                                                // status keeps a tap from opening details.
                                                String strName = "";
                                                // The unit name comes from the reading line's uom_id
                                                // object.
                                                String strTemperatureUOMName = readingObject.optJSONObject("uom_id").optString("name");
                                                String strImpact = "";
                                                String strSuggestion = "";
                                                String strDefinition = "";
                                                String strSource = "";
                                                String strColorCode = "";
                                                String strOverallImpact = "";

                                                // As in the IAQ branch, bands are inclusive and the
                                                // last matching band wins. The tile's impact text
                                                // gets an "Impact : " prefix, while strOverallImpact
                                                // keeps the bare text.
                                                for (int l = 0; l < thersholdLineArray.length(); l++) {
                                                    JSONObject objectData = thersholdLineArray.optJSONObject(l);
                                                    double maximumCount = objectData.optDouble("max");
                                                    double minimumCount = objectData.optDouble("min");
                                                    if (TVOCValueSecTemp >= minimumCount && TVOCValueSecTemp <= maximumCount) {
                                                        strName = objectData.optString("name");
                                                        strImpact = "Impact : " + objectData.optString("impact");
                                                        strSuggestion = objectData.optString("suggestion");
                                                        strOverallImpact = objectData.optString("impact");
                                                        strSource = objectData.optString("source");
                                                        strDefinition = objectData.optString("definition");
                                                        strColorCode = objectData.optString("color_code");
                                                    }
                                                }
                                                // Color.parseColor in showAirQualityDetails needs a
                                                // real colour, so an empty code, or the literal
                                                // false, is replaced with the fallback code before
                                                // the row is stored.
                                                if (strColorCode.equalsIgnoreCase("") || strColorCode.equalsIgnoreCase("false")) {
                                                    strColorCode = "#3b414d";
                                                }
                                                // Inactive reading lines produce no tile, even when
                                                // a band matched.
                                                if (is_active == true) {
                                                    // The row's title is the reading name from the
                                                    // server, its value is the averaged text, and its
                                                    // unit comes from the reading line.
                                                    AirQualityRowModel model = new AirQualityRowModel(strAirQualityName, modelAirQualityList.get(k).getStrValue(), strName, strImpact, strTemperatureUOMName, strColorCode, strSource, strDefinition, strSuggestion, strOverallImpact, is_active, sequence);
                                                    listOfQualityData.add(model);
                                                }
                                            }
                                        }
                                    } else if (strAirQualityName.equalsIgnoreCase("Humidity")) {
                                        //Get Humidity Data
                                        JSONArray thersholdLineArray = readingObject.optJSONArray("threshold_line");
                                        // Humidity is banded on the full-precision average and
                                        // shown as that text.
                                        boolean is_active = readingObject.optBoolean("is_active");
                                        int sequence = readingObject.optInt("sequence");
                                        for (int k = 0; k < modelAirQualityList.size(); k++) {
                                            int iaqValueTemp = modelAirQualityList.get(k).getValue();
                                            double TVOCValueSecTemp = Double.parseDouble(modelAirQualityList.get(k).getStrValue());
                                            if (modelAirQualityList.get(k).getStrAirQualityName().equalsIgnoreCase("Humidity")) {
                                                String strName = "";
                                                String strHumidityUOMName = readingObject.optJSONObject("uom_id").optString("name");
                                                String strImpact = "";
                                                String strSuggestion = "";
                                                String strDefinition = "";
                                                String strSource = "";
                                                String strColorCode = "";
                                                String strOverallImpact = "";
                                                for (int l = 0; l < thersholdLineArray.length(); l++) {
                                                    JSONObject objectData = thersholdLineArray.optJSONObject(l);
                                                    double maximumCount = objectData.optDouble("max");
                                                    double minimumCount = objectData.optDouble("min");
                                                    if (TVOCValueSecTemp >= minimumCount && TVOCValueSecTemp <= maximumCount) {
                                                        strName = objectData.optString("name");
                                                        strImpact = "Impact : " + objectData.optString("impact");
                                                        strSuggestion = objectData.optString("suggestion");
                                                        strOverallImpact = objectData.optString("impact");
                                                        strSource = objectData.optString("source");
                                                        strDefinition = objectData.optString("definition");
                                                        strColorCode = objectData.optString("color_code");
                                                    }
                                                }
                                                if (strColorCode.equalsIgnoreCase("") || strColorCode.equalsIgnoreCase("false")) {
                                                    strColorCode = "#3b414d";
                                                }
                                                if (is_active == true) {
                                                    AirQualityRowModel model = new AirQualityRowModel(strAirQualityName, modelAirQualityList.get(k).getStrValue(), strName, strImpact, strHumidityUOMName, strColorCode, strSource, strDefinition, strSuggestion, strOverallImpact, is_active, sequence);
                                                    listOfQualityData.add(model);
                                                }
                                            }
                                        }
                                    } else if (strAirQualityName.equalsIgnoreCase("Pressure")) {
                                        //Get Pressure Data
                                        JSONArray thersholdLineArray = readingObject.optJSONArray("threshold_line");
                                        // Pressure is banded on the full-precision average but
                                        // shown as the int average divided by 100 in integer
                                        // arithmetic. For example, an average of 101325 is tested
                                        // as 101325 and shown as "1013".
                                        boolean is_active = readingObject.optBoolean("is_active");
                                        int sequence = readingObject.optInt("sequence");

                                        for (int k = 0; k < modelAirQualityList.size(); k++) {

                                            int iaqValueTemp = modelAirQualityList.get(k).getValue();
                                            double TVOCValueSecTemp = Double.parseDouble(modelAirQualityList.get(k).getStrValue());
                                            // Computed for every entry before the name test, but
                                            // used only in the Pressure row.
                                            int pressureValue = iaqValueTemp / 100;
                                            if (modelAirQualityList.get(k).getStrAirQualityName().equalsIgnoreCase("Pressure")) {
                                                String strName = "";
                                                String strPressureUOMName = readingObject.optJSONObject("uom_id").optString("name");
                                                String strImpact = "";
                                                String strSuggestion = "";
                                                String strDefinition = "";
                                                String strSource = "";
                                                String strColorCode = "";
                                                String strOverallImpact = "";
                                                for (int l = 0; l < thersholdLineArray.length(); l++) {
                                                    JSONObject objectData = thersholdLineArray.optJSONObject(l);
                                                    double maximumCount = objectData.optDouble("max");
                                                    double minimumCount = objectData.optDouble("min");

                                                    if (TVOCValueSecTemp >= minimumCount && TVOCValueSecTemp <= maximumCount) {
                                                        strName = objectData.optString("name");
                                                        strImpact = "Impact : " + objectData.optString("impact");
                                                        strSuggestion = objectData.optString("suggestion");
                                                        strOverallImpact = objectData.optString("impact");
                                                        strSource = objectData.optString("source");
                                                        strDefinition = objectData.optString("definition");
                                                        strColorCode = objectData.optString("color_code");
                                                    }
                                                }
                                                if (strColorCode.equalsIgnoreCase("") || strColorCode.equalsIgnoreCase("false")) {
                                                    strColorCode = "#3b414d";
                                                }
                                                if (is_active == true) {
                                                    AirQualityRowModel model = new AirQualityRowModel(strAirQualityName, pressureValue + "", strName, strImpact, strPressureUOMName, strColorCode, strSource, strDefinition, strSuggestion, strOverallImpact, is_active, sequence);
                                                    listOfQualityData.add(model);
                                                }
                                            }
                                        }
                                    } else if (strAirQualityName.equalsIgnoreCase("Dew Point")) {
                                        //Get Dew Point Data
                                        JSONArray thersholdLineArray = readingObject.optJSONArray("threshold_line");
                                        // Dew point is banded in Fahrenheit. The int average goes
                                        // through ctofconvertionInteger, and band limits are read
                                        // with optInt, so decimal limits are truncated. For
                                        // example, an average of 10 is tested as 50, while -3 is
                                        // tested as -3 because only positive values are converted.
                                        boolean is_active = readingObject.optBoolean("is_active");
                                        int sequence = readingObject.optInt("sequence");

                                        for (int k = 0; k < modelAirQualityList.size(); k++) {

                                            int iaqValueTemp = modelAirQualityList.get(k).getValue();
                                            // Converted for every entry before the name test. Only
                                            // the Dew Point comparison below uses it.
                                            int TVOCValueSecTemp = ctofconvertionInteger(iaqValueTemp + "");

                                            if (modelAirQualityList.get(k).getStrAirQualityName().equalsIgnoreCase("Dew Point")) {
                                                String strName = "";
                                                String strDewPointUOMName = readingObject.optJSONObject("uom_id").optString("name");
                                                String strImpact = "";
                                                String strSuggestion = "";
                                                String strDefinition = "";
                                                String strSource = "";
                                                String strColorCode = "";
                                                String strOverallImpact = "";

                                                for (int l = 0; l < thersholdLineArray.length(); l++) {
                                                    JSONObject objectData = thersholdLineArray.optJSONObject(l);
                                                    int maximumCount = objectData.optInt("max");
                                                    int minimumCount = objectData.optInt("min");
                                                    if (TVOCValueSecTemp >= minimumCount && TVOCValueSecTemp <= maximumCount) {
                                                        strName = objectData.optString("name");
                                                        strImpact = "Impact : " + objectData.optString("impact");
                                                        strSuggestion = objectData.optString("suggestion");
                                                        strOverallImpact = objectData.optString("impact");
                                                        strSource = objectData.optString("source");
                                                        strDefinition = objectData.optString("definition");
                                                        strColorCode = objectData.optString("color_code");
                                                    }
                                                }
                                                if (strColorCode.equalsIgnoreCase("") || strColorCode.equalsIgnoreCase("false")) {
                                                    strColorCode = "#3b414d";
                                                }
                                                if (is_active == true) {
                                                    // The tile shows ctofconvertion of the
                                                    // full-precision text, so "10.0" is shown as "50.0".
                                                    // This differs from the int value used for banding
                                                    // once decimals are involved.
                                                    String strDewPoint = ctofconvertion(modelAirQualityList.get(k).getStrValue());
                                                    AirQualityRowModel model = new AirQualityRowModel(strAirQualityName, strDewPoint, strName, strImpact, strDewPointUOMName, strColorCode, strSource, strDefinition, strSuggestion, strOverallImpact, is_active, sequence);
                                                    listOfQualityData.add(model);
                                                }
                                            }
                                        }
                                    } else if (strAirQualityName.equalsIgnoreCase("TVOC")) {
                                        //Get TVOC Data
                                        JSONArray thersholdLineArray = readingObject.optJSONArray("threshold_line");
                                        // TVOC text is multiplied by 1000, truncated to an int and
                                        // compared with optInt band limits. For example, an
                                        // average of "0.5" becomes 500.0, is tested as 500, and
                                        // the tile shows "500.0".
                                        boolean is_active = readingObject.optBoolean("is_active");
                                        int sequence = readingObject.optInt("sequence");

                                        for (int k = 0; k < modelAirQualityList.size(); k++) {
                                            int iaqValueTemp = modelAirQualityList.get(k).getValue();
                                            // Scaled for every entry before the name test, but
                                            // only the TVOC entry uses the result.
                                            double TVOCValueSecTemp = Double.parseDouble(modelAirQualityList.get(k).getStrValue()) * 1000;
                                            int TVOC = (int) TVOCValueSecTemp;
                                            if (modelAirQualityList.get(k).getStrAirQualityName().equalsIgnoreCase("TVOC")) {
                                                String strName = "";
                                                String strTVOCUOMName = readingObject.optJSONObject("uom_id").optString("name");
                                                String strImpact = "";
                                                String strSuggestion = "";
                                                String strDefinition = "";
                                                String strSource = "";
                                                String strColorCode = "";
                                                String strOverallImpact = "";
                                                for (int l = 0; l < thersholdLineArray.length(); l++) {
                                                    JSONObject objectData = thersholdLineArray.optJSONObject(l);
                                                    int maximumCount = objectData.optInt("max");
                                                    int minimumCount = objectData.optInt("min");
                                                    if (TVOC >= minimumCount && TVOC <= maximumCount) {
                                                        strName = objectData.optString("name");
                                                        strImpact = "Impact : " + objectData.optString("impact");
                                                        strSuggestion = objectData.optString("suggestion");
                                                        strOverallImpact = objectData.optString("impact");
                                                        strSource = objectData.optString("source");
                                                        strDefinition = objectData.optString("definition");
                                                        strColorCode = objectData.optString("color_code");
                                                    }
                                                }
                                                if (strColorCode.equalsIgnoreCase("") || strColorCode.equalsIgnoreCase("false")) {
                                                    strColorCode = "#3b414d";
                                                }
                                                if (is_active == true) {

                                                    // The tile value is the scaled double's text, not
                                                    // the averaged text stored in modelAirQualityList.
                                                    AirQualityRowModel model = new AirQualityRowModel(strAirQualityName, TVOCValueSecTemp + "", strName, strImpact, strTVOCUOMName, strColorCode, strSource, strDefinition, strSuggestion, strOverallImpact, is_active, sequence);
                                                    listOfQualityData.add(model);
                                                }
                                            }
                                        }
                                    } else if (strAirQualityName.equalsIgnoreCase("NDIR CO2")) {
                                        //Get CO2 data
                                        JSONArray thersholdLineArray = readingObject.optJSONArray("threshold_line");
                                        // NDIR CO2 is banded on the full-precision average and
                                        // shown as that text, with the unit from its reading line.
                                        boolean is_active = readingObject.optBoolean("is_active");
                                        int sequence = readingObject.optInt("sequence");

                                        for (int k = 0; k < modelAirQualityList.size(); k++) {
                                            int iaqValueTemp = modelAirQualityList.get(k).getValue();
                                            double TVOCValueSecTemp = Double.parseDouble(modelAirQualityList.get(k).getStrValue());

                                            if (modelAirQualityList.get(k).getStrAirQualityName().equalsIgnoreCase("NDIR CO2")) {
                                                String strName = "";
                                                String strCO2UOMName = readingObject.optJSONObject("uom_id").optString("name");
                                                String strImpact = "";
                                                String strSuggestion = "";
                                                String strDefinition = "";
                                                String strSource = "";
                                                String strColorCode = "";
                                                String strOverallImpact = "";

                                                for (int l = 0; l < thersholdLineArray.length(); l++) {
                                                    JSONObject objectData = thersholdLineArray.optJSONObject(l);
                                                    double maximumCount = objectData.optDouble("max");
                                                    double minimumCount = objectData.optDouble("min");
                                                    if (TVOCValueSecTemp >= minimumCount && TVOCValueSecTemp <= maximumCount) {
                                                        strName = objectData.optString("name");
                                                        strImpact = "Impact : " + objectData.optString("impact");
                                                        strSuggestion = objectData.optString("suggestion");
                                                        strOverallImpact = objectData.optString("impact");
                                                        strSource = objectData.optString("source");
                                                        strDefinition = objectData.optString("definition");
                                                        strColorCode = objectData.optString("color_code");
                                                    }


                                                }
                                                if (strColorCode.equalsIgnoreCase("") || strColorCode.equalsIgnoreCase("false")) {
                                                    strColorCode = "#3b414d";
                                                }
                                                if (is_active == true) {
                                                    AirQualityRowModel model = new AirQualityRowModel(strAirQualityName, modelAirQualityList.get(k).getStrValue(), strName, strImpact, strCO2UOMName, strColorCode, strSource, strDefinition, strSuggestion, strOverallImpact, is_active, sequence);
                                                    listOfQualityData.add(model);
                                                }
                                            }
                                        }
                                    } else if (strAirQualityName.equalsIgnoreCase("PM 2.5")) {
                                        //Get PM Data
                                        JSONArray thersholdLineArray = readingObject.optJSONArray("threshold_line");
                                        // The PM 2.5 tile shows the averaged concentration itself.
                                        // The derived index has its own tile in the AQI branch.
                                        boolean is_active = readingObject.optBoolean("is_active");
                                        int sequence = readingObject.optInt("sequence");

                                        for (int k = 0; k < modelAirQualityList.size(); k++) {
                                            int iaqValueTemp = modelAirQualityList.get(k).getValue();
                                            double TVOCValueSecTemp = Double.parseDouble(modelAirQualityList.get(k).getStrValue());

                                            if (modelAirQualityList.get(k).getStrAirQualityName().equalsIgnoreCase("PM 2.5")) {
                                                String strName = "";
                                                String strPM2_5UOMName = readingObject.optJSONObject("uom_id").optString("name");
                                                String strImpact = "";
                                                String strSuggestion = "";
                                                String strDefinition = "";
                                                String strSource = "";
                                                String strColorCode = "";
                                                String strOverallImpact = "";
                                                for (int l = 0; l < thersholdLineArray.length(); l++) {
                                                    JSONObject objectData = thersholdLineArray.optJSONObject(l);
                                                    double maximumCount = objectData.optDouble("max");
                                                    double minimumCount = objectData.optDouble("min");
                                                    if (TVOCValueSecTemp >= minimumCount && TVOCValueSecTemp <= maximumCount) {
                                                        strName = objectData.optString("name");
                                                        strImpact = "Impact : " + objectData.optString("impact");
                                                        strSuggestion = objectData.optString("suggestion");
                                                        strOverallImpact = objectData.optString("impact");
                                                        strSource = objectData.optString("source");
                                                        strDefinition = objectData.optString("definition");
                                                        strColorCode = objectData.optString("color_code");
                                                    }
                                                }
                                                if (strColorCode.equalsIgnoreCase("") || strColorCode.equalsIgnoreCase("false")) {
                                                    strColorCode = "#3b414d";
                                                }
                                                if (is_active == true) {
                                                    AirQualityRowModel model = new AirQualityRowModel(strAirQualityName, modelAirQualityList.get(k).getStrValue(), strName, strImpact, strPM2_5UOMName, strColorCode, strSource, strDefinition, strSuggestion, strOverallImpact, is_active, sequence);
                                                    listOfQualityData.add(model);
                                                }
                                            }
                                        }
                                    } else if (strAirQualityName.equalsIgnoreCase("PM 10")) {
                                        //Get PM 10 Data
                                        JSONArray thersholdLineArray = readingObject.optJSONArray("threshold_line");
                                        // PM 10 follows the same pattern: full-precision average,
                                        // inclusive bands, last match wins, and a tile only when
                                        // the line is active.
                                        boolean is_active = readingObject.optBoolean("is_active");
                                        int sequence = readingObject.optInt("sequence");

                                        for (int k = 0; k < modelAirQualityList.size(); k++) {
                                            int iaqValueTemp = modelAirQualityList.get(k).getValue();
                                            double TVOCValueSecTemp = Double.parseDouble(modelAirQualityList.get(k).getStrValue());
                                            if (modelAirQualityList.get(k).getStrAirQualityName().equalsIgnoreCase("PM 10")) {
                                                String strName = "";
                                                String strPM10UOMName = readingObject.optJSONObject("uom_id").optString("name");
                                                String strImpact = "";
                                                String strSuggestion = "";
                                                String strDefinition = "";
                                                String strSource = "";
                                                String strColorCode = "";
                                                String strOverallImpact = "";

                                                for (int l = 0; l < thersholdLineArray.length(); l++) {
                                                    JSONObject objectData = thersholdLineArray.optJSONObject(l);
                                                    double maximumCount = objectData.optDouble("max");
                                                    double minimumCount = objectData.optDouble("min");
                                                    if (TVOCValueSecTemp >= minimumCount && TVOCValueSecTemp <= maximumCount) {
                                                        strName = objectData.optString("name");
                                                        strImpact = "Impact : " + objectData.optString("impact");
                                                        strSuggestion = objectData.optString("suggestion");
                                                        strOverallImpact = objectData.optString("impact");
                                                        strSource = objectData.optString("source");
                                                        strDefinition = objectData.optString("definition");
                                                        strColorCode = objectData.optString("color_code");
                                                    }
                                                }
                                                if (strColorCode.equalsIgnoreCase("") || strColorCode.equalsIgnoreCase("false")) {
                                                    strColorCode = "#3b414d";
                                                }
                                                if (is_active == true) {
                                                    AirQualityRowModel model = new AirQualityRowModel(strAirQualityName, modelAirQualityList.get(k).getStrValue(), strName, strImpact, strPM10UOMName, strColorCode, strSource, strDefinition, strSuggestion, strOverallImpact, is_active, sequence);
                                                    listOfQualityData.add(model);
                                                }
                                            }
                                        }
                                    } else if (strAirQualityName.equalsIgnoreCase("PM_1")) {
                                        //Get PM 1 data
                                        JSONArray thersholdLineArray = readingObject.optJSONArray("threshold_line");
                                        // The PM_1 branch matches on the same spelling the search
                                        // handler and the names list use. A reading line with any
                                        // other spelling falls through every branch.
                                        boolean is_active = readingObject.optBoolean("is_active");
                                        int sequence = readingObject.optInt("sequence");

                                        for (int k = 0; k < modelAirQualityList.size(); k++) {
                                            int iaqValueTemp = modelAirQualityList.get(k).getValue();
                                            double TVOCValueSecTemp = Double.parseDouble(modelAirQualityList.get(k).getStrValue());
                                            if (modelAirQualityList.get(k).getStrAirQualityName().equalsIgnoreCase("PM_1")) {
                                                String strName = "";
                                                String strPM1UOMName = readingObject.optJSONObject("uom_id").optString("name");
                                                String strImpact = "";
                                                String strSuggestion = "";
                                                String strDefinition = "";
                                                String strSource = "";
                                                String strColorCode = "";
                                                String strOverallImpact = "";

                                                for (int l = 0; l < thersholdLineArray.length(); l++) {
                                                    JSONObject objectData = thersholdLineArray.optJSONObject(l);
                                                    double maximumCount = objectData.optDouble("max");
                                                    double minimumCount = objectData.optDouble("min");
                                                    if (TVOCValueSecTemp >= minimumCount && TVOCValueSecTemp <= maximumCount) {
                                                        strName = objectData.optString("name");
                                                        strImpact = "Impact : " + objectData.optString("impact");
                                                        strSuggestion = objectData.optString("suggestion");
                                                        strOverallImpact = objectData.optString("impact");
                                                        strSource = objectData.optString("source");
                                                        strDefinition = objectData.optString("definition");
                                                        strColorCode = objectData.optString("color_code");
                                                    }
                                                }
                                                if (strColorCode.equalsIgnoreCase("") || strColorCode.equalsIgnoreCase("false")) {
                                                    strColorCode = "#3b414d";
                                                }
                                                if (is_active == true) {
                                                    AirQualityRowModel model = new AirQualityRowModel(strAirQualityName, modelAirQualityList.get(k).getStrValue(), strName, strImpact, strPM1UOMName, strColorCode, strSource, strDefinition, strSuggestion, strOverallImpact, is_active, sequence);
                                                    listOfQualityData.add(model);
                                                }
                                            }
                                        }
                                    } else if (strAirQualityName.equalsIgnoreCase("O3(Ozone)")) {
                                        //GET O3 Data
                                        JSONArray thersholdLineArray = readingObject.optJSONArray("threshold_line");
                                        // Ozone matches on its long label and keeps that label as
                                        // the tile title.
                                        boolean is_active = readingObject.optBoolean("is_active");
                                        int sequence = readingObject.optInt("sequence");

                                        for (int k = 0; k < modelAirQualityList.size(); k++) {
                                            int iaqValueTemp = modelAirQualityList.get(k).getValue();
                                            double TVOCValueSecTemp = Double.parseDouble(modelAirQualityList.get(k).getStrValue());

                                            if (modelAirQualityList.get(k).getStrAirQualityName().equalsIgnoreCase("O3(Ozone)")) {
                                                String strName = "";
                                                String strO3UOMName = readingObject.optJSONObject("uom_id").optString("name");
                                                String strImpact = "";
                                                String strSuggestion = "";
                                                String strDefinition = "";
                                                String strSource = "";
                                                String strColorCode = "";
                                                String strOverallImpact = "";
                                                for (int l = 0; l < thersholdLineArray.length(); l++) {
                                                    JSONObject objectData = thersholdLineArray.optJSONObject(l);
                                                    double maximumCount = objectData.optDouble("max");
                                                    double minimumCount = objectData.optDouble("min");
                                                    if (TVOCValueSecTemp >= minimumCount && TVOCValueSecTemp <= maximumCount) {
                                                        strName = objectData.optString("name");
                                                        strImpact = "Impact : " + objectData.optString("impact");
                                                        strSuggestion = objectData.optString("suggestion");
                                                        strOverallImpact = objectData.optString("impact");
                                                        strSource = objectData.optString("source");
                                                        strDefinition = objectData.optString("definition");
                                                        strColorCode = objectData.optString("color_code");
                                                    }
                                                }
                                                if (strColorCode.equalsIgnoreCase("") || strColorCode.equalsIgnoreCase("false")) {
                                                    strColorCode = "#3b414d";
                                                }
                                                if (is_active == true) {
                                                    AirQualityRowModel model = new AirQualityRowModel(strAirQualityName, modelAirQualityList.get(k).getStrValue(), strName, strImpact, strO3UOMName, strColorCode, strSource, strDefinition, strSuggestion, strOverallImpact, is_active, sequence);
                                                    listOfQualityData.add(model);
                                                }
                                            }
                                        }
                                    } else if (strAirQualityName.equalsIgnoreCase("NO2(Nitrogen Dioxide)")) {
                                        //Get NO2 Data
                                        JSONArray thersholdLineArray = readingObject.optJSONArray("threshold_line");
                                        // Matching uses the long label, but the stored row is
                                        // titled "NO2".
                                        boolean is_active = readingObject.optBoolean("is_active");
                                        int sequence = readingObject.optInt("sequence");

                                        for (int k = 0; k < modelAirQualityList.size(); k++) {
                                            int iaqValueTemp = modelAirQualityList.get(k).getValue();
                                            double TVOCValueSecTemp = Double.parseDouble(modelAirQualityList.get(k).getStrValue());

                                            if (modelAirQualityList.get(k).getStrAirQualityName().equalsIgnoreCase("NO2(Nitrogen Dioxide)")) {
                                                String strName = "";
                                                String strNO2UOMName = readingObject.optJSONObject("uom_id").optString("name");
                                                String strImpact = "";
                                                String strSuggestion = "";
                                                String strDefinition = "";
                                                String strSource = "";
                                                String strColorCode = "";
                                                String strOverallImpact = "";
                                                for (int l = 0; l < thersholdLineArray.length(); l++) {
                                                    JSONObject objectData = thersholdLineArray.optJSONObject(l);
                                                    double maximumCount = objectData.optDouble("max");
                                                    double minimumCount = objectData.optDouble("min");
                                                    if (TVOCValueSecTemp >= minimumCount && TVOCValueSecTemp <= maximumCount) {
                                                        strName = objectData.optString("name");
                                                        strImpact = "Impact : " + objectData.optString("impact");
                                                        strSuggestion = objectData.optString("suggestion");
                                                        strOverallImpact = objectData.optString("impact");
                                                        strSource = objectData.optString("source");
                                                        strDefinition = objectData.optString("definition");
                                                        strColorCode = objectData.optString("color_code");
                                                    }
                                                }
                                                if (strColorCode.equalsIgnoreCase("") || strColorCode.equalsIgnoreCase("false")) {
                                                    strColorCode = "#3b414d";
                                                }
                                                if (is_active == true) {
                                                    // Only the title is shortened. The value, band texts
                                                    // and unit come from the same averaged entry and
                                                    // reading line.
                                                    AirQualityRowModel model = new AirQualityRowModel("NO2", modelAirQualityList.get(k).getStrValue(), strName, strImpact, strNO2UOMName, strColorCode, strSource, strDefinition, strSuggestion, strOverallImpact, is_active, sequence);
                                                    listOfQualityData.add(model);
                                                }
                                            }
                                        }
                                    } else if (strAirQualityName.equalsIgnoreCase("CH2O(Formaldehyde)")) {
                                        //GET CH2O Data
                                        JSONArray thersholdLineArray = readingObject.optJSONArray("threshold_line");
                                        // Formaldehyde is banded on the full-precision average and
                                        // keeps its long label as the title.
                                        boolean is_active = readingObject.optBoolean("is_active");
                                        int sequence = readingObject.optInt("sequence");

                                        for (int k = 0; k < modelAirQualityList.size(); k++) {
                                            int iaqValueTemp = modelAirQualityList.get(k).getValue();
                                            double TVOCValueSecTemp = Double.parseDouble(modelAirQualityList.get(k).getStrValue());
                                            if (modelAirQualityList.get(k).getStrAirQualityName().equalsIgnoreCase("CH2O(Formaldehyde)")) {
                                                String strName = "";
                                                String strCH2OUOMName = readingObject.optJSONObject("uom_id").optString("name");
                                                String strImpact = "";
                                                String strSuggestion = "";
                                                String strDefinition = "";
                                                String strSource = "";
                                                String strColorCode = "";
                                                String strOverallImpact = "";
                                                for (int l = 0; l < thersholdLineArray.length(); l++) {
                                                    JSONObject objectData = thersholdLineArray.optJSONObject(l);
                                                    double maximumCount = objectData.optDouble("max");
                                                    double minimumCount = objectData.optDouble("min");
                                                    if (TVOCValueSecTemp >= minimumCount && TVOCValueSecTemp <= maximumCount) {
                                                        strName = objectData.optString("name");
                                                        strImpact = "Impact : " + objectData.optString("impact");
                                                        strSuggestion = objectData.optString("suggestion");
                                                        strOverallImpact = objectData.optString("impact");
                                                        strSource = objectData.optString("source");
                                                        strDefinition = objectData.optString("definition");
                                                        strColorCode = objectData.optString("color_code");
                                                    }
                                                }
                                                if (strColorCode.equalsIgnoreCase("") || strColorCode.equalsIgnoreCase("false")) {
                                                    strColorCode = "#3b414d";
                                                }
                                                if (is_active == true) {
                                                    AirQualityRowModel model = new AirQualityRowModel(strAirQualityName, modelAirQualityList.get(k).getStrValue(), strName, strImpact, strCH2OUOMName, strColorCode, strSource, strDefinition, strSuggestion, strOverallImpact, is_active, sequence);
                                                    listOfQualityData.add(model);
                                                }
                                            }
                                        }
                                    } else if (strAirQualityName.equalsIgnoreCase("eCO2")) {
                                        //Get eCO2 data
                                        JSONArray thersholdLineArray = readingObject.optJSONArray("threshold_line");
                                        // The eCO2 average comes from the co2Value field of the
                                        // search documents, separate from the NDIR CO2 reading.
                                        boolean is_active = readingObject.optBoolean("is_active");
                                        int sequence = readingObject.optInt("sequence");

                                        for (int k = 0; k < modelAirQualityList.size(); k++) {
                                            int iaqValueTemp = modelAirQualityList.get(k).getValue();
                                            double TVOCValueSecTemp = Double.parseDouble(modelAirQualityList.get(k).getStrValue());

                                            if (modelAirQualityList.get(k).getStrAirQualityName().equalsIgnoreCase("eCO2")) {
                                                String strName = "";
                                                String streCO2UOMName = readingObject.optJSONObject("uom_id").optString("name");
                                                String strImpact = "";
                                                String strSuggestion = "";
                                                String strDefinition = "";
                                                String strSource = "";
                                                String strColorCode = "";
                                                String strOverallImpact = "";
                                                for (int l = 0; l < thersholdLineArray.length(); l++) {
                                                    JSONObject objectData = thersholdLineArray.optJSONObject(l);
                                                    double maximumCount = objectData.optDouble("max");
                                                    double minimumCount = objectData.optDouble("min");
                                                    if (TVOCValueSecTemp >= minimumCount && TVOCValueSecTemp <= maximumCount) {
                                                        strName = objectData.optString("name");
                                                        strImpact = "Impact : " + objectData.optString("impact");
                                                        strSuggestion = objectData.optString("suggestion");
                                                        strOverallImpact = objectData.optString("impact");
                                                        strSource = objectData.optString("source");
                                                        strDefinition = objectData.optString("definition");
                                                        strColorCode = objectData.optString("color_code");
                                                    }
                                                }
                                                if (strColorCode.equalsIgnoreCase("") || strColorCode.equalsIgnoreCase("false")) {
                                                    strColorCode = "#3b414d";
                                                }
                                                if (is_active == true) {
                                                    AirQualityRowModel model = new AirQualityRowModel(strAirQualityName, modelAirQualityList.get(k).getStrValue(), strName, strImpact, streCO2UOMName, strColorCode, strSource, strDefinition, strSuggestion, strOverallImpact, is_active, sequence);
                                                    listOfQualityData.add(model);
                                                }
                                            }
                                        }
                                    } else if (strAirQualityName.equalsIgnoreCase("CO (Carbon monoxide)")) {
                                        //Get CO data
                                        JSONArray thersholdLineArray = readingObject.optJSONArray("threshold_line");
                                        // Stored under the short title "CO", as NO2 is.
                                        boolean is_active = readingObject.optBoolean("is_active");
                                        int sequence = readingObject.optInt("sequence");
                                        for (int k = 0; k < modelAirQualityList.size(); k++) {
                                            int iaqValueTemp = modelAirQualityList.get(k).getValue();
                                            double TVOCValueSecTemp = Double.parseDouble(modelAirQualityList.get(k).getStrValue());
                                            if (modelAirQualityList.get(k).getStrAirQualityName().equalsIgnoreCase("CO (Carbon monoxide)")) {
                                                String strName = "";
                                                String strCOUOMName = readingObject.optJSONObject("uom_id").optString("name");
                                                String strImpact = "";
                                                String strSuggestion = "";
                                                String strDefinition = "";
                                                String strSource = "";
                                                String strColorCode = "";
                                                String strOverallImpact = "";
                                                for (int l = 0; l < thersholdLineArray.length(); l++) {
                                                    JSONObject objectData = thersholdLineArray.optJSONObject(l);
                                                    double maximumCount = objectData.optDouble("max");
                                                    double minimumCount = objectData.optDouble("min");
                                                    if (TVOCValueSecTemp >= minimumCount && TVOCValueSecTemp <= maximumCount) {
                                                        strName = objectData.optString("name");
                                                        strImpact = "Impact : " + objectData.optString("impact");
                                                        strSuggestion = objectData.optString("suggestion");
                                                        strOverallImpact = objectData.optString("impact");
                                                        strSource = objectData.optString("source");
                                                        strDefinition = objectData.optString("definition");
                                                        strColorCode = objectData.optString("color_code");
                                                    }
                                                }
                                                if (strColorCode.equalsIgnoreCase("") || strColorCode.equalsIgnoreCase("false")) {
                                                    strColorCode = "#3b414d";
                                                }
                                                if (is_active == true) {
                                                    AirQualityRowModel model = new AirQualityRowModel("CO", modelAirQualityList.get(k).getStrValue(), strName, strImpact, strCOUOMName, strColorCode, strSource, strDefinition, strSuggestion, strOverallImpact, is_active, sequence);
                                                    listOfQualityData.add(model);
                                                }
                                            }
                                        }
                                    } else if (strAirQualityName.equalsIgnoreCase("AQI")) {
                                        //Get AQI data
                                        JSONArray thersholdLineArray = readingObject.optJSONArray("threshold_line");
                                        // AQI bands apply to the average of the per-location
                                        // values from getAQIValue, not to an index recomputed from
                                        // averaged PM readings. For example, per-location AQIs of
                                        // 100 and 145 average to 122.5.
                                        boolean is_active = readingObject.optBoolean("is_active");
                                        int sequence = readingObject.optInt("sequence");
                                        for (int k = 0; k < modelAirQualityList.size(); k++) {
                                            int iaqValueTemp = modelAirQualityList.get(k).getValue();
                                            double TVOCValueSecTemp = Double.parseDouble(modelAirQualityList.get(k).getStrValue());
                                            if (modelAirQualityList.get(k).getStrAirQualityName().equalsIgnoreCase("AQI")) {
                                                String strName = "";
                                                String strAQIUOMName = readingObject.optJSONObject("uom_id").optString("name");
                                                String strImpact = "";
                                                String strSuggestion = "";
                                                String strDefinition = "";
                                                String strSource = "";
                                                String strColorCode = "";
                                                String strOverallImpact = "";
                                                for (int l = 0; l < thersholdLineArray.length(); l++) {
                                                    JSONObject objectData = thersholdLineArray.optJSONObject(l);
                                                    double maximumCount = objectData.optDouble("max");
                                                    double minimumCount = objectData.optDouble("min");
                                                    if (TVOCValueSecTemp >= minimumCount && TVOCValueSecTemp <= maximumCount) {
                                                        strName = objectData.optString("name");
                                                        strImpact = "Impact : " + objectData.optString("impact");
                                                        strSuggestion = objectData.optString("suggestion");
                                                        strOverallImpact = objectData.optString("impact");
                                                        strSource = objectData.optString("source");
                                                        strDefinition = objectData.optString("definition");
                                                        strColorCode = objectData.optString("color_code");
                                                    }
                                                }
                                                if (strColorCode.equalsIgnoreCase("") || strColorCode.equalsIgnoreCase("false")) {
                                                    strColorCode = "#3b414d";
                                                }
                                                if (is_active == true) {
                                                    AirQualityRowModel model = new AirQualityRowModel(strAirQualityName, modelAirQualityList.get(k).getStrValue(), strName, strImpact, strAQIUOMName, strColorCode, strSource, strDefinition, strSuggestion, strOverallImpact, is_active, sequence);
                                                    listOfQualityData.add(model);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Rows are bound only after every reading line is processed, and the
                            // loading dialog closes after that.
                            loadIntoRecyclerView();
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            mDialog.hide();

                        } catch (JSONException e) {
                            // A response that fails to parse closes the dialog without rebinding,
                            // so after a swipe refresh the grid stays hidden.
                            e.printStackTrace();
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            mDialog.hide();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                // As with the search request, a 401 starts the token refresh. Its callback
                // restarts from the search, not from this request.
                if (error.networkResponse != null) {
                    String strErrorCode = error.networkResponse.statusCode + "";
                    if (strErrorCode != null) {
                        if (strErrorCode.equalsIgnoreCase("401")) {
                            refreshToken.oAuthAuthendicationService();
                        }
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Form parameters: the model names the record type, the domain filters by company
                // and selected space, and fields asks for each reading line's limits, active flag,
                // sequence, unit name, reading name and threshold bands.
                HashMap<String, String> params = RequestParams.paramsOf("model", "mro.equipment.location");
                // The domain is assembled by appending the current company id and the
                // SPACE_SELECTION_ID setting after each clause prefix. The location here comes
                // from that setting, not from strLocationIds.
                StringBuilder builder = new StringBuilder("[[\"company_id\",\"=\",");
                SharedHelpers.appendSetting(0, Utils.CURRENTCOMPANYID, "],[\"id\",\"=\",", builder);
                params.put("domain", SharedHelpers.appendSettingText(0, Utils.SPACE_SELECTION_ID, "]]", builder));
                params.put("fields", "[\"id\",\"name\",[\"reading_lines_ids\",[\"id\",\"value_min\", \"value_max\",\"is_active\",\"sequence\",(\"uom_id\",[\"name\"]),(\"reading_id\",[\"name\"]),[\"threshold_line\",[\"id\",\"name\", \"min\",\"max\",\"impact\",\"suggestion\",\"color_code\",\"source\",\"definition\"]]]]]");
                Log.i("LOCATION_ID", ApplicationSettings.read(Utils.SPACE_SELECTION_ID, 0) + "");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        // Same five-minute timeout and no-retry policy as the search request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Sorts the rows by sequence, then builds a new adapter and a two-column layout, adds a
     * spacing decoration and shows the grid. Each call adds one more decoration, and the swipe
     * refresh clears them before it reloads.
     */
    private void loadIntoRecyclerView() {
        Collections.sort(listOfQualityData, new Comparator<AirQualityRowModel>() {
            @Override
            public int compare(final AirQualityRowModel object1, final AirQualityRowModel object2) {
                // Subtraction gives a negative, zero or positive result for a lower, equal or
                // higher sequence, so sequences 3, 1, 2 end up as 1, 2, 3. Collections.sort is
                // stable, so rows with equal sequence keep the order they were added in.
                return object1.getSequence() - object2.getSequence();
            }
        });
        AirQualityListAdapter adapter = new AirQualityListAdapter(listOfQualityData, mContext, this);
        gridView.setHasFixedSize(true);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 2);
        gridView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for views being
                // removed, and those get zero offsets.
                int position = parent.getChildAdapterPosition(view);
                int leftRight = 20;
                int topBottom = 20;
                if (position >= 0) {
                    // With 20 px spacing, column 0 gets left 20 and right 10, and column 1 gets
                    // left 10 and right 20. The centre gap is therefore 10 + 10 = 20, equal to the
                    // outer edges. Only the first two positions, the top row, get a top gap, and
                    // every item gets a bottom gap.
                    int column = position % 2;
                    outRect.left = leftRight - column * leftRight / 2;
                    outRect.right = (column + 1) * leftRight / 2;
                    if (position < 2) {
                        outRect.top = topBottom;
                    }
                    outRect.bottom = topBottom;
                } else {
                    outRect.left = 0;
                    outRect.right = 0;
                    outRect.top = 0;
                    outRect.bottom = 0;
                }

            }
        });
        gridView.setLayoutManager(mGridLayoutManager);
        CommonHelper.setDefaultItemAnimator(gridView);
        gridView.setAdapter(adapter);
        gridView.setVisibility(View.VISIBLE);

    }


    @Override
    public void tokenResponse() {
        callAirQualityElasticData();
    }

    @Override
    public void onItemClickSearchOperation(BlockModel blockModel) {
        Bundle bundle = new Bundle();
        bundle.putString("space_name", getArguments().getString("spacename"));
        bundle.putBoolean("isAsset", true);
        bundle.putInt("selected_equipment_id", 0);
        bundle.putString("selected_equipment_name", getArguments().getString("spacepath"));
        bundle.putInt("selected_location_id", ApplicationSettings.read(Utils.SPACE_SELECTION_ID, 0));
        bundle.putInt("selected_team_id", ApplicationSettings.read(Utils.SPACE_SELECTION_TEAM_ID, 0));
        bundle.putInt("category_id", getArguments().getInt("category_id"));
        // findNavController needs getView to be non-null, so this works only while the fragment's
        // view exists.
        androidx.navigation.Navigation.findNavController(getView()).navigate(R.id.action_air_quality_home_to_general_category_subcategory, bundle);
    }


    @Override
    public void onClickAirQuality(AirQualityRowModel model) {
        String strAirQualityName = model.getStrStatus();
        if (strAirQualityName.equalsIgnoreCase("")) {

        } else {
            showAirQualityDetails(model);
        }

    }

    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    public void showAirQualityDetails(AirQualityRowModel model) {
        try {
            final Dialog alertDialog = new Dialog(mContext, R.style.CustomDialog);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog_air_quality);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            // Layout params are copied from the dialog window, set to full width and wrapped
            // height, and applied after the first show.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            (alertDialog.getWindow()).setAttributes(layoutParams);

            TextView textViewTitle = (TextView) alertDialog.findViewById(R.id.textViewTitle);

            // Example: a value of "50.0" is shown as " (50.00)". Non-numeric text throws
            // NumberFormatException, which the OutOfMemoryError handler below does not catch.
            String strIEQValue = String.format("%.2f", Double.parseDouble(model.getValue()));
            textViewTitle.setText(model.getStrAirQualityName());
            TextView txtValueQuality = (TextView) alertDialog.findViewById(R.id.txt_quality_value);
            String strValue = " (" + strIEQValue + ")";
            txtValueQuality.setText(strValue + "");
            TextView txtUOM = (TextView) alertDialog.findViewById(R.id.txt_uom);
            txtUOM.setText(model.getStrUOM());
            String strColorCode = model.getStrColorCode();
            // All three views share the row's colour, so a malformed code throws
            // IllegalArgumentException here, before the texts below are filled.
            textViewTitle.setTextColor(Color.parseColor(strColorCode));
            txtValueQuality.setTextColor(Color.parseColor(strColorCode));
            txtUOM.setTextColor(Color.parseColor(strColorCode));
            TextView txtIAQImpactDetails = (TextView) alertDialog.findViewById(R.id.txt_impact_details);
            txtIAQImpactDetails.setText(model.getStrImpactDeatils());
            TextView txtIAQSuggestion = (TextView) alertDialog.findViewById(R.id.txt_suggestion_details);
            txtIAQSuggestion.setText(model.getStrSuggestionDeatils());
            TextView txtDefinition = (TextView) alertDialog.findViewById(R.id.txt_definition);
            txtDefinition.setText(model.getStrDefinition() + "");
            TextView txtSource = (TextView) alertDialog.findViewById(R.id.txt_source_details);
            txtSource.setText(model.getStrSource() + "");
            Button buttonAOK = (Button) alertDialog.findViewById(R.id.buttonAOK);

            buttonAOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            // Not cancelable, so the back button and taps outside leave it open. Only the OK
            // button closes it.
            alertDialog.setCancelable(false);
            alertDialog.show();


        } catch (java.lang.OutOfMemoryError e) {
            // Only OutOfMemoryError is caught here. It triggers a garbage-collection request and
            // nothing else.
            System.gc();
        }
    }


}
