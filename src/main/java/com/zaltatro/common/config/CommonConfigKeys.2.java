package com.zaltatro.common.config;

/**
 * 这里配置CommonConfig中的所有的Key.
 *
 */
public interface CommonConfigKeys {
    /**
     * None of these fields is a compile-time constant, so reading any one of them initializes the
     * whole interface. Every ConfigKey below is then built once, in the order written. Interface
     * fields are implicitly public static final, so the references cannot be reassigned.
     */
    ConfigKey makeStreamUploadHours = new ConfigKey("listen.p2pparam.make_stream_upload_hours");
    ConfigKey screenOnP2pUpload = new ConfigKey("listen.switchparam.screen_on_p2p_upload");
    ConfigKey infrontScreenOnP2pUpload = new ConfigKey("listen.switchparam.infront_screen_on_p2p_upload");
    ConfigKey p2pHashSourceReport = new ConfigKey("listen.sampleparam.p2p_hash_source_report");
    ConfigKey maxChannel = new ConfigKey("listen.p2pparam.max_channel");
    ConfigKey p2pUploadWaitRttScale = new ConfigKey("listen.p2pparam.p2p_upload_wait_rtt_scale");
    ConfigKey upChlExtraSpeedPct = new ConfigKey("listen.p2pparam.up_chl_extra_speed_pct");
    ConfigKey p2pPushModeVirtualHash = new ConfigKey("listen.switchparam.p2p_push_mode_virtual_hash");
    ConfigKey pushModeMaxUploadSpeed = new ConfigKey("listen.p2pparam.push_mode_max_upload_speed");

    /**
     * Music and MV each have their own switch and seed-number key for aborting P2P. Changing one
     * pair leaves the other untouched.
     */
    ConfigKey musicP2pCanAbortP2p = new ConfigKey("listen.sampleparam.musicp2p_can_abort_p2p");
    ConfigKey musicP2pAbortP2pSeedNum = new ConfigKey("listen.p2pparam.musicp2p_abort_p2p_seed_num");
    ConfigKey mvp2p = new ConfigKey("listen.sampleparam.mvp2p");
    ConfigKey mvp2pCanAbortP2p = new ConfigKey("listen.sampleparam.mvp2p_can_abort_p2p");
    ConfigKey mvp2pAbortP2pSeedNum = new ConfigKey("listen.p2pparam.mvp2p_abort_p2p_seed_num");
    ConfigKey enableP2pPush = new ConfigKey("listen.sampleparam.enable_p2p_push");
    ConfigKey enablePartlyListenP2p = new ConfigKey("listen.sampleparam.enable_partly_listen_p2p");

    /**
     * The long-audio variants are separate keys, not suffixes added at read time. Each must be
     * declared on its own.
     */
    ConfigKey enableTp2p = new ConfigKey("listen.sampleparam.enable_tp2p");
    ConfigKey enableTp2pEvbeVik = new ConfigKey("listen.sampleparam.enable_tp2p_evbevik");
    /**
     * These four keys begin with "listem." while their neighbours begin with "listen.". Each
     * string is kept exactly as written, and editing it would name a different key.
     */
    ConfigKey tp2pDownConfig = new ConfigKey("listem.p2pparam.tp2p_down_config");
    ConfigKey tp2pDownConfigEvbeVik = new ConfigKey("listem.p2pparam.tp2p_down_config_evbevik");
    ConfigKey tp2pLogLevel = new ConfigKey("listem.p2pparam.tp2p_log_level");
    ConfigKey tp2pLogLevelGray = new ConfigKey("listem.p2pparam.tp2p_log_level_gray");
    ConfigKey enablePcdn = new ConfigKey("listen.sampleparam.enable_pcdn");
    ConfigKey pcdnMinSpeed = new ConfigKey("listen.p2pparam.pcdn_min_speed");
    ConfigKey pcdnConnectTimeout = new ConfigKey("listen.p2pparam.pcdn_connect_timeout");
    ConfigKey ipfirstConnectTimeout = new ConfigKey("listen.p2pparam.ipfirst_connect_timeout");
    ConfigKey priorityP2p = new ConfigKey("listen.sampleparam.priorityp2p");
    /**
     * The min and max values come from two independent keys. Nothing in this interface ties them
     * together.
     */
    ConfigKey pcPeeridRandomMin = new ConfigKey("listen.p2pparam.pc_peerid_random_min");
    ConfigKey pcPeeridRandomMax = new ConfigKey("listen.p2pparam.pc_peerid_random_max");

