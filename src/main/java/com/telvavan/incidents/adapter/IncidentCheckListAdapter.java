/*
 * Shows a mixed list of checklist questions and group headers in a RecyclerView, with one row
 * layout for each answer kind, and writes every answer change both into the list's bean and into
 * the local database through DatabaseHelper.updateAnswer. getItemViewType turns each item into a
 * code: 111 for Group headers, 0 to 5 for the boolean, suggestion, number, text, Rich Text and
 * multiple_choice kinds, and -1 for anything else. onCreateViewHolder inflates the layout for that
 * code, and onBindViewHolder fills the row from the bean and attaches listeners that capture the
 * row position. The shared checkList is read by every method and changed in place by those
 * listeners. A FlagStatus of 3 gives a read-only look: holders disable their inputs and hide the
 * attachment icon and badge, and the bind code skips the attachment setup.
 */
package com.telvavan.incidents.adapter;

import androidx.core.content.ContextCompat;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.workorders.DetailsActivity_v2;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workorders.models.Group;


import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Items that are Group instances become header rows. Every other item is a question row, chosen by
 * its checklist type string.
 */
public class IncidentCheckListAdapter extends RecyclerView.Adapter  {

    /**
     * Used to resolve colours and drawables, to show toasts, and to build the CheckBoxes of
     * multiple-choice rows.
     */
    Context mContext;
    /**
     * Holds the caller's list reference itself, so answers that the listeners write into its beans
     * are seen by the caller as well. Positions in this list are the adapter positions.
     */
    public List<CheckListBean> checkList;
    /**
     * Built once in the constructor. Each answer change in a row goes through its updateAnswer
     * method.
     */
    private DatabaseHelper helper;
    /**
     * Read when each holder is created and on every bind. Holders keep the enabled or disabled
     * state they had when they were created, so changing this field later only reaches rows built
     * after the change.
     */
    public int FlagStatus;

    /**
     * Keeps the list, the context and the flag, and opens the database helper that every listener
     * shares.
     */
    public IncidentCheckListAdapter(List<CheckListBean> checkList, Context context, int flagStatus) {
        this.mContext = context;
        this.checkList = checkList;
        this.FlagStatus = flagStatus;
        // The helper is created from the same context as the adapter, so it lives as long as the
        // adapter does.
        helper = new DatabaseHelper(mContext);


    }


