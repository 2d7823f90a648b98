/*
 * Shows a work order's checklist in a RecyclerView, where Group items become section headers and
 * every other item becomes a question row laid out by its checklist type string: yes/no radios, a
 * suggestion spinner, a number or smart-logger field, a text field, or a set of checkboxes.
 * getItemViewType turns the type string into a layout code, onCreateViewHolder inflates the
 * matching row, and onBindViewHolder maps the string again and casts the holder to fill it. Row
 * listeners write each change into the shared checkList item and through
 * DatabaseHelper.updateAnswer. They pass image taps to the listener only once the item has a
 * non-empty answer. A FlagStatus of 3 disables every answer input.
 */
package com.telvavan.inspectionchecklists_version_two.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.workorders.DetailsActivity_v2;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workorders.models.Group;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds references, not copies: checkList is the caller's list, read by position on every bind and
 * changed in place by the row listeners, so the caller sees every answer the user enters.
 */
public class ViewCompletedWorkOrderCheckListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    int OrderUniqId;
    /**
     * Mixed list in display order: an item that is a Group is a header, anything else is a
     * question, and the same objects are mutated when answers change.
     */
    public List<CheckListBean> checkList;
    Context mContext;
    /**
     * A value of 3 gives the read-only presentation; holders read it in their constructors, so
     * each holder keeps the state it was created with.
     */
    public int FlagStatus;
    /**
     * Created once in the constructor and shared by every answer write from every row.
     */
    private DatabaseHelper helper;
    /**
     * Order id passed to the constructor; only saveCheckListAnswers uses it, because
     * onBindViewHolder shadows it with each item's own order id.
     */
    private String strOrderId;
    /**
     * Chooses which key of each suggestion object gives the option label: "name" when true,
     * "value" when false, for both spinner and checkbox rows.
     */
    private boolean isNewChecklistData;
    /**
     * Receives the tapped item when a row's image button is pressed while that item has a
     * non-empty answer.
     */
    RecyclerViewImageClickListener mListener;


    /**
     * Builds the DatabaseHelper here, so every row of this adapter writes through one instance
     * made from the given context.
     */
    public ViewCompletedWorkOrderCheckListAdapter(List<CheckListBean> checkList, Context mContext, int flagStatus, String strOrderId, RecyclerViewImageClickListener mListener, int OrderUniqId, boolean isNewChecklistData) {
        this.checkList = checkList;
        this.mContext = mContext;
        this.FlagStatus = flagStatus;
        this.helper = new DatabaseHelper(mContext);
        this.strOrderId = strOrderId;
        this.mListener = mListener;
        this.OrderUniqId = OrderUniqId;
        this.isNewChecklistData = isNewChecklistData;
    }

    /**
     * Inflates the row for a code from getItemViewType: 111 header, 0 yes/no, 1 spinner, 2 and 5
     * the same number layout and holder, 3 text, 4 multiple choice. Any other code, such as -1 for
     * an unknown type, ends with a yes/no holder on the yes/no layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = null;
        try {
            // Inflated before the checks so the closing fallback has a yes/no view for codes no
            // branch handles; each branch below inflates its own layout in its place.
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_checklist_row_yes_no, parent, false);
            if (viewType == 111) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_item_checklists, parent, false);
                return new HeaderViewHolder(itemView);
            } else if (viewType == 0) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_checklist_row_yes_no, parent, false);
                return new MyViewHolderYesorNo(itemView);
            } else if (viewType == 1) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_checklist_row_spinner, parent, false);
                return new MyViewHolderSpinner(itemView);
            } else if (viewType == 2) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_checklist_row_int, parent, false);
                return new MyViewHolderInt(itemView);
            } else if (viewType == 3) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_checklist_row_string, parent, false);
                return new MyViewHolderString(itemView);
            } else if (viewType == 4) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_checklist_row_multiplechoice, parent, false);
                return new MyViewHolderMultipleChoice(itemView);
            } else if (viewType == 5) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_checklist_row_int, parent, false);
                return new MyViewHolderInt(itemView);
            }
        } catch (Exception e) {
            // An inflation failure is only logged; control then reaches the fallback return below.
            RequestParamsBuilder.logException(e, new StringBuilder("CheckListAdapter Rv.Vh "), "Er");
        }
        return new MyViewHolderYesorNo(itemView);
    }

    /**
     * Implemented by the hosting screen; the image buttons of all question types call it, and
     * header rows never do.
     */
    public interface RecyclerViewImageClickListener {
        void onClick(CheckListBean checkListBean);
    }

    /**
     * Headers are checked first and get 111, which no type string maps to. Type strings match
     * exactly and case-sensitively, so "Boolean" gives -1; a null type makes the string switch
     * throw, which is caught and also gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        int viewTypeVal;
        try {
            if (isHeader(position)) {
                return 111;
            }
            String strChecklistType = checkList.get(position).getStrChecklistType();
            switch (strChecklistType) {
                case "boolean":
                    viewTypeVal = 0;//yesOrNo
                    break;
                case "suggestion":
                    viewTypeVal = 1;//spinner
                    break;
                case "number":
                    viewTypeVal = 2;//int
                    break;
                case "text":
                    viewTypeVal = 3;//string
                    break;
                case "multiple_choice":
                    viewTypeVal = 4;//mul choice
                    break;
                case "smart_logger":
                    viewTypeVal = 5;//smart logger
                    break;
                default:
                    viewTypeVal = -1;
                    break;
            }
        } catch (Exception e) {
            CommonHelper.logException(e, "CheckListAdapter getItem ", "Er");
            viewTypeVal = -1;
        }
        // Passes the code through unchanged; anything outside 0 to 5 collapses to -1.
        switch (viewTypeVal) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return -1;
        }
    }

    /**
     * Branches on the holder class. Question rows repeat the type mapping of getItemViewType to
     * pick a cast, so the two switches must stay in step or the cast throws. Any exception in a
     * question row, whether a bad cast, malformed suggestion JSON or a null type, is logged, and
     * the row keeps whatever the partial bind had set. An unknown type reaches the default case
     * and leaves its yes/no fallback row unfilled.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder instanceof HeaderViewHolder) {
            // The cast holds because isHeader sent Group items to view type 111 and so to a
            // HeaderViewHolder.
            final Group curGroup = (Group) checkList.get(position);
            // An empty group name hides the header text view.
            if (!curGroup.getGroup().equalsIgnoreCase("")) {
                ((HeaderViewHolder) holder).tvHeader.setText(curGroup.getGroup());
            } else {
                ((HeaderViewHolder) holder).tvHeader.setVisibility(View.GONE);
            }
        } else {
            try {
                // Shadows the field: every listener created in this bind writes with the item's
                // own order id, not the one given to the constructor.
                String strOrderId = checkList.get(position).getStrOrderId();

                int typeNumber;
                String strChecklistType = checkList.get(position).getStrChecklistType();
                // Same mapping as getItemViewType, repeated here to choose the holder cast.
                switch (strChecklistType) {
                    case "boolean":
                        typeNumber = 0;//yesorno
                        break;
                    case "suggestion":
                        typeNumber = 1;//spinner
                        break;
                    case "number":
                        typeNumber = 2;//int
                        break;
                    case "text":
                        typeNumber = 3;//string
                        break;
                    case "multiple_choice":
                        typeNumber = 4;//mul choice
                        break;
                    case "smart_logger":
                        typeNumber = 5;//smart logger
                        break;
                    default:
                        typeNumber = -1;
                        break;
                }

                switch (typeNumber) {
                    case 0:
                        //yes or no
                        ((MyViewHolderYesorNo) holder).txtQus.setText(checkList.get(position).getStrQuestion());
                        // Only the exact lowercase strings "yes", "no" and "" change the row. These
                        // are the only forms stored for a boolean: the download, the radio buttons
                        // and saveCheckListAnswers all write "yes" or "no".
                        if (checkList.get(position).getStrAnswer().equals("yes")) {
                            ((MyViewHolderYesorNo) holder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorDashboardWeekDay));
                            ((MyViewHolderYesorNo) holder).radioGroup.clearCheck();
                            ((MyViewHolderYesorNo) holder).radioGroup.check(R.id.radio_yes);
                            ((MyViewHolderYesorNo) holder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                            ((MyViewHolderYesorNo) holder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorDashboardApps));
                        } else if (checkList.get(position).getStrAnswer().equals("no")) {
                            ((MyViewHolderYesorNo) holder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorDashboardWeekDay));
                            ((MyViewHolderYesorNo) holder).radioGroup.clearCheck();
                            ((MyViewHolderYesorNo) holder).radioGroup.check(R.id.radio_no);
                            ((MyViewHolderYesorNo) holder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                            ((MyViewHolderYesorNo) holder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorDashboardApps));
                        } else if (checkList.get(position).getStrAnswer().equals("")) {
                            ((MyViewHolderYesorNo) holder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorWorkOrderChecklistdefault));
                            ((MyViewHolderYesorNo) holder).radioGroup.clearCheck();
                            ((MyViewHolderYesorNo) holder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.un_selected));
                            ((MyViewHolderYesorNo) holder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorBtnDisabled));
                        }

                        // Image button state follows the item's image count. A count of 1 shows
                        // the tinted button without a badge, a count above 1 also shows the count,
                        // so 3 gives a badge reading "3", and 0 hides the badge. A negative count
                        // matches no branch and changes nothing. In read-only mode this block is
                        // skipped, and the hidden state set by the holder constructor stands.
                        if (FlagStatus != 3) {
                            if (checkList.get(position).getCheckListImageCount() == 1) {
                                ((MyViewHolderYesorNo) holder).imgAttach.setBackground(mContext.getResources().getDrawable(R.drawable.ic_hs_add_gallery));
                                ((MyViewHolderYesorNo) holder).imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorDashboardApps)));
                                ((MyViewHolderYesorNo) holder).imgAttach.setVisibility(View.VISIBLE);
                                ((MyViewHolderYesorNo) holder).txtBadgeCount.setVisibility(View.INVISIBLE);
                            } else if (checkList.get(position).getCheckListImageCount() > 1) {
                                ((MyViewHolderYesorNo) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                ((MyViewHolderYesorNo) holder).imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorDashboardApps)));
                                ((MyViewHolderYesorNo) holder).txtBadgeCount.setText("" + checkList.get(position).getCheckListImageCount());
                                ((MyViewHolderYesorNo) holder).txtBadgeCount.setVisibility(View.VISIBLE);
                                ((MyViewHolderYesorNo) holder).imgAttach.setVisibility(View.VISIBLE);
                            } else if (checkList.get(position).getCheckListImageCount() == 0) {
                                ((MyViewHolderYesorNo) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                ((MyViewHolderYesorNo) holder).txtBadgeCount.setVisibility(View.INVISIBLE);
                                ((MyViewHolderYesorNo) holder).imgAttach.setVisibility(View.VISIBLE);
                            }
                        }

                        ((MyViewHolderYesorNo) holder).radioYes.setOnClickListener(new View.OnClickListener() {
                            // Click listeners rather than checked-change listeners, so the
                            // clearCheck and check calls earlier in this bind fire no write; only
                            // a user tap records "yes". Like every listener here, it captures this
                            // bind's position and writes to that index until the row is bound
                            // again.
                            @Override
                            public void onClick(View v) {
                                CommonHelper.setTextViewColor(mContext, R.color.colorDashboardWeekDay, ((MyViewHolderYesorNo) holder).txtQus);
                                checkList.get(position).setStrAnswer("yes");
                                ((MyViewHolderYesorNo) holder).imv_status.setVisibility(View.VISIBLE);
                                // The in-memory answer is set on the line before, so the database
                                // receives the new value.
                                helper.updateAnswer(checkList.get(position).getStrChecklistId(), checkList.get(position).getStrAnswer(), "1", false, strOrderId);
                                CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, ((MyViewHolderYesorNo) holder).imv_status);
                                RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderYesorNo) holder).lineView, R.color.colorDashboardApps);
                            }
                        });
                        ((MyViewHolderYesorNo) holder).radioNo.setOnClickListener(new View.OnClickListener() {
                            // Mirror of the yes handler, recording "no".
                            @Override
                            public void onClick(View v) {
                                CommonHelper.setTextViewColor(mContext, R.color.colorDashboardWeekDay, ((MyViewHolderYesorNo) holder).txtQus);
                                checkList.get(position).setStrAnswer("no");
                                ((MyViewHolderYesorNo) holder).imv_status.setVisibility(View.VISIBLE);
                                helper.updateAnswer(checkList.get(position).getStrChecklistId(), checkList.get(position).getStrAnswer(), "1", false, strOrderId);
                                CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, ((MyViewHolderYesorNo) holder).imv_status);
                                RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderYesorNo) holder).lineView, R.color.colorDashboardApps);
                            }
                        });

                        // capture image
                        ((MyViewHolderYesorNo) holder).imgAttach.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only an empty answer blocks image capture; any non-empty text
                                // passes, and the user gets a toast otherwise.
                                if (!checkList.get(position).getStrAnswer().equalsIgnoreCase("")) {
                                    checkList.get(position).getCheckListImageCount();
                                    CheckListBean checkListBean = checkList.get(position);
                                    // The listener gets the same object held in checkList, so
                                    // changes it makes to the item show in this list.
                                    mListener.onClick(checkListBean);
                                } else {
                                    Toast.makeText(mContext, "Enter an answer to capture the image", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        break;
                    case 1:
                        //spinner
                        ((MyViewHolderSpinner) holder).txtQus.setText(checkList.get(position).getStrQuestion());

                        // Built fresh on each bind: a placeholder string at index 0, then one
                        // label per suggestion. An empty suggestion array leaves the list empty,
                        // with no placeholder either.
                        ArrayList<String> spinnerItems = new ArrayList<>();
                        // Malformed JSON throws here and, through the outer catch, leaves the rest
                        // of this row unbound.
                        JSONArray suggestion = new JSONArray(checkList.get(position).getStrSuggestion());
                        if (suggestion.length() > 0) {
                            spinnerItems.add(mContext.getResources().getString(R.string.str_checklist_select));
                            for (int i = 0; i < suggestion.length(); i++) {
                                if (isNewChecklistData) {
                                    // getString throws when the chosen key is missing, ending this
                                    // bind through the outer catch.
                                    spinnerItems.add(suggestion.getJSONObject(i).getString("name"));
                                } else {
                                    spinnerItems.add(suggestion.getJSONObject(i).getString("value"));
                                }
                            }
                        }

                        // A new ArrayAdapter on every bind, so a recycled spinner never shows the
                        // previous item's options.
                        ArrayAdapter<String> sAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, spinnerItems);
                        sAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_v2);
                        ((MyViewHolderSpinner) holder).spinner.setAdapter(sAdapter);
                        String strAnswer = checkList.get(position).getStrAnswer();
                        // Compares the saved answer with every entry, the placeholder included,
                        // ignoring case. Both branches apply the answered colours; only
                        // setSelection depends on a match. Example: suggestions Low and High with
                        // answer "high" give the entries placeholder, Low and High, and select
                        // index 2.
                        for (int i = 0; i < spinnerItems.size(); i++) {
                            if (spinnerItems.get(i).equalsIgnoreCase(strAnswer)) {
                                ((MyViewHolderSpinner) holder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorDashboardWeekDay));
                                ((MyViewHolderSpinner) holder).spinner.setSelection(i);
                                ((MyViewHolderSpinner) holder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                                ((MyViewHolderSpinner) holder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorDashboardApps));
                            } else {
                                ((MyViewHolderSpinner) holder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorDashboardWeekDay));
                                ((MyViewHolderSpinner) holder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                                ((MyViewHolderSpinner) holder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorDashboardApps));
                            }
                        }

                        // Same image-count rules as the yes/no row, tinted here with a colour
                        // filter in place of a tint list.
                        if (FlagStatus != 3) {
                            if (checkList.get(position).getCheckListImageCount() == 1) {
                                ((MyViewHolderSpinner) holder).imgAttach.setBackground(mContext.getResources().getDrawable(R.drawable.ic_hs_add_gallery));
                                ((MyViewHolderSpinner) holder).imgAttach.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDashboardApps), android.graphics.PorterDuff.Mode.SRC_IN);
                                ((MyViewHolderSpinner) holder).imgAttach.setVisibility(View.VISIBLE);
                                ((MyViewHolderSpinner) holder).txtBadgeCount.setVisibility(View.INVISIBLE);
                            } else if (checkList.get(position).getCheckListImageCount() > 1) {
                                ((MyViewHolderSpinner) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                ((MyViewHolderSpinner) holder).imgAttach.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDashboardApps), android.graphics.PorterDuff.Mode.SRC_IN);
                                ((MyViewHolderSpinner) holder).txtBadgeCount.setText("" + checkList.get(position).getCheckListImageCount());
                                ((MyViewHolderSpinner) holder).txtBadgeCount.setVisibility(View.VISIBLE);
                                ((MyViewHolderSpinner) holder).imgAttach.setVisibility(View.VISIBLE);
                            } else if (checkList.get(position).getCheckListImageCount() == 0) {
                                ((MyViewHolderSpinner) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                ((MyViewHolderSpinner) holder).txtBadgeCount.setVisibility(View.INVISIBLE);
                                ((MyViewHolderSpinner) holder).imgAttach.setVisibility(View.VISIBLE);
                            }
                        }

                        ((MyViewHolderSpinner) holder).spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position1, long id) {
                                // position1 is the spinner index, distinct from the captured row
                                // position. Index 0 is the placeholder: choosing it writes an
                                // empty answer to the database with "0" in place of "1" and
                                // restores the unanswered look.
                                if (position1 != 0) {
                                    CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, ((MyViewHolderSpinner) holder).imv_status);
                                    RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderSpinner) holder).lineView, R.color.colorDashboardApps);
                                    // The saved answer is the label shown, so it uses whichever
                                    // key isNewChecklistData selected.
                                    checkList.get(position).setStrAnswer(((MyViewHolderSpinner) holder).spinner.getSelectedItem().toString());
                                    helper.updateAnswer(checkList.get(position).getStrChecklistId(), checkList.get(position).getStrAnswer(), "1", false, strOrderId);
                                    CommonHelper.setTextViewColor(mContext, R.color.colorDashboardWeekDay, ((MyViewHolderSpinner) holder).txtQus);
                                } else {
                                    CommonHelper.setImageViewBackground(mContext, R.drawable.un_selected, ((MyViewHolderSpinner) holder).imv_status);
                                    RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderSpinner) holder).lineView, R.color.colorBtnDisabled);
                                    helper.updateAnswer(checkList.get(position).getStrChecklistId(), "", "0", false, strOrderId);
                                    CommonHelper.setTextViewColor(mContext, R.color.colorWorkOrderChecklistdefault, ((MyViewHolderSpinner) holder).txtQus);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        // capture image
                        ((MyViewHolderSpinner) holder).imgAttach.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!checkList.get(position).getStrAnswer().equalsIgnoreCase("")) {
                                    checkList.get(position).getCheckListImageCount();
                                    CheckListBean checkListBean = checkList.get(position);
                                    mListener.onClick(checkListBean);
                                } else {
                                    Toast.makeText(mContext, "Enter an answer to capture the image", Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                        break;

                    case 2:
                    case 5:
                        // Removes the watcher that an earlier bind stored in the tag before
                        // setText runs below. Otherwise filling this row would fire the old
                        // watcher and write this text into the item at the earlier position.
                        if (((MyViewHolderInt) holder).ed_input.getTag() instanceof TextWatcher) {
                            ((MyViewHolderInt) holder).ed_input.removeTextChangedListener((TextWatcher) ((MyViewHolderInt) holder).ed_input.getTag());
                        }
                        //int
                        ((MyViewHolderInt) holder).txtQus.setText(checkList.get(position).getStrQuestion());
                        // Both branches make the field clickable and focusable again. In read-only
                        // mode the setEnabled(false) from the holder constructor still applies.
                        if (!checkList.get(position).getStrAnswer().equalsIgnoreCase("")) {
                            ((MyViewHolderInt) holder).ed_input.setText(checkList.get(position).getStrAnswer());
                            ((MyViewHolderInt) holder).ed_input.setClickable(true);
                            ((MyViewHolderInt) holder).ed_input.setFocusable(true);
                            ((MyViewHolderInt) holder).imv_status.setVisibility(View.VISIBLE);
                            ((MyViewHolderInt) holder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                            ((MyViewHolderInt) holder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorDashboardApps));
                            ((MyViewHolderInt) holder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorDashboardWeekDay));
                        } else {
                            ((MyViewHolderInt) holder).ed_input.setClickable(true);
                            ((MyViewHolderInt) holder).ed_input.setFocusable(true);
                            ((MyViewHolderInt) holder).imv_status.setVisibility(View.VISIBLE);
                            ((MyViewHolderInt) holder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.un_selected));
                            ((MyViewHolderInt) holder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorBtnDisabled));
                            ((MyViewHolderInt) holder).ed_input.setText("");
                            ((MyViewHolderInt) holder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorWorkOrderChecklistdefault));
                        }

                        // Same image-count rules as the other rows.
                        if (FlagStatus != 3) {
                            if (checkList.get(position).getCheckListImageCount() == 1) {
                                ((MyViewHolderInt) holder).imgAttach.setBackground(mContext.getResources().getDrawable(R.drawable.ic_hs_add_gallery));
                                ((MyViewHolderInt) holder).imgAttach.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDashboardApps), android.graphics.PorterDuff.Mode.SRC_IN);
                                ((MyViewHolderInt) holder).imgAttach.setVisibility(View.VISIBLE);
                                ((MyViewHolderInt) holder).txtBadgeCount.setVisibility(View.INVISIBLE);
                            } else if (checkList.get(position).getCheckListImageCount() > 1) {
                                ((MyViewHolderInt) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                ((MyViewHolderInt) holder).imgAttach.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDashboardApps), android.graphics.PorterDuff.Mode.SRC_IN);
                                ((MyViewHolderInt) holder).txtBadgeCount.setText("" + checkList.get(position).getCheckListImageCount());
                                ((MyViewHolderInt) holder).txtBadgeCount.setVisibility(View.VISIBLE);
                                ((MyViewHolderInt) holder).imgAttach.setVisibility(View.VISIBLE);
                            } else if (checkList.get(position).getCheckListImageCount() == 0) {
                                ((MyViewHolderInt) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                ((MyViewHolderInt) holder).txtBadgeCount.setVisibility(View.INVISIBLE);
                                ((MyViewHolderInt) holder).imgAttach.setVisibility(View.VISIBLE);
                            }
                        }

                        // Added only after the text is set above, so binding itself triggers no
                        // save; from then on each edit saves the whole field text.
                        TextWatcher intWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @SuppressLint("SetTextI18n")
                            @Override
                            public void afterTextChanged(Editable s) {
                                // A non-empty field saves its text and an emptied field saves an
                                // empty answer, both with "1"; the attach button is shown either
                                // way. Every change writes, so typing 42 makes two writes, "4"
                                // then "42".
                                if (CommonHelper.getEditTextLength(((MyViewHolderInt) holder).ed_input) > 0) {
                                    ((MyViewHolderInt) holder).imgAttach.setVisibility(View.VISIBLE);
                                    CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, ((MyViewHolderInt) holder).imv_status);
                                    RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderInt) holder).lineView, R.color.colorDashboardApps);
                                    checkList.get(position).setStrAnswer(((MyViewHolderInt) holder).ed_input.getText().toString());
                                    helper.updateAnswer(checkList.get(position).getStrChecklistId(), checkList.get(position).getStrAnswer(), "1", false, strOrderId);
                                    CommonHelper.setTextViewColor(mContext, R.color.colorDashboardWeekDay, ((MyViewHolderInt) holder).txtQus);
                                } else {
                                    ((MyViewHolderInt) holder).imgAttach.setVisibility(View.VISIBLE);
                                    CommonHelper.setImageViewBackground(mContext, R.drawable.un_selected, ((MyViewHolderInt) holder).imv_status);
                                    RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderInt) holder).lineView, R.color.colorBtnDisabled);
                                    checkList.get(position).setStrAnswer("");
                                    helper.updateAnswer(checkList.get(position).getStrChecklistId(), checkList.get(position).getStrAnswer(), "1", false, strOrderId);
                                    CommonHelper.setTextViewColor(mContext, R.color.colorWorkOrderChecklistdefault, ((MyViewHolderInt) holder).txtQus);
                                }
                            }
                        };
                        ((MyViewHolderInt) holder).ed_input.addTextChangedListener(intWatcher);
                        ((MyViewHolderInt) holder).ed_input.setTag(intWatcher);

                        // capture image
                        ((MyViewHolderInt) holder).imgAttach.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same answer check as the other rows before handing the item to
                                // the listener.
                                if (!checkList.get(position).getStrAnswer().equalsIgnoreCase("")) {
                                    checkList.get(position).getCheckListImageCount();

                                    CheckListBean checkListBean = checkList.get(position);
                                    mListener.onClick(checkListBean);

                                } else {
                                    Toast.makeText(mContext, "Enter an answer to capture the image", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        break;

                    case 3:
                        // Same watcher swap as the number row, for the same reason.
                        if (((MyViewHolderString) holder).ed_input.getTag() instanceof TextWatcher) {
                            ((MyViewHolderString) holder).ed_input.removeTextChangedListener((TextWatcher) ((MyViewHolderString) holder).ed_input.getTag());
                        }
                        //string
                        ((MyViewHolderString) holder).txtQus.setText(checkList.get(position).getStrQuestion());
                        // As in the number branch, an empty answer also clears the recycled
                        // EditText so it does not show earlier text.
                        if (!checkList.get(position).getStrAnswer().equalsIgnoreCase("")) {
                            ((MyViewHolderString) holder).ed_input.setText(checkList.get(position).getStrAnswer());
                            ((MyViewHolderString) holder).ed_input.setClickable(true);
                            ((MyViewHolderString) holder).ed_input.setFocusable(true);
                            ((MyViewHolderString) holder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                            ((MyViewHolderString) holder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorDashboardApps));
                            ((MyViewHolderString) holder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorDashboardWeekDay));
                        } else {
                            ((MyViewHolderString) holder).ed_input.setClickable(true);
                            ((MyViewHolderString) holder).ed_input.setFocusable(true);
                            ((MyViewHolderString) holder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.un_selected));
                            ((MyViewHolderString) holder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorBtnDisabled));
                            ((MyViewHolderString) holder).ed_input.setText("");
                            ((MyViewHolderString) holder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorWorkOrderChecklistdefault));
                        }

                        // Same image-count rules, tinted with a tint list as in the yes/no row.
                        if (FlagStatus != 3) {
                            if (checkList.get(position).getCheckListImageCount() == 1) {
                                ((MyViewHolderString) holder).imgAttach.setBackground(mContext.getResources().getDrawable(R.drawable.ic_hs_add_gallery));
                                ((MyViewHolderString) holder).imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorDashboardApps)));
                                ((MyViewHolderString) holder).imgAttach.setVisibility(View.VISIBLE);
                                ((MyViewHolderString) holder).txtBadgeCount.setVisibility(View.INVISIBLE);
                            } else if (checkList.get(position).getCheckListImageCount() > 1) {
                                ((MyViewHolderString) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                ((MyViewHolderString) holder).imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorDashboardApps)));
                                ((MyViewHolderString) holder).txtBadgeCount.setText("" + checkList.get(position).getCheckListImageCount());
                                ((MyViewHolderString) holder).txtBadgeCount.setVisibility(View.VISIBLE);
                                ((MyViewHolderString) holder).imgAttach.setVisibility(View.VISIBLE);
                            } else if (checkList.get(position).getCheckListImageCount() == 0) {
                                ((MyViewHolderString) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                ((MyViewHolderString) holder).txtBadgeCount.setVisibility(View.INVISIBLE);
                                ((MyViewHolderString) holder).imgAttach.setVisibility(View.VISIBLE);
                            }
                        }

                        // Same save rules as the number watcher: every edit writes the whole text,
                        // and an emptied field writes an empty answer.
                        TextWatcher textWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @SuppressLint("SetTextI18n")
                            @Override
                            public void afterTextChanged(Editable s) {
                                if (CommonHelper.getEditTextLength(((MyViewHolderString) holder).ed_input) > 0) {
                                    CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, ((MyViewHolderString) holder).imv_status);
                                    RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderString) holder).lineView, R.color.colorDashboardApps);
                                    checkList.get(position).setStrAnswer(((MyViewHolderString) holder).ed_input.getText().toString());
                                    helper.updateAnswer(checkList.get(position).getStrChecklistId(), checkList.get(position).getStrAnswer(), "1", false, strOrderId);
                                    CommonHelper.setTextViewColor(mContext, R.color.colorDashboardWeekDay, ((MyViewHolderString) holder).txtQus);
                                } else {
                                    CommonHelper.setImageViewBackground(mContext, R.drawable.un_selected, ((MyViewHolderString) holder).imv_status);
                                    RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderString) holder).lineView, R.color.colorBtnDisabled);
                                    checkList.get(position).setStrAnswer("");
                                    helper.updateAnswer(checkList.get(position).getStrChecklistId(), checkList.get(position).getStrAnswer(), "1", false, strOrderId);
                                    CommonHelper.setTextViewColor(mContext, R.color.colorWorkOrderChecklistdefault, ((MyViewHolderString) holder).txtQus);
                                }
                            }
                        };
                        ((MyViewHolderString) holder).ed_input.addTextChangedListener(textWatcher);
                        ((MyViewHolderString) holder).ed_input.setTag(textWatcher);

                        // capture image
                        ((MyViewHolderString) holder).imgAttach.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!checkList.get(position).getStrAnswer().equalsIgnoreCase("")) {
                                    checkList.get(position).getCheckListImageCount();

                                    CheckListBean checkListBean = checkList.get(position);
                                    mListener.onClick(checkListBean);

                                } else {
                                    Toast.makeText(mContext, "Enter an answer to capture the image", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        break;

                    case 4:
                        //mul choice
                        ((MyViewHolderMultipleChoice) holder).txtQus.setText(checkList.get(position).getStrQuestion());
                        // A null container means the row's layout has no rootContainer view; then
                        // neither branch below adds any checkbox.
                        if (((MyViewHolderMultipleChoice) holder).linearLayout != null) {
                            ((MyViewHolderMultipleChoice) holder).linearLayout.removeAllViews();
                        }
                        ((MyViewHolderMultipleChoice) holder).imgAttach.setVisibility(View.VISIBLE);
                        ((MyViewHolderMultipleChoice) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                        ((MyViewHolderMultipleChoice) holder).imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorBtnDisabled)));

                        // When there is no answer, each bind creates a fresh set of checkboxes in
                        // linearLayout, which was emptied above.
                        if (checkList.get(position).getStrAnswer().equals("")) {
                            ((MyViewHolderMultipleChoice) holder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorWorkOrderChecklistdefault));
                            ((MyViewHolderMultipleChoice) holder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.un_selected));
                            ((MyViewHolderMultipleChoice) holder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorBtnDisabled));

                            // suggestions holds the option labels. listSelectedAnswer is created
                            // per bind and shared by every checkbox made in this pass, so it
                            // starts empty, matching the unchecked boxes.
                            final ArrayList<String> suggestions = new ArrayList<>();
                            final List<String> listSelectedAnswer = new ArrayList<String>();
                            JSONArray jsonLevel = new JSONArray(checkList.get(position).getStrSuggestion());
                            for (int i = 0; i < jsonLevel.length(); i++) {
                                // optString gives "" for a missing key, so an option without the
                                // chosen key becomes a checkbox with no label, whereas the
                                // spinner's getString throws in that case.
                                JSONObject jsonLevelObj = jsonLevel.optJSONObject(i);
                                String level = "";
                                if (isNewChecklistData) {
                                    level = jsonLevelObj.optString("name");
                                } else {
                                    level = jsonLevelObj.optString("value");
                                }

                                suggestions.add(level);
                            }

                            for (int i = 0; i < suggestions.size(); i++) {
                                CheckBox dynamicCheckBox = new CheckBox(mContext);
                                dynamicCheckBox.setText(suggestions.get(i));
                                // Disabled in read-only mode, so no tap can reach the listener.
                                dynamicCheckBox.setEnabled(FlagStatus != 3);
                                if (((MyViewHolderMultipleChoice) holder).linearLayout != null) {
                                    ((MyViewHolderMultipleChoice) holder).linearLayout.addView(dynamicCheckBox);

                                    // Boxes are created unchecked, so the listener first fires on
                                    // a user tap and building the row writes nothing.
                                    dynamicCheckBox.setOnCheckedChangeListener(
                                            new CompoundButton.OnCheckedChangeListener() {

                                                @Override
                                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                    // Labels are trimmed on both add and remove, and
                                                    // removal compares them ignoring case.
                                                    if (isChecked) {
                                                        listSelectedAnswer.add(buttonView.getText().toString().trim());
                                                    } else {
                                                        String textCheckbox = buttonView.getText().toString().trim();
                                                        for (int j = 0; j < listSelectedAnswer.size(); j++) {
                                                            if (textCheckbox.equalsIgnoreCase(listSelectedAnswer.get(j))) {
                                                                listSelectedAnswer.remove(j);
                                                            }
                                                        }
                                                    }

                                                    // Joins the selections in the order they were
                                                    // checked, with bare commas. Checking B and then A
                                                    // saves "B,A"; unchecking B then saves "A".
                                                    if (listSelectedAnswer.size() > 0) {

                                                        StringBuilder mAnswerStr = new StringBuilder();
                                                        CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, ((MyViewHolderMultipleChoice) holder).imv_status);
                                                        RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderMultipleChoice) holder).lineView, R.color.colorDashboardApps);
                                                        for (int k = 0; k < listSelectedAnswer.size(); k++) {
                                                            if (k > 0)
                                                                mAnswerStr.append(",");
                                                            mAnswerStr.append(listSelectedAnswer.get(k));
                                                        }
                                                        String sGetAnswer = mAnswerStr.toString();
                                                        checkList.get(position).setStrAnswer(sGetAnswer);
                                                        helper.updateAnswer(checkList.get(position).getStrChecklistId(), checkList.get(position).getStrAnswer(), "1", false, strOrderId);
                                                        CommonHelper.setTextViewColor(mContext, R.color.colorDashboardWeekDay, ((MyViewHolderMultipleChoice) holder).txtQus);
                                                        CommonHelper.setImageViewBackground(mContext, R.drawable.ic_hs_add_gallery, ((MyViewHolderMultipleChoice) holder).imgAttach);
                                                        ((MyViewHolderMultipleChoice) holder).imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorDashboardApps)));
                                                    }

                                                    // Unchecking the last box clears the answer in
                                                    // memory and in the database.
                                                    if (listSelectedAnswer.size() == 0) {
                                                        CommonHelper.setTextViewColor(mContext, R.color.colorWorkOrderChecklistdefault, ((MyViewHolderMultipleChoice) holder).txtQus);
                                                        CommonHelper.setImageViewBackground(mContext, R.drawable.un_selected, ((MyViewHolderMultipleChoice) holder).imv_status);
                                                        RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderMultipleChoice) holder).lineView, R.color.colorBtnDisabled);
                                                        checkList.get(position).setStrAnswer("");
                                                        helper.updateAnswer(checkList.get(position).getStrChecklistId(), checkList.get(position).getStrAnswer(), "1", false, strOrderId);
                                                        ((MyViewHolderMultipleChoice) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                                        ((MyViewHolderMultipleChoice) holder).imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorBtnDisabled)));
                                                    }
                                                }
                                            }
                                    );
                                }
                            }


                        } else {
                            ((MyViewHolderMultipleChoice) holder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorDashboardWeekDay));
                            ((MyViewHolderMultipleChoice) holder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                            ((MyViewHolderMultipleChoice) holder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorDashboardApps));
                            ((MyViewHolderMultipleChoice) holder).imgAttach.setBackground(mContext.getResources().getDrawable(R.drawable.ic_hs_add_gallery));
                            ((MyViewHolderMultipleChoice) holder).imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorDashboardApps)));

                            // Builds the same option labels as the unanswered branch, with the
                            // same key choice.
                            final ArrayList<String> isChecked = new ArrayList<>();
                            JSONArray jsonLevel = new JSONArray(checkList.get(position).getStrSuggestion());
                            for (int i = 0; i < jsonLevel.length(); i++) {
                                JSONObject jsonLevelObj = jsonLevel.optJSONObject(i);
                                String level = "";
                                if (isNewChecklistData) {
                                    level = jsonLevelObj.optString("name");
                                } else {
                                    level = jsonLevelObj.optString("value");
                                }
                                isChecked.add(level);
                            }

                            for (int i = 0; i < isChecked.size(); i++) {
                                CheckBox dynamicCheckBox = new CheckBox(mContext);
                                dynamicCheckBox.setText(isChecked.get(i));
                                if (((MyViewHolderMultipleChoice) holder).linearLayout != null) {
                                    ((MyViewHolderMultipleChoice) holder).linearLayout.addView(dynamicCheckBox);
                                }
                                // Splits on bare commas with no trimming, which matches the format
                                // the checkbox listener writes; each option is checked if it
                                // equals any part, ignoring case. Example: answer "Red,Blue"
                                // checks options red and Blue, while "Red, Blue" leaves " Blue"
                                // unmatched.
                                String[] arr = checkList.get(position).getStrAnswer().split(",");
                                for (int j = 0; j < arr.length; j++) {
                                    if (isChecked.get(i).equalsIgnoreCase(arr[j])) {
                                        // These boxes get no change listener, so toggling them
                                        // changes neither checkList nor the database.
                                        dynamicCheckBox.setChecked(true);
                                    }
                                }
                                // Read-only mode disables each box and hides the attach button and
                                // badge; otherwise both are shown, though this row sets no badge
                                // count.
                                if (FlagStatus == 3) {
                                    dynamicCheckBox.setClickable(false);
                                    dynamicCheckBox.setEnabled(false);
                                    ((MyViewHolderMultipleChoice) holder).imgAttach.setVisibility(View.INVISIBLE);
                                    ((MyViewHolderMultipleChoice) holder).txtBadgeCount.setVisibility(View.INVISIBLE);
                                } else {
                                    dynamicCheckBox.setClickable(true);
                                    dynamicCheckBox.setEnabled(true);
                                    ((MyViewHolderMultipleChoice) holder).imgAttach.setVisibility(View.VISIBLE);
                                    ((MyViewHolderMultipleChoice) holder).txtBadgeCount.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        // capture image
                        ((MyViewHolderMultipleChoice) holder).imgAttach.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same answer check as the other rows; an answered multiple-choice
                                // item always passes.
                                if (!checkList.get(position).getStrAnswer().equalsIgnoreCase("")) {
                                    checkList.get(position).getCheckListImageCount();

                                    CheckListBean checkListBean = checkList.get(position);
                                    mListener.onClick(checkListBean);

                                } else {
                                    Toast.makeText(mContext, "Enter an answer to capture the image", Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                        // Only the final pass decides: the divider is hidden when this row is the
                        // last item of the list and shown otherwise. With 10 items, only position
                        // 9 hides it.
                        for (int i = 0; i < checkList.size(); i++) {
                            if (i == position) {
                                ((MyViewHolderMultipleChoice) holder).lineView.setVisibility(View.GONE);
                            } else {
                                ((MyViewHolderMultipleChoice) holder).lineView.setVisibility(View.VISIBLE);
                            }
                        }

                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                CommonHelper.logException(e, "CheckListAdapter getItem ", "Er");
            }

        }

    }

    /**
     * Counts headers and questions alike, so adapter positions index checkList directly.
     */
    @Override
    public int getItemCount() {
        return checkList.size();
    }

    /**
     * Returns the position itself as the id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the one header text view; header rows take no input and get no listeners.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvHeader;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tv_header);
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside checkList, as List.get does.
     */
    public boolean isHeader(int position) {
        Object object = checkList.get(position);
        if (object instanceof Group) {
            return true;
        }
        return false;
    }

    /**
     * Normalises one item's answer and saves it. Booleans become "yes" when the answer is "yes", in
     * any case, and "no" for anything else, including an empty answer. "number", "text" and
     * "suggestion" answers are saved unchanged. Other types are saved as they stand, and a null
     * type string throws.
     */
    public void saveCheckListAnswers(int GroupPosition) {
        // A separate mapping whose codes differ from the view-type codes: "number" is 0 here but 2
        // in getItemViewType.
        int type = 0;
        String strChecklistType = checkList.get(GroupPosition).getStrChecklistType();
        switch (strChecklistType) {
            case "number":
                type = 0;
                break;
            case "text":
                type = 1;
                break;
            case "boolean":
                type = 2;
                break;
            case "suggestion":
                type = 3;
                break;
            default:
                type = -1;
                break;
        }
        switch (type) {
            case 0:
            case 1:
            case 3:
                checkList.get(GroupPosition).getStrAnswer();
                checkList.get(GroupPosition).setStrAnswer(checkList.get(GroupPosition).getStrAnswer());
                break;
            // Stored as "yes" or "no", the form the yes/no binding and the upload read.
            case 2:
                if (checkList.get(GroupPosition).getStrAnswer().equalsIgnoreCase("yes")) {
                    checkList.get(GroupPosition).setStrAnswer("yes");
                } else {
                    checkList.get(GroupPosition).setStrAnswer("no");
                }
                break;
        }

        // Writes for every type, using the order id given to the constructor, whereas the bind
        // listeners use each item's own order id.
        helper.updateAnswer(checkList.get(GroupPosition).getStrChecklistId(), checkList.get(GroupPosition).getStrAnswer(), "1", false, strOrderId);
    }

    /**
     * Reads the static list and views of DetailsActivity_v2 rather than this adapter's list, so
     * those statics must be set before it runs. Counts the items whose answers are not empty and
     * sets the bar to that share as a whole percentage.
     */
    @SuppressLint("SetTextI18n")
    private void setProgressValue() {
        int cnt = 0, per;
        for (int i = 0; i < DetailsActivity_v2.tempCheckList.size(); i++) {
            if (!DetailsActivity_v2.tempCheckList.get(i).getStrAnswer().equalsIgnoreCase("")) {
                cnt++;
            }
            // Integer division rounds down: 3 answered of 8 gives 300 / 8 = 37. Because the
            // division sits inside the loop, an empty list never divides by zero.
            per = (cnt * 100) / DetailsActivity_v2.tempCheckList.size();
            DetailsActivity_v2.barAnsweredOrder.setProgress(per);
        }
        // Shows the count as "(answered / total)", for example "(3 / 8)".
        DetailsActivity_v2.txtCountOrder.setText(new StringBuilder().append("(").append(cnt).append(" / ").append(DetailsActivity_v2.tempCheckList.size()).append(")").toString());
        // Only a complete checklist changes the bar tint, and nothing resets it otherwise. An
        // empty list shows "(0 / 0)" and also takes the tint, since 0 equals 0.
        if (cnt == DetailsActivity_v2.tempCheckList.size()) {
            DetailsActivity_v2.barAnsweredOrder.setProgressTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorTanker)));
        }
    }

    /**
     * Looks up the yes/no row's views once. Enabled state is fixed from FlagStatus at creation,
     * while each bind sets the colours, checks and image state.
     */
    public class MyViewHolderYesorNo extends RecyclerView.ViewHolder {

        TextView txtQus, txt_new_notifi_yes, txt_new_notifi_no, txtBadgeCount;
        ImageView imgAttach;
        ImageView imv_status;
        View lineView;
        RadioGroup radioGroup;
        RadioButton radioYes, radioNo;

        public MyViewHolderYesorNo(View itemView) {
            super(itemView);
            txtQus = (TextView) itemView.findViewById(R.id.txt_qus);
            imv_status = itemView.findViewById(R.id.imv_status);
            txt_new_notifi_yes = (TextView) itemView.findViewById(R.id.txt_new_notifi_yes);
            txt_new_notifi_no = (TextView) itemView.findViewById(R.id.txt_new_notifi_no);
            imgAttach = (ImageView) itemView.findViewById(R.id.img_attach);
            txtBadgeCount = (TextView) itemView.findViewById(R.id.cart_badge);
            lineView = itemView.findViewById(R.id.placed_divider);
            radioGroup = (RadioGroup) itemView.findViewById(R.id.radioGroup);
            radioYes = (RadioButton) itemView.findViewById(R.id.radio_yes);
            radioNo = (RadioButton) itemView.findViewById(R.id.radio_no);

            // Read-only mode disables the group and both buttons and hides the attach button and
            // badge for the holder's whole life, since bind skips the image block in that mode.
            if (FlagStatus == 3) {
                radioGroup.setEnabled(false);
                radioYes.setEnabled(false);
                radioNo.setEnabled(false);
                imgAttach.setVisibility(View.INVISIBLE);
                txtBadgeCount.setVisibility(View.INVISIBLE);
            } else {
                radioGroup.setEnabled(true);
                radioYes.setEnabled(true);
                radioNo.setEnabled(true);
                imgAttach.setVisibility(View.VISIBLE);
                txtBadgeCount.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Spinner row views; bind replaces the spinner's adapter and listener on every pass.
     */
    public class MyViewHolderSpinner extends RecyclerView.ViewHolder {

        TextView txtQus, txtBadgeCount;
        ImageView imgAttach;
        ImageView imv_status;
        View lineView;
        Spinner spinner;

        public MyViewHolderSpinner(View itemView) {
            super(itemView);
            txtQus = (TextView) itemView.findViewById(R.id.txt_qus);
            imv_status = itemView.findViewById(R.id.imv_status);
            spinner = itemView.findViewById(R.id.spinner_select);
            imgAttach = (ImageView) itemView.findViewById(R.id.img_attach);
            txtBadgeCount = (TextView) itemView.findViewById(R.id.cart_badge);
            lineView = itemView.findViewById(R.id.placed_divider);

            // Read-only mode disables the spinner and hides the attach button and badge.
            if (FlagStatus == 3) {
                spinner.setSelected(false);
                spinner.setEnabled(false);
                imgAttach.setVisibility(View.INVISIBLE);
                txtBadgeCount.setVisibility(View.INVISIBLE);
            } else {
                spinner.setSelected(true);
                spinner.setEnabled(true);
                imgAttach.setVisibility(View.VISIBLE);
                txtBadgeCount.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Used for both "number" and "smart_logger" rows, which share one layout and one bind branch.
     */
    public class MyViewHolderInt extends RecyclerView.ViewHolder {

        TextView txtQus, txtBadgeCount;
        ImageView imgAttach;
        EditText ed_input;
        View lineView;
        ImageView imv_status;

        public MyViewHolderInt(View itemView) {
            super(itemView);

            txtQus = (TextView) itemView.findViewById(R.id.txt_qus);
            imv_status = itemView.findViewById(R.id.imv_status);
            ed_input = itemView.findViewById(R.id.et_input);
            imgAttach = (ImageView) itemView.findViewById(R.id.img_attach);
            txtBadgeCount = (TextView) itemView.findViewById(R.id.cart_badge);
            lineView = itemView.findViewById(R.id.placed_divider);

            // Read-only mode disables the field, gives it the outline background and greys its
            // text; bind later makes it clickable and focusable, but never enabled.
            if (FlagStatus == 3) {
                ed_input.setEnabled(false);
                ed_input.setClickable(false);
                ed_input.setFocusable(false);
                ed_input.setBackground(mContext.getResources().getDrawable(R.drawable.edit_text_outline));
                ed_input.setTextColor(mContext.getResources().getColor(R.color.colorBtnDisabled));
                imgAttach.setVisibility(View.INVISIBLE);
                txtBadgeCount.setVisibility(View.INVISIBLE);
            } else {
                ed_input.setEnabled(true);
                ed_input.setClickable(true);
                ed_input.setFocusable(true);
                imgAttach.setVisibility(View.VISIBLE);
                txtBadgeCount.setVisibility(View.VISIBLE);
            }
        }
    }

    public class MyViewHolderString extends RecyclerView.ViewHolder {

        TextView txtQus, txtBadgeCount;
        ImageView imgAttach;
        ImageView imv_status;
        EditText ed_input;
        View lineView;

        public MyViewHolderString(View itemView) {
            super(itemView);
            txtQus = (TextView) itemView.findViewById(R.id.txt_qus);
            imv_status = itemView.findViewById(R.id.imv_status);
            ed_input = itemView.findViewById(R.id.et_input);
            imgAttach = (ImageView) itemView.findViewById(R.id.img_attach);
            txtBadgeCount = (TextView) itemView.findViewById(R.id.cart_badge);
            lineView = itemView.findViewById(R.id.placed_divider);

            // Same read-only handling as the number holder.
            if (FlagStatus == 3) {
                ed_input.setEnabled(false);
                ed_input.setClickable(false);
                ed_input.setFocusable(false);
                ed_input.setBackground(mContext.getResources().getDrawable(R.drawable.edit_text_outline));
                ed_input.setTextColor(mContext.getResources().getColor(R.color.colorBtnDisabled));
                imgAttach.setVisibility(View.INVISIBLE);
                txtBadgeCount.setVisibility(View.INVISIBLE);
            } else {
                ed_input.setEnabled(true);
                ed_input.setClickable(true);
                ed_input.setFocusable(true);
                imgAttach.setVisibility(View.VISIBLE);
                txtBadgeCount.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Its layout has an et_input that this row hides; answers come only from checkboxes added to
     * rootContainer.
     */
    public class MyViewHolderMultipleChoice extends RecyclerView.ViewHolder {

        TextView txtQus, txtBadgeCount;
        ImageView imgAttach;
        ImageView imv_status;
        EditText ed_input;
        View lineView;
        LinearLayout linearLayout;

        public MyViewHolderMultipleChoice(View itemView) {
            super(itemView);
            txtQus = (TextView) itemView.findViewById(R.id.txt_qus);
            imv_status = itemView.findViewById(R.id.imv_status);
            ed_input = itemView.findViewById(R.id.et_input);
            imgAttach = (ImageView) itemView.findViewById(R.id.img_attach);
            txtBadgeCount = (TextView) itemView.findViewById(R.id.cart_badge);
            lineView = itemView.findViewById(R.id.placed_divider);
            linearLayout = itemView.findViewById(R.id.rootContainer);
            ed_input.setEnabled(true);
            ed_input.setClickable(true);
            ed_input.setFocusable(true);
            // The attach button and badge start hidden; each bind makes the attach button visible
            // again before its read-only check.
            ed_input.setVisibility(View.GONE);
            imgAttach.setVisibility(View.GONE);
            txtBadgeCount.setVisibility(View.GONE);
        }
    }
}
