/*
 * Shows an editable list of selected assets in which each row has a name, a count with increment
 * and decrement buttons, a remarks field and a delete button. The adapter keeps the caller's
 * ArrayList of AssetsId as given, and every edit is written straight into its elements, so
 * getArrayList returns the edited data. Button taps change the count and then call
 * notifyDataSetChanged, which rebinds every row. Binding sets the count text, which fires the
 * count TextWatcher, and both paths apply the same enable and colour rules to the buttons.
 * Deleting a row reports its asset name through AdapterremoveCallback before the element is
 * removed.
 */
package com.telvavan.vms.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.vms.AdapterremoveCallback;
import com.telvavan.vms.model.AssetsId;

import java.util.ArrayList;

public class SelectedAssetsAdapter extends RecyclerView.Adapter {

    Context context;

    private boolean clicked;


    ArrayList<AssetsId> arrObj;
    /**
     * Supplied by the constructor and called by the delete button; the static
     * getAdapterremoveCallback exposes it to other code.
     */
    private AdapterremoveCallback adapterremoveCallback;


    public void setNotifyOnChange(boolean b) {

    }
    /**
     * Listeners are attached once, when the holder is created, and each one reads
     * getAdapterPosition when it fires, so it acts on whichever element the holder is bound to at
     * that moment.
     */
    public class HolderQuestionPaper extends RecyclerView.ViewHolder {


        ImageView imgDec, imgInc,img_spare_delate;
        EditText tvPartValue,asset_remarks_txt;
        TextView tv_name;
        public HolderQuestionPaper(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.txt_selected_spare_parts_name);
            tvPartValue = itemView.findViewById(R.id.txt_spare_value);
            asset_remarks_txt=itemView.findViewById(R.id.asset_remarks_txt);
            imgDec = itemView.findViewById(R.id.img_spare_dec);
            img_spare_delate = itemView.findViewById(R.id.img_spare_delate);
            imgInc = itemView.findViewById(R.id.img_spare_inc);




            String wansneone=asset_remarks_txt.getText().toString();
            if (getAdapterPosition() >= 0) {
                int adapterPOsition = getAdapterPosition();
                arrObj.get(adapterPOsition).setRemarks(wansneone);

            }


