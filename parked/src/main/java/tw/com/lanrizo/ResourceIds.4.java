package tw.com.lanrizo;

// View ID constants.
public final class ResourceIds {
	/**
	 * Each field is a view ID, kept in ASCII order of its name, and each value is one more than
	 * the field before it. For example, iv_studio_evaluate_footer_loading is 2131363193, and
	 * iv_studio_offer_list_footer_loading, eleven fields later, is 2131363204. A new field put in
	 * sorted order keeps this one-per-field step only if every later value is also raised by one.
	 * Because fields with an initializer are static final int constants, Java copies their values
	 * into the code that reads them. Code that reads them must be recompiled after any value here
	 * changes, or it keeps the old number.
	 */
	public static final class ViewIds {
        public static final int iv_service_studio_name;
        public static final int iv_shipping_close;
        public static final int iv_show_reservation_prompt_close;
        public static final int iv_sidebar_info_close;
        public static final int iv_spinner;
        /**
         * Sorting is by character code, not by word. '0' comes before '_', so every iv_start02_*
         * field sorts ahead of iv_start_00.
         */
        public static final int iv_start02_00;
        public static final int iv_start02_01;
        public static final int iv_start02_02;
        public static final int iv_start02_03;
        public static final int iv_start02_04;
        public static final int iv_start02_05;
        public static final int iv_start_00;
        public static final int iv_start_00_show_tmp;
        public static final int iv_start_00_studiohome_bottom;
        public static final int iv_start_00_studiohome_top;
        public static final int iv_start_01;
        public static final int iv_start_01_show_tmp;
        public static final int iv_start_01_studiohome_bottom;
        public static final int iv_start_01_studiohome_top;
        public static final int iv_start_02;
        public static final int iv_start_02_show_tmp;
        public static final int iv_start_02_studiohome_bottom;
        public static final int iv_start_02_studiohome_top;
        public static final int iv_start_03;
        public static final int iv_start_03_show_tmp;
        public static final int iv_start_03_studiohome_bottom;
        public static final int iv_start_03_studiohome_top;
        public static final int iv_start_04;
        public static final int iv_start_04_show_tmp;
        public static final int iv_start_04_studiohome_bottom;
        public static final int iv_start_04_studiohome_top;
        public static final int iv_start_05;
        public static final int iv_start_05_show_tmp;
        public static final int iv_start_05_studiohome_bottom;
        public static final int iv_start_05_studiohome_top;
        public static final int iv_start_left_00;
        public static final int iv_start_left_01;
        public static final int iv_start_left_02;
        public static final int iv_start_left_03;
        public static final int iv_start_left_04;
        public static final int iv_start_left_05;
        public static final int iv_start_right_00;
        public static final int iv_start_right_01;
        public static final int iv_start_right_02;
        public static final int iv_start_right_03;
        public static final int iv_start_right_04;
        public static final int iv_start_right_05;
        /**
         * 2131363193 is 0x7F0A0579 in hex. Under Android's resource ID layout, the top byte 0x7F
         * marks the app's own package, so these IDs cannot equal framework IDs, which use package
         * 0x01. The next byte, 0x0A, is the same for every value shown here. The low 16 bits are
         * the entry index that rises by one per field.
         */
        public static final int iv_studio_evaluate_footer_loading = 2131363193;
        public static final int iv_studio_home_placeholder = 2131363194;
        public static final int iv_studio_home_service_joint_bg;
        public static final int iv_studio_home_service_joint_cover_pic;
        public static final int iv_studio_home_service_product_left_border;
        public static final int iv_studio_home_service_product_left_pic;
        public static final int iv_studio_home_service_product_right_border;
        public static final int iv_studio_home_service_product_right_pic;
        public static final int iv_studio_list_active_info_pic_link;
        public static final int iv_studio_list_border;
        public static final int iv_studio_more_title;
        public static final int iv_studio_offer_list_footer_loading = 2131363204;
        public static final int iv_studio_service_footer_loading = 2131363205;
        public static final int iv_studio_service_footer_product_loading = 2131363206;
        public static final int iv_studio_service_joint_bg;
        public static final int iv_studio_service_joint_cover_pic;
        public static final int iv_studio_service_list_product_left_border;
        public static final int iv_studio_service_list_product_left_pic;
        public static final int iv_studio_service_list_product_right_border;
        public static final int iv_studio_service_list_product_right_pic;
        public static final int iv_studio_service_service_guess_like_items_cover_pic;
        public static final int iv_studio_service_service_guess_like_items_tag_title;
        public static final int iv_studio_service_service_similar_items_cover_pic;
        public static final int iv_studio_service_service_similar_items_tag_title;
        public static final int iv_studio_video_footer_loading = 2131363217;
        public static final int iv_studio_works_footer_loading = 2131363218;
        public static final int iv_studio_works_pic_footer_loading = 2131363219;
        public static final int iv_tables_number = 2131363220;
        /**
         * iv_target, iv_target2 and iv_target_loading sort in that order because '2' comes before
         * '_'. iv_target_loading_2 sorts after iv_target_loading for the same reason.
         */
        public static final int iv_target;
        public static final int iv_target2;
        public static final int iv_target_loading;
        public static final int iv_target_loading_2;
        public static final int iv_target_notice;
        public static final int iv_target_online;
        public static final int iv_task_point_change_status_footer_loading = 2131363227;
        public static final int iv_task_point_change_status_pic;
        public static final int iv_task_point_footer_loading = 2131363229;
        public static final int iv_task_point_list_item_key_name_icon;
        public static final int iv_task_point_list_item_key_name_point;
        public static final int iv_task_point_use_footer_loading = 2131363232;
        public static final int iv_task_point_use_list_item_point;
        public static final int iv_task_point_use_list_item_product_pic;
        public static final int iv_task_store_detail_bar_code_pic_link;
        public static final int iv_task_store_detail_pic;
        /**
         * iv_task_store_product_exchange_fail_main is 2131363237 and sorts just before the
         * _ok_main field, because 'f' comes before 'o'.
         */
        public static final int iv_task_store_product_exchange_fail_main = 2131363237;
        public static final int iv_task_store_product_exchange_ok_main;
        public static final int iv_test;
        public static final int iv_theme_pavilion_home_list_pic;
        public static final int iv_theme_pavilion_list_pic;
        public static final int iv_theme_pavilion_pic;
        public static final int iv_theme_pavilion_service_list_cover_pic;
        public static final int iv_theme_pavilion_service_list_studio_name;
        public static final int iv_theme_pavilion_studio_list_is_like_loading;
        public static final int iv_theme_pavilion_studio_list_mask_pic;
        public static final int iv_theme_pavilion_studio_list_placeholder;
        public static final int iv_theme_pavilion_studio_list_start_00;
        public static final int iv_theme_pavilion_top_pic;
        public static final int iv_timelimit_service_mask_now;
        public static final int iv_timelimit_service_mask_stop;
        public static final int iv_timelimit_service_pic;
        public static final int iv_tips_covid_precaution_01;
        public static final int iv_tips_covid_precaution_02;
        public static final int iv_tips_covid_precaution_03_not_selected;
        public static final int iv_tips_covid_precaution_03_selected;
        public static final int iv_tips_recommend;
        /**
         * iv_todolist_info_type is 2131363258 and iv_todolist_list_footer_loading is 2131363260.
         * Exactly one field lies between them, so their values differ by two.
         */
        public static final int iv_todolist_info_type = 2131363258;
        public static final int iv_todolist_list_descri;
        public static final int iv_todolist_list_footer_loading = 2131363260;
        public static final int iv_todolist_list_status_1;
        public static final int iv_todolist_list_status_2;
        public static final int iv_top_bid_pic;
        public static final int iv_top_bid_pic_count_str;
        public static final int iv_top_line;
        public static final int iv_topic_footer_loading = 2131363266;
        public static final int iv_topic_like_target_loading;
        public static final int iv_topic_list_pic;
        public static final int iv_update_reservation_studio_info_in;
        public static final int iv_venue_table_pic;
        public static final int iv_venue_table_reservation_guide_line;
        public static final int iv_venue_table_reservation_guide_minibus;
        /**
         * iv_video_go is 2131363273 and iv_video_more_go, three fields later, is 2131363276. The
         * two names are close, and they differ by exactly three.
         */
        public static final int iv_video_go = 2131363273;
        public static final int iv_video_list_active_info_pic_link;
        public static final int iv_video_loading;
        public static final int iv_video_more_go = 2131363276;
        public static final int iv_video_more_pic;
        public static final int iv_video_pic;
        public static final int iv_vip_items_big_back;
        public static final int iv_vip_items_evaluate;
        public static final int iv_vip_service_items_cover_pic;
        public static final int iv_vip_service_items_tag_title;
        public static final int iv_weddingday = 2131363283;
        public static final int iv_works_1;
        public static final int iv_works_2;
        public static final int iv_works_3;
        public static final int iv_works_descri_bottom;
        public static final int iv_works_list_active_info_pic_link;
        public static final int iv_works_list_border;
        public static final int iv_works_loading;
        public static final int iv_works_more;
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
        public static final int list_more_info_loading;
        /**
         * Digits sort before letters, so the ll_0101 through ll_3dspace fields sit ahead of
         * ll_about_head. A new ll_ name that starts with a digit belongs in this block.
         */
        public static final int ll_0101_01;
        public static final int ll_0101_02;
        public static final int ll_0101_03;
        public static final int ll_0102_01;
        public static final int ll_0102_02;
        public static final int ll_0102_03;
        public static final int ll_0201_01;
        public static final int ll_0201_02;
        public static final int ll_0201_03;
        public static final int ll_0202_01;
        public static final int ll_0202_02;
        public static final int ll_0202_03;
        public static final int ll_0301_01;
        public static final int ll_0301_02;
        public static final int ll_0302_01;
        public static final int ll_2001_main;
        public static final int ll_2002_main;
        public static final int ll_2003_main;
        public static final int ll_2004_main;
        public static final int ll_2013_main;
        public static final int ll_2014_main;
        public static final int ll_2015_main;
        public static final int ll_2018_main;
        public static final int ll_2019_main;
        public static final int ll_3dspace_head;
        public static final int ll_3dspace_list;
        /**
         * This is a check of the one-per-field step across a long run. list_item is 2131363311 and
         * this field, 28 fields later, is 2131363339, exactly 28 higher.
         */
        public static final int ll_3dspace_main = 2131363339;
        public static final int ll_3dspace_pic;
        public static final int ll_3dspace_pic_title;
        public static final int ll_about_head;
        public static final int ll_active_info;
        public static final int ll_active_main;
        public static final int ll_active_use_target_loading = 2131363345;
        /**
         * ll_ad_contact_self_msg_result sorts ahead of the ll_add_ fields because '_' comes before
         * 'd'. Its name differs from ll_add_contact_self_msg by one letter, so check which of the
         * two a caller means.
         */
        public static final int ll_ad_contact_self_msg_result;
        public static final int ll_add_contact_self_mobile_result;
        public static final int ll_add_contact_self_mobile_set;
        public static final int ll_add_contact_self_msg = 2131363349;
        public static final int ll_add_contact_self_my_name_result;
        public static final int ll_add_contact_self_my_name_set;
        public static final int ll_add_contact_self_result;
        public static final int ll_add_contact_self_set;
        public static final int ll_add_contact_self_time_code_main;
        public static final int ll_add_contact_self_time_code_result;
        public static final int ll_add_contact_self_time_code_set;
        public static final int ll_add_evaluate;
        public static final int ll_add_evaluate2;
        public static final int ll_add_evaluate_nodata;
        public static final int ll_add_evaluate_ok_show;
        public static final int ll_add_evaluate_pic_item_list;
        public static final int ll_add_evaluate_send;
        public static final int ll_add_evaluate_to_ps_share_main;
        public static final int ll_add_ok;
        public static final int ll_add_ok_hide;
        public static final int ll_add_ok_show;
        public static final int ll_add_post_subject;
        public static final int ll_add_post_subject_back;
        public static final int ll_add_post_subject_close;
        public static final int ll_add_post_subject_ok_show;
        public static final int ll_add_post_subject_reply;
        public static final int ll_add_post_subject_reply_close;
        public static final int ll_add_post_subject_reply_ok_show;
        public static final int ll_add_post_subject_send;
        public static final int ll_add_post_subject_type;
        public static final int ll_add_question_main;
        public static final int ll_add_reservation;
        public static final int ll_add_reservation_back;
        public static final int ll_add_reservation_hi_list;
        public static final int ll_add_reservation_ok_main;
        public static final int ll_add_reservation_tables_number_list;
        public static final int ll_add_todolist_ok_show;
        /**
         * ll_address_all_new comes after every ll_add_ field, because '_' comes before 'r' at the
         * fourth letter.
         */
        public static final int ll_address_all_new;
        public static final int ll_advert_main;
        public static final int ll_advert_main_msg_list = 2131363385;
        public static final int ll_advert_main_msg_list_v2;
        public static final int ll_advert_main_myself_by_role1;
        public static final int ll_advert_main_myself_by_role2;
        public static final int ll_advert_main_todolist_list;
        public static final int ll_all_notice_read;
        public static final int ll_amount_tips;
        public static final int ll_apple_id_login_close;
        public static final int ll_apple_id_webview;
        public static final int ll_apple_result;
        public static final int ll_ask_bottom_tips;
        public static final int ll_ask_main;
        public static final int ll_ask_main_left;
        public static final int ll_ask_main_right;
        public static final int ll_ask_main_show_tmp;
        public static final int ll_ask_multiple_main;
        public static final int ll_ask_multiple_ok_show;
        public static final int ll_ask_multiple_slected_main = 2131363402;
        public static final int ll_ask_multiple_studio_main;
        public static final int ll_back;
        public static final int ll_back_main;
        public static final int ll_back_search;
        public static final int ll_badge_list;
        public static final int ll_badge_list_main;
        public static final int ll_badge_top_line;
        public static final int ll_bottom_ask;
        public static final int ll_bottom_bt_list;
        public static final int ll_bottom_budget_detail_fun_menu = 2131363412;
        public static final int ll_bottom_budget_detail_fun_menu_fun = 2131363413;
        public static final int ll_bottom_call_menu;
        public static final int ll_bottom_call_menu_fun;
        public static final int ll_bottom_hot_main;
        public static final int ll_bottom_invitation_detail_back_menu = 2131363417;
        public static final int ll_bottom_invitation_detail_back_menu_fun = 2131363418;
        public static final int ll_bottom_invitation_detail_del_menu = 2131363419;
        public static final int ll_bottom_invitation_detail_del_menu_fun = 2131363420;
        public static final int ll_bottom_joint_ask_info_main;
        public static final int ll_bottom_joint_ask_info_mask;
        public static final int ll_bottom_joint_ask_studio_list_main;
        public static final int ll_bottom_joint_main;
        public static final int ll_bottom_joint_show_btn;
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
        public static final int ll_bottom_reservation;
        public static final int ll_bottom_reservation_detail_menu = 2131363435;
        public static final int ll_bottom_reservation_detail_menu_fun = 2131363436;
        public static final int ll_bottom_shipping_list = 2131363437;
        public static final int ll_bottom_task_store_detail_exchange_menu = 2131363438;
        public static final int ll_bottom_task_store_detail_exchange_menu_fun = 2131363439;
        public static final int ll_bottom_todolist_info_menu = 2131363440;
        public static final int ll_bottom_todolist_info_menu_fun = 2131363441;
        public static final int ll_bottom_type_id_list;
        public static final int ll_bs_where_list;
        public static final int ll_bs_where_main;
        public static final int ll_bt2004_home_hs2li_last_item;
        public static final int ll_bt2004_home_hs2li_last_item_service1;
        public static final int ll_bt2004_home_hs2li_last_item_service2;
        public static final int ll_bt2004_home_hs2li_service_info_service2 = 2131363448;
        public static final int ll_bt2004_home_hs2li_studio_eval_info_main;
        public static final int ll_bt2004_home_hs2li_studio_info = 2131363450;
        public static final int ll_bt2004_home_hs2pic3li_last_item;
        public static final int ll_bt2004_home_list_advert_top_dot_list;
        public static final int ll_bt2004_home_list_business_type_sub_list;
        public static final int ll_bt2004_home_list_hs1l_dot_list;
        public static final int ll_bt2004_home_list_notice_show_1_main;
        public static final int ll_bt2004_home_list_ss4l_sub_title_list;
        public static final int ll_bt2004_home_list_vertical_show_3_list;
        public static final int ll_bt2004_home_vs3l_title_tag_list;
        public static final int ll_bt_list;
        public static final int ll_bt_where_main;
        public static final int ll_bt_where_show;
        public static final int ll_btn_fun;
        public static final int ll_btn_list = 2131363463;
        public static final int ll_budget_add_head_back;
        public static final int ll_budget_add_main_info;
        public static final int ll_budget_add_other_main;
        public static final int ll_budget_add_other_type_list = 2131363467;
        public static final int ll_budget_add_top_info;
        public static final int ll_budget_set_bt_prev;
        public static final int ll_budget_set_bt_studio_list_main = 2131363470;
        public static final int ll_budget_set_bt_top = 2131363471;
        public static final int ll_budget_set_other_delete;
        public static final int ll_budget_set_other_prev;
        public static final int ll_budget_set_other_top = 2131363474;
        public static final int ll_business_feedback_main;
        public static final int ll_business_home_list_01_left_main;
        public static final int ll_business_home_list_01_lr_main = 2131363477;
        public static final int ll_business_home_list_01_main = 2131363478;
        public static final int ll_business_home_list_01_right_main;
        public static final int ll_business_home_list_01_str = 2131363480;
        public static final int ll_business_home_list_01_str_left = 2131363481;
        public static final int ll_business_home_list_01_str_right = 2131363482;
        public static final int ll_business_home_list_advert_top_dot_list;
        public static final int ll_business_home_list_business_type_list;
        public static final int ll_business_home_list_business_type_list_v2_show_type1;
        public static final int ll_business_home_list_business_type_list_v2_show_type2_list;
        public static final int ll_business_home_list_my_tools_budget;
        public static final int ll_business_home_list_my_tools_todolist;
        public static final int ll_business_home_list_type_01;
        public static final int ll_business_service_list_main = 2131363490;
        public static final int ll_business_service_list_main_product = 2131363491;
        public static final int ll_business_service_list_product_left;
        public static final int ll_business_service_list_product_right;
        public static final int ll_business_studio_list_main;
        public static final int ll_business_type_head_main;
        public static final int ll_business_type_list_head;
        public static final int ll_business_type_list_v2_show_type2_main;
        public static final int ll_business_video_footer_is_bottom;
        public static final int ll_business_video_footer_loading_main;
        public static final int ll_business_video_list_matchmaking;
        public static final int ll_business_video_list_matchmaking_use;
        public static final int ll_business_works_footer_is_bottom;
        public static final int ll_business_works_footer_loading_main;
        public static final int ll_business_works_list_bottom = 2131363504;
        public static final int ll_business_works_list_bottom_main;
        public static final int ll_business_works_list_bottom_show_tmp = 2131363506;
        public static final int ll_business_works_list_item_bottom;
        public static final int ll_business_works_list_item_bottom_main;
        public static final int ll_business_works_list_item_bottom_show_tmp;
        public static final int ll_business_works_list_item_top = 2131363510;
        public static final int ll_business_works_list_item_top_main;
        public static final int ll_business_works_list_main;
        public static final int ll_business_works_list_matchmaking;
        public static final int ll_business_works_list_matchmaking_use;
        public static final int ll_business_works_list_top_main;
        /**
         * ll_bussiness_feedback_alert_main follows all the ll_business_ fields, because "buss"
         * sorts after "busi". Its spelling differs from ll_business_feedback_main, and a search
         * for either spelling will not find the other.
         */
        public static final int ll_bussiness_feedback_alert_main;
        public static final int ll_call_main_left;
        public static final int ll_call_main_right;
        public static final int ll_clear_where;
        public static final int ll_clear_where_type = 2131363520;
        public static final int ll_close_loginout_main;
        public static final int ll_close_verify;
        public static final int ll_close_where;
        public static final int ll_close_where_type;
        public static final int ll_consultant_back;
        public static final int ll_consultant_main_msg_list = 2131363526;
        public static final int ll_consultant_msg_main;
        public static final int ll_consultant_top_info;
        public static final int ll_contact_self_back;
        public static final int ll_corporation_data_list_main;
        public static final int ll_corporation_descri_show_main;
        public static final int ll_corporation_home_data_main;
        public static final int ll_corporation_home_joint_service_main_list;
        public static final int ll_corporation_home_top_write_main;
        public static final int ll_corporation_home_top_write_main_show;
        public static final int ll_corporation_joint_service_detail_studio_main = 2131363536;
        public static final int ll_corporation_studio_main_head;
        public static final int ll_corporation_studio_main_list;
        public static final int ll_corporation_tag_list_main;
        public static final int ll_count;
        public static final int ll_cover_pic_main;
        public static final int ll_covid_precaution_bottom_top_main;
        public static final int ll_covid_precaution_info_bottom_top_main;
        public static final int ll_covid_precaution_info_item_sub_title_main;
        public static final int ll_covid_precaution_info_list;
        public static final int ll_covid_precaution_item_bottom_top_main;
        public static final int ll_covid_precaution_item_main = 2131363547;
        public static final int ll_covid_precaution_main_head = 2131363548;
        public static final int ll_covid_precaution_main_list = 2131363549;
        public static final int ll_covid_precaution_set_info_1;
        public static final int ll_covid_precaution_set_info_2;
        public static final int ll_covid_precaution_set_item;
        public static final int ll_covid_precaution_set_item_left;
        public static final int ll_covid_precaution_set_item_only_title;
        public static final int ll_covid_precaution_set_item_only_title_and_descri;
        public static final int ll_covid_precaution_set_item_right;
        public static final int ll_covid_precaution_where_list_01;
        public static final int ll_covid_precaution_where_list_01_items;
        public static final int ll_covid_precaution_where_list_02;
        public static final int ll_covid_precaution_where_list_02_items;
        public static final int ll_covid_precaution_where_list_03;
        public static final int ll_covid_precaution_where_main;
        public static final int ll_descri_day;
        public static final int ll_descri_more;
        public static final int ll_device_list;
        public static final int ll_dv_where_list;
        public static final int ll_dv_where_main;
        public static final int ll_edit_basic_top;
        public static final int ll_edit_post_subject_back;
        public static final int ll_edit_post_subject_close;
        public static final int ll_edit_post_subject_ok_show;
        public static final int ll_edit_post_subject_send;
        public static final int ll_edit_post_subject_type;
        public static final int ll_evaluate_detail_share;
        public static final int ll_evaluate_head;
        public static final int ll_evaluate_list;
        /**
         * ll_evaluate_list_head_start_per_main (2131363577) and ll_evaluate_start_per_main
         * (2131363586) are nine apart. Each _per_main field is directly followed by its _per_show
         * partner.
         */
        public static final int ll_evaluate_list_head_start_per_main = 2131363577;
        public static final int ll_evaluate_list_head_start_per_show;
        public static final int ll_evaluate_list_tag_all_title_show_all_def;
        public static final int ll_evaluate_list_tag_all_title_show_all_selected;
        public static final int ll_evaluate_list_tag_have_pic_title_show_all_def;
        public static final int ll_evaluate_list_tag_have_pic_title_show_all_selected;
        public static final int ll_evaluate_pic_list_main;
        public static final int ll_evaluate_start_icon;
        public static final int ll_evaluate_start_main;
        public static final int ll_evaluate_start_per_main = 2131363586;
        public static final int ll_evaluate_start_per_show;
        /**
         * Each facebook_url side has three fields in a row: actived, def, then main. Because they
         * sort by suffix, the left group ends before the right group begins.
         */
        public static final int ll_facebook_url_left_actived;
        public static final int ll_facebook_url_left_def;
        public static final int ll_facebook_url_left_main;
        public static final int ll_facebook_url_right_actived;
        public static final int ll_facebook_url_right_def;
        public static final int ll_facebook_url_right_main;
	}
}
