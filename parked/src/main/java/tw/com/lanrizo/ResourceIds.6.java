package tw.com.lanrizo;

/**
 * Holds integer identifiers as static constants only, so nothing here needs an instance. A field
 * with a constant initializer is a compile-time constant, so Java copies its number into every
 * class that reads it. If a value changes, every user must be recompiled or it keeps the old
 * number.
 */
public final class ResourceIds {
   /**
    * Names are in plain text order, and values rise by exactly one per declaration. Those two
    * orders go together: reordering names or inserting one shifts which number sits next to which
    * name.
    */
   public static final class ViewIds {
      public static final int ll_post_achievement_main;
      public static final int ll_post_achievement_main_body;
      public static final int ll_post_subject_back;
      /**
       * This is the first explicit value in the block, 2131364021. The other initialized entries
       * can be checked against it by counting positions.
       */
      public static final int ll_post_subject_detail_descri_main = 2131364021;
      public static final int ll_post_subject_detail_more_main;
      public static final int ll_post_subject_detail_prev;
      public static final int ll_post_subject_dot_item_favorites;
      public static final int ll_post_subject_favorites_count;
      public static final int ll_post_subject_footer_is_bottom;
      public static final int ll_post_subject_footer_loading_main;
      public static final int ll_post_subject_home_info_count_title_main;
      public static final int ll_post_subject_home_info_count_title_other_main;
      public static final int ll_post_subject_home_info_fans_count_main;
      public static final int ll_post_subject_home_info_menu_fun;
      public static final int ll_post_subject_home_info_notice;
      public static final int ll_post_subject_home_info_prev;
      public static final int ll_post_subject_home_info_top;
      public static final int ll_post_subject_home_info_track;
      public static final int ll_post_subject_home_info_tracks_count_main;
      public static final int ll_post_subject_like_01;
      public static final int ll_post_subject_like_02;
      public static final int ll_post_subject_like_count;
      public static final int ll_post_subject_like_main;
      public static final int ll_post_subject_like_target_loading;
      public static final int ll_post_subject_list_advert_top_dot_list;
      public static final int ll_post_subject_notice;
      public static final int ll_post_subject_notice_footer_is_bottom;
      public static final int ll_post_subject_notice_footer_loading_main;
      public static final int ll_post_subject_notice_main;
      public static final int ll_post_subject_pic_item;
      public static final int ll_post_subject_reply_by_target;
      public static final int ll_post_subject_reply_descri_last_main;
      public static final int ll_post_subject_reply_footer_is_bottom;
      public static final int ll_post_subject_reply_footer_loading_main;
      public static final int ll_post_subject_reply_footer_more_items;
      public static final int ll_post_subject_reply_footer_more_main;
      public static final int ll_post_subject_reply_fun;
      public static final int ll_post_subject_reply_main;
      public static final int ll_post_subject_reply_main_v2;
      public static final int ll_post_subject_reply_notice_main;
      public static final int ll_post_subject_reply_sub;
      public static final int ll_post_subject_reply_sub_first;
      public static final int ll_post_subject_reply_sub_first_main;
      public static final int ll_post_subject_reply_sub_footer_loading_main;
      public static final int ll_post_subject_reply_sub_loading_main;
      public static final int ll_post_subject_reply_sub_main;
      public static final int ll_post_subject_share_count;
      public static final int ll_post_subject_track_footer_is_bottom;
      public static final int ll_post_subject_track_footer_loading_main;
      public static final int ll_post_subject_track_list_main;
      public static final int ll_post_subject_track_list_prev;
      public static final int ll_post_subject_track_target_track_1_main;
      public static final int ll_post_subject_track_target_track_2_main;
      public static final int ll_post_subject_type_list;
      public static final int ll_post_subject_type_str;
      public static final int ll_post_type_list;
      public static final int ll_post_type_where_show;
      public static final int ll_pr_list;
      public static final int ll_privacy_link;
      public static final int ll_product_info;
      /**
       * This pair shows the one-step rule. ll_psd_feedback_task_main is 2131364078 and the next
       * entry, ll_psd_feedback_task_main_list, is 2131364079.
       */
      public static final int ll_psd_feedback_task_main = 2131364078;
      public static final int ll_psd_feedback_task_main_list = 2131364079;
      public static final int ll_pu_where_list;
      public static final int ll_raiders_head_type_list;
      public static final int ll_raiders_home_tab_tips;
      public static final int ll_reg_02_check_msg;
      public static final int ll_reg_03_check_msg;
      public static final int ll_reg_04_check_msg;
      /**
       * ll_reg_next is 2131364086 and ll_reservaion_top_tags is 2131364090. They are four
       * declarations apart and four apart in value, as the one-per-declaration rule requires.
       */
      public static final int ll_reg_next = 2131364086;
      public static final int ll_reg_next_new = 2131364087;
      public static final int ll_reg_prev;
      public static final int ll_reply_pic_review;
      public static final int ll_reservaion_top_tags = 2131364090;
      public static final int ll_reservation_detail_btn;
      public static final int ll_reservation_detail_close;
      public static final int ll_reservation_detail_dot_fun;
      public static final int ll_reservation_detail_menu_by_flag45_back;
      public static final int ll_reservation_detail_menu_by_flag45_descri_main;
      public static final int ll_reservation_detail_menu_by_flag67_back;
      public static final int ll_reservation_detail_menu_by_flag67_descri_main;
      public static final int ll_reservation_detail_status_info = 2131364098;
      public static final int ll_reservation_tips;
      public static final int ll_reservation_top;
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
      public static final int ll_right_descri_10_msg_main;
      public static final int ll_right_descri_10_msg_pic_list;
      public static final int ll_right_descri_11_msg_main;
      public static final int ll_right_descri_11_msg_pic_list;
      public static final int ll_right_descri_15_matchmaking_active;
      public static final int ll_right_descri_16_msg_pic;
      public static final int ll_right_descri_17_msg_pic;
      public static final int ll_right_descri_2_msg_pic;
      public static final int ll_right_descri_3_is_no_read_top = 2131364118;
      public static final int ll_right_descri_3_link_show_msg_main;
      public static final int ll_right_descri_3_link_show_msg_pic_list;
      public static final int ll_right_descri_5_matchmaking;
      public static final int ll_right_descri_7_msg_main;
      public static final int ll_right_descri_7_msg_pic_list;
      public static final int ll_right_descri_8_msg_main;
      public static final int ll_right_descri_8_msg_pic_list;
      public static final int ll_right_descri_9_msg_main;
      public static final int ll_right_descri_9_msg_pic_list;
      public static final int ll_right_descri_type_13_main;
      public static final int ll_role_1;
      public static final int ll_role_1_by_tolist_main;
      public static final int ll_role_1_by_tolist_main_budget;
      public static final int ll_role_1_by_tolist_main_todolist;
      public static final int ll_role_2;
      public static final int ll_search_first_look_main;
      public static final int ll_search_view_main = 2131364135;
      public static final int ll_service_descri_main;
      public static final int ll_service_detail_share;
      public static final int ll_service_head;
      public static final int ll_service_joint_info_main;
      public static final int ll_service_list;
      /**
       * Each active_info_main sits one below its matching active_info_type_link. Here that is
       * 2131364141 and 2131364142, and the product pair that follows is 2131364143 and 2131364144.
       */
      public static final int ll_service_list_active_info_main = 2131364141;
      public static final int ll_service_list_active_info_type_link = 2131364142;
      public static final int ll_service_list_product_active_info_main = 2131364143;
      public static final int ll_service_list_product_active_info_type_link = 2131364144;
      public static final int ll_service_main;
      public static final int ll_service_min_buy_title;
      public static final int ll_service_more;
      public static final int ll_service_no_data;
      public static final int ll_service_pn_list_title;
      public static final int ll_service_pu_list_title;
      public static final int ll_service_reservation;
      public static final int ll_service_shipping_title;
      public static final int ll_service_studio_name_main = 2131364153;
      public static final int ll_service_sub_type_where_list;
      public static final int ll_service_sub_type_where_main;
      public static final int ll_setting;
      public static final int ll_setting_back;
      public static final int ll_setting_loginout;
      public static final int ll_share;
      public static final int ll_share_active_use_main;
      public static final int ll_share_main = 2131364161;
      public static final int ll_shipping_discount_main;
      public static final int ll_shipping_list_main;
      public static final int ll_shipping_list_menu = 2131364164;
      public static final int ll_show_call_menu;
      public static final int ll_sidebar_active_info_main;
      public static final int ll_sidebar_info_main;
      public static final int ll_sidebar_matchmaking_go;
      public static final int ll_sidebar_matchmaking_main;
      public static final int ll_sidebar_to_lc_pic_list;
      public static final int ll_sidebar_to_lc_pic_list_main;
      public static final int ll_start_main_left;
      public static final int ll_start_main_right;
      public static final int ll_stickers_list;
      public static final int ll_studio_3dspace_list_prev;
      public static final int ll_studio_add_evaluate_close;
      public static final int ll_studio_badge_list_main;
      public static final int ll_studio_big_pic_main;
      public static final int ll_studio_cover_main;
      public static final int ll_studio_evaluate_list_prev;
      public static final int ll_studio_evaluate_prev;
      public static final int ll_studio_home_covid_1_main;
      public static final int ll_studio_home_covid_2_main;
      public static final int ll_studio_home_covid_main;
      public static final int ll_studio_home_main;
      public static final int ll_studio_home_service_joint_info_main;
      public static final int ll_studio_home_service_main_product = 2131364187;
      public static final int ll_studio_home_service_product_left;
      public static final int ll_studio_home_service_product_right;
      public static final int ll_studio_home_topic_main;
      public static final int ll_studio_list_active_info_main = 2131364191;
      public static final int ll_studio_list_active_info_type_link;
      public static final int ll_studio_map_prev;
      public static final int ll_studio_more;
      public static final int ll_studio_more_list;
      public static final int ll_studio_more_list_items;
      public static final int ll_studio_more_main;
      public static final int ll_studio_more_top;
      public static final int ll_studio_name_main;
      public static final int ll_studio_offer_list_footer_is_bottom;
      public static final int ll_studio_offer_list_footer_loading_main;
      public static final int ll_studio_offer_list_prev;
      public static final int ll_studio_prev;
      public static final int ll_studio_service_guess_like_main;
      public static final int ll_studio_service_joint_info_main;
      public static final int ll_studio_service_joint_list;
      public static final int ll_studio_service_joint_list_main = 2131364207;
      public static final int ll_studio_service_joint_studio_list;
      public static final int ll_studio_service_list_main_product = 2131364209;
      public static final int ll_studio_service_list_prev;
      public static final int ll_studio_service_list_product_left;
      public static final int ll_studio_service_list_product_right;
      public static final int ll_studio_service_more_list;
      public static final int ll_studio_service_more_list_main;
      public static final int ll_studio_service_more_main;
      public static final int ll_studio_service_more_title;
      public static final int ll_studio_service_prev;
      public static final int ll_studio_service_service_guess_like_items_main;
      public static final int ll_studio_service_service_guess_like_items_price_main = 2131364219;
      public static final int ll_studio_service_service_similar_items_main;
      public static final int ll_studio_service_service_similar_items_price_main = 2131364221;
      public static final int ll_studio_service_similar_main;
      public static final int ll_studio_venue_info_main = 2131364223;
      public static final int ll_studio_venue_table_list_prev;
      public static final int ll_studio_venue_table_prev;
      public static final int ll_studio_video_list_prev;
      public static final int ll_studio_video_more_list;
      public static final int ll_studio_video_more_list_main;
      public static final int ll_studio_video_more_title;
      public static final int ll_studio_video_prev;
      public static final int ll_studio_works_list_prev;
      public static final int ll_studio_works_pic_footer_is_bottom;
      public static final int ll_studio_works_pic_footer_loading_main;
      public static final int ll_studio_works_pic_list_by_3dspace_main;
      public static final int ll_studio_works_prev;
      public static final int ll_tab_top;
      public static final int ll_tag_def_list;
      public static final int ll_tag_def_select_actived;
      public static final int ll_tag_def_select_none;
      public static final int ll_target_loading;
      public static final int ll_target_loading_2;
      public static final int ll_target_msg_pic;
      public static final int ll_task_point_change_status_footer_is_bottom;
      public static final int ll_task_point_change_status_footer_loading_main;
      /**
       * The left and right variants are adjacent, 2131364245 and 2131364246. Arithmetic from one
       * to the other holds only while no name sorts between them.
       */
      public static final int ll_task_point_change_status_left = 2131364245;
      public static final int ll_task_point_change_status_right = 2131364246;
      public static final int ll_task_point_footer_is_bottom;
      public static final int ll_task_point_footer_loading_main;
      public static final int ll_task_point_use_footer_is_bottom;
      public static final int ll_task_point_use_footer_loading_main;
      public static final int ll_task_store_detail_btn_main;
      public static final int ll_task_store_detail_info_exchange_s_e_ymd_by_1_3_main;
      public static final int ll_task_store_detail_info_exchange_s_e_ymd_by_4_main;
      public static final int ll_task_store_detail_info_lottery_ymd_main;
      public static final int ll_task_store_detail_info_studio_name_main;
      public static final int ll_task_store_detail_info_use_ymd_main;
      public static final int ll_task_store_detail_main = 2131364257;
      public static final int ll_task_store_detail_not_point;
      public static final int ll_task_store_detail_pic_list_dot_list;
      public static final int ll_task_store_need_point_info_main;
      public static final int ll_tc_list;
      public static final int ll_theme_pavilion;
      public static final int ll_theme_pavilion_descri_main = 2131364263;
      public static final int ll_theme_pavilion_info_main;
      public static final int ll_theme_pavilion_list;
      public static final int ll_theme_pavilion_prev;
      public static final int ll_theme_pavilion_service_list_evaluate_main;
      public static final int ll_theme_pavilion_service_list_main = 2131364268;
      public static final int ll_theme_pavilion_service_list_studio_name_main = 2131364269;
      public static final int ll_theme_pavilion_studio_list_evaluate_main;
      public static final int ll_theme_pavilion_studio_list_main;
      public static final int ll_theme_pavilion_studio_list_studio_big_pic_main = 2131364272;
      public static final int ll_theme_pavilion_works_list_evaluate_main;
      public static final int ll_theme_pavilion_works_list_like_count = 2131364274;
      public static final int ll_theme_pavilion_works_list_main = 2131364275;
      public static final int ll_timelimit_service_main;
      public static final int ll_timelimit_service_main_head;
      public static final int ll_timelimit_service_main_list;
      public static final int ll_times_loc_top_main;
      public static final int ll_tl_list;
      public static final int ll_to_business_all_list = 2131364281;
      public static final int ll_to_business_service_list = 2131364282;
      public static final int ll_to_business_studio_list;
      public static final int ll_to_works_main;
      public static final int ll_to_works_main_tmp;
      public static final int ll_toast_feedback_task_main = 2131364286;
      public static final int ll_toast_feedback_task_main_list;
      public static final int ll_todolist_info_back;
      public static final int ll_todolist_info_dot_fun;
      public static final int ll_todolist_list_def_key_main;
      public static final int ll_todolist_list_footer_is_bottom;
      public static final int ll_todolist_list_footer_loading_main;
      public static final int ll_todolist_list_prev;
      public static final int ll_todolist_type_list;
      public static final int ll_top = 2131364295;
      public static final int ll_top_ask;
      public static final int ll_top_bid_pic_left_all;
      public static final int ll_top_bid_pic_no_data;
      public static final int ll_top_call;
      public static final int ll_top_tips_main;
      public static final int ll_topic_footer_is_bottom;
      public static final int ll_topic_footer_loading_main;
      public static final int ll_topic_head;
      public static final int ll_topic_item_main = 2131364304;
      public static final int ll_topic_like_target_def;
      public static final int ll_topic_like_target_loading;
      public static final int ll_topic_like_target_selected;
      public static final int ll_topic_list;
      public static final int ll_topic_list_advert_top_dot_list;
      public static final int ll_topic_notice_main;
      public static final int ll_topic_search_back;
      public static final int ll_topic_search_main;
      public static final int ll_topic_tag_main;
      public static final int ll_type_list;
      public static final int ll_update_basic_main;
      public static final int ll_update_ok_hide;
      public static final int ll_update_ok_show;
      public static final int ll_update_pwd_main;
      public static final int ll_update_reservation;
      public static final int ll_update_reservation_back;
      public static final int ll_update_reservation_ok_main;
      public static final int ll_upload_img;
      public static final int ll_upload_img_tips_main;
      public static final int ll_url_left;
      public static final int ll_url_list;
      public static final int ll_url_open_close;
      public static final int ll_url_open_left_tmp;
      public static final int ll_url_open_next;
      public static final int ll_url_open_prev;
      public static final int ll_url_right;
      public static final int ll_v_main = 2131364331;
      public static final int ll_venue_home_tab_tips;
      public static final int ll_venue_table_bottom_reservation;
      public static final int ll_venue_table_detail_share = 2131364334;
      public static final int ll_venue_table_info_head;
      public static final int ll_venue_table_list;
      public static final int ll_venue_table_list_reservation;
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
      public static final int ll_verify_mobile_code_main;
      public static final int ll_verify_mobile_main;
      public static final int ll_verify_show;
      public static final int ll_version_update_main;
      public static final int ll_video_head;
      public static final int ll_video_list;
      /**
       * This is the same main/type_link pattern as the service and works lists: 2131364352 and
       * 2131364353. ll_works_list_active_info_main and its link are likewise 2131364380 and
       * 2131364381.
       */
      public static final int ll_video_list_active_info_main = 2131364352;
      public static final int ll_video_list_active_info_type_link = 2131364353;
      public static final int ll_video_main = 2131364354;
      public static final int ll_video_pic;
      public static final int ll_video_reservation;
      public static final int ll_vip_identity_main;
      public static final int ll_vip_items_main;
      public static final int ll_vip_service_items_main;
      public static final int ll_vip_service_items_price_main = 2131364360;
      public static final int ll_website_url_left_actived;
      public static final int ll_website_url_left_def;
      public static final int ll_website_url_left_main;
      public static final int ll_website_url_right_actived;
      public static final int ll_website_url_right_def;
      public static final int ll_website_url_right_main;
      public static final int ll_wedding_main;
      public static final int ll_where_bt;
      public static final int ll_where_post_type;
      public static final int ll_where_topic_bt;
      public static final int ll_where_topic_type;
      public static final int ll_where_type;
      public static final int ll_where_type_line;
      public static final int ll_where_v2_service_type_list;
      public static final int ll_works_ask;
      public static final int ll_works_descri_main;
      public static final int ll_works_descri_more;
      public static final int ll_works_head;
      public static final int ll_works_list;
      public static final int ll_works_list_active_info_main = 2131364380;
      public static final int ll_works_list_active_info_type_link = 2131364381;
      public static final int ll_works_list_no_data;
      public static final int ll_works_reservation;
      public static final int ll_works_title;
      public static final int ll_yes;
      public static final int lv_business_works_pic_list;
      public static final int lv_item_home_list_main;
      public static final int lv_msg_list;
      public static final int lv_myself_system_notice_list;
      public static final int lv_studio_evaluate_list;
      public static final int lv_studio_service_list;
      public static final int lv_studio_video_list;
      public static final int lv_studio_works_list;
      public static final int lv_studio_works_pic_list;
      /**
       * From masked (2131364395) to never (2131364462) there are 68 declarations. The difference
       * is 67, so the span covers 68 values, one per declaration.
       */
      public static final int masked = 2131364395;
      /**
       * Every number here is positive and below Integer.MAX_VALUE, 2147483647. The highest shown,
       * 2131364462, leaves a margin of 16119185, so adding an offset larger than that to one of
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
      public static final int navigation;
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
      public static final int navigation_role2;
      /**
       * This is the last entry and the highest value in the block, 2131364462. An entry appended
       * after it in text order continues the sequence from here.
       */
      public static final int never = 2131364462;
   }

}
