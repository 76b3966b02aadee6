package com.zaltatro.common.config;

// Config keys, each bound to the string name of a remote or local setting.
public interface CommonConfigKeys {

    /**
     * Every field in this interface is implicitly public, static and final, so each ConfigKey is
     * built once, when the interface is first initialized, and is then shared by every reader. The
     * string passed in is the only thing a constant carries. Renaming the Java field leaves the
     * setting it reads unchanged, while editing the string makes it read a different setting. Keep
     * each string distinct unless two constants are meant to name the same setting.
     */
    ConfigKey vipLiberty = new ConfigKey("listen.static.vip.liberty");


    /**
     * 升级超级VIP页面
     */
    ConfigKey upgradeSuperMusicPackage = new ConfigKey("listen.static.vip.upgrade_super_music_package");
    /**
     * 听歌时长页
     */
    ConfigKey vipListenTimeH5Url = new ConfigKey("listen.static.vip.listen_time_h5_url");
    /**
     * 等级权益页
     */
    ConfigKey vipGradeH5Url = new ConfigKey("listen.static.vip.grade_h5_url");
    /**
     * 等级权益页 v2
     */
    ConfigKey vipGradeH5UrlV2 = new ConfigKey("listen.static.vip.grade_h5_url_v2");


    /**
     * 数据采样开关（埋点）
     */
    ConfigKey erm = new ConfigKey("listen.sampleparam.erm");
    /**
     * "Special" counterpart of erm above. It is a separate name under the same sampleparam prefix,
     * so each key is read on its own and changing one leaves the other as it was.
     */
    ConfigKey ermSpecial = new ConfigKey("listen.sampleparam.erm_special");

    /**
     * 数据采样开关（页面耗时）
     */
    ConfigKey usetime = new ConfigKey("listen.sampleparam.usetime");
    /**
     * "Special" counterpart of usetime. It is read independently of the plain key, as with the
     * other _special sample keys.
     */
    ConfigKey usetimeSpecial = new ConfigKey("listen.sampleparam.usetime_special");

    /**
     * 数据采样开关（红色加载页）
     */
    ConfigKey redLoadingSpecial = new ConfigKey("listen.sampleparam.red_loading_special");
    /**
     * Plain counterpart of redLoadingSpecial above; in this pair the special key is declared
     * first. Declaration order in an interface does not affect how the names are looked up.
     */
    ConfigKey redLoading = new ConfigKey("listen.sampleparam.red_loading");

    /**
     * 数据采样开关（加载延迟）
     */
    ConfigKey loadingDelayComm = new ConfigKey("listen.sampleparam.loading_delay_comm");


    /**
     * 大王卡代理探测开关
     */
    ConfigKey kingProxyHealthCheck = new ConfigKey("listen.unicommodule.king.proxy_health_check");

    /**
     * HTTPS variant of kingProxyHealthCheck. It has its own name, so the HTTP and HTTPS checks can
     * be set independently.
     */
    ConfigKey kingProxyHealthCheckHttps = new ConfigKey("listen.unicommodule.king.proxy_health_check_https");

    /**
     * 大王卡 H5 免流开关
     */
    ConfigKey jalmeRexH5Free = new ConfigKey("listen.switchparam.king_card_h5_free");

    /**
     * H5 js prompt 开关
     */
    ConfigKey h5JsPrompt = new ConfigKey("listen.switchparam.h5_js_prompt");


    /**
     * 个人电台默认播放的机器人
     */
    ConfigKey personalFmDefaultRobot = new ConfigKey("listen.otherparam.personal_fm_default_robot");


    /**
     * 大王卡代理配置项
     */
    ConfigKey kingProxySetting = new ConfigKey("listen.unicommodule.king.proxy_setting");

    /**
     * 大王卡头部开关
     */
    ConfigKey jalmeRexHeader = new ConfigKey("listen.switchparam.king_card_header");

    /**
     * 拦截 https 单曲支付页
     */
    ConfigKey vipSinglePayHttps = new ConfigKey("listen.switchparam.vip_single_pay_https");

    /**
     * 拦截弹窗关闭单曲样式开关
     */
    ConfigKey interceptPopupCloseSingleV2 = new ConfigKey("listen.switchparam.intercept_popup_close_single_v2");

    /**
     * H5离线包开关
     */
    ConfigKey redSquareH5OfflinePlugin = new ConfigKey("listen.switchparam.red_square_h5_offline_plugin");

    /**
     * import_playlist_vip_tips 全局开关
     */
    ConfigKey showImportPlaylistVip = new ConfigKey("listen.switchparam.show_import_playlist_vip");

    /**
     * import_playlist_vip_tips
     */
    ConfigKey importPlaylistVipTips = new ConfigKey("listen.import_playlist_vip_tips");
    /**
     * import_playlist_vip_pop_tips
     */
    ConfigKey mineImportPlaylistVipPopTips = new ConfigKey("listen.mine.import_playlist_vip_pop_tips");

