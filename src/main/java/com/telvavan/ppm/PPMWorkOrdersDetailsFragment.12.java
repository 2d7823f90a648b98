package com.telvavan.ppm;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.telvavan.R;
import com.telvavan.gatepass.adapter.StatusLogAdapter;
import com.telvavan.helpdesktickets.bottomsheetfragments.AttachmentDialogFragment;
import com.telvavan.oathu.APICallBacksFragment;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.ppm.apicall.PPMScheduleFragmentAPICall;
import com.telvavan.workorders.adapter.AfterWorkOrdersPictureAdapter;
import com.telvavan.workorders.adapter.CheckListAdapter;
import com.telvavan.workorders.adapter.ChecklistPictureAdapter;
import com.telvavan.workorders.adapter.WorkOrderMainPartListAdapter;
import com.telvavan.workorders.adapter.WorkOrderSearchPartListAdapter;
import com.telvavan.workorders.adapter.WorkOrderSelectedPartListAdapter;
import com.telvavan.workorders.adapter.WorkOrdersPictureAdapter;
import com.telvavan.workorders.apicall.APICallWorkOrderPartsFragment;
import com.telvavan.workorders.models.WorkOrdersSearchPartModel;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PPMWorkOrdersDetailsFragment extends Fragment implements View.OnClickListener,
        CheckListAdapter.RecyclerViewImageClickListener,
        AttachmentDialogFragment.ItemClickListener,
        ChecklistPictureAdapter.RecyclerViewChecklistPictureListener,
        WorkOrdersPictureAdapter.RecyclerViewWorkOrderPictureListener,
        AfterWorkOrdersPictureAdapter.RecyclerViewWorkOrderPictureListener,
        WorkOrderSearchPartListAdapter.ItemClickListener,
        APICallWorkOrderPartsFragment.WorkOrderPartsResponse,
        RefrechTokenForFragment.TokenResponseAPI,PPMScheduleFragmentAPICall.PPMScheduleAPIResponse,
        StatusLogAdapter.GatepassStatusLogClickEvent, APICallBacksFragment.APICallBackResponse {
    Context context;
    private WorkOrderSelectedPartListAdapter mPartsAdapter;
    private EditText edtSearch;
    private View view;
    private WorkOrderMainPartListAdapter mMainPartsAdapter;
    private TextView txtShowMsg;
    private Button btnSearchAdd;
    private Button btnSearchCancel;
    private RecyclerView rvSelectedParts;
    private RecyclerView rv_search_result;
    private ProgressBar progressBar_cyclic;
    private ImageView imgSearch;
    private ImageView imgClearSearch;
    private ArrayList<WorkOrdersSearchPartModel> arrSelectedPartLists;
    ArrayList<WorkOrdersSearchPartModel> getAddedPartsList;
    LinearLayout layoutPartsContent;
    APICallWorkOrderPartsFragment apiCall;
    private WorkOrderSearchPartListAdapter adapter;

    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    public void showaddPartDialog(Context ctx, boolean flag) {
        try {
            final Dialog alertDialog = new Dialog(ctx, R.style.CustomDialog);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.work_order_dialog_add_part);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The size attributes are applied after show(). The dialog window only takes
            // MATCH_PARENT width once it is showing.
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);
            TextView txtPartsTitle = (TextView) alertDialog.findViewById(R.id.txt_parts_title);
            final LinearLayout layoutSearchContent = (LinearLayout) alertDialog.findViewById(R.id.layout_search_content);
            txtShowMsg = (TextView) alertDialog.findViewById(R.id.txt_search_parts_msg);
            View viewPartsAddDialog = alertDialog.findViewById(R.id.view_parts_add_dialog);
            btnSearchAdd = (Button) alertDialog.findViewById(R.id.bt_add_part);
            btnSearchCancel = (Button) alertDialog.findViewById(R.id.bt_cancel);
            rv_search_result = (RecyclerView) alertDialog.findViewById(R.id.rv_search_result);
            rvSelectedParts = (RecyclerView) alertDialog.findViewById(R.id.rv_selected_parts_list);
            layoutPartsContent = (LinearLayout) alertDialog.findViewById(R.id.layout_parts_content);
            imgSearch = alertDialog.findViewById(R.id.img_search_icon);
            imgClearSearch = alertDialog.findViewById(R.id.img_serach_clear);

            // flag true is the edit/confirm view: the search area is hidden and the parts already
            // on the main list are shown for confirmation. flag false is the add view, with search
            // and the selected-parts list loaded.
            if (flag) {
                btnSearchAdd.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_login_v2));
                btnSearchAdd.setTextColor(context.getResources().getColor(R.color.colorWhite));
                btnSearchCancel.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_cancel_v2));
                btnSearchCancel.setTextColor(context.getResources().getColor(R.color.colorWorkOrderPartsDialogButtonPositive));
                txtPartsTitle.setText(R.string.str_parts_dialog_title);
                layoutSearchContent.setVisibility(View.GONE);
                viewPartsAddDialog.setVisibility(View.GONE);
                txtShowMsg.setText("Parts will be edited to this work order.Do you want to continue?");
                btnSearchAdd.setText(ctx.getResources().getString(R.string.txt_ok));
                txtShowMsg.setVisibility(View.VISIBLE);
                rvSelectedParts.setVisibility(View.VISIBLE);
                arrSelectedPartLists = new ArrayList<>();
                // This holds the main adapter's own list, not a copy, so edits made through
                // mPartsAdapter show up in mMainPartsAdapter too. The empty list made just above
                // is discarded.
                arrSelectedPartLists = mMainPartsAdapter.getArrayList();
                rvSelectedParts.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                mPartsAdapter = new WorkOrderSelectedPartListAdapter(context, arrSelectedPartLists);
                rvSelectedParts.setAdapter(mPartsAdapter);
            } else {
                loadRecylerview();
                loadSelectedParts();
            }

            imgClearSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PPMWorkOrdersDetailsFragment.getEdtSearch(PPMWorkOrdersDetailsFragment.this).setText("");
                    PPMWorkOrdersDetailsFragment.getImgSearch(PPMWorkOrdersDetailsFragment.this).setVisibility(View.VISIBLE);
                    PPMWorkOrdersDetailsFragment.getImgClearSearch(PPMWorkOrdersDetailsFragment.this).setVisibility(View.GONE);
                    PPMWorkOrdersDetailsFragment.getRvSearchResult(PPMWorkOrdersDetailsFragment.this).setVisibility(View.GONE);
                    layoutPartsContent.setVisibility(View.VISIBLE);
                }
            });
            progressBar_cyclic = (ProgressBar) alertDialog.findViewById(R.id.progressBar_cyclic);
            edtSearch = (EditText) alertDialog.findViewById(R.id.et_serch_equ);
            edtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A search runs only once the box holds at least 2 characters. Shorter input,
                    // including clearing the field, leaves the previous results and icons as they
                    // are.
                    if (PPMWorkOrdersDetailsFragment.getEdtSearch(PPMWorkOrdersDetailsFragment.this).getText().toString().length() >= 2) {
                        // Old results are cleared before each new request, so a fresh search never
                        // shows stale matches alongside new ones.
                        PPMWorkOrdersDetailsFragment.getArrObj(PPMWorkOrdersDetailsFragment.this).clear();
                        PPMWorkOrdersDetailsFragment.getImgClearSearch(PPMWorkOrdersDetailsFragment.this).setVisibility(View.GONE);
                        PPMWorkOrdersDetailsFragment.getImgSearch(PPMWorkOrdersDetailsFragment.this).setVisibility(View.GONE);
                        // The spinner replaces both the search and clear icons while the request
                        // is in flight.
                        PPMWorkOrdersDetailsFragment.getProgressBarCyclic(PPMWorkOrdersDetailsFragment.this).setVisibility(View.VISIBLE);
                        PPMWorkOrdersDetailsFragment.triggerSearchData(PPMWorkOrdersDetailsFragment.this);
                    }
                }
            });
            btnSearchAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the API chain starts, so the chain runs after the
                    // views are gone.
                    alertDialog.dismiss();
                    if (!flag) {
                        getAddedPartsList = new ArrayList<>();
                        getAddedPartsList = PPMWorkOrdersDetailsFragment.getPartsAdapter(PPMWorkOrdersDetailsFragment.this).getArrayList();
                        PPMWorkOrdersDetailsFragment.invokeCallPartsCreateAPI(PPMWorkOrdersDetailsFragment.this);
                    } else {
                        // Edit mode restarts the per-part counter at 0 before the edit chain
                        // begins. workOrderEditPartsResponse bumps it after each reply and calls
                        // callEditPartsAPI again, so the chain walks getAddedPartsList one part
                        // per round trip.
                        CreatePartsCount = 0;
                        getAddedPartsList = new ArrayList<>();
                        getAddedPartsList = PPMWorkOrdersDetailsFragment.getPartsAdapter(PPMWorkOrdersDetailsFragment.this).getArrayList();
                        PPMWorkOrdersDetailsFragment.invokeCallEditPartsAPI(PPMWorkOrdersDetailsFragment.this);
                    }
                }
            });
            btnSearchCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            ImageView imgClose = (ImageView) alertDialog.findViewById(R.id.img_close);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            // Only the Add, Cancel and close buttons can dismiss the dialog; back and outside
            // touches do not.
            alertDialog.setCancelable(false);
            // show() is called again here after the listeners are attached. On a dialog that is
            // already showing, this has no visible effect.
            alertDialog.show();
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * The pattern expects day/month/year with 24-hour time, and seconds as "s", which accepts one
     * or more digits. For example, "05/03/2021 14:07:9" parses.
     */
    public Date stringToDateFormat(String dateString) {
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:s", Locale.ENGLISH);
        Date date = null;
        try {
            date = df.parse(dateString);
        } catch (ParseException p) {
            p.printStackTrace();
        }
        // Returns null when the text does not match the pattern. Callers must check for null.
        return date;
    }

    int CreatePartsCount, UpdatePartsCount;

    @Override
    public void tokenResponse() {
        callMORStatusService();
    }

    @Override
    public void updateInventoryResponse(String response) {
        Log.i("Updated", "Success");
    }

    @Override
    public void updateUsedPartsResponse(String response) {
        // Used-part updates step through the list the same way. Each reply bumps UpdatePartsCount
        // and asks callUpdatePartsAPI for the next part.
        UpdatePartsCount++;
        callUpdatePartsAPI();
    }

    @Override
    public void workOrderEditPartsResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The counter advances whether or not the reply parsed as JSON, so a bad reply skips that
        // part instead of stalling the chain.
        CreatePartsCount++;
        callEditPartsAPI();
    }

    @Override
    public void workOrderPartsResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray array = jsonObject.optJSONArray("data");
            // optJSONArray returns null when "data" is missing or not an array. array.toString()
            // then throws NullPointerException, which this catch does not handle, so the counter
            // increment below is never reached.
            apiCall.callPartsLineAPI(array.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Create replies drive the same loop. Each reply bumps CreatePartsCount and calls
        // callPartsCreateAPI for the next part, so parts are sent one at a time, not in parallel.
        // The create path does not reset the counter here, unlike the edit path.
        CreatePartsCount++;
        callPartsCreateAPI();
    }


}
