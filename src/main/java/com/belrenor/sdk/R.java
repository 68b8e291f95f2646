package com.belrenor.sdk;

public final class R {
	private R(){}	
	
	public static final class color {
		private color(){}
		
		public static int sdm_color_40000000=0x7f06030d;
		
		public static int sdm_color_73000000 = 0x7f06030e;
		
		public static int sdm_color_99000000 = 0x7f06030f;
		
		public static int sdm_color_999999 = 0x7f060310;
		
		public static int sdm_color_cccccc = 0x7f060311;
		
		public static int sdm_color_confirm_dialog_continue = 0x7f060312;
		
		public static int sdm_color_confirm_dialog_line = 0x7f060313;
		
		public static int sdm_color_cta_text = 0x7f060314;
		
		public static int sdm_color_d9ffffff = 0x7f060315;
		
		public static int sdm_color_ff000000 = 0x7f060316;
		
		public static int sdm_color_red_packet_glod = 0x7f060317;
		
		public static int sdm_color_red_packet_glod2 = 0x7f060318;
		
		public static int sdm_color_reload_button = 0x7f060319;
		
		public static int sdm_color_spread = 0x7f06031a;
		
		public static int sdm_confirm_dialog_0244e5 = 0x7f06031b;
		
		public static int sdm_confirm_dialog_cccccc = 0x7f06031c;
		
		public static int sdm_confirm_dialog_d8d8d8 = 0x7f06031d;
		
		public static int sdm_confirm_dialog_d9000000 = 0x7f06031e;
		
		public static int sdm_dailog_background_color = 0x7f06031f;
		
		public static int sdm_splash_background_color =0x7f060320;
		
		public static int sdm_splash_cta_color_single = 0x7f060321;
	}
	
	public static final class dimen{
		private dimen(){}
		
		public static int sdm_confirm_dialog_btn_height = 0x7f0703ca;
		
		public static int sdm_confirm_dialog_margin = 0x7f0703cb;
		
		public static int sdm_confirm_dialog_text_size_large = 0x7f0703cc;
		
		public static int sdm_confirm_dialog_text_size_normal = 0x7f0703cd;
		
		public static int sdm_myoffer_ad_choice_margin_bottom = 0x7f0703ce;
		
		public static int sdm_myoffer_ad_choice_margin_right = 0x7f0703cf;
		
		public static int sdm_myoffer_ad_choice_margin_right_media_view = 0x7f0703d0;
		
		public static int sdm_myoffer_banner_ad_logo_height = 0x7f0703d1;
		
		public static int sdm_myoffer_banner_ad_logo_height_l = 0x7f0703d2;
		
		public static int sdm_myoffer_banner_ad_logo_height_s = 0x7f0703d3;
		
		public static int sdm_myoffer_banner_ad_logo_height_xs = 0x7f0703d4;
		
		public static int sdm_myoffer_banner_ad_logo_width = 0x7f0703d5;
		
		public static int sdm_myoffer_banner_ad_logo_width_l = 0x7f0703d6;
		
		public static int sdm_myoffer_banner_ad_logo_width_s = 0x7f0703d7;
		
		public static int sdm_myoffer_banner_ad_logo_width_xs = 0x7f0703d8;
		
		public static int sdm_myoffer_half_screen_button_size = 0x7f0703d9;
		
		public static int sdm_myoffer_half_screen_desc_size_landscape = 0x7f0703da;
		
		public static int sdm_myoffer_half_screen_desc_size_portrait = 0x7f0703db;
		
		public static int sdm_myoffer_half_screen_feedback_button_padding_left_right = 0x7f0703dc;
		
		public static int sdm_myoffer_half_screen_feedback_button_padding_top_bottom = 0x7f0703dd;
		
		public static int sdm_myoffer_half_screen_icon_size = 0x7f0703de;
		
		public static int sdm_myoffer_half_screen_title_size_landscape = 0x7f0703df;
		
		public static int sdm_myoffer_half_screen_title_size_portrait = 0x7f0703e0;
		
		public static int sdm_myoffer_landscape_banner_cta_max_width = 0x7f0703e1;
		
		public static int sdm_myoffer_landscape_banner_cta_padding_horizontal = 0x7f0703e2;
		
		public static int sdm_myoffer_normal_ad_logo_height = 0x7f0703e3;
		
		public static int sdm_myoffer_normal_ad_logo_width = 0x7f0703e4;
		
		public static int sdm_myoffer_panel_text_size_large = 0x7f0703e5;
		
		public static int sdm_myoffer_panel_text_size_middle = 0x7f0703e6;
		
		public static int sdm_myoffer_panel_text_size_small= 0x7f0703e7;
		
		public static int sdm_myoffer_splash_cta_height = 0x7f0703e8;
		
		public static int sdm_myoffer_splash_cta_padding_horizontal = 0x7f0703e9;
		
		public static int sdm_myoffer_splash_cta_padding_horizontal_v2 = 0x7f0703ea;
		
		public static int sdm_myoffer_splash_cta_text_size = 0x7f0703eb;
		
		public static int sdm_myoffer_spread_max_distance_large = 0x7f0703ec;
		
		public static int sdm_myoffer_spread_max_distance_normal = 0x7f0703ed;
		
		public static int sdm_myoffer_template_margin_bottom = 0x7f0703ee;
		
		public static int sdm_myoffer_template_margin_white = 0x7f0703ef;
	}
	
	public static final class drawable{
		private drawable() {}
		
		public static int sdm_browser_close_icon = 0x7f0805d2;
		
		public static int sdm_browser_left_icon = 0x7f0805d3;
		
		public static int sdm_browser_refresh_icon = 0x7f0805d4;
		
		public static int sdm_browser_right_icon = 0x7f0805d5;
		
		public static int sdm_browser_unleft_icon = 0x7f0805d6;
		
		public static int sdm_browser_unright_icon = 0x7f0805d7;
		
		public static int sdm_confirm_dialog_btn_cta = 0x7f0805d8;
		
		public static int sdm_core_blue_corner_button_bg = 0x7f0805d9;
		
		public static int sdm_core_icon_close = 0x7f0805da;
		
		public static int sdm_core_loading = 0x7f0805db;
		
		public static int sdm_core_warn_icon = 0x7f0805dc;
		
		public static int sdm_myoffer_ad_logo = 0x7f0805dd;
		
		public static int sdm_myoffer_ad_logo_default = 0x7f0805de;
		
		public static int sdm_myoffer_arrow_down_v2 = 0x7f0805df;
		
		public static int sdm_myoffer_arrow_up = 0x7f0805e0;
		
		public static int sdm_myoffer_banner_close = 0x7f0805e1;
		
		public static int sdm_myoffer_base_close_icon = 0x7f0805e2;
		
		public static int sdm_myoffer_base_skip_icon = 0x7f0805e3;
		
		public static int sdm_myoffer_bg_ambience_border = 0x7f0805e4;
		
		public static int sdm_myoffer_bg_banner = 0x7f0805e5;
		
		public static int sdm_myoffer_bg_banner_ad_choice = 0x7f0805e6;
		
		public static int sdm_myoffer_bg_banner_native = 0x7f0805e7;
		
		public static int sdm_myoffer_bg_bottom_banner = 0x7f0805e8;
		
		public static int sdm_myoffer_bg_btn_cta_banner = 0x7f0805e9;
		
		public static int sdm_myoffer_bg_btn_cta_banner_radius_24 = 0x7f0805ea;
		
		public static int sdm_myoffer_bg_btn_player_action_36 =  0x7f0805eb;
		
		public static int sdm_myoffer_bg_button_radius_12 = 0x7f0805ec;
		
		public static int sdm_myoffer_bg_button_round_border_white = 0x7f0805ed;
		
		public static int sdm_myoffer_bg_circle_white = 0x7f0805ee;
		
		public static int sdm_myoffer_bg_feedback_button = 0x7f0805ef;
		
		public static int sdm_myoffer_bg_feedback_dialog = 0x7f0805f0;
		
		public static int sdm_myoffer_bg_feedback_submit = 0x7f0805f1;
		
		public static int sdm_myoffer_bg_feedback_submit_normal = 0x7f0805f2;
		