    /**
     * The network keys here mix the prefixes "listen.switchparam", "listen.timeoutparam",
     * "listen.p2pparam" and "listen.net.sample" / "listen.net.param". The prefix is part of each
     * string and is not derived from the group.
     */
    ConfigKey dnsIpv6Priority = new ConfigKey("listen.switchparam.dns_ipv6_priority");
    ConfigKey ipv6HappyEyeballs = new ConfigKey("listen.timeoutparam.ipv6_happy_eyeballs");
    ConfigKey firstBlockDnsPolicy = new ConfigKey("listen.switchparam.first_block_dns_policy");
    ConfigKey ipv6CdnFirstPct = new ConfigKey("listen.p2pparam.ipv6_cdn_first_pct");
    ConfigKey ipv6FlowPct = new ConfigKey("listen.p2pparam.ipv6_flow_pct");
    ConfigKey ipv6P2pSwitch = new ConfigKey("listen.p2pparam.ipv6_p2p_switch");
    ConfigKey ipv6PeerPolicy = new ConfigKey("listen.p2pparam.ipv6_peer_policy");
    ConfigKey dnsRetryMoreIp = new ConfigKey("listen.net.sample.dns_retry_more_ip");
    ConfigKey tcpPreConnect = new ConfigKey("listen.net.sample.tcp_pre_connect");
    ConfigKey songTcpRecvBuffer = new ConfigKey("listen.net.param.song_tcp_recv_buffer");
    ConfigKey topTcpSpeed = new ConfigKey("listen.net.sample.top_tcp_speed");
    ConfigKey pollPolicy = new ConfigKey("listen.net.param.poll_policy");

    //   免费cdn相关
    ConfigKey freeCdn = new ConfigKey("listen.otherparam.free_cdn");
    /**
     * The key string spells "freecndguider"; the field name keeps the same spelling.
     */
    ConfigKey downloadFreecndguiderLimit = new ConfigKey("listen.otherparam.download_freecndguider_limit");
    
    //其他
    ConfigKey configBarText = new ConfigKey("listen.otherparam.config_bar_text");
    ConfigKey speedupLimitShow = new ConfigKey("listen.otherparam.speedup_limit_show");
    ConfigKey waitId3Data = new ConfigKey("listen.timeoutparam.wait_id3_data");
    ConfigKey engineFlowReportScale = new ConfigKey("listen.otherparam.engine_flow_report_scale");
    ConfigKey mvBufferTimeMultRatio = new ConfigKey("listen.otherparam.mv_buffer_time_mult_ratio");
    ConfigKey mvSwitchSurfaceBlacklist = new ConfigKey("listen.otherparam.mv_switch_surface_blacklist");

    /**
     * From here on most keys hold endpoint URLs for a module, named after the segment between
     * "listen." and ".url".
     */
    ConfigKey playlistRecomIcon = new ConfigKey("listen.playlistmodule.url.recomicon");
    ConfigKey playlistSetRecomIcon = new ConfigKey("listen.playlistmodule.url.setrecomicon");
    ConfigKey playlistSongUrl = new ConfigKey("listen.playlistmodule.url.song");

    ConfigKey pluginAlipayUrl = new ConfigKey("listen.pluginmodule.url.alipay");
    ConfigKey pluginAppmarketUrl = new ConfigKey("listen.pluginmodule.url.appmarket");
    ConfigKey pluginUnionpayUrl = new ConfigKey("listen.pluginmodule.url.unionpay");
    ConfigKey pluginVitamioV6Url = new ConfigKey("listen.pluginmodule.url.vitamiov6");
    ConfigKey pluginVitamioV7Url = new ConfigKey("listen.pluginmodule.url.vitamiov7");