    /**
     * Picks a layout and holder type from the code that getItemViewType returned for the position.
     * The result is never null, because unmatched codes and caught failures fall through to a
     * yes/no holder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Both start as null so that the check after the try can tell whether any branch produced
        // a holder.
        RecyclerView.ViewHolder holder = null;
        View view = null;
        try {
            // Inflating the yes/no layout first means view already holds a usable row when
            // viewType matches no branch, for example -1 for an unknown type. The fallback holder
            // below is built from that view.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_checklist_row_yes_no, parent, false);
            // 111 is the code getItemViewType gives to Group items. It is checked before the
            // answer kinds because it lies outside the 0 to 5 range.
            if (viewType == 111) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_item_checklists, parent, false);
                holder = new HeaderViewHolder(view);
            } else {
                // Codes 0 to 5 follow the order of the switch in getItemViewType: boolean,
                // suggestion, number, text, Rich Text and multiple_choice.
                if (viewType == 0) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_checklist_row_yes_no, parent, false);
                    holder = new MyViewHolderYesorNo(view);

                } else if (viewType == 1) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_checklist_row_spinner, parent, false);
                    holder = new MyViewHolderSpinner(view);
                } else if (viewType == 2) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_checklist_row_int, parent, false);
                    holder = new MyViewHolderInt(view);
                } else if (viewType == 3) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_checklist_row_string, parent, false);
                    holder = new MyViewHolderString(view);
                } else if (viewType == 4) {
                    // Rich Text rows use a fragment layout whose et_input is a WebView, not an
                    // EditText. MyViewHolderRichText casts it that way.
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_checklist_rich_text, parent, false);
                    holder = new MyViewHolderRichText(view);
                } else if (viewType == 5) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_checklist_row_multiplechoice, parent, false);
                    holder = new MyViewHolderMultipleChoice(view);
                }

            }
        } catch (Exception e) {
            // The exception is logged with a class prefix and then swallowed, so a failed
            // inflation still reaches the fallback below rather than crashing the list.
            RequestParamsBuilder.logExceptionWithPrefix(e, new StringBuilder().append("CheckListAdapter Rv.Vh "), "Er");
        }
        // Unknown view types and failures fall back to the yes/no row
        if (holder == null) {
            holder = new MyViewHolderYesorNo(view);
        }
        return holder;

    }

    /**
     * Binding casts the holder according to the bean's type string. This works because
     * getItemViewType reads the same string for the same position. A type with no case here leaves
     * the fallback yes/no row unbound.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holders, @SuppressLint("RecyclerView") int position) {
        // Each listener below captures this local holder and the position. Those values stay fixed
        // for the listener even after the row is recycled for another item.
        RecyclerView.ViewHolder holder = holders;
        // Header rows hold a Group, so the cast below is safe only because isHeader gave code 111
        // for this position.
        if (holder instanceof HeaderViewHolder) {
            Group data = (Group) checkList.get(position);
            // An empty group name hides the title instead of showing a blank line.
            if (!data.getGroup().equalsIgnoreCase("")) {

                ((HeaderViewHolder) holder).tvHeader.setText(data.getGroup());
            } else {
                ((HeaderViewHolder) holder).tvHeader.setVisibility(View.GONE);
            }
        } else {
            // A single try covers every answer kind. JSON parse errors, failed casts or a null
            // answer end binding for this row where they happen, and the error is only logged.
            try {
                // Captured once per bind and passed to updateAnswer by the boolean, suggestion,
                // number and text listeners.
                String strOrderId = checkList.get(position).getStrOrderId();
                String strCheckListType = checkList.get(position).getStrChecklistType();
                // These case strings must stay exactly the same as those in getItemViewType (case
                // sensitive, including the space in "Rich Text"). A mismatch gives a holder of the
                // wrong class, and the cast fails into the catch.
                switch (strCheckListType) {
                    case "boolean":
                        ((MyViewHolderYesorNo) holder).txtQus.setText(checkList.get(position).getStrQuestion());
                        // Only "yes", "no" and "" are handled. Any other stored answer leaves the
                        // radio group, colours and status icon as the recycled row last had them.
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

                        // When FlagStatus is 3 the holder has already hidden the attachment icon
                        // and badge, so this block is skipped. Otherwise the image count sets the
                        // look: 1 gives a tinted icon and no badge, more than 1 gives a tinted
                        // icon with the count as the badge (3 shows "3"), and 0 gives an untinted
                        // icon and no badge.
                        if (FlagStatus != 3) {
                            if (checkList.get(position).getCheckListImageCount() == 1) {
                                ((MyViewHolderYesorNo) holder).imgAttach.setBackground(mContext.getResources().getDrawable(R.drawable.ic_hs_add_gallery));
                                ((MyViewHolderYesorNo) holder).imgAttach.setImageTintList((ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorDashboardApps))));
                                ((MyViewHolderYesorNo) holder).imgAttach.setVisibility(View.VISIBLE);
                                ((MyViewHolderYesorNo) holder).txtBadgeCount.setVisibility(View.INVISIBLE);
                            } else if (checkList.get(position).getCheckListImageCount() > 1) {
                                ((MyViewHolderYesorNo) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                ((MyViewHolderYesorNo) holder).imgAttach.setImageTintList((ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorDashboardApps))));
                                ((MyViewHolderYesorNo) holder).txtBadgeCount.setText(checkList.get(position).getCheckListImageCount() + "");
                                ((MyViewHolderYesorNo) holder).txtBadgeCount.setVisibility(View.VISIBLE);
                                ((MyViewHolderYesorNo) holder).imgAttach.setVisibility(View.VISIBLE);
                            } else if (checkList.get(position).getCheckListImageCount() == 0) {
                                ((MyViewHolderYesorNo) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                ((MyViewHolderYesorNo) holder).txtBadgeCount.setVisibility(View.INVISIBLE);
                                ((MyViewHolderYesorNo) holder).imgAttach.setVisibility(View.VISIBLE);
                            }

                        }

                        ((MyViewHolderYesorNo) holder).radioYes.setOnClickListener(new View.OnClickListener() {

                            // Tapping Yes stores "yes" in the bean, writes it to the database, and
                            // switches the row to its answered colours and status icon.
                            @Override
                            public void onClick(View v) {
                                CommonHelper.setTextViewColor(mContext, R.color.colorDashboardWeekDay, ((MyViewHolderYesorNo) holder).txtQus);
                                // The bean is updated before updateAnswer, because the call reads
                                // the answer back from the bean.
                                checkList.get(position).setStrAnswer("yes");
                                ((MyViewHolderYesorNo) holder).imv_status.setVisibility(View.VISIBLE);
                                // Every non-empty answer in this adapter is written with "1" and
                                // false. The suggestion listener is the only place that writes
                                // "0", and it pairs that with an empty answer.
                                helper.updateAnswer(checkList.get(position).getStrChecklistId(), checkList.get(position).getStrAnswer(), "1", false, strOrderId);
                                CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, ((MyViewHolderYesorNo) holder).imv_status);
                                RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderYesorNo) holder).lineView, R.color.colorDashboardApps);

                            }
                        });
                        ((MyViewHolderYesorNo) holder).radioNo.setOnClickListener(new View.OnClickListener() {

                            // Mirrors the Yes handler but stores "no". Both radio buttons use
                            // click listeners, not the group's change listener, so calling check
                            // during bind never writes to the database.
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
                        ((MyViewHolderYesorNo) holder).imgAttach.setOnClickListener(new View.OnClickListener() {
                            // Image capture is gated on the row having an answer. The check reads
                            // the bean at the captured position.
                            @Override
                            public void onClick(View v) {
                                // An empty answer string counts as unanswered. The comparison
                                // ignores case, but only the empty string matches.
                                if (!checkList.get(position).getStrAnswer().equalsIgnoreCase("")) {
                                    checkList.get(position).getCheckListImageCount();
                                    CheckListBean data = (CheckListBean) checkList.get(position);


                                } else {
                                    // The long toast tells the user to answer first, and nothing
                                    // else happens.
                                    Toast.makeText(mContext, "Enter an answer to capture the image", Toast.LENGTH_LONG).show();
                                }

                            }
                        });

                        break;
                    // A suggestion row shows its options in a Spinner, built fresh from the bean's
                    // JSON on every bind.
                    case "suggestion":
                        ((MyViewHolderSpinner) holder).txtQus.setText(checkList.get(position).getStrQuestion());
                        // Spinner labels in display order. Index 0 is the placeholder whenever any
                        // options exist.
                        ArrayList<String> suggestionList = new ArrayList<String>();
                        // The suggestion string must be a JSON array of objects, each with a
                        // "name" key. Bad JSON or a missing key throws JSONException, which the
                        // outer catch logs.
                        JSONArray sugessionArray = new JSONArray(checkList.get(position).getStrSuggestion());
                        // The placeholder is added only when there are options. Options
                        // [{"name":"A"},{"name":"B"}] give [placeholder, "A", "B"], so the real
                        // options start at index 1. An empty array gives an empty spinner.
                        if (sugessionArray.length() > 0) {
                            suggestionList.add(mContext.getResources().getString(R.string.str_checklist_select));
                            // getJSONObject and getString are strict: a non-object entry or an
                            // entry without "name" stops the loop by throwing.
                            for (int sugIndex = 0; sugIndex < sugessionArray.length(); sugIndex++) {
                                JSONObject suggestionsAndIds = sugessionArray.getJSONObject(sugIndex);
                                suggestionList.add(suggestionsAndIds.getString("name"));
                            }
                        }
                        // android's simple_spinner_item is the closed-spinner view, and the app's
                        // own dropdown layout is used for the open list.
                        ArrayAdapter spinner_adapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, suggestionList);
                        // Only the dropdown rows use the app layout. The closed spinner keeps the
                        // platform style.
                        spinner_adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_v2);
                        ((MyViewHolderSpinner) holder).spinner.setAdapter(spinner_adapter);
                        // The stored answer is the label text itself, not an id, so it is matched
                        // against the labels ignoring case. With "b" stored and labels
                        // [placeholder, "A", "B"], index 2 is selected.
                        String checteldiAns = checkList.get(position).getStrAnswer();
                        // Both branches apply the answered colours and icon, so the row looks
                        // answered whatever the stored answer is. Only a matching label moves the
                        // selection.
                        for (int i = 0; i < suggestionList.size(); i++) {
                            if (suggestionList.get(i).equalsIgnoreCase(checteldiAns)) {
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

                        // Same image-count rule as the boolean row. Here the tint comes from a
                        // SRC_IN colour filter instead of an image tint list.
                        if (FlagStatus != 3) {
                            // A count of 1 tints the gallery icon and keeps the badge hidden.
                            if (checkList.get(position).getCheckListImageCount() == 1) {
                                ((MyViewHolderSpinner) holder).imgAttach.setBackground(mContext.getResources().getDrawable(R.drawable.ic_hs_add_gallery));
                                ((MyViewHolderSpinner) holder).imgAttach.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDashboardApps), PorterDuff.Mode.SRC_IN);
                                ((MyViewHolderSpinner) holder).imgAttach.setVisibility(View.VISIBLE);
                                ((MyViewHolderSpinner) holder).txtBadgeCount.setVisibility(View.INVISIBLE);
                            } else if (checkList.get(position).getCheckListImageCount() > 1) {
                                ((MyViewHolderSpinner) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                ((MyViewHolderSpinner) holder).imgAttach.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDashboardApps), PorterDuff.Mode.SRC_IN);
                                ((MyViewHolderSpinner) holder).txtBadgeCount.setText(checkList.get(position).getCheckListImageCount() + "");
                                ((MyViewHolderSpinner) holder).txtBadgeCount.setVisibility(View.VISIBLE);
                                ((MyViewHolderSpinner) holder).imgAttach.setVisibility(View.VISIBLE);
                            } else if (checkList.get(position).getCheckListImageCount() == 0) {
                                ((MyViewHolderSpinner) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                ((MyViewHolderSpinner) holder).txtBadgeCount.setVisibility(View.INVISIBLE);
                                ((MyViewHolderSpinner) holder).imgAttach.setVisibility(View.VISIBLE);
                            }

                        }

                        ((MyViewHolderSpinner) holder).spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            // A Spinner reports its current item after layout, so this can run
                            // right after binding and not only when the user picks an option.
                            // Index 0 is the placeholder and is treated as clearing the answer.
                            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                                       int itemPosition, long id) {
                                // Any real option, index 1 or above, counts as an answer.
                                if (itemPosition != 0) {
                                    CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, ((MyViewHolderSpinner) holder).imv_status);
                                    RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderSpinner) holder).lineView, R.color.colorDashboardApps);
                                    // The selected label text becomes the answer and is then
                                    // persisted with "1".
                                    checkList.get(position).setStrAnswer(((MyViewHolderSpinner) holder).spinner.getSelectedItem().toString());
                                    // The order id is the one captured at bind time for this
                                    // position.
                                    helper.updateAnswer(checkList.get(position).getStrChecklistId(), checkList.get(position).getStrAnswer(), "1", false, strOrderId);
                                    CommonHelper.setTextViewColor(mContext, R.color.colorDashboardWeekDay, ((MyViewHolderSpinner) holder).txtQus);
                                } else {
                                    // Choosing the placeholder switches the row to the unanswered
                                    // look.
                                    CommonHelper.setImageViewBackground(mContext, R.drawable.un_selected, ((MyViewHolderSpinner) holder).imv_status);
                                    RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderSpinner) holder).lineView, R.color.colorBtnDisabled);
                                    // The database row gets an empty answer with "0", but the bean
                                    // keeps whatever answer it already had.
                                    helper.updateAnswer(checkList.get(position).getStrChecklistId(), "", "0", false, strOrderId);
                                    CommonHelper.setTextViewColor(mContext, R.color.colorWorkOrderChecklistdefault, ((MyViewHolderSpinner) holder).txtQus);
                                }
                            }

                            // Required by the listener interface. Having no selection changes
                            // nothing.
                            public void onNothingSelected(AdapterView<?> arg0) {
                            }
                        });
                        ((MyViewHolderSpinner) holder).imgAttach.setOnClickListener(new View.OnClickListener() {
                            // Same answer-first gate as the boolean row.
                            @Override
                            public void onClick(View v) {
                                if (!checkList.get(position).getStrAnswer().equalsIgnoreCase("")) {
                                    checkList.get(position).getCheckListImageCount();
                                    CheckListBean data = (CheckListBean) checkList.get(position);


                                } else {
                                    Toast.makeText(mContext, "Enter an answer to capture the image", Toast.LENGTH_LONG).show();
                                }

                            }
                        });

                        break;
                    // A number row binds an EditText whose text is persisted on every edit through
                    // a watcher.
                    case "number":
                        // The previous bind stored its watcher in the view's tag. Removing it
                        // before setText stops the recycled field from writing the new item's text
                        // into the old item's bean and database row.
                        if (((MyViewHolderInt) holder).ed_input.getTag() instanceof TextWatcher) {
                            ((MyViewHolderInt) holder).ed_input.removeTextChangedListener((TextWatcher) ((MyViewHolderInt) holder).ed_input.getTag());
                        }
                        ((MyViewHolderInt) holder).txtQus.setText(checkList.get(position).getStrQuestion());
                        // A non-empty answer is shown with the answered look. An empty one clears
                        // the field so recycled text does not linger.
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
                        // Same image-count rule as the other kinds, with the colour-filter tint.
                        if (FlagStatus != 3) {
                            // A count of 1 shows the tinted icon without a badge.
                            if (checkList.get(position).getCheckListImageCount() == 1) {
                                ((MyViewHolderInt) holder).imgAttach.setBackground(mContext.getResources().getDrawable(R.drawable.ic_hs_add_gallery));
                                ((MyViewHolderInt) holder).imgAttach.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDashboardApps), PorterDuff.Mode.SRC_IN);
                                ((MyViewHolderInt) holder).imgAttach.setVisibility(View.VISIBLE);
                                ((MyViewHolderInt) holder).txtBadgeCount.setVisibility(View.INVISIBLE);
                            } else if (checkList.get(position).getCheckListImageCount() > 1) {
                                ((MyViewHolderInt) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                ((MyViewHolderInt) holder).imgAttach.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDashboardApps), PorterDuff.Mode.SRC_IN);
                                ((MyViewHolderInt) holder).txtBadgeCount.setText(checkList.get(position).getCheckListImageCount() + "");
                                ((MyViewHolderInt) holder).txtBadgeCount.setVisibility(View.VISIBLE);
                                ((MyViewHolderInt) holder).imgAttach.setVisibility(View.VISIBLE);
                            } else if (checkList.get(position).getCheckListImageCount() == 0) {
                                ((MyViewHolderInt) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                ((MyViewHolderInt) holder).txtBadgeCount.setVisibility(View.INVISIBLE);
                                ((MyViewHolderInt) holder).imgAttach.setVisibility(View.VISIBLE);
                            }

                        }
                        // Added only after setText above, so filling the field during bind does
                        // not trigger a write. Each bind creates a new watcher tied to this
                        // position.
                        TextWatcher intWatcher = new TextWatcher() {
                            // Runs after every keystroke and writes the whole current text to the
                            // bean and the database.
                            public void afterTextChanged(Editable s) {
                                // A length above zero counts as answered. Typing "42" stores "42"
                                // with "1".
                                if (CommonHelper.getEditTextLength(((MyViewHolderInt) holder).ed_input) > 0) {
                                    ((MyViewHolderInt) holder).imgAttach.setVisibility(View.VISIBLE);
                                    CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, ((MyViewHolderInt) holder).imv_status);
                                    RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderInt) holder).lineView, R.color.colorDashboardApps);
                                    // The answer is the raw field text. Nothing here checks that
                                    // it is numeric.
                                    checkList.get(position).setStrAnswer(((MyViewHolderInt) holder).ed_input.getText().toString());
                                    helper.updateAnswer(checkList.get(position).getStrChecklistId(), checkList.get(position).getStrAnswer(), "1", false, strOrderId);
                                    CommonHelper.setTextViewColor(mContext, R.color.colorDashboardWeekDay, ((MyViewHolderInt) holder).txtQus);
                                } else {
                                    ((MyViewHolderInt) holder).imgAttach.setVisibility(View.VISIBLE);
                                    CommonHelper.setImageViewBackground(mContext, R.drawable.un_selected, ((MyViewHolderInt) holder).imv_status);
                                    RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderInt) holder).lineView, R.color.colorBtnDisabled);
                                    // Deleting all text stores an empty answer but still passes
                                    // "1" to updateAnswer.
                                    checkList.get(position).setStrAnswer("");
                                    helper.updateAnswer(checkList.get(position).getStrChecklistId(), checkList.get(position).getStrAnswer(), "1", false, strOrderId);
                                    CommonHelper.setTextViewColor(mContext, R.color.colorWorkOrderChecklistdefault, ((MyViewHolderInt) holder).txtQus);
                                }

                            }

                            // Not needed here, because only the final text matters.
                            public void beforeTextChanged(CharSequence s, int start,
                                                          int count, int after) {
                            }

                            // Not needed here either.
                            public void onTextChanged(CharSequence s, int start,
                                                      int before, int count) {
                            }
                        };
                        ((MyViewHolderInt) holder).ed_input.addTextChangedListener(intWatcher);
                        ((MyViewHolderInt) holder).ed_input.setTag(intWatcher);
                        ((MyViewHolderInt) holder).imgAttach.setOnClickListener(new View.OnClickListener() {
                            // Same answer-first gate as the other rows.
                            @Override
                            public void onClick(View v) {
                                if (!checkList.get(position).getStrAnswer().equalsIgnoreCase("")) {
                                    checkList.get(position).getCheckListImageCount();
                                    CheckListBean data = (CheckListBean) checkList.get(position);


                                } else {
                                    Toast.makeText(mContext, "Enter an answer to capture the image", Toast.LENGTH_LONG).show();
                                }

                            }
                        });


                        break;
                    // A text row binds like a number row, with the same watcher swap and the same
                    // persistence on every edit.
                    case "text":

                        // Removes the watcher left by the previous bind before the field text is
                        // replaced.
                        if (((MyViewHolderString) holder).ed_input.getTag() instanceof TextWatcher) {
                            ((MyViewHolderString) holder).ed_input.removeTextChangedListener((TextWatcher) ((MyViewHolderString) holder).ed_input.getTag());
                        }
                        ((MyViewHolderString) holder).txtQus.setText(checkList.get(position).getStrQuestion());
                        // A non-empty answer is shown with the answered look. An empty one clears
                        // the field.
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
                        // Same image-count rule, with an image tint list as on the boolean row.
                        if (FlagStatus != 3) {
                            // A count of 1 shows the tinted icon without a badge.
                            if (checkList.get(position).getCheckListImageCount() == 1) {
                                ((MyViewHolderString) holder).imgAttach.setBackground(mContext.getResources().getDrawable(R.drawable.ic_hs_add_gallery));
                                ((MyViewHolderString) holder).imgAttach.setImageTintList((ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorDashboardApps))));
                                ((MyViewHolderString) holder).imgAttach.setVisibility(View.VISIBLE);
                                ((MyViewHolderString) holder).txtBadgeCount.setVisibility(View.INVISIBLE);
                            } else if (checkList.get(position).getCheckListImageCount() > 1) {
                                ((MyViewHolderString) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                ((MyViewHolderString) holder).imgAttach.setImageTintList((ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorDashboardApps))));
                                ((MyViewHolderString) holder).txtBadgeCount.setText(checkList.get(position).getCheckListImageCount() + "");
                                ((MyViewHolderString) holder).txtBadgeCount.setVisibility(View.VISIBLE);
                                ((MyViewHolderString) holder).imgAttach.setVisibility(View.VISIBLE);
                            } else if (checkList.get(position).getCheckListImageCount() == 0) {
                                ((MyViewHolderString) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                ((MyViewHolderString) holder).txtBadgeCount.setVisibility(View.INVISIBLE);
                                ((MyViewHolderString) holder).imgAttach.setVisibility(View.VISIBLE);
                            }

                        }
                        // Attached after the text is set, so only user edits reach the database.
                        TextWatcher textWatcher = new TextWatcher() {
                            // Every change rewrites the full answer, so the stored value always
                            // matches the field.
                            public void afterTextChanged(Editable s) {
                                // Non-empty text means answered, and the answer is written with
                                // "1".
                                if (CommonHelper.getEditTextLength(((MyViewHolderString) holder).ed_input) > 0) {
                                    CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, ((MyViewHolderString) holder).imv_status);
                                    RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderString) holder).lineView, R.color.colorDashboardApps);
                                    checkList.get(position).setStrAnswer(((MyViewHolderString) holder).ed_input.getText().toString());
                                    helper.updateAnswer(checkList.get(position).getStrChecklistId(), checkList.get(position).getStrAnswer(), "1", false, strOrderId);
                                    CommonHelper.setTextViewColor(mContext, R.color.colorDashboardWeekDay, ((MyViewHolderString) holder).txtQus);
                                } else {
                                    CommonHelper.setImageViewBackground(mContext, R.drawable.un_selected, ((MyViewHolderString) holder).imv_status);
                                    RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderString) holder).lineView, R.color.colorBtnDisabled);
                                    // Clearing the field stores "" in the bean and the database.
                                    checkList.get(position).setStrAnswer("");
                                    helper.updateAnswer(checkList.get(position).getStrChecklistId(), checkList.get(position).getStrAnswer(), "1", false, strOrderId);
                                    CommonHelper.setTextViewColor(mContext, R.color.colorWorkOrderChecklistdefault, ((MyViewHolderString) holder).txtQus);
                                }

                            }

                            public void beforeTextChanged(CharSequence s, int start,
                                                          int count, int after) {
                            }

                            public void onTextChanged(CharSequence s, int start,
                                                      int before, int count) {
                            }
                        };
                        ((MyViewHolderString) holder).ed_input.addTextChangedListener(textWatcher);
                        ((MyViewHolderString) holder).ed_input.setTag(textWatcher);
                        ((MyViewHolderString) holder).imgAttach.setOnClickListener(new View.OnClickListener() {
                            // Same answer-first gate as the other rows.
                            @Override
                            public void onClick(View v) {
                                if (!checkList.get(position).getStrAnswer().equalsIgnoreCase("")) {
                                    checkList.get(position).getCheckListImageCount();
                                    CheckListBean data = (CheckListBean) checkList.get(position);
                                } else {
                                    Toast.makeText(mContext, "Enter an answer to capture the image", Toast.LENGTH_LONG).show();
                                }

                            }
                        });
                        break;
                    // A Rich Text row only displays the stored HTML answer in a WebView. No
                    // listener is attached, so nothing here changes the answer.
                    case "Rich Text":

                        ((MyViewHolderRichText) holder).txtQus.setText(checkList.get(position).getStrQuestion());
                        // A non-empty answer is rendered as HTML. An empty one renders a dash.
                        if (!checkList.get(position).getStrAnswer().equalsIgnoreCase("")) {

                            ((MyViewHolderRichText) holder).ed_input.setClickable(true);
                            ((MyViewHolderRichText) holder).ed_input.setFocusable(true);
                            ((MyViewHolderRichText) holder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                            ((MyViewHolderRichText) holder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorDashboardApps));
                            ((MyViewHolderRichText) holder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorDashboardWeekDay));
                            // The stored answer goes into the body as raw HTML. The inline style
                            // gives tables 1px borders and 10px cell padding.
                            String differentFonts = "<html><style>table,th,td{border:1px solid black;border-collapse:collapse;}th, td {padding: 10px;}</style><body>" + checkList.get(position).getStrAnswer() + "</body></html>";
                            ((MyViewHolderRichText) holder).ed_input.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                            ((MyViewHolderRichText) holder).ed_input.getSettings().setUseWideViewPort(true);
                            ((MyViewHolderRichText) holder).ed_input.getSettings().setJavaScriptEnabled(false);
                            // loadData with the "base64" encoding expects the page as Base64, so
                            // the HTML bytes are encoded without padding before loading. getBytes
                            // uses the platform default charset.
                            String base64 = Base64.encodeToString(differentFonts.getBytes(), Base64.NO_PADDING);
                            ((MyViewHolderRichText) holder).ed_input.loadData(base64, "text/html", "base64");


                        } else {

                            ((MyViewHolderRichText) holder).ed_input.setClickable(true);
                            ((MyViewHolderRichText) holder).ed_input.setFocusable(true);
                            ((MyViewHolderRichText) holder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.un_selected));
                            ((MyViewHolderRichText) holder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorBtnDisabled));
                            ((MyViewHolderRichText) holder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorWorkOrderChecklistdefault));
                            // An empty answer shows a single "-" inside the same styled page, so
                            // the row keeps its height and borders.
                            String differentFonts = "<html><style>table,th,td{border:1px solid black;border-collapse:collapse;}th, td {padding: 10px;}</style><body>-</body></html>";
                            // Encoded the same way as the answered page.
                            String base64 = Base64.encodeToString(differentFonts.getBytes(), Base64.NO_PADDING);
                            ((MyViewHolderRichText) holder).ed_input.loadData(base64, "text/html", "base64");
                        }

                        // Same image-count rule as the boolean row.
                        if (FlagStatus != 3) {
                            // A count of 1 shows the tinted icon without a badge.
                            if (checkList.get(position).getCheckListImageCount() == 1) {
                                ((MyViewHolderRichText) holder).imgAttach.setBackground(mContext.getResources().getDrawable(R.drawable.ic_hs_add_gallery));
                                ((MyViewHolderRichText) holder).imgAttach.setImageTintList((ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorDashboardApps))));
                                ((MyViewHolderRichText) holder).imgAttach.setVisibility(View.VISIBLE);
                                ((MyViewHolderRichText) holder).txtBadgeCount.setVisibility(View.INVISIBLE);
                            } else if (checkList.get(position).getCheckListImageCount() > 1) {
                                ((MyViewHolderRichText) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                ((MyViewHolderRichText) holder).imgAttach.setImageTintList((ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorDashboardApps))));
                                ((MyViewHolderRichText) holder).txtBadgeCount.setText(checkList.get(position).getCheckListImageCount() + "");
                                ((MyViewHolderRichText) holder).txtBadgeCount.setVisibility(View.VISIBLE);
                                ((MyViewHolderRichText) holder).imgAttach.setVisibility(View.VISIBLE);
                            } else if (checkList.get(position).getCheckListImageCount() == 0) {
                                ((MyViewHolderRichText) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                ((MyViewHolderRichText) holder).txtBadgeCount.setVisibility(View.INVISIBLE);
                                ((MyViewHolderRichText) holder).imgAttach.setVisibility(View.VISIBLE);
                            }

                        }

                        break;
                    // A multiple-choice row rebuilds one CheckBox per option on every bind. The
                    // checked boxes form the answer.
                    case "multiple_choice":
                        ((MyViewHolderMultipleChoice) holder).txtQus.setText(checkList.get(position).getStrQuestion());
                        // An empty answer builds all boxes unticked with the unanswered look. Any
                        // other answer takes the branch that ticks matching boxes.
                        if (checkList.get(position).getStrAnswer().equals("")) {
                            ((MyViewHolderMultipleChoice) holder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorWorkOrderChecklistdefault));
                            ((MyViewHolderMultipleChoice) holder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.un_selected));
                            ((MyViewHolderMultipleChoice) holder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorBtnDisabled));

                            ArrayList<String> aliasArr = new ArrayList<String>();
                            // Reuses the list variable declared in the suggestion case, since a
                            // switch shares one scope. Here the labels come from each option's
                            // "value" key, whereas the spinner reads "name".
                            suggestionList = new ArrayList<>();
                            // The same suggestion JSON field is read. Here the lenient opt methods
                            // are used, so a missing "value" key gives an empty label instead of
                            // an exception.
                            JSONArray sugessionArray1 = new JSONArray(checkList.get(position).getStrSuggestion());
                            for (int sugIndex = 0; sugIndex < sugessionArray1.length(); sugIndex++) {
                                JSONObject suggestionsAndIds = sugessionArray1.optJSONObject(sugIndex);
                                suggestionList.add(suggestionsAndIds.optString("value"));
                            }

                            ((MyViewHolderMultipleChoice) holder).linearLayout.removeAllViews();
                            // The container is emptied just before this loop, so a recycled row
                            // does not pile up boxes from earlier binds.
                            for (int i = 0; i < suggestionList.size(); i++) {

                                // The boxes are created in code, not inflated, so they pick up the
                                // default CheckBox style of mContext.
                                CheckBox checkbox1 = new CheckBox(mContext);
                                checkbox1.setText(suggestionList.get(i));
                                // With no rootContainer in the layout, the box is built but never
                                // shown and gets no listener.
                                if (((MyViewHolderMultipleChoice) holder).linearLayout != null) {
                                    ((MyViewHolderMultipleChoice) holder).linearLayout.addView(checkbox1);
                                    // With FlagStatus 3 the checkboxes are shown but cannot be
                                    // toggled. Otherwise each change stores the ticked boxes.
                                    if (FlagStatus == 3) {
                                        checkbox1.setClickable(false);
                                        checkbox1.setEnabled(false);
                                    } else {
                                        checkbox1.setClickable(true);
                                        checkbox1.setEnabled(true);
                                        // The listener is attached after the box is added, and no
                                        // box is ticked in this branch, so binding writes nothing.
                                        checkbox1.setOnCheckedChangeListener(storeTickedBoxes((MyViewHolderMultipleChoice) holder, position));
                                    }

                                }

                            }


                        } else {
                            ((MyViewHolderMultipleChoice) holder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorDashboardWeekDay));
                            ((MyViewHolderMultipleChoice) holder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                            ((MyViewHolderMultipleChoice) holder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorDashboardApps));
                            ((MyViewHolderMultipleChoice) holder).imgAttach.setBackground(mContext.getResources().getDrawable(R.drawable.ic_hs_add_gallery));
                            ((MyViewHolderMultipleChoice) holder).imgAttach.setImageTintList((ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorDashboardApps))));

                            // Same parsing as the unanswered branch. The answer decides which
                            // boxes start ticked.
                            ArrayList<String> aliasArr = new ArrayList<String>();
                            suggestionList = new ArrayList<>();
                            JSONArray sugessionArray1 = new JSONArray(checkList.get(position).getStrSuggestion());
                            for (int sugIndex = 0; sugIndex < sugessionArray1.length(); sugIndex++) {
                                JSONObject suggestionsAndIds = sugessionArray1.optJSONObject(sugIndex);
                                suggestionList.add(suggestionsAndIds.optString("value"));
                            }


                            ((MyViewHolderMultipleChoice) holder).linearLayout.removeAllViews();
                            for (int i = 0; i < suggestionList.size(); i++) {

                                CheckBox checkbox1 = new CheckBox(mContext);
                                checkbox1.setText(suggestionList.get(i));
                                if (((MyViewHolderMultipleChoice) holder).linearLayout != null) {
                                    ((MyViewHolderMultipleChoice) holder).linearLayout.addView(checkbox1);

                                }

                                // The stored answer is split on commas and compared to each label,
                                // ignoring case. With "Red,Blue" and options Red, Green, Blue, the
                                // first and third boxes are ticked. With "Red, Blue" the second
                                // part is " Blue", which matches nothing because spaces are not
                                // trimmed.
                                String[] selectedAliases = checkList.get(position).getStrAnswer().split(",");
                                for (int k = 0; k < selectedAliases.length; k++) {
                                    if (suggestionList.get(i).equalsIgnoreCase(selectedAliases[k])) {
                                        // Ticking happens before the listener is attached below,
                                        // so restoring saved choices does not write back to the
                                        // database.
                                        checkbox1.setChecked(true);
                                    }
                                }
                                // This runs once per box, but every pass sets the same visibility,
                                // so the icon and badge end up in the state FlagStatus decides.
                                if (FlagStatus == 3) {
                                    checkbox1.setClickable(false);
                                    checkbox1.setEnabled(false);
                                    ((MyViewHolderMultipleChoice) holder).imgAttach.setVisibility(View.INVISIBLE);
                                    ((MyViewHolderMultipleChoice) holder).txtBadgeCount.setVisibility(View.INVISIBLE);
                                } else {
                                    checkbox1.setClickable(true);
                                    checkbox1.setEnabled(true);
                                    // Each box gets its own listener, and each listener rebuilds
                                    // the answer from the whole container, not just that box.
                                    checkbox1.setOnCheckedChangeListener(storeTickedBoxes((MyViewHolderMultipleChoice) holder, position));
                                    ((MyViewHolderMultipleChoice) holder).imgAttach.setVisibility(View.VISIBLE);
                                    ((MyViewHolderMultipleChoice) holder).txtBadgeCount.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        // Each pass overwrites the divider's visibility, so only the last pass
                        // counts. The divider ends GONE only when this row is the last item. With
                        // 5 items, position 4 hides it and position 2 shows it.
                        for (int i = 0; i < checkList.size(); i++) {
                            if (i == position) {
                                ((MyViewHolderMultipleChoice) holder).lineView.setVisibility(View.GONE);
                            } else {
                                ((MyViewHolderMultipleChoice) holder).lineView.setVisibility(View.VISIBLE);
                            }

                        }

                        break;
                }

            } catch (Exception e) {
                // Binding errors for any answer kind end up here and are only logged.
                CommonHelper.logException(e, "CheckListAdapter getItem ", "Er");

            }
        }
    }

    /**
     * Returns 111 for Group items, 0 to 5 for the six known type strings, and -1 for an unknown
     * type or any exception, for example a null type string, which makes the string switch throw.
     */
    @Override
    public int getItemViewType(int position) {

        // Stays -1 when the type string matches no case.
        int viewValue = -1;

        try {

            // Headers are checked first because a Group item's type string is never read.
            if (isHeader(position)) {
                return 111;
            } else {
                String strCheckListType = checkList.get(position).getStrChecklistType();
                // These strings must stay the same as the cases in onBindViewHolder.
                switch (strCheckListType) {
                    case "boolean":
                        viewValue = 0;
                        break;
                    case "suggestion":
                        viewValue = 1;
                        break;
                    case "number":
                        viewValue = 2;
                        break;
                    case "text":
                        viewValue = 3;
                        break;
                    case "Rich Text":
                        viewValue = 4;
                        break;
                    case "multiple_choice":
                        viewValue = 5;
                        break;
                }
            }
        } catch (Exception e) {
            CommonHelper.logException(e, "CheckListAdapter getItem ", "Er");
            // Failure gives -1, which onCreateViewHolder turns into the fallback yes/no row.
            return -1;
        }

        // Passes viewValue through unchanged. default shares the -1 case, so any value outside 0
        // to 5 also gives -1.
        switch (viewValue) {
            default:
            case -1:
                return -1;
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
        }
    }

