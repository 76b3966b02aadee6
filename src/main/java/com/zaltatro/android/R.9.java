package com.zaltatro.android;

/**
 * Generated resource-id holder class.
 */
public final class R {

    /**
     * Integer ids of the views declared in the layouts.
     */
    public static final class ViewIdResources {
        public static int iv_cmt_mba_h5_ctrl = 2131366055;

        public static int iv_color = 2131366058;

        public static int iv_coolgroup = 2131366059;

        public static int iv_coolgroup_grey = 2131366060;

        public static int iv_cover = 2131366062;

        public static int iv_cover_above_lyric = 2131366063;

        public static int iv_cover_player = 2131366065;

        public static int iv_device = 2131366066;

        public static int iv_dialog_close = 2131366067;

        public static int iv_download = 2131366068;

        public static int iv_edit_lyric_close = 2131366069;

        public static int iv_editable_avatar = 2131366070;

        public static int iv_editable_operator = 2131366071;

        public static int iv_empty = 2131366073;

        public static int iv_end = 2131366074;

        public static int iv_fav = 2131366078;

        public static int iv_fg = 2131366079;

        public static int iv_first_mask = 2131366081;

        public static int iv_follow_author = 2131366082;

        public static int iv_front = 2131366084;

        public static int iv_function = 2131366086;

        public static int iv_head = 2131366089;

        public static int iv_header_pic = 2131366091;

        public static int iv_heart = 2131366092;

        public static int iv_home_search = 2131366093;

        public static int iv_home_share = 2131366094;

        public static int iv_icon = 2131366095;

        public static int iv_icon_cc_empty_mv_full = 2131366096;

        public static int iv_identify_dialog = 2131366097;

        public static int iv_img = 2131366099;

        public static int iv_img_card = 2131366100;

        public static int iv_imm_lyric_item_cover = 2131366101;

        public static int iv_indicator_qq = 2131366103;

        public static int iv_indicator_wechat = 2131366104;

        public static int iv_inset = 2131366105;

        public static int iv_iot_device_close = 2131366107;

        public static int iv_item_collect = 2131366108;

        public static int iv_item_icon = 2131366109;

        public static int iv_item_icon_layout = 2131366110;

        public static int iv_jump_icon = 2131366111;

        public static int iv_kg_logo = 2131366112;

        public static int iv_kgrun_guide = 2131366113;

        public static int iv_kgrun_start_0 = 2131366114;

        public static int iv_kgrun_start_1 = 2131366115;

        public static int iv_kgrun_start_2 = 2131366116;

        public static int iv_kgrun_start_3 = 2131366117;

        public static int iv_ku_dog = 2131366118;

        public static int iv_loading = 2131366119;

        public static int iv_location = 2131366120;

        public static int iv_logo = 2131366126;

        public static int iv_logo_badge = 2131366127;

        public static int iv_mark = 2131366128;

        public static int iv_mark_2 = 2131366129;

        public static int iv_menu_icon = 2131366130;

        public static int iv_message = 2131366131;

        public static int iv_miniapp_preview = 2131366132;

        public static int iv_more = 2131366133;

        public static int iv_mp = 2131366134;

        public static int iv_msg_icon_image = 2131366136;

        public static int iv_mv_def_player_cover = 2131366138;

        public static int iv_next = 2131366139;

        public static int iv_note = 2131366140;

        public static int iv_note_sign = 2131366141;

        public static int iv_notice_icon = 2131366142;

        public static int iv_operator = 2131366143;

        public static int iv_phonograph = 2131366146;

        public static int iv_play = 2131366147;

        public static int iv_play_next = 2131366152;

        public static int iv_player_anim = 2131366153;

        public static int iv_player_btn = 2131366154;

        public static int iv_player_slide_lyric_expand = 2131366155;

        public static int iv_player_slide_lyric_more_layout = 2131366156;

        public static int iv_previous = 2131366160;

        public static int iv_qr_code = 2131366161;

        public static int iv_qrcode = 2131366162;

        public static int iv_queue_screen_cache = 2131366164;

