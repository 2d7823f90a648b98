/*
 * Reuses the category sheet's request, parsing and picking, and changes only what is asked for:
 * the types linked to one category, narrowed by the access filter. Its onCreateView runs the
 * parent's first and then overwrites strAccess with its own argument, so accessDomain sees the
 * type access and not the category one.
 */
package com.telvavan.ehs.bottomsheetdialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvavan.settings.BlockModel;

import java.util.Map;

import query.RequestParams;

/**
 * Bottom sheet listing the types of activity or hazard of one category (argument
 * "parent_category_id"), within the access level "ehs_type_access"; the tapped one goes to the
 * listener as a BlockModel and the sheet closes. The sheet is EHSCategoryDialogFragment's, on
 * another model and domain.
 */
public class TypeofEHSDialogFragment extends EHSCategoryDialogFragment {

    /**
     * Read from the arguments in onCreateView; it is 0 if the key is missing.
     */
    private int ParentCategoryId;

    public interface ItemClickListenerSubcategory {
        void onItemClickSubcategory(BlockModel item);
    }

    public TypeofEHSDialogFragment() {
    }

    public TypeofEHSDialogFragment(ItemClickListenerSubcategory listener) {
        // Adapts the subcategory listener to the parent's listener type, so onRowPicked ends in
        // onItemClickSubcategory.
        super(listener::onItemClickSubcategory);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ParentCategoryId = getArguments().getInt("parent_category_id");
        strAccess = getArguments().getString("ehs_type_access");
        return view;
    }

    @Override
    Map<String, String> modelAndDomain() {
        Map<String, String> params = RequestParams.create("model", "hx.incident_type");
        // A single term without outer brackets, so more terms can be appended before the whole is
        // wrapped.
        String strDomain = "[\"category_ids\",\"in\",[" + ParentCategoryId + "]]";
        String strAccessDomain = accessDomain(strAccess);
        if (!strAccessDomain.isEmpty()) {
            // the category's types within the access level: the terms are joined by AND
            strDomain = strDomain + "," + strAccessDomain.substring(1, strAccessDomain.length() - 1);
        }
        // For example, category 4 with site access and current company 7 gives
        // [["category_ids","in",[4]],["company_id","=",7]].
        params.put("domain", "[" + strDomain + "]");
        return params;
    }
}
