package com.telvavan;

public final class R {

    public static final class navigation {

        public static final int mobile_navigation = 0x7f110000;

        private navigation() {
        }

    }

    public static final class raw {

        public static final int auth_config = 0x7f130000;

        public static final int ic_location_capturing = 0x7f130003;

        public static final int ic_nfc_scanning = 0x7f130004;

        public static final int okta_oidc_config = 0x7f130009;

        public static final int scan = 0x7f13000a;

        private raw() {
        }

    }

    public static final class string {

        public static final int Asset_Registry = 0x7f140000;

        public static final int Close = 0x7f140001;

        public static final int Comments = 0x7f140002;

        public static final int Documents = 0x7f140003;

        public static final int Maintenance_Info = 0x7f140005;

        public static final int Requestor_Info = 0x7f140006;

        public static final int Space_Management = 0x7f140007;

        public static final int access_token_btn = 0x7f140023;

        public static final int access_token_loading = 0x7f140024;

        public static final int action_settings = 0x7f140025;

        public static final int action_sign_in = 0x7f140026;

        public static final int action_sign_in_short = 0x7f140027;

        public static final int add = 0x7f140028;

        public static final int after_work_orders_pictures = 0x7f140029;

        public static final int alert = 0x7f14002a;

        public static final int all = 0x7f14002b;

        public static final int all_assets = 0x7f14002c;

        public static final int all_teams = 0x7f14002d;

        public static final int all_work_orders = 0x7f14002e;

        public static final int amc_type = 0x7f14002f;

        public static final int aop_asset_scraped = 0x7f140031;

        public static final int aop_breakdown_message = 0x7f140032;

        public static final int aop_breakdown_success_message = 0x7f140033;

        public static final int aop_breakdown_title = 0x7f140034;

        public static final int aop_btn_continue = 0x7f140035;

        public static final int aop_move_current_location = 0x7f140036;

        public static final int aop_move_home_message = 0x7f140037;

        public static final int aop_move_message = 0x7f140038;

        public static final int aop_move_success_message = 0x7f140039;

        public static final int aop_move_success_title = 0x7f14003a;

        public static final int aop_move_title = 0x7f14003b;

        public static final int aop_move_to = 0x7f14003c;

        public static final int aop_replace = 0x7f14003d;

        public static final int aop_replace_confirmation_message = 0x7f14003e;

        public static final int aop_replace_success_message = 0x7f14003f;

        public static final int aop_replace_title = 0x7f140040;

        public static final int aop_scrap_message = 0x7f140041;

        public static final int aop_scrap_success_message = 0x7f140042;

        public static final int aop_warehouse_message = 0x7f140043;

        public static final int aop_warehouse_success_message = 0x7f140044;

        public static final int aop_warehouse_title = 0x7f140045;

        public static final int app_name = 0x7f140047;

        public static final int apply = 0x7f140049;

        public static final int apps = 0x7f14004a;

        public static final int ask_to_protect_by_smartlock = 0x7f14004b;

        public static final int asset_message = 0x7f14004c;

        public static final int asset_name = 0x7f14004d;

        public static final int asset_new = 0x7f14004e;

        public static final int asset_number = 0x7f14004f;

        public static final int asset_registry = 0x7f140050;

        public static final int asset_registry_assets = 0x7f140051;

        public static final int asset_scan_hint_message = 0x7f140052;

        public static final int asset_search_hint = 0x7f140053;

        public static final int asset_state = 0x7f140054;

        public static final int assets = 0x7f140055;

        public static final int attach_id_button_text = 0x7f140056;

        public static final int attach_photo_button_text = 0x7f140057;

        public static final int attached_photos = 0x7f140058;

        public static final int attachment_camera = 0x7f140059;

        public static final int attachment_gallery = 0x7f14005a;

        public static final int attachment_title = 0x7f14005b;

        public static final int attachments = 0x7f14005c;

        public static final int audit_compliance = 0x7f14005d;

        public static final int auth_canceled = 0x7f14005e;

        public static final int auto_focus = 0x7f14005f;

        public static final int back = 0x7f140060;

        public static final int barcode_error = 0x7f140061;

        public static final int barcode_failure = 0x7f140062;

        public static final int barcode_header = 0x7f140063;

        public static final int barcode_success = 0x7f140064;

        public static final int before_work_orders_pictures = 0x7f140065;

        public static final int breakdown = 0x7f14006c;

        public static final int breakdown_reason = 0x7f14006d;

        public static final int browser_sample = 0x7f14006f;

