package com.zaltatro.android.app.config;

import com.zaltatro.common.config.ConfigKey;

/**
 * Constants shared by the listen-side features, each wrapping one dotted key string. As interface
 * fields they are implicitly public static final. Because a ConfigKey instance is not a
 * compile-time constant, the first read of any field here initializes the whole interface and
 * builds every ConfigKey below at once. Adding a field whose name matches one in KGConfigKeysBase
 * hides the base field for everyone reading through this interface, so check the base before
 * reusing a name. Any class that implements this interface also inherits all these names
 * unqualified.
 */
public interface KGConfigKeys extends KGConfigKeysBase {
    /**
     * The field name is only the Java handle; the string passed to ConfigKey is the value the
     * object carries. Renaming a field leaves the string untouched, and editing the string changes
     * the key without any compile error at the call sites.
     */
    ConfigKey utilModuleAddrListAdd = new ConfigKey("listen.utilmodule.addr.list_add");
    ConfigKey utilModuleAddrListDownload = new ConfigKey("listen.utilmodule.addr.list_download");
    ConfigKey utilModuleAddrNotFollow = new ConfigKey("listen.utilmodule.addr.not_follow");
    /**
     * Not every key starts with "listen."; the ktv entries use a "ktv.user.url." prefix. Keep the
     * string exactly as written rather than normalising it to the surrounding pattern.
     */
    ConfigKey ktvUserUrlAddrListAdd = new ConfigKey("ktv.user.url.addr_list_add");
    ConfigKey ktvUserUrlAddrListDelete = new ConfigKey("ktv.user.url.addr_list_delete");
    ConfigKey ktvUserUrlListUserByMid = new ConfigKey("ktv.user.url.list_user_by_mid");
    /**
     * The string's middle segment, not the field name, groups this key. Here it is "appwidget",
     * although the constant sits among the utilmodule and ktv address entries.
     */
    ConfigKey appWidgetGoldcoinConfig = new ConfigKey("listen.appwidget.goldcoin_config");
    ConfigKey ktvUserUrlAllowUseAddr = new ConfigKey("ktv.user.url.allow_use_addr");
    ConfigKey utilModuleAddrFollowAll = new ConfigKey("listen.utilmodule.addr.follow_all");
    ConfigKey sampleParamKuhaoRecommendAddrlistFriend = new ConfigKey("listen.sampleparam.kuhao_recommend_addrlist_friend");
    ConfigKey kuhaoVideoList = new ConfigKey("listen.kuhao.video.list");
    ConfigKey kuhaoArticleList = new ConfigKey("listen.kuhao.article.list");
    ConfigKey kuhaoArticleMyList = new ConfigKey("listen.kuhao.article.my_list");
    ConfigKey kuhaoUserTags = new ConfigKey("listen.kuhao.user.tags");
    ConfigKey ucenterUrlGetCommentId = new ConfigKey("listen.ucenter.url.get_commentid");
    ConfigKey ucenterUrlDelDynamic = new ConfigKey("listen.ucenter.url.del_dynamic");
    ConfigKey ucenterUrlGetDynamic = new ConfigKey("listen.ucenter.url.get_dynamic");
    /**
     * Each numbered variant is its own key with its own string. Adding a newer one means a new
     * field, and the older fields keep pointing at their own strings.
     */
    ConfigKey ucenterUrlGetDynamicV2 = new ConfigKey("listen.ucenter.url.get_dynamic_v2");
    ConfigKey ucenterUrlGetDynamicV3 = new ConfigKey("listen.ucenter.url.get_dynamic_v3");
    ConfigKey ucenterUrlGetDynamicV4 = new ConfigKey("listen.ucenter.url.get_dynamic_v4");
    ConfigKey ucenterUrlGetDynamicV5 = new ConfigKey("listen.ucenter.url.get_dynamic_v5");
    ConfigKey kuhaoVideoUgcList = new ConfigKey("listen.kuhao.video.ugc_list");
    ConfigKey kuhaoVideoUgcUpload = new ConfigKey("listen.kuhao.video.ugc_upload");
    ConfigKey kuhaoVideoUgcUploadList = new ConfigKey("listen.kuhao.video.ugc_upload_list");
    /**
     * The string ends in "ugc_del" while the field says Delete. Match on the string, not the field
     * name, when searching for where this key is defined elsewhere.
     */
    ConfigKey kuhaoVideoUgcDelete = new ConfigKey("listen.kuhao.video.ugc_del");
    ConfigKey ugcVideoTalentApplyEntry = new ConfigKey("listen.ugc.video.talent_apply_entry");
    ConfigKey staticExploreIndex = new ConfigKey("listen.static.explore.index");
    /**
     * The "switchparam" segment marks most switch-style keys, but the Java prefix does not follow
     * one rule. Some switch fields start with "switch", and singerSwitchLiveShowOpen places the
     * segment after "singer".
     */
    ConfigKey kugroup2GroupGetStatus = new ConfigKey("listen.kugroup2.group.get_status");
    ConfigKey switchKugroupCreateAuthProcess = new ConfigKey("listen.switchparam.kugroup_create_auth_process");
    ConfigKey staticKugroupRuleAnchor = new ConfigKey("listen.static.kugroup.rule_anchor");
    ConfigKey musicstoreSingerAlbumPromotion = new ConfigKey("listen.musicstore.musicmall.singer_album_promotion");
    ConfigKey musicphotoUrlMineInfo = new ConfigKey("listen.musicphoto.url.mine_info");
    ConfigKey musicphotoUrlEntry = new ConfigKey("listen.musicphoto.url.entry");
    ConfigKey musicphotoUrlMineDeleteVideo = new ConfigKey("listen.musicphoto.url.mine_delete_video");
    ConfigKey musicphotoUrlMine = new ConfigKey("listen.musicphoto.url.mine");
    ConfigKey musicphotoUrlVideoLike = new ConfigKey("listen.musicphoto.url.video_like");
    ConfigKey musicphotoUrlStatisticsVideo = new ConfigKey("listen.musicphoto.url.statistics_video");
    ConfigKey switchSpecialListContributeTab = new ConfigKey("listen.switchparam.special_list_contribute_tab");
    /**
     * Another non-"listen." key; its string starts with "show.live.", so a search by the "listen."
     * prefix will not find it.
     */
    ConfigKey showLiveInfiltrateRoomIdByKugouid = new ConfigKey("show.live.infiltrate.room_id_by_kugouid");
    ConfigKey staticDiscoverSingerH5 = new ConfigKey("listen.static.discover_singer_h5");
    ConfigKey switchDiscoverSingerH5 = new ConfigKey("listen.switchparam.discover_singer_h5");
    ConfigKey staticMusicianCustomSettingH5 = new ConfigKey("listen.static.musician_custom_setting_h5");
    ConfigKey urlDiscoveryRankH5 = new ConfigKey("listen.url.discovery_rank_h5");
    ConfigKey urlDiscoveryRankH5HomeTab = new ConfigKey("listen.url.discovery_rank_h5_home_tab");
    ConfigKey urlCategoryPageH5 = new ConfigKey("listen.url.category_page_h5");
    ConfigKey urlQuickCategoryPageH5 = new ConfigKey("listen.url.quick_category_page_h5");
    ConfigKey urlKg12QuickAiSingH5 = new ConfigKey("listen.url.kg12_quick_ai_sing_h5");
    ConfigKey urlKg12QuickAiCreateSongH5 = new ConfigKey("listen.url.kg12_quick_ai_create_song_h5");
    ConfigKey urlHomeCardAik = new ConfigKey("listen.url.home_card_aik");
    ConfigKey urlHomeCardAikSongItem = new ConfigKey("listen.url.home_card_aik_song_item");
    ConfigKey urlHomeCardAikTxt = new ConfigKey("listen.url.home_card_aik_txt");
    ConfigKey discoveryRadioTitle = new ConfigKey("listen.discovery.radio_title");
    ConfigKey discoveryNewRadioAndTagTitle = new ConfigKey("listen.discovery.new_radio_and_tag_title");
    ConfigKey discoveryCategoryTabOrder = new ConfigKey("listen.discovery.category_tab_order");
    /**
     * The two preload keys and the cache-expire key share the "listen.param." segment. The field
     * names carry the unit-less words "Percent" and "Time" only; nothing here fixes a range or
     * unit for the stored values.
     */
    ConfigKey paramChannelPreloadPercent = new ConfigKey("listen.param.channel_preload_percent");
    ConfigKey paramChannelYuekuPreloadPercent = new ConfigKey("listen.param.channel_yueku_preload_percent");
    ConfigKey paramChannelCacheExpireTime = new ConfigKey("listen.param.channel_cache_expire_time");
    ConfigKey discoveryTabTitle = new ConfigKey("listen.discovery.tab_title");
    ConfigKey discoveryTabModuleConfig = new ConfigKey("listen.discovery.tab_module_config");
    ConfigKey switchDiscoveryRankSwitch = new ConfigKey("listen.switchparam.discovery_rank_switch");
    ConfigKey switchShareUseFileprovider = new ConfigKey("listen.switchparam.share_use_fileprovider");
    ConfigKey switchRankEvvivoSwitch = new ConfigKey("listen.switchparam.rank_evvivo_switch");
    ConfigKey evvivoHpmDelay = new ConfigKey("listen.evvivo.hpm_delay");
    ConfigKey switchSongRecTabNewUi = new ConfigKey("listen.switchparam.song_rec_tab_new_ui");
    ConfigKey singermoduleV1LikeGetStatus = new ConfigKey("listen.singermodule.v1_like_get_status");
    ConfigKey singermoduleV1LikeOperate = new ConfigKey("listen.singermodule.v1_like_operate");
    ConfigKey singermoduleV1LikeList = new ConfigKey("listen.singermodule.v1_like_list");
    ConfigKey staticSongDetailH5Url = new ConfigKey("listen.static.song_detail_h5_url");
    ConfigKey switchSongDetailH5Url = new ConfigKey("listen.switchparam.song_detail_h5_url");
    ConfigKey singermoduleV1LyricsAudio = new ConfigKey("listen.singermodule.v1_lyrics_audio");
    ConfigKey singermoduleV1ComposerAudio = new ConfigKey("listen.singermodule.v1_composer_audio");
    ConfigKey singermoduleV1AuthorAudio = new ConfigKey("listen.singermodule.v1_author_audio");
    ConfigKey switchSingerSongCountShow = new ConfigKey("listen.switchparam.singer_song_count_show");
    ConfigKey switchLyricLockCloseMode = new ConfigKey("listen.switchparam.lyric_lock_close_mode");
    ConfigKey switchLyricShowTransMenu = new ConfigKey("listen.switchparam.lyric_show_trans_menu");
    ConfigKey lyricmoduleMakeLyricTip = new ConfigKey("listen.lyricmodule.make_lyric_tip");
    ConfigKey singermoduleUrlStickSave = new ConfigKey("listen.singermodule.url.stick_save");
    ConfigKey singermoduleUrlAuthorAudios = new ConfigKey("listen.singermodule.url.author_audios");
    ConfigKey singermoduleUrlArtistAudio = new ConfigKey("listen.singermodule.url.artist_audio");
    ConfigKey singermoduleUrlGetRalraRioAlbum = new ConfigKey("listen.singermodule.url.get_singer_photo_album");
    ConfigKey singermoduleUrlGetThemeSingerInfo = new ConfigKey("listen.singermodule.url.get_theme_singer_info");
    ConfigKey singermoduleUrlGetTeamAuthorList = new ConfigKey("listen.singermodule.url.get_team_author_list");
    ConfigKey singermoduleUrlGetTeamAuthorVideo = new ConfigKey("listen.singermodule.url.get_team_author_video");
    ConfigKey singermoduleUrlEditFriendsLink = new ConfigKey("listen.singermodule.url.edit_friends_link");
    ConfigKey singermoduleUrlGetFriendsLink = new ConfigKey("listen.singermodule.url.get_friends_link");
    ConfigKey singermoduleGuessSongEntrance = new ConfigKey("listen.singermodule.guess_song_entrance");
    ConfigKey singermoduleUrlGetSingerVideo = new ConfigKey("listen.singermodule.url.get_singer_video");
    ConfigKey singermoduleUrlFeedsStarNewest = new ConfigKey("listen.singermodule.url.feeds_star_newest");
    ConfigKey singermoduleUrlGetFansAttendanceRank = new ConfigKey("listen.singermodule.url.get_fans_attendance_rank");
    ConfigKey singerUrlGetMusicianConcertInfo = new ConfigKey("listen.singer.url.get_musician_concert_info");
    ConfigKey singerUrlGetUserConcertNotice = new ConfigKey("listen.singer.url.get_user_concert_notice");
    ConfigKey singerSwitchLiveShowOpen = new ConfigKey("listen.singer.switchparam.live_show_open");
    ConfigKey singerUrlLiveShowDialogBg = new ConfigKey("listen.singer.url.live_show_dialog_bg");
    ConfigKey singermoduleUrlGetByPerformer = new ConfigKey("listen.singermodule.url.get_by_performer");
    ConfigKey singermoduleUrlSingerPageBanner = new ConfigKey("listen.singermodule.url.singer_page_banner");
    ConfigKey singermoduleUrlGetSingerRecruit = new ConfigKey("listen.singermodule.url.get_singer_recruit");
    ConfigKey singermoduleUrlFollowSinger = new ConfigKey("listen.singermodule.url.follow_singer");
    ConfigKey singermoduleUrlBatchFollowSinger = new ConfigKey("listen.singermodule.url.batch_follow_singer");
    ConfigKey singermoduleUrlGetFollowInfo = new ConfigKey("listen.singermodule.url.get_follow_info");
    ConfigKey singermoduleUrlUnfollowSinger = new ConfigKey("listen.singermodule.url.unfollow_singer");
    ConfigKey singermoduleUrlGetSingerUserInfo = new ConfigKey("listen.singermodule.url.get_singer_user_info");
    ConfigKey singermoduleUrlTelbeTecList = new ConfigKey("listen.singermodule.url.guess_follow_list");
    ConfigKey singermoduleBulletinGetNotice = new ConfigKey("listen.singermodule.bulletin_get_notice");
    ConfigKey singermoduleBulletinVipPowerInfo = new ConfigKey("listen.singermodule.bulletin_vip_power_info");
    ConfigKey singermoduleBulletinAddNotice = new ConfigKey("listen.singermodule.bulletin_add_notice");
    ConfigKey singermoduleBulletinDeleteNotice = new ConfigKey("listen.singermodule.bulletin_delete_notice");
    ConfigKey singermoduleBulletinReceiveVip = new ConfigKey("listen.singermodule.bulletin_receive_vip");
    ConfigKey singermoduleBulletinGetReceiveStatus = new ConfigKey("listen.singermodule.bulletin_get_receive_status");
    /**
     * The V6 and V7 song keys sit side by side as independent constants. Choosing between them is
     * up to the caller, since both stay defined.
     */
    ConfigKey singermoduleUrlSingerSongV6 = new ConfigKey("listen.singermodule.url.singer_song_v6");
    ConfigKey singermoduleUrlSingerSongV7 = new ConfigKey("listen.singermodule.url.singer_song_v7");
    ConfigKey singermoduleUrlSingerAlbumV6 = new ConfigKey("listen.singermodule.url.singer_album_v6");
    ConfigKey singermoduleUrlSingerInfoV6 = new ConfigKey("listen.singermodule.url.singer_info_v6");
    ConfigKey singermoduleUrlSingerListV6 = new ConfigKey("listen.singermodule.url.singer_list_v6");
    ConfigKey singermoduleSingerMergeInfo = new ConfigKey("listen.singermodule.singer_merge_info");
    ConfigKey singermoduleSingerMergeInfoV2 = new ConfigKey("listen.singermodule.singer_merge_info_v2");
    ConfigKey singermoduleSingerMixedInfo = new ConfigKey("listen.singermodule.singer_mixed_info");
    ConfigKey singermoduleSongLastLoadPosition = new ConfigKey("listen.singermodule.song_last_load_position");
    ConfigKey singermoduleV2AuthorAudios = new ConfigKey("listen.singermodule.v2_author_audios");
    ConfigKey singermoduleV2ArtistAudio = new ConfigKey("listen.singermodule.v2_artist_audio");
    ConfigKey singermoduleV2AudioGroupAuthor = new ConfigKey("listen.singermodule.v2_audio_group_author");
    ConfigKey singermoduleAuthorCooperateSong = new ConfigKey("listen.singermodule.author_cooperate_song");
    ConfigKey specialBusinessHeat = new ConfigKey("listen.special.business_heat");
    ConfigKey specialUpdateAlgoSortSwitch = new ConfigKey("listen.special.update_algo_sort_switch");
    ConfigKey specialAiSpecialList = new ConfigKey("listen.special.ai_special_list");
    ConfigKey specialKeywordSonglist = new ConfigKey("listen.special.keyword_songlist");
    ConfigKey specialKeywordList = new ConfigKey("listen.special.keyword_list");
    ConfigKey specialHotspotList = new ConfigKey("listen.special.hotspot_list");
    /**
     * The key string is spelled "specail_ai_title", which differs from the field name. The string
     * is kept character for character, because changing it produces a different key.
     */
    ConfigKey switchSpecialAiTitle = new ConfigKey("listen.switchparam.specail_ai_title");
    ConfigKey switchSingerViewCache = new ConfigKey("listen.switchparam.singer_view_cache");
    ConfigKey staticCoverSongList = new ConfigKey("listen.static.cover_song_list");
    ConfigKey staticCoverSongCount = new ConfigKey("listen.static.cover_song_count");
    ConfigKey specialAiSpecialDetail = new ConfigKey("listen.special.ai_special_detail");
    ConfigKey staticSongMultiCountV2 = new ConfigKey("listen.static.song_multi_count_v2");
    ConfigKey staticSongMultiDataV3 = new ConfigKey("listen.static.song_multi_data_v3");
    ConfigKey staticSongMultiCount = new ConfigKey("listen.static.song_multi_count");
    ConfigKey staticSongMultiData = new ConfigKey("listen.static.song_multi_data");
    /**
     * The strings for this and the next two constants use the spelling "commnet", while the field
     * names say Comment. Searching the codebase for "comment" will not match these strings.
     */
    ConfigKey staticSongMultiComment = new ConfigKey("listen.static.song_multi_commnet");
    ConfigKey staticSongMultiCommentCount = new ConfigKey("listen.static.song_multi_commnet_count");
    ConfigKey urlSongCommentCountV3 = new ConfigKey("listen.url.song_commnet_count_v3");
    /**
     * This is a version value under the singer segment, not under "static" like the neighbouring
     * song_multi keys. It is placed here by topic, not by prefix.
     */
    ConfigKey singerSongMultiModeVersion = new ConfigKey("listen.singer.song_multi_mode_version");
    ConfigKey switchSongMultiPlayerTip = new ConfigKey("listen.switchparam.song_multi_player_tip");
    ConfigKey switchMultiversionV2Sample = new ConfigKey("listen.switchparam.multiversion_v2_sample");
    ConfigKey switchMultiversionV3Sample = new ConfigKey("listen.switchparam.multiversion_v3_sample");
    ConfigKey staticMyfavorFilterCacheTime = new ConfigKey("listen.static.myfavor_filtercachetime");
    ConfigKey staticMyfavorFilterConfig = new ConfigKey("listen.static.myfavor_filterconfig");
    ConfigKey staticMyfavorMinCount = new ConfigKey("listen.static.myfavor_min_count");
    ConfigKey staticMyfavorDeviceConfig = new ConfigKey("listen.static.myfavor_device_config");
    ConfigKey staticMyfavorFilterSortCustom = new ConfigKey("listen.static.myfavor_filter_sort_custom");
    ConfigKey switchAlbumDetailBanMultiCover = new ConfigKey("listen.switchparam.album_detail_ban_multi_cover");
    ConfigKey switchBuyAlbumJump = new ConfigKey("listen.switchparam.buy_album_jump");
    /**
     * The follow-threshold keys are named as a count and a minimum. Only the names suggest a
     * number; ConfigKey itself is built from the string alone.
     */
    ConfigKey singermoduleFollowMaxCloseIgnoreCount = new ConfigKey("listen.singermodule.follow_max_close_ignore_count");
    ConfigKey singermoduleFollowMinIntimacy = new ConfigKey("listen.singermodule.follow_min_intimacy");
    ConfigKey switchSingerFollowPlayerPanel = new ConfigKey("listen.switchparam.singer_follow_player_panel");
    ConfigKey staticMusicGamePanelTips = new ConfigKey("listen.static.music_game_panel_tips");
    ConfigKey staticMusicGamePanelMiniParams = new ConfigKey("listen.static.music_game_panel_mini_params");
    ConfigKey sharemoduleShareRedsongLimit = new ConfigKey("listen.sharemodule.share_redsong_limit");
    ConfigKey playviewWelberexMutexPitchTips = new ConfigKey("listen.playview.welberex_mutex_pitch_tips");
    ConfigKey switchFeeZycp = new ConfigKey("listen.switchparam.fee_zycp");
    ConfigKey switchLyricMusicianBulletin = new ConfigKey("listen.switchparam.lyric_musician_bulletin");
    ConfigKey singermoduleUrlSingerBulletinGet = new ConfigKey("listen.singermodule.url.singer_bulletin_get");
    ConfigKey singermoduleUrlSingerBulletinEdit = new ConfigKey("listen.singermodule.url.singer_bulletin_edit");
    ConfigKey singermoduleUrlSingerBulletinDelete = new ConfigKey("listen.singermodule.url.singer_bulletin_delete");
    ConfigKey singermoduleUrlSingerProgramInfo = new ConfigKey("listen.singermodule.url.singer_program_info");
    ConfigKey singerBulletinVipShareH5 = new ConfigKey("listen.singer.bulletin_vip_share_h5");
    ConfigKey songClassificationGetVersion = new ConfigKey("listen.song.classification_get_version");
    ConfigKey songClassificationV2GetVersion = new ConfigKey("listen.song.classification_v2_get_version");
    ConfigKey songClassificationV3GetVersion = new ConfigKey("listen.song.classification_v3_get_version");
    ConfigKey songClassificationNYearCount = new ConfigKey("listen.song.classification_n_year_count");
    ConfigKey songClassificationGetSongs = new ConfigKey("listen.song.classification_get_songs");
    ConfigKey songClassificationV2GetSongs = new ConfigKey("listen.song.classification_v2_get_songs");
    ConfigKey songClassificationV3GetSongs = new ConfigKey("listen.song.classification_v3_get_songs");
    ConfigKey songClassificationV1GetList = new ConfigKey("listen.song.classification_v1_get_list");
    /**
     * The field name mirrors the string's "gt_cid" segment as it stands.
     */
    ConfigKey songClassificationV1GtCid = new ConfigKey("listen.song.classification_v1_gt_cid");
    ConfigKey songAlbumAudioCover = new ConfigKey("listen.song.album_audio_cover");
    ConfigKey songClassifyTagCounts = new ConfigKey("listen.song.classify_tag_counts");
    ConfigKey songGetSongComment = new ConfigKey("listen.song.get_song_comment");
    ConfigKey songClassifySortVersion = new ConfigKey("listen.song.classify_sort_version");
    ConfigKey singerClassicalWorks = new ConfigKey("listen.singer.classical_works");
    ConfigKey singerClassicalWorksDetail = new ConfigKey("listen.singer.classical_works_detail");
    ConfigKey singerClassicalWorksAlbums = new ConfigKey("listen.singer.classical_works_albums");
    ConfigKey singermoduleUrlSingerAuthorInfo = new ConfigKey("listen.singermodule.url.singer_author_info");
    ConfigKey singermoduleUrlGetAskingUpdateRemind = new ConfigKey("listen.singermodule.url.get_asking_update_remind");
    ConfigKey singermoduleUrlAskingUpdate = new ConfigKey("listen.singermodule.url.asking_update");
    ConfigKey switchMusicianSongRemain = new ConfigKey("listen.switchparam.musician_song_remain");
    /**
     * "five_sing" and "5sing" both appear in key strings below, for example song_5sing_h5 next to
     * five_sing_task_h5. The two spellings are distinct strings, so copy the exact one from the
     * existing constant.
     */
    ConfigKey switchMineFiveSing = new ConfigKey("listen.switchparam.mine_five_sing");
    ConfigKey switchMusicianSongRemark = new ConfigKey("listen.switchparam.musician_song_remark");
    ConfigKey staticMusicianSongNotice = new ConfigKey("listen.static.musician_song_notice");
    ConfigKey staticMusicianSongNoticeH5 = new ConfigKey("listen.static.musician_song_notice_h5");
    ConfigKey singermoduleUrlIsStar = new ConfigKey("listen.singermodule.url.is_star");
    /**
     * The rank entries share the "listen.rankmodule.energy." prefix. Keep new energy-rank keys
     * under the same segment so that they group with these.
     */
    ConfigKey rankmoduleEnergyRankVol = new ConfigKey("listen.rankmodule.energy.rank_vol");
    ConfigKey rankmoduleEnergySingerRank = new ConfigKey("listen.rankmodule.energy.singer_rank");
    ConfigKey rankmoduleEnergySingerRankPage = new ConfigKey("listen.rankmodule.energy.singer_rank_page");
    ConfigKey rankmoduleEnergySingerSite = new ConfigKey("listen.rankmodule.energy.singer_site");
    ConfigKey rankmoduleEnergyFansRank = new ConfigKey("listen.rankmodule.energy.fans_rank");
    ConfigKey rankmoduleEnergyBannerBackground = new ConfigKey("listen.rankmodule.energy.banner_background");
    ConfigKey rankmoduleEnergyFansSite = new ConfigKey("listen.rankmodule.energy.fans_site");
    ConfigKey staticSingerEnergyUserCount = new ConfigKey("listen.static.singer_energy_user_count");
    ConfigKey staticEnergyWelfareH5Url = new ConfigKey("listen.static.energy_welfare_h5_url");
    ConfigKey staticSingerDynamicTotal = new ConfigKey("listen.static.singer_dynamic_total");
    ConfigKey switchSingerQaH5Offline = new ConfigKey("listen.switchparam.singer_qa_h5_offline");
    ConfigKey singerSingerQaH5Url = new ConfigKey("listen.singer.singer_qa_h5_url");
    ConfigKey staticSingerWordFreq = new ConfigKey("listen.static.singer_word_freq");
    ConfigKey staticSingerBanner = new ConfigKey("listen.static.singer_banner");
    ConfigKey staticTingMainToyH5 = new ConfigKey("listen.static.ting_main_toy_h5");
    ConfigKey switchToyEntryLogin = new ConfigKey("listen.switchparam.toy_entry_login");
    ConfigKey switchToyEntryNotLogin = new ConfigKey("listen.switchparam.toy_entry_not_login");
    ConfigKey staticToyContentCreate = new ConfigKey("listen.static.toy_content_create");
    ConfigKey staticToyContentList = new ConfigKey("listen.static.toy_content_list");
    /**
     * This key sits under "listen.relation.url.", even though it is placed among singer constants.
     * Its position in the file carries no meaning for the key.
     */
    ConfigKey relationUrlGetTaUserinfoV2 = new ConfigKey("listen.relation.url.get_ta_userinfo_v2");
    ConfigKey switchSingerSharePageStyle = new ConfigKey("listen.switchparam.singer_share_page_style");
    ConfigKey sharemoduleMiniappSinger = new ConfigKey("listen.sharemodule.miniapp.singer");
    ConfigKey sharemoduleSingerCardConfigUrls = new ConfigKey("listen.sharemodule.singer_card_config_urls");
    /**
     * "listen.player.item." is the only use of this segment in this interface.
     */
    ConfigKey playerItemConfigUrl = new ConfigKey("listen.player.item.config_url");
    ConfigKey switchSingerIndexWordSwitch = new ConfigKey("listen.switchparam.singer_index_word_switch");
    ConfigKey singermoduleDiscussSingerPageQlist = new ConfigKey("listen.singermodule.discuss.singer_page_qlist");
    ConfigKey switchSingerQaEntry = new ConfigKey("listen.switchparam.singer_qa_entry");
    ConfigKey singermoduleDiscussQuestionCount = new ConfigKey("listen.singermodule.discuss.question_count");
    ConfigKey singerDiscussBatchSingerEntrance = new ConfigKey("listen.singer.discuss_batch_singer_entrance");
    ConfigKey specialGetThemeSkin = new ConfigKey("listen.special.get_theme_skin");
    ConfigKey singerDiscussUserHistory = new ConfigKey("listen.singer.discuss_user_history");
    ConfigKey singerDiscussQuestionList = new ConfigKey("listen.singer.discuss_question_list");
    ConfigKey singerUserSongList = new ConfigKey("listen.singer.user_song_list");
    ConfigKey singerUserSongSaleDelete = new ConfigKey("listen.singer.user_song_sale_delete");
    ConfigKey singerRecommendSongList = new ConfigKey("listen.singer.recommend_song_list");
    ConfigKey singerSongMarketVisitorList = new ConfigKey("listen.singer.song_market_visitor_list");
    ConfigKey singerPlatform5singH5 = new ConfigKey("listen.singer.platform_5sing_h5");
    ConfigKey singerPlatform5singVisitorH5 = new ConfigKey("listen.singer.platform_5sing_visitor_h5");
    ConfigKey singerSongSaleDetailH5 = new ConfigKey("listen.singer.song_sale_detail_h5");
    ConfigKey singerMusicianZoneH5 = new ConfigKey("listen.singer.musician_zone_h5");
    ConfigKey singerFiveSingTaskH5 = new ConfigKey("listen.singer.five_sing_task_h5");
    ConfigKey singerUrlFiveSingHomeSaleH5 = new ConfigKey("listen.singer.url.five_sing_home_sale_h5");
    ConfigKey singerUrlFiveSingHomeTaskH5 = new ConfigKey("listen.singer.url.five_sing_home_task_h5");
    ConfigKey singerUrlFiveSingHomeDiscussH5 = new ConfigKey("listen.singer.url.five_sing_home_discuss_h5");
    ConfigKey singerSongDataH5 = new ConfigKey("listen.singer.song_data_h5");
    ConfigKey singerSong5singH5 = new ConfigKey("listen.singer.song_5sing_h5");
    ConfigKey switchAlbumBuyPage = new ConfigKey("listen.switchparam.album_buy_page");
    /**
     * The album buy page has both a switch key and a separate H5 address key. Both constants are
     * needed, since they wrap different strings.
     */
    ConfigKey albumAlbumBuyPageH5 = new ConfigKey("listen.album.album_buy_page_h5");

    /**
     * The listen-song keys form their own block, all under "listen.song." except the switch, which
     * uses "listen.switchparam.". Add related keys to this block so they stay together.
     */
    ConfigKey songListenSongUpload = new ConfigKey("listen.song.listen_song_upload");
    ConfigKey songListenSongQuery = new ConfigKey("listen.song.listen_song_query");
    ConfigKey songListenSongEntrance = new ConfigKey("listen.song.listen_song_entrance");
    ConfigKey songListenSongLastYear = new ConfigKey("listen.song.listen_song_last_year");
    ConfigKey songListenLastYearH5 = new ConfigKey("listen.song.listen_last_year_h5");
    ConfigKey songListenSongDetailH5 = new ConfigKey("listen.song.listen_song_detail_h5");
    ConfigKey switchListenSongData = new ConfigKey("listen.switchparam.listen_song_data");
}
