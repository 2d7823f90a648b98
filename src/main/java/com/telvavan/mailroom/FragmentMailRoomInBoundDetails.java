/*
 * Shows one inbound mail record, looked up by the "uuid" argument, and lets the user mark it
 * delivered. onCreateView creates the token helper and calls initView, which binds the views and
 * then starts callInboundCountAPI, a POST that reads the record and fills the fields. The deliver
 * button asks for confirmation through showAlertDialog, whose OK button calls callUpdateStateAPI
 * to write the delivered state for the id that the earlier load kept in CurrentID. A 401 on the
 * load starts a token refresh, and tokenResponse repeats the load. Result and error dialogs leave
 * the screen through the activity's back handling once OK is tapped.
 */
package com.telvavan.mailroom;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

public class FragmentMailRoomInBoundDetails extends Fragment implements RefrechTokenForFragment.TokenResponseAPI {

    /**
     * Detail fields filled by callInboundCountAPI. Several show the same value: the employee name
     * goes to both txtEmployee and txtUserName, and the sender to both txtSender and txtSenderBy.
     */
    private TextView txtTrackingNo, txtUserName, txtSender, txtShelf, txtDeliveryOn, txtDeliveryBy, txtInbound, txtRegisteredBy, txtRegisteredOn, txtStatus, txtMailType, txtRecipient, txtEmployee, txtSenderBy, txtHeaderName, txtemployeeemail, txtemployeeid;
    private Button btnDelivery;
    /**
     * Record uuid from the fragment arguments; it forms the lookup filter in the detail request.
     */
    private String strUUID;
    /**
     * Built in onCreateView with this fragment as its callback target; the 401 path of the detail
     * load calls it.
     */
    private RefrechTokenForFragment refrechTokenForFragment;
    /**
     * Loading spinner, replaced by a new dialog at the start of each request and closed in that
     * request's callbacks.
     */
    private Dialog mDialog;
    private Context mContext;
    /**
     * Server id of the loaded record, 0 until a load sets it. callUpdateStateAPI sends it as the
     * id list, so delivery relies on an earlier successful load.
     */
    private int CurrentID;

    public FragmentMailRoomInBoundDetails() {
        // Required empty public constructor
    }

