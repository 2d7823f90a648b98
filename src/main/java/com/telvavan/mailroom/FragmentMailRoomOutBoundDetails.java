/*
 * Shows one outbound mail record, looked up by the "uuid" argument, and lets the mail-room user
 * hand it to a courier. initView binds the widgets and at once calls callInboundCountAPI, which
 * POSTs a search for the record, fills the text views and keeps the record's id in CurrentID. The
 * action button first swaps the details panel for the dispatch panel. A second press checks the
 * courier name and signature, asks for confirmation in showAlertDialog, stores the signature as
 * Base64 PNG in encoded and calls callUpdateStateAPI, which PUTs the new state for CurrentID. A
 * 401 on the fetch starts a token refresh, and tokenResponse, the callback this fragment
 * implements for the refresher, runs the fetch again.
 */
package com.telvavan.mailroom;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.williamww.silkysignature.views.SignaturePad;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;



import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

public class FragmentMailRoomOutBoundDetails extends Fragment implements RefrechTokenForFragment.TokenResponseAPI {
    /**
     * Built with this fragment as its listener, so that once a refresh finishes it can call back
     * into tokenResponse.
     */
    private RefrechTokenForFragment refrechTokenForFragment;
    /**
     * Read from the arguments Bundle and used only in the search domain that callInboundCountAPI
     * sends.
     */
    private String strUUID;
    private TextView txtRecipient;
    private TextView txtEmployee;
    private TextView txtRegisteredOn;
    private TextView txtRegisteredBy;
    private TextView txtStatus;
    private TextView txtMailType;
    private TextView txtTrackingNo;
    private TextView txtSender;
    private TextView txtShelf;
    private TextView txtDeliveryOn;
    private TextView txtDeliveryBy;
    private TextView txtSenderBy;
    private TextView txtUserName;
    private TextView txtHeaderName;
    private TextView txtOutbound;
    private LinearLayout layoutDispatchDetails;
    private LinearLayout layoutOutboundDetails;
    private Button btnDelivery;
    private Context mContext;
    private Dialog mDialog;
    private EditText edtCourierRep;
    private EditText edtTrackingNo;
    /**
     * Base64 text of the signature PNG. It stays empty until the confirmation dialog's OK handler
     * sets it, just before callUpdateStateAPI reads it.
     */
    private String encoded = "";
    private SignaturePad mSilkySignaturePad;
    private ImageView imgClearSign;
    private TextView txtemployeeid;
    private TextView txtemployeeemail;
    /**
     * Set true on the first stroke and set false only by the clear icon. isValidation refuses to
     * dispatch while it is false.
     */
    private boolean isSignStart = false;
    /**
     * Id of the last record in the fetch response and the only id the PUT targets. It stays 0
     * until a fetch succeeds.
     */
    private int CurrentID;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mail_room_outbound_dispatch, container, false);
        mContext = getContext();
        // Created before initView because initView starts the fetch, and the fetch's 401 path uses
        // this object.
        refrechTokenForFragment = new RefrechTokenForFragment(this, mContext);

        initView(view);

        return view;
    }

    private void initView(View view) {

        Bundle bundle = getArguments();
        // Precondition: the fragment must be created with an arguments Bundle that holds a "uuid"
        // string.
        strUUID = bundle.getString("uuid");

        btnDelivery = view.findViewById(R.id.btn_delivery);
        btnDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label serves as a two-step state. "Dispatch to Courier" means the
                // details panel is showing; any other label means the dispatch panel is up and the
                // press should submit. The comparison ignores case, so the label text must still
                // match these words.
                String strBtnText = btnDelivery.getText().toString();
                if (strBtnText.equalsIgnoreCase("Dispatch to Courier")) {
                    layoutOutboundDetails.setVisibility(View.GONE);
                    layoutDispatchDetails.setVisibility(View.VISIBLE);
                    btnDelivery.setText("Confirm Dispatch");
                } else {
                    // buttonValue 2 makes showAlertDialog show a Cancel button next to OK.
                    if (isValidation()) {
                        showAlertDialog(mContext, "Outbound Mail", "Are you sure to dispatch an outbound mail?", 2);
                    }
                }
            }
        });

        ImageView imgBack = view.findViewById(R.id.img_helpdesk_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        txtRecipient = view.findViewById(R.id.txt_recipient);
        txtEmployee = view.findViewById(R.id.txt_employee);
        txtemployeeid = view.findViewById(R.id.txt_employee_id);
        txtemployeeemail = view.findViewById(R.id.txt_employee_email);
        txtRegisteredOn = view.findViewById(R.id.txt_registered_on);
        txtRegisteredBy = view.findViewById(R.id.txt_registered_by);
        txtStatus = view.findViewById(R.id.txt_status);
        txtMailType = view.findViewById(R.id.txt_mail_type);
        txtTrackingNo = view.findViewById(R.id.txt_tracking_no);
        txtSender = view.findViewById(R.id.txt_sender);
        txtShelf = view.findViewById(R.id.txt_shelf);
        txtDeliveryOn = view.findViewById(R.id.txt_delivery_on);
        txtDeliveryBy = view.findViewById(R.id.txt_delivery_by);
        txtSenderBy = view.findViewById(R.id.txt_sender_ny);
        txtUserName = view.findViewById(R.id.txt_user_name);
        txtHeaderName = view.findViewById(R.id.txt_header_bound_name);
        txtOutbound = view.findViewById(R.id.txt_in_bound);
        layoutDispatchDetails = view.findViewById(R.id.layout_dispatch_details);
        layoutOutboundDetails = view.findViewById(R.id.layout_outbound_details);
        edtCourierRep = view.findViewById(R.id.edt_courier_rep);
        edtTrackingNo = view.findViewById(R.id.edt_tracking_number);
        mSilkySignaturePad = view.findViewById(R.id.signature_pad);
        imgClearSign = view.findViewById(R.id.img_clear_sign);
        imgClearSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the flag means that after clearing, validation requires a new stroke,
                // not just a blank pad.
                isSignStart = false;
                mSilkySignaturePad.clear();
            }
        });

        mSilkySignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                // Only the start of a stroke matters. onSigned and onClear do nothing, so the
                // clear icon is the only thing that resets the flag.
                isSignStart = true;
            }

            @Override
            public void onSigned() {

            }

            @Override
            public void onClear() {

            }
        });

        // The record is fetched as part of view setup, so the widgets above must already be bound
        // before any response arrives.
        callInboundCountAPI();
    }

    /**
     * POSTs a search on the outbound model filtered by strUUID and copies each returned item's
     * fields into the views. It also serves as the retry target after a token refresh.
     */
    public void callInboundCountAPI() {
        // The loading dialog lives in the shared mDialog field, and every callback of this request
        // closes it.
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg,mContext);
        mDialog.show();
        String url = WebserviceEndpoints.ISEARCH_URL_V2;
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {
                        try {
                            txtHeaderName.setText("Outbound Mail");
                            JSONObject jsonObject = new JSONObject(response);
                            int length = jsonObject.optInt("length");
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            // A null "data" array gives zero passes and leaves the views empty. If
                            // several items match, each pass overwrites the views and CurrentID,
                            // so the last item wins.
                            for (int i = 0; i < (jsonArray != null ? jsonArray.length() : 0); i++) {
                                JSONObject item = jsonArray.optJSONObject(i);
                                CurrentID = item.optInt("id");
                                String status = item.optString("state");
                                txtOutbound.setText(status);
                                // Only a record in state "Registered" shows the action button. The
                                // dispatch panel starts hidden in both branches and appears only
                                // after the first button press.
                                if (status.equalsIgnoreCase("Registered")) {
                                    btnDelivery.setVisibility(View.VISIBLE);
                                    layoutDispatchDetails.setVisibility(View.GONE);
                                } else {
                                    btnDelivery.setVisibility(View.GONE);
                                    layoutDispatchDetails.setVisibility(View.GONE);
                                }
                                String recipientName = item.optString("recipient");
                                txtRecipient.setText(recipientName);
                                // employee_id arrives as a nested object because getParams
                                // requests it with a sub-field list.
                                JSONObject empObj = item.optJSONObject("employee_id");
                                txtEmployee.setText(empObj.optString("name"));
                                String empID = empObj.optString("employee_id_seq");
                                txtemployeeid.setText(empID);
                                String empEmail = empObj.optString("work_email");
                                txtemployeeemail.setText(empEmail);
                                txtUserName.setText(item.optString("sent_to"));
                                txtSenderBy.setText(empObj.optString("name"));

                                String registeredOn = item.optString("sent_on");
                                // A false value comes back from optString as the text "false" and
                                // is shown as "-". Any other value is treated as a UTC timestamp,
                                // converted to local time and then formatted.
                                if (registeredOn.equalsIgnoreCase("false")) {
                                    txtRegisteredOn.setText("-");
                                } else {
                                    registeredOn = Utils.getTankerConvertedDateFormat(Utils.convertUTCtoLocalTimeFormart(registeredOn));
                                    txtRegisteredOn.setText(registeredOn);
                                }

                                JSONObject registeredByObj = item.optJSONObject("sent_by");
                                txtRegisteredBy.setText(registeredByObj.optString("name"));

                                txtStatus.setText(status);

                                String parcelDimension = item.optString("parcel_dimensions");
                                txtMailType.setText(parcelDimension);

                                String trackingNo = item.optString("address");
                                txtTrackingNo.setText(trackingNo);
                                txtSender.setText(item.optString("sent_to"));

                                String shelf = item.optString("shelf");
                                // Same "false" to "-" rule as the dates, but the shelf value is
                                // shown without any conversion.
                                if (shelf.equalsIgnoreCase("false")) {
                                    txtShelf.setText("-");
                                } else {
                                    txtShelf.setText(item.optString("shelf"));
                                }

                                String deliveryOn = item.optString("delivered_on");
                                if (deliveryOn.equalsIgnoreCase("false")) {
                                    txtDeliveryOn.setText("-");
                                } else {
                                    deliveryOn = Utils.getTankerConvertedDateFormat(Utils.convertUTCtoLocalTimeFormart(deliveryOn));
                                    txtDeliveryOn.setText(deliveryOn);
                                }

                                JSONObject deliveryByObj = item.optJSONObject("delivered_by");
                                // An empty delivered_by object, for example before any delivery,
                                // shows "-" in place of a name.
                                if (deliveryByObj.length() > 0) {
                                    txtDeliveryBy.setText(deliveryByObj.optString("name"));
                                } else {
                                    txtDeliveryBy.setText("-");
                                }
                            }

                            // The dialog is closed only after every item has been copied into the
                            // views.
                            if (mDialog.isShowing())
                                mDialog.dismiss();
                                mDialog.hide();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());

                        // A null networkResponse means no HTTP reply arrived at all, for example a
                        // timeout or no connection, so there is no status code to check and a
                        // toast is shown.
                        if (error.networkResponse != null) {
                            String statusCode = error.networkResponse.statusCode + "";
                            // A 401 is handled as an expired token: close the spinner, refresh,
                            // and let tokenResponse repeat this fetch.
                            if (statusCode != null && statusCode.equalsIgnoreCase("401")) {
                                if (mDialog.isShowing())
                                    mDialog.dismiss();
                                    mDialog.hide();
                                refrechTokenForFragment.oAuthAuthendicationService();
                            } else {
                                if (mDialog.isShowing())
                                    mDialog.dismiss();
                                    mDialog.hide();
                                // Any other HTTP status opens the result dialog without its tick
                                // icon. Its OK button navigates back.
                                showDeliverdConfirmDialog(mContext, "Invalid Code", "Invalid Inbound Code.", false);
                            }
                        } else {
                            if (mDialog.isShowing())
                                mDialog.dismiss();
                            Toast.makeText(mContext, "Unable to load outbound mail. Please try again.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                // The request starts from RequestParams.newParams with the model name, then adds a
                // domain filter and a field list.
                Map<String, String> params = RequestParams.newParams("model", "mro.mailroom_outbound");
                // A single-condition domain: uuid equals strUUID, for example [["uuid","=","abc"]]
                // for the uuid abc.
                params.put("domain", "[[\"uuid\",\"=\",\"" + strUUID + "\"]]");
                // Relations are listed as (field, [sub-fields]) tuples, which is why onResponse
                // reads employee_id, sent_by and delivered_by as JSON objects rather than plain
                // values.
                params.put("fields", "[\"id\",\"state\",\"address\",\"delivered_on\",\"parcel_dimensions\",\"recipient\",\"sent_on\",\"tracking_no\",\"sent_to\",\"shelf\",(\"employee_id\",[\"id\",\"name\",\"employee_id_seq\",\"work_email\"]),(\"sent_by\",[\"id\",\"name\"]),(\"delivered_by\",[\"id\",\"name\"]),(\"courier_id\",[\"id\",\"name\"])]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Both requests in this class take their headers from
                // APIHeaderData.constructHeaderData().
                return APIHeaderData.constructHeaderData();
            }
        };

        // Timeout of 30000 ms. With a max retry count below zero, Volley's DefaultRetryPolicy
        // makes no retry, so the first timeout goes straight to the error listener.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Sent through the app-wide request queue. Volley delivers both listeners on the main
        // thread, which lets them touch the views directly.
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Checks the courier name first and the signature second, and reports only the first failure.
     * The tracking number is optional.
     */
    private boolean isValidation() {
        if (CommonHelper.editTextEquals(edtCourierRep, "")) {
            Toast.makeText(mContext, "Enter Courier Representative", Toast.LENGTH_LONG).show();
            return false;
        } else if (!isSignStart) {
            Toast.makeText(mContext, "Please sign your signature", Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * PUTs the dispatch values for CurrentID to the write endpoint. It expects a finished fetch,
     * so CurrentID is set, and a signature already stored in encoded by the confirmation handler.
     */
    public void callUpdateStateAPI() {

        JSONObject objState = new JSONObject();
        try {
            // Once stored, the state is no longer "Registered", so a later fetch of this record
            // hides the action button.
            objState.put("state", "Delivered");
            objState.put("agent_name", edtCourierRep.getText().toString().trim());
            objState.put("tracking_no", edtTrackingNo.getText().toString().trim());
            objState.put("signature", encoded);
            // Delivery time is the device's current time converted to UTC. delivered_by is the
            // user id held in ApplicationSettings, or 0 if none is stored.
            objState.put("delivered_on", Utils.GetLocalDatetoUTC());
            objState.put("delivered_by", ApplicationSettings.read(Utils.USERID, 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Replaces the mDialog reference, so the callbacks below close this request's spinner, not
        // the fetch's.
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg,mContext);
        mDialog.show();
        String url = WebserviceEndpoints.WRITE_URL_V4;
        StringRequest postRequest = new StringRequest(Request.Method.PUT, url,
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {

                        if (mDialog.isShowing())
                            mDialog.dismiss();
                            mDialog.hide();
                        // Success opens the result dialog with its tick icon. Its OK button leaves
                        // the screen.
                        showDeliverdConfirmDialog(mContext, "Outbound Delivered", "Outbound has been delivered.", true);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                        if (mDialog.isShowing())
                            mDialog.dismiss();
                            mDialog.hide();
                        // The toast is shown for every failure, whether or not a response body is
                        // present.
                        Toast.makeText(mContext, "Dispatch failed. Please try again.", Toast.LENGTH_LONG).show();
                        // no response body when the request failed before reaching the server
                        if (error.networkResponse == null) {
                            return;
                        }
                        try {
                            String stringError = new String(error.networkResponse.data, "utf-8");
                            JSONObject response = new JSONObject(stringError);
                            JSONObject jsonObject = response.optJSONObject("error");
                        } catch (UnsupportedEncodingException | JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.newParams("model", "mro.mailroom_outbound");
                // The write targets a one-element id list, for example "[42]" when CurrentID is
                // 42.
                params.put("ids", "[" + CurrentID + "]");
                // The values are the JSON built at the top of this method, sent as one string
                // parameter.
                params.put("values",objState.toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Shows a confirmation dialog. A buttonValue of 1 hides Cancel and its divider, and any other
     * value shows them. For every buttonValue, OK encodes the signature and sends the update.
     */
    @SuppressLint("ResourceAsColor")
    public void showAlertDialog(final Context context, String title, String msg, int buttonValue) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog);
            // The window's decor is made transparent so only the layout's own background shows
            // around the content.
            Objects.requireNonNull(dialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // Starts from the window's current attributes so that only width and height change to
            // wrap content.
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            dialog.show();
            dialog.getWindow().setAttributes(lp);

            TextView txtTitle = (TextView) dialog.findViewById(R.id.textViewATitle);
            txtTitle.setText(title);
            TextView txtMessage = (TextView) dialog.findViewById(R.id.textViewAMessage);
            txtMessage.setText(msg);
            Button buttonOK = (Button) dialog.findViewById(R.id.buttonAOK);
            Button cancelButton = (Button) dialog.findViewById(R.id.button_cancel);
            cancelButton.setText(context.getResources().getString(R.string.cancel));

            View view = (View) dialog.findViewById(R.id.view);
            if (buttonValue == 1) {
                cancelButton.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
            }
            buttonOK.setVisibility(View.VISIBLE);
            buttonOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    // PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT
                    // inserts line breaks into the encoded text.
                    Bitmap getBitmap = mSilkySignaturePad.getSignatureBitmap();

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    getBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    callUpdateStateAPI();
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Not cancelable, so back presses and outside taps leave it open. Only OK or Cancel
            // closes it.
            dialog.setCancelable(false);
            dialog.show();
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * Shows a result dialog with a tick icon when isTrue is true. Its OK button always navigates
     * back, on success and on failure alike.
     */
    @SuppressLint("ResourceAsColor")
    public void showDeliverdConfirmDialog(final Context context, String title, String msg, boolean isTrue) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog_pantry_confirmed);
            Objects.requireNonNull(dialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            dialog.show();
            dialog.getWindow().setAttributes(lp);

            TextView txtTitle = (TextView) dialog.findViewById(R.id.textViewTitle);
            txtTitle.setText(title);
            TextView txtMessage = (TextView) dialog.findViewById(R.id.textViewAMessage);
            txtMessage.setText(msg);
            Button buttonOK = (Button) dialog.findViewById(R.id.buttonAOK);

            ImageView imgTick = dialog.findViewById(R.id.img_tick);
            if (isTrue) {
                imgTick.setVisibility(View.VISIBLE);
            } else {
                imgTick.setVisibility(View.GONE);
            }

            buttonOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Guarded because the fragment may already be detached from its activity by
                    // the time OK is pressed.
                    if (getActivity() != null) {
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
     * Called back by the refresher after a new token is obtained. It repeats only the fetch, since
     * the PUT's error path never asks for a refresh.
     */
    @Override
    public void tokenResponse() {
        callInboundCountAPI();
    }
}
