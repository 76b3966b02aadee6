package com.zaltatro.common.config;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.base.INoProguard;

/**
 * Each constant pairs a Java name with a key string, and only the string is used for lookup.
 * Renaming a field is safe for callers that compile against it. Editing the string reads a
 * different key, and old and new values are not carried over.
 */
public interface CommonConfigKeys {

	/**
	 * cursorId, and the constants from newMvDetailCompose through tmeAbtestInterval, are also
	 * referenced in OnTimeUpdateKeys. Removing one of them breaks that array at compile time.
	 */
	public static ConfigKey cursorId = new ConfigKey("cursor_id");
	public static ConfigKey newMvDetailCompose = new ConfigKey("listen.switchparam.new_mv_detail_compose");
	public static ConfigKey useMixedRecommendMv = new ConfigKey("listen.switchparam.use_mixed_recommend_mv");
	public static ConfigKey kg11HomeIconEntryConfig = new ConfigKey("listen.otherparam.kg11_home_icon_entry_config");
	/**
	 * This V2 key is separate from the unversioned one. Both are listed in OnTimeUpdateKeys, so
	 * each is read on its own; neither replaces the other.
	 */
	public static ConfigKey kg11HomeIconEntryConfigV2 = new ConfigKey("listen.otherparam.kg11_home_icon_entry_config_v2");
	/**
	 * The key is spelled "banenr", and lookups depend on that exact spelling.
	 */
	public static ConfigKey kg11HomeBannerAbtest = new ConfigKey("listen.otherparam.kg11_home_banenr_abtest");
	public static ConfigKey recSilentVersion = new ConfigKey("listen.switchparam.rec_silent_version");
	public static ConfigKey recSilentImgPreload = new ConfigKey("listen.switchparam.rec_silent_img_preload");
	public static ConfigKey kg11MainrecAlltabDatashow = new ConfigKey("listen.switchparam.kg11_mainrec_alltab_datashow");

	public static ConfigKey tmeAbtestInterval = new ConfigKey("listen.otherparam.tme_abtest_interval");

	/**
	 * Keys with the "realtime." prefix are grouped by that prefix only in their string value. The
	 * Java name begins with "realtime" for some of them but not all; realtimeMiniappUrlProtocol
	 * follows the pattern, while cylevelCacheTheWholeSongOff does not.
	 */
	public static ConfigKey realtimeBrokenThread = new ConfigKey("realtime.listen.otherparam.broken_thread");
	public static ConfigKey realtimeAlertedUrlWhiteList = new ConfigKey("realtime.listen.param.alerted_url_white_list");
	public static ConfigKey messageShortcutBiEnable = new ConfigKey("listen.switchparam.message.shortcut_bi_enable");
	public static ConfigKey playbarLyricRemove = new ConfigKey("listen.switchparam.playbar_lyric_remove");
	public static ConfigKey artistTracktitlefixEnable = new ConfigKey("listen.switchparam.artist_tracktitlefix_enable");
	public static ConfigKey recLoginMaintitle = new ConfigKey("listen.otherparam.rec_login_maintitle");
	public static ConfigKey recLoginSubtitle = new ConfigKey("listen.otherparam.rec_login_subtitle");

