/*
 * A help-desk home fragment that fetches ticket counts per status for a date window and shows them
 * as tiles with bars and percentages. It also searches equipment by name and opens a QR scanner
 * whose result picks the next screen. Preset chips and two date pickers write the shared
 * startDate, endDate and currentSelectedchip fields and then call callDashboardAPI; the tiles
 * later hand those same fields to the ticket list. Typing in the search box passes through a
 * one-second Timer debounce to getSerchResult, which fills arrObj for the adapter. An HTTP 401
 * from either request asks the token helper for a new token, and tokenResponse replays the
 * dashboard query. onCreateView must set mContext before initView, which schedules the first "this
 * month" fetch half a second later.
 */
package com.telvavan.helpdesktickets;

import androidx.navigation.Navigation;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.dashboard.MainResponse;
import com.telvavan.helpdesktickets.model.ChipData;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.qrcodeutil.AdapterForSmartLogger;
import com.telvavan.qrcodeutil.BarcodeActivity;
import com.telvavan.qrcodeutil.SmartLoggerModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three callbacks. OnClickListener serves the chips, date labels, scan and clear
 * buttons through one switch on view id. TokenResponseAPI lets the token helper hand control back
 * after a refresh. ItemClickListener takes taps on search results. Mutable fields (the four
 * counters, the two date strings and currentSelectedchip) link the dashboard request, the date
 * pickers and the tile navigation.
 */
