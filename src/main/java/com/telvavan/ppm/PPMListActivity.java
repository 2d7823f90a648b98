/*
 * Lists scheduled PPM entries and opens the work order behind a tapped entry. The list comes from
 * one of two sources, both driven by the strDomain field. In current-week view it is read from the
 * local table tbl_scheduled_week_ppm using an SQL string. Otherwise it comes from the server model
 * ppm.scheduler_week using a JSON domain. onStart picks the source and LoadView binds the adapter,
 * while the filter sheets, the search box and the week arrows rewrite strDomain and reload. A tap
 * runs the configuration and missed-reason requests outside current-week view, then callMORService
 * stores the order, and callQuestionIds stores its checklist and navigates to the details screen.
 */
package com.telvavan.ppm;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.navigation.Navigation;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.oathu.APICallBacksFragment;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.ppm.adapter.PPMDetailsAdapter;
import com.telvavan.ppm.bottomsheetoperation.ByPPMPerformedByFilterDialogFragment;
import com.telvavan.ppm.bottomsheetoperation.ByPPMStateFilterDialogFragment;
import com.telvavan.ppm.bottomsheetoperation.PPMMissedReasonDialogFragment;
import com.telvavan.ppm.model.PPMListModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workorders.models.OrdersBean;
import com.telvavan.workorders.models.ReasonTypeModels;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

/**
 * Serves as the list screen and as the callback target for the row adapter, the two filter sheets,
 * the missed-reason sheet, view clicks and APICallBacksFragment responses. Most callbacks end by
 * rewriting strDomain or by starting the order-opening chain.
 */
