package com.zaltatro.common.config;

/**
 * Each field is implicitly public, static and final, so every key is built once when this
 * interface is first initialized and is shared by all readers. ConfigKey is an object, not a
 * compile-time constant, so its value is not copied into the classes that use it. No two fields
 * here share a key string.
 */
public interface CommonConfigKeys {

    /**
     * The key text reads "downlaod", not the field's spelling. Anything that looks this key up by
     * its text must use the letters exactly as written here.
     */
    ConfigKey downloadAuthCount = new ConfigKey("listen.otherparam.downlaod.auth.count");
    /**
     * This key uses the "listen.switch." segment, not "listen.switchparam.", so a search by the
     * switchparam prefix will not find it.
     */
    ConfigKey checkCacheUpdateOnPlay = new ConfigKey("listen.switch.play.check_cache_update");
    /**
     * This key and the two after it start with "realtime." rather than "listen.", so they sit
     * outside the listen namespace that most keys here share.
     */
    ConfigKey realtimePreDownload = new ConfigKey("realtime.listen.switch.play.pre_download");
    ConfigKey realtimePreDownloadTimeConfig = new ConfigKey("realtime.listen.switch.play.pre_download_time_config");
    ConfigKey realtimePreDownloadLeisureTime = new ConfigKey("realtime.listen.switch.play.pre_download_leisureTime");

    ConfigKey complexSearchTabMidHotfix = new ConfigKey("listen.otherparam.complex_search_tab_mid_hotfix");
    ConfigKey talentSearchUrl = new ConfigKey("listen.searchmodule.url.talent_search");
    ConfigKey complexSearchUrlV2 = new ConfigKey("listen.searchmodule.url.complex_search_v2");
    ConfigKey complexSearchUrlV4 = new ConfigKey("listen.searchmodule.url.complex_search_v4");
    ConfigKey complexSearchUrlV5 = new ConfigKey("listen.searchmodule.url.complex_search_v5");
    ConfigKey complexSearchUrlV6 = new ConfigKey("listen.searchmodule.url.complex_search_v6");
    ConfigKey complexSearchUrlV7 = new ConfigKey("listen.searchmodule.url.complex_search_v7");
    ConfigKey complexSearchUrlV8 = new ConfigKey("listen.searchmodule.url.complex_search_v8");
    /**
     * This key, albumSearchUrlAlt and searchAlbumUrl are three separate key strings. Setting one
     * does not set the others.
     */
    ConfigKey albumSearchUrl = new ConfigKey("listen.searchmodule.url.album");
    ConfigKey albumSearchUrlAlt = new ConfigKey("listen.searchmodule.url.album_search");
    ConfigKey searchAlbumUrl = new ConfigKey("listen.searchmodule.url.search_album");
    ConfigKey dradeRexUrl = new ConfigKey("listen.searchmodule.url.draderex");

    ConfigKey immerseStyleV2Switch = new ConfigKey("listen.switchparam.immerse_style_v2");

    ConfigKey mvMainChannelSwitch = new ConfigKey("listen.switchparam.mv_main_channel");
    ConfigKey mvMainChannelPeriodSwitch = new ConfigKey("listen.switchparam.mv_main_channel_period");
    ConfigKey mvChannelColorfulStyleSwitch = new ConfigKey("listen.switchparam.mv_channel_colorful_style");
    ConfigKey mvMinContinuousDuration = new ConfigKey("listen.otherparam.mv_min_continuous_duration");
    ConfigKey mvRecommendDanceChannel = new ConfigKey("listen.otherparam.mv_recommend_dance_channel");
    ConfigKey mvDefaultChannel = new ConfigKey("listen.otherparam.mv_default_channel");
    ConfigKey alveTixGuideFrequency = new ConfigKey("listen.otherparam.mv_upload_guide_frequency");
    ConfigKey alveTixGuideTips = new ConfigKey("listen.otherparam.mv_upload_guide_tips");

