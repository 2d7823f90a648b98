/*
 * Holds every backend address as a public static string, each empty until an instance's
 * constructURLS() fills it from one base address. baseUrl() picks that base and trims it, and
 * constructURLS() adds "/api" and a route to it for each field. Any code that reads a field before
 * constructURLS() has run gets "". Calling it again after Utils.BASE_URL or the saved account data
 * changes rewrites every field, so all readers see the new base at once.
 */
package com.telvavan.utils;

import android.content.Context;

import org.json.JSONObject;

/**
 * Every backend address the app calls. constructURLS() builds them from the base address:
 * Utils.BASE_URL when set, else the "endpoint" of the account data saved at activation.
 * What the callers append fixes how each one ends (a trailing "?", "ids=[", "/"...).
 */
public class WebserviceEndpoints {

    /** The SQLite file name; used by the database helpers' constructors, so set statically. */
    public static String DATABASENAME = "fmsuite.db";

    /**
     * The trimmed base without "/api", set alongside the routes so code that needs the bare host
     * reads the same base.
     */
    public static String BASEURL = "";
    public static String APPNAME = "";
    public static String REGISTRATION_URL = "";

    // Login and account
    public static String LOGIN_AUTHENDICATION_URL = "";
    public static String OKTA_AUTHENDICATION_URL = "";
    public static String LOGIN_MAX_ALLOWED = "";
    public static String LOGIN_IMPROPER_SESSION_EXPIRY = "";
    public static String USER_INFO_URL_V4 = "";
    public static String MODEL_API = "";
    public static String APP_UPDATE_URL = "";
    public static String FORGOT_PASSWORD_URL_V4 = "";
    public static String SWITCH_COMPANY_URL = "";
    public static String VALIDATE_COMPNAY_CODE_URL = "";
    public static String VALIDATE_COMPNAY_OTP_URL = "";
    public static String EMPLOYEE_PROFILE_URL = "";
    public static String VALIDATE_COMPNAY_DEPARTMENT_URL = "";

    // Generic record protocols
    public static String MYORDERS_URL = "";
    public static String MANUAL_DOWNLOAD_URL = "";
    public static String INCEDENT_TYPE = "";
    public static String ISEARCH_READ_V1 = "";
    public static String ISSERCH_READ_V2 = "";
    public static String ISEARCH_URL_V2 = "";
    public static String ISEARCH_URL_V4 = "";
    public static String IREAD_URL = "";
    public static String IREAD_CHECKLIST_URL = "";
    public static String IREAD_V2 = "";
    public static String CREATE_URL = "";
    public static String CREATE_ATTACHMENT_URL = "";
    public static String CREATE_URL_V4 = "";
    public static String CREATE_V2 = "";
    public static String WRITE_URL = "";
    public static String WRITE_URL_V4 = "";
    public static String WRITE_V2 = "";
    public static String MYORDERS_STATUS_URL = "";
    public static String CALL_URL = "";
    public static String CALL_URL_V4 = "";
    public static String SHCEDULED_ORDER_DASHBOARD_URL = "";
    public static String READ_GROUP_V4 = "";
    public static String TICKET_COUNT_URL_INCIDENT = "";
    public static String TICKET_COUNT_URL_INCIDENT_USER = "";
    public static String TICKET_COUNT_URL_INCIDENT_USER_2 = "";
    public static String DELETE_URL_INJURY = "";
    public static String DELETE_URL_DAMAGE = "";
    public static String DELETE_VENDOR_PASS_URL = "";