            imgDec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPOsition = getAdapterPosition();
                    // A holder with no position, for example during layout right after a removal,
                    // ignores the tap.
                    if (adapterPOsition == RecyclerView.NO_POSITION) return;
                    // The count is lowered by one with no bound checked here, for example 3
                    // becomes 2; the floor comes from binding, which disables this button when the
                    // count is 1 or less.
                    int value = arrObj.get(adapterPOsition).getAssetCount();
                    value = value - 1;
                    arrObj.get(adapterPOsition).setAssetCount(value);
                    // Rebinding every row refreshes this row's count text and button states, and
                    // the rebind also goes through the count watcher.
                    notifyDataSetChanged();
                }
            });
            img_spare_delate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPOsition = getAdapterPosition();
                    if (adapterPOsition == RecyclerView.NO_POSITION) return;
                    // The asset name is passed to the callback before removal, while the element
                    // can still be read.
                    if(arrObj.size()>0){
                        adapterremoveCallback.onRemoveCallback(arrObj.get(adapterPOsition).getAssetsname());
                    }
                    // Elements after this index shift down by one, so the full notify rebinds them
                    // at their new positions.
                    arrObj.remove(adapterPOsition);
                    notifyDataSetChanged();
                }
            });

            imgInc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPOsition = getAdapterPosition();
                    if (adapterPOsition == RecyclerView.NO_POSITION) return;
                    int value = arrObj.get(adapterPOsition).getAssetCount();
                    // No upper limit is applied, so for example 5 becomes 6.
                    value = value + 1;
                    arrObj.get(adapterPOsition).setAssetCount(value);

                    notifyDataSetChanged();
                }
            });
            asset_remarks_txt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Empty text is not stored, so clearing the field leaves the previous remark
                    // in the model.
                    if (!s.toString().equalsIgnoreCase("")) {
                        int adapterPOsition = getAdapterPosition();
                        arrObj.get(adapterPOsition).setRemarks(s.toString());
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {


                }
            });

            tvPartValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!s.toString().equalsIgnoreCase("")) {
                    int adapterPOsition = getAdapterPosition();
                    // The text is parsed with Integer.parseInt, so it must be a plain decimal int;
                    // for example, "4" sets the count to 4.
                    int value1 = Integer.parseInt("" + s);
                    arrObj.get(adapterPOsition).setAssetCount(value1);

                    // Count 1 greys out and disables decrement, a count above 1 enables it in
                    // colorDashboardApps, and 0 or less disables it and returns before the
                    // increment button is touched.
                    if (arrObj.get(adapterPOsition).getAssetCount() == 1) {

                        imgDec.setEnabled(false);
                        imgDec.setClickable(false);
                        imgDec.setColorFilter(getOuterAdapter().context.getResources().getColor(R.color.colorDividerLineColor),PorterDuff.Mode.SRC_IN);

                    } else if (arrObj.get(adapterPOsition).getAssetCount() > 1) {
                        imgDec.setEnabled(true);
                        imgDec.setClickable(true);
                        imgDec.setColorFilter(getOuterAdapter().context.getResources().getColor(R.color.colorDashboardApps), PorterDuff.Mode.SRC_IN);

                    } else {
                        imgDec.setEnabled(false);
                        imgDec.setClickable(false);
                        imgDec.setColorFilter(getOuterAdapter().context.getResources().getColor(R.color.colorDividerLineColor),PorterDuff.Mode.SRC_IN);
                        return;
                    }
                    // This is reached only for a count of 1 or more, so increment is enabled for
                    // any positive count.
                    imgInc.setEnabled(true);
                    imgInc.setClickable(true);
                    imgInc.setColorFilter(getOuterAdapter().context.getResources().getColor(R.color.colorDashboardApps), PorterDuff.Mode.SRC_IN);
                } else {
                    // With an empty field both buttons are disabled until a number is typed.
                    imgDec.setEnabled(false);
                    imgDec.setClickable(false);
                    imgDec.setColorFilter(getOuterAdapter().context.getResources().getColor(R.color.colorDividerLineColor),PorterDuff.Mode.SRC_IN);
                    imgInc.setEnabled(false);
                    imgInc.setClickable(false);
                    imgInc.setColorFilter(getOuterAdapter().context.getResources().getColor(R.color.colorDividerLineColor),PorterDuff.Mode.SRC_IN);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {


        }
    });

        }

        /**
         * Gives the watchers access to the enclosing adapter's context for colour lookups.
         */
        final SelectedAssetsAdapter getOuterAdapter() {
            return SelectedAssetsAdapter.this;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates HolderQuestionPaper.
        onBindViewHolder((HolderQuestionPaper) holder, position);
    }

    public void onBindViewHolder(HolderQuestionPaper poll, int position) {

        poll.tv_name.setText("" + arrObj.get(position).getAssetsname());
        // Setting this text fires tvPartValue's watcher, which stores the same count again and
        // reapplies the button states.
        poll.tvPartValue.setText("" + arrObj.get(position).getAssetCount());
        // A null remark is shown as empty; clearing it explicitly also removes text left over from
        // a previous binding of the holder.
        if(arrObj.get(position).getRemarks()!=null){
            poll.asset_remarks_txt.setText("" +arrObj.get(position).getRemarks());
        }else{
            poll.asset_remarks_txt.setText("");
        }

       String wansneone=poll.asset_remarks_txt.getText().toString();





        // These are the same three cases as the count watcher: 1 disables decrement, above 1
        // enables it, 0 or less disables it and returns.
        if (arrObj.get(position).getAssetCount() == 1) {
            poll.imgDec.setEnabled(false);
            poll.imgDec.setClickable(false);
            poll.imgDec.setColorFilter(context.getResources().getColor(R.color.colorDividerLineColor),PorterDuff.Mode.SRC_IN);

        } else if (arrObj.get(position).getAssetCount() > 1) {

            poll.imgDec.setEnabled(true);
            poll.imgDec.setClickable(true);
            poll.imgDec.setColorFilter(context.getResources().getColor(R.color.colorDashboardApps),PorterDuff.Mode.SRC_IN);


        } else {
            poll.imgDec.setEnabled(false);
            poll.imgDec.setClickable(false);
            poll.imgDec.setColorFilter(context.getResources().getColor(R.color.colorDividerLineColor),PorterDuff.Mode.SRC_IN);
            // The early return leaves the increment button in whatever state it already had.
            return;
        }

        poll.imgInc.setEnabled(true);
        poll.imgInc.setClickable(true);

        poll.imgInc.setColorFilter(context.getResources().getColor(R.color.colorDashboardApps),PorterDuff.Mode.SRC_IN);

    }

    @Override
    public HolderQuestionPaper onCreateViewHolder(ViewGroup parent, int viewTypesss) {
        // The view type is ignored, so every row uses the same assetistitem_row layout.
        View layoutVieww = LayoutInflater.from(context).inflate(R.layout.assetistitem_row, parent, false);
        HolderQuestionPaper sch = new HolderQuestionPaper(layoutVieww);
        return sch;
    }


    public SelectedAssetsAdapter(Context context, ArrayList<AssetsId> arrObj, AdapterremoveCallback adapterremoveCallback) {
        this.arrObj = arrObj;
        this.adapterremoveCallback = adapterremoveCallback;
        this.context = context;


    }
    public ArrayList<AssetsId> getArrayList() {

        return this.arrObj;
    }



    @Override
    public int getItemCount() {
        return this.arrObj.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes for any element that shifts after a deletion.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position.
        return position;
    }

    /**
     * Static accessor for the callback of the given adapter instance.
     */
    public static AdapterremoveCallback getAdapterremoveCallback(SelectedAssetsAdapter selectedCallback) {
        return selectedCallback.adapterremoveCallback;
    }



}
