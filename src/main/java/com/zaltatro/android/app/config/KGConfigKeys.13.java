package com.zaltatro.android.app.config;

import com.zaltatro.common.config.ConfigKey;

/**
 * Holds only ConfigKey constants and no behaviour. As an interface, every field here is implicitly
 * public, static and final. Because it extends KGConfigKeysBase, a field added here with a name
 * already used there would hide the base field for callers that refer to it through KGConfigKeys.
 */
public interface KGConfigKeys extends KGConfigKeysBase {
    /**
     * Each ConfigKey is built once, when the interface is first initialized. The field name and
     * the dotted string are independent of each other: renaming a field only changes Java
     * references, while editing a string changes the value the key object carries.
     */
    ConfigKey heartbeatCareMeUrl = new ConfigKey("listen.heartbeat.url.care_me");
    ConfigKey heartbeatDateMyCareUrl = new ConfigKey("listen.heartbeat.url.date_my_care");

    ConfigKey heartbeatDateCareMeUrl = new ConfigKey("listen.heartbeat.url.date_care_me");
    ConfigKey heartbeatCareRespUrl = new ConfigKey("listen.heartbeat.url.care_resp");
    ConfigKey heartbeatSuperCareRespUrl = new ConfigKey("listen.heartbeat.url.super_care_resp");
    ConfigKey heartbeatMatchChatUrl = new ConfigKey("listen.heartbeat.url.match_chat");
    ConfigKey heartbeatHeartHomeUrl = new ConfigKey("listen.heartbeat.url.heart_home");

    ConfigKey heartbeatMatchListUrl = new ConfigKey("listen.heartbeat.url.match_list");
    ConfigKey heartbeatSuperCareUrl = new ConfigKey("listen.heartbeat.url.super_care");
    ConfigKey heartbeatUserRecommendUrl = new ConfigKey("listen.heartbeat.url.user_recommend");
    ConfigKey heartbeatSuperCareRemainUrl = new ConfigKey("listen.heartbeat.url.super_care_remain");
    ConfigKey heartbeatUserVideoRecommendUrl = new ConfigKey("listen.heartbeat.url.user_video_recommend");
    ConfigKey heartbeatTemplateListUrl = new ConfigKey("listen.heartbeat.url.template_list");

    /**
     * Grouping fields by name does not mean their strings share a prefix. Most encounter keys here
     * sit under listen.player.encounter.url, but the check_user_auth key below sits under
     * listen.encounter.url.
     */
    ConfigKey encounterSongVideosUrl = new ConfigKey("listen.player.encounter.url.song_videos");
    ConfigKey encounterSquareVideosUrl = new ConfigKey("listen.player.encounter.url.square_videos");
    ConfigKey encounterMyOpusUrl = new ConfigKey("listen.player.encounter.url.my_opus");
    ConfigKey encounterGuestOpusUrl = new ConfigKey("listen.player.encounter.url.guest_opus");
    ConfigKey encounterUserPermissionUrl = new ConfigKey("listen.player.encounter.url.user_permission");
    ConfigKey encounterCheckUserAuthUrl = new ConfigKey("listen.encounter.url.check_user_auth");
    ConfigKey scenemusicGuideAlertConfig = new ConfigKey("listen.player.scenemusicguidealert_config");
    ConfigKey welmeTraRecoverSample = new ConfigKey("listen.switchparam.history_cloud_recover_sample");
    ConfigKey enableRingSidebarText = new ConfigKey("listen.switchparam.enable_ring_sidebar_text");
    ConfigKey fmGetOverview = new ConfigKey("listen.fm.run.get_overview");
    ConfigKey fmGetList = new ConfigKey("listen.fm.run.get_list");
    ConfigKey fmDelHistory = new ConfigKey("listen.fm.run.del_history");
    ConfigKey fmGetSongs = new ConfigKey("listen.fm.run.get_songs");
    ConfigKey fmAdd = new ConfigKey("listen.fm.run.add");
    ConfigKey redHeartLoginDialog = new ConfigKey("listen.switchparam.red_heart_login_dialog");
    ConfigKey seeTaHomepageNeedLogin = new ConfigKey("listen.switchparam.see_ta_homepage_need_login");
    ConfigKey searchGetTipUrl = new ConfigKey("listen.searchmodule.url.get_tip");