		public static int sdm_myoffer_bg_feedback_submit_pressed = 0x7f0805f3;
		
		public static int sdm_myoffer_bg_feedback_textview = 0x7f0805f4;
		
		public static int sdm_myoffer_bg_feedback_textview_color = 0x7f0805f5;
		
		public static int sdm_myoffer_bg_feedback_textview_cta_color = 0x7f0805f6;
		
		public static int sdm_myoffer_bg_feedback_textview_normal = 0x7f0805f7;
		
		public static int sdm_myoffer_bg_feedback_textview_pressed = 0x7f0805f8;
		
		public static int sdm_myoffer_bg_red_radius_4 = 0x7f0805f9;
		
		public static int sdm_myoffer_bg_shake_border_thumb = 0x7f0805fa;
		
		public static int sdm_myoffer_bg_shake_native_border_thumb = 0x7f0805fb;
		
		public static int sdm_myoffer_bg_shake_thumb_hint = 0x7f0805fc;
		
		public static int sdm_myoffer_bg_single_pic_splash_shake = 0x7f0805fd;
		
		public static int sdm_myoffer_bg_splash_bottom = 0x7f0805fe;
		
		public static int sdm_myoffer_bg_splash_card_bottom = 0x7f0805ff;
		
		public static int sdm_myoffer_bg_splash_card_cta = 0x7f080600;
		
		public static int sdm_myoffer_bg_splash_card_top = 0x7f080601;
		
		public static int sdm_myoffer_bg_white_radius_14 = 0x7f080602;
		
		public static int sdm_myoffer_close_icon = 0x7f080603;
		
		public static int sdm_myoffer_dash_white_line = 0x7f080604;
		
		public static int sdm_myoffer_feedback_dialog_close= 0x7f080605;
		
		public static int sdm_myoffer_feedback_icon = 0x7f080606;
		
		public static int sdm_myoffer_finger_white_v1 = 0x7f080607;
		
		public static int sdm_myoffer_g2c_fullori_bg = 0x7f080608;
		
		public static int sdm_myoffer_g2c_fullori_corner_bg = 0x7f080609;
		
		public static int sdm_myoffer_g2c_fullori_finger = 0x7f08060a;
		
		public static int sdm_myoffer_g2c_gesture_arrow = 0x7f08060b;
		
		public static int sdm_myoffer_g2c_gesture_bg = 0x7f08060c;
		
		public static int sdm_myoffer_g2c_gift_chop = 0x7f08060d;
		
		public static int sdm_myoffer_g2c_jump_confirm_bg = 0x7f08060e;
		
		public static int sdm_myoffer_g2c_jump_confirm_cta_bg = 0x7f08060f;
		
		public static int sdm_myoffer_g2c_lucky_bag_arrow = 0x7f080610;
		
		public static int sdm_myoffer_g2c_lucky_bag_mask = 0x7f080611;
		
		public static int sdm_myoffer_g2c_question_dialog_bg = 0x7f080612;
		
		public static int sdm_myoffer_g2c_question_dialog_cta_bg = 0x7f080613;
		
		public static int sdm_myoffer_g2c_seek_bar_bg = 0x7f080614;
		
		public static int sdm_myoffer_g2c_slide_finger = 0x7f080615;
		
		public static int sdm_myoffer_g2c_white_line = 0x7f080616;
		
		public static int sdm_myoffer_g2c_white_line_2 = 0x7f080617;
		
		public static int sdm_myoffer_g2c_white_point = 0x7f080618;
		
		public static int sdm_myoffer_half_screen_bg_feedback_normal = 0x7f080619;
		
		public static int sdm_myoffer_half_screen_bg_feedback_pressed = 0x7f08061a;
		
		public static int sdm_myoffer_icon_close_with_border = 0x7f08061b;
		
		public static int sdm_myoffer_icon_red_packet = 0x7f08061c;
		
		public static int sdm_myoffer_invalid_button_shape= 0x7f08061d;
		
		public static int sdm_myoffer_invalid_button_shape_radius_24 = 0x7f08061e;
		
		public static int sdm_myoffer_left_white_arrow = 0x7f08061f;
		
		public static int sdm_myoffer_letter_bottom = 0x7f080620;
		
		public static int sdm_myoffer_loading = 0x7f080621;
		
		public static int sdm_myoffer_mask_half_shadow_bg = 0x7f080622;
		
		public static int sdm_myoffer_native_bg_desc = 0x7f080623;
		
		public static int sdm_myoffer_open_icon_gold = 0x7f080624;
		
		public static int sdm_myoffer_panel_textview_2 = 0x7f080625;
		
		public static int sdm_myoffer_panel_textview_banner = 0x7f080626;
		
		public static int sdm_myoffer_player_fail = 0x7f080627;
		
		public static int sdm_myoffer_player_replay = 0x7f080628;
		
		public static int sdm_myoffer_player_resume= 0x7f080629;
		
		public static int sdm_myoffer_red_packet_bottom_half = 0x7f08062a;
		
		public static int sdm_myoffer_red_packet_cta_button = 0x7f08062b;
		
		public static int sdm_myoffer_red_packet_ec_bottom = 0x7f08062c;
		
		public static int sdm_myoffer_red_packet_ec_icon = 0x7f08062d;
		
		public static int sdm_myoffer_red_packet_frame1 = 0x7f08062e;
		
		public static int sdm_myoffer_red_packet_frame2 = 0x7f08062f;
		
		public static int sdm_myoffer_red_packet_frame3 = 0x7f080630;
		
		public static int sdm_myoffer_red_packet_frame4 = 0x7f080631;
		
		public static int sdm_myoffer_red_packet_frame5= 0x7f080632;
		
		public static int sdm_myoffer_red_packet_frame6 = 0x7f080633;
		
		public static int sdm_myoffer_red_packet_receive_page_top = 0x7f080634;
		
		public static int sdm_myoffer_reward_icon = 0x7f080635;
		
		public static int sdm_myoffer_right_arrow= 0x7f080636;
		
		public static int sdm_myoffer_rp_second_endcard_bg= 0x7f080637;
		
		public static int sdm_myoffer_second_endcard_bg = 0x7f080638;
		
		public static int sdm_myoffer_seek_bar_icon = 0x7f080639;
		
		public static int sdm_myoffer_shake_icon = 0x7f08063a;
		
		public static int sdm_myoffer_skip_icon = 0x7f08063b;
		
		public static int sdm_myoffer_slide_up_arrow_1 = 0x7f08063c;
		
		public static int sdm_myoffer_slide_up_arrow_2 = 0x7f08063d;
		
		public static int sdm_myoffer_slide_up_arrow_3 = 0x7f08063e;
		
		public static int sdm_myoffer_splash_ad_label_bg = 0x7f08063f;
		
		public static int sdm_myoffer_splash_bg_info = 0x7f080640;
		
		public static int sdm_myoffer_splash_bg_rectangle_btn_cta_asseblem = 0x7f080641;
		
		public static int sdm_myoffer_splash_bg_rectangle_btn_cta_asseblem_minor = 0x7f080642;
		
		public static int sdm_myoffer_splash_bg_rectangle_btn_cta_asseblem_minor_white = 0x7f080643;
		
		public static int sdm_myoffer_splash_bg_rectangle_btn_cta_close_minor = 0x7f080644;
		
		public static int sdm_myoffer_splash_bg_rectangle_btn_cta_close_minor_active = 0x7f080645;
		
		public static int sdm_myoffer_splash_bg_shake_hint_text = 0x7f080646;
		
		public static int sdm_myoffer_splash_bg_skip = 0x7f080647;
		
		public static int sdm_myoffer_splash_star= 0x7f080648;
		
		public static int sdm_myoffer_splash_star_gray= 0x7f080649;
		
		public static int sdm_myoffer_video_mute_icon = 0x7f08064a;
		
		public static int sdm_myoffer_video_mute_icon_s = 0x7f08064b;
		
		public static int sdm_myoffer_video_mute_v2 = 0x7f08064c;
		
		public static int sdm_myoffer_video_no_mute_v2 = 0x7f08064d;
		