public class HomeRaiseTicketActivity extends Fragment implements View.OnClickListener,
        RefrechTokenForFragment.TokenResponseAPI, AdapterForSmartLogger.ItemClickListener {

    /**
     * Set from getContext in onCreateView before initView runs. Request callbacks, dialogs and
     * resource lookups all read it.
     */
    private Context mContext;
    /**
     * Token refresh helper built in initView with this fragment as its callback. Both request
     * error handlers call it when the reply status is 401.
     */
    RefrechTokenForFragment apiCall;
    /**
     * Root view inflated in onCreateView. onActivityResult and onItemClick use it to find the
     * navigation controller.
     */
    View view;
    private RecyclerView rv_search_result;
    private EditText edtSearch;
    private AdapterForSmartLogger adapter;
    /**
     * Rows behind the search adapter. Cleared when a query of two or more characters is typed, and
     * appended to when a search reply arrives.
     */
    private ArrayList<SmartLoggerModel> arrObj;
    private SmartLoggerModel model;
    private RelativeLayout layoutScanQR;
    private ImageView imgSearch, imgClearSearch;
    private LinearLayout layoutOptions, layoutSearchResult;
    private ProgressBar progressBar_cyclic;
    private RelativeLayout searchByLocationLayout;
    /**
     * Debounce timer for search. getSearchData cancels and replaces it on each qualifying
     * keystroke, so only the last keystroke inside DELAY leads to a request.
     */
    private Timer timer = new Timer();
    /**
     * Debounce delay for the search timer, in milliseconds.
     */
    private final long DELAY = 1000;

    /**
     * Tile captions. Each is greyed when its matching count is zero and turned black again when
     * the count is non-zero.
     */
    private TextView txtNewTicket, txtInpTicket, txtOnHoldTicket, txtClosedTicket;


    private ProgressBar newTicketProgressBar, inProgressTicketProgressBar, elapsedTicketProgressBar, closedTicketProgressBar;
    /**
     * Clickable tiles that open the ticket list. Each is enabled only while its count from the
     * last reply is non-zero.
     */
    private RelativeLayout gotoNewTicketLayout, gotoInProgressTicketLayout, gotoElapsedTicketLayout, gotoClosedTicketLayout;

    /**
     * Raw counts shown on each tile.
     */
    private TextView newTicketCountTextView, inProgressTicketCountTextView, elapsedTicketCountTextView, closedTicketCountTextView;
    /**
     * Percentage labels shown on each tile. They read "0.0%" when all four counts are zero.
     */
    private TextView newTicketPreTextView, inProgressTicketPreTextView, elapsedTicketPreTextView, closedTicketPreTextView;
    ChipGroup filterDaysSelectionChipGroup;
    Chip chip_today, chip_thisWeek, chip_thisMonth, chip_thisYear, chip_custom;
    TextView tv_startDate, tv_endDate;
    /**
     * yyyy-MM-dd formatter created in initView. Both date pickers use it for their labels and to
     * build the stored start and end strings.
     */
    SimpleDateFormat sdf;
    String display_name;
    private ImageView imgFilterTickets;
    /**
     * Last counts read from a dashboard reply, kept between requests. A status code missing from a
     * reply leaves its old value. The error handler reads these values to decide which tiles to
     * grey out.
     */
    int newTicket = 0;
    int inProgressTicket = 0;
    int elapsedTicket = 0;
    int closedTicket = 0;
    /**
     * A preset name (today, thisWeek, thisMonth, thisYear), or "Custom <start> <end>" after a
     * custom range is chosen. It is sent to the ticket list as FilterStatus and replayed by
     * tokenResponse.
     */
    String currentSelectedchip = "";
    private LinearLayout lay_startDateEndDate;
    /**
     * Window bounds as "yyyy-MM-dd HH:mm:ss" text, sent as start_time and end_time. Both are empty
     * after the custom chip is chosen, until each picker sets its own side.
     */
    String startDate = "", endDate = "";
    /**
     * Replaced by a new empty list in initView and stored in AppController.
     */
    List<ChipData> chipDataList = new ArrayList<>();


    /**
     * Debounces search input: each call discards the pending timer and schedules a fresh task
     * DELAY ms later. The task runs on the Timer's own thread and re-reads the field, so text cut
     * below two characters before the delay ends sends nothing. Example: typing "p", "u", "m"
     * quickly schedules a task at "pu" and replaces it at "pum", so only "pum" is searched.
     */
    private void getSearchData() {
        // Timer.cancel drops tasks that have not yet run. A cancelled Timer cannot schedule again,
        // hence the new instance below.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (edtSearch.getText().length() >= 2) {
                    getSerchResult(edtSearch.getText().toString());
                }
            }
        }, DELAY);
    }

    /**
     * Turns a preset name into a filter code and a start/end window, stores them in the fields and
     * fetches the dashboard. Each bound is built by CommonHelper.appendFormattedTime from a local
     * Calendar, the day format and a fixed time suffix. Names other than the four presets match no
     * branch: param stays empty and the stored startDate and endDate are reused unchanged, which
     * is how a custom range survives tokenResponse.
     */
    private void updateChipsFilter(String currentSelectedchip) {
        // Stored first so tokenResponse can replay the same preset after a token refresh.
        this.currentSelectedchip = currentSelectedchip;
        String param = "";
        // Both calendars start at the current moment. These locals hide the String fields of the
        // same name, so the fields are written through this.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // A local formatter with the same pattern that hides the field sdf.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (currentSelectedchip.equalsIgnoreCase("today")) {
            // Today: the window runs from yesterday to today, both at 18:30:00. For example,
            // viewed on the 15th, start is the 14th and end is the 15th.
            param = "&filter=l_day";
            startDate.add(Calendar.DATE, -1);
            this.startDate = CommonHelper.appendFormattedTime(startDate, sdf, new StringBuilder(), " 18:30:00");
            this.endDate = CommonHelper.appendFormattedTime(endDate, sdf, new StringBuilder(), " 18:30:00");
        } else if (currentSelectedchip.equalsIgnoreCase("thisWeek")) {
            param = "&filter=t_week";
            // For "thisWeek", moving to Sunday of the current week and then back one day gives the
            // Saturday before it. The end is this week's Saturday at 18:29:59, which is one second
            // short of the 18:30:00 used by the other presets. The week is taken to start on
            // Sunday whatever the default locale says.
            startDate.setFirstDayOfWeek(Calendar.SUNDAY);
            endDate.setFirstDayOfWeek(Calendar.SUNDAY);
            startDate.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            startDate.add(Calendar.DATE, -1);
            this.startDate = CommonHelper.appendFormattedTime(startDate, sdf, new StringBuilder(), " 18:30:00");
            endDate.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
            this.endDate = CommonHelper.appendFormattedTime(endDate, sdf, new StringBuilder(), " 18:29:59");
        } else if (currentSelectedchip.equalsIgnoreCase("thisMonth")) {
            // This month: day 1 minus one day gives the last day of the previous month, and the
            // end is the last day of this month. For example, on the 12th of a 30-day month, start
            // is the last day of the month before and end is the 30th.
            param = "&filter=t_month";
            startDate.set(Calendar.DAY_OF_MONTH, 1);
            startDate.add(Calendar.DATE, -1);
            this.startDate = CommonHelper.appendFormattedTime(startDate, sdf, new StringBuilder(), " 18:30:00");
            endDate.set(Calendar.DAY_OF_MONTH, endDate.getActualMaximum(Calendar.DAY_OF_MONTH));
            this.endDate = CommonHelper.appendFormattedTime(endDate, sdf, new StringBuilder(), " 18:30:00");
        } else if (currentSelectedchip.equalsIgnoreCase("thisYear")) {
            // This year: getActualMaximum(MONTH) is December on the Gregorian calendar, and
            // December has 31 days. So start becomes the last day of the previous year and end the
            // last day of this year, both at 18:30:00.
            param = "&filter=t_year";
            startDate.set(Calendar.MONTH, (startDate.getActualMaximum(Calendar.MONTH)));
            startDate.set(Calendar.DAY_OF_MONTH, (startDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
            startDate.add(Calendar.YEAR, -1);
            this.startDate = CommonHelper.appendFormattedTime(startDate, sdf, new StringBuilder(), " 18:30:00");
            endDate.set(Calendar.MONTH, (endDate.getActualMaximum(Calendar.MONTH)));
            endDate.set(Calendar.DAY_OF_MONTH, (endDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
            this.endDate = CommonHelper.appendFormattedTime(endDate, sdf, new StringBuilder(), " 18:30:00");
            Log.e("UpdateChipsFilter", this.startDate + ", " + this.endDate);
        }
        // For thisMonth the suffix reads "&filter=t_month&start_time=<start>&end_time=<end>". For
        // an unmatched name it begins directly with "&start_time".
        callDashboardAPI(param + "&start_time=" + this.startDate + "&end_time=" + this.endDate);
    }

    /**
     * Fetches ticket counts with a GET for the query suffix in param and redraws the four tiles. A
     * loading dialog stays up until the reply or error arrives. Every caller passes a suffix
     * beginning with "&", which is appended to the endpoint as is.
     */
    public void callDashboardAPI(String param) {
        final Dialog mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
        mDialog.show();
        String url = WebserviceEndpoints.ISSERCH_READ_V2_HELPDESK_DASHBOARD + param;
        StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {

                // The dialog is closed before parsing, so it goes away even when the reply carries
                // no data.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                try {
                    JSONObject mainObj = new JSONObject(response);

                    // A missing or empty data array leaves the counts, bars and tiles exactly as
                    // they were.
                    JSONArray jsonArray = mainObj.optJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        String code = null;
                        // Each entry has a status code and a datasets array whose first number is
                        // the count. OT feeds the new tile, IPT the in-progress tile, CT the
                        // closed tile, and OHT the tile captioned by txtOnHoldTicket. Other codes
                        // are skipped. Counters are not reset first, so a code absent from this
                        // reply keeps its previous value.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject secondObj = jsonArray.optJSONObject(i);
                            if (secondObj != null) {
                                code = secondObj.optString("code");
                            }

                            if (code.equalsIgnoreCase("OT")) {
                                JSONArray datasetsArray = secondObj.optJSONArray("datasets");
                                newTicket = datasetsArray.optInt(0);
                            }
                            if (code.equalsIgnoreCase("IPT")) {
                                JSONArray datasetsArray = secondObj.optJSONArray("datasets");
                                inProgressTicket = datasetsArray.optInt(0);
                            }

                            if (code.equalsIgnoreCase("CT")) {
                                JSONArray datasetsArray = secondObj.optJSONArray("datasets");
                                closedTicket = datasetsArray.optInt(0);
                            }

                            if (code.equalsIgnoreCase("OHT")) {
                                JSONArray datasetsArray = secondObj.optJSONArray("datasets");
                                elapsedTicket = datasetsArray.optInt(0);
                            }
                        }
                        // Percentages are taken against the sum of the four counts. Bars get a
                        // truncated integer percent, while labels get a float percent with up to
                        // two decimals. Example: counts 1, 1, 1, 0 give a total of 3, bars at 33,
                        // 33, 33, 0, and labels "33.33 %" for the first three and "0 %" for the
                        // last.
                        int totalTicketcount = (newTicket + inProgressTicket + closedTicket + elapsedTicket);
                        if (totalTicketcount != 0) {
                            newTicketProgressBar.setProgress(newTicket * 100 / totalTicketcount);
                            inProgressTicketProgressBar.setProgress(inProgressTicket * 100 / totalTicketcount);
                            closedTicketProgressBar.setProgress(closedTicket * 100 / totalTicketcount);

                            newTicketPreTextView.setText(new DecimalFormat("##.##").format(Float.parseFloat(String.valueOf(newTicket)) * 100 / totalTicketcount) + " %");
                            closedTicketPreTextView.setText(new DecimalFormat("##.##").format(Float.parseFloat(String.valueOf(closedTicket)) * 100 / totalTicketcount) + " %");
                            inProgressTicketPreTextView.setText(new DecimalFormat("##.##").format(Float.parseFloat(String.valueOf(inProgressTicket)) * 100 / totalTicketcount) + " %");

                            elapsedTicketProgressBar.setProgress((elapsedTicket * 100) / totalTicketcount);
                            elapsedTicketPreTextView.setText(new DecimalFormat("##.##").format(Float.parseFloat(String.valueOf(elapsedTicket)) * 100 / totalTicketcount) + " %");
                        } else {
                            newTicketProgressBar.setProgress(0);
                            inProgressTicketProgressBar.setProgress(0);
                            closedTicketProgressBar.setProgress(0);
                            elapsedTicketProgressBar.setProgress(0);
                            newTicketPreTextView.setText("0.0%");
                            closedTicketPreTextView.setText("0.0%");
                            inProgressTicketPreTextView.setText("0.0%");
                            elapsedTicketPreTextView.setText("0.0%");
                        }
                        // Counts are shown as plain integers, whatever the total.
                        elapsedTicketCountTextView.setText("" + elapsedTicket);
                        newTicketCountTextView.setText("" + newTicket);
                        closedTicketCountTextView.setText("" + closedTicket);
                        inProgressTicketCountTextView.setText("" + inProgressTicket);

                        // A zero count greys the caption, swaps the tile to the disabled
                        // background and disables the tile, so a disabled tile performs no click.
                        // A non-zero count restores all three.
                        if (inProgressTicket == 0) {
                            txtInpTicket.setTextColor(mContext.getResources().getColor(R.color.color_light_white));
                            gotoInProgressTicketLayout.setEnabled(false);
                            gotoInProgressTicketLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext_disable));
                        } else {
                            txtInpTicket.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                            gotoInProgressTicketLayout.setEnabled(true);
                            gotoInProgressTicketLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext));
                        }

                        if (closedTicket == 0) {
                            txtClosedTicket.setTextColor(mContext.getResources().getColor(R.color.color_light_white));
                            gotoClosedTicketLayout.setEnabled(false);
                            gotoClosedTicketLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext_disable));
                        } else {
                            txtClosedTicket.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                            gotoClosedTicketLayout.setEnabled(true);
                            gotoClosedTicketLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext));
                        }

                        if (elapsedTicket == 0) {
                            txtOnHoldTicket.setTextColor(mContext.getResources().getColor(R.color.color_light_white));
                            gotoElapsedTicketLayout.setEnabled(false);
                            gotoElapsedTicketLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext_disable));
                        } else {
                            txtOnHoldTicket.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                            gotoElapsedTicketLayout.setEnabled(true);
                            gotoElapsedTicketLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext));
                        }

                        if (newTicket == 0) {
                            txtNewTicket.setTextColor(mContext.getResources().getColor(R.color.color_light_white));
                            gotoNewTicketLayout.setEnabled(false);
                            gotoNewTicketLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext_disable));
                        } else {
                            txtNewTicket.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                            gotoNewTicketLayout.setEnabled(true);
                            gotoNewTicketLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext));
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body only prints the stack trace; the tiles keep their last
                    // state.
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                // Anything other than a connection failure (getErrorCode not -1) is checked for
                // status 401, which asks apiCall for a new token. Other statuses change nothing on
                // screen.
                if (getErrorCode(error) != -1) {
                    if (error.networkResponse != null) {
                        String errorCode = "" + error.networkResponse.statusCode;
                        if (errorCode != null && errorCode.equalsIgnoreCase("401"))
                            apiCall.oAuthAuthendicationService();
                    }

                } else {
                    // Connection failure: tiles whose last known count is zero are greyed and
                    // disabled. The other tiles are left as they were and are not re-enabled.
                    if (inProgressTicket == 0) {
                        txtInpTicket.setTextColor(mContext.getResources().getColor(R.color.color_light_white));
                        gotoInProgressTicketLayout.setEnabled(false);
                        gotoInProgressTicketLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext_disable));
                    }

                    if (closedTicket == 0) {
                        txtClosedTicket.setTextColor(mContext.getResources().getColor(R.color.color_light_white));
                        gotoClosedTicketLayout.setEnabled(false);
                        gotoClosedTicketLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext_disable));
                    }

                    if (elapsedTicket == 0) {
                        txtOnHoldTicket.setTextColor(mContext.getResources().getColor(R.color.color_light_white));
                        gotoElapsedTicketLayout.setEnabled(false);
                        gotoElapsedTicketLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext_disable));
                    }

                    if (newTicket == 0) {
                        txtNewTicket.setTextColor(mContext.getResources().getColor(R.color.color_light_white));
                        gotoNewTicketLayout.setEnabled(false);
                        gotoNewTicketLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext_disable));
                    }
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are taken from APIHeaderData each time Volley asks for them.
                return APIHeaderData.constructHeaderData();
            }
        };

        // Uses Volley's DefaultRetryPolicy with a 300-second timeout and a retry limit of -1.
        // Volley retries only while the retry count stays within the limit, so the request is
        // tried once.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the shared queue from AppController. The call returns at once, and the
        // listeners above run when the reply comes.
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * One handler for the scan button, the clear icon, the five chips and the two date labels,
     * dispatched on view id. Preset chips hide the custom date row and fetch at once. The custom
     * chip only clears the range and waits for both dates to be picked.
     */
    @Override
    public void onClick(View view) {
        DatePickerDialog dialog;
        switch (view.getId()) {
            case R.id.layout_scan_qr:
                // The page marker is written before the online check, so it is stored even when
                // the scanner does not open. The scanner's answer returns to onActivityResult
                // under request code 100.
                ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "Helpdesk_Tickets");
                if (Utils.isOnline(mContext)) {
                    Intent intent = new Intent(mContext, BarcodeActivity.class);
                    startActivityForResult(intent, 100);

                } else
                    Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title), mContext.getResources().getString(R.string.internet_msg),
                            1);
                break;

            case R.id.img_serach_clear:
                // Emptying the field also fires afterTextChanged, which shows the options and
                // hides the results. The lines after it restore the search icon and hide the
                // spinner.
                edtSearch.setText("");
                layoutOptions.setVisibility(View.VISIBLE);
                layoutSearchResult.setVisibility(View.GONE);
                imgSearch.setVisibility(View.VISIBLE);
                imgClearSearch.setVisibility(View.GONE);
                progressBar_cyclic.setVisibility(View.GONE);
                break;


            case R.id.chip_thisWeek:
                lay_startDateEndDate.setVisibility(View.GONE);
                updateChipsFilter("thisWeek");
                break;
            case R.id.chip_thisMonth:
                lay_startDateEndDate.setVisibility(View.GONE);
                updateChipsFilter("thisMonth");
                break;
            case R.id.chip_thisYear:
                lay_startDateEndDate.setVisibility(View.GONE);
                updateChipsFilter("thisYear");
                break;
            case R.id.chip_today:
                lay_startDateEndDate.setVisibility(View.GONE);
                updateChipsFilter("today");
                break;

            case R.id.chip_custom:
                // Both bounds are emptied, so neither picker fetches until the other side has been
                // picked again. The labels go back to their placeholder text.
                startDate = "";
                endDate = "";
                tv_startDate.setText("Start date");
                tv_endDate.setText("End date");
                lay_startDateEndDate.setVisibility(View.VISIBLE);
                break;

            case R.id.tv_startDate:

                // The start picker opens on today's date.
                Calendar startCalendar = Calendar.getInstance();
                dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The new Calendar keeps the current time of day; only its date fields
                        // take the picked values.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        // The label shows the picked day, but the stored start is the day before
                        // at 18:30:00, matching the presets, which also open on the previous day.
                        // For example, picking the 10th stores the 9th at 18:30:00.
                        tv_startDate.setText(sdf.format(calendar.getTime()));
                        calendar.add(Calendar.DATE, -1);
                        startDate = CommonHelper.appendFormattedTime(calendar, sdf, new StringBuilder(), " 18:30:00");
                        // A fetch needs both bounds, so picking the start after the end sends a
                        // request at once.
                        if (!startDate.isEmpty() && !endDate.isEmpty()) {

                            if (startDate.equalsIgnoreCase(endDate)) {
                                startDate = CommonHelper.appendFormattedTime(calendar, sdf, new StringBuilder(), " 18:30:00");
                            }
                            // This request carries only start_time and end_time, with no filter
                            // code, unlike the end-date handler.
                            callDashboardAPI("&start_time=" + startDate + "&end_time=" + endDate);
                            // Splitting on the space keeps the yyyy-MM-dd part of each bound. The
                            // resulting "Custom <start day> <end day>" text matches no preset when
                            // updateChipsFilter reads it later.
                            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate) && startDate.contains(" ") && endDate.contains(" ")) {
                                String startParts[] = startDate.split(" ");
                                String endParts[] = endDate.split(" ");
                                currentSelectedchip = "Custom " + startParts[0].toString() + " " + endParts[0].toString();
                            }
                        }
                    }

                }, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();

                break;

            case R.id.tv_endDate:
                Calendar endCalendar = Calendar.getInstance();
                dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The end is stored as the picked day itself at 18:30:00; it is not moved
                        // back like the start.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        endDate = CommonHelper.appendFormattedTime(calendar, sdf, new StringBuilder(), " 18:30:00");
                        tv_endDate.setText(sdf.format(calendar.getTime()));
                        if (!startDate.isEmpty() && !endDate.isEmpty()) {
                            // Equal bounds happen when the start picked is one day after the end,
                            // because the start is stored a day early. For example, start on the
                            // 11th and end on the 10th both become the 10th at 18:30:00. The start
                            // is then parsed and moved back one more day, so the window spans 24
                            // hours; a parse failure leaves the start unchanged.
                            if (startDate.equalsIgnoreCase(endDate)) {
                                Calendar startCalendar = Calendar.getInstance();
                                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try {
                                    startCalendar.setTime(myFormat.parse(startDate));
                                    startCalendar.add(Calendar.DATE, -1);
                                    startDate = myFormat.format(startCalendar.getTime());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            }
                            // This request adds the l_custom filter code to the window.
                            callDashboardAPI("&filter=l_custom&start_time=" + startDate + "&end_time=" + endDate);
                            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate) && startDate.contains(" ") && endDate.contains(" ")) {
                                String startParts[] = startDate.split(" ");
                                String endParts[] = endDate.split(" ");
                                currentSelectedchip = "Custom " + startParts[0].toString() + " " + endParts[0].toString();
                            }
                        }
                    }

                }, endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();

                break;
        }

    }

    // -1 marks connection problems; callers treat every other value as a server reply.
    private int getErrorCode(VolleyError error) {
        int errorCode = 0;
        // Volley's NoConnectionError extends NetworkError, so both map to -1 whichever branch
        // catches them. ServerError and any unlisted VolleyError return 0. Only callDashboardAPI
        // reads the result here, and it checks only for -1.
        if (error instanceof TimeoutError) {
            errorCode = -7;
        } else if (error instanceof NoConnectionError) {
            errorCode = -1;
        } else if (error instanceof AuthFailureError) {
            errorCode = -6;
        } else if (error instanceof ServerError) {
            errorCode = 0;
        } else if (error instanceof NetworkError) {
            errorCode = -1;
        } else if (error instanceof ParseError) {
            errorCode = -8;
        }
        return errorCode;
    }

    /**
     * Binds every view and listener, sets up the search list and token helper, and schedules the
     * first dashboard fetch. It reads mContext, so onCreateView must set that field before calling
     * here.
     */
    private void initView(View view) {

        // The helper gets this fragment as its TokenResponseAPI, so a refresh result reaches
        // tokenResponse.
        apiCall = new RefrechTokenForFragment(this, mContext);
        TextView helpDeskTextview = view.findViewById(R.id.txt_header_helpdesk_displayname);
        TextView helpDeskName = view.findViewById(R.id.txt_header_helpdesk_name);


        // A missing or blank title from AppController falls back to the help_desk string in both
        // header labels.
        if (AppController.getInstance().getHelpdeskTitle() != null && !TextUtils.isEmpty(AppController.getInstance().getHelpdeskTitle().toString().trim())) {
            helpDeskTextview.setText(AppController.getInstance().getHelpdeskTitle().toString());
            helpDeskName.setText(AppController.getInstance().getHelpdeskTitle().toString());
        } else {
            helpDeskTextview.setText(getResources().getString(R.string.help_desk));
            helpDeskName.setText(getResources().getString(R.string.help_desk));
        }


        // A new empty chip list and a cleared filter flag are stored in AppController each time
        // the view is built.
        chipDataList = new ArrayList<>();
        AppController.getInstance().setHelpdeskfilterstatus(false);
        AppController.getInstance().setChipDataList(chipDataList);
        layoutScanQR = view.findViewById(R.id.layout_scan_qr);
        layoutScanQR.setOnClickListener(this);
        imgSearch = view.findViewById(R.id.img_search_icon);
        imgClearSearch = view.findViewById(R.id.img_serach_clear);
        imgClearSearch.setOnClickListener(this);
        layoutOptions = view.findViewById(R.id.layout_options);
        layoutSearchResult = view.findViewById(R.id.ll_serch_result);
        progressBar_cyclic = view.findViewById(R.id.progressBar_cyclic);
        rv_search_result = view.findViewById(R.id.rv_search_result);
        searchByLocationLayout = view.findViewById(R.id.search_by_location_layout);
        // The adapter is built over arrObj, which the search callbacks clear and fill. It reports
        // taps back through onItemClick on this fragment.
        arrObj = new ArrayList<>();
        rv_search_result.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new AdapterForSmartLogger(mContext, arrObj, "Helpdesk_Home", getActivity(), this);
        rv_search_result.setAdapter(adapter);
        edtSearch = view.findViewById(R.id.et_serch_equ);
        imgFilterTickets = view.findViewById(R.id.filter_tickets);
        filterDaysSelectionChipGroup = view.findViewById(R.id.filterDaysSelectionChipGroup);
        chip_today = view.findViewById(R.id.chip_today);
        chip_thisWeek = view.findViewById(R.id.chip_thisWeek);
        chip_thisMonth = view.findViewById(R.id.chip_thisMonth);
        chip_thisYear = view.findViewById(R.id.chip_thisYear);
        chip_custom = view.findViewById(R.id.chip_custom);
        tv_startDate = view.findViewById(R.id.tv_startDate);
        tv_endDate = view.findViewById(R.id.tv_endDate);
        lay_startDateEndDate = view.findViewById(R.id.lay_startDateEndDate);
        // Must be set before any date picker callback runs, since both format through it.
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        chip_today.setOnClickListener(this);
        chip_thisWeek.setOnClickListener(this);
        chip_thisMonth.setOnClickListener(this);
        chip_thisYear.setOnClickListener(this);
        chip_custom.setOnClickListener(this);
        tv_startDate.setOnClickListener(this);
        tv_endDate.setOnClickListener(this);

        // Half a second after setup, a simulated click on the month chip runs onClick and then
        // updateChipsFilter("thisMonth"), which gives the first dashboard fetch. The chip is then
        // marked checked. The Handler posts to the looper of the thread running initView.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chip_thisMonth.callOnClick();
                chip_thisMonth.setChecked(true);
            }
        }, 500);

        searchByLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both space selection ids are reset to 0 before location selection opens.
                ApplicationSettings.write(Utils.SPACE_SELECTION_ID, 0);
                ApplicationSettings.write(Utils.SPACE_SELECTION_TEAM_ID, 0);
                Navigation.findNavController(view).navigate(
                        R.id.action_asset_home_to_location_selection, null);
            }
        });

        /**
         * Searching Method----START FROM HERE
         *
         * */
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // With 2 or more characters, this clears the results list, shows the spinner and
                // restarts the debounce. The adapter is notified when arrObj is cleared and again
                // when new results arrive. Below 2 characters it only swaps
                // the layouts back; it does not cancel a pending timer.
                if (edtSearch.getText().toString().length() >= 2) {
                    arrObj.clear();
                    adapter.notifyDataSetChanged();
                    imgClearSearch.setVisibility(View.GONE);
                    imgSearch.setVisibility(View.GONE);
                    progressBar_cyclic.setVisibility(View.VISIBLE);
                    getSearchData();
                } else {
                    layoutOptions.setVisibility(View.VISIBLE);
                    layoutSearchResult.setVisibility(View.GONE);
                }
            }
        });


        ImageView backImg = view.findViewById(R.id.img_helpdesk_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.findNavController(view).navigate(R.id.action_home_fragment, null);
            }
        });

        gotoNewTicketLayout = view.findViewById(R.id.go_to_new_ticket);
        gotoInProgressTicketLayout = view.findViewById(R.id.go_to_ip_ticket);
        gotoClosedTicketLayout = view.findViewById(R.id.go_to_closed);
        gotoElapsedTicketLayout = view.findViewById(R.id.go_to_elapsed_ticket);

        newTicketProgressBar = view.findViewById(R.id.new_ticket_progress);
        newTicketCountTextView = view.findViewById(R.id.new_ticket_count);
        newTicketPreTextView = view.findViewById(R.id.new_ticket_pre);

        inProgressTicketProgressBar = view.findViewById(R.id.ticket_pro_in_progress);
        inProgressTicketCountTextView = view.findViewById(R.id.ticket_in_progress_count);
        inProgressTicketPreTextView = view.findViewById(R.id.ticket_in_progress_pre);

        elapsedTicketProgressBar = view.findViewById(R.id.elapsed_progress_bar);
        elapsedTicketCountTextView = view.findViewById(R.id.elapsed_ticket_count);
        elapsedTicketPreTextView = view.findViewById(R.id.elapsed_ticket_pre);

        closedTicketProgressBar = view.findViewById(R.id.closed_ticket_progress);
        closedTicketCountTextView = view.findViewById(R.id.closed_ticket_count);
        closedTicketPreTextView = view.findViewById(R.id.closed_ticket_pre);


        txtNewTicket = view.findViewById(R.id.txt_new_ticket);
        txtInpTicket = view.findViewById(R.id.txt_inp_ticket);
        txtOnHoldTicket = view.findViewById(R.id.txt_onhold_ticket);
        txtClosedTicket = view.findViewById(R.id.txt_closed_ticket);

        // Parses the module list saved in settings under Utils.AVALIBLE_MODUEL from JSON into
        // MainResponse objects. It then walks the submodules of the entry whose title equals the
        // helpdesk string, ignoring case.
        Gson gson = new Gson();
        List<MainResponse> mainResponsesList = null;
        String scannedObjectArrayListStr = ApplicationSettings.read(Utils.AVALIBLE_MODUEL, "");
        Type type = new TypeToken<List<MainResponse>>() {
        }.getType();
        mainResponsesList = gson.fromJson(scannedObjectArrayListStr, type);

        for (int i = 0; i < mainResponsesList.size(); i++) {

            if (mainResponsesList.get(i).getTitle().equalsIgnoreCase(getResources().getString(R.string.helpdesk))) {

                for (int j = 0; j < mainResponsesList.get(i).subModulesList.size(); j++) {
                    mainResponsesList.get(i).subModulesList.get(j).id.equalsIgnoreCase("hd_raiseaticket_createticket");
                }

            }
        }


        // All four tiles send the same bundle: a state code, the current window as "start,end",
        // and currentSelectedchip as FilterStatus. The state is also written to settings. After
        // the custom chip is chosen and before both dates are picked, FilterDates is just ",".
        gotoNewTicketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                Bundle bundle = new Bundle();
                bundle.putString("state", "new");
                bundle.putString("FilterDates", startDate + "," + endDate);
                bundle.putString("FilterStatus", currentSelectedchip);
                ApplicationSettings.write("help_desk_state", "new");
                Navigation.findNavController(view).navigate(R.id.action_ticket_lists, bundle);

            }
        });
        gotoInProgressTicketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                Bundle bundle = new Bundle();
                bundle.putString("state", "ip");
                bundle.putString("FilterDates", startDate + "," + endDate);
                bundle.putString("FilterStatus", currentSelectedchip);
                ApplicationSettings.write("help_desk_state", "ip");
                Navigation.findNavController(view).navigate(R.id.action_ticket_lists, bundle);

            }
        });
        gotoClosedTicketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                Bundle bundle = new Bundle();
                bundle.putString("state", "closed");
                bundle.putString("FilterDates", startDate + "," + endDate);
                bundle.putString("FilterStatus", currentSelectedchip);
                ApplicationSettings.write("help_desk_state", "closed");
                Navigation.findNavController(view).navigate(R.id.action_ticket_lists, bundle);

            }
        });
        gotoElapsedTicketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                Bundle bundle = new Bundle();
                // The tile fed by the OHT count sends state "all".
                bundle.putString("state", "all");
                bundle.putString("FilterDates", startDate + "," + endDate);
                bundle.putString("FilterStatus", currentSelectedchip);
                ApplicationSettings.write("help_desk_state", "all");
                Navigation.findNavController(view).navigate(R.id.action_ticket_lists, bundle);
            }
        });

    }

    /**
     * Posts an equipment name search for sernam and appends up to 10 matches to arrObj. It is
     * called from the debounce timer's thread; replies and errors come back through the Volley
     * listeners below.
     */
    public void getSerchResult(final String sernam) {

        Request<String> request;
        String url = WebserviceEndpoints.ISSERCH_READ_V2;
        request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Drops the reply if the field has changed since this query was sent. For example,
                // a reply for "pu" arriving while the field reads "pump" is ignored, so only the
                // latest query fills the list.
                if (!sernam.equals(edtSearch.getText().toString())) {
                    return;
                }
                try {
                    JSONObject jsonobj = new JSONObject(response);
                    JSONArray jsondata = jsonobj.optJSONArray("data");
                    // A missing or empty "data" array shows the options layout and a "no asset
                    // found" toast.
                    if (jsondata != null && jsondata.length() > 0) {
                        progressBar_cyclic.setVisibility(View.GONE);
                        Utils.hideKeyBoard(getActivity());
                        // Rows are appended, because arrObj was already cleared when the query
                        // text was typed.
                        for (int i = 0; i < jsondata.length(); i++) {
                            JSONObject jsonObjEmp = jsondata.optJSONObject(i);
                            String areaId = jsonObjEmp.optString("id");
                            String name = jsonObjEmp.optString("name");
                            // location_id is read as an array, and index 1 is shown as the
                            // location name. A missing or non-array value gives an empty name.
                            JSONArray locationArray = jsonObjEmp.optJSONArray("location_id");
                            String locationName = locationArray != null ? locationArray.optString(1) : "";
                            String areaSeq = jsonObjEmp.optString("equipment_seq");
                            model = new SmartLoggerModel(areaId, name, areaSeq, locationName, "");
                            arrObj.add(model);
                        }
                        layoutOptions.setVisibility(View.GONE);
                        layoutSearchResult.setVisibility(View.VISIBLE);
                        imgSearch.setVisibility(View.GONE);
                        imgClearSearch.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();

                    } else {
                        layoutOptions.setVisibility(View.VISIBLE);
                        layoutSearchResult.setVisibility(View.GONE);
                        imgSearch.setVisibility(View.GONE);
                        imgClearSearch.setVisibility(View.VISIBLE);
                        progressBar_cyclic.setVisibility(View.GONE);
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.txt_no_asset_found), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                // Connection errors hide the results and clear the field, which fires
                // afterTextChanged and brings back the options layout. They then show the internet
                // alert and stop.
                if (error instanceof NoConnectionError || error instanceof NetworkError) {

                    layoutSearchResult.setVisibility(View.GONE);
                    imgSearch.setVisibility(View.VISIBLE);
                    edtSearch.setText("");
                    imgClearSearch.setVisibility(View.GONE);
                    progressBar_cyclic.setVisibility(View.GONE);
                    Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title), mContext.getResources().getString(R.string.internet_msg),
                            1);
                    return;
                }
                // A 401 asks for a new token. tokenResponse then replays the dashboard query, not
                // this search.
                if (error.networkResponse != null) {
                    String errorCode = "" + error.networkResponse.statusCode;
                    if (errorCode != null && errorCode.equalsIgnoreCase("401"))
                        apiCall.oAuthAuthendicationService();
                }
            }
        }) {
            // Builds the form body. The domain holds two conditions: company_id equal to the
            // stored current company (0 if unset), and name ilike the query, e.g.
            // [["company_id","=",7],["name","ilike","pu"]]. It requests five fields of
            // mro.equipment, newest first, as the first page of 10.
            @Override
            public Map<String, String> getParams() {

                // Creating Company Id Condition
                JSONArray conditionArray_company = new JSONArray();
                conditionArray_company.put("company_id");
                conditionArray_company.put("=");
                conditionArray_company.put(ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));

                // Creating Serach Condition
                JSONArray conditionArray_name = new JSONArray();
                conditionArray_name.put("name");
                conditionArray_name.put("ilike");
                conditionArray_name.put(sernam);

                // Creating Domain
                JSONArray domainArray = new JSONArray();
                domainArray.put(conditionArray_company);
                domainArray.put(conditionArray_name);

                Map<String, String> params = new HashMap<>();
                params.put("model", "mro.equipment");
                params.put("domain", domainArray.toString());
                params.put("fields", "[\"name\", \"equipment_seq\", \"equipment_number\", \"serial\", \"location_id\"]");
                params.put("order", "create_date DESC");
                params.put("limit", "10");
                params.put("offset", "0");
                // Passes the parameters to CommonHelper.printMapWithPrefix with standard output.
                CommonHelper.printMapWithPrefix("Request Perams--->>> ", params, System.out);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };
        // Same single-attempt, 300-second policy as the dashboard request.
        request.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Acts only on the scanner result (request 100) with RESULT_OK; other codes and cancelled
     * scans do nothing. When the "from" extra is "equipment", it opens the category screen with
     * the equipment, location, team and category ids, each 0 when absent. Any other value opens
     * location selection with the scanned space name, path and QR code.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (data.getStringExtra("from").equalsIgnoreCase("equipment")) {

                            Bundle bundle = new Bundle();
                            bundle.putString("space_name", data.getStringExtra("space_name"));
                            bundle.putInt("selected_equipment_id", data.getIntExtra("selected_equipment_id", 0));
                            bundle.putString("selected_equipment_name", data.getStringExtra("selected_equipment_name"));
                            bundle.putInt("selected_location_id", data.getIntExtra("selected_location_id", 0));
                            bundle.putInt("selected_team_id", data.getIntExtra("selected_team_id", 0));
                            bundle.putInt("category_id", data.getIntExtra("category_id", 0));

                            Navigation.findNavController(view).navigate(R.id.general_category_subcategory, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("spacename", data.getStringExtra("spacename"));
                            bundle.putString("spacepath", data.getStringExtra("spacepath"));
                            bundle.putString("qr_code", data.getStringExtra("qr_code"));
                            bundle.putInt("category_id", data.getIntExtra("category_id", 0));
                            Navigation.findNavController(view).navigate(R.id.select_search_location, bundle);
                        }

                        break;
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.activity_home_raise_ticket, container, false);
        // mContext must be assigned before initView, because initView builds the token helper,
        // layout manager and adapter with it.
        mContext = getContext();
        initView(view);
        return view;
    }

    @Override
    public void onItemClick(Bundle bundle) {
        // A tapped search result opens the same category screen as an equipment scan, using the
        // bundle the adapter built.
        Navigation.findNavController(view).navigate(R.id.general_category_subcategory, bundle);
    }

    @Override
    public void tokenResponse() {
        // Replays the dashboard query after a token refresh. For a preset, the window is rebuilt
        // from the current date. For a custom range or an empty name no branch matches, so the
        // stored start and end are sent again without a filter code.
        updateChipsFilter(currentSelectedchip);
    }
}
