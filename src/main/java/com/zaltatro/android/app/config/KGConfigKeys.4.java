package com.zaltatro.android.app.config;

import com.zaltatro.common.config.ConfigKey;

/**
 * Fields of an interface are implicitly public, static and final, so each key below is a single
 * shared instance, built when the interface is first initialized. A field here with the same name
 * as one in KGConfigKeysBase hides the base field for code that refers to it through this
 * interface, so check the base before adding a name.
 */
public interface KGConfigKeys extends KGConfigKeysBase {

    /**
     * The Txt key is a second, independent key. Here the pair is linked only by the shared
     * rank_priribex_guide prefix.
     */
    ConfigKey listenRankRankPriribexGuide = new ConfigKey("listen.rank.rank_priribex_guide");
    ConfigKey listenRankRankPriribexGuideTxt = new ConfigKey("listen.rank.rank_priribex_guide_txt");

    /**
     * Same pairing as the priribex keys above: a base key plus a separate Txt key with the same
     * prefix.
     */
    ConfigKey listenRankRankFxRomeGuide = new ConfigKey("listen.rank.rank_fx_rome_guide");
    ConfigKey listenRankRankFxRomeGuideTxt = new ConfigKey("listen.rank.rank_fx_rome_guide_txt");

    ConfigKey listenIssuanceSongDetailCard = new ConfigKey("listen.issuance.song_detail_card");

    // 动态视频相关 START
    ConfigKey listenSwitchparamVideoCoverGif = new ConfigKey("listen.switchparam.video_cover_gif");
    /**
     * share_fill_song_info shares the switchparam prefix with the gif keys but is its own switch.
     */
    ConfigKey listenSwitchparamShareFillSongInfo = new ConfigKey("listen.switchparam.share_fill_song_info");
    /**
     * The unlogin variant is its own key, not a modifier of video_cover_gif. Each needs its own
     * entry.
     */
    ConfigKey listenSwitchparamUnloginVideoCoverGif = new ConfigKey("listen.switchparam.unlogin_video_cover_gif");
    // 动态视频相关 END

    // 歌曲相似推荐 START
    ConfigKey listenRadiomoduleUrlSongrecommend = new ConfigKey("listen.radiomodule.url.songrecommend");
    // 歌曲相似推荐
    ConfigKey listenSingermoduleUrlSimilar = new ConfigKey("listen.singermodule.url.similar");

    ConfigKey listenSingermoduleUrlSimilarAuthor = new ConfigKey("listen.singermodule.url.similar_author");
    // 歌曲相似推荐 END

    // 逛TA
    ConfigKey listenSingermoduleUrlVideoxyf = new ConfigKey("listen.singermodule.url.videoxyf");
    // 逛TA end

    ConfigKey listenRecommendmoduleUrlPersonal = new ConfigKey("listen.recommendmodule.url.personal");
    /**
     * The history and repeated report keys share the fm.personal prefix and are read
     * independently.
     */
    ConfigKey listenFmPersonalReportHistory = new ConfigKey("listen.fm.personal.report_history");
    ConfigKey listenFmPersonalReportRepeated = new ConfigKey("listen.fm.personal.report_repeated");
    ConfigKey listenSearchmoduleUrlRecommend = new ConfigKey("listen.searchmodule.url.recommend");
    // ktv搜索
    ConfigKey listenSearchmoduleKsongSearch = new ConfigKey("listen.searchmodule.ksong.search");

    ConfigKey listenRecommendmoduleUrlSetPersonalConfig = new ConfigKey("listen.recommendmodule.url.set_personal_config");
    ConfigKey listenSingermoduleUrlPhotopreview = new ConfigKey("listen.singermodule.url.photopreview");
    ConfigKey listenUtilmoduleUrlHtml5uploadfile = new ConfigKey("listen.utilmodule.url.html5uploadfile");
    // 搜索页铃声入口开关
    ConfigKey listenSwitchparamSeachPageRingEntry = new ConfigKey("listen.switchparam.seach_page_ring_entry");
    /**
     * The key string keeps the spelling seach, the same as the entry key above. The Java field
     * could be renamed freely, but correcting the string would give a different key.
     */
    ConfigKey listenSwitchparamSeachPageRingAlways = new ConfigKey("listen.switchparam.seach_page_ring_always");
    // h5加载超时控制(WIFI下和4g网络下)
    ConfigKey listenTimeoutparamLoadingH5Wifi4g = new ConfigKey("listen.timeoutparam.loading_h5_wifi4g");
    // h5加载超时控制(在2g/3g/wap下)
    ConfigKey listenTimeoutparamLoadingH5Mobile = new ConfigKey("listen.timeoutparam.loading_h5_mobile");

    // 是否gp渠道
    ConfigKey commonSwitchGoogleplaygrade = new ConfigKey("common.switch.googleplaygrade");
    // 展示 短视频 tab
    ConfigKey listenSwitchparamShowShortFilmTab = new ConfigKey("listen.switchparam.show_short_film_tab");

    //是否显示酷狗音乐的全局入口配置
    ConfigKey listenSwitchparamKugouPlayFloat = new ConfigKey("listen.switchparam.kugou_play_float");

