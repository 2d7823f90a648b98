/*
 * Shows and adds comments on one equipment record. onCreateView inflates the layout and calls
 * initView, which reads the record id from the arguments, empties the comment list and starts
 * callCommentsService; that request fills the list from the server's message records, and
 * reloadRecyclerView sorts and shows it. The send button empties the list and calls
 * callPostCommentsService, whose success handler fetches the comments again. Fetched comments are
 * appended, so each refresh relies on the list having been emptied first. The static accessors let
 * the anonymous listeners read and write the fragment's private state.
 */
package com.telvavan.asset;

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

public class AssetCommentsActivity extends Fragment {
    private RecyclerView mRecyclerView;
    private ChatMessageAdapter mRecyclerAdapter;
    /**
     * The fetch and send paths share this list. It is replaced, not cleared, before each fetch,
     * and the adapter is rebuilt from whatever list this field holds at reload time.
     */
    private List<CommentsModel> mCommentsList= new ArrayList<>();
    private TextView mTvNoComments, mTvCommentError;
    private EditText mEditComments;
    private ImageView mImgSend;
    private View view;
    private Context mContext;

    /**
     * Record id from the "asset_id" argument, 0 if absent. It is used as res_id both in the query
     * and in each new comment.
     */
    private int UniqId;
    CommentsModel model;



    /**
     * Last text entered by the user, after trimming; an empty value means there is nothing to
     * send.
     */
    private String comment = "";

    ProgressBar progressBar;

    TextView txtCommentsOrderId;
    RelativeLayout bottomRelativeLayout;





    /**
     * The anonymous listeners below call these accessors with AssetCommentsActivity.this to reach
     * the private fields.
     */
    public static int getUniqId(AssetCommentsActivity assetCommentsActivity) {
        return assetCommentsActivity.UniqId;
    }

    public static String getComment(AssetCommentsActivity assetCommentsActivity) {
        return assetCommentsActivity.comment;
    }

    public static List getCommentsList(AssetCommentsActivity assetCommentsActivity) {
        return assetCommentsActivity.mCommentsList;
    }

    public static EditText getEditComments(AssetCommentsActivity assetCommentsActivity) {
        return assetCommentsActivity.mEditComments;
    }

    public static TextView getTvCommentError(AssetCommentsActivity assetCommentsActivity) {
        return assetCommentsActivity.mTvCommentError;
    }

    public static void setComment(AssetCommentsActivity assetCommentsActivity, String str) {
        assetCommentsActivity.comment = str;
    }

    public static void setCommentsList(AssetCommentsActivity assetCommentsActivity, ArrayList arrayList) {
        assetCommentsActivity.mCommentsList = arrayList;
    }

    public static void reloadRecyclerView(AssetCommentsActivity assetCommentsActivity) {
        assetCommentsActivity.LoadIntoRecyclerView();
    }

