package com.zaltatro.android.app.config;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;

/*
 * Keys of the app's remote configuration.
 */
public interface KGConfigKeysBase extends CommonConfigKeys {

    /**
     * Every field in this interface is implicitly public, static and final. Each ConfigKey is
     * therefore built once, when the interface is first initialized, and the same instance is
     * shared by every reader. A field declared here with the same name as one in CommonConfigKeys
     * hides the parent's field for code that reads it through this interface, so check the parent
     * before adding a name. The string passed to the constructor, not the field name, identifies
     * the remote entry. Renaming a field is a local change, but editing the string points the key
     * at a different entry.
     */
    ConfigKey vipRingAuthEnable = new ConfigKey("listen.vip_ring.auth_enable");
    /**
     * The key string uses "aik_editsong_btn", while the field name spells the words out. Only the
     * string is used to find the entry.
     */
    ConfigKey aikEditSongButton = new ConfigKey(
            "listen.switchparam.aik_editsong_btn");

    ConfigKey aikEditEntryUrl = new ConfigKey(
            "listen.url.aik_edit_entry");

    ConfigKey rightSlideReqPendantEnable = new ConfigKey(
            "listen.right_slide.req_pendant.enable");

    ConfigKey lyricEffectTipsConfig = new ConfigKey(
            "listen.player_lyric_effect.tips_config");

    ConfigKey lyricEffectJiebaUrl = new ConfigKey(
            "listen.player_lyric_effect.jieba_url");

    ConfigKey lyricEffectPreviewUrl = new ConfigKey(
            "listen.player_lyric_effect.preview_url");

    ConfigKey lyricEffectVipUrl = new ConfigKey(
            "listen.player_lyric_effect.vip_url");

    ConfigKey lyricEffectSwitchEnable = new ConfigKey(
            "listen.player_lyric_effect.switch_enable");
    /**
     * This is a separate key from lyricEffectSwitchEnable above, with its own string. Changing one
     * leaves the other as it is.
     */
    ConfigKey lyricEffectV20Enable = new ConfigKey(
            "listen.player_lyric_effect.v20_enable");//歌词特效2.0开关

    ConfigKey lyricEffectIconNumvSwitchEnable = new ConfigKey(
            "listen.player_lyric_effect.icon_numv_switch_enable");

    ConfigKey lyricEffectIconNumvCheckEnable = new ConfigKey(
            "listen.player_lyric_effect.icon_numv_check_enable");

    ConfigKey lyricEffectPureMusicFilterNewEnable = new ConfigKey(
            "listen.player_lyric_effect.puremusic_filter_new_enable");

    ConfigKey lyricEffectForbiddenDeviceType = new ConfigKey(
            "listen.lyric_effect.forbidden_device_type");//歌词特效:设备黑名单

    ConfigKey lyricEffectAutoEnterFullTime = new ConfigKey(
            "listen.player_lyric_effect.auto_enter_full_time");

    /**
     * The key string spells "offcial". Lookups compare it character for character, so it must stay
     * that way even though the field name is spelled differently.
     */
    ConfigKey lyricEffectGetOfficialList = new ConfigKey(
            "listen.player_lyric_effect.get_offcial_list");//歌词特效 获取官方列表url

    ConfigKey lyricEffectGetUserConf = new ConfigKey(
            "listen.player_lyric_effect.get_user_conf");//歌词特效 获取用户配置

    ConfigKey lyricEffectSetUserConf = new ConfigKey(//歌词特效 配置用户配置
            "listen.player_lyric_effect.set_user_conf");

    ConfigKey lyricEffectSwitchTipsShowTime = new ConfigKey(
            "listen.player_lyric_effect.switch_tips_showtime");

    ConfigKey vipBuyHighestQualityEnable = new ConfigKey(
            "listen.vip_buy_handle.highest_quality_enable");

    ConfigKey vipFavDownloadRecordChangeEnable = new ConfigKey(
            "listen.vip_fav_download_record.change_enable");