    ConfigKey lyricFontRedDotFlag = new ConfigKey("listen.otherparam.lyric_font_reddot_flag");
    /**
     * Versioned keys (v2, v3, v4, and the plain form where it exists) are separate entries with
     * their own strings, and several generations live side by side. Moving a caller from one field
     * to another therefore changes which setting it reads.
     */
    ConfigKey adMvBottomV2Url = new ConfigKey("listen.admodule.url.mv_bottom_v2");
    ConfigKey adCommentFlowV2Url = new ConfigKey("listen.admodule.url.comment_flow_v2");
    ConfigKey adMobileSplashSortV4Url = new ConfigKey("listen.admodule.url.mobile_splash_sort_v4");
    ConfigKey adMobileSplashSortForeUrl = new ConfigKey("listen.admodule.url.mobile_splash_sort_fore");
    ConfigKey adMobileSplashV4Url = new ConfigKey("listen.admodule.url.mobile_splash_v4");
    ConfigKey adStatExposeV2Url = new ConfigKey("listen.admodule.url.stat_expose_v2");
    ConfigKey adStatClickV2Url = new ConfigKey("listen.admodule.url.stat_click_v2");
    /**
     * The V3 stat group has a close entry with no V2 counterpart, so the two generations are not
     * one-to-one.
     */
    ConfigKey adStatExposeV3Url = new ConfigKey("listen.admodule.url.stat_expose_v3");
    ConfigKey adStatClickV3Url = new ConfigKey("listen.admodule.url.stat_click_v3");
    ConfigKey adStatCloseV3Url = new ConfigKey("listen.admodule.url.stat_close_v3");
    ConfigKey adMineDropdownV2Url = new ConfigKey("listen.admodule.url.mine_dropdown_v2");
    ConfigKey mobileCallWhitelist = new ConfigKey("listen.otherparam.mobilecall_whitelist");

    ConfigKey radarRankGuideFufuBtn = new ConfigKey("listen.switchparam.radar_rank_guide_fufu_btn");
    ConfigKey radarRankInstalledFufuBtn = new ConfigKey("listen.switchparam.radar_rank_installed_fufu_btn");

    /**
     * Not every URL-style key has "url" in the same position. Some strings start with listen.url,
     * others have it as a middle segment, and some URL-named fields have no "url" segment at all.
     */
    ConfigKey yuekuNextBannerUrl = new ConfigKey("listen.url.yueku_next_banner_url");
    ConfigKey yuekuBannerRefresh = new ConfigKey("listen.switchparam.yueku_banner_refresh");
    ConfigKey yuekuBannerRefreshInterval = new ConfigKey("listen.switchparam.yueku_banner_refresh_interval");

    ConfigKey teenagerModeDailyPlayTime = new ConfigKey("listen.otherparam.teenager_mode_daily_play_time");
    ConfigKey teenagerModeAlertTiming = new ConfigKey("listen.switchparam.teenager_mode_alert_timing");
    ConfigKey teenagerModeAlertForNonage = new ConfigKey("listen.switchparam.teenager_mode_alert_for_nonage");

    ConfigKey accountManager = new ConfigKey("listen.static.account.manager");
    ConfigKey accountAssetSyncPollInterval = new ConfigKey("listen.params.cylevel.account_asset_sync_poll_interval");

    ConfigKey appSchemeH5 = new ConfigKey("listen.utilmodule.app_scheme.h5");
    ConfigKey appSchemeH5Ver = new ConfigKey("listen.otherparam.app_scheme_h5_ver");

    ConfigKey fingerprintGuessSingSongUrl = new ConfigKey("listen.fingerprint.url.guess_sing_song");
    ConfigKey fingerprintGuessSingSongSignatureUrl = new ConfigKey("listen.fingerprint.url.guess_sing_song_signature");
	ConfigKey cantataRecognize = new ConfigKey("listen.switchparam.cantata_recognize");

    ConfigKey imageUploadStream = new ConfigKey("listen.image.upload.stream");
    ConfigKey imageUploadV3Stream = new ConfigKey("listen.image.upload.v3.stream");

