package com.zaltatro.common.config;

/**
 * Holds the config keys as interface constants. Every field here is implicitly public, static and
 * final, so each ConfigKey is built once, when the interface is first initialized, and that one
 * instance is shared by every reader. Each ConfigKey receives only its key string, so that string
 * is the only data a constant carries; the Java field name is just the handle code refers to. A
 * class that implements this interface inherits all of these names unqualified, and they can then
 * shadow fields of the same name in that class.
 */
public interface CommonConfigKeys {
    /**
     * Most key strings below are dotted paths beginning with "listen.". Constants are grouped
     * loosely by that path, not sorted, so a new key can go next to related ones without affecting
     * the others.
     */
    ConfigKey magazineActionUrl = new ConfigKey("listen.musicmagazine.url.action");
    ConfigKey magazineShareUrl = new ConfigKey("listen.musicmagazine.url.share");
    ConfigKey magazineDeleteUrl = new ConfigKey("listen.musicmagazine.url.delete");
    ConfigKey magazinePublishUrl = new ConfigKey("listen.musicmagazine.url.publish");
    ConfigKey reportSwitch = new ConfigKey("listen.switchparam.report");
    ConfigKey sportBannerUrl = new ConfigKey("listen.sport.url.banner");
    ConfigKey sportCourseUrl = new ConfigKey("listen.sport.url.course");
    ConfigKey sportTabUrl = new ConfigKey("listen.sport.url.tab");
    ConfigKey sportFeedUrl = new ConfigKey("listen.sport.url.feed");
    ConfigKey sceneRecAllBannerUrl = new ConfigKey("listen.scene.url.rec_all_banner");
    ConfigKey photoTopicSearchUrl = new ConfigKey("listen.musicphoto.url.topic_search");
    ConfigKey photoArticleSearchUrl = new ConfigKey("listen.musicphoto.url.article_search");
    ConfigKey photoSearchWordUrl = new ConfigKey("listen.musicphoto.url.search_word");
    ConfigKey photoTingRecUrl = new ConfigKey("listen.musicphoto.url.ting_rec");
    ConfigKey photoArticleGuestOpusUrl = new ConfigKey("listen.musicphoto.url.article_guest_opus");
    ConfigKey photoArticleOpusUrl = new ConfigKey("listen.musicphoto.url.article_opus");
    ConfigKey magazineMyOpusUrl = new ConfigKey("listen.musicmagazine.url.my_opus");
    ConfigKey magazineGuestOpusUrl = new ConfigKey("listen.musicmagazine.url.guest_opus");
    ConfigKey lyricAlbumShareWatermark = new ConfigKey("listen.lyric.album.share_watermark");
    ConfigKey lyricAlbumShareZone = new ConfigKey("listen.lyric.album.share_zone");
    ConfigKey lyricAlbumShareTiktokTopic = new ConfigKey("listen.lyric.album.share_tiktok_topic");
    ConfigKey lyricMvTiktokTopic = new ConfigKey("listen.lyric.mv_tiktok_topic");
    ConfigKey mvShareItemOrder = new ConfigKey("listen.share.mv_share_item_order");
    ConfigKey mvShareDurationLimit = new ConfigKey("listen.share.mv_share_duration_limit");
    ConfigKey norroVelShareTiktokTopic = new ConfigKey("listen.charge.effect.share_tiktok_topic");
    ConfigKey albumShareTiktokSwitch = new ConfigKey("listen.lyric.album_share_tiktok_switch");
    ConfigKey albumShareKwaiSwitch = new ConfigKey("listen.lyric.album_share_kwai_switch");
    ConfigKey shareCdModeDuration = new ConfigKey("listen.otherparam.share_cd_mode_duration");
    ConfigKey musicCardRankAudioExponentUrl = new ConfigKey("listen.music_card.url.rank_audio_exponent");
    ConfigKey musicCardShareModelUrl = new ConfigKey("listen.music_card.url.share_model");
    ConfigKey musicCardEntranceSwitch = new ConfigKey("listen.music_card.switchparam.music_card_entrance");
    ConfigKey musicCardType1PhonographUrl = new ConfigKey("listen.music_card.url.music_card_type1_phonograph");
    ConfigKey musicCardType2PhonographUrl = new ConfigKey("listen.music_card.url.music_card_type2_phonograph");
    ConfigKey musicCardType3PhonographUrl = new ConfigKey("listen.music_card.url.music_card_type3_phonograph");
    ConfigKey musicCardType3BgUrl = new ConfigKey("listen.music_card.url.music_card_type3_bg");
    ConfigKey bssulAuthUrl = new ConfigKey("listen.image.bssul.auth");
    ConfigKey suggestionListUrl = new ConfigKey("listen.utilmodule.suggestion.list");
    ConfigKey qaSuggestionListUrl = new ConfigKey("listen.utilmodule.qa.suggestion_list");
    ConfigKey qaSuggestionListV1Url = new ConfigKey("listen.utilmodule.qa.suggestion_list_v1");
    ConfigKey suggestionAddUrl = new ConfigKey("listen.utilmodule.suggestion.add");
    ConfigKey riskRegisterDevUrl = new ConfigKey("listen.usermodule.risk.r_register_dev");
    ConfigKey devQueueUploadSongsUrl = new ConfigKey("listen.url.devqueue.upload_songs");
    ConfigKey devQueueInsertSongUrl = new ConfigKey("listen.url.devqueue.insert_song");
    ConfigKey devQueueDeleteSongsUrl = new ConfigKey("listen.url.devqueue.delete_songs");
    ConfigKey devQueueUpdateCurrSongUrl = new ConfigKey("listen.url.devqueue.update_curr_song");
    ConfigKey devQueueClearSongsUrl = new ConfigKey("listen.url.devqueue.clear_songs");
    ConfigKey wechatSubGetUserInfoUrl = new ConfigKey("listen.utilmodule.wechat.sub_get_user_info");
    ConfigKey wechatSubGetBindInfoUrl = new ConfigKey("listen.utilmodule.wechat.sub_get_bind_info");
    ConfigKey wechatSubGetTaInfoUrl = new ConfigKey("listen.utilmodule.wechat.sub_get_ta_info");
    ConfigKey mcFollowWsBarSwitch = new ConfigKey("listen.switchparam.mc_follow_ws_bar");
    ConfigKey mcWsText = new ConfigKey("listen.otherparam.mc_ws_text");
    ConfigKey mcWxOffiaccountGuideText = new ConfigKey("listen.otherparam.mc_wx_offiaccount_guide_text");
    ConfigKey mcWsTip = new ConfigKey("listen.utilmodule.img.mc_ws_tip");
    ConfigKey upgradeInstallDialogSwitch = new ConfigKey("listen.switchparam.upgrade_install_dialog");
    /**
     * This key string joins its parts with underscores, not dots as its neighbours do. Edits must
     * keep it exactly as written, because the string is all this constant holds.
     */
    ConfigKey partnerAppClearPageConf = new ConfigKey("listen_utilmodule_partner_app_clear_page_conf");
    ConfigKey collectionUrl = new ConfigKey("listen.specialmodule.url.collection");
    ConfigKey collectionListInfoUrl = new ConfigKey("listen.specialmodule.url.collection_list_info");
    ConfigKey collectionV2Url = new ConfigKey("listen.specialmodule.url.collection_v2");
    ConfigKey collectionV3Url = new ConfigKey("listen.specialmodule.url.collection_v3");
    ConfigKey duplicateInfoV1Url = new ConfigKey("listen.specialmodule.url.duplicate_info_v1");
    ConfigKey masterModeExtUrl = new ConfigKey("listen.specialmodule.url.master_mode_ext");
    ConfigKey eggAnimConfigUrl = new ConfigKey("listen.specialmodule.url.egg_anim_config");
    ConfigKey songlistEggExposeNum = new ConfigKey("listen.switchparam.songlist_egg_expose_num");
    ConfigKey duplicateSongV1Url = new ConfigKey("listen.specialmodule.url.duplicate_song_v1");
    ConfigKey duplicateSongNofilterUrl = new ConfigKey("listen.specialmodule.url.duplicate_song_nofilter");
    ConfigKey recExpertUrl = new ConfigKey("listen.specialmodule.url.get_rec_expert_url");
    ConfigKey playlistExpertDetailUrl = new ConfigKey("listen.specialmodule.url.playlist_expert_detail");
    ConfigKey officialChatQuickUids = new ConfigKey("listen.otherparam.official_chat_quick_uids");
    ConfigKey officialChatReddotUids = new ConfigKey("listen.otherparam.official_chat_reddot_uids");
    ConfigKey msgCenterAllClean = new ConfigKey("listen.switchparam.msg_center_all_clean");
    ConfigKey dradeRexDataReportInt = new ConfigKey("listen.otherparam.draderex_data_report_int");
    ConfigKey specialPageSelectZoneEntry = new ConfigKey("listen.switchparam.special_page_select_zone_entry");
    ConfigKey permissionRationalDialog = new ConfigKey("listen.switchparam.permission_rational_dialog");
    ConfigKey privacyInfo = new ConfigKey("listen.utilmodule.privacy.info");
    ConfigKey everydayReport = new ConfigKey("listen.recommendmodule.everyday.report");
    ConfigKey dradeRexSonglistReport = new ConfigKey("listen.switchparam.draderex_songlist_report");
    ConfigKey encounterIsRegisterUser = new ConfigKey("listen.utilmodule.encounter.is_register_user");
    ConfigKey realWelfareInfoUrl = new ConfigKey("listen.vipmodule.url.get_real_welfare_info");
    ConfigKey verifyFaceAppUrl = new ConfigKey("listen.usermodule.verifycode.verify_face_app");
    ConfigKey meetProfileUrl = new ConfigKey("listen.static.meet.profile");
    ConfigKey loadInfoSpecial = new ConfigKey("listen.sampleparam.load_info_special");
    ConfigKey loadInfo = new ConfigKey("listen.sampleparam.load_info");
    ConfigKey scanRedpacketGetVip = new ConfigKey("listen.switchparam.scan_redpacket_get_vip");
    ConfigKey everydayGetResource = new ConfigKey("listen.recommendmodule.everyday.get_resource");
    ConfigKey dradeRexSonglistCacheInt = new ConfigKey("listen.otherparam.draderex_songlist_cache_int");
    ConfigKey musicAreaUrl = new ConfigKey("listen.static.url.music_area");
    ConfigKey everydayMoreUrl = new ConfigKey("listen.recommendmodule.everyday.more");
    ConfigKey kucyEntry = new ConfigKey("listen.common.kucy.entry");
    ConfigKey datingEntryType12 = new ConfigKey("listen.common.dating.entry_type12");
    ConfigKey kuciyuanUrl = new ConfigKey("listen.playview.kuciyuan.url");
    ConfigKey openFxqbAndroid = new ConfigKey("listen.switchparam.open_fxqb_android");
    ConfigKey acgEntry = new ConfigKey("listen.common.acg.entry");
    ConfigKey myTabReddot = new ConfigKey("listen.switchparam.my_tab_reddot");
    ConfigKey mineTabRedPoint = new ConfigKey("listen.switchparam.mine_tab_red_point");
    ConfigKey personalRecHistoryFormatUser = new ConfigKey("listen.otherparam.personal_rec_history_format_user");
    ConfigKey recommendSonglist = new ConfigKey("listen.switchparam.recommend_songlist");
    ConfigKey scanRedpacketRecognition = new ConfigKey("listen.otherparam.scan_redpacket_recognition");
    /**
     * rankAudio and rankAudioAlt further down are built from the identical string, so the two
     * constants carry the same key text. Changing the string in one of them and not the other
     * makes them refer to different keys.
     */
    ConfigKey rankAudio = new ConfigKey("listen.rankmodule.kmr.rank_audio");
    ConfigKey recSongListUrl = new ConfigKey("listen.recommendmodule.url.rec_song_list");
    ConfigKey recSongListV2Url = new ConfigKey("listen.recommendmodule.url.rec_song_list_v2");
    ConfigKey payConfUpdateFreq = new ConfigKey("listen.otherparam.pay_conf_update_freq");
    ConfigKey singleBuyBestsellerRank = new ConfigKey("listen.switchparam.single_buy_bestseller_rank");
    ConfigKey alipayPureSigning = new ConfigKey("listen.switchparam.alipay_pure_signing");
    ConfigKey wxPayAndSigning = new ConfigKey("listen.switchparam.wx_pay_and_signing");
    ConfigKey allowRefreshFavList = new ConfigKey("listen.switchparam.allow_refresh_fav_list");
    ConfigKey allowRefreshHistoryList = new ConfigKey("listen.switchparam.allow_refresh_history_list");
    /**
     * Same key string as rankAudio above. Any edit to one of the two strings has to be matched in
     * the other if both are to stay the same key.
     */
    ConfigKey rankAudioAlt = new ConfigKey("listen.rankmodule.kmr.rank_audio");
    ConfigKey everydayGetHistory = new ConfigKey("listen.recommendmodule.everyday.get_history");
    ConfigKey audioQualityVip2g = new ConfigKey("listen.otherparam.audio_quality_vip_2g");
    ConfigKey audioQualityNormal2g = new ConfigKey("listen.otherparam.audio_quality_normal_2g");
    ConfigKey audioQualityVipWifi = new ConfigKey("listen.otherparam.audio_quality_vip_wifi");
    ConfigKey audioQualityNormalWifi = new ConfigKey("listen.otherparam.audio_quality_normal_wifi");
    ConfigKey audioQualityGrayPercent = new ConfigKey("listen.otherparam.audio_quality_gray_percent");
    /**
     * Not every key string starts with "listen.". This one starts with "common.", as does
     * registUserinfoNeedHead. Others start with "ktv." (the three recommend-switch keys,
     * praiseListV2Url, editShareLocation, friendAddToFriendsListUrl), "user." (setAvatarTimeSpan)
     * or "show." (generalConfigSetting). Code that works on the prefix of these strings cannot
     * assume "listen.".
     */
    ConfigKey userLevelIconShow = new ConfigKey("common.switch.user_level_icon_show");
    ConfigKey vipLevelSwitchV2 = new ConfigKey("listen.switchparam.vip_level_switch_v2");
    ConfigKey vipLevelCommentDetail = new ConfigKey("listen.switch.vip_level_comment_detail");
    ConfigKey disableSsvipRedName = new ConfigKey("listen.switch.disable_ssvip_red_name");
    ConfigKey lpSeekbarDuration = new ConfigKey("listen.ohterparam.lp_seekbar_duration");
    ConfigKey registUserinfoNeedHead = new ConfigKey("common.switch.regist_userinfo_need_head");
    /**
     * These three field names end in Switch or SwitchV2, but their key strings sit under
     * "ktv.common.url.". The field name is not derived from the string, so a name cannot be used
     * to predict its key.
     */
    ConfigKey ktvRecommendSwitch = new ConfigKey("ktv.common.url.recommend_switch");
    ConfigKey ktvUpdateRecommendSwitch = new ConfigKey("ktv.common.url.update_recommend_switch");
    ConfigKey ktvUpdateRecommendSwitchV2 = new ConfigKey("ktv.common.url.update_recommend_switch_v2");
    ConfigKey bindPhoneH5Entry = new ConfigKey("listen.switchparam.bind_phone_h5_entry");
    ConfigKey checkWelviTiaV3Url = new ConfigKey("listen.usermodule.url_check_third_bind_v3");
    ConfigKey wxAutoPayOpenMode = new ConfigKey("listen.switchparam.wxautopay_open_mode");
    ConfigKey galnovelCache = new ConfigKey("listen.otherparam.xsoniccache");
    ConfigKey alltabResetDefsortThreshold = new ConfigKey("listen.switchparam.alltab_reset_defsort_threshold");
    ConfigKey alltabReqMaxModule = new ConfigKey("listen.switchparam.alltab_req_max_module");
    ConfigKey alltabFirstReqModule = new ConfigKey("listen.switchparam.alltab_first_req_module");
    ConfigKey hwStoreGeneral = new ConfigKey("listen.hw.store.get_store_general");
    ConfigKey hwStoreDeviceRecommend = new ConfigKey("listen.hw.store.get_device_recommend");
    ConfigKey hwStoreUploadDeviceMac = new ConfigKey("listen.hw.store.upload_device_mac");
    ConfigKey thirdssoDevicePopupmix = new ConfigKey("listen.thirdsso_device_popupmix");
    ConfigKey hwStoreGencfg = new ConfigKey("listen.hw.store.get_gencfg");
    ConfigKey taskOrderUrl = new ConfigKey("listen.vipmodule.url.task_order");
    ConfigKey tasksListUrl = new ConfigKey("listen.vipmodule.url.tasks_list");
    ConfigKey accountStatusV2Url = new ConfigKey("listen.usermodule.url.get_account_status_v2");
    ConfigKey historyUserUrl = new ConfigKey("listen.usermodule.url.get_history_user");
    ConfigKey devUserAikstarUrl = new ConfigKey("listen.usermodule.url.get_dev_user_aikstar");
    ConfigKey deleteHistoryUserUrl = new ConfigKey("listen.usermodule.url.delete_history_user");
    ConfigKey priribexBasicConfig = new ConfigKey("listen.priribex.basic.config");
    ConfigKey kugroupShareCallbackUrl = new ConfigKey("listen.kugroup2.url.share.callback");
    ConfigKey kcoinDescUrl = new ConfigKey("listen.static.url.kcoin_desc");
    ConfigKey kcoinHelpUrl = new ConfigKey("listen.static.url.kcoin.help");
    ConfigKey paymentVisitorChatUrl = new ConfigKey("listen.static.url.payment.visitor_chat");
    ConfigKey walletVisitorChatUrl = new ConfigKey("listen.wallet.url.visitor_chat");
    ConfigKey songMenuGohot = new ConfigKey("listen.switchparam.song_menu_gohot");
    ConfigKey songMenuGohotNomixidtips = new ConfigKey("listen.switchparam.song_menu_gohot_nomixidtips");
    ConfigKey songMenuMusicrec = new ConfigKey("listen.switchparam.song_menu_musicrec");
    ConfigKey songMenuMusicrecNomixidtips = new ConfigKey("listen.switchparam.song_menu_musicrec_nomixidtips");
    ConfigKey districardSwitch = new ConfigKey("listen.songmenu.districard_switch");
    ConfigKey districardText = new ConfigKey("listen.songmenu.districard_text");
    ConfigKey musicPushSonginfoUrl = new ConfigKey("listen.musicpush.url.songinfo");
    ConfigKey usercenterDistricardShowEmpty = new ConfigKey("listen.switchparam.usercenter_districard_showempty");
    ConfigKey usercenterDistricardShow = new ConfigKey("listen.switchparam.usercenter_districard_show");
    ConfigKey gameSongList = new ConfigKey("listen.player.game_song_list");
    ConfigKey videoHistoryPartUploadInt = new ConfigKey("listen.otherparam.video_history_part_upload_int");
    ConfigKey youngModeCloudControl = new ConfigKey("listen.switchparam.young_mode_cloud_control");
    ConfigKey updateYoungModeInfoUrl = new ConfigKey("listen.common.url.update_young_mode_info");
    ConfigKey getYoungModeInfoUrl = new ConfigKey("listen.common.url.get_young_mode_info");
    ConfigKey playerSlideListUrl = new ConfigKey("listen.common.url.get_player_slide_list");
    ConfigKey editTeenagerStatusV2Url = new ConfigKey("listen.common.url.edit_teenager_status_v2");
    ConfigKey getTeenagerStatusV2Url = new ConfigKey("listen.common.url.get_teenager_status_v2");
    ConfigKey getTeenagerPopupUrl = new ConfigKey("listen.common.url.get_teenager_popup");
    ConfigKey updateTeenagerPopupUrl = new ConfigKey("listen.common.url.update_teenager_popup");
    ConfigKey h5YoungmodeAppealUrl = new ConfigKey("listen.common.url.h5_youngmode_appeal");
    ConfigKey ruleH5Url = new ConfigKey("listen.comment.url.rule_h5");
    ConfigKey h5YoungmodeAuthenticationUrl = new ConfigKey("listen.common.url.h5_youngmode_authentication");
    ConfigKey youngmodeAppealSwitch = new ConfigKey("listen.switchparam.youngmode_appeal");
    ConfigKey contributeGuideUrl = new ConfigKey("listen.cloudlistmodule.url.contribute_guide");
    ConfigKey postguideEachModuleMaxCount = new ConfigKey("listen.switchparam.postguide_each_module_max_count");
    ConfigKey adTabInfoUrl = new ConfigKey("listen.xi.get_ad_tab_info");
    ConfigKey adTabSwitcher = new ConfigKey("listen.xi.ad_tab_switcher");
    ConfigKey tabListUrl = new ConfigKey("listen.xi.get_tab_list");
    ConfigKey listItemsV2Url = new ConfigKey("listen.userrelation.url.get_list_items_v2");
    ConfigKey listValueV2Url = new ConfigKey("listen.userrelation.url.get_list_value_v2");
    ConfigKey editListItemsUrl = new ConfigKey("listen.userrelation.url.edit_list_items");
    ConfigKey setAvatarTimeSpan = new ConfigKey("user.center.setavatar.time.span");
    ConfigKey syncBlacklistPeriod = new ConfigKey("listen.otherparam.sync_blacklist_period");
    ConfigKey feedbackUploadLinkUrl = new ConfigKey("listen.feedback.url.uploadlink");
    ConfigKey h5GuessFavorBbsUrl = new ConfigKey("listen.common.url.h5_guessfavor_bbs");
    ConfigKey h5DailyRecBbsUrl = new ConfigKey("listen.common.url.h5_dailyrec_bbs");
    ConfigKey contactPermissionDialogControl = new ConfigKey("listen.contact.permission.dialog.control");
    ConfigKey contactPermissionDenyCount = new ConfigKey("listen.contact.permission.dialog.denycount");
    ConfigKey showUploadContactItem = new ConfigKey("listen.show.upload.contact.item");
    ConfigKey setFollowedUserRemark = new ConfigKey("listen.set.followed.user.remark");
    ConfigKey mineFollowListMaxCount = new ConfigKey("listen.mine.follow.list.maxcount");
    ConfigKey specialSingerUrl = new ConfigKey("listen.specialmodule.url.get_special_singer");
    ConfigKey exposeAuthorOtherListOp = new ConfigKey("listen.switchparam.expose_author_other_list_op");
    ConfigKey userSecurityKeyboard = new ConfigKey("listen.switchparam.user_security_keyboard");
    ConfigKey personalizedMvUseCdn = new ConfigKey("listen.switchparam.personalized_mv_use_cdn");
    ConfigKey praiseListV2Url = new ConfigKey("ktv.opus.url.praiselistv2");
    ConfigKey followPersonText = new ConfigKey("listen.switchparam.follow_person_text");
    ConfigKey useH265 = new ConfigKey("listen.sampleparam.use_h265");
    ConfigKey useCdnForH265 = new ConfigKey("listen.sampleparam.use_cdn_for_h265");
    ConfigKey kugouPlayOfflineRecovery = new ConfigKey("listen.switchparam.kugouplay_offline_recovery");
    ConfigKey generalConfigSetting = new ConfigKey("show.general.config_setting");
    ConfigKey regeocodeQueryByCoordinateUrl = new ConfigKey("listen.common.url.regeocode_query_bycoordinate");
    ConfigKey locationPlaceSearchUrl = new ConfigKey("listen.common.url.loaction_place_search");
    ConfigKey editShareLocation = new ConfigKey("ktv.opus.switchparam.edit_share_location");
    ConfigKey personfmFrequentlyRequest = new ConfigKey("listen.timeparam.personfm_frequently_request");
    ConfigKey svCcLikeGuideInterval = new ConfigKey("listen.switchparam.sv_cc_like_guide_interval");
    ConfigKey svCcWindowVersion = new ConfigKey("listen.switchparam.sv_cc_window_version");
    ConfigKey svCcBarrageEntranceSwitch = new ConfigKey("listen.switchparam.sv_cc_barrage_entrance_switch");
    ConfigKey svCcBarrageLine = new ConfigKey("listen.switchparam.sv_cc_barrage_line");
    ConfigKey svCcBarrageGuide = new ConfigKey("listen.switchparam.sv_cc_barrage_guide");
    ConfigKey kugouPlayMsgCenterTempLink = new ConfigKey("listen.switchparam.kugouplay_msg_center_temp_link");
    ConfigKey kugouPlayTempMsgTimeout = new ConfigKey("listen.switchparam.kugouplay_duration.temp_msg_timeout");
    ConfigKey kugouPlayDurationOfflineRecovery = new ConfigKey("listen.switchparam.kugouplay_duration.offline_recovery");
    ConfigKey kugouPlaySpecifyProtocolVersion = new ConfigKey("listen.switchparam.kugouplay.specify_protocol_version");
    ConfigKey personfmBbsEntranceTimes = new ConfigKey("listen.otherparam.personfm_bbs_entrance_times");
    ConfigKey dailybillBbsEntranceTimes = new ConfigKey("listen.otherparam.dailybill_bbs_entrance_times");
    ConfigKey friendRecommendListV2Url = new ConfigKey("listen.friend.url.friend_recommend_list_v2");
    ConfigKey friendAddToFriendsListUrl = new ConfigKey("ktv.friend.url.friend_add_to_friends_list");
    ConfigKey unrecommendV2Url = new ConfigKey("listen.friend.url.unrecommend_v2");
    ConfigKey recByUsingSongListUrl = new ConfigKey("listen.friend.url.rec_by_using_song_list");
    ConfigKey collectFeedSongListUrl = new ConfigKey("listen.friend.url.collect_feed_song_list");
    ConfigKey collectFeedUserDetailUrl = new ConfigKey("listen.friend.url.collect_feed_user_detail");
    ConfigKey recByUsingUrl = new ConfigKey("listen.friend.url.rec_by_using");
    /**
     * The field name says Switch while the key string sits under "listen.friend.url.". As
     * elsewhere in this interface, the string is passed as written and the name does not change
     * it.
     */
    ConfigKey getFriendRecSwitch = new ConfigKey("listen.friend.url.get_friend_rec_switch");
    ConfigKey updateFriendRecSwitch = new ConfigKey("listen.friend.url.update_friend_rec_switch");
    ConfigKey subscribePlayerListUrl = new ConfigKey("listen.friend.url.subscribe_player_list");
    ConfigKey recFocusSongListUrl = new ConfigKey("listen.friend.url.rec_focus_song_list");
    ConfigKey addSubscribePlayerUrl = new ConfigKey("listen.friend.url.add_subscribe_player");
    ConfigKey removeSubscribePlayerUrl = new ConfigKey("listen.friend.url.remove_subscribe_player");
    ConfigKey svCcTitle = new ConfigKey("listen.recommendmodule.sv_cc_title");
    ConfigKey svCcMoreUrl = new ConfigKey("listen.recommendmodule.url.sv_cc_more");
    ConfigKey newEncounter = new ConfigKey("listen.switchparam.new_encounter");
    ConfigKey playerVideoBtnOpenNumber = new ConfigKey("listen.switchparam.player_video_btn_open_number");
    ConfigKey playerSvEntranceOpenNumber = new ConfigKey("listen.switchparam.player_sv_entrance_open_number");
}