    /**
     * This key lives under the switchparam prefix but is named as a delay time. Only the key
     * string is given here; any unit, range or default is left to whoever reads the value.
     */
    ConfigKey listenSwitchparamJumpPlayDelayTime = new ConfigKey("listen.switchparam.jump_play_delay_time");

    // 歌词分享加选择本地图片功能
    ConfigKey listenSwitchparamSyvaVoSelectLocalPic = new ConfigKey("listen.switchparam.share_lyric_select_local_pic");

    // 推荐排序刷新次数
    ConfigKey listenOtherparamShowRecommendSortRefreshTimes = new ConfigKey("listen.otherparam.show_recommend_sort_refresh_times");

    // 动态TAB LOGO数量限制
    ConfigKey listenSwitchparamFollowDynamicLogoCountLimit = new ConfigKey("listen.switchparam.follow.dynamic_logo_count_limit");
    // 动态TAB LOGO功能开关
    ConfigKey listenSwitchparamFollowDynamicLogoEnable = new ConfigKey("listen.switchparam.follow.dynamic_logo_enable");
    // 动态TAB小红点
    ConfigKey listenSwitchparamFollowDynamicTabRedpoint = new ConfigKey("listen.switchparam.follow.dynamic_tab_redpoint");
    // 听歌调查问卷入口开关
    ConfigKey listenSurveyEntryswitch = new ConfigKey("listen.survey.entryswitch");
    // 分享链接唤起小程序开关
    ConfigKey listenSwitchparamShareLinksOpenMiniapp = new ConfigKey("listen.switchparam.share_links_open_miniapp");
    // 是否显示音乐工具小程序入口
    ConfigKey listenStaticMusictoolsIsminitools = new ConfigKey("listen.static.musictools.isminitools");
    // 搜索页小程序推荐开关
    ConfigKey listenSwitchparamSearchpageMiniappRecommend = new ConfigKey("listen.switchparam.searchpage_miniapp_recommend");
    // 消息中心小红点开关
    ConfigKey listenSwitchparamMessageCenterRedPoint = new ConfigKey("listen.switchparam.message_center_red_point");
    // 听歌调查问卷入口文案
    ConfigKey listenSurveyEntrytext = new ConfigKey("listen.survey.entrytext");
    //----------------------------------------------------------------------------------
    // 专辑本地匹配
    ConfigKey listenAlbummoduleUrlLocalmatch = new ConfigKey("listen.albummodule.url.localmatch");
    /**
     * Localmatch, v2 and v3 are three unrelated instances, and nothing in this interface picks one
     * version over another. Removing an older field breaks, at compile time, every caller that
     * still names it.
     */
    ConfigKey listenAlbummoduleUrlLocalmatchv2 = new ConfigKey("listen.albummodule.url.localmatchv2");
    ConfigKey listenAlbummoduleUrlLocalmatchv3 = new ConfigKey("listen.albummodule.url.localmatchv3");
    ConfigKey listenAlbummoduleUrlAlbumHash = new ConfigKey("listen.albummodule.url.album_hash");
    // 调查问卷默认地址
    ConfigKey listenSurveyUrlDefault = new ConfigKey("listen.survey.url.default");
    //----------------------------------------------------------------------------------
    ConfigKey listenRecommendmoduleUrlSpecial = new ConfigKey("listen.recommendmodule.url.special");
    // 每日推荐反馈地址
    ConfigKey listenUtilmoduleUrlEverydayRecommendFeedback = new ConfigKey("listen.utilmodule.url.everyday_recommend_feedback");
    /**
     * This key and the feedback key above sit under different prefixes, utilmodule and static.
     * Nothing in this interface ties them together.
     */
    ConfigKey listenStaticUrlEverydayRecommendFb = new ConfigKey("listen.static.url.everyday_recommend_fb");

