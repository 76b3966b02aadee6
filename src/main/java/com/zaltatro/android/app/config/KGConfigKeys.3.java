package com.zaltatro.android.app.config;

import com.zaltatro.common.config.ConfigKey;

/**
 * Holds configuration entry identifiers as shared ConfigKey constants. Interface fields are
 * implicitly public, static and final, so each constant is a single instance created when the
 * interface is initialised. These are objects, not compile-time constants, so callers read them
 * through the field, and the first read builds every ConfigKey declared here. The field name is
 * only the Java handle. Renaming a field leaves the key unchanged, but editing the quoted string
 * makes the constant refer to a different entry. A field declared here with the same name as one
 * in KGConfigKeysBase hides the inherited one for code that names it through this interface.
 */
public interface KGConfigKeys extends KGConfigKeysBase {
    public static final ConfigKey CommentCountMaxSize = new ConfigKey("listen.switchparam.comment.count_max_size");
    public static final ConfigKey PlayerCommentListMaxSize = new ConfigKey("listen.switchparam.playercomment.list_max_size");
    public static final ConfigKey CommentScidUrl = new ConfigKey("listen.comment.url.get_scid");
    public static final ConfigKey PlayBreakResume = new ConfigKey("listen.switchparam.play_break_resume");
    public static final ConfigKey AidjWidgetTime = new ConfigKey("listen.aidj.widget.time");
    public static final ConfigKey AidjAudioForeTimeout = new ConfigKey("listen.aidj.audio.foretimeout");
    public static final ConfigKey AidjAudioTimeout = new ConfigKey("listen.aidj.audio.timeout");
    public static final ConfigKey AidjPreMusic = new ConfigKey("listen.aidj.pre.music");
    public static final ConfigKey AidjWidgetWhenMiniAppUsedShow = new ConfigKey("listen.aidj.widget.whenminiappusedshow");
    public static final ConfigKey UcenterRecommendUrl = new ConfigKey("listen.ucenter.url.get_recommend");
    public static final ConfigKey UcenterDynamicInfoUrl = new ConfigKey("listen.ucenter.url.dynamic_info");
    public static final ConfigKey UtilBssGetUrl = new ConfigKey("listen.utilmodule.bss.get_url");
    public static final ConfigKey RelationGetValUrl = new ConfigKey("listen.relation.url.get_val");
    public static final ConfigKey AdGalleryListenUrl = new ConfigKey("listen.admodule.url.listen_gallery");
    public static final ConfigKey SpecialSimilarUrl = new ConfigKey("listen.specialmodule.url.similar");
    public static final ConfigKey FxBubbleRequestInterval = new ConfigKey("listen.otherparam.fx_bubble_request_interval");
    public static final ConfigKey ToyTabSampling = new ConfigKey("listen.switchparam.toy_tab_sampling");
    public static final ConfigKey ToyOnlyDetailsPage = new ConfigKey("listen.switchparam.toy_only_details_page");
    public static final ConfigKey ToyUseOffline = new ConfigKey("listen.switchparam.toy_use_offline");
    public static final ConfigKey ToyEntranceJumpType = new ConfigKey("listen.toy.entrance_jump_type");
    public static final ConfigKey ToyNftAvatar = new ConfigKey("listen.switchparam.toy.nft_avatar");
    public static final ConfigKey PlayRecordHash = new ConfigKey("listen.switchparam.play.record_hash");
    public static final ConfigKey AudioMvPlay = new ConfigKey("listen.url.audio_mv_play");
    public static final ConfigKey ToyDetailsOnlineH5Url = new ConfigKey("listen.toy.url.details_online_h5");
    public static final ConfigKey ToyMainOfflineH5Url = new ConfigKey("listen.toy.url.main_offline_h5");
    public static final ConfigKey ToyTabTitleText = new ConfigKey("listen.switchparam.toy_tab_title_text");
    public static final ConfigKey RecentWeekUse128 = new ConfigKey("listen.switchparam.recent_week_use_128");
    public static final ConfigKey ToyDetailsH5Url = new ConfigKey("listen.toy.url.details_h5");
    public static final ConfigKey ToyRecListUrl = new ConfigKey("listen.toy.url.rec_list");
    public static final ConfigKey ToyGoodsListUrl = new ConfigKey("listen.toy.url.goods_list");
    public static final ConfigKey ToyGoodsInPlayerUrl = new ConfigKey("listen.toy.url.goods_in_player");
    public static final ConfigKey ToyNftListUrl = new ConfigKey("listen.toy.url.nft_list");
    public static final ConfigKey ToyBlindBoxTankUrl = new ConfigKey("listen.toy.url.blind_box_tank");
    public static final ConfigKey ToyMixedBlindBoxUrl = new ConfigKey("listen.toy.url.mixed_blind_box");
    public static final ConfigKey BlindBoxTankSwitch = new ConfigKey("listen.switchparam.blind_box_tank");
    public static final ConfigKey ToyBlindBoxTankMoreH5Url = new ConfigKey("listen.toy.url.h5.blind_box_tank_more");
    public static final ConfigKey ToyBlindBoxTankCellH5Url = new ConfigKey("listen.toy.url.h5.blind_box_tank_cell");
    public static final ConfigKey ToyBlindBoxMoreH5Url = new ConfigKey("listen.toy.url.h5.blind_box_more");
    public static final ConfigKey ToyBlindBoxDetailH5Url = new ConfigKey("listen.toy.url.h5.blind_box_detail");
    public static final ConfigKey ToyNftMoreH5Url = new ConfigKey("listen.toy.url.h5.nft_more");
    public static final ConfigKey ToyNftDetailH5Url = new ConfigKey("listen.toy.url.h5.nft_detail");
    public static final ConfigKey ToyNftLauncherH5Url = new ConfigKey("listen.toy.url.h5.nft_launcher_h5");
    public static final ConfigKey ToyVirtualAssetMoreH5Url = new ConfigKey("listen.toy.url.h5.virtual_asset_more");
    public static final ConfigKey ToyVirtualAssetCellH5Url = new ConfigKey("listen.toy.url.h5.virtual_asset_cell");
    public static final ConfigKey ToyNftAvatarDetailUrl = new ConfigKey("listen.toy.url.nft_avatar_detail");
    public static final ConfigKey CollectSongsWifiAutoDownload = new ConfigKey("listen.switchparam.collect_songs_wifi_auto_download");
    public static final ConfigKey CloudQualitySpecialGuide = new ConfigKey("listen.cloudlistmodule.quality_special_guide");
    public static final ConfigKey CallFxAnchorSingingApi = new ConfigKey("listen.switchparam.call_fx_anchor_singing_api");
    public static final ConfigKey LinkIdentity = new ConfigKey("listen.switchparam.link_identity");
    public static final ConfigKey TgsqGuideFufuRadar = new ConfigKey("listen.switchparam.tgsq_guide_fufu_radar");
    public static final ConfigKey SvRadarGuideVisible = new ConfigKey("listen.switchparam.sv_radar_guide_visible");
    public static final ConfigKey SvRadarGuideDesc = new ConfigKey("listen.sv.radar_guide_desc");
    public static final ConfigKey SvRadarGuideUrl = new ConfigKey("listen.switchparam.sv_radar_guide_url");
    public static final ConfigKey TingRadarGuideUrl = new ConfigKey("listen.switchparam.ting_radar_guide_url");
    public static final ConfigKey TgsqH5GuideFufuRadar = new ConfigKey("listen.switchparam.tgsq_h5_guide_fufu_radar");
    /**
     * The key string spells "seach_page" while the field name says Search. Only the string
     * identifies the entry, so keep it exactly as written, even if the field is renamed.
     */
    public static final ConfigKey SearchPageRingJumpStyle = new ConfigKey("listen.otherparam.seach_page_ring_jump_style");
    public static final ConfigKey ColorRingCmccUserVisible = new ConfigKey("listen.switchparam.colorring_cmcc_user_visible");
    public static final ConfigKey RingtoneDiversionVideoDialogCount = new ConfigKey("listen.ringtone.diversion_video_dialog_count");
    public static final ConfigKey RingtoneDiversionVideoDialogH5 = new ConfigKey("listen.ringtone.diversion_video_dialog_h5");
    public static final ConfigKey RingtoneDiversionGotoAppSwitch = new ConfigKey("listen.ringtone.diversion_gotoapp_switch");
    public static final ConfigKey RingtoneDiyPageVideoDialogSwitch = new ConfigKey("listen.ringtone.diypage_videodialog_switch");
    public static final ConfigKey RingtoneCutPageLeaveDialogCount = new ConfigKey("listen.ringtone.cutpage_leavedialog_count");
    public static final ConfigKey MenuRingAb = new ConfigKey("listen.switchparam.menu_ring_ab");
    public static final ConfigKey RingtoneExtractAudioForMv = new ConfigKey("listen.ringtone.extract_audio_for_mv");
    public static final ConfigKey RingtoneExtractAudioForTorbeRio = new ConfigKey("listen.ringtone.extract_audio_for_torberio");
    public static final ConfigKey RingtoneExtractAudioBtnText = new ConfigKey("listen.ringtone.extract_audio_btn_text");
    public static final ConfigKey RingtoneAimusicAllSwitch = new ConfigKey("listen.ringtone.aimusic_all_switch");
    public static final ConfigKey RingtoneAimusicVipUrl = new ConfigKey("listen.ringtone.aimusic_vip_url");
    public static final ConfigKey RingtoneAimusicShowTypeVip = new ConfigKey("listen.ringtone.aimusic_showtype_vip");
    public static final ConfigKey RingtoneAimusicShowTypeNotVip = new ConfigKey("listen.ringtone.aimusic_showtype_notvip");
    public static final ConfigKey SingerRingVisible = new ConfigKey("listen.switchparam.singer_ring_visible");
    public static final ConfigKey SingerRingH5Url = new ConfigKey("listen.switchparam.singer_ring_h5_url");
    public static final ConfigKey ShareOtherSongUrl = new ConfigKey("listen.switchparam.share_other_song_url");
    public static final ConfigKey MusicRankHonor = new ConfigKey("listen.switchparam.music_rank_honor");
    public static final ConfigKey ShareShowLast = new ConfigKey("listen.switchparam.share_show_last");
    public static final ConfigKey ShareAikSongUrl = new ConfigKey("listen.switchparam.share_aik_song_url");
    public static final ConfigKey AikPlaybarEntranceConfig = new ConfigKey("listen.aik.otherparam.playbar_entrance_config");
    public static final ConfigKey RingtoneSingerInfoUrl = new ConfigKey("listen.ringtone.url.get_singer_info");
    public static final ConfigKey SpecialCollectionSimilarUrl = new ConfigKey("listen.specialmodule.url.collection_similar");
    public static final ConfigKey SpecialCollectionSimilarKmrUrl = new ConfigKey("listen.specialmodule.url.collection_similar_kmr");
    public static final ConfigKey FmInfoUrl = new ConfigKey("listen.radiomodule.url.fminfo");
    /**
     * Unlike most keys in this interface, this string has no "listen." prefix. Keep it as written,
     * because adding the prefix would produce a different key string.
     */
    public static final ConfigKey InvalidLyricSwitch = new ConfigKey("switchparam.invalidlyric");
    public static final ConfigKey MusicHunterUploaderSwitch = new ConfigKey("listen.switchparam.musichunteruploader");
    public static final ConfigKey MusicHunterUploadSample = new ConfigKey("listen.sampleparam.musichunterupload");
    public static final ConfigKey SearchFpPostRadarPcmUrl = new ConfigKey("listen.searchmodule.url.fppostradarpcm");
    public static final ConfigKey SongAlbumAudioOriginUrl = new ConfigKey("listen.song.url.album_audio_origin");
    public static final ConfigKey SearchFingerprintUrl = new ConfigKey("listen.searchmodule.url.fingerprint");
    public static final ConfigKey SearchFpStopRequestUrl = new ConfigKey("listen.searchmodule.url.fpstoprequest");
    public static final ConfigKey SearchFpPostPcmUrl = new ConfigKey("listen.searchmodule.url.fppostpcm");
    public static final ConfigKey FingerprintMusicFcUrl = new ConfigKey("listen.fingerprint.url.music_fc");
    /**
     * This URL key and the "_signature" key after it are two separate entries, and changing one
     * does not touch the other. The same pairing recurs below for the trackid, stoprequest,
     * stophumrequest and guesshumph keys.
     */
    public static final ConfigKey FingerprintMusicFcSignatureUrl = new ConfigKey("listen.fingerprint.url.music_fc_signature");
    public static final ConfigKey MusicRequestFcSwitch = new ConfigKey("listen.switchparam.music_request_fc");
    public static final ConfigKey MusicRequestFcPercent = new ConfigKey("listen.switchparam.music_request_fc_percent");
    public static final ConfigKey MusicNewStrategyForHc = new ConfigKey("listen.switchparam.music_new_strategy_for_hc");
    public static final ConfigKey MusicAutoRecognizeConfig = new ConfigKey("listen.switchparam.music_auto_recognize_config");
    public static final ConfigKey MusicQcRequestInterval = new ConfigKey("listen.switchparam.music_qc_request_interval");
    public static final ConfigKey MusicTingQcRequestInterval = new ConfigKey("listen.switchparam.music_ting_qc_request_interval");
    public static final ConfigKey MusicTingFcRequestInterval = new ConfigKey("listen.switchparam.music_ting_fc_request_interval");
    public static final ConfigKey MusicHengFcRequestInterval = new ConfigKey("listen.switchparam.music_heng_fc_request_interval");
    public static final ConfigKey MusicPcmRequestInterval = new ConfigKey("listen.switchparam.music_pcm_request_interval");
    public static final ConfigKey MusicHunterUploadRecordConfig = new ConfigKey("listen.switchparam.musichunter_upload_record_config");
    public static final ConfigKey MusicHunterUploadDelConfig = new ConfigKey("listen.switchparam.musichunter_upload_del_config");
    public static final ConfigKey MusicHunterHistoryVersion = new ConfigKey("listen.switchparam.musichunter_history_version");
    public static final ConfigKey MusicHunterHistoryList = new ConfigKey("listen.switchparam.musichunter_history_list");
    /**
     * The key string reads "finprint" while the field name says Fingerprint. The two need not
     * agree, and only the string identifies the entry, so keep its spelling when renaming the
     * field.
     */
    public static final ConfigKey MusicRequestFingerprintPercent = new ConfigKey("listen.switchparam.music_request_finprint_percent");
    public static final ConfigKey FingerprintMaxSlices = new ConfigKey("listen.switchparam.fingerprint_max_slices");
    public static final ConfigKey FingerprintSlicesPercent = new ConfigKey("listen.switchparam.fingerprint_slices_percent");
    public static final ConfigKey SegmentRecognizePercent = new ConfigKey("listen.switchparam.segment_recognize_percent");
    public static final ConfigKey FingerprintSegmentIndex = new ConfigKey("listen.switchparam.fingerprint_segment_index");
    public static final ConfigKey IdentifyShowAddToDesktop = new ConfigKey("listen.switchparam.identify_show_add_to_desktop");
    public static final ConfigKey HideShortCutModel = new ConfigKey("listen.otherparam.hide_short_cut_model");
    public static final ConfigKey FingerprintMusicTrackIdUrl = new ConfigKey("listen.fingerprint.url.music_trackid");
    public static final ConfigKey FingerprintMusicTrackIdSignatureUrl = new ConfigKey("listen.fingerprint.url.music_trackid_signature");
    public static final ConfigKey FingerprintIdentifyQmUrl = new ConfigKey("listen.fingerprint.url.identify_qm");
    public static final ConfigKey IdentifyMusicPcmUrl = new ConfigKey("listen.identify.url.music_pcm");
    public static final ConfigKey IdentifyMusicPcmV2Url = new ConfigKey("listen.identify.url.music_pcm_v2");
    public static final ConfigKey HeadsetProjectRecord = new ConfigKey("listen.switchparam.headset_project_record");
    public static final ConfigKey HeadsetNewRecordMinSdk = new ConfigKey("listen.otherparam.headset_new_record_minsdk");
    /**
     * "lever2" is part of this key string and of the two lever2 keys that follow. Keep it spelled
     * exactly this way, since any changed character yields a different string.
     */
    public static final ConfigKey FingerprintMusicTrackIdLever2Url = new ConfigKey("listen.fingerprint.url.music_trackid_lever2");
    public static final ConfigKey IdentifyRequestLever2 = new ConfigKey("listen.switchparam.identify_request_lever2");
    public static final ConfigKey FingerprintLever2IndexUrl = new ConfigKey("listen.fingerprint.url.fingerprint_lever2_index");
    public static final ConfigKey IdentifyFingerReqIsSerial = new ConfigKey("listen.switchparam.identify_finger_req_is_serial");
    public static final ConfigKey FingerprintStopRequestUrl = new ConfigKey("listen.fingerprint.url.stoprequest");
    public static final ConfigKey FingerprintStopRequestSignatureUrl = new ConfigKey("listen.fingerprint.url.stoprequest_signature");
    public static final ConfigKey AudioIdentifyLiveReqInterval = new ConfigKey("listen.otherparam.audio_identify.live.req_interval");
    public static final ConfigKey FingerprintPostPcmUrl = new ConfigKey("listen.fingerprint.url.postpcm");
    public static final ConfigKey IdentifyResultShowOrigin = new ConfigKey("listen.switchparam.identify_result_show_origin");
    public static final ConfigKey IdentifyResultShowPostfix = new ConfigKey("listen.switchparam.identify_result_show_postfix");
    /**
     * "falot" is part of the key string as it stands. Keep it unchanged even if the field is
     * renamed.
     */
    public static final ConfigKey IdentifyFalotShowMultiRet = new ConfigKey("listen.otherparam.identify_falot_show_multi_ret");
    public static final ConfigKey FingerprintStopHumRequestUrl = new ConfigKey("listen.fingerprint.url.stophumrequest");
    public static final ConfigKey FingerprintStopHumRequestSignatureUrl = new ConfigKey("listen.fingerprint.url.stophumrequest_signature");
    public static final ConfigKey FingerprintGuessHumphSongUrl = new ConfigKey("listen.fingerprint.url.guesshumphsong");
    /**
     * This string ends in "guesshumphson_signature" while the URL key above ends in
     * "guesshumphsong". Neither string is derived from the other, so each must be edited on its
     * own.
     */
    public static final ConfigKey FingerprintGuessHumphSonSignatureUrl = new ConfigKey("listen.fingerprint.url.guesshumphson_signature");
    public static final ConfigKey FingerprintPostHumPcmUrl = new ConfigKey("listen.fingerprint.url.posthumpcm");
    public static final ConfigKey SearchComplexSong = new ConfigKey("listen.searchmodule.complex.song");
    public static final ConfigKey SongQualityCalabelEffect = new ConfigKey("listen.utilmodule.songquality.calabel_effect");
    /**
     * The V2 key is a separate entry, not a replacement; SongQualityCalabelEffect above still
     * names its own key. RunningShareInfoV2, MvDetailV2Url, MvTagV2Url and MvTagMvV2Url likewise
     * sit beside their earlier counterparts.
     */
    public static final ConfigKey SongQualityCalabelEffectV2 = new ConfigKey("listen.utilmodule.songquality.calabel_effect_v2");
    /**
     * The string repeats "listen" after "switchparam". That segment is part of the identifier for
     * this key and the next, so it has to stay.
     */
    public static final ConfigKey ListenOnlyCheckCurPlay = new ConfigKey("listen.switchparam.listen.only_check_cur_play");
    public static final ConfigKey ListenFailCleanAuth = new ConfigKey("listen.switchparam.listen.fail_clean_auth");
    public static final ConfigKey VipDownloadAutoPay = new ConfigKey("listen.switchparam.vip_download_auto_pay");
    public static final ConfigKey DisableEnergyBi = new ConfigKey("listen.switchparam.disable_energy_bi");
    public static final ConfigKey UtilVoteUrl = new ConfigKey("listen.utilmodule.url.vote");
    public static final ConfigKey StatsUploadJsonUrl = new ConfigKey("listen.statsmodule.url.uploadjson");
    public static final ConfigKey GlobalInChk = new ConfigKey("listen.switchparam.global_in_chk");
    /**
     * Another key without the "listen." prefix. Keep it exactly as written, since adding the
     * prefix would name a different entry.
     */
    public static final ConfigKey BannerYuekuUrl = new ConfigKey("bannermodule.url.yueku");
    public static final ConfigKey QukuSongCompletionUrl = new ConfigKey("listen.qukumodule.url.songcompletion");
    public static final ConfigKey QukuNewSongReserve = new ConfigKey("listen.qukumodule.newsong.reserve");
    public static final ConfigKey QukuNewSongReserveList = new ConfigKey("listen.qukumodule.newsong.reserve_list");
    public static final ConfigKey QukuNewSongShareH5Url = new ConfigKey("listen.qukumodule.newsong.url.share_h5");
    public static final ConfigKey QukuNewSongReserveEntryH5Url = new ConfigKey("listen.qukumodule.newsong.reserve_entry_h5");
    public static final ConfigKey SongGaltaRaUrl = new ConfigKey("listen.song.url.multi_audio");
    public static final ConfigKey WriteId3Info = new ConfigKey("listen.switchparam.write_id3info");
    public static final ConfigKey OpenWriteId3InfoRate = new ConfigKey("listen.switchparam.open_write_id3info_rate");
    public static final ConfigKey UseEqOpenSsvip = new ConfigKey("listen.vipguide.use_eq_open_ssvip");
    public static final ConfigKey SongId3InfoUrl = new ConfigKey("listen.song.url.id3info");
    public static final ConfigKey UtilErrorReportUrl = new ConfigKey("listen.utilmodule.url.errorreport");
    public static final ConfigKey StatsSearchValidUrl = new ConfigKey("listen.statsmodule.url.searchvalid");
    public static final ConfigKey UtilReportSingUrl = new ConfigKey("listen.utilmodule.url.reportsing");
    public static final ConfigKey SongCommentReport = new ConfigKey("listen.switchparam.song_comment_report");
    public static final ConfigKey DisabledQueryPartMixId = new ConfigKey("listen.switchparam.disabled_query_part_mixid");
    public static final ConfigKey FmChannelDefault = new ConfigKey("listen.fm.channel.default");
    public static final ConfigKey FmChannelBackup = new ConfigKey("listen.fm.channel.backup");
    public static final ConfigKey FmResDownload = new ConfigKey("listen.fm.res.download");
    public static final ConfigKey FmImageLogoPre = new ConfigKey("listen.fm.image.logopre");
    public static final ConfigKey FmRankLocation = new ConfigKey("listen.fm.rank.location");
    public static final ConfigKey FmRankList = new ConfigKey("listen.fm.rank.list");
    public static final ConfigKey FmProgramList = new ConfigKey("listen.fm.program.list");
    public static final ConfigKey FmSoundhoundList = new ConfigKey("listen.fm.soundhound.list");
    public static final ConfigKey FmProgramChannelDateList = new ConfigKey("listen.fm.program.channeldatelist");
    public static final ConfigKey FmStatsKpi = new ConfigKey("listen.fm.stats.kpi");
    public static final ConfigKey FmSingerSongUrl = new ConfigKey("listen.fm.url.singersong");
    public static final ConfigKey FmGetSingerSongListUrl = new ConfigKey("listen.fm.url.get_singer_song_list");
    public static final ConfigKey FmRunningSongListUrl = new ConfigKey("listen.fm.url.running_song_list");
    public static final ConfigKey RunningShareInfo = new ConfigKey("listen.utilmodule.running.share_info");
    public static final ConfigKey RunningShareInfoV2 = new ConfigKey("listen.utilmodule.running.share_info_v2");
    public static final ConfigKey TelecomIntroSwitch = new ConfigKey("listen.switchparam.telecomintro");
    public static final ConfigKey TelecomIntroPageUrl = new ConfigKey("listen.telecom.url.intropage");
    public static final ConfigKey ChatMsgNotification = new ConfigKey("listen.switchparam.chat_msg_notification");
    public static final ConfigKey ChatListTab = new ConfigKey("listen.switchparam.chat_list_tab");
    public static final ConfigKey ChatTabEnable = new ConfigKey("listen.switchparam.chat_tab_enable");
    public static final ConfigKey MineEnableFx = new ConfigKey("listen.switchparam.mine_enable_fx");
    public static final ConfigKey PriribexImSwitchDownLevel = new ConfigKey("listen.priribex.im.switch_down_level");
    public static final ConfigKey PriribexImSwitchPushViewDownLevel = new ConfigKey("listen.priribex.im.switch_pushview_down_level");
    public static final ConfigKey PriribexImHostImage = new ConfigKey("listen.priribex.im.host_image");
    public static final ConfigKey PriribexMainRecYsCardName = new ConfigKey("listen.priribex.mainrec.ys_card_name");
    public static final ConfigKey PriribexImHostBigFile = new ConfigKey("listen.priribex.im.host_big_file");
    public static final ConfigKey SearchLyricSongUrl = new ConfigKey("listen.searchmodule.url.lyricsong");
    public static final ConfigKey MvVideoRankIndex = new ConfigKey("listen.otherparam.mv_video_rank_index");
    /**
     * This key uses "listen.switch." where its neighbours use "listen.switchparam.". The shorter
     * segment is part of the identifier, so keep it as is.
     */
    public static final ConfigKey MvImmerseRecommendData = new ConfigKey("listen.switch.mv_immerse_recommend_data");
    public static final ConfigKey MvImmerseRecDataOnKwai = new ConfigKey("listen.switchparam.mv_immerse_rec_data_on_kwai");
    public static final ConfigKey MvDetailUrl = new ConfigKey("listen.mvmodule.url.detail");
    public static final ConfigKey MvDetailV2Url = new ConfigKey("listen.mvmodule.url.detail_v2");
    public static final ConfigKey MvQueryFxRoomUrl = new ConfigKey("listen.mvmodule.url.query_fxroom");
    public static final ConfigKey ShowFxRoomInMvTab = new ConfigKey("listen.switchparam.show_fxroom_in_mvtab");
    public static final ConfigKey MvVideoAuthors = new ConfigKey("listen.mvmodule.video.authors");
    public static final ConfigKey SongMusicNoteAnim = new ConfigKey("listen.song.music_note_anim");
    /**
     * "listen.mvparams." is a prefix used only by this key. Keep it as is rather than aligning it
     * with the "listen.mvmodule." keys.
     */
    public static final ConfigKey MvFeedLastSizeReq = new ConfigKey("listen.mvparams.feed_last_size_req");
    public static final ConfigKey MvDefQualities = new ConfigKey("listen.otherparam.mv_def_qualities");
    public static final ConfigKey MvPlayerUseFfmpegExtractor = new ConfigKey("listen.switchparam.mvplayer.use_ffmpeg_extractor");
    public static final ConfigKey MvPlayerSeekPrevious = new ConfigKey("listen.switchparam.mvplayer.seek_previous");
    public static final ConfigKey AudioPlayerWriteUseNoBlock = new ConfigKey("listen.switchparam.audioplayer.write_use_no_block");
    public static final ConfigKey AudioPlayerProcessAloneThread = new ConfigKey("listen.switchparam.audioplayer.process_alone_thread");
    public static final ConfigKey AudioPlayerStuckThreshold = new ConfigKey("listen.switchparam.audioplayer.stuck_threshold");
    public static final ConfigKey MvPlayerStuckThreshold = new ConfigKey("listen.switchparam.mvplayer.stuck_threshold");
    /**
     * These three cache-size keys use camel case inside the string, unlike the snake_case keys
     * around them. Keep the letter case as written, because a changed letter gives a different
     * string.
     */
    public static final ConfigKey AudioPlayerFirstCacheSize = new ConfigKey("listen.switchparam.audioplayer.firstCacheSize");
    public static final ConfigKey AudioPlayerSecondCacheSize = new ConfigKey("listen.switchparam.audioplayer.secondCacheSize");
    public static final ConfigKey AudioPlayerTotalCacheSize = new ConfigKey("listen.switchparam.audioplayer.totalCacheSize");
    public static final ConfigKey AudioQuaroNexFirstBuffer = new ConfigKey("listen.switchparam.audioplayer.apmfirstbuffer");
    public static final ConfigKey CorePlayerPlayStuckSendBiMsg = new ConfigKey("listen.coreplayer.param.play_stuck_send_bi_msg");
    public static final ConfigKey ImmerseMvDefQuality = new ConfigKey("listen.otherparam.immerse_mv_def_quality");
    public static final ConfigKey MvHotwordUrl = new ConfigKey("listen.mvmodule.url.hotword");
    public static final ConfigKey MvTagUrl = new ConfigKey("listen.mvmodule.url.tag");
    public static final ConfigKey MvTagMvUrl = new ConfigKey("listen.mvmodule.url.tagmv");
    public static final ConfigKey SkinListUrl = new ConfigKey("listen.skin.url.list");
    public static final ConfigKey MvTagV2Url = new ConfigKey("listen.mvmodule.url.tagv2");
    public static final ConfigKey MvTagMvV2Url = new ConfigKey("listen.mvmodule.url.tagmvv2");
    public static final ConfigKey UnicomBannerDefault = new ConfigKey("listen.unicom.banner.default");
    public static final ConfigKey UnicomBannerSecond = new ConfigKey("listen.unicom.banner.second");
    public static final ConfigKey SkinCheckUrl = new ConfigKey("listen.skin.url.check");
    public static final ConfigKey UtilThemePoint = new ConfigKey("listen.utilmodule.theme.point");
    public static final ConfigKey UtilThemeUpdateTips = new ConfigKey("listen.utilmodule.theme.update_tips");
    public static final ConfigKey UtilThemeAnnounce = new ConfigKey("listen.utilmodule.theme.announce");
    public static final ConfigKey RankEnableTriple = new ConfigKey("listen.rank.rank_enable_triple");
    public static final ConfigKey RankEnableTripleCache = new ConfigKey("listen.rank.rank_enable_triple_cache");
    public static final ConfigKey RankEnableStageCache = new ConfigKey("listen.rank.rank_enable_stage_cache");
    public static final ConfigKey RankShareInfo = new ConfigKey("listen.rank.rank_share_info");
    public static final ConfigKey RankShareConfigText = new ConfigKey("listen.rank.rank_share_config_text");
    public static final ConfigKey RankEnableParallel = new ConfigKey("listen.rank.rank_enable_parallel");
    public static final ConfigKey RankPublishStateShow = new ConfigKey("listen.rank.rank_publish_state_show");
    public static final ConfigKey RankPublishShareVideo = new ConfigKey("listen.rank.rank_publish_share_video");
    public static final ConfigKey RankPublishKgUrl = new ConfigKey("listen.rank.rank_publish_kg_url");
    public static final ConfigKey RankMainNewStyle = new ConfigKey("listen.rank.rank_main_new_style");
    public static final ConfigKey RankReportMaxBodySize = new ConfigKey("listen.rank.report_max_body_size");
    public static final ConfigKey ListEnableCache = new ConfigKey("listen.rank.list_enable_cache");
    public static final ConfigKey ListConcurrentCount = new ConfigKey("listen.rank.list_concurrent_count");
    public static final ConfigKey RankDetailLogoUrl = new ConfigKey("listen.rank.detail.logourl");
}
