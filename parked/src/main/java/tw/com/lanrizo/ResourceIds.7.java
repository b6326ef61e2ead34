package tw.com.lanrizo;

/**
 * Holder for int identifiers. It keeps no state; all data is the constants in the nested class.
 */
public final class ResourceIds {

    /**
     * Every field here is a static final int set from a literal, so Java treats it as a
     * compile-time constant. The compiler copies the value into each class that uses it. If a
     * value changes here, classes already compiled against the old value keep it until they are
     * recompiled too. Because they are constants, the fields can also serve as switch case labels,
     * which an ordinary int field cannot.
     */
    public static final class ViewIds {

        /**
         * Values rise by exactly one from each field to the next, in the order they are declared.
         * They start here at 0x7f0a0a6f and end at 0x7f0a0c33 on the last field. That is 0xc33 -
         * 0xa6f = 452 steps, so 453 fields. No two fields share a value, so any mix of them can
         * sit in one switch without a duplicate-label error. Every value is below 0x80000000, so
         * each one is a positive Java int. Comparing them as signed ints therefore gives the same
         * order as the declarations.
         */
        public static final int never_display = 0x7f0a0a6f;

        /**
         * Names are in plain character-code order, not case-insensitive order. Upper-case letters
         * sort before lower-case ones, so noScroll comes before none, even though a dictionary
         * would put none first. Any field added later has to follow the same rule to keep the
         * order intact.
         */
        public static final int noScroll = 0x7f0a0a70;

        public static final int none = 0x7f0a0a71;

        public static final int normal = 0x7f0a0a72;

        public static final int notification_background = 0x7f0a0a73;

        public static final int notification_main_column = 0x7f0a0a74;

        public static final int notification_main_column_container = 0x7f0a0a75;

        public static final int ns_raiders_list = 0x7f0a0a76;

        public static final int nsv_bottom_sheet = 0x7f0a0a77;

        public static final int nsv_covid_precaution_bottom_sheet = 0x7f0a0a78;

        public static final int nsv_covid_precaution_info_bottom_sheet = 0x7f0a0a79;

        public static final int nsv_covid_precaution_item_bottom_sheet = 0x7f0a0a7a;

        public static final int nsv_reservation_bottom_sheet = 0x7f0a0a7b;

        public static final int nsv_theme_pavilion_descri_bottom_sheet = 0x7f0a0a7c;

        public static final int off = 0x7f0a0a7d;

        public static final int on = 0x7f0a0a7e;

        public static final int open_graph = 0x7f0a0a7f;

        public static final int outline = 0x7f0a0a80;

        public static final int outward = 0x7f0a0a81;

        public static final int packed = 0x7f0a0a82;

        public static final int page = 0x7f0a0a83;

        public static final int parallax = 0x7f0a0a84;

        public static final int parent = 0x7f0a0a85;

        public static final int parentPanel = 0x7f0a0a86;

        /**
         * Upper-case letters sort before the underscore, and the underscore sorts before
         * lower-case letters. That is why parentRelative comes before parent_matrix here.
         */
        public static final int parentRelative = 0x7f0a0a87;

        public static final int parent_matrix = 0x7f0a0a88;

        public static final int password_toggle = 0x7f0a0a89;

        public static final int path = 0x7f0a0a8a;

        public static final int pathRelative = 0x7f0a0a8b;

        /**
         * The five pb_evaluate_list_head_start_per_ fields take adjacent values. per_n equals
         * per_1 + (n - 1), so per_5 = 0x7f0a0a8c + 4 = 0x7f0a0a90. Putting another field between
         * them would break that arithmetic.
         */
        public static final int pb_evaluate_list_head_start_per_1 = 0x7f0a0a8c;

        public static final int pb_evaluate_list_head_start_per_2 = 0x7f0a0a8d;

        public static final int pb_evaluate_list_head_start_per_3 = 0x7f0a0a8e;

        public static final int pb_evaluate_list_head_start_per_4 = 0x7f0a0a8f;

        public static final int pb_evaluate_list_head_start_per_5 = 0x7f0a0a90;

        /**
         * These five also form an unbroken run, from 0x7f0a0a91 for per_1 to 0x7f0a0a95 for per_5.
         * The run starts right after the last pb_evaluate_list_head_start_per_ value, 0x7f0a0a90.
         */
        public static final int pb_evaluate_start_per_1 = 0x7f0a0a91;

        public static final int pb_evaluate_start_per_2 = 0x7f0a0a92;

        public static final int pb_evaluate_start_per_3 = 0x7f0a0a93;

        public static final int pb_evaluate_start_per_4 = 0x7f0a0a94;

