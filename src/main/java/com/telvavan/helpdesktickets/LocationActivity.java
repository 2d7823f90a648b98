/*
 * Shows a space's name, its QR code prefixed with "#", and its path, all from the fragment
 * arguments, and offers two choices: raise a ticket for the space or open its equipment. Both
 * choices navigate through the nav graph. The stored CREATE_HELPDESK_PAGE setting decides the
 * titles and where the ticket choice leads: "asset" opens the asset list, and any other value
 * opens the category step with the stored space selection as the location.
 */
package com.telvavan.helpdesktickets;

import androidx.navigation.Navigation;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telvavan.R;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;

public class LocationActivity extends Fragment implements View.OnClickListener{

    private LinearLayout layoutRaiseTicket, layoutTicketAsset;
    private Context mContext;

    /**
     * Category id from the arguments (0 when absent), passed on unchanged to the category step.
     */
    private int CategoryId;

    /**
     * Needs arguments holding spacename, qr_code, spacepath and category_id; getArguments() is
     * read without a null check.
     */
    private void initView(View view) {

        TextView txtSpaceName = (TextView)view.findViewById(R.id.txt_space_name);
        txtSpaceName.setText(getArguments().getString("spacename"));

        TextView txtQRCode = (TextView)view.findViewById(R.id.txt_qr_code);
        txtQRCode.setText("#" + getArguments().getString("qr_code"));

        TextView txtSpacePath = (TextView)view.findViewById(R.id.txt_space_path);
        txtSpacePath.setText(getArguments().getString("spacepath"));

        CategoryId = getArguments().getInt("category_id",0);

        layoutRaiseTicket = (LinearLayout)view.findViewById(R.id.layout_raise_ticket);
        layoutRaiseTicket.setOnClickListener(this);

        layoutTicketAsset = (LinearLayout)view.findViewById(R.id.layout_ticket_asset);
        layoutTicketAsset.setOnClickListener(this);

        ImageView imgBack = view.findViewById(R.id.img_helpdesk_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        TextView txt_title = view.findViewById(R.id.txt_space_title);
        TextView txtAssetTitle = view.findViewById(R.id.txt_asset_title);

        // In asset mode only the two titles change; the click targets stay the same, and onClick
        // branches on the same setting.
        if (ApplicationSettings.read(Utils.CREATE_HELPDESK_PAGE,"").equalsIgnoreCase("asset")) {
            txt_title.setText(R.string.select_space);
            txtAssetTitle.setText(R.string.find_asset_space);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.layout_raise_ticket) {
            if (ApplicationSettings.read(Utils.CREATE_HELPDESK_PAGE,"").equalsIgnoreCase("asset")) {
                // The asset list is a destination of the nav graph, not an activity.
                Navigation.findNavController(v).navigate(R.id.asset_list, new Bundle());
            } else {
                // Location and team come from the stored space selection, each defaulting to 0,
                // not from this fragment's arguments.
                int locationID = ApplicationSettings.read(Utils.SPACE_SELECTION_ID, 0);

                Bundle bundle = new Bundle();
                bundle.putString("space_name", getArguments().getString("spacename"));
                bundle.putBoolean("isAsset",true);
                // No equipment is chosen on this path, so the equipment id is 0 and the space path
                // fills selected_equipment_name.
                bundle.putInt("selected_equipment_id", 0);
                bundle.putString("selected_equipment_name", getArguments().getString("spacepath"));
                bundle.putInt("selected_location_id", locationID);
                bundle.putInt("selected_team_id", ApplicationSettings.read(Utils.SPACE_SELECTION_TEAM_ID, 0));
                bundle.putInt("category_id", CategoryId);
                Navigation.findNavController(v).navigate(R.id.action_general_category_subcategory, bundle);
            }
        } else if (i == R.id.layout_ticket_asset) {
            Bundle bundle = new Bundle();
            // The scanned QR code goes on under the key barcode.
            bundle.putString("barcode", getArguments().getString("qr_code"));
            Navigation.findNavController(v).navigate(R.id.action_equipment_category, bundle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_location, container, false);
        mContext = getContext();
        initView(view);
        return view;
    }
}