    // 精品专辑
    ConfigKey listenAlbummoduleswitchparamParseClassicAlbumInfo = new ConfigKey("listen.albummodule.switchparam.parse_classic_album_info");
    ConfigKey listenAlbummoduleUrlInfo = new ConfigKey("listen.albummodule.url.info");
    /**
     * info, detail_info and kmr.detail are three separate album keys.
     */
    ConfigKey listenAlbummoduleUrlDetailInfo = new ConfigKey("listen.albummodule.url.detail_info");
    ConfigKey listenAlbummoduleKmrDetail = new ConfigKey("listen.albummodule.kmr.detail");
    //----------------------------------------------------------------------------------
    // 免费领vip地址
    ConfigKey listenVipmoduleUrlFreeVip = new ConfigKey("listen.vipmodule.url.free_vip");
    // 自动签到地址
    ConfigKey listenVipmoduleUrlFreeVipAutoSign = new ConfigKey("listen.vipmodule.url.free_vip_auto_sign");
    // 签到倒计时
    ConfigKey listenVipmoduleUrlFreeVipSignCountdown = new ConfigKey("listen.vipmodule.url.free_vip_sign_countdown");
    // 免费领vip开关
    ConfigKey listenSwitchparamFreeVipEnable = new ConfigKey("listen.switchparam.free_vip_enable");
    // 绑定手机获取vip
    ConfigKey listenVipmoduleUrlBindPhoneGetVip = new ConfigKey("listen.vipmodule.url.bind_phone_get_vip");
    /**
     * The check key is separate from the bind key above; the two are not derived from one another.
     */
    ConfigKey listenVipmoduleUrlBindPhoneGetVipCheck = new ConfigKey("listen.vipmodule.url.bind_phone_get_vip_check");
    //----------------------------------------------------------------------------------
    // 积分商城移动
    ConfigKey listenPointsexchangeUrlChinamobileProduct = new ConfigKey("listen.pointsexchange.url.chinamobile_product");
    // 积分商城H5领取弹窗
    ConfigKey listenPointsexchangeUrlH5DialogPage = new ConfigKey("listen.pointsexchange.url.h5_dialog_page");
    // 积分商城H5
    ConfigKey listenPointsexchangeUrlH5Page = new ConfigKey("listen.pointsexchange.url.h5_page");
    //----------------------------------------------------------------------------------
    // 专辑购买说明
    ConfigKey listenStaticAlbumBuyRuleUrl = new ConfigKey("listen.static.album_buy_rule_url");
    //----------------------------------------------------------------------------------
    ConfigKey listenStaticMusicShareHonorUrl = new ConfigKey("listen.static.music_share_honor_url");
    //----------------------------------------------------------------------------------
    ConfigKey listenUtilmoduleUrlTextlink = new ConfigKey("listen.utilmodule.url.textlink");
    //----------------------------------------------------------------------------------
    ConfigKey listenPlayerDetailHonorDataUrl = new ConfigKey("listen.player.detail.honor_data_url");
    //----------------------------------------------------------------------------------
    ConfigKey listenPerformUrlGetByPerformer = new ConfigKey("listen.perform.url.get_by_performer");
    //----------------------------------------------------------------------------------
    ConfigKey listenAutodownloadSettingTitleText = new ConfigKey("listen.autodownload.setting_title_text");
    //----------------------------------------------------------------------------------
    ConfigKey listenMvmoduleAuthorVideo = new ConfigKey("listen.mvmodule.author.video");
    //----------------------------------------------------------------------------------
    // 寻找同名伴奏
    ConfigKey ktvAccompanyUrlByfilename = new ConfigKey("ktv.accompany.url.byfilename");
    //----------------------------------------------------------------------------------
    ConfigKey ktvAccompanyUrlOptimalMatchingAccompany2Listen = new ConfigKey("ktv.accompany.url.optimal_matching_accompany_2_listen");
    /**
     * This key string has an underscore before accompany_qm, where the two keys above use a dot.
     * The string is the key exactly as written, so changing its punctuation makes a different key.
     */
    ConfigKey ktvAccompanyUrlAccompanyQm = new ConfigKey("ktv.accompany.url_accompany_qm");
    //----------------------------------------------------------------------------------
    // 乐库推荐
    ConfigKey listenMusicstoreUrlRecommend = new ConfigKey("listen.musicstore.url.recommend");
    // 乐库歌单
    ConfigKey listenMusicstoreUrlSonglist = new ConfigKey("listen.musicstore.url.songlist");
    // 乐库歌单详情
    ConfigKey listenMusicstoreUrlSongdetail = new ConfigKey("listen.musicstore.url.songdetail");
    // 乐库专辑列表
    ConfigKey listenMusicstoreUrlAlbumlist = new ConfigKey("listen.musicstore.url.albumlist");
    // 乐库专辑详情
    ConfigKey listenMusicstoreUrlAlbumdetail = new ConfigKey("listen.musicstore.url.albumdetail");
    // 乐库歌手列表
    ConfigKey listenMusicstoreUrlSingerlist = new ConfigKey("listen.musicstore.url.singerlist");
    ConfigKey listenUtilmoduleUrlUploadndk = new ConfigKey("listen.utilmodule.url.uploadndk");
    //----------------------------------------------------------------------------------
    ConfigKey listenMusicstoreUrlPricelist = new ConfigKey("listen.musicstore.url.pricelist");
    //----------------------------------------------------------------------------------
    ConfigKey listenSwitchparamCdStoreEntryStyle = new ConfigKey("listen.switchparam.cd_store_entry_style");
    /**
     * Entry style and open mode are two independent switches for the cd store.
     */
    ConfigKey listenSwitchparamCdStoreOpenMode = new ConfigKey("listen.switchparam.cd_store_open_mode");
    //----------------------------------------------------------------------------------
    // 游戏中心静态配置 获取游戏token
    ConfigKey gameCommonH5GetGameToken = new ConfigKey("game.common.h5.get_game_token");
    // 对战确认
    ConfigKey gameCommonH5FightConfirm = new ConfigKey("game.common.h5.fight_confirm");
    // 校验匹配
    ConfigKey gameCommonH5VerifyMatch = new ConfigKey("game.common.h5.verify_match");
    // 查询匹配
    ConfigKey gameCommonH5QueryMatch = new ConfigKey("game.common.h5.query_match");
    // 游戏匹配
    ConfigKey gameCommonH5GameMatch = new ConfigKey("game.common.h5.game_match");
    ConfigKey gameCommonH5Segment = new ConfigKey("game.common.h5.segment");
    // 游戏消息
    ConfigKey gameCommonH5GameMessage = new ConfigKey("game.common.h5.game_message");
    // 查询用户
    ConfigKey gameCommonH5GetUser = new ConfigKey("game.common.h5.get_user");
    // 对战分数
    ConfigKey gameCommonH5FightScore = new ConfigKey("game.common.h5.fight_score");
    //----------------------------------------------------------------------------------
    // 游戏中心静态配置
    // 领取红包已领取列表
    ConfigKey listenUtilmoduleRedpacketPkgQuery = new ConfigKey("listen.utilmodule.redpacket.pkg_query");
    // 提交游戏分数
    ConfigKey listenUtilmoduleGameUpdateScore = new ConfigKey("listen.utilmodule.game.update_score");
    // 收礼记录
    ConfigKey listenGameUrlReceiveGiftRecord = new ConfigKey("listen.game.url.receive_gift_record");
    // 礼物资源
    ConfigKey listenGameUrlGiftResource = new ConfigKey("listen.game.url.gift_resource");
    // 用户账户
    ConfigKey listenGameUrlUserAccount = new ConfigKey("listen.game.url.user_account");
    // 礼物列表
    ConfigKey listenGameUrlGiftList = new ConfigKey("listen.game.url.gift_list");
    // 送礼记录
    ConfigKey listenGameUrlSendGiftRecord = new ConfigKey("listen.game.url_send_gift_record");
    // 礼物贡献榜
    ConfigKey listenGameUrlGiftContributionRank = new ConfigKey("listen.game.url.gift_contribution_rank");

