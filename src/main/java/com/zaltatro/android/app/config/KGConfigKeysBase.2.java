package com.zaltatro.android.app.config;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;

/**
 * Every field here is implicitly public static final. Each holds a ConfigKey built once, when this
 * interface is first initialized. None of them is a compile-time constant, so the first use of any
 * field triggers that initialization and constructs all of them together. Initializing this
 * interface does not by itself initialize CommonConfigKeys. A field declared here with the same
 * name as one in CommonConfigKeys hides the inherited one. A class that also implements another
 * interface with a same-named field gets an ambiguous reference and must qualify it. The field
 * name is only a Java identifier; the string passed to ConfigKey is what differs between entries.
 */
public interface KGConfigKeysBase extends CommonConfigKeys {
    /**
     * 听书模块
     */
    /*听小说总时长*/
    ConfigKey valroVelTotalTime = new ConfigKey("listen.switchparam.read_novel_total_time");
    /*听小说广告延迟播放时间*/
    ConfigKey valroVelAdsDelayTime = new ConfigKey("listen.switchparam.read_novel_ads_delay_time");
    /*听小说阅读进度*/
    ConfigKey valroVelProgress = new ConfigKey("listen.switchparam.read_novel_progress");
    /*听小说广告延迟播放样式*/
    ConfigKey valroVelAdsDelayStyle = new ConfigKey("listen.switchparam.read_novel_ads_delay_style");
    /*小说播放记录最多记录多少本*/
    ConfigKey valroVelRecordMax = new ConfigKey("listen.read.novel.record_max");
    /*长音频播放天数*/
    ConfigKey evbeVikPlayDay = new ConfigKey("listen.switchparam.long_audio_play_day");
    /*长音频播放上传条数*/
    ConfigKey evbeVikUploadDataNum = new ConfigKey("listen.switchparam.long_audio_upload_data_num");
    /*读小说任务中心样式*/
    ConfigKey valroVelTaskCenterType = new ConfigKey("listen.switchparam.read_novel_task_center_type");
    /*读小说任务中心关闭时间*/
    ConfigKey novelTaskCenterCloseTime = new ConfigKey("listen.switchparam.novel_task_center_close_time");
    /*听书vip弹窗显示间隔时间*/
    ConfigKey audioVipShowIntervalTime = new ConfigKey("listen.switchparam.audio_vip_show_interval_time");
    /*听书上传最近播放限制*/
    ConfigKey audioRecentPlayUploadTime = new ConfigKey("listen.switchparam.audio_recent_play_upload_time");
    /*长音频大会员创建订单*/
    ConfigKey evbeVikBigVipCreateOrder = new ConfigKey("listen.switchparam.long_audio_big_vip_create_order");
    /*听书七天免费vip订单*/
    ConfigKey audioSevenFreeVipOrder = new ConfigKey("listen.switchparam.audio_seven_free_vip_order");
    /*书vip签约商品号*/
    ConfigKey audioBookvipSignProduct = new ConfigKey("listen.switchparam.audio_bookvip_sign_product");
    /*大会员时长*/
    ConfigKey evbeVikBigVipItemTime = new ConfigKey("listen.switchparam.long_audio_big_vip_item_time");
    /*详情页大会员时间*/
    ConfigKey evbeVikDetailVipTime = new ConfigKey("listen.switchparam.long_audio_detail_vip_time");
    /*检测用户是否使用过免费大会员的key*/
    ConfigKey evbeVikBigVipNumKey = new ConfigKey("listen.switchparam.long_audio_big_vip_num_key");
    /*检测用户在详情页是否领取过卡片的key*/
    ConfigKey longVipDetailCardNumKey = new ConfigKey("listen.switchparam.long_vip_detail_card_num_key");
    /*检测用户是否会员免费购买过书*/
    ConfigKey longVipFreeNumKey = new ConfigKey("listen.switchparam.long_vip_free_num_key");
    //书大会员自动续费协议地址
    ConfigKey evbeVikVipContinueUrl = new ConfigKey("listen.switchparam.long_audio_vip_continue_url");
    //书大会员协议地址
    ConfigKey evbeVikVipAgreementUrl = new ConfigKey("listen.switchparam.long_audio_vip_agreement_url");
    //书大会员总价格
    ConfigKey evbeVikVipTotalPrice = new ConfigKey("listen.switchparam.long_audio_vip_total_price");
    //长音频播放时间
    ConfigKey evbeVikPlayTime = new ConfigKey("listen.switchparam.long_audio_play_time");
    //长音频播放流程时间
    ConfigKey evbeVikPlayFlowTime = new ConfigKey("listen.switchparam.long_audio_play_flow_time");
    /**
     * This key is under "listen.switchparam" like the keys above it. The next two use the
     * "listen.read_novel.url" prefix instead.
     */
    ConfigKey evbeVikInsertRecentIds = new ConfigKey("listen.switchparam.long_audio_insert_recent_ids");
    /**
     * The next key extends this one's text with "_code". The two are distinct entries and must
     * stay distinct strings.
     */
    ConfigKey valroVelUrlTicket = new ConfigKey("listen.read_novel.url.ticket");
    ConfigKey valroVelUrlTicketCode = new ConfigKey("listen.read_novel.url.ticket_code");
    //小说送票弹窗样式
    ConfigKey novelTicketDialogStyle = new ConfigKey("listen.switchparam.novel_ticket_dialog_style");
    //读小说tab样式
    ConfigKey valroVelTabnameStyle = new ConfigKey("listen.switchparam.read_novel_tabname_style");
    //读小说icon样式
    ConfigKey valroVelIconnameStyle = new ConfigKey("listen.switchparam.read_novel_iconname_style");
    //听书免费名称样式
    ConfigKey evbeVikFreeNameStyle = new ConfigKey("listen.switchparam.long_audio_free_name_style");
    //小说标签样式
    ConfigKey novelTagIdStyle = new ConfigKey("listen.switchparam.novel_tag_id_style");
    //听书搜索分区样式
    ConfigKey evbeVikSearchZoneStyle = new ConfigKey("listen.switchparam.long_audio_search_zone_style");
    //旧版听书跳转新版样式
    ConfigKey oldEvbeVikJumpNewStyle = new ConfigKey("listen.switchparam.old_long_audio_jump_new_style");
    //读小说个人中心名称
    ConfigKey valroVelCenterName = new ConfigKey("listen.switchparam.read_novel_center_name");
    //读小说个人中心名称(新)
    ConfigKey valroVelCenterNameV2 = new ConfigKey("listen.switchparam.read_novel_center_name_v2");
    //读小说个人中心跳转地址
    ConfigKey valroVelCenterUrl = new ConfigKey("listen.switchparam.read_novel_center_url");
    //长音频小说推荐模块id
    ConfigKey evbeVikNovelRecModuleIds = new ConfigKey("listen.switchparam.long_audio_novel_rec_moduleids");
    //听书单曲样式
    ConfigKey evbeVikPartSongStyle = new ConfigKey("listen.switchparam.evbevik_part_song_style");
    /**
     * 旧版听书随机播放样式
     */
    ConfigKey oldEvbeVikRandomStyle = new ConfigKey("listen.switchparam.old_long_audio_random_style");
    /*
     * 读小说卡片样式
     */
    ConfigKey valroVelCardStyle = new ConfigKey("listen.switchparam.read_novel_card_style");
    /**
     * 听书最近播放样式
     */
    ConfigKey evbeVikRecentPlayStyle = new ConfigKey("listen.switchparam.long_audio_recent_play_style");
    /**
     * 听书开通vip卡片样式
     */
    ConfigKey evbeVikOpenVipCardStyle = new ConfigKey("listen.switchparam.long_audio_open_vip_card_style");
    /**
     * These three keys have no comment of their own. The field names follow the key text, apart
     * from the dotted segment in the middle one.
     */
    ConfigKey evbeVikIndividuation = new ConfigKey("listen.switchparam.long_audio_individuation");
    /**
     * The key text has a dot between "wx_pay" and "month_use_sign" rather than an underscore. Any
     * code that splits keys on dots sees one more segment here than the field name suggests.
     */
    ConfigKey evbeVikWxPayMonthUseSign = new ConfigKey("listen.switchparam.long_audio_wx_pay.month_use_sign");
    ConfigKey lbookCanSsvipUpgrade = new ConfigKey("listen.switchparam.lbook_can_ssvip_upgrade");
    //vip套餐列表
    ConfigKey vipPackageList = new ConfigKey("listen.switchparam.vip_package_list");
    //vip hippy弹窗的场景id列表配置
    ConfigKey showVipEvvivoDialogIds = new ConfigKey("listen.switchparam.show_vip_evvivo_dialog_ids");
    //下载hippy弹窗的场景id列表配置
    ConfigKey showDownloadEvvivoDialogIds = new ConfigKey("listen.switchparam.show_download_evvivo_dialog_ids");
    //听书下载最大数
    ConfigKey evbeVikDownloadMaxNum = new ConfigKey("listen.switchparam.evbevik_download_max_num");
    //vip协议地址
    ConfigKey vipAgreementUrl = new ConfigKey("listen.vip.url.agreement_url");
    //vip自动续费协议地址
    ConfigKey vipAutoContinueAgreementUrl = new ConfigKey("listen.vip.url.auto_continue_agreement_url");
    //听书支付卡片样式1
    ConfigKey evbeVikPaymentCardStyleV1 = new ConfigKey("listen.switchparam.evbevik_payment_card_style_v1");
    //听书支付卡片样式2
    ConfigKey evbeVikPaymentCardStyleV2 = new ConfigKey("listen.switchparam.evbevik_payment_card_style_v2");
    // 书弹窗触发次数
    ConfigKey lbookTriggerPopTimes = new ConfigKey("listen.switchparam.lbook_trigger_pop_times");
    // 听书首页大会员引导卡片是否开启
    ConfigKey evbeVikHomeVipCardSwitch = new ConfigKey("listen.switchparam.long_audio_home_vip_card_switch");
    // 书大会员引导卡片是否开启(详情页)
    ConfigKey longDetailVipCardSwitch = new ConfigKey("listen.switchparam.long_detail_vip_card_switch");
    // 评论播放列表样式开关
    ConfigKey cmtPlaylistStyleSwitch = new ConfigKey("listen.switchparam.cmt_playlist_style_switch");
    //听书会员协议同意开关
    ConfigKey longVipAgreeSwitch = new ConfigKey("listen.switchparam.long_vip_agree_switch");
    //读小说书架推荐开关
    ConfigKey valroVelShelfRecSwitch = new ConfigKey("listen.switchparam.read_novel.shelf_rec_switch");
    //读小说尾页推荐开关
    ConfigKey valroVelEndRecSwitch = new ConfigKey("listen.switchparam.read_novel.end_rec_switch");
    //读小说书架上限值
    ConfigKey valroVelShelfNum = new ConfigKey("listen.switchparam.read_novel.shelf_num");
    //动效音乐提示弹窗展示间隔
    ConfigKey magicTipTime = new ConfigKey("listen.switchparam.magic_tip_time");
    //场景化歌单横向歌单个数
    ConfigKey themePalylistNum = new ConfigKey("listen.switchparam.theme_palylist_num");
    //场景化命名歌单歌单个数
    ConfigKey namePalylistNum = new ConfigKey("listen.switchparam.name_palylist_num");
    //听书免费模式开关
    ConfigKey audioFreeModelSwitch = new ConfigKey("listen.switchparam.audio_free_model_switch");
    /**
     * 修仙挂件的配置
     */
    ConfigKey immortalCultivationConfig = new ConfigKey("listen.widgets.config.immortal_cultivation");



