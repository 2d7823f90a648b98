/*
 * Shows and posts comments attached to one stock picking record, whose id comes from the
 * "inventory_id" argument. On creation it sends a POST with a mail.message search for comment
 * messages on that record. Each result becomes a CommentsModel, placed on one side or the other by
 * comparing its author id with the stored partner id, and the list is then sorted and bound to a
 * bottom-anchored list. Sending a comment posts a create request and, once it succeeds, fetches
 * the whole list again. mCommentsList is shared between fetches, so the send handler resets it
 * before posting.
 */
package com.telvavan.inventory;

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

import query.RequestParams;

public class InventoryCommentsFragment extends Fragment {
    private View view;
    private RecyclerView mRecyclerView;
    private ChatMessageAdapter mRecyclerAdapter;
    private Context mContext;
    private EditText mEditComments;
    private TextView mTvNoComments, mTvCommentError;
    RelativeLayout bottomRelativeLayout;
    TextView txtCommentsOrderId;
    private ImageView mImgSend;
    private int UniqId;
    ProgressBar progressBar;
    CommentsModel model;
    /**
     * Each fetch appends to this list; only the send handler replaces it with a new one.
     */
    private List<CommentsModel> mCommentsList = new ArrayList<>();
    private String comment = "";

    /**
     * Volley method 1 is POST; the search parameters come from getParams and the auth headers from
     * APIHeaderData.
     */
    public void callCommentsService() {
        Request<String> jsonRequest = new StringRequest(1, WebserviceEndpoints.MYORDERS_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonarray = new JSONArray(response);

                            // An empty result adds nothing and skips LoadIntoRecyclerView, so the
                            // list view keeps whatever it showed before.
                            if (jsonarray.length() > 0) {
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonobject = jsonarray.optJSONObject(i);
                                    // optString returns "" for a missing key, so the message falls
                                    // back to compute_body whenever body is absent or empty.
                                    String strComputeBody = jsonobject.optString("body");
                                    if (strComputeBody.equalsIgnoreCase("")) {
                                        strComputeBody = jsonobject.optString("compute_body");
                                    }
                                    // Logs the last text typed into the input box, not the message
                                    // being parsed.
                                    Log.i("Comments", comment);

                                    String convertedDate = Utils.convertUTCtoLocalTimeFormart(jsonobject.optString("date"));

                                    String strAuthor = "";
                                    int authorId = 0;
                                    // author_id is read as an [id, name] pair. A name of "false"
                                    // resets the author to an empty name and id 0.
                                    JSONArray jarrayAuthor = jsonobject.optJSONArray("author_id");
                                    if (jarrayAuthor != null) {
                                        strAuthor = jarrayAuthor.getString(1);
                                        authorId = jarrayAuthor.getInt(0);
                                        if (strAuthor.equalsIgnoreCase("false")) {
                                            strAuthor = "";
                                            authorId = 0;
                                        }
                                    }
                                    // A message whose author id equals the stored PARTNERID
                                    // (default 0) gets false as the last constructor flag, and
                                    // every other message gets true. For example, with partner 7,
                                    // an author of [7, "X"] gives false. A message with no author
                                    // also gives false when no partner id is stored.
                                    if (ApplicationSettings.read(Utils.PARTNERID, 0) == authorId) {
                                        model = new CommentsModel(strComputeBody, convertedDate, strAuthor, false);
                                    } else {
                                        model = new CommentsModel(strComputeBody, convertedDate, strAuthor, true);
                                    }
                                    mCommentsList.add(model);
                                }
                                LoadIntoRecyclerView();
                            }
                        } catch (JSONException e) {
                            // A parse error stops the loop; messages added before it stay in the
                            // list, but the view is not refreshed.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged, and the user sees no message.
                        Log.d("Error", error.toString());
                    }
                }) {
            @Override
            public Map<String, String> getParams() {

                // only comments on this stock picking
                JSONArray domain1 = CommonHelper.buildJsonArray("model", "=", "stock.picking");
                JSONArray domain2 = CommonHelper.buildJsonArray("message_type", "=", "comment");

                JSONArray domain3 = SharedHelpers.domainTerm("res_id", "=");
                // The res_id term takes UniqId as its value, so the search is limited to this
                // record.
                domain3.put(UniqId);

                // Prefix notation: the two leading "&" operators join the three following terms,
                // so all three conditions must hold.
                JSONArray domain = new JSONArray();
                domain.put("&");
                domain.put("&");
                domain.put(domain1);
                domain.put(domain2);
                domain.put(domain3);
                HashMap<String, String> params = new HashMap<>();
                params.put("model", "mail.message");
                params.put("domain", domain.toString());
                params.put("offset", "0");
                // The server returns messages oldest first; LoadIntoRecyclerView sorts them again
                // locally in any case.
                params.put("order", "date asc");

                CommonHelper.printMapWithPrefix("Request Perams--->>> ", params, System.out);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                return APIHeaderData.constructHeaderData();
            }
        };
        // Each attempt times out after 30000 ms, and the negative retry count leaves no retry
        // attempts.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * Sorts newest first by parsed date, then uses a reversed layout that draws position 0 at the
     * bottom. For example, comments at 10:00 and 10:05 are sorted [10:05, 10:00] and drawn with
     * 10:00 above 10:05.
     */
    private void LoadIntoRecyclerView() {

        if (mCommentsList.size() > 0) {
            Collections.sort(mCommentsList, new Comparator<CommentsModel>() {
                @Override
                public int compare(CommentsModel Comment1, CommentsModel Comment2) {
                    // The pattern uses a single "s" for seconds; a date that fails to parse counts
                    // as the oldest.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:s", Locale.getDefault());
                    Date date1 = new Date(0), date2 = new Date(0);
                    try {
                        date1 = sdf.parse(Comment1.getStrDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        date2 = sdf.parse(Comment2.getStrDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Comparing date2 to date1 gives descending order; unparsed dates stay at
                    // epoch 0 and therefore sort last.
                    return date2.compareTo(date1);
                }
            });
            mRecyclerView.setVisibility(View.VISIBLE);
            // A new adapter is built from the shared list on every load.
            mRecyclerAdapter = new ChatMessageAdapter(mContext, mCommentsList);
            LinearLayoutManager chatmanager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, true);
            mRecyclerView.setLayoutManager(chatmanager);
            mRecyclerView.setAdapter(mRecyclerAdapter);

        } else {
            // An empty list hides the recycler entirely.
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_help_desk_tickets_comments, container, false);
        mContext = getContext();
        initView(view);
        return view;
    }

    private void initView(View view) {
        // A missing argument leaves the id at 0.
        UniqId = getArguments().getInt("inventory_id",0);
        // The fetch starts before the views are looked up. Volley delivers its response on the
        // main thread after initView returns, so mRecyclerView is already set when the response is
        // handled.
        callCommentsService();
        mRecyclerView = view.findViewById(R.id.recycler_view_comments);
        mTvCommentError = view.findViewById(R.id.tv_comment_error);
        mEditComments = view.findViewById(R.id.edit_comment);
        mImgSend = view.findViewById(R.id.img_send);
        bottomRelativeLayout = view.findViewById(R.id.lyt_bottom);
        // A missing or false "view" argument hides the input bar, which makes the screen
        // read-only.
        if(getArguments().getBoolean("view",false))
        {
            bottomRelativeLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            bottomRelativeLayout.setVisibility(View.GONE);
        }
        ImageView txtBack = view.findViewById(R.id.img_helpdesk_back);
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getActivity()!=null)
                {
                    getActivity().onBackPressed();
                }
            }
        });

        mImgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input made only of spaces counts as empty and shows the
                // error label.
                comment = mEditComments.getText().toString().trim();
                if (comment.equals("")) {
                    mTvCommentError.setVisibility(View.VISIBLE);
                    mEditComments.setText("");
                } else {
                    mTvCommentError.setVisibility(View.GONE);
                    mEditComments.setText("");
                    // The list is cleared before posting so the refetch after a successful post
                    // rebuilds it without duplicating messages.
                    mCommentsList = new ArrayList<>();
                    callPostCommentsService(comment);
                }
            }
        });

    }

    /**
     * The response body is ignored: any successful reply triggers a full refetch, and a failure is
     * only logged.
     */
    public void callPostCommentsService(String strComment) {
        Request<String> jsonRequest = new StringRequest(1, WebserviceEndpoints.CREATE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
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


                JSONObject commentJsonObject = new JSONObject();

                try {
                    // The new message is tied to the same stock.picking record and type that
                    // callCommentsService searches for, so it shows up in the refetch.
                    commentJsonObject.put("model", "stock.picking");
                    commentJsonObject.put("res_id", UniqId);
                    commentJsonObject.put("message_type", "comment");
                    commentJsonObject.put("body", strComment);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The model goes in as its own parameter, and the message fields go in as one JSON
                // string under "values".
                HashMap<String, String> params = RequestParams.singleEntryMap("model", "mail.message");
                params.put("values", commentJsonObject.toString());
                CommonHelper.printMapWithPrefix("Request Perams--->>> ", params, System.out);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                return APIHeaderData.constructHeaderData();
            }
        };
        // Uses the same 30000 ms timeout and no retries as the fetch request.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonRequest);
    }
}
