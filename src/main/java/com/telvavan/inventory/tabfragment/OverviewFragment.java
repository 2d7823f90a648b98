/*
 * Shows the inventory overview screen and turns taps on its process and view-all labels into
 * navigation to the inventory list screen. onCreateView inflates the layout and calls initView,
 * which looks up the labels and registers this fragment as click listener for six of them. onClick
 * builds a JSON filter for the tapped category (incoming, internal or outgoing) and passes it,
 * with a title, in the Bundle for the list destination. Process labels add a state condition to
 * the filter; view-all labels filter by picking type only.
 */
package com.telvavan.inventory.tabfragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.telvavan.R;
import com.telvavan.utils.SharedHelpers;

import org.json.JSONArray;

public class OverviewFragment extends Fragment implements View.OnClickListener {
    /**
     * The waiting and late labels are looked up but get no click listener, so only the process and
     * view-all labels react to taps.
     */
    TextView txtIncomingWaiting, txtIncomingLate, txtIncomingProcess, txtInternalWaiting, txtInternalLate, txtInternalProcess, txtOutgoingWaiting, txtOutgoingLate, txtOutgoingProcess;
    TextView txtIncomingViewAll, txtInternalViewAll, txtOutgoingViewAll;
    Context mContext;
    int IncomingWaitingCount = 0, IncomingLateCount = 0, IncomingProcessCount = 0, InternalWaitingCount = 0, InternalLateCount = 0, InternalProcessCount = 0,
            OutgoingWaitingCount = 0, OutgoingLateCount = 0, OutgoingProcessCount = 0;