    // 播放页游戏歌曲地址
    ConfigKey listenPlayerGameSongUrl = new ConfigKey("listen.player.game.song.url");
    //----------------------------------------------------------------------------------
    ConfigKey listenCommonMpUserIsSeed = new ConfigKey("listen.common.mp.user_is_seed");
    // 用户收藏的小程序列表
    ConfigKey listenCommonMpUserAppCollectList = new ConfigKey("listen.common.mp.user_app_collect_list");
    ConfigKey listenCommonMpIndexBrief = new ConfigKey("listen.common.mp.index_brief");
    //----------------------------------------------------------------------------------
    ConfigKey listenShortvideoCoochildVideoRecommend = new ConfigKey("listen.shortvideo.coochild_video_recommend");
    //----------------------------------------------------------------------------------
    // 小程序创作地址
    ConfigKey listenStaticMiniappCreateIndex = new ConfigKey("listen.static.miniapp.create_index");
    ConfigKey listenStaticMiniappMyCreate = new ConfigKey("listen.static.miniapp.my_create");
    // 小程序入口的开关
    ConfigKey listenSwitchparamMiniappGroundEntranceIndex = new ConfigKey("listen.switchparam.miniapp_ground_entrance_index");

    ConfigKey listenStaticMiniappGroundUrl = new ConfigKey("listen.static.miniapp.ground_url");
    ConfigKey listenStaticMiniappMusictoolsUrl = new ConfigKey("listen.static.miniapp.musictools_url");

    /**
     * Only the key string is given here; any range or default for the count is left to the reader
     * of the value.
     */
    ConfigKey listenStaticMiniappCount = new ConfigKey("listen.static.miniapp.count");
    ConfigKey listenStaticMiniappSquarepid = new ConfigKey("listen.static.miniapp.squarepid");

    /**
     * No unit for this time value is fixed in this interface.
     */
    ConfigKey listenMiniappPreprocTime = new ConfigKey("listen.miniapp.preproc.time");

    /**
     * No size limit or default is set here; only the key string is.
     */
    ConfigKey listenMiniappRecommendUseractionsize = new ConfigKey("listen.miniapp.recommend.useractionsize");

    ConfigKey listenStaticSceneKuxswitch = new ConfigKey("listen.static.scene.kuxswitch");

    // 场景详情title
    ConfigKey listenStaticSceneDetailTitle = new ConfigKey("listen.static.scene.detail.title");

