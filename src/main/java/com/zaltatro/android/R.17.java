package com.zaltatro.android;

public final class R {

  public static final class ViewIdResources {
    public static int portrait_tab = 2131371698;

    public static int position = 2131371699;

    public static int position_bar = 2131371700;

    public static int position_icon = 2131371701;

    public static int positiveBtn = 2131371702;

    public static int positive_btn = 2131371703;

    public static int post_list_empty_layout = 2131371706;

    public static int post_list_empty_title = 2131371707;

    public static int poster_new_iv = 2131371708;

    public static int pqs_ctn = 2131371710;

    public static int pre_txt_inner_layout = 2131371711;

    public static int pre_txt_left_rect = 2131371712;

    public static int pre_txt_singer = 2131371713;

    public static int pre_txt_song = 2131371714;

    public static int precent_view = 2131371715;

    public static int preference_content_container = 2131371716;

    public static int preference_selection_album = 2131371717;

    public static int preference_selection_album_cover = 2131371718;

    public static int preference_selection_album_frame = 2131371719;

    public static int preference_selection_album_txt = 2131371720;

    public static int preference_selection_container = 2131371721;

    public static int preference_selection_singer = 2131371722;

    public static int preference_selection_singer_cover = 2131371723;

    public static int preference_selection_singer_frame = 2131371724;

    public static int preference_selection_singer_txt = 2131371725;

    public static int preference_title_container = 2131371726;

    public static int prefix_textview = 2131371727;

    public static int preview_iamge = 2131371730;

    public static int primary_tv = 2131371731;

    public static int pop_menu_play_list_setprivate = 2131371542;

    public static int pop_menu_play_list_skin_theme = 2131371543;

    public static int pop_menu_play_list_sort = 2131371544;

    public static int pop_menu_refresh = 2131371546;

    public static int pop_menu_resume_playlist = 2131371547;

    public static int pop_menu_scan_songs = 2131371548;

    public static int pop_menu_share = 2131371549;

    public static int pop_menu_sorted_bottom = 2131371550;

    public static int pop_menu_sorted_by_asc = 2131371551;

    public static int pop_menu_sorted_by_asc_flag = 2131371552;

    public static int pop_menu_sorted_by_asc_text = 2131371553;

    public static int pop_menu_sorted_by_classification_add_time = 2131371554;

    public static int pop_menu_sorted_by_classification_song_name = 2131371555;

    public static int pop_menu_sorted_by_custom = 2131371556;

    public static int pop_menu_sorted_by_custom_flag = 2131371557;

    public static int pop_menu_sorted_by_custom_text = 2131371558;

    public static int pop_menu_sorted_by_desc = 2131371559;

    public static int pop_menu_sorted_by_desc_flag = 2131371560;

    public static int pop_menu_sorted_by_desc_text = 2131371561;

    public static int pop_menu_sorted_by_file_format = 2131371563;

    public static int pop_menu_sorted_by_folder = 2131371564;

    public static int pop_menu_sorted_by_playcount = 2131371565;

    public static int pop_menu_sorted_by_playcount_flag = 2131371566;

    public static int pop_menu_sorted_by_singer = 2131371567;

    public static int pop_menu_sorted_by_song_name = 2131371568;

    public static int pop_menu_sorted_by_song_numbers = 2131371569;

    public static int pop_menu_sorted_by_sort_name = 2131371570;

    public static int pop_menu_sorted_down = 2131371571;

    public static int pop_menu_sorted_top = 2131371572;

    public static int pop_menu_sorted_up = 2131371573;

    public static int pop_menu_userinfo_filtrate_all = 2131371574;

    public static int pop_menu_userinfo_filtrate_chang = 2131371575;

    public static int pop_menu_userinfo_filtrate_fx_artist = 2131371576;

    public static int pop_menu_userinfo_filtrate_game = 2131371577;

    public static int pop_menu_userinfo_filtrate_kau = 2131371578;

    public static int pop_menu_userinfo_filtrate_ku = 2131371579;