	public static ConfigKey padLandEnable = new ConfigKey("listen.switchparam.pad.land.enable");
	public static ConfigKey padLandNewUiEnable = new ConfigKey("listen.switchparam.pad.land_new_ui_enable");
	public static ConfigKey tingRecSilentRequestEnable = new ConfigKey("listen.switchparam.ting_rec_silent_request_enable");
	public static ConfigKey padLandWhitelist = new ConfigKey("listen.otherparam.pad.land_whitelist");
	public static ConfigKey padLandBlacklist = new ConfigKey("listen.otherparam.pad.land_blacklist");
	public static ConfigKey padPlayerRatio = new ConfigKey("listen.otherparam.pad.player_ratio");
	public static ConfigKey padH5BlinkWidth = new ConfigKey("listen.otherparam.pad.h5_blink_width");
	public static ConfigKey padPlayerSplitRatio = new ConfigKey("listen.otherparam.pad.player_split_ratio");
	public static ConfigKey padH5BlinkBlacklist = new ConfigKey("listen.otherparam.pad.h5_blink_blacklist");
	public static ConfigKey padH5BlinkWhitelist = new ConfigKey("listen.otherparam.pad.h5_blink_whitelist");
	public static ConfigKey padEvvivoWebBlinkWhitelist = new ConfigKey("listen.otherparam.pad.evvivo_web_blink_whitelist");
	public static ConfigKey padWidthThreshold = new ConfigKey("listen.switchparam.pad.width_threshold");
	public static ConfigKey mineKingkongKey = new ConfigKey("listen.otherparam.mine_kingkong_key");
	public static ConfigKey mainDiscovery = new ConfigKey("listen.otherparam.main_discovery");
	public static ConfigKey mineMiniName = new ConfigKey("listen.otherparam.mine_mini_name");
	/**
	 * The key is under "switchparam" although the name suggests a time value. Only the key string
	 * decides how it is stored remotely.
	 */
	public static ConfigKey minQuotaremainRequesttime = new ConfigKey("listen.switchparam.min_quotaremain_requesttime");
	public static ConfigKey savewhenbufferProportion = new ConfigKey("listen.switchparam.savewhenbuffer_proportion");
	public static ConfigKey recentcollectRec = new ConfigKey("listen.recommendmodule.url.recentcollect_rec");
	public static ConfigKey homeVideoPacThreeSuffix = new ConfigKey("listen.admodule.home_video.switchpara.pac_three_suffix");
	public static ConfigKey h5ReccardFeedback = new ConfigKey("listen.common.url.h5_reccard_feedback");
	public static ConfigKey realtimeMsgFastsqlEnable = new ConfigKey("realtime.listen.switchparam.msg_fastsql_enable");
	public static ConfigKey iFavFastloadEnable = new ConfigKey("listen.switchparam.i_fav_fastload_enable");
	public static ConfigKey iFavFastsqlEnable = new ConfigKey("listen.switchparam.i_fav_fastsql_enable");
	/**
	 * Unlike its neighbours, this count key sits under "listen.param." rather than
	 * "listen.switchparam.". The iFav keys do not all share one prefix.
	 */
	public static ConfigKey iFavFastqueryCount = new ConfigKey("listen.param.i_fav_fastquery_count");
	public static ConfigKey iFavSetadapterfast = new ConfigKey("listen.switchparam.i_fav_setadapterfast");
	public static ConfigKey iFavFirstloadEnable = new ConfigKey("listen.switchparam.i_fav_firstload_enable");
	public static ConfigKey iFavFirstloadCount = new ConfigKey("listen.switchparam.i_fav_firstload_count");
	public static ConfigKey iFavFeequeryAsync = new ConfigKey("listen.switchparam.i_fav_feequery_async");
	public static ConfigKey mySonglistFastEnable = new ConfigKey("listen.switchparam.my_songlist_fast_enable");
	public static ConfigKey allAssetsOptEnable = new ConfigKey("listen.switchparam.all_assets_opt_enable");
	public static ConfigKey allAssetsFirstPageEnable = new ConfigKey("listen.switchparam.all_assets_first_page_enable");
	public static ConfigKey recentPlayFirstPageEnable = new ConfigKey("listen.switchparam.recent_play_first_page_enable");
	public static ConfigKey allAssetsFirstPageSize = new ConfigKey("listen.switchparam.all_assets_first_page_size");

	public static ConfigKey requestSearchHintInterval = new ConfigKey("listen.switchparam.request_search_hint_interval");