		public static int sdm_myoffer_webview_bg_reload_button = 0x7f08064e;
		
		public static int sdm_myoffer_webview_reload_icon = 0x7f08064f;
		
		public static int sdm_player_view_placeholder_icon = 0x7f080650;
		
		public static int sdm_reward_tips_icon = 0x7f080651;
		
		public static int sdm_reward_tips_icon_check = 0x7f080652;
	}
	
	public static final class id{
		private id() {}
		
		public static int sdm_base_media_ad_close = 0x7f0a094d;
		
		public static int sdm_base_media_view_content = 0x7f0a094e;
		
		public static int sdm_confirm_dialog_center_line = 0x7f0a094f;
		
		public static int sdm_confirm_dialog_center_line2 = 0x7f0a0950;
		
		public static int sdm_confirm_dialog_container = 0x7f0a0951;
		
		public static int sdm_confirm_dialog_desc = 0x7f0a0952;
		
		public static int sdm_confirm_dialog_download_now = 0x7f0a0953;
		
		public static int sdm_confirm_dialog_give_up = 0x7f0a0954;
		
		public static int sdm_confirm_dialog_icon = 0x7f0a0955;
		
		public static int sdm_confirm_dialog_permission_manage = 0x7f0a0956;
		
		public static int sdm_confirm_dialog_privacy_agreement = 0x7f0a0957;
		
		public static int sdm_confirm_dialog_publisher_name= 0x7f0a0958;
		
		public static int sdm_confirm_dialog_title= 0x7f0a0959;
		
		public static int sdm_confirm_dialog_version_name = 0x7f0a095a;
		
		public static int sdm_iv_left = 0x7f0a095b;
		
		public static int sdm_iv_left_01 = 0x7f0a095c;
		
		public static int sdm_iv_left_02 = 0x7f0a095d;
		
		public static int sdm_iv_left_03 = 0x7f0a095e;
		
		public static int sdm_iv_left_04 = 0x7f0a095f;
		
		public static int sdm_iv_left_bottom = 0x7f0a0960;
		
		public static int sdm_iv_left_top = 0x7f0a0961;
		
		public static int sdm_iv_right_01 = 0x7f0a0962;
		
		public static int sdm_iv_right_02 = 0x7f0a0963;
		
		public static int sdm_iv_right_03 = 0x7f0a0964;
		
		public static int sdm_iv_right_bottom = 0x7f0a0965;
		
		public static int sdm_iv_right_top = 0x7f0a0966;
		
		public static int sdm_ll_title_desc = 0x7f0a0967;
		
		public static int sdm_myoffer_ad_lable = 0x7f0a0968;
		
		public static int sdm_myoffer_ad_local_logo = 0x7f0a0969;
		
		public static int sdm_myoffer_ad_logo = 0x7f0a096a;
		
		public static int sdm_myoffer_ad_logo_container= 0x7f0a096b;
		
		public static int sdm_myoffer_banner_ad_desc = 0x7f0a096c;
		
		public static int sdm_myoffer_banner_ad_from = 0x7f0a096d;
		
		public static int sdm_myoffer_banner_ad_install_btn = 0x7f0a096e;
		
		public static int sdm_myoffer_banner_ad_install_btn_container= 0x7f0a096f;
		
		public static int sdm_myoffer_banner_ad_logo_container = 0x7f0a0970;
		
		public static int sdm_myoffer_banner_ad_title = 0x7f0a0971;
		
		public static int sdm_myoffer_banner_center_line = 0x7f0a0972;
		
		public static int sdm_myoffer_banner_center_line2 = 0x7f0a0973;
		
		public static int sdm_myoffer_banner_close = 0x7f0a0974;
		
		public static int sdm_myoffer_banner_desc = 0x7f0a0975;
		
		public static int sdm_myoffer_banner_icon = 0x7f0a0976;
		
		public static int sdm_myoffer_banner_icon_container= 0x7f0a0977;
		
		public static int sdm_myoffer_banner_root = 0x7f0a0978;
		
		public static int sdm_myoffer_banner_self_ad_logo = 0x7f0a0979;
		
		public static int sdm_myoffer_banner_self_ad_logo_label = 0x7f0a097a;
		
		public static int sdm_myoffer_banner_template_view = 0x7f0a097b;
		
		public static int sdm_myoffer_banner_view_for_anim_player_id = 0x7f0a097c;
		
		public static int sdm_myoffer_banner_view_id = 0x7f0a097d;
		
		public static int sdm_myoffer_banner_web = 0x7f0a097e;
		
		public static int sdm_myoffer_btn_close_ch_id = 0x7f0a097f;
		
		public static int sdm_myoffer_btn_close_header_view_id = 0x7f0a0980;
		
		public static int sdm_myoffer_btn_close_id = 0x7f0a0981;
		
		public static int sdm_myoffer_btn_countdown_close_id = 0x7f0a0982;
		
		public static int sdm_myoffer_btn_mute_id = 0x7f0a0983;
		
		public static int sdm_myoffer_button_group = 0x7f0a0984;
		
		public static int sdm_myoffer_center_line = 0x7f0a0985;
		
		public static int sdm_myoffer_center_line1 = 0x7f0a0986;
		
		public static int sdm_myoffer_center_line2 = 0x7f0a0987;
		
		public static int sdm_myoffer_center_line3 = 0x7f0a0988;
		
		public static int sdm_myoffer_confirm_continue = 0x7f0a0989;
		
		public static int sdm_myoffer_confirm_give_up = 0x7f0a098a;
		
		public static int sdm_myoffer_confirm_line_1 = 0x7f0a098b;
		
		public static int sdm_myoffer_confirm_line_2 = 0x7f0a098c;
		
		public static int sdm_myoffer_confirm_msg = 0x7f0a098d;
		
		public static int sdm_myoffer_count_down_view_id = 0x7f0a098e;
		
		public static int sdm_myoffer_cta_button_major = 0x7f0a098f;
		
		public static int sdm_myoffer_cta_button_minor = 0x7f0a0990;
		
		public static int sdm_myoffer_disclaimer = 0x7f0a0991;
		
		public static int sdm_myoffer_end_card_id = 0x7f0a0992;
		
		public static int sdm_myoffer_feedback_container= 0x7f0a0993;
		
		public static int sdm_myoffer_feedback_et = 0x7f0a0994;
		
		public static int sdm_myoffer_feedback_iv_close = 0x7f0a0995;
		
		public static int sdm_myoffer_feedback_ll_abnormal = 0x7f0a0996;
		
		public static int sdm_myoffer_feedback_ll_id = 0x7f0a0997;
		
		public static int sdm_myoffer_feedback_ll_nobg_id = 0x7f0a0998;
		
		public static int sdm_myoffer_feedback_ll_report_ad_1 = 0x7f0a0999;
		
		public static int sdm_myoffer_feedback_ll_report_ad_2 = 0x7f0a099a;
		
		public static int sdm_myoffer_feedback_privacy_web_container = 0x7f0a099b;
		
		public static int sdm_myoffer_feedback_tv_1 = 0x7f0a099c;
		
		public static int sdm_myoffer_feedback_tv_2 = 0x7f0a099d;
		
		public static int sdm_myoffer_feedback_tv_3 = 0x7f0a099e;
		
		public static int sdm_myoffer_feedback_tv_4 = 0x7f0a099f;
		
		public static int sdm_myoffer_feedback_tv_5 = 0x7f0a09a0;
		
		public static int sdm_myoffer_feedback_tv_6 = 0x7f0a09a1;
		
		public static int sdm_myoffer_feedback_tv_7 = 0x7f0a09a2;
		
		public static int sdm_myoffer_feedback_tv_8 = 0x7f0a09a3;
		
		public static int sdm_myoffer_feedback_tv_9 = 0x7f0a09a4;
		
		public static int sdm_myoffer_feedback_tv_abnormal = 0x7f0a09a5;
		
		public static int sdm_myoffer_feedback_tv_commit = 0x7f0a09a6;
		
		public static int sdm_myoffer_feedback_tv_other_suggestion = 0x7f0a09a7;
		
		public static int sdm_myoffer_feedback_tv_report_ad = 0x7f0a09a8;
		