    public static int pop_menu_userinfo_filtrate_search = 2131371581;

    public static int pop_menu_userinfo_filtrate_singer = 2131371582;

    public static int pop_menu_userinfo_filtrate_user = 2131371583;

    public static int pop_menu_wifiautodownload = 2131371584;

    public static int pop_moveback = 2131371585;

    public static int pop_munu_all_readed = 2131371586;

    public static int pop_munu_forward_msg_setting = 2131371587;

    public static int pop_offline = 2131371588;

    public static int pop_online = 2131371589;

    public static int pop_play_mode = 2131371590;

    public static int pop_refresh = 2131371591;

    public static int pop_rightmenu_accom = 2131371592;

    public static int pop_rightmenu_accompany_delete = 2131371593;

    public static int pop_rightmenu_accompany_other = 2131371594;

    public static int pop_rightmenu_addsong = 2131371596;

    public static int pop_rightmenu_addto = 2131371597;

    public static int pop_rightmenu_business_auth = 2131371601;

    public static int pop_rightmenu_cc_mv = 2131371602;

    public static int pop_rightmenu_chorus = 2131371603;

    public static int pop_rightmenu_comment = 2131371606;

    public static int pop_rightmenu_delete = 2131371607;

    public static int pop_rightmenu_download = 2131371611;

    public static int pop_rightmenu_download_fee = 2131371612;

    public static int pop_rightmenu_download_mp3 = 2131371613;

    public static int pop_rightmenu_edit = 2131371614;

    public static int pop_rightmenu_history_delete = 2131371618;

    public static int pop_rightmenu_history_identify = 2131371619;

    public static int pop_rightmenu_info = 2131371620;

    public static int pop_rightmenu_like = 2131371623;

    public static int pop_rightmenu_match_mv = 2131371624;

    public static int pop_rightmenu_more = 2131371625;

    public static int pop_rightmenu_mv = 2131371627;

    public static int pop_rightmenu_play = 2131371631;

    public static int pop_rightmenu_playlater = 2131371632;

    public static int pop_rightmenu_rename = 2131371634;

    public static int pop_rightmenu_report = 2131371635;

    public static int pop_rightmenu_reupload = 2131371638;

    public static int pop_rightmenu_ringtone = 2131371639;

    public static int pop_rightmenu_ringtone_wallpaper = 2131371640;

    public static int pop_rightmenu_sendto = 2131371642;

    public static int pop_rightmenu_setring = 2131371645;

    public static int pop_rightmenu_settop = 2131371646;

    public static int pop_rightmenu_shareto = 2131371647;

    public static int pop_rightmenu_similar = 2131371650;

    public static int pop_rightmenu_similarsongs = 2131371651;

    public static int pop_rightmenu_single_buy = 2131371653;

    public static int pop_rightmenu_song_present = 2131371659;

    public static int pop_rightmenu_top = 2131371667;

    public static int pop_rightmenu_transfer = 2131371668;

    public static int pop_rightmenu_unpraise = 2131371670;

    public static int pop_rightmenu_upgrade = 2131371671;

    public static int pop_scan = 2131371673;

    public static int pop_search_avatar = 2131371674;

    public static int pop_search_lyr = 2131371675;

    public static int pop_search_song = 2131371676;

    public static int pop_select_color = 2131371677;

    public static int pop_setring = 2131371678;

    public static int pop_setting = 2131371679;

    public static int pop_show_integral = 2131371680;

    public static int pop_skin = 2131371681;

    public static int pop_sleep_mode_entries = 2131371682;

    public static int pop_sync = 2131371683;

    public static int pop_title_clear = 2131371685;

    public static int pop_title_new = 2131371686;

    public static int pop_title_sortby_createtime = 2131371687;

    public static int pop_title_sortby_songcount = 2131371688;

    public static int pop_unclickable = 2131371689;

    public static int pop_volume_setting = 2131371690;

    public static int pop_wifi_transfer = 2131371691;

    public static int ps_item_view_type_settings_key = 2131371764;

