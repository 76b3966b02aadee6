package com.zaltatro.common.config;

/**
 * ConfigKey constants that identify remote and local switches, URLs and parameters.
 */
public interface CommonConfigKeys {
    /**
     * Each constant binds a Java name to one key string passed to ConfigKey. As interface fields
     * they are implicitly public, static and final, so each reference is fixed once the interface
     * is initialised. Classes implementing this interface can use the names unqualified. Keep
     * every key string unique, because two constants built from the same text can't be told apart
     * by key.
     */
    public static final ConfigKey playerSvEntranceToggle = new ConfigKey("listen.switchparam.player_sv_entrance_toggle");
    /**
     * The open and close parameters are two separate keys with independent values, not two values
     * under one key. Changing one leaves the other as it was.
     */
    public static final ConfigKey svEntranceOpenParam = new ConfigKey("listen.otherparam.sv_ent_open");
    public static final ConfigKey svEntranceCloseParam = new ConfigKey("listen.otherparam.sv_ent_close");
    public static final ConfigKey playerShareIconAnim = new ConfigKey("listen.switchparam.player_share_icon_anim");

    public static final ConfigKey playSettingAutoDownPic = new ConfigKey("listen.switchparam.play_setting_auto_down_pic");
    public static final ConfigKey sceneEntranceMainPage = new ConfigKey("listen.switchparam.scene_entrance_main_page");

    public static final ConfigKey minigameTimeReportUrl = new ConfigKey("listen.minigame.url.time_report");
    public static final ConfigKey miniappTargetUserid = new ConfigKey("listen.switchparam.miniapp_target_userid");
    public static final ConfigKey miniappOfficialList = new ConfigKey("listen.switchparam.miniapp_official_list");
    public static final ConfigKey miniAppTagList = new ConfigKey("listen.switchparam.mini_app_tag_list");
    public static final ConfigKey miniAppTabIndex = new ConfigKey("listen.switchparam.mini_app_tab_index");

    public static final ConfigKey svCcFavSwitchTabState = new ConfigKey("listen.shortvideo.param.sv_cc_fav_switch_tab_state");
    public static final ConfigKey svCcFavSwitchFavList = new ConfigKey("listen.shortvideo.param.sv_cc_fav_switch_fav_list");

    public static final ConfigKey feedsRecentUserUrl = new ConfigKey("listen.friend.url.feeds_recent_user");
    public static final ConfigKey feedsRecentUserFeedsUrl = new ConfigKey("listen.friend.url.feeds_recent_user_feeds");
    public static final ConfigKey personfmUploadRobotsUrl = new ConfigKey("listen.recommend.url.personfm_upload_robots");
    public static final ConfigKey mapsdkLoginByMineUrl = new ConfigKey("listen.mapsdk.url.login_by_mine");
    public static final ConfigKey mapsdkLoginByThirdUrl = new ConfigKey("listen.mapsdk.url.login_by_third");
    public static final ConfigKey combinesdkQueryVipUrl = new ConfigKey("listen.combinesdk.url.query_vip");
    public static final ConfigKey combinesdkGetVipSwitch = new ConfigKey("listen.combinesdk.switch.get_vip");
    public static final ConfigKey combinesdkQueueAllowSwitch = new ConfigKey("listen.combinesdk.switch.queue_allow");
    public static final ConfigKey webCmdCtrl = new ConfigKey("listen.otherparam.web_cmd_ctrl");
    public static final ConfigKey newFriendMessageListUrl = new ConfigKey("listen.friend.url.new_friend_message_list");
    public static final ConfigKey removeNewFriendMessageUrl = new ConfigKey("listen.friend.url.remove_new_friend_message");
    public static final ConfigKey importSongListStatus = new ConfigKey("listen.switchparam.import_song_list_status");
    public static final ConfigKey calroVioTip = new ConfigKey("listen.switchparam.lyric_share_tip");
    public static final ConfigKey lyricModuleMakeCheckUrl = new ConfigKey("listen.lyricmodule.url.make_check");
    public static final ConfigKey chargeGuideResourceUrl = new ConfigKey("listen.increase.url.charge_guide_resource");
    public static final ConfigKey chargeGuideOffResourceUrl = new ConfigKey("listen.increase.url.charge_guide_off_resource");
    public static final ConfigKey chargeGuideGifResourceUrl = new ConfigKey("listen.increase.url.charge_guide_gif_resource");
    public static final ConfigKey customGuideResourceUrl = new ConfigKey("listen.lyric.url.custom_guide_resource");
    /**
     * This key has an extra dotted segment, "lyric", after "switchparam". The dots are part of the
     * key text, so don't flatten it to the single-segment form the other lyric keys use.
     */
    public static final ConfigKey lyricCustomTouch = new ConfigKey("listen.switchparam.lyric.custom_touch");