		public static int sdm_myoffer_feedback_tv_title= 0x7f0a09a9;
		
		public static int sdm_myoffer_fl_invalid_btn = 0x7f0a09aa;
		
		public static int sdm_myoffer_four_element_container= 0x7f0a09ab;
		
		public static int sdm_myoffer_four_element_container_bg = 0x7f0a09ac;
		
		public static int sdm_myoffer_four_element_container_subinfo = 0x7f0a09ad;
		
		public static int sdm_myoffer_full_screen_top_banner_cta = 0x7f0a09ae;
		
		public static int sdm_myoffer_full_screen_top_banner_desc = 0x7f0a09af;
		
		public static int sdm_myoffer_full_screen_top_banner_icon = 0x7f0a09b0;
		
		public static int sdm_myoffer_full_screen_top_banner_title = 0x7f0a09b1;
		
		public static int sdm_myoffer_full_screen_view_id= 0x7f0a09b2;
		
		public static int sdm_myoffer_function_manage= 0x7f0a09b3;
		
		public static int sdm_myoffer_g2c_click_text= 0x7f0a09b4;
		
		public static int sdm_myoffer_g2c_ct_cta= 0x7f0a09b5;
		
		public static int sdm_myoffer_g2c_ct_min= 0x7f0a09b6;
		
		public static int sdm_myoffer_g2c_ct_sec= 0x7f0a09b7;
		
		public static int sdm_myoffer_g2c_fullori_bg= 0x7f0a09b8;
		
		public static int sdm_myoffer_g2c_fullori_container= 0x7f0a09b9;
		
		public static int sdm_myoffer_g2c_fullori_finger = 0x7f0a09ba;
		
		public static int sdm_myoffer_g2c_fullori_text = 0x7f0a09bb;
		
		public static int sdm_myoffer_g2c_gift_chop = 0x7f0a09bc;
		
		public static int sdm_myoffer_g2c_gift_group = 0x7f0a09bd;
		
		public static int sdm_myoffer_g2c_hint_text = 0x7f0a09be;
		
		public static int sdm_myoffer_g2c_item_close_iv = 0x7f0a09bf;
		
		public static int sdm_myoffer_g2c_item_container = 0x7f0a09c0;
		
		public static int sdm_myoffer_g2c_item_finger = 0x7f0a09c1;
		
		public static int sdm_myoffer_g2c_item_g2c_finger = 0x7f0a09c2;
		
		public static int sdm_myoffer_g2c_item_g2c_fingerview = 0x7f0a09c3;
		
		public static int sdm_myoffer_g2c_item_gift_icon = 0x7f0a09c4;
		
		public static int sdm_myoffer_g2c_item_line = 0x7f0a09c5;
		
		public static int sdm_myoffer_g2c_item_lucky_bag_icon = 0x7f0a09c6;
		
		public static int sdm_myoffer_g2c_item_lucky_bag_iv = 0x7f0a09c7;
		
		public static int sdm_myoffer_g2c_item_lucky_bag_mask_iv = 0x7f0a09c8;
		
		public static int sdm_myoffer_g2c_item_point = 0x7f0a09c9;
		
		public static int sdm_myoffer_g2c_item_ribbon = 0x7f0a09ca;
		
		public static int sdm_myoffer_g2c_jump_confirm_ignore = 0x7f0a09cb;
		
		public static int sdm_myoffer_g2c_picvertify = 0x7f0a09cc;
		
		public static int sdm_myoffer_g2c_picvertify_seekbar = 0x7f0a09cd;
		
		public static int sdm_myoffer_g2c_question_answer1 = 0x7f0a09ce;
		
		public static int sdm_myoffer_g2c_question_answer2 = 0x7f0a09cf;
		
		public static int sdm_myoffer_g2c_question_title = 0x7f0a09d0;
		
		public static int sdm_myoffer_g2c_slide_finger = 0x7f0a09d1;
		
		public static int sdm_myoffer_g2c_slide_hint = 0x7f0a09d2;
		
		public static int sdm_myoffer_g2c_white_line = 0x7f0a09d3;
		
		public static int sdm_myoffer_guide2click_container = 0x7f0a09d4;
		
		public static int sdm_myoffer_guide2click_mask= 0x7f0a09d5;
		
		public static int sdm_myoffer_guide_to_click_finger = 0x7f0a09d6;
		
		public static int sdm_myoffer_guide_to_click_hint = 0x7f0a09d7;
		
		public static int sdm_myoffer_half_screen_view_id= 0x7f0a09d8;
		
		public static int sdm_myoffer_header_panel_view_id= 0x7f0a09d9;
		
		public static int sdm_myoffer_img_red_packet_header = 0x7f0a09da;
		
		public static int sdm_myoffer_include_4_element= 0x7f0a09db;
		
		public static int sdm_myoffer_include_invalid_button_full_screen = 0x7f0a09dc;
		
		public static int sdm_myoffer_inctask_answer_hint= 0x7f0a09dd;
		
		public static int sdm_myoffer_inctask_answer_right= 0x7f0a09de;
		
		public static int sdm_myoffer_inctask_answer_wrong= 0x7f0a09df;
		
		public static int sdm_myoffer_inctask_close_view= 0x7f0a09e0;
		
		public static int sdm_myoffer_inctask_container= 0x7f0a09e1;
		
		public static int sdm_myoffer_inctask_cta = 0x7f0a09e2;
		
		public static int sdm_myoffer_inctask_desc = 0x7f0a09e3;
		
		public static int sdm_myoffer_inctask_icon = 0x7f0a09e4;
		
		public static int sdm_myoffer_inctask_right_hint= 0x7f0a09e5;
		
		public static int sdm_myoffer_inctask_subtitle= 0x7f0a09e6;
		
		public static int sdm_myoffer_inctask_title= 0x7f0a09e7;
		
		public static int sdm_myoffer_invalid_btn= 0x7f0a09e8;
		
		public static int sdm_myoffer_iv_banner_icon = 0x7f0a09e9;
		
		public static int sdm_myoffer_letter_icon= 0x7f0a09ea;
		
		public static int sdm_myoffer_letter_top = 0x7f0a09eb;
		
		public static int sdm_myoffer_ll_ad_mute = 0x7f0a09ec;
		
		public static int sdm_myoffer_ll_jump_confirm_container = 0x7f0a09ed;
		
		public static int sdm_myoffer_ll_red_packet_price = 0x7f0a09ee;
		
		public static int sdm_myoffer_ll_title_desc_container = 0x7f0a09ef;
		
		public static int sdm_myoffer_ll_top_content = 0x7f0a09f0;
		
		public static int sdm_myoffer_loading_id = 0x7f0a09f1;
		
		public static int sdm_myoffer_main_resouce_container = 0x7f0a09f2;
		
		public static int sdm_myoffer_media_ad_bg_blur = 0x7f0a09f3;
		
		public static int sdm_myoffer_media_ad_container = 0x7f0a09f4;
		
		public static int sdm_myoffer_media_ad_cta = 0x7f0a09f5;
		
		public static int sdm_myoffer_media_ad_cta_container = 0x7f0a09f6;
		
		public static int sdm_myoffer_media_ad_icon = 0x7f0a09f7;
		
		public static int sdm_myoffer_media_ad_main_image = 0x7f0a09f8;
		
		public static int sdm_myoffer_media_ad_main_image_container = 0x7f0a09f9;
		
		public static int sdm_myoffer_media_ad_simple_player_view_no_g2c = 0x7f0a09fa;
		
		public static int sdm_myoffer_media_ad_video_player = 0x7f0a09fb;
		
		public static int sdm_myoffer_panel_cta_layout = 0x7f0a09fc;
		
		public static int sdm_myoffer_panel_view_blank = 0x7f0a09fd;
		
		public static int sdm_myoffer_permission_manage= 0x7f0a09fe;
		
		public static int sdm_myoffer_player_view_container_id = 0x7f0a09ff;
		
		public static int sdm_myoffer_player_view_cover_icon_id = 0x7f0a0a00;
		
		public static int sdm_myoffer_player_view_cover_img_id = 0x7f0a0a01;
		