    /**
     * Fetches the record matching strUUID with a POST to the search endpoint and fills the detail
     * fields on success. The success and error listeners each close the spinner, and errors branch
     * on whether and how the server answered.
     */
    public void callInboundCountAPI() {
        StringRequest postRequest = null;
        // A new loading dialog is built and shown for each call, replacing any earlier mDialog
        // reference.
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg,mContext);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        String url = WebserviceEndpoints.ISEARCH_URL_V2;
        postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {

                        try {
                            txtHeaderName.setText("Inbound Mail");
                            JSONObject jsonObject = new JSONObject(response);
                            // If "data" is missing, optJSONArray returns null and an empty array
                            // is used instead, so no record is filled.
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            if (jsonArray == null) {
                                jsonArray = new JSONArray();
                            }
                            // Each record in the array overwrites the same fields and CurrentID.
                            // With more than one match, the last record is the one the screen
                            // shows and the one delivery would update.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject inboundObj = jsonArray.optJSONObject(i);
                                // Taken from the record's "id", 0 if absent, and later sent by the
                                // update request.
                                CurrentID = inboundObj.optInt("id");
                                String state_value = inboundObj.optString("state");
                                txtInbound.setText(state_value);

                                // Only a "Registered" record, in any letter case, offers the
                                // deliver button; any other state hides it.
                                if (state_value.equalsIgnoreCase("Registered")){
                                    btnDelivery.setVisibility(View.VISIBLE);
                                }else{
                                    btnDelivery.setVisibility(View.GONE);
                                }

                                //recipient
                                String recipient_value = inboundObj.optString("recipient");
                                txtRecipient.setText(recipient_value);

                                //employee
                                JSONObject employee_id_object = inboundObj.optJSONObject("employee_id");
                                // employee_id arrives as a nested object with name,
                                // employee_id_seq and work_email, as requested in the fields
                                // parameter. Its name fills both txtEmployee and txtUserName.
                                txtEmployee.setText(employee_id_object.optString("name"));
                                txtemployeeid.setText(employee_id_object.optString("employee_id_seq"));
                                txtemployeeemail.setText(employee_id_object.optString("work_email"));
                                txtUserName.setText(employee_id_object.optString("name"));

                                //received_on
                                String received_on = inboundObj.optString("received_on");
                                // A field with no value arrives as JSON false, which optString
                                // renders as the text "false", and that case shows "-". Otherwise
                                // the UTC time is converted to local time and then reformatted for
                                // display. collected_on below follows the same rule.
                                if (received_on.equalsIgnoreCase("false")) {
                                    txtRegisteredOn.setText("-");
                                } else {
                                    String create_to_local = Utils.convertUTCtoLocalTimeFormart(received_on);
                                    String converted_date = Utils.getTankerConvertedDateFormat(create_to_local);
                                    txtRegisteredOn.setText(converted_date);
                                }

                                //received_by
                                JSONObject receivedby_object = inboundObj.optJSONObject("received_by");
                                // received_by is also a nested object, and only its name is shown.
                                txtRegisteredBy.setText(receivedby_object.optString("name"));

                                //status
                                String status_value = inboundObj.optString("state");
                                txtStatus.setText(status_value);

                                //mail type
                                String mail_type = inboundObj.optString("parcel_dimensions");
                                // The mail type shown comes from parcel_dimensions.
                                txtMailType.setText(mail_type);

                                //tracking_no
                                String tracking_no = inboundObj.optString("tracking_no");
                                txtTrackingNo.setText(tracking_no);
                                // A missing tracking number, rendered as "false", is cleared to
                                // empty text rather than "-".
                                if (txtTrackingNo.getText().toString().equalsIgnoreCase("false")){
                                    txtTrackingNo.setText("");
                                }

                                //sender
                                String sender = inboundObj.optString("sender");
                                txtSender.setText(sender);
                                txtSenderBy.setText(sender);

                                //shelf
                                String shelf = inboundObj.optString("shelf");
                                // Same "false" rule as the dates, so a shelf with no value shows
                                // "-".
                                if (shelf.equalsIgnoreCase("false")) {
                                    txtShelf.setText("-");
                                } else {
                                    txtShelf.setText(shelf);
                                }

                                //collected_on
                                String collected_on = inboundObj.optString("collected_on");
                                if (collected_on.equalsIgnoreCase("false")) {
                                    txtDeliveryOn.setText("-");
                                } else {
                                    String create_to_local = Utils.convertUTCtoLocalTimeFormart(collected_on);
                                    String converted_date = Utils.getTankerConvertedDateFormat(create_to_local);
                                    txtDeliveryOn.setText(converted_date);
                                }

                                //collected_by
                                JSONObject collectedby_object = inboundObj.optJSONObject("collected_by");
                                // An empty collected_by object, one with no keys, shows "-";
                                // otherwise the collector's name is shown.
                                if (collectedby_object.length()>0){
                                    txtDeliveryBy.setText(collectedby_object.optString("name"));
                                }else{
                                    txtDeliveryBy.setText("-");
                                }

                            }

                            // The spinner is closed only after all fields are set.
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            mDialog.hide();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                // networkResponse is present only when the server answered. Without it the failure
                // came from a timeout or the connection, and the network message is shown.
                if (error.networkResponse != null) {
                    String statusCode = error.networkResponse.statusCode+"";
                    // A 401 means the request was not authorized. The spinner closes and a token
                    // refresh starts, after which tokenResponse can rerun this load.
                    if (statusCode!=null && statusCode.equalsIgnoreCase("401")){
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        mDialog.hide();
                        refrechTokenForFragment.oAuthAuthendicationService();
                    }else{
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        mDialog.hide();
                        // Any other HTTP status shows the invalid-code dialog, and its OK button
                        // then leaves this screen.
                        showDeliverdConfirmDialog(getMContext(FragmentMailRoomInBoundDetails.this),"Invalid Code", "Invalid Inbound Code.",false);
                    }
                } else {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                    showDeliverdConfirmDialog(getMContext(FragmentMailRoomInBoundDetails.this),"Network Error", "Unable to load the inbound mail. Please try again.",false);
                }


            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // The request body is sent as form parameters: model names the record type, domain
                // filters by uuid and fields lists what to return.
                Map<String, String> params = RequestParams.create("model", "mro.mailroom_inbound");
                // For uuid u1 the domain becomes [["uuid","=","u1"]], a list holding one field,
                // operator and value triple.
                params.put("domain", "[[\"uuid\",\"=\",\"" + strUUID + "\"]]");
                // Related records are requested as (name, [subfields]) pairs. This is why the
                // response holds employee_id, received_by and collected_by as nested objects.
                params.put("fields", "[\"id\",\"state\",\"parcel_dimensions\",\"collected_on\",\"recipient\",\"received_on\",\"tracking_no\",\"sender\",\"shelf\",(\"employee_id\",[\"id\",\"name\",\"employee_id_seq\",\"work_email\"]),(\"received_by\",[\"id\",\"name\"]),(\"collected_by\",[\"id\",\"name\"]),(\"courier_id\",[\"id\",\"name\"])]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Headers come from APIHeaderData each time Volley asks for them, so a rerun after
                // a token refresh builds them again.
                return APIHeaderData.constructHeaderData();
            }
        };