    ConfigKey publishListV3Url = new ConfigKey("listen.cloudlistmodule.url.publish_list_v3");
    ConfigKey publishListV4Url = new ConfigKey("listen.cloudlistmodule.url.publish_list_v4");
    ConfigKey postCheckV2Url = new ConfigKey("listen.cloudlistmodule.url.post_check_v2");
    ConfigKey antiBrushV1Url = new ConfigKey("listen_cloudlistmodule.url.anti_brush_v1");
    ConfigKey firstPostCheckV2Url = new ConfigKey("listen.cloudlistmodule.url.first_post_check_v2");
    ConfigKey pubHistoryUrl = new ConfigKey("listen.cloudlistmodule.url.pub_history");
    ConfigKey pubHistoryV2Url = new ConfigKey("listen.cloudlistmodule.url.pub_history_v2");
    ConfigKey listPubHistoryUrl = new ConfigKey("listen.cloudlistmodule.url.list_pub_history");

    ConfigKey songlistEditCoverUidTail = new ConfigKey("listen.otherparam.songlist_edit_cover_uid_tail");

    ConfigKey labelGetSongs = new ConfigKey("listen.song.label.get_songs");
    ConfigKey labelDislikeSongs = new ConfigKey("listen.song.label.dislike_songs");

    ConfigKey wxshareWithShareTicket = new ConfigKey("listen.switchparam.wxshare_withshareticket");
    ConfigKey slrecommendHistoryUpload = new ConfigKey("listen.switchparam.slrecommend_history_upload");
    ConfigKey indexV2GetIndex = new ConfigKey("listen.song.indexv2.get_index");

    ConfigKey indexV2Index = new ConfigKey("listen.song.indexv2.index");
    ConfigKey enableYoungSidebarText = new ConfigKey("listen.switchparam.enable_young_sidebar_text");
    ConfigKey youngIndex = new ConfigKey("listen.static.young.index");
    ConfigKey getCollectTotalUrl = new ConfigKey("listen.cloudlistmodule.url.get_collect_total");

    ConfigKey tgsqBgSqInt = new ConfigKey("listen.otherparam.tgsq_bg_sq_int");
    ConfigKey genTransactionUrl = new ConfigKey("listen.vipmodule.url.gen_transaction");

    ConfigKey desktopLyricsLockReset = new ConfigKey("listen.switchparam.desktop_lyrics_lock_reset");
    ConfigKey userAppRecentUsed = new ConfigKey("listen.common.mp.user_app_recent_used");
    ConfigKey appRecommend = new ConfigKey("listen.common.mp.app_recommend");
    ConfigKey deleteUserAppRecentUsed = new ConfigKey("listen.common.mp.delete_user_app_recent_used");
    /**
     * Not every key starts with "listen.". The ktv., common., fx_minetab., cloudlist. and
     * realtime.listen. prefixes appear in this file too, so filtering on the "listen." prefix
     * would miss these entries.
     */
    ConfigKey ktvGameListUrl = new ConfigKey("ktv.url.game.list");
    ConfigKey ktvRecordEffectListUrl = new ConfigKey("ktv.url.recordeffect.list");
    ConfigKey ktvRecordBannerListUrl = new ConfigKey("ktv.url.recordbanner.list");

    ConfigKey videoRecRecommendUrl = new ConfigKey("listen.mvmodule.videorec.recommend");
    ConfigKey videoRecRecommendV2Url = new ConfigKey("listen.mvmodule.videorec.recommend_v2");
    ConfigKey mixVideoRecommendUrl = new ConfigKey("listen.mvmodule.url.mixvideo_recommend");
    ConfigKey deviceIpUrl = new ConfigKey("listen.mvmodule.url.device.ip");