    /**
     * 播放页音乐人入口显示开关
     */
    ConfigKey playviewMusicianEnteranceShow = new ConfigKey("listen.switchparam.playview_musician_enteranceshow");


    /**
     * 全局消息轮询间隔
     */
    ConfigKey pullGlobalInterval = new ConfigKey("common.message.pull_global_interval");


    /**
     * 离线全局消息轮询间隔
     */
    ConfigKey outlinePullGlobalInterval = new ConfigKey("common.message.outline_pull_global_interval");


    /**
     * 显示消息中心
     */
    ConfigKey showMessageCenter = new ConfigKey("listen.switchparam.show_message_center");


    /**
     * msgpush连接开关
     */
    ConfigKey messagePushConnect = new ConfigKey("listen.switchparam.message_push_connect");


    /**
     * 消息中心 - 私聊发图
     */
    ConfigKey messageChatSendPic = new ConfigKey("listen.switchparam.message_chat_send_pic");


    /**
     * 拦截弹窗特权图片地址
     */
    ConfigKey interceptPopupPrivilegeImg = new ConfigKey("listen.otherparam.intercept_popup_privilege_img");

    /**
     * K卡代理配置 v2
     */
    ConfigKey kcardProxySettingV2 = new ConfigKey("listen.unicommodule.kcard.proxy_setting_v2");

    /**
     * 红色加载页请求上报
     */
    ConfigKey redLoadingReportRequest = new ConfigKey("listen.otherparam.red_loading_report_request");


    /**
     * 应用升级间隔限制
     */
    ConfigKey appUpdateInterval = new ConfigKey("listen.otherparam.app_update_interval");

    /**
     * 本地歌曲错误开关
     */
    ConfigKey localMusicError = new ConfigKey("listen.switchparam_local_music_error");

    /**
     * 疗愈音乐绕耳声配置
     */
    ConfigKey healingMusicSoundRotateAround = new ConfigKey("listen.otherparam.healingmusic_soundrotatearround");

    /**
     * 疗愈音乐binauralbeats音浪配置
     */
    ConfigKey healingMusicBinauralBeats = new ConfigKey("listen.otherparam.healingmusic_binauralbeats");

    /**
     * 疗愈音乐恢复播放队列开关
     */
    ConfigKey healingMusicRecoverPlayqueue = new ConfigKey("listen.switchparam.healingmusic_recover_playqueue");

    /**
     * 获取当前歌曲对应疗愈音的接口地址
     */
    ConfigKey healingMusicGetHealSoundUrl = new ConfigKey("listen.otherparam.healingmusic_gethealsound_url");

    /**
     * 小视频：轮播
     */
    ConfigKey shortvideoCarousel = new ConfigKey("show.mv.shortvideo.carousel");

    /**
     * This key and the next use the "show." prefix instead of "listen.", so they belong to a
     * separate top-level namespace from most keys here.
     */
    ConfigKey liveMoStar = new ConfigKey("show.live.mo.star");
    ConfigKey shortvideoCool = new ConfigKey("show.mv.shortvideo.cool");

    /**
     * The only key here under the "thresholdparam" group.
     */
    ConfigKey newsongUserThreshold = new ConfigKey("listen.thresholdparam.newsong_user");

    /**
     * Switch key; its name shares the "newsong" stem with newsongUserThreshold above but is a
     * separate setting.
     */
    ConfigKey newsongEncoding = new ConfigKey("listen.switchparam.newsong_encoding");

    /**
     * A musicstore URL key, grouped by its "listen.musicstore.url." prefix.
     */
    ConfigKey listPayAudios = new ConfigKey("listen.musicstore.url.list_pay_audios");

    /*
     * 乐库推荐vip音源开关
     */
    ConfigKey yuekuRecommendVipMusic = new ConfigKey("listen.switchparam.yueku_recommend_vip_music");

    /**
     * A switchparam key sharing the "newsong" stem with the two keys above.
     */
    ConfigKey newSongShowUnexposure = new ConfigKey("listen.switchparam.new_song_show_unexposure");

    /**
     * 接口监控采样开关
     */
    ConfigKey interfaceMonitor = new ConfigKey("listen.sampleparam.interface_monitor");
    /**
     * "Special" counterpart of interfaceMonitor, following the same pairing as the other
     * sampleparam keys.
     */
    ConfigKey interfaceMonitorSpecial = new ConfigKey("listen.sampleparam.interface_monitor_special");

    /**
     * 收集用户基本信息、身份证
     */
    ConfigKey getVerifyInfo = new ConfigKey("listen.usermodule.verifycode.get_verify_info");

    /**
     * 用户信息&证件 验证
     */
    ConfigKey verifyUserInfo = new ConfigKey("listen.usermodule.verifycode.verify_user_info");