        public static final int pb_evaluate_start_per_5 = 0x7f0a0a95;

        public static final int peekHeight = 0x7f0a0a96;

        public static final int percent = 0x7f0a0a97;

        public static final int pin = 0x7f0a0a98;

        public static final int pn_item_count = 0x7f0a0a99;

        public static final int point_ticket_guideline = 0x7f0a0a9a;

        public static final int position = 0x7f0a0a9b;

        public static final int postLayout = 0x7f0a0a9c;

        public static final int post_type_item_count = 0x7f0a0a9d;

        public static final int pr_item_count = 0x7f0a0a9e;

        public static final int progress_bar = 0x7f0a0a9f;

        public static final int progress_circular = 0x7f0a0aa0;

        public static final int progress_horizontal = 0x7f0a0aa1;

        public static final int pu_item_count = 0x7f0a0aa2;

        public static final int pv_business_works_item = 0x7f0a0aa3;

        public static final int pv_pic_show = 0x7f0a0aa4;

        public static final int radio = 0x7f0a0aa5;

        public static final int radio_item_tmp = 0x7f0a0aa6;

        public static final int ratio = 0x7f0a0aa7;

        public static final int rectangles = 0x7f0a0aa8;

        public static final int reverseSawtooth = 0x7f0a0aa9;

        public static final int right = 0x7f0a0aaa;

        public static final int rightToLeft = 0x7f0a0aab;

        public static final int right_icon = 0x7f0a0aac;

        public static final int right_side = 0x7f0a0aad;

        public static final int root_layout = 0x7f0a0aae;

        public static final int rounded = 0x7f0a0aaf;

        public static final int row_index_key = 0x7f0a0ab0;

        public static final int rv_bt2004_home_list = 0x7f0a0ab1;

        public static final int rv_budget_set_bt_studio_list = 0x7f0a0ab2;

        public static final int rv_busihess_home_list = 0x7f0a0ab3;

        public static final int rv_business_all_list = 0x7f0a0ab4;

        public static final int rv_business_service_list = 0x7f0a0ab5;

        public static final int rv_business_studio_list = 0x7f0a0ab6;

        public static final int rv_business_works_list = 0x7f0a0ab7;

        public static final int rv_covid_precaution_bottom_info_list = 0x7f0a0ab8;

        public static final int rv_covid_precaution_bottom_item_list = 0x7f0a0ab9;

        public static final int rv_invitation_detail_item_list = 0x7f0a0aba;

        public static final int rv_invitation_reply_list = 0x7f0a0abb;

        public static final int rv_invitation_type_list = 0x7f0a0abc;

        public static final int rv_msg_list = 0x7f0a0abd;

        public static final int rv_my_invitation_share_list = 0x7f0a0abe;

        public static final int rv_my_matchmaking_list = 0x7f0a0abf;

        public static final int rv_my_task_store_list = 0x7f0a0ac0;

        public static final int rv_offer_list = 0x7f0a0ac1;

        public static final int rv_post_subject_list = 0x7f0a0ac2;

        public static final int rv_post_subject_notice_list = 0x7f0a0ac3;

        public static final int rv_post_subject_reply_list = 0x7f0a0ac4;

        public static final int rv_post_subject_reply_sub_list = 0x7f0a0ac5;

        public static final int rv_post_subject_track_list = 0x7f0a0ac6;

        public static final int rv_raiders_list = 0x7f0a0ac7;

        public static final int rv_studio_offer_list = 0x7f0a0ac8;

        public static final int rv_studio_works_all_list = 0x7f0a0ac9;

        public static final int rv_task_point_change_list = 0x7f0a0aca;

        public static final int rv_task_point_record_list = 0x7f0a0acb;

        public static final int rv_theme_pavilion_home_list = 0x7f0a0acc;

        public static final int rv_todolist_list = 0x7f0a0acd;

        public static final int rv_topic_list = 0x7f0a0ace;

        public static final int satellite = 0x7f0a0acf;

        public static final int save_non_transition_alpha = 0x7f0a0ad0;

        public static final int save_overlay_view = 0x7f0a0ad1;

        public static final int sawtooth = 0x7f0a0ad2;

        public static final int scale = 0x7f0a0ad3;

        public static final int screen = 0x7f0a0ad4;

        public static final int scroll = 0x7f0a0ad5;

        public static final int scrollIndicatorDown = 0x7f0a0ad6;

        public static final int scrollIndicatorUp = 0x7f0a0ad7;

        public static final int scrollView = 0x7f0a0ad8;

        public static final int scrollable = 0x7f0a0ad9;

        public static final int search_badge = 0x7f0a0ada;

