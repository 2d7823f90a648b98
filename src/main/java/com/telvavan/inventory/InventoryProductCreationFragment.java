/*
 * An activity for creating a product: the user enters a name, picks a category and then a UOM from
 * bottom sheets, and adds specification, brand and cost. onMAMCreate reads the prefilled name and
 * company id from the intent, builds the InventoryFragmentAPICall helper with this activity as its
 * callback, and initView opens the category sheet at once. Choosing a category opens the UOM
 * sheet. Submit validates the form and sends the fields as JSON through CreateNewProduct, and
 * onCreateNewProduct finishes with RESULT_OK when the reply is not empty.
 */
package com.telvavan.inventory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvavan.R;
import com.telvavan.inventory.bottomsheetoperations.ByProductCategoryListDialogFragment;
import com.telvavan.inventory.bottomsheetoperations.ByProductUOMListDialogFragment;
import com.telvavan.inventory.inventoryapicall.InventoryFragmentAPICall;
import com.telvavan.utils.Utils;
import com.telvavan.workpermit.model.VendorDetailsModel;

import com.telvavan.settings.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class InventoryProductCreationFragment extends BaseActivity implements View.OnClickListener, ByProductCategoryListDialogFragment.onCategoryClick, ByProductUOMListDialogFragment.onUOMClick,
        InventoryFragmentAPICall.InventoryFragmentAPIResponse {
    private EditText edtCategory, edtSpec, edtBrand, edtCost;
    /**
     * Ids of the chosen category and UOM; 0 means nothing has been chosen yet, which isValidate
     * rejects. ConfiguredCompanyId comes from the intent and is passed to the category sheet.
     */
    private int CategoryId = 0, UOMId = 0, ConfiguredCompanyId = 0;
    private TextView txtCategory, txtUOM;
    private String strCategoryName;
    private Dialog mDialog;
    private Context mContext;
    private RelativeLayout layoutCategory, layoutUOM;
    private InventoryFragmentAPICall apiCall;

    /**
     * The category sheet gets the configured company id in its arguments and reports back through
     * onCategorySelected.
     */
    private void callProductCategorySelectionBottomOperation() {
        ByProductCategoryListDialogFragment actionDialog = new ByProductCategoryListDialogFragment(this);
        Bundle mBundle = new Bundle();
        mBundle.putInt("configured_company_id", ConfiguredCompanyId);
        actionDialog.setArguments(mBundle);
        actionDialog.show(getSupportFragmentManager(), "ActionBottomDialog");
    }

    /**
     * The UOM sheet takes no arguments and reports back through onUOMSelected.
     */
    private void callUOMSelectionBottomOperation() {
        ByProductUOMListDialogFragment actionDialog = new ByProductUOMListDialogFragment(this);
        actionDialog.show(getSupportFragmentManager(), "ActionBottomDialog");
    }

    private void initView() {

        // edtCategory holds the product name: it is prefilled from category_name, checked as the
        // product name and sent as name.
        edtCategory = findViewById(R.id.edt_category_name);
        edtCategory.setText(strCategoryName);
        layoutCategory = findViewById(R.id.layout_category);
        layoutCategory.setOnClickListener(this);
        layoutUOM = findViewById(R.id.layout_uom);
        layoutUOM.setOnClickListener(this);
        edtSpec = findViewById(R.id.edt_spec);
        edtBrand = findViewById(R.id.edt_brand);
        edtCost = findViewById(R.id.edt_cost);
        txtCategory = findViewById(R.id.txt_category);
        txtUOM = findViewById(R.id.txt_uom);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        findViewById(R.id.img_helpdesk_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The category sheet opens as soon as the screen is built, starting the category-then-UOM
        // sequence.
        callProductCategorySelectionBottomOperation();
    }

    /**
     * Checks name, then category, then UOM, and shows a toast for the first one missing;
     * specification, brand and cost may be empty.
     */
    private boolean isValidate() {
        if (edtCategory.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(mContext, "Enter product name", Toast.LENGTH_SHORT).show();
            return false;
        } else if (CategoryId == 0) {
            Toast.makeText(mContext, "Select a category", Toast.LENGTH_SHORT).show();
            return false;
        } else if (UOMId == 0) {
            Toast.makeText(mContext, "Select a UOM", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void InvetoryCreateData(String strStatus) {

    }

    @Override
    public void CreateInventoryLineData(String strResponse) {

    }

    @Override
    public void InventoryDetailsResponse(String details) {

    }

    @Override
    public void InventoryStatusUpdateResponse(String message, String resData) {

    }

    @Override
    public void NewVendorCreateResponse(String details) {

    }

    @Override
    public void onCategorySelected(VendorDetailsModel vendorBottomData) {
        txtCategory.setText(vendorBottomData.getStrVendorName());
        // Choosing a category moves straight on to the UOM sheet, including when the category is
        // picked again later.
        CategoryId = vendorBottomData.getVendorId();
        callUOMSelectionBottomOperation();
    }

    @Override
    public void onUOMSelected(VendorDetailsModel vendorBottomData) {
        txtUOM.setText(vendorBottomData.getStrVendorName());
        UOMId = vendorBottomData.getVendorId();
    }

    @Override
    public void onProductLineAPI(String response, String type) {

    }

    @Override
    public void updateProductsAPI(String response, String type) {

    }

    /**
     * Relies on mDialog being created in onClick before the request. Any non-empty reply counts as
     * success: the activity returns RESULT_OK with an empty intent and closes. An empty reply
     * keeps the form open for another try.
     */
    @Override
    public void onCreateNewProduct(String details) {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.hide();
        if (!details.equalsIgnoreCase("")) {
            Toast.makeText(mContext, "Product Created Successfully", Toast.LENGTH_LONG).show();
            Intent result = new Intent();
            setResult(Activity.RESULT_OK, result);
            finish();
        } else {
            Toast.makeText(mContext, "Something went wrong.Please try again later", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestStatusUpdateResponse(String details) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.fragment_inventory_product_creation);
        mContext = this;
        Intent intent = getIntent();
        strCategoryName = intent.getStringExtra("category_name");
        // 0 is used when the extra is absent, and it is passed on to the category sheet as is.
        ConfiguredCompanyId = intent.getIntExtra("configured_company_id", 0);
        // This activity is the helper's callback target, so the create reply arrives at
        // onCreateNewProduct.
        apiCall = new InventoryFragmentAPICall(this, mContext);
        initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_category:
                callProductCategorySelectionBottomOperation();
                break;
            case R.id.layout_uom:
                callUOMSelectionBottomOperation();
                break;
            // The JSON body is built only after validation passes; the loading dialog is made here
            // and closed in onCreateNewProduct.
            case R.id.btn_submit:
                if (isValidate()) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("name", edtCategory.getText().toString().trim());
                        data.put("categ_id", CategoryId);
                        data.put("uom_id", UOMId);
                        data.put("specification", edtSpec.getText().toString().trim());
                        data.put("brand", edtBrand.getText().toString().trim());
                        // The cost is sent as the trimmed text, not as a number, and type is
                        // product for every request from this screen.
                        data.put("standard_price", edtCost.getText().toString().trim());
                        data.put("type", "product");
                        mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
                        mDialog.show();
                        apiCall.CreateNewProduct(data.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }


}