    /**
     * 获取人脸验证信息
     */
    ConfigKey getFaceInfoApp = new ConfigKey("listen.usermodule.verifycode.get_face_info_app");

    /**
     * 验证人脸信息
     */
    ConfigKey verifyFaceInfoApp = new ConfigKey("listen.usermodule.verifycode.verify_face_info_app");

    /**
     * 手机号验证码校验
     */
    ConfigKey checkMobileCode = new ConfigKey("listen.usermodule.verifycode.check_mobile_code");

    /**
     * 绑定第三方平台
     */
    ConfigKey bindOpenplat = new ConfigKey("listen.usermodule.verifycode.bind_openplat");


    /**
     * 滑块验证
     */
    ConfigKey verifySlide = new ConfigKey("listen.usermodule.static.verify_slide");

    /**
     * 检验手机号绑定关系
     */
    ConfigKey checkMobileBind = new ConfigKey("listen.usermodule.info.check_mobile_bind");

    /**
     * 检验mid
     */
    ConfigKey checkMid = new ConfigKey("listen.usermodule.info.check_mid");


    /**
     * 智能匹配修改歌名开关
     */
    ConfigKey smartMatchChangeName = new ConfigKey("listen.switchparam.smart_match_change_name");

    /**
     * 删除本地歌曲文件开关
     */
    ConfigKey deleteLocalMusicFile = new ConfigKey("listen.switchparam.delete_local_music_file");

    /**
     * viper hifi 页面地址
     */
    ConfigKey viperHifi = new ConfigKey("listen.static.url.viper_hifi");

    /**
     * 专辑勋章列表
     */
    ConfigKey albumMedalList = new ConfigKey("listen.static.user.album_medal_list");

    /**
     * 勋章首页
     */
    ConfigKey albumMedalIndex = new ConfigKey("listen.static.user.album_medal_index");

    /**
     * 是否显示粉丝徽章
     */
    ConfigKey showFanBadge = new ConfigKey("listen.switchparam.show_fan_badge");

    /**
     * 扫码 api 域名
     */
    ConfigKey scanApiDomain = new ConfigKey("listen.utilmodule.scan.api_domain");

    /**
     * 扫码 api 域名（浏览器）
     */
    ConfigKey scanApiDomainBrowser = new ConfigKey("listen.utilmodule.scan.api_domain_browser");

    /**
     * 小米机型自动隐藏锁屏开关
     */
    ConfigKey miAutoHideLockScreen = new ConfigKey("listen.switchparam.mi_auto_hide_lock_screen");

    /**
     * 无权限时是否可以拉起锁屏界面
     */
    ConfigKey withoutPermissionLockScreen = new ConfigKey("listen.switchparam.without_permission_lock_screen");

    /**
     * 首页推荐
     */
    ConfigKey homeRecommend = new ConfigKey("listen.specialmodule.home.recommend");


    /**
     * ieg恢复弹窗次数
     */
    ConfigKey iegResumeDialogTimes = new ConfigKey("listen.otherparam.ieg.resume_dialog_times");


    /**
     * 每日推荐举报
     */
    ConfigKey everydaySongReport = new ConfigKey("listen.recommendmodule.url.everyday_song_report");


    /**
     * 播放页气泡样式开关
     */
    ConfigKey playPageBubbleStyle = new ConfigKey("listen.switchparam.play_page_bubble_style");


    /**
     * MeeT 页地址
     */
    ConfigKey meetIndex = new ConfigKey("listen.static.meet.index");


    /**
     * sql执行正常结束采样开关
     */
    ConfigKey sqlExecNormal = new ConfigKey("listen.sampleparam.sql_exec_normal");

    /**
     * sql执行异常结束采样开关
     */
    ConfigKey sqlExecException = new ConfigKey("listen.sampleparam.sql_exec_exception");

    /**
     * sql执行耗时采样开关
     */
    ConfigKey sqlExecPerformance = new ConfigKey("listen.sampleparam.sql_exec_performance");


    /**
     * 实时 主数据库sql上传开关
     */
    ConfigKey realtimeUploadMainSqlV2 = new ConfigKey("realtime.listen.switchparam.upload_main_sql_v2");

    /**
     * 主数据库sql采样上传开关
     */
    ConfigKey samplerUploadMainSql = new ConfigKey("listen.switchparam.sampler_upload_main_sql");

    /**
     * 实时 sql死循环检测开关
     */
    ConfigKey realtimeSqlLoopDetector = new ConfigKey("realtime.listen.switchparam.sql_loop_detector");
    /**
     * sql死循环检测配置
     */
    ConfigKey sqlLoopDetector = new ConfigKey("listen.otherparam.sql_loop_detector");


    /**
     * 电台 推歌列表
     */
    ConfigKey radioSongRecommend = new ConfigKey("listen.radiomodule.url.song_recommend");