        public static final int search_bar = 0x7f0a0adb;

        public static final int search_button = 0x7f0a0adc;

        public static final int search_close_btn = 0x7f0a0add;

        public static final int search_edit_frame = 0x7f0a0ade;

        public static final int search_go_btn = 0x7f0a0adf;

        public static final int search_mag_icon = 0x7f0a0ae0;

        public static final int search_plate = 0x7f0a0ae1;

        public static final int search_src_text = 0x7f0a0ae2;

        public static final int search_voice_btn = 0x7f0a0ae3;

        public static final int seekbar_trim_move = 0x7f0a0ae4;

        public static final int select_dialog_listview = 0x7f0a0ae5;

        public static final int selected = 0x7f0a0ae6;

        public static final int selection_type = 0x7f0a0ae7;

        public static final int share_active_use = 0x7f0a0ae8;

        public static final int share_post_subject_detail = 0x7f0a0ae9;

        public static final int share_studio_index = 0x7f0a0aea;

        public static final int shortcut = 0x7f0a0aeb;

        public static final int showCustom = 0x7f0a0aec;

        public static final int showHome = 0x7f0a0aed;

        public static final int showTitle = 0x7f0a0aee;

        public static final int simple_fragment = 0x7f0a0aef;

        public static final int sin = 0x7f0a0af0;

        public static final int skipCollapsed = 0x7f0a0af1;

        public static final int sl_invitation_detail_share_main = 0x7f0a0af2;

        public static final int slide = 0x7f0a0af3;

        public static final int small = 0x7f0a0af4;

        public static final int smallLabel = 0x7f0a0af5;

        public static final int snackbar_action = 0x7f0a0af6;

        public static final int snackbar_text = 0x7f0a0af7;

        public static final int snap = 0x7f0a0af8;

        public static final int snapMargins = 0x7f0a0af9;

        public static final int space_bottom_line = 0x7f0a0afa;

        public static final int spacer = 0x7f0a0afb;

        public static final int spline = 0x7f0a0afc;

        public static final int split_action_bar = 0x7f0a0afd;

        public static final int spread = 0x7f0a0afe;

        /**
         * spread_inside ends with the low byte at its maximum, 0x...0aff.
         */
        public static final int spread_inside = 0x7f0a0aff;

        /**
         * The step is still +1 even where the hex digits carry over. 0x7f0a0aff + 1 = 0x7f0a0b00.
         * Code that assumes the last two hex digits alone set the order would go wrong at this
         * point.
         */
        public static final int square = 0x7f0a0b00;

        public static final int src_atop = 0x7f0a0b01;

        public static final int src_in = 0x7f0a0b02;

        public static final int src_over = 0x7f0a0b03;

        public static final int srl_bt2004_home_list = 0x7f0a0b04;

        public static final int srl_business_all_list = 0x7f0a0b05;

        public static final int srl_business_service_list = 0x7f0a0b06;

        public static final int srl_business_studio_list = 0x7f0a0b07;

        public static final int srl_business_works_list = 0x7f0a0b08;

        public static final int srl_business_works_pic_list = 0x7f0a0b09;

        public static final int srl_consultant_list = 0x7f0a0b0a;

        public static final int srl_invitation_reply_list = 0x7f0a0b0b;

        public static final int srl_invitation_type_list = 0x7f0a0b0c;

        public static final int srl_like_home_list = 0x7f0a0b0d;

        public static final int srl_msg_list = 0x7f0a0b0e;

        public static final int srl_my_invitation_share_list = 0x7f0a0b0f;

        public static final int srl_my_matchmaking_list = 0x7f0a0b10;

        public static final int srl_myself_home = 0x7f0a0b11;

        public static final int srl_myself_system_notice_list = 0x7f0a0b12;

        public static final int srl_offer_list = 0x7f0a0b13;

        public static final int srl_post_subject_detail = 0x7f0a0b14;

        public static final int srl_post_subject_list = 0x7f0a0b15;

        public static final int srl_post_subject_notice_list = 0x7f0a0b16;

        public static final int srl_raiders_list = 0x7f0a0b17;

        public static final int srl_studio_evaluate_list = 0x7f0a0b18;

        public static final int srl_studio_offer_list = 0x7f0a0b19;

        public static final int srl_studio_service_list = 0x7f0a0b1a;

        public static final int srl_studio_video_list = 0x7f0a0b1b;

        public static final int srl_studio_works_all_list = 0x7f0a0b1c;

        public static final int srl_studio_works_list = 0x7f0a0b1d;

        public static final int srl_studio_works_pic_list = 0x7f0a0b1e;

        public static final int srl_task_point_change_list = 0x7f0a0b1f;

