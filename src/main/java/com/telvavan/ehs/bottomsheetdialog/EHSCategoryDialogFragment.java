/*
 * Asks the search endpoint for categories as soon as the view exists and fills the inherited list
 * once the answer comes. The access level is read from the arguments in onCreateView, before
 * onViewCreated sends the request, so modelAndDomain sees it when Volley builds the parameters. A
 * subclass overrides modelAndDomain to change only the model and domain, and reuses the request,
 * the parsing and the row handling.
 */
package com.telvavan.ehs.bottomsheetdialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.settings.BlockModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.vms.vmsbottomsheet.ChoiceSheetFragment;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

/**
 * Bottom sheet listing the hazard categories the configuration's access level allows (argument
 * "incident_type_access": instance, company or site); the tapped one goes to the listener as a
 * BlockModel and the sheet closes.
 */
public class EHSCategoryDialogFragment extends ChoiceSheetFragment {

    /**
     * Null for the no-argument constructor and after onDetach; a pick then neither notifies anyone
     * nor closes the sheet.
     */
    private ItemClickListenerSelectedIssueType mListener;
    /**
     * Package-visible so that a subclass can overwrite it with its own argument after this class
     * has set it.
     */
    String strAccess;

    public interface ItemClickListenerSelectedIssueType {
        void onItemClickIssueType(BlockModel blockModel);
    }

    public EHSCategoryDialogFragment() {
    }

    public EHSCategoryDialogFragment(ItemClickListenerSelectedIssueType listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Without arguments the access stays null, and accessDomain then gives no filter.
        strAccess = getArguments() == null ? null : getArguments().getString("incident_type_access");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        callCategoryService();
    }

    /** None until the server answers. */
    @Override
    protected ArrayList<BlockModel> rows() {
        return new ArrayList<>();
    }

    @Override
    protected void onRowPicked(BlockModel model) {
        // Without a listener the sheet stays open, because dismiss sits inside this check.
        if (mListener != null) {
            mListener.onItemClickIssueType(model);
            dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, a late pick reaches no caller.
        mListener = null;
    }

    private void callCategoryService() {
        StringRequest request = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V2,
                response -> {
                    ArrayList<BlockModel> list = new ArrayList<>();
                    try {
                        // A missing data array leaves the list empty. A row without id or name
                        // gets 0 or an empty string from optInt and optString.
                        JSONArray data = new JSONObject(response).optJSONArray("data");
                        for (int i = 0; data != null && i < data.length(); i++) {
                            JSONObject obj = data.optJSONObject(i);
                            list.add(new BlockModel(obj.optInt("id"), obj.optString("name")));
                        }
                    } catch (JSONException e) {
                        // On a parse error the rows read up to that point are still shown.
                        e.printStackTrace();
                    }
                    // Shows the parsed rows, possibly none, in the inherited recycler view.
                    recyclerView.setAdapter(new RowAdapter(list));
                },
                error -> Log.d("Error", error.toString())) {
            @Override
            public Map<String, String> getParams() {
                // Built on every call, so it reflects strAccess as it is when Volley sends the
                // request.
                Map<String, String> params = modelAndDomain();
                // Only id and name are fetched, sorted by name, since a row shows nothing else.
                params.put("fields", "[\"id\",\"name\"]");
                params.put("order", "name ASC");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        // Thirty-second timeout; with a retry count of -1, Volley makes no retry.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /** The model the sheet lists and its domain: here the categories within the access level. */
    Map<String, String> modelAndDomain() {
        Map<String, String> params = RequestParams.create("model", "website.support.ticket.category");
        String strDomain = accessDomain(strAccess);
        // An unknown or null access sends no domain parameter at all.
        if (!strDomain.isEmpty()) {
            params.put("domain", strDomain);
        }
        return params;
    }

    /** The company filter of an access level; no filter for any other value. */
    static String accessDomain(String access) {
        // Matching ignores case, so "Site" counts as site. A null access matches nothing, because
        // equalsIgnoreCase is called on the constant.
        if ("instance".equalsIgnoreCase(access)) {
            // The leading "|" joins the two terms after it by OR, in prefix form.
            return "[\"|\",[\"company_id\",\"=\",1],[\"company_id\",\"=\",false]]";
        } else if ("company".equalsIgnoreCase(access)) {
            // The company ids from Utils are spliced in as they stand; for example, parent 3 and
            // current 7 give [["company_id","in",[3,7]]].
            return "[[\"company_id\",\"in\",[" + Utils.PARENTCOMPANYID + "," + Utils.CURRENTCOMPANYID + "]]]";
        } else if ("site".equalsIgnoreCase(access)) {
            return "[[\"company_id\",\"=\"," + Utils.CURRENTCOMPANYID + "]]";
        }
        // Callers test for the empty string to leave the filter out.
        return "";
    }
}
