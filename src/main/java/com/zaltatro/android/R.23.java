package com.zaltatro.android;

public final class R {
    public static final class ViewIdResources {
        private ViewIdResources() {
        }

        public static int vm_singer_action_row = 2131375899;

        public static int vm_singer_back_btn = 2131375900;

        public static int vm_singer_badge_icon = 2131375901;

        public static int vm_singer_badge_row = 2131375902;

        public static int vm_singer_badge_text = 2131375903;

        public static int vm_singer_cover = 2131375904;

        public static int vm_singer_cover_dots = 2131375905;

        public static int vm_singer_cover_fade = 2131375906;

        public static int vm_singer_cover_top_mask = 2131375907;

        public static int vm_singer_follow_btn = 2131375908;

        public static int vm_singer_follow_icon = 2131375909;

        public static int vm_singer_follow_text = 2131375910;

        public static int vm_singer_name = 2131375911;

        public static int vm_singer_page_bg = 2131375912;

        public static int vm_singer_play_btn = 2131375913;

        public static int vm_singer_play_icon = 2131375914;

        public static int vm_singer_play_text = 2131375915;

        public static int vm_singer_recycler = 2131375916;

        public static int vm_singer_root = 2131375917;

        public static int vm_singer_song_cover = 2131375918;

        public static int vm_singer_song_like = 2131375919;

        public static int vm_singer_song_more = 2131375920;

        public static int vm_singer_song_subtitle = 2131375921;

        public static int vm_singer_song_tag = 2131375922;

        public static int vm_singer_song_title = 2131375923;

        public static int vm_singer_songs_title = 2131375924;

        public static int vm_singer_state_empty = 2131375925;

        public static int vm_singer_state_error = 2131375926;

        public static int vm_singer_state_loading = 2131375927;

        public static int vm_singer_top_bar = 2131375928;

        public static int vm_singer_top_title = 2131375929;

        public static int vm_top_tab_scroll = 2131375930;

        public static int vm_topic_back_btn = 2131375931;

        public static int vm_topic_coordinator = 2131375932;

        public static int vm_topic_cover = 2131375933;

        public static int vm_topic_cover_fade = 2131375934;

        public static int vm_topic_cover_top_mask = 2131375935;

        public static int vm_topic_empty_text = 2131375936;

        public static int vm_topic_empty_view = 2131375937;

        public static int vm_topic_error_view = 2131375938;

        public static int vm_topic_footer = 2131375939;

        public static int vm_topic_footer_progress = 2131375940;

        public static int vm_topic_header = 2131375941;

        public static int vm_topic_loading_view = 2131375942;

        public static int vm_topic_more_btn = 2131375943;

        public static int vm_topic_page_bg = 2131375944;

        public static int vm_topic_page_empty = 2131375945;

        public static int vm_topic_page_error = 2131375946;

        public static int vm_topic_page_loading = 2131375947;

        public static int vm_topic_page_state = 2131375948;

        public static int vm_topic_publish_bar = 2131375949;

        public static int vm_topic_publish_btn = 2131375950;

        public static int vm_topic_publish_mask = 2131375951;

        public static int vm_topic_recycler_view = 2131375952;

        public static int vm_topic_song_avatar = 2131375953;

        public static int vm_topic_song_avatar_wrap = 2131375954;

        public static int vm_topic_song_cover = 2131375955;

        public static int vm_topic_song_cover_mask = 2131375956;

        public static int vm_topic_song_desc = 2131375957;

        public static int vm_topic_song_fav_count = 2131375958;

        public static int vm_topic_song_fav_icon = 2131375959;

        public static int vm_topic_song_play_count = 2131375960;

        public static int vm_topic_song_play_icon = 2131375961;

        public static int vm_topic_song_share_count = 2131375962;

        public static int vm_topic_song_share_icon = 2131375963;

        public static int vm_topic_song_title = 2131375964;

        public static int vm_topic_song_user = 2131375965;

        public static int vm_topic_state_scroll_view = 2131375966;