        public static final int btn_create = 0x7f140070;

        public static final int by_category = 0x7f140071;

        public static final int by_date = 0x7f140072;

        public static final int by_priority = 0x7f140073;

        public static final int by_status = 0x7f140074;

        public static final int by_teams = 0x7f140075;

        public static final int by_vendor = 0x7f140076;

        public static final int camera = 0x7f14007e;

        public static final int cancel = 0x7f14007f;

        public static final int cannot_access_audio = 0x7f140080;

        public static final int cannot_access_document = 0x7f140081;

        public static final int cannot_access_video = 0x7f140082;

        public static final int category = 0x7f140083;

        public static final int chair = 0x7f140084;

        public static final int change_language = 0x7f140085;

        public static final int channel = 0x7f140086;

        public static final int checking = 0x7f14008b;

        public static final int checklist_msg = 0x7f14008c;

        public static final int checklist_picture = 0x7f14008d;

        public static final int checklist_title = 0x7f14008e;

        public static final int cleaning = 0x7f140090;

        public static final int clear_data = 0x7f140091;

        public static final int close = 0x7f140093;

        public static final int closed_snags = 0x7f140096;

        public static final int closed_ticket = 0x7f140097;

        public static final int closed_work_orders = 0x7f140098;

        public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f140099;

        public static final int comment = 0x7f14009a;

        public static final int comments = 0x7f14009b;

        public static final int complaint = 0x7f1400ae;

        public static final int confirm = 0x7f1400af;

        public static final int contact_us = 0x7f1400b1;

        public static final int contact_us_message = 0x7f1400b2;

        public static final int create_a_snag = 0x7f1400b4;

        public static final int current_tag = 0x7f1400b5;

        public static final int customer = 0x7f1400b6;

        public static final int daily_frontdesk = 0x7f1400b7;

        public static final int default_web_client_id = 0x7f1400bb;

        public static final int description = 0x7f1400bc;

        public static final int description_hint = 0x7f1400bd;

        public static final int do_you_want_to_accept_the_selected_work_orders = 0x7f1400c2;

        public static final int documents = 0x7f1400c3;

        public static final int done = 0x7f1400c4;

        public static final int done_signup = 0x7f1400c5;

        public static final int down = 0x7f1400c6;

        public static final int downloading = 0x7f1400c7;

        public static final int edit = 0x7f1400c9;

        public static final int ehs = 0x7f1400ca;

        public static final int elapsed_snags = 0x7f1400cb;

        public static final int elapsed_ticket = 0x7f1400cc;

        public static final int electronic_devices = 0x7f1400cd;

        public static final int email = 0x7f1400ce;

        public static final int employee_details = 0x7f1400cf;

        public static final int employee_name_error = 0x7f1400d0;

        public static final int enable_gps_message = 0x7f1400d2;

        public static final int enable_smart_lock = 0x7f1400d3;

        public static final int english = 0x7f1400d4;

        public static final int enter_comments = 0x7f1400d5;

        public static final int enter_company_code = 0x7f1400d6;

        public static final int enter_description = 0x7f1400d7;

        public static final int enter_image_des = 0x7f1400d8;

        public static final int enter_password = 0x7f1400d9;

        public static final int enter_repassword_error = 0x7f1400da;

        public static final int enter_work_permit_reference = 0x7f1400db;

        public static final int equipment = 0x7f1400dc;

        public static final int equipment_hint = 0x7f1400dd;

        public static final int equipment_optional = 0x7f1400de;

        public static final int error_invalid_password = 0x7f1400e1;

        public static final int error_invalid_username = 0x7f1400e2;

        public static final int error_message = 0x7f1400e3;

        public static final int error_msg_for_description = 0x7f1400e4;

        public static final int error_msg_for_equipment = 0x7f1400e5;

        public static final int error_msg_for_location = 0x7f1400e6;

        public static final int error_msg_for_password = 0x7f1400e7;

        public static final int error_msg_for_site = 0x7f1400e8;

        public static final int error_msg_for_subject = 0x7f1400e9;

        public static final int error_msg_for_user_name = 0x7f1400ea;

        public static final int escalate = 0x7f1400ec;

        public static final int expected_mtbf = 0x7f1400ed;

        public static final int filter = 0x7f1400f5;

        public static final int find_asset_space = 0x7f1400f6;

        public static final int fingerprint_alert_title = 0x7f1400f7;

        public static final int fingerprint_failed = 0x7f1400fe;

        public static final int fingerprint_not_enrolled = 0x7f1400ff;

