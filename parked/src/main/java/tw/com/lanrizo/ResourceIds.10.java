package tw.com.lanrizo;

/**
 * Declared final, so it cannot be subclassed; the id constants themselves live in the nested
 * ViewIds class.
 */
public final class ResourceIds {
    /** View id constants for the app's layouts. */
    public static final class ViewIds {
        /**
         * Fields with a constant initializer are compile-time constants, so Java copies their
         * values into every class that reads them; after changing such a value, every reader must
         * be recompiled or it keeps the old number. Fields declared here without an initializer
         * are not constant expressions, so they cannot be used as switch case labels or annotation
         * values, while the initialized ones can.
         */
        public static final int tv_shipping_discount_descri;
        public static final int tv_shipping_discount_title;
        public static final int tv_shipping_info_descri;
        public static final int tv_shipping_info_title;
        /**
         * This is the lowest explicit value in the block. Every explicit value below equals
         * 2131366162 plus the number of declarations after this one. For example,
         * tv_studio_device_type_title_bottom is eight declarations later and holds 2131366170, and
         * zero_corner_chip is 434 declarations later and holds 2131366596. Inserting, removing or
         * reordering fields between explicitly numbered ones breaks that one-per-declaration
         * spacing.
         */
        public static final int tv_shipping_list_top = 2131366162;
        public static final int tv_shipping_ok;
        public static final int tv_show_call_menu;
        public static final int tv_show_new_call_fun_tips;
        public static final int tv_show_reservation_prompt_btn_title;
        public static final int tv_show_reservation_prompt_descri;
        public static final int tv_sidebar_to_lc_pic_list;
        public static final int tv_studio_call_msg;
        /**
         * Holds 2131366170, eight above tv_shipping_list_top, matching the eight declarations
         * between them. The next explicit value, tv_studio_evaluate_footer_loading, is two
         * declarations on and holds 2131366172.
         */
        public static final int tv_studio_device_type_title_bottom = 2131366170;
        public static final int tv_studio_device_type_title_top;
        public static final int tv_studio_evaluate_footer_loading = 2131366172;
        /**
         * The two "_all" fields are two declarations apart and two values apart (2131366173 and
         * 2131366175), with their "_title" fields between and after them.
         */
        public static final int tv_studio_home_covid_1_all = 2131366173;
        public static final int tv_studio_home_covid_1_title;
        public static final int tv_studio_home_covid_2_all = 2131366175;
        public static final int tv_studio_home_covid_2_title;
        public static final int tv_studio_home_offer_count = 2131366177;
        public static final int tv_studio_home_offer_title;
        public static final int tv_studio_home_service_active_title;
        public static final int tv_studio_home_service_joint_title = 2131366180;
        public static final int tv_studio_home_service_product_left_price;
        public static final int tv_studio_home_service_product_left_price_go;
        public static final int tv_studio_home_service_product_left_price_unit = 2131366183;
        public static final int tv_studio_home_service_product_left_tag_title;
        public static final int tv_studio_home_service_product_left_title;
        public static final int tv_studio_home_service_product_right_price;
        public static final int tv_studio_home_service_product_right_price_go;
        public static final int tv_studio_home_service_product_right_price_unit = 2131366188;
        public static final int tv_studio_home_service_product_right_tag_title;
        public static final int tv_studio_home_service_product_right_title;
        public static final int tv_studio_home_topic_tag_new;
        public static final int tv_studio_home_topic_title;
        public static final int tv_studio_home_view_count;
        public static final int tv_studio_home_vvip_mark;
        /**
         * Holds 2131366195. tv_studio_name_to_info_line is twelve declarations further on and
         * holds 2131366207, so the eleven fields between them fit exactly in that gap.
         */
        public static final int tv_studio_info_to_badge_line = 2131366195;
        public static final int tv_studio_list_active_info_descri;
        public static final int tv_studio_list_active_info_link;
        public static final int tv_studio_list_active_info_title;
        public static final int tv_studio_list_active_title;
        public static final int tv_studio_list_top_line;
        public static final int tv_studio_list_top_line_for_search;
        public static final int tv_studio_more_body;
        public static final int tv_studio_more_title;
        public static final int tv_studio_name;
        public static final int tv_studio_name_all;
        public static final int tv_studio_name_all_bottom;
        public static final int tv_studio_name_to_info_line = 2131366207;
        public static final int tv_studio_offer_item_c_time;
        public static final int tv_studio_offer_item_descri;
        public static final int tv_studio_offer_item_s_time_and_e_time;
        public static final int tv_studio_offer_item_s_time_and_e_time_title;
        public static final int tv_studio_offer_item_title;
        public static final int tv_studio_offer_list_footer_loading = 2131366213;
        public static final int tv_studio_offer_list_header_top;
        /**
         * These three explicit values sit on consecutive declarations and are consecutive numbers,
         * 2131366215 to 2131366217.
         */
        public static final int tv_studio_search_to_bottom_line = 2131366215;
        public static final int tv_studio_service_footer_loading = 2131366216;
        public static final int tv_studio_service_footer_product_loading = 2131366217;
        public static final int tv_studio_service_guess_like_title;
        public static final int tv_studio_service_joint_title;
        public static final int tv_studio_service_joint_total_count;
        public static final int tv_studio_service_list_active_title;
        public static final int tv_studio_service_list_product_left_price;
        public static final int tv_studio_service_list_product_left_price_go;
        public static final int tv_studio_service_list_product_left_price_unit = 2131366224;
        public static final int tv_studio_service_list_product_left_tag_title;
        public static final int tv_studio_service_list_product_left_title;
        public static final int tv_studio_service_list_product_right_price;
        public static final int tv_studio_service_list_product_right_price_go;
        public static final int tv_studio_service_list_product_right_price_unit = 2131366229;
        public static final int tv_studio_service_list_product_right_tag_title;
        public static final int tv_studio_service_list_product_right_title;
        public static final int tv_studio_service_more_title;
        public static final int tv_studio_service_more_total_count;
        public static final int tv_studio_service_service_guess_like_items_price;
        public static final int tv_studio_service_service_guess_like_items_price_go;
        public static final int tv_studio_service_service_guess_like_items_price_unit = 2131366236;
        public static final int tv_studio_service_service_guess_like_items_title;
        public static final int tv_studio_service_service_similar_items_price;
        public static final int tv_studio_service_service_similar_items_price_go;
        public static final int tv_studio_service_service_similar_items_price_unit = 2131366240;
        public static final int tv_studio_service_service_similar_items_title;
        public static final int tv_studio_service_service_sub_type_title;
        public static final int tv_studio_service_similar_title;
        /**
         * This field and the three footer_loading fields after it are explicitly numbered in an
         * unbroken run, 2131366244 to 2131366247, one per declaration.
         */
        public static final int tv_studio_val = 2131366244;
        public static final int tv_studio_video_footer_loading = 2131366245;
        public static final int tv_studio_works_footer_loading = 2131366246;
        public static final int tv_studio_works_pic_footer_loading = 2131366247;
        public static final int tv_studio_works_pic_list_header_bottom;
        public static final int tv_system_notice_title;
        public static final int tv_tab_item_text;
        public static final int tv_tables_min_and_max;
        public static final int tv_tables_number;
        public static final int tv_tag_def_title_1;
        public static final int tv_tag_def_title_2;
        public static final int tv_tag_title_ad_after;
        public static final int tv_tag_title_ad_before;
        public static final int tv_target_active_tips;
        public static final int tv_target_business_type;
        public static final int tv_target_business_type_by_marry;
        public static final int tv_target_msg;
        public static final int tv_target_msg_active_title;
        public static final int tv_target_name;
        public static final int tv_target_reservation_tips;
        public static final int tv_target_time;
        public static final int tv_task_point_change_status_btn_4_0;
        public static final int tv_task_point_change_status_btn_4_1;
        public static final int tv_task_point_change_status_btn_4_2;
        public static final int tv_task_point_change_status_btn_can_use;
        public static final int tv_task_point_change_status_btn_is_getend;
        public static final int tv_task_point_change_status_btn_stop;
        /**
         * The footer_loading fields in the task_point group are numbered 2131366271, 2131366275
         * and 2131366278. The gaps of four and three match the declarations between them.
         */
        public static final int tv_task_point_change_status_footer_loading = 2131366271;
        public static final int tv_task_point_change_status_studio_name;
        public static final int tv_task_point_change_status_time_title;
        public static final int tv_task_point_change_status_title;
        public static final int tv_task_point_footer_loading = 2131366275;
        public static final int tv_task_point_list_item_key_name_descri;
        public static final int tv_task_point_list_item_key_name_title;
        public static final int tv_task_point_use_footer_loading = 2131366278;
        public static final int tv_task_point_use_list_item_descri;
        public static final int tv_task_point_use_list_item_title;
        public static final int tv_task_store_detail_can_change;
        public static final int tv_task_store_detail_descri;
        public static final int tv_task_store_detail_exchange_go;
        public static final int tv_task_store_detail_exchange_menu_cancel;
        public static final int tv_task_store_detail_exchange_menu_top;
        public static final int tv_task_store_detail_info_exchange_s_e_ymd_by_1_3;
        public static final int tv_task_store_detail_info_exchange_s_e_ymd_by_4;
        public static final int tv_task_store_detail_info_lottery_ymd;
        public static final int tv_task_store_detail_info_studio_name;
        public static final int tv_task_store_detail_info_studio_name_right;
        public static final int tv_task_store_detail_info_use_ymd;
        public static final int tv_task_store_detail_no_change;
        public static final int tv_task_store_detail_not_point_go;
        public static final int tv_task_store_detail_title;
        public static final int tv_task_store_detail_top_right_title;
        public static final int tv_task_store_my_point_title;
        public static final int tv_task_store_need_point;
        public static final int tv_task_store_product_exchange_fail_main_active;
        public static final int tv_task_store_product_exchange_fail_main_descri;
        public static final int tv_task_store_product_exchange_fail_main_title;
        public static final int tv_task_store_product_exchange_ok_main_active;
        public static final int tv_task_store_product_exchange_ok_main_center;
        public static final int tv_task_store_product_exchange_ok_main_close;
        public static final int tv_task_store_product_exchange_ok_main_descri;
        public static final int tv_task_store_product_exchange_ok_main_title;
        public static final int tv_tc_where;
        public static final int tv_theme_pavilion_descri;
        public static final int tv_theme_pavilion_descri_bottom_mask;
        public static final int tv_theme_pavilion_descri_close;
        /**
         * Holds 2131366310, nine below tv_theme_pavilion_service_list_price_unit (2131366319),
         * with eight fields declared between them.
         */
        public static final int tv_theme_pavilion_home_list_head = 2131366310;
        public static final int tv_theme_pavilion_info_show_all;
        public static final int tv_theme_pavilion_info_sub_title;
        public static final int tv_theme_pavilion_info_title;
        public static final int tv_theme_pavilion_s_e_ymd;
        public static final int tv_theme_pavilion_service_list_active_title;
        public static final int tv_theme_pavilion_service_list_evaluate_title;
        public static final int tv_theme_pavilion_service_list_price;
        public static final int tv_theme_pavilion_service_list_price_go;
        public static final int tv_theme_pavilion_service_list_price_unit = 2131366319;
        public static final int tv_theme_pavilion_service_list_title;
        public static final int tv_theme_pavilion_show_descri;
        public static final int tv_theme_pavilion_studio_list_active_title;
        public static final int tv_theme_pavilion_studio_list_ask_main = 2131366323;
        public static final int tv_theme_pavilion_studio_list_evaluate_count;
        public static final int tv_theme_pavilion_studio_list_evaluate_star;
        public static final int tv_theme_pavilion_studio_list_evaluate_title;
        public static final int tv_theme_pavilion_studio_list_is_like_0_02;
        public static final int tv_theme_pavilion_studio_list_is_like_1_02;
        public static final int tv_theme_pavilion_studio_list_no_evaluate_count;
        public static final int tv_theme_pavilion_studio_list_nodata_count;
        public static final int tv_theme_pavilion_studio_list_price;
        public static final int tv_theme_pavilion_studio_list_price_go;
        public static final int tv_theme_pavilion_studio_list_price_unit;
        public static final int tv_theme_pavilion_studio_list_service_count;
        public static final int tv_theme_pavilion_studio_list_service_count_title;
        public static final int tv_theme_pavilion_studio_list_studio_name;
        public static final int tv_theme_pavilion_studio_list_video_count;
        public static final int tv_theme_pavilion_studio_list_video_count_title;
        public static final int tv_theme_pavilion_studio_list_work_count;
        public static final int tv_theme_pavilion_studio_list_work_count_title;
        public static final int tv_theme_pavilion_sub_title;
        public static final int tv_theme_pavilion_title;
        public static final int tv_theme_pavilion_works_list_active_title;
        public static final int tv_theme_pavilion_works_list_studio_name;
        public static final int tv_theme_pavilion_works_list_work_pic_count;
        public static final int tv_theme_pavilion_works_list_works_title;
        public static final int tv_theme_pavilion_works_listlike_count;
        public static final int tv_time_show;
        public static final int tv_timelimit_service_main_day;
        public static final int tv_timelimit_service_main_day_title;
        public static final int tv_timelimit_service_main_hour;
        public static final int tv_timelimit_service_main_hour_title;
        public static final int tv_timelimit_service_main_minute;
        public static final int tv_timelimit_service_main_minute_title;
        public static final int tv_timelimit_service_main_money;
        public static final int tv_timelimit_service_main_second;
        public static final int tv_timelimit_service_main_second_title;
        public static final int tv_timelimit_service_main_title;
        public static final int tv_timelimit_service_money;
        public static final int tv_timelimit_service_tag_title = 2131366360;
        public static final int tv_timelimit_service_title;
        public static final int tv_times_loc_studiohome_top;
        public static final int tv_title_ad_after;
        public static final int tv_title_ad_before;
        public static final int tv_tl_where;
        public static final int tv_to_call;
        /**
         * Holds 2131366367, seven below tv_todolist_list_footer_loading (2131366374), matching its
         * position seven declarations further on.
         */
        public static final int tv_to_intent = 2131366367;
        public static final int tv_toast_text;
        public static final int tv_todolist_info_del;
        public static final int tv_todolist_info_menu_cancel;
        public static final int tv_todolist_info_menu_top;
        public static final int tv_todolist_info_type;
        public static final int tv_todolist_list_def_key_btn_title;
        public static final int tv_todolist_list_footer_loading = 2131366374;
        public static final int tv_todolist_list_header_top;
        public static final int tv_todolist_list_title;
        public static final int tv_todolist_list_type_top_add;
        public static final int tv_todolist_list_type_top_all_item_count;
        public static final int tv_todolist_list_type_top_status_2_count;
        public static final int tv_todolist_list_type_top_title;
        public static final int tv_todolist_type_cancel;
        public static final int tv_top_bg;
        public static final int tv_top_bid_pic_left_title;
        public static final int tv_top_call = 2131366384;
        public static final int tv_top_tips_btn;
        public static final int tv_top_tips_title;
        public static final int tv_topic_footer_loading = 2131366387;
        public static final int tv_topic_notice_bottom_line;
        public static final int tv_topic_tag_hot;
        public static final int tv_topic_tag_new;
        public static final int tv_topic_tag_top;
        public static final int tv_topic_title;
        public static final int tv_update_base_info_line;
        /**
         * The three reservation title fields are numbered 2131366394 to 2131366396 on consecutive
         * declarations. tv_update_reservation_ymdhi_title, nine declarations later, holds
         * 2131366405.
         */
        public static final int tv_update_reservation_descri_title = 2131366394;
        public static final int tv_update_reservation_mobile_title = 2131366395;
        public static final int tv_update_reservation_name_title = 2131366396;
        public static final int tv_update_reservation_ok_cloase;
        public static final int tv_update_reservation_ok_descri;
        public static final int tv_update_reservation_ok_title;
        public static final int tv_update_reservation_studio_info_business_time;
        public static final int tv_update_reservation_studio_info_name;
        public static final int tv_update_reservation_tables_number_title;
        public static final int tv_update_reservation_top_tips;
        public static final int tv_update_reservation_weddingday_title;
        public static final int tv_update_reservation_ymdhi_title = 2131366405;
        public static final int tv_upload_camera;
        public static final int tv_upload_img;
        public static final int tv_url_msg;
        public static final int tv_venue_home_tab_tips_title;
        public static final int tv_venue_table_center_line;
        public static final int tv_venue_table_floor;
        public static final int tv_venue_table_go_reservation;
        public static final int tv_venue_table_id = 2131366413;
        public static final int tv_venue_table_merge_info;
        public static final int tv_venue_table_pillar;
        public static final int tv_venue_table_reservation_guide_btn;
        public static final int tv_venue_table_reservation_guide_title;
        public static final int tv_venue_table_table_guest_size;
        public static final int tv_venue_table_table_main_size;
        public static final int tv_venue_table_tables_min_and_tables_max;
        public static final int tv_venue_table_title;
        /**
         * The two ver_update fields are consecutive declarations with consecutive values,
         * 2131366422 and 2131366423, and sit ahead of the separate version_update fields.
         */
        public static final int tv_ver_update_cancel = 2131366422;
        public static final int tv_ver_update_go = 2131366423;
        public static final int tv_version_name;
        public static final int tv_version_update_body;
        public static final int tv_version_update_cancel;
        public static final int tv_version_update_go;
        public static final int tv_version_update_title;
        public static final int tv_video_center_line;
        public static final int tv_video_count_str = 2131366430;
        public static final int tv_video_descri;
        public static final int tv_video_list_active_info_descri;
        public static final int tv_video_list_active_info_link;
        public static final int tv_video_list_active_info_title;
        public static final int tv_video_list_top_line;
        public static final int tv_video_list_top_line_for_search;
        public static final int tv_video_more_title;
        public static final int tv_video_studio_name;
        public static final int tv_video_title;
        public static final int tv_view_count;
        public static final int tv_vip_check_type_1_btn;
        public static final int tv_vip_check_type_1_descri;
        public static final int tv_vip_check_type_1_title;
        public static final int tv_vip_identity_btn_title;
        public static final int tv_vip_identity_title;
        public static final int tv_vip_items_evaluate_count;
        public static final int tv_vip_items_list_title;
        public static final int tv_vip_items_name;
        public static final int tv_vip_items_no_evaluate;
        public static final int tv_vip_items_price;
        public static final int tv_vip_items_price_go;
        /**
         * The two price_unit fields in the vip group are five declarations apart and hold
         * 2131366452 and 2131366457.
         */
        public static final int tv_vip_items_price_unit = 2131366452;
        public static final int tv_vip_items_times_loc;
        public static final int tv_vip_service_items_list_title;
        public static final int tv_vip_service_items_price;
        public static final int tv_vip_service_items_price_go;
        public static final int tv_vip_service_items_price_unit = 2131366457;
        public static final int tv_vip_service_items_title;
        public static final int tv_wedding_day_d;
        public static final int tv_wedding_day_m;
        public static final int tv_wedding_day_y;
        public static final int tv_wedding_main;
        public static final int tv_weddingday;
        public static final int tv_where_bt;
        public static final int tv_where_multi_v2_val;
        public static final int tv_where_multi_val;
        public static final int tv_where_post_type;
        public static final int tv_where_radio_multi_covid_03_val;
        public static final int tv_where_radio_multi_not_selected;
        public static final int tv_where_radio_multi_selected;
        public static final int tv_where_radio_multi_v3_not_selected;
        public static final int tv_where_radio_multi_v3_selected;
        public static final int tv_where_radio_multi_v3_val;
        public static final int tv_where_radio_multi_val;
        public static final int tv_where_radio_single_not_selected;
        public static final int tv_where_radio_single_selected;
        public static final int tv_where_radio_single_val;
        public static final int tv_where_topic_bt;
        public static final int tv_where_topic_tag_id;
        public static final int tv_where_topic_tag_title_def;
        public static final int tv_where_topic_tag_title_selected;
        public static final int tv_where_topic_type;
        public static final int tv_where_type;
        /**
         * Holds 2131366484. The next explicit value, tv_works_pic_list_photography_count, is 21
         * declarations later and holds 2131366505.
         */
        public static final int tv_where_type_line = 2131366484;
        public static final int tv_where_v2_service_type_list_no_selected;
        public static final int tv_where_v2_service_type_list_selected;
        public static final int tv_where_val;
        public static final int tv_work_count_str;
        public static final int tv_work_pic_count;
        public static final int tv_works_1;
        public static final int tv_works_2;
        public static final int tv_works_3;
        public static final int tv_works_center_line;
        public static final int tv_works_count;
        public static final int tv_works_descri;
        public static final int tv_works_effect_title;
        public static final int tv_works_list_active_info_descri;
        public static final int tv_works_list_active_info_link;
        public static final int tv_works_list_active_info_title;
        public static final int tv_works_list_active_title;
        public static final int tv_works_list_no_data;
        public static final int tv_works_list_no_data_to_add;
        public static final int tv_works_loading_center_h;
        public static final int tv_works_more;
        /**
         * Count and title are consecutive declarations with consecutive values, 2131366505 and
         * 2131366506.
         */
        public static final int tv_works_pic_list_photography_count = 2131366505;
        public static final int tv_works_pic_list_photography_title = 2131366506;
        public static final int tv_works_studio_name;
        public static final int tv_works_tag_title;
        public static final int tv_works_title;
        public static final int tv_yes_text;
        public static final int type_id_bottom_item_count;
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
        public static final int vp_2004_list;
        public static final int vp_2013_list;
        public static final int vp_2014_list;
        public static final int vp_2015_list;
        public static final int vp_2019_list;
        public static final int vp_ask_multiple_show;
        public static final int vp_big_pic;
        public static final int vp_bt2004_home_list_advert_top_list;
        public static final int vp_bt2004_home_list_horizontal_scroll_show_1_list;
        public static final int vp_bt2004_home_list_horizontal_show_2_list;
        public static final int vp_bt2004_home_list_horizontal_show_2_list_service1;
        public static final int vp_bt2004_home_list_horizontal_show_2_list_service2;
        public static final int vp_bt2004_home_list_horizontal_show_2_pic_3_list;
        public static final int vp_bt2004_home_list_square_show_4_list;
        public static final int vp_budget_set_bt_studio_list;
        public static final int vp_business_all_list;
        public static final int vp_business_home_list_advert_top_list;
        public static final int vp_business_home_list_type_02_list;
        public static final int vp_business_home_list_type_03_list;
        public static final int vp_business_works_list_recommend;
        public static final int vp_corporation_home_joint_service_main_list;
        public static final int vp_corporation_home_list;
        public static final int vp_invitation_reply_list;
        public static final int vp_invitation_type_list;
        public static final int vp_like_home_show;
        public static final int vp_page_pic_list;
        /**
         * Two consecutive explicit values, 2131366551 and 2131366552, in the middle of the vp_
         * group.
         */
        public static final int vp_post_subject_home_info_by_target_list = 2131366551;
        public static final int vp_post_subject_home_info_by_this_list = 2131366552;
        public static final int vp_post_subject_home_info_list;
        public static final int vp_post_subject_list;
        public static final int vp_post_subject_list_advert_top_list;
        public static final int vp_post_subject_track_list;
        public static final int vp_raiders_list;
        public static final int vp_studio_works_all_list;
        public static final int vp_task_point_change_list;
        public static final int vp_task_point_record_list;
        public static final int vp_task_store_detail_pic_list;
        public static final int vp_topic_list;
        public static final int vp_topic_list_advert_top_list;
        public static final int vp_works_pic_show;
        public static final int vpager_business_works_list_item;
        public static final int vpager_guide_page;
        public static final int vpager_matchmaking_page;
        public static final int vpager_service_guess_like_items_list;
        public static final int vpager_service_similar_items_list;
        public static final int vpager_vip_items_list;
        public static final int vpager_vip_service_items_list;
        public static final int where_multi_not_selected;
        public static final int where_multi_selected;
        public static final int where_multi_v2_not_selected;
        public static final int where_multi_v2_selected;
        public static final int where_not_selected;
        public static final int where_radio_multi_covid_03_not_selected;
        public static final int where_radio_multi_covid_03_selected;
        public static final int where_radio_multi_not_selected;
        public static final int where_radio_multi_selected;
        public static final int where_radio_multi_v3_not_selected;
        public static final int where_radio_multi_v3_selected;
        public static final int where_radio_single_not_selected;
        public static final int where_radio_single_selected;
        public static final int where_selected;
        /**
         * wide, withText and withinBounds hold 2131366586 to 2131366588. wrap, four declarations
         * after withinBounds, holds 2131366592.
         */
        public static final int wide = 2131366586;
        public static final int withText = 2131366587;
        public static final int withinBounds = 2131366588;
        public static final int wns_corporation_data_list_main;
        public static final int works_list_item_pic_title;
        public static final int works_list_item_pic_title_show_tmp;
        public static final int wrap = 2131366592;
        public static final int wrap_content = 2131366593;
        public static final int wv_url;
        public static final int wv_url_tmp;
        /**
         * This is the highest explicit value, 2131366596. Because the values only increase down
         * the block, the explicit values are all distinct and all positive. This one still leaves
         * about sixteen million below Integer.MAX_VALUE (2147483647), so they fit in a signed int.
         */
        public static final int zero_corner_chip = 2131366596;
    }
}
