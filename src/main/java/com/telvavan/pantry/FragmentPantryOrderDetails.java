/*
 * Shows one pantry order, loaded by id, and lets staff confirm, cancel, deliver or mark it
 * cleaned, and read and post comments on it. initView binds the views and starts
 * callPantryOrdersDetailsAPI. Its response fills the header fields, builds the line list and
 * decides which controls each order state shows. Confirming or delivering walks capturedList one
 * line at a time through updateConfirmedOrderQty and constructConfirmedQty, each success starting
 * the next PUT, and only after the last line does updateOrderStatusAPI write the order state.
 * strStatus, strUUID, isScanEnabled, mDialog and the two lists are shared by these callbacks, and
 * a 401 reply starts a token refresh that reloads the details.
 */
package com.telvavan.pantry;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.helpdesktickets.adapter.ChatMessageAdapter;
import com.telvavan.helpdesktickets.model.CommentsModel;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.pantry.adapter.PantryProductListAdapter;
import com.telvavan.pantry.bottomsheet.DeliveredDialogFragment;
import com.telvavan.pantry.model.PantryProductModel;
import com.telvavan.qrcodeutil.BarcodeActivity;
import com.telvavan.settings.BlockModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

/**
 * Acts as its own click listener, token-refresh callback and bottom-sheet action listener, so all
 * three entry points below read and write the same instance fields.
 */
public class FragmentPantryOrderDetails extends Fragment implements RefrechTokenForFragment.TokenResponseAPI, View.OnClickListener, DeliveredDialogFragment.ItemClickListenerDeliveryType {
    /**
     * Taken from getContext() in onCreateView and used by every dialog, resource lookup and
     * adapter here; it is null until onCreateView has run.
     */
    private Context mContext;
    /**
     * SelectedPantryOrderId is the order id from the "Pantry_Id" argument; every request sends it
     * as ids, domain or res_id. UpdateConfirmedCount is the index in capturedList of the next line
     * to write. Each successful line PUT adds one, and the end of a run sets it back to 0.
     */
    int SelectedPantryOrderId, UpdateConfirmedCount = 0;
    TextView txtOrderRef, txtRequestedBy, txtRequestedOn, txtLocation, txtOrderType, txtOrderStatus;
    LinearLayout layoutFooter;
    private TextView txtCancelOrder, txtConfirmCancel, txtConfirmOrder;
    private RelativeLayout imgShowOperation;
    private RecyclerView mRecyclerView;
    /**
     * Created only by a details load that returned at least one line. Confirm and deliver read the
     * quantities back out of it through getArrayList, so they need such a load to have happened
     * first.
     */
    private PantryProductListAdapter adapter;
    /**
     * Receives every parsed order line. The details parser only appends, so the reload paths after
     * an update assign a new list before calling it.
     */
    private ArrayList<PantryProductModel> pantryListModels;
    /**
     * Points to the adapter's list for the current confirm or deliver run. Its size decides when
     * the per-line loop stops and the order state is written.
     */
    private ArrayList<PantryProductModel> capturedList;
    /**
     * Filled from the last details response. strStatus picks both the quantity columns and the
     * visible controls, and is passed to the bottom sheet. strUUID is the code a scan must match.
     * strReasonCancel holds the reason dialog's text until the cancel PUT reads it.
     */
    String strOrderRef, strEmployeeName, strOrderedOn, strStatus = "", strCleaningStatus = "", strLocation = "", strUUID, strReasonCancel = "";
    /**
     * Copied from enable_qr_for_delivery. When it is false, the "Scan to complete delivery" action
     * does not open the scanner (see onItemClickDelivery).
     */
    boolean isScanEnabled;
    boolean isEditOrderedItems;
    /**
     * Built with this fragment as its callback, so a finished token refresh arrives in
     * tokenResponse.
     */
    private RefrechTokenForFragment apiForRefreshToken;
    private LinearLayout layoutDeliver, layoutCancelByEmployee, layoutCancelByPantry, layoutCancelBy, layoutClenaingStatus,
            layoutPlannedCleaningDate, layoutCleantBy, layoutCleantOn;
    private TextView txtCancelByEmployee, txtCancelByPantry, txtCancelledBy, txtPlannedCleaningDate, txtCleaningStatus,
            txtCleantBy, txtCleantOn;

    //Comments code registration
    private RecyclerView messageRecyclerView;
    /**
     * Reused by the comments parser, which assigns a fresh CommentsModel for each message before
     * adding it to mCommentsList.
     */
    CommentsModel model;
    SwipeRefreshLayout swipeLayout;
    private ChatMessageAdapter mRecyclerAdapter;
    /**
     * callCommentsService appends to this list. Every caller that fetches comments therefore
     * assigns a new list first, so messages are not listed twice.
     */
    private List<CommentsModel> mCommentsList = new ArrayList<>();
    /**
     * Whether the comments panel is expanded. Each tap on the panel header flips it, and opening
     * the panel fetches the comments again.
     */
    private boolean isMessageInfoOpen = false;
    private EditText mEditComments;
    private TextView mTvCommentError;
    /**
     * Last text taken from the comment box, after trimming, and passed to callPostCommentsService.
     */
    private String comment = "";