    ConfigKey vipOverdueUserBottomStyleEnable = new ConfigKey(
            "listen.vip_overdue.user_bottom_style_enable");

    ConfigKey userAssertMaxCount = new ConfigKey(
            "listen.user_assert.maxcount");

    /**
     * The sing-accompany group spells "accompony" in its key strings, which differs from the field
     * names. Keep that spelling when adding keys to this group or editing it.
     */
    ConfigKey singAccompanyVipUrl = new ConfigKey(
            "listen.player_sing_accompony.vip_url");

    /**
     * This is a separate key with its own string, next to singAccompanyVipUrl. Changing either
     * string leaves the other one untouched.
     */
    ConfigKey singAccompanyVipUrlV2 = new ConfigKey(
            "listen.player_sing_accompony.vip_url_v2");

    /**
     * The key string uses "limite_toast_params", and the field name's spelling has no effect on
     * the lookup.
     */
    ConfigKey singAccompanyLimitToastParams = new ConfigKey(
            "listen.player_sing_accompony.limite_toast_params");

    ConfigKey singAccompanyOverdueMaxDay = new ConfigKey(
            "listen.player_sing_accompony.overdue_max_day");

    ConfigKey oppoPlayerFoldMode = new ConfigKey(
            "listen.switchparam.oppo_player_fold_mode");

    ConfigKey playerOverrideGetContentView = new ConfigKey(
            "listen.switchparam.player.override_get_content_view");

    ConfigKey enableClimaxLyric = new ConfigKey(
            "listen.switchparam.enable_climax_lyric");

    ConfigKey playerFavorListUrl = new ConfigKey(
            "listen.url.player.favor_list");

    ConfigKey playerFavorDressAuthority = new ConfigKey(
            "listen.url.player.favor_dress_authority");

    ConfigKey specialGetAllAbTag = new ConfigKey(
            "listen.url.special.get_all_abtag");

    ConfigKey popupNewDressUrl = new ConfigKey(
            "listen.url.popup.new_dress");

    ConfigKey specialGetATags = new ConfigKey(
            "listen.url.special.get_a_tags");

    ConfigKey specialGetBTags = new ConfigKey(
            "listen.url.special.get_b_tags");

    ConfigKey defaultAbTags = new ConfigKey(
            "listen.switchparam.default_ab_tags");

    ConfigKey feefrontCheckForeground = new ConfigKey(
            "listen.switchparam.feefront_check_foreground");

    ConfigKey looperNpeFilterKeys = new ConfigKey("listen.otherparam.looper_npe_filter_keys");
    /**
     * The key carries the "realtime." prefix while looperNpeFilterKeys and disablePagPost around
     * it do not. The prefix must be kept, because the key without it is a different entry.
     */
    ConfigKey safeModeKeyValueJson = new ConfigKey(
            "realtime.listen.otherparam.safe_mode_key_value_json");
    ConfigKey disablePagPost = new ConfigKey("listen.switchparam.disable_pag_post");
    //ABTest url
    ConfigKey abTestPrefilterUrl = new ConfigKey("listen.url.abtest_prefilter");//过滤的url
    ConfigKey historyFetchSize = new ConfigKey("listen.switchparam.history_fetch_size");
    ConfigKey playCountWithCloud = new ConfigKey("listen.switchparam.playcount_with_cloud");
    ConfigKey historyUpdateProgramme = new ConfigKey(
            "listen.switchparam.history_update_programme");
    ConfigKey allMusicToastOpen = new ConfigKey("listen.switchparam.all_music_toast_open");
    ConfigKey recentPlaylistShowMiniapp = new ConfigKey(
            "listen.switchparam.recent_playlist_show_miniapp");
    ConfigKey recentMiniappCacheTime = new ConfigKey(
            "listen.switchparam.recent_miniapp_cache_time");
    ConfigKey enableAutoSyncRecentPlay = new ConfigKey(
            "listen.switchparam.enable_auto_sync_recentplay");
    ConfigKey autoSyncRecentPlayPosition = new ConfigKey(
            "listen.switchparam.auto_sync_recentplay_position");

