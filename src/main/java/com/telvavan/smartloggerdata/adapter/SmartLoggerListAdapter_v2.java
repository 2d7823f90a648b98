/*
 * Shows a list of meter readings, grouped under header rows, and lets the user capture one value
 * per row: a number for "Float" rows, a choice from a spinner for "String" rows, or free text for
 * "Remarks" rows. Each row's view holder writes edits straight into its model object in arrObj. A
 * confirm tap builds the shared capturedModel and opens a confirmation dialog; approving it marks
 * the row captured, stores it through DatabaseHelper and refreshes the list. When the isSubmit
 * setting is on, the confirm areas stay hidden and edits mark rows captured in memory, for a
 * caller to collect with getCapturedList. After each save, focus moves to the next row, and once
 * every row of SmartLoggerFragment.tempSizeList has an answer the success listener runs;
 * callSmartLoggerService offers a second save path that posts the capture to the server first.
 */
package com.telvavan.smartloggerdata.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.oathu.APIHeaderData;
import query.RequestParams;
import com.telvavan.smartloggerdata.SmartLoggerDetailsModel;
import com.telvavan.smartloggerdata.SmartLoggerGroup;
import com.telvavan.smartloggerdata.fragments.SmartLoggerFragment;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.IfmpPreference;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.SmartLoggerCapturedModel;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the row list, it keeps two pieces of cross-row state: tempPosition for keyboard focus
 * and capturedModel for the capture in progress. The holders are inner classes, so their listeners
 * read and write both directly.
 */