		public static int sdm_myoffer_player_view_fail_id = 0x7f0a0a02;
		
		public static int sdm_myoffer_player_view_id = 0x7f0a0a03;
		
		public static int sdm_myoffer_player_view_progress_bar_id = 0x7f0a0a04;
		
		public static int sdm_myoffer_player_view_replay_img_id = 0x7f0a0a05;
		
		public static int sdm_myoffer_player_view_resume_img_id = 0x7f0a0a06;
		
		public static int sdm_myoffer_privacy_agreement = 0x7f0a0a07;
		
		public static int sdm_myoffer_publisher_name= 0x7f0a0a08;
		
		public static int sdm_myoffer_red_packet_ad_bless = 0x7f0a0a09;
		
		public static int sdm_myoffer_red_packet_ad_bless_2 = 0x7f0a0a0a;
		
		public static int sdm_myoffer_red_packet_ad_hint_link = 0x7f0a0a0b;
		
		public static int sdm_myoffer_red_packet_ad_icon = 0x7f0a0a0c;
		
		public static int sdm_myoffer_red_packet_ad_icon_2 = 0x7f0a0a0d;
		
		public static int sdm_myoffer_red_packet_ad_title = 0x7f0a0a0e;
		
		public static int sdm_myoffer_red_packet_ad_title_2 = 0x7f0a0a0f;
		
		public static int sdm_myoffer_red_packet_anim_open_icon = 0x7f0a0a10;
		
		public static int sdm_myoffer_red_packet_cover = 0x7f0a0a11;
		
		public static int sdm_myoffer_red_packet_cta = 0x7f0a0a12;
		
		public static int sdm_myoffer_red_packet_half_bottombg = 0x7f0a0a13;
		
		public static int sdm_myoffer_red_packet_half_topbg = 0x7f0a0a14;
		
		public static int sdm_myoffer_red_packet_open_icon = 0x7f0a0a15;
		
		public static int sdm_myoffer_red_packet_receive_page = 0x7f0a0a16;
		
		public static int sdm_myoffer_rl = 0x7f0a0a17;
		
		public static int sdm_myoffer_rl_root = 0x7f0a0a18;
		
		public static int sdm_myoffer_rl_title = 0x7f0a0a19;
		
		public static int sdm_myoffer_second_ec_ad_desc = 0x7f0a0a1a;
		
		public static int sdm_myoffer_second_ec_ad_icon = 0x7f0a0a1b;
		
		public static int sdm_myoffer_second_ec_ad_poster = 0x7f0a0a1c;
		
		public static int sdm_myoffer_second_ec_ad_title = 0x7f0a0a1d;
		
		public static int sdm_myoffer_second_ec_container = 0x7f0a0a1e;
		
		public static int sdm_myoffer_second_ec_cta = 0x7f0a0a1f;
		
		public static int sdm_myoffer_shake_border_view = 0x7f0a0a20;
		
		public static int sdm_myoffer_shake_hint_text = 0x7f0a0a21;
		
		public static int sdm_myoffer_shake_text_hint_img = 0x7f0a0a22;
		
		public static int sdm_myoffer_shake_text_hint_title = 0x7f0a0a23;
		
		public static int sdm_myoffer_simple_background = 0x7f0a0a24;
		
		public static int sdm_myoffer_simple_main_image = 0x7f0a0a25;
		
		public static int sdm_myoffer_special_cancel_text = 0x7f0a0a26;
		
		public static int sdm_myoffer_special_countdown_text = 0x7f0a0a27;
		
		public static int sdm_myoffer_splash_ad_bottom_bg = 0x7f0a0a28;
		
		public static int sdm_myoffer_splash_ad_bottom_container= 0x7f0a0a29;
		
		public static int sdm_myoffer_splash_ad_bottom_slide_hint = 0x7f0a0a2a;
		
		public static int sdm_myoffer_splash_ad_bottom_slide_icon = 0x7f0a0a2b;
		
		public static int sdm_myoffer_splash_ad_bottom_slide_title = 0x7f0a0a2c;
		
		public static int sdm_myoffer_splash_ad_content_image_area = 0x7f0a0a2d;
		
		public static int sdm_myoffer_splash_ad_cta_layout= 0x7f0a0a2e;
		
		public static int sdm_myoffer_splash_ad_lable= 0x7f0a0a2f;
		
		public static int sdm_myoffer_splash_ad_lable_area= 0x7f0a0a30;
		
		public static int sdm_myoffer_splash_ad_title = 0x7f0a0a31;
		
		public static int sdm_myoffer_splash_ambience_bg = 0x7f0a0a32;
		
		public static int sdm_myoffer_splash_bg = 0x7f0a0a33;
		
		public static int sdm_myoffer_splash_cta_shake = 0x7f0a0a34;
		
		public static int sdm_myoffer_splash_cta_text = 0x7f0a0a35;
		
		public static int sdm_myoffer_splash_desc = 0x7f0a0a36;
		
		public static int sdm_myoffer_splash_endcard_count_down_text = 0x7f0a0a37;
		
		public static int sdm_myoffer_splash_endcard_cta = 0x7f0a0a38;
		
		public static int sdm_myoffer_splash_endcard_desc = 0x7f0a0a39;
		
		public static int sdm_myoffer_splash_endcard_header_container = 0x7f0a0a3a;
		
		public static int sdm_myoffer_splash_endcard_icon = 0x7f0a0a3b;
		
		public static int sdm_myoffer_splash_endcard_shake_hint_text = 0x7f0a0a3c;
		
		public static int sdm_myoffer_splash_endcard_title = 0x7f0a0a3d;
		
		public static int sdm_myoffer_splash_endcard_top_bg = 0x7f0a0a3e;
		
		public static int sdm_myoffer_splash_icon = 0x7f0a0a3f;
		
		public static int sdm_myoffer_splash_root = 0x7f0a0a40;
		
		public static int sdm_myoffer_splash_shake_border_img = 0x7f0a0a41;
		
		public static int sdm_myoffer_splash_shake_hint_text = 0x7f0a0a42;
		
		public static int sdm_myoffer_splash_skip = 0x7f0a0a43;
		
		public static int sdm_myoffer_splash_skip_area = 0x7f0a0a44;
		
		public static int sdm_myoffer_splash_web= 0x7f0a0a45;
		
		public static int sdm_myoffer_template_bg_desc = 0x7f0a0a46;
		
		public static int sdm_myoffer_title_desc = 0x7f0a0a47;
		
		public static int sdm_myoffer_tv_banner_desc = 0x7f0a0a48;
		
		public static int sdm_myoffer_tv_banner_desc2 = 0x7f0a0a49;
		
		public static int sdm_myoffer_tv_banner_title = 0x7f0a0a4a;
		
		public static int sdm_myoffer_tv_countdown_text = 0x7f0a0a4b;
		
		public static int sdm_myoffer_tv_red_packet_number = 0x7f0a0a4c;
		
		public static int sdm_myoffer_tv_reward_tips_icon_id = 0x7f0a0a4d;
		
		public static int sdm_myoffer_tv_reward_tips_id = 0x7f0a0a4e;
		
		public static int sdm_myoffer_tv_reward_tips_ll_id = 0x7f0a0a4f;
		
		public static int sdm_myoffer_version_name = 0x7f0a0a50;
		
		public static int sdm_myoffer_wave_anim_image = 0x7f0a0a51;
		
		public static int sdm_myoffer_wave_anim_image2 = 0x7f0a0a52;
		
		public static int sdm_tv_splash_shake_hint_icon = 0x7f0a0a53;
		
		public static int sdm_tv_splash_shake_hint_text = 0x7f0a0a54;
		
		public static int sdm_tv_splash_shake_view_hint_text = 0x7f0a0a55;
		
		public static int sdm_tv_splash_shake_view_icon  = 0x7f0a0a56;
		
		public static int sdm_web_load_fail_refresh= 0x7f0a0a57;
		
		public static int view_main= 0x7f0a0c3b;
	}
	
	public static final class layout {
		private layout() {}
		
		public static int sdm_base_myoffer_media_ad_view = 0x7f0d025f;
		