	public static ConfigKey sceneMusicGetListItems = new ConfigKey("listen.scenemusic.url.get_list_items");
	public static ConfigKey sceneMusicGetSingleItem = new ConfigKey("listen.scenemusic.url.get_single_item");
	public static ConfigKey sceneMusicMaxAmountOfCustomizing = new ConfigKey("listen.scenemusic.max_amount_of_customizing");
	public static ConfigKey sceneMusicDefTags = new ConfigKey("listen.scenemusic.def_tags");
	public static ConfigKey sceneMusicGetRelatedSceneSongs = new ConfigKey("listen.scenemusic.url.get_related_scene_songs");
	public static ConfigKey sceneMusicGetSceneTag = new ConfigKey("listen.scenemusic.url.get_scene_tag");
	public static ConfigKey sceneMusicGetSongTag = new ConfigKey("listen.scenemusic.url.get_song_tag");
	public static ConfigKey sceneMusicCustomSceneSong = new ConfigKey("listen.scenemusic.url.custom_scene_song");
	public static ConfigKey minetabFollowUsePreload = new ConfigKey("listen.switchparam.minetab_follow_use_preload");
	public static ConfigKey minetabFollowUsePrecreate = new ConfigKey("listen.switchparam.minetab_follow_use_precreate");

	public static ConfigKey leftSlideToast = new ConfigKey("listen.playerpage.left_slide_toast");

	public static ConfigKey leftOfficialScenemusic = new ConfigKey("listen.playerpage.left.official_scenemusic");
	/**
	 * The V2 key is a separate entry from the unversioned one above it, and both constants stay in
	 * use.
	 */
	public static ConfigKey leftOfficialScenemusicV2 = new ConfigKey("listen.playerpage.left.official_scenemusic_v2");
	public static ConfigKey keywordGennerSwitchOn = new ConfigKey("listen.feedback.keyword_genner_switch_on");
	public static ConfigKey leftSideOfflineTips = new ConfigKey("listen.switchparam.left_side_offline_tips");

	public static ConfigKey mineIssuanceReqInterval = new ConfigKey("listen.param.mine.issuance_req_interval");
	public static ConfigKey issuanceSongList = new ConfigKey("listen.url.issuance.song_list");

	/**
	 * The key begins "histroy", matching the field name, and is read exactly as written.
	 */
	public static ConfigKey histroyLocalSongCount = new ConfigKey("listen.url.histroy_local_song_count");
	/**
	 * This V2 key is independent of histroyLocalSongCount; changing one does not change the other.
	 */
	public static ConfigKey histroyLocalSongCountV2 = new ConfigKey("listen.url.histroy_local_song_count_v2");
	public static ConfigKey recSongcardUpload = new ConfigKey("listen.param.rec.songcard_upload");
	public static ConfigKey recSpecialUpload = new ConfigKey("listen.param.rec.special_upload");
	public static ConfigKey assetrec = new ConfigKey("listen.recommendmodule.url.assetrec");
	public static ConfigKey queueSnap = new ConfigKey("listen.switch.queue_snap");
	public static ConfigKey sqlMainMonitorDelay = new ConfigKey("listen.otherparam.sql_main_monitor_delay");

	public static ConfigKey cloudSyncOpt = new ConfigKey("listen.switchparam.cloud_sync_opt");
	public static ConfigKey favRadarSong = new ConfigKey("listen.switchparam.fav_radar_song");
	public static ConfigKey favRadarEnable = new ConfigKey("listen.switchparam.fav_radar_enable");
	public static ConfigKey favDelTipEnable = new ConfigKey("listen.switchparam.fav_del_tip_enable");

	public static ConfigKey rankMptH5 = new ConfigKey("listen.rank.url.mpt_h5");
	public static ConfigKey rankMptEnable = new ConfigKey("listen.rank.switch.mpt_enable");