        public static int vm_topic_stats = 2131375967;

        public static int vm_topic_tab_container = 2131375968;

        public static int vm_topic_tab_hot = 2131375969;

        public static int vm_topic_tab_indicator = 2131375970;

        public static int vm_topic_tab_new = 2131375971;

        public static int vm_topic_title = 2131375972;

        public static int vm_topic_top_bar = 2131375973;

        public static int vm_topic_top_title = 2131375974;

        public static int vm_topic_viewpager = 2131375975;

        public static int vm_voice_msg_back_btn = 2131375976;

        public static int vm_voice_msg_bottom_bar = 2131375977;

        public static int vm_voice_msg_content = 2131375978;

        public static int vm_voice_msg_error = 2131375979;

        public static int vm_voice_msg_generate_cover = 2131375980;

        public static int vm_voice_msg_generate_play_btn = 2131375981;

        public static int vm_voice_msg_generate_text = 2131375982;

        public static int vm_voice_msg_generate_tip = 2131375983;

        public static int vm_voice_msg_input = 2131375984;

        public static int vm_voice_msg_input_card = 2131375985;

        public static int vm_voice_msg_input_count = 2131375986;

        public static int vm_voice_msg_input_title = 2131375987;

        public static int vm_voice_msg_loading = 2131375988;

        public static int vm_voice_msg_melody_cover = 2131375989;

        public static int vm_voice_msg_melody_cover_container = 2131375990;

        public static int vm_voice_msg_melody_list = 2131375991;

        public static int vm_voice_msg_melody_name = 2131375992;

        public static int vm_voice_msg_melody_play_btn = 2131375993;

        public static int vm_voice_msg_melody_title = 2131375994;

        public static int vm_voice_msg_page_state = 2131375995;

        public static int vm_voice_msg_send_btn = 2131375996;

        public static int vm_voice_msg_share_btn = 2131375997;

        public static int vm_voice_msg_timbre_list = 2131375998;

        public static int vm_voice_msg_timbre_name = 2131375999;

        public static int vm_voice_msg_timbre_title = 2131376000;

        public static int vm_voice_msg_title = 2131376001;

        public static int vm_voice_msg_tutorial = 2131376002;

        public static int vm_voice_msg_tutorial_cover = 2131376003;

        public static int vm_voice_msg_tutorial_text = 2131376004;

        public static int voiceOnOff_toast = 2131376005;

        public static int voice_OnOff_iv = 2131376006;

        public static int vol_image_left = 2131376009;

        public static int vol_image_right = 2131376010;

        public static int vol_progress_bar = 2131376011;

        public static int vol_seekbar = 2131376012;

        public static int volume_flag = 2131376018;

        public static int volumn_window_volume_icon = 2131376019;

        public static int volumn_window_volume_onekeyincrease = 2131376020;

        public static int volumn_window_volume_onekeyincrease_disable = 2131376021;

        public static int volumn_window_volume_seeker = 2131376022;

        public static int vp_music_group_photo = 2131376023;

        public static int vp_pagers = 2131376024;

        public static int vp_rank_pagers = 2131376025;

        public static int vp_skin_groups = 2131376026;

        public static int vs_cc_mix_main_loading_layout = 2131376028;

        public static int vs_cc_tab_main_empty_layout = 2131376029;

        public static int vs_insert_play_count = 2131376032;

        public static int vs_lbook_jump_more_layout_kg12 = 2131376033;

        public static int vs_light_setting = 2131376034;

        public static int vs_local_upgrade_float_bar = 2131376035;

        public static int vs_player_loading = 2131376037;

        public static int vs_player_lyric_effect_bg = 2131376038;

        public static int vs_player_lyric_effect_container = 2131376039;

        public static int vs_player_lyric_effect_pur_music_tips = 2131376040;

        public static int vs_psv_anim = 2131376041;

        public static int vs_recommend_rank = 2131376042;

        public static int vs_song_data = 2131376044;

        public static int vs_song_detail = 2131376045;