    /**
     * Each process array is appended as the value of its picking-type term, and arrSate is the
     * value list of the state term. Their contents when a label is tapped decide the filter that
     * is sent.
     */
    JSONArray arrIncomingProcess, arrInternalProcess, arrOutgoingProcess,arrSate;
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        Bundle b;
        // Dispatches on the view id; any view not listed here throws IllegalStateException, so a
        // new view registered with this listener needs its own case.
        switch (v.getId()) {
            case R.id.txt_incoming_process:
                // Takes the helper's array for picking_type_id and appends the incoming id array
                // as its last element.
                JSONArray term1 = SharedHelpers.domainTerm("picking_type_id", "in");
                term1.put(arrIncomingProcess);
                JSONArray term2 = new JSONArray();
                term2.put("state");
                term2.put("in");
                term2.put(arrSate);
                // Places "&" before the two terms, the prefix form in which it joins them, giving
                // ["&", term1, ["state", "in", arrSate]].
                JSONArray arrIncomingP = new JSONArray();
                arrIncomingP.put("&");
                arrIncomingP.put(term1);
                arrIncomingP.put(term2);
                b = new Bundle();
                // The filter travels as a JSON string under the key domain and the heading under
                // title, so the destination has to read these same keys.
                b.putString("domain", arrIncomingP.toString());
                b.putString("title", "Incoming");
                Navigation.findNavController(v).navigate(R.id.action_fragment_inventory_to_fragment_inventory_list, b);
                break;

            case R.id.txt_incoming_view_all:
                JSONArray term11 = SharedHelpers.domainTerm("picking_type_id", "in");
                term11.put(arrIncomingProcess);
                // Wraps the single picking-type term in an outer array with no "&" and no state
                // term, so this filter carries no state condition.
                JSONArray arrIncomingP1 = new JSONArray();
                arrIncomingP1.put(term11);
                b = new Bundle();
                b.putString("domain", arrIncomingP1.toString());
                b.putString("title", "Incoming");
                Navigation.findNavController(v).navigate(R.id.action_fragment_inventory_to_fragment_inventory_list, b);
                break;

            case R.id.txt_internal_process:
                // Same shape as the incoming case, built from the internal id array and shown
                // under the title Internal Transfers.
                JSONArray term3 = SharedHelpers.domainTerm("picking_type_id", "in");
                term3.put(arrInternalProcess);
                JSONArray term4 = new JSONArray();
                term4.put("state");
                term4.put("in");
                term4.put(arrSate);
                JSONArray arrInternalP = new JSONArray();
                arrInternalP.put("&");
                arrInternalP.put(term3);
                arrInternalP.put(term4);
                b = new Bundle();
                b.putString("domain", arrInternalP.toString());
                b.putString("title", "Internal Transfers");
                Navigation.findNavController(v).navigate(R.id.action_fragment_inventory_to_fragment_inventory_list, b);
                break;

            case R.id.txt_view_all_internal:
                JSONArray term13 = SharedHelpers.domainTerm("picking_type_id", "in");
                term13.put(arrInternalProcess);
                JSONArray arrInternalP1 = new JSONArray();
                arrInternalP1.put(term13);
                b = new Bundle();
                b.putString("domain", arrInternalP1.toString());
                b.putString("title", "Internal Transfers");
                Navigation.findNavController(v).navigate(R.id.action_fragment_inventory_to_fragment_inventory_list, b);
                break;

            case R.id.txt_outgoing_process:
                // Outgoing variant of the process filter, built from arrOutgoingProcess and shown
                // under the title Outgoing.
                JSONArray term5 = SharedHelpers.domainTerm("picking_type_id", "in");
                term5.put(arrOutgoingProcess);
                JSONArray term6 = new JSONArray();
                term6.put("state");
                term6.put("in");
                term6.put(arrSate);
                JSONArray arrOutgoingP = new JSONArray();
                arrOutgoingP.put("&");
                arrOutgoingP.put(term5);
                arrOutgoingP.put(term6);
                b = new Bundle();
                b.putString("domain", arrOutgoingP.toString());
                b.putString("title", "Outgoing");
                Navigation.findNavController(v).navigate(R.id.action_fragment_inventory_to_fragment_inventory_list, b);
                break;

            case R.id.txt_outgoing_view_all:
                JSONArray term15 = SharedHelpers.domainTerm("picking_type_id", "in");
                term15.put(arrOutgoingProcess);
                JSONArray arrOutgoingP1 = new JSONArray();
                arrOutgoingP1.put(term15);
                b = new Bundle();
                b.putString("domain", arrOutgoingP1.toString());
                b.putString("title", "Outgoing");
                Navigation.findNavController(v).navigate(R.id.action_fragment_inventory_to_fragment_inventory_list, b);
                break;

            default:
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    private void initView(View v) {
        txtIncomingWaiting = v.findViewById(R.id.txt_incoming_waiting);
        txtIncomingLate = v.findViewById(R.id.txt_incoming_late);
        txtIncomingProcess = v.findViewById(R.id.txt_incoming_process);
        txtInternalWaiting = v.findViewById(R.id.txt_internal_waiting);
        txtInternalLate = v.findViewById(R.id.txt_internal_late);
        txtInternalProcess = v.findViewById(R.id.txt_internal_process);
        txtOutgoingWaiting = v.findViewById(R.id.txt_outgoing_waiting);
        txtOutgoingLate = v.findViewById(R.id.txt_outgoing_late);
        txtOutgoingProcess = v.findViewById(R.id.txt_outgoing_process);

        // Listeners are registered here, after the layout is inflated, so onClick sees only these
        // six views.
        txtIncomingProcess.setOnClickListener(this);
        txtInternalProcess.setOnClickListener(this);
        txtOutgoingProcess.setOnClickListener(this);

        txtIncomingViewAll = v.findViewById(R.id.txt_incoming_view_all);
        txtInternalViewAll = v.findViewById(R.id.txt_view_all_internal);
        txtOutgoingViewAll = v.findViewById(R.id.txt_outgoing_view_all);

        txtIncomingViewAll.setOnClickListener(this);
        txtInternalViewAll.setOnClickListener(this);
        txtOutgoingViewAll.setOnClickListener(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching it to the container, because the fragment framework attaches
        // the returned view itself.
        View _view = inflater.inflate(R.layout.fragment_inventory_overview, container, false);
        mContext = getContext();
        initView(_view);
        return _view;
    }


}