        public static final int srl_task_point_record_list = 0x7f0a0b20;

        public static final int srl_todolist_list = 0x7f0a0b21;

        public static final int srl_topic_list = 0x7f0a0b22;

        public static final int ssi_budget_amount = 0x7f0a0b23;

        public static final int standard = 0x7f0a0b24;

        public static final int start = 0x7f0a0b25;

        public static final int startHorizontal = 0x7f0a0b26;

        public static final int startToEnd = 0x7f0a0b27;

        public static final int startVertical = 0x7f0a0b28;

        public static final int staticLayout = 0x7f0a0b29;

        public static final int staticPostLayout = 0x7f0a0b2a;

        public static final int status_bar_latest_event_content = 0x7f0a0b2b;

        public static final int stop = 0x7f0a0b2c;

        public static final int stretch = 0x7f0a0b2d;

        public static final int submenuarrow = 0x7f0a0b2e;

        public static final int submit_area = 0x7f0a0b2f;

        public static final int sv_3dspace_list = 0x7f0a0b30;

        public static final int sv_add_reservation = 0x7f0a0b31;

        public static final int sv_bottom_joint_ask_studio_list_main = 0x7f0a0b32;

        public static final int sv_bottom_sheet = 0x7f0a0b33;

        public static final int sv_bt2004_home_list_notice_show_1_main = 0x7f0a0b34;

        public static final int sv_busihess_home_list = 0x7f0a0b35;

        public static final int sv_consultant_main = 0x7f0a0b36;

        public static final int sv_evaluate_info_main = 0x7f0a0b37;

        public static final int sv_home_list = 0x7f0a0b38;

        public static final int sv_item_reservation_feedback_list = 0x7f0a0b39;

        public static final int sv_login_main = 0x7f0a0b3a;

        public static final int sv_matchmaking_active_main = 0x7f0a0b3b;

        public static final int sv_matchmaking_active_more_info_main = 0x7f0a0b3c;

        public static final int sv_matchmaking_active_s_id_list_main = 0x7f0a0b3d;

        public static final int sv_matchmaking_active_w_id_list_main = 0x7f0a0b3e;

        public static final int sv_matchmaking_data_main = 0x7f0a0b3f;

        public static final int sv_matchmaking_more_info_main = 0x7f0a0b40;

        public static final int sv_my_basic_bt_list_main = 0x7f0a0b41;

        public static final int sv_myself_main = 0x7f0a0b42;

        public static final int sv_post_subject_type_list = 0x7f0a0b43;

        public static final int sv_pwd_update_main = 0x7f0a0b44;

        public static final int sv_reservation_detail_info = 0x7f0a0b45;

        public static final int sv_step_1 = 0x7f0a0b46;

        public static final int sv_step_2 = 0x7f0a0b47;

        public static final int sv_stickers_main = 0x7f0a0b48;

        public static final int sv_task_store_detail_main = 0x7f0a0b49;

        public static final int sv_theme_pavilion = 0x7f0a0b4a;

        public static final int sv_update_reservation = 0x7f0a0b4b;

        public static final int sv_venue_table_main = 0x7f0a0b4c;

        public static final int sv_verify_main = 0x7f0a0b4d;

        public static final int sw_apple_id_login_view = 0x7f0a0b4e;

        public static final int sw_check_day_point_notice = 0x7f0a0b4f;

        public static final int sw_post_subject_notice = 0x7f0a0b50;

        public static final int sw_system_notice = 0x7f0a0b51;

        public static final int sw_topic_notice = 0x7f0a0b52;

        public static final int tabMode = 0x7f0a0b53;

        public static final int tag_accessibility_actions = 0x7f0a0b54;

        public static final int tag_accessibility_clickable_spans = 0x7f0a0b55;

        public static final int tag_accessibility_heading = 0x7f0a0b56;

        public static final int tag_accessibility_pane_title = 0x7f0a0b57;

        public static final int tag_screen_reader_focusable = 0x7f0a0b58;

        public static final int tag_transition_group = 0x7f0a0b59;

        public static final int tag_unhandled_key_event_manager = 0x7f0a0b5a;

        public static final int tag_unhandled_key_listeners = 0x7f0a0b5b;

        public static final int tb_budget_set_bt_studio_list_main = 0x7f0a0b5c;

        public static final int tb_business_type_list_head = 0x7f0a0b5d;

        public static final int tb_corporation_home_title = 0x7f0a0b5e;

        public static final int tb_my_invitation_reply_head = 0x7f0a0b5f;

        public static final int tb_my_invitation_type_head = 0x7f0a0b60;

        public static final int tb_my_task_point_change_head = 0x7f0a0b61;

