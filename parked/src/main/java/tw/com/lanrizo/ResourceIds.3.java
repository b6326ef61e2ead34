package tw.com.lanrizo;

/**
 * Holder for integer ids, grouped in nested classes so callers write ResourceIds.ViewIds.name. The
 * outer class is final, so the id table can't be extended by subclassing; new groups go in as
 * further nested classes.
 */
public final class ResourceIds {

	// View ids used by the layouts.
	public static final class ViewIds {
		/**
		 * Fields are sorted by name in plain character-code order, and the explicit values rise by
		 * exactly one per field in that declaration order. Adding, removing or renaming a field in
		 * the middle therefore moves every later value by one, so the list and its numbers have to
		 * change together.
		 */
		public static final int iv_add_reservation_studio_info_in;
		public static final int iv_advert_mask;
		public static final int iv_advert_pic;
		public static final int iv_advert_top_cover;
		public static final int iv_advert_top_pic;
		/**
		 * This is the lowest explicit value in the group and serves as the reference for the rest:
		 * a field n places below this one carries 2131362742 + n.
		 */
		public static final int iv_alert_message = 2131362742;
		public static final int iv_apple_members_clause;
		public static final int iv_apple_spinner;
		public static final int iv_ask_multiple_pic;
		public static final int iv_back;
		public static final int iv_back_guide;
		public static final int iv_big_bottom;
		public static final int iv_big_pic;
		public static final int iv_bottom_joint_show_btn;
		public static final int iv_bottom_line;
		public static final int iv_bt2004_home_hs2li;
		/**
		 * Worked check of the step-of-one rule: this field is eleven places after
		 * iv_alert_message, and 2131362742 + 11 = 2131362753.
		 */
		public static final int iv_bt2004_home_hs2li_last_item = 2131362753;
		public static final int iv_bt2004_home_hs2li_last_item_service1 = 2131362754;
		public static final int iv_bt2004_home_hs2li_pic_link_service2;
		public static final int iv_bt2004_home_hs2li_service1;
		public static final int iv_bt2004_home_hs2pic3li_1;
		public static final int iv_bt2004_home_hs2pic3li_2;
		public static final int iv_bt2004_home_hs2pic3li_3;
		public static final int iv_bt2004_home_hs2pic3li_active_border;
		public static final int iv_bt2004_home_hs2pic3li_last_item = 2131362761;
		public static final int iv_bt2004_home_hss1li = 2131362762;
		public static final int iv_bt2004_home_hss1li_editor_info_main_v2;
		public static final int iv_bt2004_home_hss1li_left = 2131362764;
		public static final int iv_bt2004_home_hss1li_right = 2131362765;
		public static final int iv_bt2004_home_hss1li_sub_v2 = 2131362766;
		public static final int iv_bt2004_home_hss1li_v2;
		public static final int iv_bt2004_home_list_horizontal_show_2_pic_3 = 2131362768;
		public static final int iv_bt2004_home_list_hs1l = 2131362769;
		public static final int iv_bt2004_home_list_hs2l = 2131362770;
		public static final int iv_bt2004_home_list_hs2l_service1;
		public static final int iv_bt2004_home_list_hs2l_service2;
		public static final int iv_bt2004_home_list_ss4l = 2131362773;
		public static final int iv_bt2004_home_list_ts3l_line = 2131362774;
		public static final int iv_bt2004_home_list_ts3l_pic_link_1;
		public static final int iv_bt2004_home_list_ts3l_pic_link_2;
		public static final int iv_bt2004_home_list_ts3l_pic_link_3;
		public static final int iv_bt2004_home_list_vs3l = 2131362778;
		public static final int iv_bt2004_home_ss4_list_item_1_pic;
		public static final int iv_bt2004_home_ss4_list_item_2_pic;
		public static final int iv_bt2004_home_ss4_list_item_3_pic;
		public static final int iv_bt2004_home_ss4_list_item_4_pic;
		public static final int iv_bt2004_home_vs3l_pic;
		/**
		 * Fields with an initializer are compile-time constants. Their values are copied into
		 * every class that reads them, and they may be used as switch case labels. Changing one
		 * means recompiling those readers, not just this file. Same step rule: 42 places after
		 * iv_alert_message gives 2131362742 + 42 = 2131362784.
		 */
		public static final int iv_bt_list = 2131362784;
		public static final int iv_budget_add_other_close;
		public static final int iv_business_feedback_close;
		public static final int iv_business_feedback_loading;
		public static final int iv_business_home_list_01_icon;
		public static final int iv_business_home_list_title_01_icon;
		public static final int iv_business_home_list_title_02_icon;
		public static final int iv_business_home_list_title_03_icon;
		public static final int iv_business_service_list_product_left_border;
		public static final int iv_business_service_list_product_left_pic;
		public static final int iv_business_service_list_product_right_border;
		public static final int iv_business_service_list_product_right_pic;
		public static final int iv_business_type_list_border;
		public static final int iv_business_type_list_item;
		public static final int iv_business_type_list_v2_show_type1_border;
		public static final int iv_business_type_list_v2_show_type1_cover = 2131362799;
		public static final int iv_business_type_list_v2_show_type1_item;
		public static final int iv_business_type_list_v2_show_type2_item;
		public static final int iv_business_type_sub_list_item;
		public static final int iv_business_type_sub_list_item_is_hot;
		public static final int iv_business_video_footer_loading = 2131362804;
		public static final int iv_business_works_footer_loading = 2131362805;
		public static final int iv_business_works_item_placeholder;
		public static final int iv_business_works_list_recommend_dot_1;
		public static final int iv_business_works_list_recommend_dot_2;
		public static final int iv_business_works_list_recommend_dot_3;
		public static final int iv_business_works_list_recommend_dot_4;
		public static final int iv_business_works_list_recommend_pic;
		public static final int iv_business_works_list_recommend_placeholder;
		public static final int iv_clause_version_status_1;
		public static final int iv_clause_version_status_2;
		public static final int iv_close_guide;
		public static final int iv_close_stickers;
		public static final int iv_consultant_info_pic_target;
		public static final int iv_consultant_info_pic_target2 = 2131362818;
		public static final int iv_contact_self_weddingday;
		public static final int iv_corporation_fb_url;
		public static final int iv_corporation_home_joint_service_main_bg;
		public static final int iv_corporation_home_joint_service_pic;
		public static final int iv_corporation_home_studio_studio_pic;
		public static final int iv_corporation_home_top_back;
		public static final int iv_corporation_home_top_cover_pic;
		public static final int iv_corporation_home_top_cover_pic_show;
		public static final int iv_corporation_home_top_pic;
		public static final int iv_corporation_home_top_pic_mask;
		public static final int iv_corporation_home_venue_mask;
		public static final int iv_corporation_home_venue_pic;
		public static final int iv_corporation_instagram_url;
		public static final int iv_corporation_joint_service_detail_studio_cover_pic;
		public static final int iv_corporation_studio_main_bg;
		public static final int iv_corporation_studio_pic;
		public static final int iv_corporation_web_url;
		public static final int iv_count_bottom_line;
		public static final int iv_count_bottom_line_product;
		public static final int iv_count_top_line;
		public static final int iv_count_top_line_product;
		public static final int iv_cover_pic;
		public static final int iv_cover_pic2;
		public static final int iv_cover_pic2_ad_after;
		public static final int iv_cover_pic2_ad_before;
		public static final int iv_cover_pic3;
		public static final int iv_cover_pic3_1;
		public static final int iv_cover_pic3_1_ad_after;
		public static final int iv_cover_pic3_1_ad_before;
		public static final int iv_cover_pic3_2;
		public static final int iv_cover_pic3_2_ad_after;
		public static final int iv_cover_pic3_2_ad_before;
		/**
		 * '_' has a higher character code than '3', so iv_cover_pic_2 sorts after every
		 * iv_cover_pic3 name rather than next to iv_cover_pic2. Being 109 places after
		 * iv_alert_message, it carries 2131362742 + 109 = 2131362851.
		 */
		public static final int iv_cover_pic_2 = 2131362851;
		public static final int iv_cover_pic_ad_after;
		public static final int iv_cover_pic_ad_before;
		public static final int iv_cover_pic_bottom;
		public static final int iv_cover_pic_by_role1;
		public static final int iv_cover_pic_by_role2;
		public static final int iv_cover_pic_loading_by_role1;
		public static final int iv_cover_pic_loading_by_role2;
		public static final int iv_cover_pic_show_by_role1;
		public static final int iv_cover_pic_show_by_role2;
		public static final int iv_covid_precaution_bottom_id_1_icon;
		public static final int iv_covid_precaution_bottom_id_2_icon;
		public static final int iv_covid_precaution_bottom_id_3_icon;
		public static final int iv_covid_precaution_bottom_top_close;
		public static final int iv_covid_precaution_info_bottom_top_close;
		public static final int iv_covid_precaution_info_item_sbu_change_show;
		public static final int iv_covid_precaution_info_list_1;
		public static final int iv_covid_precaution_info_list_2;
		public static final int iv_covid_precaution_info_list_3;
		public static final int iv_covid_precaution_item_bottom_top_close;
		public static final int iv_covid_precaution_item_title_1 = 2131362871;
		public static final int iv_covid_precaution_item_title_2 = 2131362872;
		public static final int iv_covid_precaution_item_title_3 = 2131362873;
		public static final int iv_descri_home_bottom;
		public static final int iv_evaluate_loading;
		public static final int iv_evaluate_pic;
		public static final int iv_evaluate_pic_1;
		public static final int iv_evaluate_pic_2;
		public static final int iv_evaluate_pic_3;
		public static final int iv_evaluate_start02_01;
		public static final int iv_guide_pic = 2131362881;
		public static final int iv_head_active_info_pic;
		public static final int iv_icon_myself_question = 2131362883;
		public static final int iv_icon_myself_service;
		public static final int iv_identity_type = 2131362885;
		public static final int iv_invitation_blessing_delete_pic;
		public static final int iv_invitation_blessing_footer_loading = 2131362887;
		public static final int iv_invitation_delete_pic;
		public static final int iv_invitation_detail_check_status_1;
		public static final int iv_invitation_detail_check_status_2;
		public static final int iv_invitation_detail_input_share_pic;
		public static final int iv_invitation_detail_item_pic;
		public static final int iv_invitation_detail_item_pic_default;
		public static final int iv_invitation_detail_item_pic_loading;
		public static final int iv_invitation_detail_item_pic_need_retry;
		public static final int iv_invitation_detail_item_share_pic_loading;
		public static final int iv_invitation_detail_page_pic;
		public static final int iv_invitation_detail_pic_trim_bottom = 2131362898;
		public static final int iv_invitation_detail_pic_trim_left;
		public static final int iv_invitation_detail_pic_trim_page_preview;
		public static final int iv_invitation_detail_pic_trim_right = 2131362901;
		public static final int iv_invitation_detail_pic_trim_show;
		public static final int iv_invitation_detail_pic_trim_top;
		public static final int iv_invitation_detail_pic_trim_x1y1x2y2;
		public static final int iv_invitation_reply_delete_pic;
		public static final int iv_invitation_reply_footer_loading = 2131362906;
		public static final int iv_invitation_set_type_footer_loading = 2131362907;
		public static final int iv_invitation_set_type_pic;
		public static final int iv_invitation_share_list_footer_loading = 2131362909;
		public static final int iv_invitation_share_pic;
		public static final int iv_invitation_type_footer_loading = 2131362911;
		public static final int iv_invitation_type_pic;
		public static final int iv_invitation_type_tag_pic;
		public static final int iv_ir_tag;
		public static final int iv_is_like_loading;
		public static final int iv_item_add_evaluate_pic_del;
		public static final int iv_item_add_evaluate_pic_null = 2131362917;
		public static final int iv_item_add_evaluate_pic_show;
		public static final int iv_leading_active_pic;
		/**
		 * Two-digit numbers sort ahead of one-digit ones here because '0' comes before '_'. So the
		 * _10_ to _17_ entries precede iv_left_descri_1_target, and _2_ follows _17_. New numbered
		 * entries go by that character order, not by numeric value, or the step-of-one numbering
		 * stops lining up.
		 */
		public static final int iv_left_descri_10_msg_pic_image;
		public static final int iv_left_descri_10_msg_pic_image_placeholder;
		public static final int iv_left_descri_10_target;
		public static final int iv_left_descri_10_target2;
		public static final int iv_left_descri_11_msg_pic_image;
		public static final int iv_left_descri_11_msg_pic_image_placeholder;
		public static final int iv_left_descri_11_target;
		public static final int iv_left_descri_11_target2;
		public static final int iv_left_descri_12_target;
		public static final int iv_left_descri_12_target2;
		public static final int iv_left_descri_13_target;
		public static final int iv_left_descri_13_target2;
		public static final int iv_left_descri_15_target;
		public static final int iv_left_descri_15_target2;
		public static final int iv_left_descri_16_msg_pic_placeholder;
		public static final int iv_left_descri_16_target;
		public static final int iv_left_descri_16_target2;
		public static final int iv_left_descri_17_msg_pic_placeholder;
		public static final int iv_left_descri_17_target;
		public static final int iv_left_descri_17_target2;
		public static final int iv_left_descri_1_target;
		public static final int iv_left_descri_1_target2;
		public static final int iv_left_descri_2_msg_pic_placeholder;
		public static final int iv_left_descri_2_target;
		public static final int iv_left_descri_2_target2;
		public static final int iv_left_descri_3_target;
		public static final int iv_left_descri_3_target2;
		public static final int iv_left_descri_4_msg_pic_placeholder;
		public static final int iv_left_descri_4_target;
		public static final int iv_left_descri_4_target2;
		public static final int iv_left_descri_5_target;
		public static final int iv_left_descri_5_target2;
		public static final int iv_left_descri_6_contact_self_title_icon;
		public static final int iv_left_descri_6_target;
		public static final int iv_left_descri_6_target2;
		public static final int iv_left_descri_7_msg_pic_image;
		public static final int iv_left_descri_7_msg_pic_image_placeholder;
		public static final int iv_left_descri_7_target;
		public static final int iv_left_descri_7_target2;
		public static final int iv_left_descri_8_msg_pic_image;
		public static final int iv_left_descri_8_msg_pic_image_placeholder;
		public static final int iv_left_descri_8_target;
		public static final int iv_left_descri_8_target2;
		public static final int iv_left_descri_9_msg_pic_image;
		public static final int iv_left_descri_9_msg_pic_image_placeholder;
		public static final int iv_left_descri_9_target;
		public static final int iv_left_descri_9_target2;
		public static final int iv_left_descri_hide_target;
		public static final int iv_left_descri_hide_target2;
		public static final int iv_like_home_advert_sidebar_info_close;
		public static final int iv_like_home_list_01;
		public static final int iv_like_home_list_02;
		public static final int iv_like_home_list_03;
		public static final int iv_like_home_list_tmp = 2131362973;
		public static final int iv_live_stream_live_tips;
		public static final int iv_loading;
		public static final int iv_login_and_reg_advert;
		public static final int iv_login_and_reg_apple;
		public static final int iv_login_and_reg_fb;
		public static final int iv_m_points_add_check_day_task_ok_main = 2131362979;
		public static final int iv_m_points_bg_pic_link;
		public static final int iv_m_points_check_day_1_is_end;
		public static final int iv_m_points_check_day_2_is_end;
		public static final int iv_m_points_check_day_3_is_end;
		public static final int iv_m_points_check_day_4_is_end;
		public static final int iv_m_points_check_day_5_is_end;
		public static final int iv_m_points_check_day_6_is_end;
		public static final int iv_m_points_check_day_7_bg;
		public static final int iv_m_points_check_day_7_is_end;
		public static final int iv_m_points_goto_check_day;
		public static final int iv_m_points_mall_main = 2131362990;
		public static final int iv_mask_pic;
		public static final int iv_matchmaking_active_s_id_list_move;
		public static final int iv_matchmaking_active_s_id_list_pic;
		public static final int iv_matchmaking_active_s_id_list_pic_placeholder;
		public static final int iv_matchmaking_active_w_id_list_move;
		public static final int iv_matchmaking_active_w_id_list_pic;
		public static final int iv_matchmaking_active_w_id_list_pic_placeholder;
		public static final int iv_matchmaking_auto_reply;
		public static final int iv_matchmaking_detail_all_studio_list_bottom;
		public static final int iv_matchmaking_detail_candidate_studio_list_bottom;
		public static final int iv_matchmaking_where_multi_is_select = 2131363001;
		public static final int iv_matchmaking_where_multi_not_select = 2131363002;
		public static final int iv_matchmaking_where_single_is_select = 2131363003;
		public static final int iv_matchmaking_where_single_not_select = 2131363004;
		public static final int iv_members_clause;
		public static final int iv_msg_detail_active_info_btn_left_tips_pic;
		public static final int iv_msg_detail_active_info_btn_right_tips_pic;
		public static final int iv_msg_detail_active_not_receive_ticket_main;
		public static final int iv_msg_footer_loading = 2131363009;
		public static final int iv_msg_link_show_pic_image;
		public static final int iv_msg_link_show_placeholder;
		public static final int iv_msg_list_v2_footer_loading = 2131363012;
		public static final int iv_msg_stickers_list_1;
		public static final int iv_msg_stickers_list_2;
		public static final int iv_msg_stickers_list_3;
		public static final int iv_msg_stickers_list_4;
		public static final int iv_my_basic_bt_list_move;
		public static final int iv_my_invitation_type_badge_count;
		public static final int iv_my_invitation_type_guide_pic = 2131363019;
		public static final int iv_my_matchmaking_list_by_flag_1_not_selected;
		public static final int iv_my_matchmaking_list_by_flag_1_selected;
		public static final int iv_my_matchmaking_list_footer_loading = 2131363022;
		public static final int iv_my_matchmaking_menu_by_flag_1_studo_list_send;
		public static final int iv_my_matchmaking_menu_by_flag_99_jump_send;
		public static final int iv_my_matchmaking_menu_by_flag_studo_list_jump_send;
		public static final int iv_my_task_advert;
		public static final int iv_my_task_center_point_title = 2131363027;
		public static final int iv_my_task_center_point_value;
		public static final int iv_my_task_item_key_name_icon;
		public static final int iv_my_task_item_key_name_is_end;
		public static final int iv_my_task_item_key_name_point;
		public static final int iv_my_task_item_key_name_use;
		public static final int iv_my_task_point_change_point_title = 2131363033;
		public static final int iv_my_task_point_change_point_value;
		public static final int iv_my_task_point_record_point_title = 2131363035;
		public static final int iv_my_task_point_record_point_value;
		public static final int iv_my_task_store_point_title = 2131363037;
		public static final int iv_my_task_store_point_value;
		public static final int iv_myself_question = 2131363039;
		public static final int iv_myself_service = 2131363040;
		public static final int iv_myself_system_notice_footer_loading = 2131363041;
		public static final int iv_myself_update_base_info = 2131363042;
		public static final int iv_myself_update_pwd = 2131363043;
		public static final int iv_nav_1;
		public static final int iv_nav_2 = 2131363045;
		public static final int iv_nav_3 = 2131363046;
		public static final int iv_nav_4;
		public static final int iv_nav_5;
		public static final int iv_nav_bt2004_home;
		public static final int iv_nav_raiders;
		public static final int iv_nav_role2_1;
		public static final int iv_nav_role2_2;
		public static final int iv_nav_role2_3;
		public static final int iv_nav_role2_4;
		public static final int iv_new_ison;
		public static final int iv_no_data_icon;
		public static final int iv_no_data_title;
		public static final int iv_no_read_count;
		public static final int iv_offer_info_end_time;
		public static final int iv_offer_info_start_time;
		public static final int iv_offer_list_footer_loading = 2131363061;
		public static final int iv_open_stickers;
		public static final int iv_pic_ad_after;
		public static final int iv_pic_ad_before;
		public static final int iv_pic_placeholder;
		public static final int iv_placeholder;
		public static final int iv_point_store_list_footer_loading = 2131363067;
		public static final int iv_point_store_pic_link;
		public static final int iv_point_store_sold_out_status_1;
		public static final int iv_point_store_sold_out_status_2;
		public static final int iv_point_store_sold_out_status_3;
		public static final int iv_point_store_sold_out_status_4;
		public static final int iv_popup_element_title = 2131363073;
		public static final int iv_post_achievement_main_pic_link;
		public static final int iv_post_reply_by_id_close;
		public static final int iv_post_subject_by_more_pic;
		public static final int iv_post_subject_detail_favorites_guide;
		public static final int iv_post_subject_detail_reply_upload_img;
		public static final int iv_post_subject_favorites_count;
		public static final int iv_post_subject_footer_loading = 2131363080;
		public static final int iv_post_subject_home_info_cover_pic_by_role1;
		public static final int iv_post_subject_home_info_cover_pic_loading_by_role1;
		public static final int iv_post_subject_home_info_cover_pic_show_by_role1;
		public static final int iv_post_subject_home_track_guide;
		public static final int iv_post_subject_like_count;
		public static final int iv_post_subject_like_target_loading;
		public static final int iv_post_subject_notice_footer_loading = 2131363087;
		public static final int iv_post_subject_pic_1;
		public static final int iv_post_subject_pic_2;
		public static final int iv_post_subject_pic_3;
		public static final int iv_post_subject_reply_count;
		public static final int iv_post_subject_reply_descri;
		public static final int iv_post_subject_reply_descri_last;
		public static final int iv_post_subject_reply_footer_loading = 2131363094;
		public static final int iv_post_subject_reply_sub_footer_loading = 2131363095;
		public static final int iv_post_subject_reply_subloading = 2131363096;
		public static final int iv_post_subject_share_count;
		public static final int iv_post_subject_track_footer_loading = 2131363098;
		/**
		 * Another check on the numbering: 357 places after iv_alert_message gives 2131362742 + 357
		 * = 2131363099.
		 */
		public static final int iv_progress_icon = 2131363099;
		public static final int iv_reg_02_check_msg;
		public static final int iv_reg_03_advert;
		public static final int iv_reg_03_check_msg;
		public static final int iv_reg_04_check_msg;
		public static final int iv_reply_pic_review;
		public static final int iv_reply_pic_review_del;
		public static final int iv_resend;
		public static final int iv_reservation_detail_step_1_line;
		public static final int iv_reservation_detail_step_2_line;
		public static final int iv_reservation_feedback_cover_pic;
		public static final int iv_reservation_feedback_cover_pic2;
		public static final int iv_reservation_feedback_cover_pic3_1;
		public static final int iv_reservation_feedback_cover_pic3_2;
		public static final int iv_right_descri_10_msg_pic_image;
		public static final int iv_right_descri_10_msg_pic_image_placeholder;
		public static final int iv_right_descri_11_msg_pic_image;
		public static final int iv_right_descri_11_msg_pic_image_placeholder;
		public static final int iv_right_descri_16_alert_message;
		public static final int iv_right_descri_16_msg_pic_placeholder;
		public static final int iv_right_descri_16_resend;
		public static final int iv_right_descri_17_alert_message;
		public static final int iv_right_descri_17_msg_pic_placeholder;
		public static final int iv_right_descri_17_resend;
		public static final int iv_right_descri_1_alert_message;
		public static final int iv_right_descri_1_resend;
		public static final int iv_right_descri_2_alert_message;
		public static final int iv_right_descri_2_msg_pic_placeholder;
		public static final int iv_right_descri_2_resend;
		public static final int iv_right_descri_7_msg_pic_image;
		public static final int iv_right_descri_7_msg_pic_image_placeholder;
		public static final int iv_right_descri_8_msg_pic_image;
		public static final int iv_right_descri_8_msg_pic_image_placeholder;
		public static final int iv_right_descri_9_msg_pic_image;
		public static final int iv_right_descri_9_msg_pic_image_placeholder;
		public static final int iv_role1_set_weddingday_reservation_close;
		public static final int iv_service_ask_descri;
		public static final int iv_service_cover_pic;
		public static final int iv_service_cover_pic_border;
		public static final int iv_service_joint_bg;
		public static final int iv_service_joint_cover_pic;
		public static final int iv_service_list_active_info_pic_link;
		public static final int iv_service_list_border;
		public static final int iv_service_list_product_active_info_pic_link;
		public static final int iv_service_loading;
		public static final int iv_service_more_pic;
		public static final int iv_service_shipping_title_info_go;
	}
}