        public static int iv_red_dot = 2131366174;

        public static int iv_red_point_icon_image = 2131366175;

        public static int iv_refresh = 2131366176;

        public static int iv_ripple = 2131366182;

        public static int iv_running_mode_avatar = 2131366184;

        public static int iv_scan_tip = 2131366186;

        public static int iv_search = 2131366187;

        public static int iv_second_mask = 2131366190;

        public static int iv_secondary_title = 2131366191;

        public static int iv_select = 2131366192;

        public static int iv_selected = 2131366193;

        public static int iv_selected_tip = 2131366194;

        public static int iv_share = 2131366195;

        public static int iv_share_close = 2131366196;

        public static int iv_share_release_certificate_bg = 2131366197;

        public static int iv_share_song_mission_arrow = 2131366198;

        public static int iv_singer1 = 2131366202;

        public static int iv_singer2 = 2131366203;

        public static int iv_singer_icon = 2131366204;

        public static int iv_singer_icon2 = 2131366205;

        public static int iv_singer_light = 2131366206;

        public static int iv_singer_pic = 2131366207;

        public static int iv_singer_pic_selected = 2131366208;

        public static int iv_song1 = 2131366209;

        public static int iv_song2 = 2131366210;

        public static int iv_song_cover = 2131366211;

        public static int iv_song_delete = 2131366212;

        public static int iv_song_edit = 2131366213;

        public static int iv_song_mask = 2131366214;

        public static int iv_sv_player_bg = 2131366217;

        public static int iv_tag = 2131366222;

        public static int iv_third_indicator_right = 2131366226;

        public static int iv_thumbnail = 2131366227;

        public static int iv_title = 2131366228;

        public static int iv_title_bar_btn_back = 2131366229;

        public static int iv_unread_badge = 2131366232;

        public static int iv_user_icon = 2131366235;

        public static int iv_vip = 2131366237;

        public static int iv_vip_mp = 2131366238;

        public static int iv_voice = 2131366239;

        public static int iv_voice_close = 2131366240;

        public static int iv_weixinqr = 2131366242;

        public static int japanse_tv = 2131366243;

        public static int jiantou_bton = 2131366244;

        public static int jump_animation_lyric_switch = 2131366245;

        public static int jump_to_young_mode_btn = 2131366249;

        public static int jumper_btn = 2131366250;

        public static int k6_eq_pop = 2131366251;

        public static int k6_eq_rock = 2131366252;

        public static int k6_eq_scene = 2131366253;

        public static int k6_eq_voice = 2131366254;

        public static int k_avatar = 2131366255;

        public static int k_nickname = 2131366256;

        public static int kan_all_campaign_appoint_btn = 2131366257;

        public static int kan_all_campaign_main_layout = 2131366258;

        public static int kan_all_campaign_notice = 2131366259;

        public static int kan_all_campaign_notice_text = 2131366260;

        public static int kan_all_campaign_switcher = 2131366261;

        public static int kan_all_campaign_switcher_first_scroll = 2131366262;

        public static int kan_all_campaign_switcher_first_view_layout = 2131366263;

        public static int kan_all_campaign_switcher_first_view_time = 2131366264;

        public static int kan_all_campaign_switcher_first_view_title = 2131366265;

        public static int kan_all_campaign_switcher_last_scroll = 2131366266;

        public static int kan_all_campaign_switcher_last_view_layout = 2131366267;

        public static int kan_all_campaign_switcher_last_view_time = 2131366268;

        public static int kan_all_campaign_switcher_last_view_title = 2131366269;

        public static int kan_home_rec_container = 2131366270;

        public static int kan_live_out_title_root_layout = 2131366271;

        public static int kan_main_layout = 2131366272;

        public static int kan_main_tab_0 = 2131366273;

        public static int kan_main_tab_1 = 2131366274;

        public static int kan_main_tab_2 = 2131366275;

        public static int kan_main_tab_3 = 2131366276;

        public static int kan_main_tab_4 = 2131366277;

