/*
 * Shows the comment thread of one maintenance order as a chat list and lets the user add a note to
 * it. initView reads the order id from the fragment arguments and starts callCommentsService. That
 * service fetches the notification messages for the order, strips HTML from each body and appends
 * CommentsModel rows to mCommentsList, and LoadIntoRecyclerView then sorts and binds them. Sending
 * a comment resets the list and calls callPostCommentsService, whose success handler fetches the
 * thread again. The input bar appears only when the caller passes the "view" flag.
 */
package com.telvavan.workorders;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import query.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

public class WorkOrderCommentsActivity extends Fragment {
    private View view;
    RelativeLayout bottomRelativeLayout;
    ProgressBar progressBar;
    TextView txtCommentsOrderId;
    private RecyclerView mRecyclerView;
    private ImageView mImgSend;
    private TextView mTvNoComments, mTvCommentError;
    private EditText mEditComments;
    private ChatMessageAdapter mRecyclerAdapter;
    /**
     * callCommentsService appends without clearing, so each caller resets this list first; without
     * that a re-fetch would duplicate rows.
     */
    private List<CommentsModel> mCommentsList = new ArrayList<>();
    private Context mContext;
    /**
     * Order id taken from the "OrderUnitId" argument, or 0 when it is absent. It filters the fetch
     * and becomes res_id on a post.
     */
    private int UniqId;
    /**
     * Holds the last text the user sent; the post method takes its own copy as a parameter.
     */
    private String comment = "";
    CommentsModel model;
    DatabaseHelper helper;


    private void refreshRecyclerView() {
        LoadIntoRecyclerView();
    }

    /**
     * Sorts newest first, then binds a new adapter with a reversed layout so the newest message
     * sits at the bottom. For example, 10:00 and 11:00 sort to [11:00, 10:00] and display with
     * 10:00 above 11:00.
     */
    private void LoadIntoRecyclerView() {
        if (mCommentsList.size() > 0) {
            Collections.sort(mCommentsList, new Comparator<CommentsModel>() {

                @Override
                public int compare(CommentsModel m1, CommentsModel m2) {

                    Date strDate1 = new Date(0);
                    Date strDate2 = new Date(0);
                    try {
                        // The pattern uses a single "s" for seconds. A date that fails to parse
                        // counts as the oldest.
                        strDate1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:s", Locale.getDefault()).parse(m1.getStrDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        strDate2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:s", Locale.getDefault()).parse(m2.getStrDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // The arguments are swapped to give descending order.
                    return strDate2.compareTo(strDate1);
                }
            });

            mRecyclerView.setVisibility(View.VISIBLE);

            mRecyclerAdapter = new ChatMessageAdapter(mContext, mCommentsList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, true);

            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setAdapter(mRecyclerAdapter);
        } else {
            // An empty list hides the RecyclerView.
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    private void initView(View view) {

        helper = new DatabaseHelper(mContext);

        // getArguments must not be null, so the fragment has to be created with an arguments
        // bundle.
        UniqId = getArguments().getInt("OrderUnitId", 0);

        mCommentsList = new ArrayList<>();
        // The request starts before the views below are found; its response comes through the
        // request queue later.
        callCommentsService();

        mRecyclerView = view.findViewById(R.id.recycler_view_comments);
        mTvCommentError = view.findViewById(R.id.tv_comment_error);
        mEditComments = view.findViewById(R.id.edit_comment);
        mImgSend = view.findViewById(R.id.img_send);
        bottomRelativeLayout = view.findViewById(R.id.lyt_bottom);

        // Unless "view" is true the input bar stays hidden, which makes the thread read-only.
        if (getArguments().getBoolean("view", false)) {
            bottomRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            bottomRelativeLayout.setVisibility(View.GONE);
        }

        ImageView imgWOComments = view.findViewById(R.id.img_helpdesk_back);
        imgWOComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        mImgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment = mEditComments.getText().toString().trim();

                // Empty or blank input only shows the error, and nothing is sent.
                if (comment.equals("")) {
                    mTvCommentError.setVisibility(View.VISIBLE);
                    mEditComments.setText("");
                } else {
                    mTvCommentError.setVisibility(View.GONE);
                    mEditComments.setText("");
                    // Reset before the post, because the fetch that follows a successful post
                    // appends to this list.
                    mCommentsList = new ArrayList<>();
                    callPostCommentsService(comment);
                }
            }
        });
    }