		public static int sdm_confirm = 0x7f0d0260;
		
		public static int sdm_myoffer_banner_ad_layout_300x250 = 0x7f0d0261;
		
		public static int sdm_myoffer_banner_ad_layout_320x50 = 0x7f0d0262;
		
		public static int sdm_myoffer_banner_ad_layout_320x90 = 0x7f0d0263;
		
		public static int sdm_myoffer_banner_ad_layout_728x90 = 0x7f0d0264;
		
		public static int sdm_myoffer_banner_ad_layout_no_main_res_320x90 = 0x7f0d0265;
		
		public static int sdm_myoffer_banner_ad_layout_pure_picture = 0x7f0d0266;
		
		public static int sdm_myoffer_banner_ad_layout_template = 0x7f0d0267;
		
		public static int sdm_myoffer_banner_native_ad_layout_300x250 = 0x7f0d0268;
		
		public static int sdm_myoffer_banner_native_ad_layout_320x50 = 0x7f0d0269;
		
		public static int sdm_myoffer_banner_native_ad_layout_320x90 = 0x7f0d026a;
		
		public static int sdm_myoffer_banner_native_ad_layout_728x90 = 0x7f0d026b;
		
		public static int sdm_myoffer_banner_native_ad_layout_no_main_res_320x90 = 0x7f0d026c;
		
		public static int sdm_myoffer_close_cta_button_layout = 0x7f0d026d;
		
		public static int sdm_myoffer_close_header_view = 0x7f0d026e;
		
		public static int sdm_myoffer_confirm_dialog = 0x7f0d026f;
		
		public static int sdm_myoffer_cta_button_layout = 0x7f0d0270;
		
		public static int sdm_myoffer_endcard_improve_red_packet = 0x7f0d0271;
		
		public static int sdm_myoffer_endcard_improve_rp_second_endcard = 0x7f0d0272;
		
		public static int sdm_myoffer_endcard_improve_second_endcard = 0x7f0d0273;
		
		public static int sdm_myoffer_feedback= 0x7f0d0274;
		
		public static int sdm_myoffer_feedback_button = 0x7f0d0275;
		
		public static int sdm_myoffer_feedback_land = 0x7f0d0276;
		
		public static int sdm_myoffer_full_screen = 0x7f0d0277;
		
		public static int sdm_myoffer_full_screen_top_panel = 0x7f0d0278;
		
		public static int sdm_myoffer_g2c_inner_count_down_view = 0x7f0d0279;
		
		public static int sdm_myoffer_g2c_v2_chop_once = 0x7f0d027a;
		
		public static int sdm_myoffer_g2c_v2_finger_slide_up = 0x7f0d027b;
		
		public static int sdm_myoffer_g2c_v2_finger_slide_up_s = 0x7f0d027c;
		
		public static int sdm_myoffer_g2c_v2_full_orientation = 0x7f0d027d;
		
		public static int sdm_myoffer_g2c_v2_gesture = 0x7f0d027e;
		
		public static int sdm_myoffer_g2c_v2_gesture_v2 = 0x7f0d027f;
		
		public static int sdm_myoffer_g2c_v2_hint_text = 0x7f0d0280;
		
		public static int sdm_myoffer_g2c_v2_jump_confirm = 0x7f0d0281;
		
		public static int sdm_myoffer_g2c_v2_lucky_bag = 0x7f0d0282;
		
		public static int sdm_myoffer_g2c_v2_pic_vertify = 0x7f0d0283;
		
		public static int sdm_myoffer_g2c_v2_puzzle_v2 = 0x7f0d0284;

		
		public static int sdm_myoffer_g2c_v2_question_dialog = 0x7f0d0285;
		
		public static int sdm_myoffer_guide_to_click = 0x7f0d0286;
		
		public static int sdm_myoffer_guide_to_click_v2 = 0x7f0d0287;
		
		public static int sdm_myoffer_h5_template_half_screen = 0x7f0d0288;
		
		public static int sdm_myoffer_h5_template_splash = 0x7f0d0289;
		
		public static int sdm_myoffer_half_screen_empty_info = 0x7f0d028a;
		
		public static int sdm_myoffer_half_screen_horizontal = 0x7f0d028b;
		
		public static int sdm_myoffer_half_screen_letter_vertical = 0x7f0d028c;
		
		public static int sdm_myoffer_half_screen_vertical = 0x7f0d028d;
		
		public static int sdm_myoffer_include_4_element = 0x7f0d028e;
		
		public static int sdm_myoffer_include_4_element_banner = 0x7f0d028f;
		
		public static int sdm_myoffer_include_4_element_with_disclaimer = 0x7f0d0290;
		
		public static int sdm_myoffer_include_4_element_with_feedback = 0x7f0d0291;
		
		public static int sdm_myoffer_include_4_element_withbg = 0x7f0d0292;
		
		public static int sdm_myoffer_include_banner_video_play_fail = 0x7f0d0293;
		
		public static int sdm_myoffer_include_guide2click_container = 0x7f0d0294;
		
		public static int sdm_myoffer_include_guide2click_mask = 0x7f0d0295;
		
		public static int sdm_myoffer_include_invalid_button = 0x7f0d0296;
		
		public static int sdm_myoffer_include_splash_ad_layout_ad_label = 0x7f0d0297;
		
		public static int sdm_myoffer_include_splash_ad_layout_skip_area = 0x7f0d0298;
		
		public static int sdm_myoffer_include_video_play_fail = 0x7f0d0299;

		public static int sdm_myoffer_inctask_count_down_skip = 0x7f0d029a;
		
		public static int sdm_myoffer_inctask_qa = 0x7f0d029b;
		
		public static int sdm_myoffer_large_cta_button_layout = 0x7f0d029c;
		
		public static int sdm_myoffer_letter_full_screen = 0x7f0d029d;
		
		public static int sdm_myoffer_letter_top_layout = 0x7f0d029e;
		
		public static int sdm_myoffer_media_ad_view = 0x7f0d029f;
		
		public static int sdm_myoffer_native_player_view = 0x7f0d02a0;
		
		public static int sdm_myoffer_panel_view_bottom_banner = 0x7f0d02a1;
		
		public static int sdm_myoffer_panel_view_bottom_banner_without_icon = 0x7f0d02a2;
		
		public static int sdm_myoffer_panel_view_empty_info = 0x7f0d02a3;
		
		public static int sdm_myoffer_panel_view_endcard_horizontal_portrait = 0x7f0d02a4;
		
		public static int sdm_myoffer_panel_view_endcard_landscape = 0x7f0d02a5;
		
		public static int sdm_myoffer_panel_view_endcard_landscape_without_icon = 0x7f0d02a6;
		
		public static int sdm_myoffer_panel_view_endcard_portrait_without_icon = 0x7f0d02a7;
		
		public static int sdm_myoffer_panel_view_endcard_vertical_portrait = 0x7f0d02a8;
		
		public static int sdm_myoffer_panel_view_full_screen_empty_info = 0x7f0d02a9;
		
		public static int sdm_myoffer_panel_view_horizontal = 0x7f0d02aa;
		
		public static int sdm_myoffer_panel_view_horizontal_without_icon = 0x7f0d02ab;
		
		public static int sdm_myoffer_panel_view_letter = 0x7f0d02ac;
		
		public static int sdm_myoffer_panel_view_vertical = 0x7f0d02ad;
		
		public static int sdm_myoffer_panel_view_vertical_without_icon = 0x7f0d02ae;
		
		public static int sdm_myoffer_scale_first = 0x7f0d02af;
		
		public static int sdm_myoffer_scale_second = 0x7f0d02b0;
		
		public static int sdm_myoffer_scale_third = 0x7f0d02b1;
		
		public static int sdm_myoffer_shake_border_thumb = 0x7f0d02b2;
		
		public static int sdm_myoffer_shake_native_border_thumb = 0x7f0d02b3;
		
		public static int sdm_myoffer_shake_text_hint = 0x7f0d02b4;
		
		public static int sdm_myoffer_shake_text_hint_splash = 0x7f0d02b5;
		
		public static int sdm_myoffer_shake_text_hint_splash_bottom = 0x7f0d02b6;
		
