package com.zaltatro.common.config;

import com.zaltatro.common.base.INoProguard;

/**
 * Every String field here is implicitly public static final and set from a literal, so it is a
 * compile-time constant that javac copies into each class that reads it. A changed key text
 * reaches a caller only after that caller is recompiled as well.
 */
public interface CommonConfigKeys {

	/**
	 * A nested interface is implicitly static, so callers reach these keys as
	 * CommonConfigKeys.Mini.name without any instance. Mini also takes on whatever INoProguard
	 * declares, so removing that supertype changes Mini's type for any code that checks it.
	 */
	interface Mini extends INoProguard {
		/**
		 * Every value in this interface is currently distinct. Reusing a value under a new field
		 * would make both names read the same key.
		 */
		String listen_kan_tab_red_dot_expire_date = "listen.otherparam.home_show_tab_reddot_expired";
		String listen_vipmodule_get_coupom_switcher_v2 = "listen.switchparam.play_coupon_task_v2";
		String listen_splash_click_hot_area = "listen.admodule.splash.click_hot_area";
		/**
		 * The key text ends in "_2" while the field name does not. Lookups go by the string, so
		 * renaming the field leaves the key unchanged, while editing the string points every user
		 * at a different key.
		 */
		String listen_switchparam_login_allow_short_token = "listen.switchparam.login_allow_short_token_2";
		String listen_lbook_home_novel_tab_selected = "listen.switchparam.home_novel_tab_selected";
		String switchparam_sandbox_info = "listen.switchparam.sandbox.info";
		String listen_switchparam_cloud_use_new_tracker = "listen.switchparam.use_new_cloud_tracker";
		String listen_switchparam_ui_gray_mode_info = "listen.switchparam.ui_gray_mode_info";
		String sampleparam_heartbeat_report = "listen.sampleparam.heartbeat.report";
		/**
		 * Key strings must match character for character, spellings such as "2gconnent" included.
		 * Altering a string's spelling gives a different key, even when the field name stays the
		 * same.
		 */
		String timeoutparam_2gconnent = "listen.timeoutparam.2gconnent";
		String timeoutparam_3gconnent = "listen.timeoutparam.3gconnent";
		String listen_sample_ixvato_entry_sample = "listen.sample.ixvato.entry_sample";
		String listen_switchparam_ixvato_enable_native_crash_times = "listen.switchparam.ixvato.enable_native_crash_times";
		String listen_switchparam_ixvato_enable_native_crash_protection = "listen.switchparam.ixvato.enable_native_crash_protect";
		String listen_switchparam_free_mode_entrance_allow_user_suffix = "listen.switchparam.free_mode_entrance.allow_user_suffix";
		String listen_switchparam_use_unstable_contentprovider = "listen.switchparam.use_unstable_contentprovider";
		String listen_lbook_vipdialog_display_maxcount = "listen.evbevik.config.vipdialog_display_maxcount";
		String listen_lbook_vipdialog_style_ids = "listen.evbevik.config.vipdialog_style_ids";
		String listen_lbook_vipdialog_style_ids_v2 = "listen.evbevik.config.vipdialog_style_ids_v2";
		String listen_evbevik_bottomname_tingshu_ids = "listen.switchparam.evbevik.tab_tingshu_ids";
		String listen_lbook_novel_home_tab_show_gray_enable = "listen.switchparam.home_novel_tab_show_gray";
		String listen_lbook_novel_home_tab_show_simple = "listen.switchparam.home_novel_tab_show_simple";
		/**
		 * This key starts with "evbevik." instead of "listen." like its neighbours. The prefix
		 * is part of the key text and must be kept as written.
		 */
		String listen_lbook_open_vip_tips_enable = "evbevik.switchparam.open_vip_tips_enable";
		String listen_lbook_vipdialog_display_interval_hours = "listen.evbevik.config.vipdialog_interval_hours";
		String listen_oneshot_dont_show_when_no_local_video = "listen.oneshot.dont_show_when_no_local_video";
		String listen_switchparam_plugin_process_apm = "listen.switchparam.plugin_process_apm";
		String listen_switchparam_free_listen_mode_slot = "listen.switchparam.free_listen_mode_slot";
		String listen_percentparam_app_process_live_time = "listen.percentparam.app_process_live_time";
		String sampleparam_realtime = "listen.sampleparam.realtime";
		String usersdkparam_appid = "listen.usersdkparam.tuned.appid";
		String usersdkparam_appkey = "listen.usersdkparam.tuned.appkey";
		String listen_timeoutparam_gdt_splash = "listen.timeoutparam.gdt_splash";
		String listen_timeoutparam_gdt_splash_experiment_boot = "listen.timeoutparam.gdt_splash_experiment_boot";
		String listen_timeoutparam_gdt_splash_experiment_fore = "listen.timeoutparam.gdt_splash_experiment_fore";
		String listen_ting_ad_banner_index = "listen.ting.ad_banner_index";
		String timeoutparam_3gread = "listen.timeoutparam.3gread";
		String timeoutparam_wificonnect = "listen.timeoutparam.wificonnect";
		String timeoutparam_wifiread = "listen.timeoutparam.wifiread";
		String sampleparam_ipv6_cover = "listen.sampleparam.ipv6_cover";
		String sampleparam_ipv6_report_cover = "listen.sampleparam.ipv6_request_report";
		String listen_timeoutparam_realtime_splash_req = "listen.timeoutparam.realtime_splash_req";
		String listen_switchparam_capture_allow_v2_splash = "listen.switchparam.capture_allow_v2_splash";
		String listen_switchparam_charge_job_service = "listen.switchparam.charge_job_service";
		String listen_switchparam_capture_allow_v2_splash_upload = "listen.switchparam.capture_allow_v2_splash_upload";
		String listen_switchparam_splashunit_type = "listen.switchparam.splashunit.type";
		String listen_ting_ad_banner_label = "listen.ting.ad_banner_label";
		String listen_ting_ad_banner_black = "listen.ting.ad_banner_black";
		String listen_otherparam_swingaccuracy_enabled = "listen.otherparam.swingaccuracy_enabled";
		String switchparam_bootsplash = "listen.switchparam.bootsplash";
		String timeoutparam_2gread = "listen.timeoutparam.2gread";
		String listen_ting_banner_ad_time = "listen.admodule.banner_ad_time";
		String listen_ting_focusad_show_time = "listen.ting.focusad_show_time";
		String listen_tingnavigation_rec_title = "listen.ting.navigation.rec_title";
		/**
		 * The field names in this pair say switchparam, but the key text sits under
		 * "listen.otherparam". Only the string is looked up.
		 */
		String listen_switchparam_sword_func_rate = "listen.otherparam.sword_func_rate";
		/**
		 * The field name and the last segment of its key differ. Readers of the key see only
		 * "sword_customid".
		 */
		String listen_switchparam_sword_time_data = "listen.otherparam.sword_customid";
		String listen_timeoutparam_splash_oneshot_protect_delay = "listen.timeoutparam.splash_oneshot_protect_delay";
		String listen_var_out_of_bound_record_rate = "listen.switchparam.var_out_of_bound_record_rate";
		String listen_switchparam_ui_gray_mode = "listen.switchparam.ui_gray_mode_v2";
		String listen_switchparam_ui_gray_mode_blacklist = "listen.switchparam.ui_gray_mode_blacklist";
		String listen_switchparam_ui_gray_mode_min_api_level = "listen.switchparam.ui_gray_mode_min_api_level";
		String listen_otherparam_tme_abtest_enabled = "listen.otherparam.tme_abtest_enabled";
		String listen_var_out_of_bound_record_switch = "listen.switchparam.var_out_of_bound_record_switch";
		String listen_switchparam_select_bi_data_send_channel = "listen.switchparam.select_bi_data_send_channel";
		/**
		 * These two keys use the "show." prefix rather than "listen.".
		 */
		String show_fun_main_tab_config = "show.fun_main_tab_config";
		String show_fun_main_tab_name = "show.fun_main_tab_name";
		String listen_switchparam_show_drop_collect_playlist = "listen.switchparam.show_drop_collect_playlist";
		/**
		 * Unlike its neighbours this is a ConfigKey object, not a String literal. It is created
		 * when Mini is first initialized and is not copied into callers. It cannot appear where a
		 * constant expression is required, such as a switch case label or an annotation value.
		 */
		ConfigKey common_thread_stack_size = new ConfigKey("listen.common.params.stack_size");
		String listen_stat_scan_local_data = "listen.static.scan.local_data";
		String newsong_startup_force_refresh_interval = "listen.newsong.startup.force_refresh_interval";
		String listen_other_rec_cache_para_time = "listen.otherparam.rec_cache_para_time";
		String listen_static_query_packages = "listen.static.query.packages";
		/**
		 * This field is named like a timeout key, but its string lies under "listen.switchparam".
		 */
		String listen_timeoutparam_gdt_splash_exp_black_list = "listen.switchparam.gdt_splash_exp_black_list";
		String listen_sample_ixvato_support_process_info_switch = "listen.sample.ixvato.support_process_info";
		String listen_sample_ixvato_support_process_memory_info_switch = "listen.sample.ixvato.support_process_memory";
		/**
		 * This key starts with "realtime." ahead of "listen.", and that prefix is part of the
		 * string that must match.
		 */
		String realtime_listen_switchparam_msg_chat_fastsql_enable = "realtime.listen.switchparam.msg.chat_fastsql_enable";
		String listen_switchparam_splash_skip_oneshot_anim = "listen.switchparam.splash_skip_oneshot_anim";
		String listen_switchparam_splash_skip_gdt_oneshot_anim = "listen.switchparam.splash_skip_gdt_oneshot_anim";
		String listen_switchparam_splash_skip_gdt_oneshot_anim_when_broken = "listen.switchparam.splash_skip_broken_oneshot_anim";
		String listen_splash_skip_scale_factor = "listen.otherparam.splash_skip_btn_scale_factor";
		String listen_splash_skip_delay_time = "listen.splash.skip.delay.time";
		String music_cloud_sync_req_switch_update = "listen.switchparam.music_cloud_sync_req_update";
		String switchparam_ctrl_request_headers = "listen.otherparam.ctrl_request_headers";
		String switchparam_play_not_start_foreService = "listen.switchparam.play.not_start_foreService";
		String switchparam_track_playcore = "listen.switchparam.track_playcore";
		String switchparam_kg_https_quic = "listen.switchparam.use_https_quic";
		String switchparam_kg_https_quic_sapmle = "listen.sampleparam.enable_https";
		String otherparam_sandbox_report = "listen.sandbox.otherparam.report_percent";
		String sampleparam_apm_networkquality_download = "listen.sampleparam.network_quality_download";
		String network_client_switch = "listen.switchparam.network_client";
		String listen_switchparam_startup_permission_mode = "listen.switchparam.startup_permission_mode";
		String listen_switchparam_startup_permission_mode_above29 = "listen.switchparam.startup_permission_mode_above29";
		String listen_otherparam_home_more_icon = "listen.otherparam.home_more_icon_entry";
		String listen_otherparam_multiplex_enabled = "listen.otherparam.multiplex_enabled";
		String listen_otherparam_mv_batch_play = "listen.otherparam.mv_batch_play";
		String listen_otherparam_pre_rec_enabled = "listen.otherparam.pre_rec_enabled";
		String listen_otherparam_pre_rec_body_enabled = "listen.otherparam.pre_rec_body_enabled";
		String listen_otherparam_ting_rec_config_enabled = "listen.otherparam.ting_rec_config_enabled";
		String listen_otherparam_ting_rec_request = "listen.otherparam.ting_rec.request";
		String listen_otherparam_pre_rec_bean = "listen.otherparam.pre_rec_bean";
		String listen_switchparam_support_keealive_up = "listen.switchparam.support_keealive_up";
		String listen_switchparam_sendtodchannel = "listen.switchparam.sendtodchannel";
		String listen_ktv_record_abtest = "listen.static.ktv.record_abtest";
		String listen_ktv_record_tabconfig = "listen.static.ktv.record_tabconfig";
		String listen_switchparam_allow_vip_exemption_ad_v3 = "listen.switchparam.allow_vip_exemption_ad_v3";
		String listen_otherparam_way_to_show_splash = "listen.otherparam.way_to_show_splash";
		String listen_otherparam_devqueue_delay_upload_seconds = "listen.otherparam.devqueue.delay_upload_seconds";
		String sampleparam_cache = "listen.sampleparam.cache";
		String listen_timeoutparam_first_splash_req = "listen.timeoutparam.first_splash_req";
		String listen_youngmode_teenager_mode_v1 = "listen.switchparam.teenager_mode_v1";
		String listen_otherparam_teenager_popup_blacklist = "listen.otherparam.teenager_popup_blacklist";
		String listen_otherparam_edit_teenager_expired_time = "listen.otherparam.edit_teenager_expired_time";
		String listen_otherparam_home_icon_entry_config = "listen.otherparam.home_icon_entry_config";
		String listen_timeoutparam_gdt_splash_req = "listen.timeoutparam.gdt_splash_req";
		String listen_otherparam_mv_playback_mode_def_param = "listen.otherparam.mv_playback_mode_def_param";
		String listen_otherparam_honor_widget_to_show_splash = "listen.otherparam.honor_widget_to_show_splash";
		String listen_honor_hand_over_switch = "listen.switchparam.honor_hand_over_switch";
		/**
		 * The field name speaks of a broadcast receiver, while this key's last segment names a
		 * content provider. The next field's key names broadcast models. Each field resolves only
		 * to its own string.
		 */
		String listen_common_launch_support_by_broadcast_receiver = "listen.common.launch.use_content_provider";
		String listen_common_launch_support_by_broadcast_receiver_models = "listen.common.launch.use_broadcast_models";
		String listen_switchparam_mv_fee_cache = "listen.switchparam.mv_fee_cache";
		String listen_play_keyevent_not_autoplay_interval = "listen.play.keyevent_not_autoplay_interval";
		String listen_play_media_event_interval = "listen.play.media_event_interval";
		String listen_support_crash_white_list = "listen.params.support_crash_whitelist";
		String listen_switchparam_splash_ad_shaking = "listen.switchparam.splash_ad_shaking";
		String listen_switchparam_free_mode_right = "listen.switchparam.free_mode_right";
		String listen_switchparam_common_uuid = "listen.switchparam.common_uuid";
		String listen_switchparam_common_query_uuid = "listen.switchparam.common_query_uuid";
		/**
		 * This key uses "listen.switch." rather than "listen.switchparam.", so the two prefixes
		 * are not interchangeable.
		 */
		String listen_switchparam_start_no_notification = "listen.switch.start_no_notification";
		String listen_switchparam_bootunit_strategy = "listen.switchparam.bootunit.strategy";
		String listen_switchparam_splash_kg_first = "listen.switchparam.splash_kg_first";
		String listen_switchparam_splash_gdt_quic = "listen.switchparam.splash_gdt_quic";
		String listen_switchparam_splash_oneshot = "listen.switchparam.splash_oneshot";
		/**
		 * These two keys also sit directly under "listen.switch.", like the one above.
		 */
		String listen_switch_play_config = "listen.switch.play.config";
		String listen_switch_h5_config = "listen.switch.h5.config";
		String listen_static_url_first_concert_entry = "listen.static.url.first_concert_entry";
		String listen_switchparam_tingmain_arkcreate_preload = "listen.switchparam.tingmain.arkcreate.preload";
		String listen_otherparam_widget_config_skin = "listen.otherparam.widget_config_skin";
		String switchparam_lyric_escape = "listen.switchparam.lyric_escape";
		/**
		 * This key carries an extra "admodule." segment before "switchparam", unlike most of the
		 * other switch keys.
		 */
		String listen_switch_block_gdt_action_timeout_protect = "listen.admodule.switchparam.block_gdt_timeout_protect";
		String sampleparam_play = "listen.sampleparam.play";
		String sampleparam_tencentstatics_open = "listen.switchparam.tencentstatics.open";
		String sampleparam_tencentstatics_open_sent = "listen.switchparam.tencentstatics.open_sent";
		String sampleparam_useraction = "listen.sampleparam.useraction";
		String sampleparam_apm_networkquality = "listen.sampleparam.network_quality";
		String sampleparam_apm_networkquality_float = "listen.sampleparam.network_quality_float";
		String sampleparam_apm_networkquality_statistype = "listen.sampleparam.network_quality_stats_type";
		String sampleparam_behavior = "listen.sampleparam.behavior";
		String sampleparam_behaviorcycle = "listen.sampleparam.behaviorcycle";
		String sampleparam_hookmethod_open_sent = "listen.switchparam.hookmethod.open_sent";
		String switchparam_track_writepageid = "listen.switchparam.track_writepageid";
		String sampleparam_lyricavatar = "listen.sampleparam.lyricavatar";
		String sampleparam_codeless_track = "listen.sampleparam.codeless_track";
		String listen_switch_mini_app_skip_ad = "listen.switchparam.mini_app_skip_ad";
		String switchparam_restag = "listen.switchparam.restag";
		String sample_user_usetime_param = "listen.sampleparam.usetime_mid";
		String listen_switchparam_init_ostar = "listen.switchparam.init_ostar";
		String listen_otherparam_screen_fold_model = "listen.otherparam.screen_fold_model";
		String listen_switchparam_splash_shaking_monitor = "listen.switchparam.splash_shaking_monitor";