    ConfigKey enableAlarmAutoCancel = new ConfigKey(
            "listen.switchparam.enable_alarm_auto_cancel");
    ConfigKey enableAlarmNewLoop = new ConfigKey(
            "listen.switchparam.enable_alarm_new_loop");

    ConfigKey viperMarketCustomList = new ConfigKey(
            "listen.otherparam.viper_market_customlist");
    ConfigKey viperPlayerPagePromotionConfig = new ConfigKey(
            "listen.otherparam.viper.playerpage_promotion.config");

    /**
     * This key starts with "listen_switchparam." (underscore) rather than the
     * "listen.switchparam." used nearby. The prefix is part of the string, and swapping the
     * separator would name a different entry.
     */
    ConfigKey playerPageLyricAlignSetting = new ConfigKey(
            "listen_switchparam.player_page.lyric_align_setting");
    ConfigKey safeUrls = new ConfigKey("show.config.safe_urls");//白名单数据
    ConfigKey safePubs = new ConfigKey("show.config.safe_pubs");
    ConfigKey aiPicSetWallpaper = new ConfigKey("listen.switchparam.ai_pic.set_wallpaper");

    ConfigKey lyricModuleInsertAdTip = new ConfigKey("listen.lyricmodule.insert_ad_tip");

    /**
     * The key string contains "searhbanner", so keep it exactly as written.
     */
    ConfigKey searchBannerGdtDisableList = new ConfigKey(
            "listen.admodule.switch.searhbanner.gdt_disable_list");//广点通黑名单
    ConfigKey searchSwitchAutoToAll = new ConfigKey("listen.sampleparam.search_switch_auto_to_all");
    ConfigKey hideH5HttpInterruptEntry = new ConfigKey(
            "listen.switchparam.hide_h5_http_interrupt_entry");
    ConfigKey switchUserToastEnable = new ConfigKey(
            "listen.switchparam.switch_user_toast_enable");
    ConfigKey switchUserToastShowDuration = new ConfigKey(
            "listen.switchparam.switch_user_toast_show_duration");
    /**
     * The three interval keys are spelled differently from one another:
     * "switchuser_toast_show_interval1", "switch_usertoast_show_interval2" and
     * "switchuser_toast_show_interval3". Each string is matched exactly as written, so making them
     * uniform would change which entries are read.
     */
    ConfigKey switchUserToastShowInterval1 = new ConfigKey(
            "listen.switchparam.switchuser_toast_show_interval1");
    ConfigKey switchUserToastShowInterval2 = new ConfigKey(
            "listen.switchparam.switch_usertoast_show_interval2");
    ConfigKey switchUserToastShowInterval3 = new ConfigKey(
            "listen.switchparam.switchuser_toast_show_interval3");

    ConfigKey specialAdRecommendUrl = new ConfigKey(
            "listen.url.special.ad_recommend");
    ConfigKey specialExclusiveRecommend = new ConfigKey(
            "listen.url.special.exclusive_recommend");
    /**
     * This is a separate key from specialExclusiveRecommend. Both exist side by side, and each is
     * read through its own string.
     */
    ConfigKey specialExclusiveRecommendV2 = new ConfigKey(
            "listen.url.special.exclusive_recommend_v2");
    ConfigKey specialGetRecommendListsByScid = new ConfigKey(
            "listen.url.special.get_recommend_lists_by_scid");
    ConfigKey specialSonglistSquareUrl = new ConfigKey(
            "listen.url.special.songlist_square");
    ConfigKey specialShowRecommendTip = new ConfigKey(
            "listen.switchparam.special_show_recommend_tip");
    ConfigKey commentDetailInFlow = new ConfigKey(
            "listen.switchparam.comment.detail_in_flow");
    ConfigKey commentListPageSize = new ConfigKey(
            "listen.switchparam.comment.list_page_size");
    /**
     * This is a separate entry from commentListPageSize above, with its own string. Editing one
     * does not affect the other.
     */
    ConfigKey commentListPageSizeV2 = new ConfigKey(
            "listen.switchparam.comment.list_page_size_v2");
    ConfigKey commentSubjectCmtListUrl = new ConfigKey(
            "listen.url.comment.subject_cmtlist");
    ConfigKey commentModifyTailTime = new ConfigKey(
            "listen.switchparam.comment.modify_tail_time");
    ConfigKey commentMachineListUrl = new ConfigKey(
            "listen.url.comment.machine_list");
    ConfigKey commentSetMachineTailUrl = new ConfigKey(
            "listen.url.comment.set_machine_tail");
    ConfigKey commentModifyMachineTailUrl = new ConfigKey(
            "listen.url.comment.modify_machine_tail");
    ConfigKey ucenterCdstoreName = new ConfigKey(
            "listen.otherparam.ucenter_cdstore_name");