    ConfigKey kwaiVideoRecRecommendUrl = new ConfigKey("listen.mvmodule.kwai.videorec.recommend");
    ConfigKey kwaiVideoRecommendUrl = new ConfigKey("listen.mvmodule.url.kwaivideo.recommend");
    ConfigKey v1VideoListLikesUrl = new ConfigKey("listen.mvmodule.url.v1_videolist_likes");
    ConfigKey videoHistoryUploadInt = new ConfigKey("listen.otherparam.video_history_upload_int");
    ConfigKey anrSample = new ConfigKey("listen.monitor.otherparam.anr_sample");
    ConfigKey anrReleaseSample = new ConfigKey("listen.monitor.otherparam.anr_release_sample");
    ConfigKey respOutOfBoundSample = new ConfigKey("listen.monitor.otherparam.resp_out_of_bound_sample");
    ConfigKey signalAnrReleaseSample = new ConfigKey("listen.monitor.otherparam.signal_anr_release_sample");
    ConfigKey anrSampleType = new ConfigKey("listen.monitor.otherparam.anr_sample_type");

    ConfigKey videoHistoryUploadLimit = new ConfigKey("listen.otherparam.video_history_upload_limit");
    ConfigKey mvHistoryUploadMinDuration = new ConfigKey("listen.otherparam.mv_history_upload_min_duration");

    ConfigKey playpageAlbumAdTimes = new ConfigKey("listen.otherparam.playpage_album_ad_times");

    ConfigKey shortT1 = new ConfigKey("listen.utilmodule.short.t1");

    ConfigKey phoneContactOpen = new ConfigKey("ktv.common.switch.phone_contact_open");

    ConfigKey commentOpposeHandle = new ConfigKey("listen.comment.oppose.handle");

    ConfigKey leadFollowPlayerspaceLeadOpusList = new ConfigKey("ktv.opus.url.lead_follow_playerspace_lead_opus_list");
    ConfigKey getSelfSongLead = new ConfigKey("listen.utilmodule.encounter.get_self_song_lead");
    ConfigKey addSongFollow = new ConfigKey("listen.utilmodule.encounter.add_song_follow");
    ConfigKey getSongLead = new ConfigKey("listen.utilmodule.encounter.get_song_lead");
    ConfigKey addSongLead = new ConfigKey("listen.utilmodule.encounter.add_song_lead");

    ConfigKey interceptH5Url = new ConfigKey("listen.globalpay.vip.intercept_h5_url");
    ConfigKey specialRecommendUrl = new ConfigKey("listen.specialmodule.url.special_recommend");
    ConfigKey specialRecommendV2Url = new ConfigKey("listen.specialmodule.url.special_recommend_v2");
    ConfigKey searchResultSingerLiving = new ConfigKey("listen.switchparam.search_result_singer_living");
    ConfigKey newSongSingerLiving = new ConfigKey("listen.switchparam.newsong.singerliving");
    ConfigKey recAllSingerLiving = new ConfigKey("listen.switchparam.rec_all.singerliving");
    ConfigKey recommendSingerLiving = new ConfigKey("listen.switchparam.recommend.singerliving");
    ConfigKey top500SingerLiving = new ConfigKey("listen.switchparam.top500.singerliving");
    ConfigKey soarRankSingerLiving = new ConfigKey("listen.switchparam.soarrank.singerliving");
    ConfigKey coolKadianVideos = new ConfigKey("listen.mvmodule.cool.kadian.videos");
    ConfigKey listFriendRecommendOpusV3 = new ConfigKey("ktv.listenguide.url.list_friend_recommend_opus_v3");

    ConfigKey mvEntranceListUrl = new ConfigKey("listen.url.mvmodule.mv_entrance_list");
    ConfigKey getPlaylistByNewProtocol = new ConfigKey("listen.switchparam.get_playlist_by_new_protocol");
    ConfigKey checkUserIdentityStatus = new ConfigKey("listen.switchparam.check_user_identity_status");
    ConfigKey checkRefreshUpdateOpen = new ConfigKey("listen.switchparam.check_refresh_update_open");
    /**
     * The trailing 2 in this field name is not part of its string, which is
     * listen.static.url.music_area.
     */
    ConfigKey musicAreaUrl2 = new ConfigKey("listen.static.url.music_area");
    ConfigKey settingDradeRex = new ConfigKey("listen.switchparam.setting_draderex");
    ConfigKey dynamicNavTabSinger = new ConfigKey("listen.switchparam.dynamic_nav_tab_singer");
    ConfigKey appConfigIndexUrl = new ConfigKey("listen.configmodule.appconfig.index");