        public static final int tb_my_task_point_record_head = 0x7f0a0b62;

        public static final int tb_post_subject_home_info_count_title_other_main = 0x7f0a0b63;

        public static final int tb_post_subject_search_list_head = 0x7f0a0b64;

        public static final int tb_post_subject_track_list = 0x7f0a0b65;

        public static final int tb_raiders_list_head = 0x7f0a0b66;

        public static final int tb_studio_works_all_list_head = 0x7f0a0b67;

        public static final int tb_topic_list_head = 0x7f0a0b68;

        public static final int tc_item_count = 0x7f0a0b69;

        public static final int terrain = 0x7f0a0b6a;

        public static final int test_checkbox_android_button_tint = 0x7f0a0b6b;

        public static final int test_checkbox_app_button_tint = 0x7f0a0b6c;

        public static final int test_radiobutton_android_button_tint = 0x7f0a0b6d;

        public static final int test_radiobutton_app_button_tint = 0x7f0a0b6e;

        public static final int text = 0x7f0a0b6f;

        public static final int text2 = 0x7f0a0b70;

        public static final int textEnd = 0x7f0a0b71;

        public static final int textSpacerNoButtons = 0x7f0a0b72;

        public static final int textSpacerNoTitle = 0x7f0a0b73;

        public static final int textStart = 0x7f0a0b74;

        public static final int textTop = 0x7f0a0b75;

        /**
         * textView through textView7 are adjacent, from 0x7f0a0b76 up to 0x7f0a0b7c. The bare name
         * sorts first because a shorter prefix comes before any longer name that starts with it.
         */
        public static final int textView = 0x7f0a0b76;

        public static final int textView2 = 0x7f0a0b77;

        public static final int textView3 = 0x7f0a0b78;

        public static final int textView4 = 0x7f0a0b79;

        public static final int textView5 = 0x7f0a0b7a;

        public static final int textView6 = 0x7f0a0b7b;

        public static final int textView7 = 0x7f0a0b7c;

        /**
         * text_app_push_status_check_msg comes after textView7 because 'V' has a lower character
         * code than '_'.
         */
        public static final int text_app_push_status_check_msg = 0x7f0a0b7d;

        public static final int text_input_end_icon = 0x7f0a0b7e;

        public static final int text_input_error_icon = 0x7f0a0b7f;

        public static final int text_input_start_icon = 0x7f0a0b80;

        public static final int text_matchmaking_close_msg = 0x7f0a0b81;

        public static final int text_matchmaking_status_3_msg = 0x7f0a0b82;

        public static final int text_msg_detail_show_add_reservation_descri = 0x7f0a0b83;

        public static final int text_msg_detail_show_add_reservation_title = 0x7f0a0b84;

        public static final int text_msg_list_del_check_msg = 0x7f0a0b85;

        public static final int text_my_matchmaking_close_menu_fun_msg = 0x7f0a0b86;

        public static final int text_my_matchmaking_close_ok_fla1_fun_msg = 0x7f0a0b87;

        public static final int text_my_matchmaking_close_ok_fun_msg = 0x7f0a0b88;

        public static final int text_myself_basic_identity_type_msg = 0x7f0a0b89;

        public static final int text_network_error_msg = 0x7f0a0b8a;

        public static final int text_post_reply_fun_msg = 0x7f0a0b8b;

        public static final int text_post_subject_fun_msg = 0x7f0a0b8c;

        public static final int text_post_subject_not_mid_fun_msg = 0x7f0a0b8d;

        public static final int text_retry_msg_by_alertRetry = 0x7f0a0b8e;

        public static final int text_save_check_msg = 0x7f0a0b8f;

        public static final int text_ver_update_msg = 0x7f0a0b90;

        /**
         * textinput_counter comes after text_ver_update_msg because '_' has a lower character code
         * than 'i'.
         */
        public static final int textinput_counter = 0x7f0a0b91;

        public static final int textinput_error = 0x7f0a0b92;

        public static final int textinput_helper_text = 0x7f0a0b93;

        public static final int textinput_placeholder = 0x7f0a0b94;

        public static final int textinput_prefix_text = 0x7f0a0b95;

        public static final int textinput_suffix_text = 0x7f0a0b96;

        public static final int time = 0x7f0a0b97;

        public static final int title = 0x7f0a0b98;

        public static final int titleDividerNoCustom = 0x7f0a0b99;

        public static final int title_template = 0x7f0a0b9a;

        public static final int tl_item_count = 0x7f0a0b9b;

        public static final int tl_venue_table_list = 0x7f0a0b9c;

        public static final int toggle = 0x7f0a0b9d;