    ConfigKey closeFreezenPlayerTxtLink = new ConfigKey(
            "listen.admodule.switchparam.closefreezen.playertxtlink");
    ConfigKey closeFreezenPlayerBanner = new ConfigKey(
            "listen.admodule.switchparam.closefreezen.playerbanner");
    ConfigKey closeFreezenSearchBanner = new ConfigKey(
            "listen.admodule.switchparam.closefreezen.searchbanner");
    ConfigKey closeFreezenCommentAd = new ConfigKey(
            "listen.admodule.switchparam.closefreezen.commentad");

    ConfigKey suonaRankTitleName = new ConfigKey(
            "listen.otherparam.suona_rank_title_name");
    ConfigKey homeVipRecommendCardTitle = new ConfigKey(
            "listen.param.home_vip_recommend_card_title");
    ConfigKey msgCanAddToCount = new ConfigKey(
            "listen.switchparam.msg_can_add_to_count");
    ConfigKey dailyBillMoreSubDesc = new ConfigKey(
            "listen.otherparam.dailybill_more_sub_desc");

    ConfigKey vipSongRecFriendDailyHeader = new ConfigKey(
            "listen.switchparam.vip_song_rec_friend_daily_header");

    ConfigKey vipSongRecFriendDailyFooter = new ConfigKey(
            "listen.switchparam.vip_song_rec_friend_daily_footer");

    ConfigKey playerCtrlFunViewDebug = new ConfigKey("listen.switchparam.player_ctrlfunview_debug");

    ConfigKey searchGrayStyleNewType = new ConfigKey(
            "listen.switchparam.search_gray_style_new_type");

    ConfigKey searchFirstPageDoubleClick = new ConfigKey(
            "listen.switchparam.search_firstpage_doubleclick");

    ConfigKey sameSongHottestNewType = new ConfigKey(
            "listen.utilmodule.url.same_song_hottest_new_type");

    ConfigKey mobileLogEduHidden = new ConfigKey(
            "listen.switchparam.mobilelog_edu_hidden");

    /**
     * The keys from here to loginPageSlideOut share the "realtime." prefix, except checkPlayMode.
     * A new key added to this run needs that prefix in its string only if it is meant to read the
     * prefixed entry.
     */
    ConfigKey commonUuid = new ConfigKey(
            "realtime.listen.switchparam.common_uuid");

    ConfigKey commentBug = new ConfigKey(
            "realtime.listen.switchparam.comment_bug");

    ConfigKey playerAnr = new ConfigKey(
            "realtime.listen.switchparam.player_anr");

    ConfigKey playerKeepError = new ConfigKey(
            "realtime.listen.switchparam.player_keep_error");

    ConfigKey playlistQuickAdd = new ConfigKey(
            "realtime.listen.switchparam.playlist_quick_add");

    ConfigKey playRefreshMusicInfo = new ConfigKey(
            "realtime.listen.switchparam.play_refresh_music_info");

    ConfigKey playGetMusicInfoSwitch = new ConfigKey(
            "realtime.listen.switchparam.play_get_music_info_switch");

    ConfigKey getMusicInfoFromUser = new ConfigKey(
            "realtime.listen.switchparam.get_music_info_from_user");

