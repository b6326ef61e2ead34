package tw.com.lanrizo;

/**
 * Holds only compile-time int constants. javac copies such constants into every class that reads
 * them, so a changed value reaches a caller only when that caller is recompiled as well. A class
 * that is not recompiled keeps the old number.
 */
public final class ResourceIds {
    /**
     * Read as ResourceIds.ViewIds.<name>. Each field is static final with a constant initializer,
     * so it can serve as a case label in a switch on an int. Two labels in one switch may not
     * share a value, so check a new constant's value against the others here.
     */
    public static final class ViewIds {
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
         * This is the lowest value in the class, 2131365719. "self" sorts before "task", so it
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
         * This is the highest value in the class, 2131366157; the lowest is 2131365719. The span
         * 2131366157 - 2131365719 + 1 = 439, the same as the number of constants declared. Below
         * Integer.MAX_VALUE there remain 2147483647 - 2131366157 = 16117490, so adding an offset
         * to one of these ints overflows only past that margin.
         */
        public static final int tv_share_count = 2131366157;
    }


}