    // Module routes
    public static String ANNOUNCEMENT_URL = "";
    public static String USER_TEAMS_API = "";
    public static String INSPECTION_USER_TEAMS_API = "";
    public static String SHIFT_NOTES_URL = "";
    public static String PANTRY_URL = "";
    public static String VISITOR_CONFIGURATION = "";
    public static String VENDOR_DASHBOARD_URL = "";
    public static String CREAATE_VISIT_REQUEST = "";
    public static String OTP_VERIFICATION = "";
    public static String VERIFY_OTP_VERIFICATION = "";
    public static String PPM_DASHBOARD = "";
    public static String PPM_ORDERS_LIST_URL_V4 = "";
    public static String PPM_SCHEDULE_DOWNLOAD = "";
    public static String INSPECTION_SCHEDULE_V5 = "";
    public static String INSPECTION_CHECKLIST_V5 = "";
    public static String INSPECTION_CHECKLIST_LOG_STATUS_V5 = "";
    public static String INSPECTION_HX_STATUS = "";
    public static String INSPECTION_CHECKLIST_DOWNLOAD = "";
    public static String INSPECTION_TEAM = "";
    public static String UPLOAD_INSPECTION_CHECKLIST = "";
    public static String IREAD_CHECKLIST_TASK_ID_URL = "";
    public static String IREAD_ISSUE_PERMIT_CHECKLIST_URL = "";
    public static String PARTS_SEARCH_URL = "";
    public static String INVENTORY_COUNT_URL_V4 = "";
    public static String INVENTORY_PRODUCT_URL_V4 = "";
    public static String CREATE_INVENTORY_PRODUCT_URL_V4 = "";
    public static String CANCEL_INVENTORY_PRODUCT_URL_V4 = "";
    public static String INVENTORY_AUDIT_URL_V4 = "";
    public static String INVENTORY_PARTS_UPDATE_URL = "";
    public static String HELPDESK_CATEGORY_SUBCATEGORY_URL_V4 = "";
    public static String SPACE_EQUIPMENT_CATEGORY_URL_V4 = "";
    public static String SPACE_EQUIPMENT_CATEGORY_SUBCATEGORY_URL_V4 = "";
    public static String CATEGORY_TEAMS_API = "";
    public static String ISSERCH_READ_V2_ASSET_DASHBOARD = "";
    public static String ISSERCH_READ_V2_HELPDESK_DASHBOARD = "";
    public static String READINGS_URL = "";
    public static String ORDERS_BULK_UPLOAD = "";
    public static String SMARTLOGGER_BULK_UPLOAD = "";

    private final Context mContext;

    /**
     * The instance only serves to run constructURLS(); its results go into static fields, so every
     * instance shares and overwrites the same values.
     */
    public WebserviceEndpoints(Context context) {
        mContext = context;
    }

