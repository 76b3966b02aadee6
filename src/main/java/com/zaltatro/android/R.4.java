package com.zaltatro.android;

public final class R {
	//从资源生成的常量们

	public static final class ViewIdResources {

		public static int appwidget4_play_toggle_bg = 2131362226;

		public static int appwidget4_prev = 2131362227;

		public static int appwidget4_progressBar = 2131362228;

		public static int appwidget4_relativeLayout = 2131362229;

		public static int appwidget4_time_divider = 2131362230;

		public static int appwidget4_totaltime = 2131362231;

		public static int appwidget_bg = 2131362232;

		public static int appwidget_bg_mask = 2131362233;

		public static int appwidget_layout2_bg = 2131362234;

		public static int appwidget_layout_bg = 2131362235;

		public static int appwidget_main_layout = 2131362236;

		public static int arc_progress_view = 2131362237;

		public static int arch1 = 2131362238;

		public static int arch2 = 2131362239;

		public static int arch3 = 2131362240;

		public static int ark_unit_container_main = 2131362243;

		public static int arrow = 2131362244;

		public static int arrow_left_right = 2131362246;

		public static int arrow_right = 2131362247;

		public static int arrow_right_icon = 2131362248;

		public static int arrow_toward_right = 2131362249;

		public static int arrow_up_down = 2131362250;

		public static int arrow_view = 2131362251;

		public static int arrows = 2131362252;

		public static int artist_name = 2131362253;

		public static int artitst_album_info = 2131362254;

		public static int artitst_info = 2131362255;

		public static int audio_identify_delete_records = 2131362294;

		public static int audio_identify_lyric = 2131362295;

		public static int audio_identify_title = 2131362296;

		public static int audio_info = 2131362297;

		public static int audio_item = 2131362298;

		public static int audio_item_bottom_qanda_view = 2131362299;

		public static int audio_item_icon = 2131362301;

		public static int audio_item_local_icon = 2131362302;

		public static int audio_item_middle = 2131362303;

		public static int audio_item_music_comment_view = 2131362304;

		public static int audio_item_music_magic_filter_view = 2131362305;

		public static int audio_item_music_magic_label_view = 2131362306;

		public static int audio_item_mv_icon = 2131362307;

		public static int audio_item_mv_tag = 2131362308;

		public static int audio_item_publish_icon = 2131362309;

		public static int audio_item_right = 2131362310;

		public static int audio_item_search_special_price = 2131362311;

		public static int audio_item_search_third_line = 2131362312;

		public static int audio_item_song_content_layout = 2131362313;

		public static int audio_item_tag = 2131362315;

		public static int audio_item_tag_icon = 2131362316;

		public static int audio_item_viewstub_aik_data = 2131362317;

		public static int audio_item_viewstub_aik_music_guest = 2131362318;

		public static int audio_item_viewstub_aik_music_post = 2131362319;

		public static int audio_item_viewstub_aik_music_push = 2131362320;

		public static int audio_item_viewstub_asq_favor_recommend = 2131362321;

		public static int audio_item_viewstub_btn_download = 2131362322;

		public static int audio_item_viewstub_btn_fav_level_for_myfavor = 2131362323;

		public static int audio_item_viewstub_btn_insert_for_myfavor = 2131362324;

		public static int audio_item_viewstub_btn_insert_play = 2131362325;

		public static int audio_item_viewstub_btn_left_nextplay = 2131362326;

		public static int audio_item_viewstub_btn_recovery = 2131362327;

		public static int audio_item_viewstub_btn_ringtone = 2131362328;

		public static int audio_item_viewstub_drag_handle = 2131362329;

		public static int audio_item_viewstub_fav_level = 2131362330;

		public static int audio_item_viewstub_file_size = 2131362331;

		public static int audio_item_viewstub_friend_like = 2131362332;

		public static int audio_item_viewstub_listenrank_recovery = 2131362333;

		public static int audio_item_viewstub_local_correct = 2131362334;

		public static int audio_item_viewstub_local_edit = 2131362335;