        public static int kan_main_tab_5 = 2131366278;

        public static int kan_msg_ic = 2131366279;

        public static int kan_mv_bg_view = 2131366280;

        public static int kan_mv_fragment_header = 2131366281;

        public static int keyboard = 2131366287;

        public static int keyboard_switch_id = 2131366288;

        public static int keybtn = 2131366292;

        public static int keybtn_parent = 2131366293;

        public static int kg11_rec_ktv_oblerex_cover_tag_id = 2131366301;

        public static int kg12_radio_icon_ai_reader = 2131366308;

        public static int kg12_radio_icon_anchor = 2131366309;

        public static int kg12_radio_icon_book = 2131366310;

        public static int kg12_radio_icon_fenlei = 2131366311;

        public static int kg12_radio_icon_free = 2131366312;

        public static int kg12_radio_icon_heal = 2131366313;

        public static int kg12_radio_icon_priribex = 2131366314;

        public static int kg12_radio_icon_paihangbang = 2131366315;

        public static int kg12_songlist_fav_tag = 2131366316;

        public static int kg12_songlist_item_fav_friend_like_avatar_layout = 2131366317;

        public static int kg12_songlist_item_fav_friend_like_layout = 2131366318;

        public static int kg12_songlist_item_fav_friend_like_layout_avatar = 2131366319;

        public static int kg12_songlist_item_fav_friend_like_layout_my_avatar = 2131366320;

        public static int kg12_songlist_item_fav_friend_like_my_avatar_layou = 2131366321;

        public static int kg_Playbar_selectsong_share = 2131366322;

        public static int kg_about_copyright_guidelines = 2131366323;

        public static int kg_about_privacy_policy = 2131366324;

        public static int kg_about_user_agreement = 2131366325;

        public static int kg_account_activity_webview = 2131366326;

        public static int kg_account_activity_webview_layout = 2131366327;

        public static int kg_activity_img = 2131366331;

        public static int kg_ad_audio_img_history_root = 2131366332;

        public static int kg_add_relationship_btn = 2131366333;

        public static int kg_ai_dj_guide_arrow_view = 2131366334;

        public static int kg_ai_dj_guide_content_view = 2131366335;

        public static int kg_ai_dj_guide_tip_close = 2131366336;

        public static int kg_ai_dj_guide_tip_root = 2131366337;

        public static int kg_ai_dj_guide_tip_stub = 2131366338;

        public static int kg_ai_dj_guide_tip_text = 2131366339;

        public static int kg_ai_dj_open_tip_stub = 2131366340;

        public static int kg_ai_dj_open_tip_view = 2131366341;

        public static int kg_ai_dj_star_image = 2131366342;

        public static int kg_ai_dj_star_image_pag = 2131366343;

        public static int kg_ai_dj_tip_text = 2131366344;

        public static int kg_album_pic = 2131366345;

        public static int kg_album_pic_fake = 2131366346;

        public static int kg_album_rec_banner = 2131366347;

        public static int kg_album_store_header_layout = 2131366348;

        public static int kg_album_superior_special_intro = 2131366349;

        public static int kg_album_topsell_item_desc = 2131366350;

        public static int kg_album_topsell_item_name = 2131366351;

        public static int kg_album_topsell_item_pic = 2131366352;

        public static int kg_album_topsell_item_picbg = 2131366353;

        public static int kg_album_topsell_item_rank_icon = 2131366354;

        public static int kg_album_topsell_item_rank_text = 2131366355;

        public static int kg_album_topsell_item_singername = 2131366356;

        public static int kg_album_topsell_rank_container = 2131366357;

        public static int kg_all_go = 2131366358;

        public static int kg_all_tips_text = 2131366359;

        public static int kg_bar_loadingImg = 2131366364;

        public static int kg_bar_waveView = 2131366365;

        public static int kg_barrage_size_preview = 2131366366;

        public static int kg_barrage_size_preview_tv = 2131366367;

        public static int kg_bg_list_view = 2131366368;

        public static int kg_bg_view = 2131366369;