    ConfigKey searchWebAiRead = new ConfigKey("listen.switchparam.search_web_ai_read");
    ConfigKey essaySpeakAudio = new ConfigKey("listen.utilmodule.essayspeak.audio");
    ConfigKey essaySpeakExtract = new ConfigKey("listen.utilmodule.essayspeak.extract");

    ConfigKey playpageMoreSinglePayV2 = new ConfigKey("listen.switchparam.playpage_more_single_pay_v2");
    ConfigKey songlistMoreSinglePayV2 = new ConfigKey("listen.switchparam.songlist_more_single_pay_v2");
    ConfigKey singlePayH5PageMusicPkgV2 = new ConfigKey("listen.switchparam.single_pay_h5page_music_pkg_v2");

    ConfigKey musicHubRecentUserUrl = new ConfigKey("listen.musichub.url.recent_user");
    ConfigKey commentShareLink = new ConfigKey("listen.comment.share.link");
    ConfigKey commentShareLinkExperimentalUidLastNums = new ConfigKey("listen.switchparam.comment.share.link_experimental_uid_last_nums");
    ConfigKey commentMainShareLink = new ConfigKey("listen.comment.main.share.link");
    ConfigKey commentMainShareH5UidLastNums = new ConfigKey("listen.switchparam.comment.main.share_h5_uid_last_nums");
    ConfigKey playerMoreSetWxUpon = new ConfigKey("listen.switchparam.player_more_set_wx_upon");

    ConfigKey shareSetWx = new ConfigKey("listen.switchparam.share_set_wx");
    ConfigKey disableCommentMainShare = new ConfigKey("listen.switchparam.disable_comment_main_share");
    ConfigKey commentShareBtnExpose = new ConfigKey("listen.switchparam.comment_share_btn_expose");
    ConfigKey commentAlertExpiredHour = new ConfigKey("listen.otherparam.comment_alert_expired_hour");
    ConfigKey searchNoCopyrightGray = new ConfigKey("listen.switchparam.search_no_copyright_gray");
    ConfigKey songListNoCopyrightGray = new ConfigKey("listen.switchparam.song_list_no_copyright_gray");
    ConfigKey songListNoCopyrightGray2 = new ConfigKey("listen.switchparam.song_list_no_copyright_gray2");
    ConfigKey kmrAlbumAudioReplace = new ConfigKey("listen.song.kmr.album_audio_replace");
    ConfigKey reportSearchKeyword = new ConfigKey("listen.specialmodule.url.report_search_keyword");

    ConfigKey dailyHistoryRecommendUser = new ConfigKey("listen.otherparam.daily_history_recommend_user");
    ConfigKey dailyBannerPreload = new ConfigKey("listen.otherparam.daily_banner_preload");

    ConfigKey wrongContentLyrics = new ConfigKey("listen.switchparam.wrong_content_lyrics");

    /**
     * The field name ends in 2, but its string ends in single_buy_bestseller_rank with no suffix.
     */
    ConfigKey singleBuyBestsellerRank2 = new ConfigKey("listen.switchparam.single_buy_bestseller_rank");
    ConfigKey unicomOnekeyGetNumber = new ConfigKey("common.switch.unicom_onekey_get_number");
    ConfigKey h5ContributionPage = new ConfigKey("listen.common.url.h5_contribution_page");
    ConfigKey contributionInfo = new ConfigKey("listen.common.url.contribution_info");

    ConfigKey recommendAlbumAudio = new ConfigKey("listen.utilmodule.url.recommend_albumaudio");
    ConfigKey sameSongHottest = new ConfigKey("listen.utilmodule.url.same_song_hottest");
    ConfigKey sameSongHottestRec = new ConfigKey("listen.utilmodule.url.same_song_hottest_rec");

    ConfigKey liveAdReportEnable = new ConfigKey("fx_minetab.livead.report_enable");

    ConfigKey searchSpecial = new ConfigKey("listen.searchmodule.url.search_special");
    ConfigKey recommendationVideoMixId = new ConfigKey("common.switch.recommendation_video_mixid");

