/*
 * Lists the shift handover notes in a RecyclerView, with each row showing a note's text and
 * whether it is Accepted or Posted. Tapping the text of a posted note loads its guid and text into
 * AddShiftTeamNotesFragment's static fields in Update mode, and tapping an accepted note resets
 * those fields to Add mode. The close icon is shown only on posted notes; it deletes the note by
 * guid through DatabaseHelper and then calls the fragment's static setData.
 */
package com.telvavan.shifthandover.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.shifthandover.ShiftHandOverModel;
import com.telvavan.shifthandover.fragments.AddShiftTeamNotesFragment;

import java.util.List;

public class ShiftAddNotesAdapter  extends RecyclerView.Adapter<ShiftAddNotesAdapter.MyViewHolder> {

    /**
     * The list is held by reference; this adapter only reads it and does not add or remove entries
     * itself.
     */
    private List<ShiftHandOverModel> shiftFinishList;
    private Context mContext;
    /**
     * Created once per adapter from the context given to the constructor.
     */
    private DatabaseHelper helper;
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtShiftTeamDesc;
        public TextView txtStatus;
        public ImageView imgClose;


        /**
         * The holder itself handles taps on the text and on the close icon, and its onClick tells
         * them apart by view id.
         */
        public MyViewHolder(View view) {
            super(view);
            txtShiftTeamDesc = (TextView) view.findViewById(R.id.txt_shift_finish_team_desc);
            txtShiftTeamDesc.setOnClickListener(this);

            imgClose = (ImageView) view.findViewById(R.id.img_shift_desc_close);
            imgClose.setOnClickListener(this);

            txtStatus = (TextView) view.findViewById(R.id.txt_shift_finish_status);

            view.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    getAdapterPosition(); // gets item position

                }
            });

        }

        @Override
        public void onClick(View v) {
            // Taps that arrive while the row has no adapter position are ignored, so the list
            // lookups below never receive -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            int id = v.getId();
            switch (id) {
                case R.id.txt_shift_finish_team_desc:
                    // getAdapterPosition can return NO_POSITION (-1) during layout changes; such
                    // a tap is ignored above.
                    int pos = getAdapterPosition(); // gets item position
                    if(!shiftFinishList.get(pos).isShiftIsAccepted()) { // notes not yet accepted open in edit mode
                        AddShiftTeamNotesFragment.strSelectedGuid = shiftFinishList.get(pos).getStrsSiftGuid();
                        AddShiftTeamNotesFragment.strBtnType = "Update";
                        AddShiftTeamNotesFragment.edtShiftNotesDesc.setText(shiftFinishList.get(pos).getStrShiftNotesName());
                    }else{
                        AddShiftTeamNotesFragment.strBtnType = "Add";
                        AddShiftTeamNotesFragment.edtShiftNotesDesc.setText("");
                        AddShiftTeamNotesFragment.strSelectedGuid = "";
                    }
                    break;
                // The close icon is shown only on posted notes, so this branch runs only for notes
                // that have not been accepted.
                case R.id.img_shift_desc_close:
                    int mPos = getAdapterPosition(); // gets item position
                    AddShiftTeamNotesFragment.edtShiftNotesDesc.setText("");
                    // Deletes the row in the database; the in-memory list and the RecyclerView are
                    // not changed here.
                    helper.deleteShiftNotesById(shiftFinishList.get(mPos).getStrsSiftGuid());
                    // Runs after the delete so that whatever setData reads no longer includes the
                    // removed note.
                    AddShiftTeamNotesFragment.setData(); 
                    break;
                default:

                    break;
            }
        }
    }

    public ShiftAddNotesAdapter(List<ShiftHandOverModel> shiftFinishList, Context mContext) {
        this.shiftFinishList = shiftFinishList;
        this.mContext = mContext;
        this.helper = new DatabaseHelper(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_add_shift_notes_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ShiftHandOverModel data = shiftFinishList.get(position);
        holder.txtShiftTeamDesc.setText(data.getStrShiftNotesName());
       // The accepted flag sets both the status text and whether the close icon appears, so an
       // accepted note cannot be deleted from its row.
       if(data.isShiftIsAccepted()) {
            holder.txtStatus.setText("Status: Accepted");
            holder.imgClose.setVisibility(View.GONE);
        }else {
            holder.txtStatus.setText("Status: Posted");
            holder.imgClose.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return shiftFinishList.size();
    }
}
