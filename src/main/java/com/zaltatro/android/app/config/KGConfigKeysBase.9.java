package com.zaltatro.android.app.config;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;

// ConfigKey constants that name configuration switches, parameters and URLs.
public interface KGConfigKeysBase extends CommonConfigKeys {

    /**
     * Every field in an interface is implicitly public, static and final. Each ConfigKey is
     * therefore built once, when the interface is initialised, and every implementer shares that
     * one instance. The quoted string is what identifies the setting. Renaming the Java constant
     * leaves lookups unchanged, but changing any character of the string, including its dotted
     * prefix, names a different setting. A constant here with the same name as one in
     * CommonConfigKeys hides the inherited one for code that reaches it through this interface.
     */
    ConfigKey GalnovelRetryEnable = new ConfigKey("listen.switchparam.galnovel.retryenable");
    ConfigKey GalnovelCacheWebview = new ConfigKey("listen.switchparam.galnovel.cache_webview");
    ConfigKey GalnovelUrls = new ConfigKey("listen.switchparam.galnovel.urls");
    ConfigKey GalnovelScoreThreshold = new ConfigKey("listen.switchparam.galnovel.score_threshold");
    ConfigKey GalnovelFactoryProvider = new ConfigKey("listen.switchparam.galnovel.factoryprovider");
    ConfigKey VipH5TraceUaSwitch = new ConfigKey("listen.vip.listen_vip_h5_trace_ua_switch");
    ConfigKey GalnovelUrlGrayList = new ConfigKey("listen.switchparam.galnovel.url_gray_list");
    ConfigKey ActionWhileTaskRemoved = new ConfigKey("listen.switchparam.action_while_task_removed");
    ConfigKey EntryWhileTaskRemoved = new ConfigKey("listen.switchparam.entry_while_taks_removed");
    ConfigKey HandWriteTableUrl = new ConfigKey("listen.searchmodule.url.hand_write_table_url");
    ConfigKey DynamicPerChecker = new ConfigKey("listen.sampleparam.dynamic_per_checker");
    ConfigKey CheckPlayerBgStatus = new ConfigKey("listen.check_player_bg_status");
    ConfigKey CheckPlayerBgDelay = new ConfigKey("listen.check_player_bg_delay");
    ConfigKey OfficialMusicSceneEditable = new ConfigKey("listen.switchparam.official_musicscene_editable");
    /**
     * This string carries the extra "realtime." prefix, so it is a separate key from
     * PreloadLyricOptimizeSample below, even though both name preload_lyric_optimize. Adding or
     * dropping the prefix when editing would point the constant at a different key.
     */
    ConfigKey RealtimePreloadLyricOptimize = new ConfigKey("realtime.listen.switchparam.preload_lyric_optimize");
    ConfigKey PreloadLyricOptimizeSample = new ConfigKey("listen.switchparam.preload_lyric_optimize_sample");
    ConfigKey LoadLyricCacheSample = new ConfigKey("listen.switchparam.load_lyric_cache_sample");
    ConfigKey UpdateLyricUnionApi = new ConfigKey("listen.switchparam.update_lyric_unionapi");
    ConfigKey LyricReqTypeUnionApi = new ConfigKey("listen.switchparam.lyricreq_type_unionapi");
    ConfigKey UpdateKgSongsCheck = new ConfigKey("listen.switchparam.update_kgsongs_check");
    ConfigKey PauseOnRemovingTask = new ConfigKey("listen.sampleparam.pause_on_removing_task");
    ConfigKey SongModuleV3Url = new ConfigKey("listen.searchmodule.url.song_module_v3");
    ConfigKey CollectSongLabelUrl = new ConfigKey("listen.searchmodule.url.collect_song_label_url");
    ConfigKey CollectSongLabelSsrUrl = new ConfigKey("listen.searchmodule.url.collect_song_label_ssr_url");
    ConfigKey GetStandbyList = new ConfigKey("listen.standby.get_standby_list");
    ConfigKey SetUsingStandby = new ConfigKey("listen.standby.set_using_standby");
    ConfigKey GetUsingStandby = new ConfigKey("listen.standby.get_using_standby");
    ConfigKey GetMusicInfo = new ConfigKey("listen.playmanager.get_music_info");
    ConfigKey GetMusicInfoFromUser = new ConfigKey("listen.playmanager.get_music_info_from_user");
    ConfigKey GetStartupInfoFromUser = new ConfigKey("listen.playmanager.get_startup_info_from_user");
    ConfigKey GetAiChangeVoice = new ConfigKey("listen.playmanager.get_ai_change_voice");
    ConfigKey GetAiChangeVoiceValid = new ConfigKey("listen.playmanager.get_ai_change_voice_valid");
    ConfigKey GetUserSongSynthesisFragment = new ConfigKey("listen.playmanager.get_user_song.synthesis_fragment");
    ConfigKey GetVocModel = new ConfigKey("listen.playmanager.get_voc_model");
    ConfigKey GetUserMelModel = new ConfigKey("listen.playmanager.get_user_mel_model");
    ConfigKey GetSongMaterial = new ConfigKey("listen.playmanager.get_song_material");
    ConfigKey PrireTroLocalTnetSwitcher = new ConfigKey("listen.playmanager.cylevel.ai_song_local_tnet_switcher");
    ConfigKey PrireTroLocalTnetBlackCfg = new ConfigKey("listen.playmanager.cylevel.ai_song_local_tnet_black_cfg");