		public static int sdm_myoffer_shake_text_hint_white = 0x7f0d02b7;
		
		public static int sdm_myoffer_simple_guide_to_click = 0x7f0d02b8;
		
		public static int sdm_myoffer_simple_guide_to_click_cta = 0x7f0d02b9;
		
		public static int sdm_myoffer_simple_guide_to_click_s = 0x7f0d02ba;
		
		public static int sdm_myoffer_simple_media_ad_view = 0x7f0d02bb;
		
		public static int sdm_myoffer_simple_player_banner_media_ad_view = 0x7f0d02bc;
		
		public static int sdm_myoffer_simple_player_media_ad_view = 0x7f0d02bd;
		
		public static int sdm_myoffer_simple_player_no_g2c_media_ad_view = 0x7f0d02be;
		
		public static int sdm_myoffer_special_note = 0x7f0d02bf;
		
		public static int sdm_myoffer_special_note_simple = 0x7f0d02c0;
		
		public static int sdm_myoffer_splash_ad_layout_asseblem_card_horizontal = 0x7f0d02c1;
		
		public static int sdm_myoffer_splash_ad_layout_asseblem_card_vertical = 0x7f0d02c2;
		
		public static int sdm_myoffer_splash_ad_layout_asseblem_vertical_land = 0x7f0d02c3;
		
		public static int sdm_myoffer_splash_ad_layout_asseblem_vertical_port = 0x7f0d02c4;
		
		public static int sdm_myoffer_splash_ad_layout_single_bottom_slide = 0x7f0d02c5;
		
		public static int sdm_myoffer_splash_ad_layout_single_land = 0x7f0d02c6;
		
		public static int sdm_myoffer_splash_ad_layout_single_port = 0x7f0d02c7;
		
		public static int sdm_myoffer_splash_endcard = 0x7f0d02c8;
		
		public static int sdm_myoffer_splash_shake_button = 0x7f0d02c9;
		
		public static int sdm_myoffer_splash_shake_hint_text = 0x7f0d02ca;
		
		public static int sdm_myoffer_template_left_image = 0x7f0d02cb;
		
		public static int sdm_myoffer_template_left_text = 0x7f0d02cc;
		
		public static int sdm_myoffer_template_text_float = 0x7f0d02cd;
		
		public static int sdm_myoffer_template_top_image = 0x7f0d02ce;
		
		public static int sdm_myoffer_template_top_text = 0x7f0d02cf;
		
		public static int sdm_myoffer_thirdparty_full_screen = 0x7f0d02d0;
		
		public static int sdm_myoffer_web_banner_ad_layout = 0x7f0d02d1;
		
		public static int sdm_myoffer_web_splash_ad_layout = 0x7f0d02d2;
		
		public static int sdm_web_load_fail_refresh = 0x7f0d02d3;
		
	}

	public static final class string {
		private string() {}
		
		public static int sdm_basead_ad_text = 0x7f120301;
		
		public static int sdm_basead_click_empty =0x7f120302;
		
		public static int sdm_basead_click_fail =0x7f120303;
		
		public static int sdm_btn_cancel = 0x7f120304;
		
		public static int sdm_btn_install = 0x7f120305;
		
		public static int sdm_btn_install_tip= 0x7f120306;
		
		public static int sdm_btn_open= 0x7f120307;
		
		public static int sdm_btn_open_tip = 0x7f120308;
		
		public static int sdm_confirm_dialog_application_desc= 0x7f120309;
		
		public static int sdm_confirm_dialog_application_permission = 0x7f12030a;
		
		public static int sdm_confirm_dialog_download_now = 0x7f12030b;
		
		public static int sdm_confirm_dialog_give_up = 0x7f12030c;
		
		public static int sdm_confirm_dialog_install_give_up = 0x7f12030d;
		
		public static int sdm_confirm_dialog_privacy_agreement = 0x7f12030e;
		
		public static int sdm_confirm_dialog_publisher = 0x7f12030f;
		
		public static int sdm_confirm_dialog_version = 0x7f120310;
		
		public static int sdm_cta_download_finished= 0x7f120311;
		
		public static int sdm_cta_download_installed= 0x7f120312;
		
		public static int sdm_cta_download_paused= 0x7f120313;
		
		public static int sdm_cta_downloading= 0x7f120314;
		
		public static int sdm_location_allow= 0x7f120315;
		
		public static int sdm_location_ask_title= 0x7f120316;
		
		public static int sdm_location_deny= 0x7f120317;
		
		public static int sdm_myoffer_anim_reward_exit_confirm_continue= 0x7f120318;
		
		public static int sdm_myoffer_anim_reward_exit_confirm_msg= 0x7f120319;
		
		public static int sdm_myoffer_click_no_response= 0x7f12031a;
		
		public static int sdm_myoffer_confirm_msg= 0x7f12031b;
		
		public static int sdm_myoffer_continue= 0x7f12031c;
		
		public static int sdm_myoffer_count_down_finish_rewarded= 0x7f12031d;
		
		public static int sdm_myoffer_count_down_to_rewarded= 0x7f12031e;
		
		public static int sdm_myoffer_cta_install_now= 0x7f12031f;
		
		public static int sdm_myoffer_cta_learn_more= 0x7f120320;
		
		public static int sdm_myoffer_feedback_abnormal = 0x7f120321;
		
		public static int sdm_myoffer_feedback_black_white_screen= 0x7f120322;
		
		public static int sdm_myoffer_feedback_can_not_close= 0x7f120323;
		
		public static int sdm_myoffer_feedback_fraud_ads= 0x7f120324;
		
		public static int sdm_myoffer_feedback_hint= 0x7f120325;
		
		public static int sdm_myoffer_feedback_induce_click= 0x7f120326;
		
		public static int sdm_myoffer_feedback_not_interesting= 0x7f120327;
		
		public static int sdm_myoffer_feedback_plagiarism= 0x7f120328;
		
		public static int sdm_myoffer_feedback_report= 0x7f120329;
		
		public static int sdm_myoffer_feedback_submit= 0x7f12032a;
		
		public static int sdm_myoffer_feedback_suggestion= 0x7f12032b;
		
		public static int sdm_myoffer_feedback_text= 0x7f12032c;
		
		public static int sdm_myoffer_feedback_video_freeze= 0x7f12032d;
		
		public static int sdm_myoffer_feedback_violation_of_laws= 0x7f12032e;
		
		public static int sdm_myoffer_feedback_vulgar_porn= 0x7f12032f;
		
		public static int sdm_myoffer_g2c_chop_once_subtitle= 0x7f120330;
		
		public static int sdm_myoffer_g2c_chop_once_title= 0x7f120331;
		
		public static int sdm_myoffer_g2c_fuu_ori_hint= 0x7f120332;
		
		public static int sdm_myoffer_g2c_fuu_ori_hint_small= 0x7f120333;
		
		public static int sdm_myoffer_g2c_hint_text= 0x7f120334;
		
		public static int sdm_myoffer_g2c_inner_ct_cta= 0x7f120335;
		
		public static int sdm_myoffer_g2c_inner_ct_hint= 0x7f120336;
		
		public static int sdm_myoffer_g2c_inner_ct_subtitle= 0x7f120337;
		
		public static int sdm_myoffer_g2c_inner_ct_tile_end= 0x7f120338;
		
		public static int sdm_myoffer_g2c_inner_ct_tile_start= 0x7f120339;
		
		public static int sdm_myoffer_g2c_inner_ct_title= 0x7f12033a;
		
		public static int sdm_myoffer_g2c_jump_confirm_hint_text1= 0x7f12033b;
		
		public static int sdm_myoffer_g2c_jump_confirm_hint_text2= 0x7f12033c;
		
		public static int sdm_myoffer_g2c_jump_confirm_ignore= 0x7f12033d;
		
		public static int sdm_myoffer_g2c_lucky_bag_subtitle= 0x7f12033e;
		
		public static int sdm_myoffer_g2c_lucky_bag_title= 0x7f12033f;
		
		public static int sdm_myoffer_g2c_puzzle_v2_hint= 0x7f120340;
		
