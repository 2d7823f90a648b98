/*
 * Fetches the message records attached to one scheduled order, shows them as a chat list, posts
 * new comments, and lets vendor managers write a new start and end time for the order. The
 * fragment arguments supply the numeric record id and the planned hours. initViews starts the
 * first fetch, and each fetch response appends to mCommentsList and redraws it through
 * LoadIntoRecyclerView. Posting a comment reloads the list on success, so every caller first
 * replaces mCommentsList with an empty list; otherwise the old entries would appear twice.
 * Rescheduling runs the date picker, then the time picker, then the write request, and on success
 * posts a text comment about the change, which in turn reloads the list.
 */
package com.telvavan.scheduledorders;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.helpdesktickets.adapter.ChatMessageAdapter;
import com.telvavan.helpdesktickets.model.CommentsModel;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks on the send and reschedule icons go to onClick; the back icon and the date field use
 * their own listeners. The fragment expects arguments holding "uniqId" and "PlannedHours" before
 * onCreateView runs.
 */
public class ScheduledOrderCommentsFragment extends Fragment implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private TextView mTvNoComments;
    /**
     * The fetch response appends to this list. onClick and the reschedule response replace it with
     * an empty list before each reload.
     */
    private List<CommentsModel> mCommentsList = new ArrayList<>();
    private ChatMessageAdapter mRecyclerAdapter;
    private EditText mEditComments;
    private ImageView mImgSend;
    private String comment = "";
    /**
     * Numeric id of the order record, read from the "uniqId" argument (0 if absent). It is sent as
     * the order id of posted comments, as the record id in the reschedule write, and as the value
     * in the fetch domain.
     */
    private int UniqId;
    private Context mContext;
    /**
     * Holds the loading dialog from the most recent callCommentsService call. Each call replaces
     * it, and the fetch and reschedule responses dismiss whichever one is current.
     */
    private Dialog mDialog;
    /**
     * datefrom is the picked day as day-month-year without zero padding. finalDataTime is the
     * picked start in "yyyy-MM-dd HH:mm:ss" after Utils.dateToUTC, and finalEndDateTime is that
     * start plus PlannedDuration hours. All three stay null until a time is picked.
     */
    private String datefrom, finalEndDateTime, finalDataTime;
    CommentsModel model;
    private EditText dataAndTimeEditText;
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Created once in initViews and never moved forward, so the date picker always opens on the
     * day the view was created.
     */
    private Calendar calendar = null;
    private String rescheduledatatime;
    private SimpleDateFormat formatter;
    RelativeLayout layoutReschedule;
    DatabaseHelper helper;
    private String strPlannedHours;
    /**
     * Whole hours derived from the "PlannedHours" argument, added to the rescheduled start to give
     * the end time.
     */
    private int PlannedDuration;

    private ImageView imgRescheduleDate;



    public ScheduledOrderCommentsFragment() {
        // Required empty public constructor
    }

    /**
     * Returns the whole duration in hours, with whole days kept: 26 hours gives
     * days = 1, hours = 2 + 24 = 26.
     */
    private int hours(String duration) {
        // The result is treated as seconds below; each cast to int drops any fraction before the
        // integer divisions.
        Double durationSec = (double) CommonHelper.parseScaledRounded(duration, 3600d);
        int days = ((int) durationSec.doubleValue() / (3600 * 24));
        // The sum always equals the whole-hour count of the total seconds. For 5400 seconds, days
        // is 0 and hours is 1, because the remaining half hour is dropped.
        int hours = (((int) durationSec.doubleValue() % (3600 * 24)) / 3600) + (24 * days);

        return hours;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(com.telvavan.R.layout.fragment_scheduled_work_orders_comments, container, false);
        // Set before initViews, which needs the context for the database helper, the dialogs and
        // the adapter.
        mContext = getContext();
        initViews(rootView);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked on every start, so the dialog can reappear each time the fragment returns while
        // Utils.isTimeAutomatic reports false.
        if (!Utils.isTimeAutomatic(mContext)) {
            Utils.showAutomaticSettingsDialog(mContext);
        }
    }

    private void initViews(View rootView) {
        calendar = Calendar.getInstance();
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        formatter.setLenient(false);
        helper = new DatabaseHelper(mContext);

        // getArguments() must be non-null here; a missing "uniqId" falls back to 0.
        UniqId = getArguments().getInt("uniqId", 0);
        String order_id = getArguments().getString("order_id");
        strPlannedHours = getArguments().getString("PlannedHours");
        PlannedDuration=hours(strPlannedHours);

        // The fetch starts before the views below are looked up. Its response calls
        // LoadIntoRecyclerView, which uses mRecyclerView and mTvNoComments, so this relies on the
        // reply being handled after this method has returned.
        callCommentsService();
        mRecyclerView = rootView.findViewById(com.telvavan.R.id.recycler_view_comments);
        mTvNoComments = rootView.findViewById(com.telvavan.R.id.tv_no_comments);
        mEditComments = rootView.findViewById(com.telvavan.R.id.edit_comment);
        mImgSend = rootView.findViewById(com.telvavan.R.id.img_send);
        dataAndTimeEditText = (EditText) rootView.findViewById(com.telvavan.R.id.edit_date);
        layoutReschedule = (RelativeLayout) rootView.findViewById(com.telvavan.R.id.layout_reschedule);

        // Only the "vendor-manager" role, compared without case, sees the reschedule field and
        // button; any other or missing role hides them.
        if (ApplicationSettings.read(Utils.VENDOR_ROLE, "").equalsIgnoreCase("vendor-manager")) {
            layoutReschedule.setVisibility(View.VISIBLE);
        } else {
            layoutReschedule.setVisibility(View.GONE);
        }

        imgRescheduleDate = (ImageView) rootView.findViewById(com.telvavan.R.id.img_reschedule);
        imgRescheduleDate.setOnClickListener(this);
        mImgSend.setOnClickListener(this);
        ImageView imgBack = rootView.findViewById(com.telvavan.R.id.img_comments_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        // The list is still empty here, so this shows the no-comments text until the fetch
        // response arrives.
        LoadIntoRecyclerView();


        dataAndTimeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog;
                datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // monthOfYear is zero-based, hence the +1. Numbers are not padded, so day
                        // 5 of month index 2 gives "5-3-" followed by the year; parseDateFormate
                        // later reads this with "dd-MM-yyyy", which accepts unpadded numbers.
                        datefrom = (dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        showTimepicker();

                    }
                }, mYear, mMonth, mDay);
                // Subtracting one second keeps today selectable while earlier days are blocked.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

                datePickerDialog.show();

            }
        });



    }

    private void showTimepicker() {
        // Captured when the dialog opens. It sets the dialog's initial hour and minute, and its
        // seconds value is reused in the chosen time.
        Calendar currentTime = Calendar.getInstance();

        TimePickerDialog mTimePicker = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                Calendar datetime = Calendar.getInstance();

                datetime.set(Calendar.HOUR_OF_DAY, selectedHour);
                datetime.set(Calendar.MINUTE, selectedMinute);
                // Only hour, minute and second are taken from datetime; the "HH:mm:ss" format
                // drops its date part, and the day comes from datefrom.
                datetime.set(Calendar.SECOND, currentTime.get(Calendar.SECOND));
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                rescheduledatatime = datefrom + " " + dateFormat.format(datetime.getTime());

                // The order matters: the start must be converted first, because addFinalEndTime
                // parses the "yyyy-MM-dd HH:mm:ss" form that parseDateFormate returns.
                finalDataTime = parseDateFormate(rescheduledatatime);

                String strEndDateTime = addFinalEndTime(finalDataTime);
                finalEndDateTime = strEndDateTime;
                // The field shows the local, day-first text, while the two request values hold the
                // converted ones. A non-empty field is what lets the reschedule button act in
                // onClick.
                dataAndTimeEditText.setText(rescheduledatatime);

            }

        }, currentTime.get(Calendar.HOUR_OF_DAY), currentTime.get(Calendar.MINUTE), true);//Yes 24 hour time

        mTimePicker.show();

    }
    /**
     * Adds PlannedDuration hours to a "yyyy-MM-dd HH:mm:ss" time and returns the result in the
     * same format, or null when the text does not parse. A start of 10:15:30 with PlannedDuration
     * 26 gives 12:15:30 on the following day.
     */
    public String addFinalEndTime(String strFinalDateTime) {
        String startDateTimeString = strFinalDateTime;
        String newEndDateTimeString = null;
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dateStart;
        try {
            dateStart = dateFormat.parse(startDateTimeString);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateStart);
            // Calendar.add with HOUR adds whole hours and rolls days, months and years over as
            // needed.
            calendar.add(Calendar.HOUR, PlannedDuration);
            newEndDateTimeString = dateFormat.format(calendar.getTime());

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newEndDateTimeString;
    }

    /**
     * Posts one new log entry for the order under model "mro.order.logs", carrying the given text
     * and the stored user id, which defaults to 0. On success it reloads all comments; failures
     * are only logged and leave the list as it was.
     */
    public void callPostCommentsService(final String comment) {

        String URL = WebserviceEndpoints.CREATE_URL;
        JSONObject jsonValues = new JSONObject();
        try {


            jsonValues.put("order_id", UniqId);
            jsonValues.put("name", comment);
            jsonValues.put("user_id", ApplicationSettings.read(Utils.USERID, 0));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Serialized once here, so the values sent are fixed when the request is built.
        final String requestBody = jsonValues.toString();
        StringRequest jsonObjReq =
                new StringRequest(Request.Method.POST, URL,

                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                callCommentsService();

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());

                    }
                }) {
                    @Override
                    public Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("model", "mro.order.logs");
                        params.put("values", requestBody);
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        return APIHeaderData.constructHeaderData();
                    }
                };

        // Sets a 300000 ms (five minute) timeout. With a maximum retry count of -1, Volley's
        // DefaultRetryPolicy makes no retry after a failed attempt.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.telvavan.R.id.img_send:
                comment = CommonHelper.getTrimmedEditText(mEditComments);
                // Text that is empty after trimming is not sent, but the field is still cleared,
                // so whitespace-only input simply disappears.
                if (comment.equals("")){
                    mEditComments.setText("");
                }
                else {
                    mEditComments.setText("");
                    // Cleared before posting because the reload after a successful post appends
                    // every fetched record to this list.
                    mCommentsList = new ArrayList<>();
                    callPostCommentsService(comment);
                }
                break;
            case com.telvavan.R.id.img_reschedule:
                // The button does nothing until the date field holds text, which the time picker
                // sets together with finalDataTime and finalEndDateTime.
                if (!CommonHelper.editTextEquals(dataAndTimeEditText, "")){
                    updateReschduledDateAPI();
                }
                break;

        }

    }
    /**
     * Writes the picked start and end to the order record with a PUT, passing the record id as a
     * one-element list. On success it posts a comment describing the change, which also reloads
     * the list. Failures are only logged, and the date field keeps its text.
     */
    public void updateReschduledDateAPI() {
        JSONObject jsonValues = new JSONObject();
        try {
            jsonValues.put("date_start_scheduled", finalDataTime);
            jsonValues.put("date_scheduled", finalEndDateTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // For example, UniqId 42 gives "[42]".
        final String ids = "[" + UniqId + "]";
        final String requestBody = jsonValues.toString();
        String URL = WebserviceEndpoints.WRITE_V2;
        StringRequest jsonObjReq =
                new StringRequest(Request.Method.PUT, URL,

                        new Response.Listener<String>() {
                            @SuppressLint("RestrictedApi")
                            @Override
                            public void onResponse(String response) {
                                // mDialog is the dialog of the last fetch. It is not null here
                                // because initViews fetches once before any reschedule can run.
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                mDialog.hide();
                                // Clearing the field stops the button from acting until a new date
                                // and time are picked.
                                dataAndTimeEditText.setText("");

                                String strCommand = "Request to Reschedule from  " + finalDataTime + " to " + finalEndDateTime;
                                // The comments are reloaded after posting, so start from an empty list
                                mCommentsList = new ArrayList<>();
                                // The message embeds the converted start and end strings, not the
                                // local text that was shown in the field.
                                callPostCommentsService(strCommand);


                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                    }
                }) {
                    @Override
                    public Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("model", "mro.order");
                        params.put("values", requestBody);
                        params.put("ids", ids);
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() {
                        return APIHeaderData.constructHeaderData();
                    }


                };
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Shows a new loading dialog, then asks for the message records of this order and appends each
     * one to mCommentsList before redrawing. It never clears the list, so callers that reload must
     * reset it first.
     */
    public void callCommentsService() {

        // Each call makes and shows its own dialog and stores it in mDialog, which the response
        // and error handlers then dismiss.
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();
        String URL = WebserviceEndpoints.MYORDERS_URL;
        StringRequest jsonObjReq =
                new StringRequest(Request.Method.POST, URL,

                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                mDialog.hide();


                                try {

                                    JSONArray jsonArray = new JSONArray(response);
                                    // An empty array skips LoadIntoRecyclerView, so the views keep
                                    // showing whatever was drawn before.
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                                            String name = jsonObject.optString("name");
                                            // Records with an empty "name" use "compute_body" for
                                            // their text.
                                            if (name.equalsIgnoreCase("")) {
                                                name = jsonObject.optString("compute_body");
                                            }

                                            // These patterns strip markup from the text: complete
                                            // tags first, then an unclosed tag that runs to a line
                                            // break, then everything up to the first remaining
                                            // ">". The entities are replaced after that; "&amp;"
                                            // becomes a space and not "&".
                                            name = name.replaceAll("<(.*?)\\>", "");
                                            name = name.replaceAll("<(.*?)\\\n", " ");
                                            name = name.replaceFirst("(.*?)\\>", " ");
                                            name = name.replaceAll("&nbsp;", " ");
                                            name = name.replaceAll("&amp;", " ");
                                            name = name.replaceAll("&gt;", ">");


                                            Log.i("Comments", comment);

                                            // The sort in LoadIntoRecyclerView later parses this
                                            // converted text with "yyyy-MM-dd HH:mm:s".
                                            String strCreateDate = Utils.convertUTCtoLocalTimeFormart((jsonObject.optString("create_date")));
                                            String strUserName = "";
                                            int createdId = 0;
                                            // "user_id" is read as a two-item array holding the
                                            // id, then the name. When it is not an array, the
                                            // author stays blank with id 0, and a name of "false"
                                            // is treated the same way.
                                            JSONArray jsonArrayAuthors = jsonObject.optJSONArray("user_id");
                                            if (jsonArrayAuthors != null) {
                                                // A shorter array makes getString or getInt throw
                                                // JSONException. That ends the loop and skips
                                                // LoadIntoRecyclerView, so records already appended
                                                // stay in the list without being drawn.
                                                strUserName = jsonArrayAuthors.getString(1);
                                                createdId = jsonArrayAuthors.getInt(0);
                                                if (strUserName.equalsIgnoreCase("false")) {
                                                    strUserName = "";
                                                    createdId = 0;
                                                }
                                            }
                                            int userId = ApplicationSettings.read(Utils.USERID, 0);
                                            // The last CommentsModel argument is false when the
                                            // author id equals the stored user id and true
                                            // otherwise. With no stored user id and no author,
                                            // both are 0, so the record counts as the user's own.
                                            if (userId == createdId) {
                                                model = (new CommentsModel(name, strCreateDate, strUserName, false));
                                            } else {
                                                model = (new CommentsModel(name, strCreateDate, strUserName, true));
                                            }
                                            mCommentsList.add(model);
                                        }
                                        LoadIntoRecyclerView();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The dialog is dismissed on failure as well, and the list is not touched.
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        mDialog.hide();
                        Log.d("Error", error.toString());

                    }
                }) {
                    @Override
                    public Map<String, String> getParams() {
                        JSONArray jArrayModel = CommonHelper.buildJsonArray("model", "=", "mro.order.logs");
                        JSONArray jArrayMessageType = CommonHelper.buildJsonArray("message_type", "=", "notification");

                        // The domain term from SharedHelpers.domainTerm gets the record id
                        // appended as its value.
                        JSONArray jArrayDomain = SharedHelpers.domainTerm("order_id", "=");
                        jArrayDomain.put(UniqId);
                        JSONArray jArray = new JSONArray();
                        // The domain uses prefix notation: two "&" operators followed by three
                        // terms mean all three must hold. Only records of model "mro.order.logs",
                        // of type "notification" and with this order id are returned.
                        jArray.put("&");
                        jArray.put("&");
                        jArray.put(jArrayModel);
                        jArray.put(jArrayMessageType);
                        jArray.put(jArrayDomain);
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("model", "mail.message");
                        params.put("domain", jArray.toString());
                        params.put("fields", "[\"name\",\"create_date\",\"user_id\",\"author_id\",\"compute_body\"]");
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        return APIHeaderData.constructHeaderData();
                    }


                };

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq);


    }

    /**
     * Sorts mCommentsList newest first and shows it through a new adapter, or shows the
     * no-comments text when the list is empty.
     */
    private void LoadIntoRecyclerView() {

        if (mCommentsList.size() > 0) {

            Collections.sort(mCommentsList, new Comparator<CommentsModel>() {
                @Override
                public int compare(CommentsModel commentsModel, CommentsModel t1) {
                    Date dateFirst = new Date(0), dateSecond = new Date(0);

                    try {
                        // The dates are parsed with "HH:mm:s", where a single "s" still reads
                        // two-digit seconds. A date that fails to parse counts as the oldest.
                        dateFirst = new SimpleDateFormat("yyyy-MM-dd HH:mm:s", Locale.getDefault()).parse(commentsModel.getStrDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        dateSecond = new SimpleDateFormat("yyyy-MM-dd HH:mm:s", Locale.getDefault()).parse(t1.getStrDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Comparing the second date to the first gives descending order, so index 0
                    // holds the newest comment.
                    return dateSecond.compareTo(dateFirst);
                }
            });

            mRecyclerView.setVisibility(View.VISIBLE);
            mTvNoComments.setVisibility(View.GONE);
            // A new adapter is built on every redraw, wrapping the same list object.
            mRecyclerAdapter = new ChatMessageAdapter(mContext, mCommentsList);
            // reverseLayout true draws index 0 at the bottom. Combined with the descending sort,
            // the newest comment appears last, at the bottom as in a chat.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, true);

            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setAdapter(mRecyclerAdapter);


        } else {
            mRecyclerView.setVisibility(View.GONE);
            mTvNoComments.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Converts a "dd-MM-yyyy HH:mm:ss" string to "yyyy-MM-dd HH:mm:ss" after passing the date
     * through Utils.dateToUTC, and returns null when the text does not parse. The local formatter
     * here hides the field of the same name.
     */
    public String parseDateFormate(String strDate) {
        DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date date = null;
        try {
            date = formatter.parse(strDate);

            // The conversion must happen before formatting, since targetFormat only reformats the
            // Date it is given.
            date = Utils.dateToUTC(date);

            String formattedDate = targetFormat.format(date);
            return formattedDate;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

}