    public static final ConfigKey chargeNotificationWhitelist = new ConfigKey("listen.otherparam.charge_notification_whitelist");
    public static final ConfigKey chargePermissionBlacklist = new ConfigKey("listen.otherparam.charge_permission_blacklist");
    public static final ConfigKey chargeAlertGuideBlacklist = new ConfigKey("listen.otherparam.charge_alert_guide_blacklist");
    public static final ConfigKey chargePermissionNotification = new ConfigKey("listen.otherparam.charge_permission_notification");
    public static final ConfigKey configSceneUrl = new ConfigKey("listen.increase.url.config_scene");
    public static final ConfigKey shareItemOrder = new ConfigKey("listen.sharemodule.share_item_order");
    public static final ConfigKey shareNewItemOrder = new ConfigKey("listen.sharemodule.share_new_item_order");
    public static final ConfigKey signVipAbtestUrl = new ConfigKey("listen.increase.url.sign_vip_abtest");
    public static final ConfigKey contributeAgreementUrl = new ConfigKey("listen.increase.url.contribute_agreement");
    public static final ConfigKey tmeSdkInit = new ConfigKey("listen.switchparam.tme_sdk_init");
    public static final ConfigKey tmePullDayNum = new ConfigKey("listen.increase.switchparam.tme_pull_day_num");
    public static final ConfigKey signH5Url = new ConfigKey("listen.mine.url.sign_h5");
    public static final ConfigKey permissionRepairPopup = new ConfigKey("listen.increase.switchparam.permission_repair_popup");
    public static final ConfigKey permissionRepairPopupConfig = new ConfigKey("listen.increase.permission_repair_popup_config");
    public static final ConfigKey keepAliveFailNum = new ConfigKey("listen.increase.switchparam.keep_alive_fail_num");
    public static final ConfigKey chargeFailNum = new ConfigKey("listen.increase.switchparam.charge_fail_num");
    public static final ConfigKey htmlDecodeSwitch = new ConfigKey("listen.sharemodule.html_decode_switch");
    public static final ConfigKey shareStatusUrl = new ConfigKey("listen.increase.url.share_status");
    public static final ConfigKey tmeAbtestConfigUrl = new ConfigKey("listen.increase.url.tme_abtest_config");
    public static final ConfigKey sceneRunIndex = new ConfigKey("listen.scene.run_index");
    public static final ConfigKey sceneCardCacheTimes = new ConfigKey("listen.scene.card_cache_times");
    public static final ConfigKey sceneCollectionList = new ConfigKey("listen.scene.collection_list");
    public static final ConfigKey sceneAudioList = new ConfigKey("listen.scene.audio_list");
    public static final ConfigKey sceneAudioListByBpm = new ConfigKey("listen.scene.audio_list_by_bpm");
    public static final ConfigKey customLyricStatusBar = new ConfigKey("listen.increase.switchparam.custom_lyric_status_bar");
    public static final ConfigKey lyricStatusBarLogo = new ConfigKey("listen.increase.switchparam.lyric_status_bar_logo");
    public static final ConfigKey lyricStatusEdgeView = new ConfigKey("listen.increase.switchparam.lyric_status_edge_view");
    public static final ConfigKey lyricStatusTextSize = new ConfigKey("listen.increase.switchparam.lyric_status_text_size");
    public static final ConfigKey lyricStatusPauseHide = new ConfigKey("listen.increase.switchparam.lyric_status_pause_hide");
    public static final ConfigKey customLyricStatusBarDialog = new ConfigKey("listen.increase.switchparam.custom_lyric_status_bar_dialog");
    public static final ConfigKey lyricStatusBarEntryDialog = new ConfigKey("listen.switchparam.lyric_status_bar_entry_dialog");
    public static final ConfigKey customLyricDialogShowDays = new ConfigKey("listen.increase.custom_lyric_dialog_show_days");
    public static final ConfigKey miuiPermission = new ConfigKey("listen.increase.switchparam.miui_permission");
    public static final ConfigKey vivoPermission = new ConfigKey("listen.increase.switchparam.vivo_permission");
    /**
     * The key reads "alway", not "always". Keep the key text exactly as it stands, since any other
     * string would be a separate key.
     */
    public static final ConfigKey personfmAlwaysFreeFullplay = new ConfigKey("listen.switchparam.personfm_alway_free_fullplay");
    public static final ConfigKey standbyRemoveFirstUnloadLyric = new ConfigKey("listen.switchparam.standby_remove_firstunloadlyric");
    public static final ConfigKey liveProgramUrl = new ConfigKey("listen.static.url.live_program");//音乐直播节目

