package com.zaltatro.android.app.config;

import com.zaltatro.common.config.ConfigKey;

/**
 * Fields in an interface are implicitly public static final, so each ConfigKey here is built once,
 * when the interface is initialized, and shared by every caller. A constant declared here with the
 * same name as one in KGConfigKeysBase hides the base one for references made through
 * KGConfigKeys.
 */
public interface KGConfigKeys extends KGConfigKeysBase {

    /**
     * 听歌能量
     */
    ConfigKey listenSongDelay = new ConfigKey("listen.song.listen_song_delay");
    /**
     * The key text is the only value handed to ConfigKey, so renaming a field leaves the key
     * unchanged, while editing the string changes which key every user of the field reads. Here
     * the field name and the key text are spelled differently.
     */
    ConfigKey listenSongDelayMultiple = new ConfigKey("listen.song.listen_song_delay_mutil");
    ConfigKey listenSongMaxReport = new ConfigKey("listen.song.listen_song_max_report");
    ConfigKey listenSongRecordDuration = new ConfigKey("listen.song.listen_song_record_duration");

    /**
     * This switch sits under the switchparam prefix, but the duration on the next line sits under
     * listen.song. Keep both keys when moving either one.
     */
    ConfigKey listenSongH5SyncSwitch = new ConfigKey("listen.switchparam.listen_song_h5_sync");
    ConfigKey h5SyncDuration = new ConfigKey("listen.song.h5_sync_duration");
    ConfigKey v2ManualDuration = new ConfigKey("listen.song.v2_manual_duration");
    ConfigKey v2AutoDuration = new ConfigKey("listen.song.v2_auto_duration");
    ConfigKey v2AutoDurationType = new ConfigKey("listen.song.v2_auto_duration_type");
    ConfigKey v2DetailH5 = new ConfigKey("listen.song.v2_detail_h5");
    ConfigKey v2Statistics = new ConfigKey("listen.song.v2_statistics");
    ConfigKey playlistImportAccountH5 = new ConfigKey("listen.song.playlist_import_account_h5");

    /**
     * 新版听歌数据
     */
    ConfigKey v3Detail = new ConfigKey("listen.song.v3_detail");
    ConfigKey v3Summary = new ConfigKey("listen.song.v3_summary");

    /**
     * 新用户领取连续包月
     */
    ConfigKey actNewUserGiveVip = new ConfigKey("listen.switchparam.act_newuser_givevip");

    /**
     * 新用户签到
     */
    ConfigKey newUserSignRule = new ConfigKey("listen.static.new_user_sign_rule");
    ConfigKey newUserSignNotLogin = new ConfigKey("listen.static.new_user_sign_not_login");
    ConfigKey newUserSign = new ConfigKey("listen.static.new_user_sign");
    ConfigKey newUserSignWelfare = new ConfigKey("listen.static.new_user_sign_welfare");

    /**
     * 下载禁止未登录快速播放
     */
    ConfigKey downloadPlayLogin = new ConfigKey("listen.switchparam.dowmload_play_login");

    /**
     * 新用户任务
     */
    ConfigKey newUserTaskSwitch = new ConfigKey("listen.switchparam.new_user_task_switch");
    ConfigKey newUserTaskReport = new ConfigKey("listen.static.new_user_task_report");
    ConfigKey newUserTaskInfo = new ConfigKey("listen.static.new_user_task_info");
    ConfigKey newUserSignTaskH5 = new ConfigKey("listen.static.new_user_sign_task_h5");


    /**
     * 新用户签到回归h5页面
     */
    ConfigKey newUserSignTaskBackH5 = new ConfigKey("listen.static.new_user_sign_task_back_h5");
    /**
     * 模态页签到任务h5页
     */
    ConfigKey newUserSignTaskModalH5 = new ConfigKey("listen.static.new_user_sign_task_modal_h5");
    /**
     * 签到任务页
     */
    ConfigKey newUserSignTaskPageH5 = new ConfigKey("listen.static.new_user_sign_task_page_h5");