		public static int audio_item_viewstub_progress_bg = 2131362336;

		public static int audio_item_viewstub_rank_num_view = 2131362337;

		public static int audio_item_viewstub_rank_view_v2 = 2131362338;

		public static int audio_item_viewstub_recycle_bin_btn_recover = 2131362339;

		public static int audio_item_viewstub_right_btn_pre_publish = 2131362340;

		public static int audio_item_viewstub_search_ring_acc = 2131362341;

		public static int audio_item_viewstub_song_publish_date = 2131362342;

		public static int audio_item_viewstub_tag_ai = 2131362343;

		public static int audio_item_viewstub_tag_ai_magic_song = 2131362344;

		public static int audio_item_viewstub_tag_ai_write_song = 2131362345;

		public static int audio_item_viewstub_tag_audio = 2131362346;

		public static int audio_item_viewstub_tag_favor_recommend = 2131362347;

		public static int audio_item_viewstub_tag_gray_recommend = 2131362348;

		public static int audio_item_viewstub_tag_ip_map_ai_music = 2131362349;

		public static int audio_item_viewstub_tag_language = 2131362350;

		public static int audio_item_viewstub_tag_local_new = 2131362351;

		public static int audio_item_viewstub_tag_mv = 2131362352;

		public static int audio_item_viewstub_tag_new = 2131362353;

		public static int audio_item_viewstub_tag_pre_publish = 2131362354;

		public static int audio_item_viewstub_tag_rank_recent = 2131362355;

		public static int audio_item_viewstub_ucenter_bgsong = 2131362356;

		public static int audio_item_viewstub_ztc_recommend_word = 2131362357;

		public static int audio_item_vote_btn = 2131362358;

		public static int audio_list_adapter_position = 2131362359;

		public static int audio_list_menu_gridview = 2131362360;

		public static int audio_wave_view = 2131362361;

		public static int auth_commit_btn = 2131362364;

		public static int auth_commit_layout = 2131362365;

		public static int auth_tips_text = 2131362366;

		public static int authcode_text = 2131362367;

		public static int author = 2131362368;

		public static int authorName_tv = 2131362369;

		public static int author_text_view = 2131362370;

		public static int autoImg = 2131362374;

		public static int auto_focus = 2131362376;

		public static int autodownload_quality_title_wifi_textview = 2131362377;

		public static int autodownload_quality_wifi_high_desc = 2131362378;

		public static int autodownload_quality_wifi_high_image = 2131362379;

		public static int autodownload_quality_wifi_high_layout = 2131362380;

		public static int autodownload_quality_wifi_high_text = 2131362381;

		public static int autodownload_quality_wifi_high_vip = 2131362382;

		public static int autodownload_quality_wifi_hires_desc = 2131362383;

		public static int autodownload_quality_wifi_hires_image = 2131362384;

		public static int autodownload_quality_wifi_hires_layout = 2131362385;

		public static int autodownload_quality_wifi_hires_text = 2131362386;

		public static int autodownload_quality_wifi_hires_vip = 2131362387;

		public static int autodownload_quality_wifi_layout = 2131362388;

		public static int autodownload_quality_wifi_ssvip_layout = 2131362389;

		public static int autodownload_quality_wifi_standard_image = 2131362390;

		public static int autodownload_quality_wifi_standard_layout = 2131362391;

		public static int autodownload_quality_wifi_standard_text = 2131362392;

		public static int autodownload_quality_wifi_super_desc = 2131362393;

		public static int autodownload_quality_wifi_super_image = 2131362394;

		public static int autodownload_quality_wifi_super_layout = 2131362395;

		public static int autodownload_quality_wifi_super_line = 2131362396;

		public static int autodownload_quality_wifi_super_text = 2131362397;

		public static int autodownload_quality_wifi_super_vip = 2131362398;

		public static int avatar = 2131362400;

		public static int avatar_checkbox = 2131362405;

		public static int avatar_img = 2131362406;

		public static int avatar_img_tag = 2131362407;