    /**
     * 皮肤模式
     */
    ConfigKey skinmodeUrlTimeA = new ConfigKey("listen.skinmode.url.time_a");
    /**
     * The skin mode URL keys share the "listen.skinmode.url" prefix. Time A, which belongs to this
     * group, sits just above.
     */
    ConfigKey skinmodeUrlTimeB = new ConfigKey("listen.skinmode.url.time_b");
    /**
     * The "_v2" suffix makes this a separate entry from skinmodeUrlTimeC below. Editing one key
     * leaves the other untouched.
     */
    ConfigKey skinmodeUrlTimeCV2 = new ConfigKey("listen.skinmode.url.time_c_v2");
    ConfigKey skinmodeUrlTimeD = new ConfigKey("listen.skinmode.url.time_d");
    /**
     * Mood, cyberpunk and machine each have a "level_" counterpart a few lines below. Level time
     * pairs with the time keys.
     */
    ConfigKey skinmodeUrlMood = new ConfigKey("listen.skinmode.url.mood");
    ConfigKey skinmodeUrlCyberpunk = new ConfigKey("listen.skinmode.url.cyberpunk");
    ConfigKey skinmodeUrlMachine = new ConfigKey("listen.skinmode.url.machine");
    /**
     * Each "level_" key mirrors one of the style keys above under the same prefix. Adding a style
     * means adding both forms if the pair is kept.
     */
    ConfigKey skinmodeUrlLevelTime = new ConfigKey("listen.skinmode.url.level_time");
    ConfigKey skinmodeUrlLevelMood = new ConfigKey("listen.skinmode.url.level_mood");
    ConfigKey skinmodeUrlLevelCyberpunk = new ConfigKey("listen.skinmode.url.level_cyberpunk");
    ConfigKey skinmodeUrlLevelMachine = new ConfigKey("listen.skinmode.url.level_machine");
    /**
     * This key uses "listen.skinmode.start" instead of the "url" segment shared by the rest of
     * this group.
     */
    ConfigKey skinmodeStartReceiveEnable = new ConfigKey("listen.skinmode.start.receive_enable");