public class SmartLoggerListAdapter_v2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * tempPosition is the adapter position whose input takes focus on the next bind. It starts at
     * 0 and is moved past each saved row by updateStatusInUI and updateStatusInSuggestionUI.
     */
    int lastPosition = -1, tempPosition =0;
    /**
     * The caller's list, used as is rather than copied: headers and reading rows mixed in display
     * order. Every holder listener writes answers, key values and captured flags into these same
     * objects, so the caller sees edits at once.
     */
    ArrayList<SmartLoggerDetailsModel> arrObj;
    Context context;
    private double currentLat, currentLng;
    private Activity mActivity;
    private Dialog mDialog;
    private IfmpPreference preferences;
    boolean isCheckinStatus;
    /**
     * Passed unchanged into every SmartLoggerCapturedModel that the three confirm handlers build.
     */
    String strSplitCode;
    /**
     * Read once in the constructor. When true, the ll_ok confirm areas stay hidden and any
     * accepted edit marks its row captured without a dialog. When false, a row becomes captured
     * only through the submit button of showDialogForConfirmation.
     */
    boolean isSubmit;

    InputMethodManager in;
    /**
     * Called once every row of SmartLoggerFragment.tempSizeList has a non-empty answer. The save
     * paths call it.
     */
    public interface OnSmartLoggerSuccessListener {
        void onSmartLoggerSuccess();
    }
    /**
     * Both update methods call this directly once every tracked row has an answer, so the
     * constructor must receive a non-null listener.
     */
    OnSmartLoggerSuccessListener mListener;

    /**
     * Settings are read only here, so is_checkin_status and the SMARTLOGGERSETTINGS flag keep the
     * values they had when the adapter was made; a new adapter is needed to pick up a change. The
     * DatabaseHelper created here serves every save this adapter makes.
     */
    public SmartLoggerListAdapter_v2(Context context, ArrayList<SmartLoggerDetailsModel> arrObj, double currentLat,
                                     double currentLng, Activity mActivity, OnSmartLoggerSuccessListener mListener, String strSplitCode) {
        this.arrObj = arrObj;
        this.context = context;
        this.currentLat = currentLat;
        this.currentLng = currentLng;
        helper = new DatabaseHelper(context);
        this.mActivity = mActivity;
        isCheckinStatus=ApplicationSettings.read("is_checkin_status",false);
        this.mListener = mListener;
        isSubmit = ApplicationSettings.read(Utils.SMARTLOGGERSETTINGS,false);
        this.strSplitCode = strSplitCode;
    }

    /**
     * Maps the view types from getItemViewType to layouts: 111 to the header, 0 to the numeric
     * row, 1 to the spinner row and 2 to the remarks row. Any other type, such as the -1 returned
     * for an unknown data type, falls through to a HolderQuestionPaper.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        try {
            // The numeric layout is inflated first so that the fallback return at the end has a
            // view, both when viewType matches no branch and when a later inflation throws.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_gauge_meter, parent, false);
            if (viewType == 111) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_item_smartlogger, parent, false);
                return new HeaderViewHolder(view);
            } else if (viewType == 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_gauge_meter, parent, false);
                return new HolderQuestionPaper(view);
            } else if (viewType == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_gauge_meter_suggestion, parent, false);
                return new HolderSuggestion(view);
            } else if (viewType == 2) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_gauge_meter_remarks, parent, false);
                return new HolderRemarks(view);
            }
        } catch (Exception e) {
            // Exceptions are logged, and the fallback holder is returned so the RecyclerView still
            // gets a holder.
            RequestParamsBuilder.logException(e, new StringBuilder("CheckListAdapter Rv.Vh "), "Er");
        }
        return new HolderQuestionPaper(view);
    }


    /**
     * Header rows show their group name. Other rows are cast to the holder class for their data
     * type and bound from the model. Any exception in a row, such as malformed suggestion JSON or
     * a holder of another class, is logged and leaves that row partly bound.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headViewHolder = (HeaderViewHolder) holder;
            // The cast holds because HeaderViewHolder is only created for positions where isHeader
            // found a SmartLoggerGroup.
            SmartLoggerGroup smartLoggerGroup = (SmartLoggerGroup) arrObj.get(position);
            if (!smartLoggerGroup.getGroup().equalsIgnoreCase("")) {
                headViewHolder.tvHeader.setText(smartLoggerGroup.getGroup());
            } else {
                headViewHolder.tvHeader.setVisibility(View.GONE);
            }
        } else {
            try {

                // These case strings must match the ones in getItemViewType exactly, because that
                // method chose the holder class each case casts to.
                String strType = arrObj.get(position).getStrDataType();
                switch (strType) {
                    case "Float":
                        // A validated row gets a star after its name and shows its bounds in
                        // brackets as " (min-max)"; other rows hide the range label.
                        if (arrObj.get(position).isValidate()) {
                            ((HolderQuestionPaper) holder).tv_name.setText(arrObj.get(position).getStrTypeName()
                                    + "*");
                            ((HolderQuestionPaper) holder).txtValidationRange.setVisibility(View.VISIBLE);
                            ((HolderQuestionPaper) holder).txtValidationRange.setText(" ("+
                                    arrObj.get(position).getValidationMinValue()+"-"+
                                    arrObj.get(position).getValidationMaxValue()+")");
                        } else {
                            ((HolderQuestionPaper) holder).tv_name.setText(arrObj.get(position).getStrTypeName());
                            ((HolderQuestionPaper) holder).txtValidationRange.setVisibility(View.GONE);
                        }
                        // The row at tempPosition takes focus and asks the input method for the
                        // keyboard. Position 1 gets the same treatment whenever it is not
                        // tempPosition, so on an early bind, with tempPosition still 0, rows 0 and
                        // 1 may both request focus, and the later request wins.
                        if (tempPosition==position){
                            ((HolderQuestionPaper) holder).edt_value.requestFocus();
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                        }else {
                            if (position==1) {
                                ((HolderQuestionPaper) holder).edt_value.requestFocus();
                                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                            }
                        }
                        // This compares against the literal text "null", not a Java null. The text
                        // set here is replaced in both branches below, so those branches decide
                        // what tv_status finally shows.
                        if (!arrObj.get(position).getStrLastUpdate().equalsIgnoreCase("null")) {
                            ((HolderQuestionPaper) holder).tv_status.
                                    setText(mActivity.getResources().getString(R.string.txt_last_update) + " " +
                                            Utils.convertUTCtoLocalTimeFormart(arrObj.get(position).getStrLastUpdate())
                                            + " - " + arrObj.get(position).getStrLastValue());
                            ((HolderQuestionPaper) holder).tv_status
                                    .setTextColor(context.getResources().getColor(R.color.color_black));
                        }

                        // setText runs this holder's TextWatcher at once. The watcher re-applies
                        // validation and, when isSubmit is off, sets the grey icon and divider.
                        // The icon and divider lines that follow overwrite that with the captured
                        // look, so they must stay after setText.
                        if (arrObj.get(position).isCaptured()) {
                            ((HolderQuestionPaper) holder).edt_value.setText(arrObj.get(position).getStrAnswert());
                            ((HolderQuestionPaper) holder).ll_ok.setVisibility(View.GONE);
                            ((HolderQuestionPaper) holder).layoutCheck.setVisibility(View.VISIBLE);
                            ((HolderQuestionPaper) holder).imgStatus.setImageDrawable(
                                    context.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                            ((HolderQuestionPaper) holder).viewPlacedDivider.setBackgroundColor(
                                    context.getResources().getColor(R.color.colorDashboardApps));
                            ((HolderQuestionPaper) holder).edt_value.setEnabled(false);
                            ((HolderQuestionPaper) holder).edt_value.setClickable(false);
                            // The stored UTC timestamp is converted to local time and then split
                            // into a date string and a time string. A captured row's status reads
                            // "<label> <date> at <time> - <last value>" in green.
                            String strDate = Utils.
                                    getSmartLoggerData(Utils.convertUTCtoLocalTimeFormart(arrObj.get(position)
                                            .getStrLastUpdate()));
                            String strTime = Utils.
                                    smartLoggerCapturedTime(Utils.convertUTCtoLocalTimeFormart(arrObj.get(position).getStrLastUpdate()));
                            ((HolderQuestionPaper) holder).tv_status.setText(mActivity.getResources().getString(R.string.txt_last_update)
                                    + " " + strDate + " at " + strTime + " - " + arrObj.get(position).getStrLastValue());
                            ((HolderQuestionPaper) holder).tv_status
                                    .setTextColor(context.getResources().getColor(R.color.color_green));
                        } else {
                            ((HolderQuestionPaper) holder).edt_value.setText("");
                            ((HolderQuestionPaper) holder).imgStatus.setImageDrawable(
                                    context.getResources().getDrawable(R.drawable.un_selected));
                            ((HolderQuestionPaper) holder).viewPlacedDivider.setBackgroundColor(
                                    context.getResources().getColor(R.color.colorBtnDisabled));
                            // The setText("") just above fired the watcher's empty-text path,
                            // which clears the answer and the captured flag of the row at the
                            // holder's adapter position, so an unsaved value typed into an
                            // uncaptured row does not survive a rebind. ll_ok is then shown only
                            // when confirmations are needed.
                            if(isSubmit) {
                                ((HolderQuestionPaper) holder).ll_ok.setVisibility(View.GONE);
                            } else {
                                ((HolderQuestionPaper) holder).ll_ok.setVisibility(View.VISIBLE);
                            }
                            ((HolderQuestionPaper) holder).layoutCheck.setVisibility(View.GONE);
                            ((HolderQuestionPaper) holder).edt_value.setEnabled(true);
                            ((HolderQuestionPaper) holder).edt_value.setClickable(true);
                            // An empty timestamp means the row has no earlier capture, so the
                            // status is blanked. Otherwise the last value is shown in black,
                            // unlike the green used for captured rows.
                            if(arrObj.get(position).getStrLastUpdate().equalsIgnoreCase("")) {
                                ((HolderQuestionPaper) holder).tv_status.setText("");
                            } else {
                                String strDate = Utils.
                                        getSmartLoggerData(Utils.convertUTCtoLocalTimeFormart(arrObj.get(position)
                                                .getStrLastUpdate()));
                                String strTime = Utils.
                                        smartLoggerCapturedTime(Utils.convertUTCtoLocalTimeFormart(arrObj.get(position).getStrLastUpdate()));
                                ((HolderQuestionPaper) holder).tv_status.setText(mActivity.getResources().getString(R.string.txt_last_update)
                                        + " " + strDate + " at " + strTime + " - " + arrObj.get(position).getStrLastValue());
                                ((HolderQuestionPaper) holder).tv_status
                                        .setTextColor(context.getResources().getColor(R.color.color_black));
                            }
                        }

                        // With no network the status is INVISIBLE, not GONE, so it keeps its
                        // layout space.
                        if (Utils.isNetworkAvailable(context)) {
                            ((HolderQuestionPaper) holder).tv_status.setVisibility(View.VISIBLE);
                        } else {
                            ((HolderQuestionPaper) holder).tv_status.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case "String":
                        if (arrObj.get(position).isValidate()) {
                            ((HolderSuggestion) holder).tv_name.setText(arrObj.get(position).getStrTypeName()
                                    + "*");
                            ((HolderSuggestion) holder).txtValidationRange.setVisibility(View.VISIBLE);
                            ((HolderSuggestion) holder).txtValidationRange.setText(" ("+
                                    arrObj.get(position).getValidationMinValue()+"-"+
                                    arrObj.get(position).getValidationMaxValue()+")");
                        } else {
                            ((HolderSuggestion) holder).tv_name.setText(arrObj.get(position).getStrTypeName());
                            ((HolderSuggestion) holder).txtValidationRange.setVisibility(View.GONE);
                        }
                        // Index 0 of this list is a placeholder prompt, and each index i from 1
                        // onward holds suggestion i-1. With
                        // [{"name":"Low","number":"1"},{"name":"High","number":"2"}] the list is
                        // [prompt, "Low", "High"]. An empty JSON array leaves the list empty, with
                        // no prompt at all.
                        ArrayList<String> suggestionList = new ArrayList<>();
                        // Malformed JSON throws here, and the catch at the end of this method
                        // skips the rest of this row's binding.
                        JSONArray suggestionArray = new JSONArray(arrObj.get(position).getStrSuggestion());
                        if (suggestionArray.length() > 0) {
                            suggestionList.add(context.getResources().getString(R.string.str_checklist_select));
                            for (int i = 0; i < suggestionArray.length(); i++) {
                                suggestionList.add(suggestionArray.getJSONObject(i).getString("name"));
                            }
                        }
                        // A new ArrayAdapter is set on every bind, so the spinner starts from a
                        // fresh selection. A chosen value is restored below only for captured
                        // rows.
                        ArrayAdapter MyAdapter = new ArrayAdapter(context,
                                android.R.layout.simple_spinner_item, suggestionList);

                        MyAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_v2);
                        ((HolderSuggestion) holder).edt_value.setAdapter(MyAdapter);

                        // In the String case, the last-update line shows no value, and it is
                        // removed from the layout when there is no timestamp. Unlike the other two
                        // cases, its visibility does not depend on network state.
                        if (!arrObj.get(position).getStrLastUpdate().equalsIgnoreCase("")) {
                            String strDate = Utils.
                                    getSmartLoggerData(Utils.convertUTCtoLocalTimeFormart(arrObj.get(position)
                                            .getStrLastUpdate()));
                            String strTime = Utils.
                                    smartLoggerCapturedTime(Utils.convertUTCtoLocalTimeFormart(arrObj.get(position).getStrLastUpdate()));
                            ((HolderSuggestion) holder).tv_status.
                                    setText(mActivity.getResources().getString(R.string.txt_last_update) + " " +
                                            strDate + " at " + strTime);
                            ((HolderSuggestion) holder).tv_status
                                    .setTextColor(context.getResources().getColor(R.color.color_black));
                            ((HolderSuggestion) holder).tv_status.setVisibility(View.VISIBLE);
                        } else {
                            ((HolderSuggestion) holder).tv_status.setText("");
                            ((HolderSuggestion) holder).tv_status.setVisibility(View.GONE);
                        }

                        // For a captured row, the stored key value (the chosen name) is matched
                        // case-insensitively against the list, and the matching index is selected.
                        // The spinner reports that selection to its listener, which writes the
                        // matching number back into the answer.
                        if (arrObj.get(position).isCaptured()) {
                            String keyValue = arrObj.get(position).getStrKeyValue();
                            for(int i=0;i<suggestionList.size();i++){
                                if(suggestionList.get(i).equalsIgnoreCase(keyValue)){
                                    ((HolderSuggestion) holder).edt_value.setSelection(i);
                                }
                            }
                            ((HolderSuggestion) holder).ll_ok.setVisibility(View.GONE);
                            ((HolderSuggestion) holder).layoutCheck.setVisibility(View.VISIBLE);
                            ((HolderSuggestion) holder).imgStatus.setImageDrawable(
                                    context.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                            ((HolderSuggestion) holder).viewPlacedDivider.setBackgroundColor(
                                    context.getResources().getColor(R.color.colorDashboardApps));
                            ((HolderSuggestion) holder).edt_value.setEnabled(false);
                            ((HolderSuggestion) holder).edt_value.setClickable(false);
                            String strDate = Utils.
                                    getSmartLoggerData(Utils.convertUTCtoLocalTimeFormart(arrObj.get(position)
                                            .getStrLastUpdate()));
                            String strTime = Utils.
                                    smartLoggerCapturedTime(Utils.convertUTCtoLocalTimeFormart(arrObj.get(position).getStrLastUpdate()));
                            ((HolderSuggestion) holder).tv_status.setText(mActivity.getResources().getString(R.string.txt_last_update)
                                    + " " + strDate + " at " + strTime + " - " + arrObj.get(position).getStrLastValue());
                            ((HolderSuggestion) holder).tv_status
                                    .setTextColor(context.getResources().getColor(R.color.color_green));
                            ((HolderSuggestion) holder).ll_ok.setVisibility(View.GONE);
                        } else {
                            ((HolderSuggestion) holder).layoutCheck.setVisibility(View.GONE);
                            ((HolderSuggestion) holder).imgStatus.setImageDrawable(
                                    context.getResources().getDrawable(R.drawable.un_selected));
                            ((HolderSuggestion) holder).viewPlacedDivider.setBackgroundColor(
                                    context.getResources().getColor(R.color.colorBtnDisabled));
                            ((HolderSuggestion) holder).edt_value.setEnabled(true);
                            ((HolderSuggestion) holder).edt_value.setClickable(true);
                        }
                        // ll_ok shows only for an uncaptured row when confirmations are on. An
                        // uncaptured row's spinner stays on the placeholder at index 0, whose
                        // listener path clears the answer and the key value.
                        if(isSubmit) {
                            ((HolderSuggestion) holder).ll_ok.setVisibility(View.GONE);
                        } else if (arrObj.get(position).isCaptured()) {
                            ((HolderSuggestion) holder).ll_ok.setVisibility(View.GONE);
                        } else {
                            ((HolderSuggestion) holder).ll_ok.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "Remarks":
                        // Same name and range labelling as the numeric rows.
                        if (arrObj.get(position).isValidate()) {
                            ((HolderRemarks) holder).tv_name.setText(arrObj.get(position).getStrTypeName()
                                    + "*");
                            ((HolderRemarks) holder).txtValidationRange.setVisibility(View.VISIBLE);
                            ((HolderRemarks) holder).txtValidationRange.setText(" ("+
                                    arrObj.get(position).getValidationMinValue()+"-"+
                                    arrObj.get(position).getValidationMaxValue()+")");
                        } else {
                            ((HolderRemarks) holder).tv_name.setText(arrObj.get(position).getStrTypeName());
                            ((HolderRemarks) holder).txtValidationRange.setVisibility(View.GONE);
                        }
                        // Same focus rule as the numeric rows: tempPosition first, with position 1
                        // as the other row that requests focus.
                        if (tempPosition==position){
                            ((HolderRemarks) holder).edt_value.requestFocus();
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                        }else {
                            if (position==1) {
                                ((HolderRemarks) holder).edt_value.requestFocus();
                                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                            }
                        }
                        // Same check for the literal "null" text as in the numeric rows; both
                        // branches below replace this text.
                        if (!arrObj.get(position).getStrLastUpdate().equalsIgnoreCase("null")) {
                            ((HolderRemarks) holder).tv_status.
                                    setText(mActivity.getResources().getString(R.string.txt_last_update) + " " +
                                            Utils.convertUTCtoLocalTimeFormart(arrObj.get(position).getStrLastUpdate())
                                            + " - " + arrObj.get(position).getStrLastValue());
                            ((HolderRemarks) holder).tv_status
                                    .setTextColor(context.getResources().getColor(R.color.color_black));
                        }

                        // Remarks rows keep their typed text in the key value, while the answer
                        // holds "0.0" (see HolderRemarks), so setText shows the key value.
                        if (arrObj.get(position).isCaptured()) {
                            ((HolderRemarks) holder).edt_value.setText(arrObj.get(position).getStrKeyValue());
                            ((HolderRemarks) holder).ll_ok.setVisibility(View.GONE);
                            ((HolderRemarks) holder).layoutCheck.setVisibility(View.VISIBLE);
                            ((HolderRemarks) holder).imgStatus.setImageDrawable(
                                    context.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                            ((HolderRemarks) holder).viewPlacedDivider.setBackgroundColor(
                                    context.getResources().getColor(R.color.colorDashboardApps));
                            ((HolderRemarks) holder).edt_value.setEnabled(false);
                            ((HolderRemarks) holder).edt_value.setClickable(false);
                            // For remarks saved through the dialog, getStrLastValue is "0.0", not
                            // the remark text, so the status shows that placeholder.
                            String strDate = Utils.
                                    getSmartLoggerData(Utils.convertUTCtoLocalTimeFormart(arrObj.get(position)
                                            .getStrLastUpdate()));
                            String strTime = Utils.
                                    smartLoggerCapturedTime(Utils.convertUTCtoLocalTimeFormart(arrObj.get(position).getStrLastUpdate()));
                            ((HolderRemarks) holder).tv_status.setText(mActivity.getResources().getString(R.string.txt_last_update)
                                    + " " + strDate + " at " + strTime + " - " + arrObj.get(position).getStrLastValue());
                            ((HolderRemarks) holder).tv_status
                                    .setTextColor(context.getResources().getColor(R.color.color_green));
                        } else {
                            ((HolderRemarks) holder).edt_value.setText("");
                            ((HolderRemarks) holder).imgStatus.setImageDrawable(
                                    context.getResources().getDrawable(R.drawable.un_selected));
                            ((HolderRemarks) holder).viewPlacedDivider.setBackgroundColor(
                                    context.getResources().getColor(R.color.colorBtnDisabled));
                            // The setText("") above ran the watcher's empty path, which cleared
                            // both the answer and the key value for this row.
                            if(isSubmit) {
                                ((HolderRemarks) holder).ll_ok.setVisibility(View.GONE);
                            } else {
                                ((HolderRemarks) holder).ll_ok.setVisibility(View.VISIBLE);
                            }
                            ((HolderRemarks) holder).layoutCheck.setVisibility(View.GONE);
                            ((HolderRemarks) holder).edt_value.setEnabled(true);
                            ((HolderRemarks) holder).edt_value.setClickable(true);
                            if(arrObj.get(position).getStrLastUpdate().equalsIgnoreCase("")) {
                                ((HolderRemarks) holder).tv_status.setText("");
                            } else {
                                String strDate = Utils.
                                        getSmartLoggerData(Utils.convertUTCtoLocalTimeFormart(arrObj.get(position)
                                                .getStrLastUpdate()));
                                String strTime = Utils.
                                        smartLoggerCapturedTime(Utils.convertUTCtoLocalTimeFormart(arrObj.get(position).getStrLastUpdate()));
                                ((HolderRemarks) holder).tv_status.setText(mActivity.getResources().getString(R.string.txt_last_update)
                                        + " " + strDate + " at " + strTime + " - " + arrObj.get(position).getStrLastValue());
                                ((HolderRemarks) holder).tv_status
                                        .setTextColor(context.getResources().getColor(R.color.color_black));
                            }
                        }

                        if (Utils.isNetworkAvailable(context)) {
                            ((HolderRemarks) holder).tv_status.setVisibility(View.VISIBLE);
                        } else {
                            ((HolderRemarks) holder).tv_status.setVisibility(View.INVISIBLE);
                        }
                        break;
                }
            } catch (Exception e) {
                CommonHelper.logException(e, "CheckListAdapter getItem ", "Er");
            }
        }

    }

    /**
     * Returns 111 for header rows and 0, 1 or 2 for "Float", "String" and "Remarks". Any other
     * data type, a null one (a switch on a null String throws) or any other exception gives -1,
     * which onCreateViewHolder turns into a numeric-row holder.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            if (isHeader(position)) {
                return 111;
            } else {
                String strType = arrObj.get(position).getStrDataType();
                switch (strType) {

                    case "Float":
                        return 0;

                    case "String":
                        return 1;

                    case "Remarks":
                        return 2;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            CommonHelper.logException(e, "CheckListAdapter getItem ", "Er");

        }
        return -1;
    }


    /**
     * Holds the capture most recently built by a confirm tap on any row. The dialog's submit
     * handler, callSmartLoggerService and both update methods all read this one field, so a later
     * confirm tap on another row replaces what an open flow will save.
     */
    private SmartLoggerCapturedModel capturedModel;
    private DatabaseHelper helper;

    /**
     * Holder for "Float" rows, and for rows of unknown type. Its TextWatcher keeps the model's
     * answer in step with the field, and its submit button starts the confirmation flow.
     */
    public class HolderQuestionPaper extends RecyclerView.ViewHolder {
        TextView tv_name, tv_status, txtValidationRange;
        View viewParent, viewPlacedDivider;
        ImageView imgStatus;
        RelativeLayout layoutCheck;
        LinearLayout ll_ok;
        EditText edt_value;
        Button btnSubmit;
        TextInputLayout layoutReadingValue;

        public HolderQuestionPaper(View itemView) {
            super(itemView);
            viewParent = itemView;
            tv_name = itemView.findViewById(R.id.tv_name);
            edt_value = itemView.findViewById(R.id.edt_value);
            ll_ok = itemView.findViewById(R.id.ll_ok);
            tv_status = itemView.findViewById(R.id.tv_status);
            preferences = new IfmpPreference(context);

            layoutCheck = viewParent.findViewById(R.id.ll_checked);
            imgStatus = viewParent.findViewById(R.id.imv_status);
            viewPlacedDivider = viewParent.findViewById(R.id.placed_divider);
            layoutReadingValue = viewParent.findViewById(R.id.layout_reading);
            txtValidationRange = viewParent.findViewById(R.id.tv_validation_range);

            btnSubmit = viewParent.findViewById(R.id.btn_submit);

            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time. It is NO_POSITION (-1) while a
                    // layout change is pending, and the tap is then ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    int pos = getAdapterPosition();
                    // Precondition: the row's type id must be an integer string, or parseInt
                    // throws here.
                    int intId = Integer.parseInt(arrObj.get(pos).getStrTypeId());
                    String strAnswer = arrObj.get(pos).getStrAnswert();
                    // Accepts answers of 1 to 13 characters, other than a lone "."; "12.5" passes,
                    // while "", "." and a 14-character value show the validation toast. The answer
                    // checked is the one the watcher stored, so input the watcher rejected as out
                    // of range fails here as empty.
                    if (strAnswer.length() > 0 && strAnswer.length() < 14
                            && (strAnswer.length() != 1 || !strAnswer.equalsIgnoreCase("."))) {
                        Calendar cal = Calendar.getInstance();
                        // The stored date is the current time passed through Utils.dateToUTC and
                        // formatted with this pattern. It becomes the row's last-update value if
                        // the dialog is confirmed.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
                        Date currentDate = Calendar.getInstance().getTime();
                        String date = sdf.format(cal.getTime());
                        System.out.println("Current date-->> "+Utils.dateToUTC(currentDate));
                        date = sdf.format(Utils.dateToUTC(currentDate));
                        // Each capture gets a fresh random UUID as its log id. Numeric rows pass
                        // an empty key value, while the spinner and remarks rows pass theirs.
                        String capturedLogId = UUID.randomUUID().toString();
                        capturedModel = new SmartLoggerCapturedModel(capturedLogId,
                                arrObj.get(pos).getStrUniqId(), arrObj.get(pos).getStrTypeId(),
                                strAnswer, date, arrObj.get(pos).getStrType(),false,
                                "",strSplitCode);

                        // The row is marked captured in memory only when the user confirms in
                        // the dialog.

                            showDialogForConfirmation(strAnswer,
                                    intId, viewParent,
                                    arrObj.get(pos).getStrTypeName(), pos, pos,false);

                    } else {
                        Toast.makeText(context, mActivity.getResources().getString(R.string.txt_smartlogger_validation),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });


            // Runs on every change to the field, including the setText calls made in
            // onBindViewHolder. It finds its row through getAdapterPosition at the moment of the
            // change.
            edt_value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    int pos = getAdapterPosition();
                    if (!s.toString().equalsIgnoreCase("")) {
                        if (arrObj.get(pos).isValidate()){
                            // Any non-numeric text, such as a lone "-", is treated as out of range.
                            double doubleValue;
                            try {
                                doubleValue = Double.parseDouble(s.toString());
                            } catch (NumberFormatException e) {
                                doubleValue = Double.NaN;
                            }
                            double minimumValue = arrObj.get(pos).getValidationMinValue();
                            double maximumValue = arrObj.get(pos).getValidationMaxValue();
                            Log.i("doublevalue",doubleValue+"");
                            // The bounds are inclusive. With a range of 0-100, both 0 and 100 are
                            // accepted. An out-of-range value clears the answer, so it cannot be
                            // saved.
                            if ((doubleValue >= minimumValue) && (doubleValue <= maximumValue)){
                                arrObj.get(pos).setStrAnswert(s.toString());
                                layoutReadingValue.setError("");
                                layoutReadingValue.setErrorEnabled(false);
                                layoutReadingValue.setBoxStrokeColor(context.getResources().getColor(R.color.colorDashboardWeekDay));
                            } else {
                                arrObj.get(pos).setStrAnswert("");
                                layoutReadingValue.setError(arrObj.get(pos)
                                        .getStrValidationErrorMessage());
                                // Rejected input shows the row's own validation message under an
                                // orange outline, and the answer stays empty until the value is
                                // corrected.
                                layoutReadingValue.setBoxStrokeColor(Color.parseColor("#E68A06"));
                                layoutReadingValue.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
                            }
                        } else {
                            arrObj.get(pos).setStrAnswert(s.toString());
                        }
                        // With isSubmit on, any non-empty text marks the row captured at once.
                        // With it off, the row keeps the grey look until the dialog is confirmed.
                        if(isSubmit) {
                            imgStatus.setImageDrawable(
                                    context.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                            viewPlacedDivider.setBackgroundColor(
                                    context.getResources().getColor(R.color.colorDashboardApps));
                            arrObj.get(pos).setCaptured(true);
                        } else {
                            imgStatus.setImageDrawable(
                                    context.getResources().getDrawable(R.drawable.un_selected));
                            viewPlacedDivider.setBackgroundColor(
                                    context.getResources().getColor(R.color.colorBtnDisabled));
                        }
                    } else {
                        // Emptying the field un-captures the row in either mode.
                        arrObj.get(pos).setStrAnswert("");
                        imgStatus.setImageDrawable(
                                context.getResources().getDrawable(R.drawable.un_selected));
                        viewPlacedDivider.setBackgroundColor(
                                context.getResources().getColor(R.color.colorBtnDisabled));
                        arrObj.get(pos).setCaptured(false);
                    }
                }
            });
        }
    }

    /**
     * Sends the current capturedModel to the server as a form POST. Once a response parses as
     * JSON, the method stores the capture locally and refreshes the row through the update method
     * that matches isSuggestion. Nothing is stored when the body is not JSON, because the parse
     * comes before the database calls.
     */
    public void callSmartLoggerService(View finalView, int adapterPos, boolean isSuggestion) {
        // The loading dialog is kept in mDialog so that the response listener can close it.
        mDialog = Utils.showCustomSyncDialog(context, context.getResources().getString(R.string.loading_msg));
        mDialog.show();
        // Filled in getParams, so the values come from capturedModel at the time Volley builds the
        // request body, not at the time this method is called.
        final JSONObject arr = new JSONObject();
        String url = WebserviceEndpoints.CREATE_URL_V4;
        Request<String> volleyRequest = new StringRequest(Request.Method.POST, url
                , new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject;
                try {
                    if(mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                    jsonObject = new JSONObject(response);
                    System.out.println("arr Smart Logger Submit Response===>>>"+jsonObject);
                    // The same two database writes as the dialog's submit handler: a new
                    // captured-log row, then the row's stored details.
                    helper.insertCapturedSmartLoggerData(capturedModel);
                    helper.updateSmartLoggerDetails(capturedModel);
                    if(isSuggestion){
                        updateStatusInSuggestionUI(finalView,adapterPos);
                    } else {
                        updateStatusInUI(finalView,adapterPos);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // no response body when the request failed before reaching the server
                    if (error.networkResponse != null) {
                        // The error body is decoded as UTF-8 and parsed as JSON to reach its
                        // "error" object; error.toString() is what gets logged.
                        String jsonString = new String(error.networkResponse.data, "utf-8");
                        JSONObject er = new JSONObject(jsonString);
                        JSONObject jsonObject = er.optJSONObject("error");
                        Log.d("Error", error.toString());
                    }
                } catch (UnsupportedEncodingException | JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                try {
                    arr.put("date", capturedModel.getStrCurrentCapturedDate());
                    arr.put("equipment_id", capturedModel.getStrUniqId());
                    arr.put("reading_id", capturedModel.getStrTypeId());
                    arr.put("value", capturedModel.getStrCurrentCapturedValue());
                    arr.put("answer", capturedModel.getStrSuggestionAnswer());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The server receives two form fields: model set to "maintenance.reading.log", and
                // values holding the JSON text, for example
                // {"date":"…","equipment_id":"…","reading_id":"…","value":"12.5","answer":""} for
                // a numeric row.
                Map<String, String> requestParams = RequestParams.of("model", "maintenance.reading.log");
                requestParams.put("values",arr.toString());
                return requestParams;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        // 300000 ms is a five-minute timeout. With a retry count of -1, DefaultRetryPolicy has no
        // attempt left after the first failure, so a timeout goes straight to the error listener.
        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(volleyRequest);
    }

    /**
     * Returns a new list holding the same model objects for every row whose captured flag is set,
     * in adapter order. An empty result means no row is captured.
     */
    public ArrayList<SmartLoggerDetailsModel> getCapturedList() {
        ArrayList<SmartLoggerDetailsModel> capturedList = new ArrayList<>();
        for(int j=0;j<arrObj.size();j++) {
            if (arrObj.get(j).isCaptured()) {
                capturedList.add(arrObj.get(j));
            }
        }
        return capturedList;
    }

    /**
     * Holder for "String" rows: a Spinner of suggestion names whose selection writes the matching
     * number into the answer and the name into the key value. The ll_ok area itself acts as the
     * confirm button.
     */
    public class HolderSuggestion extends RecyclerView.ViewHolder {
        TextView tv_name, tv_status, txtValidationRange;
        View viewParent, viewPlacedDivider;
        ImageView imgStatus;
        RelativeLayout layoutCheck;
        LinearLayout ll_ok;
        Spinner edt_value;

        public HolderSuggestion(View itemView) {
            super(itemView);
            viewParent = itemView;
            tv_name = itemView.findViewById(R.id.tv_name);
            edt_value = itemView.findViewById(R.id.edt_value);
            ll_ok = itemView.findViewById(R.id.ll_ok);
            tv_status = itemView.findViewById(R.id.tv_status);
            preferences = new IfmpPreference(context);

            layoutCheck = viewParent.findViewById(R.id.ll_checked);
            imgStatus = viewParent.findViewById(R.id.imv_status);
            viewPlacedDivider = viewParent.findViewById(R.id.placed_divider);
            txtValidationRange = viewParent.findViewById(R.id.tv_validation_range);


            ll_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    int pos = getAdapterPosition();
                    int intId = Integer.parseInt(arrObj.get(pos).getStrTypeId());
                    String strAnswer = arrObj.get(pos).getStrAnswert();
                    // The answer here is the chosen suggestion's "number" field. It must be 1 to 9
                    // characters long and not a lone "."; with no choice made it is empty, and the
                    // toast is shown.
                    if (strAnswer.length() > 0 && strAnswer.length() < 10
                            && (strAnswer.length() != 1 || !strAnswer.equalsIgnoreCase("."))) {

                        Calendar cal = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
                        Date currentDate = Calendar.getInstance().getTime();
                        String date = sdf.format(cal.getTime());
                        System.out.println("Current date-->> "+Utils.dateToUTC(currentDate));
                        date = sdf.format(Utils.dateToUTC(currentDate));
                        String capturedLogId = UUID.randomUUID().toString();
                        capturedModel = new SmartLoggerCapturedModel(capturedLogId,
                                arrObj.get(pos).getStrUniqId(), arrObj.get(pos).getStrTypeId(),
                                strAnswer, date, arrObj.get(pos).getStrType(),false,
                                arrObj.get(pos).getStrKeyValue(), strSplitCode);
                        // Marked captured in memory only when the user confirms in the dialog.

                            showDialogForConfirmation(strAnswer,
                                    intId, viewParent,
                                    arrObj.get(pos).getStrTypeName(), pos, pos,true);
                    } else {
                        Toast.makeText(context, mActivity.getResources().getString(R.string.txt_smartlogger_validation)
                                , Toast.LENGTH_SHORT).show();
                    }
                }
            });

            edt_value.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The position is read when the spinner reports a selection, which can happen
                    // after the bind that set the adapter.
                    int pos = getAdapterPosition();
                    // Index 0 is the placeholder prompt, so choosing it clears the answer and the
                    // key value and un-captures the row.
                    if (i == 0) {
                        arrObj.get(pos).setStrAnswert("");
                        arrObj.get(pos).setStrKeyValue("");
                        imgStatus.setImageDrawable(
                                context.getResources().getDrawable(R.drawable.un_selected));
                        viewPlacedDivider.setBackgroundColor(
                                context.getResources().getColor(R.color.colorBtnDisabled));
                        arrObj.get(pos).setCaptured(false);
                    } else {
                        // The selected name is looked up in the row's suggestion JSON, and the
                        // last case-insensitive match sets both fields. With
                        // [{"name":"Low","number":"1"},{"name":"High","number":"2"}] and "High"
                        // selected, the answer becomes "2" and the key value "High". A name found
                        // nowhere leaves both fields unchanged.
                        ArrayList<String> suggestionList = new ArrayList<>();
                        try {
                            JSONArray suggestionArray = new JSONArray(arrObj.get(pos).getStrSuggestion());
                            for (int j = 0; j < suggestionArray.length(); j++) {
                                String value = edt_value.getSelectedItem().toString();
                                if (value.equalsIgnoreCase(suggestionArray
                                        .getJSONObject(j).getString("name"))) {
                                    arrObj.get(pos).setStrAnswert(
                                            suggestionArray.getJSONObject(j).getString("number"));
                                    arrObj.get(pos).setStrKeyValue(
                                            suggestionArray.getJSONObject(j).getString("name"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // In isSubmit mode, a real choice captures the row at once. Otherwise
                        // ll_ok is shown unless the row is already captured.
                        if(isSubmit) {
                            ll_ok.setVisibility(View.GONE);
                            imgStatus.setImageDrawable(
                                    context.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                            viewPlacedDivider.setBackgroundColor(
                                    context.getResources().getColor(R.color.colorDashboardApps));
                            arrObj.get(pos).setCaptured(true);
                        } else {
                            if(arrObj.get(pos).isCaptured()){
                                ll_ok.setVisibility(View.GONE);
                            } else {
                                ll_ok.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    /**
     * Holder for "Remarks" rows. The text itself is stored in the key value, and the answer holds
     * the fixed "0.0" whenever the text is accepted.
     */
    public class HolderRemarks extends RecyclerView.ViewHolder {
        TextView tv_name, tv_status, txtValidationRange;
        View viewParent, viewPlacedDivider;
        ImageView imgStatus;
        RelativeLayout layoutCheck;
        LinearLayout ll_ok;
        EditText edt_value;
        TextInputLayout layoutReadingValue;
        Button btnSubmit;

        public HolderRemarks(View itemView) {
            super(itemView);
            viewParent = itemView;
            tv_name = itemView.findViewById(R.id.tv_name);
            edt_value = itemView.findViewById(R.id.edt_value);
            ll_ok = itemView.findViewById(R.id.ll_ok);
            tv_status = itemView.findViewById(R.id.tv_status);
            preferences = new IfmpPreference(context);

            layoutCheck = viewParent.findViewById(R.id.ll_checked);
            imgStatus = viewParent.findViewById(R.id.imv_status);
            viewPlacedDivider = viewParent.findViewById(R.id.placed_divider);
            layoutReadingValue = viewParent.findViewById(R.id.layout_reading);
            txtValidationRange = viewParent.findViewById(R.id.tv_validation_range);

            btnSubmit = viewParent.findViewById(R.id.btn_submit);

            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    int pos = getAdapterPosition();
                    int intId = Integer.parseInt(arrObj.get(pos).getStrTypeId());
                    String strAnswer = arrObj.get(pos).getStrAnswert();
                    // Checks the stored answer, which is "0.0" after any accepted edit. Any
                    // non-empty remark in range passes this check, whatever its own length.
                    if (strAnswer.length() > 0 && strAnswer.length() < 14
                            && (strAnswer.length() != 1 || !strAnswer.equalsIgnoreCase("."))) {
                        Calendar cal = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
                        Date currentDate = Calendar.getInstance().getTime();
                        String date = sdf.format(cal.getTime());
                        System.out.println("Current date-->> "+Utils.dateToUTC(currentDate));
                        date = sdf.format(Utils.dateToUTC(currentDate));
                        String capturedLogId = UUID.randomUUID().toString();
                        // The remark travels as the key value. The dialog therefore shows "0.0" as
                        // the value, and confirming stores "0.0" as the row's answer and last
                        // value.
                        capturedModel = new SmartLoggerCapturedModel(capturedLogId,
                                arrObj.get(pos).getStrUniqId(), arrObj.get(pos).getStrTypeId(),
                                strAnswer, date, arrObj.get(pos).getStrType(),false,
                                arrObj.get(pos).getStrKeyValue(),strSplitCode);

                        // Marked captured in memory only when the user confirms in the dialog.

                            showDialogForConfirmation(strAnswer,
                                    intId, viewParent,
                                    arrObj.get(pos).getStrTypeName(), pos, pos,false);
                    } else {
                        Toast.makeText(context, mActivity.getResources().getString(R.string.txt_smartlogger_validation),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });


            edt_value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    int pos = getAdapterPosition();
                    if (!s.toString().equalsIgnoreCase("")) {
                        if (arrObj.get(pos).isValidate()){
                            // When validation is on, remarks must parse as a number. Plain text,
                            // such as a lone "-", is treated as out of range.
                            double doubleValue;
                            try {
                                doubleValue = Double.parseDouble(s.toString());
                            } catch (NumberFormatException e) {
                                doubleValue = Double.NaN;
                            }
                            double minimumValue = arrObj.get(pos).getValidationMinValue();
                            double maximumValue = arrObj.get(pos).getValidationMaxValue();
                            Log.i("doublevalue",doubleValue+"");
                            if ((doubleValue >= minimumValue) && (doubleValue <= maximumValue)){
                                // With validation on and a range of 0 to 100, a remark of "42" is
                                // accepted, storing answer "0.0" and key value "42"; "abc" becomes
                                // NaN and is rejected.
                                arrObj.get(pos).setStrAnswert("0.0");
                                arrObj.get(pos).setStrKeyValue(s.toString());
                                layoutReadingValue.setError("");
                                layoutReadingValue.setErrorEnabled(false);
                                layoutReadingValue.setBoxStrokeColor(context.getResources().getColor(R.color.colorDashboardWeekDay));
                            } else {
                                arrObj.get(pos).setStrAnswert("");
                                arrObj.get(pos).setStrKeyValue("");
                                layoutReadingValue.setError(arrObj.get(pos)
                                        .getStrValidationErrorMessage());
                                layoutReadingValue.setBoxStrokeColor(Color.parseColor("#E68A06"));
                                layoutReadingValue.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
                            }
                        } else {
                            // Without validation, any non-empty text is accepted as typed.
                            arrObj.get(pos).setStrAnswert("0.0");
                            arrObj.get(pos).setStrKeyValue(s.toString());
                        }
                        if(isSubmit) {
                            imgStatus.setImageDrawable(
                                    context.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                            viewPlacedDivider.setBackgroundColor(
                                    context.getResources().getColor(R.color.colorDashboardApps));
                            arrObj.get(pos).setCaptured(true);
                        } else {
                            imgStatus.setImageDrawable(
                                    context.getResources().getDrawable(R.drawable.un_selected));
                            viewPlacedDivider.setBackgroundColor(
                                    context.getResources().getColor(R.color.colorBtnDisabled));
                        }
                    } else {
                        // Empty text clears both fields and un-captures the row.
                        arrObj.get(pos).setStrAnswert("");
                        arrObj.get(pos).setStrKeyValue("");
                        imgStatus.setImageDrawable(
                                context.getResources().getDrawable(R.drawable.un_selected));
                        viewPlacedDivider.setBackgroundColor(
                                context.getResources().getColor(R.color.colorBtnDisabled));
                        arrObj.get(pos).setCaptured(false);
                    }
                }
            });
        }
    }

    /**
     * Holder for group header rows; only the title view is bound.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvHeader;

        public HeaderViewHolder(View view) {
            super(view);
            tvHeader = view.findViewById(R.id.tv_header);
        }
    }
    /**
     * A row is a header exactly when its model object is a SmartLoggerGroup, so the class decides,
     * not any field value.
     */
    public boolean isHeader(int position) {
        if (arrObj.get(position) instanceof SmartLoggerGroup) {
            return true;
        } else {
            return false;
        }
    }
    @Override
    public int getItemCount() {
        return arrObj.size();
    }


    /**
     * Counts the entries of the static SmartLoggerFragment.tempSizeList whose answer is non-empty.
     * It sets no view and reads nothing from arrObj; with five entries, three of them answered, it
     * returns 3.
     */
    @SuppressLint("SetTextI18n")
    private int setProgressValue(){
        int progressCount = 0;
        for(int j=0;j<SmartLoggerFragment.tempSizeList.size();j++) {
            String answer = SmartLoggerFragment.tempSizeList.get(j).getStrAnswert();
            if(!answer.equalsIgnoreCase("")) {
                progressCount = progressCount + 1;
            }
        }
        return progressCount;
    }

    /**
     * It calls toggleSoftInput with no flags, which flips the keyboard between shown and hidden
     * rather than requesting a hide.
     */
    public void hideKeyboard(View view) {
        InputMethodManager in = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        in.toggleSoftInput(0, 0);
    }


    /**
     * Shows "<measured> is <value>" in a modal dialog. Only the submit button changes state: it
     * marks the row at adapterPos captured with the value and capturedModel's date, writes
     * capturedModel to the database and refreshes the row. Cancel and the close icon only dismiss,
     * leaving the row uncaptured and capturedModel still set.
     */
    @SuppressLint("ResourceAsColor")
    public void showDialogForConfirmation(final String value, int id, final View finalView,
                                          final String measured, final int lastPos, final int adapterPos, final boolean isSuggestion) {
        try {
            final Dialog dialog = new Dialog(context, R.style.CustomDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dailog_confirmation_smartlogger_v2);
            Objects.requireNonNull(dialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.show();
            dialog.getWindow().setAttributes(layoutParams);
            TextView showValue = dialog.findViewById(R.id.tv_show_value);
            Button submitbtn = dialog.findViewById(R.id.bt_submit);
            Button cancelBtn = dialog.findViewById(R.id.bt_cancel);
            TextView textView = dialog.findViewById(R.id.textViewAMessage);
            textView.setText(measured + " is ");
            showValue.setText(value);

            submitbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The model fields are set before the refresh because the notifyDataSetChanged
                    // called by the update methods rebinds this row from them, so the captured
                    // flag must already be true for the row to draw as captured.
                    dialog.dismiss();
                    arrObj.get(adapterPos).setStrAnswert(value);
                    // The last-update value is the UTC date string from capturedModel;
                    // onBindViewHolder converts it to local time when it shows it.
                    arrObj.get(adapterPos).setStrLastUpdate(capturedModel.getStrCurrentCapturedDate());
                    arrObj.get(adapterPos).setStrLastValue(value);
                    arrObj.get(adapterPos).setCaptured(true);
                    helper.insertCapturedSmartLoggerData(capturedModel);
                    helper.updateSmartLoggerDetails(capturedModel);
                    if(isSuggestion){
                        updateStatusInSuggestionUI(finalView,adapterPos);
                    } else {
                        updateStatusInUI(finalView,adapterPos);
                    }
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });


            ImageView imageViewClose = dialog.findViewById(R.id.img_close_dialog);
            imageViewClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });


            // Back presses and taps outside cannot close the dialog; only submit, cancel or the
            // close icon can.
            dialog.setCancelable(false);
            dialog.show();

        } catch (OutOfMemoryError ignored) {
            // An OutOfMemoryError while building the dialog is swallowed after a
            // garbage-collection request, so no dialog appears and the row stays uncaptured.
            System.gc();
        }
    }

    /**
     * Called after a spinner row is saved, with finalView being that row's item view. It locks the
     * spinner, writes the capture time into the status, moves tempPosition forward and rebinds
     * every row. When all tracked rows are answered, it fires the success listener.
     */
    @SuppressLint({"SetTextI18n", "RestrictedApi"})
    public void updateStatusInSuggestionUI(View finalView, int position){
        TextView textViewStatus = finalView.findViewById(R.id.tv_status);
        LinearLayout linearOk = finalView.findViewById(R.id.ll_ok);
        RelativeLayout checkedImage = finalView.findViewById(R.id.ll_checked);
        Spinner checkBox = finalView.findViewById(R.id.edt_value);
        // ll_ok and ll_checked are hidden directly on the old view. The notifyDataSetChanged below
        // then rebinds every row from its model, and that decides the final look.
        linearOk.setVisibility(View.GONE);
        checkedImage.setVisibility(View.GONE);
        checkBox.setEnabled(false);
        checkBox.setClickable(false);
        textViewStatus.setText(mActivity.getResources().getString(R.string.txt_last_update) + " " +
                Utils.convertUTCtoLocalTimeFormart(capturedModel.getStrCurrentCapturedDate()));

        // The next focus target is the following row, stepping over one row with a null type id,
        // which is treated as a header. For rows [header 0, A 1, B 2, header 3, C 4], saving B
        // gives 3, a header, so tempPosition becomes 4. Saving the last row leaves tempPosition
        // equal to the list size, which matches no row.
        tempPosition = position + 1;
        if (tempPosition < arrObj.size()) {
            if (arrObj.get(tempPosition).getStrTypeId() == null){
                SmartLoggerGroup smartLoggerGroup = (SmartLoggerGroup)arrObj.get(tempPosition);
                tempPosition =  tempPosition + 1;
            }
        }
        // Progress comes from SmartLoggerFragment.tempSizeList, not from arrObj, so completion
        // depends on the answers in that list.
        int progressValue = setProgressValue();

        int totalListSize = SmartLoggerFragment.tempSizeList.size();

        // Rebinding all rows applies the new tempPosition focus and the captured look of the saved
        // row.
        notifyDataSetChanged();

        // With five tracked rows, for example, the listener fires only once the count reaches
        // five.
        if (progressValue == totalListSize) {
            checkBox.setFocusable(false);
            hideKeyboard(checkBox);
            mListener.onSmartLoggerSuccess();
        }
    }


    /**
     * Same as the spinner variant, but for text rows. It also greys the text.
     */
    @SuppressLint({"SetTextI18n", "RestrictedApi"})
    public void updateStatusInUI(View finalView, int position){
        TextView textViewStatus = finalView.findViewById(R.id.tv_status);
        LinearLayout linearOk = finalView.findViewById(R.id.ll_ok);
        RelativeLayout checkedImage = finalView.findViewById(R.id.ll_checked);
        EditText editText = finalView.findViewById(R.id.edt_value);
        linearOk.setVisibility(View.GONE);
        checkedImage.setVisibility(View.GONE);
        editText.setEnabled(false);
        editText.setClickable(false);
        // This grey is set only here; onBindViewHolder sets no text color on the field.
        editText.setTextColor(Color.parseColor("#bfbdbd"));
        textViewStatus.setText(mActivity.getResources().getString(R.string.txt_last_update) + " " +
                Utils.convertUTCtoLocalTimeFormart(capturedModel.getStrCurrentCapturedDate()));

        // Same next-row rule as the spinner variant: the following row, stepping over one header.
        tempPosition = position + 1;
        if (tempPosition < arrObj.size()) {
            if (arrObj.get(tempPosition).getStrTypeId() == null){
                SmartLoggerGroup smartLoggerGroup = (SmartLoggerGroup)arrObj.get(tempPosition);
                tempPosition =  tempPosition + 1;
            }
        }
        int progressValue = setProgressValue();

        int totalListSize = SmartLoggerFragment.tempSizeList.size();

        notifyDataSetChanged();

        // When all rows are answered, the field loses focus, the keyboard is toggled away and
        // the listener is notified.
        if (progressValue == totalListSize) {
            editText.setFocusable(false);
            editText.setCursorVisible(false);
            hideKeyboard(editText);
            mListener.onSmartLoggerSuccess();
        }
    }


}