    /**
     *歌手榜弹窗
     */
    ConfigKey getWeeklyPopup = new ConfigKey("listen.singer.get_weekly_popup");
    ConfigKey weeklyPopupImg = new ConfigKey("listen.singer.weekly_popup_img");

    /**
     * 音乐人活动列表
     */
    ConfigKey musicianGetActiveList = new ConfigKey("listen.singer.musician_get_active_list");
    ConfigKey musicianSongAlbumH5 = new ConfigKey("listen.singer.musician_song_album_h5");

    ConfigKey musicianAlbumEditStatus = new ConfigKey("listen.singer.musician_album_edit_status");
    /**
     * The key is passed exactly as written, including its upper-case segment.
     */
    ConfigKey liveShowOpenH5 = new ConfigKey("listen.singer.url.LIVE_SHOW_OPEN_H5");

    ConfigKey musicianPhotoAlbumH5 = new ConfigKey("listen.singer.musician_photo_album_h5");
    ConfigKey musicianPhotoAlbumSwitch = new ConfigKey("listen.switchparam.musician_photo_album");
    ConfigKey musicianAlbumEditSwitch = new ConfigKey("listen.switchparam.musician_album_eidt");

    ConfigKey musicianGetUserProperty = new ConfigKey("listen.singer.musician_get_user_property");
    ConfigKey musicianSetUserProperty = new ConfigKey("listen.singer.musician_set_user_property");
    ConfigKey singerTotalPlay = new ConfigKey("listen.singer.singer_total_play");
    ConfigKey jalmerexProxyFileExtension = new ConfigKey("listen.static.jalmerex_proxy_file_extension");
    ConfigKey discussQuestionCount = new ConfigKey("listen.singer.discuss_question_count");

    ConfigKey songMarketSale = new ConfigKey("listen.singer.song_market_sale");
    ConfigKey songTaskList = new ConfigKey("listen.singer.song_task_list");



    /**
     * 歌手社区
     */
    ConfigKey listHotPosts = new ConfigKey("listen.singer.url.list_hot_posts");
    ConfigKey fiveSingContent = new ConfigKey("listen.singer.url.five_sing_cont");

    ConfigKey singerCommunityH5Url = new ConfigKey("listen.singer.singer_community_h5_url");
    ConfigKey singerCommunityH5UrlIndex = new ConfigKey("listen.singer.singer_community_h5_url_index");
    ConfigKey singerCommunityH5UrlDetail = new ConfigKey("listen.singer.singer_community_h5_url_detail");

    /**
     * 入口提示文案
     */
    ConfigKey appEntrancePrompt = new ConfigKey("listen.singer.app_entrance_prompt");

    ConfigKey appTextPrompt = new ConfigKey("listen.singer.app_text_prompt");

    ConfigKey sendFansNumber = new ConfigKey("listen.singer.send_fans_number");
    ConfigKey singerDetailHeaderIp = new ConfigKey("listen.switchparam.singer_detail_header_ip");
    ConfigKey singerDetailMusicianEnter = new ConfigKey("listen.singer.singer_detail_musician_enter");
    ConfigKey singerDetailPriribexConfig = new ConfigKey("listen.singer.singer_detail_priribex_config");

    ConfigKey musicianSlideH5 = new ConfigKey("listen.singer.musician_slide_h5");
    ConfigKey listenerTipText = new ConfigKey("listen.singer.listener_tip_txt");

    ConfigKey playerSpeedRegulationTipSwitch = new ConfigKey("listen.switchparam.player_speed_regulation_tip");
    ConfigKey playerSpeedRegulationTipHash = new ConfigKey("listen.static.player_speed_regulation_tip_hash");
    ConfigKey singerDetailFollowSwitch = new ConfigKey("listen.switchparam.singer_detail_follow");

    ConfigKey slideCopyrightTradeSwitch = new ConfigKey("listen.switchparam.slide_copyright_trade");
    ConfigKey slideCopyrightTradeH5 = new ConfigKey("listen.static.slide_copyright_trade_h5");

    ConfigKey albumSongList = new ConfigKey("listen.static.album_song_list");
    ConfigKey albumSongLite = new ConfigKey("listen.static.album_song_lite");