    /**
     * VIP过期H5弹窗开关
     */
    ConfigKey vipOverdueH5DialogEnable = new ConfigKey("listen.vip.overdue.h5_dialog_enable");

    /**
     * 基础模块: 页面持久化功能
     */
    ConfigKey basePagePersistEnable = new ConfigKey("listen.base.page_persist_enable");

    /**
     * KTV模块: KTV导航快速进入开关
     */
    ConfigKey ktvNavigationFastEnable = new ConfigKey("listen.ktv.navigation_fast_enable");
    /**
     * KTV模块: KTV导航快速进入白名单
     */
    ConfigKey ktvNavigationFastOblerexWhiteList = new ConfigKey("listen.ktv.navigation_fast_oblerex_white_list");
    //新皮肤模式
    ConfigKey skinmodeUrlTimeAAlt = new ConfigKey("listen.skinmode.url.time_a");
    /**
     * This reads the same key text as skinmodeUrlTimeB above, so both constants name one config
     * entry. Changing the string on only one of them splits them onto separate entries. The same
     * holds for skinmodeUrlTimeAAlt and skinmodeUrlTimeA.
     */
    ConfigKey skinmodeUrlTimeBAlt = new ConfigKey("listen.skinmode.url.time_b");
    /**
     * The key text ends in "time_c", while skinmodeUrlTimeCV2 uses "time_c_v2". These are two
     * distinct entries, not aliases like the A and B pairs just above.
     */
    ConfigKey skinmodeUrlTimeC = new ConfigKey("listen.skinmode.url.time_c");
    //禁用皮肤模式
    ConfigKey skinmodeSwitchparamDisableUse = new ConfigKey("listen.switchparam.skinmode.disable_use");
    /**
     * This key stands alone under "listen.audio_wander.url". No other key here uses that prefix.
     */
    ConfigKey audioWanderUrlList = new ConfigKey("listen.audio_wander.url.audio_wander_list");
    //听书新样式开关
    ConfigKey evbeVikNewStyle = new ConfigKey("listen.switchparam.long_audio_new_style");
    //歌单推荐歌曲
    ConfigKey urlPlaylistRecommendSong = new ConfigKey("listen.url.playlist_recommend_song");
    /**
     * The two switch keys below sit under "listen.url", not "listen.switchparam". Their prefix
     * follows the recommend-song URL key above.
     */
    ConfigKey playlistRecommendSongSwitch = new ConfigKey("listen.url.playlist_recommend_song_switch");
    ConfigKey updateRecommendSongSwitch = new ConfigKey("listen.url.update_recommend_song_switch");
    //收藏歌曲是否推荐到歌单
    ConfigKey insertZtc2songToPlaylist = new ConfigKey("listen.switchparam.insert_ztc2song_to_playlist");
    //插入到自建歌单
    ConfigKey insertToPlaylistOwner = new ConfigKey("listen.switchparam.insert_to_playlist_owner");