    ConfigKey getStartupData = new ConfigKey(
            "realtime.listen.switchparam.get_startup_data");

    ConfigKey playerKeepErrorBatch = new ConfigKey(
            "realtime.listen.switchparam.player_keep_error_batch");
    ConfigKey playerUpdateHashSwitch = new ConfigKey(
            "realtime.listen.switchparam.player_update_hash_switch");

    ConfigKey kugouSongsDbCheck = new ConfigKey(
            "realtime.listen.switchparam.kugou_songs_db_check");

    ConfigKey playerPhotoSample = new ConfigKey(
            "realtime.listen.switchparam.player_photo_sample");

    ConfigKey guessLikeAuto = new ConfigKey(
            "realtime.listen.switchparam.guess_like_auto");
    ConfigKey quickSwitch = new ConfigKey(
            "realtime.listen.switchparam.quick_switch");
    ConfigKey aiPicExt = new ConfigKey(
            "realtime.listen.switchparam.ai_pic_ext");

    /**
     * The key string ends in "ai_pic_piexl", while the field is named aiPicPixel. Only the string
     * decides which entry is read.
     */
    ConfigKey aiPicPixel = new ConfigKey(
            "realtime.listen.switchparam.ai_pic_piexl");

    ConfigKey checkFoIsNull = new ConfigKey(
            "realtime.listen.switchparam.check_fo_is_null");

    /**
     * Unlike the neighbouring keys, this one has no "realtime." prefix. That prefix is part of the
     * string, so adding or removing it changes which entry is looked up.
     */
    ConfigKey checkPlayMode = new ConfigKey(
            "listen.switchparam.check_play_mode");

    ConfigKey goldCoin = new ConfigKey(
            "realtime.listen.switchparam.goldcoin");

    ConfigKey cylevelMusicLibrary = new ConfigKey(
            "realtime.listen.switchparam.cylevel.music_library");

    ConfigKey rankUrl = new ConfigKey("realtime.listen.switchparam.rank_url");

    ConfigKey goldCoinUrl = new ConfigKey(
            "realtime.listen.switchparam.goldcoin_url");

    ConfigKey inspireRankTabs = new ConfigKey(
            "realtime.listen.switchparam.inspire_rank_tabs");

    ConfigKey bountyUrl = new ConfigKey(
            "realtime.listen.switchparam.bounty_url");

    ConfigKey loginPageSlideOut = new ConfigKey(
            "realtime.listen.switchparam.login_page_slideout");

    /**
     * The four URL-encryption keys share the "show.config." prefix with safeUrls and safePubs.
     * Changing that prefix would move them to other entries.
     */
    ConfigKey encryptUrlsAll = new ConfigKey(
            "show.config.encrypt_urls_all");

    ConfigKey encryptUrlsAllH5 = new ConfigKey(
            "show.config.encrypt_urls_all_h5");

    ConfigKey blackUrlsEncrypt = new ConfigKey(
            "show.config.black_urls_encrypt");

    ConfigKey whiteUrlsEncrypt = new ConfigKey(
            "show.config.white_urls_encrypt");

    ConfigKey pageNoSlideOutPer = new ConfigKey(
            "realtime.listen.param.page_no_slideout_per");

    ConfigKey checkUpdateVersionInterval = new ConfigKey(
            "realtime.listen.otherparam.check_update_version_interval");
    /**
     * The interval key above carries the "realtime." prefix and this one does not. Both strings
     * must be kept as they are, even though the two keys sit side by side.
     */
    ConfigKey updateVersionUrlOvertime = new ConfigKey(
            "listen.otherparam.update_version_url_overtime");
    ConfigKey vipLogoForbiddenDeviceType = new ConfigKey(
            "listen.vip_logo.forbidden_device_type");

