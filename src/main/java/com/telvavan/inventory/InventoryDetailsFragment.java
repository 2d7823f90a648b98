/*
 * Drives one screen for an inventory transfer, chosen by the "title", "is_inward_outward" and
 * "status" arguments: it either composes a new material request, inward stock or outward stock, or
 * shows an existing one. A new record is built by chaining bottom sheets into pantryListModels:
 * vendor for inward/outward, then location, then products. It is then validated and posted as JSON
 * with its move_lines through InventoryFragmentAPICall. An existing record is loaded by id and
 * then its product lines, which also fill arrDeliveryLines for later approve or deliver calls.
 * Replies arrive through the implemented callbacks, which close the shared loading dialog mDialog.
 */
package com.telvavan.inventory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.dashboard.MainResponse;
import com.telvavan.inventory.adapter.InventoryFinishProductListAdapter;
import com.telvavan.inventory.adapter.InventoryMainPartListAdapter;
import com.telvavan.inventory.adapter.InventoryProductListAdapter;
import com.telvavan.inventory.adapter.InventorySelectedProductListAdapter;
import com.telvavan.inventory.bottomsheetoperations.ByLocationListDialogFragment;
import com.telvavan.inventory.bottomsheetoperations.ByProductCategoryListDialogFragment;
import com.telvavan.inventory.bottomsheetoperations.ByProductListDialogFragment;
import com.telvavan.inventory.bottomsheetoperations.ByVendorListDialogFragment;
import com.telvavan.inventory.bottomsheetoperations.InventoryDetailsOperationDialogFragment;
import com.telvavan.inventory.inventoryapicall.InventoryFragmentAPICall;
import com.telvavan.oathu.APICallBacksFragment;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.pantry.model.PantryProductModel;
import com.telvavan.settings.BlockModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.adapter.WorkOrderSearchPartListAdapter;
import com.telvavan.workorders.models.WorkOrdersSearchPartModel;
import com.telvavan.workpermit.model.VendorDetailsModel;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Implements every sheet and API listener it creates, passing this to each sheet and helper, so
 * all selections and server replies arrive as calls on this one instance and work on its fields.
 */
public class InventoryDetailsFragment extends Fragment implements View.OnClickListener,WorkOrderSearchPartListAdapter.ItemClickListener, InventoryFragmentAPICall.InventoryFragmentAPIResponse, InventoryDetailsOperationDialogFragment.onInventoryOperationClickListener, ByVendorListDialogFragment.onVendorClick, ByProductListDialogFragment.onInventoryItemClick, ByLocationListDialogFragment.onLocationSelectedListener, InventoryProductListAdapter.PantryListClickListener, ByProductCategoryListDialogFragment.onCategoryClick, APICallBacksFragment.APICallBackResponse {

    /**
     * Taken from getContext() in onCreateView and never reassigned; every toast, dialog and
     * request helper below uses it.
     */
    private Context mContext;
    private TextView txtRequester, txtName, txtLocation, txtRequestedOn, txtStatus, txtLocationContent, txtNameRequest, txt_cancel_reason;
    private TextView txtInputDescLabel;
    private TextView txtPONO, txtDCNo, txtToLocation;
    private RecyclerView rvMainPartsList, rvSelectedParts, rv_search_result;
    /**
     * Requester details for a new material request, copied from the arguments only when
     * is_inward_outward is false. strRequestedFor picks the header labels and also which id field
     * constructCreateInventoryData sends.
     */
    private String strName = "", strLocation = "", strRequestedFor = "", strStatus = "";
    /**
     * Target ids from the arguments. Only the one matching strRequestedFor is sent, and the
     * department case sends EmployeeId under department_id. They stay 0 on inward/outward screens.
     */
    private int AssetId = 0, LocationId = 0, EmployeeId = 0;
    /**
     * Shared loading dialog. The request paths in this class assign a new one just before sending,
     * and the reply or failure callback closes it. Those callbacks call isShowing() on it without
     * a null check, so it must exist before any of them runs.
     */
    private Dialog mDialog;
    /**
     * Debounce timer for the product search; getSearchData replaces it through
     * SharedHelpers.restartTimer before scheduling the next lookup.
     */
    private Timer timer = new Timer();
    private final long DELAY = 1000;
    private EditText edtSearch;
    public static TextView txtNoMainPartsList;
    /**
     * Products on the request. For a new request onProductSelected adds or replaces entries by
     * product id; for a loaded one onProductLineAPI swaps in a fresh list. Both payload builders
     * and both validators read it, and an empty list blocks submission.
     */
    private ArrayList<PantryProductModel> pantryListModels;
    private TextView txtTitle, txtTableHeaderMessage, txtShowMsg, txtSelectedVendor;
    private ImageView imgAddPartDialog, imgEditParts, imgSearch, imgClearSearch, imgShowOperation;
    private Button btnSearchCancel, btnSearchAdd, btnSubmitDeliver, btnInventoryRequestSubmit, btnInventoryRequestCancel;
    private LinearLayout layoutFooterBtnOperations, layoutAsset, layoutMaterialRequestOperations, layoutDescDetails, layoutInwardOutwardDeatils,layoutInputDetails,layoutInwardOutWardBasicDeatils;
    private InventoryProductListAdapter inventoryProductListAdapter;
    private RelativeLayout layoutDesc;
    /**
     * Display label of the deliver action. It starts from the "bn_deliver" argument for the Submit
     * & button text, and onOperationClicked overwrites it with the chosen operation's message so
     * the success text names that action.
     */
    private String strBtnDeliver;
    private boolean isApprovalRequired;
    private ProgressBar progressBar_cyclic;
    /**
     * Part lines used by the line-creation chain and the finish dialog. onStart replaces it with
     * an empty list each time the fragment starts, and createPartsData appends to it.
     */
    private ArrayList<WorkOrdersSearchPartModel> mainPartsList;
    private WorkOrdersSearchPartModel partsModel;
    private InventoryMainPartListAdapter mMainPartsAdapter;
    private InventorySelectedProductListAdapter mPartsAdapter;
    /**
     * arrObj holds the current search hits and is shared with the search adapter.
     * arrSelectedPartLists holds what the user picked in the add dialog and is shared with the
     * selected-parts adapter.
     */
    private ArrayList<WorkOrdersSearchPartModel> arrObj, arrSelectedPartLists;
    private WorkOrderSearchPartListAdapter adapter;
    private InventoryFinishProductListAdapter mFinishPartsAdapter;
    private boolean isUpdateFinishParts = false;
    private TextView txtLocationLabelName, txtSelectedLocation;
    private TextView txtNotes;
    private EditText edtDesc, edtDCNo, edtPONo;
    boolean isCheckedMark = false;
    /**
     * Trimmed reason typed in the reject dialog; only a non-empty value is passed on to
     * cancelorderRequestUpdate.
     */
    String strReasonCancel = "";
    LinearLayout layoutPartsContent;
    /**
     * Cursors of the two one-request-at-a-time chains. Each holds the index of the next line to
     * send and grows by one per successful reply.
     */
    int CreatePartsCount = 0, UpdatePartsCount = 0;
    /**
     * Id of the record just created, read from data[0] of the create reply. It targets the
     * follow-up "done" update and the line-creation chain, and it keeps its previous value, 0 at
     * first, if that reply cannot be parsed.
     */
    private int CreatedInventoryId = 0;
    /**
     * One of "inward", "outward" or "request", set from the title in initView and passed to the
     * product sheets and the product list adapter.
     */
    private String strRequestType = "";
    /**
     * isButtonSubmit tells InvetoryCreateData whether to stop after creating (true, plain Submit)
     * or to go on and mark the record done (false, Submit & deliver). isDCReq and isPOReq come
     * from the operation type and make the DC and PO fields mandatory in isValidate.
     */
    private boolean isButtonSubmit = true,isDCReq,isPOReq;
    /**
     * A one-element array holding {"move_lines": [...]}. Either payload builder or
     * onProductLineAPI fills it, and every request status update sends it as its lines. It is null
     * until one of those has run.
     */
    private JSONArray arrDeliveryLines;
    /**
     * Read from the company configuration. When true, adding products starts with the category
     * sheet, and the product sheet opens only after a category is chosen.
     */
    private boolean isProductCategoryShowMandatory = false;
    /**
     * Snapshot of an adapter's list, taken when a dialog's OK is pressed. The add dialog feeds
     * createPartsData with it, and the finish dialog feeds callFinishInventoryProducts.
     */
    ArrayList<WorkOrdersSearchPartModel> getAddedPartsList;
    /**
     * Stock operation type id from the "operation_id" argument. It is sent as picking_type_id and
     * used to look up whether DC and PO numbers are required.
     */
    private int SelectedOperationId;
    /**
     * Company whose products the sheets list. It is set when the configuration reply arrives and
     * is 0 until then.
     */
    private int ConfigurationCompanyId = 0;
    private int ProductCategoryId = 0;
    /**
     * Ids picked in the sheets or created through a new vendor. 0 means nothing is chosen, which
     * the validators and onClick check.
     */
    private int VendorId = 0, StockLocationId = 0;
    private String strLocationName = "";
    /**
     * Set once any entry in the operations sheet is tapped. onRequestStatusUpdateResponse then
     * words its message with strBtnDeliver instead of "created &".
     */
    private  boolean isBottomOperationClicked = false;


    /**
     * Both helpers are built in onCreateView with this fragment as listener, so their replies come
     * back through the interface methods below.
     */
    InventoryFragmentAPICall apiCall;
    private APICallBacksFragment apiCallBacksFragment;

    private LinearLayout cancel_txt_layout;

    /**
     * Loaded from the details reply. A strRequestedStatus of Rejected or Delivered hides the
     * operations icon, and the value is handed to the operations sheet; strInventoryStatus is the
     * record state.
     */
    private String strRequestedStatus = "", strInventoryStatus = "";
    /**
     * Starts from the "inventory_id" argument and is replaced by the id in the details reply.
     * Status updates, finish updates and cancellation all use it.
     */
    private int  InventoryId = 0;