    /**
     * This key, like those at the play bar and pass dialog lines below, is under
     * "listen.switchparam".
     */
    ConfigKey playlistAiPost = new ConfigKey("listen.switchparam.playlist_ai_post");
    //底部播放条音乐视频开关
    ConfigKey musicVideoPlayBar = new ConfigKey("listen.switchparam.music_video_play_bar");
    /**
     * The key text keeps the "_api" suffix that is part of the field name.
     */
    ConfigKey playbarBlurEnableApi = new ConfigKey("listen.switchparam.playbar_blur_enable_api");
    ConfigKey kupassDialogCheck = new ConfigKey("listen.switchparam.kupass_dialog_check");
    //日推接口地址
    ConfigKey yuekuDailyRec = new ConfigKey("listen.url.yueku_daily_rec");


    /**
     * This is a separate key from yuekuDailyRec above ("_v1" suffix). The two entries can hold
     * different values, and changing one does not affect the other.
     */
    ConfigKey yuekuDailyRecV1 = new ConfigKey("listen.url.yueku_daily_rec_v1");

    //曝光上传接口地址
    ConfigKey yuekuStatExpose = new ConfigKey("listen.url.yueku_stat_expose");
    //点击上传接口地址
    ConfigKey yuekuStatClick = new ConfigKey("listen.url.yueku_stat_click");
    /**
     * 高潮模式
     */
    //高潮模式开关
    ConfigKey climaxMode = new ConfigKey("listen.switchparam.climax_mode");
    //高潮模式政策歌曲开关
    ConfigKey climaxModePolicySong = new ConfigKey("listen.switchparam.climax_mode_policy_song");
    //高潮模式完整播放引导开关
    ConfigKey climaxModeWholePlayGuide = new ConfigKey("listen.switchparam.climax_mode_whole_play_guide");
    //高潮锁定获取方式开关
    ConfigKey climaxLockGetMethod = new ConfigKey("listen.switchparam.climax_lock_get_method");
    //快速打开高潮模式弹窗开关
    ConfigKey climaxQuickOpenDialog = new ConfigKey("listen.switchparam.climax_quick_open_dialog");
    //高潮模式音量变化开关
    ConfigKey climaxModeVolumeChange = new ConfigKey("listen.switchparam.climax_mode_volume_change");

    /**
     * 用户配置同步阈值
     */
    ConfigKey userconfigSynThreshold = new ConfigKey("listen.switchparam.userconfig_syn_threshold");

