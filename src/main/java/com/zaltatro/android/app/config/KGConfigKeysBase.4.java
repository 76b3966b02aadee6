package com.zaltatro.android.app.config;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;

// Config keys for listen features like AI albums, novels, long audio, music score, search and rank.
public interface KGConfigKeysBase extends CommonConfigKeys {
    // listen.ai_album.url
    ConfigKey aiAlbumGetVoiceSingerUrl = new ConfigKey("listen.ai_album.url.get_voice_singer");
    /**
     * Interface fields are implicitly public static final, so each key is built once when the
     * interface is initialized and is shared by every user. The string passed to ConfigKey is the
     * key itself, not the field name: fields can be renamed freely, but editing a string points
     * the field at a different entry. A field here with the same name as one in CommonConfigKeys
     * hides the inherited one for code that reads it through KGConfigKeysBase.
     */
    ConfigKey aiAlbumGetVoiceTextUrl = new ConfigKey("listen.ai_album.url.get_voice_text");
    ConfigKey aiAlbumGetVoiceTextV2Url = new ConfigKey("listen.ai_album.url.get_voice_text_v2");
    ConfigKey aiAlbumCheckVoiceUrl = new ConfigKey("listen.ai_album.url.check_voice");
    ConfigKey aiAlbumCheckVoiceV2Url = new ConfigKey("listen.ai_album.url.check_voice_v2");
    ConfigKey aiAlbumModelRemarkUrl = new ConfigKey("listen.ai_album.url.model_remark");
    ConfigKey aiAlbumDelModelUrl = new ConfigKey("listen.ai_album.url.del_model");
    ConfigKey aiAlbumCreateNeedTime = new ConfigKey("listen.ai_album.otherparam.create_need_time");
    ConfigKey aiAlbumEntranceVisible = new ConfigKey("listen.ai_album.entrance_visible");
    ConfigKey aiAlbumShareTextListUrl = new ConfigKey("listen.ai_album.url.share_text_list");
    ConfigKey aiAlbumShareEntranceVisible = new ConfigKey("listen.ai_album.share_entrance_visible");
    ConfigKey aiAlbumUseNewGroupId = new ConfigKey("listen.ai_album.use_new_group_id");
    /**
     * This key sits under the ai_album heading but has its own "listen.dialy_rec" prefix. The
     * heading groups by topic, and the string is matched exactly as written.
     */
    ConfigKey dailyRecMultiTabEnable = new ConfigKey("listen.dialy_rec.multi_tab_enable");
    // listen.evbevik.url
    ConfigKey evbeVikAudioOffsetUrl = new ConfigKey("listen.evbevik.url.audio_offset");
    // listen.read_novel.otherparam
    ConfigKey valroVelRecommendStyle = new ConfigKey("listen.read_novel.otherparam.recommend_tyle");
    // listen.read_nvoel.switchparam
    ConfigKey valroVelFinishedBooks = new ConfigKey("listen.read_nvoel.switchparam.finished_books");
    /**
     * The keys in this section spell the novel segment three ways ("read_nvoel", "read_novel",
     * "valrovel"). Each string is matched as written, so don't bring them into line with each
     * other or with the heading.
     */
    ConfigKey valroVelPopularCategories = new ConfigKey("listen.read_novel.switchparam.popular_categorys");
    ConfigKey valroVelAudiobookEntranceVisible = new ConfigKey("listen.read_novel.switchparam.audiobook_entrance_visible");
    /**
     * This key starts with "listen_novel_otherparam" with underscores, not the dotted "listen."
     * form its neighbours use. Any code that picks keys by the dotted prefix will not see it.
     */
    ConfigKey novelCacheExpireTime = new ConfigKey("listen_novel_otherparam.cache_expire_time");
    ConfigKey valroVelRankDisplayTags = new ConfigKey("listen.valrovel.switchparam.rank_display_tags");
    // listen.audiobook.url
    ConfigKey audiobookNovelChapterDetailUrl = new ConfigKey("listen.audiobook.url.novel_chapter_detail");
    /**
     * Chapter detail has three separate keys (novel_chapter_detail, novel_chapter_detail2,
     * novel_chapter_newdetail). Each can hold its own value, so switching fields switches which
     * entry is read.
     */
    ConfigKey audiobookNovelChapterDetail2Url = new ConfigKey("listen.audiobook.url.novel_chapter_detail2");
    ConfigKey emptyPlaceholder = new ConfigKey("");
    ConfigKey audiobookNovelChapterNewDetailUrl = new ConfigKey("listen.audiobook.url.novel_chapter_newdetail");
    // listen.switchparam.book.ad_jump_back_main
    ConfigKey bookAdJumpBackMain = new ConfigKey("listen.switchparam.book.ad_jump_back_main");
    // listen.audiobook.timeoutparam
    ConfigKey readerVideoAdVertSwitchDelay = new ConfigKey("listen.audiobook.timeoutparam.reader_video_ad_vert_switch_delay");
    ConfigKey readerVideoAdInterval = new ConfigKey("listen.audiobook.timeoutparam.reader_video_ad_interval");
    ConfigKey readerBottomAdInterval = new ConfigKey("listen.audiobook.timeoutparam.reader_bottom_ad_interval");
    // listen.audiobook.switchparam
    ConfigKey readerYoungModeNoAd = new ConfigKey("listen.audiobook.switchparam.reader_youngmode_no_ad");
    // listen.otherparam
    ConfigKey mineCardInnerMaxItem = new ConfigKey("listen.otherparam.mine_card_inner_max_item");
    ConfigKey minePlaylistCardDefault = new ConfigKey("listen.otherparam.mine_playlist_card_default");
    // listen.quality
    ConfigKey qualityToastFrequency = new ConfigKey("listen.quality.toast_frequency");
    // listen.audiobook.url
    ConfigKey recentPlaySyncVersion = new ConfigKey("listen.audiobook.url.recent_play_sync_version");
    ConfigKey recentPlaySyncList = new ConfigKey("listen.audiobook.url.recent_play_sync_list");
    ConfigKey recentPlaySyncAddList = new ConfigKey("listen.audiobook.url.recent_play_sync_add_list");
    ConfigKey recentPlaySyncDelLists = new ConfigKey("listen.audiobook.url.recent_play_sync_del_lists");
    // listen.audiobook.url
    ConfigKey novelSyncRecordVersion = new ConfigKey("listen.audiobook.url.novel_sync_record_version");
    /**
     * The v2 record-sync keys are separate entries from the unversioned novel_sync_* keys below.
     * Both sets are declared, and changing one has no effect on the other.
     */
    ConfigKey novelRecordSyncListV2 = new ConfigKey("listen.audiobook.url.novel_record_sync_list_v2");
    ConfigKey novelRecordSyncAddListV2 = new ConfigKey("listen.audiobook.url.novel_record_sync_add_list_v2");
    ConfigKey novelRecordSyncDelListsV2 = new ConfigKey("listen.audiobook.url.novel_record_sync_del_lists_v2");
    // listen.audiobook.otherparam
    ConfigKey novelRecordSyncInt = new ConfigKey("listen.audiobook.otherparam.novel_record_sync_int");
    /**
     * This key and novel_record_sync_int above differ only in their middle segment. The
     * recent-play and novel-record sync paths each read their own entry.
     */
    ConfigKey recentPlaySyncInt = new ConfigKey("listen.audiobook.otherparam.recent_play_sync_int");
    // listen.audiobook.otherparam
    ConfigKey novelSyncInt = new ConfigKey("listen.audiobook.otherparam.novel_sync_int");
    // listen.audiobook.url
    ConfigKey novelSyncVersion = new ConfigKey("listen.audiobook.url.novel_sync_version");
    ConfigKey novelSyncList = new ConfigKey("listen.audiobook.url.novel_sync_list");
    ConfigKey novelSyncAddList = new ConfigKey("listen.audiobook.url.novel_sync_add_list");
    ConfigKey novelSyncDelList = new ConfigKey("listen.audiobook.url.novel_sync_del_list");
    /**
     * The plural add_lists and del_lists keys are distinct from the singular add_list and del_list
     * just above. They differ only by the trailing "s", so a one-letter edit silently swaps which
     * entry is used.
     */
    ConfigKey novelSyncAddLists = new ConfigKey("listen.audiobook.url.novel_sync_add_lists");
    ConfigKey novelSyncDelLists = new ConfigKey("listen.audiobook.url.novel_sync_del_lists");
    /**
     * Unlike the dotted "url." keys around it, this string joins "url_novel_report" with
     * underscores. It is matched as written.
     */
    ConfigKey novelReportUrl = new ConfigKey("listen.audiobook.url_novel_report");
    // listen.read.novel_info_bookid
    ConfigKey novelInfoBookId = new ConfigKey("listen.read.novel_info_bookid");
    // listen.audio.url_copyright_rec
    ConfigKey copyrightRecUrl = new ConfigKey("listen.audio.url_copyright_rec");
    // listen.audio.media_store.url_buy_songs
    ConfigKey mediaStoreBuySongsUrl = new ConfigKey("listen.audio.media_store.url_buy_songs");
    // listen.evbevik.url
    ConfigKey evbeVikAlbumRecommendUrl = new ConfigKey("listen.evbevik.url.album_recommend");
    ConfigKey evbeVikUgcUrl = new ConfigKey("listen.evbevik.url.ugc");
    /**
     * These keys use the "listen.openapi.evbevik" prefix although they sit under the
     * evbevik.url heading. The string, not the heading, decides the entry.
     */
    ConfigKey openApiRankAlbumUrl = new ConfigKey("listen.openapi.evbevik.url_rank_album");
    ConfigKey openApiRankAlbumComplexUrl = new ConfigKey("listen.openapi.evbevik.url_rank_album_complex");
    ConfigKey openApiHomeRankUrl = new ConfigKey("listen.openapi.evbevik.url_home_rank");
    ConfigKey openApiHomeRankRecommendUrl = new ConfigKey("listen.openapi.evbevik.url_home_rank_recommend");
    ConfigKey openApiGetUserTagUrl = new ConfigKey("listen.openapi.evbevik.url_get_user_tag");
    ConfigKey openApiVipSelectUrl = new ConfigKey("listen.openapi.evbevik.url_vip_select");
    ConfigKey openApiVipRecSelectUrl = new ConfigKey("listen.openapi.evbevik.url_vip_rec_select");
    // listen.playlist.url
    ConfigKey playlistPendantRecUrl = new ConfigKey("listen.playlist.url_pendant_rec");
    ConfigKey playlistRealTimeRecUrl = new ConfigKey("listen.playlist.url_real_time_rec");
    // listen.openapi.evbevik.url
    ConfigKey openApiWeekNewAlbumUrl = new ConfigKey("listen.openapi.evbevik.url_week_new_album");
    ConfigKey openApiWeekNewAlbumV2Url = new ConfigKey("listen.openapi.evbevik.url_week_new_album_v2");
    ConfigKey openApiWeekNewRecAlbumUrl = new ConfigKey("listen.openapi.evbevik.url_week_new_rec_album");
    ConfigKey openApiHotTopicsUrl = new ConfigKey("listen.openapi.evbevik.url_hot_topics");
    // listen.switchparam
    ConfigKey evbeVikHomeRankEntranceIds = new ConfigKey("listen.switchparam.evbevik_homerank_entrance_ids");
    /**
     * This key has neither the "switchparam" segment nor the "_ids" form of its neighbours. It
     * belongs to the "listen.read.novel" path despite the heading.
     */
    ConfigKey valroVelCheckVipPopup = new ConfigKey("listen.read.novel.checkvip_popup");
    ConfigKey novelPlayerIds = new ConfigKey("listen.switchparam.novelplayer_ids");
    ConfigKey evbeVikPlayPageRewardAdStyle1Ids = new ConfigKey("listen.switchparam.evbevik.playpage_rewardad_style1_ids");
    ConfigKey evbeVikPlayPageRewardAdStyle2Ids = new ConfigKey("listen.switchparam.evbevik.playpage_rewardad_style2_ids");
    ConfigKey evbeVikPlayPageRewardAdEnable = new ConfigKey("listen.switchparam.evbevik.playpage_rewardad_enable");
    ConfigKey evbeVikPlayPageRewardAdMinutes = new ConfigKey("listen.switchparam.evbevik.playpage_rewardad_minutes");
    // listen.searchmodule.url
    ConfigKey searchModuleNovelTabUrl = new ConfigKey("listen.searchmodule.url.novel_tab");
    ConfigKey searchModuleNovelSearchTipUrl = new ConfigKey("listen.searchmodule.url.novel_search_tip");
    // listen.audiobook.otherparam
    ConfigKey novelPageAdsInterval = new ConfigKey("listen.audiobook.otherparam.novel_page_ads_interval");
    ConfigKey novelChapterTailAdsCount = new ConfigKey("listen.audiobook.otherparam.novel_chapter_tail_ads_count");
    // listen.switchparam
    ConfigKey songAuthorIdExpireDay = new ConfigKey("listen.switchparam.song_author_id_expire_day");
    // listen.switchparam
    ConfigKey searchUserPlay = new ConfigKey("listen.switchparam.search_user_play");
    // listen.ting
    ConfigKey playlistPlazaMoreTips = new ConfigKey("listen.ting.playlistplaza_more_tips");
    // listen.otherparam
    ConfigKey reportingPrizeText = new ConfigKey("listen.otherparam.reporting_prize_text");
    // listen.switchparam
    ConfigKey musicScoreEntrance = new ConfigKey("listen.switchparam.music_score_entrance");
    ConfigKey scoreMode = new ConfigKey("listen.switchparam.score_mode");
    // listen.otherparam
    ConfigKey musicScoreEntranceCacheTime = new ConfigKey("listen.otherparam.music_score_entrance_cache_time");
    // listen.switchparam
    ConfigKey aiMusicScoreFav = new ConfigKey("listen.switchparam.ai_music_score_fav");
    ConfigKey aiMusicScoreEntrance = new ConfigKey("listen.switchparam.ai_music_score_entrance");
    // listen.switchparam
    ConfigKey musicScoreJump = new ConfigKey("listen.switchparam.music_score_jump");
    /**
     * The heading says switchparam, but this key lives under "listen.otherparam". It pairs with
     * musicScoreJump by name only.
     */
    ConfigKey musicScoreJumpVersionLimit = new ConfigKey("listen.otherparam.music_score_jump_version_limit");
    // listen.music_score.url
    ConfigKey musicScoreFavVersionUrl = new ConfigKey("listen.music_score.url.fav_version");
    ConfigKey musicScoreFavListUrl = new ConfigKey("listen.music_score.url.fav_list");
    ConfigKey musicScoreUfavDelUrl = new ConfigKey("listen.music_score.url.ufav_del");
    ConfigKey musicScoreFavAddUrl = new ConfigKey("listen.music_score.url.fav_add");
    ConfigKey musicScoreFavListByScoreIdUrl = new ConfigKey("listen.music_score.url.fav_list_by_scoreid");
    ConfigKey musicScoreContentDetailUrl = new ConfigKey("listen.music_score.url.content_detail");
    ConfigKey musicScoreContentDetailMineUrl = new ConfigKey("listen.music_score.url.content_detail_mine");
    ConfigKey musicScoreXmlDataUrl = new ConfigKey("listen.music_score.url.xml_data");
    ConfigKey musicScoreListUrl = new ConfigKey("listen.music_score.url.list");
    /**
     * "url.score_prize" here and "switchparam.score_prize" two lines down are different keys that
     * share a suffix. One names an address and the other a switch, so they must not be merged.
     */
    ConfigKey musicScoreScorePrizeUrl = new ConfigKey("listen.music_score.url.score_prize");
    ConfigKey musicScoreReceivePrizeUrl = new ConfigKey("listen.music_score.url.receive_prize");
    /**
     * This is a switch key placed among the music_score URL keys. Its string has "switchparam" in
     * the middle, not "url".
     */
    ConfigKey musicScoreSwitchScorePrize = new ConfigKey("listen.music_score.switchparam.score_prize");
    ConfigKey musicScoreOpernListUrl = new ConfigKey("listen.music_score.url.opern_list");
    ConfigKey musicScoreGetLikeNumUrl = new ConfigKey("listen.music_score.url.get_likenum");
    ConfigKey musicScoreHandleLikeV2Url = new ConfigKey("listen.music_score.url.handlelikeV2");
    ConfigKey musicScoreScoreCountUrl = new ConfigKey("listen.music_score.url.score_count");
    ConfigKey musicScoreScoreTakeUrl = new ConfigKey("listen.music_score.url.score_take");
    ConfigKey musicScoreMarkInfoUrl = new ConfigKey("listen.music_score.url.mark_info");
    ConfigKey musicScoreDoMarkUrl = new ConfigKey("listen.music_score.url.do_mark");
    ConfigKey musicScoreGetAuthorizationUrl = new ConfigKey("listen.music_score.url.get_authorization");
    ConfigKey musicScoreH5PkgUrl = new ConfigKey("listen.music_score.url.h5_pkg_url");
    // listen.sampleparam
    ConfigKey sampleNormCollection = new ConfigKey("listen.sampleparam.norm_coolection");
    // listen.switchparam
    ConfigKey switchNormCollection = new ConfigKey("listen.switchparam.norm_coolection");
    ConfigKey rankSongListHideSingerName = new ConfigKey("listen.switchparam.rank_song_list_hide_singer_name");
    ConfigKey rankSongListShowAlbumName = new ConfigKey("listen.switchparam.rank_song_list_show_album_name");
    ConfigKey rankSongListShowSongRecent = new ConfigKey("listen.switchparam.rank_song_list_show_song_recent");
    /**
     * The field name and the key text are spelled differently ("Filter" vs "fiter"). The key text
     * is what is matched, so keep it as written.
     */
    ConfigKey songListRankFilterEnjoy = new ConfigKey("listen.switchparam.song_list_rank_fiter_enjoy");
    ConfigKey rankSongListLanguageTag = new ConfigKey("listen.switchparam.rank_song_list_language_tag");
    ConfigKey songListRankArrowClick = new ConfigKey("listen.switchparam.song_list_rank_arrow_click");
    ConfigKey recentRankLocalAddEnable = new ConfigKey("listen.switchparam.recent_rank_localadd_enable");
    // listen.user
    ConfigKey userGetWenyiScoreUrl = new ConfigKey("listen.user.url.get_wenyi_score");
    // listen.switchparam
    ConfigKey syvaVoTop = new ConfigKey("listen.switchparam.share_lyric_top");
    // listen.searchmodule.url
    ConfigKey searchComplexSearchAccSongUrl = new ConfigKey("listen.searchmodule.url.complex_search_acc_song");
    /**
     * This admodule key is grouped under the searchmodule heading. Its string has its own prefix,
     * so moving it to another section changes nothing.
     */
    ConfigKey deeplinkSupportReplaceMacroScheme = new ConfigKey("listen.admodule.deeplink.support_replace_macro_scheme");
    ConfigKey searchQuanminSearchAccSongUrl = new ConfigKey("listen.searchmodule.url.quanmin_search_acc_song");
    // listen.searchmodule.switch
    ConfigKey searchKeyboardMusicIdentify = new ConfigKey("listen.searchmodule.switch.keyboard_music_identify");
    // listen.switchparam
    ConfigKey songMenuMusicRecExt = new ConfigKey("listen.switchparam.songmenu_musicrec_ext");
    // listen.openapi.evbevik
    ConfigKey openApiEvbeVikIndepent = new ConfigKey("listen.openapi.evbevik.indepent");
    // listen.evbevik
    ConfigKey evbeVikDailyRec = new ConfigKey("listen.evbevik.daily_rec");
    // listen.tingmain.url
    ConfigKey tingmainTopCardUrl = new ConfigKey("listen.tingmain.url.top_card");
    // listen.evbevik
    ConfigKey evbeVikSingerDetailSong = new ConfigKey("listen.evbevik.singer_detail_song");
    // listen.evbevik.url
    ConfigKey evbeVikIndexPendantEnterV2Url = new ConfigKey("listen.evbevik.url.index_pendant_enter_v2");
    // listen.url
    ConfigKey tingTodayListenDurationUrl = new ConfigKey("listen.url.ting_today_listen_duration");
    // listen.switchparam
    ConfigKey newSongCacheSimple = new ConfigKey("listen.switchparam.newsong_cache_simple");
    ConfigKey newSongTabLoadEnable = new ConfigKey("listen.switchparam.newsong_tab_load_enable");
    // listen.switchparam
    ConfigKey mvTabTwoColumnUidLastNums = new ConfigKey("listen.switchparam.mv_tab_2column_uid_last_nums");
    ConfigKey mvBatchUnionInfo = new ConfigKey("listen.switchparam.mv_batch_union_info");
    // listen.shortvideo.url
    ConfigKey tingSvCcBarragePreviewUrl = new ConfigKey("listen.shortvideo.url.ting_sv_cc_barrage_preview");
    // listen.tingmain
    ConfigKey tingmainSwitchSceneTag = new ConfigKey("listen.tingmain.switch_scene_tag");
    ConfigKey tingmainSwitchSceneListByTag = new ConfigKey("listen.tingmain.switch_scene_list_bytag");
    // listen.special_master
    ConfigKey specialMasterHotNewTag = new ConfigKey("listen.special_master.hotnewtag");
    // listen.searchmodule
    ConfigKey searchSongTagSample = new ConfigKey("listen.searchmodule.song_tag_sample");
    // listen.switchparam
    ConfigKey userCenterSendVip = new ConfigKey("listen.switchparam.usercenter.sendvip");
    // listen.usercenter
    ConfigKey userCenterSendVipUrl = new ConfigKey("listen.usercenter.url.sendvip");
    // listen.config
    ConfigKey svCacheRequestRangeSec = new ConfigKey("listen.config.sv_cache_request_range_sec");
    ConfigKey svCacheLimitSpeed = new ConfigKey("listen.config.sv_cache_limit_speed");
    // listen.recommendmodule.url
    ConfigKey dailyThemeFeedbackV1Url = new ConfigKey("listen.recommendmodule.url.dailytheme_feedback_v1");
    ConfigKey dailyThemeSongListUrl = new ConfigKey("listen.recommendmodule.url.dailytheme_songlist");
    ConfigKey mulDailyThemeUrl = new ConfigKey("listen.recommendmodule.url.mul_dailytheme");
    ConfigKey getUserRecommendListUrl = new ConfigKey("listen.recommendmodule.url.get_user_recommend_list");
    ConfigKey setUserRecommendUrl = new ConfigKey("listen.recommendmodule.url.set_user_recommend");
    ConfigKey getSongRecommendUserListUrl = new ConfigKey("listen.recommendmodule.url.get_song_recommend_user_list");
    // listen.rec.url
    ConfigKey recSongCardUrl = new ConfigKey("listen.rec.url.songcard");
    ConfigKey recSongCardV2Url = new ConfigKey("listen.rec.url.songcard_v2");
    // listen.switchparam
    ConfigKey lyricActivity = new ConfigKey("listen.switchparam.lyric_activity");
    // listen.searchmodule
    ConfigKey searchRingtoneHeader = new ConfigKey("listen.searchmodule.ringtone.header");
    // listen.searchmodule.url
    ConfigKey searchRingtoneUrl = new ConfigKey("listen.searchmodule.url.ringtone");
    ConfigKey searchRingtoneVideoListUrl = new ConfigKey("listen.searchmodule.url.ringtone_video_list");
    // listen.searchmodule
    ConfigKey searchRingtoneHuaweiSample = new ConfigKey("listen.searchmodule.ringtone_huawei_sample");
    // listen.new
    ConfigKey newSongTreasureVideoUrl = new ConfigKey("listen.new.song.treasure.video.url");
    ConfigKey newSongRecommendTagUrl = new ConfigKey("listen.new.song.recommend.tag.url");
    ConfigKey newSongRankListUrl = new ConfigKey("listen.new.song.rank.list.url");
    ConfigKey newSongRankInfoUrl = new ConfigKey("listen.new.song.rank.info.url");
    // listen.rankmodule.url
    ConfigKey rankTmePeakSongUrl = new ConfigKey("listen.rankmodule.url.tme_peak_song");
    // listen.admodule.url
    ConfigKey admoduleKg11BannerUrl = new ConfigKey("listen.admodule.url.mobile_kg11_banner");
    // listen.rankmodule.url
    ConfigKey rankChineseStylePlaySongsUrl = new ConfigKey("listen.rankmodule.url.chinese_style_play_songs");
    // listen.mine.url
    ConfigKey mineKegeInfoUrl = new ConfigKey("listen.mine.url.kege_info");
    // listen.mine.url
    ConfigKey mineFriendOpusUrl = new ConfigKey("listen.mine.url.friend_opus");
    // listen.mine.url
    ConfigKey mineReadFriendOpusUrl = new ConfigKey("listen.mine.url.read_friend_opus");
    // listen.home.tab
    ConfigKey homeTabHideSearch = new ConfigKey("listen.home.tab.hide_search");
    // listen.shortvideo.url
    ConfigKey tingSvCcTabListUrl = new ConfigKey("listen.shortvideo.url.ting_sv_cc_tab_list");
    // listen.switchparam
    ConfigKey kanRecSv = new ConfigKey("listen.switchparam.kan_rec_sv");
    ConfigKey favCollectedSv = new ConfigKey("listen.switchparam.fav_collected_sv");
    // elder.url
    ConfigKey elderMusicTagUrl = new ConfigKey("elder.url.music_tag");
    ConfigKey elderMusicListUrl = new ConfigKey("elder.url.music_list");
    ConfigKey elderSearchSongUrl = new ConfigKey("elder.url.search_song");
    // listen.sampleparam
    ConfigKey sampleSearchQueryDirectRingtone = new ConfigKey("listen.sampleparam.search_query_direct_ringtone");
    // listen.me
    ConfigKey meDynamicBannerCloseToSmall = new ConfigKey("listen.me.dynamic_banner_close_to_small");
    ConfigKey meDynamicBannerShouldRequest = new ConfigKey("listen.me.dynamic_banner_should_request");
    ConfigKey meTopAdShouldRequestClose = new ConfigKey("listen.me.top_ad_should_request_close");
    ConfigKey meDynamicBannerRequestInterval = new ConfigKey("listen.me.dynamic_banner_request_interval");
    ConfigKey meDynamicBannerAutoDismiss = new ConfigKey("listen.me.dynamic_banner_auto_dismiss");
    // listen.tingmain
    ConfigKey tingmainSwitchSceneTagIsShow = new ConfigKey("listen.tingmain.switch_scene_tag_isshow");
    ConfigKey tingmainSwitchSceneTagTip = new ConfigKey("listen.tingmain.switch_scene_tag_tip");
    // listen.searchmodule
    ConfigKey searchRepeatDataRemoveSwitch = new ConfigKey("listen.searchmodule.repeat_data_remove_switch");
    // listen.banner
    ConfigKey bannerOneshotIndex = new ConfigKey("listen.banner.oneshot_index");
    // listen.switchparam
    ConfigKey playerShareStateIcon = new ConfigKey("listen.switchparam.player_share_state_icon");
    ConfigKey icodeModulePassList = new ConfigKey("listen.switchparam.icode_module_pass_list");
    /**
     * These three keys carry "url." inside the switchparam path. Their values are whatever the
     * entries hold, regardless of the switchparam segment.
     */
    ConfigKey musicCustomSettingHead = new ConfigKey("listen.switchparam.url.music_custom_setting_head");
    ConfigKey musicCustomSingersAdd = new ConfigKey("listen.switchparam.url.music_custom_singers_add");
    ConfigKey musicCustomEmptyBg = new ConfigKey("listen.switchparam.url.music_custom_empty_bg");
    // listen.icode.url
    ConfigKey icodeCheckModuleUrl = new ConfigKey("listen.icode.url.check_module");
    ConfigKey icodeCodeInfoUrl = new ConfigKey("listen.icode.url.code_info");
    ConfigKey icodeCheckCheckUrl = new ConfigKey("listen.icode.url.check_check");
    ConfigKey icodeInviteesUrl = new ConfigKey("listen.icode.url.invitees");
    // listen.otherparam
    ConfigKey replaceVideoTitle = new ConfigKey("listen.otherparam.replace_video_title");
    ConfigKey replaceVideoLeftButtonText = new ConfigKey("listen.otherparam.replace_video_left_button_text");
    ConfigKey replaceVideoRightButtonText = new ConfigKey("listen.otherparam.replace_video_right_button_text");
    // spirit
    ConfigKey spiristUrlCheck = new ConfigKey("listen_spirist_url_check");
    /**
     * The key text here does not follow the pattern of the field name or its neighbours. Lookups
     * use the string exactly as it stands.
     */
    ConfigKey spiristEntranceEnableReportUrl = new ConfigKey("listen.splisten.spirist.entrance.enableirist.url.report");
    ConfigKey spiristSongStatusUrl = new ConfigKey("listen.spirist.url.song_status");
    ConfigKey spiristNewUrl = new ConfigKey("listen.spirist.url.new");
    ConfigKey spiristReportSwitchUrl = new ConfigKey("listen.spirist.url.report_switch");
    /**
     * The keys from here on use "spirit" while the three above use "spirist". Both spellings are
     * separate path segments and are matched literally.
     */
    ConfigKey spiritReportAccompanyTimeUrl = new ConfigKey("listen.spirit.url.report_accompany_time");
    ConfigKey spiritTopListUrl = new ConfigKey("listen.spirit.url.top_list");
    // listen.spirist
    ConfigKey spiristPendantEnable = new ConfigKey("listen.spirist.pendant.enable");
    ConfigKey spiristEntranceEnable = new ConfigKey("listen.spirist.entrance.enable");
    // listen.musicvideomodule
    ConfigKey musicVideoRecommendUrl = new ConfigKey("listen.musicvideomodule.video.recommend");
    // listen.searchmodule
    ConfigKey searchSongPublishOutter = new ConfigKey("listen.searchmodule.song_publish_outter");
    ConfigKey searchSongPublishInner = new ConfigKey("listen.searchmodule.song_publish_inner");
    ConfigKey searchLinkIdentifyShow = new ConfigKey("listen.searchmodule.link_identify_show");
    // listen.mv
    ConfigKey mvUnifiedAdSwitchSearch = new ConfigKey("listen.mv.video.unified_ad_switch_search");
    ConfigKey mvUnifiedAdSwitchMusicVideo = new ConfigKey("listen.mv.video.unified_ad_switch_music_video");
    ConfigKey mvUnifiedAdSwitchVideoTab = new ConfigKey("listen.mv.video.unified_ad_switch_video_tab");
    ConfigKey mvUnifiedAdSwitchVideoCard = new ConfigKey("listen.mv.video.unified_ad_switch_video_card");
    /**
     * There is one number key for each switch key above, with the same four surface suffixes
     * (search, music_video, video_tab, video_card). Each switch and its number are independent
     * entries.
     */
    ConfigKey mvUnifiedAdNumberSearch = new ConfigKey("listen.mv.video.unified_ad_number_search");
    ConfigKey mvUnifiedAdNumberMusicVideo = new ConfigKey("listen.mv.video.unified_ad_number_music_video");
    ConfigKey mvUnifiedAdNumberVideoTab = new ConfigKey("listen.mv.video.unified_ad_number_video_tab");
    ConfigKey mvUnifiedAdNumberVideoCard = new ConfigKey("listen.mv.video.unified_ad_number_video_card");
    // listen.sampleparam
    ConfigKey sampleSearchTmeLandBanner = new ConfigKey("listen.sampleparam.search_tme_land_banner");
    // listen.switchparam.kugroup2
    ConfigKey kugroup2KtabChat = new ConfigKey("listen.switchparam.kugroup2.ktab_chat");
    ConfigKey kugroup2KtabChatName = new ConfigKey("listen.switchparam.kugroup2.ktab_chat_name");
    ConfigKey kugroup2KanPriribexTab = new ConfigKey("listen.switchparam.kugroup2.kan_priribex_tab");
    ConfigKey kugroup2KanPriribexTabName = new ConfigKey("listen.switchparam.kugroup2.kan_priribex_tab_name");
    // listen.switchparam.follow
    ConfigKey followTabFunStyleFromout = new ConfigKey("listen.switchparam.follow.tab_fun_style_fromout");
}