        public static final int top = 0x7f0a0b9e;

        public static final int topPanel = 0x7f0a0b9f;

        public static final int touch_outside = 0x7f0a0ba0;

        public static final int transitionToEnd = 0x7f0a0ba1;

        public static final int transitionToStart = 0x7f0a0ba2;

        public static final int transition_current_scene = 0x7f0a0ba3;

        public static final int transition_layout_save = 0x7f0a0ba4;

        public static final int transition_position = 0x7f0a0ba5;

        public static final int transition_scene_layoutid_cache = 0x7f0a0ba6;

        public static final int transition_transform = 0x7f0a0ba7;

        public static final int triangle = 0x7f0a0ba8;

        /**
         * Digits sort before letters. So tv_2001, tv_2002, tv_2003 and tv_2018 come before
         * tv_3dspace_count_str, and all of these come before tv_active_bottom_tips_0.
         */
        public static final int tv_2001 = 0x7f0a0ba9;

        public static final int tv_2002 = 0x7f0a0baa;

        public static final int tv_2003 = 0x7f0a0bab;

        public static final int tv_2018 = 0x7f0a0bac;

        public static final int tv_3dspace_count_str = 0x7f0a0bad;

        public static final int tv_3dspace_title = 0x7f0a0bae;

        public static final int tv_active_bottom_tips_0 = 0x7f0a0baf;

        public static final int tv_active_bottom_tips_1 = 0x7f0a0bb0;

        public static final int tv_active_info_descri = 0x7f0a0bb1;

        public static final int tv_active_info_title = 0x7f0a0bb2;

        public static final int tv_active_top_tags = 0x7f0a0bb3;

        public static final int tv_add_contact_self_close_result = 0x7f0a0bb4;

        public static final int tv_add_contact_self_mobile = 0x7f0a0bb5;

        public static final int tv_add_contact_self_mobile_error = 0x7f0a0bb6;

        public static final int tv_add_contact_self_mobile_result = 0x7f0a0bb7;

        public static final int tv_add_contact_self_msg = 0x7f0a0bb8;

        public static final int tv_add_contact_self_my_name = 0x7f0a0bb9;

        public static final int tv_add_contact_self_my_name_error = 0x7f0a0bba;

        public static final int tv_add_contact_self_my_name_result = 0x7f0a0bbb;

        public static final int tv_add_contact_self_send_set = 0x7f0a0bbc;

        public static final int tv_add_contact_self_studio_name = 0x7f0a0bbd;

        public static final int tv_add_contact_self_studio_service_time = 0x7f0a0bbe;

        public static final int tv_add_contact_self_time_code = 0x7f0a0bbf;

        public static final int tv_add_contact_self_time_code_error = 0x7f0a0bc0;

        public static final int tv_add_contact_self_time_code_result = 0x7f0a0bc1;

        public static final int tv_add_evaluate_star_tips = 0x7f0a0bc2;

        public static final int tv_add_evaluate_target_name = 0x7f0a0bc3;

        public static final int tv_add_post_right_btn = 0x7f0a0bc4;

        public static final int tv_add_post_subject_name = 0x7f0a0bc5;

        public static final int tv_add_post_subject_new_pic_camera = 0x7f0a0bc6;

        public static final int tv_add_post_subject_new_pic_upload = 0x7f0a0bc7;

        public static final int tv_add_post_subject_new_text = 0x7f0a0bc8;

        public static final int tv_add_post_subject_type = 0x7f0a0bc9;

        public static final int tv_add_reservation_descri_title = 0x7f0a0bca;

        public static final int tv_add_reservation_hi_cancel = 0x7f0a0bcb;

        public static final int tv_add_reservation_hi_title = 0x7f0a0bcc;

        public static final int tv_add_reservation_mobile_title = 0x7f0a0bcd;

        public static final int tv_add_reservation_name_title = 0x7f0a0bce;

        public static final int tv_add_reservation_ok_cloase = 0x7f0a0bcf;

        public static final int tv_add_reservation_ok_descri = 0x7f0a0bd0;

        public static final int tv_add_reservation_ok_title = 0x7f0a0bd1;

        public static final int tv_add_reservation_studio_info_business_time = 0x7f0a0bd2;

        public static final int tv_add_reservation_studio_info_name = 0x7f0a0bd3;

        public static final int tv_add_reservation_tables_number_cancel = 0x7f0a0bd4;

        public static final int tv_add_reservation_tables_number_title = 0x7f0a0bd5;

        public static final int tv_add_reservation_top_tips = 0x7f0a0bd6;

        public static final int tv_add_reservation_weddingday_title = 0x7f0a0bd7;

