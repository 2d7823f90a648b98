/*
 * Binds a mixed list of checklist group headers and questions to a RecyclerView, giving each
 * question a row for yes/no, pick-from-suggestions, number, free text or multiple choice answers.
 * getItemViewType maps each item to a numeric type, onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder fills the row and wires listeners that write each answer
 * into the shared checkList bean and through DatabaseHelper.updateAnswer. Picking a suggestion can
 * insert or remove conditional follow-up questions in checkList and then refresh the whole list.
 * FlagStatus 3 makes rows read-only and hides the image attach controls, and attach taps on
 * answered rows are handed to the RecyclerViewImageClickListener.
 */
package com.telvavan.workorders.adapter;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.workorders.DetailsActivity_v2;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workorders.models.Group;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Checklist adapter
 */
public class CheckListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Built in the constructor from the adapter's context; every answer save in the bind listeners
     * and in saveCheckListAnswers goes through its updateAnswer.
     */
    private DatabaseHelper helper;
    int OrderUniqId;
    /**
     * 3 makes holders read-only and skips the attach-icon styling in onBindViewHolder; any other
     * value leaves rows editable. The holder constructors read it only once, when each holder is
     * created, so changing it later does not enable or disable the inputs of holders that already
     * exist.
     */
    public int FlagStatus;
    Context mContext;
    /**
     * Headers (Group instances) and questions share this list in display order. The spinner
     * listener inserts and removes items in place, so positions shift while the list is on screen,
     * and the beans here are the ones whose answers the listeners change.
     */
    public List<CheckListBean> checkList;
    /**
     * Read only by saveCheckListAnswers; onBindViewHolder declares a local of the same name taken
     * from each item, and its listeners save under that one instead.
     */
    private String strOrderId;
    /**
     * Receives the row's bean when the attach icon is tapped on a row that already has an answer;
     * rows with an empty answer show a toast instead.
     */
    RecyclerViewImageClickListener mListener;

    /**
     * Recycler view on click image
     */
    public interface RecyclerViewImageClickListener {
        /**
         * Gets the bean object held in checkList itself, so any change made to it is seen by this
         * adapter too.
         */
        void onClick(CheckListBean bean);
    }

    /**
     * Checklist Adapter Builder
     * @param checkList checklist
     * @param mContext Context
     * @param flagStatus 3 for view, rest for edit
     * @param strOrderId order id
     * @param mListener image click listener
     * @param orderUniqId order uniq id
     */
    public CheckListAdapter(List<CheckListBean> checkList, Context mContext, int flagStatus, String strOrderId, RecyclerViewImageClickListener mListener, int orderUniqId) {
        // Keeps the list by reference rather than copying it, and creates one DatabaseHelper for
        // this adapter from the given context.
        this.mContext = mContext;
        this.checkList = checkList;
        this.FlagStatus = flagStatus;
        helper = new DatabaseHelper(mContext);
        this.strOrderId = strOrderId;
        this.mListener = mListener;
        this.OrderUniqId = orderUniqId;
    }

    /**
     * Chooses the row layout by the view type from getItemViewType: 111 is a group header and 0 to
     * 4 are the question kinds. The yes/no row is inflated first so that any other type, such as
     * the -1 that getItemViewType returns for an unknown or unreadable type string, still gets a
     * holder: viewHolder stays null and the return wraps that first view in MyViewHolderYesorNo.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        try {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_checklist_row_yes_no, parent, false);

            if (viewType == 111) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_item_checklists, parent, false);
                viewHolder = new HeaderViewHolder(view);
            } else if (viewType == 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_checklist_row_yes_no, parent, false);
                viewHolder = new MyViewHolderYesorNo(view);
            } else if (viewType == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_checklist_row_spinner, parent, false);
                viewHolder = new MyViewHolderSpinner(view);
            } else if (viewType == 2) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_checklist_row_int, parent, false);
                viewHolder = new MyViewHolderInt(view);
            } else if (viewType == 3) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_checklist_row_string, parent, false);
                viewHolder = new MyViewHolderString(view);
            } else if (viewType == 4) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_checklist_row_multiplechoice, parent, false);
                viewHolder = new MyViewHolderMultipleChoice(view);
            }

        } catch (Exception er) {
            // Inflation or holder setup failures are logged and not rethrown; the null check on
            // return then wraps whatever view was last assigned in a yes/no holder.
            RequestParamsBuilder.logError(er, new StringBuilder("CheckListAdapter Rv.Vh "), "Er");
        }
        return viewHolder == null ? new MyViewHolderYesorNo(view) : viewHolder;
    }

    /**
     * Header View Holder
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvHeader;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tv_header);
        }
    }

    /**
     * View Holder for Multiple Choice
     */
    public class MyViewHolderMultipleChoice extends RecyclerView.ViewHolder {
        View lineView;
        TextView txtBadgeCount;
        ImageView imv_status, imgAttach;
        TextView txtQus;
        EditText ed_input;
        LinearLayout linearLayout;

        /**
         * Constructor for multiple choice
         * @param view view
         */
        public MyViewHolderMultipleChoice(View view) {
            // The checkboxes are added into linearLayout later, by onBindViewHolder, one per
            // suggestion. Unlike the other holders this one does not read FlagStatus; the
            // read-only state is applied to each checkbox at bind time instead.
            super(view);
            txtQus = view.findViewById(R.id.txt_qus);
            imv_status = view.findViewById(R.id.imv_status);
            ed_input = view.findViewById(R.id.et_input);
            imgAttach = view.findViewById(R.id.img_attach);
            txtBadgeCount = view.findViewById(R.id.cart_badge);
            lineView = view.findViewById(R.id.placed_divider);
            linearLayout = view.findViewById(R.id.rootContainer);
            // The text input is made usable and then hidden, so multiple choice rows take answers
            // through checkboxes only; the attach icon and badge start hidden until binding
            // decides.
            ed_input.setEnabled(true);
            ed_input.setClickable(true);
            ed_input.setFocusable(true);

            ed_input.setVisibility(View.GONE);
            imgAttach.setVisibility(View.GONE);
            txtBadgeCount.setVisibility(View.GONE);
        }
    }

    /**
     * View holder for string
     */
    public class MyViewHolderString extends RecyclerView.ViewHolder {
        View lineView;
        TextView txtBadgeCount;
        ImageView imv_status, imgAttach;
        TextView txtQus;
        EditText ed_input;


        public MyViewHolderString(View view) {
            super(view);
            txtQus = view.findViewById(R.id.txt_qus);
            imv_status = view.findViewById(R.id.imv_status);
            ed_input = view.findViewById(R.id.et_input);
            imgAttach = view.findViewById(R.id.img_attach);
            txtBadgeCount = view.findViewById(R.id.cart_badge);
            lineView = view.findViewById(R.id.placed_divider);
            // Read-only mode: the input can't be edited or focused, is drawn with the outline
            // background and the disabled text colour, and the attach icon and badge become
            // invisible while keeping their layout space. Because this runs only in the
            // constructor, a recycled holder keeps the mode it was built in.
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
     * View holder for Integer
     */
    public class MyViewHolderInt extends RecyclerView.ViewHolder {
        View lineView;
        TextView txtBadgeCount;
        ImageView imv_status, imgAttach;
        TextView txtQus;
        EditText ed_input;


        public MyViewHolderInt(View view) {
            super(view);
            txtQus = view.findViewById(R.id.txt_qus);
            imv_status = view.findViewById(R.id.imv_status);
            ed_input = view.findViewById(R.id.et_input);
            imgAttach = view.findViewById(R.id.img_attach);
            txtBadgeCount = view.findViewById(R.id.cart_badge);
            lineView = view.findViewById(R.id.placed_divider);
            // Same read-only split as the text row, applied to the number input: disabled with
            // outline and grey text in mode 3, fully editable with attach controls shown
            // otherwise.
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
     * View holder for Spinner
     */
    public class MyViewHolderSpinner extends RecyclerView.ViewHolder {
        View lineView;
        TextView txtBadgeCount;
        ImageView imv_status, imgAttach;
        TextView txtQus;
        Spinner spinner;

        public MyViewHolderSpinner(View view) {
            super(view);
            txtQus = view.findViewById(R.id.txt_qus);
            imv_status = view.findViewById(R.id.imv_status);

            spinner = view.findViewById(R.id.spinner_select);

            imgAttach = view.findViewById(R.id.img_attach);
            txtBadgeCount = view.findViewById(R.id.cart_badge);
            lineView = view.findViewById(R.id.placed_divider);

            // A disabled spinner takes no user selection, so in mode 3 the listener set in
            // onBindViewHolder is not reached by taps; the attach icon and badge are hidden but
            // keep their space.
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
     * View holder for Yes or No
     */
    public class MyViewHolderYesorNo extends RecyclerView.ViewHolder {
        View lineView;
        TextView txtBadgeCount, txt_new_notifi_yes, txt_new_notifi_no;
        ImageView imv_status, imgAttach;
        TextView txtQus;
        RadioGroup radioGroup;
        RadioButton radioYes, radioNo;

        public MyViewHolderYesorNo(View view) {
            super(view);
            txtQus = view.findViewById(R.id.txt_qus);
            imv_status = view.findViewById(R.id.imv_status);
            txt_new_notifi_yes = view.findViewById(R.id.txt_new_notifi_yes);
            txt_new_notifi_no = view.findViewById(R.id.txt_new_notifi_no);
            imgAttach = view.findViewById(R.id.img_attach);
            txtBadgeCount = view.findViewById(R.id.cart_badge);
            lineView = view.findViewById(R.id.placed_divider);

            radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
            radioYes = (RadioButton) view.findViewById(R.id.radio_yes);
            radioNo = (RadioButton) view.findViewById(R.id.radio_no);

            // Disabling the group and both buttons in mode 3 stops the click listeners bound later
            // from firing on taps, so read-only rows never save a yes/no answer.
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
     * Returns true when no question in checkList has the given id, so the caller may insert it.
     * Each item that doesn't match leaves status true, and a non-header item with the same id sets
     * it false and stops the scan; an empty list returns false. Example: items [header, 10, 12]
     * with checklistId 12 give false, with 15 give true. Ids go through Integer.parseInt, so a
     * non-numeric id throws.
     */
    private boolean checkQuestionId(int checklistId) {
        boolean status = false;
        for (int i = 0; i < checkList.size(); i++) {
            if (!isHeader(i)) {
                if (Integer.parseInt(checkList.get(i).getStrChecklistId()) == checklistId) {
                    status = false;
                    break;
                }
            }
            status = true;
        }
        return status;
    }

    /**
     * Headers show their group text; questions are bound by kind inside one try, where an
     * exception such as malformed suggestion JSON is logged and ends binding of that row. Every
     * listener set here captures position as it was at bind time and reads and writes checkList at
     * that index.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder instanceof HeaderViewHolder) {
            Group group = (Group) checkList.get(position);
            // An empty group name hides the title view; a non-empty one only sets the text.
            if (!group.getGroup().equalsIgnoreCase(""))
                ((HeaderViewHolder) holder).tvHeader.setText(group.getGroup());
            else
                ((HeaderViewHolder) holder).tvHeader.setVisibility(View.GONE);
        } else {
            try {
                // Shadows the adapter's strOrderId, so the listeners below save under the order id
                // stored in the item itself.
                String strOrderId = checkList.get(position).getStrOrderId();

                // This string-to-number mapping must match getItemViewType, so the cast in each
                // case meets the holder created for the same row. An unmatched string leaves type
                // at -1, which no case handles, so the fallback yes/no row keeps its layout
                // defaults.
                String strChecklistType = checkList.get(position).getStrChecklistType();
                int type = -1;
                switch (strChecklistType) {
                    case "boolean":
                        type = 0;
                        break;
                    case "suggestion":
                        type = 1;
                        break;
                    case "number":
                        type = 2;
                        break;
                    case "text":
                        type = 3;
                        break;
                    case "multiple_choice":
                        type = 4;
                        break;
                }

                switch (type) {
                    case 0:
                        ((MyViewHolderYesorNo) holder).txtQus.setText(checkList.get(position).getStrQuestion());
                        // "yes" or "True" checks yes and "no" or "false" checks no, ignoring case,
                        // with the answered colour, status icon and divider colour; an empty
                        // answer clears both buttons and greys the row. Any other value, such as
                        // the "0" saveCheckListAnswers writes, matches no branch and leaves the
                        // views as the recycled holder last had them.
                        if (checkList.get(position).getStrAnswer().equalsIgnoreCase("yes")
                                || checkList.get(position).getStrAnswer().equalsIgnoreCase("True")) {
                            ((MyViewHolderYesorNo) holder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorDashboardWeekDay));
                            ((MyViewHolderYesorNo) holder).radioGroup.clearCheck();
                            ((MyViewHolderYesorNo) holder).radioGroup.check(R.id.radio_yes);
                            ((MyViewHolderYesorNo) holder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                            ((MyViewHolderYesorNo) holder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorDashboardApps));
                        } else if (checkList.get(position).getStrAnswer().equalsIgnoreCase("no")
                                || checkList.get(position).getStrAnswer().equalsIgnoreCase("false")) {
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

                        // Attach styling runs only in edit mode. An image count of 1 tints the
                        // icon and hides the badge, more than 1 also shows the count in the badge
                        // (3 shows "3"), and 0 leaves the icon untinted without a badge; a
                        // negative count changes nothing.
                        if (FlagStatus == 3) {
                            //Do Nothing
                        } else {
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
                            @Override
                            public void onClick(View view) {
                                // Click listeners are used rather than a checked-change listener,
                                // so the check() calls made while binding never save anything;
                                // only a user tap stores "yes" in the bean and the database.
                                CommonHelper.setTextViewColor(mContext, R.color.colorDashboardWeekDay, ((MyViewHolderYesorNo) holder).txtQus);
                                checkList.get(position).setStrAnswer("yes");
                                ((MyViewHolderYesorNo) holder).imv_status.setVisibility(View.VISIBLE);
                                // updateAnswer gets the checklist id, the answer, "1", false and
                                // the item's order id; every save in this adapter passes its
                                // arguments in this order.
                                helper.updateAnswer(checkList.get(position).getStrChecklistId(), checkList.get(position).getStrAnswer(),
                                        "1", false, strOrderId);
                                CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, ((MyViewHolderYesorNo) holder).imv_status);
                                RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderYesorNo) holder).lineView, R.color.colorDashboardApps);
                            }
                        });

                        ((MyViewHolderYesorNo) holder).radioNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommonHelper.setTextViewColor(mContext, R.color.colorDashboardWeekDay, ((MyViewHolderYesorNo) holder).txtQus);
                                // Mirrors the yes handler, storing "no" with the same colours and
                                // status icon.
                                checkList.get(position).setStrAnswer("no");
                                ((MyViewHolderYesorNo) holder).imv_status.setVisibility(View.VISIBLE);
                                helper.updateAnswer(checkList.get(position).getStrChecklistId(), checkList.get(position).getStrAnswer(),
                                        "1", false, strOrderId);
                                CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, ((MyViewHolderYesorNo) holder).imv_status);
                                RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderYesorNo) holder).lineView, R.color.colorDashboardApps);
                            }
                        });

                        ((MyViewHolderYesorNo) holder).imgAttach.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Image capture needs an answer first: an empty answer shows a
                                // toast, anything else hands the bean to mListener.
                                if (!checkList.get(position).getStrAnswer().equalsIgnoreCase("")) {
                                    int count = checkList.get(position).getCheckListImageCount();
                                    CheckListBean checkListBean = checkList.get(position);
                                    mListener.onClick(checkListBean);
                                } else {
                                    Toast.makeText(mContext, "Enter an answer to capture the image", Toast.LENGTH_LONG).show();
                                }

                            }
                        });

                        break;
                    case 1:
                        ((MyViewHolderSpinner) holder).txtQus.setText(checkList.get(position).getStrQuestion());
                        ArrayList<String> spinnerArray = new ArrayList<>();

                        // Suggestions are a JSON array of objects whose "name" becomes one spinner
                        // entry. When there is at least one, the select prompt is put first, so
                        // spinner index i shows suggestion i - 1; with none the spinner has no
                        // entries. A malformed array or an entry without "name" throws into the
                        // outer catch.
                        JSONArray suggestionArrays = new JSONArray(checkList.get(position).getStrSuggestion());

                        if (suggestionArrays.length() > 0) {
                            spinnerArray.add(mContext.getResources().getString(R.string.str_checklist_select));
                            for (int i = 0; i < suggestionArrays.length(); i++) {
                                JSONObject JObject = suggestionArrays.getJSONObject(i);
                                spinnerArray.add(JObject.getString("name"));
                            }
                        }

                        // Rows use the platform simple spinner item layout while the open dropdown
                        // uses the app's own item layout.
                        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, spinnerArray);
                        spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_v2);

                        ((MyViewHolderSpinner) holder).spinner.setAdapter(spinnerArrayAdapter);

                        // Selects the entry equal to the stored answer, ignoring case. Both
                        // branches apply the answered colours, so a row with at least one entry is
                        // drawn as answered even when nothing matches. The selection is set here,
                        // before the listener below is attached.
                        String strAnswers = checkList.get(position).getStrAnswer();
                        for (int i = 0; i < spinnerArray.size(); i++) {
                            if (spinnerArray.get(i).equalsIgnoreCase(strAnswers)) {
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
                        // Same attach-icon rule by image count as the yes/no row, with the tint
                        // applied as a SRC_IN colour filter instead of a tint list.
                        if (FlagStatus == 3) {
                            //do nothing.
                        } else {
                            if (checkList.get(position).getCheckListImageCount() == 1) {
                                ((MyViewHolderSpinner) holder).imgAttach.setBackground(mContext.getResources().getDrawable(R.drawable.ic_hs_add_gallery));
                                ((MyViewHolderSpinner) holder).imgAttach.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDashboardApps), PorterDuff.Mode.SRC_IN);
                                ((MyViewHolderSpinner) holder).imgAttach.setVisibility(View.VISIBLE);
                                ((MyViewHolderSpinner) holder).txtBadgeCount.setVisibility(View.INVISIBLE);
                            } else if (checkList.get(position).getCheckListImageCount() > 1) {
                                ((MyViewHolderSpinner) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                ((MyViewHolderSpinner) holder).imgAttach.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDashboardApps), PorterDuff.Mode.SRC_IN);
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
                            public void onItemSelected(AdapterView<?> adapterView, View view, final int index, long l) {
                                // The holder's current adapter position; only the branch with no
                                // conditional children uses it, while the other steps use the
                                // bind-time position.
                                final int parentPosition = holder.getAdapterPosition();
                                // Index 0 is the select prompt whenever suggestions exist, so any
                                // other index is a real choice: it is stored in the bean and the
                                // database and then drives the conditional follow-up questions.
                                if (index != 0) {
                                    CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, ((MyViewHolderSpinner) holder).imv_status);
                                    RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderSpinner) holder).lineView, R.color.colorDashboardApps);

                                    checkList.get(position).setStrAnswer(((MyViewHolderSpinner) holder).spinner.getSelectedItem().toString());
                                    helper.updateAnswer(checkList.get(position).getStrChecklistId(), checkList.get(position).getStrAnswer(),
                                            "1", false, strOrderId);
                                    CommonHelper.setTextViewColor(mContext, R.color.colorDashboardWeekDay, ((MyViewHolderSpinner) holder).txtQus);

                                    // Loads the follow-up questions tied to this question and the
                                    // chosen text with true as the third argument; each result's
                                    // parent_answer then decides whether it is inserted or the
                                    // other set of follow-ups is removed.
                                    ArrayList<CheckListBean> conditionalcheckList = helper.getCheckListConditionworkorder(Integer.parseInt(checkList.get(position).getStrChecklistId()),
                                            ((MyViewHolderSpinner) holder).spinner.getSelectedItem().toString(), true, checkList.get(position).getStrOrderId());

                                    if (conditionalcheckList.size() > 0) {
                                        for (int i = 0; i < conditionalcheckList.size(); i++) {

                                            // A child whose parent_answer equals the choice,
                                            // ignoring case, is inserted only when checkQuestionId
                                            // finds no item with its id yet, so choosing the same
                                            // answer again adds no duplicate rows.
                                            if (conditionalcheckList.get(i).getParent_answer().equalsIgnoreCase(((MyViewHolderSpinner) holder).spinner.getSelectedItem().toString())) {
                                                boolean checkid = checkQuestionId(Integer.parseInt(conditionalcheckList.get(i).getStrChecklistId()));
                                                if (checkid == true) {

                                                    // A new bean copies each field of the loaded child,
                                                    // so the item placed in checkList is a separate
                                                    // object from the one in the query result.
                                                    CheckListBean checkListbean = new CheckListBean(conditionalcheckList.get(i).getStrOrderId(),
                                                            conditionalcheckList.get(i).getStrChecklistId(),
                                                            conditionalcheckList.get(i).getStrChecklistType(),
                                                            conditionalcheckList.get(i).getStrQuestion(),
                                                            conditionalcheckList.get(i).getStrSuggestion(),
                                                            conditionalcheckList.get(i).getStrAnswer(),
                                                            conditionalcheckList.get(i).getIsSubmitted(),
                                                            conditionalcheckList.get(i).getStrHeaderGroup(),
                                                            conditionalcheckList.get(i).getCheckListImageCount(),
                                                            conditionalcheckList.get(i).getIs_enable_condition(),
                                                            conditionalcheckList.get(i).getParent_id(),
                                                            conditionalcheckList.get(i).getParent_answer()
                                                    );

                                                    // Places the child right after the parent, offset by
                                                    // its index in the result: parent at 4 puts results
                                                    // 0 and 1 at 5 and 6. Math.min clamps the index to
                                                    // the list size, so an offset past the end appends
                                                    // instead of throwing.
                                                    checkList.add(Math.min(position + i + 1, checkList.size()), checkListbean);

                                                    // The whole list is refreshed because the insert
                                                    // shifts every later position.
                                                    notifyDataSetChanged();
                                                    checkList.get(position).setStrAnswer(((MyViewHolderSpinner) holder).spinner.getSelectedItem().toString());
                                                    CommonHelper.setTextViewColor(mContext, R.color.colorHeadingOne, ((MyViewHolderSpinner) holder).txtQus);
                                                    ((MyViewHolderSpinner) holder).lineView.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                // For a result whose parent_answer differs from the
                                                // choice, the items returned with false as the third
                                                // argument are removed from checkList by matching
                                                // id.
                                                ArrayList<CheckListBean> conditionalcheckListfalse = helper.getCheckListConditionworkorder(Integer.parseInt(checkList.get(position).getStrChecklistId()),
                                                        ((MyViewHolderSpinner) holder).spinner.getSelectedItem().toString(), false, checkList.get(position).getStrOrderId());

                                                if (conditionalcheckListfalse.size() > 0) {
                                                    // Walks checkList from the end so removing index j
                                                    // leaves all lower indices where they were; after a
                                                    // removal the inner loop breaks, so get(j) is not
                                                    // read again for an index that now holds another
                                                    // item or none.
                                                    for (int j = checkList.size() - 1; j >= 0; j--) {
                                                        for (int q = 0; q < conditionalcheckListfalse.size(); q++) {
                                                            if (checkList.get(j).getStrChecklistId()
                                                                    .equalsIgnoreCase(conditionalcheckListfalse.get(q).getStrChecklistId())) {
                                                                checkList.remove(j);
                                                                notifyDataSetChanged();
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    ((MyViewHolderSpinner) holder).lineView.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    } else {
                                        // With no follow-ups for this choice, the items returned
                                        // with false are removed by id, skipping headers, and the
                                        // answer is then set at the holder's current position.
                                        ArrayList<CheckListBean> conditionalcheckListfalse = helper.getCheckListConditionworkorder(Integer.parseInt(checkList.get(position).getStrChecklistId()),
                                                ((MyViewHolderSpinner) holder).spinner.getSelectedItem().toString(), false, checkList.get(position).getStrOrderId());

                                        if (conditionalcheckListfalse.size() > 0) {
                                            for (int j = checkList.size() - 1; j >= 0; j--) {
                                                for (int q = 0; q < conditionalcheckListfalse.size(); q++) {
                                                    if (isHeader(j) == false) {
                                                        if (checkList.get(j).getStrChecklistId()
                                                                .equalsIgnoreCase(conditionalcheckListfalse.get(q).getStrChecklistId())) {
                                                            checkList.remove(j);
                                                            notifyDataSetChanged();
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        checkList.get(parentPosition).setStrAnswer(((MyViewHolderSpinner) holder).spinner.getSelectedItem().toString());
                                        CommonHelper.setTextViewColor(mContext, R.color.colorHeadingOne, ((MyViewHolderSpinner) holder).txtQus);
                                    }
                                } else {
                                    // Choosing the prompt greys the row and saves an empty answer
                                    // with "0" in the database; the bean in checkList keeps its
                                    // previous answer.
                                    CommonHelper.setImageViewBackground(mContext, R.drawable.un_selected, ((MyViewHolderSpinner) holder).imv_status);
                                    RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderSpinner) holder).lineView, R.color.colorBtnDisabled);
                                    helper.updateAnswer(checkList.get(position).getStrChecklistId(), "", "0", false, strOrderId);
                                    CommonHelper.setTextViewColor(mContext, R.color.colorWorkOrderChecklistdefault, ((MyViewHolderSpinner) holder).txtQus);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {
                             //Do Nothing
                            }
                        });

                        ((MyViewHolderSpinner) holder).imgAttach.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!checkList.get(position).getStrAnswer().equalsIgnoreCase("")) {
                                    int count = checkList.get(position).getCheckListImageCount();
                                    CheckListBean checkListBean = checkList.get(position);
                                    mListener.onClick(checkListBean);
                                } else {
                                    Toast.makeText(mContext, "Enter an answer to capture the image", Toast.LENGTH_LONG).show();
                                }

                            }
                        });

                        break;
                    case 2:
                        // Holders are recycled across rows, so the watcher from this holder's last
                        // bind is taken off before setText; otherwise filling this row would fire
                        // the old watcher and save the text under the earlier row's position and
                        // id.
                        if (((MyViewHolderInt) holder).ed_input.getTag() instanceof TextWatcher) {
                            ((MyViewHolderInt) holder).ed_input.removeTextChangedListener((TextWatcher) ((MyViewHolderInt) holder).ed_input.getTag());
                        }
                        ((MyViewHolderInt) holder).txtQus.setText(checkList.get(position).getStrQuestion());
                        // A stored answer is shown with the answered colours, an empty one clears
                        // the field and greys the question. The watcher is added only after this,
                        // so filling the field does not save it back.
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
                        // Same attach-icon rule by image count as the other rows, tinted through a
                        // colour filter.
                        if (FlagStatus == 3) {
                            //Do Nothing
                        } else {
                            if (checkList.get(position).getCheckListImageCount() == 1) {
                                ((MyViewHolderInt) holder).imgAttach.setBackground(mContext.getResources().getDrawable(R.drawable.ic_hs_add_gallery));
                                ((MyViewHolderInt) holder).imgAttach.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDashboardApps), PorterDuff.Mode.SRC_IN);
                                ((MyViewHolderInt) holder).imgAttach.setVisibility(View.VISIBLE);
                                ((MyViewHolderInt) holder).txtBadgeCount.setVisibility(View.INVISIBLE);
                            } else if (checkList.get(position).getCheckListImageCount() > 1) {
                                ((MyViewHolderInt) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                ((MyViewHolderInt) holder).imgAttach.setColorFilter(ContextCompat.getColor(mContext, R.color.colorDashboardApps), PorterDuff.Mode.SRC_IN);
                                ((MyViewHolderInt) holder).txtBadgeCount.setText("" + checkList.get(position).getCheckListImageCount());
                                ((MyViewHolderInt) holder).txtBadgeCount.setVisibility(View.VISIBLE);
                                ((MyViewHolderInt) holder).imgAttach.setVisibility(View.VISIBLE);
                            } else if (checkList.get(position).getCheckListImageCount() == 0) {
                                ((MyViewHolderInt) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                ((MyViewHolderInt) holder).txtBadgeCount.setVisibility(View.INVISIBLE);
                                ((MyViewHolderInt) holder).imgAttach.setVisibility(View.VISIBLE);
                            }
                        }

                        // Stored in the input's tag after being added, which is how the next bind
                        // of this holder finds it to remove it.
                        TextWatcher intWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                                //Do Nothing
                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                                //Do Nothing
                            }

                            @SuppressLint("SetTextI18n")
                            @Override
                            public void afterTextChanged(Editable editable) {
                                // Text starting with a dot is refused with a toast and not saved:
                                // ".5" is rejected while "0.5" is stored. No other character is
                                // checked here.
                                boolean valid = true;
                                if (editable.toString().length() > 0) {
                                    String firstChar = String.valueOf(editable.charAt(0));
                                    if (firstChar != null && firstChar.length() > 0) {
                                        valid = true;
                                        if (firstChar.contains(".")) {
                                            valid = false;
                                            Toast.makeText(mContext, "Please enter correct value", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                                if (valid) {
                                    // Non-empty input marks the row answered and saves the text;
                                    // empty input saves an empty answer, still with "1", and greys
                                    // the row. The attach icon is shown in both cases.
                                    if (CommonHelper.getEditTextLength(((MyViewHolderInt) holder).ed_input) > 0) {
                                        ((MyViewHolderInt) holder).imgAttach.setVisibility(View.VISIBLE);
                                        CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, ((MyViewHolderInt) holder).imv_status);
                                        RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderInt) holder).lineView, R.color.colorDashboardApps);
                                        checkList.get(position).setStrAnswer(((MyViewHolderInt) holder).ed_input.getText().toString());
                                        helper.updateAnswer(checkList.get(position).getStrChecklistId(), checkList.get(position).getStrAnswer(),
                                                "1", false, strOrderId);
                                        CommonHelper.setTextViewColor(mContext, R.color.colorDashboardWeekDay, ((MyViewHolderInt) holder).txtQus);
                                    } else {
                                        ((MyViewHolderInt) holder).imgAttach.setVisibility(View.VISIBLE);
                                        CommonHelper.setImageViewBackground(mContext, R.drawable.un_selected, ((MyViewHolderInt) holder).imv_status);
                                        RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderInt) holder).lineView, R.color.colorBtnDisabled);
                                        checkList.get(position).setStrAnswer("");
                                        helper.updateAnswer(checkList.get(position).getStrChecklistId(), checkList.get(position).getStrAnswer(),
                                                "1", false, strOrderId);
                                        CommonHelper.setTextViewColor(mContext, R.color.colorWorkOrderChecklistdefault, ((MyViewHolderInt) holder).txtQus);
                                    }
                                }
                            }
                        };
                        ((MyViewHolderInt) holder).ed_input.addTextChangedListener(intWatcher);
                        ((MyViewHolderInt) holder).ed_input.setTag(intWatcher);
                        ((MyViewHolderInt) holder).imgAttach.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!checkList.get(position).getStrAnswer().equalsIgnoreCase("")) {
                                    int count = checkList.get(position).getCheckListImageCount();
                                    CheckListBean checkListBean = checkList.get(position);
                                    mListener.onClick(checkListBean);
                                } else {
                                    Toast.makeText(mContext, "Enter an answer to capture the image", Toast.LENGTH_LONG).show();
                                }

                            }
                        });
                        break;
                    case 3:
                        // As in the number row, the watcher from the previous bind is removed
                        // before the text is set, so rebinding writes nothing into another row.
                        if (((MyViewHolderString) holder).ed_input.getTag() instanceof TextWatcher) {
                            ((MyViewHolderString) holder).ed_input.removeTextChangedListener((TextWatcher) ((MyViewHolderString) holder).ed_input.getTag());
                        }
                        ((MyViewHolderString) holder).txtQus.setText(checkList.get(position).getStrQuestion());
                        // Stored text restores the answered look; an empty answer clears the field
                        // and greys the question.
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
                        // Same attach-icon rule by image count, tinted through setImageTintList as
                        // in the yes/no row.
                        if (FlagStatus == 3) {
                            //DO Nothing
                        } else {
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
                        TextWatcher textWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                                //Do Nothing
                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                                //Do Nothing
                            }

                            @SuppressLint("SetTextI18n")
                            @Override
                            public void afterTextChanged(Editable editable) {
                                // Any non-empty text is saved as the answer; clearing the field
                                // saves an empty answer with "1" and greys the row. There is no
                                // format check here, unlike the number row.
                                if (CommonHelper.getEditTextLength(((MyViewHolderString) holder).ed_input) > 0) {
                                    CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, ((MyViewHolderString) holder).imv_status);
                                    RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderString) holder).lineView, R.color.colorDashboardApps);
                                    checkList.get(position).setStrAnswer(((MyViewHolderString) holder).ed_input.getText().toString());
                                    helper.updateAnswer(checkList.get(position).getStrChecklistId(), checkList.get(position).getStrAnswer(),
                                            "1", false, strOrderId);
                                    CommonHelper.setTextViewColor(mContext, R.color.colorDashboardWeekDay, ((MyViewHolderString) holder).txtQus);
                                } else {
                                    CommonHelper.setImageViewBackground(mContext, R.drawable.un_selected, ((MyViewHolderString) holder).imv_status);
                                    RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderString) holder).lineView, R.color.colorBtnDisabled);
                                    checkList.get(position).setStrAnswer("");
                                    helper.updateAnswer(checkList.get(position).getStrChecklistId(), checkList.get(position).getStrAnswer(),
                                            "1", false, strOrderId);
                                    CommonHelper.setTextViewColor(mContext, R.color.colorWorkOrderChecklistdefault, ((MyViewHolderString) holder).txtQus);
                                }
                            }
                        };
                        ((MyViewHolderString) holder).ed_input.addTextChangedListener(textWatcher);
                        ((MyViewHolderString) holder).ed_input.setTag(textWatcher);

                        ((MyViewHolderString) holder).imgAttach.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!checkList.get(position).getStrAnswer().equalsIgnoreCase("")) {
                                    int count = checkList.get(position).getCheckListImageCount();
                                    CheckListBean checkListBean = checkList.get(position);
                                    mListener.onClick(checkListBean);
                                } else {
                                    Toast.makeText(mContext, "Enter an answer to capture the image", Toast.LENGTH_LONG).show();
                                }

                            }
                        });
                        break;

                    // The attach icon is shown in grey first; the branches below recolour it once
                    // there is an answer and hide it again in read-only mode while adding each
                    // checkbox.
                    case 4:
                        ((MyViewHolderMultipleChoice) holder).txtQus.setText(checkList.get(position).getStrQuestion());

                        ((MyViewHolderMultipleChoice) holder).imgAttach.setVisibility(View.VISIBLE);
                        ((MyViewHolderMultipleChoice) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                        ((MyViewHolderMultipleChoice) holder).imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorBtnDisabled)));
                        // Both branches rebuild the checkboxes from scratch and listen for
                        // changes; the answered branch also restores checks.
                        if (checkList.get(position).getStrAnswer().equals("")) {
                            ((MyViewHolderMultipleChoice) holder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorWorkOrderChecklistdefault));
                            ((MyViewHolderMultipleChoice) holder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.un_selected));
                            ((MyViewHolderMultipleChoice) holder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorBtnDisabled));
                            // listSelectedAnswer exists only for this bind and starts empty, so it
                            // records boxes in the order the user checks them.
                            ArrayList<String> checkboxlist = new ArrayList<>();
                            List<String> listSelectedAnswer = new ArrayList<>();
                            // Each suggestion's "name" becomes one checkbox; optString gives an
                            // empty string for an object without it.
                            suggestionArrays = new JSONArray(checkList.get(position).getStrSuggestion());

                            for (int i = 0; i < suggestionArrays.length(); i++) {
                                JSONObject JObject = suggestionArrays.optJSONObject(i);
                                checkboxlist.add(JObject.optString("name"));
                            }
                            ((MyViewHolderMultipleChoice) holder).linearLayout.removeAllViews();
                            // The recycled holder's old checkboxes were removed just above, so the
                            // container ends up with one box per suggestion.
                            for (int a = 0; a < checkboxlist.size(); a++) {
                                CheckBox checkBoxButton = new CheckBox(mContext);
                                checkBoxButton.setText(checkboxlist.get(a));

                                if (((MyViewHolderMultipleChoice) holder).linearLayout != null) {
                                    ((MyViewHolderMultipleChoice) holder).linearLayout.addView(checkBoxButton);
                                    checkBoxButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            // Checking appends the box text; unchecking removes
                                            // entries equal to it, ignoring case. The answer is
                                            // the selection joined with commas in check order:
                                            // check A then C gives "A,C", and unchecking A then
                                            // gives "C".
                                            if (isChecked) {
                                                listSelectedAnswer.add(buttonView.getText().toString().trim());
                                            } else {
                                                String currentSelectedValue = buttonView.getText().toString().trim();
                                                for (int j = 0; j < listSelectedAnswer.size(); j++) {
                                                    if (currentSelectedValue.equalsIgnoreCase(listSelectedAnswer.get(j))) {
                                                        listSelectedAnswer.remove(j);
                                                    }
                                                }
                                            }
                                            // A non-empty selection is saved with "1" and colours
                                            // the question, status icon, divider and attach icon
                                            // as answered.
                                            if (listSelectedAnswer.size() > 0) {
                                                StringBuilder stringBuilder = new StringBuilder();
                                                CommonHelper.setImageViewBackground(mContext, R.drawable.ic_tanker_selected_v2, ((MyViewHolderMultipleChoice) holder).imv_status);
                                                RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderMultipleChoice) holder).lineView, R.color.colorDashboardApps);
                                                for (int j = 0; j < listSelectedAnswer.size(); j++) {
                                                    if (j > 0)
                                                        stringBuilder.append(",");
                                                    stringBuilder.append(listSelectedAnswer.get(j));
                                                }
                                                checkList.get(position).setStrAnswer(stringBuilder.toString());
                                                helper.updateAnswer(checkList.get(position).getStrChecklistId(), checkList.get(position).getStrAnswer(),
                                                        "1", false, strOrderId);
                                                CommonHelper.setTextViewColor(mContext, R.color.colorDashboardWeekDay, ((MyViewHolderMultipleChoice) holder).txtQus);
                                                CommonHelper.setImageViewBackground(mContext, R.drawable.ic_hs_add_gallery, ((MyViewHolderMultipleChoice) holder).imgAttach);
                                                ((MyViewHolderMultipleChoice) holder).imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorDashboardApps)));
                                            }

                                            // Clearing the last box resets the answer in memory and
                                            // in the database to empty and greys the attach icon.
                                            if (listSelectedAnswer.size() == 0) {
                                                CommonHelper.setTextViewColor(mContext, R.color.colorWorkOrderChecklistdefault, ((MyViewHolderMultipleChoice) holder).txtQus);
                                                CommonHelper.setImageViewBackground(mContext, R.drawable.un_selected, ((MyViewHolderMultipleChoice) holder).imv_status);
                                                RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderMultipleChoice) holder).lineView, R.color.colorBtnDisabled);
                                                checkList.get(position).setStrAnswer("");
                                                helper.updateAnswer(checkList.get(position).getStrChecklistId(), "", "0", false, strOrderId);
                                                ((MyViewHolderMultipleChoice) holder).imgAttach.setBackgroundResource(R.drawable.ic_hs_add_gallery);
                                                ((MyViewHolderMultipleChoice) holder).imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorBtnDisabled)));
                                            }
                                        }
                                    });
                                }
                                // Read-only state is applied per checkbox. With no suggestions the
                                // loop never runs, so the attach icon made visible above stays
                                // visible even in mode 3.
                                if (FlagStatus == 3) {
                                    checkBoxButton.setClickable(false);
                                    checkBoxButton.setEnabled(false);
                                    ((MyViewHolderMultipleChoice) holder).imgAttach.setVisibility(View.INVISIBLE);
                                    ((MyViewHolderMultipleChoice) holder).txtBadgeCount.setVisibility(View.INVISIBLE);
                                } else {
                                    checkBoxButton.setClickable(true);
                                    checkBoxButton.setEnabled(true);
                                    ((MyViewHolderMultipleChoice) holder).imgAttach.setVisibility(View.VISIBLE);
                                    ((MyViewHolderMultipleChoice) holder).txtBadgeCount.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            ((MyViewHolderMultipleChoice) holder).txtQus.setTextColor(mContext.getResources().getColor(R.color.colorDashboardWeekDay));
                            ((MyViewHolderMultipleChoice) holder).imv_status.setBackground(mContext.getResources().getDrawable(R.drawable.ic_tanker_selected_v2));
                            ((MyViewHolderMultipleChoice) holder).lineView.setBackgroundColor(mContext.getResources().getColor(R.color.colorDashboardApps));
                            ((MyViewHolderMultipleChoice) holder).imgAttach.setBackground(mContext.getResources().getDrawable(R.drawable.ic_hs_add_gallery));
                            ((MyViewHolderMultipleChoice) holder).imgAttach.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorDashboardApps)));
                            ArrayList<String> checkboxlist = new ArrayList<>();
                            List<String> listSelectedAnswer = new ArrayList<>();
                            // Answered branch: the same boxes are rebuilt, then checked from the
                            // stored comma-separated answer.
                            suggestionArrays = new JSONArray(checkList.get(position).getStrSuggestion());
                            for (int i = 0; i < suggestionArrays.length(); i++) {
                                JSONObject JObject = suggestionArrays.optJSONObject(i);
                                checkboxlist.add(JObject.optString("name"));
                            }
                            ((MyViewHolderMultipleChoice) holder).linearLayout.removeAllViews();
                            for (int a = 0; a < checkboxlist.size(); a++) {
                                CheckBox checkBoxButton = new CheckBox(mContext);
                                checkBoxButton.setText(checkboxlist.get(a));

                                if (((MyViewHolderMultipleChoice) holder).linearLayout != null) {
                                    ((MyViewHolderMultipleChoice) holder).linearLayout.addView(checkBoxButton);
                                }
                                // The stored answer is split on commas and each part is compared
                                // whole, ignoring case: "A,C" checks boxes A and C, while a part
                                // with a leading space such as " C" matches no box. setChecked
                                // runs before any listener is attached, so restoring saves
                                // nothing.
                                String[] answerTest = checkList.get(position).getStrAnswer().split(",");
                                for (int b = 0; b < answerTest.length; b++) {
                                    if (checkboxlist.get(a).equalsIgnoreCase(answerTest[b])) {
                                        checkBoxButton.setChecked(true);
                                    }
                                }
                                if (FlagStatus == 3) {
                                    checkBoxButton.setClickable(false);
                                    checkBoxButton.setEnabled(false);
                                    ((MyViewHolderMultipleChoice) holder).imgAttach.setVisibility(View.INVISIBLE);
                                    ((MyViewHolderMultipleChoice) holder).txtBadgeCount.setVisibility(View.INVISIBLE);
                                } else {
                                    checkBoxButton.setClickable(true);
                                    checkBoxButton.setEnabled(true);
                                    // Here the answer is rebuilt from every checked box in the
                                    // container by CommonHelper.checkedTexts rather than from a
                                    // running list. It is saved with "1" even when empty, and a
                                    // non-empty result counts as answered for the colours.
                                    checkBoxButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            String answer = CommonHelper.checkedTexts(((MyViewHolderMultipleChoice) holder).linearLayout);
                                            boolean answered = answer.length() > 0;
                                            checkList.get(position).setStrAnswer(answer);
                                            helper.updateAnswer(checkList.get(position).getStrChecklistId(), checkList.get(position).getStrAnswer(),
                                                    "1", false, strOrderId);
                                            CommonHelper.setTextViewColor(mContext, answered ? R.color.colorDashboardWeekDay : R.color.colorWorkOrderChecklistdefault, ((MyViewHolderMultipleChoice) holder).txtQus);
                                            CommonHelper.setImageViewBackground(mContext, answered ? R.drawable.ic_tanker_selected_v2 : R.drawable.un_selected, ((MyViewHolderMultipleChoice) holder).imv_status);
                                            RequestParamsBuilder.setViewBackgroundColor(mContext, ((MyViewHolderMultipleChoice) holder).lineView, answered ? R.color.colorDashboardApps : R.color.colorBtnDisabled);
                                        }
                                    });
                                    ((MyViewHolderMultipleChoice) holder).imgAttach.setVisibility(View.VISIBLE);
                                    ((MyViewHolderMultipleChoice) holder).txtBadgeCount.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        ((MyViewHolderMultipleChoice) holder).imgAttach.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // As in the other rows, an empty answer blocks image capture with
                                // a toast and an answered row hands its bean to mListener.
                                if (!checkList.get(position).getStrAnswer().equalsIgnoreCase("")) {
                                    int count = checkList.get(position).getCheckListImageCount();
                                    CheckListBean checkListBean = checkList.get(position);
                                    mListener.onClick(checkListBean);
                                } else {
                                    Toast.makeText(mContext, "Enter an answer to capture the image", Toast.LENGTH_LONG).show();
                                }

                            }
                        });

                        // Only the last pass of this loop decides: the divider is hidden when this
                        // row is the last item and shown otherwise. With 5 items, position 4 hides
                        // it and position 2 shows it.
                        for (int i = 0; i < checkList.size(); i++) {
                            if (i == position) {
                                ((MyViewHolderMultipleChoice) holder).lineView.setVisibility(View.GONE);
                            } else {
                                ((MyViewHolderMultipleChoice) holder).lineView.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                }
            } catch (Exception er) {
                // Any failure while binding a question row, such as a JSON parse error, is logged
                // here, and the row keeps whatever was set before the failure.
                CommonHelper.logException(er, "CheckListAdapter getItem ", "Er");
            }
        }
    }

    /**
     * Set progress value
     */
    @SuppressLint("SetTextI18n")
    private void setProgressValue() {
        // Counts answered items in DetailsActivity_v2's static tempCheckList, not in checkList,
        // and shows the share on that activity's progress bar and counter. percent uses integer
        // division, so 3 answered of 8 gives 37. When every item is answered the bar is tinted
        // colorTanker; an empty list also meets counter == size, and its loop, which divides by
        // the size, never runs.
        int counter = 0;
        int percent;
        for (int i = 0; i < DetailsActivity_v2.tempCheckList.size(); i++) {
            if (!DetailsActivity_v2.tempCheckList.get(i).getStrAnswer().equalsIgnoreCase("")) {
                counter += 1;
            }
            // Recomputed on every pass, so the value from the last item is the one left on the
            // bar.
            percent = (counter * 100) / DetailsActivity_v2.tempCheckList.size();
            DetailsActivity_v2.barAnsweredOrder.setProgress(percent);

        }
        DetailsActivity_v2.txtCountOrder.setText(RequestParamsBuilder.newBuilder(counter, "(", " / ")
                .append(DetailsActivity_v2.tempCheckList.size()).append(")").toString());
        if(counter==DetailsActivity_v2.tempCheckList.size()){
            DetailsActivity_v2.barAnsweredOrder.setProgressTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorTanker)));
        }
    }

    /**
     * Headers get 111 and questions 0 to 4 by type string, mirroring the mapping in
     * onBindViewHolder. An unknown string, or an exception such as a null type string reaching the
     * switch, gives -1, which onCreateViewHolder turns into the yes/no row.
     */
    @Override
    public int getItemViewType(int position) {
        int type = -1;
        try {
            if (isHeader(position)) {
                type = 111;
            } else {
                String strChecklistType = checkList.get(position).getStrChecklistType();
                switch (strChecklistType) {
                    case "boolean":
                        type = 0;
                        break;
                    case "suggestion":
                        type = 1;
                        break;
                    case "number":
                        type = 2;
                        break;
                    case "text":
                        type = 3;
                        break;
                    case "multiple_choice":
                        type = 4;
                        break;
                    default:
                        type = -1;
                        break;
                }
            }
        } catch (Exception er) {
            CommonHelper.logException(er, "CheckListAdapter getItem ", "Er");
            type = -1;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // Counts headers and questions together, so it grows and shrinks as conditional questions
        // are inserted or removed.
        return checkList.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so it moves with the row when items are inserted or
        // removed.
        return i;
    }

    /**
     * Is header
     * @param position position
     * @return true if header else false
     */
    public boolean isHeader(int position) {
        // Group items mark headers; every other item is treated as a question bean.
        return checkList.get(position) instanceof Group;
    }

    /**
     * Save checklist answers
     * @param i position
     */
    public void saveCheckListAnswers(int i) {
        // Normalises the answer at index i by its type and then saves it under the adapter's
        // strOrderId with "1". multiple_choice and unknown types skip the switch and are saved as
        // they stand; a null type string throws in the switch before anything is saved.
        String strChecklistType = checkList.get(i).getStrChecklistType();
        switch (strChecklistType) {
            case "boolean":
                String strAnswer = checkList.get(i).getStrAnswer();
                // "yes" and "true", ignoring case, which the row shows as yes, become "yes", the
                // form the row and the upload read as yes; every other value, including empty,
                // becomes "0".
                if (checkList.get(i).getStrAnswer().equalsIgnoreCase("yes")
                        || checkList.get(i).getStrAnswer().equalsIgnoreCase("True")) {
                    checkList.get(i).setStrAnswer("yes");
                } else {
                    checkList.get(i).setStrAnswer("0");
                }
                break;
            case "suggestion":
            case "number":
            case "text":
                // Reads and re-sets the same value, so suggestion, number and text answers reach
                // the save unchanged.
                strAnswer = checkList.get(i).getStrAnswer();
                checkList.get(i).setStrAnswer(strAnswer);
                break;
        }
        helper.updateAnswer(checkList.get(i).getStrChecklistId(), checkList.get(i).getStrAnswer(),
                "1", false, strOrderId);
    }
}