    public static int ps_item_view_type_settings_value = 2131371765;

    public static int psv_anim = 2131371766;

    public static int pullToRefreshListView = 2131371771;

    public static int pull_to_refresh_image = 2131371773;

    public static int pull_to_refresh_progress = 2131371775;

    public static int pull_to_refresh_sub_text = 2131371777;

    public static int pull_to_refresh_text = 2131371778;

    public static int private_env_url = 2131371740;

    public static int privacy_red_dot = 2131371738;

    public static int privacy_setting_recyclerview = 2131371739;

    public static int problem_list = 2131371741;

    public static int problem_name = 2131371742;

    public static int problem_text = 2131371743;

    public static int program_item_download_btn = 2131371744;

    public static int progress = 2131371745;

    public static int progressBar = 2131371746;

    public static int progress_bar = 2131371747;

    public static int progress_footer = 2131371750;

    public static int progress_height_footer = 2131371751;

    public static int progress_icon = 2131371753;

    public static int progress_info = 2131371754;

    public static int progress_show_tv = 2131371757;

    public static int progress_text = 2131371758;

    public static int progresslayout = 2131371759;

    public static int promote_text = 2131371761;

    public static int prompt_title = 2131371762;

    public static int province_list = 2131371763;

    public static int qihoo_loading = 2131371781;

    public static int qq_bind_container = 2131371806;

    public static int qq_icon = 2131371807;

    public static int qq_login_container = 2131371808;

    public static int qr_code_image = 2131371811;

    public static int qr_scan_view = 2131371812;

    public static int qrcode_and_song_info = 2131371813;

    public static int qrcode_main = 2131371814;

    public static int qrcode_mine_code = 2131371815;

    public static int qrcode_mine_container = 2131371816;

    public static int qrcode_mine_nickname = 2131371817;

    public static int qrcode_mine_tip = 2131371818;

    public static int qrcode_mine_user_avatar = 2131371819;

    public static int qrcode_mine_user_layout = 2131371820;

    public static int qrcode_scan_btn_layout = 2131371821;

    public static int qrcode_scan_btn_mine = 2131371822;

    public static int qrcode_scan_btn_question = 2131371823;

    public static int qrcode_scan_mask = 2131371824;

    public static int qrcode_scan_preview = 2131371825;

    public static int qrcode_scan_top_space = 2131371826;

    public static int qsb_widget = 2131371827;

    public static int quality_icon = 2131371851;

    public static int quality_sv = 2131371852;

    public static int quality_title_textview = 2131371853;

    public static int quality_title_wifi_textview = 2131371854;

    public static int quality_wifi_high_desc = 2131371855;

    public static int quality_wifi_high_image = 2131371856;

    public static int quality_wifi_high_layout = 2131371857;

    public static int quality_wifi_high_text = 2131371858;

    public static int quality_wifi_high_vip = 2131371859;

    public static int quality_wifi_hires_desc = 2131371860;

    public static int quality_wifi_hires_image = 2131371861;

    public static int quality_wifi_hires_layout = 2131371862;

    public static int quality_wifi_hires_text = 2131371863;

    public static int quality_wifi_hires_vip = 2131371864;

    public static int quality_wifi_ssvip_layout = 2131371865;

    public static int quality_wifi_standard_image = 2131371866;

    public static int quality_wifi_standard_layout = 2131371867;

    public static int quality_wifi_standard_text = 2131371868;

    public static int quality_wifi_super_desc = 2131371869;

    public static int quality_wifi_super_image = 2131371870;

    public static int quality_wifi_super_layout = 2131371871;

    public static int quality_wifi_super_line = 2131371872;

    public static int quality_wifi_super_text = 2131371873;

    public static int quality_wifi_super_vip = 2131371874;

    public static int queue_bottom_bg = 2131371876;

    public static int queue_bottom_dialog_add_list = 2131371877;

    public static int queue_bottom_dialog_clear = 2131371878;

    public static int queue_bottom_dialog_download = 2131371879;