    ConfigKey promotionJingpinUrl = new ConfigKey("listen.promotionmodule.url.jingpin");
    ConfigKey promotionKugougameUrl = new ConfigKey("listen.promotionmodule.url.kugougame");
    ConfigKey promotionYiyuan360Url = new ConfigKey("listen.promotionmodule.url.yiyuan360");

    ConfigKey qukuDefaultUrl = new ConfigKey("listen.qukumodule.url.default");

    ConfigKey radioCategoryUrl = new ConfigKey("listen.radiomodule.url.category");
    ConfigKey radioOnlineUrl = new ConfigKey("listen.radiomodule.url.online");
    ConfigKey radioSongUrl = new ConfigKey("listen.radiomodule.url.song");

    ConfigKey rankListUrl = new ConfigKey("listen.rankmodule.url.list");
    ConfigKey rankHomePageListUrl = new ConfigKey("listen.rankmodule.url.home_page_list");
    /**
     * Each endpoint version is a separate key. Supporting another version means adding a field,
     * not editing an existing string, because the older strings still name their own values.
     */
    ConfigKey rankListV2Url = new ConfigKey("listen.rankmodule.url.list_v2");
    ConfigKey rankListV6Url = new ConfigKey("listen.rankmodule.url.list_v6");
    ConfigKey rankListV7Url = new ConfigKey("listen.rankmodule.url.list_v7");
    ConfigKey rankKmrVideo = new ConfigKey("listen.rankmodule.kmr.video");
    ConfigKey yuekuVideoRankEntry = new ConfigKey("listen.switchparam.yueku_video_rank_entry");
    ConfigKey mvVideoUnifiedAdCount = new ConfigKey("listen.mv.video_unified_ad_count");
    ConfigKey getUserLikeVideoUrl = new ConfigKey("listen.url.get_user_like_video");

    ConfigKey mvCollectListMixvideoUrl = new ConfigKey("listen.url.mv_collect_list_mixvideo");
    ConfigKey mvCollectMixvideoGetVersionUrl = new ConfigKey("listen.url.mv_collect_mixvideo_get_version");
    ConfigKey mvCollectMixvideoUrl = new ConfigKey("listen.url.mv_collect_mixvideo");

    ConfigKey mvVideoUnifiedAdSearchBan = new ConfigKey("listen.mv.video_unified_ad_search_ban");
    /**
     * The three ad switch keys use "video.unified_ad_switch_" with a dot. Their non-switch
     * partners use "video_unified_ad_". The strings are kept as written.
     */
    ConfigKey mvVideoUnifiedAdSwitchSearchBan = new ConfigKey("listen.mv.video.unified_ad_switch_search_ban");
    ConfigKey mvVideoUnifiedAdSearchAll = new ConfigKey("listen.mv.video_unified_ad_search_all");
    ConfigKey mvVideoUnifiedAdSwitchSearchAll = new ConfigKey("listen.mv.video.unified_ad_switch_search_all");
    ConfigKey mvVideoUnifiedAdSearchVideo = new ConfigKey("listen.mv.video_unified_ad_search_video");
    ConfigKey mvVideoUnifiedAdSwitchSearchVideo = new ConfigKey("listen.mv.video.unified_ad_switch_search_video");
    ConfigKey mvVideoUnifiedAdNumber = new ConfigKey("listen.mv.video_unified_ad_number");

    /**
     * This string puts an underscore straight after "listen", unlike the dotted module keys
     * nearby.
     */
    ConfigKey mvEnableTailNumber = new ConfigKey("listen.mv_enable_tail_number");
    /**
     * This key and mvEnableTailNumber are separate keys with separate strings.
     */
    ConfigKey kwaiTailNumberV2 = new ConfigKey("listen.otherparam.kwai_tail_number_v2");

