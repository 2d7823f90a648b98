/*
 * Shows and adds comments on one help-desk ticket. onCreateView stores the context and calls
 * initView, which reads the ticket id from ApplicationSettings, shows or hides the input bar from
 * the "view" argument, and starts callCommentsService. That request's listener parses each
 * returned message into a CommentsModel, appends it to mCommentsList, and hands the list to
 * LoadIntoRecyclerView for sorting and display. Sending a comment clears mCommentsList and posts
 * the text through callPostCommentsService. On success it calls callCommentsService again, so the
 * list is rebuilt from the server rather than appended to.
 */
package com.telvavan.helpdesktickets;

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
import com.telvavan.database.DatabaseHelper;
import com.telvavan.helpdesktickets.adapter.ChatMessageAdapter;
import com.telvavan.helpdesktickets.model.CommentsModel;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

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

/**
 * A simple {@link Fragment} subclass.
 */
public class HelpDeskTicketsCommentsActivity extends Fragment {


    RelativeLayout bottomRelativeLayout;
    ProgressBar progressBar;
    DatabaseHelper helper;
    TextView txtCommentsOrderId;
    private TextView mTvNoComments;
    private RecyclerView mRecyclerView;
    private ChatMessageAdapter mRecyclerAdapter;

    CommentsModel model;
    private EditText mEditComments;
    private TextView mTvCommentError;
    private ImageView mImgSend;

    /**
     * Filled only by callCommentsService's listener. It is replaced with an empty list before each
     * post, so the re-fetch that follows does not add the server's messages on top of the old
     * ones.
     */
    private List<CommentsModel> mCommentsList = new ArrayList<CommentsModel>();
    private String comment = "";
    /**
     * Ticket id, read once in initView (0 if none is stored) and sent as res_id by both the fetch
     * and the post.
     */
    private int UniqId;
    private Context mContext;
    View view;

    public HelpDeskTicketsCommentsActivity() {
        // Required empty public constructor
    }