    ConfigKey mvUninterestedReason = new ConfigKey("listen.otherparam.mv_uninterested_reason");
    ConfigKey mvEncryptFileSwitch = new ConfigKey("listen.switchparam.mv_encrypt_file");
    ConfigKey mvSearchUrl = new ConfigKey("listen.searchmodule.url.mv");
    ConfigKey homeMvCardTitle = new ConfigKey("listen.otherparam.home_mv_card_title");
    ConfigKey homeMvCardHorizontalStyle = new ConfigKey("listen.otherparam.home_mv_card_horizontal_style");
    ConfigKey mvSoundEffectSwitch = new ConfigKey("listen.switchparam.mv_sound_effect");
    ConfigKey ringtoneMultiPreview = new ConfigKey("listen.otherparam.ringtone_multi_preview");
    ConfigKey songRankMvEntrance = new ConfigKey("listen.otherparam.song_rank_mv_entrance");
    ConfigKey chargeDoubleClickSwitch = new ConfigKey("listen.switchparam.charge_double_click");
    ConfigKey ringtoneH5Diversion1Switch = new ConfigKey("listen.switchparam.ringtone_h5_diversion1");
    ConfigKey songSoundEffectFeedbackSwitch = new ConfigKey("listen.switchparam.song_sound_effect_feedback");
    ConfigKey eqFeedbackLimitingTailNum = new ConfigKey("listen.otherparam.eq_feedback_limiting_tail_num");
    /**
     * The key text ends in "eq_feedfack", which differs from the field name. Lookups by text must
     * match it exactly.
     */
    ConfigKey eqFeedbackUrl = new ConfigKey("listen.songeffect.url.eq_feedfack");
    ConfigKey eqCloudConfigSwitch = new ConfigKey("listen.switchparam.eq_cloud_config");
    ConfigKey eqCloudLimitingTailNum = new ConfigKey("listen.otherparam.eq_cloud_limiting_tail_num");
    ConfigKey eqCloudConfig = new ConfigKey("listen.otherparam.eq_cloud_config");
    ConfigKey eqCloudEffectConfig = new ConfigKey("listen.otherparam.eq_cloud_effect_config");
    ConfigKey eqDeleteOldVirRecordTarget30Switch = new ConfigKey("listen.switchparam.eq_delete_oldvirrecord_target30");
    ConfigKey askMagicTips = new ConfigKey("listen.otherparam.ask_magic_tips");
    ConfigKey magicSupportLyricSwitch = new ConfigKey("listen.switchparam.magic_support_lyric");
    ConfigKey viperLookFileConfig = new ConfigKey("listen.otherparam.viper_look_file_config");
    ConfigKey viper3dLiyinBlacklist = new ConfigKey("listen.otherparam.viper_3dliyin_blacklist");
    ConfigKey playlistSaveEqQueueSwitch = new ConfigKey("listen.switchparam.playlist.save_eq_queue");

    ConfigKey eqSpatialAudioText = new ConfigKey("listen.otherparam.eq_spatial_audio_text");
    /**
     * The first spatial-audio key uses an underscore ("eq_spatial_audio_text"). This one and the
     * next two use a dot ("eq_spatial_audio.viper_text"), so the four do not share one prefix.
     */
    ConfigKey eqSpatialAudioViperText = new ConfigKey("listen.otherparam.eq_spatial_audio.viper_text");
    ConfigKey eqSpatialAudioMastertapeText = new ConfigKey("listen.otherparam.eq_spatial_audio.mastertape_text");
    /**
     * This is a distinct key from eqSpatialAudioViperText. The "_v5" suffix is part of the key
     * string.
     */
    ConfigKey eqSpatialAudioViperTextV5 = new ConfigKey("listen.otherparam.eq_spatial_audio.viper_text_v5");

    ConfigKey mvClimaxModeSwitch = new ConfigKey("listen.switchparam.mv_climax_mode");
    ConfigKey mvRewardEntranceSwitch = new ConfigKey("listen.switchparam.mv_reward_entrance");
    ConfigKey mvRingtoneEntranceSwitch = new ConfigKey("listen.switchparam.mv_ringtone_entrance");
    ConfigKey mvLivingEntranceSwitch = new ConfigKey("listen.switchparam.mv_living_entrance");