    public void callCommentsService() {
        String strURL = WebserviceEndpoints.MYORDERS_URL;

        StringRequest strReq = new StringRequest(Request.Method.POST,
                strURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // The response must be a JSON array of message objects. An empty array leaves
                    // the current list and view as they are.
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObjectOrder = jsonArray.optJSONObject(i);
                            String strComments = jsonObjectOrder.optString("body");

                            // compute_body is used only when body is empty.
                            if (strComments.equalsIgnoreCase("")) {
                                strComments = jsonObjectOrder.optString("compute_body");
                            }


                            // Tags that close on the same line are removed first, so "<p>Hi &amp;
                            // bye</p>" becomes "Hi &amp; bye".
                            strComments = strComments.replaceAll("<(.*?)\\>", "");//Remove all inside brackets

                            // Next, a tag cut off by a line break, from "<" up to the newline,
                            // becomes a space.
                            strComments = strComments.replaceAll("<(.*?)\\\n", " ");

                            // Next, only the first ">" is replaced by a space together with the
                            // text before it on its line, so "a\nb>c" becomes "a\n c".
                            strComments = strComments.replaceFirst("(.*?)\\>", " ");

                            strComments = strComments.replaceAll("&nbsp;", " ");

                            // "&amp;" becomes a space, not "&".
                            strComments = strComments.replaceAll("&amp;", " ");

                            // &gt; is decoded last, so an escaped ">" in the text survives the tag
                            // removal above. The earlier example ends as "Hi   bye".
                            strComments = strComments.replaceAll("&gt;", ">");

                            Log.i("Comments", comment);
                            String strDate = jsonObjectOrder.optString("date");
                            strDate = Utils.convertUTCtoLocalTimeFormart(strDate);
                            String name = "";
                            int partnerIdFromJson = 0;
                            // author_id is read as a two-element array holding the id and then the
                            // name. A name of "false" means no author and resets both to empty and
                            // 0. A shorter array throws JSONException, which ends the loop before
                            // refreshRecyclerView, so nothing from this response is shown.
                            JSONArray arrPartnerID = jsonObjectOrder.optJSONArray("author_id");
                            if (arrPartnerID != null) {
                                name = arrPartnerID.getString(1);
                                partnerIdFromJson = arrPartnerID.getInt(0);
                                if (name.equalsIgnoreCase("false")) {
                                    name = "";
                                    partnerIdFromJson = 0;
                                }
                            }
                            // The last CommentsModel argument is false when the author id equals
                            // the stored PARTNERID and true otherwise. With no stored id and no
                            // author both values are 0, so such a message counts as the user's
                            // own.
                            if (ApplicationSettings.read(Utils.PARTNERID, 0) == partnerIdFromJson) {
                                model = new CommentsModel(strComments, strDate, name, false);
                            } else {
                                model = new CommentsModel(strComments, strDate, name, true);
                            }

                            mCommentsList.add(model);
                        }

                        refreshRecyclerView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }

            @Override
            public Map<String, String> getParams() {

                JSONArray args1 = new JSONArray();
                args1 = CommonHelper.buildJsonArray("model", "=", "mro.order");
                JSONArray args2 = new JSONArray();
                args2 = CommonHelper.buildJsonArray("message_type", "=", "notification");
                JSONArray args3 = new JSONArray();
                args3 = SharedHelpers.domainTerm("res_id", "=");

                // UniqId is appended as the value of the res_id term.
                args3.put(UniqId);

                // The two leading "&" operators join the three terms in prefix form: model is
                // mro.order AND message_type is notification AND res_id equals UniqId.
                JSONArray domainFilter = new JSONArray();
                domainFilter.put("&");
                domainFilter.put("&");
                domainFilter.put(args1);
                domainFilter.put(args2);
                domainFilter.put(args3);
                Map<String, String> params = new HashMap<String, String>();
                params.put("model", "mail.message");
                params.put("domain", domainFilter.toString());
                // Only these four fields are requested, oldest first; LoadIntoRecyclerView sorts
                // them again on the client.
                params.put("fields", "[\"body\", \"compute_body\",\"date\", \"author_id\"]");
                params.put("offset", "0");
                params.put("order", "date asc");

                CommonHelper.printMapWithPrefix("Request Perams--->>> ", params, System.out);
                return params;
            }

        };
        // Uses the same policy as the post: a 300000 ms timeout and no retry after a failure.
        strReq.setRetryPolicy(new DefaultRetryPolicy(5 * 60000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Creates a mail.message note on the order. On success it re-fetches the thread. On failure
     * the error is logged and the typed text is put back into the input field.
     */
    public void callPostCommentsService(final String comment) {
        String strURL = WebserviceEndpoints.CREATE_URL;

        StringRequest strReq = new StringRequest(Request.Method.POST,
                strURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The re-fetch appends to the list that the click handler reset.
                callCommentsService();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                // The input was cleared on click, so the unsent text is put back for another try.
                mEditComments.setText(comment);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }

            @Override
            public Map<String, String> getParams() {
                // The note's fields go into a JSON object that is sent as a single "values"
                // string.
                JSONObject params = new JSONObject ();
                try {
                    params.put("model", "mro.order");
                    params.put("res_id", UniqId);
                    params.put("message_type", "notification");
                    params.put("body", comment);
                } catch (JSONException e) {
                    e.printStackTrace ();
                }

                Map<String, String> queryParams = RequestParams.hashMapOf("model", "mail.message");
                queryParams.put("values", params.toString ());
                CommonHelper.printMapWithPrefix("Request Perams--->>> ", queryParams, System.out);
                return queryParams;
            }

        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(5 * 60000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(strReq);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_help_desk_tickets_comments, container, false);

        // mContext must be set before initView, which uses it for DatabaseHelper and later for the
        // adapter.
        mContext = getContext();

        initView(view);

        return view;
    }
}