    /**
     * 个人云端配置
     */
    //获取个人云端配置
    ConfigKey cloudlistGetUserConfig = new ConfigKey("listen.cloudlistmodule.url.get_user_config");
    //更新个人云端配置
    ConfigKey cloudlistUpdateUserConfig = new ConfigKey("listen.cloudlistmodule.url.update_user_config");
    //搜索推广次数
    ConfigKey searchBbsEntranceTimes = new ConfigKey("listen.otherparam.search_bbs_entrance_times");
    //识曲推广次数
    ConfigKey identifyBbsEntranceTimes = new ConfigKey("listen.otherparam.identify_bbs_entrance_times");
    //搜索意见反馈入口
    ConfigKey searchFeedbackEntrance = new ConfigKey("listen.switchparam.search_feedback_entrance");

    /**
     * vip页面ack重试
     */
    ConfigKey vippageUseNewAckRetry = new ConfigKey("listen.switchparam.vippage_use_new_ack_retry");
    /**
     * The key text is spelled "allow_fee_intercep_downgrade", without the final "t" of the field
     * name. A text search for "intercept" will not find the key string. Renaming the field leaves
     * the key text as it is.
     */
    ConfigKey allowValbeNiaDowngrade = new ConfigKey("listen.switchparam.allow_fee_intercep_downgrade");
    //vip页面是否不使用缓存
    ConfigKey vipPageNoCache = new ConfigKey("listen.switchparam.vip_page_no_cache");
    /**
     * The key text spells "vipinfo" as one word, while the field splits it into "VipInfo".
     */
    ConfigKey disableAutoUpdateVipInfo = new ConfigKey("listen.switchparam.disable_auto_update_vipinfo");
    ConfigKey allowVipH5Downgrade = new ConfigKey("listen.switchparam.allow_vip_h5_downgrade");

    /**
     * 评论点赞状态批量获取接口url
     */
    ConfigKey batchGetLikeStatus = new ConfigKey("listen.comment.url.batch_get_likestatus");

    /**
     * 节目搜索取样
     */
    ConfigKey programWebSample = new ConfigKey("listen.searchmodule.program_web_sample");
    /**
     * mv搜索取样
     */
    ConfigKey mvWebSample = new ConfigKey("listen.searchmodule.mv_web_sample");
    /**
     * 综合搜索取样
     */
    ConfigKey complexWebSample = new ConfigKey("listen.searchmodule.complex_web_sample");

    /**
     * 评论区排序
     * 精彩评论返回比例
     */
    ConfigKey commentSortPercent = new ConfigKey("listen.special_songlist.comment_sort_percent");
    /**
     * 评论区排序
     * 控制返回精彩评论的歌单歌曲数
     */
    ConfigKey commentSortSongCount = new ConfigKey("listen.special_songlist.comment_sort_songcount");

    /**
     * 歌单分类标签批量接口v2
     */
    ConfigKey specialListBatchV2 = new ConfigKey("listen.categorymodule.tag.special_list_batch_v2");
    /**
     * 从网络请求到的歌单配置
     */
    ConfigKey netSpecialConfig = new ConfigKey("listen.special_songlist.netspecialconfig");


    /**
     * 搜索按钮入口
     */
    ConfigKey serachEnter = new ConfigKey("listen.switchparam.serach_enter");
    /**
     * 循环评论
     */
    ConfigKey loopCommentEnable = new ConfigKey("listen.switchparam.loop_comment_enable");
    /**
     * 评论点歌
     */
    ConfigKey commentOrderSong = new ConfigKey("listen.switchparam.comment_order_song");
    /**
     * 评论歌词开关
     */
    ConfigKey commentLyricEnable = new ConfigKey("listen.switchparam.comment_lyric_enable");

    /**
     * This switch sits among the comment keys. The comment cache limit just below uses
     * "listen.otherparam" instead.
     */
    ConfigKey commentImageImmersive = new ConfigKey("listen.switchparam.comment_image_immersive");
    /*
     * 评论缓存最大数量
     */
    ConfigKey commentCacheMaxNum = new ConfigKey("listen.otherparam.comment.cache_max_num");
    /*
     * 播放页底部评论开关
     */
    ConfigKey playerBottomCmt = new ConfigKey("listen.switchparam.player_bottom_cmt");
    //播放页底部音乐人活动
    ConfigKey playerBottomMusicianActive = new ConfigKey("listen.switchparam.player_bottom_musician_active");
    /**
     * 识曲入口时展示关闭标志
     */
    ConfigKey identifyShowCloseView = new ConfigKey("listen.switchparam.identify_show_close_view");
    /**
     * 雷达识曲下载图片地址
     */
    ConfigKey imageRadarDownloadPic = new ConfigKey("listen.identifymodule.url.image_radar_download_pic");
    /**
     * 雷达识曲默认图片地址
     */
    ConfigKey imageRadarDefaultPic = new ConfigKey("listen.identifymodule.url.image_radar_default_pic");
    /**
     * 雷达识曲logo图片地址
     */
    ConfigKey imageRadarLogoPic = new ConfigKey("listen.identifymodule.url.image_radar_logo_pic");
    /**
     * 雷达识曲主题色
     */
    ConfigKey radarThemeColor = new ConfigKey("listen.identifymodule.radar_theme_color");
    /**
     * 雷达识曲入口相关透传数据
     */
    ConfigKey radarIntentData = new ConfigKey("listen.identifymodule.radar_intent_data");
    /**
     * 首页宣传信息
     */
    ConfigKey homePublicizeInfo = new ConfigKey("listen.identifymodule.home_publicize_info");
    /**
     * 新喜欢动画开关
     */
    ConfigKey newLikeAnimation = new ConfigKey("listen.switchparam.new_like_animation");