		public static int avatar_text = 2131362410;

		public static int avator_pendant_widget = 2131362411;

		public static int avd_view = 2131362412;

		public static int award_lottie_text = 2131362413;

		public static int award_text = 2131362414;

		public static int award_text_btn = 2131362415;

		public static int babu_lyric_view = 2131362416;

		public static int back = 2131362417;

		public static int back_full = 2131362418;

		public static int back_icon = 2131362419;

		public static int back_top_tip = 2131362420;

		public static int back_up_btn = 2131362421;

		public static int back_up_id = 2131362422;

		public static int background = 2131362423;

		public static int backgroungLayer = 2131362424;

		public static int backup_anim = 2131362425;

		public static int backup_layout = 2131362426;

		public static int backup_recovery_id = 2131362427;

		public static int backup_recovery_id_text = 2131362428;

		public static int backup_recovery_recyclerview = 2131362429;

		public static int backup_title_text = 2131362430;

		public static int balancer_view = 2131362431;

		public static int banner_container = 2131362432;

		public static int banner_image = 2131362433;

		public static int banner_image_close_button = 2131362434;

		public static int banner_indicator = 2131362435;

		public static int banner_indicator_container = 2131362436;

		public static int banner_view = 2131362437;

		public static int bar_bottom_shadow = 2131362438;

		public static int bar_checkbox = 2131362439;

		public static int bar_checkbox_header_view = 2131362440;

		public static int bar_checkbox_layout = 2131362441;

		public static int bar_divider = 2131362442;

		public static int bar_editmode_view = 2131362443;

		public static int bar_header_view = 2131362444;

		public static int barrage_color_tv = 2131362445;

		public static int barrage_item = 2131362446;

		public static int barrage_price = 2131362447;

		public static int barrage_size = 2131362448;

		public static int barrage_size_tv = 2131362449;

		public static int base_location_layout = 2131362451;

		public static int base_location_layout_bg = 2131362452;

		public static int base_location_layout_layer = 2131362453;

		public static int base_select_layout = 2131362459;

		public static int base_trans_linearlayout = 2131362460;

		public static int base_view_placeholder = 2131362461;

		public static int bass_add = 2131362463;

		public static int bass_seek = 2131362464;

		public static int bass_substract = 2131362465;

		public static int besthot_listview = 2131362469;

		public static int bg_root_view_rl = 2131362472;

		public static int bg_song_setting_item_layout = 2131362473;

		public static int bg_song_setting_item_use = 2131362474;

		public static int bg_song_setting_item_using = 2131362475;

		public static int bg_transparent = 2131362476;

		public static int bg_view = 2131362477;

		public static int big_loading_bar = 2131362479;

		public static int bill_classfication_container = 2131362480;

		public static int bill_detail_btn_collect = 2131362481;

		public static int bill_detail_btn_comment = 2131362482;

		public static int bill_detail_btn_down = 2131362483;

		public static int bill_detail_btn_lay = 2131362484;

		public static int bill_detail_btn_play = 2131362485;

		public static int bill_detail_btn_store = 2131362486;

		public static int bill_detail_buy_icon = 2131362487;

		public static int bill_detail_intro = 2131362488;

		public static int bill_detail_intro_time = 2131362489;

		public static int bill_detail_layout_collect = 2131362490;

		public static int bill_detail_layout_comment = 2131362491;

		public static int bill_detail_layout_down = 2131362492;

		public static int bill_detail_layout_play = 2131362493;

		public static int bill_detail_layout_store = 2131362494;

		public static int bill_detail_text_collect = 2131362495;

		public static int bill_detail_text_comment = 2131362496;

		public static int bill_detail_text_down = 2131362497;

		public static int bill_detail_text_play = 2131362498;

		public static int bill_detail_text_store = 2131362499;

		public static int bill_detail_tv_buy = 2131362500;

		public static int bill_fade_layout = 2131362501;

		public static int bill_info_btn_cancel = 2131362502;

		public static int bill_info_detail_btn_edit = 2131362503;