    public FragmentPantryOrderDetails() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pantry_order_details, container, false);
        mContext = getContext();
        // getArguments() must be non-null here. getInt returns 0 when "Pantry_Id" is absent, and 0
        // would then be the order id in every request.
        SelectedPantryOrderId = getArguments().getInt("Pantry_Id");
        // Must exist before initView runs, because the details request that initView starts may
        // meet a 401 and need it.
        apiForRefreshToken = new RefrechTokenForFragment(this, mContext);
        // initView ends by starting the details request, so the order loads as soon as the view is
        // built.
        initView(view);
        return view;
    }

    /**
     * The current loading dialog. Each request method replaces it with a new one, so a later
     * dismiss acts on whichever dialog was opened last, not always the one its own request showed.
     */
    private Dialog mDialog;

    /**
     * Shows a one-button message dialog that back presses and outside taps cannot close. Its OK
     * closes it and then asks the host activity to go back, leaving this screen. Any Exception is
     * swallowed, and an OutOfMemoryError only requests a garbage collection, so in both cases no
     * dialog may appear.
     */
    @SuppressLint("ResourceAsColor")
    public void showAlertDialog(Context mContext, String strTitle, String strMessage) {
        try {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(dialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The first show() creates the dialog window, so the WRAP_CONTENT size copied into lp
            // can be applied on the next line.
            dialog.show();
            Objects.requireNonNull(dialog.getWindow()).setAttributes(lp);
            TextView textViewATitle = dialog.findViewById(R.id.textViewATitle);
            textViewATitle.setText(strTitle);

            TextView txtMessage = dialog.findViewById(R.id.textViewAMessage);
            txtMessage.setText(strMessage);

            Button buttonAOK = dialog.findViewById(R.id.buttonAOK);
            Button buttonCancel = dialog.findViewById(R.id.button_cancel);
            // Only OK is offered in this dialog, so the cancel button is hidden.
            buttonCancel.setVisibility(View.GONE);
            buttonAOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The fragment may already be detached when OK is pressed; getActivity() is
                    // then null and nothing else happens.
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
            // Not cancelable, so the only way out is OK, which always leads back.
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception ignored) {

        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * Opens the actions bottom sheet with the current order state and whether QR delivery is on.
     * This fragment is passed as the sheet's listener, so the chosen action comes back through
     * onItemClickDelivery.
     */
    public void showDialogForDeliverySelection() {
        Bundle bundle = new Bundle();
        bundle.putString("status", strStatus);
        bundle.putBoolean("is_scan_enable", isScanEnabled);
        DeliveredDialogFragment bottomSheet = new DeliveredDialogFragment(FragmentPantryOrderDetails.this);
        bottomSheet.setArguments(bundle);
        // getChildFragmentManager() throws when detached, so this must only run while the
        // fragment is attached.
        bottomSheet.show(getChildFragmentManager(), "ActionBottomDialog");
    }

    /**
     * Shows the invalid-scan dialog. Its main button, relabelled to the rescan text, closes it and
     * relaunches the scanner with request code 100, so the next result lands in onActivityResult
     * again. iResultCode is not read, and only an OutOfMemoryError is caught here.
     */
    @SuppressLint("ResourceAsColor")
    public void showBarcodeAlert(Context mContext, String strTitle, String strMessage, int iStatus, int iResultCode) {
        try {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(dialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.show();
            Objects.requireNonNull(dialog.getWindow()).setAttributes(lp);
            TextView textViewATitle = dialog.findViewById(R.id.textViewATitle);
            textViewATitle.setText(strTitle);

            TextView txtMessage = dialog.findViewById(R.id.textViewAMessage);
            txtMessage.setText(strMessage);

            Button buttonOk = dialog.findViewById(R.id.buttonAOK);
            buttonOk.setText(mContext.getResources().getString(R.string.txt_qr_rescan));

            Button buttonCancel = dialog.findViewById(R.id.button_cancel);
            View view = dialog.findViewById(R.id.view);
            // iStatus 1 hides the cancel button and its divider; any other value, such as the 2
            // passed from onActivityResult, shows both.
            if (iStatus == 1) {
                buttonCancel.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            } else {
                buttonCancel.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
            }
            buttonOk.setVisibility(View.VISIBLE);
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Clears the CREATE_HELPDESK_PAGE setting before the scanner starts, as every
                    // scanner launch in this class does.
                    ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "");
                    Intent intent = new Intent(mContext, BarcodeActivity.class);
                    // Started from the fragment, so the result comes back to this fragment's
                    // onActivityResult under request code 100.
                    startActivityForResult(intent, 100);
                }
            });
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 100 with RESULT_OK is handled; a cancelled scan does nothing. The
        // "barcode" extra must be present, since requireNonNull throws otherwise.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                String strResultData = intent.getStringExtra("barcode");
                if (strUUID.equalsIgnoreCase(Objects.requireNonNull(strResultData))) {
                    UpdateConfirmedCount = 0;
                    // The new list is replaced at once by the adapter's list, so capturedList ends
                    // up pointing at the adapter's data. adapter must already exist here.
                    capturedList = new ArrayList<>();
                    capturedList = adapter.getArrayList();
                    // No loading dialog is opened on this path; the loop ends by dismissing
                    // whatever dialog mDialog points to at that moment.
                    constructConfirmedQty("Delivered");
                } else {
                    showBarcodeAlert(mContext, mContext.getResources().getString(R.string.txt_report_qr_code_validation_title),
                            "Invalid QR Code.", 2, 0);
                }
            }
        }
    }

    /**
     * Binds every view and listener, then starts the details request as its last step. The comment
     * toggle, send and swipe handlers each assign a new mCommentsList before fetching, because
     * callCommentsService appends.
     */
    private void initView(View view) {
        txtOrderRef = view.findViewById(R.id.txt_order_ref);
        txtRequestedBy = view.findViewById(R.id.txt_requested_by);
        txtRequestedOn = view.findViewById(R.id.txt_requested_on);
        txtLocation = view.findViewById(R.id.txt_location);
        txtOrderType = view.findViewById(R.id.txt_order_type);
        txtOrderStatus = view.findViewById(R.id.txt_status);
        layoutFooter = view.findViewById(R.id.layout_order_footer_details);
        txtCancelOrder = view.findViewById(R.id.txt_cancel_order);
        // Both cancel controls, confirm, deliver and the operations image are routed to this
        // fragment's onClick; the two cancel ids share one branch.
        txtCancelOrder.setOnClickListener(this);
        txtConfirmCancel = view.findViewById(R.id.txt_cancel_order_one);
        txtConfirmCancel.setOnClickListener(this);
        txtConfirmOrder = view.findViewById(R.id.txt_confirm_order);
        txtConfirmOrder.setOnClickListener(this);
        layoutDeliver = view.findViewById(R.id.layout_deliver_order);
        layoutDeliver.setOnClickListener(this);

        imgShowOperation = view.findViewById(R.id.layout_pantry_details_footer);
        imgShowOperation.setOnClickListener(this);

        // Starts empty; the first details load appends the order lines here.
        pantryListModels = new ArrayList<>();
        mRecyclerView = view.findViewById(R.id.rcv_product_list);

        ImageView imgShowOperationImageView = view.findViewById(R.id.img_show_operation);
        imgShowOperationImageView.setOnClickListener(this);

        layoutCancelByEmployee = view.findViewById(R.id.layout_cancel_reason_employee);
        layoutCancelByPantry = view.findViewById(R.id.layout_cancel_reason_pantry);
        layoutCancelBy = view.findViewById(R.id.layout_cancel_by);
        txtCancelByEmployee = view.findViewById(R.id.txt_by_employee);
        txtCancelByPantry = view.findViewById(R.id.txt_by_pantry);
        txtCancelledBy = view.findViewById(R.id.txt_cancelled_by);

        ImageView imgBack = view.findViewById(R.id.img_pantry_order_details_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        //Comments view find by ID
        messageRecyclerView = view.findViewById(R.id.recycler_view_comments);
        RelativeLayout layoutMessages = view.findViewById(R.id.layout_messages);
        TextView txtMsgView = view.findViewById(R.id.txt_messages_view);
        LinearLayout layoutMsg = view.findViewById(R.id.layout_message_content);
        ImageView imgSend = view.findViewById(R.id.img_send);
        mEditComments = view.findViewById(R.id.edit_comment);
        mTvCommentError = view.findViewById(R.id.tv_comment_error);

        layoutMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only hides the panel and turns the arrow right. Opening fetches from
                // scratch and turns the arrow down.
                if (isMessageInfoOpen) {
                    layoutMsg.setVisibility(View.GONE);
                    isMessageInfoOpen = false;
                    txtMsgView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext,
                            R.drawable.ic_arrowor_rigth), null);

                } else {
                    mCommentsList = new ArrayList<>();
                    callCommentsService();
                    layoutMsg.setVisibility(View.VISIBLE);
                    isMessageInfoOpen = true;
                    txtMsgView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext,
                            R.drawable.ic_baseline_arrow_drop_down_24), null);
                }
            }
        });

        imgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty or whitespace-only text shows the error label and sends nothing. Otherwise
                // the box is cleared and the text posted, and the post's success handler reloads
                // the comments.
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

        //clening status related views init
        layoutPlannedCleaningDate = view.findViewById(R.id.layout_clean_at);
        txtPlannedCleaningDate = view.findViewById(R.id.txt_clean_at);
        layoutClenaingStatus = view.findViewById(R.id.layout_cleaning_status);
        txtCleaningStatus = view.findViewById(R.id.txt_cleaning_status);
        layoutCleantBy = view.findViewById(R.id.layout_cleant_by);
        txtCleantBy = view.findViewById(R.id.txt_cleant_by);
        layoutCleantOn = view.findViewById(R.id.layout_cleant_on);
        txtCleantOn = view.findViewById(R.id.txt_cleant_on);

        swipeLayout = view.findViewById(R.id.swipe_to_refresh);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The fetch starts 3000 ms after the pull, on the looper of the thread that built
                // this Handler. The comments callbacks turn the spinner off again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(true);
                        mCommentsList = new ArrayList<>();
                        callCommentsService();
                    }
                }, 3000);
            }
        });
        // Runs last, after every view the response handler writes to has been bound.
        callPantryOrdersDetailsAPI();

        //Comments section end registration
    }

    /**
     * The ids are compared in a switch, which lint flags where resource ids are not compile-time
     * constants; the annotation suppresses that warning.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancel_order:
            case R.id.txt_cancel_order_one:
                // 2 makes the reason dialog show its cancel button.
                getReasonDialog(mContext, 2);
                break;
            case R.id.txt_confirm_order:
                // Confirm writes each line's confirmed quantity and then the Confirmed state. The
                // loop starts at whatever index UpdateConfirmedCount holds; the end of each
                // completed run sets it to 0.
                mDialog = SharedHelpers.loadingDialog(mContext,
                        R.string.loading_msg, mContext);
                mDialog.show();
                capturedList = new ArrayList<>();
                capturedList = adapter.getArrayList();
                constructConfirmedQty("Confirmed");
                break;
            case R.id.layout_deliver_order:
                // This tap opens the scanner without checking isScanEnabled; the scan result is
                // handled in onActivityResult.
                ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "");
                Intent intent = new Intent(mContext, BarcodeActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.img_show_operation:
                // The bottom sheet's choice comes back through onItemClickDelivery.
                showDialogForDeliverySelection();
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches on the display text of the chosen bottom-sheet item, compared ignoring case.
     * "Edit Ordered Items" marks every line editable and shows the footer. "Cancel Order" opens
     * the reason dialog, and "Mark as Cleaned" writes the cleaning fields. Any other text ends in
     * the line-quantity loop: "Confirm Order" as Confirmed with a loading dialog, everything else
     * as Delivered.
     */
    @Override
    public void onItemClickDelivery(BlockModel item) {
        if (item.getStrDisplayname().equalsIgnoreCase("Edit Ordered Items")) {
            // Sets the edit flag on every line; notifyDataSetChanged then redraws the list with
            // those flags.
            for (int i = 0; i < pantryListModels.size(); i++) {
                pantryListModels.get(i).setEdit(true);
            }
            adapter.notifyDataSetChanged();
            layoutFooter.setVisibility(View.VISIBLE);
            txtOrderStatus.setText(strStatus);
            layoutDeliver.setVisibility(View.GONE);
            imgShowOperation.setVisibility(View.GONE);
            layoutCancelByEmployee.setVisibility(View.GONE);
            layoutCancelByPantry.setVisibility(View.GONE);
            layoutCancelBy.setVisibility(View.GONE);
            isEditOrderedItems = true;
        } else if (isScanEnabled && item.getStrDisplayname().equalsIgnoreCase("Scan to complete delivery")) {
            ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "");
            Intent intent = new Intent(mContext, BarcodeActivity.class);
            startActivityForResult(intent, 100);

        } else if (item.getStrDisplayname().equalsIgnoreCase("Cancel Order")) {
            getReasonDialog(mContext, 2);
        } else if (item.getStrDisplayname().equalsIgnoreCase("Mark as Cleaned")) {
            updateOrderDeliveryClenaingStatusAPI();
        } else {
            // Default for every item not matched above. For example, "Scan to complete delivery"
            // with isScanEnabled false arrives here: it writes delivered_qty for each captured
            // line and then the state Delivered, with no scan.
            String strUpdate = "Delivered";
            if (item.getStrDisplayname().equalsIgnoreCase("Confirm Order")) {
                mDialog = SharedHelpers.loadingDialog(mContext,
                        R.string.loading_msg, mContext);
                mDialog.show();
                capturedList = new ArrayList<>();
                capturedList = adapter.getArrayList();
                strUpdate = "Confirmed";
            } else {
                // Delivery sets the index to 0 here, before the loop starts.
                UpdateConfirmedCount = 0;
                capturedList = new ArrayList<>();
                capturedList = adapter.getArrayList();
            }
            constructConfirmedQty(strUpdate);
        }
    }

    /**
     * Writes the order's state with a PUT on pantry.order, adding a UTC timestamp from
     * Utils.GetLocalDatetoUTC that matches the state. For Cancelled or Confirmed, success shows an
     * alert and reloads. For Delivered it shows the delivered dialog, whose OK reloads. Any other
     * state value sends only "state".
     */
    public void updateOrderStatusAPI(final String strStatus) {
        mDialog = SharedHelpers.loadingDialog(mContext,
                R.string.loading_msg, mContext);
        mDialog.show();
        String strDateConvert = Utils.GetLocalDatetoUTC();
        JSONObject objData = new JSONObject();
        try {
            objData.put("state", strStatus);
            // The parameter hides the strStatus field, so these checks use the requested state,
            // not the one last loaded.
            if (strStatus.equalsIgnoreCase("Confirmed")) {
                objData.put("confirmed_on", strDateConvert);
            } else if (strStatus.equalsIgnoreCase("Delivered")) {
                objData.put("delivered_on", strDateConvert);
            } else if (strStatus.equalsIgnoreCase("Cancelled")) {
                objData.put("cancelled_on", strDateConvert);
                // strReasonCancel is filled by the reason dialog just before this call;
                // cancelled_by_id gets the stored USERID, with 0 as the fallback passed to read.
                objData.put("reason_for_cancellation_pantry", strReasonCancel);
                objData.put("cancelled_by_id", ApplicationSettings.read(Utils.USERID, 0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // getParams sends the form fields model, values (the JSON built above) and ids as a
        // one-element list; for order 42 that is "[42]".
        StringRequest strRequest = new StringRequest(Request.Method.PUT, WebserviceEndpoints.WRITE_URL_V4,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The reply is parsed only to check that it is a JSON object. Any
                            // other reply raises JSONException and skips the success actions.
                            JSONObject jObj = new JSONObject(response);
                            if (strStatus.equalsIgnoreCase("Cancelled") || strStatus.equalsIgnoreCase("Confirmed")) {
                                // The alert's OK goes back from this screen, while the reload
                                // below runs in the meantime.
                                showAlertDialog(mContext, "Confirmation", "Order " + strStatus + " successfully");
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                mDialog.hide();
                                pantryListModels = new ArrayList<>();
                                // This call replaces mDialog with its own loading dialog, so the
                                // dismiss at the end of this listener closes that new dialog, not
                                // the one opened for this update.
                                callPantryOrdersDetailsAPI();
                            } else if (strStatus.equalsIgnoreCase("Delivered")) {
                                showDeliverdConfirmDialog(mContext, "Order Delivered", strOrderRef + " has been delivered");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            mDialog.hide();
                        }
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        mDialog.hide();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();

                Log.d("Error", error.toString());
                // Volley reports a 401 reply as AuthFailureError, which getErrorCode maps to -6,
                // so this check passes. No-connection and network errors map to -1 and skip it.
                // Only a 401 starts a token refresh; its callback reloads the details, and this
                // write is not sent again.
                if (getErrorCode(error) != -1 && error.networkResponse != null) {
                    String strError = error.networkResponse.statusCode + "";
                    if (strError != null && strError.equalsIgnoreCase("401")) {
                        apiForRefreshToken.oAuthAuthendicationService();
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.create("model", "pantry.order");
                params.put("values", objData.toString());
                params.put("ids", "[" + SelectedPantryOrderId + "]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = APIHeaderData.constructHeaderData();
                return params;
            }
        };
        // The timeout is 30000 ms, with a retry count of -1 and backoff multiplier 1; every
        // request in this class uses the same policy.
        strRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(30),
                -1, 1f));
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    /**
     * Marks the order cleaned: cleaning_status "Cleaning Done", the stored USERID (0 as fallback)
     * as cleant_by and the current UTC time as cleant_on, via a PUT on pantry.order. A JSON-object
     * reply reloads the details. It is reached from the "Mark as Cleaned" bottom-sheet item.
     */
    public void updateOrderDeliveryClenaingStatusAPI() {
        mDialog = SharedHelpers.loadingDialog(mContext,
                R.string.loading_msg, mContext);
        mDialog.show();
        JSONObject objData = new JSONObject();
        try {
            objData.put("cleaning_status", "Cleaning Done");
            objData.put("cleant_by", ApplicationSettings.read(Utils.USERID, 0));
            objData.put("cleant_on", Utils.GetLocalDatetoUTC());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringRequest strRequest = new StringRequest(Request.Method.PUT, WebserviceEndpoints.WRITE_URL_V4,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            mDialog.hide();
                            // Reset before the reload, because the details parser appends lines.
                            pantryListModels = new ArrayList<>();
                            callPantryOrdersDetailsAPI();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            mDialog.hide();
                        }
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        mDialog.hide();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();

                Log.d("Error", error.toString());
                if (getErrorCode(error) != -1 && error.networkResponse != null) {
                    String strError = error.networkResponse.statusCode + "";
                    if (strError != null && strError.equalsIgnoreCase("401")) {
                        apiForRefreshToken.oAuthAuthendicationService();
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.create("model", "pantry.order");
                params.put("values", objData.toString());
                params.put("ids", "[" + SelectedPantryOrderId + "]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = APIHeaderData.constructHeaderData();
                return params;
            }
        };
        strRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(30),
                -1, 1f));
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    /**
     * POSTs a search for pantry.order limited to SelectedPantryOrderId, asking for nested
     * employee, location, canceller, cleaner and order-line data. The listener copies the header
     * values into fields, appends one PantryProductModel per line to pantryListModels and sets the
     * controls for the state. It builds a new adapter when any lines were read. Reloads after an
     * update assign a new pantryListModels first.
     */
    public void callPantryOrdersDetailsAPI() {
        mDialog = SharedHelpers.loadingDialog(mContext,
                R.string.loading_msg, mContext);
        mDialog.show();
        StringRequest strRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        int riID;
                        String strOrderStatus;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing "data" array leaves this null, and the loop then reads
                            // no order.
                            JSONArray data = jsonObject.optJSONArray("data");
                            // Declared outside the loop so the display code after it can use the
                            // values of the last order read.
                            String strCancelByEmployee = "", strCancelByPantry = "", strCancelledBy = "", strPlannedCleaningTime = "",
                                    strCleantBy = "", strCleantOn = "";
                            for (int i = 0; data != null && i < data.length(); i++) {
                                JSONObject orderJsonObj = data.optJSONObject(i);
                                riID = orderJsonObj.optInt("id");
                                strOrderRef = orderJsonObj.optString("name");
                                strStatus = orderJsonObj.optString("state");
                                // Only the Delivered branch below shows this value, and its text
                                // decides between the not-cleaned and cleaned layouts.
                                strCleaningStatus = orderJsonObj.optString("cleaning_status");
                                JSONObject employeeJsonObject = orderJsonObj.optJSONObject("employee_id");
                                // employee_id must come back as an object here. When that object
                                // is empty, the name falls back to the plain employee_name field.
                                if (employeeJsonObject.length() > 0) {
                                    strEmployeeName = employeeJsonObject.optString("name");
                                } else {
                                    strEmployeeName = orderJsonObj.optString("employee_name");
                                }
                                JSONObject locationObject = orderJsonObj.optJSONObject("space_id");
                                // An empty space_id leaves strLocation as it was, which is "" on
                                // the first load.
                                if (locationObject.length() > 0) {
                                    strLocation = locationObject.optString("path_name");
                                }
                                txtOrderType.setText(orderJsonObj.optString("order_create_type"));
                                // cancelled_by_id and, further down, cleant_by are also read as
                                // objects. An empty object gives "" for the name.
                                strCancelledBy = orderJsonObj.optJSONObject("cancelled_by_id").optString("name");
                                strOrderedOn = orderJsonObj.optString("ordered_on");
                                // Unset date fields arrive as JSON false, which optString turns
                                // into the text "false". An unset ordered_on is shown as empty and
                                // an unset planned time as "-"; cleant_on is converted only when
                                // it is set.
                                if (!strOrderedOn.equalsIgnoreCase("false")) {
                                    strOrderedOn = Utils.convertUTCtoLocalTimeFormart(strOrderedOn);
                                    strOrderedOn = Utils.getAlarmDateConvertion(strOrderedOn);
                                } else {
                                    strOrderedOn = "";
                                }
                                strPlannedCleaningTime = orderJsonObj.optString("planned_cleaning_time");
                                if (!strPlannedCleaningTime.equalsIgnoreCase("false")) {
                                    strPlannedCleaningTime = Utils.convertUTCtoLocalTimeFormart(strPlannedCleaningTime);
                                    strPlannedCleaningTime = Utils.getAlarmDateConvertion(strPlannedCleaningTime);
                                } else {
                                    strPlannedCleaningTime = "-";
                                }
                                strCleantOn = orderJsonObj.optString("cleant_on");
                                if (!strCleantOn.equalsIgnoreCase("false")) {
                                    strCleantOn = Utils.convertUTCtoLocalTimeFormart(strCleantOn);
                                    strCleantOn = Utils.getAlarmDateConvertion(strCleantOn);
                                }
                                strCleantBy = orderJsonObj.optJSONObject("cleant_by").optString("name");
                                // Kept for onActivityResult, where a scanned code must equal it,
                                // ignoring case, before delivery is recorded.
                                strUUID = orderJsonObj.optString("uuid");
                                // optBoolean gives false when the key is absent or not a boolean,
                                // so the scan step is then skipped in the bottom-sheet path.
                                isScanEnabled = orderJsonObj.optBoolean("enable_qr_for_delivery");
                                strCancelByEmployee = orderJsonObj.optString("reason_for_cancellation");
                                strCancelByPantry = orderJsonObj.optString("reason_for_cancellation_pantry");
                                //Add order line item list
                                JSONArray jsonOrderLineArray = orderJsonObj.optJSONArray("order_lines");
                                // order_lines must come back as an array here.
                                for (int j = 0; j < jsonOrderLineArray.length(); j++) {
                                    JSONObject orderLineObject = jsonOrderLineArray.optJSONObject(j);
                                    JSONObject productObject = orderLineObject.optJSONObject("product_id");
                                    riID = orderLineObject.optInt("id");
                                    String strName = productObject.optString("name");


                                    double dDefault, dOption;
                                    // Picks the two quantity columns by order state. A Confirmed
                                    // line with ordered_qty 5 and confirmed_qty 3 gives dDefault 5
                                    // and dOption 3. Delivered uses delivered_qty as the second
                                    // value. Ordered and Cancelled use ordered_qty for both, and
                                    // any other state gives 0 and 0. optDouble returns NaN for an
                                    // absent key.
                                    if (strStatus.equalsIgnoreCase("Ordered")) {
                                        dDefault = orderLineObject.optDouble("ordered_qty");
                                        dOption = orderLineObject.optDouble("ordered_qty");
                                    } else if (strStatus.equalsIgnoreCase("Confirmed")) {
                                        dDefault = orderLineObject.optDouble("ordered_qty");
                                        dOption = orderLineObject.optDouble("confirmed_qty");
                                    } else if (strStatus.equalsIgnoreCase("Delivered")) {
                                        dDefault = orderLineObject.optDouble("ordered_qty");
                                        dOption = orderLineObject.optDouble("delivered_qty");
                                    } else if (strStatus.equalsIgnoreCase("Cancelled")) {
                                        dDefault = orderLineObject.optDouble("ordered_qty");
                                        dOption = orderLineObject.optDouble("ordered_qty");
                                    } else {
                                        dDefault = 0;
                                        dOption = 0;
                                    }

                                    String imageUrl = productObject.optString("image_medium");

                                    strOrderStatus = strStatus;

                                    // Each line model gets the order line's id, the current order
                                    // state and an edit flag of false; the edit action later sets
                                    // it to true.
                                    PantryProductModel model = new PantryProductModel(riID, strName, dDefault, dOption,
                                            imageUrl, strOrderStatus,false);
                                    pantryListModels.add(model);
                                }
                            }
                            // The header shows the values from the last order in data; the domain
                            // filters on a single id.
                            txtOrderRef.setText(strOrderRef);
                            txtRequestedBy.setText(strEmployeeName);
                            txtRequestedOn.setText(strOrderedOn);
                            txtLocation.setText(strLocation);
                            // Controls by state. Confirmed shows only the operations control.
                            // Delivered hides all and adds the cleaning block, and Cancelled shows
                            // the pantry reason and who cancelled. Any other state, such as
                            // Ordered, shows the operations control with the status colour
                            // unchanged.
                            if (strStatus.equalsIgnoreCase("Confirmed")) {
                                txtOrderStatus.setTextColor(mContext.getResources().getColor(R.color.color_green));
                                txtOrderStatus.setText(strStatus);
                                layoutDeliver.setVisibility(View.GONE);
                                layoutFooter.setVisibility(View.GONE);
                                imgShowOperation.setVisibility(View.VISIBLE);
                                layoutCancelByEmployee.setVisibility(View.GONE);
                                layoutCancelByPantry.setVisibility(View.GONE);
                                layoutCancelBy.setVisibility(View.GONE);
                            } else if (strStatus.equalsIgnoreCase("Delivered")) {
                                txtOrderStatus.setTextColor(mContext.getResources().getColor(R.color.color_green));
                                txtOrderStatus.setText(strStatus);
                                layoutDeliver.setVisibility(View.GONE);
                                layoutFooter.setVisibility(View.GONE);
                                imgShowOperation.setVisibility(View.GONE);
                                layoutCancelByEmployee.setVisibility(View.GONE);
                                layoutCancelByPantry.setVisibility(View.GONE);
                                layoutCancelBy.setVisibility(View.GONE);

                                layoutClenaingStatus.setVisibility(View.VISIBLE);
                                txtCleaningStatus.setText(strCleaningStatus);
                                // Not yet cleaned: red status, with the planned time and the
                                // operations control shown. Otherwise green, with who cleaned the
                                // order and when.
                                if (strCleaningStatus.equalsIgnoreCase("yet to clean") || strCleaningStatus.equalsIgnoreCase("Not Started")) {
                                    layoutPlannedCleaningDate.setVisibility(View.VISIBLE);
                                    imgShowOperation.setVisibility(View.VISIBLE);
                                    txtPlannedCleaningDate.setText(strPlannedCleaningTime);

                                    txtCleaningStatus.setTextColor(mContext.getResources().getColor(R.color.color_red));

                                } else {
                                    imgShowOperation.setVisibility(View.GONE);
                                    txtCleaningStatus.setTextColor(mContext.getResources().getColor(R.color.color_green));
                                    layoutCleantBy.setVisibility(View.VISIBLE);
                                    txtCleantBy.setText(strCleantBy);

                                    layoutCleantOn.setVisibility(View.VISIBLE);
                                    txtCleantOn.setText(strCleantOn);
                                }
                            } else if (strStatus.equalsIgnoreCase("Cancelled")) {
                                txtOrderStatus.setTextColor(mContext.getResources().getColor(R.color.color_red));
                                txtOrderStatus.setText(strStatus);
                                layoutDeliver.setVisibility(View.GONE);
                                layoutFooter.setVisibility(View.GONE);
                                imgShowOperation.setVisibility(View.GONE);
                                layoutCancelByEmployee.setVisibility(View.GONE);
                                layoutCancelByPantry.setVisibility(View.VISIBLE);
                                layoutCancelBy.setVisibility(View.VISIBLE);
                                // "false" means no reason was stored, shown as "-".
                                if (strCancelByEmployee.equalsIgnoreCase("false")) {
                                    txtCancelByEmployee.setText("-");
                                } else {
                                    txtCancelByEmployee.setText(strCancelByEmployee);
                                }
                                if (strCancelByPantry.equalsIgnoreCase("false")) {
                                    txtCancelByPantry.setText("-");
                                } else {
                                    txtCancelByPantry.setText(strCancelByPantry);
                                }
                                txtCancelledBy.setText(strCancelledBy);
                            } else {
                                layoutFooter.setVisibility(View.GONE);
                                txtOrderStatus.setText(strStatus);
                                layoutDeliver.setVisibility(View.GONE);
                                layoutCancelByEmployee.setVisibility(View.GONE);
                                layoutCancelByPantry.setVisibility(View.GONE);
                                layoutCancelBy.setVisibility(View.GONE);
                                imgShowOperation.setVisibility(View.VISIBLE);
                            }
                            // With no lines, the recycler and adapter are left as they were, and
                            // adapter stays null if no earlier load built it.
                            if (pantryListModels.size() > 0) {
                                mRecyclerView.setVisibility(View.VISIBLE);
                                mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                                // A new adapter is built on every load, so edit flags from earlier
                                // edits are not kept; each line starts with edit off.
                                adapter = new PantryProductListAdapter(pantryListModels, mContext);
                                mRecyclerView.setAdapter(adapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A bad reply stops the parse part way. Header fields already copied
                            // keep their new values, and the dialog is closed either way by the
                            // lines below.
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            mDialog.hide();
                        }
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        mDialog.hide();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();

                Log.d("Error", error.toString());
                if (getErrorCode(error) != -1 && error.networkResponse != null) {
                    if (error.networkResponse.statusCode == 401) {
                        apiForRefreshToken.oAuthAuthendicationService();
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.create("model", "pantry.order");
                // For order 42 the domain becomes [["id","=",42]], so the search returns at most
                // that order.
                params.put("domain", "[[\"id\",\"=\"," + SelectedPantryOrderId + "]]");
                // Related fields are listed with the sub-fields the parser reads from them. For
                // example, cancelled_by_id with id and name, and order_lines with product_id's id,
                // name and image_medium.
                params.put("fields", "[\"id\", \"name\", \"ordered_on\",\"state\",\"order_create_type\"," +
                        "\"employee_name\",\"uuid\",\"enable_qr_for_delivery\",\"cleaning_status\"," +
                        "\"planned_cleaning_time\",\"cleant_on\",\"reason_for_cancellation\"," +
                        "\"reason_for_cancellation_pantry\",\"reason_for_cancellation_pantry\", (\"cancelled_by_id\", [\"id\", \"name\"]), " +
                        "(\"cleant_by\", [\"id\", \"name\"]), (\"employee_id\", [\"id\", \"name\"]),(\"space_id\", [\"id\", \"name\", \"path_name\"]),[\"order_lines\", " +
                        "[\"id\",(\"product_id\", [\"id\",\"name\",\"image_medium\"]), \"ordered_qty\", \"delivered_qty\", " +
                        "\"confirmed_qty\", \"price\", " +
                        "\"reason_from_pantry\",\"notes_from_employee\"]]]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = APIHeaderData.constructHeaderData();
                return params;
            }
        };
        strRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(30),
                -1, 1f));
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    /**
     * Writes one line: the entry at index UpdateConfirmedCount in capturedList gets confirmed_qty
     * (for Confirmed) or delivered_qty (any other status) from getTempQty, via a PUT on
     * pantry.order.line. Success adds one to the index and calls constructConfirmedQty, so lines
     * are written strictly one after another. A failure closes the dialog and ends the chain
     * before the order state is written.
     */
    public void updateConfirmedOrderQty(final String strStatus) {
        // This model is read again in getParams, so the id sent always belongs to the quantity
        // written, even after the index moves on.
        PantryProductModel model = capturedList.get(UpdateConfirmedCount);
        JSONObject objData = new JSONObject();
        try {
            if (strStatus.equalsIgnoreCase("Confirmed")) {
                objData.put("confirmed_qty", model.getTempQty());
            } else {
                objData.put("delivered_qty", model.getTempQty());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringRequest strRequest = new StringRequest(Request.Method.PUT, WebserviceEndpoints.WRITE_URL_V4,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // The index moves on only after a JSON-object reply; the next call
                            // then either writes the following line or finishes the run.
                            UpdateConfirmedCount++;
                            constructConfirmedQty(strStatus);
                        } catch (JSONException e) {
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
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();

                Log.d("Error", error.toString());
                if (getErrorCode(error) != -1 && error.networkResponse != null) {
                    String strError = error.networkResponse.statusCode + "";
                    if (strError != null && strError.equalsIgnoreCase("401")) {
                        apiForRefreshToken.oAuthAuthendicationService();
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.create("model", "pantry.order.line");
                params.put("values", objData.toString());
                params.put("ids", "[" + model.getProductId() + "]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = APIHeaderData.constructHeaderData();
                return params;
            }
        };
        strRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(30),
                -1, 1f));
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    /**
     * One step of the per-line loop. With three captured lines, indexes 0, 1 and 2 each send one
     * line PUT. When the index reaches 3, the dialog is closed, the index set to 0 and the order
     * state written. With an empty capturedList the state is written at once.
     */
    private void constructConfirmedQty(String strStatus) {
        if (UpdateConfirmedCount < capturedList.size()) {
            updateConfirmedOrderQty(strStatus);
        } else {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
            UpdateConfirmedCount = 0;
            // updateOrderStatusAPI opens its own loading dialog, so the current one is closed
            // first.
            updateOrderStatusAPI(strStatus);
        }
    }

    /**
     * Shown after a successful Delivered write. It cannot be cancelled. Its OK closes it, clears
     * the line list, hides the operations control and reloads, so the screen then shows the
     * delivered layout.
     */
    @SuppressLint("ResourceAsColor")
    public void showDeliverdConfirmDialog(Context mContext, String strTitle, String strMessage) {
        try {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog_pantry_confirmed);
            Objects.requireNonNull(dialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.show();
            Objects.requireNonNull(dialog.getWindow()).setAttributes(lp);
            TextView textViewATitle = dialog.findViewById(R.id.textViewTitle);
            textViewATitle.setText(strTitle);

            TextView txtMessage = dialog.findViewById(R.id.textViewAMessage);
            txtMessage.setText(strMessage);

            Button buttonAOK = dialog.findViewById(R.id.buttonAOK);
            buttonAOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    pantryListModels = new ArrayList<>();
                    imgShowOperation.setVisibility(View.GONE);
                    callPantryOrdersDetailsAPI();
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * Asks for a cancellation reason in a full-width dialog. addr 1 hides the cancel button and
     * its divider; other values, like the 2 used in this class, show the cancel button. The close
     * icon and cancel button only dismiss it, and OK needs non-empty text.
     */
    @SuppressLint("ResourceAsColor")
    public void getReasonDialog(Context mContext, int addr) {
        try {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_reason_dialog);
            Objects.requireNonNull(dialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.setCancelable(true);
            dialog.show();
            dialog.getWindow().setAttributes(lp);
            TextView textViewATitle = dialog.findViewById(R.id.textViewATitle);
            textViewATitle.setText("Reason for Cancel Order");

            final EditText txtMessage = dialog.findViewById(R.id.edt_reason);
            txtMessage.setHint("Enter reason for cancel order");
            Button buttonOk = dialog.findViewById(R.id.buttonAOK);
            LinearLayout linearLayout = dialog.findViewById(R.id.dow_index);
            linearLayout.setVisibility(View.GONE);
            View view = dialog.findViewById(R.id.dialog_view);
            Button buttonCancel = dialog.findViewById(R.id.button_cancel);
            if (addr == 1) {
                buttonCancel.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            } else {
                buttonCancel.setVisibility(View.VISIBLE);
            }
            buttonOk.setVisibility(View.VISIBLE);
            ImageView img_close_reason_dialog = dialog.findViewById(R.id.img_close_reason_dialog);
            img_close_reason_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonOk.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Stored in the field because updateOrderStatusAPI reads strReasonCancel when
                    // it builds the Cancelled payload. Empty text keeps the dialog open and shows
                    // a toast.
                    strReasonCancel = CommonHelper.getTrimmedEditText(txtMessage);
                    if (strReasonCancel.equalsIgnoreCase("")) {
                        Toast.makeText(mContext, "Please enter the reason", Toast.LENGTH_LONG).show();
                    } else {
                        dialog.dismiss();
                        updateOrderStatusAPI("Cancelled");
                    }
                }
            });
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    //-----------------Comments registration code====================
    public void callPostCommentsService(final String comment) {

        // Posts a new comment as a mail.message record of type comment, attached to this pantry
        // order with res_id set to the order id and body set to the text. Success reloads the
        // comments into the list the send handler just replaced; a failure is only logged.
        StringRequest strRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.CREATE_URL,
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

                JSONObject object = new JSONObject();
                try {
                    object.put("model", "pantry.order");
                    object.put("res_id", SelectedPantryOrderId);
                    object.put("message_type", "comment");
                    object.put("body", comment);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Map<String, String> params = RequestParams.create("model", "mail.message");
                params.put("values", object.toString());
                // Prints the request fields to standard output with a prefix.
                CommonHelper.printMapWithPrefix("Request Perams--->>> ", params, System.out);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = APIHeaderData.constructHeaderData();
                return params;
            }
        };

        strRequest.setRetryPolicy(new DefaultRetryPolicy((int)
                TimeUnit.SECONDS.toMillis(30),
                -1, 1f));
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    /**
     * Fetches this order's comment messages, oldest first ("date asc", offset 0), and expects a
     * bare JSON array. Each entry becomes a CommentsModel appended to mCommentsList. A non-empty
     * reply goes through LoadIntoRecyclerView; an empty one only stops the refresh spinner and
     * leaves the panel as it was.
     */
    public void callCommentsService() {

        StringRequest strRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.MYORDERS_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            if (jsonArray.length() > 0) {
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject object1 = jsonArray.optJSONObject(j);
                                    String strBody = object1.optString("body");
                                    // Falls back to compute_body when body is empty.
                                    if (strBody.equalsIgnoreCase("")) {
                                        strBody = object1.optString("compute_body");
                                    }
                                    // Strips tags and some HTML entities to get plain text.
                                    // "&amp;" becomes a space, not "&". replaceFirst drops
                                    // everything up to the first ">" that is left.
                                    strBody = strBody.replaceAll("<(.*?)\\>", "");
                                    // Replaces a "<" and the text after it up to a line break with
                                    // a space, so "a<b" followed by a newline and "c" becomes "a
                                    // c".
                                    strBody = strBody.replaceAll("<(.*?)\\\n", " ");
                                    strBody = strBody.replaceFirst("(.*?)\\>", " ");
                                    strBody = strBody.replaceAll("&nbsp;", " ");
                                    strBody = strBody.replaceAll("&amp;", " ");
                                    // Decoded after the tag passes, so a ">" produced here is not
                                    // taken as the end of a tag.
                                    strBody = strBody.replaceAll("&gt;", ">");
                                    String strDate = Utils.convertUTCtoLocalTimeFormart(
                                            object1.optString("date"));


                                    String strName="";
                                    int partnerId=0;
                                    // author_id is read as an array of id then name. getString(1)
                                    // and getInt(0) throw JSONException on a shorter array, which
                                    // ends the whole parse in the catch below. A "false" name
                                    // clears both values, so such messages count as partner 0.
                                    JSONArray departureArry = object1.optJSONArray(("author_id"));
                                    if (departureArry != null) {
                                        strName = departureArry.getString(1);
                                        partnerId = departureArry.getInt(0);

                                        if (strName.equalsIgnoreCase("false")) {
                                            strName = "";
                                            partnerId = 0;
                                        }
                                    }
                                    // The last flag is false when the author id equals the stored
                                    // PARTNERID and true otherwise. With PARTNERID 15, an author
                                    // of 15 gives false and an author of 16 gives true. With no
                                    // stored id, read returns 0, which matches authors that have
                                    // no id.
                                    if (ApplicationSettings.read(Utils.PARTNERID, 0) == partnerId) {
                                        model = new CommentsModel(strBody, strDate, strName, false);
                                    } else {
                                        model = new CommentsModel(strBody, strDate, strName, true);
                                    }
                                    mCommentsList.add(model);
                                }
                                LoadIntoRecyclerView();
                            } else {
                                swipeLayout.setRefreshing(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            swipeLayout.setRefreshing(false);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                swipeLayout.setRefreshing(false);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.create("model", "mail.message");
                // For order 42 this asks for messages with model pantry.order, message_type
                // comment and res_id 42.
                params.put("domain", "[[\"model\",\"=\",\"pantry.order\"],[\"message_type\",\"=\",\"comment\"],[\"res_id\",\"=\"," + SelectedPantryOrderId + "]]");
                params.put("fields", "[\"date\", \"author_id\",\"employee_id\", \"body\",\"compute_body\"]");
                params.put("offset", "0");
                params.put("order", "date asc");
                CommonHelper.printMapWithPrefix("Request Perams--->>> ", params, System.out);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = APIHeaderData.constructHeaderData();
                return params;
            }
        };

        strRequest.setRetryPolicy(new DefaultRetryPolicy((int)
                TimeUnit.SECONDS.toMillis(30),
                -1, 1f));
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    /**
     * Sorts the comments newest first and gives them to a new ChatMessageAdapter in a reversed
     * vertical layout, which draws position 0 at the bottom. Messages at 10:00 and 11:00 therefore
     * sort as 11:00, 10:00, and display 10:00 above 11:00.
     */
    private void LoadIntoRecyclerView() {
        if (mCommentsList.size() > 0) {
            Collections.sort(mCommentsList,
                    new Comparator<CommentsModel>() {
                        @Override
                        public int compare(CommentsModel o1, CommentsModel o2) {
                            // A date that fails to parse stays at the epoch, so it sorts as
                            // oldest. The strings come from Utils.convertUTCtoLocalTimeFormart and
                            // must match the pattern below to sort by time.
                            Date date1 = new Date(0);
                            Date date2 = new Date(0);
                            try {
                                date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:s",
                                        Locale.getDefault()).parse(o1.getStrDate());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            try {
                                date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:s",
                                        Locale.getDefault()).parse(o2.getStrDate());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Comparing date2 with date1 gives descending order.
                            return date2.compareTo(date1);
                        }
                    });
            messageRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerAdapter = new ChatMessageAdapter(mContext, mCommentsList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, true);
            messageRecyclerView.setLayoutManager(linearLayoutManager);
            messageRecyclerView.setAdapter(mRecyclerAdapter);
        } else {
            // With no comments the list view is hidden.
            messageRecyclerView.setVisibility(View.GONE);
        }
        // Stops the spinner in both cases, whether or not comments were shown.
        swipeLayout.setRefreshing(false);
    }

    //-----------------Comments registration code end====================

    @Override
    public void tokenResponse() {
        // Called by the token helper after a refresh. It reloads only the order details, whichever
        // request received the 401.
        callPantryOrdersDetailsAPI();
    }

    /**
     * Maps Volley error classes to codes. Callers here only test for -1, which NoConnectionError
     * and its parent NetworkError both return, so only those two skip the 401 check. Timeouts give
     * -7, auth failures -6 and parse errors -8. ServerError and any other class give 0.
     */
    private int getErrorCode(VolleyError error) {
        if (error instanceof TimeoutError) {
            return -7;
        } else if (error instanceof NoConnectionError) {
            return -1;
        } else if (error instanceof AuthFailureError) {
            return -6;
        } else if (error instanceof ServerError) {
            return 0;
        } else if (error instanceof NetworkError) {
            return -1;
        } else if (error instanceof ParseError) {
            return -8;
        } else {
            return 0;
        }
    }

}