    ConfigKey GetAssetMusicInfo = new ConfigKey("listen.url.get_asset_music_info");
    ConfigKey UpdateAssetMusicInterval = new ConfigKey("listen.switchparam.update_asset_music_interval");
    ConfigKey UpdateAssetMusicSimple = new ConfigKey("listen.switchparam.update_asset_music_simple");

    ConfigKey BusinessDialogIds = new ConfigKey("listen.admodule.business_dialog_ids");
    ConfigKey DialogFrequencyRuleRequestDuration = new ConfigKey("listen.admodule.dialog.frequency_rule_request_duration");

    /**
     * This is one of several keys that begin with "realtime.listen." rather than "listen.". The
     * prefix is part of the string, so keep it when moving or copying the declaration.
     */
    ConfigKey PlayerBlackSwitch = new ConfigKey("realtime.listen.switchparam.player_black_switch");
    ConfigKey CmccPromoPush = new ConfigKey("listen.switchparam.cmcc_promo_push");
    //判断vip过期用户开关BI
    ConfigKey VipOverdueBi = new ConfigKey("listen.switchparam.vip_overdue_bi");
    ConfigKey ClimaxCache = new ConfigKey("realtime.listen.switchparam.climax_cache");
    ConfigKey SongListSkinLimitOver = new ConfigKey("listen.vip.config.song_list_skin_limit_over");
    ConfigKey SsrTriggerAbTestKeys = new ConfigKey("listen.vip.ssr_trigger_ab_test_keys");

    ConfigKey RewardVideoParallel = new ConfigKey("listen.switchparam.freemode.rewardvideo.parallel");
    ConfigKey H5DialogEnqueueGraylist = new ConfigKey("listen.switchparam.h5_dialog_enqueue_graylist");
    /**
     * This key and the next one begin with "show." rather than "listen.". Their placement among
     * listen keys in this interface has no effect on the string that is looked up.
     */
    ConfigKey UploadTokenEventIdStatus = new ConfigKey("show.config.upload_token_eventid_status");
    ConfigKey UploadTokenEventIdWhitelist = new ConfigKey("show.config.upload_token_eventid_whitelist");
    ConfigKey GlobalTranslationWordsReserved = new ConfigKey("listen.params.global_translation.words_reserved");
    ConfigKey SearchHintRequestInterval = new ConfigKey("listen.switchparam.search_hint_request_interval");
    ConfigKey DisableRankVipBar = new ConfigKey("listen.switchparam.disable_rank_vip_bar");
    ConfigKey MobileDownEnabledHotStartPull = new ConfigKey("listen.admodule.switchparam.mobile_down.enabled_hot_start_pull");
    ConfigKey SupervipRequestMobileDown = new ConfigKey("listen.admodule.switch.supervip.request_mobile_down");
    ConfigKey H5SharedVendorReportSamplePercent = new ConfigKey("listen.h5sharedvendor.prefixs.report_sample_percent");

