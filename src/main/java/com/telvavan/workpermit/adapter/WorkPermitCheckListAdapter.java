/*
 * Shows a work permit checklist in a RecyclerView, one row per CheckListBean, with group headers
 * and six question kinds chosen from each item's type string. The adapter keeps the caller's list
 * and writes each answer straight into it from radio, spinner, text, checkbox and web rows, so
 * getAnsweredData returns the live, edited list. A spinner choice queries DatabaseHelper for
 * conditional questions and inserts or removes them next to the parent row. After an edit,
 * validateAnswer checks that every entry has a non-blank answer, and only then is
 * onChecklistSubmission told, with the strFrom tag. FlagStatus 3 puts the rows in read-only mode.
 */
package com.telvavan.workpermit.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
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

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workorders.models.Group;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each view type has its own holder class. The holders are inner classes because their
 * constructors read FlagStatus and mContext. The code that getItemViewType returns must match the
 * holder built in onCreateViewHolder and the cast that onBindViewHolder picks. onBindViewHolder
 * works its type out again from the same string, so the three places must agree.
 */
public class WorkPermitCheckListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with the caller by reference. Answers typed into rows, and conditional rows inserted
     * or removed, change the caller's list as well. Group header entries sit in this list between
     * the questions.
     */
    public List<CheckListBean> checkList;
    /**
     * The value 3 means read-only. Holders disable their inputs when they are created, and binding
     * skips attachment styling and checkbox listeners. A holder reads this field only once, in its
     * constructor, so a later change reaches existing holders only through the checks made during
     * binding.
     */
    public int FlagStatus;
    Context mContext;
    /**
     * Used only by the spinner listener, to look up conditional questions for the chosen answer.
     */
    private DatabaseHelper helper;
    /**
     * Passed back unchanged to onBtnSubmissionEnabled, so the host can tell which checklist is now
     * complete.
     */
    private String strFrom;
    /**
     * Called only when validateAnswer returns true. No call is made when the list goes back to
     * incomplete, so the host has to handle the disabled state itself.
     */
    private onChecklistSubmission submitCallback;

    public WorkPermitCheckListAdapter(List<CheckListBean> checkList, Context mContext, int FlagStatus, String strFrom,
                                      onChecklistSubmission submitCallback) {
        this.checkList = checkList;
        this.mContext = mContext;
        this.FlagStatus = FlagStatus;
        // The database helper is built here, once per adapter. Every other argument is stored as
        // given, and the list is not copied.
        helper = new DatabaseHelper(mContext);
        this.strFrom = strFrom;
        this.submitCallback = submitCallback;
    }

    // True when the id is not yet in a non-empty list
    private boolean checkQuestionId(int checkListId) {
        // Worked case: with ids [4, 7] and checkListId 9, two passes set result and the method
        // returns true. With checkListId 7 it returns false on the second pass. An empty list
        // skips the loop and returns false. Each stored id goes through Integer.parseInt, so an id
        // that is not numeric text throws.
        boolean result = false;
        for (int i = 0; i < checkList.size(); i++) {
            if (Integer.parseInt(checkList.get(i).getStrChecklistId()) == checkListId) {
                return false;
            }
            result = true;
        }
        return result;
    }

    /**
     * Returns the adapter's own list, not a copy. It holds the answers as typed, plus any
     * conditional rows the spinner logic inserted, minus any it removed.
     */
    public List<CheckListBean> getAnsweredData() {
        return checkList;
    }

    @Override
    public int getItemCount() {
        return checkList.size();
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids shift whenever conditional rows are inserted or
        // removed above a row.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers are checked before the type string and get code 111. Question codes 0 to 5 need
        // an exact match, case included, so "Boolean" or "rich text" fall through to -1. Any
        // exception, such as a null type string reaching the switch, is logged and also gives -1.
        try {
            if (isHeader(position)) {
                return 111;
            }
            switch (checkList.get(position).getStrChecklistType()) {
                case "boolean":
                    return 0;
                case "suggestion":
                    return 1;
                case "number":
                    return 2;
                case "text":
                    return 3;
                case "multiple_choice":
                    return 4;
                case "Rich Text":
                    return 5;
                default:
                    return -1; // Handle unknown question types
            }
        } catch (Exception e) {
            CommonHelper.logException(e, "CheckListAdapter getItem ", "Er");
            return -1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        try {
            // This first inflation gives view a yes/no layout. The fallback return at the end then
            // has a view even when viewType matches no branch, for example -1 from an unknown type
            // string.
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_checklist_row_yes_no, parent, false);
            // Header code 111 is checked first. After that, each question code inflates its own
            // layout and builds the matching holder.
            if (viewType == 111) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.header_item_checklists, parent, false);
                return new HeaderViewHolder(view);
            }
            if (viewType == 0) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.activity_checklist_row_yes_no, parent, false);
                return new MyViewHolderYesorNo(view);
            } else if (viewType == 1) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.activity_checklist_row_spinner, parent, false);
                return new MyViewHolderSpinner(view);
            } else if (viewType == 2) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.activity_checklist_row_int, parent, false);
                return new MyViewHolderInt(view);
            } else if (viewType == 3) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.activity_checklist_row_string, parent, false);
                return new MyViewHolderString(view);
            } else if (viewType == 4) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.activity_checklist_row_multiplechoice, parent, false);
                return new MyViewHolderMultipleChoice(view);
            } else if (viewType == 5) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_checklist_rich_text, parent, false);
                return new MyViewHolderRichText(view);
            }
        } catch (Exception e) {
            RequestParamsBuilder.logException(e, new StringBuilder("CheckListAdapter Rv.Vh "), "Er");
        }
        // Reached for -1 or any other unmatched code. The row is built as a yes/no holder on the
        // layout from the first inflation. onBindViewHolder sends an unknown type string to its
        // default case, so such a holder is never filled with question data.
        return new MyViewHolderYesorNo(view);
    }

    /**
     * Works because Group entries share checkList with the questions. The position must be inside
     * the list, or get throws.
     */
    public boolean isHeader(int position) {
        return checkList.get(position) instanceof Group;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder instanceof HeaderViewHolder) {
            Group item = (Group) checkList.get(position);
            // An empty group name sets the header text GONE. A non-empty name only sets the text.
            if (!item.getGroup().equalsIgnoreCase("")) {
                ((HeaderViewHolder) holder).tvHeader.setText(item.getGroup());
            } else {
                ((HeaderViewHolder) holder).tvHeader.setVisibility(View.GONE);
            }
        } else {
            // Same value as position. It is used only to work out where conditional rows are
            // inserted below this spinner row.
            final int selectedPosition = position;
            try {
                checkList.get(position).getStrOrderId();
                String questionType = checkList.get(position).getStrChecklistType();
                // The type string is mapped again here with the same table as getItemViewType. A
                // new question type therefore has to be added to both switches and to
                // onCreateViewHolder. A string that matches nothing leaves -1, and the default
                // case binds nothing.
                int questionTypeInt = -1;
                switch (questionType) {
                    case "boolean":
                        questionTypeInt = 0;
                        break;
                    case "suggestion":
                        questionTypeInt = 1;
                        break;
                    case "number":
                        questionTypeInt = 2;
                        break;
                    case "text":
                        questionTypeInt = 3;
                        break;
                    case "multiple_choice":
                        questionTypeInt = 4;
                        break;
                    case "Rich Text":
                        questionTypeInt = 5;
                        break;
                }
                switch (questionTypeInt) {
                    case 0:
                        //Question type Yes Or no
                        ((MyViewHolderYesorNo) holder).txtQus.setText(checkList.get(position).getStrQuestion());
                        // A stored answer must be exactly "yes", "no" or empty. Any other text
                        // matches none of the three branches and leaves the recycled holder's
                        // previous check and colours in place. clearCheck runs before check, so
                        // the other button's state from a recycled row never carries over.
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
                        // Attachment styling runs only outside read-only mode. The icon is styled
                        // for a count of 0, 1 or more than 1, but each branch ends with imgAttach
                        // GONE. For counts above 1 the badge text is set but stays hidden. A
                        // negative count matches no branch.
                        if (FlagStatus != 3) {
                            if (checkList.get(position).getCheckListImageCount() == 1) {
                                ((MyViewHolderYesorNo) holder).imgAttach.setBackground(mContext.getResources().getDrawable(R.drawable.ic_hs_add_gallery));
                                ((MyViewHolderYesorNo) holder).imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorDashboardApps)));
                                ((MyViewHolderYesorNo) holder).imgAttach.setVisibility(View.GONE);
                                ((MyViewHolderYesorNo) holder).txtBadgeCount.setVisibility(View.INVISIBLE);
                            } else if (checkList.get(position).getCheckListImageCount() > 1) {
                                ((MyViewHolderYesorNo) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                ((MyViewHolderYesorNo) holder).imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorDashboardApps)));
                                ((MyViewHolderYesorNo) holder).txtBadgeCount.setText("" + checkList.get(position).getCheckListImageCount());
                                ((MyViewHolderYesorNo) holder).txtBadgeCount.setVisibility(View.GONE);
                                ((MyViewHolderYesorNo) holder).imgAttach.setVisibility(View.GONE);
                            } else if (checkList.get(position).getCheckListImageCount() == 0) {
                                ((MyViewHolderYesorNo) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                ((MyViewHolderYesorNo) holder).txtBadgeCount.setVisibility(View.GONE);
                                ((MyViewHolderYesorNo) holder).imgAttach.setVisibility(View.GONE);
                            }
                        }
                        ((MyViewHolderYesorNo) holder).radioYes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // These are click listeners, not a checked-change listener, so
                                // radioGroup.check during binding does not write an answer back. A
                                // tap stores "yes" on the item at the bound position and restyles
                                // the row. It then asks validateAnswer whether the whole list is
                                // complete before notifying the callback.
                                CommonHelper.setTextViewColor(mContext, R.color.colorDashboardWeekDay, ((MyViewHolderYesorNo) holder).txtQus);
                                checkList.get(position).setStrAnswer("yes");
                                ((MyViewHolderYesorNo) holder).imv_status.setVisibility(View.VISIBLE);
                                CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, ((MyViewHolderYesorNo) holder).imv_status);
                                RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderYesorNo) holder).lineView, R.color.colorDashboardApps);
                                if (validateAnswer())
                                    submitCallback.onBtnSubmissionEnabled(strFrom);
                            }
                        });
                        ((MyViewHolderYesorNo) holder).radioNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same flow as the yes button, but it stores "no".
                                CommonHelper.setTextViewColor(mContext, R.color.colorDashboardWeekDay, ((MyViewHolderYesorNo) holder).txtQus);
                                checkList.get(position).setStrAnswer("no");
                                ((MyViewHolderYesorNo) holder).imv_status.setVisibility(View.VISIBLE);
                                CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, ((MyViewHolderYesorNo) holder).imv_status);
                                RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderYesorNo) holder).lineView, R.color.colorDashboardApps);
                                if (validateAnswer())
                                    submitCallback.onBtnSubmissionEnabled(strFrom);
                            }
                        });
                        ((MyViewHolderYesorNo) holder).imgAttach.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // With an empty answer, the tap only shows a toast asking for an
                                // answer first.
                                if (!checkList.get(position).getStrAnswer().equalsIgnoreCase("")) {
                                    checkList.get(position).getCheckListImageCount();
                                    CheckListBean selectedCheckListBean = checkList.get(position);
                                } else {
                                    Toast.makeText(mContext, "Enter an answer to capture the image", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        break;

                    case 1:
                        //Question type Spinner
                        ((MyViewHolderSpinner) holder).txtQus.setText(checkList.get(position).getStrQuestion());
                        // The items come from the suggestion JSON array, one per object, using its
                        // "name" field. A non-empty array gets the select prompt at index 0, so
                        // suggestion i sits at spinner index i+1. For example, two suggestions
                        // Safe and Unsafe give the items prompt, Safe, Unsafe. An empty array
                        // leaves the spinner with no items and no prompt.
                        ArrayList<String> listSuggestions = new ArrayList<String>();
                        // Invalid JSON, or an object without "name", throws here. The outer catch
                        // logs it, and the rest of this row is left unbound.
                        JSONArray jsonArraySuggestion = new JSONArray(checkList.get(position).getStrSuggestion());
                        if (jsonArraySuggestion.length() > 0) {
                            listSuggestions.add(mContext.getResources().getString(R.string.str_checklist_select));
                            for (int i = 0; i < jsonArraySuggestion.length(); i++) {
                                JSONObject jsonObject = jsonArraySuggestion.getJSONObject(i);
                                listSuggestions.add(jsonObject.getString("name"));
                            }
                        }
                        ArrayAdapter<String> sensedata = new ArrayAdapter<String>(mContext,
                                android.R.layout.simple_spinner_item, listSuggestions);
                        // Closed spinner items use the platform layout, while the open dropdown
                        // uses the app's own row layout.
                        sensedata.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_v2);
                        ((MyViewHolderSpinner) holder).spinner.setAdapter(sensedata);
                        // The stored answer is matched to the items ignoring case, to pick the
                        // spinner index. Both branches apply the answered colours, so the row's
                        // styling does not depend on a match; only the setSelection call does.
                        // With no match, setSelection is never called.
                        String strAnswer = checkList.get(position).getStrAnswer();
                        for (int i = 0; i < listSuggestions.size(); i++) {
                            if (listSuggestions.get(i).equalsIgnoreCase(strAnswer)) {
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
                        // Same attachment styling as the yes/no row, but with a colour filter
                        // instead of a tint list. The icon ends GONE in each branch.
                        if (FlagStatus != 3) {
                            if (checkList.get(position).getCheckListImageCount() == 1) {
                                ((MyViewHolderSpinner) holder).imgAttach.setBackground(mContext.getResources().getDrawable(R.drawable.ic_hs_add_gallery));
                                ((MyViewHolderSpinner) holder).imgAttach.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDashboardApps), PorterDuff.Mode.SRC_IN);
                                ((MyViewHolderSpinner) holder).imgAttach.setVisibility(View.GONE);
                                ((MyViewHolderSpinner) holder).txtBadgeCount.setVisibility(View.INVISIBLE);
                            } else if (checkList.get(position).getCheckListImageCount() > 1) {
                                ((MyViewHolderSpinner) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                ((MyViewHolderSpinner) holder).imgAttach.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDashboardApps), PorterDuff.Mode.SRC_IN);
                                ((MyViewHolderSpinner) holder).txtBadgeCount.setText("" + checkList.get(position).getCheckListImageCount());
                                ((MyViewHolderSpinner) holder).txtBadgeCount.setVisibility(View.GONE);
                                ((MyViewHolderSpinner) holder).imgAttach.setVisibility(View.GONE);
                            } else if (checkList.get(position).getCheckListImageCount() == 0) {
                                ((MyViewHolderSpinner) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                ((MyViewHolderSpinner) holder).txtBadgeCount.setVisibility(View.INVISIBLE);
                                ((MyViewHolderSpinner) holder).imgAttach.setVisibility(View.GONE);
                            }
                        }
                        ((MyViewHolderSpinner) holder).spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int position1, long l) {
                                // Index 0 is the select prompt. Choosing it restyles the row as
                                // unanswered but leaves the stored answer as it was, so
                                // validateAnswer below can still find the row answered.
                                if (position1 != 0) {
                                    CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, ((MyViewHolderSpinner) holder).imv_status);
                                    RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderSpinner) holder).lineView, R.color.colorDashboardApps);
                                    // The chosen text is stored before the condition lookup, so
                                    // the item already holds the new answer when later code reads
                                    // it.
                                    checkList.get(position).setStrAnswer(((MyViewHolderSpinner) holder).spinner.getSelectedItem().toString());
                                    CommonHelper.setTextViewColor(mContext, R.color.colorDashboardWeekDay, ((MyViewHolderSpinner) holder).txtQus);
                                    // Looks up conditional questions for this checklist id, the
                                    // chosen text and the order id, with the flag true. An empty
                                    // result goes to the else branch, which only removes rows. Any
                                    // lookup with the flag false is used only to find rows to
                                    // remove.
                                    ArrayList<CheckListBean> mArrChecklists = helper.getCheckListConditionworkorder(Integer.parseInt(checkList.get(position).getStrChecklistId()), ((MyViewHolderSpinner) holder).spinner.getSelectedItem().toString(), true, checkList.get(position).getStrOrderId());
                                    if (mArrChecklists.size() > 0) {
                                        for (int i = 0; i < mArrChecklists.size(); i++) {
                                            // Each returned row's parent answer is compared with
                                            // the chosen text, ignoring case. A matching row is
                                            // inserted if its id is not already listed. A row that
                                            // does not match runs the false lookup and removes
                                            // every listed row whose id appears in it.
                                            if (mArrChecklists.get(i).getParent_answer().equalsIgnoreCase(((MyViewHolderSpinner) holder).spinner.getSelectedItem().toString())) {
                                                // checkQuestionId returns false on an empty list,
                                                // but here the list always holds at least this
                                                // parent row, so the result depends only on whether
                                                // the id is already listed.
                                                if (WorkPermitCheckListAdapter.this.checkQuestionId(Integer.parseInt(mArrChecklists.get(i).getStrChecklistId()))) {
                                                    CheckListBean checkListBean = new CheckListBean(mArrChecklists.get(i).getStrOrderId(), mArrChecklists.get(i).getStrChecklistId(), mArrChecklists.get(i).getStrChecklistType(), mArrChecklists.get(i).getStrQuestion(), mArrChecklists.get(i).getStrSuggestion(), mArrChecklists.get(i).getStrAnswer(), mArrChecklists.get(i).getIsSubmitted(), mArrChecklists.get(i).getStrHeaderGroup(), mArrChecklists.get(i).getCheckListImageCount(), mArrChecklists.get(i).getIs_enable_condition(), mArrChecklists.get(i).getParent_id(),mArrChecklists.get(i).getParent_answer());
                                                    // Dependents go directly under this row, in lookup
                                                    // order. For example, with the parent at 4 and two
                                                    // dependents, they land at 5 and 6. The index uses
                                                    // the loop counter, so a skipped dependent leaves
                                                    // later ones shifted by one, at most to the list end.
                                                    checkList.add(Math.min(i + selectedPosition + 1, checkList.size()), checkListBean);
                                                    // The adapter is told of the new row, and every row
                                                    // is rebound with the position its listener captures.
                                                    notifyDataSetChanged();
                                                    // After each insertion the answer is stored again,
                                                    // the title turns colorHeadingOne and the divider is
                                                    // shown.
                                                    checkList.get(position).setStrAnswer(((MyViewHolderSpinner) holder).spinner.getSelectedItem().toString());
                                                    CommonHelper.setTextViewColor(mContext, R.color.colorHeadingOne, ((MyViewHolderSpinner) holder).txtQus);
                                                    ((MyViewHolderSpinner) holder).lineView.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                ArrayList<CheckListBean> mFalseChecklists = helper.getCheckListConditionworkorder(Integer.parseInt(checkList.get(position).getStrChecklistId()), ((MyViewHolderSpinner) holder).spinner.getSelectedItem().toString(), false, checkList.get(position).getStrOrderId());
                                                if (mFalseChecklists.size() > 0) {
                                                    // Ids are compared as text, ignoring case. Worked
                                                    // case: ids [10, 11, 12, 13], with 11 and 12 in the
                                                    // false lookup. At x = 1, 11 is removed and x steps
                                                    // back. At x = 1 again, 12 is removed. 13 stays, and
                                                    // the list becomes [10, 13].
                                                    for (int x = 0; x < checkList.size(); x++) {
                                                        for (int y = 0; y < mFalseChecklists.size(); y++) {
                                                            if (checkList.get(x).getStrChecklistId().equalsIgnoreCase(mFalseChecklists.get(y).getStrChecklistId())) {
                                                                // Removing at x shifts later items left, so x steps
                                                                // back to check that slot again, and a full refresh
                                                                // follows each removal because positions above and
                                                                // below have changed.
                                                                checkList.remove(x);
                                                                notifyDataSetChanged();
                                                                x--;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    ((MyViewHolderSpinner) holder).lineView.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    } else {
                                        // No conditional rows exist for the chosen text, so the
                                        // false lookup prunes rows with the same walk as above.
                                        // Then the answer is stored again and the title turns
                                        // colorHeadingOne.
                                        ArrayList<CheckListBean> mFalseChecklists = helper.getCheckListConditionworkorder(Integer.parseInt(checkList.get(position).getStrChecklistId()), ((MyViewHolderSpinner) holder).spinner.getSelectedItem().toString(), false, checkList.get(position).getStrOrderId());
                                        if (mFalseChecklists.size() > 0) {
                                            for (int x = 0; x < checkList.size(); x++) {
                                                for (int y = 0; y < mFalseChecklists.size(); y++) {
                                                    if (checkList.get(x).getStrChecklistId().equalsIgnoreCase(mFalseChecklists.get(y).getStrChecklistId())) {
                                                        checkList.remove(x);
                                                        notifyDataSetChanged();
                                                        x--;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        checkList.get(position).setStrAnswer(((MyViewHolderSpinner) holder).spinner.getSelectedItem().toString());
                                        CommonHelper.setTextViewColor(mContext, R.color.colorHeadingOne, ((MyViewHolderSpinner) holder).txtQus);
                                    }
                                    // Runs after each real selection, once any inserts or removals
                                    // are done. Inserted rows carry whatever answer the lookup
                                    // returned, so an inserted row with an empty answer keeps
                                    // validateAnswer false.
                                    if (validateAnswer())
                                        submitCallback.onBtnSubmissionEnabled(strFrom);
                                } else {
                                    CommonHelper.setImageViewBackground(mContext, R.drawable.un_selected, ((MyViewHolderSpinner) holder).imv_status);
                                    RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderSpinner) holder).lineView, R.color.colorBtnDisabled);
                                    CommonHelper.setTextViewColor(mContext, R.color.colorWorkOrderChecklistdefault, ((MyViewHolderSpinner) holder).txtQus);
                                    if (validateAnswer())
                                        submitCallback.onBtnSubmissionEnabled(strFrom);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                        ((MyViewHolderSpinner) holder).imgAttach.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Same check as the yes/no row: an empty answer only shows a
                                // toast.
                                if (!checkList.get(position).getStrAnswer().equalsIgnoreCase("")) {
                                    checkList.get(position).getCheckListImageCount();
                                    CheckListBean selectedCheckListBean = checkList.get(position);
                                } else {
                                    Toast.makeText(mContext, "Enter an answer to capture the image", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        break;

                    // The watcher that the previous bind saved in the field's tag is removed
                    // first. Otherwise the setText calls below would fire it and write this row's
                    // text into the item the holder showed before.
                    case 2:
                        if (((MyViewHolderInt) holder).ed_input.getTag() instanceof TextWatcher) {
                            ((MyViewHolderInt) holder).ed_input.removeTextChangedListener((TextWatcher) ((MyViewHolderInt) holder).ed_input.getTag());
                        }
                        //Question type Integer
                        ((MyViewHolderInt) holder).txtQus.setText(checkList.get(position).getStrQuestion());
                        // A stored answer fills the field, and an empty one clears it, so a
                        // recycled field never shows earlier text. The new watcher is attached
                        // only after this setText, so loading the stored answer does not trigger a
                        // write back to the list.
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

                        // Same attachment styling as the other rows. Every count branch leaves the
                        // icon and badge GONE or INVISIBLE.
                        if (FlagStatus != 3) {
                            if (checkList.get(position).getCheckListImageCount() == 1) {
                                ((MyViewHolderInt) holder).imgAttach.setBackground(mContext.getResources().getDrawable(R.drawable.ic_hs_add_gallery));
                                ((MyViewHolderInt) holder).imgAttach.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDashboardApps), PorterDuff.Mode.SRC_IN);
                                ((MyViewHolderInt) holder).imgAttach.setVisibility(View.GONE);
                                ((MyViewHolderInt) holder).txtBadgeCount.setVisibility(View.GONE);
                            } else if (checkList.get(position).getCheckListImageCount() > 1) {
                                ((MyViewHolderInt) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                ((MyViewHolderInt) holder).imgAttach.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDashboardApps), PorterDuff.Mode.SRC_IN);
                                ((MyViewHolderInt) holder).txtBadgeCount.setText("" + checkList.get(position).getCheckListImageCount());
                                ((MyViewHolderInt) holder).txtBadgeCount.setVisibility(View.GONE);
                                ((MyViewHolderInt) holder).imgAttach.setVisibility(View.GONE);
                            } else if (checkList.get(position).getCheckListImageCount() == 0) {
                                ((MyViewHolderInt) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                ((MyViewHolderInt) holder).txtBadgeCount.setVisibility(View.INVISIBLE);
                                ((MyViewHolderInt) holder).imgAttach.setVisibility(View.GONE);
                            }
                        }

                        // Only afterTextChanged does anything. It is attached to the field and
                        // then kept in the field's tag, so the next bind can find it and remove
                        // it. The text is stored as typed; nothing here checks that it is numeric.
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
                                // A positive length from CommonHelper.getEditTextLength stores the
                                // whole text as the answer. Zero stores "", so the row counts as
                                // unanswered. Both paths call validateAnswer, and the callback
                                // fires only when every entry is answered.
                                if (CommonHelper.getEditTextLength(((MyViewHolderInt) holder).ed_input) > 0) {
                                    ((MyViewHolderInt) holder).imgAttach.setVisibility(View.GONE);
                                    CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, ((MyViewHolderInt) holder).imv_status);
                                    RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderInt) holder).lineView, R.color.colorDashboardApps);
                                    checkList.get(position).setStrAnswer(((MyViewHolderInt) holder).ed_input.getText().toString());
                                    CommonHelper.setTextViewColor(mContext, R.color.colorDashboardWeekDay, ((MyViewHolderInt) holder).txtQus);
                                    if (validateAnswer())
                                        submitCallback.onBtnSubmissionEnabled(strFrom);
                                } else {
                                    ((MyViewHolderInt) holder).imgAttach.setVisibility(View.GONE);
                                    CommonHelper.setImageViewBackground(mContext, R.drawable.un_selected, ((MyViewHolderInt) holder).imv_status);
                                    RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderInt) holder).lineView, R.color.colorBtnDisabled);
                                    checkList.get(position).setStrAnswer("");
                                    CommonHelper.setTextViewColor(mContext, R.color.colorWorkOrderChecklistdefault, ((MyViewHolderInt) holder).txtQus);
                                    if (validateAnswer())
                                        submitCallback.onBtnSubmissionEnabled(strFrom);
                                }
                            }
                        };
                        ((MyViewHolderInt) holder).ed_input.addTextChangedListener(intWatcher);
                        ((MyViewHolderInt) holder).ed_input.setTag(intWatcher);
                        ((MyViewHolderInt) holder).imgAttach.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Same empty-answer toast as the other attach icons.
                                if (!checkList.get(position).getStrAnswer().equalsIgnoreCase("")) {
                                    checkList.get(position).getCheckListImageCount();
                                    CheckListBean selectedCheckListBean = checkList.get(position);
                                } else {
                                    Toast.makeText(mContext, "Enter an answer to capture the image", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        break;

                    // Text rows use the same watcher swap as number rows: remove the tagged
                    // watcher, set the text, then attach and tag a new one.
                    case 3:
                        if (((MyViewHolderString) holder).ed_input.getTag() instanceof TextWatcher) {
                            ((MyViewHolderString) holder).ed_input.removeTextChangedListener((TextWatcher) ((MyViewHolderString) holder).ed_input.getTag());
                        }
                        //Question type String
                        ((MyViewHolderString) holder).txtQus.setText(checkList.get(position).getStrQuestion());
                        // The branch below clears the field when the answer is empty, so a
                        // recycled field does not show text from another row.
                        if (!checkList.get(position).getStrAnswer().equalsIgnoreCase("")) {
                            ((MyViewHolderString) holder).ed_input.setText(checkList.get(position).getStrAnswer());
                            ((MyViewHolderString) holder).ed_input.setClickable(true);
                            ((MyViewHolderString) holder).ed_input.setFocusable(true);
                            ((MyViewHolderString) holder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                            ((MyViewHolderString) holder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorDashboardApps));
                            ((MyViewHolderString) holder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorDashboardWeekDay));
                        } else {
                            ((MyViewHolderString) holder).ed_input.setText("");
                            ((MyViewHolderString) holder).ed_input.setClickable(true);
                            ((MyViewHolderString) holder).ed_input.setFocusable(true);
                            ((MyViewHolderString) holder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.un_selected));
                            ((MyViewHolderString) holder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorBtnDisabled));
                            ((MyViewHolderString) holder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorWorkOrderChecklistdefault));
                        }
                        // Attachment styling as in the other rows. In each count branch the icon
                        // ends GONE.
                        if (FlagStatus != 3) {
                            if (checkList.get(position).getCheckListImageCount() == 1) {
                                ((MyViewHolderString) holder).imgAttach.setBackground(mContext.getResources().getDrawable(R.drawable.ic_hs_add_gallery));
                                ((MyViewHolderString) holder).imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorDashboardApps)));
                                ((MyViewHolderString) holder).imgAttach.setVisibility(View.GONE);
                                ((MyViewHolderString) holder).txtBadgeCount.setVisibility(View.GONE);
                            } else if (checkList.get(position).getCheckListImageCount() > 1) {
                                ((MyViewHolderString) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                ((MyViewHolderString) holder).imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorDashboardApps)));
                                ((MyViewHolderString) holder).txtBadgeCount.setText("" + checkList.get(position).getCheckListImageCount());
                                ((MyViewHolderString) holder).txtBadgeCount.setVisibility(View.GONE);
                                ((MyViewHolderString) holder).imgAttach.setVisibility(View.GONE);
                            } else if (checkList.get(position).getCheckListImageCount() == 0) {
                                ((MyViewHolderString) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                ((MyViewHolderString) holder).txtBadgeCount.setVisibility(View.GONE);
                                ((MyViewHolderString) holder).imgAttach.setVisibility(View.GONE);
                            }
                        }

                        // Same rules as the number watcher: non-empty text becomes the answer, and
                        // empty text sets it to "". Unlike the number watcher, this one never
                        // changes imgAttach visibility.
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
                                    CommonHelper.setTextViewColor(mContext, R.color.colorDashboardWeekDay, ((MyViewHolderString) holder).txtQus);
                                    if (validateAnswer())
                                        submitCallback.onBtnSubmissionEnabled(strFrom);
                                } else {
                                    CommonHelper.setImageViewBackground(mContext, R.drawable.un_selected, ((MyViewHolderString) holder).imv_status);
                                    RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderString) holder).lineView, R.color.colorBtnDisabled);
                                    checkList.get(position).setStrAnswer("");
                                    CommonHelper.setTextViewColor(mContext, R.color.colorWorkOrderChecklistdefault, ((MyViewHolderString) holder).txtQus);
                                    if (validateAnswer())
                                        submitCallback.onBtnSubmissionEnabled(strFrom);
                                }
                            }
                        };
                        ((MyViewHolderString) holder).ed_input.addTextChangedListener(textWatcher);
                        ((MyViewHolderString) holder).ed_input.setTag(textWatcher);
                        ((MyViewHolderString) holder).imgAttach.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!checkList.get(position).getStrAnswer().equalsIgnoreCase("")) {
                                    checkList.get(position).getCheckListImageCount();
                                    CheckListBean selectedCheckListBean = checkList.get(position);
                                } else {
                                    Toast.makeText(mContext, "Enter an answer to capture the image", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        break;

                    // Multiple-choice rows are rebuilt on each bind. Checkboxes are created from
                    // the suggestion names and added to linearLayout. Which of the two branches
                    // builds them depends on the stored answer and on FlagStatus.
                    case 4:
                        ((MyViewHolderMultipleChoice) holder).txtQus.setText(checkList.get(position).getStrQuestion());
                        ((MyViewHolderMultipleChoice) holder).imgAttach.setVisibility(View.GONE);
                        ((MyViewHolderMultipleChoice) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                        ((MyViewHolderMultipleChoice) holder).imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorBtnDisabled)));
                        // An empty answer outside read-only mode builds unchecked boxes, tracked
                        // by a local list. A stored answer, or read-only mode, takes the else
                        // branch, which restores the checks from the stored text.
                        if (checkList.get(position).getStrAnswer().equals("") && FlagStatus != 3) {
                            ((MyViewHolderMultipleChoice) holder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorWorkOrderChecklistdefault));
                            ((MyViewHolderMultipleChoice) holder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.un_selected));
                            ((MyViewHolderMultipleChoice) holder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorBtnDisabled));
                            // The selected names, in the order they were checked. The list is
                            // local to this bind, and each bind starts fresh because all the boxes
                            // are recreated.
                            final List<String> listSelectedAnswer = new ArrayList<>();
                            ArrayList<String> specialities = new ArrayList<>();
                            JSONArray jsonArraySuggestiom = new JSONArray(checkList.get(position).getStrSuggestion());
                            for (int j = 0; j < jsonArraySuggestiom.length(); j++) {
                                // optString gives an empty label when an object has no "name".
                                // Unlike the spinner row, the missing field does not throw.
                                String name = jsonArraySuggestiom.optJSONObject(j).optString("name");
                                specialities.add(name);
                            }
                            ((MyViewHolderMultipleChoice) holder).linearLayout.removeAllViews();
                            // One box per suggestion, in array order. The null check on
                            // linearLayout guards both adding the box and attaching its listener.
                            for (int i = 0; i < specialities.size(); i++) {
                                CheckBox checkBox = new CheckBox(mContext);
                                //Set text from the data to the CheckBox.
                                checkBox.setText(specialities.get(i));
                                if (((MyViewHolderMultipleChoice) holder).linearLayout != null) {
                                    //add the CheckBox to the LinearLayout.
                                    ((MyViewHolderMultipleChoice) holder).linearLayout.addView(checkBox);
                                    //Collect the checked values into a comma separated answer.
                                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            // Checking a box appends its trimmed label, and
                                            // unchecking removes matching labels, ignoring case.
                                            // Worked case: checking A then C gives "A,C";
                                            // unchecking A gives "C"; unchecking C empties the
                                            // list and the answer becomes "".
                                            if (isChecked) {
                                                listSelectedAnswer.add(buttonView.getText().toString().trim());
                                            } else {
                                                String name = buttonView.getText().toString().trim();
                                                for (int y = 0; y < listSelectedAnswer.size(); y++) {
                                                    if (name.equalsIgnoreCase(listSelectedAnswer.get(y))) {
                                                        listSelectedAnswer.remove(y);
                                                    }
                                                }
                                            }
                                            // While at least one box is checked, the row shows as
                                            // answered and the comma-joined answer is stored.
                                            if (listSelectedAnswer.size() > 0) {
                                                StringBuilder sb = new StringBuilder();
                                                CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, ((MyViewHolderMultipleChoice) holder).imv_status);
                                                RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderMultipleChoice) holder).lineView, R.color.colorDashboardApps);
                                                // A comma goes before every name except the first,
                                                // so there is no leading or trailing separator.
                                                for (int k = 0; k < listSelectedAnswer.size(); k++) {
                                                    if (k > 0)
                                                        sb.append(",");
                                                    sb.append(listSelectedAnswer.get(k));
                                                }
                                                checkList.get(position).setStrAnswer(sb.toString());
                                                CommonHelper.setTextViewColor(mContext, R.color.colorDashboardWeekDay, ((MyViewHolderMultipleChoice) holder).txtQus);
                                                CommonHelper.setImageViewBackground(mContext, R.drawable.ic_hs_add_gallery, ((MyViewHolderMultipleChoice) holder).imgAttach);
                                                ((MyViewHolderMultipleChoice) holder).imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorDashboardApps)));
                                            }
                                            // When the last box is unchecked, the answer is
                                            // cleared and the row restyled as unanswered. The
                                            // callback is not considered in this case.
                                            if (listSelectedAnswer.size() == 0) {
                                                CommonHelper.setTextViewColor(mContext, R.color.colorWorkOrderChecklistdefault, ((MyViewHolderMultipleChoice) holder).txtQus);
                                                CommonHelper.setImageViewBackground(mContext, R.drawable.un_selected, ((MyViewHolderMultipleChoice) holder).imv_status);
                                                RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderMultipleChoice) holder).lineView, R.color.colorBtnDisabled);
                                                checkList.get(position).setStrAnswer("");
                                                ((MyViewHolderMultipleChoice) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                                ((MyViewHolderMultipleChoice) holder).imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorBtnDisabled)));
                                            } else {
                                                if (validateAnswer()) {
                                                    submitCallback.onBtnSubmissionEnabled(strFrom);
                                                }
                                            }
                                        }
                                    });
                                }

                            }
                        } else {
                            // Colours follow whether an answer is stored. In read-only mode an
                            // empty answer also reaches this branch and shows as unanswered.
                            if (checkList.get(position).getStrAnswer().equalsIgnoreCase("")) {
                                ((MyViewHolderMultipleChoice) holder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorWorkOrderChecklistdefault));
                                ((MyViewHolderMultipleChoice) holder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.un_selected));
                                ((MyViewHolderMultipleChoice) holder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorBtnDisabled));
                                ((MyViewHolderMultipleChoice) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                ((MyViewHolderMultipleChoice) holder).imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorBtnDisabled)));
                            } else {
                                ((MyViewHolderMultipleChoice) holder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorDashboardWeekDay));
                                ((MyViewHolderMultipleChoice) holder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                                ((MyViewHolderMultipleChoice) holder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorDashboardApps));
                                ((MyViewHolderMultipleChoice) holder).imgAttach.setBackground(mContext.getResources().getDrawable(R.drawable.ic_hs_add_gallery));
                                ((MyViewHolderMultipleChoice) holder).imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorDashboardApps)));
                            }
                            // Like the branch above, this one clears linearLayout first. In editable
                            // mode each box gets a change listener that rebuilds the answer from
                            // the checked boxes.
                            ((MyViewHolderMultipleChoice) holder).linearLayout.removeAllViews();
                            // The labels are parsed again from the suggestion JSON, the same way
                            // as in the first branch.
                            ArrayList<String> specialities = new ArrayList<>();
                            List<String> mListSelectedItems = new ArrayList<>();
                            JSONArray jsonArraySuggestiom = new JSONArray(checkList.get(position).getStrSuggestion());
                            for (int j = 0; j < jsonArraySuggestiom.length(); j++) {
                                String name = jsonArraySuggestiom.optJSONObject(j).optString("name");
                                specialities.add(name);
                            }

                            for (int i = 0; i < specialities.size(); i++) {
                                CheckBox checkBox = new CheckBox(mContext);
                                //Set text from the data to the CheckBox.
                                checkBox.setText(specialities.get(i));
                                if (((MyViewHolderMultipleChoice) holder).linearLayout != null) {
                                    //add the CheckBox to the LinearLayout.
                                    ((MyViewHolderMultipleChoice) holder).linearLayout.addView(checkBox);
                                }
                                // The stored answer is split on commas, and each part is compared
                                // with the label, ignoring case. Worked case: "A,C" checks the
                                // boxes labelled A and C and leaves B unchecked.
                                for (String str : checkList.get(position).getStrAnswer().split(",")) {
                                    if (specialities.get(i).equalsIgnoreCase(str)) {
                                        // setChecked runs before any listener is attached to this
                                        // new box, so restoring a check does not rewrite the
                                        // answer or fire the callback.
                                        checkBox.setChecked(true);
                                    }
                                }
                                // Read-only mode disables each box and hides the attach icon and
                                // badge.
                                if (FlagStatus == 3) {
                                    checkBox.setClickable(false);
                                    checkBox.setEnabled(false);
                                    ((MyViewHolderMultipleChoice) holder).imgAttach.setVisibility(View.INVISIBLE);
                                    ((MyViewHolderMultipleChoice) holder).txtBadgeCount.setVisibility(View.INVISIBLE);
                                } else {
                                    // In editable mode each box is enabled, and its listener
                                    // stores the result of CommonHelper.checkedTexts as the
                                    // answer.
                                    checkBox.setClickable(true);
                                    checkBox.setEnabled(true);
                                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            // The callback fires only when this row has an answer
                                            // and the whole list passes validateAnswer. An empty
                                            // answer restyles the row as unanswered and makes no
                                            // callback.
                                            String answer = CommonHelper.checkedTexts(((MyViewHolderMultipleChoice) holder).linearLayout);
                                            boolean answered = answer.length() > 0;
                                            checkList.get(position).setStrAnswer(answer);
                                            CommonHelper.setTextViewColor(mContext, answered ? R.color.colorDashboardWeekDay : R.color.colorWorkOrderChecklistdefault, ((MyViewHolderMultipleChoice) holder).txtQus);
                                            CommonHelper.setImageViewBackground(mContext, answered ? R.drawable.ic_tanker_selected_v2 : R.drawable.un_selected, ((MyViewHolderMultipleChoice) holder).imv_status);
                                            RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderMultipleChoice) holder).lineView, answered ? R.color.colorDashboardApps : R.color.colorBtnDisabled);
                                            if (answered && validateAnswer())
                                                submitCallback.onBtnSubmissionEnabled(strFrom);
                                        }
                                    });
                                    ((MyViewHolderMultipleChoice) holder).imgAttach.setVisibility(View.GONE);
                                    ((MyViewHolderMultipleChoice) holder).txtBadgeCount.setVisibility(View.GONE);
                                }

                            }
                        }
                        ((MyViewHolderMultipleChoice) holder).imgAttach.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Same empty-answer toast as the other attach icons.
                                if (!checkList.get(position).getStrAnswer().equalsIgnoreCase("")) {
                                    checkList.get(position).getCheckListImageCount();
                                    CheckListBean selectedCheckListBean = checkList.get(position);
                                } else {
                                    Toast.makeText(mContext, "Enter an answer to capture the image", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        // Only the last pass of this loop decides the divider. It ends GONE when
                        // this row is the last entry and VISIBLE otherwise. For a list of 5, the
                        // row at 4 hides it and rows 0 to 3 show it.
                        for (int i = 0; i < checkList.size(); i++) {
                            if (i == position)
                                ((MyViewHolderMultipleChoice) holder).lineView.setVisibility(View.GONE);
                            else
                                ((MyViewHolderMultipleChoice) holder).lineView.setVisibility(View.VISIBLE);
                        }
                        break;

                    // Rich text rows show the stored answer as HTML in a WebView. No listener set
                    // here writes an answer, so this row's answer changes only outside this
                    // method.
                    case 5:
                        //Question type Rich Text
                        ((MyViewHolderRichText) holder).txtQus.setText(checkList.get(position).getStrQuestion());
                        String summary = "";
                        if (!checkList.get(position).getStrAnswer().equalsIgnoreCase("")) {
                            ((MyViewHolderRichText) holder).ed_input.setClickable(true);
                            ((MyViewHolderRichText) holder).ed_input.setFocusable(true);
                            ((MyViewHolderRichText) holder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                            ((MyViewHolderRichText) holder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorDashboardApps));
                            ((MyViewHolderRichText) holder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorDashboardWeekDay));
                            // The answer goes inside a body, after a style block that gives tables
                            // one-pixel borders and 10px cell padding. JavaScript is switched off
                            // before the page is loaded.
                            String html = "<html><style>table,th,td{border:1px solid black;border-collapse:collapse;}th, td {padding: 10px;}</style><body>" + checkList.get(position).getStrAnswer() + "</body></html>";
                            ((MyViewHolderRichText) holder).ed_input.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                            ((MyViewHolderRichText) holder).ed_input.getSettings().setUseWideViewPort(true);
                            ((MyViewHolderRichText) holder).ed_input.getSettings().setJavaScriptEnabled(false);
                            // The page is passed to loadData as Base64, with the "base64" encoding
                            // name, so the markup needs no percent-escaping. getBytes uses the
                            // platform default charset.
                            summary = android.util.Base64.encodeToString(html.getBytes(), android.util.Base64.NO_PADDING);
                            ((MyViewHolderRichText) holder).ed_input.loadData(summary, "text/html", "base64");
                        } else {
                            ((MyViewHolderRichText) holder).ed_input.setClickable(true);
                            ((MyViewHolderRichText) holder).ed_input.setFocusable(true);
                            ((MyViewHolderRichText) holder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.un_selected));
                            ((MyViewHolderRichText) holder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorBtnDisabled));
                            ((MyViewHolderRichText) holder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorWorkOrderChecklistdefault));
                            // An empty answer shows a single dash, in the same page style.
                            summary = "<html><style>table,th,td{border:1px solid black;border-collapse:collapse;}th, td {padding: 10px;}</style><body>" + "-" + "</body></html>";
                            summary = android.util.Base64.encodeToString(summary.getBytes(), android.util.Base64.NO_PADDING);
                            ((MyViewHolderRichText) holder).ed_input.loadData(summary, "text/html", "base64");
                        }

                        // Unlike the other rows, rich text rows show the attach icon for a count
                        // of 0, 1 or more than 1. The badge is visible only for counts above 1.
                        if (FlagStatus != 3) {
                            if (checkList.get(position).getCheckListImageCount() == 1) {
                                ((MyViewHolderRichText) holder).imgAttach.setBackground(mContext.getResources().getDrawable(R.drawable.ic_hs_add_gallery));
                                ((MyViewHolderRichText) holder).imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorDashboardApps)));
                                ((MyViewHolderRichText) holder).imgAttach.setVisibility(View.VISIBLE);
                                ((MyViewHolderRichText) holder).txtBadgeCount.setVisibility(View.INVISIBLE);
                            } else if (checkList.get(position).getCheckListImageCount() > 1) {
                                ((MyViewHolderRichText) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                ((MyViewHolderRichText) holder).imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorDashboardApps)));
                                ((MyViewHolderRichText) holder).txtBadgeCount.setText("" + checkList.get(position).getCheckListImageCount());
                                ((MyViewHolderRichText) holder).txtBadgeCount.setVisibility(View.VISIBLE);
                                ((MyViewHolderRichText) holder).imgAttach.setVisibility(View.VISIBLE);
                            } else if (checkList.get(position).getCheckListImageCount() == 0) {
                                ((MyViewHolderRichText) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                ((MyViewHolderRichText) holder).txtBadgeCount.setVisibility(View.INVISIBLE);
                                ((MyViewHolderRichText) holder).imgAttach.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    // Type strings with no mapping end here, and nothing is bound.
                    default:
                }
            } catch (Exception e) {
                // Any failure while binding a question, such as bad suggestion JSON or a failed
                // holder cast, is logged. The row is then left only partly bound.
                CommonHelper.logException(e, "getItem ", "Er");
            }
        }
    }

    /**
     * True only when every entry, group headers included, has an answer that is not blank after
     * trimming. An empty list returns true. Each call walks the whole list, and it runs after each
     * answer change.
     */
    public boolean validateAnswer() {
        boolean bAnswered = true;
        for (int i = 0; i < checkList.size(); i++) {
            if (checkList.get(i).getStrAnswer().trim().equalsIgnoreCase(""))
                bAnswered = false;
        }
        return bAnswered;
    }

    /**
     * Implemented by the host. onBtnSubmissionEnabled receives the strFrom given to the
     * constructor.
     */
    public interface onChecklistSubmission {
        void onBtnSubmissionEnabled(String strFrom);
    }

    /**
     * Holds only the title view, which binding fills from the Group name.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvHeader;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvHeader = (TextView) itemView.findViewById(R.id.tv_header);
        }
    }

    /**
     * Looks up its views once. Read-only mode disables the group and both buttons, and the attach
     * icon and badge start hidden.
     */
    public class MyViewHolderYesorNo extends RecyclerView.ViewHolder {
        TextView txtQus, txt_new_notifi_yes, txt_new_notifi_no, txtBadgeCount;
        ImageView imv_status, imgAttach;
        View lineView;
        RadioGroup radioGroup;
        RadioButton radioYes, radioNo;

        public MyViewHolderYesorNo(View view) {
            super(view);
            txtQus = (TextView) view.findViewById(R.id.txt_qus);
            imv_status = (ImageView) view.findViewById(R.id.imv_status);
            txt_new_notifi_yes = (TextView) view.findViewById(R.id.txt_new_notifi_yes);
            txt_new_notifi_no = (TextView) view.findViewById(R.id.txt_new_notifi_no);
            imgAttach = (ImageView) view.findViewById(R.id.img_attach);
            txtBadgeCount = (TextView) view.findViewById(R.id.cart_badge);
            lineView = view.findViewById(R.id.placed_divider);
            radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
            radioYes = (RadioButton) view.findViewById(R.id.radio_yes);
            radioNo = (RadioButton) view.findViewById(R.id.radio_no);
            if (FlagStatus == 3) {
                radioGroup.setEnabled(false);
                radioYes.setEnabled(false);
                radioNo.setEnabled(false);
            } else {
                radioGroup.setEnabled(true);
                radioYes.setEnabled(true);
                radioNo.setEnabled(true);
            }
            imgAttach.setVisibility(View.GONE);
            txtBadgeCount.setVisibility(View.GONE);
        }
    }

    /**
     * In read-only mode the spinner is disabled, so the stored choice can be shown but not
     * changed.
     */
    public class MyViewHolderSpinner extends RecyclerView.ViewHolder {
        TextView txtQus, txtBadgeCount;
        ImageView imgAttach, imv_status;
        Spinner spinner;
        View lineView;

        public MyViewHolderSpinner(View view) {
            super(view);
            txtQus = (TextView) view.findViewById(R.id.txt_qus);
            imv_status = (ImageView) view.findViewById(R.id.imv_status);
            spinner = (Spinner) view.findViewById(R.id.spinner_select);
            imgAttach = (ImageView) view.findViewById(R.id.img_attach);
            txtBadgeCount = (TextView) view.findViewById(R.id.cart_badge);
            lineView = view.findViewById(R.id.placed_divider);
            if (FlagStatus == 3) {
                spinner.setSelected(false);
                spinner.setEnabled(false);
            } else {
                spinner.setSelected(true);
                spinner.setEnabled(true);
            }
            imgAttach.setVisibility(View.GONE);
            txtBadgeCount.setVisibility(View.GONE);
        }
    }

    /**
     * Read-only mode disables the field and greys its text with colorBtnDisabled; otherwise the
     * text uses colorPrimary. Binding later sets clickable and focusable to true in both answer
     * branches, after these constructor settings.
     */
    public class MyViewHolderInt extends RecyclerView.ViewHolder {
        TextView txtQus, txtBadgeCount;
        ImageView imgAttach, imv_status;
        View lineView;
        EditText ed_input;
        TextInputLayout layoutInputData;

        public MyViewHolderInt(View view) {
            super(view);
            txtQus = (TextView) view.findViewById(R.id.txt_qus);
            imv_status = (ImageView) view.findViewById(R.id.imv_status);
            ed_input = (EditText) view.findViewById(R.id.et_input);
            imgAttach = (ImageView) view.findViewById(R.id.img_attach);
            txtBadgeCount = (TextView) view.findViewById(R.id.cart_badge);
            lineView = view.findViewById(R.id.placed_divider);
            layoutInputData = (TextInputLayout) view.findViewById(R.id.layout_reading);
            if (FlagStatus == 3) {
                ed_input.setEnabled(false);
                ed_input.setClickable(false);
                ed_input.setFocusable(false);
                imgAttach.setVisibility(View.GONE);
                txtBadgeCount.setVisibility(View.GONE);
                ed_input.setTextColor(mContext.getResources().getColor(R.color.colorBtnDisabled));
            } else {
                ed_input.setEnabled(true);
                ed_input.setClickable(true);
                ed_input.setFocusable(true);
                imgAttach.setVisibility(View.GONE);
                txtBadgeCount.setVisibility(View.GONE);
                ed_input.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    /**
     * Same setup as the number holder: read-only mode disables the field and greys its text, and
     * the attach icon and badge start hidden.
     */
    public class MyViewHolderString extends RecyclerView.ViewHolder {
        TextView txtQus, txtBadgeCount;
        EditText ed_input;
        View lineView;
        ImageView imgAttach, imv_status;
        TextInputLayout layoutInputData;

        public MyViewHolderString(View view) {
            super(view);
            txtQus = (TextView) view.findViewById(R.id.txt_qus);
            imv_status = (ImageView) view.findViewById(R.id.imv_status);
            ed_input = (EditText) view.findViewById(R.id.et_input);
            imgAttach = (ImageView) view.findViewById(R.id.img_attach);
            txtBadgeCount = (TextView) view.findViewById(R.id.cart_badge);
            lineView = view.findViewById(R.id.placed_divider);
            layoutInputData = (TextInputLayout) view.findViewById(R.id.layout_reading);
            if (FlagStatus == 3) {
                ed_input.setEnabled(false);
                ed_input.setClickable(false);
                ed_input.setFocusable(false);
                imgAttach.setVisibility(View.GONE);
                txtBadgeCount.setVisibility(View.GONE);
                ed_input.setTextColor(mContext.getResources().getColor(R.color.colorBtnDisabled));
            } else {
                ed_input.setEnabled(true);
                ed_input.setClickable(true);
                ed_input.setFocusable(true);
                imgAttach.setVisibility(View.GONE);
                txtBadgeCount.setVisibility(View.GONE);
                ed_input.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    /**
     * Its EditText is always hidden. Answers come from the checkboxes that binding adds to
     * rootContainer.
     */
    public class MyViewHolderMultipleChoice extends RecyclerView.ViewHolder {
        TextView txtQus, txtBadgeCount;
        EditText ed_input;
        LinearLayout linearLayout;
        View lineView;
        ImageView imgAttach, imv_status;

        public MyViewHolderMultipleChoice(View view) {
            super(view);
            txtQus = (TextView) view.findViewById(R.id.txt_qus);
            imv_status = (ImageView) view.findViewById(R.id.imv_status);
            ed_input = (EditText) view.findViewById(R.id.et_input);
            imgAttach = (ImageView) view.findViewById(R.id.img_attach);
            txtBadgeCount = (TextView) view.findViewById(R.id.cart_badge);
            lineView = view.findViewById(R.id.placed_divider);
            linearLayout = view.findViewById(R.id.rootContainer);
            ed_input.setEnabled(true);
            ed_input.setClickable(true);
            ed_input.setFocusable(true);
            ed_input.setVisibility(View.GONE);
            imgAttach.setVisibility(View.GONE);
            txtBadgeCount.setVisibility(View.GONE);
        }
    }

    /**
     * Here ed_input is a WebView. Outside read-only mode the attach icon and badge start visible,
     * which matches the rich text bind branch.
     */
    public class MyViewHolderRichText extends RecyclerView.ViewHolder {
        TextView txtQus, txtBadgeCount;
        WebView ed_input;
        View lineView;
        ImageView imgAttach, imv_status;

        public MyViewHolderRichText(View view) {
            super(view);
            txtQus = (TextView) view.findViewById(R.id.txt_qus);
            imv_status = (ImageView) view.findViewById(R.id.imv_status);
            ed_input = (WebView) view.findViewById(R.id.et_input);
            imgAttach = (ImageView) view.findViewById(R.id.img_attach);
            txtBadgeCount = (TextView) view.findViewById(R.id.cart_badge);
            lineView = view.findViewById(R.id.placed_divider);
            if (FlagStatus == 3) {
                ed_input.setEnabled(false);
                ed_input.setClickable(false);
                ed_input.setFocusable(false);
                imgAttach.setVisibility(View.GONE);
                txtBadgeCount.setVisibility(View.GONE);
            } else {
                ed_input.setEnabled(true);
                ed_input.setClickable(true);
                ed_input.setFocusable(true);
                imgAttach.setVisibility(View.VISIBLE);
                txtBadgeCount.setVisibility(View.VISIBLE);
            }
        }
    }
}