        public static int kg_big_notification_top_line = 2131366370;

        public static int kg_big_quo_iv = 2131366371;

        public static int kg_black_checkbox = 2131366378;

        public static int kg_black_item_layout = 2131366379;

        public static int kg_black_line = 2131366380;

        public static int kg_black_list_null = 2131366381;

        public static int kg_black_listview = 2131366382;

        public static int kg_black_name = 2131366383;

        public static int kg_black_pic = 2131366384;

        public static int kg_black_time = 2131366385;

        public static int kg_blur_bg = 2131366386;

        public static int kg_boot_sounds_record_anim_image = 2131366387;

        public static int kg_boot_sounds_record_processing_image = 2131366388;

        public static int kg_boot_sounds_record_time_text = 2131366389;

        public static int kg_boot_sounds_record_tips_text = 2131366390;

        public static int kg_bottom_dialog_divider = 2131366391;

        public static int kg_bottom_divider = 2131366392;

        public static int kg_bottom_layout = 2131366393;

        public static int kg_bottom_view = 2131366394;

        public static int kg_btn_comment = 2131366395;

        public static int kg_btn_copy = 2131366396;

        public static int kg_btn_edit_remark = 2131366397;

        public static int kg_btn_friend_edit_remark = 2131366398;

        public static int kg_btn_lyric_poster_reference = 2131366399;

        public static int kg_btn_lyric_reference = 2131366400;

        public static int kg_btn_modify = 2131366401;

        public static int kg_btn_mv_video = 2131366402;

        public static int kg_btn_ok_divider = 2131366403;

        public static int kg_btn_poster = 2131366404;

        public static int kg_btn_set_remark = 2131366405;

        public static int kg_btn_top_divider = 2131366406;

        public static int kg_button_delete_photo = 2131366407;

        public static int kg_button_one_key_start = 2131366408;

        public static int kg_buyed_layout = 2131366409;

        public static int kg_cc_def_empty_icon_view = 2131366410;

        public static int kg_cc_rec_mv_footer_round_layout = 2131366411;

        public static int kg_ce_preview_layout = 2131366412;

        public static int kg_change_mobile_verifypwd = 2131366413;

        public static int kg_change_pic = 2131366414;

        public static int kg_channel_child_horizontal = 2131366415;

        public static int kg_channel_child_item_img = 2131366416;

        public static int kg_channel_child_item_name = 2131366417;

        public static int kg_channel_child_layout = 2131366418;

        public static int kg_channel_child_play = 2131366419;

        public static int kg_channel_child_playing = 2131366420;

        public static int kg_channel_item_arrow = 2131366421;

        public static int kg_channel_item_playing = 2131366422;

        public static int kg_chat_btn_play = 2131366423;

        public static int kg_chat_come_from_view = 2131366424;

        public static int kg_chat_container = 2131366425;

        public static int kg_chat_content_container = 2131366426;

        public static int kg_chat_content_layout = 2131366427;

        public static int kg_chat_emoticon_gridview = 2131366428;

        public static int kg_chat_fail_image = 2131366429;

        public static int kg_chat_head_img = 2131366431;

        public static int kg_chat_image = 2131366432;

        public static int kg_chat_image_loading = 2131366433;

        public static int kg_chat_invite_bottom = 2131366435;

        public static int kg_chat_invite_content = 2131366436;

        public static int kg_chat_invite_other_info = 2131366437;

        public static int kg_chat_invite_song_image = 2131366438;

        public static int kg_chat_invite_song_name = 2131366439;

        public static int kg_chat_invite_title = 2131366440;

        public static int kg_chat_ktv_getinfo_layout = 2131366441;

        public static int kg_chat_ktv_opus_singer_name = 2131366442;

        public static int kg_chat_ktv_opus_song_name = 2131366443;

        public static int kg_chat_meet_card_id = 2131366444;

        public static int kg_chat_msg_item_bottom = 2131366446;

        public static int kg_chat_msg_item_left_framework = 2131366447;

        public static int kg_chat_msg_item_right_framework = 2131366448;

