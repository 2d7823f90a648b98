/*
 * Sends incident-related requests through Volley and returns the parsed results through the
 * IncidentFragmentAPIResponse held in apiCallBack. Each public call method builds an anonymous
 * StringRequest subclass whose getParams supplies a model name plus a domain filter and field list
 * written as JSON-like strings, and whose getHeaders supplies APIHeaderData headers. It then sets
 * a retry policy and adds the request to the AppController queue, so results arrive later in the
 * listeners rather than as return values. The listeners parse the JSON, normalise checklist
 * answers into CheckListBean rows or map sub-records into AddInjuriesModel rows, and call the
 * matching callback method. onDetach drops the callback reference.
 */
package com.telvavan.incidents.incidentapicall;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.helpdesktickets.model.DataListvalue;
import com.telvavan.incidents.model.AddInjuriesModel;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.utils.constantvalues;
import com.telvavan.workorders.models.CheckListBean;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

/**
 * Extends Fragment but is built with its own constructor and driven by direct method calls. It
 * implements the token-refresh listener interface so that it can be passed to
 * RefrechTokenForFragment.
 */
public class IncidentFragmentAPICall extends Fragment implements RefrechTokenForFragment.TokenResponseAPI {
    /**
     * Used for the network check, the offline alert dialog and resource strings. Callers must pass
     * a non-null context for callInjuriesList, callRemediationList and callChecklistJSONData.
     */
    private Context mContext;
    /**
     * Receives every parsed result. onDetach sets it to null, and every listener dereferences it
     * directly.
     */
    private IncidentFragmentAPIResponse apiCallBack;

    /**
     * Built in the constructor with this instance as its TokenResponseAPI listener.
     */
    private RefrechTokenForFragment refrechTokenForFragment;

    /**
     * Contract between this class and the screen that shows incidents. Each method receives either
     * raw JSON text or lists built in the listeners below.
     */
    public interface IncidentFragmentAPIResponse {
        /**
         * Receives the full raw search response, or an empty string when the request fails.
         */
        void onIncidentDetailsResponse(String response);

        /**
         * Receives the raw configuration JSON, or an empty string when the request fails, so an
         * empty argument marks a failure.
         */
        void onIncidentConfigurationReponse(String response);

        /**
         * Called by callAssessmentChecklist when strFrom is "Assessment".
         */
        void onAssessmentChecklistResponse(ArrayList<CheckListBean> checkListBeans);

        /**
         * Called by callAssessmentChecklist for any other strFrom value.
         */
        void onValidateChecklistResponse(ArrayList<CheckListBean> checkListBeans);

        /**
         * Receives an empty list both when the incident has no injuries and when the request
         * fails.
         */
        void onInjuriesResponse(List<AddInjuriesModel> addInjuriesModelList);

        /**
         * Receives the raw attachment search response unparsed.
         */
        void onAttachmentResponse(String files);

        /**
         * Receives remediation tasks packed into AddInjuriesModel objects; the field mapping is
         * explained in callRemediationList.
         */
        void onRemediationResponse(List<AddInjuriesModel> addInjuriesModelList);
    }

    /**
     * Stores the callback and context, and creates the token helper immediately, so the context
     * must already be valid at construction time.
     */
    public IncidentFragmentAPICall(IncidentFragmentAPIResponse apiCallBack, Context mContext) {
        this.apiCallBack = apiCallBack;
        this.mContext = mContext;
        refrechTokenForFragment = new RefrechTokenForFragment(this, mContext);
    }

    /**
     * Maps a VolleyError subtype to an integer code through instanceof checks in a fixed order.
     * Any type not listed, including a plain VolleyError, falls through to 0, the same code as
     * ServerError. In Volley, NoConnectionError extends NetworkError, so it is matched first,
     * though both yield -1.
     */
    private int getErrorCode(VolleyError error) {
        if (error instanceof TimeoutError) {
            return -7;
        } else if (error instanceof NoConnectionError) {
            return -1;
        } else if (error instanceof AuthFailureError) {
            return -6;
        } else if (error instanceof ServerError) {
            return 0;
        } else if (error instanceof NetworkError) {
            return -1;
        } else if (error instanceof ParseError) {
            return -8;
        }
        return 0;
    }

