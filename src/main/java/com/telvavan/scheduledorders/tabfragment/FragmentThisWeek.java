/*
 * Loads this week's scheduled orders into a vertical list. onCreateView reads the "isStatus"
 * argument, and initView wires a RecyclerView adapter to gaugeArrObj before starting the request.
 * The request posts the status as the "type" argument and shows a loading dialog while it runs. On
 * success it parses the body with Gson and appends one header row plus one FeatureStatus per
 * this-week entry of the first company. The adapter holds the same list instance, so appending and
 * then calling notifyDataSetChanged is what refreshes the screen.
 */
package com.telvavan.scheduledorders.tabfragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvavan.R;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.scheduledorders.adapter.ScheduledOrdersAdapter;
import com.telvavan.scheduledorders.model.FeatureStatus;
import com.telvavan.scheduledorders.model.MainResponseModel;
import com.telvavan.scheduledorders.model.ScheduledOrdersGroup;
import com.telvavan.utils.AppController;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentThisWeek extends Fragment {
  private Context mContext;
  /**
   * Sent to the server inside the "args" field. It must be set in onCreateView before initView
   * starts the request.
   */
  private String isStatus;
  /**
   * A new dialog is created on each call and replaces the previous reference. Both listeners
   * dismiss whichever dialog this field holds when they run.
   */
  private Dialog mDialog;
  /**
   * Holds only the row most recently built in the response loop, because it is reassigned on each
   * iteration.
   */
  private FeatureStatus featureStatus;
  private RecyclerView mRecyclerView;
  private TextView txtNoDataFound;
  /**
   * The adapter reads this same list instance. A ScheduledOrdersGroup is added to it, so that type
   * must be a subtype of FeatureStatus for the add to compile.
   */
  ArrayList<FeatureStatus> gaugeArrObj;
  private ScheduledOrdersAdapter adapter;



  /**
   * mContext, gaugeArrObj, adapter and both views must already be set, which initView ensures.
   * Rows are appended without clearing, so each further call adds to what was shown before.
   */
  public void callConfirmOrderAPI() {

    // The dialog is shown before the request is queued, so it stays up until one of the two
    // listeners dismisses it.
    mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
    mDialog.show();
    StringRequest request =
        new StringRequest(
            Request.Method.POST,
            WebserviceEndpoints.CALL_URL,
            new Response.Listener<String>() {
              @Override
              public void onResponse(String response) {
                try {

                  // A malformed body throws JSONException here, which is caught below. The parsed
                  // object is turned back into text for Gson.
                  JSONObject jsonObject = new JSONObject(response);
                  Gson gson = new Gson();
                  MainResponseModel mainResponseModel =
                      gson.fromJson(
                          String.valueOf(jsonObject), new TypeToken<MainResponseModel>() {}.getType());

                  // Only the first company in the response is read. A missing or empty company
                  // list leaves the list empty for the no-data text.
                  if (mainResponseModel.getCompany() != null
                      && mainResponseModel.getCompany().size() > 0
                      && mainResponseModel
                          .getCompany()
                          .get(0)
                          .getStatusCount()
                          .getThisWeek()
                          .size()
                      > 0) {

                    // A header row with an empty label goes first, and only when at least one
                    // entry exists. For example, 3 entries give a list of 4 rows.
                    gaugeArrObj.add(new ScheduledOrdersGroup(""));

                    for (int i = 0;
                        i
                            < mainResponseModel
                                .getCompany()
                                .get(0)
                                .getStatusCount()
                                .getThisWeek()
                                .size();
                        i++) {

                      // The vendor id and order name are read into locals and passed as the last
                      // two of the sixteen constructor arguments.
                      int vendor_Id =
                          mainResponseModel
                              .getCompany()
                              .get(0)
                              .getStatusCount()
                              .getThisWeek()
                              .get(i)
                              .getVendorId();

                      String order_name =
                          mainResponseModel
                              .getCompany()
                              .get(0)
                              .getStatusCount()
                              .getThisWeek()
                              .get(i)
                              .getOrderName();

                      // Every argument comes from the same entry i. Their order must match the
                      // parameter order of the FeatureStatus constructor, since several are likely
                      // of the same type.
                      featureStatus =
                          new FeatureStatus(
                              mainResponseModel
                                  .getCompany()
                                  .get(0)
                                  .getStatusCount()
                                  .getThisWeek()
                                  .get(i)
                                  .getAssetId(),
                              mainResponseModel
                                      .getCompany()
                                      .get(0)
                                      .getStatusCount()
                                      .getThisWeek()
                                      .get(i)
                                      .getAssetName(),
                              mainResponseModel
                                  .getCompany()
                                  .get(0)
                                  .getStatusCount()
                                  .getThisWeek()
                                  .get(i)
                                  .getCompany(),
                              mainResponseModel
                                  .getCompany()
                                  .get(0)
                                  .getStatusCount()
                                  .getThisWeek()
                                  .get(i)
                                  .getCreateDate(),
                              mainResponseModel
                                  .getCompany()
                                  .get(0)
                                  .getStatusCount()
                                  .getThisWeek()
                                  .get(i)
                                  .getId(),
                              mainResponseModel
                                  .getCompany()
                                  .get(0)
                                  .getStatusCount()
                                  .getThisWeek()
                                  .get(i)
                                  .getLocation(),
                              mainResponseModel
                                  .getCompany()
                                  .get(0)
                                  .getStatusCount()
                                  .getThisWeek()
                                  .get(i)
                                  .getStatus(),
                              mainResponseModel
                                  .getCompany()
                                  .get(0)
                                  .getStatusCount()
                                  .getThisWeek()
                                  .get(i)
                                  .getVendor(),
                              mainResponseModel
                                  .getCompany()
                                  .get(0)
                                  .getStatusCount()
                                  .getThisWeek()
                                  .get(i)
                                  .getTimePeriod(),
                              mainResponseModel
                                  .getCompany()
                                  .get(0)
                                  .getStatusCount()
                                  .getThisWeek()
                                  .get(i)
                                  .isVisitorPass(),
                              mainResponseModel
                                  .getCompany()
                                  .get(0)
                                  .getStatusCount()
                                  .getThisWeek()
                                  .get(i)
                                  .getManagerApproval(),
                              mainResponseModel
                                  .getCompany()
                                  .get(0)
                                  .getStatusCount()
                                  .getThisWeek()
                                  .get(i)
                                  .getCustomerApproval(),
                              mainResponseModel
                                  .getCompany()
                                  .get(0)
                                  .getStatusCount()
                                  .getThisWeek()
                                  .get(i)
                                  .getVendorApproval(),
                              mainResponseModel
                                  .getCompany()
                                  .get(0)
                                  .getStatusCount()
                                  .getThisWeek()
                                  .get(i)
                                  .getCompanyId(),
                              vendor_Id,
                              order_name);
                      gaugeArrObj.add(featureStatus);
                    }
                  }
                  // Because the list only grows, it is empty here only when no call has added
                  // rows. The adapter is notified only when there is something to show.
                  if (gaugeArrObj.size() > 0) {
                    txtNoDataFound.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                  } else {
                    txtNoDataFound.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                  }
                } catch (JSONException e) {
                  // After logging, execution continues to the dismissal below, whose isShowing
                  // check skips a second dismiss.
                  e.printStackTrace();
                  if (mDialog.isShowing()) mDialog.dismiss();
                  mDialog.hide();
                }
                // Reached after a successful parse and also after a caught JSONException.
                if (mDialog.isShowing()) mDialog.dismiss();
                mDialog.hide();
              }
            },
            new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                // On a network or server error only the dialog is closed and the error logged. The
                // list and the visibility of the views are left as they were.
                if (mDialog.isShowing()) mDialog.dismiss();
                mDialog.hide();
                Log.d("Error", error.toString());
              }
            }) {
          @Override
          public Map<String, String> getParams() {
            // The body is sent as form fields. For example, an isStatus of X gives an args value
            // of [{"type":"X"}] next to the fixed model and method fields.
            Map<String, String> loginParam =
                RequestParamsBuilder.createParams(
                    "model",
                    "mro.order",
                    "method",
                    "welcome_dashboard_vendor_status_count");
            loginParam.put("args", "[{\"type\":\"" + isStatus + "\"}]");
            return loginParam;
          }

          @Override
          public Map<String, String> getHeaders() {
            // Headers come from APIHeaderData on every send of this request.
            return APIHeaderData.constructHeaderData();
          }
        };
    // The timeout is 300000 ms, which is five minutes. With a retry count of -1, Volley's retry
    // check fails at the first retry, so the request is sent only once.
    request.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    // Volley delivers both listeners on the main thread, which allows them to touch the views
    // directly.
    AppController.getInstance().addToRequestQueue(request);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view =
        inflater.inflate(R.layout.fragment_scheduled_orders_list, container, false);
    // Stored before initView because the adapter, layout manager and loading dialog all use it.
    mContext = getContext();
    // The fragment must be created with arguments, otherwise getArguments returns null and this
    // line throws.
    isStatus = getArguments().getString("isStatus");
    initView(view);
    return view;
  }

  private void initView(View view) {

    txtNoDataFound = view.findViewById(R.id.txt_no_data_found);
    // The list is created before the adapter so that both share one instance.
    gaugeArrObj = new ArrayList<>();
    mRecyclerView = view.findViewById(R.id.rv_scheduled_order_lists);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    adapter = new ScheduledOrdersAdapter(mContext, gaugeArrObj);
    mRecyclerView.setAdapter(adapter);

    // The request is started last, because its listeners use the views and the adapter set up
    // above.
    callConfirmOrderAPI();
  }
}