        public static int kg_chat_msg_item_title = 2131366449;

        public static int kg_chat_msg_listview = 2131366450;

        public static int kg_chat_perfectinfo_operate = 2131366451;

        public static int kg_chat_popup_copy = 2131366452;

        public static int kg_chat_popup_delete = 2131366453;

        public static int kg_chat_popup_segment_line = 2131366455;

        public static int kg_chat_popup_view = 2131366457;

        public static int kg_chat_qq_img = 2131366458;

        public static int kg_chat_qq_text = 2131366459;

        public static int kg_chat_send_contact_layout = 2131366460;

        public static int kg_chat_send_contact_other = 2131366461;

        public static int kg_chat_send_contact_qq = 2131366462;

        public static int kg_chat_send_contact_wechat = 2131366463;

        public static int kg_chat_share_container = 2131366464;

        public static int kg_chat_share_content = 2131366465;

        public static int kg_chat_share_msg_bg_for_album = 2131366466;

        public static int kg_chat_share_msg_content = 2131366467;

        public static int kg_chat_share_msg_image = 2131366468;

        public static int kg_chat_share_msg_image_ly = 2131366469;

        public static int kg_chat_share_msg_label1 = 2131366470;

        public static int kg_chat_share_msg_label2 = 2131366471;

        public static int kg_chat_share_msg_layout = 2131366472;

        public static int kg_chat_share_msg_ly = 2131366473;

        public static int kg_chat_share_song_tag_id = 2131366474;

        public static int kg_chat_singer_name = 2131366475;

        public static int kg_chat_song_image = 2131366476;

        public static int kg_chat_song_image_container = 2131366477;

        public static int kg_chat_song_msg_layout = 2131366478;

        public static int kg_chat_song_name = 2131366479;

        public static int kg_chat_status_fail = 2131366480;

        public static int kg_chat_status_loading = 2131366481;

        public static int kg_chat_text = 2131366482;

        public static int kg_chat_time = 2131366483;

        public static int kg_chat_voice_image = 2131366484;

        public static int kg_chat_voice_length = 2131366485;

        public static int kg_chat_wechat_img = 2131366486;

        public static int kg_chat_wechat_text = 2131366487;

        public static int kg_choose_bg = 2131366488;

        public static int kg_choose_bg2 = 2131366489;

        public static int kg_choose_blur_bg = 2131366490;

        public static int kg_choose_blur_bg2 = 2131366491;

        public static int kg_choose_title = 2131366492;

        public static int kg_circle_image_view = 2131366493;

        public static int kg_clean_cache_bold_line2 = 2131366494;

        public static int kg_clip_children_record = 2131366496;

        public static int kg_close_iv = 2131366497;

        public static int kg_cmt_web_container = 2131366499;

        public static int kg_code_again = 2131366500;

        public static int kg_code_edt = 2131366501;

        public static int kg_code_layout = 2131366502;

        public static int kg_color_sub_button_clickable_id = 2131366503;

        public static int kg_comment_bottom_layout = 2131366505;

        public static int kg_comment_bottom_send = 2131366506;

        public static int kg_comment_checkbox = 2131366507;

        public static int kg_comment_content = 2131366508;

        public static int kg_comment_keyboard_mark_view = 2131366509;

        public static int kg_comment_list_share_panel = 2131366510;

        public static int kg_comment_reply = 2131366511;

        public static int kg_comment_reply_layout = 2131366512;

        public static int kg_comment_share_cancel = 2131366513;

        public static int kg_comment_share_list = 2131366514;

        public static int kg_comment_share_title = 2131366515;

        public static int kg_comment_support_count = 2131366516;

        public static int kg_comment_supporter0 = 2131366517;

        public static int kg_comment_supporter1 = 2131366518;

        public static int kg_comment_supporter2 = 2131366519;

        public static int kg_comment_supporter3 = 2131366520;

        public static int kg_comment_supporter4 = 2131366521;

        public static int kg_comment_supporter_item = 2131366522;

        public static int kg_comment_time = 2131366523;