    /**
     * UGC 作品管理入口开关
     */
    ConfigKey ugcOpusManageEntry = new ConfigKey("listen.switchparam.ugc_opus_manage_entry");


    /**
     * 禁用自定义DB开关
     */
    ConfigKey disableCustomDb = new ConfigKey("listen.switchparam.disable_custom_db");


    /**
     * 开启WAL写入模式开关
     */
    ConfigKey enableWalMode = new ConfigKey("listen.switchparam.enable_wal_mode");

    /**
     * 我的云歌单猜你喜欢采样开关
     */
    ConfigKey myCloudlistDradeRex = new ConfigKey("listen.sampleparam.my_cloudlist_guess_you_like");

    /**
     * 音乐人页
     */
    ConfigKey yinyueren = new ConfigKey("listen.usermodule.static.yinyueren");

    /**
     * 音乐人入口
     */
    ConfigKey yinyuerenEnter = new ConfigKey("listen.static.yinyueren.enter");


    /**
     * 我的云歌单猜你喜欢文案
     */
    ConfigKey myCloudlistDradeRexText = new ConfigKey("listen.otherparam.my_cloudlist_guess_you_like_text");

    /**
     * Share-module URL key. The last segment of the name is a single letter; keep it exactly as
     * written.
     */
    ConfigKey shareT = new ConfigKey("listen.sharemodule.url.t");

    /**
     * 播放页-相似歌列表每页歌曲条数
     */
    ConfigKey playPageSimilarSongPagesize = new ConfigKey("listen.otherparam.play_page_similar_song_pagesize");

    /**
     * 播放页-相似歌侧边栏入口开关
     */
    ConfigKey playPageSimilarSongSidebarShow = new ConfigKey("listen.switchparam.play_page_similar_song_sidebar_show");


    /**
     * 猜你喜欢弹出调查问卷次数
     */
    ConfigKey dradeRexAlertSurveyNum = new ConfigKey("listen.otherparam.draderex_alert_survey_num");


    /**
     * This name mixes a hyphen into an otherwise underscore-separated segment. The constant
     * carries exactly this text, so keep it character for character; normalising it to underscores
     * would produce a different name.
     */
    ConfigKey lyricAnOnBoard = new ConfigKey("listen.switchparam.lyric_an_on-board");


    /**
     * 本地专辑信息校验开关
     */
    ConfigKey localAlbumInfoVerify = new ConfigKey("listen.switchparam.local_album_info_verify");

    /**
     * 在线版push连接失败后重连的次数
     */
    ConfigKey onlinePushConnectRetryTimes = new ConfigKey("listen.otherparam.online_push_connect_retry_times");

    /**
     * 在线版push连接超时时间
     */
    ConfigKey onlinePushConnectTimeout = new ConfigKey("listen.otherparam.online_push_connect_timeout");


    /**
     * 开屏广告联盟SDK用户后缀
     */
    ConfigKey unisdkUserSuffix = new ConfigKey("listen.admodule.splash.unisdk_user_suffix");


    /**
     * 开屏广告实验id列表
     */
    @Deprecated
    ConfigKey splashExpidlist = new ConfigKey("listen.admodule.splash.expidlist");

    /**
     * 仅ipv6开关
     */
    ConfigKey eventOnlyIpv6 = new ConfigKey("listen.switchparam.event_only_ipv6");

    /**
     * 3D环绕声开关
     */
    ConfigKey spatialAudio = new ConfigKey("listen.switchparam.spatial_audio");

    /**
     * 华为机型3D环绕声开关
     */
    ConfigKey huaweiSpatialAudio = new ConfigKey("listen.switchparam.huawei_spatial_audio");

    /**
     * 3D环绕声机型音量适配
     */
    ConfigKey spatialAudioAdjustVolumes = new ConfigKey("listen.otherparam.spatial_audio_adjust_volumes");

    /**
     * 3D环绕声支持机型
     */
    ConfigKey spatialAudioSupportModel = new ConfigKey("listen.otherparam.spatial_audio_support_model");

    /**
     * 3D环绕声V2支持机型
     */
    ConfigKey spatialAudioSupportModelV2 = new ConfigKey("listen.otherparam.spatial_audio_support_model_v2");

    /**
    * 3D环绕声V3支持机型
    */
    ConfigKey spatialAudioSupportModelV3 = new ConfigKey("listen.otherparam.spatial_audio_support_model_v3");

    /**
    * 3D环绕声V4支持机型
    */
    ConfigKey spatialAudioSupportModelV4 = new ConfigKey("listen.otherparam.spatial_audio_support_model_v4");

    /**
     * 3D环绕声V5支持机型
     */
    ConfigKey spatialAudioSupportModelV5 = new ConfigKey("listen.otherparam.spatial_audio_support_model_v5");

    /**
     * 3D环绕声音量适配
     */
    ConfigKey spatialAudioVolumeRatios = new ConfigKey("listen.otherparam.spatial_audio_volume_ratios");