    ConfigKey commentFeedsList = new ConfigKey("listen.comment.url.comment_feeds_list");
    ConfigKey mineCommentList = new ConfigKey("listen.comment.url.mine_comment_list");
    ConfigKey getCommentList = new ConfigKey("listen.comment.url.get_comment_list");
    ConfigKey submitCmtInput = new ConfigKey("listen.comment.url.submit_cmt_input");
    ConfigKey userSocialInfoV3 = new ConfigKey("listen.comment.url.user_social_info_v3");

    ConfigKey hideRecommended = new ConfigKey("listen.dynamicmodule.url.hide_recommended");
    ConfigKey userDynamic = new ConfigKey("listen.dynamicmodule.url.user_dynamic");
    ConfigKey recommendDynamic = new ConfigKey("listen.dynamicmodule.url.recommend_dynamic");

    ConfigKey incomeTag = new ConfigKey("cloudlist.switchparam.incometag");
    ConfigKey musicMallIncomeTag = new ConfigKey("listen.musicstore.musicmall.income_tag");

    ConfigKey audiobookSimilarRec = new ConfigKey("listen.audiobook.similar_rec");

    ConfigKey vipSupportShowSingleBuy = new ConfigKey("listen.switchparam.vip_support_show_singlebuy");

    ConfigKey singerSongNameExchange = new ConfigKey("listen.otherparam.singer_song_name_exchange");
    ConfigKey searchBannerHorizontalStyle = new ConfigKey("listen.switchparam.search_banner_horizontal_style");

    ConfigKey allowX86Update = new ConfigKey("listen.switchparam.allow_x86_update");

    ConfigKey getPostPlaylistSize = new ConfigKey("listen.otherparam.get_post_playlist_size");
    ConfigKey getBssAuth = new ConfigKey("listen.dynamicmodule.url.getbssauth");
    ConfigKey getMainDynamicUrl = new ConfigKey("listen.dynamicmodule.url.getmaindynamic_url");
    ConfigKey subDarenFeedsNew = new ConfigKey("listen.dynamicmodule.url.sub_daren_feeds_new");
    ConfigKey avatarFeedsCard = new ConfigKey("listen.dynamicmodule.url.avatar_feeds_card");
    ConfigKey subDarenDetail = new ConfigKey("listen.dynamicmodule.url.sub_daren_detail");
    ConfigKey postDynamicButtonIcon = new ConfigKey("listen.dynamicmodule.url.postdynamic_buttonicon");
    ConfigKey dailyRecBlacklist = new ConfigKey("listen.dailyrecmodule.url.blacklist");

    ConfigKey showChildModeV2 = new ConfigKey("listen.switchparam.show_childmode_v2");
    ConfigKey showParentChildPlat = new ConfigKey("listen.switchparam.show_parent_child_plat");

    ConfigKey childModeParentChildUrl = new ConfigKey("listen.childmode.url_parent_child");
    ConfigKey childModeSkinPkgUrl = new ConfigKey("listen.childmode.url.skinpkg");

    ConfigKey childUrl = new ConfigKey("listen.child.url");
    ConfigKey ccVideoEntryRedSwitch = new ConfigKey("listen.sampleparam.cc_video_entry_red_switch");
    ConfigKey ccVideoEntryMarqueSwitch = new ConfigKey("listen.sampleparam.cc_video_entry_marque_switch");
    ConfigKey ccVideoEntryRedInternal = new ConfigKey("listen.sampleparam.cc_video_entry_red_internal");
    ConfigKey shortVideoLvRedDot = new ConfigKey("listen.ccmodule.shortvideo.lv_reddot");

    ConfigKey playerBarSoftwareLayerType = new ConfigKey("listen.sample.playerbar.software_layer_type");

    ConfigKey defaultSoundEffectType = new ConfigKey("listen.player.default_sound_effect_type");
    ConfigKey threeDPlusMinAndroidVersion = new ConfigKey("listen.player.3d_plus_min_android_version");