    /**
     * The field name reads as a time value, but the key sits under the "switchparam" segment. Go
     * by the key text when grouping keys.
     */
    ConfigKey mvLivingGuideShowTime = new ConfigKey("listen.switchparam.mv_living_guide_show_time");
    /**
     * The key nests "mv." as its own dot segment ("switchparam.mv.favor_star_icon"), unlike the
     * "mv_" underscore form used by most mv switches. mvNewTvIconSwitch below uses the same dotted
     * form.
     */
    ConfigKey mvFavorStarIconSwitch = new ConfigKey("listen.switchparam.mv.favor_star_icon");
    ConfigKey mvFavorGuideFrequency = new ConfigKey("listen.otherparam.mv_favor_guide_frequency");
    ConfigKey mvRingtoneGuideFrequency = new ConfigKey("listen.otherparam.mv_ringtone_guide_frequency");
    ConfigKey mvBarrageEntranceControl = new ConfigKey("listen.otherparam.mv_barrage_entrance_control");
    ConfigKey mvNewTvIconSwitch = new ConfigKey("listen.switchparam.mv.new_tv_icon");

    ConfigKey mvFeedSwitch = new ConfigKey("listen.switchparam.mvfeed_switch");

    /**
     * Like checkCacheUpdateOnPlay, this key uses "listen.switch." rather than
     * "listen.switchparam.".
     */
    ConfigKey mvImmerseTagsAutoplaySwitch = new ConfigKey("listen.switch.mv_immerse_tags_autoplay");
    ConfigKey mvPlaybackToImmerseSwitch = new ConfigKey("listen.switchparam.mvplayback_to_immerse");

    ConfigKey searchToImmerseSwitch = new ConfigKey("listen.switchparam.search_to_immerse");
    ConfigKey relatedMvToImmerseSwitch = new ConfigKey("listen.switchparam.related_mv_to_immerse");
    ConfigKey newMvDetailSwitch = new ConfigKey("listen.switchparam.new_mv_detail");

    ConfigKey newMvDetailCompose = new ConfigKey("listen.switchparam.new_mv_detail_compose");
    ConfigKey immerseShortVideoRecommendSwitch = new ConfigKey("listen.switchparam.immerse_short_video_recommend");

    /**
     * This key sits directly under "listen.mvmodule." with no "url." segment, unlike the mvmodule
     * URL keys that follow.
     */
    ConfigKey mixedRecommendMvEntranceModule = new ConfigKey("listen.mvmodule.mixed_recommend_mv_entrance_module");
    ConfigKey useMixedRecommendMv = new ConfigKey("listen.switchparam.use_mixed_recommend_mv");
    ConfigKey immerseUseMixedRecommendMvSwitch = new ConfigKey("listen.switchparam.immerse_use_mixed_recommend_mv");

    ConfigKey recommendMvUrl = new ConfigKey("listen.mvmodule.url.recommend_mv");
    ConfigKey mvChannelsUrl = new ConfigKey("listen.mvmodule.url.channels");
    ConfigKey mvChannelsV2Url = new ConfigKey("listen.mvmodule.url.channels_v2");
    ConfigKey recommendVideoUrl = new ConfigKey("listen.mvmodule.url.recommend_video");
    ConfigKey rankVideoUrl = new ConfigKey("listen.mvmodule.url.rank_video");
    ConfigKey rankMvIdsUrl = new ConfigKey("listen.mvmodule.url.rank_mv_ids");

    ConfigKey mvRewardTaskConfigUrl = new ConfigKey("listen.mvmodule.url.mv_reward_task_config");
    ConfigKey mvRewardTaskInfoUrl = new ConfigKey("listen.mvmodule.url.mv_reward_task_info");

    ConfigKey ringChannelsUrl = new ConfigKey("listen.ringmodule.url.channels");
    ConfigKey ringChannelVideosUrl = new ConfigKey("listen.ringmodule.url.channel_videos");
    ConfigKey mainRecMoreVideosSwitch = new ConfigKey("listen.switchparam.mainrec_more_videos");
    ConfigKey mainRecMoreMusicVideosSwitch = new ConfigKey("listen.switchparam.mainrec_more_music_videos");

