/*
 * Extends the incident form to create an hx.incident record, turning the type, category and
 * subcategory rows into pickers. A configuration fetched when the view is created drives those
 * pickers. onCreateView lets the base inflate the layout and read the arguments, hides the three
 * rows and asks IncidentFragmentAPICall for the configuration, whose response decides whether the
 * type row shows and is required and whether subcategories are offered. Each sheet reports back
 * through a callback that stores the id and label in the inherited fields and resets the picks
 * that depend on it, so a kept category or subcategory never belongs to an older type. Submit goes
 * through the base checks, then validateSelection and createTicket, which sends reportValues to
 * reportModel().
 */
package com.telvavan.incidents.hxincident;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.incidents.IncidentCreateTicketFragment;
import com.telvavan.incidents.hxincident.hxincidentbottomsheetoperation.HXIncidentCategoryDialogFragment;
import com.telvavan.incidents.hxincident.hxincidentbottomsheetoperation.HXIncidentIssueTypeDialogFragment;
import com.telvavan.incidents.hxincident.hxincidentbottomsheetoperation.HXIncidentSubCategoryDialogFragment;
import com.telvavan.incidents.incidentapicall.IncidentFragmentAPICall;
import com.telvavan.incidents.model.AddInjuriesModel;
import com.telvavan.settings.BlockModel;
import com.telvavan.utils.Utils;
import com.telvavan.workorders.models.CheckListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for reporting an HX incident (hx.incident, the record the HX list reads) at the place
 * picked by location or scanned code. The incident configuration says which rows it asks for:
 * the incident type (has_incident_type, from the type sheet with incident_type_access), the
 * category of a type that shows its categories, and the subcategory (has_sub_category).
 */
public class HXIncidentCreateTicketFragment extends IncidentCreateTicketFragment implements HXIncidentIssueTypeDialogFragment.ItemClickListenerSelectedIssueType, HXIncidentCategoryDialogFragment.ItemClickListenerCategory, HXIncidentSubCategoryDialogFragment.ItemClickListenerSubcategory, IncidentFragmentAPICall.IncidentFragmentAPIResponse {

    /**
     * False until the configuration response sets them, so a submit before it arrives does not
     * require a type.
     */
    private boolean hasIncidentType, hasSubCategory;
    /**
     * Passed unchanged to the type sheet under incident_type_access.
     */
    private String strIncidentTypeAccess = "";
    /** The chosen type's categories, as the type sheet hands them on (category_ids). */
    private String strCategoryList = "";
    /**
     * Rows this class shows and hides; the subcategory row comes from the base class.
     */
    private View layoutIssueType, layoutCategory;

    @Override
    protected int layoutId() {
        return R.layout.fragment_hx_incident_create_new_ticket;
    }

    @Override
    protected String reportModel() {
        return "hx.incident";
    }

    @Override
    protected int homeId() {
        return R.id.hx_incident_home;
    }

    @Override
    protected JSONObject reportValues(String subject, String description) throws JSONException {
        // A fresh object rather than the base values, so no channel, contact or team fields;
        // createTicket still adds severity and the asset or equipment fields.
        JSONObject values = new JSONObject();
        values.put("name", subject);
        values.put("description", description);
        // Report time from Utils.GetLocalDatetoUTC, taken when the request body is built.
        values.put("incident_on", Utils.GetLocalDatetoUTC());
        // Ids at 0 are left out rather than sent as 0; e.g. a type picked without a category sends
        // only incident_type_id.
        if (IncidentTypeId != 0) {
            values.put("incident_type_id", IncidentTypeId);
        }
        if (CategoryId != 0) {
            values.put("category_id", CategoryId);
        }
        if (SubcategoryId != 0) {
            values.put("sub_category_id", SubcategoryId);
        }
        return values;
    }