    /**
     * 限制提示toast
     */
    ConfigKey limitToast = new ConfigKey("listen.ssa.limit_toast");
    /**
     * 检查歌曲发布状态接口
     */
    ConfigKey checkSongPublishStatus = new ConfigKey("listen.searchmodule.url.check_song_publish_status");

    /**
     * 青少年模式下的圈子id
     */
    ConfigKey youthmodeCircleIds = new ConfigKey("listen.dynamicmodule.circle_ids.youthmode");

    /**
     * 歌手讨论问题点赞接口
     */
    ConfigKey likeQuestion = new ConfigKey("listen.singerdiscussmodule.url.like_question");

    /**
     * 歌手详情文字的svga地址
     */
    ConfigKey singerDetailWordSvga = new ConfigKey("listen.singer.singer_detail_word_svga");

    /**
     * 歌手详情文字的分享地址
     */
    ConfigKey singerDetailWordShareH5 = new ConfigKey("listen.singer.singer_detail_word_share_h5");
    /**
     * 鸿蒙手表开关
     */
    ConfigKey harmonyWatch = new ConfigKey("listen.switchparam.harmony_watch");
    /**
     * 鸿蒙手表自动加载
     */
    ConfigKey harmonyWatchAutoLoad = new ConfigKey("listen.switchparam.harmony_watch_auto_load");
    /**
     * 圈子自定义h5地址
     */
    ConfigKey circleCustomH5 = new ConfigKey("listen.dynamicmodule.url.circle_custom_h5");
    /**
     * 获取多背景v1
     */
    ConfigKey getMultiBgV1 = new ConfigKey("listen.relation.url.get_multi_bg_v1");
    /**
     * 获取多背景列表(新)
     */
    ConfigKey getMultiBgV1New = new ConfigKey("listen.relation.url.get_multi_bg_v1_new");
    /**
     * 获取他的多背景v1
     */
    ConfigKey getTaMultiBgV1 = new ConfigKey("listen.relation.url.get_ta_multi_bg_v1");
    /**
     * 获取他的多背景列表(新)
     */
    ConfigKey getTaMultiBgV1New = new ConfigKey("listen.relation.url.get_ta_multi_bg_v1_new");
    /**
     * 更新多背景
     */
    ConfigKey updateMultiBgV1 = new ConfigKey("listen.relation.url.update_multi_bg_v1");
    /**
     * 圈子快捷入口
     */
    ConfigKey circleQuickEntry = new ConfigKey("listen.dynamicmodule.url.circle_quick_entry");