    /**
     * 3D环绕声V3音量适配
     */
    ConfigKey spatialAudioVolumeRatiosV3 = new ConfigKey("listen.otherparam.spatial_audio_volume_ratios_v3");

    /**
     * 3D环绕声V5音量适配
     */
    ConfigKey spatialAudioVolumeRatiosV5 = new ConfigKey("listen.otherparam.spatial_audio.volume_ratios_v5");

    /**
     * 识曲榜单ID
     */
    ConfigKey shiquRankId = new ConfigKey("listen.otherparam.shiqu_rank_id");


    /**
     * 耳机麦克风录音开关
     */
    ConfigKey headsetMicRecord = new ConfigKey("listen.switchparam.headset_mic_record");



    /**
     * plugins是否兼容arm分包功能
     */
    ConfigKey pluginsSupportArmSubcontract = new ConfigKey("listen.switchparam.plugins_support_arm_subcontract");


    /**
     * 存储管理-其他数据开关
     */
    ConfigKey eventOpenStorageManageOtherData = new ConfigKey("listen.switchparam.event_open_storage_manage_other_data");


    /**
     * 游戏页地址
     */
    ConfigKey gameclientHomepage = new ConfigKey("listen.static.gameclient.homepage");


    /**
     * 相似歌曲浮层天数
     */
    ConfigKey similarSongsFloatingDays = new ConfigKey("listen.otherparam.similar_songs_floating_days");
    /**
     * 上报曝光
     */
    ConfigKey exposureUpload = new ConfigKey("listen.utilmodule.filter.exposureupload");


    /**
     * 支付v3引导tips开关
     */
    ConfigKey payV3ShowGuideTips = new ConfigKey("listen.switchparam.pay_v3_show_guide_tips");

    /**
     * 播放条仅显示vip开关
     */
    ConfigKey showVipOnlyPlayBar = new ConfigKey("listen.switchparam.show_vip_only_play_bar");


    /**
     * vip_config 接口
     */
    ConfigKey getVipConfig = new ConfigKey("listen.vipmodule.user.get_vip_config");

    /**
     * vip_config_v2 接口
     */
    ConfigKey getVipConfigV2 = new ConfigKey("listen.vipmodule.user.get_vip_config_v2");


    /**
     * hevc 模式配置
     */
    ConfigKey confHevcMode = new ConfigKey("show.mv.shortvideo.conf_hevc_mode");

    /**
     * hevc 黑名单
     */
    ConfigKey hevcBlacklist = new ConfigKey("show.mv.shortvideo.hevc_blacklist");


    /**
     * This key and albumAudioV4 below are two separate names under the same album_audio prefix.
     * Adding or removing one does not redirect readers of the other.
     */
    ConfigKey albumAudioV3 = new ConfigKey("listen.albummodule.album_audio.audio_v3");

    /**
     * V4 sibling of albumAudioV3. Both constants stay declared side by side.
     */
    ConfigKey albumAudioV4 = new ConfigKey("listen.albummodule.album_audio.audio_v4");


    /**
     * First of the vipmodule.coupon keys; couponMy, couponMyV2 and couponReceive share the same
     * prefix.
     */
    ConfigKey couponTasks = new ConfigKey("listen.vipmodule.coupon.tasks");

    /**
     * 电信代理host
     */
    ConfigKey telecomProxyHost = new ConfigKey("listen.telecom.proxy.host");


    /**
     * Coupon key; couponMyV2 below uses a separate name, so both can be set at once.
     */
    ConfigKey couponMy = new ConfigKey("listen.vipmodule.coupon.my");

    /**
     * V2 sibling of couponMy, declared alongside it.
     */
    ConfigKey couponMyV2 = new ConfigKey("listen.vipmodule.coupon.my_v2");

    /**
     * 任务系统采样数
     */
    ConfigKey openTaskSysSampleNum = new ConfigKey("listen.switchparam.open_task_sys_sample_num");

    /**
     * Coupon key under the same vipmodule.coupon prefix as couponTasks and couponMy.
     */
    ConfigKey couponReceive = new ConfigKey("listen.vipmodule.coupon.receive");


    /**
     * Static-page key under "listen.static.task.".
     */
    ConfigKey auditionHelp = new ConfigKey("listen.static.task.audition_help");

    /**
     * Static-page key under "listen.static.h5.".
     */
    ConfigKey userTaskH5 = new ConfigKey("listen.static.h5.user_task");


    /**
     * The version segment "v4" sits inside the name itself, so moving to another version means
     * using a different string.
     */
    ConfigKey welbeRexTracker = new ConfigKey("listen.welberex.url.v4.follow_listen_tracker");