        public static int vs_song_promotion = 2131376046;

        public static int vs_song_stick = 2131376047;

        public static int vs_speed_pop_up = 2131376048;

        public static int w_avatar = 2131376052;

        public static int w_nickname = 2131376053;

        public static int wallet_months_num = 2131376054;

        public static int wallet_num = 2131376055;

        public static int wallet_num_title = 2131376056;

        public static int wallet_old_fee = 2131376057;

        public static int wallet_real_fee = 2131376058;

        public static int wallet_recharge = 2131376059;

        public static int wallet_recharge_fees_layout = 2131376060;

        public static int wallet_recharge_other = 2131376061;

        public static int wallet_title = 2131376062;

        public static int wave_confirm = 2131376064;

        public static int wave_container = 2131376065;

        public static int waveform = 2131376066;

        public static int waveform_rl = 2131376067;

        public static int web_qa_input_edit = 2131376130;

        public static int web_qa_input_main_layout = 2131376131;

        public static int web_qa_input_send = 2131376132;

        public static int web_qa_input_title = 2131376133;

        public static int web_view = 2131376134;

        public static int webview = 2131376141;

        public static int webview_comtainer = 2131376142;

        public static int wechat_tip_layout = 2131376144;

        public static int weeks_text = 2131376145;

        public static int weibo_content = 2131376146;

        public static int weixin_audio_list = 2131376147;

        public static int weixin_bind_container = 2131376148;

        public static int weixin_list = 2131376149;

        public static int weixin_search_list = 2131376150;

        public static int whole_effect = 2131376152;

        public static int whole_img = 2131376153;

        public static int widget2_linear_layout1 = 2131376154;

        public static int widget2_linear_layout2 = 2131376155;

        public static int widget2_linear_layout3 = 2131376156;

        public static int widget_section = 2131376157;

        public static int width = 2131376158;

        public static int wifi_len = 2131376159;

        public static int wifi_transfer_id = 2131376160;

        public static int wifi_transfer_id_text = 2131376161;

        public static int wifi_web_server_id = 2131376162;

        public static int wns_app_log = 2131376165;

        public static int wns_ignore_http_proxy = 2131376166;

        public static int wns_switch_debug_env = 2131376167;

        public static int wordLocalMusic_tv = 2131376168;

        public static int workspace = 2131376169;

        public static int wrong = 2131376173;

        public static int ws_back = 2131376174;

        public static int wx_login_container = 2131376177;

        public static int wx_state_layout = 2131376178;

        public static int wx_state_txt_view = 2131376179;

        public static int wx_state_view = 2131376180;

        public static int rendalor_blurring_view = 2131376181;

        public static int rendalor_img = 2131376182;

        public static int x_comm_loading_bg = 2131376190;

        public static int x_comm_loading_wrapper = 2131376191;

        public static int xhs_space = 2131376197;

        public static int xlistview_footer_content = 2131376198;

        public static int xlistview_footer_hint_textview = 2131376199;

        public static int xlistview_footer_progressbar = 2131376200;

        public static int year = 2131376202;

        public static int year_list = 2131376203;

        public static int year_span = 2131376204;

        public static int ys_patron_reward_share_grid_id = 2131376207;

        public static int ys_share_content_img = 2131376208;

        public static int ys_share_content_img_type = 2131376209;

        public static int ys_share_content_tv_name = 2131376210;

        public static int yyt_layout = 2131376211;

        public static int zanwei_layout = 2131376213;

        public static int zone_flipper = 2131376214;

        public static int zoom_bg = 2131376215;

        public static int zoom_image = 2131376216;

        public static int zoom_origin_layout = 2131376217;

        public static int ztc_word_recommend_text = 2131376218;

    }

    public static final class interpolator {
        private interpolator() {
        }

        public static int listen_mode_ease_in = 2131492873;

        public static int listen_mode_ease_out = 2131492874;

    }

    public static final class layout {

        public static int account_info_item_view = 2131558428;

        public static int activity_player = 2131558451;

        public static int activity_share_img_card = 2131558452;

