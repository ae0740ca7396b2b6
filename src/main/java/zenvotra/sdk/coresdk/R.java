package zenvotra.sdk.coresdk;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int coreBackgroundColor = 2130968827;
        public static final int coreDialogBackground = 2130968828;
        public static final int corePartnerTimerCardBackground = 2130968829;
        public static final int corePartnersPrimaryColor = 2130968830;
        public static final int corePartnersSecondaryColor = 2130968831;
        public static final int coreSecondaryToggleBackgroundColor = 2130968832;
        public static final int coreSecondaryToggleOutlineColor = 2130968833;
        public static final int coreSecondaryToggleTextColor = 2130968834;
        public static final int coreTextColor = 2130968835;
        public static final int coreTimerTextColor = 2130968836;
        public static final int coreTopBarVibeColor = 2130968837;
        public static final int fullscreenBackgroundColor = 2130968987;
        public static final int fullscreenTextColor = 2130968988;
        public static final int isShowSummaryTest = 2130969036;
        public static final int isTestListProgressBarShown = 2130969037;
        public static final int testListSubTitleValue = 2130969455;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int custom_top_bar_back_button_margin_left = 2131165279;
        public static final int custom_top_bar_back_button_width = 2131165280;
        public static final int custom_top_bar_elevation = 2131165281;
        public static final int custom_top_bar_height = 2131165282;
        public static final int custom_top_bar_padding_top_bottom = 2131165283;
        public static final int custom_top_bar_title_margin_left = 2131165284;
        public static final int custom_top_bar_title_text_size = 2131165285;
        public static final int diagnostic_sdk_custom_dialog_body_margin_top_with_image = 2131165333;
        public static final int diagnostic_sdk_custom_dialog_body_margin_top_without_image = 2131165334;
        public static final int diagnostic_sdk_custom_dialog_body_padding_bottom = 2131165335;
        public static final int diagnostic_sdk_custom_dialog_body_padding_left = 2131165336;
        public static final int diagnostic_sdk_custom_dialog_body_padding_right = 2131165337;
        public static final int diagnostic_sdk_custom_dialog_body_padding_top_with_image = 2131165338;
        public static final int diagnostic_sdk_custom_dialog_body_padding_top_with_screengame = 2131165339;
        public static final int diagnostic_sdk_custom_dialog_body_padding_top_without_image = 2131165340;
        public static final int diagnostic_sdk_custom_dialog_content_text_size = 2131165341;
        public static final int diagnostic_sdk_custom_dialog_layout_margin_left = 2131165342;
        public static final int diagnostic_sdk_custom_dialog_layout_margin_right = 2131165343;
        public static final int diagnostic_sdk_custom_dialog_negative_button_text_size = 2131165344;
        public static final int diagnostic_sdk_custom_dialog_positive_button_text_size = 2131165345;
        public static final int diagnostic_sdk_custom_dialog_title_text_size = 2131165346;
        public static final int font_10 = 2131165353;
        public static final int font_11 = 2131165354;
        public static final int font_12 = 2131165355;
        public static final int font_13 = 2131165356;
        public static final int font_14 = 2131165357;
        public static final int font_15 = 2131165358;
        public static final int font_16 = 2131165359;
        public static final int font_17 = 2131165360;
        public static final int font_18 = 2131165361;
        public static final int font_19 = 2131165362;
        public static final int font_20 = 2131165363;
        public static final int font_21 = 2131165364;
        public static final int font_22 = 2131165365;
        public static final int font_23 = 2131165366;
        public static final int font_24 = 2131165367;
        public static final int font_25 = 2131165368;
        public static final int font_26 = 2131165369;
        public static final int font_27 = 2131165370;
        public static final int font_28 = 2131165371;
        public static final int font_29 = 2131165372;
        public static final int font_30 = 2131165373;
        public static final int font_no_resize_14 = 2131165374;
        public static final int font_no_resize_16 = 2131165375;
        public static final int font_no_resize_20 = 2131165376;
        public static final int font_no_resize_50 = 2131165377;
        public static final int padding1 = 2131165598;
        public static final int padding10 = 2131165599;
        public static final int padding100 = 2131165600;
        public static final int padding12 = 2131165601;
        public static final int padding15 = 2131165602;
        public static final int padding150 = 2131165603;
        public static final int padding16 = 2131165604;
        public static final int padding2 = 2131165605;
        public static final int padding20 = 2131165606;
        public static final int padding250 = 2131165607;
        public static final int padding3 = 2131165608;
        public static final int padding30 = 2131165609;
        public static final int padding300 = 2131165610;
        public static final int padding35 = 2131165611;
        public static final int padding5 = 2131165612;
        public static final int padding50 = 2131165613;
        public static final int padding6 = 2131165614;
        public static final int padding7 = 2131165615;
        public static final int padding70 = 2131165616;
        public static final int padding8 = 2131165617;

        private dimen() {
        }
    }

    public static final class string {
        public static final int accelerometer = 2131689503;
        public static final int app_name_core = 2131689507;
        public static final int bl_not_found_msg = 2131689509;
        public static final int ble_not_found_title = 2131689510;
        public static final int ble_skip_instruction = 2131689511;
        public static final int bluetooh_fail_instruction = 2131689512;
        public static final int bluetooth_label = 2131689513;
        public static final int bluetooth_success_instruction = 2131689514;
        public static final int cancel = 2131689518;
        public static final int clear_biometric_finish_intruction = 2131689552;
        public static final int clear_biometric_instruction = 2131689553;
        public static final int clear_pass_on_finish_msg = 2131689554;
        public static final int clear_pass_on_finish_title = 2131689555;
        public static final int confirm_manual_msg = 2131689578;
        public static final int confirm_manual_scan_msg = 2131689579;
        public static final int confirm_manual_scan_title = 2131689580;
        public static final int confirm_manual_title = 2131689581;
        public static final int core_after_this_continue = 2131689582;
        public static final int core_automated_test = 2131689583;
        public static final int core_back_buton_label = 2131689584;
        public static final int core_back_camera = 2131689585;
        public static final int core_back_label = 2131689586;
        public static final int core_bluetooth_fail_instruction = 2131689587;
        public static final int core_button_label = 2131689588;
        public static final int core_button_not_work_instruct = 2131689589;
        public static final int core_camera_check_desc = 2131689590;
        public static final int core_cancel_diagnostic_message = 2131689591;
        public static final int core_cancel_diagnostic_title = 2131689592;
        public static final int core_check_internet = 2131689593;
        public static final int core_check_label = 2131689594;
        public static final int core_check_vibration = 2131689595;
        public static final int core_choose_vibration_times = 2131689596;
        public static final int core_close_fold_device = 2131689597;
        public static final int core_continue_label = 2131689598;
        public static final int core_continue_testing_exit_dialog_btn_pos = 2131689599;
        public static final int core_diagnostic_sdk_button_detection_default_subtitle = 2131689600;
        public static final int core_exit_label = 2131689601;
        public static final int core_fail_not_detected = 2131689602;
        public static final int core_fail_test_group_label = 2131689603;
        public static final int core_fail_test_notif_message = 2131689604;
        public static final int core_fail_vibration_instruction = 2131689605;
        public static final int core_front_camera_label = 2131689606;
        public static final int core_function_fail_in_test = 2131689607;
        public static final int core_function_succeed_in_test = 2131689608;
        public static final int core_home_button_label = 2131689609;
        public static final int core_home_label = 2131689610;
        public static final int core_if_button_label = 2131689611;
        public static final int core_main_screen_fold = 2131689612;
        public static final int core_main_screen_postfix = 2131689613;
        public static final int core_next_label = 2131689614;
        public static final int core_next_with_doubledot = 2131689615;
        public static final int core_not_working_camera_instruction = 2131689616;
        public static final int core_open_fold_device_msg = 2131689617;
        public static final int core_power_buton_label = 2131689618;
        public static final int core_power_label = 2131689619;
        public static final int core_press_button_label = 2131689620;
        public static final int core_retry_label = 2131689621;
        public static final int core_sample_2_fail_test = 2131689622;
        public static final int core_screen_test_warning = 2131689623;
        public static final int core_sim_card_label = 2131689624;
        public static final int core_sim_setup_instruction = 2131689625;
        public static final int core_skip_label = 2131689626;
        public static final int core_start_label = 2131689627;
        public static final int core_success_fail_test_group_label = 2131689628;
        public static final int core_take_photo = 2131689629;
        public static final int core_test_accelerometer_content = 2131689630;
        public static final int core_test_accelerometer_label = 2131689631;
        public static final int core_test_caution_msg = 2131689632;
        public static final int core_test_failed_label = 2131689633;
        public static final int core_test_function_label = 2131689634;
        public static final int core_test_label = 2131689635;
        public static final int core_test_memory_content = 2131689636;
        public static final int core_test_memory_title = 2131689637;
        public static final int core_test_sim = 2131689638;
        public static final int core_test_sim_content = 2131689639;
        public static final int core_test_storage_content = 2131689640;
        public static final int core_test_storage_label = 2131689641;
        public static final int core_test_success_label = 2131689642;
        public static final int core_test_wifi = 2131689643;
        public static final int core_test_wifi_content = 2131689644;
        public static final int core_testing_button = 2131689645;
        public static final int core_testing_label = 2131689646;
        public static final int core_touch_screen_game = 2131689647;
        public static final int core_touch_screen_instruction = 2131689648;
        public static final int core_tradein_header_fail_notification = 2131689649;
        public static final int core_turn_on = 2131689650;
        public static final int core_vibration_label = 2131689651;
        public static final int core_volume_down_label = 2131689652;
        public static final int core_volume_up_label = 2131689653;
        public static final int core_wifi_setup_dialog_content = 2131689654;
        public static final int core_wrong_answer = 2131689655;
        public static final int dialog_finger_print = 2131689666;
        public static final int dialog_fingerprint_subtitle = 2131689667;
        public static final int dialog_negative_button = 2131689668;
        public static final int dialog_positive_button = 2131689669;
        public static final int done_label = 2131689670;
        public static final int enroll_fingerprint_instruction = 2131689671;
        public static final int enroll_fingerprint_title = 2131689672;
        public static final int enroll_now_label = 2131689673;
        public static final int exit_other_app_msg = 2131689675;
        public static final int fail_test_label = 2131689680;
        public static final int fingerprint_dont_have = 2131689682;
        public static final int fingerprint_label = 2131689688;
        public static final int fingerprint_skip_label = 2131689690;
        public static final int fingerprint_succeded_instruction = 2131689691;
        public static final int fingerprint_succeded_title = 2131689692;
        public static final int fingerprint_success = 2131689693;
        public static final int fingerprint_test_fail = 2131689694;
        public static final int fingerprint_test_label = 2131689695;
        public static final int flashlight_auto_fail_title = 2131689697;
        public static final int flashlight_fail_msg = 2131689698;
        public static final int flashlight_instruction = 2131689699;
        public static final int flashlight_label = 2131689700;
        public static final int flashlight_question_title = 2131689701;
        public static final int flashlight_skip_instruction = 2131689702;
        public static final int flashlight_success_test = 2131689703;
        public static final int flashlight_test_label = 2131689704;
        public static final int functional_test_title = 2131689705;
        public static final int zenvotra_trade_in_automated_test_button_skip = 2131689749;
        public static final int main_screen = 2131689912;
        public static final int manual_ble_title = 2131689913;
        public static final int manual_bluetooth_instruction = 2131689914;
        public static final int manual_check_torch_title = 2131689915;
        public static final int manual_torch_check_msg = 2131689916;
        public static final int memory = 2131689919;
        public static final int need_security_update_title = 2131689958;
        public static final int next_on_label = 2131689959;
        public static final int no_bluetooth_msg = 2131689960;
        public static final int no_flashlight_msg = 2131689961;
        public static final int no_label = 2131689962;
        public static final int not_present_label = 2131689963;
        public static final int off_label = 2131689964;
        public static final int on_label = 2131689965;
        public static final int play_integrity_api_not_available = 2131689971;
        public static final int play_integrity_app_not_installed = 2131689972;
        public static final int play_integrity_app_uid_mismatch = 2131689973;
        public static final int play_integrity_cannot_bind_to_service = 2131689974;
        public static final int play_integrity_google_server_unavailable = 2131689975;
        public static final int play_integrity_internal_error = 2131689976;
        public static final int play_integrity_network_error = 2131689977;
        public static final int play_integrity_no_error = 2131689978;
        public static final int play_integrity_nonce_to_long = 2131689979;
        public static final int play_integrity_nonce_to_short = 2131689980;
        public static final int play_integrity_play_services_not_found = 2131689981;
        public static final int play_integrity_play_store_account_not_found = 2131689982;
        public static final int play_integrity_play_store_not_found = 2131689983;
        public static final int play_integrity_too_many_request = 2131689984;
        public static final int play_integrity_unknown_error = 2131689985;
        public static final int play_integroty_nonce_is_not_base64 = 2131689986;
        public static final int pre_start_fingerprint_instruction = 2131689987;
        public static final int pre_test_torch_instruction = 2131689988;
        public static final int present_label = 2131689989;
        public static final int promt_scan_msg = 2131689992;
        public static final int question_flashlight_label = 2131689993;
        public static final int register_label = 2131689995;
        public static final int retry_msg = 2131689996;
        public static final int retry_turn_on_msg = 2131689997;
        public static final int scan_label = 2131689999;
        public static final int scan_prompt_title = 2131690000;
        public static final int searching_msg = 2131690004;
        public static final int secondary_screen = 2131690005;
        public static final int security_update_instruction = 2131690006;
        public static final int session_id_copied = 2131690007;
        public static final int sim_mandatory_fail_msg = 2131690008;
        public static final int skip_label = 2131690009;
        public static final int start_label = 2131690011;
        public static final int storage = 2131690019;
        public static final int test_bluetooth = 2131690022;
        public static final int title_delete_biometric = 2131690024;
        public static final int toast_biometric_data_exist = 2131690025;
        public static final int turn_on_fail_title = 2131690027;
        public static final int turnon_label = 2131690028;
        public static final int update_label = 2131690029;
        public static final int wait_incheck = 2131690030;
        public static final int wait_label_torch = 2131690031;
        public static final int wifi = 2131690032;
        public static final int yes_label = 2131690033;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131755018;
        public static final int Theme_Core = 2131755435;
        public static final int Theme_IGTDiagnosticApp = 2131755449;
        public static final int diagnostic_sdk_dialog = 2131755734;

        private style() {
        }
    }

    public static final class id {
        public static final int action_button = 2131296320;
        public static final int answer_1 = 2131296343;
        public static final int answer_2 = 2131296344;
        public static final int answer_3 = 2131296345;
        public static final int bd_img_horizontal_guideline_end = 2131296359;
        public static final int bd_img_horizontal_guideline_start = 2131296360;
        public static final int bd_img_vertical_guideline_end = 2131296361;
        public static final int bd_img_vertical_guideline_start = 2131296362;
        public static final int bd_img_view = 2131296363;
        public static final int bd_instruction = 2131296364;
        public static final int bd_instruction_fail = 2131296365;
        public static final int bd_lottie_view = 2131296366;
        public static final int bd_subtitle = 2131296367;
        public static final int bd_title = 2131296368;
        public static final int boxContainer = 2131296378;
        public static final int btnBottom = 2131296379;
        public static final int btnNegative = 2131296380;
        public static final int btnNormal = 2131296383;
        public static final int btnPositive = 2131296384;
        public static final int btnTakePhoto = 2131296386;
        public static final int btnUlang = 2131296387;
        public static final int button_detect_bottom_container = 2131296391;
        public static final int button_detect_info_test_success = 2131296392;
        public static final int button_detect_progress_overlay = 2131296393;
        public static final int button_detect_top_custom_action_bar = 2131296394;
        public static final int camera = 2131296397;
        public static final int camera_check_bottom_container = 2131296398;
        public static final int camera_check_progress_overlay = 2131296399;
        public static final int camera_view_hardware = 2131296400;
        public static final int cardView = 2131296402;
        public static final int card_view_link = 2131296403;
        public static final int cm2_info_container = 2131296428;
        public static final int cm2_instruction = 2131296429;
        public static final int cm2_instruction_fail = 2131296430;
        public static final int cm2_notice = 2131296431;
        public static final int cm2_subtitle = 2131296432;
        public static final int cm2_title = 2131296433;
        public static final int custom_screengame_timer = 2131296449;
        public static final int cv_camera = 2131296451;
        public static final int empty_ll = 2131296488;
        public static final int fail_test_notice = 2131296498;
        public static final int fullscreen_content = 2131296526;
        public static final int heading = 2131296537;
        public static final int imgStatus = 2131296551;
        public static final int imgTop = 2131296552;
        public static final int imgTopCard = 2131296553;
        public static final int info_test_fail = 2131296560;
        public static final int info_test_success = 2131296561;
        public static final int info_text = 2131296562;
        public static final int instruction_ll = 2131296564;
        public static final int llBtnGroupPositiveNegative = 2131296594;
        public static final int llContent = 2131296595;
        public static final int loading = 2131296596;
        public static final int loading_overlay_tv = 2131296597;
        public static final int mainFrame = 2131296600;
        public static final int overlay_progress = 2131296658;
        public static final int progressWaiting = 2131296676;
        public static final int progress_bar = 2131296677;
        public static final int progress_bar_timer = 2131296678;
        public static final int progress_overlay = 2131296681;
        public static final int recycler_view = 2131296687;
        public static final int retry = 2131296689;
        public static final int rlBtnGroupNormal = 2131296695;
        public static final int rvNumbers = 2131296707;
        public static final int sessionIdView = 2131296731;
        public static final int sg_background = 2131296733;
        public static final int sg_img_view = 2131296734;
        public static final int testExpandableList = 2131296790;
        public static final int testListCount = 2131296791;
        public static final int testListHead = 2131296792;
        public static final int testListIndicator = 2131296793;
        public static final int top_custom_action_bar = 2131296821;
        public static final int top_custom_back_button = 2131296822;
        public static final int top_custom_subtitle = 2131296824;
        public static final int top_custom_title = 2131296825;
        public static final int top_custom_title_container = 2131296826;
        public static final int top_progress_bar = 2131296827;
        public static final int torchView = 2131296828;
        public static final int tv_fail_label = 2131296840;
        public static final int tv_result_tesss = 2131296842;
        public static final int txtContent = 2131296846;
        public static final int txtName = 2131296851;
        public static final int txtNameLayout = 2131296852;
        public static final int txtTitle = 2131296856;
        public static final int txt_phone_display_name = 2131296861;
        public static final int txt_timer = 2131296865;
        public static final int vibrate_check_progress_overlay = 2131296873;
        public static final int vt_below_instruction = 2131296885;
        public static final int vt_img_horizontal_guideline_end = 2131296886;
        public static final int vt_img_horizontal_guideline_start = 2131296887;
        public static final int vt_img_vertical_guideline_end = 2131296888;
        public static final int vt_img_vertical_guideline_start = 2131296889;
        public static final int vt_img_view = 2131296890;
        public static final int vt_info_container = 2131296891;
        public static final int vt_instruction = 2131296892;
        public static final int vt_instruction_fail = 2131296893;
        public static final int vt_subtitle = 2131296894;
        public static final int vt_title = 2131296895;
        public static final int vt_vibrate_testing = 2131296896;

        private id() {
        }
    }

    public static final class layout {
        public static final int core_activity_camera_check = 2131492901;
        public static final int core_activity_common_testing = 2131492902;
        public static final int core_activity_main = 2131492903;
        public static final int core_activity_screen_game = 2131492904;
        public static final int core_activity_test_list = 2131492905;
        public static final int core_activity_vibrate_test = 2131492906;
        public static final int core_camera_texture_view = 2131492907;
        public static final int core_common_overlay_loading = 2131492908;
        public static final int core_custom_action_bar = 2131492909;
        public static final int core_custom_alert_dialog_view = 2131492910;
        public static final int core_empty_layout = 2131492911;
        public static final int core_include_progress_overlay = 2131492912;
        public static final int core_info_test_success = 2131492913;
        public static final int core_list_fail_test = 2131492914;
        public static final int core_list_pass_test = 2131492915;
        public static final int core_list_testing = 2131492916;
        public static final int core_screen_game_item = 2131492917;

        private layout() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2131886080;
        public static final int data_extraction_rules = 2131886081;

        private xml() {
        }
    }

    public static final class drawable {
        public static final int core_accelerometer_illustrator = 2131230838;
        public static final int core_accelerometer_img = 2131230839;
        public static final int core_automated_test_default = 2131230840;
        public static final int core_automated_test_fail = 2131230841;
        public static final int core_automated_test_success = 2131230842;
        public static final int core_automated_test_success_outline = 2131230843;
        public static final int core_back_button_test_img = 2131230844;
        public static final int core_bluetooth_illustration = 2131230845;
        public static final int core_bottom_bordered = 2131230846;
        public static final int core_chevron_down = 2131230847;
        public static final int core_chevron_up = 2131230848;
        public static final int core_custom_progress_bar_big = 2131230849;
        public static final int core_custom_progress_bar_screengame_timer = 2131230850;
        public static final int core_custom_progress_bar_testing = 2131230851;
        public static final int core_custom_progress_bar_top = 2131230852;
        public static final int core_custom_progress_bar_waiting_review = 2131230853;
        public static final int core_diagnostic_sdk_top_bar_leftarrow = 2131230854;
        public static final int core_fingerprint_illustration = 2131230855;
        public static final int core_group_list_indicator = 2131230856;
        public static final int core_home_button_test_img = 2131230857;
        public static final int core_zenvotra_trade_in_automated_test_fail = 2131230858;
        public static final int core_power_button_test_img = 2131230859;
        public static final int core_rounded_button = 2131230860;
        public static final int core_screen_game = 2131230861;
        public static final int core_screen_game_timer = 2131230862;
        public static final int core_shape_bottom = 2131230863;
        public static final int core_shape_top = 2131230864;
        public static final int core_sim_img = 2131230865;
        public static final int core_solid_warning_btn_bg = 2131230866;
        public static final int core_storage_illustration = 2131230867;
        public static final int core_toggle_primary_button = 2131230868;
        public static final int core_toggle_primary_button_2 = 2131230869;
        public static final int core_toggle_retry_button = 2131230870;
        public static final int core_toggle_secondary_button = 2131230871;
        public static final int core_torch_illustration = 2131230872;
        public static final int core_vibrate = 2131230873;
        public static final int core_volume_down_test_img = 2131230874;
        public static final int core_volume_up_test_img = 2131230875;
        public static final int core_wifi_illustration = 2131230876;
        public static final int ic_retry_gray = 2131230901;

        private drawable() {
        }
    }

    public static final class bool {
        public static final int coreIsTablet = 2131034114;

        private bool() {
        }
    }

    public static final class color {
        public static final int black = 2131099682;
        public static final int diagnostic_sdk_info_text_fail = 2131099748;
        public static final int diagnostic_sdk_text_primary = 2131099749;
        public static final int purple_200 = 2131099884;
        public static final int purple_500 = 2131099885;
        public static final int purple_700 = 2131099886;
        public static final int teal_200 = 2131099901;
        public static final int teal_700 = 2131099902;
        public static final int white = 2131099909;

        private color() {
        }
    }

    public static final class styleable {
        public static final int[] FullscreenAttrs = {attr.fullscreenBackgroundColor, attr.fullscreenTextColor};
        public static final int FullscreenAttrs_fullscreenBackgroundColor = 0;
        public static final int FullscreenAttrs_fullscreenTextColor = 1;

        private styleable() {
        }
    }
}