    private void initView(View view) {

        helper = new DatabaseHelper(mContext);
        UniqId = ApplicationSettings.read(Utils.TICKETID, 0);

        Bundle bundle = this.getArguments();
        // getArguments() must not be null here. The "view" flag defaults to false, which hides the
        // input bar so the comments are read-only.
        boolean fromSmartVu = bundle.getBoolean("view", false);
        bottomRelativeLayout = view.findViewById(R.id.lyt_bottom);
        if (fromSmartVu) {
            bottomRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            bottomRelativeLayout.setVisibility(View.GONE);
        }

        bundle.getString("order_id");
        // The request is only queued here. Its listener runs after the request completes, which is
        // when mRecyclerView, assigned below, is first used.
        callCommentsService();
        mRecyclerView = view.findViewById(R.id.recycler_view_comments);
        mTvCommentError = view.findViewById(R.id.tv_comment_error);
        mEditComments = view.findViewById(R.id.edit_comment);
        mImgSend = view.findViewById(R.id.img_send);

        ImageView superContactsBack = view.findViewById(R.id.img_helpdesk_back);
        superContactsBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is null once the fragment is detached, so the back press is
                // skipped in that case.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        mImgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so text of only spaces counts as empty and shows the error
                // instead of being sent.
                comment = mEditComments.getText().toString().trim();
                if (comment.equals("")) {
                    mTvCommentError.setVisibility(View.VISIBLE);
                    mEditComments.setText("");
                } else {
                    mTvCommentError.setVisibility(View.GONE);
                    mEditComments.setText("");
                    mCommentsList = new ArrayList<>();
                    callPostCommentsService(comment);
                }
            }
        });
    }

    /**
     * Sorts mCommentsList newest first and shows it in a new ChatMessageAdapter. An empty list
     * hides the RecyclerView instead.
     */
    private void LoadIntoRecyclerView() {

        if (mCommentsList.size() > 0) {
            Collections.sort(mCommentsList, new Comparator<CommentsModel>() {
                @Override
                public int compare(CommentsModel o1, CommentsModel o2) {
                    Date date1 = new Date(0), date2 = new Date(0);
                    try {
                        // Dates must match "yyyy-MM-dd HH:mm:s" in the default locale. A date that
                        // fails to parse counts as the oldest.
                        date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:s", Locale.getDefault()).parse(o1.getStrDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:s", Locale.getDefault()).parse(o2.getStrDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // The arguments are swapped to sort in descending order: 10:05 comes before
                    // 10:00.
                    return date2.compareTo(date1);
                }
            });

            mRecyclerView.setVisibility(View.VISIBLE);
            // A new adapter is built on each load, bound to the list object that is current at
            // that moment.
            mRecyclerAdapter = new ChatMessageAdapter(mContext, mCommentsList);
            // The third argument reverses the layout, so the first (newest) item sits at the
            // bottom: [10:05, 10:00] is drawn with 10:00 above 10:05.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, true);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setAdapter(mRecyclerAdapter);
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the ticket's messages and appends each one to mCommentsList. The list is not cleared
     * here, so calling this again without the reset done before posting adds the same messages
     * twice.
     */
    public void callCommentsService() {
        String url = WebserviceEndpoints.MYORDERS_URL;
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // An empty array skips LoadIntoRecyclerView, so whatever the
                            // RecyclerView showed before stays on screen.
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                                    String strCommentBody = jsonObject.optString("body");
                                    // optString returns "" both for a missing body and an empty
                                    // one, so either case falls back to compute_body.
                                    if (strCommentBody.equalsIgnoreCase("")) {
                                        strCommentBody = jsonObject.optString("compute_body");
                                    }
                                    // Strips HTML tags. The first pass removes complete tags. The
                                    // second replaces a tag broken by a newline with a space. The
                                    // third removes text up to the first leftover ">". Some
                                    // entities are then replaced: "&amp;" becomes a space, not
                                    // "&".
                                    String strComment = strCommentBody.replaceAll("<(.*?)\\>", "");
                                    strComment = strComment.replaceAll("<(.*?)\\\n", " ");
                                    strComment = strComment.replaceFirst("(.*?)\\>", " ");
                                    // Example: after the three regex passes, "<p>Hi &amp; bye</p>"
                                    // becomes "Hi &amp; bye", and it ends as "Hi   bye" with three
                                    // spaces.
                                    strComment = strComment.replaceAll("&nbsp;", " ");
                                    strComment = strComment.replaceAll("&amp;", " ");
                                    strComment = strComment.replaceAll("&gt;", ">");
                                    Log.i("Comments", comment);
                                    String strDate = Utils.convertUTCtoLocalTimeFormart(jsonObject.optString("date"));
                                    String strAuthorId = "", strName;
                                    int mPartnerId = 0;
                                    // author_id is read as [partner id, name]. When it is absent
                                    // or not an array, the author stays "" and the partner id
                                    // stays 0. A shorter array makes getString or getInt throw,
                                    // and the catch below then skips the rest of the response,
                                    // including LoadIntoRecyclerView.
                                    JSONArray jsonArrayAuthorId = jsonObject.optJSONArray("author_id");
                                    if (jsonArrayAuthorId != null) {
                                        strName = jsonArrayAuthorId.getString(1);
                                        mPartnerId = jsonArrayAuthorId.getInt(0);

                                        // A name of "false" is treated as no author, so both the
                                        // name and the partner id are cleared.
                                        if (strName.equalsIgnoreCase("false")) {
                                            strAuthorId = "";
                                            mPartnerId = 0;
                                        } else {
                                            strAuthorId = strName;
                                        }

                                    }

                                    // Comments whose partner id equals the stored PARTNERID get
                                    // false as the last argument, and all others get true. With
                                    // nothing stored (default 0), an entry with no author also
                                    // matches 0 and gets false.
                                    if (ApplicationSettings.read(Utils.PARTNERID, 0) == mPartnerId) {
                                        model = new CommentsModel(strComment, strDate, strAuthorId, false);
                                    } else {
                                        model = new CommentsModel(strComment, strDate, strAuthorId, true);
                                    }
                                    mCommentsList.add(model);
                                }
                                LoadIntoRecyclerView();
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
                    }
                }) {
            @Override
            public Map<String, String> getParams() {

                // Domain filter: model AND message_type AND res_id
                JSONArray modelFilter = new JSONArray();
                modelFilter.put("model");
                modelFilter.put("=");
                modelFilter.put("website.support.ticket");
                JSONArray messageTypeFilter = new JSONArray();
                messageTypeFilter.put("message_type");
                messageTypeFilter.put("=");
                messageTypeFilter.put("notification");
                JSONArray ticketFilter = new JSONArray();
                ticketFilter.put("res_id");
                ticketFilter.put("=");
                ticketFilter.put(UniqId);

                JSONArray valuesJsonArray = new JSONArray();
                // The list is in prefix form: each "&" joins the next two terms, so "&", "&", A,
                // B, C means A and (B and C). With ticket id 42 the string is
                // ["&","&",["model","=","website.support.ticket"],["message_type","=","notification"],["res_id","=",42]].
                valuesJsonArray.put("&");
                valuesJsonArray.put("&");
                valuesJsonArray.put(modelFilter);
                valuesJsonArray.put(messageTypeFilter);
                valuesJsonArray.put(ticketFilter);

                Map<String, String> params = new HashMap<String, String>();
                params.put("model", "mail.message");
                params.put("domain", valuesJsonArray.toString());
                params.put("offset", "0");
                // The server orders by date ascending, but LoadIntoRecyclerView re-sorts locally
                // by the parsed date anyway.
                params.put("order", "date asc");
                System.out.println("Request Perams--->>> " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };

        // The timeout is 300000 ms, five minutes. With a retry maximum of -1, Volley makes no
        // retry, so a timeout goes straight to the error listener.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);
    }


    /**
     * Posts strComment as a new message on the current ticket. It is final so the getParams
     * override can capture it. The form body is built in getParams, with the message fields packed
     * as a JSON string under "values".
     */
    public void callPostCommentsService(final String strComment) {
        String url = WebserviceEndpoints.CREATE_URL;
        JSONObject jSonObj = new JSONObject();
        try {
            jSonObj.put("model", "mro.equipment");
            jSonObj.put("res_id", UniqId);
            jSonObj.put("message_type", "notification");
            jSonObj.put("body", strComment);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jSonObj.toString();
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String str) {
                        // Re-fetches after a successful post. mCommentsList was emptied when Send
                        // was pressed, so the reloaded list holds each message once.
                        callCommentsService();
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.d("Error", error.toString());
                    }
                }) {
            @Override
            public Map<String, String> getParams() {

                JSONObject jSonObj = new JSONObject();
                try {
                    jSonObj.put("model", "website.support.ticket");
                    jSonObj.put("res_id", UniqId);
                    jSonObj.put("message_type", "notification");
                    jSonObj.put("body", strComment);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Map<String, String> params = new HashMap<String, String>();
                params.put("model", "mail.message");
                params.put("values", jSonObj.toString());
                System.out.println("Request Perams--->>> " + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = layoutInflater.inflate(R.layout.activity_help_desk_tickets_comments, container, false);
        // mContext is set before initView because initView passes it to DatabaseHelper, and later
        // it goes to the adapter and the layout manager.
        view = rootView;
        mContext = getContext();
        initView(rootView);
        return rootView;
    }

}