    /**
     * The lover keys mix three separator styles: "listen.vip.lover_", "listen.vip_lover." and
     * "listen.vip.lover.". Each string is looked up as written, so a new key in this group must
     * copy its exact form from the entry it belongs with.
     */
    ConfigKey vipLoverSquareUrl = new ConfigKey(
            "listen.vip.lover_square_url");
    ConfigKey vipLoverAttachTipsUrl = new ConfigKey(
            "listen.vip_lover.attach_tips_url");
    ConfigKey vipLoverGuideUrl = new ConfigKey(
            "listen.vip.lover_guide_url");

    ConfigKey vipLoverGuideMaxCount = new ConfigKey(
            "listen.vip.lover_guide_maxcount");

    ConfigKey vipLoverAnimShowPeriod = new ConfigKey(
            "listen.vip.lover.anim_show_period");
    ConfigKey vipLoverAnimShowCount = new ConfigKey(
            "listen.vip.lover.anim_show_count");
    ConfigKey vipLoverRelationShip = new ConfigKey(
            "listen.vip.lover.relation_ship");
    ConfigKey vipLoverRelationShipSwitch = new ConfigKey(
            "listen.vip.lover.relation_ship_switch");

    ConfigKey vipFreeSongSvipCard = new ConfigKey(
            "listen.vip.free_song.svip_card");
    ConfigKey vipFreeSongSvipCardBgUrl = new ConfigKey(
            "listen.vip.free_song.svip_card_bg_url");

    ConfigKey svipOverdueNewStyleCurUrl = new ConfigKey(
            "listen.vip_svip_overdue.newstyle_cur_url");
    ConfigKey svipOverdueNewStyleCommonQualityUrl = new ConfigKey(
            "listen.vip_svip_overdue.newstyle_common_quality_url");
    ConfigKey svipOverdueNewStyleQualityUrlWave = new ConfigKey(
            "listen.vip_svip_overdue.newstyle_quality_url_wave");
    ConfigKey svipOverdueNewStyleQualityUrlNoWave = new ConfigKey(
            "listen.vip_svip_overdue.newstyle_quality_url_nowave");
    ConfigKey svipOverdueNewStyleLotUrl = new ConfigKey(
            "listen.vip_svip_overdue.newstyle_lot_url");
    ConfigKey svipOverdueNewStyleDolbyUrl =
            new ConfigKey("listen.vip_svip_overdue.newstyle_dolby_url");
    ConfigKey svipOverdueNewStyleUpdatePopUrl =
            new ConfigKey("listen.vip_svip_overdue.newstyle_updatepop_url");
    ConfigKey svipOverdueNewStyleUpdateBottomUrl =
            new ConfigKey("listen.vip_svip_overdue.newstyle_updatebottom_url");
    ConfigKey historyRecordUploadCount =
            new ConfigKey("listen.switchparam.history_record_upload_count");

    ConfigKey welmeTraCountReport =
            new ConfigKey("listen.switchparam.history_cloud_count_report");

    ConfigKey messageCenterSliceEnable =
            new ConfigKey("listen.switchparam.message_center_slice_enable");

    ConfigKey messageCenterSliceV2Enable =
            new ConfigKey("listen.switchparam.message_center_slice_v2_enable");

    ConfigKey messageCenterSliceSize =
            new ConfigKey("listen.switchparam.message_center_slice_size");//消息中心切片数值

    ConfigKey messageCenterBatchUserInfoEnable =
            new ConfigKey("listen.switchparam.message.center_batchuserinfo_enable");

    ConfigKey messageCenterBatchUserInfoSize =
            new ConfigKey("listen.switchparam.message.center_batchuserinfo_size");

    ConfigKey messageCenterUserInfoOptimizeEnable =
            new ConfigKey("listen.switchparam.message.center_userinfo_optimize_enable");

    ConfigKey playUiSpaceEnable =
            new ConfigKey("listen.switchparam.play.ui_space_enable");

    ConfigKey userCenterCacheOptimizeEnable =
            new ConfigKey("listen.switchparam.user.center_cache_optimize_enable");

    ConfigKey userCenterDistributionEnable =
            new ConfigKey("listen.switchparam.user.center_distribution_enable");

    ConfigKey userCenterApmReportEnable =
            new ConfigKey("listen.switchparam.user.center_apmreport_enable");

