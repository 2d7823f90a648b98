/*
 * Creates a gate pass from a form. On view creation it fetches a configuration record.
 * ConfigurationResponse uses that record to choose items or assets mode, to show or hide the
 * vendor and bearer fields, to reset the selection list and to open the selection sheet. Items or
 * assets are chosen through bottom sheets and the search dialog into the static
 * arrSelectedPartLists, and photos are collected in strImagepath from the camera activity or the
 * gallery. On submit, isValidation checks the form and constructData posts the gate pass;
 * CreateGatePassAPI then chains one line request per selected entry in items mode while photos
 * upload one at a time. The configuration reply must arrive before submit, because it creates the
 * selection list that validation and submit read.
 */
package com.telvavan.gatepass;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.gatepass.adapter.AssetsMainPartListAdapter;
import com.telvavan.gatepass.adapter.GatePassSearchItesmsAssetsAdapter;
import com.telvavan.gatepass.adapter.SelectedAssetListAdapter;
import com.telvavan.gatepass.bottomsheetdialog.GatepassItemAssetDialogFragment;
import com.telvavan.gatepass.gatepassapicall.GatePassFragmentAPICall;
import com.telvavan.helpdesktickets.adapter.ImageAdapter;
import com.telvavan.helpdesktickets.bottomsheetfragments.AttachmentDialogFragment;
import com.telvavan.helpdesktickets.model.ImageModel;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.inventory.adapter.InventoryFinishProductListAdapter;
import com.telvavan.inventory.bottomsheetoperations.ByVendorListDialogFragment;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.GetRealPathUtil;
import com.telvavan.utils.MCameraActivity;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.FileBean;
import com.telvavan.workorders.models.WorkOrdersSearchPartModel;
import com.telvavan.workpermit.model.VendorDetailsModel;

import androidx.core.content.ContextCompat;

import query.RequestParams;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment receives its own clicks, token refresh, the API helper's replies, and the results
 * of the vendor, item/asset and attachment sheets and list adapters, so every result comes back
 * through one of the overridden methods below.
 */
public class CreateGatePassFragment extends Fragment implements RefrechTokenForFragment.TokenResponseAPI, View.OnClickListener, GatePassSearchItesmsAssetsAdapter.ItemClickListener, GatePassFragmentAPICall.GatePassFragmentAPIResponse, AttachmentDialogFragment.ItemClickListener, ImageAdapter.ReportSubCatAdapterListener, ByVendorListDialogFragment.onVendorClick, GatepassItemAssetDialogFragment.onInventoryItemClick, SelectedAssetListAdapter.onSelectedItemListener {

    /**
     * Debounce wait in milliseconds; getSearchData schedules the search request this long after a
     * keystroke that meets the two-character rule.
     */
    private final long DELAY = 1000; // in ms

    private TextView txtType, txtSelectedDateLabel, txtSelectedDate, txtRefrenceLabel, txtGatepassLabelItemsOrAssets;
    private RelativeLayout layoutReturnDate, layoutVendor;
    private LinearLayout layoutShowItems, layoutShowAssets, layoutVendorDetails, layoutBMobile, layoutBEmail;
    private Context mContext;
    private Dialog mDialog;
    private EditText edtBName, edtBContact, edtEmail, edtPurpose, edtRefrence;
    private GatePassFragmentAPICall gatePassFragmentAPICall;
    private RefrechTokenForFragment refreshToken;


    /*Parts Rev Adapter*/
    private ArrayList<WorkOrdersSearchPartModel> mainPartsList = new ArrayList<>();
    private RecyclerView rvMainPartsList, rvSelectedParts, rv_search_result;
    /**
     * Static view for the empty-list message. ConfigurationResponse sets its text to the Items or
     * Assets wording, and it is shown whenever the selection list becomes empty.
     */
    public static TextView txtNoMainPartsList;
    /**
     * Static, so there is one list for the class rather than one per fragment instance. It is null
     * until ConfigurationResponse assigns an empty list, and several handlers later replace it
     * with a new list or with an adapter's list; that is why loadSelectedParts rebuilds the
     * adapter after such a reassignment. isValidation, constructData and CreateAssetLines all read
     * it.
     */
    public static ArrayList<WorkOrdersSearchPartModel> arrSelectedPartLists;
    /**
     * Request code passed to requestPermissions when the gallery needs READ_EXTERNAL_STORAGE.
     */
    public final static int IMAGE_PERMISSION_CODE = 102;
    private AssetsMainPartListAdapter mMainPartsAdapter;
    private SelectedAssetListAdapter mPartsAdapter;
    private InventoryFinishProductListAdapter mFinishPartsAdapter;
    private boolean isUpdateFinishParts = false;
    boolean isCheckedMark = false;
    /**
     * CreatePartsCount is the index of the next selected entry to send in the line creation chain
     * that CreateAssetLines runs; it is reset to 0 before a chain starts.
     */
    int CreatePartsCount = 0, UpdatePartsCount = 0;
    private ImageView imgAddPartDialog, imgEditParts, imageView, imgAddAssets;
    /**
     * Request codes matched in onActivityResult to tell a gallery pick (201) from a result of
     * MCameraActivity (205).
     */
    public final static int IMAGE_REQUEST_CODE = 201, CAMERA_IMAGE_REQUEST_CODE = 205;
    private File mCapturedFile;
    private Uri mCaputredFileUri;
    LinearLayout layoutPartsContent, ll_attached_photo_view;
    ImageModel imageModel;
    String imgActualFileName;

    private WorkOrdersSearchPartModel partsModel;
    private ArrayList<WorkOrdersSearchPartModel> arrObj;
    ArrayList<WorkOrdersSearchPartModel> getAddedPartsList;
    private GatePassSearchItesmsAssetsAdapter adapter;
    private TextView txtShowMsg;
    private Button btnSearchAdd, btnSearchCancel;
    private ProgressBar progressBar_cyclic;
    private EditText edtSearch;
    private ImageView imgSearch, imgClearSearch;
    /**
     * Timer for the search debounce; getSearchData replaces it with the value returned by
     * SharedHelpers.restartTimer before each schedule.
     */
    private Timer timer = new Timer();
    /**
     * Attached photos in display order. The ImageAdapter is built over this list, every add or
     * remove is followed by notifyDataSetChanged, and FileUpload reads the entry at
     * imageFileUpload.
     */
    List<ImageModel> strImagepath = new ArrayList<>();
    ImageAdapter mAdapter;
    RecyclerView rcyImage;
    /**
     * Index into strImagepath of the photo that FileUpload sends next; CreateGatePassAPI sets it
     * to 0 and each upload callback advances it.
     */
    int imageFileUpload = 0;
    /**
     * Server id of the gate pass, read from the create reply; each asset line request and every
     * photo attachment are tied to it.
     */
    private int CreatedGatePassId = 0;
    /**
     * True for items mode and false for assets mode. It starts true and only ConfigurationResponse
     * sets it false. It selects the search model and labels, the gatepass_type sent on submit, and
     * whether lines are created after the gate pass.
     */
    private boolean isGatePassItemsShow = true;
    /**
     * Selected vendor id; 0 means no vendor, which isValidation rejects when the vendor is
     * mandatory.
     */
    private int VendorId = 0;
    private boolean isVendorMandatory = false;
    /**
     * strGatePassType comes from the "gatepass_type" argument. The two validation strings hold the
     * configuration's bearer_email and bearer_mobile values, which isValidation compares
     * case-insensitively with "Required" and "Optional".
     */
    private String strGatePassType = "", strBEmailValidation = "", strBMobileValidation = "";