        public static final int fingerprint_status = 0x7f140101;

        public static final int fingerprint_success = 0x7f140102;

        public static final int fingerprint_title = 0x7f140103;

        public static final int fingerprint_type = 0x7f140104;

        public static final int firebase_database_url = 0x7f140105;

        public static final int footer = 0x7f140106;

        public static final int forgot_password = 0x7f140107;

        public static final int forgot_password_text = 0x7f140108;

        public static final int forgot_password_username = 0x7f140109;

        public static final int furniture = 0x7f14010a;

        public static final int gallery = 0x7f14010b;

        public static final int gallery_view = 0x7f14010c;

        public static final int gcm_defaultSenderId = 0x7f14010d;

        public static final int general_info = 0x7f14010e;

        public static final int german = 0x7f140112;

        public static final int get_in_touch = 0x7f140113;

        public static final int go_to_all_assets = 0x7f140114;

        public static final int go_to_all_work_orders = 0x7f140115;

        public static final int go_to_closed_snags = 0x7f140116;

        public static final int go_to_closed_ticket = 0x7f140117;

        public static final int go_to_done_closed_work_orders = 0x7f140118;

        public static final int go_to_elapsed_snags = 0x7f140119;

        public static final int go_to_elapsed_ticket = 0x7f14011a;

        public static final int go_to_in_progress_snags = 0x7f14011b;

        public static final int go_to_in_progress_ticket = 0x7f14011c;

        public static final int go_to_in_progress_work_orders = 0x7f14011d;

        public static final int go_to_in_scrapped_assets = 0x7f14011e;

        public static final int go_to_new_snags = 0x7f14011f;

        public static final int go_to_new_ticket = 0x7f140120;

        public static final int go_to_new_work_orders = 0x7f140121;

        public static final int go_to_operative_assets = 0x7f140122;

        public static final int go_to_under_maintenance = 0x7f140123;

        public static final int google_api_key = 0x7f140124;

        public static final int google_app_id = 0x7f140125;

        public static final int google_crash_reporting_api_key = 0x7f140126;

        public static final int google_maps_key = 0x7f140127;

        public static final int google_storage_bucket = 0x7f140128;

        public static final int gps_message = 0x7f140129;

        public static final int gps_not_enabled = 0x7f14012a;

        public static final int grant = 0x7f14012b;

        public static final int grant_permission = 0x7f14012c;

        public static final int hardware_not_support_fingerprint = 0x7f14012d;

        public static final int have_account = 0x7f14012e;

        public static final int hello_blank_fragment = 0x7f14012f;

        public static final int help_desk = 0x7f140130;

        public static final int helpdesk = 0x7f140131;

        public static final int home = 0x7f140133;

        public static final int how_it_works = 0x7f140134;

        public static final int hvac = 0x7f14013a;

        public static final int i_want_to_find_an_asset_in_this_space = 0x7f14013b;

        public static final int i_want_to_select_this_space = 0x7f14013c;

        public static final int id_token_btn = 0x7f14013e;

        public static final int image_not_load = 0x7f14013f;

        public static final int imageupload_msg = 0x7f140140;

        public static final int imageupload_title = 0x7f140141;

        public static final int in_break = 0x7f140142;

        public static final int in_progress_snags = 0x7f140144;

        public static final int in_progress_tickets = 0x7f140145;

        public static final int in_progress_work_orders = 0x7f140146;

        public static final int incident = 0x7f140147;

        public static final int incident_management = 0x7f140148;

        public static final int init_error = 0x7f14014a;

        public static final int installed_on = 0x7f14014d;

        public static final int internet_msg = 0x7f140150;

        public static final int internet_title = 0x7f140151;

        public static final int invalid_company_code = 0x7f140159;

        public static final int invalid_email = 0x7f14015a;

        public static final int invalid_keys = 0x7f14015b;

        public static final int invalid_otp = 0x7f14015c;

        public static final int invalid_qr_code = 0x7f14015d;

        public static final int iot_alerts = 0x7f14015e;

        public static final int iot_system = 0x7f14015f;

        public static final int issue_type = 0x7f140160;

        public static final int last_breakdown_on = 0x7f140162;

        public static final int last_update_title = 0x7f140163;

        public static final int loading_msg = 0x7f140164;

        public static final int loading_sync_msg = 0x7f140165;

        public static final int locale_title = 0x7f140166;

        public static final int location = 0x7f140167;

        public static final int location_hint = 0x7f140168;

        public static final int location_new = 0x7f140169;