    ConfigKey showKwaivideoTab = new ConfigKey("listen.switchparam.show_kwaivideo_tab");
    //是否推荐快手视频
    ConfigKey recKwaiVideo = new ConfigKey("listen.switchparam.rec_kwai_video");
    //快手视频的PosId
    ConfigKey mvKwaiVideoPosid = new ConfigKey("listen.mv.kwai_video_posid");
    /**
     * This v2 key sits under "listen.otherparam" while mvKwaiVideoPosid sits under "listen.mv".
     * Each string is kept as written.
     */
    ConfigKey kwaiVideoPosidV2 = new ConfigKey("listen.otherparam.kwai_video_posid_v2");
    //推荐视频排序方式
    ConfigKey recVideoSortStyle = new ConfigKey("listen.otherparam.rec_video_sort_style");

    //推荐队列混排数量
    ConfigKey mvRecQueueMixCount = new ConfigKey("listen.mv.rec_queue_mix_count");
    //快手视频推荐Tab索引
    ConfigKey mvKwaiVideoRecTabIndex = new ConfigKey("listen.mv.kwai_video_rec_tab_index");
    //快手视频tab的名字
    ConfigKey mvKwaiVideoTabName = new ConfigKey("listen.mv.kwai_video_tab_name");

    /**
     * The one-day, seven-day and all-time sale keys are three independent values.
     */
    ConfigKey albumSaleOneDay = new ConfigKey("listen.albummodule.sale.one_day");
    ConfigKey albumSaleSevenDays = new ConfigKey("listen.albummodule.sale.seven_days");
    ConfigKey albumSaleAll = new ConfigKey("listen.albummodule.sale.all");

    ConfigKey recommendAlbumListUrl = new ConfigKey("listen.url.recommend_album_list");
  
    ConfigKey albumRankCanSelectWeek = new ConfigKey("listen.albummodule.rank.can_select_week");
    ConfigKey albumRankYear = new ConfigKey("listen.albummodule.rank.year");
    ConfigKey albumRankReviewWeek = new ConfigKey("listen.albummodule.rank.review_week");
    ConfigKey enableAlbumRankingShare = new ConfigKey("listen.switchparam.enable_album_ranking_share");

    ConfigKey albumBestSaleRankMask = new ConfigKey("listen.albummodule.img.best_sale_rank_mask");
    ConfigKey albumBestSaleRankHeadMask = new ConfigKey("listen.albummodule.img.best_sale_rank_head_mask");

    ConfigKey rankInfoUrl = new ConfigKey("listen.rankmodule.url.info");
    /**
     * The info endpoint has unversioned, v2, v3, v5 and two union keys, each with its own string.
     * There is no v4 key.
     */
    ConfigKey rankInfoV2Url = new ConfigKey("listen.rankmodule.url.info_v2");
    ConfigKey rankInfoV3Url = new ConfigKey("listen.rankmodule.url.info_v3");
    ConfigKey rankInfoV5Url = new ConfigKey("listen.rankmodule.url.info_v5");
    ConfigKey rankInfoSongUnionUrl = new ConfigKey("listen.rankmodule.url.info_song_union");
    ConfigKey rankInfoSongPbUnionUrl = new ConfigKey("listen.rankmodule.url.info_song_pb_union");

    //排行榜顶部信息接口
    ConfigKey rankTopInfoUrl = new ConfigKey("listen.rankmodule.url.rank_top_info");

    // 新歌榜接口
    ConfigKey rankNewsongUrl = new ConfigKey("listen.rankmodule.url.newsong");
    // 给 kmr 发的上新数据
    ConfigKey listkmrNewsongPublishUrl = new ConfigKey("listen.listkmr.url.newsong_publish");
    /**
     * The feed endpoint has this key and the separate rankNewsongFeedV2Url further down.
     */
    ConfigKey rankNewsongFeedUrl = new ConfigKey("listen.rankmodule.url.newsong_feed");

    ConfigKey rankNewalbumListUrl = new ConfigKey("listen.rankmodule.url.newalbum_list");
    ConfigKey rankNewalbumRecUrl = new ConfigKey("listen.rankmodule.url.newalbum_rec");
    ConfigKey rankNewsongRecOuterUrl = new ConfigKey("listen.rankmodule.url.newsong_rec_outer");
    ConfigKey rankNewalbumRecOuterUrl = new ConfigKey("listen.rankmodule.url.newalbum_rec_outer");