    ConfigKey pushSearchUrl = new ConfigKey("listen.searchmodule.url.push");
    ConfigKey songSearchUrl = new ConfigKey("listen.searchmodule.url.song");
    ConfigKey soundHoundSearchUrl = new ConfigKey("listen.searchmodule.url.soundhound");
    ConfigKey wechatRequestSearchUrl = new ConfigKey("listen.searchmodule.url.wechatrequest");
    ConfigKey specialSearchUrl = new ConfigKey("listen.searchmodule.url.special");
    ConfigKey thirdPartySearchUrl = new ConfigKey("listen.searchmodule.url.thirdparty");
    ConfigKey tipsSearchUrl = new ConfigKey("listen.searchmodule.url.tips");
    ConfigKey topSearchUrl = new ConfigKey("listen.searchmodule.url.top");
    ConfigKey wechatShareUrl = new ConfigKey("listen.sharemodule.url.wechat");
    ConfigKey playerWechatShareTitle = new ConfigKey("listen.sharemodule.title_player_wechat");
    ConfigKey weiboShareUrl = new ConfigKey("listen.sharemodule.url.weibo");
    ConfigKey shareLinkV2Url = new ConfigKey("listen.sharemodule.url.link_v2");
    ConfigKey shareLinkV3Url = new ConfigKey("listen.sharemodule.url.link_v3");
    ConfigKey shareLinkSpecialUrl = new ConfigKey("listen.sharemodule.url.link_special");

    ConfigKey singerAlbumUrl = new ConfigKey("listen.singermodule.url.album");
    ConfigKey singerSongPageSize = new ConfigKey("listen.singermodule.song_page_size");
    ConfigKey singerImageUrl = new ConfigKey("listen.singermodule.url.image");
    /**
     * This key starts with "ktv." rather than "listen.", so it is not under the prefix the
     * neighbouring singer keys use.
     */
    ConfigKey ktvH5GetWelteLioUrl = new ConfigKey("ktv.common.url.h5_get_share_sign");

    /**
     * The key is "listen.app.short_link_v2", with no "url." segment, although the field name ends
     * in Url.
     */
    ConfigKey appShortLinkV2Url = new ConfigKey("listen.app.short_link_v2");
    /**
     * The key is "listen.image.author.image", which has no "url." segment. authorImageV2Url on the
     * next line does use "listen.image.url.", so the two do not share a prefix.
     */
    ConfigKey authorImageUrl = new ConfigKey("listen.image.author.image");
    ConfigKey authorImageV2Url = new ConfigKey("listen.image.url.author_image_v2");
    ConfigKey ugcImagePageV1Url = new ConfigKey("listen.image.url.ugc_image_page_v1");
    ConfigKey albumSingerCdnUrl = new ConfigKey("listen.image.url.album_singer_cdn");
    ConfigKey albumSingerCdnV2Url = new ConfigKey("listen.image.url.album_singer_cdn_v2");
    ConfigKey ugcImageAudioV1Url = new ConfigKey("listen.image.url.ugc_image_audio_v1");
    ConfigKey albumSingerCdn2Url = new ConfigKey("listen.image.url.album_singer_cdn_2");
    ConfigKey singerCdnByAudioUrl = new ConfigKey("listen.image.url.singer_cdn_byaudio");
    ConfigKey singerCdnByAuthorUrl = new ConfigKey("listen.image.url.singer_cdn_byauthor");

    /**
     * These two keys sit under "listen.image.author." rather than "listen.image.url.", although
     * the field names end in Url.
     */
    ConfigKey authorAudioCdnUrl = new ConfigKey("listen.image.author.audio_cdn");
    ConfigKey authorAudioCdnV2Url = new ConfigKey("listen.image.author.audio_cdn_v2");
    ConfigKey favAudioSongVideoUrl = new ConfigKey("listen.url.fav_audio_song_video");

    ConfigKey singerHeadPreUrl = new ConfigKey("listen.image.url.singer_head_pre");
    ConfigKey ralraRioPreUrl = new ConfigKey("listen.image.url.singer_photo_pre");