    /**
     * Formats with up to four decimals, a dot and no grouping whatever the device locale, so
     * Double.parseDouble can read its output back. For example, 2.0 gives "2", 1.23456 gives
     * "1.2346" and 0.5 gives "0.5".
     */
    DecimalFormat df = new DecimalFormat("#.####", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; all
     * input comes through getArguments().
     */
    public InventoryDetailsFragment() {
    }

    /**
     * Stores the chosen vendor's id and name, then opens the location sheet, so the inward/outward
     * flow runs vendor, location, then products.
     */
    @Override
    public void onVendorSelected(VendorDetailsModel vendorModel) {
        VendorId = vendorModel.getVendorId();
        txtSelectedVendor.setText(vendorModel.getStrVendorName());
        callLocationSelectionBottomOperation();
    }

    /**
     * Step of the finish chain. An empty reply stops it with a failure toast; any other reply
     * advances UpdatePartsCount and sends the next product or, after the last, the status update.
     */
    @Override
    public void updateProductsAPI(String response, String strProductID) {
        if (response.equalsIgnoreCase("")) {
            showFailure();
            return;
        }
        UpdatePartsCount++;
        callFinishInventoryProducts();
    }

    /**
     * Step of the line-creation chain. An empty reply stops it with a failure toast; any other
     * reply advances CreatePartsCount and sends the next line.
     */
    @Override
    public void CreateInventoryLineData(String response) {
        if (response.equalsIgnoreCase("")) {
            showFailure();
            return;
        }
        CreatePartsCount++;
        CreateInventoryProductLines();
    }

    /** Closes the loading dialog and tells the user that the request failed. */
    private void showFailure() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.hide();
        Toast.makeText(mContext, "Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
    }

    /**
     * Creates the product lines one at a time. Each successful CreateInventoryLineData response
     * bumps CreatePartsCount and calls back here, so only one line request is in flight and the
     * lines are sent in list order; a failed one stops the chain and says so. An empty
     * mainPartsList goes straight to the success dialog.
     */
    private void CreateInventoryProductLines() {
        if (CreatePartsCount < mainPartsList.size()) {
            apiCall.callCratePartsAPI(mainPartsList.get(CreatePartsCount), CreatedInventoryId);
        } else {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
            showAlertDialog(mContext, "Inventory", "Request created successfully.", 1);
        }
    }

    /**
     * Fills the header of an existing record from data[0] of the details reply and sets visibility
     * for the record kind. It then decides whether the operations icon shows and asks for the
     * product lines. The loading dialog closes after success, after an empty reply and after a
     * JSON error.
     */
    @Override
    public void InventoryDetailsResponse(String response) {
        //setting selected  values
        List<MainResponse> AvalibleMeneListData;
        Gson gson = new Gson();
        try {
            Type listType = new TypeToken<List<MainResponse>>() {
            }.getType();
            // The stored module list is parsed first; it is read below only for records not yet
            // Rejected or Delivered.
            AvalibleMeneListData = gson.fromJson(ApplicationSettings.read(Utils.AVALIBLE_MODUEL, ""), listType);

            // An empty reply skips all filling and only closes the dialog, leaving the header as
            // initView set it.
            if (!response.equalsIgnoreCase("")) {
                JSONObject obj = new JSONObject(response);
                JSONArray dataArray = obj.optJSONArray("data");
                JSONObject mObjRecord = dataArray.optJSONObject(0);

                // InventoryId is replaced by the loaded id, so later status, finish and cancel
                // calls act on this record.
                InventoryId = dataArray.optJSONObject(0).optInt("id");
                strInventoryStatus = mObjRecord.optString("state");
                strRequestedStatus = mObjRecord.optString("request_state");

                JSONObject mAssetObject;
                String strName = "", strLocation = "";
                // use_in picks the source of the name and location. Asset takes the asset's name
                // and its location's path_name, Location the space name and path, and Employee the
                // employee name and department name. Department hides the asset row and shows only
                // the department. Any other value leaves both empty.
                if (mObjRecord.optString("use_in").equalsIgnoreCase("Asset")) {
                    mAssetObject = mObjRecord.optJSONObject("asset_id");
                    strName = mAssetObject.optString("name");
                    mAssetObject = mAssetObject.optJSONObject("location_id");
                    strLocation = mAssetObject.optString("path_name");
                } else if (mObjRecord.optString("use_in").equalsIgnoreCase("Location")) {
                    mAssetObject = mObjRecord.optJSONObject("space_id");
                    strName = mAssetObject.optString("space_name");
                    strLocation = mAssetObject.optString("path_name");
                } else if (mObjRecord.optString("use_in").equalsIgnoreCase("Employee")) {
                    mAssetObject = mObjRecord.optJSONObject("employee_id");
                    strName = mAssetObject.optString("name");
                    JSONObject jsonObjDepartment = mAssetObject.optJSONObject("department_id");
                    strLocation = jsonObjDepartment.optString("name");
                } else if (mObjRecord.optString("use_in").equalsIgnoreCase("Department")) {
                    layoutAsset.setVisibility(View.GONE);
                    JSONObject jsonObjDepartment = mObjRecord.optJSONObject("department_id");
                    strLocation = jsonObjDepartment.optString("name");
                }

                JSONObject mReqByObject = mObjRecord.optJSONObject("requested_by_id");
                String strReqByName = mReqByObject.optString("name");
                String strRequestedOnDate = mObjRecord.optString("requested_on");
                String strRequstedIn = mObjRecord.optString("use_in");
                String strCancelReason=mObjRecord.optString("cancel_comment");

                // A cancel_comment that reads as the text "false" hides the reason row; any other
                // text, an empty one included, is shown.
                if(strCancelReason.equalsIgnoreCase("false")){
                    txt_cancel_reason.setVisibility(View.GONE);
                    cancel_txt_layout.setVisibility(View.GONE);
                }else{
                    txt_cancel_reason.setVisibility(View.VISIBLE);
                    cancel_txt_layout.setVisibility(View.VISIBLE);
                    txt_cancel_reason.setText(strCancelReason);
                }

                txtRequester.setText(strReqByName);
                txtName.setText(strName);
                strRequestedOnDate = Utils.convertInspectionCommencesOn(strRequestedOnDate);
                txtRequestedOn.setText(strRequestedOnDate);
                txtStatus.setText(strInventoryStatus);

                // Asset and Location keep "Location" as the second label; every other use_in is
                // labelled as Employee and Department.
                if (strRequstedIn.equalsIgnoreCase("Asset")) {
                    txtNameRequest.setText("Asset");
                    txtLocationContent.setText("Location");
                    txtLocation.setText(strLocation);
                } else if (strRequstedIn.equalsIgnoreCase("Location")) {
                    txtNameRequest.setText("Space");
                    txtLocationContent.setText("Location");
                    txtLocation.setText(strLocation);
                } else {
                    txtNameRequest.setText("Employee");
                    txtLocationContent.setText("Department");
                    txtLocation.setText(strLocation);
                }
                // A use_in that reads "false" gets the inward/outward layouts, and any other value
                // gets the material request layout. The input section is hidden in both cases
                // because a loaded record is read-only here.
                if (strRequstedIn.equalsIgnoreCase("false")) {
                    layoutMaterialRequestOperations.setVisibility(View.GONE);
                    layoutInwardOutwardDeatils.setVisibility(View.VISIBLE);
                    layoutInputDetails.setVisibility(View.GONE);
                    layoutInwardOutWardBasicDeatils.setVisibility(View.VISIBLE);
                    txtLocationLabelName.setText("From Location");

                } else {
                    layoutMaterialRequestOperations.setVisibility(View.VISIBLE);
                    layoutInwardOutwardDeatils.setVisibility(View.GONE);
                    layoutInputDetails.setVisibility(View.GONE);
                    layoutInwardOutWardBasicDeatils.setVisibility(View.GONE);
                    txtLocationLabelName.setText("From Location");
                }
                // Location and vendor are shown without their drawable and disabled. A disabled
                // view does not run its click listener, so the selection sheets cannot be opened
                // for a loaded record.
                String strSelectedLocation = mObjRecord.optJSONObject("location_id").optString("name");
                txtSelectedLocation.setText(strSelectedLocation);
                txtSelectedLocation.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                txtSelectedLocation.setEnabled(false);

                // The status row ends up showing use_in, replacing the state written a few steps
                // above.
                txtStatus.setText(strRequstedIn);

                String strToLocation = mObjRecord.optJSONObject("location_dest_id").optString("name");
                txtToLocation.setText(strToLocation);

                JSONObject vendorObj = mObjRecord.optJSONObject("partner_id");
                txtSelectedVendor.setText(vendorObj.optString("name"));
                txtSelectedVendor.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                txtSelectedVendor.setEnabled(false);

                // Note, PO and DC fall back to "-" when they read "false" or are empty; for
                // example, a missing po_no shows as "-".
                String strDescription = mObjRecord.optString("note");
                layoutDescDetails.setVisibility(View.VISIBLE);
                if (strDescription.equalsIgnoreCase("false") || strDescription.equalsIgnoreCase("")) {
                    strDescription = "-";
                }

                String strTempPONo = mObjRecord.optString("po_no");
                if (strTempPONo.equalsIgnoreCase("false") || strTempPONo.equalsIgnoreCase("")) {
                    strTempPONo = "-";
                }

                String strTempDCNo = mObjRecord.optString("dc_no");
                if (strTempDCNo.equalsIgnoreCase("false") || strTempDCNo.equalsIgnoreCase("")) {
                    strTempDCNo = "-";
                }

                // Each value goes to the disabled edit field and to the plain text view, so
                // whichever layout is visible shows it.
                edtDesc.setText(strDescription);
                edtDesc.setEnabled(false);
                txtNotes.setText(strDescription);

                edtPONo.setText(strTempPONo);
                txtPONO.setText(strTempPONo);
                edtPONo.setEnabled(false);

                edtDCNo.setText(strTempDCNo);
                txtDCNo.setText(strTempDCNo);
                edtDCNo.setEnabled(false);

                // Rejected and Delivered records get no operations icon. For the rest, the icon
                // becomes visible once the stored module list has an "Inventory" entry with at
                // least one sub-module, since both branches of the inner check set it visible.
                if (strRequestedStatus.equalsIgnoreCase("Rejected") || strRequestedStatus.equalsIgnoreCase("Delivered")) {
                    imgShowOperation.setVisibility(View.GONE);
                } else {
                    for (int i = 0; i < AvalibleMeneListData.size(); i++) {
                        if (AvalibleMeneListData.get(i).getTitle().equalsIgnoreCase("Inventory")) {
                            for (int j = 0; j < AvalibleMeneListData.get(i).subModulesList.size(); j++) {
                                if ("inv_mrf_ard".equalsIgnoreCase(AvalibleMeneListData.get(i).subModulesList.get(j).id)) {
                                    imgShowOperation.setVisibility(View.VISIBLE);
                                    break;
                                } else {
                                    imgShowOperation.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }

                // Product lines are fetched only after the header is filled. onProductLineAPI
                // fills the list and arrDeliveryLines, which approve and deliver need.
                apiCall.callProductLinesAPI(InventoryId);
            }

            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
        } catch (JSONException e) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
            e.printStackTrace();
        }
    }

    /**
     * Reads the new record's id. For plain Submit it shows a success alert titled for the screen
     * kind; for Submit & deliver it sends a "done" status update carrying arrDeliveryLines. An
     * empty reply ends in the failure toast.
     */
    @Override
    public void InvetoryCreateData(String response) {
        if (!response.equalsIgnoreCase("")) {

            try {
                JSONObject Mainobj = new JSONObject(response);
                CreatedInventoryId = Mainobj.optJSONArray("data").optInt(0);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // On the deliver path the loading dialog stays open, and onRequestStatusUpdateResponse
            // closes it.
            if (isButtonSubmit) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();

                String strTempTitle = "", strTempMsg = "";
                // The title argument decides the wording: "Inward Detail" and "Outward Detail" are
                // matched, and anything else is treated as a material request.
                if (getArguments().getString("title").equalsIgnoreCase("Inward Detail")) {
                    strTempTitle = " Inward Stock";
                    strTempMsg = "Inward stock created successfully.";

                } else if (getArguments().getString("title").equalsIgnoreCase("Outward Detail")) {
                    strTempTitle = " Outward Stock";
                    strTempMsg = "Outward stock created successfully.";

                } else {
                    strTempTitle = " Material Request";
                    strTempMsg = "Material Request created successfully.";
                }

                showAlertDialog(mContext, strTempTitle, strTempMsg, 1);
            } else {
                apiCall.callInventoryRequestStatusUpdate(CreatedInventoryId, arrDeliveryLines.toString(), "done");
            }

        } else {
            showFailure();
        }

    }

    /**
     * Closes the dialog opened by onCreateNewVendor and stores the new partner id from data[0],
     * which lets isValidate pass the vendor check. An empty or unreadable reply shows "-" and
     * leaves VendorId unchanged.
     */
    @Override
    public void NewVendorCreateResponse(String response) {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.hide();

        if (!response.equalsIgnoreCase("")) {
            try {
                JSONObject mObjMain = new JSONObject(response);
                VendorId = mObjMain.optJSONArray("data").optInt(0);
                // onCreateNewVendor already showed the typed name; it is only trimmed here.
                txtSelectedVendor.setText(txtSelectedVendor.getText().toString().trim());

            } catch (JSONException e) {
                Toast.makeText(mContext, "Convert JSON object Error", Toast.LENGTH_LONG).show();
                txtSelectedVendor.setText("-");
            }
        } else {
            txtSelectedVendor.setText("-");
            Toast.makeText(mContext, "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stores the location and opens the product picker straight away, so picking a location always
     * leads to choosing products.
     */
    @Override
    public void onLocationSelected(BlockModel selectedLocation) {
        StockLocationId = selectedLocation.getId();
        strLocationName = selectedLocation.getStrDisplayname();
        txtSelectedLocation.setText(strLocationName);
        callProductListAPI();
    }

    /**
     * Last step of the finish chain; the reply text is not read. strMsg fills the sentence, so
     * "Delivered" gives "The Inventory Request is Delivered.".
     */
    @Override
    public void InventoryStatusUpdateResponse(String response, String strMsg) {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.hide();

        showAlertDialog(mContext, "Inventory", "The Inventory Request is " + strMsg + ".", 1);

    }

    /**
     * Closes the dialog and words the success alert by screen kind and by how the update started.
     * From the operations sheet it uses strBtnDeliver; from Submit & deliver it says "created &"
     * plus the lower-case delivered_display of the matching operation. An empty reply shows a
     * toast and stays on the screen.
     */
    @Override
    public void onRequestStatusUpdateResponse(String response) {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.hide();

        if (!response.equalsIgnoreCase("")) {
            String strTempTitle;
            String strTempMsg;
            // Example: with title "Inward Detail", Submit & deliver and a matching operation whose
            // delivered_display is "Delivered", the text is "Inward stock created & delivered
            // successfully."
            if (getArguments().getString("title").equalsIgnoreCase("Inward Detail")) {
                strTempTitle = " Inward Stock";
                if (isBottomOperationClicked) {
                    strTempMsg = "Inward stock " + strBtnDeliver + " successfully.";
                } else {
                    strTempMsg = "Inward stock created & " + checkButtonName("delivered_display") + " successfully.";
                }
            } else if (getArguments().getString("title").equalsIgnoreCase("Outward Detail")) {
                strTempTitle = " Outward Stock";
                if (isBottomOperationClicked) {
                    strTempMsg = "Outward stock " + strBtnDeliver + " successfully.";
                } else {
                    strTempMsg = "Outward stock created & " + checkButtonName("delivered_display") + " successfully.";
                }
            } else {
                strTempTitle = " Material Request";
                if (isBottomOperationClicked) {
                    strTempMsg = "Material Request " + strBtnDeliver + " successfully.";
                } else {
                    strTempMsg = "Material Request created & " + checkButtonName("delivered_display") + " successfully.";
                }
            }
            showAlertDialog(mContext, strTempTitle, strTempMsg, 1);
        } else {
            Toast.makeText(mContext, "Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Looks up the given display key of the operation matching the current transfer type.
     *
     * @param strKey the key to read from the matching operation
     * @return the lower case value, or an empty string when none matches
     */
    private String checkButtonName(String strKey) {
        // The operations JSON comes from the "operations" argument, and the title maps to a
        // transfer code. The last operation whose code matches supplies the value; no match or a
        // JSON error returns an empty string.
        String strButtonName = "";
        try {
            JSONArray arrOperations = new JSONObject(getArguments().getString("operations")).optJSONObject("data").optJSONArray("Operations");
            for (int i = 0; i < arrOperations.length(); i++) {
                JSONObject objOperation = arrOperations.optJSONObject(i);
                String strCode = objOperation.optString("code");
                String strTransferCode;
                if (getArguments().getString("title").equalsIgnoreCase("Inward Detail")) {
                    strTransferCode = InventoryUtils.INCOMING_TRANSFERS;
                } else if (getArguments().getString("title").equalsIgnoreCase("Outward Detail")) {
                    strTransferCode = InventoryUtils.OUTGOING_TRANSFERS;
                } else {
                    strTransferCode = InventoryUtils.INTERNAL_TRANSFERS;
                }
                if (strTransferCode.equalsIgnoreCase(strCode)) {
                    strButtonName = objOperation.optString(strKey);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strButtonName.toLowerCase();
    }

    /**
     * Checks run in order and stop at the first failure with a toast: location first, then at
     * least one product.
     */
    private boolean isMaterialRequestValidate() {
        if (StockLocationId == 0) {
            Toast.makeText(mContext, "Select a Location", Toast.LENGTH_LONG).show();
            return false;
        } else if (pantryListModels.size() == 0) {
            Toast.makeText(mContext, "Add Products", Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks run in this order: vendor, location, DC number when the operation type requires it,
     * PO number when required, then at least one product. The first failing check shows its toast
     * and returns false.
     */
    private boolean isValidate() {
        if (VendorId == 0) {
            Toast.makeText(mContext, "Select a Vendor", Toast.LENGTH_LONG).show();
            return false;
        } else if (StockLocationId == 0) {
            Toast.makeText(mContext, "Select a Location", Toast.LENGTH_LONG).show();
            return false;
        }else if(isDCReq && CommonHelper.editTextEquals(edtDCNo,"")){
            Toast.makeText(mContext, "Enter DC details", Toast.LENGTH_LONG).show();
            edtDCNo.setText("");
            return false;
        }else if(isPOReq && CommonHelper.editTextEquals(edtPONo,"")){
            Toast.makeText(mContext, "Enter PO details", Toast.LENGTH_LONG).show();
            edtPONo.setText("");
            return false;
        } else if (pantryListModels.size() == 0) {
            Toast.makeText(mContext, "Add Products", Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Looks up products whose name matches the query and fills arrObj for the search list. For the
     * query "ab" the domain is [["name","ilike","ab"],["type","=","product"]], and only id, name
     * and qty_available are asked for.
     */
    public void getSerchResult(final String query) {
        JSONArray strDomainArray = new JSONArray();

        JSONArray strProductTypeObject = new JSONArray();
        strProductTypeObject.put("name");
        strProductTypeObject.put("ilike");
        strProductTypeObject.put(query);

        JSONArray strProductArray = new JSONArray();
        strProductArray.put("type");
        strProductArray.put("=");
        strProductArray.put("product");

        strDomainArray.put(strProductTypeObject);
        strDomainArray.put(strProductArray);

        final String strDomainData = strDomainArray.toString();
        String strURL = WebserviceEndpoints.ISEARCH_URL_V4;
        StringRequest strRequestMain = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply whose query no longer matches the search box is dropped, so a slow
                // answer for earlier text cannot overwrite results for the current text.
                if (!query.equals(edtSearch.getText().toString())) {
                    return;
                }
                try {
                    JSONObject mMainObject = new JSONObject(response);
                    JSONArray jsonObjRecords = mMainObject.optJSONArray("data");
                    if (jsonObjRecords.length() > 0) {
                        progressBar_cyclic.setVisibility(View.GONE);
                        Utils.hideKeyBoard(getActivity());

                        for (int i = 0; i < jsonObjRecords.length(); i++) {
                            JSONObject mObjJson = jsonObjRecords.optJSONObject(i);
                            int strPartId = mObjJson.optInt("id");
                            String strPartName = mObjJson.optString("name");
                            // optInt truncates a fractional stock figure, so 2.7 available shows
                            // as 2.
                            int strAvailQty = mObjJson.optInt("qty_available");
                            // Each hit starts with a requested quantity of 1.
                            int strTempQty = 1;
                            partsModel = new WorkOrdersSearchPartModel(strPartId, strPartName, strAvailQty, strTempQty, 0, 0);
                            arrObj.add(partsModel);
                        }

                        layoutPartsContent.setVisibility(View.GONE);
                        rv_search_result.setVisibility(View.VISIBLE);
                        imgSearch.setVisibility(View.GONE);
                        imgClearSearch.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    } else {
                        progressBar_cyclic.setVisibility(View.GONE);
                        imgSearch.setVisibility(View.VISIBLE);
                        imgClearSearch.setVisibility(View.GONE);
                        progressBar_cyclic.setVisibility(View.GONE);

                        rv_search_result.setVisibility(View.GONE);
                        layoutPartsContent.setVisibility(View.VISIBLE);
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.txt_no_asset_found), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                progressBar_cyclic.setVisibility(View.GONE);
                try {
                    // networkResponse is null when no HTTP response arrived, such as on a
                    // timeout, so the body is only read when it is present.
                    if (error.networkResponse != null) {
                        String responseBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                        new JSONObject(responseBody);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }) {

            // Builds the form body that Volley posts: the model plus the domain and field list
            // prepared above.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> requestParams = RequestParams.createParams("model", "product.product");
                requestParams.put("domain", strDomainData);
                requestParams.put("fields", "[\"id\",\"name\",\"qty_available\"]");
                return requestParams;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }

        };

        // A 30-second timeout with a negative retry count, so Volley gives up after the first
        // attempt instead of retrying.
        strRequestMain.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strRequestMain);

    }

    /**
     * With a mandatory category the category sheet opens first, and onCategorySelected opens the
     * product sheet for the chosen category. Otherwise the product sheet opens directly with
     * category 0, the location and the request type. Both sheets get the configured company id.
     */
    private void callProductListAPI() {
        BottomSheetDialogFragment byProductListDialogFragment;
        Bundle bundle=new Bundle();
        if (isProductCategoryShowMandatory) {
            byProductListDialogFragment = new ByProductCategoryListDialogFragment(this);
        } else {
            byProductListDialogFragment = new ByProductListDialogFragment(this);
            bundle.putInt("location_id",StockLocationId);
            bundle.putString("request_type",strRequestType);
            bundle.putInt("product_category_id",0);
        }

        bundle.putInt("configured_company_id",ConfigurationCompanyId);
        byProductListDialogFragment.setArguments(bundle);
        byProductListDialogFragment.show(getChildFragmentManager(), "ActionBottomDialog");

    }

    /**
     * A model with a product name adds or replaces that product, and one without a name removes
     * it. Each add builds a new adapter over the list and shows the table; a removal that leaves
     * the list empty shows the empty message instead.
     */
    @Override
    public void onProductSelected(PantryProductModel pantryProductModel) {
        Log.i("CLICKED", "YES");

        if (pantryProductModel.getStrProductName() != null) {

            // Any earlier entry with the same product id is removed before adding, so picking a
            // product again replaces its entry rather than listing it twice.
            for (int i = 0; i < pantryListModels.size(); i++) {
                if (pantryListModels.get(i).getProductId() == pantryProductModel.getProductId()) {
                    pantryListModels.remove(i);
                }
            }
            pantryListModels.add(pantryProductModel);

            txtTableHeaderMessage.setVisibility(View.VISIBLE);
            txtNoMainPartsList.setVisibility(View.GONE);
            rvMainPartsList.setVisibility(View.VISIBLE);
            rvMainPartsList.setLayoutManager(new LinearLayoutManager(mContext));
            inventoryProductListAdapter = new InventoryProductListAdapter(pantryListModels, mContext, this,strRequestType);
            CommonHelper.setDefaultItemAnimator(rvMainPartsList);
            // The cache size matches the row count, so RecyclerView keeps every row's view instead
            // of rebinding rows scrolled off screen.
            rvMainPartsList.setItemViewCacheSize(pantryListModels.size());

            rvMainPartsList.setAdapter(inventoryProductListAdapter);

        } else {
            for (int i = 0; i < pantryListModels.size(); i++) {
                if (pantryListModels.get(i).getProductId() == pantryProductModel.getProductId()) {
                    pantryListModels.remove(i);
                }
            }

            if (pantryListModels.size() > 0) {
                inventoryProductListAdapter.notifyDataSetChanged();
            } else {
                // When the last product goes, the table and its header hide and the empty message
                // shows.
                pantryListModels = new ArrayList<>();
                txtNoMainPartsList.setVisibility(View.VISIBLE);
                rvMainPartsList.setVisibility(View.GONE);
                txtTableHeaderMessage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * nItemPosition is matched against product ids, not list positions. Entries with that id are
     * dropped and the table is refreshed; an empty result shows the empty message.
     */
    @Override
    public void onDeleteProduct(int nItemPosition) {

        for (int i = 0; i < pantryListModels.size(); i++) {
            if (pantryListModels.get(i).getProductId() == nItemPosition) {
                pantryListModels.remove(i);
            }
        }

        inventoryProductListAdapter.notifyDataSetChanged();

        if (pantryListModels.size() == 0) {
            pantryListModels = new ArrayList<>();
            txtNoMainPartsList.setVisibility(View.VISIBLE);
            rvMainPartsList.setVisibility(View.GONE);
            txtTableHeaderMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the arguments, builds the API helpers with this fragment as listener, starts loading
     * the company configuration and binds the views. getArguments() is read without a check, so it
     * must be non-null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_inventory_list_details, container, false);
        // Captured before the helpers are built, because both take it.
        mContext = getContext();
        apiCall = new InventoryFragmentAPICall(this, mContext);
        apiCallBacksFragment=new APICallBacksFragment(this,mContext);

        // Requester fields are read only for material requests; inward/outward screens leave them
        // at their defaults.
        if(!getArguments().getBoolean("is_inward_outward",false)){
            strName = getArguments().getString("name");
            strLocation = getArguments().getString("location");
            strRequestedFor = getArguments().getString("requested_for");
            AssetId = getArguments().getInt("asset_id", 0);
            LocationId = getArguments().getInt("location_id", 0);
            EmployeeId = getArguments().getInt("employee_id", 0);
        }
        InventoryId = getArguments().getInt("inventory_id",0);
        strStatus = getArguments().getString("status");
        SelectedOperationId = getArguments().getInt("operation_id",0);
        isApprovalRequired = getArguments().getBoolean("is_approval", false);
        strBtnDeliver = getArguments().getString("bn_deliver");

        // The configuration request is sent before the views exist. Its reply only sets fields, so
        // it does not depend on initView finishing first.
        callInventoryConfiguration();
        initView(rootView);

        return rootView;
    }

    /**
     * A fresh mainPartsList each time the fragment starts, so the part lines of a previous visit
     * do not carry over.
     */
    @Override
    public void onStart() {
        super.onStart();
        mainPartsList = new ArrayList<>();
    }

    /**
     * Binds every view, chooses the layout by is_inward_outward and sets strRequestType. It then
     * either prefills a new request and opens its first sheet, or hides the editing controls and
     * loads the record named by InventoryId.
     */
    @SuppressLint("SetTextI18n")
    private void initView(View view) {
        txtRequester = view.findViewById(R.id.txt_requster);
        txtName = view.findViewById(R.id.txt_name);
        txtLocation = view.findViewById(R.id.txt_location);
        txtRequestedOn = view.findViewById(R.id.txt_requested_on);
        txtStatus = view.findViewById(R.id.txt_status);
        txtLocationContent = view.findViewById(R.id.txt_location_content);
        txtNameRequest = view.findViewById(R.id.txt_name_request);
        txt_cancel_reason= view.findViewById(R.id.txt_cancel_reason);
        cancel_txt_layout=view.findViewById(R.id.cancel_txt_layout);

        rvMainPartsList = view.findViewById(R.id.view_products);
        // The product list starts empty for every view created.
        pantryListModels = new ArrayList<>();
        txtNoMainPartsList = view.findViewById(R.id.txt_details_parts_message);

        txtTitle = view.findViewById(R.id.txt_inventory_name);

        if(getArguments().getBoolean("is_inward_outward",false)){
            txtTitle.setText(getArguments().getString("title"));
        }else{
            txtTitle.setText("Material Request Detail");

        }

        imgAddPartDialog = view.findViewById(R.id.img_add_part);
        imgAddPartDialog.setOnClickListener(this);

        Button btnAddProducts = view.findViewById(R.id.btn_add_products);
        btnAddProducts.setOnClickListener(this);

        txtTableHeaderMessage = view.findViewById(R.id.txt_table_title_message);

        imgEditParts = view.findViewById(R.id.img_edit_parts);
        imgEditParts.setOnClickListener(this);

        ImageView img_inventory_details_back = view.findViewById(R.id.img_inventory_details_back);
        img_inventory_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        layoutMaterialRequestOperations = view.findViewById(R.id.layout_material_request);
        layoutInwardOutwardDeatils = view.findViewById(R.id.layout_inward_outward_request);

        layoutInputDetails=view.findViewById(R.id.layout_inward_outward_input_details);
        layoutInwardOutWardBasicDeatils=view.findViewById(R.id.txt_inward_outward_details);

        txtSelectedVendor = view.findViewById(R.id.txt_selected_vendor);
        edtDCNo = view.findViewById(R.id.edt_dc_no);
        edtPONo = view.findViewById(R.id.edt_po_no);
        edtDesc = view.findViewById(R.id.edt_desc);
        layoutDesc = view.findViewById(R.id.layout_desc);
        txtInputDescLabel = view.findViewById(R.id.txt_input_desc_label);

        txtSelectedVendor.setOnClickListener(this);

        layoutDescDetails = view.findViewById(R.id.layout_desc_details);

        // For inward/outward, the operation type's DC and PO flags are fetched under a loading
        // dialog; onAPIResponse stores them and closes it.
        if (getArguments().getBoolean("is_inward_outward", false)) {
            layoutMaterialRequestOperations.setVisibility(View.GONE);
            layoutInwardOutwardDeatils.setVisibility(View.VISIBLE);

            txtInputDescLabel.setVisibility(View.VISIBLE);

            mDialog = Utils.showLoadingDialog(mContext, "");
            mDialog.show();

            String strURL = WebserviceEndpoints.ISEARCH_URL_V2;
            apiCallBacksFragment.InvokeRESTAPI("inventory_in_out_transfers", strURL, 1, getInwardOutwardTransfersParams());

        } else {
            layoutMaterialRequestOperations.setVisibility(View.VISIBLE);
            layoutInwardOutwardDeatils.setVisibility(View.GONE);

            layoutInputDetails.setVisibility(View.GONE);

        }

        txtSelectedLocation = view.findViewById(R.id.txt_selected_location);
        txtSelectedLocation.setOnClickListener(this);

        txtLocationLabelName = view.findViewById(R.id.txt_location_label_name);

        txtToLocation = view.findViewById(R.id.txt_to_selected_location);

        txtDCNo = view.findViewById(R.id.txt_dc_no);
        txtPONO = view.findViewById(R.id.txt_po_no);

        txtNotes = view.findViewById(R.id.txt_notes);

        // All three kinds show the label "Location"; only strRequestType differs.
        if (getArguments().getString("title").equalsIgnoreCase("Inward Detail")) {
            txtLocationLabelName.setText("Location");
            strRequestType = "inward";
        } else if (getArguments().getString("title").equalsIgnoreCase("Outward Detail")) {
            txtLocationLabelName.setText("Location");
            strRequestType = "outward";
        } else {
            txtLocationLabelName.setText("Location");
            strRequestType = "request";
        }

        btnInventoryRequestSubmit = view.findViewById(R.id.bt_inventory_request_submit);
        btnInventoryRequestSubmit.setOnClickListener(this);

        btnInventoryRequestCancel = view.findViewById(R.id.bt_inventory_cancel);
        btnInventoryRequestCancel.setOnClickListener(this);

        layoutFooterBtnOperations = view.findViewById(R.id.layout_btn_operations);

        imgShowOperation = view.findViewById(R.id.img_show_operation);
        imgShowOperation.setOnClickListener(this);

        btnSubmitDeliver = view.findViewById(R.id.bt_inventory_subimt_deliver);
        btnSubmitDeliver.setOnClickListener(this);

        // Without approval the deliver button is shown and labelled from the argument, so a
        // bn_deliver of "Deliver" reads "Submit & Deliver".
        if (isApprovalRequired) {
            btnSubmitDeliver.setVisibility(View.GONE);
        } else {
            btnSubmitDeliver.setVisibility(View.VISIBLE);
            btnSubmitDeliver.setText("Submit & " + strBtnDeliver);
        }

        layoutAsset = view.findViewById(R.id.layout_asset);

        // Any status other than "Inventory_Details" means a new record: the requester is the
        // stored employee name and the requested-on date is now.
        if (!strStatus.equalsIgnoreCase("Inventory_Details")) {
            txtRequester.setText(ApplicationSettings.read(Utils.EMPLOYEENAME, ""));
            txtName.setText(strName);
            if (strLocation.equalsIgnoreCase("")) {
                txtLocation.setText("-");
            } else {
                txtLocation.setText(strLocation);
            }

            String strCurrentDate = Utils.getCurrentInDateTime();
            strCurrentDate = Utils.convertInspectionCommencesOn(strCurrentDate);
            txtRequestedOn.setText(strCurrentDate);
            txtStatus.setText(strStatus);
            // Requested-for matching ignores case, so "employee" and "Employee" both reach the
            // employee branch. Any value not matched hides the asset row and is labelled as a
            // department.
            if (strRequestedFor.equalsIgnoreCase("Asset")) {
                txtNameRequest.setText("Asset");
                txtLocationContent.setText("Location");
            } else if (strRequestedFor.equalsIgnoreCase("Location")) {
                txtNameRequest.setText("Space");
                txtLocationContent.setText("Location");
            } else if (strRequestedFor.equalsIgnoreCase("employee")) {
                txtNameRequest.setText("Employee");
                txtLocationContent.setText("Department");
                txtStatus.setText("Employee");
            } else {
                layoutAsset.setVisibility(View.GONE);
                txtNameRequest.setText("Employee");
                txtLocationContent.setText("Department");
                txtStatus.setText("Department");
            }

            // The first sheet opens at once: vendor for inward/outward, location for a material
            // request. Each sheet's callback opens the next.
            if(getArguments().getBoolean("is_inward_outward")){
                arrSelectedPartLists = new ArrayList<>();
                callVendorSelectionBottomOperation();
            }else{
                callLocationSelectionBottomOperation();
            }
        } else {
            // For an existing record, adding, editing, the footer buttons and the note input are
            // hidden, and the title gets the sequence appended after a dash.
            imgEditParts.setVisibility(View.GONE);
            imgAddPartDialog.setVisibility(View.GONE);
            layoutFooterBtnOperations.setVisibility(View.GONE);
            btnAddProducts.setVisibility(View.GONE);
            btnInventoryRequestCancel.setVisibility(View.GONE);
            layoutDesc.setVisibility(View.GONE);
            txtInputDescLabel.setVisibility(View.GONE);

            txtTitle.setText(getArguments().getString("title")+"-"+getArguments().getString("inventory_seq"));

            // Any dialog opened by the inward/outward branch above is closed before mDialog is
            // replaced, so it cannot stay on screen with nothing left pointing to it.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }

            mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
            mDialog.show();
            apiCall.callInventoryDetails(InventoryId);
        }

    }

    /**
     * For SelectedOperationId 7 the domain is [["id","=",7]]; only the two required-field flags
     * are asked for.
     */
    public Map<String, String> getInwardOutwardTransfersParams() {
        Map<String, String> requestParams = RequestParams.createParams("model", "stock.picking.type");
        requestParams.put("domain", "[[\"id\",\"=\"," + SelectedOperationId + "]]");
        requestParams.put("fields", "[\"is_dc_required\",\"is_po_required\"]");
        return requestParams;
    }

    /**
     * The category id arrives in the model's vendor id field. The product sheet then opens
     * filtered by that category, with the same location, request type and company as the
     * unfiltered path.
     */
    @Override
    public void onCategorySelected(VendorDetailsModel vendorDetailsModel) {
        ProductCategoryId = vendorDetailsModel.getVendorId();
        ByProductListDialogFragment byProductListDialogFragment = new ByProductListDialogFragment(this);
        Bundle bundle=new Bundle();
        bundle.putInt("location_id",StockLocationId);
        bundle.putString("request_type",strRequestType);
        bundle.putInt("product_category_id",ProductCategoryId);
        bundle.putInt("configured_company_id",ConfigurationCompanyId);
        byProductListDialogFragment.setArguments(bundle);
        byProductListDialogFragment.show(getChildFragmentManager(), "ActionBottomDialog");
    }

    /**
     * The title is passed through so the vendor sheet knows which screen kind opened it; the sheet
     * replies through onVendorSelected or onCreateNewVendor.
     */
    private void callVendorSelectionBottomOperation() {
        ByVendorListDialogFragment byVendorListDialogFragment = new ByVendorListDialogFragment(this);
        Bundle bundle=new Bundle();
        bundle.putString("title",getArguments().getString("title"));
        byVendorListDialogFragment.setArguments(bundle);
        byVendorListDialogFragment.show(getChildFragmentManager(), "ActionBottomDialog");
    }

    /**
     * Same one-at-a-time chain as CreateInventoryProductLines. Every added product is updated
     * first, and only after the last one does the request move to "Delivered"; a failed update
     * stops the chain at that product. An empty list goes straight to the status update.
     */
    private void callFinishInventoryProducts() {
        // Sends the product at index UpdatePartsCount; updateProductsAPI advances the index and
        // calls back here.
        if (UpdatePartsCount < getAddedPartsList.size()) {
            apiCall.callUpadateUsedProductAPI(getAddedPartsList.get(UpdatePartsCount), InventoryId);
        } else {
            // After the last product the request moves to Delivered through action_delivered, and
            // InventoryStatusUpdateResponse shows the result.
            apiCall.callInventoryStatusUpdateAPI(InventoryId, "action_delivered", "Delivered");
        }
    }

    /**
     * The sheet reports back through onLocationSelected, which stores the choice and opens the
     * product picker.
     */
    private void callLocationSelectionBottomOperation() {
        ByLocationListDialogFragment byDepartmentListDialogFragment=new ByLocationListDialogFragment(this);
        byDepartmentListDialogFragment.show(getChildFragmentManager(), "ActionBottomDialog");
    }

    /**
     * Asks for a rejection reason in a modal dialog. An empty trimmed reason keeps it open with a
     * toast; otherwise this dialog and the loading dialog from onOperationClicked close and the
     * reason is sent. Close and cancel also close that loading dialog so it does not stay up
     * behind.
     */
    public void getReasonDialog(final Context mContext, int nPosition) {

        try {
            final Dialog alertDialog = new Dialog(mContext);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.inventory_cancel_order_details);

            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(alertDialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Not cancelable, so back and outside taps do nothing; the close icon, OK or the
            // cancel button must close it.
            alertDialog.setCancelable(false);

            alertDialog.getWindow().setAttributes(params);


            TextView txtTitle = alertDialog.findViewById(R.id.textViewATitle);
            final EditText txtAMessage = alertDialog.findViewById(R.id.et_inventory_reason);
            Button btnOk = alertDialog.findViewById(R.id.buttonAOK);
            View view = alertDialog.findViewById(R.id.dialog_view);
            Button cancel_order = alertDialog.findViewById(R.id.button_cancel_inventory);


            ImageView img_close = alertDialog.findViewById(R.id.img_close_reason_dialog_inventory);
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                }
            });

            /**
             * ACTION FOR ACCEPT
             */
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    strReasonCancel = CommonHelper.getTrimmedEditText(txtAMessage);
                    if (strReasonCancel.equalsIgnoreCase("")) {
                        Toast.makeText(mContext, "Please enter the reason", Toast.LENGTH_LONG).show();
                    } else {
                        alertDialog.dismiss();
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        mDialog.hide();
                        cancelorderRequestUpdate(strReasonCancel);
                    }
                }
            });

            cancel_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                }
            });


            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception ee) {

        } catch (OutOfMemoryError ee) {
            System.gc();
        }
    }

    /**
     * load the main parts parts.
     *
     * @param isEditable the boolean value (true or false) to show whether the request is editable.
     */
    private void loadMainPartsParts(boolean isEditable) {
        // A new adapter over mainPartsList each time; isEditable is handed to the adapter.
        rvMainPartsList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mMainPartsAdapter = new InventoryMainPartListAdapter(mContext, mainPartsList, isEditable);
        rvMainPartsList.setAdapter(mMainPartsAdapter);
    }

    /**
     * Shows the dialog to search and add products.
     *
     */
    public void showaddPartDialog(Context mContext, boolean isEdit) {

        // Search mode builds fresh search and selection lists. Edit mode instead hides the search
        // and shows a confirmation over the current main parts list.
        try {
            final Dialog mAlertDialog = new Dialog(mContext, R.style.CustomDialog);
            mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mAlertDialog.setContentView(R.layout.alert_dialog_add_inventory_product);

            Objects.requireNonNull(mAlertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(mAlertDialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mAlertDialog.show();
            mAlertDialog.getWindow().setAttributes(params);

            TextView txt_parts_title = mAlertDialog.findViewById(R.id.txt_parts_title);
            txt_parts_title.setText("Search and Add Products");
            LinearLayout layout_search_content = mAlertDialog.findViewById(R.id.layout_search_content);
            txtShowMsg = mAlertDialog.findViewById(R.id.txt_search_parts_msg);
            final View view_parts_add_dialog = mAlertDialog.findViewById(R.id.view_parts_add_dialog);
            btnSearchAdd = mAlertDialog.findViewById(R.id.bt_add_part);
            btnSearchCancel = mAlertDialog.findViewById(R.id.bt_cancel);
            rv_search_result = mAlertDialog.findViewById(R.id.rv_search_result);
            rvSelectedParts = mAlertDialog.findViewById(R.id.rv_selected_parts_list);
            layoutPartsContent = mAlertDialog.findViewById(R.id.layout_parts_content);
            imgSearch = mAlertDialog.findViewById(R.id.img_search_icon);
            imgClearSearch = mAlertDialog.findViewById(R.id.img_serach_clear);

            if (isEdit) {
                btnSearchAdd.setBackground(mContext.getResources().getDrawable(R.drawable.bg_btn_login_v2));
                btnSearchAdd.setTextColor(mContext.getResources().getColor(R.color.colorWhite));

                btnSearchCancel.setBackground(mContext.getResources().getDrawable(R.drawable.bg_btn_cancel_v2));
                btnSearchCancel.setTextColor(mContext.getResources().getColor(R.color.colorWorkOrderPartsDialogButtonPositive));

                txt_parts_title.setText(R.string.str_parts_dialog_title);

                layout_search_content.setVisibility(View.GONE);
                view_parts_add_dialog.setVisibility(View.GONE);

                txtShowMsg.setText("Product will be edited to this Inventory.Do you want to continue?");
                btnSearchAdd.setText(mContext.getResources().getString(R.string.txt_ok));

                txtShowMsg.setVisibility(View.VISIBLE);
                rvSelectedParts.setVisibility(View.VISIBLE);
                // In edit mode the selected list is the main adapter's list, so the dialog shows
                // what is already on the request.
                arrSelectedPartLists = new ArrayList<>();
                arrSelectedPartLists = mMainPartsAdapter.getArrayList();
                rvSelectedParts.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                mPartsAdapter = new InventorySelectedProductListAdapter(mContext, arrSelectedPartLists);
                rvSelectedParts.setAdapter(mPartsAdapter);

            } else {

                loadRecylerview();
                loadSelectedParts();
            }


            imgClearSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edtSearch.setText("");
                    imgSearch.setVisibility(View.VISIBLE);
                    imgClearSearch.setVisibility(View.GONE);
                    rv_search_result.setVisibility(View.GONE);
                    layoutPartsContent.setVisibility(View.VISIBLE);
                }

            });

            progressBar_cyclic = (ProgressBar) mAlertDialog.findViewById(R.id.progressBar_cyclic);
            edtSearch = (EditText) mAlertDialog.findViewById(R.id.et_serch_equ);
            edtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Searches start at two characters. Each qualifying change clears the old
                    // hits, swaps the icons for a spinner and restarts the debounce.
                    if (edtSearch.getText().toString().length() >= 2) {
                        arrObj.clear();
                        imgClearSearch.setVisibility(View.GONE);
                        imgSearch.setVisibility(View.GONE);
                        progressBar_cyclic.setVisibility(View.VISIBLE);
                        getSearchData();
                    }
                }
            });

            btnSearchAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAlertDialog.dismiss();
                    // Adding copies the selection and appends it to the main parts list. In edit
                    // mode the line cursor is reset and the table redrawn.
                    if(!isEdit){
                        getAddedPartsList = new ArrayList<>();
                        getAddedPartsList = mPartsAdapter.getArrayList();
                        createPartsData();
                    }else{
                        CreatePartsCount = 0;
                        mMainPartsAdapter.notifyDataSetChanged();
                    }
                }
            });

            btnSearchCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAlertDialog.dismiss();
                }
            });

            ImageView img_close = mAlertDialog.findViewById(R.id.img_close);
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAlertDialog.dismiss();
                }
            });

            mAlertDialog.setCancelable(false);
            mAlertDialog.show();
        } catch (OutOfMemoryError ee) {
            System.gc();
        }
    }

    /**
     * Adds the selected search result to the selected parts list.
     *
     */
    @Override
    public void onItemClick(WorkOrdersSearchPartModel itemsModel) {
        // Hides the results, clears the search box and appends the picked part to the selection. A
        // part picked twice is appended twice, since nothing checks for an existing entry.
        rv_search_result.setVisibility(View.GONE);
        layoutPartsContent.setVisibility(View.VISIBLE);
        rvSelectedParts.setVisibility(View.VISIBLE);
        edtSearch.setText("");
        edtSearch.clearFocus();

        imgSearch.setVisibility(View.VISIBLE);
        imgClearSearch.setVisibility(View.GONE);

        txtShowMsg.setVisibility(View.VISIBLE);

        /**
         * add selected parts in arraylist of selected parts.
         */
        arrSelectedPartLists.add(itemsModel);
        // The dialog buttons switch to their active look once something is selected.
        CommonHelper.setButtonBackground(mContext, R.drawable.bg_btn_login_v2, btnSearchAdd);
        CommonHelper.setButtonTextColor(mContext, R.color.colorWhite, btnSearchAdd);
        CommonHelper.setButtonBackground(mContext, R.drawable.bg_btn_cancel_v2, btnSearchCancel);
        CommonHelper.setButtonTextColor(mContext, R.color.colorWorkOrderPartsDialogButtonPositive, btnSearchCancel);

        mPartsAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the main parts list from the added parts.
     */
    private void createPartsData() {

        // Appends one main line per added part, using the part's temporary quantity as both the
        // quantity on hand and the requested quantity.
        for (int i = 0; i < getAddedPartsList.size(); i++) {

            int nPartId = getAddedPartsList.get(i).getPartId();
            String  strPartName = getAddedPartsList.get(i).getStrPartName();
            int strQtyOnHand = getAddedPartsList.get(i).getTempQtyHand();
            int strReqQty = getAddedPartsList.get(i).getTempQtyHand();
            int  nUsedQty = getAddedPartsList.get(i).getUsedQty();

            WorkOrdersSearchPartModel searchModels = new WorkOrdersSearchPartModel(nPartId,
                    strPartName, strQtyOnHand, strReqQty,0,nUsedQty);
            mainPartsList.add(searchModels);
            // The add and edit icons follow the last part processed; with used quantities 0 then 2
            // they end up hidden.
            if(nUsedQty !=0){
                imgAddPartDialog.setVisibility(View.GONE);
                imgEditParts.setVisibility(View.GONE);
            }else{
                imgAddPartDialog.setVisibility(View.VISIBLE);
                imgEditParts.setVisibility(View.VISIBLE);
            }
        }

        // The table shows only when there is at least one line, and it is rendered editable.
        if (mainPartsList.size() > 0) {
            rvMainPartsList.setVisibility(View.VISIBLE);
            txtNoMainPartsList.setVisibility(View.GONE);
            boolean isEditable = true;
            loadMainPartsParts(isEditable);
        } else {
            rvMainPartsList.setVisibility(View.GONE);
            txtNoMainPartsList.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Lists every main part for finishing, all checked, with each temporary quantity reset to the
     * quantity on hand. The checkbox checks or unchecks all of them at once. OK snapshots the
     * adapter's list and starts the finish chain under a new loading dialog.
     */
    public void showFinishPartDialog(final Context mContext) {

        try {
            final Dialog mAlertDialog = new Dialog(mContext, R.style.CustomDialog);
            mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mAlertDialog.setContentView(R.layout.inventory_dialog_finish_product);

            Objects.requireNonNull(mAlertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(mAlertDialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mAlertDialog.show();
            mAlertDialog.getWindow().setAttributes(params);

            final TextView txtFinishPartsMsg = mAlertDialog.findViewById(R.id.txt_finish_parts_msg);
            final Button btnOk = mAlertDialog.findViewById(R.id.bt_finish_part);
            final Button btnCancel = mAlertDialog.findViewById(R.id.bt_cancel);
            final CheckBox chkSelectParts = mAlertDialog.findViewById(R.id.chk_set_value);
            final RecyclerView rvFinishParts = mAlertDialog.findViewById(R.id.rv_finish_parts_list);

            btnOk.setBackground(mContext.getResources().getDrawable(R.drawable.bg_btn_login_v2));
            btnOk.setTextColor(mContext.getResources().getColor(R.color.colorWhite));

            btnCancel.setBackground(mContext.getResources().getDrawable(R.drawable.bg_btn_cancel_v2));
            btnCancel.setTextColor(mContext.getResources().getColor(R.color.colorWorkOrderPartsDialogButtonPositive));

            for (int i = 0; i < mainPartsList.size(); i++) {
                mainPartsList.get(i).setChecked(true);
                mainPartsList.get(i).setTempQtyHand(mainPartsList.get(i).getQtyHand());
            }
            rvFinishParts.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            mFinishPartsAdapter = new InventoryFinishProductListAdapter(mContext, mainPartsList);
            rvFinishParts.setAdapter(mFinishPartsAdapter);

            chkSelectParts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    txtFinishPartsMsg.setVisibility(View.GONE);
                    if (checked) {

                        // Both states reset each temporary quantity to the on-hand value, so
                        // toggling discards any other temporary quantity.
                        for (int i = 0; i < mainPartsList.size(); i++) {

                            mainPartsList.get(i).setChecked(true);
                            mainPartsList.get(i).setTempQtyHand(mainPartsList.get(i).getQtyHand());
                        }

                        mFinishPartsAdapter.notifyDataSetChanged();

                    } else {

                        for (int i = 0; i < mainPartsList.size(); i++) {

                            mainPartsList.get(i).setChecked(false);
                            mainPartsList.get(i).setTempQtyHand(mainPartsList.get(i).getQtyHand());
                        }

                        mFinishPartsAdapter.notifyDataSetChanged();
                    }

                    Log.i("CHECKED_BOX", "" + checked);

                }
            });

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAlertDialog.dismiss();
                    getAddedPartsList = new ArrayList<>();
                    getAddedPartsList = mFinishPartsAdapter.getArrayList();
                    mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
                    mDialog.show();
                    callFinishInventoryProducts();
                }

            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mAlertDialog.dismiss();
                }
            });

            ImageView img_close = mAlertDialog.findViewById(R.id.img_close);
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAlertDialog.dismiss();
                }
            });

            mAlertDialog.setCancelable(false);
            mAlertDialog.show();
        } catch (OutOfMemoryError ee) {
            System.gc();
        }
    }

    /**
     * load the recylerview.
     *
     */
    private void loadRecylerview() {
        // The adapter shares arrObj, so the search code's clear and add plus notifyDataSetChanged
        // update the list without a new adapter.
        arrObj = new ArrayList<>();
        rv_search_result.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new WorkOrderSearchPartListAdapter(mContext, arrObj, this);
        rv_search_result.setAdapter(adapter);
    }

    /**
     * load the selected parts.
     *
     */
    private void loadSelectedParts() {
        // Each search-mode dialog starts with an empty selection bound to a new adapter.
        arrSelectedPartLists = new ArrayList<>();
        rvSelectedParts.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mPartsAdapter = new InventorySelectedProductListAdapter(mContext, arrSelectedPartLists);
        rvSelectedParts.setAdapter(mPartsAdapter);

    }

    /**
     * Routes taps by view id. The two submit buttons differ only in isButtonSubmit, and each
     * screen kind has its own validator and payload builder.
     */
    @Override
    public void onClick(View v) {

        // Material requests open the product picker directly; inward/outward needs a vendor, then
        // a location, before products can be added.
        if (v.getId() == R.id.img_add_part || v.getId() == R.id.btn_add_products) {
            if (!getArguments().getBoolean("is_inward_outward", false)) {
                callProductListAPI();
            } else {
               if (VendorId == 0) {
                    Toast.makeText(mContext, "Select vendor", Toast.LENGTH_LONG).show();
                }else if (StockLocationId != 0) {
                    callProductListAPI();
                } else {
                    Toast.makeText(mContext, "Select Location", Toast.LENGTH_LONG).show();
                }
            }
        } else if (v.getId() == R.id.bt_inventory_subimt_deliver) {
            // Set before building so InvetoryCreateData follows the create with a "done" update.
            isButtonSubmit = false;
            if(getArguments().getBoolean("is_inward_outward",false)){
                if (!isValidate()) {
                    return;
                }
                constructInoutWardData();

            }else{
                if (!isMaterialRequestValidate()) {
                    return;
                }
                constructCreateInventoryData();
            }
        } else if (v.getId() == R.id.img_edit_parts) {
            // Marks every product editable and redraws, so the rows show their edit state.
            for (int i = 0; i < pantryListModels.size(); i++) {
                pantryListModels.get(i).setEdit(true);
            }

            inventoryProductListAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.bt_inventory_request_submit) {

            isButtonSubmit = true;
            if(getArguments().getBoolean("is_inward_outward",false)){

                if (!isValidate()) {
                    return;
                }
                constructInoutWardData();
            }else{
                if (!isMaterialRequestValidate()) {
                    return;
                }
                constructCreateInventoryData();
            }
        } else if (v.getId() == R.id.img_show_operation) {
            showDialogForInventoryOperation();
        } else if (v.getId() == R.id.bt_inventory_cancel) {
            Navigation.findNavController(getView()).navigate(R.id.action_fragment_inventory_details_to_fragment_inventory, null);
        } else if (v.getId() == R.id.txt_selected_vendor) {
            callVendorSelectionBottomOperation();
        } else if (v.getId() == R.id.txt_selected_location) {
           // On inward/outward screens a vendor must be picked before a location.
           if (getArguments().getBoolean("is_inward_outward", false) && VendorId==0) {
                Toast.makeText(mContext, "Select vendor", Toast.LENGTH_LONG).show();
            }else {
                callLocationSelectionBottomOperation();
            }
        }
    }

    /**
     * Approve sends state "assigned" and deliver sends "done", both with arrDeliveryLines. Reject
     * opens the reason dialog with the loading dialog already up. Approve and deliver are refused
     * while arrDeliveryLines is null, which holds until the product lines have loaded. Any other
     * code only sets isBottomOperationClicked.
     */
    @Override
    public void onOperationClicked(BlockModel blockModel) {
        isBottomOperationClicked = true;
        if (arrDeliveryLines == null && (blockModel.getCode().equalsIgnoreCase("bn_approved") || blockModel.getCode().equalsIgnoreCase("bn_delivered"))) {
            Toast.makeText(mContext, "Products are not loaded yet. Please try again.", Toast.LENGTH_LONG).show();
            return;
        }
        if (blockModel.getCode().equalsIgnoreCase("bn_approved")) {
            mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
            mDialog.show();
            strBtnDeliver = blockModel.getStrDisplayMessage();
            apiCall.callInventoryRequestStatusUpdate(InventoryId, arrDeliveryLines.toString(), "assigned");
        } else if (blockModel.getCode().equalsIgnoreCase("bn_delivered")) {
            mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
            mDialog.show();
            strBtnDeliver = blockModel.getStrDisplayMessage();
            apiCall.callInventoryRequestStatusUpdate(InventoryId, arrDeliveryLines.toString(), "done");
        } else if (blockModel.getCode().equalsIgnoreCase("bn_rejected")) {
            mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
            mDialog.show();
            strBtnDeliver = blockModel.getStrDisplayMessage();
            getReasonDialog(mContext, 2);
        }

    }

    /**
     * Builds a one-element array holding the transfer record for inward/outward and posts it. The
     * stock location goes into location_dest_id for inward and location_id for outward. Each
     * product becomes a move line with its quantity, and inward lines flagged for expiry also
     * carry their date.
     */
    private void constructInoutWardData() {
        JSONObject constructInwardOutwardObject = new JSONObject();
        JSONArray constructInactiveDomainArray = new JSONArray();
        arrDeliveryLines=new JSONArray();
        JSONObject objDeliveryLines=new JSONObject();

        try {
            constructInwardOutwardObject.put("partner_id", VendorId);
            constructInwardOutwardObject.put("picking_type_id", SelectedOperationId);
            constructInwardOutwardObject.put("scheduled_date", Utils.GetLocalDatetoUTC());
            constructInwardOutwardObject.put("note", edtDesc.getText().toString().trim());
            constructInwardOutwardObject.put("dc_no", edtDCNo.getText().toString().trim());
            constructInwardOutwardObject.put("po_no", edtPONo.getText().toString().trim());
            if(getArguments().getString("title").equalsIgnoreCase("Inward Detail")){
                constructInwardOutwardObject.put("location_dest_id", StockLocationId);
            }else if(getArguments().getString("title").equalsIgnoreCase("Outward Detail")){
                constructInwardOutwardObject.put("location_id", StockLocationId);
            }

            JSONArray move_lines = new JSONArray();
            for (int i = 0; i < pantryListModels.size(); i++) {
                JSONObject data = new JSONObject();
                data.put("product_id", pantryListModels.get(i).getProductId());
                data.put("quantity", pantryListModels.get(i).getTempQty());

                if(getArguments().getString("title").equalsIgnoreCase("Inward Detail")){
                    if (pantryListModels.get(i).isExpiryDate()) {
                        // The expiry date gets " 00:00:00" appended, so it is converted as the
                        // start of that day.
                        data.put("in_expiray_date", convertLocalToUTC(pantryListModels.get(i).getStrExpiredDate()+" 00:00:00"));
                    }
                }
                move_lines.put(data);
            }

            constructInwardOutwardObject.put("move_lines", move_lines);
            constructInactiveDomainArray.put(constructInwardOutwardObject);

            // The same move_lines array is wrapped into arrDeliveryLines, so a Submit & deliver
            // sends exactly the lines just created.
            objDeliveryLines.put("move_lines",move_lines);
            arrDeliveryLines.put(objDeliveryLines);

            mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
            mDialog.show();
            apiCall.createInventoryData(constructInactiveDomainArray.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the material request record: the requester from the stored user id and the company
     * from the current company. It adds use_in with its matching target id, the operation type,
     * the schedule time, the note, the source location and one move line per product.
     */
    private void constructCreateInventoryData() {

        JSONObject constructInactiveDomainObject = new JSONObject();
        JSONArray constructInactiveDomainArray = new JSONArray();
        arrDeliveryLines=new JSONArray();
        JSONObject objDeliveryLines=new JSONObject();

        try {
            constructInactiveDomainObject.put("requested_by_id", ApplicationSettings.read(Utils.USERID, 0));
            constructInactiveDomainObject.put("requested_on", Utils.GetLocalDatetoUTC());
            constructInactiveDomainObject.put("use_in", strRequestedFor);

            constructInactiveDomainObject.put("company_id", ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));
            if (strRequestedFor.equalsIgnoreCase("Asset")) {
                constructInactiveDomainObject.put("asset_id", AssetId);
            } else if (strRequestedFor.equalsIgnoreCase("Location")) {
                constructInactiveDomainObject.put("space_id", LocationId);
            } else if (strRequestedFor.equalsIgnoreCase("Employee")) {
                constructInactiveDomainObject.put("employee_id", EmployeeId);
            } else {
                // Any use_in other than Asset, Location or Employee is sent as department_id,
                // carrying EmployeeId.
                constructInactiveDomainObject.put("department_id", EmployeeId);
            }

            constructInactiveDomainObject.put("picking_type_id", SelectedOperationId);
            constructInactiveDomainObject.put("scheduled_date", Utils.GetLocalDatetoUTC());
            constructInactiveDomainObject.put("note", edtDesc.getText().toString().trim());
            constructInactiveDomainObject.put("location_id", StockLocationId);


            JSONArray move_lines = new JSONArray();
            for (int i = 0; i < pantryListModels.size(); i++) {
                JSONObject data = new JSONObject();
                data.put("product_id", pantryListModels.get(i).getProductId());
                data.put("quantity", pantryListModels.get(i).getTempQty());
                move_lines.put(data);
            }

            constructInactiveDomainObject.put("move_lines", move_lines);
            constructInactiveDomainArray.put(constructInactiveDomainObject);

            objDeliveryLines.put("move_lines",move_lines);
            arrDeliveryLines.put(objDeliveryLines);

            mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
            mDialog.show();
            apiCall.createInventoryData(constructInactiveDomainArray.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * cancelled the order request.
     */
    private void cancelorderRequestUpdate(String strReason) {
        // Posts the record id as "[id]" with the reason. Any reply that parses as JSON shows the
        // rejection confirmation, without its content being read; a failed request is only logged.
        String strURL = WebserviceEndpoints.CANCEL_INVENTORY_PRODUCT_URL_V4;

        StringRequest strRequestMain = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject mainObject = new JSONObject(response);

                    showCancelledConfirmDialog(mContext, " Confirmation", "Order Rejected Successfully..");


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
            }
        }) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }


            @Override
            public Map<String, String> getParams() {
                Map<String, String> postParam = new HashMap<String, String>();
                postParam.put("ids", "[" + InventoryId + "]");
                postParam.put("cancel_comment", strReason);
                return postParam;
            }
        };

        strRequestMain.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strRequestMain);

    }

    /**
     * display the selected operation options.
     *
     */
    public void showDialogForInventoryOperation() {
        // The sheet gets the current request status, the type and the operations list to build its
        // choices, and replies through onOperationClicked.
        InventoryDetailsOperationDialogFragment inventoryDetailsOperationDialogFragment = new InventoryDetailsOperationDialogFragment(this);
        Bundle bundle=new Bundle();
        bundle.putString("status", strRequestedStatus);
        bundle.putString("type", getArguments().getString("type"));
        bundle.putString("operations", getArguments().getString("operations"));
        inventoryDetailsOperationDialogFragment.setArguments(bundle);
        inventoryDetailsOperationDialogFragment.show(getChildFragmentManager(), "ActionBottomDialog");
    }

    /**
     * show alert dialog with the given title and message; closing it returns to the inventory list.
     * @param mContext object
     * @param title object
     * @param message object
     * @param nButtonCount 1 hides the cancel button
     * */
    @SuppressLint("ResourceAsColor")
    public void showAlertDialog(Context mContext, String title, String message, int nButtonCount) {

        // OK always closes the alert and navigates to the inventory list. With nButtonCount 1 the
        // cancel button is hidden, so OK is the only way out, because the dialog is not
        // cancelable.
        try {
            final Dialog mAlertDialog = new Dialog(mContext);
            mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mAlertDialog.setContentView(R.layout.alert_dialog);

            Objects.requireNonNull(mAlertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(mAlertDialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mAlertDialog.show();
            mAlertDialog.getWindow().setAttributes(params);

            TextView txtTitle = mAlertDialog.findViewById(R.id.textViewATitle);
            txtTitle.setText(title);
            TextView txtAMessage = mAlertDialog.findViewById(R.id.textViewAMessage);
            txtAMessage.setText(message);
            Button btnOk = mAlertDialog.findViewById(R.id.buttonAOK);
            Button btnCancel = mAlertDialog.findViewById(R.id.button_cancel);
            btnCancel.setText(mContext.getResources().getString(R.string.msg_no));

            if (nButtonCount == 1) {
                btnCancel.setVisibility(View.GONE);
            } else {
                btnCancel.setVisibility(View.VISIBLE);
            }
            btnOk.setVisibility(View.VISIBLE);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAlertDialog.dismiss();
                    // The nav controller is found from getView(), so this needs the fragment's
                    // view to still be attached.
                    Navigation.findNavController(getView()).navigate(R.id.action_fragment_inventory_details_to_fragment_inventory, null);
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAlertDialog.dismiss();
                }
            });

            mAlertDialog.setCancelable(false);
            mAlertDialog.show();
        } catch (Exception ee) {

        } catch (OutOfMemoryError ee) {
            System.gc();
        }
    }

    /**
     * show alert dialog for the inventory status complete.
     * @param mContext object
     * @param title object
     * @param message object
     * */
    public void showCancelledConfirmDialog(Context mContext, String title, String message) {

        // OK also closes any loading dialog still showing before returning to the inventory list.
        try {
            final Dialog mAlertDialog = new Dialog(mContext);
            mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mAlertDialog.setContentView(R.layout.alert_dialog_pantry_confirmed);

            Objects.requireNonNull(mAlertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(mAlertDialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mAlertDialog.show();
            mAlertDialog.getWindow().setAttributes(params);

            TextView txtTitle = mAlertDialog.findViewById(R.id.textViewTitle);
            txtTitle.setText(title);
            TextView txtAMessage = mAlertDialog.findViewById(R.id.textViewAMessage);
            txtAMessage.setText(message);
            Button btnOk = mAlertDialog.findViewById(R.id.buttonAOK);

            ImageView img_tick = mAlertDialog.findViewById(R.id.img_tick);
            img_tick.setVisibility(View.GONE);

            /**
             * ACTION FOR ACCEPT
             */
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAlertDialog.dismiss();
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                    Navigation.findNavController(getView()).navigate(R.id.action_fragment_inventory_details_to_fragment_inventory, null);
                }
            });

            mAlertDialog.setCancelable(false);
            mAlertDialog.show();
        } catch (OutOfMemoryError ee) {
            System.gc();
        }
    }

    /**
     * load the search results after a short delay, restarting the timer on each call.
     */
    private void getSearchData() {

        // The task runs on the Timer's own thread after 1000 ms and checks the length again, since
        // the text may have dropped below two characters meanwhile. getSerchResult only builds and
        // queues the request.
        timer = SharedHelpers.restartTimer(timer);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (edtSearch.getText().length() >= 2) {
                    getSerchResult(edtSearch.getText().toString());
                }
            }
        }, 1000);
    }

    /**
     * Loads the current company's inventory configuration: whether a product category is required
     * and which company's products to list. Until the reply arrives the category flag is false and
     * ConfigurationCompanyId is 0; a network error is only logged.
     */
    public void callInventoryConfiguration() {
        String strURL = WebserviceEndpoints.ISEARCH_URL_V2;
        StringRequest strRequestMain = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject mainObject = new JSONObject(response);
                    JSONObject mObjData = mainObject.optJSONArray("data").optJSONObject(0);

                    isProductCategoryShowMandatory = mObjData.optBoolean("is_product_category_mandatory");

                    String strTempProductAccess = mObjData.optString("products_list_access");

                    // "Company Level" access lists the configured company's products; any other
                    // access lists the current company's products.
                    if (strTempProductAccess.equalsIgnoreCase("Company Level")) {
                        JSONObject mObjConfiguredCompany = mObjData.optJSONObject("product_list_company_id");
                        ConfigurationCompanyId = mObjConfiguredCompany.optInt("id");
                    } else {
                        ConfigurationCompanyId = ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0);
                    }

                } catch (JSONException e) {
                    // A malformed configuration response is logged and the defaults stay in
                    // place.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> requestParams = RequestParams.createParams("model", "stock.inventory_configuration");
                String strTempDomain = "[[\"company_id\",\"=\"," + ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0) + "]]";
                requestParams.put("domain", strTempDomain);
                // The nested field entry makes product_list_company_id come back as an object with
                // its id, which the reply handler reads.
                requestParams.put("fields", "[\"is_product_category_mandatory\",\"products_list_access\",(\"product_list_company_id\",[\"id\"])]");
                return requestParams;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }

        };

        strRequestMain.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(strRequestMain);

    }

    /**
     * Parses the date text through the Utils helpers and formats the resulting Date in the UTC
     * zone with the pattern yyyy-MM-dd HH:mm:ss.
     */
    private String convertLocalToUTC(String strDate){
        Date mLocalDate=Utils.stringToDateFormat(Utils.parseDateFormate(strDate));
        String strSimpleDateFormatformate="yyyy-MM-dd HH:mm:ss";
        return CommonHelper.formatDateInZone("UTC",new SimpleDateFormat(strSimpleDateFormatformate, Locale.US),mLocalDate);
    }

    /**
     * Shows the typed name at once and posts a supplier partner for the current company.
     * NewVendorCreateResponse then stores the new id and closes the loading dialog.
     */
    @Override
    public void onCreateNewVendor(VendorDetailsModel objVendors) {
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();
        txtSelectedVendor.setText(objVendors.getStrVendorName());

        JSONObject object = new JSONObject();
        try {
            object.put("company_id", ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));
            object.put("name", objVendors.getStrVendorName());
            object.put("mobile", objVendors.getStrMobile());
            object.put("email", objVendors.getStrEmail());
            object.put("supplier", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        apiCall.CreateNewVendorAPI(object.toString());
    }

    @Override
    public void onCreateNewProduct(String strProductName) {

    }

    /**
     * Starts product creation with request code 103, passing the category name and the configured
     * company. onActivityResult reopens the product picker when it returns RESULT_OK.
     */
    @Override
    public void onProductCreation(String strName) {
        Bundle mBundle=new Bundle();
        mBundle.putString("category_name",strName);
        Intent mIntent=new Intent(mContext,InventoryProductCreationFragment.class);
        mIntent.putExtra("category_name",strName);
        mIntent.putExtra("configured_company_id",ConfigurationCompanyId);
        startActivityForResult(mIntent,103);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful product creation reopens the picker, so the new product can then be
        // chosen.
        if(requestCode==103 && resultCode== Activity.RESULT_OK){
            callProductListAPI();
        }
    }

    /**
     * A non-empty strAPICall is treated as success for that call, and only the transfer-type reply
     * is parsed here, into the DC and PO flags. An empty strAPICall is treated as failure, closing
     * the dialog with a toast.
     */
    @Override
    public void onAPIResponse(String response, String strAPICall, int nStatusCode) {
        if(!strAPICall.equalsIgnoreCase("")){

            if(strAPICall.equalsIgnoreCase("inventory_in_out_transfers")){
                try {
                    JSONObject objMain=new JSONObject(response);
                    JSONObject objData= objMain.optJSONArray("data").optJSONObject(0);
                    isDCReq=objData.optBoolean("is_dc_required");
                    isPOReq=objData.optBoolean("is_po_required");
                } catch (JSONException e) {
                    // A malformed transfer-type response is logged and the DC and PO flags stay
                    // false.
                    e.printStackTrace();
                }
            }

            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
        }else{
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();

            String strToastMsg="";
            if(nStatusCode==404 && strAPICall.equalsIgnoreCase("inventory_in_out_transfers")){
                strToastMsg="No data found,Please contact your support.";
                Toast.makeText(mContext, strToastMsg, Toast.LENGTH_LONG).show();
            }else{
                strToastMsg="Something went wrong. Please try again later";
                Toast.makeText(mContext, strToastMsg, Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Rounds to at most four decimals through df; for example, 0.33333 becomes "0.3333".
     */
    private String convertToFormat(double value) {
        return df.format(value);

    }

    /**
     * Rebuilds the product list and arrDeliveryLines from the lines of a loaded record, rounding
     * quantities to four decimals through convertToFormat. product_uom_qty fills both the quantity
     * and the available amount and is also the move line quantity; quantity_done becomes the
     * reserved text.
     */
    @Override
    public void onProductLineAPI(String response,String strAPICall) {

        if (!response.equalsIgnoreCase("")) {
            try {
                arrDeliveryLines=new JSONArray();
                JSONObject objDeliveryLines=new JSONObject();

                pantryListModels = new ArrayList<>();
                JSONObject mObjRecord = new JSONObject(response);
                JSONArray mJsonArray = mObjRecord.optJSONArray("data");
                JSONArray move_lines = new JSONArray();
                for (int i = 0; i < mJsonArray.length(); i++) {
                    JSONObject mObjJson = mJsonArray.optJSONObject(i);
                    JSONObject mProductObject = mObjJson.optJSONObject("product_id");
                    int strPartId = mProductObject.optInt("id");
                    String strPartName = mProductObject.optString("name");
                    double dReservedQuantity = mObjJson.optDouble("quantity_done");
                    String  Set_qty_Reserved=convertToFormat(dReservedQuantity);
                    // The reserved value is stored as the text of a double, so a quantity_done of
                    // 2 becomes "2" through df, then 2.0, then "2.0".
                    double  qty_Reserved=Double.parseDouble(Set_qty_Reserved);
                    double dAvailableQty = mObjJson.optDouble("product_uom_qty");
                    String  Set_qty_available=convertToFormat(dAvailableQty);
                    double  qty_available=Double.parseDouble(Set_qty_available);
                    double dQty = mObjJson.optDouble("product_uom_qty");
                    String  Set_qty=convertToFormat(dQty);
                    double  Qty=Double.parseDouble(Set_qty);
                    PantryProductModel pantryProductModel = new PantryProductModel(strPartId,
                            strPartName, Qty,qty_available,
                            ""+qty_Reserved,"",false,
                            "",
                            false,0,"");

                    // Each line also goes into the move lines that approve and deliver send back.
                    JSONObject objProductLines = new JSONObject();
                    objProductLines.put("product_id", strPartId);
                    objProductLines.put("quantity", qty_available);
                    move_lines.put(objProductLines);

                    pantryListModels.add(pantryProductModel);
                }
                objDeliveryLines.put("move_lines",move_lines);
                arrDeliveryLines.put(objDeliveryLines);

                if (pantryListModels.size() > 0) {
                    // Unlike onProductSelected, the table header message stays hidden for a loaded
                    // record.
                    txtTableHeaderMessage.setVisibility(View.GONE);
                    txtNoMainPartsList.setVisibility(View.GONE);
                    rvMainPartsList.setVisibility(View.VISIBLE);
                    rvMainPartsList.setLayoutManager(new LinearLayoutManager(mContext));
                    inventoryProductListAdapter = new InventoryProductListAdapter(pantryListModels, mContext, this,strRequestType);
                    rvMainPartsList.setItemAnimator(new DefaultItemAnimator());
                    rvMainPartsList.setItemViewCacheSize(pantryListModels.size());
                    rvMainPartsList.setAdapter(inventoryProductListAdapter);
                } else {
                    rvMainPartsList.setVisibility(View.GONE);
                    txtNoMainPartsList.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // An empty reply leaves the previous product list and arrDeliveryLines unchanged.
            Toast.makeText(mContext, "Something went wrong.Please try agian later", Toast.LENGTH_LONG).show();
        }
    }
}