    ConfigKey userSignInH5Url =
            new ConfigKey("listen.switchparam.user.signin_h5_url");

    ConfigKey playCacheListSize =
            new ConfigKey("listen.switchparam.play_cache_list_size");

    ConfigKey playCacheListPercent =
            new ConfigKey("listen.switchparam.play_cache_list_percent");
    ConfigKey searchSemanticHint =
            new ConfigKey("listen.otherparam.search_semantic_hint");

    ConfigKey miniappDelayDuration =
            new ConfigKey("listen.miniapp.delay_duration");

    ConfigKey miniappTimeoutDuration =
            new ConfigKey("listen.miniapp.timeout_duration");

    ConfigKey forbiddenMusicRecommend =
            new ConfigKey("listen.switchparam.forbidden_music_recommend");

    ConfigKey replaceRecommendContentUrl =
            new ConfigKey("listen.searchmodule.url_replace_recommend_content");

    ConfigKey songAddSubscribeNotifyUrl =
            new ConfigKey("listen.searchmodule.url.song_add_subscribe_notify\n");

    ConfigKey searchTipsTagEnable =
            new ConfigKey("listen.switchparam.search_tips_tag_enable");

    ConfigKey playerAccompanyEnable =
            new ConfigKey("listen.switchparam.player_accompany_enable");

    ConfigKey accompanyMenuLazyEnable =
            new ConfigKey("listen.switchparam.accompanymenu_lazy_enable");

    ConfigKey specialGetAllSkinModel =
            new ConfigKey("listen.url.special.get_all_skin_model");

    ConfigKey specialGetSkinModelInfo =
            new ConfigKey("listen.url.special.get_skin_model_info");

    ConfigKey syncSongPlayCountUrl =
            new ConfigKey("listen.url.sync_song_play_count");

    ConfigKey playCountSyncInterval =
            new ConfigKey("listen.switchparam.play_count_sync_interval");

    ConfigKey historyShowPlayCount =
            new ConfigKey("listen.switchparam.history_show_play_count");

    ConfigKey skinBackgroundLoadType = new ConfigKey(
            "listen.switchparam.special.skin_background_loadtype");

    /**
     * The full_ad keys from here down all use the "listen_switchparam." prefix with an underscore.
     * Keep each string exactly as it is, because a dotted prefix would be a different key.
     */
    ConfigKey fullAdNotSupportAvatarType = new ConfigKey(
            "listen_switchparam.full_ad_not_support_avatar_type");

    ConfigKey fullAdSkipDays = new ConfigKey(
            "listen_switchparam.full_ad_skip_days");

    ConfigKey fullAdShowTimes = new ConfigKey(
            "listen_switchparam.full_ad_show_times");

    ConfigKey fullAdPicTypeTime =
            new ConfigKey("listen_switchparam.full_ad_pic_type_time");

    ConfigKey miniappSocketAllSend =
            new ConfigKey("listen.switchparam.miniapp_socket_all_send");

    ConfigKey miniappGoToRecordPageForAiPinge =
            new ConfigKey("listen.switchparam.miniapp_gotorecordpage_foraipinge");

    ConfigKey miniappSocketEnable =
            new ConfigKey("listen.switchparam.miniapp_socket_enable");

    ConfigKey fullAdNotSupportShowLyric = new ConfigKey(
            "listen_switchparam.full_ad_not_support_show_lyric");

    ConfigKey fullAdDownloadNetwork = new ConfigKey(
            "listen_switchparam.full_ad_download_network");

    ConfigKey fullAdTips =
            new ConfigKey("listen_switchparam.full_ad_tips");

    /**
     * The key string is "dailybill_exopsetime" as a single word, which does not follow the field
     * name's word breaks.
     */
    ConfigKey dailyBillExopSetTime =
            new ConfigKey("listen.otherparam.dailybill_exopsetime");

    ConfigKey collectorActionCollectingTime =
            new ConfigKey("listen.collector.action_collecting_time");