        public static final int location_q = 0x7f14016e;

        public static final int log_out = 0x7f14016f;

        public static final int login_button_text = 0x7f140170;

        public static final int login_validation = 0x7f140171;

        public static final int lookup_parts = 0x7f140172;

        public static final int low_storage_error = 0x7f140173;

        public static final int maintenance = 0x7f140184;

        public static final int maintenance_team = 0x7f140185;

        public static final int make_asset_operative = 0x7f140186;

        public static final int manufacturer = 0x7f140187;

        public static final int max_occupancy = 0x7f14019e;

        public static final int mobile = 0x7f14019f;

        public static final int more_3 = 0x7f1401a0;

        public static final int more_5 = 0x7f1401a1;

        public static final int move = 0x7f1401a2;

        public static final int move_internal_storage = 0x7f1401a3;

        public static final int msg_mor_ticket = 0x7f1401a4;

        public static final int msg_no = 0x7f1401a5;

        public static final int msg_rise_ticket = 0x7f1401a6;

        public static final int msg_smart_logger = 0x7f1401a7;

        public static final int msg_sync_succes = 0x7f1401a8;

        public static final int msg_user_company_info = 0x7f1401a9;

        public static final int msg_user_details = 0x7f1401aa;

        public static final int msg_user_info = 0x7f1401ab;

        public static final int msg_yes = 0x7f1401ac;

        public static final int mtbf = 0x7f1401ad;

        public static final int mttr = 0x7f1401ec;

        public static final int my_dashboard = 0x7f1401ed;

        public static final int name = 0x7f1401ee;

        public static final int name_title = 0x7f1401ef;

        public static final int nav_header_desc = 0x7f1401f2;

        public static final int nav_header_subtitle = 0x7f1401f3;

        public static final int nav_header_title = 0x7f1401f4;

        public static final int navigate_to_helpdesk = 0x7f1401f5;

        public static final int navigation_drawer_close = 0x7f1401f6;

        public static final int navigation_drawer_open = 0x7f1401f7;

        public static final int new_snags = 0x7f1401f9;

        public static final int new_tanker = 0x7f1401fa;

        public static final int new_ticket = 0x7f1401fb;

        public static final int new_work_orders = 0x7f1401fc;

        public static final int next = 0x7f1401fd;

        public static final int no = 0x7f1401fe;

        public static final int no_camera_permission = 0x7f1401ff;

        public static final int no_checklist_picture_added = 0x7f140200;

        public static final int no_document_attached = 0x7f140201;

        public static final int no_done_work_order_available = 0x7f140202;

        public static final int no_internet = 0x7f140203;

        public static final int no_results_found = 0x7f140204;

        public static final int no_work_orders_picture_added = 0x7f140205;

        public static final int normal_priority = 0x7f140206;

        public static final int not_authorized = 0x7f140207;

        public static final int notification = 0x7f140209;

        public static final int offcial_email_id_message = 0x7f14020d;

        public static final int office_tools = 0x7f14020e;

        public static final int offline_msg = 0x7f14020f;

        public static final int ok = 0x7f140210;

        public static final int open = 0x7f140212;

        public static final int operation_cancel = 0x7f140213;

        public static final int operative = 0x7f140214;

        public static final int operative_assets = 0x7f140215;

        public static final int order_status = 0x7f140216;

        public static final int otp_message = 0x7f140217;

        public static final int parts = 0x7f140218;

        public static final int password_mismatched = 0x7f140219;

        public static final int password_text = 0x7f14021a;

        public static final int password_text_tex_hint = 0x7f14021b;

        public static final int pause = 0x7f140221;

        public static final int permission_camera = 0x7f140222;

        public static final int permission_camera_rationale = 0x7f140223;

        public static final int permission_denied = 0x7f140224;

        public static final int permission_granted = 0x7f140225;

        public static final int photos = 0x7f140229;

        public static final int please_select_a_date_of_booking = 0x7f14022a;

        public static final int power_problem = 0x7f14022b;

        public static final int ppm_schedule = 0x7f14022c;

        public static final int predictive_maintenance = 0x7f14022d;

        public static final int preventive_maintenance = 0x7f14022e;

        public static final int priority = 0x7f14022f;

        public static final int privacy_policy = 0x7f140230;

        public static final int progress_dialog_message = 0x7f140232;

        public static final int project_id = 0x7f140233;

        public static final int prompt_email = 0x7f140234;

        public static final int prompt_password = 0x7f140235;