    ConfigKey webProceedUrls = new ConfigKey("listen.albummodule.web_proceed_urls");
    ConfigKey sslStayUrl = new ConfigKey("listen.albummodule.ssl_stay_url");
    ConfigKey sslStayUrlConfig = new ConfigKey("listen.albummodule.ssl_stay_url_config");
    ConfigKey getUserVersion = new ConfigKey("listen.albummodule.get_user_version");
    /**
     * The field name says album data, but the key is only "get_data" under the albummodule prefix.
     */
    ConfigKey getAlbumData = new ConfigKey("listen.albummodule.get_data");
    ConfigKey userAlbumsCoverList = new ConfigKey("listen.albummodule.user_albums_cover_list");
    ConfigKey updateUserCover = new ConfigKey("listen.albummodule.update_user_cover");
    ConfigKey canUseGif = new ConfigKey("listen.albummodule.can_use_gif");
    ConfigKey musicianCreatorText = new ConfigKey("listen.singer.musician_creator_text");

    ConfigKey slideCreatorText = new ConfigKey("listen.static.slide_creator_text");
    ConfigKey singerShowAlias = new ConfigKey("listen.switchparam.singer_show_alias");
    ConfigKey openSingerFansList = new ConfigKey("listen.switchparam.open_singer_fans_list");
    /**
     * The V3 and V2 question-list keys are separate ConfigKey objects, so removing one leaves the
     * other unchanged.
     */
    ConfigKey singerPageQlistV3 = new ConfigKey("listen.singermodule.discuss.singer_page_qlist_v3");
    ConfigKey singerPageQlistV2 = new ConfigKey("listen.singermodule.discuss.singer_page_qlist_v2");
    ConfigKey singerQaEntryV2 = new ConfigKey("listen.switchparam.singer_qa_entry_v2");

    ConfigKey sceneWidgetsIndex = new ConfigKey("listen.static.scene_widgets_index");
    ConfigKey friendListenTop = new ConfigKey("listen.static.friend_listen_top");
    ConfigKey widgetListenStatistics = new ConfigKey("listen.static.widget_listen_statistics");
    ConfigKey listenRankAppWidgetH5 = new ConfigKey("listen.static.listen_rank_app_widget_h5");
    ConfigKey listenRankIntervalTime = new ConfigKey("listen.static.listen_rank_interval_time");
    ConfigKey listenStatisticsIntervalTime = new ConfigKey("listen.static.listen_statistics_interval_time");

    ConfigKey heartBeatRecommendSingers = new ConfigKey("listen.singer.heart_beat_recommend_singers");

    ConfigKey heartBeatRecentSingers = new ConfigKey("listen.singer.heart_beat_recent_singers");

    ConfigKey getGoldcoinWidgetState = new ConfigKey("listen.singer.get_goldcoin_widget_state");
    ConfigKey addHeartSinger = new ConfigKey("listen.singer.add_heart_singer");
    ConfigKey heartBeatSingerSection = new ConfigKey("listen.singer.heart_beat_singer_section");
    ConfigKey cfUseFunctionTime = new ConfigKey("listen.singer.cf_use_function_time");
    ConfigKey cfUseIdentifyFunctionTime = new ConfigKey("listen.singer.cf_use_identify_function_time");
    ConfigKey addWidgetHelpUrl = new ConfigKey("listen.singer.add_widget_help_url");
    ConfigKey addWidgetGuideVideo = new ConfigKey("listen.singer.add_widget_guide_video");
    /**
     * This key is separate from the guide video key above. The all-in-one guide reads its own
     * value.
     */
    ConfigKey addWidgetAllInOneGuideVideo = new ConfigKey("listen.singer.add_widget_allinone_guide_video");
    ConfigKey shiquWidgetEntranceSwitch = new ConfigKey("listen.singer.shiqu_widget_extrance_switch");
    ConfigKey widgetBlackListConfig = new ConfigKey("listen.widget.black_list_config");
    ConfigKey processWidgetTimeOut = new ConfigKey("listen.widget.process_widget_time_out");