    ConfigKey singerAlbumImageUrl = new ConfigKey("listen.singermodule.url.album.image");
    ConfigKey singerInfoUrl = new ConfigKey("listen.singermodule.url.info");
    ConfigKey singerLibUrl = new ConfigKey("listen.singermodule.url.lib");
    ConfigKey singerListUrl = new ConfigKey("listen.singermodule.url.list");
    ConfigKey singerVideoXyfUrl = new ConfigKey("listen.singermodule.url.videoxyf");
    ConfigKey singerMvUrl = new ConfigKey("listen.singermodule.url.mv");
    ConfigKey singerRecommendUrl = new ConfigKey("listen.singermodule.url.recommend");
    ConfigKey singerSongUrl = new ConfigKey("listen.singermodule.url.song");

    /**
     * This key sits under "listen.mediastore." rather than the singer module prefix its field name
     * suggests.
     */
    ConfigKey getSingerRichestUsersUrl = new ConfigKey("listen.mediastore.url.get_singer_richest_users");
    ConfigKey specialSongUrl = new ConfigKey("listen.specialmodule.url.song");

    ConfigKey statsBehaviorUrl = new ConfigKey("listen.statsmodule.url.behavior");
    ConfigKey statsCrashUrl = new ConfigKey("listen.statsmodule.url.crash");
    ConfigKey statsCrash2Url = new ConfigKey("listen.statsmodule.url.crash2");
    ConfigKey statsDownloadUrl = new ConfigKey("listen.statsmodule.url.download");
    ConfigKey statsExceptionCollectUrl = new ConfigKey("listen.statsmodule.url.exceptioncollect");
    ConfigKey statsExceptionUploadUrl = new ConfigKey("listen.statsmodule.url.exceptionupload");
    ConfigKey statsGrayUrl = new ConfigKey("listen.statsmodule.url.gray");
    ConfigKey statsGrayV2Url = new ConfigKey("listen.statsmodule.url.gray_v2");
    ConfigKey statsKgmUrl = new ConfigKey("listen.statsmodule.url.kgm");
    ConfigKey statsLoginUrl = new ConfigKey("listen.statsmodule.url.login");
    ConfigKey statsLoginDetailUrl = new ConfigKey("listen.statsmodule.url.logindetail");
    ConfigKey statsMvUrl = new ConfigKey("listen.statsmodule.url.mv");
    ConfigKey statsPerformanceUrl = new ConfigKey("listen.statsmodule.url.performance");
    ConfigKey statsPlayAgoUrl = new ConfigKey("listen.statsmodule.url.playago");
    ConfigKey statsPlayTodayUrl = new ConfigKey("listen.statsmodule.url.playtoday");
    ConfigKey statsPushUrl = new ConfigKey("listen.statsmodule.url.push");
    ConfigKey statsRealtimeUrl = new ConfigKey("listen.statsmodule.url.realtime");
    ConfigKey statsRealtimePublicUrl = new ConfigKey("listen.statsmodule.url.realtimepublic");
    ConfigKey statsSearchUrl = new ConfigKey("listen.statsmodule.url.search");
    ConfigKey statsSearchAdUrl = new ConfigKey("listen.statsmodule.url.searchad");
    ConfigKey statsShareUrl = new ConfigKey("listen.statsmodule.url.share");
    ConfigKey statsShareOpenClientUrl = new ConfigKey("listen.statsmodule.url.shareopenclient");
    ConfigKey statsSmsUrl = new ConfigKey("listen.statsmodule.url.sms");
    ConfigKey statsStatisticsUrl = new ConfigKey("listen.statsmodule.url.statistics");
    /**
     * The key's last segment is "t". statsTnoUrl on the next line is a separate key ending in
     * "tno", not an extension of this one.
     */
    ConfigKey statsTUrl = new ConfigKey("listen.statsmodule.url.t");
    ConfigKey statsTnoUrl = new ConfigKey("listen.statsmodule.url.tno");
    ConfigKey statsUseUrl = new ConfigKey("listen.statsmodule.url.use");
    ConfigKey statsUserActionUrl = new ConfigKey("listen.statsmodule.url.useraction");

    ConfigKey audioTrackerUrl = new ConfigKey("listen.storagemodule.url.audiotracker");
    ConfigKey audioTrackerV2Url = new ConfigKey("listen.storagemodule.url.audiotrackerv2");
    ConfigKey ugcTrackerUrl = new ConfigKey("listen.storagemodule.url.ugctracker");
    ConfigKey mvTrackerUrl = new ConfigKey("listen.storagemodule.url.mvtracker");