    ConfigKey musicLibraryStartingUrl = new ConfigKey("listen.music_library_module.url.starting");
    ConfigKey musicLibraryTodayInHistorySonglistUrl = new ConfigKey("listen.music_library_module.url.today_in_history_songlist");
    ConfigKey musicLibraryTodayInHistoryPlaylistUrl = new ConfigKey("listen.music_library_module.url.today_in_history_playlist");
    ConfigKey musicLibraryTodayInHistoryShareUrl = new ConfigKey("listen.music_library_module.url.today_in_history_share");
    ConfigKey musicLibraryNewSongOrderStateUrl = new ConfigKey("listen.music_library_module.url.new_song_order_state");
    ConfigKey musicLibraryNewSongOrderUrl = new ConfigKey("listen.music_library_module.url.new_song_order");

    // 新歌 dataflow 的 index
    ConfigKey rankNewsongDataflowIndex = new ConfigKey("listen.rankmodule.newsong.dataflow_index");
    /**
     * This v2 feed key is separate from rankNewsongFeedUrl, and rankNewsongDataflowIndexV2 is
     * separate from rankNewsongDataflowIndex.
     */
    ConfigKey rankNewsongFeedV2Url = new ConfigKey("listen.rankmodule.url.newsong_feed_v2");

    ConfigKey recommendCardPxy = new ConfigKey("listen.recommendmodule.card.pxy");
    ConfigKey recommendPxyRec = new ConfigKey("listen.recommendmodule.pxy.rec");

    ConfigKey rankNewsongReportDuplicatedHistory = new ConfigKey("listen.rankmodule.newsong.report_duplicated_history");

    ConfigKey newsongPlayFilterDay = new ConfigKey("listen.otherparam.newsong_play_filter_day");

    ConfigKey forceSongShowFilterDay = new ConfigKey("listen.newsong.force_song_show_filter_day");
    ConfigKey forceSongPlayFilterDay = new ConfigKey("listen.newsong.force_song_play_filter_day");
    ConfigKey forceSongInterestFilterDay = new ConfigKey("listen.newsong.force_song_interest_filter_day");
    /**
     * These three keys carry a "_debug" suffix in the string itself. They are distinct keys from
     * any non-debug interval.
     */
    ConfigKey newsongStartupForceRefreshIntervalDebug = new ConfigKey("listen.newsong.startup.force_refresh_interval_debug");
    ConfigKey newsongAutorefreshNoNewSongIntervalDebug = new ConfigKey("listen.newsong.autorefresh.no_new_song_interval_debug");
    ConfigKey newsongForcerefreshAutoIntervalDebug = new ConfigKey("listen.newsong.forcerefresh.auto_interval_debug");

    /**
     * This v2 index key sits next to rankNewsongDataflowIndex and does not replace it. Both
     * strings remain declared.
     */
    ConfigKey rankNewsongDataflowIndexV2 = new ConfigKey("listen.rankmodule.newsong.dataflow_index_v2");
    ConfigKey rankNewsongDataflowExposure = new ConfigKey("listen.rankmodule.newsong.dataflow_exposure");
    ConfigKey newsongExposureReportInt = new ConfigKey("listen.otherparam.newsong_exposure_report_int");

    ConfigKey specialCollectionAudioV2Url = new ConfigKey("listen.specialmodule.url.collection_audio_v2");

    ConfigKey rankVolUrl = new ConfigKey("listen.rankmodule.url.vol");
    ConfigKey rankVolV6Url = new ConfigKey("listen.rankmodule.url.vol_v6");
    ConfigKey rankSongUrl = new ConfigKey("listen.rankmodule.url.song");

    ConfigKey rankSongV6Url = new ConfigKey("listen.rankmodule.url.song_v6");
    ConfigKey rankBuycountUrl = new ConfigKey("listen.rankmodule.url.buycount");
    /**
     * This key uses the "listen.static" prefix, not "listen.rankmodule", even though it is grouped
     * with the rank endpoints.
     */
    ConfigKey staticYobangRankList = new ConfigKey("listen.static.yobang.rank_list");

