package tw.com.lanrizo;

/**
 * Holder for int identifiers, grouped by kind into nested classes and read as
 * ResourceIds.ViewIds.NAME. The class is final, so it cannot be subclassed to add or shadow
 * members.
 */
public final class ResourceIds {
    // View identifier constants.
    public static final class ViewIds {
        /**
         * Every field initialized with a literal is a compile-time constant, so javac copies its
         * value into each class that reads it. A changed value reaches those classes only after
         * they are recompiled too.
         */
        public static final int ALT = 2131361792;
        public static final int BOTTOM_END = 2131361793;
        public static final int BOTTOM_START = 2131361794;
        public static final int CTRL = 2131361795;
        public static final int FUNCTION = 2131361796;
        public static final int META = 2131361797;
        public static final int NO_DEBUG = 2131361798;
        public static final int SHIFT = 2131361799;
        public static final int SHOW_ALL = 2131361800;
        public static final int SHOW_PATH = 2131361801;
        public static final int SHOW_PROGRESS = 2131361802;
        public static final int SYM = 2131361803;
        public static final int TOP_END = 2131361804;
        public static final int TOP_START = 2131361805;
        public static final int accelerate = 2131361806;
        public static final int accessibility_action_clickable_span = 2131361807;
        public static final int accessibility_custom_action_0 = 2131361808;
        public static final int accessibility_custom_action_1 = 2131361809;
        /**
         * The suffixes follow text order, not numeric order, so _10 through _19 sit between _1 and
         * _2. Here 2131361810 belongs to _10, and _2 is 2131361820. The number in a name cannot be
         * used to work out its value.
         */
        public static final int accessibility_custom_action_10 = 2131361810;
        public static final int accessibility_custom_action_11 = 2131361811;
        public static final int accessibility_custom_action_12 = 2131361812;
        public static final int accessibility_custom_action_13 = 2131361813;
        public static final int accessibility_custom_action_14 = 2131361814;
        public static final int accessibility_custom_action_15 = 2131361815;
        public static final int accessibility_custom_action_16 = 2131361816;
        public static final int accessibility_custom_action_17 = 2131361817;
        public static final int accessibility_custom_action_18 = 2131361818;
        public static final int accessibility_custom_action_19 = 2131361819;
        public static final int accessibility_custom_action_2 = 2131361820;
        public static final int accessibility_custom_action_20 = 2131361821;
        public static final int accessibility_custom_action_21 = 2131361822;
        public static final int accessibility_custom_action_22 = 2131361823;
        public static final int accessibility_custom_action_23 = 2131361824;
        public static final int accessibility_custom_action_24 = 2131361825;
        public static final int accessibility_custom_action_25 = 2131361826;
        public static final int accessibility_custom_action_26 = 2131361827;
        public static final int accessibility_custom_action_27 = 2131361828;
        public static final int accessibility_custom_action_28 = 2131361829;
        public static final int accessibility_custom_action_29 = 2131361830;
        public static final int accessibility_custom_action_3 = 2131361831;
        public static final int accessibility_custom_action_30 = 2131361832;
        public static final int accessibility_custom_action_31 = 2131361833;
        public static final int accessibility_custom_action_4 = 2131361834;
        public static final int accessibility_custom_action_5 = 2131361835;
        public static final int accessibility_custom_action_6 = 2131361836;
        public static final int accessibility_custom_action_7 = 2131361837;
        public static final int accessibility_custom_action_8 = 2131361838;
        public static final int accessibility_custom_action_9 = 2131361839;
        /**
         * Within names that share a prefix, '0' (0x30) sorts before '_' (0x5F), which sorts before
         * lower-case letters. That places action0 ahead of action_bar, and actions after
         * action_text.
         */
        public static final int action0 = 2131361840;
        public static final int action_bar = 2131361841;
        public static final int action_bar_activity_content = 2131361842;
        public static final int action_bar_container = 2131361843;
        public static final int action_bar_root = 2131361844;
        public static final int action_bar_spinner = 2131361845;
        public static final int action_bar_subtitle = 2131361846;
        public static final int action_bar_title = 2131361847;
        public static final int action_container = 2131361848;
        public static final int action_context_bar = 2131361849;
        public static final int action_divider = 2131361850;
        public static final int action_image = 2131361851;
        public static final int action_menu_divider = 2131361852;
        public static final int action_menu_presenter = 2131361853;
        public static final int action_mode_bar = 2131361854;
        public static final int action_mode_bar_stub = 2131361855;
        public static final int action_mode_close_button = 2131361856;
        public static final int action_text = 2131361857;
        public static final int actions = 2131361858;
        public static final int activity_chooser_view_content = 2131361859;
        public static final int add = 2131361860;
        public static final int adjust_height = 2131361861;
        public static final int adjust_width = 2131361862;
        public static final int alertTitle = 2131361863;
        public static final int aligned = 2131361864;
        public static final int all = 2131361865;
        public static final int always = 2131361866;
        public static final int animateToEnd = 2131361867;
        public static final int animateToStart = 2131361868;
        /**
         * A static final field with no initializer is not a constant expression. It cannot appear
         * as a switch case label or annotation element, and its value is read when the code runs
         * instead of being copied into callers. The same applies to every other field here
         * declared without a value.
         */
        public static final int appbar;
        public static final int asConfigured = 2131361870;
        public static final int async = 2131361871;
        public static final int auto = 2131361872;
        public static final int autoComplete = 2131361873;
        public static final int autoCompleteToEnd = 2131361874;
        public static final int autoCompleteToStart = 2131361875;
        public static final int automatic = 2131361876;
        /**
         * Among the badge_icon_ names, the digit-suffixed entries come before
         * badge_icon_bt2004_home, because digits sort before letters.
         */
        public static final int badge_icon_1;
        public static final int badge_icon_2 = 2131361878;
        public static final int badge_icon_3 = 2131361879;
        public static final int badge_icon_4;
        public static final int badge_icon_5;
        public static final int badge_icon_6;
        public static final int badge_icon_bt2004_home;
        public static final int badge_icon_consultant_msg_no_read;
        public static final int badge_icon_like_count;
        public static final int badge_icon_metchmaking_count;
        public static final int badge_icon_raiders;
        public static final int badge_icon_role2_1;
        public static final int badge_icon_role2_2;
        public static final int badge_icon_role2_3 = 2131361890;
        public static final int badge_icon_role2_4;
        public static final int badge_icon_service;
        public static final int barrier = 2131361893;
        public static final int baseline = 2131361894;
        public static final int beginOnFirstDraw = 2131361895;
        public static final int beginning = 2131361896;
        public static final int blocking = 2131361897;
        public static final int bottom = 2131361898;
        public static final int bounce = 2131361899;
        public static final int box_count = 2131361900;
        public static final int browser_actions_header_text = 2131361901;
        public static final int browser_actions_menu_item_icon = 2131361902;
        public static final int browser_actions_menu_item_text = 2131361903;
        public static final int browser_actions_menu_items = 2131361904;
        public static final int browser_actions_menu_view = 2131361905;
        /**
         * All bt_ names come before any btn_ name, because '_' (0x5F) sorts before 'n' (0x6E).
         * btn_login_submit is therefore at position 206 and holds 2131361998.
         */
        public static final int bt_add_contact_self;
        public static final int bt_add_evaluate_nodata;
        public static final int bt_add_question;
        public static final int bt_add_reservation;
        public static final int bt_all_3dspace;
        public static final int bt_all_evaluate;
        public static final int bt_all_service;
        public static final int bt_all_video;
        public static final int bt_all_works;
        public static final int bt_apple_to_login;
        /**
         * The _actived and _none pair differ only in the suffix and hold consecutive values,
         * 2131361916 and 2131361917.
         */
        public static final int bt_ask_multiple_check_actived = 2131361916;
        public static final int bt_ask_multiple_check_none = 2131361917;
        public static final int bt_ask_multiple_send;
        public static final int bt_bottom_ask;
        public static final int bt_bottom_item_count;
        public static final int bt_clause_version_ok;
        public static final int bt_clause_version_ok_def;
        public static final int bt_close_loginout;
        public static final int bt_detail_home_login;
        public static final int bt_evaluate_ask;
        public static final int bt_fb_to_login;
        public static final int bt_head_top_about;
        public static final int bt_head_top_evaluate;
        public static final int bt_head_top_service;
        public static final int bt_head_top_topic;
        public static final int bt_head_top_works;
        public static final int bt_invitation_start;
        /**
         * The _left and _right entries for each prefix are adjacent, so each _right value is one
         * more than its _left value, for example 2131361933 and 2131361934.
         */
        public static final int bt_is_like_0_01_left = 2131361933;
        public static final int bt_is_like_0_01_right = 2131361934;
        public static final int bt_is_like_1_01_left = 2131361935;
        public static final int bt_is_like_1_01_right = 2131361936;
        public static final int bt_item_count;
        public static final int bt_list_home_login;
        public static final int bt_login;
        public static final int bt_loginout_go;
        public static final int bt_matchmaking_active_check_actived;
        public static final int bt_matchmaking_active_check_none;
        public static final int bt_matchmaking_detail_all_studio_list_more;
        public static final int bt_matchmaking_detail_candidate_studio_list_more;
        public static final int bt_matchmaking_next;
        public static final int bt_matchmaking_submit;
        public static final int bt_mobile_send_code;
        public static final int bt_my_matchmaking_list_add;
        public static final int bt_my_matchmaking_login;
        public static final int bt_my_matchmaking_menu_by_flag_1_studio_no;
        public static final int bt_my_matchmaking_menu_by_flag_1_studio_ok_send;
        public static final int bt_my_matchmaking_menu_by_flag_99_ok;
        public static final int bt_my_matchmaking_menu_by_flag_99_ok_def;
        public static final int bt_myself_login;
        public static final int bt_no_data_btn;
        public static final int bt_not_login;
        public static final int bt_now_bt_name;
        public static final int bt_offer_info_ok_to_add;
        public static final int bt_offer_info_ok_to_list;
        public static final int bt_offer_info_send;
        public static final int bt_offer_info_send_def;
        public static final int bt_offer_list_add;
        public static final int bt_offer_list_add_v2;
        public static final int bt_reg_next_new;
        public static final int bt_reservation_detail_menu_by_flag45_def;
        public static final int bt_reservation_detail_menu_by_flag45_ok;
        public static final int bt_reservation_detail_menu_by_flag67_def;
        public static final int bt_reservation_detail_menu_by_flag67_ok;
        public static final int bt_reservation_detail_save_no;
        public static final int bt_reservation_detail_save_yes;
        public static final int bt_reservation_feedback_role1_2;
        public static final int bt_reservation_feedback_role1_3;
        public static final int bt_search_vendors;
        public static final int bt_service_ask;
        public static final int bt_service_list_ask;
        public static final int bt_studio_offer_ask;
        public static final int bt_to_ask_msg;
        public static final int bt_todolist_info_send;
        public static final int bt_todolist_info_send_def;
        public static final int bt_todolist_login;
        public static final int bt_top_about;
        public static final int bt_top_evaluate;
        public static final int bt_top_service;
        public static final int bt_top_topic;
        public static final int bt_top_works;
        public static final int bt_type_item_list_go;
        public static final int bt_update_basic;
        public static final int bt_update_pwd;
        public static final int bt_update_reservation;
        public static final int bt_venue_table_ask;
        public static final int bt_venue_table_list_ask;
        public static final int bt_verify_code_check;
        public static final int bt_video_ask;
        public static final int bt_video_list_ask;
        public static final int bt_works_ask;
        public static final int bt_works_list_ask;
        public static final int btn_add_reservation_ok_cloase;
        /**
         * The value matches the position rule: 2131361792 + 206 = 2131361998. Any field added
         * earlier in the list would shift it.
         */
        public static final int btn_login_submit = 2131361998;
        public static final int btn_update_reservation_ok_cloase;
        public static final int button = 2131362000;
        public static final int button4;
        public static final int button5;
        public static final int buttonPanel = 2131362003;
        public static final int cancel_action = 2131362004;
        public static final int cancel_button = 2131362005;
        public static final int center = 2131362006;
        public static final int center_horizontal = 2131362007;
        public static final int center_vertical = 2131362008;
        public static final int chain = 2131362009;
        public static final int chains = 2131362010;
        public static final int checkbox = 2131362011;
        public static final int checked = 2131362012;
        public static final int chip = 2131362013;
        /**
         * chip1 to chip3 come before chip_group, because digits sort before '_'. Their values,
         * 2131362014 to 2131362016, run ahead of chip_group at 2131362017.
         */
        public static final int chip1 = 2131362014;
        public static final int chip2 = 2131362015;
        public static final int chip3 = 2131362016;
        public static final int chip_group = 2131362017;
        public static final int chronometer = 2131362018;
        public static final int ci_vip_items_cover;
        public static final int circle_center = 2131362020;
        public static final int civ_theme_pavilion_service_list_evaluate_pic;
        public static final int civ_theme_pavilion_studio_list_evaluate_pic;
        public static final int civ_theme_pavilion_works_list_evaluate_pic;
        public static final int cl_add_post_subject_new_main;
        public static final int cl_bt2004_home_hs2li_main;
        public static final int cl_bt2004_home_hs2li_main_service1;
        public static final int cl_bt2004_home_hs2li_main_service2;
        public static final int cl_bt2004_home_hs2pic3li_main;
        /**
         * The _v2 variant directly follows its base name, because the base is a prefix of it and a
         * shorter prefix sorts first. That gives 2131362029 and 2131362030.
         */
        public static final int cl_bt2004_home_hss2li_main = 2131362029;
        public static final int cl_bt2004_home_hss2li_v2_main = 2131362030;
        public static final int cl_bt2004_home_list_ss4_list_item_1;
        public static final int cl_bt2004_home_list_ss4_list_item_2;
        public static final int cl_bt2004_home_list_ss4_list_item_3;
        public static final int cl_bt2004_home_list_ss4_list_item_4;
        public static final int cl_budget_set_bt_main;
        public static final int cl_budget_set_other_main;
        public static final int cl_business_home_list_01_to_list;
        public static final int cl_business_home_list_title_01_to_list;
        public static final int cl_home_info_main;
        public static final int cl_invitation_detail_pic_trim_show_2;
        public static final int cl_main = 2131362041;
        public static final int cl_matchmaking_active_s_id_list_main;
        public static final int cl_matchmaking_active_w_id_list_main;
        public static final int cl_studio_big_pic_main;
        public static final int cl_task_point_change_status_main;
        public static final int cl_theme_pavilion_studio_list_studio_big_pic_main;
        public static final int clear_text = 2131362047;
        public static final int clip_horizontal = 2131362048;
        public static final int clip_vertical = 2131362049;
        public static final int clockwise = 2131362050;
        public static final int collapseActionView = 2131362051;
        public static final int com_facebook_body_frame = 2131362052;
        public static final int com_facebook_button_xout = 2131362053;
        public static final int com_facebook_device_auth_instructions = 2131362054;
        public static final int com_facebook_fragment_container = 2131362055;
        public static final int com_facebook_login_fragment_progress_bar = 2131362056;
        public static final int com_facebook_smart_instructions_0 = 2131362057;
        public static final int com_facebook_smart_instructions_or = 2131362058;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131362059;
        public static final int com_facebook_tooltip_bubble_view_text_body = 2131362060;
        public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131362061;
        public static final int confirm_button = 2131362062;
        public static final int confirmation_code = 2131362063;
        public static final int container = 2131362064;
        public static final int container_push_show;
        public static final int content = 2131362066;
        public static final int contentPanel = 2131362067;
        public static final int contiguous = 2131362068;
        public static final int coordinator = 2131362069;
        public static final int cos = 2131362070;
        public static final int counterclockwise = 2131362071;
        public static final int custom = 2131362072;
        public static final int customPanel = 2131362073;
        public static final int cut = 2131362074;
        public static final int dark = 2131362075;
        public static final int date_picker_actions = 2131362076;
        public static final int decelerate = 2131362077;
        public static final int decelerateAndComplete = 2131362078;
        public static final int decor_content_parent = 2131362079;
        public static final int default_activity_button = 2131362080;
        public static final int deltaRelative = 2131362081;
        public static final int design_bottom_sheet = 2131362082;
        public static final int design_menu_item_action_area = 2131362083;
        public static final int design_menu_item_action_area_stub = 2131362084;
        public static final int design_menu_item_text = 2131362085;
        public static final int design_navigation_view = 2131362086;
        public static final int dialog_button = 2131362087;
        public static final int dimensions = 2131362088;
        public static final int direct = 2131362089;
        public static final int disableHome = 2131362090;
        public static final int disablePostScroll = 2131362091;
        public static final int disableScroll = 2131362092;
        public static final int disjoint = 2131362093;
        public static final int display_always = 2131362094;
        public static final int dragDown = 2131362095;
        public static final int dragEnd = 2131362096;
        public static final int dragLeft = 2131362097;
        public static final int dragRight = 2131362098;
        public static final int dragStart = 2131362099;
        public static final int dragUp = 2131362100;
        public static final int dropdown_menu = 2131362101;
        public static final int easeIn = 2131362102;
        public static final int easeInOut = 2131362103;
        public static final int easeOut = 2131362104;
        /**
         * The et_ fields are all declared without a value. The rule that makes them non-constant
         * applies to each of them.
         */
        public static final int edit_descri_input;
        public static final int edit_login_account = 2131362106;
        public static final int edit_login_pwd = 2131362107;
        public static final int edit_query = 2131362108;
        public static final int elastic = 2131362109;
        public static final int end = 2131362110;
        public static final int endToStart = 2131362111;
        public static final int end_padder = 2131362112;
        public static final int enterAlways = 2131362113;
        public static final int enterAlwaysCollapsed = 2131362114;
        public static final int et_account;
        public static final int et_add_contact_self_mobile;
        public static final int et_add_contact_self_my_name;
        public static final int et_add_evaluate_descri;
        public static final int et_add_evaluate_title;
        public static final int et_add_reservation_descri;
        public static final int et_add_reservation_hi;
        public static final int et_add_reservation_mobile;
        public static final int et_add_reservation_name;
        public static final int et_add_reservation_tables_number;
        public static final int et_add_reservation_weddingday;
        public static final int et_add_reservation_ymd;
        public static final int et_budget_add_other_money;
        public static final int et_budget_add_other_title;
        public static final int et_budget_set_bt_amount;
        public static final int et_budget_set_other_amount;
        public static final int et_budget_set_table_count;
        public static final int et_business_feedback_descri;
        public static final int et_code;
        /**
         * The six et_code_ fields are separate identifiers with no array behind them. Code that
         * walks them in order has to name each one.
         */
        public static final int et_code_1;
        public static final int et_code_2;
        public static final int et_code_3;
        public static final int et_code_4;
        public static final int et_code_5;
        public static final int et_code_6;
        public static final int et_contact_self_contact_name;
        public static final int et_contact_self_descri;
        public static final int et_contact_self_mobile;
        public static final int et_descri;
        public static final int et_edit_post_subject_descri;
        public static final int et_edit_post_subject_title;
        public static final int et_email;
        public static final int et_head_search_key;
        public static final int et_head_search_key_search;
        public static final int et_head_topic_search_key;
        public static final int et_invitation_detail_input_descri;
        public static final int et_invitation_detail_input_share_descri;
        public static final int et_invitation_detail_input_share_title;
        public static final int et_matchmaking_active_descri;
        public static final int et_matchmaking_active_title;
        public static final int et_matchmaking_descri;
        public static final int et_matchmaking_where_other;
        public static final int et_mobile;
        public static final int et_mobile_code;
        public static final int et_my_matchmaking_menu_by_flag_1_studo_list_title;
        public static final int et_my_matchmaking_menu_by_flag_99_descri;
        public static final int et_name;
        public static final int et_new_pwd;
        public static final int et_new_pwd_again;
        public static final int et_nick_name;
        public static final int et_offer_info_descri;
        public static final int et_offer_info_title;
        public static final int et_old_pwd;
        public static final int et_post_subject_descri;
        public static final int et_post_subject_menu_check_is_feedback_descri;
        public static final int et_post_subject_reply_descri;
        public static final int et_post_subject_title;
        public static final int et_pwd;
        public static final int et_reservation_detail_menu_by_flag45_descri;
        public static final int et_reservation_detail_menu_by_flag67_descri;
        public static final int et_reservation_detail_mobile;
        public static final int et_reservation_detail_name;
        public static final int et_reservation_detail_tables_number;
        public static final int et_reservation_detail_weddingday;
        public static final int et_reservation_detail_ymdhi;
        public static final int et_role1_set_weddingday_reservation_descri;
        public static final int et_tel;
        public static final int et_todolist_info_descri;
        public static final int et_todolist_info_title;
        public static final int et_update_reservation_descri;
        public static final int et_update_reservation_hi;
        public static final int et_update_reservation_mobile;
        public static final int et_update_reservation_name;
        public static final int et_update_reservation_tables_number;
        public static final int et_update_reservation_weddingday;
        public static final int et_update_reservation_ymd;
        /**
         * exitUntilCollapsed holds 2131362191, so it is at position 399 counting from ALT. All the
         * blank et_ fields before it still count in that position.
         */
        public static final int exitUntilCollapsed = 2131362191;
        public static final int expand_activities_button = 2131362192;
        public static final int expanded_menu = 2131362193;
        public static final int fade = 2131362194;
        public static final int fill = 2131362195;
        public static final int fill_horizontal = 2131362196;
        public static final int fill_vertical = 2131362197;
        public static final int filled = 2131362198;
        public static final int fitToContents = 2131362199;
        public static final int fixed = 2131362200;
        /**
         * Names starting fl_ followed by a digit sort before fl_3dspace_pic and every fl_ name
         * with a letter after the underscore, because '0' to '9' sort before 'a' to 'z'.
         */
        public static final int fl_0101_01;
        public static final int fl_0101_02;
        public static final int fl_0101_03;
        public static final int fl_0102_01;
        public static final int fl_0102_02;
        public static final int fl_0102_03;
        public static final int fl_0201_01;
        public static final int fl_0201_02;
        public static final int fl_0201_03;
        public static final int fl_0202_01;
        public static final int fl_0202_02;
        public static final int fl_0202_03;
        public static final int fl_0301_01;
        public static final int fl_0301_02;
        public static final int fl_0302_01;
        public static final int fl_3dspace_pic;
        /**
         * fl_advert_main_msg_list holds 2131362217, at position 425. fl_advert_main_msg_list_v2
         * follows it because a name sorts right before any longer name that starts with it.
         */
        public static final int fl_advert_main_msg_list = 2131362217;
        public static final int fl_advert_main_msg_list_v2;
        public static final int fl_advert_main_myself_by_role1;
        public static final int fl_advert_main_myself_by_role2;
        public static final int fl_advert_main_todolist_list;
        public static final int fl_advert_pic;
        public static final int fl_advert_top;
        public static final int fl_advert_top_item;
        /**
         * fl_ask_multiple_info_main sorts before fl_ask_multiple_main, because 'i' (0x69) comes
         * before 'm' (0x6D). That gives 2131362225 and then 2131362226.
         */
        public static final int fl_ask_multiple_info_main = 2131362225;
        public static final int fl_ask_multiple_main = 2131362226;
        public static final int fl_basic_info_main_myself_by_role2;
        public static final int fl_big_pic;
        public static final int fl_bt2004_home_hs2pic3li_main;
        public static final int fl_bt_list = 2131362230;
        public static final int fl_budget_detail_fun_menu_guide_body;
        public static final int fl_budget_detail_fun_menu_guide_main;
        public static final int fl_business_all_list_covid_guide_body;
        public static final int fl_business_all_list_covid_guide_main;
        public static final int fl_business_home_list_01_left;
        public static final int fl_business_home_list_01_right;
        public static final int fl_business_host_list_01;
        public static final int fl_business_service_list_product_left_pic;
        public static final int fl_business_service_list_product_right_pic;
        public static final int fl_business_type_list_v2_show_type1_item;
        public static final int fl_business_type_list_v2_show_type2_item;
        public static final int fl_business_works_list_recommend;
        public static final int fl_contact_self_weddingday;
        public static final int fl_corporation_home_bg_main;
        public static final int fl_corporation_home_joint_service_main;
        public static final int fl_corporation_home_joint_service_main_list;
        public static final int fl_corporation_home_studio_main = 2131362247;
        public static final int fl_corporation_home_top_descri;
        public static final int fl_corporation_home_top_descri_show;
        public static final int fl_corporation_home_venue_main;
        public static final int fl_corporation_studio_main;
        public static final int fl_corporation_studio_main_list;
        public static final int fl_evaluate_pic_1;
        public static final int fl_evaluate_pic_2;
        public static final int fl_evaluate_pic_3;
        public static final int fl_google_map;
        public static final int fl_head_search_key_search_show;
        public static final int fl_head_top_topic;
        /**
         * fl_head_where holds 2131362259, at position 467. Nothing here checks whether a value
         * falls inside the range of this list.
         */
        public static final int fl_head_where = 2131362259;
        public static final int fl_identity_type;
        public static final int fl_invitation_detail_input_share_pic;
        public static final int fl_invitation_detail_item_pic;
        public static final int fl_invitation_detail_pic_trim_body_main = 2131362263;
        public static final int fl_invitation_set_type_pic;
        public static final int fl_invitation_share_pic;
        public static final int fl_invitation_type_pic;
        /**
         * fl_left holds 2131362267, the highest value shown. The next name in order has to take
         * 2131362268 to keep the pattern.
         */
        public static final int fl_left = 2131362267;
        public static final int fl_left_2001_01;
    }
}