        public static final int protect_by_smartlock = 0x7f140236;

        public static final int purchase = 0x7f140237;

        public static final int purchase_date = 0x7f140238;

        public static final int qr_button_text = 0x7f140239;

        public static final int qr_code_is_not_available_asset = 0x7f14023a;

        public static final int qr_code_message = 0x7f14023b;

        public static final int qr_code_text = 0x7f14023c;

        public static final int qr_scan_message = 0x7f14023d;

        public static final int qr_scan_successful = 0x7f14023e;

        public static final int quantity = 0x7f14023f;

        public static final int ques = 0x7f140240;

        public static final int raise_a_ticket = 0x7f140241;

        public static final int read_barcode = 0x7f140244;

        public static final int reference_number = 0x7f140245;

        public static final int refresh_token_btn = 0x7f140246;

        public static final int replace = 0x7f140247;

        public static final int request = 0x7f140248;

        public static final int requested_on = 0x7f140249;

        public static final int rest_filter = 0x7f14024a;

        public static final int revoke_tokens = 0x7f14024c;

        public static final int risk_cost = 0x7f14024d;

        public static final int scan_asset_by_qr_code = 0x7f14024e;

        public static final int scan_by_qr_code = 0x7f14024f;

        public static final int scan_qr_code = 0x7f140250;

        public static final int scan_touch_nfc = 0x7f140251;

        public static final int scanned_automatically = 0x7f140252;

        public static final int scrap = 0x7f140253;

        public static final int scrapped = 0x7f140254;

        public static final int scrapped_assets = 0x7f140255;

        public static final int search_asset_by_filter = 0x7f140256;

        public static final int search_asset_by_location = 0x7f140257;

        public static final int search_asset_by_name = 0x7f140258;

        public static final int search_by_equipment = 0x7f140259;

        public static final int search_by_location = 0x7f14025a;

        public static final int search_by_name = 0x7f14025b;

        public static final int search_id = 0x7f14025c;

        public static final int select = 0x7f140261;

        public static final int select_department = 0x7f140262;

        public static final int select_department_error = 0x7f140263;

        public static final int select_language = 0x7f140264;

        public static final int select_phone_number_error = 0x7f140265;

        public static final int select_smartlock_type_message = 0x7f140266;

        public static final int select_smartlock_type_title = 0x7f140267;

        public static final int select_space = 0x7f140268;

        public static final int select_the_category = 0x7f140269;

        public static final int select_the_sub_category = 0x7f14026a;

        public static final int selected_equipment = 0x7f14026c;

        public static final int selected_location = 0x7f14026d;

        public static final int selected_workspace = 0x7f14026e;

        public static final int send = 0x7f14026f;

        public static final int setup_lockscreen_info_msg = 0x7f140270;

        public static final int shifthandover_msg = 0x7f140271;

        public static final int shifthandover_title = 0x7f140272;

        public static final int show_less = 0x7f140273;

        public static final int sign_in_btn = 0x7f140276;

        public static final int sign_out_btn = 0x7f140277;

        public static final int sign_out_canceled = 0x7f140278;

        public static final int sign_out_error = 0x7f140279;

        public static final int sign_out_success = 0x7f14027a;

        public static final int site = 0x7f14027b;

        public static final int site_hint = 0x7f14027c;

        public static final int sla_elapsed = 0x7f14027d;

        public static final int sla_planned_time = 0x7f14027e;

        public static final int smart_logger = 0x7f14027f;

        public static final int smartlogger_msg = 0x7f140280;

        public static final int smartlogger_title = 0x7f140281;

        public static final int snags = 0x7f140282;

        public static final int snags_new_snags = 0x7f140283;

        public static final int something_went_worng = 0x7f140284;

        public static final int space = 0x7f140285;

        public static final int space_management = 0x7f140286;

        public static final int spain = 0x7f140287;

        public static final int spanish = 0x7f140288;

        public static final int square_feet = 0x7f14028a;

        public static final int srt_filter = 0x7f14028b;

        public static final int start_new_job_message = 0x7f14028c;

        public static final int started = 0x7f14028d;

        public static final int store_in_warehouse = 0x7f140290;

        public static final int str_about_15_mins_ago = 0x7f140291;

        public static final int str_accept = 0x7f140292;

        public static final int str_accept_multiple_orders = 0x7f140293;

        public static final int str_accept_order = 0x7f140294;

        public static final int str_accept_order_msg = 0x7f140295;

        public static final int str_add = 0x7f140296;

        public static final int str_add_shift_notes = 0x7f140297;