    public static int queue_bottom_dialog_finish = 2131371880;

    public static int queue_bottom_edit_layout_add_icon = 2131371881;

    public static int queue_bottom_edit_layout_delete_icon = 2131371882;

    public static int queue_bottom_edit_layout_download_icon = 2131371883;

    public static int queue_bottom_function_container = 2131371884;

    public static int queue_bottom_function_layout = 2131371885;

    public static int queue_content = 2131371886;

    public static int queue_deck_view_content = 2131371887;

    public static int queue_dialog_bg = 2131371888;

    public static int queue_dialog_mask = 2131371889;

    public static int queue_function_edit_layout = 2131371890;

    public static int queue_function_edit_status_layout = 2131371891;

    public static int queue_function_normal_status_layout = 2131371892;

    public static int queue_layout_collapse = 2131371893;

    public static int queue_list_adapter_position = 2131371894;

    public static int queue_panel_bottom_close_btn = 2131371896;

    public static int queue_panel_dim_bg = 2131371897;

    public static int queue_panel_guide_to_history_hint_tv = 2131371898;

    public static int queue_panel_guide_to_history_queue = 2131371899;

    public static int queue_panel_guide_to_history_up_layer = 2131371900;

    public static int queue_panel_guide_to_history_view_stub = 2131371901;

    public static int queue_panel_spotter_navigation_bar_height = 2131371904;

    public static int queue_panel_to_recent_play = 2131371905;

    public static int queue_panel_to_recent_play_hint_tv = 2131371906;

    public static int queue_panel_to_recent_play_view_stub = 2131371907;

    public static int queue_spotter = 2131371908;

    public static int queuelist_tab_split_line = 2131371909;

    public static int quick_input_listview = 2131371910;

    public static int quick_input_listview_gradual_change_bg = 2131371911;
    public static int quality_2g_high_desc = 2131371828;

    public static int quality_2g_high_image = 2131371829;

    public static int quality_2g_high_layout = 2131371830;

    public static int quality_2g_high_text = 2131371831;

    public static int quality_2g_high_vip = 2131371832;

    public static int quality_2g_hires_desc = 2131371833;

    public static int quality_2g_hires_image = 2131371834;

    public static int quality_2g_hires_layout = 2131371835;

    public static int quality_2g_hires_text = 2131371836;

    public static int quality_2g_hires_vip = 2131371837;

    public static int quality_2g_smooth_image = 2131371838;

    public static int quality_2g_smooth_layout = 2131371839;

    public static int quality_2g_smooth_layout_split = 2131371840;

    public static int quality_2g_smooth_text = 2131371841;

    public static int quality_2g_ssvip_layout = 2131371842;

    public static int quality_2g_standard_image = 2131371843;

    public static int quality_2g_standard_layout = 2131371844;

    public static int quality_2g_standard_text = 2131371845;

    public static int quality_2g_super_desc = 2131371846;

    public static int quality_2g_super_image = 2131371847;

    public static int quality_2g_super_layout = 2131371848;

    public static int quality_2g_super_text = 2131371849;

    public static int quality_2g_super_vip = 2131371850;



    public static int quickmark_img = 2131371915;

    public static int quit = 2131371916;

    public static int radial = 2131371917;

    public static int radio = 2131371918;

    public static int radio_content_layout = 2131371919;

    public static int radio_fm_banner_image = 2131371920;

    public static int radio_fm_banner_layout = 2131371921;

    public static int radio_fm_fragment = 2131371922;

    public static int radio_fm_nav_list_view = 2131371923;

    public static int radio_item_divider = 2131371924;

    public static int radio_listen_icon = 2131371925;

    public static int radio_loading_footer = 2131371926;

    public static int radio_play_icon = 2131371927;

    public static int radio_root_layout = 2131371928;

    public static int radio_search_back_btn = 2131371929;

    public static int radio_search_button = 2131371930;

    public static int radio_search_fm_content_layout = 2131371931;

    public static int radio_search_fm_empty_img = 2131371932;

