package com.telvavan;

/**
 * This file is an excerpt of the resource identifier class R. It shows the
 * nested constant groups for animations, arrays, attributes, colors and
 * dimensions; the remaining resource groups are declared elsewhere in the class.
 */
public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static final int alert_animation_fade_in_v2 = 0x7f01000c;
        public static final int alert_animation_fade_out_v2 = 0x7f01000d;
        public static final int rotator = 0x7f010038;
    }

    public static final class array {
        private array() {}

        public static final int array_name = 0x7f030000;
        public static final int spinnerCheckListItems = 0x7f030006;
        public static final int spinnerItemsYes = 0x7f030007;
        public static final int string_array_alcohol = 0x7f030008;
        public static final int string_array_coffee = 0x7f030009;
        public static final int string_array_cold_drinks = 0x7f03000a;
        public static final int string_array_pasta = 0x7f03000b;
    }

    public static final class attr {
        private attr() {}

        public static final int arcProgressStyle = 0x7f040041;
        public static final int arc_angle = 0x7f040042;
        public static final int arc_bottom_text = 0x7f040043;
        public static final int arc_bottom_text_size = 0x7f040044;
        public static final int arc_finished_color = 0x7f040045;
        public static final int arc_max = 0x7f040046;
        public static final int arc_progress = 0x7f040047;
        public static final int arc_stroke_width = 0x7f040048;
        public static final int arc_suffix_text = 0x7f040049;
        public static final int arc_suffix_text_font = 0x7f04004a;
        public static final int arc_suffix_text_padding = 0x7f04004b;
        public static final int arc_suffix_text_size = 0x7f04004c;
        public static final int arc_text_color = 0x7f04004d;
        public static final int arc_text_size = 0x7f04004e;
        public static final int arc_unfinished_color = 0x7f04004f;
        public static final int auto_focus = 0x7f04005e;
        public static final int circleProgressStyle = 0x7f0400fa;
        public static final int circle_finished_color = 0x7f0400fc;
        public static final int circle_max = 0x7f0400fd;
        public static final int circle_prefix_text = 0x7f0400fe;
        public static final int circle_progress = 0x7f0400ff;
        public static final int circle_suffix_text = 0x7f040100;
        public static final int circle_text_color = 0x7f040101;
        public static final int circle_text_size = 0x7f040102;
        public static final int circle_unfinished_color = 0x7f040103;
        public static final int donutProgressStyle = 0x7f0401c3;
        public static final int donut_background_color = 0x7f0401c4;
        public static final int donut_circle_starting_degree = 0x7f0401c5;
        public static final int donut_clockWise = 0x7f0401c6;
        public static final int donut_finished_color = 0x7f0401c7;
        public static final int donut_finished_stroke_width = 0x7f0401c8;
        public static final int donut_inner_bottom_text = 0x7f0401c9;
        public static final int donut_inner_bottom_text_color = 0x7f0401ca;
        public static final int donut_inner_bottom_text_size = 0x7f0401cb;
        public static final int donut_inner_drawable = 0x7f0401cc;
        public static final int donut_max = 0x7f0401cd;
        public static final int donut_prefix_text = 0x7f0401ce;
        public static final int donut_progress = 0x7f0401cf;
        public static final int donut_show_text = 0x7f0401d0;
        public static final int donut_suffix_text = 0x7f0401d1;
        public static final int donut_text = 0x7f0401d2;
        public static final int donut_text_color = 0x7f0401d3;
        public static final int donut_text_size = 0x7f0401d4;
        public static final int donut_unfinished_color = 0x7f0401d5;
        public static final int donut_unfinished_stroke_width = 0x7f0401d6;
        public static final int line_color = 0x7f04032d;
        public static final int line_speed = 0x7f04032e;
        public static final int line_width = 0x7f04032f;
        public static final int square_height = 0x7f04049f;
        public static final int square_width = 0x7f0404a0;
        public static final int use_flash = 0x7f0405ae;
    }

    public static final class color {
        private color() {}

        public static final int buttonRed = 0x7f060031;
        public static final int button_color = 0x7f060032;
        public static final int chip_state_background = 0x7f06003c;
        public static final int chip_state_text = 0x7f06003d;
        public static final int colorAccent = 0x7f06003e;
        public static final int colorAssetState = 0x7f06003f;
        public static final int colorBackButton = 0x7f060040;
        public static final int colorBlack = 0x7f060041;
        public static final int colorBtnDisabled = 0x7f060042;
        public static final int colorButtonBackBackground = 0x7f060043;
        public static final int colorButtonBackTextColor = 0x7f060044;
        public static final int colorCancel = 0x7f060045;
        public static final int colorChatBoxBorder = 0x7f060046;
        public static final int colorChecklistsHeader = 0x7f060047;
        public static final int colorCompletedInspection = 0x7f060048;
        public static final int colorDashboardApps = 0x7f060049;
        public static final int colorDashboardCard = 0x7f06004a;
        public static final int colorDashboardCardHeader = 0x7f06004b;
        public static final int colorDashboardCellColor = 0x7f06004c;
        public static final int colorDashboardHide = 0x7f06004d;
        public static final int colorDashboardNotification = 0x7f06004e;
        public static final int colorDashboardStripBackground = 0x7f06004f;
        public static final int colorDashboardWeekDay = 0x7f060050;
        public static final int colorDividerLineColor = 0x7f060051;
        public static final int colorHeaderState = 0x7f060052;
        public static final int colorHeading = 0x7f060053;
        public static final int colorHeadingOne = 0x7f060054;
        public static final int colorHeadingSecondary = 0x7f060055;
        public static final int colorHelpDeskElapsedSLA = 0x7f060056;
        public static final int colorHelpDeskOptions = 0x7f060057;
        public static final int colorHelpDeskOptionsDefault = 0x7f060058;
        public static final int colorHelpDeskOptionsSelection = 0x7f060059;
        public static final int colorHelpDeskSLA = 0x7f06005a;
        public static final int colorIncidentAck = 0x7f06005b;
        public static final int colorIncidentAnalyzed = 0x7f06005c;
        public static final int colorIncidentPaused = 0x7f06005d;
        public static final int colorIncidentRemediated = 0x7f06005e;
        public static final int colorIncidentReported = 0x7f06005f;
        public static final int colorIncidentResolved = 0x7f060060;
        public static final int colorIncidentSignedOff = 0x7f060061;
        public static final int colorIncidentValidated = 0x7f060062;
        public static final int colorIrregular = 0x7f060063;
        public static final int colorLayoutBackground = 0x7f060064;
        public static final int colorLoginBar = 0x7f060065;
        public static final int colorLoginHeader = 0x7f060066;
        public static final int colorMailRoomDevliver = 0x7f060067;
        public static final int colorMissedInspection = 0x7f060068;
        public static final int colorNotCompleted = 0x7f060069;
        public static final int colorNotCompletedLight = 0x7f06006a;
        public static final int colorPrimary = 0x7f06006b;
        public static final int colorPrimaryDark = 0x7f06006c;
        public static final int colorProgressBar = 0x7f06006d;
        public static final int colorQRCode = 0x7f06006e;
        public static final int colorRCFACorrectiveAction = 0x7f06006f;
        public static final int colorRCFATextCorrectiveAction = 0x7f060070;
        public static final int colorRequestorInfoTitle = 0x7f060071;
        public static final int colorScheduledOrdersYettoConfirm = 0x7f060072;
        public static final int colorShiftNotesBox = 0x7f060073;
        public static final int colorSideMenuRect = 0x7f060074;
        public static final int colorSmartloggerInputBorder = 0x7f060075;
        public static final int colorStartButton = 0x7f060076;
        public static final int colorStartInspection = 0x7f060077;
        public static final int colorSyncBannerColor = 0x7f060078;
        public static final int colorTanker = 0x7f060079;
        public static final int colorTankerLine = 0x7f06007a;
        public static final int colorTankerName = 0x7f06007b;
        public static final int colorTimeBackground = 0x7f06007c;
        public static final int colorTransBg = 0x7f06007d;
        public static final int colorVMSQR = 0x7f06007e;
        public static final int colorVMSStatus = 0x7f06007f;
        public static final int colorVendorDashboardCount = 0x7f060080;
        public static final int colorVendorDashboardLateCount = 0x7f060081;
        public static final int colorView = 0x7f060082;
        public static final int colorViewDashboard = 0x7f060083;
        public static final int colorWhite = 0x7f060084;
        public static final int colorWorkOrderCheckListCircle = 0x7f060085;
        public static final int colorWorkOrderChecklistdefault = 0x7f060086;
        public static final int colorWorkOrderCorrective = 0x7f060087;
        public static final int colorWorkOrderCountCard = 0x7f060088;
        public static final int colorWorkOrderLateBy = 0x7f060089;
        public static final int colorWorkOrderListCard = 0x7f06008a;
        public static final int colorWorkOrderOncondition = 0x7f06008b;
        public static final int colorWorkOrderPartsDialogButtonPositive = 0x7f06008c;
        public static final int colorWorkOrderPerdictive = 0x7f06008d;
        public static final int colorWorkOrderPeriodic = 0x7f06008e;
        public static final int colorWorkOrderPreventive = 0x7f06008f;
        public static final int color_black = 0x7f060090;
        public static final int color_blue = 0x7f060091;
        public static final int color_breakdown = 0x7f060092;
        public static final int color_green = 0x7f060093;
        public static final int color_green_light = 0x7f060094;
        public static final int color_high = 0x7f060095;
        public static final int color_light_blue = 0x7f060096;
        public static final int color_light_white = 0x7f060097;
        public static final int color_low = 0x7f060098;
        public static final int color_normal = 0x7f060099;
        public static final int color_orange = 0x7f06009a;
        public static final int color_red = 0x7f06009b;
        public static final int color_red1 = 0x7f06009c;
        public static final int color_theme = 0x7f06009d;
        public static final int color_white = 0x7f06009e;
        public static final int devider_line = 0x7f0600d1;
        public static final int gray_btn_bg_color = 0x7f0600de;
        public static final int ic_launcher_background = 0x7f0600e2;
        public static final int ic_launcher_gm_helix_background = 0x7f0600e3;
        public static final int ic_launcher_gusa_foreground_background = 0x7f0600e4;
        public static final int ic_launcher_mcloud_background = 0x7f0600e5;
        public static final int ic_launcher_xhsense_background = 0x7f0600e6;
        public static final int op = 0x7f06038d;
        public static final int scanner_line = 0x7f06039e;
        public static final int text = 0x7f0603b3;
        public static final int text_input_layout_stroke_color = 0x7f0603b5;
        public static final int tfe_semi_transparent = 0x7f0603b6;
        public static final int usage_login_input = 0x7f0603bc;
    }

    public static final class dimen {
        private dimen() {}

        public static final int activity_horizontal_margin = 0x7f070051;
        public static final int activity_horizontal_margin_one = 0x7f070052;
        public static final int activity_vertical_margin = 0x7f070053;
        public static final int activity_vertical_margin_one = 0x7f070054;
        public static final int dimen_10dp = 0x7f070098;
        public static final int dimen_10sp = 0x7f070099;
        public static final int dimen_12dp = 0x7f07009a;
        public static final int dimen_12sp = 0x7f07009b;
        public static final int dimen_14dp = 0x7f07009c;
        public static final int dimen_14sp = 0x7f07009d;
        public static final int dimen_15dp = 0x7f07009e;
        public static final int dimen_15sp = 0x7f07009f;
        public static final int dimen_16dp = 0x7f0700a0;
        public static final int dimen_16sp = 0x7f0700a1;
        public static final int dimen_18dp = 0x7f0700a2;
        public static final int dimen_18sp = 0x7f0700a3;
        public static final int dimen_1dp = 0x7f0700a4;
        public static final int dimen_20dp = 0x7f0700a5;
        public static final int dimen_20sp = 0x7f0700a6;
        public static final int dimen_22dp = 0x7f0700a7;
        public static final int dimen_22sp = 0x7f0700a8;
        public static final int dimen_24dp = 0x7f0700a9;
        public static final int dimen_24sp = 0x7f0700aa;
        public static final int dimen_25dp = 0x7f0700ab;
        public static final int dimen_25sp = 0x7f0700ac;
        public static final int dimen_26dp = 0x7f0700ad;
        public static final int dimen_26sp = 0x7f0700ae;
        public static final int dimen_28dp = 0x7f0700af;
        public static final int dimen_28sp = 0x7f0700b0;
        public static final int dimen_2dp = 0x7f0700b1;
        public static final int dimen_2sp = 0x7f0700b2;
        public static final int dimen_30dp = 0x7f0700b3;
        public static final int dimen_30sp = 0x7f0700b4;
        public static final int dimen_40dp = 0x7f0700b5;
        public static final int dimen_4dp = 0x7f0700b6;
        public static final int dimen_4sp = 0x7f0700b7;
        public static final int dimen_50dp = 0x7f0700b8;
        public static final int dimen_5dp = 0x7f0700b9;
        public static final int dimen_5sp = 0x7f0700ba;
        public static final int dimen_60dp = 0x7f0700bb;
        public static final int dimen_6dp = 0x7f0700bc;
        public static final int dimen_6sp = 0x7f0700bd;
        public static final int dimen_70dp = 0x7f0700be;
        public static final int dimen_80dp = 0x7f0700bf;
        public static final int dimen_8dp = 0x7f0700c0;
        public static final int dimen_8sp = 0x7f0700c1;
        public static final int fab_margin = 0x7f0700c4;
        public static final int fotter_hight_login = 0x7f0700c9;
        public static final int header = 0x7f0700ca;
        public static final int layout_size = 0x7f0700d9;
        public static final int login_checkbox_margin = 0x7f0700dc;
        public static final int nav_header_height = 0x7f07034c;
        public static final int nav_header_vertical_spacing = 0x7f07034d;
        public static final int standard_100 = 0x7f070368;
        public static final int standard_12 = 0x7f070369;
        public static final int standard_145 = 0x7f07036a;
        public static final int standard_23 = 0x7f07036b;
        public static final int standard_55 = 0x7f07036c;
        public static final int text = 0x7f07037a;
        public static final int text_colon = 0x7f07037b;
    }

}