	public static ConfigKey rankPredictionPreload = new ConfigKey("listen.rank.prediction_preload");
	public static ConfigKey playerPresenterOptimize = new ConfigKey("listen.switchparam.player_presenter_optimize");
	public static ConfigKey mineStudyinfoCard = new ConfigKey("listen.url.mine.studyinfo_card");

	public static ConfigKey specialPredictionPreload = new ConfigKey("listen.special.prediction_preload");
	public static ConfigKey mineIndexPredictionPreload = new ConfigKey("listen.mineIndex.prediction_preload");
	public static ConfigKey predictionEnableMonitor = new ConfigKey("listen.prediction.enable_monitor");
	public static ConfigKey predictionEnableCompute = new ConfigKey("listen.prediction.enable_compute");
	public static ConfigKey predictionEnableSwitch = new ConfigKey("listen.prediction.enable_switch");
	public static ConfigKey predictionRemoteData = new ConfigKey("listen.prediction.remote_data");
	public static ConfigKey predictionBlackPageList = new ConfigKey("listen.prediction.black_page_list");
	public static ConfigKey predictionBiReportRate = new ConfigKey("listen.prediction.bi_report_rate");

	public static ConfigKey vipercertDevicedialogVerify = new ConfigKey("listen.vipercert.url.devicedialog.verify");

	public static ConfigKey realtimeMiniappUrlProtocol = new ConfigKey("realtime.listen.switchparam.miniapp_url_protocol");

	public static ConfigKey homecombineFrozenTime = new ConfigKey("listen.param.homecombine_frozen_time");

	public static ConfigKey audioBookDailyRecPreload = new ConfigKey("listen.audioBook.daily_rec_preload");
	public static ConfigKey audioBookDailyRecTimeOutDuration = new ConfigKey("listen.audioBook.daily_rec_time_out_duration");

	public static ConfigKey logPartialUpload = new ConfigKey("listen.switchparam.log_partial_upload");
	public static ConfigKey lyriccheckDisableAnimator = new ConfigKey("listen.switchparam.lyriccheck_disable_animator");
	public static ConfigKey getBottomTabList = new ConfigKey("listen.url.get_bottom_tab_list");

	public interface MusicStation {
	}

	public interface Cluster {
		/**
		 * Cluster.allSwitch and RallaTia.allSwitch share a field name but hold different keys.
		 * Callers must qualify them with the nested interface name; a bare allSwitch resolves only
		 * inside its own interface.
		 */
		public static ConfigKey allSwitch = new ConfigKey("listen.cluster.all_swtich");
		public static ConfigKey pickRate = new ConfigKey("listen.cluster.pick_rate");
		public static ConfigKey backSwitch = new ConfigKey("listen.cluster.back_switch");
		public static ConfigKey minCollectionInterval = new ConfigKey("listen.cluster.min_collection_interval");
		public static ConfigKey biPickRate = new ConfigKey("listen.cluster.bi_pick_rate");
	}

	public interface RallaTia {
		public static ConfigKey allSwitch = new ConfigKey("listen.music_predict.all_swtich");
		public static ConfigKey biPickRate = new ConfigKey("listen.music_predict.bi_pick_rate");
		/**
		 * This constant sits in RallaTia, but its key uses the "listen.cluster." prefix, not
		 * "listen.music_predict.". Moving it under the other prefix would read a different remote
		 * entry than the one used now.
		 */
		public static ConfigKey singleRallaTiaPickRate = new ConfigKey("listen.cluster.single_music_predict_pick_rate");

		// 猜你喜欢开关
		public static ConfigKey dradeRexSwitch = new ConfigKey("listen.music_predict.guess_you_like_switch");

		/**
		 * 猜你喜欢验收阈值
		 */
		public static ConfigKey gylAcceptanceThreshold = new ConfigKey("listen.music_predict.gyl_acceptance_threshold");
	}


	public interface Ringtone {
	}

	public interface Medal {
	}

	public interface AikReward {
	}