    /**
     * This key joins "switchparam" and "yueku_sort_style" with an underscore where its neighbours
     * use a dot. Lookups go by the exact key text, so keep it as written and don't align it with
     * the dotted keys when editing nearby lines.
     */
    public static final ConfigKey yuekuSortStyle = new ConfigKey("listen.switchparam_yueku_sort_style");
    public static final ConfigKey yuekuCategoryPickUpH5 = new ConfigKey("listen.switchparam.yueku_category_pick_up_h5");
    public static final ConfigKey chargeGuideExpireDay = new ConfigKey("listen.switchparam.charge_guide_expire_day");
    public static final ConfigKey chargeCloseGuideCount = new ConfigKey("listen.switchparam.charge_close_guide_count");
    public static final ConfigKey kg12QuickItemCacheTime = new ConfigKey("listen.otherparam.kg12_quick_item_cache_time");
    public static final ConfigKey tingKingKong = new ConfigKey("listen.otherparam.ting_king_kong");
    public static final ConfigKey tingKingKongHide = new ConfigKey("listen.otherparam.ting_king_kong_hide");
    public static final ConfigKey kingKongJumpAggregation = new ConfigKey("listen.otherparam.king_kong_jump_aggregation");
    public static final ConfigKey taskCenterJumpEvvivo = new ConfigKey("listen.otherparam.task_center_jump_evvivo");
    public static final ConfigKey taskCenterEvvivoUrl = new ConfigKey("listen.otherparam.task_center_evvivo_url");
    public static final ConfigKey mineAdTopBanner = new ConfigKey("listen.otherparam.mine_ad_top_banner");
    public static final ConfigKey mainAdPhoneMax = new ConfigKey("listen.otherparam.main_ad_phone_max");
    public static final ConfigKey ccDefShowCloseMode = new ConfigKey("listen.switchparam.cc_def_show_close_mode");
    /**
     * The key spells "serach" while the field name says "search". The string, not the field name,
     * identifies the entry, so renaming the field is harmless, but any change to the key text
     * makes it a different key.
     */
    public static final ConfigKey searchMvRecommendRankType = new ConfigKey("listen.switchparam.serach_mv_recommend_rank_type");
    public static final ConfigKey ccModeGuideVideoPercent = new ConfigKey("listen.switchparam.cc_mode_guide_video_percent");
    public static final ConfigKey mvBarrageEntranceSwitch = new ConfigKey("listen.switchparam.mv_barrage_entrance_switch");
    public static final ConfigKey mvPlayerSpeedSwitch = new ConfigKey("listen.switchparam.mv_player_speed_switch");

    public static final ConfigKey kg11HomeIconEntryConfig = new ConfigKey("listen.otherparam.kg11_home_icon_entry_config");
    public static final ConfigKey kg12HomeIconEntryConfig = new ConfigKey("listen.otherparam.kg12_home_icon_entry_config");