        public static int activity_share_music_card = 2131558453;

        public static int activity_skin_manage_layout = 2131558454;

        public static int activity_teenager_jump = 2131558461;

        public static int activity_teenager_jump_elder = 2131558462;

        public static int aidevice_fragment = 2131558467;

        public static int aidevice_fragment_light_setting = 2131558468;

        public static int aidevice_item_layout = 2131558469;

        public static int aik_voice_send_dialog = 2131558470;

        public static int aik_voice_send_entry_item = 2131558471;

        public static int alarm_config_select_time_item = 2131558472;

        public static int album_buy_image_layout = 2131558473;

        public static int album_info_popupwindow_layout = 2131558474;

        public static int alert_dialog = 2131558486;

        public static int app_free_mode_close_dialog = 2131558488;

        public static int app_notification_guide_dialog = 2131558489;

        public static int appwidget_playlist_recommend_layout = 2131558491;

        public static int base_footer = 2131558502;

        public static int base_load_failed = 2131558505;

        public static int base_no_more = 2131558506;

        public static int bottom_dialog_title_layout = 2131558511;

        public static int clean_cache_dialog_body_layout = 2131558517;

        public static int clean_cache_dialog_select_item = 2131558518;

        public static int clean_cache_dialog_title_layout = 2131558519;

        public static int clean_cache_select_item = 2131558520;

        public static int comm_login_layout = 2131558547;

        public static int comm_modify_user_info_next_image = 2131558560;

        public static int comm_share_coment_thumbnail_layout = 2131558575;

        public static int comm_share_kg_friend_icon_2_layout = 2131558578;

        public static int comm_share_kg_friend_icon_3_layout = 2131558579;

        public static int comm_share_listen_layout = 2131558581;

        public static int comm_share_listen_melistone_layout = 2131558583;

        public static int comm_share_music_card_layout = 2131558584;

        public static int comm_share_music_cd_mode_layout = 2131558585;

        public static int comm_share_single_song_bottom_layout = 2131558587;

        public static int comm_share_single_song_lyric_poster_layout = 2131558590;

        public static int comm_share_single_song_lyric_video_layout = 2131558591;

        public static int comm_share_single_song_music_card_layout = 2131558592;

        public static int comm_share_single_song_music_group_photo_layout = 2131558593;

        public static int comm_share_single_song_top_layout = 2131558594;

        public static int comm_share_single_song_wx_state_layout = 2131558595;

        public static int comm_share_song_music_group_photo_card_layout = 2131558596;

        public static int comm_share_rendalor_layout = 2131558597;

        public static int common_checkbox_title_bar = 2131558605;

        public static int common_dialog_tip_bar = 2131558611;

        public static int common_listview2 = 2131558622;

        public static int common_title_close_bar = 2131558652;

        public static int config_dialog_view = 2131558658;

        public static int contract_us_fragment = 2131558660;

        public static int custom_download_directory_item = 2131558666;

        public static int custom_downloaded_path_activity = 2131558667;

        public static int custom_share_song_unit = 2131558669;

        public static int custom_skin_save_dialog_body_layout = 2131558670;

        public static int debug_activity = 2131558672;

        public static int definemine_foot = 2131558673;

        public static int demo_player_fragment = 2131558674;

        public static int dialog_activity_lyric_custom_font = 2131558679;

        public static int dialog_add_new_folder = 2131558681;

        public static int dialog_aidevice_ota = 2131558682;

        public static int dialog_confirm_download_font = 2131558692;

        public static int dialog_dlna_device_list_item = 2131558696;

        public static int dialog_dlna_device_list_item_type_aidevice = 2131558697;

        public static int dialog_dlna_device_list_item_type_local = 2131558698;

        public static int dialog_notification_login_guide_dynamic_layout = 2131558708;

        public static int dialog_notification_set_guide_layout = 2131558709;

        public static int dialog_notification_set_guide_layout_v20 = 2131558710;

        public static int dialog_open_msg_notification = 2131558714;