	public interface AikTuning {
	}

	/**
	 * The two switches come before the pool limits that follow. Each limit is a separate key and
	 * is read independently of these switches.
	 */
	public static ConfigKey dbConcurrentSwitch = new ConfigKey("listen.switchparam.db_concurrent_switch");
	public static ConfigKey songFileConcurrentSwitch = new ConfigKey("listen.switchparam.song_file_concurrent_switch");
	public static ConfigKey songFileSyncMaxconcurrent= new ConfigKey("listen.param.song_file_sync_maxconcurrent");//歌曲文件同步线程池线程上限
	public static ConfigKey dbBatchMaxconcurrent = new ConfigKey("listen.param.db_batch_maxconcurrent");//Batch线程池线程上限
	/**
	 * This key is under "evbevik.", not "listen.", even though it is declared with the listen
	 * keys.
	 */
	public static ConfigKey jalderelCfg = new ConfigKey("evbevik.switchparam.jalderel_cfg");
	public static ConfigKey dbQueryMaxconcurrent = new ConfigKey("listen.param.db_query_maxconcurrent");//数据库查询线程上限
	public static ConfigKey dbBatchMaxCount = new ConfigKey("listen.param.db_batch_max_count"); ///<单次批量数量上限

	public static ConfigKey listeningHideSet = new ConfigKey("listen.player.slide.url.listening_hide_set");//在听中隐藏设置
	public static ConfigKey listeningHideGet = new ConfigKey("listen.player.slide.url.listening_hide_get");//在听中隐藏获取

	public static ConfigKey noNetworkChecking = new ConfigKey("listen.param.no_network_checking");//无网检测

	public static ConfigKey favCacheOpSwitch = new ConfigKey("listen.switchparam.fav_cache_op_switch");
	public static ConfigKey cloudMusicSortv2Switch = new ConfigKey("listen.switchparam.cloud_music_sortv2_switch");
	public static ConfigKey padDialogBlacklist = new ConfigKey("listen.switchparam.pad_dialog_blacklist");
	public static ConfigKey padDialogMarginpercentage = new ConfigKey("listen.switchparam.pad_dialog_marginpercentage");


	/**
	 * The key spells "deveice" like the field name, and the field name mirrors the key here.
	 */
	public static ConfigKey evvivoCustomDeveiceAdapter = new ConfigKey("listen.switchparam.evvivo.custom_deveice_adapter");

	public static ConfigKey bottomTabWaitSwitch = new ConfigKey("listen.switchparam.bottom_tab_wait_switch");
	public static ConfigKey bottomTabWaitTimeout = new ConfigKey("listen.switchparam.bottom_tab_wait_timeout");
	public static ConfigKey privacyPolicyUpdate = new ConfigKey("listen.url.privacy_policy_update");
	public static ConfigKey baseurlOfLitesurvey = new ConfigKey("listen.param.baseurl_of_litesurvey");
	public static ConfigKey musicSyncBiReport = new ConfigKey("listen.param.music_sync_bi_report");
	public static ConfigKey musicSyncReportMixidCount = new ConfigKey("listen.param.music_sync_report_mixid_count");
	public static ConfigKey favAdAidjH5url = new ConfigKey("listen.url.fav_ad_aidj_h5url");
	public static ConfigKey loginGetAreaCode = new ConfigKey("listen.url.login.get_area_code");
	public static ConfigKey loginDefaultAreaCode = new ConfigKey("listen.login.default_area_code");

	public static ConfigKey grayWriteLog = new ConfigKey("listen.param.gray_write_log");
	
	/**
	 * This key has an underscore right after "listen" instead of the dot used by the other
	 * realtime keys, so any lookup must use this exact form.
	 */
	public static ConfigKey cylevelCacheTheWholeSongOff = new ConfigKey("realtime.listen_cylevel_cache_the_whole_song_off");
	/**
	 * These two keys sit under "cylevel.", not "listen.". Code that groups keys by the "listen."
	 * prefix will not see them.
	 */
	public static ConfigKey cylevelGuestCopyList = new ConfigKey("cylevel.share.guest_copy_list");
	public static ConfigKey cylevelOwnerCopyList = new ConfigKey("cylevel.share.owner_copy_list");