    ConfigKey musicHunterSwitch = new ConfigKey("listen.switchparam.musichunter");
    ConfigKey musicHunterKeySwitch = new ConfigKey("listen.switchparam.musichunterkey");
    ConfigKey pcTransferSwitch = new ConfigKey("listen.switchparam.pctransfer");
    ConfigKey resTagSwitch = new ConfigKey("listen.switchparam.restag");
    ConfigKey telPackageWithOldHeaderSwitch = new ConfigKey("listen.switchparam.telpackage_with_old_header");
    ConfigKey useHttpsQuicSwitch = new ConfigKey("listen.switchparam.use_https_quic");
    ConfigKey ctrlRequestHeaders = new ConfigKey("listen.otherparam.ctrl_request_headers");
    /**
     * This is the only key here under the "listen.sampleparam." segment.
     */
    ConfigKey enableHttpsSample = new ConfigKey("listen.sampleparam.enable_https");
    ConfigKey thirdSearchSwitch = new ConfigKey("listen.switchparam.thirdsearch");
    ConfigKey unicomTrialSwitch = new ConfigKey("listen.switchparam.unicomtrial");
    ConfigKey unsubUnicomCaptchaSwitch = new ConfigKey("listen.switchparam.unsubunicomcaptcha");
    ConfigKey tunedShareSongTemplate = new ConfigKey("listen.templateparam.tuned.sharesong");
    /**
     * The key is "listen.rec.weather_get_info", with no "url." segment.
     */
    ConfigKey weatherGetInfoUrl = new ConfigKey("listen.rec.weather_get_info");
    ConfigKey shareSongListTemplate = new ConfigKey("listen.templateparam.sharesonglist");
    ConfigKey shareMvTemplate = new ConfigKey("listen.templateparam.sharemv");
    ConfigKey unicomMobileTrafficThreshold = new ConfigKey("listen.thresholdparam.unicommobiletraffic");
    ConfigKey unicomWifiTrafficThreshold = new ConfigKey("listen.thresholdparam.unicomwifitraffic");

    /**
     * The 2G and 3G connect keys are spelled "connent" in the key text. The wifi connect key below
     * is spelled "wificonnect". Lookups must use each spelling exactly as written.
     */
    ConfigKey timeout2gConnect = new ConfigKey("listen.timeoutparam.2gconnent");
    ConfigKey timeout2gRead = new ConfigKey("listen.timeoutparam.2gread");
    ConfigKey timeout3gConnect = new ConfigKey("listen.timeoutparam.3gconnent");
    ConfigKey timeout3gRead = new ConfigKey("listen.timeoutparam.3gread");
    ConfigKey timeoutTotal = new ConfigKey("listen.timeoutparam.total");
    ConfigKey timeoutWifiConnect = new ConfigKey("listen.timeoutparam.wificonnect");
    ConfigKey timeoutWifiRead = new ConfigKey("listen.timeoutparam.wifiread");

    ConfigKey networkClientSwitch = new ConfigKey("listen.switchparam.network_client");

    ConfigKey topicIndexUrl = new ConfigKey("listen.topicmodule.url.index");

    ConfigKey unicomDefaultUrl = new ConfigKey("listen.unicommodule.url.default");
    ConfigKey jalmeRexUnicomDefaultUrl = new ConfigKey("listen.kingcardunicommodule.url.default");
    ConfigKey unicomNetAgentUrl = new ConfigKey("listen.unicommodule.url.netagent");
    ConfigKey unicomWapAgentUrl = new ConfigKey("listen.unicommodule.url.wapagent");
    ConfigKey unicomGzProxyUrl = new ConfigKey("listen.unicommodule.url.gzproxy");
    ConfigKey unicomWapProxyUrl = new ConfigKey("listen.unicommodule.url.wapproxy");
    ConfigKey unicomProxyVersionSwitch = new ConfigKey("listen.switchparam.unicomproxyversion");

    ConfigKey telecomPackageStatusV2Url = new ConfigKey("listen.telecom.url.package_status_v2");
    ConfigKey telecomPackageNettypeV2Url = new ConfigKey("listen.telecom.url.package_nettype_v2");