        // 30-second timeout. With a retry count below one, Volley does not resend after a timeout,
        // so a slow server goes straight to the error listener.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Marks the loaded record delivered with a PUT to the write endpoint and reports the result in
     * a dialog. The body values are built once, before the request is queued.
     */
    public void callUpdateStateAPI() {
        StringRequest postRequest = null;
        JSONObject objState = new JSONObject();
        try {
            // Values written: state "Delivered", collected_on as the current time from
            // Utils.GetLocalDatetoUTC, and collected_by as the stored user id, or 0 if none is
            // stored.
            objState.put("state", "Delivered");
            objState.put("collected_on", Utils.GetLocalDatetoUTC());
            objState.put("collected_by", ApplicationSettings.read(Utils.USERID, 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Same spinner handling as the detail load.
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg,mContext);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        String url = WebserviceEndpoints.WRITE_URL_V4;
        postRequest = new StringRequest(Request.Method.PUT, url,
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        mDialog.hide();

                        // Success shows the confirmation with the tick icon, and its OK button
                        // returns to the previous screen. The fields on this screen are not
                        // reloaded.
                        showDeliverdConfirmDialog(getMContext(FragmentMailRoomInBoundDetails.this),"Inbound Delivered", "Inbound has been delivered.",true);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // On failure the spinner is closed, a message is shown and the screen stays as it
                // was.
                mDialog.hide();
                Toast.makeText(mContext, "Delivery failed. Please try again.", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.create("model", "mro.mailroom_inbound");
                // With CurrentID 42 this sends ids as "[42]", a one-element list.
                params.put("ids", "[" + getCurrentID(FragmentMailRoomInBoundDetails.this) + "]");
                // values carries the JSON built above as text, for example
                // {"state":"Delivered",...}.
                params.put("values", objState.toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };

        // Same 30-second timeout and no resend as the detail load.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Binds the views and listeners and then starts the detail load. The load comes last because
     * its callback writes to these views.
     */
    private void initView(View view) {

        // Must run before callInboundCountAPI, whose parameters read strUUID.
        strUUID = getArguments().getString("uuid");

        btnDelivery = (Button) view.findViewById(R.id.btn_delivery);
        btnDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 2 keeps the Cancel button visible, so delivery needs an explicit OK.
                showAlertDialog(getMContext(FragmentMailRoomInBoundDetails.this), "Ready to Deliver", "Are you sure to deliver an inbound mail?",2);
            }
        });

        //close_button
        ImageView imgBackClick = (ImageView) view.findViewById(R.id.img_helpdesk_back);
        imgBackClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }

            }
        });


        txtRecipient = (TextView) view.findViewById(R.id.txt_recipient);
        txtEmployee = (TextView) view.findViewById(R.id.txt_employee);
        txtemployeeid = (TextView) view.findViewById(R.id.txt_employee_id);
        txtemployeeemail = (TextView) view.findViewById(R.id.txt_employee_email);
        txtRegisteredOn = (TextView) view.findViewById(R.id.txt_registered_on);
        txtRegisteredBy = (TextView) view.findViewById(R.id.txt_registered_by);
        txtStatus = (TextView) view.findViewById(R.id.txt_status);
        txtMailType = (TextView) view.findViewById(R.id.txt_mail_type);
        txtTrackingNo = (TextView) view.findViewById(R.id.txt_tracking_no);
        txtSender = (TextView) view.findViewById(R.id.txt_sender);
        txtShelf = (TextView) view.findViewById(R.id.txt_shelf);
        txtDeliveryOn = (TextView) view.findViewById(R.id.txt_delivery_on);
        txtDeliveryBy = (TextView) view.findViewById(R.id.txt_delivery_by);
        txtSenderBy = (TextView) view.findViewById(R.id.txt_sender_ny);
        txtUserName = (TextView) view.findViewById(R.id.txt_user_name);

        txtHeaderName = (TextView) view.findViewById(R.id.txt_header_bound_name);
        txtInbound = (TextView) view.findViewById(R.id.txt_in_bound);
        callInboundCountAPI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.fragment_mail_room_delivery, container, false);
        mContext = getContext();
        // Passing this fragment lets the helper call back tokenResponse. It must exist before
        // initView starts the load, whose 401 path uses it.
        refrechTokenForFragment = new RefrechTokenForFragment(this, mContext);

        initView(v);

        return v;
    }

    /**
     * Two-button confirmation dialog. Position 1 hides Cancel and its divider, and any other value
     * shows them. OK dismisses the dialog and calls callUpdateStateAPI whatever the position.
     * setCancelable(false) blocks back press and outside taps, so one of the buttons must be used.
     */
    @SuppressLint("ResourceAsColor")
    public void showAlertDialog(Context context, String title, String message, int position) {

        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(dialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // Copies the current window attributes and overrides only width and height to wrap the
            // content; they are applied once the dialog is showing.
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.show();
            dialog.getWindow().setAttributes(lp);
            TextView textViewTitle = dialog.findViewById(R.id.textViewATitle);
            textViewTitle.setText(title);

            TextView textViewMessage = dialog.findViewById(R.id.textViewAMessage);
            textViewMessage.setText(message);

            Button buttonOk = (Button) dialog.findViewById(R.id.buttonAOK);
            Button buttonCancel = (Button) dialog.findViewById(R.id.button_cancel);
            buttonCancel.setText(context.getResources().getString(R.string.cancel));
            View view=dialog.findViewById(R.id.view);
            if (position==1) {
                buttonCancel.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                buttonCancel.setVisibility(View.VISIBLE);
            }
            buttonOk.setVisibility(View.VISIBLE);
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    callUpdateStateAPI();
                }
            });
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        } catch (OutOfMemoryError e) {
            // If building the dialog runs out of memory, the dialog is abandoned and garbage
            // collection is requested.
            System.gc();
        }

    }

    /**
     * Single-button result dialog. isDelivered shows the tick icon for success and hides it for
     * errors. Its OK button dismisses the dialog and then triggers the activity's back handling,
     * so every result shown here ends by leaving the screen.
     */
    @SuppressLint("ResourceAsColor")
    public void showDeliverdConfirmDialog(Context context, String title, String message, boolean isDelivered) {

        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog_pantry_confirmed);
            Objects.requireNonNull(dialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.show();
            dialog.getWindow().setAttributes(lp);
            TextView textViewTitle = dialog.findViewById(R.id.textViewTitle);
            textViewTitle.setText(title);

            TextView textViewMessage = dialog.findViewById(R.id.textViewAMessage);
            textViewMessage.setText(message);

            Button buttonOk = (Button) dialog.findViewById(R.id.buttonAOK);
            ImageView img_tick = (ImageView) dialog.findViewById(R.id.img_tick);
            if (isDelivered){
                img_tick.setVisibility(View.VISIBLE);
            }else{
                img_tick.setVisibility(View.GONE);
            }

            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (getActivity()!=null){
                        getActivity().onBackPressed();
                    }
                }
            });

            dialog.setCancelable(false);
            dialog.show();
        } catch (OutOfMemoryError e) {
            System.gc();
        }

    }

    /**
     * Static accessors that read this fragment's fields from a given instance. getCurrentID and
     * getMContext are used by the request and dialog code above.
     */
    public static TextView getTxtTrackingNo(FragmentMailRoomInBoundDetails fragmentMailRoomInBoundDetails) {
        return fragmentMailRoomInBoundDetails.txtTrackingNo;

    }

    /**
     * Overwrites the record id that callUpdateStateAPI will send.
     */
    public static void setCurrentID(FragmentMailRoomInBoundDetails fragmentMailRoomInBoundDetails, int id) {
        fragmentMailRoomInBoundDetails.CurrentID = id;
    }

    public static int getCurrentID(FragmentMailRoomInBoundDetails fragmentMailRoomInBoundDetails) {
        return fragmentMailRoomInBoundDetails.CurrentID;

    }

    public static TextView getTxtUserName(FragmentMailRoomInBoundDetails fragmentMailRoomInBoundDetails) {
        return fragmentMailRoomInBoundDetails.txtUserName;

    }

    public static TextView getTxtEmployeeEmail(FragmentMailRoomInBoundDetails fragmentMailRoomInBoundDetails) {
        return fragmentMailRoomInBoundDetails.txtemployeeemail;

    }

    public static TextView getTxtEmployeeId(FragmentMailRoomInBoundDetails fragmentMailRoomInBoundDetails) {
        return fragmentMailRoomInBoundDetails.txtemployeeid;

    }

    public static Button getBtnDelivery(FragmentMailRoomInBoundDetails fragmentMailRoomInBoundDetails) {
        return fragmentMailRoomInBoundDetails.btnDelivery;

    }

    public static Context getMContext(FragmentMailRoomInBoundDetails fragmentMailRoomInBoundDetails) {
        return fragmentMailRoomInBoundDetails.mContext;

    }

    public static Dialog getDialog(FragmentMailRoomInBoundDetails fragmentMailRoomInBoundDetails) {
        return fragmentMailRoomInBoundDetails.mDialog;

    }

    public static RefrechTokenForFragment getRefrechTokenForFragment(FragmentMailRoomInBoundDetails fragmentMailRoomInBoundDetails) {
        return fragmentMailRoomInBoundDetails.refrechTokenForFragment;

    }

    public static String getStrUUID(FragmentMailRoomInBoundDetails fragmentMailRoomInBoundDetails) {
        return fragmentMailRoomInBoundDetails.strUUID;

    }

    public static TextView getTxtDeliveryBy(FragmentMailRoomInBoundDetails fragmentMailRoomInBoundDetails) {
        return fragmentMailRoomInBoundDetails.txtDeliveryBy;
    }

    public static TextView getTxtDeliveryOn(FragmentMailRoomInBoundDetails fragmentMailRoomInBoundDetails) {
        return fragmentMailRoomInBoundDetails.txtDeliveryOn;
    }

    public static TextView getTxtEmployee(FragmentMailRoomInBoundDetails fragmentMailRoomInBoundDetails) {
        return fragmentMailRoomInBoundDetails.txtEmployee;
    }

    public static TextView getTxtHeaderName(FragmentMailRoomInBoundDetails fragmentMailRoomInBoundDetails) {
        return fragmentMailRoomInBoundDetails.txtHeaderName;
    }

    public static TextView getTxtInbound(FragmentMailRoomInBoundDetails fragmentMailRoomInBoundDetails) {
        return fragmentMailRoomInBoundDetails.txtInbound;
    }

    public static TextView getTxtMailType(FragmentMailRoomInBoundDetails fragmentMailRoomInBoundDetails) {
        return fragmentMailRoomInBoundDetails.txtMailType;
    }

    public static TextView getTxtRecipient(FragmentMailRoomInBoundDetails fragmentMailRoomInBoundDetails) {
        return fragmentMailRoomInBoundDetails.txtRecipient;
    }

    public static TextView getTxtRegisteredBy(FragmentMailRoomInBoundDetails fragmentMailRoomInBoundDetails) {
        return fragmentMailRoomInBoundDetails.txtRegisteredBy;
    }

    public static TextView getTxtRegisteredOn(FragmentMailRoomInBoundDetails fragmentMailRoomInBoundDetails) {
        return fragmentMailRoomInBoundDetails.txtRegisteredOn;
    }

    public static TextView getTxtSender(FragmentMailRoomInBoundDetails fragmentMailRoomInBoundDetails) {
        return fragmentMailRoomInBoundDetails.txtSender;
    }

    public static TextView getTxtSenderBy(FragmentMailRoomInBoundDetails fragmentMailRoomInBoundDetails) {
        return fragmentMailRoomInBoundDetails.txtSenderBy;
    }

    public static TextView getTxtShelf(FragmentMailRoomInBoundDetails fragmentMailRoomInBoundDetails) {
        return fragmentMailRoomInBoundDetails.txtShelf;
    }

    public static TextView getTxtStatus(FragmentMailRoomInBoundDetails fragmentMailRoomInBoundDetails) {
        return fragmentMailRoomInBoundDetails.txtStatus;
    }

    /**
     * Callback from TokenResponseAPI. It repeats the detail load, which builds a new spinner and
     * new headers.
     */
    @Override
    public void tokenResponse() {
        callInboundCountAPI();
    }

}