	public interface OnTimeUpdateKeys {
		/**
		 * Entries from ConfigKey constants go in as their effectValue, and the rest are bare
		 * literals with no constant in this file. A bare entry is matched only by its exact text,
		 * so renaming it means editing it here. The array is filled the first time this interface
		 * is initialized, which reads cursorId and several KGConfigKeys fields at that point.
		 */
		String[] timeUpdateKeys = new String[]{
				KGConfigKeys.h5OfflineUpdateEnable.effectValue,
				KGConfigKeys.h5OfflineCheckIntervalMinutes.effectValue,
				KGConfigKeys.evleNiaPreloadPkg.effectValue,
				KGConfigKeys.h5SseEnable.effectValue,
				KGConfigKeys.h5SseAuthCookieHost.effectValue,
				KGConfigKeys.h5SsePageWhitelist.effectValue,
				cursorId.effectValue,
				"listen.switchparam.ui_gray_mode_info",
				"listen.switchparam.ui_gray_mode_min_api_level",
				"listen.switchparam.ui_gray_mode_blacklist",
				KGConfigKeys.listenSwitchparamListenslideMusicLNoteEntry.effectValue,
				KGConfigKeys.listenSwitchparamListenslideConcertEntry.effectValue,
				KGConfigKeys.listenSwitchparamListenslideDriveModeEntry.effectValue,
				newMvDetailCompose.effectValue,
				useMixedRecommendMv.effectValue,
				"listen.otherparam.tme_abtest_enabled",
				"listen.otherparam.ting_tab_bubble_config",
				tmeAbtestInterval.effectValue,
				kg11MainrecAlltabDatashow.effectValue,
				kg11HomeIconEntryConfig.effectValue,
				kg11HomeIconEntryConfigV2.effectValue,
				kg11HomeBannerAbtest.effectValue,
				recSilentVersion.effectValue,
				recSilentImgPreload.effectValue,
				"listen.otherparam.multiplex_enabled",
				"listen.switchparam.ting_card_rank_switch",
				"listen.switchparam.ting_post_at_front_enabled",
				"listen.otherparam.pre_rec_body_enabled",
				"listen.otherparam.ting_rec_config_enabled",
				"listen.switchparam.ting_pre_tab_enabled"};
	}

	/**
	 * These are plain String constants rather than ConfigKey objects, so they are compile-time
	 * constants. javac copies their values into every class that uses them, and changing a value
	 * only reaches classes that are recompiled. The ConfigKey fields elsewhere in this file are
	 * read at run time instead.
	 */
	public interface Mini extends INoProguard {
		/**
		 * The name list and its sample rate are separate keys; each is fetched on its own.
		 */
		public static final String common_otherparam_sp_mmkv = "listen.sp.otherparam.mmkv_sp_name_list";
		public static final String common_otherparam_sp_mmkv_sample_rate = "listen.sp.otherparam.mmkv_sp_sample_rate";

		public static final String common_switchparam_permission_check = "common.switchparam.permission_check";
		/**
		 * The field has a common_ prefix but the key starts with "listen.". The prefix of a field
		 * name in Mini does not tell which namespace its key belongs to.
		 */
		public static final String common_switch_carriershortvideo = "listen.switchparam.carriershortvideo";
		public static final String common_switch_carrierktv = "common.switch.carrierktv";
		public static final String common_switch_carriershow = "common.switch.carriershow";
		/**
		 * The field name and the key differ here, with kan_show in the name and
		 * home_select_show_tab in the key. Search by the string value, not the field name, when
		 * tracing this switch.
		 */
		public static final String common_switch_kan_show = "listen.switchparam.home_select_show_tab";
		public static final String common_switch_live_entry = "common.switchparam.main_live_entry";
		public static final String common_switch_sample_performance = "listen.sampleparam.performance";
		public static final String common_switch_sample_performance_special = "listen.sampleparam.performance_special";
		public static final String common_switch_keep_message = "common.switch.keep_message";
		/**
		 * OAID上报开关
		 */
		public static final String common_switch_kpi_oaid_report = "common.switch.kpi_oaid_report";