    /**
     * Counts headers and questions together, since both live in checkList.
     */
    @Override
    public int getItemCount() {
        return checkList.size();
    }

    /**
     * The id is just the position, so an item's id changes whenever items are inserted or removed
     * before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holder for boolean rows and for the fallback of unknown types. The FlagStatus check in the
     * constructor fixes the enabled state for the holder's whole life.
     */
    public class MyViewHolderYesorNo extends RecyclerView.ViewHolder {
        TextView txtQus;
        ImageView imv_status;
        TextView txt_new_notifi_yes, txt_new_notifi_no;
        ImageView imgAttach;
        TextView txtBadgeCount;
        View lineView;
        RadioGroup radioGroup;
        /**
         * Bind code ties clicks to each button separately, while the group is used only to show
         * the stored choice.
         */
        RadioButton radioYes, radioNo;

        public MyViewHolderYesorNo(View view) {
            super(view);
            txtQus = (TextView) view.findViewById(R.id.txt_qus);
            imv_status = (ImageView) view.findViewById(R.id.imv_status);

            txt_new_notifi_yes = (TextView) view.findViewById(R.id.txt_new_notifi_yes);
            txt_new_notifi_no = (TextView) view.findViewById(R.id.txt_new_notifi_no);

            imgAttach = (ImageView) view.findViewById(R.id.img_attach);
            txtBadgeCount = (TextView) view.findViewById(R.id.cart_badge);
            // The divider whose colour marks the row as answered or unanswered.
            lineView = (View) view.findViewById(R.id.placed_divider);

            radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
            radioYes = (RadioButton) view.findViewById(R.id.radio_yes);
            radioNo = (RadioButton) view.findViewById(R.id.radio_no);
            // Read-only mode disables the group and both buttons and removes the attachment icon
            // and badge from the layout.
            if (FlagStatus == 3) {
                radioGroup.setEnabled(false);
                radioYes.setEnabled(false);
                radioNo.setEnabled(false);
                imgAttach.setVisibility(View.GONE);
                txtBadgeCount.setVisibility(View.GONE);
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
     * Holder for suggestion rows. The spinner's enabled state is fixed from FlagStatus when the
     * holder is created.
     */
    public class MyViewHolderSpinner extends RecyclerView.ViewHolder {
        TextView txtQus;
        ImageView imv_status;
        Spinner spinner;
        ImageView imgAttach;
        TextView txtBadgeCount;
        View lineView;

        public MyViewHolderSpinner(View view) {

            super(view);
            txtQus = (TextView) view.findViewById(R.id.txt_qus);
            imv_status = (ImageView) view.findViewById(R.id.imv_status);
            spinner = (Spinner) view.findViewById(R.id.spinner_select);
            imgAttach = (ImageView) view.findViewById(R.id.img_attach);
            txtBadgeCount = (TextView) view.findViewById(R.id.cart_badge);
            lineView = (View) view.findViewById(R.id.placed_divider);
            // setSelected sets the view's selected state, not a spinner item. Disabling the
            // spinner stops the user from changing the answer.
            if (FlagStatus == 3) {
                spinner.setSelected(false);
                spinner.setEnabled(false);
                imgAttach.setVisibility(View.GONE);
                txtBadgeCount.setVisibility(View.GONE);
            } else {
                spinner.setSelected(true);
                spinner.setEnabled(true);
                imgAttach.setVisibility(View.VISIBLE);
                txtBadgeCount.setVisibility(View.VISIBLE);

            }


        }
    }

    /**
     * Holder for number rows. The watcher currently attached to ed_input is kept in the field's
     * tag between binds.
     */
    public class MyViewHolderInt extends RecyclerView.ViewHolder {
        TextView txtQus;
        ImageView imv_status;
        EditText ed_input;
        ImageView imgAttach;
        TextView txtBadgeCount;
        View lineView;

        public MyViewHolderInt(View view) {
            super(view);
            txtQus = (TextView) view.findViewById(R.id.txt_qus);
            imv_status = (ImageView) view.findViewById(R.id.imv_status);
            ed_input = (EditText) view.findViewById(R.id.et_input);
            imgAttach = (ImageView) view.findViewById(R.id.img_attach);
            txtBadgeCount = (TextView) view.findViewById(R.id.cart_badge);
            lineView = (View) view.findViewById(R.id.placed_divider);
            // Read-only mode disables the field and removes focus and clicks, and it hides the
            // attachment icon and badge.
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

    /**
     * Holder for text rows. Its structure and read-only handling are the same as the number
     * holder.
     */
    public class MyViewHolderString extends RecyclerView.ViewHolder {
        TextView txtQus;
        ImageView imv_status;
        EditText ed_input;
        ImageView imgAttach;
        TextView txtBadgeCount;
        View lineView;

        public MyViewHolderString(View view) {
            super(view);
            txtQus = (TextView) view.findViewById(R.id.txt_qus);
            imv_status = (ImageView) view.findViewById(R.id.imv_status);
            ed_input = (EditText) view.findViewById(R.id.et_input);
            imgAttach = (ImageView) view.findViewById(R.id.img_attach);
            txtBadgeCount = (TextView) view.findViewById(R.id.cart_badge);
            lineView = (View) view.findViewById(R.id.placed_divider);
            // Read-only mode disables the field and hides the attachment icon and badge.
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

    /**
     * Holder for Rich Text rows. Despite its name, ed_input is a WebView that only displays the
     * answer.
     */
    public class MyViewHolderRichText extends RecyclerView.ViewHolder {
        TextView txtQus;
        ImageView imv_status;
        WebView ed_input;
        ImageView imgAttach;
        TextView txtBadgeCount;
        View lineView;

        public MyViewHolderRichText(View view) {
            super(view);
            txtQus = (TextView) view.findViewById(R.id.txt_qus);
            imv_status = (ImageView) view.findViewById(R.id.imv_status);
            ed_input = (WebView) view.findViewById(R.id.et_input);
            imgAttach = (ImageView) view.findViewById(R.id.img_attach);
            txtBadgeCount = (TextView) view.findViewById(R.id.cart_badge);
            lineView = (View) view.findViewById(R.id.placed_divider);
            // Read-only mode turns off enabled, click and focus on the WebView and hides the
            // attachment icon and badge.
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

    /**
     * Holder for multiple-choice rows. The CheckBoxes go into linearLayout at bind time, and
     * ed_input is always hidden.
     */
    public class MyViewHolderMultipleChoice extends RecyclerView.ViewHolder {

        TextView txtQus;
        ImageView imv_status;
        EditText ed_input;
        ImageView imgAttach;
        TextView txtBadgeCount;
        View lineView;
        LinearLayout linearLayout;

        public MyViewHolderMultipleChoice(View view) {
            super(view);
            txtQus = (TextView) view.findViewById(R.id.txt_qus);
            imv_status = (ImageView) view.findViewById(R.id.imv_status);
            ed_input = (EditText) view.findViewById(R.id.et_input);
            imgAttach = (ImageView) view.findViewById(R.id.img_attach);
            txtBadgeCount = (TextView) view.findViewById(R.id.cart_badge);
            lineView = (View) view.findViewById(R.id.placed_divider);
            linearLayout = (LinearLayout) view.findViewById(R.id.rootContainer);
            // The field's enabled state follows FlagStatus, but it is hidden two lines later
            // whatever the flag is.
            ed_input.setEnabled(FlagStatus == 3 ? false : true);
            ed_input.setClickable(FlagStatus == 3 ? false : true);
            ed_input.setFocusable(FlagStatus == 3 ? false : true);
            ed_input.setVisibility(View.GONE);
            // The icon and badge start hidden. Only the answered branch of bind shows them, and
            // only when FlagStatus is not 3.
            imgAttach.setVisibility(View.GONE);
            txtBadgeCount.setVisibility(View.GONE);

        }
    }

    /**
     * Decides the header code in getItemViewType. The position must be in range, or get throws,
     * and the caller then returns -1.
     */
    public boolean isHeader(int position) {
        if (checkList.get(position) instanceof Group) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Holder for group headers. It has only the title view.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvHeader;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvHeader = (TextView) itemView.findViewById(R.id.tv_header);
        }
    }


    /**
     * Prepares one item's answer for saving and writes it to the database. A boolean "yes" becomes
     * "1", and anything else, including "no" and "", becomes "0". Suggestion, number and text
     * answers are written back unchanged, and other types are saved as they are.
     */
    public void saveCheckListAnswers(int position) {
        String strCheckListType = checkList.get(position).getStrChecklistType();
        // The type string must not be null, or the switch throws out of this method, since nothing
        // here catches it.
        switch (strCheckListType) {
            case "boolean":
                if (checkList.get(position).getStrAnswer().equalsIgnoreCase("yes")) {
                    checkList.get(position).setStrAnswer("1");
                } else {
                    checkList.get(position).setStrAnswer("0");
                }
                break;
            case "suggestion":
            case "number":
            case "text":
                checkList.get(position).getStrAnswer();
                checkList.get(position).setStrAnswer(checkList.get(position).getStrAnswer());
                break;
        }


        // Unlike the row listeners, this passes an empty order id.
        helper.updateAnswer(checkList.get(position).getStrChecklistId(), checkList.get(position).getStrAnswer(), "1", false, "");


    }

    /**
     * Stores the ticked boxes of a multiple-choice row in its bean and the database at each change,
     * and sets the row's status look.
     */
    private CompoundButton.OnCheckedChangeListener storeTickedBoxes(final MyViewHolderMultipleChoice holder, final int position) {
        // The same listener logic is shared by every box of the row. It reads the row state from
        // the captured holder and writes it into the bean at the captured position.
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The answer is rebuilt from the ticked boxes in the container, so unticking the
                // last box gives an empty answer.
                String answer = CommonHelper.checkedTexts(holder.linearLayout);
                // An empty result counts as unanswered and switches the row back to the default
                // look.
                boolean answered = answer.length() > 0;
                checkList.get(position).setStrAnswer(answer);
                // The order id comes from the bean itself, not from a value captured at bind time.
                helper.updateAnswer(checkList.get(position).getStrChecklistId(), checkList.get(position).getStrAnswer(), "1", false, checkList.get(position).getStrOrderId());
                CommonHelper.setTextViewColor(mContext, answered ? R.color.colorDashboardWeekDay : R.color.colorWorkOrderChecklistdefault, holder.txtQus);
                CommonHelper.setImageViewBackground(mContext, answered ? R.drawable.ic_tanker_selected_v2 : R.drawable.un_selected, holder.imv_status);
                RequestParamsBuilder.setViewBackgroundColor(mContext, holder.lineView, answered ? R.color.colorDashboardApps : R.color.colorBtnDisabled);
            }
        };
    }

    /**
     * Counts answered items in DetailsActivity_v2's shared temporary list and shows the count and
     * percentage there. Integer division rounds down, so 3 of 8 answered gives 37.
     */
    @SuppressLint("SetTextI18n")
    private void setProgressValue() {

        // Number of items with a non-empty answer so far.
        int chkAnwer = 0;
        for (int i = 0; i < DetailsActivity_v2.tempCheckList.size(); i++) {
            if (!DetailsActivity_v2.tempCheckList.get(i).getStrAnswer().equalsIgnoreCase("")) {
                chkAnwer += 1;
            }

            // Recomputed on each pass with the running count, so the bar ends at the full answered
            // share after the last item. An empty list skips the loop and leaves the bar
            // unchanged.
            int percentage= (chkAnwer*100)/(DetailsActivity_v2.tempCheckList.size());
            DetailsActivity_v2.barAnsweredOrder.setProgress(percentage);

        }

        // The label reads like "(3 / 8)". An empty list gives "(0 / 0)".
        DetailsActivity_v2.txtCountOrder.setText("(" + chkAnwer + " / " + DetailsActivity_v2.tempCheckList.size() + ")");
        // When every item is answered, including the empty-list case where both counts are 0, the
        // bar is tinted with colorTanker.
        if (chkAnwer == DetailsActivity_v2.tempCheckList.size()) {
            DetailsActivity_v2.barAnsweredOrder.setProgressTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorTanker)));

        }

    }

    /**
     * Callback type with a single method that takes one CheckListBean.
     */
    public interface RecyclerViewImageClickListener {
        void onClick(CheckListBean checkListBean);


    }


}