    /**
     * 歌词特效开关
     */
    ConfigKey lyricEffectEnable = new ConfigKey("listen.lyricmodule.lyriceffect.enable");
    /**
     * 歌词特效入口显隐控制的配置。
     */
    ConfigKey lyricEffectEntry = new ConfigKey("listen.lyricmodule.lyriceffect.entry");
    /**
     * 制作歌词mv入口提示
     */
    ConfigKey makeMvTip = new ConfigKey("listen.lyricmodule.makemv_tip");
    /**
     * 搜索提示直达电台
     */
    ConfigKey searchHintDirectRadio = new ConfigKey("listen.sampleparam.search_hint_direct_radio");
    /**
     * 是否启动自动加圈
     */
    ConfigKey joinCircleAuto = new ConfigKey("listen.switchparam.join_circle_auto");
    /**
     * 一起听刷新时间间隔限制
     */
    ConfigKey welbeRexRefreshDurationLimit = new ConfigKey("listen.welberex.other.refresh_duration_limit");
    /**
     * 一起听入口总开关
     */
    ConfigKey welbeRexEntrance = new ConfigKey("listen.switchparam.follow_listen_entrance");
    /**
     * 送vip卡页面地址
     */
    ConfigKey giveVipCardH5 = new ConfigKey("listen.welberex.url.give_vip_card_h5");
    /**
     * 历史页面地址
     */
    ConfigKey historyH5 = new ConfigKey("listen.welberex.url.history_h5");
    /**
     * 举报页
     */
    ConfigKey reportH5 = new ConfigKey("listen.welberex.url.report_h5");
    /**
     * 一起听送vip入口开关
     */
    ConfigKey welbeRexGiveVipEntrance = new ConfigKey("listen.switchparam.follow_listen_give_vip_entrance");
    /**
     * 倍速播放仅使用soundtouch
     */
    ConfigKey playSpeedOnlySoundtouch = new ConfigKey("listen.switchparam.play_speed_only_soundtouch");
    /**
     * 变速播放机型黑名单
     */
    ConfigKey stretchDeviceModelBlacklist = new ConfigKey("listen.otherparam.stretch_device_model_blacklist");
    /**
     * 歌曲广场预加载已读有效时间
     */
    ConfigKey preloadSongsquareReadValidTime = new ConfigKey("listen.otherparam.preload_songsquaread_validtime");
    /**
     * 华为设备使用mediaplayer播放
     */
    ConfigKey huaweiUseMediaPlayer = new ConfigKey("listen.switchparam.huawei_use_mediaplayer");
    /**
     * 歌曲广场预加载开关
     */
    ConfigKey preloadSongsquare = new ConfigKey("listen.switchparam.preload_songsquare");
    /**
     * 歌曲广场是否使用缓存
     */
    ConfigKey songsquareUseCache = new ConfigKey("listen.switchparam.songsquare_usecache");
    /**
     * 歌曲广场加载是否需要动画
     */
    ConfigKey songsquareLoadingNeedAnimate = new ConfigKey("listen.switchparam.songsquare_loading_needAnimate");
    /**
     * 控制是否禁用歌曲广场广告配置
     */
    ConfigKey songsquareDisallowAdConfig = new ConfigKey("listen.switchparam.songsquare_disallow_adconfig");
    /**
     * 一起听房间接口
     */
    ConfigKey memberFriends = new ConfigKey("listen.welberex.url.v4.member_friends");
    /**
     * These room and member URL keys all follow "listen.welberex.url.v4". The exceptions are
     * member_rpt_v2 and the mic and collect keys further down.
     */
    ConfigKey memberCancelInvite = new ConfigKey("listen.welberex.url.v4.member_cancel_invite");
    ConfigKey memberRefuseInvite = new ConfigKey("listen.welberex.url.v4.member_refuse_invite");
    /**
     * This key has no "v4" segment, and "_v2" is part of its last segment. Moving it into the v4
     * pattern would change which entry it names.
     */
    ConfigKey memberRptV2 = new ConfigKey("listen.welberex.url.member_rpt_v2");
    ConfigKey musicroomInit = new ConfigKey("listen.welberex.url.v4.musicroom_init");
    ConfigKey musicroomClose = new ConfigKey("listen.welberex.url.v4.musicroom_close");
    ConfigKey musicroomEnter = new ConfigKey("listen.welberex.url.v4.musicroom_enter");
    ConfigKey musicroomQuit = new ConfigKey("listen.welberex.url.v4.musicroom_quit");
    ConfigKey musicroomGetStatus = new ConfigKey("listen.welberex.url.v4.musicroom_get_status");
    ConfigKey musicroomUserList = new ConfigKey("listen.welberex.url.v4.musicroom_userlist");
    ConfigKey musicroomGetCode = new ConfigKey("listen.welberex.url.v4.musicroom_getcode");
    ConfigKey musicAdd = new ConfigKey("listen.welberex.url.v4.music_add");
    ConfigKey musicEdit = new ConfigKey("listen.welberex.url.v4.music_edit");
    ConfigKey musicFetchList = new ConfigKey("listen.welberex.url.v4.music_fetch_list");
    ConfigKey musicSyncPlayer = new ConfigKey("listen.welberex.url.v4.music_sync_player");
    ConfigKey musicSw = new ConfigKey("listen.welberex.url.v4.music_sw");
    ConfigKey musicPlayerOpr = new ConfigKey("listen.welberex.url.v4.music_player_opr");
    /**
     * The fee album switch that follows breaks the welberex URL run with a
     * "listen.switchparam" key.
     */
    ConfigKey musicProps = new ConfigKey("listen.welberex.url.v4.music_props");
    /**
     * 是否支持付费专辑
     */
    ConfigKey welbeRexSupportFeeAlbum = new ConfigKey("listen.switchparam.follow_listen_support_fee_album");
    /**
     * The v4 URL run resumes here and goes on through history_list.
     */
    ConfigKey memberBatchInvite = new ConfigKey("listen.welberex.url.v4.member_batch_invite");
    ConfigKey memberBehavior = new ConfigKey("listen.welberex.url.v4.member_behavior");
    ConfigKey musicroomUpdate = new ConfigKey("listen.welberex.url.v4.musicroom_update");
    ConfigKey musicroomPanel = new ConfigKey("listen.welberex.url.v4.musicroom_panel");
    ConfigKey musicroomRand = new ConfigKey("listen.welberex.url.v4.musicroom_rand");
    ConfigKey musicroomMessage = new ConfigKey("listen.welberex.url.v4.musicroom_message");
    /**
     * The key text spells out "report_location", matching the field name.
     */
    ConfigKey musicroomReportLocation = new ConfigKey("listen.welberex.url.v4.musicroom_report_location");
    ConfigKey squareList = new ConfigKey("listen.welberex.url.v4.square_list");
    ConfigKey historyList = new ConfigKey("listen.welberex.url.v4.history_list");
    /**
     * These two mic keys have no "url" segment, unlike their v4 neighbours. Their last segment
     * mixes underscore and camel case ("mic_getMicConfig"). Match the text exactly when copying or
     * renaming.
     */
    ConfigKey micGetMicConfig = new ConfigKey("listen.welberex.v4.mic_getMicConfig");
    ConfigKey micCheckCanMic = new ConfigKey("listen.welberex.v4.mic_checkCanMic");
    /**
     * This key and the next two sit under "listen.welberex.url" without the "v4" segment used
     * by the surrounding room and member keys.
     */
    ConfigKey collectSong = new ConfigKey("listen.welberex.url.collect_song");
    ConfigKey chatMute = new ConfigKey("listen.welberex.url.chat_mute");
    ConfigKey reportStop = new ConfigKey("listen.welberex.url.report_stop");
    /**
     * 房间送礼开关
     */
    ConfigKey sendGift = new ConfigKey("listen.welberex.switchparam.send_gift");
    /**
     * 房间装饰资源
     */
    ConfigKey roomDecorateRes = new ConfigKey("listen.welberex.room_decorate_res");
    /**
     * 房间更新装扮接口
     */
    ConfigKey updateDress = new ConfigKey("listen.welberex.url.update_dress");
    /**
     * 勋章页url
     */
    ConfigKey medalPage = new ConfigKey("listen.welberex.url.medal_page");