    ConfigKey rankUniSongUrl = new ConfigKey("listen.rankmodule.url.uni_song");

    ConfigKey recommendIndexUrl = new ConfigKey("listen.recommendmodule.url.index");
    ConfigKey recommendSubscribeUrl = new ConfigKey("listen.recommendmodule.url.subscribe");

    ConfigKey userMidTokenGetUrl = new ConfigKey("listen.usermodule.token.get_mid_token");


    ///////////// 重试次数相关 ///////////////
    ConfigKey retry2gCount = new ConfigKey("listen.retryparam.2gcount");
    ConfigKey retry3gCount = new ConfigKey("listen.retryparam.3gcount");
    ConfigKey retryWifiCount = new ConfigKey("listen.retryparam.wificount");
    ConfigKey retryPlayCount = new ConfigKey("listen.retryparam.playcount");
    ConfigKey sampleDaybookMv = new ConfigKey("listen.sampleparam.daybookmv");
    ConfigKey sampleDaybookSong = new ConfigKey("listen.sampleparam.daybooksong");
    ConfigKey sampleApmBlackName = new ConfigKey("listen.sampleparam.apm_black_name");
    ////////// bi黑名单采样 //////////
    ConfigKey sampleBiBlackListOfTaskId = new ConfigKey("listen.sampleparam.bi.black_list_of_task_id");
    /**
     * The two BI blacklist keys share the "listen.sampleparam.bi." prefix. The admodule blacklist
     * keys after them use their own prefix.
     */
    ConfigKey sampleBiBlackListInthreadTaskId = new ConfigKey("listen.sampleparam.bi.black_list_inthread_task_id");
    ConfigKey admoduleDialogBlackList = new ConfigKey("listen.admodule.dialog.black_list");
    ConfigKey admoduleForeBlackList = new ConfigKey("listen.admodule.fore.black_list");
    ////////// apm性能指标采样 //////////
    ConfigKey sampleApm = new ConfigKey("listen.sampleparam.apm");
    ConfigKey sampleApmSpecial = new ConfigKey("listen.sampleparam.apm_special");
    //是否开放风险评级拉取
    ConfigKey openTrackriskRate = new ConfigKey("listen.switchparam.open_trackrisk_rate");
    //是否在播放页展示商品广告
    ConfigKey chaowanGoodsAdsInPlayerpage = new ConfigKey("listen.switchparam.chaowan_goods_ads_in_playerpage");
    //播放内核错误追踪
    ConfigKey trackPlayercoreError = new ConfigKey("listen.switchparam.track_playercore_error");

