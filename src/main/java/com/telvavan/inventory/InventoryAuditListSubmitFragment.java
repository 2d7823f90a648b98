/*
 * Lets the user review the products picked for a stock audit, enter a title, reason and comments,
 * and send them all as one inventory adjustment request. The fragment reads the selected products
 * and location from its arguments and binds them to an audit list adapter. It also uses stored
 * module settings to decide whether the create-and-validate button is shown. Either submit button
 * validates the form, rebuilds the JSON payload from the adapter's current list and hands it to
 * InventoryFragmentAPICall, whose result arrives through onProductLineAPI or updateProductsAPI.
 * ReasonId is shared state: only the reason bottom-sheet callback sets it, and both validation and
 * payload building read it.
 */
package com.telvavan.inventory;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.dashboard.MainResponse;
import com.telvavan.inventory.adapter.InventoryProductAuditListAdapter;
import com.telvavan.inventory.bottomsheetoperations.ByAuditReasonListDialogFragment;
import com.telvavan.inventory.inventoryapicall.InventoryFragmentAPICall;
import com.telvavan.pantry.model.PantryProductModel;
import com.telvavan.settings.BlockModel;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InventoryAuditListSubmitFragment extends Fragment implements InventoryProductAuditListAdapter.PantryListClickListener, View.OnClickListener, InventoryFragmentAPICall.InventoryFragmentAPIResponse, ByAuditReasonListDialogFragment.onReasonClick {

    private RecyclerView rcyAuditList;
    private Context mContext;
    private Button btnNext, btnSubmitValidate;
    private InventoryProductAuditListAdapter adapter;
    private Dialog mDialog;
    private ArrayList<PantryProductModel> productModelList;
    /**
     * ReasonId stays 0 until a reason is picked, and isValidate treats 0 as "no reason chosen".
     */
    private int SelectedLocationId, ReasonId = 0;
    private ImageView imgBack;
    /**
     * Rebuilt by ConstructData on every submit and read right after as the request body.
     */
    private JSONArray arrMainData;
    private InventoryFragmentAPICall apiCall;
    private EditText edtTitle, edtComments;
    private TextView edtReason;
    private RelativeLayout layoutStockReason;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_inventory_audit_submit, container, false);
        mContext = getContext();
        apiCall = new InventoryFragmentAPICall(this, mContext);
        initView(mView);
        return mView;
    }

    /**
     * Layout mapping here after inflate
     *
     * @param mView
     */
    private void initView(View mView) {
        rcyAuditList = mView.findViewById(R.id.rcy_inventory_audit_list);
        btnNext = mView.findViewById(R.id.bt_next_to_submit);
        btnNext.setOnClickListener(this);
        btnSubmitValidate = mView.findViewById(R.id.bt_inventory_subimt_deliver);
        btnSubmitValidate.setOnClickListener(this);
        imgBack = mView.findViewById(R.id.img_inventory_home_back);
        imgBack.setOnClickListener(this);
        edtTitle = mView.findViewById(R.id.edt_title);
        edtReason = mView.findViewById(R.id.edt_reason);
        edtReason.setOnClickListener(this);
        edtComments = mView.findViewById(R.id.edt_comments);
        layoutStockReason = mView.findViewById(R.id.layout_stock_reason);
        layoutStockReason.setOnClickListener(this);
        // Runs before the products are loaded, because it depends only on the stored module list
        // and the already-bound validate button.
        isValidateSubmitButton();
        // This loading dialog is dismissed in loadRecylerViewDataBind once the adapter is
        // attached.
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();
        productModelList = new ArrayList<>();
        // Replaces the empty list made just above; the caller must supply "selected_list" and
        // "location_id" in the fragment arguments.
        productModelList = getArguments().getParcelableArrayList("selected_list");
        SelectedLocationId = getArguments().getInt("location_id");
        // Sets the view flag on every received product before the adapter is built, so the adapter
        // receives them already flagged.
        for (int i = 0; i < productModelList.size(); i++) {
            productModelList.get(i).setView(true);
        }
        loadRecylerViewDataBind();
    }


    /**
     * Checks the title first and the reason second, returning at the first failure, so only one
     * toast is shown per attempt.
     */
    private boolean isValidate() {
        if (CommonHelper.editTextEquals(edtTitle, "")) {
            Toast.makeText(mContext, "Enter title", Toast.LENGTH_LONG).show();
            return false;
        } else if (ReasonId == 0) {
            Toast.makeText(mContext, "Select Reason", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private void loadRecylerViewDataBind() {
        rcyAuditList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new InventoryProductAuditListAdapter(productModelList, mContext, InventoryAuditListSubmitFragment.this);
        CommonHelper.setDefaultItemAnimator(rcyAuditList);
        // Caches as many off-screen row views as there are products, so rows scrolled out of sight
        // are kept rather than recycled.
        rcyAuditList.setItemViewCacheSize(productModelList.size());
        rcyAuditList.setAdapter(adapter);
        // The dialog is dismissed if showing and then hidden as well, which covers both states.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.hide();
    }

    @Override
    public void onCreateNewProduct(String productId) {

    }


    @Override
    public void onSelectedProductForAudit(PantryProductModel qtyChange) {

    }


    /**
     * The two submit buttons share the same validation and payload; they differ only in the
     * boolean passed to callInventoryAudjustment (true from Next, false from the validate button).
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_next_to_submit) {
            if (!isValidate()) {
                return;
            }
            // The lines sent come from the adapter's list, not from productModelList; if that list
            // is empty, no request is made and a toast is shown instead.
            if (adapter.getArrayList().size() > 0) {
                // A fresh loading dialog replaces mDialog, and the API result callbacks dismiss
                // this one.
                mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
                mDialog.show();

                // Must run before the call on the next line, because it rebuilds arrMainData,
                // which is serialised there.
                ConstructData();
                apiCall.callInventoryAudjustment(arrMainData.toString(), true);
            } else {
                Toast.makeText(mContext, "There is no stock audit adjustment", Toast.LENGTH_LONG).show();

            }
        } else if (v.getId() == R.id.bt_inventory_subimt_deliver) {
            if (!isValidate()) {
                return;
            }
            if (adapter.getArrayList().size() > 0) {
                mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
                mDialog.show();

                ConstructData();
                apiCall.callInventoryAudjustment(arrMainData.toString(), false);
            } else {
                Toast.makeText(mContext, "There is no stock audit adjustment", Toast.LENGTH_LONG).show();

            }

        } else if (v.getId() == R.id.img_inventory_home_back) {
            if (getActivity() != null) {

                getActivity().onBackPressed();
            }
        } else if (v.getId() == R.id.layout_stock_reason || v.getId() == R.id.edt_reason) {
            callVendorSelectionBottomOperation();
        }
    }


    /**
     * !!Main Data Construct format in inventory adjustment API
     */
    private void ConstructData() {
        // Builds a one-element array holding a single object with name, filter "partial",
        // location_id, reason_id, comments and line_ids. For example, the title "  Weekly check "
        // becomes "Weekly check", and two products give two line_ids entries.
        arrMainData = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        JSONArray arrLine = new JSONArray();

        try {
            jsonObject.put("name", edtTitle.getText().toString().trim());
            jsonObject.put("filter", "partial");
            jsonObject.put("location_id", SelectedLocationId);
            jsonObject.put("reason_id", ReasonId);
            jsonObject.put("comments", edtComments.getText().toString().trim());
            ArrayList<PantryProductModel> productModels = adapter.getArrayList();
            // Each adapter item becomes one line holding its product id and its temporary
            // quantity.
            for (int j = 0; j < productModels.size(); j++) {
                JSONObject lineObject = new JSONObject();
                lineObject.put("product_id", productModels.get(j).getProductId());
                lineObject.put("product_qty", productModels.get(j).getTempQty());
                arrLine.put(lineObject);
            }
            jsonObject.put("line_ids", arrLine);
            arrMainData.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Of the InventoryFragmentAPIResponse callbacks implemented here, only onProductLineAPI and
     * updateProductsAPI have bodies; the others do nothing on this screen.
     */
    @Override
    public void InventoryDetailsResponse(String Response) {

    }

    @Override
    public void InvetoryCreateData(String Response) {

    }

    @Override
    public void InventoryStatusUpdateResponse(String Response, String ProductID) {

    }

    @Override
    public void NewVendorCreateResponse(String Response) {

    }

    @Override
    public void onRequestStatusUpdateResponse(String Response) {

    }

    @Override
    public void CreateInventoryLineData(String data) {

    }

    /**
     * Result of the create-and-validate audit call
     */
    @Override
    public void onProductLineAPI(String lineUniqueID, String strError) {
        // A non-empty id means success: the stored "inv_products_saved" value is cleared and the
        // screen closes. A non-empty error shows the error dialog and keeps the screen open.
        // Anything else shows a generic toast and still closes the screen.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.hide();
        // The success check relies only on lineUniqueID being non-empty, and strError is consulted
        // only when that check fails.
        if (!lineUniqueID.equalsIgnoreCase("")) {
            // Overwrites the stored value with an empty string after a successful submit.
            ApplicationSettings.write("inv_products_saved", "");
            Toast.makeText(mContext, "Inventory Audit Created & Validated Successfully", Toast.LENGTH_LONG).show();
            if (getActivity() == null) {
                return;
            }
        } else if (!strError.equalsIgnoreCase("")) {
            showErrorMsg(mContext, strError);
            return;
        } else {
            Toast.makeText(mContext, "Something went wrong while validate the inventory aujustment.Please try again later", Toast.LENGTH_LONG).show();
            if (getActivity() == null) {
                return;
            }
        }
        // Reached after a success or the generic failure, but never after the error-message
        // branch, which returns early.
        getActivity().onBackPressed();
    }

    /**
     * Result of the inventory adjustment create call
     */
    @Override
    public void updateProductsAPI(String Response, String strError) {
        // Unlike onProductLineAPI, this callback leaves the screen only on success; an error or an
        // empty result keeps the user here so they can submit again.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.hide();
        if (!Response.equalsIgnoreCase("")) {
            ApplicationSettings.write("inv_products_saved", "");
            Toast.makeText(mContext, "Inventory Audit Created Successfully", Toast.LENGTH_LONG).show();
            if (getActivity() == null) {
                return;
            }
            getActivity().onBackPressed();
        } else if (!strError.equalsIgnoreCase("")) {
            showErrorMsg(mContext, strError);
        } else {
            Toast.makeText(mContext, "Something went wrong.Please try again later", Toast.LENGTH_LONG).show();
        }

    }



    @Override
    public void onReasonSelected(BlockModel reasonModel) {
        // The id stored here is what isValidate and ConstructData read; the display name is shown
        // only in the reason field.
        ReasonId = reasonModel.getId();
        edtReason.setText(reasonModel.getStrDisplayname());
    }

    /**
     * The reason list reports the user's choice back through onReasonSelected, because this
     * fragment is passed in as the listener.
     */
    private void callVendorSelectionBottomOperation() {
        ByAuditReasonListDialogFragment bottomDialog = new ByAuditReasonListDialogFragment(InventoryAuditListSubmitFragment.this);
        // Requires the fragment to be attached; getChildFragmentManager() throws otherwise.
        bottomDialog.show(getChildFragmentManager(), "ActionBottomDialog");
    }

    /**
     * Looks at the stored module list for each module titled "Inventory" (any case) and scans its
     * sub-modules. Each non-matching entry sets the button GONE; a "validate_stock_audit" entry
     * sets it VISIBLE and ends the scan for that module. For example, sub-modules [a,
     * validate_stock_audit] give GONE, then VISIBLE. If no module has that title, or its
     * sub-module list is empty, the button keeps its layout visibility.
     */
    private void isValidateSubmitButton() {
        Gson gson = new Gson();
        Type typeListDTO = new TypeToken<List<MainResponse>>() {
        }.getType();
        List<MainResponse> mainResponses = gson.fromJson(ApplicationSettings.read(Utils.AVALIBLE_MODUEL, ""), typeListDTO);

        for (int j = 0; j < mainResponses.size(); j++) {
            if (mainResponses.get(j).getTitle().equalsIgnoreCase("Inventory")) {
                for (int k = 0; k < mainResponses.get(j).subModulesList.size(); k++) {
                    if ("validate_stock_audit".equalsIgnoreCase(mainResponses.get(j).subModulesList.get(k).id)) {
                        btnSubmitValidate.setVisibility(View.VISIBLE);
                        break;
                    }
                    // Only reached when entry k did not match, so the last entry examined decides
                    // the result when nothing matches.
                    btnSubmitValidate.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Shows the server error text in a custom, title-less dialog that only its OK button closes.
     */
    @SuppressLint("ResourceAsColor")
    public void showErrorMsg(Context context, String message) {
        try {
            Dialog dialog = new Dialog(context, R.style.CustomDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog_v2);
            Objects.requireNonNull(dialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The window attributes are applied after the first show, and the wrap-content size is
            // set from a copy of the current attributes.
            dialog.show();
            dialog.getWindow().setAttributes(lp);
            TextView tvMessage = dialog.findViewById(R.id.textViewAMessage);
            tvMessage.setText(message);
            Button btnCancel;
            btnCancel = dialog.findViewById(R.id.buttonAOK);
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            // Back presses and outside taps do not close the dialog, which leaves the OK button as
            // the only way to dismiss it.
            dialog.setCancelable(false);
            dialog.show();
        } catch (OutOfMemoryError error) {
            System.gc();

        }
    }
}
