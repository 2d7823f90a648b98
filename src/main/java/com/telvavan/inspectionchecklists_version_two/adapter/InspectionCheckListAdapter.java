/*
 * Shows an inspection checklist in a RecyclerView, where the list mixes group headers with
 * questions answered by yes/no buttons, a spinner of suggestions, a number field, a text field, a
 * numeric reading field or a set of checkboxes. getItemViewType turns each entry's answer type
 * string into a view-type code, onCreateViewHolder inflates the row layout for that code, and
 * onBindViewHolder fills the row from the model and attaches listeners that write each edit
 * straight back into the shared checkList. After each answer change, setProgressValue scans every
 * non-header entry and either calls the listener's onClickButtonEnable or hides the fragment's
 * bottom panel. Spinner choices can insert or remove follow-up questions read through
 * DatabaseHelper, so list positions move while the user answers. Answers outside an expected value
 * mark the entry abnormal and can open a dialog of corrective and preventive actions.
 */
package com.telvavan.inspectionchecklists_version_two.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.inspectionchecklists.model.CheckListModel;
import com.telvavan.inspectionchecklists.model.GroupCheckList;
import com.telvavan.inspectionchecklists_version_two.FragmentInspectionDetails;
import com.telvavan.utils.DecimalDigitsInputFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;

/**
 * The adapter keeps the caller's list object rather than a copy, so answers, abnormal flags and
 * follow-up insertions or removals made here are visible to whoever built the list. The view-type
 * codes 0 to 5 and 111 must stay in step across getItemViewType, onBindViewHolder and
 * onCreateViewHolder, because the bind step picks the holder cast from the answer type string
 * alone and not from the holder's class.
 */