    /**
     * The V2 and V3 variants are keys of their own, distinct from the plain kg11 entry key above.
     * Pointing code at a different variant changes which value it reads.
     */
    public static final ConfigKey kg11HomeIconEntryConfigV2 = new ConfigKey("listen.otherparam.kg11_home_icon_entry_config_v2");
    public static final ConfigKey kg11HomeIconEntryConfigV3 = new ConfigKey("listen.otherparam.kg11_home_icon_entry_config_v3");
    public static final ConfigKey homeIconEntryHealMusicUrl = new ConfigKey("listen.otherparam.home_icon_entry_healmusic_url");
    public static final ConfigKey musicStartingLoadCacheEnabled = new ConfigKey("listen.otherparam.musicstarting_loadcache_enabled");
    public static final ConfigKey musicStartingPreloadPercent = new ConfigKey("listen.otherparam.musicstarting_preload_percent");
    public static final ConfigKey newAlbumCover = new ConfigKey("listen.switchparam.new_albumcover");
    public static final ConfigKey newAlbumCoverPreloadPercent = new ConfigKey("listen.otherparam.new_albumcover_preload_percent");
    /**
     * The key text reads "banenr". It must stay that way for this constant to keep naming the same
     * entry, whatever the field is called.
     */
    public static final ConfigKey kg11HomeBannerAbtest = new ConfigKey("listen.otherparam.kg11_home_banenr_abtest");
    public static final ConfigKey recParallelRequest = new ConfigKey("listen.otherparam.rec_parallel_request");
    public static final ConfigKey recLoadCacheReport = new ConfigKey("listen.otherparam.rec_loadcache_report");
    public static final ConfigKey mineHandleSuspend = new ConfigKey("listen.otherparam.mine_handle_suspend");
    public static final ConfigKey recSilentVersion = new ConfigKey("listen.switchparam.rec_silent_version");
    public static final ConfigKey recSilentImgPreload = new ConfigKey("listen.switchparam.rec_silent_img_preload");
    public static final ConfigKey recSilentThreshold = new ConfigKey("listen.switchparam.rec_silent_threshold");
    public static final ConfigKey translateSample = new ConfigKey("listen.translate.otherparam.translate_sample");
    public static final ConfigKey recCardArrowRotation = new ConfigKey("listen.otherparam.rec_card_arrow_rotation");
    public static final ConfigKey lbookTabNameConfig = new ConfigKey("listen.otherparam.lbook_tab_name_config");
    public static final ConfigKey kg11MainrecAlltabDatashow = new ConfigKey("listen.switchparam.kg11_mainrec_alltab_datashow");
    public static final ConfigKey kg12MainrecRemoteHide = new ConfigKey("listen.switchparam.kg12_mainrec_remote_hide");
    public static final ConfigKey kg12ShowlayoutEnabled = new ConfigKey("listen.otherparam.kg12_showlayout_enabled");
    public static final ConfigKey padStandbyEnabled = new ConfigKey("listen.otherparam.pad_standby_enabled");
    public static final ConfigKey kg12MainrecResidueCardSize = new ConfigKey("listen.switchparam.kg12_mainrec_residue_card_size");