    ////////////// 播放相关开关 ///////////////
    //播放是否登录才能听
    ConfigKey playNeedLogin = new ConfigKey("listen.switchparam_play_need_login");
    //是否切换成支持多音轨的引擎
    ConfigKey playOpenGaltaRa = new ConfigKey("listen.switchparam.play.open_multi_audio");
    //播放时是否重新请求歌手接口
    ConfigKey playSingerRerequestApi = new ConfigKey("listen.switchparam.play.singer_rerequest_api");
    //播放时是否从数据库查歌手
    ConfigKey playSingerInDb = new ConfigKey("listen.switchparam.play.singer_in_db");
    //是否打印播放歌手信息log
    ConfigKey playSingerInfoLog = new ConfigKey("listen.switchparam.play.singer_info_log");
    //播放页调高音量引导开关
    ConfigKey playIncreaseVolumeGuide = new ConfigKey("listen.switchparam.play.increase_volume_guide");
    //自动暂停的阈值
    ConfigKey playAutoPauseThreshold = new ConfigKey("listen.play.auto_pause_threshold");
    //自动恢复播放的间隔
    ConfigKey playAutoResmuePlayInterval = new ConfigKey("listen.play.auto_resmue_play_interval");
    //自动暂停时是否发送apm
    ConfigKey playAutoPauseSendApm = new ConfigKey("listen.switchparam.play.auto_pause_send_apm");
    //切歌时自动进入播放页开关
    ConfigKey playAutoEnterPlayerpage = new ConfigKey("listen.switchparam.play.auto_enter_playerpage");
    //切歌时自动进入播放页页面黑名单
    ConfigKey playAutoEnterPlayerpageBlackids = new ConfigKey("listen.switchparam.play.auto_enter_playerpage_blackids");
    //自动定位的页面id
    ConfigKey autoLocatePageIds = new ConfigKey("listen.switchparam.auto_locate_page_ids");
    //播放出错，是否暂停队列
    ConfigKey playWhenErrorPause = new ConfigKey("listen.switchparam.play.when_error_pause");
    //设置临时缓存目录清理的间隔
    ConfigKey playClearMusicCacheInterval = new ConfigKey("listen.play.clear_music_cache.interval");
    //被拦截时是否继续播放
    ConfigKey playContinueWhenIntercept = new ConfigKey("listen.sampleparam.play.continue_when_intercept");
    //自动设置音乐缓存最大值
    ConfigKey playAutoSetMusicMaxCache = new ConfigKey("listen.play.auto.set_music_max_cache");
    //Tracker升级v5开关
    ConfigKey playTrackerUpgradeV5 = new ConfigKey("listen.switchparam.play.tracker_upgrade_v5");
    //歌单是否支持aod
    ConfigKey playAodPlaylist = new ConfigKey("listen.switchparam.play.aod_playlist");
    //播放配置化，是否自动跳转播放页
    ConfigKey playConfigAutoJumpPlayerpage = new ConfigKey("listen.sampleparam.play.config_auto_jump_playerpage");
    //音量增益
    ConfigKey playVolumeGain = new ConfigKey("listen.switchparam.play.volume_gain");
    /**
     * Dolby volume gain is its own key, separate from playVolumeGain.
     */
    ConfigKey playDolbyVolumeGain = new ConfigKey("listen.switchparam.play.dolby_volume_gain");
    //车载歌词优化间隔
    ConfigKey playLyricOptCarlyricInterval = new ConfigKey("listen.play.lyric.opt_carlyric_interval");
    //三方播放预缓存
    ConfigKey playThirdPreCache = new ConfigKey("listen.play.third_pre_cache");
    //无缝播放预缓存开关
    ConfigKey playSeamlessPreCache = new ConfigKey("listen.play.seamless.pre_cache");
    //播放页toast优化
    ConfigKey playToastOptPlayerPage = new ConfigKey("listen.play.toast.opt_player_page");
    //DSD USB播放
    ConfigKey playDsdUsbPlay = new ConfigKey("listen.play.dsd.usb_play");
    //远程播放设备失联提示弹窗
    ConfigKey playRemoteDieHint = new ConfigKey("listen.play.remote_die_hint");
    //音频焦点延迟时间
    ConfigKey playAudiofocusDelayTime = new ConfigKey("listen.play.audiofocus.delay.time");
    //判断文件是否完整下载的阀值（判断缓存大小与歌曲文件完整大小的百分比）
    ConfigKey playCheckCachePercent = new ConfigKey("listen.play.check.cache.percent");
    //判断歌曲是否被截取的阀值
    ConfigKey playCheckSongDuration = new ConfigKey("listen.play.check.song.duration");
    //判断播放歌曲实际品质跟图标品质是否不一致
    ConfigKey playCheckSongQuality = new ConfigKey("listen.play.check.song_quality");
    //判断播放歌曲音频是否被截断
    ConfigKey playCheckSongInvalidCut = new ConfigKey("listen.play.check.song_invalid_cut");
    //下一首歌曲缓存
    ConfigKey playNextSongCache = new ConfigKey("listen.play.next.song.cache");
    //当歌曲品质不存在，设置的默认品质
    ConfigKey playQualityDefaultBitrate = new ConfigKey("listen.play.quality.default.bitrate");
    //静音时暂停
    ConfigKey switchPlayMutePause = new ConfigKey("listen.switch.play.mute_pause");
    //优化播放队列
    ConfigKey switchPlayOptPlayQueue = new ConfigKey("listen.switch.play.opt_play_queue");
    //播放队列分批处理
    ConfigKey switchPlayPlayQueueBatch = new ConfigKey("listen.switch.play.play_queue_batch");
    //是否开启ogg格式播放
    ConfigKey switchPlayOpenOgg = new ConfigKey("listen.switch.play.open_ogg");
    //播放监控apm间隔
    ConfigKey playMonitorApmInterval = new ConfigKey("listen.play.monitor.apm.interval");