        public static final int tv_add_reservation_ymdhi_title = 0x7f0a0bd8;

        public static final int tv_add_todolist_ok_show = 0x7f0a0bd9;

        public static final int tv_address_all = 0x7f0a0bda;

        public static final int tv_address_all_new = 0x7f0a0bdb;

        public static final int tv_advanced_where = 0x7f0a0bdc;

        public static final int tv_advert_tag_title = 0x7f0a0bdd;

        public static final int tv_advert_title = 0x7f0a0bde;

        public static final int tv_advert_top_title = 0x7f0a0bdf;

        public static final int tv_alert_title = 0x7f0a0be0;

        public static final int tv_also_wedding_day = 0x7f0a0be1;

        public static final int tv_amount_max = 0x7f0a0be2;

        public static final int tv_amount_min = 0x7f0a0be3;

        public static final int tv_amount_tips = 0x7f0a0be4;

        public static final int tv_apple_link = 0x7f0a0be5;

        public static final int tv_apple_members_clause_1 = 0x7f0a0be6;

        public static final int tv_apple_name = 0x7f0a0be7;

        public static final int tv_ask = 0x7f0a0be8;

        public static final int tv_ask_bottom_tips = 0x7f0a0be9;

        public static final int tv_ask_main = 0x7f0a0bea;

        public static final int tv_ask_multiple_close = 0x7f0a0beb;

        public static final int tv_ask_multiple_evaluate_count_str = 0x7f0a0bec;

        public static final int tv_ask_multiple_m_id_hidden = 0x7f0a0bed;

        public static final int tv_ask_multiple_name = 0x7f0a0bee;

        public static final int tv_author_name = 0x7f0a0bef;

        public static final int tv_backdrop_bg_color = 0x7f0a0bf0;

        public static final int tv_badge_count = 0x7f0a0bf1;

        /**
         * tv_badge_type1 to tv_badge_type3 hold adjacent values, 0x7f0a0bf2 to 0x7f0a0bf4. Each
         * one is one more than tv_badge_count at 0x7f0a0bf1.
         */
        public static final int tv_badge_type1 = 0x7f0a0bf2;

        public static final int tv_badge_type2 = 0x7f0a0bf3;

        public static final int tv_badge_type3 = 0x7f0a0bf4;

        public static final int tv_big_pic_top_h = 0x7f0a0bf5;

        /**
         * tv_bname comes before tv_bname_show_tmp because a name sorts before any longer name that
         * begins with it.
         */
        public static final int tv_bname = 0x7f0a0bf6;

        public static final int tv_bname_show_tmp = 0x7f0a0bf7;

        public static final int tv_bottom_call_menu_cancel = 0x7f0a0bf8;

        public static final int tv_bottom_hot_title = 0x7f0a0bf9;

        public static final int tv_bottom_joint_ask_info_to_corporation_home = 0x7f0a0bfa;

        public static final int tv_bottom_reservation_detail_menu_fun_title = 0x7f0a0bfb;

        public static final int tv_bottom_task_store_detail_exchange_menu_fun_top_title = 0x7f0a0bfc;

        public static final int tv_bt2004_home_hs2li_hot_msg = 0x7f0a0bfd;

        public static final int tv_bt2004_home_hs2li_hot_msg_service1 = 0x7f0a0bfe;

        /**
         * This field again has the low byte at 0xff, 0x7f0a0bff.
         */
        public static final int tv_bt2004_home_hs2li_last_item = 0x7f0a0bff;

        /**
         * The carry reaches a new hex digit here. 0x7f0a0bff + 1 = 0x7f0a0c00. The third hex digit
         * from the end goes from b to c, and the step between fields is still one.
         */
        public static final int tv_bt2004_home_hs2li_last_item_service1 = 0x7f0a0c00;

        public static final int tv_bt2004_home_hs2li_line1 = 0x7f0a0c01;

        public static final int tv_bt2004_home_hs2li_line1_service1 = 0x7f0a0c02;

        public static final int tv_bt2004_home_hs2li_line1_service2 = 0x7f0a0c03;

        public static final int tv_bt2004_home_hs2li_line2_service2 = 0x7f0a0c04;

        public static final int tv_bt2004_home_hs2li_service_descri_service2 = 0x7f0a0c05;

        public static final int tv_bt2004_home_hs2li_service_title_service2 = 0x7f0a0c06;

        public static final int tv_bt2004_home_hs2li_studio_eval_info_star = 0x7f0a0c07;

        public static final int tv_bt2004_home_hs2li_studio_eval_info_star_count = 0x7f0a0c08;