    public static final ConfigKey kg11QuickMoreDialog = new ConfigKey("listen.switchparam.kg11_quick_more_dialog");
    public static final ConfigKey kg11FollowSingerNewSong = new ConfigKey("listen.otherparam.kg11_follow_singer_new_song");
    public static final ConfigKey kg11LbookrecAlltabDatashow = new ConfigKey("listen.switchparam.kg11_lbookrec_alltab_datashow");
    public static final ConfigKey kg12LbookrecAlltabDatashow = new ConfigKey("listen.switchparam.kg12_lbookrec_alltab_datashow");
    public static final ConfigKey kg20LbookrecAlltabDatashow = new ConfigKey("listen.switchparam.kg20_lbookrec_alltab_datashow");
    public static final ConfigKey kg11LbookvipAlltabDatashow = new ConfigKey("listen.switchparam.kg11_lbookvip_alltab_datashow");
    public static final ConfigKey kg11LbooknovelAlltabDatashow = new ConfigKey("listen.switchparam.kg11_lbooknovel_alltab_datashow");
    /**
     * "framgent" here and in the song detail and related keys below is part of the key text. It
     * must be kept as written for those constants to keep resolving the same entries.
     */
    public static final ConfigKey playingChaowanUrl = new ConfigKey("listen.url.player_framgent.playing_chaowan");
    public static final ConfigKey lyricModuleTransPrecheckUrl = new ConfigKey("listen.lyricmodule.url.trans_precheck");//歌词翻译vip提示
    //歌曲详情（玩法介绍、风格类型和歌曲故事）
    public static final ConfigKey playerSongDetailUrl = new ConfigKey("listen.url.player_framgent_song_detail");
    /**
     * The song detail, related and relatedv2 keys come in ".url." and ".module." pairs that differ
     * only in that segment. Each member of a pair is a separate key and is read separately.
     */
    public static final ConfigKey playerSongDetailModule = new ConfigKey("listen.module.player_framgent_song_detail");
    public static final ConfigKey playerSongRelatedUrl = new ConfigKey("listen.url.player_framgent_song_related");
    public static final ConfigKey playerSongRelatedModule = new ConfigKey("listen.module.player_framgent_song_related");
    /**
     * "relatedv2" is a different key from "related" above, so the two URL keys and the two module
     * keys hold their own values.
     */
    public static final ConfigKey playerSongRelatedV2Url = new ConfigKey("listen.url.player_framgent_song_relatedv2");
    public static final ConfigKey playerSongRelatedV2Module = new ConfigKey("listen.module.player_framgent_song_relatedv2");
    public static final ConfigKey dailyBillFullplay = new ConfigKey("listen.switchparam.dailybill_fullplay");//每日歌单
    public static final ConfigKey queueRecFullplay = new ConfigKey("listen.switchparam.queue_rec_fullplay");//猜你喜欢队列
    public static final ConfigKey newsongFullplay = new ConfigKey("listen.switchparam.newsong_fullplay");//新歌素材

    /**
     * The "ktv." prefix starts a separate key family from "listen.". The prefix is part of the key
     * text, so moving a constant into another group in this file must not change its string.
     */
    public static final ConfigKey lordeRelDialogNotShowDays = new ConfigKey("ktv.guide_dialog_not_show_days");
    /**
     * This is a different key from lordeRelDialogNotShowDays above. The two differ in both
     * separators and the trailing "2", so each carries its own value.
     */
    public static final ConfigKey lordeRelDialogNotShowDays2 = new ConfigKey("ktv.guide.dialog.not_show_days2");
    public static final ConfigKey lordeRelLogicAbtest = new ConfigKey("ktv.guide_logic_abtest");
    /**
     * This key differs from lordeRelLogicAbtest above by its extra "guide.player" segments. The
     * two are independent keys.
     */
    public static final ConfigKey lordeRelPlayerLogicAbtest = new ConfigKey("ktv.guide.player.logic_abtest");
    public static final ConfigKey ktvVideoRecordEnable = new ConfigKey("ktv.switchparam.video_record_enable");
    public static final ConfigKey ktvVideoRecordFaceEnable = new ConfigKey("ktv.switchparam.video_record_face_enable");
    public static final ConfigKey ktvVideoRecordBlackModelUrl = new ConfigKey("ktv.url.video_record_black_model");
    public static final ConfigKey ktvVideoRecordResUrl = new ConfigKey("ktv.url.video_record_res");
    public static final ConfigKey ktvVideoRecordTabEnable = new ConfigKey("ktv.switchparam.video_record_tab_enable");
    /**
     * This key uses "common.switch" rather than "switchparam". Key families here don't share one
     * naming scheme, so copy each string exactly when referring to it elsewhere.
     */
    public static final ConfigKey ktvUploadErrorFileSwitch = new ConfigKey("ktv.common.switch.upload_error_file");
    /**
     * This key puts "switch" last, after "record_studio_denoise2", unlike the "ktv.switchparam."
     * keys around it. It must be kept in this exact form.
     */
    public static final ConfigKey ktvRecordStudioDenoise2Switch = new ConfigKey("ktv.record_studio_denoise2.switch");
    public static final ConfigKey ktvSilenceJumpDialogShow = new ConfigKey("ktv.guide.switchparam.silence_jump_dialog_show");
    public static final ConfigKey ktvRecordIfSilenceDialogCancel = new ConfigKey("ktv.guide.switchparam.record_if_silence_dialog_cancel");
    public static final ConfigKey ktvSilenceDialogDescQm = new ConfigKey("ktv.guide.url.silence_dialog_desc_qm");
    public static final ConfigKey ktvSilenceDialogDescCc = new ConfigKey("ktv.guide.url.silence_dialog_desc_cc");
    public static final ConfigKey createPlaylistRiskCtrEnable = new ConfigKey("listen.switchparam.create_playlist_risk_ctr_enable");//创建歌单风控
    public static final ConfigKey shareFeeLyricVideo = new ConfigKey("listen.switchparam.share_fee_lyric_video");