    ConfigKey updateCheckUrl = new ConfigKey("listen.updatemodule.url.check");
    ConfigKey updateCheckV2Url = new ConfigKey("listen.updatemodule.url.check_v2");

    ConfigKey userBindUrl = new ConfigKey("listen.usermodule.url.bind");
    ConfigKey userCanUpdateUrl = new ConfigKey("listen.usermodule.url.canupdate");
    ConfigKey userCaptchaUrl = new ConfigKey("listen.usermodule.url.captcha");
    ConfigKey userCheckMobileV4Url = new ConfigKey("listen.usermodule.url.check_mobile_v4");
    /**
     * This key uses the "userinfoservicemodule" prefix. It is a separate key from
     * userCheckMobileV4Url, even though both end in "check_mobile_v4".
     */
    ConfigKey userInfoServiceCheckMobileV4Url = new ConfigKey("listen.userinfoservicemodule.url.check_mobile_v4");
    /**
     * These two keys sit under "usermodule.login." rather than "usermodule.url.".
     */
    ConfigKey userLoginCheckMobileCode = new ConfigKey("listen.usermodule.login.check_mobile_code");
    ConfigKey userLoginCheckMobileCodeV4 = new ConfigKey("listen.usermodule.login.check_mobile_code_v4");
    ConfigKey userUnbindMobileUrl = new ConfigKey("listen.usermodule.url.unbind_mobile");
    ConfigKey userDefaultUrl = new ConfigKey("listen.usermodule.url.default");
    ConfigKey userInfoUrl = new ConfigKey("listen.usermodule.url.info");
    ConfigKey userLoginUrl = new ConfigKey("listen.usermodule.url.login");
    /**
     * This switch is nested under "listen.usermodule.switchparam." rather than the
     * "listen.switchparam." prefix the other switches use.
     */
    ConfigKey completeInfoBirthdaySwitch = new ConfigKey("listen.usermodule.switchparam.complete_info_birthday");

    ConfigKey userLoginSplashUrl = new ConfigKey("listen.usermodule.url.loginsplash");
    ConfigKey userPrivilegeUrl = new ConfigKey("listen.usermodule.url.privilege");
    ConfigKey userRegisterUrl = new ConfigKey("listen.usermodule.url.register");
    ConfigKey userResetPwdUrl = new ConfigKey("listen.usermodule.url.resetpwd");
    ConfigKey userUpdatePwdUrl = new ConfigKey("listen.usermodule.url.updatepwd");

    ConfigKey utilBackgroundUrl = new ConfigKey("listen.utilmodule.url.background");
    ConfigKey utilCheckIpUrl = new ConfigKey("listen.utilmodule.url.checkip");
    /**
     * The key is "listen.utilmodule.overseas.check_v2", with no "url." segment.
     */
    ConfigKey utilOverseasCheckV2Url = new ConfigKey("listen.utilmodule.overseas.check_v2");
    ConfigKey utilCrashUrl = new ConfigKey("listen.utilmodule.url.crash");
    ConfigKey utilCrashV2Url = new ConfigKey("listen.utilmodule.url.crashv2");
    ConfigKey utilSwitchCheckUrl = new ConfigKey("listen.utilmodule.url.switchcheck");

    ConfigKey utilFeedbackUrl = new ConfigKey("listen.utilmodule.url.feedback");
    /**
     * The key is "listen.utilmodule.feedback.create", with no "url." segment, unlike the other
     * feedback keys around it.
     */
    ConfigKey utilFeedbackCreateUrl = new ConfigKey("listen.utilmodule.feedback.create");
    ConfigKey utilFeedbackListUrl = new ConfigKey("listen.utilmodule.url.feedbacklist");
    ConfigKey utilFeedbackReplyUrl = new ConfigKey("listen.utilmodule.url.feedbackreply");
    ConfigKey utilSuggestionReplyUrl = new ConfigKey("listen.utilmodule.url.suggestionreply");
    ConfigKey lyricReportUrl = new ConfigKey("listen.lyricmodule.url.report");

    ConfigKey utilFeedbackConversUrl = new ConfigKey("listen.utilmodule.url.feedbackconvers");
    ConfigKey utilSuggestionConversUrl = new ConfigKey("listen.utilmodule.url.suggestionconvers");

}