    /**
     * 游戏中心获取下载信息接口
     */
    ConfigKey gamecenterGetDownloadInfo = new ConfigKey("listen.gamecenter.url.get_download_info");
    /**
     * 游戏中心首页最近使用接口
     */
    ConfigKey gamecenterHomeRecent = new ConfigKey("listen.gamecenter.url.home_recent");
    /**
     * 游戏中心读取红点接口
     */
    ConfigKey gamecenterReadRedDot = new ConfigKey("listen.gamecenter.url.read_red_dot");
    /**
     * 游戏中心资产游戏接口
     */
    ConfigKey gamecenterAssetGames = new ConfigKey("listen.gamecenter.url.asset_games");
    /**
     * 专辑扩展接口百分比
     */
    ConfigKey albumExtendInterfacePercent = new ConfigKey("listen.switchparam.album_extend_interface_percent");

    /**
     * 新春主题
     */
    ConfigKey newYearTheme = new ConfigKey("listen.switchparam.new_year_theme");
    /**
     * 跳过文本
     */
    ConfigKey showSkipText = new ConfigKey("listen.otherparam.show_skip_text");

    //是否请求播放页banner
    ConfigKey requestPlayerBanner = new ConfigKey("listen.switchparam.request_player_banner");
    //歌手信息地址
    ConfigKey playerSingerInfoUrl = new ConfigKey("listen.player.singer_info_url");

    /**
     * Ucenter获取敲门列表的url
     */
    ConfigKey ucenterGetKnocklist = new ConfigKey("listen.ucenter.url.get_knocklist");
    /**
     * Ucenter删除敲门的Url
     */
    ConfigKey ucenterDelKnock = new ConfigKey("listen.ucenter.url.del_knock");

    /**
     * 唤端上报开关
     */
    ConfigKey nativeReport = new ConfigKey("listen.switchparam.nativereport");
    /**
     * 是否可以上传个人中心背景视频
     */
    ConfigKey ucenterUploadVideoBg = new ConfigKey("listen.switchparam.ucenter_upload_video_bg");
    /**关于页，底部提示*/
    ConfigKey aboutFooterText = new ConfigKey("listen.otherparam.about_footer_text");

    /**
     * 歌手详情页跳转dougeapp链接开关
     */
    ConfigKey singerDetailsGuideFromIndexToDougeapp = new ConfigKey("listen.singerdetails.switchparam.guide_from_index_to_dougeapp");
    /**
     * The field is named searchTagPlaylist, but the key text ends in "get_tag_playlist". Search by
     * the key string when tracing where this value comes from.
     */
    ConfigKey searchTagPlaylist = new ConfigKey("listen.searchmodule.url.get_tag_playlist");



}