		/**
		 * The key sits under "listen.sampleparam.bi.", a deeper path than the other sampleparam
		 * keys in Mini.
		 */
		public static final String bi_black_list_inthread_config = "listen.sampleparam.bi.black_list_inthread_config";
		public static final String listen_admodule_splash_mitt_low_bg_url = "listen.admodule.splash.mitt_low_bg_url";
		public static final String listen_admodule_splash_mitt_bg_url = "listen.admodule.splash.mitt_bg_url";
		public static final String listen_admodule_splash_mitt_big_bg_url = "listen.admodule.splash.mitt_big_bg_url";
		public static final String listen_admodule_splash_mitt_expand_top_percent = "listen.admodule.splash.mitt_expand_top_percent";
		/**
		 * The key has no "mitt" segment and ends in "daley", unlike the field-name pattern used
		 * around it. The string is used exactly as written.
		 */
		public static final String listen_admodule_splash_mitt_color_finger_bg_anim_daley = "listen.admodule.splash.color_finger_bg_anim_daley";
		public static final String listen_admodule_splash_gdt_shake_direction = "listen.admodule.splash.gdt_shake_direction";
		public static final String listen_admodule_splash_gdt_shake_angle = "listen.admodule.splash.gdt_shake_angle";
		public static final String listen_admodule_splash_shake_sensor_shake_threshold = "listen.admodule.splash.shake_sensor_shake_threshold";
		public static final String listen_admodule_splash_shake_sensor_weight_amstype = "listen.admodule.splash.shake_sensor_weight_amstype";
		public static final String listen_admodule_splash_shake_sensor_scales = "listen.admodule.splash.shake_sensor_scales";
		public static final String listen_admodule_splash_shake_angle = "listen.admodule.splash.shake_angle";
		public static final String listen_admodule_splash_gdt_map = "listen.admodule.splash.gdt_map";
		public static final String listen_admodule_splash_slide_area = "listen.admodule.splash_slide_area";
		public static final String listen_admodule_splash_slide_distance = "listen.admodule.splash_slide_distance";
		public static final String listen_admodule_use_gdt_turing_oaid = "listen.admodule.splash.use_gdt_turing_oaid";
		public static final String listen_admodule_splash_click_enable_delay_time = "listen.admodule.splash_click_enable_delay_time";
		public static final String listen_admodule_splash_draw_in_main_thread = "listen.admodule.splash.draw_in_main_thread";
		public static final String listen_admodule_index_ad_rotation_conf = "listen.admodule.index_ad_rotation_conf";