    // 运动频道
    ConfigKey listenStaticMiniappSportUrl = new ConfigKey("listen.static.miniapp.sport_url");
    // 聊娱频道
    ConfigKey listenStaticMiniappLiaoyuUrl = new ConfigKey("listen.static.miniapp.liaoyu_url");
    // 小程序场景地址
    ConfigKey listenStaticMiniappSceneUrl = new ConfigKey("listen.static.miniapp.scene_url");
    //----------------------------------------------------------------------------------
    ConfigKey listenShortvideoCoochildAppDownloadHint = new ConfigKey("listen.shortvideo.coochild_app_download_hint");
    //----------------------------------------------------------------------------------
    ConfigKey listenShortvideoCoochildEntrySwitch = new ConfigKey("listen.shortvideo.coochild_entry_switch");
    ConfigKey listenStaticMiniappGroundRecentUrl = new ConfigKey("listen.static.miniapp.ground_recent_url");
    /**
     * ground_url appears under three prefixes: static.miniapp, static.discovery.miniapp and
     * static.usercenter.miniapp. Each is its own key.
     */
    ConfigKey listenStaticDiscoveryMiniappGroundUrl = new ConfigKey("listen.static.discovery.miniapp.ground_url");
    // 发现页小程序入口
    ConfigKey listenStaticDiscoveryMiniappUrl = new ConfigKey("listen.static.discovery.miniapp.url");
    ConfigKey listenStaticUsercenterMiniappGroundUrl = new ConfigKey("listen.static.usercenter.miniapp.ground_url");
    //----------------------------------------------------------------------------------
    // 游戏排行榜
    ConfigKey listenUtilmoduleGameGetRank = new ConfigKey("listen.utilmodule.game.get_rank");
    //----------------------------------------------------------------------------------
    // 听歌游戏
    ConfigKey listenMusicgameUrlTingRec = new ConfigKey("listen.musicgame.url.ting_rec");
    // 听歌游戏
    ConfigKey listenMiniappUrlTingRec = new ConfigKey("listen.miniapp.url.ting_rec");
    ConfigKey listenGameUrlDoTask = new ConfigKey("listen.game.url.do_task");
    ConfigKey listenGameUrlInitGameCode = new ConfigKey("listen.game.url.init_game_code");
    // apk下载链接兜底地址，json形式
    ConfigKey listenGameDownloadAppUrls = new ConfigKey("listen.game.download.app.urls");
    ConfigKey listenGameUrlGetApp = new ConfigKey("listen.game.url.get_app");
    ConfigKey listenGameUrlGetBlackpinkInfo = new ConfigKey("listen.game.url.get_blackpink_info");
    //----------------------------------------------------------------------------------
    ConfigKey listenUtilmoduleGameGetGame = new ConfigKey("listen.utilmodule.game.get_game");
    ConfigKey listenUtilmoduleGameGetPlayedGame = new ConfigKey("listen.utilmodule.game.get_played_game");
    ConfigKey listenUtilmoduleGameUpdateUserInfo = new ConfigKey("listen.utilmodule.game.update_user_info");
    // 听歌游戏入口
    ConfigKey listenGameSongEntrances = new ConfigKey("listen.game.song.entrances");
    //--------------------------------------------------------------------------------
    ConfigKey listenSwitchparamUseNewMusicCacheDir = new ConfigKey("listen.switchparam.use_new_music_cache_dir");
    //--------------------------------------------------------------------------------
    // vip调用接口
    ConfigKey listenSwitchparamVipOrderUseHttpV2 = new ConfigKey("listen.switchparam.vip_order_use_http_v2");
    //--------------------------------------------------------------------------------
    // vip调用接口
    // v2接口使用
    ConfigKey listenVipmoduleUrlRechargeV2 = new ConfigKey("listen.vipmodule.url.recharge_v2");
    /**
     * These v2 pay keys are separate from the original and http v2 variants below. Each version
     * has its own key, so a caller chooses the version by the field it names.
     */
    ConfigKey listenVip8MobileWxpayV2 = new ConfigKey("listen.vip8.mobile.wxpay_v2");
    ConfigKey listenVip8MobileAlisignV2 = new ConfigKey("listen.vip8.mobile.alisign_v2");
    // 原始接口
    ConfigKey listenVipmoduleUrlRecharge = new ConfigKey("listen.vipmodule.url.recharge");
    // http v2接口
    ConfigKey listenVipmoduleUrlRechargeHttpV2 = new ConfigKey("listen.vipmodule.url.recharge_http_v2");
    // 原始接口
    ConfigKey listenVip8MobileWxpay = new ConfigKey("listen.vip8.mobile.wxpay");
    // http v2接口
    ConfigKey listenVip8MobileWxPayHttpV2 = new ConfigKey("listen.vip8.mobile.wx_pay_http_v2");
    // 原始接口
    ConfigKey listenVip8MobileAlisign = new ConfigKey("listen.vip8.mobile.alisign");
    // http v2接口
    ConfigKey listenVip8MobileAlisignPayHttpV2 = new ConfigKey("listen.vip8.mobile.alisign_pay_http_v2");
    // 微信解约，旧接口
    ConfigKey listenVip8MobileWxunsign = new ConfigKey("listen.vip8.mobile.wxunsign");
    // 支付宝解约，旧接口
    ConfigKey listenVip8MobileAliunsign = new ConfigKey("listen.vip8.mobile.aliunsign");
    // 微信解约,新接口
    ConfigKey listenVip8MobileWxunsignv2 = new ConfigKey("listen.vip8.mobile.wxunsignv2");
    // 微信解约出错地址
    ConfigKey listenWxErrorUnsingnUrl = new ConfigKey("listen.wx.error.unsingn_url");
    // 支付宝解约,新接口
    ConfigKey listenVip8MobileAliunsignv2 = new ConfigKey("listen.vip8.mobile.aliunsignv2");
    // 乐库升级费用
    ConfigKey listenMusicstoreUrlGetupgradefee = new ConfigKey("listen.musicstore.url.getupgradefee");
    //--------------------------------------------------------------------------------
    // 检查手机号对应的用户id
    ConfigKey listenUrlCheckMobileUserid = new ConfigKey("listen.url.check_mobile_userid");
    //--------------------------------------------------------------------------------
    // MV专题
    ConfigKey listenMvmoduleUrlVspecial = new ConfigKey("listen.mvmodule.url.vspecial");
    ConfigKey listenMvmoduleUrlVspecialdetail = new ConfigKey("listen.mvmodule.url.vspecialdetail");
    //--------------------------------------------------------------------------------
    // 搜索页标签请求接口
    ConfigKey listenSearchmoduleUrlHotTab = new ConfigKey("listen.searchmodule.url.hot_tab");
    /**
     * This one is url_hot_tab_v3, with an underscore, while the key above is url.hot_tab. The two
     * strings are separate keys, and neither is built from the other.
     */
    ConfigKey listenSearchmoduleUrlHotTabV3 = new ConfigKey("listen.searchmodule.url_hot_tab_v3");
    //--------------------------------------------------------------------------------
    // MV相关配置
    ConfigKey listenMvmoduleUrlBanner = new ConfigKey("listen.mvmodule.url.banner");
    /**
     * banner and multbanner are distinct keys under the same mvmodule url prefix.
     */
    ConfigKey listenMvmoduleUrlMultbanner = new ConfigKey("listen.mvmodule.url.multbanner");
    ConfigKey listenMvmoduleUrlRecommend = new ConfigKey("listen.mvmodule.url.recommend");
    //--------------------------------------------------------------------------------
    // 搜索导航标签
    ConfigKey listenOtherparamSearchNavTab = new ConfigKey("listen.otherparam.search_nav_tab");
    /**
     * The numeric suffixes on tab2 and tab3 are part of the key strings, not an index into
     * search_nav_tab.
     */
    ConfigKey listenOtherparamSearchNavTab2 = new ConfigKey("listen.otherparam.search_nav_tab2");
    ConfigKey listenOtherparamSearchNavTab3 = new ConfigKey("listen.otherparam.search_nav_tab3");
    //--------------------------------------------------------------------------------
    // 搜索页提示
    ConfigKey listenTemplateparamSearchpageTips = new ConfigKey("listen.templateparam.searchpage_tips");
    //--------------------------------------------------------------------------------
    ConfigKey listenOtherparamTgsqFloatToast2Int = new ConfigKey("listen.otherparam.tgsq_float_toast2_int");
    ConfigKey listenLyricmoduleUrlSearch = new ConfigKey("listen.lyricmodule.url.search");
    //--------------------------------------------------------------------------------
    // 综合搜索作者和MV
    ConfigKey listenSearchmoduleComplexAuthor = new ConfigKey("listen.searchmodule.complex.author");
    ConfigKey listenSearchmoduleComplexMv = new ConfigKey("listen.searchmodule.complex.mv");
    /**
     * search_v1, new_search_v1 and man_search_v1 are distinct keys beside url.search above. Each
     * must be looked up by its own field.
     */
    ConfigKey listenLyricmoduleUrlSearchV1 = new ConfigKey("listen.lyricmodule.url.search_v1");
    ConfigKey listenLyricmoduleUrlNewSearchV1 = new ConfigKey("listen.lyricmodule.url.new_search_v1");
    ConfigKey listenLyricmoduleUrlManSearchV1 = new ConfigKey("listen.lyricmodule.url.man_search_v1");
    ConfigKey listenLyricmoduleKidPureMusic = new ConfigKey("listen.lyricmodule.kid_pure_music");
    // 歌词数量
    ConfigKey listenLyricmoduleUrlLyricNums = new ConfigKey("listen.lyricmodule.url.lyric_nums");
    //--------------------------------------------------------------------------------
    ConfigKey listenLyricmoduleUrlLyricRank = new ConfigKey("listen.lyricmodule.url.lyric_rank");
    //--------------------------------------------------------------------------------
    ConfigKey listenLyricmoduleUrlDownload = new ConfigKey("listen.lyricmodule.url.download");
    //--------------------------------------------------------------------------------
    ConfigKey listenLyricmoduleUrlDownloadv2 = new ConfigKey("listen.lyricmodule.url.downloadv2");
    //--------------------------------------------------------------------------------
    // 歌词制作ai歌词
    ConfigKey listenLyricmoduleMakeGetAiLyric = new ConfigKey("listen.lyricmodule.make.get_ai_lyric");
    ConfigKey listenLyricmoduleExposureLyricTrans = new ConfigKey("listen.lyricmodule.exposure_lyric_trans");
    //--------------------------------------------------------------------------------
    // 歌词制作开关配置
    ConfigKey listenLyricmoduleMakeLyricConfig = new ConfigKey("listen.lyricmodule.make.lyric_config");
    ConfigKey listenLyricmoduleMakeGetUgcValue = new ConfigKey("listen.lyricmodule.make.get_ugc_value");
    ConfigKey listenSharemoduleUrlUploadImgCheck = new ConfigKey("listen.sharemodule.url.upload_img_check");
    ConfigKey listenSharemoduleUrlShareImgCheck = new ConfigKey("listen.sharemodule.url.share_img_check");
    ConfigKey listenLyricmoduleGetSpecialLyric = new ConfigKey("listen.lyricmodule.get_special_lyric");
    ConfigKey listenLyricmoduleMakeMoreSong = new ConfigKey("listen.lyricmodule.make.more_song");
    ConfigKey listenLyricmoduleOffsetIsClearAll = new ConfigKey("listen.lyricmodule.offset.is_clear_all");
    //--------------------------------------------------------------------------------
    ConfigKey listenTingmainHomecardUnpopularCacheTime = new ConfigKey("listen.tingmain.homecard.unpopular_cache_time");
    // AI歌词开关
    ConfigKey listenLyricmoduleMakeAiGray = new ConfigKey("listen.lyricmodule.make.ai_gray");
    /**
     * text_gray and text_entrance are separate from ai_gray above, so each switch is read on its
     * own.
     */
    ConfigKey listenLyricmoduleMakeTextGray = new ConfigKey("listen.lyricmodule.make.text_gray");
    ConfigKey listenLyricmoduleMakeTextEntrance = new ConfigKey("listen.lyricmodule.make.text_entrance");
    ConfigKey listenUtilmoduleUrlFxhotsonglist = new ConfigKey("listen.utilmodule.url.fxhotsonglist");
    //--------------------------------------------------------------------------------
    ConfigKey showSongUrlMobqueryV3 = new ConfigKey("show.song.url.mobquery_v3");
    //--------------------------------------------------------------------------------
    ConfigKey showLiveInfiltrateSingerName = new ConfigKey("show.live.infiltrate.singer_name");
    //--------------------------------------------------------------------------------
    ConfigKey listenPlaymoduleMusicGameGray = new ConfigKey("listen.playmodule.music_game_gray");
    //--------------------------------------------------------------------------------
    ConfigKey listenPlaymoduleAiPicModeGray = new ConfigKey("listen.playmodule.ai_pic_mode_gray");
    /**
     * The guide dialog, res and particle display configs are three separate keys that share the
     * ai_pic prefix with ai_pic_mode_gray.
     */
    ConfigKey listenPlaymoduleAiPicGuideDialogConfig = new ConfigKey("listen.playmodule.ai_pic_guide_dialog_config");
    ConfigKey listenPlaymoduleAiPicResConfig = new ConfigKey("listen.playmodule.ai_pic_res_config");
    ConfigKey listenPlaymoduleAiPicParticleDisplayConfig = new ConfigKey("listen.playmodule.ai_pic_particle_display_config");
    //--------------------------------------------------------------------------------
    ConfigKey listenUrlAiWriteSongList = new ConfigKey("listen.url.ai_write_song_list");
    //--------------------------------------------------------------------------------
    ConfigKey listenSampleparamSoundhoundrecord = new ConfigKey("listen.sampleparam.soundhoundrecord");
    /**
     * The humming pcm key is separate from soundhoundrecord above.
     */
    ConfigKey listenSampleparamSoundhoundHummingPcm = new ConfigKey("listen.sampleparam.soundhound_humming_pcm");
    //--------------------------------------------------------------------------------
    ConfigKey listenAdmoduleUrlMobilefmbanner = new ConfigKey("listen.admodule.url.mobilefmbanner");
    // MV tab banner
    ConfigKey listenAdmoduleUrlMvtabBanner = new ConfigKey("listen.admodule.url.mvtab_banner");
    //--------------------------------------------------------------------------------
    // 耳机特效
    ConfigKey listenUtilmoduleSoundBannerV6 = new ConfigKey("listen.utilmodule.sound.banner_v6");
    ConfigKey listenUtilmoduleUrlSoundListV6 = new ConfigKey("listen.utilmodule.url.sound_list_v6");
    //--------------------------------------------------------------------------------
    // 我的特效列表
    ConfigKey listenUtilmoduleUrlSoundPlaylistQuery = new ConfigKey("listen.utilmodule.url.sound_playlist_query");
    //--------------------------------------------------------------------------------
    // 特效点赞
    ConfigKey listenUtilmoduleSoundPointV6 = new ConfigKey("listen.utilmodule.sound.point_v6");
    //--------------------------------------------------------------------------------
    ConfigKey listenUtilmoduleEarphoneAddV6 = new ConfigKey("listen.utilmodule.earphone.add_v6");
    ConfigKey listenUtilmoduleEarphoneGetBrandV6 = new ConfigKey("listen.utilmodule.earphone.get_brand_v6");
    ConfigKey listenUtilmoduleEarphoneGetModelV6 = new ConfigKey("listen.utilmodule.earphone.get_model_v6");
    ConfigKey listenUtilmoduleEarphoneGetModelNewV6 = new ConfigKey("listen.utilmodule.earphone.get_model_new_v6");
    /**
     * The earphone_sound segment differs from the earphone segment above. Keys under each are
     * distinct strings even where the last part looks alike.
     */
    ConfigKey listenUtilmoduleEarphoneSoundSaveV6 = new ConfigKey("listen.utilmodule.earphone_sound.save_v6");
    ConfigKey listenUtilmoduleEarphoneSoundGetUrlV6 = new ConfigKey("listen.utilmodule.earphone_sound.get_url_v6");
    ConfigKey listenUtilmoduleEarphoneSoundUpdateCommentIdV6 = new ConfigKey("listen.utilmodule.earphone_sound.update_comment_id_v6");
    //--------------------------------------------------------------------------------
    ConfigKey listenUtilmoduleBssFileAuth = new ConfigKey("listen.utilmodule.bss.file_auth");
    //--------------------------------------------------------------------------------
    ConfigKey listenSwitchparamSoundCommunityDownload = new ConfigKey("listen.switchparam.sound_community_download");
    //--------------------------------------------------------------------------------
    ConfigKey listenUtilmoduleEarphoneSoundDelV6 = new ConfigKey("listen.utilmodule.earphone_sound.del_v6");
    //--------------------------------------------------------------------------------
    ConfigKey listenUtilmoduleCarSoundGetBrandV6 = new ConfigKey("listen.utilmodule.car_sound.get_brand_v6");
    //--------------------------------------------------------------------------------
    ConfigKey listenUtilmoduleSoundUseCountV6 = new ConfigKey("listen.utilmodule.sound.use_count_v6");
    //--------------------------------------------------------------------------------
    ConfigKey listenSwitchparamBaojitoolsEntry = new ConfigKey("listen.switchparam.baojitools_entry");
    ConfigKey listenSwitchparamStudentVerifyEntryConfig = new ConfigKey("listen.switchparam.student_verify_entry_config");
    ConfigKey listenStaticBaojitoolsIndex = new ConfigKey("listen.static.baojitools.index");
    //--------------------------------------------------------------------------------
    ConfigKey listenUtilmoduleSoundInfo = new ConfigKey("listen.utilmodule.sound.info");
    //--------------------------------------------------------------------------------
    ConfigKey listenSongGenreAudio = new ConfigKey("listen.song.genre.audio");
    //--------------------------------------------------------------------------------
    ConfigKey listenStaticEffectIndex = new ConfigKey("listen.static.effect.index");
    //--------------------------------------------------------------------------------
    ConfigKey listenUtilmoduleMusicMagicShareUrl = new ConfigKey("listen.utilmodule.music_magic_share_url");
    //--------------------------------------------------------------------------------
    ConfigKey listenUtilmoduleEarphoneGetSoundCount = new ConfigKey("listen.utilmodule.earphone.get_sound_count");
    //--------------------------------------------------------------------------------
    ConfigKey listenUtilmoduleSoundTagV6 = new ConfigKey("listen.utilmodule.sound.tag_v6");
    //--------------------------------------------------------------------------------
    ConfigKey listenUtilmoduleEarphoneMatch = new ConfigKey("listen.utilmodule.earphone.match");
    /**
     * Both match and match_v6 are kept as separate keys; neither replaces the other here.
     */
    ConfigKey listenUtilmoduleEarphoneMatchV6 = new ConfigKey("listen.utilmodule.earphone.match_v6");
    //--------------------------------------------------------------------------------
    // 音效云开关
    ConfigKey listenUtilmoduleUrlEqcloudReportGeneralSwitch = new ConfigKey("listen.utilmodule.url.eqcloud.report_general_switch");
    /**
     * Report and pull are separate keys for the general switch, and the same holds for the singer
     * pair below.
     */
    ConfigKey listenUtilmoduleUrlEqcloudPullGeneralSwitch = new ConfigKey("listen.utilmodule.url.eqcloud.pull_general_switch");
    ConfigKey listenOtherparamSongqualitySwitchToast = new ConfigKey("listen.otherparam.songquality.switch_toast");
    ConfigKey listenOtherparamViperNotusesoundeffectday = new ConfigKey("listen.otherparam.viper.notusesoundeffectday");
    ConfigKey listenSwitchparamViperNewDialogDisable = new ConfigKey("listen.switchparam.viper.new_dialog_disable");
    ConfigKey listenUtilmoduleUrlEqcloudReportSingerSwitch = new ConfigKey("listen.utilmodule.url.eqcloud.report_singer_switch");
    ConfigKey listenUtilmoduleUrlEqcloudPullSingerSwitch = new ConfigKey("listen.utilmodule.url.eqcloud.pull_singer_switch");
    ConfigKey listenSwitchparamAlertPlaypageVeToast = new ConfigKey("listen.switchparam.alert_playpage_ve_toast");
    //--------------------------------------------------------------------------------
    // 虚拟音效
    ConfigKey listenUtilmoduleSoundVirtualClassifyV6 = new ConfigKey("listen.utilmodule.sound_virtual.classify_v6");
    ConfigKey listenUtilmoduleSoundVirtualListV6 = new ConfigKey("listen.utilmodule.sound_virtual.list_v6");
    /**
     * history carries a v2 suffix while its siblings use v6. The suffix is part of the key string.
     */
    ConfigKey listenUtilmoduleSoundVirtualHistoryV2 = new ConfigKey("listen.utilmodule.sound_virtual.history_v2");
    //--------------------------------------------------------------------------------

}