        public static int kg_comments_list = 2131366524;

        public static int kg_common_dialog_unicom_text_button = 2131366527;

        public static int kg_common_loading_bar = 2131366528;

        public static int kg_common_vip_bar = 2131366530;

        public static int kg_common_vip_bar_close = 2131366531;

        public static int kg_common_vip_bar_text = 2131366532;

        public static int kg_complete_upload = 2131366533;

        public static int kg_concert_check_other_btn = 2131366534;

        public static int kg_concert_city_layout = 2131366535;

        public static int kg_concert_city_name = 2131366536;

        public static int kg_concert_detail_intro_layout = 2131366537;

        public static int kg_concert_gps_city_text = 2131366538;

        public static int kg_concert_index_name = 2131366539;

        public static int kg_concert_item_name_text = 2131366540;

        public static int kg_concert_item_preview_image = 2131366541;

        public static int kg_concert_item_preview_item_layout = 2131366542;

        public static int kg_concert_item_price_layout = 2131366543;

        public static int kg_concert_item_price_text = 2131366544;

        public static int kg_concert_item_price_unknow = 2131366545;

        public static int kg_concert_item_show_time_text = 2131366546;

        public static int kg_concert_item_venue_name_text = 2131366547;

        public static int kg_concert_location_ic = 2131366548;

        public static int kg_concert_more_city_text = 2131366549;

        public static int kg_concert_other_city_1 = 2131366550;

        public static int kg_concert_other_city_2 = 2131366551;

        public static int kg_concert_other_city_3 = 2131366552;

        public static int kg_concert_performer_bold_line = 2131366553;

        public static int kg_concert_performer_intro_layout = 2131366554;

        public static int kg_concert_performer_recyclerview = 2131366555;

        public static int kg_concert_recent_city_gv = 2131366556;

        public static int kg_concert_result_listview = 2131366557;

        public static int kg_concert_sale_channel_btn = 2131366558;

        public static int kg_concert_sale_channel_image = 2131366559;

        public static int kg_concert_sale_channel_name_text = 2131366560;

        public static int kg_concert_sale_channel_price_layout = 2131366561;

        public static int kg_concert_sale_channel_price_text = 2131366562;

        public static int kg_concert_sale_tips_text = 2131366563;

        public static int kg_concert_singer_image = 2131366564;

        public static int kg_concert_singer_name = 2131366565;

        public static int kg_concert_title_more_ic = 2131366566;

        public static int kg_concert_top = 2131366567;

        public static int kg_concerts_city_title_location_text = 2131366568;

        public static int kg_concerts_ly = 2131366569;

        public static int kg_concerts_main_title_location_text = 2131366570;

        public static int kg_concerts_singer_head_image = 2131366571;

        public static int kg_concerts_singer_head_text = 2131366572;

        public static int kg_contact_icon = 2131366573;

        public static int kg_contact_name = 2131366574;

        public static int kg_contact_name_layout = 2131366575;

        public static int kg_content_layout = 2131366576;

        public static int kg_custom_skin_save_edit_text = 2131366588;

        public static int kg_custom_skin_save_full_tip = 2131366589;

        public static int kg_custom_skin_save_normal_tip = 2131366590;

        public static int kg_debug_start_plugin = 2131366597;

        public static int kg_debug_test_changlian = 2131366598;

        public static int kg_debug_tv_msgbatch = 2131366603;

        public static int kg_debug_tv_msglost = 2131366604;

        public static int kg_debug_tv_msgreSendMe = 2131366605;

        public static int kg_detail_name = 2131366606;

        public static int kg_detail_text = 2131366607;

        public static int kg_dialog_bg = 2131366608;

        public static int kg_dialog_bottom_bg = 2131366609;

        public static int kg_dialog_bottom_divider_bold = 2131366610;

        public static int kg_dialog_btn = 2131366611;

        public static int kg_dialog_choose_layout = 2131366612;

        public static int kg_dialog_close = 2131366613;

        public static int kg_dialog_commit_btn = 2131366614;

    }
}