		public static final String listen_admodule_index_ad_max_rotation = "listen.admodule.index_ad_max_rotation";
		public static final String listen_admodule_world_cup_bc_bean = "listen.admodule.world_cup_bc_bean";
		public static final String listen_admodule_world_cup_banner_bean = "listen.admodule.world_cup_banner_bean";
		public static final String listen_admodule_olympic_config = "listen.admodule.olympic_config";
		public static final String listen_admodule_switch_unisdk_log = "listen.admodule.switchparam.unisdk_log";
		public static final String listen_admodule_tme_worldcup_switch = "listen.admodule.tme_worldcup_switch";
		/**
		 * The key is "switch_vip_gdt_suffix", without the "block" that appears in the field name.
		 * Keep the string as is, or the lookup moves to another key.
		 */
		public static final String listen_admodule_switch_vip_block_gdt_suffix = "listen.admodule.switch_vip_gdt_suffix";
		public static final String listen_admodule_bootsplash_block_ssvip = "listen.admodule.bootsplash.block_ssvip";
		public static final String listen_admodule_switch_vip_block_gdt = "listen.admodule.switch_vip_block_gdt";
		public static final String listen_admodule_allow_everyday_window_pop_times = "listen.admodule.allow_everyday_window_pop_times";
		public static final String listen_admodule_interactive_triger_percent = "listen.admodule.interactive_triger_percent";
		public static final String listen_admodule_switch_interactive_defaultmute = "listen.admodule.switchparam.interactive_default_mute";
		public static final String listen_admodule_switchparam_enable_splash_gdt_skip_scale = "listen.admodule.switchparam.enable_splash_gdt_skip_scale";
		public static final String listen_admodule_switchparam_enable_splash_countdown = "listen.admodule.switchparam.enable_splash_countdown";
		public static final String listen_admodule_splash_parallel_interval = "listen.admodule.splash_parallel_interval";
		public static final String listen_admodule_splash_sdk_skipcontrol = "listen.admodule.splash.sdk.skipcontrol";
		public static final String listen_admodule_aplashsvip_sdkrequesttype = "listen.admodule.aplashsvip.sdkrequesttype";
		public static final String listen_admodule_aplashsvip_canrequest_durationms = "listen.admodule.aplashsvip.canrequest.durationms";
		public static final String listen_admodule_url_mobile_splash_sort_v4 = "listen.admodule.url.mobile_splash_sort_v4";
		public static final String listen_admodule_switch_guarantee_default = "listen.admodule.switch_guarantee_default";
		public static final String listen_admodule_mask_show_type = "listen.admodule.mask_show_type";
		public static final String listen_admodule_free_banner_bean = "listen.admodule.free_banner_bean";
		public static final String listen_admodule_switch_disable_splash_guarantee = "listen.admodule.switch_disable_splash_guarantee";
		public static final String listen_admodule_oneshot_config_bean = "listen.admodule.oneshot_config_bean";
		public static final String listen_admodule_tme_banner_switch = "listen.admodule.tme_banner_switch";
		/**
		 * The key contains "mine" (tme_combine_mine_top_yb_switch), which the field name leaves
		 * out.
		 */
		public static final String listen_admodule_tme_combine_top_yb_switch = "listen.admodule.tme_combine_mine_top_yb_switch";

		public static final String listen_alog_config = "listen.alog.config";
		/**
		 * These increase_ fields map to "charge_" keys. The field names carry "chage", but the
		 * strings are what gets looked up.
		 */
		public static final String increase_switch_chage_effect = "listen.switchparam.charge_effect";
		public static final String increase_switch_chage_effect_phone = "listen.switchparam.charge_effect_phone";
		public static final String increase_switch_chage_exit_app = "listen.switchparam.charge_exit_app";
		public static final String increase_switch_wall_paper = "listen.switchparam.wall_paper";
		public static final String increase_switch_wall_paper_bi_interval = "listen.switchparam.wall_paper_bi_interval";
		public static final String increase_switch_power_push = "listen.switchparam.power_push";
		/**
		 * The key is app_boot_alert_login_page, which is worded differently from the field name.
		 */
		public static final String listen_alert_login_page_switch = "listen.switchparam.app_boot_alert_login_page";
		/**
		 * This key starts with "liveroom.", the only key in Mini outside "listen." and "common.".
		 */
		public static final String fx_live_room_splash_data_report = "liveroom.splash.data_report";

	}

	public interface Shiply {
		/**
		 * Interface fields without modifiers are still public, static and final, so this one
		 * behaves like the explicitly marked fields above.
		 */
		ConfigKey loadAotFirst = new ConfigKey("listen.switchparam.load_aot_first");
	}
}