		public static int bill_info_detail_container = 2131362504;

		public static int bill_info_detail_img = 2131362505;

		public static int bill_info_detail_intro = 2131362506;

		public static int bill_info_detail_layout = 2131362507;

		public static int bill_info_detail_time = 2131362508;

		public static int bill_info_detail_title = 2131362509;

		public static int bill_info_detail_title_container = 2131362510;

		public static int bill_info_main_layout = 2131362511;

		public static int bill_info_tags_container = 2131362512;

		public static int bill_layout = 2131362513;

		public static int bill_listview = 2131362514;

		public static int blank_clickable_view = 2131362515;

		public static int blank_line = 2131362516;

		public static int blank_view = 2131362517;

		public static int bluetooth_id = 2131362523;

		public static int blur_image_view = 2131362524;

		public static int blur_layout = 2131362525;

		public static int blur_precent_view = 2131362526;

		public static int blur_seekbar = 2131362527;

		public static int blur_switch_layout = 2131362528;

		public static int blur_switch_line = 2131362529;

		public static int blur_switch_title = 2131362530;

		public static int blur_switch_view = 2131362531;

		public static int blur_title = 2131362532;

		public static int blur_view = 2131362533;

		public static int bodyArea = 2131362534;

		public static int bodyContainer = 2131362535;

		public static int body_detecting = 2131362536;

		public static int body_done = 2131362537;

		public static int body_edittext = 2131362538;

		public static int body_error = 2131362539;

		public static int body_prepare = 2131362541;

		public static int book_default_img = 2131362544;

		public static int book_del_num_songs = 2131362545;

		public static int book_img_framelayout = 2131362546;

		public static int book_img_framelayout_root = 2131362547;

		public static int boot_sound_fill_view = 2131362548;

		public static int boot_sound_list_item_main_layout = 2131362549;

		public static int boot_sounds_content_layout = 2131362550;

		public static int boot_sounds_delete = 2131362551;

		public static int boot_sounds_item_right_layout = 2131362552;

		public static int boot_sounds_list = 2131362553;

		public static int boot_sounds_list_layout = 2131362554;

		public static int boot_sounds_loading_bar = 2131362555;

		public static int boot_sounds_play_icon = 2131362556;

		public static int boot_sounds_record_bottom_line = 2131362557;

		public static int boot_sounds_record_button = 2131362558;

		public static int boot_sounds_record_button_layout = 2131362559;

		public static int boot_sounds_record_layout = 2131362560;

		public static int boot_sounds_record_text = 2131362561;

		public static int boot_sounds_save_audition_btn = 2131362562;

		public static int boot_sounds_save_audition_layout = 2131362563;

		public static int boot_sounds_save_btn = 2131362564;

		public static int boot_sounds_save_icon = 2131362565;

		public static int boot_sounds_save_time_text = 2131362566;

		public static int boot_sounds_skin_bold_line = 2131362567;

		public static int boot_sounds_switch_layout = 2131362568;

		public static int boot_sounds_switcher = 2131362569;

		public static int boot_sounds_title = 2131362570;

		public static int boot_sounds_use = 2131362571;

		public static int boot_sounds_use_layout = 2131362572;

		public static int border_view = 2131362573;

		public static int boswe_list = 2131362574;

		public static int both = 2131362575;

		public static int bottom = 2131362576;

		public static int bottomDiviverView = 2131362577;

		public static int bottomEditmode_layout = 2131362578;

		public static int bottom_anchor_view = 2131362579;

		public static int bottom_bar = 2131362580;

		public static int bottom_bar_base = 2131362581;

		public static int bottom_btn_send = 2131362582;

		public static int bottom_button_layout = 2131362583;

		public static int bottom_button_panel = 2131362584;

		public static int bottom_container = 2131362585;

		public static int bottom_container_tip_layout = 2131362586;

		public static int bottom_control_bar = 2131362587;

		public static int bottom_control_panel = 2131362588;

		public static int bottom_custom_ly = 2131362589;

		public static int bottom_dialog_title_tv = 2131362590;