		String switchparam_kg_silent_login = "listen.switchparam.silent_login_enable";
		String switchparam_kg_user_agent = "listen.switchparam.telpackage_with_old_header";
		String listen_switchparam_player_mini_app_white_refer = "listen.switchparam.player_mini_app_white_refer";
		String listen_switchparam_player_mini_app_white_ids = "listen.switchparam.player_mini_app_white_ids";
		// 全站H5事件上报开关
		String switchparam_event_tracking_h5_report = "listen.switchparam.event_tracking_h5_report";

		String listen_banner_oneshot_download_when_no_wifi = "listen.banner.oneshot_download_when_no_wifi";

		String listen_switchparam_get_androidid_unisdk = "listen.switchparam.get_androidid.unisdk";

		String listen_otherparam_mv_bg_play_duration = "listen.otherparam.mv_bg_play_duration";
		String listen_switchparam_message_center_optimize_login = "listen.switchparam.message.center_optimize_login";
		String listen_common_otherparam_pandora_config = "listen.common.otherparam.pandora_config";
		String listen_common_otherparam_pandora_report_sample = "listen.common.otherparam.pandora_report_sample";
		String listen_switchparam_rt_req_splash = "listen.switchparam.rt_req_splash";
		String listen_switch_advertise_entry = "listen.switchparam.nav_advertise_entry";
		String listen_switchparam_explore_icon_entry = "listen.switchparam.explore_icon_entry";