    /**
     * Sorts the comments newest first, then sets a reversed vertical layout so that position 0 is
     * drawn at the bottom. The newest comment therefore appears at the bottom, with older ones
     * stacked above it. A new adapter and layout manager are created on every call.
     */
    private void LoadIntoRecyclerView() {
        if (mCommentsList.size() > 0) {
            Collections.sort(mCommentsList, new Comparator<CommentsModel>() {

                @Override
                public int compare(CommentsModel o1, CommentsModel o2) {
                    // The epoch is the fallback, so a date that fails to parse sorts as the oldest
                    // entry; the failure is only printed.
                    Date date_1 = new Date(0);
                    Date date_2 = new Date(0);

                    try {
                        // The operands are crossed: o1's date goes into date_2 and o2's into
                        // date_1, so comparing date_1 to date_2 gives descending order. Example:
                        // if o1 is later than o2, date_1 is earlier, compareTo returns a negative
                        // number and o1 sorts first.
                        date_2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:s", Locale.getDefault()).parse(o1.getStrDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        date_1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:s", Locale.getDefault()).parse(o2.getStrDate());
                    } catch (ParseException e) {
                        e.printStackTrace();

                    }
                    //descending
                    return date_1.compareTo(date_2);
                }
            });
            mRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerAdapter = new ChatMessageAdapter(mContext,mCommentsList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, true);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(mRecyclerAdapter);
        }
        else
        {
            // An empty list hides the RecyclerView and leaves the adapter as it was.
            mRecyclerView.setVisibility(View.GONE);
        }

    }

    private void initView(View view) {
        // getArguments() is dereferenced without a check, so the fragment must be created with an
        // arguments bundle.
        UniqId = getArguments().getInt("asset_id", 0);
        // The list is emptied before the fetch because onResponse appends to it.
        setCommentsList(this, new ArrayList());
        // The request is queued before the views below are looked up. Volley delivers the response
        // on the main thread, so it cannot run until this method has returned and mRecyclerView
        // has been set.
        callCommentsService();
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_comments);
        mTvCommentError = (TextView) view.findViewById(R.id.tv_comment_error);
        mEditComments = (EditText) view.findViewById(R.id.edit_comment);
        mImgSend = (ImageView) view.findViewById(R.id.img_send);
        bottomRelativeLayout = (RelativeLayout) view.findViewById(R.id.lyt_bottom);
        // The "view" flag, false by default, decides whether the comment input bar is shown;
        // without it the screen only displays comments.
        if (getArguments().getBoolean("view", false))
            bottomRelativeLayout.setVisibility(View.VISIBLE);
        else
            bottomRelativeLayout.setVisibility(View.GONE);

        ((ImageView) view.findViewById(R.id.img_helpdesk_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });
        mImgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input trims to empty, so it is rejected with the error label
                // instead of being posted.
                setComment(AssetCommentsActivity.this, getEditComments(AssetCommentsActivity.this).getText().toString().trim());
                if (getComment(AssetCommentsActivity.this).equals("")) {
                    getTvCommentError(AssetCommentsActivity.this).setVisibility(View.VISIBLE);
                    getEditComments(AssetCommentsActivity.this).setText("");
                    return;
                }
                getTvCommentError(AssetCommentsActivity.this).setVisibility(View.GONE);
                getEditComments(AssetCommentsActivity.this).setText("");
                // The list is emptied here so that the re-fetch after a successful post rebuilds
                // it instead of appending duplicates. If the post fails, the typed text has
                // already been cleared and is lost.
                setCommentsList(AssetCommentsActivity.this, new ArrayList());
                callPostCommentsService(getComment(AssetCommentsActivity.this));
            }
        });

    }

    public void callCommentsService() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.MYORDERS_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The response is parsed as a bare JSON array of messages; anything
                            // else throws and the exception is only printed. An empty array
                            // changes neither the list nor the view.
                            JSONArray jsonArray = new JSONArray(response);
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject json = jsonArray.optJSONObject(i);
                                    String s2 = json.optString("body");
                                    // compute_body is used only when body is missing or empty.
                                    if (s2.equalsIgnoreCase("")) {
                                        s2 = json.optString("compute_body");
                                    }
                                    // Strips markup tags and a few HTML entities so the text reads
                                    // as plain text. "&amp;" becomes a space rather than "&", and
                                    // the replaceFirst removes everything up to the first
                                    // remaining '>'.
                                    String strDefault = s2.replaceAll("<(.*?)\\>", "")
                                            .replaceAll("<(.*?)\\\n", " ").replaceFirst("(.*?)\\>", " ")
                                            .replaceAll("&nbsp;", " ").replaceAll("&amp;", " ").replaceAll("&gt;", ">");
                                    Log.i("Comments", getComment(AssetCommentsActivity.this));
                                    String date = Utils.convertUTCtoLocalTimeFormart(json.optString("date"));
                                    // author_id is read as a two-element array holding the id and
                                    // then the name, and a name of "false" resets both to empty
                                    // and 0. If the array has fewer than two elements, the read
                                    // throws, the rest of the loop is abandoned and
                                    // reloadRecyclerView is skipped.
                                    JSONArray j = json.optJSONArray("author_id");
                                    String author = "";
                                    int authorId = 0;
                                    if (j != null) {
                                        author = j.getString(1);
                                        authorId = j.getInt(0);
                                        if (author.equalsIgnoreCase("false")) {
                                            author = "";
                                            authorId = 0;
                                        }
                                    }

                                    // A message whose author id equals the stored partner id
                                    // (default 0) gets false as the last CommentsModel argument,
                                    // and every other message gets true. A message with no author
                                    // therefore matches when no partner id is stored.
                                    if (ApplicationSettings.read(Utils.PARTNERID, 0) ==authorId) {
                                        model = new CommentsModel(strDefault, date, author, false);
                                    } else {
                                        model = new CommentsModel(strDefault, date, author, true);
                                    }
                                    getCommentsList(AssetCommentsActivity.this).add(model);
                                }
                                // The view is reloaded once, after the whole array has been
                                // parsed, not once per message.
                                reloadRecyclerView(AssetCommentsActivity.this);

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
            public Map<String, String> getParams() {
                // The domain is in prefix form, where each "&" joins the next two items.
                // "&","&",A,B,C therefore means A and (B and C): messages on mro.equipment, of
                // type notification, whose res_id is this record's id, which is appended to
                // array_3 below.
                JSONArray array_1 = CommonHelper.buildJsonArray("model","=","mro.equipment");
                JSONArray array_2 = CommonHelper.buildJsonArray("message_type","=","notification");
                JSONArray array_3 = SharedHelpers.domainTerm("res_id","=");
                array_3.put(getUniqId(AssetCommentsActivity.this));
                JSONArray mainArray = new JSONArray();
                mainArray.put("&");
                mainArray.put("&");
                mainArray.put(array_1);
                mainArray.put(array_2);
                mainArray.put(array_3);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("model", "mail.message");
                params.put("domain", mainArray.toString());
                params.put("offset", "0");
                // The server returns dates in ascending order, but LoadIntoRecyclerView re-sorts
                // them descending, so the displayed order does not depend on this setting.
                params.put("order", "date asc");
                CommonHelper.printMapWithPrefix("Request Perams--->>> ",params,System.out);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }

        };

        // 30-second timeout; with a retry count of -1, Volley makes no retry after the first
        // timeout.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000,                     -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));        // add the request object to the queue to be executed
        AppController.getInstance().addToRequestQueue(postRequest);

    }

    public void callPostCommentsService(final String strComment) {
        String url_ = WebserviceEndpoints.CREATE_URL;

        JSONObject data = new JSONObject();
        try {
            data.put("model", "mro.equipment");
            data.put("res_id", UniqId);
            data.put("message_type", "notification");
            data.put("body", strComment);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        data.toString();
        StringRequest postRequest = new StringRequest(Request.Method.POST, url_,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // On success the comments are fetched again. The send handler has already
                        // emptied the list, so this fetch replaces the comments rather than
                        // duplicating them.
                        callCommentsService();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // Handle Error
                Log.d("Error", error.toString());

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // The body is built here at send time. The new message is tied to this equipment
                // record through model and res_id and sent as a JSON string under "values".
                JSONObject data = new JSONObject();
                try {
                    data.put("model", "mro.equipment");
                    data.put("res_id", getUniqId(AssetCommentsActivity.this));
                    data.put("message_type", "notification");
                    data.put("body", strComment);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HashMap<String, String> params = RequestParams.mapOf("model", "mail.message");
                params.put("values", data.toString());
                CommonHelper.printMapWithPrefix("Request Perams--->>> ",params,System.out);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }

        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000,                     -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));        // add the request object to the queue to be executed
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_help_desk_tickets_comments, container, false);
        // mContext is set before initView because LoadIntoRecyclerView builds the adapter and
        // layout manager from it.
        mContext =getContext();
        initView(view);
        return view ;
    }

}