		public static int bottom_flipper = 2131362592;

		public static int bottom_float_edit_bar = 2131362593;

		public static int bottom_func_layout = 2131362594;

		public static int bottom_layout = 2131362595;

		public static int bottom_line = 2131362597;

		public static int bottom_ly = 2131362598;

		public static int bottom_mask = 2131362599;

		public static int bottom_notice = 2131362601;

		public static int bottom_player_edit_layout = 2131362605;

		public static int bottom_player_exit_layout = 2131362606;

		public static int bottom_player_history_queue_layout = 2131362607;

		public static int bottom_player_mode_layout = 2131362608;

		public static int bottom_result_layout = 2131362609;

		public static int bottom_rv = 2131362611;

		public static int bottom_select_hint_tv = 2131362612;

		public static int bottom_select_hl_tv = 2131362613;

		public static int bottom_space_view = 2131362616;

		public static int bottom_tab_avatar_iv = 2131362617;

		public static int bottom_tab_avatar_iv_default = 2131362618;

		public static int bottom_tab_avatar_progress_bg = 2131362619;

		public static int bottom_tab_icon = 2131362622;

		public static int bottom_tab_icon_default = 2131362623;

		public static int bottom_tab_ly = 2131362626;

		public static int bottom_tab_tv = 2131362629;

		public static int bottom_title_tv = 2131362630;

		public static int bpm_label_tv = 2131362632;

		public static int bpm_tv = 2131362633;

		public static int brand_divider_model = 2131362634;

		public static int brand_input = 2131362635;

		public static int brand_list = 2131362636;

		public static int brand_model_name = 2131362637;

		public static int brand_view = 2131362638;

		public static int bri_progress_bar = 2131362639;

		public static int bri_seekbar = 2131362640;

		public static int brick_title_arraw = 2131362641;

		public static int bt_device_name = 2131362643;

		public static int btn1 = 2131362647;

		public static int btn2 = 2131362648;

		public static int btnAuth = 2131362649;

		public static int btnChat = 2131362650;

		public static int btnEdit = 2131362651;

		public static int btnEnsure = 2131362652;

		public static int btnNext = 2131362653;

		public static int btn_30_second = 2131362655;

		public static int btn_40_second = 2131362656;

		public static int btn_50_second = 2131362657;

		public static int btn_add = 2131362662;

		public static int btn_add_custom_tag = 2131362663;

		public static int btn_add_img = 2131362664;

		public static int btn_add_scanfolder_ok = 2131362666;

		public static int btn_add_scanfolder_ok_container = 2131362667;

		public static int btn_add_to = 2131362668;

		public static int btn_airead_person = 2131362669;

		public static int btn_airead_speed = 2131362670;

		public static int btn_airead_web_page = 2131362671;

		public static int btn_album_buy = 2131362673;

		public static int btn_audio_add = 2131362675;

		public static int btn_audio_download = 2131362676;

		public static int btn_audio_history = 2131362677;

		public static int btn_auto_catch = 2131362678;

		public static int btn_back = 2131362679;

		public static int btn_banner_close = 2131362680;

		public static int btn_banner_comment_icon = 2131362681;

		public static int btn_banner_playcount_icon = 2131362682;

		public static int btn_bass_boost = 2131362683;

		public static int btn_bind_mobile = 2131362684;

		public static int btn_bluetooth_sendsong = 2131362685;

		public static int btn_bluetooth_sendsong_help = 2131362686;

		public static int btn_bluetooth_sendsong_line = 2131362687;

		public static int btn_cancel = 2131362688;

		public static int btn_cd_album_buy = 2131362691;

		public static int btn_change = 2131362692;

		public static int btn_change_per_rightnow = 2131362693;

		public static int btn_clear_text = 2131362695;

		public static int btn_close = 2131362696;

		public static int btn_comment = 2131362697;

		public static int btn_confirm_lyric_poster = 2131362700;

		public static int btn_container = 2131362701;

		public static int btn_copy = 2131362702;

		public static int btn_delete = 2131362706;