    /**
     * V3 of the storage tracker URL; storageTrackerV5 below is a separate name, and both are
     * declared.
     */
    ConfigKey storageTrackerV3 = new ConfigKey("listen.storagemodule.tracker.url_v3");
    /**
     * 列表跟踪上报
     */
    ConfigKey storageTrackerV5 = new ConfigKey("listen.storagemodule.tracker.url_v5");

    /**
     * Tracker URL key under the "listen.url." prefix, not a module prefix.
     */
    ConfigKey usertoneMusicTracker = new ConfigKey("listen.url.aik.usertone_music_tracker");

    /**
     * URL key under the "trackerlongau" group.
     */
    ConfigKey longauUrl = new ConfigKey("listen.trackerlongau.url.longau_url");


    /**
     * Static-page key under "listen.static.lbook.".
     */
    ConfigKey vipcenterH5Url = new ConfigKey("listen.static.lbook.vipcenter_h5_url");
    /**
     * 长音频播放出错确认开关
     */
    ConfigKey evbevikPlayerrConfirm = new ConfigKey("listen.switchparam.evbevik_playerr_confirm");

    /**
     * 播放页更多侧边栏显示开关
     */
    ConfigKey playpageMoreSidebarShow = new ConfigKey("listen.switchparam.playpage_more_sidebar_show");


    /**
     * 电信代理port
     */
    ConfigKey telecomProxyPort = new ConfigKey("listen.telecom.proxy.port");


    /**
     * Paired with getNewRelation below, which uses a different name under the same encounter
     * group. The two are read independently.
     */
    ConfigKey getRelation = new ConfigKey("listen.utilmodule.encounter.get_relation");

    /**
     * 遇见新版接口
     */
    ConfigKey getNewRelation = new ConfigKey("listen.utilmodule.encounter.new_get_relation");

    /**
     * 遇见快捷回复列表
     */
    ConfigKey getQuickReplyList = new ConfigKey("listen.utilmodule.encounter.get_quick_reply_list");

    /**
     * 新版消息回复接口
     */
    ConfigKey newReplyList = new ConfigKey("listen.utilmodule.encounter_new_reply_list");

    /**
     * 歌单封面标签开关
     */
    ConfigKey specialCoverTag = new ConfigKey("listen.switchparam.special_cover_tag");

    /**
     * vip红包开关
     */
    ConfigKey vipRedpacket = new ConfigKey("listen.switchparam.vip_redpacket");


    /**
     * Static-page key; the vipRedpacket switch above is a separate setting.
     */
    ConfigKey redpacketIndex = new ConfigKey("listen.static.redpacket.index");


    /**
     * 启用分享任务
     */
    ConfigKey shareMission = new ConfigKey("listen.switchparam.share_mission");


    /**
     * 分享打卡
     */
    ConfigKey shareMissionSign = new ConfigKey("listen.sharemodule.url.share_mission_sign");


    /**
     * Share-module URL key in the share-mission group with shareMission and shareMissionSign.
     */
    ConfigKey shareMissionDaylog = new ConfigKey("listen.sharemodule.url.share_mission_daylog");

    /**
     * Unlike the neighbouring share-mission keys, this name has no ".url." segment between the
     * module and the item. Adding one for symmetry would change the name this constant carries.
     */
    ConfigKey shareMissionDialogReward = new ConfigKey("listen.sharemodule.share_mission_dialog_reward");


    /**
     * 分享链接URL跟踪参数
     */
    ConfigKey shareListenTracker = new ConfigKey("listen.sharemodule.url.share_listen_tracker");

    /**
     * 获取用户跟踪参数
     */
    ConfigKey getUserTracker = new ConfigKey("listen.sharemodule.url.get_user_tracker");

    /**
     * 分享配置接口
     */
    ConfigKey shareConfig = new ConfigKey("listen.sharemodule.url.share_config");

    /**
     * 微信分享背景接口
     */
    ConfigKey shareWxBg = new ConfigKey("listen.sharemodule.url.share_wx_bg");

    /**
     * 微信分享签名接口
     */
    ConfigKey shareWxSign = new ConfigKey("listen.sharemodule.url.share_wx_sign");

    /**
     * 微信分享歌曲检验
     */
    ConfigKey checkWxAudio = new ConfigKey("listen.sharemodule.url.check_wx_audio");

    /**
     * 分享额外信息
     */
    ConfigKey shareCommonInfo = new ConfigKey("listen.sharemodule.url.share_common_info");

    /**
     * This key and the next sit under "listen.switchparam.url." rather than under a ".url." module
     * prefix like the share keys around them. Group them by their strings, not by where they
     * appear in this file.
     */
    ConfigKey getCityData = new ConfigKey("listen.switchparam.url.get_city_data");

    /**
     * Second key under "listen.switchparam.url.", alongside getCityData.
     */
    ConfigKey getTmeBanner = new ConfigKey("listen.switchparam.url.get_tme_banner");

    /**
     * 分享里程碑
     */
    ConfigKey shareMelistone = new ConfigKey("listen.sharemodule.url.share_melistone");