public class PPMListActivity extends Fragment implements PPMDetailsAdapter.onPPMListListener,
        ByPPMStateFilterDialogFragment.ItemClickByStateFilter, ByPPMPerformedByFilterDialogFragment.ItemClickPerfomedFilter ,
        View.OnClickListener, APICallBacksFragment.APICallBackResponse ,PPMMissedReasonDialogFragment.onPPMMissedReasonOperationClickListener{

    /**
     * Root view inflated in onCreateView. callQuestionIds uses it to find the NavController.
     */
    private View view;
    /**
     * Current list query, read by onStart and by the request parameters in getPPMLists. In
     * current-week view it holds an SQL SELECT for the local table; otherwise it holds a JSON
     * domain list for the server.
     */
    private String strDomain = "";
    /**
     * Domain passed in the arguments, kept unchanged. Clear-all and clear-search copy it back into
     * strDomain before reloading.
     */
    private String strTempDomain = "";
    private String strTitle = "";
    private String strStatus = "";
    /**
     * Date bounds written into server domains in yyyy-MM-dd form. They come from the arguments,
     * and getWeekInformation replaces them when the week arrows are used.
     */
    private String strStartDate = "";
    private String strEndDate = "";
    /**
     * Maintenance team from the arguments. Zero means no team condition is added to either the SQL
     * or the server domain.
     */
    private int TeamId = 0;
    /**
     * Asset code from the asset_seq argument in scan mode. It is matched against qr_code in SQL
     * and against asset_code in server domains.
     */
    private String strAssetCode = "";

    /**
     * Scan mode, taken from the is_scan argument. It decides which arguments are read and whether
     * queries filter by asset code instead of team.
     */
    private boolean isScan;
    private Context mContext;
    private PPMListModel ppmModel;
    private ArrayList<PPMListModel> ppmModelLists;
    /**
     * Static, so the list view outlives this instance until a new view replaces it.
     */
    public static RecyclerView rcPPMLists;
    private PPMDetailsAdapter mAdapter;
    private Dialog mDialog;

    /**
     * Static like the list view; they are reassigned on every initView.
     */
    public static TextView txtNoDataFound,txtHeaderTitle;
    private TextView txtWeek,txtDate,txtByState,txtPerformedBy,txtByDate,txtClearFilter;
    private HorizontalScrollView scrollView;
    /**
     * strBuilder and strPerformedByBuilder hold comma-separated labels that are shown back to the
     * filter sheets. The two Filter builders hold the same values single-quoted for SQL IN lists,
     * and strByDateBuilder is not written here.
     */
    private StringBuilder strBuilder,strPerformedByBuilder,strStateBuilderFilter,strPerformedByBuilderFilter,strByDateBuilder;
    private DatabaseHelper helper;
    /**
     * Selected states and performers as JSON arrays for server domains. setDomainData and
     * setFilterDomainData choose their branch by whether each array is null, empty or filled.
     */
    private JSONArray arrStateFilter,arrPerformedBy;

    private RelativeLayout layoutSearch,layoutTitle;
    private ImageView imgInc,imgDec;
    private EditText edtSearch;
    /**
     * Search debounce timer. getSearchData replaces it through SharedHelpers.restartTimer on every
     * keystroke that reaches two characters.
     */
    private Timer timer = new Timer();
    private final long DELAY = 1000; // Milliseconds
    private ImageView imgSearch,imgClearSearch;
    private ProgressBar progressBar_cyclic;

    private String strSelectedStartDate = "", strSelectedEndDate = "";
    /**
     * Week offsets from today used by the arrow buttons. IncreaseWeek counts forward clicks and
     * DecreaseWeek counts back clicks, and after any arrow click one of them is zero.
     */
    private int current_week = 0,DecreaseWeek = 0,IncreaseWeek = 0;
    /**
     * isWeekNavigation makes getWeekInformation reload the list; arrow clicks set it and row taps
     * clear it. isCurrentWeekView selects the local-table source.
     */
    private boolean isWeek,isWeekNavigation = false,isCurrentWeekView;

    private LinearLayout layoutWeekFilter;
    /**
     * The last tapped row. callQuestionIds reads its schedule, on-hold and performer details into
     * the details bundle, and onAPIResponse reads its order id and state.
     */
    private PPMListModel getPPMModel;
    /**
     * Set from is_perform_missed_ppm in the configuration response. Outside the current week it
     * decides which flag callMORService stores for an order.
     */
    private boolean isMissedPPM;

    /**
     * Sends the configuration and missed-reason requests and reports back through onAPIResponse
     * with the request name.
     */
    private APICallBacksFragment apiCallBacksFragment;
    private String strPerformedBy = "";
    /**
     * isMissedPPMReason comes from is_provide_missed_reason and triggers the reason lookup.
     * isServiceReportReq is copied from the tapped row.
     */
    private boolean isMissedPPMReason,isServiceReportReq;

    /**
     * reason_access_level from the configuration response. It selects the domain built by
     * getReasonBasedonAccessLevelParams.
     */
    private String strReasonAccessLevel = "";
    /**
     * PPM id of the tapped row. It is sent as ids in the missed-reason write, becomes the
     * OrdersBean PPM id and is put into the details bundle as ppm_id.
     */
    private int CurrentPPMId = 0;
    private String strPPMEndDate = "";
    /**
     * JSON array text of missed reasons from the PPM_MissedReason response. It is passed to the
     * details screen and keeps its previous value when a tap skips the lookup.
     */
    private String strMissedReasonsList = "";
    private String strPPMMissedReason = "",strPPMMissedRemark = "";

    /**
     * Private accessors used from anonymous callbacks and inner runnables; each returns its field
     * directly.
     */
    private ImageView imgClearSearch() {
        return imgClearSearch;
    }

    private EditText getEdtSearch() {
        return edtSearch;
    }

    private ProgressBar getProgressBarCyclic() {
        return progressBar_cyclic;
    }

    private ImageView getImgSearch() {
        return imgSearch;
    }

    private ArrayList getPpmModelLists() {
        return ppmModelLists;
    }

    private PPMListModel getPpmModel() {
        return ppmModel;
    }

    private Context getActivityContext()
    {
        return mContext;
    }

    private Dialog getDialog()
    {
        return mDialog;
    }

    private String getDomain()
    {
        return strDomain;
    }

    private void setDomain(String strDomain)
    {
        this.strDomain = strDomain;
    }

    private PPMDetailsAdapter getAdapter() {
        return mAdapter;
    }

    private ImageView getImgInc() {
        return imgInc;
    }

    private ImageView getImgDec()
    {
        return imgDec;
    }

    private String getStartDate()
    {
        return strStartDate;
    }

    private String getEndDate()
    {
        return strEndDate;
    }

    private int getTeamId()
    {
        return TeamId;
    }

    private String getStatus()
    {
        return strStatus;
    }

    private boolean isScan()
    {
        return isScan;
    }

    private boolean isCurrentWeekView()
    {
        return isCurrentWeekView;
    }

    private boolean isMissedPPM()
    {
        return isMissedPPM;
    }

    private DatabaseHelper getHelper()
    {
        return helper;
    }

    private PPMListModel getClickkedPPMModel()
    {
        return getPPMModel;
    }

    private View getRootView()
    {
        return view;
    }

    private int getCurrentPPMId()
    {
        return CurrentPPMId;
    }

    private boolean isMissedPPMReason()
    {
        return isMissedPPMReason;
    }

    private String getPPMEndDate()
    {
        return strPPMEndDate;
    }

    private String getMissedReasonsList()
    {
        return strMissedReasonsList;
    }

    private boolean isServiceReportReq()
    {
        return isServiceReportReq;
    }

    private void setCurrentPPMId(int PPMId)
    {
        CurrentPPMId = PPMId;
    }

    private String getPerformedBy()
    {
        return strPerformedBy;
    }

    private String getPPMMissedReason()
    {
        return strPPMMissedReason;
    }

    private String getPPMMissedRemark()
    {
        return strPPMMissedRemark;
    }

    // Doubles single quotes so the value can sit inside a SQL string literal
    private static String escapeSqlValue(String strValue)
    {
        // Example: O'Neil becomes O''Neil, so the quote cannot end the SQL literal early. Null
        // passes through as null.
        return strValue == null ? null : strValue.replace("'", "''");
    }

    // Escapes the value for use inside a quoted JSON string
    private static String escapeJsonValue(String strValue)
    {
        // JSONObject.quote wraps the value in double quotes and escapes quotes, backslashes and
        // control characters. The substring then drops the outer pair, so a"b becomes a\"b ready
        // to sit between quotes that are already written.
        String strQuoted = JSONObject.quote(strValue);
        return strQuoted.substring(1, strQuoted.length() - 1);
    }

    /**
     * Handles the three requests sent through apiCallBacksFragment, told apart by strAPIName:
     * PPM_Configuration, PPM_MissedReason and PPM_MissedReason_Update. An empty response stands
     * for a failed call with volleyErrorCode holding the status. Each branch closes the loading
     * dialog before going on. Every successful branch ends in callMORService for the tapped row.
     * The one exception is a configuration that asks for missed reasons, which first sends the
     * reason lookup.
     */
    @Override
    public void onAPIResponse(String strResponse, String strAPIName, int volleyErrorCode) {
        if (strResponse.equalsIgnoreCase(""))
        {
            if (mDialog.isShowing())
            {
                mDialog.dismiss();
            }
            getDialog().hide();
            // A 404 is the only error that goes on: a 404 on the reason lookup still opens the
            // order, with strMissedReasonsList left as it was. A 404 on any other request shows
            // the support toast.
            if (volleyErrorCode == 404)
            {
                if (strAPIName.equalsIgnoreCase("PPM_MissedReason"))
                {
                    callMORService(getPPMModel.getOrderId(), getPPMModel.getStrPPMStatus());
                }
                else {
                    Toast.makeText(mContext, "No data found,Please contact your support.", Toast.LENGTH_LONG).show();
                }

            }
            else {
                Toast.makeText(mContext, "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();
            }
        }
        else {
                if (strAPIName.equalsIgnoreCase("PPM_Configuration"))
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(strResponse);
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // Only the first configuration record is read. An empty "data" array
                        // falls back to an empty record, so every setting is off.
                        JSONObject jsonObject1 = jsonArray.optJSONObject(0);
                        if (jsonObject1 == null)
                        {
                            jsonObject1 = new JSONObject();
                        }
                        // optBoolean and optString make missing keys read as false and empty
                        // string, so a configuration record without these fields turns both
                        // features off.
                        isMissedPPM = jsonObject1.optBoolean("is_perform_missed_ppm");
                        isMissedPPMReason = jsonObject1.optBoolean("is_provide_missed_reason");
                        strReasonAccessLevel = jsonObject1.optString("reason_access_level");
                        if (mDialog.isShowing())
                        {
                            mDialog.dismiss();
                        }
                        getDialog().hide();

                        // When reasons are required, opening the order is postponed until the
                        // PPM_MissedReason branch below runs.
                        if (isMissedPPMReason)
                        {

                            // A new dialog replaces the one just dismissed, because mDialog is
                            // shared by every step of the chain.
                            mDialog = Utils.showLoadingDialog(mContext,"");
                            mDialog.show();
                            String strService = WebserviceEndpoints.ISEARCH_URL_V2;
                            // The reason lookup is a POST to the search endpoint, with a domain
                            // scoped by strReasonAccessLevel.
                            apiCallBacksFragment.InvokeRESTAPI("PPM_MissedReason",strService, Request.Method.POST,getReasonBasedonAccessLevelParams(strReasonAccessLevel));
                        }
                        else {
                            callMORService(getPPMModel.getOrderId(), getPPMModel.getStrPPMStatus());
                        }
                    }
                    catch (JSONException e)
                    {
                        if (mDialog.isShowing())
                        {
                            mDialog.dismiss();
                        }
                        getDialog().hide();
                        // The dialog is closed before the parse failure is rethrown unchecked, so
                        // no spinner is left on screen.
                        throw new RuntimeException(e);
                    }
                }
                else if (strAPIName.equalsIgnoreCase("PPM_MissedReason"))
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(strResponse);
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        if (mDialog.isShowing())
                        {
                            mDialog.dismiss();
                        }
                        getDialog().hide();
                        // Stored as raw JSON text so it can go into the details bundle as a
                        // string.
                        strMissedReasonsList = jsonArray.toString();
                        callMORService(getPPMModel.getOrderId(), getPPMModel.getStrPPMStatus());
                    }
                    catch (JSONException e)
                    {
                        if (mDialog.isShowing())
                        {
                            mDialog.dismiss();
                        }
                        getDialog().hide();
                        throw new RuntimeException(e);
                    }
                }
                else if (strAPIName.equalsIgnoreCase("PPM_MissedReason_Update"))
                {
                    if (mDialog.isShowing())
                    {
                        mDialog.dismiss();
                    }
                    getDialog().hide();
                    callMORService(getPPMModel.getOrderId(), getPPMModel.getStrPPMStatus());
                }

        }
    }

    /**
     * Search parameters for the ppm.scheduler_week_configuration model, limited to the current
     * company. Only the three settings read in onAPIResponse are requested.
     */
    public Map<String, String> getConfigurationParams() {
        Map params = RequestParams.createParams("model", "ppm.scheduler_week_configuration");
        // The domain starts with the prefix [["company_id","=",. SharedHelpers.appendSettingText
        // completes it with the CURRENTCOMPANYID setting and the closing ]].
        params.put("domain",SharedHelpers.appendSettingText(0,Utils.CURRENTCOMPANYID,"]]",new StringBuilder("[[\"company_id\",\"=\",")));
        params.put("fields", "[\"is_perform_missed_ppm\",\"is_provide_missed_reason\",\"reason_access_level\"]");
        return params;
    }

    /**
     * Search parameters for mro.pause.reason, asking only for name. The domain depends on the
     * access level: instance, company or site. Any other level, including an empty one, adds no
     * domain at all.
     */
    public Map<String, String> getReasonBasedonAccessLevelParams(String strReasonAccessLevel)
    {
        Map params = RequestParams.createParams("model", "mro.pause.reason");

        if (strReasonAccessLevel.equalsIgnoreCase("instance"))
        {
            // The instance level uses a fixed literal domain and does not read the company
            // settings.
            params.put("domain", "[\"|\",[\"company_id\",\"=\",1],[\"company_id\",\"=\",false],[\"type\",\"=\",\"Missed\"]]");
        }
        else if (strReasonAccessLevel.equalsIgnoreCase("company"))
        {
            // The company level builds a company_id in list. The parent-company setting is
            // followed by a comma, then the current company, and the Missed type condition closes
            // it.
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append("[[\"company_id\",\"in\",[");
            SharedHelpers.appendSetting(0, Utils.PARENTCOMPANYID, ",", strBuilder);
            params.put("domain", SharedHelpers.appendSettingText(0, Utils.CURRENTCOMPANYID, "]],[\"type\",\"=\",\"Missed\"]]", strBuilder));
        }
        else if (strReasonAccessLevel.equalsIgnoreCase("site"))
        {
            // The site level uses equality on the current company plus the Missed type condition.
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append("[[\"company_id\",\"=\",");
            params.put("domain",SharedHelpers.appendSettingText(0,Utils.CURRENTCOMPANYID,"],[\"type\",\"=\",\"Missed\"]]",strBuilder));
        }
        params.put("fields", "[\"name\"]");
        return params;
    }
    /**
     * Write parameters that set missed_reason_id and missed_remark on the ppm.scheduler_week
     * record CurrentPPMId. onMissedReasonClicked passes the reason name as the remark.
     */
    public Map<String, String> writePPMMissedReason(int reasonID,String name) {
        JSONObject values = new JSONObject();
        try
        {
            values.put("missed_reason_id",reasonID);
            values.put("missed_remark",name);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(e);
        }
        Map params = RequestParams.createParams("model", "ppm.scheduler_week");
        params.put("values", values.toString());
        // ids is sent as a plain number string, for example 42 for CurrentPPMId 42.
        params.put("ids","" +CurrentPPMId);
        return params;
    }


    /**
     * Row tap handler. A row with order id 0 only shows a toast. Otherwise the row's end date,
     * service-report flag and missed reason and remark are kept for the details bundle, and the
     * order-opening chain starts.
     */
    @Override
    public void onClickPPMList(PPMListModel ppmModelData)
    {
        getPPMModel = ppmModelData;
        if (ppmModelData.getOrderId() != 0)
        {
            strPPMEndDate = ppmModelData.getStrEndsOn();
            isServiceReportReq = ppmModelData.isServiceReportReq();
            strPPMMissedReason = ppmModelData.getStrMissedReason();
            strPPMMissedRemark = ppmModelData.getStrMissedRemark();
            // Current-week view skips the configuration and reason requests. isMissedPPM and
            // isMissedPPMReason keep whatever values they already hold, which are false until a
            // configuration response has set them.
            if (isCurrentWeekView)
            {
                mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
                mDialog.show();
                // runOnUiThread runs the Runnable at once when the caller is already on the main
                // thread. The dialog is therefore hidden almost as soon as it is shown, and
                // callMORService shows its own.
                this.requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getDialog().hide();
                        // Clearing isWeekNavigation stops a later getWeekInformation call from
                        // reloading the list on its own.
                        isWeekNavigation = false;
                        strPerformedBy = ppmModelData.getStrPerformedBy();
                        setCurrentPPMId(ppmModelData.getPPMId());
                        callMORService(ppmModelData.getOrderId(), ppmModelData.getStrPPMStatus());
                    }
                });
            }

            else {
                if (Utils.isNetworkAvailable(mContext))
                {
                    mDialog = Utils.showLoadingDialog(mContext,"");
                    mDialog.show();
                    String strService = WebserviceEndpoints.ISEARCH_URL_V2;
                    isWeekNavigation = false;
                    strPerformedBy = ppmModelData.getStrPerformedBy();
                    // Set before the request so the configuration and reason responses, and the
                    // order built later, refer to this row.
                    CurrentPPMId = ppmModelData.getPPMId();
                    Log.i("Current_PPMID","" +CurrentPPMId);
                    // The chain continues in onAPIResponse under the PPM_Configuration name.
                    apiCallBacksFragment.InvokeRESTAPI("PPM_Configuration",strService, Request.Method.POST,getConfigurationParams());

                }
                else
                {
                    String strInternetTitle = mContext.getResources().getString(R.string.internet_title);
                    SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, strInternetTitle, 1);
                }
            }
        }
        else {
            Toast.makeText(mContext, "Work order is not generated,Please contact your facility admin.", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Fetches mro.order record MORId and turns each returned record into an OrdersBean. Orders
     * that are not drafts are stored locally with a flag status and then passed to
     * callQuestionIds. strPPMState is the tapped row's PPM state and, with isCurrentWeekView and
     * isMissedPPM, decides the stored flag. The loading dialog opened here stays up until
     * callQuestionIds finishes, or a draft, empty, parse or network error path closes it.
     */
    public void callMORService(int MORId, String strPPMState)
    {
        if (Utils.isNetworkAvailable(mContext))
        {
            mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
            mDialog.show();
            String strService = WebserviceEndpoints.ISEARCH_URL_V2;
            StringRequest volleyOrder = new StringRequest(Request.Method.POST, strService, new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // An empty or missing data array only closes the dialog, and nothing is
                        // stored or opened.
                        if (jsonObject.optJSONArray("data") != null && jsonObject.optJSONArray("data").length() > 0)
                        {
                            String strAssetId = "";
                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                JSONObject jsonOrder = jsonArray.optJSONObject(i);
                                String strOrderId = jsonOrder.optString("display_name");
                                String strCause = jsonOrder.optString("cause");
                                // The server sends the text false for empty fields, so each such
                                // value is turned into an empty string before use. Here that
                                // happens for cause.
                                String strDescription = strCause.equalsIgnoreCase("false") ? "" : strCause;
                                JSONObject jsonTeam = jsonOrder.optJSONObject("maintenance_team_id");
                                String strTeamId;
                                String strTeamName;
                                if (jsonTeam != null)
                                {
                                    strTeamId = jsonTeam.optString("id");
                                    // getString throws when name is missing; the JSONException
                                    // catch below then closes the dialog.
                                    String strName = jsonTeam.getString("name");
                                    strTeamName = strName.equalsIgnoreCase("false") ? "" : strName;
                                }
                                else {
                                    strTeamName = "";
                                    strTeamId = "";
                                }
                                String strScheduledDate = Utils.convertUTCtoLocalTimeFormart(jsonOrder.optString("date_scheduled"));
                                String strState = jsonOrder.optString("state");
                                String strTypeCategory = jsonOrder.optString("type_category");
                                JSONObject jsonLocation = jsonOrder.optJSONObject("equipment_location_id");
                                String strLocation;
                                // The assignment inside the condition reads path_name once. A
                                // missing location or the value false both give an empty location.
                                if (jsonLocation == null || (strLocation = jsonLocation.optString("path_name")).equalsIgnoreCase("false"))
                                {
                                    strLocation = "";
                                }
                                String strPriority = jsonOrder.optString("priority");
                                JSONObject jsonEmployee = jsonOrder.optJSONObject("employee_id");
                                String strEmployee;
                                if (jsonEmployee == null || (strEmployee = jsonEmployee.optString("name")).equalsIgnoreCase("false"))
                                {
                                    strEmployee = "";
                                }
                                // check_list_ids is kept as objects and used by callQuestionIds
                                // for answers of done orders.
                                JSONArray arrCheckListData = jsonOrder.optJSONArray("check_list_ids");
                                JSONObject jsonTask = jsonOrder.optJSONObject("task_id");
                                JSONArray arrTaskIds = new JSONArray();
                                // Only the task id is put in the array, so it always has one
                                // element, and 0 when the id is missing. strCheckListIds is
                                // therefore never the literal [] here and always becomes the
                                // operations_ids query value.
                                arrTaskIds.put(jsonTask.optInt("id"));
                                String strCheckListIds;
                                if (arrTaskIds.length() > 0)
                                {
                                    strCheckListIds = arrTaskIds.toString();
                                }
                                else {
                                    strCheckListIds = "[]";
                                }
                                if (!strCheckListIds.equals("[]"))
                                {
                                    Log.d("iiii ", "" + strCheckListIds);
                                }
                                else {
                                    Log.d("iiii1 ", "" + strCheckListIds);
                                }
                                String strCustomerReference;
                                String strSequence;
                                String strAssetName;
                                // Equipment orders read equipment_id, including its customer
                                // reference. Any other category reads asset_id, whose path_name
                                // replaces both the asset name and the location.
                                if (strTypeCategory.equalsIgnoreCase("equipment"))
                                {
                                    JSONObject jsonEquipment = jsonOrder.optJSONObject("equipment_id");
                                    if (jsonEquipment != null && jsonEquipment.length() > 0)
                                    {
                                        strAssetName = jsonEquipment.optString("name");
                                        strAssetId = jsonEquipment.optString("id");
                                        strSequence = jsonOrder.optString("equipment_seq");
                                        strCustomerReference = jsonEquipment.optString("customer_reference");
                                    }
                                    else {
                                        strCustomerReference = "";
                                        strSequence = "";
                                        strAssetName = "";
                                    }
                                }
                                else {
                                    JSONObject jsonAsset = jsonOrder.optJSONObject("asset_id");
                                    if (jsonAsset != null && jsonAsset.length() > 0)
                                    {
                                        strAssetName = jsonAsset.optString("path_name");
                                        strAssetId = jsonAsset.optString("id");
                                        strLocation = jsonAsset.optString("path_name");
                                        strSequence = jsonOrder.optString("asset_seq");
                                        strCustomerReference = "";
                                    }
                                    else {
                                        strSequence = "";
                                        strCustomerReference = "";
                                        strAssetName = "";
                                    }
                                }
                                int nOrderId = jsonOrder.optInt("id");
                                String strMaintenanceType = jsonOrder.optString("maintenance_type");
                                String strStartExecution = jsonOrder.optString("date_start_execution");
                                // Execution times are converted from UTC to local time only when
                                // present; false becomes an empty string.
                                String strExecutionStart = !strStartExecution.equalsIgnoreCase("false") ? Utils.convertUTCtoLocalTimeFormart(strStartExecution) : "";
                                String strDateExecution = jsonOrder.optString("date_execution");
                                String strExecutionEnd = !strDateExecution.equalsIgnoreCase("false") ? Utils.convertUTCtoLocalTimeFormart(strDateExecution) : "";
                                // Any state other than ready counts as not ready, including done
                                // and in_progress.
                                boolean isNotReady = !strState.equalsIgnoreCase("ready");
                                JSONObject jsonCompany = jsonOrder.optJSONObject("company_id");
                                String strCompanyName;
                                if (jsonCompany != null)
                                {
                                    strCompanyName = jsonCompany.optString("name");
                                    if (strCompanyName.equalsIgnoreCase("false"))
                                    {
                                        strAssetName = "";
                                    }
                                }
                                else {
                                    strCompanyName = "";
                                }
                                JSONArray arrMessages = jsonOrder.optJSONArray("message_ids");
                                JSONArray arrMessageIds = new JSONArray();
                                for (int j = 0; j < arrMessages.length(); j++)
                                {
                                    arrMessageIds.put(arrMessages.optJSONObject(j).optInt("id"));
                                }
                                // An order without messages stores the literal [] for its message
                                // ids.
                                String strMessageIds = arrMessageIds.length() > 0 ? arrMessageIds.toString() : "[]";
                                boolean isAtStartMro = jsonOrder.optBoolean("at_start_mro");
                                boolean isAtDoneMro = jsonOrder.optBoolean("at_done_mro");
                                boolean isAtReviewMro = jsonOrder.optBoolean("at_review_mro");
                                // The PPM id comes from the tapped row, not from the order record.
                                String strPPMId = "" + getCurrentPPMId();
                                boolean isEnforceTime = jsonOrder.optBoolean("enforce_time");
                                JSONObject jsonPauseReason = jsonOrder.optJSONObject("pause_reason_id");
                                String strReason;
                                String strPauseReasonName;
                                String strPauseReasonId;
                                // The pause reason text, id and name are filled only when
                                // pause_reason_id is a non-empty object; otherwise all three are
                                // empty.
                                if (jsonPauseReason != null && jsonPauseReason.length() > 0)
                                {
                                    strReason = jsonOrder.optString("reason");
                                    strPauseReasonId = jsonPauseReason.getString("id");
                                    strPauseReasonName = jsonPauseReason.getString("name");
                                    if (strPauseReasonName.equalsIgnoreCase("false"))
                                    {
                                        strPauseReasonName = "";
                                    }
                                }
                                else {
                                    strReason = "";
                                    strPauseReasonId = "";
                                    strPauseReasonName = "";
                                }
                                boolean isQrScanAtStart = jsonOrder.optBoolean("is_qr_scan_at_start");
                                boolean isQrScanAtDone = jsonOrder.optBoolean("is_qr_scan_at_done");
                                boolean isCorrectiveQrStart = jsonOrder.optBoolean("is_corrective_qr_start");
                                boolean isCorrectiveQrDone = jsonOrder.optBoolean("is_corrective_qr_done");
                                boolean isSlaScoreQrStart = jsonOrder.optBoolean("is_sla_score_qr_start");
                                boolean isSlaScoreQrDone = jsonOrder.optBoolean("is_sla_score_qr_done");
                                boolean isIncidentQrStart = jsonOrder.optBoolean("is_incident_qr_start");
                                boolean isIncidentQrDone = jsonOrder.optBoolean("is_incident_qr_done");
                                boolean isNfcScanAtStart = jsonOrder.optBoolean("is_nfc_scan_at_start");
                                boolean isNfcScanAtDone = jsonOrder.optBoolean("is_nfc_scan_at_done");
                                boolean isCorrectiveNfcStart = jsonOrder.optBoolean("is_corrective_nfc_start");
                                boolean isCorrectiveNfcDone = jsonOrder.optBoolean("is_corrective_nfc_done");
                                boolean isSlaScoreNfcStart = jsonOrder.optBoolean("is_sla_score_nfc_start");
                                boolean isSlaScoreNfcDone = jsonOrder.optBoolean("is_sla_score_nfc_done");
                                boolean isIncidentNfcStart = jsonOrder.optBoolean("is_incident_nfc_start");
                                boolean isIncidentNfcDone = jsonOrder.optBoolean("is_incident_nfc_done");
                                String strIssueType = jsonOrder.optString("issue_type");
                                if (strIssueType.equalsIgnoreCase("false"))
                                {
                                    strIssueType = "";
                                }
                                // Only part-line ids are kept, stored as JSON array text such as
                                // [3,7].
                                JSONArray arrPartsLines = jsonOrder.optJSONArray("parts_lines");
                                JSONArray arrPartsLineIds = new JSONArray();
                                for (int j = 0; j < arrPartsLines.length(); j++)
                                {
                                    arrPartsLineIds.put(arrPartsLines.optJSONObject(j).optInt("id"));
                                }
                                String strPartsLineIds = arrPartsLineIds.toString();
                                Log.i("PARTS_LINE_IDS", strPartsLineIds);
                                String strLocationId;
                                // The location id is empty when the location object is missing,
                                // empty or false.
                                if (jsonLocation == null || jsonLocation.length() <= 0
                                        || (strLocationId = jsonLocation.optString("id")).equalsIgnoreCase("false"))
                                {
                                    strLocationId = "";
                                }
                                String strChecklistJson = jsonOrder.optString("checklist_json_data");
                                // checklist_json_data arrives as a JSON array encoded in a string,
                                // or as false. It is parsed here, and callQuestionIds matches its
                                // entries to questions by mro_activity_id.
                                JSONArray arrAnsweredData = strChecklistJson.equalsIgnoreCase("false") ? new JSONArray() : new JSONArray(strChecklistJson);
                                // Done orders show work_permit_reference in the issue-type slot.
                                // Other orders prefer a non-empty issue type already stored
                                // locally for the same order id over the server value.
                                if (strState.equalsIgnoreCase("done"))
                                {
                                    strIssueType = jsonOrder.optString("work_permit_reference");
                                }
                                else {
                                    OrdersBean orderDetails = getHelper().getOrderDetails("" + nOrderId);
                                    if (orderDetails != null && !orderDetails.getStrIssueType().equalsIgnoreCase(""))
                                    {
                                        strIssueType = orderDetails.getStrIssueType();
                                        if (strIssueType.equalsIgnoreCase("false"))
                                        {
                                            strIssueType = "";
                                        }
                                    }
                                }
                                // performed_by comes from the tapped row, set in onClickPPMList
                                // before this request.
                                OrdersBean ordersBean = new OrdersBean(nOrderId, strOrderId, strDescription, strTeamName,
                                        strScheduledDate, strState, strTypeCategory, strLocation, strPriority, strEmployee,
                                        strAssetName, strMaintenanceType, strExecutionStart, strExecutionEnd, isNotReady,
                                        false, false, strCompanyName, strCheckListIds, strAssetId, strSequence, strMessageIds,
                                        isAtStartMro, isAtDoneMro, isAtReviewMro, strTeamId, strPPMId, isEnforceTime, false,
                                        strReason, strPauseReasonId, strPauseReasonName, isQrScanAtStart, isQrScanAtDone,
                                        isCorrectiveQrStart, isCorrectiveQrDone, isSlaScoreQrStart, isSlaScoreQrDone,
                                        isIncidentQrStart, isIncidentQrDone, isNfcScanAtStart, isNfcScanAtDone,
                                        isCorrectiveNfcStart, isCorrectiveNfcDone, isSlaScoreNfcStart, isSlaScoreNfcDone,
                                        isIncidentNfcStart, isIncidentNfcDone, strIssueType, strPartsLineIds, strLocationId,
                                        getPerformedBy(), strCustomerReference);
                                // Draft orders are neither stored nor opened; the dialog closes
                                // and a toast asks the user to contact an admin.
                                if (!strState.equalsIgnoreCase("draft"))
                                {
                                    if (strState.equalsIgnoreCase("done"))
                                    {
                                        // A done order is marked as synced before it is inserted.
                                        ordersBean.setmSyncStatus(true);
                                    }
                                    getHelper().insertOrderDeteails(ordersBean);
                                    // Maps the state to a flag: in_progress gives 1, pause gives
                                    // 2, done gives 3 and any other state gives 0. For example,
                                    // state pause stores 2 when the real-state branch applies.
                                    int nFlagStatus = strState.equalsIgnoreCase("in_progress") ? 1
                                            : strState.equalsIgnoreCase("pause") ? 2 : strState.equalsIgnoreCase("done") ? 3 : 0;
                                    // For a PPM not in state "Missed" when missed-PPM performing
                                    // is off, the order is stored with flag 3 whatever its real
                                    // state (not in the current week, which is worked on).
                                    // Otherwise the real state's flag is used.
                                    if (!isCurrentWeekView() && !strPPMState.equalsIgnoreCase("Missed"))
                                    {
                                        if (!isMissedPPM())
                                        {
                                            getHelper().updateFlagStatus(strOrderId, 3, strState, 1, 0);
                                        }
                                        else {
                                            getHelper().updateFlagStatus(strOrderId, nFlagStatus, strState, 0, 0);
                                        }
                                    }
                                    else {
                                        getHelper().updateFlagStatus(strOrderId, nFlagStatus, strState, 0, 0);
                                    }
                                    // The checklist request is chained per stored order and
                                    // carries the answers parsed above.
                                    callQuestionIds(strOrderId, strCheckListIds, strState, nOrderId, arrAnsweredData, arrCheckListData, strPPMState);
                                }
                                else {
                                    if (mDialog.isShowing())
                                    {
                                        mDialog.dismiss();
                                    }
                                    getDialog().hide();
                                    Toast.makeText(getActivityContext(), "Work order status in Draft. Please contact your admin", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        else {
                            if (mDialog.isShowing())
                            {
                                mDialog.dismiss();
                            }
                            getDialog().hide();
                        }
                    }
                    catch (JSONException e)
                    {
                        if (mDialog.isShowing())
                        {
                            mDialog.dismiss();
                        }
                        getDialog().hide();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (mDialog.isShowing())
                    {
                        mDialog.dismiss();
                    }
                    getDialog().hide();
                    Log.d("Error", error.toString());
                    try {
                        // networkResponse is null on timeouts or loss of connection, which gives
                        // an empty body. The error body is parsed only to be discarded.
                        String responseBody = error.networkResponse == null ? "{}" : new String(error.networkResponse.data, "utf-8");
                        JSONObject jsonObject = new JSONObject(responseBody);
                    } catch (UnsupportedEncodingException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            })
            {
                @Override
                public Map<String, String> getParams() {
                    // Search for the single mro.order record whose id equals MORId. Nested fields
                    // are written as (field, [subfields]) tuples, and check_list_ids brings each
                    // line's answer and activity id.
                    Map params = RequestParams.createParams("model", "mro.order");
                    // Builds the domain from the prefix, MORId and the closing ]], for example
                    // [["id","=",42]], and stores it under domain.
                    SharedHelpers.putAppended(new StringBuilder("[[\"id\",\"=\","), MORId, "]]", params, "domain");
                    params.put("groupby ", "[\"company_id\"]");
                    params.put("orderby", "date_planned DESC");
                    params.put("fields",
                            "[\"id\",\"display_name\",\"cause\",\"date_scheduled\",\"state\",\"type_category\",\"priority\",\"equipment_seq\",\"asset_seq\",\"maintenance_type\",\"date_start_execution\",\"date_execution\",\"at_start_mro\",\"at_done_mro\",\"at_review_mro\",\"enforce_time\",\"reason\",\"is_qr_scan_at_start\",\"is_qr_scan_at_done\",\"is_corrective_qr_start\",\"is_corrective_qr_done\",\"is_sla_score_qr_start\",\"is_sla_score_qr_done\",\"is_incident_qr_start\",\"is_incident_qr_done\",\"is_nfc_scan_at_start\",\"is_nfc_scan_at_done\",\"is_corrective_nfc_start\",\"is_corrective_nfc_done\",\"is_sla_score_nfc_start\",\"is_sla_score_nfc_done\",\"is_incident_nfc_start\",\"is_incident_nfc_done\",\"issue_type\",\"checklist_json_data\",\"work_permit_reference\",(\"maintenance_team_id\", [\"id\", \"name\"]),(\"equipment_location_id\", [\"id\", \"name\", \"path_name\"]),(\"employee_id\", [\"id\", \"name\"]),(\"equipment_id\", [\"id\", \"name\", \"customer_reference\"]),(\"asset_id\", [\"id\", \"name\", \"path_name\"]),(\"company_id\", [\"id\", \"name\"]),(\"help_desk_id\", [\"id\", \"name\"]),(\"pause_reason_id\", [\"id\", \"name\"]),[\"check_list_ids\", [\"id\",\"answer_common\",(\"mro_activity_id\", [\"id\", \"name\"])]],(\"task_id\", [\"id\"]),[\"message_ids\", [\"id\"]],[\"parts_lines\", [\"id\"]]]");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders()
                {
                    // Each request in this class sends the headers from APIHeaderData.
                    return APIHeaderData.constructHeaderData();
                }
            };

            // Every Volley request in this class uses this 30-second initial timeout with the
            // default backoff multiplier.
            volleyOrder.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Volley delivers both listeners on the main thread, so they can touch views and
            // dialogs directly.
            AppController.getInstance().addToRequestQueue(volleyOrder);
        }
        else {
            String strInternetTitle = mContext.getResources().getString(R.string.internet_title);
            SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, strInternetTitle, 1);
        }
    }

    /**
     * Loads the checklist questions for the order's task ids. When questions arrive, it clears the
     * local checklist table and stores one CheckListBean per question with any answer already
     * given. It then closes the dialog and navigates to the order-details destination with a
     * bundle describing the tapped row and the configuration flags. Navigation also happens when
     * the data array is empty.
     */
    public void callQuestionIds(String strOrderId, String strCheckListIds, String mStatus, int OrderUniqId,
            JSONArray arrAnsweredData, JSONArray arrChecklistData, String strPPMState)
    {
        // The task id array text becomes the query value, for example operations_ids=[42].
        String strService = SharedHelpers.appendText(new StringBuilder(), WebserviceEndpoints.IREAD_CHECKLIST_TASK_ID_URL, "?operations_ids=", strCheckListIds);
        StringRequest volleyCheckList = new StringRequest(Request.Method.GET, strService, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                try
                {
                    Log.d("Checklist", "yyyy retr " + response);
                    JSONArray jsonArray = new JSONObject(response).optJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0)
                    {
                        // The table is cleared only when new questions have arrived, just before
                        // they are inserted.
                        getHelper().clearCheckListData();
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject jsonCheckList = jsonArray.getJSONObject(i);
                            JSONObject jsonActivity = jsonCheckList.optJSONObject("mro_activity_id");
                            String strQuestion = jsonActivity.optString("name");
                            String strQuestionId = jsonActivity.optString("id");
                            String strAnswerType = jsonCheckList.optString("answer_type");
                            // is_enable_condition is stored as 1 or 0.
                            int isEnableCondition = jsonCheckList.optBoolean("is_enable_condition") ? 1 : 0;
                            JSONObject jsonParent = jsonCheckList.optJSONObject("parent_id");
                            int nParentId;
                            // A question without a parent object gets parent id 0.
                            if (jsonParent != null && jsonParent.length() > 0)
                            {
                                nParentId = jsonParent.optInt("id");
                            }
                            else {
                                nParentId = 0;
                            }
                            JSONArray arrBasedOn = jsonCheckList.optJSONArray("based_on_ids");
                            String strAnswer = "";
                            String strBasedOn;
                            // Only the first based_on entry's name is kept.
                            if (arrBasedOn != null && arrBasedOn.length() > 0)
                            {
                                strBasedOn = arrBasedOn.optJSONObject(0).optString("name");
                            }
                            else {
                                strBasedOn = "";
                            }
                            // Answers come first from checklist_json_data, matched on
                            // mro_activity_id. Only when that array is empty and the order is done
                            // are they taken from check_list_ids, matched on the nested
                            // mro_activity_id.id. If several entries match, the last one wins.
                            if (arrAnsweredData.length() > 0)
                            {
                                for (int j = 0; j < arrAnsweredData.length(); j++)
                                {
                                    JSONObject jsonAnswer = arrAnsweredData.optJSONObject(j);
                                    if (jsonAnswer.optInt("mro_activity_id") == Integer.parseInt(strQuestionId))
                                    {
                                        strAnswer = jsonAnswer.optString("answer_common");
                                    }
                                }
                            }
                            else if (mStatus.equalsIgnoreCase("done") && arrChecklistData.length() > 0)
                            {
                                for (int j = 0; j < arrChecklistData.length(); j++)
                                {
                                    JSONObject jsonAnswer = arrChecklistData.optJSONObject(j);
                                    if (jsonAnswer.optJSONObject("mro_activity_id").optInt("id") == Integer.parseInt(strQuestionId))
                                    {
                                        strAnswer = jsonAnswer.optString("answer_common");
                                    }
                                }
                            }
                            // Boolean answers are normalised: true becomes yes, and anything else,
                            // including no answer, becomes no.
                            if (strAnswerType.equalsIgnoreCase("boolean"))
                            {
                                if (strAnswer.equalsIgnoreCase("true"))
                                {
                                    strAnswer = "yes";
                                }
                                else {
                                    strAnswer = "no";
                                }
                            }
                            JSONObject jsonGroup = jsonCheckList.optJSONObject("mro_quest_grp_id");
                            // Questions with an empty or missing group object go under the
                            // localized "others" group.
                            String strGroupName = jsonGroup != null && jsonGroup.length() > 0 ? jsonGroup.getString("name")
                                    : getActivityContext().getResources().getString(R.string.txt_others);
                            CheckListBean checkListBean;
                            // suggestion and multiple_choice questions keep the
                            // value_suggested_ids array text. getJSONArray throws when it is
                            // missing, which the catch below absorbs. Other types store an empty
                            // suggestion string.
                            if (!strAnswerType.equalsIgnoreCase("suggestion") && !strAnswerType.equalsIgnoreCase("multiple_choice"))
                            {
                                checkListBean = new CheckListBean(strOrderId, strQuestionId, strAnswerType, strQuestion, "",
                                        strAnswer, "0", strGroupName, 0, isEnableCondition, nParentId, strBasedOn);
                            }
                            else {
                                String strSuggestions = jsonCheckList.getJSONArray("value_suggested_ids").toString();
                                checkListBean = new CheckListBean(strOrderId, strQuestionId, strAnswerType, strQuestion, strSuggestions,
                                        strAnswer, "0", strGroupName, 0, isEnableCondition, nParentId, strBasedOn);
                            }
                            // The order state is passed with each row so the helper can store it
                            // alongside.
                            getHelper().insertChecklist(checkListBean, mStatus);
                        }
                    }
                    if (mDialog.isShowing())
                    {
                        mDialog.dismiss();
                    }
                    getDialog().hide();
                    // The bundle carries the tapped row's details and the configuration flags, so
                    // the details screen does not need to refetch them.
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", strOrderId);
                    bundle.putInt("OrderUniqId", OrderUniqId);
                    bundle.putInt("ppm_id", getCurrentPPMId());
                    bundle.putBoolean("is_performed_missed_ppm", isMissedPPM());
                    bundle.putBoolean("is_missed_reason", isMissedPPMReason());
                    bundle.putString("ppm_end_date", getPPMEndDate());
                    bundle.putString("ppm_state", strPPMState);
                    bundle.putBoolean("is_service_report_req", isServiceReportReq());
                    bundle.putString("missed_reasons_list", getMissedReasonsList());
                    bundle.putBoolean("is_on_hold_requested", getClickkedPPMModel().isOnHoldRequested());
                    bundle.putBoolean("is_on_hold_approval_req", getClickkedPPMModel().isOnHoldApprovalReq());
                    bundle.putString("is_on_hold_end_date", getClickkedPPMModel().getStrOnHoldEndDate());
                    bundle.putString("ppm_missed_reason", getPPMMissedReason());
                    bundle.putString("ppm_missed_remark", getPPMMissedRemark());
                    bundle.putString("ppm_desc", getClickkedPPMModel().getStrPPMDesc());
                    bundle.putBoolean("is_current_week", isCurrentWeekView());
                    bundle.putString("ppm_schedule_type", getClickkedPPMModel().getStrPPMScheduledType());
                    // Both schedule bounds get a midnight time appended before PPMUtils reformats
                    // them, and the results are joined with the word to.
                    bundle.putString("ppm_schedule_period",
                            PPMUtils.convertOnHoldEndDateFormat(getClickkedPPMModel().getStrStartsOn() + " 00:00:00") + " to "
                            + PPMUtils.convertOnHoldEndDateFormat(getClickkedPPMModel().getStrEndsOn() + " 00:00:00"));
                    bundle.putString("ppm_performed_by", getClickkedPPMModel().getStrPerformedBy());
                    bundle.putString("ppm_maintenance_team", getClickkedPPMModel().getStrPPMDetails());
                    bundle.putString("ppm_on_hold_request_reject_reason", getClickkedPPMModel().getStrOnHoldRequestRejectReason());
                    // The NavController is found from this fragment's root view.
                    Navigation.findNavController(getRootView()).navigate(R.id.action_ppm_lists_to_ppm_view_order_details, bundle);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed checklist request only the dialog closes; the user stays on the
                // list.
                Log.d("Error", error.toString());
                if (mDialog.isShowing())
                {
                    mDialog.dismiss();
                }
                getDialog().hide();
            }
        })
        {
            @Override
            public Map<String, String> getParams() {
                Map params = RequestParams.createParams("model", "mro.order.check.list");
                params.put("ids", strCheckListIds);
                return params;
            }

            @Override
            public Map<String, String> getHeaders()
            {
                return APIHeaderData.constructHeaderData();
            }
        };

        volleyCheckList.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(volleyCheckList);
    }

    /**
     * Receives the state sheet's selection and fills the display builder, the quoted SQL builder
     * and the JSON array. It then sets the chip text and reloads through setDomainData. Example:
     * [Missed, Done] gives Missed,Done for display, 'Missed','Done' for SQL, ["Missed","Done"] as
     * JSON and the chip text State : Missed +1.
     */
    @Override
    public void onItemByStateFilter(List<String> listByState) {
        strBuilder = new StringBuilder();
        strStateBuilderFilter = new StringBuilder();
        arrStateFilter = new JSONArray();

        if (listByState.size() > 0) {
            for (int i = 0; i < listByState.size(); i++) {
                if (i > 0) {
                    strBuilder.append(",");
                    strStateBuilderFilter.append(",");
                }
                strBuilder.append(listByState.get(i));
                strStateBuilderFilter.append("'"+listByState.get(i)+"'");
                arrStateFilter.put(listByState.get(i));
            }

            if (arrStateFilter.length() > 1) {

                // The chip shows the first state plus the count of the others, so three states
                // show +2.
                int tcount = arrStateFilter.length() - 1;
                txtByState.setText("State"+ " : " + listByState.get(0) + " +" + tcount);
            } else {
                txtByState.setText("State"+ " : " + strBuilder.toString());
            }

        } else {
            // With nothing selected, both arrays become empty arrays rather than null, and
            // setDomainData then takes its branch for two empty filters.
            txtByState.setText("State");
            arrStateFilter = new JSONArray();
            if (arrPerformedBy == null)
            {
                arrPerformedBy = new JSONArray();
            }
            else if (arrPerformedBy.length() == 0)
            {
                arrPerformedBy = new JSONArray();
            }

        }
        setDomainData();
    }

    @Override
    public void onClick(View v) {
        // Both the filter layout and its text view open the same sheet.
        if (v.getId() == R.id.layout_by_state || v.getId() == R.id.txt_by_state)
        {
            showDialogForByPPMStateFilter();
        }
        else if (v.getId() == R.id.layout_performed_by || v.getId() == R.id.txt_performed_by)
        {
            showDialogForPerformedByFilter();
        }
        else if (v.getId() == R.id.layout_by_date_filter || v.getId() == R.id.txt_by_date_filter)
        {
            showDialogForPPMByDateFilter();
        }
        else if (v.getId() == R.id.txt_clear_all_filter) {

            // Clear-all resets both filters and all four builders and restores the argument
            // domain. It sets the shared AppController flag isClearedfilter and reloads by calling
            // onStart directly.
            txtByState.setText("State");
            txtPerformedBy.setText("Performed By");
            arrStateFilter = new JSONArray();
            arrPerformedBy = new JSONArray();
            strBuilder = new StringBuilder();
            strStateBuilderFilter = new StringBuilder();
            strPerformedByBuilder = new StringBuilder();
            strPerformedByBuilderFilter = new StringBuilder();
            AppController.getInstance().isClearedfilter = true;
            strDomain = strTempDomain;
            onStart();
        }
        else if (v.getId() == R.id.img_ppm_search)
        {
            // Opening search hides the title row and the filter strip.
            layoutTitle.setVisibility(View.GONE);
            layoutSearch.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }
        else if (v.getId() == R.id.img_hide_search_content)
        {
            layoutSearch.setVisibility(View.GONE);
            layoutTitle.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            // Clearing the text fires afterTextChanged with an empty value, which makes the list
            // visible again before the reload.
            edtSearch.setText("");
            Utils.hideKeyboardFrom(mContext,edtSearch);
            onStart();
        }
        else if (v.getId() == R.id.img_serach_clear)
        {
            // The clear icon empties the search but keeps the search bar open, then reloads with
            // the argument domain.
            layoutSearch.setVisibility(View.VISIBLE);
            layoutTitle.setVisibility(View.GONE);
            edtSearch.setText("");
            getProgressBarCyclic().setVisibility(View.GONE);
            imgSearch.setVisibility(View.VISIBLE);
            imgClearSearch.setVisibility(View.GONE);
            progressBar_cyclic.setVisibility(View.GONE);
            txtNoDataFound.setVisibility(View.GONE);
            strDomain = strTempDomain;
            onStart();
        }
        else if (v.getId() == R.id.img_inc)
        {
            // Switching direction converts the other offset. Example: after two back clicks
            // DecreaseWeek is -2; a forward click sets IncreaseWeek to -1 and DecreaseWeek to 0,
            // so week -1 is loaded.
            isWeekNavigation = true;
            if (DecreaseWeek == 0)
            {
                IncreaseWeek = IncreaseWeek + 1;
            }
            else {
                IncreaseWeek = DecreaseWeek + 1;
                DecreaseWeek = 0;
            }
            // Both arrows are hidden while loading. LoadView or the error listener shows them
            // again in scan mode.
            imgInc.setVisibility(View.INVISIBLE);
            imgDec.setVisibility(View.INVISIBLE);
            getWeekInformation(IncreaseWeek);
        }
        else if (v.getId() == R.id.imag_dec)
        {
            // Mirror of the forward case. From IncreaseWeek 1, a back click sets DecreaseWeek to 0
            // and IncreaseWeek to 0, which loads the current week.
            isWeekNavigation = true;
            if (IncreaseWeek == 0)
            {
                DecreaseWeek = DecreaseWeek - 1;
            }
            else {
                DecreaseWeek = IncreaseWeek - 1;
                IncreaseWeek = 0;
            }
            imgInc.setVisibility(View.INVISIBLE);
            imgDec.setVisibility(View.INVISIBLE);
            getWeekInformation(DecreaseWeek);
        }
    }

    /**
     * Opens the state sheet with the current comma-separated selection as selected_filter. The
     * sheet reports back through onItemByStateFilter.
     */
    public void showDialogForByPPMStateFilter() {
        String strFilterVal = "";
        if (strBuilder != null)
        {
            strFilterVal = strBuilder.toString();

        }
        ByPPMStateFilterDialogFragment dialog = new ByPPMStateFilterDialogFragment(this);

        Bundle bundle = new Bundle();

        bundle.putString("selected_filter",strFilterVal);
        dialog.setArguments(bundle);
        dialog.show(getChildFragmentManager(),"ActionBottomDialog");
    }


    public void showDialogForPPMByDateFilter() {
    }

    /**
     * Opens the performed-by sheet with the current selection as selected_filter. The sheet
     * reports back through onItemPerformedByFilter.
     */
    public void showDialogForPerformedByFilter() {
        String strFilterVal = "";
        if (strPerformedByBuilder != null)
        {
            strFilterVal = strPerformedByBuilder.toString();

        }
        ByPPMPerformedByFilterDialogFragment dialog = new ByPPMPerformedByFilterDialogFragment(this);
        Bundle bundle = new Bundle();
        bundle.putString("selected_filter",strFilterVal);
        dialog.setArguments(bundle);
        dialog.show(getChildFragmentManager(),"ActionBottomDialog");
    }

    /**
     * Opens the missed-reason sheet with the reasons as JSON text. A choice comes back through
     * onMissedReasonClicked.
     */
    public void showDialogForPPMMissedReason(JSONArray strMissedReason) {
        PPMMissedReasonDialogFragment dialog = new PPMMissedReasonDialogFragment(this);
        Bundle bundle = new Bundle();
        bundle.putString("missed_reason",strMissedReason.toString());
        dialog.setArguments(bundle);
        dialog.show(getChildFragmentManager(),"ActionBottomDialog");
    }

    /**
     * Writes the chosen reason to the tapped PPM entry with a PUT. The PPM_MissedReason_Update
     * response then opens the order.
     */
    @Override
    public void onMissedReasonClicked(ReasonTypeModels reason) {
        if (Utils.isOnline(mContext))
        {
            mDialog = Utils.showLoadingDialog(mContext,"");
            mDialog.show();
            String strService = WebserviceEndpoints.WRITE_URL_V4;
            // The reason id is parsed as an int, so a non-numeric id throws NumberFormatException
            // here.
            apiCallBacksFragment.InvokeRESTAPI("PPM_MissedReason_Update",strService, Request.Method.PUT,writePPMMissedReason(Integer.parseInt(reason.getStrId()),reason.getStrName()));
        }
        else {
            String strInternetTitle = mContext.getResources().getString(R.string.internet_title);
            SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, strInternetTitle, 1);
        }
    }

    /**
     * Same scheme as the state filter, but the label Time Elapsed is sent to the server as
     * time_elapsed, while the SQL list keeps the label. Example: [Team, Time Elapsed] gives the
     * SQL list 'Team','Time Elapsed', the JSON array ["Team","time_elapsed"] and the chip text
     * Performed By : Team +1.
     */
    @Override
    public void onItemPerformedByFilter(List<String> performedBy) {
        strPerformedByBuilder = new StringBuilder();
        strPerformedByBuilderFilter = new StringBuilder();
        arrPerformedBy = new JSONArray();

        if (performedBy.size() > 0)
        {
            for (int i = 0; i < performedBy.size(); i++) {
                if (i > 0) {
                    strPerformedByBuilder.append(",");
                    strPerformedByBuilderFilter.append(",");
                }
                strPerformedByBuilder.append(performedBy.get(i));
                strPerformedByBuilderFilter.append("'"+performedBy.get(i)+"'");
                if (performedBy.get(i).equalsIgnoreCase("Time Elapsed"))
                {
                    arrPerformedBy.put("time_elapsed");
                }
                else {
                    arrPerformedBy.put(performedBy.get(i));

                }
            }

            if (arrPerformedBy.length() > 1) {

                int tcount = arrPerformedBy.length() - 1;
                txtPerformedBy.setText("Performed By"+ " : " + performedBy.get(0) + " +" + tcount);
            } else {
                txtPerformedBy.setText("Performed By"+ " : " + strPerformedByBuilder.toString());
            }

        } else {
            // An empty selection leaves arrStateFilter non-null, which routes setDomainData to a
            // branch that checks lengths.
            txtPerformedBy.setText("Performed By");
            arrPerformedBy = new JSONArray();
           if (arrStateFilter == null)
           {
               arrStateFilter = new JSONArray();
           }
           else if (arrStateFilter.length() == 0)
           {
               arrStateFilter = new JSONArray();
           }

        }
        setDomainData();
    }

    /**
     * Runs on every lifecycle start and is also called directly after filter changes to reload.
     * Each call starts a fresh list.
     */
    @Override
    public void onStart() {
        super.onStart();
        ppmModelLists = new ArrayList<>();

        if (isCurrentWeekView)
        {
            // The local query runs synchronously on the current thread, with strDomain as the SQL
            // text.
            ppmModelLists = helper.getWeekPPMList(strDomain);
            LoadView();
        }
        else {
            // The server path fills the list and binds it inside the request's response listener.
            getPPMLists();
        }

    }

    /**
     * Binds ppmModelLists to a new adapter on every call, or shows the no-data text when the list
     * is empty. The adapter also receives strStatus.
     */
    private void LoadView() {
        if (ppmModelLists.size() > 0)
        {
            txtNoDataFound.setVisibility(View.GONE);
            mAdapter = new PPMDetailsAdapter(mContext,ppmModelLists,this,strStatus);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            rcPPMLists.setLayoutManager(layoutManager);
            CommonHelper.setDefaultItemAnimator(rcPPMLists);
            // The view cache holds as many views as there are rows, so scrolled-off rows are not
            // rebound.
            rcPPMLists.setItemViewCacheSize(ppmModelLists.size());
            rcPPMLists.setAdapter(mAdapter);
            rcPPMLists.setVisibility(View.VISIBLE);
        }
        else {
            rcPPMLists.setVisibility(View.GONE);
            txtNoDataFound.setVisibility(View.VISIBLE);
        }

        // In scan mode the week arrows become visible again after each load.
        if (isScan)
        {
            imgInc.setVisibility(View.VISIBLE);
            imgDec.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the layout, creates the API helper and reads the arguments, which must be present
     * and carry is_scan. Non-scan mode reads domain, title, status, the week flag, the date range
     * and the team. Scan mode reads only title, status and asset_seq, and initView builds its
     * domain.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {         view = inflater.inflate(R.layout.activity_p_p_m_details,container,false);
        mContext = getContext();

        isScan = getArguments().getBoolean("is_scan");
        apiCallBacksFragment = new APICallBacksFragment(this,mContext);
        if (isScan == false)
        {
        strDomain = getArguments().getString("domain");
        strTempDomain = getArguments().getString("domain");
        strTitle = getArguments().getString("title");
        strStatus = getArguments().getString("status");
        isWeek = getArguments().getBoolean("is_week",false);
        strStartDate = getArguments().getString("start_date");
        strEndDate = getArguments().getString("end_date");
        TeamId = getArguments().getInt("team_id");
        }
        else {
            strTitle = getArguments().getString("title");
            strStatus = getArguments().getString("status");
            strAssetCode = getArguments().getString("asset_seq");
        }

        // Read in both modes, so scan mode can also run against the local table.
        isCurrentWeekView = getArguments().getBoolean("is_current_week_view");



        // The builders must exist before initView, which appends the incoming status to them.
        strBuilder = new StringBuilder();
        strStateBuilderFilter = new StringBuilder();
        helper = new DatabaseHelper(mContext);


        initView(view);
        return view;
    }

    /**
     * Finds the views and wires every listener to onClick. When the incoming status is not All, it
     * becomes the initial state filter in all three forms. In scan mode strDomain is replaced by a
     * local SQL query on qr_code, whatever isCurrentWeekView says.
     */
    private void initView(View view) {
        scrollView = view.findViewById(R.id.layout_dialog);
        rcPPMLists = view.findViewById(R.id.rc_ppm_lists);
        txtNoDataFound = view.findViewById(R.id.txt_no_data_found);
        ImageView imgBack = view.findViewById(R.id.img_ppm_list_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null)
                {
                    getActivity().onBackPressed();
                }
            }
        });
        txtHeaderTitle = view.findViewById(R.id.txt_header_spacename);
        txtHeaderTitle.setText(strTitle);
        TextView txtWeekInfo = view.findViewById(R.id.txt_week_info);
        // The week info line is shown only when is_week is false, using the week_info argument.
        if (isWeek == false)
        {
            txtWeekInfo.setVisibility(View.VISIBLE);
            txtWeekInfo.setText(getArguments().getString("week_info"));
        }
        txtByState = view.findViewById(R.id.txt_by_state);
        txtByState.setOnClickListener(this);

        // A status other than All preselects that single state, so the first filter change keeps
        // it unless the sheet drops it.
        if (!strStatus.equalsIgnoreCase("All"))
        {
            txtByState.setText("State"+ " :" +strStatus);
            strBuilder.append(strStatus);
            strStateBuilderFilter.append("'"+ strStatus+"'");

            arrStateFilter = new JSONArray();
            arrStateFilter.put(strStatus);

        }
        LinearLayout layoutByState = view.findViewById(R.id.layout_by_state);
        layoutByState.setOnClickListener(this);
        txtPerformedBy = view.findViewById(R.id.txt_performed_by);
        txtPerformedBy.setOnClickListener(this);
        LinearLayout layoutPerformed = view.findViewById(R.id.layout_performed_by);
        layoutPerformed.setOnClickListener(this);

        txtByDate = view.findViewById(R.id.txt_by_date_filter);
        txtByDate.setOnClickListener(this);
        LinearLayout layoutByDate = view.findViewById(R.id.layout_by_date_filter);
        layoutByDate.setOnClickListener(this);
        txtClearFilter = view.findViewById(R.id.txt_clear_all_filter);
        txtClearFilter.setOnClickListener(this);

        ImageView img_ppm_search = view.findViewById(R.id.img_ppm_search);
        img_ppm_search.setOnClickListener(this);

        layoutSearch = view.findViewById(R.id.search_view);
        layoutTitle = view.findViewById(R.id.layout_title);
        ImageView img_hide_search_content = view.findViewById(R.id.img_hide_search_content);
        img_hide_search_content.setOnClickListener(this);
        imgSearch = view.findViewById(R.id.img_search_icon);
        imgClearSearch = view.findViewById(R.id.img_serach_clear);
        imgClearSearch.setOnClickListener(this);
        progressBar_cyclic = view.findViewById(R.id.progressBar_cyclic);
        edtSearch = view.findViewById(R.id.et_serch_equ);

        layoutWeekFilter = view.findViewById(R.id.layout_calendar_view);
        txtWeek = view.findViewById(R.id.txt_week);
        txtDate = view.findViewById(R.id.txt_date);
        imgInc = view.findViewById(R.id.img_inc);
        imgInc.setOnClickListener(this);
        imgDec = view.findViewById(R.id.imag_dec);
        imgDec.setOnClickListener(this);

        if (isScan)
        {
            layoutWeekFilter.setVisibility(View.GONE);
            // The asset code is escaped for SQL, so AB'1 becomes qr_code = 'AB''1'.
            strDomain = RequestParams.buildDomain(new StringBuilder().append("SELECT * FROM tbl_scheduled_week_ppm WHERE qr_code = '"), escapeSqlValue(strAssetCode), "'");
        }
        else {
            // The week filter row is hidden in both modes; the arrows appear through LoadView in
            // scan mode.
            layoutWeekFilter.setVisibility(View.GONE);
        }

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Two or more characters start the debounced search, hide the list and show the
                // spinner. One character does nothing. Empty text shows the list again and
                // restores the clear icon on the next main-loop pass.
                if (getEdtSearch().getText().toString().length() >= 2) {
                    imgClearSearch().setVisibility(View.GONE);
                    getImgSearch().setVisibility(View.GONE);
                    getProgressBarCyclic().setVisibility(View.VISIBLE);
                    rcPPMLists.setVisibility(View.GONE);
                    getSearchData();

                } else {

                    if (getEdtSearch().getText().toString().isEmpty())
                    {
                        rcPPMLists.setVisibility(View.VISIBLE);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                getProgressBarCyclic().setVisibility(View.GONE);
                                imgClearSearch().setVisibility(View.VISIBLE);
                            }
                        });

                    }
                }
            }
        });
    }
    /**
     * Debounced search: each keystroke hands the previous timer to SharedHelpers.restartTimer and schedules a fresh
     * task DELAY (1000 ms) later, so only the last keystroke in a burst reaches the list or the
     * server.
     */
    private void getSearchData() {
        timer = SharedHelpers.restartTimer(timer);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The length is checked again when the timer fires, because the text may have
                // shrunk during the delay.
                if (getEdtSearch().getText().length() >= 2) {
                    // TimerTask runs on the Timer's own thread, so all view work is posted to the
                    // main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                               // Current-week view filters the bound adapter in memory and sends
                               // no request.
                               if (isCurrentWeekView())
                            {
                                getProgressBarCyclic().setVisibility(View.GONE);
                                imgClearSearch().setVisibility(View.VISIBLE);
                                if (getAdapter() != null)
                                {
                                    getAdapter().getFilter().filter(getEdtSearch().getText().toString().trim());
                                }
                            }
                            else {
                                // Builds a server domain from the search text, matched with ilike
                                // against space name and equipment name behind a leading "|"
                                // marker. It adds the current company, the team when non-zero, the
                                // state when not All, and the stored date range. Example: team 0,
                                // status All and text pump give two ilike pump conditions, a
                                // company condition, then starts_on >= start and ends_on <= end.
                                String StrDomain = "";
                                if (getTeamId() == 0)
                                {
                                    if (getStatus().equalsIgnoreCase("All"))
                                    {
                                        StringBuilder strBuilder = new StringBuilder();
                                        strBuilder.append("[\"|\",[\"space_id.space_name\",\"ilike\",\"");
                                        // Escaping keeps quotes or backslashes in the search text
                                        // from breaking the JSON string.
                                        strBuilder.append(escapeJsonValue(getEdtSearch().getText().toString().trim()));
                                        strBuilder.append("\"],[\"equipment_id.name\",\"ilike\",\"");
                                        strBuilder.append(escapeJsonValue(getEdtSearch().getText().toString().trim()));
                                        strBuilder.append("\"],[\"company_id\",\"=\",");
                                        SharedHelpers.appendSetting(0, Utils.CURRENTCOMPANYID, "],[\"starts_on\",\">=\",\"", strBuilder);
                                        strBuilder.append(getStartDate());
                                        strBuilder.append("\"],[\"ends_on\",\"<=\",\"");
                                        strBuilder.append(getEndDate());
                                        strBuilder.append("\"]]");
                                        StrDomain =strBuilder.toString();
                                    }
                                    else {
                                        StringBuilder strBuilder = new StringBuilder();
                                        strBuilder.append("[\"|\",[\"space_id.space_name\",\"ilike\",\"");
                                        strBuilder.append(escapeJsonValue(getEdtSearch().getText().toString().trim()));
                                        strBuilder.append("\"],[\"equipment_id.name\",\"ilike\",\"");
                                        strBuilder.append(escapeJsonValue(getEdtSearch().getText().toString().trim()));
                                        strBuilder.append("\"],[\"company_id\",\"=\",");
                                        SharedHelpers.appendSetting(0, Utils.CURRENTCOMPANYID, "],[\"state\",\"=\",\"", strBuilder);
                                        strBuilder.append(getStatus());
                                        strBuilder.append("\"],[\"starts_on\",\">=\",\"");
                                        strBuilder.append(getStartDate());
                                        strBuilder.append("\"],[\"ends_on\",\"<=\",\"");
                                        strBuilder.append(getEndDate());
                                        strBuilder.append("\"]]");
                                        StrDomain =strBuilder.toString();
                                    }
                                }
                                else if (getTeamId() != 0)
                                {
                                    if (getStatus().equalsIgnoreCase("All"))
                                    {

                                        StringBuilder strBuilder = new StringBuilder();
                                        strBuilder.append("[\"|\",[\"space_id.space_name\",\"ilike\",\"");
                                        strBuilder.append(escapeJsonValue(getEdtSearch().getText().toString().trim()));
                                        strBuilder.append("\"],[\"equipment_id.name\",\"ilike\",\"");
                                        strBuilder.append(escapeJsonValue(getEdtSearch().getText().toString().trim()));
                                        strBuilder.append("\"],[\"company_id\",\"=\",");
                                        SharedHelpers.appendSetting(0, Utils.CURRENTCOMPANYID, "],[\"maintenance_team_id\",\"=\",", strBuilder);
                                        strBuilder.append(getTeamId());
                                        strBuilder.append("],[\"starts_on\",\">=\",\"");
                                        strBuilder.append(getStartDate());
                                        strBuilder.append("\"],[\"ends_on\",\"<=\",\"");
                                        strBuilder.append(getEndDate());
                                        strBuilder.append("\"]]");
                                        StrDomain =strBuilder.toString();
                                    }
                                    else {
                                        StringBuilder strBuilder = new StringBuilder();
                                        strBuilder.append("[\"|\",[\"space_id.space_name\",\"ilike\",\"");
                                        strBuilder.append(escapeJsonValue(getEdtSearch().getText().toString().trim()));
                                        strBuilder.append("\"],[\"equipment_id.name\",\"ilike\",\"");
                                        strBuilder.append(escapeJsonValue(getEdtSearch().getText().toString().trim()));
                                        strBuilder.append("\"],[\"company_id\",\"=\",");
                                        SharedHelpers.appendSetting(0, Utils.CURRENTCOMPANYID, "],[\"maintenance_team_id\",\"=\",", strBuilder);
                                        strBuilder.append( getTeamId());
                                        strBuilder.append("],[\"state\",\"=\",\"");
                                        strBuilder.append(getStatus());
                                        strBuilder.append("\"],[\"starts_on\",\">=\",\"");
                                        strBuilder.append(getStartDate());
                                        strBuilder.append("\"],[\"ends_on\",\"<=\",\"");
                                        strBuilder.append(getEndDate());
                                        strBuilder.append("\"]]");
                                        StrDomain =strBuilder.toString();
                                    }
                                }


                                // The search domain stays in strDomain, so later reloads reuse it
                                // until a clear action restores strTempDomain.
                                setDomain(StrDomain);
                                ppmModelLists = new ArrayList<>();
                                getPPMLists();
                            }

                        }

                    });
                }
            }
        }, DELAY);

    }

    /**
     * Posts a ppm.scheduler_week search with strDomain and appends one PPMListModel per returned
     * record to ppmModelLists, then binds through LoadView. Every caller in this class resets the
     * list first, because this method only appends.
     */
    public void getPPMLists()
    {


        // The loading dialog replaces mDialog and is closed in both listeners.
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();
        String strService =WebserviceEndpoints.ISEARCH_URL_V2;
        StringRequest volleyDashboard = new StringRequest(Request.Method.POST, strService, new Response.Listener<String>()
        {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response)
            {

                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    // An empty or missing "data" array adds no rows, and LoadView then shows the
                    // no-data text.
                    if (jsonArray != null && jsonArray.length() > 0)
                    {
                        txtNoDataFound.setVisibility(View.GONE);
                        rcPPMLists.setVisibility(View.VISIBLE);
                        progressBar_cyclic.setVisibility(View.GONE);
                        for (int i=0;i<jsonArray.length();i++)
                        {
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            int nPPMId = jsonObject1.optInt("id");
                            String strName = jsonObject1.optString("name");
                            JSONObject jsonObjectPeriod = jsonObject1.optJSONObject("schedule_period_id");
                            // Only the schedule period's name is kept.
                            String strPeriod = jsonObjectPeriod.optString("name");
                            String strEndsOn = jsonObject1.optString("ends_on");



                            String strEquLocation="";
                            String strAssetId,strAssetCode,strState;
                            int nAssignTeamId;
                            String strPerformedBy,strAssignTo;
                            String strAssetType = jsonObject1.optString("category_type");
                            // Category e reads the equipment name and its location path. Any other
                            // category reads the space name and path.
                            if (strAssetType.equalsIgnoreCase("e"))
                            {
                                JSONObject jsonEquipmentInfo = jsonObject1.optJSONObject("equipment_id");
                                strAssetId = jsonEquipmentInfo.optString("name");
                                JSONObject jsonLocationInfo = jsonEquipmentInfo.optJSONObject("location_id");
                                strEquLocation = jsonLocationInfo.optString("path_name");
                            }
                            else {
                                JSONObject jsonEquipmentInfo = jsonObject1.optJSONObject("space_id");
                                strAssetId = jsonEquipmentInfo.optString("space_name");
                                strEquLocation = jsonEquipmentInfo.optString("path_name");
                            }


                            strAssetCode = jsonObject1.optString("asset_code");
                            strState = jsonObject1.optString("state");
                            strPerformedBy = jsonObject1.optString("performed_by");
                            JSONObject jsonMaintenanceTeamInfo = jsonObject1.optJSONObject("maintenance_team_id");
                            // The maintenance team's name and id are stored as the assignee.
                            strAssignTo = jsonMaintenanceTeamInfo.optString("name");
                            nAssignTeamId = jsonMaintenanceTeamInfo.optInt("id");
                            String startsOn = jsonObject1.optString("starts_on");
                            String endsOn = jsonObject1.optString("ends_on");
                            JSONObject jsonOrderInfo = jsonObject1.optJSONObject("order_id");
                            int nOrderId = jsonOrderInfo.optInt("id");
                            String strOrderName = jsonOrderInfo.optString("name");
                            String strOrderStatus = jsonObject1.optString("order_state");
                            String strType = jsonObject1.optString("category_type");
                            boolean isServiceReportReq = jsonObject1.optBoolean("is_service_report_required");
                            boolean isOnHoldReq = jsonObject1.optBoolean("is_on_hold_requested");
                            boolean isOnHoldApprovalReq = jsonObject1.optBoolean("is_on_hold_approval_required");
                            String strRejectReason = jsonObject1.optString("on_hold_reject_reason");
                            // on_hold_end_date is converted from UTC to local time and then
                            // reformatted; an empty value is shown as a dash.
                            String strStartsOn = jsonObject1.optString("on_hold_end_date");
                            String strOnHoldEndDate,strMissedReason = "",strMissedRemark = "";
                            JSONObject missedReasonInfo = jsonObject1.optJSONObject("missed_reason_id");
                            if (!strStartsOn.equalsIgnoreCase(""))
                            {
                                 strOnHoldEndDate = PPMUtils.convertOnHoldEndDateFormat(Utils.convertUTCtoLocalTimeFormart(strStartsOn));

                            }
                            else {
                                 strOnHoldEndDate = "-";
                            }
                            // The missed reason name and remark are read only when
                            // missed_reason_id is a non-empty object; otherwise both stay empty.
                            if (missedReasonInfo.length() > 0)
                            {
                                 strMissedReason = missedReasonInfo.optString("name");
                                 strMissedRemark = jsonObject1.optString("missed_remark");
                            }


                            // Several constructor arguments are fixed empty strings or 0 for this
                            // list.
                            ppmModel = new PPMListModel(nPPMId, strName, strPeriod,
                             strEndsOn, strAssetId, strEquLocation, strAssetCode,strState
                             ,nAssignTeamId, strAssignTo,startsOn, endsOn, strPerformedBy
                             ,nOrderId, strOrderName,strOrderStatus,strType,"",0,"",isServiceReportReq,isOnHoldReq,strOnHoldEndDate,strMissedReason,strMissedRemark,isOnHoldApprovalReq,strRejectReason);

                            // The model is added through the ppmModel field, which therefore ends
                            // up holding the last row.
                            getPpmModelLists().add(getPpmModel());

                        }

                    }
                    // After any successful response the search icon is swapped for the clear icon,
                    // even outside search.
                    getImgSearch().setVisibility(View.GONE);
                    imgClearSearch().setVisibility(View.VISIBLE);
                    LoadView();
                    if (mDialog.isShowing())
                    {
                        mDialog.dismiss();
                    }
                    getDialog().hide();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The error path shows the no-data text, hides the list and spinner, and restores
                // the arrows in scan mode.
                Log.i("Error", error.toString());

                try {
                    // error.networkResponse is null for timeouts and connection failures, which
                    // gives an empty body. The multi-catch only covers encoding and JSON errors.
                    String responseBody = error.networkResponse == null ? "{}" : new String(error.networkResponse.data, "utf-8");
                    JSONObject jsonObject = new JSONObject(responseBody);
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                }

                if (mDialog.isShowing())
                {
                    mDialog.dismiss();
                }
                getDialog().hide();
                txtNoDataFound.setVisibility(View.VISIBLE);
                rcPPMLists.setVisibility(View.GONE);
                progressBar_cyclic.setVisibility(View.GONE);
                imgClearSearch().setVisibility(View.VISIBLE);
                if (isScan())
                {
                    getImgInc().setVisibility(View.VISIBLE);
                    getImgDec().setVisibility(View.VISIBLE);
                }


            }
        })
        {

            @Override
            public Map<String, String> getParams() {
                Map params = RequestParams.createParams("model", "ppm.scheduler_week");
                params.put("domain",getDomain());
                // Nested fields use (field, [subfields]) tuples, for example the equipment's
                // location path_name.
                params.put("fields", "[\"id\",\"name\",\"starts_on\",\"ends_on\"," +
                        "\"asset_code\",\"state\",\"performed_by\",\"category_type\",\"order_state\",\"is_service_report_required\"," +
                        "\"is_on_hold_requested\",\"is_on_hold_approval_required\","+
                        "\"on_hold_reject_reason\",\"on_hold_end_date\",\"missed_remark\",(\"missed_reason_id\",[\"name\"])," +
                        "(\"schedule_period_id\",[\"name\"]),(\"maintenance_team_id\",[\"name\"])," +
                        " (\"order_id\",[\"id\",\"display_name\",\"name\"]),(\"equipment_id\",[\"name\",(\"location_id\",[\"path_name\"])])," +
                        "(\"space_id\",[\"space_name\",\"path_name\"])]");

                return params;
            }
            @Override
            public Map<String, String> getHeaders()
            {
                return APIHeaderData.constructHeaderData();
            }
        };

        // Same 30-second timeout policy as the order and checklist requests.
        volleyDashboard.setRetryPolicy(new DefaultRetryPolicy(30000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(volleyDashboard);
    }

    /**
     * Moves the displayed week nCount weeks from today and shows its number and its
     * Monday-to-Sunday range. It stores the range in yyyy-MM-dd form in strStartDate and
     * strEndDate. It rebuilds strDomain as a server domain on company, asset_seq and that range,
     * and reloads only when isWeekNavigation is set.
     */
    private void getWeekInformation(int nCount) {
        SimpleDateFormat dateFormat = null;
        String strFromDate, strToDate;


        Calendar cal = Calendar.getInstance();
        int weekNumber = cal.get(Calendar.WEEK_OF_YEAR);

        Log.v("Current Week", String.valueOf(weekNumber));

        if (nCount != 0)
        {
            // Adding to WEEK_OF_YEAR also rolls over year ends, and the year shown is read
            // afterwards.
            cal.add(Calendar.WEEK_OF_YEAR, nCount );
        }

        current_week = cal.get(Calendar.WEEK_OF_YEAR);
        int year = cal.get(Calendar.YEAR);


        txtWeek.setText("Week " + current_week + "," + year);

        int firstDayOfWeek = cal.getFirstDayOfWeek();
        // Setting DAY_OF_WEEK to Monday stays inside the calendar's current week. That week
        // depends on the locale's first day, so in a Sunday-first locale a Sunday moves forward to
        // the next day.
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        System.out.println("Current week = " + Calendar.DAY_OF_WEEK);
        // Display and parsing must agree: this format and parseDateFormate's input both use MMM
        // dd,yyyy in the default locale.
        dateFormat = new SimpleDateFormat("MMM dd,yyyy", Locale.getDefault());

        strFromDate = dateFormat.format(cal.getTime());
        // The end date is Monday plus 6 days, so the range covers seven days.
        cal.add(Calendar.DATE, 6);
        strToDate = dateFormat.format(cal.getTime());
        txtDate.setText(strFromDate + " - " + strToDate);


        strStartDate = parseDateFormate(strFromDate);
        strEndDate = parseDateFormate(strToDate);

        StringBuilder strBuilder = new StringBuilder();


        strBuilder.append( "[[\"company_id\",\"=\",");
        // The company id is read from ApplicationSettings with 0 as the fallback.
        strBuilder.append(ApplicationSettings.read(Utils.CURRENTCOMPANYID,0));
        strBuilder.append("],[\"asset_code\",\"=\",\"");
        // asset_seq is read again from the arguments and escaped for the JSON string.
        strBuilder.append(escapeJsonValue(getArguments().getString("asset_seq")));
        strBuilder.append("\"],[\"starts_on\",\">=\",\"");
        strBuilder.append(strStartDate);
        strBuilder.append("\"],[\"ends_on\",\"<=\",\"");

        // The domain is finished with the end date and the closing "]].
        strDomain = RequestParams.buildDomain(strBuilder, strEndDate, "\"]]");

        // On the first call from an arrow click the domain is built and loaded at once; otherwise
        // only the fields change.
        if (isWeekNavigation)
        {
            ppmModelLists = new ArrayList<>();
            getPPMLists();
        }
    }

    /**
     * Converts MMM dd,yyyy text into yyyy-MM-dd, for example Mar 03 of a year into that
     * year-03-03. A parse failure is printed and null is returned.
     */
    public String parseDateFormate(String strStartDate) {
        DateFormat inputFormat = new SimpleDateFormat("MMM dd,yyyy");
        DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
        String inputDateStr = strStartDate;
        Date date = null;
        String outputDateStr = null;
        try {
            date = inputFormat.parse(inputDateStr);
            outputDateStr = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return outputDateStr;
    }

    /**
     * Turns the two filter arrays into a query and reloads. In current-week view it builds SQL on
     * tbl_scheduled_week_ppm, using IN lists from the quoted builders plus a team or qr_code
     * condition. Otherwise setFilterDomainData builds the server domain. Each branch depends on
     * whether each array is null, empty or filled.
     */
    private void setDomainData()
    {
        // Applying a filter also closes the search bar.
        layoutSearch.setVisibility(View.GONE);
        layoutTitle.setVisibility(View.VISIBLE);

        if (isCurrentWeekView)
        {
            if (arrPerformedBy != null && arrPerformedBy.length() > 0 && arrStateFilter != null && arrStateFilter.length() > 0)
            {
                if (isScan == false)
                {
                    if (TeamId == 0)
                    {
                        // Example with state Done, performer Team and team 0: SELECT * FROM
                        // tbl_scheduled_week_ppm WHERE ppm_status IN ('Done') AND performed_by IN
                        // ('Team').
                        strDomain = "SELECT * FROM tbl_scheduled_week_ppm WHERE ppm_status IN ("+strStateBuilderFilter+") AND "+
                                "performed_by IN ("+ strPerformedByBuilderFilter +")";
                    }
                    else {
                        strDomain = SharedHelpers.appendText(new StringBuilder().append("SELECT * FROM tbl_scheduled_week_ppm WHERE ppm_status IN ("+strStateBuilderFilter+") AND "+
                                "performed_by IN ("+ strPerformedByBuilderFilter +") AND ppm_maintenance_team_id = "), TeamId, "");
                    }
                }
                else {
                    // Scan mode swaps the team condition for the escaped qr_code match.
                    strDomain = RequestParams.buildDomain(new StringBuilder().append("SELECT * FROM tbl_scheduled_week_ppm WHERE ppm_status IN ("+strStateBuilderFilter+") AND "+
                            "performed_by IN ("+ strPerformedByBuilderFilter +") AND qr_code = '"), escapeSqlValue(strAssetCode), "'");
                }

                onStart();

            }
            else if (arrStateFilter != null && arrStateFilter.length() > 0 && (arrPerformedBy == null || arrPerformedBy.length() == 0))
            {
                if (isScan == false)
                {
                    // Team 0 drops the team condition. Otherwise the team id is appended after
                    // ppm_maintenance_team_id =.
                    strDomain = (TeamId == 0)?
                            "SELECT * FROM tbl_scheduled_week_ppm WHERE ppm_status IN (" +strStateBuilderFilter+")":
                            SharedHelpers.appendText(new StringBuilder().append("SELECT * FROM tbl_scheduled_week_ppm WHERE ppm_status IN (" +strStateBuilderFilter+ ") AND ppm_maintenance_team_id = "),TeamId,"");
                }
                else {
                    strDomain = RequestParams.buildDomain(new StringBuilder().append("SELECT * FROM tbl_scheduled_week_ppm WHERE ppm_status IN (" +strStateBuilderFilter+ ") AND qr_code = '"), escapeSqlValue(strAssetCode), "'");
                }

                onStart();
            }
            else if ((arrStateFilter == null || arrStateFilter.length() == 0) && arrPerformedBy != null && arrPerformedBy.length() > 0)
            {
                if (isScan == false)
                {
                    strDomain = (TeamId == 0)?
                            "SELECT * FROM tbl_scheduled_week_ppm WHERE performed_by IN (" +strPerformedByBuilderFilter+ ")":
                            SharedHelpers.appendText(new StringBuilder().append("SELECT * FROM tbl_scheduled_week_ppm WHERE performed_by IN (" +strPerformedByBuilderFilter+ ") AND ppm_maintenance_team_id = "),TeamId,"");
                }
                else {
                    strDomain = RequestParams.buildDomain(new StringBuilder().append("SELECT * FROM tbl_scheduled_week_ppm WHERE performed_by IN (" +strPerformedByBuilderFilter+ ") AND qr_code = '"), escapeSqlValue(strAssetCode), "'");
                }

                onStart();
            }
            else if (arrStateFilter.length() == 0 && arrPerformedBy == null)
            {
                if (isScan)
                {
                    strDomain = RequestParams.buildDomain(new StringBuilder().append("SELECT * FROM tbl_scheduled_week_ppm WHERE qr_code = '"), escapeSqlValue(strAssetCode), "'");
                }
                else {
                    strDomain = (TeamId == 0)?"SELECT * FROM tbl_scheduled_week_ppm" : SharedHelpers.appendText(new StringBuilder().append("SELECT * FROM tbl_scheduled_week_ppm WHERE ppm_maintenance_team_id = " ), TeamId, "");

                }

                onStart();
            }
            else if (arrPerformedBy.length() == 0 && arrStateFilter == null)
            {
                if (isScan)
                {
                    strDomain = RequestParams.buildDomain(new StringBuilder().append("SELECT * FROM tbl_scheduled_week_ppm WHERE qr_code = '"), escapeSqlValue(strAssetCode), "'");
                }
                else {
                    strDomain = (TeamId == 0)?"SELECT * FROM tbl_scheduled_week_ppm" : SharedHelpers.appendText(new StringBuilder().append("SELECT * FROM tbl_scheduled_week_ppm WHERE ppm_maintenance_team_id = "),TeamId,"");
                }

                onStart();
            }
            else if (arrPerformedBy.length() == 0 && arrStateFilter.length() == 0)
            {
                if (isScan)
                {
                    strDomain = RequestParams.buildDomain(new StringBuilder().append("SELECT * FROM tbl_scheduled_week_ppm WHERE qr_code = '"), escapeSqlValue(strAssetCode), "'");
                }
                else {
                    strDomain = (TeamId == 0)?"SELECT * FROM tbl_scheduled_week_ppm" : SharedHelpers.appendText(new StringBuilder().append("SELECT * FROM tbl_scheduled_week_ppm WHERE ppm_maintenance_team_id = "),TeamId,"");
                }


                onStart();
            }
        }
        else {

            setFilterDomainData();
        }
    }

    /**
     * Server-side version of setDomainData. It always starts with company equality and ends with
     * the strStartDate to strEndDate range. It adds state in and performed_by in from the JSON
     * arrays when they are filled. In scan mode it adds asset_code; otherwise it adds the team
     * only when isWeek is set and TeamId is non-zero.
     */
    private void setFilterDomainData()
    {
        layoutSearch.setVisibility(View.GONE);
        layoutTitle.setVisibility(View.VISIBLE);


        if (arrPerformedBy != null && arrPerformedBy.length() > 0 && arrStateFilter != null && arrStateFilter.length() > 0)
        {
            if (isScan == false)
            {
                if (isWeek)
                {
                    if (TeamId == 0)
                    {
                        StringBuilder strBuilder = new StringBuilder();
                        strBuilder.append("[[\"company_id\",\"=\",");
                        SharedHelpers.appendSetting(0, Utils.CURRENTCOMPANYID, "],[\"state\",\"in\",", strBuilder);
                        // JSONArray text goes in as is. Example: states ["Done"], performers
                        // ["time_elapsed"] and team 0 give
                        // [["company_id","=",company],["state","in",["Done"]],["performed_by","in",["time_elapsed"]],["starts_on",">=","start"],["ends_on","<=","end"]].
                        strBuilder.append(arrStateFilter);
                        strBuilder.append("],[\"performed_by\",\"in\",");
                        strBuilder.append(arrPerformedBy);
                        strBuilder.append("],[\"starts_on\",\">=\",\"");
                        strBuilder.append(strStartDate);
                        strBuilder.append("\"],[\"ends_on\",\"<=\",\"");
                        // buildDomain appends the end date and the closing "]] to finish the
                        // domain.
                        strDomain = RequestParams.buildDomain(strBuilder, strEndDate, "\"]]");
                    }
                    else {
                        StringBuilder strBuilder = new StringBuilder();
                        strBuilder.append("[[\"company_id\",\"=\",");
                        SharedHelpers.appendSetting(0, Utils.CURRENTCOMPANYID, "],[\"state\",\"in\",", strBuilder);
                        strBuilder.append(arrStateFilter);
                        strBuilder.append("],[\"performed_by\",\"in\",");
                        strBuilder.append(arrPerformedBy);
                        strBuilder.append("],[\"maintenance_team_id\",\"=\",");
                        strBuilder.append(TeamId);
                        strBuilder.append("],[\"starts_on\",\">=\",\"");
                        strBuilder.append(strStartDate);
                        strBuilder.append("\"],[\"ends_on\",\"<=\",\"");

                        strDomain = RequestParams.buildDomain(strBuilder, strEndDate, "\"]]");
                    }

                    onStart();
                }
                else {
                    StringBuilder strBuilder = new StringBuilder();
                    strBuilder.append("[[\"company_id\",\"=\",");
                    SharedHelpers.appendSetting(0, Utils.CURRENTCOMPANYID, "],[\"state\",\"in\",", strBuilder);
                    strBuilder.append(arrStateFilter);
                    strBuilder.append("],[\"performed_by\",\"in\",");
                    strBuilder.append(arrPerformedBy);
                    strBuilder.append("],[\"starts_on\",\">=\",\"");
                    strBuilder.append(strStartDate);
                    strBuilder.append("\"],[\"ends_on\",\"<=\",\"");
                    strDomain = RequestParams.buildDomain(strBuilder, strEndDate, "\"]]");

                    onStart();
                }
            }
            else {
                // Scan mode never adds the team; the escaped asset code takes its place.
                StringBuilder strBuilder = new StringBuilder();
                strBuilder.append("[[\"company_id\",\"=\",");
                SharedHelpers.appendSetting(0, Utils.CURRENTCOMPANYID, "],[\"state\",\"in\",", strBuilder);
                strBuilder.append(arrStateFilter);
                strBuilder.append("],[\"performed_by\",\"in\",");
                strBuilder.append(arrPerformedBy);
                strBuilder.append("],[\"asset_code\",\"=\",\"");
                strBuilder.append(escapeJsonValue(strAssetCode));
                strBuilder.append("\"],[\"starts_on\",\">=\",\"");
                strBuilder.append(strStartDate);
                strBuilder.append("\"],[\"ends_on\",\"<=\",\"");

                strDomain = RequestParams.buildDomain(strBuilder, strEndDate, "\"]]");
                onStart();
            }
        }
        else if (arrStateFilter != null && arrStateFilter.length() > 0 && (arrPerformedBy == null || arrPerformedBy.length() == 0))
        {
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append("[[\"company_id\",\"=\",");
            SharedHelpers.appendSetting(0, Utils.CURRENTCOMPANYID, "],[\"state\",\"in\",", strBuilder);
            strBuilder.append(arrStateFilter);
            if (isScan == false)
            {
                // With only states chosen, the team is inserted between the state list and the
                // date range.
                if (isWeek && TeamId != 0)
                {
                    strBuilder.append("],[\"maintenance_team_id\",\"=\",");
                    strBuilder.append(TeamId);
                }
                strBuilder.append("],[\"starts_on\",\">=\",\"");
            }
            else {
                strBuilder.append("],[\"asset_code\",\"=\",\"");
                strBuilder.append(escapeJsonValue(strAssetCode));
                strBuilder.append("\"],[\"starts_on\",\">=\",\"");
            }
            strBuilder.append(strStartDate);
            strBuilder.append("\"],[\"ends_on\",\"<=\",\"");
            strDomain = RequestParams.buildDomain(strBuilder, strEndDate, "\"]]");

            onStart();
        }
        else if ((arrStateFilter == null || arrStateFilter.length() == 0) && arrPerformedBy != null && arrPerformedBy.length() > 0)
        {
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append("[[\"company_id\",\"=\",");
            SharedHelpers.appendSetting(0, Utils.CURRENTCOMPANYID, "],[\"performed_by\",\"in\",", strBuilder);
            strBuilder.append(arrPerformedBy);
            if (isScan == false)
            {
                // With only performers chosen, the team follows the performed_by list in the same
                // way.
                if (isWeek && TeamId != 0)
                {
                    strBuilder.append("],[\"maintenance_team_id\",\"=\",");
                    strBuilder.append(TeamId);
                }
                strBuilder.append("],[\"starts_on\",\">=\",\"");
            }
            else {
                strBuilder.append("],[\"asset_code\",\"=\",\"");
                strBuilder.append(escapeJsonValue(strAssetCode));
                strBuilder.append("\"],[\"starts_on\",\">=\",\"");
            }
            strBuilder.append(strStartDate);
            strBuilder.append("\"],[\"ends_on\",\"<=\",\"");
            strDomain = RequestParams.buildDomain(strBuilder, strEndDate, "\"]]");

            onStart();
        }
        else if (arrStateFilter.length() == 0 && arrPerformedBy == null)
        {
            // The last three branches hold no state or performer condition, only company, the
            // optional team or asset code, and the date range.
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append("[[\"company_id\",\"=\",");
            if (isScan == false)
            {
                if (isWeek && TeamId != 0)
                {
                    SharedHelpers.appendSetting(0, Utils.CURRENTCOMPANYID, "],[\"maintenance_team_id\",\"=\",", strBuilder);
                    strBuilder.append(TeamId);
                    strBuilder.append("],[\"starts_on\",\">=\",\"");
                }
                else {
                    SharedHelpers.appendSetting(0, Utils.CURRENTCOMPANYID, "],[\"starts_on\",\">=\",\"", strBuilder);
                }
            }
            else {
                SharedHelpers.appendSetting(0, Utils.CURRENTCOMPANYID, "],[\"asset_code\",\"=\",\"", strBuilder);
                strBuilder.append(escapeJsonValue(strAssetCode));
                strBuilder.append("\"],[\"starts_on\",\">=\",\"");
            }
            strBuilder.append(strStartDate);
            strBuilder.append("\"],[\"ends_on\",\"<=\",\"");
            strDomain = RequestParams.buildDomain(strBuilder, strEndDate, "\"]]");

            onStart();
        }
        else if (arrPerformedBy.length() == 0 && arrStateFilter == null)
        {
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append("[[\"company_id\",\"=\",");
            if (isScan == false)
            {
                if (isWeek && TeamId != 0)
                {
                    SharedHelpers.appendSetting(0, Utils.CURRENTCOMPANYID, "],[\"maintenance_team_id\",\"=\",", strBuilder);
                    strBuilder.append(TeamId);
                    strBuilder.append("],[\"starts_on\",\">=\",\"");
                }
                else {
                    SharedHelpers.appendSetting(0, Utils.CURRENTCOMPANYID, "],[\"starts_on\",\">=\",\"", strBuilder);
                }
            }
            else {
                SharedHelpers.appendSetting(0, Utils.CURRENTCOMPANYID, "],[\"asset_code\",\"=\",\"", strBuilder);
                strBuilder.append(escapeJsonValue(strAssetCode));
                strBuilder.append("\"],[\"starts_on\",\">=\",\"");
            }
            strBuilder.append(strStartDate);
            strBuilder.append("\"],[\"ends_on\",\"<=\",\"");
            strDomain = RequestParams.buildDomain(strBuilder, strEndDate, "\"]]");

            onStart();
        }
        else if (arrPerformedBy.length() == 0 && arrStateFilter.length() == 0)
        {
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append("[[\"company_id\",\"=\",");
            if (isScan == false)
            {
                if (isWeek && TeamId != 0)
                {
                    SharedHelpers.appendSetting(0, Utils.CURRENTCOMPANYID, "],[\"maintenance_team_id\",\"=\",", strBuilder);
                    strBuilder.append(TeamId);
                    strBuilder.append("],[\"starts_on\",\">=\",\"");
                }
                else {
                    SharedHelpers.appendSetting(0, Utils.CURRENTCOMPANYID, "],[\"starts_on\",\">=\",\"", strBuilder);
                }
            }
            else {
                SharedHelpers.appendSetting(0, Utils.CURRENTCOMPANYID, "],[\"asset_code\",\"=\",\"", strBuilder);
                strBuilder.append(escapeJsonValue(strAssetCode));
                strBuilder.append("\"],[\"starts_on\",\">=\",\"");
            }
            strBuilder.append(strStartDate);
            strBuilder.append("\"],[\"ends_on\",\"<=\",\"");
            strDomain = RequestParams.buildDomain(strBuilder, strEndDate, "\"]]");

            onStart();
        }

    }

}