    //音乐人入驻
    ConfigKey UpdateMusicianInfo = new ConfigKey("listen.url.update_musician_info");
    ConfigKey GetMusicianInfo = new ConfigKey("listen.url.get_musician_info");

    /**
     * Like the upload token keys above, these two begin with "show.", and the prefix must stay as
     * written.
     */
    ConfigKey RealSinglikeLike = new ConfigKey("show.singlike.url.realsinglike_like");
    ConfigKey FanxingBaseHost = new ConfigKey("show.fanxing.url.base_host");


    ConfigKey GetTipV3AddNewSong = new ConfigKey("listen.searchmodule.url.get_tip_v3_add_new_song");
    ConfigKey VipTabPreloadSwitch = new ConfigKey("listen.vip.tab_preload_switch");
    ConfigKey ScreencaptureEnableFlag = new ConfigKey("listen.switchparam.screencapture_enable_flag");
    ConfigKey MstcRequestInterval = new ConfigKey("listen.admodule.mstc.request_interval");
    ConfigKey MstcRepeatCount = new ConfigKey("listen.admodule.mstc.repeat_count");
    ConfigKey BinderMonitorSampling = new ConfigKey("listen.global.binder_monitor_sampling");

    ConfigKey MusicPushTagShow = new ConfigKey("listen.switchparam.musicpush.tag_show");
    ConfigKey MusicPushText = new ConfigKey("listen.cloudlistmodule.musicpush_text");

    //生日皮肤自动换肤开关
    ConfigKey BirthdayThemeAutoEnable = new ConfigKey("listen.switchparam.birthdaytheme_auto_enable");

    ConfigKey ExceptionReportSample = new ConfigKey("listen.global.exception.report_sample");

    ConfigKey SingerPreferenceCardEnable = new ConfigKey("listen.switchparam.singerpreference_card_enable");

    ConfigKey DownloadOptSample = new ConfigKey("listen.switchparam.download_opt_sample");

    ConfigKey FavOptSample = new ConfigKey("listen.switchparam.fav_opt_sample");
    ConfigKey CacheFavJson = new ConfigKey("listen.switchparam.cache_fav_json");

    //缓存优化策略
    ConfigKey StaticCacheStrategy = new ConfigKey("listen.switchparam.static_cache_strategy");
    ConfigKey ModelCacheStrategy = new ConfigKey("listen.switchparam.model_cache_strategy");
    ConfigKey CacheStrategy = new ConfigKey("listen.switchparam.cache_strategy");
    ConfigKey CacheStrategyV2 = new ConfigKey("listen.switchparam.cache_strategy_v2");

    ConfigKey DownloadMaxSpeedConfig=new ConfigKey("listen.switchparam.download_max_speed_config");
    ConfigKey BiFixSend=new ConfigKey("listen.switchparam.bi_fix_send");
    ConfigKey BiMaxLength=new ConfigKey("listen.switchparam.bi_max_length");

    //CPU采集新版本
    ConfigKey NewverOfCpuCollecting = new ConfigKey("realtime.listen.switchparam.newver_of_cpucollecting");

    //GC监听器开关
    ConfigKey GcMonitor = new ConfigKey("listen.global.gc_monitor");

    ConfigKey FixSuspendByPeerCrash = new ConfigKey("listen.switchparam.fix_suspendbypeer_crash");
    ConfigKey MvChannelExpireTime = new ConfigKey("listen.mv.switch.mv_channel_expire_time");
    ConfigKey MvChannelEnable = new ConfigKey("listen.mv.switch.mv_channel_enable");

    ConfigKey EvvivoHpm = new ConfigKey("listen.switchparam.evvivo_hpm");

    ConfigKey PlayerUseAnnotation = new ConfigKey("listen.switchparam.player_use_annotation");


    ConfigKey RewardVideoSecondOn = new ConfigKey("listen.switchparam.freemode.rewardvideo.secondon");

    ConfigKey TaskCenterBlackPages = new ConfigKey("listen.admodule.switch.task_center.black_pages");