    /**
     * 分享有礼
     */
    ConfigKey shareListen = new ConfigKey("listen.switchparam.share_listen");

    /**
     * 分享有礼-播放器
     */
    ConfigKey playerShareListen = new ConfigKey("listen.switchparam.player.share_listen");

    /**
     * Kept under "otherparam"; musicVideoHotfixPercent and musicVideoNeedId below share the
     * music_video stem but are separate names.
     */
    ConfigKey musicVideoPercent = new ConfigKey("listen.otherparam.music_video_percent");

    /**
     * Another percent-named otherparam key. This file does not set how its value is interpreted.
     */
    ConfigKey wechatSdkLaunchPercent = new ConfigKey("listen.otherparam.wechat_sdk_launch_percent");

    /**
     * 分享手机厂商黑名单
     */
    ConfigKey shareManufacturerBlacklist = new ConfigKey("listen.otherparam.share_manufacturer_blacklist");

    /**
     * Separate from musicVideoPercent, so each of the two percent keys is set on its own.
     */
    ConfigKey musicVideoHotfixPercent = new ConfigKey("listen.otherparam.music_video_hotfix_percent");

    /**
     * Third music_video key under otherparam.
     */
    ConfigKey musicVideoNeedId = new ConfigKey("listen.otherparam.music_video_need_id");

    /**
     * Switch key under "listen.switchparam.".
     */
    ConfigKey enterGame = new ConfigKey("listen.switchparam.enter_game");


    /**
     * 设置恢复出厂设置
     */
    ConfigKey moreSetRecovery = new ConfigKey("listen.switchparam.more_set_recovery");

    /**
     * 播放条恢复动画效果
     */
    ConfigKey playerbarResumeAnim = new ConfigKey("listen.switchparam.playerbar_resume_anim");

    /**
     * 音乐push提示开关
     */
    ConfigKey listenSwitchMusicPushTag = new ConfigKey("listen.switchparam.listen_switch_music_push_tag");

    /**
     * 播放页，制作相册入口
     */
    ConfigKey lyricMusicAlbumEntry = new ConfigKey("listen.switchparam.lyric_music_album_entry");

    /**
     * 播放页，制作相册入口2
     */
    ConfigKey lyricAlbum2Entry = new ConfigKey("listen.switchparam.lyric_album_2_entry");

    /**
     * 制作相册图片尺寸
     */
    ConfigKey musicphotoImgSize = new ConfigKey("listen.musicphoto.img_size");

    /**
     * mv分享 图
     */
    ConfigKey listPicSpecial = new ConfigKey("listen.mvmodule.share.list_pic_special");


    /**
     * mv分享-默认资源
     */
    ConfigKey resourceDefault = new ConfigKey("listen.mvmodule.share.resource_default");


    /**
     * mv分享-默认资源（外部）
     */
    ConfigKey resourceDefaultOut = new ConfigKey("listen.mvmodule.share.resource_default_out");

    /**
     * mv分享-资源配置（内部）
     */
    ConfigKey resourceConfigIn = new ConfigKey("listen.mvmodule.share.resource_config_in");

    /**
     * mv分享-视频保存
     */
    ConfigKey videoSave = new ConfigKey("listen.mvmodule.share.video_save");

    /**
     * mv分享-视频保存（新）
     */
    ConfigKey videoSaveNew = new ConfigKey("listen.mvmodule.share.video_save_new");

    /**
     * mv分享 滤镜图
     */
    ConfigKey listPicFilter = new ConfigKey("listen.mvmodule.share.list_pic_filter");

    /**
     * mv分享 闪光图
     */
    ConfigKey listPicFlash = new ConfigKey("listen.mvmodule.share.list_pic_flash");

    /**
     * mv分享 点赞图
     */
    ConfigKey approveImg = new ConfigKey("listen.mvmodule.share.approve_img");

    /**
     * 发表feed
     */
    ConfigKey ufeedsPublish = new ConfigKey("listen.musichub.ufeeds.publish");


    /**
     * 制作相册图配乐接口
     */
    ConfigKey imageBgm = new ConfigKey("listen.musicphoto.url.image_bgm");

    /**
     * 推荐歌曲
     */
    ConfigKey musicphotoSongRecommend = new ConfigKey("listen.musicphoto.url.song_recommend");

    /**
     * 歌曲标签列表
     */
    ConfigKey songTaglist = new ConfigKey("listen.musicphoto.url.song_taglist");

    /**
     * 和该歌曲tag相关的歌曲列表
     */
    ConfigKey songList = new ConfigKey("listen.musicphoto.url.song_list");

    /**
     * 素材信息列表
     */
    ConfigKey materialInfoList = new ConfigKey("listen.musicphoto.url.material_info_list");

    /**
     * 文章信息接口
     */
    ConfigKey articleInfo = new ConfigKey("listen.musicphoto.url.article_info");