    ConfigKey petInvalidDialogSwitch = new ConfigKey("listen.ring.pet_invalid_dialog_switch");//宠物失效弹窗开关
    ConfigKey petInvalidDialogUrl = new ConfigKey("listen.ring.pet_invalid_dialog_url");//过期弹窗跳转的h5页面
    ConfigKey petInvalidDialogInterval = new ConfigKey("listen.ring.pet_invalid_dialog_interval");//弹窗的时间间隔
    ConfigKey getDesktopPetDetail = new ConfigKey("listen.ring.get_desktop_pet_detail");//宠物详情
    ConfigKey getRingAudioUrl = new ConfigKey("listen.ring.get_audio_url");//获取铃声信息
    ConfigKey getRingTabList = new ConfigKey("listen.ring.get_tab_list");//获取tab 列表
    ConfigKey getRingRecommendList = new ConfigKey("listen.ring.get_recommend_list");//获取推荐 audio_list
    ConfigKey getRingCommonList = new ConfigKey("listen.ring.get_common_list");//获取常用 audio_list
    ConfigKey setColorRingUrl = new ConfigKey("listen.ring.set_color_ring_url");
    ConfigKey getColorRingList = new ConfigKey("listen.ring.get_color_list");//获取彩铃铃声
    ConfigKey getAudioIdentifyExtInfo = new ConfigKey("listen.audioidentify.get_ext_info");//获取ext info
    /**
     * The V2 key is a separate object with its own string, not a variant of the key above, even
     * though both carry the same trailing comment.
     */
    ConfigKey getAudioIdentifyExtInfoV2 = new ConfigKey("listen.audioidentify.get_ext_info_v2");//获取ext info
    ConfigKey uploadFileInitiate = new ConfigKey("listen.utilmodule.url.upload_file_initiate");//文件上传url
    ConfigKey uploadFileQuery = new ConfigKey("listen.utilmodule.url.upload_file_query");//文件上传url
    /**
     * The field name ends in 2, but the key string has no suffix. References to expireRenewAlert2
     * read "listen.switchparam.expire_renew_alert".
     */
    ConfigKey expireRenewAlert2 = new ConfigKey("listen.switchparam.expire_renew_alert");//过期续费提示
    ConfigKey musicianSingerInfo = new ConfigKey("listen.singer.musician_singer_info");//音乐人音乐人信息
    /**
     * This key uses the singermodule prefix, while musicianSingerInfo above uses the singer
     * prefix. They are two distinct keys.
     */
    ConfigKey singerInfo = new ConfigKey("listen.singermodule.singer_info");
    ConfigKey singerSongMusicianText = new ConfigKey("listen.singermodule.singer_song_musicain_text");//音乐人标签文案
    ConfigKey singerDetailMusician = new ConfigKey("listen.switchparam.singer_detail_musicain");//歌手详情页音乐人显示
    ConfigKey discussInvitationCount = new ConfigKey("listen.singermodule.discuss_invitation_count");
    ConfigKey getUserPostCount = new ConfigKey("listen.singermodule.get_user_post_count");
    ConfigKey singerSongWhitePaper = new ConfigKey("listen.switchparam.singer_song_white_paper");//听白皮书日志
    ConfigKey songMultiHeightClose = new ConfigKey("listen.switchparam.song_multi_height_close");
    ConfigKey querySingerHonourWall = new ConfigKey("listen.singermodule.url.query_singer_honour_wall");//查询歌手荣誉墙地址
    ConfigKey querySingerIntro = new ConfigKey("listen.singermodule.url.query_singer_intro");
    ConfigKey singerMedalEntry = new ConfigKey("listen.switchparam.singer_medal_entry");
    ConfigKey singerMedalMiniApp = new ConfigKey("listen.utilmodule.miniapp.singer_medal");
    ConfigKey singerHonorUrl = new ConfigKey("listen.singermodule.url.singer_honor");
    ConfigKey notShowHeadImage = new ConfigKey("listen.singermodule.config.not_show_head_image");
    ConfigKey debutTimeTitle = new ConfigKey("listen.singermodule.config.debut_time_title");
    ConfigKey introShowCooperate = new ConfigKey("listen.singermodule.intro_show_cooperate");
    ConfigKey singerDetailDefaultTab = new ConfigKey("listen.singer.detail_default_tab");//歌手专页默认展示tab
    ConfigKey myMusicListShareData = new ConfigKey("listen.switchparam.my_music_list_share_data");
    ConfigKey homeBirthdayShareUrl = new ConfigKey("listen.static.home_birthday_share_url");
    ConfigKey homeBirthdaySelfUrl = new ConfigKey("listen.static.home_birthday_self_url");
    ConfigKey cdStorePerformH5Page = new ConfigKey("listen.switchparam.cd_store_perform_h5_page");//是否展示CD商城表演Ipad模块
    ConfigKey recordIndex = new ConfigKey("listen.static.record.index");
    ConfigKey performH5Index = new ConfigKey("listen.static.perform.h5_index");
    ConfigKey sidebarPerformText = new ConfigKey("listen.otherparam.sidebar_perform_text");
    ConfigKey getByPerformer = new ConfigKey("listen.utilmodule.perform.get_by_performer");
    ConfigKey sidebarCreatorEntry = new ConfigKey("listen.switchparam.sidebar_creator_entry");//侧边栏创作者入口
    ConfigKey slideBarAikConfig = new ConfigKey("listen.otherparam.slide_bar_aik_config");//侧边栏AIK配置
    ConfigKey slideBarWidgetConfig = new ConfigKey("listen.otherparam.slide_bar_widget_config");//侧边栏小组件配置
    ConfigKey sidebarCreatorMiniApp = new ConfigKey("listen.utilmodule.miniapp.sidebar_creator");//侧边栏创作者小程序
    ConfigKey taskGetFinishStatus = new ConfigKey("listen.singer.task_get_finish_status");
    ConfigKey getMusicianTaskShare = new ConfigKey("listen.singer.get_musician_task_share");//音乐人分享任务
    ConfigKey deeplinkPlaySong = new ConfigKey("listen.switchparam.deeplink_play_song");//deeplink播放歌曲时机功能
    ConfigKey discussWhiteList = new ConfigKey("listen.singermodule.discuss.white_list");
    ConfigKey versionSurveyAlert = new ConfigKey("listen.sampleparam.version_survey_alert");
    /**
     * versionSurveyAlert and versionSurveyAlertDialog sit under different prefixes (sampleparam
     * and utilmodule), so each has to be changed separately.
     */
    ConfigKey versionSurveyAlertDialog = new ConfigKey("listen.utilmodule.version_survey.alert");
    ConfigKey qaGuide = new ConfigKey("listen.static.qa.guide");
    ConfigKey faqCommon = new ConfigKey("listen.utilmodule.faq.common");
    /**
     * Keys from here on may start with "show." instead of "listen.". The prefix is part of the
     * string that ConfigKey receives.
     */
    ConfigKey vodcenterRemind = new ConfigKey("show.vodcenter.url.remind");
    ConfigKey vodcenterSearchRecommend = new ConfigKey("show.vodcenter.url.search_recommend");
    ConfigKey vodcenterGetSongChooseList = new ConfigKey("show.vodcenter.url.get_song_choose_list");
    ConfigKey vodcenterChooseSong = new ConfigKey("show.vodcenter.url.choose_song");
    ConfigKey vodcenterGetSongList = new ConfigKey("show.vodcenter.url.get_song_list");
    ConfigKey commentLongPressCopyMenu = new ConfigKey("listen.switchparam.comment_long_press_copy_menu");//评论长按复制开关
    ConfigKey defaultPlayAudioQuality = new ConfigKey("listen.switchparam.default_play_audio_quality");//播放默认音质
    ConfigKey qualityTipText = new ConfigKey("listen.switchparam.quality_tip_text");//音质弹窗提示文案
    ConfigKey hifiQualityTipText = new ConfigKey("listen.switchparam.hifi_quality_tip_text");//hifi音质弹窗提示文案
    ConfigKey qualityTipFreqLimit = new ConfigKey("listen.switchparam.quality_tip_freq_limit");
    ConfigKey qualityTipAllowClick = new ConfigKey("listen.switchparam.quality_tip_allow_click");
    ConfigKey vipermasterTapeToastTip = new ConfigKey("listen.vipermastertape.toast_tip");
    /**
     * This key and the next one share the same trailing comment, but one sits under the
     * switchparam prefix and the other under static.mobile. Changing one does not affect the
     * other.
     */
    ConfigKey removeBindingMobileAppeal = new ConfigKey("listen.switchparam.remove_binding_mobile_appeal");//解绑手机跳转H5申述
    ConfigKey removeBindingMobile = new ConfigKey("listen.static.mobile.remove_binding");//解绑手机跳转H5申述
    ConfigKey commentRule = new ConfigKey("listen.comment.static.rule");//评论规则
    ConfigKey musichubGeoPosition = new ConfigKey("listen.musichub.geo.position");
    ConfigKey musichubGeoNeighbor = new ConfigKey("listen.musichub.geo.neighbor");
    ConfigKey musichubGeoHidePosition = new ConfigKey("listen.musichub.geo.hideposition");
    ConfigKey musichubGeoHideStat = new ConfigKey("listen.musichub.geo.hidestat");
    ConfigKey createCommentId = new ConfigKey("listen.musichub.url.create_commentid");//获取评论id
    ConfigKey getCommentIds = new ConfigKey("listen.musichub.url.get_commentids");//拉取某用户的评论列表
    ConfigKey syncShareInfo = new ConfigKey("listen.musichub.url.sync_shareinfo");//同步分享信息
    ConfigKey setBlacklist = new ConfigKey("listen.musichub.url.setblacklist");//批量设置黑名单
    ConfigKey setPrivacy = new ConfigKey("listen.musichub.url.setprivacy");//设置隐私
    ConfigKey getUserSetting = new ConfigKey("listen.musichub.url.getusersetting");//获取隐私设置
    ConfigKey getDynamicDetail = new ConfigKey("listen.musichub.url.get_dynamic_detail");
    ConfigKey musichubLbsTab = new ConfigKey("listen.switchparam.musichub_lbs_tab");//音乐圈小世界定位开关
    ConfigKey accountHelp = new ConfigKey("listen.static.account.help");
    ConfigKey loginBackgroundImgUrl = new ConfigKey("listen.login.url.background_img_url");//登录页背景图
    ConfigKey loginChildThreadAnim = new ConfigKey("listen.switchparam.login_child_thread_anim");
    ConfigKey limitedSongLoginSampling = new ConfigKey("listen.switchparam.limited_song_login_sampling");//新增抽样开关 用于登录页可试听限免歌曲
    ConfigKey limitedSongH5 = new ConfigKey("listen.switchparam.limited_song_h5");//登录页可试听限免歌曲h5页
    ConfigKey albumAudio = new ConfigKey("listen.albummodule.album_audio.audio");//语音专辑音频列表
    ConfigKey afpSongMatchingV2 = new ConfigKey("listen.song.url.afp_song_matching_v2");//afp子项目获取歌曲详细信息接口
    ConfigKey unreadCount = new ConfigKey("listen.ucenter.url.unread_count");//首页未读数量接口
    ConfigKey getFriendDynamic = new ConfigKey("listen.ucenter.url.get_f_dynamic");
    /**
     * The V2 friend-dynamic key is separate from the one above. Callers pick a version by choosing
     * the field.
     */
    ConfigKey getFriendDynamicV2 = new ConfigKey("listen.ucenter.url.get_f_dynamic_v2");
    ConfigKey tShare = new ConfigKey("listen.utilmodule.t.share");
    ConfigKey favVipSongFrequency = new ConfigKey("listen.switchparam.fav_vip_song_frequency");
    ConfigKey favVipSongCount = new ConfigKey("listen.switchparam.fav_vip_song_count");
    ConfigKey guideVipFrequency = new ConfigKey("listen.login.guide_vip_frequency");//引导VIP查询频率
    ConfigKey guideVipH5Page = new ConfigKey("listen.login.guide_vip_h5_page");//引导VIP h5页配置
    ConfigKey commentReport = new ConfigKey("listen.comment.static.report");//评论举报规则
    ConfigKey applyEliteJumpUrl = new ConfigKey("listen.comment.static.apply_elite_jump_url");//申请达人
    ConfigKey commentTopicUrl = new ConfigKey("listen.comment.static.topic_url");//话题详情H5页
    ConfigKey specialChosenSonglistEntry = new ConfigKey("listen.switchparam.special_chosen_songlist_entry");//歌单配置
    ConfigKey specialSelected = new ConfigKey("listen.categorymodule.special.selected");
    ConfigKey mvQualityDefaultHd = new ConfigKey("listen.switchparam.mv_quality_default_hd");
    /**
     * The homepage nav tab key on the next line is a separate key, not a sub-key of this one.
     */
    ConfigKey navTab = new ConfigKey("show.config.switch.nav_tab");
    ConfigKey navTabHomepage = new ConfigKey("show.config.switch.nav_tab_homepage");
    /**
     * This line and the next carry the same comment, but one key holds singer ids and the other
     * singer names. Both exist side by side.
     */
    ConfigKey infiltrateSingerId = new ConfigKey("show.live.infiltrate.singer_id");//指定的歌手主页需要展示渗透页
    ConfigKey infiltrateSingerNames = new ConfigKey("show.live.infiltrate.singer_names");//指定的歌手主页需要展示渗透页
    ConfigKey reportValidMusicAssets = new ConfigKey("listen.otherparam.report_valid_music_assets");//听歌之源有效播放上报开关
    ConfigKey songReport = new ConfigKey("listen.comment.static.song_report");
    ConfigKey buySongIndex = new ConfigKey("listen.static.buysong.index");//数字专辑链接地址
    /**
     * The https address is a separate key from buySongIndex, so either one can be set without the
     * other.
     */
    ConfigKey buySongIndexHttps = new ConfigKey("listen.static.buysong.index_https");//数字专辑链接地址https
    ConfigKey songPresentH5 = new ConfigKey("listen.url.song_present_h5");//赠送歌曲h5页面
    ConfigKey soundHifi = new ConfigKey("listen.static.sound.hifi");//hifi音质入口h5页面
    ConfigKey vipPrivilege = new ConfigKey("listen.static.vip.privilege");//vip特权h5页面
    ConfigKey kuhaoUserDataService = new ConfigKey("listen.static.kuhao.user_data_service");//同步数据到取得数据服务
    /**
     * The switch for the kuhao user data service is kept under switchparam, apart from the static
     * key on the line above.
     */
    ConfigKey kuhaoUserDataServiceSwitch = new ConfigKey("listen.switchparam.kuhao_user_data_service");
    ConfigKey pollReqSplashInterval = new ConfigKey("listen.admodule.poll_req_splash_interval");//轮询开联次数间隔
    ConfigKey preposeSplashInterval = new ConfigKey("listen.otherparam.prepose_splash_interval");
    /**
     * VIP users have their own interval key, separate from preposeSplashInterval on the line
     * above.
     */
    ConfigKey preposeSplashIntervalVip = new ConfigKey("listen.otherparam.prepose_splash_interval_vip");//前贴开屏VIP用户间隔
    ConfigKey setCookieWhenRedirect = new ConfigKey("listen.switchparam.set_cookie_when_redirect");//重定向是否携带Cookie
    ConfigKey foresplashNeedRequestApiIfBackground = new ConfigKey("listen.switchparam.foresplash.need_request_api_if_background");
    ConfigKey freeModeDialogCloseEffectTime = new ConfigKey("listen.freemode.show_dialog_close_effect_time");
    ConfigKey freeModeShowOneMoreDialog = new ConfigKey("listen.freemode.show_one_more_dialog");
    ConfigKey freeModeShowOneMoreUrl = new ConfigKey("listen.freemode.url.show_one_more_url");//再看一个视频url
    ConfigKey rewardProtocolTimeout = new ConfigKey("listen.freemode.reward_protocol_timeout");
    ConfigKey rewardH5GiftTaskId = new ConfigKey("listen.freemode.reward_h5_gift_taskid");
    /**
     * The v2 free-mode protocol timeout is a separate key from rewardProtocolTimeout above.
     */
    ConfigKey v2FreeModeProtocolTimeout = new ConfigKey("listen.freemode.v2_free_mode_protocol_timeout");
    ConfigKey uniRewardConfig = new ConfigKey("listen.freemode.uni_reward_config");
    ConfigKey gdtRewardVideoTimeout = new ConfigKey("listen.freemode.gdt_reward_video_timeout");
    ConfigKey backupVideoTimeout = new ConfigKey("listen.freemode.backup_video_timeout");//备用广告超时
    ConfigKey slideAdLimit = new ConfigKey("listen.freemode.slide_ad_limit");
    /**
     * The three switch-player suffix keys (general, public and private) are separate strings under
     * the admodule prefix. Each one is read on its own.
     */
    ConfigKey switchPlayerBgAdSuffix = new ConfigKey("listen.admodule.switch_player_bg_ad_suffix");//切换播放器后您的歌曲通用广告后缀
    ConfigKey switchPlayerPublicAmsSuffix = new ConfigKey("listen.admodule.switch_player_public_ams_suffix");//切换播放器后您的歌曲公用广告后缀
    ConfigKey switchPlayerPrivateAmsSuffix = new ConfigKey("listen.admodule.switch_player_privat_ams_suffix");//切换播放器后您的歌曲私用广告后缀
    ConfigKey amsPlayerAppearDelay = new ConfigKey("listen.admodule.ams_player_appear_delay");//播放器适配前贴延迟展示时间
    ConfigKey amsPlayerStayDuration = new ConfigKey("listen.admodule.ams_player_stay_duration");//前贴停留时间配置开关
    ConfigKey amsPlayerEndcardDuration = new ConfigKey("listen.admodule.ams_player_endcard_duration");//播放器渐变时长展示
    ConfigKey amsPlayerSongRemain = new ConfigKey("listen.admodule.ams_player_song_remain");//前贴是否屏蔽暂停，切歌，seek
    /**
     * The three daily maximums on this line and the next two are separate keys, one each for
     * pulled items, public ads and private ads.
     */
    ConfigKey amsPlayerAdQualityPckMax = new ConfigKey("listen.admodule.ams_player_adqualitypck_max");//通用播放器单日全站最大拉取数量
    ConfigKey amsPlayerPublicMax = new ConfigKey("listen.admodule.ams_player_public_max");//通用播放器单日公用广告最大展示上限
    ConfigKey amsPlayerPrivateMax = new ConfigKey("listen.admodule.ams_player_private_max");//通用播放器单日私有广告最大展示上限
    ConfigKey amsPlayerAdInterval = new ConfigKey("listen.admodule.ams_player_ad_interval");
    ConfigKey amsPlayerShowOnlyAlbum = new ConfigKey("listen.admodule.ams_player_show_only_album");
    ConfigKey amsPlayerVipBlock = new ConfigKey("listen.admodule.ams_player_vip_block");//通用播放器阻断vip展示广告
    ConfigKey taobaoUseRealImei = new ConfigKey("listen.otherparam.taobao_use_real_imei");//淘宝联盟是否使用真实imei
    ConfigKey advertisingTime = new ConfigKey("listen.otherparam.advertising_time");
    ConfigKey freeModeShowDetailH5 = new ConfigKey("listen.otherparam.free_mode_show_detail_h5");//免流二次弹窗h5
    ConfigKey oneshotToLiveInterval = new ConfigKey("show.otherparam.oneshot_to_live.interval");//唰图转直播的设置间隔
    ConfigKey oneshotToLiveModel = new ConfigKey("show.otherparam.oneshot_to_live.model");//唰图转直播的机型运行配置


}