    //播放器buffer优化
    ConfigKey audioPlayerFirstBufferOptimize = new ConfigKey("listen.otherparam.audio.player_first_buffer_optimize");
    /**
     * The audio and book second-buffer settings are parallel keys. Changing one does not affect
     * the other.
     */
    ConfigKey audioPlayerSecondBufferOptimize = new ConfigKey("listen.otherparam.audio.player_second_buffer_optimize");
    /**
     * This key uses the "book" segment and pairs with audioPlayerSecondBufferOptimize.
     */
    ConfigKey bookPlayerSecondBufferOptimize = new ConfigKey("listen.otherparam.book.player_second_buffer_optimize");
    // hd 首buffer优化开关
    ConfigKey audioPlayerHdFirstBufferOptimize = new ConfigKey("listen.otherparam.audio.player_hd_first_buffer_optimize");
    //高品质歌曲头部下载秒数
    ConfigKey songHdDownloadHeadSeconds = new ConfigKey("listen.otherparam.song.hd_download_head_seconds");
    //歌曲品质头部下载秒数
    ConfigKey songQualityDownloadHeadSeconds = new ConfigKey("listen.otherparam.song.quality_download_head_seconds");
    //课程品质头部下载秒数
    ConfigKey bookQualityDownloadHeadSeconds = new ConfigKey("listen.otherparam.book.quality_download_head_seconds");
    ////////// 非cdn高峰使用时段 //////////
    ConfigKey songNonCdnPeakUsagePeriod = new ConfigKey("listen.otherparam.song.non_cdn_peak_usage_period");
    /**
     * The song and book peak-usage periods are separate keys, mirroring the audio/book split
     * above.
     */
    ConfigKey bookNonCdnPeakUsagePeriod = new ConfigKey("listen.otherparam.book.non_cdn_peak_usage_period");
    //无缝播放
    ConfigKey playerSeamlessplay = new ConfigKey("listen.otherparam.player.seamlessplay");
    //实时播放配置开关
    ConfigKey realtimeListenPlayConfig = new ConfigKey("realtime.listen.switch.play.config");

    //是否开启释放oom
     ConfigKey localOpenReleaseOom = new ConfigKey("listen.switch.local.open_release_oom");
    //本地音乐开机自动扫描
    ConfigKey localAutoScanBoot = new ConfigKey("listen.switch.local.auto_scan_boot");
    //本地音乐oom的bi采样
    ConfigKey localSampleOomBi = new ConfigKey("listen.switch.local.sample_oom_bi");
    /**
     * The player buffer BI key sits under "listen.otherparam", not under the "listen.switch.local"
     * keys declared just before it.
     */
    ConfigKey playerBufferBi = new ConfigKey("listen.otherparam.player_buffer_bi");

    /**
     * The queue size limit is read from its own key under "listen.play.queue".
     */
    ConfigKey playQueueMaxQueueCount = new ConfigKey("listen.play.queue.max_queue_count");
    //播放全部apm开关
    ConfigKey playallApm = new ConfigKey("listen.switch.playall.apm");
    //是否开启mgg播放
    ConfigKey switchPlayOpenMgg = new ConfigKey("listen.switch.play.open_mgg");
    //下载重试的错误码
    ConfigKey downloadRepeatErrorcode = new ConfigKey("listen.otherparam.download.repeat.errorcode");
    //下载失败重试间隔
    ConfigKey downloadRepeatFailInterval = new ConfigKey("listen.download.repeat.fail.interval");
}