        public static int dialog_oppo_volume = 2131558715;

        public static int dialog_play_error_pause = 2131558721;

        public static int dialog_scan_activity = 2131558729;

        public static int dialog_web_activity = 2131558740;

        public static int dlna_select_ap_dialog = 2131558749;

        public static int dlna_select_ap_dialog_item = 2131558750;

        public static int download_dialog_activity = 2131558751;

        public static int download_notification_mian = 2131558752;

        public static int failure_view = 2131558755;

        public static int fans_select_vote_dialog = 2131558756;

        public static int feedback_activity = 2131558759;

        public static int feedback_help_activity = 2131558760;

        public static int feedback_photo_add_item = 2131558761;

        public static int feedback_photo_thumbnail_item = 2131558762;

        public static int feedback_problem_item = 2131558763;

        public static int feedback_report_activity = 2131558764;

        public static int file_select_fragment = 2131558765;

        public static int file_select_fragment_item = 2131558766;

        public static int flex_web_lazy_load_fragment = 2131558769;

        public static int flex_web_lazy_load_nested_fragment = 2131558770;

        public static int forbidden_activity = 2131558778;

        public static int fragment_cached_song_debug = 2131558787;

        public static int fragment_config = 2131558788;

        public static int fragment_devops_environment = 2131558791;

        public static int fragment_message_list = 2131558801;

        public static int fragment_share_certificate = 2131558806;

        public static int fragment_test_set_tde_data = 2131558815;

        public static int fragment_upload_log_debug = 2131558816;

        public static int fragment_warehouse = 2131558821;

        public static int fx_title_pop_bubble_tip_layout = 2131558826;

        public static int evvivo_main_layout = 2131558830;

        public static int evvivo_transparent_layout = 2131558831;

        public static int history_item_adapter = 2131558832;

        public static int home_tab_fragment = 2131558834;

        public static int horizontal_item_layout = 2131558835;

        public static int hot_skin_push_pop_dialog = 2131558836;

        public static int immerse_mv_ad_item_bottom_info_layout_v2 = 2131558838;

        public static int immerse_mv_ad_item_top_info_layout = 2131558839;

        public static int insert_play_count_layout2 = 2131558842;

        public static int inspire_tab_fragment = 2131558843;

        public static int item_cached_song_debug = 2131558847;

        public static int item_devops_environment_spinner = 2131558851;

        public static int item_devops_environment_spinner_dropdown = 2131558852;

        public static int item_devops_json_entry = 2131558853;

        public static int item_devops_json_group = 2131558854;

        public static int item_kg_music_lyric_bottom_share_two = 2131558857;

        public static int item_message_list = 2131558860;

        public static int item_message_list_aggregate = 2131558861;

        public static int item_message_official_tags_list = 2131558862;

        public static int item_queue_bottom_function = 2131558867;

        public static int item_queue_bottom_function_2 = 2131558868;

        public static int item_queue_menu = 2131558869;

        public static int item_share_music_card_type1 = 2131558870;

        public static int item_share_music_card_type2 = 2131558871;

        public static int item_share_music_card_type3 = 2131558872;

        public static int item_share_music_card_type4 = 2131558873;

        public static int item_share_music_card_xhs = 2131558874;

        public static int item_traffic_inspire_list = 2131558877;

        public static int item_view_share_font = 2131558878;

        public static int json_item_adapter = 2131558879;

        public static int kg11_loading_layout_small = 2131558884;

        public static int kg_ai_dj_guide_tip_layout = 2131558902;

        public static int kg_ai_dj_open_tip_layout = 2131558903;

        public static int kg_auto_download_define_size_dialog = 2131558908;

        public static int kg_bind_phone_act_dialog = 2131558915;

        public static int kg_boot_sound_list_item_layout = 2131558916;

        public static int kg_boswerlocalmusic_activity = 2131558917;

        public static int kg_comm_sv_ccmv_refresh_layout = 2131558946;

        public static int kg_comment_keyboard_layout = 2131558948;