		public static int sdm_myoffer_g2c_puzzle_v2_subtitle= 0x7f120341;
		
		public static int sdm_myoffer_g2c_puzzle_v2_title= 0x7f120342;
		public static int sdm_myoffer_g2c_question_dialog_default_answer= 0x7f120343;
		public static int sdm_myoffer_g2c_question_dialog_hint= 0x7f120344;
		public static int sdm_myoffer_g2c_question_dialog_title= 0x7f120345;
		public static int sdm_myoffer_g2c_seek_to_click= 0x7f120346;
		public static int sdm_myoffer_g2c_slide_to_click= 0x7f120347;
		public static int sdm_myoffer_g2c_slide_to_click2= 0x7f120348;
		public static int sdm_myoffer_give_up= 0x7f120349;
		public static int sdm_myoffer_inctask_cts_completed= 0x7f12034a;
		public static int sdm_myoffer_inctask_cts_completed_cta= 0x7f12034b;
		public static int sdm_myoffer_inctask_cts_cta_text= 0x7f12034c;
		public static int sdm_myoffer_inctask_cts_hint= 0x7f12034d;
		public static int sdm_myoffer_inctask_cts_hint2= 0x7f12034e;
		public static int sdm_myoffer_inctask_cts_subtitle= 0x7f12034f;
		public static int sdm_myoffer_inctask_cts_time= 0x7f120350;
		public static int sdm_myoffer_inctask_cts_title= 0x7f120351;
		public static int sdm_myoffer_inctask_qa_default_wrong= 0x7f120352;
		public static int sdm_myoffer_inctask_qa_subtitle= 0x7f120353;
		public static int sdm_myoffer_inctask_qa_title= 0x7f120354;
		public static int sdm_myoffer_inctask_qa_toast_right= 0x7f120355;
		public static int sdm_myoffer_inctask_qa_toast_wrong= 0x7f120356;
		public static int sdm_myoffer_intercept_web_file_download= 0x7f120357;
		public static int sdm_myoffer_minor_cta_text= 0x7f120358;
		public static int sdm_myoffer_next_step= 0x7f120359;
		public static int sdm_myoffer_panel_disclaimer= 0x7f12035a;
		public static int sdm_myoffer_panel_funtion= 0x7f12035b;
		public static int sdm_myoffer_panel_permission= 0x7f12035c;
		public static int sdm_myoffer_panel_privacy= 0x7f12035d;
		public static int sdm_myoffer_panel_version= 0x7f12035e;
		public static int sdm_myoffer_red_packet_bless_text= 0x7f12035f;
		public static int sdm_myoffer_red_packet_cta_text= 0x7f120360;
		public static int sdm_myoffer_red_packet_currency= 0x7f120361;
		public static int sdm_myoffer_red_packet_hint_link4_text= 0x7f120362;
		public static int sdm_myoffer_red_packet_hint_linkother_text= 0x7f120363;
		public static int sdm_myoffer_red_packet_title_text= 0x7f120364;
		public static int sdm_myoffer_reward_exit_confirm_continue= 0x7f120365;
		public static int sdm_myoffer_reward_exit_confirm_give_up= 0x7f120366;
		public static int sdm_myoffer_reward_exit_confirm_msg= 0x7f120367;
		public static int sdm_myoffer_reward_exit_tips_msg= 0x7f120368;
		public static int sdm_myoffer_reward_tips= 0x7f120369;
		public static int sdm_myoffer_reward_tips_rewarded= 0x7f12036a;
		public static int sdm_myoffer_rp_second_endcard_title= 0x7f12036b;
		public static int sdm_myoffer_rp_second_hint_link4_text= 0x7f12036c;
		public static int sdm_myoffer_rp_second_hint_linkother_text= 0x7f12036d;
		public static int sdm_myoffer_second_endcard_title= 0x7f12036e;
		public static int sdm_myoffer_shake_desc= 0x7f12036f;
		public static int sdm_myoffer_shake_full_title= 0x7f120370;
		public static int sdm_myoffer_shake_full_title_download_type= 0x7f120371;
		public static int sdm_myoffer_shake_simple_title= 0x7f120372;
		public static int sdm_myoffer_shake_simple_title2= 0x7f120373;
		public static int sdm_myoffer_shake_title= 0x7f120374;
		public static int sdm_myoffer_slide_hint= 0x7f120375;
		public static int sdm_myoffer_special_note_cancel= 0x7f120376;
		public static int sdm_myoffer_special_note_delay_click= 0x7f120377;
		public static int sdm_myoffer_special_note_delay_click_simple= 0x7f120378;
		public static int sdm_myoffer_splash_asseblem_card_cta_text= 0x7f120379;
		public static int sdm_myoffer_splash_asseblem_card_title= 0x7f12037a;
		public static int sdm_myoffer_splash_bottom_hint= 0x7f12037b;
		public static int sdm_myoffer_splash_bottom_hint2= 0x7f12037c;
		public static int sdm_myoffer_splash_skip_text= 0x7f12037d;
		public static int sdm_myoffer_sub_close_default_skip_text= 0x7f12037e;
		public static int sdm_myoffer_sub_close_default_text= 0x7f12037f;
		public static int sdm_myoffer_sub_close_default_title= 0x7f120380;
		public static int sdm_myoffer_tap_for_detail= 0x7f120381;
		public static int sdm_myoffer_tap_for_detail2= 0x7f120382;
		public static int sdm_myoffer_video_paly_fail_tips= 0x7f120383;
		public static int sdm_myoffer_webview_reload= 0x7f120384;
		public static int sdm_notification_click_to_install= 0x7f120385;
		public static int sdm_notification_click_to_open= 0x7f120386;
		public static int sdm_notification_click_to_retry= 0x7f120387;
		public static int sdm_notification_continue_to_download= 0x7f120388;
		public static int sdm_notification_in_download= 0x7f120389;
		public static int sdm_notification_in_download_or_pause= 0x7f12038a;
		public static int sdm_notification_waiting_for_download= 0x7f12038b;
		public static int sdm_notification_waiting_for_download_or_pause= 0x7f12038c;
		public static int sdm_sample_dialog_confirm= 0x7f12038d;
		public static int sdm_sample_dialog_download_app= 0x7f12038e;
		public static int sdm_sample_dialog_give_up= 0x7f12038f;
		public static int sdm_sample_dialog_install_app= 0x7f120390;
		public static int sdm_web_download_file_cancel= 0x7f120391;
		public static int sdm_web_download_file_confirm= 0x7f120392;
		public static int sdm_web_download_file_confirm_title= 0x7f120393;
		public static int sdm_web_land_page_dialog_stay= 0x7f120394;
		public static int sdm_web_land_page_dialog_title= 0x7f120395;
		public static int sdm_web_land_page_dialog_yes= 0x7f120396;
		public static int sdm_web_load_fail_hint= 0x7f120397;
		public static int sdm_web_load_fail_refresh= 0x7f120398;
	}


	public static final class style {
		private style() {}
		
		public static int sdm_myoffer_banner_close_view = 0x7f1304d9;
		
		public static int sdm_myoffer_banner_privacy_text_style = 0x7f1304da;
		
		public static int sdm_myoffer_banner_versionname_text_style = 0x7f1304db;
		
		public static int sdm_myoffer_feedback_dialog = 0x7f1304dc;
		
		public static int sdm_myoffer_feedback_textview_style = 0x7f1304dd;
		
		public static int sdm_myoffer_feedback_textview_style_land = 0x7f1304de;
		
		public static int sdm_myoffer_feedback_title = 0x7f1304df;
		
		public static int sdm_myoffer_half_screen = 0x7f1304e0;
		
		public static int sdm_myoffer_half_screen_fit_by_o = 0x7f1304e1;
		
		public static int sdm_myoffer_single_line = 0x7f1304e2;
		
		public static int sdm_myoffer_single_line_nofontpadding = 0x7f1304e3;
		
		public static int sdm_style_full_screen_translucent_dialog = 0x7f1304e4;
		
		public static int sdm_system_dialog = 0x7f1304e5;
	}

	public static final class xml {
		private xml() {}
		
		public static int sdm_file_paths = 0x7f15001b;
	}
}