    //播放页歌手小头像功能
    ConfigKey PlayerSupportSmallAvatar = new ConfigKey("listen.switchparam.player_support_small_avatar");
    ConfigKey AdVipAdapterSwitcher = new ConfigKey("realtime.listen.switchparam.ad_vip_adapter_switcher");
    ConfigKey AdBannerIncompatible = new ConfigKey("listen.switchparam.adbanner_incompatible");
    ConfigKey TopAdBannerIncompatible = new ConfigKey("listen.switchparam.top_adbanner_incompatible");
    ConfigKey TimeAfterAdBanner = new ConfigKey("listen.switchparam.time_after_adbanner");
    ConfigKey TimeAfterImageAdBanner = new ConfigKey("listen.switchparam.time_after_image_adbanner");

    ConfigKey DradeRexSearchAddJump = new ConfigKey("listen.searchmodule.url.guess_you_like_search_add_jump");
    ConfigKey TimeAfterTopAdBanner = new ConfigKey("listen.switchparam.time_after_top_adbanner");
    ConfigKey TimeAfterTopImageAdBanner = new ConfigKey("listen.switchparam.time_after_top_image_adbanner");

    //deeplink提前优化开关
    ConfigKey ProcessDeeplinkInAdvance = new ConfigKey("listen.switchparam.process_deeplink_inadvance");
    ConfigKey SearchMusicInsertPlay = new ConfigKey("listen.switchparam.search_music_insert_play");
    ConfigKey MineListenRefreshInterval = new ConfigKey("listen.param.mine_listent_refresh_interval");

    ConfigKey MineRecentPlayCardDelete = new ConfigKey("listen.switchparam.mine_recentplay_card_delete");
    ConfigKey MinePlaylistCardDelete = new ConfigKey("listen.switchparam.mine_playlist_card_delete");


    //搜索页预加载配置
    ConfigKey SearchPreLoad = new ConfigKey("realtime.listen.switchparam.search_pre_load");

    ConfigKey ShakableAdAreaPercentage = new ConfigKey("listen.param.search.shakable_ad_area_percentage");
    ConfigKey PlayableAdAreaPercentage = new ConfigKey("listen.param.search.playable_ad_area_percentage");

    ConfigKey HomeListenDurationTxt = new ConfigKey("listen.switchparam.home_listen_duration_txt");
    ConfigKey HomeListenDurationUnlogin = new ConfigKey("listen.switchparam.home_listen_duration_unlogin");

    ConfigKey CloseAutoChangePlayMode = new ConfigKey("listen.param.close_auto_change_playmode");

    ConfigKey SongListenOnBackTime = new ConfigKey("listen.param.freemode.songlisten_onback_time");
    //播放返回弹窗配置
    ConfigKey GobackDialogShowTimes = new ConfigKey("listen.param.freemode.goback_dialog_showtimes");
    //弹窗间隔
    ConfigKey GobackDialogShowInterval = new ConfigKey("listen.param.freemode.goback_dialogshow_interval");

    ConfigKey HiresOpenSpeed = new ConfigKey("listen.kugouplayer.hires_open_speed");

    // iOMonitor 监控阈值
    ConfigKey IoMonitorThreshold = new ConfigKey("listen.switchparam.io_monitor_threshold");

    //VIP 入口配置
    ConfigKey GoVipEntry = new ConfigKey("listen.param.freemode.go_vip_entry");

    ConfigKey UrlToGoVip = new ConfigKey("listen.param.freemode.url_to_go_vip");

    ConfigKey GetUltimateRecordList = new ConfigKey("listen.url.get_ultimate_record_list");
    ConfigKey GetUltimateRecordTag = new ConfigKey("listen.url.get_ultimate_record_tag");
    ConfigKey UltimateRecordListCache = new ConfigKey("listen.switchparam.ultimate_record_list_cache");
    ConfigKey AlbumDetailCache = new ConfigKey("listen.param.album_detail_cache");
    ConfigKey AlbumDetailUnion = new ConfigKey("listen.url.album_detail_union");

    ConfigKey LocalAssetPreCache = new ConfigKey("listen.switchparam.local_asset_pre_cache");
    ConfigKey H5PageMusicPush = new ConfigKey("listen.param.h5.page_music_push");
    ConfigKey MsgLoginLogbiPicked = new ConfigKey("listen.switchparam.msglogin.logbi_picked");

    // 音乐推送侧边栏入口
    ConfigKey MusicPushSidebarEntry = new ConfigKey("listen.param.musicpush.sidebar_entry");
    ConfigKey NetworkXlog = new ConfigKey("listen.switchparam.network.xlog");