        public static int kg_comment_keyboard_mark_view = 2131558949;

        public static int kg_comment_list_placeholder = 2131558950;

        public static int kg_comment_list_placeholder_item = 2131558951;

        public static int kg_comment_pulltorefresh_grid_recycleview = 2131558952;

        public static int kg_comment_pulltorefresh_listview = 2131558953;

        public static int kg_custom_skin_pre_layout = 2131558956;

        public static int kg_dialog_wechat_metal = 2131558958;

        public static int kg_download_histroy_list_item = 2131558960;

        public static int kg_downloaded_manager_downloading_status_layout = 2131558961;

        public static int kg_dynamic_share_full_layout = 2131558963;

        public static int kg_dynamic_share_main_layout = 2131558964;

        public static int kg_dynamic_share_table_item = 2131558965;

        public static int kg_dynamic_share_template_fullscreen_page = 2131558966;

        public static int kg_dynamic_share_template_item = 2131558967;

        public static int kg_dynamic_share_template_page = 2131558968;

        public static int kg_fb_detail_item_layout = 2131558972;

        public static int kg_fb_detail_layout = 2131558973;

        public static int kg_fb_list_item_layout = 2131558974;

        public static int kg_fb_list_layout = 2131558975;

        public static int kg_flow_special_comment_keyboard_layout = 2131558978;

        public static int kg_flow_web_aireader_bottom_layout = 2131558980;

        public static int kg_flow_web_qa_keyboard_layout = 2131558981;

        public static int kg_flow_web_reader_bottom_layout = 2131558982;

        public static int kg_forbidden_help_layout = 2131558986;

        public static int kg_fragment_auth_result_layout = 2131558987;

        public static int kg_fragment_id_auth_content = 2131558988;

        public static int kg_fragment_id_auth_layout = 2131558989;

        public static int kg_fragment_id_auth_sub1 = 2131558990;

        public static int kg_fragment_id_auth_sub2 = 2131558991;

        public static int kg_fragment_id_auth_sub3 = 2131558992;

        public static int kg_fragment_id_auth_sub4 = 2131558993;

        public static int kg_fragment_living_auth_layout = 2131558994;

        public static int kg_fragment_withdraw_guide_layout = 2131558995;

        public static int kg_guide_arrow_tips_view = 2131558999;

        public static int kg_guide_different_userid = 2131559000;

        public static int kg_guide_fav_login_dialog = 2131559001;

        public static int kg_immersion_web_fragment = 2131559003;

        public static int kg_kan_sv_ccmvtab_fragment_dark_fresh = 2131559009;

        public static int kg_priribex_live_head_pandent = 2131559018;

        public static int kg_layout_song_cover_click_play_guide_tip = 2131559024;

        public static int kg_lbook_pretend_miniapp_loading_layout = 2131559025;

        public static int kg_local_scan_folder_item = 2131559035;

        public static int kg_localogicdelete_activity = 2131559036;

        public static int kg_localogicdelete_item = 2131559037;

        public static int kg_lock_main_video_screen = 2131559038;

        public static int kg_logout_push_notify = 2131559049;

        public static int kg_long_click_dialog = 2131559050;

        public static int kg_lyric_poster_activity_dialog = 2131559051;

        public static int kg_lyric_setting_activity = 2131559052;

        public static int kg_lyric_share_fail_tip_dialog = 2131559053;

        public static int kg_marquee_text_view = 2131559056;

        public static int kg_max_music_cache_item = 2131559057;

        public static int kg_message_center = 2131559058;

        public static int kg_message_center_prompt_view = 2131559061;

        public static int kg_message_head_layout = 2131559062;

        public static int kg_message_main_center = 2131559063;

        public static int kg_message_main_center_container = 2131559064;

        public static int kg_mine_local_entrance_guide_window = 2131559065;

        public static int kg_msg_center_login_layout = 2131559070;

        public static int kg_msg_center_no_network_layout = 2131559071;

        public static int kg_msg_center_push_permission_layout = 2131559073;

    }

}