		String listen_switchparam_oneclick_last_percent = "listen.switchparam.oneclick_last_percent";

		String listen_switchparam_event_tracking_sys44 = "listen.switchparam.event_tracking_sys44";
		String listen_otherparam_event_tracking_h5_blacklist = "listen.otherparam.event_tracking_h5_blacklist";

		String listen_switchparam_bi_disable_config = "listen.switchparam.bi_disable_config";

		String listen_common_launch_support_v2 = "listen.common.otherparam.launch_supportv2";
		String listen_common_otherparam_login_btn_text = "listen.common.otherparam.login_btn_text";
		String listen_otherparam_brand_white_list = "listen.otherparam.brand_white_list";
		String listen_otherparam_elder_download_url = "listen.otherparam.elder_download_url";
		String listen_otherparam_push_secure_enabled = "listen.otherparam.push.secure_enabled";
		String listen_otherparam_ting_tab_bubble_config = "listen.otherparam.ting_tab_bubble_config";
		String listen_switchparam_act_newuser_bindphone = "listen.switchparam.act_newuser_bindphone_percent";
		String listen_switchparam_act_newuser_bindphone_day = "listen.switchparam.act_newuser_bindphone_day";
		String listen_switchparam_adfetch_opt = "listen.switchparam.adfetch.opt";
		String listen_switchparam_adjust_navigation_gesture = "listen.switchparam.adjust_navigation_gesture";
		/**
		 * Named as a switch, but the key text is under "listen.otherparam". The same split applies
		 * to king_card_proxy_fails and to webreload further down.
		 */
		String listen_switchparam_bindertime_rate = "listen.otherparam.bindertime_rate";
		String listen_switchparam_charge_effect_gray = "listen.switchparam.charge_effect_gray";
		String listen_switchparam_charge_pull_once = "listen.switchparam.charge_pull_once";
		String listen_switchparam_disable_class_verify = "listen.switchparam.disable_class_verify";
		String listen_switchparam_event_open_teen_flutter = "listen.switchparam.event_open_teen_flutter";
		String listen_switchparam_event_tracking_only_wifi_net = "listen.switchparam.event_tracking_only_wifi_net";
		String listen_switchparam_home_abtest_rec_songs = "listen.switchparam.home_abtest_rec_songs";
		String listen_switchparam_home_ad_card_user_suffix = "listen.switchparam.home_ad_card.user_suffix";
		String listen_switchparam_kan_mv_tab = "listen.switchparam.kan_mv_tab";
		String listen_switchparam_king_card_proxy_fails = "listen.otherparam.king_card_proxy_fails";
		String listen_switchparam_login_stn_report_sample = "listen.switchparam.login_stn_report_sample";
		String listen_switchparam_mainrec_alltab_datashow = "listen.switchparam.mainrec_alltab_datashow";
		String listen_switchparam_mainrec_tab_show = "listen.switchparam.mainrec_tab_show";
		String listen_switchparam_mainunit_preload_enable = "listen.switchparam.mainunit.preload.enable";
		String listen_switchparam_message_center_flog_imei = "listen.switchparam.message.center_flog_imei";
		String listen_switchparam_mv_first_play_after_detail = "listen.switchparam.mv_first_play_after_detail";
		String listen_switchparam_mv_playback_mode = "listen.switchparam.mv_playback_mode";
		String listen_switchparam_mv_show_toggle_in_center = "listen.switchparam.mv_show_toggle_in_center";
		String listen_switchparam_nav_bar_color_change = "listen.switchparam.nav_bar_color_change";
		String listen_switchparam_ostar_request_v2 = "listen.switchparam.ostar_request_v2";
		String listen_switchparam_paly_cloud_music_reveal = "listen.switchparam.paly_cloud_music_reveal";
		String listen_switchparam_plugins_support_arm = "listen.switchparam.plugins_support_arm";
		String listen_switchparam_rational_block_interval = "listen.switchparam.rational.block.interval";
		String listen_switchparam_renderthread_sync = "listen.switchparam.renderthread_sync";
		String listen_switchparam_sp_commit = "listen.switchparam.sp.commit";
		String listen_switchparam_splash_gdt_full_parallel_fetch = "listen.switchparam.splash.gdt.full_parallel_fetch";
		String listen_switchparam_splash_gdt_use_customed_landing_page = "listen.switchparam.splash.use_customed_landing_page";
		String listen_switchparam_splash_trace_down_bi_enable = "listen.switchparam.splash.trace_down_bi_enable";
		String listen_switchparam_splash_trace_down_suffix = "listen.switchparam.splash.trace_down_suffix";
		String listen_switchparam_splash_vip_excempt_can_show = "listen.switchparam.splash.vip_excempt_can_show";
		String listen_switchparam_ting_card_rank_switch = "listen.switchparam.ting_card_rank_switch";
		String listen_switchparam_ting_post_at_front_enabled = "listen.switchparam.ting_post_at_front_enabled";
		String listen_switchparam_ting_pre_tab_enabled = "listen.switchparam.ting_pre_tab_enabled";
		/**
		 * Deprecation only makes javac warn where the field is used in source. The constant and
		 * its value stay available, and because the value is inlined, callers that are already
		 * compiled keep the string regardless.
		 */
		@Deprecated
		String listen_switchparam_upload_main_sql = "listen.switchparam.upload_main_sql";
		String listen_switchparam_webreload = "listen.otherparam.webreload";
		/**
		 * The field name says ting and startup, but the key text is
		 * "listen.timeoutparam.ting.force_refresh_top_banner". Match on the string, not the name.
		 */
		String ting_startup_force_refresh_top_banner_time = "listen.timeoutparam.ting.force_refresh_top_banner";
	}
}