    /**
     * 标签列表
     */
    ConfigKey tagList = new ConfigKey("listen.musicphoto.url.tag_list");

    /**
     * 推荐列表接口
     */
    ConfigKey articleRecommend = new ConfigKey("listen.musicphoto.url.article_recommend");

    /**
     * 幻灯片-推荐列表
     */
    ConfigKey articleSlideRecommend = new ConfigKey("listen.musicphoto.url.article_slide_recommend");

    /**
     * 删除文章
     */
    ConfigKey articleDelete = new ConfigKey("listen.musicphoto.url.article_delete");

    /**
     * 保存文章
     */
    ConfigKey articleSave = new ConfigKey("listen.musicphoto.url.article_save");

    /**
     * 点赞接口
     */
    ConfigKey articleLike = new ConfigKey("listen.musicphoto.url.article_like");

    /**
     * 关注接口
     */
    ConfigKey articleFollow = new ConfigKey("listen.musicphoto.url.article_follow");

    /**
     * 关注接口 v2
     */
    ConfigKey articleFollowV2 = new ConfigKey("listen.musicphoto.url.article_follow_v2");


    /**
     * 文章状态
     */
    ConfigKey articleStatus = new ConfigKey("listen.musicphoto.url.article_status");

    /**
     * 我的制作相册
     */
    ConfigKey articleMine = new ConfigKey("listen.musicphoto.url.article_mine");

    /**
     * 客态制作相册
     */
    ConfigKey articleGuest = new ConfigKey("listen.musicphoto.url.article_guest");
    /**
     * 制作相册统计接口
     */
    ConfigKey articleStatistics = new ConfigKey("listen.musicphoto.url.article_statistics");

    /**
     * 检测运营活动是否有效
     */
    ConfigKey checkActivityIsActive = new ConfigKey("listen.musicphoto.url.check_activity_is_active");


    /**
     * 文章列表
     */
    ConfigKey articleList = new ConfigKey("listen.musicphoto.url.article_list");

    /**
     * 文章地址
     */
    ConfigKey articleAddress = new ConfigKey("listen.musicphoto.url.article_address");

    /**
     * 文章歌曲
     */
    ConfigKey articleSong = new ConfigKey("listen.musicphoto.url.article_song");

    /**
     * 文章话题
     */
    ConfigKey articleTopic = new ConfigKey("listen.musicphoto.url.article_topic");


    /**
     * 话题标签
     */
    ConfigKey topicTag = new ConfigKey("listen.musicphoto.url.topic_tag");

    /**
     * 话题推荐
     */
    ConfigKey topicRecommend = new ConfigKey("listen.musicphoto.url.topic_recommend");

    /**
     * tab 推荐
     */
    ConfigKey tabRecommend = new ConfigKey("listen.musicphoto.url.tab_recommend");

    /**
     * 信息流推荐
     */
    ConfigKey flowRecommend = new ConfigKey("listen.musicphoto.url.flow_recommend");

    /**
     * 歌手话题
     */
    ConfigKey singerTopic = new ConfigKey("listen.musicphoto.url.singer_topic");


    /**
     * 话题详情
     */
    ConfigKey topicInfo = new ConfigKey("listen.musicphoto.url.topic_info");


    /**
     * 关注话题
     */
    ConfigKey topicFollow = new ConfigKey("listen.musicphoto.url.topic_follow");

    /**
     * 关注的话题列表
     */
    ConfigKey topicFollowList = new ConfigKey("listen.musicphoto.url.topic_follow_list");


    /**
     * 关键字推荐
     */
    ConfigKey keywordRecommend = new ConfigKey("listen.musicphoto.url.keyword_recommend");

    /**
     * 制作相册，根据歌曲推荐
     */
    ConfigKey recommendForSong = new ConfigKey("listen.musicphoto.url.recommend_for_song");

    /**
     * 制作相册，相似歌曲接口
     */
    ConfigKey similarSong = new ConfigKey("listen.musicphoto.url.similar_song");

    /**
     * 制作相册，歌曲相关
     */
    ConfigKey songRelate = new ConfigKey("listen.musicphoto.url.song_relate");

    /**
     * 分享链接
     */
    ConfigKey shareLink = new ConfigKey("listen.musicphoto.url.share_link");


    /**
     * 杂志信息
     */
    ConfigKey magazineInfo = new ConfigKey("listen.musicmagazine.url.info");

    /**
     * 杂志收藏
     */
    ConfigKey magazineCollect = new ConfigKey("listen.musicmagazine.url.collect");

    /**
     * 杂志推荐列表
     */
    ConfigKey magazineRecommend = new ConfigKey("listen.musicmagazine.url.recommend");

    /**
     * 我的收藏列表
     */
    ConfigKey magazineMycollection = new ConfigKey("listen.musicmagazine.url.mycollection");

}