		public static int btn_digit_album_buy = 2131362708;

		public static int btn_download = 2131362709;

		public static int btn_download_img = 2131362710;

		public static int btn_download_mv = 2131362711;

		public static int btn_emoji_trigger = 2131362713;

		public static int btn_eq_reset = 2131362714;

		public static int btn_exit = 2131362715;

		public static int btn_face = 2131362716;

		public static int btn_fans_vote = 2131362717;

		public static int btn_fast_open_service = 2131362718;

		public static int btn_fav = 2131362719;

		public static int btn_fav_level_myfavor = 2131362722;

		public static int btn_filter_confirm = 2131362728;

		public static int btn_finish_filder_folder = 2131362734;

		public static int btn_finish_filder_folder_conatiner = 2131362735;

		public static int btn_firmware_update = 2131362736;

		public static int btn_follow = 2131362737;

		public static int btn_fx = 2131362741;

		public static int btn_get_next = 2131362742;

		public static int btn_get_vcode = 2131362743;

		public static int btn_go_back_lyric = 2131362744;

		public static int btn_goto_playlist = 2131362746;

		public static int btn_goto_talent = 2131362747;

		public static int btn_help = 2131362748;

		public static int btn_install = 2131362750;

		public static int btn_intro = 2131362751;

		public static int btn_item = 2131362752;

		public static int btn_kg_run_used = 2131362753;

		public static int btn_kgrun_pauserun = 2131362754;

		public static int btn_kgrun_test_add50 = 2131362755;

		public static int btn_kgrun_test_del50 = 2131362756;

		public static int btn_layout = 2131362757;

		public static int btn_like = 2131362761;

		public static int btn_local_correct = 2131362763;

		public static int btn_local_edit = 2131362764;

		public static int btn_login = 2131362773;

		public static int btn_login_out = 2131362775;

		public static int btn_login_out_layout = 2131362776;

		public static int btn_modify = 2131362778;

		public static int btn_more = 2131362779;

		public static int btn_multimedia = 2131362780;

		public static int btn_music_pkg = 2131362781;

		public static int btn_mv = 2131362782;

		public static int btn_mv_video = 2131362784;

		public static int btn_new_user_open_service = 2131362787;

		public static int btn_next = 2131362788;

		public static int btn_next_play_left = 2131362789;

		public static int btn_no_tips = 2131362790;

		public static int btn_ok = 2131362791;

		public static int btn_ok_divider = 2131362792;

		public static int btn_one_key_set = 2131362794;

		public static int btn_onekey_increase_volumn_container = 2131362795;

		public static int btn_open_service = 2131362797;

		public static int btn_play = 2131362800;

		public static int btn_play_later = 2131362801;

		public static int btn_playback = 2131362803;

		public static int btn_playback_bottom_bar_download_text = 2131362804;

		public static int btn_presuppose = 2131362806;

		public static int btn_qihoo_active = 2131362808;

		public static int btn_read_person = 2131362810;

		public static int btn_read_speed = 2131362811;

		public static int btn_read_web_page = 2131362812;

		public static int btn_real_open_proxy = 2131362813;

		public static int btn_rebind_cancel = 2131362814;

		public static int btn_rebind_ok = 2131362815;

		public static int btn_rec_iv = 2131362816;

		public static int btn_recognize_song = 2131362817;

		public static int btn_refresh = 2131362820;

		public static int btn_register = 2131362821;

		public static int btn_remove = 2131362822;

		public static int btn_report = 2131362823;

		public static int btn_restart = 2131362824;

		public static int btn_retry = 2131362826;

		public static int btn_right_layout = 2131362830;

		public static int btn_same_listen = 2131362832;

		public static int btn_save = 2131362833;

		public static int btn_scan_all = 2131362835;

		public static int btn_scan_ctrl = 2131362836;

		public static int btn_scan_folder = 2131362837;

		public static int btn_search = 2131362838;

		public static int btn_search_add_to = 2131362839;

		public static int btn_search_download = 2131362840;

	}

}
