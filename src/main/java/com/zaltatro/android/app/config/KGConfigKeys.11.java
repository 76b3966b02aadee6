package com.zaltatro.android.app.config;

import com.zaltatro.common.config.ConfigKey;

/**
 * Holds only key constants. Fields declared in an interface are implicitly public, static and
 * final, so the modifiers on each line are redundant. Any class that implements this interface or
 * names it can reach every key. That includes the keys inherited from KGConfigKeysBase. A field
 * added here with the same name as one in KGConfigKeysBase hides the inherited field for every
 * access through this type.
 */
public interface KGConfigKeys extends KGConfigKeysBase {
    /**
     * Each field wraps its dotted string in a ConfigKey instance, and the string is the part that
     * identifies the entry. Renaming a field only changes source references. Editing a string
     * changes which entry the key refers to. The field name follows the string with dots and
     * underscores removed and each segment capitalised: "show.sign.balance.compose" gives
     * showSignBalanceCompose. Keeping that pattern lets a key be found from either form.
     */
    public static final ConfigKey showSignBalanceCompose = new ConfigKey("show.sign.balance.compose");
    public static final ConfigKey showSignBalanceGet = new ConfigKey("show.sign.balance.get");
    public static final ConfigKey showSignBalanceReceive = new ConfigKey("show.sign.balance.receive");
    public static final ConfigKey showSignBalanceRoom = new ConfigKey("show.sign.balance.room");
    public static final ConfigKey showSignBalanceState = new ConfigKey("show.sign.balance.state");
    /**
     * ConfigKey objects are not compile-time constants, so callers do not inline them. Every
     * reference reads the field at run time and gets this single shared instance. Changing a
     * string here therefore reaches callers without recompiling them.
     */
    public static final ConfigKey showLiveListenLiveAndVideoCdn = new ConfigKey("show.live.listen.live_and_video_cdn");
    public static final ConfigKey showRoomUrlLiveAndVideo = new ConfigKey("show.room.url.live_and_video");
    public static final ConfigKey showLiveUrlLiveSelectionList = new ConfigKey("show.live.url.live_selection_list");
    public static final ConfigKey showLiveUrlShortPlayList = new ConfigKey("show.live.url.short_play_list");
    public static final ConfigKey showYsRecomHotList = new ConfigKey("show.ys.recom.hot_list");
    public static final ConfigKey showCommonVideoTabRefreshInt = new ConfigKey("show.common.video_tab_refresh_int");
    public static final ConfigKey showMvShortvideoListenTab = new ConfigKey("show.mv.shortvideo.listen_tab");
    /**
     * The "_v2" key is a separate string with a separate constant. It does not replace
     * showMvShortvideoListenTab, and both stay readable. Which one a caller uses is decided at the
     * call site.
     */
    public static final ConfigKey showMvShortvideoListenTabV2 = new ConfigKey("show.mv.shortvideo.listen_tab_v2");
    public static final ConfigKey showMvShortvideoRecommendVideoList = new ConfigKey("show.mv.shortvideo.recommend_video_list");
    public static final ConfigKey showMvShortvideoVideoExposedReport = new ConfigKey("show.mv.shortvideo.video_exposed_report");
    public static final ConfigKey listenMvShortvideoRecommendVideoList = new ConfigKey("listen.mv.shortvideo.recommend_video_list");
    public static final ConfigKey listenShortvideoMvtabRecommendVideo = new ConfigKey("listen.shortvideo.mvtab.recommend_video");
    public static final ConfigKey listenShortvideoUrlAudioCollection = new ConfigKey("listen.shortvideo.url.audio_collection");
    public static final ConfigKey listenShortvideoFeedbackUrl = new ConfigKey("listen.shortvideo.feedback_url");
    public static final ConfigKey listenShortvideoUrlCcOpusReward = new ConfigKey("listen.shortvideo.url.cc_opus_reward");
    public static final ConfigKey listenShortvideoUrlCcUserLvListenV2 = new ConfigKey("listen.shortvideo.url.cc_user_lv_listen_v2");
    public static final ConfigKey listenShortvideoUrlCcCheckPreload = new ConfigKey("listen.shortvideo.url.cc_check_preload");
    public static final ConfigKey listenShortvideoUrlSvPlayerConfig = new ConfigKey("listen.shortvideo.url.sv_player_config");
    /**
     * Segments inside the string, such as "h265" and "csd0", are capitalised the same way as
     * words. That gives H265Csd0 in the field name.
     */
    public static final ConfigKey listenShortvideoUrlSvPlayerH265Csd0Config = new ConfigKey("listen.shortvideo.url.sv_player_h265_csd0_config");
    public static final ConfigKey listenSwitchparamCcToPersonPage = new ConfigKey("listen.switchparam.cc_to_person_page");
    public static final ConfigKey listenOtherparamCcContributeVideoSizeV2 = new ConfigKey("listen.otherparam.cc_contribute_video_size_v2");
    public static final ConfigKey listenOtherparamCcContributeTips = new ConfigKey("listen.otherparam.cc_contribute_tips");
    public static final ConfigKey listenOtherparamCcPreviewTips = new ConfigKey("listen.otherparam.cc_preview_tips");
    public static final ConfigKey listenOtherparamCcContributeBackText = new ConfigKey("listen.otherparam.cc_contribute_back_text");
    public static final ConfigKey listenOtherparamCcContributeAddTime = new ConfigKey("listen.otherparam.cc_contribute_add_time");
    public static final ConfigKey listenSwitchparamCcContributeSvupload = new ConfigKey("listen.switchparam.cc_contribute_svupload");
    /**
     * This string separates its last segments with dots rather than underscores. The field name
     * joins both kinds of separator the same way, so two strings differing only in "." versus "_"
     * would produce the same field name and could not both be declared here.
     */
    public static final ConfigKey listenOtherparamSvContributeDurationScope = new ConfigKey("listen.otherparam.sv.contribute.duration.scope");
    public static final ConfigKey listenShortvideoParamCcMoreMvUrl = new ConfigKey("listen.shortvideo.param.cc_more_mv_url");
    public static final ConfigKey listenLyricmoduleUrlGetKrcInfo = new ConfigKey("listen.lyricmodule.url.get_krc_info");
    public static final ConfigKey listenSwitchparamSongCouponEntry = new ConfigKey("listen.switchparam.song_coupon_entry");
    public static final ConfigKey listenCloudlistmoduleUrlGetExternalCfg = new ConfigKey("listen.cloudlistmodule.url.get_external_cfg");
    public static final ConfigKey listenCloudlistmoduleUrlGetExternalList = new ConfigKey("listen.cloudlistmodule.url.get_external_list");
    public static final ConfigKey listenCloudlistmoduleUrlGetExtListSong = new ConfigKey("listen.cloudlistmodule.url.get_ext_list_song");
    /**
     * The "_v2" entry is declared alongside the unversioned one, and both keys exist at the same
     * time. Removing either breaks only the callers that name that field.
     */
    public static final ConfigKey listenCloudlistmoduleUrlGetExtListSongV2 = new ConfigKey("listen.cloudlistmodule.url.get_ext_list_song_v2");
    public static final ConfigKey listenCloudlistmoduleUrlFailSongsUrl = new ConfigKey("listen.cloudlistmodule.url.fail_songs_url");
    public static final ConfigKey listenCloudlistmoduleUrlVipUserInfo = new ConfigKey("listen.cloudlistmodule.url.vip_user_info");
    public static final ConfigKey listenCloudlistmoduleUrlSongImportHistory = new ConfigKey("listen.cloudlistmodule.url.song_import_history");
    public static final ConfigKey listenCloudlistmoduleUrlReceiveVipV2 = new ConfigKey("listen.cloudlistmodule.url.receive_vip_v2");
    public static final ConfigKey listenCloudlistmoduleUrlGetVip = new ConfigKey("listen.cloudlistmodule.url.get_vip");
    public static final ConfigKey listenCloudlistmoduleUrlGetVipShareUrl = new ConfigKey("listen.cloudlistmodule.url.get_vip_share_url");
    public static final ConfigKey listenSwitchparamImportSonglistEntry = new ConfigKey("listen.switchparam.import_songlist_entry");
    public static final ConfigKey listenCloudlistmoduleStaticOtherSonglist = new ConfigKey("listen.cloudlistmodule.static.other_songlist");
    public static final ConfigKey listenOtherparamImportSonglistRivalEntry = new ConfigKey("listen.otherparam.import_songlist_rival_entry");
    public static final ConfigKey listenOtherparamTriggerSyncCloudlistTime = new ConfigKey("listen.otherparam.trigger_sync_cloudlist_time");
    public static final ConfigKey listenSwitchparamUseSameSlide = new ConfigKey("listen.switchparam.use_same_slide");
    /**
     * The field name does not split the "musicl_note_entry" segment at the same points as the
     * string. Searching for this key by the string will not match the field name's word
     * boundaries.
     */
    public static final ConfigKey listenSwitchparamListenslideMusicLNoteEntry = new ConfigKey("listen.switchparam.listenslide.musicl_note_entry");
    public static final ConfigKey listenSwitchparamListenslideConcertEntry = new ConfigKey("listen.switchparam.listenslide.concert_entry");
    public static final ConfigKey listenSwitchparamChargeReportSlideLog = new ConfigKey("listen.switchparam.charge_report_slide_log");
    public static final ConfigKey listenSwitchparamListenslideDriveModeEntry = new ConfigKey("listen.switchparam.listenslide.drive_mode_entry");
    public static final ConfigKey listenOtherparamListenslideFeedbackText = new ConfigKey("listen.otherparam.listenslide.feedback_text");
    public static final ConfigKey listenOtherparamListenslideFreemodeText = new ConfigKey("listen.otherparam.listenslide.freemode_text");
    public static final ConfigKey listenOtherparamChargeEntranceText = new ConfigKey("listen.otherparam.charge_entrance_text");
    public static final ConfigKey listenOtherparamChargeMoreEntranceText = new ConfigKey("listen.otherparam.charge_more_entrance_text");
    public static final ConfigKey showMvShortvideoListBysong = new ConfigKey("show.mv.shortvideo.list_bysong");
    public static final ConfigKey listenCommentStaticSongTagJumpUrl = new ConfigKey("listen.comment.static.song_tag_jump_url");
    public static final ConfigKey listenStaticSnapchatIndex = new ConfigKey("listen.static.snapchat.index");
    public static final ConfigKey listenTemplateparamCommentPageHeadText = new ConfigKey("listen.templateparam.comment_page_head_text");
    public static final ConfigKey listenUgcTagTaggedsongs = new ConfigKey("listen.ugc.tag.taggedsongs");
    public static final ConfigKey listenTrafficPlayPageTipConfig = new ConfigKey("listen.traffic.play_page_tip_config");
    public static final ConfigKey listenSwitchparamIxvatoPerf = new ConfigKey("listen.switchparam.ixvato_perf");
    public static final ConfigKey listenSwitchparamIxvatoMemory = new ConfigKey("listen.switchparam.ixvato_memory");
    public static final ConfigKey listenSwitchparamIxvatoTrace = new ConfigKey("listen.switchparam.ixvato_trace");
    public static final ConfigKey listenSwitchparamOomIcuEnable = new ConfigKey("listen.switchparam.oom_icu_enable");
    public static final ConfigKey listenSwitchparamLogcolorRequestid = new ConfigKey("listen.switchparam.logcolor_requestid");
    public static final ConfigKey listenSwitchparamLogcolorRequestInterval = new ConfigKey("listen.switchparam.logcolor_request_interval");
    public static final ConfigKey listenSwitchparamSpeedtestEnable = new ConfigKey("listen.switchparam.speedtest_enable");
    public static final ConfigKey listenSwitchparamSpeedtestSample = new ConfigKey("listen.switchparam.speedtest_sample");
    public static final ConfigKey listenTrafficPlayPageTipInterval = new ConfigKey("listen.traffic.play_page_tip_interval");
    public static final ConfigKey listenTrafficBiSampling = new ConfigKey("listen.traffic.bi_sampling");
    public static final ConfigKey listenTrafficBiFlow = new ConfigKey("listen.traffic.bi_flow");
    public static final ConfigKey listenSwitchparamGuideBubbleQueryLocal = new ConfigKey("listen.switchparam.guide_bubble_query_local");
    public static final ConfigKey listenSwitchparamH5TokenApiProtocol = new ConfigKey("listen.switchparam.h5_token_api_protocol");
    public static final ConfigKey listenUsermoduleFanBadgeGetUserSelect = new ConfigKey("listen.usermodule.fan_badge.get_user_select");
    public static final ConfigKey listenUsermoduleFanBadgeGetUserHaveList = new ConfigKey("listen.usermodule.fan_badge.get_user_have_list");
    public static final ConfigKey listenUsermoduleAchievementList = new ConfigKey("listen.usermodule.achievement.list");
    public static final ConfigKey listenSwitchparamAlbumCollectHistoryEntry = new ConfigKey("listen.switchparam.album_collect_history_entry");
    public static final ConfigKey listenStaticAlbumCollectHistory = new ConfigKey("listen.static.album.collect_history");
    public static final ConfigKey listenCloudlistmoduleRecoverGetAllList = new ConfigKey("listen.cloudlistmodule.recover.get_all_list");
    /**
     * Four variants of the get_all_list and get_list_all_file keys coexist: unversioned, "_v1" and
     * "_v2". Each is an independent constant.
     */
    public static final ConfigKey listenCloudlistmoduleRecoverGetAllListV1 = new ConfigKey("listen.cloudlistmodule.recover.get_all_list_v1");
    public static final ConfigKey listenCloudlistmoduleRecoverGetListAllFile = new ConfigKey("listen.cloudlistmodule.recover.get_list_all_file");
    public static final ConfigKey listenCloudlistmoduleRecoverGetListAllFileV2 = new ConfigKey("listen.cloudlistmodule.recover.get_list_all_file_v2");
    public static final ConfigKey listenCloudlistmoduleRecoverRecoverList = new ConfigKey("listen.cloudlistmodule.recover.recover_list");
    public static final ConfigKey listenCloudlistmoduleRecoverRecoverListsSong = new ConfigKey("listen.cloudlistmodule.recover.recover_lists_song");
    public static final ConfigKey listenStaticFaqCloudlistSongLost = new ConfigKey("listen.static.faq.cloudlist_song_lost");
    public static final ConfigKey listenOtherparamCanRecoverSonglistDays = new ConfigKey("listen.otherparam.can_recover_songlist_days");
    public static final ConfigKey listenCloudlistmoduleUrlReplaceSongV2 = new ConfigKey("listen.cloudlistmodule.url.replace_song_v2");
    public static final ConfigKey listenOtherparamOneRecOneMid = new ConfigKey("listen.otherparam.one_rec_one_mid");
    public static final ConfigKey listenOtherparamFavOneRecOne = new ConfigKey("listen.otherparam.fav_one_rec_one");
    public static final ConfigKey listenSingermoduleDolbyAlbumAuto = new ConfigKey("listen.singermodule.dolby_album_auto");
    /**
     * Segments like "ai" and "hw" are capitalised as plain words, giving Ai and Hw, not all
     * capitals.
     */
    public static final ConfigKey listenUtilmoduleAiRecommend = new ConfigKey("listen.utilmodule.ai.recommend");
    public static final ConfigKey listenSwitchparamILikeAiRecommendEntry = new ConfigKey("listen.switchparam.i_like_ai_recommend_entry");
    public static final ConfigKey listenOtherparamILikeAiRecommendParams = new ConfigKey("listen.otherparam.i_like_ai_recommend_params");
    public static final ConfigKey listenSampleparamNotILikeAiRecommendEntry = new ConfigKey("listen.sampleparam.not_i_like_ai_recommend_entry");
    public static final ConfigKey listenSampleparamRecentPlayAiRecommendEntry = new ConfigKey("listen.sampleparam.recent_play_ai_recommend_entry");
    public static final ConfigKey listenSwitchparamSonglistGreenCheck = new ConfigKey("listen.switchparam.songlist_green_check");
    public static final ConfigKey listenGetMinePlaylistCoverInterval = new ConfigKey("listen.get_mine_playlist_cover.interval");
    public static final ConfigKey listenSwitchparamCloudlistNoCopyrightAuth = new ConfigKey("listen.switchparam.cloudlist_no_copyright_auth");
    public static final ConfigKey listenStaticVipRoam = new ConfigKey("listen.static.vip.roam");
    public static final ConfigKey listenSwitchparamM1EarphoneVoiceCtrl = new ConfigKey("listen.switchparam.m1_earphone_voice_ctrl");
    public static final ConfigKey listenUtilmoduleVoiceNewGetDeviceCode = new ConfigKey("listen.utilmodule.voice.new_get_device_code");
    public static final ConfigKey listenUtilmoduleVoiceSearch = new ConfigKey("listen.utilmodule.voice.search");
    public static final ConfigKey listenOtherparamVoiceGetDeviceCodeVer = new ConfigKey("listen.otherparam.voice_get_device_code_ver");
    public static final ConfigKey listenStaticHardwareList = new ConfigKey("listen.static.hardware.list");
    public static final ConfigKey showRoomFacepkList = new ConfigKey("show.room.facepk.list");
    public static final ConfigKey showFocusUrlDoPraise = new ConfigKey("show.focus.url.do_praise");
    public static final ConfigKey listenKuhaoVideoInfoByVideoId = new ConfigKey("listen.kuhao.video.info_by_video_id");
    public static final ConfigKey showCommonStaticKefu = new ConfigKey("show.common.static.kefu");
    public static final ConfigKey showUserUrlGetLoginInfo = new ConfigKey("show.user.url.get_login_info");
    public static final ConfigKey showUserUrlGetLoginExtInfo = new ConfigKey("show.user.url.get_login_ext_info");
    public static final ConfigKey showUserUrlMyvip = new ConfigKey("show.user.url.myvip");
    public static final ConfigKey listenStaticCategoryKidsArea = new ConfigKey("listen.static.category.kids_area");
    public static final ConfigKey listenStaticSidebarKgStore = new ConfigKey("listen.static.sidebar_kg_store");
    /**
     * The trailing "sdk21" segment becomes Sdk21. A digit run stays attached to the word before
     * it.
     */
    public static final ConfigKey listenSwitchparamSidebarKgStoreSdk21 = new ConfigKey("listen.switchparam.sidebar_kg_store_sdk21");
    public static final ConfigKey listenKgstoreRecMoreShowTicketUrl = new ConfigKey("listen.kgstore.rec_more_show_ticket_url");
    public static final ConfigKey listenKgstoreRecMoreStoreUrl = new ConfigKey("listen.kgstore.rec_more_store_url");
    public static final ConfigKey listenUtilmoduleHwGetStoreIndexUrl = new ConfigKey("listen.utilmodule.hw.get_store_index_url");
    public static final ConfigKey listenSwitchparamSettingKgStore = new ConfigKey("listen.switchparam.setting_kg_store");
    public static final ConfigKey listenSwitchparamSidebarKgDogGame = new ConfigKey("listen.switchparam.sidebar_kg_dog_game");
    public static final ConfigKey listenSwitchparamOpenLyricLog = new ConfigKey("listen.switchparam.open_lyric_log");
    public static final ConfigKey listenSingerPageKgBlackpinkGame = new ConfigKey("listen.singer.page_kg_blackpink_game");
    public static final ConfigKey listenSongListenerNow = new ConfigKey("listen.song.listener.now");
    /**
     * Declared beside listenSongListenerNow as a separate key. Both remain reachable.
     */
    public static final ConfigKey listenSongListenerNowV2 = new ConfigKey("listen.song.listener.now_v2");
    public static final ConfigKey listenSongCollectionAudio = new ConfigKey("listen.song.collection.audio");
    public static final ConfigKey listenSwitchparamPlayPageRelatedPeriod = new ConfigKey("listen.switchparam.play_page_related_period");
    public static final ConfigKey listenAlbummoduleStaticPayPage = new ConfigKey("listen.albummodule.static.pay_page");
    public static final ConfigKey listenAlbummodulePayPageIsCanJumpTo = new ConfigKey("listen.albummodule.pay_page.is_can_jump_to");
    public static final ConfigKey listenStaticMusicianEnterBuild = new ConfigKey("listen.static.musician_enter_build");
    public static final ConfigKey listenStaticSongMusicianEnter = new ConfigKey("listen.static.song_musician_enter");
    public static final ConfigKey listenStaticMusicianEnterBuildShort = new ConfigKey("listen.static.musician_enter_build_short");
    public static final ConfigKey listenStaticAiSpicialFeedbackH5 = new ConfigKey("listen.static.ai_spicial_feedback_h5");
    public static final ConfigKey listenStaticFanCardShareH5 = new ConfigKey("listen.static.fan_card_share_h5");
    public static final ConfigKey listenStaticFanCardListH5 = new ConfigKey("listen.static.fan_card_list_h5");
    public static final ConfigKey listenStaticRankSongH5 = new ConfigKey("listen.static.rank_song_h5");
    public static final ConfigKey listenStaticSingerQaNameText = new ConfigKey("listen.static.singer_qa_name_text");
    public static final ConfigKey listenUtilmoduleBluetoothList = new ConfigKey("listen.utilmodule.bluetooth.list");
    public static final ConfigKey listenUtilmoduleCarbluetoothList = new ConfigKey("listen.utilmodule.carbluetooth.list");
    public static final ConfigKey listenUtilmoduleCarbluetoothReportDefect = new ConfigKey("listen.utilmodule.carbluetooth.report_defect");
    public static final ConfigKey listenUtilmoduleCarbluetoothReport = new ConfigKey("listen.utilmodule.carbluetooth.report");
    public static final ConfigKey listenEvbevikConfigKg11CarBluetoothSwitch = new ConfigKey("listen.evbevik.config.kg11_car_bluetooth_switch");
    public static final ConfigKey listenSwitchparamSoundreadIpMaxTime = new ConfigKey("listen.switchparam.soundread.ip_max_time");
    public static final ConfigKey listenSwitchparamSoundreadIpMaxTimeEachRadio = new ConfigKey("listen.switchparam.soundread.ip_max_time_each_radio");
    public static final ConfigKey listenSwitchparamSoundreadIpCloseInterval = new ConfigKey("listen.switchparam.soundread.ip_close_interval");
    public static final ConfigKey listenMusichubUrlRemove = new ConfigKey("listen.musichub.url.remove");
    /**
     * The musichub keys exist in unversioned and "_v5" forms, and the blacklist pair below follows
     * the same split. Deleting the older form is only possible once no caller names it.
     */
    public static final ConfigKey listenMusichubUrlRemoveV5 = new ConfigKey("listen.musichub.url.remove_v5");
    public static final ConfigKey listenMusichubUfeedsPublishV5 = new ConfigKey("listen.musichub.ufeeds_publish_v5");
    public static final ConfigKey listenMusichubUrlBlacklist = new ConfigKey("listen.musichub.url.blacklist");
    public static final ConfigKey listenMusichubUrlBlacklistV5 = new ConfigKey("listen.musichub.url.blacklist_v5");
    public static final ConfigKey listenConfigUrlRecoveryDefaultIntro = new ConfigKey("listen.config.url.recovery_default_intro");
    public static final ConfigKey listenNewsongparamSinglePageState = new ConfigKey("listen.newsongparam.single_page_state");
    /**
     * "recommend4u" is one segment in the string. The digit is kept inside the name, giving
     * Recommend4u.
     */
    public static final ConfigKey showRoomUrlRecommend4uList = new ConfigKey("show.room.url.recommend4u_list");
    public static final ConfigKey showFocusUrlLiveStarFollowList = new ConfigKey("show.focus.url.live_star_follow_list");
    public static final ConfigKey showFocusUrlLiveStarMergeFollowList = new ConfigKey("show.focus.url.live_star_merge_follow_list");
    /**
     * Three follow-list keys are declared: the plain list, the merged list and its "_v2". They
     * differ only in their strings.
     */
    public static final ConfigKey showFocusUrlLiveStarMergeFollowListV2 = new ConfigKey("show.focus.url.live_star_merge_follow_list_v2");
    public static final ConfigKey showLiveInfiltrateSingerIds = new ConfigKey("show.live.infiltrate.singer_ids");
    public static final ConfigKey listenCommentGeneralCmtshow = new ConfigKey("listen.comment.general.cmtshow");
    public static final ConfigKey listenCommentGeneralPokerface = new ConfigKey("listen.comment.general.pokerface");
    public static final ConfigKey listenSwitchparamMyIdAuthEntry = new ConfigKey("listen.switchparam.my_id_auth_entry");
    public static final ConfigKey listenOtherparamMyIdAuthText = new ConfigKey("listen.otherparam.my_id_auth_text");
    public static final ConfigKey listenOtherparamDailyRecommendAdblockUser = new ConfigKey("listen.otherparam.daily_recommend_adblock_user");
    public static final ConfigKey listenSwitchparamVipAdblock = new ConfigKey("listen.switchparam.vip_adblock");
    public static final ConfigKey listenStaticUrlMyNicknameRightIconJump = new ConfigKey("listen.static.url.my_nickname_right_icon_jump");
    public static final ConfigKey listenStaticUrlMyNicknameRightIconJumpV2 = new ConfigKey("listen.static.url.my_nickname_right_icon_jump_v2");
    public static final ConfigKey listenAdmoduleUrlMineLink = new ConfigKey("listen.admodule.url.mine_link");
    public static final ConfigKey listenSwitchparamMineCardHideEnable = new ConfigKey("listen.switchparam.mine_card_hide_enable");
    public static final ConfigKey listenSwitchparamMinePlaylistcardHideEnable = new ConfigKey("listen.switchparam.mine_playlistcard_hide_enable");
    public static final ConfigKey listenSwitchparamMineCardAutoExpand = new ConfigKey("listen.switchparam.mine_card_auto_expand");
    public static final ConfigKey listenSwitchparamMineCardSwitch = new ConfigKey("listen.switchparam.mine_card_switch");
    public static final ConfigKey listenSwitchparamHonorPushSwitch = new ConfigKey("listen.switchparam.honor_push_switch");
    public static final ConfigKey listenSwitchparamMineAssetFastLoad = new ConfigKey("listen.switchparam.mine_asset_fast_load");
    public static final ConfigKey listenSwitchparamMineAssetNumConfig = new ConfigKey("listen.switchparam.mine_asset_num_config");
    public static final ConfigKey listenMvmoduleCoolAudioSliceList = new ConfigKey("listen.mvmodule.cool.audio_slice_list");
    /**
     * The audio_slice_list key has a "_v2" sibling. The id_list key exists unversioned, as "_v3",
     * as "_v4" and as "_v5" (see listenMvmoduleCoolIdList and listenMvmoduleCoolIdListV3 further
     * down). The declaration order here is not version order.
     */
    public static final ConfigKey listenMvmoduleCoolAudioSliceListV2 = new ConfigKey("listen.mvmodule.cool.audio_slice_list_v2");
    public static final ConfigKey listenMvmoduleCoolIdListV4 = new ConfigKey("listen.mvmodule.cool.id_list_v4");
    public static final ConfigKey listenMvmoduleCoolIdListV5 = new ConfigKey("listen.mvmodule.cool.id_list_v5");
    /**
     * This string starts "listen.coolgz", not "listen.mvmodule.cool". Its field name reads
     * differently from the neighbouring cool keys even though it is grouped with them.
     */
    public static final ConfigKey listenCoolgzThemeList = new ConfigKey("listen.coolgz.theme.list");
    public static final ConfigKey listenMvmoduleCoolGatherPlay = new ConfigKey("listen.mvmodule.cool.gather_play");
    public static final ConfigKey listenMvmoduleCoolGatherPlayV2 = new ConfigKey("listen.mvmodule.cool.gather_play_v2");
    public static final ConfigKey listenMvmoduleCoolLoveAdd = new ConfigKey("listen.mvmodule.cool.love_add");
    public static final ConfigKey listenMvmoduleCoolLoveDelete = new ConfigKey("listen.mvmodule.cool.love_delete");
    public static final ConfigKey listenMvmoduleCoolTreadAdd = new ConfigKey("listen.mvmodule.cool.tread_add");
    public static final ConfigKey listenMvmoduleCoolTreadDelete = new ConfigKey("listen.mvmodule.cool.tread_delete");
    public static final ConfigKey listenMvmoduleCoolFocusLiveInfoBatch = new ConfigKey("listen.mvmodule.cool.focus_live_info_batch");
    /**
     * This key uses the "ccmodule" segment, unlike the "mvmodule" batch key above it. The two are
     * separate strings.
     */
    public static final ConfigKey listenCcmoduleCoolFocusLiveInfo = new ConfigKey("listen.ccmodule.cool.focus_live_info");
    public static final ConfigKey listenMvmoduleCoolIdList = new ConfigKey("listen.mvmodule.cool.id_list");
    public static final ConfigKey listenMvmoduleCoolPlayInfo = new ConfigKey("listen.mvmodule.cool.play_info");
    public static final ConfigKey listenMvmoduleCoolIdListV3 = new ConfigKey("listen.mvmodule.cool.id_list_v3");
    public static final ConfigKey listenMvmoduleCoolPlaySetting = new ConfigKey("listen.mvmodule.cool.play_setting");
    public static final ConfigKey listenSampleparamCoolVideoEntry = new ConfigKey("listen.sampleparam.cool_video_entry");
    public static final ConfigKey listenAdmoduleUrlChuanchuanBanner = new ConfigKey("listen.admodule.url.chuanchuan_banner");
    public static final ConfigKey listenMvmoduleCoolUserVideoLoveList = new ConfigKey("listen.mvmodule.cool.user_video_love_list");
    public static final ConfigKey listenMvmoduleCoolMvMatchGoods = new ConfigKey("listen.mvmodule.cool.mv_match_goods");
    public static final ConfigKey listenMvmoduleCoolUserVideoLoveDel = new ConfigKey("listen.mvmodule.cool.user_video_love_del");
    public static final ConfigKey listenMvmoduleCoolRecommendNewSongMv = new ConfigKey("listen.mvmodule.cool.recommend_new_song_mv");
    public static final ConfigKey listenMvmoduleCoolCcVideoCount = new ConfigKey("listen.mvmodule.cool.cc_video_count");
    public static final ConfigKey listenMvmoduleCoolCcVideoMvId = new ConfigKey("listen.mvmodule.cool.cc_video_mv_id");
    public static final ConfigKey listenTelecomPackageProxyList = new ConfigKey("listen.telecom.package.proxy_list");
    public static final ConfigKey listenMvmoduleCoolSvSongRecommendTag = new ConfigKey("listen.mvmodule.cool.sv_song_recommend_tag");
    /**
     * Two keys end in "cc_play_rate": one under "ccmv.cool" and one under "switchparam". The
     * prefix segments keep them distinct, and the field names differ for the same reason.
     */
    public static final ConfigKey listenCcmvCoolCcPlayRate = new ConfigKey("listen.ccmv.cool.cc_play_rate");
    public static final ConfigKey listenSwitchparamCcPlayRate = new ConfigKey("listen.switchparam.cc_play_rate");
    public static final ConfigKey listenSampleparamCcEntryOsVer = new ConfigKey("listen.sampleparam.cc_entry_os_ver");
    public static final ConfigKey listenSampleparamCcEntryRam = new ConfigKey("listen.sampleparam.cc_entry_ram");
    public static final ConfigKey listenSampleparamLoadViewSwitch = new ConfigKey("listen.sampleparam.load_view_switch");
    /**
     * This string uses the segment "switch", not "switchparam". The field name becomes
     * listenSwitch…, not listenSwitchparam….
     */
    public static final ConfigKey listenSwitchCcPreLoadOnWifi = new ConfigKey("listen.switch.cc_pre_load_on_wifi");
    public static final ConfigKey listenSwitchCcInactShowDialogInterval = new ConfigKey("listen.switch.cc_inact_show_dialog_interval");
    public static final ConfigKey listenOtherparamCcDataPreLoadPercent = new ConfigKey("listen.otherparam.cc_data_pre_load_percent");
    public static final ConfigKey listenOtherparamCcContributeAbtest = new ConfigKey("listen.otherparam.cc_contribute_abtest");
    public static final ConfigKey listenOtherparamCcWindowPlayPercent = new ConfigKey("listen.otherparam.cc_window_play_percent");
    public static final ConfigKey listenOtherparamCcDataPreSongLoad = new ConfigKey("listen.otherparam.cc_data_pre_song_load");
    public static final ConfigKey listenOtherparamCcDataPreSongLoadCover = new ConfigKey("listen.otherparam.cc_data_pre_song_load_cover");
    public static final ConfigKey listenOtherparamCcDataPreSongLoadDuration = new ConfigKey("listen.otherparam.cc_data_pre_song_load_duration");
    public static final ConfigKey listenOtherparamCcScrollMultiVerPage = new ConfigKey("listen.otherparam.cc_scroll_multi_ver_page");
    public static final ConfigKey listenOtherparamCcShowUserIconPercent = new ConfigKey("listen.otherparam.cc_show_user_icon_percent");
    public static final ConfigKey listenOtherparamCcShowAiWatermarkPercent = new ConfigKey("listen.otherparam.cc_show_ai_watermark_percent");
    public static final ConfigKey listenOtherparamCcPreDownloadV2 = new ConfigKey("listen.otherparam.cc_pre_download_v2");
    public static final ConfigKey listenOtherparamCcPreDownloadOnWifi = new ConfigKey("listen.otherparam.cc_pre_download_on_wifi");
    public static final ConfigKey listenOtherparamCcPreDownloadUseFreeFlow = new ConfigKey("listen.otherparam.cc_pre_download_use_free_flow");
    public static final ConfigKey listenOtherparamMvFeedAutoPlayPercent = new ConfigKey("listen.otherparam.mv_feed_auto_play_percent");
    /**
     * The "listen_mv" segment repeats the leading "listen" word inside the path. Its underscore is
     * dropped like the others, giving ListenMv.
     */
    public static final ConfigKey listenOtherparamListenMvFourEntrance = new ConfigKey("listen.otherparam.listen_mv.four_entrance");
    public static final ConfigKey listenOtherparamListenMvSettingAutoPlay = new ConfigKey("listen.otherparam.listen_mv.setting_auto_play");
    public static final ConfigKey listenOtherparamMvPreLoad = new ConfigKey("listen.otherparam.mv_pre_load");
    public static final ConfigKey listenOtherparamMvPreLoadOneMinProgress = new ConfigKey("listen.otherparam.mv_pre_load_one_min_progress");
    public static final ConfigKey listenOtherparamMvPreLoadSecondDetailPage = new ConfigKey("listen.otherparam.mv_pre_load_second_detail_page");
    public static final ConfigKey listenOtherparamMvPreLoadSecondMvtabPage = new ConfigKey("listen.otherparam.mv_pre_load_second_mvtab_page");
    public static final ConfigKey listenOtherparamMvPreLoadSecondRelatedPage = new ConfigKey("listen.otherparam.mv_pre_load_second_related_page");
    public static final ConfigKey listenOtherparamMvPreLoadSecondRcmdPage = new ConfigKey("listen.otherparam.mv_pre_load_second_rcmd_page");
    /**
     * The keys above all extend the "mv_pre_load_second" string with a page suffix. This entry is
     * the bare form and is its own key.
     */
    public static final ConfigKey listenOtherparamMvPreLoadSecond = new ConfigKey("listen.otherparam.mv_pre_load_second");
    public static final ConfigKey showMvShortvideoLongvideoReportevent = new ConfigKey("show.mv.shortvideo.longvideo_reportevent");
    /**
     * The string begins with "show." although the shortvideo keys in the middle of the file use
     * "listen.". The prefix is part of the identifier and must stay as written for this entry to
     * match.
     */
    public static final ConfigKey showMvShortvideoChuanchuanRecommendList = new ConfigKey("show.mv.shortvideo.chuanchuan_recommend_list");
}