    /**
     * Fetches the current company's incident configuration flags. The raw response goes to
     * onIncidentConfigurationReponse without parsing.
     */
    public void getIncidentConfiguration() {
        String url = WebserviceEndpoints.ISEARCH_URL_V2;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                apiCallBack.onIncidentConfigurationReponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("Error", error.toString());
                // The callback fires before the error body is inspected, so the caller always
                // hears about a failure even when the body cannot be decoded.
                apiCallBack.onIncidentConfigurationReponse("");
                try {
                    // Failures such as timeouts have no networkResponse, so the body is read only
                    // when one exists. Decoding or JSON errors are caught and printed.
                    if (error.networkResponse != null) {
                        String json = new String(error.networkResponse.data, "utf-8");
                        new JSONObject(json).optJSONObject("error");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // RequestParams.of starts the map with the model key; the domain and fields
                // entries are added to it.
                Map<String, String> params = RequestParams.of("model", "hx.incident_configuration");

                // The domain is built by string concatenation: with CURRENTCOMPANYID equal to 3,
                // it becomes [["company_id","=",3]].
                params.put("domain", "[[\"company_id\",\"=\"," + Utils.CURRENTCOMPANYID + "]]");
                // Requests six configuration flags as a JSON array of field names.
                params.put("fields", "[" +
                        "\"has_sub_category\"," +
                        "\"has_incident_type\"," +
                        "\"is_acknowledge_required\"," +
                        "\"is_validation_required\"," +
                        "\"is_sign_off_required\"," +
                        "\"incident_type_access\"" +
                        "]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };

        // Sets a 300000 ms initial timeout, which is five minutes. With a max retry count of -1,
        // Volley's DefaultRetryPolicy has no attempt left after the first try, so the request is
        // sent once and the backoff multiplier of 1 has no effect.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                -1,
                1f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Loads one incident's header fields by id and forwards the raw response text, not a parsed
     * object.
     */
    public void getIncidentDetails(final int CurrentIncidentId) {
        String url = WebserviceEndpoints.ISEARCH_URL_V2;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Logs the whole response in pieces through CommonHelper before parsing.
                CommonHelper.printConcatenated("Responce---->>> ",response, System.out);
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray jsresponArray = object.optJSONArray("data");
                    int ModelLength = object.optInt("length");
                    String state;
                    // The callback is invoked once per element of data, and each call receives the
                    // whole response rather than that element. Two records would produce two
                    // identical calls, and an empty data array produces none.
                    if (jsresponArray.length() > 0) {
                        for (int i = 0; i < jsresponArray.length(); i++) {
                            JSONObject jsonObject = jsresponArray.optJSONObject(i);
                            state = jsonObject.optString("state");
                            apiCallBack.onIncidentDetailsResponse(response);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("Error", error.toString());
                // Reports failure as an empty string, matching the configuration call.
                apiCallBack.onIncidentDetailsResponse("");
                try {
                    // timeouts and connection errors carry no response body
                    if (error.networkResponse != null) {
                        String json = new String(error.networkResponse.data, "utf-8");
                        new JSONObject(json).optJSONObject("error");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                // Selects the incident whose id equals CurrentIncidentId; the value is
                // concatenated into the domain string.
                Map<String, String> params = RequestParams.of("model", "hx.incident");

                params.put("domain", "[[\"id\",\"=\"," + CurrentIncidentId + "]]");
                // Tuples such as ("severity_id",["name"]) ask for a related record's listed
                // fields. probability_id nests one level further to reach the name of its
                // title_id.
                params.put("fields", "["
                        + "\"id\","
                        + "\"reference\","
                        + "\"state\","
                        + "\"name\","
                        + "\"type_category\","
                        + "\"corrective_action\","
                        + "\"resolution\","
                        + "(\"incident_type_id\",[\"name\"]),"
                        + "(\"equipment_id\",[\"name\"]),"
                        + "(\"asset_id\",[\"name\"]),"
                        + "(\"severity_id\",[\"name\"]),"
                        + "(\"probability_id\",[\"id\",(\"title_id\",[\"name\"])]),"
                        + "(\"category_id\",[\"name\"]),"
                        + "(\"sub_category_id\",[\"name\"])"
                        + "]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                -1,
                1f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Loads either the analysis or the validation checklist of one incident and converts each
     * answer into a CheckListBean. strFrom chooses which relation is read and which callback
     * fires, and state decides how unanswered boolean questions are shown.
     */
    public void callAssessmentChecklist(final int CurrentIncidentId, final String strFields, final String strFrom, String state) {
        String url = WebserviceEndpoints.ISEARCH_URL_V2;
        final ArrayList<CheckListBean> arrayList = new ArrayList<>();

        // Derives the completion flag once, before the request. For example, strFrom "Assessment"
        // with state "Analyzed" gives "done", and any other strFrom with state "Validated" also
        // gives "done". Every other pairing gives "". The comparisons are case-insensitive, and
        // strFrom and state must be non-null.
        final String finalStrState;
        if (strFrom.equalsIgnoreCase("Assessment")) {
            if (state.equalsIgnoreCase("Analyzed")) {
                finalStrState = "done";
            } else {
                finalStrState = "";
            }
        } else {
            if (state.equalsIgnoreCase("Validated")) {
                finalStrState = "done";
            } else {
                finalStrState = "";
            }
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray jsresponArray = object.optJSONArray("data");

                    // only the first incident record is read
                    JSONObject checkObject = jsresponArray.optJSONObject(0);
                    JSONArray jsonArray;
                    // Uses the same strFrom test as the state derivation and the callback choice
                    // below, so all three stay consistent.
                    if (strFrom.equalsIgnoreCase("Assessment")) {
                        jsonArray = checkObject.optJSONArray("analysis_checklist_ids");
                    } else {
                        jsonArray = checkObject.optJSONArray("validate_checklist_ids");
                    }

                    if (jsonArray.length() > 0) {
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(j);
                            // mro_activity_id is read here as an object carrying name, sequence
                            // and labels_ids.
                            JSONObject mro_activity = jsonObject.optJSONObject("mro_activity_id");
                            String mro_activity_name = mro_activity.optString("name");
                            int mro_activity_seq = mro_activity.optInt("sequence");
                            String id = jsonObject.optString("id");
                            // getString throws when the type or answer key is missing, which ends
                            // parsing in the JSONException catch below.
                            String answer_type = jsonObject.getString("type");
                            String answer_common = jsonObject.getString("answer");

                            // A boolean "true" becomes "yes". Any other value becomes "no" when
                            // the checklist is done, and "" when it is not.
                            if (answer_type.equalsIgnoreCase("boolean")) {
                                if (answer_common.equalsIgnoreCase("true"))
                                    answer_common = "yes";
                                else {
                                    if (finalStrState.equalsIgnoreCase("done")) {
                                        answer_common = "no";
                                    } else {
                                        answer_common = "";
                                    }
                                }
                            } else if (answer_type.equalsIgnoreCase("textbox")
                                    || answer_type.equalsIgnoreCase("date") ) {
                                answer_type = "text";
                                if (answer_common.equalsIgnoreCase("false"))
                                    answer_common = "";
                            }else if (answer_type.equalsIgnoreCase("numerical_box")) {
                                answer_type = "number";
                                if (answer_common.equalsIgnoreCase("false"))
                                    answer_common = "";
                            } else if (answer_type.equalsIgnoreCase("simple_choice")) {
                                if (!answer_common.equalsIgnoreCase("false"))
                                    answer_type = "suggestion";
                                else {
                                    answer_type = "suggestion";
                                    answer_common = "";
                                }
                            } else if (answer_type.equalsIgnoreCase("multiple_choice")) {
                                // multiple_choice and "Rich Text" keep their type and only have a
                                // "false" answer blanked.
                                if (answer_common.equalsIgnoreCase("false"))
                                    answer_common = "";
                            } else if (answer_type.equalsIgnoreCase("Rich Text")) {
                                if (answer_common.equalsIgnoreCase("false"))
                                    answer_common = "";
                            }

                            // Group name rules: when mro_quest_grp_id is a non-empty array, its
                            // element at index 1 is used, so [5,"Safety"] gives "Safety". An empty
                            // array leaves "", and a missing or non-array value gives "Others".
                            String mro_quest_grp_id = "";
                            JSONArray questGrpId = jsonObject.optJSONArray("mro_quest_grp_id");
                            if (questGrpId != null) {
                                if (questGrpId.length() > 0) {
                                    mro_quest_grp_id = questGrpId.getString(1);
                                }
                            }
                            else {
                                mro_quest_grp_id = "Others";
                            }
                            CheckListBean checkListBean;
                            // Choice types carry the activity's labels_ids array serialised as
                            // JSON text; all other types pass an empty label string. This check
                            // runs after the type mapping above, so simple_choice rows land here
                            // as "suggestion".
                            if (answer_type.equalsIgnoreCase("suggestion")
                                    || answer_type.equalsIgnoreCase("multiple_choice")) {
                                String label_id = mro_activity.getJSONArray("labels_ids").toString();

                                checkListBean = new CheckListBean("", id, answer_type,
                                        mro_activity_name,
                                        label_id,
                                        answer_common,"0", mro_quest_grp_id, 0, mro_activity_seq);
                            } else {
                                checkListBean = new CheckListBean("", id, answer_type,
                                        mro_activity_name,
                                        "",
                                        answer_common, "0",
                                        mro_quest_grp_id, 0, mro_activity_seq);
                            }

                            arrayList.add(checkListBean);
                        }
                    }

                    // The whole list is delivered in one call after the loop. It is empty when the
                    // checklist relation has no entries.
                    if (strFrom.equalsIgnoreCase("Assessment")) {
                        apiCallBack.onAssessmentChecklistResponse(arrayList);
                    } else {
                        apiCallBack.onValidateChecklistResponse(arrayList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; neither checklist callback fires.
                Log.d("Error", error.toString());
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.of("model", "hx.incident");

                params.put("domain", "[[\"id\",\"=\"," + CurrentIncidentId + "]]");
                // The caller supplies the field list. It must request the relation that matches
                // strFrom (analysis_checklist_ids or validate_checklist_ids), with mro_activity_id
                // returned as an object.
                params.put("fields", strFields);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                -1,
                1f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Reads preparedness checklist rows by id from the checklist-read endpoint and builds
     * CheckListBean rows that include condition data. strState "done" turns unanswered booleans
     * into "no".
     */
    public void callReadinessChecklist(final String strCheckListIds, final String strState) {
        final ArrayList<CheckListBean> arrayList = new ArrayList<>();
        String url = WebserviceEndpoints.IREAD_CHECKLIST_URL;
        // Logs the checklist_id value held in ApplicationSettings, with "" as the default when it
        // is absent.
        Log.d("Checklist", "yyyy retr == " + ApplicationSettings.read("checklist_id", ""));

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.d("Checklist", "yyyy retr " + response);
                    // This endpoint returns a top-level JSON array, unlike the search endpoint,
                    // which wraps rows in a data object.
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Here mro_activity_id is an array, and its element at index 1 is
                            // taken as the activity name.
                            JSONArray mro_activity = jsonObject.getJSONArray("mro_activity_id");
                            String mro_activity_name = mro_activity.getString(1);
                            String id = jsonObject.getString("id");
                            String answer_type = jsonObject.getString("answer_type");
                            String answer_common = jsonObject.getString("answer_common");

                            // The condition flag is stored as 1 or 0. parent_id stays 0 unless
                            // parent_id is a non-empty object with an id.
                            boolean isEnableCondition = jsonObject.optBoolean("is_enable_condition");
                            int is_enable_condition = (isEnableCondition) ? 1 : 0;
                            int parent_id = 0;
                            JSONObject parentObject = jsonObject.optJSONObject("parent_id");
                            if(parentObject !=null
                                    && parentObject.length() > 0) {
                                parent_id = parentObject.optInt("id");
                            }
                            String based_on_activity = "";
                            JSONArray jsonArrayBasedOn = jsonObject.optJSONArray("based_on_ids");
                            // When based_on_ids holds several entries, only the name of the first
                            // one is kept.
                            if(jsonArrayBasedOn!=null
                                    && jsonArrayBasedOn.length() > 0) {
                                JSONObject based_object = jsonArrayBasedOn.optJSONObject(0);
                                based_on_activity = based_object.optString("name");
                            }

                            // For booleans, "true" becomes "yes"; otherwise the result is "no"
                            // when strState is "done" and "" when it is not. For every other type,
                            // a "false" answer is blanked.
                            if(answer_type.equalsIgnoreCase("boolean")) {
                                if(answer_common.equalsIgnoreCase("true"))
                                    answer_common = "yes";
                                else {
                                    if(strState.equalsIgnoreCase("done")) {
                                        answer_common = "no";
                                    }
                                    else {
                                        answer_common = "";
                                    }
                                }
                            }
                            else {
                                if(answer_common.equalsIgnoreCase("false"))
                                    answer_common = "";
                            }

                            String mro_quest_grp_id = "";
                            JSONArray questGrpId = jsonObject.optJSONArray("mro_quest_grp_id");
                            if (questGrpId != null) {
                                if (questGrpId.length() > 0) {
                                    mro_quest_grp_id = questGrpId.getString(1);
                                }
                            }
                            else {
                                mro_quest_grp_id = "Others";
                            }

                            CheckListBean checkListBean;
                            if (answer_type.equalsIgnoreCase("suggestion") || answer_type.equalsIgnoreCase("multiple_choice")) {
                                // Choice labels come from the row's own value_suggested_ids array,
                                // not from the activity.
                                String label_id = jsonObject.getJSONArray("value_suggested_ids").toString();

                                checkListBean = new CheckListBean("", id, answer_type,
                                        mro_activity_name,
                                        label_id,
                                        answer_common, "0", mro_quest_grp_id, 0, is_enable_condition, parent_id, based_on_activity);
                            } else {
                                checkListBean = new CheckListBean("", id, answer_type,
                                        mro_activity_name,
                                        "",
                                        answer_common, "0", mro_quest_grp_id, 0, is_enable_condition, parent_id, based_on_activity);
                            }
                            arrayList.add(checkListBean);

                        }
                    }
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
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.of("model", "preparedness.checklist");

                // strCheckListIds is posted unchanged as the ids parameter.
                params.put("ids", strCheckListIds);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                -1,
                1f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Loads the injuries recorded on one incident. The network check runs first, and when offline
     * an alert dialog is shown, no request is queued and no callback fires.
     */
    public void callInjuriesList(int ids) {
        if (Utils.isNetworkAvailable(mContext)) {
            String url = WebserviceEndpoints.ISEARCH_URL_V2;

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jobj = new JSONObject(response);
                        JSONArray jsonArrayData = jobj.optJSONArray("data");

                        ArrayList<AddInjuriesModel> list = new ArrayList<>();

                        // Reads the first record's injuries_sustained_ids, whose entries are
                        // objects holding the fields requested below.
                        JSONObject jsonObjectInciden = jsonArrayData.optJSONObject(0);
                        JSONArray jsonArrayInjuries = jsonObjectInciden.optJSONArray("injuries_sustained_ids");

                        if (jsonArrayInjuries.length() > 0) {
                            for (int i = 0; i < jsonArrayInjuries.length(); i++) {
                                JSONObject jsonObjectSub = jsonArrayInjuries.optJSONObject(i);
                                int id = jsonObjectSub.optInt("id");
                                String name = jsonObjectSub.optString("name");
                                String nature_of_injury = jsonObjectSub.optString("nature_of_injury");
                                String organ_injured = jsonObjectSub.optString("organ_injured");
                                String organization = jsonObjectSub.optString("organization");
                                // A "false" value for remarks or status becomes "Nil"; other
                                // values pass through unchanged. A missing key yields "" from
                                // optString, not "Nil".
                                String remarks = (jsonObjectSub.optString("remarks").equalsIgnoreCase("false")) ? "Nil" : jsonObjectSub.optString("remarks");
                                String status = (jsonObjectSub.optString("status").equalsIgnoreCase("false")) ? "Nil" : jsonObjectSub.optString("status");

                                // Arguments are positional in the order id, name, organization,
                                // nature of injury, organ injured, remarks, true, status.
                                // Reordering them would shift every field in the model.
                                AddInjuriesModel model = new AddInjuriesModel(id, name, organization, nature_of_injury, organ_injured, remarks, true, status);
                                list.add(model);
                            }
                            // Both branches deliver the same list, so an incident with no injuries
                            // produces an empty list rather than no call.
                            apiCallBack.onInjuriesResponse(list);
                        } else {
                            apiCallBack.onInjuriesResponse(list);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("Error", error.toString());
                    // Failures also deliver an empty list, so the caller sees the same result as
                    // an incident with no injuries.
                    apiCallBack.onInjuriesResponse(new ArrayList<AddInjuriesModel>());
                }
            }) {

                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = RequestParams.of("model", "hx.incident");

                    params.put("domain", "[[\"id\",\"=\"," + ids + "]]");
                    // This call uses the bracket form ["injuries_sustained_ids",[...]] for the
                    // nested field list, where other calls use parentheses.
                    params.put("fields", "[" +

                            "[\"injuries_sustained_ids\",[\"id\",\"name\",\"organization\",\"nature_of_injury\",\"organ_injured\",\"status\",\"remarks\"]]" +
                            "]");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    300000,
                    -1,
                    1f));
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, mContext.getResources().getString(R.string.internet_title), 1);
        }

    }


    /**
     * Loads the remediation tasks (analysis_ids) of one incident, reusing AddInjuriesModel as the
     * row type. It has the same offline handling as callInjuriesList.
     */
    public void callRemediationList(int ids) {
        if (Utils.isNetworkAvailable(mContext)) {
            String url = WebserviceEndpoints.ISEARCH_URL_V2;

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jobj = new JSONObject(response);
                        JSONArray jsonArrayData = jobj.optJSONArray("data");


                        ArrayList<AddInjuriesModel> list = new ArrayList<>();

                        JSONObject jsonObjectIncidnet = jsonArrayData.optJSONObject(0);
                        JSONArray jsonArrayIncident = jsonObjectIncidnet.optJSONArray("analysis_ids");

                        if (jsonArrayIncident.length() > 0) {
                            for (int i = 0; i < jsonArrayIncident.length(); i++) {

                                JSONObject jsonObjectSub = jsonArrayIncident.optJSONObject(i);
                                int id = jsonObjectSub.optInt("id");
                                // task_type_id and assigned_id are read as objects, and only their
                                // name fields are taken.
                                JSONObject objectTaskType = jsonObjectSub.optJSONObject("task_type_id");
                                String task_type_name = objectTaskType.optString("name");
                                String name = jsonObjectSub.optString("name");
                                JSONObject objectAssigned = jsonObjectSub.optJSONObject("assigned_id");
                                String assigned_name = objectAssigned.optString("name");
                                String target_date = jsonObjectSub.optString("target_date");
                                // A "false" state becomes "Nil", so each row shows a state text.
                                String state = (jsonObjectSub.optString("state").equalsIgnoreCase("false")) ? "Nil" : jsonObjectSub.optString("state");

                                // The positional slots are reused: the task type name fills the
                                // name slot, target_date fills organization, the task name fills
                                // nature of injury, the assignee fills organ injured, and the
                                // literal "Remediation" sits where an injury row carries its
                                // remarks.
                                AddInjuriesModel model = new AddInjuriesModel(id, task_type_name, target_date, name, assigned_name, "Remediation", true, state);
                                list.add(model);
                            }

                            // Both branches deliver the list, which is empty when the incident has
                            // no analysis entries.
                            apiCallBack.onRemediationResponse(list);
                        } else {
                            apiCallBack.onRemediationResponse(list);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("Error", error.toString());
                    // The failure path reports through onRemediationResponse with an
                    // empty list.
                    apiCallBack.onRemediationResponse(new ArrayList<AddInjuriesModel>());
                }
            }) {

                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = RequestParams.of("model", "hx.incident");

                    params.put("domain", "[[\"id\",\"=\"," + ids + "]]");
                    // Requests id, name, target date and state for each task, plus the names of
                    // the related task type and assignee.
                    params.put("fields", "[" +

                            "[\"analysis_ids\",[\"id\",\"name\",\"target_date\",\"state\",(\"task_type_id\",[\"name\"]),(\"assigned_id\",[\"name\"])]]" +
                            "]");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    300000,
                    -1,
                    1f));
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, mContext.getResources().getString(R.string.internet_title), 1);

        }

    }

    /**
     * Searches attachment records linked to one incident and returns the raw response through
     * onAttachmentResponse.
     */
    public void callAttacchemtnAPI(int ids) {

        try {
            String url = WebserviceEndpoints.MANUAL_DOWNLOAD_URL;
            // Clears the shared static constantvalues.sFilejSON each time an attachment load
            // starts.
            constantvalues.sFilejSON = "";
            // The leading "&" combines the two conditions: with ids 12, the domain is
            // ["&",["res_model","=","hx.incident"],["res_id","=",12]].
            String domainRole = "[\"&\",[\"res_model\",\"=\",\"hx.incident\"],[\"res_id\",\"=\"," + ids + "]]";

            final String finalString = domainRole;
            final StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("yyyy", "yyyy retr" + response);

                            apiCallBack.onAttachmentResponse(response);
                        }

                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Failures are only logged; onAttachmentResponse is not called.
                            Log.d("Error", error.toString());
                        }

                    }

            ) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = RequestParams.of("model", "ir.attachment");
                    params.put("domain", finalString);
                    // Requests the file name, display name, MIME type, creation date and type of
                    // each attachment.
                    params.put("fields", "[\"datas_fname\", \"name\", \"mimetype\", \"create_date\", \"type\"]");
                    Log.i("Document", "" + params);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return APIHeaderData.constructHeaderData();
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000,
                    -1, 1.0f));
            AppController.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            // This catch covers building and queueing the request; exceptions thrown later inside
            // the listeners run outside this try block.
            CommonHelper.logException(e, "yyyy ", "yyyy er");
        }
    }

    /**
     * Reads maintenance order checklist rows through the checklist-read endpoint. The ids posted
     * are collected from jsonArrayItems, not taken from strChecklistIds.
     */
    public void callMaintenanceChecklist(final String strChecklistIds, final JSONArray jsonArray, final JSONArray jsonArrayItems) {
        String url = WebserviceEndpoints.IREAD_CHECKLIST_URL;
        final ArrayList<CheckListBean> arrayList = new ArrayList<>();
        final JSONArray arrChecklistIds = new JSONArray();

        // Collects the id of each item: items [{"id":4},{"id":9}] give [4,9]. An item without an
        // id adds 0, and a non-object entry makes optJSONObject return null here.
        for (int i = 0; i < jsonArrayItems.length(); i++) {
            JSONObject jsonObjectItem = jsonArrayItems.optJSONObject(i);
            int checklist_id = jsonObjectItem.optInt("id");
            arrChecklistIds.put(checklist_id);
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.d("Checklist", "yyyy retr " + response);
                    // This local jsonArray hides the method parameter of the same name inside the
                    // listener.
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // As in the readiness call, mro_activity_id is an array whose element
                            // at index 1 is the activity name.
                            JSONArray mro_activity = jsonObject.getJSONArray("mro_activity_id");
                            String mro_activity_name = mro_activity.getString(1);
                            String id = jsonObject.getString("id");
                            String answer_type = jsonObject.getString("answer_type");
                            String answer_common = jsonObject.getString("answer_common");

                            // Every boolean that is not "true" becomes "no", whatever the state.
                            // Answers of other types, including "false", are left as they are.
                            if (answer_type.equalsIgnoreCase("boolean"))
                                if (answer_common.equalsIgnoreCase("true"))
                                    answer_common = "yes";
                                else
                                    answer_common = "no";

                            String mro_quest_grp_id = "";
                            JSONArray questGrpId = jsonObject.optJSONArray("mro_quest_grp_id");
                            if (questGrpId != null) {
                                if (questGrpId.length() > 0) {
                                    mro_quest_grp_id = questGrpId.getString(1);
                                }
                            }
                            else {
                                mro_quest_grp_id = "Others";
                            }

                            CheckListBean checkListBean;
                            if (answer_type.equalsIgnoreCase("suggestion") || answer_type.equalsIgnoreCase("multiple_choice")) {
                                String label_id = jsonObject.getJSONArray("value_suggested_ids").toString();

                                // No condition data exists for these rows, so the enable flag, the
                                // parent id and the based-on activity are passed as 0, 0 and "".
                                checkListBean = new CheckListBean("", id, answer_type,
                                        mro_activity_name,
                                        label_id,
                                        answer_common, "0", mro_quest_grp_id, 0, 0, 0, "");
                            } else {
                                checkListBean = new CheckListBean("", id, answer_type,
                                        mro_activity_name,
                                        "",
                                        answer_common, "0", mro_quest_grp_id, 0, 0, 0, "");
                            }
                            arrayList.add(checkListBean);

                        }
                    }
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
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.of("model", "mro.order.check.list");

                params.put("ids", arrChecklistIds.toString());

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                -1,
                1f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Lists the maintenance teams that the current user belongs to in the current company, as
     * DataListvalue entries marked not selected.
     */
    public void callMaintenanceTeamAPI() {
        String url = WebserviceEndpoints.ISEARCH_URL_V2;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ArrayList<DataListvalue> teamList = new ArrayList<>();
                try {
                    JSONObject jobj = new JSONObject(response);
                    JSONArray jsonArrayData = jobj.optJSONArray("data");
                    if (jsonArrayData.length() > 0) {
                        for (int i = 0; jsonArrayData.length() > i; i++) {
                            // Each data row's maintenance_team_id object supplies the team name
                            // and id.
                            JSONObject objectTeam = jsonArrayData.optJSONObject(i).optJSONObject("maintenance_team_id");
                            String team_name = objectTeam.optString("name");
                            int team_id = objectTeam.optInt("id");
                            teamList.add(new DataListvalue(team_name, team_id, false));
                        }
                    }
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
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.of("model", "employee.team.members");

                // Filters on both company and user: with company 3 and user 7, the domain is
                // [["company_id","=",3],["user_id","=",7]].
                params.put("domain", "[[\"company_id\",\"=\"," + Utils.CURRENTCOMPANYID
                        + "],[\"user_id\",\"=\"," + Utils.USERID + "]]");
                params.put("fields", "[(\"maintenance_team_id\", [\"id\", \"name\"])]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                -1,
                1f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Fetches checklist rows for the given operations with a GET request and fills blank answers
     * from locally stored answers. jsonArrayAnsweredData also decides how unanswered booleans are
     * shown.
     */
    public void callChecklistJSONData(String jsonArrayIds, final JSONArray jsonArrayAnsweredData) {
        final ArrayList<CheckListBean> arrayList = new ArrayList<>();

        // The ids string is appended to the URL as it stands, as the operations_ids query
        // parameter. No getParams override exists because the request is a GET.
        String url = WebserviceEndpoints.IREAD_CHECKLIST_TASK_ID_URL + "?operations_ids=" + jsonArrayIds;


        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.d("Checklist", "yyyy retr " + response);
                    JSONObject jsonObjectResp = new JSONObject(response);
                    JSONArray jsonArrayData = jsonObjectResp.optJSONArray("data");
                    if (jsonArrayData.length() > 0) {
                        for (int i = 0; i < jsonArrayData.length(); i++) {

                            JSONObject jsonObject = jsonArrayData.getJSONObject(i);
                            JSONObject mro_activity = jsonObject.optJSONObject("mro_activity_id");
                            String mro_activity_name = mro_activity.optString("name");
                            // The row id stored in CheckListBean is the activity id rather than
                            // the row's own id, which lets it be matched against mro_activity_id
                            // in the local answers.
                            String id = mro_activity.optString("id");
                            String answer_type = jsonObject.optString("answer_type");
                            String answer_common = jsonObject.optString("answer_common");


                            // fill missing answers from the locally answered data
                            if (answer_common.equalsIgnoreCase("") && jsonArrayAnsweredData.length() > 0) {
                                for (int j = 0; j < jsonArrayAnsweredData.length(); j++) {
                                    JSONObject jsonObjectAnsweredData = jsonArrayAnsweredData.optJSONObject(j);
                                    int activityId = jsonObjectAnsweredData.optInt("mro_activity_id");
                                    if (activityId == Integer.parseInt(id)) {
                                        answer_common = jsonObjectAnsweredData.optString("answer_common");
                                    }
                                }
                            }

                            // An unanswered boolean becomes "no" when any local answers were
                            // passed in, and "" when the local array is empty.
                            if (answer_type.equalsIgnoreCase("boolean")) {
                                if (answer_common.equalsIgnoreCase("true"))
                                    answer_common = "yes";
                                else {
                                    if (jsonArrayAnsweredData.length() > 0) {
                                        answer_common = "no";
                                    } else {
                                        answer_common = "";
                                    }
                                }

                            }

                            JSONArray arrMroGrp = jsonObject.optJSONArray("mro_quest_grp_id");
                            // The group name comes from the mro_quest_grp_id object's name. An
                            // empty object falls back to the localised txt_others string, which
                            // needs mContext.
                            JSONObject jObjIdGrp = jsonObject.optJSONObject("mro_quest_grp_id");
                            String strMainNameGrp = "";

                            if (jObjIdGrp.length() > 0) {
                                strMainNameGrp = jObjIdGrp.getString("name");
                            } else {
                                strMainNameGrp = mContext.getResources().getString(R.string.txt_others);
                            }


                            CheckListBean checkListBean;
                            // Choice rows serialise value_suggested_ids as their label string, as
                            // in the readiness call.
                            if (answer_type.equalsIgnoreCase("suggestion") || answer_type.equalsIgnoreCase("multiple_choice")) {
                                String label_id = jsonObject.getJSONArray("value_suggested_ids").toString();

                                checkListBean = new CheckListBean("", id, answer_type,
                                        mro_activity_name,
                                        label_id,
                                        answer_common, "0", strMainNameGrp, 0, 0, 0, "");
                            } else {
                                checkListBean = new CheckListBean("", id, answer_type,
                                        mro_activity_name,
                                        "",
                                        answer_common, "0", strMainNameGrp, 0, 0, 0, "");
                            }
                            arrayList.add(checkListBean);

                        }
                    }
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
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                -1,
                1f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * After detach, apiCallBack is null, so any request still in the queue that completes later
     * will meet a null callback in its listener.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        apiCallBack = null;
    }

    @Override
    public void tokenResponse() {

    }

}