public class InspectionCheckListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives three kinds of callback from the rows: an image-attach tap carrying the tapped
     * entry, a back-key press inside a numeric field, and the signal from setProgressValue that
     * every question holds a non-blank answer.
     */
    RecyclerViewImageClickListener mListener;
    /**
     * Context used for colours, drawables, the select prompt string, toasts, the actions dialog
     * and the checkboxes that are built at bind time.
     */
    Context mContext;
    /**
     * Live list of GroupCheckList headers and CheckListModel questions; spinner selections insert
     * and remove entries in it, so an index captured at bind time refers to whatever sits at that
     * index after the list changes.
     */
    public List<CheckListModel> checkList;
    /**
     * Opened once in the constructor and queried only from the spinner listener, for the follow-up
     * questions tied to a chosen suggestion.
     */
    private DatabaseHelper helper;

    /**
     * Maps an entry to a row kind: GroupCheckList headers give 111, and questions give 0 to 5 from
     * an exact, case-sensitive match on the answer type string, so "number" gives 2 while "Number"
     * gives -1. An unmatched string, or any exception while reading the entry, gives -1, for which
     * onCreateViewHolder has no branch of its own and falls back to a yes/no row.
     */
    @Override
    public int getItemViewType(int position) {
        // A switch on a String throws NullPointerException when the answer type is null; the catch
        // turns that into a logged error and the -1 result at the end.
        try {
            // Headers are tested before the answer type is read, so a GroupCheckList entry is
            // classified by its class alone.
            if (isHeader(position)){
                return 111;
            }else {
                // Here we use switch statement to check the Answer type of the question and return an integer.
                switch (checkList.get(position).getStrCheckListQuestionAnswerType()) {
                    case "boolean":
                        return 0; // Return 0 for boolean type
                    case "suggestion":
                        return 1; // Return 1 for suggestion type
                    case "number":
                        return 2; // Return 2 for number type
                    case "text":
                        return 3; // Return 3 for text type
                    case "smart_logger":
                        return 4; // Return 4 for smart_loger type
                    case "multiple_choice":
                        return 5; // Return 5 for multiple_choice type
                }
            }
        } catch (Exception e) {
            CommonHelper.logException(e,"CheckListAdapter getItem ","Er");
        }
        // Reached for an answer type that matches no case, or after the catch above has logged an
        // exception.
        return -1;
    }

    /**
     * Binds one row. Headers only get their group name; questions derive the row kind again from
     * the answer type string, cast the holder to the matching class and attach listeners that
     * store edits into checkList. The whole question branch sits in one try, so a cast failure or
     * malformed suggestion JSON is logged and leaves the row partly bound instead of stopping the
     * list.
     */
    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        if (viewHolder instanceof HeaderViewHolder){
            // The cast holds because a HeaderViewHolder is only created for view type 111, which
            // getItemViewType returns only when isHeader finds a GroupCheckList at this position.
            GroupCheckList currentItem = (GroupCheckList)checkList.get(position);
            // An empty group name hides the header text entirely rather than leaving a blank
            // strip; comparing with "" ignoring case is the same as an emptiness check.
            if (!currentItem.getGroup().equalsIgnoreCase("")){
                ((HeaderViewHolder)viewHolder).tvHeader.setVisibility(View.VISIBLE);
                ((HeaderViewHolder)viewHolder).tvHeader.setText(currentItem.getGroup());
            }else {
                ((HeaderViewHolder)viewHolder).tvHeader.setVisibility(View.GONE);
            }
        } else {
            try {
                // Stays -1 for an unknown answer type, in which case no case of the next switch
                // runs and the row keeps whatever the recycled holder last showed.
                int checkListViewType = -1;
                // Here we use switch statement to check the Answer type of the question and return an integer.
                switch (checkList.get(position).getStrCheckListQuestionAnswerType()) {
                    case "boolean":
                        checkListViewType = 0; // Return 0 for boolean type
                        break;
                    case "suggestion":
                        checkListViewType = 1; // Return 1 for suggestion type
                        break;
                    case "number":
                        checkListViewType = 2; // Return 2 for number type
                        break;
                    case "text":
                        checkListViewType = 3; // Return 3 for text type
                        break;
                    case "smart_logger":
                        checkListViewType = 4; // Return 4 for smart_loger type
                        break;
                    case "multiple_choice":
                        checkListViewType = 5; // Return 5 for multiple_choice type
                        break;
                }

                // Each case casts the holder to the class onCreateViewHolder made for the same
                // code; codes 2 and 4 both use MyViewHolderInt, so their bind code shares the same
                // views but attaches different watchers.
                switch (checkListViewType) {
                    // Case 0: Update boolean type view
                    case 0:
                        // Here we update the boolean type view here
                        final int finalPos = viewHolder.getAdapterPosition();
                        ((MyViewHolderYesorNo) viewHolder).txtQus.setText(checkList.get(position).getStrCheckListQuestion());

                        // Restores the radio state from the stored answer: "yes" or "no" ticks the
                        // matching button with the answered colours and icon, and an empty answer
                        // clears the group with the unanswered look. clearCheck runs first because
                        // the holder may come from another row with a different button ticked. Any
                        // other answer string matches no branch and leaves the row's views
                        // unchanged.
                        if (checkList.get(position).getStrAnswer().equals("yes")) {
                            ((MyViewHolderYesorNo) viewHolder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorHeadingOne));
                            ((MyViewHolderYesorNo) viewHolder).radioGroup.clearCheck();
                            ((MyViewHolderYesorNo) viewHolder).radioGroup.check(R.id.radio_yes);
                            ((MyViewHolderYesorNo) viewHolder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                            ((MyViewHolderYesorNo) viewHolder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                        } else if (checkList.get(position).getStrAnswer().equals("no")) {
                            ((MyViewHolderYesorNo) viewHolder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorHeadingOne));
                            ((MyViewHolderYesorNo) viewHolder).radioGroup.clearCheck();
                            ((MyViewHolderYesorNo) viewHolder).radioGroup.check(R.id.radio_no);
                            ((MyViewHolderYesorNo) viewHolder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                            ((MyViewHolderYesorNo) viewHolder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                        } else if (checkList.get(position).getStrAnswer().equals("")) {
                            ((MyViewHolderYesorNo) viewHolder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorWorkOrderChecklistdefault));
                            ((MyViewHolderYesorNo) viewHolder).radioGroup.clearCheck();
                            ((MyViewHolderYesorNo) viewHolder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.un_selected));
                            ((MyViewHolderYesorNo) viewHolder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorBtnDisabled));
                        }

                        // Sets the attachment icon and count badge from the number of images on
                        // the entry: 1 shows the tinted icon without a badge, more than 1 also
                        // shows the count, so 3 images show "3", and 0 hides the icon. A negative
                        // count matches none of the branches and leaves the views as they were.
                        if (checkList.get(position).getCheckListImageCount() == 1) {
                            ((MyViewHolderYesorNo) viewHolder).imgAttach.setBackground(mContext.getResources().getDrawable(R.drawable.ic_hs_add_gallery));
                            ((MyViewHolderYesorNo) viewHolder).imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorPrimary)));
                            ((MyViewHolderYesorNo) viewHolder).imgAttach.setVisibility(View.VISIBLE);
                            ((MyViewHolderYesorNo) viewHolder).txtBadgeCount.setVisibility(View.INVISIBLE);
                        } else if (checkList.get(position).getCheckListImageCount() > 1) {
                            ((MyViewHolderYesorNo) viewHolder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                            ((MyViewHolderYesorNo) viewHolder).imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorPrimary)));
                            ((MyViewHolderYesorNo) viewHolder).txtBadgeCount.setText(checkList.get(position).getCheckListImageCount() + "");
                            ((MyViewHolderYesorNo) viewHolder).txtBadgeCount.setVisibility(View.VISIBLE);
                            ((MyViewHolderYesorNo) viewHolder).imgAttach.setVisibility(View.VISIBLE);
                        } else if (checkList.get(position).getCheckListImageCount() == 0) {
                            ((MyViewHolderYesorNo) viewHolder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                            ((MyViewHolderYesorNo) viewHolder).txtBadgeCount.setVisibility(View.INVISIBLE);
                            ((MyViewHolderYesorNo) viewHolder).imgAttach.setVisibility(View.GONE);
                        }

                        ((MyViewHolderYesorNo) viewHolder).radioYes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping Yes first switches the question text to the answered
                                // colour, stores "yes", shows the answered icon and divider
                                // colour, and only then re-checks completion.
                                CommonHelper.setTextViewColor(mContext, R.color.colorHeadingOne, ((MyViewHolderYesorNo) viewHolder).txtQus);
                                checkList.get(finalPos).setStrAnswer("yes");
                                ((MyViewHolderYesorNo) viewHolder).imv_status.setVisibility(View.VISIBLE);
                                CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, ((MyViewHolderYesorNo) viewHolder).imv_status);
                                RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderYesorNo) viewHolder).lineView, R.color.colorPrimary);
                                // Called after the answer is stored, so its scan over checkList
                                // already sees the new value and can enable the finishing action
                                // on the last missing answer.
                                setProgressValue();

                                // Verification applies only when the entry requires it;
                                // isExpectedType true means "yes" is the expected answer, so the
                                // entry is normal and the info icon hidden, while false marks it
                                // abnormal, shows the info icon and opens the actions dialog.
                                if (checkList.get(finalPos).isReqiresVerfication()) {
                                    if (checkList.get(finalPos).isExpectedType()) {
                                        ((MyViewHolderYesorNo) viewHolder).imgViewInfo.setVisibility(View.GONE);
                                        checkList.get(finalPos).setAbnormal(false);
                                    } else {
                                        ((MyViewHolderYesorNo) viewHolder).imgViewInfo.setVisibility(View.VISIBLE);
                                        checkList.get(finalPos).setAbnormal(true);
                                        // The dialog text is read from the entry at position while
                                        // the flag is written at finalPos; both hold the bind-time
                                        // index.
                                        showActionsDialog(mContext, checkList.get(position).getStrCorrectiveActions(), checkList.get(position).getStrPreventiveActions());

                                    }
                                }

                            }
                        });

                        ((MyViewHolderYesorNo) viewHolder).radioNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonHelper.setTextViewColor(mContext, R.color.colorHeadingOne, ((MyViewHolderYesorNo) viewHolder).txtQus);
                                // Tapping No stores "no" and runs the same colour change and
                                // completion check as the Yes button before the verification step.
                                checkList.get(finalPos).setStrAnswer("no");
                                ((MyViewHolderYesorNo) viewHolder).imv_status.setVisibility(View.VISIBLE);
                                CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, ((MyViewHolderYesorNo) viewHolder).imv_status);
                                RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderYesorNo) viewHolder).lineView, R.color.colorPrimary);
                                setProgressValue();
                                // The expected answer is derived from isExpectedType: true gives
                                // "yes", false leaves "no". For example, with isExpectedType true
                                // and verification required, tapping No compares "no" with "yes",
                                // finds a mismatch, shows the info icon, opens the dialog and
                                // marks the entry abnormal; with isExpectedType false the same tap
                                // matches and clears the flag.
                                String expectedAns = "no";
                                if (checkList.get(finalPos).isExpectedType()) {
                                    expectedAns = "yes";
                                }
                                if (checkList.get(finalPos).isReqiresVerfication()) {

                                    // Compares against the answer stored a few steps earlier, so
                                    // the outcome follows the button just pressed.
                                    if (!expectedAns.equalsIgnoreCase(checkList.get(finalPos).getStrAnswer())) {
                                        ((MyViewHolderYesorNo) viewHolder).imgViewInfo.setVisibility(View.VISIBLE);
                                        showActionsDialog(mContext, checkList.get(position).getStrCorrectiveActions(), checkList.get(position).getStrPreventiveActions());
                                        checkList.get(finalPos).setAbnormal(true);
                                    } else {
                                        ((MyViewHolderYesorNo) viewHolder).imgViewInfo.setVisibility(View.GONE);
                                        checkList.get(finalPos).setAbnormal(false);
                                    }

                                }

                            }
                        });

                        ((MyViewHolderYesorNo) viewHolder).imgAttach.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An image can only be attached once the question has an answer;
                                // otherwise a long toast asks for one and the listener is not
                                // called.
                                if (!checkList.get(position).getStrAnswer().equalsIgnoreCase("")) {
                                    checkList.get(position).getCheckListImageCount();
                                    CheckListModel model = checkList.get(position);
                                    // Hands the whole entry to the listener, which decides how the
                                    // image for that question is captured or stored.
                                    mListener.onClick(model);


                                } else {
                                    Toast.makeText(mContext, "Enter an answer to capture the image", Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                        // Here we are changing the visibility of the line view.
                        for (int i = 0; i < checkList.size(); i++) {
                            if (i == finalPos) {
                                ((MyViewHolderYesorNo) viewHolder).lineView.setVisibility(View.GONE);
                            } else {
                                ((MyViewHolderYesorNo) viewHolder).lineView.setVisibility(View.VISIBLE);
                            }
                        }
                        break;

                    // Case 1: Update suggestion type view
                    case 1:

                        ((MyViewHolderSpinner) viewHolder).txtQus.setText(checkList.get(position).getStrCheckListQuestion());
                        // Spinner items: a localized select prompt at index 0 followed by each
                        // suggestion's "name"; when the suggestion array is empty the list stays
                        // empty, with no prompt either.
                        List<String> list = new ArrayList<>();

                        // Suggestions are stored on the entry as a JSON array of objects;
                        // malformed JSON, or an object without "name" in the loop below, throws
                        // JSONException, which the outer catch logs.
                        JSONArray strSuggestion = new JSONArray(checkList.get(position).getStrSuggestion());

                        if (strSuggestion.length() > 0) {
                            // The prompt occupies index 0 so that onItemSelected can treat
                            // selection 0 as "no answer" and every real suggestion starts at index
                            // 1.
                            list.add(mContext.getResources().getString(R.string.str_checklist_select));
                            for (int i = 0; i < strSuggestion.length(); i++) {
                                list.add(strSuggestion.getJSONObject(i).getString("name"));
                            }
                        }

                        // Creating the Adapter class for spinner
                        ArrayAdapter<String> dataAdapter =
                                new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, list);
                        // The closed spinner uses the platform item layout while the open list
                        // uses the app's own dropdown layout.
                        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_v2);
                        // attaching data adapter to spinner
                        ((MyViewHolderSpinner) viewHolder).spinner.setAdapter(dataAdapter);
                        // if the answer is not empty, then set the spinner to that position
                        String checkSelected = checkList.get(position).getStrAnswer();

                        // Selects any item whose text equals the stored answer ignoring case, so
                        // an answer saved as "ok" still selects an item named "OK".
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).equalsIgnoreCase(checkSelected)) {
                                ((MyViewHolderSpinner) viewHolder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorHeadingOne));
                                ((MyViewHolderSpinner) viewHolder).spinner.setSelection(i);
                                ((MyViewHolderSpinner) viewHolder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                                ((MyViewHolderSpinner) viewHolder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                            } else {
                                ((MyViewHolderSpinner) viewHolder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorHeadingOne));
                                ((MyViewHolderSpinner) viewHolder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.un_selected));
                                ((MyViewHolderSpinner) viewHolder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorBtnDisabled));
                            }
                        }

                        // Same image-count rules as the yes/no row, but the icon is coloured with
                        // a SRC_IN colour filter in another colour instead of a tint list.
                        if (checkList.get(position).getCheckListImageCount() == 1) {
                            ((MyViewHolderSpinner) viewHolder).imgAttach.setBackground(mContext.getResources().getDrawable(R.drawable.ic_hs_add_gallery));
                            ((MyViewHolderSpinner) viewHolder).imgAttach.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDashboardApps), PorterDuff.Mode.SRC_IN);
                            ((MyViewHolderSpinner) viewHolder).imgAttach.setVisibility(View.VISIBLE);
                            ((MyViewHolderSpinner) viewHolder).txtBadgeCount.setVisibility(View.INVISIBLE);
                        } else if (checkList.get(position).getCheckListImageCount() > 1) {
                            ((MyViewHolderSpinner) viewHolder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                            ((MyViewHolderSpinner) viewHolder).imgAttach.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDashboardApps), PorterDuff.Mode.SRC_IN);
                            ((MyViewHolderSpinner) viewHolder).txtBadgeCount.setText(checkList.get(position).getCheckListImageCount() + "");
                            ((MyViewHolderSpinner) viewHolder).txtBadgeCount.setVisibility(View.VISIBLE);
                            ((MyViewHolderSpinner) viewHolder).imgAttach.setVisibility(View.VISIBLE);
                        } else if (checkList.get(position).getCheckListImageCount() == 0) {
                            ((MyViewHolderSpinner) viewHolder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                            ((MyViewHolderSpinner) viewHolder).txtBadgeCount.setVisibility(View.INVISIBLE);
                            ((MyViewHolderSpinner) viewHolder).imgAttach.setVisibility(View.GONE);
                        }

                        ((MyViewHolderSpinner) viewHolder).spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int selectedItemPosition, long id) {
                                // The listener reads the row's current adapter position when the
                                // selection fires, rather than the index captured at bind, so the
                                // answer lands on the entry the row shows now.
                                int pos = viewHolder.getAdapterPosition();
                                // Index 0 is the prompt added at bind, so any value above 0 is a
                                // real suggestion.
                                if (selectedItemPosition != 0) {
                                    CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, ((MyViewHolderSpinner) viewHolder).imv_status);
                                    RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderSpinner) viewHolder).lineView, R.color.colorPrimary);

                                    // Verification compares the chosen text with the expected
                                    // suggestion value ignoring case; a match clears the abnormal
                                    // flag and a mismatch sets it, with the info icon shown only
                                    // for the mismatch. Unlike the yes/no row, no dialog opens
                                    // here, and the icon can be tapped to open it.
                                    if (checkList.get(pos).isReqiresVerfication()) {
                                        if (checkList.get(pos).getStrExpectedSuggestionValue().equalsIgnoreCase(((MyViewHolderSpinner) viewHolder).spinner.getSelectedItem().toString())) {
                                            ((MyViewHolderSpinner) viewHolder).imgViewInfo.setVisibility(View.GONE);
                                            checkList.get(pos).setAbnormal(false);
                                        } else {
                                            ((MyViewHolderSpinner) viewHolder).imgViewInfo.setVisibility(View.VISIBLE);
                                            checkList.get(pos).setAbnormal(true);
                                        }
                                    } else {
                                        ((MyViewHolderSpinner) viewHolder).imgViewInfo.setVisibility(View.GONE);
                                    }
                                    // Looks up conditional questions for this question id, the
                                    // chosen text and the scheduled id with the flag true; the
                                    // question and scheduled ids come from the bind-time position,
                                    // the answer from the live spinner.
                                    ArrayList<CheckListModel> listConditionModel = helper.getCheckListCondition(checkList.get(position).getCheckListQuestionId(), ((MyViewHolderSpinner) viewHolder).spinner.getSelectedItem().toString(), true, checkList.get(position).getScheduledId());
                                    // With rows returned, each row whose parent answer equals the
                                    // choice is inserted if new, and each row whose parent answer
                                    // differs triggers the removal pass below; with no rows, the
                                    // else branch removes follow-ups and stores the answer.
                                    if (listConditionModel.size() > 0) {
                                        for (int i = 0; i < listConditionModel.size(); i++) {
                                            if (listConditionModel.get(i).getStrParentAnswer().equalsIgnoreCase(((MyViewHolderSpinner) viewHolder).spinner.getSelectedItem().toString())) {

                                                // checkQuestionId returns true only when no entry in
                                                // checkList already has this question id, so
                                                // choosing the same suggestion again does not add
                                                // the follow-up twice.
                                                if (checkQuestionId(listConditionModel.get(i).getCheckListQuestionId())) {
                                                    // Copies every field of the condition row into a new
                                                    // CheckListModel, so the inserted entry is a
                                                    // separate object from the one the query returned.
                                                    CheckListModel model = new CheckListModel(listConditionModel.get(i).getScheduledId(), listConditionModel.get(i).getAssetId(), listConditionModel.get(i).getCheckListQuestionId(), listConditionModel.get(i).getStrCheckListQuestion(), listConditionModel.get(i).getStrCheckListQuestionAnswerType(), listConditionModel.get(i).getStrSuggestion(), listConditionModel.get(i).getStrAnswer(), listConditionModel.get(i).getCheckListId(), listConditionModel.get(i).getMROGuestGourpId(), listConditionModel.get(i).getCheckListImageCount(), listConditionModel.get(i).isEnableCondition(), listConditionModel.get(i).getEnableParentID(), listConditionModel.get(i).getStrAnswer(), listConditionModel.get(i).getStrHeaderGroup(), listConditionModel.get(i).getReadingId(), listConditionModel.get(i).getStrReadingName(), listConditionModel.get(i).getStrType(),
                                                            listConditionModel.get(i).isValidationRequired(), listConditionModel.get(i).getValidationMin(), listConditionModel.get(i).getValidationMax(), listConditionModel.get(i).getStrValidationMsg(), listConditionModel.get(i).isReqiresVerfication(), listConditionModel.get(i).getExpectedMaxNumber(), listConditionModel.get(i).getExpectedMinNumber(), listConditionModel.get(i).getStrExpectedText(), listConditionModel.get(i).isExpectedType(), listConditionModel.get(i).getStrExpectedSuggestionValue(), listConditionModel.get(i).getStrCorrectiveActions(), listConditionModel.get(i).getStrPreventiveActions());
                                                    // Follow-ups are placed directly after the parent
                                                    // question, in the order the query returns them: the
                                                    // i-th one goes to position + i + 1, at most the list end.
                                                    checkList.add(Math.min(position + i + 1, checkList.size()), model);
                                                    // Signals a full data change after each insertion,
                                                    // so the new row is laid out and every visible row
                                                    // is bound again with fresh listeners.
                                                    notifyDataSetChanged();
                                                    // Stored at pos after the insertion; since
                                                    // follow-ups go after the parent, the parent keeps
                                                    // its index. For example, with the parent at 3,
                                                    // follow-ups land at 4 and 5 and index 3 still holds
                                                    // the parent.
                                                    checkList.get(pos).setStrAnswer(((MyViewHolderSpinner) viewHolder).spinner.getSelectedItem().toString());

                                                    // Rechecks completion now that new, unanswered
                                                    // follow-ups may be in the list.
                                                    setProgressValue();
                                                    CommonHelper.setTextViewColor(mContext, R.color.colorHeadingOne, ((MyViewHolderSpinner) viewHolder).txtQus);
                                                    ((MyViewHolderSpinner) viewHolder).lineView.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                // Runs the same lookup with the flag false and
                                                // removes from checkList every entry whose question
                                                // id matches one of the returned rows.
                                                ArrayList<CheckListModel> otherConditionModels = helper.getCheckListCondition(checkList.get(position).getCheckListQuestionId(), ((MyViewHolderSpinner) viewHolder).spinner.getSelectedItem().toString(), false, checkList.get(position).getScheduledId());
                                                if (otherConditionModels.size() > 0) {
                                                    // Walking from the end keeps the indices of entries
                                                    // not yet visited valid after each remove; the inner
                                                    // break stops after the first matching row, so one
                                                    // list entry is removed at most once per pass.
                                                    for (int i1 = checkList.size() - 1; i1 >= 0; i1--) {
                                                        for (int j1 = 0; j1 < otherConditionModels.size(); j1++) {
                                                            if (checkList.get(i1).getCheckListQuestionId() == otherConditionModels.get(j1).getCheckListQuestionId()) {
                                                                checkList.remove(i1);
                                                                // Notifies a full data change after each single
                                                                // removal, so removing three follow-ups notifies
                                                                // three times.
                                                                notifyDataSetChanged();
                                                                break;
                                                            }

                                                        }

                                                    }
                                                    ((MyViewHolderSpinner) viewHolder).lineView.setVisibility(View.GONE);
                                                }

                                            }
                                        }
                                    } else {
                                        // When the flag-true lookup returns nothing, entries whose
                                        // question ids the flag-false lookup returns are removed
                                        // first, and then the choice is stored and completion
                                        // re-checked.
                                        ArrayList<CheckListModel> otherConditionModels = helper.getCheckListCondition(checkList.get(position).getCheckListQuestionId(), ((MyViewHolderSpinner) viewHolder).spinner.getSelectedItem().toString(), false, checkList.get(position).getScheduledId());
                                        if (otherConditionModels.size() > 0) {
                                            for (int i1 = checkList.size() - 1; i1 >= 0; i1--) {
                                                for (int j1 = 0; j1 < otherConditionModels.size(); j1++) {
                                                    if (checkList.get(i1).getCheckListQuestionId() == otherConditionModels.get(j1).getCheckListQuestionId()) {
                                                        checkList.remove(i1);
                                                        notifyDataSetChanged();
                                                        break;
                                                    }

                                                }

                                            }
                                        }
                                        // The chosen text is stored at pos only after the removal
                                        // pass has finished.
                                        checkList.get(pos).setStrAnswer(((MyViewHolderSpinner) viewHolder).spinner.getSelectedItem().toString());
                                        setProgressValue();
                                        CommonHelper.setTextViewColor(mContext, R.color.colorHeadingOne, ((MyViewHolderSpinner) viewHolder).txtQus);
                                    }


                                } else {
                                    // Picking the prompt clears the answer and restores the
                                    // unanswered look; follow-up entries already in the list are
                                    // not removed on this path.
                                    CommonHelper.setImageViewBackground(mContext, R.drawable.un_selected, ((MyViewHolderSpinner) viewHolder).imv_status);
                                    RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderSpinner) viewHolder).lineView, R.color.colorBtnDisabled);
                                    checkList.get(pos).setStrAnswer("");
                                    setProgressValue();
                                    CommonHelper.setTextViewColor(mContext, R.color.colorWorkOrderChecklistdefault, ((MyViewHolderSpinner) viewHolder).txtQus);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }

                        });

                        ((MyViewHolderSpinner) viewHolder).imgAttach.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same rule as the yes/no row: the attach listener is only called
                                // once the question holds an answer.
                                if (!checkList.get(position).getStrAnswer().equalsIgnoreCase("")) {
                                    checkList.get(position).getCheckListImageCount();
                                    CheckListModel model = checkList.get(position);
                                    mListener.onClick(model);

                                } else {
                                    Toast.makeText(mContext, "Enter an answer to capture the image", Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                        // Here we are changing the visibility of the line view.
                        for (int i = 0; i < checkList.size(); i++) {
                            // Same last-pass rule as the yes/no row: the divider ends up hidden
                            // only when this row is the last entry in the list.
                            if (i == position) {
                                ((MyViewHolderSpinner) viewHolder).lineView.setVisibility(View.GONE);
                            } else {
                                ((MyViewHolderSpinner) viewHolder).lineView.setVisibility(View.VISIBLE);
                            }
                        }
                        break;



                    // Case 2: Update number type view
                    case 2:
                        // A recycled holder still carries the watcher it was given last time, kept
                        // in the EditText tag; removing it first stops watchers from piling up on
                        // one field and keeps the setText calls below from running
                        // afterTextChanged while the stored answer is restored.
                        if (((MyViewHolderInt) viewHolder).ed_input.getTag() instanceof TextWatcher) {
                            ((MyViewHolderInt) viewHolder).ed_input.removeTextChangedListener((TextWatcher) ((MyViewHolderInt) viewHolder).ed_input.getTag());
                        }

                        ((MyViewHolderInt) viewHolder).txtQus.setText(checkList.get(position).getStrCheckListQuestion());
                        // An answered entry shows its stored text; the new watcher is attached
                        // only after this, so restoring the text does not store it again or run
                        // the checks.
                        if (!checkList.get(position).getStrAnswer().equalsIgnoreCase("")) {
                            ((MyViewHolderInt) viewHolder).ed_input.setText(checkList.get(position).getStrAnswer());
                            ((MyViewHolderInt) viewHolder).ed_input.setClickable(true);
                            ((MyViewHolderInt) viewHolder).ed_input.setFocusable(true);
                            ((MyViewHolderInt) viewHolder).imv_status.setVisibility(View.VISIBLE);
                            ((MyViewHolderInt) viewHolder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                            ((MyViewHolderInt) viewHolder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                            ((MyViewHolderInt) viewHolder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorHeadingOne));
                        } else {
                            ((MyViewHolderInt) viewHolder).ed_input.setClickable(true);
                            ((MyViewHolderInt) viewHolder).ed_input.setFocusable(true);
                            ((MyViewHolderInt) viewHolder).imv_status.setVisibility(View.VISIBLE);
                            ((MyViewHolderInt) viewHolder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.un_selected));
                            ((MyViewHolderInt) viewHolder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorBtnDisabled));
                            ((MyViewHolderInt) viewHolder).ed_input.setText("");
                            // The decimal filter is only installed when the stored answer is
                            // empty; setFilters replaces the field's existing filters, and nothing
                            // here removes it when the holder is later bound to an answered entry.
                            InputFilter[] filter = new InputFilter[1];
                            filter[0] = new DecimalDigitsInputFilter(15, 3);
                            ((MyViewHolderInt) viewHolder).ed_input.setFilters(filter);
                            ((MyViewHolderInt) viewHolder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorWorkOrderChecklistdefault));
                        }

                        // Same image-count rules as the spinner row, with the colour filter on the
                        // icon.
                        if (checkList.get(position).getCheckListImageCount() == 1) {
                            ((MyViewHolderInt) viewHolder).imgAttach.setBackground(mContext.getResources().getDrawable(R.drawable.ic_hs_add_gallery));
                            ((MyViewHolderInt) viewHolder).imgAttach.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDashboardApps), PorterDuff.Mode.SRC_IN);
                            ((MyViewHolderInt) viewHolder).imgAttach.setVisibility(View.VISIBLE);
                            ((MyViewHolderInt) viewHolder).txtBadgeCount.setVisibility(View.INVISIBLE);
                        } else if (checkList.get(position).getCheckListImageCount() > 1) {
                            ((MyViewHolderInt) viewHolder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                            ((MyViewHolderInt) viewHolder).imgAttach.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDashboardApps), PorterDuff.Mode.SRC_IN);
                            ((MyViewHolderInt) viewHolder).txtBadgeCount.setText(checkList.get(position).getCheckListImageCount() + "");
                            ((MyViewHolderInt) viewHolder).txtBadgeCount.setVisibility(View.VISIBLE);
                            ((MyViewHolderInt) viewHolder).imgAttach.setVisibility(View.VISIBLE);
                        } else if (checkList.get(position).getCheckListImageCount() == 0) {
                            ((MyViewHolderInt) viewHolder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                            ((MyViewHolderInt) viewHolder).txtBadgeCount.setVisibility(View.INVISIBLE);
                            ((MyViewHolderInt) viewHolder).imgAttach.setVisibility(View.GONE);
                        }

                        // Handles each edit in two stages: first the optional range check against
                        // the validation minimum and maximum, then, only if that passed, the
                        // optional check against the expected minimum and maximum that sets the
                        // abnormal flag. An entry failing the first stage ends in the last else
                        // branch, which clears the stored answer.
                        TextWatcher intWatcher = new TextWatcher() {

                            @SuppressLint("SetTextI18n")
                            @Override
                            public void afterTextChanged(Editable s) {

                                // Read at each edit, so the watcher follows the row if it has
                                // moved since binding.
                                int pos = viewHolder.getAdapterPosition();
                                // isDataEmpty is set true when the field holds at least one
                                // character, and only then do the checks below run.
                                boolean isDataEmpty = false;
                                if (CommonHelper.getEditTextLength(((MyViewHolderInt) viewHolder).ed_input) > 0) {
                                    isDataEmpty = true;
                                }
                                boolean isValidationCompleted = false;
                                if (isDataEmpty) {
                                    // Both bounds are inclusive: with minimum 0 and maximum 100,
                                    // "100" passes while "100.5" shows the validation message with
                                    // the box outlined in a fixed hex colour. Text that does not
                                    // parse as a double, such as "-", takes the catch and shows
                                    // the same message without storing anything.
                                    if (checkList.get(pos).isValidationRequired()) {
                                        try {
                                            double doublevalue = Double.parseDouble(s.toString());
                                            double minvalue = checkList.get(pos).getValidationMin();
                                            double maxvalue = checkList.get(pos).getValidationMax();
                                            Log.i("doublevalue", doublevalue + "");
                                            if (doublevalue >= minvalue && doublevalue <= maxvalue) {
                                                isValidationCompleted = true;
                                                ((MyViewHolderInt) viewHolder).imgAttach.setVisibility(View.INVISIBLE);
                                                ((MyViewHolderInt) viewHolder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                                                ((MyViewHolderInt) viewHolder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                                                // Stored here and again in the second stage with the
                                                // same text, so the completion scan runs twice for
                                                // one accepted edit.
                                                checkList.get(pos).setStrAnswer(((MyViewHolderInt) viewHolder).ed_input.getText().toString());
                                                setProgressValue();
                                                ((MyViewHolderInt) viewHolder).layoutReadingValue.setError("");
                                                ((MyViewHolderInt) viewHolder).layoutReadingValue.setErrorEnabled(false);
                                                ((MyViewHolderInt) viewHolder).layoutReadingValue.setBoxStrokeColor(mContext.getResources().getColor(R.color.colorDashboardWeekDay));
                                                ((MyViewHolderInt) viewHolder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorHeadingOne));
                                            } else {
                                                // display error message
                                                ((MyViewHolderInt) viewHolder).layoutReadingValue.setError(checkList.get(pos).getStrValidationMsg());
                                                ((MyViewHolderInt) viewHolder).layoutReadingValue.setBoxStrokeColor(Color.parseColor("#E68A06"));
                                                ((MyViewHolderInt) viewHolder).layoutReadingValue.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
                                            }
                                        } catch (NumberFormatException e) {
                                            // display error message
                                            ((MyViewHolderInt) viewHolder).layoutReadingValue.setError(checkList.get(pos).getStrValidationMsg());
                                            ((MyViewHolderInt) viewHolder).layoutReadingValue.setBoxStrokeColor(Color.parseColor("#E68A06"));
                                            ((MyViewHolderInt) viewHolder).layoutReadingValue.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
                                        }
                                    } else {
                                        // Without a range check any non-empty text is accepted and
                                        // stored at once; whether it is numeric is only tested by
                                        // the parse in the second stage.
                                        isValidationCompleted = true;
                                        ((MyViewHolderInt) viewHolder).imgAttach.setVisibility(View.INVISIBLE);
                                        CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, ((MyViewHolderInt) viewHolder).imv_status);
                                        RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderInt) viewHolder).lineView, R.color.colorPrimary);
                                        checkList.get(pos).setStrAnswer(((MyViewHolderInt) viewHolder).ed_input.getText().toString());
                                        setProgressValue();
                                        CommonHelper.setTextViewColor(mContext, R.color.colorHeadingOne, ((MyViewHolderInt) viewHolder).txtQus);
                                    }
                                }

                                // Only text that passed the first stage reaches the expected-range
                                // check.
                                if (isValidationCompleted) {
                                    try {
                                        // Parsed again because the no-validation path never parsed
                                        // it; non-numeric text there throws and lands in the outer
                                        // catch.
                                        double doublevalue = Double.parseDouble(s.toString());
                                        // When verification is required, a value inside the
                                        // inclusive expected range stores the answer and clears
                                        // errors, the info icon and the abnormal flag; a value
                                        // outside still stores the answer but outlines the box in
                                        // red, shows the info icon and sets the abnormal flag. For
                                        // example, with an expected range of 10 to 20, "25" is
                                        // stored with abnormal true.
                                        if (checkList.get(pos).isReqiresVerfication()) {
                                            Log.i("doublevalue", doublevalue + "");
                                            if (doublevalue >= checkList.get(pos).getExpectedMinNumber() && doublevalue <= checkList.get(pos).getExpectedMaxNumber() && isValidationCompleted) {
                                                ((MyViewHolderInt) viewHolder).imgAttach.setVisibility(View.INVISIBLE);
                                                ((MyViewHolderInt) viewHolder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                                                ((MyViewHolderInt) viewHolder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                                                checkList.get(pos).setStrAnswer(((MyViewHolderInt) viewHolder).ed_input.getText().toString());
                                                setProgressValue();
                                                ((MyViewHolderInt) viewHolder).layoutReadingValue.setError("");
                                                ((MyViewHolderInt) viewHolder).layoutReadingValue.setErrorEnabled(false);
                                                ((MyViewHolderInt) viewHolder).layoutReadingValue.setBoxStrokeColor(mContext.getResources().getColor(R.color.colorDashboardWeekDay));
                                                ((MyViewHolderInt) viewHolder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorHeadingOne));
                                                ((MyViewHolderInt) viewHolder).imgViewInfo.setVisibility(View.INVISIBLE);
                                                checkList.get(pos).setAbnormal(false);
                                            } else {
                                                if (isValidationCompleted) {
                                                    ((MyViewHolderInt) viewHolder).layoutReadingValue.setError("");
                                                }
                                                ((MyViewHolderInt) viewHolder).imgViewInfo.setVisibility(View.VISIBLE);
                                                ((MyViewHolderInt) viewHolder).layoutReadingValue.setBoxStrokeColor(mContext.getResources().getColor(R.color.color_red));
                                                ((MyViewHolderInt) viewHolder).layoutReadingValue.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
                                                ((MyViewHolderInt) viewHolder).imgAttach.setVisibility(View.INVISIBLE);
                                                ((MyViewHolderInt) viewHolder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                                                ((MyViewHolderInt) viewHolder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                                                checkList.get(pos).setStrAnswer(((MyViewHolderInt) viewHolder).ed_input.getText().toString());
                                                checkList.get(pos).setAbnormal(true);
                                                setProgressValue();
                                            }
                                        } else {
                                            // Without verification the value is parsed once more,
                                            // stored and marked normal.
                                            if (isValidationCompleted) {
                                                try {
                                                    Double.parseDouble(s.toString());
                                                    ((MyViewHolderInt) viewHolder).imgAttach.setVisibility(View.INVISIBLE);
                                                    ((MyViewHolderInt) viewHolder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                                                    ((MyViewHolderInt) viewHolder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                                                    checkList.get(pos).setStrAnswer(((MyViewHolderInt) viewHolder).ed_input.getText().toString());
                                                    setProgressValue();
                                                    ((MyViewHolderInt) viewHolder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorHeadingOne));
                                                    checkList.get(pos).setAbnormal(false);
                                                } catch (Exception e) {
                                                    Log.i("ERROR_EXCEPTION", e.getMessage());
                                                    ((MyViewHolderInt) viewHolder).ed_input.setText("");
                                                    Toast.makeText(mContext, "Please enter correct value", Toast.LENGTH_LONG).show();
                                                }

                                            }
                                        }
                                    } catch (Exception e) {
                                        // Clearing the field re-runs this watcher with empty text,
                                        // which reaches the last branch and empties the stored
                                        // answer, so the rejected text does not stay as the
                                        // answer.
                                        Log.i("ERROR_EXCEPTION", e.getMessage());
                                        ((MyViewHolderInt) viewHolder).ed_input.setText("");
                                        Toast.makeText(mContext, "Please enter correct value", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    // empty or invalid input clears the answer
                                    ((MyViewHolderInt) viewHolder).imgAttach.setVisibility(View.INVISIBLE);
                                    CommonHelper.setImageViewBackground(mContext, R.drawable.un_selected, ((MyViewHolderInt) viewHolder).imv_status);
                                    RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderInt) viewHolder).lineView, R.color.colorBtnDisabled);
                                    // Failed range validation also ends here, so an out-of-range
                                    // entry leaves the answer empty and the question keeps
                                    // counting as unanswered in setProgressValue.
                                    checkList.get(pos).setStrAnswer("");
                                    setProgressValue();
                                    CommonHelper.setTextViewColor(mContext, R.color.colorWorkOrderChecklistdefault, ((MyViewHolderInt) viewHolder).txtQus);
                                }
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }
                        };
                        ((MyViewHolderInt) viewHolder).ed_input.addTextChangedListener(intWatcher);
                        ((MyViewHolderInt) viewHolder).ed_input.setTag(intWatcher);

                        ((MyViewHolderInt) viewHolder).imgAttach.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!checkList.get(position).getStrAnswer().equalsIgnoreCase("")) {
                                    checkList.get(position).getCheckListImageCount();
                                    CheckListModel model = checkList.get(position);
                                    mListener.onClick(model);

                                } else {
                                    Toast.makeText(mContext, "Enter an answer to capture the image", Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                        // Same last-pass divider rule as the other rows.
                        for (int i = 0; i < checkList.size(); i++) {
                            if (i == position) {
                                ((MyViewHolderInt) viewHolder).lineView.setVisibility(View.GONE);
                            } else {
                                ((MyViewHolderInt) viewHolder).lineView.setVisibility(View.VISIBLE);
                            }
                        }
                        break;


                    // update string type view

                    case 3:
                        // Same tag-held watcher swap as the number row, so a recycled text row
                        // does not gather watchers across binds.
                        if (((MyViewHolderString) viewHolder).ed_input.getTag() instanceof TextWatcher) {
                            ((MyViewHolderString) viewHolder).ed_input.removeTextChangedListener((TextWatcher) ((MyViewHolderString) viewHolder).ed_input.getTag());
                        }

                        ((MyViewHolderString) viewHolder).txtQus.setText(checkList.get(position).getStrCheckListQuestion());
                        // Answered entries restore their text before the new watcher is added, so
                        // the restore is not written back into checkList.
                        if (!checkList.get(position).getStrAnswer().equalsIgnoreCase("")) {
                            ((MyViewHolderString) viewHolder).ed_input.setText(checkList.get(position).getStrAnswer());
                            ((MyViewHolderString) viewHolder).ed_input.setClickable(true);
                            ((MyViewHolderString) viewHolder).ed_input.setFocusable(true);
                            ((MyViewHolderString) viewHolder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                            ((MyViewHolderString) viewHolder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                            ((MyViewHolderString) viewHolder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorHeadingOne));
                        } else {
                            ((MyViewHolderString) viewHolder).ed_input.setClickable(true);
                            ((MyViewHolderString) viewHolder).ed_input.setFocusable(true);
                            ((MyViewHolderString) viewHolder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.un_selected));
                            ((MyViewHolderString) viewHolder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorBtnDisabled));
                            ((MyViewHolderString) viewHolder).ed_input.setText("");
                            ((MyViewHolderString) viewHolder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorWorkOrderChecklistdefault));
                        }

                        if (checkList.get(position).getCheckListImageCount() == 1) {
                            ((MyViewHolderString) viewHolder).imgAttach.setBackground(mContext.getResources().getDrawable(R.drawable.ic_hs_add_gallery));
                            ((MyViewHolderString) viewHolder).imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorDashboardApps)));
                            ((MyViewHolderString) viewHolder).imgAttach.setVisibility(View.VISIBLE);
                            ((MyViewHolderString) viewHolder).txtBadgeCount.setVisibility(View.INVISIBLE);
                        } else if (checkList.get(position).getCheckListImageCount() > 1) {
                            ((MyViewHolderString) viewHolder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                            ((MyViewHolderString) viewHolder).imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorDashboardApps)));
                            ((MyViewHolderString) viewHolder).txtBadgeCount.setText(checkList.get(position).getCheckListImageCount() + "");
                            ((MyViewHolderString) viewHolder).txtBadgeCount.setVisibility(View.VISIBLE);
                            ((MyViewHolderString) viewHolder).imgAttach.setVisibility(View.VISIBLE);
                        } else if (checkList.get(position).getCheckListImageCount() == 0) {
                            ((MyViewHolderString) viewHolder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                            ((MyViewHolderString) viewHolder).txtBadgeCount.setVisibility(View.INVISIBLE);
                            ((MyViewHolderString) viewHolder).imgAttach.setVisibility(View.GONE);
                        }

                        // Text rows accept any non-empty text verbatim, with no validation,
                        // verification or abnormal flag; deleting all the text clears the stored
                        // answer.
                        TextWatcher textWatcher = new TextWatcher() {

                            @SuppressLint("SetTextI18n")
                            @Override
                            public void afterTextChanged(Editable s) {
                                // Taken at each edit so the text is written to the entry the row
                                // currently shows.
                                int pos = viewHolder.getAdapterPosition();
                                if (CommonHelper.getEditTextLength(((MyViewHolderString) viewHolder).ed_input) > 0) {
                                    Log.i("ADAPTER_POSITION", pos + "");
                                    CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, ((MyViewHolderString) viewHolder).imv_status);
                                    RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderString) viewHolder).lineView, R.color.colorPrimary);
                                    // Each keystroke stores the whole field content and re-runs
                                    // the completion scan over the full list.
                                    checkList.get(pos).setStrAnswer(((MyViewHolderString) viewHolder).ed_input.getText().toString());
                                    setProgressValue();
                                    CommonHelper.setTextViewColor(mContext, R.color.colorHeadingOne, ((MyViewHolderString) viewHolder).txtQus);
                                } else {
                                    CommonHelper.setImageViewBackground(mContext, R.drawable.un_selected, ((MyViewHolderString) viewHolder).imv_status);
                                    RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderString) viewHolder).lineView, R.color.colorBtnDisabled);
                                    checkList.get(pos).setStrAnswer("");
                                    setProgressValue();
                                    CommonHelper.setTextViewColor(mContext, R.color.colorWorkOrderChecklistdefault, ((MyViewHolderString) viewHolder).txtQus);
                                }
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }
                        };
                        ((MyViewHolderString) viewHolder).ed_input.addTextChangedListener(textWatcher);
                        ((MyViewHolderString) viewHolder).ed_input.setTag(textWatcher);


                        ((MyViewHolderString) viewHolder).imgAttach.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!checkList.get(position).getStrAnswer().equalsIgnoreCase("")) {
                                    checkList.get(position).getCheckListImageCount();
                                    CheckListModel model = checkList.get(position);
                                    mListener.onClick(model);

                                } else {
                                    Toast.makeText(mContext, "Enter an answer to capture the image", Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                        for (int i = 0; i < checkList.size(); i++) {
                            if (i == position) {
                                ((MyViewHolderString) viewHolder).lineView.setVisibility(View.GONE);
                            } else {
                                ((MyViewHolderString) viewHolder).lineView.setVisibility(View.VISIBLE);
                            }
                        }
                        break;


                    // Case 4: Update Smart Logger Type View

                    case 4:
                        // Smart logger rows use MyViewHolderInt as well, so the same tag-held
                        // watcher swap applies before rebinding.
                        if (((MyViewHolderInt) viewHolder).ed_input.getTag() instanceof TextWatcher) {
                            ((MyViewHolderInt) viewHolder).ed_input.removeTextChangedListener((TextWatcher) ((MyViewHolderInt) viewHolder).ed_input.getTag());
                        }
                        ((MyViewHolderInt) viewHolder).txtQus.setText(checkList.get(position).getStrCheckListQuestion());
                        // Unlike the number row, no input filter is installed on this branch.
                        if (!checkList.get(position).getStrAnswer().equalsIgnoreCase("")) {
                            ((MyViewHolderInt) viewHolder).ed_input.setText(checkList.get(position).getStrAnswer());
                            ((MyViewHolderInt) viewHolder).ed_input.setClickable(true);
                            ((MyViewHolderInt) viewHolder).ed_input.setFocusable(true);
                            ((MyViewHolderInt) viewHolder).imv_status.setVisibility(View.VISIBLE);
                            ((MyViewHolderInt) viewHolder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                            ((MyViewHolderInt) viewHolder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                            ((MyViewHolderInt) viewHolder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorHeadingOne));
                        } else {
                            ((MyViewHolderInt) viewHolder).ed_input.setClickable(true);
                            ((MyViewHolderInt) viewHolder).ed_input.setFocusable(true);
                            ((MyViewHolderInt) viewHolder).imv_status.setVisibility(View.VISIBLE);
                            ((MyViewHolderInt) viewHolder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.un_selected));
                            ((MyViewHolderInt) viewHolder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorBtnDisabled));
                            ((MyViewHolderInt) viewHolder).ed_input.setText("");
                            ((MyViewHolderInt) viewHolder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorWorkOrderChecklistdefault));
                        }

                        if (checkList.get(position).getCheckListImageCount() == 1) {
                            ((MyViewHolderInt) viewHolder).imgAttach.setBackground(mContext.getResources().getDrawable(R.drawable.ic_hs_add_gallery));
                            ((MyViewHolderInt) viewHolder).imgAttach.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDashboardApps), PorterDuff.Mode.SRC_IN);
                            ((MyViewHolderInt) viewHolder).imgAttach.setVisibility(View.VISIBLE);
                            ((MyViewHolderInt) viewHolder).txtBadgeCount.setVisibility(View.INVISIBLE);
                        } else if (checkList.get(position).getCheckListImageCount() > 1) {
                            ((MyViewHolderInt) viewHolder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                            ((MyViewHolderInt) viewHolder).imgAttach.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDashboardApps), PorterDuff.Mode.SRC_IN);
                            ((MyViewHolderInt) viewHolder).txtBadgeCount.setText(checkList.get(position).getCheckListImageCount() + "");
                            ((MyViewHolderInt) viewHolder).txtBadgeCount.setVisibility(View.VISIBLE);
                            ((MyViewHolderInt) viewHolder).imgAttach.setVisibility(View.VISIBLE);
                        } else if (checkList.get(position).getCheckListImageCount() == 0) {
                            ((MyViewHolderInt) viewHolder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                            ((MyViewHolderInt) viewHolder).txtBadgeCount.setVisibility(View.INVISIBLE);
                            ((MyViewHolderInt) viewHolder).imgAttach.setVisibility(View.GONE);
                        }

                        // Checks a reading in order: a leading dot is rejected, empty text clears
                        // the answer, and otherwise the value is either checked against the
                        // expected range or just parsed as a number. Each accepting path stores
                        // the field text as the answer and refreshes completion.
                        TextWatcher loggerWatcher = new TextWatcher() {

                            @SuppressLint("SetTextI18n")
                            @Override
                            public void afterTextChanged(Editable s) {

                                int pos = viewHolder.getAdapterPosition();

                                // Only the first character is examined: ".5" shows a toast and
                                // returns without storing, leaving the previous answer in place,
                                // while "0.5" carries on to the checks.
                                if (s.toString().length() > 0) {
                                    String input = String.valueOf(s.charAt(0));
                                    if (input != null && input.length() > 0 && input.contains(".")) {
                                        Toast.makeText(mContext, "Please enter correct value", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                                // Set true when the field holds at least one character, as in the
                                // number watcher.
                                boolean isDataEmpty = false;
                                if (CommonHelper.getEditTextLength(((MyViewHolderInt) viewHolder).ed_input) > 0) {
                                    isDataEmpty = true;
                                }
                                if (isDataEmpty) {
                                    // update ui when data is entered
                                    if (checkList.get(pos).isReqiresVerfication()) {
                                        // Both bounds are inclusive: with an expected range of 5
                                        // to 10, "7" is stored and falls through to the final line
                                        // that clears the abnormal flag, while "12" is stored with
                                        // the abnormal flag set and returns early so that line
                                        // does not reset it.
                                        double doublevalue = Double.parseDouble(s.toString());
                                        double minvalue = checkList.get(pos).getExpectedMinNumber();
                                        double maxvalue = checkList.get(pos).getExpectedMaxNumber();
                                        Log.i("doublevalue", doublevalue + "");
                                        if (doublevalue >= minvalue && doublevalue <= maxvalue) {

                                            ((MyViewHolderInt) viewHolder).imgAttach.setVisibility(View.INVISIBLE);
                                            CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, ((MyViewHolderInt) viewHolder).imv_status);
                                            RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderInt) viewHolder).lineView, R.color.colorPrimary);
                                            checkList.get(pos).setStrAnswer(((MyViewHolderInt) viewHolder).ed_input.getText().toString());
                                            setProgressValue();
                                            ((MyViewHolderInt) viewHolder).layoutReadingValue.setError("");
                                            ((MyViewHolderInt) viewHolder).layoutReadingValue.setErrorEnabled(false);
                                            ((MyViewHolderInt) viewHolder).layoutReadingValue.setBoxStrokeColor(mContext.getResources().getColor(R.color.colorDashboardWeekDay));
                                            CommonHelper.setTextViewColor(mContext, R.color.colorHeadingOne, ((MyViewHolderInt) viewHolder).txtQus);
                                        } else {

                                            // display error message
                                            ((MyViewHolderInt) viewHolder).layoutReadingValue.setError("");
                                            ((MyViewHolderInt) viewHolder).imgViewInfo.setVisibility(View.VISIBLE);
                                            ((MyViewHolderInt) viewHolder).layoutReadingValue.setBoxStrokeColor(mContext.getResources().getColor(R.color.color_red));
                                            ((MyViewHolderInt) viewHolder).layoutReadingValue.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
                                            ((MyViewHolderInt) viewHolder).imgAttach.setVisibility(View.INVISIBLE);
                                            CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, ((MyViewHolderInt) viewHolder).imv_status);
                                            RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderInt) viewHolder).lineView, R.color.colorPrimary);
                                            // Out-of-range readings are kept as answers; only the
                                            // abnormal flag, info icon and red outline mark them.
                                            checkList.get(pos).setStrAnswer(((MyViewHolderInt) viewHolder).ed_input.getText().toString());
                                            checkList.get(pos).setAbnormal(true);

                                            setProgressValue();
                                            return;

                                        }
                                    } else {
                                        // Without verification any text that parses as a double is
                                        // accepted and marked normal; other text is cleared with a
                                        // toast, and clearing re-runs this watcher with empty
                                        // text, which empties the stored answer.
                                        try {
                                            Double.parseDouble(s.toString());
                                            ((MyViewHolderInt) viewHolder).imgAttach.setVisibility(View.INVISIBLE);
                                            ((MyViewHolderInt) viewHolder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                                            ((MyViewHolderInt) viewHolder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
                                            checkList.get(pos).setStrAnswer(((MyViewHolderInt) viewHolder).ed_input.getText().toString());
                                            setProgressValue();
                                            ((MyViewHolderInt) viewHolder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorHeadingOne));
                                            checkList.get(pos).setAbnormal(false);
                                            return;
                                        } catch (Exception e) {
                                            Log.i("ERROR_EXCEPTION", e.getMessage());
                                            ((MyViewHolderInt) viewHolder).ed_input.setText("");
                                            Toast.makeText(mContext, "Please enter correct value", Toast.LENGTH_LONG).show();
                                            return;
                                        }

                                    }
                                } else {
                                    ((MyViewHolderInt) viewHolder).imgAttach.setVisibility(View.INVISIBLE);
                                    CommonHelper.setImageViewBackground(mContext, R.drawable.un_selected, ((MyViewHolderInt) viewHolder).imv_status);
                                    RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderInt) viewHolder).lineView, R.color.colorBtnDisabled);
                                    checkList.get(pos).setStrAnswer("");
                                    setProgressValue();
                                    CommonHelper.setTextViewColor(mContext, R.color.colorWorkOrderChecklistdefault, ((MyViewHolderInt) viewHolder).txtQus);
                                }
                                // Reached only by an in-range verified reading and by empty text,
                                // since every other path has already returned.
                                checkList.get(pos).setAbnormal(false);
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }
                        };
                        ((MyViewHolderInt) viewHolder).ed_input.addTextChangedListener(loggerWatcher);
                        ((MyViewHolderInt) viewHolder).ed_input.setTag(loggerWatcher);

                        ((MyViewHolderInt) viewHolder).imgAttach.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (!checkList.get(position).getStrAnswer().equalsIgnoreCase("")) {

                                    checkList.get(position).getCheckListImageCount();

                                    CheckListModel model = checkList.get(position);
                                    mListener.onClick(model);


                                } else {
                                    Toast.makeText(mContext, "Enter an answer to capture the image", Toast.LENGTH_LONG).show();
                                }
                            }
                        });


                        for (int i = 0; i < checkList.size(); i++) {
                            if (i == position) {
                                ((MyViewHolderInt) viewHolder).lineView.setVisibility(View.GONE);
                            } else {
                                ((MyViewHolderInt) viewHolder).lineView.setVisibility(View.VISIBLE);
                            }
                        }
                        break;


                    // Case 5: Update Multiple Choice View

                    case 5:

                        ((MyViewHolderMultipleChoice) viewHolder).txtQus.setText(checkList.get(position).getStrCheckListQuestion());

                        // Checkboxes are built again on every bind: unticked while the answer is
                        // empty, and with the stored choices ticked once there is an answer.
                        if (checkList.get(position).getStrAnswer().equals("")) {
                            ((MyViewHolderMultipleChoice) viewHolder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorWorkOrderChecklistdefault));
                            ((MyViewHolderMultipleChoice) viewHolder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.un_selected));
                            ((MyViewHolderMultipleChoice) viewHolder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorBtnDisabled));

                            // Both lists are made fresh at each bind; listSelectedAnswer is shared
                            // by the listeners of all checkboxes built in this pass and starts
                            // empty, matching the empty stored answer.
                            List<String> listOfCheckboxArrayList = new ArrayList<>();
                            final List<String> listSelectedAnswer = new ArrayList<>();


                            // Names are read with opt methods, so a suggestion object without
                            // "name" yields an empty label rather than an exception.
                            JSONArray suggestionArray = new JSONArray(checkList.get(position).getStrSuggestion());
                            for (int i = 0; i < suggestionArray.length(); i++) {
                                listOfCheckboxArrayList.add(suggestionArray.optJSONObject(i).optString("name"));
                            }


                            ((MyViewHolderMultipleChoice) viewHolder).linearLayout.removeAllViews();

                            for (int i = 0; i < listOfCheckboxArrayList.size(); i++) {
                                CheckBox checkBox = new CheckBox(mContext);
                                checkBox.setText(listOfCheckboxArrayList.get(i));
                                // Boxes are only added and wired when the layout provides the
                                // container.
                                if (((MyViewHolderMultipleChoice) viewHolder).linearLayout != null) {
                                    ((MyViewHolderMultipleChoice) viewHolder).linearLayout.addView(checkBox);

                                    // Here we are setting check change listener to the corresponding Checkbox items
                                    // so that we can fetch the details of the checkbox.
                                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                            // A tick appends the trimmed label, so the answer
                                            // lists choices in the order they were ticked; an
                                            // untick removes entries equal to the label ignoring
                                            // case.
                                            if (isChecked) {
                                                listSelectedAnswer.add(buttonView.getText().toString().trim());


                                            } else if (!isChecked) {
                                                String check = buttonView.getText().toString().trim();
                                                for (int i = 0; i < listSelectedAnswer.size(); i++) {
                                                    if (check.equalsIgnoreCase(listSelectedAnswer.get(i))) {
                                                        listSelectedAnswer.remove(i);
                                                    }
                                                }
                                            }
                                            // Joins the choices with commas and no spaces: ticking
                                            // "B" then "A" stores "B,A".
                                            if (listSelectedAnswer.size() > 0) {
                                                StringBuilder builder = new StringBuilder();
                                                CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, ((MyViewHolderMultipleChoice) viewHolder).imv_status);
                                                RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderMultipleChoice) viewHolder).lineView, R.color.colorDashboardApps);

                                                for (int value = 0; value < listSelectedAnswer.size(); value++) {
                                                    if (value > 0) {
                                                        builder.append(",");
                                                    }
                                                    builder.append(listSelectedAnswer.get(value));
                                                }

                                                // Written at the row's position when the box is
                                                // ticked, as rows can shift after follow-ups change.
                                                checkList.get(viewHolder.getAdapterPosition()).setStrAnswer(builder.toString());
                                                CommonHelper.setTextViewColor(mContext, R.color.colorHeadingOne, ((MyViewHolderMultipleChoice) viewHolder).txtQus);
                                                setProgressValue();

                                            }

                                            // When the last box is unticked the answer goes back
                                            // to empty and the row to the unanswered look.
                                            if (listSelectedAnswer.size() == 0) {
                                                CommonHelper.setTextViewColor(mContext, R.color.colorWorkOrderChecklistdefault, ((MyViewHolderMultipleChoice) viewHolder).txtQus);
                                                CommonHelper.setImageViewBackground(mContext, R.drawable.un_selected, ((MyViewHolderMultipleChoice) viewHolder).imv_status);
                                                RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderMultipleChoice) viewHolder).lineView, R.color.colorBtnDisabled);
                                                checkList.get(viewHolder.getAdapterPosition()).setStrAnswer("");
                                                setProgressValue();
                                            }
                                        }
                                    });
                                }
                            }
                        } else {
                            ((MyViewHolderMultipleChoice) viewHolder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorHeadingOne));
                            ((MyViewHolderMultipleChoice) viewHolder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                            ((MyViewHolderMultipleChoice) viewHolder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorDashboardApps));

                            // Rebuilds the boxes for an answered entry by splitting the stored
                            // answer at commas and ticking each box that
                            // CommonHelper.textEqualsIgnoreCase matches with any piece; for
                            // example "A,C" ticks the boxes labelled A and C.
                            JSONArray suggestionArray = new JSONArray(checkList.get(position).getStrSuggestion());
                            String[] selectedAnswers = checkList.get(position).getStrAnswer().split(",");
                            ((MyViewHolderMultipleChoice) viewHolder).linearLayout.removeAllViews();
                            for (int i = 0; i < suggestionArray.length(); i++) {
                                CheckBox checkBox = new CheckBox(mContext);
                                checkBox.setText(suggestionArray.optJSONObject(i).optString("name"));
                                ((MyViewHolderMultipleChoice) viewHolder).linearLayout.addView(checkBox);
                                for (String selectedAnswer : selectedAnswers) {
                                    if (CommonHelper.textEqualsIgnoreCase(checkBox, selectedAnswer)) {
                                        // Ticking happens before the listener is attached, so
                                        // restoring the stored answer does not write it back or
                                        // re-run the completion scan.
                                        checkBox.setChecked(true);
                                    }
                                }
                                // Each change stores the ticked boxes, in their order, on the
                                // question at the row's position when the box is ticked.
                                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        // The answer is rebuilt from the boxes in the container on
                                        // each change instead of from a side list, and an empty
                                        // result counts as unanswered.
                                        String answer = CommonHelper.checkedTexts(((MyViewHolderMultipleChoice) viewHolder).linearLayout);
                                        boolean answered = answer.length() > 0;
                                        checkList.get(viewHolder.getAdapterPosition()).setStrAnswer(answer);
                                        CommonHelper.setTextViewColor(mContext, answered ? R.color.colorHeadingOne : R.color.colorWorkOrderChecklistdefault, ((MyViewHolderMultipleChoice) viewHolder).txtQus);
                                        CommonHelper.setImageViewBackground(mContext, answered ? R.drawable.ic_tanker_selected_v2 : R.drawable.un_selected, ((MyViewHolderMultipleChoice) viewHolder).imv_status);
                                        RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderMultipleChoice) viewHolder).lineView, answered ? R.color.colorDashboardApps : R.color.colorBtnDisabled);
                                        setProgressValue();
                                    }
                                });
                            }
                        }


                        // Same last-pass divider rule as the other rows.
                        for (int i = 0; i < checkList.size(); i++) {
                            if (i == position) {
                                ((MyViewHolderMultipleChoice) viewHolder).lineView.setVisibility(View.GONE);
                            } else {
                                ((MyViewHolderMultipleChoice) viewHolder).lineView.setVisibility(View.VISIBLE);
                            }
                        }
                }
            } catch (Exception e) {
                // Any exception while binding a question row, including JSON and cast errors, is
                // logged here and the rest of the row stays as it was.
                CommonHelper.logException(e,"CheckListAdapter getItem ","Er");
            }
        }


    }

    /**
     * Inflates the layout for a view-type code: 111 header, 0 yes/no, 1 spinner, 2 number, 3 text,
     * 4 the number layout again for smart logger readings, and 5 multiple choice.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        RecyclerView.ViewHolder viewHolder = null;

        try {
            // Inflated up front so that v already holds a yes/no view when the code matches no
            // branch, such as -1 from getItemViewType, and the fallback at the end gets a real
            // view.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_checklist_row_yes_no, parent, false);

            if (viewType == 111) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_item_checklists, parent, false);
                viewHolder = new HeaderViewHolder(v);
                return viewHolder;
            } else if (viewType == 0) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_checklist_row_yes_no, parent, false);
                viewHolder = new MyViewHolderYesorNo(v);
                return viewHolder;
            } else if (viewType == 1) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_checklist_row_spinner, parent, false);
                viewHolder = new MyViewHolderSpinner(v);
                return viewHolder;
            } else if (viewType == 2) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_checklist_row_int, parent, false);
                viewHolder = new MyViewHolderInt(v);
                return viewHolder;
            } else if (viewType == 3) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_checklist_row_string, parent, false);
                viewHolder = new MyViewHolderString(v);
                return viewHolder;
            } else if (viewType == 4) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_checklist_row_int, parent, false);
                // smart logger readings reuse the numeric row
                viewHolder = new MyViewHolderInt(v);
                return viewHolder;
            } else if (viewType == 5) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_checklist_row_multiplechoice, parent, false);
                viewHolder = new MyViewHolderMultipleChoice(v);
                return viewHolder;
            }
        } catch (Exception e) {
            // An inflation failure in one of the branches is logged and control falls through to
            // the fallback return.
            RequestParamsBuilder.logExceptionBuilder(e,new StringBuilder("CheckListAdapter Rv.Vh "),"Er");
        }
        // Any code without its own branch gets a yes/no holder; onBindViewHolder then derives the
        // row kind from the answer type and, for an unknown type, binds nothing.
        return new MyViewHolderYesorNo(v);
    }

    /**
     * Holds the given list by reference and opens a DatabaseHelper for the spinner's follow-up
     * lookups.
     */
    public InspectionCheckListAdapter(List<CheckListModel> checkList, Context context, RecyclerViewImageClickListener listener) {
        mContext = context;
        this.checkList = checkList;
        helper = new DatabaseHelper(context);
        mListener = listener;
    }


    /**
     * Returns true when no entry has the given question id. Example: with ids 7 and 9 in the list,
     * id 12 gives true and id 9 gives false. On an empty list the loop never runs and the result
     * stays false.
     */
    private boolean checkQuestionId(int questionId) {
        boolean isNeedToAdd = false;
        for (int i = 0; i < checkList.size(); i++) {
            if (checkList.get(i).getCheckListQuestionId() == questionId) {
                isNeedToAdd = false;
                break;
            }
            // The flag turns true after each non-matching entry, so it stays false only if a match
            // breaks the loop or the list is empty.
            isNeedToAdd = true;
        }
        return isNeedToAdd;
    }

    /**
     * Returns true as soon as any entry in checkList has the given question id.
     */
    private boolean isNeedToRemove(int questionId) {
        boolean isNeedToRemove = false;
        for (int i = 0; i < checkList.size(); i++) {
            if (checkList.get(i).getCheckListQuestionId() == questionId) {
                isNeedToRemove = true;
                break;
            }
        }
        return isNeedToRemove;
    }

    /**
     * Treats the checklist as complete when every non-header entry has an answer that is not blank
     * after trimming; answers "yes", "  " and "3" count as incomplete because "  " trims to empty.
     * Complete calls onClickButtonEnable, incomplete hides the static layoutBottomContent view of
     * FragmentInspectionDetails, which must already be set. Each answer change rescans the whole
     * list.
     */
    @SuppressLint("SetTextI18n")
    private void setProgressValue() {
        boolean value = true;
        for (int i = 0; i < checkList.size(); i++) {
            if (isHeader(i))
                continue;
            if (checkList.get(i).getStrAnswer().trim().equalsIgnoreCase("")) {
                value = false;
            }
        }

        if (value) {
            mListener.onClickButtonEnable();
        } else {
            FragmentInspectionDetails.layoutBottomContent.setVisibility(View.GONE);
        }
    }

    /**
     * Counts headers as rows as well, matching the positions used everywhere in the adapter.
     */
    @Override
    public int getItemCount() {
        return checkList.size();
    }

    /**
     * The id is the position itself, so it moves with the row when follow-ups are inserted or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Returns every question in list order whether answered or not, skipping headers; the list is
     * new but its entries are the same objects the adapter edits.
     */
    public ArrayList<CheckListModel> getSelected() {
        ArrayList<CheckListModel> arrayList = new ArrayList<>();
        for (int i = 0; i < checkList.size(); i++) {
            if (isHeader(i))
                continue;
            arrayList.add(checkList.get(i));
        }
        return arrayList;
    }

    /**
     * Returns the smart logger questions, matching the type ignoring case, whereas getItemViewType
     * matches "smart_logger" exactly.
     */
    public ArrayList<CheckListModel> getSmartLoggerData() {
        ArrayList<CheckListModel> arrayList = new ArrayList<>();
        for (int i = 0; i < checkList.size(); i++) {
            if (isHeader(i))
                continue;

            if (checkList.get(i).getStrCheckListQuestionAnswerType().equalsIgnoreCase("smart_logger"))
                arrayList.add(checkList.get(i));
        }
        return arrayList;
    }
    /**
     * Headers are recognised by class alone; a position outside the list throws
     * IndexOutOfBoundsException from List.get.
     */
    public boolean isHeader(int position){
        if (checkList.get(position) instanceof GroupCheckList){
            return true;
        }
        return false;
    }

    /**
     * MyViewHolderClass Yes or No Type
     */
    public class MyViewHolderYesorNo extends RecyclerView.ViewHolder {
        TextView txtQus, txtBadgeCount;
        ImageView imv_status, imgViewInfo;
        TextView txt_new_notifi_yes, txt_new_notifi_no;
        ImageView imgAttach;
        RadioGroup radioGroup;
        RadioButton radioYes;
        RadioButton radioNo;
        View lineView;

        /**
         * Looks up the row's views once per holder; the attach icon and badge start hidden until
         * binding decides from the image count.
         */
        public MyViewHolderYesorNo(View view) {
            super(view);
            txtQus = view.findViewById(R.id.txt_qus);
            imv_status = view.findViewById(R.id.imv_status);
            txt_new_notifi_yes = view.findViewById(R.id.txt_new_notifi_yes);
            txt_new_notifi_no = view.findViewById(R.id.txt_new_notifi_no);
            imgAttach = view.findViewById(R.id.img_attach);
            txtBadgeCount = view.findViewById(R.id.cart_badge);
            lineView = view.findViewById(R.id.placed_divider);
            radioGroup = view.findViewById(R.id.radioGroup);
            radioYes = view.findViewById(R.id.radio_yes);
            radioNo = view.findViewById(R.id.radio_no);
            imgViewInfo = view.findViewById(R.id.img_info);

            // The info icon reads the adapter position at tap time, so it shows the actions of the
            // entry this row displays now, not the one it was created for.
            imgViewInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    showActionsDialog(mContext, checkList.get(position).getStrCorrectiveActions(), checkList.get(position).getStrPreventiveActions());
                }
            });

            radioGroup.setEnabled(true);
            radioYes.setEnabled(true);
            radioNo.setEnabled(true);
            imgAttach.setVisibility(View.GONE);
            txtBadgeCount.setVisibility(View.GONE);

        }
    }

    /**
     * MyViewHolderClass Spinner Type
     */

    public class MyViewHolderSpinner extends RecyclerView.ViewHolder {
        TextView txtQus, txtBadgeCount;
        ImageView imv_status, imgViewInfo;
        ImageView imgAttach;
        Spinner spinner;
        View lineView;

        /**
         * Looks up the spinner row's views once; the attach icon and badge stay hidden until
         * binding applies the image count.
         */
        public MyViewHolderSpinner(View itemView) {
            super(itemView);

            txtQus = itemView.findViewById(R.id.txt_qus);
            imv_status = itemView.findViewById(R.id.imv_status);
            spinner = itemView.findViewById(R.id.spinner_select);
            imgAttach = itemView.findViewById(R.id.img_attach);
            txtBadgeCount = itemView.findViewById(R.id.cart_badge);
            lineView = itemView.findViewById(R.id.placed_divider);
            spinner.setSelected(true);
            spinner.setEnabled(true);
            imgAttach.setVisibility(View.GONE);
            txtBadgeCount.setVisibility(View.GONE);

            imgViewInfo = itemView.findViewById(R.id.img_info);

            // Like the yes/no row, the info icon resolves the entry by the adapter position at tap
            // time.
            imgViewInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    showActionsDialog(mContext, checkList.get(position).getStrCorrectiveActions(), checkList.get(position).getStrPreventiveActions());
                }
            });

        }
    }

    /**
     * Holder for both number and smart logger rows; layoutReadingValue carries the error text and
     * box outline colour set by their watchers.
     */
    public class MyViewHolderInt extends RecyclerView.ViewHolder {
        TextView txtQus, txtBadgeCount;
        ImageView imv_status, imgViewInfo;
        EditText ed_input;
        ImageView imgAttach;
        View lineView;
        TextInputLayout layoutReadingValue;

        public MyViewHolderInt(View itemView) {
            super(itemView);
            txtQus = itemView.findViewById(R.id.txt_qus);
            imv_status = itemView.findViewById(R.id.imv_status);
            ed_input = itemView.findViewById(R.id.et_input);
            imgAttach = itemView.findViewById(R.id.img_attach);
            txtBadgeCount = itemView.findViewById(R.id.cart_badge);
            lineView = itemView.findViewById(R.id.placed_divider);
            layoutReadingValue = itemView.findViewById(R.id.layout_reading);
            ed_input.setEnabled(true);
            ed_input.setClickable(true);
            ed_input.setFocusable(true);
            imgAttach.setVisibility(View.GONE);
            txtBadgeCount.setVisibility(View.GONE);

            imgViewInfo = itemView.findViewById(R.id.img_info);

            imgViewInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position taken at tap time so the dialog shows the actions of the entry
                    // currently in this row.
                    int position = getAdapterPosition();
                    showActionsDialog(mContext, checkList.get(position).getStrCorrectiveActions(), checkList.get(position).getStrPreventiveActions());
                }
            });


            ed_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                        (ed_input).clearFocus();

                    }
                    return false;
                }
            });

            // A tap moves focus to the field.
            ed_input.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.requestFocus();
                }
            });

            // On the down event of the back key the field drops focus, the listener's clearCached
            // receives the field, and returning true consumes the event; any other key event
            // returns false and keeps its default handling.
            ed_input.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                        Log.i("KEYBOARD_ACTION", "if");
                        ed_input.clearFocus();
                        mListener.clearCached(v);
                        return true;
                    } else {

                        Log.i("KEYBOARD_ACTION", "else");
                    }

                    return false;
                }
            });


            // DoneOnEditorActionListener handles the Done action for this field, hiding the
            // keyboard and clearing focus.
            ed_input.setOnEditorActionListener(new DoneOnEditorActionListener());

        }
    }

    /**
     * Holder for text rows; unlike the number holder it has no info icon and no error layout.
     */
    public class MyViewHolderString extends RecyclerView.ViewHolder {
        TextView txtQus, txtBadgeCount;
        ImageView imv_status;
        EditText ed_input;
        ImageView imgAttach;
        View lineView;


        public MyViewHolderString(View itemView) {
            super(itemView);

            txtQus = itemView.findViewById(R.id.txt_qus);
            imv_status = itemView.findViewById(R.id.imv_status);
            ed_input = itemView.findViewById(R.id.et_input);
            imgAttach = itemView.findViewById(R.id.img_attach);
            txtBadgeCount = itemView.findViewById(R.id.cart_badge);
            lineView = itemView.findViewById(R.id.placed_divider);
            ed_input.setEnabled(true);
            ed_input.setClickable(true);
            ed_input.setFocusable(true);
            imgAttach.setVisibility(View.GONE);
            txtBadgeCount.setVisibility(View.GONE);


            // A tap makes the field focusable in touch mode, takes focus and shows the cursor.
            ed_input.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ed_input.setFocusableInTouchMode(true);
                    ed_input.requestFocus();
                    ed_input.setCursorVisible(true);
                }
            });

            ed_input.setOnEditorActionListener(new DoneOnEditorActionListener());

        }

    }


    /**
     * Holder for multiple choice rows; the checkboxes are added to linearLayout at bind time, and
     * ed_input is hidden in the constructor.
     */
    public class MyViewHolderMultipleChoice extends RecyclerView.ViewHolder {
        TextView txtQus, txtBadgeCount;
        ImageView imv_status;
        EditText ed_input;
        ImageView imgAttach;
        View lineView;
        LinearLayout linearLayout;

        public MyViewHolderMultipleChoice(View itemView) {
            super(itemView);

            txtQus = itemView.findViewById(R.id.txt_qus);
            imv_status = itemView.findViewById(R.id.imv_status);
            ed_input = itemView.findViewById(R.id.et_input);
            imgAttach = itemView.findViewById(R.id.img_attach);
            txtBadgeCount = itemView.findViewById(R.id.cart_badge);
            lineView = itemView.findViewById(R.id.placed_divider);
            linearLayout = itemView.findViewById(R.id.rootContainer);

            ed_input.setEnabled(true);
            ed_input.setClickable(true);
            ed_input.setFocusable(true);
            ed_input.setVisibility(View.GONE);
            imgAttach.setVisibility(View.GONE);
            txtBadgeCount.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks out of the adapter: onClick for an attach tap on an answered entry, clearCached
     * when the back key goes down in a numeric field, and onClickButtonEnable when
     * setProgressValue finds every question answered.
     */
    public interface RecyclerViewImageClickListener {
        void onClick(CheckListModel item);

        void clearCached(View v);

        void onClickButtonEnable();
    }

    /**
     * Opens a title-less, non-cancelable dialog as wide as the screen listing the corrective and
     * preventive actions; a section with empty text is hidden and, when both are empty, only the
     * no-actions message shows. Only the OK button closes it. An OutOfMemoryError while building
     * it is caught, in which case the dialog may not appear.
     */
    @SuppressLint("ResourceAsColor")
    public void showActionsDialog(Context mContext, String strCorrectiveActions, String strPreventiveActions) {
        try {
            final Dialog alertDialog = new Dialog(mContext);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog_preventive_corrective_actions);


            Window window = alertDialog.getWindow();
            Objects.requireNonNull(window).getDecorView().setBackgroundColor(android.R.color.transparent);
            // set LayoutParams
            WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
            // copy the values from the main window, so it's styled exactly the same
            wlp.copyFrom(alertDialog.getWindow().getAttributes());
            // fill the screen width, wrap the content height
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // show the dialog at that custom size
            alertDialog.show();
            // change the window (For the dialog) to use the updated parameters
            alertDialog.getWindow().setAttributes(wlp);

            LinearLayout ll_corrective_actions = (LinearLayout) alertDialog.findViewById(R.id.layout_corrective_actions);
            LinearLayout ll_preventive_actions = (LinearLayout) alertDialog.findViewById(R.id.layout_preventive_actions);

            TextView txtCorrectiveActions = (TextView) alertDialog.findViewById(R.id.txt_corrective);
            TextView txtPreventiveActions = (TextView) alertDialog.findViewById(R.id.txt_preventive);
            TextView txtNoActions = (TextView) alertDialog.findViewById(R.id.txt_no_actions);

            // Example: empty corrective text with a preventive text shows only the preventive
            // section, while two empty texts show only the no-actions message.
            if (strCorrectiveActions.equalsIgnoreCase("") && strPreventiveActions.equalsIgnoreCase("")) {
                txtNoActions.setVisibility(View.VISIBLE);
                ll_corrective_actions.setVisibility(View.GONE);
                ll_preventive_actions.setVisibility(View.GONE);
            } else {
                if (strCorrectiveActions.equalsIgnoreCase("")) {
                    ll_corrective_actions.setVisibility(View.GONE);
                } else {
                    ll_corrective_actions.setVisibility(View.VISIBLE);
                    txtCorrectiveActions.setText(strCorrectiveActions);
                }

                if (strPreventiveActions.equalsIgnoreCase("")) {
                    ll_preventive_actions.setVisibility(View.GONE);
                } else {
                    ll_preventive_actions.setVisibility(View.VISIBLE);
                    txtPreventiveActions.setText(strPreventiveActions);
                }
            }

            Button dialogButtonOk = (Button) alertDialog.findViewById(R.id.buttonAOK);

            dialogButtonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            // With cancelable off, back presses and taps outside do not dismiss the dialog.
            alertDialog.setCancelable(false);
            alertDialog.show();

        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError the method only asks for a garbage collection and returns
            // without rethrowing.
            System.gc();
        }
    }

    /**
     * On the Done action hides the soft keyboard, clears focus and returns true to consume the
     * action; any other action returns false so its default handling proceeds.
     */
    public class DoneOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager imm = (InputMethodManager)
                        v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                v.clearFocus(); // This allows clearing your focus and defocusing your editText
                return true;
            }
            return false;
        }
    }

    /**
     * Holder for header rows, with the single text view that shows the group name.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder{
        TextView tvHeader;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tv_header);
        }
    }

}