    //kg11-我的tab数据上报优化
    public static final ConfigKey kg11MineAlltabDatashow = new ConfigKey("listen.switchparam.kg11_mine_alltab_datashow");
    public static final ConfigKey kg11MinePlaylistPage = new ConfigKey("listen.switchparam.kg11_mine_playlist_page");
    public static final ConfigKey kg11MineValroVelPage = new ConfigKey("listen.switchparam.kg11_mine_read_novel_page");

    /**
     * This key orders its segments as "alert.daoliang", while the three keys below use
     * "daoliang.alert". Each key is matched as a whole string, so the order stays as written in
     * each one.
     */
    public static final ConfigKey ktvDaoliangOptionArrangeDirection = new ConfigKey("ktv.switchparam.alert.daoliang.option_arrange_direction");
    public static final ConfigKey ktvDaoliangOptionCancelText = new ConfigKey("ktv.switchparam.daoliang.alert.option_cancel_text");
    public static final ConfigKey ktvDaoliangOptionConfirmTextCc = new ConfigKey("ktv.switchparam.daoliang.alert.option_confirm_text_cc");
    public static final ConfigKey ktvDaoliangOptionConfirmTextQm = new ConfigKey("ktv.switchparam.daoliang.alert.option_confirm_text_qm");

    //歌词编制炫耀
    public static final ConfigKey producerLyricKeyword = new ConfigKey("listen.switchparam.producer_lyric_keyword");
    public static final ConfigKey producerLyric = new ConfigKey("listen.switchparam.producer_lyric");
    public static final ConfigKey yuewenAuthorizeDesc = new ConfigKey("listen.otherparam.yuewen_authorize_desc");//阅文小说三端一致授权描述

    //隐私页
    public static final ConfigKey privacyPersonalInfoUrl = new ConfigKey("listen.privacy.personal.info.url");//我们如何收集和使用您的个人信息
    public static final ConfigKey privacyPersonalSdkUrl = new ConfigKey("listen.privacy.personal.sdk.url");//收集使用个人信息声明
    public static final ConfigKey privacyPersonalChildrenCylevelUrl = new ConfigKey("listen.privacy.personal.children.cylevel_url");//儿童个人信息保护规则
    public static final ConfigKey privacyPersonalServiceCylevelUrl = new ConfigKey("listen.privacy.personal.service.cylevel_url");//特定个人信息处理规则
    /**
     * The key reads "premission" although the field says "Permission". Only the string is matched,
     * so keep it unchanged.
     */
    public static final ConfigKey privacyPersonalPermissionCylevelUrl = new ConfigKey("listen.privacy.personal.premission.cylevel_url");//权限列表信息

    public static final ConfigKey assetPageKgeFriendOpus = new ConfigKey("ktv.switchparam.assetpage_kge_friend_opus");//资产页主页更多

    public static final ConfigKey privacySettingTradingUrl = new ConfigKey("listen.privacy.setting.trading.url");//第三方SDK信息
    public static final ConfigKey privacyPersonalExportCylevelUrl = new ConfigKey("listen.privacy.personal.export.cylevel_url");//导出个人信息模板
    public static final ConfigKey privacyCenterCylevelItem = new ConfigKey("listen.privacy.center.cylevel_item");//数据保护与隐私
    public static final ConfigKey lordeRelLockscreenVisible = new ConfigKey("ktv.guide.switchparam.lockscreen.visible");
    public static final ConfigKey privacyRealmacGetSwitch = new ConfigKey("listen.privacy.realmac.get.switch");//首次拉起蓝牙时，是否每天都需要上传realmac地址至实名服务。