    public static int radio_search_fm_empty_layout = 2131371933;

    public static int radio_search_history_close_img = 2131371934;

    public static int radio_search_history_layout = 2131371935;

    public static int radio_search_history_list_view = 2131371936;

    public static int radio_search_history_name = 2131371937;

    public static int radio_search_layout = 2131371938;

    public static int radio_search_radio_empty_img = 2131371939;

    public static int radio_search_radio_empty_layout = 2131371940;

    public static int radio_search_radio_list = 2131371941;

    public static int radio_search_result_layout = 2131371942;

    public static int ragp_dj_style = 2131371943;

    public static int ragp_flash_style = 2131371944;

    public static int raido_fm_btn = 2131371945;

    public static int raido_priribex_btn = 2131371946;

    public static int random_catagory_btn = 2131371948;

    public static int random_catagory_rv = 2131371949;

    public static int rank = 2131371950;

    public static int rank_bar_header_list_edit = 2131371951;

    public static int rank_detail_img_layout = 2131371952;

    public static int rank_head_bg_img = 2131371953;

    public static int rank_img = 2131371954;

    public static int rank_singer_scroll_layout = 2131371955;

    public static int rank_tab_view = 2131371956;

    public static int rank_text = 2131371957;

    public static int rank_time_layout = 2131371958;

    public static int ranking_list_rank_tips = 2131371959;

    public static int ranklist_arrow_img = 2131371963;

    public static int ranklist_audition_divide = 2131371964;

    public static int ranklist_btn_play = 2131371965;

    public static int ranklist_detail_btn_play = 2131371966;

    public static int ranklist_detail_intro = 2131371967;

    public static int ranklist_details_dialog_layout = 2131371968;

    public static int ranklist_head_time_stamp = 2131371969;

    public static int ranklist_img_header_layout = 2131371970;

    public static int ranklist_img_header_right_layout = 2131371971;

    public static int ranklist_list = 2131371972;

    public static int ranklist_name = 2131371973;

    public static int ranklist_top_1 = 2131371974;

    public static int ranklist_top_2 = 2131371975;

    public static int ranklist_top_3 = 2131371976;

    public static int ranklist_top_3_layout = 2131371977;

    public static int ranlist_detail_content_layout = 2131371978;

    public static int ranlist_img = 2131371979;

    public static int rb_alarm_ll = 2131371980;

    public static int rb_call_ll = 2131371981;

    public static int rb_delete_ll = 2131371982;

    public static int rb_more_ll = 2131371983;

    public static int rb_rbt_ll = 2131371984;

    public static int rb_sms_ll = 2131371985;

    public static int rbt_number_index_text = 2131371986;

    public static int rbt_phone_tip_text = 2131371987;

    public static int reBackFile_layout = 2131371988;

    public static int re_empty_view = 2131371989;

    public static int rec_bigshot_viewpager = 2131371991;

    public static int rec_bottom_tag_recycleview = 2131371992;

    public static int rec_btn_more = 2131371994;

    public static int rec_divider = 2131371995;

    public static int rec_guess_img = 2131371996;

    public static int rec_listvivew = 2131371997;

    public static int rec_more_arrow_icon = 2131371998;

    public static int rec_more_ly = 2131371999;

    public static int rec_more_tv = 2131372000;

    public static int rec_musicstore_entry = 2131372001;

    public static int rec_new_tip_textv = 2131372002;

    public static int rec_playlis_play = 2131372003;

    public static int rec_playlist_img = 2131372004;

    public static int rec_playlist_img_ly = 2131372005;

    public static int rec_playlist_online_cout = 2131372006;

    public static int rec_song_artist = 2131372007;

    public static int rec_song_first_icon = 2131372008;

    public static int rec_song_img = 2131372009;

    public static int rec_song_intro = 2131372010;

    public static int rec_song_mv_icon = 2131372011;

    public static int rec_song_quality_icon = 2131372012;

    public static int rec_song_title = 2131372013;

    public static int rec_subbanner_layout1 = 2131372014;