    ConfigKey CloudSyncChangeThread = new ConfigKey("listen.switchparam.account.cloud_sync_change_thread");

    ConfigKey DarkLightModeY = new ConfigKey("listen.player.mode.dark_light_mode_y");

    // 歌曲缓存过期时间
    ConfigKey PlayCacheValidInternal = new ConfigKey("listen.switchparam.play_cache_valid_internal");

    ConfigKey LocalScanPreCacheNew = new ConfigKey("listen.switchparam.local_scan_pre_cache_new");

    //缓存优化上传BI日志内存使用率采样率
    ConfigKey LocalPreCacheBiReportUsage = new ConfigKey("listen.sampleparam.local_pre_cache_bi_report_usage");
    ConfigKey LocalPreCacheBiReportMemory = new ConfigKey("listen.sampleparam.local.pre_cache_bi_report_memory");

    // 本地歌曲授权开关
    ConfigKey PlayMusicLocalAuth = new ConfigKey("listen.switch.play_music_local_auth");

    ConfigKey FeeFrontPreloadH5 = new ConfigKey("listen.switchparam.fee_front_preload_h5");
    ConfigKey FeeFrontPreditionH5 = new ConfigKey("listen.switchparam.fee_front_predition_h5");
    ConfigKey FeePreloadScoreThreshold = new ConfigKey("listen.switchparam.fee_preload_score_threshold");

    //批量获取vip接口数上限
    ConfigKey BatchPrivilegeMaxCount = new ConfigKey("listen.switchparam.batch_privilege_max_count");

    ConfigKey VipOutsideStatusMaxCount = new ConfigKey("listen.switchparam.vip_outside_status_maxcount");

    ConfigKey EvvivoRequestTimeoutDelay = new ConfigKey("listen.evvivo.request.timeout_delay");

    //播放器顶部泡泡显示次数限制
    ConfigKey TopBubbleLimit = new ConfigKey("listen.switchparam.player.top_bubble_limit");
    ConfigKey ActivateUserRecommend = new ConfigKey("listen.param.activate_user.recommend");
    ConfigKey EvvivoCodecacheEnable = new ConfigKey("listen.switchparam.evvivo.codecache_enable");
    ConfigKey EvvivoCodecacheGrayList = new ConfigKey("listen.switchparam.evvivo.codecache_gray_list");
    ConfigKey PendantAutoSwitchInterval = new ConfigKey("listen.player.pendant.auto_switch_interval");

    // 检查收藏数据有效性
    ConfigKey CheckFavDataValid = new ConfigKey("listen.switchparam.check_fav_data_valid");

    ConfigKey StartupPushRecommend = new ConfigKey("listen.url.startup_push_recommend");
    //待机 -会员引导
    ConfigKey StandbyVipGuide = new ConfigKey("listen.url.standby_vip_guide");
    //待机 -上滑引导
    ConfigKey StandbySlideOut = new ConfigKey("listen.url.standby_slide_out");
    //歌单收藏
    ConfigKey V3AddOtherCollectList = new ConfigKey("cloudlistmodule.url.v3_add_other_collect_list");

    //云端音乐同步间隔
    ConfigKey CloudMusicSynTimer = new ConfigKey("listen.switchparam.cloudmusic_syn_timer");

    ConfigKey DiscoveryImmerse = new ConfigKey("listen.url.discovery_immerse");
    ConfigKey DiscoveryImmersePageSize = new ConfigKey("listen.otherparam.discovery_immerse_page_size");


    // rec feed流
    ConfigKey RecCard28Card7 = new ConfigKey("listen.switchparam.rec.card28_card7");

    ConfigKey SplashInterceptHonorDoor = new ConfigKey("listen.switchparam.splash_intercept_honor_door");

    ConfigKey PendantFrozenConfig = new ConfigKey("listen.player.pendant.frozen_config");

    ConfigKey H5HighFrequencyAccess = new ConfigKey("listen.h5.high_frequency_access");

    //播放器搜索入口配置
    ConfigKey VideoPlayerSearchEntrance = new ConfigKey("listen.searchmodule.url.video_player_search_entrance");

