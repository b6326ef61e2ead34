package tw.com.lanrizo;

/**
 * Resource ID constants. {@link ViewIds} holds view IDs, here those named "ll_..." (linear layouts).
 */
public final class ResourceIds {

    /**
     * Each value here is one greater than the value of the name declared just before it, and the
     * names run in character-code order. So adding, removing or renaming a name changes the value
     * of every name after it in this list. Values taken from here must match the values the
     * Android resource system gives to the same names.
     */
    public static final class ViewIds {
        /**
         * Only a field with an initializer is a compile-time constant. Java copies such a value
         * into every class that reads it, so those classes must be recompiled when the value
         * changes. Only such a field can also be used as a switch case label.
         */
        public static final int ll_fb_result;
        public static final int ll_first_bt_page;
        /**
         * As a worked number: this is 2131363596, and ll_head_custom_line2, eleven names further
         * down, is 2131363607, which is exactly eleven more.
         */
        public static final int ll_first_loading=2131363596;
        public static final int ll_first_page;
        public static final int ll_flickr_url_left_actived;
        public static final int ll_flickr_url_left_def;
        public static final int ll_flickr_url_left_main;
        public static final int ll_flickr_url_right_actived;
        public static final int ll_flickr_url_right_def;
        public static final int ll_flickr_url_right_main;
        public static final int ll_head_active_info_main;
        public static final int ll_head_clear_search;
        public static final int ll_head_custom_line;
        /**
         * The name ending in "line2" sorts before ll_head_custom_line_search because the digit '2'
         * has a lower character code than '_'. The step of one follows that character order, not
         * how the names read.
         */
        public static final int ll_head_custom_line2=2131363607;
        public static final int ll_head_custom_line_search;
        public static final int ll_head_main;
        public static final int ll_head_search;
        public static final int ll_head_search_back;
        public static final int ll_head_search_clear;
        public static final int ll_head_search_hot_keyword_list;
        public static final int ll_head_search_hot_main;
        public static final int ll_head_search_key_main;
        public static final int ll_head_search_key_search_show;
        public static final int ll_head_search_loading;
        public static final int ll_head_search_main;
        /**
         * This name sits one step after ll_head_search_main because a name sorts before any longer
         * name that starts with it. The same holds for ll_left, ll_like and ll_main further down.
         */
        public static final int ll_head_search_main_0=2131363619;
        public static final int ll_head_search_recommend_list;
        public static final int ll_head_search_recommend_main=2131363621;
        public static final int ll_head_search_recommend_more;
        public static final int ll_head_search_tmp;
        public static final int ll_head_tab;
        public static final int ll_head_title;
        public static final int ll_head_topic_search_btn;
        public static final int ll_head_topic_search_clear;
        /**
         * This is 2131363628 and ll_head_where_line2 is 2131363629. The "line" and "line2" pair
         * sort next to each other here just as the custom_line pair do above.
         */
        public static final int ll_head_where_line=2131363628;
        public static final int ll_head_where_line2=2131363629;
        public static final int ll_head_where_previous;
        public static final int ll_head_where_w_bt_title;
        public static final int ll_header_tips_info;
        public static final int ll_home_list=2131363633;
        public static final int ll_identity_type_1_default;
        public static final int ll_identity_type_1_selected;
        public static final int ll_identity_type_2_default;
        public static final int ll_identity_type_2_selected;
        public static final int ll_image_download_main;
        public static final int ll_instagram_url_left_actived;
        public static final int ll_instagram_url_left_def;
        public static final int ll_instagram_url_left_main;
        public static final int ll_instagram_url_right_actived;
        public static final int ll_instagram_url_right_def;
        public static final int ll_instagram_url_right_main;
        public static final int ll_invitation_blessing_footer_is_bottom;
        public static final int ll_invitation_blessing_footer_loading_main;
        public static final int ll_invitation_detail_check_input_body=2131363647;
        public static final int ll_invitation_detail_check_input_main;
        public static final int ll_invitation_detail_input_main;
        public static final int ll_invitation_detail_item_main;
        public static final int ll_invitation_detail_pic_trim_back;
        public static final int ll_invitation_detail_pic_trim_btn_fun_main;
        public static final int ll_invitation_detail_pic_trim_main;
        public static final int ll_invitation_detail_pic_trim_show_2=2131363654;
        public static final int ll_invitation_detail_pic_trim_top_head;
        public static final int ll_invitation_detail_review;
        public static final int ll_invitation_detail_save_and_share_ok_main;
        public static final int ll_invitation_detail_save_ok_main;
        public static final int ll_invitation_detail_share_main;
        public static final int ll_invitation_item_text;
        public static final int ll_invitation_reply_footer_is_bottom;
        public static final int ll_invitation_reply_footer_loading_main;
        public static final int ll_invitation_reply_status_main;
        public static final int ll_invitation_set_type_footer_is_bottom;
        public static final int ll_invitation_set_type_footer_loading_main;
        public static final int ll_invitation_set_type_main;
        public static final int ll_invitation_share_list_footer_is_bottom;
        public static final int ll_invitation_share_list_footer_loading_main;
        public static final int ll_invitation_share_main;
        public static final int ll_invitation_type_footer_is_bottom;
        public static final int ll_invitation_type_footer_loading_main;
        public static final int ll_invitation_type_main;
        public static final int ll_is_fast_reply_msg_item_list;
        public static final int ll_is_fast_reply_msg_main;
        public static final int ll_is_like_0_main;
        public static final int ll_is_like_0_main_left;
        public static final int ll_is_like_0_main_right;
        public static final int ll_is_like_1_main;
        public static final int ll_is_like_1_main_left;
        public static final int ll_is_like_1_main_right;
        public static final int ll_is_like_loading;
        public static final int ll_is_new_msg_main;
        public static final int ll_is_no_read_top;
        public static final int ll_item_add_evaluate_pic_null;
        public static final int ll_item_msg_v2_main=2131363685;
        public static final int ll_item_reservation_feedback_list;
        public static final int ll_item_reservation_feedback_title_main;
        public static final int ll_leading_active;
        public static final int ll_leading_default;
        /**
         * This is 2131363690. The eight ll_left_2001_01 to ll_left_2018_02 names follow it
         * directly as 2131363691 to 2131363698, before any ll_left_descri_ name, because digits
         * sort before letters.
         */
        public static final int ll_left=2131363690;
        public static final int ll_left_2001_01=2131363691;
        public static final int ll_left_2001_02=2131363692;
        public static final int ll_left_2002_01=2131363693;
        public static final int ll_left_2002_02=2131363694;
        public static final int ll_left_2003_01=2131363695;
        public static final int ll_left_2003_02=2131363696;
        public static final int ll_left_2018_01=2131363697;
        public static final int ll_left_2018_02=2131363698;
        /**
         * The ll_left_descri_10 to ll_left_descri_17 groups come before ll_left_descri_1_ because
         * '0' through '7' sort before '_'. Within each group, the names keep the same character
         * order.
         */
        public static final int ll_left_descri_10_is_no_read_top;
        public static final int ll_left_descri_10_msg_main;
        public static final int ll_left_descri_10_msg_pic_list;
        public static final int ll_left_descri_11_is_no_read_top;
        public static final int ll_left_descri_11_msg_main;
        public static final int ll_left_descri_11_msg_pic_list;
        public static final int ll_left_descri_12_is_no_read_top;
        public static final int ll_left_descri_12_msg_main;
        public static final int ll_left_descri_13_btn_main;
        public static final int ll_left_descri_13_is_no_read_top;
        public static final int ll_left_descri_14_is_no_read_top;
        public static final int ll_left_descri_15_is_no_read_top;
        public static final int ll_left_descri_15_matchmaking_active;
        public static final int ll_left_descri_15_matchmaking_active_btn;
        public static final int ll_left_descri_16_is_no_read_top;
        public static final int ll_left_descri_16_msg_pic;
        public static final int ll_left_descri_17_is_no_read_top;
        public static final int ll_left_descri_17_msg_pic;
        /**
         * The ll_left_descri_1_ group starts only after the whole ll_left_descri_17 group, and
         * ll_left_descri_2_ follows it. A new name in this run must go where its characters place
         * it, or every later value shifts.
         */
        public static final int ll_left_descri_1_is_no_read_top;
        /**
         * This is 2131363718, which is 28 more than ll_left at 2131363690, and it sits 28 names
         * after ll_left.
         */
        public static final int ll_left_descri_1_msg=2131363718;
        public static final int ll_left_descri_2_is_no_read_top;
        public static final int ll_left_descri_2_msg_pic;
        public static final int ll_left_descri_3_is_no_read_top;
        public static final int ll_left_descri_3_link_show_msg_main;
        public static final int ll_left_descri_3_link_show_msg_pic_list;
        public static final int ll_left_descri_4_is_no_read_top;
        public static final int ll_left_descri_4_msg_pic;
        public static final int ll_left_descri_5_is_no_read_top;
        public static final int ll_left_descri_5_matchmakin_btn;
        public static final int ll_left_descri_5_matchmaking;
        public static final int ll_left_descri_6_contact_self;
        public static final int ll_left_descri_6_contact_self_btn;
        public static final int ll_left_descri_6_contact_self_btn_1;
        public static final int ll_left_descri_6_contact_self_btn_2;
        public static final int ll_left_descri_6_contact_self_btn_3;
        public static final int ll_left_descri_6_is_no_read_top;
        public static final int ll_left_descri_7_is_no_read_top;
        public static final int ll_left_descri_7_msg_main;
        public static final int ll_left_descri_7_msg_pic_list;
        public static final int ll_left_descri_8_is_no_read_top;
        public static final int ll_left_descri_8_msg_main;
        public static final int ll_left_descri_8_msg_pic_list;
        public static final int ll_left_descri_9_is_no_read_top;
        public static final int ll_left_descri_9_msg_main;
        public static final int ll_left_descri_9_msg_pic_list;
        public static final int ll_left_descri_hide_is_no_read_top;
        /**
         * This is 2131363745. It is 27 more than ll_left_descri_1_msg at 2131363718 and 27 names
         * after it, since "hide" sorts after every digit-numbered group.
         */
        public static final int ll_left_descri_hide_msg=2131363745;
        public static final int ll_left_descri_type_13_main;
        public static final int ll_like;
        public static final int ll_like_0_top;
        public static final int ll_like_1_top;
        public static final int ll_like_count;
        public static final int ll_like_def;
        public static final int ll_like_home_02_left_main;
        public static final int ll_like_home_02_right_main;
        public static final int ll_like_home_02_str_left=2131363754;
        public static final int ll_like_home_02_str_right=2131363755;
        public static final int ll_like_home_advert_sidebar_info_close_main;
        public static final int ll_like_home_advert_sidebar_info_main;
        public static final int ll_like_home_list_01;
        public static final int ll_like_home_list_02;
        public static final int ll_like_home_list_03;
        public static final int ll_like_home_list_advert;
        public static final int ll_like_home_list_tmp=2131363762;
        public static final int ll_like_selected;
        public static final int ll_like_v2_0_top;
        public static final int ll_like_v2_1_top;
        public static final int ll_live_stream_tips_main;
        public static final int ll_loading;
        public static final int ll_login;
        public static final int ll_login_and_reg_reg;
        /**
         * This is 2131363770 and ll_login_main_02 is 2131363771. ll_login_prev follows them, and
         * ll_loginout_ names come after all ll_login_ names because '_' sorts before 'o'.
         */
        public static final int ll_login_main=2131363770;
        public static final int ll_login_main_02=2131363771;
        public static final int ll_login_prev;
        public static final int ll_loginout_bottom_main;
        public static final int ll_loginout_main;
        /**
         * The ll_m_point_ names come before the ll_m_points_ names because '_' sorts before 's'.
         * The seven check-day names follow in digit order, then the "all" name.
         */
        public static final int ll_m_point_check_day_main;
        public static final int ll_m_point_reg_and_login_main;
        public static final int ll_m_points_check_day_1_main;
        public static final int ll_m_points_check_day_2_main;
        public static final int ll_m_points_check_day_3_main;
        public static final int ll_m_points_check_day_4_main;
        public static final int ll_m_points_check_day_5_main;
        public static final int ll_m_points_check_day_6_main;
        public static final int ll_m_points_check_day_7_main;
        public static final int ll_m_points_check_day_all_main;
        public static final int ll_main;
        /**
         * This is 2131363786. It sits between ll_main and ll_map_main because "main" sorts before
         * "map" at the third letter.
         */
        public static final int ll_main_tab_prev=2131363786;
        public static final int ll_map_main;
        public static final int ll_matchmaking_active_close;
        /**
         * From here to ll_matchmaking_active_w_id_list_head, every shown value still fits the step
         * of one. For example, this is 2131363789 and ll_matchmaking_active_more_info_bt is
         * 2131363791, two names later.
         */
        public static final int ll_matchmaking_active_main=2131363789;
        public static final int ll_matchmaking_active_more_info;
        public static final int ll_matchmaking_active_more_info_bt=2131363791;
        public static final int ll_matchmaking_active_more_info_close;
        public static final int ll_matchmaking_active_more_info_descri=2131363793;
        public static final int ll_matchmaking_active_more_info_main;
        public static final int ll_matchmaking_active_more_info_s_id_list=2131363795;
        public static final int ll_matchmaking_active_more_info_s_id_list_main;
        public static final int ll_matchmaking_active_more_info_studio=2131363797;
        public static final int ll_matchmaking_active_more_info_title=2131363798;
        public static final int ll_matchmaking_active_more_info_w_id_list=2131363799;
        public static final int ll_matchmaking_active_more_info_w_id_list_main;
        public static final int ll_matchmaking_active_s_id_list_clear;
        public static final int ll_matchmaking_active_s_id_list_close;
        public static final int ll_matchmaking_active_s_id_list_head=2131363803;
        public static final int ll_matchmaking_active_s_id_list_items_main;
        public static final int ll_matchmaking_active_s_id_list_main;
        /**
         * This is 2131363806. Names are sorted exactly as spelled, so this one falls after the
         * s_id_list names and before the w_id_list names.
         */
        public static final int ll_matchmaking_active_slected_main=2131363806;
        public static final int ll_matchmaking_active_w_id_list_clear;
        public static final int ll_matchmaking_active_w_id_list_close;
        public static final int ll_matchmaking_active_w_id_list_head=2131363809;
        public static final int ll_matchmaking_active_w_id_list_items_main;
        public static final int ll_matchmaking_active_w_id_list_main;
        public static final int ll_matchmaking_add_ok;
        public static final int ll_matchmaking_bs_list;
        public static final int ll_matchmaking_bt_list;
        public static final int ll_matchmaking_data_menu_main;
        public static final int ll_matchmaking_data_menu_main_1;
        public static final int ll_matchmaking_data_menu_main_2;
        public static final int ll_matchmaking_data_menu_main_3;
        public static final int ll_matchmaking_detail_all_studio_list_head;
        public static final int ll_matchmaking_detail_all_studio_list_main;
        public static final int ll_matchmaking_detail_all_studio_list_more;
        public static final int ll_matchmaking_detail_bs;
        public static final int ll_matchmaking_detail_bt;
        public static final int ll_matchmaking_detail_candidate_studio_list_head;
        public static final int ll_matchmaking_detail_candidate_studio_list_main;
        public static final int ll_matchmaking_detail_candidate_studio_list_more;
        public static final int ll_matchmaking_detail_data_symd;
        public static final int ll_matchmaking_detail_descri;
        public static final int ll_matchmaking_detail_dress_demand;
        public static final int ll_matchmaking_detail_dress_sets;
        public static final int ll_matchmaking_detail_dv;
        public static final int ll_matchmaking_detail_overall_shape;
        public static final int ll_matchmaking_detail_pr;
        public static final int ll_matchmaking_detail_shape_sets;
        public static final int ll_matchmaking_detail_shoes_color;
        public static final int ll_matchmaking_detail_shoes_style;
        public static final int ll_matchmaking_detail_tl;
        public static final int ll_matchmaking_detail_wedding_ceremony;
        public static final int ll_matchmaking_detail_wedding_meal;
        public static final int ll_matchmaking_detail_wedding_period;
        public static final int ll_matchmaking_detail_wedding_site;
        public static final int ll_matchmaking_detail_wedding_style;
        public static final int ll_matchmaking_detail_wedding_table_number;
        public static final int ll_matchmaking_dress_demand_list;
        public static final int ll_matchmaking_dress_sets_list;
        public static final int ll_matchmaking_dv_list;
        public static final int ll_matchmaking_first_close;
        public static final int ll_matchmaking_main;
        public static final int ll_matchmaking_more_info_bs;
        public static final int ll_matchmaking_more_info_bt=2131363850;
        public static final int ll_matchmaking_more_info_close;
        public static final int ll_matchmaking_more_info_descri;
        public static final int ll_matchmaking_more_info_dress_demand;
        public static final int ll_matchmaking_more_info_dress_sets;
        public static final int ll_matchmaking_more_info_dv;
        public static final int ll_matchmaking_more_info_main;
        public static final int ll_matchmaking_more_info_overall_shape;
        public static final int ll_matchmaking_more_info_pr;
        public static final int ll_matchmaking_more_info_shape_sets;
        public static final int ll_matchmaking_more_info_shoes_color;
        public static final int ll_matchmaking_more_info_shoes_style;
        public static final int ll_matchmaking_more_info_symd=2131363862;
        public static final int ll_matchmaking_more_info_tl;
        public static final int ll_matchmaking_more_info_wedding_ceremony;
        public static final int ll_matchmaking_more_info_wedding_meal;
        public static final int ll_matchmaking_more_info_wedding_period;
        public static final int ll_matchmaking_more_info_wedding_site;
        public static final int ll_matchmaking_more_info_wedding_style;
        public static final int ll_matchmaking_more_info_wedding_table_number;
        public static final int ll_matchmaking_overall_shape_list;
        public static final int ll_matchmaking_pr_list;
        public static final int ll_matchmaking_shape_sets_list;
        public static final int ll_matchmaking_shoes_color_list;
        public static final int ll_matchmaking_shoes_style_list;
        public static final int ll_matchmaking_status_3_flag_list;
        public static final int ll_matchmaking_tl_list;
        public static final int ll_matchmaking_wedding_ceremony_list;
        public static final int ll_matchmaking_wedding_meal_list;
        public static final int ll_matchmaking_wedding_period_list;
        public static final int ll_matchmaking_wedding_site_list;
        public static final int ll_matchmaking_wedding_style_list;
        public static final int ll_matchmaking_wedding_table_number_list;
        public static final int ll_matchmaking_where_multi_not_selected;
        public static final int ll_matchmaking_where_multi_selected;
        public static final int ll_matchmaking_where_other;
        public static final int ll_matchmaking_where_single_not_selected;
        public static final int ll_matchmaking_where_single_selected;
        public static final int ll_me_msg_pic;
        public static final int ll_msg_detail_active_info_btn_left_def;
        public static final int ll_msg_detail_active_info_btn_left_disable;
        public static final int ll_msg_detail_active_info_btn_left_tips_main;
        public static final int ll_msg_detail_active_info_btn_middle_def;
        public static final int ll_msg_detail_active_info_btn_middle_disable;
        public static final int ll_msg_detail_active_info_btn_right_def;
        public static final int ll_msg_detail_active_info_btn_right_disable;
        public static final int ll_msg_detail_active_info_btn_right_tips_main;
        public static final int ll_msg_detail_active_info_main;
        public static final int ll_msg_detail_bottom_input_top_tips;
        public static final int ll_msg_detail_prev;
        public static final int ll_msg_detail_resveration_tips_main;
        public static final int ll_msg_detail_resveration_tips_main_role1;
        public static final int ll_msg_detail_resveration_tips_main_role2;
        public static final int ll_msg_input_fun;
        /**
         * This is 2131363904, which is 118 more than ll_main_tab_prev at 2131363786, and it sits
         * 118 names after it.
         */
        public static final int ll_msg_input_main=2131363904;
        public static final int ll_msg_input_other_main;
        public static final int ll_msg_list_bt_search;
        public static final int ll_msg_list_home_tab_tips;
        public static final int ll_msg_list_recovery_main;
        public static final int ll_msg_list_v2_ad_after;
        public static final int ll_msg_list_v2_ad_before;
        public static final int ll_msg_list_v2_footer_is_bottom;
        public static final int ll_msg_list_v2_footer_loading_main;
        public static final int ll_my_basic_bt_list_clear;
        public static final int ll_my_basic_bt_list_close;
        public static final int ll_my_basic_bt_list_head=2131363915;
        public static final int ll_my_basic_bt_list_items_main;
        /**
         * This is 2131363917 and ll_my_basic_bt_list_head is 2131363915. The one name between
         * them, ll_my_basic_bt_list_items_main, takes the value in between.
         */
        public static final int ll_my_basic_bt_list_main=2131363917;
        public static final int ll_my_invitation_go;
        public static final int ll_my_invitation_reply_back;
        public static final int ll_my_invitation_reply_list_del;
        public static final int ll_my_invitation_share_list_del;
        public static final int ll_my_invitation_share_list_prev;
        public static final int ll_my_invitation_type_back;
        public static final int ll_my_invitation_type_to_feedback;
        public static final int ll_my_matchmaking_item_bottom_info_close_main;
        public static final int ll_my_matchmaking_item_bottom_info_open_main;
        public static final int ll_my_matchmaking_item_top_business_type_title_main;
        public static final int ll_my_matchmaking_list_by_flag_1_selected_main;
        public static final int ll_my_matchmaking_list_footer_is_bottom;
        public static final int ll_my_matchmaking_list_footer_loading_main;
        public static final int ll_my_matchmaking_list_head_add;
        public static final int ll_my_matchmaking_list_prev;
        public static final int ll_my_matchmaking_menu_by_flag_1_no_data;
        public static final int ll_my_matchmaking_menu_by_flag_1_studo_list;
        public static final int ll_my_matchmaking_menu_by_flag_99_close;
        public static final int ll_my_matchmaking_menu_by_flag_studo_list_close;
        public static final int ll_my_self_home_tab_tips;
        public static final int ll_my_task_center_back;
        public static final int ll_my_task_center_head_info_main;
        public static final int ll_my_task_center_list_main;
        public static final int ll_my_task_center_store_main;
        public static final int ll_my_task_center_to_notice;
        public static final int ll_my_task_point_change_back;
        public static final int ll_my_task_point_change_center_main;
        public static final int ll_my_task_point_change_to_notice;
        public static final int ll_my_task_point_record_back;
        public static final int ll_my_task_point_record_center_main;
        public static final int ll_my_task_point_record_to_notice;
        public static final int ll_my_task_store_back;
        public static final int ll_my_task_store_detail_back;
        public static final int ll_my_task_store_to_notice;
        public static final int ll_myself_basic_back;
        public static final int ll_myself_like_and_metchmaking_main;
        public static final int ll_myself_like_main=2131363954;
        public static final int ll_myself_like_main_1;
        public static final int ll_myself_main;
        public static final int ll_myself_matchmaking_main_1;
        public static final int ll_myself_pwd_back;
        public static final int ll_myself_question;
        public static final int ll_myself_question_back;
        public static final int ll_myself_role1_basic_info_main;
        public static final int ll_myself_service;
        public static final int ll_myself_shopping_center_role1;
        public static final int ll_myself_system_notice_prev;
        public static final int ll_myself_task_center_role1;
        public static final int ll_myself_update_base_info;
        public static final int ll_myself_update_pwd;
        public static final int ll_mysqlf_wedding_have_data_main;
        public static final int ll_mysqlf_wedding_no_data_main;
        /**
         * The ll_nav_ digit names come before ll_nav_bt2004_home and the other letter names
         * because digits sort before letters. ll_nav_2 is 2131363971 and ll_nav_3 is 2131363972.
         */
        public static final int ll_nav_1;
        public static final int ll_nav_2=2131363971;
        public static final int ll_nav_3=2131363972;
        public static final int ll_nav_4;
        public static final int ll_nav_5;
        public static final int ll_nav_bt2004_home;
        public static final int ll_nav_new;
        public static final int ll_nav_new_role2;
        public static final int ll_nav_raiders;
        public static final int ll_nav_role2_1;
        public static final int ll_nav_role2_2;
        public static final int ll_nav_role2_3;
        public static final int ll_nav_role2_4;
        public static final int ll_new_items_show;
        public static final int ll_next_btn_bottom;
        public static final int ll_next_btn_bottom_def;
        public static final int ll_no_data;
        public static final int ll_none;
        public static final int ll_not_login;
        public static final int ll_notice;
        public static final int ll_ob_list;
        public static final int ll_offer_info_back;
        public static final int ll_offer_info_main;
        public static final int ll_offer_info_ok_show;
        /**
         * This is 2131363994 and ll_offer_item_del_show_main is 2131363995. "info" sorts before
         * "item" at the second letter.
         */
        public static final int ll_offer_info_show_main=2131363994;
        public static final int ll_offer_item_del_show_main=2131363995;
        public static final int ll_offer_list_footer_is_bottom;
        public static final int ll_offer_list_footer_loading_main;
        public static final int ll_offer_list_head_add;
        public static final int ll_offer_list_prev;
        public static final int ll_open_budget_fun_main;
        public static final int ll_open_link_main;
        /**
         * This is 2131364002. ll_pl_where_list, four names on, is 2131364006.
         */
        public static final int ll_other_where_list=2131364002;
        public static final int ll_other_where_main;
        public static final int ll_pic_list;
        public static final int ll_pic_show;
        public static final int ll_pl_where_list=2131364006;
        public static final int ll_pl_where_main;
        public static final int ll_pn_where_list;
        public static final int ll_podt_subject_reply_footer_more;
        public static final int ll_point_store_list_footer_is_bottom;
        public static final int ll_point_store_list_footer_loading_main;
        public static final int ll_point_store_to_task_center;
        public static final int ll_point_store_to_task_point_change;
        public static final int ll_point_store_to_task_point_record;
        public static final int ll_pop_offer_info_main;
        public static final int ll_popup_open_browser=2131364016;
        /**
         * This is the last and highest value, 2131364017. It is 421 more than ll_first_loading at
         * 2131363596, and there are exactly 421 names between the two.
         */
        public static final int ll_popup_pic_share=2131364017;
    }

}