    public static int rec_subbanner_layout2 = 2131372015;

    public static int rec_subbanner_layout3 = 2131372016;

    public static int rec_title = 2131372017;

    public static int rec_title_icon = 2131372018;

    public static int receive_top_text = 2131372019;

    public static int recharge_layout = 2131372020;

    public static int recharge_other_old_fee = 2131372021;

    public static int recharge_other_real_fee = 2131372022;

    public static int recommend_for_you_emptyview = 2131372023;

    public static int recommend_for_you_listview = 2131372024;

    public static int recommend_item_text1 = 2131372025;

    public static int recommend_item_text2 = 2131372026;

    public static int record_button_bg = 2131372052;

    public static int record_countdown = 2131372053;

    public static int record_layout = 2131372087;

    public static int record_tips = 2131372110;

    public static int record_toggle = 2131372111;

    public static int record_toggle_layout = 2131372112;

    public static int record_wave = 2131372113;

    public static int recorde_ready = 2131372114;

    public static int rect = 2131372115;

    public static int recy_background = 2131372117;

    public static int recycler = 2131372119;

    public static int recycler_ids = 2131372121;

    public static int recycler_view_user_photo = 2131372127;

    public static int recyclerview = 2131372128;

    public static int red_dot = 2131372129;

    public static int red_dot_icon_iv = 2131372130;

    public static int refresh_bar = 2131372131;

    public static int refresh_bar1 = 2131372132;

    public static int refresh_bar2 = 2131372133;

    public static int refresh_bar3 = 2131372134;

    public static int refresh_bar_image = 2131372137;

    public static int refresh_bar_text = 2131372139;

    public static int refresh_layout = 2131372140;

    public static int refresh_tip = 2131372141;

    public static int refresh_view = 2131372142;

    public static int refresh_view_stub = 2131372143;

    public static int reg_code_layout = 2131372148;

    public static int reg_mobile_edittext_container = 2131372149;

    public static int reg_next = 2131372150;

    public static int reg_tips = 2131372151;

    public static int reg_verdify_mobile_tv = 2131372157;

    public static int related_mv_empty_tv = 2131372163;

    public static int relativeLayout = 2131372164;

    public static int relativeLayout3 = 2131372165;

    public static int relativeLayoutGuide = 2131372166;

    public static int relativeLayout_report_content = 2131372167;

    public static int relative_layout_aireader_bottom = 2131372168;

    public static int relative_layout_bg = 2131372169;

    public static int relative_layout_bottom = 2131372170;

    public static int relative_layout_change_other_avatar = 2131372171;

    public static int relative_layout_comm_main_top_head = 2131372172;

    public static int relative_layout_contact_item = 2131372173;

    public static int relative_layout_container = 2131372174;

    public static int relative_layout_kg_listen_slide_menu_header_icon = 2131372175;

    public static int relative_layout_lock_desk_lyric = 2131372176;

    public static int relative_layout_mobile_contact = 2131372177;

    public static int relative_layout_open_desk_lyric = 2131372178;

    public static int relative_layout_photo_item = 2131372179;

    public static int relative_layout_reader_bottom = 2131372181;

    public static int relative_layout_recommend_friend = 2131372183;

    public static int relative_layout_result_distance = 2131372184;

    public static int relative_layout_singer_avatar = 2131372185;

    public static int relativelayout_kugou_friend_list_item = 2131372186;

    public static int release_certificate_layout = 2131372187;

    public static int rematch_btn = 2131372188;

    public static int remove_binding = 2131372192;

    public static int repeat_btn = 2131372194;

    public static int replay_view = 2131372195;

    public static int reply_comment_container = 2131372196;

    public static int reply_comment_content = 2131372197;

    public static int reply_comment_content_deleted = 2131372198;

    public static int reply_layout = 2131372199;

    public static int reply_user_name = 2131372200;

    public static int report_btn = 2131372201;

    public static int report_captcha = 2131372202;

    public static int report_comment_count = 2131372203;
  }
}