    ConfigKey collectorActionCollectingKeywords =
            new ConfigKey("listen.collector.action_collecting_keywords");

    ConfigKey collectorPlayTaskMinReport =
            new ConfigKey("listen.collector.playtask_minreport");

    ConfigKey h5QueryOfflinePkgsV2 =
            new ConfigKey("listen.param.h5.query_offline_pkgs_v2");

    ConfigKey h5QueryOfflinePkgsV1Cdn =
            new ConfigKey("listen.param.h5.query_offline_pkgs_v1_cdn");

    ConfigKey playerAccompanyGuideParam =
            new ConfigKey("listen.otherparam.player_accompany_guide_param");

    ConfigKey miniappWidgetEntry =
            new ConfigKey("listen.switchparam.miniapp_widget_entry");

    ConfigKey widgetUseNewStyleMid =
            new ConfigKey("listen.otherparam.widget_use_new_style_mid");

    ConfigKey widgetPlaylistEnable =
            new ConfigKey("listen.switchparam.widget_playlist_enable");

    ConfigKey songRelatedSearchAddSearch =
            new ConfigKey("listen.searchmodule.url.song_related_search_add_search");

    ConfigKey blockAvatarCheck =
            new ConfigKey("listen.utilmodule.block_avatar_check");

    ConfigKey vipFirstInstallSwitch =
            new ConfigKey("listen.vip_first_install_switch");

    ConfigKey miniappPlaybarShowFloat =
            new ConfigKey("listen.miniapp.playbar_show_float");

    ConfigKey playerGetRoomMicDistributeInfo =
            new ConfigKey("listen.url.player.get_room_mic_distribute_info");

    ConfigKey playerGetRoomMicInfoToggleTime =
            new ConfigKey("listen.url.player.get_room_mic_info_toggle_time");
    ConfigKey getOnlineSongs =
            new ConfigKey("listen.searchmodule.url.get_online_songs");

    ConfigKey updateRegressionUserInfo =
            new ConfigKey("listen.url.update_regression_userinfo");

    ConfigKey tripleTownUseMiniapp =
            new ConfigKey("listen_switchparam.triple_town_use_miniapp");

    ConfigKey miniappIdTripleTown =
            new ConfigKey("listen.miniapp.id_triple_town");

    ConfigKey gameUrlTripleTown =
            new ConfigKey("listen.game.url.triple_town");

    ConfigKey miniappTimeOutConfig =
            new ConfigKey("listen.miniapp.otherparam.time_out_config");

    ConfigKey miniappLoadMainAd =
            new ConfigKey("listen_switchparam.miniapp_load_main_ad");

    ConfigKey miniappIdXiuxianGame =
            new ConfigKey("listen.miniapp.id_xiuxian_game");

    ConfigKey miniappPathXiuxianGame =
            new ConfigKey("listen.miniapp.path_xiuxian_game");

    ConfigKey miniappAdUseUndertake =
            new ConfigKey("listen_switchparam.miniapp_ad_use_undertake");
    ConfigKey playerLeftRoam =
            new ConfigKey("listen.player.left.roam");

    /**
     * These two keys use "show_config." with an underscore, while safeUrls and the encrypt keys
     * use "show.config.". The two spellings are distinct strings and cannot be merged.
     */
    ConfigKey userCenterMboxEnable =
            new ConfigKey("show_config.user_center_mbox_enable");

    ConfigKey userCenterMboxGuideDialogEnable =
            new ConfigKey("show_config.user_center_mbox_guide_dialog_enable");

    ConfigKey downloadAlbumPathRenameEnable =
            new ConfigKey("listen.download_album.path_rename_enable");

    ConfigKey searchNewHintWord =
            new ConfigKey("listen.searchmodule.url_new_hint_word");

    ConfigKey vipSwitchQualityInterceptBgUrlRes =
            new ConfigKey("listen.vip_switch_quality.intercept_bg_url.res");

    ConfigKey galnovelEnable =
            new ConfigKey("listen.switchparam.galnovel.enable");
}