    @Override
    protected boolean validateSelection() {
        // A type is required only when the configuration asked for one.
        if (hasIncidentType && IncidentTypeId == 0) {
            CommonHelper.showToastFromResource(mContext, R.string.txt_report_issue_type, mContext, Toast.LENGTH_LONG);
        } else if (layoutCategory.getVisibility() == View.VISIBLE && CategoryId == 0) {
            // The category row is visible only after a type that shows categories, so its
            // visibility stands for whether a category is needed; the subcategory is never
            // required.
            CommonHelper.showToastFromResource(mContext, R.string.txt_report_category_validation, mContext, Toast.LENGTH_LONG);
        } else {
            return true;
        }
        // Reached only after one of the messages above, which keeps createTicket from running.
        return false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base inflates layoutId() and reads the arguments, so the inherited fields and views
        // are set before the lookups below.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        layoutIssueType = view.findViewById(R.id.layout_issue_type);
        layoutIssueType.setOnClickListener(this);
        layoutCategory = view.findViewById(R.id.category_layout);
        layoutCategory.setOnClickListener(this);
        // layoutSubcategory is found by the base class; only its listener is added here.
        layoutSubcategory.setOnClickListener(this);
        // the rows show once the configuration and the picks call for them
        layoutIssueType.setVisibility(View.GONE);
        layoutCategory.setVisibility(View.GONE);
        layoutSubcategory.setVisibility(View.GONE);
        // The result comes back in onIncidentConfigurationReponse.
        new IncidentFragmentAPICall(this, mContext).getIncidentConfiguration();
        return view;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // One bundle per tap; each case puts only the key its sheet reads.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.layout_issue_type:
                bundle.putString("incident_type_access", strIncidentTypeAccess);
                HXIncidentIssueTypeDialogFragment issueTypeSheet = new HXIncidentIssueTypeDialogFragment(this);
                issueTypeSheet.setArguments(bundle);
                issueTypeSheet.show(getChildFragmentManager(), HXIncidentIssueTypeDialogFragment.TAG);
                break;
            case R.id.category_layout:
                bundle.putString("category_list", strCategoryList);
                HXIncidentCategoryDialogFragment categorySheet = new HXIncidentCategoryDialogFragment(this);
                categorySheet.setArguments(bundle);
                categorySheet.show(getChildFragmentManager(), "ActionBottomDialog");
                break;
            case R.id.layout_subcategory:
                // The subcategory sheet gets the current category id as the parent.
                bundle.putInt("parent_category_id", CategoryId);
                HXIncidentSubCategoryDialogFragment subCategorySheet = new HXIncidentSubCategoryDialogFragment(this);
                subCategorySheet.setArguments(bundle);
                subCategorySheet.show(getChildFragmentManager(), "ActionBottomDialog");
                break;
            default:
                // Back, cancel and submit fall through to the base handling.
                super.onClick(v);
        }
    }

    @Override
    public void onIncidentConfigurationReponse(String response) {
        try {
            // Only the first element of data counts; a missing array or element gives null, and
            // the NullPointerException is caught below.
            JSONObject object = new JSONObject(response).optJSONArray("data").optJSONObject(0);
            // Missing keys read as false and the empty string.
            hasIncidentType = object.optBoolean("has_incident_type");
            hasSubCategory = object.optBoolean("has_sub_category");
            strIncidentTypeAccess = object.optString("incident_type_access");
            // Only the type row is decided here; the category and subcategory rows wait for picks.
            layoutIssueType.setVisibility(hasIncidentType ? View.VISIBLE : View.GONE);
        } catch (JSONException | NullPointerException e) {
            // no configuration for the company: the incident is reported without a type
            Toast.makeText(mContext, "Please configure the incidents. Please contact your facility admin.", Toast.LENGTH_LONG).show();
        }
    }

    /** A type that shows its categories opens the category row; a new type clears the old picks. */
    @Override
    public void onItemClickIssueType(BlockModel blockModel) {
        IncidentTypeId = blockModel.getId();
        txtIssueType.setText(blockModel.getStrDisplayname());
        // The model's code carries the type's category list, which is handed to the category
        // sheet.
        strCategoryList = blockModel.getCode();
        // Clearing through onItemClickCategory with id 0 also drops the subcategory and hides its
        // row.
        onItemClickCategory(new BlockModel(0, ""));
        // isSelected marks a type that shows its categories; such a type shows the category row
        // with CategoryId 0, so submit asks for a category.
        layoutCategory.setVisibility(blockModel.isSelected() ? View.VISIBLE : View.GONE);
        layoutSubcategory.setVisibility(View.GONE);
    }

    @Override
    public void onItemClickCategory(BlockModel blockModel) {
        CategoryId = blockModel.getId();
        txtCategory.setText(blockModel.getStrDisplayname());
        // A new category always drops the old subcategory.
        SubcategoryId = 0;
        txtSubcategory.setText("");
        // Shown only when the configuration allows subcategories and a real category (id not 0) is
        // picked.
        layoutSubcategory.setVisibility(hasSubCategory && CategoryId != 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClickSubcategory(BlockModel item) {
        SubcategoryId = item.getId();
        txtSubcategory.setText(item.getStrDisplayname());
    }

    @Override
    public void onIncidentDetailsResponse(String response) {

    }

    @Override
    public void onAssessmentChecklistResponse(ArrayList<CheckListBean> checkListBeanArrayList) {

    }

    @Override
    public void onValidateChecklistResponse(ArrayList<CheckListBean> checkListBeanArrayList) {

    }

    @Override
    public void onRemediationResponse(List<AddInjuriesModel> addInjuriesModelList) {

    }

    @Override
    public void onInjuriesResponse(List<AddInjuriesModel> addInjuriesModelList) {

    }

    @Override
    public void onAttachmentResponse(String response) {

    }
}
