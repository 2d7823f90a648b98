/*
 * Binds a list of checklist questions to a RecyclerView. Each item gets a header row or one of
 * five answer rows, chosen from its answer type string, and every user input is written straight
 * back into the shared CheckListModel list. Yes/no radios, a suggestion spinner, number and text
 * fields, and generated check boxes each set the item's answer and recolor the row's status icon,
 * divider and question text. Picking a spinner option asks DatabaseHelper for conditional child
 * questions, inserts or removes rows in checkList, and rebinds everything. setProgressValue
 * recomputes the answered count shown on DetailsActivity_v2's static views, saveCheckListAnswers
 * normalizes boolean answers, and a FlagStatus of 3 disables input.
 */
package com.telvavan.vms.adapter;

import androidx.core.content.ContextCompat;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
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

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.inspectionchecklists.model.CheckListModel;
import com.telvavan.inspectionchecklists.model.GroupCheckList;
import com.telvavan.workorders.DetailsActivity_v2;
import com.telvavan.workorders.models.CheckListBean;


import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VMSCheckListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the caller's list itself, not a copy, so spinner selections that insert or remove
     * rows and every answer edit are visible to the caller. Answers are expected to be non-null,
     * since the bind calls equalsIgnoreCase and equals on them directly.
     */
    public List<CheckListModel> checkList;
    /**
     * Searched when a conditional child is inserted. An entry matches when its
     * getCheckListImageCount equals the child's scheduled id and its question text equals the
     * child's, ignoring case; its checklist id, parsed as an int, becomes the new model's second
     * argument.
     */
    public List<CheckListBean> duplicate_checklist;
    public CheckListModel child_checkList;
    Context mContext;
    /**
     * Read by every holder constructor and by the bind, where the value 3 disables inputs and
     * skips the image-count display. Holders read it once when they are created, so a later change
     * only reaches holders inflated after it.
     */
    public int FlagStatus;
    /**
     * Created in the constructor from the adapter's context and reached through getHelper for the
     * conditional-question queries in the spinner listener.
     */
    private DatabaseHelper helper;
    private String strOrderId = "";
    int OrderUniqId;

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder. Each of the five answer codes maps one answer type string, and HEADER
     * marks rows that are GroupCheckList instances.
     */
    private static final int YES_NO = 0;
    private static final int STRING = 3;
    private static final int INT = 2;
    private static final int SPINNER = 1;
    private static final int MULTIPLECHOICE = 5;
    private static final int HEADER = 111;
    /**
     * Set to the parent row's position just before a conditional child is inserted under it.
     */
    int duplicate_position;


    /**
     * These static accessors let the anonymous listeners inside onBindViewHolder reach the private
     * helper and methods through VMSCheckListAdapter.this.
     */
    public static DatabaseHelper getHelper(VMSCheckListAdapter CheckListAdapter) {
        return CheckListAdapter.helper;
    }

    /**
     * Delegates to checkQuestionId; the spinner listener inserts a child question only when this
     * returns true.
     */
    public static boolean checkQuestion(VMSCheckListAdapter CheckListAdapter, int CheckListId) {
        return CheckListAdapter.checkQuestionId(CheckListId);
    }

    /**
     * Called from the spinner listener after a selection that has no conditional children.
     */
    public static void updateProgressValue(VMSCheckListAdapter CheckListAdapter) {
        CheckListAdapter.setProgressValue();
    }

    /**
     * Counts non-empty answers in DetailsActivity_v2.tempCheckList, not in this adapter's
     * checkList, and pushes the percentage, the count text and, when every item is answered, a
     * tint to that activity's static views. With 3 of 4 answered the bar gets 3 * 100 / 4 = 75;
     * integer division floors, so 1 of 3 gives 33. A null or empty list leaves the views
     * untouched.
     */
    @SuppressLint("SetTextI18n")
    private void setProgressValue() {
        if (DetailsActivity_v2.tempCheckList != null && DetailsActivity_v2.tempCheckList.size() > 0) {
            StringBuilder item;
            int countval = 0;
            for (int i = 0; i < DetailsActivity_v2.tempCheckList.size(); i++) {
                if (!DetailsActivity_v2.tempCheckList.get(i).getStrAnswer().equalsIgnoreCase("")) {
                    countval++;
                }
                // Multiplying before dividing keeps precision in integer arithmetic; dividing
                // first would give 0 for any partial count. The bar is set on each pass, so the
                // value it ends with is the one computed after the last item.
                int progress = (countval * 100 / (DetailsActivity_v2.tempCheckList.size()));
                DetailsActivity_v2.barAnsweredOrder.setProgress(progress);
            }
            // The helper starts the text from the answered count with the given prefix and
            // separator; the total and the closing parenthesis are appended here.
            item = RequestParamsBuilder.buildCountText(countval, "(", " / ");
            item.append(DetailsActivity_v2.tempCheckList.size()).append(")");


            DetailsActivity_v2.txtCountOrder.setText(item.toString());

            // Only a full count changes the tint; a partial count leaves whatever tint the bar
            // already has.
            if (countval == DetailsActivity_v2.tempCheckList.size()) {

                DetailsActivity_v2.barAnsweredOrder.setProgressTintList(ColorStateList.valueOf(
                        mContext.getResources().getColor(R.color.colorTanker)));
            }
        }
    }

    /**
     * The header check comes first so a GroupCheckList row never reaches the answer-type switch.
     * An unrecognized answer type, or an exception while reading the item, leaves -1, which
     * onCreateViewHolder turns into a yes/no row.
     */
    @Override
    public int getItemViewType(int position) {
        int type = -1;
        try {
            if (isHeader(position)) {
                return HEADER;
            }
            // Switching on a null answer type throws NullPointerException, which the catch below
            // logs before -1 is returned.
            switch (checkList.get(position).getStrCheckListQuestionAnswerType()) {
                case "boolean":
                    type = YES_NO;
                    break;
                case "suggestion":
                    type = SPINNER;
                    break;
                case "number":
                    type = INT;
                    break;
                case "text":
                    type = STRING;
                    break;
                case "multiple_choice":
                    type = MULTIPLECHOICE;
                    break;
            }
        } catch (Exception e) {
            CommonHelper.logException(e, "CheckListAdapter getItem ", "Er");
        }
        return type;
    }

    /**
     * Header holders are skipped, so header rows get no text from this method. Every other row
     * recomputes its type, casts the holder to the matching class, and fills in the question, the
     * answer state and the listeners. Listeners capture the bind-time position, which the insert
     * and remove paths follow with notifyDataSetChanged so rows are rebound with their new
     * positions. Any exception, such as malformed suggestion JSON, is logged, and the rest of that
     * row's bind is skipped.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder databaseHelperViewHolder, @SuppressLint("RecyclerView") final int position) {

        TextView txtQus;
        EditText input;
        if (!(databaseHelperViewHolder instanceof HeaderViewHolder)) {

            try {
                int type = -1;
                // This repeats getItemViewType's mapping, and the holder casts below rely on the
                // two agreeing; a mismatch throws ClassCastException into the catch.
                switch (checkList.get(position).getStrCheckListQuestionAnswerType()) {
                    case "boolean":
                        type = YES_NO;
                        break;
                    case "suggestion":
                        type = SPINNER;
                        break;
                    case "number":
                        type = INT;
                        break;
                    case "text":
                        type = STRING;
                        break;
                    case "multiple_choice":
                        type = MULTIPLECHOICE;
                        break;
                }
                switch (type) {
                    case YES_NO:
                        MyViewHolderYesorNo viewHolderYesorNo = (MyViewHolderYesorNo) databaseHelperViewHolder;
                        txtQus = viewHolderYesorNo.txtQus;
                        txtQus.setText(checkList.get(position).getStrCheckListQuestion());

                        // Three answer cases move the radios: yes or true, no or false (any case),
                        // and the empty string. The group is cleared before the new button is
                        // checked, so a recycled row does not carry its old choice into the new
                        // question.
                        if (checkList.get(position).getStrAnswer().equalsIgnoreCase("yes")
                                || (checkList.get(position).getStrAnswer().equalsIgnoreCase("True"))) {
                            txtQus.setTextColor(mContext.getResources().getColor(R.color.colorDashboardWeekDay));
                            viewHolderYesorNo.radioGroup.clearCheck();
                            viewHolderYesorNo.radioGroup.check(R.id.radio_yes);
                            viewHolderYesorNo.imv_status.setBackground(
                                    mContext.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                            viewHolderYesorNo.lineView.setBackgroundColor(
                                    mContext.getResources().getColor(R.color.colorDashboardApps));
                        } else if (checkList.get(position).getStrAnswer().equalsIgnoreCase("no")
                                || (checkList.get(position).getStrAnswer().equalsIgnoreCase("false"))) {
                            txtQus.setTextColor(mContext.getResources().getColor(R.color.colorDashboardWeekDay));
                            viewHolderYesorNo.radioGroup.clearCheck();
                            viewHolderYesorNo.radioGroup.check(R.id.radio_no);
                            viewHolderYesorNo.imv_status.setBackground(
                                    mContext.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                            viewHolderYesorNo.lineView.setBackgroundColor(
                                    mContext.getResources().getColor(R.color.colorDashboardApps));
                        } else if (checkList.get(position).getStrAnswer().equals("")) {
                            txtQus.setTextColor(mContext.getResources().getColor(R.color.colorWorkOrderChecklistdefault));
                            viewHolderYesorNo.radioGroup.clearCheck();
                            viewHolderYesorNo.imv_status.setBackground(
                                    mContext.getResources().getDrawable(R.drawable.un_selected));
                            viewHolderYesorNo.lineView.setBackgroundColor(
                                    mContext.getResources().getColor(R.color.colorBtnDisabled));
                        }
                        // With FlagStatus 3 this block is skipped, and the attachment views keep
                        // the invisible state set in the holder constructor. Otherwise a count
                        // above 1 shows the number as a badge, for example 4 shows "4", while a
                        // count of 0 or 1 hides both the icon and the badge.
                        if (FlagStatus != 3) {
                            if (checkList.get(position).getCheckListImageCount() == 1) {
                                viewHolderYesorNo.imgAttach.setBackground(mContext.getResources().getDrawable(R.drawable.ic_hs_add_gallery));
                                viewHolderYesorNo.imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorDashboardApps)));
                                viewHolderYesorNo.imgAttach.setVisibility(View.INVISIBLE);
                                viewHolderYesorNo.txtBadgeCount.setVisibility(View.INVISIBLE);
                            } else if (checkList.get(position).getCheckListImageCount() > 1) {
                                viewHolderYesorNo.imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                viewHolderYesorNo.imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorDashboardApps)));

                                viewHolderYesorNo.txtBadgeCount.setText("" + checkList.get(position).getCheckListImageCount());
                                viewHolderYesorNo.txtBadgeCount.setVisibility(View.VISIBLE);
                                viewHolderYesorNo.imgAttach.setVisibility(View.GONE);
                            } else if (checkList.get(position).getCheckListImageCount() == 0) {
                                viewHolderYesorNo.imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                viewHolderYesorNo.txtBadgeCount.setVisibility(View.INVISIBLE);
                                viewHolderYesorNo.imgAttach.setVisibility(View.GONE);
                            }
                        }

                        // Answers are written from clicks, not from checked-change events, so the
                        // radioGroup.check calls made during the bind never overwrite the model.
                        viewHolderYesorNo.radioYes.setOnClickListener(v -> {
                            TextView questionView = viewHolderYesorNo.txtQus;
                            CommonHelper.setTextViewColor(mContext, R.color.colorDashboardWeekDay, questionView);
                            // The answer is stored as lowercase "yes" or "no", which
                            // saveCheckListAnswers keeps "yes" and maps "no" to "0".
                            checkList.get(position).setStrAnswer("yes");
                            viewHolderYesorNo.imv_status.setVisibility(View.VISIBLE);
                            ImageView imgStatus = viewHolderYesorNo.imv_status;
                            CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, imgStatus);
                            RequestParamsBuilder.setViewBackgroundColor(mContext, viewHolderYesorNo.lineView, R.color.colorDashboardApps);
                        });

                        // The lowercase "no" written here is what the bind's no/false branch
                        // matches on the next rebind.
                        viewHolderYesorNo.radioNo.setOnClickListener(v -> {
                            TextView questionView = viewHolderYesorNo.txtQus;
                            CommonHelper.setTextViewColor(mContext, R.color.colorDashboardWeekDay, questionView);
                            checkList.get(position).setStrAnswer("no");
                            viewHolderYesorNo.imv_status.setVisibility(View.VISIBLE);
                            ImageView imgStatus = viewHolderYesorNo.imv_status;
                            CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, imgStatus);
                            RequestParamsBuilder.setViewBackgroundColor(mContext, viewHolderYesorNo.lineView, R.color.colorDashboardApps);
                        });


                        // With an empty answer this shows a toast asking for an answer first; with
                        // a non-empty answer it reads the row's model and image count.
                        viewHolderYesorNo.imgAttach.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!checkList.get(position).getStrAnswer().equalsIgnoreCase(
                                        "")) {
                                    checkList.get(position).getCheckListImageCount();
                                    CheckListModel Model = checkList.get(position);
                                } else {
                                    Toast.makeText(mContext, "Enter an answer to capture the image", Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                        break;
                    case SPINNER:
                        MyViewHolderSpinner viewHolderSpinner = (MyViewHolderSpinner) databaseHelperViewHolder;
                        txtQus = viewHolderSpinner.txtQus;
                        txtQus.setText(checkList.get(position).getStrCheckListQuestion());

                        // The option list gets a leading prompt string only when the suggestion
                        // array has entries, so index 0 is the prompt and index n is suggestion
                        // n-1. An empty array leaves the spinner with no items and no prompt.
                        List<String> options = new ArrayList<>();

                        // Suggestions are a JSON array of objects with a "name" field. Malformed
                        // text, a non-object entry or a missing name throws JSONException, which
                        // ends this row's bind in the catch.
                        JSONArray suggestionArray = new JSONArray(checkList.get(position).getStrSuggestion());
                        if (suggestionArray.length() > 0) {
                            options.add(mContext.getResources().getString(R.string.str_checklist_select));
                            for (int i = 0; i < suggestionArray.length(); i++) {
                                JSONObject jsonObject = suggestionArray.getJSONObject(i);
                                options.add(jsonObject.getString("name"));
                            }
                        }
                        // The closed spinner uses the platform's simple item layout, and the
                        // dropdown uses the app's own item layout.
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, options);
                        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_v2);
                        viewHolderSpinner.spinner.setAdapter(dataAdapter);

                        // Selects the option equal to the stored answer, ignoring case: with
                        // "Blue" stored and options [prompt, "Red", "blue"], index 2 is selected.
                        // Both branches apply the answered colors, so any non-empty option list
                        // leaves the row colored as answered.
                        String strAnswer = checkList.get(position).getStrAnswer();
                        for (int i = 0; i < options.size(); i++) {
                            if (options.get(i).equalsIgnoreCase(strAnswer)) {
                                txtQus = viewHolderSpinner.txtQus;
                                txtQus.setTextColor(mContext.getResources().getColor(R.color.colorDashboardWeekDay));
                                viewHolderSpinner.spinner.setSelection(i);
                                viewHolderSpinner.imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                                viewHolderSpinner.lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorDashboardApps));

                            } else {
                                txtQus = viewHolderSpinner.txtQus;
                                txtQus.setTextColor(mContext.getResources().getColor(R.color.colorDashboardWeekDay));
                                viewHolderSpinner.imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                                viewHolderSpinner.lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorDashboardApps));
                            }
                        }
                        // Same image-count display as the yes/no row, except that the icon is
                        // tinted through a color filter.
                        if (FlagStatus != 3) {
                            if (checkList.get(position).getCheckListImageCount() == 1) {
                                viewHolderSpinner.imgAttach.setBackground(mContext.getResources().getDrawable(R.drawable.ic_hs_add_gallery));
                                viewHolderSpinner.imgAttach.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDashboardApps), PorterDuff.Mode.SRC_IN);
                                viewHolderSpinner.imgAttach.setVisibility(View.GONE);
                                viewHolderSpinner.txtBadgeCount.setVisibility(View.INVISIBLE);
                            } else if (checkList.get(position).getCheckListImageCount() > 1) {
                                viewHolderSpinner.imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                viewHolderSpinner.imgAttach.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDashboardApps), PorterDuff.Mode.SRC_IN);

                                viewHolderSpinner.txtBadgeCount.setText("" + checkList.get(position).getCheckListImageCount());
                                viewHolderSpinner.txtBadgeCount.setVisibility(View.VISIBLE);
                                viewHolderSpinner.imgAttach.setVisibility(View.GONE);
                            } else if (checkList.get(position).getCheckListImageCount() == 0) {
                                viewHolderSpinner.imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);

                                viewHolderSpinner.txtBadgeCount.setVisibility(View.INVISIBLE);
                                viewHolderSpinner.imgAttach.setVisibility(View.GONE);
                            }
                        }


                        // Index 0 is the prompt and resets the row's colors. Any other index
                        // stores the option text as the answer and then adds or removes
                        // conditional child questions for it.
                        viewHolderSpinner.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int spinner_position, long id) {

                                if (spinner_position != 0) {

                                    ImageView imgStatus = viewHolderSpinner.imv_status;
                                    CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, imgStatus);
                                    RequestParamsBuilder.setViewBackgroundColor(mContext, viewHolderSpinner.lineView, R.color.colorDashboardApps);
                                    // The answer is stored as the exact option text, so the bind's
                                    // case-insensitive match finds it again on rebind.
                                    checkList.get(position).setStrAnswer(viewHolderSpinner.spinner.getSelectedItem().toString());


                                    TextView questionView = viewHolderSpinner.txtQus;
                                    CommonHelper.setTextViewColor(mContext, R.color.colorDashboardWeekDay, questionView);

                                    // Queries with the flag set to true for children tied to this
                                    // question id, the chosen text and the scheduled id. The
                                    // false-flag queries below supply the rows to remove.
                                    ArrayList<CheckListModel> arrqChlidList = getHelper(VMSCheckListAdapter.this).getCheckListCondition(checkList.get(position).getCheckListQuestionId(),
                                            viewHolderSpinner.spinner.getSelectedItem().toString(), true, checkList.get(position).getScheduledId());


                                    if (arrqChlidList.size() > 0) {

                                        // Declared outside the child loop, so a child with no
                                        // matching duplicate entry reuses the value found for an
                                        // earlier child, or 0 if no earlier child matched.
                                        int int_duplicate = 0;
                                        for (int i = 0; i < arrqChlidList.size(); i++) {

                                            // Only children whose parent answer equals the chosen
                                            // option, ignoring case, are inserted; any other child
                                            // sends control to the removal branch.
                                            if (arrqChlidList.get(i).getStrParentAnswer().equalsIgnoreCase(viewHolderSpinner.spinner.getSelectedItem().toString())) {

                                                // checkQuestion is false when the child's question
                                                // id is already in the list, which stops a repeated
                                                // selection from inserting the same child twice.
                                                if (checkQuestion(VMSCheckListAdapter.this, arrqChlidList.get(i).getCheckListQuestionId())) {
                                                    duplicate_position = position;
                                                    for (int j = 0; j < duplicate_checklist.size(); j++) {
                                                        // A match needs the scheduled id to equal the
                                                        // entry's image-count field and the question text to
                                                        // match, ignoring case. The loop does not stop on a
                                                        // match, so the last matching entry wins.
                                                        if ((arrqChlidList.get(i).getScheduledId() == duplicate_checklist.get(j).getCheckListImageCount())) {
                                                            if ((arrqChlidList.get(i).getStrCheckListQuestion().equalsIgnoreCase(duplicate_checklist.get(j).getStrQuestion()))) {
                                                                int_duplicate = Integer.parseInt(duplicate_checklist.get(j).getStrChecklistId());
                                                            }
                                                        }
                                                    }
                                                    // Children go right after the parent, in query
                                                    // order: with the parent at 3, child 0 lands at 4
                                                    // and child 1 at 5. Math.min clamps the index to the
                                                    // list size, so an index past the end appends
                                                    // instead of throwing IndexOutOfBoundsException.
                                                    checkList.add(Math.min(position + 1 + i, checkList.size()), new CheckListModel(
                                                            arrqChlidList.get(i).getScheduledId(),
                                                            int_duplicate,
                                                            arrqChlidList.get(i).getCheckListQuestionId(),
                                                            arrqChlidList.get(i).getStrCheckListQuestion(),
                                                            arrqChlidList.get(i).getStrCheckListQuestionAnswerType(),
                                                            arrqChlidList.get(i).getStrSuggestion(),
                                                            arrqChlidList.get(i).getStrAnswer(),
                                                            arrqChlidList.get(i).getCheckListId(),
                                                            arrqChlidList.get(i).getMROGuestGourpId(),
                                                            arrqChlidList.get(i).getCheckListImageCount(),
                                                            arrqChlidList.get(i).isEnableCondition(),
                                                            arrqChlidList.get(i).getEnableParentID(),
                                                            arrqChlidList.get(i).getStrAnswer(),
                                                            arrqChlidList.get(i).getStrHeaderGroup(),
                                                            arrqChlidList.get(i).getReadingId(),
                                                            arrqChlidList.get(i).getStrReadingName(),
                                                            arrqChlidList.get(i).getStrType(),
                                                            arrqChlidList.get(i).isValidationRequired(),
                                                            arrqChlidList.get(i).getValidationMin(),
                                                            arrqChlidList.get(i).getValidationMax(),
                                                            arrqChlidList.get(i).getStrValidationMsg(),
                                                            arrqChlidList.get(i).isReqiresVerfication(),
                                                            arrqChlidList.get(i).getExpectedMaxNumber(),
                                                            arrqChlidList.get(i).getExpectedMinNumber(),
                                                            arrqChlidList.get(i).getStrExpectedText(),
                                                            arrqChlidList.get(i).isExpectedType(),
                                                            arrqChlidList.get(i).getStrExpectedSuggestionValue(),
                                                            arrqChlidList.get(i).getStrCorrectiveActions(),
                                                            arrqChlidList.get(i).getStrPreventiveActions()
                                                    ));

                                                    // The whole list is rebound so that every row
                                                    // after the inserted children is rebound with its
                                                    // new position.
                                                    notifyDataSetChanged();
                                                    checkList.get(position).setStrAnswer(viewHolderSpinner.spinner.getSelectedItem().toString());
                                                    questionView = viewHolderSpinner.txtQus;
                                                    CommonHelper.setTextViewColor(mContext, R.color.colorHeadingOne, questionView);
                                                    viewHolderSpinner.lineView.setVisibility(View.VISIBLE);
                                                }
                                            } else {

                                                // For a child whose parent answer differs, the
                                                // false-flag query lists the rows to drop. The list
                                                // is walked from the end so that a removal does not
                                                // shift the indexes still to be checked, and the
                                                // inner break removes each row at most once even
                                                // when several entries share its id.
                                                ArrayList<CheckListModel> arrRemovedchild = getHelper(VMSCheckListAdapter.this).getCheckListCondition(
                                                        checkList.get(position).getCheckListQuestionId(),
                                                        viewHolderSpinner.spinner.getSelectedItem().toString(), false, checkList.get(position).getScheduledId());
                                                if (arrRemovedchild.size() > 0) {
                                                    for (int k = checkList.size() - 1; k >= 0; k--) {
                                                        for (int l = 0; l < arrRemovedchild.size(); l++) {
                                                            if (checkList.get(k).getCheckListQuestionId() == (arrRemovedchild.get(l).getCheckListQuestionId())) {
                                                                checkList.remove(k);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    notifyDataSetChanged();
                                                    viewHolderSpinner.lineView.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    } else {
                                        // When the option has no children, the same removal runs,
                                        // then the answer is stored and the activity's progress
                                        // counters are refreshed. This is the only path in the
                                        // adapter that calls updateProgressValue.
                                        ArrayList<CheckListModel> arrRemovedchild = getHelper(VMSCheckListAdapter.this).getCheckListCondition(
                                                checkList.get(position).getCheckListQuestionId(),
                                                viewHolderSpinner.spinner.getSelectedItem().toString(), false, checkList.get(position).getScheduledId());
                                        if (arrRemovedchild.size() > 0) {
                                            for (int k = checkList.size() - 1; k >= 0; k--) {
                                                for (int l = 0; l < arrRemovedchild.size(); l++) {
                                                    if (checkList.get(k).getCheckListQuestionId() == (arrRemovedchild.get(l).getCheckListQuestionId())) {
                                                        checkList.remove(k);
                                                        // Each removal requests its own full rebind, so
                                                        // removing several rows means several
                                                        // notifyDataSetChanged calls.
                                                        notifyDataSetChanged();
                                                        break;
                                                    }
                                                }

                                            }

                                        }
                                        checkList.get(position).setStrAnswer(viewHolderSpinner.spinner.getSelectedItem().toString());
                                        VMSCheckListAdapter.updateProgressValue(VMSCheckListAdapter.this);
                                        questionView = viewHolderSpinner.txtQus;
                                        CommonHelper.setTextViewColor(mContext, R.color.colorHeadingOne, questionView);
                                    }

                                } else {
                                    // Choosing the prompt only resets the status icon, divider and
                                    // text color; the stored answer and any inserted children stay
                                    // as they were.
                                    ImageView imgStatus = viewHolderSpinner.imv_status;
                                    CommonHelper.setImageViewBackground(mContext, R.drawable.un_selected, imgStatus);
                                    RequestParamsBuilder.setViewBackgroundColor(mContext, viewHolderSpinner.lineView, R.color.colorBtnDisabled);

                                    TextView questionView = viewHolderSpinner.txtQus;
                                    CommonHelper.setTextViewColor(mContext, R.color.colorWorkOrderChecklistdefault, questionView);

                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }

                        });


                        viewHolderSpinner.imgAttach.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!checkList.get(position).getStrAnswer().equalsIgnoreCase(
                                        "")) {
                                    checkList.get(position).getCheckListImageCount();
                                    CheckListModel Model = checkList.get(position);
                                } else {
                                    Toast.makeText(mContext, "Enter an answer to capture the image", Toast.LENGTH_LONG).show();
                                }
                            }
                        });


                        // The loop leaves the divider gone only when position is the last index;
                        // for any other row, the final pass sets it visible.
                        for (int j = 0; j < checkList.size(); j++) {
                            if (j == position) {
                                viewHolderSpinner.lineView.setVisibility(View.GONE);
                            } else {
                                viewHolderSpinner.lineView.setVisibility(View.VISIBLE);
                            }
                        }

                        break;
                    case INT:
                        MyViewHolderInt viewHolderInt = (MyViewHolderInt) databaseHelperViewHolder;
                        // The watcher from this holder's previous bind is kept in the EditText tag
                        // and removed before setText. Without this, filling in this row's answer
                        // would fire the old watcher and write the text into the position the
                        // holder showed before.
                        if (viewHolderInt.ed_input.getTag() instanceof TextWatcher) {
                            viewHolderInt.ed_input.removeTextChangedListener((TextWatcher) viewHolderInt.ed_input.getTag());
                        }
                        txtQus = viewHolderInt.txtQus;
                        txtQus.setText(checkList.get(position).getStrCheckListQuestion());
                        // A saved answer fills the field and shows the answered colors. An empty
                        // one clears the field, which a recycled holder needs so it does not keep
                        // showing the previous row's number.
                        if (!checkList.get(position).getStrAnswer().equalsIgnoreCase("")) {
                            input = viewHolderInt.ed_input;
                            input.setText(checkList.get(position).getStrAnswer());
                            viewHolderInt.ed_input.setClickable(true);
                            viewHolderInt.ed_input.setFocusable(true);
                            viewHolderInt.imv_status.setVisibility(View.VISIBLE);
                            viewHolderInt.imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                            viewHolderInt.lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorDashboardApps));
                            txtQus = viewHolderInt.txtQus;
                            txtQus.setTextColor(mContext.getResources().getColor(R.color.colorDashboardWeekDay));
                        } else {
                            viewHolderInt.ed_input.setClickable(true);
                            viewHolderInt.ed_input.setFocusable(true);
                            viewHolderInt.imv_status.setVisibility(View.VISIBLE);
                            viewHolderInt.imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.un_selected));
                            viewHolderInt.lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorBtnDisabled));
                            viewHolderInt.ed_input.setText("");
                            txtQus = viewHolderInt.txtQus;
                            txtQus.setTextColor(mContext.getResources().getColor(R.color.colorWorkOrderChecklistdefault));
                        }
                        if (FlagStatus != 3) {
                            if (checkList.get(position).getCheckListImageCount() == 1) {
                                viewHolderInt.imgAttach.setBackground(mContext.getResources().getDrawable(R.drawable.ic_hs_add_gallery));
                                viewHolderInt.imgAttach.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDashboardApps), PorterDuff.Mode.SRC_IN);
                                viewHolderInt.imgAttach.setVisibility(View.GONE);
                                viewHolderInt.txtBadgeCount.setVisibility(View.INVISIBLE);
                            } else if (checkList.get(position).getCheckListImageCount() > 1) {
                                viewHolderInt.imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                viewHolderInt.imgAttach.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDashboardApps), PorterDuff.Mode.SRC_IN);
                                viewHolderInt.txtBadgeCount.setText("" + checkList.get(position).getCheckListImageCount());
                                viewHolderInt.txtBadgeCount.setVisibility(View.VISIBLE);
                                viewHolderInt.imgAttach.setVisibility(View.GONE);
                            } else if (checkList.get(position).getCheckListImageCount() == 0) {
                                viewHolderInt.imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                viewHolderInt.txtBadgeCount.setVisibility(View.INVISIBLE);
                                viewHolderInt.imgAttach.setVisibility(View.GONE);
                            }
                        }


                        // Added only after setText above, so it reacts to user edits alone. A
                        // non-empty field stores the text as typed; clearing the field stores ""
                        // and restores the unanswered colors.
                        TextWatcher intWatcher = new TextWatcher() {
                            public void afterTextChanged(Editable s) {
                                if (CommonHelper.getEditTextLength(viewHolderInt.ed_input) > 0) {
                                    viewHolderInt.imgAttach.setVisibility(View.GONE);
                                    ImageView imgStatus = viewHolderInt.imv_status;
                                    CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, imgStatus);
                                    RequestParamsBuilder.setViewBackgroundColor(mContext, viewHolderInt.lineView, R.color.colorDashboardApps);
                                    checkList.get(position).setStrAnswer(viewHolderInt.ed_input.getText().toString());
                                    TextView questionView = viewHolderInt.txtQus;
                                    CommonHelper.setTextViewColor(mContext, R.color.colorDashboardWeekDay, questionView);
                                } else {
                                    viewHolderInt.imgAttach.setVisibility(View.GONE);
                                    ImageView imgStatus = viewHolderInt.imv_status;
                                    CommonHelper.setImageViewBackground(mContext, R.drawable.un_selected, imgStatus);
                                    RequestParamsBuilder.setViewBackgroundColor(mContext, viewHolderInt.lineView, R.color.colorBtnDisabled);
                                    checkList.get(position).setStrAnswer("");
                                    TextView questionView = viewHolderInt.txtQus;
                                    CommonHelper.setTextViewColor(mContext, R.color.colorWorkOrderChecklistdefault, questionView);

                                }
                            }

                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }
                        };
                        // The tag keeps a handle on this watcher so the next bind of this holder
                        // can remove it first.
                        viewHolderInt.ed_input.addTextChangedListener(intWatcher);
                        viewHolderInt.ed_input.setTag(intWatcher);


                        viewHolderInt.imgAttach.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!checkList.get(position).getStrAnswer().equalsIgnoreCase(
                                        "")) {
                                    checkList.get(position).getCheckListImageCount();
                                    CheckListModel Model = checkList.get(position);
                                } else {
                                    Toast.makeText(mContext, "Enter an answer to capture the image", Toast.LENGTH_LONG).show();
                                }

                            }
                        });
                        break;
                    case STRING:

                        MyViewHolderString viewHolderString = (MyViewHolderString) databaseHelperViewHolder;
                        // Same watcher swap as the number row: the old watcher comes off before
                        // setText, so rebinding cannot write this row's text into the previous
                        // position's model.
                        if (viewHolderString.ed_input.getTag() instanceof TextWatcher) {
                            viewHolderString.ed_input.removeTextChangedListener((TextWatcher) viewHolderString.ed_input.getTag());
                        }
                        txtQus = viewHolderString.txtQus;
                        txtQus.setText(checkList.get(position).getStrCheckListQuestion());
                        // An empty answer clears the field before the colors are reset, so a
                        // recycled holder never shows another question's text.
                        if (!checkList.get(position).getStrAnswer().equalsIgnoreCase(
                                "")) {
                            input = viewHolderString.ed_input;
                            input.setText(checkList.get(position).getStrAnswer());
                            viewHolderString.ed_input.setClickable(true);
                            viewHolderString.ed_input.setFocusable(true);
                            viewHolderString.imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                            viewHolderString.lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorDashboardApps));
                            txtQus = viewHolderString.txtQus;
                            txtQus.setTextColor(mContext.getResources().getColor(R.color.colorDashboardWeekDay));
                        } else {
                            viewHolderString.ed_input.setText("");
                            viewHolderString.ed_input.setClickable(true);
                            viewHolderString.ed_input.setFocusable(true);
                            viewHolderString.imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.un_selected));
                            viewHolderString.lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorBtnDisabled));
                            txtQus = viewHolderString.txtQus;
                            txtQus.setTextColor(mContext.getResources().getColor(R.color.colorWorkOrderChecklistdefault));
                        }
                        // Same image-count display as the number row, with the tint applied
                        // through an image tint list.
                        if (FlagStatus != 3) {
                            if (checkList.get(position).getCheckListImageCount() == 1) {
                                viewHolderString.imgAttach.setBackground(mContext.getResources().getDrawable(R.drawable.ic_hs_add_gallery));
                                viewHolderString.imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorDashboardApps)));
                                viewHolderString.imgAttach.setVisibility(View.GONE);
                                viewHolderString.txtBadgeCount.setVisibility(View.INVISIBLE);
                            } else if (checkList.get(position).getCheckListImageCount() > 1) {
                                viewHolderString.imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                viewHolderString.imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorDashboardApps)));
                                viewHolderString.txtBadgeCount.setText("" + checkList.get(position).getCheckListImageCount());
                                viewHolderString.txtBadgeCount.setVisibility(View.VISIBLE);
                                viewHolderString.imgAttach.setVisibility(View.GONE);
                            } else if (checkList.get(position).getCheckListImageCount() == 0) {
                                viewHolderString.imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                viewHolderString.txtBadgeCount.setVisibility(View.INVISIBLE);
                                viewHolderString.imgAttach.setVisibility(View.GONE);
                            }
                        }

                        // Mirrors the number watcher: non-empty text becomes the answer with the
                        // answered colors, and an emptied field stores "" with the unanswered
                        // colors.
                        TextWatcher textWatcher = new TextWatcher() {
                            public void afterTextChanged(Editable s) {

                                if (CommonHelper.getEditTextLength(viewHolderString.ed_input) > 0) {
                                    ImageView imgStatus = viewHolderString.imv_status;
                                    CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, imgStatus);
                                    RequestParamsBuilder.setViewBackgroundColor(mContext, viewHolderString.lineView, R.color.colorDashboardApps);
                                    checkList.get(position).setStrAnswer(viewHolderString.ed_input.getText().toString());

                                    TextView questionView = viewHolderString.txtQus;
                                    CommonHelper.setTextViewColor(mContext, R.color.colorDashboardWeekDay, questionView);
                                } else {
                                    ImageView imgStatus = viewHolderString.imv_status;
                                    CommonHelper.setImageViewBackground(mContext, R.drawable.un_selected, imgStatus);
                                    RequestParamsBuilder.setViewBackgroundColor(mContext, viewHolderString.lineView, R.color.colorBtnDisabled);
                                    checkList.get(position).setStrAnswer("");

                                    TextView questionView = viewHolderString.txtQus;
                                    CommonHelper.setTextViewColor(mContext, R.color.colorWorkOrderChecklistdefault, questionView);
                                }
                            }

                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }
                        };
                        viewHolderString.ed_input.addTextChangedListener(textWatcher);
                        viewHolderString.ed_input.setTag(textWatcher);

                        viewHolderString.imgAttach.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!checkList.get(position).getStrAnswer().equalsIgnoreCase(
                                        "")) {
                                    checkList.get(position).getCheckListImageCount();
                                    CheckListModel Model = checkList.get(position);
                                } else {
                                    Toast.makeText(mContext, "Enter an answer to capture the image", Toast.LENGTH_LONG).show();
                                }

                            }
                        });
                        break;

                    case MULTIPLECHOICE:
                        MyViewHolderMultipleChoice viewHolderMultipleChoice = (MyViewHolderMultipleChoice) databaseHelperViewHolder;
                        txtQus = viewHolderMultipleChoice.txtQus;
                        txtQus.setText(checkList.get(position).getStrCheckListQuestion());

                        // The attachment icon starts visible in the disabled color; the check-box
                        // listeners switch it to the answered color once something is ticked.
                        viewHolderMultipleChoice.imgAttach.setVisibility(View.VISIBLE);
                        viewHolderMultipleChoice.imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorBtnDisabled)));

                        // An empty answer rebuilds the check boxes from the suggestion JSON, with
                        // listeners that write the answer back. A non-empty answer builds check
                        // boxes with the saved ticks and a listener that stores the ticked names.
                        if (checkList.get(position).getStrAnswer().equals("")) {
                            txtQus.setTextColor(mContext.getResources().getColor(R.color.colorWorkOrderChecklistdefault));
                            viewHolderMultipleChoice.imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.un_selected));
                            viewHolderMultipleChoice.lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorBtnDisabled));


                            List<String> choices = new ArrayList<>();
                            // Holds the ticked names for this bind only. Every box's listener
                            // shares it and joins it into the answer, so ticking "A" then "B"
                            // stores "A,B", and then unticking "A" leaves "B".
                            final List<String> selectedAnswerArray = new ArrayList<>();
                            JSONArray multipleChoiceSuggestionArray = new JSONArray(checkList.get(position).getStrSuggestion());
                            for (int i = 0; i < multipleChoiceSuggestionArray.length(); i++) {
                                choices.add(multipleChoiceSuggestionArray.optJSONObject(i).optString("name"));
                            }
                            // Old check boxes are removed before new ones are added, because a
                            // recycled holder still carries the boxes built for its previous
                            // question.
                            viewHolderMultipleChoice.linearLayout.removeAllViews();
                            for (int i = 0; i < choices.size(); i++) {
                                final CheckBox checkBox = new CheckBox(mContext);
                                checkBox.setText(choices.get(i));
                                // With FlagStatus 3 the boxes are disabled, so the user cannot
                                // tick them and the listener below is not reached from a touch.
                                checkBox.setEnabled(FlagStatus != 3);
                                if (viewHolderMultipleChoice.linearLayout != null) {
                                    viewHolderMultipleChoice.linearLayout.addView(checkBox);
                                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @SuppressLint("SetTextI18n")
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean flag) {

                                            StringBuilder item;
                                            String str;
                                            int pos;
                                            if (flag) {
                                                selectedAnswerArray.add(buttonView.getText().toString().trim());
                                            } else {
                                                str = buttonView.getText().toString().trim();
                                                for (int i = 0; i < selectedAnswerArray.size(); i++) {
                                                    if (str.equalsIgnoreCase(selectedAnswerArray.get(i))) {
                                                        pos = i;
                                                        selectedAnswerArray.remove(pos);
                                                    }
                                                }
                                            }

                                            // A non-empty selection joins the names with commas in
                                            // tick order and marks the row answered. An empty
                                            // selection stores "" and returns the row to the
                                            // unanswered colors.
                                            if (selectedAnswerArray.size() > 0) {
                                                item = new StringBuilder();
                                                ImageView imgStatus = viewHolderMultipleChoice.imv_status;
                                                CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, imgStatus);
                                                RequestParamsBuilder.setViewBackgroundColor(mContext, viewHolderMultipleChoice.lineView, R.color.colorDashboardApps);

                                                for (int i = 0; i < selectedAnswerArray.size(); i++) {
                                                    if (i > 0) {
                                                        item.append(",");
                                                    }
                                                    item.append(selectedAnswerArray.get(i));
                                                }
                                                checkList.get(position).setStrAnswer(item.toString());

                                                TextView questionView = viewHolderMultipleChoice.txtQus;
                                                CommonHelper.setTextViewColor(mContext, R.color.colorDashboardWeekDay, questionView);

                                                viewHolderMultipleChoice.imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorDashboardApps)));

                                            }

                                            if (selectedAnswerArray.size() == 0) {

                                                TextView questionView = viewHolderMultipleChoice.txtQus;
                                                CommonHelper.setTextViewColor(mContext, R.color.colorWorkOrderChecklistdefault, questionView);

                                                ImageView imgStatus = viewHolderMultipleChoice.imv_status;
                                                CommonHelper.setImageViewBackground(mContext, R.drawable.un_selected, imgStatus);
                                                RequestParamsBuilder.setViewBackgroundColor(mContext, viewHolderMultipleChoice.lineView, R.color.colorBtnDisabled);
                                                checkList.get(position).setStrAnswer("");

                                                viewHolderMultipleChoice.imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorBtnDisabled)));
                                            }

                                        }
                                    });
                                }
                            }

                        } else {
                            // An answered row starts in the answered colors with the attachment
                            // icon tinted; the boxes built below take their ticks from the saved
                            // text.
                            viewHolderMultipleChoice.txtQus.setTextColor(mContext.getResources().getColor(R.color.colorDashboardWeekDay));
                            viewHolderMultipleChoice.imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                            viewHolderMultipleChoice.lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorDashboardApps));
                            viewHolderMultipleChoice.imgAttach.setBackground(mContext.getResources().getDrawable(R.drawable.ic_hs_add_gallery));
                            viewHolderMultipleChoice.imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorDashboardApps)));


                            List<String> choices = new ArrayList<>();
                            List<String> Checked = new ArrayList<>();
                            JSONArray multipleChoiceSuggestionArray = new JSONArray(checkList.get(position).getStrSuggestion());
                            for (int i = 0; i < multipleChoiceSuggestionArray.length(); i++) {
                                choices.add(multipleChoiceSuggestionArray.optJSONObject(i).optString("name"));
                            }
                            viewHolderMultipleChoice.linearLayout.removeAllViews();
                            for (int i = 0; i < choices.size(); i++) {
                                CheckBox checkBox = new CheckBox(mContext);
                                checkBox.setText(choices.get(i));
                                if (viewHolderMultipleChoice.linearLayout != null) {
                                    viewHolderMultipleChoice.linearLayout.addView(checkBox);
                                }
                                // The saved answer is split on commas and matched ignoring case,
                                // so "red,Blue" ticks "Red" and "blue". A space after a comma
                                // stays in the piece, so " Blue" would match nothing.
                                String answer[] = checkList.get(position).getStrAnswer().split(",");
                                for (int j = 0; j < answer.length; j++) {
                                    if (choices.get(i).equalsIgnoreCase(answer[j])) {
                                        checkBox.setChecked(true);
                                    }
                                }
                                // Each change replaces the answer with what
                                // CommonHelper.checkedTexts returns for the row's whole container.
                                // The listener is attached after the saved ticks are set, so
                                // restoring them does not rewrite the answer.
                                checkBox.setOnCheckedChangeListener((buttonView, flag) -> checkList.get(position).setStrAnswer(CommonHelper.checkedTexts(viewHolderMultipleChoice.linearLayout)));

                                // FlagStatus 3 disables every box and hides the attachment icon
                                // and badge; any other value enables the boxes and shows both.
                                if (FlagStatus == 3) {
                                    checkBox.setClickable(false);
                                    checkBox.setEnabled(false);
                                    viewHolderMultipleChoice.imgAttach.setVisibility(View.INVISIBLE);
                                    viewHolderMultipleChoice.txtBadgeCount.setVisibility(View.INVISIBLE);
                                } else {
                                    checkBox.setClickable(true);
                                    checkBox.setEnabled(true);
                                    viewHolderMultipleChoice.imgAttach.setVisibility(View.VISIBLE);
                                    viewHolderMultipleChoice.txtBadgeCount.setVisibility(View.VISIBLE);
                                }
                            }
                        }


                        viewHolderMultipleChoice.imgAttach.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!checkList.get(position).getStrAnswer().equalsIgnoreCase(
                                        "")) {
                                    checkList.get(position).getCheckListImageCount();
                                    CheckListModel Model = checkList.get(position);
                                } else {
                                    Toast.makeText(mContext, "Enter an answer to capture the image", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        // Same divider rule as the spinner row: the divider is hidden only when
                        // this row is at the last index.
                        for (int j = 0; j < checkList.size(); j++) {
                            if (j == position) {
                                viewHolderMultipleChoice.lineView.setVisibility(View.GONE);
                            } else {
                                viewHolderMultipleChoice.lineView.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                }

            } catch (Exception e) {
                CommonHelper.logException(e, "CheckListAdapter getItem ", "Er");
            }
        }
    }

    /**
     * Each view type gets its own layout and holder class, and HEADER returns early with a
     * HeaderViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View v = null;
        try {
            // The yes/no layout is inflated before the switch so that v already holds a view if
            // the type is unknown.
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_checklist_row_yes_no, viewGroup, false);
            switch (viewType) {
                case HEADER:
                    v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.header_item_checklists, viewGroup, false);
                    return new HeaderViewHolder(v);

                case YES_NO:
                    v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_checklist_row_yes_no, viewGroup, false);
                    vh = new MyViewHolderYesorNo(v);
                    break;
                case SPINNER:
                    v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_checklist_row_spinner, viewGroup, false);
                    vh = new MyViewHolderSpinner(v);
                    break;
                case INT:
                    v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_checklist_row_int, viewGroup, false);
                    vh = new MyViewHolderInt(v);
                    break;
                case STRING:
                    v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_checklist_row_string, viewGroup, false);
                    vh = new MyViewHolderString(v);
                    break;
                case MULTIPLECHOICE:
                    v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_checklist_row_multiplechoice, viewGroup, false);
                    vh = new MyViewHolderMultipleChoice(v);
                    break;
            }

        } catch (Exception e) {
            RequestParamsBuilder.logBuilderException(e, new StringBuilder("CheckListAdapter Rv.Vh "), "Er");
        }


        // unknown view types and failed holders fall back to the yes/no row
        return vh != null ? vh : new MyViewHolderYesorNo(v);
    }


    /**
     * Holds the header label view. onBindViewHolder skips header holders, so nothing in this
     * adapter writes to tvHeader.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvHeader;


        public HeaderViewHolder(final View view) {
            super(view);
            tvHeader = view.findViewById(R.id.tv_header);
        }


    }

    /**
     * Yes/no row holder. The radios are enabled first and disabled again when FlagStatus is 3 at
     * construction. The attachment icon and badge start invisible until the bind's image-count
     * block changes them.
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
            lineView = (View) view.findViewById(R.id.placed_divider);
            radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
            radioYes = (RadioButton) view.findViewById(R.id.radio_yes);
            radioNo = (RadioButton) view.findViewById(R.id.radio_no);

            radioGroup.setEnabled(true);
            radioYes.setEnabled(true);
            radioNo.setEnabled(true);
            if (FlagStatus == 3) {

                radioGroup.setEnabled(false);
                radioYes.setEnabled(false);
                radioNo.setEnabled(false);
            }

            imgAttach.setVisibility(View.INVISIBLE);
            txtBadgeCount.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Spinner row holder. With FlagStatus 3 the spinner is disabled, so no selection can be made
     * from it and no child rows are inserted by the user.
     */
    public class MyViewHolderSpinner extends RecyclerView.ViewHolder {
        TextView txtQus, txtBadgeCount;
        ImageView imv_status, imgAttach;
        View lineView;
        Spinner spinner;

        public MyViewHolderSpinner(View view) {
            super(view);
            txtQus = (TextView) view.findViewById(R.id.txt_qus);
            imv_status = (ImageView) view.findViewById(R.id.imv_status);
            spinner = (Spinner) view.findViewById(R.id.spinner_select);
            imgAttach = (ImageView) view.findViewById(R.id.img_attach);
            txtBadgeCount = (TextView) view.findViewById(R.id.cart_badge);
            lineView = (View) view.findViewById(R.id.placed_divider);

            spinner.setSelected(true);
            spinner.setEnabled(true);
            if (FlagStatus == 3) {
                spinner.setSelected(false);
                spinner.setEnabled(false);
            }

            imgAttach.setVisibility(View.INVISIBLE);
            txtBadgeCount.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Number row holder. The EditText is disabled, unclickable and unfocusable when FlagStatus is
     * 3 at construction.
     */
    public class MyViewHolderInt extends RecyclerView.ViewHolder {
        TextView txtQus, txtBadgeCount;
        ImageView imv_status, imgAttach;
        EditText ed_input;
        View lineView;

        public MyViewHolderInt(View view) {
            super(view);
            txtQus = (TextView) view.findViewById(R.id.txt_qus);
            imv_status = (ImageView) view.findViewById(R.id.imv_status);
            ed_input = (EditText) view.findViewById(R.id.et_input);
            imgAttach = (ImageView) view.findViewById(R.id.img_attach);
            txtBadgeCount = (TextView) view.findViewById(R.id.cart_badge);
            lineView = (View) view.findViewById(R.id.placed_divider);

            ed_input.setEnabled(true);
            ed_input.setClickable(true);
            ed_input.setFocusable(true);
            if (FlagStatus == 3) {
                ed_input.setEnabled(false);
                ed_input.setClickable(false);
                ed_input.setFocusable(false);
            }

            imgAttach.setVisibility(View.INVISIBLE);
            txtBadgeCount.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Text row holder, built the same way as the number holder over the text layout.
     */
    public class MyViewHolderString extends RecyclerView.ViewHolder {
        TextView txtQus, txtBadgeCount;
        ImageView imv_status, imgAttach;
        EditText ed_input;
        View lineView;

        public MyViewHolderString(View view) {
            super(view);
            txtQus = (TextView) view.findViewById(R.id.txt_qus);
            imv_status = (ImageView) view.findViewById(R.id.imv_status);
            ed_input = (EditText) view.findViewById(R.id.et_input);
            imgAttach = (ImageView) view.findViewById(R.id.img_attach);
            txtBadgeCount = (TextView) view.findViewById(R.id.cart_badge);
            lineView = (View) view.findViewById(R.id.placed_divider);

            ed_input.setEnabled(true);
            ed_input.setClickable(true);
            ed_input.setFocusable(true);
            if (FlagStatus == 3) {
                ed_input.setEnabled(false);
                ed_input.setClickable(false);
                ed_input.setFocusable(false);
            }

            imgAttach.setVisibility(View.INVISIBLE);
            txtBadgeCount.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Multiple-choice holder. Its EditText is always hidden because answers come from check boxes
     * that the bind adds to rootContainer. The icon and badge start gone, and the bind decides
     * their visibility.
     */
    public class MyViewHolderMultipleChoice extends RecyclerView.ViewHolder {
        TextView txtQus, txtBadgeCount;
        ImageView imv_status, imgAttach;
        EditText ed_input;
        LinearLayout linearLayout;
        View lineView;

        public MyViewHolderMultipleChoice(View view) {
            super(view);
            txtQus = (TextView) view.findViewById(R.id.txt_qus);
            imv_status = (ImageView) view.findViewById(R.id.imv_status);
            ed_input = (EditText) view.findViewById(R.id.et_input);
            imgAttach = (ImageView) view.findViewById(R.id.img_attach);
            txtBadgeCount = (TextView) view.findViewById(R.id.cart_badge);
            lineView = (View) view.findViewById(R.id.placed_divider);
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
     * Stores both lists by reference and creates a DatabaseHelper from the given context. mContext
     * then supplies every color, drawable and string lookup in the bind.
     */
    public VMSCheckListAdapter(List<CheckListModel> checkList,
                               List<CheckListBean> duplicate_checkList,
                               CheckListModel child_check_list, Context context,
                               int flagStatus,
                               String strOrderId,
                               int OrderUniqId


    ) {
        this.mContext = context;

        this.checkList = checkList;
        this.duplicate_checklist = duplicate_checkList;
        this.child_checkList = child_check_list;
        this.FlagStatus = flagStatus;
        this.helper = new DatabaseHelper(context);

        this.strOrderId = strOrderId;
        this.OrderUniqId = OrderUniqId;
    }


    // true when the list holds question ids and none of them equals id
    private boolean checkQuestionId(int id) {
        // With question ids [5, 0, 7], looking up 9 returns true and looking up 7 returns false.
        // An empty list, or one whose ids are all 0 or below, returns false for any id.
        boolean floor = false;

        if (checkList != null) {
            for (int i = 0; i < checkList.size(); i++) {
                if (checkList.get(i).getCheckListQuestionId() > 0) {
                    if (checkList.get(i).getCheckListQuestionId() == id) {
                        floor = false;
                        break;
                    } else {
                        floor = true;
                    }
                }

            }
        }
        return floor;
    }


    @Override
    public int getItemCount() {
        // Header rows are counted too, since they share checkList with the questions.
        return this.checkList.size();
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids shift whenever the spinner inserts or removes
        // rows.
        return position;
    }


    /**
     * Returns a new list holding the same model objects: adding to it or removing from it leaves
     * checkList unchanged, while edits to a model show in both.
     */
    public ArrayList<CheckListModel> getSelected() {
        ArrayList<CheckListModel> selected = new ArrayList<>();
        for (int i = 0; i < checkList.size(); i++) {
            selected.add(checkList.get(i));
        }
        return selected;
    }

    /**
     * A position outside checkList throws from get, which getItemViewType catches and logs.
     */
    public boolean isHeader(int position) {
        boolean isHeader = false;
        if (this.checkList.get(position) instanceof GroupCheckList)
            isHeader = true;
        return isHeader;
    }


    /**
     * Converts the stored answer at index i in place into the form it is saved in. "yes" or "true"
     * (any case), which the bind shows as yes, becomes "yes" for a boolean row, the form the bind
     * and the upload read as yes. Every other value becomes "0", including "no" and "".
     * Number, text and suggestion answers are left as they are, and multiple_choice rows are not
     * touched.
     */
    public void saveCheckListAnswers(int i) {
        // A null answer type throws NullPointerException from the String switch, and an index
        // outside checkList throws IndexOutOfBoundsException.
        switch (checkList.get(i).getStrCheckListQuestionAnswerType()) {
            case "boolean":
                if (checkList.get(i).getStrAnswer().equalsIgnoreCase("yes")
                        || checkList.get(i).getStrAnswer().equalsIgnoreCase("true")) {
                    checkList.get(i).setStrAnswer("yes");
                } else {
                    checkList.get(i).setStrAnswer("0");
                }

                break;
            case "number":
            case "text":
            case "suggestion":
                checkList.get(i).getStrAnswer();
                checkList.get(i).setStrAnswer(checkList.get(i).getStrAnswer());
                break;
        }
    }


}