        public static final int str_alert_select_block = 0x7f140298;

        public static final int str_alert_select_tanker = 0x7f140299;

        public static final int str_all_tickets = 0x7f14029a;

        public static final int str_asset_name = 0x7f14029b;

        public static final int str_assetid = 0x7f14029c;

        public static final int str_assign_to = 0x7f14029d;

        public static final int str_assigned = 0x7f14029e;

        public static final int str_assigned_to = 0x7f14029f;

        public static final int str_attachment = 0x7f1402a0;

        public static final int str_block = 0x7f1402a1;

        public static final int str_by_engineer_name = 0x7f1402a2;

        public static final int str_category = 0x7f1402a3;

        public static final int str_category_name = 0x7f1402a4;

        public static final int str_category_subcat = 0x7f1402a5;

        public static final int str_cause = 0x7f1402a6;

        public static final int str_checklist_select = 0x7f1402a7;

        public static final int str_checklist_validation_msg = 0x7f1402a8;

        public static final int str_closed_tickets = 0x7f1402a9;

        public static final int str_closed_tickets_count = 0x7f1402aa;

        public static final int str_colon = 0x7f1402ab;

        public static final int str_comments = 0x7f1402ac;

        public static final int str_comments_or_suggesion = 0x7f1402ad;

        public static final int str_comments_validation = 0x7f1402ae;

        public static final int str_confirmation_supervisor_msg = 0x7f1402af;

        public static final int str_created = 0x7f1402b0;

        public static final int str_delivery_chellan = 0x7f1402b1;

        public static final int str_end_time = 0x7f1402b2;

        public static final int str_enter_chellan_number = 0x7f1402b3;

        public static final int str_enter_final_reading = 0x7f1402b4;

        public static final int str_enter_initial_reading = 0x7f1402b5;

        public static final int str_final_reading = 0x7f1402b6;

        public static final int str_finish = 0x7f1402b7;

        public static final int str_finish_order_msg = 0x7f1402b8;

        public static final int str_finish_order_qr_code_msg = 0x7f1402b9;

        public static final int str_finish_order_title = 0x7f1402ba;

        public static final int str_full_description = 0x7f1402bb;

        public static final int str_helpdesk_alert_ticket_assign = 0x7f1402bc;

        public static final int str_helpdesk_alert_ticket_close = 0x7f1402bd;

        public static final int str_helpdesk_alert_ticket_reassign = 0x7f1402be;

        public static final int str_helpdesk_closed_on = 0x7f1402bf;

        public static final int str_helpdesk_equ = 0x7f1402c0;

        public static final int str_helpdesk_location = 0x7f1402c1;

        public static final int str_helpdesk_mostatus = 0x7f1402c2;

        public static final int str_helpdesk_moteam = 0x7f1402c3;

        public static final int str_helpdesk_priority = 0x7f1402c4;

        public static final int str_helpdesk_status = 0x7f1402c5;

        public static final int str_helpdesk_title = 0x7f1402c6;

        public static final int str_home = 0x7f1402c7;

        public static final int str_image = 0x7f1402c8;

        public static final int str_image_description = 0x7f1402c9;

        public static final int str_image_description_title = 0x7f1402ca;

        public static final int str_in_date = 0x7f1402cb;

        public static final int str_initial_reading = 0x7f1402cc;

        public static final int str_inprogress = 0x7f1402cd;

        public static final int str_inprogress_tickets = 0x7f1402ce;

        public static final int str_ip_tickets_count = 0x7f1402cf;

        public static final int str_laoding_catsub = 0x7f1402d0;

        public static final int str_laoding_smart_logger = 0x7f1402d1;

        public static final int str_laoding_spaces = 0x7f1402d2;

        public static final int str_loading_manuals = 0x7f1402d3;

        public static final int str_loading_manuals_no = 0x7f1402d4;

        public static final int str_location = 0x7f1402d5;

        public static final int str_main_type = 0x7f1402d6;

        public static final int str_maintenance_team = 0x7f1402d7;

        public static final int str_maintenance_type = 0x7f1402d8;

        public static final int str_mor_none = 0x7f1402d9;

        public static final int str_mor_not_ready = 0x7f1402da;

        public static final int str_my_maintanance_orders = 0x7f1402db;

        public static final int str_name_technopolis = 0x7f1402dc;

        public static final int str_new_request = 0x7f1402dd;

        public static final int str_no = 0x7f1402de;

        public static final int str_no_comments = 0x7f1402df;
    }
}