    // 任务中心lottie和url
    ConfigKey TaskCenterLottie = new ConfigKey("listen.player.lock.task_center_lottie");
    ConfigKey TaskCenterUrl = new ConfigKey("listen.player.lock.task_center_url");

    ConfigKey AdidWithFocusable = new ConfigKey("listen.param.adid_with_focusable");
    ConfigKey DeviceFocusableExcluded = new ConfigKey("listen.param.device_focusable_excluded");
    //是否不对云盘大小进行判空
    ConfigKey UncheckSizeLimitSwitch = new ConfigKey("listen.cloud.uncheck_size_limit_switch");
    ConfigKey DeepAttachViewDisplayTimeLimit = new ConfigKey("listen.scheme.deepattachview.display_time_limit");

    ConfigKey GlideApmSample = new ConfigKey("listen.glide.apm.sample");


    //迭代 更新开关
    ConfigKey SelfUpdate = new ConfigKey("listen.switchparam.update.self_update");

    /**
     * This string is the AdPositioRecSlider string with one more segment appended. It is still its
     * own key, distinct from the AdPositioRecSlider key declared just below.
     */
    ConfigKey AdPositioRecSliderRecFeedBanner = new ConfigKey("listen.switchparam.ad_positio_recSlider.recFeedBanner");
    //推荐页上滑广告位开关
    ConfigKey AdPositioRecSlider = new ConfigKey("listen.switchparam.ad_positio_recSlider");
    ConfigKey AdPositioMask = new ConfigKey("listen.switchparam.ad_positio_mask");

    ConfigKey TingTabCompeteBanner = new ConfigKey("listen.switchparam.ad_position.ting_tab_compete_banner");

    //搜索页banner开关
    ConfigKey AdPositioSearchBanner = new ConfigKey("listen.switchparam.ad_positio_searchBanner");

    /**
     * Both this string and the one for AdPositioRecSliderRecFeedBanner contain recFeedBanner, but
     * they are different keys with different paths.
     */
    ConfigKey AdPositionRecFeedBanner = new ConfigKey("listen.switchparam.ad_position_recFeedBanner");

    //我的页头部广告位控制
    ConfigKey MineDynamicBanner = new ConfigKey("listen.switchparam.ad_position.mine_dynamic_banner");
    ConfigKey MineTopBanner = new ConfigKey("listen.switchparam.ad_position.mine_top_banner");

    ConfigKey SearchSingerDsV2 = new ConfigKey("listen.searchmodule.url.search_singer_ds_v2");

    ConfigKey SsvipSongInterceptH5 = new ConfigKey("listen.switchparam.ssvip_song_intercept_h5");
    //待机界面根据不同type显示不同tips
    ConfigKey StandbyTypeTips = new ConfigKey("listen.switchparam.standby_type_tips");

    ConfigKey SearchHintDelayOpt = new ConfigKey("listen.switchparam.search_hint_delay_opt");
    // 是否开启歌手追踪功能
    ConfigKey SingerFollowOpenTrack = new ConfigKey("listen.switchparam.singer_follow_open_track");
    //歌手追踪H5
    ConfigKey SingerTrackH5 = new ConfigKey("listen.singerhmodule.url.singer_track_h5");

    // 日志重命名
    ConfigKey LogRenameFile = new ConfigKey("listen.switchparam.log_rename_file");

    ConfigKey HotspotAdMovementDis = new ConfigKey("listen.param.hotspot_ad_movement_dis");

    ConfigKey PlayerToneQualityDialogAdvertise = new ConfigKey("listen.url.player_tone_quality_dialog.advertise");
    ConfigKey UsergradeFlashConfig = new ConfigKey("listen.url.usergrade.flash_config");

    ConfigKey UrlBarDeviceConfig = new ConfigKey("listen.iotmodule.url_bar_device_config");

    //首页顶部竞价广告位是否展示控制
    ConfigKey HomeBannerCompeteAdShowLimit = new ConfigKey("listen.admodule.home_banner.compete_ad_show_limit");
    //V1版本scheme配置
    ConfigKey SchemeClickV1 = new ConfigKey("listen.url.scheme_click_v1");
    //付费内容弹窗超时请求配置
    ConfigKey AlbumBuyDialogTimeouts = new ConfigKey("listen.url.album_buy_dialog_timeouts");