        public static final int tv_bt2004_home_hs2li_studio_hot_msg_service2 = 0x7f0a0c09;

        public static final int tv_bt2004_home_hs2li_studio_is_ir = 0x7f0a0c0a;

        public static final int tv_bt2004_home_hs2li_studio_is_ir_service1 = 0x7f0a0c0b;

        public static final int tv_bt2004_home_hs2li_studio_name = 0x7f0a0c0c;

        public static final int tv_bt2004_home_hs2li_studio_name_service1 = 0x7f0a0c0d;

        public static final int tv_bt2004_home_hs2li_studio_name_service2 = 0x7f0a0c0e;

        public static final int tv_bt2004_home_hs2li_studio_price_mark = 0x7f0a0c0f;

        public static final int tv_bt2004_home_hs2li_studio_price_mark_service1 = 0x7f0a0c10;

        public static final int tv_bt2004_home_hs2li_studio_price_mark_service2 = 0x7f0a0c11;

        public static final int tv_bt2004_home_hs2li_studio_price_show = 0x7f0a0c12;

        public static final int tv_bt2004_home_hs2li_studio_price_show_service1 = 0x7f0a0c13;

        public static final int tv_bt2004_home_hs2li_studio_price_show_service2 = 0x7f0a0c14;

        public static final int tv_bt2004_home_hs2li_studio_tables_msg = 0x7f0a0c15;

        public static final int tv_bt2004_home_hs2li_studio_unit = 0x7f0a0c16;

        public static final int tv_bt2004_home_hs2li_studio_unit_service1 = 0x7f0a0c17;

        public static final int tv_bt2004_home_hs2li_studio_unit_service2 = 0x7f0a0c18;

        public static final int tv_bt2004_home_hs2pic3li_active_title = 0x7f0a0c19;

        public static final int tv_bt2004_home_hs2pic3li_hot_title_1 = 0x7f0a0c1a;

        public static final int tv_bt2004_home_hs2pic3li_hot_title_2 = 0x7f0a0c1b;

        public static final int tv_bt2004_home_hs2pic3li_hot_title_3 = 0x7f0a0c1c;

        public static final int tv_bt2004_home_hs2pic3li_hot_title_main = 0x7f0a0c1d;

        public static final int tv_bt2004_home_hs2pic3li_last_item = 0x7f0a0c1e;

        public static final int tv_bt2004_home_hs2pic3li_studio_hot_msg = 0x7f0a0c1f;

        public static final int tv_bt2004_home_hs2pic3li_studio_name = 0x7f0a0c20;

        public static final int tv_bt2004_home_hs2pic3li_studio_price_mark = 0x7f0a0c21;

        public static final int tv_bt2004_home_hs2pic3li_studio_price_show = 0x7f0a0c22;

        public static final int tv_bt2004_home_hs2pic3li_studio_unit = 0x7f0a0c23;

        public static final int tv_bt2004_home_hss1li_editor_name_v2 = 0x7f0a0c24;

        public static final int tv_bt2004_home_hss1li_editor_review_body = 0x7f0a0c25;

        public static final int tv_bt2004_home_hss1li_editor_review_title = 0x7f0a0c26;

        public static final int tv_bt2004_home_hss1li_editor_type_title_v2 = 0x7f0a0c27;

        public static final int tv_bt2004_home_hss1li_evaluate_count_v2 = 0x7f0a0c28;

        public static final int tv_bt2004_home_hss1li_go_studio = 0x7f0a0c29;

        public static final int tv_bt2004_home_hss1li_go_studio_v2 = 0x7f0a0c2a;

        public static final int tv_bt2004_home_hss1li_service_count_v2 = 0x7f0a0c2b;

        public static final int tv_bt2004_home_hss1li_studio_name = 0x7f0a0c2c;

        public static final int tv_bt2004_home_hss1li_studio_name_v2 = 0x7f0a0c2d;

        public static final int tv_bt2004_home_hss1li_times_loc_v2 = 0x7f0a0c2e;

        public static final int tv_bt2004_home_hss1li_v2_editor_review_body = 0x7f0a0c2f;

        public static final int tv_bt2004_home_hss1li_work_count_v2 = 0x7f0a0c30;

        public static final int tv_bt2004_home_list_head = 0x7f0a0c31;

        public static final int tv_bt2004_home_list_horizontal_show_2_pic_3_more = 0x7f0a0c32;

        /**
         * This is the highest value in the class, 0x7f0a0c33. Since the values rise in declaration
         * order, any field added after it must take 0x7f0a0c34 or more to keep every value unique.
         */
        public static final int tv_bt2004_home_list_horizontal_show_2_pic_3_title = 0x7f0a0c33;
    }
}