    //实名认证相关
    public static final ConfigKey kugroup2ApplymikeRealname = new ConfigKey("listen.kugroup2.kugroup_applymike_realname");//kg1.1上麦实名认证开关和文案
    public static final ConfigKey kugroupApplymikeRealname = new ConfigKey("listen.switchparam.kugroup_applymike_realname");//kg1.2上麦实名认证开关和文案
    public static final ConfigKey kugroup3RealnameAuthCallbackUrl = new ConfigKey("listen.kugroup3.url.realname_auth_callback");//kg2.0上麦实名认证回调接口#实名认证相关
    public static final ConfigKey lordeRelRememberConfirmDialog = new ConfigKey("ktv.guide.switchparam.remember_confirm_dialog");//识别到无声或者耳返后，观看作品后，再次进入选歌界面询问提示的弹窗是否记住选项：1,0

    //星系动态
    public static final ConfigKey dynamicStarDislikePic = new ConfigKey("show.dynamic.star.dislike_pic");
    public static final ConfigKey dynamicStarLikePic = new ConfigKey("show.dynamic.star.like_pic");

    /**
     * The "kan." prefix marks another key family. Keys are matched as full strings, so the prefix
     * can't be dropped or swapped.
     */
    public static final ConfigKey kanSvRecommendListV2Url = new ConfigKey("kan.sv.url.recommend_list_v2");

    public static final ConfigKey ktvHomeBirthdayHidden = new ConfigKey("ktv.switchparam.home_birthday_hidden");

    /**
     * The key names its unit, minutes, in its own text. It is distinct from alltabReqCacheTimes
     * below.
     */
    public static final ConfigKey alltabReqCacheTimeMinutes = new ConfigKey("listen.switchparam.alltab_req_cache_time_minutes");

    public static final ConfigKey musicVisualizationVersions = new ConfigKey("listen.otherparam.music_visualization_versions");
    public static final ConfigKey musicVisualizationDefaultId = new ConfigKey("listen.otherparam.music_visualization_default_id");
    /**
     * This key differs in text from alltabReqCacheTimeMinutes above, so the two hold separate
     * values even though their names are alike.
     */
    public static final ConfigKey alltabReqCacheTimes = new ConfigKey("listen.otherparam.alltab_req_cache_times");
    /**
     * This kg12 key is separate from the alltab one above it and from kg12ReqFailCount below. Each
     * string names its own entry.
     */
    public static final ConfigKey kg12ReqCacheTimes = new ConfigKey("listen.otherparam.kg12_req_cache_times");
    public static final ConfigKey kg12ReqFailCount = new ConfigKey("listen.otherparam.kg12_req_fail_count");
    /**
     * This is the only key here with a "sampleparam" segment. It is still looked up by its full
     * text like the others.
     */
    public static final ConfigKey networkQualityUploadStatus = new ConfigKey("listen.sampleparam.network_quality_upload_status");

    // 去广场
    public static final ConfigKey lordeRelToQuanminEnableSwitch = new ConfigKey("ktv.guide_to_quanmin_enable.switch");

    //声优主播房
    public static final ConfigKey priribexRoomRadioSongRoom = new ConfigKey("priribex.room.switchparam.radio_song_room");
    /**
     * This key mixes an underscore ("room_zego") with dots. Like every key here it is compared as
     * whole text, so its separators can't be normalised.
     */
    public static final ConfigKey priribexRoomZegoStartExpiredTime = new ConfigKey("priribex.room_zego.start.expired.time");
    public static final ConfigKey priribexUserQueryUserOnMic = new ConfigKey("priribex.user.query_user_on_mic");

    public static final ConfigKey ktvGetSongClimaxUrl = new ConfigKey("ktv.url.get_song_climax");

    // 联系我们
    public static final ConfigKey aboutContactOfficialCylevelUrl = new ConfigKey("listen.about.contact.official.cylevel_url");
    public static final ConfigKey aboutContactBusinessCylevelMailbox = new ConfigKey("listen.about.contact.business.cylevel_mailbox");
    public static final ConfigKey aboutContactCsCylevelEmail = new ConfigKey("listen.about.contact.cs.cylevel_email");
    public static final ConfigKey aboutContactUsTelephone = new ConfigKey("listen.about.contact.us.telephone");
    public static final ConfigKey aboutContactReportCylevelEmail = new ConfigKey("listen.about.contact.report.cylevel_email");