    private TextView txtSelectedVendor;

    public CreateGatePassFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gatepass_create, container, false);

        //Variable declaration
        mContext = getContext();
        // The API helper gets this fragment as its callback target, so its results come back
        // through the GatePassFragmentAPIResponse methods further down.
        gatePassFragmentAPICall = new GatePassFragmentAPICall(CreateGatePassFragment.this);
        refreshToken = new RefrechTokenForFragment(this, mContext);

        //Init
        initView(view);

        return view;
    }

    /**
     * Reads the "type", "selected_date" and "gatepass_type" arguments, so the fragment must be
     * created with all three set; a missing argument bundle or "type" throws when dereferenced. It
     * binds all views and listeners, then shows a loading dialog and requests the configuration
     * that completes the setup.
     */
    private void initView(View view) {
        //Init
        txtType = view.findViewById(R.id.txt_pass_type);
        txtType.setText(getArguments().getString("type"));
        txtSelectedDate = view.findViewById(R.id.txt_return_date);
        txtSelectedDate.setText(getArguments().getString("selected_date"));
        txtSelectedDateLabel = view.findViewById(R.id.txt_return_date_label);
        layoutReturnDate = view.findViewById(R.id.layout_return_date);
        strGatePassType = getArguments().getString("gatepass_type");
        TextView txtGaePassType = view.findViewById(R.id.txt_gatepass_type);
        txtGaePassType.setText(strGatePassType);

        // Only a "type" equal to "Returnable", ignoring case, keeps the return date visible;
        // "returnable" also counts, while "Non-Returnable" or any other value hides the label, the
        // date and its row.
        if (!getArguments().getString("type").equalsIgnoreCase("Returnable")) {
            txtSelectedDateLabel.setVisibility(View.GONE);
            txtSelectedDate.setVisibility(View.GONE);
            layoutReturnDate.setVisibility(View.GONE);
        }

        //Parts
        imgAddPartDialog = view.findViewById(R.id.img_add_part);
        imgAddPartDialog.setOnClickListener(this);
        imgAddAssets = view.findViewById(R.id.img_add_assets);
        imgAddAssets.setOnClickListener(this);
        imgEditParts = view.findViewById(R.id.img_edit_parts);
        imgEditParts.setOnClickListener(this);
        rvMainPartsList = view.findViewById(R.id.view_products);
        txtNoMainPartsList = view.findViewById(R.id.txt_details_parts_message);

        //Image
        imageView = view.findViewById(R.id.attach_imageview);
        imageView.setOnClickListener(this);
        ll_attached_photo_view = view.findViewById(R.id.ll_attached_photo_view);
        rcyImage = view.findViewById(R.id.rcy_image);
        // Horizontal strip of attached photos; this fragment receives the adapter's remove
        // callback in onSubCategorySelected.
        mAdapter = new ImageAdapter(mContext, strImagepath, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rcyImage.setLayoutManager(mLayoutManager);
        CommonHelper.setDefaultItemAnimator(rcyImage);
        rcyImage.setAdapter(mAdapter);

        //Btns
        Button btnSubmit = view.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        ImageView imgBack = view.findViewById(R.id.img_gatepass_creation_back);
        imgBack.setOnClickListener(this);

        // EditText
        edtBName = view.findViewById(R.id.edt_bearer_name);
        edtBContact = view.findViewById(R.id.edt_bearer_mobile);
        edtEmail = view.findViewById(R.id.edt_bearer_email);
        edtPurpose = view.findViewById(R.id.edt_purpose);
        edtRefrence = view.findViewById(R.id.edt_refrence);

        //Label
        txtRefrenceLabel = view.findViewById(R.id.txt_refrence_label);
        layoutShowItems = view.findViewById(R.id.layout_show_items);
        layoutShowAssets = view.findViewById(R.id.layout_show_Assets);
        txtSelectedVendor = view.findViewById(R.id.txt_vendor);
        layoutVendor = view.findViewById(R.id.layout_vendor);
        layoutVendor.setOnClickListener(this);
        layoutVendorDetails = view.findViewById(R.id.layout_vendor_details);
        layoutBMobile = view.findViewById(R.id.layout_b_mobile);
        layoutBEmail = view.findViewById(R.id.layout_b_email);
        txtGatepassLabelItemsOrAssets = view.findViewById(R.id.txt_gatepass_label_items_or_assets);

        //Configuration Call
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();
        gatePassFragmentAPICall.callGatePassConfigurationAPI();
    }

    /**
     * Routes clicks by view id. Both add icons open the same selection sheet, and the sheet's mode
     * comes from isGatePassItemsShow, not from which icon was tapped. Cancel and back both call
     * the activity's onBackPressed.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_add_part || view.getId()==R.id.img_add_assets) {
            callGatePassItemAssetBottomDialog();
        } else if (view.getId() == R.id.img_edit_parts) {
            if (arrSelectedPartLists != null) {
                CreateGatePassFragment.arrSelectedPartLists.size();
            }
        } else if (view.getId() == R.id.attach_imageview) {
            showDialogForSelectOption(view);
        } else if (view.getId() == R.id.img_gatepass_creation_back || view.getId() == R.id.btn_cancel) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else if (view.getId() == R.id.btn_submit) {
            // Submit goes ahead only when every check in isValidation passes; constructData then
            // shows its own loading dialog.
            if (isValidation()) {
                //Construct
                constructData();
            }
        } else if(view.getId() == R.id.layout_vendor) {
            callVendorSelectionBottomOperation();
        }
    }

    /**
     * Opens the vendor sheet; a picked vendor comes back in onVendorSelected and a newly entered
     * one in onCreateNewVendor.
     */
    private void callVendorSelectionBottomOperation() {
        ByVendorListDialogFragment byVendorListDialogFragment = new ByVendorListDialogFragment(this);
        Bundle bundle = new Bundle();
        bundle.putString("title",  "Inward Detail");
        byVendorListDialogFragment.setArguments(bundle);
        byVendorListDialogFragment.show(getChildFragmentManager(),
                "ActionBottomDialog");
    }

    @Override
    public void onVendorSelected(VendorDetailsModel model) {
        // The id is turned into text and parsed back to an int, so 42 becomes "42" and then 42; a
        // value outside int range would throw NumberFormatException.
        VendorId = Integer.parseInt(model.getVendorId() + "");
        txtSelectedVendor.setText(model.getStrVendorName());
    }

    /**
     * Posts the new vendor under the current company with supplier set to true.
     * NewVendorCreateResponse later fills in VendorId and hides the dialog shown here. A
     * JSONException while building keeps the fields added so far and still sends the request.
     */
    @Override
    public void onCreateNewVendor(VendorDetailsModel model) {
        // Data Construction
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();

        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("company_id", ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));
            mJsonObject.put("name", model.getStrVendorName());
            mJsonObject.put("mobile", model.getStrMobile());
            mJsonObject.put("email", model.getStrEmail());
            mJsonObject.put("supplier", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Call
        gatePassFragmentAPICall.CreateNewVendorAPI(mJsonObject.toString());
    }

    /**
     * Reads a day/month/year string with 24-hour time, shifts it through Utils.dateToUTC and
     * writes it as year-month-day with the same time layout. Text that does not parse gives null,
     * and JSONObject.put with a null value removes the key, so "to_be_returned_on" is then left
     * out of the payload.
     */
    public String parseDateFormate(String strDate) {
        SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dates = null;
        try {
            Date date = displayFormat.parse(strDate);
            dates = parseFormat.format(Utils.dateToUTC(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dates;
    }

    /**
     * Builds the gate pass payload from the arguments, the form fields and the selection, then
     * hands it to callCrateGatePassAPI; the reply arrives in CreateGatePassAPI. Returnable and
     * non-returnable passes differ only in the type string and the return date. gatepass_type is
     * "Asset" in assets mode and "Item" otherwise.
     */
    private void constructData() {
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();

        JSONObject mJsonObject = new JSONObject();
        try {
            //Set
            if (getArguments().getString("type").equalsIgnoreCase("Returnable")) {
                mJsonObject.put("type", "Returnable");
                mJsonObject.put("to_be_returned_on", parseDateFormate(getArguments().getString("selected_date")));
                if (!isGatePassItemsShow) {
                    mJsonObject.put("gatepass_type", "Asset");
                }else {
                    mJsonObject.put("gatepass_type", "Item");
                }
            } else {
                mJsonObject.put("type", "Non-Returnable");
                if (!isGatePassItemsShow) {
                    mJsonObject.put("gatepass_type", "Asset");
                }else {
                    mJsonObject.put("gatepass_type", "Item");
                }
            }
            // The requestor comes from the stored user id, with 0 when none is stored.
            mJsonObject.put("requestor_id", ApplicationSettings.read(Utils.USERID, 0));
            mJsonObject.put("requested_on", Utils.GetLocalDatetoUTC());
            mJsonObject.put("name", edtBName.getText().toString().trim());
            mJsonObject.put("email", edtEmail.getText().toString().trim());
            mJsonObject.put("mobile", edtBContact.getText().toString().trim());
            mJsonObject.put("description", edtPurpose.getText().toString().trim());
            mJsonObject.put("reference", edtRefrence.getText().toString().trim());
            // vendor_id is sent when the vendor is Required, or when an Optional vendor was
            // picked.
            if (isVendorMandatory || VendorId != 0) {
                mJsonObject.put("vendor_id", VendorId);
            }

            // In assets mode the selected ids go in asset_ids. The inner array is rebuilt on each
            // pass, but every pass shares mainArray, so the last one holds every id: ids 11 and 12
            // give [[6,false,[11,12]]]. With no selection nothing is added, although isValidation
            // already refuses an empty list. Items mode sends no ids here; its lines follow in
            // CreateAssetLines.
            if (!isGatePassItemsShow) {
                JSONArray array = null, mainArray = new JSONArray();
                for (int i = 0; i < arrSelectedPartLists.size(); i++) {
                    array = new JSONArray();
                    array.put(6);
                    array.put(false);
                    mainArray.put(arrSelectedPartLists.get(i).getPartId());
                    array.put(mainArray);
                }

                if (array != null) {
                    JSONArray mainArray_1 = new JSONArray();
                    mainArray_1.put(array);
                    mJsonObject.put("asset_ids", mainArray_1);
                }
            }

            //Call API
            gatePassFragmentAPICall.callCrateGatePassAPI(mJsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, showing its toast and
     * returning false: selection, bearer name, email, mobile, purpose, reference, then vendor. It
     * needs arrSelectedPartLists to have been set by ConfigurationResponse. An empty name together
     * with a bad email reports only the name.
     */
    private boolean isValidation() {
        int len = CommonHelper.getEditTextLength(edtBContact);
        if (arrSelectedPartLists.size() == 0) {
            Toast.makeText(mContext, "Please add the asset", Toast.LENGTH_LONG).show();
        } else if (CommonHelper.editTextEquals(edtBName, "")) {
            Toast.makeText(mContext, "Enter Bearer Name", Toast.LENGTH_LONG).show();
        } else if (strBEmailValidation.equalsIgnoreCase("Required") ? CommonHelper.editTextEquals(edtEmail, "") : false) {
            Toast.makeText(mContext, "Enter Email", Toast.LENGTH_LONG).show();
        } else if ((strBEmailValidation.equalsIgnoreCase("Required") ? !CommonHelper.editTextEquals(edtEmail, "") : false) ? !isValidateVendorCreation(CommonHelper.getTrimmedEditText(edtEmail)) : false) {
            Toast.makeText(mContext, "Enter Valid Email", Toast.LENGTH_LONG).show();
        } else if ((strBEmailValidation.equalsIgnoreCase("Optional") ? !CommonHelper.editTextEquals(edtEmail, "") : false) ? !isValidateVendorCreation(CommonHelper.getTrimmedEditText(edtEmail)) : false) {
            Toast.makeText(mContext, "Enter Valid Email", Toast.LENGTH_LONG).show();
        } else if (strBMobileValidation.equalsIgnoreCase("Required") ? CommonHelper.editTextEquals(edtBContact, "") : false) {
            Toast.makeText(mContext, "Enter Mobile Number", Toast.LENGTH_LONG).show();
        } else if ((strBMobileValidation.equalsIgnoreCase("Required") ? len <= 9 : false) || (strBMobileValidation.equalsIgnoreCase("Optional") && !CommonHelper.editTextEquals(edtBContact, "") ? len <= 9 : false)) {
            Toast.makeText(mContext, "Enter Valid Mobile Number", Toast.LENGTH_LONG).show();
        } else if (CommonHelper.editTextEquals(edtPurpose, "")) {
            Toast.makeText(mContext, "Enter Purpose", Toast.LENGTH_LONG).show();
        } else if (CommonHelper.editTextEquals(edtRefrence, "")) {
            Toast.makeText(mContext, "Enter Reference Number", Toast.LENGTH_LONG).show();
        } else if (isVendorMandatory) {
            if (VendorId == 0) {
                Toast.makeText(mContext, "Select Vendor", Toast.LENGTH_LONG).show();
            }else {
                return true;
            }
        }else {
            return true;
        }
        return false;
    }

    //BottomDialog
    private void callGatePassItemAssetBottomDialog() {
        GatepassItemAssetDialogFragment gatepassItemDialogFragment = new GatepassItemAssetDialogFragment(this);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_gatepass_item_show", isGatePassItemsShow);
        gatepassItemDialogFragment.setArguments(bundle);
        gatepassItemDialogFragment.show(getChildFragmentManager(),
                "ActionBottomDialog");
    }

    /**
     * Callback from the selected-list adapter that drops the entry with the tapped id. If the list
     * becomes empty, it is swapped for a new empty list and the empty message replaces the list
     * view; otherwise the existing adapter is refreshed. An empty list on entry does nothing.
     */
    @Override
    public void onItemSeletedClick(WorkOrdersSearchPartModel partsModel) {
        if (arrSelectedPartLists.size() > 0) {
            for (int i = 0; i < arrSelectedPartLists.size(); i++) {
                if (partsModel.getPartId() == arrSelectedPartLists.get(i).getPartId()) {
                    arrSelectedPartLists.remove(i);
                }
            }

            //Check
            if (arrSelectedPartLists.size() > 0) {
                mPartsAdapter.notifyDataSetChanged();
            } else {
                arrSelectedPartLists = new ArrayList<>();
                txtNoMainPartsList.setVisibility(View.VISIBLE);
                rvMainPartsList.setVisibility(View.GONE);
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onItemClick(WorkOrdersSearchPartModel partsModel) {
        rv_search_result.setVisibility(View.GONE);
        layoutPartsContent.setVisibility(View.VISIBLE);
        rvSelectedParts.setVisibility(View.VISIBLE);
        edtSearch.setText("");
        edtSearch.clearFocus();
        imgSearch.setVisibility(View.VISIBLE);
        imgClearSearch.setVisibility(View.GONE);
        txtShowMsg.setVisibility(View.VISIBLE);

        arrSelectedPartLists.add(partsModel);
        mPartsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onProductCreation(String name) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.gatePassFragmentAPICall.createAssetData(mJsonObject.toString(), name);
    }

    @Override
    public void onProductSelected(WorkOrdersSearchPartModel partsModel) {

        if (partsModel.getStrPartName() != null) {
            for (int i = 0; i < arrSelectedPartLists.size(); i++) {
                if (arrSelectedPartLists.get(i).getPartId() == partsModel.getPartId()) {
                    arrSelectedPartLists.remove(i);
                }
            }
            arrSelectedPartLists.add(partsModel);
            txtNoMainPartsList.setVisibility(View.GONE);
            rvMainPartsList.setVisibility(View.VISIBLE);
            loadSelectedParts();
        } else {
            for (int i = 0; i < arrSelectedPartLists.size(); i++) {
                if (arrSelectedPartLists.get(i).getPartId() == partsModel.getPartId()) {
                    arrSelectedPartLists.remove(i);
                }
            }

            //Check
            if (arrSelectedPartLists.size() > 0) {
                mPartsAdapter.notifyDataSetChanged();
            } else {
                arrSelectedPartLists = new ArrayList<>();
                txtNoMainPartsList.setVisibility(View.VISIBLE);
                rvMainPartsList.setVisibility(View.GONE);
            }
        }
    }

    // Final Adapter List View

    private void createPartsData() {

        for (int b = 0; b < getAddedPartsList.size(); b++) {

            WorkOrdersSearchPartModel model = new WorkOrdersSearchPartModel(
                    Integer.parseInt(getAddedPartsList.get(b).getPartId() + ""),
                    getAddedPartsList.get(b).getStrPartName(),
                    getAddedPartsList.get(b).getTempQtyHand(),
                    getAddedPartsList.get(b).getTempQtyHand(),
                    0,
                    getAddedPartsList.get(b).getUsedQty()
            );
            mainPartsList.add(model);

            // Each pass overwrites the icon visibility, so only the last entry decides it: used
            // quantities 0 then 3 hide the add and edit icons, while 3 then 0 show them.
            if (getAddedPartsList.get(b).getUsedQty() != 0) {
                imgAddPartDialog.setVisibility(View.GONE);
                imgEditParts.setVisibility(View.GONE);
            } else {
                imgAddPartDialog.setVisibility(View.VISIBLE);
                imgEditParts.setVisibility(View.VISIBLE);
            }
        }

        if (mainPartsList.size() > 0) {
            rvMainPartsList.setVisibility(View.VISIBLE);
            txtNoMainPartsList.setVisibility(View.GONE);
            loadMainPartsParts(true);
        } else {
            rvMainPartsList.setVisibility(View.GONE);
            txtNoMainPartsList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new adapter is built on every call, so its editable flag and mode match the current
     * argument and isGatePassItemsShow.
     */
    private void loadMainPartsParts(boolean isEditable) {
        rvMainPartsList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mMainPartsAdapter = new AssetsMainPartListAdapter(mContext, mainPartsList, isEditable, isGatePassItemsShow);
        rvMainPartsList.setAdapter(mMainPartsAdapter);
    }

    /**
     * Binds a fresh selection adapter over the current arrSelectedPartLists into the main list
     * view, replacing any main-parts adapter there. Callers run it after reassigning or adding to
     * the list, so that the view and mPartsAdapter refer to the current list object.
     */
    private void loadSelectedParts() {
        rvMainPartsList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mPartsAdapter = new SelectedAssetListAdapter(mContext, arrSelectedPartLists, isGatePassItemsShow, this);
        rvMainPartsList.setAdapter(mPartsAdapter);
    }

    /**
     * Only the sheet is shown here; the chosen option comes back as a string in
     * onItemClick(String).
     */
    private void showDialogForSelectOption(View view) {
        AttachmentDialogFragment attachmentDialogFragment = new AttachmentDialogFragment(this);
        attachmentDialogFragment.show(getChildFragmentManager(),
                "ActionBottomDialog");
    }

    /**
     * "camera", in any case, opens MCameraActivity; every other value opens the gallery. The
     * storage permission is requested at runtime only on API 23 to 32, because from API 33
     * READ_EXTERNAL_STORAGE no longer governs image access. When the permission has to be
     * requested, this call does not open the gallery.
     */
    @Override
    public void onItemClick(String type) {
        if (type.equalsIgnoreCase("camera")) {
            dispatchTakePictureIntent();
        } else {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, IMAGE_PERMISSION_CODE);
                } else {
                    OpenGallery();
                }
            } else {
                OpenGallery();
            }
        }
    }

    /**
     * Any failure to start the pick, such as no app handling ACTION_PICK, ends in the toast
     * instead of a crash.
     */
    private void OpenGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, IMAGE_REQUEST_CODE);
        } catch (Exception e) {
            Toast.makeText(mContext, "Permission denied.Please contact your admin.",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The camera activity is expected to return the saved file path in the "path" extra, which
     * onActivityResult reads.
     */
    private void dispatchTakePictureIntent() {
        Intent intent = new Intent(getActivity(), MCameraActivity.class);
        startActivityForResult(intent, CAMERA_IMAGE_REQUEST_CODE);
    }

    /**
     * File URI for profile.png in the external cache, or null when that directory is unavailable.
     * getPickImageResultUri falls back to it for results that carry no data or that come from an
     * image capture.
     */
    private Uri getCaptureImageOutputUri() {
        Uri outputFileUri = null;
        File getImage = getActivity().getExternalCacheDir();
        if (getImage != null) {
            outputFileUri = Uri.fromFile(new File(getImage.getPath(), "profile.png"));
        }
        return outputFileUri;
    }

    /**
     * Adds a photo to strImagepath from either source. A camera result counts only with RESULT_OK
     * and a "path" extra; the file is exposed through FileProvider with the given authority string
     * and stored with the flag true. The gallery result is not checked for RESULT_OK, and any
     * failure while reading it is caught, so that photo is skipped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_IMAGE_REQUEST_CODE) {
            if (resultCode == getActivity().RESULT_OK) {
                try {
                    if (data != null && data.hasExtra("path")) {
                        ll_attached_photo_view.setVisibility(View.VISIBLE);
                        String random = UUID.randomUUID().toString();
                        String filePath = data.getStringExtra("path");
                        mCapturedFile = new File(filePath);
                        mCaputredFileUri = FileProvider.getUriForFile(mContext, "com.hsensefm.live", mCapturedFile);
                        imgActualFileName = "Mobile " + mCapturedFile.getName();
                        imageModel = new ImageModel(filePath, mCaputredFileUri, "Mobile " + UUID.randomUUID().toString(), true);
                        strImagepath.add(imageModel);
                        rcyImage.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, "Please move your file to internal storage and retry",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // getBitmap decodes the picked image and its result is thrown away, so an unreadable URI
        // throws before anything is added. The file path from GetRealPathUtil is stored with the
        // flag false. A cancelled pick with null data resolves to the cache file URI from
        // getCaptureImageOutputUri.
        if (requestCode == IMAGE_REQUEST_CODE) {
            Uri selectedUri = getPickImageResultUri(data);
            try {
                MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), selectedUri);
                String selectFilePath_r = GetRealPathUtil.getRealPathFromUriCamera(mContext.getContentResolver(), selectedUri);
                File mFile_ = new File(selectFilePath_r);
                ll_attached_photo_view.setVisibility(View.VISIBLE);
                imageModel = new ImageModel(mFile_.getPath(), selectedUri, "Mobile " + UUID.randomUUID().toString(), false);
                strImagepath.add(imageModel);
                rcyImage.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Treats a null intent, or one whose action is ACTION_IMAGE_CAPTURE, as a camera result and
     * returns the cache file URI; any other intent returns its data URI, which may be null.
     */
    public Uri getPickImageResultUri(Intent data) {
        boolean isCamera = true;
        if (data != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return isCamera ? getCaptureImageOutputUri() : data.getData();
    }

    @Override
    public void onSubCategorySelected(int selectedPos) {
        strImagepath.remove(selectedPos);
        rcyImage.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickPictureList(int position, ArrayList<FileBean> list) {

    }

    /**
     * Full-width search dialog with two modes. In add mode a fresh results list is bound and the
     * selection adapter is rebuilt; typing two or more characters starts a debounced search. Add
     * then copies the selection into the main list or, when nothing is selected, creates a new
     * entry from the typed text. In edit mode the search area is hidden and arrSelectedPartLists
     * takes mMainPartsAdapter's list, so that adapter must already exist. Only OutOfMemoryError is
     * caught.
     */
    @SuppressLint({"ResourceAsColor", "SetTextI18n", "UseCompatLoadingForDrawables"})
    public void showaddPartDialog(Context mContext, boolean isEdited) {
        try {
            final Dialog alertDialog = new Dialog(mContext, R.style.CustomDialog);

            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.fragment_gate_pass_alert_dialog_add_assets);
            alertDialog.getWindow().getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The dialog is shown before the copied full width and wrapped height are applied to
            // its window.
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);

            TextView txtPartsTitle = alertDialog.findViewById(R.id.txt_parts_title);
            TextView txtLabelItemOrAsset = alertDialog.findViewById(R.id.txt_label_item_or_asset);
            TextView txtLabelItemOrAssetRow = alertDialog.findViewById(R.id.txt_label_items_or_asset_row);
            txtShowMsg = alertDialog.findViewById(R.id.txt_search_parts_msg);

            if(isGatePassItemsShow) {
                txtPartsTitle.setText("Search and Add Items");
                txtLabelItemOrAsset.setText("Select the Items");
                txtLabelItemOrAssetRow.setText("Item");
                txtShowMsg.setText("Product will be added to this Item.Do you want to continue?");
            }else{
                txtPartsTitle.setText("Search and Add Assets");
                txtLabelItemOrAsset.setText("Select the Asset");
                txtLabelItemOrAssetRow.setText("Asset");
                txtShowMsg.setText("Product will be added to this Asset.Do you want to continue?");
            }

            LinearLayout searhLayout = alertDialog.findViewById(R.id.layout_search_content);
            View AddPartsView = alertDialog.findViewById(R.id.view_parts_add_dialog);
            btnSearchAdd = alertDialog.findViewById(R.id.bt_add_part);
            // Add starts disabled in add mode; edit mode or any search reply enables it.
            btnSearchAdd.setEnabled(false);
            btnSearchCancel = alertDialog.findViewById(R.id.bt_cancel);
            rv_search_result = alertDialog.findViewById(R.id.rv_search_result);
            rvSelectedParts = alertDialog.findViewById(R.id.rv_selected_parts_list);
            layoutPartsContent = alertDialog.findViewById(R.id.layout_parts_content);
            imgSearch = alertDialog.findViewById(R.id.img_search_icon);
            imgClearSearch = alertDialog.findViewById(R.id.img_serach_clear);
            TextView txtQty = alertDialog.findViewById(R.id.txt_display_qty);

            // Visibility
            if(isGatePassItemsShow) {
                txtQty.setVisibility(View.VISIBLE);
            }else {
                txtQty.setVisibility(View.GONE);
            }

            if (isEdited) {
                //btnSearchAdd with color
                btnSearchAdd.setBackground(mContext.getResources().getDrawable(R.drawable.bg_btn_login_v2));
                btnSearchAdd.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                //btnSearchCancel with color
                btnSearchCancel.setBackground(mContext.getResources().getDrawable(R.drawable.bg_btn_cancel_v2));
                btnSearchCancel.setTextColor(mContext.getResources().getColor(R.color.colorWorkOrderPartsDialogButtonPositive));
                btnSearchAdd.setEnabled(true);

                searhLayout.setVisibility(View.GONE);
                AddPartsView.setVisibility(View.GONE);
                if(isGatePassItemsShow) {
                    txtPartsTitle.setText("Edit Items");
                    txtShowMsg.setText("Product will be edited to this Item.Do you want to continue?");
                }else{
                    txtPartsTitle.setText("Edit Assets");
                    txtShowMsg.setText("Product will be edited to this Asset.Do you want to continue?");
                }

                btnSearchAdd.setText(mContext.getResources().getString(R.string.txt_ok));
                txtShowMsg.setVisibility(View.VISIBLE);
                rvSelectedParts.setVisibility(View.VISIBLE);

                // The selection now refers to the list returned by mMainPartsAdapter, and a new
                // SelectedAssetListAdapter shows that list in the dialog.
                arrSelectedPartLists = new ArrayList<>();
                arrSelectedPartLists = mMainPartsAdapter.getArrayList();

                rvSelectedParts.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                mPartsAdapter = new SelectedAssetListAdapter(mContext, arrSelectedPartLists, isGatePassItemsShow, this);
                rvSelectedParts.setAdapter(mPartsAdapter);

            } else {
                //Search
                loadRecylerview();
                loadSelectedParts();
            }

            // Clearing the search also brings back the selection area; the TextWatcher then sees
            // empty text and keeps the search icon visible.
            imgClearSearch.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    edtSearch.setText("");
                    imgSearch.setVisibility(View.VISIBLE);
                    imgClearSearch.setVisibility(View.GONE);
                    rv_search_result.setVisibility(View.GONE);
                    layoutPartsContent.setVisibility(View.VISIBLE);
                }
            });

            progressBar_cyclic = alertDialog.findViewById(R.id.progressBar_cyclic);
            // edtSearch is looked up here, after the clear listener is attached; that listener
            // reads the field only when clicked, and by then it is assigned.
            edtSearch = alertDialog.findViewById(R.id.et_serch_equ);
            edtSearch.requestFocus();
            edtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Two characters is the threshold: "p" only resets the icons, while "pu"
                    // clears the old results, shows the spinner and schedules a search. arrObj is
                    // created by loadRecylerview, which only add mode runs.
                    if (edtSearch.getText().toString().length() >= 2) {
                        arrObj.clear();
                        imgClearSearch.setVisibility(View.GONE);
                        imgSearch.setVisibility(View.GONE);
                        progressBar_cyclic.setVisibility(View.VISIBLE);
                        CreateGatePassFragment.invokeGetSearchData(CreateGatePassFragment.this);
                    } else {
                        imgClearSearch.setVisibility(View.GONE);
                        imgSearch.setVisibility(View.VISIBLE);
                        progressBar_cyclic.setVisibility(View.GONE);
                    }
                }
            });

            btnSearchAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();

                    if (!isEdited) {

                        getAddedPartsList = new ArrayList<>();
                        getAddedPartsList = mPartsAdapter.getArrayList();
                        // With nothing selected, non-empty search text is sent as a new entry
                        // name, and the reply arrives in AssetCreateData; empty text only shows a
                        // toast. With a selection, createPartsData copies it into the main list.
                        if (getAddedPartsList.size() == 0) {

                            if (!edtSearch.getText().toString().equalsIgnoreCase("")) {
                                JSONObject mJsonObject = new JSONObject();
                                try {
                                    mJsonObject.put("name", edtSearch.getText().toString().trim());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Call
                                gatePassFragmentAPICall.createAssetData(mJsonObject.toString(), edtSearch.getText().toString().trim());

                            } else {
                                Toast.makeText(mContext, "Enter asset name",
                                        Toast.LENGTH_LONG).show();
                            }

                        } else {
                            CreateGatePassFragment.invokeCreatePartsData(CreateGatePassFragment.this);
                        }

                    } else {
                        // In edit mode OK resets the line counter and refreshes the main adapter.
                        CreatePartsCount = 0;
                        CreateGatePassFragment.getMainPartsAdapter(CreateGatePassFragment.this).notifyDataSetChanged();
                    }
                }
            });

            btnSearchCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

            ImageView imgCloseDialog = alertDialog.findViewById(R.id.img_close);
            imgCloseDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * Creates the results list that getSerchResult fills and afterTextChanged clears, and a new
     * search adapter over it.
     */
    private void loadRecylerview() {

        arrObj = new ArrayList<>();

        rv_search_result.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new GatePassSearchItesmsAssetsAdapter(mContext, arrObj, this);
        rv_search_result.setAdapter(adapter);
    }

    // Debounces the search input before querying the server
    private void getSearchData() {
        // The previous timer is handed to SharedHelpers.restartTimer and its result is used as the new timer before
        // scheduling.
        timer = SharedHelpers.restartTimer(timer);
        // The task runs on the Timer's own thread DELAY ms later and checks the two-character rule
        // again, because the text may have been shortened in the meantime.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (edtSearch.getText().length() >= 2) {
                    getSerchResult(edtSearch.getText().toString());
                }
            }
        }, DELAY);
    }

    /**
     * Posts a search for SearchName and fills arrObj with one model per returned row, with
     * quantity 1 and the current mode flag. A reply is dropped if the search box no longer holds
     * the text it was sent for: after typing "pum" then "pump", a late "pum" reply is ignored.
     * Results are appended, and afterTextChanged clears arrObj before each search. An empty result
     * still enables Add, so the typed text can be created as a new entry.
     */
    public void getSerchResult(String SearchName) {
        String url = WebserviceEndpoints.ISEARCH_URL_V4;
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!SearchName.equals(edtSearch.getText().toString())) {
                    return;
                }
                JSONObject obj = null;
                JSONArray mainArr = null;
                try {
                    obj = new JSONObject(response);
                    mainArr = obj.optJSONArray("data");

                    // Both branches give Add and Cancel the active styling; the rows are built
                    // only when "data" holds at least one entry.
                    if (mainArr.length() > 0) {

                        progressBar_cyclic.setVisibility(View.GONE);
                        Utils.hideKeyBoard(getActivity());
                        for (int i = 0; i < mainArr.length(); i++) {
                            JSONObject actual = mainArr.optJSONObject(i);
                            int id = actual.optInt("id");
                            String name = actual.optString("name");
                            partsModel = new WorkOrdersSearchPartModel(id, name, 1, 1, 0, 0,
                                    "", isGatePassItemsShown(CreateGatePassFragment.this));
                            arrObj.add(partsModel);
                        }

                        layoutPartsContent.setVisibility(View.GONE);
                        rv_search_result.setVisibility(View.VISIBLE);
                        imgSearch.setVisibility(View.GONE);
                        imgClearSearch.setVisibility(View.VISIBLE);
                        btnSearchAdd.setEnabled(true);
                        btnSearchAdd.setBackground(getAppContext(CreateGatePassFragment.this).getResources().getDrawable(R.drawable.bg_btn_login_v2));
                        btnSearchAdd.setTextColor(getAppContext(CreateGatePassFragment.this).getResources().getColor(R.color.colorWhite));
                        btnSearchCancel.setBackground(getAppContext(CreateGatePassFragment.this).getResources().getDrawable(R.drawable.bg_btn_cancel_v2));
                        btnSearchCancel.setTextColor(getAppContext(CreateGatePassFragment.this).getResources().getColor(R.color.colorWorkOrderPartsDialogButtonPositive));
                        getSearchAdapter(CreateGatePassFragment.this).notifyDataSetChanged();
                    } else {
                        progressBar_cyclic.setVisibility(View.GONE);
                        imgSearch.setVisibility(View.VISIBLE);
                        imgClearSearch.setVisibility(View.GONE);
                        progressBar_cyclic.setVisibility(View.GONE);
                        rv_search_result .setVisibility(View.GONE);
                        layoutPartsContent.setVisibility(View.VISIBLE);
                        btnSearchAdd.setBackground(getAppContext(CreateGatePassFragment.this).getResources().getDrawable(R.drawable.bg_btn_login_v2));
                        btnSearchAdd.setTextColor(getAppContext(CreateGatePassFragment.this).getResources().getColor(R.color.colorWhite));
                        btnSearchCancel.setBackground(getAppContext(CreateGatePassFragment.this).getResources().getDrawable(R.drawable.bg_btn_cancel_v2));
                        btnSearchCancel.setTextColor(getAppContext(CreateGatePassFragment.this).getResources().getColor(R.color.colorWorkOrderPartsDialogButtonPositive));
                        btnSearchAdd.setEnabled(true);
                        Toast.makeText(getAppContext(CreateGatePassFragment.this), getAppContext(CreateGatePassFragment.this).getResources().getString(R.string.txt_no_asset_found),
                                Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                progressBar_cyclic.setVisibility(View.GONE);
                // Errors such as timeouts carry no response body
                if (error.networkResponse == null || error.networkResponse.data == null) {
                    return;
                }
                try {
                    String responseBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                    JSONObject errorObj = new JSONObject(responseBody);
                    JSONObject responseObj = null;
                    responseObj = errorObj.optJSONObject("error");

                    // Only a non-empty "error" object is shown. Clearing the text afterwards runs
                    // the TextWatcher's short-text branch, which resets the icons.
                    if (responseObj != null) {
                        if (responseObj.length() > 0) {
                            String errorMessage = responseObj.optString("message");
                            Toast.makeText(getAppContext(CreateGatePassFragment.this), errorMessage, Toast.LENGTH_LONG).show();
                            imgSearch.setVisibility(View.VISIBLE);
                            edtSearch.setText("");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }

            @Override
            public Map<String, String> getParams() {
                // Items mode searches with showItemsData and assets mode with showAssets; the mode
                // is read at the moment Volley builds the body.
                Map map = null;
                if(isGatePassItemsShown(CreateGatePassFragment.this)) {
                    map = getItemsData(CreateGatePassFragment.this, SearchName);
                }else {
                    map = getAssetsData(CreateGatePassFragment.this, SearchName);
                }
                return map;
            }
        };

        // 30-second timeout; with a retry count of -1, Volley makes no retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Builds a one-clause domain on the mro.gatepass.asset model that matches the name with the
     * ilike operator and asks only for id and name; "pump" becomes [["name","ilike","pump"]].
     */
    private Map<String, String> showItemsData(String SearchName) {
        JSONArray arrParams = new JSONArray();
        JSONArray arrParams_0 = new JSONArray();
        arrParams_0.put("name"); arrParams_0.put("ilike"); arrParams_0.put(SearchName);
        arrParams.put(arrParams_0);

        Map<String, String> mp = RequestParamsBuilder.createParams("model", "mro.gatepass.asset", "domain",
                arrParams.toString());
        mp.put("fields", "[\"id\",\"name\"]");

        return mp;
    }

    /**
     * Builds the domain as raw text for mro.equipment: the current company, is_itasset not true,
     * three "|" markers, then ilike clauses on name, serial, brand and location_id, each carrying
     * the search text. Only id and name are requested.
     */
    private Map<String, String> showAssets(String SearchName) {
        StringBuilder sbuilder = new StringBuilder();
        sbuilder.append("[[\"company_id\",\"in\",[");
        sbuilder.append(ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));
        sbuilder.append("]],[\"is_itasset\",\"!=\",true],\"|\",\"|\",\"|\",[\"name\", \"ilike\", \"");
        sbuilder.append(SearchName);
        RequestParamsBuilder.appendSearchClauses(sbuilder,
                "\"],[\"serial\", \"ilike\", \"",
                SearchName,
                "\"],[\"brand\", \"ilike\", \"",
                SearchName);

        Map<String, String> mp = RequestParamsBuilder.createParams("model", "mro.equipment", "domain",
                SharedHelpers.appendText(sbuilder, "\"],[\"location_id\", \"ilike\", \"", SearchName, "\"]]"));
        mp.put("fields", "[\"id\",\"name\"]");
        return mp;
    }

    public boolean isEmailValid(String email) {
        String regExpn =
                "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";

        CharSequence input = email;

        Pattern pattern = Pattern.compile(regExpn, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(input);

        if (matcher.matches())
            return true;
        else
            return false;
    }

    /**
     * Empty text counts as valid here, and any other text gets isEmailValid's result; isValidation
     * checks emptiness separately.
     */
    private boolean isValidateVendorCreation(String email) {
        if (email.length() <= 0) {
            /*
             * An empty value is not validated here
             */
            return true;
        }
        if (isEmailValid(email)) {
            return true;
        } else {
            return false;
        }
    }

    @SuppressLint("ResourceAsColor")
    public void showAlertDialog(Context context, String title, String message, int isMsgNo) {

        try {
            final Dialog alertDialog = new Dialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog);
            alertDialog.getWindow().getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);

            TextView txt_title = alertDialog.findViewById(R.id.textViewATitle);
            txt_title.setText(title);

            TextView txt_message = alertDialog.findViewById(R.id.textViewAMessage);
            txt_message.setText(message);

            Button btn_ok = alertDialog.findViewById(R.id.buttonAOK);

            Button btn_cancel = alertDialog.findViewById(R.id.button_cancel);
            btn_cancel.setText(context.getResources().getString(R.string.msg_no));

            if (isMsgNo == 1)
                btn_cancel.setVisibility(View.GONE);
            else
                btn_cancel.setVisibility(View.VISIBLE);

            btn_ok.setVisibility(View.VISIBLE);

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();

                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();

                }
            });

            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception e) {

        } catch (OutOfMemoryError e) {
            System.gc();
        }

    }

    @Override
    public void tokenResponse() {

    }

    @Override
    public void AssetCreateData(String response, String name) {
        try {
            JSONObject obj = new JSONObject(response);
            JSONArray array = obj.optJSONArray("data");

            arrSelectedPartLists.add(new WorkOrdersSearchPartModel(array.optInt(0), name,1,1,0,0));
            txtNoMainPartsList.setVisibility(View.GONE);
            rvMainPartsList.setVisibility(View.VISIBLE);
            loadSelectedParts();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void CreateAssetLineData(String response) {
        if(response.equalsIgnoreCase("")) {
            Toast.makeText(mContext, "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
            //Hide progress
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();

        } else {
            CreatePartsCount++;
            CreateAssetLines();
        }
    }

    @Override
    public void GatePassDeatilsResponse(String response) {

    }

    @Override
    public void CreateGatePassAPI(String response) {
        if(response.equalsIgnoreCase("")) {
            Toast.makeText(mContext, "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
            //Hide progress
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();

        } else {
            try {
                JSONObject _obj = new JSONObject(response);
                CreatedGatePassId = _obj.optJSONArray("data").getInt(0);

                if(isGatePassItemsShow) {
                    CreatePartsCount = 0;
                    CreateAssetLines();
                }else {
                    //Hide progress
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();

                    //success
                    showAlertDialog(mContext, "Gate Pass", "Gate Pass created successfully.", 1);
                }

                if (strImagepath.size() > 0) {
                    imageFileUpload = 0;
                    FileUpload(CreatedGatePassId+"");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With three entries the chain runs as follows: count 0 sends entry 0, each
     * CreateAssetLineData success raises the count, entries 1 and 2 follow, and at count 3 the
     * dialog closes and the success message shows.
     */
    private void CreateAssetLines() {
        // Ends the chain once every selected entry has a line. CreatePartsCount is reset to 0
        // before each chain starts, so every submit begins with the first entry.
        if(CreatePartsCount < arrSelectedPartLists.size()) {
            gatePassFragmentAPICall.callCrateAssetAPI(arrSelectedPartLists.get(CreatePartsCount), CreatedGatePassId);
        } else {
            //Hide progress
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();

            //success
            showAlertDialog(mContext, "Gate Pass", "Gate Pass created successfully.", 1);
        }
    }

    @Override
    public void GatePassUpdateResponse(String column, String data) {

    }

    @Override
    public void NewVendorCreateResponse(String response) {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.hide();

        if(!response.equalsIgnoreCase(""))  {
            try {
                JSONObject objTransaction = new JSONObject(response);
                VendorId = objTransaction.optJSONArray("data").optInt(0);
                txtSelectedVendor.setText(txtSelectedVendor.getText().toString().trim());
            } catch (JSONException e) {
                Toast.makeText(mContext, "Convert JSON object Error", Toast.LENGTH_LONG).show();
                txtSelectedVendor.setText("-");
            }
        }else {
            txtSelectedVendor.setText("-");
            Toast.makeText(mContext, "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void ConfigurationResponse(String response) {
        try {
            // Only the first configuration record is used. A missing or empty array throws a
            // JSONException, and the catch below hides the loading dialog.
            JSONArray array = new JSONObject(response).getJSONArray("data");
            JSONObject obj = array.getJSONObject(0);

            String strDisplayRefrence = obj.optString("reference_display");
            txtRefrenceLabel.setText(strDisplayRefrence);

            boolean isBooleanItems = obj.optBoolean("show_items");
            boolean isBooleanAssets = obj.optBoolean("show_assets");

            if (isBooleanItems && isBooleanAssets) {
                if(strGatePassType.equalsIgnoreCase("Item")) {
                    isGatePassItemsShow = true;
                    layoutShowItems.setVisibility(View.VISIBLE);
                    layoutShowAssets.setVisibility(View.GONE);
                }else {
                    isGatePassItemsShow = false;
                    layoutShowItems.setVisibility(View.GONE);
                    layoutShowAssets.setVisibility(View.VISIBLE);
                }
            } else if (obj.optBoolean("show_items")) {
                layoutShowItems.setVisibility(View.VISIBLE);
                layoutShowAssets.setVisibility(View.GONE);
            } else if (obj.optBoolean("show_assets")) {
                isGatePassItemsShow = false;
                layoutShowItems.setVisibility(View.GONE);
                layoutShowAssets.setVisibility(View.VISIBLE);
            }

            if(isGatePassItemsShow) {
                txtGatepassLabelItemsOrAssets.setText("Items");
                txtNoMainPartsList.setText("No Items. Click Add button for Items.");
            }else {
                txtGatepassLabelItemsOrAssets.setText("Assets");
                txtNoMainPartsList.setText("No Assets. Click Add button for Assets.");
            }

            String strVendor = obj.optString("vendor");

            // Only "Required" makes the vendor mandatory in isValidation; "Optional" shows the
            // picker but leaves the choice free.
            if (strVendor.equalsIgnoreCase("Required")) {
                isVendorMandatory = true;
                layoutVendorDetails.setVisibility(View.VISIBLE);
            } else if (strVendor.equalsIgnoreCase("Optional")) {
                isVendorMandatory = false;
                layoutVendorDetails.setVisibility(View.VISIBLE);
            } else if (strVendor.equalsIgnoreCase("none")) {
                isVendorMandatory = false;
                layoutVendorDetails.setVisibility(View.GONE);
            }

            // The raw value is kept for isValidation, which applies its email rules only for
            // "Required" and "Optional".
            strBEmailValidation = obj.optString("bearer_email");
            if (obj.optString("bearer_email").equalsIgnoreCase("Required")) {
                layoutBEmail.setVisibility(View.VISIBLE);
            } else if (obj.optString("bearer_email").equalsIgnoreCase("Optional")) {
                layoutBEmail.setVisibility(View.VISIBLE);
            } else if (obj.optString("bearer_email").equalsIgnoreCase("none")) {
                layoutBEmail.setVisibility(View.GONE);
            }

            strBMobileValidation = obj.optString("bearer_mobile");
            if (obj.optString("bearer_mobile").equalsIgnoreCase("Required")) {
                layoutBMobile.setVisibility(View.VISIBLE);
            } else if (obj.optString("bearer_mobile").equalsIgnoreCase("Optional")) {
                layoutBMobile.setVisibility(View.VISIBLE);
            } else if (obj.optString("bearer_mobile").equalsIgnoreCase("none")) {
                layoutBMobile.setVisibility(View.GONE);
            }

            //Hide progress
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();

            // The selection list is created here, after the dialog is hidden, so validation and
            // the selection handlers have a list before the selection sheet opens.
            arrSelectedPartLists = new ArrayList<>();
            loadSelectedParts();

            callGatePassItemAssetBottomDialog();
        } catch (JSONException e) {
            //Hide progress
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
            e.printStackTrace();
        }

    }

    /**
     * Static bridges that let the anonymous listeners reach this instance's members by passing the
     * fragment explicitly; each one only forwards to the method or field it names.
     */
    private static Map getAssetsData(CreateGatePassFragment createGatePassFragment, String SearchName) {
        return  createGatePassFragment.showAssets(SearchName);
    }

    private static Map getItemsData(CreateGatePassFragment createGatePassFragment, String SearchName) {
        return  createGatePassFragment.showItemsData(SearchName);
    }

    /**
     * Starts the next photo upload through uploadImage, which stops once the index passes the last
     * photo.
     */
    private static void uploadImageFor(CreateGatePassFragment createGatePassFragment, String createGatePassID) {
        createGatePassFragment.uploadImage(createGatePassID);
    }

    private static void invokeGetSearchData(CreateGatePassFragment createGatePassDialogFragment) {
        createGatePassDialogFragment.getSearchData();
    }

    private static void invokeCreatePartsData(CreateGatePassFragment createGatePassDialogFragment) {
        createGatePassDialogFragment.createPartsData();
    }

    private static GatePassSearchItesmsAssetsAdapter getSearchAdapter(CreateGatePassFragment createGatePassDialogFragment) {
        return createGatePassDialogFragment.adapter;
    }

    private static Context getAppContext(CreateGatePassFragment createGatePassDialogFragment) {
        return createGatePassDialogFragment.mContext;
    }

    private static boolean isGatePassItemsShown(CreateGatePassFragment createGatePassDialogFragment) {
        return createGatePassDialogFragment.isGatePassItemsShow;
    }

    private static AssetsMainPartListAdapter getMainPartsAdapter(CreateGatePassFragment createGatePassDialogFragment) {
        return createGatePassDialogFragment.mMainPartsAdapter;
    }

    /**
     * Uploads the photo at imageFileUpload as a base64 attachment on the mro.gatepass record with
     * the given id. Success and error both advance the index and call uploadImage, so three photos
     * go out as indices 0, 1 and 2 and the chain stops at 3. A success body that is not a JSON
     * array throws before the index advances, which ends the chain.
     */
    public void FileUpload(String mCreateGatePassID) {
        String url = WebserviceEndpoints.CREATE_ATTACHMENT_URL;
        int USERID = ApplicationSettings.read(Utils.USERID, 0);

        StringRequest submitRequest = new com.android.volley.toolbox.StringRequest(com.android.volley.Request.Method.POST
                , url
                , new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray arrObj = new JSONArray(response);
                    System.out.println("arr3===>>>" + arrObj);
                    System.out.println("arr===>>> Submit ID " + arrObj.get(0));
                    String submitID = arrObj.get(0).toString();
                    // The index moves on success and on error, so a failed image does not stop the
                    // remaining ones.
                    imageFileUpload++;
                    uploadImageFor(CreateGatePassFragment.this, mCreateGatePassID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                Toast.makeText(mContext.getApplicationContext(), "A photo could not be uploaded.", Toast.LENGTH_LONG).show();
                imageFileUpload++;
                uploadImageFor(CreateGatePassFragment.this, mCreateGatePassID);
                // Errors such as timeouts carry no response body
                if (error.networkResponse == null || error.networkResponse.data == null) {
                    // Errors without a body are logged only.
                    return;
                }
                try {
                    String responseBody = new String(error.networkResponse.data, "utf-8");
                    JSONObject errorObj = new JSONObject(responseBody);
                    JSONObject responseObj = null;
                    responseObj = errorObj.optJSONObject("error");

                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();

                }
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                // The attachment name, display name and file name all read gate_pass_<id>_<time>,
                // built with this format, and every photo is labelled image/png.
                SimpleDateFormat mSDF = new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US);
                String mGetCurrentDate = CommonHelper.formatCurrentDate(mSDF);
                JSONObject mJsonObject = new JSONObject();
                try {
                    mJsonObject.put("name", "gate_pass_" + mCreateGatePassID + "_" + mGetCurrentDate);
                    mJsonObject.put("display_name", "gate_pass_" + mCreateGatePassID + "_" + mGetCurrentDate);
                    mJsonObject.put("type", "binary");
                    mJsonObject.put("datas_fname", "gate_pass_" + mCreateGatePassID + "_" + mGetCurrentDate);
                    mJsonObject.put("res_model", "mro.gatepass");
                    mJsonObject.put("ir_attachment_categ", "");
                    mJsonObject.put("res_id", Integer.parseInt(mCreateGatePassID));
                    mJsonObject.put("mimetype", "image/png");
                    // getParams runs when Volley builds the body. The next request starts only
                    // from this one's callback, so imageFileUpload still points at this photo when
                    // the body is built.
                    mJsonObject.put("datas", Utils.convertIntoBase64(strImagepath.get(imageFileUpload).getStrImagePath()));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                Map<String, String> params = RequestParams.createParams("model", "ir.attachment");
                params.put("values", mJsonObject.toString());
                CommonHelper.printMapWithPrefix("File upload data-->>", params, System.out);
                return params;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }

        };

        // Timeout of 500000 ms, a little over eight minutes, with no retry.
        submitRequest.setRetryPolicy(new DefaultRetryPolicy(
                500000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(submitRequest);
    }

    /**
     * Sends the next photo only while the index is below the list size; once it reaches the size,
     * the upload chain ends.
     */
    private void uploadImage(String mCreateGatePassID) {
        if (imageFileUpload < strImagepath.size())
            FileUpload(mCreateGatePassID);
    }
}
