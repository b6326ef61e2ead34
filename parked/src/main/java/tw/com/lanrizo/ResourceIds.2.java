package tw.com.lanrizo;

/**
 * Holds integer view identifiers in the nested class ViewIds. A static final int with a constant
 * initializer is copied into each class that reads it when that class is compiled. A changed value
 * here therefore reaches other classes only after they are recompiled too.
 */
public final class ResourceIds {
    /**
     * Names run in character-code order, and the assigned values go up by exactly one per declared
     * field in that same order. The number a name carries therefore follows from its position in
     * the list. A field added between two assigned neighbours has no free integer left for it.
     */
    public static final class ViewIds {
        /**
         * Fields with no initializer, like this one, are not constant expressions. They cannot be
         * used as switch case labels, and their values are not copied into other classes at
         * compile time.
         */
        public static final int fl_left_2001_02;
        public static final int fl_left_2002_01;
        public static final int fl_left_2002_02;
        public static final int fl_left_2003_01;
        public static final int fl_left_2003_02;
        public static final int fl_left_2018_01;
        public static final int fl_left_2018_02;
        public static final int fl_left_descri_10_msg_pic_image;
        public static final int fl_left_descri_11_msg_pic_image;
        public static final int fl_left_descri_16_msg_pic;
        public static final int fl_left_descri_17_msg_pic;
        public static final int fl_left_descri_2_msg_pic;
        public static final int fl_left_descri_4_msg_pic;
        public static final int fl_left_descri_7_msg_pic_image;
        public static final int fl_left_descri_8_msg_pic_image;
        public static final int fl_left_descri_9_msg_pic_image;
        public static final int fl_left_descri_hide_msg_check_vip_btn;
        public static final int fl_like_home_02_left;
        public static final int fl_like_home_02_right;
        /**
         * '_' (95) sorts before lowercase letters (97 and up). So fl_m_point_reg... comes before
         * fl_m_points_..., and fl_m_points_goto_check_day comes before fl_main.
         */
        public static final int fl_m_point_reg_and_login_main_link = 2131362288;
        public static final int fl_m_points_check_day_1_main;
        public static final int fl_m_points_check_day_2_main;
        public static final int fl_m_points_check_day_3_main;
        public static final int fl_m_points_check_day_4_main;
        public static final int fl_m_points_check_day_5_main;
        public static final int fl_m_points_check_day_6_main;
        public static final int fl_m_points_check_day_7_main;
        public static final int fl_m_points_goto_check_day;
        public static final int fl_main;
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
        public static final int fl_matchmaking_detail_all_studio_list_main;
        public static final int fl_matchmaking_detail_candidate_studio_list_main;
        public static final int fl_msg_detail_active_info_btn_left_main;
        public static final int fl_msg_detail_active_info_btn_middle_main;
        public static final int fl_msg_detail_active_info_btn_right_main;
        public static final int fl_msg_input_main;
        public static final int fl_msg_link_show_pic_image;
        /**
         * Eight fields after 2131362299 at fl_matchmaking_active_w_id_list_body, and 2131362307 −
         * 2131362299 = 8.
         */
        public static final int fl_my_basic_bt_list_body = 2131362307;
        public static final int fl_my_invitation_type_guide_main;
        public static final int fl_offer_info_end_time;
        public static final int fl_offer_info_start_time;
        public static final int fl_page_pic_list;
        public static final int fl_pic_show = 2131362312;
        public static final int fl_point_store_pic_link;
        public static final int fl_post_subject_pic_1;
        public static final int fl_post_subject_pic_2;
        public static final int fl_post_subject_pic_3;
        public static final int fl_reply_pic_review;
        public static final int fl_reservation_feedback_role1_pic_main = 2131362318;
        public static final int fl_right = 2131362319;
        public static final int fl_right_2001_01;
        public static final int fl_right_2001_02;
        public static final int fl_right_2002_01;
        public static final int fl_right_2002_02;
        public static final int fl_right_2003_01;
        public static final int fl_right_2003_02;
        public static final int fl_right_2018_01;
        public static final int fl_right_2018_02;
        public static final int fl_right_descri_10_msg_pic_image;
        public static final int fl_right_descri_11_msg_pic_image;
        public static final int fl_right_descri_16_msg_pic;
        public static final int fl_right_descri_17_msg_pic;
        public static final int fl_right_descri_2_msg_pic;
        public static final int fl_right_descri_7_msg_pic_image;
        public static final int fl_right_descri_8_msg_pic_image;
        public static final int fl_right_descri_9_msg_pic_image;
        public static final int fl_role_1_by_tolist_main_todolist;
        public static final int fl_service_cover_pic;
        public static final int fl_service_cover_pic_main = 2131362338;
        public static final int fl_service_more_pic;
        public static final int fl_service_top_info_main;
        public static final int fl_stickers_main;
        public static final int fl_store_eval_main;
        public static final int fl_studio_big_pic_main = 2131362343;
        public static final int fl_studio_home_service_product_left_pic;
        public static final int fl_studio_home_service_product_right_pic;
        public static final int fl_studio_home_topic_big_pic_main = 2131362346;
        public static final int fl_studio_main;
        public static final int fl_studio_service_list_product_left_pic;
        public static final int fl_studio_service_list_product_right_pic;
        public static final int fl_studio_service_main;
        public static final int fl_studio_video_main;
        public static final int fl_studio_works_all_list_main;
        public static final int fl_studio_works_list_main;
        public static final int fl_studio_works_main;
        public static final int fl_tab_top_main;
        public static final int fl_tables_number = 2131362356;
        public static final int fl_theme_pavilion_service_list_cover_pic_main = 2131362357;
        public static final int fl_theme_pavilion_studio_list_main = 2131362358;
        public static final int fl_theme_pavilion_top;
        public static final int fl_theme_pavilion_works_list_works_big_pic_main = 2131362360;
        public static final int fl_todolist_info_main;
        public static final int fl_todolist_info_type;
        public static final int fl_top_info_main;
        public static final int fl_top_topic;
        public static final int fl_topic_big_pic_main;
        public static final int fl_track_guide_post_subject_body;
        public static final int fl_track_guide_post_subject_main;
        public static final int fl_venue_table_reservation_guide;
        public static final int fl_version_update_main;
        public static final int fl_video_more_pic;
        public static final int fl_video_pic;
        public static final int fl_vip_check_type_1_main;
        public static final int fl_vip_items;
        public static final int fl_weddingday = 2131362374;
        public static final int fl_works_1;
        public static final int fl_works_2;
        public static final int fl_works_3;
        public static final int fl_works_big_pic_main;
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
         * The "fs_" names sort after "frameLayout" because 's' sorts after 'r'. The first name
         * here with a value, fs_studio_venue_info_pic_main = 2131362386, sits three fields after
         * 2131362383.
         */
        public static final int fs_matchmaking_active_s_id_list_pic_main;
        public static final int fs_matchmaking_active_w_id_list_pic_main;
        public static final int fs_studio_venue_info_pic_main = 2131362386;
        public static final int ghost_view = 2131362387;
        public static final int ghost_view_holder = 2131362388;
        public static final int gone = 2131362389;
        public static final int graph = 2131362390;
        public static final int graph_wrap = 2131362391;
        public static final int group_divider = 2131362392;
        public static final int groups = 2131362393;
        public static final int guide_multi_not_selected;
        public static final int guide_multi_selected;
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
        public static final int hs_bt2004_home_list_ss4l_sub_title_list_main;
        public static final int hs_bt2004_home_vs3l_title_tag_list = 2131362404;
        public static final int hs_business_type_list_head;
        public static final int hs_corporation_home_joint_service_main_list = 2131362406;
        public static final int hs_corporation_studio_main_list;
        public static final int hs_covid_precaution_main_list = 2131362408;
        public static final int hs_matchmaking_active_more_info_s_id_list_main;
        public static final int hs_matchmaking_active_more_info_w_id_list_main;
        public static final int hs_raiders_head_type_list;
        public static final int hs_studio_service_joint_list = 2131362412;
        public static final int hs_studio_service_more_list = 2131362413;
        public static final int hs_studio_video_more_list = 2131362414;
        public static final int hs_timelimit_service_main_list;
        public static final int hs_topic_tag_main;
        public static final int hybrid = 2131362417;
        public static final int ib_0101_01;
        public static final int ib_0101_01_like;
        public static final int ib_0101_02;
        public static final int ib_0101_02_like;
        public static final int ib_0101_03;
        public static final int ib_0101_03_like;
        public static final int ib_0102_01;
        public static final int ib_0102_01_like;
        public static final int ib_0102_02;
        public static final int ib_0102_02_like;
        public static final int ib_0102_03;
        public static final int ib_0102_03_like;
        public static final int ib_0201_01;
        public static final int ib_0201_01_like;
        public static final int ib_0201_02;
        public static final int ib_0201_02_like;
        public static final int ib_0201_03;
        public static final int ib_0201_03_like;
        public static final int ib_0202_01;
        public static final int ib_0202_01_like;
        public static final int ib_0202_02;
        public static final int ib_0202_02_like;
        public static final int ib_0202_03;
        public static final int ib_0202_03_like;
        public static final int ib_0301_01;
        public static final int ib_0301_01_like;
        public static final int ib_0301_02;
        public static final int ib_0301_02_like;
        public static final int ib_0302_01;
        public static final int ib_0302_01_like;
        /**
         * The digits in ib_2001, ib_2002, ib_2003 and ib_2018 belong to the names only. The values
         * are consecutive, 2131362448 to 2131362451, even though 2003 and 2018 differ by 15 in the
         * name.
         */
        public static final int ib_2001 = 2131362448;
        public static final int ib_2002 = 2131362449;
        public static final int ib_2003 = 2131362450;
        public static final int ib_2018 = 2131362451;
        public static final int ib_active_main_close;
        public static final int ib_active_main_link;
        public static final int ib_add_post_subject_new;
        public static final int ib_add_post_subject_new_close;
        public static final int ib_add_post_subject_new_pic_camera;
        public static final int ib_add_post_subject_new_pic_upload;
        public static final int ib_add_post_subject_new_text;
        public static final int ib_add_post_subject_pic;
        public static final int ib_add_post_subject_reply_pic;
        public static final int ib_advert_main_close;
        /**
         * "close" sorts before "link", so the close entries come first.
         * ib_advert_main_link_msg_list, six fields later, holds 2131362468 = 2131362462 + 6.
         */
        public static final int ib_advert_main_close_msg_list = 2131362462;
        public static final int ib_advert_main_close_msg_list_v2;
        public static final int ib_advert_main_close_myself_by_role1;
        public static final int ib_advert_main_close_myself_by_role2;
        public static final int ib_advert_main_close_todolist_list;
        public static final int ib_advert_main_link;
        public static final int ib_advert_main_link_msg_list = 2131362468;
        public static final int ib_advert_main_link_msg_list_v2;
        public static final int ib_advert_main_link_myself_by_role1;
        public static final int ib_advert_main_link_myself_by_role2;
        public static final int ib_advert_main_link_todolist_list;
        public static final int ib_apple_result_close;
        public static final int ib_ask = 2131362474;
        public static final int ib_bt2004_home_hs2li_studio_cover_pic_service2;
        public static final int ib_bt2004_home_hss1li_editor_cover_pic_v2;
        public static final int ib_bt2004_home_hss1li_info_mask_v2;
        public static final int ib_bt2004_home_hss1li_studio_cover_pic_v2;
        public static final int ib_business_home_list_01_big_left;
        public static final int ib_business_home_list_01_big_left2;
        public static final int ib_business_home_list_01_big_right;
        public static final int ib_business_home_list_01_big_right2;
        public static final int ib_business_home_list_01_cover_left;
        public static final int ib_business_home_list_01_cover_right;
        /**
         * Four fields later, ib_business_home_list_title_01_type holds 2131362489 = 2131362485 +
         * 4. This holds even with the extra "012" and "cover" entries in between.
         */
        public static final int ib_business_home_list_01_type = 2131362485;
        public static final int ib_business_home_list_big_01;
        public static final int ib_business_home_list_big_012;
        public static final int ib_business_home_list_cover_01;
        public static final int ib_business_home_list_title_01_type = 2131362489;
        public static final int ib_business_home_list_title_02_more;
        public static final int ib_business_home_list_title_03_more;
        public static final int ib_business_studio_list_cover_pic;
        public static final int ib_business_works_list_recommend_like;
        public static final int ib_camera_img;
        public static final int ib_close_pic_share;
        public static final int ib_close_pic_show;
        public static final int ib_corporation_home_studio_studio_cover_pic;
        public static final int ib_corporation_home_venue_studio_cover_pic;
        public static final int ib_corporation_studio_cover_pic;
        public static final int ib_edit_post_subject_pic;
        public static final int ib_evaluate_detail_share;
        public static final int ib_evaluate_pic_1;
        public static final int ib_evaluate_pic_2;
        public static final int ib_evaluate_pic_3;
        public static final int ib_evaluate_pic_img_null_1;
        public static final int ib_evaluate_pic_img_null_2;
        public static final int ib_evaluate_pic_img_null_3;
        public static final int ib_fb_result_close;
        public static final int ib_head_search;
        public static final int ib_head_search_clear = 2131362510;
        public static final int ib_head_search_tmp = 2131362511;
        public static final int ib_head_topic_search = 2131362512;
        public static final int ib_head_topic_search_clear = 2131362513;
        public static final int ib_img_null_1;
        public static final int ib_img_null_2;
        public static final int ib_img_null_3;
        public static final int ib_is_like_0_01;
        /**
         * ib_is_like_1_01 (2131362518) sorts before ib_left (2131362519) because 's' sorts before
         * 'l' is false and 'i' sorts before 'l'. The comparison is at the fourth character.
         */
        public static final int ib_is_like_1_01 = 2131362518;
        public static final int ib_left = 2131362519;
        public static final int ib_left_2001_01;
        public static final int ib_left_2001_02;
        public static final int ib_left_2002_01;
        public static final int ib_left_2002_02;
        public static final int ib_left_2003_01;
        public static final int ib_left_2003_02;
        public static final int ib_left_2018_01;
        public static final int ib_left_2018_02;
        public static final int ib_left_business_home_list_01_01;
        public static final int ib_left_business_home_list_01_02;
        public static final int ib_left_business_home_list_1_01_01;
        public static final int ib_left_business_home_list_2_01_02;
        public static final int ib_left_descri_16_msg_pic;
        public static final int ib_left_descri_17_msg_pic;
        public static final int ib_left_descri_2_msg_pic;
        public static final int ib_left_descri_4_msg_pic;
        public static final int ib_left_like = 2131362536;
        public static final int ib_left_like_2001_01;
        public static final int ib_left_like_2001_02;
        public static final int ib_left_like_2002_01;
        public static final int ib_left_like_2002_02;
        public static final int ib_left_like_2003_01;
        public static final int ib_left_like_2003_02;
        public static final int ib_left_like_2018_01;
        public static final int ib_left_like_2018_02;
        public static final int ib_left_like_business_home_list_01_01;
        public static final int ib_left_like_business_home_list_01_02;
        public static final int ib_left_like_business_home_list_1_01_01;
        public static final int ib_left_like_business_home_list_2_01_02;
        public static final int ib_like;
        public static final int ib_like_home_02_big_left;
        public static final int ib_like_home_02_big_right;
        public static final int ib_like_home_02_cover_left;
        public static final int ib_like_home_02_cover_right;
        public static final int ib_like_home_advert_sidebar_info_go;
        public static final int ib_like_tmp;
        public static final int ib_login_and_reg_close;
        public static final int ib_m_point_check_day_main_close;
        public static final int ib_m_point_reg_and_login_main_close;
        public static final int ib_m_point_reg_and_login_main_link;
        public static final int ib_m_points_add_check_day_task_ok_main_close;
        public static final int ib_m_points_mall_main_close = 2131362561;
        public static final int ib_matchmaking_active_studio_list_candidate;
        public static final int ib_matchmaking_active_studio_list_cover;
        public static final int ib_me_msg_pic;
        public static final int ib_msg_detail_active_not_receive_ticket_main_close;
        public static final int ib_my_matchmaking_detail_dot_fun;
        public static final int ib_my_matchmaking_item_dot_fun;
        public static final int ib_my_matchmaking_list_by_flag_1_cover_pic;
        public static final int ib_no_push;
        public static final int ib_offer_item_dot_fun;
        public static final int ib_phone_call;
        public static final int ib_phone_call_tmp;
        public static final int ib_phone_call_tmp2;
        public static final int ib_pic_share;
        public static final int ib_pop_offer_info_main_close;
        public static final int ib_post_achievement_main_close;
        public static final int ib_post_subject_add;
        public static final int ib_post_subject_home_info_fun;
        public static final int ib_post_subject_pic_1;
        public static final int ib_post_subject_pic_2;
        public static final int ib_post_subject_pic_3;
        public static final int ib_post_subject_reply_target_pic;
        public static final int ib_post_subject_reply_target_pic_last;
        public static final int ib_post_subject_target_pic;
        public static final int ib_post_subject_target_pic_for_guide;
        public static final int ib_post_subject_track_target_pic;
        public static final int ib_reservation_detail_dot_fun = 2131362587;
        public static final int ib_right = 2131362588;
        public static final int ib_right_2001_01;
        public static final int ib_right_2001_02;
        public static final int ib_right_2002_01;
        public static final int ib_right_2002_02;
        public static final int ib_right_2003_01;
        public static final int ib_right_2003_02;
        public static final int ib_right_2018_01;
        public static final int ib_right_2018_02;
        public static final int ib_right_business_home_list_01_01;
        public static final int ib_right_business_home_list_01_02;
        public static final int ib_right_business_home_list_1_01_01;
        public static final int ib_right_business_home_list_2_01_02;
        public static final int ib_right_descri_16_msg_pic;
        public static final int ib_right_descri_17_msg_pic;
        public static final int ib_right_descri_2_msg_pic;
        /**
         * ib_right_like is 68 fields after ib_left_like (2131362536), and 2131362604 − 2131362536
         * = 68. The long left and right runs must stay in step with each other for that gap to
         * hold.
         */
        public static final int ib_right_like = 2131362604;
        public static final int ib_right_like_2001_01;
        public static final int ib_right_like_2001_02;
        public static final int ib_right_like_2002_01;
        public static final int ib_right_like_2002_02;
        public static final int ib_right_like_2003_01;
        public static final int ib_right_like_2003_02;
        public static final int ib_right_like_2018_01;
        public static final int ib_right_like_2018_02;
        public static final int ib_right_like_business_home_list_01_01;
        public static final int ib_right_like_business_home_list_01_02;
        public static final int ib_right_like_business_home_list_1_01_01;
        public static final int ib_right_like_business_home_list_2_01_02;
        public static final int ib_service_detail_share;
        public static final int ib_sidebar_info_go;
        public static final int ib_studio_big_pic;
        public static final int ib_studio_cover;
        public static final int ib_studio_cover2;
        public static final int ib_studio_cover_pic;
        public static final int ib_studio_cover_show_tmp;
        public static final int ib_studio_home_topic_pic;
        public static final int ib_studio_is_reservation;
        public static final int ib_target_msg_pic;
        public static final int ib_task_store_product_exchange_fail_main_close;
        public static final int ib_task_store_product_exchange_ok_main_close;
        public static final int ib_theme_pavilion_studio_list_studio_big_pic;
        public static final int ib_theme_pavilion_studio_list_studio_cover_pic;
        public static final int ib_theme_pavilion_works_list_evaluate_title;
        public static final int ib_theme_pavilion_works_list_works_pic;
        public static final int ib_timelimit_service_cover_pic;
        public static final int ib_to_business_all_list = 2131362634;
        public static final int ib_to_business_studio_list = 2131362635;
        public static final int ib_to_business_works_list = 2131362636;
        public static final int ib_to_type_main;
        public static final int ib_todolist_info_dot_fun;
        public static final int ib_topic_pic;
        public static final int ib_upload_camera = 2131362640;
        public static final int ib_upload_img;
        public static final int ib_venue_table_pic_null;
        public static final int ib_vip_check_type_1_close;
        public static final int ib_vip_items_big;
        public static final int ib_works_1;
        public static final int ib_works_2;
        public static final int ib_works_3;
        public static final int ib_works_pic;
        public static final int ib_yes_push;
        public static final int ibt_post_subject_fun;
        public static final int ibt_post_subject_reply_first_fun;
        public static final int ibt_post_subject_reply_fun;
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
        public static final int il_01_01;
        public static final int il_01_02;
        public static final int il_02_01;
        public static final int il_02_02;
        public static final int il_03_01;
        public static final int il_03_02;
        public static final int il_apple_id_login_loading;
        public static final int il_bottom_head_main;
        public static final int il_bottom_head_main_type_id;
        public static final int il_corporation_studio_main;
        public static final int il_covid_precaution_main;
        public static final int il_covid_precaution_where_list_03;
        public static final int il_first_bt_page;
        public static final int il_head_main;
        public static final int il_head_search;
        public static final int il_head_search_loading = 2131362674;
        public static final int il_head_verify_main;
        public static final int il_head_where;
        public static final int il_head_where_main;
        public static final int il_item_home_list_main_loading;
        public static final int il_item_like_home_list_top;
        public static final int il_live_stream_tips_info_main;
        public static final int il_loading;
        public static final int il_loading_stickers;
        public static final int il_login_head;
        public static final int il_matchmaking_active_more_info_loading;
        public static final int il_matchmaking_active_s_id_list_loading;
        public static final int il_matchmaking_active_w_id_list_loading;
        public static final int il_matchmaking_more_info_loading;
        public static final int il_my_basic_bt_list_loading;
        public static final int il_my_matchmaking_menu_loading;
        public static final int il_nav_main;
        public static final int il_nav_main_0;
        public static final int il_nav_main_2;
        public static final int il_other_not_main;
        public static final int il_reg_head;
        public static final int il_sc_main;
        public static final int il_timelimit_service_main;
        public static final int il_vc_main;
        public static final int il_wc_main;
        /**
         * image, imageView and imageView3 take 2131362699, 2131362700 and 2131362701. Each shorter
         * name sorts ahead of the longer one that starts with it.
         */
        public static final int image = 2131362699;
        public static final int imageView = 2131362700;
        public static final int imageView3 = 2131362701;
        public static final int imgb_add_msg;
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
        public static final int iv_0101_01_placeholder;
        public static final int iv_0101_02_placeholder;
        public static final int iv_0101_03_placeholder;
        public static final int iv_0102_01_placeholder;
        public static final int iv_0102_02_placeholder;
        public static final int iv_0102_03_placeholder;
        public static final int iv_0201_01_placeholder;
        public static final int iv_0201_02_placeholder;
        public static final int iv_0201_03_placeholder;
        public static final int iv_0202_01_placeholder;
        public static final int iv_0202_02_placeholder;
        public static final int iv_0202_03_placeholder;
        public static final int iv_0301_01_placeholder;
        public static final int iv_0301_02_placeholder;
        public static final int iv_0302_01_placeholder;
        public static final int iv_3dspace_go = 2131362724;
        public static final int iv_3dspace_pic;
        /**
         * Follows iv_3dspace_go (2131362724) two fields later, so it holds 2131362726.
         * iv_add_contact_self_close continues directly at 2131362727.
         */
        public static final int iv_active_use_target_loading = 2131362726;
        public static final int iv_add_contact_self_close = 2131362727;
        public static final int iv_add_evaluate_pic;
        public static final int iv_add_evaluate_star_1;
        public static final int iv_add_evaluate_star_2;
        public static final int iv_add_evaluate_star_3;
        public static final int iv_add_evaluate_star_4;
        public static final int iv_add_evaluate_star_5;
        public static final int iv_add_evaluate_target_pic;
        public static final int iv_add_evaluate_to_ps_share_0;
        public static final int iv_add_evaluate_to_ps_share_1;
    }
}