    //新歌频道
    public static final ConfigKey rankModuleNewsongFeedV3Url = new ConfigKey("listen.rankmodule.url.newsong_feed_v3");//歌单瀑布流
    /**
     * This key and the exposure key below differ only in "index" versus "exposure". Each is a
     * separate key.
     */
    public static final ConfigKey rankModuleNewsongDataflowIndexV3 = new ConfigKey("listen.rankmodule.newsong.dataflow_index_v3");//页面打开数据流上报
    public static final ConfigKey newsongDislikeRecommendV2Url = new ConfigKey("listen.newsong.url.dislike_recommend_v2");//不想听换一首接口
    public static final ConfigKey rankModuleNewsongDataflowExposureV3 = new ConfigKey("listen.rankmodule.newsong.dataflow_exposure_v3");//数据流曝光上报
    public static final ConfigKey newsongTagsUrl = new ConfigKey("listen.newsong.url.newsong_tags");//标签接口

    //关注的歌手推出新歌
    public static final ConfigKey followNewsongsUrl = new ConfigKey("listen.follownewsong.url.newsongs");
    public static final ConfigKey followNewsongsListUrl = new ConfigKey("listen.follownewsong.url.newsongs_list");
    public static final ConfigKey followNewsongAlbum = new ConfigKey("listen.follownewsong.new_song_album");// 专辑接口

    //播放结束啥也不干领取豆分
    public static final ConfigKey playerScoreTake = new ConfigKey("listen.switchparam.player_score_take");

    //阅库banner上报
    public static final ConfigKey yuekuBannerIdReport = new ConfigKey("listen.switchparam.yueku_banner_id_report");

    //激励广告
    public static final ConfigKey admoduleRewardVideoEnableGdt = new ConfigKey("listen.admodule.reward_video_enable_gdt");

    //我的tab pxy数据
    public static final ConfigKey minePxyUrl = new ConfigKey("listen.mine.pxy.url");

    //我的tab-发现
    public static final ConfigKey userCenterDiscoverTabSwitch = new ConfigKey("listen.user_center.discover_tab_switch");
    public static final ConfigKey kg11MineCardClickDelay = new ConfigKey("listen.switchparam.kg11_mine_card_click_delay");
    public static final ConfigKey miniappWelbeRex = new ConfigKey("listen.miniapp.follow.listen");

    //播放投屏列表
    public static final ConfigKey playviewOptionPageEnable = new ConfigKey("listen.switchparam.playview.option_page_enable");

    //播放页搜索
    public static final ConfigKey playerSearchPercent = new ConfigKey("listen.switch.player.search_percent");
    public static final ConfigKey playerSearchDisableResult = new ConfigKey("listen.other.player.search_disable_result");
    public static final ConfigKey playerSearchHint = new ConfigKey("listen.other.player.search_hint");

    //首页、设置页配置
    public static final ConfigKey homeUserinfoBarAdduration = new ConfigKey("listen.other.home.userinfo_bar_adduration");
    public static final ConfigKey homeContinuePlayGap = new ConfigKey("listen.other.home.continue_play_gap");
    public static final ConfigKey homeShowPcContinue = new ConfigKey("listen.switch.home.show_pc_continue");
    public static final ConfigKey homeShowIotContinue = new ConfigKey("listen.switch.home.show_iot_continue");
    public static final ConfigKey homeUserinfoMessageAdduration = new ConfigKey("listen.other.home.userinfo_message_adduration");
    public static final ConfigKey homeUserinfoMessageShowcount = new ConfigKey("listen.other.home.userinfo_message_showcount");
    public static final ConfigKey homeDailysongExpandRecdesc = new ConfigKey("listen.other.home.dailysong_expand_recdesc");

    //播放页超清、绿幕、倍速、过滤、美颜功能效果单功能时长限制
    public static final ConfigKey playerMoreAdTodayCountLimit = new ConfigKey("listen.other.player.more_ad_today_count_limit");
    /**
     * This per-function count limit and the per-function gap limit below are separate keys. Both
     * are distinct from the daily count limit above.
     */
    public static final ConfigKey playerMoreAdCountOnefunctionLimit = new ConfigKey("listen.other.player.more_ad_count_onefunction_limit");
    public static final ConfigKey playerMoreAdGapOnefunctionLimit = new ConfigKey("listen.other.player.more_ad_gap_onefunction_limit");

}