    ConfigKey guessFullPlayNextRecommend = new ConfigKey("listen.switchparam.guess_full_play_next_recommend");
    /**
     * This key sits under realtime.listen rather than listen. The extra leading segment is part of
     * the string, so it has to be kept when the key is referenced elsewhere by its text.
     */
    ConfigKey modelCacheStrategy = new ConfigKey("realtime.listen.switchparam.hour.model_cache_strategy");

    ConfigKey secondCacheBiPickRate = new ConfigKey("listen.play_buffer_cache.second_cache_bi_pick_rate");
    ConfigKey nextSongCache = new ConfigKey("realtime.listen.play.hour.next_song_cache");

    ConfigKey bindOpenPlatVerify = new ConfigKey("listen.usermodule.update.bind_openplat_verify");
    ConfigKey getBind = new ConfigKey("listen.usermodule.update.get_bind");
    ConfigKey msgDialogDelayTime = new ConfigKey("listen.switchparam.cylevel.msg_dialog_delay_time");
    ConfigKey msgDialogLimit = new ConfigKey("listen.switchparam.cylevel.msg_dialog_limit");
    ConfigKey msgDialogBarrierEnable = new ConfigKey("listen.switchparam.cylevel.msg_dialog_barrier_enable");
    ConfigKey msgDialogBarrierUrls = new ConfigKey("listen.switchparam.cylevel.msg_dialog_barrier_urls");
    ConfigKey feedsPageTitle = new ConfigKey("listen.params.feeds_page_title");

    ConfigKey nplayerLoadMoreUseQueueSize = new ConfigKey("listen.switchparam.cylevel.nplayer_load_more_use_queue_size");
    ConfigKey nplayerBackgroundLoadMore = new ConfigKey("listen.switchparam.cylevel.nplayer_background_load_more");

    ConfigKey favToastDurationMs = new ConfigKey("listen.params.cylevel.fav_toast_duration_ms");

    ConfigKey shareVideoUrl = new ConfigKey("realtime.listen.sharemodule.video_url");
    ConfigKey shareMvUrl = new ConfigKey("realtime.listen.sharemodule.mv_url");

    ConfigKey rewardCreationSubmitUrl = new ConfigKey("listen.url.cylevel_reward_creation_submit");
    /**
     * The digits inside this string are part of the key text and must be kept exactly as written.
     */
    ConfigKey webviewHideLoading = new ConfigKey("listen.switchparam.webview_h51203_hideloading");

    ConfigKey cylevelLingbaoSwitch = new ConfigKey("listen.switchparam.cylevel_lingbao");

    ConfigKey recommendCapsuleInfoUrl = new ConfigKey("listen.url.cylevel_recommend_capsule_info");
    ConfigKey recommendMyTextUrl = new ConfigKey("listen.url.cylevel_recommend_my_text");
    ConfigKey recommendStatusChangeUrl = new ConfigKey("listen.url.cylevel_recommend_status_change");
    ConfigKey activitySongCreateUrl = new ConfigKey("listen.url.cylevel_activity_song_create");
    ConfigKey activitySongProgressUrl = new ConfigKey("listen.url.cylevel_activity_song_progress");
    ConfigKey activitySongClickUrl = new ConfigKey("listen.url.cylevel_activity_song_click");

    ConfigKey recommendCapsuleEditUrl = new ConfigKey("listen.url.cylevel_recommend_capsule_edit");
    ConfigKey lingbaoUrl = new ConfigKey("listen.url.cylevel_lingbao");
    ConfigKey lingbaoPagResourceUrl = new ConfigKey("listen.url.cylevel_lingbao_pag_resource");
    ConfigKey lingbaoTalkUrl = new ConfigKey("listen.url.cylevel_lingbao_talk");
    ConfigKey resourceQueryUrl = new ConfigKey("listen.url.cylevel_resource_query_url");

    ConfigKey resourceBaseUrl = new ConfigKey("listen.cylevel.resource_base_url");
    ConfigKey creationPagZipName = new ConfigKey("listen.cylevel.creation_pag_zip_name");
    ConfigKey rewardCreationBackgroundPng = new ConfigKey("listen.cylevel.reward_creation_background_png");

    ConfigKey sceneEntriesUrl = new ConfigKey("listen.url.cylevel_scene_entries");

}