    ConfigKey SearchFilterLoadState = new ConfigKey("listen.switchparam.search_filter_load_state");

    ConfigKey ForeSplashStaterDelay = new ConfigKey("listen.admodule.splash.foresplashstater.delay");
    // evvivo 同步更新列表
    ConfigKey EvvivoSyncUpdateList = new ConfigKey("listen.switchparam.evvivo.sync_upadte_list");

    ConfigKey PopupMenuAppwidget = new ConfigKey("listen.url.popup_menu_appwidget");

    ConfigKey DrawableResourceReport = new ConfigKey("realtime.listen.switch.drawable_resource_report");

    //VIP伴奏模块
    ConfigKey VipAccompanyPartConfig = new ConfigKey("listen.switchparam.vip_accompany_part_config");

    ConfigKey PlayerFavMilestoneSample = new ConfigKey("listen.sample.player_fav_milestone");
    ConfigKey PlayerFavMilestoneEffects = new ConfigKey("listen.param.player.fav_milestone_effects");

    ConfigKey ScannerEntry = new ConfigKey("listen.switchparam.scanner_entry");

    // evvivo 开启httpadapter网络请求
    ConfigKey EvvivoEnableHttpAdapterFetch = new ConfigKey("listen.switchparam.evvivo.enable_httpadapter_fetch");

    //cmcc推送间隔
    ConfigKey CmccPushInterval = new ConfigKey("listen.switchparam.cmcc_push_interval");

    // 搜索页歌曲数量
    ConfigKey SearchSongPageSizeOpt = new ConfigKey("listen.switchparam.search_song_page_size_opt");
    // 搜索页歌词数量
    ConfigKey SearchLyricPageSizeOpt = new ConfigKey("listen.switchparam.search_lyric_page_size_opt");
    // 搜索页伴奏数量
    ConfigKey SearchAccompanyPageSizeOpt = new ConfigKey("listen.switchparam.search_accompany_page_size_opt");
    // 搜索页彩铃数量
    ConfigKey SearchRingPageSizeOpt = new ConfigKey("listen.switchparam.search_ring_page_size_opt");
    ConfigKey SearchBannerPreloadOpt = new ConfigKey("listen.switchparam.search_banner_preload_opt");
    ConfigKey SearchUserPageSizeOpt = new ConfigKey("listen.switchparam.search_user_page_size_opt");

    ConfigKey VipBarCheckModify = new ConfigKey("listen.switchparam.vip_bar_check_modify");

    ConfigKey AdActivationH5 = new ConfigKey("listen.vip.url.ad_activation_h5");
    //广告会员拦截采样率
    ConfigKey AdvipSwitchInterceptSampling = new ConfigKey("listen.advip.switch_intercep_sampling");
    ConfigKey AdvipNextDayReceiveH5 = new ConfigKey("listen.advip.next_day_receive_h5");

    ConfigKey BatchGetReserveInfo = new ConfigKey("listen.searchmodule.url.batch_get_reserve_info");
    ConfigKey AddReserveInfo = new ConfigKey("listen.searchmodule.url.add_reserve_info");
    ConfigKey SongAddReserveSongInfo = new ConfigKey("listen.searchmodule.url.song_add_reserve_song_info");
    ConfigKey PlayerbarSoftwareLayerType = new ConfigKey("listen.sample.playerbar.software_layer_type");

    //听tab优化开关
    ConfigKey TingTabOptSwitch = new ConfigKey("listen.switchparam.ting_tab_opt_switch");

    ConfigKey TingTabLengthNum = new ConfigKey("listen.switchparam.ting_tab_length_num");

    ConfigKey PacketReportSampling = new ConfigKey("listen.quality.packet_report_sampling");

    ConfigKey PacketDisableGuideSsvip = new ConfigKey("listen.quality.packet_disable_guide_ssvip");

    ConfigKey AikUpdateMid = new ConfigKey("listen.aik.aik_update_mid");

    //本地收藏不刷新UI开关
    ConfigKey UpdateFavRefreshLocalDisable = new ConfigKey("listen.switchparam.updatefav_refresh_local_disable");

    ConfigKey CloudAllowPartFail = new ConfigKey("listen.switchparam.cloud_allow_part_fail");

}
