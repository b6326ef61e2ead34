package tw.com.lanrizo;

/**
 * Holder for int identifiers, grouped by kind into nested classes and read as
 * ResourceIds.ViewIds.NAME. The class is final, so it cannot be subclassed to add or shadow
 * members.
 */
public final class ResourceIds {
    // The studio call dialog's views, as CallStudioClickListener reads them.
    public static final int tv_studio_call_msg = ViewIds.tv_studio_call_msg, tv_to_call = ViewIds.tv_to_call, tv_cancel = ViewIds.tv_cancel;
    // View identifier constants.
    public static final class ViewIds {
        // Not pinned in public.xml: the matchmaking more-info dialog's go-to-detail link.
        public static final int tv_go_detail = tw.com.lanrizo.R.id.tv_go_detail;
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
        public static final int appbar = 2131361869;
        public static final int asConfigured = 2131361870;
        public static final int async = 2131361871;
        public static final int auto = 2131361872;
        public static final int autoComplete = 2131361873;
        public static final int autoCompleteToEnd = 2131361874;
        public static final int autoCompleteToStart = 2131361875;
        public static final int automatic = 2131361876;
        // badge_icon_1 is 2131361877 and badge_icon_4 is 2131361880. The digits in a name are
        // not an offset into the numbers, even where the two happen to line up like this.
        /**
         * Among the badge_icon_ names, the digit-suffixed entries come before
         * badge_icon_bt2004_home, because digits sort before letters.
         */
        public static final int badge_icon_1 = 2131361877;
        public static final int badge_icon_2 = 2131361878;
        public static final int badge_icon_3 = 2131361879;
        public static final int badge_icon_4 = 2131361880;
        public static final int badge_icon_5 = 2131361881;
        public static final int badge_icon_6 = 2131361882;
        public static final int badge_icon_bt2004_home = 2131361883;
        public static final int badge_icon_consultant_msg_no_read = 2131361884;
        public static final int badge_icon_like_count = 2131361885;
        public static final int badge_icon_metchmaking_count = 2131361886;
        public static final int badge_icon_raiders = 2131361887;
        public static final int badge_icon_role2_1 = 2131361888;
        public static final int badge_icon_role2_2 = 2131361889;
        public static final int badge_icon_role2_3 = 2131361890;
        // badge_icon_role2_4 is 2131361891, two past badge_icon_role2_2 at 2131361889.
        // Stepping by one from role2_2 would not reach it.
        public static final int badge_icon_role2_4 = 2131361891;
        public static final int badge_icon_service = 2131361892;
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
        public static final int bt_add_contact_self = 2131361906;
        public static final int bt_add_evaluate_nodata = 2131361907;
        public static final int bt_add_question = 2131361908;
        public static final int bt_add_reservation = 2131361909;
        public static final int bt_all_3dspace = 2131361910;
        public static final int bt_all_evaluate = 2131361911;
        public static final int bt_all_service = 2131361912;
        public static final int bt_all_video = 2131361913;
        public static final int bt_all_works = 2131361914;
        public static final int bt_apple_to_login = 2131361915;
        /**
         * The _actived and _none pair differ only in the suffix and hold consecutive values,
         * 2131361916 and 2131361917.
         */
        public static final int bt_ask_multiple_check_actived = 2131361916;
        public static final int bt_ask_multiple_check_none = 2131361917;
        // bt_ask_multiple_send is 2131361918, three past bt_apple_to_login at 2131361915. The
        // gap means nothing can be derived from neighbouring buttons.
        public static final int bt_ask_multiple_send = 2131361918;
        public static final int bt_bottom_ask = 2131361919;
        public static final int bt_bottom_item_count = 2131361920;
        public static final int bt_clause_version_ok = 2131361921;
        public static final int bt_clause_version_ok_def = 2131361922;
        public static final int bt_close_loginout = 2131361923;
        public static final int bt_detail_home_login = 2131361924;
        public static final int bt_evaluate_ask = 2131361925;
        public static final int bt_fb_to_login = 2131361926;
        public static final int bt_head_top_about = 2131361927;
        public static final int bt_head_top_evaluate = 2131361928;
        public static final int bt_head_top_service = 2131361929;
        public static final int bt_head_top_topic = 2131361930;
        public static final int bt_head_top_works = 2131361931;
        public static final int bt_invitation_start = 2131361932;
        /**
         * The _left and _right entries for each prefix are adjacent, so each _right value is one
         * more than its _left value, for example 2131361933 and 2131361934.
         */
        public static final int bt_is_like_0_01_left = 2131361933;
        public static final int bt_is_like_0_01_right = 2131361934;
        public static final int bt_is_like_1_01_left = 2131361935;
        public static final int bt_is_like_1_01_right = 2131361936;
        // bt_item_count is 2131361937, five past bt_invitation_start at 2131361932.
        public static final int bt_item_count = 2131361937;
        public static final int bt_list_home_login = 2131361938;
        public static final int bt_login = 2131361939;
        public static final int bt_loginout_go = 2131361940;
        public static final int bt_matchmaking_active_check_actived = 2131361941;
        public static final int bt_matchmaking_active_check_none = 2131361942;
        public static final int bt_matchmaking_detail_all_studio_list_more = 2131361943;
        public static final int bt_matchmaking_detail_candidate_studio_list_more = 2131361944;
        public static final int bt_matchmaking_next = 2131361945;
        public static final int bt_matchmaking_submit = 2131361946;
        public static final int bt_mobile_send_code = 2131361947;
        public static final int bt_my_matchmaking_list_add = 2131361948;
        public static final int bt_my_matchmaking_login = 2131361949;
        public static final int bt_my_matchmaking_menu_by_flag_1_studio_no = 2131361950;
        public static final int bt_my_matchmaking_menu_by_flag_1_studio_ok_send = 2131361951;
        public static final int bt_my_matchmaking_menu_by_flag_99_ok = 2131361952;
        public static final int bt_my_matchmaking_menu_by_flag_99_ok_def = 2131361953;
        public static final int bt_myself_login = 2131361954;
        public static final int bt_no_data_btn = 2131361955;
        public static final int bt_not_login = 2131361956;
        public static final int bt_now_bt_name = 2131361957;
        public static final int bt_offer_info_ok_to_add = 2131361958;
        public static final int bt_offer_info_ok_to_list = 2131361959;
        public static final int bt_offer_info_send = 2131361960;
        public static final int bt_offer_info_send_def = 2131361961;
        public static final int bt_offer_list_add = 2131361962;
        public static final int bt_offer_list_add_v2 = 2131361963;
        public static final int bt_reg_next_new = 2131361964;
        public static final int bt_reservation_detail_menu_by_flag45_def = 2131361965;
        public static final int bt_reservation_detail_menu_by_flag45_ok = 2131361966;
        public static final int bt_reservation_detail_menu_by_flag67_def = 2131361967;
        public static final int bt_reservation_detail_menu_by_flag67_ok = 2131361968;
        public static final int bt_reservation_detail_save_no = 2131361969;
        public static final int bt_reservation_detail_save_yes = 2131361970;
        public static final int bt_reservation_feedback_role1_2 = 2131361971;
        public static final int bt_reservation_feedback_role1_3 = 2131361972;
        public static final int bt_search_vendors = 2131361973;
        public static final int bt_service_ask = 2131361974;
        public static final int bt_service_list_ask = 2131361975;
        public static final int bt_studio_offer_ask = 2131361976;
        public static final int bt_to_ask_msg = 2131361977;
        public static final int bt_todolist_info_send = 2131361978;
        public static final int bt_todolist_info_send_def = 2131361979;
        public static final int bt_todolist_login = 2131361980;
        public static final int bt_top_about = 2131361981;
        public static final int bt_top_evaluate = 2131361982;
        public static final int bt_top_service = 2131361983;
        public static final int bt_top_topic = 2131361984;
        public static final int bt_top_works = 2131361985;
        public static final int bt_type_item_list_go = 2131361986;
        public static final int bt_update_basic = 2131361987;
        public static final int bt_update_pwd = 2131361988;
        public static final int bt_update_reservation = 2131361989;
        public static final int bt_venue_table_ask = 2131361990;
        public static final int bt_venue_table_list_ask = 2131361991;
        public static final int bt_verify_code_check = 2131361992;
        public static final int bt_video_ask = 2131361993;
        public static final int bt_video_list_ask = 2131361994;
        public static final int bt_works_ask = 2131361995;
        public static final int bt_works_list_ask = 2131361996;
        public static final int btn_add_reservation_ok_cloase = 2131361997;
        /**
         * The value matches the position rule: 2131361792 + 206 = 2131361998. Any field added
         * earlier in the list would shift it.
         */
        public static final int btn_login_submit = 2131361998;
        public static final int btn_update_reservation_ok_cloase = 2131361999;
        public static final int button = 2131362000;
        public static final int button4 = 2131362001;
        public static final int button5 = 2131362002;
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
        public static final int ci_vip_items_cover = 2131362019;
        public static final int circle_center = 2131362020;
        public static final int civ_theme_pavilion_service_list_evaluate_pic = 2131362021;
        public static final int civ_theme_pavilion_studio_list_evaluate_pic = 2131362022;
        public static final int civ_theme_pavilion_works_list_evaluate_pic = 2131362023;
        public static final int cl_add_post_subject_new_main = 2131362024;
        public static final int cl_bt2004_home_hs2li_main = 2131362025;
        public static final int cl_bt2004_home_hs2li_main_service1 = 2131362026;
        public static final int cl_bt2004_home_hs2li_main_service2 = 2131362027;
        public static final int cl_bt2004_home_hs2pic3li_main = 2131362028;
        /**
         * The _v2 variant directly follows its base name, because the base is a prefix of it and a
         * shorter prefix sorts first. That gives 2131362029 and 2131362030.
         */
        public static final int cl_bt2004_home_hss2li_main = 2131362029;
        public static final int cl_bt2004_home_hss2li_v2_main = 2131362030;
        public static final int cl_bt2004_home_list_ss4_list_item_1 = 2131362031;
        public static final int cl_bt2004_home_list_ss4_list_item_2 = 2131362032;
        public static final int cl_bt2004_home_list_ss4_list_item_3 = 2131362033;
        public static final int cl_bt2004_home_list_ss4_list_item_4 = 2131362034;
        public static final int cl_budget_set_bt_main = 2131362035;
        public static final int cl_budget_set_other_main = 2131362036;
        public static final int cl_business_home_list_01_to_list = 2131362037;
        public static final int cl_business_home_list_title_01_to_list = 2131362038;
        public static final int cl_home_info_main = 2131362039;
        public static final int cl_invitation_detail_pic_trim_show_2 = 2131362040;
        public static final int cl_main = 2131362041;
        public static final int cl_matchmaking_active_s_id_list_main = 2131362042;
        public static final int cl_matchmaking_active_w_id_list_main = 2131362043;
        public static final int cl_studio_big_pic_main = 2131362044;
        public static final int cl_task_point_change_status_main = 2131362045;
        public static final int cl_theme_pavilion_studio_list_studio_big_pic_main = 2131362046;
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
        public static final int container_push_show = 2131362065;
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
        public static final int edit_descri_input = 2131362105;
        public static final int edit_login_account = 2131362106;
        public static final int edit_login_pwd = 2131362107;
        public static final int edit_query = 2131362108;
        public static final int elastic = 2131362109;
        public static final int end = 2131362110;
        public static final int endToStart = 2131362111;
        public static final int end_padder = 2131362112;
        public static final int enterAlways = 2131362113;
        public static final int enterAlwaysCollapsed = 2131362114;
        public static final int et_account = 2131362115;
        public static final int et_add_contact_self_mobile = 2131362116;
        public static final int et_add_contact_self_my_name = 2131362117;
        public static final int et_add_evaluate_descri = 2131362118;
        public static final int et_add_evaluate_title = 2131362119;
        public static final int et_add_reservation_descri = 2131362120;
        public static final int et_add_reservation_hi = 2131362121;
        public static final int et_add_reservation_mobile = 2131362122;
        public static final int et_add_reservation_name = 2131362123;
        public static final int et_add_reservation_tables_number = 2131362124;
        public static final int et_add_reservation_weddingday = 2131362125;
        public static final int et_add_reservation_ymd = 2131362126;
        public static final int et_budget_add_other_money = 2131362127;
        public static final int et_budget_add_other_title = 2131362128;
        public static final int et_budget_set_bt_amount = 2131362129;
        public static final int et_budget_set_other_amount = 2131362130;
        public static final int et_budget_set_table_count = 2131362131;
        public static final int et_business_feedback_descri = 2131362132;
        public static final int et_code = 2131362133;
        // et_code_1 through et_code_6 happen to be consecutive: 2131362134 + 5 = 2131362139. A
        // loop that adds an index to et_code_1 works only while this run has no gap, and it
        // gives a wrong id without error once one appears. Listing the six fields by name
        // avoids that.
        /**
         * The six et_code_ fields are separate identifiers with no array behind them. Code that
         * walks them in order has to name each one.
         */
        public static final int et_code_1 = 2131362134;
        public static final int et_code_2 = 2131362135;
        public static final int et_code_3 = 2131362136;
        public static final int et_code_4 = 2131362137;
        public static final int et_code_5 = 2131362138;
        public static final int et_code_6 = 2131362139;
        public static final int et_contact_self_contact_name = 2131362140;
        public static final int et_contact_self_descri = 2131362141;
        public static final int et_contact_self_mobile = 2131362142;
        public static final int et_descri = 2131362143;
        public static final int et_edit_post_subject_descri = 2131362144;
        public static final int et_edit_post_subject_title = 2131362145;
        public static final int et_email = 2131362146;
        public static final int et_head_search_key = 2131362147;
        public static final int et_head_search_key_search = 2131362148;
        public static final int et_head_topic_search_key = 2131362149;
        public static final int et_invitation_detail_input_descri = 2131362150;
        public static final int et_invitation_detail_input_share_descri = 2131362151;
        public static final int et_invitation_detail_input_share_title = 2131362152;
        public static final int et_matchmaking_active_descri = 2131362153;
        public static final int et_matchmaking_active_title = 2131362154;
        public static final int et_matchmaking_descri = 2131362155;
        public static final int et_matchmaking_where_other = 2131362156;
        public static final int et_mobile = 2131362157;
        public static final int et_mobile_code = 2131362158;
        public static final int et_my_matchmaking_menu_by_flag_1_studo_list_title = 2131362159;
        public static final int et_my_matchmaking_menu_by_flag_99_descri = 2131362160;
        public static final int et_name = 2131362161;
        public static final int et_new_pwd = 2131362162;
        public static final int et_new_pwd_again = 2131362163;
        public static final int et_nick_name = 2131362164;
        public static final int et_offer_info_descri = 2131362165;
        public static final int et_offer_info_title = 2131362166;
        public static final int et_old_pwd = 2131362167;
        public static final int et_post_subject_descri = 2131362168;
        public static final int et_post_subject_menu_check_is_feedback_descri = 2131362169;
        public static final int et_post_subject_reply_descri = 2131362170;
        public static final int et_post_subject_title = 2131362171;
        public static final int et_pwd = 2131362172;
        public static final int et_reservation_detail_menu_by_flag45_descri = 2131362173;
        public static final int et_reservation_detail_menu_by_flag67_descri = 2131362174;
        public static final int et_reservation_detail_mobile = 2131362175;
        public static final int et_reservation_detail_name = 2131362176;
        public static final int et_reservation_detail_tables_number = 2131362177;
        public static final int et_reservation_detail_weddingday = 2131362178;
        public static final int et_reservation_detail_ymdhi = 2131362179;
        public static final int et_role1_set_weddingday_reservation_descri = 2131362180;
        public static final int et_tel = 2131362181;
        public static final int et_todolist_info_descri = 2131362182;
        public static final int et_todolist_info_title = 2131362183;
        public static final int et_update_reservation_descri = 2131362184;
        public static final int et_update_reservation_hi = 2131362185;
        public static final int et_update_reservation_mobile = 2131362186;
        public static final int et_update_reservation_name = 2131362187;
        public static final int et_update_reservation_tables_number = 2131362188;
        public static final int et_update_reservation_weddingday = 2131362189;
        public static final int et_update_reservation_ymd = 2131362190;
        /**
         * exitUntilCollapsed holds 2131362191, so it is at position 399 counting from ALT. All the
         * et_ fields before it count in that position.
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
        // The fl_0101_01 to fl_0302_01 values run without a gap, from 2131362201 to
        // 2131362215. That is 15 ids for 15 names, but it holds only for this run.
        /**
         * Names starting fl_ followed by a digit sort before fl_3dspace_pic and every fl_ name
         * with a letter after the underscore, because '0' to '9' sort before 'a' to 'z'.
         */
        public static final int fl_0101_01 = 2131362201;
        public static final int fl_0101_02 = 2131362202;
        public static final int fl_0101_03 = 2131362203;
        public static final int fl_0102_01 = 2131362204;
        public static final int fl_0102_02 = 2131362205;
        public static final int fl_0102_03 = 2131362206;
        public static final int fl_0201_01 = 2131362207;
        public static final int fl_0201_02 = 2131362208;
        public static final int fl_0201_03 = 2131362209;
        public static final int fl_0202_01 = 2131362210;
        public static final int fl_0202_02 = 2131362211;
        public static final int fl_0202_03 = 2131362212;
        public static final int fl_0301_01 = 2131362213;
        public static final int fl_0301_02 = 2131362214;
        public static final int fl_0302_01 = 2131362215;
        public static final int fl_3dspace_pic = 2131362216;
        /**
         * fl_advert_main_msg_list holds 2131362217, at position 425. fl_advert_main_msg_list_v2
         * follows it because a name sorts right before any longer name that starts with it.
         */
        public static final int fl_advert_main_msg_list = 2131362217;
        public static final int fl_advert_main_msg_list_v2 = 2131362218;
        public static final int fl_advert_main_myself_by_role1 = 2131362219;
        public static final int fl_advert_main_myself_by_role2 = 2131362220;
        public static final int fl_advert_main_todolist_list = 2131362221;
        public static final int fl_advert_pic = 2131362222;
        public static final int fl_advert_top = 2131362223;
        public static final int fl_advert_top_item = 2131362224;
        /**
         * fl_ask_multiple_info_main sorts before fl_ask_multiple_main, because 'i' (0x69) comes
         * before 'm' (0x6D). That gives 2131362225 and then 2131362226.
         */
        public static final int fl_ask_multiple_info_main = 2131362225;
        public static final int fl_ask_multiple_main = 2131362226;
        public static final int fl_basic_info_main_myself_by_role2 = 2131362227;
        public static final int fl_big_pic = 2131362228;
        public static final int fl_bt2004_home_hs2pic3li_main = 2131362229;
        public static final int fl_bt_list = 2131362230;
        public static final int fl_budget_detail_fun_menu_guide_body = 2131362231;
        public static final int fl_budget_detail_fun_menu_guide_main = 2131362232;
        public static final int fl_business_all_list_covid_guide_body = 2131362233;
        public static final int fl_business_all_list_covid_guide_main = 2131362234;
        public static final int fl_business_home_list_01_left = 2131362235;
        public static final int fl_business_home_list_01_right = 2131362236;
        public static final int fl_business_host_list_01 = 2131362237;
        public static final int fl_business_service_list_product_left_pic = 2131362238;
        public static final int fl_business_service_list_product_right_pic = 2131362239;
        public static final int fl_business_type_list_v2_show_type1_item = 2131362240;
        public static final int fl_business_type_list_v2_show_type2_item = 2131362241;
        public static final int fl_business_works_list_recommend = 2131362242;
        public static final int fl_contact_self_weddingday = 2131362243;
        public static final int fl_corporation_home_bg_main = 2131362244;
        public static final int fl_corporation_home_joint_service_main = 2131362245;
        public static final int fl_corporation_home_joint_service_main_list = 2131362246;
        public static final int fl_corporation_home_studio_main = 2131362247;
        public static final int fl_corporation_home_top_descri = 2131362248;
        public static final int fl_corporation_home_top_descri_show = 2131362249;
        public static final int fl_corporation_home_venue_main = 2131362250;
        public static final int fl_corporation_studio_main = 2131362251;
        public static final int fl_corporation_studio_main_list = 2131362252;
        public static final int fl_evaluate_pic_1 = 2131362253;
        public static final int fl_evaluate_pic_2 = 2131362254;
        public static final int fl_evaluate_pic_3 = 2131362255;
        public static final int fl_google_map = 2131362256;
        public static final int fl_head_search_key_search_show = 2131362257;
        public static final int fl_head_top_topic = 2131362258;
        /**
         * fl_head_where holds 2131362259, at position 467. Nothing here checks whether a value
         * falls inside the range of this list.
         */
        public static final int fl_head_where = 2131362259;
        public static final int fl_identity_type = 2131362260;
        public static final int fl_invitation_detail_input_share_pic = 2131362261;
        public static final int fl_invitation_detail_item_pic = 2131362262;
        public static final int fl_invitation_detail_pic_trim_body_main = 2131362263;
        public static final int fl_invitation_set_type_pic = 2131362264;
        public static final int fl_invitation_share_pic = 2131362265;
        public static final int fl_invitation_type_pic = 2131362266;
        /**
         * fl_left holds 2131362267. The next name in order has to take 2131362268 to keep the
         * pattern.
         */
        public static final int fl_left = 2131362267;
        // fl_left_2001_01 is 2131362268 and fl_right_2001_01 is 2131362320, 52 apart.
        // ib_left_2001_01 and ib_right_2001_01, at 2131362520 and 2131362589, are 69 apart. So
        // a right id cannot be found from its left partner by a fixed distance.
        public static final int fl_left_2001_01 = 2131362268;
        /*
         * Names run in character-code order, and the assigned values go up by exactly one per
         * declared field in that same order. The number a name carries therefore follows from its
         * position in the list. A field added between two assigned neighbours has no free integer
         * left for it.
         */
        public static final int fl_left_2001_02 = 2131362269;
        public static final int fl_left_2002_01 = 2131362270;
        public static final int fl_left_2002_02 = 2131362271;
        public static final int fl_left_2003_01 = 2131362272;
        public static final int fl_left_2003_02 = 2131362273;
        public static final int fl_left_2018_01 = 2131362274;
        public static final int fl_left_2018_02 = 2131362275;
        public static final int fl_left_descri_10_msg_pic_image = 2131362276;
        public static final int fl_left_descri_11_msg_pic_image = 2131362277;
        public static final int fl_left_descri_16_msg_pic = 2131362278;
        public static final int fl_left_descri_17_msg_pic = 2131362279;
        public static final int fl_left_descri_2_msg_pic = 2131362280;
        public static final int fl_left_descri_4_msg_pic = 2131362281;
        public static final int fl_left_descri_7_msg_pic_image = 2131362282;
        public static final int fl_left_descri_8_msg_pic_image = 2131362283;
        public static final int fl_left_descri_9_msg_pic_image = 2131362284;
        public static final int fl_left_descri_hide_msg_check_vip_btn = 2131362285;
        public static final int fl_like_home_02_left = 2131362286;
        public static final int fl_like_home_02_right = 2131362287;
        /**
         * '_' (95) sorts before lowercase letters (97 and up). So fl_m_point_reg... comes before
         * fl_m_points_..., and fl_m_points_goto_check_day comes before fl_main.
         */
        public static final int fl_m_point_reg_and_login_main_link = 2131362288;
        public static final int fl_m_points_check_day_1_main = 2131362289;
        public static final int fl_m_points_check_day_2_main = 2131362290;
        public static final int fl_m_points_check_day_3_main = 2131362291;
        public static final int fl_m_points_check_day_4_main = 2131362292;
        public static final int fl_m_points_check_day_5_main = 2131362293;
        public static final int fl_m_points_check_day_6_main = 2131362294;
        public static final int fl_m_points_check_day_7_main = 2131362295;
        public static final int fl_m_points_goto_check_day = 2131362296;
        public static final int fl_main = 2131362297;
        /**
         * Ten declared fields after fl_m_point_reg_and_login_main_link, and 2131362298 −
         * 2131362288 = 10. The step is one per field, whether or not the fields in between carry a
         * value.
         */
        public static final int fl_matchmaking_active_s_id_list_body = 2131362298;
        /**
         * Directly follows 2131362298 with no integer between them. These two neighbours must stay
         * adjacent and in this order for the one-per-field step to hold.
         */
        public static final int fl_matchmaking_active_w_id_list_body = 2131362299;
        public static final int fl_matchmaking_detail_all_studio_list_main = 2131362300;
        public static final int fl_matchmaking_detail_candidate_studio_list_main = 2131362301;
        public static final int fl_msg_detail_active_info_btn_left_main = 2131362302;
        public static final int fl_msg_detail_active_info_btn_middle_main = 2131362303;
        public static final int fl_msg_detail_active_info_btn_right_main = 2131362304;
        public static final int fl_msg_input_main = 2131362305;
        public static final int fl_msg_link_show_pic_image = 2131362306;
        /**
         * Eight fields after 2131362299 at fl_matchmaking_active_w_id_list_body, and 2131362307 −
         * 2131362299 = 8.
         */
        public static final int fl_my_basic_bt_list_body = 2131362307;
        public static final int fl_my_invitation_type_guide_main = 2131362308;
        public static final int fl_offer_info_end_time = 2131362309;
        public static final int fl_offer_info_start_time = 2131362310;
        public static final int fl_page_pic_list = 2131362311;
        public static final int fl_pic_show = 2131362312;
        public static final int fl_point_store_pic_link = 2131362313;
        public static final int fl_post_subject_pic_1 = 2131362314;
        public static final int fl_post_subject_pic_2 = 2131362315;
        public static final int fl_post_subject_pic_3 = 2131362316;
        public static final int fl_reply_pic_review = 2131362317;
        public static final int fl_reservation_feedback_role1_pic_main = 2131362318;
        public static final int fl_right = 2131362319;
        public static final int fl_right_2001_01 = 2131362320;
        public static final int fl_right_2001_02 = 2131362321;
        public static final int fl_right_2002_01 = 2131362322;
        public static final int fl_right_2002_02 = 2131362323;
        public static final int fl_right_2003_01 = 2131362324;
        public static final int fl_right_2003_02 = 2131362325;
        public static final int fl_right_2018_01 = 2131362326;
        public static final int fl_right_2018_02 = 2131362327;
        public static final int fl_right_descri_10_msg_pic_image = 2131362328;
        public static final int fl_right_descri_11_msg_pic_image = 2131362329;
        public static final int fl_right_descri_16_msg_pic = 2131362330;
        public static final int fl_right_descri_17_msg_pic = 2131362331;
        public static final int fl_right_descri_2_msg_pic = 2131362332;
        public static final int fl_right_descri_7_msg_pic_image = 2131362333;
        public static final int fl_right_descri_8_msg_pic_image = 2131362334;
        public static final int fl_right_descri_9_msg_pic_image = 2131362335;
        public static final int fl_role_1_by_tolist_main_todolist = 2131362336;
        public static final int fl_service_cover_pic = 2131362337;
        public static final int fl_service_cover_pic_main = 2131362338;
        public static final int fl_service_more_pic = 2131362339;
        public static final int fl_service_top_info_main = 2131362340;
        public static final int fl_stickers_main = 2131362341;
        public static final int fl_store_eval_main = 2131362342;
        public static final int fl_studio_big_pic_main = 2131362343;
        public static final int fl_studio_home_service_product_left_pic = 2131362344;
        public static final int fl_studio_home_service_product_right_pic = 2131362345;
        public static final int fl_studio_home_topic_big_pic_main = 2131362346;
        public static final int fl_studio_main = 2131362347;
        public static final int fl_studio_service_list_product_left_pic = 2131362348;
        public static final int fl_studio_service_list_product_right_pic = 2131362349;
        public static final int fl_studio_service_main = 2131362350;
        public static final int fl_studio_video_main = 2131362351;
        public static final int fl_studio_works_all_list_main = 2131362352;
        public static final int fl_studio_works_list_main = 2131362353;
        public static final int fl_studio_works_main = 2131362354;
        public static final int fl_tab_top_main = 2131362355;
        public static final int fl_tables_number = 2131362356;
        public static final int fl_theme_pavilion_service_list_cover_pic_main = 2131362357;
        public static final int fl_theme_pavilion_studio_list_main = 2131362358;
        public static final int fl_theme_pavilion_top = 2131362359;
        public static final int fl_theme_pavilion_works_list_works_big_pic_main = 2131362360;
        public static final int fl_todolist_info_main = 2131362361;
        public static final int fl_todolist_info_type = 2131362362;
        public static final int fl_top_info_main = 2131362363;
        public static final int fl_top_topic = 2131362364;
        public static final int fl_topic_big_pic_main = 2131362365;
        public static final int fl_track_guide_post_subject_body = 2131362366;
        public static final int fl_track_guide_post_subject_main = 2131362367;
        public static final int fl_venue_table_reservation_guide = 2131362368;
        public static final int fl_version_update_main = 2131362369;
        public static final int fl_video_more_pic = 2131362370;
        public static final int fl_video_pic = 2131362371;
        public static final int fl_vip_check_type_1_main = 2131362372;
        public static final int fl_vip_items = 2131362373;
        public static final int fl_weddingday = 2131362374;
        public static final int fl_works_1 = 2131362375;
        public static final int fl_works_2 = 2131362376;
        public static final int fl_works_3 = 2131362377;
        public static final int fl_works_big_pic_main = 2131362378;
        /**
         * flip through frameLayout are five consecutive values, 2131362379 to 2131362383.
         * frameLayout follows forever because 'r' sorts after 'o' at the first differing
         * character.
         */
        public static final int flip = 2131362379;
        public static final int floating = 2131362380;
        public static final int fm_google_map = 2131362381;
        public static final int forever = 2131362382;
        public static final int frameLayout = 2131362383;
        /**
         * The "fs_" names sort after "frameLayout" because 's' sorts after 'r'.
         * fs_studio_venue_info_pic_main = 2131362386 sits three fields after 2131362383.
         */
        public static final int fs_matchmaking_active_s_id_list_pic_main = 2131362384;
        public static final int fs_matchmaking_active_w_id_list_pic_main = 2131362385;
        public static final int fs_studio_venue_info_pic_main = 2131362386;
        public static final int ghost_view = 2131362387;
        public static final int ghost_view_holder = 2131362388;
        public static final int gone = 2131362389;
        public static final int graph = 2131362390;
        public static final int graph_wrap = 2131362391;
        public static final int group_divider = 2131362392;
        public static final int groups = 2131362393;
        public static final int guide_multi_not_selected = 2131362394;
        public static final int guide_multi_selected = 2131362395;
        public static final int guideline = 2131362396;
        public static final int head_alert_title = 2131362397;
        public static final int header_title = 2131362398;
        public static final int hideable = 2131362399;
        public static final int home = 2131362400;
        public static final int homeAsUp = 2131362401;
        public static final int honorRequest = 2131362402;
        /**
         * "hs_bt2004..." sorts before "hs_business..." because 't' sorts before 'u' at the fourth
         * character. The digits in the name play no part in ordering beyond their character codes.
         */
        public static final int hs_bt2004_home_list_ss4l_sub_title_list_main = 2131362403;
        public static final int hs_bt2004_home_vs3l_title_tag_list = 2131362404;
        public static final int hs_business_type_list_head = 2131362405;
        public static final int hs_corporation_home_joint_service_main_list = 2131362406;
        public static final int hs_corporation_studio_main_list = 2131362407;
        public static final int hs_covid_precaution_main_list = 2131362408;
        public static final int hs_matchmaking_active_more_info_s_id_list_main = 2131362409;
        public static final int hs_matchmaking_active_more_info_w_id_list_main = 2131362410;
        public static final int hs_raiders_head_type_list = 2131362411;
        public static final int hs_studio_service_joint_list = 2131362412;
        public static final int hs_studio_service_more_list = 2131362413;
        public static final int hs_studio_video_more_list = 2131362414;
        public static final int hs_timelimit_service_main_list = 2131362415;
        public static final int hs_topic_tag_main = 2131362416;
        public static final int hybrid = 2131362417;
        // The ib_ entries for each cell alternate with their _like partner. ib_0101_01 is
        // 2131362418 and ib_0101_02 is 2131362420, a step of 2 because ib_0101_01_like sits at
        // 2131362419 between them.
        public static final int ib_0101_01 = 2131362418;
        public static final int ib_0101_01_like = 2131362419;
        public static final int ib_0101_02 = 2131362420;
        public static final int ib_0101_02_like = 2131362421;
        public static final int ib_0101_03 = 2131362422;
        public static final int ib_0101_03_like = 2131362423;
        public static final int ib_0102_01 = 2131362424;
        public static final int ib_0102_01_like = 2131362425;
        public static final int ib_0102_02 = 2131362426;
        public static final int ib_0102_02_like = 2131362427;
        public static final int ib_0102_03 = 2131362428;
        public static final int ib_0102_03_like = 2131362429;
        public static final int ib_0201_01 = 2131362430;
        public static final int ib_0201_01_like = 2131362431;
        public static final int ib_0201_02 = 2131362432;
        public static final int ib_0201_02_like = 2131362433;
        public static final int ib_0201_03 = 2131362434;
        public static final int ib_0201_03_like = 2131362435;
        public static final int ib_0202_01 = 2131362436;
        public static final int ib_0202_01_like = 2131362437;
        public static final int ib_0202_02 = 2131362438;
        public static final int ib_0202_02_like = 2131362439;
        public static final int ib_0202_03 = 2131362440;
        public static final int ib_0202_03_like = 2131362441;
        public static final int ib_0301_01 = 2131362442;
        public static final int ib_0301_01_like = 2131362443;
        public static final int ib_0301_02 = 2131362444;
        public static final int ib_0301_02_like = 2131362445;
        public static final int ib_0302_01 = 2131362446;
        public static final int ib_0302_01_like = 2131362447;
        /**
         * The digits in ib_2001, ib_2002, ib_2003 and ib_2018 belong to the names only. The values
         * are consecutive, 2131362448 to 2131362451, even though 2003 and 2018 differ by 15 in the
         * name.
         */
        public static final int ib_2001 = 2131362448;
        public static final int ib_2002 = 2131362449;
        public static final int ib_2003 = 2131362450;
        public static final int ib_2018 = 2131362451;
        public static final int ib_active_main_close = 2131362452;
        public static final int ib_active_main_link = 2131362453;
        public static final int ib_add_post_subject_new = 2131362454;
        public static final int ib_add_post_subject_new_close = 2131362455;
        public static final int ib_add_post_subject_new_pic_camera = 2131362456;
        public static final int ib_add_post_subject_new_pic_upload = 2131362457;
        public static final int ib_add_post_subject_new_text = 2131362458;
        public static final int ib_add_post_subject_pic = 2131362459;
        public static final int ib_add_post_subject_reply_pic = 2131362460;
        public static final int ib_advert_main_close = 2131362461;
        /**
         * "close" sorts before "link", so the close entries come first.
         * ib_advert_main_link_msg_list, six fields later, holds 2131362468 = 2131362462 + 6.
         */
        public static final int ib_advert_main_close_msg_list = 2131362462;
        public static final int ib_advert_main_close_msg_list_v2 = 2131362463;
        public static final int ib_advert_main_close_myself_by_role1 = 2131362464;
        public static final int ib_advert_main_close_myself_by_role2 = 2131362465;
        public static final int ib_advert_main_close_todolist_list = 2131362466;
        public static final int ib_advert_main_link = 2131362467;
        public static final int ib_advert_main_link_msg_list = 2131362468;
        public static final int ib_advert_main_link_msg_list_v2 = 2131362469;
        public static final int ib_advert_main_link_myself_by_role1 = 2131362470;
        public static final int ib_advert_main_link_myself_by_role2 = 2131362471;
        public static final int ib_advert_main_link_todolist_list = 2131362472;
        public static final int ib_apple_result_close = 2131362473;
        public static final int ib_ask = 2131362474;
        public static final int ib_bt2004_home_hs2li_studio_cover_pic_service2 = 2131362475;
        public static final int ib_bt2004_home_hss1li_editor_cover_pic_v2 = 2131362476;
        public static final int ib_bt2004_home_hss1li_info_mask_v2 = 2131362477;
        public static final int ib_bt2004_home_hss1li_studio_cover_pic_v2 = 2131362478;
        public static final int ib_business_home_list_01_big_left = 2131362479;
        public static final int ib_business_home_list_01_big_left2 = 2131362480;
        public static final int ib_business_home_list_01_big_right = 2131362481;
        public static final int ib_business_home_list_01_big_right2 = 2131362482;
        public static final int ib_business_home_list_01_cover_left = 2131362483;
        public static final int ib_business_home_list_01_cover_right = 2131362484;
        /**
         * Four fields later, ib_business_home_list_title_01_type holds 2131362489 = 2131362485 +
         * 4. This holds even with the extra "012" and "cover" entries in between.
         */
        public static final int ib_business_home_list_01_type = 2131362485;
        public static final int ib_business_home_list_big_01 = 2131362486;
        public static final int ib_business_home_list_big_012 = 2131362487;
        public static final int ib_business_home_list_cover_01 = 2131362488;
        public static final int ib_business_home_list_title_01_type = 2131362489;
        public static final int ib_business_home_list_title_02_more = 2131362490;
        public static final int ib_business_home_list_title_03_more = 2131362491;
        public static final int ib_business_studio_list_cover_pic = 2131362492;
        public static final int ib_business_works_list_recommend_like = 2131362493;
        public static final int ib_camera_img = 2131362494;
        public static final int ib_close_pic_share = 2131362495;
        public static final int ib_close_pic_show = 2131362496;
        public static final int ib_corporation_home_studio_studio_cover_pic = 2131362497;
        public static final int ib_corporation_home_venue_studio_cover_pic = 2131362498;
        public static final int ib_corporation_studio_cover_pic = 2131362499;
        public static final int ib_edit_post_subject_pic = 2131362500;
        public static final int ib_evaluate_detail_share = 2131362501;
        public static final int ib_evaluate_pic_1 = 2131362502;
        public static final int ib_evaluate_pic_2 = 2131362503;
        public static final int ib_evaluate_pic_3 = 2131362504;
        public static final int ib_evaluate_pic_img_null_1 = 2131362505;
        public static final int ib_evaluate_pic_img_null_2 = 2131362506;
        public static final int ib_evaluate_pic_img_null_3 = 2131362507;
        public static final int ib_fb_result_close = 2131362508;
        public static final int ib_head_search = 2131362509;
        public static final int ib_head_search_clear = 2131362510;
        public static final int ib_head_search_tmp = 2131362511;
        public static final int ib_head_topic_search = 2131362512;
        public static final int ib_head_topic_search_clear = 2131362513;
        public static final int ib_img_null_1 = 2131362514;
        public static final int ib_img_null_2 = 2131362515;
        public static final int ib_img_null_3 = 2131362516;
        public static final int ib_is_like_0_01 = 2131362517;
        /**
         * ib_is_like_1_01 (2131362518) sorts before ib_left (2131362519) because 's' sorts before
         * 'l' is false and 'i' sorts before 'l'. The comparison is at the fourth character.
         */
        public static final int ib_is_like_1_01 = 2131362518;
        public static final int ib_left = 2131362519;
        public static final int ib_left_2001_01 = 2131362520;
        public static final int ib_left_2001_02 = 2131362521;
        public static final int ib_left_2002_01 = 2131362522;
        public static final int ib_left_2002_02 = 2131362523;
        public static final int ib_left_2003_01 = 2131362524;
        public static final int ib_left_2003_02 = 2131362525;
        public static final int ib_left_2018_01 = 2131362526;
        public static final int ib_left_2018_02 = 2131362527;
        public static final int ib_left_business_home_list_01_01 = 2131362528;
        public static final int ib_left_business_home_list_01_02 = 2131362529;
        public static final int ib_left_business_home_list_1_01_01 = 2131362530;
        public static final int ib_left_business_home_list_2_01_02 = 2131362531;
        public static final int ib_left_descri_16_msg_pic = 2131362532;
        public static final int ib_left_descri_17_msg_pic = 2131362533;
        public static final int ib_left_descri_2_msg_pic = 2131362534;
        public static final int ib_left_descri_4_msg_pic = 2131362535;
        public static final int ib_left_like = 2131362536;
        public static final int ib_left_like_2001_01 = 2131362537;
        public static final int ib_left_like_2001_02 = 2131362538;
        public static final int ib_left_like_2002_01 = 2131362539;
        public static final int ib_left_like_2002_02 = 2131362540;
        public static final int ib_left_like_2003_01 = 2131362541;
        public static final int ib_left_like_2003_02 = 2131362542;
        public static final int ib_left_like_2018_01 = 2131362543;
        public static final int ib_left_like_2018_02 = 2131362544;
        public static final int ib_left_like_business_home_list_01_01 = 2131362545;
        public static final int ib_left_like_business_home_list_01_02 = 2131362546;
        public static final int ib_left_like_business_home_list_1_01_01 = 2131362547;
        public static final int ib_left_like_business_home_list_2_01_02 = 2131362548;
        public static final int ib_like = 2131362549;
        public static final int ib_like_home_02_big_left = 2131362550;
        public static final int ib_like_home_02_big_right = 2131362551;
        public static final int ib_like_home_02_cover_left = 2131362552;
        public static final int ib_like_home_02_cover_right = 2131362553;
        public static final int ib_like_home_advert_sidebar_info_go = 2131362554;
        public static final int ib_like_tmp = 2131362555;
        public static final int ib_login_and_reg_close = 2131362556;
        public static final int ib_m_point_check_day_main_close = 2131362557;
        public static final int ib_m_point_reg_and_login_main_close = 2131362558;
        public static final int ib_m_point_reg_and_login_main_link = 2131362559;
        public static final int ib_m_points_add_check_day_task_ok_main_close = 2131362560;
        public static final int ib_m_points_mall_main_close = 2131362561;
        public static final int ib_matchmaking_active_studio_list_candidate = 2131362562;
        public static final int ib_matchmaking_active_studio_list_cover = 2131362563;
        public static final int ib_me_msg_pic = 2131362564;
        public static final int ib_msg_detail_active_not_receive_ticket_main_close = 2131362565;
        public static final int ib_my_matchmaking_detail_dot_fun = 2131362566;
        public static final int ib_my_matchmaking_item_dot_fun = 2131362567;
        public static final int ib_my_matchmaking_list_by_flag_1_cover_pic = 2131362568;
        public static final int ib_no_push = 2131362569;
        public static final int ib_offer_item_dot_fun = 2131362570;
        public static final int ib_phone_call = 2131362571;
        public static final int ib_phone_call_tmp = 2131362572;
        public static final int ib_phone_call_tmp2 = 2131362573;
        public static final int ib_pic_share = 2131362574;
        public static final int ib_pop_offer_info_main_close = 2131362575;
        public static final int ib_post_achievement_main_close = 2131362576;
        public static final int ib_post_subject_add = 2131362577;
        public static final int ib_post_subject_home_info_fun = 2131362578;
        public static final int ib_post_subject_pic_1 = 2131362579;
        public static final int ib_post_subject_pic_2 = 2131362580;
        public static final int ib_post_subject_pic_3 = 2131362581;
        public static final int ib_post_subject_reply_target_pic = 2131362582;
        public static final int ib_post_subject_reply_target_pic_last = 2131362583;
        public static final int ib_post_subject_target_pic = 2131362584;
        public static final int ib_post_subject_target_pic_for_guide = 2131362585;
        public static final int ib_post_subject_track_target_pic = 2131362586;
        public static final int ib_reservation_detail_dot_fun = 2131362587;
        public static final int ib_right = 2131362588;
        public static final int ib_right_2001_01 = 2131362589;
        public static final int ib_right_2001_02 = 2131362590;
        public static final int ib_right_2002_01 = 2131362591;
        public static final int ib_right_2002_02 = 2131362592;
        public static final int ib_right_2003_01 = 2131362593;
        public static final int ib_right_2003_02 = 2131362594;
        public static final int ib_right_2018_01 = 2131362595;
        public static final int ib_right_2018_02 = 2131362596;
        public static final int ib_right_business_home_list_01_01 = 2131362597;
        public static final int ib_right_business_home_list_01_02 = 2131362598;
        public static final int ib_right_business_home_list_1_01_01 = 2131362599;
        public static final int ib_right_business_home_list_2_01_02 = 2131362600;
        public static final int ib_right_descri_16_msg_pic = 2131362601;
        public static final int ib_right_descri_17_msg_pic = 2131362602;
        public static final int ib_right_descri_2_msg_pic = 2131362603;
        /**
         * ib_right_like is 68 fields after ib_left_like (2131362536), and 2131362604 − 2131362536
         * = 68. The long left and right runs must stay in step with each other for that gap to
         * hold.
         */
        public static final int ib_right_like = 2131362604;
        public static final int ib_right_like_2001_01 = 2131362605;
        public static final int ib_right_like_2001_02 = 2131362606;
        public static final int ib_right_like_2002_01 = 2131362607;
        public static final int ib_right_like_2002_02 = 2131362608;
        public static final int ib_right_like_2003_01 = 2131362609;
        public static final int ib_right_like_2003_02 = 2131362610;
        public static final int ib_right_like_2018_01 = 2131362611;
        public static final int ib_right_like_2018_02 = 2131362612;
        public static final int ib_right_like_business_home_list_01_01 = 2131362613;
        public static final int ib_right_like_business_home_list_01_02 = 2131362614;
        public static final int ib_right_like_business_home_list_1_01_01 = 2131362615;
        public static final int ib_right_like_business_home_list_2_01_02 = 2131362616;
        public static final int ib_service_detail_share = 2131362617;
        public static final int ib_sidebar_info_go = 2131362618;
        public static final int ib_studio_big_pic = 2131362619;
        public static final int ib_studio_cover = 2131362620;
        public static final int ib_studio_cover2 = 2131362621;
        public static final int ib_studio_cover_pic = 2131362622;
        public static final int ib_studio_cover_show_tmp = 2131362623;
        public static final int ib_studio_home_topic_pic = 2131362624;
        public static final int ib_studio_is_reservation = 2131362625;
        public static final int ib_target_msg_pic = 2131362626;
        public static final int ib_task_store_product_exchange_fail_main_close = 2131362627;
        public static final int ib_task_store_product_exchange_ok_main_close = 2131362628;
        public static final int ib_theme_pavilion_studio_list_studio_big_pic = 2131362629;
        public static final int ib_theme_pavilion_studio_list_studio_cover_pic = 2131362630;
        public static final int ib_theme_pavilion_works_list_evaluate_title = 2131362631;
        public static final int ib_theme_pavilion_works_list_works_pic = 2131362632;
        public static final int ib_timelimit_service_cover_pic = 2131362633;
        public static final int ib_to_business_all_list = 2131362634;
        public static final int ib_to_business_studio_list = 2131362635;
        public static final int ib_to_business_works_list = 2131362636;
        public static final int ib_to_type_main = 2131362637;
        public static final int ib_todolist_info_dot_fun = 2131362638;
        public static final int ib_topic_pic = 2131362639;
        public static final int ib_upload_camera = 2131362640;
        public static final int ib_upload_img = 2131362641;
        public static final int ib_venue_table_pic_null = 2131362642;
        public static final int ib_vip_check_type_1_close = 2131362643;
        public static final int ib_vip_items_big = 2131362644;
        public static final int ib_works_1 = 2131362645;
        public static final int ib_works_2 = 2131362646;
        public static final int ib_works_3 = 2131362647;
        public static final int ib_works_pic = 2131362648;
        public static final int ib_yes_push = 2131362649;
        public static final int ibt_post_subject_fun = 2131362650;
        public static final int ibt_post_subject_reply_first_fun = 2131362651;
        public static final int ibt_post_subject_reply_fun = 2131362652;
        /**
         * A name that is a prefix of another sorts first. So icon (2131362653), icon_group
         * (2131362654) and icon_only (2131362655) follow one another.
         */
        public static final int icon = 2131362653;
        public static final int icon_group = 2131362654;
        public static final int icon_only = 2131362655;
        /**
         * ifRoom comes before ignore because 'f' sorts before 'g'. The uppercase 'R' is never
         * compared. Uppercase letters (65–90) would sort before every lowercase letter and before
         * '_' if they were the first difference.
         */
        public static final int ifRoom = 2131362656;
        public static final int ignore = 2131362657;
        public static final int ignoreRequest = 2131362658;
        public static final int il_01_01 = 2131362659;
        public static final int il_01_02 = 2131362660;
        public static final int il_02_01 = 2131362661;
        public static final int il_02_02 = 2131362662;
        public static final int il_03_01 = 2131362663;
        public static final int il_03_02 = 2131362664;
        public static final int il_apple_id_login_loading = 2131362665;
        public static final int il_bottom_head_main = 2131362666;
        public static final int il_bottom_head_main_type_id = 2131362667;
        public static final int il_corporation_studio_main = 2131362668;
        public static final int il_covid_precaution_main = 2131362669;
        public static final int il_covid_precaution_where_list_03 = 2131362670;
        public static final int il_first_bt_page = 2131362671;
        public static final int il_head_main = 2131362672;
        public static final int il_head_search = 2131362673;
        public static final int il_head_search_loading = 2131362674;
        public static final int il_head_verify_main = 2131362675;
        public static final int il_head_where = 2131362676;
        public static final int il_head_where_main = 2131362677;
        public static final int il_item_home_list_main_loading = 2131362678;
        public static final int il_item_like_home_list_top = 2131362679;
        public static final int il_live_stream_tips_info_main = 2131362680;
        public static final int il_loading = 2131362681;
        public static final int il_loading_stickers = 2131362682;
        public static final int il_login_head = 2131362683;
        public static final int il_matchmaking_active_more_info_loading = 2131362684;
        public static final int il_matchmaking_active_s_id_list_loading = 2131362685;
        public static final int il_matchmaking_active_w_id_list_loading = 2131362686;
        public static final int il_matchmaking_more_info_loading = 2131362687;
        public static final int il_my_basic_bt_list_loading = 2131362688;
        public static final int il_my_matchmaking_menu_loading = 2131362689;
        public static final int il_nav_main = 2131362690;
        public static final int il_nav_main_0 = 2131362691;
        public static final int il_nav_main_2 = 2131362692;
        public static final int il_other_not_main = 2131362693;
        public static final int il_reg_head = 2131362694;
        public static final int il_sc_main = 2131362695;
        public static final int il_timelimit_service_main = 2131362696;
        public static final int il_vc_main = 2131362697;
        public static final int il_wc_main = 2131362698;
        /**
         * image, imageView and imageView3 take 2131362699, 2131362700 and 2131362701. Each shorter
         * name sorts ahead of the longer one that starts with it.
         */
        public static final int image = 2131362699;
        public static final int imageView = 2131362700;
        public static final int imageView3 = 2131362701;
        public static final int imgb_add_msg = 2131362702;
        public static final int info = 2131362703;
        public static final int inline = 2131362704;
        public static final int invisible = 2131362705;
        public static final int inward = 2131362706;
        public static final int italic = 2131362707;
        /**
         * The last value before the "iv_" block. iv_3dspace_go holds 2131362724, sixteen fields
         * later, with the fifteen placeholder fields in between counted one each. 2131362724 −
         * 2131362708 = 16.
         */
        public static final int item_touch_helper_previous_elevation = 2131362708;
        public static final int iv_0101_01_placeholder = 2131362709;
        public static final int iv_0101_02_placeholder = 2131362710;
        public static final int iv_0101_03_placeholder = 2131362711;
        public static final int iv_0102_01_placeholder = 2131362712;
        public static final int iv_0102_02_placeholder = 2131362713;
        public static final int iv_0102_03_placeholder = 2131362714;
        public static final int iv_0201_01_placeholder = 2131362715;
        public static final int iv_0201_02_placeholder = 2131362716;
        public static final int iv_0201_03_placeholder = 2131362717;
        public static final int iv_0202_01_placeholder = 2131362718;
        public static final int iv_0202_02_placeholder = 2131362719;
        public static final int iv_0202_03_placeholder = 2131362720;
        public static final int iv_0301_01_placeholder = 2131362721;
        public static final int iv_0301_02_placeholder = 2131362722;
        public static final int iv_0302_01_placeholder = 2131362723;
        public static final int iv_3dspace_go = 2131362724;
        public static final int iv_3dspace_pic = 2131362725;
        /**
         * Follows iv_3dspace_go (2131362724) two fields later, so it holds 2131362726.
         * iv_add_contact_self_close continues directly at 2131362727.
         */
        public static final int iv_active_use_target_loading = 2131362726;
        public static final int iv_add_contact_self_close = 2131362727;
        public static final int iv_add_evaluate_pic = 2131362728;
        public static final int iv_add_evaluate_star_1 = 2131362729;
        public static final int iv_add_evaluate_star_2 = 2131362730;
        public static final int iv_add_evaluate_star_3 = 2131362731;
        public static final int iv_add_evaluate_star_4 = 2131362732;
        public static final int iv_add_evaluate_star_5 = 2131362733;
        public static final int iv_add_evaluate_target_pic = 2131362734;
        public static final int iv_add_evaluate_to_ps_share_0 = 2131362735;
        public static final int iv_add_evaluate_to_ps_share_1 = 2131362736;
        /**
         * Fields are sorted by name in plain character-code order, and the explicit values rise by
         * exactly one per field in that declaration order. Adding, removing or renaming a field in
         * the middle therefore moves every later value by one, so the list and its numbers have to
         * change together.
         */
        public static final int iv_add_reservation_studio_info_in = 2131362737;
        public static final int iv_advert_mask = 2131362738;
        public static final int iv_advert_pic = 2131362739;
        public static final int iv_advert_top_cover = 2131362740;
        public static final int iv_advert_top_pic = 2131362741;
        /**
         * This value serves as the reference for the rest of the group: a field n places below
         * this one carries 2131362742 + n.
         */
        public static final int iv_alert_message = 2131362742;
        public static final int iv_apple_members_clause = 2131362743;
        public static final int iv_apple_spinner = 2131362744;
        public static final int iv_ask_multiple_pic = 2131362745;
        public static final int iv_back = 2131362746;
        public static final int iv_back_guide = 2131362747;
        public static final int iv_big_bottom = 2131362748;
        public static final int iv_big_pic = 2131362749;
        public static final int iv_bottom_joint_show_btn = 2131362750;
        public static final int iv_bottom_line = 2131362751;
        public static final int iv_bt2004_home_hs2li = 2131362752;
        /**
         * Worked check of the step-of-one rule: this field is eleven places after
         * iv_alert_message, and 2131362742 + 11 = 2131362753.
         */
        public static final int iv_bt2004_home_hs2li_last_item = 2131362753;
        public static final int iv_bt2004_home_hs2li_last_item_service1 = 2131362754;
        public static final int iv_bt2004_home_hs2li_pic_link_service2 = 2131362755;
        public static final int iv_bt2004_home_hs2li_service1 = 2131362756;
        public static final int iv_bt2004_home_hs2pic3li_1 = 2131362757;
        public static final int iv_bt2004_home_hs2pic3li_2 = 2131362758;
        public static final int iv_bt2004_home_hs2pic3li_3 = 2131362759;
        public static final int iv_bt2004_home_hs2pic3li_active_border = 2131362760;
        public static final int iv_bt2004_home_hs2pic3li_last_item = 2131362761;
        public static final int iv_bt2004_home_hss1li = 2131362762;
        public static final int iv_bt2004_home_hss1li_editor_info_main_v2 = 2131362763;
        public static final int iv_bt2004_home_hss1li_left = 2131362764;
        public static final int iv_bt2004_home_hss1li_right = 2131362765;
        public static final int iv_bt2004_home_hss1li_sub_v2 = 2131362766;
        public static final int iv_bt2004_home_hss1li_v2 = 2131362767;
        public static final int iv_bt2004_home_list_horizontal_show_2_pic_3 = 2131362768;
        public static final int iv_bt2004_home_list_hs1l = 2131362769;
        public static final int iv_bt2004_home_list_hs2l = 2131362770;
        public static final int iv_bt2004_home_list_hs2l_service1 = 2131362771;
        public static final int iv_bt2004_home_list_hs2l_service2 = 2131362772;
        public static final int iv_bt2004_home_list_ss4l = 2131362773;
        public static final int iv_bt2004_home_list_ts3l_line = 2131362774;
        public static final int iv_bt2004_home_list_ts3l_pic_link_1 = 2131362775;
        public static final int iv_bt2004_home_list_ts3l_pic_link_2 = 2131362776;
        public static final int iv_bt2004_home_list_ts3l_pic_link_3 = 2131362777;
        public static final int iv_bt2004_home_list_vs3l = 2131362778;
        public static final int iv_bt2004_home_ss4_list_item_1_pic = 2131362779;
        public static final int iv_bt2004_home_ss4_list_item_2_pic = 2131362780;
        public static final int iv_bt2004_home_ss4_list_item_3_pic = 2131362781;
        public static final int iv_bt2004_home_ss4_list_item_4_pic = 2131362782;
        public static final int iv_bt2004_home_vs3l_pic = 2131362783;
        /**
         * Fields with an initializer are compile-time constants. Their values are copied into
         * every class that reads them, and they may be used as switch case labels. Changing one
         * means recompiling those readers, not just this file. Same step rule: 42 places after
         * iv_alert_message gives 2131362742 + 42 = 2131362784.
         */
        public static final int iv_bt_list = 2131362784;
        public static final int iv_budget_add_other_close = 2131362785;
        public static final int iv_business_feedback_close = 2131362786;
        public static final int iv_business_feedback_loading = 2131362787;
        public static final int iv_business_home_list_01_icon = 2131362788;
        public static final int iv_business_home_list_title_01_icon = 2131362789;
        public static final int iv_business_home_list_title_02_icon = 2131362790;
        public static final int iv_business_home_list_title_03_icon = 2131362791;
        public static final int iv_business_service_list_product_left_border = 2131362792;
        public static final int iv_business_service_list_product_left_pic = 2131362793;
        public static final int iv_business_service_list_product_right_border = 2131362794;
        public static final int iv_business_service_list_product_right_pic = 2131362795;
        public static final int iv_business_type_list_border = 2131362796;
        public static final int iv_business_type_list_item = 2131362797;
        public static final int iv_business_type_list_v2_show_type1_border = 2131362798;
        public static final int iv_business_type_list_v2_show_type1_cover = 2131362799;
        public static final int iv_business_type_list_v2_show_type1_item = 2131362800;
        public static final int iv_business_type_list_v2_show_type2_item = 2131362801;
        public static final int iv_business_type_sub_list_item = 2131362802;
        public static final int iv_business_type_sub_list_item_is_hot = 2131362803;
        public static final int iv_business_video_footer_loading = 2131362804;
        public static final int iv_business_works_footer_loading = 2131362805;
        public static final int iv_business_works_item_placeholder = 2131362806;
        public static final int iv_business_works_list_recommend_dot_1 = 2131362807;
        public static final int iv_business_works_list_recommend_dot_2 = 2131362808;
        public static final int iv_business_works_list_recommend_dot_3 = 2131362809;
        public static final int iv_business_works_list_recommend_dot_4 = 2131362810;
        public static final int iv_business_works_list_recommend_pic = 2131362811;
        public static final int iv_business_works_list_recommend_placeholder = 2131362812;
        public static final int iv_clause_version_status_1 = 2131362813;
        public static final int iv_clause_version_status_2 = 2131362814;
        public static final int iv_close_guide = 2131362815;
        public static final int iv_close_stickers = 2131362816;
        public static final int iv_consultant_info_pic_target = 2131362817;
        public static final int iv_consultant_info_pic_target2 = 2131362818;
        public static final int iv_contact_self_weddingday = 2131362819;
        public static final int iv_corporation_fb_url = 2131362820;
        public static final int iv_corporation_home_joint_service_main_bg = 2131362821;
        public static final int iv_corporation_home_joint_service_pic = 2131362822;
        public static final int iv_corporation_home_studio_studio_pic = 2131362823;
        public static final int iv_corporation_home_top_back = 2131362824;
        public static final int iv_corporation_home_top_cover_pic = 2131362825;
        public static final int iv_corporation_home_top_cover_pic_show = 2131362826;
        public static final int iv_corporation_home_top_pic = 2131362827;
        public static final int iv_corporation_home_top_pic_mask = 2131362828;
        public static final int iv_corporation_home_venue_mask = 2131362829;
        public static final int iv_corporation_home_venue_pic = 2131362830;
        public static final int iv_corporation_instagram_url = 2131362831;
        public static final int iv_corporation_joint_service_detail_studio_cover_pic = 2131362832;
        public static final int iv_corporation_studio_main_bg = 2131362833;
        public static final int iv_corporation_studio_pic = 2131362834;
        public static final int iv_corporation_web_url = 2131362835;
        public static final int iv_count_bottom_line = 2131362836;
        public static final int iv_count_bottom_line_product = 2131362837;
        public static final int iv_count_top_line = 2131362838;
        public static final int iv_count_top_line_product = 2131362839;
        public static final int iv_cover_pic = 2131362840;
        public static final int iv_cover_pic2 = 2131362841;
        public static final int iv_cover_pic2_ad_after = 2131362842;
        public static final int iv_cover_pic2_ad_before = 2131362843;
        public static final int iv_cover_pic3 = 2131362844;
        public static final int iv_cover_pic3_1 = 2131362845;
        public static final int iv_cover_pic3_1_ad_after = 2131362846;
        public static final int iv_cover_pic3_1_ad_before = 2131362847;
        public static final int iv_cover_pic3_2 = 2131362848;
        public static final int iv_cover_pic3_2_ad_after = 2131362849;
        public static final int iv_cover_pic3_2_ad_before = 2131362850;
        /**
         * '_' has a higher character code than '3', so iv_cover_pic_2 sorts after every
         * iv_cover_pic3 name rather than next to iv_cover_pic2. Being 109 places after
         * iv_alert_message, it carries 2131362742 + 109 = 2131362851.
         */
        public static final int iv_cover_pic_2 = 2131362851;
        public static final int iv_cover_pic_ad_after = 2131362852;
        public static final int iv_cover_pic_ad_before = 2131362853;
        public static final int iv_cover_pic_bottom = 2131362854;
        public static final int iv_cover_pic_by_role1 = 2131362855;
        public static final int iv_cover_pic_by_role2 = 2131362856;
        public static final int iv_cover_pic_loading_by_role1 = 2131362857;
        public static final int iv_cover_pic_loading_by_role2 = 2131362858;
        public static final int iv_cover_pic_show_by_role1 = 2131362859;
        public static final int iv_cover_pic_show_by_role2 = 2131362860;
        public static final int iv_covid_precaution_bottom_id_1_icon = 2131362861;
        public static final int iv_covid_precaution_bottom_id_2_icon = 2131362862;
        public static final int iv_covid_precaution_bottom_id_3_icon = 2131362863;
        public static final int iv_covid_precaution_bottom_top_close = 2131362864;
        public static final int iv_covid_precaution_info_bottom_top_close = 2131362865;
        public static final int iv_covid_precaution_info_item_sbu_change_show = 2131362866;
        public static final int iv_covid_precaution_info_list_1 = 2131362867;
        public static final int iv_covid_precaution_info_list_2 = 2131362868;
        public static final int iv_covid_precaution_info_list_3 = 2131362869;
        public static final int iv_covid_precaution_item_bottom_top_close = 2131362870;
        public static final int iv_covid_precaution_item_title_1 = 2131362871;
        public static final int iv_covid_precaution_item_title_2 = 2131362872;
        public static final int iv_covid_precaution_item_title_3 = 2131362873;
        public static final int iv_descri_home_bottom = 2131362874;
        public static final int iv_evaluate_loading = 2131362875;
        public static final int iv_evaluate_pic = 2131362876;
        public static final int iv_evaluate_pic_1 = 2131362877;
        public static final int iv_evaluate_pic_2 = 2131362878;
        public static final int iv_evaluate_pic_3 = 2131362879;
        public static final int iv_evaluate_start02_01 = 2131362880;
        public static final int iv_guide_pic = 2131362881;
        public static final int iv_head_active_info_pic = 2131362882;
        public static final int iv_icon_myself_question = 2131362883;
        public static final int iv_icon_myself_service = 2131362884;
        public static final int iv_identity_type = 2131362885;
        public static final int iv_invitation_blessing_delete_pic = 2131362886;
        public static final int iv_invitation_blessing_footer_loading = 2131362887;
        public static final int iv_invitation_delete_pic = 2131362888;
        public static final int iv_invitation_detail_check_status_1 = 2131362889;
        public static final int iv_invitation_detail_check_status_2 = 2131362890;
        public static final int iv_invitation_detail_input_share_pic = 2131362891;
        public static final int iv_invitation_detail_item_pic = 2131362892;
        public static final int iv_invitation_detail_item_pic_default = 2131362893;
        public static final int iv_invitation_detail_item_pic_loading = 2131362894;
        public static final int iv_invitation_detail_item_pic_need_retry = 2131362895;
        public static final int iv_invitation_detail_item_share_pic_loading = 2131362896;
        public static final int iv_invitation_detail_page_pic = 2131362897;
        public static final int iv_invitation_detail_pic_trim_bottom = 2131362898;
        public static final int iv_invitation_detail_pic_trim_left = 2131362899;
        public static final int iv_invitation_detail_pic_trim_page_preview = 2131362900;
        public static final int iv_invitation_detail_pic_trim_right = 2131362901;
        public static final int iv_invitation_detail_pic_trim_show = 2131362902;
        public static final int iv_invitation_detail_pic_trim_top = 2131362903;
        public static final int iv_invitation_detail_pic_trim_x1y1x2y2 = 2131362904;
        public static final int iv_invitation_reply_delete_pic = 2131362905;
        public static final int iv_invitation_reply_footer_loading = 2131362906;
        public static final int iv_invitation_set_type_footer_loading = 2131362907;
        public static final int iv_invitation_set_type_pic = 2131362908;
        public static final int iv_invitation_share_list_footer_loading = 2131362909;
        public static final int iv_invitation_share_pic = 2131362910;
        public static final int iv_invitation_type_footer_loading = 2131362911;
        public static final int iv_invitation_type_pic = 2131362912;
        public static final int iv_invitation_type_tag_pic = 2131362913;
        public static final int iv_ir_tag = 2131362914;
        public static final int iv_is_like_loading = 2131362915;
        public static final int iv_item_add_evaluate_pic_del = 2131362916;
        public static final int iv_item_add_evaluate_pic_null = 2131362917;
        public static final int iv_item_add_evaluate_pic_show = 2131362918;
        public static final int iv_leading_active_pic = 2131362919;
        /**
         * Two-digit numbers sort ahead of one-digit ones here because '0' comes before '_'. So the
         * _10_ to _17_ entries precede iv_left_descri_1_target, and _2_ follows _17_. New numbered
         * entries go by that character order, not by numeric value, or the step-of-one numbering
         * stops lining up.
         */
        public static final int iv_left_descri_10_msg_pic_image = 2131362920;
        public static final int iv_left_descri_10_msg_pic_image_placeholder = 2131362921;
        public static final int iv_left_descri_10_target = 2131362922;
        public static final int iv_left_descri_10_target2 = 2131362923;
        public static final int iv_left_descri_11_msg_pic_image = 2131362924;
        public static final int iv_left_descri_11_msg_pic_image_placeholder = 2131362925;
        public static final int iv_left_descri_11_target = 2131362926;
        public static final int iv_left_descri_11_target2 = 2131362927;
        public static final int iv_left_descri_12_target = 2131362928;
        public static final int iv_left_descri_12_target2 = 2131362929;
        public static final int iv_left_descri_13_target = 2131362930;
        public static final int iv_left_descri_13_target2 = 2131362931;
        public static final int iv_left_descri_15_target = 2131362932;
        public static final int iv_left_descri_15_target2 = 2131362933;
        public static final int iv_left_descri_16_msg_pic_placeholder = 2131362934;
        public static final int iv_left_descri_16_target = 2131362935;
        public static final int iv_left_descri_16_target2 = 2131362936;
        public static final int iv_left_descri_17_msg_pic_placeholder = 2131362937;
        public static final int iv_left_descri_17_target = 2131362938;
        public static final int iv_left_descri_17_target2 = 2131362939;
        public static final int iv_left_descri_1_target = 2131362940;
        public static final int iv_left_descri_1_target2 = 2131362941;
        public static final int iv_left_descri_2_msg_pic_placeholder = 2131362942;
        public static final int iv_left_descri_2_target = 2131362943;
        public static final int iv_left_descri_2_target2 = 2131362944;
        public static final int iv_left_descri_3_target = 2131362945;
        public static final int iv_left_descri_3_target2 = 2131362946;
        public static final int iv_left_descri_4_msg_pic_placeholder = 2131362947;
        public static final int iv_left_descri_4_target = 2131362948;
        public static final int iv_left_descri_4_target2 = 2131362949;
        public static final int iv_left_descri_5_target = 2131362950;
        public static final int iv_left_descri_5_target2 = 2131362951;
        public static final int iv_left_descri_6_contact_self_title_icon = 2131362952;
        public static final int iv_left_descri_6_target = 2131362953;
        public static final int iv_left_descri_6_target2 = 2131362954;
        public static final int iv_left_descri_7_msg_pic_image = 2131362955;
        public static final int iv_left_descri_7_msg_pic_image_placeholder = 2131362956;
        public static final int iv_left_descri_7_target = 2131362957;
        public static final int iv_left_descri_7_target2 = 2131362958;
        public static final int iv_left_descri_8_msg_pic_image = 2131362959;
        public static final int iv_left_descri_8_msg_pic_image_placeholder = 2131362960;
        public static final int iv_left_descri_8_target = 2131362961;
        public static final int iv_left_descri_8_target2 = 2131362962;
        public static final int iv_left_descri_9_msg_pic_image = 2131362963;
        public static final int iv_left_descri_9_msg_pic_image_placeholder = 2131362964;
        public static final int iv_left_descri_9_target = 2131362965;
        public static final int iv_left_descri_9_target2 = 2131362966;
        public static final int iv_left_descri_hide_target = 2131362967;
        public static final int iv_left_descri_hide_target2 = 2131362968;
        public static final int iv_like_home_advert_sidebar_info_close = 2131362969;
        public static final int iv_like_home_list_01 = 2131362970;
        public static final int iv_like_home_list_02 = 2131362971;
        public static final int iv_like_home_list_03 = 2131362972;
        public static final int iv_like_home_list_tmp = 2131362973;
        public static final int iv_live_stream_live_tips = 2131362974;
        public static final int iv_loading = 2131362975;
        public static final int iv_login_and_reg_advert = 2131362976;
        public static final int iv_login_and_reg_apple = 2131362977;
        public static final int iv_login_and_reg_fb = 2131362978;
        public static final int iv_m_points_add_check_day_task_ok_main = 2131362979;
        public static final int iv_m_points_bg_pic_link = 2131362980;
        // iv_m_points_check_day_1_is_end through day_6_is_end are consecutive, from 2131362981
        // to 2131362986. iv_m_points_check_day_7_bg then takes 2131362987, which pushes
        // day_7_is_end to 2131362988. That is day_1 + 7, not + 6.
        public static final int iv_m_points_check_day_1_is_end = 2131362981;
        public static final int iv_m_points_check_day_2_is_end = 2131362982;
        public static final int iv_m_points_check_day_3_is_end = 2131362983;
        public static final int iv_m_points_check_day_4_is_end = 2131362984;
        public static final int iv_m_points_check_day_5_is_end = 2131362985;
        public static final int iv_m_points_check_day_6_is_end = 2131362986;
        public static final int iv_m_points_check_day_7_bg = 2131362987;
        public static final int iv_m_points_check_day_7_is_end = 2131362988;
        public static final int iv_m_points_goto_check_day = 2131362989;
        public static final int iv_m_points_mall_main = 2131362990;
        public static final int iv_mask_pic = 2131362991;
        public static final int iv_matchmaking_active_s_id_list_move = 2131362992;
        public static final int iv_matchmaking_active_s_id_list_pic = 2131362993;
        public static final int iv_matchmaking_active_s_id_list_pic_placeholder = 2131362994;
        public static final int iv_matchmaking_active_w_id_list_move = 2131362995;
        public static final int iv_matchmaking_active_w_id_list_pic = 2131362996;
        public static final int iv_matchmaking_active_w_id_list_pic_placeholder = 2131362997;
        public static final int iv_matchmaking_auto_reply = 2131362998;
        public static final int iv_matchmaking_detail_all_studio_list_bottom = 2131362999;
        public static final int iv_matchmaking_detail_candidate_studio_list_bottom = 2131363000;
        public static final int iv_matchmaking_where_multi_is_select = 2131363001;
        public static final int iv_matchmaking_where_multi_not_select = 2131363002;
        public static final int iv_matchmaking_where_single_is_select = 2131363003;
        public static final int iv_matchmaking_where_single_not_select = 2131363004;
        public static final int iv_members_clause = 2131363005;
        public static final int iv_msg_detail_active_info_btn_left_tips_pic = 2131363006;
        public static final int iv_msg_detail_active_info_btn_right_tips_pic = 2131363007;
        public static final int iv_msg_detail_active_not_receive_ticket_main = 2131363008;
        public static final int iv_msg_footer_loading = 2131363009;
        public static final int iv_msg_link_show_pic_image = 2131363010;
        public static final int iv_msg_link_show_placeholder = 2131363011;
        public static final int iv_msg_list_v2_footer_loading = 2131363012;
        public static final int iv_msg_stickers_list_1 = 2131363013;
        public static final int iv_msg_stickers_list_2 = 2131363014;
        public static final int iv_msg_stickers_list_3 = 2131363015;
        public static final int iv_msg_stickers_list_4 = 2131363016;
        public static final int iv_my_basic_bt_list_move = 2131363017;
        public static final int iv_my_invitation_type_badge_count = 2131363018;
        public static final int iv_my_invitation_type_guide_pic = 2131363019;
        public static final int iv_my_matchmaking_list_by_flag_1_not_selected = 2131363020;
        public static final int iv_my_matchmaking_list_by_flag_1_selected = 2131363021;
        public static final int iv_my_matchmaking_list_footer_loading = 2131363022;
        public static final int iv_my_matchmaking_menu_by_flag_1_studo_list_send = 2131363023;
        public static final int iv_my_matchmaking_menu_by_flag_99_jump_send = 2131363024;
        public static final int iv_my_matchmaking_menu_by_flag_studo_list_jump_send = 2131363025;
        public static final int iv_my_task_advert = 2131363026;
        public static final int iv_my_task_center_point_title = 2131363027;
        public static final int iv_my_task_center_point_value = 2131363028;
        public static final int iv_my_task_item_key_name_icon = 2131363029;
        public static final int iv_my_task_item_key_name_is_end = 2131363030;
        public static final int iv_my_task_item_key_name_point = 2131363031;
        public static final int iv_my_task_item_key_name_use = 2131363032;
        public static final int iv_my_task_point_change_point_title = 2131363033;
        public static final int iv_my_task_point_change_point_value = 2131363034;
        public static final int iv_my_task_point_record_point_title = 2131363035;
        public static final int iv_my_task_point_record_point_value = 2131363036;
        public static final int iv_my_task_store_point_title = 2131363037;
        public static final int iv_my_task_store_point_value = 2131363038;
        public static final int iv_myself_question = 2131363039;
        public static final int iv_myself_service = 2131363040;
        public static final int iv_myself_system_notice_footer_loading = 2131363041;
        public static final int iv_myself_update_base_info = 2131363042;
        public static final int iv_myself_update_pwd = 2131363043;
        // iv_nav_1 is 2131363044 and iv_nav_4 is 2131363047. The same spacing shows in
        // ll_nav_1 at 2131363970 and ll_nav_4 at 2131363973. Each name is still its own field
        // and is not reached by arithmetic.
        public static final int iv_nav_1 = 2131363044;
        public static final int iv_nav_2 = 2131363045;
        public static final int iv_nav_3 = 2131363046;
        public static final int iv_nav_4 = 2131363047;
        public static final int iv_nav_5 = 2131363048;
        public static final int iv_nav_bt2004_home = 2131363049;
        public static final int iv_nav_raiders = 2131363050;
        public static final int iv_nav_role2_1 = 2131363051;
        public static final int iv_nav_role2_2 = 2131363052;
        public static final int iv_nav_role2_3 = 2131363053;
        public static final int iv_nav_role2_4 = 2131363054;
        public static final int iv_new_ison = 2131363055;
        public static final int iv_no_data_icon = 2131363056;
        public static final int iv_no_data_title = 2131363057;
        public static final int iv_no_read_count = 2131363058;
        public static final int iv_offer_info_end_time = 2131363059;
        public static final int iv_offer_info_start_time = 2131363060;
        public static final int iv_offer_list_footer_loading = 2131363061;
        public static final int iv_open_stickers = 2131363062;
        public static final int iv_pic_ad_after = 2131363063;
        public static final int iv_pic_ad_before = 2131363064;
        public static final int iv_pic_placeholder = 2131363065;
        public static final int iv_placeholder = 2131363066;
        public static final int iv_point_store_list_footer_loading = 2131363067;
        public static final int iv_point_store_pic_link = 2131363068;
        public static final int iv_point_store_sold_out_status_1 = 2131363069;
        public static final int iv_point_store_sold_out_status_2 = 2131363070;
        public static final int iv_point_store_sold_out_status_3 = 2131363071;
        public static final int iv_point_store_sold_out_status_4 = 2131363072;
        public static final int iv_popup_element_title = 2131363073;
        public static final int iv_post_achievement_main_pic_link = 2131363074;
        public static final int iv_post_reply_by_id_close = 2131363075;
        public static final int iv_post_subject_by_more_pic = 2131363076;
        public static final int iv_post_subject_detail_favorites_guide = 2131363077;
        public static final int iv_post_subject_detail_reply_upload_img = 2131363078;
        public static final int iv_post_subject_favorites_count = 2131363079;
        public static final int iv_post_subject_footer_loading = 2131363080;
        public static final int iv_post_subject_home_info_cover_pic_by_role1 = 2131363081;
        public static final int iv_post_subject_home_info_cover_pic_loading_by_role1 = 2131363082;
        public static final int iv_post_subject_home_info_cover_pic_show_by_role1 = 2131363083;
        public static final int iv_post_subject_home_track_guide = 2131363084;
        public static final int iv_post_subject_like_count = 2131363085;
        public static final int iv_post_subject_like_target_loading = 2131363086;
        public static final int iv_post_subject_notice_footer_loading = 2131363087;
        public static final int iv_post_subject_pic_1 = 2131363088;
        public static final int iv_post_subject_pic_2 = 2131363089;
        public static final int iv_post_subject_pic_3 = 2131363090;
        public static final int iv_post_subject_reply_count = 2131363091;
        public static final int iv_post_subject_reply_descri = 2131363092;
        public static final int iv_post_subject_reply_descri_last = 2131363093;
        public static final int iv_post_subject_reply_footer_loading = 2131363094;
        public static final int iv_post_subject_reply_sub_footer_loading = 2131363095;
        public static final int iv_post_subject_reply_subloading = 2131363096;
        public static final int iv_post_subject_share_count = 2131363097;
        public static final int iv_post_subject_track_footer_loading = 2131363098;
        /**
         * Another check on the numbering: 357 places after iv_alert_message gives 2131362742 + 357
         * = 2131363099.
         */
        public static final int iv_progress_icon = 2131363099;
        public static final int iv_reg_02_check_msg = 2131363100;
        public static final int iv_reg_03_advert = 2131363101;
        public static final int iv_reg_03_check_msg = 2131363102;
        public static final int iv_reg_04_check_msg = 2131363103;
        public static final int iv_reply_pic_review = 2131363104;
        public static final int iv_reply_pic_review_del = 2131363105;
        public static final int iv_resend = 2131363106;
        public static final int iv_reservation_detail_step_1_line = 2131363107;
        public static final int iv_reservation_detail_step_2_line = 2131363108;
        public static final int iv_reservation_feedback_cover_pic = 2131363109;
        public static final int iv_reservation_feedback_cover_pic2 = 2131363110;
        public static final int iv_reservation_feedback_cover_pic3_1 = 2131363111;
        public static final int iv_reservation_feedback_cover_pic3_2 = 2131363112;
        public static final int iv_right_descri_10_msg_pic_image = 2131363113;
        public static final int iv_right_descri_10_msg_pic_image_placeholder = 2131363114;
        public static final int iv_right_descri_11_msg_pic_image = 2131363115;
        public static final int iv_right_descri_11_msg_pic_image_placeholder = 2131363116;
        public static final int iv_right_descri_16_alert_message = 2131363117;
        public static final int iv_right_descri_16_msg_pic_placeholder = 2131363118;
        public static final int iv_right_descri_16_resend = 2131363119;
        public static final int iv_right_descri_17_alert_message = 2131363120;
        public static final int iv_right_descri_17_msg_pic_placeholder = 2131363121;
        public static final int iv_right_descri_17_resend = 2131363122;
        public static final int iv_right_descri_1_alert_message = 2131363123;
        public static final int iv_right_descri_1_resend = 2131363124;
        public static final int iv_right_descri_2_alert_message = 2131363125;
        public static final int iv_right_descri_2_msg_pic_placeholder = 2131363126;
        public static final int iv_right_descri_2_resend = 2131363127;
        public static final int iv_right_descri_7_msg_pic_image = 2131363128;
        public static final int iv_right_descri_7_msg_pic_image_placeholder = 2131363129;
        public static final int iv_right_descri_8_msg_pic_image = 2131363130;
        public static final int iv_right_descri_8_msg_pic_image_placeholder = 2131363131;
        public static final int iv_right_descri_9_msg_pic_image = 2131363132;
        public static final int iv_right_descri_9_msg_pic_image_placeholder = 2131363133;
        public static final int iv_role1_set_weddingday_reservation_close = 2131363134;
        public static final int iv_service_ask_descri = 2131363135;
        public static final int iv_service_cover_pic = 2131363136;
        public static final int iv_service_cover_pic_border = 2131363137;
        public static final int iv_service_joint_bg = 2131363138;
        public static final int iv_service_joint_cover_pic = 2131363139;
        public static final int iv_service_list_active_info_pic_link = 2131363140;
        public static final int iv_service_list_border = 2131363141;
        public static final int iv_service_list_product_active_info_pic_link = 2131363142;
        public static final int iv_service_loading = 2131363143;
        public static final int iv_service_more_pic = 2131363144;
        public static final int iv_service_shipping_title_info_go = 2131363145;
        /*
         * Each field is a view ID, kept in ASCII order of its name, and each value is one more than
         * the field before it. For example, iv_studio_evaluate_footer_loading is 2131363193, and
         * iv_studio_offer_list_footer_loading, eleven fields later, is 2131363204. A new field put
         * in sorted order keeps this one-per-field step only if every later value is also raised by
         * one. Because fields with an initializer are static final int constants, Java copies their
         * values into the code that reads them. Code that reads them must be recompiled after any
         * value here changes, or it keeps the old number.
         */
        public static final int iv_service_studio_name = 2131363146;
        public static final int iv_shipping_close = 2131363147;
        public static final int iv_show_reservation_prompt_close = 2131363148;
        public static final int iv_sidebar_info_close = 2131363149;
        public static final int iv_spinner = 2131363150;
        /**
         * Sorting is by character code, not by word. '0' comes before '_', so every iv_start02_*
         * field sorts ahead of iv_start_00.
         */
        public static final int iv_start02_00 = 2131363151;
        public static final int iv_start02_01 = 2131363152;
        public static final int iv_start02_02 = 2131363153;
        public static final int iv_start02_03 = 2131363154;
        public static final int iv_start02_04 = 2131363155;
        public static final int iv_start02_05 = 2131363156;
        public static final int iv_start_00 = 2131363157;
        public static final int iv_start_00_show_tmp = 2131363158;
        public static final int iv_start_00_studiohome_bottom = 2131363159;
        public static final int iv_start_00_studiohome_top = 2131363160;
        public static final int iv_start_01 = 2131363161;
        public static final int iv_start_01_show_tmp = 2131363162;
        public static final int iv_start_01_studiohome_bottom = 2131363163;
        public static final int iv_start_01_studiohome_top = 2131363164;
        public static final int iv_start_02 = 2131363165;
        public static final int iv_start_02_show_tmp = 2131363166;
        public static final int iv_start_02_studiohome_bottom = 2131363167;
        public static final int iv_start_02_studiohome_top = 2131363168;
        public static final int iv_start_03 = 2131363169;
        public static final int iv_start_03_show_tmp = 2131363170;
        public static final int iv_start_03_studiohome_bottom = 2131363171;
        public static final int iv_start_03_studiohome_top = 2131363172;
        public static final int iv_start_04 = 2131363173;
        public static final int iv_start_04_show_tmp = 2131363174;
        public static final int iv_start_04_studiohome_bottom = 2131363175;
        public static final int iv_start_04_studiohome_top = 2131363176;
        public static final int iv_start_05 = 2131363177;
        public static final int iv_start_05_show_tmp = 2131363178;
        public static final int iv_start_05_studiohome_bottom = 2131363179;
        public static final int iv_start_05_studiohome_top = 2131363180;
        public static final int iv_start_left_00 = 2131363181;
        public static final int iv_start_left_01 = 2131363182;
        public static final int iv_start_left_02 = 2131363183;
        public static final int iv_start_left_03 = 2131363184;
        public static final int iv_start_left_04 = 2131363185;
        public static final int iv_start_left_05 = 2131363186;
        public static final int iv_start_right_00 = 2131363187;
        public static final int iv_start_right_01 = 2131363188;
        public static final int iv_start_right_02 = 2131363189;
        public static final int iv_start_right_03 = 2131363190;
        public static final int iv_start_right_04 = 2131363191;
        public static final int iv_start_right_05 = 2131363192;
        /**
         * 2131363193 is 0x7F0A0579 in hex. Under Android's resource ID layout, the top byte 0x7F
         * marks the app's own package, so these IDs cannot equal framework IDs, which use package
         * 0x01. The next byte, 0x0A, is the same for every value shown here. The low 16 bits are
         * the entry index that rises by one per field.
         */
        public static final int iv_studio_evaluate_footer_loading = 2131363193;
        public static final int iv_studio_home_placeholder = 2131363194;
        public static final int iv_studio_home_service_joint_bg = 2131363195;
        public static final int iv_studio_home_service_joint_cover_pic = 2131363196;
        public static final int iv_studio_home_service_product_left_border = 2131363197;
        public static final int iv_studio_home_service_product_left_pic = 2131363198;
        public static final int iv_studio_home_service_product_right_border = 2131363199;
        public static final int iv_studio_home_service_product_right_pic = 2131363200;
        public static final int iv_studio_list_active_info_pic_link = 2131363201;
        public static final int iv_studio_list_border = 2131363202;
        public static final int iv_studio_more_title = 2131363203;
        public static final int iv_studio_offer_list_footer_loading = 2131363204;
        public static final int iv_studio_service_footer_loading = 2131363205;
        public static final int iv_studio_service_footer_product_loading = 2131363206;
        public static final int iv_studio_service_joint_bg = 2131363207;
        public static final int iv_studio_service_joint_cover_pic = 2131363208;
        public static final int iv_studio_service_list_product_left_border = 2131363209;
        public static final int iv_studio_service_list_product_left_pic = 2131363210;
        public static final int iv_studio_service_list_product_right_border = 2131363211;
        public static final int iv_studio_service_list_product_right_pic = 2131363212;
        public static final int iv_studio_service_service_guess_like_items_cover_pic = 2131363213;
        public static final int iv_studio_service_service_guess_like_items_tag_title = 2131363214;
        public static final int iv_studio_service_service_similar_items_cover_pic = 2131363215;
        public static final int iv_studio_service_service_similar_items_tag_title = 2131363216;
        public static final int iv_studio_video_footer_loading = 2131363217;
        public static final int iv_studio_works_footer_loading = 2131363218;
        public static final int iv_studio_works_pic_footer_loading = 2131363219;
        public static final int iv_tables_number = 2131363220;
        /**
         * iv_target, iv_target2 and iv_target_loading sort in that order because '2' comes before
         * '_'. iv_target_loading_2 sorts after iv_target_loading for the same reason.
         */
        public static final int iv_target = 2131363221;
        public static final int iv_target2 = 2131363222;
        public static final int iv_target_loading = 2131363223;
        public static final int iv_target_loading_2 = 2131363224;
        public static final int iv_target_notice = 2131363225;
        public static final int iv_target_online = 2131363226;
        public static final int iv_task_point_change_status_footer_loading = 2131363227;
        public static final int iv_task_point_change_status_pic = 2131363228;
        public static final int iv_task_point_footer_loading = 2131363229;
        public static final int iv_task_point_list_item_key_name_icon = 2131363230;
        public static final int iv_task_point_list_item_key_name_point = 2131363231;
        public static final int iv_task_point_use_footer_loading = 2131363232;
        public static final int iv_task_point_use_list_item_point = 2131363233;
        public static final int iv_task_point_use_list_item_product_pic = 2131363234;
        public static final int iv_task_store_detail_bar_code_pic_link = 2131363235;
        public static final int iv_task_store_detail_pic = 2131363236;
        /**
         * iv_task_store_product_exchange_fail_main is 2131363237 and sorts just before the
         * _ok_main field, because 'f' comes before 'o'.
         */
        public static final int iv_task_store_product_exchange_fail_main = 2131363237;
        public static final int iv_task_store_product_exchange_ok_main = 2131363238;
        public static final int iv_test = 2131363239;
        public static final int iv_theme_pavilion_home_list_pic = 2131363240;
        public static final int iv_theme_pavilion_list_pic = 2131363241;
        public static final int iv_theme_pavilion_pic = 2131363242;
        public static final int iv_theme_pavilion_service_list_cover_pic = 2131363243;
        public static final int iv_theme_pavilion_service_list_studio_name = 2131363244;
        public static final int iv_theme_pavilion_studio_list_is_like_loading = 2131363245;
        public static final int iv_theme_pavilion_studio_list_mask_pic = 2131363246;
        public static final int iv_theme_pavilion_studio_list_placeholder = 2131363247;
        public static final int iv_theme_pavilion_studio_list_start_00 = 2131363248;
        public static final int iv_theme_pavilion_top_pic = 2131363249;
        public static final int iv_timelimit_service_mask_now = 2131363250;
        public static final int iv_timelimit_service_mask_stop = 2131363251;
        public static final int iv_timelimit_service_pic = 2131363252;
        public static final int iv_tips_covid_precaution_01 = 2131363253;
        public static final int iv_tips_covid_precaution_02 = 2131363254;
        public static final int iv_tips_covid_precaution_03_not_selected = 2131363255;
        public static final int iv_tips_covid_precaution_03_selected = 2131363256;
        public static final int iv_tips_recommend = 2131363257;
        /**
         * iv_todolist_info_type is 2131363258 and iv_todolist_list_footer_loading is 2131363260.
         * Exactly one field lies between them, so their values differ by two.
         */
        public static final int iv_todolist_info_type = 2131363258;
        public static final int iv_todolist_list_descri = 2131363259;
        public static final int iv_todolist_list_footer_loading = 2131363260;
        public static final int iv_todolist_list_status_1 = 2131363261;
        public static final int iv_todolist_list_status_2 = 2131363262;
        public static final int iv_top_bid_pic = 2131363263;
        public static final int iv_top_bid_pic_count_str = 2131363264;
        public static final int iv_top_line = 2131363265;
        public static final int iv_topic_footer_loading = 2131363266;
        public static final int iv_topic_like_target_loading = 2131363267;
        public static final int iv_topic_list_pic = 2131363268;
        public static final int iv_update_reservation_studio_info_in = 2131363269;
        public static final int iv_venue_table_pic = 2131363270;
        public static final int iv_venue_table_reservation_guide_line = 2131363271;
        public static final int iv_venue_table_reservation_guide_minibus = 2131363272;
        /**
         * iv_video_go is 2131363273 and iv_video_more_go, three fields later, is 2131363276. The
         * two names are close, and they differ by exactly three.
         */
        public static final int iv_video_go = 2131363273;
        public static final int iv_video_list_active_info_pic_link = 2131363274;
        public static final int iv_video_loading = 2131363275;
        public static final int iv_video_more_go = 2131363276;
        public static final int iv_video_more_pic = 2131363277;
        public static final int iv_video_pic = 2131363278;
        public static final int iv_vip_items_big_back = 2131363279;
        public static final int iv_vip_items_evaluate = 2131363280;
        public static final int iv_vip_service_items_cover_pic = 2131363281;
        public static final int iv_vip_service_items_tag_title = 2131363282;
        public static final int iv_weddingday = 2131363283;
        public static final int iv_works_1 = 2131363284;
        public static final int iv_works_2 = 2131363285;
        public static final int iv_works_3 = 2131363286;
        public static final int iv_works_descri_bottom = 2131363287;
        public static final int iv_works_list_active_info_pic_link = 2131363288;
        public static final int iv_works_list_border = 2131363289;
        public static final int iv_works_loading = 2131363290;
        public static final int iv_works_more = 2131363291;
        /**
         * The iv_ fields end here, and the names without a prefix begin in the same numbering.
         * jumpToEnd is 2131363292, nine fields after iv_weddingday at 2131363283.
         */
        public static final int jumpToEnd = 2131363292;
        public static final int jumpToStart = 2131363293;
        /**
         * labelGroup sorts ahead of labeled because 'G' comes before 'e' in character code order.
         * The values agree: 2131363294 and 2131363295.
         */
        public static final int labelGroup = 2131363294;
        public static final int labeled = 2131363295;
        public static final int large = 2131363296;
        public static final int largeLabel = 2131363297;
        public static final int layout = 2131363298;
        public static final int layout_background = 2131363299;
        public static final int layout_progress = 2131363300;
        public static final int layout_progress_holder = 2131363301;
        public static final int layout_secondary_progress = 2131363302;
        public static final int left = 2131363303;
        public static final int leftToRight = 2131363304;
        public static final int light = 2131363305;
        public static final int line1 = 2131363306;
        public static final int line3 = 2131363307;
        public static final int linear = 2131363308;
        public static final int linearLayout = 2131363309;
        /**
         * Upper-case letters sort before '_', so listMode (2131363310) comes just before list_item
         * (2131363311).
         */
        public static final int listMode = 2131363310;
        public static final int list_item = 2131363311;
        /**
         * list_more_info_loading sorts after list_item because 'i' comes before 'm'. It also comes
         * before every ll_ field because "lis" sorts ahead of "ll_".
         */
        public static final int list_more_info_loading = 2131363312;
        /**
         * Digits sort before letters, so the ll_0101 through ll_3dspace fields sit ahead of
         * ll_about_head. A new ll_ name that starts with a digit belongs in this block.
         */
        public static final int ll_0101_01 = 2131363313;
        public static final int ll_0101_02 = 2131363314;
        public static final int ll_0101_03 = 2131363315;
        public static final int ll_0102_01 = 2131363316;
        public static final int ll_0102_02 = 2131363317;
        public static final int ll_0102_03 = 2131363318;
        public static final int ll_0201_01 = 2131363319;
        public static final int ll_0201_02 = 2131363320;
        public static final int ll_0201_03 = 2131363321;
        public static final int ll_0202_01 = 2131363322;
        public static final int ll_0202_02 = 2131363323;
        public static final int ll_0202_03 = 2131363324;
        public static final int ll_0301_01 = 2131363325;
        public static final int ll_0301_02 = 2131363326;
        public static final int ll_0302_01 = 2131363327;
        public static final int ll_2001_main = 2131363328;
        public static final int ll_2002_main = 2131363329;
        public static final int ll_2003_main = 2131363330;
        public static final int ll_2004_main = 2131363331;
        public static final int ll_2013_main = 2131363332;
        public static final int ll_2014_main = 2131363333;
        public static final int ll_2015_main = 2131363334;
        public static final int ll_2018_main = 2131363335;
        public static final int ll_2019_main = 2131363336;
        public static final int ll_3dspace_head = 2131363337;
        public static final int ll_3dspace_list = 2131363338;
        /**
         * This is a check of the one-per-field step across a long run. list_item is 2131363311 and
         * this field, 28 fields later, is 2131363339, exactly 28 higher.
         */
        public static final int ll_3dspace_main = 2131363339;
        public static final int ll_3dspace_pic = 2131363340;
        public static final int ll_3dspace_pic_title = 2131363341;
        public static final int ll_about_head = 2131363342;
        public static final int ll_active_info = 2131363343;
        public static final int ll_active_main = 2131363344;
        public static final int ll_active_use_target_loading = 2131363345;
        /**
         * ll_ad_contact_self_msg_result sorts ahead of the ll_add_ fields because '_' comes before
         * 'd'. Its name differs from ll_add_contact_self_msg by one letter, so check which of the
         * two a caller means.
         */
        public static final int ll_ad_contact_self_msg_result = 2131363346;
        public static final int ll_add_contact_self_mobile_result = 2131363347;
        public static final int ll_add_contact_self_mobile_set = 2131363348;
        public static final int ll_add_contact_self_msg = 2131363349;
        public static final int ll_add_contact_self_my_name_result = 2131363350;
        public static final int ll_add_contact_self_my_name_set = 2131363351;
        public static final int ll_add_contact_self_result = 2131363352;
        public static final int ll_add_contact_self_set = 2131363353;
        public static final int ll_add_contact_self_time_code_main = 2131363354;
        public static final int ll_add_contact_self_time_code_result = 2131363355;
        public static final int ll_add_contact_self_time_code_set = 2131363356;
        public static final int ll_add_evaluate = 2131363357;
        public static final int ll_add_evaluate2 = 2131363358;
        public static final int ll_add_evaluate_nodata = 2131363359;
        public static final int ll_add_evaluate_ok_show = 2131363360;
        public static final int ll_add_evaluate_pic_item_list = 2131363361;
        public static final int ll_add_evaluate_send = 2131363362;
        public static final int ll_add_evaluate_to_ps_share_main = 2131363363;
        public static final int ll_add_ok = 2131363364;
        public static final int ll_add_ok_hide = 2131363365;
        public static final int ll_add_ok_show = 2131363366;
        public static final int ll_add_post_subject = 2131363367;
        public static final int ll_add_post_subject_back = 2131363368;
        public static final int ll_add_post_subject_close = 2131363369;
        public static final int ll_add_post_subject_ok_show = 2131363370;
        public static final int ll_add_post_subject_reply = 2131363371;
        public static final int ll_add_post_subject_reply_close = 2131363372;
        public static final int ll_add_post_subject_reply_ok_show = 2131363373;
        public static final int ll_add_post_subject_send = 2131363374;
        public static final int ll_add_post_subject_type = 2131363375;
        public static final int ll_add_question_main = 2131363376;
        public static final int ll_add_reservation = 2131363377;
        public static final int ll_add_reservation_back = 2131363378;
        public static final int ll_add_reservation_hi_list = 2131363379;
        public static final int ll_add_reservation_ok_main = 2131363380;
        public static final int ll_add_reservation_tables_number_list = 2131363381;
        public static final int ll_add_todolist_ok_show = 2131363382;
        /**
         * ll_address_all_new comes after every ll_add_ field, because '_' comes before 'r' at the
         * fourth letter.
         */
        public static final int ll_address_all_new = 2131363383;
        public static final int ll_advert_main = 2131363384;
        public static final int ll_advert_main_msg_list = 2131363385;
        public static final int ll_advert_main_msg_list_v2 = 2131363386;
        public static final int ll_advert_main_myself_by_role1 = 2131363387;
        public static final int ll_advert_main_myself_by_role2 = 2131363388;
        public static final int ll_advert_main_todolist_list = 2131363389;
        public static final int ll_all_notice_read = 2131363390;
        public static final int ll_amount_tips = 2131363391;
        public static final int ll_apple_id_login_close = 2131363392;
        public static final int ll_apple_id_webview = 2131363393;
        public static final int ll_apple_result = 2131363394;
        public static final int ll_ask_bottom_tips = 2131363395;
        public static final int ll_ask_main = 2131363396;
        public static final int ll_ask_main_left = 2131363397;
        public static final int ll_ask_main_right = 2131363398;
        public static final int ll_ask_main_show_tmp = 2131363399;
        public static final int ll_ask_multiple_main = 2131363400;
        public static final int ll_ask_multiple_ok_show = 2131363401;
        public static final int ll_ask_multiple_slected_main = 2131363402;
        public static final int ll_ask_multiple_studio_main = 2131363403;
        public static final int ll_back = 2131363404;
        public static final int ll_back_main = 2131363405;
        public static final int ll_back_search = 2131363406;
        public static final int ll_badge_list = 2131363407;
        public static final int ll_badge_list_main = 2131363408;
        public static final int ll_badge_top_line = 2131363409;
        public static final int ll_bottom_ask = 2131363410;
        public static final int ll_bottom_bt_list = 2131363411;
        public static final int ll_bottom_budget_detail_fun_menu = 2131363412;
        public static final int ll_bottom_budget_detail_fun_menu_fun = 2131363413;
        public static final int ll_bottom_call_menu = 2131363414;
        public static final int ll_bottom_call_menu_fun = 2131363415;
        public static final int ll_bottom_hot_main = 2131363416;
        public static final int ll_bottom_invitation_detail_back_menu = 2131363417;
        public static final int ll_bottom_invitation_detail_back_menu_fun = 2131363418;
        public static final int ll_bottom_invitation_detail_del_menu = 2131363419;
        public static final int ll_bottom_invitation_detail_del_menu_fun = 2131363420;
        public static final int ll_bottom_joint_ask_info_main = 2131363421;
        public static final int ll_bottom_joint_ask_info_mask = 2131363422;
        public static final int ll_bottom_joint_ask_studio_list_main = 2131363423;
        public static final int ll_bottom_joint_main = 2131363424;
        public static final int ll_bottom_joint_show_btn = 2131363425;
        /**
         * The bottom menu IDs come in pairs, with each *_menu_fun field directly after its *_menu
         * field and one higher. For example, 2131363426 is followed by 2131363427. Renaming only
         * one half of a pair moves it away from its partner in the sorted order.
         */
        public static final int ll_bottom_msg_list_long_click_menu = 2131363426;
        public static final int ll_bottom_msg_list_long_click_menu_fun = 2131363427;
        public static final int ll_bottom_my_matchmaking_menu = 2131363428;
        public static final int ll_bottom_my_matchmaking_menu_fun = 2131363429;
        public static final int ll_bottom_offer_item_menu = 2131363430;
        public static final int ll_bottom_offer_item_menu_fun = 2131363431;
        public static final int ll_bottom_post_subject_dot_item_menu = 2131363432;
        public static final int ll_bottom_post_subject_dot_item_menu_fun = 2131363433;
        public static final int ll_bottom_reservation = 2131363434;
        public static final int ll_bottom_reservation_detail_menu = 2131363435;
        public static final int ll_bottom_reservation_detail_menu_fun = 2131363436;
        public static final int ll_bottom_shipping_list = 2131363437;
        public static final int ll_bottom_task_store_detail_exchange_menu = 2131363438;
        public static final int ll_bottom_task_store_detail_exchange_menu_fun = 2131363439;
        public static final int ll_bottom_todolist_info_menu = 2131363440;
        public static final int ll_bottom_todolist_info_menu_fun = 2131363441;
        public static final int ll_bottom_type_id_list = 2131363442;
        public static final int ll_bs_where_list = 2131363443;
        public static final int ll_bs_where_main = 2131363444;
        public static final int ll_bt2004_home_hs2li_last_item = 2131363445;
        public static final int ll_bt2004_home_hs2li_last_item_service1 = 2131363446;
        public static final int ll_bt2004_home_hs2li_last_item_service2 = 2131363447;
        public static final int ll_bt2004_home_hs2li_service_info_service2 = 2131363448;
        public static final int ll_bt2004_home_hs2li_studio_eval_info_main = 2131363449;
        public static final int ll_bt2004_home_hs2li_studio_info = 2131363450;
        public static final int ll_bt2004_home_hs2pic3li_last_item = 2131363451;
        public static final int ll_bt2004_home_list_advert_top_dot_list = 2131363452;
        public static final int ll_bt2004_home_list_business_type_sub_list = 2131363453;
        public static final int ll_bt2004_home_list_hs1l_dot_list = 2131363454;
        public static final int ll_bt2004_home_list_notice_show_1_main = 2131363455;
        public static final int ll_bt2004_home_list_ss4l_sub_title_list = 2131363456;
        public static final int ll_bt2004_home_list_vertical_show_3_list = 2131363457;
        public static final int ll_bt2004_home_vs3l_title_tag_list = 2131363458;
        public static final int ll_bt_list = 2131363459;
        public static final int ll_bt_where_main = 2131363460;
        public static final int ll_bt_where_show = 2131363461;
        public static final int ll_btn_fun = 2131363462;
        public static final int ll_btn_list = 2131363463;
        public static final int ll_budget_add_head_back = 2131363464;
        public static final int ll_budget_add_main_info = 2131363465;
        public static final int ll_budget_add_other_main = 2131363466;
        public static final int ll_budget_add_other_type_list = 2131363467;
        public static final int ll_budget_add_top_info = 2131363468;
        public static final int ll_budget_set_bt_prev = 2131363469;
        public static final int ll_budget_set_bt_studio_list_main = 2131363470;
        public static final int ll_budget_set_bt_top = 2131363471;
        public static final int ll_budget_set_other_delete = 2131363472;
        public static final int ll_budget_set_other_prev = 2131363473;
        public static final int ll_budget_set_other_top = 2131363474;
        public static final int ll_business_feedback_main = 2131363475;
        public static final int ll_business_home_list_01_left_main = 2131363476;
        public static final int ll_business_home_list_01_lr_main = 2131363477;
        public static final int ll_business_home_list_01_main = 2131363478;
        public static final int ll_business_home_list_01_right_main = 2131363479;
        public static final int ll_business_home_list_01_str = 2131363480;
        public static final int ll_business_home_list_01_str_left = 2131363481;
        public static final int ll_business_home_list_01_str_right = 2131363482;
        public static final int ll_business_home_list_advert_top_dot_list = 2131363483;
        public static final int ll_business_home_list_business_type_list = 2131363484;
        public static final int ll_business_home_list_business_type_list_v2_show_type1 = 2131363485;
        public static final int ll_business_home_list_business_type_list_v2_show_type2_list = 2131363486;
        public static final int ll_business_home_list_my_tools_budget = 2131363487;
        public static final int ll_business_home_list_my_tools_todolist = 2131363488;
        public static final int ll_business_home_list_type_01 = 2131363489;
        public static final int ll_business_service_list_main = 2131363490;
        public static final int ll_business_service_list_main_product = 2131363491;
        public static final int ll_business_service_list_product_left = 2131363492;
        public static final int ll_business_service_list_product_right = 2131363493;
        public static final int ll_business_studio_list_main = 2131363494;
        public static final int ll_business_type_head_main = 2131363495;
        public static final int ll_business_type_list_head = 2131363496;
        public static final int ll_business_type_list_v2_show_type2_main = 2131363497;
        public static final int ll_business_video_footer_is_bottom = 2131363498;
        public static final int ll_business_video_footer_loading_main = 2131363499;
        public static final int ll_business_video_list_matchmaking = 2131363500;
        public static final int ll_business_video_list_matchmaking_use = 2131363501;
        public static final int ll_business_works_footer_is_bottom = 2131363502;
        public static final int ll_business_works_footer_loading_main = 2131363503;
        public static final int ll_business_works_list_bottom = 2131363504;
        public static final int ll_business_works_list_bottom_main = 2131363505;
        public static final int ll_business_works_list_bottom_show_tmp = 2131363506;
        public static final int ll_business_works_list_item_bottom = 2131363507;
        public static final int ll_business_works_list_item_bottom_main = 2131363508;
        public static final int ll_business_works_list_item_bottom_show_tmp = 2131363509;
        public static final int ll_business_works_list_item_top = 2131363510;
        public static final int ll_business_works_list_item_top_main = 2131363511;
        public static final int ll_business_works_list_main = 2131363512;
        public static final int ll_business_works_list_matchmaking = 2131363513;
        public static final int ll_business_works_list_matchmaking_use = 2131363514;
        public static final int ll_business_works_list_top_main = 2131363515;
        /**
         * ll_bussiness_feedback_alert_main follows all the ll_business_ fields, because "buss"
         * sorts after "busi". Its spelling differs from ll_business_feedback_main, and a search
         * for either spelling will not find the other.
         */
        public static final int ll_bussiness_feedback_alert_main = 2131363516;
        public static final int ll_call_main_left = 2131363517;
        public static final int ll_call_main_right = 2131363518;
        public static final int ll_clear_where = 2131363519;
        public static final int ll_clear_where_type = 2131363520;
        public static final int ll_close_loginout_main = 2131363521;
        public static final int ll_close_verify = 2131363522;
        public static final int ll_close_where = 2131363523;
        public static final int ll_close_where_type = 2131363524;
        public static final int ll_consultant_back = 2131363525;
        public static final int ll_consultant_main_msg_list = 2131363526;
        public static final int ll_consultant_msg_main = 2131363527;
        public static final int ll_consultant_top_info = 2131363528;
        public static final int ll_contact_self_back = 2131363529;
        public static final int ll_corporation_data_list_main = 2131363530;
        public static final int ll_corporation_descri_show_main = 2131363531;
        public static final int ll_corporation_home_data_main = 2131363532;
        public static final int ll_corporation_home_joint_service_main_list = 2131363533;
        public static final int ll_corporation_home_top_write_main = 2131363534;
        public static final int ll_corporation_home_top_write_main_show = 2131363535;
        public static final int ll_corporation_joint_service_detail_studio_main = 2131363536;
        public static final int ll_corporation_studio_main_head = 2131363537;
        public static final int ll_corporation_studio_main_list = 2131363538;
        public static final int ll_corporation_tag_list_main = 2131363539;
        public static final int ll_count = 2131363540;
        public static final int ll_cover_pic_main = 2131363541;
        public static final int ll_covid_precaution_bottom_top_main = 2131363542;
        public static final int ll_covid_precaution_info_bottom_top_main = 2131363543;
        public static final int ll_covid_precaution_info_item_sub_title_main = 2131363544;
        public static final int ll_covid_precaution_info_list = 2131363545;
        public static final int ll_covid_precaution_item_bottom_top_main = 2131363546;
        public static final int ll_covid_precaution_item_main = 2131363547;
        public static final int ll_covid_precaution_main_head = 2131363548;
        public static final int ll_covid_precaution_main_list = 2131363549;
        public static final int ll_covid_precaution_set_info_1 = 2131363550;
        public static final int ll_covid_precaution_set_info_2 = 2131363551;
        public static final int ll_covid_precaution_set_item = 2131363552;
        public static final int ll_covid_precaution_set_item_left = 2131363553;
        public static final int ll_covid_precaution_set_item_only_title = 2131363554;
        public static final int ll_covid_precaution_set_item_only_title_and_descri = 2131363555;
        public static final int ll_covid_precaution_set_item_right = 2131363556;
        public static final int ll_covid_precaution_where_list_01 = 2131363557;
        public static final int ll_covid_precaution_where_list_01_items = 2131363558;
        public static final int ll_covid_precaution_where_list_02 = 2131363559;
        public static final int ll_covid_precaution_where_list_02_items = 2131363560;
        public static final int ll_covid_precaution_where_list_03 = 2131363561;
        public static final int ll_covid_precaution_where_main = 2131363562;
        public static final int ll_descri_day = 2131363563;
        public static final int ll_descri_more = 2131363564;
        public static final int ll_device_list = 2131363565;
        public static final int ll_dv_where_list = 2131363566;
        public static final int ll_dv_where_main = 2131363567;
        public static final int ll_edit_basic_top = 2131363568;
        public static final int ll_edit_post_subject_back = 2131363569;
        public static final int ll_edit_post_subject_close = 2131363570;
        public static final int ll_edit_post_subject_ok_show = 2131363571;
        public static final int ll_edit_post_subject_send = 2131363572;
        public static final int ll_edit_post_subject_type = 2131363573;
        public static final int ll_evaluate_detail_share = 2131363574;
        public static final int ll_evaluate_head = 2131363575;
        public static final int ll_evaluate_list = 2131363576;
        /**
         * ll_evaluate_list_head_start_per_main (2131363577) and ll_evaluate_start_per_main
         * (2131363586) are nine apart. Each _per_main field is directly followed by its _per_show
         * partner.
         */
        public static final int ll_evaluate_list_head_start_per_main = 2131363577;
        public static final int ll_evaluate_list_head_start_per_show = 2131363578;
        public static final int ll_evaluate_list_tag_all_title_show_all_def = 2131363579;
        public static final int ll_evaluate_list_tag_all_title_show_all_selected = 2131363580;
        public static final int ll_evaluate_list_tag_have_pic_title_show_all_def = 2131363581;
        public static final int ll_evaluate_list_tag_have_pic_title_show_all_selected = 2131363582;
        public static final int ll_evaluate_pic_list_main = 2131363583;
        public static final int ll_evaluate_start_icon = 2131363584;
        public static final int ll_evaluate_start_main = 2131363585;
        public static final int ll_evaluate_start_per_main = 2131363586;
        public static final int ll_evaluate_start_per_show = 2131363587;
        /**
         * Each facebook_url side has three fields in a row: actived, def, then main. Because they
         * sort by suffix, the left group ends before the right group begins.
         */
        public static final int ll_facebook_url_left_actived = 2131363588;
        public static final int ll_facebook_url_left_def = 2131363589;
        public static final int ll_facebook_url_left_main = 2131363590;
        public static final int ll_facebook_url_right_actived = 2131363591;
        public static final int ll_facebook_url_right_def = 2131363592;
        public static final int ll_facebook_url_right_main = 2131363593;
        /*
         * Each value here is one greater than the value of the name declared just before it, and
         * the names run in character-code order. So adding, removing or renaming a name changes the
         * value of every name after it in this list. Values taken from here must match the values
         * the Android resource system gives to the same names.
         */
        /**
         * Only a field with an initializer is a compile-time constant. Java copies such a value
         * into every class that reads it, so those classes must be recompiled when the value
         * changes. Only such a field can also be used as a switch case label.
         */
        public static final int ll_fb_result = 2131363594;
        public static final int ll_first_bt_page = 2131363595;
        /**
         * As a worked number: this is 2131363596, and ll_head_custom_line2, eleven names further
         * down, is 2131363607, which is exactly eleven more.
         */
        public static final int ll_first_loading = 2131363596;
        public static final int ll_first_page = 2131363597;
        public static final int ll_flickr_url_left_actived = 2131363598;
        public static final int ll_flickr_url_left_def = 2131363599;
        public static final int ll_flickr_url_left_main = 2131363600;
        public static final int ll_flickr_url_right_actived = 2131363601;
        public static final int ll_flickr_url_right_def = 2131363602;
        public static final int ll_flickr_url_right_main = 2131363603;
        public static final int ll_head_active_info_main = 2131363604;
        public static final int ll_head_clear_search = 2131363605;
        public static final int ll_head_custom_line = 2131363606;
        /**
         * The name ending in "line2" sorts before ll_head_custom_line_search because the digit '2'
         * has a lower character code than '_'. The step of one follows that character order, not
         * how the names read.
         */
        public static final int ll_head_custom_line2 = 2131363607;
        public static final int ll_head_custom_line_search = 2131363608;
        public static final int ll_head_main = 2131363609;
        public static final int ll_head_search = 2131363610;
        public static final int ll_head_search_back = 2131363611;
        public static final int ll_head_search_clear = 2131363612;
        public static final int ll_head_search_hot_keyword_list = 2131363613;
        public static final int ll_head_search_hot_main = 2131363614;
        public static final int ll_head_search_key_main = 2131363615;
        public static final int ll_head_search_key_search_show = 2131363616;
        public static final int ll_head_search_loading = 2131363617;
        public static final int ll_head_search_main = 2131363618;
        /**
         * This name sits one step after ll_head_search_main because a name sorts before any longer
         * name that starts with it. The same holds for ll_left, ll_like and ll_main further down.
         */
        public static final int ll_head_search_main_0 = 2131363619;
        public static final int ll_head_search_recommend_list = 2131363620;
        public static final int ll_head_search_recommend_main = 2131363621;
        public static final int ll_head_search_recommend_more = 2131363622;
        public static final int ll_head_search_tmp = 2131363623;
        public static final int ll_head_tab = 2131363624;
        public static final int ll_head_title = 2131363625;
        public static final int ll_head_topic_search_btn = 2131363626;
        public static final int ll_head_topic_search_clear = 2131363627;
        /**
         * This is 2131363628 and ll_head_where_line2 is 2131363629. The "line" and "line2" pair
         * sort next to each other here just as the custom_line pair do above.
         */
        public static final int ll_head_where_line = 2131363628;
        public static final int ll_head_where_line2 = 2131363629;
        public static final int ll_head_where_previous = 2131363630;
        public static final int ll_head_where_w_bt_title = 2131363631;
        public static final int ll_header_tips_info = 2131363632;
        public static final int ll_home_list = 2131363633;
        public static final int ll_identity_type_1_default = 2131363634;
        public static final int ll_identity_type_1_selected = 2131363635;
        public static final int ll_identity_type_2_default = 2131363636;
        public static final int ll_identity_type_2_selected = 2131363637;
        public static final int ll_image_download_main = 2131363638;
        public static final int ll_instagram_url_left_actived = 2131363639;
        public static final int ll_instagram_url_left_def = 2131363640;
        public static final int ll_instagram_url_left_main = 2131363641;
        public static final int ll_instagram_url_right_actived = 2131363642;
        public static final int ll_instagram_url_right_def = 2131363643;
        public static final int ll_instagram_url_right_main = 2131363644;
        public static final int ll_invitation_blessing_footer_is_bottom = 2131363645;
        public static final int ll_invitation_blessing_footer_loading_main = 2131363646;
        public static final int ll_invitation_detail_check_input_body = 2131363647;
        public static final int ll_invitation_detail_check_input_main = 2131363648;
        public static final int ll_invitation_detail_input_main = 2131363649;
        public static final int ll_invitation_detail_item_main = 2131363650;
        public static final int ll_invitation_detail_pic_trim_back = 2131363651;
        public static final int ll_invitation_detail_pic_trim_btn_fun_main = 2131363652;
        public static final int ll_invitation_detail_pic_trim_main = 2131363653;
        public static final int ll_invitation_detail_pic_trim_show_2 = 2131363654;
        public static final int ll_invitation_detail_pic_trim_top_head = 2131363655;
        public static final int ll_invitation_detail_review = 2131363656;
        public static final int ll_invitation_detail_save_and_share_ok_main = 2131363657;
        public static final int ll_invitation_detail_save_ok_main = 2131363658;
        public static final int ll_invitation_detail_share_main = 2131363659;
        public static final int ll_invitation_item_text = 2131363660;
        public static final int ll_invitation_reply_footer_is_bottom = 2131363661;
        public static final int ll_invitation_reply_footer_loading_main = 2131363662;
        public static final int ll_invitation_reply_status_main = 2131363663;
        public static final int ll_invitation_set_type_footer_is_bottom = 2131363664;
        public static final int ll_invitation_set_type_footer_loading_main = 2131363665;
        public static final int ll_invitation_set_type_main = 2131363666;
        public static final int ll_invitation_share_list_footer_is_bottom = 2131363667;
        public static final int ll_invitation_share_list_footer_loading_main = 2131363668;
        public static final int ll_invitation_share_main = 2131363669;
        public static final int ll_invitation_type_footer_is_bottom = 2131363670;
        public static final int ll_invitation_type_footer_loading_main = 2131363671;
        public static final int ll_invitation_type_main = 2131363672;
        public static final int ll_is_fast_reply_msg_item_list = 2131363673;
        public static final int ll_is_fast_reply_msg_main = 2131363674;
        public static final int ll_is_like_0_main = 2131363675;
        public static final int ll_is_like_0_main_left = 2131363676;
        public static final int ll_is_like_0_main_right = 2131363677;
        public static final int ll_is_like_1_main = 2131363678;
        public static final int ll_is_like_1_main_left = 2131363679;
        public static final int ll_is_like_1_main_right = 2131363680;
        public static final int ll_is_like_loading = 2131363681;
        public static final int ll_is_new_msg_main = 2131363682;
        public static final int ll_is_no_read_top = 2131363683;
        public static final int ll_item_add_evaluate_pic_null = 2131363684;
        public static final int ll_item_msg_v2_main = 2131363685;
        public static final int ll_item_reservation_feedback_list = 2131363686;
        public static final int ll_item_reservation_feedback_title_main = 2131363687;
        public static final int ll_leading_active = 2131363688;
        public static final int ll_leading_default = 2131363689;
        /**
         * This is 2131363690. The eight ll_left_2001_01 to ll_left_2018_02 names follow it
         * directly as 2131363691 to 2131363698, before any ll_left_descri_ name, because digits
         * sort before letters.
         */
        public static final int ll_left = 2131363690;
        public static final int ll_left_2001_01 = 2131363691;
        public static final int ll_left_2001_02 = 2131363692;
        public static final int ll_left_2002_01 = 2131363693;
        public static final int ll_left_2002_02 = 2131363694;
        public static final int ll_left_2003_01 = 2131363695;
        public static final int ll_left_2003_02 = 2131363696;
        public static final int ll_left_2018_01 = 2131363697;
        public static final int ll_left_2018_02 = 2131363698;
        /**
         * The ll_left_descri_10 to ll_left_descri_17 groups come before ll_left_descri_1_ because
         * '0' through '7' sort before '_'. Within each group, the names keep the same character
         * order.
         */
        public static final int ll_left_descri_10_is_no_read_top = 2131363699;
        public static final int ll_left_descri_10_msg_main = 2131363700;
        public static final int ll_left_descri_10_msg_pic_list = 2131363701;
        public static final int ll_left_descri_11_is_no_read_top = 2131363702;
        public static final int ll_left_descri_11_msg_main = 2131363703;
        public static final int ll_left_descri_11_msg_pic_list = 2131363704;
        public static final int ll_left_descri_12_is_no_read_top = 2131363705;
        public static final int ll_left_descri_12_msg_main = 2131363706;
        public static final int ll_left_descri_13_btn_main = 2131363707;
        public static final int ll_left_descri_13_is_no_read_top = 2131363708;
        public static final int ll_left_descri_14_is_no_read_top = 2131363709;
        public static final int ll_left_descri_15_is_no_read_top = 2131363710;
        public static final int ll_left_descri_15_matchmaking_active = 2131363711;
        public static final int ll_left_descri_15_matchmaking_active_btn = 2131363712;
        public static final int ll_left_descri_16_is_no_read_top = 2131363713;
        public static final int ll_left_descri_16_msg_pic = 2131363714;
        public static final int ll_left_descri_17_is_no_read_top = 2131363715;
        public static final int ll_left_descri_17_msg_pic = 2131363716;
        /**
         * The ll_left_descri_1_ group starts only after the whole ll_left_descri_17 group, and
         * ll_left_descri_2_ follows it. A new name in this run must go where its characters place
         * it, or every later value shifts.
         */
        public static final int ll_left_descri_1_is_no_read_top = 2131363717;
        /**
         * This is 2131363718, which is 28 more than ll_left at 2131363690, and it sits 28 names
         * after ll_left.
         */
        public static final int ll_left_descri_1_msg = 2131363718;
        public static final int ll_left_descri_2_is_no_read_top = 2131363719;
        public static final int ll_left_descri_2_msg_pic = 2131363720;
        public static final int ll_left_descri_3_is_no_read_top = 2131363721;
        public static final int ll_left_descri_3_link_show_msg_main = 2131363722;
        public static final int ll_left_descri_3_link_show_msg_pic_list = 2131363723;
        public static final int ll_left_descri_4_is_no_read_top = 2131363724;
        public static final int ll_left_descri_4_msg_pic = 2131363725;
        public static final int ll_left_descri_5_is_no_read_top = 2131363726;
        public static final int ll_left_descri_5_matchmakin_btn = 2131363727;
        public static final int ll_left_descri_5_matchmaking = 2131363728;
        public static final int ll_left_descri_6_contact_self = 2131363729;
        public static final int ll_left_descri_6_contact_self_btn = 2131363730;
        public static final int ll_left_descri_6_contact_self_btn_1 = 2131363731;
        public static final int ll_left_descri_6_contact_self_btn_2 = 2131363732;
        public static final int ll_left_descri_6_contact_self_btn_3 = 2131363733;
        public static final int ll_left_descri_6_is_no_read_top = 2131363734;
        public static final int ll_left_descri_7_is_no_read_top = 2131363735;
        public static final int ll_left_descri_7_msg_main = 2131363736;
        public static final int ll_left_descri_7_msg_pic_list = 2131363737;
        public static final int ll_left_descri_8_is_no_read_top = 2131363738;
        public static final int ll_left_descri_8_msg_main = 2131363739;
        public static final int ll_left_descri_8_msg_pic_list = 2131363740;
        public static final int ll_left_descri_9_is_no_read_top = 2131363741;
        public static final int ll_left_descri_9_msg_main = 2131363742;
        public static final int ll_left_descri_9_msg_pic_list = 2131363743;
        public static final int ll_left_descri_hide_is_no_read_top = 2131363744;
        /**
         * This is 2131363745. It is 27 more than ll_left_descri_1_msg at 2131363718 and 27 names
         * after it, since "hide" sorts after every digit-numbered group.
         */
        public static final int ll_left_descri_hide_msg = 2131363745;
        public static final int ll_left_descri_type_13_main = 2131363746;
        public static final int ll_like = 2131363747;
        public static final int ll_like_0_top = 2131363748;
        public static final int ll_like_1_top = 2131363749;
        public static final int ll_like_count = 2131363750;
        public static final int ll_like_def = 2131363751;
        public static final int ll_like_home_02_left_main = 2131363752;
        public static final int ll_like_home_02_right_main = 2131363753;
        public static final int ll_like_home_02_str_left = 2131363754;
        public static final int ll_like_home_02_str_right = 2131363755;
        public static final int ll_like_home_advert_sidebar_info_close_main = 2131363756;
        public static final int ll_like_home_advert_sidebar_info_main = 2131363757;
        public static final int ll_like_home_list_01 = 2131363758;
        public static final int ll_like_home_list_02 = 2131363759;
        public static final int ll_like_home_list_03 = 2131363760;
        public static final int ll_like_home_list_advert = 2131363761;
        public static final int ll_like_home_list_tmp = 2131363762;
        public static final int ll_like_selected = 2131363763;
        public static final int ll_like_v2_0_top = 2131363764;
        public static final int ll_like_v2_1_top = 2131363765;
        public static final int ll_live_stream_tips_main = 2131363766;
        public static final int ll_loading = 2131363767;
        public static final int ll_login = 2131363768;
        public static final int ll_login_and_reg_reg = 2131363769;
        /**
         * This is 2131363770 and ll_login_main_02 is 2131363771. ll_login_prev follows them, and
         * ll_loginout_ names come after all ll_login_ names because '_' sorts before 'o'.
         */
        public static final int ll_login_main = 2131363770;
        public static final int ll_login_main_02 = 2131363771;
        public static final int ll_login_prev = 2131363772;
        public static final int ll_loginout_bottom_main = 2131363773;
        public static final int ll_loginout_main = 2131363774;
        /**
         * The ll_m_point_ names come before the ll_m_points_ names because '_' sorts before 's'.
         * The seven check-day names follow in digit order, then the "all" name.
         */
        public static final int ll_m_point_check_day_main = 2131363775;
        public static final int ll_m_point_reg_and_login_main = 2131363776;
        // ll_m_points_check_day_1_main through day_7_main are consecutive, from 2131363777 to
        // 2131363783. Unlike the iv_ set for the same days, no other entry interrupts them.
        public static final int ll_m_points_check_day_1_main = 2131363777;
        public static final int ll_m_points_check_day_2_main = 2131363778;
        public static final int ll_m_points_check_day_3_main = 2131363779;
        public static final int ll_m_points_check_day_4_main = 2131363780;
        public static final int ll_m_points_check_day_5_main = 2131363781;
        public static final int ll_m_points_check_day_6_main = 2131363782;
        public static final int ll_m_points_check_day_7_main = 2131363783;
        public static final int ll_m_points_check_day_all_main = 2131363784;
        public static final int ll_main = 2131363785;
        /**
         * This is 2131363786. It sits between ll_main and ll_map_main because "main" sorts before
         * "map" at the third letter.
         */
        public static final int ll_main_tab_prev = 2131363786;
        public static final int ll_map_main = 2131363787;
        public static final int ll_matchmaking_active_close = 2131363788;
        /**
         * From here to ll_matchmaking_active_w_id_list_head, every shown value still fits the step
         * of one. For example, this is 2131363789 and ll_matchmaking_active_more_info_bt is
         * 2131363791, two names later.
         */
        public static final int ll_matchmaking_active_main = 2131363789;
        public static final int ll_matchmaking_active_more_info = 2131363790;
        public static final int ll_matchmaking_active_more_info_bt = 2131363791;
        public static final int ll_matchmaking_active_more_info_close = 2131363792;
        public static final int ll_matchmaking_active_more_info_descri = 2131363793;
        public static final int ll_matchmaking_active_more_info_main = 2131363794;
        public static final int ll_matchmaking_active_more_info_s_id_list = 2131363795;
        public static final int ll_matchmaking_active_more_info_s_id_list_main = 2131363796;
        public static final int ll_matchmaking_active_more_info_studio = 2131363797;
        public static final int ll_matchmaking_active_more_info_title = 2131363798;
        public static final int ll_matchmaking_active_more_info_w_id_list = 2131363799;
        public static final int ll_matchmaking_active_more_info_w_id_list_main = 2131363800;
        public static final int ll_matchmaking_active_s_id_list_clear = 2131363801;
        public static final int ll_matchmaking_active_s_id_list_close = 2131363802;
        public static final int ll_matchmaking_active_s_id_list_head = 2131363803;
        public static final int ll_matchmaking_active_s_id_list_items_main = 2131363804;
        public static final int ll_matchmaking_active_s_id_list_main = 2131363805;
        /**
         * This is 2131363806. Names are sorted exactly as spelled, so this one falls after the
         * s_id_list names and before the w_id_list names.
         */
        public static final int ll_matchmaking_active_slected_main = 2131363806;
        public static final int ll_matchmaking_active_w_id_list_clear = 2131363807;
        public static final int ll_matchmaking_active_w_id_list_close = 2131363808;
        public static final int ll_matchmaking_active_w_id_list_head = 2131363809;
        public static final int ll_matchmaking_active_w_id_list_items_main = 2131363810;
        public static final int ll_matchmaking_active_w_id_list_main = 2131363811;
        public static final int ll_matchmaking_add_ok = 2131363812;
        public static final int ll_matchmaking_bs_list = 2131363813;
        public static final int ll_matchmaking_bt_list = 2131363814;
        public static final int ll_matchmaking_data_menu_main = 2131363815;
        public static final int ll_matchmaking_data_menu_main_1 = 2131363816;
        public static final int ll_matchmaking_data_menu_main_2 = 2131363817;
        public static final int ll_matchmaking_data_menu_main_3 = 2131363818;
        public static final int ll_matchmaking_detail_all_studio_list_head = 2131363819;
        public static final int ll_matchmaking_detail_all_studio_list_main = 2131363820;
        public static final int ll_matchmaking_detail_all_studio_list_more = 2131363821;
        public static final int ll_matchmaking_detail_bs = 2131363822;
        public static final int ll_matchmaking_detail_bt = 2131363823;
        public static final int ll_matchmaking_detail_candidate_studio_list_head = 2131363824;
        public static final int ll_matchmaking_detail_candidate_studio_list_main = 2131363825;
        public static final int ll_matchmaking_detail_candidate_studio_list_more = 2131363826;
        public static final int ll_matchmaking_detail_data_symd = 2131363827;
        public static final int ll_matchmaking_detail_descri = 2131363828;
        public static final int ll_matchmaking_detail_dress_demand = 2131363829;
        public static final int ll_matchmaking_detail_dress_sets = 2131363830;
        public static final int ll_matchmaking_detail_dv = 2131363831;
        public static final int ll_matchmaking_detail_overall_shape = 2131363832;
        public static final int ll_matchmaking_detail_pr = 2131363833;
        public static final int ll_matchmaking_detail_shape_sets = 2131363834;
        public static final int ll_matchmaking_detail_shoes_color = 2131363835;
        public static final int ll_matchmaking_detail_shoes_style = 2131363836;
        public static final int ll_matchmaking_detail_tl = 2131363837;
        public static final int ll_matchmaking_detail_wedding_ceremony = 2131363838;
        public static final int ll_matchmaking_detail_wedding_meal = 2131363839;
        public static final int ll_matchmaking_detail_wedding_period = 2131363840;
        public static final int ll_matchmaking_detail_wedding_site = 2131363841;
        public static final int ll_matchmaking_detail_wedding_style = 2131363842;
        public static final int ll_matchmaking_detail_wedding_table_number = 2131363843;
        public static final int ll_matchmaking_dress_demand_list = 2131363844;
        public static final int ll_matchmaking_dress_sets_list = 2131363845;
        public static final int ll_matchmaking_dv_list = 2131363846;
        public static final int ll_matchmaking_first_close = 2131363847;
        public static final int ll_matchmaking_main = 2131363848;
        public static final int ll_matchmaking_more_info_bs = 2131363849;
        public static final int ll_matchmaking_more_info_bt = 2131363850;
        public static final int ll_matchmaking_more_info_close = 2131363851;
        public static final int ll_matchmaking_more_info_descri = 2131363852;
        public static final int ll_matchmaking_more_info_dress_demand = 2131363853;
        public static final int ll_matchmaking_more_info_dress_sets = 2131363854;
        public static final int ll_matchmaking_more_info_dv = 2131363855;
        public static final int ll_matchmaking_more_info_main = 2131363856;
        public static final int ll_matchmaking_more_info_overall_shape = 2131363857;
        public static final int ll_matchmaking_more_info_pr = 2131363858;
        public static final int ll_matchmaking_more_info_shape_sets = 2131363859;
        public static final int ll_matchmaking_more_info_shoes_color = 2131363860;
        public static final int ll_matchmaking_more_info_shoes_style = 2131363861;
        public static final int ll_matchmaking_more_info_symd = 2131363862;
        public static final int ll_matchmaking_more_info_tl = 2131363863;
        public static final int ll_matchmaking_more_info_wedding_ceremony = 2131363864;
        public static final int ll_matchmaking_more_info_wedding_meal = 2131363865;
        public static final int ll_matchmaking_more_info_wedding_period = 2131363866;
        public static final int ll_matchmaking_more_info_wedding_site = 2131363867;
        public static final int ll_matchmaking_more_info_wedding_style = 2131363868;
        public static final int ll_matchmaking_more_info_wedding_table_number = 2131363869;
        public static final int ll_matchmaking_overall_shape_list = 2131363870;
        public static final int ll_matchmaking_pr_list = 2131363871;
        public static final int ll_matchmaking_shape_sets_list = 2131363872;
        public static final int ll_matchmaking_shoes_color_list = 2131363873;
        public static final int ll_matchmaking_shoes_style_list = 2131363874;
        public static final int ll_matchmaking_status_3_flag_list = 2131363875;
        public static final int ll_matchmaking_tl_list = 2131363876;
        public static final int ll_matchmaking_wedding_ceremony_list = 2131363877;
        public static final int ll_matchmaking_wedding_meal_list = 2131363878;
        public static final int ll_matchmaking_wedding_period_list = 2131363879;
        public static final int ll_matchmaking_wedding_site_list = 2131363880;
        public static final int ll_matchmaking_wedding_style_list = 2131363881;
        public static final int ll_matchmaking_wedding_table_number_list = 2131363882;
        public static final int ll_matchmaking_where_multi_not_selected = 2131363883;
        public static final int ll_matchmaking_where_multi_selected = 2131363884;
        public static final int ll_matchmaking_where_other = 2131363885;
        public static final int ll_matchmaking_where_single_not_selected = 2131363886;
        public static final int ll_matchmaking_where_single_selected = 2131363887;
        public static final int ll_me_msg_pic = 2131363888;
        public static final int ll_msg_detail_active_info_btn_left_def = 2131363889;
        public static final int ll_msg_detail_active_info_btn_left_disable = 2131363890;
        public static final int ll_msg_detail_active_info_btn_left_tips_main = 2131363891;
        public static final int ll_msg_detail_active_info_btn_middle_def = 2131363892;
        public static final int ll_msg_detail_active_info_btn_middle_disable = 2131363893;
        public static final int ll_msg_detail_active_info_btn_right_def = 2131363894;
        public static final int ll_msg_detail_active_info_btn_right_disable = 2131363895;
        public static final int ll_msg_detail_active_info_btn_right_tips_main = 2131363896;
        public static final int ll_msg_detail_active_info_main = 2131363897;
        public static final int ll_msg_detail_bottom_input_top_tips = 2131363898;
        public static final int ll_msg_detail_prev = 2131363899;
        public static final int ll_msg_detail_resveration_tips_main = 2131363900;
        public static final int ll_msg_detail_resveration_tips_main_role1 = 2131363901;
        public static final int ll_msg_detail_resveration_tips_main_role2 = 2131363902;
        public static final int ll_msg_input_fun = 2131363903;
        /**
         * This is 2131363904, which is 118 more than ll_main_tab_prev at 2131363786, and it sits
         * 118 names after it.
         */
        public static final int ll_msg_input_main = 2131363904;
        public static final int ll_msg_input_other_main = 2131363905;
        public static final int ll_msg_list_bt_search = 2131363906;
        public static final int ll_msg_list_home_tab_tips = 2131363907;
        public static final int ll_msg_list_recovery_main = 2131363908;
        public static final int ll_msg_list_v2_ad_after = 2131363909;
        public static final int ll_msg_list_v2_ad_before = 2131363910;
        public static final int ll_msg_list_v2_footer_is_bottom = 2131363911;
        public static final int ll_msg_list_v2_footer_loading_main = 2131363912;
        public static final int ll_my_basic_bt_list_clear = 2131363913;
        public static final int ll_my_basic_bt_list_close = 2131363914;
        public static final int ll_my_basic_bt_list_head = 2131363915;
        public static final int ll_my_basic_bt_list_items_main = 2131363916;
        /**
         * This is 2131363917 and ll_my_basic_bt_list_head is 2131363915. The one name between
         * them, ll_my_basic_bt_list_items_main, takes the value in between.
         */
        public static final int ll_my_basic_bt_list_main = 2131363917;
        public static final int ll_my_invitation_go = 2131363918;
        public static final int ll_my_invitation_reply_back = 2131363919;
        public static final int ll_my_invitation_reply_list_del = 2131363920;
        public static final int ll_my_invitation_share_list_del = 2131363921;
        public static final int ll_my_invitation_share_list_prev = 2131363922;
        public static final int ll_my_invitation_type_back = 2131363923;
        public static final int ll_my_invitation_type_to_feedback = 2131363924;
        public static final int ll_my_matchmaking_item_bottom_info_close_main = 2131363925;
        public static final int ll_my_matchmaking_item_bottom_info_open_main = 2131363926;
        public static final int ll_my_matchmaking_item_top_business_type_title_main = 2131363927;
        public static final int ll_my_matchmaking_list_by_flag_1_selected_main = 2131363928;
        public static final int ll_my_matchmaking_list_footer_is_bottom = 2131363929;
        public static final int ll_my_matchmaking_list_footer_loading_main = 2131363930;
        public static final int ll_my_matchmaking_list_head_add = 2131363931;
        public static final int ll_my_matchmaking_list_prev = 2131363932;
        public static final int ll_my_matchmaking_menu_by_flag_1_no_data = 2131363933;
        public static final int ll_my_matchmaking_menu_by_flag_1_studo_list = 2131363934;
        public static final int ll_my_matchmaking_menu_by_flag_99_close = 2131363935;
        public static final int ll_my_matchmaking_menu_by_flag_studo_list_close = 2131363936;
        public static final int ll_my_self_home_tab_tips = 2131363937;
        public static final int ll_my_task_center_back = 2131363938;
        public static final int ll_my_task_center_head_info_main = 2131363939;
        public static final int ll_my_task_center_list_main = 2131363940;
        public static final int ll_my_task_center_store_main = 2131363941;
        public static final int ll_my_task_center_to_notice = 2131363942;
        public static final int ll_my_task_point_change_back = 2131363943;
        public static final int ll_my_task_point_change_center_main = 2131363944;
        public static final int ll_my_task_point_change_to_notice = 2131363945;
        public static final int ll_my_task_point_record_back = 2131363946;
        public static final int ll_my_task_point_record_center_main = 2131363947;
        public static final int ll_my_task_point_record_to_notice = 2131363948;
        public static final int ll_my_task_store_back = 2131363949;
        public static final int ll_my_task_store_detail_back = 2131363950;
        public static final int ll_my_task_store_to_notice = 2131363951;
        public static final int ll_myself_basic_back = 2131363952;
        public static final int ll_myself_like_and_metchmaking_main = 2131363953;
        public static final int ll_myself_like_main = 2131363954;
        public static final int ll_myself_like_main_1 = 2131363955;
        public static final int ll_myself_main = 2131363956;
        public static final int ll_myself_matchmaking_main_1 = 2131363957;
        public static final int ll_myself_pwd_back = 2131363958;
        public static final int ll_myself_question = 2131363959;
        public static final int ll_myself_question_back = 2131363960;
        public static final int ll_myself_role1_basic_info_main = 2131363961;
        public static final int ll_myself_service = 2131363962;
        public static final int ll_myself_shopping_center_role1 = 2131363963;
        public static final int ll_myself_system_notice_prev = 2131363964;
        public static final int ll_myself_task_center_role1 = 2131363965;
        public static final int ll_myself_update_base_info = 2131363966;
        public static final int ll_myself_update_pwd = 2131363967;
        public static final int ll_mysqlf_wedding_have_data_main = 2131363968;
        public static final int ll_mysqlf_wedding_no_data_main = 2131363969;
        /**
         * The ll_nav_ digit names come before ll_nav_bt2004_home and the other letter names
         * because digits sort before letters. ll_nav_2 is 2131363971 and ll_nav_3 is 2131363972.
         */
        public static final int ll_nav_1 = 2131363970;
        public static final int ll_nav_2 = 2131363971;
        public static final int ll_nav_3 = 2131363972;
        public static final int ll_nav_4 = 2131363973;
        public static final int ll_nav_5 = 2131363974;
        public static final int ll_nav_bt2004_home = 2131363975;
        public static final int ll_nav_new = 2131363976;
        public static final int ll_nav_new_role2 = 2131363977;
        public static final int ll_nav_raiders = 2131363978;
        public static final int ll_nav_role2_1 = 2131363979;
        public static final int ll_nav_role2_2 = 2131363980;
        public static final int ll_nav_role2_3 = 2131363981;
        public static final int ll_nav_role2_4 = 2131363982;
        public static final int ll_new_items_show = 2131363983;
        public static final int ll_next_btn_bottom = 2131363984;
        public static final int ll_next_btn_bottom_def = 2131363985;
        public static final int ll_no_data = 2131363986;
        public static final int ll_none = 2131363987;
        public static final int ll_not_login = 2131363988;
        public static final int ll_notice = 2131363989;
        public static final int ll_ob_list = 2131363990;
        public static final int ll_offer_info_back = 2131363991;
        public static final int ll_offer_info_main = 2131363992;
        public static final int ll_offer_info_ok_show = 2131363993;
        /**
         * This is 2131363994 and ll_offer_item_del_show_main is 2131363995. "info" sorts before
         * "item" at the second letter.
         */
        public static final int ll_offer_info_show_main = 2131363994;
        public static final int ll_offer_item_del_show_main = 2131363995;
        public static final int ll_offer_list_footer_is_bottom = 2131363996;
        public static final int ll_offer_list_footer_loading_main = 2131363997;
        public static final int ll_offer_list_head_add = 2131363998;
        public static final int ll_offer_list_prev = 2131363999;
        public static final int ll_open_budget_fun_main = 2131364000;
        public static final int ll_open_link_main = 2131364001;
        /**
         * This is 2131364002. ll_pl_where_list, four names on, is 2131364006.
         */
        public static final int ll_other_where_list = 2131364002;
        public static final int ll_other_where_main = 2131364003;
        public static final int ll_pic_list = 2131364004;
        public static final int ll_pic_show = 2131364005;
        public static final int ll_pl_where_list = 2131364006;
        public static final int ll_pl_where_main = 2131364007;
        public static final int ll_pn_where_list = 2131364008;
        public static final int ll_podt_subject_reply_footer_more = 2131364009;
        public static final int ll_point_store_list_footer_is_bottom = 2131364010;
        public static final int ll_point_store_list_footer_loading_main = 2131364011;
        public static final int ll_point_store_to_task_center = 2131364012;
        public static final int ll_point_store_to_task_point_change = 2131364013;
        public static final int ll_point_store_to_task_point_record = 2131364014;
        public static final int ll_pop_offer_info_main = 2131364015;
        public static final int ll_popup_open_browser = 2131364016;
        /**
         * This is 2131364017. It is 421 more than ll_first_loading at
         * 2131363596, and there are exactly 421 names between the two.
         */
        public static final int ll_popup_pic_share = 2131364017;
        /*
         * Names are in plain text order, and values rise by exactly one per declaration. Those two
         * orders go together: reordering names or inserting one shifts which number sits next to
         * which name.
         */
        public static final int ll_post_achievement_main = 2131364018;
        public static final int ll_post_achievement_main_body = 2131364019;
        public static final int ll_post_subject_back = 2131364020;
        /**
         * This is 2131364021. The entries after it can be checked against it by counting
         * positions.
         */
        public static final int ll_post_subject_detail_descri_main = 2131364021;
        public static final int ll_post_subject_detail_more_main = 2131364022;
        public static final int ll_post_subject_detail_prev = 2131364023;
        public static final int ll_post_subject_dot_item_favorites = 2131364024;
        public static final int ll_post_subject_favorites_count = 2131364025;
        public static final int ll_post_subject_footer_is_bottom = 2131364026;
        public static final int ll_post_subject_footer_loading_main = 2131364027;
        public static final int ll_post_subject_home_info_count_title_main = 2131364028;
        public static final int ll_post_subject_home_info_count_title_other_main = 2131364029;
        public static final int ll_post_subject_home_info_fans_count_main = 2131364030;
        public static final int ll_post_subject_home_info_menu_fun = 2131364031;
        public static final int ll_post_subject_home_info_notice = 2131364032;
        public static final int ll_post_subject_home_info_prev = 2131364033;
        public static final int ll_post_subject_home_info_top = 2131364034;
        public static final int ll_post_subject_home_info_track = 2131364035;
        public static final int ll_post_subject_home_info_tracks_count_main = 2131364036;
        public static final int ll_post_subject_like_01 = 2131364037;
        public static final int ll_post_subject_like_02 = 2131364038;
        public static final int ll_post_subject_like_count = 2131364039;
        public static final int ll_post_subject_like_main = 2131364040;
        public static final int ll_post_subject_like_target_loading = 2131364041;
        public static final int ll_post_subject_list_advert_top_dot_list = 2131364042;
        public static final int ll_post_subject_notice = 2131364043;
        public static final int ll_post_subject_notice_footer_is_bottom = 2131364044;
        public static final int ll_post_subject_notice_footer_loading_main = 2131364045;
        public static final int ll_post_subject_notice_main = 2131364046;
        public static final int ll_post_subject_pic_item = 2131364047;
        public static final int ll_post_subject_reply_by_target = 2131364048;
        public static final int ll_post_subject_reply_descri_last_main = 2131364049;
        public static final int ll_post_subject_reply_footer_is_bottom = 2131364050;
        public static final int ll_post_subject_reply_footer_loading_main = 2131364051;
        public static final int ll_post_subject_reply_footer_more_items = 2131364052;
        public static final int ll_post_subject_reply_footer_more_main = 2131364053;
        public static final int ll_post_subject_reply_fun = 2131364054;
        public static final int ll_post_subject_reply_main = 2131364055;
        public static final int ll_post_subject_reply_main_v2 = 2131364056;
        public static final int ll_post_subject_reply_notice_main = 2131364057;
        public static final int ll_post_subject_reply_sub = 2131364058;
        public static final int ll_post_subject_reply_sub_first = 2131364059;
        public static final int ll_post_subject_reply_sub_first_main = 2131364060;
        public static final int ll_post_subject_reply_sub_footer_loading_main = 2131364061;
        public static final int ll_post_subject_reply_sub_loading_main = 2131364062;
        public static final int ll_post_subject_reply_sub_main = 2131364063;
        public static final int ll_post_subject_share_count = 2131364064;
        public static final int ll_post_subject_track_footer_is_bottom = 2131364065;
        public static final int ll_post_subject_track_footer_loading_main = 2131364066;
        public static final int ll_post_subject_track_list_main = 2131364067;
        public static final int ll_post_subject_track_list_prev = 2131364068;
        public static final int ll_post_subject_track_target_track_1_main = 2131364069;
        public static final int ll_post_subject_track_target_track_2_main = 2131364070;
        public static final int ll_post_subject_type_list = 2131364071;
        public static final int ll_post_subject_type_str = 2131364072;
        public static final int ll_post_type_list = 2131364073;
        public static final int ll_post_type_where_show = 2131364074;
        public static final int ll_pr_list = 2131364075;
        public static final int ll_privacy_link = 2131364076;
        public static final int ll_product_info = 2131364077;
        /**
         * This pair shows the one-step rule. ll_psd_feedback_task_main is 2131364078 and the next
         * entry, ll_psd_feedback_task_main_list, is 2131364079.
         */
        public static final int ll_psd_feedback_task_main = 2131364078;
        public static final int ll_psd_feedback_task_main_list = 2131364079;
        public static final int ll_pu_where_list = 2131364080;
        public static final int ll_raiders_head_type_list = 2131364081;
        public static final int ll_raiders_home_tab_tips = 2131364082;
        public static final int ll_reg_02_check_msg = 2131364083;
        public static final int ll_reg_03_check_msg = 2131364084;
        public static final int ll_reg_04_check_msg = 2131364085;
        /**
         * ll_reg_next is 2131364086 and ll_reservaion_top_tags is 2131364090. They are four
         * declarations apart and four apart in value, as the one-per-declaration rule requires.
         */
        public static final int ll_reg_next = 2131364086;
        public static final int ll_reg_next_new = 2131364087;
        public static final int ll_reg_prev = 2131364088;
        public static final int ll_reply_pic_review = 2131364089;
        public static final int ll_reservaion_top_tags = 2131364090;
        public static final int ll_reservation_detail_btn = 2131364091;
        public static final int ll_reservation_detail_close = 2131364092;
        public static final int ll_reservation_detail_dot_fun = 2131364093;
        public static final int ll_reservation_detail_menu_by_flag45_back = 2131364094;
        public static final int ll_reservation_detail_menu_by_flag45_descri_main = 2131364095;
        public static final int ll_reservation_detail_menu_by_flag67_back = 2131364096;
        public static final int ll_reservation_detail_menu_by_flag67_descri_main = 2131364097;
        public static final int ll_reservation_detail_status_info = 2131364098;
        public static final int ll_reservation_tips = 2131364099;
        public static final int ll_reservation_top = 2131364100;
        /**
         * ll_right is 2131364101 and the eighth entry after it, ll_right_2018_02, is 2131364109.
         * That makes nine contiguous numbers for nine names.
         */
        public static final int ll_right = 2131364101;
        /**
         * The digits inside these names do not set the values. The 2018 pair follows the 2003 pair
         * only because of text order, and its values follow from that position.
         */
        public static final int ll_right_2001_01 = 2131364102;
        public static final int ll_right_2001_02 = 2131364103;
        public static final int ll_right_2002_01 = 2131364104;
        public static final int ll_right_2002_02 = 2131364105;
        public static final int ll_right_2003_01 = 2131364106;
        public static final int ll_right_2003_02 = 2131364107;
        public static final int ll_right_2018_01 = 2131364108;
        public static final int ll_right_2018_02 = 2131364109;
        /**
         * Text order puts descri_10, 11, 15, 16 and 17 ahead of descri_2 and descri_3. So
         * ll_right_descri_3_is_no_read_top gets 2131364118, which is 2131364101 plus its 17-line
         * offset from ll_right, not a number tied to its digit.
         */
        public static final int ll_right_descri_10_msg_main = 2131364110;
        public static final int ll_right_descri_10_msg_pic_list = 2131364111;
        public static final int ll_right_descri_11_msg_main = 2131364112;
        public static final int ll_right_descri_11_msg_pic_list = 2131364113;
        public static final int ll_right_descri_15_matchmaking_active = 2131364114;
        public static final int ll_right_descri_16_msg_pic = 2131364115;
        public static final int ll_right_descri_17_msg_pic = 2131364116;
        public static final int ll_right_descri_2_msg_pic = 2131364117;
        public static final int ll_right_descri_3_is_no_read_top = 2131364118;
        public static final int ll_right_descri_3_link_show_msg_main = 2131364119;
        public static final int ll_right_descri_3_link_show_msg_pic_list = 2131364120;
        public static final int ll_right_descri_5_matchmaking = 2131364121;
        public static final int ll_right_descri_7_msg_main = 2131364122;
        public static final int ll_right_descri_7_msg_pic_list = 2131364123;
        public static final int ll_right_descri_8_msg_main = 2131364124;
        public static final int ll_right_descri_8_msg_pic_list = 2131364125;
        public static final int ll_right_descri_9_msg_main = 2131364126;
        public static final int ll_right_descri_9_msg_pic_list = 2131364127;
        public static final int ll_right_descri_type_13_main = 2131364128;
        public static final int ll_role_1 = 2131364129;
        public static final int ll_role_1_by_tolist_main = 2131364130;
        public static final int ll_role_1_by_tolist_main_budget = 2131364131;
        public static final int ll_role_1_by_tolist_main_todolist = 2131364132;
        public static final int ll_role_2 = 2131364133;
        public static final int ll_search_first_look_main = 2131364134;
        public static final int ll_search_view_main = 2131364135;
        public static final int ll_service_descri_main = 2131364136;
        public static final int ll_service_detail_share = 2131364137;
        public static final int ll_service_head = 2131364138;
        public static final int ll_service_joint_info_main = 2131364139;
        public static final int ll_service_list = 2131364140;
        /**
         * Each active_info_main sits one below its matching active_info_type_link. Here that is
         * 2131364141 and 2131364142, and the product pair that follows is 2131364143 and 2131364144.
         */
        public static final int ll_service_list_active_info_main = 2131364141;
        public static final int ll_service_list_active_info_type_link = 2131364142;
        public static final int ll_service_list_product_active_info_main = 2131364143;
        public static final int ll_service_list_product_active_info_type_link = 2131364144;
        public static final int ll_service_main = 2131364145;
        public static final int ll_service_min_buy_title = 2131364146;
        public static final int ll_service_more = 2131364147;
        public static final int ll_service_no_data = 2131364148;
        public static final int ll_service_pn_list_title = 2131364149;
        public static final int ll_service_pu_list_title = 2131364150;
        public static final int ll_service_reservation = 2131364151;
        public static final int ll_service_shipping_title = 2131364152;
        public static final int ll_service_studio_name_main = 2131364153;
        public static final int ll_service_sub_type_where_list = 2131364154;
        public static final int ll_service_sub_type_where_main = 2131364155;
        public static final int ll_setting = 2131364156;
        public static final int ll_setting_back = 2131364157;
        public static final int ll_setting_loginout = 2131364158;
        public static final int ll_share = 2131364159;
        public static final int ll_share_active_use_main = 2131364160;
        public static final int ll_share_main = 2131364161;
        public static final int ll_shipping_discount_main = 2131364162;
        public static final int ll_shipping_list_main = 2131364163;
        public static final int ll_shipping_list_menu = 2131364164;
        public static final int ll_show_call_menu = 2131364165;
        public static final int ll_sidebar_active_info_main = 2131364166;
        public static final int ll_sidebar_info_main = 2131364167;
        public static final int ll_sidebar_matchmaking_go = 2131364168;
        public static final int ll_sidebar_matchmaking_main = 2131364169;
        public static final int ll_sidebar_to_lc_pic_list = 2131364170;
        public static final int ll_sidebar_to_lc_pic_list_main = 2131364171;
        public static final int ll_start_main_left = 2131364172;
        public static final int ll_start_main_right = 2131364173;
        public static final int ll_stickers_list = 2131364174;
        public static final int ll_studio_3dspace_list_prev = 2131364175;
        public static final int ll_studio_add_evaluate_close = 2131364176;
        public static final int ll_studio_badge_list_main = 2131364177;
        public static final int ll_studio_big_pic_main = 2131364178;
        public static final int ll_studio_cover_main = 2131364179;
        public static final int ll_studio_evaluate_list_prev = 2131364180;
        public static final int ll_studio_evaluate_prev = 2131364181;
        public static final int ll_studio_home_covid_1_main = 2131364182;
        public static final int ll_studio_home_covid_2_main = 2131364183;
        public static final int ll_studio_home_covid_main = 2131364184;
        public static final int ll_studio_home_main = 2131364185;
        public static final int ll_studio_home_service_joint_info_main = 2131364186;
        public static final int ll_studio_home_service_main_product = 2131364187;
        public static final int ll_studio_home_service_product_left = 2131364188;
        public static final int ll_studio_home_service_product_right = 2131364189;
        public static final int ll_studio_home_topic_main = 2131364190;
        public static final int ll_studio_list_active_info_main = 2131364191;
        public static final int ll_studio_list_active_info_type_link = 2131364192;
        public static final int ll_studio_map_prev = 2131364193;
        public static final int ll_studio_more = 2131364194;
        public static final int ll_studio_more_list = 2131364195;
        public static final int ll_studio_more_list_items = 2131364196;
        public static final int ll_studio_more_main = 2131364197;
        public static final int ll_studio_more_top = 2131364198;
        public static final int ll_studio_name_main = 2131364199;
        public static final int ll_studio_offer_list_footer_is_bottom = 2131364200;
        public static final int ll_studio_offer_list_footer_loading_main = 2131364201;
        public static final int ll_studio_offer_list_prev = 2131364202;
        public static final int ll_studio_prev = 2131364203;
        public static final int ll_studio_service_guess_like_main = 2131364204;
        public static final int ll_studio_service_joint_info_main = 2131364205;
        public static final int ll_studio_service_joint_list = 2131364206;
        public static final int ll_studio_service_joint_list_main = 2131364207;
        public static final int ll_studio_service_joint_studio_list = 2131364208;
        public static final int ll_studio_service_list_main_product = 2131364209;
        public static final int ll_studio_service_list_prev = 2131364210;
        public static final int ll_studio_service_list_product_left = 2131364211;
        public static final int ll_studio_service_list_product_right = 2131364212;
        public static final int ll_studio_service_more_list = 2131364213;
        public static final int ll_studio_service_more_list_main = 2131364214;
        public static final int ll_studio_service_more_main = 2131364215;
        public static final int ll_studio_service_more_title = 2131364216;
        public static final int ll_studio_service_prev = 2131364217;
        public static final int ll_studio_service_service_guess_like_items_main = 2131364218;
        public static final int ll_studio_service_service_guess_like_items_price_main = 2131364219;
        public static final int ll_studio_service_service_similar_items_main = 2131364220;
        public static final int ll_studio_service_service_similar_items_price_main = 2131364221;
        public static final int ll_studio_service_similar_main = 2131364222;
        public static final int ll_studio_venue_info_main = 2131364223;
        public static final int ll_studio_venue_table_list_prev = 2131364224;
        public static final int ll_studio_venue_table_prev = 2131364225;
        public static final int ll_studio_video_list_prev = 2131364226;
        public static final int ll_studio_video_more_list = 2131364227;
        public static final int ll_studio_video_more_list_main = 2131364228;
        public static final int ll_studio_video_more_title = 2131364229;
        public static final int ll_studio_video_prev = 2131364230;
        public static final int ll_studio_works_list_prev = 2131364231;
        public static final int ll_studio_works_pic_footer_is_bottom = 2131364232;
        public static final int ll_studio_works_pic_footer_loading_main = 2131364233;
        public static final int ll_studio_works_pic_list_by_3dspace_main = 2131364234;
        public static final int ll_studio_works_prev = 2131364235;
        public static final int ll_tab_top = 2131364236;
        public static final int ll_tag_def_list = 2131364237;
        public static final int ll_tag_def_select_actived = 2131364238;
        public static final int ll_tag_def_select_none = 2131364239;
        public static final int ll_target_loading = 2131364240;
        public static final int ll_target_loading_2 = 2131364241;
        public static final int ll_target_msg_pic = 2131364242;
        public static final int ll_task_point_change_status_footer_is_bottom = 2131364243;
        public static final int ll_task_point_change_status_footer_loading_main = 2131364244;
        /**
         * The left and right variants are adjacent, 2131364245 and 2131364246. Arithmetic from one
         * to the other holds only while no name sorts between them.
         */
        public static final int ll_task_point_change_status_left = 2131364245;
        public static final int ll_task_point_change_status_right = 2131364246;
        public static final int ll_task_point_footer_is_bottom = 2131364247;
        public static final int ll_task_point_footer_loading_main = 2131364248;
        public static final int ll_task_point_use_footer_is_bottom = 2131364249;
        public static final int ll_task_point_use_footer_loading_main = 2131364250;
        public static final int ll_task_store_detail_btn_main = 2131364251;
        public static final int ll_task_store_detail_info_exchange_s_e_ymd_by_1_3_main = 2131364252;
        public static final int ll_task_store_detail_info_exchange_s_e_ymd_by_4_main = 2131364253;
        public static final int ll_task_store_detail_info_lottery_ymd_main = 2131364254;
        public static final int ll_task_store_detail_info_studio_name_main = 2131364255;
        public static final int ll_task_store_detail_info_use_ymd_main = 2131364256;
        public static final int ll_task_store_detail_main = 2131364257;
        public static final int ll_task_store_detail_not_point = 2131364258;
        public static final int ll_task_store_detail_pic_list_dot_list = 2131364259;
        public static final int ll_task_store_need_point_info_main = 2131364260;
        public static final int ll_tc_list = 2131364261;
        public static final int ll_theme_pavilion = 2131364262;
        public static final int ll_theme_pavilion_descri_main = 2131364263;
        public static final int ll_theme_pavilion_info_main = 2131364264;
        public static final int ll_theme_pavilion_list = 2131364265;
        public static final int ll_theme_pavilion_prev = 2131364266;
        public static final int ll_theme_pavilion_service_list_evaluate_main = 2131364267;
        public static final int ll_theme_pavilion_service_list_main = 2131364268;
        public static final int ll_theme_pavilion_service_list_studio_name_main = 2131364269;
        public static final int ll_theme_pavilion_studio_list_evaluate_main = 2131364270;
        public static final int ll_theme_pavilion_studio_list_main = 2131364271;
        public static final int ll_theme_pavilion_studio_list_studio_big_pic_main = 2131364272;
        public static final int ll_theme_pavilion_works_list_evaluate_main = 2131364273;
        public static final int ll_theme_pavilion_works_list_like_count = 2131364274;
        public static final int ll_theme_pavilion_works_list_main = 2131364275;
        public static final int ll_timelimit_service_main = 2131364276;
        public static final int ll_timelimit_service_main_head = 2131364277;
        public static final int ll_timelimit_service_main_list = 2131364278;
        public static final int ll_times_loc_top_main = 2131364279;
        public static final int ll_tl_list = 2131364280;
        public static final int ll_to_business_all_list = 2131364281;
        public static final int ll_to_business_service_list = 2131364282;
        public static final int ll_to_business_studio_list = 2131364283;
        public static final int ll_to_works_main = 2131364284;
        public static final int ll_to_works_main_tmp = 2131364285;
        public static final int ll_toast_feedback_task_main = 2131364286;
        public static final int ll_toast_feedback_task_main_list = 2131364287;
        public static final int ll_todolist_info_back = 2131364288;
        public static final int ll_todolist_info_dot_fun = 2131364289;
        public static final int ll_todolist_list_def_key_main = 2131364290;
        public static final int ll_todolist_list_footer_is_bottom = 2131364291;
        public static final int ll_todolist_list_footer_loading_main = 2131364292;
        public static final int ll_todolist_list_prev = 2131364293;
        public static final int ll_todolist_type_list = 2131364294;
        public static final int ll_top = 2131364295;
        public static final int ll_top_ask = 2131364296;
        public static final int ll_top_bid_pic_left_all = 2131364297;
        public static final int ll_top_bid_pic_no_data = 2131364298;
        public static final int ll_top_call = 2131364299;
        public static final int ll_top_tips_main = 2131364300;
        public static final int ll_topic_footer_is_bottom = 2131364301;
        public static final int ll_topic_footer_loading_main = 2131364302;
        public static final int ll_topic_head = 2131364303;
        public static final int ll_topic_item_main = 2131364304;
        public static final int ll_topic_like_target_def = 2131364305;
        public static final int ll_topic_like_target_loading = 2131364306;
        public static final int ll_topic_like_target_selected = 2131364307;
        public static final int ll_topic_list = 2131364308;
        public static final int ll_topic_list_advert_top_dot_list = 2131364309;
        public static final int ll_topic_notice_main = 2131364310;
        public static final int ll_topic_search_back = 2131364311;
        public static final int ll_topic_search_main = 2131364312;
        public static final int ll_topic_tag_main = 2131364313;
        public static final int ll_type_list = 2131364314;
        public static final int ll_update_basic_main = 2131364315;
        public static final int ll_update_ok_hide = 2131364316;
        public static final int ll_update_ok_show = 2131364317;
        public static final int ll_update_pwd_main = 2131364318;
        public static final int ll_update_reservation = 2131364319;
        public static final int ll_update_reservation_back = 2131364320;
        public static final int ll_update_reservation_ok_main = 2131364321;
        public static final int ll_upload_img = 2131364322;
        public static final int ll_upload_img_tips_main = 2131364323;
        public static final int ll_url_left = 2131364324;
        public static final int ll_url_list = 2131364325;
        public static final int ll_url_open_close = 2131364326;
        public static final int ll_url_open_left_tmp = 2131364327;
        public static final int ll_url_open_next = 2131364328;
        public static final int ll_url_open_prev = 2131364329;
        public static final int ll_url_right = 2131364330;
        public static final int ll_v_main = 2131364331;
        public static final int ll_venue_home_tab_tips = 2131364332;
        public static final int ll_venue_table_bottom_reservation = 2131364333;
        public static final int ll_venue_table_detail_share = 2131364334;
        public static final int ll_venue_table_info_head = 2131364335;
        public static final int ll_venue_table_list = 2131364336;
        public static final int ll_venue_table_list_reservation = 2131364337;
        /**
         * The seven th entries are contiguous: ll_venue_table_th_1 + 6 = 2131364338 + 6 = 2131364344
         * = ll_venue_table_th_7. Computing th_n from th_1 is only valid while that run stays
         * unbroken.
         */
        public static final int ll_venue_table_th_1 = 2131364338;
        public static final int ll_venue_table_th_2 = 2131364339;
        public static final int ll_venue_table_th_3 = 2131364340;
        public static final int ll_venue_table_th_4 = 2131364341;
        public static final int ll_venue_table_th_5 = 2131364342;
        public static final int ll_venue_table_th_6 = 2131364343;
        public static final int ll_venue_table_th_7 = 2131364344;
        public static final int ll_venue_table_title = 2131364345;
        public static final int ll_verify_mobile_code_main = 2131364346;
        public static final int ll_verify_mobile_main = 2131364347;
        public static final int ll_verify_show = 2131364348;
        public static final int ll_version_update_main = 2131364349;
        public static final int ll_video_head = 2131364350;
        public static final int ll_video_list = 2131364351;
        /**
         * This is the same main/type_link pattern as the service and works lists: 2131364352 and
         * 2131364353. ll_works_list_active_info_main and its link are likewise 2131364380 and
         * 2131364381.
         */
        public static final int ll_video_list_active_info_main = 2131364352;
        public static final int ll_video_list_active_info_type_link = 2131364353;
        public static final int ll_video_main = 2131364354;
        public static final int ll_video_pic = 2131364355;
        public static final int ll_video_reservation = 2131364356;
        public static final int ll_vip_identity_main = 2131364357;
        public static final int ll_vip_items_main = 2131364358;
        public static final int ll_vip_service_items_main = 2131364359;
        public static final int ll_vip_service_items_price_main = 2131364360;
        public static final int ll_website_url_left_actived = 2131364361;
        public static final int ll_website_url_left_def = 2131364362;
        public static final int ll_website_url_left_main = 2131364363;
        public static final int ll_website_url_right_actived = 2131364364;
        public static final int ll_website_url_right_def = 2131364365;
        public static final int ll_website_url_right_main = 2131364366;
        public static final int ll_wedding_main = 2131364367;
        public static final int ll_where_bt = 2131364368;
        public static final int ll_where_post_type = 2131364369;
        public static final int ll_where_topic_bt = 2131364370;
        public static final int ll_where_topic_type = 2131364371;
        public static final int ll_where_type = 2131364372;
        public static final int ll_where_type_line = 2131364373;
        public static final int ll_where_v2_service_type_list = 2131364374;
        public static final int ll_works_ask = 2131364375;
        public static final int ll_works_descri_main = 2131364376;
        public static final int ll_works_descri_more = 2131364377;
        public static final int ll_works_head = 2131364378;
        public static final int ll_works_list = 2131364379;
        public static final int ll_works_list_active_info_main = 2131364380;
        public static final int ll_works_list_active_info_type_link = 2131364381;
        public static final int ll_works_list_no_data = 2131364382;
        public static final int ll_works_reservation = 2131364383;
        public static final int ll_works_title = 2131364384;
        public static final int ll_yes = 2131364385;
        public static final int lv_business_works_pic_list = 2131364386;
        public static final int lv_item_home_list_main = 2131364387;
        public static final int lv_msg_list = 2131364388;
        public static final int lv_myself_system_notice_list = 2131364389;
        public static final int lv_studio_evaluate_list = 2131364390;
        public static final int lv_studio_service_list = 2131364391;
        public static final int lv_studio_video_list = 2131364392;
        public static final int lv_studio_works_list = 2131364393;
        public static final int lv_studio_works_pic_list = 2131364394;
        /**
         * From masked (2131364395) to never (2131364462) there are 68 declarations. The difference
         * is 67, so the span covers 68 values, one per declaration.
         */
        public static final int masked = 2131364395;
        /**
         * Every number here is positive and below Integer.MAX_VALUE, 2147483647. The highest in this
         * run, 2131364462, leaves a margin of 16119185, so adding an offset larger than that to one of
         * these values overflows int and turns negative.
         */
        public static final int material_clock_display = 2131364396;
        public static final int material_clock_face = 2131364397;
        /**
         * Values in this block must stay distinct. Two equal constants used as case labels in one
         * switch will not compile, and two names sharing a number could not be told apart by any
         * lookup keyed on the number.
         */
        public static final int material_clock_hand = 2131364398;
        public static final int material_clock_period_am_button = 2131364399;
        public static final int material_clock_period_pm_button = 2131364400;
        public static final int material_clock_period_toggle = 2131364401;
        public static final int material_hour_text_input = 2131364402;
        public static final int material_hour_tv = 2131364403;
        public static final int material_label = 2131364404;
        public static final int material_minute_text_input = 2131364405;
        public static final int material_minute_tv = 2131364406;
        public static final int material_textinput_timepicker = 2131364407;
        public static final int material_timepicker_cancel_button = 2131364408;
        public static final int material_timepicker_container = 2131364409;
        public static final int material_timepicker_edit_text = 2131364410;
        public static final int material_timepicker_mode_button = 2131364411;
        public static final int material_timepicker_ok_button = 2131364412;
        public static final int material_timepicker_view = 2131364413;
        public static final int material_value_index = 2131364414;
        public static final int media_actions = 2131364415;
        public static final int message = 2131364416;
        public static final int middle = 2131364417;
        public static final int mini = 2131364418;
        public static final int month_grid = 2131364419;
        public static final int month_navigation_bar = 2131364420;
        public static final int month_navigation_fragment_toggle = 2131364421;
        public static final int month_navigation_next = 2131364422;
        public static final int month_navigation_previous = 2131364423;
        public static final int month_title = 2131364424;
        public static final int motion_base = 2131364425;
        public static final int mtrl_anchor_parent = 2131364426;
        public static final int mtrl_calendar_day_selector_frame = 2131364427;
        public static final int mtrl_calendar_days_of_week = 2131364428;
        public static final int mtrl_calendar_frame = 2131364429;
        public static final int mtrl_calendar_main_pane = 2131364430;
        public static final int mtrl_calendar_months = 2131364431;
        public static final int mtrl_calendar_selection_frame = 2131364432;
        public static final int mtrl_calendar_text_input_frame = 2131364433;
        public static final int mtrl_calendar_year_selector_frame = 2131364434;
        public static final int mtrl_card_checked_layer_id = 2131364435;
        public static final int mtrl_child_content_container = 2131364436;
        public static final int mtrl_internal_children_alpha_tag = 2131364437;
        public static final int mtrl_motion_snapshot_view = 2131364438;
        public static final int mtrl_picker_fullscreen = 2131364439;
        public static final int mtrl_picker_header = 2131364440;
        public static final int mtrl_picker_header_selection_text = 2131364441;
        public static final int mtrl_picker_header_title_and_selection = 2131364442;
        public static final int mtrl_picker_header_toggle = 2131364443;
        public static final int mtrl_picker_text_input_date = 2131364444;
        public static final int mtrl_picker_text_input_range_end = 2131364445;
        public static final int mtrl_picker_text_input_range_start = 2131364446;
        public static final int mtrl_picker_title_text = 2131364447;
        public static final int mtrl_view_tag_bottom_padding = 2131364448;
        public static final int multiply = 2131364449;
        public static final int navigation = 2131364450;
        /**
         * navigation_bt2004_home is 2131364451 and navigation_role2 comes eleven declarations later.
         * The explicit navigation_* values from 2131364451 to 2131364460 follow declaration order,
         * not the role or screen their names mention.
         */
        public static final int navigation_bt2004_home = 2131364451;
        public static final int navigation_business_home = 2131364452;
        public static final int navigation_header_container = 2131364453;
        public static final int navigation_me = 2131364454;
        public static final int navigation_me_role2 = 2131364455;
        public static final int navigation_me_studio_role2 = 2131364456;
        public static final int navigation_msg = 2131364457;
        public static final int navigation_msg_role2 = 2131364458;
        public static final int navigation_offer_info_role2 = 2131364459;
        public static final int navigation_raiders = 2131364460;
        public static final int navigation_role2 = 2131364461;
        /**
         * This is 2131364462. An entry appended after it in text order continues the sequence from here.
         */
        public static final int never = 2131364462;
        /**
         * Values rise by exactly one from each field to the next, in the order they are declared.
         * They start here at 0x7f0a0a6f and reach 0x7f0a0c33 453 fields on. That is 0xc33 -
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
        // pb_evaluate_list_head_start_per_1 to _5 occupy 2131364492 to 2131364496.
        // pb_evaluate_start_per_1 to _5 follow directly at 2131364497 to 2131364501. The two
        // sets are separate fields and must not be indexed past their own ends.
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
         * This is 0x7f0a0c33. Since the values rise in declaration
         * order, any field added after it must take 0x7f0a0c34 or more to keep every value unique.
         */
        public static final int tv_bt2004_home_list_horizontal_show_2_pic_3_title = 0x7f0a0c33;
        public static final int tv_bt2004_home_list_hs1l_more = 2131364916;
        public static final int tv_bt2004_home_list_hs1l_title = 2131364917;
        public static final int tv_bt2004_home_list_hs2l_more = 2131364918;
        public static final int tv_bt2004_home_list_hs2l_more_service1 = 2131364919;
        public static final int tv_bt2004_home_list_hs2l_more_service2 = 2131364920;
        public static final int tv_bt2004_home_list_hs2l_title = 2131364921;
        public static final int tv_bt2004_home_list_hs2l_title_service1 = 2131364922;
        public static final int tv_bt2004_home_list_hs2l_title_service2 = 2131364923;
        public static final int tv_bt2004_home_list_notice_show_1_title = 2131364924;
        public static final int tv_bt2004_home_list_square_show_4_list_group_use_ss41_type = 2131364925;
        public static final int tv_bt2004_home_list_square_show_4_list_group_use_ss41_w_sl = 2131364926;
        public static final int tv_bt2004_home_list_square_show_4_list_group_use_ss41_w_sl_id_top_list = 2131364927;
        public static final int tv_bt2004_home_list_square_show_4_list_group_use_ss41_w_sl_main_title = 2131364928;
        public static final int tv_bt2004_home_list_square_show_4_list_group_use_ss41_w_sl_title = 2131364929;
        public static final int tv_bt2004_home_list_square_show_4_list_group_wsl_def = 2131364930;
        public static final int tv_bt2004_home_list_square_show_4_list_group_wsl_selected = 2131364931;
        public static final int tv_bt2004_home_list_ss4l_more = 2131364932;
        public static final int tv_bt2004_home_list_ss4l_title = 2131364933;
        public static final int tv_bt2004_home_list_ts3l_tips_1 = 2131364934;
        public static final int tv_bt2004_home_list_ts3l_tips_12 = 2131364935;
        public static final int tv_bt2004_home_list_ts3l_tips_2 = 2131364936;
        public static final int tv_bt2004_home_list_ts3l_tips_22 = 2131364937;
        public static final int tv_bt2004_home_list_ts3l_tips_3 = 2131364938;
        public static final int tv_bt2004_home_list_ts3l_tips_32 = 2131364939;
        public static final int tv_bt2004_home_list_ts3l_title = 2131364940;
        public static final int tv_bt2004_home_list_vs3l_more = 2131364941;
        public static final int tv_bt2004_home_list_vs3l_title = 2131364942;
        public static final int tv_bt2004_home_ss4_list_item_1_studio_hot_msg = 2131364943;
        public static final int tv_bt2004_home_ss4_list_item_1_studio_name = 2131364944;
        public static final int tv_bt2004_home_ss4_list_item_1_studio_price_mark = 2131364945;
        public static final int tv_bt2004_home_ss4_list_item_1_studio_price_show = 2131364946;
        public static final int tv_bt2004_home_ss4_list_item_1_studio_unit = 2131364947;
        public static final int tv_bt2004_home_ss4_list_item_2_studio_hot_msg = 2131364948;
        public static final int tv_bt2004_home_ss4_list_item_2_studio_name = 2131364949;
        public static final int tv_bt2004_home_ss4_list_item_2_studio_price_mark = 2131364950;
        public static final int tv_bt2004_home_ss4_list_item_2_studio_price_show = 2131364951;
        public static final int tv_bt2004_home_ss4_list_item_2_studio_unit = 2131364952;
        public static final int tv_bt2004_home_ss4_list_item_3_studio_hot_msg = 2131364953;
        public static final int tv_bt2004_home_ss4_list_item_3_studio_name = 2131364954;
        public static final int tv_bt2004_home_ss4_list_item_3_studio_price_mark = 2131364955;
        public static final int tv_bt2004_home_ss4_list_item_3_studio_price_show = 2131364956;
        public static final int tv_bt2004_home_ss4_list_item_3_studio_unit = 2131364957;
        public static final int tv_bt2004_home_ss4_list_item_4_studio_hot_msg = 2131364958;
        public static final int tv_bt2004_home_ss4_list_item_4_studio_name = 2131364959;
        public static final int tv_bt2004_home_ss4_list_item_4_studio_price_mark = 2131364960;
        public static final int tv_bt2004_home_ss4_list_item_4_studio_price_show = 2131364961;
        public static final int tv_bt2004_home_ss4_list_item_4_studio_unit = 2131364962;
        public static final int tv_bt2004_home_vs3l_title = 2131364963;
        public static final int tv_bt2004_home_vs3l_w_tg_title = 2131364964;
        public static final int tv_bt_list = 2131364965;
        public static final int tv_bt_where = 2131364966;
        public static final int tv_budget_add_check_cancel = 2131364967;
        public static final int tv_budget_add_check_msg = 2131364968;
        public static final int tv_budget_add_check_ok = 2131364969;
        public static final int tv_budget_add_go_have_amount = 2131364970;
        public static final int tv_budget_add_go_no_amount = 2131364971;
        public static final int tv_budget_add_head_title = 2131364972;
        public static final int tv_budget_add_other_money_tips = 2131364973;
        public static final int tv_budget_add_other_save = 2131364974;
        public static final int tv_budget_add_other_title_tips = 2131364975;
        public static final int tv_budget_add_other_type1 = 2131364976;
        public static final int tv_budget_add_other_type2 = 2131364977;
        public static final int tv_budget_add_other_type3 = 2131364978;
        public static final int tv_budget_add_other_type4 = 2131364979;
        public static final int tv_budget_add_other_type_key = 2131364980;
        public static final int tv_budget_add_tips_sub_title = 2131364981;
        public static final int tv_budget_add_tips_title = 2131364982;
        public static final int tv_budget_del_other_amount_check_cancel = 2131364983;
        public static final int tv_budget_del_other_amount_check_msg = 2131364984;
        public static final int tv_budget_del_other_amount_check_ok = 2131364985;
        public static final int tv_budget_detail_fun_menu_add = 2131364986;
        public static final int tv_budget_detail_fun_menu_cancel = 2131364987;
        public static final int tv_budget_detail_fun_menu_ref_all = 2131364988;
        public static final int tv_budget_detail_other_add_ok_msg = 2131364990;
        public static final int tv_budget_detail_other_del_ok_msg = 2131364991;
        public static final int tv_budget_set_add_amount = 2131364992;
        public static final int tv_budget_set_bt_amount_check_cancel = 2131364993;
        public static final int tv_budget_set_bt_amount_check_msg = 2131364994;
        public static final int tv_budget_set_bt_amount_check_ok = 2131364995;
        public static final int tv_budget_set_bt_by_bt_name = 2131364996;
        public static final int tv_budget_set_bt_by_other_title = 2131364997;
        public static final int tv_budget_set_bt_go = 2131364998;
        public static final int tv_budget_set_other_go = 2131364999;
        public static final int tv_budget_set_table_count_money = 2131365000;
        public static final int tv_business_feedback_close = 2131365001;
        public static final int tv_business_feedback_descri = 2131365002;
        public static final int tv_business_feedback_descri_title = 2131365003;
        public static final int tv_business_feedback_line_bottom = 2131365004;
        public static final int tv_business_feedback_no = 2131365005;
        public static final int tv_business_feedback_result = 2131365006;
        public static final int tv_business_feedback_save = 2131365007;
        public static final int tv_business_feedback_title = 2131365008;
        public static final int tv_business_feedback_title_result = 2131365009;
        public static final int tv_business_feedback_yes = 2131365010;
        public static final int tv_business_home_list_01_name = 2131365011;
        public static final int tv_business_home_list_01_name_left = 2131365012;
        public static final int tv_business_home_list_01_name_right = 2131365013;
        public static final int tv_business_home_list_01_times_sub_loc = 2131365014;
        public static final int tv_business_home_list_01_title = 2131365015;
        public static final int tv_business_home_list_head = 2131365017;
        public static final int tv_business_home_list_title_01_title = 2131365018;
        public static final int tv_business_home_list_title_02_more = 2131365020;
        public static final int tv_business_home_list_title_02_title = 2131365021;
        public static final int tv_business_home_list_title_03_more = 2131365022;
        public static final int tv_business_home_list_title_03_title = 2131365023;
        public static final int tv_business_service_footer_is_bottom = 2131365024;
        public static final int tv_business_service_footer_is_bottom_product = 2131365025;
        public static final int tv_business_service_footer_loading = 2131365026;
        public static final int tv_business_service_footer_loading_product = 2131365027;
        public static final int tv_business_service_list_matchmaking = 2131365028;
        public static final int tv_business_service_list_matchmaking_use = 2131365029;
        public static final int tv_business_service_list_product_left_descri = 2131365030;
        public static final int tv_business_service_list_product_left_price = 2131365031;
        public static final int tv_business_service_list_product_left_price_go = 2131365032;
        public static final int tv_business_service_list_product_left_price_unit = 2131365033;
        public static final int tv_business_service_list_product_left_tag_title = 2131365034;
        public static final int tv_business_service_list_product_left_title = 2131365035;
        public static final int tv_business_service_list_product_right_descri = 2131365036;
        public static final int tv_business_service_list_product_right_price = 2131365037;
        public static final int tv_business_service_list_product_right_price_go = 2131365038;
        public static final int tv_business_service_list_product_right_price_unit = 2131365039;
        public static final int tv_business_service_list_product_right_tag_title = 2131365040;
        public static final int tv_business_service_list_product_right_title = 2131365041;
        public static final int tv_business_studio_footer_is_bottom = 2131365042;
        public static final int tv_business_studio_footer_loading = 2131365043;
        public static final int tv_business_studio_list_matchmaking = 2131365044;
        public static final int tv_business_studio_list_matchmaking_use = 2131365045;
        public static final int tv_business_studio_list_name = 2131365046;
        public static final int tv_business_studio_list_times_loc = 2131365047;
        public static final int tv_business_studio_list_work_count_title = 2131365048;
        public static final int tv_business_studio_nodata_count = 2131365049;
        public static final int tv_business_studio_service_count = 2131365050;
        public static final int tv_business_studio_service_count_title = 2131365051;
        public static final int tv_business_studio_video_count = 2131365052;
        public static final int tv_business_studio_video_count_title = 2131365053;
        public static final int tv_business_studio_work_count = 2131365054;
        public static final int tv_business_studio_work_count_title = 2131365055;
        public static final int tv_business_type_head_bottom_line = 2131365056;
        public static final int tv_business_type_head_key = 2131365057;
        public static final int tv_business_type_head_title = 2131365058;
        public static final int tv_business_type_list_active_title = 2131365059;
        public static final int tv_business_type_list_item = 2131365060;
        public static final int tv_business_type_list_v2_show_type1_active_title = 2131365061;
        public static final int tv_business_type_list_v2_show_type1_item = 2131365062;
        public static final int tv_business_type_list_v2_show_type2_item = 2131365063;
        public static final int tv_business_type_list_v2_show_type2_item_active_tags = 2131365064;
        public static final int tv_business_type_sub_list_item = 2131365065;
        public static final int tv_business_type_sub_title = 2131365066;
        public static final int tv_business_works_list_header_top_h = 2131365069;
        public static final int tv_business_works_list_pic_title = 2131365070;
        public static final int tv_business_works_list_pic_title_show_tmp = 2131365071;
        public static final int tv_cancel = 2131365072;
        public static final int tv_cancel_by_alertRetry = 2131365073;
        public static final int tv_check_day_point_notice_0_feedback_close = 2131365074;
        public static final int tv_check_day_point_notice_0_feedback_msg = 2131365075;
        public static final int tv_check_day_point_notice_0_feedback_ok = 2131365076;
        public static final int tv_clause_version_link_1 = 2131365077;
        public static final int tv_clause_version_link_2 = 2131365078;
        public static final int tv_clause_version_link_3 = 2131365079;
        public static final int tv_clause_version_status_str = 2131365080;
        public static final int tv_click_info_ad_after = 2131365081;
        public static final int tv_click_info_ad_before = 2131365082;
        public static final int tv_close = 2131365083;
        public static final int tv_consultant_descri = 2131365084;
        public static final int tv_consultant_info_descri = 2131365085;
        public static final int tv_consultant_info_name = 2131365086;
        public static final int tv_consultant_name = 2131365087;
        public static final int tv_consultant_use_count = 2131365088;
        public static final int tv_contact_self_mobile_error = 2131365089;
        public static final int tv_contact_self_weddingday = 2131365090;
        public static final int tv_corporation_home_joint_service_price_show = 2131365092;
        public static final int tv_corporation_home_joint_service_tag_title = 2131365093;
        public static final int tv_corporation_home_joint_service_title = 2131365094;
        public static final int tv_corporation_home_joint_service_view_count = 2131365095;
        public static final int tv_corporation_home_studio_ask = 2131365096;
        public static final int tv_corporation_home_studio_ask_count = 2131365097;
        public static final int tv_corporation_home_studio_command_tips = 2131365098;
        public static final int tv_corporation_home_studio_evaluate_star = 2131365099;
        public static final int tv_corporation_home_studio_name = 2131365100;
        public static final int tv_corporation_home_studio_offer_tips = 2131365101;
        public static final int tv_corporation_home_studio_reservation_ask = 2131365102;
        public static final int tv_corporation_home_studio_times_loc_str = 2131365103;
        public static final int tv_corporation_home_tag_not_selected = 2131365104;
        public static final int tv_corporation_home_tag_selected = 2131365105;
        public static final int tv_corporation_home_tips_sub_title = 2131365106;
        public static final int tv_corporation_home_tips_title = 2131365107;
        public static final int tv_corporation_home_top_descri = 2131365108;
        public static final int tv_corporation_home_top_descri_more_mask = 2131365109;
        public static final int tv_corporation_home_top_descri_show = 2131365110;
        public static final int tv_corporation_home_top_descri_show_all = 2131365111;
        public static final int tv_corporation_home_top_name = 2131365112;
        public static final int tv_corporation_home_top_slogan = 2131365113;
        public static final int tv_corporation_home_top_slogan_show = 2131365114;
        public static final int tv_corporation_home_venue_3dspace = 2131365115;
        public static final int tv_corporation_home_venue_ask = 2131365116;
        public static final int tv_corporation_home_venue_command_tips = 2131365117;
        public static final int tv_corporation_home_venue_evaluate_count = 2131365118;
        public static final int tv_corporation_home_venue_evaluate_star = 2131365119;
        public static final int tv_corporation_home_venue_name = 2131365120;
        public static final int tv_corporation_home_venue_reservation_ask = 2131365121;
        public static final int tv_corporation_home_venue_table_count = 2131365122;
        public static final int tv_corporation_home_venue_title = 2131365123;
        public static final int tv_corporation_joint_service_detail_studio_ask_btn = 2131365124;
        public static final int tv_corporation_joint_service_detail_studio_evaluate_count = 2131365125;
        public static final int tv_corporation_joint_service_detail_studio_evaluate_star = 2131365126;
        public static final int tv_corporation_joint_service_detail_studio_name = 2131365127;
        public static final int tv_corporation_joint_service_detail_studio_times_loc_str = 2131365128;
        public static final int tv_corporation_studio_into_slogan = 2131365129;
        public static final int tv_corporation_studio_main_title = 2131365130;
        public static final int tv_corporation_studio_name = 2131365131;
        public static final int tv_corporation_studio_studio_count = 2131365132;
        public static final int tv_corporation_studio_venue_count = 2131365133;
        public static final int tv_corporation_studio_view_count = 2131365134;
        public static final int tv_count = 2131365135;
        public static final int tv_count_product = 2131365136;
        public static final int tv_count_where = 2131365137;
        public static final int tv_covid_precaution_bottom_descri = 2131365138;
        public static final int tv_covid_precaution_bottom_mask = 2131365139;
        public static final int tv_covid_precaution_bottom_top_title = 2131365140;
        public static final int tv_covid_precaution_info_bottom_top_title = 2131365141;
        public static final int tv_covid_precaution_info_item_descri = 2131365142;
        public static final int tv_covid_precaution_info_item_sub_bottom_line = 2131365143;
        public static final int tv_covid_precaution_info_item_sub_descri = 2131365144;
        public static final int tv_covid_precaution_info_item_sub_title = 2131365145;
        public static final int tv_covid_precaution_info_item_title = 2131365146;
        public static final int tv_covid_precaution_set_go_info_1 = 2131365152;
        public static final int tv_covid_precaution_set_go_info_2 = 2131365153;
        public static final int tv_covid_precaution_set_item_left_no = 2131365154;
        public static final int tv_covid_precaution_set_item_left_yes = 2131365155;
        public static final int tv_covid_precaution_set_item_no = 2131365156;
        public static final int tv_covid_precaution_set_item_only_title_and_descri = 2131365157;
        public static final int tv_covid_precaution_set_item_right_no = 2131365158;
        public static final int tv_covid_precaution_set_item_right_yes = 2131365159;
        public static final int tv_covid_precaution_set_item_yes = 2131365160;
        public static final int tv_covid_precaution_where = 2131365161;
        public static final int tv_covid_precaution_where_list_01_clear_selected = 2131365162;
        public static final int tv_covid_precaution_where_list_02_clear_selected = 2131365163;
        public static final int tv_day_between = 2131365164;
        public static final int tv_del_invitation_blessing_list_check_cancel = 2131365165;
        public static final int tv_del_invitation_blessing_list_check_del = 2131365166;
        public static final int tv_del_invitation_blessing_list_check_msg = 2131365167;
        public static final int tv_del_invitation_reply_list_check_cancel = 2131365168;
        public static final int tv_del_invitation_reply_list_check_del = 2131365169;
        public static final int tv_del_invitation_reply_list_check_msg = 2131365170;
        public static final int tv_del_invitation_share_list_check_cancel = 2131365171;
        public static final int tv_del_invitation_share_list_check_del = 2131365172;
        public static final int tv_del_invitation_share_list_check_msg = 2131365173;
        public static final int tv_del_todolist_info_check_cancel = 2131365174;
        public static final int tv_del_todolist_info_check_del = 2131365175;
        public static final int tv_del_todolist_info_check_msg = 2131365176;
        public static final int tv_descri_ad_after = 2131365177;
        public static final int tv_descri_ad_before = 2131365178;
        public static final int tv_descri_all = 2131365179;
        public static final int tv_descri_day = 2131365180;
        public static final int tv_descri_error = 2131365181;
        public static final int tv_descri_no_data = 2131365182;
        public static final int tv_dot_fun = 2131365183;
        public static final int tv_edit_post_right_btn = 2131365184;
        public static final int tv_edit_post_subject_name = 2131365185;
        public static final int tv_edit_post_subject_type = 2131365186;
        public static final int tv_email_error = 2131365187;
        public static final int tv_evaluate02_count = 2131365188;
        public static final int tv_evaluate02_star_str = 2131365189;
        public static final int tv_evaluate_center_line = 2131365190;
        public static final int tv_evaluate_count = 2131365191;
        public static final int tv_evaluate_count_left = 2131365192;
        public static final int tv_evaluate_count_right = 2131365193;
        public static final int tv_evaluate_count_show_tmp = 2131365194;
        public static final int tv_evaluate_count_studiohome_bottom = 2131365195;
        public static final int tv_evaluate_descri = 2131365196;
        public static final int tv_evaluate_descri_all = 2131365197;
        public static final int tv_evaluate_from = 2131365198;
        public static final int tv_evaluate_list_head_start_per_fraction = 2131365199;
        public static final int tv_evaluate_list_head_start_per_fraction_str = 2131365200;
        public static final int tv_evaluate_list_tag_all_title_show_all_def = 2131365201;
        public static final int tv_evaluate_list_tag_all_title_show_all_selected = 2131365202;
        public static final int tv_evaluate_list_tag_have_pic_title_show_all_def = 2131365203;
        public static final int tv_evaluate_list_tag_have_pic_title_show_all_selected = 2131365204;
        public static final int tv_evaluate_name = 2131365205;
        public static final int tv_evaluate_no_data = 2131365206;
        public static final int tv_evaluate_open = 2131365207;
        public static final int tv_evaluate_pic_1 = 2131365208;
        public static final int tv_evaluate_pic_2 = 2131365209;
        public static final int tv_evaluate_pic_3 = 2131365210;
        public static final int tv_evaluate_show_tmp_star_str = 2131365211;
        public static final int tv_evaluate_star = 2131365212;
        public static final int tv_evaluate_star_str = 2131365213;
        public static final int tv_evaluate_star_str_left = 2131365214;
        public static final int tv_evaluate_star_str_right = 2131365215;
        public static final int tv_evaluate_star_str_show_tmp = 2131365216;
        public static final int tv_evaluate_star_str_studiohome_bottom = 2131365217;
        public static final int tv_evaluate_start = 2131365218;
        public static final int tv_evaluate_start_per_fraction = 2131365219;
        public static final int tv_evaluate_start_per_fraction_str = 2131365220;
        public static final int tv_evaluate_start_str = 2131365221;
        public static final int tv_evaluate_title = 2131365222;
        public static final int tv_evaluation02_star_str = 2131365223;
        public static final int tv_evaluation_count_str = 2131365224;
        public static final int tv_fast_reply_hide_val = 2131365225;
        public static final int tv_fast_reply_item_val = 2131365226;
        public static final int tv_fast_reply_item_val_descri = 2131365227;
        public static final int tv_fb_link = 2131365228;
        public static final int tv_fb_name = 2131365229;
        public static final int tv_feedback_task_list_item_point = 2131365231;
        public static final int tv_feedback_task_list_item_title = 2131365232;
        public static final int tv_filesize_error_btn = 2131365233;
        public static final int tv_findpwd = 2131365235;
        public static final int tv_give_up = 2131365236;
        public static final int tv_go = 2131365237;
        public static final int tv_go_open = 2131365238;
        public static final int tv_go_out_link_cancel = 2131365239;
        public static final int tv_go_out_link_msg = 2131365240;
        public static final int tv_go_out_link_open = 2131365241;
        public static final int tv_go_out_link_title = 2131365242;
        public static final int tv_go_play = 2131365243;
        public static final int tv_go_reservation = 2131365244;
        public static final int tv_go_venue_table_detail = 2131365245;
        public static final int tv_guide_multi_val = 2131365246;
        public static final int tv_have_account = 2131365253;
        public static final int tv_head_not_online_msg = 2131365255;
        public static final int tv_head_online_msg = 2131365256;
        public static final int tv_head_search_hot_title = 2131365257;
        public static final int tv_head_search_key_search_show = 2131365258;
        public static final int tv_head_search_recommend_title = 2131365259;
        public static final int tv_head_title = 2131365260;
        public static final int tv_head_topic_search_key_show = 2131365261;
        public static final int tv_head_where_title = 2131365263;
        public static final int tv_head_where_type_title = 2131365264;
        public static final int tv_head_where_w_bt_title = 2131365265;
        public static final int tv_header_tips_descri = 2131365266;
        public static final int tv_header_tips_title = 2131365267;
        public static final int tv_identity_type = 2131365268;
        public static final int tv_inviation_blessing_descri = 2131365269;
        public static final int tv_inviation_blessing_title = 2131365270;
        public static final int tv_invitation_detail_back_menu_cancel = 2131365272;
        public static final int tv_invitation_detail_back_menu_to_back = 2131365273;
        public static final int tv_invitation_detail_back_save_tmp = 2131365275;
        public static final int tv_invitation_detail_check_status_str = 2131365276;
        public static final int tv_invitation_detail_del_menu_cancel = 2131365277;
        public static final int tv_invitation_detail_del_menu_set_del = 2131365278;
        public static final int tv_invitation_detail_del_tips = 2131365280;
        public static final int tv_invitation_detail_image_uploading_check_msg = 2131365281;
        public static final int tv_invitation_detail_image_uploading_check_ok = 2131365282;
        public static final int tv_invitation_detail_image_uploading_new_upload_ok = 2131365284;
        public static final int tv_invitation_detail_input_close = 2131365285;
        public static final int tv_invitation_detail_input_ok = 2131365286;
        public static final int tv_invitation_detail_input_size_title = 2131365287;
        public static final int tv_invitation_detail_input_tips = 2131365288;
        public static final int tv_invitation_detail_input_title = 2131365289;
        public static final int tv_invitation_detail_item_key = 2131365290;
        public static final int tv_invitation_detail_item_pic_sort = 2131365291;
        public static final int tv_invitation_detail_item_text = 2131365292;
        public static final int tv_invitation_detail_item_text_in = 2131365293;
        public static final int tv_invitation_detail_item_type = 2131365294;
        public static final int tv_invitation_detail_next = 2131365295;
        public static final int tv_invitation_detail_pic_trim_change = 2131365296;
        public static final int tv_invitation_detail_pic_trim_ok = 2131365297;
        public static final int tv_invitation_detail_pic_trim_pic_sorc_title = 2131365298;
        public static final int tv_invitation_detail_save = 2131365299;
        public static final int tv_invitation_detail_save_and_share = 2131365300;
        public static final int tv_invitation_detail_save_and_share_ok_back = 2131365301;
        public static final int tv_invitation_detail_save_and_share_ok_go = 2131365302;
        public static final int tv_invitation_detail_save_ok_go = 2131365303;
        public static final int tv_invitation_reply_address = 2131365304;
        public static final int tv_invitation_reply_address_top = 2131365305;
        public static final int tv_invitation_reply_adress_title = 2131365306;
        public static final int tv_invitation_reply_all_in_title = 2131365307;
        public static final int tv_invitation_reply_c_time_ymd = 2131365308;
        public static final int tv_invitation_reply_header_address_title = 2131365310;
        public static final int tv_invitation_reply_in_count = 2131365311;
        public static final int tv_invitation_reply_in_count_title = 2131365312;
        public static final int tv_invitation_reply_name = 2131365313;
        public static final int tv_invitation_reply_status_0_where = 2131365314;
        public static final int tv_invitation_reply_status_1_where = 2131365315;
        public static final int tv_invitation_reply_status_2_where = 2131365316;
        public static final int tv_invitation_reply_vegan_count = 2131365317;
        public static final int tv_invitation_save_and_share_check_close = 2131365318;
        public static final int tv_invitation_save_and_share_check_msg = 2131365319;
        public static final int tv_invitation_save_and_share_check_ok = 2131365320;
        /*
         * These 398 ids have no gaps and no repeats, running from 0x7f0a0dc9 to 0x7f0a0f56 (0x0f56
         * - 0x0dc9 + 1 = 398). All of them share the upper 16 bits 0x7f0a and are positive as Java
         * ints; for example, 0x7f0a0dc9 shows up as 2131365321 in decimal output. Since the values
         * are distinct constants, they can be used as switch case labels. A repeated value would
         * make such a switch fail to compile.
         */
        /**
         * The values increase with the names in plain character order, not in the order they are
         * declared. Here footer_loading (0x7f0a0dc9) is declared after update_ymd (0x7f0a0dcc).
         * Always look a value up by its name. Never work it out from a neighbouring line.
         */
        public static final int tv_invitation_set_type_tag_title = 0x7f0a0dca;
        public static final int tv_invitation_set_type_title = 0x7f0a0dcb;
        public static final int tv_invitation_set_type_update_ymd = 0x7f0a0dcc;
        public static final int tv_invitation_set_type_footer_loading = 0x7f0a0dc9;
        public static final int tv_invitation_share_list_count = 0x7f0a0dcd;
        public static final int tv_invitation_share_list_footer_loading = 0x7f0a0dce;
        public static final int tv_invitation_share_reply_count = 0x7f0a0dcf;
        public static final int tv_invitation_share_tag_title = 0x7f0a0dd0;
        public static final int tv_invitation_share_title = 0x7f0a0dd1;
        /**
         * This is the same kind of break in declaration order. use_count (0x7f0a0dd4) is declared
         * ahead of footer_loading (0x7f0a0dd2) and title (0x7f0a0dd3), which sort before it.
         */
        public static final int tv_invitation_type_use_count = 0x7f0a0dd4;
        public static final int tv_invitation_type_footer_loading = 0x7f0a0dd2;
        public static final int tv_invitation_type_title = 0x7f0a0dd3;
        /**
         * "is" sorts before "it", so tv_is_3dspace and the two tv_is_like ids come before every
         * tv_item_* id. The two like ids take the adjacent values 0x7f0a0dd6 and 0x7f0a0dd7.
         */
        public static final int tv_is_3dspace = 0x7f0a0dd5;
        public static final int tv_is_like_0_02 = 0x7f0a0dd6;
        public static final int tv_is_like_1_02 = 0x7f0a0dd7;
        public static final int tv_item_add_evaluate_pic_m_image_id = 0x7f0a0dd8;
        public static final int tv_item_count = 0x7f0a0dd9;
        public static final int tv_item_hide_val = 0x7f0a0dda;
        public static final int tv_item_tmp = 0x7f0a0ddb;
        public static final int tv_item_tmp_def = 0x7f0a0ddc;
        public static final int tv_item_tmp_selected = 0x7f0a0ddd;
        public static final int tv_last_descri = 0x7f0a0dde;
        public static final int tv_last_descri_time = 0x7f0a0ddf;
        public static final int tv_leading_active_break = 0x7f0a0de0;
        public static final int tv_leading_title = 0x7f0a0de1;
        /**
         * '_' sorts after the digits. Because of this, groups 10 to 17 (0x7f0a0de2 to 0x7f0a0e13)
         * come before tv_left_descri_1_day_between (0x7f0a0e14), and groups 2 to 9 come after it.
         * The group numbers are therefore not in numeric order. Each group also has its own set of
         * fields: 12 has btn and tips, 14 has bottom_tips, and 16 and 17 have only day_between,
         * msg_id and time. So no fixed offset maps one group's ids onto another's, and code that
         * picks ids by group number needs a separate entry for each group.
         */
        public static final int tv_left_descri_10_day_between = 0x7f0a0de2;
        public static final int tv_left_descri_10_msg_id = 0x7f0a0de3;
        public static final int tv_left_descri_10_msg_pic_descri = 0x7f0a0de4;
        public static final int tv_left_descri_10_msg_pic_title = 0x7f0a0de5;
        public static final int tv_left_descri_10_target_status = 0x7f0a0de6;
        public static final int tv_left_descri_10_time = 0x7f0a0de7;
        public static final int tv_left_descri_10_title = 0x7f0a0de8;
        public static final int tv_left_descri_11_day_between = 0x7f0a0de9;
        public static final int tv_left_descri_11_descri = 0x7f0a0dea;
        public static final int tv_left_descri_11_msg_id = 0x7f0a0deb;
        public static final int tv_left_descri_11_msg_pic_descri = 0x7f0a0dec;
        public static final int tv_left_descri_11_msg_pic_title = 0x7f0a0ded;
        public static final int tv_left_descri_11_target_status = 0x7f0a0dee;
        public static final int tv_left_descri_11_time = 0x7f0a0def;
        public static final int tv_left_descri_11_title = 0x7f0a0df0;
        public static final int tv_left_descri_12_btn = 0x7f0a0df1;
        public static final int tv_left_descri_12_day_between = 0x7f0a0df2;
        public static final int tv_left_descri_12_descri = 0x7f0a0df3;
        public static final int tv_left_descri_12_msg_id = 0x7f0a0df4;
        public static final int tv_left_descri_12_target_status = 0x7f0a0df5;
        public static final int tv_left_descri_12_time = 0x7f0a0df6;
        public static final int tv_left_descri_12_tips = 0x7f0a0df7;
        public static final int tv_left_descri_12_title = 0x7f0a0df8;
        public static final int tv_left_descri_13_center = 0x7f0a0df9;
        public static final int tv_left_descri_13_day_between = 0x7f0a0dfa;
        public static final int tv_left_descri_13_msg_id = 0x7f0a0dfb;
        public static final int tv_left_descri_13_no_btn = 0x7f0a0dfc;
        public static final int tv_left_descri_13_target_status = 0x7f0a0dfd;
        public static final int tv_left_descri_13_time = 0x7f0a0dfe;
        public static final int tv_left_descri_13_yes_btn = 0x7f0a0dff;
        public static final int tv_left_descri_14_bottom_tips = 0x7f0a0e00;
        public static final int tv_left_descri_14_day_between = 0x7f0a0e01;
        public static final int tv_left_descri_14_descri = 0x7f0a0e02;
        public static final int tv_left_descri_14_msg_id = 0x7f0a0e03;
        public static final int tv_left_descri_14_time = 0x7f0a0e04;
        public static final int tv_left_descri_15_day_between = 0x7f0a0e05;
        public static final int tv_left_descri_15_matchmaking_active_btn = 0x7f0a0e06;
        public static final int tv_left_descri_15_matchmaking_active_btn_cancel = 0x7f0a0e07;
        public static final int tv_left_descri_15_matchmaking_active_center = 0x7f0a0e08;
        public static final int tv_left_descri_15_matchmaking_active_more_info = 0x7f0a0e09;
        public static final int tv_left_descri_15_matchmaking_active_msg = 0x7f0a0e0a;
        public static final int tv_left_descri_15_matchmaking_active_title = 0x7f0a0e0b;
        public static final int tv_left_descri_15_msg_id = 0x7f0a0e0c;
        public static final int tv_left_descri_15_time = 0x7f0a0e0d;
        public static final int tv_left_descri_16_day_between = 0x7f0a0e0e;
        public static final int tv_left_descri_16_msg_id = 0x7f0a0e0f;
        public static final int tv_left_descri_16_time = 0x7f0a0e10;
        public static final int tv_left_descri_17_day_between = 0x7f0a0e11;
        public static final int tv_left_descri_17_msg_id = 0x7f0a0e12;
        public static final int tv_left_descri_17_time = 0x7f0a0e13;
        /**
         * Group 1 is the only group with a plain _msg field. It starts one value above
         * tv_left_descri_17_time (0x7f0a0e13), not next to group 10.
         */
        public static final int tv_left_descri_1_day_between = 0x7f0a0e14;
        public static final int tv_left_descri_1_msg = 0x7f0a0e15;
        public static final int tv_left_descri_1_msg_id = 0x7f0a0e16;
        public static final int tv_left_descri_1_time = 0x7f0a0e17;
        public static final int tv_left_descri_2_day_between = 0x7f0a0e18;
        public static final int tv_left_descri_2_msg_id = 0x7f0a0e19;
        public static final int tv_left_descri_2_time = 0x7f0a0e1a;
        public static final int tv_left_descri_3_day_between = 0x7f0a0e1b;
        public static final int tv_left_descri_3_link_show_msg = 0x7f0a0e1c;
        public static final int tv_left_descri_3_msg_id = 0x7f0a0e1d;
        public static final int tv_left_descri_3_time = 0x7f0a0e1e;
        public static final int tv_left_descri_4_day_between = 0x7f0a0e1f;
        public static final int tv_left_descri_4_msg_active_title = 0x7f0a0e20;
        public static final int tv_left_descri_4_msg_id = 0x7f0a0e21;
        public static final int tv_left_descri_4_time = 0x7f0a0e22;
        public static final int tv_left_descri_5_day_between = 0x7f0a0e23;
        /**
         * These names spell "matchmakin", while the title field spells "matchmaking". Any lookup
         * by name has to use each spelling exactly as written.
         */
        public static final int tv_left_descri_5_matchmakin_btn = 0x7f0a0e24;
        public static final int tv_left_descri_5_matchmakin_btn_cancel = 0x7f0a0e25;
        public static final int tv_left_descri_5_matchmakin_btn_cancel_ok = 0x7f0a0e26;
        public static final int tv_left_descri_5_matchmakin_btn_close = 0x7f0a0e27;
        public static final int tv_left_descri_5_matchmakin_btn_ok = 0x7f0a0e28;
        public static final int tv_left_descri_5_matchmakin_center = 0x7f0a0e29;
        public static final int tv_left_descri_5_matchmakin_more_info = 0x7f0a0e2a;
        public static final int tv_left_descri_5_matchmakin_msg = 0x7f0a0e2b;
        public static final int tv_left_descri_5_matchmaking_title = 0x7f0a0e2c;
        public static final int tv_left_descri_5_msg_id = 0x7f0a0e2d;
        public static final int tv_left_descri_5_time = 0x7f0a0e2e;
        public static final int tv_left_descri_6_contact_self_btn_1 = 0x7f0a0e2f;
        public static final int tv_left_descri_6_contact_self_btn_2 = 0x7f0a0e30;
        public static final int tv_left_descri_6_contact_self_btn_3 = 0x7f0a0e31;
        public static final int tv_left_descri_6_contact_self_msg = 0x7f0a0e32;
        public static final int tv_left_descri_6_contact_self_tips = 0x7f0a0e33;
        public static final int tv_left_descri_6_contact_self_title = 0x7f0a0e34;
        public static final int tv_left_descri_6_day_between = 0x7f0a0e35;
        public static final int tv_left_descri_6_msg_id = 0x7f0a0e36;
        public static final int tv_left_descri_6_time = 0x7f0a0e37;
        public static final int tv_left_descri_7_day_between = 0x7f0a0e38;
        public static final int tv_left_descri_7_msg_id = 0x7f0a0e39;
        public static final int tv_left_descri_7_msg_pic_descri = 0x7f0a0e3a;
        public static final int tv_left_descri_7_msg_pic_title = 0x7f0a0e3b;
        public static final int tv_left_descri_7_price = 0x7f0a0e3c;
        public static final int tv_left_descri_7_target_status = 0x7f0a0e3d;
        public static final int tv_left_descri_7_time = 0x7f0a0e3e;
        public static final int tv_left_descri_7_title = 0x7f0a0e3f;
        public static final int tv_left_descri_8_day_between = 0x7f0a0e40;
        public static final int tv_left_descri_8_msg_id = 0x7f0a0e41;
        public static final int tv_left_descri_8_msg_pic_descri = 0x7f0a0e42;
        public static final int tv_left_descri_8_msg_pic_title = 0x7f0a0e43;
        public static final int tv_left_descri_8_target_status = 0x7f0a0e44;
        public static final int tv_left_descri_8_time = 0x7f0a0e45;
        public static final int tv_left_descri_8_title = 0x7f0a0e46;
        public static final int tv_left_descri_9_day_between = 0x7f0a0e47;
        public static final int tv_left_descri_9_msg_id = 0x7f0a0e48;
        public static final int tv_left_descri_9_msg_pic_descri = 0x7f0a0e49;
        public static final int tv_left_descri_9_msg_pic_title = 0x7f0a0e4a;
        public static final int tv_left_descri_9_target_status = 0x7f0a0e4b;
        public static final int tv_left_descri_9_time = 0x7f0a0e4c;
        public static final int tv_left_descri_9_title = 0x7f0a0e4d;
        /**
         * Letters sort after digits, so the hide ids come after group 9. The
         * tv_left_descri_type_13_* ids that follow are a separate set from tv_left_descri_13_*
         * above; they have different names and values 0x7f0a0e52 to 0x7f0a0e55.
         */
        public static final int tv_left_descri_hide_day_between = 0x7f0a0e4e;
        public static final int tv_left_descri_hide_msg_check_vip_btn = 0x7f0a0e4f;
        public static final int tv_left_descri_hide_msg_id = 0x7f0a0e50;
        public static final int tv_left_descri_hide_time = 0x7f0a0e51;
        public static final int tv_left_descri_type_13_btn_line = 0x7f0a0e52;
        public static final int tv_left_descri_type_13_descri = 0x7f0a0e53;
        public static final int tv_left_descri_type_13_go_detail = 0x7f0a0e54;
        public static final int tv_left_descri_type_13_title = 0x7f0a0e55;
        public static final int tv_like_count = 0x7f0a0e56;
        public static final int tv_like_home_02_name_left = 0x7f0a0e57;
        public static final int tv_like_home_02_name_right = 0x7f0a0e58;
        public static final int tv_like_home_advert_sidebar_info_title = 0x7f0a0e59;
        public static final int tv_like_home_list_01 = 0x7f0a0e5a;
        public static final int tv_like_home_list_01_line = 0x7f0a0e5b;
        public static final int tv_like_home_list_02 = 0x7f0a0e5c;
        public static final int tv_like_home_list_02_line = 0x7f0a0e5d;
        public static final int tv_like_home_list_03 = 0x7f0a0e5e;
        public static final int tv_like_home_list_03_line = 0x7f0a0e5f;
        public static final int tv_like_home_list_advert_btn = 0x7f0a0e60;
        public static final int tv_like_home_list_advert_title = 0x7f0a0e61;
        public static final int tv_like_home_list_tmp = 0x7f0a0e62;
        public static final int tv_list_more_info_btn_title = 0x7f0a0e63;
        public static final int tv_list_more_info_descri = 0x7f0a0e64;
        public static final int tv_list_more_info_top_tips = 0x7f0a0e65;
        public static final int tv_live_stream_go = 0x7f0a0e66;
        public static final int tv_live_stream_title = 0x7f0a0e67;
        public static final int tv_login_and_reg_login = 0x7f0a0e68;
        public static final int tv_login_and_reg_title = 0x7f0a0e69;
        public static final int tv_login_and_reg_tomain = 0x7f0a0e6a;
        /**
         * "tv_m_" sorts before "tv_ma" because '_' (0x5F) is lower than 'a' (0x61). That places
         * all tv_m_points_* ids (0x7f0a0e6b to 0x7f0a0e7d) ahead of tv_matchmaking_*.
         */
        public static final int tv_m_points_add_check_day_task_ok_main_close = 0x7f0a0e6b;
        public static final int tv_m_points_add_check_day_task_ok_main_points_title = 0x7f0a0e6c;
        // tv_m_points_check_day_N_points and _title alternate. day_1_points is 2131365485,
        // day_1_title is 2131365486 and day_2_points is 2131365487, so ids for the same kind
        // step by 2 per day.
        /**
         * In the seven day pairs, day n has points = 0x7f0a0e6d + 2*(n-1), and its title is the
         * next value. Day 4 gives 0x7f0a0e73 and 0x7f0a0e74. This pattern holds only as long as no
         * other name sorts between the pairs, so code should not compute these ids.
         */
        public static final int tv_m_points_check_day_1_points = 0x7f0a0e6d;
        public static final int tv_m_points_check_day_1_title = 0x7f0a0e6e;
        public static final int tv_m_points_check_day_2_points = 0x7f0a0e6f;
        public static final int tv_m_points_check_day_2_title = 0x7f0a0e70;
        public static final int tv_m_points_check_day_3_points = 0x7f0a0e71;
        public static final int tv_m_points_check_day_3_title = 0x7f0a0e72;
        public static final int tv_m_points_check_day_4_points = 0x7f0a0e73;
        public static final int tv_m_points_check_day_4_title = 0x7f0a0e74;
        public static final int tv_m_points_check_day_5_points = 0x7f0a0e75;
        public static final int tv_m_points_check_day_5_title = 0x7f0a0e76;
        public static final int tv_m_points_check_day_6_points = 0x7f0a0e77;
        public static final int tv_m_points_check_day_6_title = 0x7f0a0e78;
        public static final int tv_m_points_check_day_7_points = 0x7f0a0e79;
        public static final int tv_m_points_check_day_7_title = 0x7f0a0e7a;
        public static final int tv_m_points_check_day_main_title = 0x7f0a0e7b;
        public static final int tv_m_points_check_day_title = 0x7f0a0e7c;
        public static final int tv_m_points_goto_check_day = 0x7f0a0e7d;
        /**
         * The active block runs from 0x7f0a0e7e to 0x7f0a0ea6. Fields that appear for both the
         * s_id and w_id lists (btn, count_str, key, str, title) are interleaved with other names,
         * so no fixed distance separates a field's s_id value from its w_id value.
         */
        public static final int tv_matchmaking_active_btn_no = 0x7f0a0e7e;
        public static final int tv_matchmaking_active_btn_ok = 0x7f0a0e7f;
        public static final int tv_matchmaking_active_is_reply = 0x7f0a0e80;
        public static final int tv_matchmaking_active_more_info = 0x7f0a0e81;
        public static final int tv_matchmaking_active_more_info_bt = 0x7f0a0e82;
        /**
         * The two reply_status ids are consecutive (0x7f0a0e83, 0x7f0a0e84). The digit in the name
         * is not an offset into anything here.
         */
        public static final int tv_matchmaking_active_more_info_btn_reply_status_1 = 0x7f0a0e83;
        public static final int tv_matchmaking_active_more_info_btn_reply_status_2 = 0x7f0a0e84;
        public static final int tv_matchmaking_active_more_info_center = 0x7f0a0e85;
        public static final int tv_matchmaking_active_more_info_descri = 0x7f0a0e86;
        public static final int tv_matchmaking_active_more_info_head_title = 0x7f0a0e87;
        public static final int tv_matchmaking_active_more_info_s_id_list_head = 0x7f0a0e88;
        public static final int tv_matchmaking_active_more_info_s_id_list_no_data = 0x7f0a0e89;
        public static final int tv_matchmaking_active_more_info_set_candidate = 0x7f0a0e8a;
        public static final int tv_matchmaking_active_more_info_studio = 0x7f0a0e8b;
        public static final int tv_matchmaking_active_more_info_tips = 0x7f0a0e8c;
        public static final int tv_matchmaking_active_more_info_title = 0x7f0a0e8d;
        public static final int tv_matchmaking_active_more_info_top1 = 0x7f0a0e8e;
        public static final int tv_matchmaking_active_more_info_top2 = 0x7f0a0e8f;
        public static final int tv_matchmaking_active_more_info_w_id_list_head = 0x7f0a0e90;
        public static final int tv_matchmaking_active_more_info_w_id_list_no_data = 0x7f0a0e91;
        public static final int tv_matchmaking_active_s_id_list_btn = 0x7f0a0e92;
        public static final int tv_matchmaking_active_s_id_list_count_str = 0x7f0a0e93;
        public static final int tv_matchmaking_active_s_id_list_key = 0x7f0a0e94;
        public static final int tv_matchmaking_active_s_id_list_price = 0x7f0a0e95;
        public static final int tv_matchmaking_active_s_id_list_price_per = 0x7f0a0e96;
        public static final int tv_matchmaking_active_s_id_list_price_unit = 0x7f0a0e97;
        public static final int tv_matchmaking_active_s_id_list_str = 0x7f0a0e98;
        public static final int tv_matchmaking_active_s_id_list_title = 0x7f0a0e99;
        /**
         * "s_" sorts before "sl", so slected_tips (0x7f0a0e9a) comes straight after
         * s_id_list_title (0x7f0a0e99). The spelling is used exactly as written.
         */
        public static final int tv_matchmaking_active_slected_tips = 0x7f0a0e9a;
        public static final int tv_matchmaking_active_studio_list_name = 0x7f0a0e9b;
        public static final int tv_matchmaking_active_studio_list_title = 0x7f0a0e9c;
        public static final int tv_matchmaking_active_title_tips = 0x7f0a0e9d;
        public static final int tv_matchmaking_active_w_id_head_title = 0x7f0a0e9e;
        public static final int tv_matchmaking_active_w_id_list_btn = 0x7f0a0e9f;
        public static final int tv_matchmaking_active_w_id_list_count_str = 0x7f0a0ea0;
        public static final int tv_matchmaking_active_w_id_list_head = 0x7f0a0ea1;
        public static final int tv_matchmaking_active_w_id_list_items_head = 0x7f0a0ea2;
        public static final int tv_matchmaking_active_w_id_list_key = 0x7f0a0ea3;
        public static final int tv_matchmaking_active_w_id_list_pic_count = 0x7f0a0ea4;
        public static final int tv_matchmaking_active_w_id_list_str = 0x7f0a0ea5;
        public static final int tv_matchmaking_active_w_id_list_title = 0x7f0a0ea6;
        public static final int tv_matchmaking_auto_reply_descri = 0x7f0a0ea7;
        public static final int tv_matchmaking_auto_reply_tips = 0x7f0a0ea8;
        public static final int tv_matchmaking_auto_reply_title = 0x7f0a0ea9;
        public static final int tv_matchmaking_data_menu_main_1_bottom_line = 0x7f0a0eaa;
        public static final int tv_matchmaking_data_menu_main_2_bottom_line = 0x7f0a0eab;
        public static final int tv_matchmaking_data_menu_main_3_bottom_line = 0x7f0a0eac;
        public static final int tv_matchmaking_date_ymd = 0x7f0a0ead;
        public static final int tv_matchmaking_detail_all_studio_list_bottom_y = 0x7f0a0eae;
        public static final int tv_matchmaking_detail_all_studio_list_count = 0x7f0a0eaf;
        public static final int tv_matchmaking_detail_all_studio_list_no_data = 0x7f0a0eb0;
        public static final int tv_matchmaking_detail_bs = 0x7f0a0eb1;
        public static final int tv_matchmaking_detail_bt = 0x7f0a0eb2;
        public static final int tv_matchmaking_detail_candidate_studio_list_bottom_y = 0x7f0a0eb3;
        public static final int tv_matchmaking_detail_candidate_studio_list_count = 0x7f0a0eb4;
        public static final int tv_matchmaking_detail_candidate_studio_list_no_data = 0x7f0a0eb5;
        public static final int tv_matchmaking_detail_data_symd = 0x7f0a0eb6;
        public static final int tv_matchmaking_detail_descri = 0x7f0a0eb7;
        public static final int tv_matchmaking_detail_descri_bottom_y = 0x7f0a0eb8;
        public static final int tv_matchmaking_detail_dress_demand = 0x7f0a0eb9;
        public static final int tv_matchmaking_detail_dress_sets = 0x7f0a0eba;
        public static final int tv_matchmaking_detail_dv = 0x7f0a0ebb;
        public static final int tv_matchmaking_detail_go = 0x7f0a0ebc;
        public static final int tv_matchmaking_detail_overall_shape = 0x7f0a0ebd;
        public static final int tv_matchmaking_detail_pr = 0x7f0a0ebe;
        public static final int tv_matchmaking_detail_pr_title = 0x7f0a0ebf;
        public static final int tv_matchmaking_detail_shape_sets = 0x7f0a0ec0;
        public static final int tv_matchmaking_detail_shoes_color = 0x7f0a0ec1;
        public static final int tv_matchmaking_detail_shoes_style = 0x7f0a0ec2;
        public static final int tv_matchmaking_detail_tl = 0x7f0a0ec3;
        public static final int tv_matchmaking_detail_wedding_ceremony = 0x7f0a0ec4;
        public static final int tv_matchmaking_detail_wedding_meal = 0x7f0a0ec5;
        public static final int tv_matchmaking_detail_wedding_period = 0x7f0a0ec6;
        public static final int tv_matchmaking_detail_wedding_site = 0x7f0a0ec7;
        public static final int tv_matchmaking_detail_wedding_style = 0x7f0a0ec8;
        public static final int tv_matchmaking_detail_wedding_table_number = 0x7f0a0ec9;
        public static final int tv_matchmaking_first_start = 0x7f0a0eca;
        public static final int tv_matchmaking_info_now_count = 0x7f0a0ecb;
        public static final int tv_matchmaking_info_total_count = 0x7f0a0ecc;
        /**
         * The more_info fields largely mirror the detail fields, but the two sets have no fixed
         * distance between them. detail_bs is 0x7f0a0eb1 and more_info_bs is 0x7f0a0ecd, but the
         * sets hold different extra names (go, descri_bottom_y, tips, top1, top2, btn). An id from
         * one set cannot be turned into the id of the matching field in the other.
         */
        public static final int tv_matchmaking_more_info_bs = 0x7f0a0ecd;
        public static final int tv_matchmaking_more_info_bt = 0x7f0a0ece;
        public static final int tv_matchmaking_more_info_btn = 0x7f0a0ecf;
        public static final int tv_matchmaking_more_info_btn_cancel = 0x7f0a0ed0;
        public static final int tv_matchmaking_more_info_center = 0x7f0a0ed1;
        public static final int tv_matchmaking_more_info_descri = 0x7f0a0ed2;
        public static final int tv_matchmaking_more_info_dress_demand = 0x7f0a0ed3;
        public static final int tv_matchmaking_more_info_dress_sets = 0x7f0a0ed4;
        public static final int tv_matchmaking_more_info_dv = 0x7f0a0ed5;
        public static final int tv_matchmaking_more_info_overall_shape = 0x7f0a0ed6;
        public static final int tv_matchmaking_more_info_pr = 0x7f0a0ed7;
        public static final int tv_matchmaking_more_info_pr_title = 0x7f0a0ed8;
        public static final int tv_matchmaking_more_info_shape_sets = 0x7f0a0ed9;
        public static final int tv_matchmaking_more_info_shoes_color = 0x7f0a0eda;
        public static final int tv_matchmaking_more_info_shoes_style = 0x7f0a0edb;
        public static final int tv_matchmaking_more_info_symd = 0x7f0a0edc;
        public static final int tv_matchmaking_more_info_tips = 0x7f0a0edd;
        public static final int tv_matchmaking_more_info_title = 0x7f0a0ede;
        public static final int tv_matchmaking_more_info_tl = 0x7f0a0edf;
        public static final int tv_matchmaking_more_info_top1 = 0x7f0a0ee0;
        public static final int tv_matchmaking_more_info_top2 = 0x7f0a0ee1;
        public static final int tv_matchmaking_more_info_wedding_ceremony = 0x7f0a0ee2;
        public static final int tv_matchmaking_more_info_wedding_meal = 0x7f0a0ee3;
        public static final int tv_matchmaking_more_info_wedding_period = 0x7f0a0ee4;
        public static final int tv_matchmaking_more_info_wedding_site = 0x7f0a0ee5;
        public static final int tv_matchmaking_more_info_wedding_style = 0x7f0a0ee6;
        public static final int tv_matchmaking_more_info_wedding_table_number = 0x7f0a0ee7;
        public static final int tv_matchmaking_pr_title = 0x7f0a0ee8;
        public static final int tv_matchmaking_where_multi_is_select = 0x7f0a0ee9;
        public static final int tv_matchmaking_where_multi_key = 0x7f0a0eea;
        public static final int tv_matchmaking_where_multi_not_select = 0x7f0a0eeb;
        public static final int tv_matchmaking_where_single_is_select = 0x7f0a0eec;
        public static final int tv_matchmaking_where_single_key = 0x7f0a0eed;
        public static final int tv_matchmaking_where_single_not_select = 0x7f0a0eee;
        public static final int tv_me_msg = 0x7f0a0eef;
        public static final int tv_me_msg_active_title = 0x7f0a0ef0;
        public static final int tv_me_target_status = 0x7f0a0ef1;
        public static final int tv_me_time = 0x7f0a0ef2;
        /**
         * "tv_me_" sorts before "tv_mem", so tv_members_clause_1 (0x7f0a0ef3) comes after
         * tv_me_time (0x7f0a0ef2) and not among the other tv_me_* ids.
         */
        public static final int tv_members_clause_1 = 0x7f0a0ef3;
        public static final int tv_merge_info_and_pillar = 0x7f0a0ef4;
        public static final int tv_mobile_show = 0x7f0a0ef5;
        public static final int tv_msg_detail_active_info_btn_left_disable_title = 0x7f0a0ef6;
        public static final int tv_msg_detail_active_info_btn_left_tips_title = 0x7f0a0ef7;
        public static final int tv_msg_detail_active_info_btn_left_title = 0x7f0a0ef8;
        public static final int tv_msg_detail_active_info_btn_middle_disable_title = 0x7f0a0ef9;
        public static final int tv_msg_detail_active_info_btn_middle_title = 0x7f0a0efa;
        public static final int tv_msg_detail_active_info_btn_right_disable_title = 0x7f0a0efb;
        public static final int tv_msg_detail_active_info_btn_right_tips_title = 0x7f0a0efc;
        public static final int tv_msg_detail_active_info_btn_right_title = 0x7f0a0efd;
        public static final int tv_msg_detail_active_info_hide = 0x7f0a0efe;
        public static final int tv_msg_detail_active_info_title = 0x7f0a0eff;
        public static final int tv_msg_detail_active_not_receive_ticket_main_active = 0x7f0a0f00;
        public static final int tv_msg_detail_active_one_btn_msg = 0x7f0a0f01;
        public static final int tv_msg_detail_active_one_btn_ok = 0x7f0a0f02;
        public static final int tv_msg_detail_active_one_btn_title = 0x7f0a0f03;
        public static final int tv_msg_detail_active_receive_ticket_close = 0x7f0a0f04;
        public static final int tv_msg_detail_active_receive_ticket_get = 0x7f0a0f05;
        public static final int tv_msg_detail_active_receive_ticket_msg = 0x7f0a0f06;
        public static final int tv_msg_detail_active_receive_ticket_title = 0x7f0a0f07;
        public static final int tv_msg_detail_active_sidebar = 0x7f0a0f08;
        public static final int tv_msg_detail_bottom_input_top_tips_title = 0x7f0a0f09;
        public static final int tv_msg_detail_bottom_tips_body = 0x7f0a0f0a;
        /**
         * The resveration ids are spelled this way in every one of the six names. role1 takes
         * 0x7f0a0f0b to 0x7f0a0f0d, and role2 takes the next three values.
         */
        public static final int tv_msg_detail_resveration_tips_role1_btn = 0x7f0a0f0b;
        public static final int tv_msg_detail_resveration_tips_role1_title_1 = 0x7f0a0f0c;
        public static final int tv_msg_detail_resveration_tips_role1_title_2 = 0x7f0a0f0d;
        public static final int tv_msg_detail_resveration_tips_role2_btn = 0x7f0a0f0e;
        public static final int tv_msg_detail_resveration_tips_role2_title_1 = 0x7f0a0f0f;
        public static final int tv_msg_detail_resveration_tips_role2_title_2 = 0x7f0a0f10;
        public static final int tv_msg_detail_show_add_reservation_cancel = 0x7f0a0f11;
        public static final int tv_msg_detail_show_add_reservation_go = 0x7f0a0f12;
        public static final int tv_msg_footer_loading = 0x7f0a0f13;
        public static final int tv_msg_id = 0x7f0a0f14;
        public static final int tv_msg_input_other_cancel = 0x7f0a0f15;
        public static final int tv_msg_input_other_ok = 0x7f0a0f16;
        public static final int tv_msg_link_show_pic_descri = 0x7f0a0f17;
        public static final int tv_msg_link_show_pic_line1 = 0x7f0a0f18;
        public static final int tv_msg_link_show_pic_line2 = 0x7f0a0f19;
        public static final int tv_msg_link_show_pic_title = 0x7f0a0f1a;
        public static final int tv_msg_list_bt_search = 0x7f0a0f1b;
        public static final int tv_msg_list_cancel = 0x7f0a0f1c;
        public static final int tv_msg_list_go_del = 0x7f0a0f1d;
        public static final int tv_msg_list_home_tab_tips_title = 0x7f0a0f1e;
        public static final int tv_msg_list_long_click_cancel = 0x7f0a0f1f;
        public static final int tv_msg_list_long_click_del = 0x7f0a0f20;
        public static final int tv_msg_list_long_click_menu_top = 0x7f0a0f21;
        public static final int tv_msg_list_not_data = 0x7f0a0f22;
        public static final int tv_msg_list_recovery = 0x7f0a0f23;
        public static final int tv_msg_list_type_items_search = 0x7f0a0f24;
        public static final int tv_msg_list_v2_footer_loading = 0x7f0a0f25;
        public static final int tv_msg_list_v2_header_top = 0x7f0a0f26;
        /**
         * The four sticker ids are consecutive, 0x7f0a0f27 to 0x7f0a0f2a. Sticker n is 0x7f0a0f26
         * + n only while no new name sorts between them.
         */
        public static final int tv_msg_stickers_list_1_stickers_id = 0x7f0a0f27;
        public static final int tv_msg_stickers_list_2_stickers_id = 0x7f0a0f28;
        public static final int tv_msg_stickers_list_3_stickers_id = 0x7f0a0f29;
        public static final int tv_msg_stickers_list_4_stickers_id = 0x7f0a0f2a;
        public static final int tv_msg_v2_footer_bottom = 0x7f0a0f2b;
        public static final int tv_msg_v2_header_top = 0x7f0a0f2c;
        public static final int tv_msg_v2_top_hot_title = 0x7f0a0f2d;
        public static final int tv_my_basic_bt_list_btn = 0x7f0a0f2e;
        public static final int tv_my_basic_bt_list_head_title = 0x7f0a0f2f;
        public static final int tv_my_call_msg = 0x7f0a0f30;
        public static final int tv_my_cancel = 0x7f0a0f31;
        public static final int tv_my_invitation_reply_list_del = 0x7f0a0f32;
        public static final int tv_my_invitation_share_list_del = 0x7f0a0f33;
        public static final int tv_my_invitation_tips = 0x7f0a0f34;
        public static final int tv_my_invitation_type_guide_btn = 0x7f0a0f35;
        public static final int tv_my_m_points_by_role1 = 0x7f0a0f36;
        public static final int tv_my_matchmaking_close = 0x7f0a0f37;
        public static final int tv_my_matchmaking_close_menu_fun_cancel = 0x7f0a0f38;
        /**
         * The flags 1, 2, 3 and 99 take the consecutive values 0x7f0a0f39 to 0x7f0a0f3c. The 99 in
         * the last name is not a distance: flag_99 is just one above flag_3.
         */
        public static final int tv_my_matchmaking_close_menu_fun_flag_1 = 0x7f0a0f39;
        public static final int tv_my_matchmaking_close_menu_fun_flag_2 = 0x7f0a0f3a;
        public static final int tv_my_matchmaking_close_menu_fun_flag_3 = 0x7f0a0f3b;
        public static final int tv_my_matchmaking_close_menu_fun_flag_99 = 0x7f0a0f3c;
        /**
         * The close and open trios name the same three fields in the same order, so each open
         * value here is its close value + 3, for example 0x7f0a0f3d and 0x7f0a0f40 for price. This
         * holds only because nothing else sorts between the two trios.
         */
        public static final int tv_my_matchmaking_item_bottom_info_close_price = 0x7f0a0f3d;
        public static final int tv_my_matchmaking_item_bottom_info_close_tl_str = 0x7f0a0f3e;
        public static final int tv_my_matchmaking_item_bottom_info_close_weddingday = 0x7f0a0f3f;
        public static final int tv_my_matchmaking_item_bottom_info_open_price = 0x7f0a0f40;
        public static final int tv_my_matchmaking_item_bottom_info_open_tl_str = 0x7f0a0f41;
        public static final int tv_my_matchmaking_item_bottom_info_open_weddingday = 0x7f0a0f42;
        public static final int tv_my_matchmaking_item_close_fun = 0x7f0a0f43;
        public static final int tv_my_matchmaking_item_descri_all_close = 0x7f0a0f44;
        public static final int tv_my_matchmaking_item_descri_all_open = 0x7f0a0f45;
        public static final int tv_my_matchmaking_item_status_str = 0x7f0a0f46;
        public static final int tv_my_matchmaking_item_status_time = 0x7f0a0f47;
        public static final int tv_my_matchmaking_item_top_business_type_title = 0x7f0a0f48;
        public static final int tv_my_matchmaking_list_by_flag_1_name = 0x7f0a0f49;
        public static final int tv_my_matchmaking_list_footer_loading = 0x7f0a0f4a;
        public static final int tv_my_matchmaking_list_header_top = 0x7f0a0f4b;
        public static final int tv_my_matchmaking_menu_by_flag_1_by_target_id = 0x7f0a0f4c;
        /**
         * The four flag_99 descri ids take 0x7f0a0f4d to 0x7f0a0f50 in suffix order. They belong
         * to the menu group, which is separate from the close_menu_fun_flag ids above.
         */
        public static final int tv_my_matchmaking_menu_by_flag_99_descri_1 = 0x7f0a0f4d;
        public static final int tv_my_matchmaking_menu_by_flag_99_descri_2 = 0x7f0a0f4e;
        public static final int tv_my_matchmaking_menu_by_flag_99_descri_3 = 0x7f0a0f4f;
        public static final int tv_my_matchmaking_menu_by_flag_99_descri_4 = 0x7f0a0f50;
        public static final int tv_my_matchmaking_menu_cancel = 0x7f0a0f51;
        public static final int tv_my_matchmaking_menu_top = 0x7f0a0f52;
        /**
         * tv_my_name is followed by its by_role1 and by_role2 forms at the next two values
         * (0x7f0a0f54, 0x7f0a0f55). The role-specific names sort after the plain name because '_'
         * comes after the end of the shorter string.
         */
        public static final int tv_my_name = 0x7f0a0f53;
        public static final int tv_my_name_by_role1 = 0x7f0a0f54;
        public static final int tv_my_name_by_role2 = 0x7f0a0f55;
        public static final int tv_my_primary_pink_by_role1 = 0x7f0a0f56;
        /**
         * Values rise with the code-point order of the names, not with the order they are declared
         * in. This field is 2131365727, while the next one, tv_my_task_item_key_name_title, is
         * 2131365726. Always look a value up by its name. Never derive it from a neighbour's
         * position or by adding an offset.
         */
        public static final int tv_my_task_item_type_title = 2131365727;
        public static final int tv_my_task_item_key_name_title = 2131365726;
        public static final int tv_my_task_item_key_name_descri = 2131365725;
        public static final int tv_my_task_center_check_day_count_title = 2131365722;
        public static final int tv_my_task_center_add_check_day = 2131365720;
        public static final int tv_my_task_center_add_check_day_end = 2131365721;
        public static final int tv_my_task_center_point_title = 2131365723;
        public static final int tv_my_task_center_to_notice_bt_title = 2131365724;
        /**
         * This is 2131365719. "self" sorts before "task", so it
         * comes before every tv_my_task_ field, even though it is declared after several of them.
         */
        public static final int tv_my_self_home_tab_tips_title = 2131365719;
        public static final int tv_my_task_store_detail_head_title = 2131365734;
        public static final int tv_my_task_store_maturity_title = 2131365735;
        public static final int tv_my_task_store_point_title = 2131365736;
        public static final int tv_my_task_store_to_notice_bt_title = 2131365737;
        public static final int tv_my_task_point_record_maturity_title = 2131365731;
        public static final int tv_my_task_point_record_point_title = 2131365732;
        public static final int tv_my_task_point_record_to_notice_bt_title = 2131365733;
        public static final int tv_my_task_point_change_maturity_title = 2131365728;
        public static final int tv_my_task_point_change_point_title = 2131365729;
        public static final int tv_my_task_point_change_to_notice_bt_title = 2131365730;
        public static final int tv_my_to_call = 2131365738;
        /**
         * The tv_mysqlf_ fields (2131365757 to 2131365759) are above every tv_myself_ field
         * declared below them. After "tv_mys", 'q' follows 'e'.
         */
        public static final int tv_mysqlf_todolist_main = 2131365757;
        public static final int tv_mysqlf_todolist_main_use_bg = 2131365759;
        public static final int tv_mysqlf_todolist_main_not_use_bg = 2131365758;
        public static final int tv_mysqlf_wedding_have_data_days = 2131365760;
        public static final int tv_my_weddingday_by_role1 = 2131365739;
        public static final int tv_name_error = 2131365761;
        /**
         * The five tv_nav_ fields take consecutive values, 2131365762 to 2131365766, in suffix
         * order. That run comes from the naming order, not from any rule in this file. Code that
         * walks through them should list the names rather than add i to tv_nav_1.
         */
        public static final int tv_nav_1 = 2131365762;
        public static final int tv_nav_2 = 2131365763;
        public static final int tv_nav_3 = 2131365764;
        public static final int tv_nav_4 = 2131365765;
        public static final int tv_nav_5 = 2131365766;
        public static final int tv_nav_bt2004_home = 2131365767;
        public static final int tv_nav_raiders = 2131365768;
        public static final int tv_nav_role2_1 = 2131365769;
        public static final int tv_nav_role2_2 = 2131365770;
        public static final int tv_nav_role2_3 = 2131365771;
        public static final int tv_nav_role2_4 = 2131365772;
        /**
         * The tv_myself_ fields (2131365740 to 2131365756) are all above the tv_my_ fields,
         * because '_' (0x5F) sorts before 's'.
         */
        public static final int tv_myself_new_msg = 2131365745;
        public static final int tv_myself_question = 2131365747;
        public static final int tv_myself_service = 2131365749;
        public static final int tv_myself_question_line = 2131365748;
        public static final int tv_myself_service_line = 2131365750;
        public static final int tv_myself_basic_identity_type_1 = 2131365741;
        public static final int tv_myself_basic_identity_type_2 = 2131365742;
        public static final int tv_myself_basic_identity_type_3 = 2131365743;
        public static final int tv_myself_basic_identity_type_cancel = 2131365744;
        public static final int tv_myself_system_notice_not_data = 2131365754;
        public static final int tv_myself_system_notice_footer_loading = 2131365753;
        public static final int tv_myself_update_base_info = 2131365755;
        public static final int tv_myself_base_info_not_login = 2131365740;
        public static final int tv_myself_update_pwd = 2131365756;
        public static final int tv_myself_pwd_not_login = 2131365746;
        public static final int tv_myself_service_not_login = 2131365751;
        public static final int tv_myself_shopping_center_title_role1 = 2131365752;
        public static final int tv_new_msg_last = 2131365773;
        public static final int tv_new_pwd_again_error = 2131365774;
        public static final int tv_new_pwd_again_title = 2131365775;
        public static final int tv_new_pwd_error = 2131365776;
        public static final int tv_new_pwd_title = 2131365777;
        public static final int tv_new_version_name = 2131365778;
        public static final int tv_next_btn_bottom = 2131365779;
        public static final int tv_next_btn_bottom_def = 2131365780;
        public static final int tv_next_guide = 2131365781;
        public static final int tv_notice_into_show = 2131365795;
        public static final int tv_no_data_title = 2131365783;
        public static final int tv_no_data_sub_title = 2131365782;
        public static final int tv_no_data_title1 = 2131365784;
        public static final int tv_no_data_title2 = 2131365785;
        /**
         * tv_none_text (2131365794) falls between tv_no_send (2131365793) and tv_notice_into_show
         * (2131365795). The letter after "tv_no" decides the order: '_' comes before 'n', and 'n'
         * comes before 't'.
         */
        public static final int tv_none_text = 2131365794;
        public static final int tv_no_evaluate_count = 2131365787;
        public static final int tv_no_evaluate_count_studiohome_bottom = 2131365791;
        public static final int tv_no_evaluate_count_show_tmp = 2131365790;
        public static final int tv_no_evaluate_count_left = 2131365788;
        public static final int tv_no_evaluate_count_right = 2131365789;
        public static final int tv_no_evaluate02_count = 2131365786;
        public static final int tv_no_read_count = 2131365792;
        public static final int tv_no_send = 2131365793;
        public static final int tv_now_version_name = 2131365796;
        public static final int tv_ob_where = 2131365797;
        public static final int tv_offer_info_title = 2131365804;
        public static final int tv_offer_info_title1 = 2131365805;
        public static final int tv_offer_info_ok_title1 = 2131365800;
        public static final int tv_offer_info_start_time = 2131365803;
        public static final int tv_offer_info_end_time = 2131365799;
        public static final int tv_offer_info_descri = 2131365798;
        public static final int tv_offer_info_show_all = 2131365801;
        public static final int tv_offer_info_show_close = 2131365802;
        public static final int tv_offer_info_to_service_list = 2131365806;
        public static final int tv_offer_item_title = 2131365816;
        public static final int tv_offer_item_menu_top = 2131365813;
        public static final int tv_offer_item_s_time_and_e_time_title = 2131365815;
        public static final int tv_offer_item_s_time_and_e_time = 2131365814;
        public static final int tv_offer_item_descri = 2131365810;
        public static final int tv_offer_item_c_time = 2131365807;
        public static final int tv_offer_item_edit = 2131365811;
        public static final int tv_offer_item_del = 2131365808;
        public static final int tv_offer_item_del_show_close = 2131365809;
        public static final int tv_offer_item_menu_cancel = 2131365812;
        public static final int tv_offer_list_header_top = 2131365818;
        public static final int tv_offer_list_footer_loading = 2131365817;
        public static final int tv_offer_upper_limit_msg = 2131365820;
        public static final int tv_offer_upper_limit_close = 2131365819;
        public static final int tv_old_pwd_error = 2131365821;
        public static final int tv_old_pwd_title = 2131365822;
        public static final int tv_phone_call_2 = 2131365823;
        public static final int tv_pn_where = 2131365824;
        public static final int tv_point_store_border = 2131365825;
        public static final int tv_point_store_list_footer_loading = 2131365826;
        public static final int tv_point_store_list_header_top = 2131365827;
        public static final int tv_point_store_need_point = 2131365828;
        public static final int tv_point_store_point_advert = 2131365829;
        public static final int tv_point_store_studio_name = 2131365830;
        public static final int tv_point_store_tag_1 = 2131365831;
        public static final int tv_point_store_tag_2 = 2131365832;
        public static final int tv_point_store_title = 2131365833;
        public static final int tv_point_store_total_count_title = 2131365834;
        public static final int tv_pop_offer_info_descri = 2131365835;
        public static final int tv_post_achievement_main_title = 2131365837;
        public static final int tv_post_achievement_main_descri = 2131365836;
        public static final int tv_post_home_go = 2131365838;
        public static final int tv_post_reply_by_name = 2131365839;
        public static final int tv_post_reply_fun_edit = 2131365842;
        public static final int tv_post_reply_fun_del = 2131365841;
        public static final int tv_post_reply_fun_cancel = 2131365840;
        /**
         * tv_post_subject_title (2131365926) is far above the menu fields declared right after it
         * (2131365885 to 2131365892). "title" sorts after "menu", so the distance between
         * declarations says nothing about the distance between values.
         */
        public static final int tv_post_subject_title = 2131365926;
        public static final int tv_post_subject_menu_go = 2131365891;
        public static final int tv_post_subject_menu_check_title = 2131365890;
        public static final int tv_post_subject_menu_check_msg = 2131365889;
        public static final int tv_post_subject_menu_cancel = 2131365885;
        public static final int tv_post_subject_c_time_str = 2131365845;
        public static final int tv_post_subject_c_time_str_for_guide = 2131365846;
        public static final int tv_post_subject_type_str = 2131365931;
        public static final int tv_post_subject_type_cancel = 2131365930;
        public static final int tv_post_subject_title_is_read = 2131365927;
        public static final int tv_post_subject_menu_go_is_feedback = 2131365892;
        public static final int tv_post_subject_menu_check_is_feedback_title = 2131365888;
        public static final int tv_post_subject_menu_check_is_feedback_msg = 2131365887;
        public static final int tv_post_subject_menu_cancel_is_feedback = 2131365886;
        public static final int tv_post_subject_target_name_for_guide = 2131365925;
        public static final int tv_post_subject_target_name = 2131365924;
        public static final int tv_post_subject_like_count = 2131365884;
        public static final int tv_post_subject_share_count = 2131365923;
        public static final int tv_post_subject_favorites_count = 2131365864;
        public static final int tv_post_subject_view_count = 2131365932;
        public static final int tv_post_subject_descri_text_show = 2131365849;
        public static final int tv_post_subject_detail_reply_m_image_id = 2131365853;
        public static final int tv_post_subject_reply_count = 2131365903;
        public static final int tv_post_subject_reply_sub_count_str = 2131365915;
        public static final int tv_post_subject_fun_edit = 2131365868;
        public static final int tv_post_subject_fun_del = 2131365867;
        public static final int tv_post_subject_fun_not_mid_hide_type1 = 2131365869;
        public static final int tv_post_subject_fun_not_mid_hide_type2 = 2131365870;
        public static final int tv_post_subject_fun_cancel = 2131365866;
        public static final int tv_post_subject_not_mid_fun_cancel = 2131365894;
        public static final int tv_post_subject_home_info_count_title = 2131365873;
        public static final int tv_post_subject_home_info_count_title_other = 2131365874;
        public static final int tv_post_subject_home_info_by_target_count_title = 2131365871;
        public static final int tv_post_subject_home_info_by_this_count_title = 2131365872;
        public static final int tv_post_subject_home_info_name = 2131365877;
        public static final int tv_post_subject_home_info_official = 2131365878;
        public static final int tv_post_subject_home_info_tracks_count = 2131365881;
        public static final int tv_post_subject_home_info_track_0 = 2131365879;
        public static final int tv_post_subject_home_info_track_1 = 2131365880;
        public static final int tv_post_subject_home_info_likes_count = 2131365876;
        public static final int tv_post_subject_home_info_fans_count = 2131365875;
        public static final int tv_post_subject_home_info_views_count = 2131365882;
        public static final int tv_post_subject_track_target_name = 2131365929;
        public static final int tv_post_subject_footer_loading = 2131365865;
        /**
         * This name holds a full-width low line (U+FF3F) after "reply", not an ASCII underscore.
         * Java accepts it in identifiers, so every reference must use the same character; spelled
         * with an ASCII underscore it names a different field that is not declared here.
         */
        public static final int tv_post_subject_reply＿sub_loading = 2131365921;
        public static final int tv_post_subject_track_footer_loading = 2131365928;
        /**
         * Uses the same full-width low line as tv_post_subject_reply＿sub_loading. Its value,
         * 2131365920, comes just after tv_post_subject_reply_target_name_last (2131365919) because
         * that character orders after every ASCII letter.
         */
        public static final int tv_post_subject_reply＿sub_footer_loading = 2131365920;
        public static final int tv_post_subject_info_reply_title = 2131365883;
        public static final int tv_post_subject_no_reply_main_by_now_reply = 2131365893;
        public static final int tv_post_subject_reply_footer_loading = 2131365907;
        public static final int tv_post_subject_detail_more_title = 2131365852;
        public static final int tv_post_subject_detail_more_btn = 2131365851;
        public static final int tv_post_subject_notice_footer_loading = 2131365896;
        public static final int tv_post_subject_notice_title = 2131365897;
        public static final int tv_post_subject_notice_bottom_line = 2131365895;
        public static final int tv_post_subject_dot_item_menu_top = 2131365859;
        public static final int tv_post_subject_dot_item_hide = 2131365857;
        public static final int tv_post_subject_dot_item_report = 2131365860;
        public static final int tv_post_subject_dot_item_track = 2131365863;
        public static final int tv_post_subject_dot_item_favorites = 2131365856;
        public static final int tv_post_subject_dot_item_edit = 2131365855;
        public static final int tv_post_subject_dot_item_del = 2131365854;
        public static final int tv_post_subject_dot_item_report_user = 2131365861;
        public static final int tv_post_subject_dot_item_report_user_type1 = 2131365862;
        public static final int tv_post_subject_dot_item_menu_cancel = 2131365858;
        public static final int tv_post_subject_reply_target_name = 2131365918;
        public static final int tv_post_subject_reply_c_time_style = 2131365901;
        public static final int tv_post_subject_reply_descri = 2131365905;
        public static final int tv_post_subject_reply_like_count_sub = 2131365908;
        public static final int tv_post_subject_reply_like_sub = 2131365910;
        public static final int tv_post_subject_reply_sub = 2131365914;
        public static final int tv_post_subject_reply_sub_more = 2131365917;
        public static final int tv_post_subject_reply_cover = 2131365904;
        public static final int tv_post_subject_reply_notice_title = 2131365913;
        public static final int tv_post_subject_reply_notice_go_detail = 2131365912;
        public static final int tv_post_subject_reply_target_name_last = 2131365919;
        public static final int tv_post_subject_reply_c_time_style_last = 2131365902;
        public static final int tv_post_subject_reply_descri_last = 2131365906;
        public static final int tv_post_subject_reply_like_count_sub_last = 2131365909;
        public static final int tv_post_subject_reply_like_sub_last = 2131365911;
        public static final int tv_post_subject_reply_sub_last = 2131365916;
        public static final int tv_post_subject_pic_1 = 2131365898;
        public static final int tv_post_subject_pic_2 = 2131365899;
        public static final int tv_post_subject_pic_3 = 2131365900;
        public static final int tv_post_subject_deatil_rule = 2131365848;
        public static final int tv_post_subject_send = 2131365922;
        public static final int tv_post_subject_cancel = 2131365847;
        public static final int tv_post_subject_detail_descri_main = 2131365850;
        public static final int tv_post_subject_by_more_count_info = 2131365843;
        public static final int tv_post_subject_by_more_title = 2131365844;
        public static final int tv_post_tag_show_title_show = 2131365934;
        public static final int tv_post_tag_show_title_count = 2131365933;
        public static final int tv_pr_where = 2131365935;
        public static final int tv_price_show_title = 2131365937;
        public static final int tv_price_show = 2131365936;
        public static final int tv_privacy_prompt = 2131365938;
        public static final int tv_pt_id = 2131365940;
        public static final int tv_pu_where = 2131365941;
        public static final int tv_progress = 2131365939;
        public static final int tv_raiders_head_type_def = 2131365942;
        public static final int tv_raiders_head_type_selected = 2131365943;
        public static final int tv_raiders_head_type_val = 2131365944;
        public static final int tv_raiders_home_tab_tips_title = 2131365945;
        public static final int tv_recomment_title = 2131365946;
        public static final int tv_reg_02_check_msg = 2131365947;
        public static final int tv_reg_03_check_msg = 2131365948;
        public static final int tv_reg_04_check_msg = 2131365949;
        public static final int tv_reg_next = 2131365955;
        /**
         * tv_reg_process_01 to _05 run from 2131365956 to 2131365960, one apart. The leading zero
         * keeps the suffixes sorting in numeric order; with ten or more steps, unpadded names
         * would break that.
         */
        public static final int tv_reg_process_01 = 2131365956;
        public static final int tv_reg_process_02 = 2131365957;
        public static final int tv_reg_process_03 = 2131365958;
        public static final int tv_reg_process_04 = 2131365959;
        public static final int tv_reg_process_05 = 2131365960;
        /**
         * Declared before tv_retry, yet one higher (2131365984 against 2131365983). tv_retry is a
         * prefix of this name, and a prefix sorts first.
         */
        public static final int tv_retry_by_alertRetry = 2131365984;
        public static final int tv_retry = 2131365983;
        public static final int tv_reg_code_resend = 2131365950;
        public static final int tv_reg_end_title = 2131365953;
        public static final int tv_reg_end_descri = 2131365951;
        public static final int tv_reg_end_ok = 2131365952;
        public static final int tv_reg_link = 2131365954;
        public static final int tv_reservation_sub_flag_descri_1 = 2131365980;
        public static final int tv_reservation_sub_flag_descri_2 = 2131365981;
        public static final int tv_reservation_feedback_role1_name = 2131365979;
        public static final int tv_reservation_feedback_role1_descri = 2131365978;
        public static final int tv_reservation_tips = 2131365982;
        public static final int tv_reservation_detail_name_title = 2131365967;
        public static final int tv_reservation_detail_mobile_title = 2131365966;
        public static final int tv_reservation_detail_ymdhi_title = 2131365977;
        public static final int tv_reservation_detail_weddingday_title = 2131365976;
        public static final int tv_reservation_detail_tables_number_title = 2131365974;
        public static final int tv_reservation_detail_descri_title = 2131365963;
        public static final int tv_reservation_detail_descri = 2131365962;
        public static final int tv_reservation_detail_menu_top = 2131365965;
        /**
         * Each step's _n field is followed in value by its _str field. For example, step_1_n is
         * 2131365968 and step_1_str is 2131365969; step_3_str ends the run at 2131365973.
         */
        public static final int tv_reservation_detail_step_1_n = 2131365968;
        public static final int tv_reservation_detail_step_1_str = 2131365969;
        public static final int tv_reservation_detail_step_2_n = 2131365970;
        public static final int tv_reservation_detail_step_2_str = 2131365971;
        public static final int tv_reservation_detail_step_3_n = 2131365972;
        public static final int tv_reservation_detail_step_3_str = 2131365973;
        public static final int tv_reservation_detail_update = 2131365975;
        public static final int tv_reservation_detail_clear = 2131365961;
        public static final int tv_reservation_detail_menu_back = 2131365964;
        /**
         * The type_13 fields take the highest tv_right_descri values (2131366082 to 2131366085).
         * They are above both the _13 group (2131366002 to 2131366006) and the _17 group, because
         * "type" sorts after every digit.
         */
        public static final int tv_right_descri_type_13_title = 2131366085;
        public static final int tv_right_descri_type_13_descri = 2131366083;
        public static final int tv_right_descri_type_13_btn_line = 2131366082;
        public static final int tv_right_descri_type_13_go_detail = 2131366084;
        public static final int tv_right_descri_1_bottom_tips = 2131366032;
        public static final int tv_right_descri_1_msg_id = 2131366035;
        public static final int tv_right_descri_1_msg = 2131366034;
        public static final int tv_right_descri_1_target_status = 2131366036;
        public static final int tv_right_descri_1_time = 2131366037;
        public static final int tv_right_descri_1_day_between = 2131366033;
        public static final int tv_right_descri_2_bottom_tips = 2131366038;
        public static final int tv_right_descri_2_msg_id = 2131366040;
        public static final int tv_right_descri_2_target_status = 2131366041;
        public static final int tv_right_descri_2_time = 2131366042;
        public static final int tv_right_descri_2_day_between = 2131366039;
        public static final int tv_right_descri_3_bottom_tips = 2131366043;
        public static final int tv_right_descri_3_link_show_msg = 2131366045;
        public static final int tv_right_descri_3_msg_id = 2131366046;
        public static final int tv_right_descri_3_target_status = 2131366047;
        public static final int tv_right_descri_3_time = 2131366048;
        public static final int tv_right_descri_3_day_between = 2131366044;
        public static final int tv_right_descri_5_matchmaking_title = 2131366053;
        public static final int tv_right_descri_5_matchmaking_more_info = 2131366052;
        public static final int tv_right_descri_5_bottom_tips = 2131366049;
        public static final int tv_right_descri_5_matchmakin_msg = 2131366051;
        public static final int tv_right_descri_5_msg_id = 2131366054;
        public static final int tv_right_descri_5_target_status = 2131366055;
        public static final int tv_right_descri_5_time = 2131366056;
        public static final int tv_right_descri_5_day_between = 2131366050;
        public static final int tv_right_descri_7_bottom_tips = 2131366057;
        public static final int tv_right_descri_7_title = 2131366065;
        public static final int tv_right_descri_7_price = 2131366062;
        public static final int tv_right_descri_7_msg_pic_title = 2131366061;
        public static final int tv_right_descri_7_msg_pic_descri = 2131366060;
        public static final int tv_right_descri_7_msg_id = 2131366059;
        public static final int tv_right_descri_7_target_status = 2131366063;
        public static final int tv_right_descri_7_time = 2131366064;
        public static final int tv_right_descri_7_day_between = 2131366058;
        public static final int tv_right_descri_8_bottom_tips = 2131366066;
        public static final int tv_right_descri_8_title = 2131366073;
        public static final int tv_right_descri_8_msg_pic_title = 2131366070;
        public static final int tv_right_descri_8_msg_pic_descri = 2131366069;
        public static final int tv_right_descri_8_msg_id = 2131366068;
        public static final int tv_right_descri_8_target_status = 2131366071;
        public static final int tv_right_descri_8_time = 2131366072;
        public static final int tv_right_descri_8_day_between = 2131366067;
        public static final int tv_right_descri_9_bottom_tips = 2131366074;
        public static final int tv_right_descri_9_title = 2131366081;
        public static final int tv_right_descri_9_msg_pic_title = 2131366078;
        public static final int tv_right_descri_9_msg_pic_descri = 2131366077;
        public static final int tv_right_descri_9_msg_id = 2131366076;
        public static final int tv_right_descri_9_target_status = 2131366079;
        public static final int tv_right_descri_9_time = 2131366080;
        public static final int tv_right_descri_9_day_between = 2131366075;
        /**
         * The _10 group (2131365985 to 2131365992) is numbered below the _1 group (from
         * 2131366032), even though it is declared later. In code-point order '0' (0x30) comes
         * before '_' (0x5F), so "tv_right_descri_10" sorts before "tv_right_descri_1_". The _11
         * group sits between them for the same reason.
         */
        public static final int tv_right_descri_10_bottom_tips = 2131365985;
        public static final int tv_right_descri_10_title = 2131365992;
        public static final int tv_right_descri_10_msg_pic_title = 2131365989;
        public static final int tv_right_descri_10_msg_pic_descri = 2131365988;
        public static final int tv_right_descri_10_msg_id = 2131365987;
        public static final int tv_right_descri_10_target_status = 2131365990;
        public static final int tv_right_descri_10_time = 2131365991;
        public static final int tv_right_descri_10_day_between = 2131365986;
        public static final int tv_right_descri_11_bottom_tips = 2131365993;
        public static final int tv_right_descri_11_title = 2131366001;
        public static final int tv_right_descri_11_msg_pic_title = 2131365998;
        public static final int tv_right_descri_11_msg_pic_descri = 2131365997;
        public static final int tv_right_descri_11_descri = 2131365995;
        public static final int tv_right_descri_11_msg_id = 2131365996;
        public static final int tv_right_descri_11_target_status = 2131365999;
        public static final int tv_right_descri_11_time = 2131366000;
        public static final int tv_right_descri_11_day_between = 2131365994;
        public static final int tv_right_descri_13_bottom_tips = 2131366002;
        public static final int tv_right_descri_13_msg_id = 2131366004;
        public static final int tv_right_descri_13_target_status = 2131366005;
        public static final int tv_right_descri_13_time = 2131366006;
        public static final int tv_right_descri_13_day_between = 2131366003;
        public static final int tv_right_descri_14_bottom_tips = 2131366010;
        public static final int tv_right_descri_14_descri = 2131366012;
        public static final int tv_right_descri_14_msg_id = 2131366013;
        public static final int tv_right_descri_14_time = 2131366014;
        public static final int tv_right_descri_14_day_between = 2131366011;
        public static final int tv_right_descri_14_1_descri = 2131366007;
        public static final int tv_right_descri_14_1_descri_target_status = 2131366008;
        public static final int tv_right_descri_14_1_descri_time = 2131366009;
        public static final int tv_right_descri_15_matchmaking_active_title = 2131366018;
        public static final int tv_right_descri_15_matchmaking_active_more_info = 2131366016;
        public static final int tv_right_descri_15_matchmaking_active_msg = 2131366017;
        public static final int tv_right_descri_15_msg_id = 2131366019;
        public static final int tv_right_descri_15_target_status = 2131366020;
        public static final int tv_right_descri_15_time = 2131366021;
        public static final int tv_right_descri_15_day_between = 2131366015;
        public static final int tv_right_descri_16_bottom_tips = 2131366022;
        public static final int tv_right_descri_16_msg_id = 2131366024;
        public static final int tv_right_descri_16_target_status = 2131366025;
        public static final int tv_right_descri_16_time = 2131366026;
        public static final int tv_right_descri_16_day_between = 2131366023;
        public static final int tv_right_descri_17_bottom_tips = 2131366027;
        public static final int tv_right_descri_17_msg_id = 2131366029;
        public static final int tv_right_descri_17_target_status = 2131366030;
        public static final int tv_right_descri_17_time = 2131366031;
        public static final int tv_right_descri_17_day_between = 2131366028;
        public static final int tv_role1_go_add_reservation = 2131366087;
        public static final int tv_role1_add_reservation_check_msg = 2131366086;
        public static final int tv_role1_go_set_weddingday = 2131366088;
        public static final int tv_role1_set_weddingday_bottom_tips = 2131366089;
        public static final int tv_role1_set_weddingday_save = 2131366093;
        public static final int tv_role1_set_weddingday_reservation_title = 2131366091;
        public static final int tv_role1_set_weddingday_reservation_descri = 2131366090;
        public static final int tv_role1_set_weddingday_reservation_weddingday_title = 2131366092;
        public static final int tv_role2_go_send_msg = 2131366096;
        public static final int tv_role2_go_add_reservation = 2131366095;
        public static final int tv_role2_add_reservation_check_msg = 2131366094;
        public static final int tv_role_1_by_tolist_main_budget = 2131366097;
        public static final int tv_role_1_by_tolist_main_todolist = 2131366098;
        public static final int tv_search_main = 2131366101;
        public static final int tv_search_msg = 2131366102;
        public static final int tv_search_title = 2131366109;
        public static final int tv_search_hot_title1 = 2131366099;
        public static final int tv_search_hot_title2 = 2131366100;
        public static final int tv_search_recomment_studio_list_work_count = 2131366108;
        public static final int tv_search_recomment_studio_list_service_count_title = 2131366105;
        public static final int tv_search_recomment_studio_list_service_count = 2131366104;
        public static final int tv_search_recomment_studio_list_video_count_title = 2131366107;
        public static final int tv_search_recomment_studio_list_video_count = 2131366106;
        public static final int tv_search_recomment_studio_list_nodata_count = 2131366103;
        public static final int tv_service_list_service_sub_type_title = 2131366122;
        public static final int tv_service_pn_list_title = 2131366136;
        public static final int tv_service_pn_list_descri = 2131366135;
        public static final int tv_service_pu_list_title = 2131366141;
        public static final int tv_service_pu_list_descri = 2131366140;
        public static final int tv_service_sub_type_info_tag_title = 2131366146;
        public static final int tv_service_sub_type_info_filter_title = 2131366145;
        public static final int tv_service_sub_type_info_filter_descri = 2131366144;
        public static final int tv_service_title = 2131366147;
        public static final int tv_service_count_str = 2131366111;
        public static final int tv_service_price = 2131366137;
        public static final int tv_service_price_unit = 2131366139;
        public static final int tv_service_price_go = 2131366138;
        public static final int tv_service_min_buy_title = 2131366128;
        public static final int tv_service_min_buy_descri = 2131366127;
        public static final int tv_service_effect_title = 2131366113;
        public static final int tv_service_shipping_title = 2131366143;
        public static final int tv_service_shipping_descri = 2131366142;
        public static final int tv_service_contact_info = 2131366110;
        public static final int tv_service_descri_all = 2131366112;
        public static final int tv_service_joint_title = 2131366114;
        public static final int tv_service_more_joint_icon = 2131366130;
        public static final int tv_service_more_price = 2131366131;
        public static final int tv_service_more_active_icon = 2131366129;
        public static final int tv_service_more_title = 2131366132;
        public static final int tv_service_no_data = 2131366133;
        public static final int tv_service_no_data_to_add = 2131366134;
        public static final int tv_service_list_top_line_product = 2131366126;
        public static final int tv_service_list_top_line_for_search_product = 2131366125;
        public static final int tv_service_list_top_line = 2131366123;
        public static final int tv_service_list_top_line_for_search = 2131366124;
        public static final int tv_service_list_active_info_title = 2131366117;
        public static final int tv_service_list_active_info_descri = 2131366115;
        public static final int tv_service_list_active_info_link = 2131366116;
        public static final int tv_service_list_product_active_info_title = 2131366121;
        public static final int tv_service_list_product_active_info_descri = 2131366119;
        public static final int tv_service_list_product_active_info_link = 2131366120;
        public static final int tv_service_list_active_title = 2131366118;
        public static final int tv_set_contract_top = 2131366150;
        public static final int tv_set_contract_self = 2131366148;
        public static final int tv_set_contract_self_ok = 2131366149;
        public static final int tv_setting_loginout = 2131366155;
        public static final int tv_setting_loginout_bt_line = 2131366156;
        public static final int tv_set_store_eval_title = 2131366154;
        public static final int tv_set_store_eval_status_1 = 2131366152;
        public static final int tv_set_store_eval_status_2 = 2131366153;
        public static final int tv_set_store_eval_body = 2131366151;
        /**
         * This is 2131366157, and tv_my_self_home_tab_tips_title above is 2131365719. The span
         * 2131366157 - 2131365719 + 1 = 439, the same as the number of constants declared from
         * tv_my_task_item_type_title to here. Below
         * Integer.MAX_VALUE there remain 2147483647 - 2131366157 = 16117490, so adding an offset
         * to one of these ints overflows only past that margin.
         */
        public static final int tv_share_count = 2131366157;
        public static final int tv_shipping_discount_descri = 2131366158;
        public static final int tv_shipping_discount_title = 2131366159;
        public static final int tv_shipping_info_descri = 2131366160;
        public static final int tv_shipping_info_title = 2131366161;
        /**
         * Every value below equals
         * 2131366162 plus the number of declarations after this one. For example,
         * tv_studio_device_type_title_bottom is eight declarations later and holds 2131366170, and
         * zero_corner_chip is 434 declarations later and holds 2131366596. Inserting, removing or
         * reordering fields between them breaks that one-per-declaration
         * spacing.
         */
        public static final int tv_shipping_list_top = 2131366162;
        public static final int tv_shipping_ok = 2131366163;
        public static final int tv_show_call_menu = 2131366164;
        public static final int tv_show_new_call_fun_tips = 2131366165;
        public static final int tv_show_reservation_prompt_btn_title = 2131366166;
        public static final int tv_show_reservation_prompt_descri = 2131366167;
        public static final int tv_sidebar_to_lc_pic_list = 2131366168;
        public static final int tv_studio_call_msg = 2131366169;
        /**
         * Holds 2131366170, eight above tv_shipping_list_top, matching the eight declarations
         * between them. tv_studio_evaluate_footer_loading, two declarations
         * on, holds 2131366172.
         */
        public static final int tv_studio_device_type_title_bottom = 2131366170;
        public static final int tv_studio_device_type_title_top = 2131366171;
        public static final int tv_studio_evaluate_footer_loading = 2131366172;
        /**
         * The two "_all" fields are two declarations apart and two values apart (2131366173 and
         * 2131366175), with their "_title" fields between and after them.
         */
        public static final int tv_studio_home_covid_1_all = 2131366173;
        public static final int tv_studio_home_covid_1_title = 2131366174;
        public static final int tv_studio_home_covid_2_all = 2131366175;
        public static final int tv_studio_home_covid_2_title = 2131366176;
        public static final int tv_studio_home_offer_count = 2131366177;
        public static final int tv_studio_home_offer_title = 2131366178;
        public static final int tv_studio_home_service_active_title = 2131366179;
        public static final int tv_studio_home_service_joint_title = 2131366180;
        public static final int tv_studio_home_service_product_left_price = 2131366181;
        public static final int tv_studio_home_service_product_left_price_go = 2131366182;
        public static final int tv_studio_home_service_product_left_price_unit = 2131366183;
        public static final int tv_studio_home_service_product_left_tag_title = 2131366184;
        public static final int tv_studio_home_service_product_left_title = 2131366185;
        public static final int tv_studio_home_service_product_right_price = 2131366186;
        public static final int tv_studio_home_service_product_right_price_go = 2131366187;
        public static final int tv_studio_home_service_product_right_price_unit = 2131366188;
        public static final int tv_studio_home_service_product_right_tag_title = 2131366189;
        public static final int tv_studio_home_service_product_right_title = 2131366190;
        public static final int tv_studio_home_topic_tag_new = 2131366191;
        public static final int tv_studio_home_topic_title = 2131366192;
        public static final int tv_studio_home_view_count = 2131366193;
        public static final int tv_studio_home_vvip_mark = 2131366194;
        /**
         * Holds 2131366195. tv_studio_name_to_info_line is twelve declarations further on and
         * holds 2131366207, so the eleven fields between them fit exactly in that gap.
         */
        public static final int tv_studio_info_to_badge_line = 2131366195;
        public static final int tv_studio_list_active_info_descri = 2131366196;
        public static final int tv_studio_list_active_info_link = 2131366197;
        public static final int tv_studio_list_active_info_title = 2131366198;
        public static final int tv_studio_list_active_title = 2131366199;
        public static final int tv_studio_list_top_line = 2131366200;
        public static final int tv_studio_list_top_line_for_search = 2131366201;
        public static final int tv_studio_more_body = 2131366202;
        public static final int tv_studio_more_title = 2131366203;
        public static final int tv_studio_name = 2131366204;
        public static final int tv_studio_name_all = 2131366205;
        public static final int tv_studio_name_all_bottom = 2131366206;
        public static final int tv_studio_name_to_info_line = 2131366207;
        public static final int tv_studio_offer_item_c_time = 2131366208;
        public static final int tv_studio_offer_item_descri = 2131366209;
        public static final int tv_studio_offer_item_s_time_and_e_time = 2131366210;
        public static final int tv_studio_offer_item_s_time_and_e_time_title = 2131366211;
        public static final int tv_studio_offer_item_title = 2131366212;
        public static final int tv_studio_offer_list_footer_loading = 2131366213;
        public static final int tv_studio_offer_list_header_top = 2131366214;
        /**
         * These three explicit values sit on consecutive declarations and are consecutive numbers,
         * 2131366215 to 2131366217.
         */
        public static final int tv_studio_search_to_bottom_line = 2131366215;
        public static final int tv_studio_service_footer_loading = 2131366216;
        public static final int tv_studio_service_footer_product_loading = 2131366217;
        public static final int tv_studio_service_guess_like_title = 2131366218;
        public static final int tv_studio_service_joint_title = 2131366219;
        public static final int tv_studio_service_joint_total_count = 2131366220;
        public static final int tv_studio_service_list_active_title = 2131366221;
        public static final int tv_studio_service_list_product_left_price = 2131366222;
        public static final int tv_studio_service_list_product_left_price_go = 2131366223;
        public static final int tv_studio_service_list_product_left_price_unit = 2131366224;
        public static final int tv_studio_service_list_product_left_tag_title = 2131366225;
        public static final int tv_studio_service_list_product_left_title = 2131366226;
        public static final int tv_studio_service_list_product_right_price = 2131366227;
        public static final int tv_studio_service_list_product_right_price_go = 2131366228;
        public static final int tv_studio_service_list_product_right_price_unit = 2131366229;
        public static final int tv_studio_service_list_product_right_tag_title = 2131366230;
        public static final int tv_studio_service_list_product_right_title = 2131366231;
        public static final int tv_studio_service_more_title = 2131366232;
        public static final int tv_studio_service_more_total_count = 2131366233;
        public static final int tv_studio_service_service_guess_like_items_price = 2131366234;
        public static final int tv_studio_service_service_guess_like_items_price_go = 2131366235;
        public static final int tv_studio_service_service_guess_like_items_price_unit = 2131366236;
        public static final int tv_studio_service_service_guess_like_items_title = 2131366237;
        public static final int tv_studio_service_service_similar_items_price = 2131366238;
        public static final int tv_studio_service_service_similar_items_price_go = 2131366239;
        public static final int tv_studio_service_service_similar_items_price_unit = 2131366240;
        public static final int tv_studio_service_service_similar_items_title = 2131366241;
        public static final int tv_studio_service_service_sub_type_title = 2131366242;
        public static final int tv_studio_service_similar_title = 2131366243;
        /**
         * This field and the three footer_loading fields after it are explicitly numbered in an
         * unbroken run, 2131366244 to 2131366247, one per declaration.
         */
        public static final int tv_studio_val = 2131366244;
        public static final int tv_studio_video_footer_loading = 2131366245;
        public static final int tv_studio_works_footer_loading = 2131366246;
        public static final int tv_studio_works_pic_footer_loading = 2131366247;
        public static final int tv_studio_works_pic_list_header_bottom = 2131366248;
        public static final int tv_system_notice_title = 2131366249;
        public static final int tv_tab_item_text = 2131366250;
        public static final int tv_tables_min_and_max = 2131366251;
        public static final int tv_tables_number = 2131366252;
        public static final int tv_tag_def_title_1 = 2131366253;
        public static final int tv_tag_def_title_2 = 2131366254;
        public static final int tv_tag_title_ad_after = 2131366255;
        public static final int tv_tag_title_ad_before = 2131366256;
        public static final int tv_target_active_tips = 2131366257;
        public static final int tv_target_business_type = 2131366258;
        public static final int tv_target_business_type_by_marry = 2131366259;
        public static final int tv_target_msg = 2131366260;
        public static final int tv_target_msg_active_title = 2131366261;
        public static final int tv_target_name = 2131366262;
        public static final int tv_target_reservation_tips = 2131366263;
        public static final int tv_target_time = 2131366264;
        public static final int tv_task_point_change_status_btn_4_0 = 2131366265;
        public static final int tv_task_point_change_status_btn_4_1 = 2131366266;
        public static final int tv_task_point_change_status_btn_4_2 = 2131366267;
        public static final int tv_task_point_change_status_btn_can_use = 2131366268;
        public static final int tv_task_point_change_status_btn_is_getend = 2131366269;
        public static final int tv_task_point_change_status_btn_stop = 2131366270;
        /**
         * The footer_loading fields in the task_point group are numbered 2131366271, 2131366275
         * and 2131366278. The gaps of four and three match the declarations between them.
         */
        public static final int tv_task_point_change_status_footer_loading = 2131366271;
        public static final int tv_task_point_change_status_studio_name = 2131366272;
        public static final int tv_task_point_change_status_time_title = 2131366273;
        public static final int tv_task_point_change_status_title = 2131366274;
        public static final int tv_task_point_footer_loading = 2131366275;
        public static final int tv_task_point_list_item_key_name_descri = 2131366276;
        public static final int tv_task_point_list_item_key_name_title = 2131366277;
        public static final int tv_task_point_use_footer_loading = 2131366278;
        public static final int tv_task_point_use_list_item_descri = 2131366279;
        public static final int tv_task_point_use_list_item_title = 2131366280;
        public static final int tv_task_store_detail_can_change = 2131366281;
        public static final int tv_task_store_detail_descri = 2131366282;
        public static final int tv_task_store_detail_exchange_go = 2131366283;
        public static final int tv_task_store_detail_exchange_menu_cancel = 2131366284;
        public static final int tv_task_store_detail_exchange_menu_top = 2131366285;
        public static final int tv_task_store_detail_info_exchange_s_e_ymd_by_1_3 = 2131366286;
        public static final int tv_task_store_detail_info_exchange_s_e_ymd_by_4 = 2131366287;
        public static final int tv_task_store_detail_info_lottery_ymd = 2131366288;
        public static final int tv_task_store_detail_info_studio_name = 2131366289;
        public static final int tv_task_store_detail_info_studio_name_right = 2131366290;
        public static final int tv_task_store_detail_info_use_ymd = 2131366291;
        public static final int tv_task_store_detail_no_change = 2131366292;
        public static final int tv_task_store_detail_not_point_go = 2131366293;
        public static final int tv_task_store_detail_title = 2131366294;
        public static final int tv_task_store_detail_top_right_title = 2131366295;
        public static final int tv_task_store_my_point_title = 2131366296;
        public static final int tv_task_store_need_point = 2131366297;
        public static final int tv_task_store_product_exchange_fail_main_active = 2131366298;
        public static final int tv_task_store_product_exchange_fail_main_descri = 2131366299;
        public static final int tv_task_store_product_exchange_fail_main_title = 2131366300;
        public static final int tv_task_store_product_exchange_ok_main_active = 2131366301;
        public static final int tv_task_store_product_exchange_ok_main_center = 2131366302;
        public static final int tv_task_store_product_exchange_ok_main_close = 2131366303;
        public static final int tv_task_store_product_exchange_ok_main_descri = 2131366304;
        public static final int tv_task_store_product_exchange_ok_main_title = 2131366305;
        public static final int tv_tc_where = 2131366306;
        public static final int tv_theme_pavilion_descri = 2131366307;
        public static final int tv_theme_pavilion_descri_bottom_mask = 2131366308;
        public static final int tv_theme_pavilion_descri_close = 2131366309;
        /**
         * Holds 2131366310, nine below tv_theme_pavilion_service_list_price_unit (2131366319),
         * with eight fields declared between them.
         */
        public static final int tv_theme_pavilion_home_list_head = 2131366310;
        public static final int tv_theme_pavilion_info_show_all = 2131366311;
        public static final int tv_theme_pavilion_info_sub_title = 2131366312;
        public static final int tv_theme_pavilion_info_title = 2131366313;
        public static final int tv_theme_pavilion_s_e_ymd = 2131366314;
        public static final int tv_theme_pavilion_service_list_active_title = 2131366315;
        public static final int tv_theme_pavilion_service_list_evaluate_title = 2131366316;
        public static final int tv_theme_pavilion_service_list_price = 2131366317;
        public static final int tv_theme_pavilion_service_list_price_go = 2131366318;
        public static final int tv_theme_pavilion_service_list_price_unit = 2131366319;
        public static final int tv_theme_pavilion_service_list_title = 2131366320;
        public static final int tv_theme_pavilion_show_descri = 2131366321;
        public static final int tv_theme_pavilion_studio_list_active_title = 2131366322;
        public static final int tv_theme_pavilion_studio_list_ask_main = 2131366323;
        public static final int tv_theme_pavilion_studio_list_evaluate_count = 2131366324;
        public static final int tv_theme_pavilion_studio_list_evaluate_star = 2131366325;
        public static final int tv_theme_pavilion_studio_list_evaluate_title = 2131366326;
        public static final int tv_theme_pavilion_studio_list_is_like_0_02 = 2131366327;
        public static final int tv_theme_pavilion_studio_list_is_like_1_02 = 2131366328;
        public static final int tv_theme_pavilion_studio_list_no_evaluate_count = 2131366329;
        public static final int tv_theme_pavilion_studio_list_nodata_count = 2131366330;
        public static final int tv_theme_pavilion_studio_list_price = 2131366331;
        public static final int tv_theme_pavilion_studio_list_price_go = 2131366332;
        public static final int tv_theme_pavilion_studio_list_price_unit = 2131366333;
        public static final int tv_theme_pavilion_studio_list_service_count = 2131366334;
        public static final int tv_theme_pavilion_studio_list_service_count_title = 2131366335;
        public static final int tv_theme_pavilion_studio_list_studio_name = 2131366336;
        public static final int tv_theme_pavilion_studio_list_video_count = 2131366337;
        public static final int tv_theme_pavilion_studio_list_video_count_title = 2131366338;
        public static final int tv_theme_pavilion_studio_list_work_count = 2131366339;
        public static final int tv_theme_pavilion_studio_list_work_count_title = 2131366340;
        public static final int tv_theme_pavilion_sub_title = 2131366341;
        public static final int tv_theme_pavilion_title = 2131366342;
        public static final int tv_theme_pavilion_works_list_active_title = 2131366343;
        public static final int tv_theme_pavilion_works_list_studio_name = 2131366344;
        public static final int tv_theme_pavilion_works_list_work_pic_count = 2131366345;
        public static final int tv_theme_pavilion_works_list_works_title = 2131366346;
        public static final int tv_theme_pavilion_works_listlike_count = 2131366347;
        public static final int tv_time_show = 2131366348;
        public static final int tv_timelimit_service_main_day = 2131366349;
        public static final int tv_timelimit_service_main_day_title = 2131366350;
        public static final int tv_timelimit_service_main_hour = 2131366351;
        public static final int tv_timelimit_service_main_hour_title = 2131366352;
        public static final int tv_timelimit_service_main_minute = 2131366353;
        public static final int tv_timelimit_service_main_minute_title = 2131366354;
        public static final int tv_timelimit_service_main_money = 2131366355;
        public static final int tv_timelimit_service_main_second = 2131366356;
        public static final int tv_timelimit_service_main_second_title = 2131366357;
        public static final int tv_timelimit_service_main_title = 2131366358;
        public static final int tv_timelimit_service_money = 2131366359;
        public static final int tv_timelimit_service_tag_title = 2131366360;
        public static final int tv_timelimit_service_title = 2131366361;
        public static final int tv_times_loc_studiohome_top = 2131366362;
        public static final int tv_title_ad_after = 2131366363;
        public static final int tv_title_ad_before = 2131366364;
        public static final int tv_tl_where = 2131366365;
        public static final int tv_to_call = 2131366366;
        /**
         * Holds 2131366367, seven below tv_todolist_list_footer_loading (2131366374), matching its
         * position seven declarations further on.
         */
        public static final int tv_to_intent = 2131366367;
        public static final int tv_toast_text = 2131366368;
        public static final int tv_todolist_info_del = 2131366369;
        public static final int tv_todolist_info_menu_cancel = 2131366370;
        public static final int tv_todolist_info_menu_top = 2131366371;
        public static final int tv_todolist_info_type = 2131366372;
        public static final int tv_todolist_list_def_key_btn_title = 2131366373;
        public static final int tv_todolist_list_footer_loading = 2131366374;
        public static final int tv_todolist_list_header_top = 2131366375;
        public static final int tv_todolist_list_title = 2131366376;
        public static final int tv_todolist_list_type_top_add = 2131366377;
        public static final int tv_todolist_list_type_top_all_item_count = 2131366378;
        public static final int tv_todolist_list_type_top_status_2_count = 2131366379;
        public static final int tv_todolist_list_type_top_title = 2131366380;
        public static final int tv_todolist_type_cancel = 2131366381;
        public static final int tv_top_bg = 2131366382;
        public static final int tv_top_bid_pic_left_title = 2131366383;
        public static final int tv_top_call = 2131366384;
        public static final int tv_top_tips_btn = 2131366385;
        public static final int tv_top_tips_title = 2131366386;
        public static final int tv_topic_footer_loading = 2131366387;
        public static final int tv_topic_notice_bottom_line = 2131366388;
        public static final int tv_topic_tag_hot = 2131366389;
        public static final int tv_topic_tag_new = 2131366390;
        public static final int tv_topic_tag_top = 2131366391;
        public static final int tv_topic_title = 2131366392;
        public static final int tv_update_base_info_line = 2131366393;
        /**
         * The three reservation title fields are numbered 2131366394 to 2131366396 on consecutive
         * declarations. tv_update_reservation_ymdhi_title, nine declarations later, holds
         * 2131366405.
         */
        public static final int tv_update_reservation_descri_title = 2131366394;
        public static final int tv_update_reservation_mobile_title = 2131366395;
        public static final int tv_update_reservation_name_title = 2131366396;
        public static final int tv_update_reservation_ok_cloase = 2131366397;
        public static final int tv_update_reservation_ok_descri = 2131366398;
        public static final int tv_update_reservation_ok_title = 2131366399;
        public static final int tv_update_reservation_studio_info_business_time = 2131366400;
        public static final int tv_update_reservation_studio_info_name = 2131366401;
        public static final int tv_update_reservation_tables_number_title = 2131366402;
        public static final int tv_update_reservation_top_tips = 2131366403;
        public static final int tv_update_reservation_weddingday_title = 2131366404;
        public static final int tv_update_reservation_ymdhi_title = 2131366405;
        public static final int tv_upload_camera = 2131366406;
        public static final int tv_upload_img = 2131366407;
        public static final int tv_url_msg = 2131366408;
        public static final int tv_venue_home_tab_tips_title = 2131366409;
        public static final int tv_venue_table_center_line = 2131366410;
        public static final int tv_venue_table_floor = 2131366411;
        public static final int tv_venue_table_go_reservation = 2131366412;
        public static final int tv_venue_table_id = 2131366413;
        public static final int tv_venue_table_merge_info = 2131366414;
        public static final int tv_venue_table_pillar = 2131366415;
        public static final int tv_venue_table_reservation_guide_btn = 2131366416;
        public static final int tv_venue_table_reservation_guide_title = 2131366417;
        public static final int tv_venue_table_table_guest_size = 2131366418;
        public static final int tv_venue_table_table_main_size = 2131366419;
        public static final int tv_venue_table_tables_min_and_tables_max = 2131366420;
        public static final int tv_venue_table_title = 2131366421;
        /**
         * The two ver_update fields are consecutive declarations with consecutive values,
         * 2131366422 and 2131366423, and sit ahead of the separate version_update fields.
         */
        public static final int tv_ver_update_cancel = 2131366422;
        public static final int tv_ver_update_go = 2131366423;
        public static final int tv_version_name = 2131366424;
        public static final int tv_version_update_body = 2131366425;
        public static final int tv_version_update_cancel = 2131366426;
        public static final int tv_version_update_go = 2131366427;
        public static final int tv_version_update_title = 2131366428;
        public static final int tv_video_center_line = 2131366429;
        public static final int tv_video_count_str = 2131366430;
        public static final int tv_video_descri = 2131366431;
        public static final int tv_video_list_active_info_descri = 2131366432;
        public static final int tv_video_list_active_info_link = 2131366433;
        public static final int tv_video_list_active_info_title = 2131366434;
        public static final int tv_video_list_top_line = 2131366435;
        public static final int tv_video_list_top_line_for_search = 2131366436;
        public static final int tv_video_more_title = 2131366437;
        public static final int tv_video_studio_name = 2131366438;
        public static final int tv_video_title = 2131366439;
        public static final int tv_view_count = 2131366440;
        public static final int tv_vip_check_type_1_btn = 2131366441;
        public static final int tv_vip_check_type_1_descri = 2131366442;
        public static final int tv_vip_check_type_1_title = 2131366443;
        public static final int tv_vip_identity_btn_title = 2131366444;
        public static final int tv_vip_identity_title = 2131366445;
        public static final int tv_vip_items_evaluate_count = 2131366446;
        public static final int tv_vip_items_list_title = 2131366447;
        public static final int tv_vip_items_name = 2131366448;
        public static final int tv_vip_items_no_evaluate = 2131366449;
        public static final int tv_vip_items_price = 2131366450;
        public static final int tv_vip_items_price_go = 2131366451;
        /**
         * The two price_unit fields in the vip group are five declarations apart and hold
         * 2131366452 and 2131366457.
         */
        public static final int tv_vip_items_price_unit = 2131366452;
        public static final int tv_vip_items_times_loc = 2131366453;
        public static final int tv_vip_service_items_list_title = 2131366454;
        public static final int tv_vip_service_items_price = 2131366455;
        public static final int tv_vip_service_items_price_go = 2131366456;
        public static final int tv_vip_service_items_price_unit = 2131366457;
        public static final int tv_vip_service_items_title = 2131366458;
        public static final int tv_wedding_day_d = 2131366459;
        public static final int tv_wedding_day_m = 2131366460;
        public static final int tv_wedding_day_y = 2131366461;
        public static final int tv_wedding_main = 2131366462;
        public static final int tv_weddingday = 2131366463;
        public static final int tv_where_bt = 2131366464;
        public static final int tv_where_multi_v2_val = 2131366465;
        public static final int tv_where_multi_val = 2131366466;
        public static final int tv_where_post_type = 2131366467;
        public static final int tv_where_radio_multi_covid_03_val = 2131366468;
        public static final int tv_where_radio_multi_not_selected = 2131366469;
        public static final int tv_where_radio_multi_selected = 2131366470;
        public static final int tv_where_radio_multi_v3_not_selected = 2131366471;
        public static final int tv_where_radio_multi_v3_selected = 2131366472;
        public static final int tv_where_radio_multi_v3_val = 2131366473;
        public static final int tv_where_radio_multi_val = 2131366474;
        public static final int tv_where_radio_single_not_selected = 2131366475;
        public static final int tv_where_radio_single_selected = 2131366476;
        public static final int tv_where_radio_single_val = 2131366477;
        public static final int tv_where_topic_bt = 2131366478;
        public static final int tv_where_topic_tag_id = 2131366479;
        public static final int tv_where_topic_tag_title_def = 2131366480;
        public static final int tv_where_topic_tag_title_selected = 2131366481;
        public static final int tv_where_topic_type = 2131366482;
        public static final int tv_where_type = 2131366483;
        /**
         * Holds 2131366484. tv_works_pic_list_photography_count, 21 declarations later, holds
         * 2131366505.
         */
        public static final int tv_where_type_line = 2131366484;
        public static final int tv_where_v2_service_type_list_no_selected = 2131366485;
        public static final int tv_where_v2_service_type_list_selected = 2131366486;
        public static final int tv_where_val = 2131366487;
        public static final int tv_work_count_str = 2131366488;
        public static final int tv_work_pic_count = 2131366489;
        public static final int tv_works_1 = 2131366490;
        public static final int tv_works_2 = 2131366491;
        public static final int tv_works_3 = 2131366492;
        public static final int tv_works_center_line = 2131366493;
        public static final int tv_works_count = 2131366494;
        public static final int tv_works_descri = 2131366495;
        public static final int tv_works_effect_title = 2131366496;
        public static final int tv_works_list_active_info_descri = 2131366497;
        public static final int tv_works_list_active_info_link = 2131366498;
        public static final int tv_works_list_active_info_title = 2131366499;
        public static final int tv_works_list_active_title = 2131366500;
        public static final int tv_works_list_no_data = 2131366501;
        public static final int tv_works_list_no_data_to_add = 2131366502;
        public static final int tv_works_loading_center_h = 2131366503;
        public static final int tv_works_more = 2131366504;
        /**
         * Count and title are consecutive declarations with consecutive values, 2131366505 and
         * 2131366506.
         */
        public static final int tv_works_pic_list_photography_count = 2131366505;
        public static final int tv_works_pic_list_photography_title = 2131366506;
        public static final int tv_works_studio_name = 2131366507;
        public static final int tv_works_tag_title = 2131366508;
        public static final int tv_works_title = 2131366509;
        public static final int tv_yes_text = 2131366510;
        public static final int type_id_bottom_item_count = 2131366511;
        /**
         * Every field from here through visible has an explicit value, thirteen fields numbered
         * 2131366512 to 2131366524 without a gap.
         */
        public static final int unchecked = 2131366512;
        public static final int uniform = 2131366513;
        public static final int unknown = 2131366514;
        public static final int unlabeled = 2131366515;
        public static final int up = 2131366516;
        public static final int useLogo = 2131366517;
        public static final int view_body_alert = 2131366518;
        public static final int view_down_button_alert = 2131366519;
        public static final int view_footer_alert = 2131366520;
        public static final int view_head_alert = 2131366521;
        public static final int view_offset_helper = 2131366522;
        public static final int view_top_button_alert = 2131366523;
        public static final int visible = 2131366524;
        // vp_2004_list is 2131366525 and vp_2013_list is 2131366526. The numbers in the names
        // differ by 9 while the ids differ by 1.
        public static final int vp_2004_list = 2131366525;
        public static final int vp_2013_list = 2131366526;
        public static final int vp_2014_list = 2131366527;
        public static final int vp_2015_list = 2131366528;
        public static final int vp_2019_list = 2131366529;
        public static final int vp_ask_multiple_show = 2131366530;
        public static final int vp_big_pic = 2131366531;
        public static final int vp_bt2004_home_list_advert_top_list = 2131366532;
        public static final int vp_bt2004_home_list_horizontal_scroll_show_1_list = 2131366533;
        public static final int vp_bt2004_home_list_horizontal_show_2_list = 2131366534;
        public static final int vp_bt2004_home_list_horizontal_show_2_list_service1 = 2131366535;
        public static final int vp_bt2004_home_list_horizontal_show_2_list_service2 = 2131366536;
        public static final int vp_bt2004_home_list_horizontal_show_2_pic_3_list = 2131366537;
        public static final int vp_bt2004_home_list_square_show_4_list = 2131366538;
        public static final int vp_budget_set_bt_studio_list = 2131366539;
        public static final int vp_business_all_list = 2131366540;
        public static final int vp_business_home_list_advert_top_list = 2131366541;
        public static final int vp_business_home_list_type_02_list = 2131366542;
        public static final int vp_business_home_list_type_03_list = 2131366543;
        public static final int vp_business_works_list_recommend = 2131366544;
        public static final int vp_corporation_home_joint_service_main_list = 2131366545;
        public static final int vp_corporation_home_list = 2131366546;
        public static final int vp_invitation_reply_list = 2131366547;
        public static final int vp_invitation_type_list = 2131366548;
        public static final int vp_like_home_show = 2131366549;
        public static final int vp_page_pic_list = 2131366550;
        /**
         * Two consecutive explicit values, 2131366551 and 2131366552, in the middle of the vp_
         * group.
         */
        public static final int vp_post_subject_home_info_by_target_list = 2131366551;
        public static final int vp_post_subject_home_info_by_this_list = 2131366552;
        public static final int vp_post_subject_home_info_list = 2131366553;
        public static final int vp_post_subject_list = 2131366554;
        public static final int vp_post_subject_list_advert_top_list = 2131366555;
        public static final int vp_post_subject_track_list = 2131366556;
        public static final int vp_raiders_list = 2131366557;
        public static final int vp_studio_works_all_list = 2131366558;
        public static final int vp_task_point_change_list = 2131366559;
        public static final int vp_task_point_record_list = 2131366560;
        public static final int vp_task_store_detail_pic_list = 2131366561;
        public static final int vp_topic_list = 2131366562;
        public static final int vp_topic_list_advert_top_list = 2131366563;
        public static final int vp_works_pic_show = 2131366564;
        public static final int vpager_business_works_list_item = 2131366565;
        public static final int vpager_guide_page = 2131366566;
        public static final int vpager_matchmaking_page = 2131366567;
        public static final int vpager_service_guess_like_items_list = 2131366568;
        public static final int vpager_service_similar_items_list = 2131366569;
        public static final int vpager_vip_items_list = 2131366570;
        public static final int vpager_vip_service_items_list = 2131366571;
        public static final int where_multi_not_selected = 2131366572;
        public static final int where_multi_selected = 2131366573;
        public static final int where_multi_v2_not_selected = 2131366574;
        public static final int where_multi_v2_selected = 2131366575;
        public static final int where_not_selected = 2131366576;
        public static final int where_radio_multi_covid_03_not_selected = 2131366577;
        public static final int where_radio_multi_covid_03_selected = 2131366578;
        public static final int where_radio_multi_not_selected = 2131366579;
        public static final int where_radio_multi_selected = 2131366580;
        public static final int where_radio_multi_v3_not_selected = 2131366581;
        public static final int where_radio_multi_v3_selected = 2131366582;
        public static final int where_radio_single_not_selected = 2131366583;
        public static final int where_radio_single_selected = 2131366584;
        public static final int where_selected = 2131366585;
        /**
         * wide, withText and withinBounds hold 2131366586 to 2131366588. wrap, four declarations
         * after withinBounds, holds 2131366592.
         */
        public static final int wide = 2131366586;
        public static final int withText = 2131366587;
        public static final int withinBounds = 2131366588;
        public static final int wns_corporation_data_list_main = 2131366589;
        public static final int works_list_item_pic_title = 2131366590;
        public static final int works_list_item_pic_title_show_tmp = 2131366591;
        public static final int wrap = 2131366592;
        public static final int wrap_content = 2131366593;
        public static final int wv_url = 2131366594;
        public static final int wv_url_tmp = 2131366595;
        /**
         * This is the highest explicit value, 2131366596. Because the values only increase down
         * the block, the explicit values are all distinct and all positive. This one still leaves
         * about sixteen million below Integer.MAX_VALUE (2147483647), so they fit in a signed int.
         */
        public static final int zero_corner_chip = 2131366596;
    }
}