    /** The base address: Utils.BASE_URL, else the stored account's endpoint; no trailing slash. */
    private static String baseUrl() {
        // A non-empty Utils.BASE_URL wins outright, and the saved account data is then never read.
        String base = Utils.BASE_URL;
        if (base == null || base.isEmpty()) {
            try {
                // The "" default covers an account that has never been saved: it leads through the
                // empty check to a null data object and an empty base.
                String account = ApplicationSettings.read(Utils.ACCOUNT_DATA, "");
                // The saved text must be a JSON object whose "data" object carries "endpoint"; if
                // "data" is missing or not an object, optJSONObject gives null and the base falls
                // back to "".
                JSONObject data = account == null || account.isEmpty() ? null : new JSONObject(account).optJSONObject("data");
                // optString yields "" when "endpoint" is absent, so a partial record also gives an
                // empty base rather than null.
                base = data == null ? "" : data.optString("endpoint");
            } catch (Exception e) {
                // Malformed saved JSON makes the JSONObject constructor throw; an empty base then
                // makes every field a path relative to no host, such as "/api/read".
                base = "";
            }
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base;
    }

    public void constructURLS() {
        // The base is read once per call, so every field below is built from the same value even
        // if the settings change during the call.
        String base = baseUrl();
        String api = base + "/api";
        BASEURL = base;

        LOGIN_AUTHENDICATION_URL = api + "/authentication/oauth2/token";
        OKTA_AUTHENDICATION_URL = api + "/authentication/okta/token";
        LOGIN_MAX_ALLOWED = api + "/v4/login/max_allowed";
        LOGIN_IMPROPER_SESSION_EXPIRY = api + "/v4/login/session_expiry";
        USER_INFO_URL_V4 = api + "/v4/userinfo";
        MODEL_API = api + "/v4/modules";
        // The gateway build appends "&account_id=...", so this already holds a query string.
        APP_UPDATE_URL = api + "/app/update?platform=android";
        FORGOT_PASSWORD_URL_V4 = api + "/v4/forgot_password";
        SWITCH_COMPANY_URL = api + "/v4/user/switch_company";
        // These four signup routes end in "/", so whatever the caller appends becomes one more
        // path segment.
        VALIDATE_COMPNAY_CODE_URL = api + "/signup/company/";
        VALIDATE_COMPNAY_OTP_URL = api + "/signup/otp/";
        EMPLOYEE_PROFILE_URL = api + "/signup/employee/";
        VALIDATE_COMPNAY_DEPARTMENT_URL = api + "/signup/departments/";

        // Un-versioned routes answer bare arrays; versioned ones wrap them in {"data":...}.
        MYORDERS_URL = api + "/search_read";
        // Several fields share one route, such as these three on "/search_read". Each is assigned
        // separately, so changing one line moves only that field.
        MANUAL_DOWNLOAD_URL = api + "/search_read";
        INCEDENT_TYPE = api + "/search_read";
        ISEARCH_READ_V1 = api + "/v1/search_read";
        ISSERCH_READ_V2 = api + "/v2/search_read";
        ISEARCH_URL_V2 = api + "/v2/isearch_read";
        ISEARCH_URL_V4 = api + "/v4/search_read";
        IREAD_URL = api + "/read";
        IREAD_CHECKLIST_URL = api + "/read";
        IREAD_V2 = api + "/v2/read";
        CREATE_URL = api + "/create";
        CREATE_ATTACHMENT_URL = api + "/create";
        CREATE_URL_V4 = api + "/v4/create";
        CREATE_V2 = api + "/v2/create";
        WRITE_URL = api + "/write";
        WRITE_URL_V4 = api + "/v4/write";
        WRITE_V2 = api + "/v2/write";
        MYORDERS_STATUS_URL = api + "/write";
        CALL_URL = api + "/call";
        CALL_URL_V4 = api + "/v4/call";
        SHCEDULED_ORDER_DASHBOARD_URL = api + "/v4/call";
        // The trailing "?" means callers append their parameters straight after it, without adding
        // their own "?".
        READ_GROUP_V4 = api + "/v4/read_group?";
        // A complete query for incident ticket counts grouped by state_category_id. The JSON
        // brackets and quotes go into the string as they are, with no URL encoding here.
        TICKET_COUNT_URL_INCIDENT = api + "/read_group?model=website.support.ticket"
                + "&domain=[[\"issue_type\",\"=\",\"incident\"]]"
                + "&groupby=[\"state_category_id\"]&fields=[\"state_category_id\"]";
        // Ends inside the domain list, right after the "create_uid","=", triple opener. The caller
        // adds a user id and then TICKET_COUNT_URL_INCIDENT_USER_2. With id 7 the tail reads
        // ["create_uid","=",7]], which closes both the inner and the outer list.
        TICKET_COUNT_URL_INCIDENT_USER = api + "/read_group?model=website.support.ticket"
                + "&groupby=[\"state_category_id\"]&fields=[\"state_category_id\"]"
                + "&domain=[[\"issue_type\",\"=\",\"incident\"],[\"create_uid\",\"=\",";
        // A bare suffix rather than an address, so it does not depend on the base and is the same
        // after every rebuild.
        TICKET_COUNT_URL_INCIDENT_USER_2 = "]]";
        // Leaves the ids list open, so the caller must supply the ids and the closing bracket:
        // appending "12]" gives ids=[12]. DELETE_URL_DAMAGE below follows the same pattern for its
        // own model.
        DELETE_URL_INJURY = api + "/unlink?model=injuries.sustained&ids=[";
        DELETE_URL_DAMAGE = api + "/unlink?model=damage.to.property&ids=[";
        // Unlike the two deletes above, this route carries the model in the path and has no open
        // query.
        DELETE_VENDOR_PASS_URL = api + "/v4/unlink/mro.visit.request";

        ANNOUNCEMENT_URL = api + "/v4/announcements";
        USER_TEAMS_API = api + "/v4/user/teams";
        INSPECTION_USER_TEAMS_API = api + "/v4/inspection/user/teams";
        SHIFT_NOTES_URL = api + "/v4/shift/notes";
        PANTRY_URL = api + "/v4/pantry/list";
        VISITOR_CONFIGURATION = api + "/v4/visitor/configuration";
        VENDOR_DASHBOARD_URL = api + "/v4/visitor/dashboard";
        CREAATE_VISIT_REQUEST = api + "/v4/visitor/request";
        OTP_VERIFICATION = api + "/v4/visitor/otp";
        VERIFY_OTP_VERIFICATION = api + "/v4/visitor/otp/verify";
        PPM_DASHBOARD = api + "/v4/ppm/dashboard";
        // These two end in "?" like READ_GROUP_V4, so their parameters are appended directly after
        // it.
        PPM_ORDERS_LIST_URL_V4 = api + "/v4/ppm/orders?";
        PPM_SCHEDULE_DOWNLOAD = api + "/v4/ppm/schedule?";
        // Both v5 inspection routes open a query string, while the log-status route after them
        // takes none.
        INSPECTION_SCHEDULE_V5 = api + "/v5/inspection/schedule?";
        INSPECTION_CHECKLIST_V5 = api + "/v5/inspection/checklists?";
        INSPECTION_CHECKLIST_LOG_STATUS_V5 = api + "/v5/inspection/log_status";
        INSPECTION_HX_STATUS = api + "/v4/inspection/status";
        INSPECTION_CHECKLIST_DOWNLOAD = api + "/v4/inspection/dashboard";
        INSPECTION_TEAM = api + "/v4/inspection/teams";
        UPLOAD_INSPECTION_CHECKLIST = api + "/v4/inspection/upload";
        IREAD_CHECKLIST_TASK_ID_URL = api + "/v4/checklist/operations";
        IREAD_ISSUE_PERMIT_CHECKLIST_URL = api + "/v4/checklist/permit";
        // Callers append the search parameters directly after the "?".
        PARTS_SEARCH_URL = api + "/v4/parts/search?";
        INVENTORY_COUNT_URL_V4 = api + "/v4/inventory/dashboard?";
        INVENTORY_PRODUCT_URL_V4 = api + "/v4/inventory/products";
        CREATE_INVENTORY_PRODUCT_URL_V4 = api + "/v4/inventory/transfer";
        CANCEL_INVENTORY_PRODUCT_URL_V4 = api + "/v4/inventory/transfer/cancel";
        INVENTORY_AUDIT_URL_V4 = api + "/v4/inventory/audit";
        INVENTORY_PARTS_UPDATE_URL = api + "/v4/inventory/parts_update";
        HELPDESK_CATEGORY_SUBCATEGORY_URL_V4 = api + "/v4/helpdesk/categories?";
        // Ends with "space_id=", so the caller appends only the id value, for example "42", giving
        // "...equipment_categories?space_id=42".
        SPACE_EQUIPMENT_CATEGORY_URL_V4 = api + "/v4/space/equipment_categories?space_id=";
        // Opens a query string for the caller's parameters, unlike the category route above, which
        // already names its one parameter.
        SPACE_EQUIPMENT_CATEGORY_SUBCATEGORY_URL_V4 = api + "/v4/space/equipments?";
        CATEGORY_TEAMS_API = api + "/v4/category/teams";
        ISSERCH_READ_V2_ASSET_DASHBOARD = api + "/v2/asset/dashboard";
        // Callers append "&filter=..." / "&start_time=...", so the query string is opened here.
        ISSERCH_READ_V2_HELPDESK_DASHBOARD = api + "/v2/helpdesk/dashboard?";
        // The single readings route opens a query; bulk readings are posted to
        // SMARTLOGGER_BULK_UPLOAD, which has none.
        READINGS_URL = api + "/v4/readings?";
        ORDERS_BULK_UPLOAD = api + "/v4/orders/bulk";
        SMARTLOGGER_BULK_UPLOAD = api + "/v4/readings/bulk";
        // The air quality sensors' search (Utils keeps its address).
        Utils.ELASTIC_AIR_QUALITY_SEARCH_URL = api + "/v4/air_quality/_search";
    }
}
