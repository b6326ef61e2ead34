package tw.com.lanrizo;

/**
 * Every field here is a compile-time constant, so javac copies its value into each class that
 * reads it. If a value is edited here, callers that were already compiled keep the old number
 * until they are recompiled as well.
 */
public final class ResourceIds {
	/**
	 * Holds 398 ids with no gaps and no repeats, running from 0x7f0a0dc9 to 0x7f0a0f56 (0x0f56 -
	 * 0x0dc9 + 1 = 398). All of them share the upper 16 bits 0x7f0a and are positive as Java ints;
	 * for example, 0x7f0a0dc9 shows up as 2131365321 in decimal output. Since the values are
	 * distinct constants, they can be used as switch case labels. A repeated value would make such
	 * a switch fail to compile.
	 */
	public final static class ViewIds {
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
	}
}
